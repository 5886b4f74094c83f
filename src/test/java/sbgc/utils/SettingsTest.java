/*
 * Points the settings working directory at a temporary folder and checks a save-and-load round
 * trip. Values set as strings, booleans, ints and floats read back with their types, an unset key
 * returns the given default, and a value set with setTemporary is readable before saving but gone
 * after the reload.
 */
package sbgc.utils;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private String oldWorkdir;

	@Before
	public void setUp() {
		// Keeps the previous value so tearDown can put it back or clear it, and later tests do not
		// read settings from a deleted folder.
		oldWorkdir = System.getProperty(Settings.WORKDIR_PROPERTY);
		System.setProperty(Settings.WORKDIR_PROPERTY, tmp.getRoot().getAbsolutePath());
		Settings.load();
	}

	@After
	public void tearDown() {
		if (oldWorkdir == null) System.clearProperty(Settings.WORKDIR_PROPERTY);
		else System.setProperty(Settings.WORKDIR_PROPERTY, oldWorkdir);
	}

	@Test
	public void roundTripKeepsValuesButNotTemporaryOnes() {
		Settings.set("connect.BLE", "1");
		Settings.set("realtime.debug_vars", true);
		Settings.set("realtime.log_to_file", "0");
		Settings.set("tunnel.type", 2);
		Settings.set("auto_pid2.freq_from", 1.5f);
		Settings.setTemporary("backup.service_password", "secret");
		assertEquals("secret", Settings.get("backup.service_password"));
		Settings.save();

		assertTrue(new File(tmp.getRoot(), Settings.SETTINGS_FILE_NAME).exists());
		Settings.load();
		assertTrue(Settings.is("connect.BLE"));
		assertTrue(Settings.is("realtime.debug_vars"));
		// The stored "0" reads as false even though the default passed is true.
		assertFalse(Settings.is("realtime.log_to_file", true));
		assertTrue(Settings.is("serial.baud.auto", true));
		assertEquals(2, Settings.getInt("tunnel.type", 0));
		assertEquals(1.5f, Settings.getFloat("auto_pid2.freq_from", 0), 0);
		assertNull(Settings.get("backup.service_password"));
	}
}
