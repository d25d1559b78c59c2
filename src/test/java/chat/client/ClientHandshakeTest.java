/*
 * Runs a client handshake against a server thread over two piped stream pairs and checks that,
 * once both sides share the key, an encoded round trip comes back alike.
 */
package chat.client;

import static org.junit.Assert.*;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Random;
import org.junit.Test;

public class ClientHandshakeTest
{
	@Test
	public void keyIsExchangedAndBytesAfterItReadBackAlike() throws Exception
	{
		PipedOutputStream toServer = new PipedOutputStream();
		PipedOutputStream toClient = new PipedOutputStream();
		EncodedInputStream serverIn = new EncodedInputStream(new PipedInputStream(toServer, 4096));
		EncodedOutputStream serverOut = new EncodedOutputStream(toClient);
		EncodedInputStream clientIn = new EncodedInputStream(new PipedInputStream(toClient, 4096));
		EncodedOutputStream clientOut = new EncodedOutputStream(toServer);
		StringBuilder line = new StringBuilder();
		Thread server = new Thread(() -> {
			try
			{
				for (char c; (c = serverIn.readChar()) != '\n'; )
					line.append(c);
				// A 255-byte random key goes out in two writes, 100 then 155 bytes, with a pause
				// between, so the client must read it across a split.
				byte[] key = new byte[255];
				new Random().nextBytes(key);
				serverOut.write(key, 0, 100);
				serverOut.flush();
				Thread.sleep(200);
				serverOut.write(key, 100, 155);
				serverOut.flush();
				// Both server streams take the key only after sending it, as the client does; the
				// client then writes "hello" and expects "hello back".
				serverIn.setKey(key);
				serverOut.setKey(key);
				serverOut.writeUTF(serverIn.readUTF() + " back");
				serverOut.flush();
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		server.start();

		assertTrue(new ClientHandshake(clientIn, clientOut).verify(null));
		clientOut.writeUTF("hello");
		clientOut.flush();
		assertEquals("hello back", clientIn.readUTF());
		server.join();
		// The line the client sent before the key must end with this class file's path.
		assertTrue(line.toString(), line.toString().endsWith("chat/client/ClientHandshake.class"));
	}
}
