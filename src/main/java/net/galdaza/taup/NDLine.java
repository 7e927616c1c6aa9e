package net.galdaza.taup;

import edu.sc.seis.TauP.TauPException;

/**
 * One line of a TauP ".nd" velocity model; toString() is the line as it
 * stands in the file.
 */
public abstract class NDLine implements Cloneable {

    /**
     * Line types, with their labels in the entry type combo.
     */
    public enum Type {

        VELOCITY("Velocity node"), DISCONTINUITY("Discontinuity"), COMMENT("Comment");

        public String text;

        Type(String text) {
            this.text = text;
        }

        /**
         * getTextArray.
         *
         * @return labels of all types
         */
        public static String[] getTextArray() {
            String[] texts = new String[values().length];
            for (Type type : values()) {
                texts[type.ordinal()] = type.text;
            }
            return texts;
        }
    }

    /** line type */
    public Type type;

    /**
     * getTypeFor.
     *
     * @param text type label
     * @return type with that label, or null
     */
    public static Type getTypeFor(String text) {
        for (Type type : Type.values()) {
            if (type.text.equals(text)) {
                return type;
            }
        }
        return null;
    }

    /**
     * createEmpty.
     *
     * @param type line type
     * @return a new line of that type with default content
     */
    public static NDLine createEmpty(Type type) {
        if (type == Type.VELOCITY) {
            return new NDVelocityLine();
        } else if (type == Type.DISCONTINUITY) {
            try {
                return new NDDiscontinuityLine(NDDiscontinuityLine.Boundaries.values()[0].text);
            } catch (TauPException e) {
                throw new IllegalStateException(e);
            }
        }
        return new NDCommentLine("#");
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
