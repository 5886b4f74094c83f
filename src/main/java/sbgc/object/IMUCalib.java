/*
 * Holds the simple IMU calibration as the raw integers of a 128-byte record and moves it to and
 * from the device. read fetches the record through SerialCommandProcessor, and parse decodes and
 * verifies it. write runs pack and sends the result back under the same file id. The float getters
 * and setters convert each raw field to and from physical units with fixed scales.
 */
package sbgc.object;

import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.upgrade.IProgressListener;
import sbgc.utils.FileUtil;

public class IMUCalib
{
	public static final int FILE_CALIB_TYPE_IMU_SIMPLE        = 0x0001;
	public static final int FILE_CALIB_TYPE_IMU_GYRO_TEMP     = 0x0002;
	public static final int FILE_CALIB_TYPE_IMU_ACC_TEMP      = 0x0003;
	
	public static final int SIMPLE_CALIB_SIZE = 128;
	
	public static final float ORTH_CORR_INT16_FLOAT_SCALE_DEG = 0.001f;
	public static final float GYRO_SCALE_INT_TO_FLOAT = 3.051851e-06F;
	
	public int version;
	public int[] acc_zero, acc_scale, gyro_zero, mag_limits, mag_orth_corr, acc_orth_corr, acc_gyro_align_corr, gyro_orth_corr, gyro_scale;
	public byte[] reserved;
	
	/**
	 * Simple calibration of the main IMU gives 768 + 1 = 769; for the frame IMU it gives 768 + (1
	 * | 128) = 897.
	 */
	public static int getCalibFileId(int type, boolean isFrameIMU)
	{
		// frame IMU calibration files are marked by bit 0x80 of the type
		return 768 + (type | (isFrameIMU ? 128 : 0)); 
	}
	
	public void parse(byte[] data) throws Exception
	{
		SerialCommand cmd = new SerialCommand(0, data);
		// Record: a version byte, thirty words in nine arrays (mag_limits has six), 65 reserved
		// bytes, then a CRC16 over the first 1 + 60 + 65 = 126 bytes, 128 in total.
		version = cmd.readByte();
		acc_zero = cmd.readWord3();
		acc_scale = cmd.readWord3();
		gyro_zero = cmd.readWord3();
		mag_limits = cmd.readWordArr(6);
		mag_orth_corr = cmd.readWord3();
		acc_orth_corr = cmd.readWord3();
		acc_gyro_align_corr = cmd.readWord3();
		gyro_orth_corr = cmd.readWord3();
		gyro_scale = cmd.readWord3();
		reserved = cmd.readBytes(65);
		int crc16 = cmd.readWordUnsigned();
		if ( crc16 != FileUtil.crc16_sbgc32(cmd.data, 0, 126) ) {
			throw new Exception("CRC16 is not valid, data may be corrupted!");
		}
		// This check runs after the CRC check and rejects data longer than 128 bytes.
		if ( cmd.getBytesAvailable() != 0 ) {
			throw new Exception("Wrong format in 'parse()' function!");
		}
		for (int i = 0; i < 3; i++) {
			// A zero accelerometer scale is read as 1000, which getAccScale shows as 1.0.
			if ( acc_scale[i] == 0 )
				acc_scale[i] = 1000;
		}
	}
	
	public byte[] pack() throws Exception
	{
		// pack expects arrays of the lengths parse produces and 65 reserved bytes; a shorter total
		// leaves free bytes, and the check below throws.
		SerialCommand cmd = new SerialCommand(0, SIMPLE_CALIB_SIZE);
		cmd.writeByte(version);
		cmd.writeWordArr(acc_zero);
		cmd.writeWordArr(acc_scale);
		cmd.writeWordArr(gyro_zero);
		cmd.writeWordArr(mag_limits);
		cmd.writeWordArr(mag_orth_corr);
		cmd.writeWordArr(acc_orth_corr);
		cmd.writeWordArr(acc_gyro_align_corr);
		cmd.writeWordArr(gyro_orth_corr);
		cmd.writeWordArr(gyro_scale);
		cmd.write(reserved);
		// The CRC16 is taken over the 126 bytes just written and fills the last two.
		cmd.writeWord(FileUtil.crc16_sbgc32(cmd.data, 0, 126));
		if ( cmd.getBytesFree() != 0 ) {
			throw new Exception("Wrong format in 'pack()' function!");
		}
		return cmd.data;
	}
	
