/*
 * Checks that TabbedPanelBase shows groups by the current view level. A panel with two named
 * groups shows groupScripting plus a ShowMorePanel at ADVANCED, and both groups at EXPERT.
 * showGroups reports true each time. The global level is restored in finally.
 */
package sbgc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;

import org.junit.Test;

import sbgc.object.BoardParams;
import sbgc.ui.GroupView.VIEW;

public class ViewLevelTest {

	/** A tab with an ADVANCED and an EXPERT group */
	static class TestPanel extends TabbedPanelBase {
		TestPanel() {
			// No parent is passed, and the three overrides are empty, since only the group layout
			// is under test.
			super(null);
			setName("TestPanel");
			for (String name : new String[] { "groupScripting", "groupDebug" }) {
				JPanel group = new JPanel();
				group.setName(name);
				group.setSize(300, 100);
				add(group);
			}
			prepareLayout();
		}

		@Override
		public void updateBoardVerUI() {
		}

		@Override
		public void updateBoardParams(BoardParams params) {
		}

		@Override
		public void applyBoardParams(BoardParams params) {
		}
	}

	private static ArrayList<String> shown(TestPanel p) {
		ArrayList<String> names = new ArrayList<String>();
		for (Component c : p.contentPanel.getComponents())
			names.add(c instanceof ShowMorePanel ? "more" : c.getName());
		return names;
	}

	@Test
	public void viewLevelHidesGroupsAndTellsSo() {
		VIEW old = GroupView.getCurViewLevel();
		try {
			TestPanel p = new TestPanel();
			GroupView.setCurViewLevel(VIEW.ADVANCED);
			assertTrue(p.showGroups());
			assertEquals(Arrays.asList("groupScripting", "more"), shown(p));

			GroupView.setCurViewLevel(VIEW.EXPERT);
			assertTrue(p.showGroups());
			assertEquals(Arrays.asList("groupScripting", "groupDebug"), shown(p));
		} finally {
			GroupView.setCurViewLevel(old);
		}
	}
}
