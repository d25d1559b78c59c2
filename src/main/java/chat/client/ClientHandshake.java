package chat.client;

import java.io.IOException;

/**
 * The ClientHandshake class sets up the keys of a client's
 * input and output streams.
 */

public class ClientHandshake
{
  private EncodedInputStream input = null;
  private EncodedOutputStream output = null;

  /**
   * Constructs a handshake over the given streams.
   */

  public ClientHandshake(EncodedInputStream input, EncodedOutputStream output)
  {
    this.input = input;
    this.output = output;
  }

  /**
   * Sends the location of this class file, then reads back
   * 255 bytes that are handed to both streams as their key.
   *
   * @return true if the exchange was done, or false if
   * an I/O error occurred.
   */

  public final boolean verify(String codeBase)
  {
    try {
      String classPath = null;
      System.out.println(getClass().getName());

      // on Java 1.1 the path is built from the code base
      if (System.getProperty("java.version").indexOf("1.1") > -1) {
        classPath = codeBase + replaceChars(getClass().getName(), '.', '/') + ".class";
      }

      // otherwise the class file is looked up as a resource
      else {
        // If the resource is not found, getResource returns null and the call throws
        // NullPointerException, which the IOException handler does not catch.
        classPath = getClass().getResource("/" + replaceChars(getClass().getName(), '.', '/') + ".class").toString();
      }

      System.out.println(classPath);

      output.writeChars(classPath + "\n");
      output.flush();

      byte[] encoding = new byte[255];
      input.readFully(encoding);

      // Keys are set only after a full read, so a failed read leaves both streams unchanged.
      input.setKey(encoding);
      output.setKey(encoding);
    }
    catch (IOException e) {
      return false;
    }

    return true;
  }

  // always replaces '.' with '/', whatever characters are passed
  private static String replaceChars(String str, char oldChar, char newChar)
  {
    StringBuffer buf = new StringBuffer();
    int loc = 0;

    // For example, "chat.client.ClientHandshake" becomes "chat/client/ClientHandshake".
    while ((loc = str.indexOf('.')) > -1) {

      buf.append(str.substring(0, loc));
      str = '/' + str.substring(loc+1);

    }

    return buf.toString()+str;
  }
}
