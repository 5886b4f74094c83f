package sbgc.service;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import sbgc.object.IMUCalib;
import sbgc.service.upgrade.IProgressListener;
import sbgc.utils.BGCJFileSaver;
import sbgc.utils.FileUtil;
import sbgc.utils.Log;

import callalin.CallaLinApp;

/**
 * Reads the IMU calibration files of the main or frame IMU from the board and saves them to a
 * backup file (FileUtil.BACKUP_DATA_IMU_CALIB). The backup data is a list of
 * [calibration type u8][size u16][file data]; files the board does not have are left out.
 */
public class BackupIMUCalibThread extends Thread {
	static final Log logger = Log.getLogger(BackupIMUCalibThread.class.getName());

	/** Calibration file types that are saved */
	public static final int[] CALIB_TYPES = {
		IMUCalib.FILE_CALIB_TYPE_IMU_SIMPLE,
		IMUCalib.FILE_CALIB_TYPE_IMU_GYRO_TEMP,
		IMUCalib.FILE_CALIB_TYPE_IMU_ACC_TEMP
	};

	final boolean isFrameIMU;
	final IProgressListener pl;
	final File file;

	BackupIMUCalibThread(boolean isFrameIMU, IProgressListener pl, File file) {
		this.isFrameIMU = isFrameIMU;
		this.pl = pl;
		this.file = file;
	}

	/**
	 * Asks for the backup file, then reads and saves the calibrations in a new thread
	 */
	public static void backupIMUCalib(boolean isFrameIMU, IProgressListener pl) {
		String path = new BGCJFileSaver(getParent(pl), new String[] {"data"},
				CallaLinApp.getResourceMap().getString("file_type.backup.data"),
				"last_used_profiles_directory").getFilePath(null, true);
		if (path != null) {
			new BackupIMUCalibThread(isFrameIMU, pl, new File(path)).start();
		}
	}

	static Component getParent(IProgressListener pl) {
		return (pl instanceof Component) ? (Component) pl : CallaLinApp.mainView.getFrame();
	}

	@Override
	public void run() {
		boolean ok = false;
		pl.onProgressStart("Reading IMU calibrations", true);
		try {
			byte[] data = readCalibs(isFrameIMU, pl);
			FileUtil.saveBackupData(FileUtil.BACKUP_DATA_IMU_CALIB, file, data);
			ok = true;
		} catch (Exception e) {
			logger.error("IMU calibration backup failed: " + e.getMessage());
			CallaLinApp.mainView.showErrorMessage(e.getMessage());
		} finally {
			pl.onProgressFinish(ok);
		}
		if (ok) {
			CallaLinApp.mainView.showInfoMessage("IMU calibrations are saved to " + file.getName());
		}
	}

	/**
	 * Reads every calibration file of the IMU and packs them into the backup data
	 */
	public static byte[] readCalibs(boolean isFrameIMU, IProgressListener pl) throws Exception {
		ArrayList<byte[]> files = new ArrayList<byte[]>();
		ArrayList<Integer> types = new ArrayList<Integer>();
		int size = 0;
		for (int type : CALIB_TYPES) {
			try {
				byte[] d = SerialCommandProcessor.readFile(IMUCalib.getCalibFileId(type, isFrameIMU), pl);
				files.add(d);
				types.add(type);
				size += 3 + d.length;
			} catch (FileNotFoundException e) {
				logger.debug("IMU calibration type " + type + " is not found, skipped");
			}
		}
		if (files.isEmpty()) {
			throw new Exception("No IMU calibration is found on the board");
		}
		SerialCommand buf = new SerialCommand(0, size);
		for (int i = 0; i < files.size(); i++) {
			buf.writeByte(types.get(i));
			buf.writeWord(files.get(i).length);
			buf.write(files.get(i));
		}
		return buf.data;
	}
}
