/*
 * Builds an AWT panel for picking a color in HSB terms for an InputField, starting from that
 * field's background color. The chosen color lives in currentColor: the palette square, the slider
 * and the swatch grid all write into it, and updateChooser or updateHSB then push its hue,
 * saturation and brightness out to the square's marker, the slider, the read-only number fields
 * and the preview. Radio buttons either pick which component the slider drives (setMode) or flip
 * the card to the swatch grid. OK hands the color to the owner and closes the chooser, while
 * Cancel closes it without doing so.
 */
package chat.col;

import chat.awt.ActionButton;
import chat.awt.BevelPanel;
import chat.awt.BorderedPanel;
import chat.client.ClientApp;
import chat.util.Messages;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Toolkit;

public class HsbChooserPanel extends Panel {
    /**
     * Image producers for the large square and the narrow strip; initializePalettesIfNecessary
     * creates them once, and afterwards they are only reconfigured through setValues and
     * nextFrame.
     */
    public transient HsbImageSource mainPalette;
    public transient HsbImageSource sliderPalette;
    private Color currentColor;
    private boolean modeSet=false;
    private transient Image mainPaletteImage;
    private transient Image sliderPaletteImage;

    private TextField hueField;
    private TextField saturationField;
    private TextField brightnessField;
    /**
     * Re-entrancy guard, set while updateHSB or setMode pushes values into the controls, so a
     * nested updateHSB or updateChooser call during that time returns at once.
     */
    private boolean isAdjusting = false;
    /**
     * Marker position in square pixel coordinates, from 0 to 150 on each axis, recomputed by
     * updatePalette on each updateHSB.
     */
    public Point paletteSelection = new Point();
    private ColorSquare paletteSquare;
    private ColorSlider slider;
    private ColorPreview preview;

    private Checkbox hueRadio;
    private Checkbox saturationRadio;
    private Checkbox brightnessRadio;
    private Checkbox swatchRadio;


    private Panel cardPanel;
    private CardLayout cardLayout;

    /**
     * Side of the main square in pixels; updatePalette scales the 0..1 components by it to place
     * the marker.
     */
    private static final int PALETTE_SIZE = 150;
    /**
     * The text fields show hue as 0..359 and saturation and brightness as 0..100; setMode also
     * uses these as the slider's max.
     */
    private static final int MAX_HUE = 359;
    private static final int MAX_SATURATION = 100;
    private static final int MAX_BRIGHTNESS = 100;

    /**
     * Which component the slider controls, one of the MODE_ constants; it decides the square's
     * axes and the image types the sources are given.
     */
    public int currentMode=0;

    private static final int MODE_HUE = 0;
    private static final int MODE_SATURATION = 1;
    private static final int MODE_BRIGHTNESS = 2;

    private InputField owner;
    private ClientApp model;

    private ActionButton cancelButton;
    private ActionButton okButton;

