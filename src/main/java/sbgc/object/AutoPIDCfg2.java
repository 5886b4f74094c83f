/*
 * Holds the settings of an automatic PID tuning run, per axis and global, and keeps them in three
 * forms: keys in Settings through loadFromSettings and saveToSettings, a fixed binary layout in a
 * SerialCommand through write and read, and XML, from which the three fields marked
 * XStreamOmitField are left out. Global and per-axis options are packed as bits into general_flags
 * and axis_flags, and the query methods decode them; the gain-only bit overrides the
 * start-from-current and LPF bits. clone copies the six per-axis value arrays so edits to a copy
 * do not reach the source.
 */
package sbgc.object;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.Arrays;

import sbgc.service.SerialCommand;
import sbgc.utils.MathUtils;
import sbgc.utils.Settings;

public class AutoPIDCfg2 implements Cloneable {

    public static final int CUR_VERSION = 1;
    
	public static final int STARTUP_GAIN_ONLY = 1;
	public static final int STARTUP_ALL_PARAMS = 2;
    
    // Command actions
    public static final int CMD_ACTION_START = 1;
    public static final int CMD_ACTION_START_SAVE = 2;
    public static final int CMD_ACTION_SAVE = 3;
    public static final int CMD_ACTION_STOP = 5;
    public static final int CMD_ACTION_READ = 6;
    
    
    // global flags
    public static final int G_FLAG_KEEP_CURRENT = 1; // start from current profile instead of default
    public static final int G_FLAG_ALL_PROFILES = 2; // apply calibration to all profiles or not
    public static final int G_FLAG_TUNE_GAIN_ONLY = 4; // only gain calibration options are used
    public static final int G_FLAG_AUTO_SAVE = 16; // auto save/upload on completion of calibration cycle or not
    
    // axis flags
    public static final int A_FLAG_ENABLED = 1; // affect calibration for given axis or not
    public static final int A_FLAG_TUNE_LPF = 2; // enables LPF frequency calibration for this axis
    /**
     * Bits 2 and 3 hold a count of notch filters from 0 to 3 rather than an on/off flag;
     * getNotchTunedNum and setNotchNum shift by 2 to read and write it.
     */
    public static final int A_FLAG_TUNE_NOTCH = 0x0C; // mask for number of notch filters to update
    

    public static final float FREQ_RANGE_START_DEF = 1;
    public static final float FREQ_RANGE_END_DEF = 250;

    // parameters used between calibration sessions
    public int general_flags; // Hex number with assigned bits
    public int reserved1;
    

    // axis parameters
    public int[] axis_flags = new int[3]; // Hex numbers for each axis
    public int[] gain = new int[3]; // Default gain values for each axis
    
    // Tuning parameters which are used when calibration session is started
    public int[] stimulus = new int[3];
    public int[] effective_freq = new int[3];
    public int[] problem_freq = new int[3];
    /**
     * problem_margin is sent over serial in tenths, so only one decimal survives a write and read:
     * 5.0 goes out as 50 and reads back as 5.0.
     */
    public float[] problem_margin = new float[3];
    
    
    // Calibration parameters
    public float freqFrom; // Hz
    public float freqTo; // Hz
    public boolean freqAuto;
    
    public int[] axis_reserved = new int[6];
    public int[] general_reserved = new int[20];

    
    /**
     * Bit values combined in show_response; the default shows both new responses.
     */
    public static final int RESPONSE_GC_NEW = 1;
    public static final int RESPONSE_GC_OLD = 2;
    public static final int RESPONSE_C_NEW = 4;
    public static final int RESPONSE_C_OLD = 8;
    
    @XStreamOmitField
    public boolean multiple_systems;
    @XStreamOmitField
    public int show_response;
    @XStreamOmitField
    public boolean allow_gain_variation;
    
    
    // /////////////////////////////////////////////////////////////////////////

    public AutoPIDCfg2() {
        setDefaultValues();
    }


