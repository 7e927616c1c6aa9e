/*
 * Exercises JGraph2DAJL's scaling, tick, coordinate and painting rules through a TauPVelocityPlot
 * fed a small model with moho and cmb discontinuities; setUp gives each test a freshly plotted 400
 * by 300 pixel graph.
 */
package net.galdaza.graphics2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.sc.seis.TauP.VelocityModel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.StringReader;

import org.junit.Before;
import org.junit.Test;

import net.galdaza.taup.TauPVelocityPlot;

/**
 * JGraph2DAJL's rules, through the velocity plot that uses it.
 */
public class JGraph2DAJLTest {

    TauPVelocityPlot plot;

    @Before
    public void setUp() throws Exception {
        // The editor is null; TauPVelocityPlot only stores it.
        plot = new TauPVelocityPlot(null, 400, 300);
        plot.plot(VelocityModel.readNDFile(new StringReader(
                "0 5.8 3.2\n24.4 6.8 3.9\nmoho\n24.4 8.1 4.5\n2891 13.7 7.3\ncmb\n2891 8.06 0\n6371 11.26 0\n"),
                "m.nd"), new char[]{'P', 'S'}, new Color[]{Color.green, Color.red});
        // The plot is never placed in a window, so its size is set by hand, and the pixel
        // tolerances below assume this 400 by 300 size.
        plot.setBounds(0, 0, 400, 300);
    }

    @Test
    public void extrema() {
        // autoscaled to the data of both series
        assertEquals(0., plot.getXMinimum(), 0.);
        assertEquals(6371., plot.getXMaximum(), 0.);
        assertEquals(0., plot.getYMinimum(), 0.);
        // Depths run from 0 to 6371 km and the largest velocity is P's 13.7 km/s at 2891 km; the
        // minimum 0 is S in the core, and 13.7 stored as a float needs the small tolerance.
        assertEquals(13.7, plot.getYMaximum(), 1e-5);

        // manual extrema are widened by 1/1000, or by 1 when equal
        plot.setXExtrema(0., 100.);
        assertEquals(-0.1, plot.getXMinimum(), 1e-12);
        // The expected values fit widening the minimum by a thousandth of the span 100, to -0.1,
        // and then the maximum by a thousandth of the widened span 100.1, to 100.1001.
        assertEquals(100.1001, plot.getXMaximum(), 1e-12);
        plot.setYExtrema(5., 5.);
        assertEquals(4., plot.getYMinimum(), 0.);
        assertEquals(6., plot.getYMaximum(), 0.);
        try {
            plot.setXExtrema(10., 0.);
            fail("maximum below minimum accepted");
        } catch (IllegalArgumentException e) {
            // expected
        }

        // incremental data grow a manual range by the margin, an automatic one to the point
        plot.setXExtrema(0., 10., 2.);
        plot.incrementalRescale(15., 5.);
        // Widening 0 to 10 the same way gives a maximum of 10.01001; the point 15 lies beyond it,
        // and the range grows by the margin 2 alone, to 12.01001, leaving 15 still outside.
        assertEquals(12.01001, plot.getXMaximum(), 1e-12);
        plot.setXExtrema(0., 0., 2.);
        plot.incrementalRescale(10000., 5.);
        assertEquals(10000., plot.getXMaximum(), 0.);
        plot.incrementalRescale(10001., 5.);
        assertEquals(10002., plot.getXMaximum(), 0.);
        plot.incrementalRescale(-1., 5.);
        assertEquals(-2., plot.getXMinimum(), 0.);
    }

    @Test
    public void ticks() {
        // The expected spacings fit rounding a quarter of the span down to 1, 2 or 5 times a power
        // of ten: 2.5 to 2, 1592.75 to 1000, and 0.5 unchanged.
        assertEquals(2., plot.getTickSpace(0., 10., 4.), 0.);
        assertEquals(1000., plot.getTickSpace(0., 6371., 4.), 0.);
        assertEquals(0.5, plot.getTickSpace(-1., 1., 4.), 0.);
        assertEquals(4., plot.getTickStart(3.7, 2.), 0.);
        assertEquals(-2., plot.getTickStart(-3.7, 2.), 0.);
        assertEquals(2., plot.getTickStop(3.7, 2.), 0.);
        assertEquals(-2., plot.getTickStop(-3.7, 2.), 0.);
        // autoscaled increments
        assertEquals(1000., plot.getXIncrement(), 0.);
        assertEquals(2., plot.getYIncrement(), 0.);
    }

    @Test
    public void screenCoordinates() {
        Point p = plot.dataToScreen(3000., 8.);
        Point q = plot.dataToScreen(4000., 9.);
        // Screen y grows downward, so the larger velocity lands higher.
        assertTrue(q.x > p.x && q.y < p.y);
        Point2D.Double back = plot.screenToData(p);
        // Tolerances of one pixel's worth of data absorb rounding to whole pixels.
        assertEquals(3000., back.x, (plot.getXMaximum() - plot.getXMinimum()) / 400.);
        assertEquals(8., back.y, (plot.getYMaximum() - plot.getYMinimum()) / 300.);
        assertEquals("x=3000, y=8", plot.dataToString(new Point2D.Double(3000., 8.)));

        // log scale, switched on a graph that holds its extrema: each decade spans the same pixels
        plot.setYExtrema(1., 1000.);
        plot.setYScale(JGraph2DAJL.LOG_SCALE);
        assertEquals(1., plot.getYIncrement(), 0.);
        int y1 = plot.dataToScreen(1., 1.).y;
        int y10 = plot.dataToScreen(1., 10.).y;
        int y100 = plot.dataToScreen(1., 100.).y;
        assertTrue(y10 < y1);
        // A one-pixel tolerance covers rounding.
        assertEquals(y1 - y10, y10 - y100, 1);
        assertEquals(10., plot.screenToData(new Point(0, y10)).y, 1.);
    }

    @Test
    public void paint() {
        Graphics2D g = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).createGraphics();
        plot.paint(g);
        Point p = plot.dataToScreen(3000., 8.);
        // a partial repaint clips the graph and keeps its scale
        g.setClip(10, 10, 100, 50);
        plot.paint(g);
        assertEquals(p, plot.dataToScreen(3000., 8.));

        // numbered axes without units labels
        plot.setXAxisUnitsLabel(null);
        plot.setYAxisUnitsLabel(null);
        g.setClip(0, 0, 400, 300);
        // Painting again must not throw with both units labels cleared.
        plot.paint(g);
        g.dispose();
    }

}
