/*
 * Checks the sensor calibration maths and its storage. apply removes bias, scales and rotates a
 * vector, and accelerometer and gyro calibrations written into one IMUCalib, packed, parsed and
 * loaded back come out within the rounding of its integer fields.
 */
package sbgc.imu_calib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sbgc.object.IMUCalib;

public class SensorCalibTest {

	/**
	 * Fills every array field so pack() has data for each; acc_scale 1000 is unit scale, as 1.012
	 * stored as 1012 below shows.
	 */
	static IMUCalib emptyIMUCalib() {
		IMUCalib c = new IMUCalib();
		c.acc_zero = new int[3]; c.acc_scale = new int[] {1000, 1000, 1000}; c.gyro_zero = new int[3];
		c.mag_limits = new int[6]; c.mag_orth_corr = new int[3]; c.acc_orth_corr = new int[3];
		c.acc_gyro_align_corr = new int[3]; c.gyro_orth_corr = new int[3]; c.gyro_scale = new int[3];
		c.reserved = new byte[65];
		return c;
	}

	@Test
	public void applyScalesRemovesBiasAndRotates() {
		SensorCalib c = new SensorCalib(SensorCalib.SensorType.ACC);
		c.scale = new float[] {2, 1, 0.5f};
		c.bias = new float[] {1, 2, 3};
		float[] v = {3, 4, 5};
		// (3-1)*2 = 4, (4-2)*1 = 2, (5-3)*0.5 = 1, so bias is subtracted before scaling; passing
		// the same array as input and output must work.
		c.apply(v, v); // in place
		assertArrayEquals(new float[] {4, 2, 1}, v, 1e-6f);

		// 90 deg around Z: X -> Y
		c = new SensorCalib(SensorCalib.SensorType.GYRO);
		c.align_corr[2] = (float)(Math.PI / 2);
		float[] out = new float[3];
		c.apply(new float[] {1, 0, 0}, out);
		assertArrayEquals(new float[] {0, 1, 0}, out, 1e-6f);
	}

	@Test
	public void saveLoadRoundTripThroughIMUCalibFile() throws Exception {
		SensorCalib acc = new SensorCalib(SensorCalib.SensorType.ACC);
		acc.scale = new float[] {1.012f, 0.995f, 1.003f};
		acc.bias = new float[] {12, -7, 3};
		acc.orth_corr = new float[] {0.01f, -0.02f, 0.005f};
		acc.align_corr = new float[] {0.003f, -0.004f, 0.02f};
		SensorCalib gyro = new SensorCalib(SensorCalib.SensorType.GYRO);
		gyro.scale = new float[] {1.02f, 0.98f, 1.001f};
		gyro.bias = new float[] {-3.5f, 20.25f, 0.125f};
		gyro.orth_corr = new float[] {-0.01f, 0.003f, 0.02f};
		gyro.align_corr = new float[] {0.01f, 0.01f, 0.01f}; // not stored (see AccGyroAdvancedCalib)

		IMUCalib imu = emptyIMUCalib();
		// Both sensors write into the same IMUCalib, each into its own fields.
		acc.saveIMUCalib(imu);
		gyro.saveIMUCalib(imu);
		IMUCalib read = new IMUCalib();
		// Parsing the packed bytes into a fresh object makes the check go through the byte layout
		// rather than shared fields.
		read.parse(imu.pack());
		assertEquals(1012, read.acc_scale[0]);
		assertEquals(172, read.acc_gyro_align_corr[0]); // 0.003 rad = 0.172 deg
		// -3.5 * 16 = -56.
		assertEquals(-56, read.gyro_zero[0]); // 1/16 units

		SensorCalib acc2 = new SensorCalib(SensorCalib.SensorType.ACC);
		SensorCalib gyro2 = new SensorCalib(SensorCalib.SensorType.GYRO);
		acc2.loadIMUCalib(read);
		gyro2.loadIMUCalib(read);
		assertArrayEquals(acc.scale, acc2.scale, 1e-3f);
		// Tolerances follow the storage steps: accelerometer bias is whole units (0.5), and gyro
		// bias is in steps of 1/16 (1/32).
		assertArrayEquals(acc.bias, acc2.bias, 0.5f);
		assertArrayEquals(acc.orth_corr, acc2.orth_corr, 2e-5f);
		assertArrayEquals(acc.align_corr, acc2.align_corr, 2e-5f);
		assertArrayEquals(gyro.scale, gyro2.scale, 1e-5f);
		assertArrayEquals(gyro.bias, gyro2.bias, 1f / 32);
		assertArrayEquals(gyro.orth_corr, gyro2.orth_corr, 2e-5f);
		// Gyro alignment is not stored, so it loads as zeros.
		assertArrayEquals(new float[3], gyro2.align_corr, 0);
	}
}
