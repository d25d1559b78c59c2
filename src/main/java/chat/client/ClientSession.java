/*
 * Keeps the client's socket to the chat server and the state it mirrors from the server. connect
 * must run first: it opens the socket, wraps it in encoded streams, runs the handshake, sends
 * LOGIN and reads the reply into the own user. listen then starts a thread whose run loop applies
 * each server record to the room and user lists, the main window and its chat windows. apply reads
 * window without a check, so window must be set before records arrive. The user's actions go out
 * as records through the synchronized sendRecord, and quit closes the socket and disposes the
 * windows.
 */
package chat.client;

import chat.awt.AlertDialog;
import chat.common.ImageItem;
import chat.common.Thumbnail;
import chat.common.User;
import chat.network.RoomRecord;
import chat.util.ItemList;
import chat.util.Messages;

import java.applet.Applet;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The client's connection to the chat server: logs in, sends the user's records
 * and applies the server's to the windows.
 */
public class ClientSession extends ClientApp implements Runnable
{
	/** The longest nickname the server takes; 0 until it says. */
	public static int maxNameLength;

	public final Applet applet;
	public final MediaTracker mediaTracker;
	public ClientWindow window;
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
	private Socket socket;
	private EncodedInputStream in;
	private EncodedOutputStream out;

	public ClientSession(Applet applet, String name)
	{
		super(name);
		this.applet = applet;
		mediaTracker = new MediaTracker(applet);
	}

