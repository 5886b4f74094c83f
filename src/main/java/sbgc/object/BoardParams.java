/*
 * Holds every setting of a three-axis (roll, pitch, yaw) controller board, split into global
 * fields here and per-profile fields in the BoardProfile array, and converts them to and from the
 * board's binary serial commands. Data from the board enters through parse, which picks a field
 * layout by command id and fills both this object and the chosen profile. formatWriteCommand
 * builds outgoing commands from the same fields in the same order, and the adjustable-variable
 * block has its own read and format pair. A static curParams instance is shared application-wide
 * and backs getCurProfile, isOutputCANDrv and isLoaded. XStream annotations shape the saved XML
 * form, the version-change hooks migrate fields loaded from older files, and onBeforeSaveFile
 * refreshes derived integer fields before saving.
 */
package sbgc.object;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

import sbgc.service.SerialCommand;
import sbgc.utils.LogScale;
import sbgc.utils.MathUtils;

/**
 * XStream writes instances under the element name board-params. Fields marked XStreamOmitField are
 * neither written to nor read from that XML, so after loading a file they keep whatever value the
 * object already had.
 */
@XStreamAlias("board-params")
public class BoardParams implements Cloneable
{
    static final Logger logger = Logger.getLogger(BoardParams.class.getName());

    /**
     * Records where the current values came from; isLoaded treats only NO as not loaded, so
     * BOARD_INCOMPLETE still counts as loaded.
     */
    public static enum LoadedFrom
    {
        NO,
        BOARD,
        /**
         * Incomplete board data load
         */
        BOARD_INCOMPLETE,
        FILE
    }

    /**
     * Kept out of the XML form, so a saved file never records its own origin; it starts as NO.
     */
    @XStreamOmitField
    public LoadedFrom loadedFrom = LoadedFrom.NO;

    /**
     * Axis indices used by every three-element per-axis array in this class and by the axis loops
     * in parse and formatWriteCommand.
     */
    public static final int ROLL = 0;
    public static final int PITCH = 1;
    public static final int YAW = 2;

    public static final String[] axisName = new String[]
    {
            "ROLL",
            "PITCH",
            "YAW"
    };

    /**
     * No bounds check: only 0 to 2 are valid, and any other index throws
     * ArrayIndexOutOfBoundsException from the array access.
     */
    public static final String getAxisName(int axis)
    {
        return axisName[axis];
    }

    /**
     * Sizes the profiles array in the constructor and sets the valid range both for the profile
     * argument of parse and for curProfile, which parse clamps to 0..4.
     */
    public final static int NUM_PROFILES_MAX = 5;

    /**
     * Left out of this class's XML element, so the profile contents are not stored through this
     * field.
     */
    @XStreamOmitField
    public BoardProfile profiles[];

    /**
     * Action codes. Profile selection codes are not contiguous: profiles 1 to 3 use codes 1 to 3,
     * while profiles 4 and 5 use 14 and 15.
     */
    public final static int CMD_NO = 0;
    public final static int CMD_PROFILE1 = 1;
    public final static int CMD_PROFILE2 = 2;
    public final static int CMD_PROFILE3 = 3;
    public final static int CMD_SWAP_PITCH_ROLL = 4;
    public final static int CMD_SWAP_YAW_ROLL = 5;
    public final static int CMD_CALIB_ACC = 6;
    public final static int CMD_RESET = 7;
    public final static int CMD_SET_ANGLE = 8;
    public final static int CMD_CALIB_GYRO = 9;
    /**
     * Toggle motors state
     */
    public final static int CMD_MOTOR_TOGGLE = 10;
    public final static int CMD_MOTOR_ON = 11;
    public final static int CMD_MOTOR_OFF = 12;
    public final static int CMD_FRAME_UPSIDE_DOWN = 13;
    public final static int CMD_PROFILE4 = 14;
    public final static int CMD_PROFILE5 = 15;
    public final static int CMD_AUTO_PID = 16;
    /**
     * Make camera look down toggle
     */
    public final static int CMD_LOOK_DOWN = 17;
    public final static int CMD_HOME_POSITION = 18;
    public final static int CMD_RC_BIND = 19;
    public final static int CMD_CALIB_GYRO_TEMP = 20;
    public final static int CMD_CALIB_ACC_TEMP = 21;
    public final static int CMD_BUTTON_PRESS = 22;
    /**
     * Only the first and tenth script codes are named here; the codes between them, 24 to 31, have
     * no constant.
     */
    public final static int CMD_RUN_SCRIPT1 = 23;
    public final static int CMD_RUN_SCRIPT10 = 32;
    public final static int CMD_CALIB_MAG = 33;
    /**
     * Level roll and pitch
     */
    public final static int CMD_LEVEL_ROLL_PITCH = 34;
    public final static int CMD_CENTER_YAW = 35;
    public final static int CMD_UNTWIST_CABLES = 36;
    /**
     * Do not save the angle in EEPROM
     */
    public final static int CMD_SET_ANGLE_NO_SAVE = 37;
    /**
     * Go home in the shortest way direction
     */
    public final static int CMD_HOME_POSITION_SHORTEST = 38;
    /**
     * Center the yaw in the shortest way direction
     */
    public final static int CMD_CENTER_YAW_SHORTEST = 39;
    /**
     * Rotate the yaw in 180 deg
     */
    public final static int CMD_ROTATE_YAW_180 = 40;
    /**
     * Rotate the yaw in 180 deg frame relative
     */
    public final static int CMD_ROTATE_YAW_180_FRAME_REL = 41;
    /**
     * Switch the yaw in 180 deg frame relative
     */
    public final static int CMD_SWITCH_YAW_180_FRAME_REL = 42;
    /**
     * Switch the roll position in 90 deg
     */
    public final static int CMD_SWITCH_POS_ROLL_90 = 43;
    public final static int CMD_TIMELAPSE_START = 44;
    /**
     * Calibrate momentum
     */
    public final static int CMD_CALIB_MOMENTUM = 45;
    public final static int CMD_LEVEL_ROLL = 46;
    public final static int CMD_TIMELAPSE_REPEAT = 47;

    public final static int CMD_LOAD_PROFILE_SET1 = 48;
    public final static int CMD_LOAD_PROFILE_SET2 = 49;
    public final static int CMD_LOAD_PROFILE_SET3 = 50;
    public final static int CMD_LOAD_PROFILE_SET4 = 51;
    public final static int CMD_LOAD_PROFILE_SET5 = 52;
    public final static int CMD_LOAD_PROFILE_SET_BACKUP = 53;

    public final static int CMD_INVERT_RC_ROLL = 54;
    public final static int CMD_INVERT_RC_PITCH = 55;
    public final static int CMD_INVERT_RC_YAW = 56;
    public final static int CMD_SNAP_FIXED_ANGLE = 57;

    public final static int CMD_CAMERA_REC_PHOTO_EVENT = 58;
    public final static int CMD_CAMERA_PHOTO_EVENT = 59;
    public final static int CMD_MOTORS_SAFE_STOP = 60;
    public final static int CMD_CALIB_ACC_AUTO = 61;
    public final static int CMD_RESET_IMU = 62;
    public final static int CMD_FORCED_FOLLOW_TOGGLE = 63;
    public final static int CMD_AUTO_PID_GAIN_ONLY = 64;
    public final static int CMD_LEVEL_PITCH = 65;
    public final static int CMD_MOTORS_SAFE_TOGGLE = 66;
    public final static int CMD_TIMELAPSE_STEP1 = 67;
    public final static int CMD_EXT_GYRO_ONLINE_CALIB = 68;
    public final static int CMD_DISABLE_FOLLOW_TOGGLE = 69;
    public final static int CMD_SET_CUR_POS_AS_HOME = 70;
    public final static int CMD_STOP_SCRIPT = 71;
    public final static int CMD_TRIPOD_MODE_OFF = 72;
    public final static int CMD_TRIPOD_MODE_ON = 73;
    public final static int CMD_SET_RC_TRIM = 74;
    /**
     * Home position by motor angles
     */
    public final static int CMD_HOME_POSITION_MOTORS = 75;

    /**
     * Values of the profile's rcVirtMode. getPortFunction maps API, SBUS and SPEKTRUM to a
     * function for port 2 and treats NORMAL and CPPM as disabled.
     */
    public static final int RC_VIRT_MODE_NORMAL = 0;
    public static final int RC_VIRT_MODE_CPPM = 1;
    /**
     * Futaba S.Bus
     */
    public static final int RC_VIRT_MODE_SBUS = 2;
    /**
     * Spektrum
     */
    public static final int RC_VIRT_MODE_SPEKTRUM = 3;

    public static final int RC_VIRT_MODE_API = 10;

    public static final int RC_INPUT_MODE_ANALOG = 0x20;
    public static final int RC_INPUT_MODE_VIRT = 0x40;
    public static final int RC_INPUT_MODE_API_VIRT = 0x80;
    public static final int RC_INPUT_MODE_STEP_SIGNAL = 0xA0;

    public static final int INPUT_NO = 0;
    public static final int RC_INPUT_ROLL = 1;
    public static final int RC_INPUT_PITCH = 2;
    public static final int EXT_FC_INPUT_ROLL = 3;
    public static final int EXT_FC_INPUT_PITCH = 4;
    public static final int RC_INPUT_YAW = 5;
    public static final int RC_INPUT_ADC1 = 33;
    public static final int RC_INPUT_ADC2 = 34;
    public static final int RC_INPUT_ADC3 = 35;
    public static final int RC_INPUT_EXTRA_BTN_0 = 6;

    /**
     * Layout of each extra_btn_cfg byte: the low five bits hold the pin, 0x40 marks latching and
     * 0x80 marks inverted. For example, 0x83 decodes to pin 3, inverted and not latching.
     */
    public static final int EXTRA_BTN_NUM = 5;
    public static final int EXTRA_BTN_PIN_MASK = 0x1F;
    public static final int EXTRA_BTN_FLAG_INVERT = 0x80;
    public static final int EXTRA_BTN_FLAG_LATCHING = 0x40;

    /**
     * Encoder type codes, from the same numbering as the ENC_TYPE_ constants, that encoder_has_cfg
     * reports as having an extra configuration. Code 45 appears only in CAN_DRV_ENC_TYPE_NAMES.
     */
    public static final int[] ENC_EXTRA_CFG = {1, 4, 14, 32, 35, 37, 39, 42, 43, 44, 45, 46};

    /**
     * A LinkedHashMap iterates in insertion order, not numeric order, so 47 comes right after 13
     * when the entries are listed.
     */
    public static final LinkedHashMap<Integer, String> ENC_TYPE_NAMES = new LinkedHashMap<Integer, String>();

    /**
     * Differs from ENC_TYPE_NAMES: it has no entries for 7 to 11 or 47, it adds 41 and 45, and
     * code 2 has a different label.
     */
    public static final LinkedHashMap<Integer, String> CAN_DRV_ENC_TYPE_NAMES = new LinkedHashMap<Integer, String>();

