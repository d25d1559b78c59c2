/*
 * Paints a rounded, beveled frame around one component centered by a BorderLayout. The visible and
 * active flags decide what paint draws, and setStyle changes both together.
 */
package chat.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

public class BevelPanel extends Panel {
    public boolean active = true;
    public boolean visible = true;

    
    /**
     * The outline traces the edge with 3-pixel diagonal corners, using size minus one so it lands
     * on the last pixel row and column. When active, a brighter inner line on the left and top and
     * a darker one on the right and bottom make it look raised.
     */
    public void paint(Graphics g) {
        Dimension d = size();
        int h = d.height - 1;
        int w = d.width - 1;
        Color bg = ColorChoice.lightGray;
        Color c2 = bg.darker();
        Color c1 = bg.brighter();
        
        if(visible) {
            g.setColor(bg);
            g.fillRoundRect(0,0,w,h,7,7);
            if(active)
                g.setColor(Color.black);
            else
                g.setColor(Color.gray);
            g.drawLine(0,0 + 3,0 + 3,0);
            g.drawLine(0 + 3,0,w - 3,0);
            g.drawLine(w - 3,0,w,0 + 3);
            g.drawLine(w,0 + 3,w,h - 3);
            g.drawLine(w,h - 3,w - 3,h);
            g.drawLine(w - 3,h,0 + 3,h);
            g.drawLine(0 + 3,h,0,h - 3);
            g.drawLine(0,h - 3,0,0 + 3);
    
            if(active) {
                g.setColor(c1);
                g.drawLine(1,h - 3,1,0 + 3);
                g.drawLine(1,0 + 3,0 + 3,1);
                g.drawLine(0 + 3,1,w - 3,1);
                g.setColor(c2);
                g.drawLine(0 + 3,h - 1,w - 3,h - 1);
                g.drawLine(w - 3,h - 1,w - 1,h - 3);
                g.drawLine(w - 1,h - 3,w - 1,0 + 3);
            }
        }
    }
    
    
    public void setStyle(boolean _visible, boolean _active) {
        // Repaints only when a flag actually changes, so repeated calls with the same style cost
        // nothing.
        if(visible != _visible || active != _active) {
            visible = _visible;
            active = _active;
            repaint();
        }
    }
    

    /**
     * The 3-pixel insets match the corner cut, keeping the child off the outline.
     */
    public Insets insets() {return new Insets(3,3,3,3);}

    
    public BevelPanel(Component comp) {
        setLayout(new BorderLayout());
        add("Center",comp);
    }       
}
