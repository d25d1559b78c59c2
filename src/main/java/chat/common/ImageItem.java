package chat.common;

import java.awt.Image;

/**
 * A picture a user may choose; its id is its picture index.
 */
public class ImageItem extends ListItem
{
	public Image image;
	public long flags;

	public ImageItem(int id, Image image, long flags)
	{
		super(id);
		this.image = image;
		this.flags = flags;
	}

	public boolean hasFlag(int bit)
	{
		return (flags >> bit & 1) != 0;
	}

	public int getImageIndex()
	{
		return id;
	}
}
