/*
 * Canvas that word-wraps its text to a width and can show it underlined as a link. Its reported
 * height fits the wrapped lines. drawWrapped does both jobs: called with a null Graphics from
 * minimumSize it only measures, and from paint it draws each line through drawTextLine. With
 * autoSize on, minimum and preferred size are the stored width by the measured height, and setText
 * resizes to that. A mouse release inside a label with text posts an ACTION_EVENT whose arg is the
 * link, which may be null.
 */
package chat.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.net.URL;

public class LinkLabel extends Canvas {

    public LinkLabel() {
        this("", null);
    }

    public LinkLabel(String text) {
        this(text, null);
    }

    /**
     * Starts at 250 by 20. The resize call records 250 as the wrap width.
     */
    public LinkLabel(String text, URL link) {
        autoSize = true;
        this.text = text;
        setLink(link);
        alignment = 0;
        resize(250, 20);
    }

    /**
     * Keeps w because minimumSize wraps to this stored width, not to the current size.
     */
    public void resize(int w, int h) {
        width = w;
        super.resize(w, h);
    }

    public Dimension minimumSize() {
        if (autoSize)
            return new Dimension(width, drawWrapped(null, width));
        else
            return super.minimumSize();
    }

    public Dimension preferredSize() {
        return minimumSize();
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
        repaint();
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    /**
     * With autoSize on, the new height is measured at the stored width before repainting.
     */
    public void setText(String text) {
        this.text = text;
        if (autoSize)
            resize(minimumSize());
        repaint();
    }

    /**
     * A link turns the foreground blue; a null link leaves the colour as it is. Any Throwable from
     * setting the cursor is ignored.
     */
    public void setLink(URL link) {
        if (link != null)
            setForeground(Color.blue);
        try {
            if (link == null)
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            else
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } catch (Throwable t) {
        }
        this.link = link;
        repaint();
    }

    // Wraps the text to the given width, draws it when g is set and returns the needed height.
    private final int drawWrapped(Graphics g, int w) {
        // Empty text or missing font metrics report a height of 10.
        if (text == null || text.length() == 0) {
            return 10;
        } else {
            FontMetrics fm = getFontMetrics(getFont());
            if (fm == null)
                return 10;
            int fontHeight = fm.getHeight();
            int i = 0;
            int currentLine = 0;
            int y = 0;
            // Each pass lays out one line. y moves down one line, leading spaces and newlines are
            // skipped, the line is filled word by word, and i moves past it. i becomes -1 when the
            // last word reaches the end of the text.
            while (i != -1) {
                y += fontHeight;
                int spaces = 0;
                char c;
                // Skips separators and counts newlines, so n newlines in a row add n - 1 blank
                // lines.
                do {
                    if (i >= text.length())
                        break;
                    c = text.charAt(i);
                    if (c != ' ' && c != '\n')
                        break;
                    if (c == '\n')
                        spaces++;
                    if (++i >= text.length())
                        break;
                } while (true);
                if (spaces > 1)
                    y += fontHeight * (spaces - 1);
                int nextLine = -1;
                String line = null;
                // Each pass extends the candidate to the next space or newline, whichever comes
                // first. The widest candidate narrower than w is kept in line, with its end in
                // nextLine. A newline ends the line even if more words would fit.
                for (int end = i; end >= i; end++) {
                    int linebreak = text.indexOf('\n', end);
                    end = text.indexOf(' ', end);
                    if (linebreak != -1 && (linebreak < end || end == -1))
                        end = linebreak;
                    String s;
                    if (end == -1)
                        s = text.substring(i);
                    else
                        s = text.substring(i, end);
                    // Example: with w 100, if "one two" is 90 wide and "one two three" is 130, the
                    // line is "one two" and i moves to the space after it.
                    if (fm.stringWidth(s) >= w)
                        break;
                    line = s;
                    nextLine = end;
                    if (end == -1)
                        break;
                    if (end == linebreak) {
                        end++;
                        break;
                    }
                }

                if (line != null)
                {
                    if (g != null)
                        drawTextLine(g, line, y, w, fm);
                    i = nextLine;
                } else {
                    // No word fits, so the line is broken between characters.
                    int lineWidth = 0;
                    int lineSize = 0;
                    int end = i;
                    // Takes characters while the running width stays below w. If even the first
                    // character does not fit, measuring stops and returns 10.
                    for (; end < text.length(); end++) {
                        int charWidth = fm.charWidth(text.charAt(end));
                        if (lineWidth + charWidth < w) {
                            lineWidth += charWidth;
                        } else if (end == i) {
                            return 10;
                        } else {
                            break;
                        }
                    }
                    if (g != null)
                        drawTextLine(g, text.substring(i, end), y, w, fm);
                    i = end;
                }
            }
            // Adds the descent below the last baseline so descenders fit in the height.
            y += fm.getMaxDescent();
            return y;
        }
    }

    /**
     * Alignment 1 centres and 2 aligns right; 0, 3 or any other value aligns left.
     */
    private final void drawTextLine(Graphics g, String line, int y, int w, FontMetrics fm) {
        int width = fm.stringWidth(line);
        int x;
        switch (alignment) {
            case 1:
                x = (w - width) / 2;
                break;
            case 2:
                x = w - width;
                break;
            case 3:
            default:
                x = 0;
                break;
        }
        // A link gets an underline one pixel below the baseline. Background-coloured copies of the
        // text are then drawn one pixel left, right and down, and the foreground text is drawn on
        // top.
        if (link != null) {
            g.setColor(getForeground());
            g.drawLine(x, y + 1, x + width, y + 1);
            g.setColor(getBackground());
            g.drawString(line, x + 1, y);
            g.drawString(line, x - 1, y);
            g.drawString(line, x, y + 1);
        }
        g.setColor(getForeground());
        g.drawString(line, x, y);
    }

    /**
     * Returns true for every release, so the event is consumed here. Exceptions from posting are
     * ignored.
     */
    public boolean mouseUp(Event evt, int x, int y) {
        if (inside(x, y) && text != null && text.length() > 0)
            try {
                postEvent(new Event(this, Event.ACTION_EVENT, link));
            } catch (Exception ex) {
            }
        return true;
    }

    /**
     * Wraps to the actual component width, which can differ from the stored width used for sizing.
     */
    public void paint(Graphics g) {
        Dimension d = size();
        drawWrapped(g, d.width);
    }

    private String text;
    private URL link;
    private boolean autoSize;
    private int alignment;
    private int width;
}