	/**
	 * Connects, exchanges the key, logs in and reads the server's welcome.
	 * Returns false where any of it fails.
	 */
	public boolean connect(String host, int port)
	{
		try
		{
			socket = new Socket(host, port);
			in = new EncodedInputStream(new BufferedInputStream(socket.getInputStream()));
			out = new EncodedOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			// The handshake gets the applet's code base as text. When it fails, connect returns
			// false before any login is sent.
			if (!new ClientHandshake(in, out).verify(String.valueOf(applet.getCodeBase())))
				return false;
			RoomRecord login = new RoomRecord(RoomRecord.LOGIN, 1);
			login.putString(0, 0, name);
			sendRecord(login);
			// The first record after the login is read in WELCOME's column layout.
			RoomRecord welcome = RoomRecord.read(in);
			id = welcome.getNumber(0, 0);
			maxNameLength = welcome.getNumber(0, 1);
			imageId = imageIndex = welcome.getNumber(0, 2);
			flags = welcome.flags(0);
			permissions = welcome.flags(1);
			options = welcome.flags(2);
			// run loops only while active is true, so it must be set before listen starts the
			// thread.
			active = true;
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/** Loads the images: those the main window waits for under id 10, the pictures and emoticons. */
	public void loadImages()
	{
		// Nothing here waits. Tracker ids 10, 20 and 30 group icons, pictures and emoticons, so a
		// caller can wait on one group.
		windowIcon = loadImage("icon.gif", false, 10);
		lockIcon = lockMarker = loadImage("lock.gif", false, 10);
		// Slot 0 of rowIcons stays null; row1.gif to row4.gif fill slots 1 to 4.
		for (int i = 1; i < rowIcons.length; i++)
			rowIcons[i] = loadImage("row" + i + ".gif", false, 10);
		for (int i = 1; i <= 6; i++)
			imageList.addElement(new ImageItem(i, loadImage("picture" + i + ".gif", false, 20), 0));
		// Thumbnails register in one static list, so the emoticons are created only while that
		// list is empty.
		if (!Thumbnail.elements().hasMoreElements())
		{
			String[] texts = {":-)", ";-)", ":-(", ":-D", ":-P", ":-O"};
			for (int i = 0; i < texts.length; i++)
				new Thumbnail(i + 1, loadImage("emoticon" + (i + 1) + ".gif", false, 30), texts[i]);
		}
	}

	/** Starts applying the server's records. */
	public void listen()
	{
		new Thread(this, "Session").start();
	}

	public void run()
	{
		try
		{
			// Each read blocks. An IOException, such as the one that follows quit closing the
			// socket, ends the loop.
			while (active)
				apply(RoomRecord.read(in));
		}
		catch (IOException e)
		{
		}
		active = false;
	}

	void apply(RoomRecord r)
	{
		switch (r.type)
		{
		case RoomRecord.ROOM:
			for (int i = 0; i < r.getRowCount(); i++)
			{
				// Rooms are matched by id. A known room keeps its name, and its topic, count,
				// colours and flags are replaced.
				ChatRoom room = (ChatRoom) rooms.find(r.getNumber(i, 0));
				if (room == null)
				{
					room = new ChatRoom(r.getNumber(i, 0), r.getText(i, 0));
					room.app = this;
					rooms.addElement(room);
				}
				room.topic = r.getText(i, 1);
				room.userCount = r.getNumber(i, 1);
				room.textColor = r.getNumber(i, 2);
				room.backgroundColor = r.getNumber(i, 4);
				room.isPrivate = r.hasFlag(i, 0);
				room.locked = r.hasFlag(i, 1);
				window.rooms.addOrUpdateEntry(room);
			}
			break;
		case RoomRecord.USER:
			for (int i = 0; i < r.getRowCount(); i++)
				applyUser(r, i);
			break;
		case RoomRecord.USER_REMOVE:
			UserEntry left = (UserEntry) users.find(r.getNumber(0, 0));
			users.removeElement(left);
			window.users.removeMessage(left);
			break;
		case RoomRecord.MESSAGE:
			// The message id is packed high byte first: an id of 0x1234 gives {0x12, 0x34}.
			byte[] messageId = {(byte) (r.getNumber(0, 1) >> 8), (byte) r.getNumber(0, 1)};
			window.messages.addLine(new ChatMessage(messageId, r.getNumber(0, 0), r.getText(0, 0)));
			// Each chat window gets its own ChatMessage object, so the flagged or clickable state
			// set in one view stays out of the others.
			for (Enumeration e = window.chatWindows.elements(); e.hasMoreElements(); )
				((ChatWindow) e.nextElement()).addMessage(new ChatMessage(messageId, r.getNumber(0, 0), r.getText(0, 0)));
			break;
		case RoomRecord.MESSAGE_UPDATE:
			// Each of the four int columns is cut to its low byte, in MESSAGE_UPDATE's column
			// order.
			byte[] data = new byte[4];
			for (int i = 0; i < 4; i++)
				data[i] = (byte) r.getNumber(0, i);
			for (Enumeration e = window.chatWindows.elements(); e.hasMoreElements(); )
			{
				ChatWindow chatWindow = (ChatWindow) e.nextElement();
				chatWindow.applyUpdate(data);
				chatWindow.messageList.requestLayout();
			}
			break;
		case RoomRecord.PASSWORD:
			// The dialogs are built on the AWT event thread; the lambda captures the record and
			// this session.
			EventQueue.invokeLater(() -> new RoomMoveDialog(window.frame, this, r.getNumber(0, 0), getUserId()).setVisible(true));
			break;
		case RoomRecord.PROFILE:
			// The profile describes the record's target user. A profile for a user not in the list
			// is dropped.
			User user = (User) users.find(r.targetUser);
			if (user != null)
				EventQueue.invokeLater(() -> new UserInfoDialog(window.frame, this, user, r, 0));
			break;
		case RoomRecord.ALERT:
			EventQueue.invokeLater(() -> new AlertDialog(window.frame, r.getText(0, 0), r.getText(0, 1), this).setVisible(true));
			break;
		}
	}

	private void applyUser(RoomRecord r, int i)
	{
		int userId = r.getNumber(i, 0);
		// A user not seen before is added. Every field is then overwritten from the row, so a
		// later row replaces all of an earlier one.
		UserEntry user = (UserEntry) users.find(userId);
		if (user == null)
		{
			user = new UserEntry(userId, r.getText(i, 0));
			users.addElement(user);
		}
		user.name = r.getText(i, 0);
		user.roomId = user.currentRoom = r.getNumber(i, 1);
		user.imageId = r.getNumber(i, 2);
		user.color = r.getNumber(i, 3);
		user.iconIndex = r.getNumber(i, 5);
		user.stars = r.getNumber(i, 6);
		user.flagged = (r.getNumber(i, 7) & 1) != 0;
		user.emphasized = (r.getNumber(i, 7) & 2) != 0;
		user.contact = r.getText(i, 1);
		user.altContact = r.getText(i, 2);
		user.flags = r.flags(i);
		// The own user's row also updates the session's name, picture and state. A room change
		// makes the main window show the new room and returns before the user panel is touched.
		if (userId == id)
		{
			name = user.name;
			imageId = imageIndex = user.imageId;
			state = r.getNumber(i, 4);
			if (currentRoom != user.roomId)
			{
				roomId = currentRoom = user.roomId;
				window.showRoom();
				return;
			}
		}
		// Users in the current room are added or updated in the user panel, and others are
		// removed. While currentRoom is -999, the unset value, every user is removed.
		if (user.roomId == currentRoom && currentRoom != -999)
			window.users.updateMessage(user, true);
		else
			window.users.removeMessage(user);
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

	/**
	 * Synchronized so that records sent from different threads don't interleave on the stream. A
	 * failed write marks the session inactive, which ends run after its current read.
	 */
	public synchronized void sendRecord(RoomRecord record)
	{
		try
		{
			record.write(out);
		}
		catch (IOException e)
		{
			active = false;
		}
	}

	public void say(String text)
	{
		RoomRecord record = new RoomRecord(RoomRecord.SAY, 1);
		record.targetRoom = currentRoom;
		record.putString(0, 0, text);
		sendRecord(record);
	}

	public void joinRoom(ChatRoom room)
	{
		// A null room sends nothing. This also covers changeRoom when the user's room isn't in the
		// list.
		if (room == null)
			return;
		RoomRecord record = new RoomRecord(RoomRecord.JOIN, 1);
		record.putInt(0, 0, room.id);
		sendRecord(record);
	}

	public void leaveRoom()
	{
		sendRecord(new RoomRecord(RoomRecord.LEAVE, 1));
	}

	public void createRoom(String name, String topic, String password, boolean locked,
			int textColor, int topicColor, int backgroundColor)
	{
		// Strings, ints and the lock flag are separate column sets, so using index 0 in each
		// doesn't collide.
		RoomRecord record = new RoomRecord(RoomRecord.CREATE_ROOM, 1);
		record.putString(0, 0, name);
		record.putString(0, 1, topic);
		record.putString(0, 2, password);
		record.putInt(0, 0, textColor);
		record.putInt(0, 1, topicColor);
		record.putInt(0, 2, backgroundColor);
		record.putBoolean(0, 0, locked);
		sendRecord(record);
	}

	public void openMessage(ChatMessage message, UserEntry sender)
	{
		// The alert's title is the sender's name, or empty when the sender is unknown.
		new AlertDialog(window.frame, sender == null ? "" : sender.getName(), message.text, this).setVisible(true);
	}

	public void quit()
	{
		// active turns false before the socket closes, so run and sendRecord both treat the
		// session as ended.
		active = false;
		try
		{
			if (socket != null)
				socket.close();
		}
		catch (IOException e)
		{
		}
		if (window != null)
		{
			for (Enumeration e = window.chatWindows.elements(); e.hasMoreElements(); )
				((ChatWindow) e.nextElement()).dispose();
			window.frame.dispose();
		}
	}

	public Image loadImage(String file, boolean wait, int trackerId)
	{
		// With wait false the image returns at once while it still loads. An interrupt during the
		// wait also just returns the image.
		Image image = applet.getImage(applet.getCodeBase(), file);
		mediaTracker.addImage(image, trackerId);
		if (wait)
		{
			try
			{
				mediaTracker.waitForID(trackerId);
			}
			catch (InterruptedException e)
			{
			}
		}
		return image;
	}

	/** Takes the font and the theme's colours into the message views. */
	public void applyFont(Font font)
	{
		theme.fontName = font.getName();
		theme.fontStyle = font.getStyle();
		theme.fontSize = font.getSize();
		// Collects the main message view and every chat window's list, so all of them get the same
		// font and colours.
		Vector views = new Vector();
		views.addElement(window.messages);
		for (Enumeration e = window.chatWindows.elements(); e.hasMoreElements(); )
			views.addElement(((ChatWindow) e.nextElement()).messageList);
		for (Enumeration e = views.elements(); e.hasMoreElements(); )
		{
			MessageView view = (MessageView) e.nextElement();
			view.setFont(font);
			view.setBackground(theme.frameColor);
			view.canvas.setBackground(theme.backgroundColor);
			// Clearing the canvas buffer and requesting layout makes each view lay out and redraw
			// its lines with the new font.
			view.canvas.clearBuffer();
			view.requestLayout();
		}
	}

	/** Shows in the main window's status line the toolbar item chosen for a slot. */
	public void previewToolbarItem(int index)
	{
		// A slot value of 0 shows Messages text 503, and 1 to 4 pick toolbarItems 0 to 3; for
		// example, 2 shows Messages text 561.
		window.status.setText(index == 0 ? Messages.get(503) : toolbarItems[index - 1]);
	}

	/** Selects the room in the room list. */
	public void openRoom(int roomId)
	{
		if (rooms.find(roomId) != null)
			window.rooms.view.selectRow((ChatRoom) rooms.find(roomId));
	}

	public void openLink(URL url, String target)
	{
		applet.getAppletContext().showDocument(url, target);
	}

	/** Moves to the room, or where none is given, to the user's room. */
	public void changeRoom(ChatRoom room, User user)
	{
		// With no room given, the user's room id is looked up. An unknown id yields null, and
		// joinRoom then sends nothing.
		joinRoom(room != null ? room : (ChatRoom) rooms.find(user.roomId));
	}
}
