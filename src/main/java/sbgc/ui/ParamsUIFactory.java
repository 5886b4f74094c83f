package sbgc.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sbgc.object.BatInfo;
import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.ExtIMU;
import sbgc.object.SerialLinkCfg;
import sbgc.object.Sprav;
import sbgc.service.SerialPortService;

/**
 * Option lists of the combo boxes: id is the value stored in the board parameters,
 * name is what the user sees. A new list is built on every call, because the models
 * may add unknown values to it.
 */
public final class ParamsUIFactory {

	/** The kind of field a list of signal sources is built for */
	public static enum RCMapFieldType {
		/** RC inputs mapping, signal sources of the commands, adjustable variables and startup actions */
		RC_INPUT,
		/** Source of a servo output: a virtual channel */
		SERVO_OUT,
		/** Source of a step signal: any input except the step signals themselves */
		STEP_SIGNAL
	}

	/** Number of the RC virtual channels; channels 20..31 carry the motor angles */
	public static final int RC_VIRT_CH_NUM = 31;
	/** Number of the API virtual channels */
	public static final int API_VIRT_CH_NUM = 31;

	/** Pins usable as digital inputs/outputs */
	static final int[] PIN_IDS = new int[] { 1, 2, 3, 4, 5,
		BoardParams.AUX_PIN_ID[0], BoardParams.AUX_PIN_ID[1], BoardParams.AUX_PIN_ID[2] };
	static final String[] PIN_NAMES = new String[] { "RC_ROLL", "RC_PITCH", "FC_ROLL", "FC_PITCH", "RC_YAW",
		"AUX1", "AUX2", "AUX3" };

	/** GPS_IMU connected to a serial port, the external IMU type after ExtIMU.TYPE_* */
	static final int EXT_IMU_TYPE_GPS_IMU_UART = 5;

	/** Battery presets: LiPo 2S..6S, in 0.01 V */
	static final int BAT_CELL_ALARM = 350, BAT_CELL_CUTOFF = 330, BAT_CELL_FULL = 420;

	private ParamsUIFactory() {
	}

	private static void add(List<Sprav> list, int id, String name) {
		list.add(new Sprav(id, name));
	}

	/** Adds the names from the given index on, each with its index as id */
	private static void addNames(List<Sprav> list, String[] names, int from) {
		for (int i = from; i < names.length; i++)
			add(list, i, names[i]);
	}

