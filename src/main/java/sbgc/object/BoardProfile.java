/*
 * Holds one profile of gimbal controller settings as public fields, most of them three-entry
 * arrays indexed by axis 0..2, and XStream serializes them under the element "profile". Some
 * values are kept in two forms: a float, and a compressed 0..255 integer for PID gain and LPF Q
 * inverse. The helper methods convert between the two forms. The version hooks rewrite fields when
 * a profile comes from older firmware or an older app, and onBeforeSaveFile copies the float PID
 * values back into the integer arrays. clone gives a copy whose arrays are independent of the
 * original, and equals compares settings by content.
 */
package sbgc.object;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.Arrays;

import sbgc.bode_plot.ControllerParams;
import sbgc.utils.LogScale;
import sbgc.utils.MathUtils;

@XStreamAlias("profile")
public class BoardProfile implements Cloneable 
{
	/**
	 * The low three bits hold one of the RC_MODE_* values (0..2), and the higher bits are
	 * independent flags that can be ORed into the same int.
	 */
	public static final int RC_MODE_MASK = 0x07;
	public static final int RC_INVERSE_MASK = 0x08;
	public static final int RC_PROTECT_INIT_ANGLE_FLAG = 0x10;
	public static final int RC_MODE_ANGLE_OFFSET_FLAG = 0x20;

	public static final int RC_MODE_ANGLE = 0;
	public static final int RC_MODE_SPEED = 1;
	public static final int RC_MODE_ANGLE_AUTO_SPEED = 2;
	
	public static final int PWM_FREQ_LOW = 0;
	public static final int PWM_FREQ_HIGH = 1;

	public static final int FOLLOW_MODE_DISABLED = 0;
	public static final int FOLLOW_MODE_FC = 1;
	public static final int FOLLOW_MODE_PITCH = 2;

	/**
	 * Each constant is a single bit, so several can be combined in one int;
	 * onFirmwareVersionChange ORs FLAG1_FOLLOW_LOCK_OFFSET into profile_flags1 this way.
	 */
	public static final int FLAG1_ADC1_AUTO_DETECTION = 0x01;
	public static final int FLAG1_ADC2_AUTO_DETECTION = 0x02;
	public static final int FLAG1_ADC3_AUTO_DETECTION = 0x04;
	public static final int FLAG1_MENU_BUTTON_FORCE_FOLLOW = 0x08;
	public static final int FLAG1_FOLLOW_FRAME_IMU = 0x10;
	public static final int FLAG1_BRIEFCASE_AUTO = 0x20;
	public static final int FLAG1_UPSIDE_DOWN_AUTO_ROTATE = 0x40;
	public static final int FLAG1_FOLLOW_LOCK_OFFSET = 0x80;
	public static final int FLAG1_START_NEUTRAL_POSITION = 0x100;
	public static final int FLAG1_MENU_BUTTON_DISABLE_FOLLOW = 0x200;
	public static final int FLAG1_TIMELAPSE_FRAME_FIXED = 0x400;
	public static final int FLAG1_RC_KEEP_MIX_RATE = 0x800;
	public static final int FLAG1_RC_KEEP_CUR_POS_ON_INIT = 0x1000;
	public static final int FLAG1_OUTER_MOTOR_LIMIT_FREE_ROTATION = 0x2000;
	public static final int FLAG1_EULER_LOCK_FREEZE = 0x4000;
	public static final int FLAG1_CAM_UPSIDE_DOWN_WORKING = 0x8000;

	/**
	 * These are powers of two written in decimal, so they combine with OR like the FLAG1 values.
	 */
	public static final int FLAG2_FOLLOW_PITCH_DISABLED = 1;
	public static final int FLAG2_LOW_ANGLE_PRIOR_ROLL = 2;
	public static final int FLAG2_LOW_ANGLE_PRIOR_PITCH = 4;
	public static final int FLAG2_LOW_ANGLE_PRIOR_YAW = 8;
	public static final int FLAG2_HEADING_CORR_TRIPOD_MODE = 16;
	
	public static final int FLAG2_MOT_ROLL_DISABLE = 32;
    public static final int FLAG2_MOT_PITCH_DISABLE = 64;
    public static final int FLAG2_MOT_YAW_DISABLE = 128;
    
