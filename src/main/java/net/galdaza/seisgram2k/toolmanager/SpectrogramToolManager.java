/*
 * Builds a toolbar of four combo boxes that read and change the display settings of the first
 * spectrogram seismogram in the frame's active gather. Each time a box is laid out, the seismogram
 * is looked up again and its current colour scale, intensity scaling, frequency axis and method
 * seed both the instance fields and the static defaults. Each listener writes the chosen value
 * back to the seismogram, records it as the new default and asks the frame to repaint the gather.
 * The static defaults are shared by every instance of this manager.
 */
package net.galdaza.seisgram2k.toolmanager;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import net.galdaza.awt.AJLColor;
import net.galdaza.seisgram2k.GatherPanel;
import net.galdaza.seisgram2k.SeisGram2KFrame;
import net.galdaza.seisgram2k.Seismogram;
import net.galdaza.seisgram2k.SpectrogramSeismogram;
import net.galdaza.seisgramutils.SeisGramText;
import net.galdaza.swing.AJLJButton;
import net.galdaza.swing.JToolManager;

/**
 * Spectrogram tool manager class.
 */
public class SpectrogramToolManager extends JToolManager {

	/**
	 * Owning frame, used as the source of the active gather and as the target for repaints; the
	 * constructor needs it before updateLabel runs.
	 */
	protected SeisGram2KFrame seisFrame = null;

	/**
	 * constructor.
	 * 
	 * @param seisFrame
	 */
	public SpectrogramToolManager(SeisGram2KFrame seisFrame) {
		this.seisFrame = seisFrame;
		// Calls updateLabel here because it creates the button that setAWTStates later enables or
		// disables, so that call must come after construction.
		updateLabel();
	}

	/**
	 * updateLabel.
	 * 
	 */
	@Override
	public void updateLabel() {
		label = SeisGramText.SPECTROGRAM;
		button = new AJLJButton(seisFrame, seisFrame, label + "...");
		this.setToolTipText(SeisGramText.OPEN + " " + label + " " + SeisGramText.TOOLBAR);
	}

	/**
	 * true if we want a seperate button for Tool manager dialog; false if we want only one button, with doSelect() and dClear() 2-stage
	 * functionality
	 * 
	 */
	@Override
	public boolean useButton() {
		// School mode drops the separate dialog button.
		return (!seisFrame.isSchool());
	}

	/**
	 * set AWT component states (call if anything changes in calling class that tool manager may need to know about)
	 * 
	 */
	@Override
	public void setAWTStates() {
		// The button is only enabled while the active gather holds a spectrogram seismogram, so
		// the toolbar cannot open with nothing to edit.
		if (findSpectrogramSeismogramInActiveGather() != null) {
			button.setEnabled(true);
		} else {
			button.setEnabled(false);
		}
	}

	/**
	 * find SpectrogramSeismogram in active gather.
	 * 
	 */
	public SpectrogramSeismogram findSpectrogramSeismogramInActiveGather() {

		GatherPanel activeGather = seisFrame.getActiveGather();
		// Returns null unless a gather is active and is flagged as a spectrogram gather; the
		// seismogram scan below never runs for other gathers.
		if (activeGather == null || !activeGather.isSpectrogramGather()) {
			return (null);
		}

		Seismogram[] seismograms = activeGather.getSeismograms();
		if (seismograms == null) {
			return (null);
		}
		// check if found spectrogram
		for (Seismogram seismogram : seismograms) {
			// Only the first seismogram of type SPECTROGRAM is returned, even if the gather holds
			// several.
			if (seismogram.getSeismogramType() == Seismogram.Type.SPECTROGRAM) {
				return ((SpectrogramSeismogram) seismogram);
			}
		}
		return (null);
	}

	/**
	 * Parallel to colorModeNames: the name at index i labels the scale at index i, so both arrays
	 * must keep the same length and order.
	 */
	public static final AJLColor.ColorScale[] colorModes = {AJLColor.ColorScale.FIRE, AJLColor.ColorScale.RAINBOW, AJLColor.ColorScale.GREYSCALE, AJLColor.ColorScale.HOT,
			AJLColor.ColorScale.COOL, AJLColor.ColorScale.GREEN, AJLColor.ColorScale.PSYCHEDELIC, AJLColor.ColorScale.BINARY};

