package callalin;

import static callalin.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sbgc.ui.AnglePanel;

/**
 * Starts the program as its main() does and checks the first screen of the main window:
 * every image it loads is there, and its texts come from the resource bundles.
 * Needs a display (Xvfb in CI).
 */
public class MainWindowResourcesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainWindowStartsWithImagesAndTexts() throws Exception {
		File workDir = tmp.newFolder("work");
		writeSettings(workDir, "locale.language", "en");
		Locale oldLocale = Locale.getDefault();
		try {
			JFrame frame = launch(workDir).getFrame();

			// app-icon.png and the images of the three angle panels were found
			assertNotNull(frame.getIconImage());
			int[] anglePanels = new int[1];
			edt(() -> first(frame.getRootPane(), c -> {
				if (c instanceof AnglePanel) anglePanels[0]++;
				return false; // visits every component
			}));
			assertEquals(3, anglePanels[0]);

			String title = CallaLinApp.getResourceMap().getString("Application.title");
			assertNotNull(title);
			assertEquals(title + " v" + CallaLinApp.version, frame.getTitle());

			assertEquals("File", frame.getJMenuBar().getMenu(0).getText());

			JTabbedPane tabs = (JTabbedPane) find(frame.getRootPane(), "tabbedPane");
			assertTrue(tabs.getTabCount() > 0);
			for (int i = 0; i < tabs.getTabCount(); i++) {
				assertTrue("tab " + i + " has a title", tabs.getTitleAt(i) != null && !tabs.getTitleAt(i).isEmpty());
			}
			assertEquals("Service", tabs.getTitleAt(tabs.indexOfComponent(CallaLinApp.mainView.panelService)));

			assertEquals("Connect", ((AbstractButton) find(frame.getRootPane(), "buttonConnect")).getText());
		} finally {
			close(CallaLinApp.mainView, null);
			Locale.setDefault(oldLocale);
		}
	}
}
