/*
 * Checks the script language round trip: text is parsed into a ScriptProgram, written as
 * little-endian binary through DataOutputStreamLE, read back by BinaryReader and printed as script
 * text again. The same text must parse once more to an identical program, and command indexes must
 * map back to editor lines. Other tests cover a parse error that reports its line, saving and
 * loading a script file through FileHelper, and BinaryReader refusing a binary whose command or
 * parameter id was overwritten.
 */
package sbgc.script_parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sbgc.script_parser.manager.BinaryReadException;
import sbgc.script_parser.manager.BinaryReader;
import sbgc.script_parser.manager.ParserException;
import sbgc.script_parser.manager.ScriptParser;
import sbgc.script_parser.script.ScriptProgram;
import sbgc.script_parser.utils.FileHelper;
import sbgc.service.DataOutputStreamLE;

public class ScriptParserTest {
	/**
	 * Shared with ScriptSlotTest. Of its nine lines, seven are commands, because the comment line
	 * and the blank line get no command index; the backward GOTO to "start" exercises label
	 * resolution.
	 */
	static final String SCRIPT =
			"# pan and wait\n"
			+ "start: ANGLE PA(30) YA(-15.5) TIMEOUT(2000)\n"
			+ "WAIT PA(RC_ROLL_PWM[-30,30])\n"
			+ "SET_ADJ_VAR NAME(TMP_VAR_1) VALUE(1) OPERATOR(+)\n"
			+ "\n"
			+ "IF NAME(TMP_VAR_1) VALUE(3) COND(<) GOTO(start)\n"
			+ "T 1(2)\n"
			+ "SERVO 2(1500) TIME(500)\n"
			+ "RESET\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Serializes the program in the same binary form that BinaryReader.readScriptProgram takes
	 * back.
	 */
	static byte[] toBytes(ScriptProgram program) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		program.write(new DataOutputStreamLE(bos));
		return bos.toByteArray();
	}

	@Test
	public void compiledScriptReadsBackAsSameCommands() throws Exception {
		ScriptProgram parsed = new ScriptParser().parseScriptFromString(SCRIPT);
		ScriptProgram read = BinaryReader.readScriptProgram(toBytes(parsed));

		String text = read.toScriptString();
		assertEquals(parsed.toScriptString(), text);
		// The read-back text prints numbers with a decimal part (30 becomes 30.0) and names its
		// labels itself, so "start" comes back as label_1.
		assertTrue(text, text.startsWith("label_1: ANGLE PA(30.0) YA(-15.5) TIMEOUT(2000.0)\n"));
		assertTrue(text, text.contains("GOTO(label_1)"));
		// the text read from the board parses again to the same program
		assertEquals(text, new ScriptParser().parseScriptFromString(text).toScriptString());
		// board progress reports (command index) map to editor lines, skipping comments and blank lines
		assertEquals(2, parsed.cmdIdxToLineNumber(0));
		assertEquals(6, parsed.cmdIdxToLineNumber(3));
	}

	@Test
	public void unknownCommandIsRefusedWithItsLine() {
		try {
			new ScriptParser().parseScriptFromString("ANGLE PA(10)\n# next\nJUMP PA(1)\nDELAY TIMEOUT(5)");
			fail("parsed");
		} catch (ParserException e) {
			assertEquals(1, e.getErrors().size());
			assertEquals(3, e.getErrors().get(0).getLineNum());
			assertTrue(e.getErrors().get(0).toString().contains("JUMP"));
		}
	}

	@Test
	public void savedScriptFileLoadsAndParses() throws Exception {
		String path = new File(tmp.getRoot(), "script.txt").getPath();
		new FileHelper().writeString(path, SCRIPT);
		assertEquals(SCRIPT, new FileHelper().readFile(path));
		// 7 commands: the nine lines of SCRIPT minus the comment line and the blank line.
		assertEquals(7, new ScriptParser().parseScriptFromFile(path).getNumCommands());
		try {
			new FileHelper().readFile(new File(tmp.getRoot(), "missing.txt").getPath());
			fail("read");
		} catch (IOException e) {
			assertTrue(e.getCause().getMessage() != null); // the tab logs the cause's message
		}
	}

	@Test(expected = BinaryReadException.class)
	public void unknownCommandInBinaryIsRefused() throws Exception {
		byte[] data = toBytes(new ScriptParser().parseScriptFromString("DELAY TIMEOUT(5)"));
		// The program holds a single DELAY command, so the patched byte belongs to it, and an id
		// the reader does not know must raise BinaryReadException instead of yielding a command.
		data[2] = 99; // command id
		BinaryReader.readScriptProgram(data);
	}

	@Test(expected = BinaryReadException.class)
	public void unknownParameterInBinaryIsRefused() throws Exception {
		byte[] data = toBytes(new ScriptParser().parseScriptFromString("DELAY TIMEOUT(5)"));
		data[4] = 0x7F; // named parameter id
		BinaryReader.readScriptProgram(data);
	}
}
