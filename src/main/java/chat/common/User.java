/*
 * A user record as the server sends it; both room ids start at -999 until set.
 */
package chat.common;

/**
 * A chat user as the server describes it.
 */
public class User extends ListItem
{
	public String name;
	public int roomId = -999;
	public int currentRoom = -999;
	public int imageId;
	public String contact;
	public String altContact;
	public long flags;

	public User(int id, String name)
	{
		super(id);
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public boolean hasFlag(int bit)
	{
		// Tests one bit: flags 8 (binary 1000) has bit 3 set.
		return (flags >> bit & 1) != 0;
	}
}
