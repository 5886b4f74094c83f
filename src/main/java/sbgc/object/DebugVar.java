package sbgc.object;

import java.awt.Color;
import java.io.IOException;

import sbgc.service.SerialCommand;

/**
 * One custom debug variable: its description (name, value type, flags) and its last value.
 * The id is the index of its chart trace, assigned by TabbedPanelMonitoring.addDebugVar.
 */
public class DebugVar {

    // value types on the wire
    public static final int TYPE_UINT8 = 1;
    public static final int TYPE_INT8 = 2;
    public static final int TYPE_UINT16 = 3;
    public static final int TYPE_INT16 = 4;
    public static final int TYPE_UINT32 = 5;
    public static final int TYPE_INT32 = 6;
    public static final int TYPE_FLOAT = 7;

    // flags
    public static final int FLAG_AXIS_MASK = 0x03; // 0 = no axis, 1..3 = ROLL, PITCH, YAW
    public static final int FLAG_ANGLE = 64; // value is an angle in 1/16384 turn, drawn on the angle panel

    public String name;
    public int type = TYPE_INT16;
    public int flags;
    public int axis = -1;
    public int id = -1;
    public Color color;
    public float value;

    public DebugVar() {
    }

    public DebugVar(String name, int type, int flags) {
        this.name = name;
        this.type = type;
        this.flags = flags;
        int a = flags & FLAG_AXIS_MASK;
        this.axis = a > 0 ? a - 1 : -1;
    }

    public boolean testFlag(int mask) {
        return (flags & mask) != 0;
    }

    /**
     * Reads the value of this variable according to its type
     */
    public void readValue(SerialCommand cmd) throws IOException {
        switch (type) {
        case TYPE_UINT8:
            value = cmd.readByte();
            break;
        case TYPE_INT8:
            value = cmd.readByteSigned();
            break;
        case TYPE_UINT16:
            value = cmd.readWordUnsigned();
            break;
        case TYPE_INT16:
            value = cmd.readWord();
            break;
        case TYPE_UINT32:
            value = cmd.readDWordUnsigned();
            break;
        case TYPE_INT32:
            value = (int) cmd.readDWord();
            break;
        case TYPE_FLOAT:
            value = cmd.readFloat();
            break;
        default:
            throw new IOException("Unknown type " + type + " of debug variable " + name);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
