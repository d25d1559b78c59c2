package chat.b_r;

import chat.border.BorderPainter;

import javax.swing.border.AbstractBorder;

/**
 * Swing's AbstractBorder as a BorderPainter.
 */
public abstract class abr extends AbstractBorder implements BorderPainter
{
}
