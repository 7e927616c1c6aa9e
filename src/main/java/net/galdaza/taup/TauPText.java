/*
 * Fixed window title, button captions, field labels and a save prompt for the TauP velocity model
 * editor, kept as public string constants.
 */
package net.galdaza.taup;

/**
 * Texts shown by the TauP velocity model editor.
 */
public class TauPText {

    public static final String VELOCITY_MODEL_EDITOR = "TauP Velocity Model Editor";
    public static final String MODEL_FILE = "Model file";
    public static final String UNSAVED_FILE = "<unsaved>";
    public static final String INSERT_BEFORE = "Insert before";
    public static final String INSERT_AFTER = "Insert after";
    public static final String MOVE_UP = "Move up";
    public static final String MOVE_DOWN = "Move down";
    public static final String DELETE_LINE = "Delete line";
    public static final String UPDATE = "Update";
    public static final String ENTRY_TYPE = "Entry type";
    /**
     * These units, km/s and km, match the units NDVelocityLine documents for its velocities and
     * depth.
     */
    public static final String P_VEL = "P velocity (km/s)";
    public static final String S_VEL = "S velocity (km/s)";
    public static final String DEPTH = "Depth (km)";
    /**
     * Worded as a yes-or-no question, so it fits a confirming dialog.
     */
    public static final String UNSAVED_CHANGES_WARNING = "The model has unsaved changes. Save them?";
    public static final String EDIT_VELOCITY_NODE_ENTRY = "Edit velocity node";
    public static final String EDIT_DISCONTINUITY_ENTRY = "Edit discontinuity";
    public static final String DISCONTINUITY_NAME = "Discontinuity name";

}
