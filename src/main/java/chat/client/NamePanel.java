/*
 * Lets the user change their nickname and pick a picture from an image grid. refresh fills the
 * field and grid from the client. buildContent checks the name, then sends a NAME record only when
 * the name or the image differs from the current one.
 */
package chat.client;

import chat.awt.FormPanel;
import chat.awt.ImageGridPanel;
import chat.common.ImageItem;
import chat.exceptions.ProcessException;
import chat.network.RoomRecord;
import java.text.MessageFormat;
import chat.util.Messages;
import chat.util.Environment;

import java.awt.GridBagConstraints;
import java.awt.TextField;

public class NamePanel
    extends chat.awt.FormPanel
{
    private ClientSession client;
    private chat.awt.ImageGridPanel imageGrid = new ImageGridPanel();
    private TextField nameField = new TextField(25);

    public void refresh()
    {
        nameField.setText(client.getNickname());
        imageGrid.clear();

        // Hold the image list while copying it into the grid
        client.imageList.lock(false);
        // The unlock sits in finally, so the list is released even if copying throws.
        try
        {
            synchronized (client.imageList)
            {
                for (int i = 0; i < client.imageList.size(); i++)
                {
                    ImageItem imageItem = (ImageItem)client.imageList.elementAt(i);
                    // An image carrying flag 36 is shown only when the client also has flag 36;
                    // images without it are always shown.
                    if (imageItem.hasFlag(36))
                    {
                        if (client.hasFlag(36))
                            imageGrid.addItem(imageItem);
                    }
                    else
                        imageGrid.addItem(imageItem);
                }
            }
        }
        finally
        {
            client.imageList.unlock();
        }
        imageGrid.selectItem(client.imageIndex);
    }

    public void buildContent()
        throws ProcessException
    {
        String newName = nameField.getText().trim();
        // A blank name puts the current nickname back in the field and fails the apply with a
        // message.
        if (newName.length() == 0)
        {
            nameField.setText(client.getNickname());
            throw new ProcessException(
                Messages.get(22) + Messages.get(10));
        }

        int nameLimit = 0;
        // A maxNameLength of zero means the default limit of 35 characters.
        if (ClientSession.maxNameLength == 0)
            nameLimit = 35;
        else
            nameLimit = ClientSession.maxNameLength;

        // The limit is checked only for a changed name, so an existing longer nickname still
        // passes. A new name that is too long is cut to the limit in the field and the apply
        // fails, e.g. 40 characters become the first 35 and the user must apply again.
        if (!newName.equals(client.getNickname()) && newName.length() > nameLimit)
        {
            nameField.setText(newName.substring(0, nameLimit));
            throw new ProcessException(MessageFormat.format(
                Messages.get(554), new String[]{String.valueOf(nameLimit)}));
        }

        newName = nameField.getText().trim();
        int newImageIndex = imageGrid.getSelectedItem().getImageIndex();
        // Nothing is sent unless the image or the name changed.
        if (newImageIndex != client.imageIndex || !newName.equals(client.getNickname()))
        {
            // Shift binds tighter than OR, so the client state moves to bit 4 and up and bit 0 is
            // always set, e.g. state 2 gives 1 | 32 = 33.
            int state = 1 | client.state << 4;
            chat.network.RoomRecord record = new chat.network.RoomRecord(
                RoomRecord.NAME,
                1);

            record.targetUser = -1;
            record.targetRoom = -1;

            record.putInt(0, 0, client.getUserId());
            record.putInt(0, 1, newImageIndex);
            record.putInt(0, 4, state);
            record.putString(0, 0, newName);
            
            client.sendRecord(record);
        }
    }

    public NamePanel(ClientSession client)
    {
        super(Messages.get(413), client);

        this.client = client;

        // The name row is left out only when all four tests fail: no flag 31, isMsVm true,
        // vmVersion below 65800 and vmType equal to 1.
        if (client.hasFlag(31) ||
            !Environment.isMsVm || Environment.vmVersion >= 65800 ||
            Environment.vmType != 1)
        {
            addRow(Messages.get(5), nameField);
        }

        // Without flag 31 the field cannot be edited, so the name it holds is the one refresh put
        // there.
        nameField.enable(client.hasFlag(31));
        nameField.setEditable(client.hasFlag(31));

        // The image grid appears only with flag 30 and takes any spare width and height.
        if (client.hasFlag(30))
        {
            addComponentWeighted(imageGrid, GridBagConstraints.BOTH, 1.0F, 1.0F);
        }
    }
}
