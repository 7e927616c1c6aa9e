package net.galdaza.graphics2d;

import JSci.awt.Graph2D;
import JSci.awt.Graph2DModel;
import JSci.awt.GraphDataEvent;
import JSci.awt.GraphDataListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PrintGraphics;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import net.galdaza.util.NumberFormat;

/**
 * JGraph2DAJL is a GUI component for displaying one or more data series
 * in the <b>xy</b> plane.  The graph is updated when its model changes.
 * <p>
 * Data are stored in a <A HREF="Graph2DModel.html"><CODE>Graph2DModel</CODE></A>
 * structure.  Incremental data change events only draw the newest point
 * of the affected series.
 * @see Graph2DModel
 */
public abstract class JGraph2DAJL extends JGraphPanel
        implements GraphDataListener
{

	/**
	 * Linear scale
	 */
	public static final int LINEAR_SCALE = 0;

	/**
	 * Logarithmic scale (base 10)
	 */
	public static final int LOG_SCALE = 1;

	/**
	 * The data model for the graph.
	 * @see Graph2DModel
	 * @serial
	 */
	protected Graph2DModel model;
	/**
	 * Pixel position representing zero on the logical graph.
	 * @see #dataToScreen
	 */
	protected Point origin = new Point();
	/**
	 * Marker for points.
	 */
	protected Graph2D.DataMarker dataMarker = Graph2D.DataMarker.NONE;
	/**
	 * Color for multiple data series, one color per series in turn.
	 * @see setColor
	 * @serial
	 */
	protected Color[] seriesColor = {
			Color.black, Color.blue, Color.green, Color.red, Color.yellow, Color
					.cyan,
			Color.lightGray, Color.magenta, Color.orange,
			Color.pink };
	/**
	 * Flag indicating whether the x axis is numbered.
	 * @serial
	 */
	protected boolean xNumbering = true;
	/**
	 * Flag indicating whether the y axis is numbered.
	 * @serial
	 */
	protected boolean yNumbering = true;
	/**
	 * Flag indicating whether a line has been drawn along the x axis.
	 * @serial
	 */
	protected boolean xAxisLine = true;
	/**
	 * Flag indicating whether a line has been drawn along the y axis.
	 * @serial
	 */
	protected boolean yAxisLine = true;
	/**
	 * Flag indicating whether a grid has been drawn.
	 * @serial
	 */
	protected boolean gridLines = false;
	/**
	 * Color for gridlines.
	 * @serial
	 */
	protected Color gridLineColor = Color.lightGray;
	/**
	 * The scale between real number and logical pixel coordinates in x.
	 */
	protected double xScale;
	/**
	 * The scale between real number and logical pixel coordinates in y.
	 */
	protected double yScale;

	/**
	 * Type of scaling in x axis; either LINEAR_SCALE or LOG_SCALE.
	 * @serial
	 */
	protected int xScaleType;
	/**
	 * Type of scaling in y axis; either LINEAR_SCALE or LOG_SCALE.
	 * @serial
	 */
	protected int yScaleType;

	/**
	 * The width of the graph in pixels.
	 * @serial
	 */
	protected int scaledWidth;
	/**
	 * The height of the graph in pixels.
	 * @serial
	 */
	protected int scaledHeight;

	/**
	 * Actual minimum x value for the current model.
	 * @serial
	 */
	protected double minX;

	/**
	 * Actual minimum y value for the current model.
	 * @serial
	 */
	protected double minY;

	/**
	 * Actual maximum x value for the current model.
	 * @serial
	 */
	protected double maxX;

	/**
	 * Actual maximum y value for the current model.
	 * @serial
	 */
	protected double maxY;

	/**
	 * Scaled minimum x value for the current model.
	 * @serial
	 */
	protected double scaledMinX;

	/**
	 * Scaled minimum y value for the current model.
	 * @serial
	 */
	protected double scaledMinY;

	/**
	 * Scaled maximum x value for the current model.
	 * @serial
	 */
	protected double scaledMaxX;

	/**
	 * Scaled maximum y value for the current model.
	 * @serial
	 */
	protected double scaledMaxY;

	/**
	 * Tolerance for rounding to (displayed) zero in x.
	 * @serial
	 */
	protected double xScaleTolerance;

	/**
	 * Tolerance for rounding to zero (in display) in y.
	 * @serial
	 */
	protected double yScaleTolerance;
	/**
	 * Limits of the graph specified by extrema will be automatically
	 * recalculated on dataChanged events.
	 * @serial
	 */
	protected boolean autoXExtrema = true;
	/**
	 * Limits of the graph specified by extrema will be automatically
	 * recalculated on dataChanged events.
	 * @serial
	 */
	protected boolean autoYExtrema = true;
	/**
	 * Amount by which the x range grows when incremental data fall outside it.
	 */
	protected double xGrowth;
	/**
	 * Amount by which the y range grows when incremental data fall outside it.
	 */
	protected double yGrowth;
	/**
	 * Nominal number of pixels in the x axis between gridlines.
	 * @see setXIncrement
	 */
	protected double xIncPixels = 40.0;
	/**
	 * Nominal number of pixels in the y axis between gridlines.
	 * @see setYIncrement
	 */
	protected double yIncPixels = 40.0;
	/**
	 * Increment between gridlines.
	 * @see setXIncrement
	 * @serial
	 */
	protected double xInc;
	/**
	 * Increment between gridlines.
	 * @see setYIncrement
	 * @serial
	 */
	protected double yInc;
	/**
	 * TRUE if the increment should be automatically calculated
	 * on resize.
	 * @see setXIncrement
	 * @serial
	 */
	protected boolean autoXInc = true;
	/**
	 * TRUE if the increment should be automatically calculated
	 * on resize.
	 * @see setYIncrement
	 * @serial
	 */
	protected boolean autoYInc = true;
	/**
	 * Title for the graph.
	 * @see setTitle
	 */
	protected String title = "Title";

	/**
	 * Label for the xAxis units; e.g. "sec".
	 * @see setXAxisUnitsLabel
	 */
	protected String xAxisUnitsLabel = "X";

	/**
	 * Label for the yAxis units; e.g. "mV".
	 * @see setYAxisUnitsLabel
	 */
	protected String yAxisUnitsLabel = "Y";

	/**
	 * Fudge factor for end of axis line compared to scale ranges.
	 */
	protected int scalePad = 5;

	/**
	 * Distance between scale ranges and end of data region in pixels
	 * at the top and bottom of the graph.
	 * @see setAxisPad
	 */
	protected int axisPad = 50;

	/**
	 * Distance between left data border and left axis in pixels.
	 */
	protected int leftAxisPad;

	/**
	 * Distance between right data border and right axis in pixels.
	 */
	protected int rightAxisPad;

	/**
	 * Constructs a graph for the given model and registers it as a
	 * listener of the model.
	 */
	public JGraph2DAJL(final Graph2DModel model)
	{
		this.model = model;
		this.model.addGraphDataListener(this);
		// The extrema and scales are computed before the component has a size; rescale then falls
		// back to the minimum size.
		dataChanged(new GraphDataEvent(this.model));
	}

	/**
	 * Sets the data model.
	 * A change event is automatically passed to the listeners.
	 */
	public final void setModel(final Graph2DModel model)
	{
		// The listener is moved from the old model to the new one, so events from the old model
		// are no longer received.
		this.model.removeGraphDataListener(this);
		this.model = model;
		this.model.addGraphDataListener(this);
		dataChanged(new GraphDataEvent(this.model));
	}

	/**
	 * Returns the data model.
	 */
	public final Graph2DModel getModel()
	{
		return this.model;
	}

	/**
	 * Respond to data change events.
	 * @see GraphDataListener
	 */
	public void dataChanged(final GraphDataEvent gde)
	{
		if (gde.isIncremental())
		{
			/* draw only the newest point directly on the component graphics */
			final Graphics g = this.getGraphics();
			// getGraphics returns null when the component is not displayable. The point is then
			// neither drawn nor used to grow the extrema.
			if (g == null) { return; }
			final int series = gde.getSeries();
			if (series == -1)
			{
				int i = 0;
				// A series index of -1 means every series gets a new point; the newest point is
				// the last index of each series.
				this.model.firstSeries();
				do
				{
					final int point = this.model.seriesLength() - 1;
					this.incrementalRescale(this.model.getXCoord(point),
							this.model
									.getYCoord(point));
					g.setColor(this.seriesColor[i]);
					this.drawDataPoint(g, point);
					++i;
				}
				while (this.model.nextSeries());
			}
			else
			{
				int i = 0;
				this.model.firstSeries();
				// The model keeps a current-series cursor, so it is stepped from the first series
				// to the requested one. The color index therefore equals the series position.
				while (i < series)
				{
					this.model.nextSeries();
					++i;
				}
				final int point = this.model.seriesLength() - 1;
				this.incrementalRescale(this.model.getXCoord(point),
						this.model.getYCoord(point));
				g.setColor(this.seriesColor[i]);
				this.drawDataPoint(g, point);
			}
			g.dispose();
		}
		else
		{
			// The do/while walks treat the model as always having at least one series, so counting
			// starts at 1.
			int nSeries = 1;
			this.model.firstSeries();
			while (this.model.nextSeries())
			{
				++nSeries;
			}

			/* if more series than color slots */
			if (nSeries > this.seriesColor.length)
			{
				final Color[] tempSeriesColorArray = this.seriesColor;
				this.seriesColor = new Color[nSeries];
				System.arraycopy(tempSeriesColorArray, 0, this.seriesColor, 0,
						tempSeriesColorArray.length);
				/* re-fill colors, starting with first color */
				for (int i = tempSeriesColorArray.length; i < nSeries; i++)
				{
					// Extra series reuse the palette from the start. Example: 12 series with 10
					// colors give series 10 and 11 black and blue.
					this.seriesColor[i] = this.seriesColor[i
							- tempSeriesColorArray.length];
				}
			}

			/* if desired extents for the graph are not set manually, then
			set them here for all of the data in every series */
			if (this.autoXExtrema)
			{
				// Zero extrema request a rescan of all data in every series.
				this.setXExtrema(0.0, 0.0);
			}
			if (this.autoYExtrema)
			{
				this.setYExtrema(0.0, 0.0);
			}

			this.repaint();
		}
	}

	protected void incrementalRescale(final double x, final double y)
	{
		/* incremental data requires us to enforce the growth each
		time we calculate the extrema */

		final double minXTmp;
		if (x < this.minX)
		{
			// With auto extrema the bound moves to the point or by at least the growth margin,
			// whichever is farther. With manual extrema it moves by exactly the margin, so the
			// point can stay outside, and a zero margin leaves the range unchanged. Example: maxX
			// 10, growth 2: x 15 gives 15 (auto) or 12 (manual); x 11 gives 12 either way.
			minXTmp = this.autoXExtrema ? Math.min(x, this.minX
					- this.xGrowth) : this.minX - this.xGrowth;
		}
		else
		{
			minXTmp = this.minX;
		}
		final double maxXTmp;
		if (x > this.maxX)
		{
			maxXTmp = this.autoXExtrema ? Math.max(x, this.maxX
					+ this.xGrowth) : this.maxX + this.xGrowth;
		}
		else
		{
			maxXTmp = this.maxX;
		}
		this.rescaleX(minXTmp, maxXTmp);

		final double minYTmp;
		if (y < this.minY)
		{
			minYTmp = this.autoYExtrema ? Math.min(y, this.minY
					- this.yGrowth) : this.minY - this.yGrowth;
		}
		else
		{
			minYTmp = this.minY;
		}
		final double maxYTmp;
		if (y > this.maxY)
		{
			maxYTmp = this.autoYExtrema ? Math.max(y, this.maxY
					+ this.yGrowth) : this.maxY + this.yGrowth;
		}
		else
		{
			maxYTmp = this.maxY;
		}
		this.rescaleY(minYTmp, maxYTmp);
	}

	/**
	 * Controls the generation of numbers for the x and y axes.
	 */
	public final void setNumbering(final boolean enabled)
	{
		this.setNumbering(enabled, enabled);
	}

	/**
	 * Controls the generation of numbers for the x and y axes.
	 */
	public final void setNumbering(final boolean x, final boolean y)
	{
		this.xNumbering = x;
		this.yNumbering = y;
		this.rescale();
	}

	public final void setAxisPad(final FontMetrics fm)
	{
		int axisLabelHeight = 0;
		if (fm != null)
		{
			// Leaves room for about four text lines. Example: line height 15 gives at least 60 px.
			axisLabelHeight = 4 * fm.getHeight();
		}
		this.axisPad = Math.max(this.axisPad, axisLabelHeight);
	}

	public final void setLeftAxisPad(final FontMetrics fm)
	{
		this.leftAxisPad = this.axisPad;
        int leftAxisPadTmp = 0;
        int labelTxtWidth = 0;
		if (fm != null)
		{
			if (this.yNumbering)
			{
				int yMaxLabelWidth = fm.stringWidth(NumberFormat.doubleString((float) this.maxY));
				int yMinLabelWidth = fm.stringWidth(NumberFormat.doubleString((float) this.minY));
				leftAxisPadTmp = Math.max(yMinLabelWidth, yMaxLabelWidth);
				if (this.scaledMinX < 0.0d)
				{
					final int panelWidth = Math.max(this.getSize().width, this.getMinimumSize().width);
				    // Subtracts the approximate pixel span of the negative x range from the label
				    // allowance, floored at 0. Example: panel 400, axisPad 60, scalePad 6 leaves
				    // 268 px; scaledMinX -1 and scaledMaxX 3 give a fraction of 0.25, so 67 px are
				    // removed. scaledMinX must already be set by rescaleX.
				    leftAxisPadTmp -= (int) ((panelWidth - 2 * (this.axisPad + this.scalePad))
					    * this.scaledMinX / (this.scaledMinX - this.scaledMaxX));
                    leftAxisPadTmp = Math.max(leftAxisPadTmp, 0);
				}
			}
			if (this.yAxisUnitsLabel != null)
			{
				// Room for the units label, which drawYAxisUnitsLabel right-aligns 8 px left of
				// the axis.
				String vertAxisHeaderString = this.yAxisUnitsLabel + "--";
				labelTxtWidth = fm.stringWidth(vertAxisHeaderString);
			}
		}
        this.leftAxisPad = Math.max(this.axisPad, Math.max(leftAxisPadTmp, labelTxtWidth));
	}

	public final void setRightAxisPad(final FontMetrics fm)
	{
		int labelTxtWidth = 0;
		this.rightAxisPad = this.axisPad;
		if (fm != null)
		{
			if (this.xAxisUnitsLabel != null)
			{
				// Room for the units label, which drawXAxisUnitsLabel places one "--" width beyond
				// the x maximum.
				String horizAxisHeaderString = this.xAxisUnitsLabel + "----";
				labelTxtWidth = fm.stringWidth(horizAxisHeaderString);
			}
		}
        this.rightAxisPad = Math.max(this.axisPad, labelTxtWidth);
	}

	public void addNotify()
	{
		super.addNotify();
		// Once the peer exists, a font is available and this rescales with real font metrics.
		this.setNumbering(this.xNumbering, this.yNumbering);
	}

	/**
	 * Determines whether lines are drawn along the axes.
	 */
	public final void setAxisLines(final boolean x, final boolean y)
	{
		this.xAxisLine = x;
		this.yAxisLine = y;
		this.repaint();
	}

	/**
	 * Determines whether gridlines are drawn.
	 */
	public final void setGridLines(final boolean enabled)
	{
		this.gridLines = enabled;
		this.repaint();
	}

	public final void setGridLineColor(final Color color)
	{
		this.gridLineColor = color;
		this.repaint();
	}

	/**
	 * Determines whether linear or log scaling is used on the x axis.
	 */
	public final void setXScale(final int type)
	{
		if (this.xScaleType != type)
		{
			this.xScaleType = type;
			// A full data change recomputes auto extrema in the new scale type. rescaleX skips
			// unchanged bounds, so it is then forced to rescale them in the new type.
			this.dataChanged(new GraphDataEvent(this.model));
			final double min = this.minX;
			this.minX = Double.NaN;
			this.rescaleX(min, this.maxX);
		}
	}

	/**
	 * Determines whether linear or log scaling is used on the y axis.
	 */
	public final void setYScale(final int type)
	{
		if (this.yScaleType != type)
		{
			this.yScaleType = type;
			this.dataChanged(new GraphDataEvent(this.model));
			final double min = this.minY;
			this.minY = Double.NaN;
			this.rescaleY(min, this.maxY);
		}
	}

	/**
	 * Sets the title.
	 */
	public final void setTitle(final String str)
	{
		this.title = str;
	}

	/**
	 * Sets the label for the xAxis units; e.g. "sec".
	 */
	public final void setXAxisUnitsLabel(final String str)
	{
		this.xAxisUnitsLabel = str;
	}

	/**
	 * Sets the label for the yAxis units; e.g. "mV".
	 */
	public final void setYAxisUnitsLabel(final String str)
	{
		this.yAxisUnitsLabel = str;
	}

	/**
	 * Sets the distance between gridlines.
	 * If set to 0 then the spacing will be automatically calculated.
	 */
	public final void setXIncrement(final double value)
	{
		// Zero switches back to automatic spacing. rescale runs only when the mode or value
		// changes.
		if (value < 0) { throw new IllegalArgumentException(
				"Increment should be positive.");
		}
		if (value == 0)
		{
			/* auto-calibrate */
			if (!this.autoXInc)
			{
				this.autoXInc = true;
				this.rescale();
			}
		}
		else
		{
			/* use given value */
			this.autoXInc = false;
			if (value != this.xInc)
			{
				this.xInc = value;
				this.rescale();
			}
		}
	}

	/**
	 * Gets the current gridline increment.
	 */
	public final double getXIncrement()
	{
		return this.xInc;
	}

	/**
	 * Sets the distance between gridlines.
	 * If set to 0 then the spacing will be automatically calculated.
	 */
	public final void setYIncrement(final double value)
	{
		if (value < 0) { throw new IllegalArgumentException(
				"Increment should be positive.");
		}
		if (value == 0)
		{
			/* auto-calibrate */
			if (!this.autoYInc)
			{
				this.autoYInc = true;
				this.rescale();
			}
		}
		else
		{
			/* use given value */
			this.autoYInc = false;
			if (value != this.yInc)
			{
				this.yInc = value;
				this.rescale();
			}
		}
	}

	/**
	 * Gets the current gridline increment.
	 */
	public final double getYIncrement()
	{
		return this.yInc;
	}

	/**
	 * Extrema for x axis.
	 * Passing 0 for both min and max enables autoscaling to the data.
	 * One of the extrema may be specified using min=max, but
	 * it should be done consistently as doing it otherwise may
	 * result in unexpected negative scaling.
	 * When autoscaled it returns the data minimum and maximum.
	 * When set manually it inflates the range by 1/1000 to avoid
	 * boundary alignment problems.
	 */
	public final void setXExtrema(final double min, final double max)
	{
		double minTmp;
		double maxTmp;

		// Both bounds 0 is the autoscale request, so a manual range of exactly [0, 0] cannot be
		// set.
		if (min == 0.0d && max == 0.0d)
		{
			this.autoXExtrema = true;

			minTmp = Double.POSITIVE_INFINITY;
			maxTmp = Double.NEGATIVE_INFINITY;
			this.model.firstSeries();
			do
			{
				for (int i = 0; i < this.model.seriesLength(); i++)
				{
					final double coord = this.model.getXCoord(i);
					if (!Double.isNaN(coord))
					{
						minTmp = Math.min(coord, minTmp);
						maxTmp = Math.max(coord, maxTmp);
					}
				}
			}
			while (this.model.nextSeries());
			// A single distinct value would give a zero range and a division by zero in rescale.
			// It is widened by a decade each side on log scale (5 gives 0.5 to 50) or by 0.5 on
			// linear scale.
			if (minTmp == maxTmp)
			{
				if (this.xScaleType == JGraph2DAJL.LOG_SCALE)
				{
					minTmp /= 10;
					maxTmp *= 10;
				}
				else
				{
					minTmp -= .5;
					maxTmp += .5;
				}
			}
			// No non-NaN coordinate was found in any series, so fixed defaults are used.
			if (minTmp == Double.POSITIVE_INFINITY || maxTmp == Double.NEGATIVE_INFINITY)
			{
				/* no data points */
				if (this.xScaleType == JGraph2DAJL.LOG_SCALE)
				{
					minTmp = 1.0;
					maxTmp = 100.0;
				}
				else
				{
					minTmp = -5.0;
					maxTmp = 5.0;
				}
			}
		}
		else
		{
			if (max < min) { throw new IllegalArgumentException(
					"Maximum should be greater than minimum; max = " + max + " and min = " + min);
			}
			// The difference is never negative here, so this catches max equal to min and widens
			// by 1 each side.
			if (max - min < Double.MIN_VALUE)
			{
				maxTmp = max + 1.0d;
				minTmp = min - 1.0d;
			}
			else
			{
				// Widens the range by about 1/1000 on each side. maxTmp uses the already lowered
				// minTmp, so the top gains slightly more. Example: 0 and 100 become -0.1 and
				// 100.1001.
				minTmp = min - (max - min) / 1000;
				maxTmp = max + (max - minTmp) / 1000;
			}
			this.autoXExtrema = false;
		}
		this.rescaleX(minTmp, maxTmp);
	}

	/**
	 * Set extrema and a growth margin for x axis.
	 * @param margin amount added to the x range when incremental data
	 * fall outside it.
	 * @see setXExtrema
	 */
	public final void setXExtrema(final double min, final double max, final double margin)
	{
		this.setXExtrema(min, max);
		// The margin is used only by incrementalRescale.
		this.xGrowth = margin;
	}

	/**
	 * The minimum range.
	 * May differ from the minimum set by setXExtrema call, if
	 * the extrema of the data where outside those defined in the
	 * set command.
	 */
	public final double getXMinimum()
	{
		return this.minX;
	}

	/**
	 * The maximum range.
	 * May differ from the maximum set by setXExtrema call, if
	 * the extrema of the data where outside those defined in the
	 * set command.
	 */
	public final double getXMaximum()
	{
		return this.maxX;
	}

	protected void rescaleX(final double min, final double max)
	{
		// Unchanged bounds return here, with no relayout or repaint.
		if (min == this.minX && max == this.maxX) { return; }
		this.minX = min;
		this.maxX = max;

		if (this.xScaleType == JGraph2DAJL.LOG_SCALE)
		{
			// Math.log of 0 is -Infinity and of a negative is NaN, so log scaling needs positive
			// extrema.
			this.scaledMinX = Math.log(this.minX) * JGraph2DAJL.INV_LOG_10;
			this.scaledMaxX = Math.log(this.maxX) * JGraph2DAJL.INV_LOG_10;
		}
		else
		{
			this.scaledMinX = this.minX;
			this.scaledMaxX = this.maxX;
		}
		this.setNumbering(this.xNumbering, this.yNumbering);
		// Linear axis labels whose magnitude is under 1/999 of the range print as 0. This hides
		// rounding residue from the repeated x += xInc in drawAxes. Example: a range of -5 to 5
		// gives a tolerance of about 0.01. Log axis labels are powers of ten and never print as 0.
		this.xScaleTolerance = (this.maxX - this.minX) / 999.0;
	}

	/**
	 * Extrema for y axis.
	 * Passing 0 for both min and max enables autoscaling to the data.
	 * One of the extrema may be specified using min=max, but
	 * it should be done consistently as doing it otherwise may
	 * result in unexpected negative scaling.
	 * When autoscaled it returns the data minimum and maximum.
	 * When set manually it inflates the range by 1/1000 to avoid
	 * boundary alignment problems.
	 */
	public final void setYExtrema(final double min, final double max)
	{
		double minTmp;
		double maxTmp;

		if (min == 0.0d && max == 0.0d)
		{
			this.autoYExtrema = true;

			minTmp = Double.POSITIVE_INFINITY;
			maxTmp = Double.NEGATIVE_INFINITY;
			this.model.firstSeries();
			do
			{
				for (int i = 0; i < this.model.seriesLength(); i++)
				{
					final double coord = this.model.getYCoord(i);
					if (!Double.isNaN(coord))
					{
						minTmp = Math.min(coord, minTmp);
						maxTmp = Math.max(coord, maxTmp);
					}
				}
			}
			while (this.model.nextSeries());
			if (minTmp == maxTmp)
			{
				if (this.yScaleType == JGraph2DAJL.LOG_SCALE)
				{
					minTmp /= 10;
					maxTmp *= 10;
				}
				else
				{
					minTmp -= .5;
					maxTmp += .5;
				}
			}
			if (minTmp == Double.POSITIVE_INFINITY || maxTmp == Double.NEGATIVE_INFINITY)
			{
				/* no data points */
				if (this.yScaleType == JGraph2DAJL.LOG_SCALE)
				{
					minTmp = 1.0;
					maxTmp = 100.0;
				}
				else
				{
					minTmp = -5.0;
					maxTmp = 5.0;
				}
			}
		}
		else
		{
			if (max < min) { throw new IllegalArgumentException(
					"Maximum should be greater than minimum; max = " + max + " and min = " + min);
			}
			if (max - min < Double.MIN_VALUE)
			{
				maxTmp = max + 1.0d;
				minTmp = min - 1.0d;
			}
			else
			{
				minTmp = min - (max - min) / 1000;
				maxTmp = max + (max - minTmp) / 1000;
			}
			this.autoYExtrema = false;
		}
		this.rescaleY(minTmp, maxTmp);
	}

	/**
	 * Set extrema and a growth margin for y axis.
	 * @param margin amount added to the y range when incremental data
	 * fall outside it.
	 * @see setYExtrema
	 */
	public final void setYExtrema(final double min, final double max, final double margin)
	{
		this.setYExtrema(min, max);
		this.yGrowth = margin;
	}

	/**
	 * The minimum range.
	 * May differ from the minimum set by setYExtrema call, if
	 * the extrema of the data where outside those defined in the
	 * set command.
	 */
	public final double getYMinimum()
	{
		return this.minY;
	}

	/**
	 * The maximum range.
	 * May differ from the maximum set by setYExtrema call, if
	 * the extrema of the data where outside those defined in the
	 * set command.
	 */
	public final double getYMaximum()
	{
		return this.maxY;
	}

	protected void rescaleY(final double min, final double max)
	{
		if (min == this.minY && max == this.maxY) { return; }
		this.minY = min;
		this.maxY = max;

		if (this.yScaleType == JGraph2DAJL.LOG_SCALE)
		{
			this.scaledMinY = Math.log(this.minY) * JGraph2DAJL.INV_LOG_10;
			this.scaledMaxY = Math.log(this.maxY) * JGraph2DAJL.INV_LOG_10;
		}
		else
		{
			this.scaledMinY = this.minY;
			this.scaledMaxY = this.maxY;
		}
		this.setNumbering(this.xNumbering, this.yNumbering);
		this.yScaleTolerance = (this.maxY - this.minY) / 999.0;
	}

	/**
	 * Returns a rectangle specifying the real limits for the data.
	 */
	public final Rectangle2D.Double getExtrema()
	{
		// In data units, including any 1/1000 widening or growth; not log-scaled.
		return new Rectangle2D.Double(this.minX, this.minY, this.maxX
				- this.minX, this.maxY - this.minY);
	}

	/**
	 * Sets the marker for data points.
	 */
	public final void setMarker(final Graph2D.DataMarker m)
	{
		this.dataMarker = m;
		this.repaint();
	}

	/**
	 * @param i Series index.
	 */
	public final void setColor(final int i, final Color c)
	{
		// The index must be below the current palette length, which is at least 10 and at least
		// the series count at the last full data change.
		this.seriesColor[i] = c;
		this.repaint();
	}

	/**
	 * @param i Series index.
	 */
	public final Color getColor(final int i)
	{
		return this.seriesColor[i];
	}

	/**
	 * Sets the bounds and rescales the graph.
	 */
	public final void setBounds(final int x, final int y, final int width, final int height)
	{
		// Rescales so the scales, pads and ticks follow the new size.
		super.setBounds(x, y, width, height);
		this.rescale();
	}

	/**
	 * @return the preferred size, which is the minimum size.
	 */
	public Dimension getPreferredSize()
	{
		return this.getMinimumSize(); // plot is always only as large as minimum
	}

	/**
	 * Returns the minimum size of the component.
	 */
	public Dimension getMinimumSize()
	{
		return new Dimension(170, 170);
	}

	protected final void rescale()
	{
		final Dimension dim = this.getMinimumSize();
		// Before layout the width and height are 0, so the minimum size is used instead. Without a
		// font the metrics are null and only axisPad sets the pads.
		this.rescale(Math.max(this.getWidth(),
				dim.width), Math.max(this.getHeight(), dim.height),
				this.getFont() == null ? null : this.getFontMetrics(this
						.getFont()));
	}

	protected final void rescale(final int width, final int height, final FontMetrics fm)
	{
        this.scaledWidth = width;
        this.scaledHeight = height;

		// The order matters. axisPad is reset from the width and then only raised by setAxisPad,
		// and the left and right pads are built on that final axisPad. scalePad is taken before
		// the raise. Example: width 400 gives axisPad 20 and scalePad 2; a font line height of 15
		// then raises axisPad to 60.
		this.axisPad = this.scaledWidth / 20;
		this.scalePad = this.axisPad / 10;
		this.setAxisPad(fm);
		this.setLeftAxisPad(fm);
		this.setRightAxisPad(fm);
		/* linear scaling used to determine presentation coordinates */
		this.xScale = (this.scaledWidth - (this.leftAxisPad + this.rightAxisPad))
				/ (this.scaledMaxX - this.scaledMinX);
		this.yScale = (this.scaledHeight - 2 * this.axisPad)
				/ (this.scaledMaxY - this.scaledMinY);

		/* check axis label increment */
		this.xIncPixels = this.scaledWidth / 5.0;
		if (this.autoXInc)
		{
			this.xInc = this.getTickSpace(this.scaledMinX, this.scaledMaxX, 4.0);
		}
		this.yIncPixels = this.scaledHeight / 5.0;
		if (this.autoYInc)
		{
			this.yInc = this.getTickSpace(this.scaledMinY, this.scaledMaxY, 4.0);
		}

		// Origin is the pixel where scaled 0 would fall, even if 0 is off the graph. Example:
		// leftAxisPad 60, scaledMinX -5 and xScale 28 put origin.x at 200. In y the minimum maps
		// to scaledHeight - axisPad, the bottom of the data area.
		this.origin.x = this.leftAxisPad - (int) Math.round(this.scaledMinX
				* this.xScale);
		this.origin.y = this.scaledHeight - this.axisPad + (int) Math.round(this.scaledMinY
				* this.yScale);
		this.repaint();
	}

	/**
	 * Converts from data coordinates to screen coordinates.
	 * A specific point may be outside the displayable range, for example
	 * when drawing data outside the given extrema.
	 */
	public final Point dataToScreen(double x, double y)
	{
		if (this.xScaleType == JGraph2DAJL.LOG_SCALE)
		{
			x = Math.log(x) * JGraph2DAJL.INV_LOG_10;
		}
		if (this.yScaleType == JGraph2DAJL.LOG_SCALE)
		{
			y = Math.log(y) * JGraph2DAJL.INV_LOG_10;
		}
		return this.scaledDataToScreen(x, y);
	}

	/**
	 * @see #dataToScreen
	 **/
	protected final Point scaledDataToScreen(final double x, final double y)
	{
		// Screen y grows downward, so scaled y is subtracted.
		return new Point(this.origin.x + (int) Math.round(this.xScale * x), this.origin.y
				- (int) Math.round(this.yScale * y));
	}

	/**
	 * Converts from screen coordinates to data coordinates.
	 * A specific point may be outside the displayable range, for example
	 * when drawing data outside the given extrema.
	 */
	public final Point2D.Double screenToData(final Point p)
	{
		// The inverse of scaledDataToScreen; pixel rounding makes a round trip accurate only to
		// about half a pixel.
		double x = (p.x - this.origin.x) / this.xScale;
		double y = (this.origin.y - p.y) / this.yScale;
		if (this.xScaleType == JGraph2DAJL.LOG_SCALE)
		{
			x = Math.pow(10.0, x);
		}
		if (this.yScaleType == JGraph2DAJL.LOG_SCALE)
		{
			y = Math.pow(10.0, y);
		}
		return new Point2D.Double(x, y);
	}

	/**
	 * Converts from screen coordinates to scaled data coordinates,
	 * without undoing log scaling.
	 */
	protected final Point2D.Double screenToDataIgnoreLog(final Point p)
	{
		final double x = (p.x - this.origin.x) / this.xScale;
		final double y = (this.origin.y - p.y) / this.yScale;
		return new Point2D.Double(x, y);
	}

	protected final void drawAxes(final Graphics g)
	{
		final int w = this.scaledWidth;
		final int h = this.scaledHeight;

		g.setColor(this.getForeground());
		if (this.gridLines || this.xNumbering)
		{
			/* x labels */
			final double yp = this.scaledMinY;
			// Ticks run from the first multiple of xInc inside the range to the last one inside
			// it.
			final double min = this.getTickStart(this.scaledMinX, this.xInc);
			final double max = this.getTickStop(this.scaledMaxX, this.xInc);
			for (double x = min; x <= max; x += this.xInc)
			{
				final Point p = this.scaledDataToScreen(x, yp);
				if (this.gridLines)
				{
					g.setColor(this.gridLineColor);
					// Grid lines extend scalePad beyond the data area at each end.
					g.drawLine(p.x, this.axisPad - this.scalePad, p.x, h
							- (this.axisPad - this.scalePad));
					g.setColor(this.getForeground());
				}
				if (this.xNumbering)
				{ /* done after gridlines should overwrite. */
					this.drawXLabel(g, x, p);
				}
				// A zero or subnormal increment would never advance x, for example the 0 that
				// getTickSpace returns for a zero range, so the loop draws one tick and stops.
				if (this.xInc < Double.MIN_NORMAL)
				{
					break;
				}
			}
			if (this.xNumbering && this.xAxisUnitsLabel != null)
			{
				/* units */
				this.drawXAxisUnitsLabel(g, this.scaledDataToScreen(this.scaledMaxX, yp));
			}
		}
		if (this.gridLines || this.yNumbering)
		{
			/* y labels */
			final double xp = this.scaledMinX;
			final double min = this.getTickStart(this.scaledMinY, this.yInc);
			final double max = this.getTickStop(this.scaledMaxY, this.yInc);
			for (double y = min; y <= max; y += this.yInc)
			{
				final Point p = this.scaledDataToScreen(xp, y);
				if (this.gridLines)
				{
					g.setColor(this.gridLineColor);
					g.drawLine(this.leftAxisPad - this.scalePad, p.y, w
							- (this.rightAxisPad - this.scalePad), p.y);
					g.setColor(this.getForeground());
				}
				if (this.yNumbering)
				{ /* done after gridlines should overwrite. */
					this.drawYLabel(g, y, p);
				}
				if (this.yInc < Double.MIN_NORMAL)
				{
					break;
				}
			}
			if (this.yNumbering && this.yAxisUnitsLabel != null)
			{
				/* units */
				this.drawYAxisUnitsLabel(g, this.scaledDataToScreen(xp, max));
			}
		}
		if (this.xAxisLine)
		{
			// The x axis line lies at the bottom of the data area, not at y = 0.
			g.drawLine(this.leftAxisPad - this.scalePad, h - this.axisPad, w
					- (this.rightAxisPad - this.scalePad), h - this.axisPad);
		}
		if (this.yAxisLine)
		{
			g.drawLine(this.leftAxisPad, this.axisPad - this.scalePad, this.leftAxisPad, h
					- (this.axisPad - this.scalePad));
		}
	}

	protected void drawXLabel(final Graphics g, final double value, final Point p)
	{
		double xValue = value;
		if (this.xScaleType == JGraph2DAJL.LOG_SCALE)
		{
			xValue = Math.pow(10.0, xValue);
		}
		else if (Math.abs(xValue) < this.xScaleTolerance)
		{
			xValue = 0.0;
		}

		final String xString = NumberFormat.doubleString((float) xValue);
		final FontMetrics fm = g.getFontMetrics();
		final int w = fm.stringWidth(xString);
		final int h = fm.getHeight();
		// A 5 px tick mark downward, with the text centred below it. On log scale the tick value
		// is an exponent, hence the power of ten above.
		g.drawLine(p.x, p.y, p.x, p.y + 5);
		g.drawString(xString, p.x - w / 2, p.y + 5 + h);
	}

	protected void drawXAxisUnitsLabel(final Graphics g, final Point p)
	{
		String xString = this.xAxisUnitsLabel;
		final FontMetrics fm = g.getFontMetrics();
		final int w = fm.stringWidth("--");
		final int h = fm.getHeight();
		g.drawString(xString, p.x + w, p.y + 5 + h);
	}

	protected void drawYLabel(final Graphics g, final double value, final Point p)
	{
		double yValue = value;
		if (this.yScaleType == JGraph2DAJL.LOG_SCALE)
		{
			yValue = Math.pow(10.0, yValue);
		}
		else if (Math.abs(yValue) < this.yScaleTolerance)
		{
			yValue = 0.0;
		}

		final String yString = NumberFormat.doubleString((float) yValue);
		final FontMetrics fm = g.getFontMetrics();
		final int w = fm.stringWidth(yString);
		final int h = fm.getHeight();
		g.drawLine(p.x, p.y, p.x - 5, p.y);
		// Right-aligned 8 px left of the axis; h/3 below the tick roughly centres the text
		// vertically.
		g.drawString(yString, p.x - 8 - w, p.y + h / 3);
	}

	protected void drawTitle(final Graphics g)
	{
		final String titleString = this.title;

        final FontMetrics fm = g.getFontMetrics();

        final int w = fm.stringWidth(titleString);

        final int h = fm.getHeight();

        // The title is centred on the scaled width, with its baseline one line height from the
        // top.
        g.drawString(titleString, this.scaledWidth / 2 - w / 2, h);
	}

	protected void drawYAxisUnitsLabel(final Graphics g, final Point p)
	{
		String yString = this.yAxisUnitsLabel;
		final FontMetrics fm = g.getFontMetrics();
		final int w = fm.stringWidth(yString);
		final int h = fm.getHeight();
		g.drawString(yString, p.x - 8 - w, p.y - h);
	}

	protected void drawData(final Graphics g)
	{
		this.model.firstSeries();
		int i = 0;
		// Colors are indexed by series position, so seriesColor must hold as many entries as there
		// are series, which the last full dataChanged ensures.
		g.setColor(this.seriesColor[i]);
		for (int j = 0; j < this.model.seriesLength(); j++)
		{
			this.drawDataPoint(g, j);
		}
		++i;
		while (this.model.nextSeries())
		{
			g.setColor(this.seriesColor[i]);
			for (int j = 0; j < this.model.seriesLength(); j++)
			{
				this.drawDataPoint(g, j);
			}
			++i;
		}
	}

	protected void drawDataPoint(final Graphics g, final int j)
	{
		final double xj = this.model.getXCoord(j);
		final double yj = this.model.getYCoord(j);
		final Point p = this.dataToScreen(xj, yj);
		this.dataMarker.paint(g, p.x, p.y);
	}

	public void paint(final Graphics g)
	{
		// The component's size is the drawing size; a partial repaint only clips it.
		final int w = this.getWidth();
		final int h = this.getHeight();

		/* rescale when printing or when the drawing area has changed size */
		if (g instanceof PrintGraphics || w != this.scaledWidth || h != this.scaledHeight)
		{
			// Printing always rescales so that layout uses the printer's font metrics.
			this.rescale(w, h, g.getFontMetrics());
		}

		// Too small to lay out: returns without clearing, so earlier contents remain.
		if (w < 4 * this.axisPad || h < 4 * this.axisPad)
		{
			return;
		}
		if (w < this.getMinimumSize().width || h < this.getMinimumSize().height)
		{
			return;
		}

		g.setColor(this.getBackground());
		g.fillRect(0, 0, w, h);
		g.setColor(this.getForeground());
		this.drawTitle(g);
		this.drawAxes(g);
		// The clip is set only after the title and axes, so their labels outside the data area are
		// not cut. Data beyond the extrema are clipped.
		g.setClip(this.leftAxisPad, this.axisPad, w
				- (this.leftAxisPad + this.rightAxisPad), h - 2 * this.axisPad);
		this.drawData(g);
	}

	/**
	 * Graph Utils.
	 * To look good, plots show be labeled with integer values.
	 * getTickSpace will calculate and return the tick
	 * spacing between the major labeled point, given the minimum
	 * and maximum data values and the desired number of
	 * major ticks.
	 * @param min  minimum data point value
	 * @param max  maximum data point value
	 * @param major_tick_num  desired number of major tick marks
	 * @return major tick spacing in the same units as the data
	 */
	public double getTickSpace(final double min, final double max, final double major_tick_num)
	{
		double major_tick_space;
		int loop_count = 0;
		final double range = max - min;
		final int MAX_LOOP_COUNT = 1000;

		// Starts from the power of ten just above the range, then divides by 2, 2.5 and 2 in turn,
		// which steps through 5, 2 and 1 times each lower decade until the spacing is no more than
		// range / major_tick_num. Example: range 10 with 4 ticks gives a target of 2.5; 100 goes
		// to 50, 20 and 10, then to 5 and 2, so 2 is returned. A zero range gives log -Infinity,
		// an exponent near Integer.MIN_VALUE and a spacing of 0, which is returned unchanged. Each
		// pass divides by 10, and MAX_LOOP_COUNT caps the number of passes.
		major_tick_space = Math.pow(10.0, 1 + (int) (Math.log(range) * JGraph2DAJL.INV_LOG_10));  // initial width of major ticks

		do
		{
			if (major_tick_space > range / major_tick_num)
			{
				major_tick_space /= 2.0;
			}
			if (major_tick_space > range / major_tick_num)
			{
				major_tick_space /= 2.5;
			}
			if (major_tick_space > range / major_tick_num)
			{
				major_tick_space /= 2.0;
			}
		}
		while ((major_tick_space > range / major_tick_num)
				&& loop_count++ < MAX_LOOP_COUNT);
		return major_tick_space;
	}

	/**
	 * Graph Utils.
	 * To look good, plots show be labeled with integer values.
	 * getTickStart will calculate and return the smallest, even
	 * multiple of ticks within the given range of data values.
	 * @param min  minimum data point value
	 * @param tick_space  distance between the major labeled point
	 * @return first major data point tick for the given range
	 */
	public double getTickStart(final double min, final double tick_space)
	{
		double first_tick;
		// The int cast truncates toward zero, so for a positive min the product can fall below min
		// and is stepped up once. Example: min 3.7 with spacing 2 gives 2, then 4; min -3.7 gives
		// -2, already inside the range.
		first_tick = tick_space * (int) (min / tick_space);
		if (first_tick < min)
		{
			first_tick += tick_space;
		}
		return first_tick;
	}

	/**
	 * Graph Utils.
	 * To look good, plots show be labeled with integer values.
	 * getTickStop will calculate and return the largest, even
	 * multiple of ticks within the given range of data values.
	 * @param max  maximum data point value
	 * @param tick_space  distance between the major labeled points
	 * @return last major data point tick for the given range
	 */
	public double getTickStop(final double max, final double tick_space)
	{
		double last_tick;
		// Mirrors getTickStart. Example: max 3.7 with spacing 2 gives 4, stepped back to 2; max
		// -3.7 gives 0, stepped back to -2.
		last_tick = tick_space * (1 + (int) (max / tick_space));
		if (last_tick > max)
		{
			last_tick -= tick_space;
		}
		return last_tick;
	}

	/**
	 * Multiplying a natural log by this gives the base-10 log.
	 */
	public static final double INV_LOG_10 = 1. / Math.log(10.0);

	/**
	 * Formats a data point as "x=..., y=...".
	 */
	public String dataToString(final Point2D.Double d)
	{
		return "x=" + NumberFormat.doubleString((float) d.x) + ", y=" + NumberFormat.doubleString((float) d.y);
	}

}
