package chat.client;

import chat.awt.PropertyHolder;
import chat.common.User;

/**
 * A row of the user list: a user with the style the list draws it in.
 */
public class UserEntry extends User implements PropertyHolder
{
	public boolean flagged;
	public boolean emphasized;
	/** The user's own colour as RGB, 0 for none. */
	public int color;
	/** Stars and row icon index. */
	public int stars;
	public int iconIndex;

	public UserEntry(int id, String name)
	{
		super(id, name);
	}

	public Object getValue(String field)
	{
		// Only "name" has a value. acceptValue always refuses, so entries cannot be edited through
		// this interface.
		return "name".equals(field) ? name : null;
	}

	public boolean acceptValue(String field, Object value)
	{
		return false;
	}

	public String getLabel(String field)
	{
		return name;
	}

	public int compareByValue(PropertyHolder other, String field)
	{
		// Compares names without regard to case, whatever the field. other must be a UserEntry.
		return name.compareToIgnoreCase(((UserEntry) other).name);
	}
}
