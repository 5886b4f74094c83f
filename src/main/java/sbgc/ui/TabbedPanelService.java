package sbgc.ui;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import sbgc.object.SerialLinkCfg;
import sbgc.object.StateVars;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.SerialPortService;
import callalin.CallaLinView;

public class TabbedPanelService extends TabbedPanelBase implements ITabbedPanel {

    private JComboBox[] comboBoxMenu;
    private JComboBox[] comboBoxStartupActionSrc;
    private JComboBox[] comboBoxStartupAction;
    private JComboBox[] comboBoxForceSnap;
    private JComboBox[] comboBoxEBPin;
    private JCheckBox[] checkBoxSearchLimits;
    private JCheckBox[] checkBoxStartupActionBtn;
    private JCheckBox[] checkBoxForceFineAdjust;
    private JCheckBox[] checkBoxForceIgnoreLimits;
    private JCheckBox[] checkBoxForceAtStartup;
    private JCheckBox[] checkBoxForceButton;
    private JCheckBox[] checkBoxInterruptEvent;
    private JCheckBox[] checkBoxEBInverted;
    private JCheckBox[] checkBoxEBLatching;
    private JCheckBox[] checkBoxPassLimits;
    private JSpinner[] spinnerStartupActionThr;
    private JSpinner[] spinnerManualSetTime;
    private JTextField[] textFieldTunes;
    private JButton[] buttonTunes;

    StateVars stateVars = null;
    HashMap<String, DataPlotView> fileViews = new HashMap<>();

    int serial_link_cur_idx = 0;
    boolean updateControlsMode = false;
    SerialLinkCfg serial_link_cfg_tmp = null;

