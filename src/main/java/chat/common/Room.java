package chat.common;

import chat.awt.PropertyHolder;
import chat.client.ClientApp;

import java.util.Hashtable;

/**
 * A chat room as the server describes it, with the values its list row shows.
 */
public class Room extends ListItem
{
	protected String name;
	public String topic;
	public int userCount;
	/**
	 * Colours are 0xRRGGBB; the defaults are black on light grey.
	 */
	public int textColor = 0x000000;
	public int backgroundColor = 0xEEEEEE;
	public String suffix;
	public boolean locked;
	/** The client showing this room, whose lock marker the lock column draws. */
	public ClientApp app;
	private final Hashtable values = new Hashtable();

	public Room(int id, String name)
	{
		super(id);
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/** The state the lock column reads: a locked room is not ready to be joined. */
	public boolean isReady()
	{
		return !locked;
	}

	/**
	 * Name and topic come from the fields. Any other field comes only from acceptValue, or is
	 * null.
	 */
	public Object getValue(String field)
	{
		if ("name".equals(field))
			return name;
		if ("topic".equals(field))
			return topic;
		return values.get(field);
	}

	/**
	 * Every field is stored and accepted, name and topic too, though getValue reads those two from
	 * the fields.
	 */
	public boolean acceptValue(String field, Object value)
	{
		values.put(field, value);
		return true;
	}

	public int compareByValue(PropertyHolder other, String field)
	{
		// Only name sorts, ignoring case. All other fields compare equal.
		if ("name".equals(field) && other instanceof Room)
			return name.compareToIgnoreCase(((Room) other).name);
		return 0;
	}
}
