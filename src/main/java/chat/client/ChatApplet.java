package chat.client;

/**
 * The applet the host loads.
 */
public class ChatApplet extends ChatAppletAbstract
{
}
