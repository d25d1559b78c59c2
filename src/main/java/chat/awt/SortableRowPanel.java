/*
 * Shows a list of PropertyHolder items as rows of columns, draws a header of Cell objects above
 * them, and keeps one row selected. Each item sits in a CellStyle wrapper in the rows vector, and
 * the ListCanvas paints those rows through paintRow using the shared scrollOffset and rowHeight.
 * Sorting is quicksort in sortRange, with binary-search insertion in findInsertIndex, and both go
 * through compareRows. handleEvent turns keys, header clicks, drags and scrollbar events into
 * selection, sorting, column resizing and scrolling. Changes are reported by posting LIST_SELECT,
 * LIST_DESELECT and ACTION_EVENT events from the panel.
 */
package chat.awt;

import chat.client.UserEntry;
import chat.client.ChatRoom;
import chat.util.Messages;
import chat.util.Skinnable;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.util.Vector;

/**
  * A panel showing a scrollable list of rows in columns, with one row
  * highlighted.  Clicking a column header sorts the rows by that column,
  * and the sort arrow cell above the scrollbar reverses the direction.
  * The up and down arrow keys change the highlighted row.
  */
public class SortableRowPanel extends Panel implements Skinnable
{
    /**
     * Shared by every panel and handed out through getAccentColor.
     */
    private static final Color accentColor = new Color(0xFF6666);
    /**
     * Set once for all panels by the first constructor that runs; it decides whether handleEvent
     * switches between the resize and default cursors.
     */
    private static boolean cursorSupported;
    private static boolean cursorChecked = false;
    /**
     * Holds CellStyle wrappers in display order; each wrapper's item is the row's PropertyHolder.
     */
    private Vector rows;
    /**
     * Cell objects from left to right; the last one is stretched over whatever width is left.
     */
    private Vector columns;
    private ListCanvas canvas;

    public Color selectedColor;
    public Color rowColor;
    public Color normalColor;
    public Color headerColor;

    // Component geometry
    protected int rowHeight;
    /**
     * Number of pixels that row 0 lies above the top of the canvas; updateScrollBar and the scroll
     * handlers keep it equal to the scrollbar value.
     */
    protected int scrollOffset;
    /**
     * -1 means no selection; insert, remove, reverse and sort must all shift it so it keeps
     * pointing at the same item.
     */
    protected int selectedIndex;
    protected int headerHeight;
    public CompatScrollbar scrollBar;
    
    private String title;
    private String hoverText;
    private String lastHoverText;
    
    /**
     * Pointer x at the last resize step, so that each drag adds only the movement since the
     * previous event.
     */
    private int dragStartX;
    private Cell resizeColumn;
    private Cell clickedColumn;
    /**
     * Null means the rows are unsorted, and insertRow then keeps the index it is given.
     */
    private Cell sortColumn;
    protected boolean pressed;

    /**
     * Flips the sign of compareRows; a click on the arrow cell toggles it and reverses the rows in
     * place instead of sorting them again.
     */
    protected boolean ascending;
    protected boolean sortEnabled;
    
    // set while a sort is pending
    boolean needsSort;
    
    // header cell above the scrollbar that reverses the sort direction
    private Cell sortArrow;
    /**
     * One flag for the whole panel, set from the type of the item in the most recent
     * setRowColorsFor call and read by paintRow for every row.
     */
    private boolean useSpecialColors = false;
    
    /**
     * Ignored while sorting is disabled or when the column is already the sort column. The sort
     * itself is only requested here; sortRows does the work.
     */
    public void setSortColumn(Cell column)
    {
        if (!sortEnabled || column == sortColumn)
            return;
        Cell previous = sortColumn;
        sortColumn = column;
        repaint();
        requestSort();
    }
    
    /**
     * Disabling also clears sortColumn, so insertRow goes back to using the caller's index and no
     * header cell is drawn bold.
     */
    public void setSortEnabled(boolean enabled)
    {
        sortEnabled = enabled;
        if (!enabled)
            sortColumn = null;
        repaint();
        canvas.repaint();
    }
    
    /**
     * Keeps the selection on the same item. The selected item is remembered, then found again
     * after sorting, so a selection at index 4 that moves to index 0 follows it.
     */
    void sortRows()
    {
        if (sortColumn != null)
        {
            PropertyHolder selected = getSelectedRow();
            sortRange(rows, 0, rows.size()-1, sortColumn);
            if (selected != null)
                selectedIndex = indexOfRow(selected);
        }
        needsSort = false;
    }
    
    /**
     * Only marks needsSort and schedules a canvas repaint after the delay, and only while the
     * panel is showing; no rows move here.
     */
    public synchronized void scheduleSort(long millis)
    {
        needsSort = true;
        repaintAllSince(millis);
    }
    
    public synchronized void requestSort()
    {
    	scheduleSort(0);
    }
    
    /**
     * Swaps mirror pairs, so with an odd count the middle row stays put. The selection is mirrored
     * as well: with 5 rows, index 1 becomes 3.
     */
    synchronized void reverseRows()
    {
        int count = rows.size();
        for (int i = 0; i < count/2; i++)
        {
            Object temp = rows.elementAt(i);
            rows.setElementAt(rows.elementAt(count-i-1), i);
            rows.setElementAt(temp, count-i-1);
        }
        if (selectedIndex != -1) selectedIndex = count-1-selectedIndex;
        canvas.repaint();
    }

