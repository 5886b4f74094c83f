/*
 * Text field UI that draws a one-pixel frame in the theme focus colour around the text area while
 * the field has focus. A focus listener, added and removed with the other listeners, repaints the
 * field on each focus change so the frame appears and disappears.
 */
package com.fenterex.plaf.nimrod;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.JTextComponent;

/**
 * Text field that marks the keyboard focus with a frame in the theme's focus colour
 */
public class NimRODTextFieldUI extends BasicTextFieldUI {

	/**
	 * Repaints on each focus change, because paintSafely draws the frame only while the field has
	 * focus.
	 */
	private final FocusListener focusListener = new FocusAdapter() {
		@Override
		public void focusGained(FocusEvent e) {
			e.getComponent().repaint();
		}

		@Override
		public void focusLost(FocusEvent e) {
			e.getComponent().repaint();
		}
	};

	/**
	 * The component is not kept; createUI makes one UI object per component.
	 */
	public NimRODTextFieldUI(JComponent c) {
	}

	public static ComponentUI createUI(JComponent c) {
		return new NimRODTextFieldUI(c);
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		getComponent().addFocusListener(focusListener);
	}

	@Override
	protected void uninstallListeners() {
		// Removed before the base class uninstalls, which mirrors the install order.
		getComponent().removeFocusListener(focusListener);
		super.uninstallListeners();
	}

	@Override
	protected void paintSafely(Graphics g) {
		super.paintSafely(g);
		JTextComponent c = getComponent();
		// The frame is drawn only when the field is focused, editable and enabled.
		if (c.hasFocus() && c.isEditable() && c.isEnabled()) {
			Insets in = c.getBorder() != null ? c.getBorder().getBorderInsets(c) : new Insets(0, 0, 0, 0);
			g.setColor(MetalLookAndFeel.getFocusColor());
			// Draws one pixel outside the area inside the border. With 2-pixel insets and a width
			// of 100, it gives drawRect(1, 1, 97, ...), covering x 1..98.
			g.drawRect(in.left - 1, in.top - 1, c.getWidth() - in.left - in.right + 1, c.getHeight() - in.top - in.bottom + 1);
		}
	}
}
