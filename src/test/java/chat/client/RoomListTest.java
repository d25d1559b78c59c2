/*
 * Checks sorting and keyboard selection of the room list panel, using ChatRooms with set user
 * counts.
 */
package chat.client;

import static org.junit.Assert.*;

import chat.Ui;
import chat.awt.SortableRowPanel;
import java.applet.Applet;
import java.awt.Event;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Test;

public class RoomListTest
{
	private Frame frame;

	@After
	public void close()
	{
		if (frame != null)
			frame.dispose();
	}

	private static ChatRoom room(int id, String name, int users)
	{
		ChatRoom room = new ChatRoom(id, name);
		room.userCount = users;
		return room;
	}

	private static String order(SortableRowPanel view)
	{
		String s = "";
		for (int i = 0; i < view.getRowCount(); i++)
			s += ((ChatRoom) view.getRow(i)).getName();
		return s;
	}

	@Test
	public void roomsSortByHeaderClickAndArrowAndKeysMoveTheSelection() throws Exception
	{
		UserListPanel panel = new UserListPanel(new ClientSession(ChatHarness.hosted(new Applet(), "alice"), "alice"));
		frame = Ui.show(panel, 250, 300);
		SortableRowPanel view = panel.view;
		panel.addOrUpdateEntry(room(1, "A", 3));
		panel.addOrUpdateEntry(room(2, "B", 10));
		panel.addOrUpdateEntry(room(3, "C", 1));
		// Rooms start sorted by user count, highest first: B 10, A 3, C 1.
		assertEquals("BAC", order(view));

		// A click at x 40 on the header row sorts by name; the arrow at the right edge then
		// reverses the order, and the selected room A moves with it from index 0 to the end.
		Ui.click(view, 40, 5);
		Ui.waitFor(() -> order(view).equals("ABC"));

		view.selectRowAt(0);
		int arrowX = view.getSize().width - 5;
		Ui.click(view, arrowX, 5);
		assertEquals("CBA", order(view));
		assertEquals("A", ((ChatRoom) view.getSelectedRow()).getName());

		view.selectRowAt(0);
		// Down and Up move the selection by one row.
		view.handleEvent(new Event(view, 0, Event.KEY_ACTION, 0, 0, Event.DOWN, 0));
		assertEquals(1, view.getSelectedIndex());
		view.handleEvent(new Event(view, 0, Event.KEY_ACTION, 0, 0, Event.UP, 0));
		assertEquals(0, view.getSelectedIndex());
	}
}
