/*
 * Runs the random PID optimizer against a synthetic plant response and checks that it lowers the
 * cost without hitting the restriction sentinel and ends within the board's parameter range.
 */
package sbgc.bode_plot;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sbgc.object.AutoPIDCfg2;

public class ControllerOptimizerTest {

	/* Plant: inertia with delay, G(s) = exp(-s*0.002) / (0.01*s^2), as a measured response */
	static BodeResult plant() {
		Complex[] g = new Complex[BodeConfig.RESPONSE_SIZE];
		for (int i = 0; i < g.length; i++) {
			// Floors the frequency at 0.1 Hz so w is never zero and m = 1/(0.01*w^2) stays finite
			// at the lowest index.
			double w = 2 * Math.PI * Math.max(BodeResult.getFreqAtIndex(i), 0.1f);
			double m = 1 / (0.01 * w * w);
			// exp(-jw*0.002)/(0.01*(jw)^2) equals -m*(cos(w*0.002) - j*sin(w*0.002)), which gives
			// these real and imaginary parts.
			g[i] = new Complex(-m * Math.cos(w * 0.002), m * Math.sin(w * 0.002));
		}
		BodeResult b = new BodeResult();
		b.system = 0x44;
		b.axis = 0;
		b.setName("plant");
		b.setResponse(g);
		return b;
	}

	@Test
	public void optimizerImprovesCostOnKnownPlant() throws Exception {
		AutoPIDCfg2 cfg = new AutoPIDCfg2();
		ControllerOptimizer optimizer = new ControllerOptimizer(2, new BodeResult[] {plant()}, cfg, 0);

		ControllerParams p = new ControllerParams(2, 0);
		boolean[] tuned = new boolean[ControllerParams.PARAMS_NUM];
		// Marks params 0 to 5 as tuned, except the gain.
		for (int i = 0; i <= 5; i++) tuned[i] = i != ControllerParams.PARAM_IDX_GAIN;
		p.setTunedParams(tuned);

		float before = optimizer.cost_function(p);
		// optimize_random changes p in place, so the cost is taken again from the same object.
		optimizer.optimize_random(p, null);
		float after = optimizer.cost_function(p);

		assertNotEquals(ControllerOptimizer.ERROR_RESTRICTED, after, 0);
		assertTrue("cost " + before + " -> " + after, after < before);
		// the result fits the board's params range
		float[] pids = p.toParamsRange();
		for (int i = 0; i < 3; i++) assertTrue(pids[i] >= 0 && pids[i] <= 1000);
	}
}
