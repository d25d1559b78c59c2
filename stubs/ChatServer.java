// Stand-in for the chat server, which can't be had here. A plain replacement that lets the
// client run: rooms and users in memory, on the loopback address only. It speaks the client's
// protocol with the project's own RoomRecord and Encoded streams, taken from the classpath:
//   java -cp target/classes stubs/ChatServer.java PORT [NAME.KEY=VALUE ...]
// where KEY is details, email, link or number: what a user's profile shows.

import chat.client.EncodedInputStream;
import chat.client.EncodedOutputStream;
import chat.network.RoomRecord;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ChatServer
{
	static final List<Room> rooms = new ArrayList<>();
	static final List<Client> clients = new ArrayList<>();
	/** Said messages: id, sender. */
	static final List<int[]> said = new ArrayList<>();
	static final Properties profiles = new Properties();
	static final String[] filter = {"darn", "heck"};
	/** Name and picture change (30, 31); permissions: hidden users (24), rooms and locks (27 to 29, 38), contact (41), joining a user (43). */
	static final long USER_FLAGS = 1L << 30 | 1L << 31;
	static final long PERMISSIONS = 1L << 24 | 1L << 27 | 1L << 28 | 1L << 29 | 1L << 38 | 1L << 41 | 1L << 43;
	static int nextId = 1;
	static int lastMessage;

	static class Room
	{
		int id = nextId++;
		String name, topic, password = "";
		boolean locked;
		int text = 0x000000, topicColor = 0x000000, background = 0xEEEEEE;

		Room(String name, String topic, String password)
		{
			this.name = name;
			this.topic = topic;
			this.password = password;
		}
	}

	public static void main(String[] args) throws IOException
	{
		for (int i = 1; i < args.length; i++)
			profiles.setProperty(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		rooms.add(new Room("Lobby", "Say hello", ""));
		rooms.add(new Room("Games", "Play along", ""));
		rooms.add(new Room("Secret", "Password: sesame", "sesame"));
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("Chat server stand-in on " + server.getLocalSocketAddress());
		while (true)
			new Thread(new Client(server.accept())).start();
	}

	static Room room(int id)
	{
		for (Room r : rooms)
			if (r.id == id)
				return r;
		return null;
	}

	static Client user(int id)
	{
		for (Client c : clients)
			if (c.id == id)
				return c;
		return null;
	}

	static int usersIn(Room room)
	{
		int n = 0;
		for (Client c : clients)
			if (c.room == room.id)
				n++;
		return n;
	}

	static RoomRecord roomRecord(List<Room> list)
	{
		RoomRecord r = new RoomRecord(RoomRecord.ROOM, list.size());
		for (int i = 0; i < list.size(); i++)
		{
			Room room = list.get(i);
			r.putInt(i, 0, room.id);
			r.putInt(i, 1, usersIn(room));
			r.putInt(i, 2, room.text);
			r.putInt(i, 3, room.topicColor);
			r.putInt(i, 4, room.background);
			r.putString(i, 0, room.name);
			r.putString(i, 1, room.topic);
			r.putBoolean(i, 0, room.password.length() > 0);
			r.putBoolean(i, 1, room.locked);
		}
		return r;
	}

	static RoomRecord userRecord(List<Client> list)
	{
		RoomRecord r = new RoomRecord(RoomRecord.USER, list.size());
		for (int i = 0; i < list.size(); i++)
		{
			Client c = list.get(i);
			r.putInt(i, 0, c.id);
			r.putInt(i, 1, c.room);
			r.putInt(i, 2, c.picture);
			r.putInt(i, 3, 0);
			r.putInt(i, 4, c.state);
			r.putInt(i, 5, c.status ? 1 : 0);
			r.putInt(i, 6, 0);
			r.putInt(i, 7, 0);
			r.putString(i, 0, c.name);
			r.putFlags(i, USER_FLAGS);
		}
		return r;
	}

	static synchronized void broadcast(RoomRecord r, int roomId)
	{
		for (Client c : new ArrayList<>(clients))
			if (roomId == -1 || c.room == roomId)
				c.send(r);
	}

	static void alert(Client c, String text)
	{
		RoomRecord r = new RoomRecord(RoomRecord.ALERT, 1);
		r.putString(0, 0, "Chat");
		r.putString(0, 1, text);
		c.send(r);
	}

	static void update(int messageId, int action)
	{
		RoomRecord r = new RoomRecord(RoomRecord.MESSAGE_UPDATE, 1);
		r.putInt(0, 0, messageId >> 8 & 0xff);
		r.putInt(0, 1, messageId & 0xff);
		r.putInt(0, 2, action);
		r.putInt(0, 3, 2);
		broadcast(r, -1);
	}

	static class Client implements Runnable
	{
		final Socket socket;
		EncodedInputStream in;
		EncodedOutputStream out;
		int id, room = -999, picture = 1, state;
		boolean status;
		String name;

		Client(Socket socket)
		{
			this.socket = socket;
		}

		synchronized void send(RoomRecord r)
		{
			try
			{
				r.write(out);
			}
			catch (IOException e)
			{
			}
		}

		public void run()
		{
			try
			{
				in = new EncodedInputStream(new BufferedInputStream(socket.getInputStream()));
				out = new EncodedOutputStream(new BufferedOutputStream(socket.getOutputStream()));
				while (in.readChar() != '\n')
					;
				byte[] key = new byte[255];
				new SecureRandom().nextBytes(key);
				out.write(key);
				out.flush();
				in.setKey(key);
				out.setKey(key);
				while (true)
				{
					RoomRecord r = RoomRecord.read(in);
					synchronized (ChatServer.class)
					{
						apply(r);
					}
				}
			}
			catch (IOException e)
			{
			}
			synchronized (ChatServer.class)
			{
				clients.remove(this);
				if (name != null)
				{
					RoomRecord r = new RoomRecord(RoomRecord.USER_REMOVE, 1);
					r.putInt(0, 0, id);
					broadcast(r, -1);
					for (int[] m : new ArrayList<>(said))
						if (m[1] == id)
						{
							update(m[0], 2);
							said.remove(m);
						}
					if (room(room) != null)
						broadcast(roomRecord(List.of(room(room))), -1);
				}
			}
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
			}
		}

		void moveTo(Room target)
		{
			Room old = room(room);
			room = target == null ? -999 : target.id;
			broadcast(userRecord(List.of(this)), -1);
			List<Room> changed = new ArrayList<>();
			if (old != null)
				changed.add(old);
			if (target != null && target != old)
				changed.add(target);
			broadcast(roomRecord(changed), -1);
		}

		void apply(RoomRecord r)
		{
			switch (r.type)
			{
			case RoomRecord.LOGIN:
				name = r.getText(0, 0);
				id = nextId++;
				RoomRecord welcome = new RoomRecord(RoomRecord.WELCOME, 3);
				welcome.putInt(0, 0, id);
				welcome.putInt(0, 1, 20);
				welcome.putInt(0, 2, picture);
				welcome.putFlags(0, USER_FLAGS);
				welcome.putFlags(1, PERMISSIONS);
				send(welcome);
				send(roomRecord(rooms));
				clients.add(this);
				send(userRecord(clients));
				broadcast(userRecord(List.of(this)), -1);
				break;
			case RoomRecord.JOIN:
				Room target = room(r.getNumber(0, 0));
				if (target == null)
					break;
				if (target.password.length() > 0)
				{
					RoomRecord ask = new RoomRecord(RoomRecord.PASSWORD, 1);
					ask.putInt(0, 0, target.id);
					send(ask);
				}
				else
					moveTo(target);
				break;
			case RoomRecord.MOVE:
				String[] move = (r.getText(0, 0) + " ").split("=", 3);
				Room private_ = room(Integer.parseInt(move[1]));
				Client mover = user(r.targetUser);
				if (private_ == null || mover == null)
					break;
				if (private_.password.equals(move[2].trim()))
					mover.moveTo(private_);
				else
					alert(this, "Wrong password for " + private_.name + ".");
				break;
			case RoomRecord.LEAVE:
				moveTo(null);
				break;
			case RoomRecord.SAY:
				if (room == -999)
					break;
				int messageId = ++lastMessage;
				said.add(new int[] {messageId, id});
				RoomRecord message = new RoomRecord(RoomRecord.MESSAGE, 1);
				message.putInt(0, 0, id);
				message.putInt(0, 1, messageId);
				message.putString(0, 0, name + ": " + r.getText(0, 0));
				broadcast(message, room);
				for (String word : filter)
					if (r.getText(0, 0).toLowerCase().contains(word))
						update(messageId, 1);
				break;
			case RoomRecord.CREATE_ROOM:
				Room created = new Room(r.getText(0, 0), r.getText(0, 1), r.getText(0, 2));
				created.locked = r.hasFlag(0, 0);
				created.text = r.getNumber(0, 0);
				created.topicColor = r.getNumber(0, 1);
				created.background = r.getNumber(0, 2);
				rooms.add(created);
				broadcast(roomRecord(List.of(created)), -1);
				break;
			case RoomRecord.NAME:
				name = r.getText(0, 0);
				picture = r.getNumber(0, 1);
				state = r.getNumber(0, 4) >> 4;
				broadcast(userRecord(List.of(this)), -1);
				break;
			case RoomRecord.STATUS:
				status = r.hasFlag(0, 1);
				broadcast(userRecord(List.of(this)), -1);
				break;
			case RoomRecord.PROFILE_REQUEST:
				Client described = user(r.getNumber(0, 0));
				if (described == null)
					break;
				RoomRecord profile = new RoomRecord(RoomRecord.PROFILE, 1);
				profile.targetUser = described.id;
				profile.putString(0, 0, profiles.getProperty(described.name + ".details"));
				profile.putString(0, 1, profiles.getProperty(described.name + ".email"));
				profile.putString(0, 3, profiles.getProperty(described.name + ".link"));
				if (profiles.getProperty(described.name + ".number") != null)
					profile.putInt(0, 1, Integer.parseInt(profiles.getProperty(described.name + ".number")));
				profile.putBoolean(0, 0, true);
				send(profile);
				break;
			}
		}
	}
}
