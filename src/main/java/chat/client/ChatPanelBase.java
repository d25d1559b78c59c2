/*
 * A panel that lists ChatRoom rows in a SortableRowPanel and has an action button and an exit
 * button, both of which forward to the ClientApp session. Selecting a row enables the action
 * button only for private rooms. An action from the button or the list joins the selected room,
 * and the exit button leaves the current room. Entries are added or replaced under a lock on the
 * view and then recoloured by styleEntry. The session field is never assigned in this class, so it
 * must be set before any action event arrives.
 */
package chat.client;

import chat.awt.ActionButton;
import chat.awt.SortableRowPanel;
import chat.util.Messages;

import java.awt.Color;
import java.awt.Event;
import java.awt.Panel;

public class ChatPanelBase extends Panel {
    protected static final Color darkBlue = new Color(0x000099);
    protected static final Color lightBlue = new Color(0x99CCFF);
    
    protected ActionButton actionButton = new ActionButton(Messages.getString(451));
    protected ActionButton exitButton = new ActionButton(Messages.getString(452));
    protected SortableRowPanel view = new SortableRowPanel();
    protected ClientApp session;

    public boolean handleEvent(Event event) {
        switch (event.id) {
          case Event.LIST_SELECT:
              // Selecting an object that is not a ChatRoom leaves the button unchanged, but the
              // event is still consumed.
              if (event.arg instanceof ChatRoom) {
                  if (((ChatRoom) event.arg).isPrivate) {
                      actionButton.enable();
                  } else {
                      actionButton.disable();
                  }
              }
              return true;
          case Event.LIST_DESELECT:
              actionButton.enable();
              return true;
          case Event.ACTION_EVENT:
              if (event.target == actionButton || event.target == view) {
                  // The cast relies on the view holding only ChatRoom rows, and in this class rows
                  // are only ever added through addOrUpdateEntry.
                  ChatRoom room = (ChatRoom) view.getSelectedRow();

                  session.joinRoom(room);
                  return true;
              }
              // The exit action is not reported as handled: after leaveRoom it breaks out of the
              // switch and is also passed to super.handleEvent.
              if (event.target == exitButton) {
                  session.leaveRoom();
              }
              break;
        }
        return super.handleEvent(event);
    }
    public void show() {
        super.show();
        view.requestFocus();
    }
    public boolean removeEntry(ChatRoom entry) {
        return view.removeRow(entry);
    }
    public void addOrUpdateEntry(ChatRoom entry) {
        synchronized (view) {
            // indexOfRow gives -1 for an unknown room, so a new room is appended and a known room
            // is replaced at its current index, which keeps its place in the list.
            int position = view.indexOfRow(entry);

            if (position == -1) {
                view.addRow(entry);
            } else {
                view.replaceRow(entry, position);
            }
            // If the replaced row was the selected index, it is selected again so that the
            // selection survives the replacement.
            if (view.getSelectedIndex() == position) {
                view.selectRowAt(position);
            }
            styleEntry(entry);
        }
    }
    /**
     * Private rooms get a fixed dark-blue-on-light-blue scheme. Other rooms build their colours
     * from their own integer textColor and backgroundColor fields, used as RGB, with white in
     * between.
     */
    public void styleEntry(ChatRoom entry) {
        if (entry.isPrivate) {
            view.setRowColorsFor(entry, darkBlue, lightBlue, new Color(0xEEEEEE));
        } else {
            view.setRowColorsFor(entry, new Color(entry.textColor), Color.white,
                                 new Color(entry.backgroundColor));
        }
    }
}
