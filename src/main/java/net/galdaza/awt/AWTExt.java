package net.galdaza.awt;

import java.awt.Component;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

/**
 * AWT helpers.
 */
public class AWTExt {

    /**
     * Returns a new TextField with the listeners registered.
     */
    public static TextField newTextField(ActionListener actionListener, KeyListener keyListener,
            String text, int columns) {
        TextField textField = new TextField(text, columns);
        textField.addActionListener(actionListener);
        textField.addKeyListener(keyListener);
        return textField;
    }

    /**
     * Centres a window over a parent component, shifted by offset times the
     * parent's size.
     *
     * @param window window to place
     * @param parent parent component
     * @param parentLocation location of parent on screen
     * @param offset shift as a fraction of the parent's width and height
     */
    public static void setLocationToCenter(Window window, Component parent, Point parentLocation,
            double offset) {
        int x = parentLocation.x + (parent.getWidth() - window.getWidth()) / 2
                + (int) (offset * parent.getWidth());
        int y = parentLocation.y + (parent.getHeight() - window.getHeight()) / 2
                + (int) (offset * parent.getHeight());
        window.setLocation(Math.max(0, x), Math.max(0, y));
    }

}
