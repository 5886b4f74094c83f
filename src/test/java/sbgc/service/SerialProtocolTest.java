/*
 * A ServerSocket in the test plays the board: Settings point the program's TCP link at its
 * ephemeral loopback port, and connect() makes the program dial in before the test accepts. Frames
 * are exchanged as raw bytes. Every command the program's reader decodes is copied into the
 * received queue by the listener installed in setUp, and tests poll it with timeouts. The tests
 * cover V1 and V2 framing, dropping a bad checksum with error flag 32, UDP transport, reconnecting
 * a port with a blocked event listener, reading past a command's end, and the MAVLink tunnel.
 */
package sbgc.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sbgc.mavlink.MavLinkMessage;
import sbgc.object.ErrorInfo;
import sbgc.service.SerialCommandProcessor.ProtocolVersion;
import sbgc.utils.Settings;

/**
 * The program connects through SerialPortService to a TCP server of the test on 127.0.0.1, which
 * plays the board: it checks the frames the program sends and sends frames back.
 */
public class SerialProtocolTest {
	@ClassRule
	public static TemporaryFolder workDir = new TemporaryFolder();

	ServerSocket server;
	Socket board;
	InputStream boardIn;
	OutputStream boardOut;
	/**
	 * Filled from the reader thread and polled by the test thread, hence a blocking queue.
	 */
	final LinkedBlockingQueue<SerialCommand> received = new LinkedBlockingQueue<SerialCommand>();

	@Before
	public void setUp() throws Exception {
		System.setProperty("callalin.workdir", workDir.getRoot().getPath());
		// Port 0 lets the system pick a free port on loopback, with a backlog of 1; that port is
		// then written into Settings for the connect.
		server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Settings.set("tcp.remote_host", "127.0.0.1");
		Settings.set("tcp.remote_port", Integer.toString(server.getLocalPort()));
		Settings.set("tunnel.mavlink.comp_id", "154");
		SerialCommandProcessor.setCommandListener(new ICommandListener() {
			@Override
			public boolean serialCommandEvent(SerialCommand cmd) {
				received.add(new SerialCommand(cmd));
				return true;
			}
		});
	}

	void connect(int tunnelType) throws Exception {
		// The program connects first, so accept() returns its socket; the 3000 ms read timeout
		// makes a missing frame fail the test instead of hanging it.
		SerialPortService.connect(SerialPortService.PORT_NAME_TCP, false, tunnelType);
		board = server.accept();
		board.setSoTimeout(3000);
		boardIn = board.getInputStream();
		boardOut = board.getOutputStream();
	}

	@After
	public void tearDown() throws Exception {
		SerialPortService.disconnect();
		SerialCommandProcessor.setCommandListener(null);
		if (board != null) board.close();
		server.close();
	}

	/**
	 * Parses space-separated hex pairs, so "24 01" gives {0x24, 0x01}; values above 7F become
	 * negative bytes through the cast.
	 */
	static byte[] hex(String s) {
		String[] p = s.split(" ");
		byte[] b = new byte[p.length];
		for (int i = 0; i < p.length; i++) b[i] = (byte) Integer.parseInt(p[i], 16);
		return b;
	}

	byte[] readBoard(int n) throws IOException {
		byte[] b = new byte[n];
		// readFully blocks until n bytes arrive; with the socket timeout it throws instead of
		// waiting forever.
		new DataInputStream(boardIn).readFully(b);
		return b;
	}

	@Test
	public void commandIsFramedInV1AndV2AndUnframedByTheReader() throws Exception {
		connect(0);
		// The expected wire bytes for command 67 with the single payload byte 0x56, one frame for
		// each protocol version.
		String[] frames = { "3E 43 01 44 56 56", "24 43 01 44 56 5E EF" };
		ProtocolVersion[] versions = { ProtocolVersion.V1, ProtocolVersion.V2 };
		for (int i = 0; i < 2; i++) {
			SerialCommandProcessor.setProtocolVer(versions[i]);
			SerialCommand cmd = new SerialCommand(67);
			cmd.writeByte(0x56);
			SerialCommandProcessor.sendCommand(cmd);

			byte[] frame = readBoard(hex(frames[i]).length);
			assertArrayEquals(versions[i].name(), hex(frames[i]), frame);

			boardOut.write(frame); // echo: the reader must hand the same command to the listener
			SerialCommand in = received.poll(3, TimeUnit.SECONDS);
			assertNotNull(versions[i].name(), in);
			assertEquals(67, in.id);
			assertEquals(1, in.len);
			assertEquals(0x56, in.readByte());
		}
	}

