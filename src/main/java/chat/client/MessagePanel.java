/*
 * An abstract panel that shows UserEntry rows in a SortableRowPanel. updateMessage inserts or
 * replaces a row while holding a lock on the view, then styleMessage sets that row's colours and
 * emphasis from the entry's flagged, color and emphasized fields. Entries carrying flag 23 are
 * skipped unless the session holds permission 24. The session field is not assigned here, so it
 * has to be set before updateMessage is called.
 */
package chat.client;

import chat.awt.SortableRowPanel;

import java.awt.Color;
import java.awt.Panel;

public abstract class MessagePanel extends Panel {
    public static final Color darkBlue = new Color(0x000099);
    public static final Color lightBlue = new Color(0x99CCFF);
    public static final Color red = new Color(0xFF0000);
    public static final Color paleBlue = new Color(0x99CCFF);
    public static final Color green = new Color(0x009900);
    protected SortableRowPanel view = new SortableRowPanel();
    protected ClientApp session;
    public boolean removeMessage(UserEntry message) {
        return view.removeRow(message);
    }
    public void show() {
        super.show();
        view.requestFocus();
    }
    protected void styleMessage(UserEntry message) {
        // Flagged entries take priority and show red on pink. Otherwise a nonzero color is used as
        // the RGB text colour on pale blue, and a color of 0 falls back to black on white.
        if (message.flagged) {
            view.setRowColorsFor(message, Color.red,Color.pink,
                        new Color(0xEEEEEE));
        } else if (message.color != 0) {
            view.setRowColorsFor(message, new Color(message.color),
                                paleBlue, new Color(0xEEEEEE));
        } else {
            view.setRowColorsFor(message, Color.black,Color.white,
                        new Color(0xEEEEEE));
        }
        if (message.emphasized) {
            view.setEmphasized(message, true);
        } else {
            view.setEmphasized(message, false);
        }
    }
    /**
     * With addMessage false, only rows that already exist are replaced and restyled, and unknown
     * entries are ignored. The hidden-flag check returns before any lookup, so a hidden entry that
     * is already shown is neither updated nor restyled.
     */
    public void updateMessage(UserEntry message, boolean addMessage) {
        synchronized(view) {
            // Messages carrying flag 23 are only shown with permission 24
            if( !session.hasPermission( 24 ) && message.hasFlag( 23 ) )
                return;
            int position = view.indexOfRow(message);

            if (position == -1) {
                if (addMessage) {
                    view.addRow( message );
                }
            } else {
                view.replaceRow( message, position );
            }
            styleMessage( message );
        }
    }
    public MessagePanel() {
        view.setSize(155, 2);
    }
}
