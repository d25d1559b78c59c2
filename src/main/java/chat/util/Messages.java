package chat.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * The numbered texts of the program, read from messages.properties beside this class.
 */
public class Messages
{
	private static final Properties texts = new Properties();

	static
	{
		try (InputStream in = Messages.class.getResourceAsStream("messages.properties"))
		{
			texts.load(in);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static String get(int id)
	{
		return texts.getProperty(String.valueOf(id), "#" + id);
	}

	public static String getString(int id)
	{
		return get(id);
	}
}
