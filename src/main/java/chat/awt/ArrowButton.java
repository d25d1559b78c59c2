/*
 * Draws a triangular arrow button that points left or right, using the pressed, hovered and on
 * flags it inherits from ActionButton. The triangle is rebuilt from the current size by
 * arrowShape, and both hit testing in inside and painting in paintBorder use it, so a point
 * outside the triangle is not treated as inside. When on, paintBorder fills a slightly shifted
 * copy of the triangle and draws light and dark edge lines; when off, it draws only a gray
 * outline.
 */
package chat.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

public class ArrowButton extends ActionButton
{
	public boolean inside(int x, int y)
	{
		Polygon pgon = arrowShape();
		return pgon.inside(x,y);
	}

	/**
	 * Takes the parent's background so the area around the triangle blends in, then fills with
	 * gray while pressed under the pointer and with the shared light gray otherwise.
	 */
	protected void paintBorder(Graphics g)
	{
		setBackground(getParent().getBackground());
		Color b = pressed && hovered ? Color.gray : ColorChoice.lightGray;
		Color dark = b.darker();
		dark.darker();
		int dx = 3;
		Polygon pgon = arrowShape();
		Polygon pgon1 = arrowShape();
		g.setColor(on ? Color.black : Color.gray);
		g.drawPolygon(pgon);
		if (on)
		{
			if (direction==RIGHT) {
				pgon1.xpoints[0] += 2;
				pgon1.xpoints[1]--;
				pgon1.xpoints[2] += 2;
				pgon1.ypoints[2] += 4;
			}
			if (direction==RIGHT || direction==LEFT) {
				pgon1.ypoints[0] -= 2;
			}
			if (direction==LEFT) {
				pgon1.xpoints[0]--;
				pgon1.xpoints[1]++;
				pgon1.xpoints[2]--;
				pgon1.ypoints[2] += 3;
			}
			// Right arrows get a single light vertical edge on their flat side, while left arrows
			// get light lines along their two slanted sides.
			boolean for_light = direction==RIGHT;
			g.setColor(b);
			g.fillPolygon(pgon1);
			g.setColor(hovered && pressed ? dark : Color.white);
			if (for_light) {
				g.drawLine(pgon.xpoints[2]+1,pgon.ypoints[2]+2,pgon.xpoints[2]+1,pgon.ypoints[0]-2);
			} else {
				g.drawLine(pgon.xpoints[0]-1,pgon.ypoints[0]-3,pgon.xpoints[1]+1,pgon.ypoints[1]);
				g.drawLine(pgon.xpoints[1]+1,pgon.ypoints[1],pgon.xpoints[2]-1,pgon.ypoints[2]+2);
			}
			if (!hovered || !pressed)
			{
				g.setColor(dark);
				if (for_light) {
					g.drawLine(pgon.xpoints[0]+2,pgon.ypoints[0]-3,pgon.xpoints[1]-1,pgon.ypoints[1]);
					g.drawLine(pgon.xpoints[1]-1,pgon.ypoints[1],pgon.xpoints[2]+2,pgon.ypoints[2]+3);
					if (!hovered || !pressed) {
						g.drawLine(pgon.xpoints[0],pgon.ypoints[0]+1,pgon.xpoints[1],pgon.ypoints[1]+1);
					}
				} else {
					g.drawLine(pgon.xpoints[2]-1,pgon.ypoints[2]+2,pgon.xpoints[2]-1,pgon.ypoints[0]-2);
					if (!hovered || !pressed) {
						g.drawLine(pgon.xpoints[0]+1,pgon.ypoints[0]+1,pgon.xpoints[0]+1,pgon.ypoints[2]+1);
					}
				}
			}
		}
	}

	/**
	 * Builds a new triangle on every call, so callers may shift its points freely. Points run
	 * bottom, middle, top: at 16 by 30, y is 28, 14, 0 and a RIGHT arrow's x is 0, 14, 0, putting
	 * the tip on the right. Any direction other than RIGHT gives the mirrored shape.
	 */
	public Polygon arrowShape()
	{
		Dimension e = size();
		int middle = (e.height-1)/2;
		int[] y = new int[] {e.height-2,middle,0};
		int[] x;
		switch (this.direction) {
		case RIGHT:
			x = new int[] {0,e.width-2,0};
			break;
		default:
			x = new int[] {e.width-2,0,e.width-2};
			break;
		}
		return new Polygon(x,y,3);
	}

	public static final int RIGHT = 1;
	public static final int LEFT = 0;

	private int direction;

	public ArrowButton(int width, int height, int direction)
	{
		super(width,height);
		this.direction = direction;
	}
}
