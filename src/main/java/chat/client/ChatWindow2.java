/*
 * Interface adding banner-item sending, text commands and scrolling-banner panel access to
 * ChatTarget.
 */
package chat.client;

import chat.awt.ScrollingBanner;
import chat.common.BannerItem;

public interface ChatWindow2 extends ChatTarget {
    public void send(BannerItem pong);

    public ScrollingBanner getPanel();

    public void sendCommand(String txt);

}