	/** Menu commands (BoardParams.CMD_*); id 0 is "no action" */
	public static ArrayList<Sprav> getCmdList() {
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		add(list, BoardParams.CMD_NO, "---");
		add(list, BoardParams.CMD_PROFILE1, "Use profile 1");
		add(list, BoardParams.CMD_PROFILE2, "Use profile 2");
		add(list, BoardParams.CMD_PROFILE3, "Use profile 3");
		add(list, BoardParams.CMD_PROFILE4, "Use profile 4");
		add(list, BoardParams.CMD_PROFILE5, "Use profile 5");
		add(list, BoardParams.CMD_SWAP_PITCH_ROLL, "Swap PITCH and ROLL");
		add(list, BoardParams.CMD_SWAP_YAW_ROLL, "Swap YAW and ROLL");
		add(list, BoardParams.CMD_CALIB_ACC, "Calibrate ACC");
		add(list, BoardParams.CMD_CALIB_ACC_AUTO, "Calibrate ACC (automatic)");
		add(list, BoardParams.CMD_CALIB_GYRO, "Calibrate GYRO");
		add(list, BoardParams.CMD_CALIB_MAG, "Calibrate MAG");
		add(list, BoardParams.CMD_CALIB_GYRO_TEMP, "Calibrate GYRO (temperature)");
		add(list, BoardParams.CMD_CALIB_ACC_TEMP, "Calibrate ACC (temperature)");
		add(list, BoardParams.CMD_CALIB_MOMENTUM, "Calibrate momentum");
		add(list, BoardParams.CMD_EXT_GYRO_ONLINE_CALIB, "External gyro online calibration");
		add(list, BoardParams.CMD_RESET, "Reset");
		add(list, BoardParams.CMD_RESET_IMU, "Reset IMU");
		add(list, BoardParams.CMD_SET_ANGLE, "Set tilt angle by hand");
		add(list, BoardParams.CMD_SET_ANGLE_NO_SAVE, "Set tilt angle by hand (don't save)");
		add(list, BoardParams.CMD_MOTOR_TOGGLE, "Motors ON/OFF");
		add(list, BoardParams.CMD_MOTOR_ON, "Motors ON");
		add(list, BoardParams.CMD_MOTOR_OFF, "Motors OFF");
		add(list, BoardParams.CMD_MOTORS_SAFE_STOP, "Motors safe stop");
		add(list, BoardParams.CMD_MOTORS_SAFE_TOGGLE, "Motors ON/safe stop");
		add(list, BoardParams.CMD_FRAME_UPSIDE_DOWN, "Frame upside-down");
		add(list, BoardParams.CMD_AUTO_PID, "Auto PID");
		add(list, BoardParams.CMD_AUTO_PID_GAIN_ONLY, "Auto PID (gain only)");
		add(list, BoardParams.CMD_LOOK_DOWN, "Look down");
		add(list, BoardParams.CMD_HOME_POSITION, "Home position");
		add(list, BoardParams.CMD_HOME_POSITION_SHORTEST, "Home position (shortest)");
		add(list, BoardParams.CMD_HOME_POSITION_MOTORS, "Home position (motor angles)");
		add(list, BoardParams.CMD_SET_CUR_POS_AS_HOME, "Set current position as home");
		add(list, BoardParams.CMD_RC_BIND, "Bind RC receiver");
		add(list, BoardParams.CMD_BUTTON_PRESS, "Menu button press");
		for (int i = BoardParams.CMD_RUN_SCRIPT1; i <= BoardParams.CMD_RUN_SCRIPT10; i++)
			add(list, i, "Run script " + (i - BoardParams.CMD_RUN_SCRIPT1 + 1));
		add(list, BoardParams.CMD_STOP_SCRIPT, "Stop script");
		add(list, BoardParams.CMD_LEVEL_ROLL_PITCH, "Level ROLL and PITCH");
		add(list, BoardParams.CMD_LEVEL_ROLL, "Level ROLL");
		add(list, BoardParams.CMD_LEVEL_PITCH, "Level PITCH");
		add(list, BoardParams.CMD_CENTER_YAW, "Center YAW");
		add(list, BoardParams.CMD_CENTER_YAW_SHORTEST, "Center YAW (shortest)");
		add(list, BoardParams.CMD_UNTWIST_CABLES, "Untwist cables");
		add(list, BoardParams.CMD_ROTATE_YAW_180, "Rotate YAW 180");
		add(list, BoardParams.CMD_ROTATE_YAW_180_FRAME_REL, "Rotate YAW 180 (frame relative)");
		add(list, BoardParams.CMD_SWITCH_YAW_180_FRAME_REL, "Switch YAW 180 (frame relative)");
		add(list, BoardParams.CMD_SWITCH_POS_ROLL_90, "Switch ROLL position 90");
		add(list, BoardParams.CMD_SNAP_FIXED_ANGLE, "Snap to fixed angle");
		add(list, BoardParams.CMD_TIMELAPSE_START, "Timelapse start");
		add(list, BoardParams.CMD_TIMELAPSE_REPEAT, "Timelapse repeat");
		add(list, BoardParams.CMD_TIMELAPSE_STEP1, "Timelapse step 1");
		for (int i = BoardParams.CMD_LOAD_PROFILE_SET1; i <= BoardParams.CMD_LOAD_PROFILE_SET5; i++)
			add(list, i, "Load profile set " + (i - BoardParams.CMD_LOAD_PROFILE_SET1 + 1));
		add(list, BoardParams.CMD_LOAD_PROFILE_SET_BACKUP, "Load profile set BACKUP");
		add(list, BoardParams.CMD_INVERT_RC_ROLL, "Invert RC ROLL");
		add(list, BoardParams.CMD_INVERT_RC_PITCH, "Invert RC PITCH");
		add(list, BoardParams.CMD_INVERT_RC_YAW, "Invert RC YAW");
		add(list, BoardParams.CMD_SET_RC_TRIM, "Set RC trim");
		add(list, BoardParams.CMD_CAMERA_REC_PHOTO_EVENT, "Camera: REC/PHOTO");
		add(list, BoardParams.CMD_CAMERA_PHOTO_EVENT, "Camera: PHOTO");
		add(list, BoardParams.CMD_FORCED_FOLLOW_TOGGLE, "Forced follow ON/OFF");
		add(list, BoardParams.CMD_DISABLE_FOLLOW_TOGGLE, "Disable follow ON/OFF");
		add(list, BoardParams.CMD_TRIPOD_MODE_ON, "Tripod mode ON");
		add(list, BoardParams.CMD_TRIPOD_MODE_OFF, "Tripod mode OFF");
		return list;
	}

