/*
 * A dialog that reads a password and then sends a MOVE record aimed at the given user, carrying
 * the room id and the typed text. Enter and Escape stand in for OK and Cancel. The window cannot
 * be closed from its frame until one of those buttons has run. Cancel also quits the client when
 * currentRoom is -999 or the client is not active.
 */
package chat.client;

import chat.awt.ActionButton;
import chat.awt.BaseDialog;
import chat.awt.BevelPanel;
import chat.awt.FocusBorderPanel;
import chat.awt.Fonts;
import chat.awt.InputField;
import chat.awt.LinkLabel;
import chat.network.RoomRecord;
import chat.util.Messages;
import chat.util.Environment;

import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextField;

public final class RoomMoveDialog
    extends chat.awt.BaseDialog
{
    private ActionButton okButton;
    private ActionButton cancelButton;
    private TextField passwordField;
    private ClientApp client;
    private Frame parentFrame;
    private int userId;
    private int roomId;
    /**
     * OK and Cancel set this before dispose. Until then a window destroy event is refused, so the
     * dialog can only be left through the buttons or their keys.
     */
    private boolean moved;

    public final boolean handleEvent(Event event)
    {
        switch(event.id)
        {
        case Event.WINDOW_DESTROY:
        {
            if(moved)
                return super.handleEvent(event);
            return false;
        }

        // Enter, the platform's alternate Enter key and Escape are handled here. Any other key
        // leaves the switch and goes to the base handler.
        case Event.KEY_PRESS:
        {
            // Pressing enter should be the same
            // as pressing ok.

            if(event.key == '\n' || event.key == Environment.altEnterKey)
                okButton.fireAction();
            else if(event.key == Event.ESCAPE)
                // Escape key should work like
                // the cancel button
                cancelButton.fireAction();
            else
                break;

            return true;
        }

        case Event.ACTION_EVENT:
        {
            if(event.target == okButton)
            {
                RoomRecord record =
                    new RoomRecord(RoomRecord.MOVE, 1);

                record.targetRoom = -1;
                record.targetUser = userId;
                record.putInt(0, 0, client.getUserId());
                // The command text has the form move=room=password, e.g. room 12 with password abc
                // gives "move=12=abc". Slot 0 carries the sender's own id, while targetUser is the
                // userId given to the constructor.
                record.putString(0, 0, "move=" + String.valueOf(roomId) + "=" + passwordField.getText());
                client.sendRecord(record);
                moved = true;
                dispose();
            } else
            if(event.target == cancelButton)
            {
                moved = true;
                dispose();
                // The dialog is disposed before the check, and the client quits only when
                // currentRoom is -999 or active is false.
                if(client.currentRoom == -999 || !client.active)
                    client.quit();
            }
            // Action events from any other target are consumed as well.
            return true;
        }
        }

        return super.handleEvent(event);
    }

    public RoomMoveDialog(Frame parent, ClientSession clientSession, int roomId, int userId)
    {
        super(parent, Messages.get(541), true);
        okButton = new ActionButton(80, 20);
        cancelButton = new ActionButton(80, 20);
        passwordField = new TextField(15);
        moved = false;
        setBackground(clientSession.theme.background);
        setForeground(clientSession.theme.foreground);
        setResizable(false);
        client = clientSession;
        parentFrame = parent;
        this.userId = userId;
        this.roomId = roomId;
        InputField inputfield = new InputField();
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        GridBagLayout gridbaglayout = new GridBagLayout();
        LinkLabel linklabel = new LinkLabel(Messages.get(544));
        okButton.setText(Messages.get(2));
        okButton.fitToText();
        setLayout(gridbaglayout);
        // The label and the input field each span a full row. The password field sits centred
        // alone on its row. On the last row Cancel, anchored east with weightx 1, pushes itself
        // and the OK button to the right, and OK closes the row.
        gridbagconstraints.insets = new Insets(1, 5, 1, 5);
        gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        linklabel.setFont(Fonts.plainFont);
        gridbaglayout.setConstraints(linklabel, gridbagconstraints);
        add(linklabel);
        gridbagconstraints.weightx = 1.0D;
        gridbaglayout.setConstraints(inputfield, gridbagconstraints);
        add(inputfield);
        gridbagconstraints.insets = new Insets(6, 6, 6, 6);
        gridbagconstraints.anchor = GridBagConstraints.CENTER;
        gridbagconstraints.fill = GridBagConstraints.NONE;
        // Typed characters are echoed as '*'.
        passwordField.setEchoCharacter('*');
        FocusBorderPanel focusborderpanel = new FocusBorderPanel(passwordField);
        gridbaglayout.setConstraints(focusborderpanel, gridbagconstraints);
        add(focusborderpanel);
        gridbagconstraints.insets = new Insets(2, 5, 4, 5);
        gridbagconstraints.anchor = GridBagConstraints.EAST;
        gridbagconstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridbagconstraints.fill = GridBagConstraints.NONE;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 0.0D;
        cancelButton.setText(Messages.get(3));
        cancelButton.fitToText();
        gridbaglayout.setConstraints(cancelButton, gridbagconstraints);
        add(cancelButton);
        gridbagconstraints.weightx = 0.0D;
        gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
        BevelPanel bevelpanel = new BevelPanel(okButton);
        gridbaglayout.setConstraints(bevelpanel, gridbagconstraints);
        add(bevelpanel);
        // pack sizes the non-resizable dialog to its contents before focus goes to the password
        // field.
        pack();
        passwordField.requestFocus();
    }
}
