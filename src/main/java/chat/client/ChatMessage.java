package chat.client;

/**
 * A line said in a room: the id the server gave it, who said it, and its state.
 */
public class ChatMessage extends TextLine
{
	public byte[] id;
	public int senderId;
	public boolean clickable = true;
	public boolean flagged;

	public ChatMessage(byte[] id, int senderId, String text)
	{
		super(text);
		this.id = id;
		this.senderId = senderId;
	}
}
