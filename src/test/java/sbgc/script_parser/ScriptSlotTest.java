package sbgc.script_parser;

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
import sbgc.service.SerialCommandDispatcher;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.SerialCommandProcessor.ProtocolVersion;
import sbgc.service.SerialPortService;
import sbgc.utils.Settings;

/**
 * Script slots on the board stand-in (TCP on 127.0.0.1), as the Scripting tab writes and reads them.
 */
public class ScriptSlotTest {
	@Rule
	public TemporaryFolder workDir = new TemporaryFolder();

	BoardStub board = new BoardStub();

	@After
	public void tearDown() throws Exception {
		SerialPortService.disconnect();
		SerialCommandProcessor.setCommandListener(null);
		board.stop();
	}

	@Test
	public void scriptIsWrittenToSlotReadBackAndErased() throws Exception {
		System.setProperty(Settings.WORKDIR_PROPERTY, workDir.getRoot().getPath());
		Settings.set("tcp.remote_host", "127.0.0.1");
		Settings.set("tcp.remote_port", Integer.toString(board.start(0)));
		SerialPortService.connect(SerialPortService.PORT_NAME_TCP, false, 0);
		SerialCommandProcessor.setProtocolVer(ProtocolVersion.V2);
		SerialCommandProcessor.setCommandListener(SerialCommandDispatcher.getInstance());

		ScriptProgram program = new ScriptParser().parseScriptFromString(ScriptParserTest.SCRIPT);
		byte[] written = FileHelper.writeBoard(program, 2, null);
		assertArrayEquals(written, board.state.files.get(FileHelper.getScriptFileId(2)));

		byte[] read = FileHelper.readBoard(2, null);
		assertEquals(program.toScriptString(), BinaryReader.readScriptProgram(read).toScriptString());

		// an empty script erases the slot
		assertNull(FileHelper.writeBoard(new ScriptParser().parseScriptFromString(""), 2, null));
		assertFalse(board.state.files.containsKey(FileHelper.getScriptFileId(2)));
	}
}
