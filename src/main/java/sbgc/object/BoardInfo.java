/*
 * Holds the board description reported by the controller and answers feature and version questions
 * for the rest of the program. The static parse method builds a new instance from one board-info
 * command and stores it as the shared current instance. A second command then adds serial numbers,
 * memory sizes and profile slots to that same instance, so it must arrive after the first. Most
 * static has/check queries read the shared instance, return false while it is null, and combine
 * bits of boardFeatures with minimum firmware numbers. The remaining static methods decode
 * diagnostic commands (system state, CAN driver state, encoder and IMU details) into text and send
 * it to the main view's debug output.
 */
package sbgc.object;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;

import org.apache.log4j.Logger;

import sbgc.service.SerialCommand;
import sbgc.service.upgrade.VersionFactory;
import sbgc.service.upgrade.VersionImpl;
import sbgc.utils.HexUtil;
import sbgc.utils.Settings;

import callalin.CallaLinApp;

public class BoardInfo {
	final static Logger logger = Logger.getLogger(BoardParams.class.getName());

	// flags for boardFeatures
	public static final int BOARD_FEATURE_DEBUG_MODE		= -1;
	/**
	 * Each flag is one bit of boardFeatures. Bits 0 to 15 come from the first feature word of the
	 * board-info command, and bits 16 and up come from its second word, which parse shifts left by
	 * 16.
	 */
	public static final int BOARD_FEATURE_3AXIS				= (1 << 0);
	public static final int BOARD_FEATURE_BAT_MONITORING	= (1 << 1);
	public static final int BOARD_FEATURE_ENCODERS			= (1 << 2);
	public static final int BOARD_FEATURE_BODE_TEST			= (1 << 3);
	public static final int BOARD_FEATURE_SCRIPTING			= (1 << 4);
	public static final int BOARD_FEATURE_CURRENT_SENSOR	= (1 << 5);
	public static final int BOARD_FEATURE_MAG_SENSOR		= (1 << 6);
	public static final int BOARD_FEATURE_ORDER_OF_AXES_LETUS = (1 << 7);
	public static final int BOARD_FEATURE_IMU_EEPROM		= (1 << 8);
	public static final int BOARD_FEATURE_FRAME_IMU_EEPROM	= (1 << 9);
	public static final int BOARD_FEATURE_CAN_PORT			= (1 << 10);
	public static final int BOARD_FEATURE_MOMENTUM			= (1 << 11);
	public static final int BOARD_FEATURE_COGGING_CORRECTION= (1 << 12);
	public static final int BOARD_FEATURE_MOTOR4_CONTROL	= (1 << 13);
	public static final int BOARD_FEATURE_ACC_AUTO_CALIB	= (1 << 14);
	public static final int BOARD_FEATURE_EXTENDED_FAMILY	= (1 << 15);
	public static final int BOARD_FEATURE_EXT_IMU			= (1 << 16);
	public static final int BOARD_FEATURE_NOTCH_AUTO_TUNE	= (1 << 17);
	public static final int BOARD_FEATURE_STATE_VARS		= (1 << 18);
	public static final int BOARD_FEATURE_POWER_MANAGEMENT	= (1 << 19);
	public static final int BOARD_FEATURE_GYRO_ADVANCED_CALIB = (1 << 20);
	public static final int BOARD_FEATURE_LIMITED_VERSION	= (1 << 21);
	public static final int BOARD_FEATURE_REACTION			= (1 << 22);
	public static final int BOARD_FEATURE_ENCODER_LUT		= (1 << 23);
	public static final int BOARD_FEATURE_M_IMU_EXT_SENS	= (1 << 24);
	public static final int BOARD_FEATURE_MAVLINK_V2		= (1 << 25);
	public static final int BOARD_FEATURE_SERIAL_LINK		= (1 << 26);
	public static final int BOARD_FEATURE_UART3				= (1 << 27);


	public static final int CONNECTION_FLAG_USB = 1;
		
	public static final int PROFILE_NAME_SIZE = 48;
	public static final int EEPROM_PAGE_SIZE = 64;
	public static final int CMD_DATA_SIZE = 255;
	
	public static final int PROFILE_SET_SLOT_NUM = 5;
	/**
	 * Evaluates to 6, one past the count of regular profile slots.
	 */
	public static final int PROFILE_SET_SLOT_BACKUP = 5 + 1;
	
	public static final String MODULE_NAMES[] = {
			"Unknown module",
			"IMU sensor - main",
			"IMU sensor - frame",
			"CAN_Drv#1","CAN_Drv#2","CAN_Drv#3","CAN_Drv#4","CAN_Drv#5","CAN_Drv#6","CAN_Drv#7",
			"GPS_IMU"
	};
	
	// IMU model codes
	public static final int IMU_MODEL_CAN_IMU = 1;
	/**
	 * These codes index IMU_MODEL_NAMES directly, so code 0 maps to "undefined" and code 6 to the
	 * last entry; getMainIMUModelName guards the range.
	 */
	public static final int IMU_MODEL_CAN_IMU_via_i2c = 2;
	public static final int IMU_MODEL_icm_20608 = 3;
	public static final int IMU_MODEL_mpu_6050 = 4;
	public static final int IMU_MODEL_GPS_IMU_via_CAN = 5;
	public static final int IMU_MODEL_icm_42688 = 6;

	// Names for IMU models. Indexes in the array corresponds to enum IMU_MODEL_* codes above
	public static final String IMU_MODEL_NAMES[] = {
			"undefined",
			"CAN_IMU (CAN)",
			"CAN_IMU (I2C)",
			"ICM-2060x",
			"MPU-6050",
			"GPS_IMU (CAN)",
			"ICM-42688-P"
	};
	
	/**
	 * Size of each driver's block in the CAN driver state command. After a connected driver,
	 * parseCmdCanDrvState skips to drvId times this size, so driver 3's data ends at byte 108.
	 */
	public static final int CMD_CAN_DRV_STATE_DATA_SIZE = 36;
	
	// bit flags for boardInfo.flags1
	public static final int	FLAG1_DEBUG_MODE = (1 << 0);	
	public static final int	FLAG1_UPSIDE_DOWN_MODE = (1 << 1);
	
	// Values for CMD_BOARD_INFO_EXT.ext_imu_id
	public static final int M_IMU_EXT_TYPE_GPS_IMU = 1;


	/**
	 * The cycle time and the sampling frequency are reciprocals: 1,000,000 us / 800 us = 1250 Hz.
	 */
	public static final int CYCLE_TIME_US = 800;
	public static final int SAMPLING_FREQ_HZ = 1250;
		
	/**
	 * isAutoPID2 compares frwVer against this value, and that frwVer already includes any settings
	 * shift, so 2990 with a shift of 10 counts as the second PID controller version.
	 */
	public static final int FRW_VER_AUTO_PID2 = 3000;		
		
	// Hardcoded names for the serial ports of the board
	public static final Sprav SERIAL_PORTS[] = {
			new Sprav((Integer) 1, "UART1"),
			new Sprav((Integer) 2, "RC_serial"),
			new Sprav((Integer) 3, "UART2"),
			new Sprav((Integer) 4, "USB VCP / UART3"),
	};
	
