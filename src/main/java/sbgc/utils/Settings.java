/*
 * Holds application settings in two layers: values loaded from and saved to settings.properties in
 * the working directory, and a session-only layer that get consults first. load replaces both
 * layers. set writes the persisted layer and drops any session override. save writes only the
 * persisted layer, in key order. Typed getters and the Swing helpers all go through get and set,
 * storing control values under "controls." plus the component name.
 */
package sbgc.utils;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * Persistent key/value settings of the application, kept in a properties file
 * in the working directory.
 * The working directory is the system property "callalin.workdir", else the environment
 * variable CALLALIN_WORKDIR, else the current directory.
 */
public class Settings {
	private static final Log logger = new Log(Logger.getLogger(Settings.class.getName()));

	public static final String WORKDIR_PROPERTY = "callalin.workdir";
	public static final String WORKDIR_ENV = "CALLALIN_WORKDIR";
	public static final String SETTINGS_FILE_NAME = "settings.properties";

	/**
	 * Ordered so the saved file keeps keys in the order they were first loaded or set.
	 */
	private static final OrderedProperties props = new OrderedProperties();
	/** Values set for this session only, never written to the file */
	private static final Properties temporary = new Properties();

	public static String getWorkingDirectory() {
		String dir = System.getProperty(WORKDIR_PROPERTY);
		// An empty property or variable counts as unset, so the lookup falls through to the next
		// source.
		if (dir == null || dir.isEmpty()) dir = System.getenv(WORKDIR_ENV);
		if (dir == null || dir.isEmpty()) dir = System.getProperty("user.dir");
		return new File(dir).getAbsolutePath();
	}

	public static String getPropertiesFileName(String fileName) {
		return getWorkingDirectory() + File.separatorChar + fileName;
	}

	public static synchronized void load() {
		// Both layers are emptied first, so session overrides do not survive a reload, and a
		// missing file leaves no settings at all.
		props.clear();
		temporary.clear();
		File file = new File(getPropertiesFileName(SETTINGS_FILE_NAME));
		if (!file.exists()) {
			logger.debug("Settings file " + file + " doesn't exist, defaults are used");
			return;
		}
		// A read failure is only logged; keys parsed before the failure stay loaded.
		try {
			InputStream in = new FileInputStream(file);
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			logger.error("Error loading settings from " + file + ": " + e.toString());
		}
	}

	public static synchronized void save() {
		File file = new File(getPropertiesFileName(SETTINGS_FILE_NAME));
		try {
			// The path is built from an absolute directory, so it has a parent; that directory is
			// created if it does not exist yet.
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				props.store(out, null);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			logger.error("Error saving settings to " + file + ": " + e.toString());
		}
	}

	public static synchronized String get(String key) {
		// A session value from setTemporary hides the persisted one until set or remove clears it.
		String value = temporary.getProperty(key);
		return value != null ? value : props.getProperty(key);
	}

	public static String get(String key, String def) {
		String value = get(key);
		return value != null ? value : def;
	}

