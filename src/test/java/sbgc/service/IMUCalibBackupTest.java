package sbgc.service;

import static callalin.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import board.BoardStub;
import sbgc.object.IMUCalib;
import sbgc.service.SerialCommandProcessor.ProtocolVersion;

/**
 * IMU calibration backup and restore against the board stand-in, connected over TCP on 127.0.0.1.
 */
public class IMUCalibBackupTest {
	@ClassRule
	public static TemporaryFolder workDir = new TemporaryFolder();

	BoardStub board;

	@After
	public void tearDown() throws Exception {
		stopBoard(board);
	}

	@Test
	public void calibrationIsBackedUpFromMainIMUAndRestoredToFrameIMU() throws Exception {
		board = startBoard(workDir.getRoot());
		openPort();
		SerialCommandProcessor.setProtocolVer(ProtocolVersion.V2);

		int mainFile = IMUCalib.getCalibFileId(IMUCalib.FILE_CALIB_TYPE_IMU_SIMPLE, false);
		int frameFile = IMUCalib.getCalibFileId(IMUCalib.FILE_CALIB_TYPE_IMU_SIMPLE, true);
		byte[] calib = board.state.files.get(mainFile);
		assertNotNull(calib);

		// the stand-in has no temperature calibrations: they are left out of the backup
		byte[] backup = BackupIMUCalibThread.readCalibs(false, null);
		RestoreIMUCalibThread.writeCalibs(true, backup, null);
		assertArrayEquals(calib, board.state.files.get(frameFile));
	}
}
