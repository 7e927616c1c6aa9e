/*
 * Paints a vertical stack of seismograms: the panel height is split evenly and each seismogram
 * draws itself into its own strip. It also reports whether any member is a spectrogram.
 */
package net.galdaza.seisgram2k;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * A gather of seismograms, painted one above another.
 */
public class GatherPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    protected Seismogram[] seismograms;

    /**
      * Constructor.
      */
    public GatherPanel(Seismogram[] seismograms) {
        this.seismograms = seismograms;
        setBackground(Color.white);
        // Preferred height is 150 pixels per trace, clamped to 300..600: one trace gives 300,
        // three give 450, and five or more give 600.
        setPreferredSize(new Dimension(800, Math.min(600, Math.max(300, 150 * seismograms.length))));
    }

    /**
      * Get the seismograms of the gather.
      */
    public Seismogram[] getSeismograms() {
        return seismograms;
    }

    /**
      * Returns true if the gather holds a spectrogram.
      */
    public boolean isSpectrogramGather() {
        for (Seismogram seismogram : seismograms) {
            if (seismogram.getSeismogramType() == Seismogram.Type.SPECTROGRAM) {
                return true;
            }
        }
        return false;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Integer division leaves any remainder unpainted at the bottom; for example, 400 pixels
        // for 3 traces gives strips of 133 and one spare row.
        int height = getHeight() / seismograms.length;
        for (int i = 0; i < seismograms.length; i++) {
            seismograms[i].paint(g, new Rectangle(0, i * height, getWidth(), height));
        }
    }

}
