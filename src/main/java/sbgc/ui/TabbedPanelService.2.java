package sbgc.ui;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;

@SuppressWarnings({"serial"})
public class TabbedPanelService extends TabbedPanelBase implements ITabbedPanel {

    private JPanel groupAutoMotion;
    private JPanel groupBatteryMonitoring;
    private JPanel groupBuzzer;
    private JPanel groupCurrentSensor;
    private JPanel groupCustomMelodies;
    private JPanel groupExtraButtons;
    private JPanel groupFiles;
    private JPanel groupForce;
    private JPanel groupMenuButton;
    private JPanel groupProfileSets;
    private JPanel groupSerialLink;
    private JPanel groupServiceMisc;
    private JPanel groupServiceStartup;
    private JPanel groupStartupAction;
    private JPanel groupSystemStat;
    private JPanel groupTimelapse;
    private JPanel groupWorkingPositions;
    private JButton jButtonBatCalibrate;
    private JButton jButtonClearFS;
    private JButton jButtonCurSensCalibrate;
    private JButton jButtonFilesGet;
    private JButton jButtonFilesHide;
    private JButton jButtonFilesShow;
    private JButton jButtonProfileSetClear;
    private JButton jButtonProfileSetLoad;
    private JButton jButtonProfileSetSave;
    private JButton jButtonSLCheck;
    private JButton jButtonStatRead;
    private JButton jButtonStatReset;
    private JButton jButtonTuneCalibrate;
    private JButton jButtonTuneComplete;
    private JButton jButtonTuneConfirm;
    private JButton jButtonTuneIntro;
    private JCheckBox jCBPassLimitPitch;
    private JCheckBox jCBPassLimitRoll;
    private JCheckBox jCBPassLimitYaw;
    private JComboBox jCBSLBaud;
    private JComboBox jCBSLFunction;
    private JComboBox jCBSLParity;
    private JComboBox jCBSLPort;
    private JComboBox jCBSLTargetPort;
    private JCheckBox jCBStatCurrent;
    private JCheckBox jCBStatEnergy;
    private JCheckBox jCBStatIMUTemp;
    private JCheckBox jCBStatMCUTemp;
    private JCheckBox jCBStatShock;
    private JCheckBox jCBStatStartupCnt;
    private JCheckBox jCBStatSubError;
    private JCheckBox jCBStatWorkTime;
    private JCheckBox jCheckBoxAutoSaveBackupSlot;
    private JCheckBox jCheckBoxBatAlarm;
    private JCheckBox jCheckBoxBatComp;
    private JCheckBox jCheckBoxBatMotors;
    private JCheckBox jCheckBoxBeepMotors;
    private JCheckBox jCheckBoxBeeperAlarm;
    private JCheckBox jCheckBoxBeeperCalibration;
    private JCheckBox jCheckBoxBeeperConfirm;
    private JCheckBox jCheckBoxBeeperError;
    private JCheckBox jCheckBoxBriefcaseAuto;
    private JCheckBox jCheckBoxCamUpsideDownWorking;
    private JCheckBox jCheckBoxCenterYawAtStartup;
    private JCheckBox jCheckBoxEBInverted1;
    private JCheckBox jCheckBoxEBInverted2;
    private JCheckBox jCheckBoxEBInverted3;
    private JCheckBox jCheckBoxEBInverted4;
    private JCheckBox jCheckBoxEBInverted5;
    private JCheckBox jCheckBoxEBLatching1;
    private JCheckBox jCheckBoxEBLatching2;
    private JCheckBox jCheckBoxEBLatching3;
    private JCheckBox jCheckBoxEBLatching4;
    private JCheckBox jCheckBoxEBLatching5;
    private JCheckBox jCheckBoxEmergencyStop;
    private JCheckBox jCheckBoxForceAtStartupPitch;
    private JCheckBox jCheckBoxForceAtStartupRoll;
    private JCheckBox jCheckBoxForceAtStartupYaw;
    private JCheckBox jCheckBoxForceButtonPitch;
    private JCheckBox jCheckBoxForceButtonRoll;
    private JCheckBox jCheckBoxForceButtonYaw;
    private JCheckBox jCheckBoxForceFineAdjustPitch;
    private JCheckBox jCheckBoxForceFineAdjustRoll;
    private JCheckBox jCheckBoxForceFineAdjustYaw;
    private JCheckBox jCheckBoxForceIgnoreLimitsPitch;
    private JCheckBox jCheckBoxForceIgnoreLimitsRoll;
    private JCheckBox jCheckBoxForceIgnoreLimitsYaw;
    private JCheckBox jCheckBoxInterruptEmergency;
    private JCheckBox jCheckBoxInterruptParking;
    private JCheckBox jCheckBoxIsUpsideDown;
    private JCheckBox jCheckBoxKeepFollowPos;
    private JCheckBox jCheckBoxRememberLastUsedProfile;
    private JCheckBox jCheckBoxSearchLimitPitch;
    private JCheckBox jCheckBoxSearchLimitRoll;
    private JCheckBox jCheckBoxSearchLimitYaw;
    private JCheckBox jCheckBoxStartNeutralPosition;
    private JCheckBox jCheckBoxStartupActionBtn_1;

    private void initComponents() {
        groupServiceStartup = new JPanel();
        jCheckBoxCenterYawAtStartup = new JCheckBox();
        jCheckBoxRememberLastUsedProfile = new JCheckBox();
        jLabelSearchLimits = new JLabel();
        jCheckBoxSearchLimitRoll = new JCheckBox();
        jCheckBoxSearchLimitPitch = new JCheckBox();
        jCheckBoxSearchLimitYaw = new JCheckBox();
        jCheckBoxKeepFollowPos = new JCheckBox();
        groupWorkingPositions = new JPanel();
        jCheckBoxUpsideDownAuto = new JCheckBox();
        jCheckBoxBriefcaseAuto = new JCheckBox();
        jCheckBoxUpsideDownAutoRotate = new JCheckBox();
        jCheckBoxStartNeutralPosition = new JCheckBox();
        jCheckBoxIsUpsideDown = new JCheckBox();
        jCheckBoxCamUpsideDownWorking = new JCheckBox();
        groupProfileSets = new JPanel();
        jLabelProfileSetSlot = new JLabel();
        jComboBoxProfileSetSlot = new JComboBox();
        jButtonProfileSetLoad = new JButton();
        jButtonProfileSetSave = new JButton();
        jButtonProfileSetClear = new JButton();
        jCheckBoxAutoSaveBackupSlot = new JCheckBox();
        groupTimelapse = new JPanel();
        jLabelTimelapseTime = new JLabel();
        jLabelTimelapseAccPart = new JLabel();
        jCheckBoxTimelapseFrameFixed = new JCheckBox();
        jSpinnerTimelapseAccPart = new JSpinner();
        jSpinnerTimelapseTime = new JSpinner();
        groupServiceMisc = new JPanel();
        jCheckBoxEmergencyStop = new JCheckBox();
        jLabelEmergencyStopRestartDelay = new JLabel();
        jSpinnerEmergencyStopRestartDelay = new JSpinner();
        jLabelInterrupt = new JLabel();
        jComboBoxInterruptPin = new JComboBox();
        jCheckBoxInterruptEmergency = new JCheckBox();
        jCheckBoxInterruptParking = new JCheckBox();
        jLabelOverloadTime = new JLabel();
        jSpinnerOverloadTime = new JSpinner();
        groupExtraButtons = new JPanel();
        jLabelEBPin = new JLabel();
        jLabelEBInverted = new JLabel();
        jLabelEBLatching = new JLabel();
        jLabelEBIdx1 = new JLabel();
        jComboBoxEBPin1 = new JComboBox();
        jCheckBoxEBInverted1 = new JCheckBox();
        jCheckBoxEBLatching1 = new JCheckBox();
        jLabelEBIdx2 = new JLabel();
        jComboBoxEBPin2 = new JComboBox();
        jCheckBoxEBInverted2 = new JCheckBox();
        jCheckBoxEBLatching2 = new JCheckBox();
        jLabelEBIdx3 = new JLabel();
        jComboBoxEBPin3 = new JComboBox();
        jCheckBoxEBInverted3 = new JCheckBox();
        jCheckBoxEBLatching3 = new JCheckBox();
        jLabelEBIdx4 = new JLabel();
        jComboBoxEBPin4 = new JComboBox();
        jCheckBoxEBInverted4 = new JCheckBox();
        jCheckBoxEBLatching4 = new JCheckBox();
        jLabelEBIdx5 = new JLabel();
        jComboBoxEBPin5 = new JComboBox();
        jCheckBoxEBInverted5 = new JCheckBox();
        jCheckBoxEBLatching5 = new JCheckBox();
        groupAutoMotion = new JPanel();
        jLabel23 = new JLabel();
        jLabel76 = new JLabel();
        jSpinnerAutoAccLimit = new JSpinner();
        jSpinnerAutoSpeed = new JSpinner();
        jLabelPassLimit = new JLabel();
        jCBPassLimitRoll = new JCheckBox();
        jCBPassLimitPitch = new JCheckBox();
        jCBPassLimitYaw = new JCheckBox();
        groupMenuButton = new JPanel();
        jLabel52 = new JLabel();
        jLabel46 = new JLabel();
        jComboBoxMenu1 = new JComboBox();
        jComboBoxMenu2 = new JComboBox();
        jLabel47 = new JLabel();
        jComboBoxMenu3 = new JComboBox();
        jLabel48 = new JLabel();
        jLabel49 = new JLabel();
        jComboBoxMenu4 = new JComboBox();
        jLabel50 = new JLabel();
        jComboBoxMenu5 = new JComboBox();
        jLabel51 = new JLabel();
        jComboBoxMenuLong = new JComboBox();
        groupBuzzer = new JPanel();
        jCheckBoxBeeperConfirm = new JCheckBox();
        jCheckBoxBeeperCalibration = new JCheckBox();
        jCheckBoxBeeperError = new JCheckBox();
        jCheckBoxBeeperAlarm = new JCheckBox();
        jCheckBoxBeepMotors = new JCheckBox();
        jSliderBeeperVolume = new JSlider();
        jLabel1 = new JLabel();
        jComboBoxLEDMode = new JComboBox();
        jLabelLED = new JLabel();
        jLabelExtLED = new JLabel();
        jComboBoxExtLED = new JComboBox();
        jLabelExtBuzzerOut = new JLabel();
        jComboBoxExtBuzzer = new JComboBox();
        groupCustomMelodies = new JPanel();
        jLabelCustomMelody = new JLabel();
        jLabelTuneIntro = new JLabel();
        jTextFieldTuneIntro = new JTextField();
        jLabelTuneComplete = new JLabel();
        jTextFieldTuneComplete = new JTextField();
        jLabelTuneConfirm = new JLabel();
        jTextFieldTuneConfirm = new JTextField();
        jLabelTuneCalibrate = new JLabel();
        jTextFieldTuneCalibrate = new JTextField();
        jButtonTuneCalibrate = new JButton();
        jButtonTuneIntro = new JButton();
        jButtonTuneComplete = new JButton();
        jButtonTuneConfirm = new JButton();
        groupBatteryMonitoring = new JPanel();
        jCheckBoxBatAlarm = new JCheckBox();
        jLabelThreshold = new JLabel();
        jSpinnerBatThresholdAlarm = new JSpinner();
        jCheckBoxBatMotors = new JCheckBox();
        jLabel68 = new JLabel();
        jSpinnerBatThresholdMotors = new JSpinner();
        jCheckBoxBatComp = new JCheckBox();
        jLabel69 = new JLabel();
        jSpinnerBatCompRef = new JSpinner();
        jLabelBatVal = new JLabel();
        jButtonBatCalibrate = new JButton();
        jLabel70 = new JLabel();
        jComboBoxBatDefault = new JComboBox();
        groupCurrentSensor = new JPanel();
        jLabelCurrentVal = new JLabel();
        jButtonCurSensCalibrate = new JButton();
        groupSystemStat = new JPanel();
        jCheckBoxStatEnable = new JCheckBox();
        jCBStatWorkTime = new JCheckBox();
        jLabelStatWorkTime = new JLabel();
        jCBStatStartupCnt = new JCheckBox();
        jLabelStatStartupCnt = new JLabel();
        jCBStatIMUTemp = new JCheckBox();
        jLabelStatIMUTemp = new JLabel();
        jCBStatMCUTemp = new JCheckBox();
        jLabelStatMCUTemp = new JLabel();
        jButtonStatRead = new JButton();
        jButtonStatReset = new JButton();
        jCBStatSubError = new JCheckBox();
        jLabelStatSubError = new JLabel();
        jCBStatShock = new JCheckBox();
        jLabelStatShockThreshold = new JLabel();
        jLabelStatMaxACCName = new JLabel();
        jLabelStatMaxACC = new JLabel();
        jLabelStatShockCnt = new JLabel();
        jCBStatCurrent = new JCheckBox();
        jLabelStatAvgCurrentVal = new JLabel();
        jLabelStatAvgCurrent = new JLabel();
        jLabelStatMaxCurrentVal = new JLabel();
        jCBStatEnergy = new JCheckBox();
        jLabelStatEnergy = new JLabel();
        jLabelStatAvgPower = new JLabel();
        jLabelStatAvgPowerVal = new JLabel();
        groupStartupAction = new JPanel();
        jLabelStartupActionSignal1 = new JLabel();
        jLabelStartupActionButton = new JLabel();
        jLabelStartupAction = new JLabel();
        jComboBoxStarupActionSrc_1_1 = new JComboBox();
        jSpinnerStartupActionThr_1_1 = new JSpinner();
        jComboBoxStarupActionSrc_1_2 = new JComboBox();
        jSpinnerStartupActionThr_1_2 = new JSpinner();
        jCheckBoxStartupActionBtn_1 = new JCheckBox();
        jComboBoxStartupAction_1 = new JComboBox();
        jComboBoxStarupActionSrc_2_1 = new JComboBox();
        jSpinnerStartupActionThr_2_1 = new JSpinner();
        jComboBoxStarupActionSrc_2_2 = new JComboBox();
        jSpinnerStartupActionThr_2_2 = new JSpinner();
        jCheckBoxStartupActionBtn_2 = new JCheckBox();
        jComboBoxStartupAction_2 = new JComboBox();
        jComboBoxStarupActionSrc_3_1 = new JComboBox();
        jSpinnerStartupActionThr_3_1 = new JSpinner();
        jComboBoxStarupActionSrc_3_2 = new JComboBox();
        jSpinnerStartupActionThr_3_2 = new JSpinner();
        jCheckBoxStartupActionBtn_3 = new JCheckBox();
        jComboBoxStartupAction_3 = new JComboBox();
        jComboBoxStarupActionSrc_4_1 = new JComboBox();
        jSpinnerStartupActionThr_4_1 = new JSpinner();
        jComboBoxStarupActionSrc_4_2 = new JComboBox();
        jSpinnerStartupActionThr_4_2 = new JSpinner();
        jCheckBoxStartupActionBtn_4 = new JCheckBox();
        jComboBoxStartupAction_4 = new JComboBox();
        groupForce = new JPanel();
        jLabelManualSetTime = new JLabel();
        jLabel85 = new JLabel();
        jSpinnerManualSetTimeRoll = new JSpinner();
        jSpinnerManualSetTimePitch = new JSpinner();
        jLabel89 = new JLabel();
        jLabel66 = new JLabel();
        jSpinnerManualSetTimeYaw = new JSpinner();
        jLabelForceOnButtonPress = new JLabel();
        jCheckBoxForceButtonRoll = new JCheckBox();
        jCheckBoxForceButtonPitch = new JCheckBox();
        jCheckBoxForceButtonYaw = new JCheckBox();
        jLabelSnapPosition = new JLabel();
        jComboBoxForceSnapYaw = new JComboBox();
        jComboBoxForceSnapRoll = new JComboBox();
        jComboBoxForceSnapPitch = new JComboBox();
        jLabelFineAdjustPosition = new JLabel();
        jCheckBoxForceFineAdjustYaw = new JCheckBox();
        jCheckBoxForceFineAdjustRoll = new JCheckBox();
        jCheckBoxForceFineAdjustPitch = new JCheckBox();
        jLabelIgnoreRCLimits = new JLabel();
        jCheckBoxForceIgnoreLimitsYaw = new JCheckBox();
        jCheckBoxForceIgnoreLimitsRoll = new JCheckBox();
        jCheckBoxForceIgnoreLimitsPitch = new JCheckBox();
        jLabelSnapAtStartup = new JLabel();
        jCheckBoxForceAtStartupYaw = new JCheckBox();
        jCheckBoxForceAtStartupRoll = new JCheckBox();
        jCheckBoxForceAtStartupPitch = new JCheckBox();
        groupFiles = new JPanel();
        jTextFieldFileIDs = new JTextField();
        jLabelFilesIDs = new JLabel();
        jButtonFilesGet = new JButton();
        jButtonClearFS = new JButton();
        jButtonFilesShow = new JButton();
        jButtonFilesHide = new JButton();
        groupSerialLink = new JPanel();
        jLabelSLSlot = new JLabel();
        jComboBoxSLSlot = new JComboBox();
        jLabelSLPort = new JLabel();
        jCBSLPort = new JComboBox();
        jLabelSLBaud = new JLabel();
        jCBSLBaud = new JComboBox();
        jLabelSLParity = new JLabel();
        jCBSLParity = new JComboBox();
        jLabelSLFunction = new JLabel();
        jCBSLFunction = new JComboBox();
        jLabelSLTargetPort = new JLabel();
        jCBSLTargetPort = new JComboBox();
        jLabelSLTimeout = new JLabel();
        jSpinnerSLTimeout = new JSpinner();
        jButtonSLCheck = new JButton();
        jScrollPane2 = new JScrollPane();
        jTextPaneSLInfo = new ColorTextPane();

        setName("Service");  // NOI18N
        setLayout(null);

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(TabbedPanelService.class);
        groupServiceStartup.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupServiceStartup.border.title"))); // NOI18N
        groupServiceStartup.setName("groupServiceStartup"); // NOI18N
        groupServiceStartup.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jCheckBoxCenterYawAtStartup.setText(resourceMap.getString("jCheckBoxCenterYawAtStartup.text")); // NOI18N
        jCheckBoxCenterYawAtStartup.setToolTipText(resourceMap.getString("jCheckBoxCenterYawAtStartup.toolTipText")); // NOI18N
        jCheckBoxCenterYawAtStartup.setName("jCheckBoxCenterYawAtStartup"); // NOI18N
        groupServiceStartup.add(jCheckBoxCenterYawAtStartup, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        jCheckBoxRememberLastUsedProfile.setText(resourceMap.getString("jCheckBoxRememberLastUsedProfile.text")); // NOI18N
        jCheckBoxRememberLastUsedProfile.setToolTipText(resourceMap.getString("jCheckBoxRememberLastUsedProfile.toolTipText")); // NOI18N
        jCheckBoxRememberLastUsedProfile.setName("jCheckBoxRememberLastUsedProfile"); // NOI18N
        groupServiceStartup.add(jCheckBoxRememberLastUsedProfile, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, -1, -1));

        jLabelSearchLimits.setText(resourceMap.getString("jLabelSearchLimits.text")); // NOI18N
        jLabelSearchLimits.setToolTipText(resourceMap.getString("jLabelSearchLimits.toolTipText")); // NOI18N
        jLabelSearchLimits.setName("jLabelSearchLimits"); // NOI18N
        groupServiceStartup.add(jLabelSearchLimits, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, -1, -1));

