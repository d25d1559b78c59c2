package chat.common;

/**
 * An item of the scrolling banner; only ChatWindow2, which nothing implements, names it.
 */
public class BannerItem
{
}
