/*
 * Edits the client's chat mode, mute, flash and status options. refresh loads them from the
 * client, and buildContent writes them back. A change of status is also sent out as a STATUS
 * record through client.sendRecord.
 */
package chat.client;

import chat.awt.FormPanel;
import chat.network.RoomRecord;
import chat.util.Messages;

import java.awt.Checkbox;
import java.awt.Choice;

public class GeneralOptionsPanel
    extends chat.awt.FormPanel
{
    private ClientSession client;
    private Choice modeChoice = new Choice();
    private Checkbox muteCheck = new Checkbox(Messages.get(400));
            Checkbox flashCheck = new Checkbox(Messages.get(401));
    private Checkbox statusCheck = new Checkbox(Messages.get(402));

    public void buildContent()
    {
        // Apply the mute option

        client.muted = muteCheck.getState() || !muteCheck.isEnabled();

        // Apply the chat mode change

        client.chatMode = modeChoice.getSelectedIndex();

        // Apply the options

        client.flashEnabled = flashCheck.getState();

        // Check for change of status

        if (client.statusEnabled != statusCheck.getState())
        {
            client.statusEnabled = statusCheck.getState();
            chat.network.RoomRecord record =
                new chat.network.RoomRecord(
                    RoomRecord.STATUS,
                    1);

            // Slot 0 carries the user id and slot 1 the new status flag.
            record.putInt(0, 0, client.getUserId());
            record.putBoolean(0, 1, client.statusEnabled);

            client.sendRecord(record);
        }
    }

    public void refresh()
    {
        // If room bit 61 or bit 62 is set, mute is forced on and locked. Otherwise the box mirrors
        // client.muted and can be changed.
        if (RoomRecord.hasBit(client.roomFlags, 61) ||
            RoomRecord.hasBit(client.roomFlags, 62))
        {
            muteCheck.disable();
            muteCheck.setState(true);
        }
        else
        {
            muteCheck.enable();
            muteCheck.setState(client.muted);
        }

        flashCheck.setState(client.flashEnabled);
        // chatMode is an index into the five mode items added in the constructor, so it must lie
        // in 0..4 or select throws IllegalArgumentException.
        modeChoice.select(client.chatMode);
        statusCheck.setState(client.statusEnabled);
    }

    public String getStatusText(Object target)
    {
        if (target == modeChoice)
            return Messages.get(395);
        else if (target == muteCheck)
            return muteCheck.isEnabled() ?
                Messages.get(396) : Messages.get(397);
        else if (target == statusCheck)
            return statusCheck.getState() ?
                Messages.get(398) : Messages.get(399);

        return null;
    }

    public GeneralOptionsPanel(ClientSession client)
    {
        super(Messages.get(105), client);

        this.client = client;

        modeChoice.addItem(Messages.get(403));
        modeChoice.addItem(Messages.get(404));
        modeChoice.addItem(Messages.get(405));
        modeChoice.addItem(Messages.get(406));
        modeChoice.addItem(Messages.get(407));

        addRow(Messages.get(408), modeChoice);

        addRow("", muteCheck);
        addRow("", flashCheck);
        addRow("", statusCheck);
    }
}
