/*
 * Describes one column of a SortableRowPanel and paints that column's part of each row. It holds
 * the column's label, a size of at least 15 pixels, selection and hover flags, texts for the two
 * boolean states, and an optional value. drawCell picks a painter by the runtime type of the row
 * value: a Boolean gives a check mark, an Image is centred, and anything else is drawn as text
 * with an optional row icon and stars image taken from the CellStyle. The owner field links the
 * cell to its panel. Setters repaint through owner only once it is set, but imageUpdate,
 * paintValue and drawText need it set. The cell is its own ImageObserver, so images that are still
 * loading call back into imageUpdate.
 */
package chat.awt;

import chat.client.ClientApp;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public class Cell implements ImageObserver {
    
    /**
     * The label also serves as the value, so paintValue draws the label text.
     */
    public Cell(String label) {
        this(label, label);
    }

    /**
     * Starts unselected and unhovered at 50 by 50 pixels. The indent stays 0 and the two state
     * texts stay null until set.
     */
    public Cell(Object value, String label) {
        this.selected = false;
        this.hovered = false;
        this.width = 50;
        this.height = 50;
        this.label = label;
        this.value = value;
    }

    /**
     * Stores the offset passed to drawClippedText, then calls removeColumn on an attached owner
     * with this cell. A cell without an owner only keeps the value.
     */
    public void setIndent(int indent) {
        this.indent = indent;
        if (owner != null)
            owner.removeColumn(this);
    }

    /**
     * Once infoflags carry ALLBITS the image is fully loaded, so the owner's removeColumn is
     * called with this cell and returning false ends further callbacks. Partial updates return
     * true to keep them coming.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        if ((infoflags & ALLBITS) != 0)
        {
            owner.removeColumn(this);
            return false;
        }
        return true;
    }

    /**
     * Arguments come false text first, then true text, which is the reverse of the order textFor
     * reads them in.
     */
    public final void setTexts(String falseText, String trueText) {
        this.trueText = trueText;
        this.falseText = falseText;
    }

    /**
     * Returns null for a state whose text was never set.
     */
    public String textFor(boolean checked) {
        return checked ? trueText : falseText;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    /**
     * Clamps to a minimum of 15, so setSize(10) gives a 15 by 15 cell. Both repaint calls run
     * because width and height change together.
     */
    public final void setSize(int size) {
        if (size < 15)
            size = 15;
        height = size;
        width = size;
        if (owner != null) {
            owner.repaint();
            owner.repaintAll();
        }
    }

    /**
     * A width change uses the owner's repaint, while setHeight uses repaintAll.
     */
    public final void setWidth(int width) {
        this.width = width;
        if (owner != null) {
            owner.repaint();
        }
    }

    public final void setHeight(int height) {
        this.height = height;
        if (owner != null) {
            owner.repaintAll();
        }
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isHovered() {
        return hovered;
    }

    public final void setHovered(boolean hovered) {
        this.hovered = hovered;
    }

    public final String getLabel() {
        return label;
    }

    public final Object getValue() {
        return value;
    }

    public void paintValue(Graphics g, int padding, int w, int h, boolean active, boolean enabled) {
        if (value instanceof Image) {
            Image img = (Image) value;
            int imgH = img.getHeight(owner);
            int imgW = img.getWidth(owner);
            // A size of 0 or less means the image has not loaded yet. Example: with w 40, imgW 16
            // and padding 2, the image lands at x = 2 + 12 = 14.
            if (imgH > 0 && imgW > 0) {
                g.drawImage(img, padding + (w - imgW) / 2, (h - imgH) / 2, owner);
            } else {
                // Draws the unloaded image scaled to 1 by 1 at -1,-1, just off the visible area,
                // with the owner as observer.
                g.drawImage(img, -1, -1, 1, 1, owner);
            }
        } else if (value != null) {
            // White text on an active row, otherwise the owner's foreground. The text starts 7
            // pixels in and gets w - 12 pixels of width.
            g.setColor(active ? Color.white : owner.getForeground());
            SortableRowPanel.drawText(g, value.toString(), padding + 7, 0, w - 12, h, 0, false);
        }
    }

    /**
     * The default returns false, which makes ListCanvas post the event itself. Returning true
     * consumes the click.
     */
    public boolean handleClick(Event evt, PropertyHolder obj) {
        return false;
    }

    /**
     * Draws the cell content.
     */
    void drawCell(Graphics g, CellStyle style, Object value, int paddingLeft,
                  int y, int w, int h, boolean active)
    {
        // A null value draws nothing.
        if (value instanceof Boolean)
            drawCheck(g, style, ((Boolean) value).booleanValue(), paddingLeft,
                    y, w, h, active);
        else if (value instanceof Image)
            drawImage(g, style, (Image) value, paddingLeft, y, w, h, active);
        else if (value != null) {
            int x = paddingLeft + 5;
            int y2 = y + h / 2;
            // Only icon indices 1 to 4 are used, and only when ClientApp.rowIcons holds an image
            // there whose height is not 0. The icon sits 11 pixels left of x and 2 pixels above
            // the row bottom; for paddingLeft 10, x is 15 and the icon is drawn at 4.
            if (style.iconIndex > 0 && style.iconIndex < 5 && ClientApp.rowIcons[style.iconIndex] != null && ClientApp.rowIcons[style.iconIndex].getHeight(this) != 0)
                g.drawImage(ClientApp.rowIcons[style.iconIndex], x - 11, (y + h) - 2 - ClientApp.rowIcons[style.iconIndex].getHeight(this), this);
            // paddingLeft shifts 14 pixels whenever the stars lookup returns, even with null. If
            // the lookup or the Image cast throws, the exception is ignored and the text still
            // draws without the shift.
            if (style.stars != 0) {
                try {
                    Image temp = (Image) style.item.getValue("stars");
                    if (temp != null)
                        g.drawImage(temp, x - 2, y + (h - temp.getHeight(this)) / 2, this);
                    paddingLeft += 14;
                } catch (Exception e) {
                }
            }
            drawText(g, style, value.toString(), paddingLeft, y, w, h, active);
        }
    }

    /**
     * Draws a check.
     */
    void drawCheck(Graphics g, CellStyle style, boolean check, int paddingLeft,
                   int y, int w, int h, boolean active)
    {
        // False draws nothing. True draws two doubled strokes meeting at x2, y2: one running
        // up-left by 4 pixels and one up-right by 6 to 7. The mark is red when enabled and the
        // panel accent colour otherwise.
        if (check) {
            // For y 0, h 20, paddingLeft 0 and w 30, the vertex is at x 14, y 13.
            int y2 = y + h / 2 + 3;
            int x2 = paddingLeft + w / 2 - 1;
            if (style.enabled)
                g.setColor(Color.red);
            else
                g.setColor(SortableRowPanel.getAccentColor());
            g.drawLine(x2, y2, x2 - 4, y2 - 4);
            g.drawLine(x2, y2 - 1, x2 - 3, y2 - 4);
            g.drawLine(x2, y2, x2 + 6, y2 - 6);
            g.drawLine(x2, y2 - 1, x2 + 6, y2 - 7);
        }
    }

    /**
     * Draws some text.
     */
    void drawText(Graphics g, CellStyle style, String text, int paddingLeft,
                  int y, int w, int h, boolean active)
    {
        // The style font, or the owner's font when it is unset, supplies only family and size. The
        // style is then rebuilt from the bold and italic flags, so a bold base font with both
        // flags false is drawn plain.
        if (style.font == null)
            g.setFont(owner.getFont());
        else
            g.setFont(style.font);
        Font bufFont;
        if (style.bold && !style.italic)
            bufFont = new Font(g.getFont().getFamily(), Font.BOLD, g.getFont().getSize());
        else if (style.bold && style.italic)
            bufFont = new Font(g.getFont().getFamily(), Font.BOLD | Font.ITALIC, g.getFont().getSize());
        else if (style.italic)
            bufFont = new Font(g.getFont().getFamily(), Font.ITALIC, g.getFont().getSize());
        else
            bufFont = new Font(g.getFont().getFamily(), Font.PLAIN, g.getFont().getSize());
        g.setFont(bufFont);
        // Active rows use altTextColor and inactive rows textColor. Disabled styles fall back to
        // light gray or gray.
        if (active)
            g.setColor(style.enabled ? style.altTextColor : Color.lightGray);
        else
            g.setColor(style.enabled ? style.textColor : Color.gray);
        g.getFontMetrics().stringWidth(text);
        // Text starts 5 pixels past paddingLeft within w - 8 pixels. Indent, centring, stars and
        // icon index go to the panel's clipping helper.
        SortableRowPanel.drawClippedText(g, text, paddingLeft + 5, y,
                w - 8, h, indent, style.centered, style.stars, style.iconIndex);
    }

    /**
     * Draws an image.
     */
    void drawImage(Graphics g, CellStyle style, Image im, int paddingLeft,
                   int y, int w, int h, boolean active)
    {
        // A zero dimension means the image is still loading. The 1 by 1 draw at -1,-1 registers
        // this cell as observer so imageUpdate runs when loading completes.
        int height = im.getHeight(this);
        int width = im.getWidth(this);
        if (height != 0 && width != 0) {
            int x = paddingLeft + (w - width) / 2;
            int y2 = y + (h - height) / 2;
            // Drawn one pixel above the vertically centred position.
            g.drawImage(im, x, y2 - 1, this);
        } else {
            g.drawImage(im, -1, -1, 1, 1, this);
        }
    }

    protected boolean selected;
    protected boolean hovered;
    protected int width;
    protected int height;
    protected int indent;
    protected String label;
    protected String trueText;
    protected String falseText;
    protected Object value;
    /**
     * The panel used for repaints, fonts, colours and as image observer. Setters skip repainting
     * while it is null.
     */
    SortableRowPanel owner;
}