    public static final int FLAG2_RC_OUT_DUTY1 = 256;
	public static final int FLAG2_RC_OUT_DUTY2 = 512;
	public static final int FLAG2_RC_OUT_DUTY3 = 1024;
	public static final int FLAG2_RC_OUT_DUTY4 = 2048;
	
	/**
	 * The mask covers the two low bits (values 0..3), and the single-bit flags start above it at
	 * 4.
	 */
	public static final int STAB_AXIS_MASK = 3;
	public static final int STAB_AXIS_ROLL_BIT = 4;
	public static final int STAB_AXIS_PITCH_BIT = 8;
	public static final int STAB_AXIS_YAW_BIT = 16;
	public static final int STAB_AXIS_SWITCH_RUNTIME = 32;
	public static final int STAB_AXIS_RESET_TARGET_ON_CHANGE = 64;

    // MAVLink ctrl mode param
    public static final int MAV_CTRL_MODE_DISABLED = 0;
    public static final int MAV_CTRL_MODE_ROLL_PITCH = 1;
    public static final int MAV_CTRL_MODE_ALL = 2;

	// controller gain map parameters
	public static final double PID_GAIN_MIN = 0.12;
	public static final double PID_GAIN_STEP = 0.02;
	public static final double PID_GAIN_MAX = 5.2;

	/**
	 * set_LPF_Q_inv and get_LPF_Q_inv map this span (about 5.1) linearly onto 0..255, so one step
	 * is 0.02. The default 1.4142 stores as round(1.2142 * 50) = 61.
	 */
	public static final float LPF_Q_INV_MIN = 0.2f;
	public static final float LPF_Q_INV_MAX = 5.2999997f;
	public static final float LPF_Q_INV_DEFAULT = 1.4142f;

    public static final float PID_LOG_SCALE_OFFSET = 10.0f;
    public static final float PID_LOG_SCALE_RANGE = 1000.0f;

    /**
     * Bounds of the logarithmic gain scale that setPIDGainLog and getPIDGainLog pass to LogScale
     * over 254 steps.
     */
    public static final float GAIN_LOG_SCALE_MIN = 0.1f;
    public static final float GAIN_LOG_SCALE_MAX = 10.0f;
	
	/**
	 * Not written by XStream and not compared by equals; clone shares the same String.
	 */
	@XStreamOmitField
	public String profileName = null;
	
	/**
	 * The integer arrays are filled from P_f/I_f/D_f by onBeforeSaveFile, and onAppVersionChange
	 * copies the other way for app versions below 2701.
	 */
	public int[] P = new int [] { 0, 0, 0 };
	public int[] I = new int [] { 0, 0, 0 };
	public int[] D = new int [] { 0, 0, 0 };
	
	public float[] P_f = new float [] { 0, 0, 0 };
	public float[] I_f = new float [] { 0, 0, 0 };
	public float[] D_f = new float [] { 0, 0, 0 };
	
   	/**
   	 * A compressed gain per axis, clamped to 0..255 by setPIDGain. pid_gain_f below holds the
   	 * float that getPIDGain prefers.
   	 */
   	public int[] pid_gain = new int [] { 0, 0, 0 };
	
	public float[] pid_gain_f = new float [] { 0, 0, 0 };
	
	/**
	 * For firmware below 2580, onFirmwareVersionChange copies this single value into each entry of
	 * angleAccLimit3.
	 */
	public int angleAccLimit = 0;
	
	public int[] angleAccLimit3 = new int [] { 0, 0, 0 };
	
	public int[] power = new int [] { 0, 0, 0 };
	public int[] boosterPower = new int [] { 0, 0, 0 };
	
	/**
	 * The alias keeps the XML element name "invert" for this field.
	 */
	@XStreamAlias("invert")
	public boolean[] invert_deprecated = new boolean [] { false, false, false };
	
	@XStreamAlias("poles")
	public int[] poles_deprecated = new int [] { 0, 0, 0 };
	
	public int[] extFCGain = new int [] { 0, 0 };
	
