/*
 * A base AWT frame that uses Fonts.dialogFont, a light gray background and ClientApp.windowIcon
 * when that icon is set, and disposes itself on WINDOW_DESTROY. Close requests that arrive as
 * new-style window events are reposted as old-style WINDOW_DESTROY events, so both paths end in
 * handleEvent. The frame can also center itself and adds 3 pixels to each of its insets.
 */
package chat.awt;

import chat.client.ClientApp;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

public class ChatFrame extends Frame {

    public ChatFrame() {
        super();

        setFont(Fonts.dialogFont);
        setBackground(ColorChoice.lightGray);
        if (ClientApp.windowIcon != null) {
            setIconImage(ClientApp.windowIcon);
        }
    }

    public ChatFrame(String name) {
        this();
        setTitle(name);
    }

    public void setVisible(boolean visible) {
        show(visible);
    }

    public boolean handleEvent(Event evt) {
        switch (evt.id) {
            case Event.WINDOW_DESTROY:
                dispose();
                return true;
        }
        return super.handleEvent(evt);
    }

    /** A window with listeners gets no old-style events: its close box posts WINDOW_DESTROY all the same. */
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            postEvent(new Event(this, Event.WINDOW_DESTROY, null));
    }

    public void center() {
        Dimension wd = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = size();
        int ypos = (wd.height - size.height) / 2;
        // The top is capped at 100: a 400-high frame on a 1080-high screen would sit at 340 but is
        // placed at 100.
        if (ypos > 100) ypos = 100;

        move((wd.width - size.width) / 2, ypos);
    }

    public Insets insets() {
        Insets insets = super.insets();

        return new Insets(insets.top + 3, insets.left + 3,
                insets.bottom + 3, insets.right + 3);
    }
}
