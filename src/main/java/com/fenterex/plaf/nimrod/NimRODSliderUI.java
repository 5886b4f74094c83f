/*
 * Slider UI built on MetalSliderUI that adds 2 pixels to the thumb overhang of vertical sliders
 * and leaves horizontal ones as Metal draws them.
 */
package com.fenterex.plaf.nimrod;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSliderUI;

public class NimRODSliderUI extends MetalSliderUI {

	public NimRODSliderUI() {
	}

	public static ComponentUI createUI(JComponent c) {
		return new NimRODSliderUI();
	}

	@Override
	protected int getThumbOverhang() {
		// Horizontal sliders add 0, so they keep the Metal value.
		return super.getThumbOverhang() + (slider.getOrientation() == JSlider.HORIZONTAL ? 0 : 2);
	}

}
