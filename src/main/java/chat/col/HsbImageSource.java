package chat.col;

import java.awt.Color;
import java.awt.image.ImageConsumer;

/**
 * Produces the chooser's palette images. A square type varies two components across x and y and
 * holds the third; a slider type varies one along y.
 */
class HsbImageSource extends SyntheticImage
{
  protected float h = 0.0f;
  protected float s = 0.0f;
  protected float b = 0.0f;
  protected float [] hsb = new float[3];
  protected boolean isDirty = true;
  protected int cachedY;
  protected int cachedColor;

  protected int type;

  protected static final int HSQUARE = 0;
  protected static final int SSQUARE = 1;
  protected static final int BSQUARE = 2;
  protected static final int HSLIDER = 3;
  protected static final int SSLIDER = 4;
  protected static final int BSLIDER = 5;

  /**
   * Constructs a new image source depending on the
   * specified type of image to draw.
   *
   * @param type type of image
   * @param w width
   * @param h height
   * @param hue hue value (from 0 to 1)
   * @param saturation saturation value (from 0 to 1)
   * @param brightness brightness value (from 0 to 1)
   */

  protected HsbImageSource(int type, int w, int h, float hue, float saturation, float brightness)
  {
    super(w, h);
    setValues(type, hue, saturation, brightness);
  }

  /**
   * Sets the type of image to generate and the hue,
   * saturation, and brightness from which to generate
   * the image.
   *
   * @param type type of image
   * @param hue hue value (from 0 to 1)
   * @param saturation saturation value (from 0 to 1)
   * @param brightness brightness value (from 0 to 1)
   */

  public void setValues(int type, float hue, float saturation, float brightness)
  {
    this.type = type;
    // -1 matches no row, so the first row after a change is computed afresh.
    cachedY = -1;
    cachedColor = 0;

    setHue(hue);
    setSaturation(saturation);
    setBrightness(brightness);
  }

  /**
   * Sets the hue for the image.
   *
   * @param value hue value (from 0 to 1)
   */

  public final void setHue(float value)
  {
    h = value;
  }

  /**
   * Sets the saturation for the image.
   *
   * @param value saturation value (from 0 to 1)
   */

  public final void setSaturation(float value)
  {
    s = value;
  }

  /**
   * Sets the brightness for the image.
   *
   * @param value brightness value (from 0 to 1)
   */

  public final void setBrightness(float value)
  {
    b = value;
  }

  /**
   * Returns the current hue for the image.
   *
   * @return hue value
   */

  public final float getHue()
  {
    return h;
  }

  /**
   * Returns the current saturation for the image.
   *
   * @return saturation value
   */

  public final float getSaturation()
  {
    return s;
  }

  /**
   * Returns the current brightness for the image.
   *
   * @return brightness value
   */

  public final float getBrightness()
  {
    return b;
  }

  protected boolean isStatic()
  {
    return false;
  }

  /**
   * Wakes the producer thread waiting at row 0 in computeRow, so the changed values go out as a
   * new frame.
   */
  public synchronized void nextFrame()
  {
    isDirty = true;
    notifyAll();
  }

  public synchronized void addConsumer(ImageConsumer ic)
  {
    // A new consumer needs a whole frame, so one is requested before the consumer is registered.
    isDirty = true;
    super.addConsumer(ic);
  }

  private int getRGBForLocation(int x, int y)
  {
    // A slider's colour depends only on y, so one colour serves the whole row. Squares are
    // computed per pixel.
    if (type >= HSLIDER && y == cachedY) {
      return cachedColor;
    }

    getHSBForLocation(x, y, hsb);
    cachedY = y;
    cachedColor = Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);

    return cachedColor;
  }

  public void getHSBForLocation(int x, int y, float [] hsbValues)
  {
    switch (type) {

      case HSQUARE:

        // With width 150, x 75 gives saturation 0.5. y 0 gives brightness 1, so the top left has
        // full saturation and brightness.
        float xPercent = (float)x / (float)width;
        float yPercent = (float)y / (float)height;

        hsbValues[0] = this.h;
        hsbValues[1] = 1.0f - xPercent;
        hsbValues[2] = 1.0f - yPercent;
        break;

      case SSQUARE:

        yPercent = (float)y / (float)height;

        hsbValues[0] = ((float)x)*(1.0f/width);
        hsbValues[1] = this.s;
        hsbValues[2] = 1.0f - yPercent;
        break;

      case BSQUARE:

        yPercent = (float)y / (float)height;

        hsbValues[0] = ((float)x)*(1.0f/width);
        hsbValues[1] = 1.0f - yPercent;
        hsbValues[2] = b;
        break;

      case HSLIDER:

        // Hue runs from 0 at the top. The saturation and brightness sliders have 1 at the top.
        hsbValues[0] = ((float)y)*(1.0f/height);
        hsbValues[1] = this.s;
        hsbValues[2] = this.b;
        break;

      case SSLIDER:

        yPercent = (float)y / (float)height;

        hsbValues[0] = this.h;
        hsbValues[1] = 1.0f - yPercent;
        hsbValues[2] = this.b;
        break;

      case BSLIDER:

        yPercent = (float)y / (float)height;

        hsbValues[0] = this.h;
        hsbValues[1] = this.s;
        hsbValues[2] = 1.0f - yPercent;
        break;
    }
  }

  protected void computeRow(int y, int[] row)
  {
    // Only row 0 waits. The thread blocks there until a change marks the image dirty, then sends
    // the whole frame. A change made mid-frame sets the flag again and brings another frame.
    if (y == 0) {
      synchronized (this) {

        // An interrupt ends the wait, and the frame is drawn anyway.
        try {
          while (!isDirty) {
            wait();
          }
        }
        catch (InterruptedException e) {}

        isDirty = false;
      }
    }

    // Set once the last consumer has left; the row is then left unfilled.
    if (aborted) {
      return;
    }

    for (int x=0; x<row.length; x++) {

      int rgb = getRGBForLocation(x, y);
      row[x] = rgb;

    }
  }
}