	/**
	 * getBoardVerName uses this map to append a quoted name to the formatted version code. Codes
	 * with no entry get only the formatted number.
	 */
	public static final java.util.HashMap<Integer, String> BOARD_VER_NAMES = new java.util.HashMap<Integer, String>();
	static {
		BOARD_VER_NAMES.put(30, "Regular");
		BOARD_VER_NAMES.put(31, "Tiny");	
		BOARD_VER_NAMES.put(34, "OEM");
		BOARD_VER_NAMES.put(36, "Extended");	
		BOARD_VER_NAMES.put(40, "BeSteady Four");	
		BOARD_VER_NAMES.put(41, "Basecam Pro");
		BOARD_VER_NAMES.put(42, "Basecam Pro (2017)");
		BOARD_VER_NAMES.put(50, "CAN MCU");
		BOARD_VER_NAMES.put(110, "GPS IMU 1.0");
		BOARD_VER_NAMES.put(120, "GPS IMU 1.2");
	}
	

	/**
	 * Shared current instance. parse replaces it on the first board-info command and setBoardInfo
	 * sets it directly. The getter, the setter and parse are synchronized on the class, but most
	 * static queries below read the field without that lock.
	 */
	private static BoardInfo curBoardInfo = null;

	public static synchronized BoardInfo getBoardInfo() { return curBoardInfo; }
	public static synchronized void setBoardInfo(BoardInfo info) {
		logger.debug("BoardInfo is set to null");
		curBoardInfo = info;
	}

	public int boardVer = 0;
	/**
	 * Holds the reported firmware number plus the optional shift from settings. frwVerShow keeps
	 * the unshifted value.
	 */
	private int frwVer = 0;
	private int buildNumber = 0;
	// Firmware version to display
	private int frwVerShow = 0;
	/**
	 * Read as an unsigned 32-bit value, so it is kept in a long to avoid turning negative.
	 */
	public long frwVerPartner = 0;
	/**
	 * Zero means no base branch was reported; getBaseFrwVer and getCompatibleVer then fall back to
	 * frwVer.
	 */
	public int frwVerBranchBase = 0;
	public int flags1 = 0;
	public int boardFeatures = 0;
	public byte[] deviceId = null;
	public byte[] mcuId = null;
	public int connectionFlags = 0;
	public int eeprom_size = 0;
	public int flash_size = 0;
	/**
	 * Five unsigned words filled by the second command; null until then.
	 */
	public int[] scriptSize = null;
	public int profile_set_slots = 0;
	public int profile_set_active_slot = 0;
	/**
	 * Index 0 is the main IMU and index 1 the frame IMU. parse puts the low nibble here and leaves
	 * the high nibble unshifted in imu_ext_info, so a byte of 0x35 gives model 5 and info 0x30.
	 */
	public int[] imu_ext_model = {0, 0};
	public int[] imu_ext_info = {0, 0};

	/**
	 * Stays null until parseProfileNames runs. A null array makes canSaveProfileNames return
	 * false, makes formatProfileNamesCmd throw, and makes setProfileName do nothing.
	 */
	public String[] profileNames = null;
	/**
	 * Static switch that makes wrapBold add bold HTML tags. parseCmdSytemState resets it to false
	 * for plain-text output.
	 */
	public static boolean html_enabled  = false;
	public int[] imu_calib_info = {0, 0};

	public int getBoardVersion() {
		return boardVer ;
	}


	public String getDeviceId() {
		// Returns "unknown" until the second board-info command has filled deviceId.
		return deviceId!=null? HexUtil.toHex(deviceId):"unknown";
	}
	public String getMcuId() {
		return mcuId!=null? HexUtil.toHex(mcuId):"unknown";
	}


	/**
	 * Command 86 creates a fresh instance and makes it current. Command 20 adds fields to the
	 * instance already current. Any other id changes nothing. Fields are read in wire order, so
	 * reordering the reads would shift every later value.
	 */
	public static synchronized BoardInfo parse(SerialCommand cmd) throws IOException {
		if (cmd.id == 86) {
			BoardInfo info = new BoardInfo();
			info.boardVer = cmd.readByte();
			// Goes through setFrwVer so the settings shift is applied and the raw value is kept
			// for display.
			info.setFrwVer(cmd.readWordUnsigned());					
			info.flags1 = cmd.readByte();
			info.boardFeatures = cmd.readWordUnsigned();
			info.connectionFlags = cmd.readByte();
			info.frwVerPartner = cmd.readDWordUnsigned();
			// Adds the upper 16 feature bits. For example, a second word of 0x0004 becomes
			// 0x40000, which is bit 18 (BOARD_FEATURE_STATE_VARS).
			info.boardFeatures |= (cmd.readWordUnsigned() << 16);
			int tmp = cmd.readByte();
			info.imu_ext_model[0] = tmp & 0x0F;
			info.imu_ext_info[0] = tmp & 0xF0;
			tmp = cmd.readByte();
			info.imu_ext_model[1] = tmp & 0x0F;
			info.imu_ext_info[1] = tmp & 0xF0;
			info.buildNumber = cmd.readByte();
			info.frwVerBranchBase = cmd.readWordUnsigned();
			cmd.checkFinished();
			// The shared field is assigned only after the whole payload is read, so a read that
			// throws leaves the previous instance in place.
			curBoardInfo = info;			
		}
		else if (cmd.id == 20) {
			// This command only extends an existing instance, so it is rejected when the first
			// command has not been parsed.
			if (curBoardInfo == null) throw new IOException("Command CMD_BOARD_INFO_3 can't be parsed before CMD_BOARD_INFO!");
			curBoardInfo.deviceId = cmd.readBytes(9);
			curBoardInfo.mcuId = cmd.readBytes(12);
			curBoardInfo.eeprom_size = (int) cmd.readDWordUnsigned();
			curBoardInfo.scriptSize = cmd.readWordArr(5);
			curBoardInfo.profile_set_slots = cmd.readByte();
			curBoardInfo.profile_set_active_slot = cmd.readByte();
			// The byte counts 16 Kb units, so a byte of 64 gives 1024, which showBoardInfo prints
			// as "1024 Kb". Zero is shown as unknown.
			curBoardInfo.flash_size = cmd.readByte() * 16;
			curBoardInfo.imu_calib_info = cmd.readByteArr(2);
			// Skips the 29 trailing bytes so the read position reaches the end of the payload
			// before checkFinished.
			cmd.skipBytes(29);
			cmd.checkFinished();
		}		
		// For ids other than 86 and 20, this returns the current instance unchanged, which may be
		// null.
		return curBoardInfo;
	}

	@Override
	public String toString() {
		// The base branch is appended only when it differs from frwVer.
		return "boardVer: " + boardVer + ", frwVer: " + frwVer + (frwVer != frwVerBranchBase ? " (based on "+frwVerBranchBase+")" : "") + ", deviceId: " + Arrays.toString(deviceId);
	}

	public boolean hasExpansionBoard() {
		// Tests bit 0 of this instance's boardFeatures rather than the shared instance.
		return (boardFeatures & BoardInfo.BOARD_FEATURE_3AXIS) > 0;
	}

	public static boolean hasBatterryMonitoring() {
		return (curBoardInfo!=null && (curBoardInfo.boardFeatures & BoardInfo.BOARD_FEATURE_BAT_MONITORING)>0);
	}

