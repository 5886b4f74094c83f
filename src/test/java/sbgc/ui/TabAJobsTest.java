/*
 * Drives tabs of the running program end to end against an in-process BoardStub reached over TCP.
 * Each test finds Swing components by name, changes them or clicks buttons on the event thread,
 * then polls until the stub's record of received commands, files or parameter blocks, or the UI
 * itself, shows the result. One program instance and one stub are shared by all tests, started in
 * launch and closed in close. State left by one test, such as edited parameters, carries into the
 * next; tests that pause data or open dialogs undo that in finally blocks.
 */
package sbgc.ui;

import static callalin.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import board.BoardState;
import board.BoardStub;
import callalin.AppTestSupport;
import callalin.CallaLinView;
import callalin.DialogAutoPID;
import callalin.DialogAutoPID2;
import callalin.DialogNotchTune;
import callalin.DialogRCInputCalibration;
import sbgc.object.BoardParams;
import sbgc.object.RCInputCalib;
import sbgc.object.RealtimeData;
import sbgc.service.RealtimeDataThread;
import sbgc.utils.FileUtil;

/**
 * The jobs of the stabilization, RC, follow, extra-motor, adjustable-variable and monitoring tabs, started from
 * their buttons in the running program against an in-process board stand-in. Needs a display (Xvfb in CI).
 */
public class TabAJobsTest {

	/**
	 * A class rule, so the folder lasts for all tests and holds the settings and the files the
	 * program writes, such as the CSV log and the saved cogging table.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static BoardStub stub;
	static CallaLinView view;
	static File workDir;

	@BeforeClass
	public static void launch() throws Exception {
		stub = new BoardStub();
		// start returns the port the stub listens on; it goes into tcp.remote_port so the launched
		// program connects to this stub.
		int port = stub.start(0);
		workDir = tmp.newFolder("work");
		// The EXPERT view level keeps groups shown that lower levels hide, so find can reach their
		// components; realtime.log_to_file produces the CSV file that monitoringPausesAndLogsToCsv
		// reads.
		writeSettings(workDir, "locale.language", "en", "tcp.remote_host", "127.0.0.1", "tcp.remote_port", Integer.toString(port),
				"view.level", "EXPERT", "realtime.log_to_file", "true");
		view = AppTestSupport.launch(workDir);
		connectTcp(view);
	}

	@AfterClass
	public static void close() throws Exception {
		AppTestSupport.close(view, stub);
	}

	/** System settings of the stabilization and extra-motor tabs stay after Write and Read */
	@Test
	public void systemSettingsOfStabilizationAndExtraMotorsAreWrittenAndReadBack() throws Exception {
		JSpinner momentum = (JSpinner) find("jSpinnerMomentumPitch");
		JSpinner motor4P = (JSpinner) find("jSpinnerMotor4PidP");
		AbstractButton freeRotation = (AbstractButton) find("jCheckBoxOuterMotorLimitFreeRotation");
		edt(() -> { momentum.setValue(77); motor4P.setValue(5.5f); freeRotation.setSelected(true); return null; });
		// The count is taken before the write, so the wait below passes only on a new command 105.
		int writes = stub.state.receivedCount(105);
		action(view, "buttonWriteParams");
		assertTrue(waitFor(() -> stub.state.receivedCount(105) > writes, 5000));
		waitIdle(view);
		// Changing the values again before Read makes Read ask to discard the edits; getting 77,
		// 5.5 and a selected box back can then only come from the board.
		edt(() -> { momentum.setValue(1); motor4P.setValue(0f); freeRotation.setSelected(false); return null; });
		action(view, "buttonReadParams");
		JOptionPane discard = optionPane(); // the edits above are dropped
		answer(discard, discard.getOptions()[0]);
		assertTrue(waitFor(() -> ((Number) momentum.getValue()).intValue() == 77, 5000));
		waitIdle(view);
		assertEquals(5.5f, ((Number) motor4P.getValue()).floatValue(), 0.001f);
		assertTrue(freeRotation.isSelected());
	}

