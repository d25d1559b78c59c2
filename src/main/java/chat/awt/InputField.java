package chat.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A horizontal rule that separates a title from what follows it.
 */
public class InputField extends Canvas
{
	public Dimension preferredSize()
	{
		return new Dimension(20, 4);
	}

	public Dimension minimumSize()
	{
		return preferredSize();
	}

	public void paint(Graphics g)
	{
		Dimension d = size();
		int y = d.height / 2 - 1;
		g.setColor(getBackground().darker());
		g.drawLine(0, y, d.width - 1, y);
		g.setColor(getBackground().brighter());
		g.drawLine(0, y + 1, d.width - 1, y + 1);
	}
}
