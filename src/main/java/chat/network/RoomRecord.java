package chat.network;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A record between client and server: a type code, a target user and room,
 * and rows of int, string and flag columns.
 */
public class RoomRecord
{
	/** Columns of each kind in a row. */
	public static final int COLUMNS = 8;
	/** What getNumber gives for a column never set. */
	public static final int UNSET = -999;

	public int type;
	public int targetUser = -1;
	public int targetRoom = -1;
	private final int[][] numbers;
	private final String[][] texts;
	private final long[] flags;

	public RoomRecord(int type, int rows)
	{
		this.type = type;
		numbers = new int[rows][COLUMNS];
		texts = new String[rows][COLUMNS];
		flags = new long[rows];
		for (int r = 0; r < rows; r++)
			java.util.Arrays.fill(numbers[r], UNSET);
	}

	public int getRowCount()
	{
		return flags.length;
	}

	public void putInt(int row, int column, int value)
	{
		numbers[row][column] = value;
	}

	public void putString(int row, int column, String value)
	{
		texts[row][column] = value;
	}

	public void putBoolean(int row, int bit, boolean value)
	{
		if (value)
			flags[row] |= 1L << bit;
		else
			flags[row] &= ~(1L << bit);
	}

	public int getNumber(int row, int column)
	{
		return numbers[row][column];
	}

	public String getText(int row, int column)
	{
		return texts[row][column];
	}

	public boolean hasFlag(int row, int bit)
	{
		return hasBit(flags[row], bit);
	}

	public static boolean hasBit(long value, int bit)
	{
		return (value >> bit & 1) != 0;
	}

	public void write(DataOutputStream out) throws IOException
	{
		out.writeInt(type);
		out.writeInt(targetUser);
		out.writeInt(targetRoom);
		out.writeInt(flags.length);
		for (int r = 0; r < flags.length; r++)
		{
			out.writeLong(flags[r]);
			for (int c = 0; c < COLUMNS; c++)
			{
				out.writeInt(numbers[r][c]);
				out.writeBoolean(texts[r][c] != null);
				if (texts[r][c] != null)
					out.writeUTF(texts[r][c]);
			}
		}
		out.flush();
	}

	public static RoomRecord read(DataInputStream in) throws IOException
	{
		int type = in.readInt();
		int targetUser = in.readInt();
		int targetRoom = in.readInt();
		RoomRecord record = new RoomRecord(type, in.readInt());
		record.targetUser = targetUser;
		record.targetRoom = targetRoom;
		for (int r = 0; r < record.flags.length; r++)
		{
			record.flags[r] = in.readLong();
			for (int c = 0; c < COLUMNS; c++)
			{
				record.numbers[r][c] = in.readInt();
				if (in.readBoolean())
					record.texts[r][c] = in.readUTF();
			}
		}
		return record;
	}
}
