package chat.util;

/**
 * Static facts about the virtual machine, read from the system properties.
 */
public class Environment
{
	public static final String osName = System.getProperty("os.name", "");
	public static final String javaVendor = System.getProperty("java.vendor", "");
	public static final boolean isMac = osName.startsWith("Mac");
	public static final boolean isMsVm = javaVendor.startsWith("Microsoft");
	/** 1 Netscape, 2 Apple, 3 Microsoft, 0 any other vendor. */
	public static final int vendor = javaVendor.startsWith("Netscape") ? 1 : javaVendor.startsWith("Apple") ? 2 : isMsVm ? 3 : 0;
	/** The version, one byte a part: 1.1.0 is 65792. */
	public static final int version = versionOf(System.getProperty("java.version", "0"));
	public static final int vmVersion = versionOf(System.getProperty("java.vm.version", "0"));
	public static final int vmType = isMsVm ? 1 : 0;
	/** Text components get the focus border where the toolkit draws none of its own. */
	public static final boolean textBorders = !isMac;
	public static final int returnKey = 13;
	public static final int altEnterKey = 13;
	/** Set while the applet runs in a mode (1) where buttons paint although not showing. */
	public static boolean active = false;
	public static int mode = 0;

	static int versionOf(String s)
	{
		int v = 0;
		int parts = 0;
		for (String part : s.split("[._+-]"))
		{
			if (parts == 3)
				break;
			int n = 0;
			for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++)
				n = n * 10 + part.charAt(i) - '0';
			v = v << 8 | (n & 0xff);
			parts++;
		}
		return v << 8 * (3 - parts);
	}
}
