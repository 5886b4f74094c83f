/*
 * Holds one trigger slot: a source channel followed by one menu action for each of NUM_ACTIONS
 * signal ranges. readCfgCmd and writeCfgCmd move them to and from a SerialCommand in that order.
 * clone copies the action array, and equals and hashCode compare the channel and the array
 * contents.
 */
package sbgc.object;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.IOException;
import java.util.Arrays;

import sbgc.service.SerialCommand;

/**
 * Trigger slot of the adjustable variables (commands 43/44): source channel u8, then one menu
 * action u8 for each of the NUM_ACTIONS signal ranges. 6 bytes.
 */
@XStreamAlias("adj-var-trigger-cfg")
public class AdjVarTriggerCfg implements Cloneable {

    public static final int NUM_ACTIONS = 5;

    public int src_ch;
    public int[] action = new int[NUM_ACTIONS];

    public void readCfgCmd(SerialCommand cmd) throws IOException {
        src_ch = cmd.readByte();
        cmd.readByteArr(action);
    }

    public void writeCfgCmd(SerialCommand cmd) throws IOException {
        cmd.writeByte(src_ch);
        cmd.writeByteArr(action);
    }

    @Override
    public AdjVarTriggerCfg clone() {
        AdjVarTriggerCfg copy = null;
        try {
            copy = (AdjVarTriggerCfg) super.clone();
            // super.clone shares the array, so it is copied to keep edits to the copy from
            // reaching the original.
            copy.action = Arrays.copyOf(action, action.length);
        } catch (Exception e) {
        }
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdjVarTriggerCfg))
            return false;
        AdjVarTriggerCfg other = (AdjVarTriggerCfg) o;
        // Arrays.equals compares the actions element by element, not by array identity.
        return src_ch == other.src_ch && Arrays.equals(action, other.action);
    }

    @Override
    public int hashCode() {
        return src_ch * 31 + Arrays.hashCode(action);
    }
}
