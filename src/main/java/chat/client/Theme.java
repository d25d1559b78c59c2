package chat.client;

import chat.awt.ColorChoice;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

/**
 * The client's colours and fonts: those of the windows and dialogs, and those of the message views.
 */
public class Theme
{
	public Color background = ColorChoice.lightGray;
	public Color foreground = Color.black;
	public Color panelBackground = ColorChoice.paleGray;
	public Color panelForeground = Color.black;

	/** Message views: text, own text, background, links, frame. */
	public Color textColor = Color.black;
	public Color altTextColor = Color.blue;
	public Color backgroundColor = Color.white;
	public Color accentColor = Color.red;
	public Color frameColor = ColorChoice.lightGray;
	/** 0 draws a black line around the message views. */
	public int colorMode = 0;
	public Image backgroundImage;
	public boolean backgroundScaled;

	public String fontName = "SansSerif";
	public int fontSize = 12;
	public int fontStyle = Font.PLAIN;
	/** The input text colour, as RGB. */
	public int fieldValue = 0x000000;

	public Font getTextFont()
	{
		return new Font(fontName, fontStyle, fontSize);
	}

	public Image getBackgroundImage()
	{
		return backgroundImage;
	}

	public boolean isBackgroundScaled()
	{
		return backgroundScaled;
	}
}
