/*
 * Builds and runs the main window of a desktop tool that configures a board over a serial link.
 * The constructor lays out the menus and panels, creates the sixteen tab panels, and restores
 * saved settings such as the view level, the last used port and the shortcuts. Menu and button
 * actions send work to the static SerialCommandProcessor and SerialPortService. Data coming back
 * arrives through updateBoardInfo, updateBoardParams and updateRealtimeData, which pass it on to
 * every tab panel. State is shared through static holders (BoardParams.getCurParams,
 * BoardInfo.getBoardInfo, RealtimeData) and through the connection flags kept here. Changes to
 * those flags are broadcast as "portConnected" and "connected" property changes, which enable or
 * disable the annotated actions.
 */
package callalin;

import com.thoughtworks.xstream.XStream;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import sbgc.common.FirmwareInfoImpl;
import sbgc.common.IProfileTemplate;
import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.BoardParamsSavedData;
import sbgc.object.DebugVar;
import sbgc.object.DebugVars;
import sbgc.object.ErrorInfo;
import sbgc.object.RealtimeData;
import sbgc.object.Sprav;
import sbgc.service.BackupIMUCalibThread;
import sbgc.service.ConnectThread;
import sbgc.service.RealtimeDataThread;
import sbgc.service.RestoreIMUCalibThread;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandDispatcher;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.SerialPortService;
import sbgc.service.upgrade.IProgressListener;
import sbgc.service.upgrade.IVersion;
import sbgc.service.upgrade.VersionImpl;
import sbgc.ui.AnglePanel;
import sbgc.ui.GroupView;
import sbgc.ui.GroupView.VIEW;
import sbgc.ui.IProfileTemplatesListener;
import sbgc.ui.ITabbedPanel;
import sbgc.ui.JPanelAdjVars;
import sbgc.ui.ParamsUIFactory;
import sbgc.ui.RCDataPanel;
import sbgc.ui.SpravComboBoxModel;
import sbgc.ui.TabbedPanelAnalyze;
import sbgc.ui.TabbedPanelCAN;
import sbgc.ui.TabbedPanelDebug;
import sbgc.ui.TabbedPanelEncoders;
import sbgc.ui.TabbedPanelExtraMotors;
import sbgc.ui.TabbedPanelFirmwareUpdate;
import sbgc.ui.TabbedPanelFollow;
import sbgc.ui.TabbedPanelHardwareSettings;
import sbgc.ui.TabbedPanelJoystick;
import sbgc.ui.TabbedPanelMavlink;
import sbgc.ui.TabbedPanelMonitoring;
import sbgc.ui.TabbedPanelRCSettings;
import sbgc.ui.TabbedPanelScripting;
import sbgc.ui.TabbedPanelService;
import sbgc.ui.TabbedPanelStabilizationSettings;
import sbgc.utils.BGCJFileSaver;
import sbgc.utils.FileUtil;
import sbgc.utils.Log;
import sbgc.utils.Settings;
import sbgc.utils.xml.XmlUtils;

/**
 * Acts as the progress listener for long board operations, showing either a modal dialog or the
 * inline progress bar. As the profile-templates listener it rebuilds the "save using template"
 * submenus whenever the template list changes.
 */
public class CallaLinView extends FrameView implements IProgressListener, IProfileTemplatesListener {

	private final ResourceMap resourceMap;
	public final ActionMap actionMap;
	private static final Log logger = new Log(Logger.getLogger(CallaLinView.class.getName()));
	/**
	 * Index of the profile whose values the tab panels currently show. The profile combo listener
	 * compares against it to detect a real switch. setSelectedProfile assigns it before a
	 * programmatic selection, so that selection is not treated as a user switch.
	 */
	private int oldProfile = 0;
	/**
	 * Non-null only while a modal progress dialog is open. While it is set, onProgressChange and
	 * onProgressFinish go to the dialog instead of the inline progress bar.
	 */
	DialogProgress progressDialog = null;

	/**
	 * Frame size remembered by onAfterShow and again on entering full screen. fullScreen restores
	 * it when leaving full screen, so onAfterShow must have run before the first toggle.
	 */
	private Dimension initSize = null;

	/**
	 * Slot 0 shows roll, slot 1 pitch and slot 2 yaw, as assembled in the constructor.
	 * updateRealtimeData indexes these slots directly by axis number 0..2.
	 */
	private AnglePanel[] anglePanels = new AnglePanel[3];
	private RCDataPanel batPanel;
	/**
	 * The five profile toggle buttons in order, so an array index is the profile id sent to the
	 * board and compared with the realtime current profile.
	 */
	private JToggleButton[] buttonProfiles;
	/**
	 * True from onProgressStart until onProgressFinish, and exposed through isInProgress.
	 */
	private boolean inProgress = false;
	private MouseListener toolTipMouseListener = null;
	/**
	 * This order is the order in which tabs are added, in which UI values are applied to params,
	 * and in which tab shortcuts are registered. Every entry is also cast to JPanel when property
	 * changes are fired.
	 */
	private ITabbedPanel[] tabPanels;
	public final TabbedPanelStabilizationSettings panelStabilizationSettings;
	public final TabbedPanelHardwareSettings panelHardwareSettings;
	public final JPanelAdjVars panelAdjVars;
	public final TabbedPanelFirmwareUpdate panelFirmwareUpdate;
	public final TabbedPanelRCSettings panelRCSettings;
	public final TabbedPanelService panelService;
	public final TabbedPanelFollow panelFollow;
	public final TabbedPanelEncoders panelEncoders;
	public final TabbedPanelMavlink panelMavlink;
	public final TabbedPanelScripting panelScripting;
	public final TabbedPanelAnalyze panelAnalyze;
	public final TabbedPanelDebug panelDebug;
	public final TabbedPanelMonitoring panelMonitoring;
	public final TabbedPanelCAN panelCAN;
	public final TabbedPanelExtraMotors panelExtraMotors;
	public final TabbedPanelJoystick panelJoystick;

	private JDialog aboutBox;
	/**
	 * isPortConnected means the serial port is open. isConnected means the board was found and the
	 * session is live. serialCommunicationActive follows isConnected until stopSerialCommunication
	 * clears it.
	 */
	private boolean isPortConnected = false;
	private boolean isConnected = false;
	private boolean serialCommunicationActive = false;
	/**
	 * Static, so the last port name survives across connects. connect reuses it when called with a
	 * null port.
	 */
	private static String latestPortName = null;
	/**
	 * Upper limit for the selectable view level, read from "view.level.max". Menu items above this
	 * limit are disabled, and a saved level above it is lowered to it.
	 */
	private static VIEW maxViewLevel = VIEW.DEVELOPER;
	/**
	 * Profile last highlighted from realtime data. Starting at -1 makes the first valid report
	 * always select a button.
	 */
	private int activeProfile = -1;
	/**
	 * Earliest time, in milliseconds, for the next low-rate realtime refresh. Each refresh moves
	 * it 500 ms ahead.
	 */
	private long lastRTUpdateTime;
	/**
	 * Set once the user agrees to write params despite a newer board firmware. It is cleared on
	 * every setConnected, so the question is asked again after reconnecting.
	 */
	boolean is_write_from_old_GUI_confirmed;
	/**
	 * True only while updateBoardParams pushes values into the panels. Panels can read it through
	 * isParamsUpdated to tell programmatic changes from user edits.
	 */
	boolean paramsUpdated = false;

	/**
	 * The order of setup matters. Widgets must exist before menus, actions and tab panels
	 * reference them. The view level must be resolved before the tab panels and menus are
	 * refreshed. The disconnected state is applied last, so the window opens with fresh default
	 * params.
	 */
	public CallaLinView(SingleFrameApplication app) {
		super(app);

		JFrame frame = getFrame();
		frame.setResizable(false);
		frame.setTitle(CallaLinApp.getResourceMap().getString("Application.title") + " v" + CallaLinApp.version.toString());
		frame.setIconImage(new ImageIcon(getClass().getResource("/callalin/resources/app-icon.png")).getImage());
		// On closing, the scripting panel is notified in addition to the default window handling.
		frame.addWindowListener(new CloseWindowAdapter());

		// Creates every widget field. Nothing below may touch a widget before this call.
		initComponents();

		// Fills both template submenus from the registered templates, so it needs the menus
		// created just above.
		rebuildProfileTemplatesMenu();

		// init serial port commands processor
		SerialCommandProcessor.setCommandListener(SerialCommandDispatcher.getInstance());

		resourceMap = getResourceMap();
		// The same action map that the buttons were bound to during widget setup.
		// setupKeyboardShortcuts later stores KeyStroke keys in it, next to the named actions.
		actionMap = ((CallaLinApp) Application.getInstance(CallaLinApp.class)).getContext().getActionMap(CallaLinView.class, this);

		try {
			// Any failure in this block, such as an unknown level name in settings, is swallowed,
			// leaving the default level and the DEVELOPER limit.
			String maxViewStr = Settings.get("view.level.max");
			if (maxViewStr != null) {
				maxViewLevel = VIEW.valueOf(maxViewStr);
			}
			// A saved level that compares above the limit is replaced by the limit. For example,
			// with a limit of EXPERT, a saved DEVELOPER becomes EXPERT.
			VIEW curView = VIEW.valueOf(Settings.get("view.level", "BASIC"));
			GroupView.setCurViewLevel(curView.compareTo(maxViewLevel) <= 0 ? curView : maxViewLevel);
			for (Component menuItem : menuViewLevel.getMenuComponents()) {
				try {
					JRadioButtonMenuItem item = (JRadioButtonMenuItem) menuItem;
					// substring(13) strips the 13-character prefix "menuViewLevel", so
					// "menuViewLevelEXPERT" yields "EXPERT". An item whose name does not parse is
					// simply skipped by the inner catch.
					VIEW v = VIEW.valueOf(item.getName().substring(13));
					item.setEnabled(v.compareTo(maxViewLevel) <= 0);
				} catch (Exception e1) {
				}
			}
		} catch (Exception e1) {
		}
		
		// create tab panels
		panelStabilizationSettings = new TabbedPanelStabilizationSettings(this);
		// Each panel receives this view as its owner, through which it reaches shared state and
		// actions such as isConnected and applyBoardParams.
		panelHardwareSettings = new TabbedPanelHardwareSettings(this);
		panelAdjVars = new JPanelAdjVars(this);
		panelFirmwareUpdate = new TabbedPanelFirmwareUpdate(this);
		panelRCSettings = new TabbedPanelRCSettings(this);
		panelService = new TabbedPanelService(this);
		panelFollow = new TabbedPanelFollow(this);
		panelEncoders = new TabbedPanelEncoders(this);
		panelMavlink = new TabbedPanelMavlink(this);
		panelScripting = new TabbedPanelScripting(this);
		panelAnalyze = new TabbedPanelAnalyze(this);
		panelDebug = new TabbedPanelDebug(this);
		panelMonitoring = new TabbedPanelMonitoring(this);
		panelCAN = new TabbedPanelCAN(this);
		panelExtraMotors = new TabbedPanelExtraMotors(this);
		panelJoystick = new TabbedPanelJoystick(this);

		// The same panel order is used for the tab strip, for applying values and for tooltip
		// wiring.
		tabPanels = new ITabbedPanel[] {
			panelStabilizationSettings, panelRCSettings, panelJoystick, panelFollow, 
			panelHardwareSettings, panelService, panelAdjVars, panelFirmwareUpdate, 
			panelEncoders, panelMavlink, panelScripting, panelAnalyze, panelDebug, panelMonitoring, panelCAN, panelExtraMotors
		};

		// The profile buttons are grouped here so realtime data and buttonActivateProfile can
		// address them by profile index.
		buttonProfiles = new JToggleButton[] {
			jToggleButtonProfile1, jToggleButtonProfile2,
			jToggleButtonProfile3, jToggleButtonProfile4,
			jToggleButtonProfile5 
		};

		// update menu selections
		changeLocaleMenuSelection();
		// Marks the language, theme and view-level items that match the stored settings.
		changeViewMenuSelection();
		changeViewLevelMenuSelection();
	
		// set default ui state
		isPortConnected = false;
		// Explicit initial label, because the action binding may have set other text on the
		// connect button.
		jButtonConnect.setText(resourceMap.getString("jButtonConnect.connect.text"));

		// set port list
		try {
			// A failure while enumerating ports is only logged, so the window still opens, with an
			// empty port list.
			SerialPortService.initSerialPortService();
			setPortList();
		} catch (Exception ex) {
			logger.error(ex.toString());
		}

		// show project link
		setProjectLink(jLabelURL, null);
		
		// enable tool tips description
		toolTipMouseListener = new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {
			}
			@Override
			public void mousePressed(MouseEvent e) {
			}
			@Override
			public void mouseReleased(MouseEvent e) {
			}
			// On hover, the component's tooltip text is shown in the error description label
			// instead of a popup.
			@Override
			public void mouseEntered(MouseEvent e) {
				jLabelErrorDescr.setText("<html>" + ((JComponent)e.getSource()).getToolTipText() + "</html>");
			}
			// On exit, the label goes back to the last error description saved by updateError.
			@Override
			public void mouseExited(MouseEvent e) {
				jLabelErrorDescr.setText(errorDescr);
			}
		};
		// The listener is installed recursively on the main panel and the menu bar. Each tab's
		// groups are also walked separately, so groups reached only through getGroups get it as
		// well.
		setToolTipListener(mainPanel);
		setToolTipListener(menuBar);
		for (ITabbedPanel p : tabPanels) {
			for (Component g : p.getGroups()) {
				if (g instanceof Container) {
					setToolTipListener((Container) g);
				}
			}
		}

		// keep tooltips visible longer
		ToolTipManager.sharedInstance().setDismissDelay(30000);

		// Runs after all tab panels exist, because it receives the full panel array.
		GroupView.updateComponentViewLevelsPropertiesFile(tabPanels);
		updateBoardVerUI();

		try {
			// If an image fails to load, the error is logged and the remaining angle panels are
			// not built.
			anglePanels[0] = new AnglePanel(getClass().getResource("/callalin/resources/roll.png"), 
					getClass().getResource("/callalin/resources/circle_bg3.png"));
			anglePanels[1] = new AnglePanel(getClass().getResource("/callalin/resources/pitch.png"), 
					getClass().getResource("/callalin/resources/circle_bg3.png"));
			anglePanels[2] = new AnglePanel(getClass().getResource("/callalin/resources/compass_arrow.png"), 
					getClass().getResource("/callalin/resources/compass_bg3.png"));
			jPanelRollAngle.add(anglePanels[0]);
			jPanelPitchAngle.add(anglePanels[1]);
			jPanelYawAngle.add(anglePanels[2]);
		} catch (Exception e) {
			logger.stackTrace(e);
		}
		
		// Battery value display formatted with one decimal place.
		batPanel = new RCDataPanel("BAT", "%.1f");
		jPanelBat.add(batPanel);

		// update ui
		updateError();
		updateStatus("");
		// setConnected(false) queues a UI reset that installs a fresh BoardParams and blanks the
		// board and firmware labels.
		setConnected(false);
		jProgressBarMain.setVisible(false);

		// BLE preference restored from settings. connect reads this checkbox when opening the
		// port.
		jCheckBoxConnectBLE.setSelected(Settings.is("connect.BLE"));

		// apply custom colors
		updateCustomColors();
		