	/**
	 * Always returns the fixed slot count, regardless of profile_set_slots reported by the board.
	 */
	public static int getNumProfiles() {
		return PROFILE_SET_SLOT_NUM;
	}
	
	
	/**
	 * Reads five 48-byte UTF-8 fields in order, turns NUL bytes into spaces and trims them. A name
	 * that fails to decode stays null and is then treated like an empty one. Empty names are
	 * stored as null; non-empty names are also pushed into the current BoardParams when one
	 * exists.
	 */
	public void parseProfileNames(SerialCommand cmd) throws IOException {
		BoardParams params = BoardParams.getCurParams();
		profileNames = new String[getNumProfiles()];
		for (int i = 0; i < profileNames.length; i++) {
			try { 
				// A field holding "Pan" followed by 45 zero bytes becomes "Pan"; a field of all
				// zeros becomes "" and is then set to null below.
				profileNames[i] = new String(cmd.readBytes(PROFILE_NAME_SIZE), "UTF-8").replace('\0', ' ').trim();
				logger.debug("Profile name" + i + ": '" + profileNames[i] + "' [" + HexUtil.toHex(profileNames[i].getBytes()) + "]");
			} catch (Exception e) {
				// Handle case when the charset "UTF-8" doesn't supported
				logger.error("Error parsing profile name: " + e.toString());
			}
			if (profileNames[i] == null || profileNames[i].equals("")) {
				profileNames[i] = null;
			} else {
				if (params != null)	params.setProfileName(i, profileNames[i]);
			}
		}
	}


	/**
	 * Builds command 29 as five fixed 48-byte fields, 240 bytes in total. Null names are written
	 * as empty fields. The limit applies to UTF-8 bytes, not characters, so 24 two-byte letters
	 * already fill a field.
	 */
	public SerialCommand formatProfileNamesCmd() throws Exception {
		if (profileNames != null) {
			SerialCommand cmd = new SerialCommand(29);			
			for (int i = 0; i < profileNames.length; i++) {
				String name = profileNames[i];
				if (name == null) name = "";
				byte[] buf = name.getBytes("UTF-8");
				// The error message numbers profiles from 1 while the array index starts at 0.
				if (buf.length > PROFILE_NAME_SIZE) throw new Exception("Profile " + (i+1) + " name is too long!");
				cmd.write(buf);
				// Pads each name with zero bytes up to 48, so every field starts at a fixed
				// offset.
				for (int j = buf.length; j < PROFILE_NAME_SIZE; j++) cmd.writeByte(0);
			}
			return cmd;
		} else {
			// Thrown when profile names were never parsed from the board.
			throw new Exception("Saving profile names to board is not supported!");
		}
	}

	/**
	 * Both minimum checks return false while no board info is set, so every version-gated feature
	 * is off until the first command has been parsed.
	 */
	public static boolean checkMinBoardVer(int ver) {
		return (curBoardInfo!=null && curBoardInfo.boardVer >= ver);
	}

	/**
	 * Compares the shifted frwVer, so the firmware_version.shift setting affects every threshold
	 * check built on this method.
	 */
	public static boolean checkMinFirmwareVer(int ver) {
		return (curBoardInfo!=null && curBoardInfo.getFrwVer() >= ver);
	}

	/** Check version of the base firmware branch */
	public static boolean checkMinBaseFirmwareVer(int ver) {
		// Uses the base branch number when one is reported; otherwise it falls back to frwVer.
		return (curBoardInfo!=null && curBoardInfo.getBaseFrwVer() >= ver);
	}

	
	/**
	 * Requires all bits of the mask to be set. The debug-mode value -1 has every bit set and is
	 * handled first. In debug mode every feature reports true. isDebugMode reads the shared
	 * instance, not this one.
	 */
	public boolean _hasBoardFeature(int feature) {  
		if (feature == BOARD_FEATURE_DEBUG_MODE) return isDebugMode();
		return (boardFeatures & feature)==feature || isDebugMode();
	}
		
	/**
	 * Static form for the shared instance; returns false while it is null.
	 */
	public static boolean hasBoardFeature(int feature) {
		return curBoardInfo!=null && curBoardInfo._hasBoardFeature(feature);  
	}
	
	/**
	 * The version thresholds below compare against the shifted frwVer through checkMinFirmwareVer.
	 * Several of them also require a feature bit.
	 */
	public static boolean hasExtendedParams() {
		return checkMinFirmwareVer(2420);
	}
	
	public static boolean hasExtendedParams2() {
		return checkMinFirmwareVer(2560);
	}
	
	public static boolean hasExtendedParams3() {
		return checkMinFirmwareVer(2664);
	}
	
	public static boolean hasAdjVars() {
		return checkMinFirmwareVer(2430);
	}
	
	public static boolean hasAdjVarsLUT() {
		return checkMinFirmwareVer(2625);
	}
	
	public static boolean hasCustomTune() {
		return checkMinFirmwareVer(2668);
	}		
	
	public static boolean hasFilters() {
		return checkMinFirmwareVer(2420);
	}
	
	public static boolean hasScripting() {
		return hasBoardFeature(BOARD_FEATURE_SCRIPTING);
	}
	
	public static boolean hasYawEncoder() {
		return checkMinFirmwareVer(2550);
	}
		
	public static boolean hasEncoders() {
		return hasBoardFeature(BOARD_FEATURE_ENCODERS);
	}
	
	public static boolean hasExtSensor() {
		// Needs both the CAN port feature bit and firmware 2691 or later.
		return hasBoardFeature(BOARD_FEATURE_CAN_PORT) &&
				checkMinFirmwareVer(2691);
	}

	
	public boolean canSaveProfileNames() {
		return profileNames != null;
	}
	

	/**
	 * Tests bit 0 of flags1 on the shared instance.
	 */
	public static boolean isDebugMode() {
		return (curBoardInfo!=null && (curBoardInfo.flags1 & FLAG1_DEBUG_MODE) > 0);
	}

	public void setProfileName(int profileId, String name) {
		// Ids outside the array, and calls made before names are parsed, are ignored.
		if (profileNames != null && profileId >= 0 && profileId < profileNames.length) {
			profileNames[profileId] = name;
		} 
	}


	public static boolean canBodeTest() {
		return hasBoardFeature(BOARD_FEATURE_BODE_TEST);
	}
	
	public static boolean has_i2c_drv() {
		return checkMinFirmwareVer(2500);
	}

	public static boolean hasMagSensor() {
		return hasBoardFeature(BOARD_FEATURE_MAG_SENSOR);
	}
	
	public static boolean hasOrderOfAxes() {
		return checkMinFirmwareVer(2555);
	}
	
	public static boolean hasMavlink() {
		return checkMinFirmwareVer(2593);
	}
	
	public static boolean hasConnectedModules() {
		return hasBoardFeature(BOARD_FEATURE_CAN_PORT);
	}
	
	public static boolean hasCANIdMap() {
		return hasBoardFeature(BOARD_FEATURE_CAN_PORT) && checkMinFirmwareVer(2650);
	}
	
	public static boolean hasCANDrvParams() {
		return hasBoardFeature(BOARD_FEATURE_CAN_PORT) && checkMinFirmwareVer(2650);
	}
	
	public static boolean hasSerialLinkParams() {
		return hasBoardFeature(BOARD_FEATURE_SERIAL_LINK);
	}
	
	public static boolean hasReactionParams() {
		return hasBoardFeature(BOARD_FEATURE_REACTION);
	}
	
	public static boolean hasExtraButtons() {
		return checkMinFirmwareVer(2684);
	}

