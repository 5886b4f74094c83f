package callalin;

import static callalin.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import board.BoardStub;
import sbgc.service.CommandResponseListener;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.SerialCommandProcessor.ProtocolVersion;
import sbgc.utils.HexUtil;
import sbgc.utils.Settings;
import updateserver.UpdateServer;

/**
 * Backup manager (DialogBackupManager) against the board and update server stand-ins: the board's whole
 * EEPROM goes to a user slot of the server, with the server's session signed by the board (command 90).
 * Needs a display (Xvfb in CI).
 */
public class BackupManagerTest {
	/**
	 * Gives each test its own root folder, deleted afterwards; the board state, the backup folder
	 * and the firmware folder all live inside it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	BoardStub board;
	UpdateServer server;
	File backupDir;

	@Before
	public void setUp() throws Exception {
		board = startBoard(tmp.getRoot());
		backupDir = tmp.newFolder("backup");
		// The server gets separate folders for firmware and for backups, so the backup folder
		// holds nothing but what the dialog sends.
		server = startUpdateServer(tmp.newFolder("fw"), backupDir);
		openPort();
		// Set before the two commands below so that they are framed as V2.
		SerialCommandProcessor.setProtocolVer(ProtocolVersion.V2);
		CommandResponseListener.sendCommandAndWaitAnswer(new SerialCommand(86), 2000);
		CommandResponseListener.sendCommandAndWaitAnswer(new SerialCommand(20), 2000);
	}

	@After
	public void tearDown() throws Exception {
		stopBoard(board);
		server.stop();
		// Cleared so that the work directory does not carry over into later tests.
		System.clearProperty(Settings.WORKDIR_PROPERTY);
	}

	@Test
	public void eepromIsBackedUpToUserSlotOfServer() throws Exception {
		// Writes 0..255 into bytes 8000..8255, so that the region is not uniform. For example,
		// eeprom[8000] is 0 and eeprom[8255] is (byte) 255, which is -1.
		for (int i = 0; i < 256; i++) board.state.eeprom[8000 + i] = (byte) i;
		// The one-element array lets the lambda run on the event thread hand the new dialog back,
		// since a lambda can only capture effectively final locals.
		final DialogBackupManager[] d = new DialogBackupManager[1];
		SwingUtilities.invokeAndWait(() -> d[0] = new DialogBackupManager(null));
		// Waits up to 5 s for the dialog to get its session from the server; starting a backup
		// before that would have no session to use.
		assertTrue("backup info from the server", waitFor(() -> d[0].temporarySession != null, 5000));
		// The radio button and the name field are private, so they are reached through field(),
		// and they are changed on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			((JRadioButton) field(d[0], "jRadioBackupUser1")).setSelected(true);
			((JTextField) field(d[0], "jTextBackupName")).setText("Before tuning");
		});
		// Called from the test thread; the result is polled below instead of returned.
		d[0].buttonBackupStart();
		// Selecting jRadioBackupUser1 fills index 1 of restoreInfo, which the server stores as
		// slot2.hex.
		assertTrue("slot 2 filled", waitFor(() -> d[0].restoreInfo[1] != null, 10000));
		SwingUtilities.invokeAndWait(() -> d[0].dispose());

		File[] devices = backupDir.listFiles();
		// Only one device folder is expected, so devices[0] is the board under test.
		assertEquals(1, devices.length);
		String stored = new String(Files.readAllBytes(new File(devices[0], "slot2.hex").toPath()), StandardCharsets.US_ASCII);
		// The whole EEPROM is compared, not just the filled range, and both sides are upper-cased
		// so that hex letter case does not matter.
		assertEquals(HexUtil.toHex(board.state.eeprom).toUpperCase(), stored.toUpperCase());
		assertEquals("Before tuning", d[0].restoreName[1]);
	}

	@Test
	public void restoreQuestionTellsUpgradeFromCancel() {
		// JOptionPane answers with the first option equal to the pressed one: a second "Cancel" would take both
		String upgrade = ResourceBundle.getBundle("callalin.resources.CallaLinApp", Locale.ENGLISH).getString("confirm.restore_EEPROM.no_button");
		// The localized upgrade label is compared with Swing's English Cancel text.
		assertNotEquals(UIManager.getString("OptionPane.cancelButtonText", Locale.ENGLISH), upgrade);
	}

	/**
	 * Reads a field declared on the object's own class, not on a superclass, even when it is
	 * private. Reflection failures are rethrown as IllegalStateException so that the helper can be
	 * called inside lambdas without checked exceptions.
	 */
	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
