package chat.client;

/**
 * Something chat output can be sent to; ChatWindow2 extends it.
 */
public interface ChatTarget
{
}
