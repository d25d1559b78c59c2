/*
 * Shows four option pages in a CardLayout, one tab button each. OK asks every page to buildContent
 * in order; a ProcessException shows an alert and keeps the dialog open, otherwise the main
 * window's toolbar is rebuilt and the dialog closes. The mouse listener added to the toolkit on
 * construction is removed only in dispose, so every way out must dispose.
 */
package chat.client;

import chat.awt.ActionButton;
import chat.awt.AlertDialog;
import chat.awt.BaseDialog;
import chat.awt.BevelPanel;
import chat.awt.FormPanel;
import chat.exceptions.ProcessException;
import chat.util.Messages;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

/**
 * The options: name and picture, general, toolbar, fonts and colours, a page each.
 */
public class OptionsDialog extends BaseDialog
{
	private final ClientSession session;
	private final FormPanel[] pages;
	private final ActionButton[] pageButtons;
	private final CardLayout cards = new CardLayout();
	private final Panel pagePanel = new Panel(cards);
	private final ActionButton okButton = new ActionButton(80, 20);
	private final ActionButton cancelButton = new ActionButton(80, 20);
	final Label status = new Label();
	/** Native controls post no old-style mouse events: the help text is found from every mouse event in the dialog. */
	private final AWTEventListener hover = new AWTEventListener()
	{
		public void eventDispatched(AWTEvent e)
		{
			// The listener sees mouse events of every window, so the source's parents are walked
			// to keep only this dialog's.
			if (e.getID() == MouseEvent.MOUSE_ENTERED || e.getID() == MouseEvent.MOUSE_MOVED)
				for (Component c = (Component) e.getSource(); c != null; c = c.getParent())
					if (c == OptionsDialog.this)
					{
						String text = ClientWindow.statusText(e.getSource());
						status.setText(text == null ? "" : text);
					}
		}
	};

	public OptionsDialog(Frame parent, ClientSession session)
	{
		super(parent, Messages.get(561), true);
		this.session = session;
		pages = new FormPanel[] {new NamePanel(session), new GeneralOptionsPanel(session),
				new ToolbarOptionsPanel(session), new FontOptionsPanel(session)};
		pageButtons = new ActionButton[pages.length];
		Panel tabs = new Panel(new FlowLayout(FlowLayout.LEFT));
		for (int i = 0; i < pages.length; i++)
		{
			pages[i].refresh();
			// A page's name is both its card key and its tab label, so names must differ for each
			// tab to reach its own page.
			pagePanel.add(pages[i].getName(), pages[i]);
			tabs.add(pageButtons[i] = new ActionButton(pages[i].getName()));
		}
		okButton.setText(Messages.get(2));
		okButton.fitToText();
		cancelButton.setText(Messages.get(3));
		cancelButton.fitToText();
		Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(cancelButton);
		buttons.add(new BevelPanel(okButton));
		Panel south = new Panel(new BorderLayout());
		south.add("Center", buttons);
		south.add("South", status);
		setLayout(new BorderLayout());
		add("North", tabs);
		add("Center", pagePanel);
		add("South", south);
		pack();
		// the pages add their filler row when first laid out: size the dialog again to hold it
		pack();
		Toolkit.getDefaultToolkit().addAWTEventListener(hover, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	public void dispose()
	{
		Toolkit.getDefaultToolkit().removeAWTEventListener(hover);
		super.dispose();
	}

	public boolean handleEvent(Event evt)
	{
		switch (evt.id)
		{
		case Event.ACTION_EVENT:
			for (int i = 0; i < pageButtons.length; i++)
				if (evt.target == pageButtons[i])
				{
					cards.show(pagePanel, pages[i].getName());
					return true;
				}
			if (evt.target == okButton)
			{
				try
				{
					// Pages build in order, so when a later page fails the earlier ones have
					// already run buildContent.
					for (int i = 0; i < pages.length; i++)
						pages[i].buildContent();
				}
				catch (ProcessException e)
				{
					new AlertDialog((Frame) getParent(), Messages.get(1), e.getMessage(), session).setVisible(true);
					// Returning here keeps the dialog and its entries open for correction.
					return true;
				}
				// Guarded, as session.window may be null.
				if (session.window != null)
					session.window.showToolbar();
				dispose();
				return true;
			}
			if (evt.target == cancelButton)
			{
				dispose();
				return true;
			}
			break;
		// Same status-line convention as ClientWindow: arg is the text, and null clears it.
		case 7689:
			status.setText(evt.arg == null ? "" : (String) evt.arg);
			return true;
		}
		// WINDOW_DESTROY goes on to BaseDialog, whose dispose call runs this class's dispose and
		// so also drops the listener.
		return super.handleEvent(evt);
	}
}