	/** Auto PID starts tuning on the board, whose progress fills the PID fields */
	@Test
	public void autoPidTunesAndShowsTheResult() throws Exception {
		click("jButtonAutoPID");
		Window d = waitWindow(w -> w instanceof DialogAutoPID);
		// The Start button is found by its label and clicked on the event thread.
		edt(() -> { ((AbstractButton) first(d, c -> c instanceof AbstractButton && "Start".equals(((AbstractButton) c).getText()))).doClick(); return null; });
		JSpinner yawP = (JSpinner) find("jSpinnerYawP");
		// Polls the yaw P spinner until 40 arrives, then checks that the stub's parameter block
		// for the current profile holds 40 at index 12.
		assertTrue("tuned P arrives", waitFor(() -> ((Number) yawP.getValue()).intValue() == 40, 8000));
		assertEquals(40, stub.state.params[BoardParams.getCurParams().curProfile][12]);
		edt(() -> { ((AbstractButton) first(d, c -> c instanceof AbstractButton && "Cancel".equals(((AbstractButton) c).getText()))).doClick(); return null; });
	}

	/** Notch auto tune: the notch found shows in its fields, the unsaved edits of the tab and of the other axes stay */
	@Test
	public void notchAutoTuneKeepsUnsavedEdits() throws Exception {
		JSpinner rollP = (JSpinner) find("jSpinnerRollP");
		JSpinner notchFreq = (JSpinner) find("jSpinnerNotchRollFreq1");
		JSpinner pitchNotchFreq = (JSpinner) find("jSpinnerNotchPitchFreq1");
		// Both edits are made before the dialog opens, and the pitch value after its edit is
		// returned, so the later checks can show that tuning did not overwrite them.
		int pitchEdit = edt(() -> { rollP.setValue(99); pitchNotchFreq.setValue(((Number) pitchNotchFreq.getValue()).intValue() + 20); return ((Number) pitchNotchFreq.getValue()).intValue(); });
		click("jButtonNotchAutoTune");
		Window d = waitWindow(w -> w instanceof DialogNotchTune);
		int mid = edt(() -> {
			int f0 = ((Number) ((JSpinner) first(d, c -> "jSpinnerStartFreq".equals(c.getName()))).getValue()).intValue();
			int f1 = ((Number) ((JSpinner) first(d, c -> "jSpinnerEndFreq".equals(c.getName()))).getValue()).intValue();
			((AbstractButton) first(d, c -> "jButtonStart".equals(c.getName()))).doClick();
			// The test expects the midpoint of the dialog's start and end frequencies, rounded;
			// for example, 50 and 151 give round(100.5) = 101.
			return Math.round((f0 + f1) / 2f);
		});
		assertTrue("tuned notch arrives", waitFor(() -> ((Number) notchFreq.getValue()).intValue() == mid, 30000));
		assertEquals(99, ((Number) rollP.getValue()).intValue());
		assertEquals("the axis not tuned keeps its notch edit", pitchEdit, ((Number) pitchNotchFreq.getValue()).intValue());
		edt(() -> { ((AbstractButton) first(d, c -> "jButtonClose".equals(c.getName()))).doClick(); return null; });
	}

