/*
 * Shows and edits the RC input settings of a board profile: channel mapping, per-axis RC modes and
 * limits, mixing, trims, ADC replacement, servo outputs and step-signal slots, plus a live reading
 * for each RC channel. updateBoardVerUI fills the option lists for the connected firmware.
 * updateBoardParams copies the current profile of a BoardParams into the controls, and
 * applyBoardParams packs the controls back into the profile's bit fields and scaled integers.
 * Per-axis widgets sit in arrays indexed 0, 1, 2 for roll, pitch and yaw, so one loop index serves
 * both the widgets and the profile arrays.
 */
package sbgc.ui;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

import org.jdesktop.application.Action;

import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.BoardProfile;
import sbgc.object.RealtimeData;
import sbgc.object.Sprav;
import sbgc.object.StepSignalCfg;
import sbgc.service.SerialCommandProcessor;

import callalin.DialogRCInputCalibration;
import callalin.CallaLinView;

/**
 * Takes the mainView and resourceMap fields used by the action methods, and prepareLayout, from
 * TabbedPanelBase. Call updateBoardVerUI before updateBoardParams. In this class the channel,
 * command, output, ADC, virtual-mode and step-source combos get a SpravComboBoxModel only there,
 * and updateBoardParams casts to that type. updateBoardVerUI also decides whether the angle-auto
 * buttons are enabled, which updateBoardParams checks.
 */
public class TabbedPanelRCSettings extends TabbedPanelBase implements ITabbedPanel {

  /**
   * The constructor fills each per-axis array below with the roll, pitch and yaw widgets at index
   * 0, 1 and 2. These indexes match the axis index of the profile arrays such as rcMinAngle, rcLPF
   * and rcMode. Reordering an initializer would silently swap axes in both loading and saving.
   */
  private JSpinner spinnerRCMin[];
  private JSpinner spinnerRCMax[];
  private JSpinner spinnerRCLPF[];
  private JSpinner spinnerRCSpeed[];
  private JSpinner spinnerRCTrim[];
  /**
   * Two entries, roll then pitch, paired by index with comboBoxRCMix; each pair encodes one rcMix
   * value, with the combo index in the upper bits and the scaled rate in the lower 6 bits.
   */
  private JSpinner spinnerRCMix[];
  private JSpinner spinnerRCMemory[];
  /**
   * The shown value is the stored angleAccLimit3 times 5. The jerk-slope spinners below likewise
   * show jerk_slope_ms times 40.
   */
  private JSpinner spinnerAccLimit[];
  private JSpinner spinnerJerkSlope[];
  private JCheckBox checkBoxRCInverse[];
  private JCheckBox checkBoxADCAuto[];
  private JCheckBox checkBoxAngleModeOffset[];
  private JCheckBox checkBoxRCOutDuty[];
  /**
   * Low, middle and high command selectors. Index i reads and writes params.rcCmd[i], which
   * belongs to BoardParams itself rather than to the selected profile.
   */
  private JComboBox comboBoxRCCmd[];
  /**
   * Six channel selectors in the order of p.rcMap: roll, pitch, yaw, command, then the FC roll and
   * FC pitch channels.
   */
  private JComboBox comboBoxRCMap[];
  private JComboBox comboBoxRCMix[];
  /**
   * Four servo output selectors. Index i pairs with checkBoxRCOutDuty[i], with p.servoOut[i] and
   * with bit 256 << i of profile_flags2.
   */
  private JComboBox comboBoxRCOut[];
  private JComboBox comboBoxADCReplace[];
  /**
   * One button from each of these three arrays shares a per-axis ButtonGroup, so at most one mode
   * per axis is selected. Angle, angle-auto and speed map to the mode values 0, 2 and 1 in the low
   * bits of rcMode.
   */
  private JRadioButton rbRCModeAngle[];
  private JRadioButton rbRCModeAngleAuto[];
  private JRadioButton rbRCModeSpeed[];
  /**
   * Draws the expo curve. The change listeners on jSpinnerExpoRate and jSpinnerDeadband keep it in
   * step with those spinners.
   */
  private final ExpoCurvePanel expoCurvePanel;
  /**
   * One live-value panel per entry of RealtimeData.RC_DATA_NAMES, created in the constructor.
   * updateRealtimeData writes into them using the same index as rcData.
   */
  public final RCDataPanel rcPanels[] = new RCDataPanel[RealtimeData.RC_DATA_NAMES.length];
  /**
   * Working copy of the step-signal slots, taken by updateBoardParams. While it is null,
   * updateStepSignalControls and applyStepSignalControls do nothing, and applyBoardParams leaves
   * params.step_signal_cfg as it was.
   */
  private StepSignalCfg step_signal_cfg[] = null;
  private RCDataPanel stepSignalPanel;
  /**
   * Set while updateStepSignalControls refills the step-signal combos. This stops the slot combo's
   * item listener from saving or switching slots in reaction to those programmatic changes.
   */
  private boolean updateControlsMode = false;
  /**
   * Index of the slot shown in the step-signal controls. A value outside step_signal_cfg skips the
   * per-slot controls, but updateStepSignalControls still rebuilds the slot list.
   */
  public int step_signal_cur_slot = 0;

