/*
 * Feeds an endless run of frames to any number of image consumers from one daemon thread. Adding
 * the first consumer starts the thread. run fills each row through computeRow and passes it to a
 * snapshot of the consumers, sending dimensions, colour model and hints with row 0. It ends each
 * frame with SINGLEFRAMEDONE and starts the next. Once aborted is set, the thread clears its field
 * and returns, so a later addConsumer starts a new thread.
 */
package chat.col;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Vector;

/**
 * An image producer that sends its picture again and again, a frame at a time,
 * each row computed by the subclass; it stops when its last consumer leaves.
 */
abstract class SyntheticImage implements ImageProducer, Runnable
{
	protected int width;
	protected int height;
	protected boolean aborted;
	private final Vector consumers = new Vector();
	private Thread thread;

	protected SyntheticImage(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	protected abstract void computeRow(int y, int[] row);

	public synchronized void addConsumer(ImageConsumer ic)
	{
		if (!consumers.contains(ic))
			consumers.addElement(ic);
		// A new consumer cancels a pending stop, so the running thread keeps going.
		aborted = false;
		if (thread == null)
		{
			thread = new Thread(this, "Palette");
			thread.setDaemon(true);
			thread.start();
		}
		notifyAll();
	}

	public synchronized boolean isConsumer(ImageConsumer ic)
	{
		return consumers.contains(ic);
	}

	public synchronized void removeConsumer(ImageConsumer ic)
	{
		consumers.removeElement(ic);
		aborted = consumers.isEmpty();
		notifyAll();
	}

	public void startProduction(ImageConsumer ic)
	{
		addConsumer(ic);
	}

	public void requestTopDownLeftRightResend(ImageConsumer ic)
	{
	}

	/**
	 * The list is copied under the lock, so consumers can be added or removed while a row is being
	 * sent.
	 */
	private synchronized ImageConsumer[] consumers()
	{
		ImageConsumer[] list = new ImageConsumer[consumers.size()];
		consumers.copyInto(list);
		return list;
	}

	public void run()
	{
		int[] row = new int[width];
		ColorModel model = ColorModel.getRGBdefault();
		while (true)
		{
			synchronized (this)
			{
				if (aborted)
				{
					thread = null;
					return;
				}
			}
			for (int y = 0; y < height && !aborted; y++)
			{
				computeRow(y, row);
				ImageConsumer[] list = consumers();
				for (int i = 0; i < list.length; i++)
				{
					if (y == 0)
					{
						list[i].setDimensions(width, height);
						list[i].setColorModel(model);
						list[i].setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES);
					}
					list[i].setPixels(0, y, width, 1, model, row, 0, width);
				}
			}
			ImageConsumer[] list = consumers();
			for (int i = 0; i < list.length; i++)
				list[i].imageComplete(ImageConsumer.SINGLEFRAMEDONE);
		}
	}
}
