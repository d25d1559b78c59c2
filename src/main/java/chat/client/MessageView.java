/*
 * Abstract panel that keeps up to 75 TextLines in a ring buffer and shows them in a MessageCanvas
 * beside a vertical scrollbar. Subclasses supply layoutLine, which sets each line's height and
 * rows, and drawLine. scrollOffset counts the content pixels hidden above the canvas. Every scroll
 * goes through scrollBy, and the scrollbar is kept in step by applying the difference between its
 * value and scrollOffset. addLine appends a line, drops the oldest when the buffer is full, and
 * follows the new text only when the view was already at the bottom.
 */
package chat.client;

import chat.awt.CompatScrollbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Scrollbar;

public abstract class MessageView extends Panel {
    protected CompatScrollbar scrollBar;
    /**
     * tileOffset changes with scrollOffset inside scrollBy, but it is not reduced when an evicted
     * line's height is taken from scrollOffset, so the background stays put while the text shifts.
     */
    protected int scrollOffset;
    protected int tileOffset;
    protected int totalHeight;
    protected int lineCount;
    /**
     * Ring slot of the oldest line. It grows as lines are dropped and is always used modulo the
     * array length.
     */
    protected int firstIndex;
    // ring buffer of lines, the oldest one at firstIndex
    private TextLine[] lines;
    /**
     * In lineAt, a pointer x below this value counts as off the text; it is also subtracted from
     * the layout width.
     */
    public static int leftMargin;
    protected MessageCanvas canvas;
    protected TextLine pressedLine;
    protected ClientApp client;
    protected boolean layoutValid;
    public Image tileImage;
    protected boolean tiled;

    public MessageView(ClientApp app, boolean tiled) {
        this.tileImage = null;
        this.scrollOffset = 0;
        this.tileOffset = 0;
        this.totalHeight = 0;
        this.lineCount = 0;
        this.firstIndex = 0;
        this.canvas = new MessageCanvas(this);
        this.pressedLine = null;
        this.client = app;
        this.lines = new TextLine[75];
        this.tiled = tiled;

        GridBagLayout gbag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        setLayout(gbag);

        gbc.insets = new Insets(1, 1, 1, 0);
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        canvas.setBackground(Color.white);
        gbag.setConstraints(canvas, gbc);
        add(canvas);

        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.VERTICAL;
        scrollBar = new CompatScrollbar(Scrollbar.VERTICAL);
        scrollBar.setLineIncrement(10);
        gbag.setConstraints(scrollBar, gbc);
        add(scrollBar);
    }

    public synchronized void addLine(TextLine line) {
        try {
            int offset = 0;
            int height = -1;
            for (int i = 0; i < lineCount; i++) {
                TextLine textLine = getLine(i);
                height += textLine.height;
            }
            if (height != totalHeight) {
                totalHeight = height;
            }
            // When the buffer is full, the oldest line's height leaves the total. If the view
            // still shows part of that line, the view first scrolls past it (in one step at speed
            // 4, otherwise in 4-pixel steps) and the offset restarts at 0. Otherwise scrollOffset
            // drops by that height, so the same text stays on screen.
            if (lineCount == lines.length) {
                offset = getLine(0).height;
                totalHeight -= offset;

                int excess = offset - scrollOffset;
                if (excess > 0) {
                    if (client.scrollSpeed == 4) {
                        scrollBy(-(excess));
                    } else {
                        // scroll up in 4-pixel increments ...
                        for (int i = 0; i < excess / 4; i++) {
                            scrollBy(-4);
                        }
                        if (excess % 4 != 0) scrollBy(-(excess % 4));
                    }
                    scrollOffset = 0;
                    offset = 0;
                }
                scrollOffset -= offset;
                this.firstIndex += 1;
            } else {
                lineCount += 1;
            }
            setLine(lineCount - 1, line);
            layoutLine(line, canvas.size().width - 12 - leftMargin,
                    getFontMetrics(client.theme.getTextFont()));

            int viewHeight = canvas.size().height;

            totalHeight += line.height;

            // If the view is hidden, or was not at the old bottom (the bar maximum minus the
            // height just removed), only the scrollbar range grows and the position is kept.
            if (!isShowing() || scrollOffset != (scrollBar.getMaximum() - offset)) {
                scrollBar.setValues(scrollOffset, viewHeight, 0, totalHeight - 1);
            } else {
                // excess is how far the content now reaches below the visible area. When it is
                // less than the new line's height, part of that line is already in view, so it is
                // drawn straight onto the canvas before any scrolling.
                int excess = totalHeight - scrollOffset - viewHeight - 1;
                if (excess < line.height) {
                    Graphics g = canvas.getGraphics();
                    if (g != null) {
                        int y = totalHeight - line.height - scrollOffset + 1;
                        drawLine(line, y, g);
                        g.dispose();
                    }
                }
                if (excess > 0) {
                    if (client.scrollSpeed == 4) {
                        scrollBy(-excess);
                    } else {
                        // scroll up in n-pixel increments ...
                        int inc = (int) (Math.ceil((double) excess / Math.pow(3.0, 4 - client.scrollSpeed)));
                        int n = excess / inc;
                        for (int i = 0; i < n; i++) {
                            if (i != 0) Thread.sleep(5);
                            scrollBy(-inc);
                        }
                        if (excess % inc != 0) {
                            scrollBy(-(excess % inc));
                        }
                    }
                }
                // Asking for totalHeight as the value puts the bar as far down as it accepts, and
                // scrollOffset then takes the value the bar kept.
                scrollBar.setValues(totalHeight, viewHeight, 0, totalHeight - 1);
                scrollOffset = scrollBar.getValue();
            }
        } catch (Exception ex) {
        }
    }

