/*
 * Builds and shows a dialog describing one user, filled from the user object, one row of a
 * RoomRecord, and the client's room and image lists. The constructor adds a bold caption and value
 * row to a GridBag layout for each value it finds, or a single message when none is found, then
 * packs and shows the dialog. handleEvent closes on Escape or Enter and opens the user's room from
 * the room link. It opens any URL action in a new window, and the join button disposes the dialog
 * before moving the client into the user's room.
 */
package chat.client;

import chat.awt.BaseDialog;
import chat.awt.BevelPanel;
import chat.awt.BorderedPanel;
import chat.awt.ActionButton;
import chat.awt.Fonts;
import chat.awt.ImageCanvas;
import chat.awt.InputField;
import chat.awt.LinkLabel;
import chat.common.ImageItem;
import chat.common.Room;
import chat.common.User;
import chat.network.RoomRecord;
import java.text.MessageFormat;
import chat.util.Messages;

import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.net.MalformedURLException;
import java.net.URL;

//****************************************************************
// User Information dialog
//****************************************************************

public class UserInfoDialog extends BaseDialog {
    /**
     * Both buttons start at a fixed size and are resized in the constructor to their text width
     * plus 20 pixels.
     */
    private ActionButton closeButton = new ActionButton(70, 20);
    private ActionButton joinButton = new ActionButton(115, 20);
    /**
     * Assigned only when the user's room is found in the client's room list; otherwise it stays
     * null.
     */
    private LinkLabel roomLink;
    protected User user;

    private ClientSession client;

    public boolean handleEvent(Event evt) {
	switch (evt.id) {
	case Event.KEY_PRESS:
	    switch (evt.key) {
	    // Both keys go through the close button's action rather than disposing here, so closing
	    // has one path.
	    case Event.ESCAPE: case '\n':
		closeButton.fireAction();
		return true;
	    }
	    break;

	case Event.ACTION_EVENT:
	    // Tested before the URL case because roomLink also has a URL set; if its event carried
	    // that URL, the next branch would otherwise open it as a web page.
	    if (evt.target == roomLink) {
		client.openRoom(user.roomId);
		return true;
	    } else if (evt.arg instanceof java.net.URL) {
		client.openLink((java.net.URL)evt.arg, "_blank");
		return true;
	    } else if (evt.target == joinButton) {
		// The dialog is disposed before the room change starts.
		dispose();
		client.changeRoom(null, user);
		return true;
	    } else if (evt.target == closeButton) {
		dispose();
		return true;
	    }
	    break;
	}
	return super.handleEvent(evt);
    }

