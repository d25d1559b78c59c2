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
  Image img1;
  Image img;

  Graphics g2 = null;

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
    if (img == null) {
      img = createImage(this.size().width, this.size().height);
      g2 = img.getGraphics();
    }

    int cwidth = Math.min(this.size().height, 150);
    int cheight = Math.min(this.size().height, 150);
    Rectangle bounds = new Rectangle(0, 0, cwidth, cheight);

    g2.drawImage(img1, 0, 0, this);

    g2.setColor(Color.white);

    g2.drawOval(
     picker.ps.x-4, picker.ps.y-4,
     8, 8
    );

    g.drawImage(img, 0, 0, this);
  }
}
