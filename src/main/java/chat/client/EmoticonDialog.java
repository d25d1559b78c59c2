/*
 * A modal dialog that lists every Thumbnail as an emoticon in a paged grid and appends the chosen
 * one, after a space, to a text area supplied by the caller. The constructor builds the layout and
 * fills emoticonList and the grid through loadEmoticons. OK appends the selected item's text and
 * closes the dialog when the shared checkbox is ticked, while Cancel or Escape just closes it.
 */
package chat.client;

import chat.awt.ActionButton;
import chat.awt.BaseDialog;
import chat.awt.BorderedPanel;
import chat.awt.Fonts;
import chat.awt.InputField;
import chat.awt.PagedGridPanel;
import chat.common.ListItem;
import chat.common.Thumbnail;
import chat.util.ItemList;
import chat.util.Messages;

import java.awt.Checkbox;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;
import java.util.Enumeration;

/**
* The EmoticonDialog class lets the user pick an emoticon, which is
* then appended to a text area.
*/

final public class EmoticonDialog extends BaseDialog
{
  private PagedGridPanel emoticonPanel;
  /**
   * Holds the loaded emoticons in grid order; getEmoticon reads it by position.
   */
  private ItemList emoticonList;

  private ActionButton cancelButton = new ActionButton(80, 20);
  private ClientApp client;

  public ActionButton okButton = new ActionButton(80, 20);
  /**
   * Static, so one checkbox and its ticked state are shared by every dialog.
   */
  public static Checkbox closeCheckbox;

  public TextArea textArea;

  public void addEmoticon(ListItem emoticon)
  {
    emoticonList.add(emoticon);
  }

  public final boolean handleEvent(Event event)
  {
    switch (event.id) {
      case Event.KEY_PRESS:
        // Escape is routed through the cancel button's action rather than disposing here.
        if (event.key == Event.ESCAPE) {
          cancelButton.fireAction();
          return true;
        }
        break;

      case Event.ACTION_EVENT:
        if (event.target == cancelButton) {
          dispose();
          return true;
        }
        else if (event.target == okButton) {
          // Any exception while reading the selection or appending is swallowed, so nothing is
          // added, the dialog stays open and the event still counts as handled.
          try {
            textArea.append(" " + emoticonPanel.getSelectedItem().getText());
            if (closeCheckbox.getState()) {
              dispose();
            }
          }
          catch (Exception ex) {}
          return true;
        }
    }

    return super.handleEvent(event);
  }

  public EmoticonDialog(Frame frame, ClientApp client, TextArea textArea)
  {
    super(frame, Messages.get(531), true);
    hovered = new ActionButton(80, 20);

    // Only the first dialog creates, colours and ticks the checkbox; later ones reuse it, keeping
    // the first theme colour and the user's last choice.
    if (closeCheckbox == null) {
      closeCheckbox = new Checkbox(Messages.get(529));
      closeCheckbox.setForeground(client.theme.textColor);
      closeCheckbox.setState(true);
    }

    this.setBackground(client.theme.background);

    BorderedPanel previewPanel = new BorderedPanel();
    InputField messageField = new InputField();
    GridBagConstraints constraints = new GridBagConstraints();
    GridBagLayout layout = new GridBagLayout();
    Label label = new Label(Messages.get(531));

    this.client = client;
    this.textArea = textArea;

    this.setResizable(false);
    this.setLayout(layout);

    previewPanel.setLayout(layout);
    previewPanel.setBackground(client.theme.panelBackground);
    previewPanel.setForeground(client.theme.textColor);

    // The constraints object is changed step by step, and setConstraints stores a copy. Each
    // component therefore keeps the values set before its own call, and the order of these blocks
    // decides the layout.
    constraints.insets = new Insets(1, 5, 1, 5);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.anchor = GridBagConstraints.WEST;

    label.setFont(Fonts.plainFont);
    layout.setConstraints(label, constraints);
    previewPanel.add(label);

    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 1.0;
    layout.setConstraints(messageField, constraints);
    previewPanel.add(messageField);

    constraints.gridwidth = 3;
    constraints.fill = GridBagConstraints.NONE;
    constraints.weightx = 0.0;

    emoticonList = new ItemList(10, 1000, "emoticon");
    emoticonPanel = new PagedGridPanel(client);
    // The grid gets a fixed size before loadEmoticons fills it.
    emoticonPanel.setSize(350, 200);

    loadEmoticons();

    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    layout.setConstraints(emoticonPanel, constraints);
    previewPanel.add(emoticonPanel);

    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.insets = new Insets(5, 5, 5, 5);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    // The preview panel takes all spare space in both directions and ends its row, so the checkbox
    // and buttons form the row below it.
    layout.setConstraints(previewPanel, constraints);
    this.add(previewPanel);

    constraints.insets = new Insets(2, 5, 2, 5);
    constraints.gridwidth = -2;
    constraints.weightx = 1.0;
    constraints.fill = GridBagConstraints.NONE;
    layout.setConstraints(closeCheckbox, constraints);
    this.add(closeCheckbox);

    constraints.insets = new Insets(2, 5, 2, 5);
    constraints.anchor = GridBagConstraints.EAST;
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    constraints.weightx = 1.0;
    constraints.fill = GridBagConstraints.NONE;
    cancelButton.setText(Messages.get(95));
    cancelButton.fitToText();
    layout.setConstraints(cancelButton, constraints);
    this.add(cancelButton);

    // OK ends the button row and, with weightx 0 and the east anchor, sits at the right after
    // Cancel.
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 0.0;
    okButton.setText(Messages.get(530));
    okButton.fitToText();
    layout.setConstraints(okButton, constraints);
    this.add(okButton);

    // pack sizes the dialog to its components' preferred sizes, so it must come after every add.
    this.pack();
  }

  public ListItem getEmoticon(int index)
  {
    return (ListItem)emoticonList.elementAt(index);
  }

  public void loadEmoticons() {

    // Clearing first means a repeat call rebuilds the list from the current thumbnails.
    emoticonList.clear();

    // Collect all thumbnails into the list
    Enumeration emotEnum = Thumbnail.elements();
    while (emotEnum.hasMoreElements()) {
      Thumbnail customEmoticon = (Thumbnail)emotEnum.nextElement();
      addEmoticon(customEmoticon);
    }

    // Add the emoticons to the panel
    for (int i = 0; i < emoticonList.size(); i++) {
      Thumbnail emoticon = (Thumbnail)getEmoticon(i);
      emoticonPanel.addItem(emoticon);
    }

  }

  public ListItem getEmoticonAt(int index)
  {
    return emoticonList.find(index);
  }
}
