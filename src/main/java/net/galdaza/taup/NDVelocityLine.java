package net.galdaza.taup;

import java.math.BigDecimal;

/**
 * Velocity node line of a ".nd" model: depth, P velocity, S velocity.
 */
public class NDVelocityLine extends NDLine {

    public double depth;
    public double pvel;
    public double svel;

    /**
     * NDVelocityLine constructor, all values zero.
     */
    public NDVelocityLine() {
        this(0d, 0d, 0d);
    }

    /**
     * NDVelocityLine constructor.
     *
     * @param depth depth in km
     * @param pvel P velocity in km/s
     * @param svel S velocity in km/s
     */
    public NDVelocityLine(double depth, double pvel, double svel) {
        this.type = Type.VELOCITY;
        this.depth = depth;
        this.pvel = pvel;
        this.svel = svel;
    }

    /**
     * plain decimal text, since TauP's reader takes no exponents.
     */
    private static String plain(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    @Override
    public String toString() {
        return plain(depth) + " " + plain(pvel) + " " + plain(svel);
    }

}
