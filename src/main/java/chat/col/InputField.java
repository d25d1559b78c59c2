/*
 * setValue keeps the colour as 24-bit RGB, paints it as the background and copies it to the text
 * area if one was given. The chooser is a single ChatFrame holding HsbChooserPanel, and
 * closeChooser disposes it.
 */
package chat.col;

import chat.awt.ChatFrame;
import chat.client.ClientApp;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.TextArea;

/**
 * A colour swatch; a click opens the colour chooser, whose OK sets the colour.
 * With a text area, the colour is also that area's text colour.
 */
public class InputField extends Canvas
{
	/** The colour as RGB. */
	public int value;
	private final ClientApp app;
	private final TextArea textArea;
	private ChatFrame chooser;

	public InputField(ClientApp app, TextArea textArea)
	{
		this.app = app;
		this.textArea = textArea;
		setValue(0xFFFFFF);
	}

	public InputField(ClientApp app)
	{
		this(app, null);
	}

	public void setValue(int rgb)
	{
		// The mask drops alpha: Color.getRGB gives 0xFF336699 for an opaque colour, which is
		// stored as 0x336699.
		value = rgb & 0xFFFFFF;
		setBackground(new Color(value));
		if (textArea != null)
			textArea.setForeground(getBackground());
		repaint();
	}

	public void setSelectedColor(Color color)
	{
		setValue(color.getRGB());
	}

	public void setTextColor(Color color)
	{
		setSelectedColor(color);
	}

	public boolean mouseUp(Event evt, int x, int y)
	{
		// A new chooser is made only when none exists or the last was disposed, so repeated clicks
		// do not open another.
		if (chooser == null || !chooser.isDisplayable())
		{
			chooser = new ChatFrame();
			// Excluded from application-modal blocking, so the chooser takes input while a modal
			// dialog is up.
			chooser.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
			chooser.add("Center", new HsbChooserPanel(this, app));
			chooser.pack();
			chooser.show();
		}
		return true;
	}

	public void closeChooser()
	{
		if (chooser != null)
			chooser.dispose();
		chooser = null;
	}

	public Dimension preferredSize()
	{
		return new Dimension(18, 18);
	}

	public void paint(Graphics g)
	{
		Dimension d = size();
		g.setColor(Color.black);
		g.drawRect(0, 0, d.width - 1, d.height - 1);
	}
}
