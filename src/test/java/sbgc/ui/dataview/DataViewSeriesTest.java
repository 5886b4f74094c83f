package sbgc.ui.dataview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

public class DataViewSeriesTest {

	/** Set up as TabbedPanelStabilizationSettings sets up the live cogging curves */
	private static DataViewSeries liveSeries() {
		DataViewSeries s = new DataViewSeries(Color.RED, 1.0f);
		s.set_xy_range(0, -180, 180, true, DataViewSeries.AutoScaleType.ALL, 30);
		s.set_xy_range(1, -1.f, 1.f, true, DataViewSeries.AutoScaleType.ALL, .1f);
		s.set_wrap(0, -720, 720, true);
		s.setThreshold(.1f);
		return s;
	}

	@Test
	public void liveSamplesFollowTheMotorAcrossTurns() {
		DataViewSeries s = liveSeries();
		// the angle goes on past 180 degrees: the reported -170 is unwrapped to 190
		s.addSample(s.unwrap(170f, 0, -720f, 720f), 0.1f);
		s.addSample(s.unwrap(-170f, 0, -720f, 720f), 0.2f);
		assertEquals(2, s.getSamples().size());
		assertArrayEquals(new float[] { 190f, 0.2f }, s.getSamples().get(1), 1e-4f);
		// the x range grows to show both samples, the y range keeps the one set
		assertArrayEquals(new float[] { -180f, 190f }, s.getRange(0), 1e-4f);
		assertArrayEquals(new float[] { -1f, 1f }, s.getRange(1), 1e-4f);

		// a second pass over the same angle replaces the first one
		s.addSample(190.05f, 0.5f);
		assertEquals(2, s.getSamples().size());
		assertEquals(0.5f, s.getSamples().get(1)[1], 0f);

		s.clear();
		assertEquals(0, s.getSamples().size());
	}
}
