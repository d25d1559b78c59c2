/*
 * Writes a RoomRecord to a byte stream, reads it back and checks its type, target user, row count
 * and cells. It also checks what a read gives for values never set: -1 for targetRoom, -999 for a
 * number, null for text and false for a flag.
 */
package chat.network;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import org.junit.Test;

public class RoomRecordTest
{
	@Test
	public void recordReadsBackAsWritten() throws Exception
	{
		RoomRecord record = new RoomRecord(67334, 2);
		record.targetUser = 7;
		record.putInt(0, 1, 12);
		record.putString(1, 0, "alice");
		record.putBoolean(1, 63, true);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		record.write(new DataOutputStream(bytes));

		RoomRecord back = RoomRecord.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(67334, back.type);
		assertEquals(7, back.targetUser);
		assertEquals(-1, back.targetRoom);
		assertEquals(2, back.getRowCount());
		assertEquals(12, back.getNumber(0, 1));
		assertEquals(-999, back.getNumber(0, 0));
		assertEquals("alice", back.getText(1, 0));
		assertNull(back.getText(0, 0));
		assertTrue(back.hasFlag(1, 63));
		assertFalse(back.hasFlag(0, 63));
		assertTrue(RoomRecord.hasBit(1L << 62, 62));
	}
}
