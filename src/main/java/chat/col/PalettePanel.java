/*
 * Shows a grid of 64 fixed colors for the HSB chooser's swatch card and feeds a clicked color back
 * into the chooser. Each swatch is a small AWT panel that paints a Swing border itself and swaps
 * between unselected, hover and selected borders. A table keyed by Color lets setColor find the
 * swatch for an exact color. Releasing the mouse over a swatch selects it, stores its color in the
 * chooser and calls updateChooser, so the chooser's square, slider, fields and preview follow.
 */
package chat.col;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

public class PalettePanel extends Panel {
    protected Border unselectedBorder;
    protected Border selectedBorder;
    protected Border activeBorder;

    /**
     * Maps each swatch Color to its pane; Color compares by RGB value, so any equal Color finds
     * the pane.
     */
    protected Hashtable paneTable;

    /**
     * The swatch currently drawn as selected, or null until a color has matched.
     */
    protected ColorPane colorPane;
    private final HsbChooserPanel chooser;

    public PalettePanel(final HsbChooserPanel chooser, final Color unselectedColor)
    {
        this.chooser = chooser;

        final Panel panelForColorPanes = new Panel();

        // The borders below take their matte color from this background, so it must be set before
        // they are built.
        setBackground(new Color(238, 238, 238));
        unselectedBorder = new CompoundBorder(
            new MatteBorder(1, 1, 1, 1, getBackground()),
            new BevelBorder(BevelBorder.LOWERED, Color.white, Color.gray)
            );
        selectedBorder = new CompoundBorder(
            new MatteBorder(1, 1, 1, 1, Color.red),
            new MatteBorder(1, 1, 1, 1, getBackground()));
        activeBorder = new CompoundBorder(
            new MatteBorder(1, 1, 1, 1, Color.blue),
            new MatteBorder(1, 1, 1, 1, getBackground()));

        panelForColorPanes.setLayout(new GridLayout(8, 8));
        new ColorPreview(20);
        add(panelForColorPanes);

        paneTable = new Hashtable();

        // 4 levels per channel give the 64 swatches of the 8x8 grid
        final int[] values = {0, 128, 192, 255 };
        // Blue is the innermost loop, so blue changes fastest along each row of eight, green
        // changes every four cells and red every two rows.
        for (int r = 0; r < values.length; r++) {
            for (int g = 0; g < values.length; g++) {
                for (int b = 0; b < values.length; b++) {
                    final Color color = new Color(values[r], values[g], values[b]);
                    final ColorPane pane = new ColorPane(color);
                    panelForColorPanes.add(pane);
                    paneTable.put(color, pane);
                }
            }
        }

        // Marks the chooser's starting color if it is one of the swatches.
        setColor(chooser.getColorFromModel());
    }

    /**
     * Draws a one-pixel blue outline, w by h, starting at (x, y), as four filled strips, then
     * restores the translation and color.
     */
    public void  paintFrame(final Graphics g, final int x, final int y, final int w, final int h) {
        final Insets insets = new Insets(1, 1, 1 , 1);
        final Color oldColor = g.getColor();

        g.translate(x, y);
        g.setColor(Color.blue);
        g.fillRect(0, 0, w - insets.right, insets.top);
        g.fillRect(0, insets.top, insets.left, h - insets.top);
        g.fillRect(insets.left, h - insets.bottom, w - insets.left, insets.bottom);
        g.fillRect(w - insets.right, 0, insets.right, h - insets.bottom);

        g.translate(-x, -y);
        g.setColor(oldColor);
    }

    public void paint(final Graphics g) {
        final Dimension size = size();

        // The outline starts at (1, 1) and spans width-1 by height-1, so its right and bottom
        // edges land on the last pixel column and row.
        paintFrame(g, 1, 1, size.width - 1, size.height - 1);
    }

    public Insets insets() {
        return new Insets(1, 1, 1, 1);
    }

    public void setColor(final Color color) {
        // Only colors that exactly match a swatch get selected.
        final Object pane = paneTable.get(color);

        if (pane == null) return;

        // The old selection is cleared only once a match is found, so an unmatched color leaves
        // the previous swatch marked.
        if (colorPane != null) {
            colorPane.setSelected(false);
        }

        colorPane = (ColorPane) pane;
        colorPane.setSelected(true);
    }

    class ColorPane extends Panel implements MouseListener {
        protected Color color;
        protected boolean isSelected;
        Border  border;
        public ColorPane(final Color color) {
            this.color = color;
            setBorder( unselectedBorder);
            setBackground(color);
            addMouseListener(this);
        }
        /**
         * Paints the border over the whole pane; the pane's own background supplies the swatch
         * color.
         */
        protected void paintBorder(final Graphics g) {
            final Border border = getBorder();
            if (border != null) {
                border.paintBorder(this, g, 0, 0, size().width, size().height);
            }
        }
        public Border getBorder() { return border; }

        public Insets getInsets() {
            if (border != null) {
                return border.getBorderInsets(this);
            } else {
                return super.getInsets();
            }
        }

        /**
         * With an AbstractBorder, the passed-in object is filled and returned; with no border, it
         * is zeroed, and a new one is allocated if null was passed.
         */
        public Insets getInsets(final Insets insets) {
            Insets localInsets = insets;
            if (localInsets == null) localInsets = new Insets(0, 0, 0 , 0);

            if (border != null) {
                if (border instanceof AbstractBorder) {
                    return ((AbstractBorder)border).getBorderInsets(this, localInsets);
                } else {
                    return border.getBorderInsets(this);
                }
            } else {
                localInsets.bottom = 0;
                localInsets.right = 0;
                localInsets.top = 0;
                localInsets.left = 0;
                return localInsets;
            }
        }

        /**
         * Layout is invalidated only when the insets change or a border is added or removed, while
         * any different border triggers a repaint.
         */
        public void setBorder(final Border border) {
            final Border oldBorder = this.border;
            this.border = border;
            if (border != oldBorder) {
                if ((border == null) || (oldBorder == null) ||
                    !(border.getBorderInsets(this).equals(oldBorder.getBorderInsets(this)))) {
                    invalidate();
                }
                repaint();
            }
        }

        public Dimension getPreferredSize() { return new Dimension(20, 20); }
        public Dimension getMaximumSize() { return getPreferredSize(); }
        public Dimension getMinimumSize() { return getPreferredSize(); }
        public Color getColor() { return color; }
        public void paint(final Graphics g) {
            paintBorder(g);
        }

        public void setSelected(final boolean isSelected) {
            this.isSelected = isSelected;
            if (this.isSelected) {
                setBorder( selectedBorder);
            } else {
                setBorder( unselectedBorder);
            }
        }
        public boolean isSelected() { return isSelected; }

        public void mousePressed(final MouseEvent e) {
        }

        public void mouseClicked(final MouseEvent e) {
        }

        /**
         * A release selects this swatch, writes its color into the chooser and refreshes the
         * chooser's views, since setCurrentColor alone does not update them.
         */
        public void mouseReleased(final MouseEvent e) {
            setColor(color);
            chooser.setCurrentColor(color);
            chooser.updateChooser();
        }

        /**
         * Hover shows the blue border even on the selected swatch; leaving restores the red or
         * plain border according to isSelected.
         */
        public void mouseEntered(final MouseEvent e) {
            setBorder( activeBorder);
        }

        public void mouseExited(final MouseEvent e) {
            setBorder( isSelected ? selectedBorder : unselectedBorder );
        }
    }
}