    /**
     * The whole widget tree is built before the setMode call at the end, because setMode and
     * updateHSB touch the slider, square, image sources and text fields that the build steps
     * create.
     */
    public HsbChooserPanel(final InputField inputField,final ClientApp model) {
        super();
        owner=inputField;
        this.model=model;

        cardLayout = new CardLayout(0, 0);
        currentColor = owner.getBackground();

        cancelButton = new ActionButton(80,20);
        okButton = new ActionButton(80,20);
        preview = new ColorPreview(25);

        setBackground(model.theme.background);
        final GridBagConstraints constraints = new GridBagConstraints();
        final GridBagLayout layout = new GridBagLayout();

        // One GridBagLayout instance serves this panel, mainArea and paletteArea; it keeps a copy
        // of the constraints for each component, so the same constraints object can be changed and
        // reused between setConstraints calls.
        super.setLayout(layout);
        final BorderedPanel paletteArea = new BorderedPanel();
        final BorderedPanel mainArea = new BorderedPanel();
        mainArea.setLayout(layout);
        mainArea.setBackground(this.model.theme.background);
        mainArea.setForeground(this.model.theme.background);
        paletteArea.setLayout(layout);
        paletteArea.setBackground(this.model.theme.panelBackground);
        paletteArea.setForeground(this.model.theme.panelForeground);
        // Color table - HSB color chooser tab layout
        cardPanel = new Panel();
        cardPanel.setLayout(cardLayout);
        // Card "a1" holds the square and slider, and card "a2" the swatch grid; building the
        // slider part also creates the image sources, in hue mode since currentMode is still 0.
        final Component sliderPart = this.buildSliderPalettePanel();
        cardPanel.add("a1", sliderPart);
        cardPanel.add("a2", new PalettePanel(this, model.theme.panelBackground));
        paletteArea.add(cardPanel);

       	Panel hsbPanel = new Panel();
       	hsbPanel.setLayout(new BorderLayout(2 , 1));

   	mainArea.setLayout(layout);
   	final Component hsbPart = this.buildHSBControls();
   	hsbPanel.setBackground(this.model.theme.panelBackground);
   	hsbPanel.setForeground(this.model.theme.panelForeground);

   	hsbPanel.add(hsbPart,"Center");

   	final Panel previewPanel = new Panel();
   	previewPanel.setBackground(this.model.theme.panelBackground);
   	previewPanel.setForeground(this.model.theme.panelForeground);

   	previewPanel.add(preview);
	hsbPanel.add(previewPanel,"South");
	preview.setBackground(getColorFromModel());
	paletteArea.add(hsbPanel);

    constraints.weightx = 0.0;
	constraints.weighty = 0.0;
	constraints.insets = new Insets(2, 2, 2, 2);
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.weightx = 1.0;
	constraints.weighty = 1.0;
	layout.setConstraints(paletteArea, constraints);
	mainArea.add(paletteArea);

	// Cancel takes the next-to-last cell with weight 1 and an east anchor, pushing it against OK,
	// which ends the row.
	constraints.insets = new Insets(2, 5, 2, 5);
	constraints.anchor = GridBagConstraints.EAST;
	constraints.gridwidth = GridBagConstraints.RELATIVE;
	constraints.weightx = 1.0;
	constraints.fill = GridBagConstraints.NONE;
	cancelButton.setText(Messages.get(95));
    cancelButton.fitToText();
	layout.setConstraints(cancelButton, constraints);
	mainArea.add(cancelButton);

	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.weightx = 0.0;
	okButton.setText(Messages.get(2));
	okButton.fitToText();
	new BevelPanel(okButton);
	layout.setConstraints(okButton, constraints);
	mainArea.add(okButton);


	constraints.insets = new Insets(1, 1, 1, 1);
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.weightx = 1.0;
	constraints.weighty = 1.0;
	layout.setConstraints(mainArea, constraints);
	add(mainArea);

	// modeSet starts false, so this call passes setMode's early return even though currentMode
	// already equals MODE_HUE, and it fills the fields, marker and slider from the start color.
	setMode(MODE_HUE);
	setSize(new Dimension(300, 220));
	repaint();
    }


    /**
     * Only stores the color; nothing on screen changes until updateChooser is called, as
     * PalettePanel does right after calling this.
     */
    public void setCurrentColor(Color color) {
        currentColor = color;
    }


    /**
     * Old-style AWT size hooks; both report the same fixed 300x220 that the constructor passes to
     * setSize.
     */
    public Dimension minimumSize() {
         return new Dimension(300, 220);
    }

    public Dimension preferredSize() {
         return minimumSize();
    }

