/*
 * Holds the display settings for one cell in a sortable row panel: its item, colours, font,
 * alignment, star count, icon and style.
 */
package chat.awt;

import java.awt.Color;
import java.awt.Font;

class CellStyle {

    /**
     * Defaults are black on pale gray and plain and left-aligned, with no stars; the font stays
     * null until set.
     */
    CellStyle(SortableRowPanel owner, PropertyHolder pr) {
        this.owner = owner;
        textColor = Color.black;
        altTextColor = Color.white;
        backgroundColor = ColorChoice.paleGray;
        enabled = true;
        centered = false;
        item = pr;
        stars = 0;
        iconIndex = 0;
        bold = false;
        italic = false;
    }

    PropertyHolder item;
    Font font;
    Color textColor;
    Color altTextColor;
    Color backgroundColor;
    boolean enabled;
    boolean centered;
    private final SortableRowPanel owner;
    int stars;
    int iconIndex;
    boolean bold;
    boolean italic;
}
