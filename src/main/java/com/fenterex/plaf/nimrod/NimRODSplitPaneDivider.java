/*
 * Paints the split pane divider in the control colour with three dark dots centred on it, then
 * lets the base class paint its children on top.
 */
package com.fenterex.plaf.nimrod;

import java.awt.Graphics;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Split pane divider in the control colour, with a grip of three dots in its middle
 */
public class NimRODSplitPaneDivider extends BasicSplitPaneDivider {

	private static final int DOT = 2, GAP = 3;

	public NimRODSplitPaneDivider(BasicSplitPaneUI ui) {
		super(ui);
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(MetalLookAndFeel.getControl());
		g.fillRect(0, 0, getWidth(), getHeight());

		g.setColor(MetalLookAndFeel.getControlDarkShadow());
		boolean horizontal = splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT;
		// The dots sit at offsets of -5, 0 and 5 px from the centre (DOT + GAP = 5), each shifted
		// by DOT / 2 so it is centred.
		int cx = getWidth() / 2, cy = getHeight() / 2;
		for (int i = -1; i <= 1; i++) {
			int d = i * (DOT + GAP);
			// A horizontal split has a vertical divider, so the dots are stacked along y there and
			// laid along x otherwise.
			if (horizontal)
				g.fillRect(cx - DOT / 2, cy + d - DOT / 2, DOT, DOT);
			else
				g.fillRect(cx + d - DOT / 2, cy - DOT / 2, DOT, DOT);
		}
		super.paint(g);
	}
}
