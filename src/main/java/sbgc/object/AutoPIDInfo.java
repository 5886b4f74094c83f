/*
 * Decodes one progress report of the automatic PID tuning from a SerialCommand and writes it as
 * logged rows through DataLogger. parse reads 11 bytes per axis and a final momentum byte, 34 in
 * all. log_header and log_data must list the columns in the same order: error, P, I, D and LPF for
 * each axis, then momentum. The pid_gain and d_lpf_freq fields are parsed but not logged.
 */
package sbgc.object;

import java.io.IOException;
import java.util.ArrayList;

import sbgc.service.SerialCommand;
import sbgc.utils.DataLogger;
import sbgc.utils.LogScale;

/**
 * Progress and result of the automatic PID tuning (incoming command 35): for each axis
 * P u8, I u8, D u8, PID gain u8 (compressed form, 0 = unchanged), LPF frequency u16,
 * D-term LPF frequency u8, error f32; then auto momentum u8.
 */
public class AutoPIDInfo {

    public float[] P = new float[3];
    public float[] I = new float[3];
    public float[] D = new float[3];
    public int[] pid_gain = new int[3];
    public int[] lpf_freq = new int[3];
    public int[] d_lpf_freq = new int[3];
    public float[] error = new float[3];
    public int auto_momentum;

    public static AutoPIDInfo parse(SerialCommand cmd) throws IOException {
        BoardInfo boardInfo = BoardInfo.getBoardInfo();
        // Without board info the raw bytes are taken as plain linear values, the same as on boards
        // that fail isAutoPID2.
        boolean logScale = boardInfo != null && boardInfo.isAutoPID2();

        AutoPIDInfo info = new AutoPIDInfo();
        for (int axis = 0; axis < 3; axis++) {
            int p = cmd.readByte();
            int i = cmd.readByte();
            int d = cmd.readByte();
            if (logScale) {
                info.P[axis] = LogScale.param_log_to_linear(p, 255, 0, 1000, 10);
                info.I[axis] = LogScale.param_log_to_linear(i, 255, 0, 1000, 10);
                info.D[axis] = LogScale.param_log_to_linear(d, 255, 0, 1000, 10);
            } else {
                info.P[axis] = p;
                info.I[axis] = i;
                info.D[axis] = d;
            }
            info.pid_gain[axis] = cmd.readByte();
            info.lpf_freq[axis] = cmd.readWordUnsigned();
            // The scale follows the same board check: a raw byte of 50 gives 100 on log-scale
            // boards and 500 otherwise.
            info.d_lpf_freq[axis] = cmd.readByte() * (logScale ? 2 : 10);
            info.error[axis] = cmd.readFloat();
        }
        info.auto_momentum = cmd.readByte();
        return info;
    }

    public static void log_header(DataLogger log) {
        ArrayList<String> header = new ArrayList<String>();
        for (String axis : new String[] {"ROLL", "PITCH", "YAW"}) {
            header.add("ERR_" + axis);
            header.add("P_" + axis);
            header.add("I_" + axis);
            header.add("D_" + axis);
            header.add("LPF_" + axis);
        }
        header.add("MOMENTUM");
        log.setHeader(header);
    }

    public void log_data(DataLogger log) {
        ArrayList<String> row = new ArrayList<String>();
        for (int axis = 0; axis < 3; axis++) {
            // Error gets four decimals and the gains two; the order here must match log_header
            // column for column.
            row.add(String.format("%.4f", error[axis]));
            row.add(String.format("%.2f", P[axis]));
            row.add(String.format("%.2f", I[axis]));
            row.add(String.format("%.2f", D[axis]));
            row.add(Integer.toString(lpf_freq[axis]));
        }
        row.add(Integer.toString(auto_momentum));
        log.logData(row);
    }
}