    public UserInfoDialog(Frame parent, ClientSession client, 
			  User user, RoomRecord descr, int index) {
	super(parent, false);
	setBackground(client.theme.background);

	this.user = user;
	this.client = client;
	final int LEFT_MARGIN = 5;
	final int RIGHT_MARGIN = 5;

	BorderedPanel pane = new BorderedPanel();
	pane.setBackground(client.theme.panelBackground);
	pane.setForeground(client.theme.panelForeground);
	InputField field = new InputField();
	GridBagConstraints constraints = new GridBagConstraints();
	GridBagLayout constraint_set = new GridBagLayout();

	String userName;
	String userNumber = null;
	String userLevel = null;
	String userLink = null;
	String userEmail = null;
	String userContact = null;
	String userNote = null;
	String userDepartment = null;
	Room room;
	String userRoomName = null;
	int val;

	userName = client.localize(user.getName());
	// Text columns 0, 1 and 3 of the record row at index give the department, email and link; each
	// is localized before display.
	userDepartment = descr.getText(index, 0);
	userDepartment = client.localize(userDepartment);
	userEmail = descr.getText(index, 1);
	userEmail = client.localize(userEmail);
	descr.getText(index, 2);
	userLink = descr.getText(index, 3);
	userLink = client.localize(userLink);
	descr.getText(index, 4);

	// The lookup returns null when the user's room is not in the client's list, and then no room
	// row is shown.
	room = (Room)client.rooms.find(user.roomId);
	if (room != null) {
	    userRoomName = client.localize(room.getName());
	}
	// The number row appears only when the record holds a value other than RoomRecord.UNSET.
	val = descr.getNumber(index, 1);
	if (val != RoomRecord.UNSET) {
	    userNumber = String.valueOf(val);
	}
	// Flag 1 is tested first, so its text wins when both flags are set.
	if (descr.hasFlag(index, 1)) {
	    userLevel = Messages.get(367);
	} else if (descr.hasFlag(index, 0)) {
	    userLevel = Messages.get(368);
	}
	// Contact rows appear only when feature 41 is enabled. If altContact is null, the note repeats
	// the contact value, so both rows show the same text.
	if (client.isEnabled(41)) {
	    userContact = user.contact;
	    userNote = user.altContact;
	    if (userNote == null) {
		userNote = userContact;
	    }
	}
	ImageItem item =(ImageItem)client.imageList.find(user.imageId);
	
	setResizable(false);
	setTitle(MessageFormat.format(Messages.get(369), 
				      new String[]{userName}));
	// One GridBagLayout serves both the dialog and the pane. GridBagLayout.setConstraints stores a
	// copy, so later changes to the shared constraints object do not move components that are
	// already added.
	setLayout(constraint_set);
	pane.setLayout(constraint_set);
	constraints.insets = new Insets(3, LEFT_MARGIN, 3, RIGHT_MARGIN);
	constraints.anchor = GridBagConstraints.NORTHWEST;
	// The image takes one cell, then the name and the input field each end a row by using
	// REMAINDER.
	constraints.gridwidth = 1;

	if (item != null) {
	    ImageCanvas canvas = new ImageCanvas();
	    canvas.setImage(item.image);
	    constraint_set.setConstraints(canvas, constraints);
	    pane.add(canvas);
	}
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	Label nameLabel = new Label(userName);
	nameLabel.setFont(Fonts.plainFont);
	constraint_set.setConstraints(nameLabel, constraints);
	pane.add(nameLabel);
	constraints.weightx = 1.0;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraint_set.setConstraints(field, constraints);
	pane.add(field);
	constraints.fill = GridBagConstraints.NONE;
	constraints.weightx = 0.0;

	// Stays true only if no caption and value row is added below, which triggers the fallback
	// message.
	boolean empty = true;
	if (userDepartment != null) {
	    Label dep = new Label(userDepartment);
	    Label msg = new Label(Messages.get(371));
	    msg.setFont(Fonts.dialogBoldFont);
	    // Each row is a bold caption three columns wide followed by its value, which uses
	    // REMAINDER to end the row.
	    constraints.gridwidth = 3;
	    constraint_set.setConstraints(msg, constraints);
	    pane.add(msg);
	    constraints.gridwidth = GridBagConstraints.REMAINDER;
	    constraint_set.setConstraints(dep, constraints);
	    pane.add(dep);
	    empty = false;
	}
	if (userNumber != null) {
	    Label num = new Label(userNumber);
	    Label msg = new Label(Messages.get(375));
	    msg.setFont(Fonts.dialogBoldFont);
	    constraints.gridwidth = 3;
	    constraint_set.setConstraints(msg, constraints);
	    pane.add(msg);
	    constraints.gridwidth = GridBagConstraints.REMAINDER;
	    constraint_set.setConstraints(num, constraints);
	    pane.add(num);
	    empty = false;
	}
	if (userLevel != null) {
	    Label level = new Label(userLevel);
	    Label msg = new Label(Messages.get(376));
	    msg.setFont(Fonts.dialogBoldFont);
	    constraints.gridwidth = 3;
	    constraint_set.setConstraints(msg, constraints);
	    pane.add(msg);
	    constraints.gridwidth = GridBagConstraints.REMAINDER;
	    constraint_set.setConstraints(level, constraints);
	    pane.add(level);
	    empty = false;
	}
	if (userLink != null) {
	    LinkLabel link = new LinkLabel(userLink);
	    Label msg = new Label(Messages.get(377));
	    msg.setFont(Fonts.dialogBoldFont);
	    constraints.gridwidth = 3;
	    constraint_set.setConstraints(msg, constraints);
	    pane.add(msg);
	    constraints.gridwidth = GridBagConstraints.REMAINDER;
	    constraint_set.setConstraints(link, constraints);
	    try {
		// The link becomes clickable only if the text parses as a URL; otherwise the label shows
		// the text with no link.
		link.setLink(new java.net.URL(userLink));
	    } catch (MalformedURLException e) {}
	    pane.add(link);
	    empty = false;
	}
	if (userEmail != null) {
	    LinkLabel link = new LinkLabel(userEmail);
	    Label msg = new Label(Messages.get(378));
	    msg.setFont(Fonts.dialogBoldFont);
	    constraints.gridwidth = 3;
	    constraint_set.setConstraints(msg, constraints);
	    pane.add(msg);
	    // With feature 9 enabled, the value spans two columns instead of ending the row, so the
	    // next component is placed on the same row.
	    constraints.gridwidth = (client.isEnabled(9))
		? 2 : GridBagConstraints.REMAINDER;
	    constraint_set.setConstraints(link, constraints);
	    pane.add(link);
	    empty = false;
	}
	if (userRoomName != null) {
	    roomLink = new LinkLabel(userRoomName);
	    Label msg = new Label(Messages.get(84));
	    try {
		// handleEvent recognizes roomLink by identity and opens the room, so this URL is never
		// passed to openLink.
		roomLink.setLink(new java.net.URL("file:room"));
	    } catch (MalformedURLException e) {
		e.printStackTrace();
	    }
	    msg.setFont(Fonts.dialogBoldFont);
	    constraints.gridwidth = 3;
	    constraint_set.setConstraints(msg, constraints);
	    pane.add(msg);
	    constraints.gridwidth = (client.isEnabled(11))
		? 2 : GridBagConstraints.REMAINDER;
	    constraint_set.setConstraints(roomLink, constraints);
	    pane.add(roomLink);
	    empty = false;
	}
	if (userContact != null) {
	    Label contact = new Label(userContact);
	    Label msg = new Label(Messages.get(381));
	    msg.setFont(Fonts.dialogBoldFont);
	    constraints.gridwidth = 3;
	    constraint_set.setConstraints(msg, constraints);
	    pane.add(msg);
	    constraints.gridwidth = (client.isEnabled(44))
		? 2 : GridBagConstraints.REMAINDER;
	    constraint_set.setConstraints(contact, constraints);
	    pane.add(contact);
	    empty = false;
	}
	if (userNote != null) {
	    Label note = new Label(userNote);
	    Label msg = new Label(Messages.get(382)); 
	    msg.setFont(Fonts.dialogBoldFont);
	    constraints.gridwidth = 3;
	    constraint_set.setConstraints(msg, constraints);
	    pane.add(msg);
	    constraints.gridwidth = (client.isEnabled(49))
		? 2 : GridBagConstraints.REMAINDER;
	    constraint_set.setConstraints(note, constraints);
	    pane.add(note);
	    empty = false;
	}
	// Shown only when none of the eight optional rows above was added.
	if (empty) {
	    Label msg = new Label(Messages.get(389));
	    msg.setFont(Fonts.dialogBoldFont);
	    constraints.gridwidth = GridBagConstraints.REMAINDER;
	    constraint_set.setConstraints(msg, constraints);
	    pane.add(msg);
	}
	constraints.weightx = 1.0;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	// RELATIVE height makes the info pane the next-to-last row, which leaves the button row last.
	constraints.gridheight = GridBagConstraints.RELATIVE;
	constraint_set.setConstraints(pane, constraints);
	add(pane);
	constraints.fill = GridBagConstraints.NONE;
	constraints.anchor = GridBagConstraints.EAST;

	// The join button appears only with feature 43. Its RELATIVE width leaves the rest of the row
	// for the close button panel.
	if (client.isEnabled(43)) {
	    constraints.weightx = 1.0;
	    constraints.gridwidth = GridBagConstraints.RELATIVE;
	    joinButton.setText(Messages.get(390));
	    FontMetrics cfm = 
		joinButton.getFontMetrics(joinButton.getFont());
	    // Width is the caption's pixel width plus 20, and height is fixed at 20; a 60-pixel
	    // caption gives an 80 by 20 button.
	    joinButton.resize(cfm.stringWidth(Messages.get(390)) 
			      + 20, 20);
	    constraint_set.setConstraints(joinButton, constraints);
	    add(joinButton);
	    constraints.weightx = 0.0;
	}
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	closeButton.setText(Messages.get(2));
	FontMetrics fm = closeButton.getFontMetrics(closeButton.getFont());
	closeButton.resize(fm.stringWidth(Messages.get(2)) 
			   + 20, 20);
	BevelPanel buttons = new BevelPanel(closeButton);
	constraint_set.setConstraints(buttons, constraints);
	add(buttons);
	// The layout is packed before the dialog is shown, so the dialog is already visible when the
	// constructor returns.
	pack();
	setVisible(true);
    }
}
