/*
 * Drives SeisGram2KFrame and SpectrogramSeismogram end to end. One test writes a chirp to a SAC
 * file and reads it beside an unreadable file, then opens the frame on the Swing event thread. It
 * checks that the spectrogram tool button is disabled on the first gather tab and enabled on the
 * second, and that the four tool bar lists change the spectrogram's settings. The other test
 * paints a spectrogram off screen and checks how each intensity mode scales it.
 */
package net.galdaza.seisgram2k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.sc.seis.seisFile.sac.SacHeader;
import edu.sc.seis.seisFile.sac.SacTimeSeries;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.galdaza.awt.AJLColor;
import net.galdaza.freq.Spectrogram;

public class SeisGram2KFrameTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    SeisGram2KFrame frame;

    @After
    public void tearDown() throws Exception {
        // Disposal runs on the event thread like construction; frame stays null when construction
        // never ran or failed.
        SwingUtilities.invokeAndWait(() -> {
            if (frame != null) {
                frame.getJFrame().dispose();
            }
        });
    }

    /** a chirp from 2 to 20 Hz at 100 samples per second */
    static float[] chirp(int n) {
        float[] samples = new float[n];
        for (int i = 0; i < n; i++) {
            double t = i * 0.01;
            // The phase (2 + 9t/T)t, with T = n * 0.01 s, has derivative 2 + 18t/T, so the
            // instantaneous frequency rises from 2 Hz at t = 0 to 20 Hz at t = T.
            samples[i] = (float) Math.sin(2. * Math.PI * (2. + 9. * t / (n * 0.01)) * t);
        }
        return samples;
    }

    @Test
    public void spectrogramToolBarChangesTheSeismogram() throws Exception {
        File sacFile = new File(folder.getRoot(), "trace.sac");
        SacHeader header = SacHeader.createEmptyEvenSampledTimeSeriesHeader();
        header.setDelta(0.01f);
        header.setNpts(2000);
        // 2000 samples at 0.01 s make a 20 s trace.
        new SacTimeSeries(header, chirp(2000)).write(sacFile);
        File badFile = folder.newFile("bad.sac");
        Files.write(badFile.toPath(), "no sac".getBytes());

        Seismogram[] seismograms = SeisGram2KFrame.readSeismograms(
                new String[]{sacFile.getPath(), badFile.getPath()});
        // Only the valid file yields a seismogram; the text file is dropped without failing the
        // read.
        assertEquals(1, seismograms.length);
        SwingUtilities.invokeAndWait(() -> {
            frame = new SeisGram2KFrame(seismograms);
            frame.getJFrame().setVisible(true);
        });
        assertFalse(frame.spectrogramToolManager.getButton().isEnabled());

        SwingUtilities.invokeAndWait(() -> frame.gatherTabs.setSelectedIndex(1));
        assertTrue(frame.spectrogramToolManager.getButton().isEnabled());
        SpectrogramSeismogram spectrogram = (SpectrogramSeismogram) frame.getActiveGather().getSeismograms()[0];
        // Waits at most about 5 s, 100 polls of 50 ms, for the first paint, and goes on without
        // failing if it never comes.
        for (int i = 0; i < 100 && !spectrogram.hasBeenPainted(); i++) {
            Thread.sleep(50);
        }

        List<JComboBox<?>> lists = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            frame.spectrogramToolManager.getButton().doClick();
            for (Component c : frame.toolBar.getComponents()) {
                if (c instanceof JComboBox) {
                    lists.add((JComboBox<?>) c);
                }
            }
            // The combo boxes are taken in tool bar order, so indexes 0 to 3 are expected to be
            // colour scale, intensity mode, frequency axis and method.
            lists.get(0).setSelectedItem("Rainbow");
            lists.get(1).setSelectedItem("Scale to max at freq");
            lists.get(2).setSelectedItem("LogFreq");
            lists.get(3).setSelectedItem("Butterworth");
        });
        // Checked after the event-thread block, since the lists were filled inside it.
        assertEquals(4, lists.size());
        assertEquals(AJLColor.ColorScale.RAINBOW, spectrogram.getColorMode());
        assertEquals(SpectrogramSeismogram.IntensityMode.FREQ, spectrogram.getIntensityMode());
        assertEquals(Spectrogram.FrequencyAxis.LOGFREQ, spectrogram.getFrequencyAxisType());
        assertEquals(Spectrogram.MethodType.BUTTERWORTH, spectrogram.getMethodType());

        SwingUtilities.invokeAndWait(() -> frame.gatherTabs.setSelectedIndex(0));
        assertFalse(frame.spectrogramToolManager.getButton().isEnabled());
    }

    @Test
    public void intensityModesScaleToOne() {
        SpectrogramSeismogram spectrogram = new SpectrogramSeismogram(new Seismogram("chirp", chirp(1000), 0.01));
        BufferedImage image = new BufferedImage(50, 40, BufferedImage.TYPE_INT_RGB);
        // Paints into a 50 by 40 off-screen image so hasBeenPainted turns true before the
        // intensities are read.
        spectrogram.paint(image.getGraphics(), new Rectangle(0, 0, 50, 40));
        assertTrue(spectrogram.hasBeenPainted());

        for (SpectrogramSeismogram.IntensityMode mode : SpectrogramSeismogram.IntensityMode.values()) {
            spectrogram.setIntensityMode(mode);
            double[][] scaled = spectrogram.getScaledIntensity();
            double global = 0.;
            double[] timeMax = new double[scaled.length];
            double[] freqMax = new double[scaled[0].length];
            for (int t = 0; t < scaled.length; t++) {
                for (int k = 0; k < scaled[t].length; k++) {
                    global = Math.max(global, scaled[t][k]);
                    timeMax[t] = Math.max(timeMax[t], scaled[t][k]);
                    freqMax[k] = Math.max(freqMax[k], scaled[t][k]);
                }
            }
            assertEquals(1., global, 1e-12);
            // TIME mode must bring each time column's peak to 1, FREQ each band's peak, and the
            // remaining modes only the overall peak.
            double[] maxima = mode == SpectrogramSeismogram.IntensityMode.TIME ? timeMax
                    : mode == SpectrogramSeismogram.IntensityMode.FREQ ? freqMax : new double[]{global};
            // No value exceeds the global 1, so a smallest peak of 1 means every peak is 1.
            assertEquals(mode.toString(), 1., min(maxima), 1e-12);
            // only its own mode brings every band to 1
            assertEquals(mode.toString(), mode == SpectrogramSeismogram.IntensityMode.FREQ,
                    min(freqMax) > 1. - 1e-12);
        }
    }

    static double min(double[] values) {
        // Starts at Double.MAX_VALUE, which is also the result for an empty array.
        double min = Double.MAX_VALUE;
        for (double value : values) {
            min = Math.min(min, value);
        }
        return min;
    }

}