	public int[] rcMinAngle = new int [] { 0, 0, 0 };
	public int[] rcMaxAngle = new int [] { 0, 0, 0 };
	public int[] rcMode = new int[] { 0, 0, 0 }; 
	public int[] rcLPF = new int[] { 0, 0, 0 };
	public int[] rcSpeed = new int[] { 0, 0, 0 };
	public int[] rcFollow = new int[] { 0, 0, 0 };
	public boolean[] rcInverse = new boolean[] { false, false, false };
	
	public int gyroTrust = 0;
	public int accLPFFreq = 0;
	public int accCompModel = 0;
	
	public int pwmFreq = 0;
	public int serialSpeed = 0;
	
	public int[] rcTrim = new int[] { 0, 0, 0 };
	public int rcDeadband = 10;
	public int rcExpoRate = 0;
	public int spektrumMode = 0;
	public int rcVirtMode = 0;
	/**
	 * Six mapping entries, unlike the three per-axis arrays around it.
	 */
	public int[] rcMap = new int[] { 0, 0, 0, 0, 0, 0 };
	public int[] rcMix = new int[] { 0, 0 };
	
	public int followMode = 0;
	public int followDeadband = 50;
	public int followExpoRate = 0; 
	public int follow_roll_mix_start = 0;
	public int follow_roll_mix_range = 0;
	public int[] followSpeed = new int[] { 0, 0, 0 };
	public int[] followLPF = new int[] { 0, 0, 0 };
	public int followInsideDeadband = 0;
	
	public boolean frameAngleFromMotors;
	
	public int[] notchFreq1 = new int[] { 0, 0, 0 };
	public int[] notchFreq2 = new int[] { 0, 0, 0 };
	public int[] notchFreq3 = new int[] { 0, 0, 0 };
	public int[] notchWidth1 = new int[] { 0, 0, 0 };
	public int[] notchWidth2 = new int[] { 0, 0, 0 };
	public int[] notchWidth3 = new int[] { 0, 0, 0 };
	/**
	 * Notch gains default to 100, while the notch frequencies and widths default to 0.
	 */
	public int[] notchGain1 = new int [] { 100, 100, 100 };
	public int[] notchGain2 = new int [] { 100, 100, 100 };
	public int[] notchGain3 = new int [] { 100, 100, 100 };
	public boolean[] notchEnabled1 = new boolean [] { false, false, false };
	public boolean[] notchEnabled2 = new boolean [] { false, false, false };
	public boolean[] notchEnabled3 = new boolean [] { false, false, false };
	
	public int[] lpfFreq = new int[] { 0, 0, 0 };
	/**
	 * Compressed 0..255 values; read and write them through get_LPF_Q_inv and set_LPF_Q_inv.
	 */
	public int[] lpf_Q_inv = new int[] { 0, 0, 0 };
	public boolean[] lpfEnabled = new boolean [] { false, false, false };
	
	/**
	 * Firmware migration below 2580 sets this to 20, and app migration below 2686 multiplies it by
	 * 10.
	 */
	public int[] d_lpfFreq = new int[] { 0, 0, 0 };
	
	public int adaptivePIDEnabled = 0;
	public int adaptivePIDThreshold = 0;
	public int adaptivePIDRate = 0;
	public int adaptivePIDRecoveryFactor = 0;
	
	public int[] servoOut = new int[] { 0, 0, 0, 0 };
	
	public int servoRate = 0;
	public int profile_flags1 = 0;
	public int profile_flags2 = 0;
	
	public int[] outerP = new int [] { 100, 100, 100 };
	/**
	 * A value from 8 to 14 marks the motor output as a CAN driver, as isOutputCANDrv checks. For
	 * app versions below 2449 the whole array is replaced from boardParams.outputMap_general.
	 */
	public int[] outputMap = new int[] { 0, 0, 0 };
	
	public int magTrust = 0;
	
	/**
	 * Cloned with its 134 entries but not compared in equals, so two profiles that differ only
	 * here compare equal.
	 */
	public int[] reserved_ext3 = new int [134];	

