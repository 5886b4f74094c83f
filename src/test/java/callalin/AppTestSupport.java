package callalin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;

import board.BoardStub;
import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.service.ConnectThread;
import sbgc.service.SerialCommandDispatcher;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.SerialPortService;
import sbgc.utils.Settings;
import updateserver.UpdateServer;

/**
 * Set-up shared by the tests that run the program against the stand-ins: the working directory, the board
 * stand-in on a free port of 127.0.0.1 reached over "WiFi (TCP/IP)", the update server stand-in, the program
 * launched as its main() does, and waiting for and answering its Swing windows.
 */
public final class AppTestSupport {
	private AppTestSupport() {
	}

	// ---- stand-ins without the main window ----

	/** Points the program's working directory and settings at dir, starts the board stand-in and points the TCP connection at it */
	public static BoardStub startBoard(File dir) throws Exception {
		System.setProperty(Settings.WORKDIR_PROPERTY, dir.getAbsolutePath());
		Settings.load();
		BoardStub stub = new BoardStub();
		Settings.set("tcp.remote_host", "127.0.0.1");
		Settings.set("tcp.remote_port", stub.start(0));
		return stub;
	}

	/** Opens the TCP port (in the MAVLink tunnel of the settings, if any) with the dispatcher as command listener, as CallaLinView does */
	public static void openPort() throws Exception {
		SerialCommandProcessor.setCommandListener(SerialCommandDispatcher.getInstance());
		SerialPortService.connect(SerialPortService.PORT_NAME_TCP, false, Settings.getInt("tunnel.type", 0));
	}

	/** Opens the port and runs the program's handshake (ConnectThread); returns the board info it read */
	public static BoardInfo connectWithHandshake() throws Exception {
		Settings.set("serial.protocol_ver", 0);
		openPort();
		SerialCommandProcessor.applyProtocolVerSettings();
		ConnectThread.initConnection();
		for (int i = 0; i < 100 && !ConnectThread.isConnected; i++) Thread.sleep(100);
		assertTrue("handshake finished", ConnectThread.isConnected);
		return BoardInfo.getBoardInfo();
	}

	/** Closes the port, stops the stand-in and leaves the program's static connection state as a fresh start has it */
	public static void stopBoard(BoardStub stub) throws Exception {
		SerialPortService.disconnect();
		if (stub != null) stub.stop();
		SerialCommandProcessor.setCommandListener(null);
		BoardInfo.setBoardInfo(null);
		ConnectThread.isConnected = false;
		SerialCommandProcessor.applyProtocolVerSettings();
	}

	/** Starts the update server stand-in and points the program's server settings at it */
	public static UpdateServer startUpdateServer(File fwDir, File backupDir) throws Exception {
		UpdateServer server = new UpdateServer(0, fwDir, backupDir);
		server.start();
		Settings.set("bgc_server_host", "127.0.0.1");
		Settings.set("bgc_server_port", Integer.toString(server.getPort()));
		Settings.set("bgc_server_ssl", "0");
		return server;
	}

	// ---- the program with its main window ----

	/** Writes the settings file of the working directory from key, value pairs */
	public static void writeSettings(File dir, String... keyValues) throws Exception {
		Properties p = new Properties();
		for (int i = 0; i < keyValues.length; i += 2) p.setProperty(keyValues[i], keyValues[i + 1]);
		try (OutputStream out = new FileOutputStream(new File(dir, Settings.SETTINGS_FILE_NAME))) {
			p.store(out, null);
		}
	}

