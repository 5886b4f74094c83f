/*
 * Holds the auto-tuning options as a bit set plus two gains, and moves them between three places.
 * fromParams and toParams copy them to and from the BoardParams fields, loadFromSettings and
 * saveToSettings use the application Settings store, and callers test single options through the
 * is* methods.
 */
package sbgc.object;

import sbgc.utils.Settings;

/**
 * Settings of the automatic PID tuning (command 35, DialogAutoPID). On the board they are kept in
 * BoardParams.auto_pid_cfg (flags), auto_pid_precision (gain) and auto_pid_momentum (stimulus gain).
 */
public class AutoPIDCfg {

    public static final int FLAG_ROLL = 1;
    public static final int FLAG_PITCH = 2;
    public static final int FLAG_YAW = 4;
    public static final int FLAG_SEND_GUI = 8;
    public static final int FLAG_START_FROM_CURRENT = 16;
    public static final int FLAG_TUNE_LPF = 32;
    public static final int FLAG_ALL_PROFILES = 64;

    /**
     * Default is 1|2|4|8 = 15: all three axes are selected and GUI reporting is on, while the
     * other flags start cleared.
     */
    public int flags = FLAG_ROLL | FLAG_PITCH | FLAG_YAW | FLAG_SEND_GUI;
    public int gain = 127;
    public int stimulus_gain = 0;

    public void fromParams(BoardParams params) {
        flags = params.auto_pid_cfg;
        gain = params.auto_pid_precision;
        stimulus_gain = params.auto_pid_momentum;
    }

    public void toParams(BoardParams params) {
        params.auto_pid_cfg = flags;
        params.auto_pid_precision = gain;
        params.auto_pid_momentum = stimulus_gain;
    }

    public void loadFromSettings() {
        // Each current value is the fallback, so a missing key keeps the default or whatever
        // fromParams loaded before.
        flags = Settings.getInt("auto_pid.flags", flags);
        gain = Settings.getInt("auto_pid.gain", gain);
        stimulus_gain = Settings.getInt("auto_pid.stimulus_gain", stimulus_gain);
    }

    public void saveToSettings() {
        Settings.set("auto_pid.flags", flags);
        Settings.set("auto_pid.gain", gain);
        Settings.set("auto_pid.stimulus_gain", stimulus_gain);
        // Persists only after all three keys are set, so the three values are stored together.
        Settings.save();
    }

    public boolean isRollSelected() { return (flags & FLAG_ROLL) != 0; }
    public boolean isPitchSelected() { return (flags & FLAG_PITCH) != 0; }
    public boolean isYawSelected() { return (flags & FLAG_YAW) != 0; }
    public boolean isSendGUI() { return (flags & FLAG_SEND_GUI) != 0; }
    public boolean isStartFromCurrent() { return (flags & FLAG_START_FROM_CURRENT) != 0; }
    public boolean isTuneLPF() { return (flags & FLAG_TUNE_LPF) != 0; }
    public boolean isAllProfiles() { return (flags & FLAG_ALL_PROFILES) != 0; }
}
