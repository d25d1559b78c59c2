/*
 * Drives the client's dialogs end to end against a server child process started once for the
 * class, with profiles for alice. Each test starts one to three applets, opens a dialog through
 * the toolbar or a list, fills its AWT controls found by type and order, and presses buttons found
 * by label. Actions that open a modal alert go through Ui.later so the test thread can wait for
 * and close that alert; after each test every applet is destroyed and every window disposed.
 */
package chat.client;

import static org.junit.Assert.*;

import chat.Ui;
import chat.awt.ActionButton;
import chat.awt.AlertDialog;
import chat.awt.PagedGridPanel;
import chat.common.Room;
import chat.util.Messages;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.TextField;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DialogsTest
{
	/**
	 * Kept in start order, so index 0 is alice in every test that reads it.
	 */
	private final List<ChatApplet> applets = new ArrayList<>();

	@BeforeClass
	public static void startServer() throws Exception
	{
		ChatHarness.startServer("alice.link=http://example.org/alice", "alice.details=Likes tea");
	}

	@AfterClass
	public static void stopServer()
	{
		ChatHarness.server.destroy();
	}

	@After
	public void quit()
	{
		for (ChatApplet a : applets)
			a.destroy();
		// Disposes every window the JVM knows, so dialogs a test left open don't turn up in the
		// next test's Ui.window lookups.
		for (java.awt.Window w : java.awt.Window.getWindows())
			w.dispose();
	}

	private ChatSessionPair inLobby() throws Exception
	{
		ChatApplet alice = ChatHarness.start("alice");
		ChatApplet bob = ChatHarness.start("bob");
		applets.add(alice);
		applets.add(bob);
		ChatHarness.joinFromList(alice, "Lobby");
		ChatHarness.joinFromList(bob, "Lobby");
		Ui.waitFor(() -> alice.session.window.users.view.getRowCount() == 2 && bob.session.window.users.view.getRowCount() == 2);
		return new ChatSessionPair(alice.session, bob.session);
	}

	static class ChatSessionPair
	{
		final ClientSession alice, bob;

		ChatSessionPair(ClientSession alice, ClientSession bob)
		{
			this.alice = alice;
			this.bob = bob;
		}
	}

	/**
	 * Depth first in component order; a matching container is added before its children, so get(0)
	 * is the first match of that walk.
	 */
	private static <T extends Component> List<T> all(Container in, Class<T> type, List<T> found)
	{
		for (Component c : in.getComponents())
		{
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				all((Container) c, type, found);
		}
		return found;
	}

	private static <T extends Component> List<T> all(Container in, Class<T> type)
	{
		return all(in, type, new ArrayList<>());
	}

	private static ActionButton button(Container in, String text)
	{
		for (ActionButton b : all(in, ActionButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/** Waits for an alert, returns its text and closes it. */
	private static String alert() throws Exception
	{
		// The alert's text lies in a private field of its first LinkLabel, read by reflection.
		AlertDialog alert = Ui.window(AlertDialog.class);
		java.lang.reflect.Field textField = chat.awt.LinkLabel.class.getDeclaredField("text");
		textField.setAccessible(true);
		String text = (String) textField.get(all(alert, chat.awt.LinkLabel.class).get(0));
		String title = alert.getTitle();
		// Waits for the alert to go after pressing, so the next lookup doesn't find it again;
		// returning "title|text" lets a contains check match either part.
		button(alert, Messages.get(2)).fireAction();
		Ui.waitFor(() -> !alert.isShowing());
		return title + "|" + text;
	}

	@Test
	public void messageWindowTakesUpdatesAndOpensAnotherUsersMessage() throws Exception
	{
		ChatSessionPair s = inLobby();
		// Toolbar item 0 opens the message window; both lines from bob must reach it and the first
		// must come to be flagged.
		s.alice.window.toolbar[0].fireAction();
		ChatWindow messages = Ui.window(ChatWindow.class);
		s.bob.say("oh heck");
		s.bob.say("hello");
		Ui.waitFor(() -> messages.messageList.getLineCount() == 2);
		Ui.waitFor(() -> ((ChatMessage) messages.messageList.getLine(0)).flagged);

		TextLine hello = messages.messageList.getLine(1);
		// y lies past the first line's height and halfway down the second, plus 2, so the click
		// hits "hello"; it runs through Ui.later because it opens a modal alert titled with the
		// sender.
		int y = messages.messageList.getLine(0).height + hello.height / 2 + 2;
		Ui.later(() -> Ui.click(messages.messageList.canvas, 20, y));
		AlertDialog alert = Ui.window(AlertDialog.class);
		assertEquals("bob", alert.getTitle());
		alert.dispose();

		s.bob.quit();
		Ui.waitFor(() -> messages.messageList.getLineCount() == 0);
	}

	@Test
	public void optionsChangeNameStatusToolbarAndFont() throws Exception
	{
		ChatSessionPair s = inLobby();
		// Toolbar item 2 opens the options dialog; text field 0 holds the name, and the checkbox
		// labelled message 402 is expected to set the icon index bob sees to 1.
		Ui.later(() -> s.alice.window.runToolbarItem(2));
		OptionsDialog options = Ui.window(OptionsDialog.class);
		all(options, TextField.class).get(0).setText("alicia");
		for (Checkbox c : all(options, Checkbox.class))
			if (c.getLabel().equals(Messages.get(402)))
				c.setState(true);
		List<Choice> choices = all(options, Choice.class);
		// Choice 1 sets toolbar slot 1; posting its action event must show message 503 in the main
		// status line at once, and choice 7 sets the font size.
		Choice slot1 = choices.get(1);
		slot1.select(0);
		slot1.postEvent(new Event(slot1, Event.ACTION_EVENT, slot1.getSelectedItem()));
		assertEquals(Messages.get(503), s.alice.window.status.getText());
		choices.get(7).select("16");
		button(options, Messages.get(2)).fireAction();

		int id = s.alice.getUserId();
		Ui.waitFor(() -> "alicia".equals(((UserEntry) s.bob.users.find(id)).getName()));
		Ui.waitFor(() -> ((UserEntry) s.bob.users.find(id)).iconIndex == 1);
		// After OK, toolbar slot 1's container is expected to hold 3 components and the message
		// view to use size 16.
		assertEquals(3, s.alice.window.toolbar[1].getParent().getComponentCount());
		assertEquals(16, s.alice.window.messages.getFont().getSize());
	}

	private OptionsDialog optionsOfANewUser() throws Exception
	{
		ChatApplet alice = ChatHarness.start("alice");
		applets.add(alice);
		Ui.later(() -> alice.session.window.runToolbarItem(2));
		return Ui.window(OptionsDialog.class);
	}

	@Test
	public void optionsRefuseAnEmptyOrTooLongName() throws Exception
	{
		OptionsDialog options = optionsOfANewUser();
		TextField name = all(options, TextField.class).get(0);
		ActionButton ok = button(options, Messages.get(2));
		// A blank name brings alert text 22 and the old name back; 26 letters bring an alert
		// naming the limit 20 and are cut to the first 20, with the dialog still open.
		name.setText(" ");
		Ui.later(ok::fireAction);
		assertTrue(alert().contains(Messages.get(22)));
		assertEquals("alice", name.getText());
		name.setText("abcdefghijklmnopqrstuvwxyz");
		Ui.later(ok::fireAction);
		assertTrue(alert().contains("20"));
		assertEquals("abcdefghijklmnopqrst", name.getText());
		assertTrue(options.isShowing());
	}

	@Test
	public void optionsShowTheFontPreviewWholeAndTheHelpOfTheControlUnderTheMouse() throws Exception
	{
		OptionsDialog options = optionsOfANewUser();
		for (chat.awt.TwoLineLabel preview : all(options, chat.awt.TwoLineLabel.class))
			assertTrue(preview.getHeight() >= preview.getPreferredSize().height);
		for (Checkbox c : all(options, Checkbox.class))
			if (c.getLabel().equals(Messages.get(400)))
				Ui.mouse(c, MouseEvent.MOUSE_MOVED, 5, 5, 0);
		assertEquals(Messages.get(396), options.status.getText());

		GeneralOptionsPanel general = all(options, GeneralOptionsPanel.class).get(0);
		Checkbox mute = all(general, Checkbox.class).get(0);
		// Bit 61 of the room flags disables the first general checkbox; refresh re-reads the
		// flags, and clearing them enables it again.
		applets.get(0).session.roomFlags = 1L << 61;
		general.refresh();
		assertFalse(mute.isEnabled());
		applets.get(0).session.roomFlags = 0;
		general.refresh();
		assertTrue(mute.isEnabled());
	}

	@Test
	public void createRoomChecksItsFieldsAndTheRoomReachesEveryClient() throws Exception
	{
		ChatSessionPair s = inLobby();
		// Toolbar item 3 opens room creation, and each OK is checked in turn: no name gives 555, a
		// name alone 496, differing passwords "pw" and "px" 497; matching ones and a colour create
		// the room.
		Ui.later(() -> s.alice.window.runToolbarItem(3));
		CreateRoomDialog dialog = Ui.window(CreateRoomDialog.class);
		List<TextField> fields = all(dialog, TextField.class);
		ActionButton ok = button(dialog, Messages.get(2));
		Ui.later(ok::fireAction);
		assertTrue(alert().contains(Messages.get(555)));
		new AlertDialog(null, Messages.get(1), null, s.alice).dispose();
		fields.get(0).setText("Den");
		Ui.later(ok::fireAction);
		assertTrue(alert().contains(Messages.get(496)));
		fields.get(2).setText("pw");
		fields.get(3).setText("px");
		Ui.later(ok::fireAction);
		assertTrue(alert().contains(Messages.get(497)));
		fields.get(3).setText("pw");
		all(dialog, chat.col.InputField.class).get(0).setValue(0x993300);
		Ui.later(ok::fireAction);

		// Bob's list grows from three rooms to four; the room named Den must carry the colour and
		// be private.
		Ui.waitFor(() -> s.bob.window.rooms.view.getRowCount() == 4);
		Room den = null;
		for (Object r : s.bob.rooms)
			if (((Room) r).getName().equals("Den"))
				den = (Room) r;
		assertEquals(0x993300, den.textColor);
		assertTrue(((ChatRoom) den).isPrivate);
	}

	@Test
	public void privateRoomAsksItsPasswordAndCancelInNoRoomQuits() throws Exception
	{
		ChatApplet alice = ChatHarness.start("alice");
		applets.add(alice);
		// Secret asks for a password: a wrong one gives an alert and leaves alice in no room
		// (-999), "sesame" moves her into the room with id 3, and cancelling from no room ends
		// carol's session.
		ChatHarness.joinFromList(alice, "Secret");
		RoomMoveDialog dialog = Ui.window(RoomMoveDialog.class);
		all(dialog, TextField.class).get(0).setText("wrong");
		button(dialog, Messages.get(2)).fireAction();
		assertTrue(alert().contains("Wrong password"));
		assertEquals(-999, alice.session.currentRoom);

		ChatHarness.joinFromList(alice, "Secret");
		RoomMoveDialog again = Ui.window(RoomMoveDialog.class);
		all(again, TextField.class).get(0).setText("sesame");
		button(again, Messages.get(2)).fireAction();
		Ui.waitFor(() -> alice.session.currentRoom == alice.session.rooms.find(3).id);

		ChatApplet carol = ChatHarness.start("carol");
		applets.add(carol);
		ChatHarness.joinFromList(carol, "Secret");
		RoomMoveDialog cancel = Ui.window(RoomMoveDialog.class);
		button(cancel, Messages.get(3)).fireAction();
		assertFalse(carol.session.active);
	}

	@Test
	public void emoticonIsAppendedToTheInput() throws Exception
	{
		ChatApplet alice = ChatHarness.start("alice");
		applets.add(alice);
		Ui.later(() -> alice.session.window.runToolbarItem(4));
		EmoticonDialog dialog = Ui.window(EmoticonDialog.class);
		// Pressing the centre of the grid's second child selects an emoticon; OK appends a space
		// and its text to "hi" and closes the dialog.
		PagedGridPanel grid = Ui.find(dialog, PagedGridPanel.class);
		Component canvas = grid.getComponent(1);
		Ui.mouse(canvas, MouseEvent.MOUSE_PRESSED, canvas.getWidth() / 2, canvas.getHeight() / 2, 1);
		alice.session.window.input.setText("hi");
		dialog.okButton.fireAction();
		assertEquals("hi " + grid.getSelectedItem().getText(), alice.session.window.input.getText());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void userInfoShowsTheProfileAndItsLinksAndJoinButton() throws Exception
	{
		ChatSessionPair s = inLobby();
		UserEntry alice = (UserEntry) s.bob.users.find(s.alice.getUserId());
		s.bob.window.users.view.selectRow(alice);
		// Enter on bob's row for alice opens her profile: its title, the details line from the
		// server profile, and a first link whose click the host records with target _blank.
		s.bob.window.users.view.handleEvent(new Event(s.bob.window.users.view, 0, Event.KEY_PRESS, 0, 0, '\n', 0));
		UserInfoDialog info = Ui.window(UserInfoDialog.class);
		assertEquals("About alice", info.getTitle());
		assertTrue(all(info, java.awt.Label.class).stream().anyMatch(l -> l.getText().equals("Likes tea")));

		List<chat.awt.LinkLabel> links = all(info, chat.awt.LinkLabel.class);
		Ui.click(links.get(0), 2, 2);
		assertTrue(ChatHarness.opened.contains("http://example.org/alice _blank"));

		// applets.get(0) is alice's applet; she moves to Games, and the wait ends once bob's entry
		// for her shows her new room, which differs from bob's.
		ChatHarness.joinFromList(s.alice.window == null ? null : applets.get(0), "Games");
		Ui.waitFor(() -> alice.roomId == s.alice.currentRoom && s.alice.currentRoom != ((ChatRoom) s.bob.rooms.find(s.bob.currentRoom)).id);
		// The last link selects alice's room in bob's room list, and button 390 moves bob into it.
		Ui.click(links.get(links.size() - 1), 2, 2);
		assertEquals(alice.roomId, ((ChatRoom) s.bob.window.rooms.view.getSelectedRow()).id);
		button(info, Messages.get(390)).fireAction();
		Ui.waitFor(() -> s.bob.currentRoom == alice.roomId);
	}

	@Test
	public void textStyleButtonSetsBoldItalicAndColourOfTheInput() throws Exception
	{
		ChatApplet alice = ChatHarness.start("alice");
		applets.add(alice);
		ClientWindow w = alice.session.window;
		Ui.waitFor(() -> {
			// Presses at x 6 are repeated until the input turns bold; the one at x 26 then adds
			// italic.
			Ui.mouse(w.styleButton, MouseEvent.MOUSE_PRESSED, 6, 6, 1);
			return w.input.getFont().isBold();
		});
		Ui.mouse(w.styleButton, MouseEvent.MOUSE_PRESSED, 26, 6, 1);
		assertTrue(w.input.getFont().isBold() && w.input.getFont().isItalic());

		chat.col.InputField field = Ui.find(w.styleButton, chat.col.InputField.class);
		// Clicking the colour field opens a frame with an HSB chooser; red confirmed there becomes
		// the input's text colour.
		Ui.click(field, 3, 3);
		chat.col.HsbChooserPanel chooser = Ui.find(Ui.window(chat.awt.ChatFrame.class), chat.col.HsbChooserPanel.class);
		chooser.setCurrentColor(java.awt.Color.red);
		button(chooser, Messages.get(2)).fireAction();
		assertEquals(java.awt.Color.red, w.input.getForeground());
	}
}
