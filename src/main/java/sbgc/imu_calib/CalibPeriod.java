package sbgc.imu_calib;

import sbgc.utils.ArrayIterator;

/**
 * A static position (averaged sensors) followed by a motion to the next position
 */
public class CalibPeriod {
	public float[] accAvg = new float[3];
	public float[] gyroBias = new float[3];
	public float[] accAvgNext = null; // accAvg of the next static position
	public ArrayIterator<ExtRefDataSample> gyroSamples = null; // samples of the motion
	public int static_time_ms = 0;
	public int motion_time_ms = 0;
}
