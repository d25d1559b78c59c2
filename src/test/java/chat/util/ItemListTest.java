/*
 * Checks that a thread blocked in lock(false) stays blocked through an interrupt while lock(true)
 * is held. It must get the lock only after unlock and still see its interrupt status set.
 */
package chat.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ItemListTest
{
	@Test
	public void aWriterWaitingForTheLockWaitsOnWhenInterrupted() throws Exception
	{
		ItemList list = new ItemList();
		list.lock(true);
		boolean[] held = new boolean[2];
		Thread writer = new Thread(() -> {
			list.lock(false);
			held[0] = true;
			held[1] = Thread.currentThread().isInterrupted();
			list.unlock();
		});
		writer.start();
		Thread.sleep(100);
		writer.interrupt();
		Thread.sleep(100);
		assertFalse(held[0]);
		list.unlock();
		writer.join(5000);
		assertTrue(held[0]);
		assertTrue(held[1]);
	}
}