	/** On boards with auto-PID v2, Save cfg and Start send the dialog's settings to the board */
	@Test
	public void autoPid2SendsItsSettings() throws Exception {
		// later queues showDialog on the event thread and returns at once; the test then waits
		// until the dialog shows.
		DialogAutoPID2 d = view.panelStabilizationSettings.dialogAutoPID2;
		later(() -> d.showDialog());
		assertTrue(waitFor(() -> d.isShowing(), 5000));
		try {
			edt(() -> {
				((AbstractButton) first(d, c -> "jCheckBoxRoll".equals(c.getName()))).setSelected(true); // Start needs an axis
				((JSpinner) first(d, c -> "jSpinnerEffectiveFreqPitch".equals(c.getName()))).setValue(42);
				return null;
			});
			// n is taken before Save, so the check after Start counts exactly two commands 108,
			// one per button.
			int n = stub.state.receivedCount(108);
			edt(() -> { ((AbstractButton) first(d, c -> "jButtonSave".equals(c.getName()))).doClick(); return null; });
			assertEquals(3, stub.state.lastReceived(108).u8(0)); // keep the settings
			// The & 0xFF reads the stored byte as unsigned, so 42 compares as an int.
			assertEquals(42, stub.state.autoPid2Cfg[1 + 1 * 12 + 3] & 0xFF); // effective frequency of the pitch
			edt(() -> { ((AbstractButton) first(d, c -> "jButtonStart".equals(c.getName()))).doClick(); return null; });
			assertEquals(n + 2, stub.state.receivedCount(108));
			assertEquals(1, stub.state.lastReceived(108).u8(0)); // tune only
		} finally {
			// Stop and Cancel run even when an assertion fails, so tuning is not left running and
			// the dialog is not left open for later tests.
			edt(() -> { ((AbstractButton) first(d, c -> "jButtonStop".equals(c.getName()))).doClick(); return null; });
			edt(() -> { ((AbstractButton) first(d, c -> "jButtonCancel".equals(c.getName()))).doClick(); return null; });
		}
	}

	/** The momentum calibration is started on the board */
	@Test
	public void momentumCalibrationRunsOnTheBoard() throws Exception {
		click("jButtonMomentumCalibrate");
		// click only queues doClick, so the wait covers the time until the event thread runs it
		// and the stub records menu command 45.
		assertTrue(waitFor(() -> stub.state.lastMenuCmd == 45, 3000));
	}

	/** The cogging calibration of one axis plots its progress, then its table is read and saved to a file */
	@Test
	public void coggingCalibrationIsPlottedAndSavedToFile() throws Exception {
		TabbedPanelStabilizationSettings tab = view.panelStabilizationSettings;
		edt(() -> {
			((AbstractButton) find("jCheckBoxCoggingCalibPitch")).setSelected(false);
			((AbstractButton) find("jCheckBoxCoggingCalibYaw")).setSelected(false);
			((JSpinner) find("jSpinnerCoggingAngleRoll")).setValue(360); // a whole turn of a 14-pole motor
			return null;
		});
		click("jButtonCoggingCalib");
		assertTrue("progress plotted", waitFor(() -> tab.cogSeriesCur.getSamples().size() > 10, 5000));
		assertTrue("table made", waitFor(() -> stub.state.files.containsKey(BoardState.FILE_COGGING_BASE), 5000));
		assertEquals(1, stub.state.lastReceived(93).u8(1)); // roll only
		click("jButtonCoggingRequest");
		AbstractButton save = (AbstractButton) find("jButtonCoggingSave");
		// The table counts as read once Save is enabled and the table curve holds 256 points.
		assertTrue("table read", waitFor(() -> save.isEnabled() && tab.cogSeriesLUT.getSamples().size() == 256, 5000));
		// Passes only if no message box appears within 500 ms.
		assertFalse("no error shown", waitFor(() -> errorPane() != null, 500));
		// Save opens a file chooser that holds the event thread until approveFileChooser answers
		// it, so it is clicked with later.
		later(() -> save.doClick());
		File f = new File(workDir, "roll.data");
		approveFileChooser(f);
		assertTrue(waitFor(() -> f.length() > 0, 3000));
		// Removing the file from the stub means the wait after Load passes only once the program
		// writes it again; its bytes must equal the data read back from the saved file.
		byte[] table = stub.state.files.remove(BoardState.FILE_COGGING_BASE);
		assertArrayEquals(table, FileUtil.readBackupData(3, f).data);
		// Load from file writes it back to the board, which restarts
		click("jButtonCoggingLoad");
		approveFileChooser(f);
		assertTrue(waitFor(() -> stub.state.files.containsKey(BoardState.FILE_COGGING_BASE), 5000));
		assertArrayEquals(table, stub.state.files.get(BoardState.FILE_COGGING_BASE));
		// A received count of command 92 above 1 shows the program sent it again after the board
		// restarted.
		assertTrue("reconnected", waitFor(() -> view.isConnected() && stub.state.receivedCount(92) > 1, 10000));
	}