    // setters
    public void setPIDGain(int axis, float gain) {
        // The float is stored exactly as given, and the compressed form below is derived from it.
        pid_gain_f[axis] = gain;
        // The compressed value is round((gain - 0.1) / 0.02) clamped to 0..255. For example, 1.0
        // gives 45, 0 gives -5 and then 0, and 6.0 gives 295 and then 255.
        pid_gain[axis] = Math.min(255, Math.max(0, Math.round((gain - 0.1f) / 0.02f)));
    }

    /**
     * Sets the byte and derives the float from it, so both forms agree. For example, 45 gives 1.0,
     * while 0 gives 1.0 instead of 0.1.
     */
    public void setPIDGainCompressed(int axis, int gain) {
        pid_gain[axis] = gain;
        pid_gain_f[axis] = PIDGainUncompressed(gain);
    }

    // getters
    public int getPIDGainCompressed(int axis) {
        return pid_gain[axis];
    }

    // logarithmic scaling of gain values
    public void setPIDGainLog(int axis, int gain) {
        // A log index of 0 means the default gain of 1.0. Indexes 1..255 become 0..254 and are
        // spread across 0.1..10 by LogScale.
        if (gain > 0) {
            setPIDGain(axis, LogScale.param_log_to_linear(gain - 1, 254, GAIN_LOG_SCALE_MIN, GAIN_LOG_SCALE_MAX, 0.0f));
        } else {
            setPIDGain(axis, 1.0f);
        }
    }

    public int getPIDGainLog(int axis) {
        // Adds 1 to undo the gain - 1 offset in setPIDGainLog, so indexes from the log mapping
        // start at 1.
        return LogScale.param_linear_to_log(getPIDGain(axis), 254, GAIN_LOG_SCALE_MIN, GAIN_LOG_SCALE_MAX, 0.0f) + 1;
    }

	/**
	 * Zero or negative input returns 1.0 instead of 0.1. Otherwise the value is gain * 0.02 + 0.1,
	 * so 45 gives 1.0 and 255 gives 5.2.
	 */
	public static float PIDGainUncompressed(int gain) {
		return gain > 0 ? gain * 0.02f + 0.1f : 1;
	}

	public float getPIDGain(int axis) {

		// A float of exactly 0 counts as unset, and the gain is then rebuilt from the compressed
		// byte.
		if(pid_gain_f[axis] != 0){
			return pid_gain_f[axis];
		}

		return PIDGainUncompressed(pid_gain[axis]);
	}

	public void set_LPF_Q_inv(int axis, float Q_inv){
		// The result is scaled into 0..255 and clamped. For example, Q_inv 1.4142 gives
		// round(60.71) = 61, and anything below 0.2 stores 0.
		lpf_Q_inv[axis] = Math.min(255, Math.max(0, Math.round((float) ((Q_inv - LPF_Q_INV_MIN) * 255 / (LPF_Q_INV_MAX - LPF_Q_INV_MIN)))));
	}

	public float get_LPF_Q_inv(int axis){
        // Inverse of set_LPF_Q_inv, exact only to the nearest 1/50. For example, 61 reads back as
        // 61 * 5.1 / 255 + 0.2 = 1.42.
        return lpf_Q_inv[axis] * (LPF_Q_INV_MAX - LPF_Q_INV_MIN) / 255 + LPF_Q_INV_MIN;
	}
	
	public int getNotchFreq(int axis, int filterIdx) {
		// filterIdx 2 selects the third filter and 1 the second. Any other value, including 0 or
		// an out-of-range index, falls through to the first.
		return filterIdx == 2 ? notchFreq3[axis] : (filterIdx == 1 ? notchFreq2[axis] : notchFreq1[axis]);
	}
	
	public void setNotchFreq(int axis, int filterIdx, int val) {
		// Uses the same dispatch as the getter, so an unknown filterIdx writes to the first
		// filter's array.
		if (filterIdx == 2)
			notchFreq3[axis] = val;
		else if (filterIdx == 1)
			notchFreq2[axis] = val;
		else 
			notchFreq1[axis] = val;
	}
	
	public int getNotchWidth(int axis, int filterIdx) {
		return filterIdx == 2 ? notchWidth3[axis] : (filterIdx == 1 ? notchWidth2[axis] : notchWidth1[axis]);
	}

