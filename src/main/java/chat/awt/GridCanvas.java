/*
 * Draws one page of thumbnails from the owning PagedGridPanel's item list as a centered grid of
 * fixed-size cells, framing the selected one. The owner holds the shared state: firstIndex (the
 * first item on the page), selected (an absolute item index), the cell grid size and the prev/next
 * buttons. paint enables or disables those buttons and draws the visible cells. A mouse press or
 * drag maps the point to a cell and hands the new index to owner.setSelected.
 */
package chat.awt;

import chat.common.Thumbnail;
import chat.util.ItemList;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class GridCanvas extends Canvas {
    /**
     * Fixed cell size in pixels; cells are separated by a 6-pixel gap everywhere below.
     */
    static final int SOLO_W = 37;
    static final int SOLO_H = 35;

    private final PagedGridPanel owner;
    
    
    void repaintCell(int i) {
        Graphics g;
        
        if((g = getGraphics()) != null) {
            drawCell(g,i);
            g.dispose();
        }
    }
    
    /**
     * Takes an index relative to the page, not to the whole list. The +6 cancels the gap after the
     * last cell so the grid is centered. Example: width 200 and 4 cells across gives startX = (206
     * - 172) / 2 = 17, so cell 5 sits in column 1, row 1 at x = 17 + 43 = 60.
     */
    Rectangle cellBounds(int i) {
        Dimension d = size();
        Dimension cellSize = owner.getCellSize();
        int cW = cellSize.width;
        int cH = cellSize.height;
        int startX = (d.width + 6 - cW * (SOLO_W + 6)) / 2;
        int startY = (d.height + 6 - cH * (SOLO_H + 6)) / 2;
        int x = startX + i % cW * (SOLO_W + 6);
        int y = startY + i / cW * (SOLO_H + 6);
        
        return new Rectangle(x,y,SOLO_W,SOLO_H);
    }

    /**
     * Draws five nested rectangles in the background color, each one pixel further inside. This
     * covers the outer rings of a frame drawn by drawCellFrame, using the same page-relative
     * index.
     */
    void eraseFocus(int i) {
        Graphics g;
        
        if ((g = getGraphics()) != null) {
            Rectangle bounds = cellBounds(i);
            int x = bounds.x;
            int y = bounds.y;
            int h = bounds.height;
            int w = bounds.width;
            
            g.setColor(getBackground());
            for(int j = 0; j <= 4; j++) {
                g.drawRect(x,y,w,h);
                x++; y++; h -= 2; w -= 2;
            }
            g.dispose();
        }
    }
    
    
    /**
     * Once the whole image has arrived, it repaints and returns false to stop further
     * notifications. Partial updates return true to keep them coming.
     */
    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
        if((flags & ALLBITS) != 0) {
            repaint();
            return false;
        }
        
        return true;
    }
    
    /**
     * Draws the selection frame, an outer outline with cut corners plus an inset inner outline,
     * lit white and shaded gray for an embossed look. It takes a page-relative index.
     */
    void drawCellFrame(int i) {
        Graphics g;
        
        if((g = getGraphics()) != null) {
            Rectangle bounds = cellBounds(i);
            int x = bounds.x;
            int y = bounds.y;
            int w = bounds.width;
            int h = bounds.height;
            int x2 = x + w;
            int y2 = y + h;
            Color c0 = new Color(0x737373);
            g.setColor(Color.black);
            g.drawLine(x,y2 - 2,x,y + 2);
            g.drawLine(x,y + 2,x + 2,y);
            g.drawLine(x + 2,y,x2 - 2,y);
            g.drawLine(x2 - 2,y,x2,y + 2);
            g.drawLine(x2,y + 2,x2,y2 - 2);
            g.drawLine(x2,y2 - 2,x2 - 2,y2);
            g.drawLine(x2 - 2,y2,x + 2,y2);
            g.drawLine(x + 2,y2,x,y2 - 2);
            g.drawLine(x + 5,y + 4,x2 - 5,y + 4);
            g.drawLine(x2 - 4,y + 5,x2 - 4,y2 - 5);
            g.drawLine(x2 - 5,y2 - 4,x + 5,y2 - 4);
            g.drawLine(x + 4,y2 - 5,x + 4,y + 5);
    
            g.setColor(Color.white);
            g.drawLine(x + 1,y2 - 2,x + 1,y + 2);
            g.drawLine(x + 2,y + 1,x2 - 2,y + 1);
            g.drawLine(x2 - 2,y + 5,x2 - 2,y2 - 5);
            g.drawLine(x2 - 2,y2 - 5,x2 - 4,y2 - 2 - 1);
            g.drawLine(x2 - 4,y2 - 3,x + 5,y2 - 3);
    
            g.setColor(c0);
            g.drawLine(x2 - 1,y + 2,x2 - 1,y2 - 2);
            g.drawLine(x2 - 2,y2 - 1,x + 2,y2 - 1);
    
            g.drawLine(x + 4,y2 - 4,x + 4 - 1,y2 - 5);
            g.drawLine(x + 4 - 1,y2 - 5,x + 4 - 1,y + 5);
            g.drawLine(x + 4 - 1,y + 5,x + 4 + 1,y + 3);
            g.drawLine(x + 4 + 1,y + 3,x2 - 4 - 1,y + 3);
            g.drawLine(x2 - 4 - 1,y + 3,x2 - 4,y + 4);
            g.dispose();
        }
    }

    /**
     * Takes an absolute list index and converts it to a page position. The image is centered as if
     * it were 20x20 and nudged one pixel down-right; a 37-wide cell puts it at x + 9.
     */
    void drawCell(Graphics g, int i) {
        ItemList itemList = PagedGridPanel.getItems(owner);
        Image img = ((Thumbnail)itemList.get(i)).image;
        Rectangle bounds = cellBounds(i - owner.firstIndex);
        g.drawImage(img,1 + bounds.x + (bounds.width - 20) / 2,1 + bounds.y + (bounds.height - 20) / 2,this);
    }    
    
    public void paint(Graphics g) {
        // Because update does not clear first, nothing is painted until the canvas is showing.
        // Each cell is drawn through its own fresh Graphics.
        if(isShowing()) {
            int numberItems = PagedGridPanel.getItems(owner).size();
            int pageSize = owner.getCellCount();
            // When every item fits on one page, paging is reset to the start and both buttons are
            // switched off.
            if(numberItems <= pageSize) {
                owner.firstIndex = 0;
                pageSize = numberItems;
                owner.prevButton.turnOff();
                owner.nextButton.turnOff();
            } else {
                owner.prevButton.turnOn();
                owner.nextButton.turnOn();
            }

            int toIndex = owner.firstIndex + pageSize;
            // Clamps the last page so it stops at the end of the list.
            if(toIndex > numberItems)
                toIndex = numberItems;
            
            // The frame is drawn only when the selection lies on the current page.
            if(owner.selected >= owner.firstIndex && owner.selected < toIndex)
                drawCellFrame(owner.selected - owner.firstIndex);
            
            for(int j = owner.firstIndex; j < toIndex; j++) {
            	repaintCell(j);
            }
        }
    }
        
    /**
    * Override this to avoid flashing.
    */
    public void update(Graphics g) { paint(g);}
    
    public boolean handleEvent(Event ev) {
        
        switch(ev.id) {
            case Event.MOUSE_DOWN:
            case Event.MOUSE_DRAG:
            	
                Dimension d = size();
                Dimension cellSize = owner.getCellSize();
                int listSize = PagedGridPanel.getItems(owner).size();
                // Despite their names, rows holds the number of cells across and cols the number
                // down, matching cellBounds.
                int rows = cellSize.width;
                int cols = cellSize.height;
                int startX = (d.width + 6 - rows * (SOLO_W + 6)) / 2;
                int startY = (d.height + 6 - cols * (SOLO_H + 6)) / 2;
                int col = (ev.y - startY) / (SOLO_H + 6);
                int row = (ev.x - startX) / (SOLO_W + 6);
                // Clamping snaps clicks in the margins to the nearest edge cell. Division
                // truncating toward zero already maps points just left of or above the grid to
                // cell 0.
                if(row >= rows)
                    row = rows - 1;
                else if(row < 0)
                    row = 0;
                if(col >= cols)
                    col = cols - 1;
                else if(col < 0)
                    col = 0;
                
                // With 4 cells across, a click in the second line's third cell gives 1 * 4 + 2 =
                // 6, plus firstIndex. Empty cells past the list's end and unchanged selections are
                // ignored, so dragging within one cell calls setSelected only once.
                int selected = col * rows + row + owner.firstIndex;
                if(selected < listSize && selected != owner.selected)
                    owner.setSelected(selected);
                return true;
        }
        
        return super.handleEvent(ev);
    }
    
    public Dimension minimumSize() { return sizeFor(1,1);}

    /**
     * Gives cell size times count with no gaps; minimumSize uses it for a single cell.
     */
    public Dimension sizeFor(int x, int y) {
        return new Dimension(SOLO_W * x,SOLO_H * y);
    }

    
    public GridCanvas(PagedGridPanel owner) {
        this.owner = owner;        
        resize(50,50);
    }
}
