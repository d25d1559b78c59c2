/*
 * Builds a room-list panel in which an optional exit button and an action button share the top
 * row, and a sortable view below fills the rest, with lock, name and users columns. getStatusText
 * then gives hover text for the action button, based on the selected room and the button's on
 * state.
 */
package chat.client;

import chat.awt.Cell;
import chat.awt.FocusBorderPanel;
import chat.common.Room;
import java.text.MessageFormat;
import chat.util.Messages;
import chat.util.Skinnable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class UserListPanel extends ChatPanelBase implements Skinnable {

    public UserListPanel(ClientApp session) {
        super();

        this.session = session;
        view.resize(141, 140);
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        setLayout(layout);
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 0.5;



        // The exit button is added only if the session holds any one of these four permissions.
        // Without it, the action button alone spans the whole top row.
        if( session.hasPermission( 29 ) ||
            session.hasPermission( 38 ) ||
            session.hasPermission( 27 ) ||
            session.hasPermission( 28 ) )
        {
            // RELATIVE places the exit button before the last cell of the row, so the action
            // button, set to REMAINDER, ends that row beside it.
            constraints.gridwidth = GridBagConstraints.RELATIVE;
            layout.setConstraints(exitButton, constraints);
            exitButton.setTexts(Messages.getString(479), null);
            add(exitButton);
        }

        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(actionButton, constraints);
        add(actionButton);
        // The view panel gets no insets, fills both ways and takes all the extra space. Its
        // gridheight of REMAINDER makes it the last row.
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridheight = GridBagConstraints.REMAINDER;

        FocusBorderPanel viewPanel = new FocusBorderPanel(view);

        layout.setConstraints(viewPanel, constraints);
        add(viewPanel);

        Cell nameCell = new Cell(Messages.getString(27), "name");
        Cell lockCell = new Cell(ClientApp.lockIcon, "lock");
        Cell usersCell = new Cell(session.loadImage("usersIcon.gif", false, 20),
                                  "users");
        lockCell.setWidth(0);
        lockCell.setHeight(12);
        nameCell.setSize(100);
        usersCell.setHovered(true);
        nameCell.setHovered(true);
        view.setSortEnabled(true);
        view.addColumn(lockCell);
        view.addColumn(nameCell);
        view.addColumn(usersCell);
        // Rows start out sorted by the users column.
        view.setSortColumn(usersCell);
    }

    public String getStatusText(Object target) {
        if (target == actionButton) {
            // The selected row is cast to Room, so every row placed in the view must be a Room.
            Room room = (Room) view.getSelectedRow();

            // There are three outcomes: a room with the button on gives its name and topic, no
            // room gives a fixed string, and a room with the button off gives its name only.
            if (room != null && actionButton.isOn()) {
                return MessageFormat.format(Messages.getString(476), new String[] {room.getName(), room.topic});
            }
            if (room == null) {
                return Messages.getString(477);
            }
            return MessageFormat.format(Messages.getString(478), new String[] {room.getName()});
        }
        return null;
    }

}
