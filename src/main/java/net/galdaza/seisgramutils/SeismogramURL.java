package net.galdaza.seisgramutils;

/**
 * URL (or URL template) of a seismogram.
 */
public class SeismogramURL {

    /** URL name, null until set */
    public String URLname = null;

    /**
     * Constructor.
     */
    public SeismogramURL() {
    }

    /**
     * Copy constructor.
     */
    public SeismogramURL(SeismogramURL seismogramURL) {
        this.URLname = seismogramURL.URLname;
    }

    public String toString() {
        return "URL: " + URLname;
    }

}
