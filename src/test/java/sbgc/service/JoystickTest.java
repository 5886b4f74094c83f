/*
 * Drives the Joystick class and the joystick tab against the jinput controller environment that
 * the system properties select. The tab is built on a view whose serial link is flagged active,
 * restores the enabled joystick from Settings and polls it every 10 ms. For each update it sends
 * command 116 with one 16-bit value per channel. A TestBoardPort subclass decodes each command
 * and, on the same polling thread, works out the expected values from the controller. Stopping the
 * tab must send one last command with every channel at -32768.
 */
package sbgc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sbgc.ui.TabbedPanelJoystick;
import sbgc.utils.Settings;

import callalin.CallaLinView;
import callalin.TestBoardPort;

public class JoystickTest {
	static final String NAME = "Stand-in joystick";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void useStandIn() {
		// Set in @BeforeClass because the properties must be in place before ControllerEnvironment
		// is first used; disabling the default plugin leaves only the listed environment as a
		// source of controllers.
		System.setProperty("jinput.plugins", "joystick.StandInControllerEnvironment");
		System.setProperty("jinput.useDefaultPlugin", "false");
	}

	@Test(expected = Exception.class)
	public void unknownControllerIsRefused() throws Exception {
		// Joystick looks the name up among the available controllers, and a name that matches none
		// of them makes the constructor throw.
		new Joystick("no such controller", 10, null);
	}

	/** Sent commands 116, with the expected channel values worked out from the controller at send time */
	final LinkedBlockingQueue<int[][]> sent = new LinkedBlockingQueue<int[][]>();

	@Test
	public void tabSendsStandInValuesAsVirtualChannelsAndResetsThem() throws Exception {
		System.setProperty(Settings.WORKDIR_PROPERTY, tmp.getRoot().getPath());
		Settings.set("joystick.controller", NAME);
		Settings.set("joystick.enabled", true);
		Settings.set("joystick.update_interval", 10);
		Controller controller = null;
		for (Controller c : ControllerEnvironment.getDefaultEnvironment().getControllers())
			if (c.getName().equals(NAME)) controller = c;
		final Controller c = controller;
		SerialCommandProcessor.setDataPort(new TestBoardPort() {
			protected SerialCommand reply(SerialCommand cmd) throws Exception {
				// The payload is read as 16-bit words, so len / 2 channels; expected has 32 slots
				// to match the length asserted later.
				int[] values = new int[cmd.len / 2];
				for (int i = 0; i < values.length; i++) values[i] = cmd.readWord();
				int[] expected = new int[32];
				// updates are sent on the polling thread, right after it polled the controller
				int n = Joystick.ANALOG_AXES_IDENTIFIERS.length;
				for (int i = 0; i < n; i++) {
					float v = c.getComponent(Joystick.ANALOG_AXES_IDENTIFIERS[i]).getPollData();
					// POV poll data is rescaled by v * 2 - 1 (0.75 becomes 0.5). Each axis is then
					// scaled by 16384 and clamped, so 0.5 gives 8192 and 2.5 would give 40960,
					// clamped to 32767.
					if (Joystick.ANALOG_AXES_IDENTIFIERS[i] == Component.Identifier.Axis.POV) v = v * 2 - 1;
					expected[i] = Math.max(-32767, Math.min(32767, Math.round(v * 16384)));
				}
				for (int i = 0; i < Joystick.BUTTON_IDENTIFIERS.length; i++)
					expected[n + i] = c.getComponent(Joystick.BUTTON_IDENTIFIERS[i]).getPollData() > 0.5f ? 16384 : -16384;
				// Expected values are computed for every command, but only 116 is queued;
				// returning null sends no reply.
				if (cmd.id == 116) sent.add(new int[][] {values, expected});
				return null;
			}
		});
		TabbedPanelJoystick tab = null;
		try {
			// the tab restores the enabled joystick from the settings, as at program start
			tab = new TabbedPanelJoystick(connectedView());
			assertTrue(tab.joystick != null);
			HashSet<Integer> xValues = new HashSet<Integer>();
			for (int k = 0; k < 20; k++) {
				int[][] s = sent.poll(2, TimeUnit.SECONDS);
				assertTrue("command 116 sent", s != null);
				assertEquals(32, s[0].length);
				// Each pair holds the received values and the expected ones, worked out at the
				// same moment, so a value read later from the controller cannot cause a mismatch.
				assertArrayEqualsMsg(s[1], s[0]);
				xValues.add(s[0][0]);
			}
			// Over 20 updates, more than five distinct x values show that the axis changes between
			// polls and is not resent as a fixed value.
			assertTrue("x moves", xValues.size() > 5);

			tab.stop(); // disabling resets the channels
			tab.joystick = null;
			int[][] last = null;
			// Drains the queue until 200 ms pass with nothing new and keeps only the last command,
			// the reset that stop() sends.
			for (int[][] s; (s = sent.poll(200, TimeUnit.MILLISECONDS)) != null; ) last = s;
			// The reset carries only the real channels, axes plus buttons, not the 32 of a regular
			// update.
			assertEquals(Joystick.ANALOG_AXES_IDENTIFIERS.length + Joystick.BUTTON_IDENTIFIERS.length, last[0].length);
			// Compared as short, so an unsigned 16-bit reading of 0x8000 also counts as -32768.
			for (int v : last[0]) assertEquals(-32768, (short) v);
		} finally {
			// Restores the global state (port, enabled flag), because Settings and
			// SerialCommandProcessor are static and shared with later tests.
			if (tab != null) tab.stop();
			SerialCommandProcessor.setDataPort(null);
			Settings.set("joystick.enabled", false);
		}
	}

	static void assertArrayEqualsMsg(int[] expected, int[] actual) {
		// Loops over expected.length and casts each actual value to short, so a negative channel
		// such as -16384 matches whether readWord returns it signed or as its unsigned 16-bit
		// form.
		for (int i = 0; i < expected.length; i++) assertEquals("channel " + i, expected[i], (short) actual[i]);
	}

	/** The main view without its window, its serial link marked active */
	static CallaLinView connectedView() throws Exception {
		// Unsafe.allocateInstance creates the object without running any constructor, so every
		// field except the one set below keeps its default value.
		Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		CallaLinView view = (CallaLinView) ((sun.misc.Unsafe) f.get(null)).allocateInstance(CallaLinView.class);
		Field active = CallaLinView.class.getDeclaredField("serialCommunicationActive");
		active.setAccessible(true);
		active.set(view, true);
		return view;
	}
}