	/** Auto-trim takes the trims from the live RC data; bind runs on the board */
	@Test
	public void autoTrimAndReceiverBind() throws Exception {
		click("jButtonSpektrumBind");
		assertTrue(waitFor(() -> stub.state.lastMenuCmd == 19, 3000));
		// pause returns the earlier pause state, and the finally block restores that state instead
		// of always resuming.
		boolean paused = RealtimeDataThread.pause(true); // keeps the RC data still
		try {
			// The sleep lets data in flight arrive, so the RC value read next is the one auto-trim
			// sees.
			Thread.sleep(300);
			int roll = RealtimeData.getRealtimeData().rcData[0];
			int trim = BoardParams.getCurProfile().rcTrim[0];
			click("jButtonAutoTrim");
			answer(optionPane(), JOptionPane.OK_OPTION);
			// Expected trim is 1500 plus the old trim minus the current roll input; for example,
			// trim 0 and roll 1520 give 1500 + 0 - 1520 = -20.
			assertTrue(waitFor(() -> ((Number) ((JSpinner) find("jSpinnerTrimRoll")).getValue()).intValue() == 1500 + trim - roll, 3000));
		} finally {
			RealtimeDataThread.pause(paused);
		}
	}

	/** RC input calibration writes the chosen source to the board and keeps it on Save */
	@Test
	public void rcInputCalibrationWritesToTheBoard() throws Exception {
		click("jButtonCalibrateInputs");
		Window d = waitWindow(w -> w instanceof DialogRCInputCalibration);
		edt(() -> { ((JComboBox) first(d, c -> "jComboBoxSrc1".equals(c.getName()))).setSelectedIndex(1); return null; });
		int writes = stub.state.receivedCount(63);
		edt(() -> { ((AbstractButton) first(d, c -> "jButtonReset".equals(c.getName()))).doClick(); return null; });
		AbstractButton calibrate = (AbstractButton) first(d, c -> "jButtonCalibrate".equals(c.getName()));
		assertTrue("calibration enabled after reset", waitFor(() -> calibrate.isEnabled(), 5000));
		assertTrue(stub.state.receivedCount(63) > writes);
		Thread.sleep(500);
		// The count is taken after a 500 ms pause, so writes still following Reset are not
		// mistaken for the calibration's write.
		int written = stub.state.receivedCount(63);
		edt(() -> { calibrate.doClick(); return null; });
		assertTrue(waitFor(() -> stub.state.receivedCount(63) > written, 5000));
		byte[] block = stub.state.paramsExt2[BoardParams.getCurParams().curProfile];
		boolean onBoard = false;
		// Scans five entries 4 bytes apart from offset 112 of the profile's block for the source 1
		// chosen in the combo.
		for (int i = 0; i < 5; i++) onBoard |= block[112 + i * 4] == 1;
		assertTrue("source written", onBoard);
		edt(() -> { ((AbstractButton) first(d, c -> "jButtonSaveClose".equals(c.getName()))).doClick(); return null; });
		boolean kept = false;
		// After Save and close, the in-memory parameters must keep an input calibration with
		// source channel 1.
		for (RCInputCalib c : BoardParams.getCurParams().rc_input_calib) kept |= c.src_ch == 1;
		assertTrue("kept in memory", kept);
	}

	/** Auto offset asks the board to store the follow offset */
	@Test
	public void followAutoOffsetRunsOnTheBoard() throws Exception {
		// the deadband read from the board steps with the spinner's arrows
		JSpinner deadband = (JSpinner) find("jSpinnerFollowDeadband");
		// getNextValue runs on the event thread; a null would mean the model has no step above the
		// value read from the board.
		assertNotNull(edt(() -> deadband.getModel().getNextValue()));
		int before = stub.state.receivedCount(79);
		click("jButtonOffsetAuto");
		answer(optionPane(), JOptionPane.OK_OPTION);
		assertTrue(waitFor(() -> stub.state.receivedCount(79) > before, 3000));
	}

