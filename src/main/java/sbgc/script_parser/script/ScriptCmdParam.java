/*
 * Holds one command parameter: its binary id, the command it belongs to, and either a constant
 * value or a source (type, id, min, max) that supplies the value. read and write move it to and
 * from the binary script, where bit 0x80 of the id byte marks a source. The width of a value comes
 * from ParamId.getStorageType, or from the command for numeric ids. toScriptString and the two
 * string setters move it to and from script text such as NAME(TMP_VAR_2) or
 * RA(RC_PITCH_PWM[-1.0,1.0]). Text names are resolved through RC_SRC_NAMES, fixed index bases for
 * temporary variables and API channels, and the adjustable-variable list from ParamsUIFactory.
 */
package sbgc.script_parser.script;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sbgc.object.BoardParams;
import sbgc.object.Sprav;
import sbgc.script_parser.manager.BinaryReadException;
import sbgc.script_parser.manager.ScriptParser;
import sbgc.script_parser.utils.Utils;
import sbgc.service.DataInputStreamLE;
import sbgc.service.DataOutputStreamLE;
import sbgc.ui.ParamsUIFactory;

import callalin.CallaLinApp;

/**
 * Параметр ScriptManager Command
 */
public class ScriptCmdParam implements Serializable {
    public static final float ANGLE_SCALE = 45.511112f;

    /**
     * Maps RC source names to source ids. A LinkedHashMap keeps insertion order, so if two names
     * share an id, rcSrcIntegerToName returns the one inserted first.
     */
    public static final Map<String, Integer> RC_SRC_NAMES = new LinkedHashMap<>();
    public static final int SRC_TYPE_RC = 1;
    public static final int SRC_TYPE_VAR = 2;          //TMP_VAR_<N>
    public static final int SRC_TYPE_ADJ_VAR = 3;      //adjustable vars
    public static final int TMP_VARS_MAX_NUM = 10;     //maximum possible number of temporary script variables
    public static final int API_VIRT_NUM_CHANNELS = 32; //number of staticly allocated API_VIRT_CH
    /**
     * NAME values from 246 up are TMP_VAR_1 onward (TMP_VAR_3 is 248, TMP_VAR_10 is 255). Values
     * from 214 up are API_VIRT_CH_1 onward (API_VIRT_CH_32 is 245), so the two ranges meet without
     * overlapping.
     */
    public static final int VAR_IDX_TMP_VAR = 0xF6;          //var idx numbers for special vars
    public static final int VAR_IDX_RC_API_VIRT_CH = 0xD6;          //var idx numbers for special vars

    static {
        RC_SRC_NAMES.put("RC_ROLL_PWM", 0x01);
        RC_SRC_NAMES.put("RC_PITCH_PWM", 0x02);
        RC_SRC_NAMES.put("RC_YAW_PWM", 0x05);
        RC_SRC_NAMES.put("FC_ROLL_PWM", 0x03);
        RC_SRC_NAMES.put("FC_PITCH_PWM", 0x04);
        RC_SRC_NAMES.put("ADC1", 0x21);
        RC_SRC_NAMES.put("ADC2", 0x22);
        RC_SRC_NAMES.put("ADC3", 0x23);

        // The loop stops below 20, so RC_VIRT_CH_1 to RC_VIRT_CH_19 get ids 65 to 83.
        for (int i = 1; i < 20; i++) {
            RC_SRC_NAMES.put("RC_VIRT_CH_" + i, 64 + i); // RC_VIRT_CH 1-19
        }
        // API_VIRT_CH_1 to API_VIRT_CH_31 get ids 129 to 159.
        for (int i = 1; i <= 31; i++) {
            RC_SRC_NAMES.put("API_VIRT_CH_" + i, 128 + i); // API_VIRT_CH 1-31
        }

        // Support old variables names (backward compatibility)
        for (int i = 20; i <= 31; i++) {
            // Entries 0 to 11 of the motor-angle name array get ids 84 to 95, which continues the
            // RC_VIRT_CH block after 83. The array needs at least 12 entries.
            RC_SRC_NAMES.put(BoardParams.RC_VIRT_CH_MOTOR_ANGLE_NAMES[i-20], 64 + i); // RC_VIRT_CH M1_ANGLE(RC_VIRT_CH_ANGLE_1) 20-31
        }
    }

