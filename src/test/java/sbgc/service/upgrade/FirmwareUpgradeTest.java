/*
 * Each test starts a board stub and an update server that serves two releases written as Intel HEX
 * into a temporary folder: 16 zero bytes as 2600_7 and 3000 pseudo-random bytes as 2718_12.
 * Upgrades run FirmwareUpgraderImpl synchronously on the test thread, with one Listener object
 * taking the log, upgrade and status callbacks. Success is checked by reading the stub's flash at
 * FLASH and its bootloader state. The version check parses a board info command and asks the
 * server through VersionCheckerFactory, while module firmware goes through SerialCommandProcessor
 * instead of the bootloader.
 */
package sbgc.service.upgrade;

import static callalin.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import board.BoardStub;
import sbgc.common.FirmwareInfoImpl;
import sbgc.common.IFirmwareInfo;
import sbgc.object.BoardInfo;
import sbgc.object.Sprav;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.SerialPortService;
import sbgc.utils.ILogListener;
import sbgc.utils.Settings;
import updateserver.UpdateServer;

/**
 * Version check, download, save and flashing of the main board's firmware against the update server
 * and board stand-ins
 */
public class FirmwareUpgradeTest {
	/**
	 * Start address of the images; the first record written by writeHex sets the same upper
	 * address 0x0800.
	 */
	static final int FLASH = 0x08000000;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	UpdateServer server;
	BoardStub board;
	byte[] image;

	@Before
	public void setUp() throws Exception {
		board = startBoard(tmp.getRoot());
		image = new byte[3000];
		// A fixed seed makes the image the same on every run.
		new Random(7).nextBytes(image);
		File fw = tmp.newFolder("fw");
		writeHex(new File(fw, "2600_7.hex"), new byte[16]);
		// The loaded list reports version 2718 with id 12, matching this file name.
		writeHex(new File(fw, "2718_12.hex"), image);
		server = startUpdateServer(fw, tmp.newFolder("backup"));
	}

	@After
	public void tearDown() {
		// Drops the work directory property and reloads Settings, so values written during a test
		// do not reach the next one.
		System.clearProperty(Settings.WORKDIR_PROPERTY);
		Settings.load();
		server.stop();
		board.stop();
	}

	@Test
	public void versionCheckListsReleasesNewestFirst() throws Exception {
		SerialCommand info = new SerialCommand(86);
		// Board version 30 and firmware 2600, padded with 15 empty bytes; copyOf below trims the
		// buffer to the written length.
		info.writeByte(30);
		info.writeWord(2600);
		info.writeEmptyArr(15);
		BoardInfo.parse(new SerialCommand(86, java.util.Arrays.copyOf(info.data, info.len)));
		final ArrayList<IFirmwareInfo> loaded = new ArrayList<IFirmwareInfo>();
		final IVersion[] latest = new IVersion[1];
		IVersionCheckerListener listener = new IVersionCheckerListener() {
			public void onStartCheck() {
			}

			public void onEndCheck() {
			}

			public void onLatestFirmwareVersion(IVersion version) {
				latest[0] = version;
			}

			public void onVersionsLoaded(ArrayList<IFirmwareInfo> firmwares) {
				loaded.addAll(firmwares);
			}
		};
		// Passing true waits for the check. Releases come newest first, 2718 before 2600, and the
		// latest version reported is 2718.
		assertTrue(VersionCheckerFactory.check(listener, true));
		assertEquals(2, loaded.size());
		assertEquals(2718, loaded.get(0).getVersion());
		assertEquals(12, loaded.get(0).getVersionId());
		assertEquals(2600, loaded.get(1).getVersion());
		assertEquals(Integer.valueOf(2718), latest[0].getFullVer());
		assertEquals("1", Settings.get("registration.data.sent")); // the stand-in asks for registration

		// the server is down: the waiting caller gets the checker's error
		server.stop();
		try {
			VersionCheckerFactory.check(listener, true);
			fail("no error");
		} catch (Exception e) {
			assertNotNull(e.getMessage());
		}
	}

	@Test
	public void upgradeFromListFlashesDownloadedRelease() throws Exception {
		Listener l = upgrade(release(12), null, null);
		assertNull(String.valueOf(l.error), l.error);
		assertFlashed();
	}

	@Test
	public void releaseIsSavedAsBinFile() throws Exception {
		File save = new File(tmp.getRoot(), "saved.bin");
		Listener l = upgrade(release(12), null, save);
		assertNull(String.valueOf(l.error), l.error);
		assertEquals(save, l.saved);
		assertTrue("told on the GUI thread (DialogFirmwareUpgrade locks itself)", l.savedOnGuiThread);
		assertArrayEquals(image, Files.readAllBytes(save.toPath()));
		// Saving to a file writes nothing to flash.
		assertEquals(0, board.bootloader.writeCount);
	}

