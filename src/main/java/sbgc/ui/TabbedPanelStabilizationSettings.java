/*
 * Holds the state of a Swing panel used as one tab. It keeps arrays of spinner, check box, radio
 * button and combo box references, one two-dimensional check box array, and many individually
 * declared widgets. It also holds references to three dialog types, cogging calibration data, a
 * chart panel with its series, and a few flags. Apart from cogViewPanel, which is created when the
 * object is built, every object reference starts as null until other code assigns it, and
 * dialogAutoPID2 must be assigned once per constructor.
 */
package sbgc.ui;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import sbgc.ui.dataview.DataViewSeries;
import sbgc.ui.dataview.LUTViewPanel;

import callalin.DialogAutoPID;
import callalin.DialogAutoPID2;
import callalin.DialogNotchTune;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.DefaultComboBoxModel;
import sbgc.object.BoardParams;
import sbgc.service.ICommandResponseListener;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandDispatcher;
import sbgc.utils.Settings;
import callalin.CallaLinView;
import java.awt.Insets;
import javax.swing.ActionMap;
import java.io.File;
import javax.swing.SpinnerNumberModel;
import org.jdesktop.application.Action;
import sbgc.object.AutoPIDInfo;
import sbgc.object.BackupData;
import sbgc.object.BoardInfo;
import sbgc.object.BoardProfile;
import sbgc.service.SerialCommandProcessor;
import sbgc.utils.BGCJFileLoader;
import sbgc.utils.BGCJFileSaver;
import sbgc.utils.FileUtil;
import sbgc.utils.IBoardFileReaderWriterListener;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import sbgc.object.RealtimeData;
import sbgc.service.RealtimeDataThread;
import sbgc.utils.AvgFilter;
import sbgc.utils.MathUtils;
import callalin.CallaLinApp;
import callalin.TabWindow;

/**
 * Every field is an instance field, so each panel object owns its own widgets, dialogs and
 * calibration state, and two panels never share them.
 */
public class TabbedPanelStabilizationSettings extends TabbedPanelBase implements ITabbedPanel {

        /**
     * Every per-axis array here is indexed by axis 0 to 2, matching the loops over three axes in
     * the update and apply methods.
     */
/**
     * Each of these array fields is null at construction. Their lengths and element order come
     * from wherever they are allocated, so code that indexes them must run only after that
     * allocation.
     */
    private JSpinner[] spinnerP;
    private JSpinner[] spinnerI;
    private JSpinner[] spinnerD;
    private JSpinner[] spinnerOuterP;
    private JSpinner[] spinnerPIDGain;
    private JSpinner[] spinnerNotchFreq1;
    private JSpinner[] spinnerNotchFreq2;
    private JSpinner[] spinnerNotchFreq3;
    private JSpinner[] spinnerNotchWidth1;
    private JSpinner[] spinnerNotchWidth2;
    private JSpinner[] spinnerNotchWidth3;
    private JSpinner[] spinnerNotchGain1;
    private JSpinner[] spinnerNotchGain2;
    private JSpinner[] spinnerNotchGain3;
    private JSpinner[] spinnerLPFFreq;
    private JSpinner[] spinnerD_LPFFreq;
    private JSpinner[] spinnerLPFQInv;
    private JSpinner[] spinnerMomentum;
    private JSpinner[] spinnerMomentumStimulus;
    private JSpinner[] spinnerMomentumEllipticity;
    private JSpinner[] spinnerCoggingAngle;
    private JSpinner[] spinnerCoggingLPF;
    private JSpinner[] spinnerCoggingSpeed;
    private JSpinner[] spinnerCoggingPeriod;
    private JSpinner[] spinnerCoggingSyncSettings;
    private JSpinner[] spinnerStabThreshold;
    /**
     * These check box arrays follow the same rule as the spinner arrays: no element can be read
     * until the array itself has been created and filled.
     */
    private JCheckBox[] checkBoxNotchEnabled1;
    private JCheckBox[] checkBoxNotchEnabled2;
    private JCheckBox[] checkBoxNotchEnabled3;
    private JCheckBox[] checkBoxLPFEnabled;
    private JCheckBox[] checkBoxD_LPFEnabled;
    private JCheckBox[] checkBoxCoggingCalib;
    private JCheckBox[] checkBoxCoggingPeriodAuto;
                /**
     * Indexed [axis][i]; row axis holds one checkbox per axis i, and the box matching that row's
     * chosen stabilization axis is locked on.
     */
/**
     * First index is the axis; second index i (0 to 2) maps to bit 4 << i of that axis's stabAxis
     * value, that is 4, 8 or 16.
     */
/**
     * Rows are indexed by the stabilized axis and columns by the source axis in R, P, Y order, so
     * cbStabAxes[1][0] is jCBStabAxesPitchR.
     */
/**
     * This is the only two-dimensional array. Both cbStabAxes and each inner cbStabAxes[i] must be
     * allocated before an element such as cbStabAxes[i][j] can be read, or a NullPointerException
     * follows.
     */
    private JCheckBox[][] cbStabAxes;
    private JCheckBox[] cbLowAnglePrior;
    private JCheckBox[] cbAutoSwitchRuntime;
    private JCheckBox[] cbResetTargetOnAxisChange;
    private JRadioButton[] radioButtonCoggingAxis;
        /**
     * Raw JComboBox type; each one gets a DefaultComboBoxModel of plain strings in the
     * constructor.
     */
/**
     * JComboBox is used as a raw type, so items come back as Object and need a cast when read, and
     * the compiler gives no type check on what is stored.
     */
    private JComboBox[] comboBoxStabAxis;

    /**
     * This field is public and not final, so code outside the class may read or replace it. It
     * starts as null, so every use must allow for no dialog yet.
     */
    public DialogNotchTune dialogNotchTune = null;
    /**
     * This field has package access and starts as null, so classes in the same package can also
     * see or set it.
     */
    DialogAutoPID dialogAutoPID = null;
        /**
     * Final, so it must be assigned exactly once in the constructor; it is created after the
     * settings restore and before the plot setup.
     */
/**
     * It is final with no initializer, so Java requires every constructor to assign it exactly
     * once. After construction it can never be replaced, unlike the other two dialog fields.
     */
    final DialogAutoPID2 dialogAutoPID2;

            /**
     * Blocks re-entry while onStabAxisStateChanged changes combo selections, because those changes
     * fire item events of their own.
     */
/**
     * Raised while updateBoardParams writes into widgets and lowered before its forced
     * onStabAxisStateChanged call, so that call runs with the flag down.
     */
/**
     * This field is private and starts as false, so only this class can raise or clear it.
     */
    private boolean isUpdating = false;

            /**
     * Null until the first info reply, then always three entries in axis order 0..2.
     */
/**
     * Per-axis cogging data; buttonCoggingSaveFile checks both the array and the axis entry for
     * null before saving.
     */
/**
     * This field is null until an array is assigned, so any loop over it must first check for
     * null.
     */
    CoggingCalibInfo[] coggingInfo = null;

        /**
     * Initialized with the field declarations, before the constructor body runs, so it already
     * exists when the plot series are added to it.
     */
/**
     * It is created by a field initializer, which runs after the superclass constructor and before
     * this class's constructor body. It is therefore already present when that body runs, unlike
     * the series fields below.
     */
    LUTViewPanel cogViewPanel = new LUTViewPanel();
        /**
     * cogSeries holds only the current and average series; cogSeriesLUT is kept separate and added
     * to the panel last.
     */
/**
     * These three series and the cogSeries array start as null. cogSeries is a separate array
     * reference, so it contains these three series only if code stores them there.
     */
    DataViewSeries cogSeriesLUT;
    DataViewSeries cogSeriesCur;
    DataViewSeries cogSeriesAvg;
    DataViewSeries[] cogSeries;

        /**
     * Axis that sent the latest calibration progress sample, or -1 after a new command so the next
     * sample counts as an axis change.
     */
/**
     * The field starts at -1, which is never a valid zero-based index. The first comparison
     * against any real axis index (0, 1 or 2) therefore finds a difference.
     */
    int coggingCalib_axis_prev = -1;

      /**
     * Null until updateBoardVerUI first runs, then remembers the last AutoPID2 capability, so
     * spinner models are rebuilt only on the first call or when that capability changes.
     */
/**
   * A boxed Boolean has three states: null, TRUE and FALSE. Using it in a plain boolean test while
   * it is still null unboxes it and throws a NullPointerException, so callers should compare it
   * with Boolean.TRUE or check for null first.
   */
  Boolean is_pid2_params = null;

      /**
	 * Holds the three cogging axis radio buttons so that at most one of them is selected. It is
	 * created first in initComponents because the radio buttons are added to it while the cogging
	 * group is configured, and that needs both objects to exist.
	 */
/**
   * A ButtonGroup allows only one selected button among the buttons added to it. Declaring the
   * field groups nothing until buttons are added.
   */
  private ButtonGroup buttonGroupCoggingFile;
      /**
	 * The nine titled sub-panels. Each uses AbsoluteLayout for its own children and is placed on
	 * the outer null-layout panel with setBounds, so the bounds given to a group are in the outer
	 * panel's coordinates, while the constraints of its children are relative to the group.
	 */
/**
   * These are container panels. Widgets appear on screen only after they are added to a panel that
   * is itself shown.
   */
  private JPanel groupAdvancedGains;
  private JPanel groupCoggingCorrection;
  private JPanel groupFiltersLPF;
  private JPanel groupFiltersNotch;
  private JPanel groupMomentumCalibrate;
  private JPanel groupMomentumSettings;
  private JPanel groupPIDAdaptive;
  private JPanel groupPIDController;
  private JPanel groupStabAxes;
      /**
	 * These buttons get their click behaviour entirely from the ActionMap entry assigned in
	 * initComponents. The resource text set right after only replaces the label the action would
	 * otherwise give them.
	 */
private JButton jButtonAutoPID;
  private JButton jButtonCoggingCalib;
  private JButton jButtonCoggingCalibReset;
  private JButton jButtonCoggingLoad;
  private JButton jButtonCoggingRequest;
  private JButton jButtonCoggingSave;
  private JButton jButtonMomentumCalibrate;
  private JButton jButtonNewWindow1;
  private JButton jButtonNotchAutoTune;
      /**
	 * Runtime auto-switch flags for the stabilization-axes group. The R, P or Y suffix picks the
	 * column each box sits in: x 160, 320 and 480 on the row at y 180.
	 */
/**
   * These individually declared widgets are references separate from the array fields above. An
   * array element points to one of them only if code stores that widget in the array, so updating
   * one reference does not update the other.
   */
  private JCheckBox jCBAutoSwitchRuntimeP;
  private JCheckBox jCBAutoSwitchRuntimeR;
  private JCheckBox jCBAutoSwitchRuntimeY;
      /**
	 * These sit in the advanced-gains group on the y 60 row, ordered left to right as Roll at x
	 * 260, Pitch at x 360 and Yaw at x 450. All three show the jLabelRateToAnglePriority tooltip.
	 */
private JCheckBox jCBLowAnglePriorPitch;
  private JCheckBox jCBLowAnglePriorRoll;
  private JCheckBox jCBLowAnglePriorYaw;
      /**
	 * They sit in the y 230 row under their caption, in columns x 160, 320 and 480 by suffix. Only
	 * the R box is given its own text; the P and Y boxes carry just the shared tooltip.
	 */
private JCheckBox jCBResetTargetOnAxisChangeP;
  private JCheckBox jCBResetTargetOnAxisChangeR;
  private JCheckBox jCBResetTargetOnAxisChangeY;
      /**
	 * A three-by-three matrix of check boxes. The middle word (Roll, Pitch or Yaw) picks the
	 * column at x 160, 320 or 480. The final letter picks the row: R at y 120, P at y 140 and Y at
	 * y 160. Creation order plays no part, because only the constraints decide placement.
	 */
private JCheckBox jCBStabAxesPitchP;
  private JCheckBox jCBStabAxesPitchR;
  private JCheckBox jCBStabAxesPitchY;
  private JCheckBox jCBStabAxesRollP;
  private JCheckBox jCBStabAxesRollR;
  private JCheckBox jCBStabAxesRollY;
  private JCheckBox jCBStabAxesYawP;
  private JCheckBox jCBStabAxesYawR;
  private JCheckBox jCBStabAxesYawY;
      /**
	 * One box per axis in the adaptive PID group, placed left to right at x 130, 200 and 270 on
	 * the y 30 row, just right of jLabel1.
	 */
private JCheckBox jCheckBoxAdaptivePIDPitch;
  private JCheckBox jCheckBoxAdaptivePIDRoll;
  private JCheckBox jCheckBoxAdaptivePIDYaw;
      /**
	 * Placed in the momentum-calibrate group below the three momentum spinners, at x 100, y 130,
	 * with a fixed width of 240.
	 */
private JCheckBox jCheckBoxAutoCalibrateMomentum;
      /**
	 * All three start selected, so every axis is ticked for cogging calibration until the user
	 * clears one. They sit at x 90 on rows y 50, 80 and 110, next to the per-axis cogging labels.
	 */
private JCheckBox jCheckBoxCoggingCalibPitch;
  private JCheckBox jCheckBoxCoggingCalibRoll;
  private JCheckBox jCheckBoxCoggingCalibYaw;
      /**
	 * These also start selected. Each sits at x 500, right of the Float period spinner on the same
	 * row: roll at y 50, pitch at y 80 and yaw at y 110.
	 */
private JCheckBox jCheckBoxCoggingPeriodAutoPitch;
  private JCheckBox jCheckBoxCoggingPeriodAutoRoll;
  private JCheckBox jCheckBoxCoggingPeriodAutoYaw;
      /**
	 * Form the x 360 column of the LPF group under jLabelDLPFEnabled, one row per axis at y 70,
	 * 100 and 130, to the right of the D_LPF frequency spinners at x 290.
	 */
private JCheckBox jCheckBoxD_LPFPitchEnabled;
  private JCheckBox jCheckBoxD_LPFRollEnabled;
  private JCheckBox jCheckBoxD_LPFYawEnabled;
      /**
	 * Form the x 230 column of the LPF group, at rows y 70 for roll, 100 for pitch and 130 for
	 * yaw. None of them is given text, so the jLabelLPFEnabled header above them is their only
	 * caption.
	 */
private JCheckBox jCheckBoxLPFPitchEnabled;
  private JCheckBox jCheckBoxLPFRollEnabled;
  private JCheckBox jCheckBoxLPFYawEnabled;
      /**
	 * Spans the bottom of the momentum-settings group at x 20, y 130, with a fixed width of 320.
	 * Its content is aligned to the top of the button.
	 */
private JCheckBox jCheckBoxMomentumFF;
      /**
	 * The nine enable boxes of the notch table, all at x 430. The digit is the row within the
	 * axis: Roll 1 to 3 sit at y 50, 80 and 110, Pitch at 150, 180 and 210, and Yaw at 250, 280
	 * and 310.
	 */
private JCheckBox jCheckBoxNotchPitchEnabled1;
  private JCheckBox jCheckBoxNotchPitchEnabled2;
  private JCheckBox jCheckBoxNotchPitchEnabled3;
  private JCheckBox jCheckBoxNotchRollEnabled1;
  private JCheckBox jCheckBoxNotchRollEnabled2;
  private JCheckBox jCheckBoxNotchRollEnabled3;
  private JCheckBox jCheckBoxNotchYawEnabled1;
  private JCheckBox jCheckBoxNotchYawEnabled2;
  private JCheckBox jCheckBoxNotchYawEnabled3;
      /**
	 * Placed at x 370, y 140 in the PID group, on the same row as the jButtonAutoPID button and
	 * under the gain column.
	 */
private JCheckBox jCheckBoxOuterMotorLimitFreeRotation;
      /**
	 * Built with the no-argument constructor, which gives each combo box an empty model. No items
	 * are added in initComponents, so all three are empty when it returns.
	 */
/**
   * These combo boxes are raw types too, so selected items are Object values and must be cast.
   */
  private JComboBox jComboBoxStabAxisPitch;
  private JComboBox jComboBoxStabAxisRoll;
  private JComboBox jComboBoxStabAxisYaw;
      /**
	 * Labels known only by number. Each one's text comes from the resource key of the same name
	 * plus .text, so the resource file, not this code, decides what each shows. jLabel4, jLabel6
	 * and jLabel7 start the PID rows, and jLabel5, jLabel8 and jLabel9 head the PID columns.
	 */
/**
   * These labels are referred to only by their declared names, and like the other widgets they are
   * null until created.
   */
  private JLabel jLabel1;
  private JLabel jLabel106;
  private JLabel jLabel4;
  private JLabel jLabel42;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JLabel jLabel8;
  private JLabel jLabel88;
  private JLabel jLabel89;
  private JLabel jLabel9;
  private JLabel jLabel90;
  private JLabel jLabel91;
  private JLabel jLabel92;
      /**
	 * In the cogging group, caption labels sit at x 150 and the matching *Val labels at x 260 on
	 * the same row. The *Val labels use a font two points larger than the default, and their
	 * starting text comes from resources.
	 */
private JLabel jLabelCoggingAmplitude;
  private JLabel jLabelCoggingAmplitudeVal;
  private JLabel jLabelCoggingAngleRange;
  private JLabel jLabelCoggingAngleRangeVal;
  private JLabel jLabelCoggingCalibAngle;
  private JLabel jLabelCoggingCalibPeriod;
  private JLabel jLabelCoggingCalibrate;
  private JLabel jLabelCoggingFileAction;
  private JLabel jLabelCoggingIterations;
  private JLabel jLabelCoggingLPF;
  private JLabel jLabelCoggingPeriod;
  private JLabel jLabelCoggingPeriodVal;
  private JLabel jLabelCoggingPitch;
  private JLabel jLabelCoggingRoll;
  private JLabel jLabelCoggingSpeed;
  private JLabel jLabelCoggingTableSize;
  private JLabel jLabelCoggingTableSizeVal;
  private JLabel jLabelCoggingYaw;
  private JLabel jLabelDLPF;
  private JLabel jLabelDLPFEnabled;
  private JLabel jLabelDLPFFreq;
  private JLabel jLabelElliptic;
  private JLabel jLabelFilterGain;
  private JLabel jLabelImproveMidMotPos;
  private JLabel jLabelLPF;
  private JLabel jLabelLPFEnabled;
  private JLabel jLabelLPFFreq;
  private JLabel jLabelLPFPitch;
  private JLabel jLabelLPFQ;
  private JLabel jLabelLPFRoll;
  private JLabel jLabelLPFYaw;
  private JLabel jLabelMCPitch;
  private JLabel jLabelMCRoll;
  private JLabel jLabelMCYaw;
  private JLabel jLabelMaxStabAngle;
  private JLabel jLabelMomentum;
  private JLabel jLabelMomentumCalibStrength;
  private JLabel jLabelMomentumPitch;
  private JLabel jLabelMomentumRoll;
  private JLabel jLabelMomentumYaw;
  private JLabel jLabelPIDGain;
  private JLabel jLabelPitch;
  private JLabel jLabelRateToAnglePriority;
  private JLabel jLabelRestTargetOnAxisChange;
  private JLabel jLabelRoll;
  private JLabel jLabelStabAxesAutoSelect;
  private JLabel jLabelStabAxesMotor;
  private JLabel jLabelStabAxesMotorPitch;
  private JLabel jLabelStabAxesMotorRoll;
  private JLabel jLabelStabAxesMotorYaw;
  private JLabel jLabelStabAxis;
  private JLabel jLabelYaw;
  /**
   * These two panels are kept apart from cogViewPanel. Showing the chart requires placing
   * cogViewPanel inside one of them, because nothing here connects them.
   */
  private JPanel jPanelCogView;
  private JPanel jPanelCogViewContainer;
  private JRadioButton jRadioButtonCoggingAxisPitch;
  private JRadioButton jRadioButtonCoggingAxisRoll;
  private JRadioButton jRadioButtonCoggingAxisYaw;
  /**
   * Separators carry no data and serve only layout.
   */
  private JSeparator jSeparator6;
  private JSeparator jSeparator7;
  private JSeparator jSeparator8;
  private JSeparator jSeparator9;
  /**
   * JSpinner.getValue returns Object, so reading any of these spinners needs a cast or conversion
   * that matches the spinner's model. Setting a value the model rejects throws
   * IllegalArgumentException.
   */
  private JSpinner jSpinnerAdaptivePIDRate;
  private JSpinner jSpinnerAdaptivePIDRecoveryFactor;
  private JSpinner jSpinnerAdaptivePIDThreshold;
  private JSpinner jSpinnerCoggingAnglePitch;
  private JSpinner jSpinnerCoggingAngleRoll;
  private JSpinner jSpinnerCoggingAngleYaw;
  private JSpinner jSpinnerCoggingIterations;
  private JSpinner jSpinnerCoggingLPFPitch;
  private JSpinner jSpinnerCoggingLPFRoll;
  private JSpinner jSpinnerCoggingLPFYaw;
  private JSpinner jSpinnerCoggingPeriodPitch;
  private JSpinner jSpinnerCoggingPeriodRoll;
  private JSpinner jSpinnerCoggingPeriodYaw;
  private JSpinner jSpinnerCoggingSpeedPitch;
  private JSpinner jSpinnerCoggingSpeedRoll;
  private JSpinner jSpinnerCoggingSpeedYaw;
  private JSpinner jSpinnerD_LPFPitchFreq;
  private JSpinner jSpinnerD_LPFRollFreq;
  private JSpinner jSpinnerD_LPFYawFreq;
  private JSpinner jSpinnerImproveMidMotPos;
  private JSpinner jSpinnerLPFPitchFreq;
  private JSpinner jSpinnerLPFQPitch;
  private JSpinner jSpinnerLPFQRoll;
  private JSpinner jSpinnerLPFQYaw;
  private JSpinner jSpinnerLPFRollFreq;
  private JSpinner jSpinnerLPFYawFreq;
  private JSpinner jSpinnerMomentumEllipticityPitch;
  private JSpinner jSpinnerMomentumEllipticityRoll;
  private JSpinner jSpinnerMomentumEllipticityYaw;
  private JSpinner jSpinnerMomentumPitch;
  private JSpinner jSpinnerMomentumRoll;
  private JSpinner jSpinnerMomentumStimulusPitch;
  private JSpinner jSpinnerMomentumStimulusRoll;
  private JSpinner jSpinnerMomentumStimulusYaw;
  private JSpinner jSpinnerMomentumYaw;
  private JSpinner jSpinnerNotchPitchFreq1;
  private JSpinner jSpinnerNotchPitchFreq2;
  private JSpinner jSpinnerNotchPitchFreq3;
  private JSpinner jSpinnerNotchPitchGain1;
  private JSpinner jSpinnerNotchPitchGain2;
  private JSpinner jSpinnerNotchPitchGain3;
  private JSpinner jSpinnerNotchPitchWidth1;
  private JSpinner jSpinnerNotchPitchWidth2;
  private JSpinner jSpinnerNotchPitchWidth3;
  private JSpinner jSpinnerNotchRollFreq1;
  private JSpinner jSpinnerNotchRollFreq2;
  private JSpinner jSpinnerNotchRollFreq3;
  private JSpinner jSpinnerNotchRollGain1;
  private JSpinner jSpinnerNotchRollGain2;
  private JSpinner jSpinnerNotchRollGain3;
  private JSpinner jSpinnerNotchRollWidth1;
  private JSpinner jSpinnerNotchRollWidth2;
  private JSpinner jSpinnerNotchRollWidth3;
  private JSpinner jSpinnerNotchYawFreq1;
  private JSpinner jSpinnerNotchYawFreq2;
  private JSpinner jSpinnerNotchYawFreq3;
  private JSpinner jSpinnerNotchYawGain1;
  private JSpinner jSpinnerNotchYawGain2;
  private JSpinner jSpinnerNotchYawGain3;
  private JSpinner jSpinnerNotchYawWidth1;
  private JSpinner jSpinnerNotchYawWidth2;
  private JSpinner jSpinnerNotchYawWidth3;
  private JSpinner jSpinnerOuterPPitch;
  private JSpinner jSpinnerOuterPRoll;
  private JSpinner jSpinnerOuterPYaw;
  private JSpinner jSpinnerPIDGainPitch;
  private JSpinner jSpinnerPIDGainRoll;
  private JSpinner jSpinnerPIDGainYaw;
  private JSpinner jSpinnerPitchD;
  private JSpinner jSpinnerPitchI;
  private JSpinner jSpinnerPitchP;
  private JSpinner jSpinnerRollD;
  private JSpinner jSpinnerRollI;
  private JSpinner jSpinnerRollP;
  private JSpinner jSpinnerStabThresholdP;
  private JSpinner jSpinnerStabThresholdR;
  /**
   * This last group of per-axis spinners follows the same rule: each stays null until created, and
   * its value type depends on the model it is given.
   */
  private JSpinner jSpinnerStabThresholdY;
  private JSpinner jSpinnerYawD;
  private JSpinner jSpinnerYawI;
  private JSpinner jSpinnerYawP;