     /**
      * The H, S and b radios show the square-and-slider card and switch the mode; the swatch radio
      * only flips to the grid and leaves the mode unchanged. OK reports the current color to the
      * owner before closing, and Cancel just closes. Anything unhandled, including other event
      * ids, goes to the superclass.
      */
     public final boolean handleEvent(Event e) {
     switch(e.id){
       case Event.ACTION_EVENT:
        if (e.target == hueRadio) {
          cardLayout.show(cardPanel,"a1");
          setMode( MODE_HUE );
          return true;
        }
        else if (e.target == saturationRadio) {
          cardLayout.show(cardPanel,"a1");
          setMode( MODE_SATURATION );
          return true;
        }
        else if (e.target == brightnessRadio) {
         	 cardLayout.show(cardPanel,"a1");
          setMode( MODE_BRIGHTNESS );
          return true;
        }
        else if (e.target == swatchRadio) {
          cardLayout.show(cardPanel,"a2");
          return true;
        }
        else if(e.target==okButton){
        	owner.setSelectedColor(getColorFromModel());
        	owner.closeChooser();
        	return true;
       	}
        else if(e.target==cancelButton){
        	owner.closeChooser();

        	return true;
       	}
        else if(e.target==cancelButton){
        	return true;
        }
        break;
         default:
    	}
       return super.handleEvent(e);
     }

    /**
     * Single point for refreshing every view from one HSB triple, each value in 0..1, which also
     * becomes the new currentColor. The isAdjusting flag drops nested calls made while the views
     * are being updated.
     */
    public void updateHSB(float hue, float saturation, float brightness) {
	if (isAdjusting) {
	    return;
	}

	isAdjusting = true;

	updatePalette(hue, saturation, brightness);
	updateSlider(hue, saturation, brightness);
	updateHSBTextFields(hue, saturation, brightness);

	Color color = Color.getHSBColor(hue, saturation, brightness);
	preview.setBackground(color);
	this.currentColor = color;
	isAdjusting = false;
    }


     /**
      * Regenerates the square image only when the component held fixed for the mode has changed,
      * then places the marker. In hue mode x falls as saturation rises and y falls as brightness
      * rises, so saturation 1.0 with brightness 0.5 gives (0, 75). The other two modes put hue on
      * x, so hue 0.5 gives x 75.
      */
     private void updatePalette(float hue, float saturation, float brightness) {
	int x = 0, y = 0;
	switch (currentMode) {
	    case MODE_HUE:
		if(hue != mainPalette.getHue()) {
		    mainPalette.setHue(hue);
		    mainPalette.nextFrame();
		}
		x = PALETTE_SIZE - (int) (saturation * (float) PALETTE_SIZE);
		y = PALETTE_SIZE - (int) (brightness * (float) PALETTE_SIZE);
		break;
	    case MODE_SATURATION:
		if(saturation != mainPalette.getSaturation()) {
		    mainPalette.setSaturation(saturation);
		    mainPalette.nextFrame();
		}
		x = (int) (hue * (float) PALETTE_SIZE);
		y = PALETTE_SIZE - (int) (brightness * (float) PALETTE_SIZE);
		break;
	    case MODE_BRIGHTNESS:
		if(brightness != mainPalette.getBrightness()) {
		    mainPalette.setBrightness(brightness);
		    mainPalette.nextFrame();
		}
		x = (int) (hue * (float) PALETTE_SIZE);
		y = PALETTE_SIZE - (int) (saturation * (float) PALETTE_SIZE);
		break;
	}
	paletteSelection.setLocation(x , y);
	paletteSquare.repaint();
    }

    /**
     * Update the slider
     */

    private void updateSlider(float hue, float saturation, float brightness) {
	// In saturation and brightness modes the strip is drawn at the color's hue, so it is
	// regenerated when the hue changes; in hue mode it is left alone.
	if (currentMode != MODE_HUE) {
	    if (hue != sliderPalette.getHue()) {
		sliderPalette.setHue(hue);
		sliderPalette.nextFrame();
	    }
	}

	float sliderval = 0;
	switch (currentMode) {
	    case MODE_HUE:
		sliderval = hue;
		break;
	    case MODE_SATURATION:
		sliderval = saturation;
		break;
	    case MODE_BRIGHTNESS:
		sliderval = brightness;
		break;
	}

	// The slider gets the raw 0..1 component for the current mode.
	slider.setSliderValue(sliderval);
    }

