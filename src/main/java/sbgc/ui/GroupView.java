/*
 * Decides which settings groups, menu items and controls of the Swing UI are shown or enabled for
 * the current view level and the connected board. Each group name maps to a static entry holding a
 * minimum view level plus optional firmware-version and board-feature requirements, and a
 * properties file keyed by dotted component aliases can override those levels. canShowGroup
 * decides whether a whole group is visible, while processComponentChildsViewLevel walks a
 * component tree and disables controls whose listed level is above the current one. Within this
 * class only updateComponentViewLevelsPropertiesFile fills componentViewLevels, by loading the
 * file, adding missing aliases, dropping stale ones and saving it back.
 */
package sbgc.ui;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

import sbgc.object.BoardInfo;
import sbgc.utils.Log;
import sbgc.utils.OrderedProperties;
import sbgc.utils.Settings;

public class GroupView {
	/**
	 * Checks compare ordinals, so a level passes every item whose minimum comes at or before it;
	 * reordering constants changes every decision, and an item at HIDE passes only when the
	 * current view is HIDE.
	 */
	public static enum VIEW {
		UPGRADE, BASIC, ADVANCED, EXPERT, DEVELOPER, HIDE
	}

	/**
	 * Compared by ordinal against curView; a level read from the properties file overrides it in
	 * canShowGroup.
	 */
	public final VIEW minViewLevel;
	/**
	 * Zero disables the firmware check; otherwise BoardInfo.checkMinFirmwareVer must accept it.
	 */
	public final int minFrwVer;
	/**
	 * Bit mask that must be reported by BoardInfo.hasBoardFeature; zero skips the test.
	 */
	public final int hasBoardFeature;
	/**
	 * Bit mask that must not be reported by BoardInfo.hasBoardFeature; zero skips the test.
	 */
	public final int noBoardFeature;

	/**
	 * Shared by every check; until setCurViewLevel is called everything except HIDE items passes.
	 */
	private static VIEW curView = VIEW.DEVELOPER;

	/**
	 * Keyed by the component's plain getName(), not by its alias, so equally named groups in
	 * different tabs share one entry.
	 */
	private static final HashMap<String, GroupView> groups = new HashMap<String, GroupView>();