	public static int getInt(String key, int def) {
		String value = get(key);
		if (value == null) return def;
		try {
			// Surrounding spaces are allowed: " 12 " gives 12, while "12.5" or "abc" gives def.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static float getFloat(String key, float def) {
		String value = get(key);
		if (value == null) return def;
		try {
			return Float.parseFloat(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * @return true if the value is "1" or "true"
	 */
	public static boolean is(String key) {
		return is(key, false);
	}

	public static boolean is(String key, boolean def) {
		String value = get(key);
		if (value == null) return def;
		value = value.trim();
		// Only "1" and "true" in any case mean true, so a stored "yes" or "0" reads as false even
		// when def is true; def applies only to a missing key.
		return value.equals("1") || value.equalsIgnoreCase("true");
	}

	public static synchronized void set(String key, String value) {
		// Dropping the session override makes the new value visible through get at once; a null
		// value deletes the key.
		temporary.remove(key);
		if (value == null) {
			props.remove(key);
		} else {
			props.put(key, value);
		}
	}

	public static void set(String key, boolean value) {
		set(key, Boolean.toString(value));
	}

	public static void set(String key, int value) {
		set(key, Integer.toString(value));
	}

	public static void set(String key, float value) {
		set(key, Float.toString(value));
	}

	public static synchronized void remove(String key) {
		temporary.remove(key);
		props.remove(key);
	}

	/**
	 * Sets a value for this session only: it is not written by save()
	 */
	public static synchronized void setTemporary(String key, String value) {
		if (value == null) {
			temporary.remove(key);
		} else {
			temporary.put(key, value);
		}
	}

	public static Locale getLocale() {
		String language = get("locale.language");
		if (language == null || language.isEmpty()) return Locale.getDefault();
		return new Locale(language, get("locale.country", ""));
	}

	/**
	 * @return the key stroke configured for the action, or null. The value is either a full
	 * KeyStroke description ("alt shift 1") or a single key that gets the default modifiers.
	 */
	public static KeyStroke getShortcutKey(String actionName, int defaultModifiers) {
		String value = get(actionName);
		if (value == null || value.trim().isEmpty()) return null;
		value = value.trim();
		// A space marks a full description such as "alt shift 1", which is parsed as is and gives
		// null if KeyStroke cannot parse it.
		if (value.indexOf(' ') >= 0) return KeyStroke.getKeyStroke(value);
		// A lone key name is upper-cased, so "f5" becomes "F5", and only its key code is kept,
		// paired with defaultModifiers.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(value.toUpperCase());
		if (keyStroke != null) return KeyStroke.getKeyStroke(keyStroke.getKeyCode(), defaultModifiers);
		// Otherwise a single character that is not a key name is mapped through its extended key
		// code.
		if (value.length() == 1) {
			int keyCode = KeyEvent.getExtendedKeyCodeForChar(value.charAt(0));
			if (keyCode != KeyEvent.VK_UNDEFINED) return KeyStroke.getKeyStroke(keyCode, defaultModifiers);
		}
		logger.warn("Bad shortcut for " + actionName + ": " + value);
		return null;
	}

	public static JSpinner[] concatArrays(JSpinner[] first, JSpinner[][] rest) {
		int len = first.length;
		for (JSpinner[] a : rest) len += a.length;
		JSpinner[] res = new JSpinner[len];
		System.arraycopy(first, 0, res, 0, first.length);
		int pos = first.length;
		for (JSpinner[] a : rest) {
			System.arraycopy(a, 0, res, pos, a.length);
			pos += a.length;
		}
		return res;
	}

	private static String controlKey(java.awt.Component c) {
		// Controls are keyed by component name, so two controls with the same name share one
		// setting.
		return "controls." + c.getName();
	}

	public static void saveSpinnerValues(JSpinner[] spinners) {
		for (JSpinner s : spinners) {
			set(controlKey(s), s.getValue().toString());
		}
	}

	public static void restoreSpinnerValues(JSpinner[] spinners) {
		for (JSpinner s : spinners) {
			String value = get(controlKey(s));
			// A control with no stored value keeps its current value.
			if (value == null) continue;
			try {
				Object cur = s.getValue();
				// The stored text is parsed to the type of the spinner's current value, so "12.5"
				// becomes a Double for a double model. Text that does not parse, or a value the
				// model rejects, is logged and the spinner stays unchanged.
				if (cur instanceof Integer) {
					s.setValue(Integer.valueOf(value));
				} else if (cur instanceof Float) {
					s.setValue(Float.valueOf(value));
				} else if (cur instanceof Double) {
					s.setValue(Double.valueOf(value));
				} else if (cur instanceof Long) {
					s.setValue(Long.valueOf(value));
				} else {
					s.setValue(value);
				}
			} catch (Exception e) {
				logger.warn("Can't restore " + controlKey(s) + "=" + value + ": " + e.toString());
			}
		}
	}

	public static void saveCheckBoxValues(JCheckBox[] boxes) {
		for (JCheckBox b : boxes) {
			set(controlKey(b), b.isSelected());
		}
	}

	public static void restoreCheckBoxValues(JCheckBox[] boxes, boolean def) {
		for (JCheckBox b : boxes) {
			// A missing key selects def; stored text other than "1" or "true" clears the box.
			b.setSelected(is(controlKey(b), def));
		}
	}
}
