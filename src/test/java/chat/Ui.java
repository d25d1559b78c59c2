package chat;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

/** Shows components in real windows and works them with the mouse, as a user would. */
public class Ui
{
	/**
	 * Returns once c is showing, so events and screen positions refer to a laid-out window.
	 */
	public static Frame show(Component c, int w, int h)
	{
		Frame f = new Frame();
		f.add("Center", c);
		f.setSize(w, h);
		f.setVisible(true);
		waitFor(c::isShowing);
		f.validate();
		return f;
	}

	public static void waitFor(BooleanSupplier condition)
	{
		// Polls every 20 ms and fails the test after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	public static void mouse(Component c, int id, int x, int y, int clicks)
	{
		// dispatchEvent handles the event at once on the calling thread, without going through the
		// event queue.
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, clicks, false));
	}

	/** Presses and releases the mouse at x, y. */
	public static void click(Component c, int x, int y)
	{
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y, 1);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y, 1);
	}

	/** Clicks at x, y of the component with the real mouse, and waits for the events to be handled. */
	public static void press(Component c, int x, int y) throws java.awt.AWTException
	{
		java.awt.Point p = c.getLocationOnScreen();
		java.awt.Robot robot = new java.awt.Robot();
		robot.mouseMove(p.x + x, p.y + y);
		robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}

	/** Runs the action on the event thread, where a modal dialog it opens doesn't hold the test. */
	public static void later(Runnable action)
	{
		java.awt.EventQueue.invokeLater(action);
	}

	/** Waits for a showing window of the type, and returns it. */
	public static <T extends java.awt.Window> T window(Class<T> type)
	{
		// The array carries the result out of the lambda. If several windows match, the last one
		// wins.
		Object[] found = new Object[1];
		waitFor(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					found[0] = w;
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	/** The first component of the type below the container, or null. */
	public static <T> T find(Container in, Class<T> type)
	{
		return type.cast(find(in, type::isInstance));
	}

	/** The first component below the container that passes the test, or null. */
	public static Component find(Container in, java.util.function.Predicate<Component> test)
	{
		for (Component c : in.getComponents())
		{
			// The search is depth-first. A match is returned before its children are looked at,
			// and a container's children are searched before its later siblings.
			Component found = test.test(c) ? c : c instanceof Container ? find((Container) c, test) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
