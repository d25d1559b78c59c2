package chat.b_r;

import chat.border.BorderPainter;

import java.awt.Color;
import javax.swing.border.MatteBorder;

/**
 * Swing's MatteBorder as a BorderPainter: edges of the given widths in one colour.
 */
public class mbr extends MatteBorder implements BorderPainter
{
	public mbr(int top, int left, int bottom, int right, Color color)
	{
		super(top, left, bottom, right, color);
	}
}