	/** Signal sources of the RC inputs and of everything driven by them */
	public static ArrayList<Sprav> getRCMapList(BoardInfo info) {
		return getRCMapList(info, RCMapFieldType.RC_INPUT);
	}

	public static ArrayList<Sprav> getRCMapList(BoardInfo info, RCMapFieldType type) {
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		add(list, BoardParams.INPUT_NO, "---");
		if (type == RCMapFieldType.SERVO_OUT) {
			// servo outputs carry a virtual channel, numbered from 1
			for (int ch = 1; ch <= RC_VIRT_CH_NUM; ch++)
				add(list, ch, rcVirtChName(ch));
			return list;
		}

		add(list, BoardParams.RC_INPUT_ROLL, "RC_ROLL");
		add(list, BoardParams.RC_INPUT_PITCH, "RC_PITCH");
		add(list, BoardParams.RC_INPUT_YAW, "RC_YAW");
		add(list, BoardParams.EXT_FC_INPUT_ROLL, "FC_ROLL");
		add(list, BoardParams.EXT_FC_INPUT_PITCH, "FC_PITCH");
		add(list, BoardParams.RC_INPUT_ADC1, "ADC1");
		add(list, BoardParams.RC_INPUT_ADC2, "ADC2");
		add(list, BoardParams.RC_INPUT_ADC3, "ADC3");
		for (int ch = 1; ch <= RC_VIRT_CH_NUM; ch++)
			add(list, BoardParams.RC_INPUT_MODE_VIRT | ch, rcVirtChName(ch));
		for (int ch = 1; ch <= API_VIRT_CH_NUM; ch++)
			add(list, BoardParams.RC_INPUT_MODE_API_VIRT | ch, "API_VIRT_CH_" + ch);

		// extra buttons and step signals came with the same firmware
		if (info != null && info.getFrwVer() >= 2684) {
			for (int i = 0; i < BoardParams.EXTRA_BTN_NUM; i++)
				add(list, BoardParams.RC_INPUT_EXTRA_BTN_0 + i, "EXTRA_BUTTON_" + (i + 1));
			if (type != RCMapFieldType.STEP_SIGNAL) {
				for (int i = 1; i <= BoardParams.STEP_SIGNAL_CFG_NUM; i++)
					add(list, BoardParams.RC_INPUT_MODE_STEP_SIGNAL + i, "STEP_SIGNAL_" + i);
			}
		}
		return list;
	}

	private static String rcVirtChName(int ch) {
		int angleIdx = ch - (RC_VIRT_CH_NUM + 1 - BoardParams.RC_VIRT_CH_MOTOR_ANGLE_NAMES.length);
		return angleIdx >= 0 ? BoardParams.RC_VIRT_CH_MOTOR_ANGLE_NAMES[angleIdx] : "RC_VIRT_CH_" + ch;
	}

	/**
	 * Adjustable variables: the profile settings that BoardProfile keeps per axis (each gets _ROLL, _PITCH, _YAW),
	 * then the single ones. The id is the position in this list.
	 */
	public static ArrayList<Sprav> getAdjVarsList() {
		String[] perAxis = new String[] { "P", "I", "D", "POWER", "ACC_LIMITER", "FOLLOW_SPEED", "FOLLOW_LPF",
			"RC_SPEED", "RC_LPF", "RC_TRIM", "RC_MODE", "PID_GAIN", "LPF_FREQ" };
		String[] single = new String[] { "RC_DEADBAND", "RC_EXPO_RATE", "FOLLOW_MODE", "FOLLOW_DEADBAND",
			"FOLLOW_EXPO_RATE", "FOLLOW_ROLL_MIX_START", "FOLLOW_ROLL_MIX_RANGE", "FOLLOW_IN_DBAND", "GYRO_TRUST" };
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		for (String name : perAxis)
			for (String axis : new String[] { "ROLL", "PITCH", "YAW" })
				add(list, list.size(), name + "_" + axis);
		for (String name : single)
			add(list, list.size(), name);
		return list;
	}

	public static ArrayList<Sprav> getRCVirtModeList() {
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		add(list, BoardParams.RC_VIRT_MODE_NORMAL, "Normal");
		add(list, BoardParams.RC_VIRT_MODE_CPPM, "Sum-PPM");
		add(list, BoardParams.RC_VIRT_MODE_SBUS, BoardParams.PORT_FUNC_SBUS);
		add(list, BoardParams.RC_VIRT_MODE_SPEKTRUM, BoardParams.PORT_FUNC_SPEKTRUM);
		add(list, BoardParams.RC_VIRT_MODE_API, BoardParams.PORT_FUNC_SERIAL_API);
		return list;
	}

