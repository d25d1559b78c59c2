/*
 * Lets the user assign an entry to each of five toolbar slots through five identical drop-down
 * lists. The constructor fills each list with a leading entry followed by every toolbar item in
 * order. refresh copies the client's stored slot values into the lists, and buildContent copies
 * the selected positions back, so a list position is the stored value. Changing any list asks the
 * client to preview that position at once.
 */
package chat.client;

import chat.awt.FormPanel;
import java.text.MessageFormat;
import chat.util.Messages;

import java.awt.Choice;
import java.awt.Event;

public class ToolbarOptionsPanel
    extends chat.awt.FormPanel
{
    /**
     * Shared session whose toolbarSlot1 to toolbarSlot5 fields hold the chosen positions.
     */
    private ClientSession client;
    private Choice slot1Choice;
    private Choice slot2Choice;
    private Choice slot3Choice;
    private Choice slot4Choice;
    private Choice slot5Choice;

    /**
     * Stores each list's position cast to short. Position 0 is the leading entry, and position 3
     * is toolbarItems[2].
     */
    public void buildContent()
    {
        // Setup toolbar

        client.toolbarSlot1 = (short)slot1Choice.getSelectedIndex();
        client.toolbarSlot2 = (short)slot2Choice.getSelectedIndex();
        client.toolbarSlot3 = (short)slot3Choice.getSelectedIndex();
        client.toolbarSlot4 = (short)slot4Choice.getSelectedIndex();
        client.toolbarSlot5 = (short)slot5Choice.getSelectedIndex();
    }

    /**
     * Reverse of buildContent. Choice.select requires each stored value to be a valid position,
     * from 0 to toolbarItems.length.
     */
    public void refresh()
    {
        slot1Choice.select(client.toolbarSlot1);
        slot2Choice.select(client.toolbarSlot2);
        slot3Choice.select(client.toolbarSlot3);
        slot4Choice.select(client.toolbarSlot4);
        slot5Choice.select(client.toolbarSlot5);
    }

    /**
     * Matched by identity, so any other component gets null.
     */
    public String getStatusText(Object target)
    {
        if (target == slot1Choice)
            return Messages.get(509);
        else if (target == slot2Choice)
            return Messages.get(510);
        else if (target == slot3Choice)
            return Messages.get(511);
        else if (target == slot4Choice)
            return Messages.get(512);
        else if (target == slot5Choice)
            return MessageFormat.format(Messages.get(513),
                new String[]{ChatAppletAbstract.OEM_Chat});

        return null;
    }

    public boolean action(Event event, Object arg)
    {
        if (event.target instanceof Choice)
        {
            int index = ((Choice)event.target).getSelectedIndex();
            // Passes the raw position, with the same offset as buildContent, without storing it in
            // a slot field.
            client.previewToolbarItem(index);
            return true;
        }
        else
            return super.action(event, arg);
    }

    public ToolbarOptionsPanel(ClientSession client)
    {
        super(Messages.get(502), client);

        this.client = client;

        slot1Choice = new Choice();
        slot2Choice = new Choice();
        slot3Choice = new Choice();
        slot4Choice = new Choice();
        slot5Choice = new Choice();

        // The leading entry goes first so it takes position 0 and shifts every toolbar item up by
        // one.
        slot1Choice.addItem(Messages.get(503));
        slot2Choice.addItem(Messages.get(503));
        slot3Choice.addItem(Messages.get(503));
        slot4Choice.addItem(Messages.get(503));
        slot5Choice.addItem(Messages.get(503));

        for (int i = 0; i < ClientApp.toolbarItems.length; i++)
        {
            slot1Choice.addItem(ClientApp.toolbarItems[i]);
            slot2Choice.addItem(ClientApp.toolbarItems[i]);
            slot3Choice.addItem(ClientApp.toolbarItems[i]);
            slot4Choice.addItem(ClientApp.toolbarItems[i]);
            slot5Choice.addItem(ClientApp.toolbarItems[i]);
        }

        addRow(Messages.get(504), slot1Choice);
        addRow(Messages.get(505), slot2Choice);
        addRow(Messages.get(506), slot3Choice);
        addRow(Messages.get(507), slot4Choice);
        addRow(Messages.get(508), slot5Choice);
    }
}
