package callalin;

import static callalin.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.CRC32;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import board.BoardStub;
import sbgc.common.IFirmwareInfo;
import sbgc.object.ExtDeviceInfo;
import sbgc.service.SerialPortService;
import sbgc.service.upgrade.ExtDeviceFirmwareUpgrader;
import sbgc.service.upgrade.IFirmwareUpgradeListener;
import sbgc.service.upgrade.IStatusListener;
import sbgc.utils.ILogListener;

/**
 * Ext IMU info dialog (DialogExtIMUInfo, role ext IMU over command 110) in the running program: it reads the
 * device's info through the board stand-in, and a firmware file is flashed into the device's bootloader
 * behind the board. Needs a display (Xvfb in CI).
 */
public class ExtIMUFirmwareTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Started inside the test on port 0, so it gets a free port, which is then written into the
	 * settings.
	 */
	BoardStub board = new BoardStub();

	@After
	public void tearDown() throws Exception {
		close(CallaLinApp.mainView, board);
	}

	@Test
	public void firmwareFileIsFlashedIntoDeviceBehindBoard() throws Exception {
		File work = tmp.newFolder("work");
		writeSettings(work, "tcp.remote_host", "127.0.0.1", "tcp.remote_port", Integer.toString(board.start(0)));
		final CallaLinView view = launch(work);
		edt(() -> view.connect(SerialPortService.PORT_NAME_TCP, true));
		assertTrue(waitFor(() -> view.isConnected(), 10000));

		final DialogExtIMUInfo[] d = new DialogExtIMUInfo[1];
		edt(() -> d[0] = new DialogExtIMUInfo(view, 5, DialogExtIMUInfo.ROLE_EXT_IMU));
		// Reads the device info in the background; the wait below allows up to 10 s.
		d[0].startThread();
		assertTrue("device info read", waitFor(() -> d[0].extDeviceInfo != null, 10000));
		d[0].closeDialog(1); // as buttonFirmwareUpdateFile does

		// a firmware image for the device: its info section holds the key, hardware compatibility and CRC
		byte[] image = new byte[6000];
		// The fixed seed 3 makes the image the same on every run.
		new Random(3).nextBytes(image);
		// Opens a 24-byte little-endian window at the info offset; the six ints written below fill
		// it exactly.
		ByteBuffer info = ByteBuffer.wrap(image, ExtDeviceInfo.GPS_IMU_INFO_SECTION_OFFSET, 24).order(ByteOrder.LITTLE_ENDIAN);
		info.putInt(ExtDeviceInfo.GPS_IMU_KEY).putInt(0x0100).putInt(0x0116).putInt(43).putInt(0).putInt(image.length);
		// The CRC is computed after the info section is written, over all 6000 bytes, and then
		// stored at the CRC offset.
		CRC32 crc = new CRC32();
		crc.update(image);
		// The cast keeps the low 32 bits of the unsigned value that getValue returns.
		ByteBuffer.wrap(image, ExtDeviceInfo.GPS_IMU_CRC_OFFSET, 4).order(ByteOrder.LITTLE_ENDIAN).putInt((int) crc.getValue());
		File file = tmp.newFile("gps_imu.bin");
		Files.write(file.toPath(), image);

		Listener l = new Listener();
		// Calling run() directly finishes the upgrade on the test thread before the asserts. The
		// one Listener serves as log, upgrade and status listener.
		new ExtDeviceFirmwareUpgrader(d[0], d[0].extDeviceInfo, file, l, l, l).run();
		// The message shows the error's text if the upgrade ended with an error.
		assertNull(String.valueOf(l.error), l.error);
		assertTrue(l.ended);
		assertArrayEquals(image, board.extBootloader.readFlash(ExtDeviceInfo.GPS_IMU_FIRMWARE_ADDRESS, image.length));
		assertEquals(ExtDeviceInfo.GPS_IMU_RUN_ADDRESS, board.extBootloader.goAddress);
	}

	/**
	 * Keeps only the end result; it answers true to isAlive and to every progress change, and
	 * ignores all other callbacks.
	 */
	static class Listener implements ILogListener, IFirmwareUpgradeListener, IStatusListener {
		/**
		 * volatile so that values written by whichever thread calls the end callback are visible
		 * to the test.
		 */
		volatile Throwable error;
		volatile boolean ended;

		public void onFirmwareUpgradeEnd(Throwable e, IFirmwareInfo firmwareInfo) { error = e; ended = true; }
		public void onFirmwareSaved(File saveFile) {}
		public boolean isAlive() { return true; }
		public void onFlashStart() {}
		public void onProgressStart(String action, boolean modal) {}
		public boolean onProgressChange(int percent) { return true; }
		public void onProgressFinish(boolean isSuccess) {}
		public void onStatusChange(String status) {}
		public void trace(String message) {}
		public void append(String part) {}
		public void debug(String message) {}
		public void info(String message) {}
		public void warn(String message) {}
		public void error(String message) {}
	}
}
