/*
 * A lightweight AWT push button, drawn entirely by hand as a bevelled box with clipped corners and
 * a centred image and/or label, that posts an ACTION_EVENT when clicked. Mouse events in
 * handleEvent update the shared pressed and hovered flags, which paintBorder reads to choose a
 * raised or sunken bevel. The input-capable constructor adds an InputField and makes paint lay out
 * bold and italic toggle boxes. Clicking a toggle box flips its flag and calls updateFont, which
 * restyles the attached TextArea using the font settings from the ClientApp theme. The on flag
 * greys the outline, and fireAction ignores clicks while it is off.
 */
package chat.awt;

import chat.client.ClientApp;
import chat.col.InputField;
import chat.util.Environment;
import chat.util.Skinnable;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;

public class ActionButton extends Panel implements Skinnable {
	private String text = null;
	private String onText = null;
	private String offText = null;
	protected boolean pressed = false;
	protected boolean hovered = false;
	protected boolean on = true;
    private Image image = null;
    private int height;
    private int width;
    private int minHeight;
    
    private Rectangle boldBox = null;
    private Rectangle italicBox = null;
    
    protected boolean boldChecked = false;
    protected boolean italicChecked = false;
    
    private boolean withInput = false;
    private InputField field = null;
    private ClientApp app = null;
    private TextArea txt = null;
    
    /**
     * Holds 1 plus 1 for bold plus 2 for italic, so it ranges from 1 to 4; it is not an AWT style
     * constant.
     */
    public int fontStyle = 0;

    
    /**
     * Heights below minHeight are raised to it, and the stored size is what minimumSize and
     * preferredSize later report.
     */
    public void resize(int _w, int _h) {
    	int h = (_h < minHeight ? minHeight : _h);
    	super.resize(_w, h);
    	height = h;
    	width = _w;
    }
    
    
    /**
     * Once the image has fully loaded (ALLBITS), it repaints and returns false to stop further
     * notifications; until then it returns true to keep receiving them.
     */
    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
    	if((flags & ALLBITS) != 0) {
    		repaint();
    		return false;
    	}
    	