	public void setNotchWidth(int axis, int filterIdx, int val) {		
		if (filterIdx == 2)
			notchWidth3[axis] = val;
		else if (filterIdx == 1)
			notchWidth2[axis] = val;
		else 
			notchWidth1[axis] = val;
	}
	
	public int getNotchGain(int axis, int filterIdx) {
		return filterIdx == 2 ? notchGain3[axis] : (filterIdx == 1 ? notchGain2[axis] : notchGain1[axis]);
	}
	
	public void setNotchGain(int axis, int filterIdx, int val) {
		if (filterIdx == 2)
			notchGain3[axis] = val;
		else if (filterIdx == 1)
			notchGain2[axis] = val;
		else 
			notchGain1[axis] = val;
	}
	
	public boolean isNotchEnabled(int axis, int filterIdx) {
		return filterIdx == 2 ? notchEnabled3[axis] : (filterIdx == 1 ? notchEnabled2[axis] : notchEnabled1[axis]);
	}
	
	public void setNotchEnabled(int axis, int filterIdx, boolean val) {
		if (filterIdx == 2)
			notchEnabled3[axis] = val;
		else if (filterIdx == 1)
			notchEnabled2[axis] = val;
		else 
			notchEnabled1[axis] = val;		
	}
	
	/**
	 * super.clone copies the scalar fields, and each listed array is then replaced with a copy, so
	 * editing the clone's arrays leaves this profile unchanged.
	 */
	public BoardProfile clone() throws CloneNotSupportedException
	{
		BoardProfile cloned = (BoardProfile) super.clone();
		cloned.P = Arrays.copyOf(P, 3);  
		cloned.I = Arrays.copyOf(I, 3);
		cloned.D = Arrays.copyOf(D, 3);
		cloned.P_f = Arrays.copyOf(P_f, 3);  
		cloned.I_f = Arrays.copyOf(I_f, 3);
		cloned.D_f = Arrays.copyOf(D_f, 3);
		cloned.pid_gain = Arrays.copyOf(pid_gain, pid_gain.length);
		cloned.pid_gain_f = Arrays.copyOf(pid_gain_f, pid_gain_f.length);
		cloned.power = Arrays.copyOf(power, power.length);
		cloned.boosterPower = Arrays.copyOf(boosterPower, boosterPower.length);
		cloned.extFCGain = Arrays.copyOf(extFCGain, extFCGain.length);
		cloned.rcMinAngle = Arrays.copyOf(rcMinAngle, rcMinAngle.length);
		cloned.rcMaxAngle = Arrays.copyOf(rcMaxAngle, rcMaxAngle.length);
		cloned.rcMode = Arrays.copyOf(rcMode, rcMode.length);
		cloned.rcLPF = Arrays.copyOf(rcLPF, rcLPF.length);
		cloned.rcSpeed = Arrays.copyOf(rcSpeed, rcSpeed.length);
		cloned.rcFollow = Arrays.copyOf(rcFollow, rcFollow.length);
		cloned.rcTrim = Arrays.copyOf(rcTrim, rcTrim.length);
		cloned.rcMap = Arrays.copyOf(rcMap, rcMap.length);
		cloned.rcMix = Arrays.copyOf(rcMix, rcMix.length);
		cloned.followSpeed = Arrays.copyOf(followSpeed, followSpeed.length);
		cloned.notchFreq1 = Arrays.copyOf(notchFreq1, notchFreq1.length);
		cloned.notchFreq2 = Arrays.copyOf(notchFreq2, notchFreq2.length);
		cloned.notchFreq3 = Arrays.copyOf(notchFreq3, notchFreq3.length);
		cloned.notchWidth1 = Arrays.copyOf(notchWidth1, notchWidth1.length);
		cloned.notchWidth2 = Arrays.copyOf(notchWidth2, notchWidth2.length);
		cloned.notchWidth3 = Arrays.copyOf(notchWidth3, notchWidth3.length);
		cloned.notchGain1 = Arrays.copyOf(notchGain1, notchGain1.length);
		cloned.notchGain2 = Arrays.copyOf(notchGain2, notchGain2.length);
		cloned.notchGain3 = Arrays.copyOf(notchGain3, notchGain3.length);
		cloned.notchEnabled1 = Arrays.copyOf(notchEnabled1, notchEnabled1.length);
		cloned.notchEnabled2 = Arrays.copyOf(notchEnabled2, notchEnabled2.length);
		cloned.notchEnabled3 = Arrays.copyOf(notchEnabled3, notchEnabled3.length);		
		cloned.lpfFreq = Arrays.copyOf(lpfFreq, lpfFreq.length);
		cloned.lpf_Q_inv = Arrays.copyOf(lpf_Q_inv, lpf_Q_inv.length);
		cloned.lpfEnabled = Arrays.copyOf(lpfEnabled, lpfEnabled.length);
		cloned.d_lpfFreq = Arrays.copyOf(d_lpfFreq, d_lpfFreq.length);
		cloned.servoOut = Arrays.copyOf(servoOut, servoOut.length);
		cloned.rcInverse = Arrays.copyOf(rcInverse, rcInverse.length);
		cloned.followLPF = Arrays.copyOf(followLPF, followLPF.length);
		cloned.outerP = Arrays.copyOf(outerP, outerP.length);
		cloned.outputMap = Arrays.copyOf(outputMap, outputMap.length);
		cloned.angleAccLimit3 = Arrays.copyOf(angleAccLimit3, 3);

        // These arrays are declared near the end of the class but are copied the same way.
        cloned.rcMemory = Arrays.copyOf(rcMemory, rcMemory.length);
        cloned.follow_range = Arrays.copyOf(follow_range, follow_range.length);
        cloned.stabAxis = Arrays.copyOf(stabAxis, stabAxis.length);
        cloned.jerk_slope_ms = Arrays.copyOf(jerk_slope_ms, 3);
        cloned.reserved_ext3 = Arrays.copyOf(reserved_ext3, reserved_ext3.length);
        cloned.adc_replace = Arrays.copyOf(adc_replace, adc_replace.length);
        cloned.stabThreshold = Arrays.copyOf(stabThreshold, stabThreshold.length);

		return cloned; 
	}
	