	static boolean hasError32() {
		return (ErrorInfo.getCurError() & 32) != 0;
	}

	@Test
	public void frameWithBadChecksumIsDroppedAndRaisesError32() throws Exception {
		connect(0);
		SerialCommandProcessor.setProtocolVer(ProtocolVersion.V2);
		// Cleared first, so a set flag afterwards can only come from the frame sent next.
		ErrorInfo.clearError(32);
		// The valid V2 frame from the first test with its last byte changed from EF to EE.
		boardOut.write(hex("24 43 01 44 56 5E EE"));
		long end = System.currentTimeMillis() + 3000;
		while (!hasError32() && System.currentTimeMillis() < end) Thread.sleep(10);
		assertTrue(hasError32());

		// A valid frame after the bad one: it must arrive as the only queued command, which shows
		// that the bad frame was dropped and the reader resynchronized.
		boardOut.write(hex("24 01 00 01 00 09"));
		SerialCommand in = received.poll(3, TimeUnit.SECONDS);
		assertEquals(1, in.id); // the bad frame never reached the listener
		assertNull(received.poll(100, TimeUnit.MILLISECONDS));
		// The flag is cleared again once a good frame has been read.
		assertFalse(hasError32());
	}

	@Test
	public void commandTravelsOverUDP() throws Exception {
		DatagramSocket udpBoard = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		// Binding to port 0 and closing the socket again yields a local port number that is very
		// likely free for the program's own UDP socket.
		DatagramSocket free = new DatagramSocket(0);
		int localPort = free.getLocalPort();
		free.close();
		try {
			udpBoard.setSoTimeout(3000);
			Settings.set("udp.remote_host", "127.0.0.1");
			Settings.set("udp.remote_port", Integer.toString(udpBoard.getLocalPort()));
			Settings.set("udp.local_port", Integer.toString(localPort));
			SerialPortService.connect(SerialPortService.PORT_NAME_UDP, false, 0);
			SerialCommandProcessor.setProtocolVer(ProtocolVersion.V2);
			SerialCommandProcessor.sendCommand(new SerialCommand(1));

			DatagramPacket p = new DatagramPacket(new byte[300], 300);
			udpBoard.receive(p);
			// The 300-byte buffer is cut to the received length before comparing.
			assertArrayEquals(hex("24 01 00 01 00 09"), Arrays.copyOf(p.getData(), p.getLength()));
			// The reply goes to the sender address of the program's packet, which is its
			// configured local port.
			udpBoard.send(new DatagramPacket(hex("24 43 01 44 56 5E EF"), 7, p.getSocketAddress()));
			SerialCommand in = received.poll(3, TimeUnit.SECONDS);
			assertNotNull(in);
			assertEquals(67, in.id);
		} finally {
			udpBoard.close();
		}
	}

