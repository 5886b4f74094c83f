package sbgc.object;

import java.io.IOException;

import sbgc.service.SerialCommand;

/**
 * Realtime telemetry of one CAN driver (command 101).
 * Reply: driver index u8, then the values of getVariables(firmware) in their order and types.
 */
public class CanDrvRealtimeData {

    public static final int FRW_VER_EXTENDED = 2700;

    private static final DebugVar[] VARS_BASE = new DebugVar[] {
        new DebugVar("CAN_DRV_CURRENT", DebugVar.TYPE_INT16, 0),
        new DebugVar("CAN_DRV_SPEED", DebugVar.TYPE_INT16, 0),
        new DebugVar("CAN_DRV_ANGLE", DebugVar.TYPE_INT16, 0),
        new DebugVar("CAN_DRV_POWER", DebugVar.TYPE_INT16, 0),
        new DebugVar("CAN_DRV_TEMP", DebugVar.TYPE_INT8, 0),
    };

    private static final DebugVar[] VARS_EXTENDED = new DebugVar[] {
        VARS_BASE[0], VARS_BASE[1], VARS_BASE[2], VARS_BASE[3], VARS_BASE[4],
        new DebugVar("CAN_DRV_VOLTAGE", DebugVar.TYPE_UINT16, 0),
        new DebugVar("CAN_DRV_ENC_ERRORS", DebugVar.TYPE_UINT16, 0),
    };

    /**
     * The variables sent by the given firmware. The same objects are returned on every call,
     * so the chart trace ids assigned to them are kept.
     */
    public static DebugVar[] getVariables(int firmwareVer) {
        return firmwareVer >= FRW_VER_EXTENDED ? VARS_EXTENDED : VARS_BASE;
    }

    public static void parse(SerialCommand cmd) throws IOException {
        BoardInfo info = BoardInfo.getBoardInfo();
        if (info == null) return;

        cmd.readByte(); // driver index
        DebugVars.readValues(cmd, getVariables(info.getFrwVer()));
    }
}
