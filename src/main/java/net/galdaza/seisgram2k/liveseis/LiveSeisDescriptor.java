/*
 * Holds the settings for a looping live-seismogram display: segment counts, a wait time,
 * peak-to-peak amplitude bounds, a title, a contiguity flag and an array of seismogram URL
 * templates. Every constructor ends up in the full-argument constructor. That constructor builds a
 * new array and puts a new SeismogramURL, built from each given element, into each slot, or an
 * empty one where the element is null, so every slot is non-null afterwards. A "#"-separated
 * descriptor string can fill the numeric fields and the title in a fixed order, and fieldsAreValid
 * checks the combined result before use.
 */
package net.galdaza.seisgram2k.liveseis;

import java.util.StringTokenizer;

import net.galdaza.seisgramutils.SeismogramURL;

/**
 * Container class for LiveSeis descriptor parameters.
 */

public class LiveSeisDescriptor {

    /**
     * StringTokenizer collapses consecutive separators, so an empty field shifts later values
     * left: "10##5" gives numSegments 10 and numSegmentsDisplay 5.
     */
    public static final String SEPARATOR = "#";

    public static final int TYPE_LIVESEIS = 0;

    public static final int TYPE_TITANLIVE = 1;

    // items defining URL for a LiveSeis/TitanLive descriptor
    public int type = TYPE_LIVESEIS;

    public int numSegments = 0;

    public int numSegmentsDisplay = 0;

    public double waitTime = 0.;

    public double minPeakToPeakAmplitude = -1.;

    public double maxPeakToPeakAmplitude = Double.MAX_VALUE;

    public String title = "";

    public SeismogramURL[] segmentURLTemplate;

    public boolean contiguous = false;

    /**
      * Constructor.
      */
    public LiveSeisDescriptor(int type, int numURLs) {
        // The new array holds numURLs nulls, which the main constructor replaces with empty
        // SeismogramURL objects.
        this(type, new SeismogramURL[numURLs], 0, 0, 0., -1., Double.MAX_VALUE, "", false);
    }

    /**
      * Constructor.
      */
    public LiveSeisDescriptor(int type, SeismogramURL[] segmentURLTemplate, int numSegments,
            int numSegmentsDisplay, double waitTime, double minPeakToPeakAmplitude,
            double maxPeakToPeakAmplitude, String title, boolean contiguous) {

        this.type = type;
        // A null template array throws NullPointerException here.
        this.segmentURLTemplate = new SeismogramURL[segmentURLTemplate.length];
        for (int i = 0; i < segmentURLTemplate.length; i++) {
            if (segmentURLTemplate[i] != null) {
                this.segmentURLTemplate[i] = new SeismogramURL(segmentURLTemplate[i]);
            } else {
                this.segmentURLTemplate[i] = new SeismogramURL();
            }
        }
        this.numSegments = numSegments;
        this.numSegmentsDisplay = numSegmentsDisplay;
        this.minPeakToPeakAmplitude = minPeakToPeakAmplitude;
        this.maxPeakToPeakAmplitude = maxPeakToPeakAmplitude;
        this.title = title;
        this.waitTime = waitTime;
        this.contiguous = contiguous;
    }

    /**
      * Constructor.
      */
    public LiveSeisDescriptor(int type, String descriptor, SeismogramURL segmentURLTemplate[],
            boolean contiguous) {

        // The templates are set up first, so the parsing below only touches the scalar fields. The
        // contiguous flag passed here is overwritten at the end.
        this(type, segmentURLTemplate, 0, 0, 0., -1., Double.MAX_VALUE, "", false);

        StringTokenizer string_tokenizer = new StringTokenizer(descriptor, SEPARATOR);


        // Fields are read in fixed order and any missing tail keeps its default. For example,
        // "10#5#2.5" sets numSegments 10, numSegmentsDisplay 5 and waitTime 2.5 and leaves the
        // amplitudes and title unchanged. A non-numeric token throws NumberFormatException out of
        // the constructor.
        if (string_tokenizer.hasMoreTokens()) {
            numSegments = Integer.valueOf(string_tokenizer.nextToken());
        }
        if (string_tokenizer.hasMoreTokens()) {
            numSegmentsDisplay = Integer.valueOf(string_tokenizer.nextToken());
        }
        if (string_tokenizer.hasMoreTokens()) {
            waitTime = Double.valueOf(string_tokenizer.nextToken());
        }
        if (string_tokenizer.hasMoreTokens()) {
            minPeakToPeakAmplitude = Double.valueOf(string_tokenizer.nextToken());
        }
        if (string_tokenizer.hasMoreTokens()) {
            maxPeakToPeakAmplitude = Double.valueOf(string_tokenizer.nextToken());
        }
        if (string_tokenizer.hasMoreTokens()) {
            // The title is a single token, so it cannot contain "#".
            title = string_tokenizer.nextToken();
        }

        this.contiguous = contiguous;
    }

    /**
      * Constructor.
      */
    public LiveSeisDescriptor(LiveSeisDescriptor liveSeisDesc) {

        // Going through the main constructor gives the new descriptor its own array and its own
        // SeismogramURL objects.
        this(liveSeisDesc.type, liveSeisDesc.segmentURLTemplate, liveSeisDesc.numSegments,
                liveSeisDesc.numSegmentsDisplay, liveSeisDesc.waitTime,
                liveSeisDesc.minPeakToPeakAmplitude, liveSeisDesc.maxPeakToPeakAmplitude,
                liveSeisDesc.title, liveSeisDesc.contiguous);

    }

    public String toString() {
        String str;

        str = "numSegments " + numSegments + " numSegmentsDisplay " + numSegmentsDisplay
                + " waitTime " + waitTime + " minPeakToPeakAmplitude " + minPeakToPeakAmplitude
                + " maxPeakToPeakAmplitude " + maxPeakToPeakAmplitude + " title " + title
                + " contiguous " + contiguous;

        // Each element is dereferenced, so a null slot throws NullPointerException.
        for (int i = 0; i < segmentURLTemplate.length; i++) {
            str += "\n   " + segmentURLTemplate[i].toString();
        }
        return str;
    }

    /**
      * Returns true if all fields are OK.
      */
    public boolean fieldsAreValid() {
        // For LiveSeis, 1 <= numSegmentsDisplay <= numSegments must hold: 10 and 5 pass, 5 and 10
        // fail. TitanLive only needs a positive numSegmentsDisplay. Any other type skips the count
        // checks.
        if (type == TYPE_LIVESEIS) {
            if (numSegments <= 0) {
                return false;
            }
            if (numSegmentsDisplay <= 0 || numSegmentsDisplay > numSegments) {
                return false;
            }
        } else if (type == TYPE_TITANLIVE) {
            if (numSegmentsDisplay <= 0) {
                return false;
            }
        }

        // Double.MIN_VALUE is the smallest positive double, so zero and negative wait times fail
        // and any positive one passes.
        if (waitTime <= Double.MIN_VALUE) {
            return false;
        }
        // Only the first template is examined.
        if (segmentURLTemplate == null || segmentURLTemplate[0] == null
                || segmentURLTemplate[0].URLname == null) {
            return false;
        }

        return true;
    }

}
