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

/**
 * Every field is an instance field, so each panel object owns its own widgets, dialogs and
 * calibration state, and two panels never share them.
 */
public class TabbedPanelStabilizationSettings extends TabbedPanelBase implements ITabbedPanel {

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
     * It is final with no initializer, so Java requires every constructor to assign it exactly
     * once. After construction it can never be replaced, unlike the other two dialog fields.
     */
    final DialogAutoPID2 dialogAutoPID2;

    /**
     * This field is private and starts as false, so only this class can raise or clear it.
     */
    private boolean isUpdating = false;

    /**
     * This field is null until an array is assigned, so any loop over it must first check for
     * null.
     */
    CoggingCalibInfo[] coggingInfo = null;

    /**
     * It is created by a field initializer, which runs after the superclass constructor and before
     * this class's constructor body. It is therefore already present when that body runs, unlike
     * the series fields below.
     */
    LUTViewPanel cogViewPanel = new LUTViewPanel();
    /**
     * These three series and the cogSeries array start as null. cogSeries is a separate array
     * reference, so it contains these three series only if code stores them there.
     */
    DataViewSeries cogSeriesLUT;
    DataViewSeries cogSeriesCur;
    DataViewSeries cogSeriesAvg;
    DataViewSeries[] cogSeries;

    /**
     * The field starts at -1, which is never a valid zero-based index. The first comparison
     * against any real axis index (0, 1 or 2) therefore finds a difference.
     */
    int coggingCalib_axis_prev = -1;

  /**
   * A boxed Boolean has three states: null, TRUE and FALSE. Using it in a plain boolean test while
   * it is still null unboxes it and throws a NullPointerException, so callers should compare it
   * with Boolean.TRUE or check for null first.
   */
  Boolean is_pid2_params = null;

  /**
   * A ButtonGroup allows only one selected button among the buttons added to it. Declaring the
   * field groups nothing until buttons are added.
   */
  private ButtonGroup buttonGroupCoggingFile;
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
   * These individually declared widgets are references separate from the array fields above. An
   * array element points to one of them only if code stores that widget in the array, so updating
   * one reference does not update the other.
   */
  private JCheckBox jCBAutoSwitchRuntimeP;
  private JCheckBox jCBAutoSwitchRuntimeR;
  private JCheckBox jCBAutoSwitchRuntimeY;
  private JCheckBox jCBLowAnglePriorPitch;
  private JCheckBox jCBLowAnglePriorRoll;
  private JCheckBox jCBLowAnglePriorYaw;
  private JCheckBox jCBResetTargetOnAxisChangeP;
  private JCheckBox jCBResetTargetOnAxisChangeR;
  private JCheckBox jCBResetTargetOnAxisChangeY;
  private JCheckBox jCBStabAxesPitchP;
  private JCheckBox jCBStabAxesPitchR;
  private JCheckBox jCBStabAxesPitchY;
  private JCheckBox jCBStabAxesRollP;
  private JCheckBox jCBStabAxesRollR;
  private JCheckBox jCBStabAxesRollY;
  private JCheckBox jCBStabAxesYawP;
  private JCheckBox jCBStabAxesYawR;
  private JCheckBox jCBStabAxesYawY;
  private JCheckBox jCheckBoxAdaptivePIDPitch;
  private JCheckBox jCheckBoxAdaptivePIDRoll;
  private JCheckBox jCheckBoxAdaptivePIDYaw;
  private JCheckBox jCheckBoxAutoCalibrateMomentum;
  private JCheckBox jCheckBoxCoggingCalibPitch;
  private JCheckBox jCheckBoxCoggingCalibRoll;
  private JCheckBox jCheckBoxCoggingCalibYaw;
  private JCheckBox jCheckBoxCoggingPeriodAutoPitch;
  private JCheckBox jCheckBoxCoggingPeriodAutoRoll;
  private JCheckBox jCheckBoxCoggingPeriodAutoYaw;
  private JCheckBox jCheckBoxD_LPFPitchEnabled;
  private JCheckBox jCheckBoxD_LPFRollEnabled;
  private JCheckBox jCheckBoxD_LPFYawEnabled;
  private JCheckBox jCheckBoxLPFPitchEnabled;
  private JCheckBox jCheckBoxLPFRollEnabled;
  private JCheckBox jCheckBoxLPFYawEnabled;
  private JCheckBox jCheckBoxMomentumFF;
  private JCheckBox jCheckBoxNotchPitchEnabled1;
  private JCheckBox jCheckBoxNotchPitchEnabled2;
  private JCheckBox jCheckBoxNotchPitchEnabled3;
  private JCheckBox jCheckBoxNotchRollEnabled1;
  private JCheckBox jCheckBoxNotchRollEnabled2;
  private JCheckBox jCheckBoxNotchRollEnabled3;
  private JCheckBox jCheckBoxNotchYawEnabled1;
  private JCheckBox jCheckBoxNotchYawEnabled2;
  private JCheckBox jCheckBoxNotchYawEnabled3;
  private JCheckBox jCheckBoxOuterMotorLimitFreeRotation;
  /**
   * These combo boxes are raw types too, so selected items are Object values and must be cast.
   */
  private JComboBox jComboBoxStabAxisPitch;
  private JComboBox jComboBoxStabAxisRoll;
  private JComboBox jComboBoxStabAxisYaw;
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
}
