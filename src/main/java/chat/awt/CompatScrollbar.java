/*
 * A Scrollbar whose getMaximum reports the range less the visible amount on either kind of
 * toolkit; setValues adjusts to match and sets the page step.
 */
package chat.awt;

import java.awt.Scrollbar;

public class CompatScrollbar extends Scrollbar {
    // True where the toolkit does not limit the value to maximum minus visible.
    private static final boolean inverted = (new Scrollbar(Scrollbar.VERTICAL, 100, 50, 0, 100).getValue() == 100);

    public CompatScrollbar(int type) {
        super(type);
    }

    public void setValues(int value, int visible, int minimum, int maximum) {
        if (inverted)
            maximum -= visible;
        int page = visible - getLineIncrement();
        if (page < 1)
            page = 1;
        setPageIncrement(page);
        super.setValues(value, visible, minimum, maximum);
    }

    public void setValue(int value) {
        // Uses the stored maximum, not getMaximum, so the range stays unchanged.
        super.setValues(value, getVisible(), getMinimum(), super.getMaximum());
    }

    public int getMaximum() {
        int max = super.getMaximum();
        if (!inverted) {
            int visible = getVisible();
            // Stored maximum 100 with visible 30 reports 70.
            if (max > visible)
                return max - visible;
            return 0;
        } else {
            return max;
        }
    }
}