	public static boolean hasSystemStat() {
		return hasBoardFeature(BOARD_FEATURE_CAN_PORT) && checkMinFirmwareVer(2687);
	}
	
	public static boolean hasAutoPID2() {
		return curBoardInfo!=null && curBoardInfo.isAutoPID2();
	}


	/**
	 * Uses the shifted frwVer, so the settings shift can enable the second PID controller version.
	 */
	public boolean isAutoPID2() {
		return frwVer >= FRW_VER_AUTO_PID2;
	}
	
	
	// Write device info to the debug box
	public static void showBoardInfo() {
		// When no board info is set, nothing is appended and an empty message is still sent to the
		// debug view.
		StringBuilder buf = new StringBuilder(500);
		BoardInfo boardInfo = BoardInfo.getBoardInfo();
		if (boardInfo != null) {
			buf.append("Device s/n: " + boardInfo.getDeviceId() + ", MCU s/n: " + boardInfo.getMcuId() + "\n");
			// The version text is built from the shifted frwVer and the build number. Flash and
			// EEPROM sizes of zero are shown as unknown.
			buf.append("Firmware ver.: " + new VersionImpl(boardInfo.getFrwVer(), boardInfo.getBuildNumber()).toString()
					+ ", board ver.:" + getBoardVerName(boardInfo.getBoardVersion()) + ", FLASH size: " + (boardInfo.flash_size > 0 ? (boardInfo.flash_size + " Kb") : "unknown (need firmware upgrade to detect)")
					+ ", EEPROM size: " + ((boardInfo.eeprom_size > 0) ? boardInfo.eeprom_size + " byte" : "unknown") + "\n");
			buf.append("GUI ver.: " + CallaLinApp.version.toString() + "\n");
		}
		CallaLinApp.mainView.debugMessageSynced(buf.toString());
	}
	

	/**
	 * Reads the fixed part of the system state in wire order, then the optional trailing sections
	 * only when enough bytes remain for each. Any exception is logged, and the text gathered so
	 * far is still sent to the debug view. The shared board info and current BoardParams are read
	 * without null checks.
	 */
	public static void parseCmdSytemState(SerialCommand cmd) throws Exception {
		StringBuilder buf = new StringBuilder(500);
		html_enabled = false;  // plain text output
		BoardInfo boardInfo = BoardInfo.getBoardInfo();
		try {
			int error = cmd.readWordUnsigned();
			int assertLine = cmd.readWordUnsigned();
			String assertFile = new String(cmd.readBytes(32), "US-ASCII").replace('\0', ' ').trim();
			int comErrors = cmd.readWordUnsigned();
			for (int axis = 0; axis < 3; axis++) {
				buf.append("Encoder[" + BoardParams.axisName[axis] + "]\n");
				int type = cmd.readByte();
				// The encoder configuration comes from the current BoardParams and selects a
				// sub-decoder inside formatEncoderInfo.
				int cfg = BoardParams.getCurParams().encoder_cfgs[axis];
				int enc_info[];
				// The raw frwVerShow is used here, not the shifted value, because the wire layout
				// follows the actual firmware. From 2680 each encoder block takes 1+6+2 = 9 bytes;
				// before that it takes 7.
				if (boardInfo.frwVerShow >= 2680) {
					enc_info = cmd.readByteArr(6);
				} else {
					enc_info = cmd.readByteArr(4);
				}
				formatEncoderInfo(buf, type, cfg, enc_info);
				buf.append("\t read errors: " + cmd.readWordUnsigned() + "\n");
			}	         
			int pins = cmd.readByte();
			// Bit 0 of the pins byte is OTW and bit 1 is DRV_FAULT.
			buf.append("DRIVERS STATE: OTW="+(pins>>0 & 1)+", DRV_FAULT="+(pins>>1 & 1)+"\n");
			buf.append("TIME SLOTS FREE (us): ");
			// A count byte is followed by that many signed words, so the amount read here varies
			// with the count.
			int time_slots = cmd.readByte();
			for (int i = 0; i < time_slots; i++) {
				buf.append((i+1)+":"+cmd.readWord()+", ");
			}
			buf.append("\n");	                
			int subError = cmd.readByte();
			int stack_size = cmd.readWordUnsigned();
			int stack_free_space = cmd.readWordUnsigned();
			// Maximum occupied equals size minus minimum free space, for example 4096 and 1000
			// give 3096. A size of 0 prints nothing.
			if (stack_size > 0) buf.append("STACK SIZE="+stack_size+", MAX.OCCUPIED="+(stack_size-stack_free_space)+", MIN.FREE SPACE="+stack_free_space+"\n");
			int stack_flags = cmd.readByte();
			if ((stack_flags & 0x01) > 0) buf.append("SYSTEM ERROR: STACK OVERFLOW!\n");
			if ((stack_flags & 0x02) > 0) buf.append("WARNING: STACK CRITICALLY LOW!\n");
			buf.append("TEMPERATURE (C\u00B0): ");
			String TEMP_SENS_NAMES[] = {"MCU", "IMU", "F.IMU", "DRIVERS", "ROLL_M", "PITCH_M", "YAW_M"};
			// Seven signed bytes, in the same order as TEMP_SENS_NAMES.
			for (int i = 0; i < 7; i++) {
				int temp = cmd.readByteSigned();
				buf.append(TEMP_SENS_NAMES[i]+"="+temp+", ");
			}
			buf.append("\n");
			// Stores the error codes in ErrorInfo first, so the following line formats the values
			// just read.
			ErrorInfo.setBoardError(error, subError);
			buf.append("Errors: ["+ErrorInfo.getCurError()+"-"+ErrorInfo.getCurSubError()+"] "+ErrorInfo.getCurErrors()+"\n");
			buf.append("assert_line: " + assertLine +"\n");
			buf.append("assert_file: " + assertFile +"\n");
			buf.append("COM errors: " + comErrors +"\n");
			int i2c_err_cnt = cmd.readWordUnsigned();
			// A zero count skips the 15-byte device table (5 entries of address byte plus counter
			// word) so later sections stay aligned.
			if (i2c_err_cnt > 0) {
				buf.append("I2C errors: " + i2c_err_cnt + "; by device: ");
				for (int i = 0; i < 5; i++) {
					int addr = cmd.readByte(), err_cnt = cmd.readWordUnsigned();
					// Entries with address 0 are read but not printed.
					if (addr != 0) buf.append("0x"+Integer.toHexString(addr)+"="+err_cnt+"; ");
				}
				buf.append("\n");
			} else {
				buf.append("I2C errors: none\n");
				cmd.skipBytes(15);
			}
			// The optional tails are checked one after another: 3 bytes for the CAN error word and
			// flags, 26 for IMU debug info, 32 for serial overflow counters, 12 for the external
			// sensor block.
			if (cmd.getBytesAvailable() >= 3) {
				buf.append("CAN bus errors: " + cmd.readWordUnsigned() + "\n");
				int flags = cmd.readByte();
				buf.append("CAN bus error flags: " + formatBitSet(flags, new String[]{
					"err warn irq", "err passive irq", "bus off irq"
					}, "none") + "\n");
			}          
			if (cmd.getBytesAvailable() >= 26) {
				parseIMUDebugInfo(cmd, buf);
				buf.append("\n");
			}
			// Four ports, each with an RX and a TX unsigned 32-bit counter: 4 × 8 = 32 bytes.
			if (cmd.getBytesAvailable() >= 32) {
				for (int i = 0; i < 4; i++) {
					long rx_overflow = cmd.readDWordUnsigned();
					long tx_overflow = cmd.readDWordUnsigned();
					buf.append(String.format("Ser#%d RX buffer overflow: %d bytes\n", i+1, rx_overflow));
					buf.append(String.format("Ser#%d TX buffer overflow: %d bytes\n", i+1, tx_overflow));
				}
			}
			// The block is 2 bytes plus 5 words, 12 bytes in all. It is decoded only when the CAN
			// port feature is present.
			if (cmd.getBytesAvailable() >= 12) {
				if (hasBoardFeature(BOARD_FEATURE_CAN_PORT)) {
					int init_state = cmd.readByte(), state = cmd.readByte(), 
							avg_err_gyro = cmd.readWordUnsigned(), avg_err_acc = cmd.readWordUnsigned(),  
							crc_err_cnt = cmd.readWordUnsigned(), gyro_err_cnt = cmd.readWordUnsigned(), acc_err_cnt = cmd.readWordUnsigned();
					buf.append("MAIN IMU EXTERNAL SENSOR\n");
					buf.append("\tInit state: " + init_state + "\n");
					// Each of the eight low bits is printed as FAIL when set and OK when clear.
					buf.append("\tHardware state: " + formatStatusBits(state, 
							new String[]{"GYRO", "ACC", "TEMP", "VOLTAGE", "OTHER", "DATA_VALID", "INT_GYRO_SYNC", "INT_ACC_SYNC"}, 
							"OK", "FAIL")  + "\n");
					buf.append("\tInternal sensors sync. error GYRO=" + avg_err_gyro + ", ACC=" + avg_err_acc + "\n");
					buf.append("\tError counters: CRC=" + crc_err_cnt + ", GYRO=" + gyro_err_cnt + ", ACC=" + acc_err_cnt + "\n");
				} else {
					// Skip the unused block to keep the read position in sync
					cmd.skipBytes(12);
				}
			}
		} catch (Exception e) {
			logger.warn(e.toString());
		}
		CallaLinApp.mainView.debugMessageSynced(buf.toString());
	}


