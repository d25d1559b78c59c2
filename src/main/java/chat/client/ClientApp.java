package chat.client;

import chat.common.User;
import chat.network.RoomRecord;
import chat.util.ItemList;
import chat.util.Messages;

import java.awt.Image;

/**
 * The chat client as its panels and dialogs see it: the own user, the users
 * around, the theme, and what the user can do.
 */
public abstract class ClientApp extends User
{
	/** Row icons, by CellStyle icon index 1 to 4. */
	public static Image[] rowIcons = new Image[5];
	/** The windows' icon. */
	public static Image windowIcon;
	/** The lock column's header icon. */
	public static Image lockIcon;
	/** The toolbar's actions, in the order of the toolbar slots' choices. */
	public static final String[] toolbarItems = {Messages.get(560), Messages.get(561), Messages.get(562), Messages.get(563)};

	/** The colours and fonts. */
	public Theme theme = new Theme();

	/**
	 * The users the session knows of. ClientSession finds them by user id.
	 */
	public ItemList users = new ItemList();
	/** How the message views scroll to a new line: 4 at once, lower values smoothly. */
	public int scrollSpeed = 4;
	/** True while the session is connected. */
	public boolean active;
	/** The lock column's mark of a locked room. */
	public Image lockMarker;
	/**
	 * Bit sets that are tested with RoomRecord.hasBit. ClientSession fills both from the server's
	 * welcome record.
	 */
	public long permissions;
	public long options;

	protected ClientApp(String name)
	{
		// The id is -1 until the server's welcome record gives the real one.
		super(-1, name);
	}

	public int getUserId()
	{
		return id;
	}

	public boolean hasPermission(int bit)
	{
		return RoomRecord.hasBit(permissions, bit);
	}

	public boolean isOptionSet(int bit)
	{
		return RoomRecord.hasBit(options, bit);
	}

	public abstract void sendRecord(RoomRecord record);

	public abstract void joinRoom(ChatRoom room);

	public abstract void leaveRoom();

	public abstract void createRoom(String name, String topic, String password, boolean locked,
			int textColor, int topicColor, int backgroundColor);

	public abstract void openMessage(ChatMessage message, UserEntry sender);

	public abstract void quit();

	/** Loads an image from the code base into the media tracker under the given id. */
	public abstract Image loadImage(String file, boolean wait, int trackerId);
}
