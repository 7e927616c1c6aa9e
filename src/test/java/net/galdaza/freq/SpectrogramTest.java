/*
 * Checks that Spectrogram puts a pure sine in the right frequency band: for each frequency axis
 * and each method, the band with the largest intensity summed over all time columns must be the
 * band the sine was tuned to, and the intensity array must be times by bands.
 */
package net.galdaza.freq;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import net.galdaza.freq.Spectrogram.FrequencyAxis;
import net.galdaza.freq.Spectrogram.MethodType;

/** Spectrogram tests. */
public class SpectrogramTest {

	/** A sine at a band centre gives the largest summed intensity in that band, for every method and axis. */
	@Test
	public void sinePeaksInItsBand() {
		int n = 2048, numTimes = 16, numBands = 30, target = 20;
		double dt = 0.01;
		for (FrequencyAxis axis : FrequencyAxis.values()) {
			// A one-column Gaussian spectrogram of silence serves only to read band 20's frequency
			// on this axis.
			double freq = new Spectrogram(new float[n], dt, 1, numBands, axis, MethodType.GAUSSIAN).getFrequencies()[target];
			float[] samples = new float[n];
			for (int i = 0; i < n; i++) {
				samples[i] = (float) Math.sin(2.0 * Math.PI * freq * i * dt);
			}
			for (MethodType method : MethodType.values()) {
				double[][] intensity = new Spectrogram(samples, dt, numTimes, numBands, axis, method).getIntensity();
				assertEquals(numTimes, intensity.length);
				assertEquals(numBands, intensity[0].length);
				int best = -1;
				double bestSum = -1.0;
				for (int k = 0; k < numBands; k++) {
					double sum = 0.0;
					for (double[] column : intensity) {
						sum += column[k];
					}
					if (sum > bestSum) {
						bestSum = sum;
						best = k;
					}
				}
				assertEquals(axis + " " + method, target, best);
			}
		}
	}
}
