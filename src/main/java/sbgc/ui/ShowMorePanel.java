package sbgc.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import callalin.CallaLinApp;

/**
 * Placed after the groups of a tab when some of them are hidden at the current view level
 */
public class ShowMorePanel extends JPanel {

	static final String DEFAULT_TEXT = "<html>Some settings of this tab are hidden at the current view level. "
			+ "Choose a higher level in the View \u2192 Level menu to show them.</html>";

	public ShowMorePanel() {
		setName("showMorePanel");
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		String text = CallaLinApp.getResourceMap(ShowMorePanel.class).getString("showMore.text");
		JLabel label = new JLabel(text != null ? text : DEFAULT_TEXT);
		label.setEnabled(false);
		add(label, BorderLayout.CENTER);
		// one column wide, and no taller than the text
		setPreferredSize(new Dimension(340, 60));
		setMaximumSize(new Dimension(Short.MAX_VALUE, 60));
	}
}