	/** The LUT script is validated, written as file 1280, and its signal shown live */
	@Test
	public void adjVarLutIsValidatedWrittenAndShownLive() throws Exception {
		JTextComponent lut = (JTextComponent) find("jTextPaneAdjVarLUT");
		edt(() -> { lut.setText("SOURCE RC_ROLL_PWM\nP_ROLL: -500=10, 0=50, 500=100\n"); return null; });
		click("jButtonAdjVarLUTValidate");
		// Only checks that the status text mentions 19 after validation.
		assertTrue(waitFor(() -> ((JLabel) find("jLabelLUTStatus")).getText().contains("19"), 3000));
		action(view, "buttonWriteParams");
		assertTrue(waitFor(() -> stub.state.files.get(BoardState.FILE_ADJ_VAR_LUT) != null, 5000));
		waitIdle(view);
		edt(() -> {
			// The adjustable-variables tab is selected before a signal is chosen; the value label
			// leaves "--" once live values arrive.
			view.setSelectedTab(view.panelAdjVars);
			((JComboBox) find("jComboBoxLUTSignalShow")).setSelectedIndex(1);
			return null;
		});
		JLabel signal = (JLabel) find("jLabelLUTShowSignalVal");
		assertTrue("live value", waitFor(() -> !"--".equals(signal.getText()), 5000));
	}

	/** The charts receive realtime data, Pause stops the requests, and the CSV log gets rows */
	@Test
	public void monitoringPausesAndLogsToCsv() throws Exception {
		AbstractButton pause = (AbstractButton) find("jToggleButtonPause");
		File csv = new File(workDir, "realtime_data_log.csv");
		// The CSV log must already have content; its header starts with TIME and has an RC[ROLL]
		// column.
		assertTrue(waitFor(() -> csv.length() > 0, 3000));
		List<String> lines = Files.readAllLines(csv.toPath());
		assertTrue(lines.get(0).startsWith("TIME") && lines.get(0).contains("RC[ROLL]"));
		edt(() -> { pause.doClick(); return null; });
		try {
			// The first sleep lets requests sent before the pause settle; the count of command 25
			// must then stay unchanged for 500 ms.
			Thread.sleep(300);
			int n = stub.state.receivedCount(25);
			Thread.sleep(500);
			assertEquals(n, stub.state.receivedCount(25));
		} finally {
			// Pause is a toggle, so a second click resumes even if the check failed; the last wait
			// confirms that requests start again.
			edt(() -> { pause.doClick(); return null; });
		}
		int n = stub.state.receivedCount(25);
		assertTrue(waitFor(() -> stub.state.receivedCount(25) > n, 3000));
	}

	// ---- helpers ----

	static void click(String name) {
		AbstractButton b = (AbstractButton) find(name);
		// doClick runs later on the event thread, so a button that opens a modal dialog does not
		// block the test; callers then wait for its effect.
		later(() -> b.doClick());
	}

	/** A message box that is showing, or null */
	static JOptionPane errorPane() {
		// Returns the first JOptionPane found in any showing dialog window.
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof Dialog && first((Container) w, JOptionPane.class::isInstance) != null)
				return (JOptionPane) first((Container) w, JOptionPane.class::isInstance);
		return null;
	}

	static void answer(JOptionPane pane, Object value) throws Exception {
		// Setting the pane's value closes its dialog as if the user had chosen it; waiting until
		// it stops showing keeps the next step from racing the close.
		edt(() -> { pane.setValue(value); return null; });
		assertTrue(waitFor(() -> !pane.isShowing(), 3000));
	}

	static Component find(String name) {
		// Searches the whole main frame by component name and fails the test at once if the name
		// is absent.
		Component c = first(view.getFrame(), x -> name.equals(x.getName()));
		assertNotNull("no component " + name, c);
		return c;
	}
}
