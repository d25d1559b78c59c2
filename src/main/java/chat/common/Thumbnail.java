package chat.common;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A small picture with the text it stands for, such as an emoticon.
 */
public class Thumbnail extends ListItem
{
	private static final Vector all = new Vector();

	public Image image;
	private String text;

	public Thumbnail(int id, Image image, String text)
	{
		super(id);
		this.image = image;
		this.text = text;
		all.addElement(this);
	}

	public String getText()
	{
		return text;
	}

	/** Enumerates every thumbnail created. */
	public static Enumeration elements()
	{
		return all.elements();
	}
}
