/*
 * Stand-in for the gimbal controller board that the desktop program and the command-line program talk to
 * over a serial port (or Wi-Fi/TCP). It listens on 127.0.0.1 on a TCP port, speaks the framed protocol in
 * V1 and V2 (see Frames), keeps the board's state (see BoardState) and answers from it; in boot mode it
 * answers the MCU bootloader protocol (see Bootloader). A serial port can be bridged to it with socat.
 * By default it is a board reached on its UART (through a USB-serial adapter or a serial bridge): its board info
 * has no USB bit and a reset restarts its state while the connection stays open. With -usb it is a board on its
 * own USB port: the USB bit is set and a reset drops the connection, which the board takes back after the reboot.
 * With -mavlink it is reached through a flight controller's MAVLink tunnel instead (see MavLinkTunnel).
 *
 * Usage: java board.BoardStub <tcp port> [-usb] [-mavlink] [-frw <version>] [-branch <version>] [-features <int>] [-debug] [-boot]
 */
package board;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.CRC32;

import board.Frames.Frame;
import board.Frames.Payload;

public class BoardStub {
	public static final int CMD_CONFIRM = 67;
	public static final int CMD_ERROR = 255;
	public static final int CMD_RESET = 114;
	/** Error code of the error reply (255) to a command the board does not know ("wrong params" in the program's table). */
	public static final int ERR_UNKNOWN_COMMAND = 10;
	public static final int ERR_FILE_NOT_FOUND = 2;
	public static final int ERR_WRONG_PARAMS = 10;

	public final BoardState state = new BoardState();
	public final Bootloader bootloader = new Bootloader(state.flashSize16k * 16 * 1024);
	/** Bootloader of the external sensor (GPS-IMU) behind the board, reached through wrapper command 110. */
	public final Bootloader extBootloader = new Bootloader(256 * 1024);
	private volatile java.io.PipedOutputStream extBootIn;

	private ServerSocket server;
	private Thread acceptThread, tickThread;
	private volatile boolean running;
	private volatile Conn conn;
	/** The program reaches the board through a MAVLink tunnel (-mavlink). */
	public volatile boolean mavlink;
	private long nextHeartbeat;
	/** The board runs its bootloader (after the boot-mode entry command or -boot) until GO. */
	volatile boolean bootMode;
	final long startTime = System.currentTimeMillis();
	private volatile long lastStart = startTime;

