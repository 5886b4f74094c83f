package callalin;

import static callalin.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.jdesktop.application.Application;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import board.BoardState;
import board.BoardStub;
import sbgc.bode_plot.BodeResult;
import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.CustomTune;
import sbgc.object.IMUCalib;
import sbgc.object.SerialLinkCfg;
import sbgc.script_parser.utils.FileHelper;
import sbgc.service.ConnectThread;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.SerialPortService;
import sbgc.ui.BodePlotJPanel;
import sbgc.ui.ITabbedPanel;
import sbgc.utils.DataLogger;
import sbgc.utils.Settings;

/**
 * Jobs of the Board menu, the sensor calibration dialog and the Service, Encoders, MAVLink, Scripting,
 * Analyze and Debug tabs, run from their buttons in the program started as its main() does and connected
 * over "WiFi (TCP/IP)" to the board stand-in. Needs a display (Xvfb in CI).
 */
public class TabBBoardJobsTest {
	/**
	 * Its root is the program's working directory and holds the settings file, so files the
	 * program saves under a bare name, such as bode.csv and files/fileN, appear here.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Tests preset and read stub.state (files, EEPROM, counters, flags) to check what the program
	 * actually sent to the board.
	 */
	static BoardStub stub;
	/**
	 * The main view returned by launch, shared by all tests; inView and status look components up
	 * through its frame.
	 */
	static CallaLinView view;

	@BeforeClass
	public static void startProgram() throws Exception {
		// stub.start(0) returns the port it listens on, and that number becomes tcp.remote_port.
		// English texts are required because the waits compare exact status and dialog strings.
		stub = new BoardStub();
		writeSettings(tmp.getRoot(), "locale.language", "en", "view.level", "DEVELOPER", "tcp.remote_host", "127.0.0.1",
				"tcp.remote_port", Integer.toString(stub.start(0)));
		view = launch(tmp.getRoot());
		connect();
	}

	/**
	 * Both connection flags must be set before parameters are awaited. The status text is the only
	 * sign that the parameter read has finished. Each wait gets up to 10 s.
	 */
	static void connect() throws Exception {
		edt(() -> view.connect(SerialPortService.PORT_NAME_TCP, true));
		waitFor("connection", () -> ConnectThread.isConnected && view.isConnected(), 10000);
		waitFor("parameters", () -> "Parameters loaded from the board".equals(status()), 10000);
	}

	/**
	 * Clears the static board info, parameters, connection flag and protocol settings, so later
	 * test classes in the same JVM do not inherit this board's state.
	 */
	@AfterClass
	public static void stopProgram() throws Exception {
		close(view, stub);
		BoardInfo.setBoardInfo(null);
		BoardParams.setCurParams(new BoardParams());
		ConnectThread.isConnected = false;
		SerialCommandProcessor.applyProtocolVerSettings();
	}