    static
    {
        ENC_TYPE_NAMES.put(0, "DISABLED");
        ENC_TYPE_NAMES.put(1, "AS5048A (SPI)");
        ENC_TYPE_NAMES.put(2, "AS5048B (I2C)");
        ENC_TYPE_NAMES.put(3, "AS5048A,B (PWM)");
        ENC_TYPE_NAMES.put(4, "AMT203 (SPI)");
        ENC_TYPE_NAMES.put(5, "MA3 (10bit PWM 1kHz)");
        ENC_TYPE_NAMES.put(6, "MA3 (12bit PWM 244Hz)");
        ENC_TYPE_NAMES.put(7, "Analog");
        ENC_TYPE_NAMES.put(8, "SBGC32_I2C_drv#1");
        ENC_TYPE_NAMES.put(9, "SBGC32_I2C_drv#2");
        ENC_TYPE_NAMES.put(10, "SBGC32_I2C_drv#3");
        ENC_TYPE_NAMES.put(11, "SBGC32_I2C_drv#4");
        ENC_TYPE_NAMES.put(12, "AS5600 (PWM 460Hz)");
        ENC_TYPE_NAMES.put(13, "AS5600 (I2C)");
        ENC_TYPE_NAMES.put(47, "AS5600L (I2C)");
        ENC_TYPE_NAMES.put(14, "RLS Orbis (SPI)");
        ENC_TYPE_NAMES.put(15, "RLS Orbis (PWM D 549Hz)");
        ENC_TYPE_NAMES.put(32, "Zettlex IncOder (SPI)");
        ENC_TYPE_NAMES.put(34, "RLS AM4096 (I2C)");
        ENC_TYPE_NAMES.put(35, "TLE5012B (SPI)");
        ENC_TYPE_NAMES.put(36, "TLE5012B (PWM E5000)");
        ENC_TYPE_NAMES.put(37, "A1335 (SPI)");
        ENC_TYPE_NAMES.put(38, "A1335 (I2C)");
        ENC_TYPE_NAMES.put(39, "MA730 (SPI)");
        ENC_TYPE_NAMES.put(40, "MA730 (PWM)");
        ENC_TYPE_NAMES.put(42, "iC-MU (SPI)");
        ENC_TYPE_NAMES.put(43, "RLS Aksim-2");
        ENC_TYPE_NAMES.put(44, "AMT222/223");
        ENC_TYPE_NAMES.put(46, "Netzer VLX-60 (Biss-C)");
        CAN_DRV_ENC_TYPE_NAMES.put(0, "DISABLED");
        CAN_DRV_ENC_TYPE_NAMES.put(1, "AS5048A (SPI)");
        CAN_DRV_ENC_TYPE_NAMES.put(2, "AS5048B (I2C, 0x40)");
        CAN_DRV_ENC_TYPE_NAMES.put(3, "AS5048A,B (PWM)");
        CAN_DRV_ENC_TYPE_NAMES.put(4, "AMT203 (SPI)");
        CAN_DRV_ENC_TYPE_NAMES.put(5, "MA3 (10bit PWM 1kHz)");
        CAN_DRV_ENC_TYPE_NAMES.put(6, "MA3 (12bit PWM 244Hz)");
        CAN_DRV_ENC_TYPE_NAMES.put(12, "AS5600 (PWM 460Hz)");
        CAN_DRV_ENC_TYPE_NAMES.put(13, "AS5600 (I2C)");
        CAN_DRV_ENC_TYPE_NAMES.put(14, "RLS Orbis (SPI)");
        CAN_DRV_ENC_TYPE_NAMES.put(15, "RLS Orbis (PWM D 549Hz)");
        CAN_DRV_ENC_TYPE_NAMES.put(32, "Zettlex IncOder (SPI)");
        CAN_DRV_ENC_TYPE_NAMES.put(45, "Zettlex IncOder (SSI6)");
        CAN_DRV_ENC_TYPE_NAMES.put(34, "RLS AM4096 (I2C)");
        CAN_DRV_ENC_TYPE_NAMES.put(35, "TLE5012B (SPI)");
        CAN_DRV_ENC_TYPE_NAMES.put(36, "TLE5012B (PWM E5000)");
        CAN_DRV_ENC_TYPE_NAMES.put(37, "A1335 (SPI)");
        CAN_DRV_ENC_TYPE_NAMES.put(38, "A1335 (I2C)");
        CAN_DRV_ENC_TYPE_NAMES.put(39, "MA730 (SPI)");
        CAN_DRV_ENC_TYPE_NAMES.put(40, "MA730 (PWM)");
        CAN_DRV_ENC_TYPE_NAMES.put(41, "AEAT-8800-Q24 (SPI)");
        CAN_DRV_ENC_TYPE_NAMES.put(42, "iC-MU (SPI)");
        CAN_DRV_ENC_TYPE_NAMES.put(43, "RLS Aksim-2");
        CAN_DRV_ENC_TYPE_NAMES.put(44, "AMT222/223");
        CAN_DRV_ENC_TYPE_NAMES.put(46, "Netzer VLX-60 (Biss-C)");
    }

    /**
     * Lists the allowed I2C addresses for each encoder type code (34, 13 and 47 in the ENC_TYPE_
     * numbering). Type 13 has a single entry, so only one address is possible for it.
     */
    public static final LinkedHashMap<Integer, Integer[]> ENCODER_I2C_ADDRESS_RANGE = new LinkedHashMap<Integer, Integer[]>();

    static
    {
        ENCODER_I2C_ADDRESS_RANGE.put(34, new Integer[]{0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36});
        ENCODER_I2C_ADDRESS_RANGE.put(13, new Integer[]{0x36});
        ENCODER_I2C_ADDRESS_RANGE.put(47, new Integer[]{0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x49});
    }

    public static final String[] ENC_TYPE_AKSIM2_TYPES = new String[]{"SPI", "Biss-C"};

    /*
     * IMU Position
     */
    public static final int FC_POS_BELOW_OUTER = 1;
    public static final int FC_POS_ABOVE_OUTER = 2;
    public static final int FC_POS_BELOW_MIDDLE = 8;
    public static final int FC_POS_MAIN_IMU = 9;

    /*
     * Encoder sub-types
     */
    public static final int ENC_SUB_TYPE_AS5048A = 1;
    public static final int ENC_SUB_TYPE_AS5048B = 2;
    public static final int ENC_SUB_TYPE_AS5600 = 7;
    public static final int ENC_SUB_TYPE_RLS_ORBIS = 10;
    public static final int ENC_SUB_TYPE_MA730 = 11;
    public static final int ENC_SUB_TYPE_AM4096 = 12;

    /**
     * Thirteen labels indexed by sub-type code 0 to 12; a code outside that range throws when used
     * as an index.
     */
    public static final String[] ENC_SUB_TYPE_NAMES = new String[]{"DISABLED", "AS5048A", "AS5048B", "AMT203",
            "MA3 (10bit 1kHz)", "MA3 (12bit 244Hz)", "Analog", "AS5600 (I2C)", "AS5050A (SPI)", "AS5055A (SPI)",
            "RLS Orbis (SPI)", "MA730 (SPI)", "AM4096 (I2C)"};


    /**
     * Bits of beeper_modes, combined with OR; for example, CONFIRM | ERROR gives 0x06.
     */
    public final static int BEEPER_MODE_CALIBRATE = 0x01;
    public final static int BEEPER_MODE_CONFIRM = 0x02;
    public final static int BEEPER_MODE_ERROR = 0x04;
    public final static int BEEPER_MODE_ALARM = 0x08;

    public final static int BEEPER_MODE_MOTORS = 0x80;

    public static final int IMU_TYPE_MAIN = 0x01;
    public static final int IMU_TYPE_FRAME = 0x02;

    /**
     * ANDing a raw encoder type with this mask clears exactly the 0x10 force bit and the 0x80
     * geared bit. For example, 0x91 & 0xFF6F = 0x01, which is ENC_TYPE_AS5048A.
     */
    public static final int ENCODER_TYPE_MASK = 0xFF6F;
    public static final int ENCODER_FORCE_BIT = 0x10;
    public static final int ENCODER_GEARED_BIT = 0x80;

    /**
     * ENC_TYPE_CAN_DRV (33) has no entry in either name map, so getEncoderName returns "<unknown
     * id=33>" for it.
     */
    public static final int ENC_TYPE_AS5048A = 1;
    public static final int ENC_TYPE_AS5048B = 2;
    public static final int ENC_TYPE_AS5048_PWM = 3;
    public static final int ENC_TYPE_AMT203 = 4;
    public static final int ENC_TYPE_MA3_10BIT = 5;
    public static final int ENC_TYPE_MA3_12BIT = 6;
    public static final int ENC_TYPE_ANALOG = 7;
    public static final int ENC_TYPE_I2C_DRV1 = 8;
    public static final int ENC_TYPE_I2C_DRV2 = 9;
    public static final int ENC_TYPE_I2C_DRV3 = 10;
    public static final int ENC_TYPE_I2C_DRV4 = 11;
    public static final int ENC_TYPE_AS5600_PWM = 12;
    public static final int ENC_TYPE_AS5600_I2C = 13;
    public static final int ENC_TYPE_RLS_ORBIS_SPI = 14;
    public static final int ENC_TYPE_RLS_ORBIS_PWM_549 = 15;
    public static final int ENC_TYPE_INCODER_SPI = 32;
    public static final int ENC_TYPE_CAN_DRV = 33;
    public static final int ENC_TYPE_AM4096_I2C = 34;
    public static final int ENC_TYPE_TLE5012B_SPI = 35;
    public static final int ENC_TYPE_TLE5012B_PWM = 36;
    public static final int ENC_TYPE_A1335_SPI = 37;
    public static final int ENC_TYPE_A1335_I2C = 38;
    public static final int ENC_TYPE_MA730_SPI = 39;
    public static final int ENC_TYPE_MA730_PWM = 40;
    public static final int ENC_TYPE_AEAT_8800 = 41;
    public static final int ENC_TYPE_ICMU = 42;
    public static final int ENC_TYPE_AKSIM2 = 43;
    public static final int ENC_TYPE_AMT222 = 44;
    public static final int ENC_TYPE_INCODER_SSI6 = 45;
    public static final int ENC_TYPE_NETZER_VLX60 = 46;
    public static final int ENC_TYPE_AS5600L_I2C = 47;


    /**
     * Orientation codes read and written as signed bytes. The frame pair is omitted from the
     * command layout whose id is 82 on read or 87 on write.
     */
    public int axisTop = 0;
    public int axisRight = 0;
    public int frameAxisTop = 0;
    public int frameAxisRight = 0;
    public int magAxisTop = 0;
    public int magAxisRight = 0;

    public int gyroDeadband = 0;
    public int gyroSens = 0;

    /**
     * Omitted, like frameAxisTop and frameAxisRight, from the command with id 82 on read or 87 on
     * write.
     */
    public int frame_imu_pos = 0;

    public int i2c_fast = 0;
    public int gyro_calib = 0;

    /**
     * Filled in place by parse through cmd.readByteArr and written back whole by
     * formatWriteCommand, so the array lengths (3 and 6) set how many bytes each contributes.
     */
    public int[] rcCmd = new int[]{0,0,0};
    public int[] menuCmd = new int[]{0,0,0,0,0,0};

    /**
     * Stored in XML under the name outputMap. The serial commands in this class carry the
     * per-profile p.outputMap instead of this array.
     */
    @XStreamAlias("outputMap")
    public int outputMap_general[] = new int[]{0, 0, 0};

    /**
     * See also followOffset_f value
     */
    public int followOffset[] = new int[]{0, 0, 0};
    /**
     * Finer-grained follow offset carried as a 14-bit angle in commands 104 and 105. The integer
     * followOffset above is the signed-byte form used in the main command; onBeforeSaveFile rounds
     * this value into it with a clamp to plus or minus 127, and parse and onAppVersionChange copy
     * the integer back here when needed.
     */
    public float followOffset_f[] = new float[]{0, 0, 0};

    /**
     * Each is sent as a signed word in the main command block.
     */
    public int bat_threshold_alarm = 0;
    public int bat_threshold_motors = 0;
    public int bat_comp_ref = 0;

    /**
     * Holds BEEPER_MODE_ bits and is sent as one byte, so only the low 8 bits reach the board.
     */
    public int beeper_modes;
    public int beeper_volume = 50;

    /**
     * Replaced by 'rcMemory' in the profile
     */
    @XStreamAlias("rcMemory")
    public int[] rcMemory_deprecated = new int[]{0, 0, 0};

    /**
     * Bits from the FLAG1_ constants. Carried only when the main command is not the 82/87 layout;
     * getPortFunction tests two of its bits and the migrations set two others.
     */
    public int general_flags1 = 0;
    /**
     * Global per-axis motor settings sent in the main block. onAppVersionChange copies them from
     * the profile's deprecated fields for files older than 2602.
     */
    public boolean[] invert = new boolean[]{false, false, false};
    public int[] poles = new int[]{0, 0, 0};

    /**
     * Bits from the FLAG2_ constants, carried as an unsigned word in commands 62 and 63.
     */
    public int general_flags2 = 0;

    /**
     * Bits from the FLAG3_ constants, carried as a 32-bit value in commands 104 and 105; parse
     * casts it down to int.
     */
    public int general_flags3 = 0;

