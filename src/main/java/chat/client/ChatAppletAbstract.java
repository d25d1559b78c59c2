package chat.client;

import java.applet.Applet;

/**
 * The chat applet: reads its parameters host, port and name, connects and opens the main window.
 */
public abstract class ChatAppletAbstract extends Applet
{
	/** The product name the texts show. */
	public static final String OEM_Chat = "Chat";

	protected ClientSession session;

	public void init()
	{
		session = new ClientSession(this, getParameter("name"));
	}

	public void start()
	{
		if (session.connect(getParameter("host"), Integer.parseInt(getParameter("port"))))
		{
			session.loadImages();
			ClientWindow window = new ClientWindow(session);
			session.listen();
			new DelayedVisibility(window, session);
		}
	}

	public void stop()
	{
		session.quit();
	}

	public void destroy()
	{
		session.quit();
	}
}
