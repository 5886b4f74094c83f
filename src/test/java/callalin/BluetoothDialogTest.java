package callalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gnu.io.SerialPortEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sbgc.object.BoardParams;
import sbgc.service.IDataPort;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandDispatcher;
import sbgc.service.SerialCommandProcessor;

/**
 * Bluetooth module setup (DialogBluetooth with the BTModule classes): the module's own checks refuse bad
 * settings, and the module's AT commands go to the board as UART pass-through commands. A test data port
 * plays the board: it records the commands and answers them as a board with a module behind its UART.
 */
public class BluetoothDialogTest {
	static final Charset CS = Charset.forName("ISO-8859-1");

	final List<SerialCommand> sent = new ArrayList<SerialCommand>();
	/** What the module answers to each command */
	volatile String moduleAnswer = "OK\r\n";

	@Before
	public void setUp() {
		BoardParams.setCurParams(new BoardParams());
		SerialCommandProcessor.setCommandListener(SerialCommandDispatcher.getInstance());
		SerialCommandProcessor.setDataPort(new BoardPort());
	}

	@After
	public void tearDown() {
		SerialCommandProcessor.setDataPort(null);
		SerialCommandProcessor.setCommandListener(null);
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
		assertTrue(sent.isEmpty());

		d.setupModule(hc05, "Gimbal", "1234", 2, 1, false); // 38400 baud, even parity
		List<String> texts = new ArrayList<String>();
		for (SerialCommand c : sent) {
			assertEquals(DialogBluetooth.CMD_UART_PASSTHROUGH, c.id);
			assertEquals(1, c.readByte());          // wait for the answer
			assertEquals(0, c.readByte());          // no delimiter
			assertEquals(1500, c.readWordUnsigned()); // timeout, ms
			texts.add(new String(c.readBytes(c.getBytesAvailable()), CS));
		}
		assertEquals(Arrays.asList("AT\r\nAT+NAME=Gimbal\r\n", "AT\r\nAT+PSWD=1234\r\n", "AT\r\nAT+ROLE=0\r\n",
				"AT\r\nAT+UART=38400,0,2\r\n"), texts);
	}

	@Test
	public void silentModuleStopsSetupAtFirstCommand() throws Exception {
		DialogBluetooth d = new DialogBluetooth(null);
		moduleAnswer = "";
		try {
			d.setupModule(d.modules[0], "Gimbal", "1234", 0, 0, false);
			fail("setup went on without an answer of the module");
		} catch (Exception e) {
			assertEquals(d.resourceMap.getString("error.no_answer"), e.getMessage());
		}
		assertEquals(1, sent.size());
	}

	/** The board: answers a pass-through command with what the module answered */
	class BoardPort implements IDataPort {
		public void sendCmd(SerialCommand cmd, SerialCommandProcessor.ProtocolVersion ver) throws Exception {
			SerialCommand copy = new SerialCommand(cmd.id, Arrays.copyOf(cmd.data, cmd.len));
			sent.add(copy);
			SerialCommand reply = new SerialCommand(DialogBluetooth.CMD_UART_PASSTHROUGH);
			reply.write(moduleAnswer.getBytes(CS));
			SerialCommandProcessor.processInCmd(reply);
		}
		public void connect() {}
		public void disconnect() {}
		public void configure(int baudRate, int parity) {}
		public boolean isBaudRateSupported() { return false; }
		public boolean isBLESupported() { return false; }
		public void setMode(int mode) {}
		public boolean isConnected() { return true; }
		public void sendData(byte[] data, int pos, int len) {}
		public long getLastSendTime() { return 0; }
		public InputStream getInputStream() { return new ByteArrayInputStream(new byte[0]); }
		public void addEventListener(SerialPortEventListener l) {}
		public void removeEventListener() {}
		public void enableReceiveTimeout(int ms) {}
		public int read() { return -1; }
	}
}
