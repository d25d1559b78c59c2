/*
 * Paints one image at its top-left corner, sized to the image.
 */
package chat.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Shows one image at its own size.
 */
public class ImageCanvas extends Canvas
{
	private Image image;

	public void setImage(Image image)
	{
		this.image = image;
		repaint();
	}

	public Dimension preferredSize()
	{
		// getWidth is -1 until the width is known, so a loading image, like no image, asks for 40
		// by 40.
		if (image == null || image.getWidth(this) < 0)
			return new Dimension(40, 40);
		return new Dimension(image.getWidth(this), image.getHeight(this));
	}

	public void paint(Graphics g)
	{
		if (image != null)
			g.drawImage(image, 0, 0, this);
	}
}
