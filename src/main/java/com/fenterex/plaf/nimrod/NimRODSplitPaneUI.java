/*
 * Split pane UI based on MetalSplitPaneUI whose one change is that each split pane gets a
 * NimRODSplitPaneDivider bound to this delegate.
 */
package com.fenterex.plaf.nimrod;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.metal.MetalSplitPaneUI;

public class NimRODSplitPaneUI extends MetalSplitPaneUI {

	  public NimRODSplitPaneUI() {
	    super();
	  }

	  public static ComponentUI createUI(JComponent c) {
	    return new NimRODSplitPaneUI();
	  }

	  @Override
	  public BasicSplitPaneDivider createDefaultDivider() {
	    return new NimRODSplitPaneDivider(this);
	  }
}
