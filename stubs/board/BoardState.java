/*
 * Stand-in for the gimbal controller board: what the simulated board keeps (identity, parameter blocks
 * of each profile, profile names, files, EEPROM, profile sets, motors state, running processes).
 * Fresh blocks have the sizes the desktop program's parsers read, filled with plausible defaults.
 */
package board;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BoardState {
	// ---- block sizes (payload after the profile byte) ----
	/** Bytes of one RC input calibration entry inside block 62/63 (RCInputCalib.readConfig). */
	public static int RC_INPUT_CALIB_SIZE = 4;
	/** Bytes of the 4th motor configuration at the start of block 104/105 (Motor4.readConfig). */
	public static int MOTOR4_SIZE = 24;
	public static final int PARAMS_SIZE = 133;
	public static final int PARAMS_EXT_SIZE = 103;
	public static int paramsExt2Size() {
		return 130 + 5 * RC_INPUT_CALIB_SIZE;
	}
	public static int paramsExt3Size() {
		return MOTOR4_SIZE + 199;
	}
	public static final int ADJ_VARS_SIZE = 128;
	public static final int PROFILE_NAMES_SIZE = 5 * 48;
	public static final int AUTO_PID2_CFG_SIZE = 62;
	public static final int NUM_PROFILES = 5;

	// ---- file ids and EEPROM areas the program uses ----
	public static final int FILE_IMU_CALIB_BASE = 768;
	public static final int FILE_COGGING_BASE = 0x400;
	public static final int FILE_ADJ_VAR_LUT = 1280;
	public static final int FILE_CAN_ID_MAP = 1793;
	public static final int FILE_MELODY_BASE = 2048;
	/** Script slot i (1..5) is file SCRIPT_FILE_BASE + i - 1 (FileHelper.getScriptFileId). */
	public static int SCRIPT_FILE_BASE = 0;
	public static final int EEPROM_CAN_DRV = 3200;
	public static final int EEPROM_SERIAL_LINK = 4352;
	/** Usage statistics block (StateVars): 64 B with CRC16 over the first 62. */
	public static final int EEPROM_STATE_VARS = 4096;

	// ---- identity (commands 86 and 20) ----
	public int boardVer = 36;
	public int frwVer = 2718;
	public int frwVerBranchBase = 2718;
	public int buildNumber = 1;
	public int flags1 = 0;
	/** Every feature bit 0..27 except "limited version" (bit 21). */
	public int boardFeatures = 0x0FFFFFFF & ~(1 << 21);
	/**
	 * Bit 0 (USB): a board on its own USB port, whose reset drops the link, so the program reconnects by itself
	 * after the reset notice (BoardStub -usb). Without it the board is on its UART and the link stays open.
	 */
	public int connectionFlags = 0;
	public long frwVerPartner = 0;
	/** Main / frame IMU model (low nibble) and info (high nibble): the main IMU is a GPS-IMU on CAN (5), whose status dialog the program offers. */
	public int[] extImuByte = {5, 0};
	public byte[] deviceId = {0x53, 0x54, 0x55, 0x42, 0x30, 0x30, 0x30, 0x30, 0x31};
	public byte[] mcuId = {0x10, 0x20, 0x30, 0x40, 0x50, 0x60, 0x70, (byte) 0x80, (byte) 0x90, (byte) 0xA0, (byte) 0xB0, (byte) 0xC0};
	public int eepromSize = 32768;
	/** FLASH size in units of 16 KB. */
	public int flashSize16k = 64;
	public int[] imuCalibInfo = {1, 0};

	// ---- parameters ----
	public final byte[][] params = new byte[NUM_PROFILES][];
	public final byte[][] paramsExt = new byte[NUM_PROFILES][];
	public final byte[][] paramsExt2 = new byte[NUM_PROFILES][];
	public final byte[][] paramsExt3 = new byte[NUM_PROFILES][];
	public byte[] profileNames = new byte[PROFILE_NAMES_SIZE];
	public byte[] adjVars = new byte[ADJ_VARS_SIZE];
	public byte[] autoPid2Cfg = new byte[AUTO_PID2_CFG_SIZE];
	public int activeProfile = 0;

	/** Board files by id. */
	public final Map<Integer, byte[]> files = new TreeMap<>();
	public byte[] eeprom;

	/** Profile sets: slot (1..6) to a saved copy of all profile blocks. */
	public final Map<Integer, byte[][][]> profileSets = new TreeMap<>();
	public int profileSetActiveSlot = 0;

	// ---- live state ----
	public boolean motorsOn = true;
	public boolean writeParamsSet = false;
	public int runningScriptSlot = -1;
	public int lastMenuCmd = 0;
	public int lastBeepMode = -1;
	public int resetCount = 0;
	public int badFrames = 0;
	public volatile boolean debugPortEnabled = false;
	public volatile long debugPortFilter = 0;
	public final Map<Integer, byte[]> canDrvHardParams = new HashMap<>();
	/** CAN devices found by a scan: uid (12 B), id, type. */
	public final byte[][] canDevices = new byte[3][];
	/** Target angles (degrees) set by execute-menu and control commands; the simulated camera follows them. */
	public final float[] targetAngle = new float[3];
	public final int[] deviceAddr = new int[64];

	/** Last command received for each id. */
	final Map<Integer, Frames.Frame> lastReceived = new HashMap<>();
	final Map<Integer, Integer> receivedCount = new HashMap<>();

	public BoardState() {
		for (int p = 0; p < NUM_PROFILES; p++) {
			params[p] = defaultParams(p);
			paramsExt[p] = defaultParamsExt();
			paramsExt2[p] = defaultParamsExt2();
			paramsExt3[p] = defaultParamsExt3();
		}
		writeName(0, "Default");
		defaultAutoPid2Cfg();
		eeprom = new byte[eepromSize];
		byte[] sv = new byte[64];
		sv[0] = 1;
		put32(sv, 2, 36000);          // work time, s
		put16(sv, 6, 41);             // startup count
		sv[8] = 18; sv[9] = 52;       // IMU temperature min/max
		sv[10] = 20; sv[11] = 61;     // MCU temperature min/max
		sv[13] = 40;                  // max acceleration, 1/16 G
		put16(sv, 14, 2);             // shocks
		put32(sv, 22, 30000);         // avg current time, s
		put16(sv, 26, 450);           // avg current, mA
		put16(sv, 28, 2300);          // max current, mA
		put32(sv, 30, 3750);          // energy, mW*h
		put32(sv, 34, 30000);         // energy time, s
		System.arraycopy(sv, 0, eeprom, EEPROM_STATE_VARS, 64);
		countStartup(0);
		files.put(FILE_IMU_CALIB_BASE + 1, imuCalibFile(new int[]{12, -7, 25}, new int[]{3, -2, 1}));
		for (int i = 0; i < canDevices.length; i++) {
			byte[] d = new byte[14];
			for (int j = 0; j < 12; j++) d[j] = (byte) (0x31 + i * 16 + j);
			d[12] = (byte) (i + 1); // driver id
			d[13] = (byte) 2;       // device type
			canDevices[i] = d;
		}
		byte[] map = new byte[canDevices.length * 13];
		for (int i = 0; i < canDevices.length; i++) System.arraycopy(canDevices[i], 0, map, i * 13, 13);
		files.put(FILE_CAN_ID_MAP, map);
	}

	// ---- defaults ----

	static byte[] defaultParams(int profile) {
		byte[] b = new byte[PARAMS_SIZE];
		int[] P = {20, 25, 30}, I = {10, 12, 10}, D = {15, 18, 20};
		for (int a = 0; a < 3; a++) {
			int o = a * 6;
			b[o] = (byte) P[a];
			b[o + 1] = (byte) I[a];
			b[o + 2] = (byte) D[a];
			b[o + 3] = (byte) 120;  // power
			b[o + 4] = 0;           // invert
			b[o + 5] = (byte) 14;   // poles
		}
		b[18] = 0;                   // angle acc. limit
		b[19] = 10;                  // ext FC gain
		b[20] = 10;
		for (int a = 0; a < 3; a++) {
			int o = 21 + a * 8;
			put16(b, o, -90);        // rcMinAngle
			put16(b, o + 2, 90);     // rcMaxAngle
			b[o + 4] = 0;            // rcMode
			b[o + 5] = 5;            // rcLPF
			b[o + 6] = 20;           // rcSpeed
			b[o + 7] = 0;            // rcFollow
		}
		b[45] = 100;                 // gyroTrust
		b[46] = 0;                   // accCompModel
		b[47] = 1;                   // pwmFreq
		b[48] = 0;                   // serialSpeed
		b[52] = 10;                  // rcDeadband
		b[64] = 10;                  // followDeadband
		b[65] = 10;                  // followExpoRate
		b[69] = 3;                   // axisTop
		b[70] = 1;                   // axisRight
		b[71] = 3;                   // frameAxisTop
		b[72] = 1;                   // frameAxisRight
		b[76] = 1;                   // i2c_fast
		b[77] = 1;                   // gyro_calib
		b[87] = 0;                   // outputMap
		b[88] = 1;
		b[89] = 2;
		put16(b, 90, 1050);          // bat_threshold_alarm (0.01 V)
		put16(b, 92, 990);           // bat_threshold_motors
		put16(b, 94, 1260);          // bat_comp_ref
		for (int a = 0; a < 3; a++) b[102 + a] = 20; // followSpeed
		b[116] = 5;                  // servoRate / 10
		for (int a = 0; a < 3; a++) b[121 + a] = 5;  // followLPF
		b[131] = 1;                  // curIMU
		b[132] = (byte) profile;
		return b;
	}

	static byte[] defaultParamsExt() {
		byte[] b = new byte[PARAMS_EXT_SIZE];
		for (int a = 0; a < 3; a++) {
			b[a] = 50;               // notchFreq1 / 2
			b[3 + a] = 20;           // notchWidth1
			put16(b, 18 + a * 2, 200); // lpfFreq
			b[24 + a] = 0x08;        // LPF on
			b[39 + a] = 30;          // manual_set_time
			b[42 + a] = 10;          // motor_heating_factor
			b[45 + a] = 10;          // motor_cooling_factor
			put16(b, 54 + a * 2, 1000); // motor_gear
			b[60 + a] = (byte) -128; // encoder_limit_min
			b[63 + a] = 127;         // encoder_limit_max
			put16(b, 76 + a * 2, 1000); // encoder_gear_ratio
			b[88 + a] = 50;          // outerP
			b[100 + a] = 50;         // d_lpfFreq
		}
		b[75] = 50;                  // beeper_volume
		b[96] = 50;                  // magTrust
		put16(b, 98, 20);            // accLPFFreq
		return b;
	}

	static byte[] defaultParamsExt2() {
		byte[] b = new byte[paramsExt2Size()];
		for (int a = 0; a < 3; a++) {
			b[22 + a] = 50;          // angleAccLimit
			b[25 + a] = 100;         // PID gain
			put16(b, 31 + a * 2, -180); // frame_cam_angle_min
			put16(b, 37 + a * 2, 180);  // frame_cam_angle_max
			put16(b, 58 + a * 2, 100);  // momentum
			b[73 + a] = (byte) (4 << a); // stabAxis: the own axis, as the GUI keeps it
		}
		b[28] = 20;                  // frame_imu_lpf_freq
		b[45] = 50;                  // auto_speed
		b[46] = 50;                  // auto_acc_limit
		put16(b, 55, 1000);          // emergencyStopRestartDelay
		int o = 112 + 5 * RC_INPUT_CALIB_SIZE;
		b[o + 4] = 5;                // overload_time
		put16(b, o + 15, 3000);      // current_limit
		return b;
	}

	static byte[] defaultParamsExt3() {
		byte[] b = new byte[paramsExt3Size()];
		int m = MOTOR4_SIZE;
		b[m + 4] = 8;                // ext IMU flags: Z1 reference, as the GUI keeps it
		b[m + 31] = 10;              // power_on_delay
		for (int a = 0; a < 3; a++) b[m + 61 + a] = 20; // stabThreshold
		return b;
	}

	void defaultAutoPid2Cfg() {
		byte[] b = autoPid2Cfg;
		b[0] = 1;                    // version
		for (int a = 0; a < 3; a++) {
			int o = 1 + a * 12;
			b[o] = 1;                // axis flags
			b[o + 1] = 100;          // gain
			b[o + 2] = 50;           // stimulus
			b[o + 3] = 30;           // effective freq
			b[o + 4] = 100;          // problem freq
			b[o + 5] = 30;           // problem margin
		}
		b[40] = 10;                  // freq from
		b[41] = 100;                 // freq to
	}

	/** Simple IMU calibration file (128 B with CRC16 over bytes 0..125). */
	static byte[] imuCalibFile(int[] accZero, int[] gyroZero) {
		byte[] b = new byte[128];
		b[0] = 1;
		for (int a = 0; a < 3; a++) {
			put16(b, 1 + a * 2, accZero[a]);
			put16(b, 7 + a * 2, 1000);   // acc_scale
			put16(b, 13 + a * 2, gyroZero[a]);
			put16(b, 61 + a * 2, 1000);  // gyro_scale
		}
		for (int i = 0; i < 6; i++) put16(b, 19 + i * 2, i % 2 == 0 ? -500 : 500); // mag limits
		int crc = Frames.crc16(b, 0, 126, 0);
		b[126] = (byte) crc;
		b[127] = (byte) (crc >> 8);
		return b;
	}

	/**
	 * Board start: the usage statistics in EEPROM count one more startup and the seconds worked since the
	 * last start; the block keeps whatever the program wrote there otherwise.
	 */
	synchronized void countStartup(int secondsWorked) {
		int o = EEPROM_STATE_VARS;
		int work = (eeprom[o + 2] & 0xFF) | (eeprom[o + 3] & 0xFF) << 8 | (eeprom[o + 4] & 0xFF) << 16 | (eeprom[o + 5] & 0xFF) << 24;
		int cnt = (eeprom[o + 6] & 0xFF) | (eeprom[o + 7] & 0xFF) << 8;
		put32(eeprom, o + 2, work + secondsWorked);
		put16(eeprom, o + 6, cnt + 1);
		int crc = Frames.crc16(eeprom, o, 62, 0);
		put16(eeprom, o + 62, crc);
	}

	static void put32(byte[] b, int o, int v) {
		put16(b, o, v);
		put16(b, o + 2, v >> 16);
	}

	static void put16(byte[] b, int o, int v) {
		b[o] = (byte) v;
		b[o + 1] = (byte) (v >> 8);
	}

	void writeName(int profile, String name) {
		byte[] n = name.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		Arrays.fill(profileNames, profile * 48, profile * 48 + 48, (byte) 0);
		System.arraycopy(n, 0, profileNames, profile * 48, Math.min(48, n.length));
	}

	// ---- access for tests ----

	/** The last command of this id the board received, or null. */
	public synchronized Frames.Frame lastReceived(int id) {
		return lastReceived.get(id);
	}

	public synchronized int receivedCount(int id) {
		Integer n = receivedCount.get(id);
		return n == null ? 0 : n;
	}

	synchronized void noteReceived(Frames.Frame f) {
		lastReceived.put(f.id, f);
		receivedCount.merge(f.id, 1, Integer::sum);
	}

	/** Profile name as stored on the board (trimmed), "" when empty. */
	public synchronized String profileName(int profile) {
		return new String(profileNames, profile * 48, 48, java.nio.charset.StandardCharsets.UTF_8).replace('\0', ' ').trim();
	}

	public synchronized byte[] file(int id) {
		byte[] f = files.get(id);
		return f == null ? null : f.clone();
	}

	public synchronized byte[] eeprom(int addr, int len) {
		return Arrays.copyOfRange(eeprom, addr, addr + len);
	}

	/** Script slot sizes (5 slots) as board info 20 reports them. */
	synchronized int[] scriptSizes() {
		int[] s = new int[5];
		for (int i = 0; i < 5; i++) {
			byte[] f = files.get(SCRIPT_FILE_BASE + i);
			s[i] = f == null ? 0 : f.length;
		}
		return s;
	}

	synchronized int profileSetSlotsMask() {
		int m = 0;
		for (int slot : profileSets.keySet()) if (slot >= 1 && slot <= 8) m |= 1 << (slot - 1);
		return m;
	}

	synchronized byte[][][] snapshotProfiles() {
		byte[][][] s = new byte[NUM_PROFILES][][];
		for (int p = 0; p < NUM_PROFILES; p++)
			s[p] = new byte[][]{params[p].clone(), paramsExt[p].clone(), paramsExt2[p].clone(), paramsExt3[p].clone()};
		return s;
	}

	synchronized void restoreProfiles(byte[][][] s) {
		for (int p = 0; p < NUM_PROFILES; p++) {
			params[p] = s[p][0].clone();
			paramsExt[p] = s[p][1].clone();
			paramsExt2[p] = s[p][2].clone();
			paramsExt3[p] = s[p][3].clone();
		}
	}
}