    public void setDefaultValues() {
        for (int axis = 0; axis < 3; axis++) {
            // Only the LPF bit is set, so no axis starts enabled and no notch filters are counted.
            axis_flags[axis] = A_FLAG_TUNE_LPF;
            gain[axis] = 127;
            stimulus[axis] = 100;
            effective_freq[axis] = 20;
            problem_freq[axis] = 50;
            problem_margin[axis] = 5.0f;
        }

        // This gives general_flags the value 3.
        general_flags = G_FLAG_ALL_PROFILES | G_FLAG_KEEP_CURRENT;
        
        multiple_systems = true;
        allow_gain_variation = false;
        show_response = RESPONSE_C_NEW | RESPONSE_GC_NEW;

        freqFrom = FREQ_RANGE_START_DEF;
        freqTo = FREQ_RANGE_END_DEF;
        freqAuto = false;
    }

    
    public void loadFromSettings() {
        // general config
        show_response = Settings.getInt("auto_pid2.show_response", show_response);
        // Unlike the other keys, these two fall back to fixed defaults rather than to the current
        // field values.
        multiple_systems = Settings.is("auto_pid2.multiple_systems", true);
        allow_gain_variation = Settings.is("auto_pid2.allow_gain_variation", false);

        // general parameters
        this.general_flags = Settings.getInt("auto_pid2.flags", this.general_flags);
        this.freqFrom =     Settings.getFloat("auto_pid2.freq_from", this.freqFrom);
        this.freqTo =       Settings.getFloat("auto_pid2.freq_to", this.freqTo);
        this.freqAuto = Settings.is("auto_pid2.freq_auto", this.freqAuto);

        // and axis parameters
        for (int axis = 0; axis < 3; axis++) {

            // Per-axis keys have the form auto_pid2.<axis name>.<field>, with the name taken from
            // BoardParams.getAxisName, and saveToSettings builds the same keys.
            String a_name = "auto_pid2." + BoardParams.getAxisName(axis)+".";
        
            this.axis_flags[axis] = Settings.getInt(a_name+("flags"), this.axis_flags[axis]);
            this.gain[axis] = Settings.getInt(a_name+("gain"), gain[axis]);
            this.stimulus[axis] = Settings.getInt(a_name+("stimulus"), stimulus[axis]);
            this.effective_freq[axis] = Settings.getInt(a_name+("effective_freq"), effective_freq[axis]);
            this.problem_freq[axis] = Settings.getInt(a_name+("problem_freq"), problem_freq[axis]);
            this.problem_margin[axis] = Settings.getFloat(a_name+("problem_margin"), problem_margin[axis]);
        }
    }

    public void saveToSettings() {
        // general config
        Settings.set("auto_pid2.show_response", show_response);
        Settings.set("auto_pid2.multiple_systems", multiple_systems);
        Settings.set("auto_pid2.allow_gain_variation", allow_gain_variation);

        // general parameters
        Settings.set("auto_pid2.flags", Integer.toString(general_flags));
        Settings.set("auto_pid2.freq_from", Float.toString(freqFrom));
        Settings.set("auto_pid2.freq_to", Float.toString(freqTo));
        Settings.set("auto_pid2.freq_auto", freqAuto);

        // and axis parameters
        for (int axis = 0; axis < 3; axis++) {
            
            String a_name = "auto_pid2." + BoardParams.getAxisName(axis)+".";
            
            Settings.set(a_name+("flags"), this.axis_flags[axis]);
            Settings.set(a_name+("gain"), gain[axis]);
            Settings.set(a_name+("stimulus"), stimulus[axis]);
            Settings.set(a_name+("effective_freq"), effective_freq[axis]);
            Settings.set(a_name+("problem_freq"), problem_freq[axis]);
            Settings.set(a_name+("problem_margin"), problem_margin[axis]);
        }

        Settings.save();
    }


    // -------------------------------------------------------------------------
    
    
    public void enableAxis(int axis) {
        // Exactly one axis ends up enabled; an index outside 0 to 2 clears the enabled bit on all
        // three.
        for (int i = 0; i < 3; i++) {
            if (i == axis)
                this.axis_flags[i] |= A_FLAG_ENABLED;
            else
                this.axis_flags[i] &= ~A_FLAG_ENABLED;
        }
        return;
    }
    
    
    public boolean isAxisSelected(int axis) {
        return (this.axis_flags[axis] & (A_FLAG_ENABLED)) > 0;
    }

    
    public boolean isStartFromCurrent() {
        // The gain-only bit forces a start from the current profile even when G_FLAG_KEEP_CURRENT
        // is clear.
        return (this.general_flags & G_FLAG_KEEP_CURRENT) > 0 || isGainOnly();
    }
    
