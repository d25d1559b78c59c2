/*
 * Lays out, clicks and trims lines of the client's message list in a real frame, and checks that
 * the tiled view of the main window paints the same after a scroll as after a full redraw.
 */
package chat.client;

import static org.junit.Assert.*;

import chat.Ui;
import java.applet.Applet;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.net.URL;
import org.junit.Test;

public class MessageListTest
{
	@Test
	public void linesWrapLinksAreFoundAndClickedAndOnlyTheLast75Kept()
	{
		ClientSession session = new ClientSession(new Applet(), "alice");
		ClientMessageList list = new ClientMessageList(session, false);
		Object[] clicked = new Object[1];
		// The frame's action handler catches the argument a link click posts upward.
		Frame frame = new Frame()
		{
			public boolean action(Event evt, Object arg)
			{
				clicked[0] = arg;
				return true;
			}
		};
		frame.add("Center", list);
		frame.setSize(220, 300);
		frame.setVisible(true);
		try
		{
			Ui.waitFor(list::isShowing);
			frame.validate();
			FontMetrics fm = list.getFontMetrics(session.theme.getTextFont());
			TextLine line = new TextLine("mail bob@example.org or see http://example.org/x for the many words that make this line wrap");
			// Wrapped at 150 pixels: rowStarts holds rowCount + 1 offsets, the last equal to the
			// text length, and linkBounds holds start and end pairs, here the mail address then
			// the URL.
			list.layoutLine(line, 150, fm);
			assertTrue(line.rowCount > 2);
			for (int r = 0; r < line.rowCount; r++)
				assertTrue(fm.stringWidth(line.text.substring(line.rowStarts[r], line.rowStarts[r + 1]).trim()) <= 150);
			assertEquals(line.text.length(), line.rowStarts[line.rowCount]);
			assertEquals(2, line.linkCount);
			assertEquals("bob@example.org", line.text.substring(line.linkBounds[0], line.linkBounds[1]));
			assertEquals("http://example.org/x", line.text.substring(line.linkBounds[2], line.linkBounds[3]));

			list.addLine(new TextLine("see http://example.org/ now"));
			Ui.waitFor(() -> list.getLine(0).rowCount == 1);
			// x is the width of "see http", inside the link on the single row; the click must post
			// the link's URL.
			int x = fm.stringWidth("see http");
			Ui.mouse(list.canvas, java.awt.event.MouseEvent.MOUSE_PRESSED, x, 3 + fm.getAscent() + fm.getHeight() / 2, 1);
			assertEquals(new URL("http://example.org/").toString(), String.valueOf(clicked[0]));

			for (int i = 1; i < 80; i++)
				list.addLine(new TextLine("line " + i));
			assertEquals(75, list.getLineCount());
			assertEquals("line 5", list.getLine(0).text);
		}
		catch (java.net.MalformedURLException e)
		{
			throw new AssertionError(e);
		}
		finally
		{
			frame.dispose();
		}
	}

	@Test
	public void theMainWindowsTiledViewIsDrawnCleanWhenItScrolls()
	{
		ClientSession session = new ClientSession(new Applet(), "alice");
		ClientMessageList list = new ClientMessageList(session, true);
		Frame frame = Ui.show(list, 220, 200);
		try
		{
			for (int i = 1; i <= 40; i++)
				list.addLine(new TextLine("line " + i));
			list.scrollBy(37);
			int[] scrolled = pixels(list.canvas);
			// clearBuffer forces a full repaint, whose pixels must match what the scrolled view
			// drew.
			list.canvas.clearBuffer();
			assertArrayEquals(pixels(list.canvas), scrolled);
		}
		finally
		{
			frame.dispose();
		}
	}

	private static int[] pixels(MessageCanvas canvas)
	{
		BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		canvas.paint(image.getGraphics());
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}
}