		// set up keyboard shortcuts
		setupKeyboardShortcuts();
	}

	/**
	 * Installs an application-wide key dispatcher that runs before normal focus handling, then
	 * registers one optional Alt shortcut per tab.
	 */
	private void setupKeyboardShortcuts() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
			new KeyEventDispatcher() {
				@Override
				public boolean dispatchKeyEvent(KeyEvent e) {
					// Every key event in the application is checked against the action map, keyed
					// by the KeyStroke built from the event. A match runs the action and consumes
					// the event. Keys with no match pass through untouched.
					javax.swing.Action a = actionMap.get(KeyStroke.getKeyStrokeForEvent(e));
					if (a != null) {
						a.actionPerformed(new ActionEvent(e.getSource(), e.getID(), null));
						return true;
					}
					return false;
				}
			}
		);

		// The shortcut setting key is "shortcuts.tabs." plus the panel name. A missing setting
		// yields a null stroke and registers nothing.
		for (final ITabbedPanel p : tabPanels) {
			String actionName = "shortcuts.tabs." + p.getName();
			// KeyEvent.ALT_DOWN_MASK is handed to Settings.getShortcutKey alongside the setting
			// name when building the stroke.
			KeyStroke keyStroke = Settings.getShortcutKey(actionName, KeyEvent.ALT_DOWN_MASK);
			if (keyStroke != null) {
				actionMap.put(keyStroke, new AbstractAction(actionName) {
					@Override
					public void actionPerformed(ActionEvent e) {
						tabbedPaneMain.setSelectedComponent((Component) p);
					}
				});
			}
		}
	}
	
	/**
	 * Must be called after the frame is first shown. pack sizes it, and the resulting size becomes
	 * the restore size used by fullScreen.
	 */
	public void onAfterShow() {
		JFrame frame = getFrame();
		frame.pack();
		// remember initial size
		initSize = getFrame().getSize();
	}

	public String getSelectedPort() {
		return (String) jCBPortList.getSelectedItem();
	}

	/**
	 * Warns only when no port is selected and the board is not known to be connected by USB. It
	 * returns the selection either way, possibly null, so callers must still check.
	 */
	public String getSelectedPortAndWarn(BoardInfo boardInfo) {
		String port = (String) jCBPortList.getSelectedItem();
		if (port == null
		&&  (boardInfo == null || boardInfo.connectionFlags != BoardInfo.CONNECTION_FLAG_USB)) {
			JOptionPane.showMessageDialog(getFrame(), resourceMap.getString("error.port_is_not_selected"), resourceMap.getString("messageDialog.error.title"),
					JOptionPane.ERROR_MESSAGE);
		}
		return port;
	}

	public boolean isPortConnected() {
		return isPortConnected;
	}

	public boolean isConnected() {
		return isConnected;
	}

	public boolean isSerialCommunicationActive() {
		return serialCommunicationActive;
	}
	
	public void setSelectedTab(Component tab) {
		tabbedPaneMain.setSelectedComponent(tab);
	}

	/**
	 * When not connected, it connects to the selected port with board search and blocks for up to
	 * 5 seconds on the connect thread. If that fails, the port is closed and a timeout warning is
	 * shown. Once connected, it refreshes the serial number and requests board info.
	 */
	public void updateDeviceSN() {
		if (!isConnected) {
			if (jCBPortList.getSelectedIndex() != -1) {
				String port = (String) jCBPortList.getSelectedItem();
				connect(port, true);
				// wait for connection finish
				if (ConnectThread.getThread() != null) {
					try { ConnectThread.getThread().join(5000); } catch (Exception e) { }
				}
				if (!isConnected) {
					disconnect();
					JOptionPane.showMessageDialog(null, this.resourceMap.getString("error.serial_connect", "Timeout!"),
							this.resourceMap.getString("messageDialog.error.title"), JOptionPane.WARNING_MESSAGE);
					return;
				}
			} else {
				JOptionPane.showMessageDialog(null, this.resourceMap.getString("error.select_port"),
						this.resourceMap.getString("messageDialog.error.title"), JOptionPane.WARNING_MESSAGE);
			}
		}
		if (isConnected) {
			// update sn
			panelFirmwareUpdate.setDeviceSN();
			SerialCommandProcessor.sendCommand(SerialCommandProcessor.getCmdBoardInfo());
		}
	}

	/**
	 * Stores the new language and country in settings and checks the matching menu item. Dialog
	 * choice 0 ("Exit") equals YES_OPTION and quits. "Later" is the default, and closing the
	 * dialog keeps the app running.
	 */
	private void changeLocale(String language, String country) {
		Locale newLocale = new Locale(language, country);
		Settings.set("locale.language", language);
		Settings.set("locale.country", country);
		Settings.save();
		changeLocaleMenuSelection();

		Object[] options = { "Exit", "Later" };
		int res = JOptionPane.showOptionDialog(null, "Application should be restarted to reflect changes.", resourceMap.getString("messageDialog.question.title"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
		if (res == JOptionPane.YES_OPTION) {
			getApplication().quit(null);
		}
	}

	/**
	 * Each locale action only forwards a fixed language and country pair to changeLocale.
	 */
	@Action
	public void changeEnglishLocale() {
		changeLocale("en", "EN");
	}

	@Action
	public void changeRussianLocale() {
		changeLocale("ru", "RU");
	}

	@Action
	public void changeDeutscheLocale() {
		changeLocale("de", "DE");
	}

	@Action
	public void changeFrenchLocale() {
		changeLocale("fr", "FR");
	}

	/**
	 * The about box is created once on first use and then reused on every later call.
	 */
	@Action
	public void showAboutBox() {
		if (aboutBox == null) {
			JFrame mainFrame = CallaLinApp.getApplication().getMainFrame();
			aboutBox = new CallaLinAboutBox(mainFrame);
			aboutBox.setLocationRelativeTo(mainFrame);
		}
		CallaLinApp.getApplication().show(aboutBox);
	}

	/**
	 * Renames the profile selected in the combo, limited to indices 0..4. Names go into the board
	 * info when the board supports stored names, and are sent to the board only while connected.
	 * They are always stored in the current params when those exist.
	 */
	@Action
	public void renameProfile() {
		try {
			int profileId = jComboBoxProfile.getSelectedIndex();
			String previousProfileName = (String) jComboBoxProfile.getItemAt(profileId);
			if (profileId >= 0 && profileId < 5) {
				Object returned = JOptionPane.showInputDialog(getFrame(),
						resourceMap.getString("input.profile_name"),
						resourceMap.getString("input.profile_name.title"),
						JOptionPane.PLAIN_MESSAGE,
						null,
						null,
						(String)jComboBoxProfile.getItemAt(profileId)
				);
				// Cancelling, a blank or whitespace-only entry, or an unchanged name after
				// trimming all leave everything as it was. Note that the stored value is the
				// untrimmed input.
				if (returned != null && ((String)returned).trim().length() > 0
				&&  !((String)returned).trim().equals(previousProfileName)) {
					BoardInfo boardInfo = BoardInfo.getBoardInfo();
					if (boardInfo != null && boardInfo.canSaveProfileNames()) {
						boardInfo.setProfileName(profileId, (String)returned);
						if (isConnected) {
							SerialCommandProcessor.sendCommand(boardInfo.formatProfileNamesCmd());
						}
					}
					BoardParams params = BoardParams.getCurParams();
					if (params != null) {
						params.setProfileName(profileId, (String)returned);
					}
					// Refreshes the UI for the current board version, which also rebuilds the
					// combo entries through updateProfileNames so the new name appears.
					updateBoardVerUI();
				}
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(getFrame(),
					"Error renaming profile: " + e.getMessage(),
					resourceMap.getString("messageDialog.error.title"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the full widget tree with fixed pixel positions. Panels use AbsoluteLayout, where
        // each AbsoluteConstraints gives x, y, width and height, and -1 keeps the preferred size.
        mainPanel = new JPanel();
        jPanelMain = new JPanel();
        jLabelURL = new JLabel();
        jPanelConnection = new JPanel();
        jButtonConnect = new JButton();
        jCBPortList = new JComboBox<>();
        jLabelConnState = new JLabel();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        labelFirmwareVersionValue = new JLabel();
        jCheckBoxConnectBLE = new JCheckBox();
        jPanelProfile = new JPanel();
        jComboBoxProfile = new JComboBox<>();
        jButtonRenameProfile = new JButton();
        jButton5 = new JButton();
        jButton6 = new JButton();
        jButtonCopy = new JButton();
        jToggleButtonProfile1 = new JToggleButton();
        jToggleButtonProfile2 = new JToggleButton();
        jToggleButtonProfile3 = new JToggleButton();
        jToggleButtonProfile4 = new JToggleButton();
        jToggleButtonProfile5 = new JToggleButton();
        jLabel3 = new JLabel();
        tabbedPaneMain = new JTabbedPane();
        jPanel4 = new JPanel();
        jLabelErrorTitle = new JLabel();
        jLabel14 = new JLabel();
        jLabelErrorDescr = new JLabel();
        jLabelI2CErrors = new JLabel();
        jLabelCycleTime = new JLabel();
        jLabel13 = new JLabel();
        jPanelAngles = new JPanel();
        jPanelYawAngle = new JPanel();
        jPanelRollAngle = new JPanel();
        jPanelPitchAngle = new JPanel();
        jButtonRead = new JButton();
        jButtonWrite = new JButton();
        jToggleButtonMotors = new JToggleButton();
        jProgressBarMain = new JProgressBar();
        jButton1 = new JButton();
        menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu();
        menuLoadProfile = new JMenuItem();
        menuSaveProfile = new JMenuItem();
        menuSaveProfileUsingTemplate = new JMenu();
        menuManageProfileTemplates = new JMenuItem();
        menuSaveAllProfiles = new JMenuItem();
        menuSaveAllProfilesUsingTemplate = new JMenu();
        menuCopyProfile = new JMenuItem();
        jSeparator9 = new JPopupMenu.Separator();
        menuSettings = new JMenuItem();
        jSeparator5 = new JPopupMenu.Separator();
        JMenuItem exitMenuItem = new JMenuItem();
        boardMenu = new JMenu();
        menuReadParams = new JMenuItem();
        menuWriteParams = new JMenuItem();
        menuWriteParamsAll = new JMenuItem();
        jSeparator10 = new JPopupMenu.Separator();
        menuExecuteAction = new JMenu();
        jSeparator4 = new JPopupMenu.Separator();
        sensorMenu = new JMenu();
        menuCalibAcc = new JMenuItem();
        menuCalibrateGyro = new JMenuItem();
        menuCalibAccTemp = new JMenuItem();
        menuCalibGyroTemp = new JMenuItem();
        menuCalibrateHelper = new JMenuItem();
        jSeparator3 = new JPopupMenu.Separator();
        menuConfigureBluetooth = new JMenuItem();
        jSeparator11 = new JPopupMenu.Separator();
        menuEraseEEPROM = new JMenuItem();
        menuBackupManager = new JMenuItem();
        jSeparator12 = new JPopupMenu.Separator();
        menuBackupIMUCalib = new JMenu();
        menuBackupMainIMUCalib = new JMenuItem();
        menuBackupFrameIMUCalib = new JMenuItem();
        menuRestoreIMUCalib = new JMenu();
        menuRestoreMainIMUCalib = new JMenuItem();
        menuRestoreFrameIMUCalib = new JMenuItem();
        languageMenu = new JMenu();
        menuEN = new JCheckBoxMenuItem();
        menuRU = new JCheckBoxMenuItem();
        menuDE = new JCheckBoxMenuItem();
        menuFR = new JCheckBoxMenuItem();
        menuCN = new JCheckBoxMenuItem();
        menuPL = new JCheckBoxMenuItem();
        menuIT = new JCheckBoxMenuItem();
        menuCZ = new JCheckBoxMenuItem();
        menuSE = new JCheckBoxMenuItem();
        menuJP = new JCheckBoxMenuItem();
        viewMenu = new JMenu();
        menuViewLevel = new JMenu();
        menuViewLevelBASIC = new JRadioButtonMenuItem();
        menuViewLevelADVANCED = new JRadioButtonMenuItem();
        menuViewLevelEXPERT = new JRadioButtonMenuItem();
        menuViewLevelDEVELOPER = new JRadioButtonMenuItem();
        jSeparator13 = new JPopupMenu.Separator();
        menuViewClassic = new JCheckBoxMenuItem();
        menuViewHighContrastDark = new JCheckBoxMenuItem();
        menuViewHighContrastLight = new JCheckBoxMenuItem();
        jSeparator2 = new JPopupMenu.Separator();
        jMenuItem1 = new JMenuItem();
        JMenu helpMenu = new JMenu();
        JMenuItem aboutMenuItem = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        bugReportMenuItem = new JMenuItem();
        statusPanel = new JPanel();
        JSeparator statusPanelSeparator = new JSeparator();
        jLabelStatus = new JLabel();
        jPanelBat = new JPanel();
        jLabelCurrentSens = new JLabel();
        buttonGroup1 = new ButtonGroup();
        buttonGroupLang = new ButtonGroup();
        buttonGroupView = new ButtonGroup();
        buttonGroupViewLevel = new ButtonGroup();
        buttonGroupProfile = new ButtonGroup();

        mainPanel.setName("mainPanel"); // NOI18N
        mainPanel.setLayout(new GridBagLayout());

        jPanelMain.setName("jPanelMain"); // NOI18N
        jPanelMain.setLayout(new AbsoluteLayout());

        jLabelURL.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelURL.setName("jLabelURL"); // NOI18N
        jPanelMain.add(jLabelURL, new AbsoluteConstraints(740, 90, 190, 20));

        // A local resource map is used here because the resourceMap field is assigned only after
        // this method returns.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(CallaLinView.class);
        jPanelConnection.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("groupConnection.border.title"))); // NOI18N
        jPanelConnection.setName("groupConnection"); // NOI18N
        jPanelConnection.setLayout(new AbsoluteLayout());

        // Local lookup of the action map for the same reason. Each setAction binds a widget to the
        // annotated method of the same name.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(CallaLinView.class, this);
        jButtonConnect.setAction(actionMap.get("connectDisconnect")); // NOI18N
        // Text set after setAction replaces the text taken from the action.
        jButtonConnect.setText(resourceMap.getString("buttonConnect.text")); // NOI18N
        jButtonConnect.setName("buttonConnect"); // NOI18N
        jPanelConnection.add(jButtonConnect, new AbsoluteConstraints(270, 20, 150, 30));

        jCBPortList.setName("comboBoxPortList"); // NOI18N
        // The port list is rebuilt every time the dropdown opens, so newly plugged ports appear
        // without restarting.
        jCBPortList.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuCanceled(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                jCBPortListPopupMenuWillBecomeVisible(evt);
            }
        });
        jPanelConnection.add(jCBPortList, new AbsoluteConstraints(10, 20, 200, -1));

        jLabelConnState.setText(resourceMap.getString("labelConnectionState.text")); // NOI18N
        jLabelConnState.setName("labelConnectionState"); // NOI18N
        jPanelConnection.add(jLabelConnState, new AbsoluteConstraints(60, 60, 160, -1));

        jLabel2.setText(resourceMap.getString("labelFirmware.text")); // NOI18N
        jLabel2.setName("labelFirmware"); // NOI18N
        jPanelConnection.add(jLabel2, new AbsoluteConstraints(230, 60, 70, -1));

        jLabel1.setText(resourceMap.getString("labelBoard.text")); // NOI18N
        jLabel1.setName("labelBoard"); // NOI18N
        jPanelConnection.add(jLabel1, new AbsoluteConstraints(10, 60, 50, -1));

        labelFirmwareVersionValue.setText(resourceMap.getString("labelFirmwareVersion.text")); // NOI18N
        labelFirmwareVersionValue.setName("labelFirmwareVersion"); // NOI18N
        jPanelConnection.add(labelFirmwareVersionValue, new AbsoluteConstraints(300, 60, 130, -1));

        jCheckBoxConnectBLE.setText(resourceMap.getString("jCheckBoxConnectBLE.text")); // NOI18N
        jCheckBoxConnectBLE.setToolTipText(resourceMap.getString("jCheckBoxConnectBLE.toolTipText")); // NOI18N
        jCheckBoxConnectBLE.setName("jCheckBoxConnectBLE"); // NOI18N
        jPanelConnection.add(jCheckBoxConnectBLE, new AbsoluteConstraints(210, 20, -1, -1));

        jPanelMain.add(jPanelConnection, new AbsoluteConstraints(0, 0, 430, 90));

        jPanelProfile.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("groupProfile.border.title"))); // NOI18N
        jPanelProfile.setName("groupProfile"); // NOI18N
        jPanelProfile.setLayout(new AbsoluteLayout());

        jComboBoxProfile.setToolTipText(resourceMap.getString("comboBoxProfile.toolTipText")); // NOI18N
        jComboBoxProfile.setName("comboBoxProfile"); // NOI18N
        jComboBoxProfile.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxProfileItemStateChanged(evt);
            }
        });
        jPanelProfile.add(jComboBoxProfile, new AbsoluteConstraints(10, 20, 270, -1));

        jButtonRenameProfile.setAction(actionMap.get("renameProfile")); // NOI18N
        jButtonRenameProfile.setIcon(resourceMap.getIcon("buttonProfileRename.icon")); // NOI18N
        jButtonRenameProfile.setText(resourceMap.getString("buttonProfileRename.text")); // NOI18N
        jButtonRenameProfile.setToolTipText(resourceMap.getString("buttonProfileRename.toolTipText")); // NOI18N
        jButtonRenameProfile.setMargin(new Insets(2, 10, 2, 10));
        jButtonRenameProfile.setName("buttonProfileRename"); // NOI18N
        jPanelProfile.add(jButtonRenameProfile, new AbsoluteConstraints(290, 20, 100, 30));

        jButton5.setAction(actionMap.get("loadProfile")); // NOI18N
        jButton5.setText(resourceMap.getString("buttonProfileLoad.text")); // NOI18N
        jButton5.setToolTipText(resourceMap.getString("buttonProfileLoad.toolTipText")); // NOI18N
        jButton5.setName("buttonProfileLoad"); // NOI18N
        jPanelProfile.add(jButton5, new AbsoluteConstraints(10, 50, 120, 30));

        jButton6.setAction(actionMap.get("saveProfile")); // NOI18N
        jButton6.setText(resourceMap.getString("buttonProfileSave.text")); // NOI18N
        jButton6.setToolTipText(resourceMap.getString("buttonProfileSave.toolTipText")); // NOI18N
        jButton6.setName("buttonProfileSave"); // NOI18N
        jPanelProfile.add(jButton6, new AbsoluteConstraints(130, 50, 120, 30));

        jButtonCopy.setAction(actionMap.get("copyProfile")); // NOI18N
        jButtonCopy.setText(resourceMap.getString("jButtonCopy.text")); // NOI18N
        jButtonCopy.setToolTipText(resourceMap.getString("jButtonCopy.toolTipText")); // NOI18N
        jButtonCopy.setMargin(new Insets(2, 10, 2, 10));
        jButtonCopy.setName("jButtonCopy"); // NOI18N
        jPanelProfile.add(jButtonCopy, new AbsoluteConstraints(390, 20, 100, 30));

        // All five toggles share one action, and buttonActivateProfile works out which one is
        // selected. The button group keeps at most one pressed.
        jToggleButtonProfile1.setAction(actionMap.get("buttonActivateProfile")); // NOI18N
        buttonGroupProfile.add(jToggleButtonProfile1);
        jToggleButtonProfile1.setText(resourceMap.getString("jToggleButtonProfile1.text")); // NOI18N
        jToggleButtonProfile1.setMargin(new Insets(2, 2, 2, 2));
        jToggleButtonProfile1.setName("jToggleButtonProfile1"); // NOI18N
        jPanelProfile.add(jToggleButtonProfile1, new AbsoluteConstraints(340, 50, 30, 30));

        jToggleButtonProfile2.setAction(actionMap.get("buttonActivateProfile")); // NOI18N
        buttonGroupProfile.add(jToggleButtonProfile2);
        jToggleButtonProfile2.setText(resourceMap.getString("jToggleButtonProfile2.text")); // NOI18N
        jToggleButtonProfile2.setMargin(new Insets(2, 2, 2, 2));
        jToggleButtonProfile2.setName("jToggleButtonProfile2"); // NOI18N
        jPanelProfile.add(jToggleButtonProfile2, new AbsoluteConstraints(370, 50, 30, 30));

        jToggleButtonProfile3.setAction(actionMap.get("buttonActivateProfile")); // NOI18N
        buttonGroupProfile.add(jToggleButtonProfile3);
        jToggleButtonProfile3.setText(resourceMap.getString("jToggleButtonProfile3.text")); // NOI18N
        jToggleButtonProfile3.setMargin(new Insets(2, 2, 2, 2));
        jToggleButtonProfile3.setName("jToggleButtonProfile3"); // NOI18N
        jPanelProfile.add(jToggleButtonProfile3, new AbsoluteConstraints(400, 50, 30, 30));

        jToggleButtonProfile4.setAction(actionMap.get("buttonActivateProfile")); // NOI18N
        buttonGroupProfile.add(jToggleButtonProfile4);
        jToggleButtonProfile4.setText(resourceMap.getString("jToggleButtonProfile4.text")); // NOI18N
        jToggleButtonProfile4.setMargin(new Insets(2, 2, 2, 2));
        jToggleButtonProfile4.setName("jToggleButtonProfile4"); // NOI18N
        jPanelProfile.add(jToggleButtonProfile4, new AbsoluteConstraints(430, 50, 30, 30));

        jToggleButtonProfile5.setAction(actionMap.get("buttonActivateProfile")); // NOI18N
        buttonGroupProfile.add(jToggleButtonProfile5);
        jToggleButtonProfile5.setText(resourceMap.getString("jToggleButtonProfile5.text")); // NOI18N
        jToggleButtonProfile5.setMargin(new Insets(2, 2, 2, 2));
        jToggleButtonProfile5.setName("jToggleButtonProfile5"); // NOI18N
        jPanelProfile.add(jToggleButtonProfile5, new AbsoluteConstraints(460, 50, 30, 30));

        jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N
        jPanelProfile.add(jLabel3, new AbsoluteConstraints(250, 60, 80, -1));

        jPanelMain.add(jPanelProfile, new AbsoluteConstraints(430, 0, 500, 90));

        tabbedPaneMain.setName("tabbedPane"); // NOI18N
        tabbedPaneMain.setPreferredSize(new Dimension(500, 459));
        tabbedPaneMain.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                tabbedPaneMainStateChanged(evt);
            }
        });
        jPanelMain.add(tabbedPaneMain, new AbsoluteConstraints(0, 90, 740, 410));

        jPanel4.setBackground(resourceMap.getColor("JPanelInfo.background")); // NOI18N
        jPanel4.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanel4.setName("JPanelInfo"); // NOI18N
        jPanel4.setLayout(new AbsoluteLayout());

        jLabelErrorTitle.setFont(jLabelErrorTitle.getFont().deriveFont(jLabelErrorTitle.getFont().getStyle() | Font.BOLD));
        jLabelErrorTitle.setForeground(resourceMap.getColor("labelErrorTitle.foreground")); // NOI18N
        jLabelErrorTitle.setText(resourceMap.getString("labelErrorTitle.text")); // NOI18N
        jLabelErrorTitle.setVerticalAlignment(SwingConstants.TOP);
        jLabelErrorTitle.setName("labelErrorTitle"); // NOI18N
        jPanel4.add(jLabelErrorTitle, new AbsoluteConstraints(11, 1, 487, 30));

        jLabel14.setForeground(resourceMap.getColor("labelErrorsCount.foreground")); // NOI18N
        jLabel14.setText(resourceMap.getString("labelErrorsCount.text")); // NOI18N
        jLabel14.setName("labelErrorsCount"); // NOI18N
        jPanel4.add(jLabel14, new AbsoluteConstraints(630, 1, -1, -1));

        jLabelErrorDescr.setForeground(resourceMap.getColor("labelErrorDescr.foreground")); // NOI18N
        jLabelErrorDescr.setText(resourceMap.getString("labelErrorDescr.text")); // NOI18N
        jLabelErrorDescr.setName("labelErrorDescr"); // NOI18N
        jPanel4.add(jLabelErrorDescr, new AbsoluteConstraints(11, 20, 690, 79));

        jLabelI2CErrors.setText(resourceMap.getString("jLabelI2CErrors.text")); // NOI18N
        jLabelI2CErrors.setName("jLabelI2CErrors"); // NOI18N
        jPanel4.add(jLabelI2CErrors, new AbsoluteConstraints(693, 1, 46, -1));

        jLabelCycleTime.setText(resourceMap.getString("jLabelCycleTime.text")); // NOI18N
        jLabelCycleTime.setName("jLabelCycleTime"); // NOI18N
        jPanel4.add(jLabelCycleTime, new AbsoluteConstraints(589, 1, 35, -1));

        jLabel13.setForeground(resourceMap.getColor("jLabel13.foreground")); // NOI18N
        jLabel13.setText(resourceMap.getString("jLabel13.text")); // NOI18N
        jLabel13.setName("jLabel13"); // NOI18N
        jPanel4.add(jLabel13, new AbsoluteConstraints(504, 1, -1, -1));

        jPanelMain.add(jPanel4, new AbsoluteConstraints(0, 550, 740, 100));

        jPanelAngles.setName("jPanelAngles"); // NOI18N
        jPanelAngles.setLayout(new AbsoluteLayout());

        jPanelYawAngle.setName("jPanelYawAngle"); // NOI18N
        jPanelYawAngle.setPreferredSize(new Dimension(171, 171));
        jPanelYawAngle.setLayout(new BoxLayout(jPanelYawAngle, BoxLayout.LINE_AXIS));
        jPanelAngles.add(jPanelYawAngle, new AbsoluteConstraints(0, 10, -1, -1));

        jPanelRollAngle.setName("jPanelRollAngle"); // NOI18N
        jPanelRollAngle.setPreferredSize(new Dimension(171, 171));
        jPanelRollAngle.setLayout(new BoxLayout(jPanelRollAngle, BoxLayout.LINE_AXIS));
        jPanelAngles.add(jPanelRollAngle, new AbsoluteConstraints(0, 185, -1, -1));

        jPanelPitchAngle.setName("jPanelPitchAngle"); // NOI18N
        jPanelPitchAngle.setPreferredSize(new Dimension(171, 171));
        jPanelPitchAngle.setLayout(new BoxLayout(jPanelPitchAngle, BoxLayout.LINE_AXIS));
        jPanelAngles.add(jPanelPitchAngle, new AbsoluteConstraints(0, 360, -1, -1));

        jPanelMain.add(jPanelAngles, new AbsoluteConstraints(750, 100, -1, -1));

        jButtonRead.setAction(actionMap.get("buttonReadParams")); // NOI18N
        jButtonRead.setText(resourceMap.getString("buttonRead.text")); // NOI18N
        jButtonRead.setToolTipText(resourceMap.getString("buttonRead.toolTipText")); // NOI18N
        jButtonRead.setName("buttonRead"); // NOI18N
        jPanelMain.add(jButtonRead, new AbsoluteConstraints(450, 510, 140, 30));

        jButtonWrite.setAction(actionMap.get("buttonWriteParams")); // NOI18N
        jButtonWrite.setText(resourceMap.getString("buttonWrite.text")); // NOI18N
        jButtonWrite.setToolTipText(resourceMap.getString("buttonWrite.toolTipText")); // NOI18N
        jButtonWrite.setName("buttonWrite"); // NOI18N
        jPanelMain.add(jButtonWrite, new AbsoluteConstraints(600, 510, 140, 30));

        jToggleButtonMotors.setAction(actionMap.get("buttonMotorsOn")); // NOI18N
        jToggleButtonMotors.setText(resourceMap.getString("jToggleButtonMotors.text")); // NOI18N
        jToggleButtonMotors.setName("jToggleButtonMotors"); // NOI18N
        jPanelMain.add(jToggleButtonMotors, new AbsoluteConstraints(10, 510, 180, 30));

        jProgressBarMain.setName("jProgressBarMain"); // NOI18N
        jProgressBarMain.setStringPainted(true);
        jPanelMain.add(jProgressBarMain, new AbsoluteConstraints(240, 520, 200, 20));

        jButton1.setAction(actionMap.get("buttonReset")); // NOI18N
        jButton1.setToolTipText(resourceMap.getString("jButton1.toolTipText")); // NOI18N
        jButton1.setName("jButton1"); // NOI18N
        jPanelMain.add(jButton1, new AbsoluteConstraints(190, 510, 30, 30));

        // The fixed-size absolute panel is pinned to the top-left cell of the grid bag.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        mainPanel.add(jPanelMain, gridBagConstraints);

        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setText(resourceMap.getString("menuFile.text")); // NOI18N
        fileMenu.setName("menuFile"); // NOI18N

        menuLoadProfile.setAction(actionMap.get("loadProfile")); // NOI18N
        menuLoadProfile.setText(resourceMap.getString("menuLoadProfile.text")); // NOI18N
        menuLoadProfile.setName("menuLoadProfile"); // NOI18N
        fileMenu.add(menuLoadProfile);

        menuSaveProfile.setAction(actionMap.get("saveProfile")); // NOI18N
        menuSaveProfile.setText(resourceMap.getString("menuSaveProfile.text")); // NOI18N
        menuSaveProfile.setName("menuSaveProfile"); // NOI18N
        fileMenu.add(menuSaveProfile);

        menuSaveProfileUsingTemplate.setText(resourceMap.getString("menuSaveProfileUsingTemplate.text")); // NOI18N
        menuSaveProfileUsingTemplate.setName("menuSaveProfileUsingTemplate"); // NOI18N

        menuManageProfileTemplates.setAction(actionMap.get("menuSettings")); // NOI18N
        menuManageProfileTemplates.setText(resourceMap.getString("menuManageProfileTemplates.text")); // NOI18N
        menuManageProfileTemplates.setName("menuManageProfileTemplates"); // NOI18N
        menuSaveProfileUsingTemplate.add(menuManageProfileTemplates);

        fileMenu.add(menuSaveProfileUsingTemplate);

        menuSaveAllProfiles.setAction(actionMap.get("saveAllProfiles")); // NOI18N
        menuSaveAllProfiles.setText(resourceMap.getString("menuSaveAllProfiles.text")); // NOI18N
        menuSaveAllProfiles.setName("menuSaveAllProfiles"); // NOI18N
        fileMenu.add(menuSaveAllProfiles);

        menuSaveAllProfilesUsingTemplate.setText(resourceMap.getString("menuSaveAllProfilesUsingTemplate.text")); // NOI18N
        menuSaveAllProfilesUsingTemplate.setName("menuSaveAllProfilesUsingTemplate"); // NOI18N
        fileMenu.add(menuSaveAllProfilesUsingTemplate);

        menuCopyProfile.setAction(actionMap.get("copyProfile")); // NOI18N
        menuCopyProfile.setText(resourceMap.getString("menuCopyProfile.text")); // NOI18N
        menuCopyProfile.setName("menuCopyProfile"); // NOI18N
        fileMenu.add(menuCopyProfile);

        jSeparator9.setName("jSeparator9"); // NOI18N
        fileMenu.add(jSeparator9);

        menuSettings.setAction(actionMap.get("menuSettings")); // NOI18N
        menuSettings.setText(resourceMap.getString("menuSettings.text")); // NOI18N
        menuSettings.setName("menuSettings"); // NOI18N
        fileMenu.add(menuSettings);

        jSeparator5.setName("jSeparator5"); // NOI18N
        fileMenu.add(jSeparator5);

        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        exitMenuItem.setText(resourceMap.getString("menuItemExit.text")); // NOI18N
        exitMenuItem.setName("menuItemExit"); // NOI18N
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        boardMenu.setText(resourceMap.getString("boardMenu.text")); // NOI18N
        boardMenu.setName("boardMenu"); // NOI18N

        menuReadParams.setAction(actionMap.get("buttonReadParams")); // NOI18N
        menuReadParams.setText(resourceMap.getString("menuReadParams.text")); // NOI18N
        menuReadParams.setName("menuReadParams"); // NOI18N
        boardMenu.add(menuReadParams);

        menuWriteParams.setAction(actionMap.get("buttonWriteParams")); // NOI18N
        menuWriteParams.setText(resourceMap.getString("menuWriteParams.text")); // NOI18N
        menuWriteParams.setName("menuWriteParams"); // NOI18N
        boardMenu.add(menuWriteParams);

        menuWriteParamsAll.setAction(actionMap.get("buttonWriteAllProfiles")); // NOI18N
        menuWriteParamsAll.setText(resourceMap.getString("menuWriteParamsAll.text")); // NOI18N
        menuWriteParamsAll.setName("menuWriteParamsAll"); // NOI18N
        boardMenu.add(menuWriteParamsAll);

        jSeparator10.setName("jSeparator10"); // NOI18N
        boardMenu.add(jSeparator10);

        // Left empty here. updateBoardVerUI fills it from the command list for the current board.
        menuExecuteAction.setAction(actionMap.get("executeActionAction")); // NOI18N
        menuExecuteAction.setText(resourceMap.getString("menuExecuteAction.text")); // NOI18N
        menuExecuteAction.setName("menuExecuteAction"); // NOI18N
        boardMenu.add(menuExecuteAction);

        jSeparator4.setName("jSeparator4"); // NOI18N
        boardMenu.add(jSeparator4);

        sensorMenu.setText(resourceMap.getString("sensorMenu.text")); // NOI18N
        sensorMenu.setName("sensorMenu"); // NOI18N

        menuCalibAcc.setAction(actionMap.get("buttonCalibACCAction")); // NOI18N
        menuCalibAcc.setText(resourceMap.getString("menuCalibAcc.text")); // NOI18N
        menuCalibAcc.setName("menuCalibAcc"); // NOI18N
        sensorMenu.add(menuCalibAcc);

        menuCalibrateGyro.setAction(actionMap.get("buttonCalibGyroAction")); // NOI18N
        menuCalibrateGyro.setText(resourceMap.getString("menuCalibrateGyro.text")); // NOI18N
        menuCalibrateGyro.setName("menuCalibrateGyro"); // NOI18N
        sensorMenu.add(menuCalibrateGyro);

        menuCalibAccTemp.setAction(actionMap.get("menuCalibAccTemp")); // NOI18N
        menuCalibAccTemp.setText(resourceMap.getString("menuCalibAccTemp.text")); // NOI18N
        menuCalibAccTemp.setName("menuCalibAccTemp"); // NOI18N
        sensorMenu.add(menuCalibAccTemp);

        menuCalibGyroTemp.setAction(actionMap.get("buttonCalibGyroTemp")); // NOI18N
        menuCalibGyroTemp.setText(resourceMap.getString("menuCalibGyroTemp.text")); // NOI18N
        menuCalibGyroTemp.setName("menuCalibGyroTemp"); // NOI18N
        sensorMenu.add(menuCalibGyroTemp);

        menuCalibrateHelper.setAction(actionMap.get("buttonCalibHelper")); // NOI18N
        menuCalibrateHelper.setText(resourceMap.getString("menuCalibrateHelper.text")); // NOI18N
        menuCalibrateHelper.setName("menuCalibrateHelper"); // NOI18N
        sensorMenu.add(menuCalibrateHelper);

        boardMenu.add(sensorMenu);

        jSeparator3.setName("jSeparator3"); // NOI18N
        boardMenu.add(jSeparator3);

        menuConfigureBluetooth.setAction(actionMap.get("menuConfigureBluetooth")); // NOI18N
        menuConfigureBluetooth.setText(resourceMap.getString("menuConfigureBluetooth.text")); // NOI18N
        menuConfigureBluetooth.setName("menuConfigureBluetooth"); // NOI18N
        boardMenu.add(menuConfigureBluetooth);

        jSeparator11.setName("jSeparator11"); // NOI18N
        boardMenu.add(jSeparator11);

        menuEraseEEPROM.setAction(actionMap.get("eraseEEPROM")); // NOI18N
        menuEraseEEPROM.setText(resourceMap.getString("menuEraseEEPROM.text")); // NOI18N
        menuEraseEEPROM.setName("menuEraseEEPROM"); // NOI18N
        boardMenu.add(menuEraseEEPROM);

        menuBackupManager.setAction(actionMap.get("menuBackupManager")); // NOI18N
        menuBackupManager.setText(resourceMap.getString("menuBackupManager.text")); // NOI18N
        menuBackupManager.setName("menuBackupManager"); // NOI18N
        boardMenu.add(menuBackupManager);

        jSeparator12.setName("jSeparator12"); // NOI18N
        boardMenu.add(jSeparator12);

        menuBackupIMUCalib.setText(resourceMap.getString("menuBackupIMUCalib.text")); // NOI18N
        menuBackupIMUCalib.setName("menuBackupIMUCalib"); // NOI18N

        menuBackupMainIMUCalib.setAction(actionMap.get("actionBackupMainIMUCalib")); // NOI18N
        menuBackupMainIMUCalib.setText(resourceMap.getString("menuBackupMainIMUCalib.text")); // NOI18N
        menuBackupMainIMUCalib.setName("menuBackupMainIMUCalib"); // NOI18N
        menuBackupIMUCalib.add(menuBackupMainIMUCalib);

        menuBackupFrameIMUCalib.setAction(actionMap.get("actionBackupFrameIMUCalib")); // NOI18N
        menuBackupFrameIMUCalib.setText(resourceMap.getString("menuBackupFrameIMUCalib.text")); // NOI18N
        menuBackupFrameIMUCalib.setName("menuBackupFrameIMUCalib"); // NOI18N
        menuBackupIMUCalib.add(menuBackupFrameIMUCalib);

        boardMenu.add(menuBackupIMUCalib);

        menuRestoreIMUCalib.setText(resourceMap.getString("menuRestoreIMUCalib.text")); // NOI18N
        menuRestoreIMUCalib.setName("menuRestoreIMUCalib"); // NOI18N

        menuRestoreMainIMUCalib.setAction(actionMap.get("actionRestoreMainIMUCalib")); // NOI18N
        menuRestoreMainIMUCalib.setText(resourceMap.getString("menuRestoreMainIMUCalib.text")); // NOI18N
        menuRestoreMainIMUCalib.setName("menuRestoreMainIMUCalib"); // NOI18N
        menuRestoreIMUCalib.add(menuRestoreMainIMUCalib);

        menuRestoreFrameIMUCalib.setAction(actionMap.get("actionRestoreFrameIMUCalib")); // NOI18N
        menuRestoreFrameIMUCalib.setText(resourceMap.getString("menuRestoreFrameIMUCalib.text")); // NOI18N
        menuRestoreFrameIMUCalib.setName("menuRestoreFrameIMUCalib"); // NOI18N
        menuRestoreIMUCalib.add(menuRestoreFrameIMUCalib);

        boardMenu.add(menuRestoreIMUCalib);

        menuBar.add(boardMenu);

        // The menu title is a fixed string rather than a resource, so it stays readable in any
        // language.
        languageMenu.setText("Language"); // NOI18N
        languageMenu.setName("menuLanguage"); // NOI18N

        // Language item names follow "menu" plus a country code, which changeLocaleMenuSelection
        // matches case-insensitively against the stored locale.
        menuEN.setAction(actionMap.get("changeEnglishLocale")); // NOI18N
        buttonGroupLang.add(menuEN);
        menuEN.setText(resourceMap.getString("menuEN.text")); // NOI18N
        menuEN.setName("menuEN"); // NOI18N
        languageMenu.add(menuEN);

        menuRU.setAction(actionMap.get("changeRussianLocale")); // NOI18N
        buttonGroupLang.add(menuRU);
        menuRU.setText(resourceMap.getString("menuRU.text")); // NOI18N
        menuRU.setName("menuRU"); // NOI18N
        languageMenu.add(menuRU);

        menuDE.setAction(actionMap.get("changeDeutscheLocale")); // NOI18N
        buttonGroupLang.add(menuDE);
        menuDE.setText(resourceMap.getString("menuDE.text")); // NOI18N
        menuDE.setName("menuDE"); // NOI18N
        languageMenu.add(menuDE);

        menuFR.setAction(actionMap.get("changeFrenchLocale")); // NOI18N
        buttonGroupLang.add(menuFR);
        menuFR.setText(resourceMap.getString("menuFR.text")); // NOI18N
        menuFR.setName("menuFR"); // NOI18N
        languageMenu.add(menuFR);

        menuCN.setAction(actionMap.get("changeChineseLocale")); // NOI18N
        buttonGroupLang.add(menuCN);
        menuCN.setText(resourceMap.getString("menuCN.text")); // NOI18N
        menuCN.setName("menuCN"); // NOI18N
        languageMenu.add(menuCN);

        menuPL.setAction(actionMap.get("changePolishLocale")); // NOI18N
        buttonGroupLang.add(menuPL);
        menuPL.setText(resourceMap.getString("menuPL.text")); // NOI18N
        menuPL.setName("menuPL"); // NOI18N
        languageMenu.add(menuPL);

        menuIT.setAction(actionMap.get("changeItalianLocale")); // NOI18N
        buttonGroupLang.add(menuIT);
        menuIT.setText(resourceMap.getString("menuIT.text")); // NOI18N
        menuIT.setName("menuIT"); // NOI18N
        languageMenu.add(menuIT);

        menuCZ.setAction(actionMap.get("changeCZLocale")); // NOI18N
        buttonGroupLang.add(menuCZ);
        menuCZ.setText(resourceMap.getString("menuCZ.text")); // NOI18N
        menuCZ.setName("menuCZ"); // NOI18N
        languageMenu.add(menuCZ);

        menuSE.setAction(actionMap.get("changeSElocale")); // NOI18N
        buttonGroupLang.add(menuSE);
        menuSE.setText(resourceMap.getString("menuSE.text")); // NOI18N
        menuSE.setName("menuSE"); // NOI18N
        languageMenu.add(menuSE);

        menuJP.setAction(actionMap.get("changeJPLocale")); // NOI18N
        buttonGroupLang.add(menuJP);
        menuJP.setText(resourceMap.getString("menuJP.text")); // NOI18N
        menuJP.setName("menuJP"); // NOI18N
        languageMenu.add(menuJP);

        menuBar.add(languageMenu);

        viewMenu.setText(resourceMap.getString("viewMenu.text")); // NOI18N
        viewMenu.setName("viewMenu"); // NOI18N

        menuViewLevel.setText(resourceMap.getString("menuViewLevel.text")); // NOI18N
        menuViewLevel.setName("menuViewLevel"); // NOI18N

        // All four view-level items share one action. Their names, "menuViewLevel" plus a level,
        // are parsed back into a level by menuSetViewLevel and by the constructor.
        menuViewLevelBASIC.setAction(actionMap.get("menuSetViewLevel")); // NOI18N
        buttonGroupViewLevel.add(menuViewLevelBASIC);
        menuViewLevelBASIC.setText(resourceMap.getString("menuViewLevelBASIC.text")); // NOI18N
        menuViewLevelBASIC.setName("menuViewLevelBASIC"); // NOI18N
        menuViewLevel.add(menuViewLevelBASIC);

        menuViewLevelADVANCED.setAction(actionMap.get("menuSetViewLevel")); // NOI18N
        buttonGroupViewLevel.add(menuViewLevelADVANCED);
        menuViewLevelADVANCED.setText(resourceMap.getString("menuViewLevelADVANCED.text")); // NOI18N
        menuViewLevelADVANCED.setName("menuViewLevelADVANCED"); // NOI18N
        menuViewLevel.add(menuViewLevelADVANCED);

        menuViewLevelEXPERT.setAction(actionMap.get("menuSetViewLevel")); // NOI18N
        buttonGroupViewLevel.add(menuViewLevelEXPERT);
        menuViewLevelEXPERT.setText(resourceMap.getString("menuViewLevelEXPERT.text")); // NOI18N
        menuViewLevelEXPERT.setName("menuViewLevelEXPERT"); // NOI18N
        menuViewLevel.add(menuViewLevelEXPERT);

        menuViewLevelDEVELOPER.setAction(actionMap.get("menuSetViewLevel")); // NOI18N
        buttonGroupViewLevel.add(menuViewLevelDEVELOPER);
        menuViewLevelDEVELOPER.setText(resourceMap.getString("menuViewLevelDEVELOPER.text")); // NOI18N
        menuViewLevelDEVELOPER.setName("menuViewLevelDEVELOPER"); // NOI18N
        menuViewLevel.add(menuViewLevelDEVELOPER);

        viewMenu.add(menuViewLevel);

        jSeparator13.setName("jSeparator13"); // NOI18N
        viewMenu.add(jSeparator13);

        // Theme item names follow "menuView" plus a theme name, which changeViewMenuSelection
        // compares with the current theme.
        menuViewClassic.setAction(actionMap.get("menuSetThemeClassic")); // NOI18N
        buttonGroupView.add(menuViewClassic);
        menuViewClassic.setText(resourceMap.getString("menuViewClassic.text")); // NOI18N
        menuViewClassic.setName("menuViewClassic"); // NOI18N
        viewMenu.add(menuViewClassic);

        menuViewHighContrastDark.setAction(actionMap.get("menuSetThemeHighContrastDark")); // NOI18N
        buttonGroupView.add(menuViewHighContrastDark);
        menuViewHighContrastDark.setText(resourceMap.getString("menuViewHighContrastDark.text")); // NOI18N
        menuViewHighContrastDark.setName("menuViewHighContrastDark"); // NOI18N
        viewMenu.add(menuViewHighContrastDark);

        menuViewHighContrastLight.setAction(actionMap.get("menuSetThemeHighContrastLight")); // NOI18N
        buttonGroupView.add(menuViewHighContrastLight);
        menuViewHighContrastLight.setText(resourceMap.getString("menuViewHighContrastLight.text")); // NOI18N
        menuViewHighContrastLight.setName("menuViewHighContrastLight"); // NOI18N
        viewMenu.add(menuViewHighContrastLight);

        jSeparator2.setName("jSeparator2"); // NOI18N
        viewMenu.add(jSeparator2);

        jMenuItem1.setAction(actionMap.get("fullScreen")); // NOI18N
        jMenuItem1.setText(resourceMap.getString("jMenuItem1.text")); // NOI18N
        jMenuItem1.setName("jMenuItem1"); // NOI18N
        viewMenu.add(jMenuItem1);

        menuBar.add(viewMenu);

        helpMenu.setText(resourceMap.getString("menuHelp.text")); // NOI18N
        helpMenu.setName("menuHelp"); // NOI18N

        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setName("menuItemAbout"); // NOI18N
        helpMenu.add(aboutMenuItem);

        jSeparator1.setName("jSeparator1"); // NOI18N
        helpMenu.add(jSeparator1);

        bugReportMenuItem.setAction(actionMap.get("actionBugReport")); // NOI18N
        bugReportMenuItem.setText(resourceMap.getString("bugReportMenuItem.text")); // NOI18N
        bugReportMenuItem.setName("bugReportMenuItem"); // NOI18N
        helpMenu.add(bugReportMenuItem);

        menuBar.add(helpMenu);

        statusPanel.setName("statusPanel"); // NOI18N
        statusPanel.setPreferredSize(new Dimension(944, 30));

        statusPanelSeparator.setName("statusPanelSeparator"); // NOI18N

        jLabelStatus.setName("jLabelStatus"); // NOI18N

        jPanelBat.setBorder(BorderFactory.createLineBorder(resourceMap.getColor("jPanelBat.border.lineColor"))); // NOI18N
        jPanelBat.setName("jPanelBat"); // NOI18N
        jPanelBat.setLayout(new BoxLayout(jPanelBat, BoxLayout.LINE_AXIS));

        jLabelCurrentSens.setFont(jLabelCurrentSens.getFont().deriveFont(jLabelCurrentSens.getFont().getStyle() | Font.BOLD, jLabelCurrentSens.getFont().getSize()+3));
        jLabelCurrentSens.setName("jLabelCurrentSens"); // NOI18N

        GroupLayout statusPanelLayout = new GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, statusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelStatus, GroupLayout.DEFAULT_SIZE, 668, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelCurrentSens, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelBat, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addComponent(statusPanelSeparator, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 944, Short.MAX_VALUE)
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addComponent(statusPanelSeparator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(statusPanelLayout.createSequentialGroup()
                        .addGap(9, 9, 9)
                        .addComponent(jPanelBat, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                    .addGroup(statusPanelLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelStatus, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelCurrentSens, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))))
                .addGap(123, 123, 123))
        );

        // Hands the main panel, menu bar and status bar to the framework frame.
        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs on each dropdown opening. setPortList leaves the list alone while a port is open.
     */
    private void jCBPortListPopupMenuWillBecomeVisible(PopupMenuEvent evt)//GEN-FIRST:event_jCBPortListPopupMenuWillBecomeVisible
    {//GEN-HEADEREND:event_jCBPortListPopupMenuWillBecomeVisible
        setPortList();
    }//GEN-LAST:event_jCBPortListPopupMenuWillBecomeVisible

	/**
	 * Handles a profile switch made through the combo.
	 */
	private void jComboBoxProfileItemStateChanged(ItemEvent evt)//GEN-FIRST:event_jComboBoxProfileItemStateChanged
    {//GEN-HEADEREND:event_jComboBoxProfileItemStateChanged
		// Only SELECTED events are handled. The paired DESELECTED event would otherwise run the
		// switch twice.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			int profile = jComboBoxProfile.getSelectedIndex();
			if (profile != oldProfile) {
				logger.info("New profile selected: " + profile);

				// apply params to currently loaded profile
				BoardParams params = BoardParams.getCurParams();
				// The UI still shows oldProfile, so its values are written into that profile
				// first. If that fails, the method returns without moving on. Example: switching
				// from index 0 to 2 writes the UI into profile 0, sets curProfile to 2, and
				// reloads every panel from profile 2.
				if (params != null) {
					// save current profile
					if (!applyBoardParams(params))
						return;
					// set new profile
					params.curProfile = profile;
					// Reloads the panels and, through setSelectedProfile, also records the new
					// profile in oldProfile.
					updateBoardParams();
				}

				// save current profile id
				oldProfile = profile;
			}
		}
	}//GEN-LAST:event_jComboBoxProfileItemStateChanged

	private void tabbedPaneMainStateChanged(ChangeEvent evt)//GEN-FIRST:event_tabbedPaneMainStateChanged
    {//GEN-HEADEREND:event_tabbedPaneMainStateChanged
	}//GEN-LAST:event_tabbedPaneMainStateChanged

	/**
	 * A panel counts as visible when it is the selected tab or when it is embedded in another
	 * container.
	 */
	public boolean isPanelVisible(ITabbedPanel panel) {
		return tabbedPaneMain.getSelectedComponent() == panel
		|| panel.getParentContainer() != null;
	}

	public void debugMessage(String msg) {
		panelDebug.debugMessage(msg);
	}

	/**
	 * Safe from any thread: the message is queued on the event thread and sent through the
	 * application's main view.
	 */
	public void debugMessageSynced(final String msg) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				CallaLinApp.mainView.debugMessage(msg);
			}
		});
	}

	/**
	 * Example: a stored locale with country "DE" checks the item named "menuDE".
	 */
	private void changeLocaleMenuSelection() {
		Locale locale = Settings.getLocale();
		Component[] menuElements = languageMenu.getMenuComponents();
		for (Component menuItem : menuElements) {
			if (menuItem instanceof JCheckBoxMenuItem) {
				JCheckBoxMenuItem item = (JCheckBoxMenuItem) menuItem;
				if (item.getName().equalsIgnoreCase("menu" + locale.getCountry()))
					item.setSelected(true);
			}
		}
	}
	
	private void changeViewMenuSelection() {
		Component[] menuElements = viewMenu.getMenuComponents();
		for (Component menuItem : menuElements) {
			if (menuItem instanceof JCheckBoxMenuItem) {
				JCheckBoxMenuItem item = (JCheckBoxMenuItem) menuItem;
				if (item.getName().equalsIgnoreCase("menuView" + CallaLinApp.getTheme()))
					item.setSelected(true);
			}
		}
	}

	private void changeViewLevelMenuSelection() {
		String curViewName = GroupView.getCurViewLevel().name();
		for (Component menuItem : menuViewLevel.getMenuComponents()) {
			if (menuItem instanceof JRadioButtonMenuItem) {
				JRadioButtonMenuItem item = (JRadioButtonMenuItem) menuItem;
				if (item.getName().equalsIgnoreCase("menuViewLevel" + curViewName))
					item.setSelected(true);
			}
		}
	}

	/**
	 * Walks the component tree recursively. Only components with non-empty tooltip text get the
	 * hover listener. Every JComponent is removed from the shared tooltip manager, so tooltip text
	 * shows in the description label instead of a popup.
	 */
	public final void setToolTipListener(Component c) {
		if (c instanceof JComponent) {
			JComponent jc = (JComponent) c;
			if (jc.getToolTipText() != null && jc.getToolTipText().length() > 0) {
				c.addMouseListener(toolTipMouseListener);
			}
			// disable default tooltip listener
			ToolTipManager.sharedInstance().unregisterComponent(jc);
		}
		if (c instanceof Container) {
			for (Component c2 : ((Container)c).getComponents()) {
				setToolTipListener(c2);
			}
		}
	}

	/**
	 * Uses the board-stored name for the given index when one exists and is non-empty. Otherwise
	 * it builds a one-based default, so id 0 becomes "Profile1". The id must be within the board
	 * names array when that array is present.
	 */
	public static String getProfileName(int id) {
		String name = null;
		BoardParams.getCurParams();
		BoardInfo boardInfo = BoardInfo.getBoardInfo();
		if (boardInfo != null) {
			if (boardInfo.profileNames != null
			&&  boardInfo.profileNames[id] != null) {
				name = boardInfo.profileNames[id];
			}
		}
		if (name == null || name.isEmpty()) name = "Profile" + (id + 1);
		return name;
	}

	/**
	 * Rebuilds the combo entries without starting a profile switch. The combo's first item
	 * listener is detached during the rebuild and reattached afterwards, so the combo must have at
	 * least one listener.
	 */
	public void updateProfileNames() {
		ItemListener ls = jComboBoxProfile.getItemListeners()[0];
		jComboBoxProfile.removeItemListener(ls);
		int selected = jComboBoxProfile.getSelectedIndex();
		jComboBoxProfile.removeAllItems();
		for (int i = 0; i < BoardInfo.getNumProfiles(); ++i) {
			String name = getProfileName(i);
			jComboBoxProfile.addItem(name);
		}
		// The previous index is restored, and -1 (nothing selected) becomes 0.
		jComboBoxProfile.setSelectedIndex(Math.max(0, selected));
		jComboBoxProfile.addItemListener(ls);
	}

	/**
	 * Appends the optional path to the fixed site address and shows a fixed title on the label.
	 */
	public static void setProjectLink(JLabel jLabel, String path) {
		StringBuilder uri = new StringBuilder("https://www.vendor.example");
		if (path != null) {
			uri.append(path);
		}
		setLabelLink(jLabel, "www.vendor.example", uri.toString());
	}

	/**
	 * A null title takes the label's current text. Text already containing "html" is kept as it
	 * is; anything else is wrapped as underlined HTML. Each call adds a further click listener,
	 * and any click opens the address.
	 */
	public static void setLabelLink(JLabel jLabel, String title, String url) {
		if (title == null) {
			title = jLabel.getText();
		}
		if (title.indexOf("html") == -1) {
			title = "<html><u>" + title + "</u></html>";
		}
		jLabel.setText(title);
		jLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		jLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 0) {
					browseURI(url);
				}
			}
		});
	}

	/**
	 * Does nothing where the desktop browse API is unsupported. Malformed addresses and browser
	 * launch errors are only logged.
	 */
	public static void browseURI(String link) {
		if (Desktop.isDesktopSupported()) {
			Desktop desktop = Desktop.getDesktop();
			try {
				URI uri = new URI(link);
				desktop.browse(uri);
			} catch (IOException ex) {
				logger.error(ex.toString());
			} catch (URISyntaxException ex) {
				logger.error(ex.toString());
			}
		}
	}

	/**
	 * Refreshes the port choices only while no port is open, so the selection cannot change under
	 * a live connection.
	 */
	private void setPortList() {
		if (!isPortConnected) {
			ArrayList<Sprav> portList = SerialPortService.getPortList();
			if (portList != null) {
				// The new model is built from the fresh port list together with the combo's
				// existing model.
				SpravComboBoxModel model = new SpravComboBoxModel(portList, jCBPortList.getModel());
				jCBPortList.setModel(model);
				// select last known port
				String lastUsedPortName = Settings.get("last.used.port");
				// The port saved by setConnected as "last.used.port" is selected again only if it
				// is still present in the fresh list.
				Sprav lastUsedPort = null;
				if (lastUsedPortName != null) {
					for (Sprav port : portList) {
						if (port.getName().equals(lastUsedPortName)) {
							lastUsedPort = port;
							break;
						}
					}
				}
				if (lastUsedPort != null) {
					jCBPortList.setSelectedItem(lastUsedPort.getName());
				}
			}
		}
	}

	/**
	 * Connects using the default error message key.
	 */
	@Action
	public void connect(String port, boolean findBoard) {
		connect(port, findBoard, "error.serial_connect");
	}

	/**
	 * Opens the port and updates the connection widgets. The BLE flag comes from the checkbox, and
	 * the tunnel type comes from settings with a default of 0. With findBoard set, ConnectThread
	 * is started to find the board. Otherwise only the label changes and isConnected is left as it
	 * was. Any exception is logged and shown using the message key in errorLabel.
	 */
	public void connect(String port, boolean findBoard, String errorLabel) {
		// A null port reuses the last name passed here. A non-null port becomes that remembered
		// name.
		if (port == null) {
			// reuse the last port name
			port = latestPortName;
		} else {
			latestPortName = port;
		}
		// connect to serial port
		try {
			SerialPortService.connect(port, jCheckBoxConnectBLE.isSelected(), Settings.getInt("tunnel.type", 0));
			jButtonConnect.setText(resourceMap.getString("jButtonConnect.disconnect.text"));
			panelDebug.setPortConnectedState(true);
			setPortConnected(true);

			// apply selected protocol version
			SerialCommandProcessor.applyProtocolVerSettings();

			// start commands processing
			if (findBoard) {
				// start port listening and find the board
				jLabelConnState.setText(resourceMap.getString("jLabelConnState.connecting", port));
				ConnectThread.initConnection();
			} else {
				// just activate set connected state
				jLabelConnState.setText(resourceMap.getString("jLabelConnState.connected", port));
			}
		} catch (Exception ex) {
			logger.error(ex.toString());
			JOptionPane.showMessageDialog(null, resourceMap.getString(errorLabel, ex.getMessage()),
					resourceMap.getString("messageDialog.error.title"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Synchronized together with disconnect. It always stops the connect thread, but stops the
	 * realtime thread and the command processor only if a session was active.
	 */
	public synchronized void stopSerialCommunication() {
		ConnectThread.stopConnection();
		if (serialCommunicationActive) {
			RealtimeDataThread.stop();
			SerialCommandProcessor.stopSerialCommunication();
			serialCommunicationActive = false;
		}
	}

	/**
	 * Stops communication and closes the port, then resets the widgets on the event thread,
	 * waiting for that to finish. setConnected(false) inside also installs default params.
	 * Failures are logged, not thrown.
	 */
	public synchronized void disconnect() {
		try {
			stopSerialCommunication();
			SerialPortService.disconnect();
			invokeAndWait(new Runnable() {
				@Override
				public void run() {
					jButtonConnect.setText(resourceMap.getString("jButtonConnect.connect.text"));
					panelDebug.setPortConnectedState(false);
					setPortConnected(false);
					setConnected(false);
				}
			});
		} catch (Exception ex) {
			logger.stackTrace(ex);
		}
	}

	/**
	 * Runs the task directly when already on the event thread. SwingUtilities.invokeAndWait
	 * refuses to run from that thread, so calling it there would fail.
	 */
	public static void invokeAndWait(Runnable r) throws Exception {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeAndWait(r);
		} else {
			r.run();
		}
	}

	/**
	 * Connects to the selected port with board search, or disconnects if a port is already open.
	 * With nothing selected, it only warns.
	 */
	@Action
	public void connectDisconnect() {
		logger.debug("Connect/disconnect action fired!");
		if (!isPortConnected) {
			if (jCBPortList.getSelectedIndex() != -1) {
				String port = (String) jCBPortList.getSelectedItem();
				connect(port, true);
			} else {
				JOptionPane.showMessageDialog(null, this.resourceMap.getString("error.select_port"),
						this.resourceMap.getString("messageDialog.error.title"), JOptionPane.WARNING_MESSAGE);
			}
		} else {
			disconnect();
		}
	}

	/**
	 * Returns the last used profiles directory, or creates "profiles" directory if not exists
	 */
	private File createProfilesDirectory() {
		// Lookup order: first the remembered profiles directory, if it still exists as a
		// directory. Next comes a "profiles" folder under the working directory, created if
		// missing. On any exception it falls back to the working directory itself, which is null
		// if reading it failed.
		File workingDirectory = null;
		try {
			workingDirectory = new File(Settings.getWorkingDirectory());

			// get last used profile directory if any
			if (Settings.get("last_used_profiles_directory") != null) {
				File lastUsedProfilesDirectory = new File(Settings.get("last_used_profiles_directory"));
				if (lastUsedProfilesDirectory.exists() && lastUsedProfilesDirectory.isDirectory()) {
					return lastUsedProfilesDirectory;
				}
			}

			// if no last used profiles directory configured - use base directory
			File profilesDirectory = new File(workingDirectory.getPath() + File.separatorChar + "profiles");
			if (!profilesDirectory.exists()) {
				logger.debug("Creating \"profiles\" directory...");
				profilesDirectory.mkdirs();
			}
			return profilesDirectory;
		} catch (Exception e) {
			logger.error("Error creating \"profiles\" directory: " + e.toString());
		}
		return workingDirectory;
	}

	/**
	 * Reads a profile file into the selected profile slot and makes the merged result the current
	 * params.
	 */
	@Action
	public void loadProfile() {
		int profileId = jComboBoxProfile.getSelectedIndex();
		// Rejects indices beyond the fifth slot. For example, index 5 gives 6 > 5.
		if (5 < profileId + 1) {
			JOptionPane.showMessageDialog(getFrame(),
					"Current board params implementation does not support more than 5 profiles!",
					resourceMap.getString("messageDialog.error.title"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		File f = showProfileLoadDialog("Profile file", "profile");
		if (f != null) {
			logger.debug("Loading profile from file " + f.getAbsolutePath() + " ...");
			try {
				BoardParams curParams = BoardParams.getCurParams();
				// The file is parsed against the current params and the target profile, then
				// merged into a clone of the current params at that slot. The live params are
				// replaced only once the merge succeeds.
				BoardParamsSavedData data = XmlUtils.loadProfileXML(f, curParams, curParams.profiles[profileId]);
				BoardParams copy = BoardParams.getCurParams().clone();
				BoardParams loaded = data.join(copy, profileId);
				// A merged set with no recorded source is marked as loaded from a file.
				if (loaded.loadedFrom == BoardParams.LoadedFrom.NO)
					loaded.loadedFrom = BoardParams.LoadedFrom.FILE;
				BoardParams.setCurParams(loaded);
				if (!isConnected()) {
					// When offline and the file carries positive board and firmware versions, a
					// board info is built from the file. This lets the UI show the features of the
					// board the file came from.
					if (data.boardVer > 0
					&&  data.firmwareVer > 0) {
						BoardInfo info = new BoardInfo();
						info.boardFeatures = data.boardFeatures;
						info.boardVer = data.boardVer;
						info.setFrwVer(data.firmwareVer);
						BoardInfo.setBoardInfo(info);
						updateBoardInfo();
					}
				}
				updateBoardParams();
				updateStatus(resourceMap.getString("status.profile_loaded_from_file"));
			} catch (Exception e) {
				logger.stackTrace(e);
				JOptionPane.showMessageDialog(getFrame(),
						resourceMap.getString("error.parsing_profile", e.toString()),
						resourceMap.getString("messageDialog.error.title"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Saves only the selected profile, using the combo text as the suggested file name. Indices
	 * beyond the fifth slot are rejected as in loadProfile.
	 */
	@Action
	public void saveProfile() {
		int profileId = jComboBoxProfile.getSelectedIndex();
		if (5 < profileId + 1) {
			JOptionPane.showMessageDialog(getFrame(),
					"Current board params implementatiuon does not support more than 5 profiles!",
					resourceMap.getString("messageDialog.error.title"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		_saveProfile(profileId, (String) jComboBoxProfile.getSelectedItem(), null);
	}

	/**
	 * Profile id -1 means all profiles, and the suggested file name is "all_profiles.profile".
	 */
	@Action
	public void saveAllProfiles() {
		_saveProfile(-1, "all_profiles", null);
	}

	/**
	 * Serializes params with XStream into a user-chosen file. allowedElements limits the output
	 * for template saves, and is null for plain saves. A failed UI apply, a cancelled dialog or a
	 * conversion error ends the method without writing anything.
	 */
	public void _saveProfile(int profileId, String profileName, HashSet<String> allowedElements) {
		BoardParams params = BoardParams.getCurParams();

		BoardParams copy;
		try {
			// Works on a clone, so applying UI values and the pre-save step do not change the live
			// params.
			copy = params.clone();
			if (!applyBoardParams(copy))
				return;
			copy.onBeforeSaveFile();
		} catch (Exception e) {
			logger.error("Error applying params: " + e.toString());
			showErrorMessage("Error applying params: " + e.toString());
			return;
		}

		// The suggested file is profileName plus ".profile" inside the profiles directory.
		File f = showProfileSaveDialog("Profile file", "profile", profileName + ".profile");
		if (f != null) {
			XStream xstream = XmlUtils.configureXStream(allowedElements);

			// use com.thoughtworks.xstream to save params
			logger.trace("Converting board params into xml...");
			String xml = null;
			try {
				// The saved data wraps the copy, the profile id (-1 for all) and the current board
				// info.
				xml = xstream.toXML(new BoardParamsSavedData(copy, profileId, BoardInfo.getBoardInfo()));
				logger.debug("Board params are converted into xml.");
			} catch (Exception e) {
				logger.error("Error converting board params into xml: " + e.toString());
				JOptionPane.showMessageDialog(getFrame(),
						resourceMap.getString("error.saving_profile", e.toString()),
						resourceMap.getString("messageDialog.error.title"), JOptionPane.ERROR_MESSAGE);
			}

			if (xml != null) {
				// put params into file
				logger.trace("Saving xml into file...");
				try {
					FileUtil.save(f.getAbsolutePath(), xml);
					updateStatus(resourceMap.getString("status.params_saved"));
					logger.debug("Xml was saved.");
				} catch (Exception e) {
					logger.error("Error saving xml into profile: " + e.toString());
					JOptionPane.showMessageDialog(getFrame(),
							resourceMap.getString("error.saving_profile", e.toString()),
							resourceMap.getString("messageDialog.error.title"), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
	}

	/**
	 * Reads every profile from the board. If the UI holds unapplied edits, the user must first
	 * agree to discard them.
	 */
	@Action(enabledProperty = "connected")
	public void buttonReadParams() {
		if (isSaved()) {
			SerialCommandProcessor.readAllParams(-1);
		}
	}

	/**
	 * The event goes to this view, for action enabling, and to every tab panel directly, so panels
	 * can react without listening to the view.
	 */
	public final void setPortConnected(boolean newState) {
		boolean old = isPortConnected;
		isPortConnected = newState;
		firePropertyChange("portConnected", old, newState);
		for (ITabbedPanel p : tabPanels) {
			((JPanel)p).firePropertyChange("portConnected", old, newState);
		}
	}
	
	/**
	 * Records the board session state and broadcasts it. Widget updates are queued to the event
	 * thread. When connected with a non-zero firmware version, it starts reading all params and
	 * streaming realtime data.
	 */
	public final void setConnected(boolean state) {
		logger.debug("Set connected state " + state);
		final boolean old = isConnected();
		isConnected = state;
		// Fires "connected" and "connectedDebugMode" with the same values. Actions declaring
		// enabledProperty "connected" turn on or off from this.
		firePropertyChange("connected", old, isConnected());
		firePropertyChange("connectedDebugMode", old, isConnected());
		for (ITabbedPanel p : tabPanels) {
			((JPanel)p).firePropertyChange("connected", old, isConnected());
			((JPanel)p).firePropertyChange("connectedDebugMode", old, isConnected());
		}

		// update serial communication state immediately
		serialCommunicationActive = state;

		// update the UI later on the event dispatch thread
		Runnable updater = new Runnable() {
			@Override
			public void run() {
				// On connect, the selected port is saved as the last used port and the monitoring
				// IMU choice is reset to -1. On disconnect, the labels are blanked, board info is
				// cleared, fresh default params are installed and the panels are reloaded.
				if (state) {
					String port = jCBPortList.getSelectedItem() != null ?
							jCBPortList.getSelectedItem().toString() : "unknown";
					logger.trace("Saving successully connected port \"" + port + "\"...");
					Settings.set("last.used.port", port);
					Settings.save();
					panelMonitoring.curIMUset = -1;
					jLabelConnState.setText(resourceMap.getString("jLabelConnState.connected", port));
				} else {
					// update connection status label
					jLabelConnState.setText(resourceMap.getString("jLabelConnState.not_connected"));
					labelFirmwareVersionValue.setText("-");
					panelFirmwareUpdate.setFirmwareVersion(null);
					BoardInfo.setBoardInfo(null);
					BoardParams.setCurParams(new BoardParams());
					updateBoardParams();
				}
				updateBoardInfo();
				panelFirmwareUpdate.setDeviceSN();
			}
		};
		// Queued rather than run directly, so this method can be called from the connection
		// thread.
		SwingUtilities.invokeLater(updater);

		// clear errors
		ErrorInfo.clearAllErrors();

		// The error list and the older-GUI write confirmation are reset for every new session
		// state.
		is_write_from_old_GUI_confirmed = false;
		if (isConnected) {
			// read all params
			VersionImpl frwVer = new VersionImpl(BoardInfo.getBoardInfo().getFrwVer());
			// The GUI and board versions are compared after dropping their last two digits.
			// Example: 2715 and 2720 both give 27, so no warning; 2690 gives 26, so the mismatch
			// warning appears.
			if (frwVer.getFullVer() != 0) {
				SerialCommandProcessor.readAllParams(-1);
				RealtimeDataThread.start();

				// compare gui version and board firmware version
				if (CallaLinApp.version.getFullVer() / 100 != BoardInfo.getBoardInfo().getCompatibleVer() / 100) {
					javax.swing.JOptionPane.showMessageDialog(null,
						CallaLinApp.mainView.getResourceMap().getString("error.version_mismatch", frwVer.toString(), CallaLinApp.version.toString()),
						CallaLinApp.mainView.getResourceMap().getString("messageDialog.error.title"), JOptionPane.WARNING_MESSAGE);
				}
			}
		}
	}

	/**
	 * Rebuilds everything that depends on the board version: battery and current widgets, the
	 * command menu, profile names, the tab strip and menu enabling. Exceptions are logged, and the
	 * remaining steps are skipped.
	 */
	public final void updateBoardVerUI() {
		try {
			BoardInfo.getBoardInfo();
			// Battery and current widgets are shown only when the board reports those features.
			jPanelBat.setVisible(BoardInfo.hasBatterryMonitoring());
			jLabelCurrentSens.setVisible(BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_CURRENT_SENSOR));

			// The command menu is rebuilt from scratch each time. Entries with id 0 are skipped,
			// and each item sends its own id when chosen.
			menuExecuteAction.removeAll();
			JMenu subMenu = menuExecuteAction;
			ArrayList<Sprav> cmdList = ParamsUIFactory.getCmdList();
			for (int i = 0; i < cmdList.size(); ++i) {
				final Sprav cmd = cmdList.get(i);
				if (cmd.getId() != 0) {
					// The anonymous action stores its command through initialize, which also sets
					// the visible name, and then returns itself for the JMenuItem constructor.
					JMenuItem menuItem = new JMenuItem(new AbstractAction() {
						private Sprav action;

						public AbstractAction initialize(Sprav action) {
							this.action = action;
							this.putValue(AbstractAction.NAME, action.getName());
							return this;
						};

						@Override
						public void actionPerformed(ActionEvent evt) {
							logger.debug("Executing action '" + action.getName() + "'");
							SerialCommandProcessor.sendCmdExecuteMenu(action.getId());
						}
					}.initialize(cmd));
					// Once the current submenu holds more than 27 items and more commands follow,
					// a nested "more" submenu is added and used from then on. With 40 commands,
					// the top level keeps 28 items plus "more", and the other 12 go one level
					// down.
					subMenu.add(menuItem);

					// move further items into a nested submenu after 27 elements
					if (subMenu.getItemCount() > 27 && i < cmdList.size() - 1) {
						JMenu m = new JMenu(resourceMap.getString("menu.more"));
						subMenu.add(m);
						subMenu = m;
					}
				}
			}

			// update profile names
			updateProfileNames();

			// remove and re-add tabs
			Component selected = tabbedPaneMain.getSelectedComponent();
			// Tabs are cleared and re-added in tabPanels order. Only panels that show groups and
			// are not embedded elsewhere get a tab. The previously selected panel is selected
			// again if it is re-added.
			tabbedPaneMain.removeAll();
			for (ITabbedPanel p : tabPanels) {
				Component c = (Component) p;
				boolean isTabbed = p.showGroups() && p.getParentContainer() == null;
				if (isTabbed) {
					tabbedPaneMain.addTab(p.getTitle(), c);
					if (p.equals(selected)) {
						tabbedPaneMain.setSelectedComponent(c);
					}
				}
				// Every panel is updated for the board version, including panels that currently
				// have no tab.
				p.updateBoardVerUI();
			}

			// update menu trees state
			for (int i = 0; i < menuBar.getMenuCount(); ++i) {
				// Enabling is recomputed for every top-level menu and, recursively, for their
				// items.
				updateMenuTree(menuBar.getMenu(i));
			}

		} catch (Exception e) {
			logger.stackTrace(e);
		}
	}

	/**
	 * An item or menu is enabled only when its action, if any, is enabled and GroupView allows it
	 * at the current view level. Submenus are recursed into even when the parent menu is disabled.
	 */
	public void updateMenuTree(JMenu menu) {
		menu.setEnabled((menu.getAction() == null || menu.getAction().isEnabled())
							&& GroupView.canShowGroup(menu)
				);
		for (Component c : menu.getMenuComponents()) {
			if (c instanceof JMenu) {
				updateMenuTree((JMenu)c);
			} else if (c instanceof JMenuItem) {
				JMenuItem i = (JMenuItem) c;
				i.setEnabled((i.getAction() == null || i.getAction().isEnabled())
								&& GroupView.canShowGroup(i));
			}
		}
	}

	/**
	 * Public interface: uses BoardInfo object to update fields in main ui
	 */
	public void updateBoardInfo() {
		// Shows the board name and the firmware version with the protocol ordinal. Even when no
		// board info exists, it finishes with updateBoardVerUI.
		BoardInfo info = BoardInfo.getBoardInfo();
		if (info != null) {
			logger.debug("Updating board info in main view..");
			jLabelConnState.setText(resourceMap.getString("jLabelConnState.boardVersion", BoardInfo.getBoardVerName(info.boardVer)));
			// firmware version
			IVersion version = new VersionImpl(info.getFrwVerShow(), info.getBuildNumber());
			labelFirmwareVersionValue.setText(resourceMap.getString("jLabelConnState.firmwareVersion", version.toString(), SerialCommandProcessor.getCurProtocolVer().ordinal()));
			panelFirmwareUpdate.setFirmwareVersion(version);
			panelFirmwareUpdate.setDeviceSN();
		} else {
			panelFirmwareUpdate.setFirmwareVersion(null);
		}

		// update ui depending on board version
		updateBoardVerUI();
	}

	/**
	 * Clamps to the combo range: 7 with five entries selects index 4, and -1 selects 0. oldProfile
	 * is set first, so the combo listener sees no switch when the index equals the profile.
	 */
	public void setSelectedProfile(int profile) {
		oldProfile = profile;
		logger.info("Current profile: " + profile);
		jComboBoxProfile.setSelectedIndex(Math.max(0, Math.min(profile, jComboBoxProfile.getItemCount() - 1)));
	}

	/**
	 * Pushes the current params into every panel, selecting the current profile first. Null params
	 * do nothing. paramsUpdated is cleared in finally, even when a panel throws.
	 */
	public void updateBoardParams() {
		try {
			BoardParams params = BoardParams.getCurParams();
			if (params == null) {
				return;
			}
			setSelectedProfile(params.curProfile);

			// update UI components
			paramsUpdated = true;
			for (ITabbedPanel panel : tabPanels) {
				panel.updateBoardParams(params);
			}
		} catch (Exception e) {
			showErrorMessage("Error updating UI values: " + e.toString() + Log.formatStackTrace(e));
		} finally {
			paramsUpdated = false;
		}
	}

	public final void updateStatus(String text) {
		jLabelStatus.setText(text);
	}
	/**
	 * The last error texts are kept so the tooltip hover listener can restore the description when
	 * the pointer leaves.
	 */
	private static String errorTitle = "";
	private static String errorDescr = "";

	/**
	 * Both labels are wrapped in HTML so long error lists wrap inside their fixed-size areas.
	 */
	public final void updateError() {
		errorTitle = "<html>" + ErrorInfo.getCurErrors() + "</html>";
		errorDescr = "<html>" + ErrorInfo.getCurErrorsDescr() + "</html>";
		jLabelErrorTitle.setText(errorTitle);
		jLabelErrorDescr.setText(errorDescr);
	}
	private int cycleCnt = 0;

	/**
	 * Called for each realtime frame. Angle panels and the monitoring and RC panels update every
	 * time. Battery, current, the motor toggle and the low-rate stabilization view update at most
	 * about every 500 ms.
	 */
	public void updateRealtimeData() {
		RealtimeData d = RealtimeData.getRealtimeData();
		BoardParams params = BoardParams.getCurParams();

		// update error counters and cycle time
		jLabelI2CErrors.setText(Integer.toString(d.i2cErrorCount));
		// The I2C error counter turns red when above 100.
		if (d.i2cErrorCount > 100) {
			jLabelI2CErrors.setForeground(Color.red);
		}
		jLabelCycleTime.setText(Integer.toString(d.cycleTime));
		anglePanels[2].setPaused(RealtimeDataThread.isPaused());

		// print debug vars
		DebugVar[] vars = DebugVars.getVars();
		if (vars != null) {
			for (DebugVar v : vars) {
				// Only debug variables with flag 64 set and a non-negative axis are attached, each
				// to the angle panel of its axis.
				if (v.testFlag(64) && v.axis >= 0) {
					anglePanels[v.axis].setDebugVar(v);
				}
			}
		}
		// update angles
		for (int i = 0; i < 3; ++i) {
			// IMU 1 selects the main angle array, and any other value selects the frame IMU
			// angles.
			float angle = d.curIMU == 1 ? d.angle[i] : d.frameIMUAngle[i];
			anglePanels[i].setRotationAngle(angle, d.rc_angle[i]);
			anglePanels[i].setPower(d.power[i]);
			if (BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_ENCODERS)) {
				anglePanels[i].setBalanceError(d.balanceError[i]);
			}
			anglePanels[i].setFrameAngle(d.frameCamAngle[i]);
			anglePanels[i].repaint();
		}

		panelMonitoring.updateRealtimeData(d);
		panelRCSettings.updateRealtimeData(d);
		long curTime = System.currentTimeMillis();
		// After each low-rate pass the next one is pushed 500 ms ahead, so a 50 ms frame rate
		// refreshes these widgets about every tenth frame.
		if (curTime > lastRTUpdateTime) {
			if (BoardInfo.hasBatterryMonitoring()) {
				panelService.setBatLevel(d.bat_val);
				// Battery values arrive in hundredths and are shown in units. For example, 1260
				// becomes 12.6. Thresholds use absolute values, so negative settings still give
				// positive limits.
				batPanel.setMax(Math.abs(params.bat_comp_ref) / 100.0f);
				batPanel.setMin(Math.abs(params.bat_threshold_motors) / 100.0f);
				batPanel.setAlert(Math.abs(params.bat_threshold_alarm) / 100.0f);
				batPanel.setData(d.bat_val / 100.0f);
			}
			// Below 1000 the current is shown in mA (850 gives "850 mA"). Otherwise it is shown in
			// A with two decimals (1500 gives "1.50 A").
			String currentStr = d.current < 1000 ? d.current + " mA" : String.format("%.2f A", (float)d.current / 1000);
			jLabelCurrentSens.setText(currentStr);
			panelService.setCurrentVal(currentStr);
			jToggleButtonMotors.setSelected(d.isPowered);
			panelStabilizationSettings.updateRealtimeDataLowRate(d);

			params.curIMU = d.curIMU;
			// The board-reported IMU choice is copied into the live params.
			lastRTUpdateTime = curTime + 500;
		}

		// Update current profile highlight in profile buttons
		if (d.curProfile != activeProfile && d.curProfile >= 0
		&&  d.curProfile < buttonProfiles.length) {
			// A button is selected only when the reported profile changes and lies within 0..4.
			// Repeated reports of the same profile do nothing.
			buttonProfiles[d.curProfile].setSelected(true);
			activeProfile = d.curProfile;
		}
	}

	/**
	 * Applies UI values to the given params
	 *
	 * @param params
	 * @return false if some panel failed to apply its values
	 */
	public boolean applyBoardParams(BoardParams params) {
		// Panels with no visible groups are skipped. The first failing panel shows an error,
		// becomes the selected tab, and stops the loop; values applied by earlier panels stay in
		// params.
		for (ITabbedPanel panel : tabPanels) {
			if (!panel.hasVisibleGroups()) {
				continue;
			}
			try {
				panel.applyBoardParams(params);
			} catch (Exception e) {
				showErrorMessage("Error applying UI values: " + e.getMessage());
				logger.stackTrace(e);
				tabbedPaneMain.setSelectedComponent(panel.getComponent());
				return false;
			}
		}
		return true;
	}

	/**
	 * Button 0 ("discard") equals YES_OPTION and returns true. Cancel or closing the dialog
	 * returns false.
	 */
	public boolean confirmDiscardChanges() {
		Object[] options = { resourceMap.getString("option.discard_changes"), resourceMap.getString("option.cancel") };
		int res = JOptionPane.showOptionDialog(null, resourceMap.getString("confirm.changes_not_saved"), resourceMap.getString("messageDialog.confirm.title"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
		if (res == JOptionPane.YES_OPTION) {
			return true;
		}
		return false;
	}

	/**
	 * Applies the UI to a clone and compares it with the live params for the current profile only.
	 * Only when they differ is the user asked to discard. An exception counts as saved, letting
	 * the caller go on.
	 */
	public boolean isSaved() {
		try {
			BoardParams params = BoardParams.getCurParams();
			BoardParams copy = params.clone();
			applyBoardParams(copy);
			if (copy.compare(params, params.curProfile)) {
				return true;
			}
			return confirmDiscardChanges();
		} catch(Exception e) {
			logger.stackTrace(e);
		}
		return true;
	}

	/**
	 * Writes only the current profile.
	 */
	@Action(enabledProperty = "connected")
	public void buttonWriteParams() {
		writeParams(false);
	}

	/**
	 * Writes every profile.
	 */
	@Action(enabledProperty = "connected")
	public void buttonWriteAllProfiles() {
		writeParams(true);
	}

	/**
	 * Applies UI values directly to the live params, then writes them with progress reporting.
	 * When the board's compatible version is newer than this GUI, the user must confirm once per
	 * session.
	 */
	public void writeParams(boolean allProfiles) {
		BoardParams params = BoardParams.getCurParams();
		if (params != null) {
			// Captured before applying UI values, so the success callback can tell whether the
			// serial speed setting changed.
			int oldSerialSpeed = params.profiles[params.curProfile].serialSpeed;
			if (!applyBoardParams(params))
				return;

			BoardInfo boardInfo = BoardInfo.getBoardInfo();
			if (boardInfo != null) {
				if (BoardInfo.getBoardInfo().getCompatibleVer() > CallaLinApp.version.getComparableVersion() && !is_write_from_old_GUI_confirmed) {
					String[] options = {
							resourceMap.getString("buttonWrite.text"),
							resourceMap.getString("info.go_to_upgrade"),
							resourceMap.getString("info.cancel")
					};
					// The options are indexed 0 write, 1 open download page, 2 cancel.
					int choice = showOptionDialog(
							resourceMap.getString("confirm.gui_version_less_than_firmware",
									FirmwareInfoImpl.getVersionName(boardInfo.getFrwVer(), boardInfo.getBuildNumber())),
							options, true);
					// Any choice other than 0, including -1 from closing the dialog, aborts the
					// write. Choice 1 opens the download page for this firmware and board first.
					if (choice != 0) {
						if (choice == 1) {
							StringBuilder uri = new StringBuilder("https://www.vendor.example/download/?file=SBGC32_GUI&");
							uri.append("frw_ver=" + boardInfo.getFrwVer() +
									"&board_ver=" + boardInfo.getBoardVersion());
							browseURI(uri.toString());
						}
						return;
					}
					is_write_from_old_GUI_confirmed = true;
				}
			}

			// -1 writes all profiles; otherwise only the current one. The listener forwards
			// progress to this view.
			SerialCommandProcessor.writeAllParams(params, allProfiles ? -1 : params.curProfile,
				new IProgressListener() {
					@Override
					public boolean onProgressChange(int percent) {
						return CallaLinView.this.onProgressChange(percent);
					}
					@Override
					public void onProgressFinish(boolean isSuccess) {
						CallaLinView.this.onProgressFinish(isSuccess);
						if (isSuccess) {
							// After a successful write, a changed serial speed for the current
							// profile is applied to the port as its new baud index.
							int newSerialSpeed = params.profiles[params.curProfile].serialSpeed;
							if (oldSerialSpeed != newSerialSpeed) {
								logger.debug("Changing serial speed to " + newSerialSpeed);
								SerialPortService.setBaudIndex(newSerialSpeed);
							}
						}
					}
					@Override
					public void onProgressStart(String action, boolean modal) {
						CallaLinView.this.onProgressStart(action, modal);
					}
				}
			);
		}
	}

	/**
	 * Sends a single fixed command code without extra data.
	 */
	@Action(enabledProperty = "connected")
	public void buttonCalibACCAction() {
		SerialCommandProcessor.sendCommand(new SerialCommand(65));
	}

	/**
	 * Opens the support page in the system browser.
	 */
	@Action
	public void actionBugReport() {
		browseURI("https://www.vendor.example/support/");
	}

	@Action
	public void changeChineseLocale() {
		changeLocale("zh", "CN");
	}

	@Action
	public void changePolishLocale() {
		changeLocale("pl", "PL");
	}

	@Action
	public void changeItalianLocale() {
		changeLocale("it", "IT");
	}

	/**
	 * Sends a single fixed command code without extra data.
	 */
	@Action(enabledProperty = "connected")
	public void buttonCalibGyroAction() {
		SerialCommandProcessor.sendCommand(new SerialCommand(103));
	}
	/**
	 * Tracks the current mode. fullScreen flips it before acting.
	 */
	private boolean inFullScreen = false;

	/**
	 * Switches between a decorated normal window and an undecorated maximized frame.
	 */
	@Action
	public void fullScreen() {
		logger.debug("Changing full screen mode");
		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		device.getDisplayMode();

		inFullScreen = !inFullScreen;
		JFrame frame = getFrame();
		if (!inFullScreen) {
			// The frame is disposed before its decoration changes, because AWT refuses
			// setUndecorated on a displayable frame. It is then centred at the remembered size.
			frame.setVisible(false);
			frame.dispose();
			frame.setUndecorated(false);
			frame.setExtendedState(JFrame.NORMAL);
			frame.setSize(initSize);
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		} else {
			// save params
			initSize = frame.getSize();
			// The current size is stored before maximizing, so leaving full screen returns to it.
			frame.setVisible(false);
			frame.dispose();
			frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
			frame.setUndecorated(true);
			frame.setVisible(true);
		}
	}

	/**
	 * Recursively sets the enabled state on a container and all its descendants. Because
	 * JComponent extends Container, the recursive branch covers nearly every Swing child.
	 */
	public static void setEnabledTree(Container obj, boolean enabled) {
		obj.setEnabled(enabled);
		for (Component c : obj.getComponents()) {
			if (c instanceof Container) {
				setEnabledTree((Container)c, enabled);
			} else {
				c.setEnabled(enabled);
			}
		}
	}

	/**
	 * The toggle's state after the click chooses between two command codes.
	 */
	@Action(enabledProperty = "connected")
	public void buttonMotorsOn() {
		try {
			SerialCommand cmd = new SerialCommand(
					jToggleButtonMotors.isSelected() ? 77 : 109, 0);
			SerialCommandProcessor.sendCommand(cmd);
		} catch (Exception e) {
			logger.stackTrace(e);
		}
	}

	@Action
	public void changeCZLocale() {
		changeLocale("cz", "CZ");
	}

	@Action
	public void menuSetThemeClassic() {
		CallaLinApp.setTheme("Classic", true);
	}

	@Action
	public void menuSetThemeHighContrastDark() {
		CallaLinApp.setTheme("HighContrastDark", true);
	}

	@Action
	public void menuSetThemeHighContrastLight() {
		CallaLinApp.setTheme("HighContrastLight", true);
	}

	@Action
	public void changeSElocale() {
		changeLocale("se", "SE");
	}

	/**
	 * Runs only after the user confirms, and passes a fixed value to useDefaults.
	 */
	@Action(enabledProperty = "connected")
	public void eraseEEPROM() {
		if (showConfirmDialog(resourceMap.getString("confirm.erase_EEPROM"))) {
			SerialCommandProcessor.useDefaults(253);
		}
	}

	/**
	 * Question-style confirmation.
	 */
	public boolean showConfirmDialog(String message) {
		return showConfirmDialog(message, false);
	}

	/**
	 * OK_OPTION and YES_OPTION share the same value, so "Yes" returns true. "No" or closing the
	 * dialog returns false.
	 */
	public boolean showConfirmDialog(String message, boolean warning) {
		return JOptionPane.showConfirmDialog(getFrame(), message, resourceMap.getString("messageDialog.confirm.title"),
				JOptionPane.YES_NO_OPTION,
				warning ? JOptionPane.WARNING_MESSAGE
						: JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION;
	}

	/**
	 * Returns the index of the chosen option, or -1 when the dialog is closed. The first option is
	 * the default.
	 */
	public int showOptionDialog(String message, String[] options, boolean warning) {
		return JOptionPane.showOptionDialog(getFrame(),
				message, resourceMap.getString("messageDialog.confirm.title"),
				JOptionPane.DEFAULT_OPTION,
				warning ? JOptionPane.WARNING_MESSAGE
						: JOptionPane.QUESTION_MESSAGE,
				null, options, options[0]);
	}

	@Action
	public void changeJPLocale() {
		changeLocale("ja", "JP");
	}

	/**
	 * Any previous dialog is disposed first. Modal operations get a new progress dialog; otherwise
	 * the status text is set and the bar is reset to 0. It runs synchronously on the event thread,
	 * so the state is set before the caller continues.
	 */
	@Override
	public void onProgressStart(final String statusMsg, final boolean modal) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dispose();
					progressDialog = null;
				}
				if (modal) {
					progressDialog = new DialogProgress(CallaLinApp.mainView.getFrame(), statusMsg);
					progressDialog.showDialog();
				} else {
					updateStatus(statusMsg);
					jProgressBarMain.setVisible(true);
					jProgressBarMain.setValue(0);
				}
				inProgress = true;
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(task);
			} catch (Exception e) {
				logger.warn("onProgressStart() failed: " + e.toString());
			}
		}
	}

	/**
	 * While a dialog is open, its return value is passed back to the caller. Otherwise the bar
	 * update is queued and true is returned.
	 */
	@Override
	public boolean onProgressChange(final int val) {
		if (progressDialog != null) {
			return progressDialog.onProgressChange(val);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					jProgressBarMain.setValue(val);
				}
			});
			return true;
		}
	}

	/**
	 * The dialog is finished and released, or the bar hide is queued. inProgress is cleared on the
	 * calling thread.
	 */
	@Override
	public void onProgressFinish(boolean isSuccess) {
		if (progressDialog != null) {
			progressDialog.onProgressFinish(isSuccess);
			progressDialog = null;
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					jProgressBarMain.setVisible(false);
				}
			});
		}
		inProgress = false;
	}

	/**
	 * Reads the sub-error code from the second payload byte of an error reply and shows its title
	 * and description. Malformed replies are silently ignored.
	 */
	public void showErrorMessage(SerialCommand cmdErr) {
		try {
			cmdErr.startReading();
			cmdErr.skipBytes(1);
			int subCode = cmdErr.readByte();
			showErrorMessage(ErrorInfo.getSubErrorTitle(subCode) + "\n" + ErrorInfo.getSubErrorDescr(subCode));
		} catch (Exception e) {
		}
	}

	public void showErrorMessage(String msg) {
		showErrorMessage(msg, null);
	}

	/**
	 * statusMsg, when non-null, also replaces the status bar text after the dialog closes.
	 */
	public void showErrorMessage(String msg, String statusMsg) {
		JOptionPane.showMessageDialog(getFrame(), msg, resourceMap.getString("messageDialog.error.title"), JOptionPane.ERROR_MESSAGE);
		if (statusMsg != null)
			updateStatus(statusMsg);
	}

	/**
	 * Puts the text in the status bar and in a blocking info dialog.
	 */
	public void showStatusMessage(String msg) {
		updateStatus(msg);
		showInfoMessage(msg);
	}

	public void showInfoMessage(String msg) {
		JOptionPane.showMessageDialog(getFrame(), msg, resourceMap.getString("messageDialog.info.title"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Suggests fileName inside the profiles directory. The saver is tied to the same settings key
	 * as the load dialog for remembering the folder. Cancelling returns null.
	 */
	public File showProfileSaveDialog(String fileTypeName, String fileExt, String fileName) {
		File profilesDirectory = createProfilesDirectory();
		String path = new BGCJFileSaver(getFrame(),
				new String[] {fileExt}, fileTypeName, "last_used_profiles_directory")
					.getFilePath(profilesDirectory.getPath() + File.separatorChar + fileName, true);
		return path != null ? new File(path) : null;
	}

	/**
	 * If there are unsaved UI edits and the user declines to discard them, the chooser never
	 * opens. The chosen folder is remembered, and a selected file that does not exist yields null.
	 */
	public File showProfileLoadDialog(String fileTypeName, String fileExt) {
		JFileChooser fileChooser = new JFileChooser();
		File profilesDirectory = createProfilesDirectory();
		fileChooser.setCurrentDirectory(profilesDirectory);
		FileNameExtensionFilter filter = new FileNameExtensionFilter(fileTypeName, fileExt);
		fileChooser.setFileFilter(filter);
		if (isSaved() && fileChooser.showOpenDialog(getFrame()) == JFileChooser.APPROVE_OPTION) {
			Settings.set("last_used_profiles_directory", fileChooser.getCurrentDirectory().getPath());
			Settings.save();
			File f = fileChooser.getSelectedFile();
			if (f.exists()) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Extended calibration request with fixed arguments.
	 */
	@Action(enabledProperty = "connected")
	public void buttonCalibGyroTemp() {
		SerialCommandProcessor.sendCalibExtended(103, 0, 3, false);
	}

	/**
	 * Extended calibration request with fixed arguments.
	 */
	@Action(enabledProperty = "connected")
	public void menuCalibAccTemp() {
		SerialCommandProcessor.sendCalibExtended(65, 0, 3, false);
	}

	/**
	 * Lets the scripting panel run its close handling when the main window closes.
	 */
	private class CloseWindowAdapter extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent e) {
			super.windowClosing(e);
			panelScripting.onWindowClosing();
		}	
	}

	/**
	 * Also reached from the "manage templates" item, which is bound to this same action.
	 */
	@Action
	public void menuSettings() {
		DialogSettings d = new DialogSettings(getFrame());
		d.showDialogNewThread();
	}

	/**
	 * Re-applies the protocol version from settings to the command processor.
	 */
	public void applySettings() {
		SerialCommandProcessor.applyProtocolVerSettings();
	}

	/**
	 * Any error while building the dialog is shown as a message.
	 */
	@Action(enabledProperty = "connected")
	public void menuConfigureBluetooth() {
		//show error message if any
		try {
			DialogBluetooth d = new DialogBluetooth(getFrame());
			d.showDialogNewThread();
		} catch (Exception e) {
			showErrorMessage(e.getMessage());
		}
	}

	/**
	 * false selects the main IMU and true the frame IMU. This view is passed to the background
	 * thread.
	 */
	@Action(enabledProperty = "connected")
	public void actionBackupMainIMUCalib() {
		BackupIMUCalibThread.backupIMUCalib(false, this);
	}

	@Action(enabledProperty = "connected")
	public void actionBackupFrameIMUCalib() {
		BackupIMUCalibThread.backupIMUCalib(true, this);
	}

	/**
	 * Same main/frame flag as the backup actions.
	 */
	@Action(enabledProperty = "connected")
	public void actionRestoreMainIMUCalib() {
		RestoreIMUCalibThread.restoreIMUCalib(false, this);
	}

	@Action(enabledProperty = "connected")
	public void actionRestoreFrameIMUCalib() {
		RestoreIMUCalibThread.restoreIMUCalib(true, this);
	}

	/**
	 * Reads the selected radio item, strips its 13-character "menuViewLevel" prefix to get the
	 * level, stores it, and rebuilds the tabs. applyTheme runs afterwards in every case.
	 */
	@Action
	public void menuSetViewLevel() {
		for (Component menuItem : menuViewLevel.getMenuComponents()) {
			if (menuItem instanceof JRadioButtonMenuItem) {
				JRadioButtonMenuItem item = (JRadioButtonMenuItem) menuItem;
				if (item.isSelected() && item.getName().startsWith("menuViewLevel")) {
					try {
						VIEW v = VIEW.valueOf(item.getName().substring(13));
						GroupView.setCurViewLevel(v);
						Settings.set("view.level", v.name());
						Settings.save();
						updateBoardVerUI();
					} catch (Exception e) {
						showErrorMessage(e.toString());
					}
				}
			}
		}
		applyTheme();
	}

	/**
	 * The look and feel is re-applied across the frame and the frame is re-packed. The darker
	 * custom backgrounds are then set again, because the refresh replaces them.
	 */
	public void applyTheme() {
		SwingUtilities.updateComponentTreeUI(getFrame());
		getFrame().pack();
		updateCustomColors();
	}

	/**
	 * Forwards to the hardware settings panel.
	 */
	@Action(enabledProperty = "connected")
	public void buttonCalibHelper() {
		panelHardwareSettings.buttonCalibHelper();
	}

	/**
	 * Any error while building the dialog is shown as a message.
	 */
	@Action(enabledProperty = "connected")
	public void menuBackupManager() {
		//show error message if any
		try {
			DialogBackupManager d = new DialogBackupManager(getFrame());
			d.showDialogNewThread();
		} catch (Exception e) {
			showErrorMessage(e.getMessage());
		}
	}

	/**
	 * Darkens the panel background by a factor of 0.85 for the main containers and angle panels.
	 * For example, a component value of 238 becomes about 202. If the look and feel defines no
	 * panel background, nothing changes.
	 */
	public void updateCustomColors() {
		Color bg = UIManager.getColor("Panel.background");
		if (bg != null) {
			float[] f = bg.getRGBColorComponents(null);
			float mult = 0.85f;
			bg = new Color(f[0] * mult, f[1] * mult, f[2] * mult);
			Component[] darkComponents = new Component[] {
				mainPanel, jPanelMain, jPanelConnection,
				jPanelProfile, menuBar, statusPanel,
				jPanelAngles, jPanelRollAngle, jPanelPitchAngle,
				jPanelYawAngle, anglePanels[0], anglePanels[1], anglePanels[2]
			};
			for (Component c : darkComponents) {
				c.setBackground(bg);
			}
		}
	}

	/**
	 * The passed set is ignored; the menu reloads the templates from the application.
	 */
	@Override
	public void onProfileTemplatesChange(HashSet<IProfileTemplate> items) {
		rebuildProfileTemplatesMenu();
	}

	/**
	 * Rebuilds both template submenus. Each template whose file exists gets one item per submenu,
	 * titled by its file name without the last extension, so "gimbal.v2.xml" becomes "gimbal.v2".
	 */
	private void rebuildProfileTemplatesMenu() {
		menuSaveProfileUsingTemplate.removeAll();
		menuSaveAllProfilesUsingTemplate.removeAll();

		// A single action serves every template item, and the clicked item's template and
		// all-profiles flag are read from the event source.
		AbstractAction templateAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				if (ae.getSource() instanceof MenuItemProfileTemplate) {
					IProfileTemplate profileTemplate = ((MenuItemProfileTemplate) ae.getSource()).profileTemplate;
					boolean allProfiles = ((MenuItemProfileTemplate) ae.getSource()).allProfiles;
					// check if file still exists
					File p = new File(profileTemplate.getPath());
					// The file is checked again when clicked, because it may have been removed
					// after the menu was built.
					if (!p.exists()) {
						JOptionPane.showMessageDialog(null,
								resourceMap.getString("error.file_not_found", new Object[] {profileTemplate.getPath()}),
								resourceMap.getString("messageDialog.error.title"), JOptionPane.ERROR_MESSAGE);
						return;
					}

					// parse allowed elements
					HashSet<String> allowedElements = null; 
					try {
						// The template file defines which elements are written. A parse failure
						// aborts the save.
						allowedElements = XmlUtils.parseAllowedTagsFromProfileTemplate(profileTemplate.getPath());
					} catch (Exception e) {
						showErrorMessage("Error parsing allowed elements from profile template \"" + profileTemplate.getPath() + "\": " + e.toString());
						return;
					}

					// pass profile id and profile name + path
					int profileId = allProfiles ? -1 : jComboBoxProfile.getSelectedIndex();
					// All-profile saves use id -1 and prefix the selected profile name with
					// "all_".
					String filename = (String) jComboBoxProfile.getSelectedItem();
					_saveProfile(profileId, allProfiles ? "all_" + filename : filename, allowedElements);
				}	
			};
		};

		LinkedHashSet<IProfileTemplate> profileTemplates = CallaLinApp.getProfileTemplates();
		for (IProfileTemplate item : profileTemplates) {
			File f = new File(item.getPath());
			if (f.exists()) {
				String menuTitle = f.getName();
				if (f.getName().contains(".")) {
					menuTitle = menuTitle.substring(0, menuTitle.lastIndexOf("."));
				}
				JMenuItem m1 = new MenuItemProfileTemplate(item, false, templateAction);
				m1.setText(menuTitle);
				menuSaveProfileUsingTemplate.add(m1);
				JMenuItem m2 = new MenuItemProfileTemplate(item, true, templateAction);
				m2.setText(menuTitle);
				menuSaveAllProfilesUsingTemplate.add(m2);
			}
		}

		// The separator is added whenever any template is registered, even one whose file is
		// missing. The manage item goes back at the end of the single-profile menu only.
		if (profileTemplates.size() > 0) {
			menuSaveProfileUsingTemplate.add(new JPopupMenu.Separator());
		}
		menuSaveProfileUsingTemplate.add(menuManageProfileTemplates);
	}

	/**
	 * UI values are applied to the live params first. If that fails, the copy dialog is not
	 * opened.
	 */
	@Action
	public void copyProfile() {
		if (applyBoardParams(BoardParams.getCurParams())) {
			new DialogCopyProfile(getFrame(), jComboBoxProfile.getSelectedIndex()).showDialogNewThread();
		}
	}

	/**
	 * Activates the first selected toggle on the board and shows that profile. Selecting it in the
	 * combo starts the normal switch, and recording activeProfile stops realtime data from
	 * selecting it again.
	 */
	@Action(enabledProperty = "connected")
	public void buttonActivateProfile() {
		for (int i = 0; i < buttonProfiles.length; ++i) {
			if (buttonProfiles[i].isSelected()) {
				logger.debug("Activating profile: " + i);
				SerialCommandProcessor.activateProfile(i);
				jComboBoxProfile.setSelectedIndex(i);
				activeProfile = i;
				break;
			}
		}
	}

	/**
	 * True while a progress operation started through onProgressStart is running.
	 */
	public boolean isInProgress() {
		return inProgress;
	}

	/**
	 * Sends the reset command.
	 */
	@Action(enabledProperty = "connected")
	public void buttonReset() {
		logger.info("Reset button pressed, sending reset command to the board..");
		SerialCommandProcessor.sendCmdReset();
	}

	/**
	 * Asks for confirmation only when the new value is 1, differs from the old value, and the
	 * board is connected. In every other case it returns true.
	 */
	public boolean confirmMainUARTChangeFunction(int oldPort, int newPort) {
		if (newPort == 1) {
			if (oldPort != newPort && isConnected()) {
				if (!showConfirmDialog(resourceMap.getString("confirm.use_main_uart_for_other_func"), true)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Lets panels ignore change events fired while updateBoardParams fills them.
	 */
	public boolean isParamsUpdated() {
		return paramsUpdated;
	}

	/**
	 * Logs every named input value at debug level as "tab - group - name=value". The group name is
	 * taken from a titled border when the group is a JPanel that has one.
	 */
	public void showParamsChart() {
		for (ITabbedPanel tab : tabPanels) {
			for (Component group : tab.getGroups()) {
				String groupName = group.getName();
				if (JPanel.class.isInstance(group)) {
					Border border = ((JPanel)group).getBorder();
					if (TitledBorder.class.isInstance(border)) {
						groupName = ((TitledBorder)border).getTitle();
					}
				}
				String parentName = tab.getTitle() + " - " + groupName;
				_paramsChartAddComponents(group, parentName);
			}
		}
	}

	/**
	 * Input types whose values are logged; matching components are not searched further.
	 */
	private static final Class[] paramsChartClasses = new Class[] { JSpinner.class, JTextField.class, JComboBox.class, JCheckBox.class, JRadioButton.class };
	/**
	 * Recurses through containers until it reaches a named input. Spinners log their numeric
	 * value, combos their selected item or an empty string, and checkboxes and radio buttons "1"
	 * or "0". The accessible name is preferred over the component name.
	 */
	private void _paramsChartAddComponents(Component parent, String parentName) {
		boolean include = false;
		for (Class c : paramsChartClasses) {
			if (c.isInstance(parent) && parent.getName() != null) {
				include = true;
				break;
			}
		}
		if (include) {
			String value = "?";
			if (JSpinner.class.isInstance(parent)) {
				value = ((Number)((JSpinner)parent).getValue()).toString();
			} else if (JComboBox.class.isInstance(parent)) {
				Object o = ((JComboBox)parent).getSelectedItem();
				value = o != null ? o.toString() : "";
			} else if (JCheckBox.class.isInstance(parent)) {
				value = ((JCheckBox)parent).isSelected() ? "1" : "0";
			} else if (JTextField.class.isInstance(parent)) {
				value = ((JTextField)parent).getText();
			} else if (JRadioButton.class.isInstance(parent)) {
				value = ((JRadioButton)parent).isSelected() ? "1" : "0";
			}
			String name = parent.getAccessibleContext().getAccessibleName();
			if (name == null) {
				name = parent.getName();
			}
			logger.debug(parentName + " - " + name + "=" + value);
		} else if (parent instanceof Container) {
			Container container = (Container)parent;
			for (Component c : container.getComponents()) {
				_paramsChartAddComponents(c, parentName);
			}
		}
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JMenu boardMenu;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroupLang;
    private ButtonGroup buttonGroupProfile;
    private ButtonGroup buttonGroupView;
    private ButtonGroup buttonGroupViewLevel;
    private JButton jButton1;
    private JButton jButton5;
    private JButton jButton6;
    private JButton jButtonConnect;
    private JButton jButtonCopy;
    private JButton jButtonRead;
    private JButton jButtonRenameProfile;
    private JButton jButtonWrite;
    /**
     * Holds port names as strings; callers cast the selection to String.
     */
    private JComboBox jCBPortList;
    private JCheckBox jCheckBoxConnectBLE;
    /**
     * The item index is the profile id.
     */
    private JComboBox jComboBoxProfile;
    private JLabel jLabel1;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabelConnState;
    private JLabel jLabelCurrentSens;
    private JLabel jLabelCycleTime;
    private JLabel jLabelErrorDescr;
    private JLabel jLabelErrorTitle;
    private JLabel jLabelI2CErrors;
    private JLabel jLabelStatus;
    private JLabel jLabelURL;
    private JMenuItem jMenuItem1;
    private JPanel jPanel4;
    private JPanel jPanelAngles;
    private JPanel jPanelBat;
    private JPanel jPanelConnection;
    private JPanel jPanelMain;
    private JPanel jPanelPitchAngle;
    private JPanel jPanelProfile;
    private JPanel jPanelRollAngle;
    private JPanel jPanelYawAngle;
    private JProgressBar jProgressBarMain;
    private JPopupMenu.Separator jSeparator1;
    private JPopupMenu.Separator jSeparator10;
    private JPopupMenu.Separator jSeparator11;
    private JPopupMenu.Separator jSeparator12;
    private JPopupMenu.Separator jSeparator13;
    private JPopupMenu.Separator jSeparator2;
    private JPopupMenu.Separator jSeparator3;
    private JPopupMenu.Separator jSeparator4;
    private JPopupMenu.Separator jSeparator5;
    private JPopupMenu.Separator jSeparator9;
    private JToggleButton jToggleButtonMotors;
    private JToggleButton jToggleButtonProfile1;
    private JToggleButton jToggleButtonProfile2;
    private JToggleButton jToggleButtonProfile3;
    private JToggleButton jToggleButtonProfile4;
    private JToggleButton jToggleButtonProfile5;
    private JLabel labelFirmwareVersionValue;
    private JMenu languageMenu;
    private JPanel mainPanel;
    private JMenuItem menuBackupFrameIMUCalib;
    private JMenu menuBackupIMUCalib;
    private JMenuItem menuBackupMainIMUCalib;
    private JMenuItem menuBackupManager;
    private JMenuBar menuBar;
    private JCheckBoxMenuItem menuCN;
    private JCheckBoxMenuItem menuCZ;
    private JMenuItem menuCalibAcc;
    private JMenuItem menuCalibAccTemp;
    private JMenuItem menuCalibGyroTemp;
    private JMenuItem menuCalibrateGyro;
    private JMenuItem menuCalibrateHelper;
    private JMenuItem menuConfigureBluetooth;
    private JMenuItem menuCopyProfile;
    private JCheckBoxMenuItem menuDE;
    private JCheckBoxMenuItem menuEN;
    private JMenuItem menuEraseEEPROM;
    private JMenu menuExecuteAction;
    private JCheckBoxMenuItem menuFR;
    private JCheckBoxMenuItem menuIT;
    private JCheckBoxMenuItem menuJP;
    private JMenuItem menuLoadProfile;
    private JMenuItem menuManageProfileTemplates;
    private JCheckBoxMenuItem menuPL;
    private JCheckBoxMenuItem menuRU;
    private JMenuItem menuReadParams;
    private JMenuItem menuRestoreFrameIMUCalib;
    private JMenu menuRestoreIMUCalib;
    private JMenuItem menuRestoreMainIMUCalib;
    private JCheckBoxMenuItem menuSE;
    private JMenuItem menuSaveAllProfiles;
    private JMenu menuSaveAllProfilesUsingTemplate;
    private JMenuItem menuSaveProfile;
    private JMenu menuSaveProfileUsingTemplate;
    private JMenuItem menuSettings;
    private JCheckBoxMenuItem menuViewClassic;
    private JCheckBoxMenuItem menuViewHighContrastDark;
    private JCheckBoxMenuItem menuViewHighContrastLight;
    private JMenu menuViewLevel;
    private JRadioButtonMenuItem menuViewLevelADVANCED;
    private JRadioButtonMenuItem menuViewLevelBASIC;
    private JRadioButtonMenuItem menuViewLevelDEVELOPER;
    private JRadioButtonMenuItem menuViewLevelEXPERT;
    private JMenuItem menuWriteParams;
    private JMenuItem menuWriteParamsAll;
    private JMenu sensorMenu;
    private JPanel statusPanel;
    private JTabbedPane tabbedPaneMain;
    private JMenu viewMenu;
    private JMenuItem bugReportMenuItem;
    // End of variables declaration//GEN-END:variables

}