	static {
		// Arguments after the level are minimum firmware version, required feature mask and
		// forbidden feature mask, all zero when omitted.
		groups.put("groupPIDController", new GroupView(VIEW.ADVANCED));
		groups.put("groupAdvancedGains", new GroupView(VIEW.EXPERT, 2673, 0, 0));
		groups.put("groupPIDAdaptive", new GroupView(VIEW.EXPERT));
		groups.put("groupFiltersNotch", new GroupView(VIEW.EXPERT, 2420, 0, 0));
		groups.put("groupFiltersLPF", new GroupView(VIEW.EXPERT, 2420, 0, 0));
		groups.put("groupMomentumSettings", new GroupView(VIEW.EXPERT, 0, 2048,
				0));
		groups.put("groupMomentumCalibrate", new GroupView(VIEW.BASIC, 0, 2048,
				0));
		groups.put("groupCoggingCorrection", new GroupView(VIEW.EXPERT, 0,
				4096, 0));
		groups.put("groupStabAxes", new GroupView(VIEW.EXPERT, 2627, 0, 0));
		groups.put("groupMotorConfig", new GroupView(VIEW.DEVELOPER));
		groups.put("groupHardwareMiscDev", new GroupView(VIEW.DEVELOPER));
		groups.put("groupMotorPower", new GroupView(VIEW.EXPERT));
		groups.put("groupSensorCfgMain", new GroupView(VIEW.DEVELOPER));
		groups.put("groupSensorCfgFrame", new GroupView(VIEW.DEVELOPER));
		groups.put("groupSensorCalibrate", new GroupView(VIEW.ADVANCED));
		groups.put("groupSensorSettings", new GroupView(VIEW.EXPERT));
		groups.put("groupMagnetometerCfg", new GroupView(VIEW.DEVELOPER, 0, 64,
				0));
		groups.put("groupMagnetometerSettings", new GroupView(VIEW.EXPERT, 0,
				64, 0));
		groups.put("groupSerialConnection", new GroupView(VIEW.EXPERT));
		groups.put("groupPowerManagement", new GroupView(VIEW.ADVANCED, 0,
				524288, 0));
		groups.put("groupRCSignalState", new GroupView(VIEW.BASIC));
		groups.put("groupRCInputConfig", new GroupView(VIEW.ADVANCED));
		groups.put("groupRCCommandAssignment", new GroupView(VIEW.BASIC));
		groups.put("groupRCMode", new GroupView(VIEW.BASIC));
		groups.put("groupRCSettings", new GroupView(VIEW.BASIC));
		groups.put("groupRCTrim", new GroupView(VIEW.BASIC));
		groups.put("groupPWMBypass", new GroupView(VIEW.ADVANCED));
		groups.put("groupStepSignal", new GroupView(VIEW.ADVANCED, 2653, 0, 0));
		groups.put("groupServiceStartup", new GroupView(VIEW.BASIC));
		groups.put("groupWorkingPositions", new GroupView(VIEW.ADVANCED));
		groups.put("groupMenuButton", new GroupView(VIEW.BASIC));
		groups.put("groupBatteryMonitoring", new GroupView(VIEW.EXPERT));
		groups.put("groupCurrentSensor", new GroupView(VIEW.EXPERT, 2697, 32, 0));
		groups.put("groupBuzzer", new GroupView(VIEW.ADVANCED));
		groups.put("groupCustomMelodies", new GroupView(VIEW.ADVANCED, 2668, 0, 0));
		groups.put("groupAutoMotion", new GroupView(VIEW.ADVANCED));
		groups.put("groupProfileSets", new GroupView(VIEW.ADVANCED, 2650, 0, 0));
		groups.put("groupTimelapse", new GroupView(VIEW.ADVANCED));
		groups.put("groupServiceMisc", new GroupView(VIEW.ADVANCED));
		groups.put("groupStartupAction", new GroupView(VIEW.EXPERT, 2650, 0, 0));
		groups.put("groupForce", new GroupView(VIEW.ADVANCED, 0, 0, 0));
		groups.put("groupExtraButtons", new GroupView(VIEW.EXPERT, 2684, 0, 0));
		groups.put("groupSystemStat", new GroupView(VIEW.ADVANCED, 2687, 0x40000, 0));
		groups.put("groupFiles", new GroupView(VIEW.DEVELOPER, 2701, 0xFFFFFFFF, 0));
		groups.put("groupSerialLink", new GroupView(VIEW.DEVELOPER, 0, 0x4000000, 0));
		groups.put("groupFollowActivation", new GroupView(VIEW.BASIC));
		groups.put("groupFollowConfigBasic", new GroupView(VIEW.BASIC));
		groups.put("groupFollowConfigAdvanced", new GroupView(VIEW.ADVANCED));
		groups.put("groupAdjVarsTrigger", new GroupView(VIEW.ADVANCED, 2430, 0, 0));
		groups.put("groupAdjVarsAnalog", new GroupView(VIEW.ADVANCED, 2430, 0, 0));
		groups.put("groupAdjVarsLUT", new GroupView(VIEW.EXPERT, 2625, 0, 0));
		groups.put("groupEncodersHardware", new GroupView(VIEW.DEVELOPER, 0, 0x4, 0));
		groups.put("groupEncodersCalibration", new GroupView(VIEW.EXPERT, 0, 0x4, 0));	
		groups.put("groupEncodersAdvancedCalib", new GroupView(VIEW.EXPERT, 0, 0x800000, 0));
		groups.put("groupEncodersSettings", new GroupView(VIEW.EXPERT, 0, 0x4, 0));
		groups.put("groupEncodersHeatingModel", new GroupView(VIEW.DEVELOPER, 0, 0x4, 0));
		// The only entry with a forbidden mask: shown only when feature 0x4, which the other
		// encoder groups require, is absent.
		groups.put("groupEncodersYAW", new GroupView(VIEW.DEVELOPER, 2550, 0, 0x4));
		groups.put("groupAssignDeviceId", new GroupView(VIEW.DEVELOPER, 2650, 0x400, 0));
		groups.put("groupCANDrvHardParams", new GroupView(VIEW.DEVELOPER, 2650, 0x400, 0));
		groups.put("groupCANDrvSoftParams", new GroupView(VIEW.EXPERT, 2650, 0x400, 0));
		groups.put("groupExtIMU", new GroupView(VIEW.EXPERT, 2664, 65536, 0));
		groups.put("groupExtConnOptions", new GroupView(VIEW.EXPERT, 2593, 0, 0));
		groups.put("groupMavLink", new GroupView(VIEW.EXPERT, 2593, 0, 0));
		groups.put("groupAnalyze", new GroupView(VIEW.EXPERT, 0, 0, 0));
		groups.put("groupOptimizer", new GroupView(VIEW.EXPERT, 0, 0, 0));
		groups.put("groupFirmwareUpdate", new GroupView(VIEW.UPGRADE));
		groups.put("groupScripting", new GroupView(VIEW.ADVANCED));
		groups.put("groupDebug", new GroupView(VIEW.EXPERT));

		groups.put("groupMonitoring", new GroupView(VIEW.ADVANCED));
		
		// Aliases containing "menu" in any case are exempt from the missing-property warning in
		// canShowGroup.
		groups.put("sensorMenu", new GroupView(VIEW.ADVANCED));
		groups.put("menuCalibAcc", new GroupView(VIEW.ADVANCED));
		groups.put("menuCalibGyro", new GroupView(VIEW.ADVANCED));
		groups.put("menuCalibrateHelper", new GroupView(VIEW.ADVANCED));
		groups.put("menuCalibAccTemp", new GroupView(VIEW.EXPERT));
		groups.put("menuCalibGyroTemp", new GroupView(VIEW.EXPERT));
		groups.put("menuEraseEEPROM", new GroupView(VIEW.EXPERT));
		groups.put("menuBackupIMUCalib", new GroupView(VIEW.ADVANCED));
		groups.put("menuRestoreIMUCalib", new GroupView(VIEW.ADVANCED));
		groups.put("menuConfigureBluetooth", new GroupView(VIEW.ADVANCED));
		groups.put("menuExecuteAction", new GroupView(VIEW.ADVANCED));
		
		groups.put("groupMotor4HW", new GroupView(VIEW.DEVELOPER, 0, 8192, 0));
		groups.put("groupMotor4SW", new GroupView(VIEW.ADVANCED, 0, 8192, 0));	
		groups.put("groupReaction", new GroupView(VIEW.DEVELOPER, 0, 4194304, 0));
		
		groups.put("groupJoystickValues", new GroupView(VIEW.BASIC));
		groups.put("groupJoystickConfig", new GroupView(VIEW.BASIC));
	}
	
