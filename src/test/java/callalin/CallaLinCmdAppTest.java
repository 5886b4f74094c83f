package callalin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.file.Files;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import board.BoardStub;
import board.Frames;
import sbgc.object.BoardParams;
import sbgc.object.BoardParamsSavedData;
import sbgc.service.SerialPortService;
import sbgc.utils.FileUtil;
import sbgc.utils.Settings;
import sbgc.utils.xml.XmlUtils;

/**
 * The command-line program as a user starts it (CallaLinCmdApp.main): its usage, and its actions reaching the
 * board stand-in over a socat serial bridge through gnu.io (those tests are skipped when socat is missing).
 */
public class CallaLinCmdAppTest {
	/**
	 * One folder for the whole class, so the settings file, the pty links and raw.out are shared
	 * across tests.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static BoardStub stub;
	/**
	 * socat processes that stay alive for the class and are destroyed in tearDown.
	 */
	static Process boardBridge, rawBridge;
	static String boardTty, rawTty;
	static File rawOut;

	@BeforeClass
	public static void setUp() {
		// Set before any test runs, so the program reads and writes its settings inside the
		// temporary folder.
		System.setProperty(Settings.WORKDIR_PROPERTY, tmp.getRoot().getAbsolutePath());
	}

	@AfterClass
	public static void tearDown() {
		// Null checks are needed because the bridges exist only if some test called startBridges
		// and socat was present.
		if (boardBridge != null) boardBridge.destroy();
		if (rawBridge != null) rawBridge.destroy();
		if (stub != null) stub.stop();
	}

	/** A pty bridged to the board stand-in and one whose output goes to a file; gnu.io learns both names. */
	static synchronized void startBridges() throws Exception {
		// Together with synchronized, this makes the bridges start at most once per class run.
		if (stub != null) return;
		try {
			// Probes for socat. If the executable cannot be started, the IOException becomes a
			// failed assumption, so the test is skipped rather than failed.
			new ProcessBuilder("socat", "-V").start().waitFor();
		} catch (IOException e) {
			Assume.assumeTrue("socat is not installed", false);
		}
		stub = new BoardStub();
		int port = stub.start(0);
		// gnu.io locks a port by its (short) base name: make it this run's own
		String id = Integer.toString(tmp.getRoot().getName().hashCode() & 0xFFFF, 36);
		boardTty = tmp.getRoot() + "/ttyB" + id;
		rawTty = tmp.getRoot() + "/ttyR" + id;
		rawOut = new File(tmp.getRoot(), "raw.out");
		boardBridge = new ProcessBuilder("socat", "pty,link=" + boardTty + ",raw,echo=0", "tcp:127.0.0.1:" + port).start();
		// Uses -u for one direction only: whatever is written to the pty goes into raw.out, which
		// creat makes if it is missing.
		rawBridge = new ProcessBuilder("socat", "-u", "pty,link=" + rawTty + ",raw,echo=0", "open:" + rawOut + ",creat").start();
		// Waits up to 50 × 100 ms = 5 s for both pty links to appear.
		for (int i = 0; i < 50 && !(new File(boardTty).exists() && new File(rawTty).exists()); i++) Thread.sleep(100);
		// Lists both ptys, separated by the path separator, so that gnu.io offers them as serial
		// ports.
		System.setProperty("gnu.io.rxtx.SerialPorts", boardTty + File.pathSeparator + rawTty);
	}

