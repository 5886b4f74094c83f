package sbgc.ui.dataview;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * XY series of a LUTViewPanel: y as a function of x, kept sorted by x.
 * Axis 0 is x, axis 1 is y.
 */
public class DataViewSeries {

	/** How the range of an auto-scaled axis follows the data */
	public static enum AutoScaleType {
		/** The range covers every sample (and at least the range that was set) */
		ALL
	}

	private final Color color;
	private final float lineWidth;
	private boolean enabled = true;

	private final float[][] range = { { 0f, 1f }, { 0f, 1f } };
	private final boolean[] autoScale = new boolean[2];
	private final AutoScaleType[] autoScaleType = { AutoScaleType.ALL, AutoScaleType.ALL };
	private final float[] gridStep = { 0f, 0f };

	private final float[][] wrap = new float[2][2];
	private final boolean[] wrapEnabled = new boolean[2];

	/** A new sample replaces the samples closer than this along x (0: none) */
	private float threshold = 0f;

	private final TreeMap<Float, Float> samples = new TreeMap<Float, Float>();
	private float[] last = null;

	public DataViewSeries(Color color, float lineWidth) {
		this.color = color;
		this.lineWidth = lineWidth;
	}

	/** Range shown on the axis, whether it grows to fit the data and the step of its grid */
	public synchronized void set_xy_range(int axis, float min, float max, boolean autoScale, AutoScaleType type, float gridStep) {
		range[axis][0] = min;
		range[axis][1] = max;
		this.autoScale[axis] = autoScale;
		autoScaleType[axis] = type;
		this.gridStep[axis] = gridStep;
	}

	/** Values on the axis are brought into min..max (modulo max - min) when enabled */
	public synchronized void set_wrap(int axis, float min, float max, boolean enabled) {
		wrap[axis][0] = min;
		wrap[axis][1] = max;
		wrapEnabled[axis] = enabled;
	}

	public synchronized void setThreshold(float threshold) {
		this.threshold = threshold;
	}

	public synchronized void clear() {
		samples.clear();
		last = null;
	}

	public synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public synchronized boolean isEnabled() {
		return enabled;
	}

	public Color getColor() {
		return color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public synchronized float getGridStep(int axis) {
		return gridStep[axis];
	}

	static float wrapValue(float v, float min, float max) {
		float span = max - min;
		float r = (v - min) % span;
		if (r < 0) r += span;
		return min + r;
	}

	public synchronized void addSample(float x, float y) {
		float[] v = { x, y };
		for (int axis = 0; axis < 2; axis++) {
			if (wrapEnabled[axis]) v[axis] = wrapValue(v[axis], wrap[axis][0], wrap[axis][1]);
		}
		if (threshold > 0) {
			samples.subMap(v[0] - threshold, false, v[0] + threshold, false).clear();
		}
		samples.put(v[0], v[1]);
		last = v;
	}

	/**
	 * The value equal to x modulo the span of the axis' range that is nearest to the last sample,
	 * kept within min..max
	 */
	public synchronized float unwrap(float x, int axis, float min, float max) {
		float period = range[axis][1] - range[axis][0];
		if (last != null) {
			x += Math.round((last[axis] - x) / period) * period;
		}
		while (x >= max) x -= period;
		while (x < min) x += period;
		return x;
	}

	/** Samples as {x, y} pairs, sorted by x */
	public synchronized ArrayList<float[]> getSamples() {
		ArrayList<float[]> list = new ArrayList<float[]>(samples.size());
		for (Map.Entry<Float, Float> e : samples.entrySet()) {
			list.add(new float[] { e.getKey(), e.getValue() });
		}
		return list;
	}

	/** The range to show on the axis: the range set, grown to cover the samples if auto-scaled */
	public synchronized float[] getRange(int axis) {
		float[] r = { range[axis][0], range[axis][1] };
		if (autoScale[axis] && autoScaleType[axis] == AutoScaleType.ALL) {
			for (Map.Entry<Float, Float> e : samples.entrySet()) {
				float v = axis == 0 ? e.getKey() : e.getValue();
				r[0] = Math.min(r[0], v);
				r[1] = Math.max(r[1], v);
			}
		}
		return r;
	}
}
