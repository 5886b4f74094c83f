/*
 * Presents the service settings of a three-axis (roll, pitch, yaw) controller board and moves them
 * between Swing controls and a BoardParams snapshot. updateBoardVerUI refills the option lists
 * that depend on the connected board, updateBoardParams copies parameter values and flag bits into
 * the controls, and applyBoardParams packs the controls back into integer fields, bit masks and
 * scaled units. Button actions talk to the board directly, some on worker threads: sensor
 * calibration, profile-set slots, saved statistics and file download go through
 * SerialCommandProcessor, CommandResponseListener or StateVars. Serial-link slots are edited in a
 * cloned working copy, serial_link_cfg_tmp, and serial_link_cur_idx names the slot the controls
 * show.
 */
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import java.awt.Component;
import java.util.ArrayList;
import sbgc.object.BatInfo;
import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.BoardProfile;
import sbgc.object.Sprav;
import javax.swing.JOptionPane;
import org.jdesktop.application.Action;
import sbgc.object.ErrorInfo;
import sbgc.service.CommandResponseListener;
import sbgc.service.SerialCommand;
import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import sbgc.object.SerialLinkCfgSlot;
import sbgc.utils.FileUtil;
import sbgc.utils.MathUtils;
import sbgc.utils.Settings;

public class TabbedPanelService extends TabbedPanelBase implements ITabbedPanel {

    /**
     * Arrays built in the constructor so that loops can address controls by index. The axis arrays
     * run roll, pitch, yaw as indexes 0, 1 and 2. The startup-action source and threshold arrays
     * use index i*2+j for action i and source j.
     */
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

    /**
     * Holds the last statistics block read from the board. It stays null until buttonStatRead or
     * buttonStatReset manages to read, and updateStateVars does nothing while it is null.
     */
    StateVars stateVars = null;
        //SBGC EEPROM state vars
HashMap<String, DataPlotView> fileViews = new HashMap<>();

    /**
     * Index into serial_link_cfg_tmp.slots of the slot whose fields the serial-link controls show.
     * getSelectedSerialLinkCfgSlot rejects it when it falls outside the array.
     */
    int serial_link_cur_idx = 0;
    /**
     * Set by updateSerialLinkCfg while it rebuilds jComboBoxSLSlot. This keeps the item events
     * fired by that rebuild from reaching jComboBoxSLSlotItemStateChanged, which would otherwise
     * write half-filled controls back into a slot and move serial_link_cur_idx.
     */
    boolean updateControlsMode = false;
    /**
     * Working copy of the serial-link configuration, set from params.serial_link_cfg.clone() in
     * updateBoardParams. Edits collect here and reach BoardParams only when applyBoardParams
     * stores a clone of it. Null means the loaded params had no serial-link configuration, and the
     * serial-link methods then skip their work.
     */
    SerialLinkCfg serial_link_cfg_tmp = null;

