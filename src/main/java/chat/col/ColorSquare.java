/*
 * Shows the picker's palette image with a white ring at picker.paletteSelection. A press or drag
 * looks up the HSB value at that point through picker.mainPalette and hands it to
 * picker.updateHSB.
 */
package chat.col;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;

class ColorSquare extends Panel
{
  Image paletteImage;
  Image offscreenImage;

  Graphics offscreenGraphics = null;

  private HsbChooserPanel picker;

  public ColorSquare(HsbChooserPanel cp)
  {
    picker = cp;
  }

  public boolean mouseDown(Event ev, int x, int y)
  {
    float[] f = new float[3];

    picker.mainPalette.getHSBForLocation(x, y, f);
    picker.updateHSB(f[0], f[1], f[2]);

    return false;
  }

  public boolean mouseDrag(Event ev, int x, int y)
  {
    int w=size().width;
    int h=size().height;

    // Drags past the far edges are held at the width or height, and drags below zero are held at
    // 0.
    if (x>=w) x=w;
    if (y>=h) y=h;
    if (x<0) x=0;
    if (y<0) y=0;

    float[] f = new float[3];

    picker.mainPalette.getHSBForLocation(x, y, f);
    picker.updateHSB(f[0], f[1], f[2]);

    return false;
  }

  public Dimension preferredSize()
  {
    return new Dimension(150, 150);
  }

  public Dimension minimumSize()
  {
    return new Dimension(150, 150);
  }

  public synchronized void paint(Graphics g)
  {
    update(g);
  }

  public synchronized void update(Graphics g)
  {
    // The buffer is created once, at the first painted size, and each update draws the palette
    // over it without clearing.
    if (offscreenImage == null) {
      offscreenImage = createImage(this.size().width, this.size().height);
      offscreenGraphics = offscreenImage.getGraphics();
    }

    int cwidth = Math.min(this.size().height, 150);
    int cheight = Math.min(this.size().height, 150);
    Rectangle bounds = new Rectangle(0, 0, cwidth, cheight);

    offscreenGraphics.drawImage(paletteImage, 0, 0, this);

    offscreenGraphics.setColor(Color.white);

    // The 8-pixel ring is centred on the selection point.
    offscreenGraphics.drawOval(
     picker.paletteSelection.x-4, picker.paletteSelection.y-4,
     8, 8
    );

    g.drawImage(offscreenImage, 0, 0, this);
  }
}