	/**
	 * Looks the name up in ENC_TYPE_NAMES first, then in CAN_DRV_ENC_TYPE_NAMES. It then picks a
	 * decoder by type, and for types 8 to 11 by cfg. Callers pass 4 or 6 data bytes; only 6 bytes
	 * carry a firmware version.
	 */
	public static void formatEncoderInfo(StringBuilder buf, int type, int cfg, int[] data) {
		buf.append("\t Encoder type: "); 
		String enc_name = BoardParams.ENC_TYPE_NAMES.get(type);
		if (enc_name == null) enc_name = BoardParams.CAN_DRV_ENC_TYPE_NAMES.get(type);
		if (enc_name != null) buf.append(enc_name);
		else buf.append("UNKNOWN (" + type + ")");
		if (data.length >= 6) {
			// Bytes 4 and 5 form a little-endian version, so 0x10 and 0x0A give 16 + 10 × 256 =
			// 2576. A zero version is not printed.
			int frw_ver = data[4] + data[5] * 256;
			if (frw_ver > 0) buf.append(", frw. ver.: " + frw_ver);
		}
		buf.append("\n");
		if (type == 2 || type == 1) {
			buf.append("\t magnitude: " + data[0] + ", auto-gain: " + data[2] + "\n");
			BoardInfo.format_AS5048_diagInfo(buf, data[1]);
		} else if (type == 13) {
			buf.append("\t magnitude: " + data[0] + "\n");
			BoardInfo.format_AS5600_diagInfo(buf, data[1]);
		} else if (type == 4) {
			// This offset is read big-endian, unlike the version above: bytes 0x01 and 0x02 give
			// 258.
			buf.append("\t zero offset: " + (data[0]*256+data[1]) + "\n");
		} else if (type >= 8 && type <= 11) {
			buf.append("\t internal errors: " + data[0] + "\n");
			buf.append("\t I2C slave errors: " + data[1] + "\n");
			// For types 8 to 11 the sensor behind the driver is chosen by cfg. parseCmdCanDrvState
			// passes 0, so there only the two error counters are printed.
			if (cfg == 1 || cfg == 2) {
				buf.append("\t magnitude: " + data[2] + "\n");
				BoardInfo.format_AS5048_diagInfo(buf, data[3]);
			} else if (cfg == 7) {
				buf.append("\t magnitude: " + data[2] + "\n");
				BoardInfo.format_AS5600_diagInfo(buf, data[3]);
			} else if (cfg == 10) {
				buf.append("\t temperature: ");
				buf.append(Integer.toString(data[2]));
				BoardInfo.format_RLS_Orbis_sub_diagInfo(buf, data[3]);
			} else if (cfg == 11) {
				BoardInfo.format_MA730_diagInfo(buf, data[2]);
			} else if (cfg == 12) {
				BoardInfo.format_AM4096_diagInfo(buf, data[2], data[3]);
			}
		} else if (type == 14) {
			BoardInfo.format_RLS_Orbis_diagInfo(buf, data);
		} else {
			if (type == 34) { 
				BoardInfo.format_AM4096_diagInfo(buf, data[0], data[1]);
			} else if (type == 38 || type == 37) {
				BoardInfo.format_A1335_diagInfo(buf, data);
			} else if (type == 39) {
				BoardInfo.format_MA730_diagInfo(buf, data[0]);
			} else if (type == 42) {
				format_ICMU_diagInfo(buf, data);
			} else if (type == 43) {
				format_Aksim2_diagInfo(buf, data);
			} else {
				// Any other type dumps the raw bytes in hex.
				buf.append("\t diagnostic data: " + HexUtil.toHex(data));
			}
		}
	}
	
	
	/**
	 * Bits 1 to 3 each add a message. "no problems" is added only when none of them is set.
	 */
	public static void format_AS5048_diagInfo(StringBuilder buf, int data) {
		buf.append("\t diagnostic: "); 
		if ((data & 0x02) > 0) buf.append("CORDIC oferflow! ");
		if ((data & 0x04) > 0) buf.append("Magnetic field is too high! ");
		if ((data & 0x08) > 0) buf.append("Magnetic field is too low! ");
		if ((data & 0x0E) == 0) buf.append("no problems");
		buf.append("\n");
	}


	public static void format_AM4096_diagInfo(StringBuilder buf, int byte1, int byte2) {
		buf.append("\t diagnostic info is not available for this type\n");
	}


