package chat.client;

import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A data stream whose bytes, once a key is set, go out XORed with the key in turn.
 */
public class EncodedOutputStream extends DataOutputStream
{
	public EncodedOutputStream(OutputStream out)
	{
		super(new Encoder(out));
	}

	public void setKey(byte[] key)
	{
		((Encoder) out).key = key;
	}

	private static class Encoder extends FilterOutputStream
	{
		byte[] key;
		private int position;

		Encoder(OutputStream out)
		{
			super(out);
		}

		public void write(int b) throws IOException
		{
			out.write(key == null ? b : b ^ key[position++ % key.length]);
		}
	}
}
