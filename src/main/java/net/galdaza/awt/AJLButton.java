package net.galdaza.awt;

import java.awt.Button;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

/**
 * AWT Button that registers its action and key listeners on construction.
 */
public class AJLButton extends Button {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public AJLButton(ActionListener actionListener, KeyListener keyListener, String label) {
        super(label);
        addActionListener(actionListener);
        addKeyListener(keyListener);
    }

}
