/*
 * Menu bar UI delegate whose paint only defers to BasicMenuBarUI; createUI returns a new instance
 * for each menu bar.
 */
package com.fenterex.plaf.nimrod;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuBarUI;

public class NimRODMenuBarUI extends BasicMenuBarUI {

	public NimRODMenuBarUI() {
	}

	public static ComponentUI createUI(JComponent x) {
		return new NimRODMenuBarUI();
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
	}
}