	private static ArrayList<Sprav> getPinList() {
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		add(list, 0, "disabled");
		for (int i = 0; i < PIN_IDS.length; i++)
			add(list, PIN_IDS[i], PIN_NAMES[i]);
		return list;
	}

	/** Pins for the external LED, buzzer and interrupt input */
	public static ArrayList<Sprav> getDigitalOutputList() {
		return getPinList();
	}

	/** Pins for the extra buttons (id fits BoardParams.EXTRA_BTN_PIN_MASK) */
	public static ArrayList<Sprav> getExtraBtnPinList() {
		return getPinList();
	}

	/** Battery presets for the Service tab */
	public static ArrayList<BatInfo> getBatInfoList() {
		ArrayList<BatInfo> list = new ArrayList<BatInfo>();
		for (int cells = 2; cells <= 6; cells++) {
			list.add(new BatInfo("LiPo " + cells + "S", cells * BAT_CELL_ALARM, cells * BAT_CELL_CUTOFF, cells * BAT_CELL_FULL));
		}
		return list;
	}

	/** Ports of the serial link devices: id = device << 2 | port number */
	public static ArrayList<Sprav> geSerialLinkPortList() {
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		add(list, 0, SerialLinkCfg.getDevicePortName(0));
		for (int device = 1; device < SerialLinkCfg.PORT_NAMES.length; device++) {
			for (int portNum = 0; portNum < SerialLinkCfg.PORT_NAMES[device].length; portNum++) {
				int port = (device << 2) | portNum;
				add(list, port, SerialLinkCfg.getDevicePortName(port));
			}
		}
		return list;
	}

	public static ArrayList<Sprav> geSerialLinkFunctionList() {
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		add(list, 0, "not specified");
		addNames(list, SerialLinkCfg.FUNCTION_NAMES, 1);
		return list;
	}

	/** Board serial ports, 0 means "disabled" */
	private static ArrayList<Sprav> getSerialPortList() {
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		add(list, 0, "disabled");
		list.addAll(BoardInfo.getSerialPortList());
		return list;
	}

	public static ArrayList<Sprav> getMavlinkSrcList() {
		return getSerialPortList();
	}

	/** Low 4 bits of the MavLink flags: the baud rate index */
	public static ArrayList<Sprav> getMavlinkCfgList() {
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		for (int i = 0; i < SerialPortService.SERIAL_BAUD_RATES.length; i++)
			add(list, i, SerialPortService.SERIAL_BAUD_RATES[i] + " 8N1");
		return list;
	}

	public static ArrayList<Sprav> getMavCtrlModeList() {
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		add(list, 0, "disabled");
		add(list, 1, "ROLL, PITCH");
		add(list, 2, "ROLL, PITCH, YAW");
		return list;
	}

	/** Positions of the frame (external) IMU, BoardParams.FC_POS_* */
	public static ArrayList<Sprav> getFrameIMUPosList() {
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		add(list, BoardParams.FC_POS_BELOW_OUTER, "Below outer motor");
		add(list, BoardParams.FC_POS_ABOVE_OUTER, "Above outer motor");
		add(list, BoardParams.FC_POS_BELOW_MIDDLE, "Below middle motor");
		add(list, BoardParams.FC_POS_MAIN_IMU, "Replace main IMU");
		return list;
	}

	/** External IMU types */
	public static ArrayList<Sprav> getExtIMUTypeList() {
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		add(list, 0, "disabled");
		add(list, ExtIMU.TYPE_MAVLINK1, "MavLink #1");
		add(list, ExtIMU.TYPE_MAVLINK2, "MavLink #2");
		add(list, ExtIMU.TYPE_VN200, "VectorNav VN-200");
		add(list, ExtIMU.TYPE_INERTIALSENSE_UAHRS, "InertialSense uAHRS");
		add(list, EXT_IMU_TYPE_GPS_IMU_UART, "GPS_IMU (UART)");
		return list;
	}

	public static ArrayList<Sprav> getExtIMUPortList() {
		return getSerialPortList();
	}

	public static String getExtIMUModelName(int model) {
		if (model != 0) {
			for (Sprav s : getExtIMUTypeList())
				if (s.getId() == model)
					return s.getName();
		}
		return "unknown model " + model;
	}

	/** Encoder types handled by the main controller */
	public static ArrayList<Sprav> getEncoderList() {
		return listFromMap(BoardParams.ENC_TYPE_NAMES);
	}

	/** Encoder types handled by a CAN driver */
	public static ArrayList<Sprav> getCANDrvEncoderList() {
		return listFromMap(BoardParams.CAN_DRV_ENC_TYPE_NAMES);
	}

