package sbgc.utils;

/**
 * Logarithmic scale: maps an index 0..size onto the range min..max.
 * A range that includes zero or negative values can't be logarithmic, it is mapped linearly.
 */
public class LogScale {
	private final float size, min, max;
	private final boolean isLog;
	private final double logRatio;

	public LogScale(float size, float min, float max) {
		this.size = size;
		this.min = min;
		this.max = max;
		this.isLog = min > 0 && max > 0;
		this.logRatio = isLog ? Math.log(max / min) : 0;
	}

	/** index -> value */
	public float from_log(float idx) {
		if (isLog) return (float) (min * Math.exp(logRatio * idx / size));
		return min + (max - min) * idx / size;
	}

	/** value -> index */
	public float to_log(float value) {
		if (isLog) return (float) (Math.log(value / min) / logRatio * size);
		return (value - min) / (max - min) * size;
	}

	/**
	 * Maps val (0..valMax) onto linMin..linMax on a log scale; k shifts the scale so that
	 * linMin may be zero: (lin + k) changes exponentially.
	 */
	public static float param_log_to_linear(int val, int valMax, float linMin, float linMax, float k) {
		double a = linMin + k, b = linMax + k;
		return (float) (a * Math.pow(b / a, (double) val / valMax) - k);
	}

	/** Inverse of param_log_to_linear, rounded and limited to 0..valMax */
	public static int param_linear_to_log(float v, int valMax, float linMin, float linMax, float k) {
		double a = linMin + k, b = linMax + k;
		double x = v + k;
		if (x <= a) return 0;
		int res = (int) Math.round(Math.log(x / a) / Math.log(b / a) * valMax);
		return MathUtils.constrain(res, 0, valMax);
	}

	public static float dB_to_linear(float dB) {
		return (float) Math.pow(10, dB / 20.0);
	}

	public static float linear_to_dB(float v) {
		return (float) (20 * Math.log10(v));
	}
}
