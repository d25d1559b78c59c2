/*
 * Passes bytes through unchanged until setKey, then XORs each with the key byte at a running
 * position that a later setKey does not reset.
 */
package chat.client;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A data stream whose bytes, once a key is set, come XORed with the key in turn.
 */
public class EncodedInputStream extends DataInputStream
{
	public EncodedInputStream(InputStream in)
	{
		super(new Decoder(in));
	}

	public void setKey(byte[] key)
	{
		((Decoder) in).key = key;
	}

	private static class Decoder extends FilterInputStream
	{
		byte[] key;
		private int position;

		Decoder(InputStream in)
		{
			super(in);
		}

		public int read() throws IOException
		{
			int b = in.read();
			if (b < 0 || key == null)
				return b;
			// The & 0xff keeps the result in 0 to 255, so a negative key byte never looks like end
			// of stream; with a 4-byte key, position 5 uses key[1].
			return (b ^ key[position++ % key.length]) & 0xff;
		}

		public int read(byte[] b, int off, int len) throws IOException
		{
			int n = in.read(b, off, len);
			for (int i = 0; key != null && i < n; i++)
				b[off + i] ^= key[position++ % key.length];
			return n;
		}
	}
}