  /**
   * Builds the widget tree, groups the per-axis widgets into arrays, and attaches the expo curve
   * and the live RC panels. It also gives the number-of-steps combo its fixed list. No board data
   * is loaded here.
   */
  public TabbedPanelRCSettings(CallaLinView mainView) {
    super (mainView);
    // Must come first: the widget fields stay null until initComponents creates them, and the
    // arrays below capture whatever the fields hold at that moment.
    initComponents();
    prepareLayout();

    spinnerRCMin = new JSpinner[] {jSpinnerRCRollMin, jSpinnerRCPitchMin, jSpinnerRCYawMin};
    spinnerRCMax = new JSpinner[] {jSpinnerRCRollMax, jSpinnerRCPitchMax, jSpinnerRCYawMax};
    spinnerRCLPF = new JSpinner[] {jSpinnerRCRollLPF, jSpinnerRCPitchLPF, jSpinnerRCYawLPF};
    spinnerRCSpeed = new JSpinner[] {jSpinnerRCRollSpeed, jSpinnerRCPitchSpeed, jSpinnerRCYawSpeed};
    rbRCModeAngle = new JRadioButton[] {jRButtonRollModeAbs, jRButtonPitchModeAbs, jRButtonYawModeAbs};
    rbRCModeAngleAuto = new JRadioButton[] {jRButtonRollModeAbsAuto, jRButtonPitchModeAbsAuto, jRButtonYawModeAbsAuto};
    rbRCModeSpeed = new JRadioButton[] {jRButtonRollModeInc, jRButtonPitchModeInc, jRButtonYawModeInc};
    spinnerRCMemory = new JSpinner[] {jSpinnerRCRollMemory, jSpinnerRCPitchMemory, jSpinnerRCYawMemory};
    checkBoxRCInverse = new JCheckBox[] {jCheckBoxRCRollInverse, jCheckBoxRCPitchInverse, jCheckBoxRCYawInverse};
    comboBoxRCCmd = new JComboBox[] {jComboBoxRCLowCmd, jComboBoxRCMidCmd, jComboBoxRCHighCmd};
    comboBoxRCMap = new JComboBox[] {jComboBoxRCRollCh, jComboBoxRCPitchCh, jComboBoxRCYawCh, jComboBoxRCCmdCh, jComboBoxFCRollCh, jComboBoxFCPitchCh};
    comboBoxRCMix = new JComboBox[] {jComboBoxMixRoll, jComboBoxMixPitch};
    comboBoxRCOut = new JComboBox[] {jComboBoxRCOut1, jComboBoxRCOut2, jComboBoxRCOut3, jComboBoxRCOut4};
    checkBoxRCOutDuty = new JCheckBox[] {jCheckBoxRCOutDuty1, jCheckBoxRCOutDuty2, jCheckBoxRCOutDuty3, jCheckBoxRCOutDuty4};
    spinnerRCMix = new JSpinner[] {jSpinnerMixRoll, jSpinnerMixPitch};
    spinnerRCTrim = new JSpinner[] {jSpinnerTrimRoll, jSpinnerTrimPitch, jSpinnerTrimYaw};
    checkBoxADCAuto = new JCheckBox[] {jCheckBoxADC1Auto, jCheckBoxADC2Auto, jCheckBoxADC3Auto};
    comboBoxADCReplace = new JComboBox[] {jComboBoxADC1Replace, jComboBoxADC2Replace, jComboBoxADC3Replace};
    checkBoxAngleModeOffset = new JCheckBox[] {jCBAngleModeOffsetR, jCBAngleModeOffsetP, jCBAngleModeOffsetY};

    spinnerAccLimit = new JSpinner[] {jSpinnerAngleAccLimitRoll, jSpinnerAngleAccLimitPitch, jSpinnerAngleAccLimitYaw};
    // The acceleration-limit and jerk-slope spinners get a SpinnerNumberEditor in place of their
    // current editor. Their models, set in initComponents, step by 5 and by 40.
    for (JSpinner s : spinnerAccLimit)
      s.setEditor(new SpinnerNumberEditor(s));

    spinnerJerkSlope = new JSpinner[] {jSpinnerJerkSlopeRoll, jSpinnerJerkSlopePitch, jSpinnerJerkSlopeYaw};
    for (JSpinner s : spinnerJerkSlope)
      s.setEditor(new SpinnerNumberEditor(s));

    //// Expo curve panel
    expoCurvePanel = new ExpoCurvePanel();
    // The curve panel is the only child of jPanelExpoCurve, which lays out its children along a
    // horizontal BoxLayout.
    jPanelExpoCurve.add(expoCurvePanel);

    //// Use our RCDataPanel
    // Real-time values
    for (int i = 0; i < rcPanels.length; i++) {
      // Each panel is captioned with the matching RC_DATA_NAMES entry. groupRCSignalState keeps
      // the default JPanel layout, so the panels flow left to right inside the 705-pixel-wide box.
      rcPanels[i] = new RCDataPanel(RealtimeData.RC_DATA_NAMES[i], 215, 20);
      groupRCSignalState.add(rcPanels[i]);
    }

    // Markers at 1300 and 1700 go on the panel at index 3 only. This needs RC_DATA_NAMES to have
    // at least four entries, or the constructor fails here.
    rcPanels[3].addMarker(Integer.valueOf(1300));
    rcPanels[3].addMarker(Integer.valueOf(1700));

    //// Step-signal config controls
    jCBStepSignalNumSteps.setModel(new SpravComboBoxModel(SpravComboBoxModel.getElementsFromArray(StepSignalCfg.NUM_STEPS)));
    // step_signal_cfg is still null at this point, so this call only sets and clears
    // updateControlsMode.
    updateStepSignalControls();

  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    // All widgets are created first, then each titled group is configured and placed in turn.
    // Combos created with the no-argument constructor start with an empty DefaultComboBoxModel
    // until code below or updateBoardVerUI replaces it.
    buttonGroupRCYawMode = new javax.swing.ButtonGroup();
    buttonGroupRCRollMode = new javax.swing.ButtonGroup();
    buttonGroupRCPitchMode = new javax.swing.ButtonGroup();
    groupRCSignalState = new javax.swing.JPanel();
    groupRCInputConfig = new javax.swing.JPanel();
    jLabel24 = new javax.swing.JLabel();
    jLabel25 = new javax.swing.JLabel();
    jComboBoxRCRollCh = new javax.swing.JComboBox<Sprav>();
    jLabel26 = new javax.swing.JLabel();
    jComboBoxRCPitchCh = new javax.swing.JComboBox<Sprav>();
    jLabel27 = new javax.swing.JLabel();
    jComboBoxRCYawCh = new javax.swing.JComboBox<Sprav>();
    jLabel28 = new javax.swing.JLabel();
    jComboBoxRCCmdCh = new javax.swing.JComboBox<Sprav>();
    jComboBoxRCVirtMode = new javax.swing.JComboBox<Sprav>();
    jLabel67 = new javax.swing.JLabel();
    jComboBoxFCRollCh = new javax.swing.JComboBox<Sprav>();
    jLabel71 = new javax.swing.JLabel();
    jComboBoxFCPitchCh = new javax.swing.JComboBox<Sprav>();
    jLabelSpektrumMode = new javax.swing.JLabel();
    jComboBoxSpektrumMode = new javax.swing.JComboBox();
    jComboBoxMixRoll = new javax.swing.JComboBox();
    jComboBoxMixPitch = new javax.swing.JComboBox();
    jSpinnerMixPitch = new javax.swing.JSpinner();
    jSpinnerMixRoll = new javax.swing.JSpinner();
    jLabel75 = new javax.swing.JLabel();
    jLabel74 = new javax.swing.JLabel();
    jLabelMixChannels = new javax.swing.JLabel();
    jCheckBoxKeepMixRate = new javax.swing.JCheckBox();
    jButtonCalibrateInputs = new javax.swing.JButton();
    jButtonSpektrumBind = new javax.swing.JButton();
    groupADCOptions = new javax.swing.JPanel();
    jLabelADCAutoDetection = new javax.swing.JLabel();
    jCheckBoxADC1Auto = new javax.swing.JCheckBox();
    jCheckBoxADC2Auto = new javax.swing.JCheckBox();
    jCheckBoxADC3Auto = new javax.swing.JCheckBox();
    jLabelADCReplace = new javax.swing.JLabel();
    jComboBoxADC3Replace = new javax.swing.JComboBox<Sprav>();
    jComboBoxADC1Replace = new javax.swing.JComboBox<Sprav>();
    jComboBoxADC2Replace = new javax.swing.JComboBox<Sprav>();
    groupRCCommandAssignment = new javax.swing.JPanel();
    jLabel29 = new javax.swing.JLabel();
    jComboBoxRCLowCmd = new javax.swing.JComboBox<Sprav>();
    jLabel30 = new javax.swing.JLabel();
    jComboBoxRCMidCmd = new javax.swing.JComboBox<Sprav>();
    jLabel31 = new javax.swing.JLabel();
    jComboBoxRCHighCmd = new javax.swing.JComboBox<Sprav>();
    jLabelMoreChannels = new javax.swing.JLabel();
    groupRCMode = new javax.swing.JPanel();
    jLabelRoll = new javax.swing.JLabel();
    jLabelPitch = new javax.swing.JLabel();
    jLabelYaw = new javax.swing.JLabel();
    jLabel36 = new javax.swing.JLabel();
    jLabel35 = new javax.swing.JLabel();
    jRButtonRollModeAbs = new javax.swing.JRadioButton();
    jLabel37 = new javax.swing.JLabel();
    jRButtonRollModeInc = new javax.swing.JRadioButton();
    jRButtonPitchModeAbs = new javax.swing.JRadioButton();
    jRButtonPitchModeInc = new javax.swing.JRadioButton();
    jRButtonYawModeAbs = new javax.swing.JRadioButton();
    jRButtonYawModeInc = new javax.swing.JRadioButton();
    jLabelRCInverse = new javax.swing.JLabel();
    jCheckBoxRCRollInverse = new javax.swing.JCheckBox();
    jCheckBoxRCPitchInverse = new javax.swing.JCheckBox();
    jCheckBoxRCYawInverse = new javax.swing.JCheckBox();
    jRButtonRollModeAbsAuto = new javax.swing.JRadioButton();
    jRButtonPitchModeAbsAuto = new javax.swing.JRadioButton();
    jRButtonYawModeAbsAuto = new javax.swing.JRadioButton();
    jLabelAngleModeOffset = new javax.swing.JLabel();
    jCBAngleModeOffsetP = new javax.swing.JCheckBox();
    jCBAngleModeOffsetY = new javax.swing.JCheckBox();
    jCBAngleModeOffsetR = new javax.swing.JCheckBox();
    groupRCSettings = new javax.swing.JPanel();
    jLabelRoll1 = new javax.swing.JLabel();
    jLabelPitch1 = new javax.swing.JLabel();
    jLabelYaw1 = new javax.swing.JLabel();
    jLabel43 = new javax.swing.JLabel();
    jSpinnerRCRollSpeed = new javax.swing.JSpinner();
    jSpinnerRCPitchSpeed = new javax.swing.JSpinner();
    jSpinnerRCYawSpeed = new javax.swing.JSpinner();
    jCheckBoxAngleAccLimit = new javax.swing.JLabel();
    jLabelEulerOrder = new javax.swing.JLabel();
    jComboBoxEulerOrder = new javax.swing.JComboBox();
    jLabel38 = new javax.swing.JLabel();
    jSpinnerRCRollLPF = new javax.swing.JSpinner();
    jSpinnerRCPitchLPF = new javax.swing.JSpinner();
    jSpinnerRCYawLPF = new javax.swing.JSpinner();
    jLabel32 = new javax.swing.JLabel();
    jSpinnerRCRollMin = new javax.swing.JSpinner();
    jSpinnerRCPitchMin = new javax.swing.JSpinner();
    jSpinnerRCYawMin = new javax.swing.JSpinner();
    jLabel34 = new javax.swing.JLabel();
    jSpinnerRCRollMax = new javax.swing.JSpinner();
    jSpinnerRCPitchMax = new javax.swing.JSpinner();
    jSpinnerRCYawMax = new javax.swing.JSpinner();
    jLabel87 = new javax.swing.JLabel();
    jSpinnerRCRollMemory = new javax.swing.JSpinner();
    jSpinnerRCPitchMemory = new javax.swing.JSpinner();
    jSpinnerRCYawMemory = new javax.swing.JSpinner();
    jSpinnerAngleAccLimitRoll = new javax.swing.JSpinner();
    jSpinnerAngleAccLimitPitch = new javax.swing.JSpinner();
    jSpinnerAngleAccLimitYaw = new javax.swing.JSpinner();
    jLabel61 = new javax.swing.JLabel();
    jSpinnerExpoRate = new javax.swing.JSpinner();
    jPanelExpoCurve = new javax.swing.JPanel();
    jLabel59 = new javax.swing.JLabel();
    jSpinnerDeadband = new javax.swing.JSpinner();
    jLabelInitAngleProtect = new javax.swing.JLabel();
    jCheckBoxProtectInitAngleRoll = new javax.swing.JCheckBox();
    jCheckBoxProtectInitAnglePitch = new javax.swing.JCheckBox();
    jCheckBoxProtectInitAngleYaw = new javax.swing.JCheckBox();
    jLabelJerkSlope = new javax.swing.JLabel();
    jSpinnerJerkSlopeRoll = new javax.swing.JSpinner();
    jSpinnerJerkSlopePitch = new javax.swing.JSpinner();
    jSpinnerJerkSlopeYaw = new javax.swing.JSpinner();
    jCheckBoxEulerLockFreeze = new javax.swing.JCheckBox();
    jCheckBoxLPFExtRange = new javax.swing.JCheckBox();
    groupRCTrim = new javax.swing.JPanel();
    jLabel56 = new javax.swing.JLabel();
    jLabel57 = new javax.swing.JLabel();
    jLabel58 = new javax.swing.JLabel();
    jSpinnerTrimPitch = new javax.swing.JSpinner();
    jSpinnerTrimRoll = new javax.swing.JSpinner();
    jButtonAutoTrim = new javax.swing.JButton();
    jSpinnerTrimYaw = new javax.swing.JSpinner();
    groupPWMBypass = new javax.swing.JPanel();
    jLabel101 = new javax.swing.JLabel();
    jComboBoxRCOut1 = new javax.swing.JComboBox<Sprav>();
    jCheckBoxRCOutDuty4 = new javax.swing.JCheckBox();
    jLabel102 = new javax.swing.JLabel();
    jComboBoxRCOut2 = new javax.swing.JComboBox<Sprav>();
    jCheckBoxRCOutDuty1 = new javax.swing.JCheckBox();
    jLabel103 = new javax.swing.JLabel();
    jComboBoxRCOut3 = new javax.swing.JComboBox<Sprav>();
    jCheckBoxRCOutDuty2 = new javax.swing.JCheckBox();
    jLabel104 = new javax.swing.JLabel();
    jComboBoxRCOut4 = new javax.swing.JComboBox<Sprav>();
    jCheckBoxRCOutDuty3 = new javax.swing.JCheckBox();
    jLabel105 = new javax.swing.JLabel();
    jSpinnerRCOutRate = new javax.swing.JSpinner();
    jLabelServoRateWarn = new javax.swing.JLabel();
    groupStepSignal = new javax.swing.JPanel();
    jCBStepSignalSlot = new javax.swing.JComboBox();
    jLabel1 = new javax.swing.JLabel();
    jCBStepSignalSrc = new javax.swing.JComboBox();
    jLabel2 = new javax.swing.JLabel();
    jCBStepSignalNumSteps = new javax.swing.JComboBox();
    jLabel3 = new javax.swing.JLabel();
    jLabel4 = new javax.swing.JLabel();
    jCBStepSignalLevel = new javax.swing.JComboBox();
    jCBStepSignalInitVal = new javax.swing.JComboBox();
    jLabel5 = new javax.swing.JLabel();
    jCBStepSignalMenuButton = new javax.swing.JCheckBox();

    setName("RCSettings"); // NOI18N
    // With a null layout, each group appears exactly at the bounds given to setBounds. The groups
    // stack from y = 0 down to y = 1450, and the ADC/command and trim/PWM rows each split into two
    // 350-pixel columns.
    setLayout(null);

    // Texts, tooltips and colours come from this class's resource map by literal keys. Several
    // widgets reuse another widget's key; for example, all three ADC auto boxes take the
    // jCheckBoxADC2Auto tooltip.
    org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(TabbedPanelRCSettings.class);
    // This group only receives a title here; the constructor later fills it with the rcPanels.
    groupRCSignalState.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupRCSignalState.border.title"))); // NOI18N
    groupRCSignalState.setName("groupRCSignalState"); // NOI18N
    add(groupRCSignalState);
    groupRCSignalState.setBounds(0, 0, 705, 90);

    groupRCInputConfig.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupRCInputConfig.border.title"))); // NOI18N
    groupRCInputConfig.setName("groupRCInputConfig"); // NOI18N
    groupRCInputConfig.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    jLabel24.setText(resourceMap.getString("jLabel24.text")); // NOI18N
    jLabel24.setName("jLabel24"); // NOI18N
    groupRCInputConfig.add(jLabel24, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

    jLabel25.setText(resourceMap.getString("jLabel25.text")); // NOI18N
    jLabel25.setName("jLabel25"); // NOI18N
    groupRCInputConfig.add(jLabel25, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, -1, -1));

    jComboBoxRCRollCh.setToolTipText(resourceMap.getString("jComboBoxRCRollCh.toolTipText")); // NOI18N
    jComboBoxRCRollCh.setName("jComboBoxRCRollCh"); // NOI18N
    groupRCInputConfig.add(jComboBoxRCRollCh, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 50, 190, -1));

