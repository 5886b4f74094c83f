package com.fenterex.plaf.nimrod;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Metal look and feel coloured by a NimRODTheme, with the NimROD UI delegates of this package
 */
public class NimRODLookAndFeel extends MetalLookAndFeel {

	private static final String PKG = "com.fenterex.plaf.nimrod.";

	/** The theme used by every NimRODLookAndFeel from now on */
	public static void setCurrentTheme(NimRODTheme theme) {
		MetalLookAndFeel.setCurrentTheme(theme);
	}

	@Override
	public String getID() {
		return "NimROD";
	}

	@Override
	public String getName() {
		return "NimROD";
	}

	@Override
	public String getDescription() {
		return "Metal look and feel with NimROD themes";
	}

	@Override
	protected void initClassDefaults(UIDefaults table) {
		super.initClassDefaults(table);
		table.putDefaults(new Object[] {
			"TextFieldUI", PKG + "NimRODTextFieldUI",
			"FormattedTextFieldUI", PKG + "NimRODFormattedTextFieldUI",
			"MenuBarUI", PKG + "NimRODMenuBarUI",
			"SliderUI", PKG + "NimRODSliderUI",
			"SplitPaneUI", PKG + "NimRODSplitPaneUI",
			"ToolBarUI", PKG + "NimRODToolBarUI",
		});
	}
}
