package net.galdaza.freq;

import JSci.maths.Complex;
import JSci.maths.FourierMath;

/**
 * Spectrogram: intensity of a trace by time and frequency band, computed by band filtering in the frequency domain.
 * <p>
 * Bands partition [fMin, fNyq], fNyq = 1/(2*dt). LINFREQ: fMin = 0, spacing df = fNyq/numBands, centre_k = (k+0.5)*df, bandwidth df.
 * LOGFREQ: fMin = min(max(1/duration, fNyq/1000), fNyq/2), ratio r = (fNyq/fMin)^(1/numBands), centre_k = fMin*r^(k+0.5), bandwidth
 * centre_k*(sqrt(r)-1/sqrt(r)) (constant relative width).
 */
public class Spectrogram {

	/** Frequency axis spacing. */
	public enum FrequencyAxis {
		LINFREQ, LOGFREQ
	}

	/** Intensity method: envelope after Gaussian band, envelope after Butterworth band-pass, or absolute Gaussian-filtered amplitude. */
	public enum MethodType {
		GAUSSIAN, BUTTERWORTH, AMPLITUDE
	}

	/** Butterworth band-pass order. */
	private static final int BUTTERWORTH_ORDER = 2;

	private final double[][] intensity;
	private final double[] frequencies;

	/**
	 * constructor.
	 * 
	 * @param samples trace samples
	 * @param sampleInterval sample interval in seconds
	 * @param numTimes number of time columns
	 * @param numBands number of frequency bands
	 * @param frequencyAxis band spacing
	 * @param methodType intensity method
	 */
	public Spectrogram(float[] samples, double sampleInterval, int numTimes, int numBands, FrequencyAxis frequencyAxis, MethodType methodType) {
		int n = samples.length;
		double fNyq = 0.5 / sampleInterval;
		frequencies = new double[numBands];
		double[] widths = new double[numBands];
		if (frequencyAxis == FrequencyAxis.LOGFREQ) {
			double fMin = Math.min(Math.max(1.0 / (n * sampleInterval), fNyq / 1000.0), fNyq / 2.0);
			double r = Math.pow(fNyq / fMin, 1.0 / numBands);
			for (int k = 0; k < numBands; k++) {
				frequencies[k] = fMin * Math.pow(r, k + 0.5);
				widths[k] = frequencies[k] * (Math.sqrt(r) - 1.0 / Math.sqrt(r));
			}
		} else {
			for (int k = 0; k < numBands; k++) {
				frequencies[k] = (k + 0.5) * fNyq / numBands;
				widths[k] = fNyq / numBands;
			}
		}
		// remove mean, zero-pad to a power of two >= 2n, transform once
		int nfft = 1;
		while (nfft < 2 * n) {
			nfft *= 2;
		}
		double mean = 0.0;
		for (float s : samples) {
			mean += s;
		}
		mean /= Math.max(n, 1);
		double[] trace = new double[nfft];
		for (int i = 0; i < n; i++) {
			trace[i] = samples[i] - mean;
		}
		Complex[] spectrum = FourierMath.transform(trace);
		double df = 1.0 / (nfft * sampleInterval);
		double[] re = new double[nfft], im = new double[nfft], values = new double[n];
		intensity = new double[numTimes][numBands];
		for (int k = 0; k < numBands; k++) {
			double fc = frequencies[k], bw = widths[k];
			// analytic signal of band-filtered trace: positive frequencies doubled, DC and Nyquist once, negative zeroed
			for (int j = 0; j <= nfft / 2; j++) {
				double f = j * df, h;
				if (methodType == MethodType.BUTTERWORTH) {
					h = f <= 0.0 ? 0.0 : 1.0 / Math.sqrt(1.0 + Math.pow((f * f - fc * fc) / (f * bw), 2 * BUTTERWORTH_ORDER));
				} else {
					double x = (f - fc) / (0.5 * bw);
					h = Math.exp(-0.5 * x * x);
				}
				if (j > 0 && j < nfft / 2) {
					h *= 2.0;
				}
				re[j] = h * spectrum[j].real();
				im[j] = h * spectrum[j].imag();
			}
			Complex[] z = FourierMath.inverseTransform(re, im);
			for (int i = 0; i < n; i++) {
				values[i] = methodType == MethodType.AMPLITUDE ? Math.abs(z[i].real()) : z[i].mod();
			}
			// column t: max over samples t*n/numTimes .. (t+1)*n/numTimes (at least one sample)
			for (int t = 0; t < numTimes && n > 0; t++) {
				int i0 = Math.min((int) ((long) t * n / numTimes), n - 1);
				int i1 = Math.max((int) ((long) (t + 1) * n / numTimes), i0 + 1);
				double v = 0.0;
				for (int i = i0; i < i1; i++) {
					v = Math.max(v, values[i]);
				}
				intensity[t][k] = v;
			}
		}
	}

	/** getIntensity. @return intensity [numTimes][numBands], all values >= 0 */
	public double[][] getIntensity() {
		return intensity;
	}

	/** getFrequencies. @return band-centre frequencies in Hz, increasing */
	public double[] getFrequencies() {
		return frequencies;
	}
}
