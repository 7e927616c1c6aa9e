/*
 * Starts the viewer by reading SAC files into seismograms and building a frame with two tabs: one
 * gathers all the traces and one holds a spectrogram of the first. A row of buttons and an
 * initially hidden tool bar sit above the tabs. The spectrogram tool manager is given this frame
 * and is refreshed whenever the selected tab changes, and its button fills the tool bar on demand.
 * The LiveSeis button opens a set-up dialog and prints any new descriptor. The active gather is
 * looked up by tab index, so the tab order must match the gathers list.
 */
package net.galdaza.seisgram2k;

import edu.sc.seis.seisFile.sac.SacTimeSeries;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.galdaza.awt.AWTExt;
import net.galdaza.seisgram2k.liveseis.LiveSeisDescriptor;
import net.galdaza.seisgram2k.liveseis.LiveSeisDialog;
import net.galdaza.seisgram2k.toolmanager.SpectrogramToolManager;
import net.galdaza.seisgramutils.SeisGramText;
import net.galdaza.swing.AJLJButton;
import net.galdaza.util.BinaryType;

/**
 * Seismogram viewer main window: the gathers as tabs, a button row and the
 * tool bar of the active tool.
 */
public class SeisGram2KFrame implements ActionListener, KeyListener {

    public static final String TITLE = "SeisGram2K";

    protected JFrame frame;

    protected JTabbedPane gatherTabs;

    /**
     * Kept in the same order as the tabs, because getActiveGather indexes this list with the
     * selected tab index.
     */
    protected ArrayList<GatherPanel> gathers = new ArrayList<GatherPanel>();

    protected JToolBar toolBar;

    protected SpectrogramToolManager spectrogramToolManager;

    protected AJLJButton liveSeisButton;

    /**
      * Constructor: a gather of the seismograms and a spectrogram gather of
      * the first one.
      */
    public SeisGram2KFrame(Seismogram[] seismograms) {
        frame = new JFrame(TITLE);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        gathers.add(new GatherPanel(seismograms));
        // Reads seismograms[0], so the array must hold at least one trace; main guarantees that.
        gathers.add(new GatherPanel(new Seismogram[]{new SpectrogramSeismogram(seismograms[0])}));
        gatherTabs = new JTabbedPane();
        gatherTabs.addTab(SeisGramText.SEISMOGRAMS, gathers.get(0));
        gatherTabs.addTab(SeisGramText.SPECTROGRAM, gathers.get(1));

        spectrogramToolManager = new SpectrogramToolManager(this);
        liveSeisButton = new AJLJButton(this, this, SeisGramText.LIVESEIS + "...");
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        if (spectrogramToolManager.useButton()) {
            buttonPanel.add(spectrogramToolManager.getButton());
        }
        buttonPanel.add(liveSeisButton);

        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        // Hidden until the spectrogram button is pressed.
        toolBar.setVisible(false);

        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(buttonPanel, BorderLayout.NORTH);
        topPanel.add(toolBar, BorderLayout.SOUTH);
        frame.add(topPanel, BorderLayout.NORTH);
        frame.add(gatherTabs, BorderLayout.CENTER);

        gatherTabs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                spectrogramToolManager.setAWTStates();
            }
        });
        // Sets the initial states, since the change listener only runs on later tab changes.
        spectrogramToolManager.setAWTStates();
        frame.pack();
    }

    public JFrame getJFrame() {
        return frame;
    }

    /**
      * School mode, in which tools have no button of their own: off.
      */
    public boolean isSchool() {
        return false;
    }

    /**
      * Get the gather shown, or null.
      */
    public GatherPanel getActiveGather() {
        int index = gatherTabs.getSelectedIndex();
        // JTabbedPane reports -1 when no tab is selected.
        return index < 0 ? null : gathers.get(index);
    }

    /**
      * Repaint the active gather.
      */
    public void paintGather() {
        GatherPanel gather = getActiveGather();
        if (gather != null) {
            gather.repaint();
        }
    }

    /**
      * Spectrogram button: shows its tool bar; LiveSeis button: opens the
      * LiveSeis dialog and prints the descriptor chosen.
      */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource().equals(spectrogramToolManager.getButton())) {
            // Clears the bar first so that repeated presses don't add the tool's components twice;
            // pack then resizes the frame to fit the shown bar.
            toolBar.removeAll();
            spectrogramToolManager.layoutComponents(toolBar);
            toolBar.setVisible(true);
            frame.pack();
        } else if (ae.getSource().equals(liveSeisButton)) {
            // Remembered so that the descriptor read back after the dialog can be compared with it
            // by identity.
            LiveSeisDescriptor lastLiveSeisDesc = LiveSeisDialog.currentLiveSeisDesc;
            LiveSeisDialog liveSeisDialog = new LiveSeisDialog(this, 3, gatherTabs.getSelectedIndex(),
                    Seismogram.channelFormatsRead, Seismogram.channelFormatsRead[0],
                    BinaryType.binaryTypes, BinaryType.binaryTypes[0], LiveSeisDialog.currentLiveSeisDesc);
            // An offset of 0 centres the dialog exactly over the frame, clamped at the screen's
            // top-left corner.
            AWTExt.setLocationToCenter(liveSeisDialog, frame, frame.getLocationOnScreen(), 0.);
            liveSeisDialog.setVisible(true);
            LiveSeisDescriptor liveSeisDesc = liveSeisDialog.getLiveSeisDescriptor();
            // a new descriptor is made only by Open with valid parameters
            if (liveSeisDesc != null && liveSeisDesc != lastLiveSeisDesc) {
                System.out.println(liveSeisDesc);
            }
            liveSeisDialog.dispose();
        }
    }

    /**
     * The frame is registered as the LiveSeis button's key listener, so these methods must exist;
     * keys do nothing.
     */
    public void keyPressed(KeyEvent ke) {}

    public void keyReleased(KeyEvent ke) {}

    public void keyTyped(KeyEvent ke) {}

    /**
      * Read SAC files into seismograms; a file that can't be read is reported
      * on stderr and skipped.
      */
    public static Seismogram[] readSeismograms(String[] fileNames) {
        ArrayList<Seismogram> seismograms = new ArrayList<Seismogram>();
        for (String fileName : fileNames) {
            try {
                SacTimeSeries sac = SacTimeSeries.read(fileName);
                // The negated comparison also rejects a NaN sample interval; throwing here sends
                // the file to the same error report as a read failure.
                if (sac.getY().length == 0 || !(sac.getHeader().getDelta() > 0f)) {
                    throw new IOException("no samples or no sample interval");
                }
                // Only the file's last path component is used as the trace name.
                seismograms.add(new Seismogram(new File(fileName).getName(), sac.getY(),
                        sac.getHeader().getDelta()));
            } catch (Exception e) {
                // Catching per file lets the remaining files still load; the result may be empty.
                System.err.println("ERROR: cannot read SAC file " + fileName + ": " + e);
            }
        }
        return seismograms.toArray(new Seismogram[0]);
    }

    public static void main(String[] args) {
        final Seismogram[] seismograms = readSeismograms(args);
        // When no file can be read, including when no arguments are given, the usage is printed
        // and the program exits with status 1.
        if (seismograms.length == 0) {
            System.err.println("usage: " + SeisGram2KFrame.class.getName() + " file.sac [file.sac ...]");
            System.exit(1);
        }
        // The frame is built and shown on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new SeisGram2KFrame(seismograms).getJFrame().setVisible(true);
            }
        });
    }

}
