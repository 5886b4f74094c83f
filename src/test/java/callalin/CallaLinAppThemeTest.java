/*
 * Applies a known theme, records the UIManager "control" color, then asks for an unknown theme and
 * expects the color to be unchanged.
 */
package callalin;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.UIManager;

import org.junit.Test;

public class CallaLinAppThemeTest {

	@Test
	public void missingThemeKeepsCurrentLook() throws Exception {
		// A known theme is set first so that the baseline does not depend on whatever look earlier
		// tests left behind.
		CallaLinApp.setTheme("HighContrastLight", false);
		Color control = UIManager.getColor("control");
		CallaLinApp.setTheme("NoSuchTheme", false);
		assertEquals(control, UIManager.getColor("control"));
	}
}
