/*
 * Rebuilds a script program from bytes. It reads a u16 command count, then each command through
 * ScriptCmd.read, numbering them 1, 2, 3 and so on as source lines, and finally runs verify on the
 * whole program.
 */
package sbgc.script_parser.manager;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import sbgc.script_parser.script.BadProgramException;
import sbgc.script_parser.script.ScriptCmd;
import sbgc.script_parser.script.ScriptProgram;
import sbgc.service.DataInputStreamLE;

/**
 * Turns the binary form written by ScriptProgram.write back into a program.
 */
public class BinaryReader {

	public static ScriptProgram readScriptProgram(byte[] data) throws IOException, BinaryReadException, BadProgramException {
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStreamLE in = new DataInputStreamLE(bis);
		int numCommands = in.readShortUnsigned();
		ScriptCmd[] commands = new ScriptCmd[numCommands];
		for (int i = 0; i < numCommands; i++) {
			commands[i] = ScriptCmd.read(in);
			commands[i].setLineNum(i + 1); // toScriptString writes one command a line
		}
		// Bytes left after the declared count mean the data and the count disagree, so the input
		// is rejected rather than partly loaded.
		if (bis.available() > 0) {
			throw new BinaryReadException(bis.available() + " bytes left after " + numCommands + " commands");
		}
		ScriptProgram program = new ScriptProgram(numCommands, commands);
		program.verify();
		return program;
	}
}
