package sbgc.ui.chart;

/**
 * One segment of a trace, between two consecutive samples: times in ms, values already scaled
 */
public class TraceDataPoint {
	public final long t0, t1;
	public final float val0, val1;

	public TraceDataPoint(long t0, float val0, long t1, float val1) {
		this.t0 = t0;
		this.val0 = val0;
		this.t1 = t1;
		this.val1 = val1;
	}
}
