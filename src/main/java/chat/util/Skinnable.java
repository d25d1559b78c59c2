package chat.util;

/**
 * A component that tells the status line what the control under the mouse does.
 */
public interface Skinnable
{
	/** Returns the help text for the target, or null where this one has none. */
	public String getStatusText(Object target);
}