    /**
     * See ENC_TYPE_... codes
     */
    public int[] encoder_types = new int[]{0, 0, 0};
    /**
     * Per-axis offsets sent as words in commands 33 and 34.
     */
    public int[] encoder_offset = new int[]{0, 0, 0};
    /**
     * Read from and written back to the same single-byte slots in commands 33 and 34.
     */
    public int reserved_encoder_type = 0;
    public int reserved_encoder_cfg = 0;
    public int[] encoder_fld_offset = new int[]{0, 0, 0};
    public int[] manual_set_time = new int[]{0, 0, 0};
    public int[] motor_heating_factor = new int[]{0, 0, 0};
    public int[] motor_cooling_factor = new int[]{0, 0, 0};
    public int[] encoder_cfgs = new int[]{0, 0, 0};
    /**
     * parse id 33 sets each motor_mag_link entry to 100 times this value. For example, 3 becomes
     * 300, unless a later id 62 parse overwrites it with its own words.
     */
    public int[] encoder_mag_link = new int[]{0, 0, 0};

    public int[] motor_mag_link = new int[]{0, 0, 0};
	public int[] motor_gear = new int[]{0, 0, 0};

	// real encoder limits
	public int[] encoder_limit_min = new int[]{0, 0, 0};
	/**
	 * Signed bytes. For files older than 2610, the migrations derive frame_cam_angle_min and
	 * frame_cam_angle_max from these limits as three times their value.
	 */
	public int[] encoder_limit_max = new int[]{0, 0, 0};

	/**
	 * Camera rotation angle min limits
	 */
	public int frame_cam_angle_min[] = new int[]{0, 0, 0};
    /**
     * Camera rotation angle max limits
     */
	public int frame_cam_angle_max[] = new int[]{0, 0, 0};
    /**
     * One unsigned word per axis in commands 33 and 34. On read it is followed, in the same loop,
     * by the motor_mag_link derivation.
     */
    public int[] encoder_gear_ratio = new int[]{0, 0, 0};
    public int magDeclination = 0;

    /**
     * Fixed at 10 trigger entries and 15 analog entries, all filled by the constructor. Both
     * adj-vars commands process every trigger entry first and then every analog entry, in index
     * order.
     */
    public AdjVarTriggerCfg[] adj_vars_trigger = new AdjVarTriggerCfg[10];
    public AdjVarAnalogCfg[] adj_vars_analog = new AdjVarAnalogCfg[15];
    public String adj_vars_LUT = null;


    public int orderOfAxes = 0;


    /**
     * Two channels, one array slot each. getPortFunction compares mavlink_src with port numbers,
     * and for files older than 2664 a non-zero mavlink_src causes extIMU settings to be derived
     * from it.
     */
    public int[] mavlink_src = new int[]{0, 0};
    public int[] mavlink_sys_id = new int[]{0, 0};
    public int[] mavlink_comp_id = new int[]{0, 0};
    public int[] mavlink_flags = new int[]{0, 0};
    public int[][] mavlink_reserved = new int[][]
    {
        new int[] { 0, 0, 0 },
        new int[] { 0, 0, 0 }
    };

    /**
     * The default of 10 matches the value that onFirmwareVersionChange forces for files older than
     * 2591.
     */
    public int frame_imu_lpf_freq = 10;
    public int auto_pid_cfg;
    public int auto_pid_precision;
    public int auto_pid_momentum;

    /**
     * Index of the active profile: it is clamped to 0..4 when parse reads it, and is used by
     * getCurProfile and getPortFunction. It is not saved to XML.
     */
    @XStreamOmitField
    public int curProfile = 0;
    /**
     * Profile index read from the board, -1 if not read
     */
    @XStreamOmitField
    public int curProfileBoard = -1;

    /**
     * Sent only in the non-82/87 layout of the main command.
     */
    @XStreamOmitField
    public int curIMU = 1;

    public int auto_speed = 120;
    public int auto_acc_limit = 60;

    public int[] orientation_corr = new int[]{0, 0, 0};
    public int emergencyStopRestartDelay = 0;

    public int[] momentum = new int[]{0, 0, 0};
    public int[] momentum_stimulus = new int[]{0, 0, 0};
    public int[] momentum_ellipticity = new int[]{0, 0, 0};

    public int outer_motor_tilt = 0;
    public int middle_motor_tilt = 0;

    /**
     * Eight source and threshold bytes against four action bytes. The thresholds are read as
     * signed bytes; the sources and actions are read as unsigned.
     */
    public int[] startup_action_src = new int[8];
    public int[] startup_action_thr = new int[8];
    public int[] startup_action = new int[4];


    /**
     * Created with CanDrvSoftParams.getDefaultValues()
     */
    public CanDrvSoftParams[] CAN_Drv_soft_params = null;


    /**
     * Both are carried at the end of commands 62 and 63; motor_res uses one byte per axis and
     * current_limit an unsigned word.
     */
    public int[] motor_res = new int[]{0, 0, 0};
    public int current_limit = 0;

    /**
     * motor4 and extIMU read and write their own blocks at the very start of commands 104 and 105,
     * so their byte counts shift everything that follows. compare uses their equals methods.
     */
    public Motor4 motor4 = new Motor4();

    public ExtIMU extIMU = new ExtIMU();

    /**
     * One byte per axis in commands 104 and 105, with a default of 100.
     */
    public int[] limit_width = new int[]{100, 100, 100};

    /**
     * Four strings, copied in clone with the null-safe copyOf helper and compared element by
     * element.
     */
    public String[] custom_tunes = new String[]{"", "", "", ""};

	public int improve_mid_mot_pos = 0;

    /**
     * One config byte per extra button, EXTRA_BTN_NUM of them, decoded with the EXTRA_BTN_ masks.
     */
    public int[] extra_btn_cfg = new int[5];

    public int[] reaction_drv_id = new int[]{0, 0, 0};

    /**
     * Null unless assigned; clone copies it only when it is present, and it is not part of the
     * serial commands shown here.
     */
    public AutoPIDCfg2 auto_pid_cfg2 = null;

	public int overcurrent_protection = 0;
    public int power_on_delay = 0;
    public int power_off_delay = 0;
    public int power_on_limiter = 0;
    /**
     * Four raw bytes passed through cmd.read and cmd.write unchanged.
     */
    public byte[] power_control_reserved = new byte[4];

    public int ext_sens_type = 0;

    /**
     * Delay before motor startup, ms
     */
    public int motor_startup_delay_ms = 0;

    /**
     * Not saved to XML. clone and compare handle null, and two null values compare as equal.
     */
    @XStreamOmitField
    public SerialLinkCfg serial_link_cfg = null;

    /**
     * Two bytes sent near the end of commands 104 and 105.
     */
    public int[] imu_model = new int[2];

    /**
     * Every array of sub-objects is filled with fresh instances so that parse and
     * formatWriteCommand can call methods on each element without null checks. Java runs field
     * initializers, including the null ones declared further down, before this body, so these
     * assignments are not overwritten.
     */
    public BoardParams()
    {
        profiles = new BoardProfile[NUM_PROFILES_MAX];
        for(int i = 0; i < NUM_PROFILES_MAX; i++)
            profiles[i] = new BoardProfile();
        for(int i = 0; i < adj_vars_trigger.length; i++)
            adj_vars_trigger[i] = new AdjVarTriggerCfg();
        for(int i = 0; i < adj_vars_analog.length; i++)
            adj_vars_analog[i] = new AdjVarAnalogCfg();

        CAN_Drv_soft_params = CanDrvSoftParams.getDefaultValues();

        step_signal_cfg = new StepSignalCfg[STEP_SIGNAL_CFG_NUM];
        for(int i = 0; i < STEP_SIGNAL_CFG_NUM; i++)
            step_signal_cfg[i] = new StepSignalCfg();
        // Five entries, the same count as RC_INPUT_CALIB_NUM and as the literal 5 used in the read
        // and write loops.
        rc_input_calib = new RCInputCalib[5];
        for(int i = 0; i < rc_input_calib.length; i++)
            rc_input_calib[i] = new RCInputCalib();
    }

    /**
     * Restrict a val value to the range [min; max]
     */
	public static int constrain(int val, int min, int max)
	{
		// For example, constrain(7, 0, 4) returns 4 and constrain(-1, 0, 4) returns 0.
		return (val < min)? min: (val > max)? max: val;
	}

    /**
     * Indexes 0 to 2 are the positive axes and 3 to 5 the negated ones.
     */
    public static final String[] axisMapNames = new String[]{"X", "Y", "Z", "-X", "-Y", "-Z"};
    /**
     * Positive codes 1, 2, 3 map to X, Y, Z, and -1, -2, -3 map to -X, -Y, -Z. Out-of-range codes
     * are clamped, so 5 gives index 2 and -4 gives 5. Code 0 also yields 2, which is why
     * axisMapToString checks for 0 first.
     */
    public static int axisMapToIndex(int val)
    {
        return (val > 0)? Math.min(val - 1, 2): Math.min(2 - val, axisMapNames.length - 1);
    }
    /**
     * Inverse of axisMapToIndex for indexes 0 to 5: 0 gives 1 and 4 gives 2 - 4 = -2.
     */
    public static int axisIndexToMap(int index)
    {
        return (index > 2)? 2 - index: index + 1;
    }
    /**
     * Returns "?" for 0, the unset code, instead of the "Z" that axisMapToIndex would give it.
     */
    public static String axisMapToString(int val)
    {
        return (val != 0)? axisMapNames[axisMapToIndex(val)]: "?";
    }

    /**
     * Linear scan of ENC_EXTRA_CFG; an unknown code returns false.
     */
    public static boolean encoder_has_cfg(int type)
    {
    	for(int t: ENC_EXTRA_CFG)
    		if (t == type)
    			return true;
    	return false;
    }

    /**
     * Codes 8 to 11 are ENC_TYPE_I2C_DRV1 through ENC_TYPE_I2C_DRV4.
     */
    public static boolean is_encoder_i2c_drv(int type)
    {
    	return type >= 8 && type <= 11;
    }

