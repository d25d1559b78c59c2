package chat.common;

/**
 * Something the server names by an id: a room, a user, a picture.
 */
public class ListItem
{
	public int id;

	public ListItem(int id)
	{
		this.id = id;
	}
}
