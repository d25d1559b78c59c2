/*
 * Shows a modal dialog with a message in a bordered panel and one OK button below it, sized by
 * pack. OK, Enter or Escape disposes it. Every other event goes to BaseDialog, which also disposes
 * the dialog when its close box is used.
 */
package chat.awt;

import chat.client.ClientApp;
import chat.util.Messages;

import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;

/**
 * A modal dialog that shows a message until OK is pressed.
 */
public class AlertDialog extends BaseDialog
{
	private final ActionButton okButton = new ActionButton(80, 20);

	public AlertDialog(Frame parent, String title, String message, ClientApp session)
	{
		super(parent, title, true);
		setBackground(session.theme.background);
		setForeground(session.theme.foreground);
		LinkLabel text = new LinkLabel(message);
		text.setFont(Fonts.plainFont);
		BorderedPanel pane = new BorderedPanel();
		pane.add("Center", text);
		add("Center", pane);
		okButton.setText(Messages.get(2));
		okButton.fitToText();
		Panel buttons = new Panel();
		buttons.add(new BevelPanel(okButton));
		add("South", buttons);
		pack();
	}

	public boolean handleEvent(Event evt)
	{
		// The && pairs bind tighter than ||, so OK's action or either key closes the dialog.
		if (evt.id == Event.ACTION_EVENT && evt.target == okButton
				|| evt.id == Event.KEY_PRESS && (evt.key == '\n' || evt.key == Event.ESCAPE))
		{
			dispose();
			return true;
		}
		return super.handleEvent(evt);
	}
}
