/*
 * Shows a list of ImageItem entries one page at a time, with left and right arrow buttons around
 * an ImageGridCanvas. The panel keeps the items, the selected index and the index of the first
 * item on the current page, and the canvas reads them through package access and getItems.
 * Changing the selection moves to another page when needed, and the arrow buttons step pages with
 * wraparound.
 */
package chat.awt;

import chat.common.ImageItem;
import chat.util.ItemList;
import chat.util.Messages;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

public class ImageGridPanel extends Panel
{
	private ItemList items = new ItemList();
	/**
	 * -1 means nothing is selected.
	 */
	protected int selectedIndex = -1;
	protected int firstIndex = 0;
	private ImageGridCanvas canvas;
	protected ArrowButton prevButton;
	protected ArrowButton nextButton;

	public ImageGridPanel()
	{
		canvas = new ImageGridCanvas(this);
		prevButton = new ArrowButton(16,30,ArrowButton.LEFT);
		nextButton = new ArrowButton(16,30,ArrowButton.RIGHT);
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gridConstraints = new GridBagConstraints();
		setLayout(layout);
		gridConstraints.gridheight = GridBagConstraints.REMAINDER;
		layout.setConstraints(prevButton,gridConstraints);
		add(prevButton);

		gridConstraints.weightx = 1.0;
		gridConstraints.weighty = 1.0;
		gridConstraints.fill = GridBagConstraints.BOTH;
		layout.setConstraints(canvas,gridConstraints);
		add(canvas);

		gridConstraints.weightx = 0;
		gridConstraints.weighty = 0;
		gridConstraints.fill = GridBagConstraints.NONE;
		layout.setConstraints(nextButton,gridConstraints);
		add(nextButton);

		prevButton.setTexts(Messages.getString(463),null);
		nextButton.setTexts(Messages.getString(463),null);
	}

	public void clear() {
		items.clear();
	}

	public void addItem(ImageItem item) {
		items.add(item);
	}

	/**
	 * Passes pos to the list's indexOf and selects whatever index comes back.
	 */
	public void selectItem(int pos) {
		setSelectedIndex(items.indexOf(pos));
	}

	/**
	 * Stores the index first, then either moves the focus frame within the current page or jumps
	 * to the page that holds the index. For example, page size 6 and index 8 give first index 6.
	 * Nothing is drawn while the grid has no cells.
	 */
	public void setSelectedIndex(int index) {
		int oldIndex = selectedIndex;
		selectedIndex = index;
		int pageSize = pageSize();
		if(pageSize==0) return;
		int newFirstIndex = pageSize*(selectedIndex/pageSize);
		if (newFirstIndex==firstIndex) {
			canvas.eraseFocus(oldIndex-newFirstIndex);
			canvas.drawFocus(selectedIndex-newFirstIndex);
		} else {
			firstIndex = newFirstIndex;
			canvas.repaint();
		}
	}

	public ImageItem getSelectedItem() {
		return (ImageItem)items.get(selectedIndex);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Fits as many 43 by 41 cells as the canvas holds. When there are fewer items than cells, it
	 * searches for a squarer shape, starting at the ceiling of the square root of the item count.
	 * For example, 5 items in a 5 by 3 space try 3 columns, which need 2 rows, giving 3 by 2.
	 */
	protected Dimension gridSize()
	{
		Dimension p = canvas.size();
		int columns = p.width/43;
		int rows = p.height/41;
		int size = items.size();
		if (columns*rows>size) {
			for (int r=(int)Math.ceil(Math.sqrt(size));r<columns;r++) {
				int c = (int)Math.ceil(((float)size)/r);
				if (c<=rows) {
					columns = r;
					rows = c;
					break;
				}
			}
		}
		return new Dimension(columns,rows);
	}

	protected int pageSize()
	{
		Dimension size = gridSize();
		return size.height*size.width;
	}

	/**
	 * Sizes only the canvas, leaving room for two arrows at the previous button's width; the
	 * panel's own size is not set here.
	 */
	public void resize(int width, int height)
	{
		Dimension arrowSize = prevButton.size();
		canvas.resize(width-2*arrowSize.width,height);
	}

	/**
	 * Any action that does not come from nextButton steps backward. Stepping past the end wraps to
	 * the first page, and stepping before the start wraps to the last page: with 14 items and page
	 * size 6, that is 13 - 13%6 = 12. The canvas is cleared by hand because its update does not
	 * clear.
	 */
	public boolean action(Event e, Object what)
	{
		int pageSize = pageSize();
		int n = items.size();
		if(e.target==nextButton){
			firstIndex += pageSize;
		} else {
			firstIndex -= pageSize;
		}
		if (firstIndex>=n) {
			firstIndex = 0;
		} else if (firstIndex<0) {
			firstIndex = n-1-(n-1)%pageSize;
		}
		Graphics g = canvas.getGraphics();
		Dimension d = canvas.size();
		g.setColor(canvas.getBackground());
		g.fillRect(0,0,d.width,d.height);
		g.dispose();
		canvas.repaint();
		return true;
	}

	/**
	 * Gives the canvas package access to the private item list.
	 */
	static ItemList getItems(ImageGridPanel p) {
	  return p.items;
	}
}
