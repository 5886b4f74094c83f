package sbgc.ui;

import java.math.BigDecimal;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Number editor of a spinner with a SpinnerNumberModel: shows as many decimals as the model's
 * step needs, and puts a typed value onto the nearest step
 */
public class SpinnerNumberEditor extends JSpinner.NumberEditor {

	private final SpinnerNumberModel model;

	private final ChangeListener snapListener = new ChangeListener() {
		@Override
		public void stateChanged(ChangeEvent e) {
			Number value = model.getNumber();
			Number snapped = snapToStep(model, value);
			if (!snapped.equals(value)) {
				model.setValue(snapped);
			}
		}
	};

	public SpinnerNumberEditor(JSpinner spinner) {
		super(spinner, getPattern((SpinnerNumberModel) spinner.getModel()));
		model = (SpinnerNumberModel) spinner.getModel();
		model.addChangeListener(snapListener);
	}

	@Override
	public void dismiss(JSpinner spinner) {
		super.dismiss(spinner);
		model.removeChangeListener(snapListener);
	}

	static String getPattern(SpinnerNumberModel model) {
		int decimals = Math.max(0, new BigDecimal(model.getStepSize().toString()).stripTrailingZeros().scale());
		StringBuilder b = new StringBuilder("0");
		if (decimals > 0) {
			b.append('.');
			for (int i = 0; i < decimals; i++)
				b.append('#');
		}
		return b.toString();
	}

	/** The multiple of the step (counted from the minimum) nearest to value, of the value's type */
	static Number snapToStep(SpinnerNumberModel model, Number value) {
		double step = model.getStepSize().doubleValue();
		double base = model.getMinimum() instanceof Number ? ((Number) model.getMinimum()).doubleValue() : 0;
		double snapped = base + Math.round((value.doubleValue() - base) / step) * step;
		if (model.getMaximum() instanceof Number && snapped > ((Number) model.getMaximum()).doubleValue())
			snapped -= step;
		if (value instanceof Integer)
			return Integer.valueOf((int) Math.round(snapped));
		if (value instanceof Float)
			return Float.valueOf((float) snapped);
		return Double.valueOf(snapped);
	}
}