	/** Launches the program as its main() does with the given working directory and waits for its main window */
	public static CallaLinView launch(File workDir) throws Exception {
		System.setProperty(Settings.WORKDIR_PROPERTY, workDir.getAbsolutePath());
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> failure.compareAndSet(null, e));
		try {
			CallaLinApp.mainView = null;
			Application.launch(CallaLinApp.class, new String[0]);
			waitFor(() -> failure.get() != null || CallaLinApp.mainView != null && CallaLinApp.mainView.getFrame().isShowing(), 60000);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(oldHandler);
		}
		if (failure.get() != null) throw new AssertionError("the main window failed to start", failure.get());
		assertTrue("the main window shows", CallaLinApp.mainView != null && CallaLinApp.mainView.getFrame().isShowing());
		return CallaLinApp.mainView;
	}

	/** Disconnects and closes the program, stops the board stand-in and clears the working directory */
	public static void close(CallaLinView view, BoardStub stub) throws Exception {
		if (view != null) {
			view.disconnect();
			SwingUtilities.invokeAndWait(() -> view.getFrame().dispose());
		}
		if (stub != null) stub.stop();
		CallaLinApp.mainView = null;
		System.clearProperty(Settings.WORKDIR_PROPERTY);
	}

	/** Picks "WiFi (TCP/IP)" in the port list and presses Connect; waits until the view has read all params */
	public static void connectTcp(CallaLinView view) throws Exception {
		edt(() -> {
			((JComboBox) find(view.getFrame(), "comboBoxPortList")).setSelectedItem(SerialPortService.PORT_NAME_TCP);
			return null;
		});
		action(view, "connectDisconnect");
		assertTrue("connected to the stand-in", waitFor(() -> view.isConnected(), 10000));
		waitIdle(view);
	}

	/** Waits until the params are loaded and no read, write or progress is running */
	public static void waitIdle(CallaLinView view) throws Exception {
		assertTrue("params read", waitFor(() -> BoardParams.isLoaded() && !SerialCommandProcessor.isReadParamsThreadActive()
				&& !SerialCommandProcessor.isWriteParamsThreadActive() && !view.isInProgress(), 10000));
		edt(() -> null);
	}

	/** Starts an @Action of the main view on the GUI thread */
	public static void action(CallaLinView view, String name) {
		later(() -> view.actionMap.get(name).actionPerformed(new ActionEvent(view.getFrame(), ActionEvent.ACTION_PERFORMED, name)));
	}

	// ---- Swing ----

	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** Runs c on the GUI thread and returns its result */
	public static <T> T edt(Callable<T> c) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) return c.call();
		AtomicReference<T> res = new AtomicReference<>();
		AtomicReference<Exception> err = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				res.set(c.call());
			} catch (Exception e) {
				err.set(e);
			}
		});
		if (err.get() != null) throw err.get();
		return res.get();
	}

	/** Runs r on the GUI thread */
	public static void edt(Runnable r) throws Exception {
		edt(() -> {
			r.run();
			return null;
		});
	}

	/** Waits up to ms for the condition; tells whether it holds */
	public static boolean waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			if (cond.getAsBoolean()) return true;
			Thread.sleep(50);
		}
		return cond.getAsBoolean();
	}

	/** Waits for a showing window that matches */
	public static Window waitWindow(Predicate<Window> p) throws Exception {
		AtomicReference<Window> found = new AtomicReference<>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && p.test(w)) {
					found.set(w);
					return true;
				}
			}
			return false;
		}, 5000);
		assertNotNull("dialog shown", found.get());
		return found.get();
	}

	/** The option pane of the modal message or input box that shows */
	public static JOptionPane optionPane() throws Exception {
		Window w = waitWindow(x -> x instanceof Dialog && ((Dialog) x).isModal() && first((Container) x, JOptionPane.class::isInstance) != null);
		return (JOptionPane) first((Container) w, JOptionPane.class::isInstance);
	}

	/** Approves the file chooser that is showing; selects the file when one is given */
	public static void approveFileChooser(File f) throws Exception {
		Window w = waitWindow(x -> x instanceof JDialog && first((Container) x, JFileChooser.class::isInstance) != null);
		JFileChooser fc = (JFileChooser) first((Container) w, JFileChooser.class::isInstance);
		edt(() -> {
			if (f != null) fc.setSelectedFile(f);
			fc.approveSelection();
			return null;
		});
	}

	/** The component of that name under root; fails when there is none */
	public static Component find(Container root, String name) {
		Component c = first(root, x -> name.equals(x.getName()));
		assertNotNull("no component " + name, c);
		return c;
	}

	/** The first component under root (menus included) that matches, or null */
	public static Component first(Container root, Predicate<Component> p) {
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
				: root instanceof JMenuBar ? ((JMenuBar) root).getComponents() : root.getComponents();
		for (Component c : children) {
			if (p.test(c)) return c;
			if (c instanceof Container) {
				Component r = first((Container) c, p);
				if (r != null) return r;
			}
		}
		return null;
	}
}
