package net.galdaza.taup;

import edu.sc.seis.TauP.TauPException;

/**
 * Named discontinuity line of a ".nd" model.
 */
public class NDDiscontinuityLine extends NDLine {

    /**
     * Discontinuity names that TauP's ".nd" reader takes.
     */
    public enum Boundaries {

        MANTLE("mantle"), OUTER_CORE("outer-core"), INNER_CORE("inner-core"),
        MOHO("moho"), CMB("cmb"), ICOCB("icocb");

        public String text;

        Boundaries(String text) {
            this.text = text;
        }

        /**
         * getTextArray.
         *
         * @return all discontinuity names
         */
        public static String[] getTextArray() {
            String[] texts = new String[values().length];
            for (Boundaries boundary : values()) {
                texts[boundary.ordinal()] = boundary.text;
            }
            return texts;
        }
    }

    protected Boundaries boundary;

    /**
     * NDDiscontinuityLine constructor.
     *
     * @param name discontinuity name
     * @throws TauPException if TauP does not take the name
     */
    public NDDiscontinuityLine(String name) throws TauPException {
        this.type = Type.DISCONTINUITY;
        for (Boundaries b : Boundaries.values()) {
            if (b.text.equalsIgnoreCase(name)) {
                boundary = b;
                return;
            }
        }
        throw new TauPException("invalid discontinuity name: " + name);
    }

    @Override
    public String toString() {
        return boundary.text;
    }

}
