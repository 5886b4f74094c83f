package callalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.UIManager;

import org.junit.Test;

import com.fenterex.plaf.nimrod.NimRODLookAndFeel;

public class CallaLinAppThemeTest {

	private static Color themeColor(String theme, String key) throws Exception {
		Properties p = new Properties();
		try (InputStream in = CallaLinApp.class.getResourceAsStream("/callalin/resources/" + theme + ".theme")) {
			p.load(in);
		}
		return Color.decode(p.getProperty(key));
	}

	@Test
	public void switchingThemeChangesControlColour() throws Exception {
		CallaLinApp.setTheme("HighContrastDark", false);
		assertTrue(UIManager.getLookAndFeel() instanceof NimRODLookAndFeel);
		assertEquals(themeColor("HighContrastDark", "nimrodlf.s3"), UIManager.getColor("control"));
		assertEquals(themeColor("HighContrastDark", "nimrodlf.b"), UIManager.getColor("Label.foreground"));

		CallaLinApp.setTheme("Classic", false);
		assertEquals(themeColor("Classic", "nimrodlf.s3"), UIManager.getColor("control"));
		// CallaLinApp gives combo boxes the theme's control highlight
		assertEquals(themeColor("Classic", "nimrodlf.w"), UIManager.getColor("ComboBox.background"));
	}

	@Test
	public void missingThemeKeepsCurrentLook() throws Exception {
		CallaLinApp.setTheme("HighContrastLight", false);
		Color control = UIManager.getColor("control");
		CallaLinApp.setTheme("NoSuchTheme", false);
		assertEquals(control, UIManager.getColor("control"));
	}
}