    	return true;
    }

    public void setTexts(String on, String off) {
    	onText = on;
    	offText = off;
    }
    
    /**
     * The argument is ignored; the text depends only on the on flag.
     */
    public String getStatusText(Object data) {
    	if(on) return onText;
    	else   return offText;
    }
    
    public int getFieldWidth() {
    	return field.value;
    }
    
	public boolean isOn() { return on;}

	/**
	 * Because f - 1 is at most 3, the mask test always passes, so the style is Font.BOLD (1) plus
	 * Font.ITALIC (2). For example, with both boxes checked f is 4 and the style is 3, bold
	 * italic. The app and txt fields are set only by the input constructor.
	 */
	public void updateFont() {
		int add = 0;
		
	    int f = 1;
	    if(boldChecked) f++;
	    if(italicChecked) f = f + 2;
	    fontStyle = f;
	    txt.setFont(new Font(app.theme.fontName,((f - 1) & (~3)) == 0 ? f - 1: 0,app.theme.fontSize));
	}
	
    public void turnOn() {
    	if(!on) {
    		on = true;
    		repaint();
    	}
    }

    public void turnOff() {
    	if(on) {
    		on = false;
    		repaint();
    	}
    }

    
    public void setImage(Image img) {
    	image = img;
    	repaint();
    }
    
    
    public void setText(String s) {
    	if(text == null || !text.equals(s)) {
    		text = s;
    		repaint();
    	}
    }

    
    public String getText() { return text;}

    
    public Dimension minimumSize() { 
    	return new Dimension(width,height);
    }
    
    
    
    public Dimension preferredSize() { 
    	return minimumSize();
    }

    
    /**
     * Draws one pressed-looking border straight onto the screen, resets the flags, and schedules a
     * repaint within 150 ms to restore the normal look. The action event is posted even when no
     * Graphics is available.
     */
    public void fireAction() {
    	if(on) {
    		Graphics g;
    		
    		if((g = getGraphics()) != null) {
    			pressed = true;
    			hovered = true;
    			paintBorder(g);
    			pressed = false;
    			hovered = false;
    			repaint(150);
    			g.dispose();
    		}
    		postEvent(new Event(this,Event.ACTION_EVENT, text));
    	}
    }
    
    /**
     * boldBox and italicBox must already be set; paint creates them before calling this. A checked
     * box is filled with c1 and an unchecked one with c0, each with a c2 outline. The image is
     * centred on the full size here, while paint centres it on the size minus one.
     */
    protected void paintContent(Graphics g) {
        Dimension d = size();
        int W = d.width;
        int H = d.height;

        Color c0 = new Color(14804712);
        Color c1 = new Color(12702446);
        Color c2 = new Color(3238597);

        
        if(image != null) {
            int iW, iH;
            iW = image.getWidth(this);
            iH = image.getHeight(this);
            
            if(boldChecked == true)
                g.setColor(c1);
            else
                g.setColor(c0);
            
            g.fillRect(boldBox.x,boldBox.y,boldBox.width,boldBox.height);
            g.setColor(c2);
            g.drawRect(boldBox.x,boldBox.y,boldBox.width - 1,boldBox.height - 1);
            
            if(italicChecked == true)
                g.setColor(c1);
            else
                g.setColor(c0);
            
            g.fillRect(italicBox.x,italicBox.y,italicBox.width,italicBox.height);
            g.setColor(c2);
            g.drawRect(italicBox.x,italicBox.y,italicBox.width - 1,italicBox.height - 1);
            
            // An image that does not yet report a size is drawn 1x1 off-canvas, so loading starts
            // and imageUpdate can trigger a repaint.
            if(iW > 0 && iH > 0)
                g.drawImage(image,(W - iW) / 2,(H - iH) / 2,this);
            else
                g.drawImage(image,-2,-2,1,1,this);
        }
    }
    
    
    

    /**
     * The outer outline skips each corner pixel to round the corners and is black when on and gray
     * when off. When pressed and hovered, the inner bevel is dark at the top left and light at the
     * bottom right, so it looks sunken. Otherwise the shading is reversed and the button looks
     * raised. When off, only the first setColor in each branch runs, so every inner line is drawn
     * in c0.
     */
    protected void paintBorder(Graphics g) {
    	if(g == null || !isShowing()) return;
        Dimension d = size();
        int W = d.width;
        int H = d.height;
        int w = W - 1;
        int h = H - 1;

        Color c0 = getBackground();
        Color c1 = c0.brighter();
        Color c2 = c0.darker();
        Color c3 = c2.darker();

        g.setColor(on ? Color.black: Color.gray);
        g.drawLine(1 + 2,0,w - 2,0);
        g.drawLine(w - 1,1,w,1 + 1);
        g.drawLine(w,1 + 2,w,h - 2);
        g.drawLine(w - 1,h - 1,w - 2,h);
        g.drawLine(w - 1 - 2,h,0 + 2,h);
        g.drawLine(1,h - 1,0,h - 1 - 1);
        g.drawLine(0,h - 1 - 2,0,0 + 2);
        g.drawLine(1,0 + 1,0 + 2,0);

        if(hovered && pressed) {
            g.setColor(on ? c3: c0);
            g.drawLine(1,h - 2,1,0 + 2);
            g.drawLine(1,0 + 2,1 + 1,0 + 1);
            g.drawLine(1 + 1,0 + 1,w - 2,0 + 1);

            if(on) g.setColor(c2);
            g.drawLine(2,h - 2,2,0 + 2);
            g.drawLine(2,0 + 2,w - 3,0 + 2);

            if(on) g.setColor(c1);
            g.drawLine(w - 1,0 + 2,w - 1,h - 2);
            g.drawLine(w - 1 - 1,h - 1,2,h - 1);

            if(on) g.setColor(c0);
            g.drawLine(w - 1 - 1,3,w - 1 - 1,h - 2);
            g.drawLine(w - 1 - 1,h - 2,2,h - 2);
        } else {
            g.setColor(c0);
            g.drawLine(1,h - 2,1,0 + 2);
            g.drawLine(0 + 2,0 + 1,w - 1 - 1,0 + 1);

            if(on) g.setColor(c1);
            g.drawLine(2,h - 3,2,0 + 2);
            g.drawLine(3,0 + 2,w - 2,0 + 2);

            if(on) g.setColor(c3);
            g.drawLine(2,h - 1,w - 2,h - 1);
            g.drawLine(w - 1,h - 1 - 1,w - 1,0 + 2);

            if(on) g.setColor(c2);
            g.drawLine(2,h - 1 - 1,w - 1 - 1,h - 1 - 1);
            g.drawLine(w - 1 - 1,h - 1 - 2,w - 1 - 1,3);
        }
    }

    
    /**
    * Override this to avoid flashing.
    */
    public void update(Graphics g) {paint(g);}
    
    /**
     * The two outer pixel rings take the parent's background so the clipped corners blend in,
     * except inside a BevelPanel. Only the interior inside those rings is filled.
     */
    public void paintBackground(Graphics g) {
        Dimension d = size();
        int W = d.width;
        int H = d.height;
        int w = W - 1;
        int h = H - 1;

        Container parent = getParent();
        if(!(parent instanceof BevelPanel)) {
            g.setColor(parent.getBackground());
            g.drawRect(0,0,w,h);
            g.drawRect(0 + 1,0 + 1,w - 2,h - 2);
        }
        g.setColor(getBackground());
        g.fillRect(0 + 2,0 + 2,w - 1 - 3,h - 1 - 3);
    }

    
    public void paint(Graphics g) {
    	if(isShowing()) {
	        Dimension d = size();
	        int W = d.width;
	        int H = d.height;
	        int w = W - 1;
	        int h = H - 1;
	        Color fg = getForeground();
	        Color bg = getBackground();
	
	        paintBackground(g);
	        paintBorder(g);
	
	        if(image != null) {
	            int iW, iH;
	            iW = image.getWidth(this);
	            iH = image.getHeight(this);        
	            
	            if(withInput) {
	                // The boxes are rebuilt on every paint at fixed positions: bold at (4,3), 18
	                // pixels square, and italic one pixel to its right at x = 23.
	                boldBox = new Rectangle(4,3,25 - 7,25 - 7);
	                italicBox = new Rectangle(boldBox.x + boldBox.width + 1,boldBox.y,25 - 7,25 - 7);
	                
	                paintContent(g);
	            }
	            
	            if(iW > 0 && iH > 0)
	                g.drawImage(image,(w - iW) / 2,(h - iH) / 2,this);
	            else
	                g.drawImage(image,-2,-2,1,1,this);
	        }
	
	        if(text != null) {
	            FontMetrics fm = g.getFontMetrics();
	            int fW = fm.stringWidth(text);
	            int fH = fm.getHeight();
	            int fAsc = fm.getAscent();
	    
	            g.setColor(fg);
	            // The baseline h/2 + ascent - height/2 centres the text vertically, and the
	            // horizontal position is shifted one pixel left.
	            g.drawString(text,(w - fW) / 2 - 1,h / 2 + (fAsc - fH / 2));
	        }
    	}
    }

    
    /**
     * Every event reaches super.handleEvent afterwards, and the Graphics taken here is disposed on
     * every path.
     */
    public boolean handleEvent(Event ev) {
        Graphics g = getGraphics();
        boolean inside = inside(ev.x,ev.y);

        switch(ev.id) {
            case Event.MOUSE_DOWN:
                hovered = inside;
                pressed = true;
                
                // A click inside a toggle box toggles its style and also counts as a press of the
                // button.
                if((boldBox != null) && boldBox.inside(ev.x,ev.y)) {
                	boldChecked = !boldChecked;
                	updateFont();
                	if(g != null) paintContent(g);
                } 
                
                if((boldBox != null) && italicBox.inside(ev.x,ev.y)) {
                	italicChecked = !italicChecked;
                	updateFont();
                	if(g != null) paintContent(g);
                }
                if(g != null) paintBorder(g);
                break;
                
            // Falls through with inside forced to false, so leaving the button drops the hover
            // state.
            case Event.MOUSE_EXIT:
                inside = false;
            
            case Event.MOUSE_ENTER:
            case Event.MOUSE_DRAG:
                if(hovered != inside) {
                    hovered = inside;
                    if(g != null) paintBorder(g);
                    hovered = inside;
                }
                break;
            
            // An action is posted only if the press began on this button and the release happens
            // inside it; releasing outside cancels the click.
            case Event.MOUSE_UP:
                if(pressed) {
                    hovered = inside;
                    pressed = false;
                    if(g != null) paintBorder(g);
                    if(hovered)
                        postEvent(new Event(this,ev.when,Event.ACTION_EVENT,ev.x,ev.y,ev.key,ev.modifiers,text));
                }
                break;
        }
        if(g != null) g.dispose();
        return super.handleEvent(ev);
    }
    
    /**
	* Resize the button to fit its content.
	*/
	public void fitToText() {
	    // The width is the label width plus 20 pixels of padding; the current height is kept.
	    FontMetrics fm = getFontMetrics(getFont());
	    
	    int w = fm.stringWidth(text) + 20;
	    int h = height;
	    
	    resize(w,h);
	}
	
	
	public boolean isShowing() {
		// While Environment is active with mode 1, the button counts as showing even when it is
		// not, so painting and border drawing still take place.
		if(Environment.active && Environment.mode == 1)
			return true;
		else
			return super.isShowing();
	}

    /**
    * Construct an empty button.
    */
    public ActionButton(int w, int h) {
        this(null,w,h);
    }

    /**
    * Construct an empty button with input capability.
    */
    public ActionButton(int w, int h, ClientApp app, TextArea txt) {
        // Chains through the labelled constructor, which sets minHeight, the bold font and the
        // colours before the input field is added.
        this(null,w,h);
        this.app = app;
        this.txt = txt;
        
        withInput = true;
        field = new InputField (app,txt);
        field.setValue(app.theme.fieldValue);
        
        GridBagConstraints con = new GridBagConstraints();
        GridBagLayout lay = new GridBagLayout();
        
        setLayout(lay);
        
        // The field keeps its own size and is pinned to the east edge, to the right of the toggle
        // boxes drawn at the left.
        con.fill = con.NONE;
        con.anchor = con.EAST;
        con.gridwidth = con.REMAINDER;
        con.gridheight = con.RELATIVE;
        con.weightx = 1.0;
        con.insets.right = con.insets.left = 1;
        
        lay.setConstraints(field,con);
        add(field);
        
        // 18 pixels high, the same size as the toggle boxes.
        field.setSize(10,25 - 7);
    }
    /**
    * Construct a button with a label.
    */
    public ActionButton(String s, int w, int h) {
    	// minHeight must be set before setText and resize, because resize clamps the height
    	// against it.
    	minHeight = getFontMetrics(Fonts.boldFont).getHeight() + 7;
    	
        setText(s);
        setFont(Fonts.boldFont);
        setBackground(ColorChoice.lightGray);
        setForeground(Color.black);
        
        if(h < minHeight) h = minHeight;
        resize(w,h);
    }

    /**
    * Construct an resizable button with a label.
    */
    public ActionButton(String s) {
        // First builds a 22x22 button, then widens it to fit the label plus 20 pixels at the
        // minimum height.
        this(s,22,22);
        
        FontMetrics fm = getFontMetrics(Fonts.boldFont);
        int W = fm.stringWidth(s);
        
        resize(20 + W,minHeight);
    }        
}
