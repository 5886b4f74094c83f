package sbgc.imu_calib;

/**
 * Receives the result of an advanced calibration (null if the result is saved to IMUCalib only)
 */
public interface IExtRefSensorCalib {
	void onExtRefSensorCalibFinished(SensorCalib c);
}
