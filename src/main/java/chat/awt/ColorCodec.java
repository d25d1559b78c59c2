/*
 * Converts colors to and from hexadecimal RGB text, dropping alpha and leading zeros when
 * formatting.
 */
package chat.awt;

import java.awt.Color;

public class ColorCodec
{
	public static Color parseColor(String str)
	{
		int val = Integer.parseInt(str,16);
		return new Color(val);
	}

	public static String formatColor(Color color)
	{
		return Integer.toString(color.getRGB()&0xffffff,16);
	}
}
