/*
 * Shows a modal AWT message box: a centred message label with one button beneath it. The whole
 * set-up and display happen in the constructor, which does not return until the dialog is closed.
 * Closing happens through the button or through the window's close box, and both dispose the
 * dialog.
 */
package net.galdaza.awt;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Modal message box, shown by its constructor; its one button closes it.
 */
public class MessageDialog extends Dialog implements ActionListener {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor: shows the message and returns when it is closed.
     */
    public MessageDialog(Frame owner, Point location, String title, String message,
            String buttonText) {
        super(owner, title, true);
        setLayout(new BorderLayout());
        add("Center", new Label(message, Label.CENTER));
        Panel buttonPanel = new Panel(new FlowLayout());
        // The dialog itself is the button's action listener; no key listener is given, and AWT
        // ignores a null listener.
        AJLButton button = new AJLButton(this, null, buttonText);
        buttonPanel.add(button);
        add("South", buttonPanel);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        pack();
        setLocation(location);
        setVisible(true);
    }

    /**
     * Closes the dialog.
     */
    public void actionPerformed(ActionEvent ae) {
        dispose();
    }

}
