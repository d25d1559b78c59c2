package chat.awt;

import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.event.WindowEvent;

/**
 * The dialogs' base: the dialog font and colours, closed by its window's close box.
 */
public class BaseDialog extends Dialog
{
	protected ActionButton hovered;

	public BaseDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		setFont(Fonts.dialogFont);
		setBackground(ColorChoice.lightGray);
	}

	public BaseDialog(Frame parent, boolean modal)
	{
		this(parent, "", modal);
	}

	public boolean handleEvent(Event evt)
	{
		if (evt.id == Event.WINDOW_DESTROY)
		{
			dispose();
			return true;
		}
		return super.handleEvent(evt);
	}

	/** A window with listeners gets no old-style events: its close box posts WINDOW_DESTROY all the same. */
	protected void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
			postEvent(new Event(this, Event.WINDOW_DESTROY, null));
	}
}
