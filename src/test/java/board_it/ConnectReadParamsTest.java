package board_it;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import board.BoardStub;
import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.service.CommandResponseListener;
import sbgc.service.ConnectThread;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandDispatcher;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.SerialPortService;
import sbgc.utils.Settings;

/**
 * Connects the program's own port and handshake code (SerialPortService over "WiFi (TCP/IP)",
 * ConnectThread) to the board stand-in, then reads and writes a parameter block through
 * SerialCommandProcessor and BoardParams, as ParamsReaderThread/ParamsWriterThread do.
 */
public class ConnectReadParamsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	BoardStub stub;

	@Before
	public void setUp() throws Exception {
		System.setProperty(Settings.WORKDIR_PROPERTY, tmp.getRoot().getAbsolutePath());
		stub = new BoardStub();
		int port = stub.start(0);
		Settings.set("tcp.remote_host", "127.0.0.1");
		Settings.set("tcp.remote_port", port);
		Settings.set("serial.protocol_ver", 0);
	}

	@After
	public void tearDown() throws Exception {
		SerialPortService.disconnect();
		stub.stop();
		// leave the program's static connection state as a fresh start has it
		BoardInfo.setBoardInfo(null);
		ConnectThread.isConnected = false;
		SerialCommandProcessor.applyProtocolVerSettings();
	}

	@Test
	public void connectsOverTcpThenReadsAndWritesParams() throws Exception {
		SerialCommandProcessor.setCommandListener(SerialCommandDispatcher.getInstance()); // as CallaLinView does
		SerialPortService.connect(SerialPortService.PORT_NAME_TCP, false, 0);
		SerialCommandProcessor.applyProtocolVerSettings();
		ConnectThread.initConnection();
		for (int i = 0; i < 100 && !ConnectThread.isConnected; i++) Thread.sleep(100);
		assertTrue("handshake finished", ConnectThread.isConnected);

		BoardInfo info = BoardInfo.getBoardInfo();
		assertEquals(2718, info.getFrwVer());
		assertArrayEquals(stub.state.deviceId, info.deviceId);
		assertEquals(SerialCommandProcessor.ProtocolVersion.V2, SerialCommandProcessor.getCurProtocolVer());
		for (int i = 0; i < 30 && info.profileNames == null; i++) Thread.sleep(100);
		assertEquals("Default", info.profileNames[0]);

		// read profile 1 as ParamsReaderThread does
		BoardParams params = new BoardParams();
		SerialCommand cmd = new SerialCommand(21, 1);
		cmd.writeByte(1);
		SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 3000);
		assertNotNull(resp);
		assertEquals(21, resp.id);
		assertEquals(1, resp.readByte());
		params.parse(resp, 1, info);
		assertEquals(25f, params.profiles[1].P_f[1], 0f);
		assertEquals(120, params.profiles[1].power[0]);

		// write it back changed, as ParamsWriterThread does, and see the board keep it
		params.profiles[1].P_f[1] = 44;
		assertTrue(CommandResponseListener.sendCommandAndWaitConfirm(params.formatWriteCommand(1, 22, info), 3000));
		assertEquals(44, stub.state.params[1][6]); // P of the pitch axis
	}
}
