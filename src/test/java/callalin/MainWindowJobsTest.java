package callalin;

import static callalin.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import board.BoardStub;
import sbgc.object.BoardParams;
import sbgc.service.RealtimeDataThread;
import sbgc.utils.Settings;

/**
 * Runs the main window's jobs as a user starts them: the program is launched once with a working directory that
 * holds its settings (theme, view level, a profile template, the TCP address of an in-process board stand-in);
 * each test starts a job through the view's own actions, buttons and menus, answers the dialogs it opens and
 * checks the result in the program and in the stand-in's state. Needs a display (Xvfb in CI).
 */
public class MainWindowJobsTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static BoardStub stub;
	static CallaLinView view;
	static File workDir, template;

	@BeforeClass
	public static void launch() throws Exception {
		stub = new BoardStub();
		int port = stub.start(0);
		workDir = tmp.newFolder("work");
		template = new File(workDir, "pid_only.profile");
		Files.write(template.toPath(), "<saved-configuration><profile><P__f><float/></P__f></profile></saved-configuration>".getBytes(StandardCharsets.UTF_8));
		writeSettings(workDir, "locale.language", "en", "tcp.remote_host", "127.0.0.1", "tcp.remote_port", Integer.toString(port),
				"view.theme", "HighContrastDark", "view.level", "EXPERT", "profile.template.0", template.getAbsolutePath());
		view = AppTestSupport.launch(workDir);
		connect();
	}

	@AfterClass
	public static void close() throws Exception {
		AppTestSupport.close(view, stub);
	}

	/** Picks "WiFi (TCP/IP)" in the port list and presses Connect; the view then reads all params. */
	static void connect() throws Exception {
		if (view.isConnected() && view.isPortConnected()) return;
		connectTcp(view);
	}

	// ---- B. start-up and global UI ----

	@Test
	public void startsWithSavedThemeViewLevelAndTemplatesThenSwitchesThemeAndViewLevel() throws Exception {
		// the working directory's settings were applied
		connect();
		assertEquals("HighContrastDark", CallaLinApp.getTheme());
		JTabbedPane tabs = (JTabbedPane) find(view.getFrame(), "tabbedPane");
		assertEquals(16, (int) edt(() -> tabs.getTabCount()));
		JMenu saveUsing = (JMenu) find(view.getFrame().getJMenuBar(), "menuSaveProfileUsingTemplate");
		assertEquals("pid_only", edt(() -> saveUsing.getItem(0).getText()));

		// View > Classic theme applies it and saves it
		Object dark = UIManager.getColor("control");
		action(view, "menuSetThemeClassic");
		edt(() -> null);
		assertEquals("Classic", CallaLinApp.getTheme());
		assertFalse(dark.equals(UIManager.getColor("control")));
		assertEquals("Classic", savedSettings().getProperty("view.theme"));

		// View > View level > Basic hides tabs, Expert shows all again
		try {
			selectMenu("menuViewLevelBASIC");
			int basic = edt(() -> tabs.getTabCount());
			assertTrue(basic < 16);
			assertEquals("BASIC", savedSettings().getProperty("view.level"));
			Component tempCalib = find(view.getFrame().getJMenuBar(), "menuCalibGyroTemp"); // an EXPERT item in a sub-menu
			assertFalse(edt(() -> tempCalib.isEnabled()));
		} finally {
			selectMenu("menuViewLevelEXPERT");
		}
		assertEquals(16, (int) edt(() -> tabs.getTabCount()));
	}

	@Test
	public void languageSwitchIsSavedForTheNextStart() throws Exception {
		JMenuBar menus = view.getFrame().getJMenuBar();
		for (String[] lang : new String[][] { { "changeEnglishLocale", "en", "menuEN" }, { "changeJPLocale", "ja", "menuJP" } }) {
			action(view, lang[0]);
			JOptionPane pane = optionPane();
			edt(() -> { pane.setValue("Later"); return null; });
			assertEquals(lang[1], savedSettings().getProperty("locale.language"));
			assertTrue(((AbstractButton) find(menus, lang[2])).isSelected());
		}
		assertFalse("one language is ticked", ((AbstractButton) find(menus, "menuEN")).isSelected());
		assertTrue("the window stays", view.getFrame().isShowing());
	}

	@Test
	public void aboutBoxShowsVersion() throws Exception {
		action(view, "showAboutBox");
		Window about = waitWindow(w -> w instanceof CallaLinAboutBox);
		assertTrue(edt(() -> text(about).contains(CallaLinApp.version.toString())));
		edt(() -> { ((AbstractButton) findText(about, "Close")).doClick(); return null; });
		assertTrue(waitFor(() -> !about.isShowing(), 3000));
	}

	@Test
	public void fullScreenTogglesAndRestoresTheWindow() throws Exception {
		JFrame f = view.getFrame();
		action(view, "fullScreen");
		assertTrue(waitFor(() -> f.isUndecorated() && f.isShowing(), 5000));
		action(view, "fullScreen");
		assertTrue(waitFor(() -> !f.isUndecorated() && f.isShowing(), 5000));
	}

	@Test
	public void monitoringTabDetachesIntoWindowAndComesBack() throws Exception {
		JTabbedPane tabs = (JTabbedPane) find(view.getFrame(), "tabbedPane");
		int count = edt(() -> tabs.getTabCount());
		later(() -> ((AbstractButton) find(view.panelMonitoring, "jButtonNewWin")).doClick());
		Window w = waitWindow(x -> x instanceof TabWindow);
		assertEquals(count - 1, (int) edt(() -> tabs.getTabCount()));
		edt(() -> { ((TabWindow) w).cancelDialog(); return null; });
		assertEquals(count, (int) edt(() -> tabs.getTabCount()));
		assertTrue(savedSettings().containsKey("window." + view.panelMonitoring.getName() + ".width"));
	}

	// ---- C. connection and live status ----

	@Test
	public void connectShowsBoardAndLiveStatusThenDisconnects() throws Exception {
		connect();
		assertTrue(edt(() -> ((JLabel) find(view.getFrame(), "labelConnectionState")).getText()).contains("3.6"));
		// realtime data reaches the status line
		assertTrue(waitFor(() -> "800".equals(((JLabel) find(view.getFrame(), "jLabelCycleTime")).getText()), 5000));
		assertTrue(stub.state.receivedCount(25) > 0);
		action(view, "connectDisconnect");
		assertTrue(waitFor(() -> !view.isConnected() && !view.isPortConnected(), 5000));
		assertEquals("Connect", edt(() -> ((AbstractButton) find(view.getFrame(), "buttonConnect")).getText()));
		connect();
	}

	@Test
	public void boardResetIsFollowedByReconnect() throws Exception {
		stub.state.connectionFlags = 1; // a board on its own USB port (-usb): a reset drops the link
		reconnect();
		try {
			int resets = stub.state.resetCount, infos = stub.state.receivedCount(86);
			action(view, "buttonReset"); // reset, then the automatic reconnect
			assertTrue(waitFor(() -> stub.state.resetCount == resets + 1, 3000));
			assertTrue("board detected again", waitFor(() -> stub.state.receivedCount(86) > infos && view.isConnected(), 15000));
			waitIdle(view);
		} finally {
			stub.state.connectionFlags = 0;
			reconnect();
		}
	}

	/** Disconnects and connects again, so that the view reads the board info anew */
	static void reconnect() throws Exception {
		connect();
		action(view, "connectDisconnect");
		assertTrue(waitFor(() -> !view.isConnected() && !view.isPortConnected(), 5000));
		connect();
	}

	@Test
	public void settingsDialogSavesConnectionSettings() throws Exception {
		action(view, "menuSettings");
		Window d = waitWindow(w -> w instanceof DialogSettings);
		// "Add..." a profile template (File > Save profile using template > Manage templates)
		File second = new File(workDir, "second.profile");
		Files.copy(template.toPath(), second.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		later(() -> ((AbstractButton) find(d, "btnProfileTemplateAdd")).doClick());
		approveFileChooser(second);
		edt(() -> {
			((JTextField) find(d, "jTextFieldUDPHost")).setText("127.0.0.1");
			((JSpinner) find(d, "jSpinnerUDPRemotePort")).setValue(6299);
			((AbstractButton) find(d, "jButtonSave")).doClick();
			return null;
		});
		assertTrue(waitFor(() -> !d.isShowing(), 3000));
		Properties saved = savedSettings();
		assertEquals("127.0.0.1", saved.getProperty("udp.remote_host"));
		assertEquals("6299", saved.getProperty("udp.remote_port"));
		assertEquals(template.getAbsolutePath(), saved.getProperty("profile.template.0"));
		assertEquals(second.getAbsolutePath(), saved.getProperty("profile.template.1"));
		JMenu saveUsing = (JMenu) find(view.getFrame().getJMenuBar(), "menuSaveProfileUsingTemplate");
		assertEquals("second", edt(() -> saveUsing.getItem(1).getText()));
	}

	// ---- D. parameters and profiles ----

	@Test
	public void readsChangedParamsAndWritesEditedOnes() throws Exception {
		connect();
		JSpinner pitchP = (JSpinner) find(view.getFrame(), "jSpinnerPitchP");
		// a value changed on the board shows after Read, once the edit in the window is discarded
		edt(() -> { pitchP.setValue(40); return null; });
		for (int i = 0; i < 5; i++) stub.state.params[i][6] = 33;
		action(view, "buttonReadParams");
		discardChanges();
		assertTrue(waitFor(() -> ((Number) pitchP.getValue()).intValue() == 33, 5000));
		waitIdle(view);
		// an edited value reaches the board with Write
		int cur = BoardParams.getCurParams().curProfile;
		edt(() -> { pitchP.setValue(47); return null; });
		action(view, "buttonWriteParams");
		assertTrue(waitFor(() -> stub.state.params[cur][6] == 47, 5000));
		waitIdle(view);
		// Write all profiles writes each of the five
		int writes = stub.state.receivedCount(22);
		action(view, "buttonWriteAllProfiles");
		assertTrue(waitFor(() -> stub.state.receivedCount(22) == writes + 5, 5000));
		waitIdle(view);
	}

	@Test
	public void selectRenameActivateAndCopyProfiles() throws Exception {
		connect();
		JComboBox profiles = (JComboBox) find(view.getFrame(), "comboBoxProfile");
		JSpinner pitchP = (JSpinner) find(view.getFrame(), "jSpinnerPitchP");
		// selecting another profile keeps the edit of the one left
		edt(() -> { profiles.setSelectedIndex(0); pitchP.setValue(21); profiles.setSelectedIndex(1); return null; });
		assertEquals(1, BoardParams.getCurParams().curProfile);
		assertEquals(21f, BoardParams.getCurParams().profiles[0].P_f[1], 0f);

		// rename, stored on the board
		action(view, "renameProfile");
		JOptionPane in = optionPane();
		edt(() -> { in.setInputValue("Studio"); in.setValue(JOptionPane.OK_OPTION); return null; });
		assertTrue(waitFor(() -> "Studio".equals(stub.state.profileName(1)), 3000));
		assertEquals("Studio", edt(() -> profiles.getItemAt(1)));

		// the profile buttons switch the board's active profile
		edt(() -> { ((AbstractButton) find(view.getFrame(), "jToggleButtonProfile3")).doClick(); return null; });
		assertTrue(waitFor(() -> stub.state.activeProfile == 2, 3000));

		// copy profile 1 to profile 4 and write
		edt(() -> { profiles.setSelectedIndex(0); return null; });
		action(view, "copyProfile");
		Window d = waitWindow(w -> w instanceof DialogCopyProfile);
		edt(() -> {
			for (int i = 1; i <= 5; i++) ((AbstractButton) find(d, "jCheckBoxProfile" + i)).setSelected(i == 4);
			((AbstractButton) find(d, "jButtonCopyWrite")).doClick();
			return null;
		});
		assertTrue(waitFor(() -> !d.isShowing() && stub.state.params[3][6] == 21, 5000));
		waitIdle(view);
	}

	@Test
	public void saveProfileThenLoadItBackAndSaveUsingTemplate() throws Exception {
		connect();
		JComboBox profiles = (JComboBox) find(view.getFrame(), "comboBoxProfile");
		JSpinner pitchP = (JSpinner) find(view.getFrame(), "jSpinnerPitchP");
		edt(() -> { profiles.setSelectedIndex(0); pitchP.setValue(52); return null; });
		// File > Save profile writes <workdir>/profiles/<name>.profile
		String name = edt(() -> (String) profiles.getSelectedItem());
		File saved = new File(new File(workDir, "profiles"), name + ".profile");
		saved.delete();
		action(view, "saveProfile");
		approveFileChooser(null);
		assertTrue(waitFor(() -> read(saved).contains("<P__f>"), 3000));

		// after an edit, loading the file brings the saved value back (the edit is discarded once)
		edt(() -> { pitchP.setValue(9); return null; });
		action(view, "loadProfile");
		discardChanges();
		approveFileChooser(saved);
		assertTrue(waitFor(() -> ((Number) pitchP.getValue()).intValue() == 52, 3000));

		// File > Save profile using template keeps only the template's elements
		File templated = new File(saved.getParentFile(), "templated.profile");
		JMenu saveUsing = (JMenu) find(view.getFrame().getJMenuBar(), "menuSaveProfileUsingTemplate");
		later(() -> saveUsing.getItem(0).doClick());
		approveFileChooser(templated);
		assertTrue(waitFor(() -> read(templated).contains("</saved-configuration>"), 3000));
		String xml = read(templated);
		assertTrue(xml, xml.contains("<float>52.0</float>"));
		assertFalse(xml, xml.contains("<I__f>") || xml.contains("<board-params>"));
	}

	@Test
	public void boardMenuActionMotorsAndEraseEEPROM() throws Exception {
		connect();
		// Board > Execute action > "Use profile 2" (menu code 2)
		JMenu exec = (JMenu) find(view.getFrame().getJMenuBar(), "menuExecuteAction");
		assertTrue(exec.isEnabled());
		edt(() -> { ((JMenuItem) findText(exec.getPopupMenu(), "Use profile 2")).doClick(); return null; });
		assertTrue(waitFor(() -> stub.state.lastMenuCmd == 2 && stub.state.activeProfile == 1, 3000));

		// the motor toggle turns the motors off and on
		AbstractButton motors = (AbstractButton) find(view.getFrame(), "jToggleButtonMotors");
		edt(() -> { motors.setSelected(true); motors.doClick(); return null; });
		assertTrue(waitFor(() -> !stub.state.motorsOn, 3000));
		edt(() -> { motors.setSelected(false); motors.doClick(); return null; }); // live status may have set it meanwhile
		assertTrue(waitFor(() -> stub.state.motorsOn, 3000));

		// erase EEPROM after confirmation; the board resets, the view reconnects and reads again
		stub.state.params[0][6] = 99;
		int resets = stub.state.resetCount;
		action(view, "eraseEEPROM");
		JOptionPane confirm = optionPane();
		edt(() -> { confirm.setValue(JOptionPane.YES_OPTION); return null; });
		assertTrue(waitFor(() -> stub.state.resetCount == resets + 1, 5000));
		assertTrue(waitFor(() -> view.isConnected() && BoardParams.getCurParams().profiles[0].P_f[1] != 99, 20000));
		waitIdle(view);
		assertTrue("progress dialog closed", waitFor(() -> Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof DialogProgress && w.isShowing()), 3000));
		assertTrue("live data runs again", waitFor(() -> !RealtimeDataThread.isPaused(), 3000));
	}

	// ---- helpers ----

	static Properties savedSettings() throws Exception {
		Properties p = new Properties();
		try (java.io.InputStream in = new java.io.FileInputStream(new File(workDir, Settings.SETTINGS_FILE_NAME))) {
			p.load(in);
		}
		return p;
	}

	static String read(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	static void discardChanges() throws Exception {
		JOptionPane discard = optionPane();
		edt(() -> { discard.setValue(discard.getOptions()[0]); return null; });
		assertTrue(waitFor(() -> !discard.isShowing(), 3000));
	}

	static void selectMenu(String name) throws Exception {
		edt(() -> { ((AbstractButton) find(view.getFrame().getJMenuBar(), name)).doClick(); return null; });
	}

	static Component findText(Container root, String text) {
		Component c = first(root, x -> x instanceof AbstractButton && text.equals(((AbstractButton) x).getText()));
		assertNotNull("no button " + text, c);
		return c;
	}

	static String text(Container root) {
		StringBuilder sb = new StringBuilder();
		first(root, c -> {
			if (c instanceof JLabel) sb.append(((JLabel) c).getText()).append('\n');
			return false;
		});
		return sb.toString();
	}
}
