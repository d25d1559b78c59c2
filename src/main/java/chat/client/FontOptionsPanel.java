/*
 * Lets the user edit the client's font and five theme colours, and shows a three-line preview of
 * them. refresh copies the current theme into the controls and previews. action repaints the
 * previews from the controls alone while the user changes them. buildContent writes the chosen
 * colours into client.theme and passes the chosen font to client.applyFont. The style choice's
 * index is used directly as the AWT style value and the size choice's item as the point size, so
 * both lists must keep the order and form the constructor gives them.
 */
package chat.client;

import chat.awt.BorderedPanel;
import chat.awt.ColorChoice;
import chat.awt.FontChoice;
import chat.awt.FormPanel;
import chat.awt.TwoLineLabel;
import chat.exceptions.ProcessException;
import chat.util.Messages;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;

public class FontOptionsPanel
    extends chat.awt.FormPanel
{
    /**
     * Created in the constructor; refresh selects the theme's font name in it by string and
     * buildContent reads the selected name back.
     */
    private FontChoice fontFamilyChoice;
    private ColorChoice textColor = new ColorChoice();
    private ColorChoice bgColor = new ColorChoice();
    private ColorChoice altTextColor = new ColorChoice();
    private ColorChoice accentColor = new ColorChoice();
    private ColorChoice frameColor = new ColorChoice();
    private Choice sizeChoice = new Choice();
    private Choice styleChoice = new Choice();

    /**
     * Header, body and footer sample lines, painted by the same rules in refresh (from the theme)
     * and in action (from the controls).
     */
    protected TwoLineLabel headerPreview = new TwoLineLabel(true);
    protected TwoLineLabel bodyPreview = new TwoLineLabel(true);
    protected TwoLineLabel footerPreview = new TwoLineLabel(true);

    private ClientSession client;

    /**
     * Nothing here throws ProcessException directly.
     */
    public void buildContent()
        throws ProcessException
    {
        // The style index 0 to 3 is passed straight to Font as its style (0 plain, 1 bold, 2
        // italic, 3 both), so the four style items must be listed in that meaning. The size always
        // parses, because every size item is a plain integer string.
        Font font = new Font(
            fontFamilyChoice.getSelectedItem(),
            styleChoice.getSelectedIndex(),
            Integer.parseInt(sizeChoice.getSelectedItem()));

        // The colours go straight into the shared theme object. The font is not stored here but
        // handed to applyFont, and refresh later reads it back through theme.fontName, fontSize
        // and fontStyle.
        client.theme.textColor = textColor.getSelectedColor();
        client.theme.altTextColor = altTextColor.getSelectedColor();
        client.theme.backgroundColor = bgColor.getSelectedColor();
        client.theme.frameColor = frameColor.getSelectedColor();
        client.theme.accentColor = accentColor.getSelectedColor();

        client.applyFont(font);
    }

    public void refresh()
    {
        // The header uses the theme's text font as it is. The body and footer use the same name
        // and size with bold added, e.g. style 2 becomes 2 | 1 = 3, bold and italic.
        Font font = client.theme.getTextFont();

        String fontName = client.theme.fontName;
        int fontSize = client.theme.fontSize;
        int fontStyle = client.theme.fontStyle;
        Font boldFont = new Font(fontName, fontStyle | Font.BOLD, fontSize);

        fontFamilyChoice.select(fontName);
        // Sizes are matched by their string form, so a theme size that is not one of the nine
        // listed items, such as 11, has no matching item.
        sizeChoice.select(String.valueOf(fontSize));
        // Choice.select(int) throws IllegalArgumentException for an index outside 0..3, so the
        // theme's style must be one of the four style values.
        styleChoice.select(fontStyle);

        textColor.selectColor(client.theme.textColor);
        accentColor.selectColor(client.theme.accentColor);
        frameColor.selectColor(client.theme.frameColor);
        bgColor.selectColor(client.theme.backgroundColor);
        altTextColor.selectColor(client.theme.altTextColor);

        headerPreview.setFonts(font, font);
        headerPreview.setBackground(client.theme.backgroundColor);
        headerPreview.setColors(client.theme.textColor, Color.black);

        bodyPreview.setFonts(boldFont, boldFont);
        // In alternate colour mode the alternate colour fills the body line behind the normal text
        // colour. Otherwise it becomes the body's text colour on the usual background. This
        // matches the label the constructor gives the alternate colour row.
        if (client.altColorMode)
        {
            bodyPreview.setBackground(client.theme.altTextColor);
            bodyPreview.setColors(client.theme.textColor, Color.black);
        }
        else
        {
            bodyPreview.setBackground(client.theme.backgroundColor);
            bodyPreview.setColors(client.theme.altTextColor, Color.black);
        }

        footerPreview.setFonts(boldFont, boldFont);
        footerPreview.setBackground(client.theme.frameColor);
        footerPreview.setColors(client.theme.accentColor, Color.black);
    }

    /**
     * Returns the help text for the given component, or null for any component not listed here,
     * including the body and footer previews.
     */
    public String getStatusText(Object target)
    {
        if (target == fontFamilyChoice)
            return Messages.get(325);
        else if (target == sizeChoice)
            return Messages.get(326);
        else if (target == styleChoice)
            return Messages.get(327);
        else if (target == textColor)
            return Messages.get(328);
        else if (target == bgColor)
            return Messages.get(329);
        else if (target == altTextColor)
        {
            // The alternate colour acts as a background or as a text colour depending on
            // altColorMode, so its help text follows the same switch as its row label.
            if (client.altColorMode)
                return Messages.get(330);
            else
                return Messages.get(331);
        }
        else if (target == accentColor)
            return Messages.get(332);
        else if (target == frameColor)
            return Messages.get(333);
        else if (target == headerPreview)
            return Messages.get(334);

        return null;
    }

    /**
     * Runs for action events reaching the panel, whatever their target, and repaints all three
     * previews from the current selections without touching client.theme. Nothing takes effect
     * until buildContent, and returning true marks the event handled.
     */
    public boolean action(Event event, Object arg)
    {
        int fontSize = Integer.parseInt(sizeChoice.getSelectedItem());
        int fontStyle = styleChoice.getSelectedIndex();
        String fontName = fontFamilyChoice.getSelectedItem();

        // Same rule as refresh, read from the controls: e.g. size 14 with style 0 gives a plain
        // 14-point header font and a bold 14-point font for the body and footer.
        Font originFont = new Font(fontName, fontStyle | Font.BOLD, fontSize);

        headerPreview.setFonts(
            new Font(fontName, fontStyle, fontSize),
            new Font(fontName, fontStyle, fontSize));
        headerPreview.setBackground(bgColor.getSelectedColor());
        headerPreview.setColors(textColor.getSelectedColor(), Color.black);

        bodyPreview.setFonts(originFont, originFont);
        if (client.altColorMode)
        {
            bodyPreview.setBackground(altTextColor.getSelectedColor());
            bodyPreview.setColors(textColor.getSelectedColor(), Color.black);
        }
        else
        {
            bodyPreview.setBackground(bgColor.getSelectedColor());
            bodyPreview.setColors(altTextColor.getSelectedColor(), Color.black);
        }

        footerPreview.setFonts(originFont, originFont);
        footerPreview.setBackground(frameColor.getSelectedColor());
        footerPreview.setColors(accentColor.getSelectedColor(), Color.black);

        return true;
    }

    public FontOptionsPanel(ClientSession client)
    {
        super(Messages.get(335), client);

        this.client = client;

        fontFamilyChoice = new FontChoice();

        // Set my text previews

        headerPreview.setText(Messages.get(336), null);
        bodyPreview.setText(Messages.get(337), null);
        footerPreview.setText(Messages.get(338), null);

        // Stack them up

        BorderedPanel previewPanel = new BorderedPanel(2, 2, 2, 2);
        previewPanel.add("North", headerPreview);
        previewPanel.add("Center", bodyPreview);
        previewPanel.add("South", footerPreview);

        // Assign size items

        sizeChoice.addItem("9");
        sizeChoice.addItem("10");
        sizeChoice.addItem("12");
        sizeChoice.addItem("14");
        sizeChoice.addItem("16");
        sizeChoice.addItem("18");
        sizeChoice.addItem("20");
        sizeChoice.addItem("22");
        sizeChoice.addItem("24");

        // Assign style items

        styleChoice.addItem(Messages.get(217));
        styleChoice.addItem(Messages.get(218));
        styleChoice.addItem(Messages.get(219));
        styleChoice.addItem(Messages.get(220));

        // Create the rows
        
        addRow(Messages.get(339), fontFamilyChoice);
        addRow(Messages.get(340), sizeChoice);
        addRow(Messages.get(341), styleChoice);

        addRow(Messages.get(342), textColor);

        // The label is chosen once, from altColorMode as it stands when the panel is built.
        if (client.altColorMode)
            addRow(Messages.get(343), altTextColor);
        else
            addRow(Messages.get(344), altTextColor);

        addRow(Messages.get(345), accentColor);
        addRow(Messages.get(346), frameColor);
        addRow(Messages.get(347), bgColor);

        // The preview stack spans the full width below the option rows.
        addComponent(previewPanel, GridBagConstraints.HORIZONTAL);
    }

}
