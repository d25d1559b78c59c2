/*
 * Draws one page of an ImageGridPanel's images as a grid of 43 by 41 pixel cells centered in the
 * canvas, and turns mouse presses into selections. The panel owns the item list, grid shape, first
 * visible index and selected index. The canvas reads these on every paint and calls
 * setSelectedIndex back on a click. Focus frames are drawn and erased directly through
 * getGraphics, outside paint.
 */
package chat.awt;

import chat.common.ImageItem;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class ImageGridCanvas  extends Canvas
{

	void repaintCell(int n) {
		Graphics g = getGraphics();
		if(g!=null) {
			drawItemImage(g,n);
			g.dispose();
		}
	}

	/**
	 * Takes a cell offset within the page, not an item index, and returns a 37 by 35 box. The
	 * extra 6 pixels center the grid without the trailing gap: for a 200-wide canvas with 4
	 * columns, left is (200+6-172)/2 = 17, and cell 5 falls in column 1, row 1.
	 */
	Rectangle cellBounds(int cell)
	{
		Dimension p = size();
		Dimension size = owner.gridSize();
		int width = size.width;
		int height = size.height;
		int left = (p.width + 6 - width*43)/2;
		int top = (p.height + 6 - height*41)/2;
		int x = left + cell%width*43;
		int y = top + cell/width*41;
		return new Rectangle(x,y,37,35);
	}

	/**
	 * Paints five nested rectangles in the background color, each one pixel further in, over the
	 * edges of a drawn focus frame.
	 */
	void eraseFocus(int cell) {
		Graphics g = getGraphics();
		if(g!=null){
			Rectangle rect = cellBounds(cell);
			int left = rect.x;
			int top = rect.y;
			int height = rect.height;
			int width = rect.width;
			g.setColor(getBackground());
			for(int i=0;i<=4;i++){
				g.drawRect(left,top,width,height);
				left+=1;
				top+=1;
				height-=2;
				width-=2;
			}
			g.dispose();
		}
	}

	/**
	 * Repaints the whole grid once an image has fully loaded and returns false to stop further
	 * updates. Partial loads return true, so notifications keep coming.
	 */
	public boolean imageUpdate(Image img, int flags, int x, int y, int width, int height) {
		if ((flags&ALLBITS)!=0) {
			repaint();
			return false;
		} else {
			return true;
		}

	}

	void drawFocus(int cell)
	{
		Graphics g = getGraphics();
		if(g!=null){
			Rectangle rect = cellBounds(cell);
			int x0 = rect.x;
			int y0 = rect.y;
			int x1 = x0 + rect.width;
			int y1 = y0 + rect.height;
			Color shade = new Color(115,115,115);
			g.setColor(Color.black);
			g.drawLine(x0,y1-2,x0,y0+2);
			g.drawLine(x0,y0+2,x0+2,y0);
			g.drawLine(x0+2,y0,x1-2,y0);
			g.drawLine(x1-2,y0,x1,y0+2);
			g.drawLine(x1,y0+2,x1,y1-2);
			g.drawLine(x1,y1-2,x1-2,y1);
			g.drawLine(x1-2,y1,x0+2,y1);
			g.drawLine(x0+2,y1,x0,y1-2);
			g.drawLine(x0+5,y0+4,x1-5,y0+4);
			g.drawLine(x1-4,y0+5,x1-4,y1-5);
			g.drawLine(x1-5,y1-4,x0+5,y1-4);
			g.drawLine(x0+4,y1-5,x0+4,y0+5);
			g.setColor(Color.white);
			g.drawLine(x0+1,y1-2,x0+1,y0+2);
			g.drawLine(x0+2,y0+1,x1-2,y0+1);
			g.drawLine(x1-2,y0+5,x1-2,y1-5);
			g.drawLine(x1-2,y1-5,x1-4,y1-3);
			g.drawLine(x1-4,y1-3,x0+5,y1-3);
			g.setColor(shade);
			g.drawLine(x1-1,y0+2,x1-1,y1-2);
			g.drawLine(x1-2,y1-1,x0+2,y1-1);
			g.drawLine(x0+4,y1-4,x0+3,y1-5);
			g.drawLine(x0+3,y1-5,x0+3,y0+5);
			g.drawLine(x0+3,y0+5,x0+5,y0+3);
			g.drawLine(x0+5,y0+3,x1-5,y0+3);
			g.drawLine(x1-5,y0+3,x1-4,y0+4);
			g.dispose();
		}
	}

	/**
	 * Takes an absolute item index and turns it into a page offset through firstIndex, then
	 * centers the 24-pixel image in its cell, shifted by one pixel.
	 */
	void drawItemImage(Graphics g, int n)
	{
		Image image = ((ImageItem)ImageGridPanel.getItems(owner).get(n)).image;
		Rectangle rect = cellBounds(n-owner.firstIndex);
		g.drawImage(image,1+rect.x+(rect.width-24)/2,1+rect.y+(rect.height-24)/2,this);
	}

	public void paint(Graphics g)
	{
		if(!isShowing()) return;
		int n = ImageGridPanel.getItems(owner).size();
		int size = owner.pageSize();
		// When every item fits on one page, the first page is forced and both arrows are switched
		// off.
		if(n<=size){
			owner.firstIndex = 0;
			size = n;
			owner.prevButton.turnOff();
			owner.nextButton.turnOff();
		} else {
			owner.prevButton.turnOn();
			owner.nextButton.turnOn();
		}
		int m = owner.firstIndex + size;
		if (m>n) m=n;
		if (owner.selectedIndex>=owner.firstIndex && owner.selectedIndex<m) {
			drawFocus(owner.selectedIndex-owner.firstIndex);
		}
		// Each image is drawn through its own Graphics from getGraphics, not through the one
		// passed in.
		for(int j=owner.firstIndex; j<m; j++) {
			repaintCell(j);
		}
	}

	/**
	 * Skips the default clear before painting, so old pixels stay until drawn over;
	 * ImageGridPanel.action clears the canvas itself when it changes page.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public boolean handleEvent(Event e)
	{
		switch (e.id)
		{
		case Event.MOUSE_DRAG:
		case Event.MOUSE_DOWN:
			Dimension d = size();
			Dimension p = owner.gridSize();
			int n = ImageGridPanel.getItems(owner).size();
			int width = p.width;
			int height = p.height;
			int left = (d.width + 6 - width*43)/2;
			int top = (d.height + 6 - height*41)/2;
			// Uses the same centered origin as cellBounds, then clamps the column and row so that
			// presses or drags outside the grid pick the nearest edge cell.
			int y = (e.y-top)/41;
			int x = (e.x-left)/43;
			if (x>=width) {
				x=width-1;
			} else if (x<0) {
				x = 0;
			}
			if (y>=height) {
				y=height-1;
			} else if (y<0) {
				y = 0;
			}
			// Positions past the last item, as on a partly filled final page, are ignored, and so
			// is a click on the current selection.
			int pos = y*width+x+owner.firstIndex;
			if (pos<n && pos!=owner.selectedIndex) {
				owner.setSelectedIndex(pos);
			}
			return true;
		default:
			return super.handleEvent(e);
		}
	}

	public Dimension	minimumSize() {
		return sizeForCells(1,1);
	}

	/**
	 * Sizes cells at 37 by 35, without the gaps that cellBounds leaves.
	 */
	public Dimension	sizeForCells(int nx, int ny) {
		return new Dimension(37*nx,35*ny);
	}

	private final ImageGridPanel owner;

	public ImageGridCanvas(ImageGridPanel panel) {
		this.owner=panel;
		// The starting 50 by 50 size gives a one by one grid until layout resizes the canvas.
		resize(50,50);
	}
}
