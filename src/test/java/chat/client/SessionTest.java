/*
 * Runs whole client sessions against a server child process started once for the class: login and
 * the room list, two users meeting and talking in Lobby, moving and exiting rooms, status help for
 * controls under the mouse, and quitting by closing the main window. Each test destroys the
 * applets it started.
 */
package chat.client;

import static org.junit.Assert.*;

import chat.Ui;
import java.awt.Event;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SessionTest
{
	@BeforeClass
	public static void startServer() throws Exception
	{
		ChatHarness.startServer("bob.link=http://example.org/bob");
	}

	@AfterClass
	public static void stopServer()
	{
		ChatHarness.server.destroy();
	}

	@Test
	public void connectsLogsInAndShowsTheRooms() throws Exception
	{
		ChatApplet alice = ChatHarness.start("alice");
		try
		{
			assertTrue(alice.session.active);
			assertTrue(alice.session.getUserId() > 0);
			// A fresh login is expected to hold permission 27.
			assertTrue(alice.session.hasPermission(27));
			Ui.waitFor(() -> alice.session.window.rooms.view.getRowCount() >= 3);
		}
		finally
		{
			alice.destroy();
		}
	}

	@Test
	public void joinedUsersSeeEachOtherAndWhatTheySay() throws Exception
	{
		ChatApplet alice = ChatHarness.start("alice");
		ChatApplet bob = ChatHarness.start("bob");
		try
		{
			ChatHarness.joinFromList(alice, "Lobby");
			ChatHarness.joinFromList(bob, "Lobby");
			ClientWindow a = alice.session.window;
			Ui.waitFor(() -> a.users.view.getRowCount() == 2);
			Ui.waitFor(() -> ((ChatRoom) alice.session.rooms.find(alice.session.currentRoom)).userCount == 2);

			ClientWindow b = bob.session.window;
			b.input.setText("hi, see http://example.org/");
			b.sendButton.fireAction();
			// Bob's line must reach both views, prefixed with his name, and his input is cleared
			// after sending.
			Ui.waitFor(() -> a.messages.getLineCount() == 1 && b.messages.getLineCount() == 1);
			assertEquals("bob: hi, see http://example.org/", a.messages.getLine(0).text);
			assertEquals("", b.input.getText());

			ChatHarness.joinFromList(bob, "Games");
			Ui.waitFor(() -> a.users.view.getRowCount() == 1);
			a.rooms.exitButton.fireAction();
			// Exit leaves alice in no room, -999, with an empty user list.
			Ui.waitFor(() -> alice.session.currentRoom == -999 && a.users.view.getRowCount() == 0);
		}
		finally
		{
			alice.destroy();
			bob.destroy();
		}
	}

	@Test
	public void statusLineShowsTheHelpOfTheControlUnderTheMouse() throws Exception
	{
		ChatApplet alice = ChatHarness.start("alice");
		try
		{
			ClientWindow w = alice.session.window;
			Ui.mouse(w.rooms.exitButton, MouseEvent.MOUSE_MOVED, 5, 5, 0);
			assertEquals(chat.util.Messages.get(479), w.status.getText());
			Ui.mouse(w.rooms.actionButton, MouseEvent.MOUSE_MOVED, 5, 5, 0);
			assertEquals(chat.util.Messages.get(477), w.status.getText());
			// An event with id 7689 posted by the room view puts its argument string in the status
			// line.
			w.rooms.view.postEvent(new Event(w.rooms.view, 7689, "sorted"));
			assertEquals("sorted", w.status.getText());
		}
		finally
		{
			alice.destroy();
		}
	}

	@Test
	public void closingTheMainWindowQuits() throws Exception
	{
		ChatApplet alice = ChatHarness.start("alice");
		ChatApplet bob = ChatHarness.start("bob");
		try
		{
			int bobId = bob.session.getUserId();
			Ui.waitFor(() -> alice.session.users.find(bobId) != null);
			ClientWindow w = bob.session.window;
			w.input.requestFocus();
			// The close is sent only once the input has focus and the frame has window listeners;
			// it must end the session and dispose the frame before dispatchEvent returns, and
			// alice must later lose bob.
			Ui.waitFor(() -> w.input.isFocusOwner() && w.frame.getWindowListeners().length > 0);
			w.frame.dispatchEvent(new WindowEvent(w.frame, WindowEvent.WINDOW_CLOSING));
			assertFalse(bob.session.active);
			assertFalse(bob.session.window.frame.isDisplayable());
			Ui.waitFor(() -> alice.session.users.find(bobId) == null);
		}
		finally
		{
			alice.destroy();
		}
	}
}
