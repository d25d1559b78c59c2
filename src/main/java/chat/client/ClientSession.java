package chat.client;

import chat.network.RoomRecord;
import chat.util.ItemList;

import java.applet.Applet;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

/**
 * The client's connection to the chat server.
 */
public class ClientSession extends ClientApp
{
	/** The longest nickname the server takes; 0 until it says. */
	public static int maxNameLength;

	public final Applet applet;
	public final MediaTracker mediaTracker;
	public ItemList rooms = new ItemList();
	public ItemList imageList = new ItemList();
	public int imageIndex;
	public int state;
	public long roomFlags;
	public boolean muted;
	public boolean flashEnabled;
	public boolean statusEnabled;
	public boolean altColorMode;
	public int chatMode;
	public short toolbarSlot1 = 1;
	public short toolbarSlot2 = 2;
	public short toolbarSlot3 = 3;
	public short toolbarSlot4 = 4;
	public short toolbarSlot5 = 0;

	public ClientSession(Applet applet, String name)
	{
		super(name);
		this.applet = applet;
		mediaTracker = new MediaTracker(applet);
	}

	public String getNickname()
	{
		return getName();
	}

	public boolean isEnabled(int bit)
	{
		return hasPermission(bit);
	}

	public String localize(String text)
	{
		return text;
	}

	public void sendRecord(RoomRecord record)
	{
	}

	public void joinRoom(ChatRoom room)
	{
	}

	public void leaveRoom()
	{
	}

	public void createRoom(String name, String topic, String password, boolean locked,
			int textColor, int topicColor, int backgroundColor)
	{
	}

	public void openMessage(ChatMessage message, UserEntry sender)
	{
	}

	public void quit()
	{
	}

	public Image loadImage(String file, boolean wait, int trackerId)
	{
		return null;
	}

	public void applyFont(Font font)
	{
	}

	public void previewToolbarItem(int index)
	{
	}

	public void openRoom(int roomId)
	{
	}

	public void openLink(URL url, String target)
	{
	}

	public void changeRoom(ChatRoom room, chat.common.User user)
	{
	}
}
