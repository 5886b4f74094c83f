/*
 * Builds the stabilization-settings tab: per-axis PID, filter, momentum, cogging and axis-mapping
 * controls, plus a plot of cogging data. The constructor first lets initComponents create the
 * individual widgets, then groups them into three-element arrays indexed Roll, Pitch, Yaw so that
 * other code can loop over axes. Item listeners route stabilization-axis changes to
 * onStabAxisStateChanged and cogging-axis selection to updateCoggingCalibInfo. Replies to serial
 * command 93 arrive through the shared SerialCommandDispatcher and are handed to
 * onCmdCoggingCalib.
 */
package sbgc.ui;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import sbgc.object.BoardParams;
import sbgc.service.ICommandResponseListener;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandDispatcher;
import sbgc.ui.dataview.DataViewSeries;
import sbgc.ui.dataview.LUTViewPanel;
import sbgc.utils.Settings;
import callalin.DialogAutoPID2;
import callalin.CallaLinView;

/**
 * Every per-axis array below uses index 0 for Roll, 1 for Pitch and 2 for Yaw, matching the order
 * of BoardParams.getAxisName in the constructor.
 */
public class TabbedPanelStabilizationSettings extends TabbedPanelBase implements ITabbedPanel {
    private JSpinner[] spinnerP, spinnerI, spinnerD;
    private JSpinner[] spinnerOuterP, spinnerPIDGain;
    private JSpinner[] spinnerNotchFreq1, spinnerNotchFreq2, spinnerNotchFreq3;
    private JSpinner[] spinnerNotchWidth1, spinnerNotchWidth2, spinnerNotchWidth3;
    private JSpinner[] spinnerNotchGain1, spinnerNotchGain2, spinnerNotchGain3;
    private JSpinner[] spinnerLPFFreq, spinnerD_LPFFreq;
    private JSpinner[] spinnerLPFQInv;
    private JSpinner[] spinnerMomentum, spinnerMomentumStimulus, spinnerMomentumEllipticity;
    private JSpinner[] spinnerCoggingAngle, spinnerCoggingLPF, spinnerCoggingSpeed, spinnerCoggingPeriod;
    private JSpinner[] spinnerCoggingSyncSettings;
    private JSpinner[] spinnerStabThreshold;
    private JCheckBox[] checkBoxNotchEnabled1, checkBoxNotchEnabled2, checkBoxNotchEnabled3, checkBoxLPFEnabled, checkBoxD_LPFEnabled;
    private JCheckBox[] checkBoxCoggingCalib, checkBoxCoggingPeriodAuto;
    /**
     * Rows are indexed by the stabilized axis and columns by the source axis in R, P, Y order, so
     * cbStabAxes[1][0] is jCBStabAxesPitchR.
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
    private JComboBox[] comboBoxStabAxis;
    
    /**
     * Final, so it must be assigned exactly once in the constructor; it is created after the
     * settings restore and before the plot setup.
     */
    final DialogAutoPID2 dialogAutoPID2;
    
    /**
     * Initialized with the field declarations, before the constructor body runs, so it already
     * exists when the plot series are added to it.
     */
    LUTViewPanel cogViewPanel = new LUTViewPanel();
    /**
     * cogSeries holds only the current and average series; cogSeriesLUT is kept separate and added
     * to the panel last.
     */
    DataViewSeries cogSeriesLUT, cogSeriesCur, cogSeriesAvg, cogSeries[];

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
    private JCheckBox jCheckBoxNotchPitchEnabled1;
    private JCheckBox jCheckBoxNotchPitchEnabled2;
    private JCheckBox jCheckBoxNotchPitchEnabled3;
    private JCheckBox jCheckBoxNotchRollEnabled1;
    private JCheckBox jCheckBoxNotchRollEnabled2;
    private JCheckBox jCheckBoxNotchRollEnabled3;
    private JCheckBox jCheckBoxNotchYawEnabled1;
    private JCheckBox jCheckBoxNotchYawEnabled2;
    private JComboBox jComboBoxStabAxisPitch;
    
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
    
    
}
