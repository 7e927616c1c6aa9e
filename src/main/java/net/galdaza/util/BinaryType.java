package net.galdaza.util;

/**
 * Byte orders that a binary seismogram file can have.
 */
public class BinaryType {

    public static final String BIG_ENDIAN = "Big-endian";

    public static final String LITTLE_ENDIAN = "Little-endian";

    /** the byte orders, in the order they are offered */
    public static final String[] binaryTypes = {BIG_ENDIAN, LITTLE_ENDIAN};

}