    jLabel26.setText(resourceMap.getString("jLabel26.text")); // NOI18N
    jLabel26.setName("jLabel26"); // NOI18N
    groupRCInputConfig.add(jLabel26, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));

    jComboBoxRCPitchCh.setToolTipText(resourceMap.getString("jComboBoxRCPitchCh.toolTipText")); // NOI18N
    jComboBoxRCPitchCh.setName("jComboBoxRCPitchCh"); // NOI18N
    groupRCInputConfig.add(jComboBoxRCPitchCh, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 80, 190, -1));

    jLabel27.setText(resourceMap.getString("jLabel27.text")); // NOI18N
    jLabel27.setName("jLabel27"); // NOI18N
    groupRCInputConfig.add(jLabel27, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, -1, -1));

    jComboBoxRCYawCh.setToolTipText(resourceMap.getString("jComboBoxRCYawCh.toolTipText")); // NOI18N
    jComboBoxRCYawCh.setName("jComboBoxRCYawCh"); // NOI18N
    groupRCInputConfig.add(jComboBoxRCYawCh, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 110, 190, -1));

    jLabel28.setText(resourceMap.getString("jLabel28.text")); // NOI18N
    jLabel28.setName("jLabel28"); // NOI18N
    groupRCInputConfig.add(jLabel28, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, -1, -1));

    jComboBoxRCCmdCh.setToolTipText(resourceMap.getString("jComboBoxRCCmdCh.toolTipText")); // NOI18N
    jComboBoxRCCmdCh.setName("jComboBoxRCCmdCh"); // NOI18N
    groupRCInputConfig.add(jComboBoxRCCmdCh, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 140, 190, -1));

    jComboBoxRCVirtMode.setName("jComboBoxRCVirtMode"); // NOI18N
    groupRCInputConfig.add(jComboBoxRCVirtMode, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 20, 190, -1));

    jLabel67.setText(resourceMap.getString("jLabel67.text")); // NOI18N
    jLabel67.setName("jLabel67"); // NOI18N
    groupRCInputConfig.add(jLabel67, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 200, -1, -1));

    jComboBoxFCRollCh.setToolTipText(resourceMap.getString("jComboBoxFCRollCh.toolTipText")); // NOI18N
    jComboBoxFCRollCh.setName("jComboBoxFCRollCh"); // NOI18N
    groupRCInputConfig.add(jComboBoxFCRollCh, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 170, 190, -1));

    jLabel71.setText(resourceMap.getString("jLabel71.text")); // NOI18N
    jLabel71.setName("jLabel71"); // NOI18N
    groupRCInputConfig.add(jLabel71, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 170, -1, -1));

    jComboBoxFCPitchCh.setToolTipText(resourceMap.getString("jComboBoxFCPitchCh.toolTipText")); // NOI18N
    jComboBoxFCPitchCh.setName("jComboBoxFCPitchCh"); // NOI18N
    groupRCInputConfig.add(jComboBoxFCPitchCh, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 200, 190, -1));

    jLabelSpektrumMode.setText(resourceMap.getString("jLabelSpektrumMode.text")); // NOI18N
    jLabelSpektrumMode.setName("jLabelSpektrumMode"); // NOI18N
    groupRCInputConfig.add(jLabelSpektrumMode, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 20, -1, -1));

    // The selected index is written unchanged to p.spektrumMode. updateBoardParams reads it back
    // only when it lies inside this list, so reordering entries changes what each stored value
    // shows.
    jComboBoxSpektrumMode.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Auto-detection (default)", "DSM2/11ms/10bit", "DSM2/11ms/11bit", "DSM2/22ms/10bit", "DSM2/22ms/11bit", "DSMX/11ms/10bit", "DSMX/11ms/11bit", "DSMX/22ms/10bit", "DSMX/22ms/11bit", " " }));
    jComboBoxSpektrumMode.setName("jComboBoxSpektrumMode"); // NOI18N
    groupRCInputConfig.add(jComboBoxSpektrumMode, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 40, 230, -1));

    // The index chosen here (0 to 3) becomes the upper bits of rcMix, shifted left by 6, so
    // choosing PITCH contributes 2 << 6 = 128.
    jComboBoxMixRoll.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "none", "ROLL", "PITCH", "YAW" }));
    jComboBoxMixRoll.setName("jComboBoxMixRoll"); // NOI18N
    groupRCInputConfig.add(jComboBoxMixRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 170, 160, -1));

    jComboBoxMixPitch.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "none", "ROLL", "PITCH", "YAW" }));
    jComboBoxMixPitch.setName("jComboBoxMixPitch"); // NOI18N
    groupRCInputConfig.add(jComboBoxMixPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 200, 160, -1));

    // The two mix-rate spinners supply the lower 6 bits of rcMix. applyBoardParams scales them by
    // 63 / 100 on the way out.
    jSpinnerMixPitch.setModel(spinnerModel_100u());
    jSpinnerMixPitch.setName("jSpinnerMixPitch"); // NOI18N
    groupRCInputConfig.add(jSpinnerMixPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(580, 200, 60, -1));

    jSpinnerMixRoll.setModel(spinnerModel_100u());
    jSpinnerMixRoll.setName("jSpinnerMixRoll"); // NOI18N
    groupRCInputConfig.add(jSpinnerMixRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(580, 170, 60, -1));

    jLabel75.setText(resourceMap.getString("jLabel75.text")); // NOI18N
    jLabel75.setName("jLabel75"); // NOI18N
    groupRCInputConfig.add(jLabel75, new org.netbeans.lib.awtextra.AbsoluteConstraints(650, 170, -1, -1));

    jLabel74.setText(resourceMap.getString("jLabel74.text")); // NOI18N
    jLabel74.setName("jLabel74"); // NOI18N
    groupRCInputConfig.add(jLabel74, new org.netbeans.lib.awtextra.AbsoluteConstraints(650, 200, -1, -1));

    jLabelMixChannels.setText(resourceMap.getString("jLabelMixChannels.text")); // NOI18N
    jLabelMixChannels.setName("jLabelMixChannels"); // NOI18N
    groupRCInputConfig.add(jLabelMixChannels, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 150, -1, -1));

    jCheckBoxKeepMixRate.setText(resourceMap.getString("jCheckBoxKeepMixRate.text")); // NOI18N
    jCheckBoxKeepMixRate.setToolTipText(resourceMap.getString("jCheckBoxKeepMixRate.toolTipText")); // NOI18N
    jCheckBoxKeepMixRate.setName("jCheckBoxKeepMixRate"); // NOI18N
    groupRCInputConfig.add(jCheckBoxKeepMixRate, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 230, -1, -1));

    // The action map binds buttons to this class's @Action methods by method name, so
    // buttonCalibrateRCInputs, buttonSpektrumBind and buttonAutoTrim must keep those names. Each
    // annotation's enabledProperty ties the button's enabled state to the connected property.
    javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(TabbedPanelRCSettings.class, this);
    jButtonCalibrateInputs.setAction(actionMap.get("buttonCalibrateRCInputs")); // NOI18N
    jButtonCalibrateInputs.setText(resourceMap.getString("jButtonCalibrateInputs.text")); // NOI18N
    jButtonCalibrateInputs.setName("jButtonCalibrateInputs"); // NOI18N
    groupRCInputConfig.add(jButtonCalibrateInputs, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 230, 190, -1));

    jButtonSpektrumBind.setAction(actionMap.get("buttonSpektrumBind")); // NOI18N
    jButtonSpektrumBind.setText(resourceMap.getString("jButtonSpektrumBind.text")); // NOI18N
    jButtonSpektrumBind.setName("jButtonSpektrumBind"); // NOI18N
    groupRCInputConfig.add(jButtonSpektrumBind, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 70, -1, -1));

    add(groupRCInputConfig);
    groupRCInputConfig.setBounds(0, 90, 705, 270);

    groupADCOptions.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupADCOptions.border.title"))); // NOI18N
    groupADCOptions.setName("groupADCOptions"); // NOI18N
    groupADCOptions.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    jLabelADCAutoDetection.setText(resourceMap.getString("jLabelADCAutoDetection.text")); // NOI18N
    jLabelADCAutoDetection.setToolTipText(resourceMap.getString("jCheckBoxADC2Auto.toolTipText")); // NOI18N
    jLabelADCAutoDetection.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
    jLabelADCAutoDetection.setName("jLabelADCAutoDetection"); // NOI18N
    groupADCOptions.add(jLabelADCAutoDetection, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 100, 30));

    jCheckBoxADC1Auto.setText(resourceMap.getString("jCheckBoxADC1Auto.text")); // NOI18N
    jCheckBoxADC1Auto.setToolTipText(resourceMap.getString("jCheckBoxADC2Auto.toolTipText")); // NOI18N
    jCheckBoxADC1Auto.setName("jCheckBoxADC1Auto"); // NOI18N
    groupADCOptions.add(jCheckBoxADC1Auto, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

    jCheckBoxADC2Auto.setText(resourceMap.getString("jCheckBoxADC2Auto.text")); // NOI18N
    jCheckBoxADC2Auto.setToolTipText(resourceMap.getString("jCheckBoxADC2Auto.toolTipText")); // NOI18N
    jCheckBoxADC2Auto.setName("jCheckBoxADC2Auto"); // NOI18N
    groupADCOptions.add(jCheckBoxADC2Auto, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, -1, -1));

    jCheckBoxADC3Auto.setText(resourceMap.getString("jCheckBoxADC3Auto.text")); // NOI18N
    jCheckBoxADC3Auto.setToolTipText(resourceMap.getString("jCheckBoxADC2Auto.toolTipText")); // NOI18N
    jCheckBoxADC3Auto.setName("jCheckBoxADC3Auto"); // NOI18N
    groupADCOptions.add(jCheckBoxADC3Auto, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, -1, -1));

    jLabelADCReplace.setText(resourceMap.getString("jLabelADCReplace.text")); // NOI18N
    jLabelADCReplace.setToolTipText(resourceMap.getString("jComboBoxADC2Replace.toolTipText")); // NOI18N
    jLabelADCReplace.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
    jLabelADCReplace.setName("jLabelADCReplace"); // NOI18N
    groupADCOptions.add(jLabelADCReplace, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 20, 220, 30));

    jComboBoxADC3Replace.setToolTipText(resourceMap.getString("jComboBoxADC2Replace.toolTipText")); // NOI18N
    jComboBoxADC3Replace.setName("jComboBoxADC3Replace"); // NOI18N
    groupADCOptions.add(jComboBoxADC3Replace, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 120, 200, -1));

    jComboBoxADC1Replace.setToolTipText(resourceMap.getString("jComboBoxADC2Replace.toolTipText")); // NOI18N
    jComboBoxADC1Replace.setName("jComboBoxADC1Replace"); // NOI18N
    groupADCOptions.add(jComboBoxADC1Replace, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 60, 200, -1));

    jComboBoxADC2Replace.setToolTipText(resourceMap.getString("jComboBoxADC2Replace.toolTipText")); // NOI18N
    jComboBoxADC2Replace.setName("jComboBoxADC2Replace"); // NOI18N
    groupADCOptions.add(jComboBoxADC2Replace, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 90, 200, -1));

    add(groupADCOptions);
    groupADCOptions.setBounds(0, 360, 350, 160);

    groupRCCommandAssignment.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupRCCommandAssignment.border.title"))); // NOI18N
    groupRCCommandAssignment.setName("groupRCCommandAssignment"); // NOI18N
    groupRCCommandAssignment.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    jLabel29.setText(resourceMap.getString("jLabel29.text")); // NOI18N
    jLabel29.setName("jLabel29"); // NOI18N
    groupRCCommandAssignment.add(jLabel29, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

    jComboBoxRCLowCmd.setToolTipText(resourceMap.getString("jComboBoxRCLowCmd.toolTipText")); // NOI18N
    jComboBoxRCLowCmd.setName("jComboBoxRCLowCmd"); // NOI18N
    groupRCCommandAssignment.add(jComboBoxRCLowCmd, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 30, 230, -1));

    jLabel30.setText(resourceMap.getString("jLabel30.text")); // NOI18N
    jLabel30.setName("jLabel30"); // NOI18N
    groupRCCommandAssignment.add(jLabel30, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

    jComboBoxRCMidCmd.setToolTipText(resourceMap.getString("jComboBoxRCMidCmd.toolTipText")); // NOI18N
    jComboBoxRCMidCmd.setName("jComboBoxRCMidCmd"); // NOI18N
    groupRCCommandAssignment.add(jComboBoxRCMidCmd, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 60, 230, -1));

    jLabel31.setText(resourceMap.getString("jLabel31.text")); // NOI18N
    jLabel31.setName("jLabel31"); // NOI18N
    groupRCCommandAssignment.add(jLabel31, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, -1, -1));

    jComboBoxRCHighCmd.setToolTipText(resourceMap.getString("jComboBoxRCHighCmd.toolTipText")); // NOI18N
    jComboBoxRCHighCmd.setName("jComboBoxRCHighCmd"); // NOI18N
    groupRCCommandAssignment.add(jComboBoxRCHighCmd, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 90, 230, -1));

    jLabelMoreChannels.setText(resourceMap.getString("jLabelMoreChannels.text")); // NOI18N
    jLabelMoreChannels.setName("jLabelMoreChannels"); // NOI18N
    groupRCCommandAssignment.add(jLabelMoreChannels, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, 320, 40));

    add(groupRCCommandAssignment);
    groupRCCommandAssignment.setBounds(350, 360, 350, 160);

    groupRCMode.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupRCMode.border.title"))); // NOI18N
    groupRCMode.setName("groupRCMode"); // NOI18N
    groupRCMode.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    jLabelRoll.setText(resourceMap.getString("jLabelRoll.text")); // NOI18N
    jLabelRoll.setName("jLabelRoll"); // NOI18N
    groupRCMode.add(jLabelRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

    jLabelPitch.setText(resourceMap.getString("jLabelPitch.text")); // NOI18N
    jLabelPitch.setName("jLabelPitch"); // NOI18N
    groupRCMode.add(jLabelPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, -1, -1));

    jLabelYaw.setText(resourceMap.getString("jLabelYaw.text")); // NOI18N
    jLabelYaw.setName("jLabelYaw"); // NOI18N
    groupRCMode.add(jLabelYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, -1, -1));

    jLabel36.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel36.setText(resourceMap.getString("jLabel36.text")); // NOI18N
    jLabel36.setName("jLabel36"); // NOI18N
    groupRCMode.add(jLabel36, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 20, 130, -1));

    jLabel35.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel35.setText(resourceMap.getString("jLabel35.text")); // NOI18N
    jLabel35.setName("jLabel35"); // NOI18N
    groupRCMode.add(jLabel35, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 40, 150, -1));

    // Each axis has its own ButtonGroup. The angle and speed buttons join it here, and the
    // angle-auto button joins it further below.
    buttonGroupRCRollMode.add(jRButtonRollModeAbs);
    jRButtonRollModeAbs.setToolTipText(resourceMap.getString("jRButtonRollModeAbs.toolTipText")); // NOI18N
    jRButtonRollModeAbs.setName("jRButtonRollModeAbs"); // NOI18N
    groupRCMode.add(jRButtonRollModeAbs, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 60, -1, -1));

    jLabel37.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel37.setText(resourceMap.getString("jLabel37.text")); // NOI18N
    jLabel37.setToolTipText(resourceMap.getString("jRButtonRollModeInc.toolTipText")); // NOI18N
    jLabel37.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
    jLabel37.setName("jLabel37"); // NOI18N
    groupRCMode.add(jLabel37, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 10, 70, 40));

    buttonGroupRCRollMode.add(jRButtonRollModeInc);
    jRButtonRollModeInc.setToolTipText(resourceMap.getString("jRButtonRollModeInc.toolTipText")); // NOI18N
    jRButtonRollModeInc.setName("jRButtonRollModeInc"); // NOI18N
    groupRCMode.add(jRButtonRollModeInc, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 60, -1, -1));

    buttonGroupRCPitchMode.add(jRButtonPitchModeAbs);
    jRButtonPitchModeAbs.setToolTipText(resourceMap.getString("jRButtonRollModeAbs.toolTipText")); // NOI18N
    jRButtonPitchModeAbs.setName("jRButtonPitchModeAbs"); // NOI18N
    groupRCMode.add(jRButtonPitchModeAbs, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 90, -1, -1));

    buttonGroupRCPitchMode.add(jRButtonPitchModeInc);
    jRButtonPitchModeInc.setToolTipText(resourceMap.getString("jRButtonRollModeInc.toolTipText")); // NOI18N
    jRButtonPitchModeInc.setName("jRButtonPitchModeInc"); // NOI18N
    groupRCMode.add(jRButtonPitchModeInc, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 90, -1, -1));

    buttonGroupRCYawMode.add(jRButtonYawModeAbs);
    jRButtonYawModeAbs.setToolTipText(resourceMap.getString("jRButtonRollModeAbs.toolTipText")); // NOI18N
    jRButtonYawModeAbs.setName("jRButtonYawModeAbs"); // NOI18N
    groupRCMode.add(jRButtonYawModeAbs, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 120, -1, -1));

    buttonGroupRCYawMode.add(jRButtonYawModeInc);
    jRButtonYawModeInc.setToolTipText(resourceMap.getString("jRButtonRollModeInc.toolTipText")); // NOI18N
    jRButtonYawModeInc.setName("jRButtonYawModeInc"); // NOI18N
    groupRCMode.add(jRButtonYawModeInc, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 120, -1, -1));

    jLabelRCInverse.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabelRCInverse.setText(resourceMap.getString("jLabelRCInverse.text")); // NOI18N
    jLabelRCInverse.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
    jLabelRCInverse.setName("jLabelRCInverse"); // NOI18N
    groupRCMode.add(jLabelRCInverse, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 10, 80, 40));

    jCheckBoxRCRollInverse.setToolTipText(resourceMap.getString("jCheckBoxRCRollInverse.toolTipText")); // NOI18N
    jCheckBoxRCRollInverse.setName("jCheckBoxRCRollInverse"); // NOI18N
    groupRCMode.add(jCheckBoxRCRollInverse, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 60, -1, -1));

    jCheckBoxRCPitchInverse.setToolTipText(resourceMap.getString("jCheckBoxRCRollInverse.toolTipText")); // NOI18N
    jCheckBoxRCPitchInverse.setName("jCheckBoxRCPitchInverse"); // NOI18N
    groupRCMode.add(jCheckBoxRCPitchInverse, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 90, -1, -1));

    jCheckBoxRCYawInverse.setToolTipText(resourceMap.getString("jCheckBoxRCRollInverse.toolTipText")); // NOI18N
    jCheckBoxRCYawInverse.setName("jCheckBoxRCYawInverse"); // NOI18N
    groupRCMode.add(jCheckBoxRCYawInverse, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 120, -1, -1));

    buttonGroupRCRollMode.add(jRButtonRollModeAbsAuto);
    jRButtonRollModeAbsAuto.setToolTipText(resourceMap.getString("jRButtonRollModeAbsAuto.toolTipText")); // NOI18N
    jRButtonRollModeAbsAuto.setName("jRButtonRollModeAbsAuto"); // NOI18N
    groupRCMode.add(jRButtonRollModeAbsAuto, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 60, -1, -1));
    // All three auto buttons use the roll auto button's tooltip key and the pitch auto button's
    // accessible-description key.
    jRButtonRollModeAbsAuto.getAccessibleContext().setAccessibleDescription(resourceMap.getString("jRButtonPitchModeAbsAuto.AccessibleContext.accessibleDescription")); // NOI18N

    buttonGroupRCPitchMode.add(jRButtonPitchModeAbsAuto);
    jRButtonPitchModeAbsAuto.setToolTipText(resourceMap.getString("jRButtonRollModeAbsAuto.toolTipText")); // NOI18N
    jRButtonPitchModeAbsAuto.setName("jRButtonPitchModeAbsAuto"); // NOI18N
    groupRCMode.add(jRButtonPitchModeAbsAuto, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 90, -1, -1));
    jRButtonPitchModeAbsAuto.getAccessibleContext().setAccessibleDescription(resourceMap.getString("jRButtonPitchModeAbsAuto.AccessibleContext.accessibleDescription")); // NOI18N

    buttonGroupRCYawMode.add(jRButtonYawModeAbsAuto);
    jRButtonYawModeAbsAuto.setToolTipText(resourceMap.getString("jRButtonRollModeAbsAuto.toolTipText")); // NOI18N
    jRButtonYawModeAbsAuto.setName("jRButtonYawModeAbsAuto"); // NOI18N
    groupRCMode.add(jRButtonYawModeAbsAuto, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 120, -1, -1));
    jRButtonYawModeAbsAuto.getAccessibleContext().setAccessibleDescription(resourceMap.getString("jRButtonPitchModeAbsAuto.AccessibleContext.accessibleDescription")); // NOI18N

    jLabelAngleModeOffset.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabelAngleModeOffset.setText(resourceMap.getString("jLabelAngleModeOffset.text")); // NOI18N
    jLabelAngleModeOffset.setToolTipText(resourceMap.getString("jLabelAngleModeOffset.toolTipText")); // NOI18N
    jLabelAngleModeOffset.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
    jLabelAngleModeOffset.setName("jLabelAngleModeOffset"); // NOI18N
    groupRCMode.add(jLabelAngleModeOffset, new org.netbeans.lib.awtextra.AbsoluteConstraints(370, 10, 120, 40));

    jCBAngleModeOffsetP.setText(resourceMap.getString("jCBAngleModeOffsetP.text")); // NOI18N
    jCBAngleModeOffsetP.setToolTipText(resourceMap.getString("jLabelAngleModeOffset.toolTipText")); // NOI18N
    jCBAngleModeOffsetP.setName("jCBAngleModeOffsetP"); // NOI18N
    groupRCMode.add(jCBAngleModeOffsetP, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 90, -1, -1));

    jCBAngleModeOffsetY.setToolTipText(resourceMap.getString("jLabelAngleModeOffset.toolTipText")); // NOI18N
    jCBAngleModeOffsetY.setName("jCBAngleModeOffsetY"); // NOI18N
    groupRCMode.add(jCBAngleModeOffsetY, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 120, -1, -1));

    jCBAngleModeOffsetR.setToolTipText(resourceMap.getString("jLabelAngleModeOffset.toolTipText")); // NOI18N
    jCBAngleModeOffsetR.setName("jCBAngleModeOffsetR"); // NOI18N
    groupRCMode.add(jCBAngleModeOffsetR, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 60, -1, -1));

    add(groupRCMode);
    groupRCMode.setBounds(0, 530, 705, 160);

    groupRCSettings.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupRCSettings.border.title"))); // NOI18N
    groupRCSettings.setName("groupRCSettings"); // NOI18N
    groupRCSettings.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    jLabelRoll1.setText(resourceMap.getString("jLabelRoll1.text")); // NOI18N
    jLabelRoll1.setName("jLabelRoll1"); // NOI18N
    groupRCSettings.add(jLabelRoll1, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 30, -1, -1));

    jLabelPitch1.setText(resourceMap.getString("jLabelPitch1.text")); // NOI18N
    jLabelPitch1.setName("jLabelPitch1"); // NOI18N
    groupRCSettings.add(jLabelPitch1, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 30, -1, -1));

    jLabelYaw1.setText(resourceMap.getString("jLabelYaw1.text")); // NOI18N
    jLabelYaw1.setName("jLabelYaw1"); // NOI18N
    groupRCSettings.add(jLabelYaw1, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 30, -1, -1));

    jLabel43.setText(resourceMap.getString("jLabel43.text")); // NOI18N
    jLabel43.setName("jLabel43"); // NOI18N
    groupRCSettings.add(jLabel43, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 170, -1));

    jSpinnerRCRollSpeed.setModel(spinnerModel_255u());
    jSpinnerRCRollSpeed.setToolTipText(resourceMap.getString("jSpinnerRCRollSpeed.toolTipText")); // NOI18N
    jSpinnerRCRollSpeed.setName("jSpinnerRCRollSpeed"); // NOI18N
    groupRCSettings.add(jSpinnerRCRollSpeed, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 50, 60, -1));

    jSpinnerRCPitchSpeed.setModel(spinnerModel_255u());
    jSpinnerRCPitchSpeed.setToolTipText(resourceMap.getString("jSpinnerRCPitchSpeed.toolTipText")); // NOI18N
    jSpinnerRCPitchSpeed.setName("jSpinnerRCPitchSpeed"); // NOI18N
    groupRCSettings.add(jSpinnerRCPitchSpeed, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 50, 60, -1));

    jSpinnerRCYawSpeed.setModel(spinnerModel_255u());
    jSpinnerRCYawSpeed.setToolTipText(resourceMap.getString("jSpinnerRCYawSpeed.toolTipText")); // NOI18N
    jSpinnerRCYawSpeed.setName("jSpinnerRCYawSpeed"); // NOI18N
    groupRCSettings.add(jSpinnerRCYawSpeed, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 50, 60, -1));

    jCheckBoxAngleAccLimit.setText(resourceMap.getString("jCheckBoxAngleAccLimit.text")); // NOI18N
    jCheckBoxAngleAccLimit.setName("jCheckBoxAngleAccLimit"); // NOI18N
    groupRCSettings.add(jCheckBoxAngleAccLimit, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 250, 170, -1));

    jLabelEulerOrder.setText(resourceMap.getString("jLabelEulerOrder.text")); // NOI18N
    jLabelEulerOrder.setName("jLabelEulerOrder"); // NOI18N
    groupRCSettings.add(jLabelEulerOrder, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 30, -1, -1));

    // The selection index is stored as p.eulerOrder. Reordering these entries changes which value
    // is saved for a given label.
    jComboBoxEulerOrder.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Cam - PITCH - ROLL - YAW", "Cam - ROLL - PITCH - YAW", "Cam - PITCH(M) - ROLL - YAW(M)", "Cam - ROLL - PITCH(M) - YAW(M)", "Cam - YAW - ROLL - PITCH" }));
    jComboBoxEulerOrder.setName("jComboBoxEulerOrder"); // NOI18N
    groupRCSettings.add(jComboBoxEulerOrder, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 50, 230, -1));

    jLabel38.setText(resourceMap.getString("jLabel38.text")); // NOI18N
    jLabel38.setName("jLabel38"); // NOI18N
    groupRCSettings.add(jLabel38, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 170, -1));

    jSpinnerRCRollLPF.setModel(spinnerModel_255u());
    jSpinnerRCRollLPF.setToolTipText(resourceMap.getString("jSpinnerRCRollLPF.toolTipText")); // NOI18N
    jSpinnerRCRollLPF.setName("jSpinnerRCRollLPF"); // NOI18N
    groupRCSettings.add(jSpinnerRCRollLPF, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 80, 60, -1));

    jSpinnerRCPitchLPF.setModel(spinnerModel_255u());
    jSpinnerRCPitchLPF.setToolTipText(resourceMap.getString("jSpinnerRCRollLPF.toolTipText")); // NOI18N
    jSpinnerRCPitchLPF.setName("jSpinnerRCPitchLPF"); // NOI18N
    groupRCSettings.add(jSpinnerRCPitchLPF, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 80, 60, -1));

    jSpinnerRCYawLPF.setModel(spinnerModel_255u());
    jSpinnerRCYawLPF.setToolTipText(resourceMap.getString("jSpinnerRCRollLPF.toolTipText")); // NOI18N
    jSpinnerRCYawLPF.setName("jSpinnerRCYawLPF"); // NOI18N
    groupRCSettings.add(jSpinnerRCYawLPF, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 80, 60, -1));

    jLabel32.setText(resourceMap.getString("jLabel32.text")); // NOI18N
    jLabel32.setName("jLabel32"); // NOI18N
    groupRCSettings.add(jLabel32, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 130, 170, -1));

    // The min and max angle spinners accept whole numbers from -720 to 720. Both methods copy them
    // to and from rcMinAngle and rcMaxAngle without scaling.
    jSpinnerRCRollMin.setModel(new javax.swing.SpinnerNumberModel(0, -720, 720, 1));
    jSpinnerRCRollMin.setToolTipText(resourceMap.getString("jSpinnerRCRollMin.toolTipText")); // NOI18N
    jSpinnerRCRollMin.setName("jSpinnerRCRollMin"); // NOI18N
    groupRCSettings.add(jSpinnerRCRollMin, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 130, 60, -1));

    jSpinnerRCPitchMin.setModel(new javax.swing.SpinnerNumberModel(0, -720, 720, 1));
    jSpinnerRCPitchMin.setToolTipText(resourceMap.getString("jSpinnerRCPitchMin.toolTipText")); // NOI18N
    jSpinnerRCPitchMin.setName("jSpinnerRCPitchMin"); // NOI18N
    groupRCSettings.add(jSpinnerRCPitchMin, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 130, 60, -1));

    jSpinnerRCYawMin.setModel(new javax.swing.SpinnerNumberModel(0, -720, 720, 1));
    jSpinnerRCYawMin.setToolTipText(resourceMap.getString("jSpinnerRCYawMin.toolTipText")); // NOI18N
    jSpinnerRCYawMin.setName("jSpinnerRCYawMin"); // NOI18N
    groupRCSettings.add(jSpinnerRCYawMin, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 130, 60, -1));

    jLabel34.setText(resourceMap.getString("jLabel34.text")); // NOI18N
    jLabel34.setName("jLabel34"); // NOI18N
    groupRCSettings.add(jLabel34, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 160, 170, -1));

    jSpinnerRCRollMax.setModel(new javax.swing.SpinnerNumberModel(0, -720, 720, 1));
    jSpinnerRCRollMax.setToolTipText(resourceMap.getString("jSpinnerRCRollMax.toolTipText")); // NOI18N
    jSpinnerRCRollMax.setName("jSpinnerRCRollMax"); // NOI18N
    groupRCSettings.add(jSpinnerRCRollMax, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 160, 60, -1));

    jSpinnerRCPitchMax.setModel(new javax.swing.SpinnerNumberModel(0, -720, 720, 1));
    jSpinnerRCPitchMax.setToolTipText(resourceMap.getString("jSpinnerRCPitchMax.toolTipText")); // NOI18N
    jSpinnerRCPitchMax.setName("jSpinnerRCPitchMax"); // NOI18N
    groupRCSettings.add(jSpinnerRCPitchMax, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 160, 60, -1));

    jSpinnerRCYawMax.setModel(new javax.swing.SpinnerNumberModel(0, -720, 720, 1));
    jSpinnerRCYawMax.setToolTipText(resourceMap.getString("jSpinnerRCYawMax.toolTipText")); // NOI18N
    jSpinnerRCYawMax.setName("jSpinnerRCYawMax"); // NOI18N
    groupRCSettings.add(jSpinnerRCYawMax, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 160, 60, -1));

    jLabel87.setText(resourceMap.getString("jLabel87.text")); // NOI18N
    jLabel87.setName("jLabel87"); // NOI18N
    groupRCSettings.add(jLabel87, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 190, 170, -1));

    // The memory spinners hold doubles from -360 to 360 in 0.01 steps. The two params methods
    // convert between these and the integer rcMemory using the factor 0.021972656.
    jSpinnerRCRollMemory.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), Double.valueOf(-360.0d), Double.valueOf(360.0d), Double.valueOf(0.01f)));
    jSpinnerRCRollMemory.setToolTipText(resourceMap.getString("jSpinnerRCRollMemory.toolTipText")); // NOI18N
    jSpinnerRCRollMemory.setName("jSpinnerRCRollMemory"); // NOI18N
    groupRCSettings.add(jSpinnerRCRollMemory, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 190, 60, -1));

    jSpinnerRCPitchMemory.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), Double.valueOf(-360.0d), Double.valueOf(360.0d), Double.valueOf(0.01f)));
    jSpinnerRCPitchMemory.setToolTipText(resourceMap.getString("jSpinnerRCPitchMemory.toolTipText")); // NOI18N
    jSpinnerRCPitchMemory.setName("jSpinnerRCPitchMemory"); // NOI18N
    groupRCSettings.add(jSpinnerRCPitchMemory, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 190, 60, -1));

    jSpinnerRCYawMemory.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), Double.valueOf(-360.0d), Double.valueOf(360.0d), Double.valueOf(0.01f)));
    jSpinnerRCYawMemory.setToolTipText(resourceMap.getString("jSpinnerRCYawMemory.toolTipText")); // NOI18N
    jSpinnerRCYawMemory.setName("jSpinnerRCYawMemory"); // NOI18N
    groupRCSettings.add(jSpinnerRCYawMemory, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 190, 60, -1));

    // A range of 0 to 1275 in steps of 5 corresponds to stored values 0 to 255 once
    // applyBoardParams divides by 5.
    jSpinnerAngleAccLimitRoll.setModel(new javax.swing.SpinnerNumberModel(5, 0, 1275, 5));
    jSpinnerAngleAccLimitRoll.setToolTipText(resourceMap.getString("jSpinnerAngleAccLimitRoll.toolTipText")); // NOI18N
    jSpinnerAngleAccLimitRoll.setName("jSpinnerAngleAccLimitRoll"); // NOI18N
    groupRCSettings.add(jSpinnerAngleAccLimitRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 250, 60, -1));

    jSpinnerAngleAccLimitPitch.setModel(new javax.swing.SpinnerNumberModel(5, 0, 1275, 5));
    jSpinnerAngleAccLimitPitch.setToolTipText(resourceMap.getString("jSpinnerAngleAccLimitPitch.toolTipText")); // NOI18N
    jSpinnerAngleAccLimitPitch.setName("jSpinnerAngleAccLimitPitch"); // NOI18N
    groupRCSettings.add(jSpinnerAngleAccLimitPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 250, 60, -1));

    jSpinnerAngleAccLimitYaw.setModel(new javax.swing.SpinnerNumberModel(5, 0, 1275, 5));
    jSpinnerAngleAccLimitYaw.setToolTipText(resourceMap.getString("jSpinnerAngleAccLimitYaw.toolTipText")); // NOI18N
    jSpinnerAngleAccLimitYaw.setName("jSpinnerAngleAccLimitYaw"); // NOI18N
    groupRCSettings.add(jSpinnerAngleAccLimitYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 250, 60, -1));

    jLabel61.setText(resourceMap.getString("jLabel61.text")); // NOI18N
    jLabel61.setName("jLabel61"); // NOI18N
    groupRCSettings.add(jLabel61, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 130, -1, -1));

    // Any change to the expo rate redraws the curve, including a change made by updateBoardParams
    // calling setValue.
    jSpinnerExpoRate.setModel(new javax.swing.SpinnerNumberModel(0, 0, 100, 1));
    jSpinnerExpoRate.setToolTipText(resourceMap.getString("jSpinnerExpoRate.toolTipText")); // NOI18N
    jSpinnerExpoRate.setName("jSpinnerExpoRate"); // NOI18N
    jSpinnerExpoRate.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        jSpinnerExpoRateStateChanged(evt);
      }
    });
    groupRCSettings.add(jSpinnerExpoRate, new org.netbeans.lib.awtextra.AbsoluteConstraints(630, 130, 50, -1));

    jPanelExpoCurve.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
    jPanelExpoCurve.setToolTipText(resourceMap.getString("jPanelExpoCurve.toolTipText")); // NOI18N
    jPanelExpoCurve.setName("jPanelExpoCurve"); // NOI18N
    jPanelExpoCurve.setLayout(new javax.swing.BoxLayout(jPanelExpoCurve, javax.swing.BoxLayout.LINE_AXIS));
    groupRCSettings.add(jPanelExpoCurve, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 160, 230, 110));

    jLabel59.setText(resourceMap.getString("jLabel59.text")); // NOI18N
    jLabel59.setName("jLabel59"); // NOI18N
    groupRCSettings.add(jLabel59, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 280, -1, -1));

    jSpinnerDeadband.setModel(spinnerModel_255u());
    jSpinnerDeadband.setToolTipText(resourceMap.getString("jSpinnerDeadband.toolTipText")); // NOI18N
    jSpinnerDeadband.setName("jSpinnerDeadband"); // NOI18N
    jSpinnerDeadband.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        jSpinnerDeadbandStateChanged(evt);
      }
    });
    groupRCSettings.add(jSpinnerDeadband, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 280, 60, -1));

    jLabelInitAngleProtect.setText(resourceMap.getString("jLabelInitAngleProtect.text")); // NOI18N
    jLabelInitAngleProtect.setName("jLabelInitAngleProtect"); // NOI18N
    groupRCSettings.add(jLabelInitAngleProtect, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 220, 170, -1));

    jCheckBoxProtectInitAngleRoll.setText(resourceMap.getString("jCheckBoxProtectInitAngleRoll.text")); // NOI18N
    jCheckBoxProtectInitAngleRoll.setName("jCheckBoxProtectInitAngleRoll"); // NOI18N
    groupRCSettings.add(jCheckBoxProtectInitAngleRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 220, -1, -1));

    jCheckBoxProtectInitAnglePitch.setText(resourceMap.getString("jCheckBoxProtectInitAnglePitch.text")); // NOI18N
    jCheckBoxProtectInitAnglePitch.setName("jCheckBoxProtectInitAnglePitch"); // NOI18N
    groupRCSettings.add(jCheckBoxProtectInitAnglePitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 220, -1, -1));

    jCheckBoxProtectInitAngleYaw.setText(resourceMap.getString("jCheckBoxProtectInitAngleYaw.text")); // NOI18N
    jCheckBoxProtectInitAngleYaw.setName("jCheckBoxProtectInitAngleYaw"); // NOI18N
    groupRCSettings.add(jCheckBoxProtectInitAngleYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 220, -1, -1));

    jLabelJerkSlope.setText(resourceMap.getString("jLabelJerkSlope.text")); // NOI18N
    jLabelJerkSlope.setName("jLabelJerkSlope"); // NOI18N
    groupRCSettings.add(jLabelJerkSlope, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 280, 180, -1));

    // A range of 0 to 10200 in steps of 40 gives stored jerk_slope_ms values of 0 to 255 after
    // division by 40. applyBoardParams additionally clamps the result to 0xFF.
    jSpinnerJerkSlopeRoll.setModel(new javax.swing.SpinnerNumberModel(0, 0, 10200, 40));
    jSpinnerJerkSlopeRoll.setToolTipText(resourceMap.getString("jSpinnerJerkSlopeRoll.toolTipText")); // NOI18N
    jSpinnerJerkSlopeRoll.setName("jSpinnerJerkSlopeRoll"); // NOI18N
    groupRCSettings.add(jSpinnerJerkSlopeRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 280, 60, -1));

    jSpinnerJerkSlopePitch.setModel(new javax.swing.SpinnerNumberModel(0, 0, 10200, 40));
    jSpinnerJerkSlopePitch.setToolTipText(resourceMap.getString("jSpinnerJerkSlopeRoll.toolTipText")); // NOI18N
    jSpinnerJerkSlopePitch.setName("jSpinnerJerkSlopePitch"); // NOI18N
    groupRCSettings.add(jSpinnerJerkSlopePitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 280, 60, -1));

    jSpinnerJerkSlopeYaw.setModel(new javax.swing.SpinnerNumberModel(0, 0, 10200, 40));
    jSpinnerJerkSlopeYaw.setToolTipText(resourceMap.getString("jSpinnerJerkSlopeRoll.toolTipText")); // NOI18N
    jSpinnerJerkSlopeYaw.setName("jSpinnerJerkSlopeYaw"); // NOI18N
    groupRCSettings.add(jSpinnerJerkSlopeYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 280, 60, -1));

    jCheckBoxEulerLockFreeze.setText(resourceMap.getString("jCheckBoxEulerLockFreeze.text")); // NOI18N
    jCheckBoxEulerLockFreeze.setToolTipText(resourceMap.getString("jCheckBoxEulerLockFreeze.toolTipText")); // NOI18N
    jCheckBoxEulerLockFreeze.setName("jCheckBoxEulerLockFreeze"); // NOI18N
    groupRCSettings.add(jCheckBoxEulerLockFreeze, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 80, 240, -1));

    jCheckBoxLPFExtRange.setText(resourceMap.getString("jCheckBoxLPFExtRange.text")); // NOI18N
    jCheckBoxLPFExtRange.setToolTipText(resourceMap.getString("jCheckBoxLPFExtRange.toolTipText")); // NOI18N
    jCheckBoxLPFExtRange.setName("jCheckBoxLPFExtRange"); // NOI18N
    groupRCSettings.add(jCheckBoxLPFExtRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 100, -1, -1));

    add(groupRCSettings);
    groupRCSettings.setBounds(0, 690, 705, 320);

    groupRCTrim.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupRCTrim.border.title"))); // NOI18N
    groupRCTrim.setName("groupRCTrim"); // NOI18N
    groupRCTrim.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    jLabel56.setText(resourceMap.getString("jLabel56.text")); // NOI18N
    jLabel56.setName("jLabel56"); // NOI18N
    groupRCTrim.add(jLabel56, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 80, -1));

    jLabel57.setText(resourceMap.getString("jLabel57.text")); // NOI18N
    jLabel57.setName("jLabel57"); // NOI18N
    groupRCTrim.add(jLabel57, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, 80, -1));

    jLabel58.setText(resourceMap.getString("jLabel58.text")); // NOI18N
    jLabel58.setName("jLabel58"); // NOI18N
    groupRCTrim.add(jLabel58, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, 80, -1));

    jSpinnerTrimPitch.setModel(spinnerModel_127s());
    jSpinnerTrimPitch.setToolTipText(resourceMap.getString("jSpinnerTrimPitch.toolTipText")); // NOI18N
    jSpinnerTrimPitch.setName("jSpinnerTrimPitch"); // NOI18N
    groupRCTrim.add(jSpinnerTrimPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 60, 50, -1));

    jSpinnerTrimRoll.setModel(spinnerModel_127s());
    jSpinnerTrimRoll.setToolTipText(resourceMap.getString("jSpinnerTrimRoll.toolTipText")); // NOI18N
    jSpinnerTrimRoll.setName("jSpinnerTrimRoll"); // NOI18N
    groupRCTrim.add(jSpinnerTrimRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 30, 50, -1));

    jButtonAutoTrim.setAction(actionMap.get("buttonAutoTrim")); // NOI18N
    jButtonAutoTrim.setText(resourceMap.getString("jButtonAutoTrim.text")); // NOI18N
    jButtonAutoTrim.setToolTipText(resourceMap.getString("jButtonAutoTrim.toolTipText")); // NOI18N
    jButtonAutoTrim.setName("jButtonAutoTrim"); // NOI18N
    groupRCTrim.add(jButtonAutoTrim, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 60, -1, -1));

    jSpinnerTrimYaw.setModel(spinnerModel_127s());
    jSpinnerTrimYaw.setToolTipText(resourceMap.getString("jSpinnerTrimYaw.toolTipText")); // NOI18N
    jSpinnerTrimYaw.setName("jSpinnerTrimYaw"); // NOI18N
    groupRCTrim.add(jSpinnerTrimYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 90, 50, -1));

    add(groupRCTrim);
    groupRCTrim.setBounds(0, 1010, 350, 130);

    groupPWMBypass.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupPWMBypass.border.title"))); // NOI18N
    groupPWMBypass.setToolTipText(resourceMap.getString("groupPWMBypass.toolTipText")); // NOI18N
    groupPWMBypass.setName("groupPWMBypass"); // NOI18N
    groupPWMBypass.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    jLabel101.setText(resourceMap.getString("jLabel101.text")); // NOI18N
    jLabel101.setName("jLabel101"); // NOI18N
    groupPWMBypass.add(jLabel101, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

    jComboBoxRCOut1.setToolTipText(resourceMap.getString("jComboBoxRCOut1.toolTipText")); // NOI18N
    jComboBoxRCOut1.setName("jComboBoxRCOut1"); // NOI18N
    groupPWMBypass.add(jComboBoxRCOut1, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 30, 180, -1));

    jCheckBoxRCOutDuty4.setText(resourceMap.getString("jCheckBoxRCOutDuty4.text")); // NOI18N
    jCheckBoxRCOutDuty4.setToolTipText(resourceMap.getString("jCheckBoxRCOutDuty1.toolTipText")); // NOI18N
    jCheckBoxRCOutDuty4.setName("jCheckBoxRCOutDuty4"); // NOI18N
    groupPWMBypass.add(jCheckBoxRCOutDuty4, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 120, -1, -1));

    jLabel102.setText(resourceMap.getString("jLabel102.text")); // NOI18N
    jLabel102.setName("jLabel102"); // NOI18N
    groupPWMBypass.add(jLabel102, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

    jComboBoxRCOut2.setToolTipText(resourceMap.getString("jComboBoxRCOut2.toolTipText")); // NOI18N
    jComboBoxRCOut2.setName("jComboBoxRCOut2"); // NOI18N
    groupPWMBypass.add(jComboBoxRCOut2, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 60, 180, -1));

    jCheckBoxRCOutDuty1.setText(resourceMap.getString("jCheckBoxRCOutDuty1.text")); // NOI18N
    jCheckBoxRCOutDuty1.setToolTipText(resourceMap.getString("jCheckBoxRCOutDuty1.toolTipText")); // NOI18N
    jCheckBoxRCOutDuty1.setName("jCheckBoxRCOutDuty1"); // NOI18N
    groupPWMBypass.add(jCheckBoxRCOutDuty1, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 30, -1, -1));

    jLabel103.setText(resourceMap.getString("jLabel103.text")); // NOI18N
    jLabel103.setName("jLabel103"); // NOI18N
    groupPWMBypass.add(jLabel103, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, -1, -1));

    jComboBoxRCOut3.setToolTipText(resourceMap.getString("jComboBoxRCOut3.toolTipText")); // NOI18N
    jComboBoxRCOut3.setName("jComboBoxRCOut3"); // NOI18N
    groupPWMBypass.add(jComboBoxRCOut3, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 90, 180, -1));

    jCheckBoxRCOutDuty2.setText(resourceMap.getString("jCheckBoxRCOutDuty2.text")); // NOI18N
    jCheckBoxRCOutDuty2.setToolTipText(resourceMap.getString("jCheckBoxRCOutDuty1.toolTipText")); // NOI18N
    jCheckBoxRCOutDuty2.setName("jCheckBoxRCOutDuty2"); // NOI18N
    groupPWMBypass.add(jCheckBoxRCOutDuty2, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 60, -1, -1));

    jLabel104.setText(resourceMap.getString("jLabel104.text")); // NOI18N
    jLabel104.setName("jLabel104"); // NOI18N
    groupPWMBypass.add(jLabel104, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, -1, -1));

    jComboBoxRCOut4.setToolTipText(resourceMap.getString("jComboBoxRCOut4.toolTipText")); // NOI18N
    jComboBoxRCOut4.setName("jComboBoxRCOut4"); // NOI18N
    groupPWMBypass.add(jComboBoxRCOut4, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 120, 180, -1));

    jCheckBoxRCOutDuty3.setText(resourceMap.getString("jCheckBoxRCOutDuty3.text")); // NOI18N
    jCheckBoxRCOutDuty3.setToolTipText(resourceMap.getString("jCheckBoxRCOutDuty1.toolTipText")); // NOI18N
    jCheckBoxRCOutDuty3.setName("jCheckBoxRCOutDuty3"); // NOI18N
    groupPWMBypass.add(jCheckBoxRCOutDuty3, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 90, -1, -1));

    jLabel105.setText(resourceMap.getString("jLabel105.text")); // NOI18N
    jLabel105.setName("jLabel105"); // NOI18N
    groupPWMBypass.add(jLabel105, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 150, -1, -1));

    // The output rate runs from 50 to 2550 in steps of 10. The listener shows the warning label
    // for any value above 50.
    jSpinnerRCOutRate.setModel(new javax.swing.SpinnerNumberModel(50, 50, 2550, 10));
    jSpinnerRCOutRate.setToolTipText(resourceMap.getString("jSpinnerRCOutRate.toolTipText")); // NOI18N
    jSpinnerRCOutRate.setName("jSpinnerRCOutRate"); // NOI18N
    jSpinnerRCOutRate.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        jSpinnerRCOutRateStateChanged(evt);
      }
    });
    groupPWMBypass.add(jSpinnerRCOutRate, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 150, 80, -1));

    jLabelServoRateWarn.setForeground(resourceMap.getColor("jLabelServoRateWarn.foreground")); // NOI18N
    jLabelServoRateWarn.setText(resourceMap.getString("jLabelServoRateWarn.text")); // NOI18N
    jLabelServoRateWarn.setToolTipText(resourceMap.getString("jLabelServoRateWarn.toolTipText")); // NOI18N
    jLabelServoRateWarn.setName("jLabelServoRateWarn"); // NOI18N
    groupPWMBypass.add(jLabelServoRateWarn, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 150, 120, 20));

    add(groupPWMBypass);
    groupPWMBypass.setBounds(350, 1010, 350, 190);

    groupStepSignal.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupStepSignal.border.title"))); // NOI18N
    groupStepSignal.setName("groupStepSignal"); // NOI18N
    groupStepSignal.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    jCBStepSignalSlot.setToolTipText(resourceMap.getString("jCBStepSignalSlot.toolTipText")); // NOI18N
    jCBStepSignalSlot.setName("jCBStepSignalSlot"); // NOI18N
    // Every item event on the slot combo reaches jCBStepSignalSlotItemStateChanged, whether it
    // comes from the user or from code. updateControlsMode filters out the ones caused by
    // updateStepSignalControls.
    jCBStepSignalSlot.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        jCBStepSignalSlotItemStateChanged(evt);
      }
    });
    groupStepSignal.add(jCBStepSignalSlot, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 30, 160, -1));

    jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
    jLabel1.setName("jLabel1"); // NOI18N
    groupStepSignal.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 70, 150, -1));

    jCBStepSignalSrc.setToolTipText(resourceMap.getString("jCBStepSignalSrc.toolTipText")); // NOI18N
    jCBStepSignalSrc.setName("jCBStepSignalSrc"); // NOI18N
    groupStepSignal.add(jCBStepSignalSrc, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 70, 310, -1));

    jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
    jLabel2.setName("jLabel2"); // NOI18N
    groupStepSignal.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 130, 150, -1));

    jCBStepSignalNumSteps.setToolTipText(resourceMap.getString("jCBStepSignalNumSteps.toolTipText")); // NOI18N
    jCBStepSignalNumSteps.setName("jCBStepSignalNumSteps"); // NOI18N
    groupStepSignal.add(jCBStepSignalNumSteps, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 130, 60, -1));

    jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
    jLabel3.setName("jLabel3"); // NOI18N
    groupStepSignal.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 160, 150, -1));

    jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
    jLabel4.setName("jLabel4"); // NOI18N
    groupStepSignal.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 190, 150, -1));

    // The selected index (0 to 3) is stored directly as v.level.
    jCBStepSignalLevel.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Count clicks on low signl level", "Count clicks on high signal level", "Step up on high, step down on low levels", "Step up on high level" }));
    jCBStepSignalLevel.setToolTipText(resourceMap.getString("jCBStepSignalLevel.toolTipText")); // NOI18N
    jCBStepSignalLevel.setName("jCBStepSignalLevel"); // NOI18N
    groupStepSignal.add(jCBStepSignalLevel, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 160, 310, -1));

    // These entries map to init_val values: index 0 to 32, index 1 to 0, index 2 to 16. The
    // mapping is applied in applyStepSignalControls and reversed in updateStepSignalControls.
    jCBStepSignalInitVal.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "0", "50%", "Remember last value" }));
    jCBStepSignalInitVal.setToolTipText(resourceMap.getString("jCBStepSignalInitVal.toolTipText")); // NOI18N
    jCBStepSignalInitVal.setName("jCBStepSignalInitVal"); // NOI18N
    groupStepSignal.add(jCBStepSignalInitVal, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 190, 310, -1));

    jLabel5.setText(resourceMap.getString("jLabel5.text")); // NOI18N
    jLabel5.setName("jLabel5"); // NOI18N
    groupStepSignal.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

    jCBStepSignalMenuButton.setText(resourceMap.getString("jCBStepSignalMenuButton.text")); // NOI18N
    jCBStepSignalMenuButton.setToolTipText(resourceMap.getString("jCBStepSignalMenuButton.toolTipText")); // NOI18N
    jCBStepSignalMenuButton.setName("jCBStepSignalMenuButton"); // NOI18N
    groupStepSignal.add(jCBStepSignalMenuButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 100, -1, -1));

    add(groupStepSignal);
    groupStepSignal.setBounds(0, 1220, 700, 230);
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Passes the spinner's value to the curve as an int. Going through Number works whatever numeric
   * type the model holds.
   */
  private void jSpinnerExpoRateStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerExpoRateStateChanged
    expoCurvePanel.setRate(((Number) jSpinnerExpoRate.getModel().getValue()).intValue());
  }//GEN-LAST:event_jSpinnerExpoRateStateChanged

  /**
   * Keeps the curve's flat centre region in step with the deadband spinner, by the same
   * Number-to-int route as the expo rate.
   */
  private void jSpinnerDeadbandStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerDeadbandStateChanged
    expoCurvePanel.setDeadband(((Number) jSpinnerDeadband.getModel().getValue()).intValue());
  }//GEN-LAST:event_jSpinnerDeadbandStateChanged

  /**
   * Saves the controls into the slot that was showing, switches step_signal_cur_slot to the new
   * selection, and reloads the controls from that slot. Reading the new index before saving would
   * write the old slot's edits into the new slot. One user change fires a deselect and a select
   * event; the second run writes back the values it has just loaded and reloads them.
   */
  private void jCBStepSignalSlotItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCBStepSignalSlotItemStateChanged

    if (!updateControlsMode) {
        applyStepSignalControls();
        step_signal_cur_slot = jCBStepSignalSlot.getSelectedIndex();
        updateStepSignalControls();
    }
  }//GEN-LAST:event_jCBStepSignalSlotItemStateChanged

  /**
   * The warning shows only while the rate is above 50, which is the spinner's minimum.
   */
  private void jSpinnerRCOutRateStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerRCOutRateStateChanged
    jLabelServoRateWarn.setVisible(((Number) jSpinnerRCOutRate.getValue()).intValue() > 50);
  }//GEN-LAST:event_jSpinnerRCOutRateStateChanged

  @Override
  public void updateBoardParams(BoardParams params) throws Exception {
    // Reads from the profile at params.curProfile, except for rcCmd, step_signal_cfg and
    // general_flags2, which live on params itself. Command selectors use setCurrentOrAdd, so an id
    // missing from the list is added under the label <unknown action>. That loop stops at the
    // shorter of the selector and rcCmd arrays.
    BoardProfile p = params.profiles[params.curProfile];

    // RC

    for (int axis = 0; axis < 3; axis++) {
      // Example: a stored acceleration limit of 3 shows as 15, and a stored jerk slope of 5 shows
      // as 200.
      spinnerAccLimit[axis].setValue(p.angleAccLimit3[axis] * 5);
      spinnerJerkSlope[axis].setValue(p.jerk_slope_ms[axis] * 40);

      // Min, max, LPF and speed are shown as whole numbers, with no scaling in either direction.
      spinnerRCMin[axis].setValue(p.rcMinAngle[axis]);
      spinnerRCMax[axis].setValue(p.rcMaxAngle[axis]);
      spinnerRCLPF[axis].setValue(p.rcLPF[axis]);
      spinnerRCSpeed[axis].setValue(p.rcSpeed[axis]);

      // Low 3 bits hold the mode: 0 - angle, 2 - angle (auto), otherwise speed
      int mode = p.rcMode[axis] & 7;
      // Example: rcMode 0x2A has mode 2, so angle-auto is picked if its button is enabled,
      // otherwise speed. Bit 8 is set, so inverse is ticked, and bit 0x20 is set, so the offset
      // box is ticked. Modes 1 and 3 to 7 all select speed.
      if (mode == 0) {
        rbRCModeAngle[axis].setSelected(true);
      } else if (mode == 2 && rbRCModeAngleAuto[axis].isEnabled()) {
        // On firmware where updateBoardVerUI disabled this button, a stored mode 2 is shown as
        // speed, and applyBoardParams would then write mode 1.
        rbRCModeAngleAuto[axis].setSelected(true);
      } else {
        rbRCModeSpeed[axis].setSelected(true);
      }
      checkBoxRCInverse[axis].setSelected((p.rcMode[axis] & 8) != 0);
      checkBoxAngleModeOffset[axis].setSelected((p.rcMode[axis] & 0x20) != 0);

      // Multiplies by 0.021972656 and rounds to two decimals. For example, 4096 gives 89.999999,
      // times 100 rounds to 9000, and dividing by 100 shows 90.0.
      spinnerRCMemory[axis].setValue(Math.round(p.rcMemory[axis] * 0.021972656f * 100.0f) / 100.0f);
    }

    // RC: Commands
    for (int i = 0; i < Math.min(comboBoxRCCmd.length, params.rcCmd.length); i++)
      ((SpravComboBoxModel) comboBoxRCCmd[i].getModel()).setCurrentOrAdd(Integer.valueOf(params.rcCmd[i]), "<unknown action>");
    ((SpravComboBoxModel) jComboBoxRCVirtMode.getModel()).setCurrent(p.rcVirtMode);

    // RC: Channels mapping
    for (int i = 0; i < comboBoxRCMap.length; i++)
      ((SpravComboBoxModel) comboBoxRCMap[i].getModel()).setCurrent(p.rcMap[i]);

    // RC: Mix
    for (int i = 0; i < comboBoxRCMix.length; i++) {
      // The upper bits pick the mix target and the lower 6 bits hold the rate. For example, rcMix
      // 159 gives index 159 >> 6 = 2 (PITCH) and rate 159 & 0x3F = 31.
      comboBoxRCMix[i].setSelectedIndex(p.rcMix[i] >> 6);
      // Rate 31 shows as 31 * 100 / 63 = 49. On saving, (49 + 1) * 63 / 100 = 31 restores it, so
      // the added 1 offsets the truncation on both sides.
      spinnerRCMix[i].setValue((p.rcMix[i] & 0x3F) * 100 / 63);
    }

    // RC: Other
    for (int i = 0; i < spinnerRCTrim.length; i++)
      spinnerRCTrim[i].setValue(p.rcTrim[i]);
    // Setting deadband and expo rate fires their change listeners when the value differs, so the
    // curve follows the loaded profile.
    jSpinnerDeadband.setValue(p.rcDeadband);
    jSpinnerExpoRate.setValue(p.rcExpoRate);
    for (int i = 0; i < 3; i++) {
      // Bit i of profile_flags1 (0x1, 0x2, 0x4) is the auto-detection flag for ADC row i, and
      // adc_replace[i] feeds the matching replacement combo.
      checkBoxADCAuto[i].setSelected((p.profile_flags1 & (1 << i)) > 0);
      ((SpravComboBoxModel) comboBoxADCReplace[i].getModel()).setCurrent(p.adc_replace[i]);
    }
    // Bit 0x800 of profile_flags1 drives the keep-mix-rate box. Bit 0x4000 of the same word drives
    // the Euler lock freeze box further below.
    jCheckBoxKeepMixRate.setSelected((p.profile_flags1 & 0x800) > 0);

    // PWM out settings
    for (int i = 0; i < Math.min(comboBoxRCOut.length, p.servoOut.length); i++) {
      ((SpravComboBoxModel) comboBoxRCOut[i].getModel()).setCurrent(p.servoOut[i]);
      // Duty flags sit in profile_flags2 from bit 0x100 upward: output 1 uses 0x100 and output 4
      // uses 256 << 3 = 0x800. Only as many outputs as both arrays hold are shown.
      checkBoxRCOutDuty[i].setSelected((p.profile_flags2 & (256 << i)) != 0);
    }
    // A loaded rate above 50 shows the servo-rate warning label through the spinner's change
    // listener.
    jSpinnerRCOutRate.setValue(p.servoRate);

    // A Spektrum mode outside the list leaves the previous selection in place.
    if (p.spektrumMode >=0 && p.spektrumMode < jComboBoxSpektrumMode.getItemCount())
      jComboBoxSpektrumMode.setSelectedIndex(p.spektrumMode);

    // An eulerOrder at or beyond the item count likewise keeps the previous selection.
    if (p.eulerOrder < jComboBoxEulerOrder.getItemCount())
      jComboBoxEulerOrder.setSelectedIndex(p.eulerOrder);

    // Bit 0x10 of each axis's rcMode is the init-angle protection flag. It is shown apart from the
    // mode radio buttons and the inverse and offset boxes.
    jCheckBoxProtectInitAngleRoll.setSelected((p.rcMode[0] & 0x10) != 0);
    jCheckBoxProtectInitAnglePitch.setSelected((p.rcMode[1] & 0x10) != 0);
    jCheckBoxProtectInitAngleYaw.setSelected((p.rcMode[2] & 0x10) != 0);

    jCheckBoxEulerLockFreeze.setSelected((p.profile_flags1 & 0x4000) > 0);

    // Step signal
    step_signal_cfg = BoardParams.copyOf(params.step_signal_cfg);
    // The copy is what the step-signal controls edit, and it goes back to params only in
    // applyBoardParams. step_signal_cur_slot is not reset when new parameters arrive, so the same
    // slot index stays on display. The general_flags2 bit 0x800 read next also belongs to params
    // rather than the profile.
    updateStepSignalControls();

    // Advanced RC input settings
    jCheckBoxLPFExtRange.setSelected((params.general_flags2 & 0x800) > 0);
   }

  /**
   * Rebuilds every list-backed combo for the board reported by BoardInfo, giving each a new
   * SpravComboBoxModel built from the list and the combo's previous model. It then enables or
   * disables firmware-dependent controls. updateBoardParams relies on both the models and the
   * enabled states set here.
   */
  @Override
  public void updateBoardVerUI() {
    BoardInfo info = BoardInfo.getBoardInfo();

    // The same channel list serves the six mapping combos and, further down, the three ADC
    // replacement combos.
    ArrayList<Sprav> srcList = ParamsUIFactory.getRCMapList(info);
    for (int i = 0; i < comboBoxRCMap.length; i++)
      comboBoxRCMap[i].setModel(new SpravComboBoxModel(srcList, comboBoxRCMap[i].getModel()));

    // RCVirtMode
    jComboBoxRCVirtMode.setModel(new SpravComboBoxModel(ParamsUIFactory.getRCVirtModeList(), jComboBoxRCVirtMode.getModel()));

    // RCCmd
    ArrayList<Sprav> cmdList = ParamsUIFactory.getCmdList();
    // All three command selectors share one list object, each wrapped in its own model.
    for (int i = 0; i < comboBoxRCCmd.length; i++)
      comboBoxRCCmd[i].setModel(new SpravComboBoxModel(cmdList, comboBoxRCCmd[i].getModel()));

    // Servo output
    ArrayList<Sprav> rcOutList = ParamsUIFactory.getRCMapList(info, ParamsUIFactory.RCMapFieldType.SERVO_OUT);
    // Servo outputs and the step-signal source get lists of their own field type from the same
    // factory method used for channel mapping.
    for (int i = 0; i < comboBoxRCOut.length; i++)
      comboBoxRCOut[i].setModel(new SpravComboBoxModel(rcOutList, comboBoxRCOut[i].getModel()));

    jCBStepSignalSrc.setModel(new SpravComboBoxModel(ParamsUIFactory.getRCMapList(info, ParamsUIFactory.RCMapFieldType.STEP_SIGNAL), jCBStepSignalSrc.getModel()));

    for (int i = 0; i < 3; i++) {
      comboBoxADCReplace[i].setModel(new SpravComboBoxModel(srcList, comboBoxADCReplace[i].getModel()));
      // The angle-auto button stays enabled only when both checkMinFirmwareVer(2687) and
      // GroupView.isComponentEnabled for that same button return true.
      rbRCModeAngleAuto[i].setEnabled(BoardInfo.checkMinFirmwareVer(2687) && GroupView.isComponentEnabled(rbRCModeAngleAuto[i]));
    }

    // The extended LPF range box uses the same firmware check without the GroupView condition.
    jCheckBoxLPFExtRange.setEnabled(BoardInfo.checkMinFirmwareVer(2687));

    for (int axis = 0; axis < 3; axis++) {
      // The angle-mode offset boxes use checkMinBaseFirmwareVer with 2707, again combined with
      // GroupView.isComponentEnabled for each box.
      checkBoxAngleModeOffset[axis].setEnabled(BoardInfo.checkMinBaseFirmwareVer(2707) && GroupView.isComponentEnabled(checkBoxAngleModeOffset[axis]));
    }
  }

  /**
   * Writes the controls back into the profile at params.curProfile, plus rcCmd, step_signal_cfg
   * and general_flags2 on params. Profile fields not handled here keep their values. rcMode,
   * however, is rebuilt from scratch for each axis.
   */
  @Override
  public void applyBoardParams(BoardParams params) throws Exception {
    BoardProfile p = params.profiles[params.curProfile];

    // RC
    for (int axis = 0; axis < 3; axis++) {
      // Integer division truncates, so a typed 17 stores 3, the same as 15.
      p.angleAccLimit3[axis] = ((Number) spinnerAccLimit[axis].getValue()).intValue() / 5;
      // A jerk slope of 200 stores 5. constrain keeps the result within 0 to 255 whatever the
      // spinner holds.
      p.jerk_slope_ms[axis] = BoardParams.constrain(((Number) spinnerJerkSlope[axis].getValue()).intValue() / 40, 0, 0xFF);

      // Copied as whole numbers, the reverse of the unscaled reads in updateBoardParams.
      p.rcMinAngle[axis] = ((Number) spinnerRCMin[axis].getValue()).intValue();
      p.rcMaxAngle[axis] = ((Number) spinnerRCMax[axis].getValue()).intValue();
      p.rcLPF[axis] = ((Number) spinnerRCLPF[axis].getValue()).intValue();
      p.rcSpeed[axis] = ((Number) spinnerRCSpeed[axis].getValue()).intValue();

      // Assigning rcMode here clears every bit, including the 0x10 protection bit and any bit this
      // panel does not show. Only the mode, 8 and 0x20 are set back in this loop, and 0x10 is
      // restored later from its checkboxes. Moving those later updateBit calls above this loop
      // would lose them.
      if (rbRCModeAngle[axis].isSelected()) {
        p.rcMode[axis] = 0;
      } else if (rbRCModeAngleAuto[axis].isSelected()) {
        p.rcMode[axis] = 2;
      } else {
        p.rcMode[axis] = 1;
      }

      // Example: speed mode with inverse and offset ticked gives 1 | 8 | 0x20 = 0x29.
      if (checkBoxRCInverse[axis].isSelected()) {
        p.rcMode[axis] |= 8;
      }
      if (checkBoxAngleModeOffset[axis].isSelected()) {
        p.rcMode[axis] |= 0x20;
      }

      // Reverses the display conversion: 90.0 / 0.021972656 rounds to 4096.
      p.rcMemory[axis] = Math.round(((Number) spinnerRCMemory[axis].getValue()).floatValue() / 0.021972656f);
    }

    // RC: Commands
    for (int i = 0; i < comboBoxRCCmd.length; i++)
      params.rcCmd[i] = ((SpravComboBoxModel) comboBoxRCCmd[i].getModel()).getCurrentId();

    // A mode chosen through setRCVirtMode is saved here just like a user choice.
    p.rcVirtMode = ((SpravComboBoxModel) jComboBoxRCVirtMode.getModel()).getCurrentId();

    // RC: Channels mapping
    for (int i = 0; i < comboBoxRCMap.length; i++)
      p.rcMap[i] = ((SpravComboBoxModel) comboBoxRCMap[i].getModel()).getCurrentId();

    // RC: Mix
    for (int i = 0; i < comboBoxRCMix.length; i++)
      // The actual maximum value of mix rate is 63 (0x3F)
      p.rcMix[i] = ((comboBoxRCMix[i].getSelectedIndex() << 6) + ((((Number) spinnerRCMix[i].getValue()).intValue() + 1) * 63 / 100));

    // RC: Other
    for (int axis = 0; axis < spinnerRCTrim.length; axis++)
      p.rcTrim[axis] = ((Number) spinnerRCTrim[axis].getValue()).intValue();

    // Deadband and expo rate are stored exactly as shown, with no scaling.
    p.rcDeadband = ((Number) jSpinnerDeadband.getValue()).intValue();
    p.rcExpoRate = ((Number) jSpinnerExpoRate.getValue()).intValue();

    for (int i = 0; i < 3; i++) {
      // Bits 0x1, 0x2 and 0x4 of profile_flags1 follow the three ADC auto boxes through
      // BoardParams.updateBit.
      p.profile_flags1 = BoardParams.updateBit(p.profile_flags1, (1 << i), checkBoxADCAuto[i].isSelected());

      p.adc_replace[i] = ((SpravComboBoxModel) comboBoxADCReplace[i].getModel()).getCurrentId();
      // Example: in row 0, choosing id 33 stores 0; in row 2, id 35 does.
      if (p.adc_replace[i] == (33 + i))
        p.adc_replace[i] = 0; // Id 33 + i is stored as 0
    }
    p.profile_flags1 = BoardParams.updateBit(p.profile_flags1, 0x800, jCheckBoxKeepMixRate.isSelected());

    // PWM out settings
    for (int i = 0; i < Math.min(comboBoxRCOut.length, p.servoOut.length); i++) {
      // Only as many outputs as both arrays hold are written. Output 2's duty flag, for instance,
      // is bit 256 << 1 = 0x200 of profile_flags2.
      p.servoOut[i] = ((SpravComboBoxModel) comboBoxRCOut[i].getModel()).getCurrentId();
      p.profile_flags2 = BoardParams.updateBit(p.profile_flags2, (256 << i), checkBoxRCOutDuty[i].isSelected());
    }
    p.servoRate = ((Number) jSpinnerRCOutRate.getValue()).intValue();

    // Spektrum mode and Euler order are saved as plain list indexes, the reverse of the
    // range-checked reads in updateBoardParams.
    p.spektrumMode = jComboBoxSpektrumMode.getSelectedIndex();
    p.eulerOrder = jComboBoxEulerOrder.getSelectedIndex();

    // These calls must follow the rcMode rebuild above, which cleared bit 0x10 on every axis.
    p.rcMode[0] = BoardParams.updateBit(p.rcMode[0], 0x10, jCheckBoxProtectInitAngleRoll.isSelected());
    p.rcMode[1] = BoardParams.updateBit(p.rcMode[1], 0x10, jCheckBoxProtectInitAnglePitch.isSelected());
    p.rcMode[2] = BoardParams.updateBit(p.rcMode[2], 0x10, jCheckBoxProtectInitAngleYaw.isSelected());

    // Flushes the visible slot into step_signal_cfg before the copy, so edits not yet saved by a
    // slot switch are included.
    applyStepSignalControls();
    // If updateBoardParams has never run, step_signal_cfg is null and the board's step-signal
    // config is left as it was.
    if (step_signal_cfg != null)
      params.step_signal_cfg = BoardParams.copyOf(step_signal_cfg);

    // This is the bit that updateBoardParams reads back into the Euler lock freeze box.
    p.profile_flags1 = BoardParams.updateBit(p.profile_flags1, 0x4000, jCheckBoxEulerLockFreeze.isSelected());

    // Advanced RC input settings
    params.general_flags2 = BoardParams.updateBit(params.general_flags2, 0x800, jCheckBoxLPFExtRange.isSelected());
  }

  /**
   * Lets code outside this panel select a virtual mode. The choice reaches the profile on the next
   * applyBoardParams.
   */
  public void setRCVirtMode(Integer rcVirtMode) {
    ((SpravComboBoxModel) jComboBoxRCVirtMode.getModel()).setCurrent(rcVirtMode);
  }

  /**
   * Shows a modal info dialog, then sets each trim spinner from the live RC reading. An axis with
   * a signal gets 1500 + old trim - reading; for example, old trim 5 and reading 1520 give -15. An
   * axis without a signal gets 0. Only the spinners change; the profile gets the trims on the next
   * applyBoardParams.
   */
  @Action (enabledProperty = "connected")
  public void buttonAutoTrim() {
    JOptionPane.showMessageDialog(this.mainView.getFrame(), resourceMap.getString("info.rc_auto_trim"),
                                          resourceMap.getString("messageDialog.info.title"), JOptionPane.INFORMATION_MESSAGE);
    RealtimeData rd = RealtimeData.getRealtimeData();
    BoardParams params = BoardParams.getCurParams();
    // The old trim comes from the profile active on the board when curProfileBoard is 0 or more,
    // otherwise from the GUI's current profile.
    BoardProfile p = params.profiles[params.curProfileBoard >= 0 ? params.curProfileBoard : params.curProfile ];

    // Values not above -8500 mean there is no RC signal
    for(int axis = 0; axis < 3; axis++)
        if (rd.rcData[axis] > -8500)
            spinnerRCTrim[axis].setValue(1500 + p.rcTrim[axis] - rd.rcData[axis]);
        else
            spinnerRCTrim[axis].setValue(0);
  }

  /**
   * Sends each channel's reading to the panel with the same index, passing null for readings of
   * -8500 or less. rcData must not be longer than rcPanels, or the loop runs past the panel array.
   */
  public void updateRealtimeData(RealtimeData d) {
      for (int i = 0; i < d.rcData.length; i++)
        rcPanels[i].setData(d.rcData[i] > -8500 ? Integer.valueOf(d.rcData[i]) : null);
  }

  /**
   * Copies the current slot into the controls and rebuilds the slot list. All of this runs with
   * updateControlsMode set, so the slot combo's listener ignores the events it causes.
   */
  private void updateStepSignalControls() {
    updateControlsMode = true;
    if (step_signal_cfg != null) {
      // An out-of-range slot skips the per-slot controls but still rebuilds the slot list below.
      if (step_signal_cur_slot >= 0 && step_signal_cur_slot < step_signal_cfg.length) {
        StepSignalCfg v = step_signal_cfg[step_signal_cur_slot];
        ((SpravComboBoxModel) jCBStepSignalSrc.getModel()).setCurrent(v.src_ch);
        ((SpravComboBoxModel) jCBStepSignalNumSteps.getModel()).setCurrent(v.num_steps);
        // level is used directly as a list index; the level list holds four entries.
        jCBStepSignalLevel.setSelectedIndex(v.level);

        // An init_val of 16 shows index 2 (Remember last value), 32 shows index 0, and any other
        // value shows index 1 (50%).
        jCBStepSignalInitVal.setSelectedIndex(v.init_val == 16 ? 2 : (v.init_val == 32 ? 0 : 1));
        jCBStepSignalMenuButton.setSelected(v.menu_button);
      }

      // Slots with a nonzero source channel get a # suffix. With two slots and only the second in
      // use, the list reads STEP_SIGNAL_1 and STEP_SIGNAL_2 #.
      DefaultComboBoxModel m = new DefaultComboBoxModel();
      for (int i = 0; i < step_signal_cfg.length; i++)
        m.addElement("STEP_SIGNAL_" + (i + 1) + (step_signal_cfg[i].src_ch != 0 ? " #" : ""));
      // Replacing the whole model is what keeps the # marks up to date after edits. The selection
      // is then restored from step_signal_cur_slot.
      jCBStepSignalSlot.setModel(m);
      jCBStepSignalSlot.setSelectedIndex(step_signal_cur_slot);
    }
    updateControlsMode = false;
  }

  /**
   * The reverse of updateStepSignalControls for the slot at step_signal_cur_slot. It does nothing
   * while step_signal_cfg is null or the index is out of range. It writes straight into the shared
   * StepSignalCfg object, so callers must run it before changing step_signal_cur_slot.
   */
  private void applyStepSignalControls() {
    if (step_signal_cfg != null && step_signal_cur_slot >= 0 && step_signal_cur_slot < step_signal_cfg.length) {
        StepSignalCfg v = step_signal_cfg[step_signal_cur_slot];
        // Source and step count are read as ids from their SpravComboBoxModel, not as list
        // indexes.
        v.src_ch = ((SpravComboBoxModel) jCBStepSignalSrc.getModel()).getCurrentId();
        v.num_steps = ((SpravComboBoxModel) jCBStepSignalNumSteps.getModel()).getCurrentId();
        v.level = jCBStepSignalLevel.getSelectedIndex();
        // Index 0 stores 32, index 2 stores 16, and index 1 or no selection stores 0. This mirrors
        // the read mapping, so each of the three choices survives a save and reload.
        if (jCBStepSignalInitVal.getSelectedIndex() == 0)
            v.init_val = 32;
        else if (jCBStepSignalInitVal.getSelectedIndex() == 2)
            v.init_val = 16;
        else
            v.init_val = 0;

        v.menu_button = jCBStepSignalMenuButton.isSelected();
    }
  }

  /**
   * Opens DialogRCInputCalibration as a modal dialog over the main frame through
   * showDialogNewThread. Any exception from creating or showing it is passed to
   * mainView.showErrorMessage.
   */
  @Action (enabledProperty = "connected")
  public void buttonCalibrateRCInputs() {
      try {
          new DialogRCInputCalibration(mainView.getFrame(), true).showDialogNewThread();
      } catch (Exception e) {
          mainView.showErrorMessage(e.getMessage());
      }
  }
  
  /**
   * Sends the execute-menu command with code 19 over SerialCommandProcessor, then writes a status
   * line saying the bind command was sent.
   */
  @Action (enabledProperty = "connected")
  public void buttonSpektrumBind() {
      SerialCommandProcessor.sendCmdExecuteMenu(BoardParams.CMD_RC_BIND);
      mainView.updateStatus("Bind command was sent..");
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.ButtonGroup buttonGroupRCPitchMode;
  /**
   * Per-axis ButtonGroups that make the angle, angle-auto and speed buttons of one axis mutually
   * exclusive.
   */
  private javax.swing.ButtonGroup buttonGroupRCRollMode;
  private javax.swing.ButtonGroup buttonGroupRCYawMode;
  private javax.swing.JPanel groupADCOptions;
  private javax.swing.JPanel groupPWMBypass;
  private javax.swing.JPanel groupRCCommandAssignment;
  private javax.swing.JPanel groupRCInputConfig;
  private javax.swing.JPanel groupRCMode;
  private javax.swing.JPanel groupRCSettings;
  private javax.swing.JPanel groupRCSignalState;
  private javax.swing.JPanel groupRCTrim;
  private javax.swing.JPanel groupStepSignal;
  private javax.swing.JButton jButtonAutoTrim;
  private javax.swing.JButton jButtonCalibrateInputs;
  private javax.swing.JButton jButtonSpektrumBind;
  private javax.swing.JCheckBox jCBAngleModeOffsetP;
  private javax.swing.JCheckBox jCBAngleModeOffsetR;
  private javax.swing.JCheckBox jCBAngleModeOffsetY;
  private javax.swing.JComboBox jCBStepSignalInitVal;
  private javax.swing.JComboBox jCBStepSignalLevel;
  private javax.swing.JCheckBox jCBStepSignalMenuButton;
  private javax.swing.JComboBox jCBStepSignalNumSteps;
  /**
   * Its item listener drives slot switching. updateStepSignalControls replaces its model on every
   * call.
   */
  private javax.swing.JComboBox jCBStepSignalSlot;
  private javax.swing.JComboBox jCBStepSignalSrc;
  private javax.swing.JCheckBox jCheckBoxADC1Auto;
  private javax.swing.JCheckBox jCheckBoxADC2Auto;
  private javax.swing.JCheckBox jCheckBoxADC3Auto;
  /**
   * Declared as a JLabel despite its name; it only captions the acceleration-limit row.
   */
  private javax.swing.JLabel jCheckBoxAngleAccLimit;
  private javax.swing.JCheckBox jCheckBoxEulerLockFreeze;
  private javax.swing.JCheckBox jCheckBoxKeepMixRate;
  private javax.swing.JCheckBox jCheckBoxLPFExtRange;
  private javax.swing.JCheckBox jCheckBoxProtectInitAnglePitch;
  private javax.swing.JCheckBox jCheckBoxProtectInitAngleRoll;
  private javax.swing.JCheckBox jCheckBoxProtectInitAngleYaw;
  private javax.swing.JCheckBox jCheckBoxRCOutDuty1;
  private javax.swing.JCheckBox jCheckBoxRCOutDuty2;
  private javax.swing.JCheckBox jCheckBoxRCOutDuty3;
  private javax.swing.JCheckBox jCheckBoxRCOutDuty4;
  private javax.swing.JCheckBox jCheckBoxRCPitchInverse;
  private javax.swing.JCheckBox jCheckBoxRCRollInverse;
  private javax.swing.JCheckBox jCheckBoxRCYawInverse;
  private javax.swing.JComboBox jComboBoxADC1Replace;
  private javax.swing.JComboBox jComboBoxADC2Replace;
  private javax.swing.JComboBox jComboBoxADC3Replace;
  private javax.swing.JComboBox jComboBoxEulerOrder;
  private javax.swing.JComboBox jComboBoxFCPitchCh;
  private javax.swing.JComboBox jComboBoxFCRollCh;
  private javax.swing.JComboBox jComboBoxMixPitch;
  private javax.swing.JComboBox jComboBoxMixRoll;
  private javax.swing.JComboBox<Sprav> jComboBoxRCCmdCh;
  private javax.swing.JComboBox<Sprav> jComboBoxRCHighCmd;
  private javax.swing.JComboBox<Sprav> jComboBoxRCLowCmd;
  private javax.swing.JComboBox<Sprav> jComboBoxRCMidCmd;
  private javax.swing.JComboBox<Sprav> jComboBoxRCOut1;
  private javax.swing.JComboBox<Sprav> jComboBoxRCOut2;
  private javax.swing.JComboBox<Sprav> jComboBoxRCOut3;
  private javax.swing.JComboBox<Sprav> jComboBoxRCOut4;
  private javax.swing.JComboBox<Sprav> jComboBoxRCPitchCh;
  private javax.swing.JComboBox<Sprav> jComboBoxRCRollCh;
  private javax.swing.JComboBox<Sprav> jComboBoxRCVirtMode;
  private javax.swing.JComboBox<Sprav> jComboBoxRCYawCh;
  private javax.swing.JComboBox jComboBoxSpektrumMode;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel101;
  private javax.swing.JLabel jLabel102;
  private javax.swing.JLabel jLabel103;
  private javax.swing.JLabel jLabel104;
  private javax.swing.JLabel jLabel105;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel24;
  private javax.swing.JLabel jLabel25;
  private javax.swing.JLabel jLabel26;
  private javax.swing.JLabel jLabel27;
  private javax.swing.JLabel jLabel28;
  private javax.swing.JLabel jLabel29;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel30;
  private javax.swing.JLabel jLabel31;
  private javax.swing.JLabel jLabel32;
  private javax.swing.JLabel jLabel34;
  private javax.swing.JLabel jLabel35;
  private javax.swing.JLabel jLabel36;
  private javax.swing.JLabel jLabel37;
  private javax.swing.JLabel jLabel38;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel43;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel56;
  private javax.swing.JLabel jLabel57;
  private javax.swing.JLabel jLabel58;
  private javax.swing.JLabel jLabel59;
  private javax.swing.JLabel jLabel61;
  private javax.swing.JLabel jLabel67;
  private javax.swing.JLabel jLabel71;
  private javax.swing.JLabel jLabel74;
  private javax.swing.JLabel jLabel75;
  private javax.swing.JLabel jLabel87;
  private javax.swing.JLabel jLabelADCAutoDetection;
  private javax.swing.JLabel jLabelADCReplace;
  private javax.swing.JLabel jLabelAngleModeOffset;
  private javax.swing.JLabel jLabelEulerOrder;
  private javax.swing.JLabel jLabelInitAngleProtect;
  private javax.swing.JLabel jLabelJerkSlope;
  private javax.swing.JLabel jLabelMixChannels;
  private javax.swing.JLabel jLabelMoreChannels;
  private javax.swing.JLabel jLabelPitch;
  private javax.swing.JLabel jLabelPitch1;
  private javax.swing.JLabel jLabelRCInverse;
  private javax.swing.JLabel jLabelRoll;
  private javax.swing.JLabel jLabelRoll1;
  /**
   * jSpinnerRCOutRateStateChanged shows this label only while the output rate is above 50.
   */
  private javax.swing.JLabel jLabelServoRateWarn;
  private javax.swing.JLabel jLabelSpektrumMode;
  private javax.swing.JLabel jLabelYaw;
  private javax.swing.JLabel jLabelYaw1;
  /**
   * Container for expoCurvePanel, added in the constructor.
   */
  private javax.swing.JPanel jPanelExpoCurve;
  private javax.swing.JRadioButton jRButtonPitchModeAbs;
  private javax.swing.JRadioButton jRButtonPitchModeAbsAuto;
  private javax.swing.JRadioButton jRButtonPitchModeInc;
  private javax.swing.JRadioButton jRButtonRollModeAbs;
  private javax.swing.JRadioButton jRButtonRollModeAbsAuto;
  private javax.swing.JRadioButton jRButtonRollModeInc;
  private javax.swing.JRadioButton jRButtonYawModeAbs;
  private javax.swing.JRadioButton jRButtonYawModeAbsAuto;
  private javax.swing.JRadioButton jRButtonYawModeInc;
  private javax.swing.JSpinner jSpinnerAngleAccLimitPitch;
  private javax.swing.JSpinner jSpinnerAngleAccLimitRoll;
  private javax.swing.JSpinner jSpinnerAngleAccLimitYaw;
  private javax.swing.JSpinner jSpinnerDeadband;
  private javax.swing.JSpinner jSpinnerExpoRate;
  private javax.swing.JSpinner jSpinnerJerkSlopePitch;
  private javax.swing.JSpinner jSpinnerJerkSlopeRoll;
  private javax.swing.JSpinner jSpinnerJerkSlopeYaw;
  private javax.swing.JSpinner jSpinnerMixPitch;
  private javax.swing.JSpinner jSpinnerMixRoll;
  private javax.swing.JSpinner jSpinnerRCOutRate;
  private javax.swing.JSpinner jSpinnerRCPitchLPF;
  private javax.swing.JSpinner jSpinnerRCPitchMax;
  private javax.swing.JSpinner jSpinnerRCPitchMemory;
  private javax.swing.JSpinner jSpinnerRCPitchMin;
  private javax.swing.JSpinner jSpinnerRCPitchSpeed;
  private javax.swing.JSpinner jSpinnerRCRollLPF;
  private javax.swing.JSpinner jSpinnerRCRollMax;
  private javax.swing.JSpinner jSpinnerRCRollMemory;
  private javax.swing.JSpinner jSpinnerRCRollMin;
  private javax.swing.JSpinner jSpinnerRCRollSpeed;
  private javax.swing.JSpinner jSpinnerRCYawLPF;
  private javax.swing.JSpinner jSpinnerRCYawMax;
  private javax.swing.JSpinner jSpinnerRCYawMemory;
  private javax.swing.JSpinner jSpinnerRCYawMin;
  private javax.swing.JSpinner jSpinnerRCYawSpeed;
  private javax.swing.JSpinner jSpinnerTrimPitch;
  private javax.swing.JSpinner jSpinnerTrimRoll;
  private javax.swing.JSpinner jSpinnerTrimYaw;
  // End of variables declaration//GEN-END:variables
}