	/**
	 * super.equals is the identity check, and every other listed field is compared by content.
	 * profileName and angleAccLimit are not part of the comparison.
	 */
	public boolean equals(Object obj)
	{
		if (super.equals(obj)) {
			return true;
		}
		// The instanceof test alone already rejects null.
		if (obj == null || !(obj instanceof BoardProfile)) {
			return false;
		}
		BoardProfile p = (BoardProfile) obj;
		return 	Arrays.equals(P, p.P) && 
				Arrays.equals(I, p.I) && 
				Arrays.equals(D, p.D) &&
				Arrays.equals(P_f, p.P_f) &&
				Arrays.equals(I_f, p.I_f) && 
				Arrays.equals(D_f, p.D_f) &&
				Arrays.equals(pid_gain, p.pid_gain) &&
				Arrays.equals(pid_gain_f, p.pid_gain_f) && 
				Arrays.equals(angleAccLimit3, p.angleAccLimit3) &&
				Arrays.equals(power, p.power) && 
				Arrays.equals(boosterPower, p.boosterPower) && 
				Arrays.equals(extFCGain, p.extFCGain) &&
				Arrays.equals(rcMinAngle, p.rcMinAngle) && 
				Arrays.equals(rcMaxAngle, p.rcMaxAngle) && 
				Arrays.equals(rcMode, p.rcMode) &&
				Arrays.equals(rcLPF, p.rcLPF) &&
				Arrays.equals(rcSpeed, p.rcSpeed) && 
				Arrays.equals(rcFollow, p.rcFollow) &&
				Arrays.equals(rcTrim, p.rcTrim) &&
				rcDeadband == p.rcDeadband &&
				gyroTrust == p.gyroTrust &&
				accLPFFreq == p.accLPFFreq &&
				accCompModel == p.accCompModel && 
				pwmFreq == p.pwmFreq &&
				serialSpeed == p.serialSpeed &&
				rcExpoRate == p.rcExpoRate &&
				rcVirtMode == p.rcVirtMode &&
				Arrays.equals(rcMap, p.rcMap) && 
				Arrays.equals(rcMix, p.rcMix) &&
				followMode == p.followMode &&
				followExpoRate == p.followExpoRate &&
				followDeadband == p.followDeadband &&
				followInsideDeadband == p.followInsideDeadband &&
				follow_roll_mix_start == p.follow_roll_mix_start &&
				follow_roll_mix_range == p.follow_roll_mix_range &&
				Arrays.equals(followSpeed, p.followSpeed) &&				
				frameAngleFromMotors == p.frameAngleFromMotors &&
				Arrays.equals(notchFreq1, p.notchFreq1) &&
				Arrays.equals(notchFreq2, p.notchFreq2) &&
				Arrays.equals(notchFreq3, p.notchFreq3) &&
				Arrays.equals(notchWidth1, p.notchWidth1) &&
				Arrays.equals(notchWidth2, p.notchWidth2) &&
				Arrays.equals(notchWidth3, p.notchWidth3) &&
				Arrays.equals(notchGain1, p.notchGain1) &&
				Arrays.equals(notchGain2, p.notchGain2) &&
				Arrays.equals(notchGain3, p.notchGain3) &&
				Arrays.equals(notchEnabled1, p.notchEnabled1) &&
				Arrays.equals(notchEnabled2, p.notchEnabled2) &&
				Arrays.equals(notchEnabled3, p.notchEnabled3) &&				
				Arrays.equals(lpfFreq, p.lpfFreq) &&
				Arrays.equals(lpf_Q_inv, p.lpf_Q_inv) &&
				Arrays.equals(lpfEnabled, p.lpfEnabled) &&
				Arrays.equals(d_lpfFreq, p.d_lpfFreq) &&
				adaptivePIDEnabled == p.adaptivePIDEnabled &&
				adaptivePIDThreshold == p.adaptivePIDThreshold &&
				adaptivePIDRate == p.adaptivePIDRate &&
				adaptivePIDRecoveryFactor == p.adaptivePIDRecoveryFactor &&
				Arrays.equals(servoOut, p.servoOut) &&
				servoRate == p.servoRate &&
				Arrays.equals(rcInverse, p.rcInverse) &&
				Arrays.equals(followLPF, p.followLPF) &&
				Arrays.equals(outerP, p.outerP) && 
				Arrays.equals(outputMap, p.outputMap) &&
				profile_flags1 == p.profile_flags1 &&
				profile_flags2 == p.profile_flags2 &&
				spektrumMode == p.spektrumMode &&
				magTrust == p.magTrust &&
				eulerOrder == p.eulerOrder &&
				Arrays.equals(rcMemory, p.rcMemory) &&
				timelapseTime == p.timelapseTime &&
				timelapseAccPart == p.timelapseAccPart &&
				Arrays.equals(follow_range, p.follow_range) &&
				Arrays.equals(stabAxis, p.stabAxis) &&
                Arrays.equals(jerk_slope_ms, p.jerk_slope_ms) &&
                mav_ctrl_mode == p.mav_ctrl_mode &&
				Arrays.equals(adc_replace, p.adc_replace) &&
				Arrays.equals(stabThreshold, p.stabThreshold);
	}

