/*
 * Offers a fixed menu of fifteen colors, and the item order must match both lookups: selectColor
 * maps a Color to its menu index and getSelectedColor maps the index back. The labels come from
 * message strings 480 to 494, added in that same order. The static colors here are also read by
 * other drawing code, such as ArrowButton's fill.
 */
package chat.awt;

import chat.util.Messages;

import java.awt.Choice;
import java.awt.Color;

public class ColorChoice extends Choice
{
	/**
	 * Compares with equals, so any Color with the same RGB and alpha matches. A color outside the
	 * fifteen leaves the current selection unchanged, and a null argument throws.
	 */
	public void selectColor(Color color)
	{
		if (color.equals(Color.black)) select(0);
		else if (color.equals(Color.blue)) select(1);
		else if (color.equals(Color.cyan)) select(2);
		else if (color.equals(Color.darkGray)) select(3);
		else if (color.equals(Color.gray)) select(4);
		else if (color.equals(Color.green)) select(5);
		else if (color.equals(paleYellow)) select(6);
		else if (color.equals(lightGray)) select(7);
		else if (color.equals(Color.magenta)) select(8);
		else if (color.equals(Color.orange)) select(9);
		else if (color.equals(Color.pink)) select(10);
		else if (color.equals(paleGray)) select(11);
		else if (color.equals(Color.red)) select(12);
		else if (color.equals(Color.white)) select(13);
		else if (color.equals(Color.yellow)) select(14);
	}

	/**
	 * Returns null when nothing is selected, because getSelectedIndex gives -1 then.
	 */
	public Color getSelectedColor()
	{
		switch (getSelectedIndex())
		{
		case 0: return Color.black;
		case 1: return Color.blue;
		case 2: return Color.cyan;
		case 3: return Color.darkGray;
		case 4: return Color.gray;
		case 5: return Color.green;
		case 6: return paleYellow;
		case 7: return lightGray;
		case 8: return Color.magenta;
		case 9: return Color.orange;
		case 10: return Color.pink;
		case 11: return paleGray;
		case 12: return Color.red;
		case 13: return Color.white;
		case 14: return Color.yellow;
		default: return null;
		}
	}

	public ColorChoice()
	{
		addItem(Messages.getString(480));
		addItem(Messages.getString(481));
		addItem(Messages.getString(482));
		addItem(Messages.getString(483));
		addItem(Messages.getString(484));
		addItem(Messages.getString(485));
		addItem(Messages.getString(486));
		addItem(Messages.getString(487));
		addItem(Messages.getString(488));
		addItem(Messages.getString(489));
		addItem(Messages.getString(490));
		addItem(Messages.getString(491));
		addItem(Messages.getString(492));
		addItem(Messages.getString(493));
		addItem(Messages.getString(494));
	}

	public static Color paleYellow = new Color(0xffffcc);
	public static Color lightGray = new Color(0xdddddd);
	public static Color paleGray = new Color(0xeeeeee);
	/**
	 * softGray holds the same value as paleGray, so passing it to selectColor selects the paleGray
	 * entry.
	 */
	public static Color softGray = new Color(0xeeeeee);
	public static Color defaultBackground = Color.white;
	public static boolean flag = false;
}
