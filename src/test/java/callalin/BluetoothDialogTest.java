package callalin;

import static callalin.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import board.BoardStub;
import sbgc.object.BoardParams;

/**
 * Bluetooth module setup (DialogBluetooth with the BTModule classes): the module's own checks refuse bad
 * settings, and the module's AT commands go through the board stand-in (UART pass-through) to the module.
 */
public class BluetoothDialogTest {
	/**
	 * ISO-8859-1 maps each byte to exactly one char, so the sent bytes turn into text one to one.
	 */
	static final Charset CS = Charset.forName("ISO-8859-1");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	BoardStub stub;

	@Before
	public void setUp() throws Exception {
		stub = startBoard(tmp.getRoot());
		openPort();
		// A fresh params object keeps values set by earlier tests out of the dialog.
		BoardParams.setCurParams(new BoardParams());
	}

	@After
	public void tearDown() throws Exception {
		stopBoard(stub);
		BoardParams.setCurParams(null);
	}

	@Test
	public void hc05SetupChecksPinThenSendsModuleCommandsThroughBoard() throws Exception {
		DialogBluetooth d = new DialogBluetooth(null);
		BTModule hc05 = d.modules[0];
		assertTrue(hc05 instanceof BTModuleHC03_05);

		try {
			d.setupModule(hc05, "Gimbal", "12345", 0, 0, false);
			fail("5-digit PIN accepted");
		} catch (Exception e) {
			assertEquals("PIN should be exactly 4 digits long!", e.getMessage());
		}
		// The PIN check happens before any UART traffic, so nothing reached the module.
		assertTrue(stub.uartSent.isEmpty());

		// With baud index 2 and parity 1, the last write becomes "AT+UART=38400,0,2". Each setting
		// is its own write, and every write starts with "AT\r\n".
		d.setupModule(hc05, "Gimbal", "1234", 2, 1, false); // 38400 baud, even parity
		List<String> texts = new ArrayList<String>();
		for (byte[] b : stub.uartSent) texts.add(new String(b, CS));
		assertEquals(Arrays.asList("AT\r\nAT+NAME=Gimbal\r\n", "AT\r\nAT+PSWD=1234\r\n", "AT\r\nAT+ROLE=0\r\n",
				"AT\r\nAT+UART=38400,0,2\r\n"), texts);
	}

	@Test
	public void silentModuleStopsSetupAtFirstCommand() throws Exception {
		DialogBluetooth d = new DialogBluetooth(null);
		stub.uartAnswer = "";
		try {
			d.setupModule(d.modules[0], "Gimbal", "1234", 0, 0, false);
			fail("setup went on without an answer of the module");
		} catch (Exception e) {
			assertEquals(d.resourceMap.getString("error.no_answer"), e.getMessage());
		}
		// Only the first write went out; setup stopped there.
		assertEquals(1, stub.uartSent.size());
	}
}