	@Test
	public void eventsAreDispatchedAgainAfterTheSamePortIsReconnected() throws Exception {
		// The listener blocks on a latch that is never released, so the first event holds the
		// dispatch thread and a second byte leaves its event waiting. Disconnect must interrupt
		// the dispatcher and drop the waiting event, and after reconnecting on the same object a
		// new byte must still produce an event.
		DataPortTCPImpl port = new DataPortTCPImpl("127.0.0.1", server.getLocalPort());
		final CountDownLatch never = new CountDownLatch(1);
		final LinkedBlockingQueue<Boolean> events = new LinkedBlockingQueue<Boolean>();
		port.addEventListener(new SerialPortEventListener() {
			@Override
			public void serialEvent(SerialPortEvent e) {
				events.add(true);
				try {
					never.await(); // holds the dispatcher until disconnect interrupts it
				} catch (InterruptedException ignore) {
				}
			}
		});
		try {
			port.connect();
			board = server.accept();
			board.getOutputStream().write(1);
			assertNotNull(events.poll(3, TimeUnit.SECONDS));
			board.getOutputStream().write(2); // its event waits behind the running one
			while (port.getInputStream().available() < 2) Thread.sleep(10);
			Thread.sleep(200);
			port.disconnect(); // drops the waiting event
			board.close();

			port.connect();
			board = server.accept();
			board.getOutputStream().write(3);
			assertNotNull("no event after reconnect", events.poll(3, TimeUnit.SECONDS));
		} finally {
			port.disconnect();
		}
	}

	@Test(expected = IOException.class)
	public void readPastTheEndThrows() throws Exception {
		SerialCommand cmd = new SerialCommand(20, new byte[] { 1, 2, 3 });
		// Three bytes of data: the first readWord uses two, and the second needs two more while
		// only one is left, so it throws IOException.
		cmd.readWord();
		cmd.readWord();
	}

	/** MAVLink v2 frame: 10-byte header, payload, CRC16 */
	MavLinkMessage readMavLink() throws IOException {
		// Byte 0 must be the 0xFD start marker, byte 1 is the payload length, bytes 5 and 6 are
		// system and component id, and bytes 7 to 9 hold the 24-bit message id low byte first, so
		// 385 arrives as 81 01 00. The two CRC bytes are read and discarded.
		byte[] h = readBoard(10);
		assertEquals(0xFD, h[0] & 0xFF);
		MavLinkMessage m = new MavLinkMessage((h[7] & 0xFF) | (h[8] & 0xFF) << 8 | (h[9] & 0xFF) << 16);
		m.system_id = h[5] & 0xFF;
		m.component_id = h[6] & 0xFF;
		m.payload = readBoard(h[1] & 0xFF);
		readBoard(2);
		return m;
	}

	@Test
	public void commandsTravelThroughTheMavLinkTunnel() throws Exception {
		connect(SerialPortService.TUNNEL_MAVLINK_TUNNEL);
		// Message id 0 with a 9-byte zero payload, sent from system 1, component 1.
		MavLinkMessage hb = new MavLinkMessage(0);
		hb.system_id = 1;
		hb.component_id = 1;
		hb.payload = new byte[9];
		boardOut.write(hb.getBytes(2)); // the program learns system id 1 from the heartbeat

		DataPortMavLinkImpl tunnel = (DataPortMavLinkImpl) SerialPortService.getDataPort();
		long end = System.currentTimeMillis() + 3000;
		while (tunnel.mavLink.getSystem_id() != 1 && System.currentTimeMillis() < end) Thread.sleep(10);

		SerialCommand cmd = new SerialCommand(20);
		cmd.writeByte(7);
		SerialCommandProcessor.sendCommand(cmd);
		MavLinkMessage m;
		// Reads whole frames and throws away those with id 0 until another message arrives.
		while ((m = readMavLink()).id == 0) { } // skip the program's heartbeats
		assertEquals(385, m.id);
		// 242 is the component id the program sends from; the reply below is addressed to it.
		assertEquals(242, m.component_id);
		// payload_type = cmd id + 32767, target system, target component, length, data
		assertArrayEquals(hex("13 80 01 9A 01 07"), m.payload);

		MavLinkMessage reply = new MavLinkMessage(385);
		reply.system_id = 1;
		reply.component_id = 154;
		reply.payload = hex("42 80 01 F2 01 14"); // CONFIRM [20] to (1, 242)
		boardOut.write(reply.getBytes(2));
		// The tunnelled reply reaches the listener as an ordinary command: id 67 with 20 as its
		// first byte.
		SerialCommand in = received.poll(3, TimeUnit.SECONDS);
		assertNotNull(in);
		assertEquals(67, in.id);
		assertEquals(20, in.readByte());
	}
}
