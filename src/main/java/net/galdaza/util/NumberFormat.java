package net.galdaza.util;

import java.math.BigDecimal;

/**
 * Number to text conversions.
 */
public class NumberFormat {

    /**
     * Returns a short decimal text of a value, without exponent and without
     * float noise: 1000 gives "1000", 0.25 gives "0.25", 0.3f gives "0.3".
     *
     * @param value the value
     * @return the text
     */
    public static String doubleString(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return Float.toString(value);
        }
        // Float.toString gives the shortest text that reads back as the same float
        BigDecimal decimal = new BigDecimal(Float.toString(value)).stripTrailingZeros();
        return decimal.signum() == 0 ? "0" : decimal.toPlainString();
    }

}