        jCheckBoxSearchLimitRoll.setText(resourceMap.getString("jCheckBoxSearchLimitRoll.text")); // NOI18N
        jCheckBoxSearchLimitRoll.setToolTipText(resourceMap.getString("jCheckBoxSearchLimitRoll.toolTipText")); // NOI18N
        jCheckBoxSearchLimitRoll.setName("jCheckBoxSearchLimitRoll"); // NOI18N
        groupServiceStartup.add(jCheckBoxSearchLimitRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 120, -1, -1));

        jCheckBoxSearchLimitPitch.setText(resourceMap.getString("jCheckBoxSearchLimitPitch.text")); // NOI18N
        jCheckBoxSearchLimitPitch.setToolTipText(resourceMap.getString("jCheckBoxSearchLimitPitch.toolTipText")); // NOI18N
        jCheckBoxSearchLimitPitch.setName("jCheckBoxSearchLimitPitch"); // NOI18N
        groupServiceStartup.add(jCheckBoxSearchLimitPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 120, -1, -1));

        jCheckBoxSearchLimitYaw.setText(resourceMap.getString("jCheckBoxSearchLimitYaw.text")); // NOI18N
        jCheckBoxSearchLimitYaw.setToolTipText(resourceMap.getString("jCheckBoxSearchLimitYaw.toolTipText")); // NOI18N
        jCheckBoxSearchLimitYaw.setName("jCheckBoxSearchLimitYaw"); // NOI18N
        groupServiceStartup.add(jCheckBoxSearchLimitYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 120, -1, -1));

        jCheckBoxKeepFollowPos.setText(resourceMap.getString("jCheckBoxKeepFollowPos.text")); // NOI18N
        jCheckBoxKeepFollowPos.setToolTipText(resourceMap.getString("jCheckBoxKeepFollowPos.toolTipText")); // NOI18N
        jCheckBoxKeepFollowPos.setName("jCheckBoxKeepFollowPos"); // NOI18N
        groupServiceStartup.add(jCheckBoxKeepFollowPos, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

        add(groupServiceStartup);
        groupServiceStartup.setBounds(0, 0, 350, 170);

        groupWorkingPositions.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupWorkingPositions.border.title"))); // NOI18N
        groupWorkingPositions.setName("groupWorkingPositions"); // NOI18N
        groupWorkingPositions.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jCheckBoxUpsideDownAuto.setText(resourceMap.getString("jCheckBoxUpsideDownAuto.text")); // NOI18N
        jCheckBoxUpsideDownAuto.setToolTipText(resourceMap.getString("jCheckBoxUpsideDownAuto.toolTipText")); // NOI18N
        jCheckBoxUpsideDownAuto.setName("jCheckBoxUpsideDownAuto"); // NOI18N
        groupWorkingPositions.add(jCheckBoxUpsideDownAuto, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        jCheckBoxBriefcaseAuto.setText(resourceMap.getString("jCheckBoxBriefcaseAuto.text")); // NOI18N
        jCheckBoxBriefcaseAuto.setToolTipText(resourceMap.getString("jCheckBoxBriefcaseAuto.toolTipText")); // NOI18N
        jCheckBoxBriefcaseAuto.setName("jCheckBoxBriefcaseAuto"); // NOI18N
        groupWorkingPositions.add(jCheckBoxBriefcaseAuto, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, -1, -1));

        jCheckBoxUpsideDownAutoRotate.setText(resourceMap.getString("jCheckBoxUpsideDownAutoRotate.text")); // NOI18N
        jCheckBoxUpsideDownAutoRotate.setToolTipText(resourceMap.getString("jCheckBoxUpsideDownAutoRotate.toolTipText")); // NOI18N
        jCheckBoxUpsideDownAutoRotate.setName("jCheckBoxUpsideDownAutoRotate"); // NOI18N
        groupWorkingPositions.add(jCheckBoxUpsideDownAutoRotate, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, -1, -1));

        jCheckBoxStartNeutralPosition.setText(resourceMap.getString("jCheckBoxStartNeutralPosition.text")); // NOI18N
        jCheckBoxStartNeutralPosition.setName("jCheckBoxStartNeutralPosition"); // NOI18N
        groupWorkingPositions.add(jCheckBoxStartNeutralPosition, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, -1, -1));

        jCheckBoxIsUpsideDown.setText(resourceMap.getString("jCheckBoxIsUpsideDown.text")); // NOI18N
        jCheckBoxIsUpsideDown.setToolTipText(resourceMap.getString("jCheckBoxIsUpsideDown.toolTipText")); // NOI18N
        jCheckBoxIsUpsideDown.setName("jCheckBoxIsUpsideDown"); // NOI18N
        groupWorkingPositions.add(jCheckBoxIsUpsideDown, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 40, -1, -1));

        jCheckBoxCamUpsideDownWorking.setText(resourceMap.getString("jCheckBoxCamUpsideDownWorking.text")); // NOI18N
        jCheckBoxCamUpsideDownWorking.setToolTipText(resourceMap.getString("jCheckBoxCamUpsideDownWorking.toolTipText")); // NOI18N
        jCheckBoxCamUpsideDownWorking.setName("jCheckBoxCamUpsideDownWorking"); // NOI18N
        groupWorkingPositions.add(jCheckBoxCamUpsideDownWorking, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 130, -1, -1));

        add(groupWorkingPositions);
        groupWorkingPositions.setBounds(350, 0, 350, 170);

        groupProfileSets.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupProfileSets.border.title"))); // NOI18N
        groupProfileSets.setName("groupProfileSets"); // NOI18N
        groupProfileSets.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelProfileSetSlot.setText(resourceMap.getString("jLabelProfileSetSlot.text")); // NOI18N
        jLabelProfileSetSlot.setName("jLabelProfileSetSlot"); // NOI18N
        groupProfileSets.add(jLabelProfileSetSlot, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 60, -1));

        jComboBoxProfileSetSlot.setToolTipText(resourceMap.getString("jComboBoxProfileSetSlot.toolTipText")); // NOI18N
        jComboBoxProfileSetSlot.setName("jComboBoxProfileSetSlot"); // NOI18N
        jComboBoxProfileSetSlot.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxProfileSetSlotItemStateChanged(evt);
            }
        });
        groupProfileSets.add(jComboBoxProfileSetSlot, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 30, 140, -1));

        org.jdesktop.application.ApplicationActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(TabbedPanelService.class, this);
        jButtonProfileSetLoad.setAction(actionMap.get("buttonProfileSetLoad")); // NOI18N
        jButtonProfileSetLoad.setText(resourceMap.getString("jButtonProfileSetLoad.text")); // NOI18N
        jButtonProfileSetLoad.setToolTipText(resourceMap.getString("jButtonProfileSetLoad.toolTipText")); // NOI18N
        jButtonProfileSetLoad.setName("jButtonProfileSetLoad"); // NOI18N
        groupProfileSets.add(jButtonProfileSetLoad, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 30, 100, -1));

        jButtonProfileSetSave.setAction(actionMap.get("buttonProfileSetSave")); // NOI18N
        jButtonProfileSetSave.setText(resourceMap.getString("jButtonProfileSetSave.text")); // NOI18N
        jButtonProfileSetSave.setToolTipText(resourceMap.getString("jButtonProfileSetSave.toolTipText")); // NOI18N
        jButtonProfileSetSave.setName("jButtonProfileSetSave"); // NOI18N
        groupProfileSets.add(jButtonProfileSetSave, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 70, 100, -1));

        jButtonProfileSetClear.setAction(actionMap.get("buttonProfileSetClear")); // NOI18N
        jButtonProfileSetClear.setText(resourceMap.getString("jButtonProfileSetClear.text")); // NOI18N
        jButtonProfileSetClear.setToolTipText(resourceMap.getString("jButtonProfileSetClear.toolTipText")); // NOI18N
        jButtonProfileSetClear.setName("jButtonProfileSetClear"); // NOI18N
        groupProfileSets.add(jButtonProfileSetClear, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 100, 100, -1));

        jCheckBoxAutoSaveBackupSlot.setText(resourceMap.getString("jCheckBoxAutoSaveBackupSlot.text")); // NOI18N
        jCheckBoxAutoSaveBackupSlot.setToolTipText(resourceMap.getString("jCheckBoxAutoSaveBackupSlot.toolTipText")); // NOI18N
        jCheckBoxAutoSaveBackupSlot.setName("jCheckBoxAutoSaveBackupSlot"); // NOI18N
        groupProfileSets.add(jCheckBoxAutoSaveBackupSlot, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 60, -1, -1));

        add(groupProfileSets);
        groupProfileSets.setBounds(0, 170, 350, 140);

        groupTimelapse.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupTimelapse.border.title"))); // NOI18N
        groupTimelapse.setName("groupTimelapse"); // NOI18N
        groupTimelapse.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelTimelapseTime.setText(resourceMap.getString("jLabelTimelapseTime.text")); // NOI18N
        jLabelTimelapseTime.setName("jLabelTimelapseTime"); // NOI18N
        groupTimelapse.add(jLabelTimelapseTime, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

        jLabelTimelapseAccPart.setText(resourceMap.getString("jLabelTimelapseAccPart.text")); // NOI18N
        jLabelTimelapseAccPart.setName("jLabelTimelapseAccPart"); // NOI18N
        groupTimelapse.add(jLabelTimelapseAccPart, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

        jCheckBoxTimelapseFrameFixed.setText(resourceMap.getString("jCheckBoxTimelapseFrameFixed.text")); // NOI18N
        jCheckBoxTimelapseFrameFixed.setToolTipText(resourceMap.getString("jCheckBoxTimelapseFrameFixed.toolTipText")); // NOI18N
        jCheckBoxTimelapseFrameFixed.setName("jCheckBoxTimelapseFrameFixed"); // NOI18N
        groupTimelapse.add(jCheckBoxTimelapseFrameFixed, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, 320, 20));

        jSpinnerTimelapseAccPart.setModel(new javax.swing.SpinnerNumberModel(10.0d, 0.0d, 50.0d, 0.2d));
        jSpinnerTimelapseAccPart.setName("jSpinnerTimelapseAccPart"); // NOI18N
        groupTimelapse.add(jSpinnerTimelapseAccPart, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 60, 60, -1));

        jSpinnerTimelapseTime.setName("jSpinnerTimelapseTime"); // NOI18N
        groupTimelapse.add(jSpinnerTimelapseTime, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 30, 60, -1));

        add(groupTimelapse);
        groupTimelapse.setBounds(350, 170, 350, 120);

        groupServiceMisc.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupServiceMisc.border.title"))); // NOI18N
        groupServiceMisc.setName("groupServiceMisc"); // NOI18N
        groupServiceMisc.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jCheckBoxEmergencyStop.setText(resourceMap.getString("jCheckBoxEmergencyStop.text")); // NOI18N
        jCheckBoxEmergencyStop.setToolTipText(resourceMap.getString("jCheckBoxEmergencyStop.toolTipText")); // NOI18N
        jCheckBoxEmergencyStop.setName("jCheckBoxEmergencyStop"); // NOI18N
        groupServiceMisc.add(jCheckBoxEmergencyStop, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        jLabelEmergencyStopRestartDelay.setText(resourceMap.getString("jLabelEmergencyStopRestartDelay.text")); // NOI18N
        jLabelEmergencyStopRestartDelay.setToolTipText(resourceMap.getString("jLabelEmergencyStopRestartDelay.toolTipText")); // NOI18N
        jLabelEmergencyStopRestartDelay.setName("jLabelEmergencyStopRestartDelay"); // NOI18N
        groupServiceMisc.add(jLabelEmergencyStopRestartDelay, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 50, -1, -1));

        jSpinnerEmergencyStopRestartDelay.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), null, Integer.valueOf(65535), Integer.valueOf(1)));
        jSpinnerEmergencyStopRestartDelay.setName("jSpinnerEmergencyStopRestartDelay"); // NOI18N
        groupServiceMisc.add(jSpinnerEmergencyStopRestartDelay, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 40, 60, -1));

        jLabelInterrupt.setText(resourceMap.getString("jLabelInterrupt.text")); // NOI18N
        jLabelInterrupt.setToolTipText(resourceMap.getString("jComboBoxInterruptPin.toolTipText")); // NOI18N
        jLabelInterrupt.setName("jLabelInterrupt"); // NOI18N
        groupServiceMisc.add(jLabelInterrupt, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));

        jComboBoxInterruptPin.setToolTipText(resourceMap.getString("jComboBoxInterruptPin.toolTipText")); // NOI18N
        jComboBoxInterruptPin.setName("jComboBoxInterruptPin"); // NOI18N
        groupServiceMisc.add(jComboBoxInterruptPin, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 80, 120, -1));

        jCheckBoxInterruptEmergency.setText(resourceMap.getString("jCheckBoxInterruptEmergency.text")); // NOI18N
        jCheckBoxInterruptEmergency.setToolTipText(resourceMap.getString("jCheckBoxInterruptEmergency.toolTipText")); // NOI18N
        jCheckBoxInterruptEmergency.setName("jCheckBoxInterruptEmergency"); // NOI18N
        groupServiceMisc.add(jCheckBoxInterruptEmergency, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 100, -1, -1));

        jCheckBoxInterruptParking.setText(resourceMap.getString("jCheckBoxInterruptParking.text")); // NOI18N
        jCheckBoxInterruptParking.setToolTipText(resourceMap.getString("jCheckBoxInterruptParking.toolTipText")); // NOI18N
        jCheckBoxInterruptParking.setName("jCheckBoxInterruptParking"); // NOI18N
        groupServiceMisc.add(jCheckBoxInterruptParking, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 120, -1, -1));

        jLabelOverloadTime.setText(resourceMap.getString("jLabelOverloadTime.text")); // NOI18N
        jLabelOverloadTime.setName("jLabelOverloadTime"); // NOI18N
        groupServiceMisc.add(jLabelOverloadTime, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 160, -1, -1));

        jSpinnerOverloadTime.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(25.0f), Float.valueOf(0.1f)));
        jSpinnerOverloadTime.setName("jSpinnerOverloadTime"); // NOI18N
        groupServiceMisc.add(jSpinnerOverloadTime, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 160, 60, -1));

        add(groupServiceMisc);
        groupServiceMisc.setBounds(0, 320, 350, 200);

        groupExtraButtons.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupExtraButtons.border.title"))); // NOI18N
        groupExtraButtons.setName("groupExtraButtons"); // NOI18N
        groupExtraButtons.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelEBPin.setText(resourceMap.getString("jLabelEBPin.text")); // NOI18N
        jLabelEBPin.setName("jLabelEBPin"); // NOI18N
        groupExtraButtons.add(jLabelEBPin, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 20, 90, -1));

        jLabelEBInverted.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelEBInverted.setText(resourceMap.getString("jLabelEBInverted.text")); // NOI18N
        jLabelEBInverted.setName("jLabelEBInverted"); // NOI18N
        groupExtraButtons.add(jLabelEBInverted, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 20, 60, -1));

        jLabelEBLatching.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelEBLatching.setText(resourceMap.getString("jLabelEBLatching.text")); // NOI18N
        jLabelEBLatching.setName("jLabelEBLatching"); // NOI18N
        groupExtraButtons.add(jLabelEBLatching, new org.netbeans.lib.awtextra.AbsoluteConstraints(274, 20, 70, -1));

        jLabelEBIdx1.setText(resourceMap.getString("jLabelEBIdx1.text")); // NOI18N
        jLabelEBIdx1.setName("jLabelEBIdx1"); // NOI18N
        groupExtraButtons.add(jLabelEBIdx1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, -1, -1));

        jComboBoxEBPin1.setToolTipText(resourceMap.getString("jComboBoxEBPin1.toolTipText")); // NOI18N
        jComboBoxEBPin1.setName("jComboBoxEBPin1"); // NOI18N
        groupExtraButtons.add(jComboBoxEBPin1, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 40, 160, -1));

        jCheckBoxEBInverted1.setToolTipText(resourceMap.getString("jCheckBoxEBInverted1.toolTipText")); // NOI18N
        jCheckBoxEBInverted1.setName("jCheckBoxEBInverted1"); // NOI18N
        groupExtraButtons.add(jCheckBoxEBInverted1, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 40, -1, -1));

        jCheckBoxEBLatching1.setText(resourceMap.getString("jCheckBoxEBLatching1.text")); // NOI18N
        jCheckBoxEBLatching1.setToolTipText(resourceMap.getString("jCheckBoxEBLatching1.toolTipText")); // NOI18N
        jCheckBoxEBLatching1.setName("jCheckBoxEBLatching1"); // NOI18N
        groupExtraButtons.add(jCheckBoxEBLatching1, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 40, -1, -1));

        jLabelEBIdx2.setText(resourceMap.getString("jLabelEBIdx2.text")); // NOI18N
        jLabelEBIdx2.setName("jLabelEBIdx2"); // NOI18N
        groupExtraButtons.add(jLabelEBIdx2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, -1, -1));

        jComboBoxEBPin2.setToolTipText(resourceMap.getString("jComboBoxEBPin1.toolTipText")); // NOI18N
        jComboBoxEBPin2.setName("jComboBoxEBPin2"); // NOI18N
        groupExtraButtons.add(jComboBoxEBPin2, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 70, 160, -1));

        jCheckBoxEBInverted2.setToolTipText(resourceMap.getString("jCheckBoxEBInverted1.toolTipText")); // NOI18N
        jCheckBoxEBInverted2.setName("jCheckBoxEBInverted2"); // NOI18N
        groupExtraButtons.add(jCheckBoxEBInverted2, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 70, -1, -1));

        jCheckBoxEBLatching2.setToolTipText(resourceMap.getString("jCheckBoxEBLatching1.toolTipText")); // NOI18N
        jCheckBoxEBLatching2.setName("jCheckBoxEBLatching2"); // NOI18N
        groupExtraButtons.add(jCheckBoxEBLatching2, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 70, -1, -1));

        jLabelEBIdx3.setText(resourceMap.getString("jLabelEBIdx3.text")); // NOI18N
        jLabelEBIdx3.setName("jLabelEBIdx3"); // NOI18N
        groupExtraButtons.add(jLabelEBIdx3, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, -1, -1));

        jComboBoxEBPin3.setToolTipText(resourceMap.getString("jComboBoxEBPin1.toolTipText")); // NOI18N
        jComboBoxEBPin3.setName("jComboBoxEBPin3"); // NOI18N
        groupExtraButtons.add(jComboBoxEBPin3, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 100, 160, -1));

        jCheckBoxEBInverted3.setToolTipText(resourceMap.getString("jCheckBoxEBInverted1.toolTipText")); // NOI18N
        jCheckBoxEBInverted3.setName("jCheckBoxEBInverted3"); // NOI18N
        groupExtraButtons.add(jCheckBoxEBInverted3, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 100, -1, -1));

        jCheckBoxEBLatching3.setToolTipText(resourceMap.getString("jCheckBoxEBLatching1.toolTipText")); // NOI18N
        jCheckBoxEBLatching3.setName("jCheckBoxEBLatching3"); // NOI18N
        groupExtraButtons.add(jCheckBoxEBLatching3, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 100, -1, -1));

        jLabelEBIdx4.setText(resourceMap.getString("jLabelEBIdx4.text")); // NOI18N
        jLabelEBIdx4.setName("jLabelEBIdx4"); // NOI18N
        groupExtraButtons.add(jLabelEBIdx4, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 130, -1, -1));

        jComboBoxEBPin4.setToolTipText(resourceMap.getString("jComboBoxEBPin1.toolTipText")); // NOI18N
        jComboBoxEBPin4.setName("jComboBoxEBPin4"); // NOI18N
        groupExtraButtons.add(jComboBoxEBPin4, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 130, 160, -1));

        jCheckBoxEBInverted4.setToolTipText(resourceMap.getString("jCheckBoxEBInverted1.toolTipText")); // NOI18N
        jCheckBoxEBInverted4.setName("jCheckBoxEBInverted4"); // NOI18N
        groupExtraButtons.add(jCheckBoxEBInverted4, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 130, -1, -1));

        jCheckBoxEBLatching4.setToolTipText(resourceMap.getString("jCheckBoxEBLatching1.toolTipText")); // NOI18N
        jCheckBoxEBLatching4.setName("jCheckBoxEBLatching4"); // NOI18N
        groupExtraButtons.add(jCheckBoxEBLatching4, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 130, -1, -1));

        jLabelEBIdx5.setText(resourceMap.getString("jLabelEBIdx5.text")); // NOI18N
        jLabelEBIdx5.setName("jLabelEBIdx5"); // NOI18N
        groupExtraButtons.add(jLabelEBIdx5, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 160, -1, -1));

        jComboBoxEBPin5.setToolTipText(resourceMap.getString("jComboBoxEBPin1.toolTipText")); // NOI18N
        jComboBoxEBPin5.setName("jComboBoxEBPin5"); // NOI18N
        groupExtraButtons.add(jComboBoxEBPin5, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 160, 160, -1));

        jCheckBoxEBInverted5.setToolTipText(resourceMap.getString("jCheckBoxEBInverted1.toolTipText")); // NOI18N
        jCheckBoxEBInverted5.setName("jCheckBoxEBInverted5"); // NOI18N
        groupExtraButtons.add(jCheckBoxEBInverted5, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 160, -1, -1));

        jCheckBoxEBLatching5.setToolTipText(resourceMap.getString("jCheckBoxEBLatching1.toolTipText")); // NOI18N
        jCheckBoxEBLatching5.setName("jCheckBoxEBLatching5"); // NOI18N
        groupExtraButtons.add(jCheckBoxEBLatching5, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 160, -1, -1));

        add(groupExtraButtons);
        groupExtraButtons.setBounds(350, 320, 350, 200);

        groupAutoMotion.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupAutoMotion.border.title"))); // NOI18N
        groupAutoMotion.setName("groupAutoMotion"); // NOI18N
        groupAutoMotion.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel23.setText(resourceMap.getString("jLabel23.text")); // NOI18N
        jLabel23.setName("jLabel23"); // NOI18N
        groupAutoMotion.add(jLabel23, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 90, -1));

        jLabel76.setText(resourceMap.getString("jLabel76.text")); // NOI18N
        jLabel76.setName("jLabel76"); // NOI18N
        groupAutoMotion.add(jLabel76, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, 90, -1));

        jSpinnerAutoAccLimit.setModel(new javax.swing.SpinnerNumberModel(10, 10, 1275, 5));
        jSpinnerAutoAccLimit.setToolTipText(resourceMap.getString("jSpinnerAutoAccLimit.toolTipText")); // NOI18N
        jSpinnerAutoAccLimit.setName("jSpinnerAutoAccLimit"); // NOI18N
        groupAutoMotion.add(jSpinnerAutoAccLimit, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 60, 60, -1));

        jSpinnerAutoSpeed.setModel(new javax.swing.SpinnerNumberModel(10, 10, 255, 1));
        jSpinnerAutoSpeed.setToolTipText(resourceMap.getString("jSpinnerAutoSpeed.toolTipText")); // NOI18N
        jSpinnerAutoSpeed.setName("jSpinnerAutoSpeed"); // NOI18N
        groupAutoMotion.add(jSpinnerAutoSpeed, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 30, 60, -1));

        jLabelPassLimit.setText(resourceMap.getString("jLabelPassLimit.text")); // NOI18N
        jLabelPassLimit.setToolTipText(resourceMap.getString("jCBPassLimitRoll.toolTipText")); // NOI18N
        jLabelPassLimit.setName("jLabelPassLimit"); // NOI18N
        groupAutoMotion.add(jLabelPassLimit, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, -1, -1));

        jCBPassLimitRoll.setText(resourceMap.getString("jCBPassLimitRoll.text")); // NOI18N
        jCBPassLimitRoll.setToolTipText(resourceMap.getString("jCBPassLimitRoll.toolTipText")); // NOI18N
        jCBPassLimitRoll.setName("jCBPassLimitRoll"); // NOI18N
        groupAutoMotion.add(jCBPassLimitRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 110, -1, -1));

        jCBPassLimitPitch.setText(resourceMap.getString("jCBPassLimitPitch.text")); // NOI18N
        jCBPassLimitPitch.setToolTipText(resourceMap.getString("jCBPassLimitRoll.toolTipText")); // NOI18N
        jCBPassLimitPitch.setName("jCBPassLimitPitch"); // NOI18N
        groupAutoMotion.add(jCBPassLimitPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 110, -1, -1));

        jCBPassLimitYaw.setText(resourceMap.getString("jCBPassLimitYaw.text")); // NOI18N
        jCBPassLimitYaw.setToolTipText(resourceMap.getString("jCBPassLimitRoll.toolTipText")); // NOI18N
        jCBPassLimitYaw.setName("jCBPassLimitYaw"); // NOI18N
        groupAutoMotion.add(jCBPassLimitYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 110, -1, -1));

        add(groupAutoMotion);
        groupAutoMotion.setBounds(0, 520, 350, 150);

        groupMenuButton.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupMenuButton.border.title"))); // NOI18N
        groupMenuButton.setName("groupMenuButton"); // NOI18N
        groupMenuButton.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel52.setText(resourceMap.getString("jLabel52.text")); // NOI18N
        jLabel52.setName("jLabel52"); // NOI18N
        groupMenuButton.add(jLabel52, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 20, -1, -1));

        jLabel46.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel46.setText(resourceMap.getString("jLabel46.text")); // NOI18N
        jLabel46.setName("jLabel46"); // NOI18N
        groupMenuButton.add(jLabel46, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, 120, -1));

        jComboBoxMenu1.setToolTipText(resourceMap.getString("jComboBoxMenu1.toolTipText")); // NOI18N
        jComboBoxMenu1.setName("jComboBoxMenu1"); // NOI18N
        groupMenuButton.add(jComboBoxMenu1, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 40, 390, -1));

        jComboBoxMenu2.setName("jComboBoxMenu2"); // NOI18N
        groupMenuButton.add(jComboBoxMenu2, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 70, 390, -1));

        jLabel47.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel47.setText(resourceMap.getString("jLabel47.text")); // NOI18N
        jLabel47.setName("jLabel47"); // NOI18N
        groupMenuButton.add(jLabel47, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, 120, -1));

        jComboBoxMenu3.setName("jComboBoxMenu3"); // NOI18N
        groupMenuButton.add(jComboBoxMenu3, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 100, 390, -1));

        jLabel48.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel48.setText(resourceMap.getString("jLabel48.text")); // NOI18N
        jLabel48.setName("jLabel48"); // NOI18N
        groupMenuButton.add(jLabel48, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, 120, -1));

        jLabel49.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel49.setText(resourceMap.getString("jLabel49.text")); // NOI18N
        jLabel49.setName("jLabel49"); // NOI18N
        groupMenuButton.add(jLabel49, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 130, 120, -1));

        jComboBoxMenu4.setName("jComboBoxMenu4"); // NOI18N
        groupMenuButton.add(jComboBoxMenu4, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 130, 390, -1));

        jLabel50.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel50.setText(resourceMap.getString("jLabel50.text")); // NOI18N
        jLabel50.setName("jLabel50"); // NOI18N
        groupMenuButton.add(jLabel50, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 160, 120, -1));

        jComboBoxMenu5.setName("jComboBoxMenu5"); // NOI18N
        groupMenuButton.add(jComboBoxMenu5, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 160, 390, -1));

        jLabel51.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel51.setText(resourceMap.getString("jLabel51.text")); // NOI18N
        jLabel51.setName("jLabel51"); // NOI18N
        groupMenuButton.add(jLabel51, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 190, 120, -1));

        jComboBoxMenuLong.setName("jComboBoxMenuLong"); // NOI18N
        groupMenuButton.add(jComboBoxMenuLong, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 190, 390, -1));

        add(groupMenuButton);
        groupMenuButton.setBounds(0, 690, 705, 230);

        groupBuzzer.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupBuzzer.border.title"))); // NOI18N
        groupBuzzer.setName("groupBuzzer"); // NOI18N
        groupBuzzer.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jCheckBoxBeeperConfirm.setText(resourceMap.getString("jCheckBoxBeeperConfirm.text")); // NOI18N
        jCheckBoxBeeperConfirm.setName("jCheckBoxBeeperConfirm"); // NOI18N
        groupBuzzer.add(jCheckBoxBeeperConfirm, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 180, -1));

        jCheckBoxBeeperCalibration.setText(resourceMap.getString("jCheckBoxBeeperCalibration.text")); // NOI18N
        jCheckBoxBeeperCalibration.setName("jCheckBoxBeeperCalibration"); // NOI18N
        groupBuzzer.add(jCheckBoxBeeperCalibration, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, -1, -1));

        jCheckBoxBeeperError.setText(resourceMap.getString("jCheckBoxBeeperError.text")); // NOI18N
        jCheckBoxBeeperError.setName("jCheckBoxBeeperError"); // NOI18N
        groupBuzzer.add(jCheckBoxBeeperError, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

        jCheckBoxBeeperAlarm.setText(resourceMap.getString("jCheckBoxBeeperAlarm.text")); // NOI18N
        jCheckBoxBeeperAlarm.setName("jCheckBoxBeeperAlarm"); // NOI18N
        groupBuzzer.add(jCheckBoxBeeperAlarm, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));

        jCheckBoxBeepMotors.setText(resourceMap.getString("jCheckBoxBeepMotors.text")); // NOI18N
        jCheckBoxBeepMotors.setToolTipText(resourceMap.getString("jCheckBoxBeepMotors.toolTipText")); // NOI18N
        jCheckBoxBeepMotors.setName("jCheckBoxBeepMotors"); // NOI18N
        groupBuzzer.add(jCheckBoxBeepMotors, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 20, 190, -1));

        jSliderBeeperVolume.setMaximum(255);
        jSliderBeeperVolume.setName("jSliderBeeperVolume"); // NOI18N
        groupBuzzer.add(jSliderBeeperVolume, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 70, 170, 20));

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        groupBuzzer.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 50, -1, -1));

        jComboBoxLEDMode.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
			"Normal (always ON)", "Blink profile number", "Blink battery voltage", "Blink serial API communication"
		}));
        jComboBoxLEDMode.setToolTipText(resourceMap.getString("jComboBoxLEDMode.toolTipText")); // NOI18N
        jComboBoxLEDMode.setName("jComboBoxLEDMode"); // NOI18N
        groupBuzzer.add(jComboBoxLEDMode, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 40, 240, 20));

        jLabelLED.setText(resourceMap.getString("jLabelLED.text")); // NOI18N
        jLabelLED.setName("jLabelLED"); // NOI18N
        groupBuzzer.add(jLabelLED, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 20, -1, -1));

        jLabelExtLED.setText(resourceMap.getString("jLabelExtLED.text")); // NOI18N
        jLabelExtLED.setName("jLabelExtLED"); // NOI18N
        groupBuzzer.add(jLabelExtLED, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 70, -1, -1));

        jComboBoxExtLED.setName("jComboBoxExtLED"); // NOI18N
        groupBuzzer.add(jComboBoxExtLED, new org.netbeans.lib.awtextra.AbsoluteConstraints(540, 70, 120, -1));

        jLabelExtBuzzerOut.setText(resourceMap.getString("jLabelExtBuzzerOut.text")); // NOI18N
        jLabelExtBuzzerOut.setName("jLabelExtBuzzerOut"); // NOI18N
        groupBuzzer.add(jLabelExtBuzzerOut, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 110, -1, -1));

        jComboBoxExtBuzzer.setName("jComboBoxExtBuzzer"); // NOI18N
        groupBuzzer.add(jComboBoxExtBuzzer, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 100, 120, -1));

        add(groupBuzzer);
        groupBuzzer.setBounds(0, 940, 700, 140);

        groupCustomMelodies.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupCustomMelodies.border.title"))); // NOI18N
        groupCustomMelodies.setName("groupCustomMelodies"); // NOI18N
        groupCustomMelodies.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelCustomMelody.setText(resourceMap.getString("jLabelCustomMelody.text")); // NOI18N
        jLabelCustomMelody.setName("jLabelCustomMelody"); // NOI18N
        groupCustomMelodies.add(jLabelCustomMelody, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        jLabelTuneIntro.setText(resourceMap.getString("jLabelTuneIntro.text")); // NOI18N
        jLabelTuneIntro.setName("jLabelTuneIntro"); // NOI18N
        groupCustomMelodies.add(jLabelTuneIntro, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 130, -1, -1));

        jTextFieldTuneIntro.setText(resourceMap.getString("jTextFieldTuneIntro.text")); // NOI18N
        jTextFieldTuneIntro.setName("jTextFieldTuneIntro"); // NOI18N
        groupCustomMelodies.add(jTextFieldTuneIntro, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 130, 560, -1));

        jLabelTuneComplete.setText(resourceMap.getString("jLabelTuneComplete.text")); // NOI18N
        jLabelTuneComplete.setName("jLabelTuneComplete"); // NOI18N
        groupCustomMelodies.add(jLabelTuneComplete, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 160, -1, -1));

        jTextFieldTuneComplete.setText(resourceMap.getString("jTextFieldTuneComplete.text")); // NOI18N
        jTextFieldTuneComplete.setName("jTextFieldTuneComplete"); // NOI18N
        groupCustomMelodies.add(jTextFieldTuneComplete, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 160, 560, -1));

        jLabelTuneConfirm.setText(resourceMap.getString("jLabelTuneConfirm.text")); // NOI18N
        jLabelTuneConfirm.setName("jLabelTuneConfirm"); // NOI18N
        groupCustomMelodies.add(jLabelTuneConfirm, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 190, -1, -1));

        jTextFieldTuneConfirm.setName("jTextFieldTuneConfirm"); // NOI18N
        groupCustomMelodies.add(jTextFieldTuneConfirm, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 190, 560, -1));

        jLabelTuneCalibrate.setText(resourceMap.getString("jLabelTuneCalibrate.text")); // NOI18N
        jLabelTuneCalibrate.setName("jLabelTuneCalibrate"); // NOI18N
        groupCustomMelodies.add(jLabelTuneCalibrate, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 220, -1, -1));

        jTextFieldTuneCalibrate.setName("jTextFieldTuneCalibrate"); // NOI18N
        groupCustomMelodies.add(jTextFieldTuneCalibrate, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 220, 560, -1));

        jButtonTuneCalibrate.setFont(jButtonTuneCalibrate.getFont().deriveFont(jButtonTuneCalibrate.getFont().getSize()+5f));
        jButtonTuneCalibrate.setToolTipText(resourceMap.getString("jButtonTuneIntro.toolTipText")); // NOI18N
        jButtonTuneCalibrate.setLabel(resourceMap.getString("jButtonTuneCalibrate.label")); // NOI18N
        jButtonTuneCalibrate.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonTuneCalibrate.setName("jButtonTuneCalibrate"); // NOI18N
        groupCustomMelodies.add(jButtonTuneCalibrate, new org.netbeans.lib.awtextra.AbsoluteConstraints(665, 220, 25, 23));

        jButtonTuneIntro.setFont(jButtonTuneIntro.getFont().deriveFont(jButtonTuneIntro.getFont().getSize()+5f));
        jButtonTuneIntro.setToolTipText(resourceMap.getString("jButtonTuneIntro.toolTipText")); // NOI18N
        jButtonTuneIntro.setLabel(resourceMap.getString("jButtonTuneIntro.label")); // NOI18N
        jButtonTuneIntro.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonTuneIntro.setName("jButtonTuneIntro"); // NOI18N
        groupCustomMelodies.add(jButtonTuneIntro, new org.netbeans.lib.awtextra.AbsoluteConstraints(665, 130, 25, 23));

        jButtonTuneComplete.setFont(jButtonTuneComplete.getFont().deriveFont(jButtonTuneComplete.getFont().getSize()+5f));
        jButtonTuneComplete.setToolTipText(resourceMap.getString("jButtonTuneIntro.toolTipText")); // NOI18N
        jButtonTuneComplete.setLabel(resourceMap.getString("jButtonTuneComplete.label")); // NOI18N
        jButtonTuneComplete.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonTuneComplete.setName("jButtonTuneComplete"); // NOI18N
        groupCustomMelodies.add(jButtonTuneComplete, new org.netbeans.lib.awtextra.AbsoluteConstraints(665, 160, 25, 23));

        jButtonTuneConfirm.setFont(jButtonTuneConfirm.getFont().deriveFont(jButtonTuneConfirm.getFont().getSize()+5f));
        jButtonTuneConfirm.setToolTipText(resourceMap.getString("jButtonTuneIntro.toolTipText")); // NOI18N
        jButtonTuneConfirm.setLabel(resourceMap.getString("jButtonTuneConfirm.label")); // NOI18N
        jButtonTuneConfirm.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonTuneConfirm.setName("jButtonTuneConfirm"); // NOI18N
        groupCustomMelodies.add(jButtonTuneConfirm, new org.netbeans.lib.awtextra.AbsoluteConstraints(665, 190, 25, 23));

        add(groupCustomMelodies);
        groupCustomMelodies.setBounds(0, 1100, 700, 250);

        groupBatteryMonitoring.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupBatteryMonitoring.border.title"))); // NOI18N
        groupBatteryMonitoring.setName("groupBatteryMonitoring"); // NOI18N
        groupBatteryMonitoring.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jCheckBoxBatAlarm.setText(resourceMap.getString("jCheckBoxBatAlarm.text")); // NOI18N
        jCheckBoxBatAlarm.setName("jCheckBoxBatAlarm"); // NOI18N
        groupBatteryMonitoring.add(jCheckBoxBatAlarm, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

        jLabelThreshold.setText(resourceMap.getString("jLabelThreshold.text")); // NOI18N
        jLabelThreshold.setName("jLabelThreshold"); // NOI18N
        groupBatteryMonitoring.add(jLabelThreshold, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 90, -1, -1));

        jSpinnerBatThresholdAlarm.setModel(spinnerModel_5000f());
        jSpinnerBatThresholdAlarm.setName("jSpinnerBatThresholdAlarm"); // NOI18N
        groupBatteryMonitoring.add(jSpinnerBatThresholdAlarm, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 80, 60, -1));

        jCheckBoxBatMotors.setText(resourceMap.getString("jCheckBoxBatMotors.text")); // NOI18N
        jCheckBoxBatMotors.setName("jCheckBoxBatMotors"); // NOI18N
        groupBatteryMonitoring.add(jCheckBoxBatMotors, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, -1, -1));

        jLabel68.setText(resourceMap.getString("jLabel68.text")); // NOI18N
        jLabel68.setName("jLabel68"); // NOI18N
        groupBatteryMonitoring.add(jLabel68, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 140, -1, -1));

        jSpinnerBatThresholdMotors.setModel(spinnerModel_5000f());
        jSpinnerBatThresholdMotors.setName("jSpinnerBatThresholdMotors"); // NOI18N
        groupBatteryMonitoring.add(jSpinnerBatThresholdMotors, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 130, 60, -1));

        jCheckBoxBatComp.setText(resourceMap.getString("jCheckBoxBatComp.text")); // NOI18N
        jCheckBoxBatComp.setName("jCheckBoxBatComp"); // NOI18N
        groupBatteryMonitoring.add(jCheckBoxBatComp, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 160, -1, -1));

        jLabel69.setText(resourceMap.getString("jLabel69.text")); // NOI18N
        jLabel69.setName("jLabel69"); // NOI18N
        groupBatteryMonitoring.add(jLabel69, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 190, -1, -1));

        jSpinnerBatCompRef.setModel(spinnerModel_5000f());
        jSpinnerBatCompRef.setName("jSpinnerBatCompRef"); // NOI18N
        groupBatteryMonitoring.add(jSpinnerBatCompRef, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 180, 60, -1));

        jLabelBatVal.setFont(jLabelBatVal.getFont().deriveFont(jLabelBatVal.getFont().getStyle() | java.awt.Font.BOLD, jLabelBatVal.getFont().getSize()+5));
        jLabelBatVal.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelBatVal.setText("0.00 V");
        jLabelBatVal.setName("jLabelBatVal"); // NOI18N
        groupBatteryMonitoring.add(jLabelBatVal, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 90, -1));

        jButtonBatCalibrate.setAction(actionMap.get("buttonBatCalibrate")); // NOI18N
        jButtonBatCalibrate.setText(resourceMap.getString("jButtonBatCalibrate.text")); // NOI18N
        jButtonBatCalibrate.setName("jButtonBatCalibrate"); // NOI18N
        groupBatteryMonitoring.add(jButtonBatCalibrate, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 30, 150, -1));

        jLabel70.setText(resourceMap.getString("jLabel70.text")); // NOI18N
        jLabel70.setName("jLabel70"); // NOI18N
        groupBatteryMonitoring.add(jLabel70, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 220, -1, -1));

        jComboBoxBatDefault.setName("jComboBoxBatDefault"); // NOI18N
        jComboBoxBatDefault.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxBatDefaultItemStateChanged(evt);
            }
        });
        groupBatteryMonitoring.add(jComboBoxBatDefault, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 220, 90, -1));

        add(groupBatteryMonitoring);
        groupBatteryMonitoring.setBounds(0, 1350, 350, 260);

        groupCurrentSensor.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupCurrentSensor.border.title"))); // NOI18N
        groupCurrentSensor.setName("groupCurrentSensor"); // NOI18N
        groupCurrentSensor.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelCurrentVal.setFont(jLabelCurrentVal.getFont().deriveFont(jLabelCurrentVal.getFont().getStyle() | java.awt.Font.BOLD, jLabelCurrentVal.getFont().getSize()+5));
        jLabelCurrentVal.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelCurrentVal.setText("0.00 A");
        jLabelCurrentVal.setName("jLabelCurrentVal"); // NOI18N
        groupCurrentSensor.add(jLabelCurrentVal, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 90, -1));

        jButtonCurSensCalibrate.setAction(actionMap.get("buttonCurSensCalibrate")); // NOI18N
        jButtonCurSensCalibrate.setText(resourceMap.getString("jButtonCurSensCalibrate.text")); // NOI18N
        jButtonCurSensCalibrate.setName("jButtonCurSensCalibrate"); // NOI18N
        groupCurrentSensor.add(jButtonCurSensCalibrate, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 30, 150, -1));

        add(groupCurrentSensor);
        groupCurrentSensor.setBounds(0, 1610, 350, 70);

        groupSystemStat.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupSystemStat.border.title"))); // NOI18N
        groupSystemStat.setName("groupSystemStat"); // NOI18N
        groupSystemStat.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jCheckBoxStatEnable.setText(resourceMap.getString("jCheckBoxStatEnable.text")); // NOI18N
        jCheckBoxStatEnable.setToolTipText(resourceMap.getString("jCheckBoxStatEnable.toolTipText")); // NOI18N
        jCheckBoxStatEnable.setName("jCheckBoxStatEnable"); // NOI18N
        groupSystemStat.add(jCheckBoxStatEnable, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, -1, -1));

        jCBStatWorkTime.setText(resourceMap.getString("jCBStatWorkTime.text")); // NOI18N
        jCBStatWorkTime.setName("jCBStatWorkTime"); // NOI18N
        groupSystemStat.add(jCBStatWorkTime, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 220, -1));

        jLabelStatWorkTime.setText(resourceMap.getString("jLabelStatWorkTime.text")); // NOI18N
        jLabelStatWorkTime.setName("jLabelStatWorkTime"); // NOI18N
        groupSystemStat.add(jLabelStatWorkTime, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 60, 110, -1));

        jCBStatStartupCnt.setText(resourceMap.getString("jCBStatStartupCnt.text")); // NOI18N
        jCBStatStartupCnt.setName("jCBStatStartupCnt"); // NOI18N
        groupSystemStat.add(jCBStatStartupCnt, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 220, -1));

        jLabelStatStartupCnt.setText(resourceMap.getString("jLabelStatStartupCnt.text")); // NOI18N
        jLabelStatStartupCnt.setName("jLabelStatStartupCnt"); // NOI18N
        groupSystemStat.add(jLabelStatStartupCnt, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 80, 110, -1));

        jCBStatIMUTemp.setText(resourceMap.getString("jCBStatIMUTemp.text")); // NOI18N
        jCBStatIMUTemp.setName("jCBStatIMUTemp"); // NOI18N
        groupSystemStat.add(jCBStatIMUTemp, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, 220, -1));

        jLabelStatIMUTemp.setText(resourceMap.getString("jLabelStatIMUTemp.text")); // NOI18N
        jLabelStatIMUTemp.setName("jLabelStatIMUTemp"); // NOI18N
        groupSystemStat.add(jLabelStatIMUTemp, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 100, 110, -1));

        jCBStatMCUTemp.setText(resourceMap.getString("jCBStatMCUTemp.text")); // NOI18N
        jCBStatMCUTemp.setName("jCBStatMCUTemp"); // NOI18N
        groupSystemStat.add(jCBStatMCUTemp, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 220, -1));

        jLabelStatMCUTemp.setText(resourceMap.getString("jLabelStatMCUTemp.text")); // NOI18N
        jLabelStatMCUTemp.setName("jLabelStatMCUTemp"); // NOI18N
        groupSystemStat.add(jLabelStatMCUTemp, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 120, 110, -1));

        jButtonStatRead.setAction(actionMap.get("buttonStatRead")); // NOI18N
        jButtonStatRead.setText(resourceMap.getString("jButtonStatRead.text")); // NOI18N
        jButtonStatRead.setName("jButtonStatRead"); // NOI18N
        groupSystemStat.add(jButtonStatRead, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 310, 120, -1));

        jButtonStatReset.setAction(actionMap.get("buttonStatReset")); // NOI18N
        jButtonStatReset.setText(resourceMap.getString("jButtonStatReset.text")); // NOI18N
        jButtonStatReset.setName("jButtonStatReset"); // NOI18N
        groupSystemStat.add(jButtonStatReset, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 310, 150, -1));

        jCBStatSubError.setText(resourceMap.getString("jCBStatSubError.text")); // NOI18N
        jCBStatSubError.setName("jCBStatSubError"); // NOI18N
        groupSystemStat.add(jCBStatSubError, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, 220, -1));

        jLabelStatSubError.setText(resourceMap.getString("jLabelStatSubError.text")); // NOI18N
        jLabelStatSubError.setToolTipText(resourceMap.getString("jLabelStatSubError.toolTipText")); // NOI18N
        jLabelStatSubError.setName("jLabelStatSubError"); // NOI18N
        groupSystemStat.add(jLabelStatSubError, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 140, 110, -1));

        jCBStatShock.setText(resourceMap.getString("jCBStatShock.text")); // NOI18N
        jCBStatShock.setToolTipText(resourceMap.getString("jCBStatShock.toolTipText")); // NOI18N
        jCBStatShock.setName("jCBStatShock"); // NOI18N
        groupSystemStat.add(jCBStatShock, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 160, 220, -1));

        jLabelStatShockThreshold.setText(resourceMap.getString("jLabelStatShockThreshold.text")); // NOI18N
        jLabelStatShockThreshold.setName("jLabelStatShockThreshold"); // NOI18N
        groupSystemStat.add(jLabelStatShockThreshold, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 180, 190, -1));

        jLabelStatMaxACCName.setText(resourceMap.getString("jLabelStatMaxACCName.text")); // NOI18N
        jLabelStatMaxACCName.setName("jLabelStatMaxACCName"); // NOI18N
        groupSystemStat.add(jLabelStatMaxACCName, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 200, 190, -1));

        jLabelStatMaxACC.setText(resourceMap.getString("jLabelStatMaxACC.text")); // NOI18N
        jLabelStatMaxACC.setName("jLabelStatMaxACC"); // NOI18N
        groupSystemStat.add(jLabelStatMaxACC, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 200, 110, -1));

        jLabelStatShockCnt.setText(resourceMap.getString("jLabelStatShockCnt.text")); // NOI18N
        jLabelStatShockCnt.setName("jLabelStatShockCnt"); // NOI18N
        groupSystemStat.add(jLabelStatShockCnt, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 180, 110, -1));

        jCBStatCurrent.setText(resourceMap.getString("jCBStatCurrent.text")); // NOI18N
        jCBStatCurrent.setName("jCBStatCurrent"); // NOI18N
        groupSystemStat.add(jCBStatCurrent, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 220, -1, -1));

        jLabelStatAvgCurrentVal.setText(resourceMap.getString("jLabelStatAvgCurrentVal.text")); // NOI18N
        jLabelStatAvgCurrentVal.setName("jLabelStatAvgCurrentVal"); // NOI18N
        groupSystemStat.add(jLabelStatAvgCurrentVal, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 240, 110, -1));

        jLabelStatAvgCurrent.setText(resourceMap.getString("jLabelStatAvgCurrent.text")); // NOI18N
        jLabelStatAvgCurrent.setToolTipText(resourceMap.getString("jLabelStatAvgCurrent.toolTipText")); // NOI18N
        jLabelStatAvgCurrent.setName("jLabelStatAvgCurrent"); // NOI18N
        groupSystemStat.add(jLabelStatAvgCurrent, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 240, -1, -1));

        jLabelStatMaxCurrentVal.setText(resourceMap.getString("jLabelStatMaxCurrentVal.text")); // NOI18N
        jLabelStatMaxCurrentVal.setName("jLabelStatMaxCurrentVal"); // NOI18N
        groupSystemStat.add(jLabelStatMaxCurrentVal, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 220, 110, -1));

        jCBStatEnergy.setText(resourceMap.getString("jCBStatEnergy.text")); // NOI18N
        jCBStatEnergy.setToolTipText(resourceMap.getString("jCBStatEnergy.toolTipText")); // NOI18N
        jCBStatEnergy.setName("jCBStatEnergy"); // NOI18N
        groupSystemStat.add(jCBStatEnergy, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 260, -1, -1));

        jLabelStatEnergy.setText(resourceMap.getString("jLabelStatEnergy.text")); // NOI18N
        jLabelStatEnergy.setName("jLabelStatEnergy"); // NOI18N
        groupSystemStat.add(jLabelStatEnergy, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 260, 110, -1));

        jLabelStatAvgPower.setText(resourceMap.getString("jLabelStatAvgPower.text")); // NOI18N
        jLabelStatAvgPower.setName("jLabelStatAvgPower"); // NOI18N
        groupSystemStat.add(jLabelStatAvgPower, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 280, -1, -1));

        jLabelStatAvgPowerVal.setText(resourceMap.getString("jLabelStatAvgPowerVal.text")); // NOI18N
        jLabelStatAvgPowerVal.setName("jLabelStatAvgPowerVal"); // NOI18N
        groupSystemStat.add(jLabelStatAvgPowerVal, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 280, 110, -1));

        add(groupSystemStat);
        groupSystemStat.setBounds(350, 1350, 350, 350);

        groupStartupAction.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupStartupAction.border.title"))); // NOI18N
        groupStartupAction.setName("groupStartupAction"); // NOI18N
        groupStartupAction.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelStartupActionSignal1.setText(resourceMap.getString("jLabelStartupActionSignal1.text")); // NOI18N
        jLabelStartupActionSignal1.setName("jLabelStartupActionSignal1"); // NOI18N
        groupStartupAction.add(jLabelStartupActionSignal1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

        jLabelStartupActionButton.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelStartupActionButton.setText(resourceMap.getString("jLabelStartupActionButton.text")); // NOI18N
        jLabelStartupActionButton.setName("jLabelStartupActionButton"); // NOI18N
        groupStartupAction.add(jLabelStartupActionButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 30, 100, -1));

        jLabelStartupAction.setText(resourceMap.getString("jLabelStartupAction.text")); // NOI18N
        jLabelStartupAction.setName("jLabelStartupAction"); // NOI18N
        groupStartupAction.add(jLabelStartupAction, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 30, -1, -1));

        jComboBoxStarupActionSrc_1_1.setToolTipText(resourceMap.getString("jComboBoxStarupActionSrc_1_1.toolTipText")); // NOI18N
        jComboBoxStarupActionSrc_1_1.setName("jComboBoxStarupActionSrc_1_1"); // NOI18N
        groupStartupAction.add(jComboBoxStarupActionSrc_1_1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, 230, -1));

        jSpinnerStartupActionThr_1_1.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(-500), Integer.valueOf(500), Integer.valueOf(10)));
        jSpinnerStartupActionThr_1_1.setToolTipText(resourceMap.getString("jSpinnerStartupActionThr_3_2.toolTipText")); // NOI18N
        jSpinnerStartupActionThr_1_1.setName("jSpinnerStartupActionThr_1_1"); // NOI18N
        groupStartupAction.add(jSpinnerStartupActionThr_1_1, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 50, 50, -1));

        jComboBoxStarupActionSrc_1_2.setToolTipText(resourceMap.getString("jComboBoxStarupActionSrc_1_1.toolTipText")); // NOI18N
        jComboBoxStarupActionSrc_1_2.setName("jComboBoxStarupActionSrc_1_2"); // NOI18N
        groupStartupAction.add(jComboBoxStarupActionSrc_1_2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, 230, -1));

        jSpinnerStartupActionThr_1_2.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(-500), Integer.valueOf(500), Integer.valueOf(10)));
        jSpinnerStartupActionThr_1_2.setToolTipText(resourceMap.getString("jSpinnerStartupActionThr_3_2.toolTipText")); // NOI18N
        jSpinnerStartupActionThr_1_2.setName("jSpinnerStartupActionThr_1_2"); // NOI18N
        groupStartupAction.add(jSpinnerStartupActionThr_1_2, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 80, 50, -1));

        jCheckBoxStartupActionBtn_1.setText(resourceMap.getString("jCheckBoxStartupActionBtn_1.text")); // NOI18N
        jCheckBoxStartupActionBtn_1.setToolTipText(resourceMap.getString("jCheckBoxStartupActionBtn_4.toolTipText")); // NOI18N
        jCheckBoxStartupActionBtn_1.setName("jCheckBoxStartupActionBtn_1"); // NOI18N
        groupStartupAction.add(jCheckBoxStartupActionBtn_1, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 60, -1, -1));

        jComboBoxStartupAction_1.setToolTipText(resourceMap.getString("jComboBoxStartupAction_4.toolTipText")); // NOI18N
        jComboBoxStartupAction_1.setName("jComboBoxStartupAction_1"); // NOI18N
        groupStartupAction.add(jComboBoxStartupAction_1, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 60, 260, -1));

        jComboBoxStarupActionSrc_2_1.setToolTipText(resourceMap.getString("jComboBoxStarupActionSrc_1_1.toolTipText")); // NOI18N
        jComboBoxStarupActionSrc_2_1.setName("jComboBoxStarupActionSrc_2_1"); // NOI18N
        groupStartupAction.add(jComboBoxStarupActionSrc_2_1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, 230, -1));

        jSpinnerStartupActionThr_2_1.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(-500), Integer.valueOf(500), Integer.valueOf(10)));
        jSpinnerStartupActionThr_2_1.setToolTipText(resourceMap.getString("jSpinnerStartupActionThr_3_2.toolTipText")); // NOI18N
        jSpinnerStartupActionThr_2_1.setName("jSpinnerStartupActionThr_2_1"); // NOI18N
        groupStartupAction.add(jSpinnerStartupActionThr_2_1, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 120, 50, -1));

        jComboBoxStarupActionSrc_2_2.setToolTipText(resourceMap.getString("jComboBoxStarupActionSrc_1_1.toolTipText")); // NOI18N
        jComboBoxStarupActionSrc_2_2.setName("jComboBoxStarupActionSrc_2_2"); // NOI18N
        groupStartupAction.add(jComboBoxStarupActionSrc_2_2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 150, 230, -1));

        jSpinnerStartupActionThr_2_2.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(-500), Integer.valueOf(500), Integer.valueOf(10)));
        jSpinnerStartupActionThr_2_2.setToolTipText(resourceMap.getString("jSpinnerStartupActionThr_3_2.toolTipText")); // NOI18N
        jSpinnerStartupActionThr_2_2.setName("jSpinnerStartupActionThr_2_2"); // NOI18N
        groupStartupAction.add(jSpinnerStartupActionThr_2_2, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 150, 50, -1));

        jCheckBoxStartupActionBtn_2.setToolTipText(resourceMap.getString("jCheckBoxStartupActionBtn_4.toolTipText")); // NOI18N
        jCheckBoxStartupActionBtn_2.setName("jCheckBoxStartupActionBtn_2"); // NOI18N
        groupStartupAction.add(jCheckBoxStartupActionBtn_2, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 130, -1, -1));

        jComboBoxStartupAction_2.setToolTipText(resourceMap.getString("jComboBoxStartupAction_4.toolTipText")); // NOI18N
        jComboBoxStartupAction_2.setName("jComboBoxStartupAction_2"); // NOI18N
        groupStartupAction.add(jComboBoxStartupAction_2, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 130, 260, -1));

        jComboBoxStarupActionSrc_3_1.setToolTipText(resourceMap.getString("jComboBoxStarupActionSrc_1_1.toolTipText")); // NOI18N
        jComboBoxStarupActionSrc_3_1.setName("jComboBoxStarupActionSrc_3_1"); // NOI18N
        groupStartupAction.add(jComboBoxStarupActionSrc_3_1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 190, 230, -1));

        jSpinnerStartupActionThr_3_1.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(-500), Integer.valueOf(500), Integer.valueOf(10)));
        jSpinnerStartupActionThr_3_1.setToolTipText(resourceMap.getString("jSpinnerStartupActionThr_3_2.toolTipText")); // NOI18N
        jSpinnerStartupActionThr_3_1.setName("jSpinnerStartupActionThr_3_1"); // NOI18N
        groupStartupAction.add(jSpinnerStartupActionThr_3_1, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 190, 50, -1));

        jComboBoxStarupActionSrc_3_2.setToolTipText(resourceMap.getString("jComboBoxStarupActionSrc_1_1.toolTipText")); // NOI18N
        jComboBoxStarupActionSrc_3_2.setName("jComboBoxStarupActionSrc_3_2"); // NOI18N
        groupStartupAction.add(jComboBoxStarupActionSrc_3_2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 220, 230, -1));

        jSpinnerStartupActionThr_3_2.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(-500), Integer.valueOf(500), Integer.valueOf(10)));
        jSpinnerStartupActionThr_3_2.setToolTipText(resourceMap.getString("jSpinnerStartupActionThr_3_2.toolTipText")); // NOI18N
        jSpinnerStartupActionThr_3_2.setName("jSpinnerStartupActionThr_3_2"); // NOI18N
        groupStartupAction.add(jSpinnerStartupActionThr_3_2, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 220, 50, -1));

        jCheckBoxStartupActionBtn_3.setToolTipText(resourceMap.getString("jCheckBoxStartupActionBtn_4.toolTipText")); // NOI18N
        jCheckBoxStartupActionBtn_3.setName("jCheckBoxStartupActionBtn_3"); // NOI18N
        groupStartupAction.add(jCheckBoxStartupActionBtn_3, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 200, -1, -1));

        jComboBoxStartupAction_3.setToolTipText(resourceMap.getString("jComboBoxStartupAction_4.toolTipText")); // NOI18N
        jComboBoxStartupAction_3.setName("jComboBoxStartupAction_3"); // NOI18N
        groupStartupAction.add(jComboBoxStartupAction_3, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 200, 260, -1));

        jComboBoxStarupActionSrc_4_1.setToolTipText(resourceMap.getString("jComboBoxStarupActionSrc_1_1.toolTipText")); // NOI18N
        jComboBoxStarupActionSrc_4_1.setName("jComboBoxStarupActionSrc_4_1"); // NOI18N
        groupStartupAction.add(jComboBoxStarupActionSrc_4_1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 260, 230, -1));

        jSpinnerStartupActionThr_4_1.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(-500), Integer.valueOf(500), Integer.valueOf(10)));
        jSpinnerStartupActionThr_4_1.setToolTipText(resourceMap.getString("jSpinnerStartupActionThr_3_2.toolTipText")); // NOI18N
        jSpinnerStartupActionThr_4_1.setName("jSpinnerStartupActionThr_4_1"); // NOI18N
        groupStartupAction.add(jSpinnerStartupActionThr_4_1, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 260, 50, -1));

        jComboBoxStarupActionSrc_4_2.setToolTipText(resourceMap.getString("jComboBoxStarupActionSrc_1_1.toolTipText")); // NOI18N
        jComboBoxStarupActionSrc_4_2.setName("jComboBoxStarupActionSrc_4_2"); // NOI18N
        groupStartupAction.add(jComboBoxStarupActionSrc_4_2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 290, 230, -1));

        jSpinnerStartupActionThr_4_2.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(-500), Integer.valueOf(500), Integer.valueOf(10)));
        jSpinnerStartupActionThr_4_2.setToolTipText(resourceMap.getString("jSpinnerStartupActionThr_3_2.toolTipText")); // NOI18N
        jSpinnerStartupActionThr_4_2.setName("jSpinnerStartupActionThr_4_2"); // NOI18N
        groupStartupAction.add(jSpinnerStartupActionThr_4_2, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 290, 50, -1));

        jCheckBoxStartupActionBtn_4.setToolTipText(resourceMap.getString("jCheckBoxStartupActionBtn_4.toolTipText")); // NOI18N
        jCheckBoxStartupActionBtn_4.setName("jCheckBoxStartupActionBtn_4"); // NOI18N
        groupStartupAction.add(jCheckBoxStartupActionBtn_4, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 270, -1, -1));

        jComboBoxStartupAction_4.setToolTipText(resourceMap.getString("jComboBoxStartupAction_4.toolTipText")); // NOI18N
        jComboBoxStartupAction_4.setName("jComboBoxStartupAction_4"); // NOI18N
        groupStartupAction.add(jComboBoxStartupAction_4, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 270, 260, -1));

        add(groupStartupAction);
        groupStartupAction.setBounds(0, 1730, 700, 330);

        groupForce.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupForce.border.title"))); // NOI18N
        groupForce.setName("groupForce"); // NOI18N
        groupForce.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelManualSetTime.setText(resourceMap.getString("jLabelManualSetTime.text")); // NOI18N
        jLabelManualSetTime.setToolTipText(resourceMap.getString("jSpinnerManualSetTimeRoll.toolTipText")); // NOI18N
        jLabelManualSetTime.setName("jLabelManualSetTime"); // NOI18N
        groupForce.add(jLabelManualSetTime, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, 240, -1));

        jLabel85.setText(resourceMap.getString("jLabel85.text")); // NOI18N
        jLabel85.setName("jLabel85"); // NOI18N
        groupForce.add(jLabel85, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 20, 80, -1));

        jSpinnerManualSetTimeRoll.setModel(spinnerModel_255f());
        jSpinnerManualSetTimeRoll.setToolTipText(resourceMap.getString("jSpinnerManualSetTimeRoll.toolTipText")); // NOI18N
        jSpinnerManualSetTimeRoll.setName("jSpinnerManualSetTimeRoll"); // NOI18N
        groupForce.add(jSpinnerManualSetTimeRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 40, 70, -1));

        jSpinnerManualSetTimePitch.setModel(spinnerModel_255f());
        jSpinnerManualSetTimePitch.setToolTipText(resourceMap.getString("jSpinnerManualSetTimeRoll.toolTipText")); // NOI18N
        jSpinnerManualSetTimePitch.setName("jSpinnerManualSetTimePitch"); // NOI18N
        groupForce.add(jSpinnerManualSetTimePitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 40, 70, -1));

        jLabel89.setText(resourceMap.getString("jLabel89.text")); // NOI18N
        jLabel89.setName("jLabel89"); // NOI18N
        groupForce.add(jLabel89, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 20, 90, -1));

        jLabel66.setText(resourceMap.getString("jLabel66.text")); // NOI18N
        jLabel66.setName("jLabel66"); // NOI18N
        groupForce.add(jLabel66, new org.netbeans.lib.awtextra.AbsoluteConstraints(540, 20, 80, -1));

        jSpinnerManualSetTimeYaw.setModel(spinnerModel_255f());
        jSpinnerManualSetTimeYaw.setToolTipText(resourceMap.getString("jSpinnerManualSetTimeRoll.toolTipText")); // NOI18N
        jSpinnerManualSetTimeYaw.setName("jSpinnerManualSetTimeYaw"); // NOI18N
        groupForce.add(jSpinnerManualSetTimeYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(540, 40, 70, -1));

        jLabelForceOnButtonPress.setText(resourceMap.getString("jLabelForceOnButtonPress.text")); // NOI18N
        jLabelForceOnButtonPress.setToolTipText(resourceMap.getString("jCheckBoxForceButtonRoll.toolTipText")); // NOI18N
        jLabelForceOnButtonPress.setName("jLabelForceOnButtonPress"); // NOI18N
        groupForce.add(jLabelForceOnButtonPress, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, 240, -1));

        jCheckBoxForceButtonRoll.setToolTipText(resourceMap.getString("jCheckBoxForceButtonRoll.toolTipText")); // NOI18N
        jCheckBoxForceButtonRoll.setName("jCheckBoxForceButtonRoll"); // NOI18N
        groupForce.add(jCheckBoxForceButtonRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 70, -1, -1));

        jCheckBoxForceButtonPitch.setToolTipText(resourceMap.getString("jCheckBoxForceButtonRoll.toolTipText")); // NOI18N
        jCheckBoxForceButtonPitch.setName("jCheckBoxForceButtonPitch"); // NOI18N
        groupForce.add(jCheckBoxForceButtonPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 70, -1, -1));

        jCheckBoxForceButtonYaw.setToolTipText(resourceMap.getString("jCheckBoxForceButtonRoll.toolTipText")); // NOI18N
        jCheckBoxForceButtonYaw.setName("jCheckBoxForceButtonYaw"); // NOI18N
        groupForce.add(jCheckBoxForceButtonYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(540, 70, -1, -1));

        jLabelSnapPosition.setText(resourceMap.getString("jLabelSnapPosition.text")); // NOI18N
        jLabelSnapPosition.setToolTipText(resourceMap.getString("jComboBoxForceSnapRoll.toolTipText")); // NOI18N
        jLabelSnapPosition.setName("jLabelSnapPosition"); // NOI18N
        groupForce.add(jLabelSnapPosition, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, 240, -1));

        jComboBoxForceSnapYaw.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Do not snap", "Snap to 45°", "Snap to 90°", "Snap to 180°" }));
        jComboBoxForceSnapYaw.setToolTipText(resourceMap.getString("jComboBoxForceSnapRoll.toolTipText")); // NOI18N
        jComboBoxForceSnapYaw.setName("jComboBoxForceSnapYaw"); // NOI18N
        groupForce.add(jComboBoxForceSnapYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(540, 100, 130, -1));

        jComboBoxForceSnapRoll.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Do not snap", "Snap to 45°", "Snap to 90°", "Snap to 180°" }));
        jComboBoxForceSnapRoll.setToolTipText(resourceMap.getString("jComboBoxForceSnapRoll.toolTipText")); // NOI18N
        jComboBoxForceSnapRoll.setName("jComboBoxForceSnapRoll"); // NOI18N
        groupForce.add(jComboBoxForceSnapRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 100, 130, -1));

        jComboBoxForceSnapPitch.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Do not snap", "Snap to 45°", "Snap to 90°", "Snap to 180°" }));
        jComboBoxForceSnapPitch.setToolTipText(resourceMap.getString("jComboBoxForceSnapRoll.toolTipText")); // NOI18N
        jComboBoxForceSnapPitch.setName("jComboBoxForceSnapPitch"); // NOI18N
        groupForce.add(jComboBoxForceSnapPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 100, 130, -1));

        jLabelFineAdjustPosition.setText(resourceMap.getString("jLabelFineAdjustPosition.text")); // NOI18N
        jLabelFineAdjustPosition.setToolTipText(resourceMap.getString("jCheckBoxForceFineAdjustRoll.toolTipText")); // NOI18N
        jLabelFineAdjustPosition.setName("jLabelFineAdjustPosition"); // NOI18N
        groupForce.add(jLabelFineAdjustPosition, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 130, 240, -1));

        jCheckBoxForceFineAdjustYaw.setText(resourceMap.getString("jCheckBoxForceFineAdjustYaw.text")); // NOI18N
        jCheckBoxForceFineAdjustYaw.setToolTipText(resourceMap.getString("jCheckBoxForceFineAdjustRoll.toolTipText")); // NOI18N
        jCheckBoxForceFineAdjustYaw.setName("jCheckBoxForceFineAdjustYaw"); // NOI18N
        groupForce.add(jCheckBoxForceFineAdjustYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(540, 130, -1, -1));

        jCheckBoxForceFineAdjustRoll.setToolTipText(resourceMap.getString("jCheckBoxForceFineAdjustRoll.toolTipText")); // NOI18N
        jCheckBoxForceFineAdjustRoll.setName("jCheckBoxForceFineAdjustRoll"); // NOI18N
        groupForce.add(jCheckBoxForceFineAdjustRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 130, -1, -1));

        jCheckBoxForceFineAdjustPitch.setToolTipText(resourceMap.getString("jCheckBoxForceFineAdjustRoll.toolTipText")); // NOI18N
        jCheckBoxForceFineAdjustPitch.setName("jCheckBoxForceFineAdjustPitch"); // NOI18N
        groupForce.add(jCheckBoxForceFineAdjustPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 130, -1, -1));

        jLabelIgnoreRCLimits.setText(resourceMap.getString("jLabelIgnoreRCLimits.text")); // NOI18N
        jLabelIgnoreRCLimits.setToolTipText(resourceMap.getString("jCheckBoxForceIgnoreLimitsRoll.toolTipText")); // NOI18N
        jLabelIgnoreRCLimits.setName("jLabelIgnoreRCLimits"); // NOI18N
        groupForce.add(jLabelIgnoreRCLimits, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 160, 240, -1));

        jCheckBoxForceIgnoreLimitsYaw.setText(resourceMap.getString("jCheckBoxForceIgnoreLimitsYaw.text")); // NOI18N
        jCheckBoxForceIgnoreLimitsYaw.setToolTipText(resourceMap.getString("jCheckBoxForceIgnoreLimitsRoll.toolTipText")); // NOI18N
        jCheckBoxForceIgnoreLimitsYaw.setName("jCheckBoxForceIgnoreLimitsYaw"); // NOI18N
        groupForce.add(jCheckBoxForceIgnoreLimitsYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(540, 160, -1, -1));

        jCheckBoxForceIgnoreLimitsRoll.setToolTipText(resourceMap.getString("jCheckBoxForceIgnoreLimitsRoll.toolTipText")); // NOI18N
        jCheckBoxForceIgnoreLimitsRoll.setName("jCheckBoxForceIgnoreLimitsRoll"); // NOI18N
        groupForce.add(jCheckBoxForceIgnoreLimitsRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 160, -1, -1));

        jCheckBoxForceIgnoreLimitsPitch.setToolTipText(resourceMap.getString("jCheckBoxForceIgnoreLimitsRoll.toolTipText")); // NOI18N
        jCheckBoxForceIgnoreLimitsPitch.setName("jCheckBoxForceIgnoreLimitsPitch"); // NOI18N
        groupForce.add(jCheckBoxForceIgnoreLimitsPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 160, -1, -1));

        jLabelSnapAtStartup.setText(resourceMap.getString("jLabelSnapAtStartup.text")); // NOI18N
        jLabelSnapAtStartup.setToolTipText(resourceMap.getString("jCheckBoxForceAtStartupRoll.toolTipText")); // NOI18N
        jLabelSnapAtStartup.setName("jLabelSnapAtStartup"); // NOI18N
        groupForce.add(jLabelSnapAtStartup, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 190, 240, -1));

        jCheckBoxForceAtStartupYaw.setText(resourceMap.getString("jCheckBoxForceAtStartupYaw.text")); // NOI18N
        jCheckBoxForceAtStartupYaw.setToolTipText(resourceMap.getString("jCheckBoxForceAtStartupRoll.toolTipText")); // NOI18N
        jCheckBoxForceAtStartupYaw.setName("jCheckBoxForceAtStartupYaw"); // NOI18N
        groupForce.add(jCheckBoxForceAtStartupYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(540, 190, -1, -1));

        jCheckBoxForceAtStartupRoll.setToolTipText(resourceMap.getString("jCheckBoxForceAtStartupRoll.toolTipText")); // NOI18N
        jCheckBoxForceAtStartupRoll.setName("jCheckBoxForceAtStartupRoll"); // NOI18N
        groupForce.add(jCheckBoxForceAtStartupRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 190, -1, -1));

        jCheckBoxForceAtStartupPitch.setToolTipText(resourceMap.getString("jCheckBoxForceAtStartupRoll.toolTipText")); // NOI18N
        jCheckBoxForceAtStartupPitch.setName("jCheckBoxForceAtStartupPitch"); // NOI18N
        groupForce.add(jCheckBoxForceAtStartupPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 190, -1, -1));

        add(groupForce);
        groupForce.setBounds(0, 2060, 705, 240);

        groupFiles.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupFiles.border.title"))); // NOI18N
        groupFiles.setName("groupFiles"); // NOI18N
        groupFiles.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jTextFieldFileIDs.setToolTipText(resourceMap.getString("jTextFieldFileIDs.toolTipText")); // NOI18N
        jTextFieldFileIDs.setName("jTextFieldFileIDs"); // NOI18N
        groupFiles.add(jTextFieldFileIDs, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 30, 420, -1));

        jLabelFilesIDs.setText(resourceMap.getString("jLabelFilesIDs.text")); // NOI18N
        jLabelFilesIDs.setName("jLabelFilesIDs"); // NOI18N
        groupFiles.add(jLabelFilesIDs, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

        jButtonFilesGet.setAction(actionMap.get("buttonGetFileIDs")); // NOI18N
        jButtonFilesGet.setText(resourceMap.getString("jButtonFilesGet.text")); // NOI18N
        jButtonFilesGet.setToolTipText(resourceMap.getString("jTextFieldFileIDs.toolTipText")); // NOI18N
        jButtonFilesGet.setName("jButtonFilesGet"); // NOI18N
        groupFiles.add(jButtonFilesGet, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 30, 70, -1));

        jButtonClearFS.setAction(actionMap.get("buttonFSClear")); // NOI18N
        jButtonClearFS.setText(resourceMap.getString("jButtonClearFS.text")); // NOI18N
        jButtonClearFS.setToolTipText(resourceMap.getString("jButtonClearFS.toolTipText")); // NOI18N
        jButtonClearFS.setName("jButtonClearFS"); // NOI18N
        groupFiles.add(jButtonClearFS, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, 120, -1));

        jButtonFilesShow.setAction(actionMap.get("buttonFilesShow")); // NOI18N
        jButtonFilesShow.setText(resourceMap.getString("jButtonFilesShow.text")); // NOI18N
        jButtonFilesShow.setToolTipText(resourceMap.getString("jButtonFilesShow.toolTipText")); // NOI18N
        jButtonFilesShow.setName("jButtonFilesShow"); // NOI18N
        groupFiles.add(jButtonFilesShow, new org.netbeans.lib.awtextra.AbsoluteConstraints(590, 30, 100, -1));

        jButtonFilesHide.setAction(actionMap.get("buttonFilesHideAll")); // NOI18N
        jButtonFilesHide.setText(resourceMap.getString("jButtonFilesHide.text")); // NOI18N
        jButtonFilesHide.setToolTipText(resourceMap.getString("jButtonFilesHide.toolTipText")); // NOI18N
        jButtonFilesHide.setName("jButtonFilesHide"); // NOI18N
        groupFiles.add(jButtonFilesHide, new org.netbeans.lib.awtextra.AbsoluteConstraints(590, 60, 100, -1));

        add(groupFiles);
        groupFiles.setBounds(0, 2300, 705, 110);

        groupSerialLink.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupSerialLink.border.title"))); // NOI18N
        groupSerialLink.setName("groupSerialLink"); // NOI18N
        groupSerialLink.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelSLSlot.setText(resourceMap.getString("jLabelSLSlot.text")); // NOI18N
        jLabelSLSlot.setName("jLabelSLSlot"); // NOI18N
        groupSerialLink.add(jLabelSLSlot, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

        jComboBoxSLSlot.setToolTipText(resourceMap.getString("jComboBoxSLSlot.toolTipText")); // NOI18N
        jComboBoxSLSlot.setName("jComboBoxSLSlot"); // NOI18N
        jComboBoxSLSlot.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxSLSlotItemStateChanged(evt);
            }
        });
        groupSerialLink.add(jComboBoxSLSlot, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 30, 130, -1));

        jLabelSLPort.setText(resourceMap.getString("jLabelSLPort.text")); // NOI18N
        jLabelSLPort.setName("jLabelSLPort"); // NOI18N
        groupSerialLink.add(jLabelSLPort, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 60, 120, -1));

        jCBSLPort.setToolTipText(resourceMap.getString("jCBSLPort.toolTipText")); // NOI18N
        jCBSLPort.setName("jCBSLPort"); // NOI18N
        groupSerialLink.add(jCBSLPort, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 60, 180, -1));

        jLabelSLBaud.setText(resourceMap.getString("jLabelSLBaud.text")); // NOI18N
        jLabelSLBaud.setName("jLabelSLBaud"); // NOI18N
        groupSerialLink.add(jLabelSLBaud, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 90, 100, -1));

        jCBSLBaud.setToolTipText(resourceMap.getString("jCBSLBaud.toolTipText")); // NOI18N
        jCBSLBaud.setName("jCBSLBaud"); // NOI18N
        groupSerialLink.add(jCBSLBaud, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 90, 110, -1));

        jLabelSLParity.setText(resourceMap.getString("jLabelSLParity.text")); // NOI18N
        jLabelSLParity.setName("jLabelSLParity"); // NOI18N
        groupSerialLink.add(jLabelSLParity, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 120, 100, -1));

        jCBSLParity.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "No", "Even", "Odd" }));
        jCBSLParity.setToolTipText(resourceMap.getString("jCBSLParity.toolTipText")); // NOI18N
        jCBSLParity.setName("jCBSLParity"); // NOI18N
        groupSerialLink.add(jCBSLParity, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 120, 110, -1));

        jLabelSLFunction.setText(resourceMap.getString("jLabelSLFunction.text")); // NOI18N
        jLabelSLFunction.setName("jLabelSLFunction"); // NOI18N
        groupSerialLink.add(jLabelSLFunction, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 60, 120, -1));

        jCBSLFunction.setToolTipText(resourceMap.getString("jCBSLFunction.toolTipText")); // NOI18N
        jCBSLFunction.setName("jCBSLFunction"); // NOI18N
        jCBSLFunction.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCBSLFunctionItemStateChanged(evt);
            }
        });
        groupSerialLink.add(jCBSLFunction, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 60, 180, -1));

        jLabelSLTargetPort.setText(resourceMap.getString("jLabelSLTargetPort.text")); // NOI18N
        jLabelSLTargetPort.setName("jLabelSLTargetPort"); // NOI18N
        groupSerialLink.add(jLabelSLTargetPort, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 90, 100, -1));

        jCBSLTargetPort.setToolTipText(resourceMap.getString("jCBSLTargetPort.toolTipText")); // NOI18N
        jCBSLTargetPort.setName("jCBSLTargetPort"); // NOI18N
        groupSerialLink.add(jCBSLTargetPort, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 90, 180, -1));

        jLabelSLTimeout.setText(resourceMap.getString("jLabelSLTimeout.text")); // NOI18N
        jLabelSLTimeout.setName("jLabelSLTimeout"); // NOI18N
        groupSerialLink.add(jLabelSLTimeout, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 120, 120, -1));

        jSpinnerSLTimeout.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        jSpinnerSLTimeout.setToolTipText(resourceMap.getString("jSpinnerSLTimeout.toolTipText")); // NOI18N
        jSpinnerSLTimeout.setName("jSpinnerSLTimeout"); // NOI18N
        groupSerialLink.add(jSpinnerSLTimeout, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 120, 70, -1));

        jButtonSLCheck.setAction(actionMap.get("buttonSLCheck")); // NOI18N
        jButtonSLCheck.setText(resourceMap.getString("jButtonSLCheck.text")); // NOI18N
        jButtonSLCheck.setToolTipText(resourceMap.getString("jButtonSLCheck.toolTipText")); // NOI18N
        jButtonSLCheck.setName("jButtonSLCheck"); // NOI18N
        groupSerialLink.add(jButtonSLCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 30, -1, -1));

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        jTextPaneSLInfo.setEditable(false);
        jTextPaneSLInfo.setName("jTextPaneSLInfo"); // NOI18N
        jScrollPane2.setViewportView(jTextPaneSLInfo);

        groupSerialLink.add(jScrollPane2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 150, 690, 190));

        add(groupSerialLink);
        groupSerialLink.setBounds(0, 2410, 705, 350);
    }
}