	public static final String[] colorModeNames = {"Fire", "Rainbow", "Greyscale", "Hot", "Cool", "Green", "Psychedelic", "Binary"};

	/**
	 * Static, so a colour picked in one toolbar becomes the starting value for every later
	 * instance.
	 */
	protected static AJLColor.ColorScale colorModeDefault = colorModes[0];

	protected AJLColor.ColorScale colorMode = colorModeDefault;

	protected JComboBox<String> colorModeList = null;

	/**
	 * These three values are indexes into intensityModeNames and are also matched against the
	 * positions of SpectrogramSeismogram.IntensityMode ordinals.
	 */
	public static final int INENSITY_MODE_GLOBAL = 0;

	public static final int INENSITY_MODE_TIME = 1;

	public static final int INENSITY_MODE_FREQ = 2;

	public static final String[] intensityModeNames = {"Scale to global max", "Scale to max at time", "Scale to max at freq"};

	protected static int intensityModeDefault = INENSITY_MODE_GLOBAL;

	protected int intensityMode = intensityModeDefault;

	protected JComboBox<String> intensityModeList = null;

	/**
	 * The two values index displayModeNames and line up with the frequency axis ordinals read in
	 * layoutComponents.
	 */
	public static final int DISPLAY_MODE_FREQ_LIN = 0;

	public static final int DISPLAY_MODE_FREQ_LOG = 1;

	public static final String[] displayModeNames = {"LinFreq", "LogFreq"};

	protected static int displayModeDefault = DISPLAY_MODE_FREQ_LIN;

	protected int displayMode = displayModeDefault;

	protected JComboBox<String> displayModeList = null;

	/**
	 * The three values index displayMethodNames and line up with the method type ordinals read in
	 * layoutComponents.
	 */
	public static final int DISPLAY_METHOD_GAUSSIAN = 0;

	public static final int DISPLAY_METHOD_BUTTERWORTH = 1;

	public static final int DISPLAY_METHOD_AMPLITUDE = 2;

	public static final String[] displayMethodNames = {"Gaussian", "Butterworth", "Amplitude"};

	protected static int displayMethodDefault = DISPLAY_METHOD_GAUSSIAN;

	protected int displayMethod = displayMethodDefault;

	protected JComboBox<String> displayMethodList = null;

