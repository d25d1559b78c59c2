/*
 * Drives the InputField of a CreateRoomDialog through its HsbChooserPanel twice. The first time, a
 * press at (30, 40) on the ColorSquare must give the colour the main palette maps to that point.
 * The button labelled Messages.get(2) must then store that colour in the field and hide the
 * chooser. The second time, red is picked from a palette pane and the Messages.get(95) button is
 * pressed. The field's value and background must still hold the first colour.
 */
package chat.col;

import static org.junit.Assert.*;

import chat.Ui;
import chat.awt.ActionButton;
import chat.client.ClientSession;
import chat.client.CreateRoomDialog;
import chat.util.Messages;
import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import org.junit.Test;

public class ColorFieldTest
{
	/**
	 * Presses the field and then polls every showing frame until one contains an HsbChooserPanel.
	 * The one-element array lets the lambda hand the found panel back.
	 */
	private static HsbChooserPanel openChooser(InputField field) throws Exception
	{
		Ui.press(field, 5, 5);
		HsbChooserPanel[] found = new HsbChooserPanel[1];
		Ui.waitFor(() -> {
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && (found[0] = Ui.find(f, HsbChooserPanel.class)) != null)
					return true;
			return false;
		});
		return found[0];
	}

	/**
	 * Matches on the button's text, so the test uses whatever label Messages returns.
	 */
	private static Component button(Container in, String text)
	{
		return Ui.find(in, c -> c instanceof ActionButton && text.equals(((ActionButton) c).getText()));
	}

	@Test
	public void chooserOfAModalDialogsFieldTakesInputOkSetsTheFieldAndCancelKeepsIt() throws Exception
	{
		Frame owner = new Frame();
		CreateRoomDialog dialog = new CreateRoomDialog(owner, new ClientSession(new Applet(), "alice"));
		// The dialog is shown through Ui.later and then awaited, because show on a modal dialog
		// blocks its caller until the dialog closes.
		Ui.later(dialog::show);
		Ui.waitFor(dialog::isShowing);
		InputField field = Ui.find(dialog, InputField.class);
		try
		{
			HsbChooserPanel chooser = openChooser(field);
			float[] hsb = new float[3];
			chooser.mainPalette.getHSBForLocation(30, 40, hsb);
			Ui.press(Ui.find(chooser, ColorSquare.class), 30, 40);
			Color picked = Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
			assertEquals(picked, chooser.getColorFromModel());
			Ui.press(button(chooser, Messages.get(2)), 5, 5);
			// The field keeps only the low 24 RGB bits, so the alpha byte is masked off. For
			// example, opaque red 0xFFFF0000 becomes 0xFF0000.
			assertEquals(picked.getRGB() & 0xFFFFFF, field.value);
			assertFalse(chooser.isShowing());

			HsbChooserPanel again = openChooser(field);
			// The checkbox labelled d is pressed before the red ColorPane is looked up inside the
			// same chooser.
			Ui.press(Ui.find(again, c -> c instanceof Checkbox && "d".equals(((Checkbox) c).getLabel())), 5, 5);
			Ui.press(Ui.find(again, c -> c instanceof PalettePanel.ColorPane && ((PalettePanel.ColorPane) c).getColor().equals(Color.red)), 2, 2);
			assertEquals(Color.red, again.getColorFromModel());
			Ui.press(button(again, Messages.get(95)), 5, 5);
			assertEquals(picked.getRGB() & 0xFFFFFF, field.value);
			// The background is compared with alpha included, so it must still be the first colour
			// and not red.
			assertEquals(picked.getRGB(), field.getBackground().getRGB());
		}
		finally
		{
			owner.dispose();
		}
	}
}
