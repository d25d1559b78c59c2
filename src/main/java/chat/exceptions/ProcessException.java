package chat.exceptions;

/**
 * Thrown where what the user entered can't be taken; the message tells the user why.
 */
public class ProcessException extends Exception
{
	public ProcessException(String message)
	{
		super(message);
	}
}