	/**
	 * Swaps System.out for a buffer and restores it in finally, even if main throws, then returns
	 * everything main printed.
	 */
	static String run(String... args) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			CallaLinCmdApp.main(args);
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}

	@Test
	public void printsUsageWithoutActionAndOnWrongArguments() {
		String out = run();
		// Usage must name each of the three actions.
		assertTrue(out, out.contains("sbgc_cmd <parameters> <action> <args>") && out.contains("\twrite_profile: ")
				&& out.contains("\tsend_cmd: ") && out.contains("\tsend_str: "));
		out = run("bogus");
		assertTrue(out, out.contains("Unknown action 'bogus'.") && out.contains("sbgc_cmd <parameters> <action> <args>"));
		out = run("write_profile", "my.profile");
		assertTrue(out, out.contains("write_profile: Invalid number of arguments.")
				&& out.contains(">sbgc_cmd -port <port_name> -baud <baud> -api <1|2> write_profile <path-to-profile>"));
		out = run("send_cmd", "89");
		assertTrue(out, out.contains("send_cmd: Invalid number of arguments.") && out.contains("send_cmd <cmd_id> <payload>"));
		out = run("send_str");
		assertTrue(out, out.contains("send_str <string> [<string> ..]"));
	}

	/** A profile file saved the way CallaLinView._saveProfile does (profileId -1: all profiles). */
	static File saveProfile(BoardParams params, int profileId) throws Exception {
		// Works on a clone so that onBeforeSaveFile leaves the caller's params untouched.
		BoardParams copy = params.clone();
		copy.onBeforeSaveFile();
		File f = tmp.newFile();
		// Writes the XStream XML of the params, wrapped with the profile id.
		FileUtil.save(f.getAbsolutePath(), XmlUtils.configureXStream(null).toXML(new BoardParamsSavedData(copy, profileId, null)));
		return f;
	}

	/** The -api and -baud given hold for the run, whatever the settings file says, and the file is left alone */
	@Test
	public void writeProfileWritesTheFileToTheBoardSlot() throws Exception {
		startBridges();
		BoardParams params = new BoardParams();
		params.profiles[2].P_f[1] = 44;
		File settings = new File(tmp.getRoot(), Settings.SETTINGS_FILE_NAME);
		// The file asks for protocol 2 and baud 0, while the command line gives -api 1 and -baud
		// 57600. The asserts show that the command line wins and the file's bytes are unchanged.
		String saved = "serial.protocol_ver=2\nlatest.serial.baud=0\n";
		Files.write(settings.toPath(), saved.getBytes("US-ASCII"));
		run("-port", boardTty, "-api", "1", "-baud", "57600", "write_profile", saveProfile(params, 2).getAbsolutePath(), "2");
		assertEquals(44, stub.state.params[2][6]); // P of the pitch axis in slot 2
		assertEquals(25, stub.state.params[1][6]); // other slots are left alone
		// The last command 22 arrived in a V1 frame, proving -api 1 was used.
		assertEquals(Frames.V1, stub.state.lastReceived(22).ver);
		assertEquals(57600, SerialPortService.getBaudRate());
		assertEquals(saved, new String(Files.readAllBytes(settings.toPath()), "US-ASCII"));
	}

	@Test
	public void writeProfileSlotMinusOneWritesEveryProfileOfTheFile() throws Exception {
		startBridges();
		BoardParams params = new BoardParams();
		params.profiles[0].P_f[1] = 30;
		params.profiles[4].P_f[1] = 34;
		// Profile id -1 in the file and slot -1 on the command line write each profile; slots 0
		// and 4 are checked.
		run("-port", boardTty, "write_profile", saveProfile(params, -1).getAbsolutePath(), "-1");
		assertEquals(30, stub.state.params[0][6]);
		assertEquals(34, stub.state.params[4][6]);
	}

	@Test
	public void sendCmdSendsOneFramedCommand() throws Exception {
		startBridges();
		// The payload bytes are given in hex, in either letter case.
		run("-port", boardTty, "-api", "2", "send_cmd", "1", "0A", "0b");
		Frames.Frame f = null;
		// Polls for up to 30 × 100 ms until command 1 arrives carrying two data bytes.
		for (int i = 0; i < 30; i++, Thread.sleep(100)) {
			f = stub.state.lastReceived(1);
			if (f != null && f.data.length == 2) break;
		}
		assertArrayEquals(new byte[] {0x0A, 0x0B}, f.data);
		assertEquals(Frames.V2, f.ver);
	}

	@Test
	public void namesTheSerialPortThatDoesNotExist() {
		// The log4j appender captures root logger output and is removed in finally so that it
		// cannot leak into other tests.
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		Logger.getRootLogger().addAppender(appender);
		try {
			// This port name does not exist, so the test needs no socat bridge.
			run("-port", tmp.getRoot() + "/ttyNone", "send_cmd", "1", "00");
		} finally {
			Logger.getRootLogger().removeAppender(appender);
		}
		assertTrue(log.toString(), log.toString().contains("Error: Serial port " + tmp.getRoot() + "/ttyNone not found"));
	}

	@Test
	public void sendStrSendsTheStringsWithCrLf() throws Exception {
		startBridges();
		run("-port", rawTty, "send_str", "AT", "hello world");
		String expected = "AT\r\nhello world\r\n", got = "";
		// Polls raw.out for up to 3 s until it is at least as long as the expected text.
		for (int i = 0; i < 30 && got.length() < expected.length(); i++, Thread.sleep(100))
			got = new String(Files.readAllBytes(rawOut.toPath()), "US-ASCII");
		assertEquals(expected, got);
	}
}