	private static final Log logger = new Log(
			Logger.getLogger(GroupView.class.getName()));
	
	public static final String COMPONENT_VIEW_LEVELS_FILE_NAME = "view_level.properties";
	/**
	 * If set before first use, the lazy lookup through Settings is skipped and this path is used
	 * as is.
	 */
	public static String componentViewLevelsFilePath = null;
	public static final OrderedProperties componentViewLevels = new OrderedProperties();
	/**
	 * A component counts as restricted only if it is an instance of one of these classes and has a
	 * non-null name.
	 */
	private static final Class[] restrictedClasses = { JLabel.class,
			JSpinner.class, JTextField.class, JComboBox.class,
			JCheckBox.class, JButton.class, JRadioButton.class };

	private GroupView(VIEW minViewLevel) {
		this(minViewLevel, 0, 0, 0);
	}

	private GroupView(VIEW minViewLevel, int minFrwVer, int hasBoardFeature,
			int noBoardFeature) {
		this.minViewLevel = minViewLevel;
		this.minFrwVer = minFrwVer;
		this.hasBoardFeature = hasBoardFeature;
		this.noBoardFeature = noBoardFeature;
	}

	/**
	 * Stops at the first matching class, so the result is simply whether a matching component is
	 * named.
	 */
	private static boolean isComponentRestrictChecked(Component component) {
		boolean restricted = false;
		for (Class c : restrictedClasses) {
			if (c.isInstance(component)) {
				restricted = (component.getName() != null);
				break;
			}
		}
		return restricted;
	}

	/**
	 * Builds a dotted path by recursing up the parents: names starting with "group" and restricted
	 * controls add a segment, other containers pass through, and the walk ends at an ITabbedPanel
	 * or JMenuItem name. Example: JSpinner "spinGain" in panel "groupPID" in an unnamed panel in
	 * tab "tabBasic" gives "tabBasic.groupPID.spinGain". A root with none of these gives "",
	 * leaving a leading dot.
	 */
	private static String getComponentAlias(Component c, ITabbedPanel tabbedPanel) {
		Container parent = null;
		String result = "";
		if (tabbedPanel != null) {
			result = tabbedPanel.getName() + "." + c.getName();
		} else if (c instanceof ITabbedPanel) {
			result = c.getName();
		} else if (c instanceof JMenuItem) {
			result = c.getName();
		} else if ((parent = c.getParent()) != null) {
			if (c.getName() != null && c.getName().startsWith("group"))
				result = getComponentAlias(parent, null) + "." + c.getName();
			else if (GroupView.isComponentRestrictChecked(c))
				result = getComponentAlias(parent, null) + "." + c.getName();
			else
				result = getComponentAlias(parent, null);
		}

		return result;
	}