    public abstract void layoutLine(TextLine line, int width, FontMetrics fMetrics);

    protected abstract void drawLine(TextLine line, int y, Graphics g);

    public synchronized TextLine getLine(int i) {
        // Logical index 0 is the oldest line: with firstIndex 80, index 3 maps to slot 83 % 75 =
        // 8.
        return lines[(i + firstIndex) % lines.length];
    }

    public int getLineCount() {
        return lineCount;
    }

    private final void setLine(int i, TextLine line) {
        lines[(i + firstIndex) % lines.length] = line;
    }

    /**
     * Scroll up or down
     */
    public boolean handleEvent(Event evt) {
        switch (evt.id) {
            case Event.KEY_ACTION:
                // Keys only move the scrollbar, and scrollbar events arrive with the bar already
                // moved; both cases then reach the shared step below.
                switch (evt.key) {
                    case Event.HOME:
                        scrollBar.setValue(0);
                        break;
                    case Event.END:
                        scrollBar.setValue(scrollBar.getMaximum());
                        break;
                    case Event.PGUP:
                        scrollBar.setValue(scrollOffset - scrollBar.
                                getPageIncrement());
                        break;
                    case Event.PGDN:
                        scrollBar.setValue(scrollOffset + scrollBar.
                                getPageIncrement());
                        break;
                    case Event.UP:
                        scrollBar.setValue(scrollOffset - scrollBar.
                                getLineIncrement());
                        break;
                    case Event.DOWN:
                        scrollBar.setValue(scrollOffset + scrollBar.
                                getLineIncrement());
                        break;
                }
                break;
            case Event.SCROLL_LINE_UP:
            case Event.SCROLL_LINE_DOWN:
            case Event.SCROLL_PAGE_UP:
            case Event.SCROLL_PAGE_DOWN:
            case Event.SCROLL_ABSOLUTE:
                break;
            default:
                return super.handleEvent(evt);
        }
        // Passing scrollOffset minus the bar value to scrollBy brings the two into line: with
        // scrollOffset 100, DOWN sets the bar to 110, delta is -10, and scrollBy leaves
        // scrollOffset at 110.
        int delta = scrollOffset - scrollBar.getValue();
        if (delta != 0) {
            scrollBy(delta);
        }
        return true;
    }

    public void clear() {
        tileImage = null;
        scrollOffset = 0;
        tileOffset = 0;
        totalHeight = 0;
        lineCount = 0;
        firstIndex = 0;
        pressedLine = null;

        canvas.clearBuffer();
        layoutLines();
        canvas.repaint();
    }

