/*
 * Builds the main frame and hands each frame event to handleEvent first; the frame's own handling
 * runs only when that returns false. The five toolbar buttons are made once and relabelled by
 * showToolbar from the session's slot numbers, and a click runs the item whose number that slot
 * holds. Enter or the send button passes the trimmed input to the session.
 */
package chat.client;

import chat.awt.ActionButton;
import chat.awt.ChatFrame;
import chat.util.Messages;
import chat.util.Skinnable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The main window: toolbar, messages, input, room list, the room's users and the status line.
 */
public class ClientWindow
{
	public ChatFrame frame;
	final ClientSession session;
	final UserListPanel rooms;
	final UserPanel users;
	final ClientMessageList messages;
	final TextArea input = new TextArea("", 3, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);
	final ActionButton sendButton = new ActionButton(Messages.get(564));
	final ActionButton styleButton;
	final ActionButton[] toolbar = new ActionButton[5];
	final Label status = new Label();
	final Vector chatWindows = new Vector();
	private final Panel toolbarPanel = new Panel(new FlowLayout(FlowLayout.LEFT));

	public ClientWindow(ClientSession session)
	{
		this.session = session;
		// Registers the window with the session, which is how OptionsDialog reaches showToolbar
		// after OK.
		session.window = this;
		frame = new ChatFrame(ChatAppletAbstract.OEM_Chat)
		{
			public boolean handleEvent(Event evt)
			{
				return ClientWindow.this.handleEvent(evt) || super.handleEvent(evt);
			}
		};
		rooms = new UserListPanel(session);
		users = new UserPanel(session);
		messages = new ClientMessageList(session, true);
		styleButton = new ActionButton(70, 25, session, input);
		styleButton.setImage(session.loadImage("style.gif", false, 10));
		input.setFont(session.theme.getTextFont());
		input.setForeground(new java.awt.Color(session.theme.fieldValue));

		for (int i = 0; i < toolbar.length; i++)
			toolbar[i] = new ActionButton(Messages.get(503));
		showToolbar();

		Panel lists = new Panel(new GridLayout(2, 1, 0, 4));
		lists.add(rooms);
		lists.add(users);
		Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(styleButton);
		buttons.add(sendButton);
		Panel inputRow = new Panel(new BorderLayout(4, 0));
		inputRow.add("Center", input);
		inputRow.add("East", buttons);
		Panel south = new Panel(new BorderLayout());
		south.add("Center", inputRow);
		south.add("South", status);

		frame.add("North", toolbarPanel);
		frame.add("Center", messages);
		frame.add("East", lists);
		frame.add("South", south);
		frame.setSize(680, 500);
	}

	/** Shows the actions that the toolbar slots name, an empty slot showing none. */
	public void showToolbar()
	{
		short[] slots = slots();
		toolbarPanel.removeAll();
		for (int i = 0; i < slots.length; i++)
		{
			if (slots[i] > 0)
			{
				// A slot holds an item number from 1, so slot value 2 shows toolbarItems[1]; 0 or
				// less leaves that button out.
				toolbar[i].setText(ClientApp.toolbarItems[slots[i] - 1]);
				toolbar[i].fitToText();
				toolbarPanel.add(toolbar[i]);
			}
		}
		toolbarPanel.validate();
	}

	/** Shows the users of the room the user is in now. */
	void showRoom()
	{
		users.clear();
		for (Enumeration e = session.users.elements(); e.hasMoreElements(); )
		{
			UserEntry user = (UserEntry) e.nextElement();
			// While the current room is -999, no user is listed; -999 is also the value User
			// starts its room ids at.
			if (user.roomId == session.currentRoom && session.currentRoom != -999)
				users.updateMessage(user, true);
		}
	}

	/** The help text for the target, from the nearest Skinnable that has one. */
	public static String statusText(Object target)
	{
		String text = null;
		// Climbs from the target through its parents and stops at the first Skinnable that gives
		// non-null text; a target that is not a Component gives null.
		for (Component c = target instanceof Component ? (Component) target : null; c != null && text == null; c = c.getParent())
			if (c instanceof Skinnable)
				text = ((Skinnable) c).getStatusText(target);
		return text;
	}

	/** Sends what the input area holds. */
	void send()
	{
		String text = input.getText().trim();
		if (text.length() > 0)
			session.say(text);
		input.setText("");
	}

	/** Runs the toolbar item of the given number (1 and up). */
	void runToolbarItem(int item)
	{
		switch (item)
		{
		case 1:
			// Removes itself from chatWindows when disposed, so the vector holds only open
			// windows.
			ChatWindow window = new ChatWindow(frame, session)
			{
				public void dispose()
				{
					chatWindows.removeElement(this);
					super.dispose();
				}
			};
			// Each message is copied with its id, sender, text and flagged state, so the new
			// window's lines are separate objects; clickable starts true again.
			for (int i = 0; i < messages.getLineCount(); i++)
			{
				ChatMessage m = (ChatMessage) messages.getLine(i);
				ChatMessage copy = new ChatMessage(m.id, m.senderId, m.text);
				copy.flagged = m.flagged;
				window.addMessage(copy);
			}
			chatWindows.addElement(window);
			window.setSize(400, 300);
			window.show();
			break;
		case 2:
			new OptionsDialog(frame, session).show();
			break;
		case 3:
			new CreateRoomDialog(frame, session).show();
			break;
		case 4:
			new EmoticonDialog(frame, session, input).show();
			break;
		}
	}

	boolean handleEvent(Event evt)
	{
		switch (evt.id)
		{
		case Event.WINDOW_DESTROY:
			session.quit();
			return true;
		case Event.KEY_PRESS:
			// Enter arrives as '\n' or 13; returning true keeps the event from the frame's default
			// handling.
			if (evt.target == input && (evt.key == '\n' || evt.key == 13))
			{
				send();
				return true;
			}
			break;
		case Event.ACTION_EVENT:
			if (evt.target == sendButton)
				send();
			else if (evt.arg instanceof URL)
				session.openLink((URL) evt.arg, "_blank");
			else
			{
				// The clicked button's index picks a slot and the slot's number picks the item, so
				// with toolbarSlot1 set to 3 the first button opens CreateRoomDialog.
				for (int i = 0; i < toolbar.length; i++)
					if (evt.target == toolbar[i])
						runToolbarItem(slots()[i]);
				break;
			}
			return true;
		// Event 7689 carries the status text in arg; a null arg clears the line.
		case 7689:
			status.setText(evt.arg == null ? "" : (String) evt.arg);
			return true;
		case Event.MOUSE_ENTER:
		case Event.MOUSE_MOVE:
			// Shows the hovered component's help text or clears it, then breaks to return false so
			// the frame still handles the event.
			String text = statusText(evt.target);
			status.setText(text == null ? "" : text);
			break;
		}
		return false;
	}

	private short[] slots()
	{
		// Read anew on each call, so slot changes show at the next showToolbar or click.
		return new short[] {session.toolbarSlot1, session.toolbarSlot2, session.toolbarSlot3, session.toolbarSlot4, session.toolbarSlot5};
	}
}