	private static String getComponentAlias(Component c) {
		return getComponentAlias(c, null);
	}

	/**
	 * Starts from the static level for the component's name, lets a valid file entry override it,
	 * then compares with curView. With no level from either source the group is shown. Example:
	 * curView ADVANCED (2) and level EXPERT (3) gives 2 >= 3, false, so hidden.
	 */
	public static boolean canShowGroup(Component component,
			ITabbedPanel tabbedPanel, boolean checkBoard) {
		String componentAliasViewLevel = getComponentAlias(component,
				tabbedPanel)
				+ ".viewLevel";
		boolean res = true;
		Integer groupMinViewLevel = null;
		GroupView gStatic = groups.get(component.getName());
		if (gStatic != null)
			groupMinViewLevel = gStatic.minViewLevel.ordinal();
		if (GroupView.componentViewLevels
				.containsKey(componentAliasViewLevel)) {
			String viewLevelAsString = (String) componentViewLevels
					.get(componentAliasViewLevel);
			try {

				// A value that names no VIEW constant, such as the GROUP placeholder, is logged
				// and the static level, if any, stays in force.
				groupMinViewLevel = new Integer(VIEW.valueOf(viewLevelAsString)
						.ordinal());
			} catch (IllegalArgumentException e) {
				logger.error("Invalid view level ({0}) for \"{1}\"", new Object[] {
						viewLevelAsString, componentAliasViewLevel });
			}
		} else {
			if (componentAliasViewLevel.toLowerCase().indexOf("menu") == -1)
				logger.warn("No view level property for \"{0}\"!",
					new Object[] { componentAliasViewLevel });
		}
			

		if (groupMinViewLevel != null) {
			res = false;
			if (curView.ordinal() >= groupMinViewLevel.intValue()) {
				res = true;
				// Board requirements apply only to names with a static entry; a file override
				// changes the level but never these checks.
				if (checkBoard && gStatic != null)
					res = ((gStatic.minFrwVer == 0) || (BoardInfo.getBoardInfo() != null && BoardInfo
							.checkMinFirmwareVer(gStatic.minFrwVer)))
							&& ((gStatic.hasBoardFeature == 0) || BoardInfo
									.hasBoardFeature(gStatic.hasBoardFeature))
							&& ((gStatic.noBoardFeature == 0) || !BoardInfo
									.hasBoardFeature(gStatic.noBoardFeature));
			}
		}

		return res;
	}

	/**
	 * Uses the component's own alias and always applies the board checks.
	 */
	public static boolean canShowGroup(Component component) {
		return canShowGroup(component, null, true);
	}

	public static VIEW getCurViewLevel() {
		return curView;
	}

	public static void setCurViewLevel(VIEW curView) {
		GroupView.curView = curView;
	}

	/**
	 * Returns null for names not in the static table.
	 */
	public static GroupView getGroupView(String groupName) {
		GroupView groupView = null;

		groupView = groups.get(groupName);

		return groupView;
	}

