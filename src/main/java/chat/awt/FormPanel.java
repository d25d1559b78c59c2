/*
 * Lays out labelled form rows in a GridBagLayout. One shared GridBagConstraints object is mutated
 * by every add method before it registers a component, so settings left by one add carry into the
 * next. A row is built cell by cell: an optional label with gridwidth 1 or RELATIVE, then value
 * components, with the last one given REMAINDER so the next add starts a new row. In the row
 * helpers a TextComponent gets a font and is wrapped in a FocusBorderPanel, and the wrapper is
 * what gets laid out. The constructor adds a title row, and the first layout pass appends a
 * vertical filler; subclasses supply refresh and buildContent.
 */
package chat.awt;

import chat.client.ClientSession;
import chat.exceptions.ProcessException;
import chat.util.Skinnable;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextComponent;

public abstract class FormPanel extends Panel implements Skinnable {

    /**
     * The filler inherits whatever anchor, fill and gridwidth the last add left in the shared
     * constraints. Its tiny weighty and REMAINDER gridheight let it take the spare vertical space.
     */
    public void layout() {
        if (!built) {
            // A filler at the bottom keeps the rows packed at the top.
            constraints.weighty = 1e-05;
            constraints.gridheight = GridBagConstraints.REMAINDER;

            Canvas canvas = new Canvas();
            layout.setConstraints(canvas, constraints);
            add(canvas);
            // Setting built stops later layout calls from adding a second filler.
            built = true;
        }

        super.layout();
    }

    public abstract void refresh();

    public abstract void buildContent() throws ProcessException;

    public void addComponent(Component target, int fill) {
        addComponentWeighted(target, fill, 0.0F, 0.0F);
    }

    /**
     * Places the target alone on the rest of its row with the given weights. Weights go back to 0
     * afterwards so later rows do not stretch, but anchor, fill and gridwidth stay as set here.
     */
    public void addComponentWeighted(Component target, int fill, float wx, float wy) {
        constraints.weightx = wx;
        constraints.weighty = wy;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = fill;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(target, constraints);
        add(target);
        constraints.weightx = 0.0D;
        constraints.weighty = 0.0D;
    }

    public void addRow(String label, Component value) {
        addColoredRow(null, label, value);
    }

    /**
     * Puts an optional bold label in one cell, then the value in the rest of the row. With a null
     * label the value takes the whole row. A Label value stretches horizontally, and a text
     * component gets the plain font and a focus border wrapper.
     */
    public void addColoredRow(Color color, String label, Component value) {
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        if (label != null) {
            Label l = new Label(label);
            l.setFont(Fonts.boldFont);
            if (color != null) {
                l.setForeground(color);
            }
            constraints.gridwidth = 1;
            layout.setConstraints(l, constraints);
            add(l);
        }
        if (value instanceof Label) {
            constraints.fill = GridBagConstraints.HORIZONTAL;
        } else if (value instanceof TextComponent) {
            value.setFont(Fonts.plainFont);
            value = new FocusBorderPanel(value);
        }
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(value, constraints);
        add(value);
    }

    /**
     * Label in one cell, then the first value with RELATIVE so it runs up to the last cell, then
     * the second value ending the row.
     */
    public void addPairRow(String label, Component val1, Component val2) {
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        if (label != null) {
            Label l = new Label(label);
            l.setFont(Fonts.dialogBoldFont);
            constraints.gridwidth = 1;
            layout.setConstraints(l, constraints);
            add(l);
        }
        if (val1 instanceof TextComponent) {
            val1.setFont(Fonts.dialogFont);
            val1 = new FocusBorderPanel(val1);
        }
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        layout.setConstraints(val1, constraints);
        add(val1);
        if (val2 instanceof TextComponent) {
            val2.setFont(Fonts.dialogFont);
            val2 = new FocusBorderPanel(val2);
        }
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(val2, constraints);
        add(val2);
    }

    /**
     * Each component is set to its preferred size before it is placed. With three components the
     * gridwidths are 1, 1 and REMAINDER. Once a Label sets fill to HORIZONTAL, the remaining
     * components of the row keep it. An empty array adds only the label and leaves the row open.
     */
    public void addRowOfComponents(String leftColumnString, Component[] components) {
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        if (leftColumnString != null) {
            Label l = new Label(leftColumnString);
            l.setFont(Fonts.dialogBoldFont);
            constraints.gridwidth = 1;
            layout.setConstraints(l, constraints);
            add(l);
        }
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof TextComponent) {
                components[i].setFont(Fonts.dialogFont);
                components[i] = new FocusBorderPanel(components[i]);
            }
            components[i].setSize(components[i].preferredSize());
            if (components[i] instanceof Label) {
                constraints.fill = GridBagConstraints.HORIZONTAL;
            }
            constraints.gridwidth = i != components.length - 1 ? 1 : GridBagConstraints.REMAINDER;
            layout.setConstraints(components[i], constraints);
            add(components[i]);
        }
    }

    /**
     * Label with RELATIVE, then a LinkLabel filling the rest of the row horizontally.
     */
    public void addTextRow(String label, String text) {
        Label l = new Label(label);
        l.setFont(Fonts.dialogBoldFont);
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        layout.setConstraints(l, constraints);
        add(l);
        LinkLabel ll = new LinkLabel(text);
        ll.setFont(Fonts.dialogFont);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(ll, constraints);
        add(ll);
    }

    /**
     * Saves the shared insets and restores them at the end, so the tighter 0,2,0,2 insets apply
     * only to this row. The label and the optional input field each take a full row. weightx is
     * left at 1.0 for following adds until addComponentWeighted resets it.
     */
    public void addFontRow(String fontTitle, Font font, boolean isEditable) {
        LinkLabel label = new LinkLabel(fontTitle);
        InputField inputField = new InputField();
        Insets lastInsets = constraints.insets;
        constraints.weightx = 1.0D;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0, 2, 0, 2);
        label.setFont(font);
        layout.setConstraints(label, constraints);
        add(label);
        if (isEditable) {
            layout.setConstraints(inputField, constraints);
            add(inputField);
        }
        constraints.insets = lastInsets;
    }

    public Frame getFrame() {
        return this.frame;
    }

    /**
     * Returns null, meaning no status text.
     */
    public String getStatusText(Object object) {
        return null;
    }

    /**
     * Returns the title in place of Component.getName.
     */
    public final String getName() {
        return this.title;
    }

    /**
     * Insets are set before addFontRow, which saves and restores them. The title row gets an
     * editable input field beneath it, and client.theme supplies the colours.
     */
    public FormPanel(String title, ClientSession client) {
        this.built = false;
        this.layout = new GridBagLayout();
        this.constraints = new GridBagConstraints();
        this.expanded = false;
        this.title = title;
        setLayout(this.layout);
        this.constraints.insets = new Insets(1, 2, 1, 2);
        addFontRow(title, chat.awt.Fonts.boldFont, true);
        setBackground(client.theme.background);
        setForeground(client.theme.foreground);
    }

    private String title;
    private GridBagLayout layout;
    private GridBagConstraints constraints;
    private boolean built;
    protected Frame frame;
    public boolean expanded;
}