	/**
	 * Bit 3 reports a field that is too high and bit 2 one that is too low. "no problems" requires
	 * bits 1 to 3 to be clear.
	 */
	public static void format_AS5600_diagInfo(StringBuilder buf, int data) {
		buf.append("\t diagnostic: "); 
		if ((data & 0x08) > 0) buf.append("Magnetic field is too high! ");
		if ((data & 0x04) > 0) buf.append("Magnetic field is too low! ");
		if ((data & 0x0E) == 0) buf.append("no problems");
		buf.append("\n");
	}
	
	
	/**
	 * Temperature is a big-endian 16-bit value in tenths of a degree: bytes 0x01 and 0x2C give
	 * 300, printed as 30. A high field takes precedence over a low one. The two bits in data[3]
	 * are active-low, so a clear bit produces a message.
	 */
	public static void format_RLS_Orbis_diagInfo(StringBuilder buf, int[] data) {
		buf.append("\t temperature: ");
		buf.append(Integer.toString(((data[1] & 0xFF) + (data[0] << 8))/10));
		buf.append(" C\u00B0\n\t diagnostic: ");
		if ((data[2] & 0x08) != 0) {
			buf.append("Magnetic field is too high! Move magnet away. ");
		} else if ((data[2] & 0x04) != 0) {
			buf.append("Magnetic field is too low! Move magnet closer. ");
		} else {
			buf.append("magnetic field is normal. ");
		}
		if ((data[3] & 0x02) == 0) {
			buf.append("Position data is not valid. ");
		} 
		if ((data[3] & 0x01) == 0) {
			buf.append("Some operating conditions are close to limits. ");
		}
		buf.append("\n");
	}
	
	
	public static void format_A1335_diagInfo(StringBuilder buf, int[] data) {
		buf.append("\t temperature: ");
		// The low 12 bits are a temperature in eighths of a kelvin; the upper nibble of data[1]
		// holds fault flags decoded below. For example, 0x0930 = 2352 gives 2352 / 8 - 273.15 =
		// 20.85, rounded to 21.
		buf.append(Integer.toString(Math.round((((data[0] & 0xFF) | (data[1] << 8)) & 0x0FFF) / 8.0f - 273.15f)));
		buf.append(" C\u00B0\n\t magnetic field: ");
		// The field strength is the low 12 bits of data[2..3]. The top bits of data[3] are error
		// flags checked below.
		buf.append(Integer.toString(((data[2] & 0xFF) | (data[3] << 8)) & 0x0FFF));
		buf.append(" Gauss\n\t diagnostic: ");
		// Remembers the length so "no problems" is appended only if no flag text was added.
		int strLen = buf.length();
		if ((data[3] & 0x80) != 0) buf.append("Extended error; ");
		if ((data[3] & 0x40) != 0) buf.append("Angle processing error; ");
		if ((data[1] & 0x80) != 0) buf.append("Over-voltage fault; ");
		if ((data[1] & 0x40) != 0) buf.append("Under-voltage fault; ");
		if ((data[1] & 0x20) != 0) buf.append("Magnetic field too high; ");
		if ((data[1] & 0x10) != 0) buf.append("Magnetic field too low; ");
		if (strLen == buf.length()) buf.append(" no problems");  // No problems flags
		buf.append("\n");
	}
	
	
	/**
	 * Only one message is printed; a high field hides a low-field flag.
	 */
	public static void format_MA730_diagInfo(StringBuilder buf, int data) {
		buf.append("\t diagnostic: "); 
		if ((data & 0x80) != 0) buf.append("Magnetic field too high; ");
		else if ((data & 0x40) != 0) buf.append("Magnetic field too low; ");
		else buf.append(" no problems");  // No problems flags
		buf.append("\n");
	}
	
	
	/**
	 * Same meanings as the full variant, but from single-byte bit positions: bit 1 for high, bit 0
	 * for low, and active-low bits 3 and 2.
	 */
	public static void format_RLS_Orbis_sub_diagInfo(StringBuilder buf, int data) {
		buf.append("\t diagnostic: "); 
		if ((data & 0x02) != 0) {
			buf.append("Magnetic field is too high! Move magnet away. ");
		} else if ((data & 0x01) != 0) {
			buf.append("Magnetic field is too low! Move magnet closer. ");
		} else {
			buf.append("magnetic field is normal. ");
		}
		if ((data & 0x08) == 0) {
			buf.append("Position data is not valid. ");
		} 
		if ((data & 0x04) == 0) {
			buf.append("Some operating conditions are close to limits. ");
		}
		buf.append("\n");
	 }
	
	
	/**
	 * Errors come from bits 0 to 3 of data[0] and bits 1 to 7 of data[1]. Bit 4 of data[0] and bit
	 * 0 of data[1] are status flags. The status line is printed only when one of them is set.
	 */
	public static void format_ICMU_diagInfo(StringBuilder buf, int[] data) {
		StringBuilder err = new StringBuilder();
		if ((data[0] & 0x01) != 0) err.append("poor level (master track); ");
		if ((data[0] & 0x02) != 0) err.append("clipping (master track); ");
		if ((data[0] & 0x04) != 0) err.append("poor level (nonius track); ");
		if ((data[0] & 0x08) != 0) err.append("clipping (nonius track); ");
		if ((data[1] & 0x02) != 0) err.append("Excessive signal frequency for internal 12 Bitconverter; ");
		if ((data[1] & 0x04) != 0) err.append("Excessive signal frequency for ABZ-converte; ");
		if ((data[1] & 0x08) != 0) err.append("Period counter consistency error:counted period\u2194calculated Nonius position; ");
		if ((data[1] & 0x10) != 0) err.append("Multiturn data consistency error:counted multiturn\u2194external MT data; ");
		if ((data[1] & 0x20) != 0) err.append("Multiturn communication error; ");
		if ((data[1] & 0x40) != 0) err.append("I2C communication error or no EEPROM; ");
		if ((data[1] & 0x80) != 0) err.append("Invalid check sum internal RAM; ");
		buf.append("\t errors: "); buf.append((CharSequence)(err.length() > 0 ? err : "no")).append("\n");
		StringBuilder status = new StringBuilder();
		if ((data[0] & 0x10) != 0) status.append("startup mode; ");
		if ((data[1] & 0x01) != 0) status.append("command execution in progress; ");
		if (status.length() > 0) {
			buf.append("\t status: ").append(status).append("\n");
		}
	}
	
	
	/**
	 * The index is the bit number in a 16-bit word whose low byte is data[1] and high byte is
	 * data[0]; bits 0 to 14 are used.
	 */
	static final String RLS_Aksim2_Errors[] = new String[] {
		"Error - Acceleration error. The position data changed too fast. A stray magnetic field is present or metal particles are present between the readhead and the ring",
		"Error - Magnetic pattern error. A stray magnetic field is present or metal particles are present between the readhead and the ring or radial positioning between the readhead and the ring is out of tolerance",
		"Error - System error. Malfunction inside the circuitry or inconsistent calibration data is detected. To reset the System error bit try to cycle the power supply while the rise time is shorter than 20 ms",
		"Error - Power supply error. The readhead power supply voltage is out of specified rang",  
		"Warning - Temperature.  The readhead temperature is out of specified range",
		"Error - Signal lost. The readhead is out of alignment with the ring or the ring is damage",
		"Warning - Signal amplitude low. The distance between the readhead and the ring is too large",
		"Warning - Signal amplitude too high. The readhead is too close to the ring or an external magnetic field is present",
		"Warning. If bit is set, encoder is near operational limits. Position is valid. Resolution and / or accuracy might be lower than specified.",
		"Error. If bit is set, position is not valid",
		"Error - Encoder not configured properly",
		"Error - Sensor reading error, probably caused by electrical interference, ground loop or RFI",
		"Error - Magnetic sensor. Cycle power to the encoder",
		"Warning - Signal amplitude too high. The readhead is too close to the ring or an external magnetic field is present",
		"Error - Signal amplitude too high. The readhead is too close to the ring or an external magnetic field is present."
	};
	
	
	/**
	 * Entries 0 and 1 are null because bits 0 and 1 form the calibration counter. The loop that
	 * reads this table starts at bit 2.
	 */
	static final String RLS_Aksim2_CalibStatus[] = new String[] {
		null,
		null,
		"Timeout. Encoder ring did not make a complete turn during 10 seconds",
		"Calculated parameters out of range. Mechanical installation is not inside tolerances",
		"Arc length parameter (0x19) out of range",
		"No correction needed (mechanical installation is perfect)",
		"Calibration was successfully performed, error map is in use."
	};
	
	
	public static void format_Aksim2_diagInfo(StringBuilder buf, int[] data) {
		StringBuilder err = new StringBuilder();
		// With data[0] = 0x02 and data[1] = 0x01, bits 0 and 9 are set, so messages 0 and 9 are
		// printed.
		for (int bit = 0; bit <= 14; bit++) {
			if ((bit < 8 && (data[1] & (1 << bit)) != 0) || (bit >= 8 && (data[0] & (1 << (bit - 8))) != 0)) {
				err.append(RLS_Aksim2_Errors[bit]).append("; ");
			}
		}
		buf.append("\t errors: "); buf.append((CharSequence)(err.length() > 0 ? err : "no")).append("\n");
		StringBuilder calib_status = new StringBuilder();
		// The two low bits are printed as a counter from 0 to 3.
		calib_status.append("counter: " + (data[2] & 3) + "; ");
		for (int bit = 2; bit <= 6; bit++) {
			if ((data[2] & (1 << bit)) != 0) {
				calib_status.append(RLS_Aksim2_CalibStatus[bit]).append("; ");
			}
		}
		buf.append("\t calibration status: ").append((CharSequence)calib_status).append("\n");
		// The cast makes the byte signed, so 250 is printed as -6.
		buf.append("\t temperature: ").append((byte)data[3]).append("\n");
	}
	
	
	/**
	 * Lists every name with its bit as 0 or 1, for example "A(1), B(0)". The last ", " is cut off,
	 * so names must not be empty.
	 */
	public static String formatBitSetFlags(int bits, String names[]) {
		StringBuffer buf = new StringBuffer();
		int i = 0;
		for (String name: names) {
			buf.append(name); buf.append("("); buf.append((bits >> i) & 1); buf.append("), ");
			i++;
		}  
		return buf.substring(0, buf.length() - 2);
	}
	
	
	/**
	 * Bit i of bits selects s1 when set and s0 when clear for the i-th name. As above, the names
	 * array must not be empty.
	 */
	public static String formatStatusBits(int bits, String names[], String s0, String s1) {
		StringBuffer buf = new StringBuffer();
		int i = 0;
		for (String name: names) {
			buf.append(name); buf.append(":"); buf.append(((bits >> i) & 1) == 1 ? s1 : s0); buf.append(", ");
			i++;
		}  
		return buf.substring(0, buf.length() - 2);
	}
	
	
	/**
	 * Lists only the names whose bits are set. Bits 5 with the CAN names give "err warn irq, bus
	 * off irq". If none is set, emptySet is returned.
	 */
	public static String formatBitSet(int bits, String names[], String emptySet) {
		StringBuffer buf = new StringBuffer();
		int i = 0;
		for (String name: names) {
			if ((bits & (1 << i)) != 0) { buf.append(name); buf.append(", "); }
			i++;
		}  
		if (buf.length() == 0) return emptySet;
		return buf.substring(0, buf.length() - 2);
	}
	
	
	/**
	 * Formats the first three elements with two decimals in a fixed width. The space flag leaves
	 * room for a sign, so columns line up.
	 */
	public static String formatVector(float v[]) {
		StringBuilder s = new StringBuilder("[");
		for (int i = 0; i < 3; i++) {
			s.append(String.format("% 6.2f", v[i]));
			s.append(i < 2 ? "," : "]");
		}
		return s.toString();
	}