    /**
     * Creates new form TabbedPanelService
     */
    public TabbedPanelService(final CallaLinView mainView) {
        super(mainView);
        initComponents();
        prepareLayout();
        
        comboBoxMenu = new JComboBox[]{jComboBoxMenu1, jComboBoxMenu2, 
            jComboBoxMenu3, jComboBoxMenu4, jComboBoxMenu5, jComboBoxMenuLong};

        checkBoxSearchLimits = new JCheckBox[]{jCheckBoxSearchLimitRoll, 
            jCheckBoxSearchLimitPitch, jCheckBoxSearchLimitYaw};
       
        comboBoxStartupActionSrc = new JComboBox[]{jComboBoxStarupActionSrc_1_1,
            jComboBoxStarupActionSrc_1_2, jComboBoxStarupActionSrc_2_1, 
            jComboBoxStarupActionSrc_2_2, 
            jComboBoxStarupActionSrc_3_1, jComboBoxStarupActionSrc_3_2,
            jComboBoxStarupActionSrc_4_1, jComboBoxStarupActionSrc_4_2};
        
        comboBoxStartupAction = new JComboBox[]{jComboBoxStartupAction_1, 
            jComboBoxStartupAction_2, jComboBoxStartupAction_3, 
            jComboBoxStartupAction_4};
        
        checkBoxStartupActionBtn = new JCheckBox[]{jCheckBoxStartupActionBtn_1, 
            jCheckBoxStartupActionBtn_2, jCheckBoxStartupActionBtn_3,
            jCheckBoxStartupActionBtn_4};
        
        spinnerStartupActionThr = new JSpinner[]{jSpinnerStartupActionThr_1_1, 
            jSpinnerStartupActionThr_1_2, jSpinnerStartupActionThr_2_1, 
            jSpinnerStartupActionThr_2_2, jSpinnerStartupActionThr_3_1,
            jSpinnerStartupActionThr_3_2, 
            jSpinnerStartupActionThr_4_1, jSpinnerStartupActionThr_4_2};
        
        spinnerManualSetTime = new JSpinner[]{jSpinnerManualSetTimeRoll, jSpinnerManualSetTimePitch, 
                jSpinnerManualSetTimeYaw};

        comboBoxForceSnap = new JComboBox[]{jComboBoxForceSnapRoll, jComboBoxForceSnapPitch, 
            jComboBoxForceSnapYaw};

        checkBoxForceFineAdjust = new JCheckBox[]{
            jCheckBoxForceFineAdjustRoll, jCheckBoxForceFineAdjustPitch, jCheckBoxForceFineAdjustYaw};
                
        checkBoxForceIgnoreLimits = new JCheckBox[]{
            jCheckBoxForceIgnoreLimitsRoll, jCheckBoxForceIgnoreLimitsPitch, jCheckBoxForceIgnoreLimitsYaw};
        
        checkBoxForceAtStartup = new JCheckBox[]{
            jCheckBoxForceAtStartupRoll, jCheckBoxForceAtStartupPitch, jCheckBoxForceAtStartupYaw};
        
        checkBoxForceButton = new JCheckBox[]{
            jCheckBoxForceButtonRoll, jCheckBoxForceButtonPitch, jCheckBoxForceButtonYaw};

        checkBoxInterruptEvent = new JCheckBox[]{jCheckBoxInterruptEmergency, jCheckBoxInterruptParking};
        
        textFieldTunes = new JTextField[]{jTextFieldTuneComplete, jTextFieldTuneConfirm, jTextFieldTuneIntro, jTextFieldTuneCalibrate};
        
        buttonTunes = new JButton[]{jButtonTuneComplete, jButtonTuneConfirm, jButtonTuneIntro, jButtonTuneCalibrate};
                
        checkBoxPassLimits = new JCheckBox[]{jCBPassLimitRoll, jCBPassLimitPitch, jCBPassLimitYaw};
        
        comboBoxEBPin = new JComboBox[]{jComboBoxEBPin1, jComboBoxEBPin2, jComboBoxEBPin3, jComboBoxEBPin4, jComboBoxEBPin5};
        checkBoxEBInverted = new JCheckBox[]{jCheckBoxEBInverted1, jCheckBoxEBInverted2, jCheckBoxEBInverted3, jCheckBoxEBInverted4, jCheckBoxEBInverted5};
        checkBoxEBLatching = new JCheckBox[]{jCheckBoxEBLatching1, jCheckBoxEBLatching2, jCheckBoxEBLatching3, jCheckBoxEBLatching4, jCheckBoxEBLatching5};
        
        for (int i = 0; i < 3; i ++) {
            final int axis = i;
            comboBoxForceSnap[i].addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    updateForceSnap(axis);
                }
            });
        }
        
        jComboBoxBatDefault.setModel(new BatComboBoxModel(ParamsUIFactory.getBatInfoList()));
        jComboBoxBatDefault.setSelectedIndex(-1);
        
        ActionListener tunePlayAction = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    for (int tune_id = 0; tune_id < 4; tune_id ++) {
                        if (event.getSource() == buttonTunes[tune_id]) {
                            String tune_str = textFieldTunes[tune_id].getText();
                            try {
                                SerialCommandProcessor.sendCmdBeepSound(tune_id, tune_str);
                                TabbedPanelService.this.mainView.updateStatus("Command to play melody #"+tune_id+" is sent to the board..");
                            } catch (Exception e) {
                                TabbedPanelService.this.mainView.showErrorMessage(e.getMessage());                            
                            }
                            break;
                        }
                    }
                }
            };
        for (JButton b : buttonTunes) {
            b.addActionListener(tunePlayAction);
        }

        jCBSLPort.setModel(new SpravComboBoxModel(ParamsUIFactory.geSerialLinkPortList(), jCBSLPort.getModel()));
        jCBSLTargetPort.setModel(new SpravComboBoxModel(ParamsUIFactory.geSerialLinkPortList(), jCBSLPort.getModel()));
        jCBSLBaud.setModel(new SpravComboBoxModel(SpravComboBoxModel.getElementsFromArray(SerialPortService.SERIAL_BAUD_RATES_EXTENDED)));
        jCBSLFunction.setModel(new SpravComboBoxModel(ParamsUIFactory.geSerialLinkFunctionList(), jCBSLFunction.getModel()));
        
    }

    private javax.swing.JPanel groupAutoMotion;
    private javax.swing.JPanel groupBatteryMonitoring;
    private javax.swing.JPanel groupBuzzer;
    private javax.swing.JPanel groupCurrentSensor;
    private javax.swing.JPanel groupCustomMelodies;
    private javax.swing.JPanel groupExtraButtons;
    private javax.swing.JPanel groupFiles;
    private javax.swing.JPanel groupForce;
    private javax.swing.JPanel groupMenuButton;
    private javax.swing.JPanel groupProfileSets;
    private javax.swing.JPanel groupSerialLink;
    private javax.swing.JPanel groupServiceMisc;
    private javax.swing.JPanel groupServiceStartup;
    private javax.swing.JPanel groupStartupAction;
    private javax.swing.JPanel groupSystemStat;
    private javax.swing.JPanel groupTimelapse;
    private javax.swing.JPanel groupWorkingPositions;
    private javax.swing.JButton jButtonBatCalibrate;
    private javax.swing.JButton jButtonClearFS;
    private javax.swing.JButton jButtonCurSensCalibrate;
    private javax.swing.JButton jButtonFilesGet;
    private javax.swing.JButton jButtonFilesHide;
    private javax.swing.JButton jButtonFilesShow;
    private javax.swing.JButton jButtonProfileSetClear;
    private javax.swing.JButton jButtonProfileSetLoad;
    private javax.swing.JButton jButtonProfileSetSave;
    private javax.swing.JButton jButtonSLCheck;
    private javax.swing.JButton jButtonStatRead;
    private javax.swing.JButton jButtonStatReset;
    private javax.swing.JButton jButtonTuneCalibrate;
    private javax.swing.JButton jButtonTuneComplete;
    private javax.swing.JButton jButtonTuneConfirm;
    private javax.swing.JButton jButtonTuneIntro;
    private javax.swing.JCheckBox jCBPassLimitPitch;
    private javax.swing.JCheckBox jCBPassLimitRoll;
    private javax.swing.JCheckBox jCBPassLimitYaw;
    private javax.swing.JComboBox jCBSLBaud;
    private javax.swing.JComboBox jCBSLFunction;
    private javax.swing.JComboBox jCBSLParity;
    private javax.swing.JComboBox jCBSLPort;
    private javax.swing.JComboBox jCBSLTargetPort;
    private javax.swing.JCheckBox jCBStatCurrent;
    private javax.swing.JCheckBox jCBStatEnergy;
    private javax.swing.JCheckBox jCBStatIMUTemp;
    private javax.swing.JCheckBox jCBStatMCUTemp;
    private javax.swing.JCheckBox jCBStatShock;
    private javax.swing.JCheckBox jCBStatStartupCnt;
    private javax.swing.JCheckBox jCBStatSubError;
    private javax.swing.JCheckBox jCBStatWorkTime;
    private javax.swing.JCheckBox jCheckBoxAutoSaveBackupSlot;
    private javax.swing.JCheckBox jCheckBoxBatAlarm;
    private javax.swing.JCheckBox jCheckBoxBatComp;
    private javax.swing.JCheckBox jCheckBoxBatMotors;
    private javax.swing.JCheckBox jCheckBoxBeepMotors;
    private javax.swing.JCheckBox jCheckBoxBeeperAlarm;
    private javax.swing.JCheckBox jCheckBoxBeeperCalibration;
    private javax.swing.JCheckBox jCheckBoxBeeperConfirm;
    private javax.swing.JCheckBox jCheckBoxBeeperError;
    private javax.swing.JCheckBox jCheckBoxBriefcaseAuto;
    private javax.swing.JCheckBox jCheckBoxCamUpsideDownWorking;
    private javax.swing.JCheckBox jCheckBoxCenterYawAtStartup;
    private javax.swing.JCheckBox jCheckBoxEBInverted1;
    private javax.swing.JCheckBox jCheckBoxEBInverted2;
    private javax.swing.JCheckBox jCheckBoxEBInverted3;
    private javax.swing.JCheckBox jCheckBoxEBInverted4;
    private javax.swing.JCheckBox jCheckBoxEBInverted5;
    private javax.swing.JCheckBox jCheckBoxEBLatching1;
    private javax.swing.JCheckBox jCheckBoxEBLatching2;
    private javax.swing.JCheckBox jCheckBoxEBLatching3;
    private javax.swing.JCheckBox jCheckBoxEBLatching4;
    private javax.swing.JCheckBox jCheckBoxEBLatching5;
    private javax.swing.JCheckBox jCheckBoxEmergencyStop;
    private javax.swing.JCheckBox jCheckBoxForceAtStartupPitch;
    private javax.swing.JCheckBox jCheckBoxForceAtStartupRoll;
    private javax.swing.JCheckBox jCheckBoxForceAtStartupYaw;
    private javax.swing.JCheckBox jCheckBoxForceButtonPitch;
    private javax.swing.JCheckBox jCheckBoxForceButtonRoll;
    private javax.swing.JCheckBox jCheckBoxForceButtonYaw;
    private javax.swing.JCheckBox jCheckBoxForceFineAdjustPitch;
    private javax.swing.JCheckBox jCheckBoxForceFineAdjustRoll;
    private javax.swing.JCheckBox jCheckBoxForceFineAdjustYaw;
    private javax.swing.JCheckBox jCheckBoxForceIgnoreLimitsPitch;
    private javax.swing.JCheckBox jCheckBoxForceIgnoreLimitsRoll;
    private javax.swing.JCheckBox jCheckBoxForceIgnoreLimitsYaw;
    private javax.swing.JCheckBox jCheckBoxInterruptEmergency;
    private javax.swing.JCheckBox jCheckBoxInterruptParking;
    private javax.swing.JCheckBox jCheckBoxIsUpsideDown;
    private javax.swing.JCheckBox jCheckBoxKeepFollowPos;
    private javax.swing.JCheckBox jCheckBoxRememberLastUsedProfile;
    private javax.swing.JCheckBox jCheckBoxSearchLimitPitch;
    private javax.swing.JCheckBox jCheckBoxSearchLimitRoll;
    private javax.swing.JCheckBox jCheckBoxSearchLimitYaw;
    private javax.swing.JCheckBox jCheckBoxStartNeutralPosition;
    private javax.swing.JCheckBox jCheckBoxStartupActionBtn_1;
    private javax.swing.JCheckBox jCheckBoxStartupActionBtn_2;
    private javax.swing.JCheckBox jCheckBoxStartupActionBtn_3;
    private javax.swing.JCheckBox jCheckBoxStartupActionBtn_4;
    private javax.swing.JCheckBox jCheckBoxStatEnable;
    private javax.swing.JCheckBox jCheckBoxTimelapseFrameFixed;
    private javax.swing.JCheckBox jCheckBoxUpsideDownAuto;
    private javax.swing.JCheckBox jCheckBoxUpsideDownAutoRotate;
    private javax.swing.JComboBox jComboBoxBatDefault;
    private javax.swing.JComboBox jComboBoxEBPin1;
    private javax.swing.JComboBox jComboBoxEBPin2;
    private javax.swing.JComboBox jComboBoxEBPin3;
    private javax.swing.JComboBox jComboBoxEBPin4;
    private javax.swing.JComboBox jComboBoxEBPin5;
    private javax.swing.JComboBox jComboBoxExtBuzzer;
    private javax.swing.JComboBox jComboBoxExtLED;
    private javax.swing.JComboBox jComboBoxForceSnapPitch;
    private javax.swing.JComboBox jComboBoxForceSnapRoll;
    private javax.swing.JComboBox jComboBoxForceSnapYaw;
    private javax.swing.JComboBox jComboBoxInterruptPin;
    private javax.swing.JComboBox jComboBoxLEDMode;
    private javax.swing.JComboBox jComboBoxMenu1;
    private javax.swing.JComboBox jComboBoxMenu2;
    private javax.swing.JComboBox jComboBoxMenu3;
    private javax.swing.JComboBox jComboBoxMenu4;
    private javax.swing.JComboBox jComboBoxMenu5;
    private javax.swing.JComboBox jComboBoxMenuLong;
    private javax.swing.JComboBox jComboBoxProfileSetSlot;
    private javax.swing.JComboBox jComboBoxSLSlot;
    private javax.swing.JComboBox jComboBoxStartupAction_1;
    private javax.swing.JComboBox jComboBoxStartupAction_2;
    private javax.swing.JComboBox jComboBoxStartupAction_3;
    private javax.swing.JComboBox jComboBoxStartupAction_4;
    private javax.swing.JComboBox jComboBoxStarupActionSrc_1_1;
    private javax.swing.JComboBox jComboBoxStarupActionSrc_1_2;
    private javax.swing.JComboBox jComboBoxStarupActionSrc_2_1;
    private javax.swing.JComboBox jComboBoxStarupActionSrc_2_2;
    private javax.swing.JComboBox jComboBoxStarupActionSrc_3_1;
    private javax.swing.JComboBox jComboBoxStarupActionSrc_3_2;
    private javax.swing.JComboBox jComboBoxStarupActionSrc_4_1;
    private javax.swing.JComboBox jComboBoxStarupActionSrc_4_2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel46;
    private javax.swing.JLabel jLabel47;
    private javax.swing.JLabel jLabel48;
    private javax.swing.JLabel jLabel49;
    private javax.swing.JLabel jLabel50;
    private javax.swing.JLabel jLabel51;
    private javax.swing.JLabel jLabel52;
    private javax.swing.JLabel jLabel66;
    private javax.swing.JLabel jLabel68;
    private javax.swing.JLabel jLabel69;
    private javax.swing.JLabel jLabel70;
    private javax.swing.JLabel jLabel76;
    private javax.swing.JLabel jLabel85;
    private javax.swing.JLabel jLabel89;
    private javax.swing.JLabel jLabelBatVal;
    private javax.swing.JLabel jLabelCurrentVal;
    private javax.swing.JLabel jLabelCustomMelody;
    private javax.swing.JLabel jLabelEBIdx1;
    private javax.swing.JLabel jLabelEBIdx2;
    private javax.swing.JLabel jLabelEBIdx3;
    private javax.swing.JLabel jLabelEBIdx4;
    private javax.swing.JLabel jLabelEBIdx5;
    private javax.swing.JLabel jLabelEBInverted;
    private javax.swing.JLabel jLabelEBLatching;
    private javax.swing.JLabel jLabelEBPin;
    private javax.swing.JLabel jLabelEmergencyStopRestartDelay;
    private javax.swing.JLabel jLabelExtBuzzerOut;
    private javax.swing.JLabel jLabelExtLED;
    private javax.swing.JLabel jLabelFilesIDs;
    private javax.swing.JLabel jLabelFineAdjustPosition;
    private javax.swing.JLabel jLabelForceOnButtonPress;
    private javax.swing.JLabel jLabelIgnoreRCLimits;
    private javax.swing.JLabel jLabelInterrupt;
    private javax.swing.JLabel jLabelLED;
    private javax.swing.JLabel jLabelManualSetTime;
    private javax.swing.JLabel jLabelOverloadTime;
    private javax.swing.JLabel jLabelPassLimit;
    private javax.swing.JLabel jLabelProfileSetSlot;
    private javax.swing.JLabel jLabelSLBaud;
    private javax.swing.JLabel jLabelSLFunction;
    private javax.swing.JLabel jLabelSLParity;
    private javax.swing.JLabel jLabelSLPort;
    private javax.swing.JLabel jLabelSLSlot;
    private javax.swing.JLabel jLabelSLTargetPort;
    private javax.swing.JLabel jLabelSLTimeout;
    private javax.swing.JLabel jLabelSearchLimits;
    private javax.swing.JLabel jLabelSnapAtStartup;
    private javax.swing.JLabel jLabelSnapPosition;
    private javax.swing.JLabel jLabelStartupAction;
    private javax.swing.JLabel jLabelStartupActionButton;
    private javax.swing.JLabel jLabelStartupActionSignal1;
    private javax.swing.JLabel jLabelStatAvgCurrent;
    private javax.swing.JLabel jLabelStatAvgCurrentVal;
    private javax.swing.JLabel jLabelStatAvgPower;
    private javax.swing.JLabel jLabelStatAvgPowerVal;
    private javax.swing.JLabel jLabelStatEnergy;
    private javax.swing.JLabel jLabelStatIMUTemp;
    private javax.swing.JLabel jLabelStatMCUTemp;
    private javax.swing.JLabel jLabelStatMaxACC;
    private javax.swing.JLabel jLabelStatMaxACCName;
    private javax.swing.JLabel jLabelStatMaxCurrentVal;
    private javax.swing.JLabel jLabelStatShockCnt;
    private javax.swing.JLabel jLabelStatShockThreshold;
    private javax.swing.JLabel jLabelStatStartupCnt;
    private javax.swing.JLabel jLabelStatSubError;
    private javax.swing.JLabel jLabelStatWorkTime;
    private javax.swing.JLabel jLabelThreshold;
    private javax.swing.JLabel jLabelTimelapseAccPart;
    private javax.swing.JLabel jLabelTimelapseTime;
    private javax.swing.JLabel jLabelTuneCalibrate;
    private javax.swing.JLabel jLabelTuneComplete;
    private javax.swing.JLabel jLabelTuneConfirm;
    private javax.swing.JLabel jLabelTuneIntro;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSlider jSliderBeeperVolume;
    private javax.swing.JSpinner jSpinnerAutoAccLimit;
    private javax.swing.JSpinner jSpinnerAutoSpeed;
    private javax.swing.JSpinner jSpinnerBatCompRef;
    private javax.swing.JSpinner jSpinnerBatThresholdAlarm;
    private javax.swing.JSpinner jSpinnerBatThresholdMotors;
    private javax.swing.JSpinner jSpinnerEmergencyStopRestartDelay;
    private javax.swing.JSpinner jSpinnerManualSetTimePitch;
    private javax.swing.JSpinner jSpinnerManualSetTimeRoll;
    private javax.swing.JSpinner jSpinnerManualSetTimeYaw;
    private javax.swing.JSpinner jSpinnerOverloadTime;
    private javax.swing.JSpinner jSpinnerSLTimeout;
    private javax.swing.JSpinner jSpinnerStartupActionThr_1_1;
    private javax.swing.JSpinner jSpinnerStartupActionThr_1_2;
    private javax.swing.JSpinner jSpinnerStartupActionThr_2_1;
    private javax.swing.JSpinner jSpinnerStartupActionThr_2_2;
    private javax.swing.JSpinner jSpinnerStartupActionThr_3_1;
    private javax.swing.JSpinner jSpinnerStartupActionThr_3_2;
    private javax.swing.JSpinner jSpinnerStartupActionThr_4_1;
    private javax.swing.JSpinner jSpinnerStartupActionThr_4_2;
    private javax.swing.JSpinner jSpinnerTimelapseAccPart;
    private javax.swing.JSpinner jSpinnerTimelapseTime;
    private javax.swing.JTextField jTextFieldFileIDs;
    private javax.swing.JTextField jTextFieldTuneCalibrate;
    private javax.swing.JTextField jTextFieldTuneComplete;
    private javax.swing.JTextField jTextFieldTuneConfirm;
    private javax.swing.JTextField jTextFieldTuneIntro;
    private javax.swing.JTextPane jTextPaneSLInfo;

}
