package sbgc.adj_var_parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sbgc.object.Sprav;
import sbgc.script_parser.script.ScriptCmdParam;

/**
 * One signal source of the adjustable-variables LUT and the lookup tables of the variables it drives.
 * Signal sources are the RC sources of the scripts (ScriptCmdParam.RC_SRC_NAMES); their values are
 * raw 16-bit RC values, shown in the API range -500..500.
 */
public class AdjVarSource {

    public static final float RAW_FULL_SCALE = 16384f;
    public static final float API_FULL_SCALE = 500f;

    /**
     * Lookup table of one variable: signal values x (raw) and variable values y, x increasing
     */
    public static class VarLUT {
        public int varId;
        public int[] x;
        public int[] y;
    }

    public int signalId;
    public List<VarLUT> luts = new ArrayList<VarLUT>();

    public static List<Sprav> getSignalSourceList() {
        ArrayList<Sprav> list = new ArrayList<Sprav>();
        list.add(new Sprav(0, "--"));
        for (Map.Entry<String, Integer> e : ScriptCmdParam.RC_SRC_NAMES.entrySet()) {
            list.add(new Sprav(e.getValue(), e.getKey()));
        }
        return list;
    }

    /**
     * Value of the signal in the API range, or null if there is no value or no such signal
     */
    public static Float srcValFromShort(int signalId, int raw) {
        if (raw == -32768 || ScriptCmdParam.rcSrcIntegerToName(signalId) == null)
            return null;
        return Float.valueOf(rawToApi(raw));
    }

    public static float rawToApi(int raw) {
        return raw * API_FULL_SCALE / RAW_FULL_SCALE;
    }

    public static int apiToRaw(float val) {
        return Math.round(val * RAW_FULL_SCALE / API_FULL_SCALE);
    }
}
