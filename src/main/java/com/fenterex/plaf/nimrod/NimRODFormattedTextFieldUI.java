/*
 * UI delegate for formatted text fields that reuses NimRODTextFieldUI unchanged; createUI builds
 * one per component.
 */
package com.fenterex.plaf.nimrod;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class NimRODFormattedTextFieldUI extends NimRODTextFieldUI {

	public NimRODFormattedTextFieldUI(JComponent c) {
		super(c);
	}

	public static ComponentUI createUI(JComponent c) {
		return new NimRODFormattedTextFieldUI(c);
	}
}
