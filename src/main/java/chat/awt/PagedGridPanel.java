package chat.awt;

import chat.client.ClientApp;
import chat.common.Thumbnail;
import chat.util.ItemList;
import chat.util.Messages;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

/**
 * A panel showing a page of thumbnails in a grid.
 * 
 * Has two embedded instances: 
 * ArrowButton prevButton and ArrowButton nextButton 
 */

public class PagedGridPanel extends Panel {
    /** Icons to be shown in the <i>grid</i>. */
    private ItemList items = new ItemList();
    
    /** Index of the selected icon. */
    protected int selected = -1;
    
    /** Offset of the upper-left corner image. */
    protected int firstIndex = 0;
    
    /**
	 * The grid widget.
	 */
	private GridCanvas grid = new GridCanvas(this);

    
	public ClientApp app;
	
    /** The previous page button, to the left of the grid. */
    protected ArrowButton prevButton = new ArrowButton(16,30,ArrowButton.LEFT);
    /** The next page button, to the right of the grid. */
    protected ArrowButton nextButton = new ArrowButton(16,30,ArrowButton.RIGHT);
  
    
    /**
     * Resets the gallery to contain no images.
     */
    public void clear() {items.clear();}
    
    /**
     * Adds an image to the gallery.
     * 
     * @param t The thumbnail to add.
     */
    public void addItem(Thumbnail t) {items.add(t);}
    
    /**
     * Sets the selected image in the gallery.
     * @param i Identifies the image; the item list maps it to an index.
     */
    public void selectItem(int i) { 
    	setSelected(items.indexOf(i));
    }
    
   public void setSelected (int indexSelected) {
    	int oldSelected = selected;
	        selected = indexSelected;
	        int pageSize = getCellCount();
	        if (pageSize == 0 ) return;
	        // Rounds down to the start of the page holding the selection: page size 9, selected 13
	        // gives 9. A selection of -1 gives 0, because Java division truncates toward zero.
	        int newFirst = (selected / pageSize)*pageSize;
	        if (newFirst != firstIndex) {
	            firstIndex = newFirst;
	            grid.repaint();
	        } else {
	            grid.eraseFocus(oldSelected-firstIndex);
	            grid.drawCellFrame(selected-firstIndex);
	        }
    }
    
    public Thumbnail getSelectedItem() {return (Thumbnail) items.get(selected);}
    public int getSelected() {return selected;}
    
    /**
     * Obtains the number of columns and rows for display grid.
     */
    protected Dimension getCellSize() {
        Dimension d = grid.size();
        int w = d.width / (GridCanvas.SOLO_W + 6);
        int h = d.height / (GridCanvas.SOLO_H + 6);
        
        int cellCount = items.size();
        // When the area holds more cells than there are items, the grid shrinks to a near-square
        // shape. For example, an area of 5×4 with 7 items starts at 3 columns and stops at 3×3. If
        // the square root already reaches the area's column count, the area's size is kept.
        if(w * h > cellCount) {
            int sqrt = (int)Math.ceil(Math.sqrt(cellCount));
            for(int i = sqrt; i < w; i++) {
                int j = (int)Math.ceil((float)cellCount / i);
                if(j <= h) {
                    w = i;
                    h = j;
                    break;
                }
            }
        }
        
        return new Dimension(w,h);
    }
    
    /**
     * Obtains the number of cells in the display grid.
     */
    protected int getCellCount() {
        // Page size comes from the fitted grid, not the visible area, so it is 0 when there are no
        // items.
        Dimension d = getCellSize();
        return d.height * d.width;
    }

    /**
     * Resizes the thumbnails canvas.
     * 
     * @param w Width.
     * @param h Height.
     */
    public void resize(int w, int h) {
        // Leaves room for both arrows, which are created with equal width.
        grid.resize(w - 2 * prevButton.size().width,h);
    }

    /**
     * Handles the page buttons' action events by moving to the next or previous page.
     * 
     * @param ev The event that occurred.
     * @param object The event argument.
     */
    public boolean action(Event ev, Object object) {
        int pageSize = getCellCount();
        int numberOfItems = items.size();
        // Any event not from nextButton counts as moving to the previous page.
        if(ev.target == nextButton)
            firstIndex = firstIndex + pageSize;
        else
            firstIndex = firstIndex - pageSize;
        // Wraps around. Going past the end returns to page 0, and going before 0 lands on the last
        // page's start: 20 items with pages of 9 gives 18.
        if(firstIndex >= numberOfItems)
            firstIndex = 0;
        else if(firstIndex < 0)
            firstIndex = numberOfItems - 1 - (numberOfItems - 1) % pageSize;

        // Clears the canvas straight away so no cells of the old page remain where the new page
        // has none.
        Graphics g = grid.getGraphics();
        Dimension d = grid.size();
        g.setColor(grid.getBackground());
        g.fillRect(0,0,d.width,d.height);
        g.dispose();
        grid.repaint();
        
        return true;
    }

    /**
     * The gallery's collection of thumbnails.
     */
    static ItemList getItems(PagedGridPanel panel) {
		return panel.items;
    }
    
    /**
     * The panel constructor.
     * 
     * @param app The main ClientApp.
     */
    public PagedGridPanel (ClientApp app) {
    	super();
    	this.app = app;
		GridBagLayout lay = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();
        setLayout(lay);
        
        // REMAINDER stays set for all three components, so each spans the full height. Only the
        // grid gets weight and fill, so it takes any extra space.
        con.gridheight = con.REMAINDER;
        lay.setConstraints(prevButton,con);
        add(prevButton);
        
        con.weightx = 1.0;
        con.weighty = 1.0;
        con.fill = con.BOTH;
        lay.setConstraints(grid,con);
        add(grid);
        
        con.weightx = 0.0;
        con.weighty = 0.0;
        con.fill = con.NONE;
        lay.setConstraints(nextButton,con);
        add(nextButton);
        
        prevButton.setTexts(Messages.get(495),null);
        nextButton.setTexts(Messages.get(495),null);
    }
}
