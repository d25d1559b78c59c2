/*
 * Draws the message lines of its owning MessageView into an offscreen image and turns mouse input
 * into link actions, line clicks and drag scrolling. Before painting, it relays out the owner's
 * lines if invalidate cleared the owner's layoutValid flag. paintLines then fills the buffer, with
 * a tiled background when enabled, and draws only the lines that fall in the requested band
 * through owner.drawLine. Mouse handling calls owner.lineAt, which also sets the line's hitIndex,
 * and checks that index against the line's linkBounds pairs. A press is kept in owner.pressedLine
 * so that a release on the same line can post a click.
 */
package chat.client;

import chat.awt.ScrollCanvas;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.net.URL;

/**
 * The canvas in <code>MessageView</code> where the actual message lines are displayed.
 *
 * @see chat.client.MessageView
 */
/*package*/
class MessageCanvas extends ScrollCanvas {
    /**
     * Pointer y of the last press or drag, so each drag scrolls only by the movement since the
     * previous event.
     */
    private int pressY;
    private boolean trackMouse;
    /**
     * Lets repeated moves over a link skip setting the hand cursor again once it is showing.
     */
    private boolean cursorOnLink;
    /**
     * Offscreen image and its graphics, rebuilt whenever the canvas size no longer matches
     * bufferWidth by bufferHeight.
     */
    private Image buffer;
    private Graphics bufferGraphics;
    private int bufferHeight;
    private int bufferWidth;

    private final MessageView owner;

    /**
     * If trackMouse is true, this instance will monitor the mouse's position within the
     * canvas in order to change the shape of the cursor if it is over a link.  Set to
     * false to disable this behavior.
     */
    MessageCanvas(MessageView owner) {
        this.owner = owner;
        this.pressY = 0;
        this.trackMouse = true;
        this.cursorOnLink = false;
        this.buffer = null;
        this.bufferGraphics = null;
        this.bufferHeight = 0;
        this.bufferWidth = 0;
    }

    public boolean handleEvent(java.awt.Event evt) {
        switch (evt.id) {
            case Event.MOUSE_MOVE:
                if (trackMouse) {
                    boolean linkFound = false;
                    // lineAt leaves hitIndex at -1 when the pointer is off the text, so only a
                    // character index inside some inclusive [start, end] pair of linkBounds counts
                    // as a link.
                    TextLine pressedLine = owner.lineAt(evt);
                    if (pressedLine != null && pressedLine.hitIndex != -1) {
                        for (int i = 0; i < pressedLine.linkCount; i++) {
                            if (pressedLine.hitIndex >= pressedLine.linkBounds[
                                    2 * i] &&
                                pressedLine.hitIndex <= pressedLine.linkBounds[
                                                2 * i + 1]) {
                                linkFound = true;
                                break;
                            }
                        }
                    }
                    try {
                        if (linkFound && !cursorOnLink) {
                            cursorOnLink = true;
                            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                        } else if (!linkFound) {
                            cursorOnLink = false;
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                    } catch (Throwable e) {
                        // If the cursor cannot be set, tracking is turned off for good, so later
                        // moves skip this work.
                        trackMouse = false;
                    }
                }
                break;
            case Event.ACTION_EVENT:
                if (!(evt.arg instanceof TextLine)) {
                }
                break;

            case Event.MOUSE_DOWN:
                requestFocus();
                pressY = evt.y;
                TextLine pressedLine = owner.lineAt(evt);
                if (pressedLine != null && pressedLine.hitIndex != -1) {
                    for (int i = 0; i < pressedLine.linkCount; i++) {
                        if (pressedLine.hitIndex >= pressedLine.linkBounds[
                                2 * i] &&
                            pressedLine.hitIndex <= pressedLine.linkBounds[
                                            2 * i + 1]) {
                            String link = pressedLine.text
                                    .substring(pressedLine.linkBounds[
                                               2 * i],
                                               pressedLine.linkBounds[
                                               2 * i + 1]);

                            String lnk = link.toLowerCase();
                            int atSign = link.indexOf('@');
                            int dot = link.indexOf("://");

                            // don't add mailto: if it's an http link
                            if (atSign > 0 && dot == -1 &&
                                lnk.indexOf(
                                        "mailto:") == -1) {
                                link = "mailto:" + link;
                            }
                            try {
                                // The URL event targets the owner. If the text is not a valid URL,
                                // the constructor throws and nothing is posted. The press is still
                                // recorded, so a release on the same line also posts a TextLine
                                // click.
                                postEvent(new Event(owner,
                                        evt.when,
                                        Event.ACTION_EVENT,
                                        evt.x, evt.y, evt.key,
                                        evt.modifiers,
                                        new URL(link)));
                            } catch (Exception e) {
                            }
                            break;
                        }
                    }
                }
                owner.pressedLine = pressedLine;
                return true;

            case Event.MOUSE_UP:
                pressedLine = owner.lineAt(evt);
                if (pressedLine != null && pressedLine == owner.pressedLine) {
                    // A click needs a press and a release on the same line with no drag between
                    // them, because MOUSE_DRAG clears owner.pressedLine.
                    postEvent(new Event(this, evt.when, Event.ACTION_EVENT,
                                        evt.x, evt.y, evt.key,
                                        evt.modifiers, pressedLine));
                    owner.pressedLine = null;
                }
                return true;

            case Event.MOUSE_DRAG:

                // Dragging cancels any pending click. The content follows the pointer: with
                // scrollOffset 200, a drag of 15 pixels downward asks for an offset of 185.
                owner.pressedLine = null;

                // Fake dragging scroll bar
                int y = owner.scrollOffset - (evt.y - pressY);

                owner.scrollBar.setValue(y);
                // The gap between scrollOffset and the value the scrollbar actually took goes
                // through scrollBy, which leaves scrollOffset equal to the bar's value.
                int delta = owner.scrollOffset - owner.scrollBar.
                            getValue();
                if (delta != 0) {
                    owner.scrollBy(delta);
                }
                pressY = evt.y;
                return true;
        }
        return super.handleEvent(evt);
    }

    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
        // Once the image is fully loaded, the strip from x 6 to x 30 is repainted at full height,
        // and returning false stops further updates for that image.
        if ((flags & ALLBITS) != 0) {
            repaint(6, 0, 24, size().height);
            return false;
        }
        return true;
    }

