/*
 * Ring buffer of the most recent samples, from which the latest, smallest and largest are read.
 * Every method locks the meter, and each getter returns 0 before the first sample.
 */
package sbgc.utils;

/**
 * Keeps the last 'length' values: current, minimum and maximum of them
 */
public class PeakMeter {
	private final float[] buf;
	private int pos = 0, count = 0;

	public PeakMeter(int length) {
		buf = new float[Math.max(1, length)];
	}

	public synchronized void addData(float val) {
		buf[pos] = val;
		// With length 3 the writes go to slots 0, 1, 2, 0 and so on, overwriting the oldest sample
		// once the buffer is full.
		pos = (pos + 1) % buf.length;
		if (count < buf.length) count++;
	}

	public synchronized float getCur() {
		return count == 0 ? 0 : buf[(pos - 1 + buf.length) % buf.length];
	}

	public synchronized float getMin() {
		if (count == 0) return 0;
		float min = Float.MAX_VALUE;
		// Until the buffer first fills, only slots 0 to count-1 hold samples.
		for (int i = 0; i < count; i++) min = Math.min(min, buf[i]);
		return min;
	}

	public synchronized float getMax() {
		if (count == 0) return 0;
		float max = -Float.MAX_VALUE;
		for (int i = 0; i < count; i++) max = Math.max(max, buf[i]);
		return max;
	}
}