	/** Closes what a failed test left open */
	@After
	public void closeDialogs() throws Exception {
		// answer scans every showing dialog, so a dialog left open by a failed test could
		// otherwise absorb the next test's button press.
		edt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing()) w.dispose();
		});
	}

	// ---- Board menu and sensor calibration dialog ----

	@Test
	public void quickAccAndGyroCalibrationsFinishOnTheBoard() throws Exception {
		// The calibration file is removed before each action, so the assertNotNull can only pass
		// if this run's calibration wrote it again.
		for (String action : new String[] {"buttonCalibACCAction", "buttonCalibGyroAction"}) {
			stub.state.files.remove(BoardState.FILE_IMU_CALIB_BASE + 1);
			action(view, action);
			waitFor("started", () -> "Sensor calibration started".equals(status()), 3000);
			waitFor("finished", () -> "Sensor calibration finished".equals(status()), 5000);
			assertNotNull(stub.state.files.get(BoardState.FILE_IMU_CALIB_BASE + 1));
		}
	}

	@Test
	public void temperatureCalibrationFinishesOnTheBoard() throws Exception {
		// Temperature calibration gets a longer finish timeout (8 s) than the quick calibrations
		// (5 s).
		action(view, "menuCalibAccTemp");
		waitFor("started", () -> "Sensor calibration started".equals(status()), 3000);
		waitFor("finished", () -> "Sensor calibration finished".equals(status()), 8000);
	}

	@Test
	public void calibrationDialogResetsFrameImuAndWritesAdvancedCalibration() throws Exception {
		// Setting bit 0x80 in the offset selects the frame IMU's file: 1 | 0x80 = 0x81. The camera
		// IMU's file is copied there so the reset has something to delete.
		int frameFile = BoardState.FILE_IMU_CALIB_BASE + (1 | 0x80);
		stub.state.files.put(frameFile, stub.state.files.get(BoardState.FILE_IMU_CALIB_BASE + 1));
		action(view.panelHardwareSettings, "buttonCalibHelper");
		Window d = waitWindow(DialogSensorCalibration.class);
		click(d, "jToggleButtonFrameIMU");
		Thread.sleep(700); // the dialog follows the IMU of the board's replies, which now come for the frame IMU
		click(d, "jButtonAccReset");
		waitFor("frame IMU calibration deleted", () -> !stub.state.files.containsKey(frameFile), 3000);

		click(d, "jToggleButtonCameraIMU");
		// The scale is stored in thousandths: 1.021 is read back as acc_scale[0] == 1021.
		edt(() -> ((JSpinner) find(d, "jSpinnerAccScaleX")).setValue(1.021f));
		click(d, "jButtonAdvancedWrite");
		waitFor("written", () -> "IMU calibrations were written successfully".equals(status()), 5000);
		IMUCalib calib = new IMUCalib();
		calib.parse(stub.state.files.get(BoardState.FILE_IMU_CALIB_BASE + 1));
		assertEquals(1021, calib.acc_scale[0]);
		// Finish must close the dialog; the wait fails if it stays showing.
		click(d, "jButtonFinish");
		waitFor("closed", () -> !d.isShowing(), 3000);
	}

	@Test
	public void magneticLinkCalibrationEndsWithTheBoardsNewValuesShown() throws Exception {
		action(view.panelHardwareSettings, "buttonMagLinkCalib");
		Window d = waitWindow(DialogMagLinkCalibration.class);
		// The dialog hides itself when the board finishes, which is the only signal of completion.
		waitFor("calibration finished", () -> !d.isVisible(), 8000);
		// the dialog re-reads the parameters: the board's new motor magnetic links reach the program
		waitFor("parameters re-read", () -> BoardParams.getCurParams().motor_mag_link[2] == 2200, 5000);
		// Both the first and the third motor are checked, so a stale value left in only one slot
		// would fail the test.
		assertEquals(2000, BoardParams.getCurParams().motor_mag_link[0]);
	}

	@Test
	public void multipointAccGyroCalibrationIsComputedFromTheTurns() throws Exception {
		action(view.panelHardwareSettings, "buttonCalibHelper");
		Window d = waitWindow(DialogSensorCalibration.class);
		click(d, "jButtonCalibAccGyroMultipoint");
		// The multipoint run goes through many turns, so the OK dialog gets 25 s before the
		// spinners are read.
		answer("OK", "calibration finished", 25000);
		// the stand-in's sensors are ideal: scales near 1, alignment near 0
		assertEquals(1, ((Number) ((JSpinner) find(d, "jSpinnerGyroScaleX")).getValue()).floatValue(), 0.01f);
		assertEquals(1, ((Number) ((JSpinner) find(d, "jSpinnerAccScaleZ")).getValue()).floatValue(), 0.01f);
		assertEquals(0, ((Number) ((JSpinner) find(d, "jSpinnerAccGyroRotZ")).getValue()).floatValue(), 0.1f);
		click(d, "jButtonFinish");
	}

	// ---- Service tab ----

	@Test
	public void serviceSettingsAreWrittenToTheBoard() throws Exception {
		// Port index 2 and function index 1 enable serial-link slot 0. The melody text must
		// survive conversion by CustomTune.stringToBytes.
		edt(() -> {
			((JTextComponent) inView("jTextFieldTuneIntro")).setText("C5 E5/8 G5/4");
			((JComboBox<?>) inView("jCBSLPort")).setSelectedIndex(2);
			((JComboBox<?>) inView("jCBSLFunction")).setSelectedIndex(1);
		});
		action(view, "buttonWriteParams");
		waitFor("written", () -> "Profile written to the board".equals(status()), 10000);
		// The board stores the intro melody as a file at FILE_MELODY_BASE + 2, byte-for-byte equal
		// to the program's conversion of the typed text.
		assertArrayEquals(CustomTune.stringToBytes("C5 E5/8 G5/4"), stub.state.files.get(BoardState.FILE_MELODY_BASE + 2));
		SerialLinkCfg cfg = SerialLinkCfg.parseFromByteArray(
				Arrays.copyOfRange(stub.state.eeprom, BoardState.EEPROM_SERIAL_LINK, BoardState.EEPROM_SERIAL_LINK + 64));
		assertTrue(cfg.slots[0].isEnabled());
	}

	@Test
	public void customMelodyIsPlayedAndAWrongNoteRefused() throws Exception {
		edt(() -> ((JTextComponent) inView("jTextFieldTuneConfirm")).setText("C5 D5/8"));
		clickLater("jButtonTuneConfirm");
		// A custom melody reaches the board with beep mode 0x8000. Any other mode means a built-in
		// sound was played instead.
		waitFor("played", () -> stub.state.lastBeepMode == 0x8000, 3000);
		edt(() -> ((JTextComponent) inView("jTextFieldTuneConfirm")).setText("  "));
		clickLater("jButtonTuneConfirm");
		waitFor("a blank melody plays the fixed sound", () -> stub.state.lastBeepMode != 0x8000, 3000);
		// A note the parser cannot read must give an error dialog naming it, and no beep command.
		edt(() -> ((JTextComponent) inView("jTextFieldTuneConfirm")).setText("C5 H5"));
		later(() -> ((AbstractButton) inView("jButtonTuneConfirm")).doClick());
		answer("OK", "Wrong note \"H5\" in melody");
	}

	@Test
	public void batteryAndCurrentSensorsAreCalibrated() throws Exception {
		action(view.panelService, "buttonBatCalibrate");
		// answerInput fills the JOptionPane input dialog the calibration opens and presses OK.
		answerInput("16.4");
		waitFor("calibrated", () -> "Sensor calibrated successfully".equals(status()), 3000);
		// Clears the success text of the battery step, so nothing that follows can be satisfied by
		// a stale status.
		edt(() -> view.updateStatus(""));
		action(view.panelService, "buttonCurSensCalibrate");
		answerInput("-1.5"); // the board refuses it
		answer("OK", "Calibration failed");
	}

	@Test
	public void profileSetIsSavedToASlotLoadedAndCleared() throws Exception {
		// The slot list is filled asynchronously; seven entries mean the board's slot info has
		// arrived.
		waitFor("slots", () -> ((JComboBox<?>) inView("jComboBoxProfileSetSlot")).getItemCount() == 7, 3000);
		edt(() -> ((JComboBox<?>) inView("jComboBoxProfileSetSlot")).setSelectedIndex(3));
		action(view.panelService, "buttonProfileSetSave");
		waitFor("saved", () -> stub.state.profileSets.containsKey(3), 3000);
		waitFor("shown", () -> "3 (occupied)".equals(((JComboBox<?>) inView("jComboBoxProfileSetSlot")).getSelectedItem()), 3000);

		// The reset counter is captured before loading, so the wait below proves this load caused
		// a new reset.
		int resets = stub.state.resetCount;
		// The status already reads "Parameters loaded from the board" from the first connect.
		// Blanking it forces the reconnect wait to see a fresh message.
		edt(() -> view.updateStatus(""));
		action(view.panelService, "buttonProfileSetLoad");
		answer("Yes", null);
		waitFor("board reset", () -> stub.state.resetCount > resets, 3000);
		// Loading a profile set resets the board, so the program must reconnect and re-read its
		// parameters within 15 s.
		waitFor("reconnected", () -> ConnectThread.isConnected && "Parameters loaded from the board".equals(status()), 15000);

		// The slot is selected again because the reconnect may have rebuilt the combo box.
		edt(() -> ((JComboBox<?>) inView("jComboBoxProfileSetSlot")).setSelectedIndex(3));
		action(view.panelService, "buttonProfileSetClear");
		answer("Yes", null);
		waitFor("cleared", () -> !stub.state.profileSets.containsKey(3), 3000);
	}

	@Test
	public void statisticsAreReadAndTheSelectedOnesReset() throws Exception {
		clickLater("jButtonStatRead");
		waitFor("read", () -> !"".equals(((JLabel) inView("jLabelStatStartupCnt")).getText()), 3000);
		String startups = ((JLabel) inView("jLabelStatStartupCnt")).getText();
		// Only the work-time box is left checked, so the reset must clear that counter alone.
		edt(() -> {
			for (String cb : new String[] {"jCBStatWorkTime", "jCBStatStartupCnt", "jCBStatIMUTemp", "jCBStatMCUTemp",
					"jCBStatSubError", "jCBStatShock", "jCBStatCurrent", "jCBStatEnergy"})
				((AbstractButton) inView(cb)).setSelected(cb.equals("jCBStatWorkTime"));
		});
		action(view.panelService, "buttonStatReset");
		waitFor("reset", () -> "State variables were successfully written to EEPROM".equals(status()), 5000);
		assertEquals("0:00:00", ((JLabel) inView("jLabelStatWorkTime")).getText());
		// Reading again after 500 ms shows what the board now holds: work time still zero, startup
		// count unchanged.
		clickLater("jButtonStatRead");
		Thread.sleep(500);
		assertEquals("0:00:00", ((JLabel) inView("jLabelStatWorkTime")).getText());
		assertEquals(startups, ((JLabel) inView("jLabelStatStartupCnt")).getText());
	}

	@Test
	public void boardFileIsSavedPlottedAndHidden() throws Exception {
		// 14 << 8 is 3584, and OR 1 gives id 3585. The 48 bytes hold a 32-byte header and two
		// 8-byte rows.
		int fileId = (14 << 8) | 1; // auto-PID debug data: header, then one 8-byte row a frequency
		byte[] data = new byte[32 + 2 * 8];
		data[0] = 2;
		data[32] = 100; // 1 Hz
		data[40] = (byte) 200; // 2 Hz
		stub.state.files.put(fileId, data);
		edt(() -> ((JTextComponent) inView("jTextFieldFileIDs")).setText(Integer.toString(fileId)));
		action(view.panelService, "buttonFilesShow");
		Window plot = waitWindow(TabWindow.class);
		// Showing a file also saves its raw bytes as files/file<id> in the working directory, e.g.
		// files/file3585.
		assertArrayEquals(data, Files.readAllBytes(new File(tmp.getRoot(), "files/file" + fileId).toPath()));
		action(view.panelService, "buttonFilesHideAll");
		waitFor("hidden", () -> !plot.isShowing(), 3000);
	}

	@Test
	public void serialLinkCheckListsSlotErrors() throws Exception {
		edt(() -> {
			((JComboBox<?>) inView("jCBSLPort")).setSelectedIndex(2);
			((JComboBox<?>) inView("jCBSLFunction")).setSelectedIndex(1);
		});
		action(view.panelService, "buttonSLCheck");
		// The check result starts with "Errors found:" when a configured slot is inconsistent.
		// With port index 2 and function index 1, Slot 1 must be listed.
		waitFor("checked", () -> ((JTextComponent) inView("jTextPaneSLInfo")).getText().startsWith("Errors found:"), 3000);
		assertTrue(((JTextComponent) inView("jTextPaneSLInfo")).getText().contains("Slot 1:"));
	}

	// ---- Encoders and MAVLink tabs ----

	@Test
	public void encoderOffsetIsCalibratedAndI2CAddressProgrammed() throws Exception {
		action(view.panelEncoders, "buttonEncodersCalibOffset");
		waitFor("calibrated", () -> "Encoder calibration started".equals(status()), 3000);
		byte[] ext = stub.state.paramsExt[0];
		int offset = (ext[27] & 0xFF) | ((ext[28] & 0xFF) << 8);
		action(view, "buttonReadParams");
		// A reread prompts to discard changes only if the UI holds edits, so the prompt is
		// answered only when it appears.
		answerIfShown("Discard changes");
		waitFor("shown", () -> ((Number) ((JSpinner) inView("jSpinnerEncoderOffsetRoll")).getValue()).intValue() == offset, 10000);

		// The I2C address job needs an I2C encoder type selected. select fails at once if that
		// item is missing.
		edt(() -> select((JComboBox<?>) inView("jComboBoxEncoderTypeRoll"), "AS5600 (I2C)"));
		action(view.panelEncoders, "buttonSetI2CAddress");
		answer("Yes", null);
		answer("OK", "Encoder parameters written");
		assertEquals(0x36, stub.state.deviceAddr[13]);
	}

	@Test
	public void extImuAlignmentIsFoundAutomatically() throws Exception {
		action(view.panelMavlink, "buttonAlignCorrAuto");
		// The automatic alignment search takes long, so its result dialog gets 20 s.
		answer("OK", "External IMU alignment calibration finished.", 20000);
		// the stand-in's internal gyro is turned 0.02 rad around Z from the external one
		assertEquals(-1.146, ((Number) ((JSpinner) inView("jSpinnerAlignCorrZ")).getValue()).doubleValue(), 0.05);
	}

	// ---- Scripting tab ----

	@Test
	public void scriptIsWrittenRunWithItsLineShownStoppedAndReadBack() throws Exception {
		// The script loops back to start while TMP_VAR_1 < 3. The blank line shifts the line
		// offsets, which the highlight check relies on.
		String script = "# swing\nstart: ANGLE PA(30) TIMEOUT(2000)\nDELAY TIMEOUT(1500)\n\nIF NAME(TMP_VAR_1) VALUE(3) COND(<) GOTO(start)\n";
		edt(() -> ((JTextComponent) inView("jTextPaneScript")).setText(script));
		clickLater("jButtonScriptWrite");
		waitFor("written", () -> stub.state.files.containsKey(FileHelper.getScriptFileId(1)), 3000);

		// The same button starts and, when clicked again, stops the script; runningScriptSlot
		// below zero means nothing runs.
		clickLater("jButtonScriptRun");
		JTextComponent editor = (JTextComponent) inView("jTextPaneScript");
		// Exactly one highlight must start at the DELAY command's offset, showing that the editor
		// follows the board's current line.
		waitFor("running line shown", () -> editor.getHighlighter().getHighlights().length == 1
				&& editor.getHighlighter().getHighlights()[0].getStartOffset() == script.indexOf("DELAY"), 5000);
		clickLater("jButtonScriptRun");
		waitFor("stopped", () -> stub.state.runningScriptSlot < 0, 3000);

		edt(() -> editor.setText(""));
		// Reading over an edited editor asks whether to save the text; answering No discards it.
		later(() -> ((AbstractButton) inView("jButtonScriptRead")).doClick());
		answer("No", null); // do not save the edited text
		// The read-back text is generated from the board's file, with the label renamed to label_1
		// and the number written as 30.0.
		waitFor("read", () -> editor.getText().startsWith("label_1: ANGLE PA(30.0)"), 3000);

		// run the program read: its first command is shown on its first line
		clickLater("jButtonScriptRun");
		waitFor("first line of the program read shown", () -> editor.getHighlighter().getHighlights().length == 1
				&& editor.getHighlighter().getHighlights()[0].getStartOffset() == 0
				&& editor.getHighlighter().getHighlights()[0].getEndOffset() > 0, 5000);
		waitFor("finished", () -> stub.state.runningScriptSlot < 0, 3000);
	}

	// ---- Analyze tab ----

	@Test
	public void bodeTestRunsAndItsResultIsPlotted() throws Exception {
		File csv = new File(tmp.getRoot(), "bode.csv"); // a bare name is written into the working directory
		action(view.panelAnalyze, "buttonBodeTestRun");
		Window d = waitWindow(DialogBodeTestRun.class);
		edt(() -> ((JTextComponent) find(d, "jTextFieldFilename")).setText(csv.getName()));
		click(d, "jButtonStart");
		// Up to 30 s is allowed for the whole test run. Exactly one curve, on axis 0, must be
		// plotted, and the CSV must not be empty.
		waitFor("plotted", () -> plot().getBodeDataList().size() == 1, 30000);
		assertTrue(csv.length() > 0);
		assertEquals(0, plot().getBodeDataList().get(0).axis);
		clickLater("jButtonAnalizeClear");
		waitFor("cleared", () -> plot().getBodeDataList().isEmpty(), 3000);
	}

	@Test
	public void plantFromFileGetsTheControllerApplied() throws Exception {
		// Each call writes a new temporary file, so tests do not share plant data.
		File csv = plantFile();
		clickLater("jButtonAnalizeAddFromFile");
		chooseFile(csv);
		waitFor("added", () -> plot().getBodeDataList().size() == 1, 5000);
		action(view.panelAnalyze, "showController");
		answer("OK", null);
		// Applying the controller adds two curves to the loaded plant, the first of them named
		// C_PITCH.
		waitFor("controller applied", () -> plot().getBodeDataList().size() == 3, 5000);
		assertEquals("C_PITCH", plot().getBodeDataList().get(1).getName());
		clickLater("jButtonAnalizeClear");
		waitFor("cleared", () -> plot().getBodeDataList().isEmpty(), 3000);
	}

	@Test
	public void optimizedControllerIsAppliedToTheCurrentProfile() throws Exception {
		// Clears curves and the result label left by other tests, so the "P=" wait can only match
		// this run's optimization.
		edt(() -> {
			plot().clearPlot();
			((JLabel) inView("jLabelOptimizerResult")).setText("");
		});
		edt(() -> {
			try {
				view.panelAnalyze.bodePlotAddFile(plantFile().getPath());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Settings.set("auto_pid2.show_response", 15); // the old controller's curves too
		action(view.panelAnalyze, "buttonOptimize");
		answer("Start", null);
		waitFor("optimized", () -> ((JLabel) inView("jLabelOptimizerResult")).getText().contains("P="), 30000);
		// Both gain arrays are read in one edt call so they come from the same plot state. curve
		// throws if either curve is missing.
		float[][] controllers = edt(() -> new float[][] { curve("C_new").getGain(), curve("C_old").getGain() });
		assertFalse("the old curve is the current controller", Arrays.equals(controllers[0], controllers[1]));
		// With the all-profiles box cleared, the result must land in the current profile only.
		edt(() -> ((AbstractButton) inView("jCheckBoxApplyAllProfiles")).setSelected(false));
		action(view.panelAnalyze, "buttonOptimizerApply");
		answer("Yes", null);
		waitFor("applied", () -> "Optimized parameters applied".equals(status()), 3000);
		String result = ((JLabel) inView("jLabelOptimizerResult")).getText();
		float p = BoardParams.getCurProfile().P_f[1];
		// The label must show the applied pitch P rounded to two decimals, e.g. 12.345 gives
		// "P=12.35" (in an English locale).
		assertTrue(result + " / P=" + p, result.contains(String.format("P=%.2f", p)));
		edt(() -> plot().clearPlot());
	}

	// ---- Debug tab ----

	@Test
	public void debugConsoleSendsRawCommandsMirrorsThePortAndSavesTheLog() throws Exception {
		JTextArea log = (JTextArea) inView("jTextAreaDebugCmd");
		// Repeat is off so exactly one command is sent; showing commands makes the confirmation
		// reach the log text checked below.
		edt(() -> {
			log.setText(null);
			((AbstractButton) inView("jCheckBoxShowCommands")).setSelected(true);
			((AbstractButton) inView("jCheckBoxRepeat")).setSelected(false);
			((JTextComponent) inView("jTextFieldDebugCmd")).setText("89");
			((JTextComponent) inView("jTextFieldDebugCmdData")).setText("2000 0000");
		});
		clickLater("jButtonDebugCmd");
		waitFor("confirmed", () -> log.getText().contains("in: [67,1] 59"), 3000);

		// mirror the board's USB port, confirmations only
		Settings.set("debug_port.filter.67", true);
		clickLater("jToggleButtonSetDebugPort");
		// Mirroring is checked by a line tagged port4.out; a second click switches it off again on
		// the board.
		waitFor("mirrored", () -> log.getText().contains("port4.out: [67,1] F9"), 3000);
		clickLater("jToggleButtonSetDebugPort");
		waitFor("mirror off", () -> !stub.state.debugPortEnabled, 3000);

		// The state request dump must reach the log, found by the TEMPERATURE entry.
		action(view.panelDebug, "buttonDebugRequestState");
		waitFor("state dump", () -> log.getText().contains("TEMPERATURE"), 5000);

		File saved = new File(tmp.getRoot(), "debug.txt");
		action(view.panelDebug, "buttonSaveTxt");
		chooseFile(saved);
		waitFor("saved", saved::exists, 3000);
		// The saved log must keep the earlier confirmation, so it holds the whole console text and
		// not only recent lines.
		assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("in: [67,1] 59"));
	}

	@Test
	public void debugConsoleConnectsWithoutDetectionAndRepeatsACommand() throws Exception {
		JTextArea log = (JTextArea) inView("jTextAreaDebugCmd");
		// The detected connection is dropped so the debug console can open the port on its own.
		view.disconnect();
		try {
			edt(() -> {
				JComboBox<?> ports = (JComboBox<?>) inView("comboBoxPortList");
				ports.showPopup(); // the list is refreshed when it opens
				ports.hidePopup();
				select(ports, SerialPortService.PORT_NAME_TCP);
				((JComboBox<?>) inView("jComboBoxProtocolVer")).setSelectedIndex(1);
				log.setText(null);
				((AbstractButton) inView("jCheckBoxShowCommands")).setSelected(true);
				((AbstractButton) inView("jCheckBoxRepeat")).setSelected(true);
				((JSpinner) inView("jSpinnerRepeat")).setValue(100);
				((JTextComponent) inView("jTextFieldDebugCmd")).setText("89");
				((JTextComponent) inView("jTextFieldDebugCmdData")).setText("2000");
			});
			// debugConnect opens only the port: the port is open but the view does not count as
			// connected.
			action(view.panelDebug, "debugConnect");
			waitFor("port open", () -> view.isPortConnected(), 3000);
			assertFalse(view.isConnected()); // no board detection
			clickLater("jButtonDebugCmd");
			// More than three split parts means at least three confirmations, since split drops a
			// trailing empty part if the text ends on a match.
			waitFor("repeated", () -> log.getText().split("in: \\[67,1\\] 59").length > 3, 3000);
			// After the stop, 300 ms lets replies still in flight arrive; then the log must stay
			// the same for another 400 ms.
			action(view.panelDebug, "buttonReleatStop");
			Thread.sleep(300);
			String stopped = log.getText();
			Thread.sleep(400);
			assertEquals(stopped, log.getText());
			// Repeat is unchecked before the port is closed with the same action.
			edt(() -> ((AbstractButton) inView("jCheckBoxRepeat")).setSelected(false));
			action(view.panelDebug, "debugConnect");
			waitFor("port closed", () -> !view.isPortConnected(), 3000);
		} finally {
			// Whatever failed, the shared detected connection is restored for the tests that
			// follow.
			if (!view.isConnected()) {
				if (view.isPortConnected()) view.disconnect();
				connect();
			}
		}
	}

	// ---- helpers ----

	static BodePlotJPanel plot() {
		return (BodePlotJPanel) inView("bodePlotJPanel");
	}

	static BodeResult curve(String name) {
		// Returns the first curve with that exact name; get() throws if none has it.
		return plot().getBodeDataList().stream().filter(b -> name.equals(b.getName())).findFirst().get();
	}

	/** A measured plant as the Bode test writes it: 2nd-order system at 40 Hz on the pitch axis, white noise */
	static File plantFile() throws Exception {
		File f = tmp.newFile();
		// English symbols keep '.' as the decimal point whatever the default locale: 0.0123456 is
		// written as 1.23456E-2.
		DecimalFormat fmt = new DecimalFormat("0.#####E0", new DecimalFormatSymbols(Locale.ENGLISH));
		DataLogger log = new DataLogger(f.getAbsolutePath(), false);
		log.setHeader(Arrays.asList("%sbgc_test_data", "68", "1", "1", "100", "1", "300"));
		// A fixed seed makes every generated file identical, so optimizer results repeat.
		Random rnd = new Random(2);
		// w0 = 2π·40 ≈ 251.3 rad/s, and 12500 samples at 1250 Hz cover 10 s.
		double w0 = 2 * Math.PI * 40, dt = 1 / 1250.0, y = 0, dy = 0;
		for (int i = 0; i < 12500; i++) {
			double x = rnd.nextGaussian();
			// Semi-implicit Euler step of y'' = w0²(x − y) − 2·0.3·w0·y': velocity first, then
			// position with the new velocity.
			dy += (w0 * w0 * (x - y) - 2 * 0.3 * w0 * dy) * dt;
			y += dy * dt;
			log.logData(fmt.format(x) + ";" + fmt.format(y));
		}
		// finish is needed before the file is read, since it ends the logger's output.
		log.finish();
		return f;
	}

	static void select(JComboBox<?> combo, String item) {
		// The last matching item wins; if nothing matches, the assertion below fails with the
		// current selection.
		for (int i = 0; i < combo.getItemCount(); i++)
			if (item.equals(String.valueOf(combo.getItemAt(i)))) combo.setSelectedIndex(i);
		assertEquals(item, String.valueOf(combo.getSelectedItem()));
	}

	static String status() {
		try {
			// Checked exceptions from edt are wrapped so status can be used inside BooleanSupplier
			// lambdas.
			return edt(() -> ((JLabel) find(view.getFrame().getRootPane(), "jLabelStatus")).getText());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void action(Object target, String name) {
		// The action is taken from the framework's action map for the target's class and instance,
		// so a renamed or missing action fails with its name.
		javax.swing.Action a = Application.getInstance(CallaLinApp.class).getContext().getActionMap(target.getClass(), target).get(name);
		assertNotNull(name, a);
		// The event is queued through later rather than run in place, so the test thread can go on
		// to wait for and answer any dialog the action opens.
		later(() -> a.actionPerformed(new ActionEvent(target, ActionEvent.ACTION_PERFORMED, name)));
	}

	static void click(Container c, String name) throws Exception {
		// Only the lookup goes through edt; the click is queued separately so a modal dialog it
		// opens does not block the caller.
		Component b = edt(() -> find(c, name));
		assertNotNull(name, b);
		later(() -> ((AbstractButton) b).doClick());
	}

	static void clickLater(String name) {
		later(() -> ((AbstractButton) inView(name)).doClick());
	}

	/** Presses the button of the dialog that shows, after checking that its text contains the given part */
	static void answer(String button, String textPart) throws Exception {
		answer(button, textPart, 5000);
	}

	static void answer(String button, String textPart, long ms) throws Exception {
		AtomicReference<AbstractButton> found = new AtomicReference<>();
		// Every poll rescans all showing dialogs. The button must match its text exactly, while
		// textPart may be anywhere in the concatenated JLabel texts; null accepts any dialog with
		// that button.
		waitFor("dialog with " + button, () -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing()) {
					AbstractButton b = null;
					StringBuilder text = new StringBuilder();
					for (Component c : all(w)) {
						if (c instanceof AbstractButton && button.equals(((AbstractButton) c).getText())) b = (AbstractButton) c;
						if (c instanceof JLabel) text.append(((JLabel) c).getText());
					}
					if (b != null && (textPart == null || text.toString().contains(textPart))) {
						found.set(b);
						return true;
					}
				}
			return false;
		}, ms);
		// The click is queued, so answer returns before the dialog closes.
		later(() -> found.get().doClick());
	}

	/** Presses the button of a dialog that may show within a second */
	static void answerIfShown(String button) throws Exception {
		try {
			// The assertion error from waitFor's timeout is the sign that no dialog showed within
			// 1 s, and it is swallowed.
			answer(button, null, 1000);
		} catch (AssertionError notShown) {
		}
	}

	/** Types a value into the input dialog that shows and presses OK */
	static void answerInput(String value) throws Exception {
		waitFor("input dialog", () -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && find(w, "OptionPane.textField") != null) return true;
			return false;
		}, 5000);
		edt(() -> {
			// The value goes into every showing input dialog; answer then presses OK on the first
			// match.
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && find(w, "OptionPane.textField") != null)
					((JTextComponent) find(w, "OptionPane.textField")).setText(value);
		});
		answer("OK", null);
	}

	static void chooseFile(File f) throws Exception {
		AtomicReference<JFileChooser> chooser = new AtomicReference<>();
		waitFor("file chooser", () -> {
			// Any showing window with a JFileChooser is accepted; if several exist, the last found
			// is used.
			for (Window w : Window.getWindows())
				if (w.isShowing())
					for (Component c : all(w))
						if (c instanceof JFileChooser) chooser.set((JFileChooser) c);
			return chooser.get() != null;
		}, 5000);
		later(() -> {
			// approveSelection completes the chooser as if the user had confirmed the file.
			chooser.get().setSelectedFile(f);
			chooser.get().approveSelection();
		});
	}

	static Window waitWindow(Class<?> c) throws Exception {
		AtomicReference<Window> found = new AtomicReference<>();
		waitFor(c.getSimpleName(), () -> {
			for (Window w : Window.getWindows())
				if (c.isInstance(w) && w.isShowing()) found.set(w);
			return found.get() != null;
		}, 5000);
		return found.get();
	}

	/** A component of the main window or of one of its tabs */
	static Component inView(String name) {
		try {
			return edt(() -> {
				// The main window's hierarchy is searched first; the groups of the six tabs are
				// searched only while nothing has been found.
				Component c = find(view.getFrame().getRootPane(), name);
				for (ITabbedPanel tab : new ITabbedPanel[] {view.panelService, view.panelEncoders, view.panelMavlink,
						view.panelScripting, view.panelAnalyze, view.panelDebug})
					for (Component g : tab.getGroups())
						if (c == null) c = find(g, name);
				if (c == null) fail("no component " + name);
				return c;
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static Component find(Component c, String name) {
		// Returns the first component with that name in breadth-first order, or null if none has
		// it.
		for (Component x : all(c))
			if (name.equals(x.getName())) return x;
		return null;
	}

	static java.util.List<Component> all(Component c) {
		java.util.List<Component> out = new java.util.ArrayList<>();
		out.add(c);
		// The loop goes by index because the list grows as children are appended; a for-each loop
		// would throw ConcurrentModificationException.
		for (int i = 0; i < out.size(); i++)
			if (out.get(i) instanceof Container) out.addAll(Arrays.asList(((Container) out.get(i)).getComponents()));
		return out;
	}

	static void waitFor(String what, BooleanSupplier cond, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// The condition is evaluated through edt every 50 ms, so a 3000 ms wait makes about 60
		// checks before failing.
		while (!edt(cond::getAsBoolean)) {
			// The failure message includes the current status label, which shows where the program
			// got stuck.
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + " (status: " + statusQuiet() + ")");
			Thread.sleep(50);
		}
	}

	static String statusQuiet() {
		try {
			// Returns null while view is unset, or if the status lookup fails, so a timeout
			// message can always be built.
			return view == null ? null : status();
		} catch (RuntimeException e) {
			return null;
		}
	}
}
