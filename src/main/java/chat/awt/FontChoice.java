/*
 * Fills a menu with font names: four fixed names when Environment matches one Mac vendor and
 * version, otherwise every name the toolkit reports.
 */
package chat.awt;

import chat.util.Environment;

import java.awt.Choice;

public class FontChoice extends Choice
{
	public FontChoice()
	{
		if (Environment.vendor==2 && Environment.isMac && Environment.version<65792) {
			addItem("Courier");
			addItem("Dialog");
			addItem("Helvetica");
			addItem("TimesRoman");
		} else {
			String[] s = getToolkit().getFontList();
			for (int i=0;i<s.length;i++)
				addItem(s[i]);
		}
	}
}
