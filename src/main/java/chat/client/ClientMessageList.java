/*
 * Lays out and draws message lines. layoutLine splits a line's text into rows that fit the width,
 * breaking at a space where it can, and records the word spans that look like links. drawLine
 * paints each row in a colour taken from the theme and the message's state, then paints each link
 * span again in the accent colour with an underline.
 */
package chat.client;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * The message view of the chat: wraps each line to the view's width, finds the
 * URLs and e-mail addresses in it as links, and draws it in the theme's colours.
 */
public class ClientMessageList extends MessageView
{
	public ClientMessageList(ClientApp app, boolean tiled)
	{
		super(app, tiled);
	}

	public void layoutLine(TextLine line, int width, FontMetrics fm)
	{
		String text = line.text;
		int[] starts = new int[text.length() + 2];
		int rows = 0;
		int start = 0;
		do
		{
			starts[rows++] = start;
			int end = start + 1;
			int lastSpace = -1;
			// Each row grows one character at a time while the prefix still fits. A width of 0 or
			// less turns wrapping off. A row always takes at least one character, so a glyph wider
			// than the view still moves on.
			while (end < text.length() && (width <= 0 || fm.stringWidth(text.substring(start, end + 1)) <= width))
			{
				if (text.charAt(end) == ' ')
					lastSpace = end;
				end++;
			}
			// The row breaks at the last space only when text remains. For "hello world" that
			// stops fitting after "hello w", the row ends at index 5 and the next row starts at
			// that space, which drawLine skips.
			if (end < text.length() && lastSpace > start)
				end = lastSpace;
			start = Math.min(end, text.length());
		}
		while (start < text.length());
		starts[rows] = text.length();
		line.rowCount = rows;
		line.rowStarts = new int[rows + 1];
		System.arraycopy(starts, 0, line.rowStarts, 0, rows + 1);
		// MessageView.lineAt takes the rows to start 3 + ascent below the line's top
		line.height = 3 + fm.getAscent() + rows * fm.getHeight() + 3;

		int[] links = new int[text.length() + 2];
		int count = 0;
		for (int i = 0; i < text.length(); )
		{
			int end = text.indexOf(' ', i);
			if (end < 0)
				end = text.length();
			while (end > i && ".,;:!?)\"'".indexOf(text.charAt(end - 1)) >= 0)
				end--;
			String word = text.substring(i, end);
			int at = word.indexOf('@');
			// A word counts as a link when "://" appears after its first character, or when an '@'
			// after its first character is followed by a dot at least two places on.
			if (word.indexOf("://") > 0 || at > 0 && word.indexOf('.', at) > at + 1)
			{
				links[2 * count] = i;
				links[2 * count + 1] = end;
				count++;
			}
			int next = text.indexOf(' ', end);
			i = next < 0 ? text.length() : next + 1;
		}
		line.linkCount = count;
		line.linkBounds = new int[2 * count];
		System.arraycopy(links, 0, line.linkBounds, 0, 2 * count);
	}

	protected void drawLine(TextLine line, int y, Graphics g)
	{
		Theme theme = client.theme;
		g.setFont(theme.getTextFont());
		FontMetrics fm = g.getFontMetrics();
		if (!tiled)
		{
			g.setColor(theme.backgroundColor);
			g.fillRect(0, y, canvas.size().width, line.height);
		}
		Color color = theme.textColor;
		if (line instanceof ChatMessage)
		{
			ChatMessage message = (ChatMessage) line;
			if (message.flagged)
				color = Color.gray;
			else if (message.senderId == client.getUserId())
				color = theme.altTextColor;
		}
		for (int r = 0; r < line.rowCount; r++)
		{
			int start = line.rowStarts[r];
			int end = line.rowStarts[r + 1];
			while (start < end && line.text.charAt(start) == ' ')
				start++;
			int base = y + 3 + 2 * fm.getAscent() + r * fm.getHeight();
			g.setColor(color);
			g.drawString(line.text.substring(start, end), leftMargin, base);
			for (int i = 0; i < line.linkCount; i++)
			{
				int from = Math.max(start, line.linkBounds[2 * i]);
				int to = Math.min(end, line.linkBounds[2 * i + 1]);
				if (from < to)
				{
					int x = leftMargin + fm.stringWidth(line.text.substring(start, from));
					String link = line.text.substring(from, to);
					g.setColor(theme.backgroundColor);
					// The link's box is filled with the background first, which covers the plain
					// text already drawn there before the accent text goes on.
					g.fillRect(x, base - fm.getAscent(), fm.stringWidth(link), fm.getHeight());
					g.setColor(theme.accentColor);
					g.drawString(link, x, base);
					g.drawLine(x, base + 1, x + fm.stringWidth(link), base + 1);
				}
			}
		}
	}
}
