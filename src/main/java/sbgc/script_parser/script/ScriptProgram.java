package sbgc.script_parser.script;

import java.io.IOException;
import java.util.TreeMap;

import sbgc.service.DataOutputStreamLE;

/**
 * A parsed script: its commands in order. Binary form: [number of commands u16][commands].
 * GOTO parameters hold the 1-based number of the target command; toScriptString names each
 * target with an automatic label.
 */
public class ScriptProgram {
    private final int numCommands;
    private final ScriptCmd[] commands;
    private final TreeMap<Integer, String> autoLabels = new TreeMap<Integer, String>();

    public ScriptProgram(int numCommands, ScriptCmd[] commands) {
        this.numCommands = numCommands;
        this.commands = commands;
    }

    public int getNumCommands() {
        return numCommands;
    }

    public ScriptCmd[] getCommands() {
        return commands;
    }

    /**
     * Source line (1-based) of the command with the given 0-based index, or 0 if there is none.
     */
    public int cmdIdxToLineNumber(int cmdIdx) {
        if (cmdIdx >= 0 && cmdIdx < numCommands) {
            return commands[cmdIdx].getLineNum();
        }
        return 0;
    }

    /**
     * Returns the label for the 1-based command number targetLine, registering it for
     * toScriptString, or null if no such command exists.
     */
    public String addAutoLabel(Integer targetLine) {
        if (targetLine == null || targetLine < 1 || targetLine > numCommands) {
            return null;
        }
        String label = "label_" + targetLine;
        autoLabels.put(targetLine, label);
        return label;
    }

    public void verify() throws BadProgramException {
        for (int i = 0; i < numCommands; i++) {
            commands[i].verify();
        }
    }

    public void write(DataOutputStreamLE out) throws IOException {
        out.writeShort(numCommands);
        for (int i = 0; i < numCommands; i++) {
            commands[i].write(out);
        }
    }

    /**
     * The program as script text, one command a line, GOTO targets prefixed with their label.
     */
    public String toScriptString() {
        autoLabels.clear();
        String[] lines = new String[numCommands];
        for (int i = 0; i < numCommands; i++) {
            lines[i] = commands[i].toScriptString(this);
        }
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < numCommands; i++) {
            String label = autoLabels.get(i + 1);
            if (label != null) {
                res.append(label).append(": ");
            }
            res.append(lines[i]).append("\n");
        }
        return res.toString();
    }
}