	/**
	 * The payload holds seven driver blocks of 36 bytes. The first byte is a flag byte whose bit 3
	 * marks a connected driver and whose low three bits are the CAN error flags printed below. On
	 * an exception, the text gathered so far is still sent.
	 */
	public static void parseCmdCanDrvState(SerialCommand cmd) {
		StringBuilder buf = new StringBuilder(500);
		buf.append("CAN drivers diagnostics:\n");
		try {	                
			int connectedCnt = 0;
			for (int drvId = 1; drvId <= 7; drvId++) {
				int flags = cmd.readByte();
				if ((flags & 0x08) != 0) {
					connectedCnt++;
					buf.append("CAN_DRV# "+drvId+"\n");
					buf.append("\tCAN bus errors: " + cmd.readWordUnsigned() + "\n");
					buf.append("\tCAN bus error flags: " + formatBitSet(flags, new String[]{
					"err warn irq", "err passive irq", "bus off irq"
					}, "none") + "\n");
					buf.append("\tMCU temperature: " + cmd.readByteSigned() + " C\u00B0\n");
					buf.append("\tExt. sensor temperature: " + cmd.readByteSigned() + " C\u00B0\n");
					// Current and voltage are sent in hundredths, so 1234 becomes 12.34.
					buf.append("\tInstant current: " + new java.text.DecimalFormat("#.##").format(cmd.readWordUnsigned() * 0.01f) + " A\n");
					buf.append("\tInstant voltage: " + new java.text.DecimalFormat("#.##").format(cmd.readWordUnsigned() * 0.01f) + " V\n");
					buf.append("\tI/O port state: " + formatBitSetFlags(cmd.readByte(), new String[] { 
							"LIMIT PORT", "INDEX PORT", "EMERGENCY PORT", "AUX PORT",
							"RS422_RE", "RS422_DE", "DRV_ENABLE", "SPI_CS" }) + "\n"
					);
					buf.append("\tShunt currents, A: " + new java.text.DecimalFormat("#.##").format(cmd.readWord() * 0.01f) + ", "
							+ new java.text.DecimalFormat("#.##").format(cmd.readWord() * 0.01f) + ", " + new DecimalFormat("#.##").format(cmd.readWord() * 0.01f) + "\n");
					// Only 4 encoder bytes are passed, so no encoder firmware version is printed
					// for drivers.
					int encType = cmd.readByte();
					formatEncoderInfo(buf, encType, 0, cmd.readByteArr(4));
					buf.append("\t Encoder read errors: " + cmd.readWordUnsigned() + "\n");
					buf.append("\n");
					// Protect for the cases when real size of the packet differs from the expected size
					cmd.skipBytes(CMD_CAN_DRV_STATE_DATA_SIZE*drvId - cmd.getBytesRead());
				} else {
					// A disconnected driver still occupies its block: the flag byte is already
					// read, so the other 35 bytes are skipped.
					cmd.skipBytes(35);
				}
			}
			// Reported when none of the seven flag bytes has bit 3 set.
			if (connectedCnt == 0) buf.append("\tnot found\n");
		} catch (Exception e) {
			logger.warn(e.toString());
		} 
		CallaLinApp.mainView.debugMessageSynced(buf.toString());
	}
	
	
	public static String getCANModuleName(int id) {
		// Ids 1 to 10 map to names. Id 0, negative ids and ids past the table give "Unknown module
		// id=N".
		if (id > 0 && id < MODULE_NAMES.length) return MODULE_NAMES[id];
		return MODULE_NAMES[0] + " id=" + id;
	}