    /**
     * The raw id byte: below 0x42 it is a numeric parameter, and from 0x42 on it is a ParamId
     * code.
     */
    private int id;                         // ID command from ParamId
    private CommandId cmdId;
    private float value;

    private int srcId = 0;
    /**
     * A value of 0 means the parameter holds a constant value. Any positive value makes write,
     * read and toScriptString use the source fields instead of value.
     */
    private int srcType = 0;
    private float srcMin = 0.0f;
    private float srcMax = 0.0f;

    /**
     * Only setValue(String) uses this; it throws IllegalStateException if the field is still null.
     */
    ScriptParser scriptParser = null;

    public ScriptCmdParam(CommandId cmdId) {
        // Used by read; id stays 0 until setId is called.
        this.cmdId = cmdId;
    }

    public ScriptCmdParam(int id, float value) {
        // cmdId stays null here, so toScriptString prints a NAME value as UNKNOWN_ID_<n> and never
        // takes the TRIGGER integer branch.
        this.id = id;
        this.value = value;
    }

    /**
     * Нужен для проверки номеров строк и меток при разборе GOTO.
     * @param scriptParser 
     */
    public void setScriptParser(ScriptParser scriptParser) {
        this.scriptParser = scriptParser;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setSrc(int srcType, int srcId) {
        this.srcId = srcId;
        this.srcType = srcType;
    }

    public void setSrcMin(float rcMin) {
        this.srcMin = rcMin;
    }

    public void setSrcMax(float rcMax) {
        this.srcMax = rcMax;
    }

    public boolean equals(ScriptCmdParam scriptCmdParam){
        // Compares only id and value; the source fields and the command are ignored. Because it
        // takes a ScriptCmdParam, it overloads rather than overrides Object.equals.
        if (scriptCmdParam.getId() == this.id && scriptCmdParam.getValue() == this.value){
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Проверяет, является ли Param ID именованным (id >= 0x42), а не числовым.
     */
    public boolean isNamed() {
        // 0x42 is RA's code, so NUMERIC (0x41) and every lower id count as numeric.
        return (id >= 0x42);
    }

    public ParamId getNamedId() {
        assert isNamed();
        // Returns null for codes above 90.
        return ParamId.fromId(id);
    }

    public boolean isNumeric() {
        return !isNamed();
    }

    /**
     * Является ли параметр угловым параметром (т.е. требует преобразования при вводе / выводе script).
     */
    public boolean isAngleParam() {
        ParamId p = ParamId.fromId(id);
        return (p != null) && (p == ParamId.PA || p == ParamId.RA || p == ParamId.YA);
    }

    public boolean isNoValueParam() {
        ParamId p = ParamId.fromId(id);
        // As written this always returns false, so read and write always go through the
        // storage-type branch for named parameters.
        return false;
    }

    public static String getArrayParamName(int valueInt, String[] arr){
        // A valid index gives the symbol, e.g. 5 with OPERATOR_VALUES gives "%". Any other index
        // gives UNKNOWN_ID_<n>, which setValue(String) parses back to the same number.
        if (valueInt>=0 && valueInt < arr.length){
            return arr[valueInt];
        }
        else {
            return "UNKNOWN_ID_" + valueInt;
        }
    }

    /**
     * Converts the parameter to its text script representation.
     * @param scriptProgram program used to resolve GOTO labels, may be null
     * @return parameter as script text
     */
    public String toScriptString(ScriptProgram scriptProgram) {
        StringBuilder res = new StringBuilder();
        // Named ids print their enum name, and numeric ids print the plain decimal id before the
        // parenthesis.
        if (isNamed()) {
            // Named
            ParamId p = getNamedId();
            res.append((p != null) ? p.toString() : "<unknown param>");
        } else {
            res.append(Integer.toString(id));
        }

        res.append("(");
            // Rounded once for all integer-valued forms below, e.g. 2.6 becomes 3.
            Integer valueInt = Math.round(value);
        if (srcType > 0) {
            String srcName = null;
            switch (srcType) {
                case SRC_TYPE_RC:
                    srcName = rcSrcIntegerToName(srcId);
                    break;
                case SRC_TYPE_VAR:
                    // srcId 0 prints as TMP_VAR_1, the inverse of the minus one in setSrc(String,
                    // String, String).
                    srcName = "TMP_VAR_" + (srcId + 1);
                    break;
                case SRC_TYPE_ADJ_VAR:
                    srcName = adjVarIntegerToName(srcId);
                    break;
            }
            // An unknown type, or an RC or adjustable id with no name, prints as
            // UNKNOWN_SRC_<type>_<id>. parseForUnknownSrc reads that back, so such sources survive
            // a round trip through text.
            if (srcName == null){
                // Для поддержки новых SRC type value (in old versions of GUI)
                srcName = "UNKNOWN_SRC_" + srcType + "_" + srcId;
            }
            res.append(srcName);
            res.append("["+Float.toString(srcMin)+","+Float.toString(srcMax)+"]");
        } else {
            // For example, 248 prints TMP_VAR_3 and 214 prints API_VIRT_CH_1; anything lower goes
            // to the adjustable-variable list. TMP_VAR is tested first because its range lies
            // above the API channels.
            if ((id == ParamId.NAME.toInteger())) {
                //Отображаем имя вместо значения
                String name = null;
                // Only SET_ADJ_VAR and IF resolve names; a NAME under any other command prints as
                // UNKNOWN_ID_<n>.
                if ((this.cmdId == CommandId.SET_ADJ_VAR) ||
                    (this.cmdId == CommandId.IF)) {
                    if (valueInt >= VAR_IDX_TMP_VAR) {
                       name = "TMP_VAR_" + (valueInt -  VAR_IDX_TMP_VAR + 1);
                    } else if (valueInt >= VAR_IDX_RC_API_VIRT_CH) {
                       name = "API_VIRT_CH_" + (valueInt - VAR_IDX_RC_API_VIRT_CH + 1);
                    } else {
                       name = adjVarIntegerToName(valueInt);
                    }
                }
                if (name == null) {
                    name =  "UNKNOWN_ID_" + valueInt;
                }
                res.append(name);
            } else if (id == ParamId.OPERATOR.toInteger()) {
                res.append(getArrayParamName(valueInt, ParamId.OPERATOR_VALUES));
            } else if (id == ParamId.COND.toInteger()) {
                res.append(getArrayParamName(valueInt, ParamId.COND_VALUES));
            } else if (id == ParamId.GOTO.toInteger()) {
                String label = null;
                if (scriptProgram != null) {
                    // Asks the program for a label at the target line; with no program, or a null
                    // label, the raw line number is printed.
                    label = scriptProgram.addAutoLabel(valueInt);
                }
                if (label != null) {
                   res.append(label);
                } else {
                   res.append(valueInt);
                }
            } else if (((cmdId == CommandId.TRIGGER) && (id <= ParamId.NUMERIC.toInteger())) ||
                (id == ParamId.CMD_ID.toInteger()) ||
                (id == ParamId.INIT_SYSTEM_ON_FINISH.toInteger())) {
                res.append(Integer.toString(valueInt));
            } else {
                res.append(Float.toString(value));
            }
        }
        res.append(")");

        return res.toString();
    }

    public String toStringDump() {
        return toString();
    }

    public void verify() throws BadProgramException {
        // Numeric ids below 0x42 are accepted without checks.
        if (id < 0x42) {
            return; // Verify is not required for NUMERIC ScriptCmdParams
        }
        // Rejects named ids whose offset from 0x42 reaches the number of ParamId constants, that
        // is 92 and above.
        if ((id <= 0) ||
                ((id - 0x42) >= ParamId.values().length)) {
            throw new BadProgramException(CallaLinApp.getResourceMap().getString("error.ScriptParser.invalidParameterId"));  // NOI18N
        }
    }

    /**
     * Создает и читает параметр ScriptManager Command из входного потока.
     * @param in
     * @param commandId
     * @return
     * @throws java.io.IOException
     * @throws sbgc.script_parser.manager.BinaryReadException
     */
    public static ScriptCmdParam read(DataInputStreamLE in, CommandId commandId) throws IOException, BinaryReadException {
        ScriptCmdParam scriptCmdParam = new ScriptCmdParam(commandId);
        int id = in.readByte();

        // Bit 0x80 flags a source; the remaining bits are the id. A source is followed by a type
        // byte, an id byte and two floats (min, max), in the same order write emits them.
        if ((id & 0x80) > 0) { // Param source available
            id &= ~0x80;
            scriptCmdParam.setId(id);
            int srcType = in.readByte();
            int srcId = in.readByte();
            scriptCmdParam.setSrc(srcType, srcId);
            scriptCmdParam.setSrcMin(in.readFloat());
            scriptCmdParam.setSrcMax(in.readFloat());
        } else {
            scriptCmdParam.setId(id);
            float paramValue;
            // The width of a numeric value depends on the command: one byte for TRIGGER, a short
            // for SERVO. No other command is read with numeric parameters.
            if (scriptCmdParam.isNumeric()) {
                if (commandId == CommandId.TRIGGER) {
                    paramValue = in.readByte();
                } else if (commandId == CommandId.SERVO) {
                    paramValue = in.readShort();
                } else {
                    throw new BinaryReadException("Command ID=" + commandId + " has wrong parameter " + scriptCmdParam.toStringDump());
                }
            } else {

                if (scriptCmdParam.isNoValueParam()) {    //All named params with no values
                    paramValue = 0.0f;
                } else {
                    ParamId paramId = ParamId.fromId(id);
                    // An unknown code throws, because without a storage type the width of the
                    // value, and so the next stream position, is unknown.
                    if (paramId == null) {
                        throw new BinaryReadException("Command ID=" + commandId + " has unknown parameter " + scriptCmdParam.toStringDump());
                    }
                    // 1, 2 or 4 bytes, read as a signed byte, an unsigned short or a float.
                    int type = paramId.getStorageType();
                    if (type == ParamId.STORAGE_TYPE_BYTE) {
                        paramValue = in.readByte();
                    } else if (type == ParamId.STORAGE_TYPE_UNSIGNED_SHORT) {
                        paramValue = in.readShortUnsigned();
                    } else if (type == ParamId.STORAGE_TYPE_FLOAT) {
                        paramValue = in.readFloat();
                    } else {
                        throw new BinaryReadException("Command ID=" + commandId + " parameter '" + scriptCmdParam.toStringDump() + "' is unknow type " + type);
                    }
                }
            }
            scriptCmdParam.setValue(paramValue);
        }

        return scriptCmdParam;
    }

    /**
     * Записывает параметр ScriptManager Command to binary script.
     * @param out
     * @param commandId
     * @throws java.io.IOException
     */
    public void write(DataOutputStreamLE out, CommandId commandId) throws IOException {
        // Mirrors read. When a source is set, only the source fields are written, and value is
        // dropped.
        if (this.srcType > 0) {
            // Param source available
            out.writeByte(this.id | 0x80);
            out.writeByte(this.srcType);
            out.writeByte(this.srcId);
            out.writeFloat(this.srcMin);
            out.writeFloat(this.srcMax);
        } else {
            out.writeByte(this.id);

            if (isNumeric()) {
                if (commandId == CommandId.TRIGGER) {
                    // Numeric values are truncated by the cast, while named byte and short values
                    // below are rounded: 2.7 is written as 2 here but as 3 there.
                    out.writeByte((int) this.value);
                } else if (commandId == CommandId.SERVO) {
                    out.writeShort((int) this.value);
                } else {
                    throw new IOException("Command " + commandId + " has wrong parameter " + toStringDump());
                }
            } else {
                if (isNoValueParam()) {
                    // Нет данных
                } else {
                    int int_value = Math.round(value);
                    
                    // fromId returns null above code 90, so such an id fails here with a
                    // NullPointerException rather than the IOException below.
                    int type = ParamId.fromId(id).getStorageType();
                    if (type == ParamId.STORAGE_TYPE_BYTE) {
                        out.writeByte(int_value);
                    } else if (type == ParamId.STORAGE_TYPE_UNSIGNED_SHORT) {
                        out.writeShort(int_value);
                    } else if (type == ParamId.STORAGE_TYPE_FLOAT) {
                        out.writeFloat(this.value);
                    } else {
                        throw new IOException("Command ID=" + commandId + " parameter '" + toStringDump() + "' is unknow type " + type);
                    }
                }
            }
        }
    }

    public static Integer rcSrcNameToInteger(String name) {
        // Exact, case-sensitive lookup; returns null for unknown names.
        return RC_SRC_NAMES.get(name);
    }

    public static String rcSrcIntegerToName(Integer id) {
        // A linear scan over the map in insertion order; a null or unmatched id gives null.
        for (Map.Entry<String, Integer> entry : RC_SRC_NAMES.entrySet()) {
            if ((id != null) && (id.equals(entry.getValue()))) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static Integer adjVarNameToInteger(String name) {
        for (Sprav var : ParamsUIFactory.getAdjVarsList()) {
            // The name match ignores case; the first adjustable variable that matches wins.
            if (var.getName().equalsIgnoreCase(name)) {
                return var.getId();
            }
        }
        return null;
    }

    public static String adjVarIntegerToName(Integer id) {
        for (Sprav var : ParamsUIFactory.getAdjVarsList()) {
            if (var.getId().equals(id)) {
                return var.getName();
            }
        }
        return null;
    }

    public static int indexOfArray(String valStr, String[] arr) throws Exception {
        // The value is the array position, e.g. "<=" in COND_VALUES gives 6. When the text is
        // missing, the error message lists all the allowed symbols.
        int idx = Arrays.asList(arr).indexOf(valStr);
        if (idx >= 0) return idx;
        throw new Exception(CallaLinApp.getResourceMap().getString("error.ScriptParser.invalidSetValue", valStr, String.join(",", arr)));
    }

    /**
     * ScriptManager Command parameter PARSE-ing: Parse from ScriptParser script string.
     *
     * Значение разбирается в зависимости от ID параметра: имя переменной для NAME,
     * оператор для OPERATOR, условие для COND, номер строки или метка для GOTO,
     * иначе число с плавающей точкой.
     *
     * @param valueStr
     * @throws Exception
     */
    public void setValue(String valueStr) throws Exception {
        // setScriptParser must be called before this, because the GOTO branch checks line numbers
        // and labels against the parser.
        if (scriptParser == null) {
            throw new IllegalStateException("ScriptParser is not available, required.");
        }

        // Различные типы parameter values
        Exception invalidParamValException = new Exception(CallaLinApp.getResourceMap().getString("error.ScriptParser.invalidParameterValue") + " " + valueStr);

        // Checked before the id-specific branches, so any parameter accepts the UNKNOWN_ID_<n>
        // form that toScriptString emits. The 11 characters of the prefix are skipped, so
        // UNKNOWN_ID_300 gives 300.
        if (valueStr.startsWith("UNKNOWN_ID_")) {
            setValue(Integer.parseInt(valueStr.substring(11)));
        }
        else if (getId() == ParamId.NAME.toInteger()) {
            Integer name_id = null;
            if ((this.cmdId == CommandId.SET_ADJ_VAR) ||
                (this.cmdId == CommandId.IF)) {
                if (valueStr.startsWith("TMP_VAR_")) {
                    // The 8-character prefix is skipped, so TMP_VAR_3 gives 3 - 1 + 246 = 248.
                    int var_id = Integer.parseInt(valueStr.substring(8));
                    if (var_id < 1 || var_id > TMP_VARS_MAX_NUM) {
                        throw new Exception("In TMP_VAR_<N> N should be in range 1.."+TMP_VARS_MAX_NUM);
                    }
                    name_id = var_id - 1 + VAR_IDX_TMP_VAR;
                }
                else if (valueStr.startsWith("API_VIRT_CH_")) {
                    // The 12-character prefix is skipped, so API_VIRT_CH_1 gives 214 and
                    // API_VIRT_CH_32 gives 245.
                    int id = Integer.parseInt(valueStr.substring(12));
                    if (id < 1 || id > API_VIRT_NUM_CHANNELS) {
                        throw new Exception("In API_VIRT_CH_<N> N should be in range 1.."+API_VIRT_NUM_CHANNELS);
                    }
                    name_id = id - 1 + VAR_IDX_RC_API_VIRT_CH;
                }
                else {
                    name_id = adjVarNameToInteger(valueStr);
                }
            }
            // Also reached for every command other than SET_ADJ_VAR and IF, since name_id is never
            // set for them.
            if (name_id == null){
                throw new Exception(CallaLinApp.getResourceMap().getString("error.ScriptParser.invalidParameterValueForName") + " " + valueStr);
            }
            setValue(name_id);
        }
        else if (getId() == ParamId.OPERATOR.toInteger()) {
            // The symbol's index is stored as the value, e.g. "%" becomes 5.
            setValue(indexOfArray(valueStr, ParamId.OPERATOR_VALUES));
        }
        else if (getId() == ParamId.COND.toInteger()) {
            setValue(indexOfArray(valueStr, ParamId.COND_VALUES));
        }
        else if (getId() == ParamId.GOTO.toInteger()) {
            Integer lineNum = null;
            // Digits are taken as a line number that must exist in the parser; any other text is
            // looked up as a label and replaced by its line number.
            if (Utils.isInteger(valueStr)) {
                lineNum = Utils.toInteger(valueStr);
                if (!scriptParser.isLineNumValid(lineNum)) {
                    throw new Exception(CallaLinApp.getResourceMap().getString("error.ScriptParser.invalidLineNumber", lineNum));
                }
            }
            else {
                lineNum = scriptParser.getLineNumForLabel(valueStr);
                if (lineNum == null) {
                    throw new Exception(CallaLinApp.getResourceMap().getString("error.ScriptParser.invalidLabel", valueStr));
                }
            }
            setValue(lineNum.floatValue());
        } else {
            // All remaining parameters, angles included, take plain float text.
            if (!Utils.isFloat(valueStr)) {
                throw invalidParamValException;
            }
            setValue(Utils.toFloat(valueStr));
        }
    }

    /**
     * ScriptManager Command parameter PARSE-ing: Parse "SOURCE[MIN,MAX]" in script text
     *
     * @param srcName
     * @param rcMin
     * @param rcMax
     * @throws Exception
     */
    public void setSrc(String srcName, String rcMin, String rcMax) throws Exception {
        // Resolution order is UNKNOWN_SRC_<type>_<id>, then TMP_VAR_<N>, then RC_SRC_NAMES, then
        // adjustable variables; the first match wins. An adjustable variable named like an RC
        // source therefore resolves as RC.
        if (!parseForUnknownSrc(srcName)) { // Поддержка неизвестных источников (UNKNOWN_SRC_<type>_<id>)
            if (srcName.startsWith("TMP_VAR_")) {
                // TMP_VAR_1 gives index 0; N outside 1 to 10 throws.
                int idx = Integer.parseInt(srcName.substring(8)) - 1;
                if (idx < 0 || idx >= TMP_VARS_MAX_NUM) {
                    throw new Exception("In TMP_VAR_<N> N should be in range 1.."+TMP_VARS_MAX_NUM);
                }
                setSrc(SRC_TYPE_VAR, idx);
            }
            else {
                Integer srcId = rcSrcNameToInteger(srcName);
                if (srcId != null) {
                    setSrc(SRC_TYPE_RC, srcId);
                } else {
                    srcId = adjVarNameToInteger(srcName);
                    if (srcId != null) {
                        setSrc(SRC_TYPE_ADJ_VAR, srcId);
                    } else {
                        throw new Exception(CallaLinApp.getResourceMap().getString("error.ScriptParser.invalidSrc") + " " + srcName);
                    }
                }
            }
        }
        // The source has already been set when this check throws, so a bad bound leaves the source
        // in place with the old min and max.
        if (Utils.isFloat(rcMin) && Utils.isFloat(rcMax)) {
            setSrcMin(Utils.toFloat(rcMin));
            setSrcMax(Utils.toFloat(rcMax));
        } else {
            throw new Exception(CallaLinApp.getResourceMap().getString("error.ScriptParser.invalidParameterValue") + ": '" + rcMin + "," + rcMax + "'");
        }
    }

    // Для поддержки неизвестных источников (UNKNOWN_SRC_<type>_<id>)
    public boolean parseForUnknownSrc(String str) throws Exception {
        // Only digit groups match, e.g. UNKNOWN_SRC_7_12 sets type 7 and id 12. Any other text
        // returns false and sets nothing.
        Pattern p = Pattern.compile("^UNKNOWN_SRC_(\\d+)_(\\d+)$");
        Matcher m = p.matcher(str);
        if (m.matches()) {
            setSrc(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
            return true;
        }
        return false;
    }

}