    public synchronized void invalidate() {
        super.invalidate();
        // Makes the next paint call the owner's layoutLines before drawing.
        owner.layoutValid = false;
    }

    public void paint(Graphics g) {
        if (!owner.layoutValid) {
            owner.layoutLines();
            owner.layoutValid = true;
        }
        paintLines(g, 0, size().height);
    }

    public void paintLines(Graphics g, int yOffset, int height) {
        // A size change discards the old buffer; clearBuffer forces the same by setting it to
        // null.
        if (buffer == null || size().height != bufferHeight ||
            size().width != bufferWidth) {
            bufferHeight = size().height;
            bufferWidth = size().width;
            buffer = createImage(bufferWidth, bufferHeight);
            bufferGraphics = buffer.getGraphics();
        }
        if (owner.tiled) {
            if (owner.tileImage == null) {
                owner.tileImage = owner.client.theme.getBackgroundImage();
            }
            if (owner.tileImage != null) {
                Dimension sz = size();
                Insets ins = owner.insets();
                // The tiled area is the inner size plus 30 pixels in each direction, so the copies
                // overshoot the edges. When the theme scales the background, the tile is stretched
                // to that width and keeps its proportions: a 200×100 image with w 600 becomes
                // 600×300.
                int w = sz.width - ins.right - ins.left + 30,
                        h = sz.height - ins.bottom - ins.top + 30,
                        w2 = owner.tileImage.getWidth(null),
                        h2 = owner.tileImage.getHeight(null);
                if (owner.client.theme.isBackgroundScaled()) {
                    h2 = h2 * w / w2;
                    w2 = w;
                }
                // tileOffset grows as the view scrolls down; taking off whole tile heights brings
                // it below h2. With h2 100 and tileOffset 250, the tile is drawn at -50 and again
                // at 50, giving one seamless tile-high block at the top left.
                int y = owner.tileOffset;
                while (y >= h2) {
                    y -= h2;
                }
                bufferGraphics.clearRect(0, -y, w2, h2 - y);
                bufferGraphics.drawImage(owner.tileImage, 0, -y, w2, h2, null);
                bufferGraphics.drawImage(owner.tileImage, 0, h2 - y, w2, h2, null);
                // That top-left block is then copied across a grid, skipping cell 0,0, until it
                // covers w by h.
                for (int i = 0;
                             i <= w / w2;
                                     i++) {
                    for (int j = 0; j <= h / h2; j++) {
                        if (i + j > 0) {
                            bufferGraphics.copyArea(0, 0, w2, h2, i * w2,
                                                    j * h2);
                        }
                    }
                }
            } else {
                // In tiled mode with no image available, the buffer is simply cleared.
                bufferGraphics.clearRect(0, 0, bufferWidth, bufferHeight);
            }
        }

        // Lines are stacked from -scrollOffset. A line is drawn only if its bottom reaches
        // yOffset, and the loop stops once the next top passes yOffset + height. With scrollOffset
        // 120 and 50-pixel lines, the first two lines are skipped and the third is drawn at y -20.
        int pos = -owner.scrollOffset;
        for (int i = 0; i < owner.getLineCount(); i++) {
            TextLine line = owner.getLine(i);
            if (pos + line.height >= yOffset) {
                owner.drawLine(line, pos,
                                    bufferGraphics);
            }
            pos += line.height;
            if (pos >= (yOffset + height)) {
                break;
            }
        }
        g.drawImage(buffer, 0, 0, null);
    }

    /**
     * Paints without clearing the canvas first - the background is handled by <code>paint</code>
     */
    public final void update(Graphics g) {
        // Leaving out the default background clear keeps the full-size buffer copy from
        // flickering.
        paint(g);
    }

    public void clearBuffer() {
        buffer = null;
        repaint();
    }
}
