package net.galdaza.taup;

import edu.sc.seis.TauP.NoSuchMatPropException;
import edu.sc.seis.TauP.VelocityModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

import JSci.awt.DefaultGraph2DModel;

import net.galdaza.graphics2d.JGraph2DAJL;

/**
 * Plot of the velocities of a TauP velocity model against depth.
 */
public class TauPVelocityPlot extends JGraph2DAJL {

    private static final long serialVersionUID = 1L;

    protected TauPModelEditor editor = null;
    protected int width = 0;
    protected int height = 0;

    /**
     * TauPVelocityPlot constructor.
     *
     * @param editor editor showing the plot
     * @param width plot width in pixels
     * @param height plot height in pixels
     */
    public TauPVelocityPlot(TauPModelEditor editor, int width, int height) {
        super(newModel(new float[0], new float[0]));
        this.editor = editor;
        this.width = width;
        this.height = height;
        setXAxisUnitsLabel("km");
        setYAxisUnitsLabel("km/s");
    }

    /**
     * a model holding one series.
     */
    private static DefaultGraph2DModel newModel(float[] x, float[] y) {
        DefaultGraph2DModel graphModel = new DefaultGraph2DModel();
        graphModel.addSeries(new DefaultGraph2DModel.DataSeries(x, y));
        return graphModel;
    }

    /**
     * plot: one series per material property, velocity against depth at the
     * top and bottom of each layer.
     *
     * @param velocityModel model to plot
     * @param props material properties, such as 'P' and 'S'
     * @param colors series colors, one per property
     * @throws NoSuchMatPropException for an unknown property
     */
    public void plot(VelocityModel velocityModel, char[] props, Color[] colors) throws NoSuchMatPropException {
        DefaultGraph2DModel graphModel = new DefaultGraph2DModel();
        int numLayers = velocityModel.getNumLayers();
        String titleString = velocityModel.getModelName() + ":";
        for (int k = 0; k < props.length; k++) {
            float[] depth = new float[2 * numLayers];
            float[] velocity = new float[2 * numLayers];
            for (int i = 0; i < numLayers; i++) {
                depth[2 * i] = (float) velocityModel.depthAtTop(i);
                velocity[2 * i] = (float) velocityModel.evaluateAtTop(i, props[k]);
                depth[2 * i + 1] = (float) velocityModel.depthAtBottom(i);
                velocity[2 * i + 1] = (float) velocityModel.evaluateAtBottom(i, props[k]);
            }
            graphModel.addSeries(new DefaultGraph2DModel.DataSeries(depth, velocity));
            setColor(k, colors[k]);
            titleString += "  " + props[k] + " velocity";
        }
        setTitle(titleString);
        setModel(graphModel);
    }

    /**
     * draws each series as a line through its points.
     */
    @Override
    protected void drawData(Graphics g) {
        model.firstSeries();
        int i = 0;
        do {
            g.setColor(seriesColor[i++]);
            Point last = null;
            for (int j = 0; j < model.seriesLength(); j++) {
                Point p = dataToScreen(model.getXCoord(j), model.getYCoord(j));
                if (last != null) {
                    g.drawLine(last.x, last.y, p.x, p.y);
                }
                last = p;
            }
        } while (model.nextSeries());
    }

    @Override
    public Dimension getMinimumSize() {
        return new Dimension(width, height);
    }

}
