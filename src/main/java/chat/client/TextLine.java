package chat.client;

/**
 * A line of text in a message view, with its layout: where each wrapped row
 * starts, where its links are, its height, and the character last hit by the mouse.
 */
public class TextLine
{
	public String text;
	public int height;
	/** rowCount + 1 offsets: where each row starts, then the text's length. */
	public int[] rowStarts = new int[] {0, 0};
	public int rowCount;
	/** linkCount pairs of start and end offsets. */
	public int[] linkBounds = new int[0];
	public int linkCount;
	public int hitIndex = -1;

	public TextLine(String text)
	{
		this.text = text;
	}
}
