/*
 * Holds one script command and its parameters, and moves it to and from binary with write and
 * read. read checks the id and the parameter count before it decodes any parameter; write emits
 * the same fields in the same order. Both pass the command id to every parameter, so a parameter's
 * encoding may depend on its command. lineNum stays 0 until a caller sets it.
 */
package sbgc.script_parser.script;

import java.io.IOException;

import sbgc.script_parser.manager.BinaryReadException;
import sbgc.service.DataInputStreamLE;
import sbgc.service.DataOutputStreamLE;

/**
 * One script command: its id (CommandId.ordinal()+1), its parameters and its source line.
 * Binary form: [command id u8][number of parameters u8][parameters].
 */
public class ScriptCmd {
    public static final int MAX_PARAMS = 10;

    private final int commandId;
    private final int numParams;
    private final ScriptCmdParam[] params;
    private int lineNum = 0;

    public ScriptCmd(int commandId, int numParams, ScriptCmdParam[] params) {
        this.commandId = commandId;
        this.numParams = numParams;
        this.params = params;
    }

    public CommandId getCmdId() {
        return CommandId.fromId(commandId);
    }

    public int getNumParams() {
        return numParams;
    }

    public ScriptCmdParam[] getParams() {
        return params;
    }

    public int getLineNum() {
        return lineNum;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public void write(DataOutputStreamLE out) throws IOException {
        out.writeByte(commandId);
        out.writeByte(numParams);
        for (int i = 0; i < numParams; i++) {
            params[i].write(out, getCmdId());
        }
    }

    public static ScriptCmd read(DataInputStreamLE in) throws IOException, BinaryReadException {
        int commandId = in.readByte();
        // Ids are ordinal+1, so valid ones run from 1 to the number of CommandId values, and 0 is
        // rejected.
        if (commandId < 1 || commandId > CommandId.values().length) {
            throw new BinaryReadException("Unknown command ID=" + commandId);
        }
        int numParams = in.readByte();
        if (numParams > MAX_PARAMS) {
            throw new BinaryReadException("Command ID=" + CommandId.fromId(commandId) + " has too many parameters: " + numParams);
        }
        // The array is always MAX_PARAMS long. Slots past numParams stay null, and every loop in
        // this class stops at numParams.
        ScriptCmdParam[] params = new ScriptCmdParam[MAX_PARAMS];
        for (int i = 0; i < numParams; i++) {
            params[i] = ScriptCmdParam.read(in, CommandId.fromId(commandId));
        }
        return new ScriptCmd(commandId, numParams, params);
    }

    public void verify() throws BadProgramException {
        for (int i = 0; i < numParams; i++) {
            params[i].verify();
        }
    }

    /**
     * Command as a script line: the command name, then the parameters separated by spaces.
     */
    public String toScriptString(ScriptProgram scriptProgram) {
        // The line begins with the CommandId constant name. scriptProgram is passed on so that
        // parameters can use it, for example addAutoLabel for GOTO targets.
        StringBuilder res = new StringBuilder(getCmdId().name());
        for (int i = 0; i < numParams; i++) {
            res.append(" ").append(params[i].toScriptString(scriptProgram));
        }
        return res.toString();
    }
}
