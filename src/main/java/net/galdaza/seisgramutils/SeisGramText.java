/*
 * Holds the user-visible strings of the viewer as constants, so labels, tab titles and messages
 * are shared between its windows.
 */
package net.galdaza.seisgramutils;

/**
 * Texts shown by the seismogram viewer.
 */
public class SeisGramText {

    public static final String OPEN = "Open";
    public static final String CANCEL = "Cancel";
    public static final String SET = "Set";
    public static final String OK = "OK";
    public static final String ERROR = "ERROR";
    /**
     * Also used as the LiveSeis button label, with an ellipsis appended by the frame.
     */
    public static final String LIVESEIS = "LiveSeis";
    public static final String LIVESEIS_DIALOG_TITLE = "LiveSeis set-up";
    public static final String NUMBER_SEGMENTS_IN_LOOP = "Number of segments in loop";
    public static final String NUMBER_SEGMENTS_TO_DISPLAY = "Number of segments to display";
    public static final String WAIT_TIME = "Wait time (sec)";
    public static final String MIN_P2P_AMP = "Minimum peak-to-peak amplitude";
    public static final String ERROR_INVALID_LIVE_SEIS_PARAMETERS =
            "Invalid LiveSeis parameters: check the URL and the numbers of segments and the wait time";
    public static final String SEISMOGRAM_URLS = "Seismogram URLs";
    public static final String CHANNEL_FORMAT = "Channel format";
    public static final String BINARY_TYPE = "Binary type";
    /**
     * Followed by a 1-based gather number in the seismogram URL dialog.
     */
    public static final String GATHER = "Gather";
    public static final String SEISMOGRAMS = "Seismograms";
    /**
     * Used as the spectrogram tab title, and appended to a trace name to name that trace's
     * spectrogram.
     */
    public static final String SPECTROGRAM = "Spectrogram";
    public static final String TOOLBAR = "toolbar";

}