    /**
     * Creates new form TabbedPanelService
     */
    public TabbedPanelService(final CallaLinView mainView) {
        // The main view goes to the base class; later code reaches it as the inherited mainView,
        // including from the anonymous listeners through TabbedPanelService.this.
        super(mainView);
        // Creates every component. The arrays below hold those same objects, so they must be built
        // after this call or they would contain nulls.
        initComponents();
        prepareLayout();
        
        // Index i of this array pairs with params.menuCmd[i] in updateBoardParams and
        // applyBoardParams, so the five numbered menu combos come first and jComboBoxMenuLong
        // comes last. Both loops stop at the shorter of the two lengths, so a params array of a
        // different size does not overflow either side.
        comboBoxMenu = new JComboBox[]{jComboBoxMenu1, jComboBoxMenu2, 
            jComboBoxMenu3, jComboBoxMenu4, jComboBoxMenu5, jComboBoxMenuLong};

        checkBoxSearchLimits = new JCheckBox[]{jCheckBoxSearchLimitRoll, 
            jCheckBoxSearchLimitPitch, jCheckBoxSearchLimitYaw};
       
        // Eight source combos serve four startup actions, two sources each. Element i*2+j belongs
        // to action i+1 and source j+1, since the field names count from 1. Example:
        // jComboBoxStarupActionSrc_3_2 sits at index 2*2+1 = 5 and so maps to
        // params.startup_action_src[5].
        comboBoxStartupActionSrc = new JComboBox[]{jComboBoxStarupActionSrc_1_1,
            jComboBoxStarupActionSrc_1_2, jComboBoxStarupActionSrc_2_1, 
            jComboBoxStarupActionSrc_2_2, 
            jComboBoxStarupActionSrc_3_1, jComboBoxStarupActionSrc_3_2,
            jComboBoxStarupActionSrc_4_1, jComboBoxStarupActionSrc_4_2};
        
        // One action combo per startup action, indexed like checkBoxStartupActionBtn. Both feed
        // the same params.startup_action[i] byte: the combo supplies the low seven bits and the
        // checkbox supplies bit 7.
        comboBoxStartupAction = new JComboBox[]{jComboBoxStartupAction_1, 
            jComboBoxStartupAction_2, jComboBoxStartupAction_3, 
            jComboBoxStartupAction_4};
        
        checkBoxStartupActionBtn = new JCheckBox[]{jCheckBoxStartupActionBtn_1, 
            jCheckBoxStartupActionBtn_2, jCheckBoxStartupActionBtn_3,
            jCheckBoxStartupActionBtn_4};
        
        // The threshold spinners use the same i*2+j layout as comboBoxStartupActionSrc, so each
        // source combo and its threshold share an index and map to the same slot of
        // params.startup_action_thr.
        spinnerStartupActionThr = new JSpinner[]{jSpinnerStartupActionThr_1_1, 
            jSpinnerStartupActionThr_1_2, jSpinnerStartupActionThr_2_1, 
            jSpinnerStartupActionThr_2_2, jSpinnerStartupActionThr_3_1,
            jSpinnerStartupActionThr_3_2, 
            jSpinnerStartupActionThr_4_1, jSpinnerStartupActionThr_4_2};
        
        // Per-axis arrays in roll, pitch, yaw order. The axis index is also the index into
        // params.manual_set_time and params.force_position in both directions of the mapping.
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

        // Element i drives bit 32<<i of params.interrupt_cfg. The emergency box therefore controls
        // bit 32 and the parking box bit 64.
        checkBoxInterruptEvent = new JCheckBox[]{jCheckBoxInterruptEmergency, jCheckBoxInterruptParking};
        
        // textFieldTunes and buttonTunes are parallel, and the position is the tune id sent with
        // the beep command: 0 complete, 1 confirm, 2 intro, 3 calibrate. This is not the on-screen
        // order, where intro is the top row. The same index selects params.custom_tunes[i] when
        // tunes are loaded and saved.
        textFieldTunes = new JTextField[]{jTextFieldTuneComplete, jTextFieldTuneConfirm, jTextFieldTuneIntro, jTextFieldTuneCalibrate};
        
        buttonTunes = new JButton[]{jButtonTuneComplete, jButtonTuneConfirm, jButtonTuneIntro, jButtonTuneCalibrate};
                
        // Pass-limit boxes per axis. Axis i maps to bit 256<<i of general_flags3, which is bit 8,
        // 9 or 10.
        checkBoxPassLimits = new JCheckBox[]{jCBPassLimitRoll, jCBPassLimitPitch, jCBPassLimitYaw};
        
        // Five extra buttons, each described by one pin combo and two flag boxes at the same
        // index. The three are packed together into params.extra_btn_cfg[i].
        comboBoxEBPin = new JComboBox[]{jComboBoxEBPin1, jComboBoxEBPin2, jComboBoxEBPin3, jComboBoxEBPin4, jComboBoxEBPin5};
        checkBoxEBInverted = new JCheckBox[]{jCheckBoxEBInverted1, jCheckBoxEBInverted2, jCheckBoxEBInverted3, jCheckBoxEBInverted4, jCheckBoxEBInverted5};
        checkBoxEBLatching = new JCheckBox[]{jCheckBoxEBLatching1, jCheckBoxEBLatching2, jCheckBoxEBLatching3, jCheckBoxEBLatching4, jCheckBoxEBLatching5};
        
        // Each snap combo reruns updateForceSnap for its own axis on every item event. The final
        // copy named axis is needed because the anonymous listener cannot capture the loop
        // variable, which keeps changing.
        for (int i = 0; i < 3; i ++) {
            final int axis = i;
            comboBoxForceSnap[i].addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    updateForceSnap(axis);
                }
            });
        }
        
        // Battery presets come from ParamsUIFactory. The combo starts with no selection, so the
        // thresholds filled by updateBoardParams stay as they are until the user picks a preset;
        // the handler ignores a null current entry.
        jComboBoxBatDefault.setModel(new BatComboBoxModel(ParamsUIFactory.getBatInfoList()));
        jComboBoxBatDefault.setSelectedIndex(-1);
        
        // One listener serves all four play buttons. It finds the index of the button that fired
        // and uses it both as the tune id and to pick the matching text field. Example: pressing
        // jButtonTuneIntro matches index 2, so tune 2 is sent with the text of
        // jTextFieldTuneIntro.
        ActionListener tunePlayAction = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    for (int tune_id = 0; tune_id < 4; tune_id ++) {
                        if (event.getSource() == buttonTunes[tune_id]) {
                            String tune_str = textFieldTunes[tune_id].getText();
                            // The melody text is sent as typed, with no local check. Anything
                            // sendCmdBeepSound throws is shown to the user through its message,
                            // and only a send that completes reaches the status line.
                            try {
                                SerialCommandProcessor.sendCmdBeepSound(tune_id, tune_str);
                                TabbedPanelService.this.mainView.updateStatus("Command to play melody #"+tune_id+" is sent to the board..");
                            } catch (Exception e) {
                                TabbedPanelService.this.mainView.showErrorMessage(e.getMessage());                            
                            }
                            // An event source matches at most one button, so the loop stops once
                            // that button is handled.
                            break;
                        }
                    }
                }
            };
        for (JButton b : buttonTunes) {
            b.addActionListener(tunePlayAction);
        }

        // The serial-link option lists are set once here, unlike the pin and command lists that
        // updateBoardVerUI rebuilds for each board. The baud combo lists
        // SerialPortService.SERIAL_BAUD_RATES_EXTENDED, and its selected id is what
        // applySerialLinkCfg stores in s.baud_idx.
        jCBSLPort.setModel(new SpravComboBoxModel(ParamsUIFactory.geSerialLinkPortList(), jCBSLPort.getModel()));
        jCBSLTargetPort.setModel(new SpravComboBoxModel(ParamsUIFactory.geSerialLinkPortList(), jCBSLPort.getModel()));
        jCBSLBaud.setModel(new SpravComboBoxModel(SpravComboBoxModel.getElementsFromArray(SerialPortService.SERIAL_BAUD_RATES_EXTENDED)));
        jCBSLFunction.setModel(new SpravComboBoxModel(ParamsUIFactory.geSerialLinkFunctionList(), jCBSLFunction.getModel()));
        
    }

    /**
     * Components created in initComponents. Many are mostly reached through the arrays filled in
     * the constructor. The group panels are the titled boxes that this panel places at absolute
     * bounds.
     */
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

    /**
     * Creates all components first, then configures each titled group in turn. Texts and tooltips
     * come from the resource map under keys built from component names, children sit at fixed
     * coordinates inside an AbsoluteLayout, and each group is added to this panel at fixed bounds.
     * Several controls reuse another control's tooltip key; for example, every extra-button pin
     * combo reads jComboBoxEBPin1.toolTipText.
     */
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
        // The field is declared as JTextPane but built as ColorTextPane. buttonSLCheck casts it
        // back to call appendStyled, so this line and that cast must change together.
        jTextPaneSLInfo = new ColorTextPane();

        // With a null layout, the groups below are placed only by their setBounds calls. The panel
        // is a tall column of groups 350 or about 700 pixels wide, so making one group taller
        // means moving the y of every group below it. Example: groupServiceStartup covers y 0 to
        // 170, and groupProfileSets starts at y 170.
        setName("Service");  // NOI18N
        setLayout(null);

        // This local map supplies the texts during construction. Methods outside initComponents
        // use a resourceMap that is not declared in this class.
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
        // Refreshes the load, save and clear buttons when a profile-set slot is chosen. The
        // removeAllItems and addItem calls in updateProfileSetSlotInfo also fire it.
        jComboBoxProfileSetSlot.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxProfileSetSlotItemStateChanged(evt);
            }
        });
        groupProfileSets.add(jComboBoxProfileSetSlot, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 30, 140, -1));

        // Buttons get their behaviour from the action map by name. The key passed to get must
        // equal the name of an @Action method below, such as buttonProfileSetLoad. The setText
        // call after each setAction replaces the text taken from the action with the button's own
        // resource text.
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

        // The 0.2 step matches the integer storage. applyBoardParams stores round(value*5), so 0.2
        // becomes 1, the default 10.0 becomes 50 and the maximum 50.0 becomes 250.
        jSpinnerTimelapseAccPart.setModel(new javax.swing.SpinnerNumberModel(10.0d, 0.0d, 50.0d, 0.2d));
        jSpinnerTimelapseAccPart.setName("jSpinnerTimelapseAccPart"); // NOI18N
        groupTimelapse.add(jSpinnerTimelapseAccPart, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 60, 60, -1));

        // No model is set, so this spinner keeps Swing's default unbounded integer model.
        // applyBoardParams reads it with intValue into p.timelapseTime without scaling.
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

        // The null minimum leaves the lower end unbounded, and the upper bound is 65535. The value
        // is written unscaled to params.emergencyStopRestartDelay.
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

        // Float model from 0 to 25 in steps of 0.1. params.overload_time holds tenths, so 2.5 is
        // stored as 25 and 25.0 as 250; updateBoardParams multiplies by 0.1 to show the stored
        // value.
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

        // Rows 2 to 5 reuse the tooltip keys of row 1, so a tooltip text changed for
        // jComboBoxEBPin1 or its checkboxes applies to all five rows.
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

        // The limits and the step are multiples of 5 because params.auto_acc_limit holds the value
        // divided by 5. The minimum 10 is stored as 2 and the maximum 1275 as 255.
        jSpinnerAutoAccLimit.setModel(new javax.swing.SpinnerNumberModel(10, 10, 1275, 5));
        jSpinnerAutoAccLimit.setToolTipText(resourceMap.getString("jSpinnerAutoAccLimit.toolTipText")); // NOI18N
        jSpinnerAutoAccLimit.setName("jSpinnerAutoAccLimit"); // NOI18N
        groupAutoMotion.add(jSpinnerAutoAccLimit, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 60, 60, -1));

        // Written unscaled to params.auto_speed. The model keeps the value between 10 and 255.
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

        // The slider keeps its default minimum of 0 and now reaches 255. Its integer value goes
        // unscaled into params.beeper_volume.
        jSliderBeeperVolume.setMaximum(255);
        jSliderBeeperVolume.setName("jSliderBeeperVolume"); // NOI18N
        groupBuzzer.add(jSliderBeeperVolume, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 70, 170, 20));

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        groupBuzzer.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 50, -1, -1));

        // The item order is the LED mode encoding used by updateBoardParams and applyBoardParams.
        // Index 1 maps to LED_MODE_CUR_PROFILE, 2 to LED_MODE_BAT_LEVEL, 3 to
        // LED_MODE_SERIAL_CONN, and 0 to a cleared field. Reordering these strings changes the
        // stored mode without any error being raised.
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

        // The four play buttons are fixed 25 by 23 squares with a font 5 points larger than the
        // default. Each uses jButtonTuneIntro's tooltip and is wired to the shared play listener
        // in the constructor.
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

        // The three battery spinners share one model factory from the supertypes. Their values are
        // in volts; applyBoardParams writes them as hundredths and negates them when the matching
        // checkbox is off.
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
        // Placeholder shown until setBatLevel writes the measured value. jLabelCurrentVal starts
        // the same way and is updated through setCurrentVal.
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
        // Picking a battery preset copies its three thresholds into the battery spinners.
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

        // Read and reset both query the board through StateVars. Reset writes back only after a
        // read, and both refresh the labels through updateStateVars.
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

        // The second argument is a format argument for the resource text, so "--" shows until
        // updateStateVars passes the formatted averaging time. jCBStatEnergy below works the same
        // way with the energy time.
        jLabelStatAvgCurrent.setText(resourceMap.getString("jLabelStatAvgCurrent.text", "--")); // NOI18N
        jLabelStatAvgCurrent.setToolTipText(resourceMap.getString("jLabelStatAvgCurrent.toolTipText")); // NOI18N
        jLabelStatAvgCurrent.setName("jLabelStatAvgCurrent"); // NOI18N
        groupSystemStat.add(jLabelStatAvgCurrent, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 240, -1, -1));

        jLabelStatMaxCurrentVal.setText(resourceMap.getString("jLabelStatMaxCurrentVal.text")); // NOI18N
        jLabelStatMaxCurrentVal.setName("jLabelStatMaxCurrentVal"); // NOI18N
        groupSystemStat.add(jLabelStatMaxCurrentVal, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 220, 110, -1));

        jCBStatEnergy.setText(resourceMap.getString("jCBStatEnergy.text", "--")); // NOI18N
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

        // Thresholds run from -500 to 500 in steps of 10 because params.startup_action_thr holds
        // the value divided by 10. A value of 250 is stored as 25 and shown again as 25*10.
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

        // The item index itself is stored in the snap bits of params.force_position, so these four
        // entries must stay in this order. updateBoardParams clamps larger stored values to the
        // last entry.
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

        // The selected index 0, 1 or 2 is stored directly as s.parity, and updateSerialLinkCfg
        // clamps stored values into this range.
        jCBSLParity.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "No", "Even", "Odd" }));
        jCBSLParity.setToolTipText(resourceMap.getString("jCBSLParity.toolTipText")); // NOI18N
        jCBSLParity.setName("jCBSLParity"); // NOI18N
        groupSerialLink.add(jCBSLParity, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 120, 110, -1));

        jLabelSLFunction.setText(resourceMap.getString("jLabelSLFunction.text")); // NOI18N
        jLabelSLFunction.setName("jLabelSLFunction"); // NOI18N
        groupSerialLink.add(jLabelSLFunction, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 60, 120, -1));

        jCBSLFunction.setToolTipText(resourceMap.getString("jCBSLFunction.toolTipText")); // NOI18N
        jCBSLFunction.setName("jCBSLFunction"); // NOI18N
        // Changing the function enables or disables the target-port combo through
        // jCBSLFunctionItemStateChanged.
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

        // The timeout is written unscaled to s.timeout_ms, and the model limits it to 0..255.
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

        // Read-only report pane that buttonSLCheck fills. The scroll pane keeps a long report
        // readable within the fixed 690 by 190 area.
        jTextPaneSLInfo.setEditable(false);
        jTextPaneSLInfo.setName("jTextPaneSLInfo"); // NOI18N
        jScrollPane2.setViewportView(jTextPaneSLInfo);

        groupSerialLink.add(jScrollPane2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 150, 690, 190));

        add(groupSerialLink);
        groupSerialLink.setBounds(0, 2410, 705, 350);
    }

    /**
     * Preset values are in hundredths of a volt and are shown in volts, so an alarm_threshold of
     * 1050 sets the spinner to 10.5. Only the spinners change; the enable checkboxes keep their
     * state. A null current entry, as when nothing is selected, leaves everything untouched.
     */
    private void jComboBoxBatDefaultItemStateChanged(java.awt.event.ItemEvent evt) {                                                     
        BatInfo bat = ((BatComboBoxModel) jComboBoxBatDefault.getModel()).getCurrent();
        if (bat != null) {
            jSpinnerBatThresholdAlarm.setValue(bat.alarm_threshold/100f);
            jSpinnerBatThresholdMotors.setValue(bat.cutoff_threshold/100f);
            jSpinnerBatCompRef.setValue(bat.full_charge/100f);
        }
    }

    /**
     * Sets which profile-set buttons can be used for the chosen slot.
     */
    private void jComboBoxProfileSetSlotItemStateChanged(java.awt.event.ItemEvent evt) {
        // Only SELECTED events act, so the DESELECTED event that comes with each change does not
        // recompute the buttons for the slot being left.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            int slot = jComboBoxProfileSetSlot.getSelectedIndex();

            // Index 0 is the blank entry that updateProfileSetSlotInfo adds first. No slot is
            // chosen, so all three buttons are disabled.
            if (slot == 0) {
                jButtonProfileSetLoad.setEnabled(false);
                jButtonProfileSetSave.setEnabled(false);
                jButtonProfileSetClear.setEnabled(false);
            } else {
                // Indexes 1 to 6 are slot numbers, and bit slot-1 of profile_set_slots says
                // whether the slot holds data. Example: slot 3 tests mask 4. Saving is allowed
                // into an empty slot, while load and clear need the bit set and a known BoardInfo.
                jButtonProfileSetSave.setEnabled(true);
                BoardInfo info = BoardInfo.getBoardInfo();
                boolean not_empty = info != null && (info.profile_set_slots & (1 << (slot - 1))) > 0;
                jButtonProfileSetLoad.setEnabled(not_empty);
                jButtonProfileSetClear.setEnabled(not_empty);
            }
        }
    }

    private void jComboBoxSLSlotItemStateChanged(java.awt.event.ItemEvent evt) {
        // The order matters. The controls are first written into the slot still named by
        // serial_link_cur_idx, then the index moves, then the controls are refilled from the new
        // slot. Swapping the first two steps would copy the old slot's values into the new one.
        if (!updateControlsMode) {
            applySerialLinkCfg();
            serial_link_cur_idx = jComboBoxSLSlot.getSelectedIndex();
            updateSerialLinkCfg();
        }
    }

    private void jCBSLFunctionItemStateChanged(java.awt.event.ItemEvent evt) {
        // The target-port combo is enabled only while the selected function has id 3.
        jCBSLTargetPort.setEnabled(((SpravComboBoxModel)jCBSLFunction.getModel()).getCurrentId() == 3);
    }

    /**
     * Fills the controls from params. Profile flags and timelapse values come from the profile
     * that params.curProfile points to; everything else comes from the global fields. Several
     * fields are stored scaled and are multiplied or divided here to show user units, the reverse
     * of applyBoardParams.
     */
    @Override
    public void updateBoardParams(BoardParams params) {
        BoardProfile p = params.profiles[params.curProfile];

        // The loop stops at the shorter array. An id that is not in the command list is passed
        // with the "<unknown action>" label instead of being dropped.
        for (int i = 0; i < Math.min(comboBoxMenu.length, params.menuCmd.length); i++)
            ((SpravComboBoxModel) comboBoxMenu[i].getModel()).setCurrentOrAdd(Integer.valueOf(params.menuCmd[i]), "<unknown action>");
        jCheckBoxStartNeutralPosition.setSelected((p.profile_flags1 & BoardProfile.FLAG1_START_NEUTRAL_POSITION) > 0);
        // The sign of each battery value carries its enable state. A positive value checks the
        // box, and the spinner shows the magnitude in volts. Example: -1050 leaves
        // jCheckBoxBatAlarm unchecked and shows 10.5.
        jCheckBoxBatAlarm.setSelected(params.bat_threshold_alarm > 0);
        jSpinnerBatThresholdAlarm.setValue(Math.abs(params.bat_threshold_alarm)/100f);
        jCheckBoxBatMotors.setSelected(params.bat_threshold_motors > 0);
        jSpinnerBatThresholdMotors.setValue(Math.abs(params.bat_threshold_motors)/100f);
        jCheckBoxBatComp.setSelected(params.bat_comp_ref > 0);
        jSpinnerBatCompRef.setValue(Math.abs(params.bat_comp_ref)/100f);
        jCheckBoxBeeperConfirm.setSelected((params.beeper_modes & BoardParams.BEEPER_MODE_CONFIRM) > 0);
        jCheckBoxBeeperCalibration.setSelected((params.beeper_modes & BoardParams.BEEPER_MODE_CALIBRATE) > 0);
        jCheckBoxBeeperError.setSelected((params.beeper_modes & BoardParams.BEEPER_MODE_ERROR) > 0);
        jCheckBoxBeeperAlarm.setSelected((params.beeper_modes & BoardParams.BEEPER_MODE_ALARM) > 0);
        jCheckBoxBeepMotors.setSelected((params.beeper_modes & BoardParams.BEEPER_MODE_MOTORS) > 0);
        // The LED mode is a bit field inside general_flags1, isolated with LED_MODE_MASK. Any
        // value other than the three known modes shows as index 0.
        int led_mode_cfg = params.general_flags1 & BoardParams.LED_MODE_MASK;
        if (led_mode_cfg == BoardParams.LED_MODE_CUR_PROFILE) jComboBoxLEDMode.setSelectedIndex(1);
        else if (led_mode_cfg == BoardParams.LED_MODE_BAT_LEVEL) jComboBoxLEDMode.setSelectedIndex(2);
        else if (led_mode_cfg == BoardParams.LED_MODE_SERIAL_CONN) jComboBoxLEDMode.setSelectedIndex(3);
        else jComboBoxLEDMode.setSelectedIndex(0);
        // The volume byte is shown unscaled on the 0..255 slider.
        jSliderBeeperVolume.setValue(params.beeper_volume);

        // Bit i of general_flags2 is search-limits for axis i, and bit 8+i (256<<i) of
        // general_flags3 is pass-limit. The search boxes are enabled only when the board reports
        // the encoder feature, but their stored state is shown either way.
        for (int i = 0; i < 3; i++) {
            checkBoxSearchLimits[i].setEnabled(BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_ENCODERS));
            checkBoxSearchLimits[i].setSelected((params.general_flags2 & (1 << i)) > 0);
            checkBoxPassLimits[i].setSelected((params.general_flags3 & (256 << i)) > 0);
        }

        jCheckBoxRememberLastUsedProfile.setSelected((params.general_flags1 & BoardParams.FLAG1_REMEBER_LAST_USED_PROFILE) > 0);
        jCheckBoxUpsideDownAuto.setSelected((params.general_flags1 & BoardParams.FLAG1_UPSIDE_DOWN_AUTO) > 0);
        jCheckBoxIsUpsideDown.setSelected((params.general_flags1 & BoardParams.FLAG1_IS_UPSIDE_DOWN) > 0);
        jCheckBoxEmergencyStop.setSelected((params.general_flags1 & BoardParams.FLAG1_EMERGENCY_STOP) > 0);
        jCheckBoxBriefcaseAuto.setSelected((p.profile_flags1 & BoardProfile.FLAG1_BRIEFCASE_AUTO) > 0);
        jCheckBoxUpsideDownAutoRotate.setSelected((p.profile_flags1 & BoardProfile.FLAG1_UPSIDE_DOWN_AUTO_ROTATE) > 0);
        jCheckBoxCamUpsideDownWorking.setSelected((p.profile_flags1 & BoardProfile.FLAG1_CAM_UPSIDE_DOWN_WORKING) > 0);
        jCheckBoxCenterYawAtStartup.setSelected((params.general_flags1 & BoardParams.FLAG1_CENTER_YAW_AT_STARTUP) > 0);
        // Auto speed is shown as stored. Acceleration is stored divided by 5, so it is multiplied
        // back here: 2 shows as 10.
        jSpinnerAutoSpeed.setValue(params.auto_speed);
        jSpinnerAutoAccLimit.setValue(params.auto_acc_limit * 5);
        jSpinnerTimelapseTime.setValue(p.timelapseTime);
        // The timelapse part is stored times 5, so it is divided here: 50 shows as 10.0.
        jSpinnerTimelapseAccPart.setValue(p.timelapseAccPart/5.0);
        jCheckBoxTimelapseFrameFixed.setSelected((p.profile_flags1 & BoardProfile.FLAG1_TIMELAPSE_FRAME_FIXED) > 0);
        jSpinnerEmergencyStopRestartDelay.setValue(params.emergencyStopRestartDelay);

        // Each startup-action byte holds the action id in its low seven bits and the button flag
        // in bit 7. Example: 0x85 selects action 5 and checks the button box. Thresholds are
        // stored divided by 10 and are shown multiplied back.
        for (int i = 0; i < 4; i++){
            ((SpravComboBoxModel) comboBoxStartupAction[i].getModel()).setCurrentOrAdd(Integer.valueOf(params.startup_action[i] & 0x7f), "<unknown action>");
            for (int j = 0; j < 2; j++) {
                ((SpravComboBoxModel) comboBoxStartupActionSrc[i*2+j].getModel()).setCurrent(params.startup_action_src[i*2+j]);
                spinnerStartupActionThr[i*2+j].setValue(params.startup_action_thr[i*2+j]*10);
            }
            checkBoxStartupActionBtn[i].setSelected((params.startup_action[i] & 0x80) != 0);
        }
        for (int i = 0; i < 3; i++) {
            spinnerManualSetTime[i].setValue(params.manual_set_time[i]/100f);
            // The snap bits select the combo entry. A stored value larger than 3 is clamped to the
            // last of the four entries.
            comboBoxForceSnap[i].setSelectedIndex(Math.min(params.force_position[i] & BoardParams.FORCE_POSITION_SNAP_MASK, comboBoxForceSnap[i].getItemCount()-1));
            // Without encoders, the fine-adjust box is shown cleared even if its flag is set.
            checkBoxForceFineAdjust[i].setSelected(BoardInfo.hasEncoders() && ((params.force_position[i] & BoardParams.FORCE_POSITION_FLAG_FINE_ADJUST) != 0));
            checkBoxForceIgnoreLimits[i].setSelected((params.force_position[i] & BoardParams.FORCE_POSITION_FLAG_IGNORE_LIMITS) != 0);
            checkBoxForceAtStartup[i].setSelected((params.force_position[i] & BoardParams.FORCE_POSITION_FLAG_STARTUP) != 0);
            checkBoxForceButton[i].setSelected((params.force_position[i] & BoardParams.FORCE_POSITION_FLAG_BUTTON_PRESS) != 0);
            // Works out which boxes are enabled from the snap selection just set. With "Do not
            // snap" selected, it also unchecks the fine-adjust and at-startup boxes just filled,
            // so those flags are dropped on the next applyBoardParams.
            updateForceSnap(i);
        }
        ((SpravComboBoxModel) jComboBoxExtLED.getModel()).setCurrentOrAdd(params.ext_led_pin, "Pin");
        ((SpravComboBoxModel) jComboBoxExtBuzzer.getModel()).setCurrentOrAdd(params.ext_buzzer_pin, "Pin");
        ((SpravComboBoxModel) jComboBoxInterruptPin.getModel()).setCurrentOrAdd(params.interrupt_cfg & BoardParams.INTERRUPT_CFG_PIN_MASK, "Input");

        // The event boxes map to bits 5 and 6 (32 and 64) of interrupt_cfg, separate from the pin
        // field read through INTERRUPT_CFG_PIN_MASK.
        for (int i = 0; i < checkBoxInterruptEvent.length; i++)
            checkBoxInterruptEvent[i].setSelected((params.interrupt_cfg & (32<<i)) != 0);

        // Stored in tenths, so 25 shows as 2.5.
        jSpinnerOverloadTime.setValue(params.overload_time * 0.1f);
        jCheckBoxAutoSaveBackupSlot.setSelected((params.general_flags2 & BoardParams.FLAG2_AUTO_SAVE_BACKUP_SLOT) > 0);
        // Keep-follow-position is bit 0x1000 of profile_flags1 and has no named constant.
        // applyBoardParams writes the same bit as 4096.
        jCheckBoxKeepFollowPos.setSelected((p.profile_flags1 & 0x1000) > 0);

        // Custom tunes are copied by index, stopping at the shorter array.
        for (int i = 0; i < Math.min(params.custom_tunes.length, textFieldTunes.length); i++)
            textFieldTunes[i].setText(params.custom_tunes[i]);
        // Each extra-button byte holds the pin in EXTRA_BTN_PIN_MASK and the invert and latching
        // flags in separate bits.
        for (int i = 0; i < 5; i++) {
            ((SpravComboBoxModel) comboBoxEBPin[i].getModel()).setCurrentOrAdd(params.extra_btn_cfg[i] & BoardParams.EXTRA_BTN_PIN_MASK, "pin");
            checkBoxEBInverted[i].setSelected((params.extra_btn_cfg[i] & BoardParams.EXTRA_BTN_FLAG_INVERT) != 0);
            checkBoxEBLatching[i].setSelected((params.extra_btn_cfg[i] & BoardParams.EXTRA_BTN_FLAG_LATCHING) != 0);
        }
        jCheckBoxStatEnable.setSelected((params.general_flags2 & BoardParams.FLAG2_SAVE_SYSTEM_STAT) > 0);
        // The serial-link controls edit serial_link_cfg_tmp, which holds the result of clone()
        // rather than params.serial_link_cfg itself, so edits do not reach params until
        // applyBoardParams. When params has no serial-link configuration, the controls keep
        // whatever they last showed.
        serial_link_cfg_tmp = params.serial_link_cfg != null ? (SerialLinkCfg) params.serial_link_cfg.clone() : null;
        if (serial_link_cfg_tmp != null) updateSerialLinkCfg();
    }

    /**
     * Rebuilds the combo models whose entries depend on the connected board, handing each
     * control's previous model to the new one, and enables or disables the controls that need
     * encoders.
     */
    @Override
    public void updateBoardVerUI() {
        BoardInfo info = BoardInfo.getBoardInfo();
        ArrayList<Sprav> cmdList = ParamsUIFactory.getCmdList();
        for (int i = 0; i < comboBoxMenu.length; i++) {
            comboBoxMenu[i].setModel(new SpravComboBoxModel(cmdList, comboBoxMenu[i].getModel()));
        }
        // The profile-set slot list is rebuilt from the same BoardInfo, which may be null.
        updateProfileSetSlotInfo(info);
        // Startup-action sources come from a list built for this board. Each action gets it twice,
        // for its source combos at i*2 and i*2+1.
        ArrayList<Sprav> srcList = ParamsUIFactory.getRCMapList(info);
        for (int i = 0; i < 4; i++){
            comboBoxStartupAction[i].setModel(new SpravComboBoxModel(cmdList, comboBoxStartupAction[i].getModel()));
            comboBoxStartupActionSrc[i*2].setModel(new SpravComboBoxModel(srcList, comboBoxStartupActionSrc[i*2].getModel()));
            comboBoxStartupActionSrc[i*2+1].setModel(new SpravComboBoxModel(srcList, comboBoxStartupActionSrc[i*2+1].getModel()));
        }
        // The manual-set-time, fine-adjust and force-on-button controls, labels included, are
        // usable only on boards with encoders.
        boolean hasEncoders = BoardInfo.hasEncoders();

        for (Component c: new Component[]{jLabelManualSetTime, jSpinnerManualSetTimeRoll, jSpinnerManualSetTimePitch, jSpinnerManualSetTimeYaw,
                jLabelFineAdjustPosition, jCheckBoxForceFineAdjustRoll, jCheckBoxForceFineAdjustPitch, jCheckBoxForceFineAdjustYaw,
                jLabelForceOnButtonPress, jCheckBoxForceButtonRoll, jCheckBoxForceButtonPitch, jCheckBoxForceButtonYaw
        }) {
            c.setEnabled(hasEncoders);
        }

        // The external LED, buzzer and interrupt combos all take their entries from the digital
        // output list; the extra-button pins use a list of their own.
        jComboBoxExtLED.setModel(new SpravComboBoxModel(ParamsUIFactory.getDigitalOutputList(), jComboBoxExtLED.getModel()));
        jComboBoxExtBuzzer.setModel(new SpravComboBoxModel(ParamsUIFactory.getDigitalOutputList(), jComboBoxExtBuzzer.getModel()));
        jComboBoxInterruptPin.setModel(new SpravComboBoxModel(ParamsUIFactory.getDigitalOutputList(), jComboBoxInterruptPin.getModel()));
        for (int i = 0; i < 5; i++)
            comboBoxEBPin[i].setModel(new SpravComboBoxModel(ParamsUIFactory.getExtraBtnPinList(), comboBoxEBPin[i].getModel()));
    }

    /**
     * Entry 0 is blank, entries 1 to 5 are the numbered slots and entry 6 is BACKUP, matching bits
     * 0 to 5 of profile_set_slots. Example: profile_set_slots 0b100001 gives "1 (occupied)", "2
     * (empty)" through "5 (empty)" and "BACKUP (occupied)". With no BoardInfo, only the blank
     * entry remains.
     */
    void updateProfileSetSlotInfo(BoardInfo info) {
        jComboBoxProfileSetSlot.removeAllItems();
        jComboBoxProfileSetSlot.addItem("");
        if (info != null) {
            for (int i = 0; i < 5; i++) {
                jComboBoxProfileSetSlot.addItem((i + 1) + " (" + ((info.profile_set_slots & (1 << i)) > 0 ? "occupied" : "empty") + ")");
            }
            jComboBoxProfileSetSlot.addItem("BACKUP (" + ((info.profile_set_slots & (1 << 5)) > 0 ? "occupied" : "empty") + ")");
            // The active slot number selects the matching entry, clamped to the last entry.
            // Selecting it refreshes the load, save and clear buttons through the item listener.
            jComboBoxProfileSetSlot.setSelectedIndex(Math.min(info.profile_set_active_slot, jComboBoxProfileSetSlot.getItemCount()-1));
        }
    }

    /**
     * Writes every control back into params. Most fields are overwritten whole, but updateBit and
     * the masks keep unrelated bits in the flag words. Fields are updated in order, so if an
     * invalid startup action throws, the fields handled before it have already changed.
     */
    @Override
    public void applyBoardParams(BoardParams params) throws Exception {
        BoardProfile p = params.profiles[params.curProfile];
        for (int i = 0; i < Math.min(comboBoxMenu.length, params.menuCmd.length); i++) {
            params.menuCmd[i] = ((SpravComboBoxModel) comboBoxMenu[i].getModel()).getCurrentId();
        }
        // A disabled threshold is stored as a negative value
        params.bat_threshold_alarm = Math.round(((Number) jSpinnerBatThresholdAlarm.getValue()).floatValue() * 100);
        // Example: 10.50 V with the box unchecked gives round(1050.0) = 1050, stored as -1050.
        // updateBoardParams reads that back as unchecked and 10.5.
        if (!jCheckBoxBatAlarm.isSelected()) {
            params.bat_threshold_alarm *= -1;
        }
        params.bat_threshold_motors = Math.round(((Number) jSpinnerBatThresholdMotors.getValue()).floatValue() * 100);
        if (!jCheckBoxBatMotors.isSelected()) {
            params.bat_threshold_motors *= -1;
        }
        params.bat_comp_ref = Math.round(((Number) jSpinnerBatCompRef.getValue()).floatValue() * 100);
        if (!jCheckBoxBatComp.isSelected()) {
            params.bat_comp_ref *= -1;
        }
        // beeper_modes is rebuilt from the five boxes, so any bit not tied to one of them is
        // cleared.
        params.beeper_modes = (jCheckBoxBeeperConfirm.isSelected() ? BoardParams.BEEPER_MODE_CONFIRM : 0)
                | (jCheckBoxBeeperCalibration.isSelected() ? BoardParams.BEEPER_MODE_CALIBRATE : 0)
                | (jCheckBoxBeeperError.isSelected() ? BoardParams.BEEPER_MODE_ERROR : 0)
                | (jCheckBoxBeeperAlarm.isSelected() ? BoardParams.BEEPER_MODE_ALARM : 0)
                | (jCheckBoxBeepMotors.isSelected() ? BoardParams.BEEPER_MODE_MOTORS : 0);
        // The slider value goes unscaled into beeper_volume.
        params.beeper_volume = jSliderBeeperVolume.getValue();
        int led_mode_cfg = 0;
        switch (jComboBoxLEDMode.getSelectedIndex()) {
            case 1:
                led_mode_cfg = BoardParams.LED_MODE_CUR_PROFILE;
                break;
            case 2:
                led_mode_cfg = BoardParams.LED_MODE_BAT_LEVEL;
                break;
            case 3:
                led_mode_cfg = BoardParams.LED_MODE_SERIAL_CONN;
                break;
        }
        // Only the LED field is replaced, and the other bits of general_flags1 keep their values.
        // Index 0 leaves the field at 0.
        params.general_flags1 = (params.general_flags1 & (~BoardParams.LED_MODE_MASK)) | led_mode_cfg;
        // Bits are updated per axis, the inverse of the reads in updateBoardParams: bit axis of
        // general_flags2 and bit 8+axis of general_flags3.
        for (int axis = 0; axis < 3; axis++) {
            params.general_flags2 = BoardParams.updateBit(params.general_flags2,
                    (1 << axis),
                    checkBoxSearchLimits[axis].isSelected());
            params.general_flags3 = BoardParams.updateBit(params.general_flags3,
                    (256 << axis),
                    checkBoxPassLimits[axis].isSelected());
        }
        params.general_flags1 = BoardParams.updateBit(params.general_flags1,
                BoardParams.FLAG1_REMEBER_LAST_USED_PROFILE,
                jCheckBoxRememberLastUsedProfile.isSelected());
        params.general_flags1 = BoardParams.updateBit(params.general_flags1,
                BoardParams.FLAG1_UPSIDE_DOWN_AUTO,
                jCheckBoxUpsideDownAuto.isSelected());
        params.general_flags1 = BoardParams.updateBit(params.general_flags1,
                BoardParams.FLAG1_IS_UPSIDE_DOWN,
                jCheckBoxIsUpsideDown.isSelected());
        params.general_flags1 = BoardParams.updateBit(params.general_flags1,
                BoardParams.FLAG1_EMERGENCY_STOP,
                jCheckBoxEmergencyStop.isSelected());
        params.general_flags1 = BoardParams.updateBit(params.general_flags1,
                BoardParams.FLAG1_CENTER_YAW_AT_STARTUP,
                jCheckBoxCenterYawAtStartup.isSelected());
        // These four bits, the timelapse flag and the keep-follow bit below go into the current
        // profile only. The other profiles in params.profiles are not touched.
        p.profile_flags1 = BoardParams.updateBit(p.profile_flags1,
                BoardProfile.FLAG1_BRIEFCASE_AUTO,
                jCheckBoxBriefcaseAuto.isSelected());
        p.profile_flags1 = BoardParams.updateBit(p.profile_flags1,
                BoardProfile.FLAG1_UPSIDE_DOWN_AUTO_ROTATE,
                jCheckBoxUpsideDownAutoRotate.isSelected());
        p.profile_flags1 = BoardParams.updateBit(p.profile_flags1,
                BoardProfile.FLAG1_START_NEUTRAL_POSITION,
                jCheckBoxStartNeutralPosition.isSelected());
        p.profile_flags1 = BoardParams.updateBit(p.profile_flags1,
                BoardProfile.FLAG1_CAM_UPSIDE_DOWN_WORKING,
                jCheckBoxCamUpsideDownWorking.isSelected());

        // Auto speed is stored unscaled.
        params.auto_speed = ((Number) jSpinnerAutoSpeed.getValue()).intValue();
        // Integer division by 5: 1275 becomes 255, and a typed 12 would become 2.
        params.auto_acc_limit = (((Number) jSpinnerAutoAccLimit.getValue()).intValue() / 5);
        p.timelapseTime = ((Number) jSpinnerTimelapseTime.getValue()).intValue();
        // Rounded to the nearest fifth: 10.0 becomes 50, and 0.3 becomes round(1.5) = 2.
        p.timelapseAccPart = Math.round(((Number) jSpinnerTimelapseAccPart.getValue()).floatValue() * 5);
        p.profile_flags1 = BoardParams.updateBit(p.profile_flags1,
                BoardProfile.FLAG1_TIMELAPSE_FRAME_FIXED,
                jCheckBoxTimelapseFrameFixed.isSelected());
        // The restart delay is stored unscaled.
        params.emergencyStopRestartDelay = ((Number) jSpinnerEmergencyStopRestartDelay.getValue()).intValue();
        for (int i = 0; i < 4; i++) {
            // An id above 127 would run into the button flag set below, so it aborts the whole
            // apply with an exception.
            params.startup_action[i] = ((SpravComboBoxModel) comboBoxStartupAction[i].getModel()).getCurrentId();
            if (params.startup_action[i] > 127) {
                throw new Exception("Wrong value for startup action!");
            }
            for (int j = 0; j < 2; j++) {
                params.startup_action_src[(i * 2) + j] = ((SpravComboBoxModel) comboBoxStartupActionSrc[(i * 2) + j].getModel()).getCurrentId();
                // Division by 10 truncates toward zero: 250 gives 25, and a typed -15 gives -1.
                params.startup_action_thr[(i * 2) + j] = ((Number) spinnerStartupActionThr[(i * 2) + j].getValue()).intValue() / 10;
            }
            // The high bit marks an action triggered by button
            if (checkBoxStartupActionBtn[i].isSelected()) {
                params.startup_action[i] |= 0x80;
            }
        }
        for (int axis = 0; axis < 3; axis++) {
            // Manual set time is stored in hundredths, so 1.5 becomes 150.
            params.manual_set_time[axis] = Math.round(((Number) spinnerManualSetTime[axis].getValue()).floatValue() * 100);
            // The snap entry index forms the low part of the value and the flag bits are ORed in.
            // The whole value is rebuilt, so any other bits of force_position are cleared.
            params.force_position[axis] = comboBoxForceSnap[axis].getSelectedIndex()
                    | (checkBoxForceFineAdjust[axis].isSelected() ? BoardParams.FORCE_POSITION_FLAG_FINE_ADJUST : 0)
                    | (checkBoxForceIgnoreLimits[axis].isSelected() ? BoardParams.FORCE_POSITION_FLAG_IGNORE_LIMITS : 0)
                    | (checkBoxForceAtStartup[axis].isSelected() ? BoardParams.FORCE_POSITION_FLAG_STARTUP : 0)
                    | (checkBoxForceButton[axis].isSelected() ? BoardParams.FORCE_POSITION_FLAG_BUTTON_PRESS : 0);
        }
        // The external LED and buzzer pins are stored as the selected ids, without masking.
        params.ext_led_pin = ((SpravComboBoxModel) jComboBoxExtLED.getModel()).getCurrentId();
        params.ext_buzzer_pin = ((SpravComboBoxModel) jComboBoxExtBuzzer.getModel()).getCurrentId();
        // Only the pin bits are replaced. The event bits are then set from checkBoxInterruptEvent
        // at 32<<i.
        params.interrupt_cfg = (params.interrupt_cfg & (~BoardParams.INTERRUPT_CFG_PIN_MASK))
                | (((SpravComboBoxModel) jComboBoxInterruptPin.getModel()).getCurrentId() & BoardParams.INTERRUPT_CFG_PIN_MASK);
        for (int i = 0; i < checkBoxInterruptEvent.length; i++) {
            params.interrupt_cfg = BoardParams.updateBit(params.interrupt_cfg,
                    (32 << i),
                    checkBoxInterruptEvent[i].isSelected());
        }
        // Tenths again: 2.5 becomes 25.
        params.overload_time = Math.round(((Number) jSpinnerOverloadTime.getValue()).floatValue() * 10);
        params.general_flags2 = BoardParams.updateBit(params.general_flags2,
                BoardParams.FLAG2_AUTO_SAVE_BACKUP_SLOT,
                jCheckBoxAutoSaveBackupSlot.isSelected());
        // 4096 is the same bit 0x1000 that updateBoardParams reads into jCheckBoxKeepFollowPos.
        p.profile_flags1 = BoardParams.updateBit(p.profile_flags1,
                4096,
                jCheckBoxKeepFollowPos.isSelected());
        // Tune texts go back by index, stopping at the shorter array.
        for (int i = 0; i < Math.min(params.custom_tunes.length, textFieldTunes.length); i++) {
            params.custom_tunes[i] = textFieldTunes[i].getText();
        }
        for (int i = 0; i < 5; i++) {
            // The pin id is masked to EXTRA_BTN_PIN_MASK before the flags are ORed in, so a large
            // id cannot spill into the flag bits.
            params.extra_btn_cfg[i] = (((SpravComboBoxModel) comboBoxEBPin[i].getModel()).getCurrentId() & BoardParams.EXTRA_BTN_PIN_MASK)
                    | (checkBoxEBInverted[i].isSelected() ? BoardParams.EXTRA_BTN_FLAG_INVERT : 0)
                    | (checkBoxEBLatching[i].isSelected() ? BoardParams.EXTRA_BTN_FLAG_LATCHING : 0);
        }
        params.general_flags2 = BoardParams.updateBit(params.general_flags2,
                BoardParams.FLAG2_SAVE_SYSTEM_STAT,
                jCheckBoxStatEnable.isSelected());
        // The slot shown on screen is written into the working copy first, so edits not yet
        // committed by a slot change are included. params then gets a clone of the working copy,
        // and the report pane is refreshed.
        if (serial_link_cfg_tmp != null) {
            applySerialLinkCfg();
            params.serial_link_cfg = serial_link_cfg_tmp.clone();
            buttonSLCheck();
        }
    }

    /**
     * bat_val is in hundredths of a volt, so 1234 shows as "12.34 V".
     */
    public void setBatLevel(int bat_val) {
        jLabelBatVal.setText(String.format("%.2f V", (float) bat_val / 100));
    }

    /**
     * Shows the text as given, with no formatting.
     */
    public void setCurrentVal(String valStr) {
        jLabelCurrentVal.setText(valStr);
    }

    /**
     * Enabled through the "connected" property. Command id 66 selects the voltage branch in
     * batSensCalibrate.
     */
    @Action(enabledProperty = "connected")
    public void buttonBatCalibrate() {
        batSensCalibrate(66);
    }

    /**
     * Command id 120 takes the current-sensor branch of batSensCalibrate.
     */
    @Action(enabledProperty = "connected")
    public void buttonCurSensCalibrate() {
        batSensCalibrate(120);
    }

    /**
     * Asks for the measured value, scales it into a signed 16-bit word and sends it with the given
     * command id, then waits up to 3000 ms for the answer on the calling thread. Voltage (id 66)
     * is scaled by 100 and must be positive, so 12.6 gives 1260. Current is scaled by 1000: 2.5
     * gives 2500, while 40 would give 40000 and be rejected by the range check.
     */
    public void batSensCalibrate(int cmdId) {
        String res = JOptionPane.showInputDialog(mainView.getFrame(),
                resourceMap.getString(cmdId == 66 ? "question.bat_calibrate"
                : "question.calibrate_cur_sens"), "0.000");
        // A null result means the dialog was cancelled, and nothing is sent.
        if (res != null) {
            try {
                float val_f = Float.parseFloat(res);
                int val;
                if (cmdId == 66) {
                    val = Math.round(val_f * 100);
                    // A voltage that rounds to 0 or below is rejected through the same dialog as a
                    // parse error.
                    if (val <= 0) {
                        throw new NumberFormatException("Entered value is negative!");
                    }
                } else {
                    val = Math.round(val_f * 1000);
                }
                // Both scalings must fit the signed 16-bit word written below.
                if (val < -32768 || val > 32767) {
                    throw new NumberFormatException("Allowed range is exceeded!");
                }
                SerialCommand cmd = new SerialCommand(cmdId, 2);
                cmd.writeWord(val);
                // The reply decides the message. CMD_CONFIRM reports success; id 255 is treated as
                // an error reply and formatted by ErrorInfo; a null reply or any other id is
                // reported as a timeout.
                SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 3000L);
                if (resp != null && resp.getId() == SerialCommand.CMD_CONFIRM) {
                    ErrorInfo.updateStatus("Sensor calibrated successfully");
                } else if (resp != null && resp.getId() == 255) {
                    mainView.showErrorMessage("Calibration failed: " + ErrorInfo.formatCmdErrorInfo(resp));
                } else {
                    mainView.showErrorMessage("Timeout waiting confirmation on calibration command");
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(
                        mainView.getFrame(),
                        resourceMap.getString("error.wrong_value") + ": " + e.getMessage(),
                        resourceMap.getString("messageDialog.error.title"),
                        JOptionPane.ERROR_MESSAGE);
            } catch (Exception e) {
                mainView.showErrorMessage(e.toString());
            }
        }
    }

    /**
     * Runs a profile-set command for the slot chosen in jComboBoxProfileSetSlot. The callers pass
     * action 1 to save, 2 to clear and 3 to load. Indexes 1 to 6 are real slots, with 6 as the
     * backup entry, and bit slot-1 of profile_set_slots marks an occupied slot.
     */
    void profileSetAction(int action) {
        final int slot = jComboBoxProfileSetSlot.getSelectedIndex();
        // Index 0 is the blank entry and -1 means nothing is selected; both return without a
        // message.
        if (!(slot >= 1 && slot <= 6)) {
            return;
        }
        // Ask before overwriting or clearing an occupied slot
        if ((BoardInfo.getBoardInfo() != null)
                && ((BoardInfo.getBoardInfo().profile_set_slots & (1 << (slot - 1))) > 0)
                && ((action == 1) || (action == 2))) {
            // The confirmation text depends on action and slot: one question for clearing, one for
            // saving into the backup slot 6, and one for saving into the other slots. Any answer
            // other than Yes, including closing the dialog, cancels. Loading asks its own question
            // in buttonProfileSetLoad.
            if (JOptionPane.showConfirmDialog(mainView.getFrame(),
                    resourceMap.getString(action == 2 ? "confirm.clear_profile_slot"
                            : ((slot == 6) ? "confirm.save_backup_slot" : "confirm.save_profile_slot")),
                    resourceMap.getString("messageDialog.confirm.title"),
                    JOptionPane.YES_NO_OPTION) != 0) {
                return;
            }
        }
        logger.debug("Executing action " + action + " for profile set slot " + slot + "...");
        // The serial exchange and the wait after a load run on a new thread, so the caller returns
        // at once. Progress is reported through mainView.onProgressStart and onProgressFinish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mainView.onProgressStart("Sending command for selected slot", false);
                    SerialCommandProcessor.sendCmdProfileSet(slot, action, mainView);
                    BoardInfo info = BoardInfo.getBoardInfo();
                    // Loading a slot makes the board reset. The thread waits up to 3000 ms for it,
                    // reads all parameters again with argument -1, and then records the slot as
                    // active.
                    if (action == 3) {
                        SerialCommandProcessor.waitForReset(mainView, 3000);
                        SerialCommandProcessor.readAllParams(-1);
                        info.profile_set_active_slot = slot;
                    } else if (action == 2) {
                        // Clearing drops the slot's bit locally and unmarks it as active if it
                        // was, so the combo labels change without asking the board again. Example:
                        // clearing slot 2 clears mask 2.
                        info.profile_set_slots &= ~(1 << (slot - 1));
                        if (info.profile_set_active_slot == slot) {
                            info.profile_set_active_slot = 0;
                        }
                    } else if (action == 1) {
                        // Saving marks the slot as occupied and active locally; slot 6 sets bit 5
                        // (mask 32).
                        info.profile_set_active_slot = slot;
                        info.profile_set_slots |= (1 << (slot - 1));
                    }
                    // Rebuilds the slot combo from the updated bits, which also refreshes the
                    // button states.
                    updateProfileSetSlotInfo(info);
                    mainView.onProgressFinish(true);
                } catch (Exception e) {
                    // Any failure shows its message and ends the progress as unsuccessful.
                    mainView.showErrorMessage(e.getMessage());
                    mainView.onProgressFinish(false);
                }
            }
        }).start();
    }

    @Action(enabledProperty = "connected")
    public void buttonProfileSetLoad() {
        // Loading replaces the board's parameters, so it asks first whether or not the slot is
        // occupied. Save and clear ask inside profileSetAction, and only for occupied slots.
        if (JOptionPane.showConfirmDialog(mainView.getFrame(),
                resourceMap.getString("confirm.load_profile_set"),
                resourceMap.getString("messageDialog.confirm.title"),
                JOptionPane.YES_NO_OPTION) == 0) {
            profileSetAction(3);
        }
    }

    @Action(enabledProperty = "connected")
    public void buttonProfileSetSave() {
        profileSetAction(1);
    }

    @Action(enabledProperty = "connected")
    public void buttonProfileSetClear() {
        profileSetAction(2);
    }

    /**
     * Keeps one axis's force-position boxes in step with its snap combo. With index 0 ("Do not
     * snap"), the at-startup and fine-adjust boxes are disabled and cleared. Otherwise at-startup
     * is enabled, and fine adjust is enabled only if the board also has encoders. The force-button
     * and ignore-limits boxes are not affected.
     */
    public void updateForceSnap(int axis) {
        boolean snapEnabled = (comboBoxForceSnap[axis].getSelectedIndex() > 0);
        boolean fineAdjust = snapEnabled && BoardInfo.hasEncoders();
        checkBoxForceFineAdjust[axis].setEnabled(fineAdjust);
        checkBoxForceAtStartup[axis].setEnabled(snapEnabled);
        if (!snapEnabled) {
            checkBoxForceFineAdjust[axis].setSelected(false);
            checkBoxForceAtStartup[axis].setSelected(false);
        }
    }

    /**
     * Splits seconds into days and h:mm:ss. Example: 90061 s gives 1 day with 3661 s left, shown
     * as "1d 1:01:01"; 3725 s has no whole day and shows "1:02:05". For non-negative input the
     * hours are the remainder within a day, so they stay below 24.
     */
    public String formatTime(long time_s) {
        int days = (int) (time_s / (3600 * 24));
        String hours = String.format("%d:%02d:%02d",
                ((time_s % (3600 * 24)) / 3600),
                ((time_s % 3600) / 60),
                time_s % 60);
        if (days > 0) {
            return String.format("%dd %s", days, hours);
        } else {
            return hours;
        }
    }

	/**
	 * Shows the last statistics read from the board. Nothing happens until stateVars has been
	 * read.
	 */
	public void updateStateVars() {

		if (stateVars != null) {
			jLabelStatWorkTime.setText(formatTime(stateVars.work_time_s));
			jLabelStatStartupCnt.setText(Integer.toString(stateVars.startup_cnt));
			jLabelStatIMUTemp.setText(String.format("%d, %d °C", stateVars.imu_temp_min, stateVars.imu_temp_max));
			jLabelStatMCUTemp.setText(String.format("%d, %d °C", stateVars.mcu_temp_min, stateVars.mcu_temp_max));
			
			String subErrorTitle = ErrorInfo.getSubErrorTitle(stateVars.sub_error);
			jLabelStatSubError.setText(Integer.toString(stateVars.sub_error) + " " + subErrorTitle);
			jLabelStatSubError.setToolTipText(jLabelStatSubError.getText()); // show same title in tooltip
			
			// Acceleration is stored in sixteenths of a G, so 40 shows as "2.50 G".
			jLabelStatMaxACC.setText(String.format("%.2f G", stateVars.max_acc_val / 16.0f));
			// Elements 0 to 3 of shock_cnt are shown as four counters separated by slashes.
			jLabelStatShockCnt.setText(String.format("%d / %d / %d / %d", stateVars.shock_cnt[0], stateVars.shock_cnt[1], stateVars.shock_cnt[2], stateVars.shock_cnt[3]));
			
			// The averaging time is passed as the format argument of the resource text, replacing
			// the "--" set in initComponents.
			jLabelStatAvgCurrent.setText(resourceMap.getString("jLabelStatAvgCurrent.text", formatTime(stateVars.avg_current_time_s) ));
			jLabelStatAvgCurrentVal.setText(String.format("%.3f A", stateVars.avg_current));
			// max_current is divided by 1000 before it is printed in amperes, so 2500 shows as
			// "2.500 A"; avg_current is printed as stored.
			jLabelStatMaxCurrentVal.setText(String.format("%.3f A", stateVars.max_current / 1e3f));
			
			jCBStatEnergy.setText(resourceMap.getString("jCBStatEnergy.text", formatTime(stateVars.energy_time_s)));
			jLabelStatEnergy.setText(String.format("%.4g W*h", stateVars.energy));
			// Average power is the energy in watt-hours times 3600, divided by the energy time in
			// seconds. Example: 2 Wh over 3600 s gives 2.0000 W. A zero time shows 0 instead of
			// dividing by zero.
			jLabelStatAvgPowerVal.setText(String.format("%.4f W", stateVars.energy_time_s > 0 ? stateVars.energy * 3600.0f / stateVars.energy_time_s : 0.0f));

		}
		
	}
    /**
     * Reads the statistics block from the board and shows it. On failure the stack trace goes to
     * the log and the message to the user, and the previous stateVars stays in place because the
     * assignment never completes.
     */
    @Action(enabledProperty = "connected")
	public void buttonStatRead() {
		try {
			stateVars = StateVars.readEEPROM();
			updateStateVars();
			mainView.updateStatus("State variables were successfully loaded from EEPROM");
		} catch(Exception e) {
			logger.stackTrace(e);
			mainView.showErrorMessage("Failed to read from EEPROM: " + e.getMessage());
		}
	}
	
    /**
     * Resets the checked groups on the board. The block is read first, so the unchecked groups are
     * written back with their current board values, and then the whole block is written. If the
     * read fails, nothing is written.
     */
    @Action(enabledProperty = "connected")
	public void buttonStatReset() {
		try {
			stateVars = StateVars.readEEPROM();
		} catch(Exception e) {
			logger.stackTrace(e);
			mainView.showErrorMessage("Failed to read from EEPROM: " + e.getMessage());
			return;
		}
		if(jCBStatWorkTime.isSelected()) {
			stateVars.work_time_s = 0;
		}
		if(jCBStatStartupCnt.isSelected()) {
			stateVars.startup_cnt = 0;
		}
		if(jCBStatIMUTemp.isSelected()) {
			// The temperature extremes are reset to an inverted pair, minimum 127 and maximum 0,
			// rather than to zeros.
			stateVars.imu_temp_min = 127;
			stateVars.imu_temp_max = 0;
		}
		if(jCBStatMCUTemp.isSelected()) {
			stateVars.mcu_temp_min = 127;
			stateVars.mcu_temp_max = 0;
		}
		if(jCBStatSubError.isSelected()) {
			stateVars.sub_error = 0;
		}
		if(jCBStatShock.isSelected()) {
			stateVars.max_acc_val = 0;
			for(int i=0; i<stateVars.shock_cnt.length; i++) {
				stateVars.shock_cnt[i] = 0;
			}
		}
		if(jCBStatCurrent.isSelected()) {
			stateVars.avg_current = 0;
			stateVars.avg_current_time_s = 0;
			stateVars.max_current = 0;
		}
		if(jCBStatEnergy.isSelected()) {
			stateVars.energy = 0;
			stateVars.energy_time_s = 0;
		}
		// The labels are refreshed only after a successful write.
		try {
			stateVars.writeEEPROM();
			mainView.updateStatus("State variables were successfully written to EEPROM");
			updateStateVars();
		} catch(Exception e) {
			logger.stackTrace(e);
			mainView.showErrorMessage("Failed to write EEPROM: " + e.getMessage());
		}
	}
	
	
	/**
	 * Downloads each id on a worker thread, saves it as "file<id>" in the "files" folder of the
	 * working directory, and optionally opens or refreshes a plot view for it. A missing file is
	 * noted and the loop moves on; any other read or save failure is noted and stops the remaining
	 * ids. The collected errors are shown together at the end, and the status line reports how
	 * many files were saved.
	 */
	private void getShowFiles(String[] ids, boolean doShow) {
		try {
			// The target directory is computed before the thread starts and is created, if needed,
			// before each save.
			String dir = Settings.getWorkingDirectory() + File.separatorChar + "files";
			new Thread(new Runnable() {
				@Override
				public void run() {
					StringBuilder errors = new StringBuilder();
					int savedCnt = 0;
					mainView.onProgressStart("Reading file(s) from board", true);
					for(String idStr: ids) {
						try {
							// Each id must be an unsigned decimal number. Example: "12, 7" gives
							// ids 12 and 7. An empty field gives a single empty string, whose
							// parse failure is caught below and stops the loop.
							int id = Integer.parseUnsignedInt(idStr);
							byte[] data;
							data = SerialCommandProcessor.readFile(id, mainView );
							FileUtil.createDirIfNotExists(dir);
							String fileName = "file" + idStr;
							FileUtil.save(dir + File.separatorChar + fileName, data);
							savedCnt++;
							if(doShow) 
								try {
									// Plot views and fileViews are handled on the event dispatch
									// thread. invokeAndWait makes the worker wait, so the next
									// download starts only after this view has been shown or
									// updated.
									SwingUtilities.invokeAndWait(new Runnable() {
										@Override
										public void run() {
											try {
												// Views are keyed by file name. An existing view
												// that is still active is refreshed; otherwise a new
												// view is created and replaces the map entry.
												DataPlotView d = fileViews.get(fileName);
												if(d != null && d.isActive()) {
													d.update();
												} else {
													d = DataPlotView.create(id, fileName);
													d.showDialog();
													fileViews.put(fileName, d);
												}
											} catch(Exception e) {
												errors.append("Can't show file '" + idStr + "':" + e.toString() + "\n");
											}
										}
									});
								} catch(Exception e) {
									errors.append("Can't show file '" + idStr + "':" + e.toString() + "\n");
								}
						} catch(FileNotFoundException e) {
							errors.append(e.getMessage() + "\n");
						} catch(Exception e) {
							errors.append("Failed to load file '" + idStr + "': " + e.toString());
							break;
						}
					}
					if(errors.length() > 0) {
						logger.warn(errors.toString());
						mainView.showErrorMessage(errors.toString());
					}
					// The progress ends as successful even when errors were collected, since those
					// errors are reported separately above.
					mainView.onProgressFinish(true);
					mainView.updateStatus("Saved " + savedCnt + " file(s) to " + dir);
				}
			}).start();
		} catch(Exception e) {
			// Only failures before the thread starts land here; they are logged without a message
			// to the user.
			logger.stackTrace(e);
		}
	}
	
    @Action(enabledProperty = "connected")
	public void buttonGetFileIDs() {
		// The text is split on commas, dropping the whitespace around them, so "3 , 5,8" gives
		// "3", "5" and "8". The files are saved without opening views.
		getShowFiles(jTextFieldFileIDs.getText().split("\\s*,\\s*"), false);
	}
	
    /**
     * Enabled through the "connectedDebugMode" property rather than "connected". Nothing is sent
     * unless the user answers Yes.
     */
    @Action(enabledProperty = "connectedDebugMode")
	public void buttonFSClear() {
		if(JOptionPane.showConfirmDialog(
				mainView.getFrame(),
				resourceMap.getString("confirm.delete_all_files"),
				resourceMap.getString("messageDialog.confirm.title"),
				JOptionPane.YES_NO_OPTION
			) == JOptionPane.YES_OPTION) {
			// command 55: clear the board's file system
			SerialCommandProcessor.sendCommand(new SerialCommand(55));
		}
	}
	
    @Action
	public void buttonFilesShow() {
		// Same download as buttonGetFileIDs, but each file is also shown in a plot view. This
		// action declares no enabledProperty.
		getShowFiles(jTextFieldFileIDs.getText().split("\\s*,\\s*"), true);
	}
	
    @Action
	public void buttonFilesHideAll() {
		// Closes every tracked view but leaves the entries in fileViews. getShowFiles replaces an
		// entry whose view is no longer active.
		for(DataPlotView d: fileViews.values()) {
			d.close();
		}
	}	

	//
	// Serial Link Configuration
	//
	private SerialLinkCfgSlot getSelectedSerialLinkCfgSlot() {
		// Returns null when there is no working configuration or the index is outside the slots
		// array. In that case applySerialLinkCfg does nothing and updateSerialLinkCfg skips
		// filling the fields.
		if(serial_link_cfg_tmp != null && serial_link_cur_idx >= 0 && serial_link_cur_idx < serial_link_cfg_tmp.slots.length) {
			return serial_link_cfg_tmp.slots[serial_link_cur_idx];
		}
		return null;
	}

	/**
	 * Fills the serial-link controls from the current slot, rebuilds the slot combo with enabled
	 * or empty labels, reselects serial_link_cur_idx and refreshes the report. updateControlsMode
	 * stays true throughout, so the item events from removeAllItems, addItem and setSelectedIndex
	 * do not run the slot-change handler.
	 */
	private void updateSerialLinkCfg() {
		updateControlsMode = true;
		SerialLinkCfgSlot s = getSelectedSerialLinkCfgSlot();
		if(s != null) {
			((SpravComboBoxModel) jCBSLPort.getModel()).setCurrentOrAdd(Integer.valueOf(s.port));
			((SpravComboBoxModel) jCBSLTargetPort.getModel()).setCurrentOrAdd(Integer.valueOf(s.target_port));
			((SpravComboBoxModel) jCBSLFunction.getModel()).setCurrentOrAdd(Integer.valueOf(s.function));
			((SpravComboBoxModel) jCBSLBaud.getModel()).setCurrentOrAdd(Integer.valueOf(s.baud_idx));
			// Parity is clamped to the three combo entries, so a stored value of 5 selects index
			// 2.
			jCBSLParity.setSelectedIndex(MathUtils.constrain(s.parity, 0, jCBSLParity.getItemCount()-1) );
			jSpinnerSLTimeout.setValue(s.timeout_ms);
		}
		jComboBoxSLSlot.removeAllItems();
		for(int i=0; i<serial_link_cfg_tmp.slots.length; i++) {
			// Labels number slots from 1, so slot index 1 shows as "2 - #ENABLED" or "2 - empty".
			jComboBoxSLSlot.addItem(( i+1 ) + ( serial_link_cfg_tmp.slots[i].isEnabled() ? " - #ENABLED" : " - empty" ));
		}
		jComboBoxSLSlot.setSelectedIndex(serial_link_cur_idx);
		// buttonSLCheck calls applySerialLinkCfg, which writes the freshly filled controls
		// straight back into the same slot.
		buttonSLCheck();
		updateControlsMode = false;
	}
	
	/**
	 * Copies the serial-link controls into the slot named by serial_link_cur_idx. Parity is stored
	 * as the combo index and the timeout unscaled.
	 */
	private void applySerialLinkCfg() {
		SerialLinkCfgSlot s = getSelectedSerialLinkCfgSlot();
		if(s != null ) {
			s.port = ((SpravComboBoxModel) jCBSLPort.getModel()).getCurrentId();
			s.target_port = ((SpravComboBoxModel) jCBSLTargetPort.getModel()).getCurrentId();
			s.function = ((SpravComboBoxModel) jCBSLFunction.getModel()).getCurrentId();
			s.baud_idx = ((SpravComboBoxModel) jCBSLBaud.getModel()).getCurrentId();
			s.parity = jCBSLParity.getSelectedIndex();
			s.timeout_ms = ((Number) jSpinnerSLTimeout.getValue()).intValue();
		}
	}
	
	/**
	 * Rebuilds the report for the working copy. The slot on screen is applied first; then any
	 * errors from checkErrors are listed in orange, then the local port info if board params are
	 * loaded, then the serial-over-CAN routes. The caret position is saved and restored, so the
	 * view does not jump.
	 */
	@Action
	public void buttonSLCheck() {
		if(serial_link_cfg_tmp != null) {
			ColorTextPane textPane = (ColorTextPane) jTextPaneSLInfo;
			int oldCaretPosition = textPane.getCaretPosition();
			
			applySerialLinkCfg();
			textPane.setText(null);
			
			ArrayList<String> errors = serial_link_cfg_tmp.checkErrors();
			if(errors.size() > 0) {
				textPane.appendStyled("Errors found:\n\t", Color.ORANGE, true);
				textPane.appendStyled(String.join("\n\t", errors) + "\n\n", Color.ORANGE, false);
			}
			BoardParams params = BoardParams.getCurParams();
			if(params != null) {
				textPane.appendStyled("SBGC32 local serial ports:\n\t", null, true);
				textPane.append(String.join("\n\t", params.getLocalSerialPortInfo(serial_link_cfg_tmp)) + "\n\n");
			}
			textPane.appendStyled("Serial-over-CAN routes:\n\t", null, true);
			textPane.append(String.join("\n\t", serial_link_cfg_tmp.getRouteInfo(-1, -1)));
			
			// The old caret may lie past the end of a shorter report, so Math.min keeps
			// setCaretPosition within the document.
			textPane.setCaretPosition(Math.min(oldCaretPosition, textPane.getDocument().getLength()));
		}
	}

	/**
	 * Returns the working copy itself, not a clone, so callers see, and can change, the edits in
	 * progress.
	 */
	public SerialLinkCfg getSerial_link_cfg_tmp() {
		return serial_link_cfg_tmp;
	}
}
