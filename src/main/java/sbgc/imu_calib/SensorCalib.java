package sbgc.imu_calib;

import sbgc.object.IMUCalib;

/**
 * Calibration of a 3-axis sensor:
 * out = Align * Orth * (scale .* (in - bias)),
 * Orth - symmetric correction of the axes non-orthogonality (orth_corr[i] is the angle between the two other axes, rad),
 * Align - rotation by the vector align_corr (rad).
 */
public class SensorCalib implements Cloneable {

	public enum SensorType { ACC, GYRO }

	public final SensorType sensorType;
	public float[] scale = {1, 1, 1};
	public float[] bias = new float[3];
	public float[] orth_corr = new float[3]; // rad
	public float[] align_corr = new float[3]; // rad

	public SensorCalib(SensorType sensorType) {
		this.sensorType = sensorType;
	}

	/**
	 * Applies the calibration to the raw vector in; in and out may be the same array.
	 */
	public void apply(float[] in, float[] out) {
		float x = (in[0] - bias[0]) * scale[0];
		float y = (in[1] - bias[1]) * scale[1];
		float z = (in[2] - bias[2]) * scale[2];

		// non-orthogonality
		float ox = x + orth_corr[2] * y + orth_corr[1] * z;
		float oy = y + orth_corr[2] * x + orth_corr[0] * z;
		float oz = z + orth_corr[1] * x + orth_corr[0] * y;

		// alignment: rotation around align_corr by its module (Rodrigues formula)
		double a = Math.sqrt(align_corr[0] * align_corr[0] + align_corr[1] * align_corr[1] + align_corr[2] * align_corr[2]);
		if (a > 0) {
			double kx = align_corr[0] / a, ky = align_corr[1] / a, kz = align_corr[2] / a;
			double c = Math.cos(a), s = Math.sin(a);
			double dot = (kx * ox + ky * oy + kz * oz) * (1 - c);
			out[0] = (float)(ox * c + (ky * oz - kz * oy) * s + kx * dot);
			out[1] = (float)(oy * c + (kz * ox - kx * oz) * s + ky * dot);
			out[2] = (float)(oz * c + (kx * oy - ky * ox) * s + kz * dot);
		} else {
			out[0] = ox;
			out[1] = oy;
			out[2] = oz;
		}
	}

	/**
	 * Stores the calibration in the integer fields of IMUCalib.
	 * The alignment is kept for the accelerometer only (accelerometer to gyroscope alignment).
	 */
	public void saveIMUCalib(IMUCalib c) {
		synchronized (c) {
			for (int i = 0; i < 3; i++) {
				if (sensorType == SensorType.ACC) {
					c.setAccScale(i, scale[i]);
					c.setAccBias(i, bias[i]);
					c.setAccOrthCorrDeg(i, (float)Math.toDegrees(orth_corr[i]));
					c.setAccGyroAlignCorrDeg(i, (float)Math.toDegrees(align_corr[i]));
				} else {
					c.setGyroScale(i, scale[i]);
					c.setGyroBias(i, bias[i]);
					c.setGyroOrthCorrDeg(i, (float)Math.toDegrees(orth_corr[i]));
				}
			}
		}
	}

	public void loadIMUCalib(IMUCalib c) {
		synchronized (c) {
			for (int i = 0; i < 3; i++) {
				if (sensorType == SensorType.ACC) {
					scale[i] = c.getAccScale(i);
					bias[i] = c.getAccBias(i);
					orth_corr[i] = (float)Math.toRadians(c.getAccOrthCorrDeg(i));
					align_corr[i] = (float)Math.toRadians(c.getAccGyroAlignCorrDeg(i));
				} else {
					scale[i] = c.getGyroScale(i);
					bias[i] = c.getGyroBias(i);
					orth_corr[i] = (float)Math.toRadians(c.getGyroOrthCorrDeg(i));
					align_corr[i] = 0;
				}
			}
		}
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		SensorCalib copy = (SensorCalib)super.clone();
		copy.scale = scale.clone();
		copy.bias = bias.clone();
		copy.orth_corr = orth_corr.clone();
		copy.align_corr = align_corr.clone();
		return copy;
	}

	@Override
	public String toString() {
		return String.format("%s: scale=[%.4f %.4f %.4f] bias=[%.2f %.2f %.2f] orth=[%.3f %.3f %.3f] align=[%.3f %.3f %.3f] deg",
			sensorType, scale[0], scale[1], scale[2], bias[0], bias[1], bias[2],
			Math.toDegrees(orth_corr[0]), Math.toDegrees(orth_corr[1]), Math.toDegrees(orth_corr[2]),
			Math.toDegrees(align_corr[0]), Math.toDegrees(align_corr[1]), Math.toDegrees(align_corr[2]));
	}
}