    /**
     * Decides whether the main controller accepts an encoder type, based on the static BoardInfo
     * feature and firmware checks. Types -1 and 0 are always accepted. Boards with the encoder
     * feature accept types up to a ceiling that rises with firmware version. Boards that have only
     * a yaw encoder accept an explicit list. All other boards reject every non-zero type.
     */
    public static boolean is_encoder_supported_by_main_ctrl(int type)
    {
	    boolean res = false;
	    if (type == -1 || type == 0)
	    	res = true;
	    else if (BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_ENCODERS))
	    {
	        // The clauses are cumulative ceilings: any type up to 11 always passes, and each later
	        // check raises the limit. For example, firmware that passes the 2672 check but not the
	        // 2680 check accepts 33 and 34 but rejects 35.
	        res = (type <= 11) ||
	            (BoardInfo.checkMinFirmwareVer(2612) && type <= 13) ||        // AS5600
	            (BoardInfo.checkMinFirmwareVer(2616) && type <= 15) ||        // RLS 549Hz PWM
	            (BoardInfo.checkMinFirmwareVer(2672) && type <= 34) ||        // RLS AM4096 I2C
	            (BoardInfo.checkMinFirmwareVer(2680) && type <= 35) ||        // TLE5012B SPI
	            (BoardInfo.checkMinFirmwareVer(2681) && type <= 36) ||        // TLE5012B PWM E5000
	            (BoardInfo.checkMinFirmwareVer(2682) && type <= 38) ||        // A1335
	            (BoardInfo.checkMinFirmwareVer(2685) && type <= 40) ||        // MA730
	            (BoardInfo.checkMinFirmwareVer(2692) && type <= 42) ||        // iC-MU
	            (BoardInfo.checkMinFirmwareVer(2701) && type <= 44) ||     // AMT222/223
	            (BoardInfo.checkMinFirmwareVer(2703) && type <= 46) ||      // Netzer encoder
	            (BoardInfo.checkMinBaseFirmwareVer(2707) && type <= 47);		// AS5600L
	        // Applied after the version ceilings, so without the extended-family feature, types
	        // 32, 42, 43 and 46 are rejected even on new firmware.
	        if (!BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_EXTENDED_FAMILY) && (type == 32 || (type >= 42 && type <= 43) || type == 46))
        		res = false;
	    }
	    else if (BoardInfo.hasYawEncoder())
	    {
	    	// From firmware 2588 on, only the listed types qualify, several of them gated by
	    	// further version checks. Older firmware accepts only type 7.
	    	if (BoardInfo.checkMinFirmwareVer(2588))
	    	{
	    		res = type == 7 || type == 2 || type == 3 || type == 5 || type == 6 || type == 12 || type == 13 ||
	    			(BoardInfo.checkMinFirmwareVer(2612) && type == 15) ||
	    			(BoardInfo.checkMinFirmwareVer(2672) && type == 34) ||
	    			(BoardInfo.checkMinFirmwareVer(2681) && type == 36) ||
	    			(BoardInfo.checkMinFirmwareVer(2682) && type == 38) ||
	    			(BoardInfo.checkMinFirmwareVer(2685) && type == 40) ||
	    			(BoardInfo.checkMinBaseFirmwareVer(2707) && type == 47);		// AS5600L
	    	}
	    	else
	    	{
	    		res = type == 7;
	    	}
	    }

        return res;
    }

    /**
     * An out-of-range profileId is ignored without an error.
     */
    public void setProfileName(int profileId, String name)
    {
        if (profileId >= 0 && profileId < profiles.length)
            profiles[profileId].profileName = name;
    }


    /**
     * super.clone copies field values only, so every array and object field is replaced below with
     * its own copy to keep the clone independent. A field not listed here stays shared between the
     * original and the copy.
     */
    @Override
    public BoardParams clone() throws CloneNotSupportedException
    {
		BoardParams copy = (BoardParams)super.clone();
        copy.profiles = new BoardProfile[profiles.length];
        copy.followOffset_f = Arrays.copyOf(followOffset_f, followOffset_f.length);
        copy.followOffset = Arrays.copyOf(followOffset, followOffset.length);

        // Each profile is copied with its own clone method rather than shared.
        for(int i = 0; i < profiles.length; i++)
            copy.profiles[i] = profiles[i].clone();

        copy.rcCmd = Arrays.copyOf(rcCmd, rcCmd.length);
        copy.menuCmd = Arrays.copyOf(menuCmd, menuCmd.length);

        copy.manual_set_time = Arrays.copyOf(manual_set_time, manual_set_time.length);
        copy.motor_heating_factor = Arrays.copyOf(motor_heating_factor, motor_heating_factor.length);
        copy.motor_cooling_factor = Arrays.copyOf(motor_cooling_factor, motor_cooling_factor.length);

        copy.encoder_offset = Arrays.copyOf(encoder_offset, encoder_offset.length);
        copy.encoder_fld_offset = Arrays.copyOf(encoder_fld_offset, encoder_fld_offset.length);

        copy.encoder_mag_link = Arrays.copyOf(encoder_mag_link, encoder_mag_link.length);
        copy.motor_mag_link = Arrays.copyOf(motor_mag_link, motor_mag_link.length);
        copy.motor_gear = Arrays.copyOf(motor_gear, motor_gear.length);
        copy.encoder_limit_min = Arrays.copyOf(encoder_limit_min, encoder_limit_min.length);
        copy.encoder_limit_max = Arrays.copyOf(encoder_limit_max, encoder_limit_max.length);
        copy.encoder_gear_ratio = Arrays.copyOf(encoder_gear_ratio, encoder_gear_ratio.length);

        copy.frame_cam_angle_min = Arrays.copyOf(frame_cam_angle_min, frame_cam_angle_min.length);
        copy.frame_cam_angle_max = Arrays.copyOf(frame_cam_angle_max, frame_cam_angle_max.length);

        copy.encoder_types = Arrays.copyOf(encoder_types, encoder_types.length);
        copy.encoder_cfgs = Arrays.copyOf(encoder_cfgs, encoder_cfgs.length);

        copy.mavlink_src = Arrays.copyOf(mavlink_src, mavlink_src.length);
        copy.mavlink_sys_id = Arrays.copyOf(mavlink_sys_id, mavlink_sys_id.length);
        copy.mavlink_comp_id = Arrays.copyOf(mavlink_comp_id, mavlink_comp_id.length);
        copy.mavlink_flags = Arrays.copyOf(mavlink_flags, mavlink_flags.length);

        copy.invert = Arrays.copyOf(invert, invert.length);
        copy.poles = Arrays.copyOf(poles, poles.length);

        copy.orientation_corr = Arrays.copyOf(orientation_corr, 3);

        copy.momentum = Arrays.copyOf(momentum, 3);
        copy.momentum_stimulus = Arrays.copyOf(momentum_stimulus, 3);
        copy.momentum_ellipticity = Arrays.copyOf(momentum_ellipticity, 3);

        copy.startup_action = Arrays.copyOf(startup_action, startup_action.length);
        copy.startup_action_src = Arrays.copyOf(startup_action_src, startup_action_src.length);
        copy.startup_action_thr = Arrays.copyOf(startup_action_thr, startup_action_thr.length);

        copy.force_position = Arrays.copyOf(force_position, 3);

        // The copyOf helper makes a new array but puts the same element objects in it, so these
        // element objects are shared with the original.
        copy.step_signal_cfg = BoardParams.copyOf(step_signal_cfg);
        copy.rc_input_calib = BoardParams.copyOf(rc_input_calib);

        copy.adj_vars_trigger = BoardParams.copyOf(adj_vars_trigger);
        copy.adj_vars_analog = BoardParams.copyOf(adj_vars_analog);

        // A new LinkedHashMap keeps the insertion order of the device id entries; a null map stays
        // null because super.clone already copied the reference.
        if (CAN_device_id_map != null)
            copy.CAN_device_id_map = new LinkedHashMap<String, Integer>(CAN_device_id_map);
        // Arrays.copyOf copies the array only, so the CanDrvSoftParams elements themselves remain
        // shared.
        if (CAN_Drv_soft_params != null)
            copy.CAN_Drv_soft_params = Arrays.copyOf(CAN_Drv_soft_params, CAN_Drv_soft_params.length);

        copy.motor_res = Arrays.copyOf(motor_res, 3);

        copy.limit_width = Arrays.copyOf(limit_width, 3);
        copy.custom_tunes = BoardParams.copyOf(custom_tunes);

        copy.extra_btn_cfg = Arrays.copyOf(extra_btn_cfg, extra_btn_cfg.length);

        if (reaction_drv_id != null)
        	copy.reaction_drv_id = Arrays.copyOf(reaction_drv_id, reaction_drv_id.length);

        if (auto_pid_cfg2 != null)
            copy.auto_pid_cfg2 = auto_pid_cfg2.clone();

        if (extIMU != null)
        	copy.extIMU = extIMU.clone();

        copy.power_control_reserved = Arrays.copyOf(power_control_reserved, power_control_reserved.length);

        if (serial_link_cfg != null)
            copy.serial_link_cfg = serial_link_cfg.clone();

        copy.imu_model = Arrays.copyOf(imu_model, imu_model.length);

		return copy;
    }

    /**
     * Returns true only when the given profile and each listed global field match. Using &= runs
     * every comparison even after a mismatch. The profile index must be valid for both objects, or
     * the array access throws.
     */
    public boolean compare(BoardParams p, int profile)
    {
        // Only the profile at the given index is compared; other profiles do not affect the
        // result.
        boolean res = profiles[profile].equals(p.profiles[profile]);

        res &= axisTop == p.axisTop;
        res &= axisRight == p.axisRight;

        res &= frameAxisTop == p.frameAxisTop;
        res &= frameAxisRight == p.frameAxisRight;

        res &= magAxisTop == p.magAxisTop;
        res &= magAxisRight == p.magAxisRight;

        res &= gyroDeadband == p.gyroDeadband;
        res &= gyroSens == p.gyroSens;
        res &= i2c_fast == p.i2c_fast;
        res &= gyro_calib == p.gyro_calib;
        res &= frame_imu_pos == p.frame_imu_pos;
        res &= Arrays.equals(rcCmd, p.rcCmd);
        res &= Arrays.equals(menuCmd, p.menuCmd);
        res &= Arrays.equals(followOffset_f, p.followOffset_f);
        res &= bat_threshold_alarm == p.bat_threshold_alarm;
        res &= bat_threshold_motors == p.bat_threshold_motors;
        res &= bat_comp_ref == p.bat_comp_ref;
        res &= beeper_modes == p.beeper_modes;

        res &= Arrays.equals(manual_set_time, p.manual_set_time);
        res &= Arrays.equals(motor_heating_factor, p.motor_heating_factor);
        res &= Arrays.equals(motor_cooling_factor, p.motor_cooling_factor);
        res &= Arrays.equals(encoder_offset, p.encoder_offset);
        res &= Arrays.equals(encoder_fld_offset, p.encoder_fld_offset);
        res &= Arrays.equals(encoder_types, p.encoder_types);
        res &= Arrays.equals(encoder_cfgs, p.encoder_cfgs);

        res &= Arrays.equals(encoder_mag_link, p.encoder_mag_link);
        res &= Arrays.equals(motor_mag_link, p.motor_mag_link);

        res &= Arrays.equals(adj_vars_trigger, p.adj_vars_trigger);
        res &= Arrays.equals(adj_vars_analog, p.adj_vars_analog);

        res &= Arrays.equals(motor_gear, p.motor_gear);
        res &= Arrays.equals(frame_cam_angle_min, p.frame_cam_angle_min);
        res &= Arrays.equals(frame_cam_angle_max, p.frame_cam_angle_max);

        res &= beeper_volume == p.beeper_volume;
        res &= magDeclination == p.magDeclination;

        res &= orderOfAxes == p.orderOfAxes;
        res &= Arrays.equals(mavlink_src, p.mavlink_src);
        res &= Arrays.equals(mavlink_sys_id, p.mavlink_sys_id);
        res &= Arrays.equals(mavlink_comp_id, p.mavlink_comp_id);
        res &= Arrays.equals(mavlink_flags, p.mavlink_flags);

        res &= frame_imu_lpf_freq == p.frame_imu_lpf_freq;
        res &= auto_pid_cfg == p.auto_pid_cfg;
        res &= auto_pid_precision == p.auto_pid_precision;
        res &= auto_pid_momentum == p.auto_pid_momentum;

        res &= Arrays.equals(invert, p.invert);
        res &= Arrays.equals(poles, p.poles);

        res &= general_flags1 == p.general_flags1;

        res &= general_flags2 == p.general_flags2;

        res &= auto_speed == p.auto_speed;
        res &= auto_acc_limit == p.auto_acc_limit;

        res &= emergencyStopRestartDelay == p.emergencyStopRestartDelay;

        res &= Arrays.equals(orientation_corr, p.orientation_corr);

        res &= Arrays.equals(momentum, p.momentum);
        res &= Arrays.equals(momentum_stimulus, p.momentum_stimulus);
        res &= Arrays.equals(momentum_ellipticity, p.momentum_ellipticity);

        res &= outer_motor_tilt == p.outer_motor_tilt;
        res &= middle_motor_tilt == p.middle_motor_tilt;

        res &= Arrays.equals(startup_action_src, p.startup_action_src);
        res &= Arrays.equals(startup_action_thr, p.startup_action_thr);
        res &= Arrays.equals(startup_action, p.startup_action);

        // Two null maps count as equal; a null map against a non-null one does not.
        res &= (CAN_device_id_map != null && CAN_device_id_map.equals(p.CAN_device_id_map)) ||
            (CAN_device_id_map == null && p.CAN_device_id_map == null);
        res &= Arrays.equals(CAN_Drv_soft_params, p.CAN_Drv_soft_params);

        res &= Arrays.equals(force_position, p.force_position);

        res &= Arrays.equals(step_signal_cfg, p.step_signal_cfg);
        res &= Arrays.equals(rc_input_calib, p.rc_input_calib);
        res &= parking_cfg == p.parking_cfg;
        res &= ext_led_pin == p.ext_led_pin;
        res &= ext_buzzer_pin == p.ext_buzzer_pin;
        res &= interrupt_cfg == p.interrupt_cfg;
        res &= overload_time == p.overload_time;
        res &= rc_serial_speed == p.rc_serial_speed;
        res &= uart2_speed == p.uart2_speed;

        res &= Arrays.equals(motor_res, p.motor_res);
        res &= current_limit == p.current_limit;
        res &= motor4.equals(p.motor4);
        res &= extIMU.equals(p.extIMU);
        res &= Arrays.equals(limit_width, p.limit_width);

        res &= Arrays.equals(custom_tunes, p.custom_tunes);

        res &= improve_mid_mot_pos == p.improve_mid_mot_pos;

        res &= Arrays.equals(extra_btn_cfg, p.extra_btn_cfg);

        res &= Arrays.equals(reaction_drv_id, p.reaction_drv_id);

        res &= overcurrent_protection == p.overcurrent_protection;
        res &= power_on_delay == p.power_on_delay;
        res &= power_off_delay == p.power_off_delay;
        res &= power_on_limiter == p.power_on_limiter;
        res &= Arrays.equals(power_control_reserved, p.power_control_reserved);

        res &= ext_sens_type == p.ext_sens_type;

        res &= general_flags3 == p.general_flags3;

        res &= (serial_link_cfg != null && serial_link_cfg.equals(p.serial_link_cfg)) ||
            (serial_link_cfg == null && p.serial_link_cfg == null);
        res &= Arrays.equals(imu_model, p.imu_model);
        return res;
    }

    /**
     * Application-wide shared instance, non-null at class load. getCurProfile and isOutputCANDrv
     * dereference it, and getCurProfileIdx and isLoaded treat null as not set.
     */
    private static BoardParams curParams = new BoardParams();

    public static BoardParams getCurParams()
    {
        return curParams;
    }

    public static void setCurParams(BoardParams params)
    {
        curParams = params;
    }

    /**
     * Returns -1 when no parameters are set.
     */
    public static int getCurProfileIdx()
    {
        return (curParams != null)? curParams.curProfile: -1;
    }
    /**
     * Returns null when no parameters are set; otherwise the profile at curProfile, with no bounds
     * check on that index.
     */
    public static BoardProfile getCurProfile()
    {
        return (curParams != null)?
            curParams.profiles[curParams.curProfile]: null;
    }

    /**
     * Fills fields from one command payload. The branch is chosen by cmd.id: 33, 62 and 104 carry
     * extended blocks, and any other id is read as the main block, whose 82 variant skips some
     * fields. The reads must follow the board's byte order exactly, since each read consumes the
     * next bytes.
     */
    public void parse(SerialCommand cmd, int profile, BoardInfo boardInfo) throws IOException
    {
        logger.info("Parsing cmd "+ cmd.id + " for profile " + profile + "..");

        // Rejects an invalid profile before any field is touched, so a bad index leaves the object
        // unchanged.
        if (profile < 0 || profile >= NUM_PROFILES_MAX)
            throw new IOException("Wrong profile "+profile);

        BoardProfile p = profiles[profile];
        // Several fields here are replaced by the arrays that cmd returns (readByte3, readWord3
        // and similar) instead of being filled in place.
        if (cmd.id == 33)
        {
            p.notchFreq1 = cmd.readByte3();
            p.notchWidth1 = cmd.readByte3();
            p.notchFreq2 = cmd.readByte3();
            p.notchWidth2 = cmd.readByte3();
            p.notchFreq3 = cmd.readByte3();
            p.notchWidth3 = cmd.readByte3();
            p.lpfFreq = cmd.readWord3();

            for(int axis = 0; axis < 3; axis++)
            {
                int f = cmd.readByte();
                p.notchEnabled1[axis] = (f & 1) > 0;
                p.notchEnabled2[axis] = (f & 2) > 0;
                p.notchEnabled3[axis] = (f & 4) > 0;
                p.lpfEnabled[axis] = (f & 8) > 0;
                // notch frequencies are transferred divided by 2
                p.notchFreq1[axis] *= 2;
                p.notchFreq2[axis] *= 2;
                p.notchFreq3[axis] *= 2;
            }

            encoder_offset = cmd.readWord3();
            encoder_fld_offset = cmd.readWord3();
            manual_set_time = cmd.readByte3();
            motor_heating_factor = cmd.readByte3();
            motor_cooling_factor = cmd.readByte3();
            reserved_encoder_type = cmd.readByte();
            reserved_encoder_cfg = cmd.readByte();
            p.followInsideDeadband = cmd.readByte();
            encoder_mag_link = cmd.readByte3();
            motor_gear = cmd.readWordUnsigned3();
            encoder_limit_min = cmd.readByteSignedArr(3);
            encoder_limit_max = cmd.readByteSignedArr(3);
            p.notchGain1 = cmd.readByteSignedArr(3);
            p.notchGain2 = cmd.readByteSignedArr(3);
            p.notchGain3 = cmd.readByteSignedArr(3);
            beeper_volume = cmd.readByte();

            for(int axis = 0; axis < 3; axis++)
            {
                encoder_gear_ratio[axis] = cmd.readWordUnsigned();
                // Derived from encoder_mag_link, which was read earlier in this branch; parsing
                // command 62 afterwards replaces it with board-sent words.
                motor_mag_link[axis] = encoder_mag_link[axis] * 100;
            }

            encoder_types = cmd.readByte3();
            encoder_cfgs = cmd.readByte3();
            p.outerP = cmd.readByte3();
            // Three bytes are skipped; formatWriteCommand writes three empty bytes in the same
            // position.
            cmd.skipBytes(3);

            magAxisTop = cmd.readByteSigned();
            magAxisRight = cmd.readByteSigned();
            p.magTrust = cmd.readByte();
            magDeclination = cmd.readByteSigned();
            p.accLPFFreq = cmd.readWordUnsigned();

            for(int axis = 0; axis < 3; axis++)
                p.d_lpfFreq[axis] = cmd.readByte() * (boardInfo.isAutoPID2()? 2: 10);
        }
        else if (cmd.id == 62)
        {
            // Two MAVLink channels, each five fields long and read in this exact interleaved
            // order.
            for(int i = 0; i < 2; i++)
            {
                mavlink_src[i] = cmd.readByte();
                mavlink_sys_id[i] = cmd.readByte();
                mavlink_comp_id[i] = cmd.readByte();
                mavlink_flags[i] = cmd.readWordUnsigned();
                mavlink_reserved[i] = cmd.readByteArr(3);
            }

            motor_mag_link = cmd.readWordUnsigned3();

            p.angleAccLimit3 = cmd.readByte3();

            for(int axis = 0; axis < 3; axis++)
            {
                // Gains arrive as one byte per axis, and the profile decodes them either as a log
                // value or in compressed form, depending on isAutoPID2.
                int gain = cmd.readByte();
                if (boardInfo.isAutoPID2())
                    p.setPIDGainLog(axis, gain);
                else
                    p.setPIDGainCompressed(axis, gain);
            }

            frame_imu_lpf_freq = cmd.readByte();

            auto_pid_cfg = cmd.readByte();
            auto_pid_precision = cmd.readByte();

            frame_cam_angle_min = cmd.readWord3();
            frame_cam_angle_max = cmd.readWord3();

            general_flags2 = cmd.readWordUnsigned();

            auto_speed = cmd.readByte();
            auto_acc_limit = cmd.readByte();

            orientation_corr = cmd.readWord3();
            p.timelapseTime = cmd.readWordUnsigned();

            emergencyStopRestartDelay = cmd.readWordUnsigned();

            p.timelapseAccPart = cmd.readByte();

            momentum = cmd.readWordUnsigned3();
            momentum_stimulus = cmd.readByte3();
            momentum_ellipticity = cmd.readByte3();

            p.follow_range = cmd.readByte3();
            p.stabAxis = cmd.readByte3();

            outer_motor_tilt = cmd.readByteSigned();

            startup_action = cmd.readByteArr(4);
            startup_action_src = cmd.readByteArr(8);
            startup_action_thr = cmd.readByteSignedArr(8);

            force_position = cmd.readByte3();

            // Each StepSignalCfg and RCInputCalib reads its own bytes in index order; the loop
            // counts must match the board layout.
            for(int i = 0; i < step_signal_cfg.length; i++)
            	step_signal_cfg[i].readConfig(cmd);

            for(int i = 0; i < 5; i++)
            	rc_input_calib[i].readConfig(cmd);

            parking_cfg = cmd.readByte();
            ext_led_pin = cmd.readByte();

            interrupt_cfg = cmd.readWordUnsigned();
            overload_time = cmd.readByte();
            auto_pid_momentum = cmd.readByte();

            p.jerk_slope_ms = cmd.readByte3();
            p.mav_ctrl_mode = cmd.readByte();

            rc_serial_speed = cmd.readByte();
            uart2_speed = cmd.readByte();

            motor_res = cmd.readByte3();
            current_limit = cmd.readWordUnsigned();

            middle_motor_tilt = cmd.readByteSigned();
        }
        else if (cmd.id == 104)
        {
            // motor4 and extIMU consume their blocks first, so their read sizes decide where
            // limit_width begins.
            motor4.readConfig(cmd);
            extIMU.readConfig(cmd);
            limit_width = cmd.readByte3();

            p.adc_replace = cmd.readByte3();

            improve_mid_mot_pos = cmd.readByte();

            extra_btn_cfg = cmd.readByteArr(5);

            overcurrent_protection = cmd.readByte();
            power_on_delay = cmd.readByte();
            power_off_delay = cmd.readByte();
            power_on_limiter = cmd.readByte();
            cmd.read(power_control_reserved);

            p.lpf_Q_inv = cmd.readByte3();

            ext_sens_type = cmd.readByte();
            p.profile_flags2 = cmd.readWordUnsigned();

            reaction_drv_id = cmd.readByte3();

            general_flags3 = (int)cmd.readDWord();

            // Zero from the board falls back to the integer followOffset. That fallback is
            // meaningful only if the main block was parsed earlier, because it is what fills
            // followOffset.
            for(int axis = 0; axis < 3; axis++)
            {
            	followOffset_f[axis] = MathUtils.angle14_to_deg(cmd.readWord());
            	if (followOffset_f[axis] == 0)
            		followOffset_f[axis] = followOffset[axis];
            }

            // Carried as an unsigned word after the three follow offsets.
            motor_startup_delay_ms = cmd.readWordUnsigned();

            imu_model = cmd.readByteArr(2);
            p.stabThreshold = cmd.readByte3();

			ext_buzzer_pin = cmd.readByte();

			// Fills the profile's reserved array in place, so its length decides how many trailing
			// bytes are read.
			cmd.readByteArr(p.reserved_ext3);

        }
        else
        {
            // Main block: fields are interleaved per axis, with P, I, D, power, invert and poles
            // repeated for roll, pitch and yaw.
            for(int axis = 0; axis < 3; axis++)
            {
                int P = cmd.readByte();
                int I = cmd.readByte();
                int D = cmd.readByte();
                // With isAutoPID2, each byte from 0 to 255 is mapped through LogScale onto a
                // linear value; otherwise the byte is used directly as the gain.
                if (boardInfo.isAutoPID2())
                {
                    p.P_f[axis] = LogScale.param_log_to_linear(P, 255, 0, 1000, 10);
                    p.I_f[axis] = LogScale.param_log_to_linear(I, 255, 0, 1000, 10);
                    p.D_f[axis] = LogScale.param_log_to_linear(D, 255, 0, 1000, 10);
                }
                else
                {
                    p.P_f[axis] = P;
                    p.I_f[axis] = I;
                    p.D_f[axis] = D;
                }
                p.power[axis] = cmd.readByte();
                invert[axis] = cmd.readBoolean();
                poles[axis] = cmd.readByte();
            }

            // Only the first element of angleAccLimit3 is carried here; command 62 supplies all
            // three.
            p.angleAccLimit3[0] = cmd.readByte();
            for(int i = 0; i < 2; i++)
                p.extFCGain[i] = cmd.readByteSigned();

            for(int axis = 0; axis < 3; axis++)
            {
                p.rcMinAngle[axis] = cmd.readWord();
                p.rcMaxAngle[axis] = cmd.readWord();

                p.rcMode[axis] = cmd.readByte();
                p.rcLPF[axis] = cmd.readByte();
                p.rcSpeed[axis] = cmd.readByte();
                p.rcFollow[axis] = cmd.readByteSigned();
            }

            p.gyroTrust = cmd.readByte();
            p.accCompModel = cmd.readByte();
            p.pwmFreq = cmd.readByte();

            p.serialSpeed = cmd.readByte();

            for(int axis = 0; axis < p.rcTrim.length; axis++)
                p.rcTrim[axis] = cmd.readByteSigned();

            p.rcDeadband = cmd.readByte();
            p.rcExpoRate = cmd.readByte();
            p.rcVirtMode = cmd.readByte();
            cmd.readByteArr(p.rcMap);
            cmd.readByteArr(p.rcMix);
            p.followMode = cmd.readByte();
            p.followDeadband = cmd.readByte();
            p.followExpoRate = cmd.readByte();

            for(int axis = 0; axis < 3; axis++)
                followOffset[axis] = cmd.readByteSigned();

            axisTop = cmd.readByteSigned();
            axisRight = cmd.readByteSigned();

            // The variant with id 82 has no frame-IMU orientation bytes, so reading them would
            // shift every later field.
            if (cmd.id != 82)
            {
	            frameAxisTop = cmd.readByteSigned();
	            frameAxisRight = cmd.readByteSigned();
	            frame_imu_pos = cmd.readByte();
	        }

            gyroDeadband = cmd.readByte();
            gyroSens = cmd.readByte();
            i2c_fast = cmd.readByte();
            gyro_calib = cmd.readByte();

            cmd.readByteArr(rcCmd);
            cmd.readByteArr(menuCmd);

            cmd.readByteArr(p.outputMap);

            bat_threshold_alarm = cmd.readWord();
            bat_threshold_motors = cmd.readWord();
            bat_comp_ref = cmd.readWord();
            beeper_modes = cmd.readByte();

            p.follow_roll_mix_start = cmd.readByte();
            p.follow_roll_mix_range = cmd.readByte();

            cmd.readByteArr(p.boosterPower);
            cmd.readByteArr(p.followSpeed);

            p.frameAngleFromMotors = cmd.readBoolean();

            // This block is also absent from the 82 variant, so its fields keep their previous
            // values when that variant is parsed.
            if (cmd.id != 82)
            {
                cmd.readWordArr(p.rcMemory);
                cmd.readByteArr(p.servoOut);
                // Sent in units of 10, so a byte of 5 becomes 50; formatWriteCommand divides by 10
                // again.
                p.servoRate = cmd.readByte() * 10;

                p.adaptivePIDEnabled = cmd.readByte();
                p.adaptivePIDThreshold = cmd.readByte();
                p.adaptivePIDRate = cmd.readByte();
                p.adaptivePIDRecoveryFactor = cmd.readByte();

                cmd.readByteArr(p.followLPF);

                general_flags1 = cmd.readWordUnsigned();
                p.profile_flags1 = cmd.readWordUnsigned();

                p.spektrumMode = cmd.readByte();
                orderOfAxes = cmd.readByte();

                p.eulerOrder = cmd.readByte();
                curIMU = cmd.readByte();
            }

            // A byte outside 0..4 is clamped, so 7 becomes 4. curProfileBoard records the same
            // value to show that the board index has been read.
            curProfile = constrain(cmd.readByte(), 0, NUM_PROFILES_MAX - 1);
            curProfileBoard = curProfile;
        }

        cmd.checkFinished();
    }

    /**
     * Reads every trigger entry and then every analog entry, each consuming its own bytes from
     * cmd. The order must match formatAdjVarsWriteCmd.
     */
    public void parseAdjVarsReadCmd(SerialCommand cmd) throws IOException
    {
        logger.info("Parsing adj.vars configuration..");

        for(int i = 0; i < adj_vars_trigger.length; i++)
            adj_vars_trigger[i].readCfgCmd(cmd);
        for(int i = 0; i < adj_vars_analog.length; i++)
            adj_vars_analog[i].readCfgCmd(cmd);
    }

    /**
     * Builds an outgoing command whose layout is chosen by cmd_id. The 34, 63 and 105 branches
     * write the same fields, in the same order, as the 33, 62 and 104 branches of parse, and any
     * other id writes the main block. Any failure, including an invalid profile index, is logged
     * and rethrown as an IOException.
     */
    public SerialCommand formatWriteCommand(int profile, int cmd_id, BoardInfo boardInfo) throws IOException
    {
    	try
		{
		    SerialCommand cmd = new SerialCommand(cmd_id);
		    // The profile index always comes first, before any branch-specific fields.
		    cmd.writeByte(profile);

		    BoardProfile p = profiles[profile];
		    if (cmd.id == 34)
		    {
		        int[] freq1 = new int[3];
		        int[] freq2 = new int[3];
		        int[] freq3 = new int[3];
		        for(int axis = 0; axis < 3; axis++)
		        {
		            // Halved on send, matching the doubling in parse; 150 is sent as 75.
		            freq1[axis] = p.notchFreq1[axis] / 2;
		            freq2[axis] = p.notchFreq2[axis] / 2;
		            freq3[axis] = p.notchFreq3[axis] / 2;
		        }

		        cmd.writeByteArr(freq1);
		        cmd.writeByteArr(p.notchWidth1);
		        cmd.writeByteArr(freq2);
		        cmd.writeByteArr(p.notchWidth2);
		        cmd.writeByteArr(freq3);
		        cmd.writeByteArr(p.notchWidth3);
		        cmd.writeWordArr(p.lpfFreq);

		        for(int axis = 0; axis < 3; axis++)
		        {
		            int f = 0;
		            if (p.notchEnabled1[axis])
		                f |= 1;
		            if (p.notchEnabled2[axis])
		                f |= 2;
		            if (p.notchEnabled3[axis])
		                f |= 4;
		            if (p.lpfEnabled[axis])
		                f |= 8;
		            cmd.writeByte(f);
		        }

		        cmd.writeWordArr(encoder_offset);
		        cmd.writeWordArr(encoder_fld_offset);
		        cmd.writeByteArr(manual_set_time);
		        cmd.writeByteArr(motor_heating_factor);
		        cmd.writeByteArr(motor_cooling_factor);
		        cmd.writeByte(reserved_encoder_type);
		        cmd.writeByte(reserved_encoder_cfg);
		        cmd.writeByte(p.followInsideDeadband);
		        cmd.writeByteArr(encoder_mag_link);
		        cmd.writeWordArr(motor_gear);
		        cmd.writeByteArr(encoder_limit_min);
		        cmd.writeByteArr(encoder_limit_max);
		        cmd.writeByteSignedArr(p.notchGain1);
		        cmd.writeByteSignedArr(p.notchGain2);
		        cmd.writeByteSignedArr(p.notchGain3);
		        cmd.writeByte(beeper_volume);

		        for(int axis = 0; axis < 3; axis++)
		            cmd.writeWord(encoder_gear_ratio[axis]);

		        cmd.writeByteArr(encoder_types);
		        cmd.writeByteArr(encoder_cfgs);
		        cmd.writeByteArr(p.outerP);
		        cmd.writeEmptyArr(3);

		        cmd.writeByteSigned(magAxisTop);
		        cmd.writeByteSigned(magAxisRight);
		        cmd.writeByte(p.magTrust);
		        cmd.writeByteSigned(magDeclination);
		        cmd.writeWord(p.accLPFFreq);

		        for(int axis = 0; axis < 3; axis++)
		            cmd.writeByte(p.d_lpfFreq[axis] / (boardInfo.isAutoPID2()? 2: 10));
		    }
		    else if (cmd.id == 63)
		    {
                // Writes each MAVLink channel's fields interleaved in the order parse reads them.
                for(int i = 0; i < 2; i++)
	            {
	                cmd.writeByte(mavlink_src[i]);
	                cmd.writeByte(mavlink_sys_id[i]);
	                cmd.writeByte(mavlink_comp_id[i]);
	                cmd.writeWord(mavlink_flags[i]);
	                cmd.writeByteArr(mavlink_reserved[i]);
	            }

	            cmd.writeWordArr(motor_mag_link);

	            cmd.writeByteArr(p.angleAccLimit3);

                for(int axis = 0; axis < 3; axis++)
                {
                    int gain;
                    // Encoded by the profile with the method that matches the one parse used, so a
                    // gain round-trips under the same isAutoPID2 setting.
                    if (boardInfo.isAutoPID2())
                        gain = p.getPIDGainLog(axis);
                    else
                        gain = p.getPIDGainCompressed(axis);
                    cmd.writeByte(gain);
                }

	            cmd.writeByte(frame_imu_lpf_freq);

	            cmd.writeByte(auto_pid_cfg);
	            cmd.writeByte(auto_pid_precision);

	            cmd.writeWordArr(frame_cam_angle_min);
	            cmd.writeWordArr(frame_cam_angle_max);

	            cmd.writeWord(general_flags2);

	            cmd.writeByte(auto_speed);
	            cmd.writeByte(auto_acc_limit);

	            cmd.writeWordArr(orientation_corr);

	            cmd.writeWord(p.timelapseTime);

	            cmd.writeWord(emergencyStopRestartDelay);

	            cmd.writeByte(p.timelapseAccPart);

	            cmd.writeWordArr(momentum);
	            cmd.writeByteArr(momentum_stimulus);
	            cmd.writeByteArr(momentum_ellipticity);

	            cmd.writeByteArr(p.follow_range);
	            cmd.writeByteArr(p.stabAxis);

	            cmd.writeByteSigned(outer_motor_tilt);

	            cmd.writeByteArr(startup_action);
	            cmd.writeByteArr(startup_action_src);
	            cmd.writeByteSignedArr(startup_action_thr);

	            cmd.writeByteArr(force_position);

	        	for(int i = 0; i < step_signal_cfg.length; i++)
	        		step_signal_cfg[i].writeConfig(cmd);

	        	for(int i = 0; i < 5; i++)
	        		rc_input_calib[i].writeConfig(cmd);

	            cmd.writeByte(parking_cfg);
	            cmd.writeByte(ext_led_pin);

	            cmd.writeWord(interrupt_cfg);
	            cmd.writeByte(overload_time);
	            cmd.writeByte(auto_pid_momentum);

	            cmd.writeByteArr(p.jerk_slope_ms);
	            cmd.writeByte(p.mav_ctrl_mode);

	            cmd.writeByte(rc_serial_speed);
                cmd.writeByte(uart2_speed);

                cmd.writeByteArr(motor_res);
                cmd.writeWord(current_limit);

	            cmd.writeByteSigned(middle_motor_tilt);
		    }
		    else if (cmd.id == 105)
		    {
	            motor4.writeConfig(cmd);
	            extIMU.writeConfig(cmd);
	            cmd.writeByteArr(limit_width);

	            cmd.writeByteArr(p.adc_replace);

	            cmd.writeByte(improve_mid_mot_pos);
	            cmd.writeByteArr(extra_btn_cfg);

	            cmd.writeByte(overcurrent_protection);
	            cmd.writeByte(power_on_delay);
	            cmd.writeByte(power_off_delay);
	            cmd.writeByte(power_on_limiter);
	            cmd.write(power_control_reserved);

	            cmd.writeByteArr(p.lpf_Q_inv);

	            cmd.writeByte(ext_sens_type);
	            cmd.writeWord(p.profile_flags2);

	            cmd.writeByteArr(reaction_drv_id);

	            cmd.writeDWord(general_flags3);

	            // Each follow offset is converted to the 14-bit angle form that parse decodes with
	            // angle14_to_deg.
	            for(int axis = 0; axis < 3; axis++)
                    cmd.writeWord(MathUtils.deg_to_angle14(followOffset_f[axis]));

	            cmd.writeWord(motor_startup_delay_ms);

                cmd.writeByteArr(imu_model);
	            cmd.writeByteArr(p.stabThreshold);

	            cmd.writeByte(ext_buzzer_pin);
				cmd.writeByteArr(p.reserved_ext3);
		    }
		    else
		    {
			    // Main block, written field for field in the order that parse's final branch reads
			    // it.
			    for(int axis = 0; axis < 3; axis++)
			    {
			        int P, I, D;
			        if (boardInfo.isAutoPID2())
			        {
			            P = LogScale.param_linear_to_log(p.P_f[axis], 255, 0, 1000, 10);
			            I = LogScale.param_linear_to_log(p.I_f[axis], 255, 0, 1000, 10);
			            D = LogScale.param_linear_to_log(p.D_f[axis], 255, 0, 1000, 10);
			        }
			        else
			        {
			            // Without auto-PID2, the float gains are rounded to the nearest integer,
			            // so 12.5 is sent as 13.
			            P = Math.round(p.P_f[axis]);
			            I = Math.round(p.I_f[axis]);
			            D = Math.round(p.D_f[axis]);
			        }
			        cmd.writeByte(P);
			        cmd.writeByte(I);
			        cmd.writeByte(D);

			        cmd.writeByte(p.power[axis]);
			        cmd.writeBoolean(invert[axis]);
			        cmd.writeByte(poles[axis]);
			    }

			    cmd.writeByte(p.angleAccLimit3[0]);
			    for (int i = 0; i < 2; i++)
			        cmd.writeByteSigned(p.extFCGain[i]);

			    for(int axis = 0; axis < 3; axis++)
			    {
			        cmd.writeWord(p.rcMinAngle[axis]);
			        cmd.writeWord(p.rcMaxAngle[axis]);

			        cmd.writeByte(p.rcMode[axis]);
			        cmd.writeByte(p.rcLPF[axis]);
			        cmd.writeByte(p.rcSpeed[axis]);
			        cmd.writeByteSigned(p.rcFollow[axis]);
			    }

			    cmd.writeByte(p.gyroTrust);
			    cmd.writeByte(p.accCompModel);

			    cmd.writeByte(p.pwmFreq);

			    cmd.writeByte(p.serialSpeed);

			    for (int i = 0; i < p.rcTrim.length; i++)
			        cmd.writeByteSigned(p.rcTrim[i]);

			    cmd.writeByte(p.rcDeadband);
			    cmd.writeByte(p.rcExpoRate);
			    cmd.writeByte(p.rcVirtMode);

			    for (int i = 0; i < p.rcMap.length; i++)
			        cmd.writeByte(p.rcMap[i]);
			    for (int i = 0; i < p.rcMix.length; i++)
			        cmd.writeByte(p.rcMix[i]);

			    cmd.writeByte(p.followMode);
			    cmd.writeByte(p.followDeadband);
			    cmd.writeByte(p.followExpoRate);

			    // The main block carries only whole signed-byte offsets: 12.6 is sent as 13 and
			    // -200.4 as -127.
			    for(int axis = 0; axis < 3; axis++)
			        cmd.writeByteSigned(MathUtils.constrain(Math.round(followOffset_f[axis]), -127, 127));

			    cmd.writeByteSigned(axisTop);
			    cmd.writeByteSigned(axisRight);

			    // The variant with id 87 has no frame-IMU orientation bytes, matching id 82 in
			    // parse.
			    if (cmd.id != 87)
			    {
				    cmd.writeByteSigned(frameAxisTop);
				    cmd.writeByteSigned(frameAxisRight);

				    cmd.writeByte(frame_imu_pos);
				}

			    cmd.writeByte(gyroDeadband);
			    cmd.writeByte(gyroSens);
			    cmd.writeByte(i2c_fast);
			    cmd.writeByte(gyro_calib);

			    cmd.writeByteArr(rcCmd);
			    cmd.writeByteArr(menuCmd);

			    cmd.writeByteArr(p.outputMap);

			    cmd.writeWord(bat_threshold_alarm);
			    cmd.writeWord(bat_threshold_motors);
			    cmd.writeWord(bat_comp_ref);
			    cmd.writeByte(beeper_modes);

			    cmd.writeByte(p.follow_roll_mix_start);
			    cmd.writeByte(p.follow_roll_mix_range);

			    cmd.writeByteArr(p.boosterPower);
			    cmd.writeByteArr(p.followSpeed);

			    cmd.writeBoolean(p.frameAngleFromMotors);

			    if (cmd.id != 87)
			    {
			        cmd.writeWordArr(p.rcMemory);

			        cmd.writeByteArr(p.servoOut);
			        // Converted back to units of 10, so 57 is sent as 5; the remainder is lost.
			        cmd.writeByte(p.servoRate / 10);

			        cmd.writeByte(p.adaptivePIDEnabled);
			        cmd.writeByte(p.adaptivePIDThreshold);
			        cmd.writeByte(p.adaptivePIDRate);
			        cmd.writeByte(p.adaptivePIDRecoveryFactor);

			        cmd.writeByteArr(p.followLPF);

			        cmd.writeWord(general_flags1);
			        cmd.writeWord(p.profile_flags1);

			        cmd.writeByte(p.spektrumMode);
			        cmd.writeByte(orderOfAxes);

			        cmd.writeByte(p.eulerOrder);
			        cmd.writeByte(curIMU);
			    }

			    // The active profile index is the final byte of the main block.
			    cmd.writeByte(curProfile);
			}

            return cmd;
		}
		catch(Exception e)
		{
			// Keeps the original exception as the cause so the real failure stays visible to
			// callers.
			logger.error("Failed to format command from params: "+e.toString());
			throw new IOException("Failed to format command from params", e);
		}
    }

    /**
     * Uses command id 44 and writes every trigger entry and then every analog entry, in the order
     * parseAdjVarsReadCmd expects. The payload is then zero-padded up to 128 bytes; for example,
     * 120 bytes of entries get 8 zero bytes appended.
     */
    public SerialCommand formatAdjVarsWriteCmd() throws IOException
    {
        logger.info("Formatting adj.vars configuration..");

        SerialCommand cmd = new SerialCommand(44);
        for(int i = 0; i < adj_vars_trigger.length; i++)
            adj_vars_trigger[i].writeCfgCmd(cmd);
        for(int i = 0; i < adj_vars_analog.length; i++)
            adj_vars_analog[i].writeCfgCmd(cmd);

        // pad the command to 128 bytes
        cmd.writeEmptyArr(128 - cmd.len);

        return cmd;
    }


    public void onProfileFileLoaded(int firmwareVer, int appVer)
    {
    }

	/**
	 * Null-safe shallow copy: it returns a new array of the same length holding the same elements,
	 * or null for a null input.
	 */
	public static <T> T [] copyOf(T [] list)
	{
		return (list != null)? Arrays.copyOf(list, list.length): null;
	}

	/**
	 * Multiplies in place; for example, {2, -3} times 10 becomes {20, -30}. A null array throws.
	 */
	public static void mult_arr(int [] arr, int mult)
	{
	    for(int i = 0; i < arr.length; i++)
	    	arr[i] = arr[i] * mult;
	}


    /**
     * Matches any drive because the -1 drive id disables the id check.
     */
    public static boolean isOutputCANDrv(int axis)
    {
        return isOutputCANDrv(axis, -1);
    }
    /**
     * Output map values 8 to 14 select a CAN drive, and value minus 8 gives its id from 0 to 6,
     * which matches CAN_DRV_NUM_MAX. For example, 10 is drive 2, so it matches drvId 2 or any
     * negative drvId. Returns false when no current profile is set.
     */
    public static boolean isOutputCANDrv(int axis, int drvId)
    {
        BoardProfile p = BoardParams.getCurProfile();
        return p != null && p.outputMap[axis] >= 8 && p.outputMap[axis] <= 14
        		&& (drvId < 0 || drvId == p.outputMap[axis] - 8);
    }


    public static final int EEPROM_CAN_DRV_PARAMS_ADDR = 3200;
    public static final int EEPROM_CAN_DRV_PARAMS_SIZE = 896;

    /**
     * Maximum number of CAN Drv to handle
     */
    public static final int CAN_DRV_NUM_MAX = 7;

    /**
     * Null by default. compare treats two nulls as equal, and clone copies it into a new
     * LinkedHashMap.
     */
    public LinkedHashMap<String, Integer> CAN_device_id_map = null;

    /**
     * Read and written as a single byte in commands 104 and 105, and checked in compare.
     */
    public int ext_buzzer_pin;



    public static final int EEPROM_SERIAL_LINK_CFG_ADDR = 4352;
    public static final int EEPROM_SERIAL_LINK_CFG_SIZE = 64;


    /**
     * Bits of general_flags1. getPortFunction tests UART_B_SERIAL_API and UART_3_SERIAL_API, and
     * the migrations set FRAME_IMU_FF and SWAP_RC_SERIAL_UART_B.
     */
    public static final int FLAG1_REMEBER_LAST_USED_PROFILE = 0x01;
    public static final int FLAG1_UPSIDE_DOWN_AUTO = 0x02;
    public static final int FLAG1_SWAP_FRAME_MAIN_IMU = 0x04;
    public static final int FLAG1_BLINK_PROFILE = 0x08;
    public static final int FLAG1_EMERGENCY_STOP = 0x10;
    public static final int FLAG1_MAG_POS_FRAME = 0x20;
    public static final int FLAG1_FRAME_IMU_FF = 0x40;
    public static final int FLAG1_OVERHEAT_STOP_MOTORS = 0x80;
    public static final int FLAG1_CENTER_YAW_AT_STARTUP = 0x100;
    public static final int FLAG1_SWAP_RC_SERIAL_UART_B = 0x200;
    /**
     * Serial API on UART B
     */
    public static final int FLAG1_UART_B_SERIAL_API = 0x400;
    public static final int FLAG1_BLINK_BAT_LEVEL = 0x800;
    public static final int FLAG1_ADAPTIVE_GYRO_TRUST = 0x1000;
    /**
     * Set if the frame is upside-down
     */
    public static final int FLAG1_IS_UPSIDE_DOWN = 0x2000;
    public static final int FLAG1_UART_3_SERIAL_API = 0x4000;


    /**
     * Bits of general_flags2. For files older than 2664, FC_BELOW_OUTER and FC_BELOW_MIDDLE
     * together choose extIMU.position.
     */
    public static final int FLAG2_SEARCH_LIMIT_ROLL = 0x01;
    public static final int FLAG2_SEARCH_LIMIT_PITCH = 0x02;
    public static final int FLAG2_SEARCH_LIMIT_YAW = 0x04;
    public static final int FLAG2_AUTO_CALIBRATE_MOMENTUM = 0x08;
    public static final int FLAG2_USE_MOMENTUM_FEED_FORWARD = 0x10;
    public static final int FLAG2_MOTORS_OFF_AT_STARTUP = 0x20;
    public static final int FLAG2_FC_BELOW_OUTER = 0x40;
    public static final int FLAG2_DO_NOT_CHECK_ENCODER_LIMITS = 0x80;
	public static final int FLAG2_AUTO_SAVE_BACKUP_SLOT = 0x100;
    public static final int FLAG2_FC_BELOW_MIDDLE = 0x200;
	public static final int FLAG2_ENVIRONMENT_TEMP_UNKNOWN  = 0x400;
	public static final int FLAG2_LPF_EXTENDED_RANGE = 0x800;
	public static final int FLAG2_SAVE_SYSTEM_STAT = 0x1000;
	public static final int FLAG2_DISABLE_ACC = 0x2000;
	public static final int FLAG2_DISABLE_POWER_MANAGER = 0x4000;
    /**
     * Allow frame IMU to be used as a main IMU
     */
    public static final int FLAG2_ALLOW_FRAME_IMU_AS_MAIN = 0x8000;

    /**
     * Bits of general_flags3; it is carried as 32 bits, so flags above 0xFFFF also fit.
     */
    public static final int FLAG3_ENC_LUT_ROLL = 0x01;
    public static final int FLAG3_MAVLINK_YAW_ABS = 0x08;
    public static final int FLAG3_EXT_SENS_AS_REFERENCE = 0x10;
    /**
     * Disable bluetooth
     */
    public static final int FLAG3_DISABLE_BT = 0x20;
    public static final int FLAG3_ALLOW_SENSOR_RECOVERY = 0x40;
    public static final int FLAG3_UART2_ALT = 0x80;
    public static final int FLAG3_PASS_LIMIT_ROLL = 0x100;
    public static final int FLAG3_PASS_LIMIT_YAW = 0x400;


    public static final String[] RC_VIRT_CH_MOTOR_ANGLE_NAMES = new String[]{
        "COS_INNER_MOTOR",
        "ABS_COS_INNER_MOTOR",
        "SIN_INNER_MOTOR",
        "ABS_SIN_INNER_MOTOR",

        "COS_MIDDLE_MOTOR",
        "ABS_COS_MIDDLE_MOTOR",
        "SIN_MIDDLE_MOTOR",
        "ABS_SIN_MIDDLE_MOTOR",

        "COS_OUTER_MOTOR",
        "ABS_COS_OUTER_MOTOR",
        "SIN_OUTER_MOTOR",
        "ABS_SIN_OUTER_MOTOR"
    };


    public static final int STARTUP_ACTION_NUM = 4;


    /**
     * One byte per axis: the high bits are FORCE_POSITION_FLAG_ flags and the low two bits are the
     * snap value. For example, 0xA1 sets fine adjust and startup with a snap of 1.
     */
    public int[] force_position = new int[]{0, 0, 0};


    public static final int FORCE_POSITION_FLAG_FINE_ADJUST = 0x80;
    public static final int FORCE_POSITION_FLAG_IGNORE_LIMITS = 0x40;
    public static final int FORCE_POSITION_FLAG_STARTUP = 0x20;
    public static final int FORCE_POSITION_FLAG_BUTTON_PRESS = 0x10;
    public static final int FORCE_POSITION_SNAP_MASK = 0x03;


    /**
     * Six entries created by the constructor; the read and write loops use the array's length.
     */
    public StepSignalCfg[] step_signal_cfg = null;
    public static final int STEP_SIGNAL_CFG_NUM = 6;

    public RCInputCalib[] rc_input_calib = null;
    public static final int RC_INPUT_CALIB_NUM = 5;


    public int parking_cfg = 0;
    public int ext_led_pin = 0;

    public static final int[] AUX_PIN_ID = new int[]{16, 17, 18};


    /**
     * Layout of interrupt_cfg: the low five bits hold a pin, with 0x20 and 0x40 as flags. For
     * example, 0x45 is pin 5 with the parking flag.
     */
    public static final int INTERRUPT_CFG_PIN_MASK = 0x1F;
    public static final int INTERRUPT_CFG_FLAG_EMERGENCY = 0x20;
    public static final int INTERRUPT_CFG_FLAG_PARKING = 0x40;
    public int interrupt_cfg = 0;

    public int overload_time = 0;
    public int rc_serial_speed = 0;
    public int uart2_speed = 0;


    /**
     * getPortFunction returns these exact String instances, and callers compare the result with
     * ==, so a function must be assigned from these constants and not built from equal text.
     */
    public static final String PORT_FUNC_DISABLED = "disabled";
    public static final String PORT_FUNC_SERIAL_API = "Serial API";
    public static final String PORT_FUNC_MAVLINK = "MavLink";
    public static final String PORT_FUNC_SPEKTRUM = "Spektrum";
    public static final String PORT_FUNC_SBUS = "Futaba s-bus";
    public static final String PORT_FUNC_EXT_IMU = "External IMU";


    /**
     * Returns null for ports outside 1 to 4. Port 1 defaults to Serial API, port 2 follows the
     * current profile's rcVirtMode, and ports 3 and 4 follow their FLAG1 bits. A Serial API port
     * is then relabelled as MAVLink if either channel's mavlink_src names it, or else as External
     * IMU when extIMU uses it with a type of 3 or more.
     */
    public String getPortFunction(int port)
    {
        String func = null;
        if (port >= 1 && port <= 4)
        {
            BoardProfile p = profiles[curProfile];

            // default function
            if (port == 2)
            {
                if (p.rcVirtMode == RC_VIRT_MODE_API)
                    func = PORT_FUNC_SERIAL_API;
                else if (p.rcVirtMode == RC_VIRT_MODE_SBUS)
                    func = PORT_FUNC_SBUS;
                else if (p.rcVirtMode == RC_VIRT_MODE_SPEKTRUM)
                    func = PORT_FUNC_SPEKTRUM;
                else
                    func = PORT_FUNC_DISABLED;
            }
            else if (port == 3)
            {
                if ((general_flags1 & FLAG1_UART_B_SERIAL_API) == 0)
                    func = PORT_FUNC_DISABLED;
                else
                    func = PORT_FUNC_SERIAL_API;
            }
            else if (port == 4)
            {
                if ((general_flags1 & FLAG1_UART_3_SERIAL_API) == 0)
                    func = PORT_FUNC_DISABLED;
                else
                    func = PORT_FUNC_SERIAL_API;
            }
            else
            {
                func = PORT_FUNC_SERIAL_API;
            }

            // Reference comparison works because func was assigned one of the constants above.
            // MAVLink is checked before the external IMU, so it wins if both claim the port.
            if (func == PORT_FUNC_SERIAL_API)
            {
                if (mavlink_src[0] == port || mavlink_src[1] == port)
                    func = PORT_FUNC_MAVLINK;
                else
                if (extIMU != null && extIMU.port == port && extIMU.type >= 3)
                    func = PORT_FUNC_EXT_IMU;
            }
        }
        return func;
    }



    /**
     * Builds one or more display lines per serial port from BoardInfo's list. A Serial API port
     * with routing information from serial_link_cfg gets those route lines instead of the default
     * "name - function" line. With a null serial_link_cfg, every port gets the default line.
     */
    public ArrayList<String> getLocalSerialPortInfo(SerialLinkCfg serial_link_cfg)
    {
        ArrayList<String> info = new ArrayList<String>();
        for(Sprav s: BoardInfo.getSerialPortList())
        {
            int port = s.getId();
            String func = getPortFunction(port);
            if (func == PORT_FUNC_SERIAL_API && serial_link_cfg != null)
            {
                // The port id is translated with sbgc32PortToPortNum before looking up routes. An
                // empty result falls through to the default line.
                ArrayList<String> portInfo = serial_link_cfg.getRouteInfo(1, SerialLinkCfg.sbgc32PortToPortNum(port));
                if (portInfo.size() > 0)
                {
                    info.addAll(portInfo);
                    continue;
                }
            }
            info.add(BoardInfo.getSerialPortName(port) + " - " + func);
        }
        return info;
    }


    /**
     * For example, updateBit(0x05, 0x04, false) returns 0x01, and updateBit(0x01, 0x04, true)
     * returns 0x05.
     */
    public static int updateBit(int var, int bitMask, boolean state)
    {
        return state?
            var | bitMask: var & ~bitMask;
    }

    /**
     * Each migration step applies when old_ver is below its threshold, so a very old file passes
     * through every step in turn. cur_ver is not used.
     */
    public void onFirmwareVersionChange(int old_ver, int cur_ver)
    {
        logger.info("Loaded profile is for old firmware ver=" + old_ver);

        for(int axis = 0; axis < 3; axis++)
        {
            // Rebuilds motor_mag_link from encoder_mag_link at 100 times its value, the same rule
            // that parse id 33 uses.
            if (old_ver < 2587)
                motor_mag_link[axis] = encoder_mag_link[axis] * 100;

            // Inside the axis loop, so these run once per axis with the same result each time.
            if (old_ver < 2591)
            {
                general_flags1 |= BoardParams.FLAG1_FRAME_IMU_FF;
                frame_imu_lpf_freq = 10;
            }

            // Derives camera angle limits from encoder limits at three times their value; for
            // example, -10 becomes -30.
            if (old_ver < 2610)
            {
                frame_cam_angle_min[axis] = encoder_limit_min[axis] * 3;
                frame_cam_angle_max[axis] = encoder_limit_max[axis] * 3;
            }
        }

        // For each channel with a non-zero mavlink_src, sets extIMU.type to the channel number
        // plus one; if both channels are set, the second one wins.
        if (old_ver < 2664)
        {
            for(int i = 0; i < 2; i++)
            {
                if (mavlink_src[i] != 0)
                {
                    extIMU.type = i + 1;
                    extIMU.orientation = 5;

                    // With BELOW_OUTER and BELOW_MIDDLE both set the position is MAIN_IMU, with
                    // only OUTER it is BELOW_OUTER, with only MIDDLE it is BELOW_MIDDLE, and with
                    // neither it is ABOVE_OUTER.
                    if ((general_flags2 & FLAG2_FC_BELOW_OUTER) > 0)
                    {
                        if ((general_flags2 & FLAG2_FC_BELOW_MIDDLE) > 0)
                            extIMU.position = FC_POS_MAIN_IMU;
                        else
                            extIMU.position = FC_POS_BELOW_OUTER;
                    }
                    else
                    {
                        if ((general_flags2 & FLAG2_FC_BELOW_MIDDLE) > 0)
                            extIMU.position = FC_POS_BELOW_MIDDLE;
                        else
                            extIMU.position = FC_POS_ABOVE_OUTER;
                    }
                }
            }
        }
    }

    /**
     * Migrates fields from files saved by an older application version, using the board info at
     * call time. Each step depends only on old_ver, so the steps can apply together.
     */
    public void onAppVersionChange(int old_ver)
    {
        logger.info("Loaded profile is for old GUI ver=" + old_ver);

        BoardInfo boardInfo = BoardInfo.getBoardInfo();
        BoardProfile cur_p = null;
        // A missing or out-of-range curProfile leaves cur_p null, which skips the poles and invert
        // migration.
        if (profiles != null && curProfile >= 0 && curProfile < profiles.length)
            cur_p = profiles[curProfile];

        if (old_ver < 2598)
        {
            if (boardInfo != null)
            {
                // Applied only when board info is available, for board versions 30 and 31 with the
                // encoder feature.
                if ((boardInfo.boardVer == 30 || boardInfo.boardVer == 31) &&
                    boardInfo._hasBoardFeature(BoardInfo.BOARD_FEATURE_ENCODERS))
                {
                    general_flags1 |= FLAG1_SWAP_RC_SERIAL_UART_B;
                }
            }
        }

        // Replaces the global poles and invert with new copies of the profile's deprecated
        // per-profile arrays.
        if (old_ver < 2602 && cur_p != null)
        {
            poles = Arrays.copyOf(cur_p.poles_deprecated, cur_p.poles_deprecated.length);
            invert = Arrays.copyOf(cur_p.invert_deprecated, cur_p.invert_deprecated.length);
        }

        for(int axis = 0; axis < 3; axis++)
        {

            if (old_ver < 2610)
            {
                frame_cam_angle_min[axis] = encoder_limit_min[axis] * 3;
                frame_cam_angle_max[axis] = encoder_limit_max[axis] * 3;
            }
        }

        // Older files have only the integer followOffset, so the float form is seeded from it.
        if (old_ver < 2700)
        {
            for(int i = 0; i < 3; i++)
            {
                followOffset_f[i] = followOffset[i];
            }
        }
    }


    /**
     * Refreshes the integer followOffset from the float form, rounded and clamped to -127..127
     * (for example, 130.2 becomes 127), so that the saved file holds both. Each profile then runs
     * its own pre-save step.
     */
    public void onBeforeSaveFile() throws Exception
    {
        for (int i = 0; i < 3; i++)
        {
            followOffset[i] = MathUtils.constrain(Math.round(followOffset_f[i]), -127, 127);
        }

        if (profiles != null)
        {
            for(BoardProfile p : profiles)
                p.onBeforeSaveFile();
        }
    }


    /**
     * False both when no parameters are set and when the current ones came from neither the board
     * nor a file.
     */
    public static boolean isLoaded()
    {
        return curParams != null && curParams.loadedFrom != LoadedFrom.NO;
    }


    /**
     * Looks up the main encoder map first, then the CAN drive map, then falls back to a
     * placeholder. For example, 41 exists only in the CAN map and gives "AEAT-8800-Q24 (SPI)",
     * while 99 gives "<unknown id=99>".
     */
    public static String getEncoderName(Integer id)
    {
        String name = ENC_TYPE_NAMES.get(id);
        if (name == null)
            name = CAN_DRV_ENC_TYPE_NAMES.get(id);
        if (name == null)
            name = "<unknown id=" + id + ">";
        return name;
    }


    /**
     * The two mode bits are the same values as FLAG1_BLINK_PROFILE and FLAG1_BLINK_BAT_LEVEL.
     * SERIAL_CONN is both bits set, so it equals the whole mask.
     */
    public static final int LED_MODE_MASK = 0x808;
    public static final int LED_MODE_CUR_PROFILE = 0x08;
    public static final int LED_MODE_BAT_LEVEL = 0x800;
    public static final int LED_MODE_SERIAL_CONN = 0x808;
}
