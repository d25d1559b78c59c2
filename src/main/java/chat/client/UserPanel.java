package chat.client;

import chat.awt.Cell;
import chat.awt.FocusBorderPanel;
import chat.network.RoomRecord;
import chat.util.Messages;

import java.awt.BorderLayout;
import java.awt.Event;

/**
 * The users of the current room, sorted by kind then name; a double click asks
 * the server who the user is.
 */
public class UserPanel extends MessagePanel
{
	public UserPanel(ClientApp session)
	{
		this.session = session;
		setLayout(new BorderLayout());
		add("Center", new FocusBorderPanel(view));
		Cell nameCell = new Cell(Messages.getString(27), "name");
		nameCell.setHovered(true);
		view.setSortEnabled(true);
		view.addColumn(nameCell);
		view.setSortColumn(nameCell);
	}

	public void clear()
	{
		view.clear();
	}

	public boolean handleEvent(Event event)
	{
		if (event.id == Event.ACTION_EVENT && event.target == view && view.getSelectedRow() != null)
		{
			RoomRecord request = new RoomRecord(RoomRecord.PROFILE_REQUEST, 1);
			request.putInt(0, 0, ((UserEntry) view.getSelectedRow()).id);
			session.sendRecord(request);
			return true;
		}
		return super.handleEvent(event);
	}
}
