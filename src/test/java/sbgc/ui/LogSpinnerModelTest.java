package sbgc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JSpinner;

import org.junit.Test;

import sbgc.object.BoardProfile;
import sbgc.utils.LogScale;

public class LogSpinnerModelTest {

	@Test
	public void gainReadFromBoardIsWrittenBackUnchanged() {
		// as TabbedPanelStabilizationSettings shows and applies the PID gain
		JSpinner spinner = new JSpinner();
		LogSpinnerModel.setModelAndEditor(spinner, 0.10000000149011612d, 10d, 254, false);
		BoardProfile p = new BoardProfile();
		// Each raw value from 1 to 255 becomes a gain, goes through the spinner and is encoded
		// again; a spinner that rounds to a neighbouring step fails here.
		for (int raw = 1; raw <= 255; raw++) {
			p.setPIDGainLog(0, raw);
			spinner.setValue(p.getPIDGain(0));
			p.setPIDGain(0, ((Number) spinner.getValue()).floatValue());
			assertEquals(raw, p.getPIDGainLog(0));
		}
	}

	@Test
	public void zeroBasedScaleMatchesBoardPIDEncoding() {
		LogSpinnerModel m = new LogSpinnerModel(10d, 1000d, 255, true);
		for (int raw = 0; raw <= 255; raw++) {
			m.setValueInt(raw);
			float shown = ((Number) m.getValue()).floatValue();
			// BoardParams decodes and encodes P, I, D this way
			assertEquals(LogScale.param_log_to_linear(raw, 255, 0, 1000, 10), shown, 1e-3f);
			assertEquals(raw, LogScale.param_linear_to_log(shown, 255, 0, 1000, 10));
			if (raw < 255) {
				m.setValue(m.getNextValue());
				assertEquals(raw + 1, m.getValueInt());
			} else {
				// At raw 255 there is no step above, so getNextValue returns null.
				assertNull(m.getNextValue());
			}
		}
		assertEquals(0f, ((Number) new LogSpinnerModel(10d, 1000d, 255, true).getValue()).floatValue(), 0f);
	}

	@Test
	public void typedValueGoesToNearestStep() {
		LogSpinnerModel m = new LogSpinnerModel(1, 1000, 255, true);
		m.setValue(123.4f);
		int raw = m.getValueInt();
		float below = m.rawToValue(raw - 1), at = m.rawToValue(raw), above = m.rawToValue(raw + 1);
		assertEquals(at, ((Number) m.getValue()).floatValue(), 0f);
		// 123.4 lies strictly between the neighbouring steps, so setValue stored the nearest step
		// rather than the typed float; 5000 is above the 1000 maximum and clamps to raw 255.
		assertTrue(below < 123.4f && 123.4f < above);
		m.setValue(5000f);
		assertEquals(255, m.getValueInt());
	}
}