	/**
	 * Loading first matters: the snapshot of loaded keys is what decides which entries are stale,
	 * and keys added here are never in it, so they survive this pass.
	 */
	public static void updateComponentViewLevelsPropertiesFile(
			ITabbedPanel[] tabbedPanels) {
		GroupView.loadComponentViewLevels();

		// Remember the aliases loaded from the file
		HashSet<String> loadedComponentAliases = new HashSet<String>();
		// Properties keys are Objects, hence the cast; the file only holds strings.
		for (Object componentAlias : GroupView.componentViewLevels.keySet())
			loadedComponentAliases.add((String) componentAlias);

		// Collect the aliases of the current components
		HashSet<String> currentComponentAliases = new HashSet<String>();
		int appended = 0;
		for (ITabbedPanel tabbedPanel : tabbedPanels) {
			for (Component group : tabbedPanel.getGroups()) {
				String groupAlias = tabbedPanel.getName() + "."
						+ group.getName();

				// Groups missing from the static table default to DEVELOPER, so a new unlisted
				// group starts visible only to developers.
				String groupViewLevel = VIEW.DEVELOPER.name();
				GroupView groupView = null;
				if ((groupView = GroupView.getGroupView(group.getName())) != null)
					groupViewLevel = groupView.minViewLevel.name();

				String componentViewLevelAlias = groupAlias + ".viewLevel";
				// Existing entries are left untouched, so hand edits to the file persist across
				// runs.
				if (!GroupView.componentViewLevels
						.containsKey(componentViewLevelAlias)) {
					appended++;
					GroupView.componentViewLevels.put(componentViewLevelAlias,
							groupViewLevel);
				}

				currentComponentAliases.add(componentViewLevelAlias);

				// Controls below the group get the GROUP placeholder, which the enable checks
				// treat as unrestricted until a real level name is written.
				appended += updateViewLevelOfChildComponents(group, groupAlias,
						currentComponentAliases);
			}
		}

		logger.trace("Updated component view levels: {0}", new Object[] { new Integer(appended)});
		logger.trace("Removing unused component aliases...");

		// Remove irrelevant properties
		int removed = 0;
		// Any loaded alias not seen in the current panels is removed before saving, so renamed or
		// deleted components vanish from the file.
		for (String componentAlias : loadedComponentAliases) {
			if (!currentComponentAliases.contains(componentAlias)) {
				removed++;
				GroupView.componentViewLevels.remove(componentAlias);
			}
		}
		
		logger.trace("Removed: {0}", new Object[] { new Integer(removed)});

		saveComponentViewLevels();
	}

	/**
	 * Descends until it meets a restricted control and records it as prefix.name.viewLevel;
	 * intermediate containers add no segment here, and the recursion never goes below a restricted
	 * control. Returns how many new entries were added.
	 */
	private static int updateViewLevelOfChildComponents(Component parent,
			String prefix, HashSet<String> currentComponentAliases) {
		int appended = 0;
		if (GroupView.isComponentRestrictChecked(parent)) {
			String componentViewLevelAlias = prefix + "." + parent.getName()
					+ ".viewLevel";
			if (!GroupView.componentViewLevels
					.containsKey(componentViewLevelAlias)) {
				GroupView.componentViewLevels.put(componentViewLevelAlias,
						"GROUP");
				appended++;
			}
			currentComponentAliases.add(componentViewLevelAlias);
		} else if (parent instanceof Container) {
			for (Component child : ((Container) parent).getComponents()) {
				appended += updateViewLevelOfChildComponents(child, prefix,
						currentComponentAliases);
			}
		}
		return appended;
	}

	/**
	 * A missing file only logs a warning and leaves the map as it was; Properties.load adds to
	 * existing entries rather than clearing them.
	 */
	private static void loadComponentViewLevels() {
		logger.trace("Loading component view levels of \"{0}\"...", new Object[] {
			GroupView.getComponentViewLevelsFilePath()});
		try {
			// Closed in finally so the stream is released even if parsing fails.
			FileInputStream in = new FileInputStream(getComponentViewLevelsFilePath());
			try {
				componentViewLevels.load(in);
			} finally {
				in.close();
			}
			logger.trace("Component view levels loaded: {0}", new Object[] { new Integer(componentViewLevels.keySet().size())});
		} catch (FileNotFoundException fnfe){
			logger.warn("File doesn't exist.");
		} catch (IOException e) {
			logger.error("Error loading properties file \"{0}\": {1}", new Object[] {
				GroupView.getComponentViewLevelsFilePath(), e.toString()});
		}
	}

	/**
	 * Replaces the file with the whole current map; a write failure is logged and the in-memory
	 * map stays as it is.
	 */
	private static void saveComponentViewLevels() {
		logger.trace("Resaving component view levels at \"{0}\"...", new Object[] {
			GroupView.getComponentViewLevelsFilePath()});

		try {
			FileOutputStream out = new FileOutputStream(
					getComponentViewLevelsFilePath());
			try {
				componentViewLevels.store(out,
						"component alias = it's view level");
			} finally {
				out.close();
			}
			logger.trace("Component view levels resaved: {0}", new Object[] {  new Integer(componentViewLevels.keySet().size()) });
		} catch (IOException e) {
			logger.error("Error saving component view levels at file \"{0}\": {1}", new Object[] {
				GroupView.getComponentViewLevelsFilePath(), e.toString()} );
		}
	}

