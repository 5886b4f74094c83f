package sbgc.service;

import static callalin.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import board.BoardStub;
import sbgc.utils.Settings;

/**
 * The program reaches the board through a flight controller's MAVLink tunnel (type 10, TUNNEL messages): the board
 * stand-in with -mavlink, over TCP on 127.0.0.1.
 */
public class MavLinkTunnelTest {
	@ClassRule
	public static TemporaryFolder workDir = new TemporaryFolder();

	BoardStub board;

	@After
	public void tearDown() throws Exception {
		stopBoard(board);
	}

	@Test
	public void paramsAreReadThroughTheTunnel() throws Exception {
		board = startBoard(workDir.getRoot());
		board.mavlink = true;
		Settings.set("tunnel.type", SerialPortService.TUNNEL_MAVLINK_TUNNEL);
		Settings.set("tunnel.mavlink.comp_id", "154");
		connectWithHandshake();
		assertTrue(SerialPortService.getDataPort() instanceof DataPortMavLinkImpl);

		// every parameter block of every profile, as ParamsReaderThread asks for them
		int[] ids = {21, 33, 62, 104};
		byte[][][] blocks = {board.state.params, board.state.paramsExt, board.state.paramsExt2, board.state.paramsExt3};
		for (int p = 0; p < 5; p++) {
			for (int i = 0; i < ids.length; i++) {
				SerialCommand cmd = new SerialCommand(ids[i], 1);
				cmd.writeByte(p);
				SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 3000);
				assertNotNull("answer to " + ids[i], resp);
				byte[] expected = blocks[i][p].clone();
				if (ids[i] == 21) expected[132] = (byte) board.state.activeProfile; // block 21 ends with the active profile
				assertArrayEquals(expected, Arrays.copyOfRange(resp.data, 1, resp.len));
			}
		}
	}
}
