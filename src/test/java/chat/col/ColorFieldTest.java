package chat.col;

import static org.junit.Assert.*;

import chat.Ui;
import chat.awt.ActionButton;
import chat.client.ClientSession;
import chat.util.Messages;
import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import org.junit.Test;

public class ColorFieldTest
{
	private static HsbChooserPanel openChooser(InputField field)
	{
		Ui.mouse(field, MouseEvent.MOUSE_PRESSED, 5, 5, 1);
		Ui.mouse(field, MouseEvent.MOUSE_RELEASED, 5, 5, 1);
		HsbChooserPanel[] found = new HsbChooserPanel[1];
		Ui.waitFor(() -> {
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && (found[0] = Ui.find(f, HsbChooserPanel.class)) != null)
					return true;
			return false;
		});
		return found[0];
	}

	private static ActionButton button(Container in, String text)
	{
		for (Component c : in.getComponents())
		{
			if (c instanceof ActionButton && text.equals(((ActionButton) c).getText()))
				return (ActionButton) c;
			if (c instanceof Container && button((Container) c, text) != null)
				return button((Container) c, text);
		}
		return null;
	}

	private static PalettePanel.ColorPane swatch(Container in, Color color)
	{
		for (Component c : in.getComponents())
		{
			if (c instanceof PalettePanel.ColorPane && ((PalettePanel.ColorPane) c).getColor().equals(color))
				return (PalettePanel.ColorPane) c;
			if (c instanceof Container && swatch((Container) c, color) != null)
				return swatch((Container) c, color);
		}
		return null;
	}

	@Test
	public void chooserOkSetsTheFieldAndCancelKeepsIt()
	{
		InputField field = new InputField(new ClientSession(new Applet(), "alice"));
		Frame frame = Ui.show(field, 100, 100);
		try
		{
			HsbChooserPanel chooser = openChooser(field);
			Color red = new Color(255, 0, 0);
			Ui.mouse(swatch(chooser, red), MouseEvent.MOUSE_RELEASED, 2, 2, 1);
			assertEquals(red, chooser.getColorFromModel());

			ColorSquare square = Ui.find(chooser, ColorSquare.class);
			float[] hsb = new float[3];
			chooser.mainPalette.getHSBForLocation(30, 40, hsb);
			Ui.mouse(square, MouseEvent.MOUSE_PRESSED, 30, 40, 1);
			Color picked = Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
			assertEquals(picked, chooser.getColorFromModel());

			button(chooser, Messages.get(2)).fireAction();
			assertEquals(picked.getRGB() & 0xFFFFFF, field.value);
			assertFalse(chooser.isShowing());

			chooser = openChooser(field);
			Ui.mouse(swatch(chooser, Color.blue), MouseEvent.MOUSE_RELEASED, 2, 2, 1);
			button(chooser, Messages.get(95)).fireAction();
			assertEquals(picked.getRGB() & 0xFFFFFF, field.value);
			assertEquals(picked.getRGB(), field.getBackground().getRGB());
		}
		finally
		{
			frame.dispose();
		}
	}
}