	private static ArrayList<Sprav> listFromMap(Map<Integer, String> map) {
		ArrayList<Sprav> list = new ArrayList<Sprav>(map.size());
		for (Map.Entry<Integer, String> e : map.entrySet())
			add(list, e.getKey(), e.getValue());
		return list;
	}

	/**
	 * Options of the encoder's configuration byte, by encoder type; an empty list means the
	 * type has no configuration
	 */
	public static ArrayList<Sprav> getEncoderCfgList(int type, boolean isCanDrv) {
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		if (BoardParams.is_encoder_i2c_drv(type)) {
			// the encoder connected to the I2C driver
			addNames(list, BoardParams.ENC_SUB_TYPE_NAMES, 0);
		} else if (type == BoardParams.ENC_TYPE_AKSIM2) {
			addNames(list, BoardParams.ENC_TYPE_AKSIM2_TYPES, 0);
		} else if (!isCanDrv && isPWMEncoder(type)) {
			// the input the PWM signal is connected to
			for (int i = 0; i < 5; i++)
				add(list, PIN_IDS[i], PIN_NAMES[i]);
		} else if (!isCanDrv && type == BoardParams.ENC_TYPE_ANALOG) {
			add(list, BoardParams.RC_INPUT_ADC1, "ADC1");
			add(list, BoardParams.RC_INPUT_ADC2, "ADC2");
			add(list, BoardParams.RC_INPUT_ADC3, "ADC3");
		} else if (BoardParams.encoder_has_cfg(type)) {
			add(list, 0, "default");
		}
		return list;
	}

	private static boolean isPWMEncoder(int type) {
		return type == BoardParams.ENC_TYPE_AS5048_PWM || type == BoardParams.ENC_TYPE_MA3_10BIT
				|| type == BoardParams.ENC_TYPE_MA3_12BIT || type == BoardParams.ENC_TYPE_AS5600_PWM
				|| type == BoardParams.ENC_TYPE_RLS_ORBIS_PWM_549 || type == BoardParams.ENC_TYPE_TLE5012B_PWM
				|| type == BoardParams.ENC_TYPE_MA730_PWM;
	}

	/** Outputs for the 4th motor */
	public static ArrayList<Sprav> getMotor4OutputList(BoardInfo info) {
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		add(list, 0, "disabled");
		for (int i = 1; i <= 4; i++)
			add(list, i, "Servo output " + i);
		return list;
	}

	/** Sensor axis directions, ids after BoardParams.axisIndexToMap: 1..3 = X..Z, -1..-3 = -X..-Z */
	public static ArrayList<Sprav> getAxisMapList() {
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		for (int i = 0; i < BoardParams.axisMapNames.length; i++)
			add(list, BoardParams.axisIndexToMap(i), BoardParams.axisMapNames[i]);
		return list;
	}

	/** Outputs a main motor can be driven from: the board's own outputs and the CAN drivers (8..14) */
	public static ArrayList<Sprav> getMotorOutputList() {
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		for (int i = 0; i < 3; i++)
			add(list, i, "Output " + BoardParams.getAxisName(i));
		for (int i = 0; i < BoardParams.CAN_DRV_NUM_MAX; i++)
			add(list, 8 + i, "CAN_Drv#" + (i + 1));
		return list;
	}

	/** Motor order, from the camera to the frame */
	public static ArrayList<Sprav> getOrderOfAxesList() {
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		add(list, 0, "PITCH-ROLL-YAW (default)");
		add(list, 1, "YAW-ROLL-PITCH");
		add(list, 2, "ROLL-YAW-PITCH");
		return list;
	}

	/** IMU models, BoardInfo.IMU_MODEL_*; 0 = detected automatically */
	public static ArrayList<Sprav> getIMUModelList() {
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		add(list, 0, "auto");
		addNames(list, BoardInfo.IMU_MODEL_NAMES, 1);
		return list;
	}

	/** Speeds of the board's serial ports: the index of the baud rate */
	public static ArrayList<Sprav> getSerialSpeedList() {
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		for (int i = 0; i < SerialPortService.SERIAL_BAUD_RATES.length; i++)
			add(list, i, Integer.toString(SerialPortService.SERIAL_BAUD_RATES[i]));
		return list;
	}

	/** Motor PWM frequency, BoardProfile.PWM_FREQ_* */
	public static ArrayList<Sprav> getPWMFreqList() {
		ArrayList<Sprav> list = new ArrayList<Sprav>();
		add(list, 0, "Low");
		add(list, 1, "High");
		return list;
	}
}
