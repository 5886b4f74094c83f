/*
 * Swing tab that edits two MAVLink channels and the external IMU settings, copying values between
 * its widgets and the shared BoardParams object. updateBoardParams unpacks packed fields into the
 * widgets, such as flag words, the orientation byte and integers scaled by 50 or 1000.
 * applyBoardParams packs the widget state back into the same fields, so the two methods must stay
 * symmetric. updateBoardVerUI installs SpravComboBoxModel instances and enables widgets by board
 * feature and firmware version. The casts to that model elsewhere rely on it, because
 * initComponents leaves those combos with their default models. A shared item listener asks for
 * confirmation before a port choice changes, and two framework actions open an IMU status dialog
 * and run an alignment calibration whose result fills the alignment spinners.
 */
package sbgc.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;

import sbgc.imu_calib.ExtGyroCalibration;
import sbgc.imu_calib.IExtRefSensorCalib;
import sbgc.imu_calib.SensorCalib;
import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.BoardProfile;
import sbgc.object.ExtIMU;
import sbgc.service.SerialCommand;

import callalin.DialogExtIMUInfo;
import callalin.CallaLinView;

public class TabbedPanelMavlink extends TabbedPanelBase implements ITabbedPanel {
	/**
	 * Per-channel widgets sit in two-element arrays so the update and apply loops can handle
	 * channel 1 (index 0) and channel 2 (index 1) the same way. spinnerAlignCorr is a
	 * three-element array indexed by axis X, Y, Z.
	 */
	private JSpinner mavlinkSysId[], mavlinkCompId[], spinnerAlignCorr[];
	private JComboBox mavlinkSrc[], mavlinkCfg[];
	private JCheckBox mavlinkDebug[], mavlinkRC[], mavlinkHeartbeat[], mavlinkNoTelemetry[], mavlinkProtocolV2[];

	/**
	 * Id of the external IMU type last seen in the type combo. It is -1 until that combo fires an
	 * event, and isExtIMUStatusSupported(-1) is false, so buttonExtImuInfo does nothing before
	 * then.
	 */
	int imuModel = -1;


    /** Creates new form TabbedPanelMavlink */
	public TabbedPanelMavlink(CallaLinView mainView) {
		super(mainView);
		// initComponents must run before the arrays below are built. Array literals copy the
		// current field references, so they would otherwise hold nulls.
		initComponents();
		prepareLayout();
		// In every array the index order is the channel order. The loops in updateBoardParams and
		// applyBoardParams index all these arrays up to mavlinkSrc.length, so all of them must
		// keep the same length.
		mavlinkSysId = new JSpinner[] {jSpinnerMavlinkSysId1, jSpinnerMavlinkSysId2};
		mavlinkCompId = new JSpinner[] {jSpinnerMavlinkCompId1, jSpinnerMavlinkCompId2};
		mavlinkSrc = new JComboBox[] {jComboBoxMavlinkSrc1, jComboBoxMavlinkSrc2};
		mavlinkCfg = new JComboBox[] {jComboBoxMavlinkPortCfg1, jComboBoxMavlinkPortCfg2};
		mavlinkDebug = new JCheckBox[] {jCheckBoxMavlinkDebug1, jCheckBoxMavlinkDebug2};
		mavlinkRC = new JCheckBox[] {jCheckBoxMavlinkUseRC1, jCheckBoxMavlinkUseRC2};
		mavlinkHeartbeat = new JCheckBox[] {jCheckBoxMavlinkHeartbeat1, jCheckBoxMavlinkHeartbeat2};
		spinnerAlignCorr = new JSpinner[] {jSpinnerAlignCorrX, jSpinnerAlignCorrY, jSpinnerAlignCorrZ};
		mavlinkNoTelemetry = new JCheckBox[] {jCheckBoxMavLinkNoTelemetry1, jCheckBoxMavLinkNoTelemetry2};
		mavlinkProtocolV2 = new JCheckBox[] {jCheckBoxMavLinkV2_1, jCheckBoxMavLinkV2_2};

		// portSourceItemListener is a field initializer, which runs after super(mainView) and
		// before this body, so it is already set here. One instance serves all three port combos
		// and tells them apart by reference.
		jComboBoxExtIMUPort.addItemListener(portSourceItemListener);
		jComboBoxMavlinkSrc1.addItemListener(portSourceItemListener);
		jComboBoxMavlinkSrc2.addItemListener(portSourceItemListener);
	}

	

