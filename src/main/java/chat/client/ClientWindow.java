package chat.client;

import chat.awt.ChatFrame;

/**
 * The main window of the chat.
 */
public class ClientWindow
{
	public ChatFrame frame;
}
