package net.galdaza.swing;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Swing helpers shared by the editors.
 */
public class SwingExt {

    /** default border width in pixels */
    public static final int defaultBorderWidth = 8;

    /** empty border of defaultBorderWidth on each side */
    public static final Border defaultEmptyBorder = BorderFactory.createEmptyBorder(
            defaultBorderWidth, defaultBorderWidth, defaultBorderWidth, defaultBorderWidth);

    /**
     * setLocationToCenterOfScreen.
     *
     * @param window window to center on the screen, shrunk to fit on it
     */
    public static void setLocationToCenterOfScreen(Window window) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // a centered window fits on the screen
        window.setSize(Math.min(window.getWidth(), screen.width), Math.min(window.getHeight(), screen.height));
        window.setLocation(Math.max(0, (screen.width - window.getWidth()) / 2),
                Math.max(0, (screen.height - window.getHeight()) / 2));
    }

}
