/*
 * Holds the fonts shared by the AWT widgets. They start as 12-point SansSerif and Dialog and are
 * replaced once, when the class loads on a Mac, according to Environment's vendor code.
 */
package chat.awt;

import chat.util.Environment;

import java.awt.Font;

public class Fonts
{
	public static Font plainFont = new Font("SansSerif",Font.PLAIN,12);
	public static Font boldFont = new Font("SansSerif",Font.BOLD,12);
	public static Font dialogFont = new Font("Dialog",Font.PLAIN,12);
	public static Font dialogBoldFont = new Font("Dialog",Font.BOLD,12);
	static
	{
		// A failure while building fonts is swallowed, leaving whichever fonts were already set.
		try
		{
			if (Environment.isMac && Environment.vendor==1) {
				plainFont = new Font("Helvetica",Font.PLAIN,12);
				boldFont = new Font("Helvetica",Font.BOLD,12);
			} else if (Environment.isMac && Environment.vendor!=1) {
				plainFont = new Font("SansSerif",Font.PLAIN,12);
				boldFont = new Font("SansSerif",Font.BOLD,12);
				dialogFont = new Font("Geneva",Font.PLAIN,10);
				dialogBoldFont = new Font("Geneva",Font.BOLD,10);
			}
		}
		catch (Throwable e)
		{
		}
	}
}
