/*
 * Checks that UserPanel's view leaves out an entry with flag bit 23 until the session's
 * permissions hold bit 24, that the entry with flag bit 24 is row 0 ahead of the alphabetically
 * earlier "abe", and that removing another row keeps the selected entry selected.
 */
package chat.client;

import static org.junit.Assert.*;

import chat.Ui;
import java.applet.Applet;
import java.awt.Frame;
import org.junit.Test;

public class UserPanelTest
{
	@Test
	public void usersWithFlag23AreShownOnlyWithPermission24AndSortByKindThenName()
	{
		ClientSession session = new ClientSession(new Applet(), "alice");
		UserPanel panel = new UserPanel(session);
		UserEntry hidden = new UserEntry(1, "zed");
		hidden.flags = 1L << 23;
		UserEntry operator = new UserEntry(2, "yan");
		operator.flags = 1L << 24;
		UserEntry plain = new UserEntry(3, "abe");
		panel.updateMessage(hidden, true);
		panel.updateMessage(operator, true);
		panel.updateMessage(plain, true);
		assertEquals(2, panel.view.getRowCount());
		assertSame(operator, panel.view.getRow(0));

		// The first update of the same hidden entry left it out, so this second update is what
		// puts it in the view.
		session.permissions = 1L << 24;
		panel.updateMessage(hidden, true);
		assertEquals(3, panel.view.getRowCount());

		// The panel is shown in a frame before selecting, and finally disposes of that frame even
		// when an assertion fails.
		Frame frame = Ui.show(panel, 200, 200);
		try
		{
			panel.view.selectRowAt(2);
			UserEntry selected = (UserEntry) panel.view.getSelectedRow();
			// Row 0 is a different entry from the one at row 2, so removing it changes the
			// selected entry's index but should keep the same entry selected.
			panel.removeMessage((UserEntry) panel.view.getRow(0));
			assertSame(selected, panel.view.getSelectedRow());
		}
		finally
		{
			frame.dispose();
		}
	}
}
