package chat.b_r;

import chat.border.BorderPainter;

import java.awt.Color;
import javax.swing.border.BevelBorder;

/**
 * Swing's BevelBorder as a BorderPainter; type 1 is lowered.
 */
public class bbr extends BevelBorder implements BorderPainter
{
	public bbr(int type, Color highlight, Color shadow)
	{
		super(type, highlight, shadow);
	}
}
