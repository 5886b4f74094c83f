/*
 * Tool bar UI based on MetalToolBarUI that uses the border from NimRODBorders.getGenBorder for
 * rollover buttons; createUI gives each tool bar a new instance.
 */
package com.fenterex.plaf.nimrod;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolBarUI;

public class NimRODToolBarUI extends MetalToolBarUI {

	  public NimRODToolBarUI() {
	    super();
	  }

	  public static ComponentUI createUI(JComponent c) {
	    return new NimRODToolBarUI();
	  }

	  @Override
	  protected Border createRolloverBorder() {
	    return NimRODBorders.getGenBorder();
	  }
}