    public synchronized TextLine lineAt(Event evt) {
        TextLine line;
        // Converts the event to content coordinates, then walks the lines, subtracting each height
        // until y falls inside one.
        int y = evt.y + scrollOffset;
        int x = evt.x - leftMargin;

        if (evt.x < leftMargin) {
            return null;
        }

        for (int i = 0; i < lineCount; i++) {
            line = getLine(i);
            if (y < line.height) {
                FontMetrics fMetrics = getFontMetrics(client.theme.getTextFont());
                int start = 0;
                line.hitIndex = -1;
                int h = fMetrics.getHeight();
                // Row index inside the line, after skipping 3 pixels plus the ascent. A pointer in
                // that top band, or below the last row, returns the line with hitIndex -1.
                // rowStarts needs rowCount + 1 entries, since each row ends at the next row's
                // start.
                y -= (3 + fMetrics.getAscent());
                int lineNum = y / h;

                if (y > 0 && lineNum < line.rowCount) {
                    for (start = line.rowStarts[
                            lineNum]; (start < line.rowStarts[lineNum + 1]) && (line.text.
                            charAt(start) == ' '); start++) {
                        ;
                    }
                    String str = line.text.substring(start, line.rowStarts[lineNum + 1]);
                    int min = 0, max = str.length();
                    int mid = (min + max) / 2;
                    // A pointer to the right of the row's full width also leaves hitIndex at -1.
                    if (x > fMetrics.stringWidth(str.substring(0, max))) {
                        return line;
                    }
                    // Binary search for the character under x. With 6-pixel characters in a
                    // 5-letter row and x at 14, mid goes 2, 3, then 2, so hitIndex is start + 2,
                    // the character that spans 12 to 18.
                    for (; max > min + 1;
                         mid = (min + max) / 2) {
                        if (fMetrics.stringWidth(str.substring(0, mid)) < x) {
                            min = mid;
                        } else {
                            max = mid;
                        }
                    }
                    line.hitIndex = start + mid;

                }
                return line;
            }
            y -= line.height;
        }
        return null;
    }

    public void paint(Graphics g) {
        Dimension size = size();

        if (client.theme.colorMode == 0) {
            g.setColor(Color.black);
            g.drawRect(0, 0, size.width, size.height - 1);
        }
    }

    public synchronized void layoutLines() {
        int viewHeight = canvas.size().height;
        // Remembers whether the view was at the bottom, so a relayout at a new width keeps it
        // there.
        boolean bottom = scrollBar.getValue() >= scrollBar.getMaximum();

        if (viewHeight < 0) {
            viewHeight = 0;
        }
        totalHeight = -1;
        if (lineCount == 0) {
            scrollOffset = 0;
            scrollBar.setValues(0, viewHeight, 0, 0);
        } else {
            TextLine line;
            int width = canvas.size().width - 12 - leftMargin;
            FontMetrics fMetrics = getFontMetrics(client.theme.getTextFont());
            for (int i = 0; i < lineCount; i++) {
                line = getLine(i);
                layoutLine(line, width, fMetrics);
                totalHeight += line.height;
            }
            scrollBar.setValues(bottom ?
                    totalHeight : scrollOffset, viewHeight, 0, totalHeight);
            scrollOffset = scrollBar.getValue();
        }
    }

    public void requestLayout() {
        // Because of this flag, the canvas relays out every line on its next paint.
        layoutValid = false;
        repaint();
        canvas.repaint();
    }

    public void removeLine(int lineNum) {
        // Shifts the later lines one place toward the front in ring order, then clears the freed
        // last slot.
        for (int i = lineNum; i < lineCount - 1; i++) {
            lines[(i + firstIndex) % lines.length] = lines[(i + 1 + firstIndex) % lines.length];
        }
        lines[(lineCount - 1 + firstIndex) % lines.length] = null;
        lineCount -= 1;
        canvas.clearBuffer();
        layoutLines();
        canvas.repaint();
    }

    public void resize(int w, int h) {
        canvas.resize(w - scrollBar.size().width, h);
    }

    public void resize(Dimension d) {
        resize(d.width, d.height);
    }

    public int getScrollBarWidth() {
        return scrollBar.size().width;
    }

    /**
     * A positive delta reveals earlier text by lowering scrollOffset. The canvas is painted at
     * once through paintLines instead of a queued repaint, so every step of a stepped scroll is
     * visible.
     */
    public synchronized void scrollBy(int delta) {
        Dimension viewSize = canvas.size();
        scrollOffset -= delta;
        tileOffset -= delta;
        Graphics g = canvas.getGraphics();
        canvas.paintLines(g, 0, viewSize.height);
        g.dispose();
    }

    public synchronized void scrollToEnd() {
        int maximum = scrollBar.getMaximum();
        int delta = maximum - scrollOffset;
        scrollBar.setValue(maximum);
        if (delta > 0) {
            if (client.scrollSpeed == 4) {
                scrollBy(-delta);
            } else {
                // Step size is delta / ln(delta) / 3, rounded up: delta 300 gives 18, so 16 steps
                // and then a final step of 12. For delta 1 the log is 0, the step becomes
                // Integer.MAX_VALUE, and a single 1-pixel step remains.
                int inc = (int) Math.
                        ceil((double) delta / Math.log((double) delta) / 3.0);
                for (int i = 0; i < delta / inc; i++) {
                    scrollBy(-inc);
                }
                if (delta % inc > 0) {
                    scrollBy(-(delta % inc));
                }
            }
        }
        // scrollOffset ends at the bar maximum, whatever the steps added up to.
        scrollOffset = maximum;
    }
}