	/**
	 * Each threshold check runs on its own, so a very old version receives every later step in
	 * order. For example, 2585 skips the 2560 and 2580 steps but gets those for 2589, 2592, 2616
	 * and 2662. Assignments that do not use i simply repeat the same value for each axis.
	 */
	public void onFirmwareVersionChange(BoardParams boardParams, int oldBoardVer, int newBoardVer)
	{
		for (int i = 0; i < 3; i++)
		{
			if (oldBoardVer < 2560) 
			{
				profile_flags1 |= FLAG1_FOLLOW_LOCK_OFFSET;
				accLPFFreq = 20;
			}
			if (oldBoardVer < 2580) {
				angleAccLimit3[i] = angleAccLimit;
				d_lpfFreq[i] = 20;
			}
			if (oldBoardVer < 2589) {
				// The gain is 2.0 when boardParams.gyroSens is positive and 1.0 otherwise, set
				// through setPIDGain so both forms stay in step.
				setPIDGain(i, (boardParams.gyroSens > 0) ? 2 : 1);
			}
			if (oldBoardVer < 2592) {
				rcMemory[i] = boardParams.rcMemory_deprecated[i];
			}
			if (oldBoardVer < 2616) {
				timelapseTime = 600;
				timelapseAccPart = 50;
			}
			if(oldBoardVer < 2662) {
				// 2 is the value of MAV_CTRL_MODE_ALL.
				mav_ctrl_mode = 2;
            }

			if (oldBoardVer < 3000 && newBoardVer >= 3000) 
			{
				I_f[i]= Math.min(P_f[i] * (ControllerParams.P_SCALE_V1[0] / ControllerParams.P_SCALE_V2[1]), 1000.0f);
				P_f[i]= Math.min(D_f[i] * (ControllerParams.P_SCALE_V1[2] / ControllerParams.P_SCALE_V2[0]), 1000.0f);
				D_f[i]= 0.0f;
				// Stores the default Q inverse, which compresses to 61.
				set_LPF_Q_inv(i, LPF_Q_INV_DEFAULT);
			}
		}
	}
	