	/**
	 * Resolved once and cached; if Settings throws, the field stays null and the lookup is retried
	 * on the next call.
	 */
	private static String getComponentViewLevelsFilePath() {
		if (componentViewLevelsFilePath == null) {
			try {
				componentViewLevelsFilePath = Settings
						.getPropertiesFileName(GroupView.COMPONENT_VIEW_LEVELS_FILE_NAME);
			} catch (Exception e) {
				logger.error("Error constructing component view levels file path: "
						+ e.toString());
			}
		}
		return componentViewLevelsFilePath;
	}

	/**
	 * Removes only listeners whose class is nested in GroupView, i.e. the lock listener added
	 * below, so other listeners keep working and repeated processing never stacks locks.
	 */
	private static void removeComponentEnabledPropertyChangeListeners(
			Component component) {
		PropertyChangeListener[] listeners = component
				.getPropertyChangeListeners("enabled");
		for (PropertyChangeListener listener : listeners)
			if (listener.getClass().getEnclosingClass() == GroupView.class)
				component.removePropertyChangeListener("enabled", listener);
	}

	/**
	 * Returns false only for a restricted control whose entry names a VIEW above curView; missing
	 * entries, GROUP and invalid names all count as enabled. Unlike
	 * processComponentChildsViewLevel it does not recurse.
	 */
	public static boolean isComponentEnabled(Component component) {
		if (isComponentRestrictChecked(component)) {
			String componentViewLevelAlias = getComponentAlias(component)
					+ ".viewLevel";
			if (GroupView.componentViewLevels
					.containsKey(componentViewLevelAlias)) {
				String componentViewLevelString = (String) GroupView.componentViewLevels
						.get(componentViewLevelAlias);
				if (!"GROUP".equals(componentViewLevelString))
					try {
						return curView.ordinal() >= VIEW.valueOf(
								componentViewLevelString).ordinal();
					} catch (IllegalArgumentException e) {
						logger.error("Invalid view level ({0}) of \"{1}\"!", new Object[] {
								componentViewLevelString, componentViewLevelAlias });
						return true;
					}
			}
		}
		return true;
	}

	/**
	 * Walks the tree depth-first; a restricted control is handled and its children are not
	 * visited, while any other container passes the call to each child.
	 */
	public static void processComponentChildsViewLevel(Component component) {
		if (isComponentRestrictChecked(component)) {
			String componentViewLevelAlias = getComponentAlias(component)
					+ ".viewLevel";
			if (GroupView.componentViewLevels
					.containsKey(componentViewLevelAlias))
				try {
					String componentViewLevelString = (String) GroupView.componentViewLevels
							.get(componentViewLevelAlias);
					// GROUP leaves the control's enabled state and listeners alone.
					if (!"GROUP".equals(componentViewLevelString)) {
						boolean enabled = true;
						try {
							// An invalid level name leaves enabled true, so the control is
							// unlocked rather than disabled.
							enabled = curView.ordinal() >= VIEW.valueOf(
									componentViewLevelString).ordinal();
						} catch (IllegalArgumentException e) {
							logger.error("Invalid view level ({0}) of \"{1}\"!", new Object[] {
									componentViewLevelString, componentViewLevelAlias });
						}
						if (!enabled) {
							if (component.isEnabled())
								component.setEnabled(false);
							// Keep the component disabled whenever something re-enables it
							removeComponentEnabledPropertyChangeListeners(component);
							// Locks the control: whenever the enabled property turns true, the
							// listener immediately sets it back to false.
							component
									.addPropertyChangeListener(
											"enabled",
											new PropertyChangeListener() {
												public void propertyChange(
														PropertyChangeEvent evt) {
													if (evt.getSource() instanceof Component) {
														Component source = (Component) evt
																.getSource();
														// The setEnabled(false) it makes fires another event
														// with value false, which this test ignores, so
														// there is no loop.
														if (evt.getNewValue() instanceof Boolean
																&& ((Boolean) evt
																		.getNewValue())
																		.booleanValue())
															((Component) evt
																	.getSource())
																	.setEnabled(false);
													}
												}
											});
						} else {
							// The lock must go before re-enabling, otherwise the listener would
							// revert setEnabled(true) at once.
							removeComponentEnabledPropertyChangeListeners(component);
							if (!component.isEnabled())
								component.setEnabled(true);
						}
					}
				} catch (Exception e) {
					logger.error("Error checking view level for \"{0}\": {1}", new Object[] {
							componentViewLevelAlias, e.toString() });
				}
		} else if (component instanceof Container) {
			// Unrestricted containers are only traversed, never disabled themselves.
			for (Component child : ((Container) component).getComponents())
				processComponentChildsViewLevel(child);
		}
	}
}
