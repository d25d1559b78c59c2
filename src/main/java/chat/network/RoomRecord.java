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

	/** Record types; each lists its columns, "int 0" the int column 0 and so on. */
	/** Client: string 0 nickname. */
	public static final int LOGIN = 65793;
	/** Server: int 0 own id, 1 longest nickname, 2 picture; flags of row 0 user flags, 1 permissions, 2 options. */
	public static final int WELCOME = 65794;
	/** Server, a row a room: int 0 id, 1 users, 2 text colour, 3 topic colour, 4 background; string 0 name, 1 topic; flag 0 private, 1 locked. */
	public static final int ROOM = 66049;
	/** Server, a row a user: int 0 id, 1 room, 2 picture, 3 colour, 4 state, 5 icon, 6 stars, 7 marks (1 flagged, 2 emphasized); string 0 name, 1 contact, 2 other contact; flags the user's. */
	public static final int USER = 66561;
	/** Server: int 0 user id. */
	public static final int USER_REMOVE = 66562;
	/** Client, to its room: string 0 text. */
	public static final int SAY = 66817;
	/** Server: int 0 sender, 1 message id; string 0 the line. */
	public static final int MESSAGE = 66818;
	/** Server: int 0 to 3 the bytes ChatWindow.applyUpdate reads: message id (2), 1 flag / 0 unflag / 2 remove, view (0, 1, 2 both). */
	public static final int MESSAGE_UPDATE = 66819;
	/** Client: int 0 room id. */
	public static final int JOIN = 67073;
	/** Client: leaves the room. */
	public static final int LEAVE = 67074;
	/** Client: string 0 name, 1 topic, 2 password; int 0 text colour, 1 topic colour, 2 background; flag 0 locked. */
	public static final int CREATE_ROOM = 67585;
	/** Server: int 0 the room that asks for a password. */
	public static final int PASSWORD = 67841;
	/** Client: int 0 user id. */
	public static final int PROFILE_REQUEST = 68097;
	/** Server, target user the one described: string 0 details, 1 e-mail, 2 -, 3 home page, 4 -; int 1 number; flag 0 member, 1 operator. */
	public static final int PROFILE = 68098;
	/** Server: string 0 title, 1 text. */
	public static final int ALERT = 68353;
	/** Client: name, picture and state change (int 0 user, 1 picture, 4 state; string 0 name). */
	public static final int NAME = 67334;
	/** Client: status change (int 0 user; flag 1 status). */
	public static final int STATUS = 196865;
	/** Client: move command (target user; int 0 sender; string 0 "move=<room>=<password>"). */
	public static final int MOVE = 66305;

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

	public long flags(int row)
	{
		return flags[row];
	}

	public void putFlags(int row, long value)
	{
		flags[row] = value;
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