    /**
     * Starts at the sort column and wraps through every column, using only those whose isHovered()
     * is true; the first non-zero comparison decides. If every such column compares equal the
     * result is 0.
     */
    int compareRows(PropertyHolder a, PropertyHolder b)
    {
        int direction = 0;
        int startIndex = columns.indexOf(sortColumn);
        int colCount = columns.size();
        for (int i = 0; i < colCount; i++)
        {
            Cell cd = (Cell) columns.elementAt((i + startIndex) % colCount);
            if (cd.isHovered())
            {
                // For a UserEntry in the column labelled "name", the single-digit kind from
                // getRowKind is put in front of the name and the result is compared in lower case.
                // Kind 1 "Bob" gives "1bob" and kind 3 "al" gives "3al", so "1bob" sorts first and
                // kind outranks the name.
                if (a instanceof UserEntry && "name".equals(cd.getLabel()))
                    direction = (getRowKind(a) + ((UserEntry)a).getName()).toLowerCase()
                            .compareTo((getRowKind(b) + ((UserEntry)b).getName()).toLowerCase());
                else
                    direction = a.compareByValue(b, cd.getLabel());
                if (direction != 0)
                    break;
            }
        }
        // Reverses the order for descending sorts: a result of 3 becomes -3.
        return ascending? direction: -direction;
    }
    
