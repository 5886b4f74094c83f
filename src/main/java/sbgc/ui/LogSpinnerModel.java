package sbgc.ui;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import sbgc.utils.LogScale;
import sbgc.utils.MathUtils;

/**
 * Spinner model of a raw value 0..rawMax shown on a logarithmic scale min..max.
 * With zeroBased the scale starts at 0 and min is the offset that makes it logarithmic
 * (shown = (min + max/min)^(raw/rawMax) * min - min), the way the board stores P, I, D;
 * otherwise it runs from min to max. The value is a Float; a value set from outside is
 * moved to the nearest raw step.
 */
public class LogSpinnerModel extends SpinnerNumberModel {

	private final int rawMax;
	private final float linMin, linMax, k;
	private int raw = 0;

	public LogSpinnerModel(double min, double max, int rawMax, boolean zeroBased) {
		this.rawMax = rawMax;
		this.linMin = zeroBased ? 0f : (float) min;
		this.linMax = (float) max;
		this.k = zeroBased ? (float) min : 0f;
		setMinimum(rawToValue(0));
		setMaximum(rawToValue(rawMax));
		setStepSize(rawToValue(1) - rawToValue(0));
	}

	/** Sets a LogSpinnerModel and a number editor fitting its finest step on the spinner, keeping its value */
	public static void setModelAndEditor(JSpinner spinner, double min, double max, int rawMax, boolean zeroBased) {
		LogSpinnerModel model = new LogSpinnerModel(min, max, rawMax, zeroBased);
		Object val = spinner.getValue();
		if (val instanceof Number) {
			model.setValue(val);
		}
		spinner.setModel(model);
		spinner.setEditor(new JSpinner.NumberEditor(spinner, model.getPattern()));
	}

	/** Decimal pattern showing the finest step (the first one) with one significant digit */
	String getPattern() {
		int decimals = Math.max(0, (int) Math.ceil(-Math.log10(rawToValue(1) - rawToValue(0))));
		StringBuilder b = new StringBuilder(decimals > 0 ? "0." : "0");
		for (int i = 0; i < decimals; i++)
			b.append('#');
		return b.toString();
	}

	public float rawToValue(int raw) {
		return LogScale.param_log_to_linear(raw, rawMax, linMin, linMax, k);
	}

	public int valueToRaw(float value) {
		return LogScale.param_linear_to_log(value, rawMax, linMin, linMax, k);
	}

	public int getValueInt() {
		return raw;
	}

	public void setValueInt(int raw) {
		raw = MathUtils.constrain(raw, 0, rawMax);
		if (raw != this.raw) {
			this.raw = raw;
			fireStateChanged();
		}
	}

	@Override
	public Object getValue() {
		return Float.valueOf(rawToValue(raw));
	}

	@Override
	public Number getNumber() {
		return (Number) getValue();
	}

	@Override
	public void setValue(Object value) {
		if (!(value instanceof Number)) {
			throw new IllegalArgumentException("illegal value");
		}
		setValueInt(valueToRaw(((Number) value).floatValue()));
	}

	@Override
	public Object getNextValue() {
		return raw < rawMax ? Float.valueOf(rawToValue(raw + 1)) : null;
	}

	@Override
	public Object getPreviousValue() {
		return raw > 0 ? Float.valueOf(rawToValue(raw - 1)) : null;
	}
}
