/*
 * Wraps a component in a thin border that turns blue-tinted while the child has focus. Focus
 * events bubbling up from the child set the highlighted flag and trigger a repaint, and paint
 * reads that flag.
 */
package chat.awt;

import chat.util.Environment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextComponent;

public class FocusBorderPanel extends Panel {
    private static final Color dimColor = new Color(0x6666CC);

    
    private boolean bordered;
    private boolean highlighted = false;
    
    public Component child;
    
    
    public boolean handleEvent(Event ev) {
        switch(ev.id) {
            case Event.GOT_FOCUS:
            case Event.LOST_FOCUS:
                // Only the child's focus changes count, but the event is consumed either way so it
                // travels no further up.
                if(ev.target != this) {
                    highlighted = ev.id == Event.GOT_FOCUS;
                    repaint();
                }
                return true;
        }
        return super.handleEvent(ev);
    }
    
    
    /**
    * Override this to avoid flashing.
    */
    public void update(Graphics g) {paint(g);}

    
    public void paint(Graphics g) {
        if(bordered) {
            Dimension d = size();

            // Because update skips clearing, the unhighlighted state erases the border by
            // redrawing it in the background color.
            if(highlighted)
                g.setColor(dimColor);
            else
                g.setColor(getBackground());
            g.drawRect(1,1,d.width - 3,d.height - 3);
            g.drawRoundRect(0,0,d.width - 1,d.height - 1,4,4);
        }
    }
    

    /**
     * The 2-pixel insets leave room for the border only when one is drawn.
     */
    public Insets insets() {
        if(bordered)
            return new Insets(2,2,2,2);
        return super.insets();
    }
    
    
    public FocusBorderPanel(Component comp) {
        child = comp;
        // Text components get black-on-white colors and a border only if Environment.textBorders
        // is set. Every other child is always bordered.
        if(comp instanceof TextComponent) {
            comp.setForeground(Color.black);
            comp.setBackground(Color.white);
            bordered = Environment.textBorders;
        } else {
            bordered = true;
        }
        setLayout(new BorderLayout());
        add("Center",comp);
    }

    
    /**
     * Leaves child null and adds nothing, so callers must add content themselves.
     */
    public FocusBorderPanel() {
        bordered = true;
    }
}