	public static IMUCalib read(IProgressListener ps) throws Exception {
		IMUCalib c = null;
		ps.onProgressStart("Reading IMU calibrations", false);
		
		try {
			int fileId = getCalibFileId(FILE_CALIB_TYPE_IMU_SIMPLE, false);
			
			byte[] data = SerialCommandProcessor.readFile(fileId, ps);
			c = new IMUCalib();
			c.parse(data);
		}
		finally {
			// Runs even when reading or parsing throws, closing the progress display before the
			// exception propagates.
			ps.onProgressFinish(true);
		}
		
		return c;
	}
	
	public void write(IProgressListener ps) throws Exception {
		ps.onProgressStart("Writing IMU calibrations", false);
		try {
			int fileId = getCalibFileId(FILE_CALIB_TYPE_IMU_SIMPLE, false);
			
			byte[] data = pack();
			
			SerialCommandProcessor.writeFile(fileId, data, ps);
		}
		finally {
			ps.onProgressFinish(true);
		}
	}
	
	// accelerometer
	
	public float getAccScale(int i) { return acc_scale[i] / 1000.0f; }
	
	/**
	 * The scale is stored in thousandths: raw 1002 reads as 1.002, and setting 1.002 stores 1002.
	 */
	public void setAccScale(int i, float val) { acc_scale[i] = Math.round(val * 1000.0f); }
	
	public float getAccBias(int i) { return acc_zero[i]; }
	
	public void setAccBias(int i, float val) { acc_zero[i] = Math.round(val); }
	
	public float getAccOrthCorrDeg(int i) { return acc_orth_corr[i] * ORTH_CORR_INT16_FLOAT_SCALE_DEG; }
	
	/**
	 * Orthogonality corrections are in 0.001° units, so raw 1500 means 1.5°.
	 */
	public void setAccOrthCorrDeg(int i, float val) { acc_orth_corr[i] = Math.round(val / ORTH_CORR_INT16_FLOAT_SCALE_DEG); }
	
	public float getAccGyroAlignCorrDeg(int i) { return acc_gyro_align_corr[i] / 1000.0f; }
	
	public void setAccGyroAlignCorrDeg(int i, float val) { acc_gyro_align_corr[i] = Math.round(val * 1000.0f); }
	
	// gyroscope
	
	public float getGyroScale(int i) { return 1.0f + gyro_scale[i] * GYRO_SCALE_INT_TO_FLOAT; }
	
	/**
	 * Stored as the offset from 1.0 in units of GYRO_SCALE_INT_TO_FLOAT, so raw 0 means a scale of
	 * exactly 1.0.
	 */
	public void setGyroScale(int i, float val) { gyro_scale[i] = Math.round((val - 1.0f) / GYRO_SCALE_INT_TO_FLOAT); }
	
	public float getGyroBias(int i) { return gyro_zero[i] / 16.0f; }
	
	/**
	 * Gyro bias is kept in sixteenths: raw 32 reads as 2.0.
	 */
	public void setGyroBias(int i, float val) { gyro_zero[i] = Math.round(val * 16.0f); }
	
	public float getGyroOrthCorrDeg(int i) { return gyro_orth_corr[i] * ORTH_CORR_INT16_FLOAT_SCALE_DEG; }
	
	public void setGyroOrthCorrDeg(int i, float val) { gyro_orth_corr[i] = Math.round(val / ORTH_CORR_INT16_FLOAT_SCALE_DEG); }
	
}