	public void onAppVersionChange(BoardParams boardParams, int oldAppVer)
	{
		// The whole array is replaced with a fresh copy, so later edits do not reach boardParams.
		if (oldAppVer < 2449)
			outputMap = Arrays.copyOf(boardParams.outputMap_general, boardParams.outputMap_general.length);

		for (int i = 0; i < 3; i++)
		{
			if (oldAppVer < 2686) 
			{
				// For example, a stored 20 becomes 200.
				d_lpfFreq[i] *= 10;
			}

			if (oldAppVer < 2701) 
			{
				// Copies the integer terms into the float fields, which onBeforeSaveFile rounds
				// back before saving.
				P_f[i] = P[i];
				I_f[i] = I[i];
				D_f[i] = D[i];
			}
		}
	}

	/**
	 * Empty, so loading a profile file changes nothing here.
	 */
	public void onProfileFileLoaded(int firmwareVer, int appVer)
	{
	}
	
	/**
	 * Static constants are not serialized in any case. Outputs 8 to 14 inclusive count as CAN
	 * driver outputs.
	 */
	@XStreamOmitField
	private static final int MIN_CAN_DRV_OUTPUT = 8;
	
	@XStreamOmitField
	private static final int MAX_CAN_DRV_OUTPUT = 14;
	
	public boolean isOutputCANDrv(int motorIdx)
	{
		// For example, 8 and 14 return true, 7 and 15 return false. An index outside outputMap
		// throws.
		return outputMap[motorIdx] >= MIN_CAN_DRV_OUTPUT && outputMap[motorIdx] <= MAX_CAN_DRV_OUTPUT;
	}
	
	public void onBeforeSaveFile() throws Exception
	{
		for (int i = 0; i < 3; i++)
		{
			// Each float is rounded half-up and clamped to 0..255. For example, 12.5 gives 13,
			// 300.4 gives 255 and -2.6 gives 0.
			P[i] = MathUtils.constrain(Math.round(P_f[i]), 0, 255);
			I[i] = MathUtils.constrain(Math.round(I_f[i]), 0, 255);
			D[i] = MathUtils.constrain(Math.round(D_f[i]), 0, 255);
		}
	}

    /**
     * Fields declared below the methods are still deep-copied in clone and compared in equals.
     */
    public int[] follow_range = new int[] {0, 0, 0};

    /**
     * For firmware below 2592, onFirmwareVersionChange fills these entries from
     * boardParams.rcMemory_deprecated.
     */
    public int[] rcMemory = new int[] {0, 0, 0};
    /**
     * Firmware migration below 2616 sets 600 here and 50 for timelapseAccPart.
     */
    public int timelapseTime = 0;
	public int timelapseAccPart = 0;

    /**
     * A scalar copied by super.clone and compared in equals.
     */
    public int eulerOrder = 0;

    // stab cfg
    public int[] stabAxis = new int[] {0, 0, 0};

    // jerk limit
    public int[] jerk_slope_ms = new int[] {0, 0, 0};

	// MAVlink ctrl mode
    public int mav_ctrl_mode;

    // adc mapping param
    public int[] adc_replace = new int[] {0, 0, 0};

    // stab threshold param
    public int[] stabThreshold = new int[] {0, 0, 0};
}
