/*
 * Stateless helpers that turn float series into indicator series of the same length. Each output
 * element uses only the current input entry and earlier ones.
 */
package com.velverio.iqdii.module.markets.view.kline;

public class KLineIndex {

	public static float[] calculateSMA(float[] data, int n) {
		float rv[] = new float[data.length];

		for (int i = 0; i < data.length; i++) {
			// Early entries average only what exists, e.g. i = 1 with n = 5 averages two values.
			int count = Math.min(i + 1, n);
			float total = 0f;
			for (int j = 0; j < count; j++) {
				total += data[i - j];
			}
			rv[i] = total / count;
		}
		return rv;
	}

	public static float[] calculateEMA(float data[], int n) {
		float rv[] = new float[data.length];
		// alpha = 2 / (n + 1), about 0.154 for n 12; the series is seeded with its first data
		// value.
		float alpha = (float) 2 / (float) (n + 1);
		if (data.length > 0) {
			rv[0] = data[0];
			for (int i = 1; i < rv.length; i++) {
				rv[i] = rv[i - 1] * (1 - alpha) + data[i] * alpha;
			}
		}
		return rv;
	}

	public static float[] calculateRSV(float high[], float low[], float close[], int count, int m1) {
		float rv[] = new float[count];

		if (count > 0) {
			for (int i = 0; i < count; i++) {
				int num = 0;
				float hmax = high[i];
				float lmin = low[i];
				// Scans back over at most m1 bars ending at i, stopping at the start of the array.
				for (int j = i; i - j < m1; j--) {
					if (j >= 0) {
						if (high[j] > hmax) {
							hmax = high[j];
						}
						if (low[j] < lmin) {
							lmin = low[j];
						}
						num++;
					} else
						break;
				}
				// A flat window yields 0; otherwise, e.g., high 20, low 10 and close 15 give 50.
				if (hmax == lmin) {
					rv[i] = 0;
				} else {
					rv[i] = 100 * (close[i] - lmin) / (hmax - lmin);
				}
			}
		}
		return rv;
	}

	public static float[] calculateRSI(float[] close, int count, int m1) {
		float rv[] = new float[count];
		int num_r = 0;
		int num_v = 0;
		float value_r = 0;
		float value_v = 0;

		if (count > 0) {
			for (int i = 0; i < count; i++) {
				num_r = num_v = 0;
				value_r = value_v = 0f;
				for (int j = i; i - j < m1; j--) {
					if (j >= 0) {
						// Zero entries count toward neither gains nor losses.
						if (close[j] > 0) {
							value_r += close[j];
							num_r++;
						} else if (close[j] < 0) {
							value_v -= close[j];
							num_v++;
						}
					} else
						break;
				}
				// No gains gives 0, even when there are no losses; gains with no losses give 100.
				// Otherwise averages are taken per counted entry, e.g. gains 2 and 4 with one loss
				// of 3 give 100 * 3 / (3 + 3) = 50.
				if (num_r == 0) {
					rv[i] = 0;
				} else if (num_v == 0) {
					rv[i] = 100;
				} else {
					rv[i] = 100 * (value_r / num_r) / (value_r / num_r + value_v / num_v);
				}
			}
		}
		return rv;
	}

}
