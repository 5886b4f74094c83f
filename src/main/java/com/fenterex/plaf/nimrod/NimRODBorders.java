/*
 * Holds one shared, lazily created border for rollover buttons. It draws a rounded frame only
 * while the button is under the mouse, pressed or selected.
 */
package com.fenterex.plaf.nimrod;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Borders of the NimROD look and feel
 */
public class NimRODBorders {

	/**
	 * Created on the first getGenBorder call and then reused; the method is synchronized so only
	 * one instance is made.
	 */
	private static Border genBorder = null;

	/** Border of rollover buttons (tool bars): a rounded frame while the button is under the mouse, pressed or selected */
	public static synchronized Border getGenBorder() {
		if (genBorder == null) {
			genBorder = new GenBorder();
		}
		return genBorder;
	}

	static class GenBorder extends AbstractBorder implements UIResource {
		private static final Insets INSETS = new Insets(3, 3, 3, 3);

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
			// Components that are not buttons get no drawing, but still get the 3-pixel insets.
			if (!(c instanceof AbstractButton)) return;
			ButtonModel m = ((AbstractButton) c).getModel();
			if (m.isRollover() || m.isPressed() || m.isSelected()) {
				// Pressed or selected buttons get the darker shadow, and plain rollover the
				// lighter one.
				g.setColor(m.isPressed() || m.isSelected() ? MetalLookAndFeel.getControlDarkShadow() : MetalLookAndFeel.getControlShadow());
				// w - 1 and h - 1 keep the frame inside the component's bounds.
				g.drawRoundRect(x, y, w - 1, h - 1, 6, 6);
			}
		}

		@Override
		public Insets getBorderInsets(Component c) {
			// Returns a copy so callers cannot change the shared constant.
			return (Insets) INSETS.clone();
		}

		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			// Fills the caller's object instead of allocating a new one.
			insets.set(INSETS.top, INSETS.left, INSETS.bottom, INSETS.right);
			return insets;
		}
	}
}
