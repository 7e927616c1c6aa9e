package net.galdaza.swing;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.text.NumberFormatter;

/**
 * One entry of a FormattedTextFieldsEditor: a numeric field, a text field or
 * a combo box.
 */
public class EditorEntry {

    protected static boolean beepOnInvalidEntry = false;

    /** the entry's field */
    protected JComponent component;

    /**
     * setBeepOnInvalidEntry.
     *
     * @param beep true to beep when a numeric entry is given an invalid value
     */
    public static void setBeepOnInvalidEntry(boolean beep) {
        beepOnInvalidEntry = beep;
    }

    /**
     * Numeric entry, valid in [min, max].
     */
    public EditorEntry(Double value, int columns, double min, double max, NumberFormat format) {
        NumberFormatter formatter = new NumberFormatter(format);
        formatter.setValueClass(Double.class);
        formatter.setMinimum(min);
        formatter.setMaximum(max);
        NumberField field = new NumberField(formatter);
        field.setValue(value);
        field.setColumns(columns);
        component = field;
    }

    /**
     * Text entry.
     */
    public EditorEntry(String text, int columns) {
        component = new JTextField(text, columns);
    }

    /**
     * Combo box entry.
     */
    public EditorEntry(String[] items, String selected) {
        JComboBox<String> comboBox = new JComboBox<>(items);
        comboBox.setSelectedItem(selected);
        component = comboBox;
    }

    /**
     * getValue.
     *
     * @return a Number for a numeric entry, the String for text and combo entries
     */
    public Object getValue() {
        if (component instanceof NumberField) {
            return ((NumberField) component).currentValue();
        } else if (component instanceof JTextField) {
            return ((JTextField) component).getText();
        }
        return ((JComboBox) component).getSelectedItem();
    }

    /**
     * Numeric field that keeps its last valid value, beeping if enabled, when
     * its text does not parse or lies outside its range.
     */
    protected static class NumberField extends JFormattedTextField {

        private static final long serialVersionUID = 1L;

        NumberField(NumberFormatter formatter) {
            super(formatter);
        }

        @Override
        public void commitEdit() throws ParseException {
            try {
                super.commitEdit();
            } catch (ParseException e) {
                invalidEdit();
                throw e;
            }
        }

        @Override
        protected void invalidEdit() {
            if (beepOnInvalidEntry) {
                super.invalidEdit();
            }
        }

        Object currentValue() {
            try {
                // commit text that differs from the value shown
                if (!getText().equals(getFormatter().valueToString(getValue()))) {
                    commitEdit();
                }
            } catch (ParseException e) {
                setValue(getValue());
            }
            return getValue();
        }
    }

}