	/**
	 * layout components.
	 * 
	 */
	@Override
	public void layoutComponents(JToolBar bar) {

		SpectrogramSeismogram seismogram = findSpectrogramSeismogramInActiveGather();
		// Nothing is added until the seismogram has been painted.
		if (seismogram == null || !seismogram.hasBeenPainted()) {
			return;
		}
		// The ordinals read here are used directly as combo indexes below, which only holds while
		// each enum's order matches its names array; for example, an intensity mode with ordinal 1
		// selects "Scale to max at time".
		colorMode = seismogram.getColorMode();
		colorModeDefault = colorMode;
		intensityMode = seismogram.getIntensityMode().ordinal();
		intensityModeDefault = intensityMode;
		displayMode = seismogram.getFrequencyAxisType().ordinal();
		displayModeDefault = displayMode;
		displayMethod = seismogram.getMethodType().ordinal();
		displayMethodDefault = displayMethod;

		bar.add(new JLabel(label + ":"));
		bar.addSeparator();

		colorModeList = new JComboBox<>(colorModeNames);
		// Finds the scale's position to pick its name, for example RAINBOW at index 1 selects
		// "Rainbow"; if the scale is not in colorModes the loop ends without a match and the box
		// keeps its first entry.
		for (int i = 0; i < colorModes.length; i++) {
			if (colorModes[i].equals(colorMode)) {
				colorModeList.setSelectedItem(colorModeNames[i]);
				break;
			}
		}
		// The listener is attached only after the initial selection is set, so building the box
		// does not trigger a repaint or overwrite the seismogram.
		colorModeList.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				// The seismogram is looked up again rather than captured, so a change made after
				// the active gather switches goes to whatever spectrogram is active then, or is
				// ignored if there is none.
				SpectrogramSeismogram seismogram = findSpectrogramSeismogramInActiveGather();
				if (seismogram != null) {
					// The colour box maps by selected index, while the other three boxes map by
					// selected name through indexFor.
					colorMode = colorModes[colorModeList.getSelectedIndex()];
					seismogram.setColorMode(colorMode);
					colorModeDefault = colorMode;
					seisFrame.paintGather();
				}
			}
		});
		bar.add(new JLabel(" Colors:"));
		bar.add(colorModeList);

		intensityModeList = new JComboBox<>(intensityModeNames);
		intensityModeList.setSelectedIndex(intensityModeDefault);
		intensityModeList.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				SpectrogramSeismogram seismogram = findSpectrogramSeismogramInActiveGather();
				if (seismogram != null) {
					// The index is matched to each constant in turn; a value matching none leaves
					// the seismogram's mode unchanged but is still stored as the default.
					intensityMode = indexFor((String) intensityModeList.getSelectedItem(), intensityModeNames);
					if (intensityMode == INENSITY_MODE_GLOBAL) {
						seismogram.setIntensityMode(SpectrogramSeismogram.IntensityMode.GLOBAL);
					} else if (intensityMode == INENSITY_MODE_TIME) {
						seismogram.setIntensityMode(SpectrogramSeismogram.IntensityMode.TIME);
					} else if (intensityMode == INENSITY_MODE_FREQ) {
						seismogram.setIntensityMode(SpectrogramSeismogram.IntensityMode.FREQ);
					}
					intensityModeDefault = intensityMode;
					seisFrame.paintGather();
				}
			}
		});
		bar.add(new JLabel(" Intensity:"));
		bar.add(intensityModeList);

		displayModeList = new JComboBox<>(displayModeNames);
		displayModeList.setSelectedIndex(displayModeDefault);
		displayModeList.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				SpectrogramSeismogram seismogram = findSpectrogramSeismogramInActiveGather();
				if (seismogram != null) {
					// Index 0 selects a linear frequency axis and 1 a logarithmic one.
					displayMode = indexFor((String) displayModeList.getSelectedItem(), displayModeNames);
					if (displayMode == DISPLAY_MODE_FREQ_LIN) {
						seismogram.setFrequencyAxisType(net.galdaza.freq.Spectrogram.FrequencyAxis.LINFREQ);
					} else if (displayMode == DISPLAY_MODE_FREQ_LOG) {
						seismogram.setFrequencyAxisType(net.galdaza.freq.Spectrogram.FrequencyAxis.LOGFREQ);
					}
					displayModeDefault = displayMode;
					seisFrame.paintGather();
				}
			}
		});
		bar.add(new JLabel(" Mode:"));
		bar.add(displayModeList);

		displayMethodList = new JComboBox<>(displayMethodNames);
		displayMethodList.setSelectedIndex(displayMethodDefault);
		displayMethodList.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				SpectrogramSeismogram seismogram = findSpectrogramSeismogramInActiveGather();
				if (seismogram != null) {
					// Gaussian, Butterworth and amplitude map to indexes 0, 1 and 2, in the same
					// order as displayMethodNames.
					displayMethod = indexFor((String) displayMethodList.getSelectedItem(), displayMethodNames);
					if (displayMethod == DISPLAY_METHOD_GAUSSIAN) {
						seismogram.setMethodType(net.galdaza.freq.Spectrogram.MethodType.GAUSSIAN);
					} else if (displayMethod == DISPLAY_METHOD_BUTTERWORTH) {
						seismogram.setMethodType(net.galdaza.freq.Spectrogram.MethodType.BUTTERWORTH);
					} else if (displayMethod == DISPLAY_METHOD_AMPLITUDE) {
						seismogram.setMethodType(net.galdaza.freq.Spectrogram.MethodType.AMPLITUDE);
					}
					displayMethodDefault = displayMethod;
					seisFrame.paintGather();
				}
			}
		});
		bar.add(new JLabel(" Method:"));
		bar.add(displayMethodList);

		// Revalidates the toolbar so the newly added labels and boxes are laid out.
		bar.validate();

	}

	/**
	 * update components.
	 * 
	 */
	@Override
	public void updateComponents() {
	}

	/**
	 * action performed.
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			// Any exception thrown while repainting is caught and discarded.
			seisFrame.paintGather();
		} catch (Exception e) {
		}
	}

}
