package chat.client;

import java.applet.Applet;

/**
 * The chat applet.
 */
public abstract class ChatAppletAbstract extends Applet
{
	/** The product name the texts show. */
	public static final String OEM_Chat = "Chat";
}
