/*
 * Restores IMU calibrations from a backup file: the static entry asks for a file, reads its
 * IMU-calibration backup data and hands the bytes to a new thread. The thread reports progress,
 * writes each calibration record to the main or frame IMU through SerialCommandProcessor, and
 * shows an error or a success message.
 */
package sbgc.service;

import java.io.File;

import sbgc.object.BackupData;
import sbgc.object.IMUCalib;
import sbgc.service.upgrade.IProgressListener;
import sbgc.utils.BGCJFileLoader;
import sbgc.utils.FileUtil;
import sbgc.utils.Log;

import callalin.CallaLinApp;

/**
 * Writes the IMU calibration files saved by BackupIMUCalibThread to the main or frame IMU
 */
public class RestoreIMUCalibThread extends Thread {
	static final Log logger = Log.getLogger(RestoreIMUCalibThread.class.getName());

	final boolean isFrameIMU;
	final IProgressListener pl;
	final byte[] data;

	RestoreIMUCalibThread(boolean isFrameIMU, IProgressListener pl, byte[] data) {
		this.isFrameIMU = isFrameIMU;
		this.pl = pl;
		this.data = data;
	}

	/**
	 * Asks for the backup file, reads it and writes the calibrations in a new thread
	 */
	public static void restoreIMUCalib(boolean isFrameIMU, IProgressListener pl) {
		String path = BGCJFileLoader.getFilePath(BackupIMUCalibThread.getParent(pl), new String[] {"data"},
				CallaLinApp.getResourceMap().getString("file_type.backup.data"),
				"last_used_profiles_directory");
		if (path == null) return;
		try {
			BackupData d = FileUtil.readBackupData(FileUtil.BACKUP_DATA_IMU_CALIB, new File(path));
			if (d != null) {
				new RestoreIMUCalibThread(isFrameIMU, pl, d.data).start();
			}
		} catch (Exception e) {
			CallaLinApp.mainView.showErrorMessage(e.getMessage());
		}
	}

	@Override
	public void run() {
		boolean ok = false;
		pl.onProgressStart("Writing IMU calibrations", true);
		try {
			writeCalibs(isFrameIMU, data, pl);
			ok = true;
		} catch (Exception e) {
			logger.error("IMU calibration restore failed: " + e.getMessage());
			CallaLinApp.mainView.showErrorMessage(e.getMessage());
		} finally {
			// Runs on success and failure, so the progress listener is always closed before any
			// success message appears.
			pl.onProgressFinish(ok);
		}
		if (ok) {
			CallaLinApp.mainView.showInfoMessage("IMU calibrations are restored");
		}
	}

	/**
	 * Writes every calibration file of the backup data to the IMU
	 */
	public static void writeCalibs(boolean isFrameIMU, byte[] data, IProgressListener pl) throws Exception {
		// Records follow each other until the buffer ends: a type byte, an unsigned little-endian
		// length word, then that many bytes. For example, 03 02 00 AA BB gives type 3 with file AA
		// BB. A truncated record throws, but only after the earlier records are written.
		SerialCommand buf = new SerialCommand(0, data);
		while (buf.getBytesAvailable() > 0) {
			int type = buf.readByte();
			byte[] file = buf.readBytes(buf.readWordUnsigned());
			SerialCommandProcessor.writeFile(IMUCalib.getCalibFileId(type, isFrameIMU), file, pl);
		}
	}
}
