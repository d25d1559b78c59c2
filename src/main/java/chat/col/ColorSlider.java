/*
 * A vertical slider for one HSB component of an HsbChooserPanel. It paints paletteImage at (8, 5)
 * with a triangle and a line marking sliderValue, double-buffered. A press or drag turns the y
 * position into a value from 0 to 1. That value goes to the picker's updateHSB in place of the
 * component that currentMode selects, and the other two come from the picker's model.
 */
package chat.col;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Observable;

class ColorSlider extends Canvas
{
  public Rectangle box;
  public Image paletteImage;
  public Graphics offGraphics = null;
  Dimension offDimension;
  private int type;
  Image offImage;

  public float sliderValue;
  public static final int HUE = 1;
  public static final int SATURATION = 2;
  public static final int BRIGHTNESS = 3;

  int max=100;
  int min=0;

  /**
   * When false, the top of the slider is 1 and the bottom 0; when true the direction flips.
   */
  boolean inverted = false;

  private HsbChooserPanel picker;

  public ColorSlider(HsbChooserPanel cp)
  {
    picker = cp;
  }

  /**
   * Only y counts: it is clamped to 0..height-1 and scaled to a whole step of max. For height 160
   * and y 40, 40/159 times 100 rounds to 25, which flips to 75 and returns 0.75. A height of 1
   * makes mx equal mn, and the equality test then sets percent to 0 instead of dividing by zero.
   */
  public float valueAt(int x, int y)
  {
    int pos = (int)((float)y / (float)(max / size().height));
    int pos2 = size().height;

    int value = y;
    int mn = 0;
    int mx = size().height-1;

    value=Math.min(Math.max(value,mn),mx);

    double percent= (mn == value) ? 0.0 : ((double)value - mn) / (mx - mn);
    int scaled = (int)Math.round(percent * max);
    if (!inverted) scaled = max - scaled;

    float k = (float)scaled/(float)max;

    repaint();
    return k;
  }

  public void setSliderValue(float val)
  {
    sliderValue = val;
    repaint();
  }

  public void update(Observable obj, Object o)
  {
    repaint();
  }

  /**
   * Both painting paths run through one synchronized update, so only one thread draws into the
   * offscreen buffer at a time.
   */
  public synchronized void paint(Graphics g)
  {
    update(g);
  }

  public synchronized void update(Graphics g)
  {
    Dimension d = size();

    // The buffer is rebuilt whenever the size changes, but box stays at 8, 5, 15 by 150 at any
    // size.
    if (offGraphics==null || d.width!=offDimension.width || d.height!=offDimension.height) {

      offDimension = d;

      offImage = createImage(d.width,d.height);
      offGraphics = offImage.getGraphics();

      box = new Rectangle(8,5,15,150);
    }

    offGraphics.setColor(getBackground());
    offGraphics.fillRect(0,0,d.width,d.height);
    offGraphics.setColor(Color.black);
    offGraphics.drawImage(paletteImage,8,5,this);

    int y; // y coordinate
    // Maps sliderValue back to a pixel row; for 0.75, not inverted, y is 5 + (int)(150 × 0.25) =
    // 42.
    if (inverted) y=box.y+(int)(box.height*(sliderValue));
    else y=box.y+(int)(box.height*(1.0-sliderValue));

    offGraphics.setColor(Color.blue);

    int xPoints[] = new int[3];
    int yPoints[] = new int[3];
    xPoints[0] = -3;
    xPoints[1] = 3;
    xPoints[2] = -3;
    yPoints[0] = -12;
    yPoints[1] = -9;
    yPoints[2] = -6;
    int s = 4;
    // box.x / 2 is 4, which cancels s, so the triangle's tip sits on y.
    int arrowY = y - s + (box.x / 2);

    Polygon poly = new Polygon();
    poly.addPoint(0, arrowY-8);
    poly.addPoint(8, arrowY);
    poly.addPoint(0, arrowY+8);

    offGraphics.setColor(Color.black);
    offGraphics.fillPolygon(poly);
    offGraphics.setColor(Color.pink);
    offGraphics.drawPolygon(poly);

    offGraphics.setColor(Color.pink);
    offGraphics.drawLine(
     box.x, y,
     box.x+box.width-1, y
    );

    g.drawImage(offImage,0,0,this);
  }

  public boolean mouseDown(Event ev, int x, int y)
  {
    float val = valueAt(x,y);
    float values[] = picker.getHSBColorFromModel();

    switch (picker.currentMode) {

      case 0:

        picker.updateHSB(val,values[1],values[2]);
        break;

      case 1:

        picker.updateHSB(values[0],val,values[2]);
        break;

      case 2:

        picker.updateHSB(values[0],values[1],val);
        break;
    }

    // Returning false leaves the event unhandled, so AWT passes it on to the container.
    return false;
  }

  public boolean mouseDrag(Event ev, int x, int y)
  {
    int w=size().width;
    int h=size().height;

    // Clamping keeps drags outside the canvas pinned to the nearest edge value.
    if (x >=w) x=w-1;
    if (y >=h) y=h-1;
    if (x < 0) x=0;
    if (y < 0) y=0;

    float val = valueAt(x,y);
    float values[] = picker.getHSBColorFromModel();

    switch (picker.currentMode) {

      case 0:

        picker.updateHSB(val,values[1],values[2]);
        break;

      case 1:

        picker.updateHSB(values[0],val,values[2]);
        break;

      case 2:

        picker.updateHSB(values[0],values[1],val);
        break;

    }

    return false;
  }

  public Dimension preferredSize()
  {
    return new Dimension(25,160);
  }

  public Dimension minimumSize()
  {
    return new Dimension(20,20);
  }
}