	@Test
	public void localHexFileIsFlashed() throws Exception {
		File hex = tmp.newFile("local.hex");
		writeHex(hex, image);
		Listener l = upgrade(null, hex, null);
		assertNull(String.valueOf(l.error), l.error);
		assertFlashed();
	}

	@Test
	public void serverErrorEndsTheUpgrade() throws Exception {
		// No release with id 99 is served, so the upgrade ends with an error naming it and nothing
		// is flashed.
		Listener l = upgrade(release(99), null, null);
		assertNotNull(l.error);
		assertTrue(l.error.getMessage(), l.error.getMessage().contains("99"));
		assertEquals(0, board.bootloader.writeCount);
	}

	@Test
	public void moduleFirmwareIsFlashedThroughBoard() throws Exception {
		openPort();
		SerialCommandProcessor.setProtocolVer(SerialCommandProcessor.ProtocolVersion.V2);
		try {
			ArrayList<Sprav> modules = SerialCommandProcessor.requestModuleList(null);
			// The image is cut to 1001 bytes and sent to the second module in the board's list.
			SerialCommandProcessor.flashModuleFirmware(Arrays.copyOf(image, 1001), modules.get(1).getId(), null);
			assertEquals(1, board.state.receivedCount(83)); // the board took the whole image with its CRC
		} finally {
			SerialPortService.disconnect();
			SerialCommandProcessor.setCommandListener(null);
		}
	}

	void assertFlashed() throws InterruptedException {
		assertArrayEquals(image, board.readFlash(FLASH, image.length));
		// Polls for up to 3 s until the stub leaves boot mode, then checks that it jumped to the
		// flash start.
		assertTrue("the loaded firmware starts", waitFor(() -> !board.isBootMode(), 3000)); // GO may still be on its way
		assertEquals(FLASH, board.bootloader.goAddress);
	}

	static IFirmwareInfo release(int versionId) {
		// A release entry for version 2718 with the given id; the upgrader downloads it by that
		// id, so 12 exists on the server and 99 does not.
		return new FirmwareInfoImpl(2718, versionId, 0, null, "", null, -1, null, 0);
	}

	Listener upgrade(IFirmwareInfo release, File file, File save) {
		BoardInfo boardInfo = new BoardInfo();
		boardInfo.boardVer = 30;
		Listener l = new Listener();
		// run() is called directly, so the whole upgrade finishes before the test checks the
		// listener.
		new FirmwareUpgraderImpl(null, boardInfo, release, SerialPortService.PORT_NAME_TCP, file, l, l, l, save).run();
		return l;
	}

	/** Intel HEX of data at 0x08000000 */
	static void writeHex(File f, byte[] data) throws Exception {
		PrintWriter out = new PrintWriter(f, "US-ASCII");
		out.print(":020000040800F2\r\n");
		for (int pos = 0; pos < data.length; pos += 16) {
			int n = Math.min(16, data.length - pos);
			StringBuilder rec = new StringBuilder(String.format("%02X%04X00", n, pos));
			// The checksum adds the count and both address bytes; record type 00 adds nothing. The
			// data bytes are added below, and the two's complement of the low byte makes the sum
			// of the whole record 0.
			int sum = n + (pos >> 8) + (pos & 0xFF);
			for (int i = 0; i < n; i++) {
				rec.append(String.format("%02X", data[pos + i] & 0xFF));
				sum += data[pos + i] & 0xFF;
			}
			out.print(":" + rec + String.format("%02X", -sum & 0xFF) + "\r\n");
		}
		out.print(":00000001FF\r\n");
		out.close();
	}

	/**
	 * Keeps only the error, the saved file and the calling thread; isAlive and onProgressChange
	 * return true on every call, and all other callbacks do nothing.
	 */
	static class Listener implements ILogListener, IFirmwareUpgradeListener, IStatusListener {
		Throwable error;
		File saved;
		boolean savedOnGuiThread;

		public void onFirmwareSaved(File saveFile) {
			saved = saveFile;
			// Checked by releaseIsSavedAsBinFile, which expects the save callback on the Swing
			// event dispatch thread.
			savedOnGuiThread = javax.swing.SwingUtilities.isEventDispatchThread();
		}

		public void onFirmwareUpgradeEnd(Throwable e, IFirmwareInfo firmwareInfo) {
			error = e;
		}

		public boolean isAlive() {
			return true;
		}

		public void onFlashStart() {
		}

		public void onProgressStart(String action, boolean modal) {
		}

		public boolean onProgressChange(int percent) {
			return true;
		}

		public void onProgressFinish(boolean isSuccess) {
		}

		public void onStatusChange(String status) {
		}

		public void trace(String message) {
		}

		public void append(String part) {
		}

		public void debug(String message) {
		}

		public void info(String message) {
		}

		public void warn(String message) {
		}

		public void error(String message) {
		}
	}
}
