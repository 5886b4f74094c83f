package sbgc.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import board.BoardStub;
import sbgc.object.IMUCalib;
import sbgc.service.SerialCommandProcessor.ProtocolVersion;
import sbgc.utils.Settings;

/**
 * IMU calibration backup and restore against the board stand-in, connected over TCP on 127.0.0.1.
 */
public class IMUCalibBackupTest {
	@ClassRule
	public static TemporaryFolder workDir = new TemporaryFolder();

	BoardStub board = new BoardStub();

	@After
	public void tearDown() throws Exception {
		SerialPortService.disconnect();
		SerialCommandProcessor.setCommandListener(null);
		board.stop();
	}

	@Test
	public void calibrationIsBackedUpFromMainIMUAndRestoredToFrameIMU() throws Exception {
		System.setProperty("callalin.workdir", workDir.getRoot().getPath());
		Settings.set("tcp.remote_host", "127.0.0.1");
		Settings.set("tcp.remote_port", Integer.toString(board.start(0)));
		SerialPortService.connect(SerialPortService.PORT_NAME_TCP, false, 0);
		SerialCommandProcessor.setProtocolVer(ProtocolVersion.V2);
		SerialCommandProcessor.setCommandListener(SerialCommandDispatcher.getInstance());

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
