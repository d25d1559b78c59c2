package chat.awt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel with a thin border and room inside it; BorderLayout unless set otherwise.
 */
public class BorderedPanel extends Panel
{
	private final Insets insets;

	public BorderedPanel(int top, int left, int bottom, int right)
	{
		super(new BorderLayout());
		insets = new Insets(top, left, bottom, right);
	}

	public BorderedPanel()
	{
		this(5, 5, 5, 5);
	}

	public Insets insets()
	{
		return (Insets) insets.clone();
	}

	public void paint(Graphics g)
	{
		Dimension d = size();
		g.setColor(getBackground().darker());
		g.drawRect(0, 0, d.width - 1, d.height - 1);
	}
}
