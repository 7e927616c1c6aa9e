package net.galdaza.seisgram2k;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * One seismogram trace: name, samples and sample interval.
 */
public class Seismogram {

    /**
     * Seismogram types.
     */
    public enum Type {
        TIME_SERIES, SPECTROGRAM
    }

    /** channel formats the viewer reads */
    public static String[] channelFormatsRead = {"SAC"};

    protected String name;

    protected float[] samples;

    /** sample interval in seconds */
    protected double sampleInterval;

    /**
      * Constructor.
      */
    public Seismogram(String name, float[] samples, double sampleInterval) {
        this.name = name;
        this.samples = samples;
        this.sampleInterval = sampleInterval;
    }

    /**
      * Get the seismogram type.
      */
    public Type getSeismogramType() {
        return Type.TIME_SERIES;
    }

    /**
      * Paint the trace into the given rectangle: one vertical stroke per pixel
      * column from the minimum to the maximum of its samples, scaled to the
      * largest absolute amplitude.
      */
    public void paint(Graphics g, Rectangle r) {
        float maxAmp = 0f;
        for (float sample : samples) {
            maxAmp = Math.max(maxAmp, Math.abs(sample));
        }
        double scale = maxAmp > 0f ? (r.height / 2 - 2) / maxAmp : 0.;
        int yZero = r.y + r.height / 2;
        g.setColor(Color.blue);
        int lastY = yZero;
        for (int x = 0; x < r.width; x++) {
            int first = (int) ((long) x * samples.length / r.width);
            int last = Math.max(first + 1, (int) ((long) (x + 1) * samples.length / r.width));
            float min = Float.MAX_VALUE;
            float max = -Float.MAX_VALUE;
            for (int i = first; i < last && i < samples.length; i++) {
                min = Math.min(min, samples[i]);
                max = Math.max(max, samples[i]);
            }
            if (min > max) {
                continue;
            }
            int yMin = yZero - (int) Math.round(max * scale);
            int yMax = yZero - (int) Math.round(min * scale);
            // join to the previous column
            g.drawLine(r.x + x, Math.min(yMin, lastY), r.x + x, Math.max(yMax, lastY));
            lastY = yZero - (int) Math.round(samples[Math.min(last, samples.length) - 1] * scale);
        }
        g.setColor(Color.black);
        g.drawString(name, r.x + 4, r.y + g.getFontMetrics().getAscent() + 2);
    }

}
