/*
 * Runs the chat server as a child JVM on a free port, then builds applets with a host proxy that
 * hands them that port and records the links they open. startServer runs first, since hosted and
 * start read the shared port; tests call joinFromList once an applet's main window shows.
 */
package chat.client;

import chat.Ui;
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Event;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Map;
import java.util.Vector;

/** Starts the server stand-in and applets the way their hosts do. */
class ChatHarness
{
	static Process server;
	static int port;
	/** Links the applets asked their host to open. */
	static final Vector<String> opened = new Vector<>();

	static void startServer(String... profiles) throws Exception
	{
		// Binding port 0 lets the system pick a free port; the socket is closed again at once so
		// the server can bind it.
		try (ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		String[] command = new String[5 + profiles.length];
		command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		command[1] = "-cp";
		command[2] = "target/classes";
		// Launched as a single source file on the classpath of the compiled classes; the port and
		// each profile follow as arguments.
		command[3] = "stubs/ChatServer.java";
		command[4] = String.valueOf(port);
		System.arraycopy(profiles, 0, command, 5, profiles.length);
		server = new ProcessBuilder(command).inheritIO().start();
		// Returns only when a connection is accepted, so tests don't race the server's start.
		Ui.waitFor(() -> {
			try (Socket s = new Socket("localhost", port))
			{
				return true;
			}
			catch (Exception e)
			{
				return false;
			}
		});
	}

	/** Starts a chat applet for the user and waits for its main window. */
	static ChatApplet start(String name) throws Exception
	{
		ChatApplet applet = hosted(new ChatApplet(), name);
		applet.init();
		applet.start();
		Ui.waitFor(() -> applet.session.window != null && applet.session.window.frame.isShowing());
		return applet;
	}

	/** Gives the applet a host, as the browser's plug-in does. */
	static <A extends Applet> A hosted(A applet, String name) throws Exception
	{
		URL codeBase = new File("target/classes/").toURI().toURL();
		Map<String, String> parameters = Map.of("host", "localhost", "port", String.valueOf(port), "name", name);
		// One proxy serves as both stub and context: getAppletContext returns the proxy itself,
		// showDocument records "url target", and unlisted methods return null.
		Object host = Proxy.newProxyInstance(ChatHarness.class.getClassLoader(), new Class<?>[] {AppletStub.class, AppletContext.class},
				(proxy, method, args) -> {
					switch (method.getName())
					{
					case "getCodeBase":
					case "getDocumentBase":
						return codeBase;
					case "getParameter":
						return parameters.get(args[0]);
					case "getAppletContext":
						return proxy;
					case "getImage":
						return Toolkit.getDefaultToolkit().getImage((URL) args[0]);
					case "showDocument":
						opened.add(args[0] + " " + (args.length > 1 ? args[1] : ""));
						return null;
					case "isActive":
						return true;
					default:
						return null;
					}
				});
		applet.setStub((AppletStub) host);
		return applet;
	}

	static void joinFromList(ChatApplet applet, String room)
	{
		ClientWindow w = applet.session.window;
		// Three rows are awaited before searching; each row whose name matches is selected, then
		// Enter on the view asks to join it.
		Ui.waitFor(() -> w.rooms.view.getRowCount() >= 3);
		for (int i = 0; i < w.rooms.view.getRowCount(); i++)
			if (((ChatRoom) w.rooms.view.getRow(i)).getName().equals(room))
				w.rooms.view.selectRowAt(i);
		w.rooms.view.handleEvent(new Event(w.rooms.view, 0, Event.KEY_PRESS, 0, 0, '\n', 0));
	}
}