	/**
	 * Asks mainView to confirm a port change and puts the combo back to the stored port if
	 * confirmation is refused.
	 */
	ItemListener portSourceItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {
			// Only SELECTED events are handled, so the DESELECTED event that Swing also fires for
			// the old item on each change is ignored. Nothing happens while disconnected or while
			// mainView.isParamsUpdated() returns true.
			if (mainView.isConnected() && !mainView.isParamsUpdated() && evt.getStateChange() == ItemEvent.SELECTED) {
				JComboBox obj = (JComboBox)evt.getItemSelectable();
				int new_port = ((SpravComboBoxModel)obj.getModel()).getCurrentId();
				// Stays 0 if the event comes from a combo other than the three checked below.
				int old_port = 0;
				// old_port comes from the current BoardParams, not from the combo's previous item,
				// so it reflects the last loaded or applied values.
				BoardParams params = BoardParams.getCurParams();

				if (obj == jComboBoxExtIMUPort) {
					old_port = params.extIMU.port;
				} else if (obj ==  jComboBoxMavlinkSrc1) {
					old_port = params.mavlink_src[0];
				} else if (obj ==  jComboBoxMavlinkSrc2) {
					old_port = params.mavlink_src[1];
				}
				
				// The listener detaches itself before reverting because setCurrent changes the
				// selection and would otherwise fire this listener again. It is re-added
				// afterwards so later changes are still checked. Example: params.mavlink_src[0] is
				// 1 and the user picks 3; if confirmation is refused, the combo goes back to id 1.
				if (!mainView.confirmMainUARTChangeFunction(old_port, new_port)) {
					obj.removeItemListener(this);
					((SpravComboBoxModel)obj.getModel()).setCurrent(old_port);
					obj.addItemListener(this);
				};
			}
		}
	};
    

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		buttonGroupExtIMUZ1 = new javax.swing.ButtonGroup();
		buttonGroupExtIMUH1 = new javax.swing.ButtonGroup();
		// groupExtIMU holds every external IMU widget; it is added to the tab once its block of
		// setup is done.
		groupExtIMU = new javax.swing.JPanel();
		jLabelExtIMUPos = new javax.swing.JLabel();
		jComboBoxExtIMUPos = new javax.swing.JComboBox();
		jLabelExtIMUType = new javax.swing.JLabel();
		jComboBoxExtIMUType = new javax.swing.JComboBox();
		jLabelExtIMUConnection = new javax.swing.JLabel();
		jComboBoxExtIMUPort = new javax.swing.JComboBox();
		jLabelExtIMUOrient = new javax.swing.JLabel();
		jLabelExtIMUTop = new javax.swing.JLabel();
		jComboBoxExtIMUAxisTop = new javax.swing.JComboBox();
		jLabelExtIMURight = new javax.swing.JLabel();
		jComboBoxExtIMUAxisRight = new javax.swing.JComboBox();
		jLabelExtIMURollPitch = new javax.swing.JLabel();
		jRadioButtonExtIMUAcc = new javax.swing.JRadioButton();
		jRadioButtonExtIMUZ1 = new javax.swing.JRadioButton();
		jLabelExtIMUHeading = new javax.swing.JLabel();
		jRadioButtonExtIMUH1 = new javax.swing.JRadioButton();
		jCheckBoxExtIMUFrameUpsideDownUpdate = new javax.swing.JCheckBox();
		jRadioButtonExtIMUH1Disabled = new javax.swing.JRadioButton();
		jLabelExtIMUData = new javax.swing.JLabel();
		jCheckBoxExtIMUReplace = new javax.swing.JCheckBox();
		jCheckBoxExtIMUAsFrameIMU = new javax.swing.JCheckBox();
		jButtonExtImuStatus = new javax.swing.JButton();
		jCheckBoxGyroOnlineCalib = new javax.swing.JCheckBox();
		jLabelAlignCorrection = new javax.swing.JLabel();
		jSpinnerAlignCorrX = new javax.swing.JSpinner();
		jSpinnerAlignCorrY = new javax.swing.JSpinner();
		jSpinnerAlignCorrZ = new javax.swing.JSpinner();
		jButtonAlignCorrAuto = new javax.swing.JButton();
		jLabelExtImuGyroTrust = new javax.swing.JLabel();
		jSpinnerExtIMUGyroTrust = new javax.swing.JSpinner();
		jCheckBoxExtIMUGyroCalibStartup = new javax.swing.JCheckBox();
		// groupExtConnOptions holds only the startup delay pair, which updateBoardVerUI enables by
		// firmware version.
		groupExtConnOptions = new javax.swing.JPanel();
		jLabelStartupDelay = new javax.swing.JLabel();
		jSpinnerStartupDelay = new javax.swing.JSpinner();
		// groupMavLink lays out the two channels side by side as columns.
		groupMavLink = new javax.swing.JPanel();
		jLabelMavlinkCh1 = new javax.swing.JLabel();
		jLabelMavlinkCh2 = new javax.swing.JLabel();
		jLabelMavlinkSrc = new javax.swing.JLabel();
		jComboBoxMavlinkSrc1 = new javax.swing.JComboBox();
		jComboBoxMavlinkSrc2 = new javax.swing.JComboBox();
		jLabelMavlinkSysId = new javax.swing.JLabel();
		jLabelMavlinkPortCfg = new javax.swing.JLabel();
		jSpinnerMavlinkSysId1 = new javax.swing.JSpinner();
		jSpinnerMavlinkSysId2 = new javax.swing.JSpinner();
		jSpinnerMavlinkCompId1 = new javax.swing.JSpinner();
		jSpinnerMavlinkCompId2 = new javax.swing.JSpinner();
		jComboBoxMavlinkPortCfg1 = new javax.swing.JComboBox();
		jComboBoxMavlinkPortCfg2 = new javax.swing.JComboBox();
		jLabelMavlinkFlags = new javax.swing.JLabel();
		jCheckBoxMavlinkHeartbeat1 = new javax.swing.JCheckBox();
		jCheckBoxMavlinkDebug1 = new javax.swing.JCheckBox();
		jCheckBoxMavlinkUseRC1 = new javax.swing.JCheckBox();
		jCheckBoxMavLinkNoTelemetry1 = new javax.swing.JCheckBox();
		jCheckBoxMavLinkV2_1 = new javax.swing.JCheckBox();
		jCheckBoxMavlinkHeartbeat2 = new javax.swing.JCheckBox();
		jCheckBoxMavlinkDebug2 = new javax.swing.JCheckBox();
		jCheckBoxMavlinkUseRC2 = new javax.swing.JCheckBox();
		jCheckBoxMavLinkNoTelemetry2 = new javax.swing.JCheckBox();
		jCheckBoxMavLinkV2_2 = new javax.swing.JCheckBox();
		jLabelMavlinkDebug = new javax.swing.JLabel();
		jLabelMavlinkRC = new javax.swing.JLabel();
		jLabelControlMode = new javax.swing.JLabel();
		jComboBoxControlMode = new javax.swing.JComboBox();
		jCheckBoxMavlinkYawAbs = new javax.swing.JCheckBox();
		jLabelMavlinkStateCommon = new javax.swing.JLabel();
		jLabelMavlinkState1 = new javax.swing.JLabel();
		jLabelMavlinkState2 = new javax.swing.JLabel();

		// The tab itself has a null layout, so each group panel is placed with setBounds below.
		// Inside the groups, AbsoluteLayout places widgets at fixed pixel constraints.
		setName("Mavlink"); // NOI18N
		setLayout(null);

		// Visible texts and tooltips are looked up by key in this class's resource map.
		org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(TabbedPanelMavlink.class);
		groupExtIMU.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupExtIMU.border.title"))); // NOI18N
		groupExtIMU.setName("groupExtIMU"); // NOI18N
		groupExtIMU.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jLabelExtIMUPos.setText(resourceMap.getString("jLabelExtIMUPos.text")); // NOI18N
		jLabelExtIMUPos.setName("jLabelExtIMUPos"); // NOI18N
		groupExtIMU.add(jLabelExtIMUPos, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, 160, -1));

		jComboBoxExtIMUPos.setToolTipText(resourceMap.getString("jComboBoxExtIMUPos.toolTipText")); // NOI18N
		jComboBoxExtIMUPos.setName("jComboBoxExtIMUPos"); // NOI18N
		groupExtIMU.add(jComboBoxExtIMUPos, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 90, 350, -1));

		jLabelExtIMUType.setText(resourceMap.getString("jLabelExtIMUType.text")); // NOI18N
		jLabelExtIMUType.setName("jLabelExtIMUType"); // NOI18N
		groupExtIMU.add(jLabelExtIMUType, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 160, -1));

		jComboBoxExtIMUType.setName("jComboBoxExtIMUType"); // NOI18N
		// Keeps imuModel and the status button's enabled state in step with the selected IMU type.
		jComboBoxExtIMUType.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jComboBoxExtIMUTypeItemStateChanged(evt);
			}
		});
		groupExtIMU.add(jComboBoxExtIMUType, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 30, 350, -1));

		jLabelExtIMUConnection.setText(resourceMap.getString("jLabelExtIMUConnection.text")); // NOI18N
		jLabelExtIMUConnection.setName("jLabelExtIMUConnection"); // NOI18N
		groupExtIMU.add(jLabelExtIMUConnection, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, 160, -1));

		jComboBoxExtIMUPort.setToolTipText(resourceMap.getString("jComboBoxExtIMUPort.toolTipText")); // NOI18N
		jComboBoxExtIMUPort.setName("jComboBoxExtIMUPort"); // NOI18N
		groupExtIMU.add(jComboBoxExtIMUPort, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 60, 170, -1));

		jLabelExtIMUOrient.setText(resourceMap.getString("jLabelExtIMUOrient.text")); // NOI18N
		jLabelExtIMUOrient.setName("jLabelExtIMUOrient"); // NOI18N
		groupExtIMU.add(jLabelExtIMUOrient, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, 160, -1));

		jLabelExtIMUTop.setText(resourceMap.getString("jLabelExtIMUTop.text")); // NOI18N
		jLabelExtIMUTop.setName("jLabelExtIMUTop"); // NOI18N
		groupExtIMU.add(jLabelExtIMUTop, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 120, 80, -1));

		// The item order X, Y, Z, -X, -Y, -Z is the encoding: the selected index (0–5) is what
		// gets packed into extIMU.orientation, so reordering the items changes the stored value.
		jComboBoxExtIMUAxisTop.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "X", "Y", "Z", "-X", "-Y", "-Z" }));
		jComboBoxExtIMUAxisTop.setToolTipText(resourceMap.getString("jComboBoxExtIMUAxisTop.toolTipText")); // NOI18N
		jComboBoxExtIMUAxisTop.setName("jComboBoxExtIMUAxisTop"); // NOI18N
		groupExtIMU.add(jComboBoxExtIMUAxisTop, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 120, 50, -1));

		jLabelExtIMURight.setText(resourceMap.getString("jLabelExtIMURight.text")); // NOI18N
		jLabelExtIMURight.setName("jLabelExtIMURight"); // NOI18N
		groupExtIMU.add(jLabelExtIMURight, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 120, 70, -1));

		// Uses the same index encoding as the top-axis combo. The leading spaces only affect the
		// displayed text, since only the index is stored.
		jComboBoxExtIMUAxisRight.setModel(new javax.swing.DefaultComboBoxModel(new String[] { " X", " Y", " Z", "-X", "-Y", "-Z" }));
		jComboBoxExtIMUAxisRight.setToolTipText(resourceMap.getString("jComboBoxExtIMUAxisRight.toolTipText")); // NOI18N
		jComboBoxExtIMUAxisRight.setName("jComboBoxExtIMUAxisRight"); // NOI18N
		groupExtIMU.add(jComboBoxExtIMUAxisRight, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 120, 50, -1));

		jLabelExtIMURollPitch.setText(resourceMap.getString("jLabelExtIMURollPitch.text")); // NOI18N
		jLabelExtIMURollPitch.setName("jLabelExtIMURollPitch"); // NOI18N
		groupExtIMU.add(jLabelExtIMURollPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 150, 160, -1));

		// Acc and Z1 share a button group, so at most one is selected. applyBoardParams treats
		// every state other than Acc as Z1.
		buttonGroupExtIMUZ1.add(jRadioButtonExtIMUAcc);
		jRadioButtonExtIMUAcc.setText(resourceMap.getString("jRadioButtonExtIMUAcc.text")); // NOI18N
		jRadioButtonExtIMUAcc.setToolTipText(resourceMap.getString("jRadioButtonExtIMUAcc.toolTipText")); // NOI18N
		jRadioButtonExtIMUAcc.setName("jRadioButtonExtIMUAcc"); // NOI18N
		groupExtIMU.add(jRadioButtonExtIMUAcc, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 150, -1, -1));

		buttonGroupExtIMUZ1.add(jRadioButtonExtIMUZ1);
		jRadioButtonExtIMUZ1.setText(resourceMap.getString("jRadioButtonExtIMUZ1.text")); // NOI18N
		jRadioButtonExtIMUZ1.setToolTipText(resourceMap.getString("jRadioButtonExtIMUZ1.toolTipText")); // NOI18N
		jRadioButtonExtIMUZ1.setName("jRadioButtonExtIMUZ1"); // NOI18N
		groupExtIMU.add(jRadioButtonExtIMUZ1, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 170, -1, -1));

		jLabelExtIMUHeading.setText(resourceMap.getString("jLabelExtIMUHeading.text")); // NOI18N
		jLabelExtIMUHeading.setName("jLabelExtIMUHeading"); // NOI18N
		groupExtIMU.add(jLabelExtIMUHeading, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 200, 160, -1));

		// H1 and H1Disabled form the second exclusive pair; only H1 sets a flag bit.
		buttonGroupExtIMUH1.add(jRadioButtonExtIMUH1);
		jRadioButtonExtIMUH1.setText(resourceMap.getString("jRadioButtonExtIMUH1.text")); // NOI18N
		jRadioButtonExtIMUH1.setToolTipText(resourceMap.getString("jRadioButtonExtIMUH1.toolTipText")); // NOI18N
		jRadioButtonExtIMUH1.setName("jRadioButtonExtIMUH1"); // NOI18N
		groupExtIMU.add(jRadioButtonExtIMUH1, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 220, -1, -1));

		jCheckBoxExtIMUFrameUpsideDownUpdate.setText(resourceMap.getString("jCheckBoxExtIMUFrameUpsideDownUpdate.text")); // NOI18N
		jCheckBoxExtIMUFrameUpsideDownUpdate.setToolTipText(resourceMap.getString("jCheckBoxExtIMUFrameUpsideDownUpdate.toolTipText")); // NOI18N
		jCheckBoxExtIMUFrameUpsideDownUpdate.setName("jCheckBoxExtIMUFrameUpsideDownUpdate"); // NOI18N
		groupExtIMU.add(jCheckBoxExtIMUFrameUpsideDownUpdate, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 270, -1, -1));

		buttonGroupExtIMUH1.add(jRadioButtonExtIMUH1Disabled);
		jRadioButtonExtIMUH1Disabled.setText(resourceMap.getString("jRadioButtonExtIMUH1Disabled.text")); // NOI18N
		jRadioButtonExtIMUH1Disabled.setName("jRadioButtonExtIMUH1Disabled"); // NOI18N
		groupExtIMU.add(jRadioButtonExtIMUH1Disabled, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 200, -1, -1));

		// Uses a font one point smaller than the default. This label receives the HTML debug dump
		// from parseExtIMUDebugInfo, so it has a fixed 670x160 area.
		jLabelExtIMUData.setFont(jLabelExtIMUData.getFont().deriveFont(jLabelExtIMUData.getFont().getSize()-1f));
		jLabelExtIMUData.setText(resourceMap.getString("jLabelExtIMUData.text")); // NOI18N
		jLabelExtIMUData.setName("jLabelExtIMUData"); // NOI18N
		groupExtIMU.add(jLabelExtIMUData, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 420, 670, 160));

		jCheckBoxExtIMUReplace.setText(resourceMap.getString("jCheckBoxExtIMUReplace.text")); // NOI18N
		jCheckBoxExtIMUReplace.setToolTipText(resourceMap.getString("jCheckBoxExtIMUReplace.toolTipText")); // NOI18N
		jCheckBoxExtIMUReplace.setName("jCheckBoxExtIMUReplace"); // NOI18N
		groupExtIMU.add(jCheckBoxExtIMUReplace, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 250, -1, -1));

		jCheckBoxExtIMUAsFrameIMU.setText(resourceMap.getString("jCheckBoxExtIMUAsFrameIMU.text")); // NOI18N
		jCheckBoxExtIMUAsFrameIMU.setToolTipText(resourceMap.getString("jCheckBoxExtIMUAsFrameIMU.toolTipText")); // NOI18N
		jCheckBoxExtIMUAsFrameIMU.setName("jCheckBoxExtIMUAsFrameIMU"); // NOI18N
		groupExtIMU.add(jCheckBoxExtIMUAsFrameIMU, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 290, -1, -1));

		// The action map binds the two buttons to the @Action methods buttonExtImuInfo and
		// buttonAlignCorrAuto by method name, so renaming either method breaks its button.
		javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(TabbedPanelMavlink.class, this);
		jButtonExtImuStatus.setAction(actionMap.get("buttonExtImuInfo")); // NOI18N
		jButtonExtImuStatus.setText(resourceMap.getString("jButtonExtImuStatus.text")); // NOI18N
		jButtonExtImuStatus.setName("jButtonExtImuStatus"); // NOI18N
		groupExtIMU.add(jButtonExtImuStatus, new org.netbeans.lib.awtextra.AbsoluteConstraints(550, 30, -1, -1));

		jCheckBoxGyroOnlineCalib.setText(resourceMap.getString("jCheckBoxGyroOnlineCalib.text")); // NOI18N
		jCheckBoxGyroOnlineCalib.setToolTipText(resourceMap.getString("jCheckBoxGyroOnlineCalib.toolTipText")); // NOI18N
		jCheckBoxGyroOnlineCalib.setName("jCheckBoxGyroOnlineCalib"); // NOI18N
		groupExtIMU.add(jCheckBoxGyroOnlineCalib, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 310, -1, -1));

		jLabelAlignCorrection.setText(resourceMap.getString("jLabelAlignCorrection.text")); // NOI18N
		jLabelAlignCorrection.setName("jLabelAlignCorrection"); // NOI18N
		groupExtIMU.add(jLabelAlignCorrection, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 370, -1, -1));

		// The step of 0.001 matches the thousandths scaling used when the value is stored as an
		// integer, so each step changes the stored value by 1. The ±10 bounds correspond to stored
		// values −10000 to 10000.
		jSpinnerAlignCorrX.setModel(new javax.swing.SpinnerNumberModel(0.0d, -10.0d, 10.0d, 0.001d));
		jSpinnerAlignCorrX.setName("jSpinnerAlignCorrX"); // NOI18N
		groupExtIMU.add(jSpinnerAlignCorrX, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 390, 80, -1));

		jSpinnerAlignCorrY.setModel(new javax.swing.SpinnerNumberModel(0.0d, -10.0d, 10.0d, 0.001d));
		jSpinnerAlignCorrY.setName("jSpinnerAlignCorrY"); // NOI18N
		groupExtIMU.add(jSpinnerAlignCorrY, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 390, 80, -1));

		jSpinnerAlignCorrZ.setModel(new javax.swing.SpinnerNumberModel(0.0d, -10.0d, 10.0d, 0.001d));
		jSpinnerAlignCorrZ.setName("jSpinnerAlignCorrZ"); // NOI18N
		groupExtIMU.add(jSpinnerAlignCorrZ, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 390, 80, -1));

		jButtonAlignCorrAuto.setAction(actionMap.get("buttonAlignCorrAuto")); // NOI18N
		jButtonAlignCorrAuto.setText(resourceMap.getString("jButtonAlignCorrAuto.text")); // NOI18N
		jButtonAlignCorrAuto.setToolTipText(resourceMap.getString("jButtonAlignCorrAuto.toolTipText")); // NOI18N
		jButtonAlignCorrAuto.setName("jButtonAlignCorrAuto"); // NOI18N
		groupExtIMU.add(jButtonAlignCorrAuto, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 390, -1, -1));

		jLabelExtImuGyroTrust.setText(resourceMap.getString("jLabelExtImuGyroTrust.text")); // NOI18N
		jLabelExtImuGyroTrust.setName("jLabelExtImuGyroTrust"); // NOI18N
		groupExtIMU.add(jLabelExtImuGyroTrust, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 340, 200, -1));

		// Range 0–255; the value is copied unchanged to extIMU.gyro_corr_rate.
		jSpinnerExtIMUGyroTrust.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
		jSpinnerExtIMUGyroTrust.setToolTipText(resourceMap.getString("jSpinnerExtIMUGyroTrust.toolTipText")); // NOI18N
		jSpinnerExtIMUGyroTrust.setName("jSpinnerExtIMUGyroTrust"); // NOI18N
		groupExtIMU.add(jSpinnerExtIMUGyroTrust, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 340, 60, -1));

		jCheckBoxExtIMUGyroCalibStartup.setText(resourceMap.getString("jCheckBoxExtIMUGyroCalibStartup.text")); // NOI18N
		jCheckBoxExtIMUGyroCalibStartup.setToolTipText(resourceMap.getString("jCheckBoxExtIMUGyroCalibStartup.toolTipText")); // NOI18N
		jCheckBoxExtIMUGyroCalibStartup.setName("jCheckBoxExtIMUGyroCalibStartup"); // NOI18N
		groupExtIMU.add(jCheckBoxExtIMUGyroCalibStartup, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 340, -1, -1));

		add(groupExtIMU);
		// Groups are stacked vertically: the external IMU group at y 0–600, connection options at
		// 600–670, MAVLink at 720–1130.
		groupExtIMU.setBounds(0, 0, 700, 600);

		groupExtConnOptions.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupExtConnOptions.border.title"))); // NOI18N
		groupExtConnOptions.setName("groupExtConnOptions"); // NOI18N
		groupExtConnOptions.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jLabelStartupDelay.setText(resourceMap.getString("jLabelStartupDelay.text")); // NOI18N
		jLabelStartupDelay.setToolTipText(resourceMap.getString("jSpinnerStartupDelay.toolTipText")); // NOI18N
		jLabelStartupDelay.setName("jLabelStartupDelay"); // NOI18N
		groupExtConnOptions.add(jLabelStartupDelay, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 220, -1));

		// Step 50 and maximum 12750 (255 × 50) match storage in units of 50. applyBoardParams
		// divides by 50, so the spinner maximum maps to a stored 255.
		jSpinnerStartupDelay.setModel(new javax.swing.SpinnerNumberModel(0, 0, 12750, 50));
		jSpinnerStartupDelay.setToolTipText(resourceMap.getString("jSpinnerStartupDelay.toolTipText")); // NOI18N
		jSpinnerStartupDelay.setName("jSpinnerStartupDelay"); // NOI18N
		groupExtConnOptions.add(jSpinnerStartupDelay, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 30, 70, -1));

		add(groupExtConnOptions);
		groupExtConnOptions.setBounds(0, 600, 700, 70);

		groupMavLink.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupMavLink.border.title"))); // NOI18N
		groupMavLink.setName("groupMavLink"); // NOI18N
		groupMavLink.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		// Channel 1 widgets sit in the column starting at x 160, channel 2 widgets in the column
		// starting at x 380.
		jLabelMavlinkCh1.setText(resourceMap.getString("jLabelMavlinkCh1.text")); // NOI18N
		jLabelMavlinkCh1.setName("jLabelMavlinkCh1"); // NOI18N
		groupMavLink.add(jLabelMavlinkCh1, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 10, -1, -1));

		jLabelMavlinkCh2.setText(resourceMap.getString("jLabelMavlinkCh2.text")); // NOI18N
		jLabelMavlinkCh2.setName("jLabelMavlinkCh2"); // NOI18N
		groupMavLink.add(jLabelMavlinkCh2, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 10, -1, -1));

		jLabelMavlinkSrc.setText(resourceMap.getString("jLabelMavlinkSrc.text")); // NOI18N
		jLabelMavlinkSrc.setName("jLabelMavlinkSrc"); // NOI18N
		groupMavLink.add(jLabelMavlinkSrc, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

		jComboBoxMavlinkSrc1.setToolTipText(resourceMap.getString("jComboBoxMavlinkSrc1.toolTipText")); // NOI18N
		jComboBoxMavlinkSrc1.setName("jComboBoxMavlinkSrc1"); // NOI18N
		groupMavLink.add(jComboBoxMavlinkSrc1, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 30, 150, -1));

		jComboBoxMavlinkSrc2.setToolTipText(resourceMap.getString("jComboBoxMavlinkSrc1.toolTipText")); // NOI18N
		jComboBoxMavlinkSrc2.setName("jComboBoxMavlinkSrc2"); // NOI18N
		groupMavLink.add(jComboBoxMavlinkSrc2, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 30, 150, -1));

		jLabelMavlinkSysId.setText(resourceMap.getString("jLabelMavlinkSysId.text")); // NOI18N
		jLabelMavlinkSysId.setName("jLabelMavlinkSysId"); // NOI18N
		groupMavLink.add(jLabelMavlinkSysId, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

		jLabelMavlinkPortCfg.setText(resourceMap.getString("jLabelMavlinkPortCfg.text")); // NOI18N
		jLabelMavlinkPortCfg.setName("jLabelMavlinkPortCfg"); // NOI18N
		groupMavLink.add(jLabelMavlinkPortCfg, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, -1, -1));

		jSpinnerMavlinkSysId1.setModel(spinnerModel_255u());
		jSpinnerMavlinkSysId1.setName("jSpinnerMavlinkSysId1"); // NOI18N
		groupMavLink.add(jSpinnerMavlinkSysId1, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 60, 60, -1));

		jSpinnerMavlinkSysId2.setModel(spinnerModel_255u());
		jSpinnerMavlinkSysId2.setName("jSpinnerMavlinkSysId2"); // NOI18N
		groupMavLink.add(jSpinnerMavlinkSysId2, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 60, 60, -1));

		jSpinnerMavlinkCompId1.setModel(spinnerModel_255u());
		jSpinnerMavlinkCompId1.setName("jSpinnerMavlinkCompId1"); // NOI18N
		groupMavLink.add(jSpinnerMavlinkCompId1, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 60, 60, -1));

		jSpinnerMavlinkCompId2.setModel(spinnerModel_255u());
		jSpinnerMavlinkCompId2.setName("jSpinnerMavlinkCompId2"); // NOI18N
		groupMavLink.add(jSpinnerMavlinkCompId2, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 60, 60, -1));

		jComboBoxMavlinkPortCfg1.setName("jComboBoxMavlinkPortCfg1"); // NOI18N
		groupMavLink.add(jComboBoxMavlinkPortCfg1, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 90, 150, -1));

		jComboBoxMavlinkPortCfg2.setName("jComboBoxMavlinkPortCfg2"); // NOI18N
		groupMavLink.add(jComboBoxMavlinkPortCfg2, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 90, 150, -1));

		jLabelMavlinkFlags.setText(resourceMap.getString("jLabelMavlinkFlags.text")); // NOI18N
		jLabelMavlinkFlags.setName("jLabelMavlinkFlags"); // NOI18N
		groupMavLink.add(jLabelMavlinkFlags, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, -1, -1));

		jCheckBoxMavlinkHeartbeat1.setText(resourceMap.getString("jCheckBoxMavlinkHeartbeat1.text")); // NOI18N
		jCheckBoxMavlinkHeartbeat1.setName("jCheckBoxMavlinkHeartbeat1"); // NOI18N
		groupMavLink.add(jCheckBoxMavlinkHeartbeat1, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 120, -1, -1));

		jCheckBoxMavlinkDebug1.setText(resourceMap.getString("jCheckBoxMavlinkDebug1.text")); // NOI18N
		jCheckBoxMavlinkDebug1.setName("jCheckBoxMavlinkDebug1"); // NOI18N
		groupMavLink.add(jCheckBoxMavlinkDebug1, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 140, -1, -1));

		jCheckBoxMavlinkUseRC1.setText(resourceMap.getString("jCheckBoxMavlinkUseRC1.text")); // NOI18N
		jCheckBoxMavlinkUseRC1.setName("jCheckBoxMavlinkUseRC1"); // NOI18N
		groupMavLink.add(jCheckBoxMavlinkUseRC1, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 160, -1, -1));

		jCheckBoxMavLinkNoTelemetry1.setText(resourceMap.getString("jCheckBoxMavLinkNoTelemetry1.text")); // NOI18N
		jCheckBoxMavLinkNoTelemetry1.setToolTipText(resourceMap.getString("jCheckBoxMavLinkNoTelemetry1.toolTipText")); // NOI18N
		jCheckBoxMavLinkNoTelemetry1.setName("jCheckBoxMavLinkNoTelemetry1"); // NOI18N
		groupMavLink.add(jCheckBoxMavLinkNoTelemetry1, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 180, -1, -1));

		jCheckBoxMavLinkV2_1.setText(resourceMap.getString("jCheckBoxMavLinkV2_1.text")); // NOI18N
		jCheckBoxMavLinkV2_1.setToolTipText(resourceMap.getString("jCheckBoxMavLinkV2_1.toolTipText")); // NOI18N
		jCheckBoxMavLinkV2_1.setName("jCheckBoxMavLinkV2_1"); // NOI18N
		groupMavLink.add(jCheckBoxMavLinkV2_1, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 200, -1, -1));

		jCheckBoxMavlinkHeartbeat2.setText(resourceMap.getString("jCheckBoxMavlinkHeartbeat2.text")); // NOI18N
		jCheckBoxMavlinkHeartbeat2.setName("jCheckBoxMavlinkHeartbeat2"); // NOI18N
		groupMavLink.add(jCheckBoxMavlinkHeartbeat2, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 120, -1, -1));

		jCheckBoxMavlinkDebug2.setText(resourceMap.getString("jCheckBoxMavlinkDebug2.text")); // NOI18N
		jCheckBoxMavlinkDebug2.setName("jCheckBoxMavlinkDebug2"); // NOI18N
		groupMavLink.add(jCheckBoxMavlinkDebug2, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 140, -1, -1));

		jCheckBoxMavlinkUseRC2.setText(resourceMap.getString("jCheckBoxMavlinkUseRC2.text")); // NOI18N
		jCheckBoxMavlinkUseRC2.setName("jCheckBoxMavlinkUseRC2"); // NOI18N
		groupMavLink.add(jCheckBoxMavlinkUseRC2, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 160, -1, -1));

		jCheckBoxMavLinkNoTelemetry2.setText(resourceMap.getString("jCheckBoxMavLinkNoTelemetry2.text")); // NOI18N
		jCheckBoxMavLinkNoTelemetry2.setToolTipText(resourceMap.getString("jCheckBoxMavLinkNoTelemetry1.toolTipText")); // NOI18N
		jCheckBoxMavLinkNoTelemetry2.setName("jCheckBoxMavLinkNoTelemetry2"); // NOI18N
		groupMavLink.add(jCheckBoxMavLinkNoTelemetry2, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 180, -1, -1));

		jCheckBoxMavLinkV2_2.setText(resourceMap.getString("jCheckBoxMavLinkV2_2.text")); // NOI18N
		jCheckBoxMavLinkV2_2.setToolTipText(resourceMap.getString("jCheckBoxMavLinkV2_1.toolTipText")); // NOI18N
		jCheckBoxMavLinkV2_2.setName("jCheckBoxMavLinkV2_2"); // NOI18N
		groupMavLink.add(jCheckBoxMavLinkV2_2, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 200, -1, -1));

		jLabelMavlinkDebug.setText(resourceMap.getString("jLabelMavlinkDebug.text")); // NOI18N
		jLabelMavlinkDebug.setName("jLabelMavlinkDebug"); // NOI18N
		groupMavLink.add(jLabelMavlinkDebug, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 230, -1, 20));

		jLabelMavlinkRC.setText(resourceMap.getString("jLabelMavlinkRC.text")); // NOI18N
		jLabelMavlinkRC.setName("jLabelMavlinkRC"); // NOI18N
		groupMavLink.add(jLabelMavlinkRC, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 250, -1, -1));

		jLabelControlMode.setText(resourceMap.getString("jLabelControlMode.text")); // NOI18N
		jLabelControlMode.setName("jLabelControlMode"); // NOI18N
		groupMavLink.add(jLabelControlMode, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 280, -1, -1));

		// Items come from ParamsUIFactory.getMavCtrlModeList once updateBoardVerUI installs the
		// model.
		jComboBoxControlMode.setName("jComboBoxControlMode"); // NOI18N
		groupMavLink.add(jComboBoxControlMode, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 280, 350, -1));

		jCheckBoxMavlinkYawAbs.setText(resourceMap.getString("jCheckBoxMavlinkYawAbs.text")); // NOI18N
		jCheckBoxMavlinkYawAbs.setToolTipText(resourceMap.getString("jCheckBoxMavlinkYawAbs.toolTipText")); // NOI18N
		jCheckBoxMavlinkYawAbs.setName("jCheckBoxMavlinkYawAbs"); // NOI18N
		groupMavLink.add(jCheckBoxMavlinkYawAbs, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 310, -1, -1));

		jLabelMavlinkStateCommon.setText(resourceMap.getString("jLabelMavlinkStateCommon.text")); // NOI18N
		jLabelMavlinkStateCommon.setName("jLabelMavlinkStateCommon"); // NOI18N
		// These three status labels are overwritten by MavlinkShowState.
		groupMavLink.add(jLabelMavlinkStateCommon, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 340, 680, 20));

		jLabelMavlinkState1.setText(resourceMap.getString("jLabelMavlinkState1.text")); // NOI18N
		jLabelMavlinkState1.setName("jLabelMavlinkState1"); // NOI18N
		groupMavLink.add(jLabelMavlinkState1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 360, 680, 20));

		jLabelMavlinkState2.setText(resourceMap.getString("jLabelMavlinkState2.text")); // NOI18N
		jLabelMavlinkState2.setName("jLabelMavlinkState2"); // NOI18N
		groupMavLink.add(jLabelMavlinkState2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 380, 680, 20));

		add(groupMavLink);
		groupMavLink.setBounds(0, 720, 710, 410);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Runs for both the DESELECTED and the SELECTED event of one change. Both read the combo's
	 * current id, so the final state matches the new selection.
	 */
	private void jComboBoxExtIMUTypeItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxExtIMUTypeItemStateChanged
        imuModel = ((SpravComboBoxModel)jComboBoxExtIMUType.getModel()).getCurrentId();
        jButtonExtImuStatus.setEnabled(isExtIMUStatusSupported(imuModel));
    }//GEN-LAST:event_jComboBoxExtIMUTypeItemStateChanged

    /**
     * Only model id 5 enables the status dialog. This one check decides both the button's enabled
     * state and whether buttonExtImuInfo opens anything.
     */
    public static boolean isExtIMUStatusSupported(int model) {
        return model == 5;
    }

    @Override
	public void updateBoardParams(BoardParams params) {
		// The MAVLink control mode is stored per profile (in p), while the channel and external
		// IMU settings are board-wide fields of params.
		BoardProfile p = params.profiles[params.curProfile];

		// mavlink_flags packs the port configuration id in bits 0–3 and five options in bits 4–8.
		// Example: 0x153 selects configuration 3 with heartbeat (0x10), RC (0x40) and protocol v2
		// (0x100) checked, and debug (0x20) and no-telemetry (0x80) clear.
		for (int i = 0; i < mavlinkSrc.length; i++) {
			((SpravComboBoxModel)mavlinkSrc[i].getModel()).setCurrent(params.mavlink_src[i]);
			((SpravComboBoxModel)mavlinkCfg[i].getModel()).setCurrent(params.mavlink_flags[i] & 0xF);
			mavlinkSysId[i].setValue(params.mavlink_sys_id[i]);
			mavlinkCompId[i].setValue(params.mavlink_comp_id[i]);

			mavlinkHeartbeat[i].setSelected((params.mavlink_flags[i] & 0x10) > 0);
			mavlinkDebug[i].setSelected((params.mavlink_flags[i] & 0x20) > 0);
			mavlinkRC[i].setSelected((params.mavlink_flags[i] & 0x40) > 0);
			mavlinkNoTelemetry[i].setSelected((params.mavlink_flags[i] & 0x80) > 0);
			mavlinkProtocolV2[i].setSelected((params.mavlink_flags[i] & 0x100) > 0);
		}

		((SpravComboBoxModel)jComboBoxControlMode.getModel()).setCurrentOrAdd(p.mav_ctrl_mode, "mode");

		jCheckBoxMavlinkYawAbs.setSelected((params.general_flags3 & BoardParams.FLAG3_MAVLINK_YAW_ABS) != 0);

		// ext IMU
		if (BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_EXT_IMU)) {
			((SpravComboBoxModel)jComboBoxExtIMUType.getModel()).setCurrentOrAdd(params.extIMU.type, "type");
			((SpravComboBoxModel)jComboBoxExtIMUPort.getModel()).setCurrentOrAdd(params.extIMU.port, "port");
			// This block runs only when the board reports the external IMU feature; otherwise
			// these widgets keep what they showed before. startup_delay is stored in units of 50,
			// so a stored 6 shows as 300.
			jSpinnerStartupDelay.setValue(params.extIMU.startup_delay * 50);
			// A position of 0 is replaced with FC_POS_ABOVE_OUTER in params itself, not only in
			// the combo, so loading the form changes the shared params object.
			if (params.extIMU.position == 0) params.extIMU.position = BoardParams.FC_POS_ABOVE_OUTER;
			((SpravComboBoxModel)jComboBoxExtIMUPos.getModel()).setCurrentOrAdd(params.extIMU.position, "position");
			// orientation packs the right axis in bits 3–5 and the top axis in bits 0–2, each as
			// an index into the X..-Z item lists. Example: 34 gives right (34 >> 3) & 7 = 4 (-Y)
			// and top 34 & 7 = 2 (Z). A stored 6 or 7 in either field is shown as index 5 (-Z)
			// because of Math.min.
			jComboBoxExtIMUAxisRight.setSelectedIndex(Math.min((params.extIMU.orientation >> 3) & 7, 5));
			jComboBoxExtIMUAxisTop.setSelectedIndex(Math.min((params.extIMU.orientation & 7), 5));
			for (int axis = 0; axis < 3; axis++) {
				// align_corr holds thousandths as integers, so 1234 shows as 1.234.
				spinnerAlignCorr[axis].setValue(params.extIMU.align_corr[axis] / 1000.0);
			}
			// ACC_COMP_ONLY selects the Acc radio; any flags without it select Z1, whether or not
			// the Z1 bit is set.
			if ((params.extIMU.flags & ExtIMU.EXT_IMU_FLAG_ACC_COMP_ONLY) > 0) {
				jRadioButtonExtIMUAcc.setSelected(true);
			} else {
				jRadioButtonExtIMUZ1.setSelected(true);
			}
			if ((params.extIMU.flags & ExtIMU.EXT_IMU_FLAG_H1) > 0) {
				jRadioButtonExtIMUH1.setSelected(true);
			} else {
				jRadioButtonExtIMUH1Disabled.setSelected(true);
			}
			jCheckBoxExtIMUReplace.setSelected((params.extIMU.flags & ExtIMU.EXT_IMU_FLAG_REPLACE) > 0);
			jCheckBoxExtIMUFrameUpsideDownUpdate.setSelected((params.extIMU.flags & ExtIMU.EXT_IMU_FLAG_FRAME_UPSIDE_DOWN_UPDATE) > 0);
			jCheckBoxExtIMUAsFrameIMU.setSelected((params.extIMU.flags & ExtIMU.EXT_IMU_FLAG_AS_FRAME_IMU) > 0);
			// Bit 128 is tested directly rather than through an ExtIMU constant. applyBoardParams
			// sets the same bit from the same checkbox.
			jCheckBoxGyroOnlineCalib.setSelected((params.extIMU.flags & 128) > 0);
			jSpinnerExtIMUGyroTrust.setValue(params.extIMU.gyro_corr_rate);
			jCheckBoxExtIMUGyroCalibStartup.setSelected((params.extIMU.flags & ExtIMU.EXT_IMU_FLAG_GYRO_CALIB_STARTUP) > 0);
		}
    }

	@Override
	public void updateBoardVerUI() {
		BoardInfo.getBoardInfo();

		// Combo models are rebuilt from ParamsUIFactory lists, and each new SpravComboBoxModel
		// also receives the combo's previous model. The item listeners stay attached because they
		// are registered on the JComboBox, not on the model.
		for (int i = 0; i < mavlinkSrc.length; i++) {
			mavlinkSrc[i].setModel(new SpravComboBoxModel(ParamsUIFactory.getMavlinkSrcList(),  mavlinkSrc[i].getModel()));
			mavlinkCfg[i].setModel(new SpravComboBoxModel(ParamsUIFactory.getMavlinkCfgList(),  mavlinkCfg[i].getModel()));
			// The v2 box is enabled only when the board has the MAVLink v2 feature and
			// GroupView.isComponentEnabled also allows it. A disabled box still has its selection
			// read by applyBoardParams.
			mavlinkProtocolV2[i].setEnabled(BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_MAVLINK_V2) && GroupView.isComponentEnabled(mavlinkProtocolV2[i]));
		}

		// These four combos get their SpravComboBoxModel the same way; the casts in
		// updateBoardParams, applyBoardParams and the port listener depend on it.
		jComboBoxControlMode.setModel(new SpravComboBoxModel(ParamsUIFactory.getMavCtrlModeList(), jComboBoxControlMode.getModel()));
		jComboBoxExtIMUPos.setModel(new SpravComboBoxModel(ParamsUIFactory.getFrameIMUPosList(), jComboBoxExtIMUPos.getModel()));
		jComboBoxExtIMUType.setModel(new SpravComboBoxModel(ParamsUIFactory.getExtIMUTypeList(), jComboBoxExtIMUType.getModel()));
		jComboBoxExtIMUPort.setModel(new SpravComboBoxModel(ParamsUIFactory.getExtIMUPortList(), jComboBoxExtIMUPort.getModel()));

		// One feature test gates all the gyro calibration widgets, and each is still subject to
		// GroupView.isComponentEnabled.
		boolean is_feature_gyro_calib = BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_GYRO_ADVANCED_CALIB);
		for (JComponent c : new JComponent[] {
				jCheckBoxGyroOnlineCalib,
				jSpinnerAlignCorrX, jSpinnerAlignCorrY, jSpinnerAlignCorrZ,
				jSpinnerExtIMUGyroTrust,
				jCheckBoxExtIMUGyroCalibStartup,
		}) {
			c.setEnabled(is_feature_gyro_calib && GroupView.isComponentEnabled(c));
		}

		// The startup delay label and spinner are enabled only when
		// BoardInfo.checkMinFirmwareVer(2687) succeeds.
		boolean is_frw_268b7 = BoardInfo.checkMinFirmwareVer(2687);
		for (JComponent c : new JComponent[]{ jSpinnerStartupDelay, jLabelStartupDelay}) {
			c.setEnabled(is_frw_268b7 && GroupView.isComponentEnabled(c));
		}
	}


	//Form->Model
	@Override
	public void applyBoardParams(BoardParams params) {
		// p is the current profile; only it receives the control mode and RC virtual mode written
		// below.
		BoardProfile p = params.profiles[params.curProfile];

		for (int i = 0; i < mavlinkSrc.length; i++) {
			// Source id 2 on either channel forces the current profile's rcVirtMode to
			// RC_VIRT_MODE_API and pushes it to mainView.panelRCSettings right away. Nothing here
			// changes the mode back when the source moves away from 2.
			params.mavlink_src[i] = ((SpravComboBoxModel)mavlinkSrc[i].getModel()).getCurrentId();
			if (params.mavlink_src[i] == 2) {
				p.rcVirtMode = BoardParams.RC_VIRT_MODE_API;
				mainView.panelRCSettings.setRCVirtMode(p.rcVirtMode);
			}
			// The flag word is rebuilt from the configuration id and the option bits ORed onto it,
			// so any other bits that params held are dropped. updateBoardParams reads the id back
			// from bits 0–3 only, so the round trip holds for ids 0–15. Example: configuration 3
			// with heartbeat and RC checked gives 3 | 0x10 | 0x40 = 0x53.
			params.mavlink_flags[i] = ((SpravComboBoxModel)mavlinkCfg[i].getModel()).getCurrentId();
			params.mavlink_sys_id[i] = ((Number)mavlinkSysId[i].getValue()).intValue();
			params.mavlink_comp_id[i] = ((Number)mavlinkCompId[i].getValue()).intValue();
			
			params.mavlink_flags[i] |= mavlinkHeartbeat[i].isSelected() ? 0x10 : 0;
			params.mavlink_flags[i] |= mavlinkDebug[i].isSelected() ? 0x20 : 0;
			params.mavlink_flags[i] |= mavlinkRC[i].isSelected() ? 0x40 : 0;
			params.mavlink_flags[i] |= mavlinkNoTelemetry[i].isSelected() ? 0x80 : 0;
			params.mavlink_flags[i] |= mavlinkProtocolV2[i].isSelected() ? 0x100 : 0;
		}


		// Stored only in the current profile; other profiles keep their own mode.
		p.mav_ctrl_mode = ((SpravComboBoxModel)jComboBoxControlMode.getModel()).getCurrentId();

		// Используется абсолютный угол Mavlink при свободном рулении
		params.general_flags3 = BoardParams.updateBit(params.general_flags3, BoardParams.FLAG3_MAVLINK_YAW_ABS, jCheckBoxMavlinkYawAbs.isSelected());

		// ext IMU
		if (BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_EXT_IMU)) {
			// The external IMU fields and general_flags2 are written only when the board reports
			// the external IMU feature; otherwise params keep their previous values.
			params.extIMU.type = ((SpravComboBoxModel)jComboBoxExtIMUType.getModel()).getCurrentId();
			params.extIMU.port = ((SpravComboBoxModel)jComboBoxExtIMUPort.getModel()).getCurrentId();
			// Integer division truncates: a typed 325 stores 6 and is shown as 300 on the next
			// load, and the 12750 maximum stores 255.
			params.extIMU.startup_delay = ((Number)jSpinnerStartupDelay.getValue()).intValue() / 50;
			params.extIMU.position = ((SpravComboBoxModel)jComboBoxExtIMUPos.getModel()).getCurrentId();
			// Inverse of the unpacking in updateBoardParams. Example: right index 4 (-Y) and top
			// index 2 (Z) give (4 << 3) + 2 = 34. With both indices in 0–5 the value stays within
			// 0–45.
			params.extIMU.orientation = (jComboBoxExtIMUAxisRight.getSelectedIndex() << 3) + jComboBoxExtIMUAxisTop.getSelectedIndex();
			for (int axis = 0; axis < 3; axis++) {
				// The spinner value becomes integer thousandths rounded to the nearest: 1.234
				// stores 1234, −0.5 stores −500.
				params.extIMU.align_corr[axis] = (int) Math.round(((Number)spinnerAlignCorr[axis].getValue()).doubleValue() * 1000.0);
			}
			// flags starts from zero, so bits of the old extIMU.flags that none of these widgets
			// covers are cleared. Exactly one of ACC_COMP_ONLY and Z1 is set, because the else
			// branch covers every case where Acc is not selected.
			int flags = 0;
			if (jRadioButtonExtIMUAcc.isSelected()) {
				flags |= ExtIMU.EXT_IMU_FLAG_ACC_COMP_ONLY;
			} else {
				flags |= ExtIMU.EXT_IMU_FLAG_Z1;
			}
			if (jRadioButtonExtIMUH1.isSelected()) {
				flags |= ExtIMU.EXT_IMU_FLAG_H1;
			}
			if (jCheckBoxExtIMUReplace.isSelected()) {
				flags |= ExtIMU.EXT_IMU_FLAG_REPLACE;
			}

			if (jCheckBoxExtIMUFrameUpsideDownUpdate.isSelected()) {
				flags |= ExtIMU.EXT_IMU_FLAG_FRAME_UPSIDE_DOWN_UPDATE;
			}

			if (jCheckBoxExtIMUAsFrameIMU.isSelected()) {
				flags |= ExtIMU.EXT_IMU_FLAG_AS_FRAME_IMU;
			}

			if (jCheckBoxGyroOnlineCalib.isSelected()) {
				flags |= 128;
			}
			
			if (jCheckBoxExtIMUGyroCalibStartup.isSelected()) {
				flags |= ExtIMU.EXT_IMU_FLAG_GYRO_CALIB_STARTUP;
			}

			params.extIMU.flags = flags;

			params.extIMU.gyro_corr_rate = ((Number)jSpinnerExtIMUGyroTrust.getValue()).intValue();

			//Установленно фиксированное расположение ext_IMU?
			int fcPosAllBits = BoardParams.FLAG2_FC_BELOW_OUTER | BoardParams.FLAG2_FC_BELOW_MIDDLE;
			// Both position bits are cleared first so the result depends only on the new position.
			// BELOW_OUTER sets one bit, BELOW_MIDDLE the other, MAIN_IMU sets both, and any other
			// position, such as ABOVE_OUTER, sets neither.
			params.general_flags2 &= ~fcPosAllBits;
			if (params.extIMU.position == BoardParams.FC_POS_BELOW_OUTER) {
				params.general_flags2 |= BoardParams.FLAG2_FC_BELOW_OUTER;
			} else if (params.extIMU.position == BoardParams.FC_POS_BELOW_MIDDLE) {
				params.general_flags2 |= BoardParams.FLAG2_FC_BELOW_MIDDLE;
			} else if (params.extIMU.position == BoardParams.FC_POS_MAIN_IMU) {
				params.general_flags2 |= fcPosAllBits;
			}
		}
	}


	/**
	 * ch_info needs at least two entries: element 0 goes to the CH1 label and element 1 to the CH2
	 * label, each with a prefix. common_info is shown unchanged.
	 */
	public void MavlinkShowState(String common_info, String[] ch_info) {
        jLabelMavlinkStateCommon.setText(common_info);
        jLabelMavlinkState1.setText("CH1: " + ch_info[0]);
        jLabelMavlinkState2.setText("CH2: " + ch_info[1]);
    }

	/**
	 * Reads the external IMU debug payload from cmd and shows it as preformatted HTML in
	 * jLabelExtIMUData.
	 */
	public void parseExtIMUDebugInfo(SerialCommand cmd) throws Exception {
		StringBuilder s = new StringBuilder("<html><pre>");

		// html_enabled is a static field of BoardInfo and is not reset by this method.
		BoardInfo.html_enabled = true;
		// The reads must follow the payload order. parseIMUDebugInfo consumes its part first, then
		// come three float triples (DCM rows), one ACC triple and, only in debug mode, three IMU
		// triples. Reading in any other order would misalign every later value.
		BoardInfo.parseIMUDebugInfo(cmd, s);

		s.append("\nDCM: ");
		for (int i = 0; i < 3; i++) {
			s.append(BoardInfo.formatVector(cmd.readFloat3()));
		}
		s.append("\nACC: ");
		s.append(BoardInfo.formatVector(cmd.readFloat3()));

		if (BoardInfo.isDebugMode()) {
			s.append("\nIMU: ");

			for (int i = 0; i < 3; i++) {
				s.append(BoardInfo.formatVector(cmd.readFloat3()));
			}
		}
		// The pre wrapper keeps the \n breaks as line breaks in the HTML label. If a read throws,
		// the exception propagates and the label keeps its previous text, since setText is reached
		// only at the end.
		s.append("</pre></html>");
		jLabelExtIMUData.setText(s.toString());
    }

    @org.jdesktop.application.Action
    public void buttonExtImuInfo() {
        if (isExtIMUStatusSupported(imuModel)) {
            DialogExtIMUInfo d = new DialogExtIMUInfo(mainView, imuModel, 2);
            d.startThread();
            d.showDialog();
        }
    }

    /**
     * enabledProperty ties the action's enabled state to a property named connected, so the button
     * is active only while that property is true.
     */
    @org.jdesktop.application.Action(enabledProperty = "connected")
    public void buttonAlignCorrAuto() {
		    // Callback for the end of the external reference calibration. It writes the result
		    // into the three alignment spinners and shows a completion message.
		    IExtRefSensorCalib extRefSensorCalibListener = new IExtRefSensorCalib() {
		    @Override
		    public void onExtRefSensorCalibFinished(SensorCalib c) {
		        //Convert radians to degrees
		        for (int axis = 0; axis < 3; axis++) {
		            // The factor also inverts the sign: a c.align_corr value of 0.01 becomes about
		            // −0.573 in the spinner. The values reach params only on the next
		            // applyBoardParams.
		            spinnerAlignCorr[axis].setValue(c.align_corr[axis] * -57.295780181884766);
		        }

		        mainView.showInfoMessage(resourceMap.getString("info.message.ext_imu_align_calib_finished"));
		    }
        };
		
		// This method does not use the calibration result itself; the spinners change only when
		// the listener above is called.
		new ExtGyroCalibration(extRefSensorCalibListener, null, 28).start();
    }


    private javax.swing.JButton jButtonAlignCorrAuto;
    private javax.swing.JButton jButtonExtImuStatus;
    private javax.swing.JCheckBox jCheckBoxExtIMUAsFrameIMU;
    private javax.swing.JCheckBox jCheckBoxExtIMUFrameUpsideDownUpdate;
    private javax.swing.JCheckBox jCheckBoxExtIMUGyroCalibStartup;
    private javax.swing.JCheckBox jCheckBoxExtIMUReplace;
    private javax.swing.JCheckBox jCheckBoxGyroOnlineCalib;
    private javax.swing.JCheckBox jCheckBoxMavLinkNoTelemetry1;
    private javax.swing.JCheckBox jCheckBoxMavLinkNoTelemetry2;
    private javax.swing.JCheckBox jCheckBoxMavLinkV2_1;
    private javax.swing.JCheckBox jCheckBoxMavLinkV2_2;
    private javax.swing.JCheckBox jCheckBoxMavlinkDebug1;
    private javax.swing.JCheckBox jCheckBoxMavlinkDebug2;
    private javax.swing.JCheckBox jCheckBoxMavlinkHeartbeat1;
    private javax.swing.JCheckBox jCheckBoxMavlinkHeartbeat2;
    private javax.swing.JCheckBox jCheckBoxMavlinkUseRC1;
    private javax.swing.JCheckBox jCheckBoxMavlinkUseRC2;
    private javax.swing.JCheckBox jCheckBoxMavlinkYawAbs;
    private javax.swing.JComboBox jComboBoxControlMode;
    private javax.swing.JComboBox jComboBoxExtIMUAxisRight;
    private javax.swing.JComboBox jComboBoxExtIMUAxisTop;
    private javax.swing.JComboBox jComboBoxExtIMUPort;
    private javax.swing.JComboBox jComboBoxExtIMUPos;
    private javax.swing.JComboBox jComboBoxExtIMUType;
    private javax.swing.JComboBox jComboBoxMavlinkPortCfg1;
    private javax.swing.JComboBox jComboBoxMavlinkPortCfg2;
    private javax.swing.JComboBox jComboBoxMavlinkSrc1;
    private javax.swing.JComboBox jComboBoxMavlinkSrc2;
    private javax.swing.JLabel jLabelAlignCorrection;
    private javax.swing.JLabel jLabelControlMode;
    private javax.swing.JLabel jLabelExtIMUConnection;
    /**
     * Filled with HTML by parseExtIMUDebugInfo.
     */
    private javax.swing.JLabel jLabelExtIMUData;
    private javax.swing.JLabel jLabelExtIMUHeading;
    private javax.swing.JLabel jLabelExtIMUOrient;
    private javax.swing.JLabel jLabelExtIMUPos;
    private javax.swing.JLabel jLabelExtIMURight;
    private javax.swing.JLabel jLabelExtIMURollPitch;
    private javax.swing.JLabel jLabelExtIMUTop;
    private javax.swing.JLabel jLabelExtIMUType;
    private javax.swing.JLabel jLabelExtImuGyroTrust;
    private javax.swing.JLabel jLabelMavlinkCh1;
    private javax.swing.JLabel jLabelMavlinkCh2;
    private javax.swing.JLabel jLabelMavlinkDebug;
    private javax.swing.JLabel jLabelMavlinkFlags;
    private javax.swing.JLabel jLabelMavlinkPortCfg;
    private javax.swing.JLabel jLabelMavlinkRC;
    private javax.swing.JLabel jLabelMavlinkSrc;
    private javax.swing.JLabel jLabelMavlinkState1;
    private javax.swing.JLabel jLabelMavlinkState2;
    private javax.swing.JLabel jLabelMavlinkStateCommon;
    private javax.swing.JLabel jLabelMavlinkSysId;
    private javax.swing.JLabel jLabelStartupDelay;
    private javax.swing.JRadioButton jRadioButtonExtIMUAcc;
    private javax.swing.JRadioButton jRadioButtonExtIMUH1;
    private javax.swing.JRadioButton jRadioButtonExtIMUH1Disabled;
    private javax.swing.JRadioButton jRadioButtonExtIMUZ1;
    private javax.swing.JSpinner jSpinnerAlignCorrX;
    private javax.swing.JSpinner jSpinnerAlignCorrY;
    private javax.swing.JSpinner jSpinnerAlignCorrZ;
    private javax.swing.JSpinner jSpinnerExtIMUGyroTrust;
    private javax.swing.JSpinner jSpinnerMavlinkCompId1;
    private javax.swing.JSpinner jSpinnerMavlinkCompId2;
    private javax.swing.JSpinner jSpinnerMavlinkSysId1;
    private javax.swing.JSpinner jSpinnerMavlinkSysId2;
    private javax.swing.JSpinner jSpinnerStartupDelay;
    /**
     * These two groups make the roll/pitch radio pair and the heading radio pair each mutually
     * exclusive.
     */
    private javax.swing.ButtonGroup buttonGroupExtIMUZ1;
    private javax.swing.ButtonGroup buttonGroupExtIMUH1;
    private javax.swing.JPanel groupExtIMU;
    private javax.swing.JPanel groupExtConnOptions;
    private javax.swing.JPanel groupMavLink;

}
