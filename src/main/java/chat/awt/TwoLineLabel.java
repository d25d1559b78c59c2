/*
 * Paints a primary string and an optional secondary string, each with its own font and color,
 * either side by side or stacked in two lines. The setters store new values and repaint, and
 * preferredSize raises the height to fit both fonts in the chosen layout.
 */
package chat.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class TwoLineLabel extends Canvas
{
	/**
	 * Adds padding: inline needs the taller font's height plus 8, stacked needs both heights plus
	 * 12, and the result is never below the base preferred height.
	 */
	public Dimension preferredSize()
	{
		Dimension d = super.preferredSize();
		int h1 = getFontMetrics(primaryFont).getHeight();
		int h2 = getFontMetrics(secondaryFont).getHeight();
		if (inline)
			return new Dimension(d.width,Math.max(Math.max(h1,h2) + 8,d.height));
		else
			return new Dimension(d.width,Math.max(h1+h2+12,d.height));
	}

	public void setText(String primary, String secondary)
	{
		primaryText = primary;
		secondaryText = secondary;
		repaint();
	}

	public void setFonts(Font primary, Font secondary)
	{
		primaryFont = primary;
		secondaryFont = secondary;
		repaint();
	}

	public void setColors(Color primary, Color secondary)
	{
		primaryColor = primary;
		secondaryColor = secondary;
		repaint();
	}

	public void paint(Graphics g)
	{
		FontMetrics f1 = g.getFontMetrics(primaryFont);
		FontMetrics f2 = g.getFontMetrics(secondaryFont);
		Dimension d = size();
		int margin = 5;
		int start;
		int y1;
		int y2;
		// Clips to a 3-pixel inset so the text keeps clear of the edges.
		g.clipRect(3,3,d.width-7,d.height-7);
		if (inline)
		{
			// Inline, each string is centered vertically on its own ascent, and the secondary
			// starts 7 pixels after the primary's width.
			y1 = (d.height + f1.getAscent())/2 - 1;
			y2 = (d.height + f2.getAscent())/2 - 1;
			start = margin + f1.stringWidth(primaryText) + 7;
		}
		else
		{
			start = margin;
			// Stacked, a quarter of the free height goes above the first line, and the second
			// baseline sits that quarter plus twice the descent above the bottom. For example,
			// height 40 with two 15-pixel fonts leaves 10 pixels free, giving 2 pixels of spacing.
			y1 = (d.height - (f1.getHeight() + f2.getHeight()))/4 + f1.getAscent();
			y2 = d.height - 2*f2.getDescent() - (d.height - (f1.getHeight() + f2.getHeight()))/4;
		}
		g.setColor(primaryColor);
		g.setFont(primaryFont);
		g.drawString(primaryText,margin,y1);
		// A null secondary string draws only the primary; the primary itself must not be null.
		if (secondaryText!=null)
		{
			g.setColor(secondaryColor);
			g.setFont(secondaryFont);
			g.drawString(secondaryText,start,y2);
		}
	}

	protected String primaryText = "";
	protected String secondaryText = "";
	protected Font primaryFont;
	protected Font secondaryFont;
	protected Color primaryColor;
	protected Color secondaryColor;
	private boolean inline;

	public TwoLineLabel(boolean inlineLayout)
	{
		inline = inlineLayout;
		primaryFont = secondaryFont = Fonts.dialogFont;
		primaryColor = secondaryColor = Color.black;
	}
}