    public boolean isTuneLPF(int axis) {
        // LPF tuning is reported off in gain-only mode whatever the axis bit says.
        return (this.axis_flags[axis] & (A_FLAG_TUNE_LPF)) > 0 && !isGainOnly();
    }
    
    
    public int getNotchTunedNum(int axis) {
        // Example: axis flags 0x0A give (0x0A & 0x0C) >> 2 = 2 notch filters.
        return (this.axis_flags[axis] & (A_FLAG_TUNE_NOTCH)) >> 2;
    }
    
    
    public void setNotchNum(int axis, int num) {
        this.axis_flags[axis] &= ~A_FLAG_TUNE_NOTCH;
        // Values outside 1 to 3 leave the count cleared to zero.
        if (num > 0 && num <= 3)
            this.axis_flags[axis] |= num << 2;
    }


    public boolean isTuneNotch(int axis, int idx) {
        // With a count of 2, filters 0 and 1 are tuned and index 2 is not.
        return idx < getNotchTunedNum(axis);
    }
    
    
    public boolean isAllProfiles() {
        return (this.general_flags & G_FLAG_ALL_PROFILES) > 0;
    }
    
    
    public boolean isGainOnly() {
        return (this.general_flags & G_FLAG_TUNE_GAIN_ONLY) > 0;
    }


    public boolean isAutoSave() {
        return (this.general_flags & G_FLAG_AUTO_SAVE) > 0;
    }
    
    
    /**
     * Write AutoPID settings to SerialCommand object
     */
    public void write(SerialCommand cmd) throws Exception {
        // Layout: version byte, then per axis six value bytes followed by axis_reserved, then
        // general_flags as a word, reserved1, the two frequency bytes and general_reserved; read
        // must consume the fields in exactly this order.
        cmd.writeByte(CUR_VERSION);
        for (int axis = 0; axis < 3; axis++) {
            cmd.writeByte(this.axis_flags[axis]);
            cmd.writeByte(this.gain[axis]);
            cmd.writeByte(this.stimulus[axis]);
            cmd.writeByte(this.effective_freq[axis]);
            cmd.writeByte(this.problem_freq[axis]);
            cmd.writeByte(Math.round(problem_margin[axis] * 10.0f));
            cmd.writeByteArr(axis_reserved);
        }
        cmd.writeWord(general_flags);
        cmd.writeByte(reserved1);
        cmd.writeByte(MathUtils.constrain(Math.round(this.freqFrom * 10.0f), 0, 255));
        // Math.round yields an int, so the division truncates: 251 Hz goes out as 125 and reads
        // back as 250.
        cmd.writeByte(MathUtils.constrain(Math.round(this.freqTo) / 2, 0, 255));
       
        cmd.writeByteArr(general_reserved);
    }


    /**
     * Read AutoPID settings from SerialCommand object
     */
    public void read(SerialCommand cmd) throws Exception {
        int version = cmd.readByte();

        // A version of zero skips the rest of the payload and resets every field to its defaults.
        if (version > 0) {
            for (int axis = 0; axis < 3; axis++) {
                this.axis_flags[axis] = cmd.readByte();
                this.gain[axis] = cmd.readByte();
                this.stimulus[axis] = cmd.readByte();
                this.effective_freq[axis] = cmd.readByte();
                this.problem_freq[axis] = cmd.readByte();
                this.problem_margin[axis] = cmd.readByte() * 0.1f;
                cmd.readByteArr(this.axis_reserved);
            }

            this.general_flags = cmd.readWordUnsigned();
            this.reserved1 = cmd.readByte();

            this.freqFrom = cmd.readByte() * 0.1f;
            this.freqTo = cmd.readByte() * 2;

            // A zero or inverted range read back is replaced by the default range of 1 to 250 Hz.
            if(freqFrom == 0 || freqTo == 0 || freqFrom > freqTo){
                freqFrom = FREQ_RANGE_START_DEF;
                freqTo = FREQ_RANGE_END_DEF;
            }
            
            cmd.readByteArr(this.general_reserved);
        } else {
            setDefaultValues();
        }
    }


    @Override
    public AutoPIDCfg2 clone() {
        // If super.clone throws, the exception is swallowed and null is returned.
        AutoPIDCfg2 copy = null;
        try {
            copy = (AutoPIDCfg2) super.clone();
            // Copy arrays
            copy.gain = Arrays.copyOf(gain, 3);
            copy.axis_flags = Arrays.copyOf(axis_flags, 3);
            copy.stimulus = Arrays.copyOf(stimulus, 3);
            copy.effective_freq = Arrays.copyOf(effective_freq, 3);
            copy.problem_freq = Arrays.copyOf(problem_freq, 3);
            copy.problem_margin = Arrays.copyOf(problem_margin, 3);
        } catch (Exception e) {
        }
        return copy;
    }
}
