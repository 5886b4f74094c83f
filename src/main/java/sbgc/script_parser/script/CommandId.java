/*
 * Defines the script commands, each with an optional one-letter short name and the ordered list of
 * parameter ids it accepts. Script text is resolved with fromString and binary codes with fromId,
 * which counts in declaration order, so reordering the constants changes which number means which
 * command.
 */
package sbgc.script_parser.script;

import static sbgc.script_parser.script.ParamId.*;

import java.util.Arrays;
import java.util.List;

/**
 * ScriptManager Command
 */
public enum CommandId {
    ANGLE("A", RA, PA, YA, RS, PS, YS, TIMEOUT),
    INC("I", RA, PA, YA, RS, PS, YS, TIMEOUT),
    SPEED("S", RS, PS, YS),
    RESET("R"), // has no params
    TRIGGER("T", NUMERIC, TIMEOUT),
    DELAY("D", TIMEOUT),
    WAIT("W", RA, PA, YA, RS, PS, YS, TIMEOUT),
    /**
     * From CONFIG on, the short name is null, so fromString matches these commands only by their
     * full enum name.
     */
    CONFIG(null, ACC_LIMIT_R, ACC_LIMIT_P, ACC_LIMIT_Y,
                    SPEED_R, SPEED_P, SPEED_Y, INIT_SYSTEM_ON_FINISH, 
                    JERK_SLOPE_R, JERK_SLOPE_P, JERK_SLOPE_Y),
    SERVO(null, NUMERIC, TIMEOUT, TIME),
    MENU_CMD(null, TIMEOUT, CMD_ID),
    SET_ADJ_VAR(null, NAME, VALUE, OPERATOR), 
    PLAY_SOUND(null, CMD_ID, TIMEOUT),
    IF(null, NAME, VALUE, COND, GOTO),
    ;

    private final List<ParamId> params;
    private final String shortName;

    CommandId(String shortName, ParamId... params) {
        this.params = Arrays.asList(params);
        this.shortName = shortName;
    }

    /**
     * Matches the full enum name or the short name, ignoring case, so "a", "A" and "angle" all
     * give ANGLE; it returns null when nothing matches.
     */
    public static CommandId fromString(String name) {
        for (CommandId id : CommandId.values()) {
            if (id.name().equalsIgnoreCase(name) ||
                (id.shortName != null && name.equalsIgnoreCase(id.shortName))) {
                return id;
            }
        }
        return null;
    }

    /**
     * The code is one-based: 1 gives ANGLE and 13 gives IF. A value of 0 or above 13 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static CommandId fromId(int id) {
        return values()[id - 1];
    }

    public List<ParamId> getParams() {
        return params;
    }
}
