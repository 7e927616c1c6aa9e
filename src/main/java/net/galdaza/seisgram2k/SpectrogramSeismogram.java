package net.galdaza.seisgram2k;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import net.galdaza.awt.AJLColor;
import net.galdaza.freq.Spectrogram;
import net.galdaza.seisgramutils.SeisGramText;
import net.galdaza.util.NumberFormat;

/**
 * Spectrogram of a seismogram trace: time across, frequency upward.
 */
public class SpectrogramSeismogram extends Seismogram {

    /**
     * Intensity scaling: to the grid's maximum, to the maximum at each time or
     * to the maximum at each frequency.
     */
    public enum IntensityMode {
        GLOBAL, TIME, FREQ
    }

    /** number of frequency bands */
    public static final int NUM_BANDS = 64;

    protected AJLColor.ColorScale colorMode = AJLColor.ColorScale.FIRE;

    protected IntensityMode intensityMode = IntensityMode.GLOBAL;

    protected Spectrogram.FrequencyAxis frequencyAxisType = Spectrogram.FrequencyAxis.LINFREQ;

    protected Spectrogram.MethodType methodType = Spectrogram.MethodType.GAUSSIAN;

    /** computed spectrogram, null until computed or after a change of method or axis */
    protected Spectrogram spectrogram = null;

    protected boolean painted = false;

    /**
      * Constructor.
      */
    public SpectrogramSeismogram(Seismogram seismogram) {
        super(seismogram.name + " " + SeisGramText.SPECTROGRAM, seismogram.samples,
                seismogram.sampleInterval);
    }

    public Type getSeismogramType() {
        return Type.SPECTROGRAM;
    }

    public AJLColor.ColorScale getColorMode() {
        return colorMode;
    }

    public void setColorMode(AJLColor.ColorScale colorMode) {
        this.colorMode = colorMode;
    }

    public IntensityMode getIntensityMode() {
        return intensityMode;
    }

    public void setIntensityMode(IntensityMode intensityMode) {
        this.intensityMode = intensityMode;
    }

    public Spectrogram.FrequencyAxis getFrequencyAxisType() {
        return frequencyAxisType;
    }

    public void setFrequencyAxisType(Spectrogram.FrequencyAxis frequencyAxisType) {
        this.frequencyAxisType = frequencyAxisType;
        spectrogram = null;
    }

    public Spectrogram.MethodType getMethodType() {
        return methodType;
    }

    public void setMethodType(Spectrogram.MethodType methodType) {
        this.methodType = methodType;
        spectrogram = null;
    }

    /**
      * Returns true once the spectrogram has been painted.
      */
    public boolean hasBeenPainted() {
        return painted;
    }

    /**
      * Intensity grid [time][band] divided by the maximum of the intensity
      * mode: of the grid, at its time or at its frequency.
      */
    protected double[][] getScaledIntensity() {
        double[][] intensity = spectrogram.getIntensity();
        int numTimes = intensity.length;
        int numBands = intensity[0].length;
        double[] timeMax = new double[numTimes];
        double[] freqMax = new double[numBands];
        double globalMax = 0.;
        for (int t = 0; t < numTimes; t++) {
            for (int k = 0; k < numBands; k++) {
                timeMax[t] = Math.max(timeMax[t], intensity[t][k]);
                freqMax[k] = Math.max(freqMax[k], intensity[t][k]);
                globalMax = Math.max(globalMax, intensity[t][k]);
            }
        }
        double[][] scaled = new double[numTimes][numBands];
        for (int t = 0; t < numTimes; t++) {
            for (int k = 0; k < numBands; k++) {
                double max = intensityMode == IntensityMode.TIME ? timeMax[t]
                        : intensityMode == IntensityMode.FREQ ? freqMax[k] : globalMax;
                scaled[t][k] = max > 0. ? intensity[t][k] / max : 0.;
            }
        }
        return scaled;
    }

    /**
      * Paint the spectrogram into the given rectangle, one column per pixel,
      * each cell coloured by the colour scale; computes the spectrogram first
      * if needed.
      */
    public void paint(Graphics g, Rectangle r) {
        int numTimes = Math.max(1, r.width);
        if (spectrogram == null || spectrogram.getIntensity().length != numTimes) {
            spectrogram = new Spectrogram(samples, sampleInterval, numTimes, NUM_BANDS,
                    frequencyAxisType, methodType);
        }
        double[][] scaled = getScaledIntensity();
        for (int k = 0; k < NUM_BANDS; k++) {
            int yTop = r.y + r.height - (int) ((long) (k + 1) * r.height / NUM_BANDS);
            int yBottom = r.y + r.height - (int) ((long) k * r.height / NUM_BANDS);
            for (int t = 0; t < numTimes; t++) {
                g.setColor(colorMode.getColor(scaled[t][k]));
                g.fillRect(r.x + t, yTop, 1, yBottom - yTop);
            }
        }
        // name and frequency range
        double[] frequencies = spectrogram.getFrequencies();
        FontMetrics fm = g.getFontMetrics();
        g.setColor(Color.white);
        g.drawString(name, r.x + 4, r.y + fm.getAscent() + 2);
        String top = NumberFormat.doubleString((float) frequencies[NUM_BANDS - 1]) + " Hz";
        String bottom = NumberFormat.doubleString((float) frequencies[0]) + " Hz (" + frequencyAxisType + ")";
        g.drawString(top, r.x + r.width - fm.stringWidth(top) - 4, r.y + fm.getAscent() + 2);
        g.drawString(bottom, r.x + r.width - fm.stringWidth(bottom) - 4, r.y + r.height - 4);
        painted = true;
    }

}
