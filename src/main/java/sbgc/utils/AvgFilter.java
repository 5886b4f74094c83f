package sbgc.utils;

/**
 * First-order low-pass (exponential averaging) filter
 */
public class AvgFilter {
	private final float coeff;
	private float res;
	private boolean hasData;

	/**
	 * @param n averaging strength: each new sample adds 1/n of its difference; the first sample sets the result
	 */
	public AvgFilter(int n) {
		this.coeff = 1.0f / Math.max(1, n);
		this.hasData = false;
	}

	/**
	 * @param coeff filter coefficient (0..1, 1 = no filtering)
	 * @param initVal initial output
	 */
	public AvgFilter(float coeff, float initVal) {
		this.coeff = coeff;
		this.res = initVal;
		this.hasData = true;
	}

	public void addData(float x) {
		if (!hasData) {
			res = x;
			hasData = true;
		} else {
			res += (x - res) * coeff;
		}
	}

	public float process(float x) {
		addData(x);
		return res;
	}

	public float res() {
		return res;
	}
}