	// ---- processes started by commands, advanced by the ticker (guarded by this) ----
	private int bodeRemaining, bodeSent, bodeMode, bodeAxis, bodeCnt;
	private float bodeGain, bodeF0, bodeF1, bodePhase, bodeY, bodeDY;
	private long bodeTotal;
	private int autoPidLeft = -1, autoPidFlags, autoPidProfile, autoPid2Left = -1, autoPid2Action;
	private int advCalibMode = -1, advCalibCnt;
	private int coggingMask, coggingAxis = -1, coggingStep;
	private int[] coggingPeriod = new int[3], coggingAngle = new int[3];
	private volatile long scriptNext;
	private volatile boolean controlNoConfirm;
	private volatile int scriptLine;
	private final long[] calibFinishAt = new long[256];
	private final int[] calibImu = new int[256];
	/** Calibration of the external sensor: sensor being calibrated (0 none), start time */
	private volatile int extCalibSensor;
	private volatile long extCalibStart;
	private long magLinkStart = -1;
	private int moduleFlashDevice = -1;
	private final CRC32 moduleCrc = new CRC32();

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: java board.BoardStub <tcp port> [-usb] [-mavlink] [-frw <version>] [-branch <version>] [-features <int>] [-debug] [-boot]");
			System.exit(2);
		}
		BoardStub stub = new BoardStub();
		for (int i = 1; i < args.length; i++) {
			switch (args[i]) {
			case "-frw": stub.state.frwVer = Integer.parseInt(args[++i]); break;
			case "-branch": stub.state.frwVerBranchBase = Integer.parseInt(args[++i]); break;
			case "-features": stub.state.boardFeatures = (int) Long.parseLong(args[++i]); break;
			case "-debug": stub.state.flags1 |= 1; break;
			case "-boot": stub.bootMode = true; break;
			case "-usb": stub.state.connectionFlags |= 1; break;
			case "-mavlink": stub.mavlink = true; break;
			default: throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
		int port = stub.start(Integer.parseInt(args[0]));
		System.out.println("Board stand-in listening on 127.0.0.1:" + port);
	}

	/** Starts listening on 127.0.0.1 (port 0 = any free port) and returns the bound port. */
	public synchronized int start(int port) throws IOException {
		server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
		running = true;
		acceptThread = new Thread(this::acceptLoop, "BoardStub-accept");
		acceptThread.start();
		tickThread = new Thread(this::tickLoop, "BoardStub-tick");
		tickThread.setDaemon(true);
		tickThread.start();
		return server.getLocalPort();
	}

	public void stop() {
		running = false;
		try {
			if (server != null) server.close();
		} catch (IOException ignore) {
		}
		Conn c = conn;
		if (c != null) c.close();
		try {
			if (acceptThread != null) acceptThread.join(2000);
		} catch (InterruptedException ignore) {
		}
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public boolean isBootMode() {
		return bootMode;
	}

	/** True while a program is connected. */
	public boolean isConnected() {
		return conn != null;
	}

	/** Copy of the simulated FLASH memory at an absolute address (0x08000000 based). */
	public byte[] readFlash(long addr, int len) {
		return bootloader.readFlash(addr, len);
	}

	// ---------------------------------------------------------------------------------------------
	// connection handling

	/** One connected program. */
	class Conn {
		final Socket socket;
		final OutputStream out;
		/** Protocol version of the last frame received; replies and notices use it. */
		volatile int ver = Frames.V2;
		volatile boolean closed;
		/** With -mavlink, the tunnel that carries the frames. */
		final MavLinkTunnel tunnel = mavlink ? new MavLinkTunnel() : null;

		Conn(Socket s) throws IOException {
			socket = s;
			out = s.getOutputStream();
		}

		synchronized void send(int id, byte[] data) {
			if (write(frame(id, data))) mirror(id, data, true);
		}

		/** A command framed for the link: a serial frame, or a tunnel message with -mavlink. */
		byte[] frame(int id, byte[] data) {
			return tunnel != null ? tunnel.wrap(id, data) : Frames.encode(ver, id, data);
		}

		/** Writes the bytes unless the connection is closed; tells whether they went out. */
		synchronized boolean write(byte[] b) {
			if (closed) return false;
			try {
				out.write(b);
				out.flush();
				return true;
			} catch (IOException e) {
				close();
				return false;
			}
		}

		void close() {
			closed = true;
			try {
				socket.close();
			} catch (IOException ignore) {
			}
		}
	}

	private void acceptLoop() {
		while (running) {
			Socket s;
			try {
				s = server.accept();
			} catch (IOException e) {
				break;
			}
			try {
				s.setTcpNoDelay(true);
				Conn c = new Conn(s);
				conn = c;
				serve(c);
			} catch (IOException e) {
				// connection lost: wait for the next one
			} finally {
				conn = null;
				try {
					s.close();
				} catch (IOException ignore) {
				}
				stopProcesses();
			}
		}
	}

	private void serve(Conn c) throws IOException {
		InputStream in = new BufferedInputStream(c.socket.getInputStream());
		while (!c.closed) {
			if (bootMode) {
				boolean go;
				synchronized (c) {
					go = bootloader.serve(in, c.out);
				}
				if (!go) return;
				bootMode = false; // the loaded firmware starts
				continue;
			}
			Frame f;
			try {
				f = c.tunnel != null ? c.tunnel.read(in) : Frames.read(in);
			} catch (Frames.BadFrameException e) {
				synchronized (state) {
					state.badFrames++;
				}
				continue;
			} catch (SocketException e) {
				return;
			}
			if (f == null) return;
			c.ver = f.ver;
			state.noteReceived(f);
			mirror(f.id, f.data, false);
			handle(c, f);
		}
	}

	void send(int id, byte[] data) {
		Conn c = conn;
		if (c != null) c.send(id, data);
	}

	void confirm(int id, int... extra) {
		Payload p = new Payload().u8(id);
		for (int e : extra) p.u8(e);
		send(CMD_CONFIRM, p.get());
	}

	/** Error reply: [failed id][code]. */
	void error(int id, int code) {
		send(CMD_ERROR, new Payload().u8(id).u8(code).get());
	}

	/** Error reply of module flashing: [failed id][code][p1 s16][p2 s16]. */
	void error(int id, int code, int p1, int p2) {
		send(CMD_ERROR, new Payload().u8(id).u8(code).u16(p1).u16(p2).get());
	}

	/**
	 * Notifies the reset and restarts the board's processes. On USB (-usb) it then drops the connection; the board
	 * takes a new one as after a reboot. On the UART the connection stays open.
	 */
	void reboot(Conn c) {
		synchronized (state) {
			state.resetCount++;
			state.countStartup((int) ((System.currentTimeMillis() - lastStart) / 1000));
		}
		lastStart = System.currentTimeMillis();
		c.send(CMD_RESET, new byte[0]);
		if ((state.connectionFlags & 1) == 0) {
			stopProcesses();
			return;
		}
		new Thread(() -> {
			try {
				Thread.sleep(200);
			} catch (InterruptedException ignore) {
			}
			c.close();
		}, "BoardStub-reset").start();
	}

	/**
	 * The one place that decides whether a command asks the board to restart into its bootloader: a reset
	 * (114) whose payload is [1] (FirmwareUpgraderImpl.bootModeCommand). It is confirmed with CONFIRM [114]
	 * and no reset notice; the link then speaks the bootloader protocol until GO.
	 */
	static boolean isBootModeEntry(Frame f) {
		return f.id == CMD_RESET && f.data.length > 0 && (f.data[0] & 1) != 0;
	}

	// ---------------------------------------------------------------------------------------------
	// command handling

	void handle(Conn c, Frame f) {
		BoardState s = state;
		int id = f.id;
		if (isBootModeEntry(f)) {
			confirm(id);
			bootMode = true;
			return;
		}
		switch (id) {
		case 1: // ping of the handshake: nothing to answer
			break;
		case 86:
			send(86, boardInfo());
			break;
		case 20:
			send(20, boardInfo3());
			break;
		case 28:
			synchronized (s) {
				send(28, s.profileNames.clone());
			}
			break;
		case 29:
			if (f.data.length != BoardState.PROFILE_NAMES_SIZE) { error(id, ERR_WRONG_PARAMS); break; }
			synchronized (s) {
				s.profileNames = f.data.clone();
			}
			confirm(id);
			break;
		case 21: case 33: case 62: case 104:
			readParams(f);
			break;
		case 22: case 34: case 63: case 105:
			writeParams(f);
			break;
		case 43:
			synchronized (s) {
				send(43, s.adjVars.clone());
			}
			break;
		case 44:
			synchronized (s) {
				s.adjVars = Arrays.copyOf(f.data, BoardState.ADJ_VARS_SIZE);
			}
			confirm(id);
			break;
		case 119:
			synchronized (s) {
				s.writeParamsSet = f.u8(0) == 1;
			}
			confirm(id);
			break;
		case 47:
			eepromWrite(f);
			break;
		case 48:
			eepromRead(f);
			break;
		case 53:
			readFile(f);
			break;
		case 54:
			writeFile(f);
			break;
		case 55:
			synchronized (s) {
				s.files.clear();
			}
			confirm(id);
			break;
		case 95:
			profileSet(c, f);
			break;
		case 69:
			confirm(id);
			executeMenu(c, f.u8(0));
			break;
		case 70:
			useDefaults(c, f.u8(0));
			break;
		case 77: case 109:
			synchronized (s) {
				s.motorsOn = id == 77;
			}
			confirm(id);
			break;
		case 114:
			reboot(c);
			break;
		case 23: case 25:
			send(id, realtimeData(id));
			break;
		case 24:
			synchronized (s) {
				s.params[s.activeProfile][131] = (byte) f.u8(0);
			}
			break;
		case 46:
			send(46, adjVarsState(f));
			break;
		case 253:
			send(253, debugVarsInfo());
			break;
		case 254:
			send(254, debugVarsValues());
			break;
		case 101:
			send(101, canDrvRealtime(f.u8(0)));
			break;
		case 250:
			send(250, mavlinkInfo());
			break;
		case 90: // sign a message: [type u8][length u8][message]
			if (f.data.length < 2 || f.data.length < 2 + f.u8(1)) error(id, ERR_WRONG_PARAMS);
			else send(90, sign(Arrays.copyOfRange(f.data, 2, 2 + f.u8(1))));
			break;
		case 106:
			send(106, extImuDebugInfo());
			break;
		case 52:
			send(52, systemState());
			break;
		case 98:
			send(98, canDrvState());
			break;
		case 76:
			send(76, moduleList());
			break;
		case 78: case 81: case 83:
			moduleFlash(f);
			break;
		case 49:
			send(49, sensorCalibInfo(f.u8(0)));
			break;
		case 65: case 103:
			calibrate(f);
			break;
		case 59: case 71: case 79: case 80:
			confirm(id, 1);
			break;
		case 66: case 120:
			if (f.s16(0) > 0) confirm(id); else error(id, ERR_WRONG_PARAMS);
			break;
		case 74:
			magLinkCalib(f);
			break;
		case 100:
			send(100, rcInputs(f));
			break;
		case 89:
			synchronized (s) {
				s.lastBeepMode = f.u16(0);
			}
			confirm(id);
			break;
		case 26: case 27:
			encoderCalib(f);
			break;
		case 99:
			confirm(id, f.u8(0));
			break;
		case 107:
			if (f.u8(0) == 0) error(id, ERR_WRONG_PARAMS);
			else {
				synchronized (s) {
					s.deviceAddr[f.u8(0) & 63] = (int) f.u32(1);
				}
				confirm(id);
			}
			break;
		case 35:
			autoPid(f);
			break;
		case 108:
			autoPid2(f);
			break;
		case 37:
			bodeTest(f);
			break;
		case 92:
			send(92, coggingInfo());
			break;
		case 93:
			coggingCalib(f);
			break;
		case 57:
			scriptRun(f);
			break;
		case 96:
			synchronized (s) {
				Payload p = new Payload();
				for (byte[] d : s.canDevices) p.bytes(d);
				send(96, p.get());
			}
			break;
		case 97:
			canDrvHardParams(f);
			break;
		case 110: case 150:
			extImuCmd(f);
			break;
		case 115:
			advancedCalib(f);
			break;
		case 116: // virtual channels: no answer
			break;
		case 30: { // control: modes, then per axis speed and 14-bit angle
			synchronized (s) {
				for (int a = 0; a < 3; a++) s.targetAngle[a] = f.s16(3 + a * 4 + 2) * 360f / 16384f;
			}
			if (!controlNoConfirm) confirm(id);
			break;
		}
		case 31: // control config: flags u16 at 29, bit 0 = do not confirm the control commands
			controlNoConfirm = f.data.length >= 31 && (f.u16(29) & 1) != 0;
			confirm(id);
			break;
		case 249:
			synchronized (s) {
				s.debugPortEnabled = f.u8(0) != 0;
				s.debugPortFilter = f.u32(1);
			}
			confirm(id);
			break;
		case 84:
			uartPassthrough(f);
			break;
		default:
			error(id, ERR_UNKNOWN_COMMAND);
		}
	}

	/** Bytes passed to the device on the UART by command 84, in order */
	public final java.util.List<byte[]> uartSent = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** What the device on the UART answers to each command */
	public volatile String uartAnswer = "OK\r\n";

	/**
	 * UART pass-through (84): u8 wait answer, u8 delimiter (0 none; else the data holds several commands
	 * separated by it), u16 timeout ms, the bytes. Reply 84 with the device's answers (joined by the
	 * delimiter), or a confirmation when no answer is awaited.
	 */
	void uartPassthrough(Frame f) {
		if (f.data.length < 4) { error(84, ERR_WRONG_PARAMS); return; }
		byte[] data = Arrays.copyOfRange(f.data, 4, f.data.length);
		uartSent.add(data);
		if (f.u8(0) == 0) { confirm(84); return; }
		StringBuilder answer = new StringBuilder(uartAnswer);
		if (f.u8(1) != 0)
			for (byte b : data) if ((b & 0xFF) == f.u8(1)) answer.append((char) f.u8(1)).append(uartAnswer);
		send(84, answer.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
	}

	// ---- identity ----

	/** Signature of a message (SerialCommandSignMessageImpl): SHA-256 of the board's MCU id, device id and the message. */
	byte[] sign(byte[] message) {
		try {
			java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
			synchronized (state) {
				md.update(state.mcuId);
				md.update(state.deviceId);
			}
			return md.digest(message);
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	byte[] boardInfo() {
		BoardState s = state;
		synchronized (s) {
			return new Payload().u8(s.boardVer).u16(s.frwVer).u8(s.flags1).u16(s.boardFeatures).u8(s.connectionFlags)
					.u32(s.frwVerPartner).u16(s.boardFeatures >>> 16).u8(s.extImuByte[0]).u8(s.extImuByte[1])
					.u8(s.buildNumber).u16(s.frwVerBranchBase).get();
		}
	}

	byte[] boardInfo3() {
		BoardState s = state;
		synchronized (s) {
			Payload p = new Payload().bytes(s.deviceId).bytes(s.mcuId).u32(s.eepromSize);
			for (int size : s.scriptSizes()) p.u16(size);
			return p.u8(s.profileSetSlotsMask()).u8(s.profileSetActiveSlot).u8(s.flashSize16k)
					.u8(s.imuCalibInfo[0]).u8(s.imuCalibInfo[1]).zeros(29).get();
		}
	}

	// ---- parameters ----

	byte[][] paramBlocks(int readId) {
		switch (readId) {
		case 21: case 22: return state.params;
		case 33: case 34: return state.paramsExt;
		case 62: case 63: return state.paramsExt2;
		default: return state.paramsExt3;
		}
	}

	void readParams(Frame f) {
		int profile = f.u8(0);
		BoardState s = state;
		synchronized (s) {
			if (profile == 255) profile = s.activeProfile;
			if (profile >= BoardState.NUM_PROFILES) {
				send(f.id, new Payload().u8(profile).u8(ERR_WRONG_PARAMS).get());
				return;
			}
			byte[] block = paramBlocks(f.id)[profile].clone();
			if (f.id == 21) block[132] = (byte) s.activeProfile;
			send(f.id, new Payload().u8(profile).bytes(block).get());
		}
	}

	void writeParams(Frame f) {
		int profile = f.u8(0);
		BoardState s = state;
		synchronized (s) {
			if (profile == 255) profile = s.activeProfile;
			byte[][] blocks = paramBlocks(f.id);
			int expected = f.id == 22 ? BoardState.PARAMS_SIZE : f.id == 34 ? BoardState.PARAMS_EXT_SIZE : -1;
			int len = f.data.length - 1;
			// blocks 63 and 105 contain parts whose size the program defines (RC input calibration,
			// 4th motor): the board keeps the size the program writes
			if (profile >= BoardState.NUM_PROFILES || len <= 0 || (expected > 0 && len != expected)) {
				error(f.id, ERR_WRONG_PARAMS);
				return;
			}
			blocks[profile] = Arrays.copyOfRange(f.data, 1, f.data.length);
			if (f.id == 22) blocks[profile][132] = (byte) profile;
			for (int q = 0; q < blocks.length; q++) // system settings are kept once: every profile shows them
				if (q != profile && blocks[q].length == len)
					for (int[] r : sharedParts(f.id, len)) System.arraycopy(blocks[profile], r[0], blocks[q], r[0], r[1] - r[0]);
		}
		confirm(f.id);
	}

	/**
	 * Parts [from, to) of the written parameter blocks that are system settings, not profile settings (as
	 * BoardParams.parse reads them into BoardParams rather than into the profile).
	 */
	static int[][] sharedParts(int writeId, int len) {
		switch (writeId) {
		case 22: return new int[][] {{4, 6}, {10, 12}, {16, 18}, {66, 87}, {90, 97}, {124, 126}, {129, 130}, {131, 132}};
		case 34: return new int[][] {{27, 50}, {51, 66}, {75, 88}, {94, 96}, {97, 98}};
		case 63: {
			int o = len - 18; // after the RC input calibration
			return new int[][] {{0, 22}, {28, 53}, {55, 57}, {58, 70}, {76, o + 6}, {o + 10, o + 18}};
		}
		default: {
			int m = len - 199; // after the 4th motor
			return new int[][] {{0, m + 21}, {m + 24, m + 38}, {m + 41, m + 42}, {m + 44, m + 61}, {m + 64, m + 65}};
		}
		}
	}

	void profileSet(Conn c, Frame f) {
		int slot = f.u8(0), action = f.u8(1);
		BoardState s = state;
		int res = 0;
		boolean load = false;
		synchronized (s) {
			if (slot < 1 || slot > PROFILE_SET_SLOT_BACKUP) res = ERR_WRONG_PARAMS;
			else if (action == 1) {
				s.profileSets.put(slot, s.snapshotProfiles());
				s.profileSetActiveSlot = slot;
			} else if (action == 2) {
				if (s.profileSets.remove(slot) == null) res = ERR_FILE_NOT_FOUND;
				else if (s.profileSetActiveSlot == slot) s.profileSetActiveSlot = 0;
			} else if (action == 3) {
				byte[][][] set = s.profileSets.get(slot);
				if (set == null) res = ERR_FILE_NOT_FOUND;
				else {
					s.restoreProfiles(set);
					s.profileSetActiveSlot = slot;
					load = true;
				}
			} else res = ERR_WRONG_PARAMS;
		}
		confirm(95, res);
		if (load) reboot(c);
	}

	/** Profile set slots are 1..5 and the backup slot 6. */
	static final int PROFILE_SET_SLOT_BACKUP = 6;

	void useDefaults(Conn c, int profile) {
		BoardState s = state;
		synchronized (s) {
			for (int p = 0; p < BoardState.NUM_PROFILES; p++) {
				if (profile == p || profile >= BoardState.NUM_PROFILES) {
					s.params[p] = BoardState.defaultParams(p);
					s.paramsExt[p] = BoardState.defaultParamsExt();
					s.paramsExt2[p] = BoardState.defaultParamsExt2();
					s.paramsExt3[p] = BoardState.defaultParamsExt3();
				}
			}
			if (profile == 253) { // erase EEPROM
				Arrays.fill(s.eeprom, (byte) 0);
				s.adjVars = new byte[BoardState.ADJ_VARS_SIZE];
				s.profileNames = new byte[BoardState.PROFILE_NAMES_SIZE];
			}
		}
		confirm(70);
		reboot(c);
	}

	void executeMenu(Conn c, int code) {
		BoardState s = state;
		synchronized (s) {
			s.lastMenuCmd = code;
			switch (code) {
			case 1: case 2: case 3: s.activeProfile = code - 1; break;
			case 14: s.activeProfile = 3; break;
			case 15: s.activeProfile = 4; break;
			case 10: s.motorsOn = !s.motorsOn; break;
			case 11: s.motorsOn = true; break;
			case 12: case 60: s.motorsOn = false; break;
			case 66: s.motorsOn = !s.motorsOn; break;
			case 18: case 38: case 35: case 39: Arrays.fill(s.targetAngle, 0); break;
			case 17: s.targetAngle[1] = -90; break;
			case 40: case 41: s.targetAngle[2] += 180; break;
			case 71: s.runningScriptSlot = -1; break;
			default:
				if (code >= 23 && code <= 32) startScript(code - 23);
			}
		}
		if (code == 7) reboot(c);
		if (code >= 48 && code <= 53) {
			int slot = code - 47;
			byte[][][] set;
			synchronized (s) {
				set = s.profileSets.get(slot);
				if (set != null) {
					s.restoreProfiles(set);
					s.profileSetActiveSlot = slot;
				}
			}
			if (set != null) reboot(c);
		}
		if (code == 6 || code == 9) { // acc / gyro calibration
			synchronized (this) {
				calibFinishAt[code] = System.currentTimeMillis() + 2000;
				calibImu[code] = 1;
			}
		}
	}

	// ---- EEPROM and files ----

	void eepromWrite(Frame f) {
		long addr = f.u32(0);
		int len = f.data.length - 4;
		BoardState s = state;
		synchronized (s) {
			if (len < 0 || addr + len > s.eeprom.length) {
				error(47, 1);
				return;
			}
			System.arraycopy(f.data, 4, s.eeprom, (int) addr, len);
		}
		send(CMD_CONFIRM, new Payload().u8(47).u32(addr).get());
	}

	void eepromRead(Frame f) {
		long addr = f.u32(0);
		int size = Math.min(f.u16(4), 192);
		BoardState s = state;
		synchronized (s) {
			if (addr >= s.eeprom.length) {
				error(48, 1);
				return;
			}
			size = (int) Math.min(size, s.eeprom.length - addr);
			send(48, new Payload().u32(addr).bytes(s.eeprom, (int) addr, size).get());
		}
	}

	void readFile(Frame f) {
		int fileId = f.u16(0), page = f.u16(2), size = Math.min(f.u16(4), 192);
		BoardState s = state;
		synchronized (s) {
			byte[] data = s.files.get(fileId);
			if (data == null) {
				send(53, new byte[]{ERR_FILE_NOT_FOUND});
				return;
			}
			int off = page * 64;
			if (off > data.length) {
				send(53, new byte[]{ERR_WRONG_PARAMS});
				return;
			}
			int n = Math.min(size, data.length - off);
			send(53, new Payload().u16(data.length).u16(page).bytes(data, off, n).get());
		}
	}

	void writeFile(Frame f) {
		int fileId = f.u16(0), total = f.u16(2), page = f.u16(4);
		int len = f.data.length - 6;
		BoardState s = state;
		int err = 0;
		synchronized (s) {
			if (total == 0) {
				err = s.files.remove(fileId) == null ? ERR_FILE_NOT_FOUND : 0;
			} else {
				int off = page * 64;
				if (len < 0 || off + len > total) err = 6;
				else {
					byte[] data = s.files.get(fileId);
					if (off == 0 || data == null || data.length != total) data = new byte[total];
					System.arraycopy(f.data, 6, data, off, len);
					s.files.put(fileId, data);
				}
			}
		}
		confirm(54, err);
	}

	// ---- realtime data ----

	float t() {
		return (System.currentTimeMillis() - startTime) / 1000f;
	}

	/** Simulated camera angles (degrees): target plus a slow sway, flat when the motors are off. */
	float[] angles() {
		float t = t();
		BoardState s = state;
		synchronized (s) {
			float[] a = new float[3];
			float amp = s.motorsOn ? 1 : 6;
			a[0] = s.targetAngle[0] + amp * (float) Math.sin(t * 0.7);
			a[1] = s.targetAngle[1] + amp * 1.5f * (float) Math.sin(t * 0.43 + 1);
			a[2] = s.targetAngle[2] + 10 * (float) Math.sin(t * 0.11);
			return a;
		}
	}

	static int deg14(float deg) {
		return Math.round(deg * 16384f / 360f);
	}

	/**
	 * Realtime data (23, 25), in the layout of the program's RealtimeData.parse. 23: 3 x [acc s16, gyro s16],
	 * debug 4 x s16, rcData 6 x s16 (1000..2000, -10000 = no signal), angle, frame IMU angle, target angle
	 * 3 x s16 each (1/16384 turn), cycle time u16 (us), I2C errors u16, system error u16, battery u16
	 * (0.01 V), flags u8 (bit 0 motors on), current profile u8, motor power 3 x u8 = 63 B. 25 adds
	 * frame-camera angle 3 x s16, balance error 3 x s8, current u16 (mA), magnetometer 3 x s16, IMU and
	 * frame IMU temperature s8, IMU attitude and heading error u8, motor effective output 3 x s16,
	 * current IMU u8, sub-error u8, 10 reserved = 102 B.
	 */
	byte[] realtimeData(int id) {
		float t = t();
		float[] a = angles();
		BoardState s = state;
		boolean on;
		int curImu, profile;
		float[] target = new float[3];
		synchronized (s) {
			on = s.motorsOn;
			curImu = s.params[s.activeProfile][131];
			profile = s.activeProfile;
			System.arraycopy(s.targetAngle, 0, target, 0, 3);
		}
		Payload p = new Payload();
		double r = Math.toRadians(a[0]), pi = Math.toRadians(a[1]);
		int[] acc = {(int) (512 * Math.sin(pi)), (int) (-512 * Math.sin(r) * Math.cos(pi)), (int) (512 * Math.cos(r) * Math.cos(pi))};
		int[] gyro = {(int) (0.7 * Math.cos(t * 0.7) * 16.384), (int) (0.65 * Math.cos(t * 0.43 + 1) * 16.384), (int) (1.1 * Math.cos(t * 0.11) * 16.384)};
		for (int i = 0; i < 3; i++) p.u16(acc[i]).u16(gyro[i]);
		for (int i = 0; i < 4; i++) p.u16((int) (100 * Math.sin(t * (i + 1) * 0.5)));
		for (int i = 0; i < 6; i++) p.u16(i < 3 ? (int) (1500 + 300 * Math.sin(t * 0.3 + i)) : -10000);
		for (int i = 0; i < 3; i++) p.u16(deg14(a[i]));
		for (int i = 0; i < 3; i++) p.u16(deg14(a[i] * 0.1f));
		for (int i = 0; i < 3; i++) p.u16(deg14(target[i]));
		p.u16(800).u16(0).u16(0).u16(1610 + (int) (10 * Math.sin(t * 0.05)));
		p.u8(on ? 1 : 0).u8(profile);
		for (int i = 0; i < 3; i++) p.u8(on ? 60 + (int) (20 * Math.sin(t + i)) : 0);
		if (id == 23) return p.get();
		for (int i = 0; i < 3; i++) p.u16(deg14(a[i] * 0.9f));
		for (int i = 0; i < 3; i++) p.u8(on ? (int) (5 * Math.sin(t * 2 + i)) : 0);
		p.u16(on ? 450 + (int) (50 * Math.sin(t)) : 30);
		for (int i = 0; i < 3; i++) p.u16((int) (400 * Math.cos(Math.toRadians(a[2]) + i)));
		p.u8(38).u8(31).u8(2).u8(3);
		for (int i = 0; i < 3; i++) p.u16(on ? (int) (1000 * Math.sin(t * 3 + i)) : 0);
		p.u8(curImu).u8(0).zeros(10);
		return p.get();
	}

	/**
	 * Adjustable variables state (46), as RealtimeData.parseCmdAdjVarsState reads it: trigger signal s16,
	 * trigger action u8, analog signal s16, analog value f32, LUT signal s16, LUT variable value f32.
	 * The request names the trigger slot, the analog source channel and variable and the LUT signal.
	 */
	byte[] adjVarsState(Frame f) {
		float t = t();
		int trig = (int) (500 * Math.sin(t * 0.5));
		int analog = (int) (500 * Math.sin(t * 0.3));
		int lut = (int) (500 * Math.cos(t * 0.2));
		return new Payload().u16(f.u8(0) == 0 ? 0 : trig).u8(trig > 250 ? 1 : 0).u16(f.u16(1) == 0 ? 0 : analog)
				.f32(analog / 10f).u16(f.u16(4) == 0 ? 0 : lut).f32(lut / 20f).get();
	}

	static final String[] DEBUG_VAR_NAMES = {"CYCLE_TIME", "IMU_TEMP", "ANGLE_ERR_ROLL", "ANGLE_ERR_PITCH", "ANGLE_ERR_YAW"};
	/** Types (DebugVar): 1 u8, 2 s8, 3 u16, 4 s16, 5 u32, 6 s32, 7 f32. */
	static final int[] DEBUG_VAR_TYPES = {3, 2, 4, 4, 4};

	/** Debug variable descriptions (253): count u8, then each: name length u8, name, type u8, flags u8 (bits 0-1 axis 1..3, 64 angle). */
	byte[] debugVarsInfo() {
		Payload p = new Payload().u8(DEBUG_VAR_NAMES.length);
		for (int i = 0; i < DEBUG_VAR_NAMES.length; i++) {
			byte[] n = DEBUG_VAR_NAMES[i].getBytes(java.nio.charset.StandardCharsets.US_ASCII);
			p.u8(n.length).bytes(n).u8(DEBUG_VAR_TYPES[i]).u8(i >= 2 ? 64 | (i - 1) : 0);
		}
		return p.get();
	}

	/** Debug variable values (254), in the order and types of 253. */
	byte[] debugVarsValues() {
		float t = t();
		float[] a = angles();
		synchronized (state) {
			return new Payload().u16(800 + (int) (20 * Math.sin(t))).u8(38)
					.u16(deg14(a[0] - state.targetAngle[0])).u16(deg14(a[1] - state.targetAngle[1]))
					.u16(deg14(a[2] - state.targetAngle[2])).get();
		}
	}

	/**
	 * CAN driver realtime data (101) of the first driver in the request mask, as CanDrvRealtimeData.parse
	 * reads it: driver index u8, current s16, speed s16, angle s16, power s16, temperature s8, and from
	 * firmware 2700 on voltage u16 and encoder errors u16.
	 */
	byte[] canDrvRealtime(int mask) {
		float t = t();
		float[] a = angles();
		int i = Math.max(0, Integer.numberOfTrailingZeros(mask)) % 7;
		Payload p = new Payload().u8(i).u16((int) (300 + 100 * Math.sin(t + i))).u16((int) (50 * Math.cos(t + i)))
				.u16(deg14(a[i % 3])).u16((int) (60 + 20 * Math.sin(t * 2 + i))).u8(35 + i);
		if (state.frwVer >= 2700) p.u16(1610).u16(0);
		return p.get();
	}

	/**
	 * MAVLink state (250), as RealtimeData.parseCmdMavlinkInfo reads it: flags u8, reserved u8, then per
	 * channel: state u8 (0 disabled, 1 no heartbeat, 2 connected), system id u8, component id u8,
	 * received u16, errors u16, sent u16.
	 */
	byte[] mavlinkInfo() {
		int n = (int) (t() * 10);
		return new Payload().u8(1).u8(0).u8(2).u8(1).u8(154).u16(n).u16(0).u16(n / 2).u8(0).u8(0).u8(0).u16(0).u16(0).u16(0).get();
	}

	/** IMU debug block (26 B) as BoardInfo.parseIMUDebugInfo reads it. */
	static Payload imuDebugBlock(Payload p) {
		return p.u8(1).u8(1).u8(3).u8(5).u8(4).u8(6).u8(0).zeros(11).zeros(8);
	}

	byte[] extImuDebugInfo() {
		float[] a = angles();
		Payload p = imuDebugBlock(new Payload());
		double r = Math.toRadians(a[0]), pi = Math.toRadians(a[1]), y = Math.toRadians(a[2]);
		double[][] dcm = {
				{Math.cos(y) * Math.cos(pi), Math.sin(y) * Math.cos(pi), -Math.sin(pi)},
				{Math.cos(y) * Math.sin(pi) * Math.sin(r) - Math.sin(y) * Math.cos(r), Math.sin(y) * Math.sin(pi) * Math.sin(r) + Math.cos(y) * Math.cos(r), Math.cos(pi) * Math.sin(r)},
				{Math.cos(y) * Math.sin(pi) * Math.cos(r) + Math.sin(y) * Math.sin(r), Math.sin(y) * Math.sin(pi) * Math.cos(r) - Math.cos(y) * Math.sin(r), Math.cos(pi) * Math.cos(r)}};
		for (double[] row : dcm) for (double v : row) p.f32((float) v);
		p.f32((float) -dcm[0][2]).f32((float) -dcm[1][2]).f32((float) -dcm[2][2]);
		if ((state.flags1 & 1) != 0) for (double[] row : dcm) for (double v : row) p.f32((float) v);
		return p.get();
	}

	/** System state (52) as BoardInfo.parseCmdSytemState reads it. */
	byte[] systemState() {
		Payload p = new Payload().u16(0).u16(0).zeros(32).u16(0);
		float[] a = angles();
		for (int axis = 0; axis < 3; axis++) {
			p.u8(0);
			if (state.frwVer >= 2680) p.u16(deg14(a[axis])).zeros(4);
			else p.u16(deg14(a[axis])).zeros(2);
			p.u16(0);
		}
		p.u8(0).u8(4);
		for (int i = 0; i < 4; i++) p.u16(120 + i * 10);
		p.u8(0).u16(2048).u16(900).u8(0);
		p.u8(41).u8(38).u8(33).u8(36).u8(35).u8(34).u8(33);
		p.u16(0).zeros(15);
		p.u16(0).u8(0);
		imuDebugBlock(p);
		p.zeros(32);
		p.u8(1).u8(0x20).u16(0).u16(0).u16(0).u16(0).u16(0);
		return p.get();
	}

	/** CAN drivers state (98): 7 x 36 B; the scanned drivers are connected. */
	byte[] canDrvState() {
		float t = t();
		Payload p = new Payload();
		for (int drv = 1; drv <= 7; drv++) {
			if (drv <= state.canDevices.length) {
				p.u8(0x08).u16(0).u8(40).u8(35).u16((int) (50 + 20 * Math.sin(t + drv))).u16(1610).u8(0x40)
						.u16(10).u16(-10).u16(0).u8(0).zeros(4).u16(0).zeros(13);
			} else {
				p.u8(0).zeros(35);
			}
		}
		return p.get();
	}

	/** Module list (76): the main IMU and the CAN drivers. */
	byte[] moduleList() {
		int n = 1 + state.canDevices.length;
		Payload p = new Payload().u8(n);
		p.u8(1).u16(110).u16(105).u16(120).zeros(6);
		for (int i = 0; i < state.canDevices.length; i++) p.u8(3 + i).u16(100).u16(105).u16(115).zeros(6);
		return p.get();
	}

	void moduleFlash(Frame f) {
		synchronized (this) {
			if (f.id == 78) {
				moduleFlashDevice = f.u8(0);
				moduleCrc.reset();
				confirm(78, f.u8(0));
				return;
			}
			if (moduleFlashDevice < 0 || f.u8(0) != moduleFlashDevice) {
				error(f.id, ERR_WRONG_PARAMS);
				return;
			}
			if (f.id == 81) {
				int len = f.data.length - 10;
				CRC32 c = new CRC32();
				c.update(f.data, 10, len);
				if (c.getValue() != f.u32(6)) {
					error(81, 7, f.u8(1), 0);
					return;
				}
				moduleCrc.update(f.data, 10, len);
				confirm(81, f.u8(1));
			} else {
				boolean ok = moduleCrc.getValue() == f.u32(1);
				moduleFlashDevice = -1;
				if (ok) confirm(83);
				else error(83, 7, 0, 0);
			}
		}
	}

	// ---- calibrations and tests ----

	/** Sensor calibration info (49): progress of a running calibration and the sensor's readings. */
	byte[] sensorCalibInfo(int sensor) {
		float[] a = angles();
		int progress = 0;
		synchronized (this) {
			long now = System.currentTimeMillis();
			for (long at : calibFinishAt) if (at > 0) progress = Math.max(progress, (int) Math.max(1, 100 - (at - now) / 20));
		}
		double r = Math.toRadians(a[0]), pi = Math.toRadians(a[1]);
		return new Payload().u8(Math.min(progress, 100)).u8(sensor == 0 ? 1 : sensor)
				.u16((int) (512 * Math.sin(pi))).u16((int) (-512 * Math.sin(r))).u16((int) (512 * Math.cos(r) * Math.cos(pi)))
				.u16(200 + (int) (3 * Math.sin(t() * 7))).u8(2).u8(0x3F).u8(38)
				.u8(1).u8(20).u8(50).u8(0).zeros(6).u8(10).u8(50).zeros(0).get();
	}

	void calibrate(Frame f) {
		int imu = f.data.length >= 2 ? f.u8(0) : 1;
		int action = f.data.length >= 2 ? f.u8(1) : 1;
		if (imu == 0) imu = 1;
		if (action == 2) { // reset calibration
			synchronized (state) {
				state.files.remove(BoardState.FILE_IMU_CALIB_BASE + (1 | (imu == 2 ? 0x80 : 0)));
			}
			confirm(f.id, 2);
			return;
		}
		if (action >= 4) { // temperature compensation on/off, factory calibration: done at once
			confirm(f.id, 255);
			return;
		}
		confirm(f.id, action == 3 ? 3 : 1);
		synchronized (this) {
			calibFinishAt[f.id] = System.currentTimeMillis() + (action == 3 ? 4000 : 2000);
			calibImu[f.id] = imu;
		}
	}

	/** Finishes a calibration: the zero offsets are measured from the simulated sensor at rest. */
	void finishCalibration(int id, int imu) {
		float t = t();
		int file = BoardState.FILE_IMU_CALIB_BASE + (1 | (imu == 2 ? 0x80 : 0));
		synchronized (state) {
			state.files.put(file, BoardState.imuCalibFile(
					new int[]{(int) (10 * Math.sin(t)), (int) (10 * Math.cos(t)), 5},
					new int[]{(int) (3 * Math.sin(t * 2)), -2, (int) (3 * Math.cos(t * 2))}));
			state.imuCalibInfo[imu == 2 ? 1 : 0] = 1;
		}
		if (id == 65 || id == 103) confirm(id, 255);
	}

	/**
	 * Encoder offset calibration (26): the offsets become the current simulated angles; field offset
	 * calibration (27) takes the angles the program gives (3 x s16) when it gives them.
	 */
	void encoderCalib(Frame f) {
		float[] a = angles();
		synchronized (state) {
			for (byte[] b : state.paramsExt) // the offsets are global: the same in every profile's block
			for (int axis = 0; axis < 3; axis++) {
				if (f.id == 26) BoardState.put16(b, 27 + axis * 2, deg14(a[axis]) & 0x3FFF);
				else if (f.data.length >= 12) BoardState.put16(b, 33 + axis * 2, f.s16(axis * 2));
			}
		}
		confirm(f.id, 1);
	}

	void magLinkCalib(Frame f) {
		int action = f.u8(0);
		synchronized (this) {
			if (action == 255) {
				magLinkStart = -1;
				confirm(74);
				return;
			}
			long now = System.currentTimeMillis();
			if (magLinkStart < 0) magLinkStart = now;
			int progress = (int) ((now - magLinkStart) / 30);
			if (progress >= 100) {
				magLinkStart = -1;
				synchronized (state) {
					// a system setting: kept in every profile's block, as the program reads all of them
					for (byte[] b : state.paramsExt2)
						for (int a = 0; a < 3; a++) BoardState.put16(b, 16 + a * 2, 2000 + a * 100);
				}
				confirm(74);
				return;
			}
			Payload p = new Payload().u8(Math.max(1, progress));
			float t = t();
			for (int a = 0; a < 3; a++) p.u16((int) (2000 + a * 100 + 50 * Math.sin(t * 3 + a))).u16(2000 + a * 100);
			send(74, p.get());
		}
	}

	/** RC inputs (100): a value for each requested source channel, -32768 for none. */
	byte[] rcInputs(Frame f) {
		float t = t();
		Payload p = new Payload();
		for (int i = 0; i < 5; i++) {
			int ch = f.u8(2 + i);
			p.u16(ch == 0 ? -32768 : (int) (30000 * Math.sin(t * 0.5 + ch)));
		}
		return p.get();
	}

	void autoPid(Frame f) {
		int profile = f.u8(0), flags = f.u8(1), action = f.u8(4);
		synchronized (this) {
			if (flags == 0) { // stop
				autoPidLeft = -1;
			} else if (action == 0) {
				autoPidFlags = flags;
				autoPidProfile = profile;
				autoPidLeft = 100;
			}
		}
		confirm(35);
	}

	/**
	 * Auto-PID progress (35), as AutoPIDInfo.parse reads it: per axis [P u8, I u8, D u8, pid_gain u8,
	 * lpf_freq u16, d_lpf_freq u8, error f32], then auto_momentum u8.
	 */
	byte[] autoPidInfo(int step) {
		Payload p = new Payload();
		synchronized (state) {
			int prof = autoPidProfile % BoardState.NUM_PROFILES;
			byte[] b = state.params[prof], e = state.paramsExt[prof];
			for (int a = 0; a < 3; a++) {
				p.u8(b[a * 6]).u8(b[a * 6 + 1]).u8(b[a * 6 + 2]).u8(100)
						.u16((e[18 + a * 2] & 0xFF) | (e[19 + a * 2] & 0xFF) << 8).u8(e[100 + a])
						.f32((float) (1.0 / (1 + step)));
			}
		}
		return p.u8(100).get();
	}

	void autoPid2(Frame f) {
		int action = f.u8(0);
		if (action == 6) {
			synchronized (state) {
				send(108, state.autoPid2Cfg.clone());
			}
			return;
		}
		if (action <= 3 && f.data.length >= 11 + BoardState.AUTO_PID2_CFG_SIZE) {
			synchronized (state) {
				state.autoPid2Cfg = Arrays.copyOfRange(f.data, 11, 11 + BoardState.AUTO_PID2_CFG_SIZE);
			}
		}
		synchronized (this) {
			if (action == 1 || action == 2) {
				autoPid2Action = action;
				autoPid2Left = 150;
			} else if (action == 5) autoPid2Left = -1;
		}
		confirm(108);
	}

	void bodeTest(Frame f) {
		synchronized (this) {
			boolean stop = true;
			for (byte b : f.data) if (b != 0) stop = false;
			if (stop) {
				if (bodeRemaining > 0) {
					bodeRemaining = 0;
					send(37, new Payload().u32(bodeSent).u16(1).u8(bodeMode).get());
				}
			} else {
				bodeAxis = f.u8(0);
				bodeGain = f.s16(2);
				bodeF1 = f.u16(4) > 0 ? f.u16(4) : 200;
				bodeTotal = f.u32(7);
				bodeMode = f.u8(11);
				bodeF0 = f.u16(12) > 0 ? f.u16(12) : 1;
				if (bodeTotal <= 0 || bodeTotal > 1000000) bodeTotal = 12500;
				bodeRemaining = (int) bodeTotal;
				bodeSent = 0;
				bodeCnt = 0;
				bodePhase = 0;
				bodeY = bodeDY = 0;
			}
		}
		confirm(37);
	}

	/** One step of the simulated system under test: stimulus sweep and a 2nd-order plant. */
	float[] bodeSample() {
		float fs = 1250f;
		float x = bodeSent / (float) bodeTotal;
		float freq = (float) (bodeF0 * Math.pow(bodeF1 / bodeF0, x));
		bodePhase += 2 * Math.PI * freq / fs;
		float in = (float) (Math.max(1, Math.abs(bodeGain)) * Math.sin(bodePhase));
		float w0 = (float) (2 * Math.PI * (30 + 10 * bodeAxis)), zeta = 0.3f, dt = 1 / fs;
		float acc = w0 * w0 * (in - bodeY) - 2 * zeta * w0 * bodeDY;
		bodeDY += acc * dt;
		bodeY += bodeDY * dt;
		bodeSent++;
		return new float[]{in, bodeY};
	}

	/** Data frame (38): 20 points scaled to 16 bits between the min and max of the block. */
	byte[] bodeData() {
		int n = 20;
		float[][] pts = new float[n][];
		for (int i = 0; i < n; i++) pts[i] = bodeSample();
		bodeRemaining -= n;
		float[] min = {Float.MAX_VALUE, Float.MAX_VALUE}, max = {-Float.MAX_VALUE, -Float.MAX_VALUE};
		for (float[] pt : pts) for (int k = 0; k < 2; k++) {
			min[k] = Math.min(min[k], pt[k]);
			max[k] = Math.max(max[k], pt[k]);
		}
		for (int k = 0; k < 2; k++) if (max[k] - min[k] < 1e-6f) max[k] = min[k] + 1e-6f;
		bodeCnt = (bodeCnt + n) & 0xFF;
		Payload p = new Payload().u8(bodeCnt).f32(min[0]).f32(min[1]).f32(max[0]).f32(max[1]);
		for (float[] pt : pts) {
			p.u16(Math.round((pt[0] - min[0]) * 65534 / (max[0] - min[0])));
			p.u16(Math.round((pt[1] - min[1]) * 65534 / (max[1] - min[1])));
		}
		return p.get();
	}

	/** Cogging calibration info (92): per axis from the table file 0x400 + axis. */
	byte[] coggingInfo() {
		Payload p = new Payload();
		synchronized (state) {
			for (int a = 0; a < 3; a++) {
				byte[] d = state.files.get(BoardState.FILE_COGGING_BASE + a);
				if (d == null) {
					p.zeros(24);
					continue;
				}
				int size = (d[5] & 0xFF) | ((d[6] & 0xFF) << 8);
				int amp = 0;
				for (int i = 0; i < size; i++) amp = Math.max(amp, Math.abs((d[64 + i] & 0xFF) - 128));
				p.u8(d[1]).u8(d[2]).u8(d[3]).u8(d[4]).u8(d[7]).u8(d[8]).u16(size).u16(amp * 10).zeros(14);
			}
		}
		return p.get();
	}

	void coggingCalib(Frame f) {
		int action = f.u8(0), mask = f.u8(1);
		if (action == 2) {
			synchronized (state) {
				for (int a = 0; a < 3; a++) if ((mask & (1 << a)) != 0) state.files.remove(BoardState.FILE_COGGING_BASE + a);
			}
			confirm(93, 2);
			return;
		}
		if (action != 1 || mask == 0) {
			confirm(93, 254);
			return;
		}
		synchronized (this) {
			coggingMask = mask;
			for (int a = 0; a < 3; a++) {
				coggingAngle[a] = f.u16(2 + a * 15);
				coggingPeriod[a] = f.u16(2 + a * 15 + 4);
			}
			coggingAxis = Integer.numberOfTrailingZeros(mask);
			coggingStep = 0;
		}
		confirm(93, 1);
	}

	/** Cogging table file: 64-B header, then 256 one-byte entries over the calibrated angle, a sine with the motor's pole period. */
	static byte[] coggingFile(int axis, int period14, int angleDeg) {
		int size = 256;
		if (period14 <= 0) period14 = 16384 / 7;
		int delta14 = angleDeg > 0 && angleDeg < 360 ? angleDeg * 16384 / 360 : 16384; // the calibrated range
		byte[] d = new byte[64 + size];
		d[0] = 1;
		BoardState.put16(d, 1, 0);
		BoardState.put16(d, 3, delta14);
		BoardState.put16(d, 5, size);
		BoardState.put16(d, 7, period14);
		int off = Float.floatToIntBits(-128f * 65536), sc = Float.floatToIntBits(65536f); // 1 step = 10 mV
		for (int i = 0; i < 4; i++) {
			d[9 + i] = (byte) (off >> (8 * i));
			d[13 + i] = (byte) (sc >> (8 * i));
		}
		for (int i = 0; i < size; i++) {
			double ph = 2 * Math.PI * ((double) i * delta14 / size) / period14;
			d[64 + i] = (byte) (128 + Math.round((40 + 10 * axis) * Math.sin(ph)));
		}
		return d;
	}

	void scriptRun(Frame f) {
		int mode = f.u8(0), slot = f.u8(1);
		synchronized (state) {
			if (mode == 0) {
				state.runningScriptSlot = -1;
			} else {
				if (!state.files.containsKey(BoardState.SCRIPT_FILE_BASE + slot)) {
					error(57, ERR_FILE_NOT_FOUND);
					return;
				}
				startScript(slot);
			}
		}
		confirm(57);
	}

	void startScript(int slot) {
		synchronized (state) {
			state.runningScriptSlot = slot;
		}
		scriptLine = 0;
		scriptNext = System.currentTimeMillis();
	}

	void canDrvHardParams(Frame f) {
		int module = f.u8(0), action = f.u8(1);
		synchronized (state) {
			if (module < 1 || module > state.canDevices.length) {
				error(97, ERR_FILE_NOT_FOUND);
				return;
			}
			if (action == 15) {
				state.canDrvHardParams.put(module, Arrays.copyOfRange(f.data, 2, f.data.length));
				confirm(97, module);
			} else {
				byte[] p = state.canDrvHardParams.get(module);
				if (p == null) p = new byte[32];
				send(97, new Payload().u8(module).bytes(p).get());
			}
		}
	}

	static final int[][] EXT_DATA_FIELDS = {
			// bit, byte size of one value, count (mixed: 4,2,4,2 for 32/33)
			{0, 4, 1}, {1, 2, 1}, {2, 2, 1}, {3, 1, 5}, {4, 4, 6}, {5, 4, 4}, {6, 4, 3}, {7, 4, 3}, {8, 4, 3},
			{9, 4, 3}, {10, 4, 3}, {11, 4, 1}, {12, 4, 3}, {13, 8, 3}, {14, 4, 1}, {15, 4, 3}, {16, 4, 3},
			{17, 4, 3}, {18, 4, 3}, {19, 4, 3}, {20, 4, 3}, {21, 1, 2}, {22, 8, 3}, {23, 4, 7}, {24, 4, 3},
			{25, 4, 1}, {26, 4, 1}, {27, 4, 1}, {28, 4, 3}, {30, 1, 3}, {32, 0, 4}, {33, 0, 4}};

	/** External sensor commands wrapped in 110 / 150: device info, data, calibrate, reset. */
	void extImuCmd(Frame f) {
		int wrap = f.id;
		int o = wrap == 150 ? 1 : 0;
		java.io.PipedOutputStream boot = extBootIn;
		if (boot != null) { // the sensor is in its boot mode: the payload is bootloader traffic
			try {
				boot.write(f.data, o, f.data.length - o);
				boot.flush();
			} catch (IOException e) {
				extBootIn = null;
			}
			return;
		}
		int inner = f.u8(o);
		switch (inner) {
		case 4: // get device info
			send(wrap, new Payload().u8(5).u32(0x0102).u32(0x0100).u16(115).u32(42).bytes(state.mcuId).bytes(state.deviceId).get());
			break;
		case 6: { // get data
			long flags = f.u32(o + 1), flags2 = (flags & 0x80000000L) != 0 ? f.u32(o + 5) : 0;
			Payload p = new Payload().u8(8).u32(flags);
			if ((flags & 0x80000000L) != 0) p.u32(flags2);
			float t = t();
			float[] a = angles();
			for (int[] fd : EXT_DATA_FIELDS) {
				int bit = fd[0];
				boolean on = bit < 31 ? (flags & (1L << bit)) != 0 : (flags2 & (1L << (bit - 32))) != 0;
				if (!on) continue;
				for (int i = 0; i < fd[2]; i++) {
					double v = bit == 6 ? a[i] : Math.sin(t + bit + i);
					switch (fd[1]) {
					case 1: p.u8(bit == 3 ? 2 : bit == 30 ? extCalibStatus(i) : (int) (3 + 2 * v)); break;
					case 2: p.u16(bit == 1 ? 0x0F : bit == 2 ? 0x41 : (int) (100 + 50 * v)); break;
					case 4: if (bit == 0) p.u32((long) (t * 1000)); else p.f32((float) v); break;
					case 8: p.f64(v); break;
					default: p.u32((long) (t * 100)).u16(0).u32((long) (t * 90)).u16(0); i = fd[2]; break;
					}
				}
			}
			send(wrap, p.get());
			break;
		}
		case 9: // calibrate: [sensor][mode, 2 = abort]
			extCalibSensor = f.u8(o + 2) == 2 ? 0 : f.u8(o + 1);
			extCalibStart = System.currentTimeMillis();
			send(wrap, new Payload().u8(1).u8(9).u8(0).get());
			break;
		case 2: // reset
			send(wrap, new Payload().u8(3).u8(inner).get());
			break;
		case 10: // boot mode
			send(wrap, new Payload().u8(3).u8(inner).get());
			startExtBoot(wrap);
			break;
		default:
			send(wrap, new Payload().u8(1).u8(inner).u8(1).get());
		}
	}

	/** Calibration status of the external sensor (bit 30): sensor (0 none), progress %, 0; a calibration takes 5 s. */
	int extCalibStatus(int i) {
		int progress = (int) ((System.currentTimeMillis() - extCalibStart) / 50);
		if (progress > 100) extCalibSensor = 0;
		return i == 0 ? extCalibSensor : i == 1 ? Math.min(progress, 100) : 0;
	}

	/** Runs the sensor's bootloader; what it answers goes back in wrapper commands, until GO. */
	void startExtBoot(int wrap) {
		try {
			java.io.PipedInputStream in = new java.io.PipedInputStream(4096);
			java.io.PipedOutputStream feed = new java.io.PipedOutputStream(in);
			OutputStream out = new OutputStream() {
				final java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();

				@Override
				public void write(int b) {
					buf.write(b);
				}

				@Override
				public void flush() {
					byte[] d = buf.toByteArray();
					buf.reset();
					for (int i = 0; i < d.length; i += 255) send(wrap, Arrays.copyOfRange(d, i, Math.min(d.length, i + 255)));
				}
			};
			extBootIn = feed;
			Thread t = new Thread(() -> {
				try {
					extBootloader.serve(in, out);
				} catch (IOException ignore) {
				} finally {
					extBootIn = null;
				}
			}, "BoardStub-ext-boot");
			t.setDaemon(true);
			t.start();
		} catch (IOException e) {
			extBootIn = null;
		}
	}

	void advancedCalib(Frame f) {
		int mode = f.u8(0), action = f.u8(1);
		synchronized (this) {
			if (action == 1) {
				advCalibMode = mode;
				advCalibCnt = 0;
			} else {
				advCalibMode = -1;
			}
		}
		confirm(115);
	}

	/** One calibration sample (115): internal sensor = external reference with a small fixed bias and misalignment. */
	byte[] advCalibSample() {
		if (advCalibMode == 0x22) return multipointSample();
		float t = advCalibCnt * 0.04f; // sweeps 6 directions 60 deg apart within the 600 samples of the ext. gyro calibration
		float[] ext = {(float) (Math.sin(t * 0.7) * Math.cos(t * 0.2)), (float) Math.sin(t * 0.2), (float) (Math.cos(t * 0.7) * Math.cos(t * 0.2))};
		if (advCalibMode == 0x1B || advCalibMode == 0x1C) for (int i = 0; i < 3; i++) ext[i] *= 500; // gyro modes (deg/s): above their 300 threshold
		Payload p = new Payload();
		p.f32(ext[0] * 1.01f + 0.02f * ext[1] + 0.01f).f32(ext[1] * 0.99f - 0.02f * ext[0] - 0.01f).f32(ext[2] * 1.005f + 0.005f);
		p.f32(ext[0]).f32(ext[1]).f32(ext[2]);
		p.u8(advCalibCnt & 0xFF);
		advCalibCnt++;
		return p.get();
	}

	private final float[] mpAcc = new float[3];
	private int mpAxis;

	/**
	 * One sample of the multipoint ACC/gyro calibration (0x22) at 125 Hz: the board is held still 3 s, then
	 * turned by 90 deg in 0.6 s about an axis across gravity; 15 turns, then it stays still. The gyro turns
	 * the acc vector exactly as the program integrates it, in the program's axes: acc (-x, -y, z), gyro (x, y, -z).
	 */
	byte[] multipointSample() {
		int i = advCalibCnt % 450, turn = advCalibCnt / 450;
		if (advCalibCnt == 0) {
			mpAcc[0] = mpAcc[1] = 0;
			mpAcc[2] = 512;
		}
		float[] w = new float[3];
		if (i >= 375 && turn < 15) {
			if (i == 375) {
				int d = 0;
				for (int k = 1; k < 3; k++) if (Math.abs(mpAcc[k]) > Math.abs(mpAcc[d])) d = k;
				mpAxis = (d + 1 + turn % 2) % 3;
			}
			int a = (mpAxis + 1) % 3, b = (mpAxis + 2) % 3;
			double th = Math.PI / 2 / 75, va = mpAcc[a], vb = mpAcc[b];
			mpAcc[a] = (float) (va * Math.cos(th) - vb * Math.sin(th));
			mpAcc[b] = (float) (vb * Math.cos(th) + va * Math.sin(th));
			w[mpAxis] = (float) (th / (8000 * 1.065297e-9)); // raw units: rad per us / 1.065297e-9
		}
		Payload p = new Payload().f32(w[0]).f32(w[1]).f32(-w[2]).f32(-mpAcc[0]).f32(-mpAcc[1]).f32(mpAcc[2]);
		p.u16(8000).u8(advCalibCnt & 0xFF);
		advCalibCnt++;
		return p.get();
	}

	// ---------------------------------------------------------------------------------------------
	// processes

	private void tickLoop() {
		while (running) {
			try {
				Thread.sleep(20);
				if (conn != null && !bootMode) tick();
			} catch (InterruptedException e) {
				return;
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	synchronized void tick() {
		long now = System.currentTimeMillis();
		Conn c = conn;
		if (c != null && c.tunnel != null && now >= nextHeartbeat) {
			nextHeartbeat = now + 1000;
			c.write(c.tunnel.heartbeat());
		}
		if (bodeRemaining > 0) {
			for (int i = 0; i < 2 && bodeRemaining > 0; i++) send(38, bodeData());
			if (bodeRemaining <= 0) {
				bodeRemaining = 0;
				Payload p = new Payload().u32(bodeSent).u16(0).u8(bodeMode);
				if (bodeMode == 1) p.u16(Math.round((bodeF0 + bodeF1) / 2)).u8(20).u8(-30); // one notch: mid-range, 20 Hz wide, gain -30
				send(37, p.get());
			}
		}
		if (autoPidLeft > 0) {
			autoPidLeft--;
			if ((autoPidFlags & 8) != 0 && autoPidLeft % 5 == 0) send(35, autoPidInfo(100 - autoPidLeft));
			if (autoPidLeft == 0) {
				finishAutoTune((autoPidFlags & 64) != 0 ? -1 : autoPidProfile, autoPidFlags & 7);
				autoPidLeft = -1;
				send(35, autoPidInfo(100));
			}
		}
		if (autoPid2Left > 0 && --autoPid2Left == 0) {
			autoPid2Left = -1;
			if (autoPid2Action == 2) finishAutoTune(state.activeProfile, 7);
			confirm(108, 255);
		}
		if (advCalibMode >= 0) {
			for (int n = advCalibMode == 0x22 ? 40 : 2; n > 0; n--) send(115, advCalibSample()); // 0x22: 2000 samples/s, faster than the board
		}
		if (coggingAxis >= 0) {
			int a = coggingAxis;
			int angle = coggingStep * 16384 / 100;
			send(93, new Payload().u8(a).u8(0).u16(angle).f32((float) (6553600 * (0.05 + 0.02 * Math.sin(coggingStep * 0.3)))) // errors in LUT units (1 V = 6553600)
					.f32((float) (6553600 * 0.05 * Math.sin(angle * 2 * Math.PI * 7 / 16384))).get());
			if (++coggingStep > 100) {
				synchronized (state) {
					state.files.put(BoardState.FILE_COGGING_BASE + a, coggingFile(a, coggingPeriod[a], coggingAngle[a]));
				}
				coggingStep = 0;
				int next = a + 1;
				while (next < 3 && (coggingMask & (1 << next)) == 0) next++;
				coggingAxis = next < 3 ? next : -1;
				if (coggingAxis < 0) confirm(93, 255);
			}
		}
		for (int id = 0; id < calibFinishAt.length; id++) {
			if (calibFinishAt[id] > 0 && now >= calibFinishAt[id]) {
				calibFinishAt[id] = 0;
				finishCalibration(id, calibImu[id]);
			}
		}
		int script;
		synchronized (state) {
			script = state.runningScriptSlot;
		}
		if (script >= 0 && now >= scriptNext) {
			scriptNext = now + 250;
			byte[] code = state.file(BoardState.SCRIPT_FILE_BASE + script);
			// the script's first u16 is its number of commands: report commands 1..N, then 0 = finished
			int count = code == null || code.length < 2 ? 0 : (code[0] & 0xFF) | (code[1] & 0xFF) << 8;
			scriptLine = scriptLine + 1 > count ? 0 : scriptLine + 1;
			send(58, new Payload().u16(scriptLine).u8(0).get());
			if (scriptLine == 0) {
				synchronized (state) {
					state.runningScriptSlot = -1;
				}
			}
		}
	}

	/** Result of an auto-tuning: the board's PID values of the selected axes move towards a tuned set. */
	void finishAutoTune(int profile, int axes) {
		synchronized (state) {
			for (int p = 0; p < BoardState.NUM_PROFILES; p++) {
				if (profile >= 0 && p != profile) continue;
				byte[] b = state.params[p];
				for (int a = 0; a < 3; a++) {
					if ((axes & (1 << a)) == 0) continue;
					b[a * 6] = (byte) (30 + a * 5);
					b[a * 6 + 1] = (byte) (15 + a * 2);
					b[a * 6 + 2] = (byte) (25 + a * 3);
				}
			}
		}
	}

	void stopProcesses() {
		synchronized (this) {
			bodeRemaining = 0;
			autoPidLeft = -1;
			autoPid2Left = -1;
			advCalibMode = -1;
			coggingAxis = -1;
			magLinkStart = -1;
			Arrays.fill(calibFinishAt, 0);
		}
		java.io.PipedOutputStream boot = extBootIn;
		extBootIn = null;
		try {
			if (boot != null) boot.close();
		} catch (IOException ignore) {
		}
		synchronized (state) {
			state.runningScriptSlot = -1;
			state.debugPortEnabled = false;
		}
	}

	// ---- debug port mirror (249) ----

	static final int[] DEBUG_PORT_FILTER_IDS = {1, 20, 21, 22, 23, 25, 46, 52, 53, 54, 67, 86, 101, 116, 254, 255};

	/** With the debug port on, each filtered command in or out of the USB port (4) is mirrored as 249. */
	void mirror(int id, byte[] data, boolean out) {
		if (id == 249) return;
		if (!state.debugPortEnabled) return;
		long filter = state.debugPortFilter;
		boolean pass = false;
		for (int i = 0; i < DEBUG_PORT_FILTER_IDS.length; i++)
			if (DEBUG_PORT_FILTER_IDS[i] == id && (filter & (1L << i)) != 0) pass = true;
		if (!pass) return;
		int n = Math.min(data.length, 255 - 4);
		Conn c = conn;
		if (c == null) return;
		byte[] payload = new Payload().u16((int) (System.currentTimeMillis() - startTime)).u8(4 | (out ? 0x80 : 0)).u8(id)
				.bytes(data, 0, n).get();
		c.write(c.frame(249, payload));
	}

	/** For tests: a snapshot of the files the board keeps. */
	public Map<Integer, byte[]> files() {
		synchronized (state) {
			return new java.util.TreeMap<>(state.files);
		}
	}
}
