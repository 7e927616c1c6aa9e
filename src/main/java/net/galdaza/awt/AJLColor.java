package net.galdaza.awt;

import java.awt.Color;

/**
 * Colour utilities: colour scales mapping an intensity in [0,1] to a colour.
 */
public class AJLColor {

	/** Colour scales; each maps intensity to its own colour ramp (linear interpolation between stops). */
	public enum ColorScale {
		/** black, dark red, orange, yellow, pale yellow-white. */
		FIRE(Color.BLACK, new Color(128, 0, 0), new Color(255, 128, 0), Color.YELLOW, new Color(255, 255, 208)),
		/** blue, cyan, green, yellow, red. */
		RAINBOW(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED),
		/** black to white. */
		GREYSCALE(Color.BLACK, Color.WHITE),
		/** black, red, yellow, white. */
		HOT(Color.BLACK, Color.RED, Color.YELLOW, Color.WHITE),
		/** cyan to magenta. */
		COOL(Color.CYAN, Color.MAGENTA),
		/** black to green. */
		GREEN(Color.BLACK, Color.GREEN),
		/** hue cycling four times over [0,1]. */
		PSYCHEDELIC(),
		/** black below 0.5, white from 0.5. */
		BINARY();

		private final Color[] stops;

		ColorScale(Color... stops) {
			this.stops = stops;
		}

		/**
		 * getColor.
		 * 
		 * @param intensity value in [0,1]; values outside are clamped
		 * @return colour of this scale for the intensity
		 */
		public Color getColor(double intensity) {
			double x = Double.isNaN(intensity) ? 0.0 : Math.max(0.0, Math.min(1.0, intensity));
			if (this == PSYCHEDELIC) {
				return new Color(Color.HSBtoRGB((float) (4.0 * x), 1.0f, 1.0f));
			}
			if (this == BINARY) {
				return x < 0.5 ? Color.BLACK : Color.WHITE;
			}
			double p = x * (stops.length - 1);
			int i = Math.min((int) p, stops.length - 2);
			double w = p - i;
			Color a = stops[i], b = stops[i + 1];
			return new Color((int) Math.round(a.getRed() + w * (b.getRed() - a.getRed())),
					(int) Math.round(a.getGreen() + w * (b.getGreen() - a.getGreen())),
					(int) Math.round(a.getBlue() + w * (b.getBlue() - a.getBlue())));
		}
	}
}
