package chat.awt;

import java.awt.Panel;

/**
 * The banner panel; only ChatWindow2, which nothing implements, names it.
 */
public class ScrollingBanner extends Panel
{
}
