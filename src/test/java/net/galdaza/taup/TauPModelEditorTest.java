/*
 * Tests for the TauP model editor on a depth, P velocity, S velocity model file with named
 * discontinuities. Each test writes a model into a temporary folder and opens the editor on it. A
 * line is chosen by putting the display pane's caret at that line's start offset, then edited
 * through the line editor's formatted fields and buttons on the event thread. The checks cover how
 * each line kind is parsed, character offsets staying contiguous through inserts, moves and
 * deletes, refusal of bad velocities, and saving an .nd file with a .taup file beside it while
 * notifying listeners.
 */
package net.galdaza.taup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TauPModelEditorTest {

    /**
     * Model rows are depth, P and S velocity; the outer core rows have S velocity 0, and moho, cmb
     * and icocb name the boundaries between rows of equal depth.
     */
    static final List<String> MODEL = Arrays.asList("# test model", "0 5.8 3.2", "15 5.8 3.2",
            "15 6.8 3.9", "24.4 6.8 3.9", "moho", "24.4 8.1 4.5", "2891 13.7 7.3", "cmb",
            "2891 8.06 0", "5149.5 10.3 0", "icocb", "5149.5 11 3.5", "6371 11.26 3.67");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    TauPModelEditor editor;

    @After
    public void tearDown() throws Exception {
        onEdt(() -> {
            // Only tests that showed the editor have a dialog to dispose.
            if (editor != null && editor.dialog != null) {
                editor.dialog.dispose();
            }
        });
    }

    static void onEdt(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
    }

    TauPModelEditor openEditor(List<String> lines) throws Exception {
        File file = folder.newFile("model.nd");
        Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        editor = new TauPModelEditor(null, file);
        return editor;
    }

    void select(int index) throws Exception {
        // Placing the caret at a line's start offset is what makes that line the one the line
        // editor shows.
        onEdt(() -> editor.modelDisplayPane.setCaretPosition(editor.modelLineList.get(index).start));
    }

    /** fields of the line editor: depth, P and S velocity for a velocity line */
    List<JFormattedTextField> fields() {
        List<JFormattedTextField> fields = new ArrayList<>();
        for (Component c : editor.tauPModelLineEditor.getComponents()) {
            if (c instanceof JFormattedTextField) {
                fields.add((JFormattedTextField) c);
            }
        }
        return fields;
    }

    void update(int field, String text) throws Exception {
        onEdt(() -> {
            fields().get(field).setText(text);
            // Each update applies the fields and then selects the next line, so a second update
            // edits the following line.
            editor.updateLineButton.doClick();
        });
    }

    @Test
    public void editAndSaveModel() throws Exception {
        openEditor(MODEL);
        List<File> updated = new ArrayList<>();
        editor.addTauPModelEditorListener(f -> updated.add(f));
        onEdt(() -> editor.show());

        // Trace: insert copies "0 5.8 3.2" after itself, the copy gets depth 10, the next line
        // gets S 3.3, the leading comment moves down, "15 6.8 3.9" is deleted.
        select(1);
        onEdt(() -> editor.insertLineAfterButton.doClick());
        update(0, "10");                        // depth of the inserted copy; moves to the next line
        update(2, "3.3");                       // S velocity of "15 5.8 3.2"
        select(0);
        onEdt(() -> editor.moveDownButton.doClick());
        select(4);
        onEdt(() -> editor.deleteLineButton.doClick());
        select(3);
        onEdt(() -> {
            // Up then down returns "15 5.8 3.3" to its place, which holds only because the
            // selection follows the moved line.
            editor.moveUpButton.doClick();
            editor.moveDownButton.doClick();
            editor.saveButton.doClick();
        });

        File saved = editor.getModelFileName();
        List<String> expected = new ArrayList<>(Arrays.asList("0 5.8 3.2", "# test model", "10 5.8 3.2",
                "15 5.8 3.3"));
        expected.addAll(MODEL.subList(4, MODEL.size()));
        // Comment lines are written back unchanged and in their new order.
        assertEquals(expected, Files.readAllLines(saved.toPath()));
        assertTrue(new File(saved.getParentFile(), "model.taup").exists());
        assertEquals(Arrays.asList(saved), updated);
    }

    @Test
    public void readModelParsesEachLineKind() throws Exception {
        List<String> lines = new ArrayList<>(Arrays.asList("// slash comment", "0 5.8 3.2"));
        // The six standard boundary names, then an upper-case name and a line that fits no kind.
        lines.addAll(Arrays.asList(NDDiscontinuityLine.Boundaries.getTextArray()));
        lines.addAll(Arrays.asList("MOHO", "foo bar"));
        openEditor(lines);
        List<String> texts = new ArrayList<>();
        for (TauPModelEditor.ModelLine line : editor.modelLineList) {
            texts.add(line.ndLine.type + ":" + line);
        }
        // Names are read case-insensitively, and an unparseable line is kept as a comment prefixed
        // "# ERROR: ".
        assertEquals(Arrays.asList("COMMENT:// slash comment", "VELOCITY:0 5.8 3.2", "DISCONTINUITY:mantle",
                "DISCONTINUITY:outer-core", "DISCONTINUITY:inner-core", "DISCONTINUITY:moho",
                "DISCONTINUITY:cmb", "DISCONTINUITY:icocb", "DISCONTINUITY:moho",
                "COMMENT:# ERROR: foo bar"), texts);

        // a name that is no file is read from TauP's standard models
        TauPModelEditor prem = new TauPModelEditor(null, new File(folder.getRoot(), "prem"));
        assertEquals("prem.nd", prem.getModelFileName().getName());
        assertEquals("0 5.8 3.2", prem.modelLineList.get(0).toString());
        assertEquals("mantle", prem.modelLineList.get(4).toString());
    }

    void assertContiguous() {
        int start = 0;
        for (TauPModelEditor.ModelLine line : editor.modelLineList) {
            assertEquals(start, line.start);
            // The first line starts at 0 and each line starts where the previous one ends, so any
            // insert, move or delete must shift every later offset.
            assertEquals(line.start + line.text.length(), line.end);
            start = line.end;
        }
    }

    @Test
    public void offsetsFollowListOperations() throws Exception {
        openEditor(MODEL);
        List<TauPModelEditor.ModelLine> lines = editor.modelLineList;
        TauPModelEditor.ModelLine inserted = editor.insertLineBefore(lines.get(3));
        assertSame(inserted, lines.get(3));
        assertContiguous();
        editor.moveLineDown(inserted);
        assertSame(inserted, lines.get(4));
        assertContiguous();
        // Moving the first line up or the last line down are edge cases that must still leave the
        // offsets contiguous.
        editor.moveLineUp(lines.get(0));
        editor.moveLineDown(lines.get(lines.size() - 1));
        assertContiguous();
        TauPModelEditor.ModelLine next = lines.get(5);
        assertSame(next, editor.deleteLine(inserted));      // the next line takes its place
        assertContiguous();
        TauPModelEditor.ModelLine last = lines.get(lines.size() - 1);
        // Deleting the last line returns the line before it, since there is no following line.
        assertSame(lines.get(lines.size() - 2), editor.deleteLine(last));
        assertContiguous();
        // One insert and two deletes leave one line fewer than the model.
        assertEquals(MODEL.size() - 1, lines.size());
    }

    @Test
    public void refusedEntriesKeepTheLine() throws Exception {
        openEditor(MODEL);
        select(2);
        TauPModelEditor.ModelLine line = editor.modelLineList.get(2);
        // 6.0 exceeds the P velocity of 5.8.
        update(2, "6.0");                       // S above P
        assertEquals("15 5.8 3.2", line.toString());
        assertTrue(editor.lastMessage.startsWith("ERROR"));

        onEdt(() -> {
            fields().get(0).setText("abc");     // not a number: the depth stays
            fields().get(1).setText("6");
            fields().get(2).setText("3.2");
            editor.updateLineButton.doClick();
        });
        // The depth stays 15 while the valid P and S values are applied; the new P value is
        // written as 6.
        assertEquals("15 6 3.2", line.toString());

        select(2);
        update(2, "0");                         // a liquid's S velocity
        assertEquals("15 6 0", line.toString());
    }

    @Test
    public void saveUnderTheRecordedNameOrNotAtAll() throws Exception {
        openEditor(MODEL);
        List<File> updated = new ArrayList<>();
        editor.addTauPModelEditorListener(f -> updated.add(f));
        select(1);
        update(2, "3.1");

        // a folder that does not exist: nothing is announced and the edit stays unsaved
        onEdt(() -> editor.saveCurrentModel(new File(folder.getRoot(), "missing/model.nd")));
        assertTrue(editor.lastMessage.startsWith("ERROR"));
        assertTrue(updated.isEmpty());
        // The signature of the last save still differs from the current lines, so the edit counts
        // as unsaved.
        assertNotEquals(editor.lastSavedModelSignature, editor.modelLineList.toString());

        // a name chosen without the extension is saved as the .nd file that the editor records
        File chosen = new File(folder.getRoot(), "other");
        onEdt(() -> editor.saveCurrentModel(chosen));
        File saved = new File(folder.getRoot(), "other.nd");
        assertFalse(chosen.exists());
        assertEquals(saved, editor.getModelFileName());
        assertEquals("0 5.8 3.1", Files.readAllLines(saved.toPath()).get(1));
        assertTrue(new File(folder.getRoot(), "other.taup").exists());
        // The listener hears only of the save that succeeded, with the recorded .nd name.
        assertEquals(Arrays.asList(saved), updated);
    }

}
