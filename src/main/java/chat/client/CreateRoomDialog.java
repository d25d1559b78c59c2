/*
 * A modal dialog that collects a room name, a topic, an optional password with confirmation, a
 * lock option and three colour inputs, then passes them to session.createRoom. The constructor
 * lays out labelled rows in a GridBag panel and sets the initial checkbox states from session
 * permissions 27, 28, 29 and 38. handleEvent applies the same lock rule again whenever the
 * password checkbox is toggled. Enter or the Environment return key triggers the OK button and
 * Escape triggers the Cancel button. Validation failures show an AlertDialog and leave this dialog
 * open for correction.
 */
package chat.client;

import chat.awt.ActionButton;
import chat.awt.AlertDialog;
import chat.awt.BaseDialog;
import chat.awt.BevelPanel;
import chat.awt.Fonts;
import chat.awt.FocusBorderPanel;
import chat.col.InputField;
import chat.util.Environment;
import chat.util.Messages;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public final class CreateRoomDialog extends BaseDialog {
    private ActionButton okButton = new ActionButton(80, 20);
    private ActionButton cancelButton = new ActionButton(80, 20);
    private TextField passwordField, confirmField, nameField, topicField;
    private Checkbox passwordCheckbox, lockCheckbox;
    private ClientApp session;
    private Frame parentFrame;
    /**
     * These inputs supply the three value arguments that are passed on to createRoom.
     */
    private InputField textColorField, topicColorField, backgroundColorField;

    public final boolean handleEvent(Event event) {
        switch (event.id) {
          case Event.KEY_PRESS:
            if (event.key == Event.ENTER || event.key == Environment.returnKey) {
                okButton.fireAction();
                return true;
            } else if (event.key == Event.ESCAPE) {
                cancelButton.fireAction();
                return true;
            }
            break;
          case Event.ACTION_EVENT:
            if (event.target == okButton) {
                // Name and topic are trimmed before checking, so a name made only of spaces counts
                // as empty and raises alert 555.
                String newRoomName = nameField.getText().trim();
                String topic = topicField.getText().trim();

                if (newRoomName.length() == 0) {
                    new AlertDialog(parentFrame, Messages.getString(1), Messages.getString(555) + Messages.getString(10), session).setVisible(true);
                    return true;
                }
                // An empty topic is sent as null rather than as an empty string.
                if( topic.length() == 0 )
                    topic = null;

                // The lock counts only while its checkbox is enabled, so a box that is checked but
                // disabled by the permission rule gives isLocked false.
                boolean isLocked = false;
                if(lockCheckbox.isEnabled() && lockCheckbox.getState()) {
                    isLocked = true;
                }
                if (passwordCheckbox.getState()) {
                    // The password is not trimmed, unlike the name. It is rejected when empty
                    // (message 496) or when it differs from the confirmation (message 497).
                    String newPassword = passwordField.getText();
                    String confirmation = confirmField.getText();

                    if (newPassword.length() == 0) {
                        new AlertDialog(parentFrame, Messages.getString(1), Messages.getString(496) + Messages.getString(10), session).setVisible(true);
                        return true;
                    }
                    if (!newPassword.equals(confirmation)) {
                        new AlertDialog(parentFrame, Messages.getString(1), Messages.getString(497) + Messages.getString(10), session).setVisible(true);
                        return true;
                    }
                    session.createRoom(newRoomName, topic, newPassword, isLocked, textColorField.value, topicColorField.value, backgroundColorField.value);
                    dispose();
                } else {
                    // Without a password, an empty string is passed in place of a password.
                    session.createRoom( newRoomName, topic, "", isLocked,
												  textColorField.value, topicColorField.value, backgroundColorField.value );
						 dispose();
                }
            } else if (event.target == cancelButton) {
                dispose();
            } else if( event.target == passwordCheckbox )
            {
                // Toggling the password checkbox first resets the lock to checked and enabled,
                // then applies the permission rule for the new state. For example, with a password
                // and permissions 29 and 38 both held, the lock stays enabled but is unchecked.
                // With 29 held but not 38, the lock is disabled and left checked.
                lockCheckbox.setState( true );
                lockCheckbox.enable();

                if( (passwordCheckbox.getState() && (!session.hasPermission(29) || !session.hasPermission(38)))
                    || (!passwordCheckbox.getState() && (!session.hasPermission(27) || !session.hasPermission( 28))))
                    lockCheckbox.disable();

                if( (passwordCheckbox.getState() && session.hasPermission(38)) || (!passwordCheckbox.getState() && session.hasPermission(28)) )
                    lockCheckbox.setState( false );

                // The password and confirmation fields are usable only while the password checkbox
                // is checked.
                if( !passwordCheckbox.getState() )
                {
                    passwordField.disable();
                    confirmField.disable();
                }
                else
                {
                    passwordField.enable();
                    confirmField.enable();
                }
            }
            // Every ACTION_EVENT is consumed here, including ones whose target matches none of the
            // branches.
            return true;
        }
        return super.handleEvent(event);
    }

    /**
     * Every row follows one pattern: a bold label anchored EAST with gridwidth 1, then a field
     * anchored WEST. When a colour input follows, the field uses RELATIVE and the colour input
     * ends the row with REMAINDER.
     */
    public CreateRoomDialog(Frame parentFrame, ClientApp session) {
        super(parentFrame, Messages.getString(498), true);

        BevelPanel okBevel;
        FocusBorderPanel nameBorder, topicBorder, passwordBorder, confirmBorder;

        setBackground(session.theme.background);
        setForeground(session.theme.foreground);
        this.session = session;
        this.parentFrame = parentFrame;
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        Panel fieldPanel = new Panel();
        setResizable(false);
        setLayout(layout);
        // The same GridBagLayout object lays out both the dialog and fieldPanel, and each
        // component has its constraints set just before it is added.
        fieldPanel.setLayout(layout);
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.anchor = GridBagConstraints.EAST;
        nameField = new TextField(20);
        textColorField = new InputField(session);
        topicColorField = new InputField(session);
        backgroundColorField = new InputField(session);
        textColorField.setTextColor(Color.black);
        topicColorField.setTextColor(Color.black);
        Label nameLabel = new Label(Messages.getString(27));

        nameLabel.setFont(Fonts.dialogBoldFont);
        constraints.gridwidth = 1;
        layout.setConstraints(nameLabel, constraints);
        fieldPanel.add(nameLabel);
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        nameBorder = new FocusBorderPanel(nameField);
        layout.setConstraints(nameBorder, constraints);
        fieldPanel.add(nameBorder);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(textColorField, constraints);
        fieldPanel.add(textColorField);
        topicField = new TextField(25);
        Label topicLabel = new Label(Messages.getString(499));

        topicLabel.setFont(Fonts.dialogBoldFont);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridwidth = 1;
        layout.setConstraints(topicLabel, constraints);
        fieldPanel.add(topicLabel);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        topicBorder = new FocusBorderPanel(topicField);
        layout.setConstraints(topicBorder, constraints);
        fieldPanel.add(topicBorder);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(topicColorField, constraints);
        fieldPanel.add(topicColorField);
        // The password and confirmation rows have no colour input, so their fields end the row
        // themselves with REMAINDER.
        passwordField = new TextField(15);
        Label passwordLabel = new Label(Messages.getString(6));

        passwordLabel.setFont(Fonts.dialogBoldFont);
        passwordField.setEchoCharacter('*');
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridwidth = 1;
        layout.setConstraints(passwordLabel, constraints);
        fieldPanel.add(passwordLabel);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        passwordBorder = new FocusBorderPanel(passwordField);
        layout.setConstraints(passwordBorder, constraints);
        fieldPanel.add(passwordBorder);
        confirmField = new TextField(15);
        Label confirmLabel = new Label(Messages.getString(455));

        confirmField.setEchoCharacter('*');
        confirmLabel.setFont(Fonts.dialogBoldFont);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridwidth = 1;
        layout.setConstraints(confirmLabel, constraints);
        fieldPanel.add(confirmLabel);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        confirmBorder = new FocusBorderPanel(confirmField);
        layout.setConstraints(confirmBorder, constraints);
        fieldPanel.add(confirmBorder);
        // This row holds only the label and backgroundColorField.
        Label permissionLabel = new Label( Messages.getString(79) );
        permissionLabel.setFont( Fonts.dialogBoldFont );
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridwidth = 1;
        layout.setConstraints( permissionLabel, constraints );
        fieldPanel.add( permissionLabel );
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(backgroundColorField, constraints);
        fieldPanel.add(backgroundColorField);
        // Both checkboxes start checked, and the permission checks below may clear them or disable
        // them.
        passwordCheckbox = new Checkbox( Messages.getString( 500 ) );
        passwordCheckbox.setState(true);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(passwordCheckbox, constraints);
        fieldPanel.add(passwordCheckbox);
        lockCheckbox = new Checkbox( Messages.getString( 501 ) );
        lockCheckbox.setState(true);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(lockCheckbox, constraints);
        fieldPanel.add(lockCheckbox);

        // Without either permission 29 or 38, the password option is turned off and all password
        // controls are disabled.
        if( !session.hasPermission( 29 ) && !session.hasPermission( 38 ) )
        {
            passwordCheckbox.setState( false );
            passwordCheckbox.disable();
            passwordField.disable();
            confirmField.disable();
        }

        // Without either permission 27 or 28, the password checkbox is frozen at its current
        // state. For example, with 29 held but neither 27 nor 28, the password stays required.
        if( !session.hasPermission( 27 ) && !session.hasPermission( 28 ) )
        {
            passwordCheckbox.disable();
        }

        // The lock is disabled unless both permissions of the matching pair are held: 29 and 38
        // when a password is set, 27 and 28 when it is not.
        if( (passwordCheckbox.getState() && (!session.hasPermission(29) || !session.hasPermission(38)))
            || (!passwordCheckbox.getState() && (!session.hasPermission(27) || !session.hasPermission( 28))))
            lockCheckbox.disable();

        // Holding 38 with a password, or 28 without one, starts the lock unchecked.
        if( (passwordCheckbox.getState() && session.hasPermission(38)) || (!passwordCheckbox.getState() && session.hasPermission(28)) )
              lockCheckbox.setState( false );

        // fieldPanel reuses the last constraints (REMAINDER, anchored WEST), so it takes a full
        // row above the buttons.
        layout.setConstraints(fieldPanel, constraints);
        add(fieldPanel);
        // Cancel gets all the extra width and is anchored EAST, which pushes both buttons to the
        // right. OK then ends the row at weight 0.
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        cancelButton.setText(Messages.getString(3));
        cancelButton.fitToText();
        layout.setConstraints(cancelButton, constraints);
        add(cancelButton);
        constraints.weightx = 0.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        okButton.setText(Messages.getString(2));
        okButton.fitToText();
        okBevel = new BevelPanel(okButton);
        layout.setConstraints(okBevel, constraints);
        add(okBevel);
        // The dialog is packed to its preferred size before focus goes to the name field.
        pack();
        nameField.requestFocus();
    }
}