     /**
      * Each field is rewritten only when its parsed value differs. The fields start from truncated
      * values, but here values are rounded, so hue 0.5 first shows 179 (359 * 0.5 = 179.5 cut
      * down) and is then replaced by 180. parseInt needs integer text, and the fields are
      * read-only and only ever written with integers.
      */
     private void updateHSBTextFields(float hue, float saturation, float brightness) {
	int h = Math.round(hue * (float)MAX_HUE);
	int s = Math.round(saturation * (float)MAX_SATURATION);
	int b = Math.round(brightness * (float)MAX_BRIGHTNESS);

	if (Integer.parseInt(hueField.getText()) != h) {
	    hueField.setText(new Integer(h).toString());
	}

	if (Integer.parseInt(saturationField.getText()) != s) {
	    saturationField.setText(new Integer(s).toString());
	}

	if (Integer.parseInt(brightnessField.getText()) != b) {
	    brightnessField.setText(new Integer(b).toString());
	}
    }

    /**
     * Creates the square and slider components and then the image sources they paint, so it must
     * run before setMode or updateHSB use them.
     */
    protected Component buildSliderPalettePanel() {
	paletteSquare = new ColorSquare(this);
	paletteSquare.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
	slider = new ColorSlider(this);
	slider.setSize(new Dimension(PALETTE_SIZE, PALETTE_SIZE + 15));
	paletteSquare.setSize(new Dimension(PALETTE_SIZE, PALETTE_SIZE));

	// Hue-mode settings; setMode sets these again on every mode change.
	slider.inverted = true;
	slider.max = MAX_HUE;
	Panel panel = new Panel();
	panel.add(paletteSquare);
	panel.add(slider);

	initializePalettesIfNecessary();

	return panel;
    }

    /**
     * Runs once: later calls return because mainPalette is already set. The source types and fixed
     * components follow currentMode, which during construction is still MODE_HUE.
     */
    private void initializePalettesIfNecessary() {
	if (mainPalette != null) {
	    return;
	}

	float[] components = getHSBColorFromModel();
	if (currentMode == MODE_HUE) {
	    mainPalette = new HsbImageSource(HsbImageSource.HSQUARE, PALETTE_SIZE, PALETTE_SIZE, components[0], 1f, 1f);
	    sliderPalette = new HsbImageSource(HsbImageSource.HSLIDER, 16, 150, 0f, 1f, 1f);
	} else if (currentMode == MODE_SATURATION) {
	    mainPalette = new HsbImageSource(HsbImageSource.SSQUARE, PALETTE_SIZE, PALETTE_SIZE, 1f, components[1], 1f);
	    sliderPalette = new HsbImageSource(HsbImageSource.SSLIDER, 16, 150, 1f, 0f, 1f);
	} else if (currentMode == MODE_BRIGHTNESS) {
	    mainPalette = new HsbImageSource(HsbImageSource.BSQUARE, PALETTE_SIZE, PALETTE_SIZE, 1f, 1f, components[2]);
	    sliderPalette = new HsbImageSource(HsbImageSource.BSLIDER, 16, 150, 1f, 1f, 0f);
	}

	// createImage accepts the sources because they are image producers; the resulting images are
	// handed to the square and the slider for painting.
	mainPaletteImage = Toolkit.getDefaultToolkit().createImage(mainPalette);
	sliderPaletteImage = Toolkit.getDefaultToolkit().createImage(sliderPalette);

	paletteSquare.paletteImage = mainPaletteImage;
	slider.paletteImage = sliderPaletteImage;
    }

