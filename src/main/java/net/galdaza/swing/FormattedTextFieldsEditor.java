package net.galdaza.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel of labelled entry fields, read back by entry name.
 */
public class FormattedTextFieldsEditor extends JPanel {

    private static final long serialVersionUID = 1L;

    protected JFrame parentFrame = null;
    protected String title = null;
    protected String okText = null;
    protected String cancelText = null;

    /** rows in order: {label} or {label, field} */
    protected ArrayList<JComponent[]> rows = new ArrayList<>();
    protected HashMap<String, EditorEntry> entries = new HashMap<>();

    /**
     * FormattedTextFieldsEditor constructor.
     *
     * @param parentFrame parent frame
     * @param title title
     * @param okText text of the OK option
     * @param cancelText text of the cancel option
     */
    public FormattedTextFieldsEditor(JFrame parentFrame, String title, String okText, String cancelText) {
        this.parentFrame = parentFrame;
        this.title = title;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    /**
     * addLabel: adds a label row.
     */
    public void addLabel(String text) {
        rows.add(new JComponent[]{new JLabel(text)});
    }

    /**
     * addEntry: adds a numeric entry, valid in [min, max].
     */
    public void addEntry(String name, String label, Double value, int columns, double min, double max, NumberFormat format) {
        addEntry(name, label, new EditorEntry(value, columns, min, max, format));
    }

    /**
     * addEntry: adds a text entry.
     */
    public void addEntry(String name, String label, String text, int columns) {
        addEntry(name, label, new EditorEntry(text, columns));
    }

    /**
     * addComboBoxEntry: adds a combo box entry.
     */
    public void addComboBoxEntry(String name, String label, String[] items, String selected) {
        addEntry(name, label, new EditorEntry(items, selected));
    }

    protected void addEntry(String name, String label, EditorEntry entry) {
        entries.put(name, entry);
        rows.add(new JComponent[]{new JLabel(label), entry.component});
    }

    /**
     * layoutPanel: lays out the rows added so far.
     */
    public void layoutPanel() {
        removeAll();
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.gridy = 0;
        for (JComponent[] row : rows) {
            c.gridx = 0;
            c.gridwidth = row.length == 1 ? 2 : 1;
            c.anchor = row.length == 1 ? GridBagConstraints.WEST : GridBagConstraints.EAST;
            add(row[0], c);
            if (row.length > 1) {
                c.gridx = 1;
                c.anchor = GridBagConstraints.WEST;
                add(row[1], c);
            }
            c.gridy++;
        }
        validate();
    }

    /**
     * getValue.
     *
     * @param name entry name
     * @return a Number for a numeric entry, the String for text and combo entries
     */
    public Object getValue(String name) {
        return entries.get(name).getValue();
    }

}
