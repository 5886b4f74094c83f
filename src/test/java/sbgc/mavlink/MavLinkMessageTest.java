/*
 * Builds a heartbeat message by hand and checks that getBytes(2) gives exactly the expected frame
 * bytes, including the two trailing checksum bytes.
 */
package sbgc.mavlink;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class MavLinkMessageTest {

	@Test
	public void heartbeatCarriesTheX25Checksum() throws Exception {
		// the program's heartbeat (DataPortMavLinkImpl): GCS, autopilot invalid, system 0, component 242
		MavLinkMessage hb = new MavLinkMessage(MavLinkMessage.MSG_ID_HEARTBEAT);
		hb.component_id = 242;
		hb.payload = new byte[9];
		hb.payload[4] = MavLinkMessage.MAV_TYPE_GCS;
		hb.payload[5] = MavLinkMessage.MAV_AUTOPILOT_INVALID;
		hb.payload[8] = 3;
		byte[] expected = { (byte) 0xFD, 9, 0, 0, 0, 0, (byte) 0xF2, 0, 0, 0,
				0, 0, 0, 0, 6, 8, 0, 0, 3, (byte) 0xA6, (byte) 0x9E };
		assertArrayEquals(expected, hb.getBytes(2));
	}
}
