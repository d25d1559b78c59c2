/*
 * Extends the shared room type with the values a property-driven client view reads for a room: its
 * user count, a lock marker while the room is not ready, and a localized label. It also orders
 * rooms by user count, and any other field is passed on to the base type.
 */
package chat.client;

import chat.awt.PropertyHolder;
import chat.common.Room;
import java.text.MessageFormat;
import chat.util.Messages;

//****************************************************************
// 'Room' extension
//****************************************************************

public class ChatRoom extends Room implements PropertyHolder { 
    public boolean isPrivate = false;
    public boolean isOpen = true;

    public Object getValue(String field) {
	if ("users".equals(field)) {
	    return new Integer(userCount);
	} else if ("lock".equals(field)) {
	    // A room that is not ready shows the application's lock marker, or "*" when none is set; a
	    // ready room returns null for this field.
	    if (!isReady()) {
		if (app.lockMarker != null) {
		    return app.lockMarker;
		} else {
		    return "*";
		}
	    }
	    else return null;
	} else {
	    return super.getValue(field);
	}
    }
    public String getLabel(String ignored) { 
	String name;
	if (isPrivate) { 
	    name = MessageFormat.format(Messages.get(467), 
					new String[]{getName()});
	} else {
	    name = MessageFormat.format(Messages.get(0), 
					new String[]{getName()});
	}
	// With a suffix, the formatted label loses its final character and gets ": " plus the suffix.
	if (super.suffix != null) {
	    name = new StringBuffer()
		.append(name.substring(0, name.length()-1))
		.append(": ").append(super.suffix).toString();
	}
	return name;
    }
    public int compareByValue(PropertyHolder present, String field) { 
	if ("users".equals(field) && present instanceof Room) {
	    // Other minus this, so rooms with more users sort first: this=10, other=3 gives -7.
	    return ((Room)present).userCount - userCount;
	} else { 
	    return super.compareByValue(present, field);
	}
    }
    public ChatRoom(int id, String name) { 
	super(id, name);
    }
}
