/*
 * Draws a small beveled swatch in its own background colour, composing it in an offscreen image
 * and then copying that to the screen. The default update is replaced by an empty one, so drawing
 * happens only through paint.
 */
package chat.col;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class ColorPreview extends Panel
{ 
  int w;
  Image offscreenImage;
  Graphics offscreenGraphics;

  Color c2;

  /**
   * Creates a new bevel panel.
   */

  public ColorPreview(int size)
  {
    // Both sides take the given size, but minimumSize and preferredSize still report 25 by 25 to
    // layout managers.
    w = size;
    this.setSize(new Dimension(size, size));
  }

  /**
   * Paints the bevel panel.
   *
   * @param g graphics object specifying where to paint
   */

  public void paint(Graphics g)
  {
    if (isShowing()) {

      // The offscreen image is made once, at the size the panel has on its first visible paint.
      if (offscreenImage == null) {
        offscreenImage = createImage(size().width, size().height);
        offscreenGraphics = offscreenImage.getGraphics();
      }

      Dimension d = size();
      int ax = d.width - 1;
      int ay = d.height - 1;

      Color baseColor = getBackground();
      Color brightColor = baseColor.brighter();
      Color darkColor = baseColor.darker().darker();

      // Two outer rings in the parent's background blend the edges into the surroundings before
      // the interior is filled. For a 25-pixel panel ax is 24, so the fill covers 2 to 21.
      Container p = getParent();
      offscreenGraphics.setColor(p.getBackground());
      offscreenGraphics.drawRect(0, 0, ax, ay);
      offscreenGraphics.drawRect(1, 1, ax-2, ay-2);

      offscreenGraphics.setColor(getBackground());
      offscreenGraphics.fillRect(2, 2, ax-4, ay-4);

      int ax2 = ax-1;
      int ay2 = ay-1;

      // A gray outline with clipped corners is traced from ax2 and ay2, one pixel in from the
      // right and bottom edges.
      offscreenGraphics.setColor(Color.gray);
      offscreenGraphics.drawLine(3, 0, ax2-2, 0);
      offscreenGraphics.drawLine(ax2-1, 1, ax2, 2);
      offscreenGraphics.drawLine(ax2, 3, ax2, ay2-2);
      offscreenGraphics.drawLine(ax2-1, ay2-1, ax2-2, ay2);
      offscreenGraphics.drawLine(ax2-3, ay2, 2, ay2);
      offscreenGraphics.drawLine(1, ay2-1, 0, ay2-2);
      offscreenGraphics.drawLine(0, ay2-3, 0, 2);
      offscreenGraphics.drawLine(1, 1, 2, 0);

      // Inner lines in the base colour sit just inside the gray outline.
      offscreenGraphics.setColor(baseColor);
      offscreenGraphics.drawLine(1, ay2-2, 1, 2);
      offscreenGraphics.drawLine(2, 1, ax2-2, 1);
      offscreenGraphics.drawLine(2, ay2-3, 2, 2);
      offscreenGraphics.drawLine(3, 2, ax2-2, 2);
      offscreenGraphics.drawLine(2, ay2-1, ax2-2, ay2-1);
      offscreenGraphics.drawLine(ax2-1, ay2-2, ax2-1, 2);
      offscreenGraphics.drawLine(2, ay2-2, ax2-2, ay2-2);
      offscreenGraphics.drawLine(ax2-2, ay2-3, ax2-2, 3);

      g.drawImage(offscreenImage, 0, 0, this);

    }
  }

  public Dimension minimumSize()
  {
    return new Dimension(25, 25);
  }

  public Dimension preferredSize()
  {
    return minimumSize();
  }

  public void update(Graphics g)
  {
  }

  /**
   * Draws one line per colour, starting with the last array entry, and shifts each line one more
   * pixel: direction 5 moves up, 1 down, 3 left and 7 right. With three colours, direction 1 and a
   * line from (0, 10) to (20, 10), the lines land at y 10, 11 and 12 in colours 2, 1 and 0.
   */
  private static void drawColors(Color[] color, Graphics g, int sx, int sy, int ex, int ey, int direction)
  {
    for (int count=0; count < color.length; count++) {

      g.setColor(color[color.length-count-1]);
      if (direction == 5) {
        g.drawLine(sx, sy-count, ex, ey-count);
      }
      else if (direction == 1) {
        g.drawLine(sx, sy+count, ex, ey+count);
      }
      else if (direction == 3) {
        g.drawLine(sx-count, sy, ex-count, ey);
      }
      else if (direction == 7) {
        g.drawLine(sx+count, sy, ex+count, ey);
      }

    }
  }
}
