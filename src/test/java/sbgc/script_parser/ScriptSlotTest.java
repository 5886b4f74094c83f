/*
 * Writes the shared test script to script slot 2 of the board stub over the opened port, then
 * checks that the bytes the stub stored under that slot's file id equal the bytes the program
 * sent. It reads the slot back with FileHelper.readBoard and compares the decoded text with the
 * original. Writing an empty program must return null and remove the slot's file. Protocol V2 is
 * selected before any transfer.
 */
package sbgc.script_parser;

import static callalin.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import board.BoardStub;
import sbgc.script_parser.manager.BinaryReader;
import sbgc.script_parser.manager.ScriptParser;
import sbgc.script_parser.script.ScriptProgram;
import sbgc.script_parser.utils.FileHelper;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.SerialCommandProcessor.ProtocolVersion;

/**
 * Script slots on the board stand-in (TCP on 127.0.0.1), as the Scripting tab writes and reads them.
 */
public class ScriptSlotTest {
	@Rule
	public TemporaryFolder workDir = new TemporaryFolder();

	/**
	 * Started inside the test and stopped in tearDown, so a failed assertion still stops it.
	 */
	BoardStub board;

	@After
	public void tearDown() throws Exception {
		stopBoard(board);
	}

	@Test
	public void scriptIsWrittenToSlotReadBackAndErased() throws Exception {
		board = startBoard(workDir.getRoot());
		openPort();
		SerialCommandProcessor.setProtocolVer(ProtocolVersion.V2);

		ScriptProgram program = new ScriptParser().parseScriptFromString(ScriptParserTest.SCRIPT);
		byte[] written = FileHelper.writeBoard(program, 2, null);
		// writeBoard returns the exact bytes it sent, so they must match what the stub keeps under
		// getScriptFileId(2).
		assertArrayEquals(written, board.state.files.get(FileHelper.getScriptFileId(2)));

		byte[] read = FileHelper.readBoard(2, null);
		assertEquals(program.toScriptString(), BinaryReader.readScriptProgram(read).toScriptString());

		// an empty script erases the slot
		assertNull(FileHelper.writeBoard(new ScriptParser().parseScriptFromString(""), 2, null));
		assertFalse(board.state.files.containsKey(FileHelper.getScriptFileId(2)));
	}
}
