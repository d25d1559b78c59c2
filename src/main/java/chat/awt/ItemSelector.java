/*
 * A checkbox-like column cell that stores each row's selected flag as a Boolean under the cell's
 * label in a PropertyHolder. In single-select mode it remembers the one selected row and clears
 * the old one when another is picked. In multi-select mode each click toggles its row on its own.
 * The owner table is asked to redraw each row that changes.
 */
package chat.awt;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;

public class ItemSelector extends Cell
{
	/**
	 * Switching to single-select keeps the first selected row in the owner's row order and clears
	 * every other selected row.
	 */
	public void setMultiSelect(boolean val)
	{
		if (val!=multiSelect) {
			multiSelect = val;
			if (multiSelect) {
				selected = null;
			} else {
				selected = null;
				for(int i=0;i<owner.getRowCount();i++) {
					PropertyHolder m = owner.getRow(i);
					if (isSelected(m)) {
						if (selected==null) {
							selected = m;
						} else {
							select(m,false);
						}
					}
				}
			}
		}
	}

	/**
	 * Acts only if the row accepts the new value. In single-select mode the previously selected
	 * row is cleared and redrawn before the new row is recorded.
	 */
	public void select(PropertyHolder m, boolean flag)
	{
		String field = getLabel();
		if (m.acceptValue(field,new Boolean(flag)))
		{
			if (!multiSelect)
			{
				if (flag)
				{
					if (selected!=null) {
						selected.acceptValue(field,new Boolean(false));
						owner.invalidateRow(selected);
					}
					selected = m;
				}
			}
			owner.invalidateRow(m);
			if (owner.getSelectedRow()==m) {
					owner.selectRow(m);
			}
		}
	}

	public boolean isSelected(PropertyHolder m)
	{
		String field = getLabel();
		Boolean res = (Boolean)m.getValue(field);
		if (res==null) {
			return false;
		} else {
			return res.booleanValue();
		}
	}

	public boolean getHandled() {
		return handled;
	}

	public void clearHandled() {
		handled = false;
	}

	/**
	 * Every event id is marked handled, but only the matching id changes the selection. In
	 * single-select mode, clicking the row that is already selected does nothing.
	 */
	public boolean handleClick(Event e, PropertyHolder m) {
		if (e.id==6301) {
			if (multiSelect) {
				select(m,!isSelected(m));
			} else if (selected!=m) {
				select(m,true);
			}
		}
		handled = true;
		return true;
	}

	/**
	 * With no value, it draws a red check mark from two doubled strokes near the cell's center;
	 * otherwise the base cell paints.
	 */
	public void paintValue(Graphics g, int x0, int width, int height, boolean enabled, boolean drag)
	{
		if (getValue()==null) {
			g.setColor(Color.red);
			int y = height/2 + 3;
			int x = width/2 - 1;
			g.drawLine(x0+x,y,x0+x-4,y-4);
			g.drawLine(x0+x,y-1,x0+x-3,y-4);
			g.drawLine(x0+x,y,x0+x+6,y-6);
			g.drawLine(x0+x,y-1,x0+x+6,y-7);
		} else {
			super.paintValue(g,x0,width,height,enabled,drag);
		}
	}

	private boolean multiSelect = false;
	private boolean handled = false;
	/**
	 * Used only in single-select mode, where null means no row is selected.
	 */
	private PropertyHolder selected;

    public ItemSelector(Object owner,  String label)
    {
		super(owner,label);
		setSize(22);
    }

    public ItemSelector(String label)
    {
		this(null,label);
    }
}