    /**
     * Radio labels and fields sit in a 4x2 grid, each label next to its value; the swatch radio
     * has no field, so the last cell stays empty. The CheckboxGroup makes the four radios
     * exclusive, with hue selected to match the starting mode.
     */
    private Component buildHSBControls() {
	String hString = "H";
	String sString = "S";
	String bString = "b";
	String dString = "d";

	CheckboxGroup group = new CheckboxGroup();
	hueRadio = new Checkbox(hString, group, true);
	saturationRadio = new Checkbox(sString, group, false);
	brightnessRadio = new Checkbox(bString, group, false);
	swatchRadio = new Checkbox(dString, group, false);


	float[] components = getHSBColorFromModel();
	hueField = new TextField(String.valueOf((int)(components[0] * MAX_HUE)),1);
	saturationField = new TextField(String.valueOf((int)(components[1] * MAX_SATURATION)),1);
	brightnessField = new TextField(String.valueOf((int)(components[2] * MAX_BRIGHTNESS)),1);

	hueField.setForeground(Color.black);
    hueField.setBackground(Color.white);

    saturationField.setForeground(Color.black);
    saturationField.setBackground(Color.white);

    brightnessField.setForeground(Color.black);
    brightnessField.setBackground(Color.white);

    // Display only: updateHSBTextFields writes these fields, and they never take user input.
    hueField.setEditable(false);
    saturationField.setEditable(false);
    brightnessField.setEditable(false);

	Color c = getColorFromModel();


	Panel panel = new Panel(new GridLayout(4,2));
	panel.add(hueRadio);
	panel.add(hueField);
	panel.add(saturationRadio);
	panel.add(saturationField);
	panel.add(brightnessRadio);
	panel.add(brightnessField);
	panel.add(swatchRadio);


	return panel;
    }

    /**
     * Return the HSB indices of the color from the model.
     */
    public float[] getHSBColorFromModel() {
	// Converts currentColor to HSB fractions in 0..1, so pure red (255, 0, 0) gives {0, 1, 1}; a
	// new array is returned on each call.
	Color c = getColorFromModel();
	float[] components = new float[3];
	Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), components);
	return components;
    }

    /**
     * Returns the working color, which starts as the owner's background and is replaced by
     * updateHSB and setCurrentColor.
     */
    protected Color getColorFromModel() {
        return currentColor;
    }

    /**
     * Sets the slider's range and direction for the mode, reconfigures both image sources, then
     * refreshes everything from currentColor. isAdjusting is held only while the sources are
     * reconfigured and is cleared before updateChooser, which would otherwise do nothing.
     */
    private void setMode(int mode) {
        if (currentMode == mode && modeSet) {
          modeSet = true;
          return;
        }

        isAdjusting = true;
        currentMode = mode;

        float[] components = getHSBColorFromModel();
        switch (currentMode) {
          case MODE_HUE:
        	mainPalette.setValues(HsbImageSource.HSQUARE, components[0], 1f, 1f);
        	slider.inverted = true;
        	slider.max = MAX_HUE;

        	sliderPalette.setValues(HsbImageSource.HSLIDER, 0f, 1f, 1f);
        	break;
          case MODE_SATURATION:
        	slider.inverted = false;
        	slider.max = MAX_SATURATION;
        	// Saturation mode draws the square at the color's hue and saturation and the strip at
        	// its hue; brightness mode does the same with hue and brightness.
        	mainPalette.setValues(HsbImageSource.SSQUARE, components[0], components[1], 1f);
        	sliderPalette.setValues(HsbImageSource.SSLIDER, components[0], 1f, 1f);
        	break;
          case MODE_BRIGHTNESS:
        	slider.inverted = false;
        	slider.max = MAX_BRIGHTNESS;
        	mainPalette.setValues(HsbImageSource.BSQUARE, components[0], 1f, components[2]);
        	sliderPalette.setValues(HsbImageSource.BSLIDER, components[0], 1f, 1f);
        	break;
           }

    isAdjusting = false;

    // Frames are produced only after both sources have their new settings.
    mainPalette.nextFrame();
    sliderPalette.nextFrame();

    updateChooser();
    }

    public void updateChooser() {
	if (!isAdjusting) {
	    float[] components = getHSBColorFromModel();
	    updateHSB(components[0], components[1], components[2]);
	}
    }
}
