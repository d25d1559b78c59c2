/*
 * Checks that clicking the check column of a sortable row panel picks one row and drops the other,
 * until multi-select lets both stay chosen.
 */
package chat.awt;

import static org.junit.Assert.*;

import chat.Ui;
import chat.client.ChatRoom;
import java.awt.Frame;
import org.junit.Test;

public class ItemSelectorTest
{
	@Test
	public void checkColumnSelectsOneRowAtATimeUnlessMultiSelect()
	{
		SortableRowPanel view = new SortableRowPanel();
		ItemSelector check = new ItemSelector("chosen");
		view.addColumn(check);
		view.addColumn(new Cell("Name", "name"));
		ChatRoom a = new ChatRoom(1, "A");
		ChatRoom b = new ChatRoom(2, "B");
		view.addRow(a);
		view.addRow(b);
		Frame frame = Ui.show(view, 200, 200);
		try
		{
			ListCanvas canvas = view.getCanvas();
			int rowH = view.getRowHeight();
			// x 5 falls in the first column, the check column; adding one row height to y reaches
			// the second row.
			Ui.click(canvas, 5, 5);
			assertTrue(check.isSelected(a));
			Ui.click(canvas, 5, rowH + 5);
			assertTrue(check.isSelected(b));
			assertFalse(check.isSelected(a));

			check.setMultiSelect(true);
			Ui.click(canvas, 5, 5);
			assertTrue(check.isSelected(a));
			assertTrue(check.isSelected(b));
		}
		finally
		{
			frame.dispose();
		}
	}
}
