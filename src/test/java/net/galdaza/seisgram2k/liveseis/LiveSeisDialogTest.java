/*
 * Tests for the live-seismogram dialog and the descriptor it produces. Each test starts from a
 * frame holding one 64-sample trace and a shown LiveSeisDialog, then drives its text fields and
 * buttons on the Swing event thread and checks the descriptor the dialog hands back. The helpers
 * poll for windows to appear, search component trees and press buttons asynchronously, so a dialog
 * that blocks cannot stall the test thread. Two tests exercise LiveSeisDescriptor alone: parsing
 * its '#'-separated parameter string and its validity rules per type. Tear-down disposes every
 * window so no dialog survives into the next test.
 */
package net.galdaza.seisgram2k.liveseis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import net.galdaza.awt.MessageDialog;
import net.galdaza.seisgram2k.SeisGram2KFrame;
import net.galdaza.seisgram2k.Seismogram;
import net.galdaza.seisgram2k.SeismogramURLDialog;
import net.galdaza.seisgramutils.SeismogramURL;
import net.galdaza.util.BinaryType;

public class LiveSeisDialogTest {

    SeisGram2KFrame frame;

    LiveSeisDialog dialog;

    @Before
    public void setUp() throws Exception {
        // The static descriptor is reset so every test starts from the same shared state, whatever
        // an earlier test left there.
        LiveSeisDialog.currentLiveSeisDesc = null;
        // invokeAndWait makes frame and dialog assigned before the test thread reads them.
        SwingUtilities.invokeAndWait(() -> {
            frame = new SeisGram2KFrame(new Seismogram[]{new Seismogram("trace", new float[64], 0.01)});
            dialog = new LiveSeisDialog(frame, 3, 0, Seismogram.channelFormatsRead, "SAC",
                    BinaryType.binaryTypes, BinaryType.binaryTypes[0], null);
        });
        // setVisible may not return while the dialog is open, so it is posted with invokeLater and
        // the test thread polls until the dialog shows.
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        waitFor(dialog.getClass());
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    /** waits for a window of the given class to show */
    static <T extends Window> T waitFor(Class<T> windowClass) throws Exception {
        // 200 tries of 25 ms each give a window about five seconds to appear before the test
        // fails.
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (windowClass.isInstance(window) && window.isShowing()) {
                    return windowClass.cast(window);
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError(windowClass + " not shown");
    }

    /**
     * Depth-first search that appends matches to found in component order; a matching container is
     * not searched further.
     */
    static <T extends Component> List<T> find(Container container, Class<T> componentClass, List<T> found) {
        for (Component c : container.getComponents()) {
            if (componentClass.isInstance(c)) {
                found.add(componentClass.cast(c));
            } else if (c instanceof Container) {
                find((Container) c, componentClass, found);
            }
        }
        return found;
    }

    /** presses a button, later on the event thread, as its dialog may block */
    void press(java.awt.event.ActionListener listener, Object button) {
        // invokeLater returns at once, so if the listener opens a blocking dialog the caller is
        // still free to waitFor it.
        SwingUtilities.invokeLater(() -> listener.actionPerformed(
                new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "")));
    }

    @Test
    public void openKeepsTheParametersTyped() throws Exception {
        press(dialog, dialog.URLButton);
        SeismogramURLDialog urlDialog = waitFor(SeismogramURLDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            find(urlDialog, TextField.class, new ArrayList<>()).get(0).setText("http://localhost/seg%03d.sac");
            for (Button button : find(urlDialog, Button.class, new ArrayList<>())) {
                if (button.getLabel().equals("OK")) {
                    urlDialog.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
                }
            }
        });
        // The URL field is filled on the event thread after the URL dialog closes, so the test
        // polls for the new text for up to about five seconds.
        for (int i = 0; i < 200 && !dialog.textFieldURL[0].getText().contains("seg"); i++) {
            Thread.sleep(25);
        }
        assertEquals("URL: http://localhost/seg%03d.sac", dialog.textFieldURL[0].getText());

        SwingUtilities.invokeAndWait(() -> {
            dialog.textFieldNumSegments.setText("10");
            dialog.textFieldNumSegmentsDisplay.setText("4");
            dialog.textFieldWaitTime.setText("2.5");
            dialog.textFieldMinPeakToPeakAmplitude.setText("abc");   // no number: the old value stays
            // With valid numbers, pressing Open hides the dialog and leaves a descriptor built
            // from the typed fields.
            dialog.actionPerformed(new ActionEvent(dialog.openButton, ActionEvent.ACTION_PERFORMED, ""));
        });
        assertFalse(dialog.isShowing());
        LiveSeisDescriptor desc = dialog.getLiveSeisDescriptor();
        assertEquals(10, desc.numSegments);
        assertEquals(4, desc.numSegmentsDisplay);
        assertEquals(2.5, desc.waitTime, 0.);
        // -1 is the default minimum amplitude, the same value descriptorString expects when the
        // field is absent.
        assertEquals(-1., desc.minPeakToPeakAmplitude, 0.);
        assertEquals("http://localhost/seg%03d.sac", desc.segmentURLTemplate[0].URLname);
        // Only the first template was set through the URL dialog; the next entry keeps no URL.
        assertNull(desc.segmentURLTemplate[1].URLname);
    }

