package chat.border;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

public interface BorderPainter {

    /**
     * Paint the border of the object.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h);

    /**
     * Returns the translation of the inside of the border.
     */
    public Insets getBorderInsets(Component c);

    /**
     * Returns true if the border is opaque.
     */
    public boolean isBorderOpaque();
}
