/*
 * Writes BoardParams into outgoing commands and feeds their payloads back as if they were the
 * board's replies. It checks that the parsed copy compares equal to the source, and unequal once a
 * field differs.
 */
package sbgc.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import sbgc.service.SerialCommand;

/**
 * Parameters written to commands by BoardParams and parsed back by it give equal parameters.
 */
public class BoardParamsFormatParseTest {

    /**
     * Copies only the first len bytes of the payload under the reply id, so the parser sees
     * exactly what was written.
     */
    private static SerialCommand asReply(SerialCommand out, int replyId) throws Exception {
        SerialCommand in = new SerialCommand(replyId, Arrays.copyOf(out.data, out.len));
        return in;
    }

    @Test
    public void extendedParamsAndAdjVarsRoundTrip() throws Exception {
        BoardInfo info = new BoardInfo();
        info.setFrwVer(2718);

        BoardParams src = new BoardParams();
        for (int axis = 0; axis < 3; axis++)
            src.profiles[0].setPIDGainCompressed(axis, 100); // a gain as parsed from the board
        RCInputCalib c = src.rc_input_calib[1];
        c.src_ch = 3;
        c.offset = -12;
        c.pos_scale = 200;
        c.neg_scale = 7;
        src.motor4.motor_out = 2;
        src.motor4.axis = -2;
        src.motor4.servo_neutral = 60000;
        src.motor4.pid_P = 1234;
        src.motor4.limits_weight = 200;
        src.adj_vars_trigger[2].src_ch = 5;
        src.adj_vars_trigger[2].action = new int[] {1, 2, 3, 14, 15};
        AdjVarAnalogCfg a = src.adj_vars_analog[14];
        a.src_ch = 0x21;
        a.var_id = 9;
        a.isMultType = true;
        a.min_val = 10;
        a.max_val = 240;

        BoardParams dst = new BoardParams();
        // Each pair is the id of the write command and the id its payload is parsed as.
        for (int[] ids : new int[][] {{63, 62}, {105, 104}}) {
            SerialCommand in = asReply(src.formatWriteCommand(0, ids[0], info), ids[1]);
            // The leading byte is 0, matching the 0 given to formatWriteCommand, and must be read
            // off before parse sees the rest.
            assertEquals(0, in.readByte());
            dst.parse(in, 0, info);
        }
        SerialCommand adj = src.formatAdjVarsWriteCmd();
        assertEquals(128, adj.len);
        // The adjustable variables go out in a 128-byte command and are read back through
        // parseAdjVarsReadCmd.
        dst.parseAdjVarsReadCmd(asReply(adj, 43));

        assertTrue(dst.compare(src, 0));
        // Flipping the sign of motor4.axis, then isMultType, shows that compare checks fields from
        // both kinds of command.
        dst.motor4.axis = 2;
        assertTrue(!dst.compare(src, 0));
        dst.motor4.axis = -2;
        dst.adj_vars_analog[14].isMultType = false;
        assertTrue(!dst.compare(src, 0));
    }

    @Test
    public void rcInputCalibSortsAssignedChannelsFirst() {
        RCInputCalib[] list = new BoardParams().rc_input_calib;
        list[0].src_ch = 0;
        list[1].src_ch = 5;
        list[2].src_ch = 0;
        list[3].src_ch = 2;
        list[4].src_ch = 0;
        // Sorting puts assigned channels first in ascending order, here 2 then 5, and channels
        // with src_ch 0 last.
        Arrays.sort(list);
        assertEquals(2, list[0].src_ch);
        assertEquals(5, list[1].src_ch);
        assertEquals(0, list[4].src_ch);
    }
}