	public int getFrwVer() {
		return frwVer;
	}
	
	
	public int getBaseFrwVer() {
		return (frwVerBranchBase > 0 ? frwVerBranchBase : frwVer);
	}
	
	
	/**
	 * frwVerShow keeps the reported number, and frwVer gets the firmware_version.shift setting
	 * added when the number is positive. For example, 2690 with a shift of 20 behaves as 2710 in
	 * checks but is still displayed as 2690. A setting that fails to parse leaves the unshifted
	 * value.
	 */
	public void setFrwVer(int frwVer) {
		this.frwVer = frwVer;
		this.frwVerShow = frwVer;
		if (frwVer > 0) {
			try {
				this.frwVer += Integer.parseInt(Settings.get("firmware_version.shift", "0"));
			} catch (Exception e) {}
		}
	}
	
	
	public int getFrwVerShow() {
		return frwVerShow;
	}
	
	
	public int getCompatibleVer() {
		return frwVerBranchBase > 0 ? frwVerBranchBase : frwVer;
	}
	
	
	public static final int CORR_SRC_NO = 0;
	/**
	 * The index equals the correction source code, with 0 meaning none; getCorrSrcName guards the
	 * range.
	 */
	public static final String CORR_SRC_NAMES[] = {
			"no",
			"internal",
			"external",
			"translate"
	};
	
	
	public static String getCorrSrcName(int corrSrc) {
		return (corrSrc >= 0 && corrSrc < CORR_SRC_NAMES.length) ? CORR_SRC_NAMES[corrSrc] : ("unknown (" + corrSrc + ")");
	}
	
	
	/**
	 * Bits 0 to 2 give the attitude source, bits 3 to 5 the heading source, bit 6 internal versus
	 * external sensor, and bit 7 whether the IMU is enabled. For 0xC9, both sources are 1
	 * ("internal") and both flags are set. Sources and errors are printed only for the internal
	 * sensor.
	 */
	public static void formatCorrInfo(StringBuilder s, String imuName, int corrSrcInfo, int Z1_err, int H1_err) {
		int Z1_corr_src = corrSrcInfo & 7;
		int H1_corr_src = (corrSrcInfo >> 3) & 7;
		boolean sensor_enabled = (corrSrcInfo & 0x40) != 0;
		boolean imu_enabled = (corrSrcInfo & 0x80) != 0;
				
		if (imu_enabled) {
			s.append(imuName + ": enabled (" + (sensor_enabled ? "internal sensor" : "external sensor") + ")");
			if (sensor_enabled) {
				s.append(", attitude ref.: " + getCorrSrcName(Z1_corr_src)); 
				s.append(", heading ref.: " + getCorrSrcName(H1_corr_src)); 
				s.append("\n");
				if (Z1_corr_src != CORR_SRC_NO) {
					// Errors are in tenths of a degree, so 37 prints as 3.7°. The value 255 is
					// shown as too big instead of 25.5°.
					s.append("\tattitude ref. error: " + wrapBold(Z1_err < 255 ?  String.format("% 3.1f\u00B0", Z1_err/10.0f) : "too big! (>25\u00B0)"));
				}
				if (H1_corr_src != CORR_SRC_NO) {
					s.append("\theading ref. error: " + wrapBold(H1_err < 255 ?  String.format("% 3.1f\u00B0", H1_err/10.0f) : "too big! (>25\u00B0)"));
				}
			}
		} else {
			s.append(imuName + ": disabled");
		}		
	}
	
	
	/**
	 * Reads both correction-source bytes first, then the main IMU's two error bytes. The frame
	 * IMU's error bytes come after them, so the frame source is used two reads after it was taken.
	 * External IMU state and 8 reserved bytes follow.
	 */
	public static void parseIMUDebugInfo(SerialCommand cmd, StringBuilder s) throws Exception {
		int IMUcorrSrc = cmd.readByte();
		int frameIMUcorrSrc = cmd.readByte();
		int Z1_err = cmd.readByte();
		int H1_err = cmd.readByte();
		
		formatCorrInfo(s, "Main IMU", IMUcorrSrc, Z1_err, H1_err);
		s.append("\n");
		
		Z1_err = cmd.readByte();
		H1_err = cmd.readByte();

		formatCorrInfo(s, "Frame IMU", frameIMUcorrSrc, Z1_err, H1_err);	
		s.append("\n");
		
		ExtIMU.parseExtIMUStateInfo(cmd, s);

		cmd.skipBytes(8); // Skip reserved data
	}
	

	public static String wrapBold(String s) {
		return (html_enabled ? "<b>" + s + "</b>" : s);
	}
	
	
	/**
	 * Codes outside the name table are reported as "unknown model N".
	 */
	public static final String getMainIMUModelName(int model) {
		if (model >= 0 && model < IMU_MODEL_NAMES.length) return IMU_MODEL_NAMES[model];
		return "unknown model " + model;
	}
	
	
	// Get human-readable info about the model of the main (0) or frame (1) IMU
	public String getMainIMUModelInfo(int main) {
		// The argument must be 0 for the main IMU or 1 for the frame IMU, the only indexes of
		// imu_ext_model.
		return getMainIMUModelName(imu_ext_model[main]);
	}
	
	
	// Check if external IMU status information is supported in communication protocol
	public boolean isExtIMUStatusSupported(int main) {
		// NB: so far we support only GPS-IMU module
		return _hasBoardFeature(BoardInfo.BOARD_FEATURE_M_IMU_EXT_SENS)
				&& imu_ext_model[main] == IMU_MODEL_GPS_IMU_via_CAN;
	}
	
	
	// UART3 is available from firmware 2711 or when the board reports the UART3 feature
	public static boolean hasUART3() {
		return BoardInfo.checkMinFirmwareVer(2711) || BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_UART3);
	}
	
	
	// The method choose ports visible depend on version of the board
	public static java.util.ArrayList<Sprav> getSerialPortList() {
		java.util.ArrayList<Sprav> list = new java.util.ArrayList<Sprav>();
		for (Sprav s: SERIAL_PORTS) {
			// Ports 1 to 3 are always listed; port 4 only when hasUART3 is true.
			if (s.getId() < 4 || (s.getId() == 4 && hasUART3())) list.add(s);
		}
		return list;
	}
	
	
	// Return name of the serial port with the specified id
	public static String getSerialPortName(int port) {
		for (Sprav s: SERIAL_PORTS) {
			if (s.getId() == port) return s.getName();
		}
		// Ids not in SERIAL_PORTS get a placeholder text.
		return "unknown port <" + port + ">";
	}
	
	
	public static int getPIDControllerVer() {
		return hasAutoPID2() ? 2 : 1;
	}

	
	public static String getBoardVerName(int boardVer) {
		String name = BOARD_VER_NAMES.get(boardVer);
		// For example, code 30 gives the formatted version followed by "Regular" in quotes.
		return VersionFactory.formatBoardVersion(boardVer) + (name != null ? " \"" + name + "\"" : "");
	}
	
	
	// Check if "run interactive calibration of encoder" can be done in the current version of firmware
	public static boolean canRunIntCalibEncoder(int encType, boolean connectedToCanDrv) {
		// Type 43 is always allowed. Type 14 needs base firmware 2707 or later, checked on the
		// base branch number rather than the shifted version.
		return encType == 43 || 
				(encType == 14 && BoardInfo.checkMinBaseFirmwareVer(2707));
	}
	

	public int getBuildNumber() {
		return buildNumber;
	}
}
