/*
 * Lets a row expose named values for reading, guarded setting, labeling and comparing.
 */
package chat.awt;

public interface PropertyHolder
{
	public Object getValue(String name);
	public boolean acceptValue(String name, Object val);
	public String getLabel(String name);
	public int compareByValue(PropertyHolder b, String name);
}
