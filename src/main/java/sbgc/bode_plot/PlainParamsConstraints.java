package sbgc.bode_plot;

/*
 * Range of the PID params as they are stored in the board: 0..pid_range, and the gain {min, max}.
 */
public class PlainParamsConstraints {
	public final int pid_range;
	public final float[] gain;

	public PlainParamsConstraints(int pid_range, float[] gain) {
		this.pid_range = pid_range;
		this.gain = gain;
	}
}
