package chat.b_r;

import chat.border.BorderPainter;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Swing's CompoundBorder as a BorderPainter: the outside border drawn around the inside one.
 */
public class cbr extends CompoundBorder implements BorderPainter
{
	public cbr(BorderPainter outside, BorderPainter inside)
	{
		super((Border) outside, (Border) inside);
	}
}