    @Test
    public void invalidParametersLeaveNoDescriptor() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The template is set directly, skipping the URL dialog, so only the segment counts
            // can make the input invalid.
            dialog.liveSeisDesc.segmentURLTemplate[0].URLname = "http://localhost/seg.sac";
            dialog.textFieldNumSegments.setText("2");
            // Five segments to display out of a loop of two is refused, the rule
            // fieldsAreValidForEachType also checks.
            dialog.textFieldNumSegmentsDisplay.setText("5");
            dialog.textFieldWaitTime.setText("1");
        });
        // Pressed asynchronously because the refusal opens an error MessageDialog that may block
        // the event call.
        press(dialog, dialog.openButton);
        MessageDialog message = waitFor(MessageDialog.class);
        assertTrue(message.getTitle().startsWith("ERROR"));
        SwingUtilities.invokeAndWait(() -> message.dispose());
        assertTrue(dialog.isShowing());
        assertNull(dialog.getLiveSeisDescriptor());
    }

    @Test
    public void descriptorString() {
        SeismogramURL[] urls = {new SeismogramURL()};
        // Fields in order: numSegments, numSegmentsDisplay, waitTime, min and max peak-to-peak
        // amplitude, title.
        LiveSeisDescriptor all = new LiveSeisDescriptor(LiveSeisDescriptor.TYPE_LIVESEIS,
                "10#5#2.5#0.1#100#Station", urls, true);
        assertEquals(10, all.numSegments);
        assertEquals(5, all.numSegmentsDisplay);
        assertEquals(2.5, all.waitTime, 0.);
        assertEquals(0.1, all.minPeakToPeakAmplitude, 0.);
        assertEquals(100., all.maxPeakToPeakAmplitude, 0.);
        assertEquals("Station", all.title);
        assertTrue(all.contiguous);

        // Fields missing from the string take defaults: wait 0, minimum -1, maximum
        // Double.MAX_VALUE, empty title.
        LiveSeisDescriptor fewer = new LiveSeisDescriptor(LiveSeisDescriptor.TYPE_LIVESEIS, "7#3", urls, false);
        assertEquals(7, fewer.numSegments);
        assertEquals(3, fewer.numSegmentsDisplay);
        assertEquals(0., fewer.waitTime, 0.);
        assertEquals(-1., fewer.minPeakToPeakAmplitude, 0.);
        assertEquals(Double.MAX_VALUE, fewer.maxPeakToPeakAmplitude, 0.);
        assertEquals("", fewer.title);
    }

    @Test
    public void fieldsAreValidForEachType() {
        LiveSeisDescriptor desc = new LiveSeisDescriptor(LiveSeisDescriptor.TYPE_LIVESEIS, 1);
        desc.segmentURLTemplate[0].URLname = "http://localhost/seg.sac";
        desc.numSegments = 10;
        desc.numSegmentsDisplay = 5;
        desc.waitTime = 1.;
        assertTrue(desc.fieldsAreValid());

        desc.numSegmentsDisplay = 11;                   // more to display than in the loop
        assertFalse(desc.fieldsAreValid());
        desc.type = LiveSeisDescriptor.TYPE_TITANLIVE;  // no loop for TitanLive
        assertTrue(desc.fieldsAreValid());
        // Even without a loop, TitanLive needs at least one segment to display.
        desc.numSegmentsDisplay = 0;
        assertFalse(desc.fieldsAreValid());

        // Each following check breaks one field and restores the previous one, so exactly one rule
        // fails at a time.
        desc.type = LiveSeisDescriptor.TYPE_LIVESEIS;
        desc.numSegmentsDisplay = 5;
        desc.numSegments = 0;
        assertFalse(desc.fieldsAreValid());
        desc.numSegments = 10;
        desc.waitTime = 0.;
        assertFalse(desc.fieldsAreValid());
        desc.waitTime = 1.;
        desc.segmentURLTemplate[0].URLname = null;
        assertFalse(desc.fieldsAreValid());
    }

}
