// Stand-in for the browser's applet plug-in, which no longer exists. It does the host's part
// and no more: loads the applet class named first, gives it the classes folder as its code
// base and the NAME=VALUE arguments as its parameters, shows it in a window and starts it.
// Links the applet asks to open are printed.
//   java -cp target/classes stubs/AppletHost.java chat.client.ChatApplet host=localhost port=8765 name=alice

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

public class AppletHost implements AppletStub, AppletContext
{
	private final Properties parameters = new Properties();
	private final URL codeBase;
	private final Applet applet;

	AppletHost(String[] args) throws Exception
	{
		Class<?> type = Class.forName(args[0]);
		codeBase = type.getProtectionDomain().getCodeSource().getLocation();
		for (int i = 1; i < args.length; i++)
			parameters.setProperty(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		applet = (Applet) type.getDeclaredConstructor().newInstance();
		applet.setStub(this);
	}

	public static void main(String[] args) throws Exception
	{
		AppletHost host = new AppletHost(args);
		Frame frame = new Frame(args[0]);
		frame.add("Center", host.applet);
		frame.setSize(300, 80);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				host.applet.stop();
				host.applet.destroy();
				System.exit(0);
			}
		});
		frame.setVisible(true);
		host.applet.init();
		host.applet.start();
	}

	public boolean isActive()
	{
		return true;
	}

	public URL getDocumentBase()
	{
		return codeBase;
	}

	public URL getCodeBase()
	{
		return codeBase;
	}

	public String getParameter(String name)
	{
		return parameters.getProperty(name);
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	public void appletResize(int width, int height)
	{
	}

	public AudioClip getAudioClip(URL url)
	{
		return null;
	}

	public Image getImage(URL url)
	{
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name)
	{
		return null;
	}

	public Enumeration<Applet> getApplets()
	{
		return Collections.enumeration(Collections.singletonList(applet));
	}

	public void showDocument(URL url)
	{
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String target)
	{
		System.out.println("open " + url + " in " + target);
	}

	public void showStatus(String status)
	{
		System.out.println(status);
	}

	public void setStream(String key, InputStream stream)
	{
	}

	public InputStream getStream(String key)
	{
		return null;
	}

	public Iterator<String> getStreamKeys()
	{
		return Collections.emptyIterator();
	}
}