    // should only be called internally - use requestSort to schedule a sort
    void sortRange(Vector rows, int lower, int upper, Cell sortColumn)
    {
        // Empty and single-row ranges are already sorted and end the recursion.
        if (upper <= lower)
        {
        	needsSort = false;
        	return;
        }
        int colCount = columns.size();
        int startIndex = columns.indexOf(sortColumn);
        
        int middle = (lower + upper) / 2;
        int a = lower;
        int b = upper;
        // The pivot is kept as an item, not as an index, so the swaps below cannot change it.
        PropertyHolder center = ((CellStyle)rows.elementAt(middle)).item;
        
        do
        {
            // compareRows(center, x) > 0 means the row sorts before the pivot, so a skips rows
            // that are already on the correct side; b does the same from the right for rows that
            // sort after it.
            while (a < upper && compareRows(center, ((CellStyle)rows.elementAt(a)).item) > 0)
                a++;
            while (b > lower && compareRows(center, ((CellStyle)rows.elementAt(b)).item) < 0)
                b--;
            if (a < b)
            {
                Object temp = rows.elementAt(a);
                Object bValue = rows.elementAt(b);
                rows.setElementAt(temp, b);
                rows.setElementAt(bValue, a);
            }
            // Both indexes step past a swapped pair, and past a pair where they met, so the loop
            // ends with b < a and the two ranges can be split.
            if (a <= b)
            {
                a++;
                b--;
            }
        } while (a <= b);

        // two recursive calls for the two partitions
        if (lower < b)
            sortRange(rows, lower, b, sortColumn);
        if (a < upper)
            sortRange(rows, a, upper, sortColumn);
        needsSort = false;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    /**
     * Returns the number of rows in the list
     */
    public int getRowCount()
    {
        return rows.size();
    }

    /**
     * Returns the row index at a Y coordinate within the drawing area
     * of the panel.
     */
    public synchronized int getRowAtY(int y)
    {
        // Does not clamp. With rowHeight 19, scrollOffset 30 and y 10, (10+30)/19 gives row 2, and
        // a y below the last row gives an index of rows.size() or more.
        return (y + scrollOffset) / rowHeight;
    }

    
    /**
     * Returns a rank from 0 to 6 taken from the first matching flag in a fixed order, with 6 when
     * none matches. The item is always cast to UserEntry.
     */
    int getRowKind(PropertyHolder r)
    {
        int modValue = 5;
        int kind;
        if (((UserEntry)r).hasFlag(62))
            kind = 0;
        else if (((UserEntry)r).hasFlag(52))
            kind = 1;
        else if (((UserEntry)r).hasFlag(5) && ((UserEntry)r).hasFlag(6))
            kind = 2;
        else if (((UserEntry)r).hasFlag(24))
            kind = 3;
        else if (((UserEntry) r).hasFlag(59))
            kind = 4;
        else if (((UserEntry) r).hasFlag(61))
            kind = 5;
        else
            kind = 6;
        return kind;
    }

    /**
     * Returns the ListCanvas component, within which the
     * rows are drawn
     */
    public ListCanvas getCanvas()
    {
        return canvas;
    }

    /**
     * Returns the Cell object describing the column at
     * a specified X coordinate, or null if the coordinate is negative
     */
    public Cell getColumnAt(int x)
    {
        // A point in the strip at the right edge that is sub pixels wide returns the arrow cell.
        // Other points are matched against running right edges that start at -2. A column whose
        // getWidth() is 0 gives its getHeight() to the next column's span, and any point past the
        // last checked edge falls to the last column.
        int xOffset = -2;
        Dimension d = size();
        int sub = (sortEnabled? scrollBar.size().width : 2);
        int columnCount = columns.size();
        int lastWidth = 0;
        int prevWidth = -1;
        if (x < 0)
            return null;
        else if (x > d.width-sub && x < d.width)
            return sortArrow;
        for (int i = 0; i < columnCount-1; i++)
        {
            Cell cb = (Cell) columns.elementAt(i);
            int width = cb.getWidth();
            int width2 = cb.getHeight();
            int maxCoord = xOffset+width;
            // Adds in the getHeight() of a previous column whose getWidth() was 0. With getWidth
            // 50 and 0, where the second has height 20, and a third column of width 30, the third
            // column's span is 48..98.
            if (prevWidth == 0)
                maxCoord += lastWidth;
            if (x <= maxCoord && x >= xOffset)
                return cb;
            xOffset = maxCoord;
            prevWidth = width;
            lastWidth = width2;
        }
        return (Cell) columns.elementAt(columnCount-1);
    }
    
    /**
     * Returns -1 for a negative x and -2 for the sort-arrow strip. Spans come from getHeight()
     * alone: with heights 40 and 60, x 30 gives 0, x 50 gives 1, and x 120 gives the last index.
     */
    public int getColumnIndexAt(int x)
    {
        int xOffset = -2;
        Dimension d = size();
        int sub = (sortEnabled? scrollBar.size().width : 2);
        int columnCount = columns.size();
        if (x < 0)
            return -1;
        else if (x > d.width-sub && x < d.width)
            return -2;
        for (int i = 0; i < columnCount-1; i++)
        {
            Cell cb = (Cell) columns.elementAt(i);
            int width = cb.getHeight();
            int maxCoord = xOffset+width;
            if (x <= maxCoord && x >= xOffset)
                return i;
            xOffset = maxCoord;
        }
        return columnCount-1;
    }

    /**
     * Returns the Y coordinate within the drawing area that an
     * item at a specified row will appear, relative to row 0, which
     * appears at Y 0 only when the scrollbar is at its minimum.
     */
    public synchronized int getRowY(int index)
    {
        // For index 3, rowHeight 19 and scrollOffset 20, this gives 57-20 = 37. A negative value
        // means the row starts above the visible area.
        return index*rowHeight - scrollOffset;
    }

    public Cell getColumn(int index)
    {
        return (Cell) columns.elementAt(index);
    }

    /**
     * Returns the index of the selected row
     */
    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * Returns the selected row - a type of PropertyHolder
     *
     * @see PropertyHolder
     */
    public synchronized PropertyHolder getSelectedRow()
    {
        if (selectedIndex >= 0)
            return getRow(selectedIndex);
        return null;
    }
    
    /**
     * Schedules a repaint
     */
    public void repaintRow(long wait, PropertyHolder item)
    {
        // Finds the row by equals, so only the first matching row is repainted.
        repaintRowAt(wait, indexOfRow(item));
    }
    
    /**
     * Mark given row as invalid immediately
     */
    public void invalidateRow(PropertyHolder item)
    {
        repaintRow(0, item);
    }
    
    /**
     * Paints the given row if visible
     */
    public synchronized void paintRowIfVisible(int index)
    {
        // Skips indexes outside the list, including -1, so callers can pass an old selection
        // without checking it. It paints at once through the canvas's Graphics instead of queueing
        // a repaint.
        if (index < 0 || index >= rows.size())
            return;
        Graphics g = canvas.getGraphics();
        if (g != null)
        {
            paintRow(index, g);
            g.dispose();
        }
    }
    
    /**
     * Marks given row as invalid immediately
     */
    public void invalidateRowAt(int index)
    {
        repaintRowAt(0, index);
    }
    
    /**
     * The height of rowHeight-1 covers every pixel line of the row except its last, where paintRow
     * draws the white separator.
     */
    public void repaintRowAt(long wait, int index)
    {
        // repaints the full width of the row
        canvas.repaint(wait, 0, getRowY(index), canvas.size().width, rowHeight-1);
    }

    /**
     * Draws the separator line, then fills and draws each column in turn. Columns take their
     * getHeight(), the first loses 1 pixel, and the last fills the rest. With a canvas 300 wide
     * and heights 100 and 80, the widths are 99, 80 and 121.
     */
    protected synchronized void paintRow(int index, Graphics g)
    {
    	if (g == null || !isShowing())
    		return;
        int rowY = getRowY(index);
        int colCount = columns.size();
        int sub = sortEnabled? scrollBar.size().width : 2;
        Dimension d = canvas.size();
        CellStyle cs = (CellStyle) rows.elementAt(index);

        g.setColor(Color.white);
        g.drawLine(0, rowY+rowHeight-1, d.width, rowY+rowHeight-1);
        int x = 0;
        for (int i = 0; i < colCount; i++)
        {
            int width;
            Cell cb = (Cell) columns.elementAt(i);
            // last column takes the remaining width
            if (i == colCount-1)
                width = d.width - x;
            else
            {
                width = cb.getHeight();
                // accomodate first border - first width is off by 1
                if (i == 0)
                    width -= 1;
            }
            // The selection colour wins. Next, when useSpecialColors is set and both row text
            // colours equal two fixed RGB values, a fixed light fill is used. Otherwise the row's
            // own background is used.
            if (index == selectedIndex)
                g.setColor(selectedColor);
            else if (useSpecialColors && cs.textColor.getRGB() == 0xFF000099 && cs.altTextColor.getRGB() == 0xFF99CCFF)
                g.setColor(new Color(0xDBEDFE));
            else
                g.setColor(cs.backgroundColor);
            g.fillRect(x, rowY, width, rowHeight -1);
            // draw it at the offset of x and y
            cb.drawCell(g, cs, cs.item.getValue(cb.getLabel()), x, rowY, width, rowHeight,
                    index == selectedIndex);
            x += width;
            // Stops once the drawn columns reach the strip under the scrollbar.
            if (x > d.width-sub)
                return;
        }
    }

    // Computes the X coordinate of the left edge of the
    // specified column
    protected int getColumnX(int index)
    {
        // Adds up getWidth() from x 1, folding in a zero-width column's getHeight() as paint does.
        // With getWidth 60, 0 and 40, where the middle column has height 25, column 3 starts at
        // 1+60+0+65 = 126.
        int x = 1; // left border overlaps by 1
        for (int i = 0; i < index; i++)
        {
            Cell cb = (Cell) columns.elementAt(i);
            int width = cb.getWidth();
            if (i > 0)
            {
                Cell lastCell = (Cell) columns.elementAt(i-1);
                int lastWidth = lastCell.getWidth();
                if (lastWidth == 0)
                    width += lastCell.getHeight();
            }
            x += width;
        }
        return x;
    }

    /** Returns the index of an item if it exists in
     * the list, or -1 if it is not in the list.
     *
     * @param item Item to find
     */
    public synchronized int indexOfRow(PropertyHolder item)
    {
        // A linear scan by equals that returns the first match.
        for (int i = 0; i < rows.size(); i++)
            if (((CellStyle) rows.elementAt(i)).item.equals(item))
                return i;
        return -1;
    }

    /**
     * Selects a row, if present in the list.  No effect if
     * the row is not in the list.
     *
     * @param item Item to find
     */
    public synchronized void selectRow(PropertyHolder item)
    {
        int index = indexOfRow(item);
        if (index >= 0)
            selectRowAt(index);
    }

    // Scrolls the contents of the canvas by a specified number of pixels
    protected synchronized void scrollBy(int pixels)
    {
        Dimension cd = canvas.size();
        // A positive count moves the content down and lowers scrollOffset. Only the strip that is
        // uncovered gets repainted. The caller must update the scrollbar afterwards.
        scrollOffset -= pixels;
        Graphics g = canvas.scrollAndClip(0, 0, cd.width, cd.height-1, pixels);
        canvas.paint(g);
        g.dispose();
    }
    
    // Scrolls smoothly by an amount and increment
    protected synchronized void scrollSmooth(int pixels, int increment)
    {
        // Moves in steps of increment, which must not be zero. For -50 in steps of 19 it moves
        // -19, -19 and then -12.
        int unsignedPixels = (pixels >= 0)? pixels: -pixels;
        for (int i = 0; i < unsignedPixels/increment; i++)
            scrollBy((pixels >= 0? increment: -increment));
        if (unsignedPixels%increment != 0)
            scrollBy((pixels >= 0? unsignedPixels%increment: -(unsignedPixels%increment)));
    }

    /** Returns the item in the given row */
    public synchronized PropertyHolder getRow(int index)
    {
        return ((CellStyle) rows.elementAt(index)).item;
    }

    /**
     * Selects the row at the given index and scrolls it into view;
     * an index outside the list clears the selection.
     */
    public synchronized void selectRowAt(int index)
    {
        // An index in range selects the row, repaints the old and new rows, and scrolls the row
        // into view. It posts LIST_SELECT on every call, even when the row was already selected.
        if (index >= 0 && index < rows.size())
        {
            if (selectedIndex != index)
            {
                int previous = selectedIndex;
                selectedIndex = index;
                paintRowIfVisible(previous);
                paintRowIfVisible(index);
            }
            int delta = 0;
            // With a canvas 190 high and rowHeight 19, maxY is 173. A row at y 200 gives delta
            // -27, which scrolls the content up by 27 and raises scrollOffset by 27.
            int maxY = canvas.size().height - rowHeight + 2;
            int rowY = getRowY(index);
            if (rowY < 0)
                delta = -rowY;
            else if (rowY > maxY)
                delta = maxY - rowY;
            if (delta != 0)
            {
                scrollBy(delta);
                scrollBar.setValue(scrollOffset);
            }
            postEvent(new Event(this, Event.LIST_SELECT, getRow(index)));
        }
        else
        {
            int previous = selectedIndex;
            selectedIndex = -1;
            paintRowIfVisible(previous);
            postEvent(new Event(this, Event.LIST_DESELECT, null));
        }
    }

    public synchronized void insertRow(PropertyHolder item, int index)
    {
        // On a sorted list the caller's index is replaced by the sorted position.
        if (sortColumn != null)
            index = findInsertIndex(item);
        rows.insertElementAt(new CellStyle(this, item), index);

        // A selection at or after the insertion point moves down one place so it stays on the same
        // item.
        if (this.selectedIndex >= index)
            selectedIndex++;

        int rowY = getRowY(index);
        if (isShowing())
        {
            // When the view is at its lowest scroll position and the row is appended, the view
            // moves down by one row so the end of the list stays visible.
            if (scrollOffset == scrollBar.getMaximum() && scrollOffset > 0 && index == rows.size() -1)
                scrollSmooth(-rowHeight, rowHeight);
            else
            {
                Dimension cd = canvas.size();
                if (rowY >= 0 && rowY < cd.height)
                {
                    if (rows.size() > 1)
                        canvas.scrollAndClip(0, rowY-1, cd.width, cd.height-rowY, rowHeight).dispose();
                    invalidateRowAt(index);
                }
            }
        }
        // A row inserted above the view pushes the offset along, so the rows on screen do not
        // move.
        if (rowY < 0)
            scrollOffset += rowHeight;
        updateScrollBar();
    }
    
    /**
     * Only in the header band, returns the column whose right border, a running sum of
     * getHeight(), lies within 3 pixels of x and whose isSelected() is true. With a first height
     * of 80, x from 77 to 83 matches. The last column is never returned.
     */
    Cell getHeaderColumn(Event event)
    {
        if (event.y < headerHeight)
        {
            int x = 0;
            for (int i = 0; i < columns.size()-1; i++)
            {
                Cell cd = (Cell) columns.elementAt(i);
                int nextX = x+cd.getHeight();
                if ((event.x > nextX-4 && event.x < nextX+4) && cd.isSelected())
                    return cd;
                if (event.x < nextX)
                    break;
                x = nextX;
            }
        }
        return null;
    }
    
    /**
     * Ignores its argument and returns the header text most recently hovered.
     */
    public String getStatusText(Object item)
    {
        return hoverText;
    }
    
    public boolean handleEvent(Event event)
    {
        switch (event.id)
        {
        case Event.KEY_PRESS:
        case Event.KEY_ACTION:
            int rowCount = rows.size();
            // The arrow keys move the selection by one row and stop at either end. Enter, or key
            // code 13, posts ACTION_EVENT with the selected row. Every key is consumed.
            if (event.key == Event.DOWN && selectedIndex < rowCount-1)
                selectRowAt(selectedIndex+1);
            else if (event.key == Event.UP && selectedIndex > 0)
                selectRowAt(selectedIndex-1);
            else if ((event.key == Event.ENTER || event.key == 13) && selectedIndex >= 0)
                postEvent(new Event(this, Event.ACTION_EVENT, getSelectedRow()));
            return true;

        case Event.MOUSE_DOWN:
            requestFocus();
            // A press on a column border starts a resize. Otherwise, while sorting is enabled, a
            // column whose isHovered() is true is drawn pressed. The arrow cell qualifies because
            // the constructor makes it hovered.
            resizeColumn = getHeaderColumn(event);
            if (resizeColumn != null)
                dragStartX = event.x;
            else if (sortEnabled)
            {
                clickedColumn = getColumnAt(event.x);
                if (clickedColumn.isHovered())
                {
                    Graphics g = getGraphics();
                    drawColumn(g, clickedColumn, true, clickedColumn == sortColumn);
                    g.dispose();
                    pressed = true;
                }
                else
                    clickedColumn = null;
            }
            return true;

        case Event.MOUSE_MOVE:
            // no break, falls to analyze the hover text

        case Event.MOUSE_UP:
            if (event.id == Event.MOUSE_UP)
            {
                // A click counts only if the pointer is still pressed when released, since a drag
                // off the cell clears pressed. The arrow flips the direction and reverses the
                // rows, a click on the current sort column only redraws it, and any other column
                // becomes the sort column.
                if (pressed && sortEnabled && event.target == this && clickedColumn != null)
                {
                    if (clickedColumn == sortArrow || clickedColumn == sortColumn)
                    {
                        if (clickedColumn == sortArrow)
                        {
                            ascending = !ascending;
                            reverseRows();
                        }
                        Graphics g = getGraphics();
                        drawColumn(g, clickedColumn, false, clickedColumn == sortColumn);
                        g.dispose();
                    }
                    else
                    {
                        setSortColumn(clickedColumn);
                    }
                }
                pressed = false;
                clickedColumn = null;
            }
            if (event.target == this && event.y < headerHeight)
            {
                Cell cb;
                if (sortEnabled && event.x > size().width - scrollBar.size().width)
                    cb = sortArrow;
                else
                    cb = getColumnAt(event.x);
                if (cb != null)
                {
                    hoverText = cb.textFor(sortColumn == cb);
                    // The header text is posted with event id 7689 only when it changes. A null
                    // text is posted each time.
                    if (hoverText == null || !hoverText.equals(lastHoverText))
                    {
                        postEvent(new Event(this, 7689, hoverText));
                        lastHoverText = hoverText;
                    }
                }
            }
            if (cursorSupported)
            {
                if (getHeaderColumn(event) != null)
                    setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
                else
                    setCursor(Cursor.getDefaultCursor());
            }
            // Returns false so that containers still see mouse moves and releases.
            return false;

        case Event.MOUSE_DRAG:
            if (event.target == this && resizeColumn != null)
            {
                int oldWidth = resizeColumn.getHeight();
                int dragX = event.x;
                int canvasWidth = this.size().width;
                int sub = sortEnabled? scrollBar.size().width : 2;

                // Keeps the dragged border out of the sort-arrow strip.
                if (dragX > canvasWidth - sub)
                    dragX = canvasWidth - sub;
                int newWidth = oldWidth+(dragX-dragStartX);
                // Sets a 15 pixel minimum. With oldWidth 20, dragStartX 100 and dragX 90, newWidth
                // would be 10, so it becomes 15 and dragX becomes 95; the next drag is measured
                // from 95.
                if (newWidth < 15)
                {
                    dragX += (15-newWidth);
                    newWidth = 15;
                }
                if (newWidth != oldWidth)
                    resizeColumn.setSize(newWidth);
                dragStartX = dragX;
            }
            if (event.target == this && clickedColumn != null)
            {                
                // A value of 1 means the pointer is still over the pressed header cell. Leaving or
                // coming back redraws the cell up or down, the way a button behaves.
                int overBounds = 1;
                if (event.y < 0 || event.y >= headerHeight)
                    overBounds = 0;
                else if (getColumnAt(event.x) != clickedColumn)
                    overBounds = 0;
                if (pressed && overBounds == 0)
                {
                    pressed = false;
                    Graphics g = getGraphics();
                    drawColumn(g, clickedColumn, false, clickedColumn == sortColumn);
                    g.dispose();
                }
                else if (!pressed && overBounds == 1)
                {
                    pressed = true;
                    Graphics g = getGraphics();
                    drawColumn(g, clickedColumn, true, clickedColumn == sortColumn);
                    g.dispose();
                }
            }
            return true;

        case Event.SCROLL_LINE_DOWN:
        case Event.SCROLL_LINE_UP:
        case Event.SCROLL_PAGE_DOWN:
        case Event.SCROLL_PAGE_UP:
        case Event.SCROLL_ABSOLUTE:
            // The scrollbar has already moved, so the gap between the offset and its value is what
            // the canvas must scroll. An offset of 40 and a value of 59 give scrollBy(-19).
            int smoothness = scrollOffset - scrollBar.getValue();
            if (smoothness != 0)
                scrollBy(smoothness);
            return true;

        default:
            return super.handleEvent(event);
        }
    }

    // Updates the valid extents of the scrollbar based on
    // the height of the list and the current row height
    protected void updateScrollBar()
    {
        int canvasHeight = canvas.size().height;
        // For 10 rows of 19 pixels the maximum is 188. The value is read back because setValues
        // may clamp it.
        int maxValue = rows.size() * rowHeight - 2;
        scrollBar.setValues(scrollOffset, canvasHeight, 0, maxValue);
        scrollOffset = scrollBar.getValue();
        // Posts LIST_DESELECT on every update while nothing is selected.
        if (this.selectedIndex < 0)
            postEvent(new Event(this, Event.LIST_DESELECT, null));
    }

    public void resize(int w, int h)
    {
        // Gives the canvas the panel size minus the scrollbar width and the header height.
        canvas.resize(w - scrollBar.size().width, h - headerHeight);
    }

    public void resize(Dimension d)
    {
        resize(d.width, d.height);
    }

    /** Returns the current row (item) height */
    public int getRowHeight()
    {
        return rowHeight;
    }

    /** Sets the height of each row in the list */
    public void setRowHeight(int newHeight)
    {
        rowHeight = newHeight;
        // Each scrollbar line step moves exactly one row.
        scrollBar.setLineIncrement(newHeight);
        updateScrollBar();
        canvas.repaint();
    }

    public void addColumn(Cell cb)
    {
        insertColumn(cb, columns.size());
    }

    public void insertColumn(Cell cb, int index)
    {
        columns.insertElementAt(cb, index);
        // Records this panel as the cell's owner.
        cb.owner = this;
    }

    public void addRow(PropertyHolder item)
    {
        insertRow(item, rows.size());
    }

    /** Replaces a row in the list */
    public synchronized void replaceRow(PropertyHolder item, int index)
    {
        // The old wrapper is thrown away, so colours, marks and styles set on it are not kept. A
        // sorted list sorts again after a 200 ms repaint delay; otherwise only the row is
        // repainted after that delay.
        rows.setElementAt(new CellStyle(this, item), index);
        if (sortColumn != null)
            scheduleSort(200);
        else
            repaintRowAt(200, index);
    }

    /** Removes the <i>first row found</i> that equals the given
     * item.  Returns true if successful, false if not.
     *
     * @param item Row to remove
     */
    public boolean removeRow(PropertyHolder item)
    {
        int index = indexOfRow(item);
        if (index != -1)
        {
            removeRowAt(index);
            return true;
        }
        return false;
    }

    public void removeRowAt(int index)
    {
        // Removing the selected row moves the selection to the next row. When it was the last row,
        // the selection moves to the previous one, which is -1 for a single row and so clears it.
        // After moving to index+1 the index is lowered, because that row moves up into the removed
        // slot.
        if (selectedIndex == index)
        {
            if (index == rows.size()-1)
                selectRowAt(index-1);
            else
            {
                selectRowAt(index+1);
                selectedIndex--;
            }
        }
        else if (selectedIndex > index)
            selectedIndex--;
        rows.elementAt(index);
        rows.removeElementAt(index);
        int rowY = getRowY(index);
        Dimension cd = canvas.size();
        // The canvas is only reworked when some part of the removed row was on screen.
        if (rowY < cd.height && rowY > -rowHeight && isShowing())
        {
            int offsetY;
            // a row partly above the top only removes its visible part
            if (rowY < 0)
            {
                // A row partly above the top only had rowY+rowHeight pixels showing: at rowY -7
                // with height 19, 12 pixels are closed from y 0.
                offsetY = rowY + rowHeight;
                rowY = 0;
            }
            else
                offsetY = rowHeight;

            int maxValue = scrollBar.getMaximum();
            Graphics g;
            // Near the bottom scroll limit the view has to move down instead of leaving a blank
            // strip. With less than a row of offset left it scrolls to the top in one step and
            // closes the gap. Otherwise it lowers the offset by one row and moves the rows above
            // the gap down.
            if (scrollOffset > maxValue-rowHeight && maxValue != 0 && scrollOffset != 0)
            {
                if (scrollOffset < rowHeight)
                {
                    rowY += scrollOffset;
                    scrollSmooth(scrollOffset, scrollOffset);
                    int heightNum = cd.height - rowY - 1;
                    g = canvas.scrollAndClip(0, rowY, cd.width, heightNum, -offsetY);
                }
                else
                {
                    scrollOffset -= rowHeight;
                    g = canvas.scrollAndClip(0, 0, cd.width, rowY+rowHeight, rowHeight);
                }
            }
            else
            {
                g = canvas.scrollAndClip(0, rowY, cd.width, cd.height-rowY-1, -offsetY);
            }
            canvas.paint(g);
            g.dispose();
        }
        updateScrollBar();
    }

    /**
     * Removes all rows (entries) from the list
     */
    public synchronized void clear()
    {
        // Resets the rows, selection, scroll position and scrollbar range together, then posts
        // LIST_DESELECT.
        rows.removeAllElements();
        selectedIndex = -1;
        scrollOffset = 0;
        scrollBar.setValues(0, 0, 0, 0);
        canvas.repaint();
        postEvent(new Event(this, Event.LIST_DESELECT, null));
    }

    public void removeColumn(Cell cb)
    {
        int index = columns.indexOf(cb);
        if (index >= 0)
            scrollToColumn(index);
    }

    /**
     * Repaints the full-height strip of that column. Its x is the sum of the getHeight() of the
     * columns before it.
     */
    public void scrollToColumn(int index)
    {
        int x = 0;
        for (int i = 0; i < index; i++)
            x += ((Cell) columns.elementAt(i)).getHeight();
        repaintRegion(x, 0, ((Cell) columns.elementAt(index)).getHeight(), canvas.size().height);
    }

    public void repaintAll()
    {
        repaintAllSince(0);
    }
    
    public void repaintAllSince(long wait)
    {
        if (isShowing())
            canvas.repaint(wait);
    }

    public void repaintRegion(int x, int y, int width, int height)
    {
        if (isShowing())
            canvas.repaint(x, y, width, height);
    }
    
    /* Gets the proper position for a PropertyHolder in the rows sorted by sortColumn
     */
    public int findInsertIndex(PropertyHolder item)
    {
        // Returns 0 for an empty list and appends directly when the item sorts after the last row.
        // Otherwise it does a binary search, and an equal row returns its own index. For keys 10,
        // 20 and 30 and an item of 25, mid settles on 2 with c < 0, so the result is 2.
        int first = 0;
        int last = rows.size()-1;
        int mid = 0;
        if (last == -1)
            return 0;
        int c = 0;
        c = compareRows(item, ((CellStyle)rows.elementAt(last)).item);
        if (c > 0)
            return last+1;
        while (first <= last)
        {
            mid = first + (last - first)/2;
            c = compareRows(item, ((CellStyle)rows.elementAt(mid)).item);
            if (c == 0)
                return mid;
            else if (c < 0)
                last = mid-1;
            else
                first = mid+1;
        }
        return (c >= 0)? mid+1 : mid;
    }

    protected static void drawText(Graphics g, String text, int x, int y, int width, int height, int align, boolean disabled)
    {
        drawClippedText(g, text, x, y, width, height, align, disabled, 0, 0);
    }

    /**
     * The baseline centres the ascent: y 0, height 19 and ascent 12 give 14. Text that is too wide
     * is narrowed by a binary search on the number of characters until the prefix plus "..." fits.
     * A non-zero suffixWidth adds the width of a further "..." to each measurement.
     */
    protected static void drawClippedText(Graphics g, String text, int x, int y, int width, int height, int align, boolean disabled, int suffixWidth, int clipOver)
    {
        int drawX;
        int baseline = y + (height + g.getFontMetrics().getAscent())/2 - 1;
        FontMetrics met = g.getFontMetrics();
        int textWidth = met.stringWidth(text);
        if (suffixWidth != 0)
            textWidth = met.stringWidth(text + "...");
        if (textWidth > width)
        {
            String clippedText;
            int dotWidth = met.stringWidth("...");
            int length = text.length();
            int minChars = 0;
            int maxChars = length;
            int charCount = maxChars;
            clippedText = text;
            // binary search for the longest prefix that fits
            while (maxChars > minChars)
            {
                clippedText = text.substring(0, charCount);
                int rWidth = met.stringWidth(clippedText);
                textWidth = dotWidth + rWidth;
                if (suffixWidth != 0)
                    textWidth = dotWidth + met.stringWidth(clippedText + "...");
                if (textWidth <= width && charCount == length)
                    break;
                if (textWidth < width)
                    minChars = charCount+1;
                else
                    maxChars = charCount;
                charCount = (minChars+maxChars)/2;
            }
            text = clippedText + "...";
        }

        // Alignment 1 centres the text, 2 right-aligns it, and any other value draws it at x, all
        // using the last measured textWidth.
        switch (align)
        {
        case 1:
            drawX = x + (width - textWidth)/2;
            break;

        case 2:
            drawX = x + width - textWidth;
            break;

        default:
            drawX = x;
        }
        g.drawString(text, drawX, baseline);
        // A disabled text gets a red line through its middle, as wide as textWidth.
        if (disabled)
        {
            g.setColor(Color.red);
            g.drawLine(drawX, y + height/2, drawX + textWidth, y + height/2);
        }
    }

    // Column may be sortArrow
    protected void drawColumn(Graphics g, Cell column, boolean raised, boolean bold)
    {
        int x;
        int width;
        int index;
        Dimension d = size();
        int sub = sortEnabled? scrollBar.size().width : 2;
        
        // The arrow cell fills the strip above the scrollbar, less one pixel on each side.
        if (column == sortArrow)
        {
            width = sub - 2;
            x = d.width - sub + 1;
        }
        else
        {
            index = columns.indexOf(column);
            x = getColumnX(index);
            if (index == columns.size()-1)
                width = d.width - x - sub + 1;
            else
            {
                width = column.getHeight();
                if (index > 0)
                {
                    Cell lastCol = (Cell) columns.elementAt(index-1);
                    if (lastCol.getWidth() == 0)
                        width += lastCol.getHeight();
                }
            }
        }

        // The header cell is redrawn directly; this does not depend on paint.
        drawCell(g, column, x, width, headerHeight, raised, bold);
    }

    protected void drawCell(Graphics g, Cell column, int x, int width, int height, boolean raised, boolean bold)
    {
        Color brighter, darker, bgColor;
        // Raised or bold cells use headerColor with the top and left edges darker and the bottom
        // and right edges brighter. Other cells use normalColor with those edges swapped.
        if (raised || bold)
            bgColor = headerColor;
        else
            bgColor = normalColor;
        brighter = bgColor.brighter();
        darker = bgColor.darker();
        g.setColor(bgColor);
        g.fillRect(x+1, 2, width-2, height-3);
        
        g.setColor((!raised && !bold)? brighter: darker);
        g.drawLine(x, 1, x, height-1);
        g.drawLine(x, 1, x+width-1, 1);
        g.setColor((!raised && !bold)? darker: brighter);
        g.drawLine(x+width-1, height-1, x+width-1, 1);
        g.drawLine(x, height-1, x+width-1, height-1);
        
        if (column == sortArrow)
        {
            g.setColor(Color.black);
            for (int j = 0; j < 4; j ++)
            {
                // Draws four lines of 1, 3, 5 and 7 pixels, two pixels apart. Ascending places
                // them from h/2-4 down to h/2+2, so the narrow end points up; descending mirrors
                // them.
                int y = height / 2 + (ascending ? 2*j-4 : -(2*j-4));
                g.drawLine(x + width/2-j-1, y, x + width/2+j-1, y);
            }
        }
        else
            column.paintValue(g, x, width, height, raised, bold);
    }

    public void paint(Graphics g)
    {
        Color brighter, darker, baseColor;
        baseColor = ColorChoice.lightGray;
        brighter = baseColor.brighter();
        darker = baseColor.darker();
        int sub = sortEnabled? scrollBar.size().width : 2;
        Dimension d = size();
        g.setColor(Color.black);
        g.drawRect(0, 0, d.width-1, d.height - 1);
        g.drawLine(0, headerHeight, d.width - 1, headerHeight);
        if (headerHeight > 0)
        {
            int x = 1; // appear bordered by 1
            int colCount = columns.size();
            int prevOffset = -1;
            int prevWidth = 0;
            // The header cells are laid out from x 1 until the right border, the last column
            // reaching the arrow strip. A cell is cut short if it would pass the strip. A
            // zero-width cell is skipped, and its getHeight() is added to the next cell.
            for (int i = 0; i < colCount && x < d.width - 1; i++)
            {
                int width;
                Cell cb = (Cell) columns.elementAt(i);
                if (i == colCount-1)
                    width = d.width - x - sub + 1;
                else
                {
                    width = cb.getWidth();
                    if (prevOffset == 0)
                        width += prevWidth;
                    if (x + width >= d.width-sub)
                        width = d.width - x - sub + 1;
                }
                if (width != 0)
                    drawCell(g, cb, x, width, headerHeight, false, cb == sortColumn);
                x += width;
                prevWidth = cb.getHeight();
                prevOffset = width;
            }
            if (sortEnabled)
                drawColumn(g, sortArrow, false, false);
        }
    }

    public void update(Graphics g)
    {
        // Paints without the background clear that the default update does first.
        paint(g);
    }

    public synchronized boolean isMarkedAt(int index)
    {
        // Reads the wrapper's enabled flag.
        return ((CellStyle)rows.elementAt(index)).enabled;
    }

    public synchronized boolean isMarked(PropertyHolder item)
    {
        int index = indexOfRow(item);
        return index != -1 && isMarkedAt(index);
    }

    public synchronized void setMarkedAt(int index, boolean disable)
    {
        ((CellStyle) rows.elementAt(index)).enabled = disable;
        invalidateRowAt(index);
        // Selecting the row again posts LIST_SELECT for it once more after the change.
        if (index == selectedIndex)
            selectRowAt(index);
    }

    public synchronized void setMarked(PropertyHolder item, boolean disable)
    {
        int index = indexOfRow(item);
        if (index >= 0)
            setMarkedAt(index, disable);
    }
    
    public synchronized void setEmphasizedAt(int index, boolean emphasize)
    {
        ((CellStyle) rows.elementAt(index)).centered = emphasize;
        invalidateRowAt(index);
    }

    public synchronized void setEmphasized(PropertyHolder item, boolean emphasize)
    {
        int index = indexOfRow(item);
        if (index >= 0)
            setEmphasizedAt(index, emphasize);
    }

    public synchronized void setRowColors(int index, Color textColor, Color accentColor)
    {
        CellStyle cs = (CellStyle) rows.elementAt(index);
        cs.textColor = textColor;
        cs.altTextColor = accentColor;
        invalidateRowAt(index);
    }

    public synchronized void setRowStyle(int index, Color textColor,
            Color accentColor, Color bgColor, boolean bold, boolean italic, int stars, int iconIndex)
    {
        CellStyle cs = (CellStyle) rows.elementAt(index);
        cs.textColor = textColor;
        cs.altTextColor = accentColor;
        cs.backgroundColor = bgColor;
        cs.stars = stars;
        cs.iconIndex = iconIndex;
        cs.bold = bold;
        cs.italic = italic;
        invalidateRowAt(index);
    }

    // Sets the colors and style of the row holding the given item
    public synchronized void setRowColorsFor(PropertyHolder item, Color textColor,
            Color accentColor, Color bgColor)
    {
        int index = indexOfRow(item);
        
        // This flag covers the whole panel, so the type of the last item passed here decides the
        // special fill for every row.
        if (item instanceof ChatRoom)
            useSpecialColors = true;
        else
            useSpecialColors = false;
        
        if (index >= 0)
        {
            if (item instanceof UserEntry)
            {
                int i = 0;
                int stars = ((UserEntry) item).stars;
                // Bold and italic come from two flags on the entry, and the stars and icon index
                // are copied from it. Other item types get no stars, icon 0 and plain text.
                setRowStyle(index, textColor, accentColor, bgColor, ((UserEntry)item).hasFlag(41),
                        ((UserEntry) item).hasFlag(23), stars, ((UserEntry)item).iconIndex);
            }
            else
                setRowStyle(index, textColor, accentColor, bgColor, false, false, 0, 0);
        }
    }

    static Vector rowsOf(SortableRowPanel panel)
    {
        // Returns the panel's own vector, so any change to it changes the panel's rows.
        return panel.rows;
    }

    static Color getAccentColor()
    {
        return accentColor;
    }

    public SortableRowPanel(int startHeaderHeight)
    {
        // rows, columns and canvas must exist before setRowHeight below, which uses the canvas and
        // the rows.
        rows = new Vector();
        columns = new Vector();
        canvas = new ListCanvas(this, this);
        selectedColor = new Color(0x333399);

        rowColor = ColorChoice.paleGray;
        normalColor = ColorChoice.lightGray;
        headerColor = new Color(0x8C8C8C);
        scrollOffset = 0;
        selectedIndex = -1;
        ascending = true;
        sortEnabled = false;
        
        needsSort = false;
        // The arrow cell is hovered so that a press on it is accepted, and it takes its text from
        // Messages.
        sortArrow = new Cell(null, null);
        sortArrow.setHovered(true);
        sortArrow.setTexts(Messages.get(464), null);
        
        if (!cursorChecked)
        {
            cursorChecked = true;
            // Only the first panel probes; any Throwable from setCursor marks cursors as
            // unsupported for every panel.
            try
            {
                setCursor(Cursor.getDefaultCursor());
                cursorSupported = true;
            }
            catch (Throwable thr)
            {
                cursorSupported = false;
            }
        }
        
        headerHeight = startHeaderHeight;
        setBackground(Color.white);
        canvas.setBackground(Color.white);

        GridBagLayout gbag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(gbag);

        scrollBar = new CompatScrollbar(Scrollbar.VERTICAL);
        // Must come after scrollBar is created, because it sets the line step and the range.
        setRowHeight(19);

        // The canvas sits below the header inside the 1 pixel border and grows in both directions.
        // The scrollbar beside it only stretches vertically.
        gbc.insets = new Insets(1 + startHeaderHeight, 1, 1, 0);
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbag.setConstraints(canvas, gbc);
        add(canvas);

        gbc.insets = new Insets(startHeaderHeight, 0, 0, 0);
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbag.setConstraints(scrollBar, gbc);
        add(scrollBar);
        setFont(Fonts.dialogFont);
    }

    public SortableRowPanel()
    {
        // Uses a header 18 pixels high.
        this(18);
    }
}