    /*
 * Builds the stabilization-settings tab: per-axis PID, filter, momentum, cogging and axis-mapping
 * controls, plus a plot of cogging data. The constructor first lets initComponents create the
 * individual widgets, then groups them into three-element arrays indexed Roll, Pitch, Yaw so that
 * other code can loop over axes. Item listeners route stabilization-axis changes to
 * onStabAxisStateChanged and cogging-axis selection to updateCoggingCalibInfo. Replies to serial
 * command 93 arrive through the shared SerialCommandDispatcher and are handed to
 * onCmdCoggingCalib.
 */


    /**
 * Every per-axis array below uses index 0 for Roll, 1 for Pitch and 2 for Yaw, matching the order
 * of BoardParams.getAxisName in the constructor.
 */

    
    public TabbedPanelStabilizationSettings(CallaLinView mainView) {
        super(mainView);
        // Must run before the arrays are built: the arrays copy the widget references as they are
        // at this moment, so a widget later replaced in its field would not be seen through the
        // array.
        initComponents();
        prepareLayout();
        
        spinnerNotchFreq1 = new JSpinner[] {jSpinnerNotchRollFreq1, jSpinnerNotchPitchFreq1, jSpinnerNotchYawFreq1};
        spinnerNotchFreq2 = new JSpinner[] {jSpinnerNotchRollFreq2, jSpinnerNotchPitchFreq2, jSpinnerNotchYawFreq2};
        spinnerNotchFreq3 = new JSpinner[] {jSpinnerNotchRollFreq3, jSpinnerNotchPitchFreq3, jSpinnerNotchYawFreq3};
        spinnerNotchWidth1 = new JSpinner[] {jSpinnerNotchRollWidth1, jSpinnerNotchPitchWidth1, jSpinnerNotchYawWidth1};
        spinnerNotchWidth2 = new JSpinner[] {jSpinnerNotchRollWidth2, jSpinnerNotchPitchWidth2, jSpinnerNotchYawWidth2};
        spinnerNotchWidth3 = new JSpinner[] {jSpinnerNotchRollWidth3, jSpinnerNotchPitchWidth3, jSpinnerNotchYawWidth3};
        checkBoxNotchEnabled1 = new JCheckBox[] {jCheckBoxNotchRollEnabled1, jCheckBoxNotchPitchEnabled1, jCheckBoxNotchYawEnabled1};
        checkBoxNotchEnabled2 = new JCheckBox[] {jCheckBoxNotchRollEnabled2, jCheckBoxNotchPitchEnabled2, jCheckBoxNotchYawEnabled2};
        checkBoxNotchEnabled3 = new JCheckBox[] {jCheckBoxNotchRollEnabled3, jCheckBoxNotchPitchEnabled3, jCheckBoxNotchYawEnabled3};
        spinnerNotchGain1 = new JSpinner[] {jSpinnerNotchRollGain1, jSpinnerNotchPitchGain1, jSpinnerNotchYawGain1};
        spinnerNotchGain2 = new JSpinner[] {jSpinnerNotchRollGain2, jSpinnerNotchPitchGain2, jSpinnerNotchYawGain2};
        spinnerNotchGain3 = new JSpinner[] {jSpinnerNotchRollGain3, jSpinnerNotchPitchGain3, jSpinnerNotchYawGain3};
        spinnerLPFFreq = new JSpinner[] {jSpinnerLPFRollFreq, jSpinnerLPFPitchFreq, jSpinnerLPFYawFreq};
        spinnerLPFQInv = new JSpinner[] {jSpinnerLPFQRoll, jSpinnerLPFQPitch, jSpinnerLPFQYaw};
        checkBoxLPFEnabled = new JCheckBox[] {jCheckBoxLPFRollEnabled, jCheckBoxLPFPitchEnabled, jCheckBoxLPFYawEnabled};
        spinnerD_LPFFreq = new JSpinner[] {jSpinnerD_LPFRollFreq, jSpinnerD_LPFPitchFreq, jSpinnerD_LPFYawFreq};
        checkBoxD_LPFEnabled = new JCheckBox[] {jCheckBoxD_LPFRollEnabled, jCheckBoxD_LPFPitchEnabled, jCheckBoxD_LPFYawEnabled};
        spinnerP = new JSpinner[] {jSpinnerRollP, jSpinnerPitchP, jSpinnerYawP};
        spinnerI = new JSpinner[] {jSpinnerRollI, jSpinnerPitchI, jSpinnerYawI};
        spinnerD = new JSpinner[] {jSpinnerRollD, jSpinnerPitchD, jSpinnerYawD};
        spinnerOuterP = new JSpinner[] {jSpinnerOuterPRoll, jSpinnerOuterPPitch, jSpinnerOuterPYaw};
        spinnerPIDGain = new JSpinner[] {jSpinnerPIDGainRoll, jSpinnerPIDGainPitch, jSpinnerPIDGainYaw};
        spinnerMomentum = new JSpinner[] {jSpinnerMomentumRoll, jSpinnerMomentumPitch, jSpinnerMomentumYaw};
        spinnerMomentumStimulus = new JSpinner[] {jSpinnerMomentumStimulusRoll, jSpinnerMomentumStimulusPitch, jSpinnerMomentumStimulusYaw};
        spinnerMomentumEllipticity = new JSpinner[] {jSpinnerMomentumEllipticityRoll, jSpinnerMomentumEllipticityPitch, jSpinnerMomentumEllipticityYaw};
        spinnerCoggingAngle = new JSpinner[] {jSpinnerCoggingAngleRoll, jSpinnerCoggingAnglePitch, jSpinnerCoggingAngleYaw};
        spinnerCoggingLPF = new JSpinner[] {jSpinnerCoggingLPFRoll, jSpinnerCoggingLPFPitch, jSpinnerCoggingLPFYaw};
        spinnerCoggingSpeed = new JSpinner[] {jSpinnerCoggingSpeedRoll, jSpinnerCoggingSpeedPitch, jSpinnerCoggingSpeedYaw};
        checkBoxCoggingCalib = new JCheckBox[] {jCheckBoxCoggingCalibRoll, jCheckBoxCoggingCalibPitch, jCheckBoxCoggingCalibYaw};
        radioButtonCoggingAxis = new JRadioButton[] {jRadioButtonCoggingAxisRoll, jRadioButtonCoggingAxisPitch, jRadioButtonCoggingAxisYaw};
        spinnerCoggingPeriod = new JSpinner[] {jSpinnerCoggingPeriodRoll, jSpinnerCoggingPeriodPitch, jSpinnerCoggingPeriodYaw};
        checkBoxCoggingPeriodAuto = new JCheckBox[] {jCheckBoxCoggingPeriodAutoRoll, jCheckBoxCoggingPeriodAutoPitch, jCheckBoxCoggingPeriodAutoYaw};
        comboBoxStabAxis = new JComboBox[] {jComboBoxStabAxisRoll, jComboBoxStabAxisPitch, jComboBoxStabAxisYaw};
        cbStabAxes = new JCheckBox[][] {
            {jCBStabAxesRollR, jCBStabAxesRollP, jCBStabAxesRollY},
            {jCBStabAxesPitchR, jCBStabAxesPitchP, jCBStabAxesPitchY},
            {jCBStabAxesYawR, jCBStabAxesYawP, jCBStabAxesYawY}
        };
        cbLowAnglePrior = new JCheckBox[] {jCBLowAnglePriorRoll, jCBLowAnglePriorPitch, jCBLowAnglePriorYaw};
        cbAutoSwitchRuntime = new JCheckBox[] {jCBAutoSwitchRuntimeR, jCBAutoSwitchRuntimeP, jCBAutoSwitchRuntimeY};
        spinnerStabThreshold = new JSpinner[] {jSpinnerStabThresholdR, jSpinnerStabThresholdP, jSpinnerStabThresholdY};
        cbResetTargetOnAxisChange = new JCheckBox[] {jCBResetTargetOnAxisChangeR, jCBResetTargetOnAxisChangeP, jCBResetTargetOnAxisChangeY};
        
        // One listener instance is shared by the combo boxes and all nine axis checkboxes, so any
        // of them triggers the same full update.
        ItemListener stabAxisItemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                onStabAxisStateChanged(evt);
            }
        };        
        for(int axis = 0; axis < 3; axis++) {
            // Each model holds four entries: a default entry naming the panel's own axis, then all
            // three axes. Axis i therefore sits at combo index i + 1; for Pitch (axis 1) the list
            // is Default (Pitch name), Roll name, Pitch name, Yaw name.
            DefaultComboBoxModel m = new DefaultComboBoxModel();
            m.addElement(new String("Default (" + BoardParams.getAxisName(axis) + ")"));
            for(int i = 0; i < 3; i++)
                m.addElement(BoardParams.getAxisName(i));
            comboBoxStabAxis[axis].setModel(m);
            
            // Listeners are attached only after setModel, so the model swap fires no events that
            // reach onStabAxisStateChanged.
            comboBoxStabAxis[axis].addItemListener(stabAxisItemListener);
            for(int i = 0; i < 3; i++)
                cbStabAxes[axis][i].addItemListener(stabAxisItemListener);
        }
        // Called once with a null event to bring the dependent controls in line with the initial
        // widget state; onStabAxisStateChanged must therefore accept null.
        onStabAxisStateChanged(null);

        ItemListener coggingItemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                // A radio-button switch fires DESELECTED on the old button and SELECTED on the new
                // one. Filtering on SELECTED runs updateCoggingCalibInfo once per change instead
                // of twice.
                if(evt.getStateChange() == ItemEvent.SELECTED) {
                    updateCoggingCalibInfo();
                }
            }
        };   
        for(JRadioButton r : radioButtonCoggingAxis)
            r.addItemListener(coggingItemListener);

        // Gathers the per-axis angle, LPF, speed and period spinners plus the single iterations
        // spinner into one array. Each per-axis array has three spinners, so 3 + 3 + 3 + 3 + 1 =
        // 13 spinners, restored together on the next line.
        spinnerCoggingSyncSettings = Settings.concatArrays(spinnerCoggingAngle, new JSpinner[][] 
            { spinnerCoggingLPF, spinnerCoggingSpeed, spinnerCoggingPeriod, new JSpinner[] { jSpinnerCoggingIterations } });
        Settings.restoreSpinnerValues(spinnerCoggingSyncSettings);   
        // The same true argument is passed for the period-auto checkboxes and the calibration
        // checkboxes.
        Settings.restoreCheckBoxValues(checkBoxCoggingPeriodAuto, true);
        Settings.restoreCheckBoxValues(checkBoxCoggingCalib, true);
        
        // 'Auto PID' dialog
        dialogAutoPID2 = new DialogAutoPID2(mainView.getFrame(), false);
        
        // Setup data plot
        try {
            // The look-up-table series is drawn thicker (2.0) than the current (1.0) and average
            // (1.5) series, so it stands out over them.
            cogSeriesLUT = new DataViewSeries(LUTViewPanel.PRIMARY_COLORS[0], 2.0f);
            // Axis 0 spans -180 to 180 with step 30 and axis 1 spans -1 to 1 with step 0.1, both
            // auto-scaled with AutoScaleType.ALL; the same ranges are repeated for the other two
            // series so all three share one scale.
            cogSeriesLUT.set_xy_range(0, -180, 180, true, DataViewSeries.AutoScaleType.ALL, 30);
            cogSeriesLUT.set_xy_range(1, -1.f, 1.f, true, DataViewSeries.AutoScaleType.ALL, .1f);
            // Axis 0 wraps over -720 to 720, twice the displayed span in each direction.
            cogSeriesLUT.set_wrap(0, -720, 720, true);
            
            cogSeriesCur = new DataViewSeries(LUTViewPanel.SECONDARY_COLORS[0], 1.0f);
            cogSeriesAvg = new DataViewSeries(LUTViewPanel.SECONDARY_COLORS[1], 1.5f);
            
            cogSeries = new DataViewSeries[] { cogSeriesCur, cogSeriesAvg };
            for(DataViewSeries s : cogSeries) {
                s.set_xy_range(0, -180, 180, true, DataViewSeries.AutoScaleType.ALL, 30);
                s.set_xy_range(1, -1.f, 1.f, true, DataViewSeries.AutoScaleType.ALL, .1f);
                s.set_wrap(0, -720, 720, true);
                // The threshold of 0.1 is set only on the current and average series, not on
                // cogSeriesLUT.
                s.setThreshold(.1f);
                cogViewPanel.addSeries(s);
            }
            // Added after the loop, so the LUT series comes after the current and average series
            // in the panel's series list.
            cogViewPanel.addSeries(cogSeriesLUT);            
            
            // Grid lines every 90 on the angle axis, labelled with a degree sign, and every 1.0 on
            // the value axis, labelled V.
            cogViewPanel.setGrid(0, 90, "\u00b0" /* "°" */, false);
            cogViewPanel.setGrid(1, 1.f, "V", true);
            
            jPanelCogView.add(cogViewPanel);
        }
        catch(Exception e) {
            logger.stackTrace(e);
        }
        // The listener is registered on the process-wide dispatcher singleton, so command-93
        // replies reach this panel however the command was sent.
        SerialCommandDispatcher.getInstance().addResponseListener(new ICommandResponseListener() {
            @Override
            public int getCommandId() { return 93; }
            @Override
            public void onCommandReceived(SerialCommand cmd) {
                onCmdCoggingCalib(cmd);
            }                    
        });                
    }

    /*
 * Builds one long Swing form of number spinners, check boxes, combo boxes, radio buttons and
 * action buttons, grouped into nine titled sub-panels that are stacked down a panel with no layout
 * manager. initComponents works in two passes. First it creates every control. Then it configures
 * each group in turn: value ranges come from SpinnerNumberModel or the inherited spinnerModel_*
 * factories, visible text and tooltips come from the Swing Application Framework ResourceMap for
 * this class, and button behaviour comes from named entries of the framework ActionMap bound to
 * this instance. Each control is placed inside its group with NetBeans AbsoluteConstraints, and
 * each group gets explicit bounds on the outer panel. All controls are kept in private fields,
 * which is how the rest of the class reaches their values.
 */


    /**
 * The outer panel is sized only by the bounds given to its groups, which together cover x 0 to 705
 * and y 0 to 1820. Nothing in this code sets a preferred size for the panel itself.
 */


	/**
	 * Runs in two passes. The first pass creates every control and the button group; the second
	 * pass configures, fills and places each group. Because the second pass reads the fields set
	 * in the first, a new control must be created in the first block before any line configures
	 * it, or that line throws a NullPointerException. The ResourceMap and ActionMap are each
	 * fetched once and reused for every control that needs them.
	 */
	private void initComponents() {
		// Creation roughly follows the group order used later: PID, LPF, advanced gains, adaptive
		// PID, notch, momentum settings, momentum calibrate, cogging and stabilization axes. Only
		// the add and setBounds calls further down decide where anything appears.
		buttonGroupCoggingFile = new javax.swing.ButtonGroup();
		groupPIDController = new javax.swing.JPanel();
		jLabel4 = new javax.swing.JLabel();
		jSpinnerRollP = new javax.swing.JSpinner();
		jSpinnerRollI = new javax.swing.JSpinner();
		jSpinnerRollD = new javax.swing.JSpinner();
		jLabel6 = new javax.swing.JLabel();
		jLabel7 = new javax.swing.JLabel();
		jSpinnerPitchP = new javax.swing.JSpinner();
		jSpinnerPitchI = new javax.swing.JSpinner();
		jSpinnerPitchD = new javax.swing.JSpinner();
		jSpinnerYawP = new javax.swing.JSpinner();
		jSpinnerYawI = new javax.swing.JSpinner();
		jSpinnerYawD = new javax.swing.JSpinner();
		jLabel5 = new javax.swing.JLabel();
		jLabel8 = new javax.swing.JLabel();
		jLabel9 = new javax.swing.JLabel();
		jButtonAutoPID = new javax.swing.JButton();
		jLabelPIDGain = new javax.swing.JLabel();
		jSpinnerPIDGainRoll = new javax.swing.JSpinner();
		jSpinnerPIDGainPitch = new javax.swing.JSpinner();
		jSpinnerPIDGainYaw = new javax.swing.JSpinner();
		jLabel106 = new javax.swing.JLabel();
		jSpinnerOuterPRoll = new javax.swing.JSpinner();
		jSpinnerOuterPPitch = new javax.swing.JSpinner();
		jSpinnerOuterPYaw = new javax.swing.JSpinner();
		jCheckBoxOuterMotorLimitFreeRotation = new javax.swing.JCheckBox();
		// LPF group: per axis, a frequency spinner, a Q spinner and an enable box for the LPF,
		// plus a frequency spinner and an enable box for the D_LPF, followed by the column header
		// labels.
		groupFiltersLPF = new javax.swing.JPanel();
		jLabelLPFRoll = new javax.swing.JLabel();
		jSpinnerLPFRollFreq = new javax.swing.JSpinner();
		jCheckBoxLPFRollEnabled = new javax.swing.JCheckBox();
		jLabelLPFPitch = new javax.swing.JLabel();
		jSpinnerLPFPitchFreq = new javax.swing.JSpinner();
		jCheckBoxLPFPitchEnabled = new javax.swing.JCheckBox();
		jLabelLPFYaw = new javax.swing.JLabel();
		jSpinnerLPFYawFreq = new javax.swing.JSpinner();
		jCheckBoxLPFYawEnabled = new javax.swing.JCheckBox();
		jSpinnerD_LPFRollFreq = new javax.swing.JSpinner();
		jSpinnerD_LPFPitchFreq = new javax.swing.JSpinner();
		jSpinnerD_LPFYawFreq = new javax.swing.JSpinner();
		jCheckBoxD_LPFRollEnabled = new javax.swing.JCheckBox();
		jCheckBoxD_LPFPitchEnabled = new javax.swing.JCheckBox();
		jCheckBoxD_LPFYawEnabled = new javax.swing.JCheckBox();
		jSpinnerLPFQRoll = new javax.swing.JSpinner();
		jSpinnerLPFQPitch = new javax.swing.JSpinner();
		jSpinnerLPFQYaw = new javax.swing.JSpinner();
		jLabelLPF = new javax.swing.JLabel();
		jLabelLPFFreq = new javax.swing.JLabel();
		jLabelLPFQ = new javax.swing.JLabel();
		jLabelDLPF = new javax.swing.JLabel();
		jLabelDLPFFreq = new javax.swing.JLabel();
		jLabelDLPFEnabled = new javax.swing.JLabel();
		jLabelLPFEnabled = new javax.swing.JLabel();
		groupAdvancedGains = new javax.swing.JPanel();
		jLabelImproveMidMotPos = new javax.swing.JLabel();
		jSpinnerImproveMidMotPos = new javax.swing.JSpinner();
		jLabelRateToAnglePriority = new javax.swing.JLabel();
		jCBLowAnglePriorYaw = new javax.swing.JCheckBox();
		jCBLowAnglePriorRoll = new javax.swing.JCheckBox();
		jCBLowAnglePriorPitch = new javax.swing.JCheckBox();
		groupPIDAdaptive = new javax.swing.JPanel();
		jCheckBoxAdaptivePIDRoll = new javax.swing.JCheckBox();
		jCheckBoxAdaptivePIDPitch = new javax.swing.JCheckBox();
		jCheckBoxAdaptivePIDYaw = new javax.swing.JCheckBox();
		jLabel42 = new javax.swing.JLabel();
		jLabel91 = new javax.swing.JLabel();
		jLabel92 = new javax.swing.JLabel();
		jSpinnerAdaptivePIDThreshold = new javax.swing.JSpinner();
		jSpinnerAdaptivePIDRate = new javax.swing.JSpinner();
		jSpinnerAdaptivePIDRecoveryFactor = new javax.swing.JSpinner();
		jLabel1 = new javax.swing.JLabel();
		// Notch group: 27 spinners, being frequency, width and gain for three rows on each of
		// three axes, plus nine enable boxes, four vertical separators, the axis labels and the
		// auto-tune button.
		groupFiltersNotch = new javax.swing.JPanel();
		jLabelRoll = new javax.swing.JLabel();
		jLabel88 = new javax.swing.JLabel();
		jLabel89 = new javax.swing.JLabel();
		jLabel90 = new javax.swing.JLabel();
		jSpinnerNotchRollWidth1 = new javax.swing.JSpinner();
		jSpinnerNotchRollFreq1 = new javax.swing.JSpinner();
		jCheckBoxNotchRollEnabled1 = new javax.swing.JCheckBox();
		jSpinnerNotchRollFreq2 = new javax.swing.JSpinner();
		jSpinnerNotchRollWidth2 = new javax.swing.JSpinner();
		jCheckBoxNotchRollEnabled2 = new javax.swing.JCheckBox();
		jSpinnerNotchRollFreq3 = new javax.swing.JSpinner();
		jSpinnerNotchRollWidth3 = new javax.swing.JSpinner();
		jCheckBoxNotchRollEnabled3 = new javax.swing.JCheckBox();
		jSeparator6 = new javax.swing.JSeparator();
		jLabelPitch = new javax.swing.JLabel();
		jSpinnerNotchPitchFreq1 = new javax.swing.JSpinner();
		jSpinnerNotchPitchWidth1 = new javax.swing.JSpinner();
		jCheckBoxNotchPitchEnabled1 = new javax.swing.JCheckBox();
		jSeparator7 = new javax.swing.JSeparator();
		jSpinnerNotchPitchFreq2 = new javax.swing.JSpinner();
		jSpinnerNotchPitchWidth2 = new javax.swing.JSpinner();
		jCheckBoxNotchPitchEnabled2 = new javax.swing.JCheckBox();
		jSpinnerNotchPitchFreq3 = new javax.swing.JSpinner();
		jSpinnerNotchPitchWidth3 = new javax.swing.JSpinner();
		jCheckBoxNotchPitchEnabled3 = new javax.swing.JCheckBox();
		jLabelYaw = new javax.swing.JLabel();
		jSeparator8 = new javax.swing.JSeparator();
		jSpinnerNotchYawFreq1 = new javax.swing.JSpinner();
		jSpinnerNotchYawWidth1 = new javax.swing.JSpinner();
		jCheckBoxNotchYawEnabled1 = new javax.swing.JCheckBox();
		jSpinnerNotchYawFreq2 = new javax.swing.JSpinner();
		jSpinnerNotchYawWidth2 = new javax.swing.JSpinner();
		jCheckBoxNotchYawEnabled2 = new javax.swing.JCheckBox();
		jSpinnerNotchYawFreq3 = new javax.swing.JSpinner();
		jSpinnerNotchYawWidth3 = new javax.swing.JSpinner();
		jCheckBoxNotchYawEnabled3 = new javax.swing.JCheckBox();
		jSpinnerNotchRollGain1 = new javax.swing.JSpinner();
		jSpinnerNotchRollGain2 = new javax.swing.JSpinner();
		jSpinnerNotchRollGain3 = new javax.swing.JSpinner();
		jSpinnerNotchPitchGain1 = new javax.swing.JSpinner();
		jSpinnerNotchPitchGain2 = new javax.swing.JSpinner();
		jSpinnerNotchPitchGain3 = new javax.swing.JSpinner();
		jSpinnerNotchYawGain1 = new javax.swing.JSpinner();
		jSpinnerNotchYawGain2 = new javax.swing.JSpinner();
		jSpinnerNotchYawGain3 = new javax.swing.JSpinner();
		jLabelFilterGain = new javax.swing.JLabel();
		jButtonNotchAutoTune = new javax.swing.JButton();
		jSeparator9 = new javax.swing.JSeparator();
		groupMomentumSettings = new javax.swing.JPanel();
		jLabelMCRoll = new javax.swing.JLabel();
		jLabelMCPitch = new javax.swing.JLabel();
		jLabelMCYaw = new javax.swing.JLabel();
		jLabelMomentumCalibStrength = new javax.swing.JLabel();
		jSpinnerMomentumStimulusRoll = new javax.swing.JSpinner();
		jSpinnerMomentumStimulusPitch = new javax.swing.JSpinner();
		jSpinnerMomentumStimulusYaw = new javax.swing.JSpinner();
		jCheckBoxMomentumFF = new javax.swing.JCheckBox();
		jLabelElliptic = new javax.swing.JLabel();
		jSpinnerMomentumEllipticityRoll = new javax.swing.JSpinner();
		jSpinnerMomentumEllipticityPitch = new javax.swing.JSpinner();
		jSpinnerMomentumEllipticityYaw = new javax.swing.JSpinner();
		groupMomentumCalibrate = new javax.swing.JPanel();
		jLabelMomentumRoll = new javax.swing.JLabel();
		jLabelMomentumPitch = new javax.swing.JLabel();
		jLabelMomentumYaw = new javax.swing.JLabel();
		jLabelMomentum = new javax.swing.JLabel();
		jSpinnerMomentumRoll = new javax.swing.JSpinner();
		jSpinnerMomentumPitch = new javax.swing.JSpinner();
		jSpinnerMomentumYaw = new javax.swing.JSpinner();
		jButtonMomentumCalibrate = new javax.swing.JButton();
		jCheckBoxAutoCalibrateMomentum = new javax.swing.JCheckBox();
		// Cogging group: per-axis calibrate boxes, angle, LPF, speed and period spinners, the
		// auto-period boxes, file and request buttons, three axis radio buttons, the caption and
		// value label pairs, and the nested view panels.
		groupCoggingCorrection = new javax.swing.JPanel();
		jCheckBoxCoggingCalibRoll = new javax.swing.JCheckBox();
		jButtonCoggingCalib = new javax.swing.JButton();
		jLabelCoggingRoll = new javax.swing.JLabel();
		jLabelCoggingPitch = new javax.swing.JLabel();
		jLabelCoggingYaw = new javax.swing.JLabel();
		jLabelCoggingCalibrate = new javax.swing.JLabel();
		jCheckBoxCoggingCalibPitch = new javax.swing.JCheckBox();
		jCheckBoxCoggingCalibYaw = new javax.swing.JCheckBox();
		jLabelCoggingCalibAngle = new javax.swing.JLabel();
		jSpinnerCoggingAngleRoll = new javax.swing.JSpinner();
		jLabelCoggingLPF = new javax.swing.JLabel();
		jSpinnerCoggingLPFRoll = new javax.swing.JSpinner();
		jButtonCoggingSave = new javax.swing.JButton();
		jButtonCoggingLoad = new javax.swing.JButton();
		jRadioButtonCoggingAxisYaw = new javax.swing.JRadioButton();
		jLabelCoggingFileAction = new javax.swing.JLabel();
		jRadioButtonCoggingAxisRoll = new javax.swing.JRadioButton();
		jRadioButtonCoggingAxisPitch = new javax.swing.JRadioButton();
		jButtonCoggingCalibReset = new javax.swing.JButton();
		jLabelCoggingPeriod = new javax.swing.JLabel();
		jButtonCoggingRequest = new javax.swing.JButton();
		jLabelCoggingPeriodVal = new javax.swing.JLabel();
		jLabelCoggingTableSize = new javax.swing.JLabel();
		jLabelCoggingTableSizeVal = new javax.swing.JLabel();
		jLabelCoggingAngleRange = new javax.swing.JLabel();
		jLabelCoggingAngleRangeVal = new javax.swing.JLabel();
		jLabelCoggingAmplitude = new javax.swing.JLabel();
		jLabelCoggingAmplitudeVal = new javax.swing.JLabel();
		jSpinnerCoggingLPFYaw = new javax.swing.JSpinner();
		jSpinnerCoggingLPFPitch = new javax.swing.JSpinner();
		jSpinnerCoggingAngleYaw = new javax.swing.JSpinner();
		jSpinnerCoggingAnglePitch = new javax.swing.JSpinner();
		jLabelCoggingSpeed = new javax.swing.JLabel();
		jSpinnerCoggingSpeedYaw = new javax.swing.JSpinner();
		jSpinnerCoggingSpeedPitch = new javax.swing.JSpinner();
		jSpinnerCoggingSpeedRoll = new javax.swing.JSpinner();
		jLabelCoggingIterations = new javax.swing.JLabel();
		jSpinnerCoggingIterations = new javax.swing.JSpinner();
		jLabelCoggingCalibPeriod = new javax.swing.JLabel();
		jSpinnerCoggingPeriodRoll = new javax.swing.JSpinner();
		jCheckBoxCoggingPeriodAutoRoll = new javax.swing.JCheckBox();
		jSpinnerCoggingPeriodPitch = new javax.swing.JSpinner();
		jCheckBoxCoggingPeriodAutoPitch = new javax.swing.JCheckBox();
		jSpinnerCoggingPeriodYaw = new javax.swing.JSpinner();
		jCheckBoxCoggingPeriodAutoYaw = new javax.swing.JCheckBox();
		jPanelCogViewContainer = new javax.swing.JPanel();
		jPanelCogView = new javax.swing.JPanel();
		jButtonNewWindow1 = new javax.swing.JButton();
		// Stabilization-axes group: motor column headers, one combo box and one threshold spinner
		// per motor, the nine-box matrix, and the auto-switch and reset-target rows.
		groupStabAxes = new javax.swing.JPanel();
		jLabelStabAxesMotorYaw = new javax.swing.JLabel();
		jLabelStabAxesMotor = new javax.swing.JLabel();
		jLabelStabAxesMotorRoll = new javax.swing.JLabel();
		jLabelStabAxesMotorPitch = new javax.swing.JLabel();
		jLabelStabAxis = new javax.swing.JLabel();
		jComboBoxStabAxisYaw = new javax.swing.JComboBox<>();
		jComboBoxStabAxisRoll = new javax.swing.JComboBox<>();
		jComboBoxStabAxisPitch = new javax.swing.JComboBox<>();
		jLabelMaxStabAngle = new javax.swing.JLabel();
		jSpinnerStabThresholdR = new javax.swing.JSpinner();
		jSpinnerStabThresholdP = new javax.swing.JSpinner();
		jSpinnerStabThresholdY = new javax.swing.JSpinner();
		jLabelStabAxesAutoSelect = new javax.swing.JLabel();
		jCBStabAxesRollY = new javax.swing.JCheckBox();
		jCBStabAxesRollR = new javax.swing.JCheckBox();
		jCBStabAxesRollP = new javax.swing.JCheckBox();
		jCBStabAxesPitchR = new javax.swing.JCheckBox();
		jCBStabAxesPitchP = new javax.swing.JCheckBox();
		jCBStabAxesPitchY = new javax.swing.JCheckBox();
		jCBStabAxesYawR = new javax.swing.JCheckBox();
		jCBStabAxesYawP = new javax.swing.JCheckBox();
		jCBStabAxesYawY = new javax.swing.JCheckBox();
		jCBAutoSwitchRuntimeR = new javax.swing.JCheckBox();
		jCBAutoSwitchRuntimeY = new javax.swing.JCheckBox();
		jCBAutoSwitchRuntimeP = new javax.swing.JCheckBox();
		jLabelRestTargetOnAxisChange = new javax.swing.JLabel();
		jCBResetTargetOnAxisChangeR = new javax.swing.JCheckBox();
		jCBResetTargetOnAxisChangeP = new javax.swing.JCheckBox();
		jCBResetTargetOnAxisChangeY = new javax.swing.JCheckBox();

		// Sets the component name of the outer panel. With a null layout nothing positions the
		// groups automatically, so each add below is followed by setBounds; without it a group
		// keeps a zero size and never appears.
		setName("StabilizationSettings");
		setLayout(null);

		// Fetched once from the framework instance of CallaLinApp for this class. Nearly
		// every getString key below is a component name plus .text, .toolTipText or .border.title.
		// Where a control reads another control's key, both show the same resource entry, and
		// editing that entry changes both.
		final org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(TabbedPanelStabilizationSettings.class);
		// The group title and tooltip come from resources, so the headings seen on screen are not
		// written in this code.
		groupPIDController.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupPIDController.border.title"))); // NOI18N
		groupPIDController.setToolTipText(resourceMap.getString("groupPIDController.toolTipText")); // NOI18N
		groupPIDController.setName("groupPIDController"); // NOI18N
		// AbsoluteLayout places each child at the x and y of its AbsoluteConstraints. A width or
		// height of -1 means the child's preferred size, so labels and check boxes given -1 grow
		// with their resource text, while spinners get a fixed width.
		groupPIDController.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
		jLabel4.setName("jLabel4"); // NOI18N
		// jLabel4, jLabel6 and jLabel7 start the rows at y 50, 80 and 110, which hold the roll,
		// pitch and yaw spinners in that order.
		groupPIDController.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, -1, -1));

		jSpinnerRollP.setModel(spinnerModel_255u());
		jSpinnerRollP.setName("jSpinnerRollP"); // NOI18N
		groupPIDController.add(jSpinnerRollP, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 50, 70, -1));

		jSpinnerRollI.setModel(spinnerModel_255u());
		jSpinnerRollI.setName("jSpinnerRollI"); // NOI18N
		groupPIDController.add(jSpinnerRollI, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 50, 70, -1));

		jSpinnerRollD.setModel(spinnerModel_255u());
		jSpinnerRollD.setName("jSpinnerRollD"); // NOI18N
		groupPIDController.add(jSpinnerRollD, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 50, 70, -1));

		jLabel6.setText(resourceMap.getString("jLabel6.text")); // NOI18N
		jLabel6.setName("jLabel6"); // NOI18N
		groupPIDController.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));

		jLabel7.setText(resourceMap.getString("jLabel7.text")); // NOI18N
		jLabel7.setName("jLabel7"); // NOI18N
		groupPIDController.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, -1, -1));

		jSpinnerPitchP.setModel(spinnerModel_255u());
		jSpinnerPitchP.setName("jSpinnerPitchP"); // NOI18N
		groupPIDController.add(jSpinnerPitchP, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 80, 70, -1));

		jSpinnerPitchI.setModel(spinnerModel_255u());
		jSpinnerPitchI.setName("jSpinnerPitchI"); // NOI18N
		groupPIDController.add(jSpinnerPitchI, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 80, 70, -1));

		jSpinnerPitchD.setModel(spinnerModel_255u());
		jSpinnerPitchD.setName("jSpinnerPitchD"); // NOI18N
		groupPIDController.add(jSpinnerPitchD, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 80, 70, -1));

		jSpinnerYawP.setModel(spinnerModel_255u());
		jSpinnerYawP.setName("jSpinnerYawP"); // NOI18N
		groupPIDController.add(jSpinnerYawP, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 110, 70, -1));

		jSpinnerYawI.setModel(spinnerModel_255u());
		jSpinnerYawI.setName("jSpinnerYawI"); // NOI18N
		groupPIDController.add(jSpinnerYawI, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 110, 70, -1));

		jSpinnerYawD.setModel(spinnerModel_255u());
		jSpinnerYawD.setName("jSpinnerYawD"); // NOI18N
		groupPIDController.add(jSpinnerYawD, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 110, 70, -1));

		jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel5.setText(resourceMap.getString("jLabel5.text")); // NOI18N
		jLabel5.setName("jLabel5"); // NOI18N
		groupPIDController.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 30, 46, -1));

		jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel8.setText(resourceMap.getString("jLabel8.text")); // NOI18N
		jLabel8.setName("jLabel8"); // NOI18N
		groupPIDController.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 30, 46, -1));

		jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel9.setText(resourceMap.getString("jLabel9.text")); // NOI18N
		jLabel9.setName("jLabel9"); // NOI18N
		groupPIDController.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 30, 46, -1));

		// Built by the framework from the @Action methods of this class and bound to this
		// instance. Each actionMap.get(name) below looks up one of those actions by name, and
		// setAction then gives the button that action's behaviour and enabled state.
		final ActionMap actionMap = 
				org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().
				getActionMap(TabbedPanelStabilizationSettings.class, this);
		// setAction runs before setText because setAction copies the action's own name into the
		// button text. Swapping these two lines would replace the resource text with the action's
		// name.
		jButtonAutoPID.setAction(actionMap.get("buttonAutoPID")); // NOI18N
		jButtonAutoPID.setText(resourceMap.getString("jButtonAutoPID.text")); // NOI18N
		jButtonAutoPID.setName("jButtonAutoPID"); // NOI18N
		// Placed under the three PID columns at x 160, y 140, with a width of 130.
		groupPIDController.add(jButtonAutoPID, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 140, 130, -1));

		jLabelPIDGain.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelPIDGain.setText(resourceMap.getString("jLabelPIDGain.text")); // NOI18N
		jLabelPIDGain.setName("jLabelPIDGain"); // NOI18N
		// This centred header spans x 350 to 450, over the gain spinners at x 370.
		groupPIDController.add(jLabelPIDGain, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 30, 100, -1));

		// Uses the double constructor, so the model holds Double values: start 1.0, range 0.12 to
		// 5.2, step 0.02. One click up from 1.0 gives 1.02. Code reading these spinners gets a
		// Double, unlike the Float-valued LPF Q, ellipticity and cogging period spinners.
		jSpinnerPIDGainRoll.setModel(new javax.swing.SpinnerNumberModel(1.0, 0.12, 5.2, 0.02));
		jSpinnerPIDGainRoll.setName("jSpinnerPIDGainRoll"); // NOI18N
		groupPIDController.add(jSpinnerPIDGainRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(370, 50, 60, -1));

		jSpinnerPIDGainPitch.setModel(new javax.swing.SpinnerNumberModel(1.0, 0.12, 5.2, 0.02));
		jSpinnerPIDGainPitch.setName("jSpinnerPIDGainPitch"); // NOI18N
		groupPIDController.add(jSpinnerPIDGainPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(370, 80, 60, -1));

		jSpinnerPIDGainYaw.setModel(new javax.swing.SpinnerNumberModel(1.0, 0.12, 5.2, 0.02));
		jSpinnerPIDGainYaw.setName("jSpinnerPIDGainYaw"); // NOI18N
		groupPIDController.add(jSpinnerPIDGainYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(370, 110, 60, -1));

		// jLabel106 heads the fourth column, which spans x 450 to 530 and holds the outer P
		// spinners at x 460.
		jLabel106.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel106.setText(resourceMap.getString("jLabel106.text")); // NOI18N
		jLabel106.setName("jLabel106"); // NOI18N
		groupPIDController.add(jLabel106, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 30, 80, -1));

		jSpinnerOuterPRoll.setModel(spinnerModel_255u());
		jSpinnerOuterPRoll.setName("jSpinnerOuterPRoll"); // NOI18N
		groupPIDController.add(jSpinnerOuterPRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 50, 60, -1));

		jSpinnerOuterPPitch.setModel(spinnerModel_255u());
		jSpinnerOuterPPitch.setName("jSpinnerOuterPPitch"); // NOI18N
		groupPIDController.add(jSpinnerOuterPPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 80, 60, -1));

		jSpinnerOuterPYaw.setModel(spinnerModel_255u());
		jSpinnerOuterPYaw.setName("jSpinnerOuterPYaw"); // NOI18N
		groupPIDController.add(jSpinnerOuterPYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 110, 60, -1));

		jCheckBoxOuterMotorLimitFreeRotation.setText(resourceMap.getString("jCheckBoxOuterMotorLimitFreeRotation.text")); // NOI18N
		jCheckBoxOuterMotorLimitFreeRotation.setToolTipText(resourceMap.getString("jCheckBoxOuterMotorLimitFreeRotation.toolTipText")); // NOI18N
		jCheckBoxOuterMotorLimitFreeRotation.setName("jCheckBoxOuterMotorLimitFreeRotation"); // NOI18N
		groupPIDController.add(jCheckBoxOuterMotorLimitFreeRotation, new org.netbeans.lib.awtextra.AbsoluteConstraints(370, 140, -1, -1));

		// groupPIDController covers y 0 to 180 across the full 705 width. The LPF group starts
		// exactly at y 180, so changing this height means moving every group below it.
		add(groupPIDController);
		groupPIDController.setBounds(0, 0, 705, 180);

		groupFiltersLPF.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupFiltersLPF.border.title"))); // NOI18N
		groupFiltersLPF.setToolTipText(resourceMap.getString("groupFiltersLPF.toolTipText")); // NOI18N
		groupFiltersLPF.setName("groupFiltersLPF"); // NOI18N
		groupFiltersLPF.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jLabelLPFRoll.setText(resourceMap.getString("jLabelLPFRoll.text")); // NOI18N
		jLabelLPFRoll.setName("jLabelLPFRoll"); // NOI18N
		groupFiltersLPF.add(jLabelLPFRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, -1, -1));

		// Integer model from 0 to 600 in steps of 1, starting at 0. The Pitch and Yaw frequency
		// spinners read the Roll tooltip key, so one resource entry serves all three.
		jSpinnerLPFRollFreq.setModel(new javax.swing.SpinnerNumberModel(0, 0, 600, 1));
		jSpinnerLPFRollFreq.setToolTipText(resourceMap.getString("jSpinnerLPFRollFreq.toolTipText")); // NOI18N
		jSpinnerLPFRollFreq.setName("jSpinnerLPFRollFreq"); // NOI18N
		groupFiltersLPF.add(jSpinnerLPFRollFreq, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 70, 60, -1));

		jCheckBoxLPFRollEnabled.setName("jCheckBoxLPFRollEnabled"); // NOI18N
		groupFiltersLPF.add(jCheckBoxLPFRollEnabled, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 70, -1, -1));

		jLabelLPFPitch.setText(resourceMap.getString("jLabelLPFPitch.text")); // NOI18N
		jLabelLPFPitch.setName("jLabelLPFPitch"); // NOI18N
		groupFiltersLPF.add(jLabelLPFPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, -1, -1));

		jSpinnerLPFPitchFreq.setModel(new javax.swing.SpinnerNumberModel(0, 0, 600, 1));
		jSpinnerLPFPitchFreq.setToolTipText(resourceMap.getString("jSpinnerLPFRollFreq.toolTipText")); // NOI18N
		jSpinnerLPFPitchFreq.setName("jSpinnerLPFPitchFreq"); // NOI18N
		groupFiltersLPF.add(jSpinnerLPFPitchFreq, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 100, 60, -1));

		jCheckBoxLPFPitchEnabled.setName("jCheckBoxLPFPitchEnabled"); // NOI18N
		groupFiltersLPF.add(jCheckBoxLPFPitchEnabled, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 100, -1, -1));

		jLabelLPFYaw.setText(resourceMap.getString("jLabelLPFYaw.text")); // NOI18N
		jLabelLPFYaw.setName("jLabelLPFYaw"); // NOI18N
		groupFiltersLPF.add(jLabelLPFYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 130, -1, -1));

		jSpinnerLPFYawFreq.setModel(new javax.swing.SpinnerNumberModel(0, 0, 600, 1));
		jSpinnerLPFYawFreq.setToolTipText(resourceMap.getString("jSpinnerLPFRollFreq.toolTipText")); // NOI18N
		jSpinnerLPFYawFreq.setName("jSpinnerLPFYawFreq"); // NOI18N
		groupFiltersLPF.add(jSpinnerLPFYawFreq, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 130, 60, -1));

		jCheckBoxLPFYawEnabled.setName("jCheckBoxLPFYawEnabled"); // NOI18N
		groupFiltersLPF.add(jCheckBoxLPFYawEnabled, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 130, -1, -1));

		// A step of 2 from a start of 0 means the arrows only reach even values: 0, 2, 4 and so on
		// up to 500. The cap is 500, not the 600 of the LPF frequency spinners.
		jSpinnerD_LPFRollFreq.setModel(new javax.swing.SpinnerNumberModel(0, 0, 500, 2));
		jSpinnerD_LPFRollFreq.setName("jSpinnerD_LPFRollFreq"); // NOI18N
		groupFiltersLPF.add(jSpinnerD_LPFRollFreq, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 70, 60, -1));

		jSpinnerD_LPFPitchFreq.setModel(new javax.swing.SpinnerNumberModel(0, 0, 500, 2));
		jSpinnerD_LPFPitchFreq.setName("jSpinnerD_LPFPitchFreq"); // NOI18N
		groupFiltersLPF.add(jSpinnerD_LPFPitchFreq, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 100, 60, -1));

		jSpinnerD_LPFYawFreq.setModel(new javax.swing.SpinnerNumberModel(0, 0, 500, 2));
		jSpinnerD_LPFYawFreq.setName("jSpinnerD_LPFYawFreq"); // NOI18N
		groupFiltersLPF.add(jSpinnerD_LPFYawFreq, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 130, 60, -1));

		jCheckBoxD_LPFRollEnabled.setName("jCheckBoxD_LPFRollEnabled"); // NOI18N
		groupFiltersLPF.add(jCheckBoxD_LPFRollEnabled, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 70, -1, -1));

		jCheckBoxD_LPFPitchEnabled.setName("jCheckBoxD_LPFPitchEnabled"); // NOI18N
		groupFiltersLPF.add(jCheckBoxD_LPFPitchEnabled, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 100, -1, -1));

		jCheckBoxD_LPFYawEnabled.setName("jCheckBoxD_LPFYawEnabled"); // NOI18N
		groupFiltersLPF.add(jCheckBoxD_LPFYawEnabled, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 130, -1, -1));

		// Passing Float objects makes this a Float-valued model: start and minimum both 0.2,
		// maximum 5.3, step 0.02. Because the start equals the minimum, the down arrow does
		// nothing until the value has been raised.
		jSpinnerLPFQRoll.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.2f), Float.valueOf(0.2f), Float.valueOf(5.3f), Float.valueOf(0.02f)));
		jSpinnerLPFQRoll.setToolTipText(resourceMap.getString("jSpinnerLPFQRoll.toolTipText")); // NOI18N
		jSpinnerLPFQRoll.setName("jSpinnerLPFQRoll"); // NOI18N
		groupFiltersLPF.add(jSpinnerLPFQRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 70, 60, -1));

		jSpinnerLPFQPitch.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.2f), Float.valueOf(0.2f), Float.valueOf(5.3f), Float.valueOf(0.02f)));
		jSpinnerLPFQPitch.setToolTipText(resourceMap.getString("jSpinnerLPFQRoll.toolTipText")); // NOI18N
		jSpinnerLPFQPitch.setName("jSpinnerLPFQPitch"); // NOI18N
		groupFiltersLPF.add(jSpinnerLPFQPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 100, 60, -1));

		jSpinnerLPFQYaw.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.2f), Float.valueOf(0.2f), Float.valueOf(5.3f), Float.valueOf(0.02f)));
		jSpinnerLPFQYaw.setToolTipText(resourceMap.getString("jSpinnerLPFQRoll.toolTipText")); // NOI18N
		jSpinnerLPFQYaw.setName("jSpinnerLPFQYaw"); // NOI18N
		groupFiltersLPF.add(jSpinnerLPFQYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 130, 60, -1));

		// jLabelLPF spans x 90 to 250, over the frequency (x 90), Q (x 160) and enable (x 230)
		// columns. jLabelDLPF spans x 260 to 410, over the D_LPF frequency (x 290) and enable (x
		// 360) columns. The sub-headers sit on the y 50 row.
		jLabelLPF.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelLPF.setText(resourceMap.getString("jLabelLPF.text")); // NOI18N
		jLabelLPF.setName("jLabelLPF"); // NOI18N
		groupFiltersLPF.add(jLabelLPF, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 30, 160, -1));

		jLabelLPFFreq.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelLPFFreq.setText(resourceMap.getString("jLabelLPFFreq.text")); // NOI18N
		jLabelLPFFreq.setName("jLabelLPFFreq"); // NOI18N
		groupFiltersLPF.add(jLabelLPFFreq, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 50, 80, -1));

		jLabelLPFQ.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelLPFQ.setText(resourceMap.getString("jLabelLPFQ.text")); // NOI18N
		jLabelLPFQ.setName("jLabelLPFQ"); // NOI18N
		groupFiltersLPF.add(jLabelLPFQ, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 50, 70, -1));

		jLabelDLPF.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelDLPF.setText(resourceMap.getString("jLabelDLPF.text")); // NOI18N
		jLabelDLPF.setName("jLabelDLPF"); // NOI18N
		groupFiltersLPF.add(jLabelDLPF, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 30, 150, -1));

		jLabelDLPFFreq.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelDLPFFreq.setText(resourceMap.getString("jLabelDLPFFreq.text")); // NOI18N
		jLabelDLPFFreq.setName("jLabelDLPFFreq"); // NOI18N
		groupFiltersLPF.add(jLabelDLPFFreq, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 50, 90, -1));

		jLabelDLPFEnabled.setText(resourceMap.getString("jLabelDLPFEnabled.text")); // NOI18N
		jLabelDLPFEnabled.setName("jLabelDLPFEnabled"); // NOI18N
		groupFiltersLPF.add(jLabelDLPFEnabled, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 50, 60, -1));

		jLabelLPFEnabled.setText(resourceMap.getString("jLabelLPFEnabled.text")); // NOI18N
		jLabelLPFEnabled.setName("jLabelLPFEnabled"); // NOI18N
		groupFiltersLPF.add(jLabelLPFEnabled, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 50, 60, -1));

		// The LPF group covers y 180 to 350, ending where the advanced-gains group begins.
		add(groupFiltersLPF);
		groupFiltersLPF.setBounds(0, 180, 705, 170);

		groupAdvancedGains.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupAdvancedGains.border.title"))); // NOI18N
		groupAdvancedGains.setName("groupAdvancedGains"); // NOI18N
		groupAdvancedGains.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jLabelImproveMidMotPos.setText(resourceMap.getString("jLabelImproveMidMotPos.text")); // NOI18N
		// The label reads the spinner's tooltip key, so hovering over either the label or the
		// spinner shows the same text.
		jLabelImproveMidMotPos.setToolTipText(resourceMap.getString("jSpinnerImproveMidMotPos.toolTipText")); // NOI18N
		jLabelImproveMidMotPos.setName("jLabelImproveMidMotPos"); // NOI18N
		groupAdvancedGains.add(jLabelImproveMidMotPos, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 240, -1));

		// This spinner uses the same inherited spinnerModel_255u() factory as the PID gains. It
		// sits at x 260 on the label's row, 50 wide.
		jSpinnerImproveMidMotPos.setModel(spinnerModel_255u());
		jSpinnerImproveMidMotPos.setToolTipText(resourceMap.getString("jSpinnerImproveMidMotPos.toolTipText")); // NOI18N
		jSpinnerImproveMidMotPos.setName("jSpinnerImproveMidMotPos"); // NOI18N
		groupAdvancedGains.add(jSpinnerImproveMidMotPos, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 30, 50, -1));

		jLabelRateToAnglePriority.setText(resourceMap.getString("jLabelRateToAnglePriority.text")); // NOI18N
		jLabelRateToAnglePriority.setToolTipText(resourceMap.getString("jLabelRateToAnglePriority.toolTipText")); // NOI18N
		jLabelRateToAnglePriority.setName("jLabelRateToAnglePriority"); // NOI18N
		groupAdvancedGains.add(jLabelRateToAnglePriority, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, 240, -1));

		// The boxes are created and configured Yaw first, but their constraints place them Roll,
		// Pitch, Yaw from left to right.
		jCBLowAnglePriorYaw.setText(resourceMap.getString("jCBLowAnglePriorYaw.text")); // NOI18N
		jCBLowAnglePriorYaw.setToolTipText(resourceMap.getString("jLabelRateToAnglePriority.toolTipText")); // NOI18N
		jCBLowAnglePriorYaw.setName("jCBLowAnglePriorYaw"); // NOI18N
		groupAdvancedGains.add(jCBLowAnglePriorYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 60, -1, -1));

		jCBLowAnglePriorRoll.setText(resourceMap.getString("jCBLowAnglePriorRoll.text")); // NOI18N
		jCBLowAnglePriorRoll.setToolTipText(resourceMap.getString("jLabelRateToAnglePriority.toolTipText")); // NOI18N
		jCBLowAnglePriorRoll.setName("jCBLowAnglePriorRoll"); // NOI18N
		groupAdvancedGains.add(jCBLowAnglePriorRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 60, -1, -1));

		jCBLowAnglePriorPitch.setText(resourceMap.getString("jCBLowAnglePriorPitch.text")); // NOI18N
		jCBLowAnglePriorPitch.setToolTipText(resourceMap.getString("jLabelRateToAnglePriority.toolTipText")); // NOI18N
		jCBLowAnglePriorPitch.setName("jCBLowAnglePriorPitch"); // NOI18N
		groupAdvancedGains.add(jCBLowAnglePriorPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 60, -1, -1));

		// The advanced-gains group covers y 350 to 450.
		add(groupAdvancedGains);
		groupAdvancedGains.setBounds(0, 350, 705, 100);

		groupPIDAdaptive.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupPIDAdaptive.border.title"))); // NOI18N
		groupPIDAdaptive.setName("groupPIDAdaptive"); // NOI18N
		groupPIDAdaptive.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jCheckBoxAdaptivePIDRoll.setText(resourceMap.getString("jCheckBoxAdaptivePIDRoll.text")); // NOI18N
		jCheckBoxAdaptivePIDRoll.setToolTipText(resourceMap.getString("jCheckBoxAdaptivePIDRoll.toolTipText")); // NOI18N
		jCheckBoxAdaptivePIDRoll.setName("jCheckBoxAdaptivePIDRoll"); // NOI18N
		groupPIDAdaptive.add(jCheckBoxAdaptivePIDRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 30, 70, -1));

		jCheckBoxAdaptivePIDPitch.setText(resourceMap.getString("jCheckBoxAdaptivePIDPitch.text")); // NOI18N
		jCheckBoxAdaptivePIDPitch.setToolTipText(resourceMap.getString("jCheckBoxAdaptivePIDPitch.toolTipText")); // NOI18N
		jCheckBoxAdaptivePIDPitch.setName("jCheckBoxAdaptivePIDPitch"); // NOI18N
		groupPIDAdaptive.add(jCheckBoxAdaptivePIDPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 30, 70, -1));

		jCheckBoxAdaptivePIDYaw.setText(resourceMap.getString("jCheckBoxAdaptivePIDYaw.text")); // NOI18N
		jCheckBoxAdaptivePIDYaw.setToolTipText(resourceMap.getString("jCheckBoxAdaptivePIDYaw.toolTipText")); // NOI18N
		jCheckBoxAdaptivePIDYaw.setName("jCheckBoxAdaptivePIDYaw"); // NOI18N
		groupPIDAdaptive.add(jCheckBoxAdaptivePIDYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 30, 70, -1));

		// jLabel42, jLabel91 and jLabel92 sit at x 30 on rows y 60, 90 and 120. Each is 190 wide
		// and ends at x 220, where the spinner of its row begins.
		jLabel42.setText(resourceMap.getString("jLabel42.text")); // NOI18N
		jLabel42.setName("jLabel42"); // NOI18N
		groupPIDAdaptive.add(jLabel42, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 60, 190, -1));

		jLabel91.setText(resourceMap.getString("jLabel91.text")); // NOI18N
		jLabel91.setName("jLabel91"); // NOI18N
		groupPIDAdaptive.add(jLabel91, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 90, 190, -1));

		jLabel92.setText(resourceMap.getString("jLabel92.text")); // NOI18N
		jLabel92.setName("jLabel92"); // NOI18N
		groupPIDAdaptive.add(jLabel92, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 120, 190, -1));

		// Threshold and rate take their models from spinnerModel_255u() and sit at x 220 on rows y
		// 60 and 90.
		jSpinnerAdaptivePIDThreshold.setModel(spinnerModel_255u());
		jSpinnerAdaptivePIDThreshold.setToolTipText(resourceMap.getString("jSpinnerAdaptivePIDThreshold.toolTipText")); // NOI18N
		jSpinnerAdaptivePIDThreshold.setName("jSpinnerAdaptivePIDThreshold"); // NOI18N
		groupPIDAdaptive.add(jSpinnerAdaptivePIDThreshold, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 60, 60, -1));

		jSpinnerAdaptivePIDRate.setModel(spinnerModel_255u());
		jSpinnerAdaptivePIDRate.setToolTipText(resourceMap.getString("jSpinnerAdaptivePIDRate.toolTipText")); // NOI18N
		jSpinnerAdaptivePIDRate.setName("jSpinnerAdaptivePIDRate"); // NOI18N
		groupPIDAdaptive.add(jSpinnerAdaptivePIDRate, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 90, 60, -1));

		// No model is set for this spinner, so it keeps the one JSpinner creates by default: an
		// Integer starting at 0 with step 1 and no bounds.
		jSpinnerAdaptivePIDRecoveryFactor.setToolTipText(resourceMap.getString("jSpinnerAdaptivePIDRecoveryFactor.toolTipText")); // NOI18N
		jSpinnerAdaptivePIDRecoveryFactor.setName("jSpinnerAdaptivePIDRecoveryFactor"); // NOI18N
		groupPIDAdaptive.add(jSpinnerAdaptivePIDRecoveryFactor, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 120, 60, -1));

		jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
		jLabel1.setName("jLabel1"); // NOI18N
		groupPIDAdaptive.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 30, 100, -1));

		// This group is only 350 wide over y 450 to 620, so this code places nothing on the right
		// half of that band (x 350 to 705).
		add(groupPIDAdaptive);
		groupPIDAdaptive.setBounds(0, 450, 350, 170);

		groupFiltersNotch.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupFiltersNotch.border.title"))); // NOI18N
		groupFiltersNotch.setName("groupFiltersNotch"); // NOI18N
		groupFiltersNotch.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		// Each axis label sits on the middle row of its three notch rows: roll at y 80 (rows 50 to
		// 110), pitch at y 180 (rows 150 to 210) and yaw at y 280 (rows 250 to 310).
		jLabelRoll.setText(resourceMap.getString("jLabelRoll.text")); // NOI18N
		jLabelRoll.setName("jLabelRoll"); // NOI18N
		groupFiltersNotch.add(jLabelRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));

		// The headers span x 70 to 180 (jLabel88, over frequency at x 100), x 190 to 290
		// (jLabel89, over width at x 210), x 300 to 400 (jLabelFilterGain, over gain at x 320) and
		// x 400 to 490 (jLabel90, over the enable boxes at x 430).
		jLabel88.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel88.setText(resourceMap.getString("jLabel88.text")); // NOI18N
		jLabel88.setName("jLabel88"); // NOI18N
		groupFiltersNotch.add(jLabel88, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 30, 110, -1));

		jLabel89.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel89.setText(resourceMap.getString("jLabel89.text")); // NOI18N
		jLabel89.setName("jLabel89"); // NOI18N
		groupFiltersNotch.add(jLabel89, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 30, 100, -1));

		jLabel90.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel90.setText(resourceMap.getString("jLabel90.text")); // NOI18N
		jLabel90.setName("jLabel90"); // NOI18N
		groupFiltersNotch.add(jLabel90, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 30, 90, -1));

		// In every notch row, the width spinner uses spinnerModel_255u() and sits at x 210, and
		// the frequency spinner uses spinnerModel_500u() and sits at x 100. The first roll row
		// creates the width spinner first, but the constraints still put frequency on the left.
		jSpinnerNotchRollWidth1.setModel(spinnerModel_255u());
		jSpinnerNotchRollWidth1.setName("jSpinnerNotchRollWidth1"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchRollWidth1, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 50, 60, -1));

		jSpinnerNotchRollFreq1.setModel(spinnerModel_500u());
		jSpinnerNotchRollFreq1.setName("jSpinnerNotchRollFreq1"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchRollFreq1, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 50, 60, -1));

		jCheckBoxNotchRollEnabled1.setName("jCheckBoxNotchRollEnabled1"); // NOI18N
		groupFiltersNotch.add(jCheckBoxNotchRollEnabled1, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 50, -1, -1));

		jSpinnerNotchRollFreq2.setModel(spinnerModel_500u());
		jSpinnerNotchRollFreq2.setName("jSpinnerNotchRollFreq2"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchRollFreq2, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 80, 60, -1));

		jSpinnerNotchRollWidth2.setModel(spinnerModel_255u());
		jSpinnerNotchRollWidth2.setName("jSpinnerNotchRollWidth2"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchRollWidth2, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 80, 60, -1));

		jCheckBoxNotchRollEnabled2.setName("jCheckBoxNotchRollEnabled2"); // NOI18N
		groupFiltersNotch.add(jCheckBoxNotchRollEnabled2, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 80, -1, -1));

		jSpinnerNotchRollFreq3.setModel(spinnerModel_500u());
		jSpinnerNotchRollFreq3.setName("jSpinnerNotchRollFreq3"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchRollFreq3, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 110, 60, -1));

		jSpinnerNotchRollWidth3.setModel(spinnerModel_255u());
		jSpinnerNotchRollWidth3.setName("jSpinnerNotchRollWidth3"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchRollWidth3, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 110, 60, -1));

		jCheckBoxNotchRollEnabled3.setName("jCheckBoxNotchRollEnabled3"); // NOI18N
		groupFiltersNotch.add(jCheckBoxNotchRollEnabled3, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 110, -1, -1));

		// jSeparator6 is a vertical 10-pixel line at x 80 from y 60 to 120, beside the roll rows.
		// jSeparator9 (y 160 to 220) and jSeparator8 (y 260 to 320) do the same for pitch and yaw.
		jSeparator6.setOrientation(javax.swing.SwingConstants.VERTICAL);
		jSeparator6.setName("jSeparator6"); // NOI18N
		groupFiltersNotch.add(jSeparator6, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 60, 10, 60));

		jLabelPitch.setText(resourceMap.getString("jLabelPitch.text")); // NOI18N
		jLabelPitch.setName("jLabelPitch"); // NOI18N
		groupFiltersNotch.add(jLabelPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 180, -1, -1));

		jSpinnerNotchPitchFreq1.setModel(spinnerModel_500u());
		jSpinnerNotchPitchFreq1.setName("jSpinnerNotchPitchFreq1"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchPitchFreq1, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 150, 60, -1));

		jSpinnerNotchPitchWidth1.setModel(spinnerModel_255u());
		jSpinnerNotchPitchWidth1.setName("jSpinnerNotchPitchWidth1"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchPitchWidth1, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 150, 60, -1));

		jCheckBoxNotchPitchEnabled1.setName("jCheckBoxNotchPitchEnabled1"); // NOI18N
		groupFiltersNotch.add(jCheckBoxNotchPitchEnabled1, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 150, -1, -1));

		jSeparator7.setOrientation(javax.swing.SwingConstants.VERTICAL);
		jSeparator7.setName("jSeparator7"); // NOI18N
		// jSeparator7 runs from y 50 to 330 at x 480, dividing the notch table from the auto-tune
		// button column to its right.
		groupFiltersNotch.add(jSeparator7, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 50, 10, 280));

		jSpinnerNotchPitchFreq2.setModel(spinnerModel_500u());
		jSpinnerNotchPitchFreq2.setName("jSpinnerNotchPitchFreq2"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchPitchFreq2, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 180, 60, -1));

		jSpinnerNotchPitchWidth2.setModel(spinnerModel_255u());
		jSpinnerNotchPitchWidth2.setName("jSpinnerNotchPitchWidth2"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchPitchWidth2, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 180, 60, -1));

		jCheckBoxNotchPitchEnabled2.setName("jCheckBoxNotchPitchEnabled2"); // NOI18N
		groupFiltersNotch.add(jCheckBoxNotchPitchEnabled2, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 180, -1, -1));

		jSpinnerNotchPitchFreq3.setModel(spinnerModel_500u());
		jSpinnerNotchPitchFreq3.setName("jSpinnerNotchPitchFreq3"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchPitchFreq3, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 210, 60, -1));

		jSpinnerNotchPitchWidth3.setModel(spinnerModel_255u());
		jSpinnerNotchPitchWidth3.setName("jSpinnerNotchPitchWidth3"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchPitchWidth3, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 210, 60, -1));

		jCheckBoxNotchPitchEnabled3.setName("jCheckBoxNotchPitchEnabled3");
		groupFiltersNotch.add(jCheckBoxNotchPitchEnabled3, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 210, -1, -1));

		jLabelYaw.setText(resourceMap.getString("jLabelYaw.text")); // NOI18N
		jLabelYaw.setName("jLabelYaw"); // NOI18N
		groupFiltersNotch.add(jLabelYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 280, -1, -1));

		jSeparator8.setOrientation(javax.swing.SwingConstants.VERTICAL);
		jSeparator8.setName("jSeparator8");
		groupFiltersNotch.add(jSeparator8, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 260, 10, 60));

		jSpinnerNotchYawFreq1.setModel(spinnerModel_500u());
		jSpinnerNotchYawFreq1.setName("jSpinnerNotchYawFreq1"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchYawFreq1, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 250, 60, -1));

		jSpinnerNotchYawWidth1.setModel(spinnerModel_255u());
		jSpinnerNotchYawWidth1.setName("jSpinnerNotchYawWidth1"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchYawWidth1, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 250, 60, -1));

		jCheckBoxNotchYawEnabled1.setName("jCheckBoxNotchYawEnabled1"); // NOI18N
		groupFiltersNotch.add(jCheckBoxNotchYawEnabled1, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 250, -1, -1));

		jSpinnerNotchYawFreq2.setModel(spinnerModel_500u());
		jSpinnerNotchYawFreq2.setName("jSpinnerNotchYawFreq2"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchYawFreq2, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 280, 60, -1));

		jSpinnerNotchYawWidth2.setModel(spinnerModel_255u());
		jSpinnerNotchYawWidth2.setName("jSpinnerNotchYawWidth2"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchYawWidth2, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 280, 60, -1));

		jCheckBoxNotchYawEnabled2.setName("jCheckBoxNotchYawEnabled2"); // NOI18N
		groupFiltersNotch.add(jCheckBoxNotchYawEnabled2, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 280, -1, -1));

		jSpinnerNotchYawFreq3.setModel(spinnerModel_500u());
		jSpinnerNotchYawFreq3.setName("jSpinnerNotchYawFreq3"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchYawFreq3, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 310, 60, -1));

		jSpinnerNotchYawWidth3.setModel(spinnerModel_255u());
		jSpinnerNotchYawWidth3.setName("jSpinnerNotchYawWidth3"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchYawWidth3, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 310, 60, -1));

		jCheckBoxNotchYawEnabled3.setName("jCheckBoxNotchYawEnabled3"); // NOI18N
		groupFiltersNotch.add(jCheckBoxNotchYawEnabled3, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 310, -1, -1));

		// All nine gain spinners take their models from the inherited spinnerModel_100s() and sit
		// at x 320, one per notch row.
		jSpinnerNotchRollGain1.setModel(spinnerModel_100s());
		jSpinnerNotchRollGain1.setName("jSpinnerNotchRollGain1"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchRollGain1, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 50, 60, -1));

		jSpinnerNotchRollGain2.setModel(spinnerModel_100s());
		jSpinnerNotchRollGain2.setName("jSpinnerNotchRollGain2"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchRollGain2, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 80, 60, -1));

		jSpinnerNotchRollGain3.setModel(spinnerModel_100s());
		jSpinnerNotchRollGain3.setName("jSpinnerNotchRollGain3"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchRollGain3, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 110, 60, -1));

		jSpinnerNotchPitchGain1.setModel(spinnerModel_100s());
		jSpinnerNotchPitchGain1.setName("jSpinnerNotchPitchGain1"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchPitchGain1, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 150, 60, -1));

		jSpinnerNotchPitchGain2.setModel(spinnerModel_100s());
		jSpinnerNotchPitchGain2.setName("jSpinnerNotchPitchGain2"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchPitchGain2, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 180, 60, -1));

		jSpinnerNotchPitchGain3.setModel(spinnerModel_100s());
		jSpinnerNotchPitchGain3.setName("jSpinnerNotchPitchGain3"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchPitchGain3, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 210, 60, -1));

		jSpinnerNotchYawGain1.setModel(spinnerModel_100s());
		jSpinnerNotchYawGain1.setName("jSpinnerNotchYawGain1"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchYawGain1, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 250, 60, -1));

		jSpinnerNotchYawGain2.setModel(spinnerModel_100s());
		jSpinnerNotchYawGain2.setName("jSpinnerNotchYawGain2"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchYawGain2, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 280, 60, -1));

		jSpinnerNotchYawGain3.setModel(spinnerModel_100s());
		jSpinnerNotchYawGain3.setName("jSpinnerNotchYawGain3"); // NOI18N
		groupFiltersNotch.add(jSpinnerNotchYawGain3, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 310, 60, -1));

		jLabelFilterGain.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelFilterGain.setText(resourceMap.getString("jLabelFilterGain.text")); // NOI18N
		jLabelFilterGain.setName("jLabelFilterGain"); // NOI18N
		groupFiltersNotch.add(jLabelFilterGain, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 30, 100, -1));

		// Wired to the "buttonNotchAuto" action and placed bottom right at x 500, y 300, with a
		// fixed 140 by 30 size.
		jButtonNotchAutoTune.setAction(actionMap.get("buttonNotchAuto")); // NOI18N
		jButtonNotchAutoTune.setText(resourceMap.getString("jButtonNotchAutoTune.text")); // NOI18N
		jButtonNotchAutoTune.setName("jButtonNotchAutoTune"); // NOI18N
		groupFiltersNotch.add(jButtonNotchAutoTune, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 300, 140, 30));

		jSeparator9.setOrientation(javax.swing.SwingConstants.VERTICAL);
		jSeparator9.setName("jSeparator9"); // NOI18N
		groupFiltersNotch.add(jSeparator9, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 160, 10, 60));

		add(groupFiltersNotch);
		// The notch group covers y 620 to 970. Its yaw rows end near y 330, inside the group's 350
		// height.
		groupFiltersNotch.setBounds(0, 620, 705, 350);

		groupMomentumSettings.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupMomentumSettings.border.title")));
		groupMomentumSettings.setName("groupMomentumSettings"); // NOI18N
		groupMomentumSettings.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jLabelMCRoll.setText(resourceMap.getString("jLabelMCRoll.text")); // NOI18N
		jLabelMCRoll.setName("jLabelMCRoll"); // NOI18N
		groupMomentumSettings.add(jLabelMCRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, -1, -1));

		jLabelMCPitch.setText(resourceMap.getString("jLabelMCPitch.text")); // NOI18N
		jLabelMCPitch.setName("jLabelMCPitch"); // NOI18N
		groupMomentumSettings.add(jLabelMCPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, -1, -1));

		jLabelMCYaw.setText(resourceMap.getString("jLabelMCYaw.text")); // NOI18N
		jLabelMCYaw.setName("jLabelMCYaw"); // NOI18N
		groupMomentumSettings.add(jLabelMCYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, -1, -1));

		jLabelMomentumCalibStrength.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelMomentumCalibStrength.setText(resourceMap.getString("jLabelMomentumCalibStrength.text")); // NOI18N
		jLabelMomentumCalibStrength.setName("jLabelMomentumCalibStrength"); // NOI18N
		groupMomentumSettings.add(jLabelMomentumCalibStrength, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 20, 170, -1));

		// The minimum of 1 keeps zero out of reach of the arrows, and the start value equals that
		// minimum. The Pitch and Yaw stimulus spinners read the Roll tooltip key.
		jSpinnerMomentumStimulusRoll.setModel(new javax.swing.SpinnerNumberModel(1, 1, 255, 1));
		jSpinnerMomentumStimulusRoll.setToolTipText(resourceMap.getString("jSpinnerMomentumStimulusRoll.toolTipText")); // NOI18N
		jSpinnerMomentumStimulusRoll.setName("jSpinnerMomentumStimulusRoll"); // NOI18N
		groupMomentumSettings.add(jSpinnerMomentumStimulusRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 40, 60, -1));

		jSpinnerMomentumStimulusPitch.setModel(new javax.swing.SpinnerNumberModel(1, 1, 255, 1));
		jSpinnerMomentumStimulusPitch.setToolTipText(resourceMap.getString("jSpinnerMomentumStimulusRoll.toolTipText")); // NOI18N
		jSpinnerMomentumStimulusPitch.setName("jSpinnerMomentumStimulusPitch"); // NOI18N
		groupMomentumSettings.add(jSpinnerMomentumStimulusPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 70, 60, -1));

		jSpinnerMomentumStimulusYaw.setModel(new javax.swing.SpinnerNumberModel(1, 1, 255, 1));
		jSpinnerMomentumStimulusYaw.setToolTipText(resourceMap.getString("jSpinnerMomentumStimulusRoll.toolTipText")); // NOI18N
		jSpinnerMomentumStimulusYaw.setName("jSpinnerMomentumStimulusYaw"); // NOI18N
		groupMomentumSettings.add(jSpinnerMomentumStimulusYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 100, 60, -1));

		jCheckBoxMomentumFF.setText(resourceMap.getString("jCheckBoxMomentumFF.text")); // NOI18N
		jCheckBoxMomentumFF.setToolTipText(resourceMap.getString("jCheckBoxMomentumFF.toolTipText")); // NOI18N
		jCheckBoxMomentumFF.setName("jCheckBoxMomentumFF"); // NOI18N
		jCheckBoxMomentumFF.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		groupMomentumSettings.add(jCheckBoxMomentumFF, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 130, 320, -1));

		jLabelElliptic.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelElliptic.setText(resourceMap.getString("jLabelElliptic.text")); // NOI18N
		jLabelElliptic.setName("jLabelElliptic"); // NOI18N
		groupMomentumSettings.add(jLabelElliptic, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 20, 110, -1));

		// A Float-valued model starting at 1.0, ranging from 0.05 to 12.0 in steps of 0.05, so one
		// click down from 1.0 gives 0.95. All three ellipticity spinners share the Roll tooltip
		// entry.
		jSpinnerMomentumEllipticityRoll.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(1.0f), Float.valueOf(0.05f), Float.valueOf(12.0f), Float.valueOf(0.05f)));
		jSpinnerMomentumEllipticityRoll.setToolTipText(resourceMap.getString("jSpinnerMomentumEllipticityRoll.toolTipText")); // NOI18N
		jSpinnerMomentumEllipticityRoll.setName("jSpinnerMomentumEllipticityRoll"); // NOI18N
		groupMomentumSettings.add(jSpinnerMomentumEllipticityRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 40, 50, -1));

		jSpinnerMomentumEllipticityPitch.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(1.0f), Float.valueOf(0.05f), Float.valueOf(12.0f), Float.valueOf(0.05f)));
		jSpinnerMomentumEllipticityPitch.setToolTipText(resourceMap.getString("jSpinnerMomentumEllipticityRoll.toolTipText")); // NOI18N
		jSpinnerMomentumEllipticityPitch.setName("jSpinnerMomentumEllipticityPitch"); // NOI18N
		groupMomentumSettings.add(jSpinnerMomentumEllipticityPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 70, 50, -1));

		jSpinnerMomentumEllipticityYaw.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(1.0f), Float.valueOf(0.05f), Float.valueOf(12.0f), Float.valueOf(0.05f)));
		jSpinnerMomentumEllipticityYaw.setToolTipText(resourceMap.getString("jSpinnerMomentumEllipticityRoll.toolTipText")); // NOI18N
		jSpinnerMomentumEllipticityYaw.setName("jSpinnerMomentumEllipticityYaw"); // NOI18N
		groupMomentumSettings.add(jSpinnerMomentumEllipticityYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 100, 50, -1));

		add(groupMomentumSettings);
		// The momentum-settings group takes the right half (x 350 to 700) of the band from y 970
		// to 1130. The calibrate group fills the left half of the same band, with the same size.
		groupMomentumSettings.setBounds(350, 970, 350, 160);

		groupMomentumCalibrate.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupMomentumCalibrate.border.title"))); // NOI18N
		groupMomentumCalibrate.setName("groupMomentumCalibrate"); // NOI18N
		groupMomentumCalibrate.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jLabelMomentumRoll.setText(resourceMap.getString("jLabelMomentumRoll.text")); // NOI18N
		jLabelMomentumRoll.setName("jLabelMomentumRoll"); // NOI18N
		groupMomentumCalibrate.add(jLabelMomentumRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, -1, -1));

		jLabelMomentumPitch.setText(resourceMap.getString("jLabelMomentumPitch.text")); // NOI18N
		jLabelMomentumPitch.setName("jLabelMomentumPitch"); // NOI18N
		groupMomentumCalibrate.add(jLabelMomentumPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, -1, -1));

		jLabelMomentumYaw.setText(resourceMap.getString("jLabelMomentumYaw.text")); // NOI18N
		jLabelMomentumYaw.setName("jLabelMomentumYaw"); // NOI18N
		groupMomentumCalibrate.add(jLabelMomentumYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, -1, -1));

		jLabelMomentum.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelMomentum.setText(resourceMap.getString("jLabelMomentum.text")); // NOI18N
		jLabelMomentum.setName("jLabelMomentum"); // NOI18N
		groupMomentumCalibrate.add(jLabelMomentum, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 20, 110, -1));

		// An Integer model from 0 to 65535 in steps of 1, starting at 0. All three spinners show
		// the Roll tooltip.
		jSpinnerMomentumRoll.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
		jSpinnerMomentumRoll.setToolTipText(resourceMap.getString("jSpinnerMomentumRoll.toolTipText")); // NOI18N
		jSpinnerMomentumRoll.setName("jSpinnerMomentumRoll"); // NOI18N
		groupMomentumCalibrate.add(jSpinnerMomentumRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 40, 60, -1));

		jSpinnerMomentumPitch.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
		jSpinnerMomentumPitch.setToolTipText(resourceMap.getString("jSpinnerMomentumRoll.toolTipText")); // NOI18N
		jSpinnerMomentumPitch.setName("jSpinnerMomentumPitch"); // NOI18N
		groupMomentumCalibrate.add(jSpinnerMomentumPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 70, 60, -1));

		jSpinnerMomentumYaw.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
		jSpinnerMomentumYaw.setToolTipText(resourceMap.getString("jSpinnerMomentumRoll.toolTipText")); // NOI18N
		jSpinnerMomentumYaw.setName("jSpinnerMomentumYaw"); // NOI18N
		groupMomentumCalibrate.add(jSpinnerMomentumYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 100, 60, -1));

		// Wired to the "momentumCalibrate" action and placed at x 200, y 70, to the right of the
		// pitch spinner row.
		jButtonMomentumCalibrate.setAction(actionMap.get("momentumCalibrate")); // NOI18N
		jButtonMomentumCalibrate.setText(resourceMap.getString("jButtonMomentumCalibrate.text")); // NOI18N
		jButtonMomentumCalibrate.setToolTipText(resourceMap.getString("jButtonMomentumCalibrate.toolTipText")); // NOI18N
		jButtonMomentumCalibrate.setName("jButtonMomentumCalibrate"); // NOI18N
		groupMomentumCalibrate.add(jButtonMomentumCalibrate, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 70, -1, -1));

		jCheckBoxAutoCalibrateMomentum.setText(resourceMap.getString("jCheckBoxAutoCalibrateMomentum.text")); // NOI18N
		jCheckBoxAutoCalibrateMomentum.setToolTipText(resourceMap.getString("jCheckBoxAutoCalibrateMomentum.toolTipText")); // NOI18N
		jCheckBoxAutoCalibrateMomentum.setName("jCheckBoxAutoCalibrateMomentum"); // NOI18N
		groupMomentumCalibrate.add(jCheckBoxAutoCalibrateMomentum, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 130, 240, -1));

		add(groupMomentumCalibrate);
		// This band ends at y 1130, which is exactly where the cogging group starts.
		groupMomentumCalibrate.setBounds(0, 970, 350, 160);

		groupCoggingCorrection.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupCoggingCorrection.border.title"))); // NOI18N
		groupCoggingCorrection.setName("groupCoggingCorrection"); // NOI18N
		groupCoggingCorrection.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		// Set selected before the box is added, so the ticked state is already in place when the
		// group is shown.
		jCheckBoxCoggingCalibRoll.setSelected(true);
		jCheckBoxCoggingCalibRoll.setText(resourceMap.getString("jCheckBoxCoggingCalibRoll.text")); // NOI18N
		jCheckBoxCoggingCalibRoll.setToolTipText(resourceMap.getString("jCheckBoxCoggingCalibRoll.toolTipText")); // NOI18N
		jCheckBoxCoggingCalibRoll.setName("jCheckBoxCoggingCalibRoll"); // NOI18N
		groupCoggingCorrection.add(jCheckBoxCoggingCalibRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 50, -1, -1));

		jButtonCoggingCalib.setAction(actionMap.get("buttonCoggingCalibrate")); // NOI18N
		jButtonCoggingCalib.setText(resourceMap.getString("jButtonCoggingCalib.text")); // NOI18N
		jButtonCoggingCalib.setToolTipText(resourceMap.getString("jButtonCoggingCalib.toolTipText")); // NOI18N
		jButtonCoggingCalib.setName("jButtonCoggingCalib"); // NOI18N
		// Placed at x 200, y 140, on the same row as the iterations spinner and just left of the
		// reset button at x 380.
		groupCoggingCorrection.add(jButtonCoggingCalib, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 140, 170, -1));

		jLabelCoggingRoll.setText(resourceMap.getString("jLabelCoggingRoll.text")); // NOI18N
		jLabelCoggingRoll.setName("jLabelCoggingRoll"); // NOI18N
		groupCoggingCorrection.add(jLabelCoggingRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, -1, -1));

		jLabelCoggingPitch.setText(resourceMap.getString("jLabelCoggingPitch.text")); // NOI18N
		jLabelCoggingPitch.setName("jLabelCoggingPitch"); // NOI18N
		groupCoggingCorrection.add(jLabelCoggingPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));

		jLabelCoggingYaw.setText(resourceMap.getString("jLabelCoggingYaw.text")); // NOI18N
		jLabelCoggingYaw.setName("jLabelCoggingYaw"); // NOI18N
		groupCoggingCorrection.add(jLabelCoggingYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, -1, -1));

		jLabelCoggingCalibrate.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelCoggingCalibrate.setText(resourceMap.getString("jLabelCoggingCalibrate.text")); // NOI18N
		jLabelCoggingCalibrate.setName("jLabelCoggingCalibrate"); // NOI18N
		groupCoggingCorrection.add(jLabelCoggingCalibrate, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 30, 80, -1));

		jCheckBoxCoggingCalibPitch.setSelected(true);
		jCheckBoxCoggingCalibPitch.setText(resourceMap.getString("jCheckBoxCoggingCalibPitch.text")); // NOI18N
		jCheckBoxCoggingCalibPitch.setToolTipText(resourceMap.getString("jCheckBoxCoggingCalibRoll.toolTipText")); // NOI18N
		jCheckBoxCoggingCalibPitch.setName("jCheckBoxCoggingCalibPitch"); // NOI18N
		groupCoggingCorrection.add(jCheckBoxCoggingCalibPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 80, -1, -1));

		jCheckBoxCoggingCalibYaw.setSelected(true);
		jCheckBoxCoggingCalibYaw.setText(resourceMap.getString("jCheckBoxCoggingCalibYaw.text")); // NOI18N
		jCheckBoxCoggingCalibYaw.setToolTipText(resourceMap.getString("jCheckBoxCoggingCalibRoll.toolTipText")); // NOI18N
		jCheckBoxCoggingCalibYaw.setName("jCheckBoxCoggingCalibYaw"); // NOI18N
		groupCoggingCorrection.add(jCheckBoxCoggingCalibYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 110, -1, -1));

		jLabelCoggingCalibAngle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelCoggingCalibAngle.setText(resourceMap.getString("jLabelCoggingCalibAngle.text")); // NOI18N
		jLabelCoggingCalibAngle.setName("jLabelCoggingCalibAngle"); // NOI18N
		groupCoggingCorrection.add(jLabelCoggingCalibAngle, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 30, 90, -1));

		// An Integer model from 0 to 360 starting at 180, in the middle of the range. The Pitch
		// and Yaw angle spinners created later use the same numbers and the Roll tooltip.
		jSpinnerCoggingAngleRoll.setModel(new javax.swing.SpinnerNumberModel(180, 0, 360, 1));
		jSpinnerCoggingAngleRoll.setToolTipText(resourceMap.getString("jSpinnerCoggingAngleRoll.toolTipText")); // NOI18N
		jSpinnerCoggingAngleRoll.setName("jSpinnerCoggingAngleRoll"); // NOI18N
		groupCoggingCorrection.add(jSpinnerCoggingAngleRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 50, 60, -1));

		jLabelCoggingLPF.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelCoggingLPF.setText(resourceMap.getString("jLabelCoggingLPF.text")); // NOI18N
		jLabelCoggingLPF.setName("jLabelCoggingLPF"); // NOI18N
		groupCoggingCorrection.add(jLabelCoggingLPF, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 30, 110, -1));

		// An Integer model from 0 to 100 starting at 30. It sits at x 250 on the roll row; the
		// pitch and yaw copies created later go on rows y 80 and 110.
		jSpinnerCoggingLPFRoll.setModel(new javax.swing.SpinnerNumberModel(30, 0, 100, 1));
		jSpinnerCoggingLPFRoll.setToolTipText(resourceMap.getString("jSpinnerCoggingLPFRoll.toolTipText")); // NOI18N
		jSpinnerCoggingLPFRoll.setName("jSpinnerCoggingLPFRoll"); // NOI18N
		groupCoggingCorrection.add(jSpinnerCoggingLPFRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 50, 50, -1));

		jButtonCoggingSave.setAction(actionMap.get("buttonCoggingSaveFile")); // NOI18N
		jButtonCoggingSave.setText(resourceMap.getString("jButtonCoggingSave.text")); // NOI18N
		jButtonCoggingSave.setName("jButtonCoggingSave"); // NOI18N
		// The request, save and load buttons form one column at x 360 on rows y 190, 220 and 250,
		// each 160 wide.
		groupCoggingCorrection.add(jButtonCoggingSave, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 220, 160, -1));

		jButtonCoggingLoad.setAction(actionMap.get("buttonCoggingLoadFile")); // NOI18N
		jButtonCoggingLoad.setText(resourceMap.getString("jButtonCoggingLoad.text")); // NOI18N
		jButtonCoggingLoad.setName("jButtonCoggingLoad"); // NOI18N
		groupCoggingCorrection.add(jButtonCoggingLoad, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 250, 160, -1));

		// Each radio button is added to buttonGroupCoggingFile before it is configured, and all
		// three are disabled here. They sit under the jLabelCoggingFileAction caption (y 170):
		// roll at y 190, pitch at y 220 and yaw at y 250.
		buttonGroupCoggingFile.add(jRadioButtonCoggingAxisYaw);
		jRadioButtonCoggingAxisYaw.setText(resourceMap.getString("jRadioButtonCoggingAxisYaw.text")); // NOI18N
		jRadioButtonCoggingAxisYaw.setEnabled(false);
		jRadioButtonCoggingAxisYaw.setName("jRadioButtonCoggingAxisYaw"); // NOI18N
		groupCoggingCorrection.add(jRadioButtonCoggingAxisYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 250, -1, -1));

		jLabelCoggingFileAction.setText(resourceMap.getString("jLabelCoggingFileAction.text")); // NOI18N
		jLabelCoggingFileAction.setName("jLabelCoggingFileAction"); // NOI18N
		groupCoggingCorrection.add(jLabelCoggingFileAction, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 170, -1, -1));

		buttonGroupCoggingFile.add(jRadioButtonCoggingAxisRoll);
		// Selecting roll after it joins the group makes the group record roll as its selection.
		// Because the three buttons are disabled, clicking cannot change that selection while they
		// stay disabled.
		jRadioButtonCoggingAxisRoll.setSelected(true);
		jRadioButtonCoggingAxisRoll.setText(resourceMap.getString("jRadioButtonCoggingAxisRoll.text")); // NOI18N
		jRadioButtonCoggingAxisRoll.setEnabled(false);
		jRadioButtonCoggingAxisRoll.setName("jRadioButtonCoggingAxisRoll"); // NOI18N
		groupCoggingCorrection.add(jRadioButtonCoggingAxisRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 190, -1, -1));

		buttonGroupCoggingFile.add(jRadioButtonCoggingAxisPitch);
		jRadioButtonCoggingAxisPitch.setText(resourceMap.getString("jRadioButtonCoggingAxisPitch.text")); // NOI18N
		jRadioButtonCoggingAxisPitch.setEnabled(false);
		jRadioButtonCoggingAxisPitch.setName("jRadioButtonCoggingAxisPitch"); // NOI18N
		groupCoggingCorrection.add(jRadioButtonCoggingAxisPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 220, -1, -1));

		jButtonCoggingCalibReset.setAction(actionMap.get("buttonCoggingCalibReset")); // NOI18N
		jButtonCoggingCalibReset.setText(resourceMap.getString("jButtonCoggingCalibReset.text")); // NOI18N
		jButtonCoggingCalibReset.setToolTipText(resourceMap.getString("jButtonCoggingCalibReset.toolTipText")); // NOI18N
		jButtonCoggingCalibReset.setName("jButtonCoggingCalibReset"); // NOI18N
		// Placed at x 380, y 140. The calibrate button ends at x 370 (200 plus 170), which leaves
		// a 10-pixel gap between the two.
		groupCoggingCorrection.add(jButtonCoggingCalibReset, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 140, 170, -1));

		// Caption and value labels form four rows: period at y 190, table size at y 210, angle
		// range at y 230 and amplitude at y 250. Captions sit at x 150 (100 wide) and values at x
		// 260 (90 wide).
		jLabelCoggingPeriod.setText(resourceMap.getString("jLabelCoggingPeriod.text")); // NOI18N
		jLabelCoggingPeriod.setName("jLabelCoggingPeriod"); // NOI18N
		groupCoggingCorrection.add(jLabelCoggingPeriod, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 190, 100, -1));

		jButtonCoggingRequest.setAction(actionMap.get("buttonCoggingRequestInfo")); // NOI18N
		jButtonCoggingRequest.setText(resourceMap.getString("jButtonCoggingRequest.text")); // NOI18N
		jButtonCoggingRequest.setName("jButtonCoggingRequest"); // NOI18N
		groupCoggingCorrection.add(jButtonCoggingRequest, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 190, 160, -1));

		// getSize() returns an int, and adding 2f makes the sum a float, so Font.deriveFont(float
		// size) is chosen and gives the same face two points larger (for example 12 becomes 14).
		// An int argument would instead select deriveFont(int style) and change the style.
		jLabelCoggingPeriodVal.setFont(jLabelCoggingPeriodVal.getFont().deriveFont(jLabelCoggingPeriodVal.getFont().getSize()+2f));
		jLabelCoggingPeriodVal.setText(resourceMap.getString("jLabelCoggingPeriodVal.text")); // NOI18N
		jLabelCoggingPeriodVal.setName("jLabelCoggingPeriodVal"); // NOI18N
		groupCoggingCorrection.add(jLabelCoggingPeriodVal, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 190, 90, -1));

		jLabelCoggingTableSize.setText(resourceMap.getString("jLabelCoggingTableSize.text")); // NOI18N
		jLabelCoggingTableSize.setName("jLabelCoggingTableSize"); // NOI18N
		groupCoggingCorrection.add(jLabelCoggingTableSize, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 210, 100, -1));

		jLabelCoggingTableSizeVal.setFont(jLabelCoggingTableSizeVal.getFont().deriveFont(jLabelCoggingTableSizeVal.getFont().getSize()+2f));
		jLabelCoggingTableSizeVal.setText(resourceMap.getString("jLabelCoggingTableSizeVal.text")); // NOI18N
		jLabelCoggingTableSizeVal.setName("jLabelCoggingTableSizeVal"); // NOI18N
		groupCoggingCorrection.add(jLabelCoggingTableSizeVal, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 210, 90, -1));

		jLabelCoggingAngleRange.setText(resourceMap.getString("jLabelCoggingAngleRange.text")); // NOI18N
		jLabelCoggingAngleRange.setName("jLabelCoggingAngleRange"); // NOI18N
		groupCoggingCorrection.add(jLabelCoggingAngleRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 230, 100, -1));

		jLabelCoggingAngleRangeVal.setFont(jLabelCoggingAngleRangeVal.getFont().deriveFont(jLabelCoggingAngleRangeVal.getFont().getSize()+2f));
		jLabelCoggingAngleRangeVal.setText(resourceMap.getString("jLabelCoggingAngleRangeVal.text")); // NOI18N
		jLabelCoggingAngleRangeVal.setName("jLabelCoggingAngleRangeVal"); // NOI18N
		groupCoggingCorrection.add(jLabelCoggingAngleRangeVal, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 230, 90, -1));

		jLabelCoggingAmplitude.setText(resourceMap.getString("jLabelCoggingAmplitude.text")); // NOI18N
		jLabelCoggingAmplitude.setName("jLabelCoggingAmplitude"); // NOI18N
		groupCoggingCorrection.add(jLabelCoggingAmplitude, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 250, 100, -1));

		jLabelCoggingAmplitudeVal.setFont(jLabelCoggingAmplitudeVal.getFont().deriveFont(jLabelCoggingAmplitudeVal.getFont().getSize()+2f));
		jLabelCoggingAmplitudeVal.setText(resourceMap.getString("jLabelCoggingAmplitudeVal.text")); // NOI18N
		jLabelCoggingAmplitudeVal.setName("jLabelCoggingAmplitudeVal"); // NOI18N
		groupCoggingCorrection.add(jLabelCoggingAmplitudeVal, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 250, 90, -1));

		jSpinnerCoggingLPFYaw.setModel(new javax.swing.SpinnerNumberModel(30, 0, 100, 1));
		jSpinnerCoggingLPFYaw.setToolTipText(resourceMap.getString("jSpinnerCoggingLPFRoll.toolTipText")); // NOI18N
		jSpinnerCoggingLPFYaw.setName("jSpinnerCoggingLPFYaw"); // NOI18N
		groupCoggingCorrection.add(jSpinnerCoggingLPFYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 110, 50, -1));

		jSpinnerCoggingLPFPitch.setModel(new javax.swing.SpinnerNumberModel(30, 0, 100, 1));
		jSpinnerCoggingLPFPitch.setToolTipText(resourceMap.getString("jSpinnerCoggingLPFRoll.toolTipText")); // NOI18N
		jSpinnerCoggingLPFPitch.setName("jSpinnerCoggingLPFPitch"); // NOI18N
		groupCoggingCorrection.add(jSpinnerCoggingLPFPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 80, 50, -1));

		jSpinnerCoggingAngleYaw.setModel(new javax.swing.SpinnerNumberModel(180, 0, 360, 1));
		jSpinnerCoggingAngleYaw.setToolTipText(resourceMap.getString("jSpinnerCoggingAngleRoll.toolTipText")); // NOI18N
		jSpinnerCoggingAngleYaw.setName("jSpinnerCoggingAngleYaw"); // NOI18N
		groupCoggingCorrection.add(jSpinnerCoggingAngleYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 110, 60, -1));

		jSpinnerCoggingAnglePitch.setModel(new javax.swing.SpinnerNumberModel(180, 0, 360, 1));
		jSpinnerCoggingAnglePitch.setToolTipText(resourceMap.getString("jSpinnerCoggingAngleRoll.toolTipText")); // NOI18N
		jSpinnerCoggingAnglePitch.setName("jSpinnerCoggingAnglePitch"); // NOI18N
		groupCoggingCorrection.add(jSpinnerCoggingAnglePitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 80, 60, -1));

		jLabelCoggingSpeed.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelCoggingSpeed.setText(resourceMap.getString("jLabelCoggingSpeed.text")); // NOI18N
		jLabelCoggingSpeed.setName("jLabelCoggingSpeed"); // NOI18N
		groupCoggingCorrection.add(jLabelCoggingSpeed, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 30, 80, -1));

		// An Integer model from 1 to 255 starting at 30, so zero cannot be reached with the
		// arrows. The speed spinners sit at x 350, and all three share the Roll tooltip.
		jSpinnerCoggingSpeedYaw.setModel(new javax.swing.SpinnerNumberModel(30, 1, 255, 1));
		jSpinnerCoggingSpeedYaw.setToolTipText(resourceMap.getString("jSpinnerCoggingSpeedRoll.toolTipText")); // NOI18N
		jSpinnerCoggingSpeedYaw.setName("jSpinnerCoggingSpeedYaw"); // NOI18N
		groupCoggingCorrection.add(jSpinnerCoggingSpeedYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 110, 50, -1));

		jSpinnerCoggingSpeedPitch.setModel(new javax.swing.SpinnerNumberModel(30, 1, 255, 1));
		jSpinnerCoggingSpeedPitch.setToolTipText(resourceMap.getString("jSpinnerCoggingSpeedRoll.toolTipText")); // NOI18N
		jSpinnerCoggingSpeedPitch.setName("jSpinnerCoggingSpeedPitch"); // NOI18N
		groupCoggingCorrection.add(jSpinnerCoggingSpeedPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 80, 50, -1));

		jSpinnerCoggingSpeedRoll.setModel(new javax.swing.SpinnerNumberModel(30, 1, 255, 1));
		jSpinnerCoggingSpeedRoll.setToolTipText(resourceMap.getString("jSpinnerCoggingSpeedRoll.toolTipText")); // NOI18N
		jSpinnerCoggingSpeedRoll.setName("jSpinnerCoggingSpeedRoll"); // NOI18N
		groupCoggingCorrection.add(jSpinnerCoggingSpeedRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 50, 50, -1));

		jLabelCoggingIterations.setText(resourceMap.getString("jLabelCoggingIterations.text")); // NOI18N
		jLabelCoggingIterations.setName("jLabelCoggingIterations"); // NOI18N
		groupCoggingCorrection.add(jLabelCoggingIterations, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, 130, -1));

		// Both start and step are 2, with a maximum of 6, so the arrows step only through 2, 4 and
		// 6.
		jSpinnerCoggingIterations.setModel(new javax.swing.SpinnerNumberModel(2, 2, 6, 2));
		jSpinnerCoggingIterations.setToolTipText(resourceMap.getString("jSpinnerCoggingIterations.toolTipText")); // NOI18N
		jSpinnerCoggingIterations.setName("jSpinnerCoggingIterations"); // NOI18N
		groupCoggingCorrection.add(jSpinnerCoggingIterations, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 140, 40, -1));

		jLabelCoggingCalibPeriod.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelCoggingCalibPeriod.setText(resourceMap.getString("jLabelCoggingCalibPeriod.text")); // NOI18N
		jLabelCoggingCalibPeriod.setName("jLabelCoggingCalibPeriod"); // NOI18N
		groupCoggingCorrection.add(jLabelCoggingCalibPeriod, new org.netbeans.lib.awtextra.AbsoluteConstraints(424, 30, 120, -1));

		// A Float-valued model starting at 10.0, ranging from 0.1 to 90.0 in steps of 0.1. The
		// period spinners get no tooltip, and each sits left of its auto check box.
		jSpinnerCoggingPeriodRoll.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(10.0f), Float.valueOf(0.1f), Float.valueOf(90.0f), Float.valueOf(0.1f)));
		jSpinnerCoggingPeriodRoll.setName("jSpinnerCoggingPeriodRoll");
		groupCoggingCorrection.add(jSpinnerCoggingPeriodRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 50, 50, -1));

		jCheckBoxCoggingPeriodAutoRoll.setSelected(true);
		jCheckBoxCoggingPeriodAutoRoll.setText(resourceMap.getString("jCheckBoxCoggingPeriodAutoRoll.text")); // NOI18N
		jCheckBoxCoggingPeriodAutoRoll.setName("jCheckBoxCoggingPeriodAutoRoll"); // NOI18N
		groupCoggingCorrection.add(jCheckBoxCoggingPeriodAutoRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 50, -1, -1));

		jSpinnerCoggingPeriodPitch.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(10.0f), Float.valueOf(0.1f), Float.valueOf(90.0f), Float.valueOf(0.1f)));
		jSpinnerCoggingPeriodPitch.setName("jSpinnerCoggingPeriodPitch");
		groupCoggingCorrection.add(jSpinnerCoggingPeriodPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 80, 50, -1));

		jCheckBoxCoggingPeriodAutoPitch.setSelected(true);
		jCheckBoxCoggingPeriodAutoPitch.setText(resourceMap.getString("jCheckBoxCoggingPeriodAutoPitch.text")); // NOI18N
		jCheckBoxCoggingPeriodAutoPitch.setName("jCheckBoxCoggingPeriodAutoPitch"); // NOI18N
		groupCoggingCorrection.add(jCheckBoxCoggingPeriodAutoPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 80, -1, -1));

		jSpinnerCoggingPeriodYaw.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(10.0f), Float.valueOf(0.1f), Float.valueOf(90.0f), Float.valueOf(0.1f)));
		jSpinnerCoggingPeriodYaw.setName("jSpinnerCoggingPeriodYaw");
		groupCoggingCorrection.add(jSpinnerCoggingPeriodYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 110, 50, -1));

		jCheckBoxCoggingPeriodAutoYaw.setSelected(true);
		jCheckBoxCoggingPeriodAutoYaw.setText(resourceMap.getString("jCheckBoxCoggingPeriodAutoYaw.text")); // NOI18N
		jCheckBoxCoggingPeriodAutoYaw.setName("jCheckBoxCoggingPeriodAutoYaw"); // NOI18N
		groupCoggingCorrection.add(jCheckBoxCoggingPeriodAutoYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 110, -1, -1));

		jPanelCogViewContainer.setName("jPanelCogViewContainer");
		// LINE_AXIS lays the container's children out left to right. Its single child,
		// jPanelCogView, fills the 690 by 120 area given to the container below.
		jPanelCogViewContainer.setLayout(new javax.swing.BoxLayout(jPanelCogViewContainer, javax.swing.BoxLayout.LINE_AXIS));

		// Gets a raised etched border and a BorderLayout, but no children here. With BorderLayout,
		// one child added without a constraint takes the whole centre area.
		jPanelCogView.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
		jPanelCogView.setName("jPanelCogView");
		jPanelCogView.setLayout(new java.awt.BorderLayout());
		jPanelCogViewContainer.add(jPanelCogView);

		// Placed at x 10, y 280, spanning almost the full 705 width of the group, below the file
		// and info rows that end near y 270.
		groupCoggingCorrection.add(jPanelCogViewContainer, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 280, 690, 120));

		// Only an action is assigned, so the button's text or icon comes from the
		// "buttonCogViewNewWin" action. 0 is SwingConstants.CENTER, which centres any text over
		// the icon. The zero icon gap and 2-pixel margins keep the content inside a 30 by 30
		// button.
		jButtonNewWindow1.setAction(actionMap.get("buttonCogViewNewWin"));
		jButtonNewWindow1.setToolTipText(resourceMap.getString("jButtonNewWindow1.toolTipText")); // NOI18N
		jButtonNewWindow1.setHorizontalTextPosition(0);
		jButtonNewWindow1.setIconTextGap(0);
		jButtonNewWindow1.setMargin(new Insets(2, 2, 2, 2));
		jButtonNewWindow1.setName("jButtonNewWindow1");
		// At x 670, y 240 the button's right edge is x 700, and it ends at y 270, just above the
		// view container that starts at y 280.
		groupCoggingCorrection.add(jButtonNewWindow1, new org.netbeans.lib.awtextra.AbsoluteConstraints(670, 240, 30, 30));

		add(groupCoggingCorrection);
		// The cogging group covers y 1130 to 1540. The stabilization-axes group starts at y 1560,
		// which leaves a 20-pixel gap between the two.
		groupCoggingCorrection.setBounds(0, 1130, 705, 410);

		groupStabAxes.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupStabAxes.border.title"))); // NOI18N
		groupStabAxes.setName("groupStabAxes"); // NOI18N
		groupStabAxes.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		// The motor column headers sit on the y 30 row at x 160 (roll), 320 (pitch) and 480 (yaw).
		// The yaw header is created first, but the constraints put it rightmost.
		jLabelStabAxesMotorYaw.setText(resourceMap.getString("jLabelStabAxesMotorYaw.text")); // NOI18N
		jLabelStabAxesMotorYaw.setName("jLabelStabAxesMotorYaw"); // NOI18N
		groupStabAxes.add(jLabelStabAxesMotorYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 30, -1, -1));

		jLabelStabAxesMotor.setText(resourceMap.getString("jLabelStabAxesMotor.text")); // NOI18N
		jLabelStabAxesMotor.setName("jLabelStabAxesMotor"); // NOI18N
		groupStabAxes.add(jLabelStabAxesMotor, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

		jLabelStabAxesMotorRoll.setText(resourceMap.getString("jLabelStabAxesMotorRoll.text")); // NOI18N
		jLabelStabAxesMotorRoll.setName("jLabelStabAxesMotorRoll"); // NOI18N
		groupStabAxes.add(jLabelStabAxesMotorRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 30, -1, -1));

		jLabelStabAxesMotorPitch.setText(resourceMap.getString("jLabelStabAxesMotorPitch.text")); // NOI18N
		jLabelStabAxesMotorPitch.setName("jLabelStabAxesMotorPitch"); // NOI18N
		groupStabAxes.add(jLabelStabAxesMotorPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 30, -1, -1));

		// Row captions at x 20 mark the combo row (y 60), the threshold row (y 90), the start of
		// the check-box matrix (y 120) and the reset-target caption (y 210).
		jLabelStabAxis.setText(resourceMap.getString("jLabelStabAxis.text")); // NOI18N
		jLabelStabAxis.setName("jLabelStabAxis"); // NOI18N
		groupStabAxes.add(jLabelStabAxis, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

		// Each combo box is 140 wide, which leaves a 20-pixel gap before the next column (160 +
		// 140 = 300, next column at 320). All three show the Roll tooltip.
		jComboBoxStabAxisYaw.setToolTipText(resourceMap.getString("jComboBoxStabAxisRoll.toolTipText")); // NOI18N
		jComboBoxStabAxisYaw.setName("jComboBoxStabAxisYaw"); // NOI18N
		groupStabAxes.add(jComboBoxStabAxisYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 60, 140, -1));

		jComboBoxStabAxisRoll.setToolTipText(resourceMap.getString("jComboBoxStabAxisRoll.toolTipText")); // NOI18N
		jComboBoxStabAxisRoll.setName("jComboBoxStabAxisRoll"); // NOI18N
		groupStabAxes.add(jComboBoxStabAxisRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 60, 140, -1));

		jComboBoxStabAxisPitch.setToolTipText(resourceMap.getString("jComboBoxStabAxisRoll.toolTipText")); // NOI18N
		jComboBoxStabAxisPitch.setName("jComboBoxStabAxisPitch"); // NOI18N
		groupStabAxes.add(jComboBoxStabAxisPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 60, 140, -1));

		jLabelMaxStabAngle.setText(resourceMap.getString("jLabelMaxStabAngle.text")); // NOI18N
		jLabelMaxStabAngle.setName("jLabelMaxStabAngle"); // NOI18N
		groupStabAxes.add(jLabelMaxStabAngle, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, -1, -1));

		// An Integer model from 15 to 80 starting at 15. The start sits on the minimum, so only
		// the up arrow moves it at first. Only the R threshold spinner is given a tooltip.
		jSpinnerStabThresholdR.setModel(new javax.swing.SpinnerNumberModel(15, 15, 80, 1));
		jSpinnerStabThresholdR.setToolTipText(resourceMap.getString("jSpinnerStabThresholdR.toolTipText")); // NOI18N
		jSpinnerStabThresholdR.setName("jSpinnerStabThresholdR"); // NOI18N
		groupStabAxes.add(jSpinnerStabThresholdR, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 90, 60, -1));

		jSpinnerStabThresholdP.setModel(new javax.swing.SpinnerNumberModel(15, 15, 80, 1));
		jSpinnerStabThresholdP.setName("jSpinnerStabThresholdP"); // NOI18N
		groupStabAxes.add(jSpinnerStabThresholdP, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 90, 60, -1));

		jSpinnerStabThresholdY.setModel(new javax.swing.SpinnerNumberModel(15, 15, 80, 1));
		jSpinnerStabThresholdY.setName("jSpinnerStabThresholdY"); // NOI18N
		groupStabAxes.add(jSpinnerStabThresholdY, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 90, 60, -1));

		jLabelStabAxesAutoSelect.setText(resourceMap.getString("jLabelStabAxesAutoSelect.text")); // NOI18N
		jLabelStabAxesAutoSelect.setName("jLabelStabAxesAutoSelect"); // NOI18N
		groupStabAxes.add(jLabelStabAxesAutoSelect, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, -1, -1));

		// This box is created first but goes in the bottom row of the roll column (y 160), because
		// its suffix is Y. The R box takes y 120 and the P box y 140.
		jCBStabAxesRollY.setText(resourceMap.getString("jCBStabAxesRollY.text")); // NOI18N
		jCBStabAxesRollY.setToolTipText(resourceMap.getString("jCBStabAxesRollR.toolTipText")); // NOI18N
		jCBStabAxesRollY.setName("jCBStabAxesRollY"); // NOI18N
		groupStabAxes.add(jCBStabAxesRollY, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 160, -1, -1));

		jCBStabAxesRollR.setText(resourceMap.getString("jCBStabAxesRollR.text")); // NOI18N
		jCBStabAxesRollR.setToolTipText(resourceMap.getString("jCBStabAxesRollR.toolTipText")); // NOI18N
		jCBStabAxesRollR.setName("jCBStabAxesRollR"); // NOI18N
		groupStabAxes.add(jCBStabAxesRollR, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 120, -1, -1));

		jCBStabAxesRollP.setText(resourceMap.getString("jCBStabAxesRollP.text")); // NOI18N
		jCBStabAxesRollP.setToolTipText(resourceMap.getString("jCBStabAxesRollR.toolTipText")); // NOI18N
		jCBStabAxesRollP.setName("jCBStabAxesRollP"); // NOI18N
		groupStabAxes.add(jCBStabAxesRollP, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 140, -1, -1));

		jCBStabAxesPitchR.setText(resourceMap.getString("jCBStabAxesPitchR.text")); // NOI18N
		jCBStabAxesPitchR.setToolTipText(resourceMap.getString("jCBStabAxesRollR.toolTipText")); // NOI18N
		jCBStabAxesPitchR.setName("jCBStabAxesPitchR"); // NOI18N
		groupStabAxes.add(jCBStabAxesPitchR, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 120, -1, -1));

		jCBStabAxesPitchP.setText(resourceMap.getString("jCBStabAxesPitchP.text")); // NOI18N
		jCBStabAxesPitchP.setToolTipText(resourceMap.getString("jCBStabAxesRollR.toolTipText")); // NOI18N
		jCBStabAxesPitchP.setName("jCBStabAxesPitchP"); // NOI18N
		groupStabAxes.add(jCBStabAxesPitchP, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 140, -1, -1));

		jCBStabAxesPitchY.setText(resourceMap.getString("jCBStabAxesPitchY.text")); // NOI18N
		jCBStabAxesPitchY.setToolTipText(resourceMap.getString("jCBStabAxesRollR.toolTipText")); // NOI18N
		jCBStabAxesPitchY.setName("jCBStabAxesPitchY"); // NOI18N
		groupStabAxes.add(jCBStabAxesPitchY, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 160, -1, -1));

		jCBStabAxesYawR.setText(resourceMap.getString("jCBStabAxesYawR.text")); // NOI18N
		jCBStabAxesYawR.setToolTipText(resourceMap.getString("jCBStabAxesRollR.toolTipText")); // NOI18N
		jCBStabAxesYawR.setName("jCBStabAxesYawR"); // NOI18N
		groupStabAxes.add(jCBStabAxesYawR, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 120, -1, -1));

		jCBStabAxesYawP.setText(resourceMap.getString("jCBStabAxesYawP.text")); // NOI18N
		jCBStabAxesYawP.setToolTipText(resourceMap.getString("jCBStabAxesRollR.toolTipText")); // NOI18N
		jCBStabAxesYawP.setName("jCBStabAxesYawP"); // NOI18N
		groupStabAxes.add(jCBStabAxesYawP, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 140, -1, -1));

		jCBStabAxesYawY.setText(resourceMap.getString("jCBStabAxesYawY.text")); // NOI18N
		jCBStabAxesYawY.setToolTipText(resourceMap.getString("jCBStabAxesRollR.toolTipText")); // NOI18N
		jCBStabAxesYawY.setName("jCBStabAxesYawY"); // NOI18N
		groupStabAxes.add(jCBStabAxesYawY, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 160, -1, -1));

		// The auto-switch row sits at y 180, under the matrix. The Y and P boxes read the R
		// tooltip key.
		jCBAutoSwitchRuntimeR.setText(resourceMap.getString("jCBAutoSwitchRuntimeR.text")); // NOI18N
		jCBAutoSwitchRuntimeR.setToolTipText(resourceMap.getString("jCBAutoSwitchRuntimeR.toolTipText")); // NOI18N
		jCBAutoSwitchRuntimeR.setName("jCBAutoSwitchRuntimeR"); // NOI18N
		groupStabAxes.add(jCBAutoSwitchRuntimeR, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 180, -1, -1));

		jCBAutoSwitchRuntimeY.setText(resourceMap.getString("jCBAutoSwitchRuntimeY.text")); // NOI18N
		jCBAutoSwitchRuntimeY.setToolTipText(resourceMap.getString("jCBAutoSwitchRuntimeR.toolTipText")); // NOI18N
		jCBAutoSwitchRuntimeY.setName("jCBAutoSwitchRuntimeY"); // NOI18N
		groupStabAxes.add(jCBAutoSwitchRuntimeY, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 180, -1, -1));

		jCBAutoSwitchRuntimeP.setText(resourceMap.getString("jCBAutoSwitchRuntimeP.text")); // NOI18N
		jCBAutoSwitchRuntimeP.setToolTipText(resourceMap.getString("jCBAutoSwitchRuntimeR.toolTipText")); // NOI18N
		jCBAutoSwitchRuntimeP.setName("jCBAutoSwitchRuntimeP"); // NOI18N
		groupStabAxes.add(jCBAutoSwitchRuntimeP, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 180, -1, -1));

		// This caption sits at y 210, and the three reset-target boxes sit one row lower at y 230,
		// in the motor columns.
		jLabelRestTargetOnAxisChange.setText(resourceMap.getString("jLabelRestTargetOnAxisChange.text")); // NOI18N
		jLabelRestTargetOnAxisChange.setToolTipText(resourceMap.getString("jLabelRestTargetOnAxisChange.toolTipText")); // NOI18N
		jLabelRestTargetOnAxisChange.setName("jLabelRestTargetOnAxisChange"); // NOI18N
		groupStabAxes.add(jLabelRestTargetOnAxisChange, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 210, -1, -1));

		jCBResetTargetOnAxisChangeR.setText(resourceMap.getString("jCBResetTargetOnAxisChangeR.text")); // NOI18N
		jCBResetTargetOnAxisChangeR.setToolTipText(resourceMap.getString("jLabelRestTargetOnAxisChange.toolTipText")); // NOI18N
		jCBResetTargetOnAxisChangeR.setName("jCBResetTargetOnAxisChangeR"); // NOI18N
		groupStabAxes.add(jCBResetTargetOnAxisChangeR, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 230, -1, -1));

		jCBResetTargetOnAxisChangeP.setToolTipText(resourceMap.getString("jLabelRestTargetOnAxisChange.toolTipText")); // NOI18N
		jCBResetTargetOnAxisChangeP.setName("jCBResetTargetOnAxisChangeP"); // NOI18N
		groupStabAxes.add(jCBResetTargetOnAxisChangeP, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 230, -1, -1));

		jCBResetTargetOnAxisChangeY.setToolTipText(resourceMap.getString("jLabelRestTargetOnAxisChange.toolTipText")); // NOI18N
		jCBResetTargetOnAxisChangeY.setName("jCBResetTargetOnAxisChangeY"); // NOI18N
		groupStabAxes.add(jCBResetTargetOnAxisChangeY, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 230, -1, -1));

		add(groupStabAxes);
		// At y 1560 with a height of 260, this group ends at y 1820, the lowest point of anything
		// placed on the outer panel.
		groupStabAxes.setBounds(0, 1560, 705, 260);

	}

    /*
 * Mirrors the current profile's stabilization settings to Swing widgets and back.
 * updateBoardParams fills the widgets from a BoardParams, decoding packed bit fields into check
 * boxes and combo boxes, and applyBoardParams does the reverse, re-encoding those fields in the
 * same bit layout. updateBoardVerUI adjusts widget models and enabled state to the connected
 * board's features and should run before values are loaded, since it can replace the P, I, D and
 * gain spinner models. Auto-PID results flow in through updateAutoPIDInfo, and the cogging actions
 * move per-axis calibration data between files and the board.
 */


    /**
     * Refreshes only the PID and LPF widgets, so updateAutoPIDInfo can show tuning results without
     * touching the rest of the tab.
     */
    private void updatePIDParams(BoardProfile p) {

        for (int axis = 0; axis < 3; axis++) {
            spinnerP[axis].setValue(p.P_f[axis]);
            spinnerI[axis].setValue(p.I_f[axis]);
            spinnerD[axis].setValue(p.D_f[axis]);
            spinnerOuterP[axis].setValue(p.outerP[axis]);
            spinnerPIDGain[axis].setValue(p.getPIDGain(axis));

            spinnerLPFFreq[axis].setValue(p.lpfFreq[axis]);
            checkBoxLPFEnabled[axis].setSelected(p.lpfEnabled[axis]);

            spinnerLPFQInv[axis].setValue(p.get_LPF_Q_inv(axis));

            spinnerD_LPFFreq[axis].setValue(p.d_lpfFreq[axis]);
            // A D-term LPF frequency of zero means disabled; applyBoardParams writes 0 when this
            // box is cleared, which keeps the two in step.
            checkBoxD_LPFEnabled[axis].setSelected(p.d_lpfFreq[axis] > 0);
        }

    }

    /**
     * Refreshes only the notch filter widgets of one axis, so the notch auto-tune can show its result without
     * touching the rest of the tab.
     */
    public void updateNotchParams(BoardProfile p, int axis) {
        spinnerNotchFreq1[axis].setValue(p.notchFreq1[axis]);
        spinnerNotchFreq2[axis].setValue(p.notchFreq2[axis]);
        spinnerNotchFreq3[axis].setValue(p.notchFreq3[axis]);

        spinnerNotchWidth1[axis].setValue(p.notchWidth1[axis]);
        spinnerNotchWidth2[axis].setValue(p.notchWidth2[axis]);
        spinnerNotchWidth3[axis].setValue(p.notchWidth3[axis]);

        spinnerNotchGain1[axis].setValue(p.notchGain1[axis]);
        spinnerNotchGain2[axis].setValue(p.notchGain2[axis]);
        spinnerNotchGain3[axis].setValue(p.notchGain3[axis]);

        checkBoxNotchEnabled1[axis].setSelected(p.notchEnabled1[axis]);
        checkBoxNotchEnabled2[axis].setSelected(p.notchEnabled2[axis]);
        checkBoxNotchEnabled3[axis].setSelected(p.notchEnabled3[axis]);
    }

    @Override
    public void updateBoardParams(BoardParams params) {
        isUpdating = true;

        BoardProfile p = params.profiles[params.curProfile];

        updatePIDParams(p);
        for (int axis = 0; axis < 3; axis++) updateNotchParams(p, axis);

        for (int axis = 0; axis < 3; axis++) {
            spinnerMomentum[axis].setValue(params.momentum[axis]);
            spinnerMomentumStimulus[axis].setValue(params.momentum_stimulus[axis]);
            // The zero is written back into params, so a later applyBoardParams sends 20 rather
            // than 0 even if the user changes nothing.
            if (params.momentum_ellipticity[axis] == 0) { // Zero is replaced by the default of 20
                params.momentum_ellipticity[axis] = 20;
            }
            // Shown as a factor with step 0.05: a stored 20 appears as 1.0 and a stored 255 as
            // 12.75.
            spinnerMomentumEllipticity[axis].setValue(params.momentum_ellipticity[axis] * 0.05f);

            // The two low bits of stabAxis select the combo entry; for example a stabAxis of 53
            // (binary 110101) gives index 1, boxes 0 and 2 checked, and the run-time switch box checked.
            comboBoxStabAxis[axis].setSelectedIndex(p.stabAxis[axis] & BoardProfile.STAB_AXIS_MASK);
            for (int i = 0; i < 3; i++) {
                cbStabAxes[axis][i].setSelected((p.stabAxis[axis] & (BoardProfile.STAB_AXIS_ROLL_BIT << i)) > 0);
            }

            cbAutoSwitchRuntime[axis].setSelected((p.stabAxis[axis] & BoardProfile.STAB_AXIS_SWITCH_RUNTIME) > 0);
            cbResetTargetOnAxisChange[axis].setSelected((p.stabAxis[axis] & BoardProfile.STAB_AXIS_RESET_TARGET_ON_CHANGE) > 0);

            // Low-angle priority uses bit 2 << axis of profile_flags2: 2 for axis 0, 4 for axis 1,
            // 8 for axis 2.
            cbLowAnglePrior[axis].setSelected((p.profile_flags2 & (BoardProfile.FLAG2_LOW_ANGLE_PRIOR_ROLL << axis)) > 0);


            spinnerStabThreshold[axis].setValue(p.stabThreshold[axis]);
        }

        // adaptivePIDEnabled packs the three axes as bits 1, 2 and 4, the same layout
        // applyBoardParams rebuilds by addition.
        jCheckBoxAdaptivePIDRoll.setSelected((p.adaptivePIDEnabled & 1) != 0);
        jCheckBoxAdaptivePIDPitch.setSelected((p.adaptivePIDEnabled & 2) != 0);
        jCheckBoxAdaptivePIDYaw.setSelected((p.adaptivePIDEnabled & 4) != 0);
        jSpinnerAdaptivePIDThreshold.setValue(p.adaptivePIDThreshold);
        jSpinnerAdaptivePIDRate.setValue(p.adaptivePIDRate);
        jSpinnerAdaptivePIDRecoveryFactor.setValue(p.adaptivePIDRecoveryFactor);

        jCheckBoxAutoCalibrateMomentum.setSelected((params.general_flags2 & BoardParams.FLAG2_AUTO_CALIBRATE_MOMENTUM) > 0);
        jCheckBoxMomentumFF.setSelected((params.general_flags2 & BoardParams.FLAG2_USE_MOMENTUM_FEED_FORWARD) > 0);
        jCheckBoxOuterMotorLimitFreeRotation.setSelected((p.profile_flags1 & BoardProfile.FLAG1_OUTER_MOTOR_LIMIT_FREE_ROTATION) > 0);

        jSpinnerImproveMidMotPos.setValue(params.improve_mid_mot_pos);

        isUpdating = false;

        onStabAxisStateChanged(null); // Force listeners update

        // The AutoPID2 dialog gets the same params so its own fields stay in step with this tab.
        dialogAutoPID2.updateBoardParams(params);
    }

    @Override
    public void updateBoardVerUI() {

        // Each feature check is ANDed with GroupView.isComponentEnabled, so a supported feature
        // never enables a widget the group view has disabled.
        jSpinnerImproveMidMotPos.setEnabled(BoardInfo.hasBoardFeature(0x8000) && GroupView.isComponentEnabled(jSpinnerImproveMidMotPos));

        jButtonNotchAutoTune.setVisible(BoardInfo.hasBoardFeature(0x20000));

        boolean has_pid2_params = BoardInfo.hasAutoPID2();

        for (int axis = 0; axis < 3; axis++) {
            spinnerLPFQInv[axis].setEnabled(has_pid2_params);

            // Replacing a model resets its editor, so models are swapped only when the capability
            // differs from the remembered one; values set earlier survive later calls.
            if (is_pid2_params == null || has_pid2_params != is_pid2_params) {
                if (has_pid2_params) {
                    LogSpinnerModel.setModelAndEditor(spinnerP[axis], 10d, 1000d, 255,true);
                    LogSpinnerModel.setModelAndEditor(spinnerI[axis], 10d, 1000d, 255,true);
                    LogSpinnerModel.setModelAndEditor(spinnerD[axis], 10d, 1000d, 255,true);
                    LogSpinnerModel.setModelAndEditor(spinnerPIDGain[axis], 0.10000000149011612d, 10d, 254, false);
                } else {
                    // Without AutoPID2 the spinners fall back to linear models; the gain runs from
                    // 0.12 to 5.2 in steps of 0.02.
                    setSpinnerNumberModelAndEditor(spinnerP[axis], spinnerModel_255u());
                    setSpinnerNumberModelAndEditor(spinnerI[axis], spinnerModel_255u());
                    setSpinnerNumberModelAndEditor(spinnerD[axis], spinnerModel_255u());
                    setSpinnerNumberModelAndEditor(spinnerPIDGain[axis], new SpinnerNumberModel(1d, 0.12d, 5.2d, 0.02d));
                }
            }

            spinnerStabThreshold[axis].setEnabled(BoardInfo.checkMinBaseFirmwareVer(2707) && GroupView.isComponentEnabled(spinnerStabThreshold[axis]));

            cbAutoSwitchRuntime[axis].setEnabled(BoardInfo.checkMinBaseFirmwareVer(2707) &&
                                                 GroupView.isComponentEnabled(cbAutoSwitchRuntime[axis]));
            cbResetTargetOnAxisChange[axis].setEnabled(BoardInfo.checkMinBaseFirmwareVer(2707) &&
                                                       GroupView.isComponentEnabled(cbResetTargetOnAxisChange[axis]));
        }
        // Stored after the loop so every axis is compared against the same previous value.
        is_pid2_params = has_pid2_params;
    }

    /**
     * Writes widget values into the current profile and into the board-wide fields of params;
     * nothing is sent here.
     */
    @Override
    public void applyBoardParams(BoardParams params) {
        BoardProfile p = params.profiles[params.curProfile];

        for (int axis = 0; axis < 3; axis++) {
            p.P_f[axis] = ((Number) spinnerP[axis].getValue()).floatValue();
            p.I_f[axis] = ((Number) spinnerI[axis].getValue()).floatValue();
            p.D_f[axis] = ((Number) spinnerD[axis].getValue()).floatValue();
            p.outerP[axis] = ((Number) spinnerOuterP[axis].getValue()).intValue();
            p.setPIDGain(axis, ((Number) spinnerPIDGain[axis].getValue()).floatValue());

            p.notchFreq1[axis] = ((Number)spinnerNotchFreq1[axis].getValue()).intValue();
            p.notchFreq2[axis] = ((Number)spinnerNotchFreq2[axis].getValue()).intValue();
            p.notchFreq3[axis] = ((Number)spinnerNotchFreq3[axis].getValue()).intValue();

            p.notchWidth1[axis] = ((Number)spinnerNotchWidth1[axis].getValue()).intValue();
            p.notchWidth2[axis] = ((Number)spinnerNotchWidth2[axis].getValue()).intValue();
            p.notchWidth3[axis] = ((Number)spinnerNotchWidth3[axis].getValue()).intValue();

            p.notchGain1[axis] = ((Number)spinnerNotchGain1[axis].getValue()).intValue();
            p.notchGain2[axis] = ((Number)spinnerNotchGain2[axis].getValue()).intValue();
            p.notchGain3[axis] = ((Number)spinnerNotchGain3[axis].getValue()).intValue();

            p.notchEnabled1[axis] = checkBoxNotchEnabled1[axis].isSelected();
            p.notchEnabled2[axis] = checkBoxNotchEnabled2[axis].isSelected();
            p.notchEnabled3[axis] = checkBoxNotchEnabled3[axis].isSelected();

            p.lpfFreq[axis] = ((Number)spinnerLPFFreq[axis].getValue()).intValue();
            p.set_LPF_Q_inv(axis, ((Number) spinnerLPFQInv[axis].getValue()).floatValue());
            p.lpfEnabled[axis] = checkBoxLPFEnabled[axis].isSelected();
            p.d_lpfFreq[axis] = checkBoxD_LPFEnabled[axis].isSelected() ?
                    ((Number) spinnerD_LPFFreq[axis].getValue()).intValue() : 0;

            params.momentum[axis] = ((Number) spinnerMomentum[axis].getValue()).intValue() ;
            params.momentum_stimulus[axis] = ((Number) spinnerMomentumStimulus[axis].getValue()).intValue() ;
            // Inverse of the display scaling: 1.23 / 0.05 = 24.6 rounds to 25, and results above
            // 255 are capped at 255.
            params.momentum_ellipticity[axis] = Math.min(Math.round(
                    ((Number) spinnerMomentumEllipticity[axis].getValue()).floatValue() / 0.05f),255);

            // stabAxis is rebuilt from zero: the combo index fills the low bits, then each checked
            // box ORs in its bit, so bits for cleared boxes are dropped.
            p.stabAxis[axis] = comboBoxStabAxis[axis].getSelectedIndex();
            for (int i = 0; i < 3; i++) {
                if (cbStabAxes[axis][i].isSelected()) p.stabAxis[axis] |= (BoardProfile.STAB_AXIS_ROLL_BIT << i);
            }
            if (cbAutoSwitchRuntime[axis].isSelected()) p.stabAxis[axis] |= BoardProfile.STAB_AXIS_SWITCH_RUNTIME;
            if (cbResetTargetOnAxisChange[axis].isSelected()) p.stabAxis[axis] |= BoardProfile.STAB_AXIS_RESET_TARGET_ON_CHANGE;

            // updateBit sets or clears only the given mask, leaving the profile's other flags as
            // they were.
            p.profile_flags2 = BoardParams.updateBit(p.profile_flags2, (BoardProfile.FLAG2_LOW_ANGLE_PRIOR_ROLL << axis), cbLowAnglePrior[axis].isSelected());

            p.stabThreshold[axis] = ((Number)spinnerStabThreshold[axis].getValue()).intValue();
        }

        p.adaptivePIDEnabled = (jCheckBoxAdaptivePIDRoll.isSelected()? 1:0) + (jCheckBoxAdaptivePIDPitch.isSelected()? 2:0) + (jCheckBoxAdaptivePIDYaw.isSelected()? 4:0);
        p.adaptivePIDThreshold = ((Number)jSpinnerAdaptivePIDThreshold.getValue()).intValue();
        p.adaptivePIDRate = ((Number)jSpinnerAdaptivePIDRate.getValue()).intValue();
        p.adaptivePIDRecoveryFactor = ((Number)jSpinnerAdaptivePIDRecoveryFactor.getValue()).intValue();
        p.profile_flags1 = BoardParams.updateBit(p.profile_flags1, BoardProfile.FLAG1_OUTER_MOTOR_LIMIT_FREE_ROTATION, jCheckBoxOuterMotorLimitFreeRotation.isSelected());

        params.general_flags2 = BoardParams.updateBit(params.general_flags2, BoardParams.FLAG2_AUTO_CALIBRATE_MOMENTUM, jCheckBoxAutoCalibrateMomentum.isSelected());
        params.general_flags2 = BoardParams.updateBit(params.general_flags2, BoardParams.FLAG2_USE_MOMENTUM_FEED_FORWARD, jCheckBoxMomentumFF.isSelected());

        params.improve_mid_mot_pos = ((Number)jSpinnerImproveMidMotPos.getValue()).intValue();

    }

    /**
     * Copies auto-tuning results into the current profile object, then redraws the PID widgets
     * from it.
     */
    public void updateAutoPIDInfo(AutoPIDInfo info) {
        BoardParams.getCurParams();
        BoardProfile p = BoardParams.getCurProfile();
        if (p != null) {
            for (int axis = 0; axis < 3; axis++) {
                p.P_f[axis] = info.P[axis];
                p.I_f[axis] = info.I[axis];
                p.D_f[axis] = info.D[axis];
                p.lpfFreq[axis] = info.lpf_freq[axis];
                // A zero gain in the info leaves the profile's existing gain unchanged.
                if (info.pid_gain[axis] != 0) {
                    p.setPIDGainCompressed(axis, info.pid_gain[axis]);
                }
                // The D-term LPF frequency is copied only when the board supports AutoPID2.
                if (BoardInfo.hasAutoPID2()) {
                    p.d_lpfFreq[axis] = info.d_lpf_freq[axis];
                }
            }

            updatePIDParams(p);
        }

        // Only the older dialog is shown this state, and only once buttonAutoPID has created it.
        if (dialogAutoPID != null) dialogAutoPID.showState(info);
    }

    /**
     * Enabled only while the "connected" property is true; picks the dialog by whether the board
     * supports AutoPID2.
     */
    @Action(enabledProperty = "connected")
    public void buttonAutoPID() {
        if (BoardInfo.hasAutoPID2()) {
            try {
                // Failures opening the AutoPID2 dialog are logged with their stack trace and also
                // shown to the user.
                dialogAutoPID2.showDialog();
            } catch (Exception e) {
                logger.stackTrace(e);
                mainView.showErrorMessage(e.toString());
            }
        }else{
            if (dialogAutoPID == null) {
                // Created on first use and reused afterwards, so it keeps its state between
                // openings.
                dialogAutoPID = new DialogAutoPID(mainView.getFrame(), null);
            }
            dialogAutoPID.showDialog();
        }
    }

    @Action(enabledProperty = "connected")
    public void momentumCalibrate() {
        // Runs on the board through the execute-menu command and changes nothing locally.
        SerialCommandProcessor.sendCmdExecuteMenu(BoardParams.CMD_CALIB_MOMENTUM);
    }

    /**
     * Radio order maps roll to 0 and pitch to 1; any other selection, including none, gives 2.
     */
    int getCoggingAxisToMainteinance() {
        if(jRadioButtonCoggingAxisRoll.isSelected()) return 0;
        if(jRadioButtonCoggingAxisPitch.isSelected()) return 1;
        return 2;
    }

    @Action
    public void buttonCoggingSaveFile() {
        try {
            int axis = getCoggingAxisToMainteinance();
            // If no calibration data is held for the chosen axis, nothing happens and no message
            // is shown.
            if (coggingInfo != null && coggingInfo[axis] != null && coggingInfo[axis].data != null) {
                BGCJFileSaver fileSaver = new BGCJFileSaver(groupCoggingCorrection, new String[]{"data"},
                        resourceMap.getString("file_type.calib.data"), "last_used_profiles_directory");
                // The suggested name includes the axis name, such as "motor_calib_" plus the axis
                // name plus ".data".
                String filePath = fileSaver.getFilePath("motor_calib_" + BoardParams.getAxisName(axis) + ".data", true);
                if (filePath != null) {
                    FileUtil.saveBackupData(3, new File(filePath), coggingInfo[axis].data);
                    mainView.updateStatus(resourceMap.getString("status.file_saved"));
                }
            }
        } catch (Exception p) {
            // Any failure in choosing or writing the file is shown as an error message.
            mainView.showErrorMessage(p.toString());
        }
    }

    @Action
    public void buttonCoggingLoadFile() {
        int axis = getCoggingAxisToMainteinance();
        // Each axis has its own board file id: axis 0 gives 0x400, axis 1 gives 0x401, axis 2
        // gives 0x402.
        int fileId = 0x400 + axis;
        BGCJFileLoader fileLoader = new BGCJFileLoader(groupCoggingCorrection, new String[]{"data"},
                resourceMap.getString("file_type.calib.data"), "last_used_profiles_directory");
        String filePath = fileLoader.getFilePath(null);
        if (filePath != null) {
            try {
                BackupData d = FileUtil.readBackupData(3, new File(filePath));

                // The write runs through a listener, so the follow-up steps happen in
                // onFileWritten rather than after this call returns.
                FileUtil.writeFileToBoard(fileId, d.data, mainView,
                        new IBoardFileReaderWriterListener() {
                            @Override
                            public void onFileWritten(int fileId) {
                                mainView.updateStatus(resourceMap.getString("status.file_loaded"));

                                // Command 114 is sent and the code waits for the board to reset
                                // before asking for cogging info again, so the request reaches the
                                // board after it is back up.
                                SerialCommandProcessor.sendCommand(new SerialCommand(114));
                                SerialCommandProcessor.waitForReset(mainView);
                                buttonCoggingRequestInfo();
                            }

                            @Override
                            public void onFileRead(int id, byte[] data) throws Exception {}

                            @Override
                            public void onError(int fileId, String error) {
                                // Errors from the board write are shown here; errors while reading
                                // the local file are caught below.
                                mainView.showErrorMessage(error);
                            }
                        });
            } catch (Exception e) {
                mainView.showErrorMessage(e.toString());
            }
        }
    }

    /*
 * Runs the cogging calibration part of the stabilization settings tab and keeps its stabilization
 * axis choices consistent. The calibrate and reset buttons send the spinner and checkbox values to
 * the board through sendCmdCalibrateCogging. Board replies come back through
 * parseCoggingCalibInfo, which fills coggingInfo, and through onCmdCoggingCalib, which plots
 * progress samples. Both then redraw on the Swing thread via updateCoggingCalibInfo, which may
 * fetch a table file from the board and call itself again once the file arrives. coggingInfo,
 * coggingCalib_axis_prev and the series are shared state that all of these paths read and reset.
 */

    
    /**
     * Collects the per-axis parameters and sends them with the given action code. Realtime polling
     * is suspended only for action 1, and only when the board confirms. Whether or not the send is
     * confirmed, the plot is reset. Example: a 90° period with auto unchecked becomes round(90 ×
     * 45.511) = 4096.
     */
    private void sendCmdCalibrateCogging(int action) {
    	boolean[] calib_axis = new boolean[3];
    	int[] angle = new int[3], lpf = new int[3], speed = new int[3], period = new int[3];
    	for(int axis = 0; axis < 3; axis++) {
    		calib_axis[axis] = checkBoxCoggingCalib[axis].isSelected();
    		angle[axis] = ((Number)spinnerCoggingAngle[axis].getValue()).intValue();
    		lpf[axis] = ((Number)spinnerCoggingLPF[axis].getValue()).intValue();
    		speed[axis] = ((Number)spinnerCoggingSpeed[axis].getValue()).intValue();
    		// degrees to 14-bit angle units, 0 means auto-detect
    		period[axis] = checkBoxCoggingPeriodAuto[axis].isSelected() ?
    			0 : Math.round(((Number)spinnerCoggingPeriod[axis].getValue()).floatValue() * (16384.0f / 360.0f));
    	}
    	int iterations = ((Number)jSpinnerCoggingIterations.getValue()).intValue();
    	if(SerialCommandProcessor.sendCmdCalibCogging(action, true, calib_axis, angle, lpf, speed, period, iterations)) {
	    	if(action == 1) // start calibration
	    		RealtimeDataThread.suspend(true);
    	} else
    		CallaLinApp.mainView.showErrorMessage("Command was sent but not confirmed.");
    	coggingCalib_axis_prev = -1;
    	cogSeriesLUT.clear();
    	for(DataViewSeries s: cogSeries) s.clear();
    	cogViewPanel.onUpdate();
    }

    @Action(enabledProperty="connected")
    public void buttonCoggingRequestInfo(){
    	SerialCommandProcessor.sendCommand(new SerialCommand(92));
    }
    
    @Action(enabledProperty="connected")
    public void buttonCoggingCalibrate(){    
    	// Values are stored before sending, so they persist even when the command is not
    	// confirmed.
    	Settings.saveSpinnerValues(spinnerCoggingSyncSettings);
    	Settings.saveCheckBoxValues(checkBoxCoggingPeriodAuto);
    	Settings.saveCheckBoxValues(checkBoxCoggingCalib);
    	Settings.save();
    	sendCmdCalibrateCogging(1);
    }
    
    @Action(enabledProperty="connected")
    public void buttonCoggingCalibReset() {
    	// The reset (action 2) is sent only on Yes; No or closing the dialog sends nothing.
    	if (JOptionPane.showConfirmDialog(mainView.getFrame(),
    			resourceMap.getString("confirm.delete_calib_data"),
    			resourceMap.getString("messageDialog.confirm.title"),
    			JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
    		sendCmdCalibrateCogging(2); // reset calibration
    }

    /**
     * Reads three blocks in axis order from one command. coggingInfo is replaced only after all
     * three parse, so a short or malformed command leaves the old info in place and is only
     * logged.
     */
    public void parseCoggingCalibInfo(SerialCommand cmd) {
    	try {
	    	CoggingCalibInfo arr[] = new CoggingCalibInfo[3];
	    	for(int axis = 0; axis < arr.length; axis++) {
	    		CoggingCalibInfo info = new CoggingCalibInfo();
	    		info.read(cmd);
	    		arr[axis] = info;
	    	}
	    	coggingInfo = arr;
	    	updateCoggingCalibInfo();
    	} catch(Exception e) {
    		logger.stackTrace(e);
    	}
    }
    
    public void updateCoggingCalibInfo() {
    	// Posted to the Swing thread, since callers such as parseCoggingCalibInfo and the
    	// file-read listener may run elsewhere.
    	SwingUtilities.invokeLater(new Runnable() { public void run() {
    		int show_axis = getCoggingAxisToMainteinance();
    		int poles = 0;
    		if(BoardParams.getCurParams() != null)
    			poles = BoardParams.getCurParams().poles[show_axis];
    		// A pole count of 0 (no params or unset) falls back to 4, giving a 90° grid step; 14
    		// poles would give about 25.7°.
    		if(poles == 0) poles = 4;
    		cogViewPanel.setGrid(0, 360.0f / poles, "°", false);
    		// With no info received yet, only the grid changes; labels, buttons and series keep
    		// their old state.
    		if(coggingInfo != null) {
    			CoggingCalibInfo info = coggingInfo[show_axis];
    	    	jLabelCoggingPeriodVal.setText(String.format("%.2f°", info.period14 * 360.0f / 16384.0f));
    	    	jLabelCoggingTableSizeVal.setText(Integer.toString(info.table_size));
    	    	jLabelCoggingAngleRangeVal.setText(String.format("%.1f°", info.delta_angle14 * 360.0f / 16384.0f));
    	    	jLabelCoggingAmplitudeVal.setText(String.format("%.2fV", info.amplitude));
				jButtonCoggingSave.setEnabled(info.data != null && GroupView.isComponentEnabled(jButtonCoggingSave));
				jButtonCoggingLoad.setEnabled(GroupView.isComponentEnabled(jButtonCoggingLoad));
				for(int axis = 0; axis < 3; axis++) radioButtonCoggingAxis[axis].setEnabled(true);
				// The board reports a table whose bytes aren't loaded yet, so the file is read
				// asynchronously. onFileRead stores the bytes and calls this method again, which
				// then takes the info.data branch below.
				if(info.table_size > 0 && info.data == null) {
					// LUT files of the axes are stored on the board starting from id 1024
					int fileId = 1024 + show_axis;
					FileUtil.readFileFromBoard(fileId, mainView, new IBoardFileReaderWriterListener() {
						@Override
						public void onFileRead(int fileId, byte[] data) throws Exception {
							coggingInfo[show_axis].data = data;
							updateCoggingCalibInfo();
						}
						@Override
						public void onFileWritten(int fileId) {}
						@Override
						public void onError(int fileId, String msg) {
							mainView.showErrorMessage(msg);
						}
					});
				}
				if(info.data != null) {
					try {
						float[] LUT = info.parseData();
						cogSeriesLUT.clear();						
						info.addSamples(cogSeriesLUT, LUT);
						float period = info.autoDetectPeriod(poles, LUT);
						logger.debug("Auto-detected period: " + period);
					} catch (Exception e) {
						mainView.showErrorMessage(e.toString());
					}
				} else {
					cogSeriesLUT.clear();						
				}
				// Live calibration curves are shown only while the displayed axis is the one that
				// last reported progress.
				for(DataViewSeries s: cogSeries) s.setEnabled(show_axis == coggingCalib_axis_prev);
		    	cogViewPanel.onUpdate();
    		}
    	}});
    }
    
    /**
     * Handles two replies on the Swing thread: id 67 confirmations carrying an action code, and id
     * 93 progress samples.
     */
    void onCmdCoggingCalib(SerialCommand cmd) {
    	SwingUtilities.invokeLater(new Runnable() { public void run() {
    		try {
        		if(cmd.id == SerialCommand.CMD_CONFIRM) {
        			cmd.skipBytes(1);
        			int action = cmd.readByte();
        			logger.trace("Cogging calib action confirmed: " + action);
        			// 255 - calibration finished, 254 - calibration failed
        			if(action == 255 || action == 254) {
        		    	// Polling resumes only on the finish or fail codes; other confirmations
        		    	// leave it as sendCmdCalibrateCogging set it.
        		    	RealtimeDataThread.suspend(false);
        		        if(action == 254) {
        		        	mainView.showErrorMessage(resourceMap.getString("error.calibration_failed"));
        		        }
        			}
        		} else if(cmd.id == 93) {
        			// Progress layout is an axis byte, one ignored byte, a 14-bit angle word, then
        			// the averaged and current error floats.
        			int axis = cmd.readByte();
        			cmd.readByte();
        			int angle14 = cmd.readWord();
        			float err_avg = cmd.readFloat();
        			float err_cur = cmd.readFloat();
        			int show_axis = getCoggingAxisToMainteinance();
        			// The first sample from a new axis clears and re-enables the curves, and
        			// switches the view to that axis if needed. Out-of-range axis values are still
        			// plotted but change nothing here.
        			if(axis >= 0 && axis < 3 && axis != coggingCalib_axis_prev) {
        		    	for(DataViewSeries s: cogSeries) { s.clear(); s.setEnabled(true); }
        				coggingCalib_axis_prev = axis;
        				if(show_axis != axis) {
        					radioButtonCoggingAxis[axis].setSelected(true);
        					updateCoggingCalibInfo();
        					show_axis = axis;
        				}
        			}
        			// The angle is converted to degrees and unwrapped by cogSeriesCur within
        			// -720..720. That same x value is used for both curves so they stay aligned.
        			float angle = cogSeriesCur.unwrap(MathUtils.angle14_to_deg(angle14), 0, -720.0f, 720.0f);
        	    	cogSeriesCur.addSample(angle, err_cur * CoggingCalibInfo.COGGING_LUT_TO_V_SCALE);
        	    	cogSeriesAvg.addSample(angle, err_avg * CoggingCalibInfo.COGGING_LUT_TO_V_SCALE);
			    	cogViewPanel.onUpdate();
        		} else
        			logger.error("Unknow command " + cmd.id);
        	} catch(Exception e) {
        		logger.warn("CMD_CALIB_COGGING parsing error: " + e.toString());
        	}
	    }});
    }

    /**
     * Keeps the three stabilization axis choices distinct. Index 0 means the row's default axis
     * (axis+1). On a clash with an earlier row, the value cycles 1→2→3→1, the combo is updated (to
     * 0 if it lands on its default), and the check restarts. Example: row 0 default is 1; row 1
     * picks 1, clashes, and becomes 2, its own default, so its combo shows 0.
     */
    public void onStabAxisStateChanged(ItemEvent evt) {
    	if(isUpdating) return;
    	isUpdating = true;
    	int[] sel_axis = new int[3];
    	for(int axis = 0; axis < 3; axis++) {
    		sel_axis[axis] = comboBoxStabAxis[axis].getSelectedIndex();
    		if(sel_axis[axis] == 0) sel_axis[axis] = axis + 1;
	    	for(int i = 0; i < axis; i++) {
	    		if(sel_axis[i] == sel_axis[axis]) {
	    			sel_axis[axis] = (sel_axis[axis] % 3) + 1;
	    			comboBoxStabAxis[axis].setSelectedIndex(sel_axis[axis] == (axis + 1) ? 0 : sel_axis[axis]);
	    			// restart the check from the first axis
	    			i = -1;
	    		}
	    	}
    		// In each row, the checkbox for the chosen axis is disabled and forced on; the others
    		// stay editable.
    		for(int i = 0; i < 3; i++) {
    			cbStabAxes[axis][i].setEnabled(i != (sel_axis[axis] - 1));
    			if(!cbStabAxes[axis][i].isEnabled()) cbStabAxes[axis][i].setSelected(true);
    		}
    	}
    	isUpdating = false;
    }

    @Action(enabledProperty="connected")
    public void buttonNotchAuto() {
    	// Created on first use and reused afterwards; the forwarding methods below do nothing
    	// until it exists.
    	if(dialogNotchTune == null)
    		dialogNotchTune = new DialogNotchTune(mainView.getFrame());
    	dialogNotchTune.showDialogNewThread();
    }
    
	public void onNotchTuneFinishCmdReceived(SerialCommand cmd) {
		if(dialogNotchTune != null)
			dialogNotchTune.onNotchTuneFinishCmdReceived(cmd);
	}

	public void updateRealtimeDataLowRate(RealtimeData d) {
		if(dialogNotchTune != null)
			dialogNotchTune.updateRealtimeDataLowRate(d);
	}
	
	@Action public void buttonCogViewNewWin() {
    	new TabWindow(jPanelCogView, getClass(), resourceMap.getString("window.title.cogging_view"),
    		jPanelCogViewContainer, false, null).showDialog();
	}

    
    /**
     * Per-axis calibration data. Angles are in 14-bit units (16384 per turn), and data holds the
     * raw table file once it has been read from the board.
     */
    class CoggingCalibInfo {
    	public static final float COGGING_LUT_TO_V_SCALE = 1.5259022e-07F;
    	
    	public int start_angle14;
    	public int delta_angle14;
    	public float period14;
    	public int table_size;
    	public float amplitude;
    	public byte[] data;

    	/**
    	 * Consumes one axis block from an info reply. Amplitude arrives in thousandths, so 1500
    	 * becomes 1.50, shown as volts.
    	 */
    	public void read(SerialCommand cmd) throws Exception {
    		start_angle14 = cmd.readWord();
    		delta_angle14 = cmd.readWordUnsigned();
    		period14 = cmd.readWordUnsigned();
    		table_size = cmd.readWordUnsigned();
    		amplitude = (float)cmd.readWordUnsigned() / 1000.0f;
    		cmd.skipBytes(14); // reserved
    	}
    	
		/**
		 * Parses the table file and overwrites the header fields with the file's values. Note that
		 * table_size comes before period14 here, unlike in read(). Each entry is (offset + raw ×
		 * scale) × COGGING_LUT_TO_V_SCALE, and checkFinished rejects leftover bytes.
		 */
		public float[] parseData() throws Exception {
			if(data != null) {
				SerialCommand cmd = new SerialCommand((byte)0, data);
				cmd.readByte();
				start_angle14 = cmd.readWord();
				delta_angle14 = cmd.readWordUnsigned();
				table_size = cmd.readWordUnsigned();
				period14 = cmd.readWordUnsigned();
				float offset = cmd.readFloat();
				float scale = cmd.readFloat();
				// table starts after the 64-byte header
				cmd.skipBytes(64 - cmd.getBytesRead());
				int[] table = cmd.readByteArr(table_size);
				cmd.checkFinished();
				float[] LUT = new float[table_size];
				for(int i = 0; i < table_size; i++)
					LUT[i] = (offset + table[i] * scale) * COGGING_LUT_TO_V_SCALE;
				return LUT;
			} else
				return null;
		}
		
		/**
		 * Tests candidate periods of poles_period/div samples for div 1..19 (while at least one sample long) and picks the one with
		 * the largest Fourier magnitude. Each sum stops before an incomplete last period and is
		 * scaled by length/i so the candidates compare fairly. Example: 256 entries over a full
		 * turn with 4 poles gives candidates of 64, 32, 21.3… samples. Returns 0 for a null table.
		 */
		public float autoDetectPeriod(int poles, float[] table) {
			if(table != null) {
				float p_max = 0.0f, conv_max = 0.0f;
				float poles_period = (table.length * 16384.0f / poles) / delta_angle14;
				for(int div=1; div < 20 && poles_period / div >= 1; div++) {
					float p = poles_period / div;
					float conv_cos = 0.0f, conv_sin = 0.0f, a;
					int i;
					for(i=0; i < table.length; i++) {
						if(i % (int)p == 0 && (table.length - i) < p) break;
						a = i * 2.0f * (float)Math.PI / p;
						conv_cos += Math.cos(a) * table[i];
						conv_sin += Math.sin(a) * table[i];
					}
					if(i > 0) {
						float conv = (conv_cos * conv_cos + conv_sin * conv_sin) * table.length / i;
						if(conv > conv_max) { conv_max = conv; p_max = p; }
						logger.trace("conv(" + p + ", " + periodToDegrees(p) + "°)=" + conv + ", conv_max(" + p_max + ")=" + conv_max);
					}
				}
				return periodToDegrees(p_max);
			} else
				return 0.0f;
		}
		
		/**
		 * Samples to degrees: 64 samples with delta 16384 and size 256 gives 64 × 64 × 360 / 16384
		 * = 90°.
		 */
		float periodToDegrees(float p) {
			return (float)(p * delta_angle14 / table_size * 360.0 / 16384.0);
		}
    	
		/**
		 * Converts period14 into table samples, then filters forward and then backward. The
		 * high-pass output is subtracted only on the backward pass, while the gain 1 + smooth/500
		 * is applied on both passes. Example: period14 4096, 256 entries, delta 16384 gives a
		 * period of 64; with smooth 0, the lpf coefficient is 1 and the hpf coefficient is about
		 * 0.0062.
		 */
		public void applyFilters(float[] table, float smooth) {
			float period = period14 * table.length / delta_angle14;
			AvgFilter lpf = new AvgFilter(Math.min(1.0f, 2.0f / (1.0f + period * smooth / 500.0f)), 0.0f); 
			AvgFilter hpf = new AvgFilter(2.0f / (1.0f + 5f * period), 0.0f);
			for(int pass = 0, dir = 1; pass < 2; dir = -dir, pass++) {
				for(int i = 0, idx = (dir > 0) ? 0 : (table.length - 1); i < table.length; i++, idx += dir) {
					float res = lpf.process(table[idx]);
					float dc = hpf.process(res);
					if(pass == 1) res -= dc;
					res *= 1.0f + smooth / 500.0f;
					table[idx] = res;
				}
			}
		}
		
		/**
		 * Each x is start + delta × i / table_size, computed in long arithmetic and then converted
		 * to degrees. Example: start 0, delta 16384, size 256 gives i=1 → 64 units = 1.40625°.
		 */
		public void addSamples(DataViewSeries series, float[] data) {
    		for(int i=0; i < data.length; i++) {
    			float angle360 = (float)(((long)start_angle14 + ((long)delta_angle14) * i / table_size) * 360.0 / 16384.0);
    			series.addSample(angle360, data[i]);
    		}
		}
	};
}
