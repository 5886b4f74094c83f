/*
 * Holds one step-signal setting and converts it to and from two bytes of a SerialCommand: a source
 * channel byte, then a packed configuration byte. readConfig and writeConfig must keep the same
 * field order and bit layout, which the masks below define. clone and copyOf give copies of these
 * primitive-only objects, and equals compares all five fields.
 */
package sbgc.object;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.IOException;

import sbgc.service.SerialCommand;

@XStreamAlias("step-signal-cfg")
public class StepSignalCfg implements Cloneable {

    public int src_ch;
    public int num_steps;
    public int level;
    public int init_val;
    public boolean menu_button;

    public static final int NUM_STEPS_MASK = 0x07;
    public static final int MENU_BUTTON_FLAG = 0x08;
    public static final int INIT_VAL_EEPROM_FLAG = 0x10;
    public static final int INIT_VAL_ZERO_FLAG = 0x20;
    public static final int LEVEL_MASK = 0xC0;

    /**
     * Eight entries, one for each value a 3-bit num_steps code can take.
     */
    public static final int[] NUM_STEPS = new int[]{2, 3, 5, 10, 15, 25, 50, 100};

    public void readConfig(SerialCommand cmd) throws IOException {
        src_ch = cmd.readByte();
        int cfg = cmd.readByte();
        num_steps = cfg & NUM_STEPS_MASK;
        // Bits 6–7 shifted down, so level is 0–3; for example cfg 0xC5 gives level 3 and num_steps
        // 5.
        level = (cfg & LEVEL_MASK) >> 6;
        // The flags stay unshifted, so init_val is 0, 0x10, 0x20 or 0x30 rather than a small
        // index.
        init_val = (cfg & (INIT_VAL_EEPROM_FLAG|INIT_VAL_ZERO_FLAG));
        menu_button = (cfg & MENU_BUTTON_FLAG) != 0;
    }

    public void writeConfig(SerialCommand cmd) throws IOException {
        cmd.writeByte(src_ch);
        // Each field is masked so an out-of-range value cannot spill into its neighbours' bits;
        // level 3, num_steps 5 and menu_button true pack to 0xC0|0x05|0x08 = 0xCD.
        int cfg = (num_steps & NUM_STEPS_MASK) |
        		((level << 6) & LEVEL_MASK) | 
        		(init_val & (INIT_VAL_EEPROM_FLAG|INIT_VAL_ZERO_FLAG)) |
        		(menu_button ? MENU_BUTTON_FLAG : 0);
        cmd.writeByte(cfg);
    }

    @Override
    public StepSignalCfg clone() throws CloneNotSupportedException {
        return (StepSignalCfg) super.clone();
    }

    /**
     * Returns null for a null array; a null element throws NullPointerException when clone is
     * called on it.
     */
    public static StepSignalCfg[] copyOf(StepSignalCfg[] arr) throws CloneNotSupportedException {
        if (arr != null) {
            StepSignalCfg[] copy = new StepSignalCfg[arr.length];
            for (int i=0; i<arr.length; i++)
                copy[i] = arr[i].clone();
            return copy;
        } else
            return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StepSignalCfg))
            return false;
        StepSignalCfg other = (StepSignalCfg) o;
        return (src_ch == other.src_ch) &&
            (num_steps == other.num_steps) &&
            (level == other.level) &&
            (init_val == other.init_val) &&
            (menu_button == other.menu_button);
    }
}
