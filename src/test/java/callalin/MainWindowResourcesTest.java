package callalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sbgc.ui.AnglePanel;
import sbgc.utils.Settings;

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
		Properties settings = new Properties();
		settings.setProperty("locale.language", "en");
		try (OutputStream out = new FileOutputStream(new File(workDir, Settings.SETTINGS_FILE_NAME))) {
			settings.store(out, null);
		}
		String oldWorkDir = System.getProperty(Settings.WORKDIR_PROPERTY);
		Locale oldLocale = Locale.getDefault();
		System.setProperty(Settings.WORKDIR_PROPERTY, workDir.getAbsolutePath());

		final AtomicReference<Throwable> failure = new AtomicReference<>();
		Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> failure.compareAndSet(null, e));
		JFrame frame = null;
		try {
			CallaLinApp.mainView = null;
			Application.launch(CallaLinApp.class, new String[0]);
			long end = System.currentTimeMillis() + 60000;
			while ((CallaLinApp.mainView == null || !CallaLinApp.mainView.getFrame().isShowing())
					&& failure.get() == null && System.currentTimeMillis() < end) {
				Thread.sleep(100);
			}
			if (failure.get() != null) {
				throw new AssertionError("the main window failed to start", failure.get());
			}
			assertNotNull("the main window did not show", CallaLinApp.mainView);
			frame = CallaLinApp.mainView.getFrame();

			final JFrame f = frame;
			final AtomicReference<List<Component>> all = new AtomicReference<>();
			SwingUtilities.invokeAndWait(() -> all.set(components(f.getRootPane(), new ArrayList<>())));

			// app-icon.png and the images of the three angle panels were found
			assertNotNull(frame.getIconImage());
			assertEquals(3, all.get().stream().filter(c -> c instanceof AnglePanel).count());

			String title = CallaLinApp.getResourceMap().getString("Application.title");
			assertNotNull(title);
			assertEquals(title + " v" + CallaLinApp.version, frame.getTitle());

			assertEquals("File", frame.getJMenuBar().getMenu(0).getText());

			JTabbedPane tabs = (JTabbedPane) named(all.get(), "tabbedPane");
			assertTrue(tabs.getTabCount() > 0);
			for (int i = 0; i < tabs.getTabCount(); i++) {
				assertTrue("tab " + i + " has a title", tabs.getTitleAt(i) != null && !tabs.getTitleAt(i).isEmpty());
			}
			assertEquals("Service", tabs.getTitleAt(tabs.indexOfComponent(CallaLinApp.mainView.panelService)));

			assertEquals("Connect", ((AbstractButton) named(all.get(), "buttonConnect")).getText());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(oldHandler);
			if (frame != null) {
				final JFrame f = frame;
				SwingUtilities.invokeAndWait(f::dispose);
			}
			CallaLinApp.mainView = null;
			Locale.setDefault(oldLocale);
			if (oldWorkDir == null) {
				System.clearProperty(Settings.WORKDIR_PROPERTY);
			} else {
				System.setProperty(Settings.WORKDIR_PROPERTY, oldWorkDir);
			}
		}
	}

	private static List<Component> components(Container c, List<Component> out) {
		for (Component child : c.getComponents()) {
			out.add(child);
			if (child instanceof Container) {
				components((Container) child, out);
			}
		}
		return out;
	}

	private static Component named(List<Component> all, String name) {
		for (Component c : all) {
			if (name.equals(c.getName())) {
				return c;
			}
		}
		fail("no component named " + name);
		return null;
	}
}
