/*
 * Builds a Metal theme from a properties file. The constructor reads eight required colours and an
 * optional font, and the getters return them to Metal. A missing colour key or an unreadable file
 * fails construction with an IOException.
 */
package com.fenterex.plaf.nimrod;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal theme read from a theme file: a properties file with the colours nimrodlf.p1..p3
 * (primary: selection and focus, darkest first), nimrodlf.s1..s3 (secondary: controls, darkest
 * first), nimrodlf.w (backgrounds of text and lists, highlights), nimrodlf.b (text) as #RRGGBB,
 * and nimrodlf.font (a Font.decode string such as Dialog-PLAIN-12).
 */
public class NimRODTheme extends DefaultMetalTheme {

	private final String name;
	private final ColorUIResource primary1, primary2, primary3;
	private final ColorUIResource secondary1, secondary2, secondary3;
	private final ColorUIResource white, black;
	private final FontUIResource font, subFont;

	/**
	 * A null URL is reported as an IOException, just like a missing or unreadable file.
	 */
	public NimRODTheme(URL themeFile) throws IOException {
		if (themeFile == null) {
			throw new IOException("Theme file not found");
		}
		Properties props = new Properties();
		// The stream is closed in finally, even when load fails.
		InputStream in = themeFile.openStream();
		try {
			props.load(in);
		} finally {
			in.close();
		}

		String path = themeFile.getPath();
		// The theme name is the last path segment with ".theme" removed; for example,
		// /themes/Ocean.theme gives Ocean.
		name = path.substring(path.lastIndexOf('/') + 1).replace(".theme", "");
		// Each colour is required; the first missing key throws before any later field is set.
		primary1 = getColor(props, "nimrodlf.p1");
		primary2 = getColor(props, "nimrodlf.p2");
		primary3 = getColor(props, "nimrodlf.p3");
		secondary1 = getColor(props, "nimrodlf.s1");
		secondary2 = getColor(props, "nimrodlf.s2");
		secondary3 = getColor(props, "nimrodlf.s3");
		white = getColor(props, "nimrodlf.w");
		black = getColor(props, "nimrodlf.b");
		// The font is optional and defaults to Dialog-PLAIN-12.
		Font f = Font.decode(props.getProperty("nimrodlf.font", "Dialog-PLAIN-12"));
		font = new FontUIResource(f);
		// The sub-text font is 2 points smaller but never below 8: a size of 12 gives 10, and 9
		// gives 8.
		subFont = new FontUIResource(f.deriveFont((float) Math.max(f.getSize() - 2, 8)));
	}

	/**
	 * Colour text is trimmed and passed to Color.decode, which throws an unchecked
	 * NumberFormatException on text it cannot parse.
	 */
	private static ColorUIResource getColor(Properties props, String key) throws IOException {
		String value = props.getProperty(key);
		if (value == null) {
			throw new IOException("Theme has no " + key);
		}
		return new ColorUIResource(Color.decode(value.trim()));
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	protected ColorUIResource getPrimary1() {
		return primary1;
	}

	@Override
	protected ColorUIResource getPrimary2() {
		return primary2;
	}

	@Override
	protected ColorUIResource getPrimary3() {
		return primary3;
	}

	@Override
	protected ColorUIResource getSecondary1() {
		return secondary1;
	}

	@Override
	protected ColorUIResource getSecondary2() {
		return secondary2;
	}

	@Override
	protected ColorUIResource getSecondary3() {
		return secondary3;
	}

	@Override
	protected ColorUIResource getWhite() {
		return white;
	}

	@Override
	protected ColorUIResource getBlack() {
		return black;
	}

	/**
	 * Controls, system text, user text, menus and window titles all share the one theme font.
	 */
	@Override
	public FontUIResource getControlTextFont() {
		return font;
	}

	@Override
	public FontUIResource getSystemTextFont() {
		return font;
	}

	@Override
	public FontUIResource getUserTextFont() {
		return font;
	}

	@Override
	public FontUIResource getMenuTextFont() {
		return font;
	}

	@Override
	public FontUIResource getWindowTitleFont() {
		return font;
	}

	@Override
	public FontUIResource getSubTextFont() {
		return subFont;
	}
}
