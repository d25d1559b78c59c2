/*
 * Shows a list of chat messages in a frame and keeps it in step with the client. Messages are
 * appended as they arrive. Byte-coded updates flag, unflag or remove lines whose two-byte id
 * matches, and activating a message hands it to the client to open. Option 59 picks both the title
 * and which updates this window accepts.
 */
package chat.client;

import chat.awt.ChatFrame;
import chat.awt.BorderedPanel;
import chat.awt.FocusBorderPanel;
import chat.util.Messages;
import chat.util.Skinnable;

import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
* The ChatWindow class is a window that shows a list of chat messages.
*/

public class ChatWindow extends ChatFrame implements Skinnable
{
  protected ClientApp client;
  protected MessageView messageList;

  public String getStatusText(Object target)
  {
    return null;
  }

  public void addMessage(ChatMessage message)
  {
    messageList.addLine(message);
  }

  /**
   * Reads data as {id0, id1, action, view}. A view byte of 0 applies only when option 59 is off, 1
   * only when it is on, and any other value applies in both. For example {5, 7, 2, 0} with the
   * option off removes every line whose id starts 5, 7.
   */
  public void applyUpdate(byte[] data)
  {
    boolean viewingFilter = client.isOptionSet(59);

    // skip updates that are marked for the other view
    if (viewingFilter && data[3] == 0) {
      return;
    }

    else if (!viewingFilter && data[3] == 1) {
      return;
    }

    try {
      // Walks from the end so that removing line i leaves the indices still to visit unchanged.
      // Every matching line is handled, not just the first, and any exception ends the walk
      // quietly.
      for (int i = messageList.getLineCount() - 1; i >= 0; i--) {
        if (((ChatMessage) messageList.getLine(i)).id[0] == data[0] && ((ChatMessage) messageList.getLine(i)).id[1] == data[1]) {
          // Action 2 removes the line; any other action sets flagged, which is true only for 1.
          if (data[2] == 2) {
            messageList.removeLine(i);
          }
          else {
            ((ChatMessage) messageList.getLine(i)).flagged = (data[2] == 1);
          }
        }
      }
    }
    catch (Exception ex) {}
  }

  public boolean handleEvent(Event event)
  {
    switch (event.id) {
      case Event.ACTION_EVENT:
        if (event.arg instanceof ChatMessage) {

          ChatMessage message = (ChatMessage)event.arg;
          UserEntry sender = ((UserEntry)client.users.find(message.senderId));

          // Opens only clickable messages that the user did not send and that are not flagged; the
          // event still goes on to the superclass either way.
          if (message.clickable && message.senderId != client.getUserId() && !message.flagged) {
            client.openMessage(message, sender);
          }
        }
        break;
    }

    return super.handleEvent(event);
  }

  public void clear()
  {
  	messageList.clear();
  }

  public void dispose()
  {
    super.dispose();
  }

  public ChatWindow(Frame owner, ClientApp client)
  {
    this.client = client;
    messageList = new ClientMessageList(client, false);

    this.setBackground(client.theme.background);

    if (client.isOptionSet(59)) {
      this.setTitle(Messages.get(465));
    }
    else {
      this.setTitle(Messages.get(466));
    }

    // Setup the window layout
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    BorderedPanel midPanel = new BorderedPanel();
    // One GridBagLayout serves both the frame and the inner panel; it keeps constraints per
    // component, so the two containers never clash.
    this.setLayout(layout);
    midPanel.setLayout(layout);

    // Setup the message list
    messageList.setFont(client.theme.getTextFont());
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.insets = new Insets(2, 3, 2, 3);
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    FocusBorderPanel focusMsgListPanel = new FocusBorderPanel(messageList);
    layout.setConstraints(focusMsgListPanel, constraints);
    midPanel.add(focusMsgListPanel);
    midPanel.setBackground(client.theme.panelBackground);
    midPanel.setForeground(client.theme.textColor);

    // Edit the window layout
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.gridheight = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    layout.setConstraints(midPanel, constraints);
    this.add(midPanel);

  }
}
