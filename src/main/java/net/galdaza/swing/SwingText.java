/*
 * Fixed captions for common buttons and dialog options, kept as public string constants so callers
 * share one spelling.
 */
package net.galdaza.swing;

/**
 * Texts of the common Swing controls.
 */
public class SwingText {

    public static final String OK = "OK";
    public static final String CANCEL = "Cancel";
    public static final String CLOSE = "Close";
    public static final String SAVE = "Save";
    public static final String SAVE_AS = "Save as";

}
