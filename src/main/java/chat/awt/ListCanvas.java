/*
 * Draws the rows of a SortableRowPanel and handles mouse input over them. Row geometry, sorting
 * and selection all come from the owner panel. Painting sorts first when the owner flags it,
 * updates the scroll bar once after each invalidate, paints only the rows that intersect the clip,
 * and clears the area below the last row. Mouse events are mapped to a row index, a column Cell
 * and that row's CellStyle. They then become selection changes, events that the cell may handle
 * first, or status text updates.
 */
package chat.awt;

import chat.util.Skinnable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;

class ListCanvas extends ScrollCanvas implements Skinnable {

    /**
     * Clearing initialized makes the next paint refresh the owner's scroll bar.
     */
    public void invalidate() {
        super.invalidate();
        initialized = false;
    }

    /**
     * Skips the default background clear; paint clears only the space below the rows.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        if (owner.needsSort)
            owner.sortRows();
        if (!initialized) {
            owner.updateScrollBar();
            initialized = true;
        }
        Rectangle clipRect = g.getClipRect();
        Dimension d = size();
        // Finds the rows under the top and bottom of the clip. After clamping, indices lie within
        // 0 to rowCount - 1, so an empty list paints no rows.
        int indexStart = owner.getRowAtY(clipRect.y);
        int indexEnd = owner.getRowAtY(clipRect.y + clipRect.height);
        int rowCount = owner.getRowCount();
        // getRowY(rowCount) is the y just past the last row.
        int actualHeight = owner.getRowY(rowCount);
        if (indexEnd >= rowCount)
            indexEnd = rowCount - 1;
        if (indexStart < 0)
            indexStart = 0;
        for (int i = indexStart; i <= indexEnd; i++)
            owner.paintRow(i, g);

        if (actualHeight < d.height)
            g.clearRect(0, actualHeight, d.width, d.height - actualHeight);
    }

    public String getStatusText(Object target) {
        return status;
    }

    /**
     * Row index, column and style are worked out before dispatch. cs is null outside the rows, and
     * cell is null when no column is under the pointer.
     */
    public boolean handleEvent(Event evt) {
        int index = owner.getRowAtY(evt.y);
        int selIndex = owner.getSelectedIndex();
        int rows = owner.getRowCount();
        int col = owner.getColumnIndexAt(evt.x);
        Cell cell = col >= 0 ? owner.getColumn(col) : null;
        CellStyle cs;
        if (index >= 0 && index < rows)
            cs = (CellStyle) SortableRowPanel.rowsOf(owner).elementAt(index);
        else
            cs = null;
        switch (evt.id) {
            case Event.MOUSE_DOWN:
                requestFocus();
                // Stores the press together with its row style so MOUSE_UP can check that the
                // release is on the same row.
                pressedEvent = evt;
                pressedEvent.arg = cs;
                // A press with click count above 1 but not 3, on the already selected enabled row,
                // becomes an ACTION_EVENT with the column as key and the style as arg. The cell
                // may consume it through handleClick; otherwise it is posted. Any other press
                // selects the row under the pointer.
                if (cs != null && cs.enabled && evt.clickCount > 1 && evt.clickCount != 3 && index == selIndex && index >= 0) {
                    Event adjustedEvent = new Event(owner, evt.when, Event.ACTION_EVENT, evt.x, evt.y, col, evt.modifiers, cs);
                    if (cell != null && !cell.handleClick(adjustedEvent, cs.item))
                        postEvent(adjustedEvent);
                } else {
                    owner.selectRowAt(index);
                }
                return true;
            case Event.MOUSE_UP:
                // A release on the same enabled row as the press sends event id 6301 the same way.
                if (cs != null && cs.enabled && pressedEvent != null && cs == pressedEvent.arg) {
                    Event newEvent = new Event(owner, evt.when, 6301, evt.x, evt.y, col, evt.modifiers, cs);
                    if (cell != null && !cell.handleClick(newEvent, cs.item))
                        postEvent(newEvent);
                }
                // Redraws the top edge of dragRow in the row or selected colour with a white line
                // above it, then resets dragRow to -1.
                if (dragRow >= 0) {
                    int width = size().width;
                    int y1 = owner.getRowY(dragRow);
                    Graphics g = getGraphics();
                    g.setColor(dragRow != owner.getSelectedIndex() ? owner.rowColor : owner.selectedColor);
                    g.drawLine(0, y1, width, y1);
                    g.setColor(Color.white);
                    g.drawLine(0, y1 - 1, width, y1 - 1);
                    dragRow = -1;
                    g.dispose();
                }
                break;
            case Event.MOUSE_MOVE:
            case Event.MOUSE_ENTER:
                // Status is the panel title when the pointer is off the rows, or else the item's
                // label for the column under it. Event 7689 is posted when the status changes, and
                // every time it is null.
                if (cs == null)
                    status = owner.getTitle();
                else if (cell != null)
                    status = cs.item.getLabel(cell.getLabel());
                if (status == null || !status.equals(lastStatus)) {
                    postEvent(new Event(this, 7689, status));
                    lastStatus = status;
                }
                break;
            case Event.MOUSE_EXIT:
            default:
                break;
            case Event.MOUSE_DRAG:
                // Dragging with a selection moves it to the row under the pointer, clamped to the
                // first or last row past either end.
                if (selIndex != -1 && selIndex != index) {
                    if (index < 0)
                        index = 0;
                    else if (index >= rows)
                        index = rows - 1;
                    owner.selectRowAt(index);
                }
                return true;
        }
        // Release, move, enter, exit and other events continue to ScrollCanvas handling.
        return super.handleEvent(evt);
    }

    public ListCanvas(SortableRowPanel owner, SortableRowPanel sortableRowPanel) {
        this.owner = owner;
        initialized = false;
        dragRow = -1;
    }

    private boolean initialized;
    private Event pressedEvent;
    private String lastStatus;
    private String status;
    private int dragRow;
    private final SortableRowPanel owner;
}
