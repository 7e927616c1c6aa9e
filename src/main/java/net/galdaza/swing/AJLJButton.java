package net.galdaza.swing;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JButton;

/**
 * JButton that registers its action and key listeners on construction.
 */
public class AJLJButton extends JButton {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     *
     * @param actionListener listener for button presses
     * @param keyListener listener for keys typed on the button
     * @param label button label
     */
    public AJLJButton(ActionListener actionListener, KeyListener keyListener, String label) {
        super(label);
        addActionListener(actionListener);
        addKeyListener(keyListener);
    }

}
