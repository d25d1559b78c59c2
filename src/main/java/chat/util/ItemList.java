/*
 * Guards a Vector of ListItems with a reader-writer lock kept in the list's own monitor.
 * lock(true) takes a shared hold and lock(false) an exclusive one, and each call is matched by one
 * unlock(); find and indexOf scan the items by id.
 */
package chat.util;

import chat.common.ListItem;

import java.util.Vector;

/**
 * A list of ListItems, found by their ids, that readers may hold shared
 * and a writer alone.
 */
public class ItemList extends Vector
{
	private int readers;
	private Thread writer;
	/**
	 * Nesting depth of the writer: any further lock call by the writer, shared or not, adds one,
	 * and the writer is cleared only when this falls to zero.
	 */
	private int writes;

	public ItemList()
	{
	}

	public ItemList(int capacity, int increment, String name)
	{
		super(capacity, increment);
	}

	public synchronized ListItem find(int id)
	{
		int i = indexOf(id);
		return i < 0 ? null : (ListItem) elementAt(i);
	}

	public synchronized int indexOf(int id)
	{
		for (int i = 0; i < size(); i++)
			if (((ListItem) elementAt(i)).id == id)
				return i;
		return -1;
	}

	public synchronized void lock(boolean shared)
	{
		Thread me = Thread.currentThread();
		boolean interrupted = false;
		// Waits while another thread writes, or while an exclusive request finds readers still
		// holding; an interrupt is remembered and set again once the lock is held.
		while (writer != null && writer != me || !shared && writer == null && readers > 0)
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				interrupted = true;
			}
		if (interrupted)
			me.interrupt();
		if (shared && writer == null)
			readers++;
		else
		{
			writer = me;
			writes++;
		}
	}

	public synchronized void unlock()
	{
		if (writer == Thread.currentThread())
		{
			if (--writes == 0)
				writer = null;
		}
		else if (readers > 0)
			readers--;
		notifyAll();
	}
}
