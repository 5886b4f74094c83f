/*
 * Lists the parameter ids used by script commands and maps each to a one-byte binary code equal to
 * its ordinal plus 65, so declaration order fixes the wire codes. getStorageType gives the width
 * in bytes of a named parameter's binary value. OPERATOR_VALUES and COND_VALUES hold the text
 * symbols whose array index is the stored value.
 */
package sbgc.script_parser.script;

/**
 * Param Id for different script ScriptManager Commands
 */
public enum ParamId {
    /**
     * NUMERIC gets code 65 and RA gets 66 (0x42), which is the threshold ScriptCmdParam uses to
     * tell named parameters from numeric ones. The last constant, GOTO, gets 90.
     */
    NUMERIC, RA, PA, YA, RESERVED2, TIMEOUT, RS, PS, YS, ACC_LIMIT_R, ACC_LIMIT_P, ACC_LIMIT_Y,
    SPEED_R, SPEED_P, SPEED_Y, TIME, INIT_SYSTEM_ON_FINISH, CMD_ID, NAME, VALUE, JERK_SLOPE_R, JERK_SLOPE_P, JERK_SLOPE_Y,
    OPERATOR, COND, GOTO;

    public static final int STORAGE_TYPE_BYTE = 1;
    public static final int STORAGE_TYPE_UNSIGNED_SHORT = 2;
    public static final int STORAGE_TYPE_FLOAT = 4;
    /**
     * OPERATOR and COND store the index into these arrays, so "*" is stored as 3 and ">=" as 3.
     */
    public static final String[] OPERATOR_VALUES = new String[] { "=", "+", "-", "*", "/", "%" };
    public static final String[] COND_VALUES = new String[] { "=", "!=", ">", ">=", ">>", "<", "<=", "<<" };

    /**
     * Exact, case-sensitive match on the enum name; returns null otherwise.
     */
    public static ParamId fromString(String name) {
        for (ParamId paramId : values()) {
            if (paramId.name().equals(name)) {
                return paramId;
            }
        }
        return null;
    }

    public int toInteger() {
        // For example, TIMEOUT (ordinal 5) becomes 70.
        return ordinal() + 65; // A(ASCII)=65
    }

    public static ParamId fromId(int id) {
        id -= 65; // A(ASCII)=65
        // Only codes 65 to 90 map to a constant; anything else, including numeric parameter ids,
        // returns null.
        if ((id >= 0) && (id < values().length))
            return values()[id];
        else
            return null;
    }

    /**
     * каждый ScriptManager Command хранится в различных типах, с соответствием
     * 0x1 байт
     * 0x2 в 2 байта
     * 0x4 в 4 байта
     */
    public final int getStorageType() {
        // OPERATOR, COND and INIT_SYSTEM_ON_FINISH take 1 byte. Ids and jerk slopes take 2 bytes,
        // and every other id, such as angles, speeds and timeouts, is a 4-byte float.
        switch (this) {
            case INIT_SYSTEM_ON_FINISH:
            case OPERATOR:
            case COND:
                return STORAGE_TYPE_BYTE;
            case CMD_ID:
            case NAME:
            case JERK_SLOPE_R:
            case JERK_SLOPE_P:
            case JERK_SLOPE_Y:
            case GOTO:
                return STORAGE_TYPE_UNSIGNED_SHORT;
            default:
                return STORAGE_TYPE_FLOAT;
        }
    }
}
