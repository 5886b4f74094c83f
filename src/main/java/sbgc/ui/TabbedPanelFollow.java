/*
 * Provides a Swing tab that shows and edits the follow-mode settings of the board's current
 * profile. The constructor builds the widgets and then gathers the per-axis spinners into arrays
 * indexed 0, 1, 2 in roll, pitch, yaw order. updateBoardParams and applyBoardParams use those
 * arrays to copy values in one loop, and they mirror each other: one fills the widgets from a
 * BoardParams, the other writes the widget values back into the same fields. The deadband and expo
 * spinners redraw an embedded ExpoCurvePanel through change listeners, so loading params also
 * refreshes the curve. updateBoardVerUI gates controls by board features and connection, and two
 * framework actions send serial commands.
 */
package sbgc.ui;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;

import org.jdesktop.application.Action;

import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.BoardProfile;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;

import callalin.CallaLinView;

public class TabbedPanelFollow extends TabbedPanelBase implements ITabbedPanel {

    /**
     * Holds only two entries, roll then pitch, so callers must never index it with axis 2; both
     * copy loops guard this with axis < 2.
     */
    private javax.swing.JSpinner[] spinnerExtGain;
    /**
     * Holds two entries, roll then pitch, that map to rcFollow[0] and rcFollow[1]. rcFollow[2] is
     * driven by the yaw checkbox instead.
     */
    private javax.swing.JSpinner[] spinnerFCFollow;
    /**
     * Indexed 0..2 in roll, pitch, yaw order to match the axis index of the BoardProfile arrays it
     * is copied to and from.
     */
    private javax.swing.JSpinner[] spinnerFollowSpeed;
    private javax.swing.JSpinner[] spinnerFollowLPF;
    /**
     * The entries are listed as roll, pitch, yaw even though initComponents creates the yaw
     * spinner before the pitch spinner. Only this array order decides which profile slot each
     * spinner maps to.
     */
    private javax.swing.JSpinner[] spinnerFollowRange;
    /**
     * Uses Float spinner models, so values come back as Float. They map to params.followOffset_f,
     * which belongs to BoardParams itself rather than to the current profile.
     */
    private javax.swing.JSpinner[] spinnerFollowOffset;

    /**
     * Draws the follow expo curve. It is fed deadband and rate by the two spinner listeners, never
     * by the copy methods directly.
     */
    ExpoCurvePanel followExpoCurvePanel;

    /**
     * Creates new form TabbedPanelFollow
     */
    public TabbedPanelFollow(CallaLinView mainView) {
        // Runs before initComponents, so the base class is set up before any widget is built.
        super(mainView);

        // Must come before the array setup below: the arrays capture the current field values, and
        // those fields stay null until initComponents assigns them.
        initComponents();
        prepareLayout();

        spinnerExtGain = new JSpinner[] { jSpinnerRollExtGain, jSpinnerPitchExtGain };
        spinnerFollowSpeed = new JSpinner[] { jSpinnerFollowRollSpeed, jSpinnerFollowPitchSpeed, jSpinnerFollowYawSpeed };
        spinnerFCFollow = new JSpinner[] { jSpinnerFCRollFollow, jSpinnerFCPitchFollow };
        spinnerFollowLPF = new JSpinner[] { jSpinnerFollowRollLPF, jSpinnerFollowPitchLPF, jSpinnerFollowYawLPF };
        spinnerFollowRange = new JSpinner[] { jSpinnerFollowRangeRoll, jSpinnerFollowRangePitch, jSpinnerFollowRangeYaw };
        spinnerFollowOffset = new JSpinner[] { jSpinnerOffsetRoll, jSpinnerOffsetPitch, jSpinnerOffsetYaw };

        // Created after initComponents because jPanelFollowExpo does not exist until then. Its
        // LINE_AXIS BoxLayout lets the curve panel take the container's space.
        followExpoCurvePanel = new ExpoCurvePanel();
        jPanelFollowExpo.add(followExpoCurvePanel);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The two ButtonGroups make the follow-mode radios and the hold-button radios each
        // mutually exclusive. updateBoardParams relies on this when it selects one radio per group
        // and expects the others to clear.
        buttonGroupFollow = new javax.swing.ButtonGroup();
        buttonGroupHoldBtn = new javax.swing.ButtonGroup();
        groupFollowActivation = new javax.swing.JPanel();
        jRBFollowDisabled = new javax.swing.JRadioButton();
        jRBFollowFC = new javax.swing.JRadioButton();
        jLabelFollowFCRoll = new javax.swing.JLabel();
        jLabelFollowFCPitch = new javax.swing.JLabel();
        jSpinnerFCRollFollow = new javax.swing.JSpinner();
        jSpinnerFCPitchFollow = new javax.swing.JSpinner();
        jRBFollowPitch = new javax.swing.JRadioButton();
        jLabel80 = new javax.swing.JLabel();
        jLabel79 = new javax.swing.JLabel();
        jCheckBoxFollowYaw = new javax.swing.JCheckBox();
        jSpinnerFollowRollMixStart = new javax.swing.JSpinner();
        jSpinnerFollowRollMixRange = new javax.swing.JSpinner();
        jLabel1 = new javax.swing.JLabel();
        jRBHoldBtnActionNone = new javax.swing.JRadioButton();
        jRBHoldBtnActionDisableFollow = new javax.swing.JRadioButton();
        jRBHoldBtnActionForceFollow = new javax.swing.JRadioButton();
        jCheckBoxFollowPitchDisabled = new javax.swing.JCheckBox();
        groupFollowConfigBasic = new javax.swing.JPanel();
        jLabel65 = new javax.swing.JLabel();
        jSpinnerFollowDeadband = new javax.swing.JSpinner();
        jLabel64 = new javax.swing.JLabel();
        jSpinnerFollowExpoRate = new javax.swing.JSpinner();
        jPanelFollowExpo = new javax.swing.JPanel();
        jLabel83 = new javax.swing.JLabel();
        jLabel84 = new javax.swing.JLabel();
        jLabel85 = new javax.swing.JLabel();
        jLabel66 = new javax.swing.JLabel();
        jSpinnerFollowRollSpeed = new javax.swing.JSpinner();
        jSpinnerFollowPitchSpeed = new javax.swing.JSpinner();
        jSpinnerFollowYawSpeed = new javax.swing.JSpinner();
        jLabelFollowLPF = new javax.swing.JLabel();
        jSpinnerFollowRollLPF = new javax.swing.JSpinner();
        jSpinnerFollowPitchLPF = new javax.swing.JSpinner();
        jSpinnerFollowYawLPF = new javax.swing.JSpinner();
        jLabelFollowRange = new javax.swing.JLabel();
        jSpinnerFollowRangeRoll = new javax.swing.JSpinner();
        jSpinnerFollowRangeYaw = new javax.swing.JSpinner();
        jSpinnerFollowRangePitch = new javax.swing.JSpinner();
        groupFollowConfigAdvanced = new javax.swing.JPanel();
        jCheckBoxFollowFrameIMU = new javax.swing.JCheckBox();
        jCheckBoxFollowLockOffset = new javax.swing.JCheckBox();
        jLabelFollowInsideDeadband = new javax.swing.JLabel();
        jSpinnerFollowInsideDeadband = new javax.swing.JSpinner();
        jLabelFollowOffset = new javax.swing.JLabel();
        jSpinnerOffsetRoll = new javax.swing.JSpinner();
        jSpinnerOffsetPitch = new javax.swing.JSpinner();
        jSpinnerOffsetYaw = new javax.swing.JSpinner();
        jButtonOffsetAuto = new javax.swing.JButton();
        jLabel86 = new javax.swing.JLabel();
        jLabel87 = new javax.swing.JLabel();
        jLabel88 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jSpinnerRollExtGain = new javax.swing.JSpinner();
        jSpinnerPitchExtGain = new javax.swing.JSpinner();
        jButtonAutoExtFCGain = new javax.swing.JButton();

        setName("Follow"); // NOI18N
        // A null layout means each group panel below is placed only by its setBounds call. Inside
        // each panel, AbsoluteConstraints give x, y, width, height, and -1 means the component's
        // preferred size.
        setLayout(null);

        // Texts and tooltips are looked up by keys of the form componentName.property in the
        // resource map for this class. Renaming a component therefore also needs the matching
        // resource keys.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(TabbedPanelFollow.class);
        groupFollowActivation.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupFollowActivation.border.title"))); // NOI18N
        groupFollowActivation.setName("groupFollowActivation"); // NOI18N
        groupFollowActivation.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        buttonGroupFollow.add(jRBFollowDisabled);
        jRBFollowDisabled.setText(resourceMap.getString("jRBFollowDisabled.text")); // NOI18N
        jRBFollowDisabled.setToolTipText(resourceMap.getString("jRBFollowDisabled.toolTipText")); // NOI18N
        jRBFollowDisabled.setName("jRBFollowDisabled"); // NOI18N
        groupFollowActivation.add(jRBFollowDisabled, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        buttonGroupFollow.add(jRBFollowFC);
        jRBFollowFC.setText(resourceMap.getString("jRBFollowFC.text")); // NOI18N
        jRBFollowFC.setToolTipText(resourceMap.getString("jRBFollowFC.toolTipText")); // NOI18N
        jRBFollowFC.setName("jRBFollowFC"); // NOI18N
        groupFollowActivation.add(jRBFollowFC, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, -1, -1));

        jLabelFollowFCRoll.setText(resourceMap.getString("jLabelFollowFCRoll.text")); // NOI18N
        jLabelFollowFCRoll.setName("jLabelFollowFCRoll"); // NOI18N
        groupFollowActivation.add(jLabelFollowFCRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 80, -1, -1));

        jLabelFollowFCPitch.setText(resourceMap.getString("jLabelFollowFCPitch.text")); // NOI18N
        jLabelFollowFCPitch.setName("jLabelFollowFCPitch"); // NOI18N
        groupFollowActivation.add(jLabelFollowFCPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 110, -1, -1));

        // The roll and pitch follow values allow -127..127 in steps of 1. applyBoardParams stores
        // them as ints in rcFollow[0] and rcFollow[1].
        jSpinnerFCRollFollow.setModel(new javax.swing.SpinnerNumberModel(0, -127, 127, 1));
        jSpinnerFCRollFollow.setToolTipText(resourceMap.getString("jSpinnerFCRollFollow.toolTipText")); // NOI18N
        jSpinnerFCRollFollow.setName("jSpinnerFCRollFollow"); // NOI18N
        groupFollowActivation.add(jSpinnerFCRollFollow, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 80, 50, -1));

        jSpinnerFCPitchFollow.setModel(new javax.swing.SpinnerNumberModel(0, -127, 127, 1));
        jSpinnerFCPitchFollow.setToolTipText(resourceMap.getString("jSpinnerFCPitchFollow.toolTipText")); // NOI18N
        jSpinnerFCPitchFollow.setName("jSpinnerFCPitchFollow"); // NOI18N
        groupFollowActivation.add(jSpinnerFCPitchFollow, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 110, 50, -1));

        buttonGroupFollow.add(jRBFollowPitch);
        jRBFollowPitch.setText(resourceMap.getString("jRBFollowPitch.text")); // NOI18N
        jRBFollowPitch.setToolTipText(resourceMap.getString("jRBFollowPitch.toolTipText")); // NOI18N
        jRBFollowPitch.setName("jRBFollowPitch"); // NOI18N
        groupFollowActivation.add(jRBFollowPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 150, -1, -1));

        jLabel80.setText(resourceMap.getString("jLabel80.text")); // NOI18N
        jLabel80.setToolTipText(resourceMap.getString("jLabel80.toolTipText")); // NOI18N
        jLabel80.setName("jLabel80"); // NOI18N
        groupFollowActivation.add(jLabel80, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 180, -1, -1));

        jLabel79.setText(resourceMap.getString("jLabel79.text")); // NOI18N
        jLabel79.setToolTipText(resourceMap.getString("jLabel79.toolTipText")); // NOI18N
        jLabel79.setName("jLabel79"); // NOI18N
        groupFollowActivation.add(jLabel79, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 210, -1, -1));

        jCheckBoxFollowYaw.setText(resourceMap.getString("jCheckBoxFollowYaw.text")); // NOI18N
        jCheckBoxFollowYaw.setToolTipText(resourceMap.getString("jCheckBoxFollowYaw.toolTipText")); // NOI18N
        jCheckBoxFollowYaw.setName("jCheckBoxFollowYaw"); // NOI18N
        groupFollowActivation.add(jCheckBoxFollowYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 260, -1, -1));

        // Roll mix start and range are limited to 0..90. These integer values are copied straight
        // to follow_roll_mix_start and follow_roll_mix_range.
        jSpinnerFollowRollMixStart.setModel(new javax.swing.SpinnerNumberModel(0, 0, 90, 1));
        jSpinnerFollowRollMixStart.setToolTipText(resourceMap.getString("jSpinnerFollowRollMixStart.toolTipText")); // NOI18N
        jSpinnerFollowRollMixStart.setName("jSpinnerFollowRollMixStart"); // NOI18N
        groupFollowActivation.add(jSpinnerFollowRollMixStart, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 180, 50, -1));

        jSpinnerFollowRollMixRange.setModel(new javax.swing.SpinnerNumberModel(0, 0, 90, 1));
        jSpinnerFollowRollMixRange.setToolTipText(resourceMap.getString("jSpinnerFollowRollMixRange.toolTipText")); // NOI18N
        jSpinnerFollowRollMixRange.setName("jSpinnerFollowRollMixRange"); // NOI18N
        groupFollowActivation.add(jSpinnerFollowRollMixRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 210, 50, -1));

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        groupFollowActivation.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 290, 240, -1));

        buttonGroupHoldBtn.add(jRBHoldBtnActionNone);
        jRBHoldBtnActionNone.setText(resourceMap.getString("jRBHoldBtnActionNone.text")); // NOI18N
        jRBHoldBtnActionNone.setName("jRBHoldBtnActionNone"); // NOI18N
        groupFollowActivation.add(jRBHoldBtnActionNone, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 290, -1, -1));

        buttonGroupHoldBtn.add(jRBHoldBtnActionDisableFollow);
        jRBHoldBtnActionDisableFollow.setText(resourceMap.getString("jRBHoldBtnActionDisableFollow.text")); // NOI18N
        jRBHoldBtnActionDisableFollow.setToolTipText(resourceMap.getString("jRBHoldBtnActionDisableFollow.toolTipText")); // NOI18N
        jRBHoldBtnActionDisableFollow.setName("jRBHoldBtnActionDisableFollow"); // NOI18N
        groupFollowActivation.add(jRBHoldBtnActionDisableFollow, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 310, -1, -1));

        buttonGroupHoldBtn.add(jRBHoldBtnActionForceFollow);
        jRBHoldBtnActionForceFollow.setText(resourceMap.getString("jRBHoldBtnActionForceFollow.text")); // NOI18N
        jRBHoldBtnActionForceFollow.setToolTipText(resourceMap.getString("jRBHoldBtnActionForceFollow.toolTipText")); // NOI18N
        jRBHoldBtnActionForceFollow.setName("jRBHoldBtnActionForceFollow"); // NOI18N
        groupFollowActivation.add(jRBHoldBtnActionForceFollow, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 330, -1, -1));

        jCheckBoxFollowPitchDisabled.setText(resourceMap.getString("jCheckBoxFollowPitchDisabled.text")); // NOI18N
        jCheckBoxFollowPitchDisabled.setToolTipText(resourceMap.getString("jCheckBoxFollowPitchDisabled.toolTipText")); // NOI18N
        jCheckBoxFollowPitchDisabled.setName("jCheckBoxFollowPitchDisabled"); // NOI18N
        groupFollowActivation.add(jCheckBoxFollowPitchDisabled, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 230, -1, -1));

        add(groupFollowActivation);
        groupFollowActivation.setBounds(0, 0, 705, 370);

        groupFollowConfigBasic.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupFollowConfigBasic.border.title"))); // NOI18N
        groupFollowConfigBasic.setName("groupFollowConfigBasic"); // NOI18N
        groupFollowConfigBasic.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel65.setText(resourceMap.getString("jLabel65.text")); // NOI18N
        jLabel65.setName("jLabel65"); // NOI18N
        groupFollowConfigBasic.add(jLabel65, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 30, -1, -1));

        // Shows the deadband in whole units with one decimal, from 0.0 to 20.0. The profile stores
        // it in tenths, so updateBoardParams divides by 10 and applyBoardParams multiplies by 10
        // and rounds.
        jSpinnerFollowDeadband.setModel(new javax.swing.SpinnerNumberModel(0.0, 0.0, 20.0, 0.09999000281095505));
        jSpinnerFollowDeadband.setToolTipText(resourceMap.getString("jSpinnerFollowDeadband.toolTipText")); // NOI18N
        jSpinnerFollowDeadband.setName("jSpinnerFollowDeadband"); // NOI18N
        // Each value change redraws the curve. This includes changes made by updateBoardParams,
        // because setValue fires the listener whenever the value actually differs.
        jSpinnerFollowDeadband.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinnerFollowDeadbandStateChanged(evt);
            }
        });
        groupFollowConfigBasic.add(jSpinnerFollowDeadband, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 30, 50, -1));

        jLabel64.setText(resourceMap.getString("jLabel64.text")); // NOI18N
        jLabel64.setName("jLabel64"); // NOI18N
        groupFollowConfigBasic.add(jLabel64, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 60, -1, -1));

        // The expo rate allows 0..100. Like the deadband, it pushes every change into the curve
        // panel through its listener.
        jSpinnerFollowExpoRate.setModel(new javax.swing.SpinnerNumberModel(0, 0, 100, 1));
        jSpinnerFollowExpoRate.setToolTipText(resourceMap.getString("jSpinnerFollowExpoRate.toolTipText")); // NOI18N
        jSpinnerFollowExpoRate.setName("jSpinnerFollowExpoRate"); // NOI18N
        jSpinnerFollowExpoRate.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinnerFollowExpoRateStateChanged(evt);
            }
        });
        groupFollowConfigBasic.add(jSpinnerFollowExpoRate, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 60, 50, -1));

        jPanelFollowExpo.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanelFollowExpo.setToolTipText(resourceMap.getString("jPanelFollowExpo.toolTipText")); // NOI18N
        jPanelFollowExpo.setName("jPanelFollowExpo"); // NOI18N
        // The LINE_AXIS BoxLayout lets the ExpoCurvePanel added in the constructor stretch across
        // this 240 by 100 area.
        jPanelFollowExpo.setLayout(new javax.swing.BoxLayout(jPanelFollowExpo, javax.swing.BoxLayout.LINE_AXIS));
        groupFollowConfigBasic.add(jPanelFollowExpo, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 90, 240, 100));

        jLabel83.setText(resourceMap.getString("jLabel83.text")); // NOI18N
        jLabel83.setName("jLabel83"); // NOI18N
        groupFollowConfigBasic.add(jLabel83, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 220, -1, -1));

        jLabel84.setText(resourceMap.getString("jLabel84.text")); // NOI18N
        jLabel84.setName("jLabel84"); // NOI18N
        groupFollowConfigBasic.add(jLabel84, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 250, -1, -1));

        jLabel85.setText(resourceMap.getString("jLabel85.text")); // NOI18N
        jLabel85.setName("jLabel85"); // NOI18N
        groupFollowConfigBasic.add(jLabel85, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 280, -1, -1));

        jLabel66.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel66.setText(resourceMap.getString("jLabel66.text")); // NOI18N
        jLabel66.setName("jLabel66"); // NOI18N
        groupFollowConfigBasic.add(jLabel66, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 200, 100, -1));

        // The speed, LPF and inside-deadband spinners share the model built by spinnerModel_255u,
        // which is not defined in this class. Their values are read back with intValue.
        jSpinnerFollowRollSpeed.setModel(spinnerModel_255u());
        jSpinnerFollowRollSpeed.setToolTipText(resourceMap.getString("jSpinnerFollowRollSpeed.toolTipText")); // NOI18N
        jSpinnerFollowRollSpeed.setName("jSpinnerFollowRollSpeed"); // NOI18N
        groupFollowConfigBasic.add(jSpinnerFollowRollSpeed, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 220, 50, -1));

        jSpinnerFollowPitchSpeed.setModel(spinnerModel_255u());
        jSpinnerFollowPitchSpeed.setToolTipText(resourceMap.getString("jSpinnerFollowPitchSpeed.toolTipText")); // NOI18N
        jSpinnerFollowPitchSpeed.setName("jSpinnerFollowPitchSpeed"); // NOI18N
        groupFollowConfigBasic.add(jSpinnerFollowPitchSpeed, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 250, 50, -1));

        jSpinnerFollowYawSpeed.setModel(spinnerModel_255u());
        jSpinnerFollowYawSpeed.setToolTipText(resourceMap.getString("jSpinnerFollowYawSpeed.toolTipText")); // NOI18N
        jSpinnerFollowYawSpeed.setName("jSpinnerFollowYawSpeed"); // NOI18N
        groupFollowConfigBasic.add(jSpinnerFollowYawSpeed, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 280, 50, -1));

        jLabelFollowLPF.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelFollowLPF.setText(resourceMap.getString("jLabelFollowLPF.text")); // NOI18N
        jLabelFollowLPF.setName("jLabelFollowLPF"); // NOI18N
        groupFollowConfigBasic.add(jLabelFollowLPF, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 200, 70, -1));

        jSpinnerFollowRollLPF.setModel(spinnerModel_255u());
        jSpinnerFollowRollLPF.setToolTipText(resourceMap.getString("jSpinnerFollowRollLPF.toolTipText")); // NOI18N
        jSpinnerFollowRollLPF.setName("jSpinnerFollowRollLPF"); // NOI18N
        groupFollowConfigBasic.add(jSpinnerFollowRollLPF, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 220, 50, -1));

        jSpinnerFollowPitchLPF.setModel(spinnerModel_255u());
        jSpinnerFollowPitchLPF.setToolTipText(resourceMap.getString("jSpinnerFollowRollLPF.toolTipText")); // NOI18N
        jSpinnerFollowPitchLPF.setName("jSpinnerFollowPitchLPF"); // NOI18N
        groupFollowConfigBasic.add(jSpinnerFollowPitchLPF, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 250, 50, -1));

        jSpinnerFollowYawLPF.setModel(spinnerModel_255u());
        jSpinnerFollowYawLPF.setToolTipText(resourceMap.getString("jSpinnerFollowRollLPF.toolTipText")); // NOI18N
        jSpinnerFollowYawLPF.setName("jSpinnerFollowYawLPF"); // NOI18N
        groupFollowConfigBasic.add(jSpinnerFollowYawLPF, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 280, 50, -1));

        jLabelFollowRange.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelFollowRange.setText(resourceMap.getString("jLabelFollowRange.text")); // NOI18N
        jLabelFollowRange.setName("jLabelFollowRange"); // NOI18N
        groupFollowConfigBasic.add(jLabelFollowRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(254, 200, 90, -1));

        // The follow range spinners run from 1 to 180 and start at 60 until board params are
        // loaded.
        jSpinnerFollowRangeRoll.setModel(new javax.swing.SpinnerNumberModel(60, 1, 180, 1));
        jSpinnerFollowRangeRoll.setToolTipText(resourceMap.getString("jSpinnerFollowRangeRoll.toolTipText")); // NOI18N
        jSpinnerFollowRangeRoll.setName("jSpinnerFollowRangeRoll"); // NOI18N
        groupFollowConfigBasic.add(jSpinnerFollowRangeRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 220, 50, -1));

        jSpinnerFollowRangeYaw.setModel(new javax.swing.SpinnerNumberModel(60, 1, 180, 1));
        jSpinnerFollowRangeYaw.setToolTipText(resourceMap.getString("jSpinnerFollowRangeRoll.toolTipText")); // NOI18N
        jSpinnerFollowRangeYaw.setName("jSpinnerFollowRangeYaw"); // NOI18N
        groupFollowConfigBasic.add(jSpinnerFollowRangeYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 280, 50, -1));

        jSpinnerFollowRangePitch.setModel(new javax.swing.SpinnerNumberModel(60, 1, 180, 1));
        jSpinnerFollowRangePitch.setToolTipText(resourceMap.getString("jSpinnerFollowRangeRoll.toolTipText")); // NOI18N
        jSpinnerFollowRangePitch.setName("jSpinnerFollowRangePitch"); // NOI18N
        groupFollowConfigBasic.add(jSpinnerFollowRangePitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 250, 50, -1));

        add(groupFollowConfigBasic);
        // The basic group sits below the activation group, which occupies y 0..370, and is 350
        // wide so that the advanced group can sit beside it at x 350.
        groupFollowConfigBasic.setBounds(0, 370, 350, 320);

        groupFollowConfigAdvanced.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupFollowConfigAdvanced.border.title"))); // NOI18N
        groupFollowConfigAdvanced.setName("groupFollowConfigAdvanced"); // NOI18N
        groupFollowConfigAdvanced.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jCheckBoxFollowFrameIMU.setText(resourceMap.getString("jCheckBoxFollowFrameIMU.text")); // NOI18N
        jCheckBoxFollowFrameIMU.setToolTipText(resourceMap.getString("jCheckBoxFollowFrameIMU.toolTipText")); // NOI18N
        jCheckBoxFollowFrameIMU.setName("jCheckBoxFollowFrameIMU"); // NOI18N
        groupFollowConfigAdvanced.add(jCheckBoxFollowFrameIMU, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

        jCheckBoxFollowLockOffset.setText(resourceMap.getString("jCheckBoxFollowLockOffset.text")); // NOI18N
        jCheckBoxFollowLockOffset.setName("jCheckBoxFollowLockOffset"); // NOI18N
        groupFollowConfigAdvanced.add(jCheckBoxFollowLockOffset, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, -1, -1));

        jLabelFollowInsideDeadband.setText(resourceMap.getString("jLabelFollowInsideDeadband.text")); // NOI18N
        jLabelFollowInsideDeadband.setName("jLabelFollowInsideDeadband"); // NOI18N
        groupFollowConfigAdvanced.add(jLabelFollowInsideDeadband, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));

        jSpinnerFollowInsideDeadband.setModel(spinnerModel_255u());
        jSpinnerFollowInsideDeadband.setName("jSpinnerFollowInsideDeadband"); // NOI18N
        groupFollowConfigAdvanced.add(jSpinnerFollowInsideDeadband, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 80, 60, -1));

        jLabelFollowOffset.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelFollowOffset.setText(resourceMap.getString("jLabelFollowOffset.text")); // NOI18N
        jLabelFollowOffset.setName("jLabelFollowOffset"); // NOI18N
        groupFollowConfigAdvanced.add(jLabelFollowOffset, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 120, 150, -1));

        // Float-typed bounds make getValue return a Float, which is why applyBoardParams reads
        // these offsets with floatValue rather than intValue.
        jSpinnerOffsetRoll.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(-360.0f), Float.valueOf(360.0f), Float.valueOf(1.0f)));
        jSpinnerOffsetRoll.setToolTipText(resourceMap.getString("jSpinnerOffsetRoll.toolTipText")); // NOI18N
        jSpinnerOffsetRoll.setName("jSpinnerOffsetRoll"); // NOI18N
        groupFollowConfigAdvanced.add(jSpinnerOffsetRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 140, 70, -1));

        jSpinnerOffsetPitch.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(-360.0f), Float.valueOf(360.0f), Float.valueOf(1.0f)));
        jSpinnerOffsetPitch.setToolTipText(resourceMap.getString("jSpinnerOffsetRoll.toolTipText")); // NOI18N
        jSpinnerOffsetPitch.setName("jSpinnerOffsetPitch"); // NOI18N
        groupFollowConfigAdvanced.add(jSpinnerOffsetPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 170, 70, -1));

        jSpinnerOffsetYaw.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(-360.0f), Float.valueOf(360.0f), Float.valueOf(1.0f)));
        jSpinnerOffsetYaw.setToolTipText(resourceMap.getString("jSpinnerOffsetRoll.toolTipText")); // NOI18N
        jSpinnerOffsetYaw.setName("jSpinnerOffsetYaw"); // NOI18N
        groupFollowConfigAdvanced.add(jSpinnerOffsetYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 200, 70, -1));

        // The action map is built from this instance's @Action methods and keyed by method name.
        // The strings "buttonOffsetAuto" and "buttonCalibExtGain" must match those method names
        // exactly, or the buttons get no action.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(TabbedPanelFollow.class, this);
        jButtonOffsetAuto.setAction(actionMap.get("buttonOffsetAuto")); // NOI18N
        // setText runs after setAction so that the resource text replaces any text taken from the
        // action.
        jButtonOffsetAuto.setText(resourceMap.getString("jButtonOffsetAuto.text")); // NOI18N
        jButtonOffsetAuto.setToolTipText(resourceMap.getString("jButtonOffsetAuto.toolTipText")); // NOI18N
        jButtonOffsetAuto.setName("jButtonOffsetAuto"); // NOI18N
        groupFollowConfigAdvanced.add(jButtonOffsetAuto, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 230, 90, -1));

        jLabel86.setText(resourceMap.getString("jLabel86.text")); // NOI18N
        jLabel86.setName("jLabel86"); // NOI18N
        groupFollowConfigAdvanced.add(jLabel86, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 140, -1, -1));

        jLabel87.setText(resourceMap.getString("jLabel87.text")); // NOI18N
        jLabel87.setName("jLabel87"); // NOI18N
        groupFollowConfigAdvanced.add(jLabel87, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 170, -1, -1));

        jLabel88.setText(resourceMap.getString("jLabel88.text")); // NOI18N
        jLabel88.setName("jLabel88"); // NOI18N
        groupFollowConfigAdvanced.add(jLabel88, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 200, -1, -1));

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N
        groupFollowConfigAdvanced.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 120, 110, -1));

        // The roll and pitch ext gain spinners use the model built by spinnerModel_127s, which is
        // not defined in this class. They map to extFCGain[0] and extFCGain[1].
        jSpinnerRollExtGain.setModel(spinnerModel_127s());
        jSpinnerRollExtGain.setToolTipText(resourceMap.getString("jSpinnerRollExtGain.toolTipText")); // NOI18N
        jSpinnerRollExtGain.setName("jSpinnerRollExtGain"); // NOI18N
        groupFollowConfigAdvanced.add(jSpinnerRollExtGain, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 140, 60, -1));

        jSpinnerPitchExtGain.setModel(spinnerModel_127s());
        jSpinnerPitchExtGain.setToolTipText(resourceMap.getString("jSpinnerPitchExtGain.toolTipText")); // NOI18N
        jSpinnerPitchExtGain.setName("jSpinnerPitchExtGain"); // NOI18N
        groupFollowConfigAdvanced.add(jSpinnerPitchExtGain, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 170, 60, -1));

        jButtonAutoExtFCGain.setAction(actionMap.get("buttonCalibExtGain")); // NOI18N
        jButtonAutoExtFCGain.setText(resourceMap.getString("jButtonAutoExtFCGain.text")); // NOI18N
        jButtonAutoExtFCGain.setToolTipText(resourceMap.getString("jButtonAutoExtFCGain.toolTipText")); // NOI18N
        jButtonAutoExtFCGain.setName("jButtonAutoExtFCGain"); // NOI18N
        groupFollowConfigAdvanced.add(jButtonAutoExtFCGain, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 230, 90, -1));

        add(groupFollowConfigAdvanced);
        // The advanced group ends at y 660 while the basic group ends at 690, so the two columns
        // differ in height.
        groupFollowConfigAdvanced.setBounds(350, 370, 350, 290);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Passes the deadband to the curve as intValue, so the fractional part is cut off. For
     * example, 3.7 reaches the curve as 3.
     */
    private void jSpinnerFollowDeadbandStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerFollowDeadbandStateChanged
        followExpoCurvePanel.setDeadband(((Number)jSpinnerFollowDeadband.getModel().getValue()).intValue());
    }//GEN-LAST:event_jSpinnerFollowDeadbandStateChanged

    /**
     * Keeps the curve panel's rate in step with the expo spinner, including when updateBoardParams
     * loads a new value.
     */
    private void jSpinnerFollowExpoRateStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerFollowExpoRateStateChanged
        followExpoCurvePanel.setRate(((Number)jSpinnerFollowExpoRate.getModel().getValue()).intValue());
    }//GEN-LAST:event_jSpinnerFollowExpoRateStateChanged

    @Override
    public void updateBoardParams(BoardParams params) {
        // Reads only the profile selected by curProfile. Other profiles in params are neither
        // shown nor touched.
        BoardProfile p = params.profiles[params.curProfile];

        // Axes 0 and 1 fill all six arrays. Axis 2 skips the two-entry ext gain and FC follow
        // arrays, which would otherwise throw an index error.
        for (int axis = 0; axis < 3; axis++) {
            spinnerFollowSpeed[axis].setValue(p.followSpeed[axis]);
            spinnerFollowLPF[axis].setValue(p.followLPF[axis]);
            if (axis < 2) {
                spinnerExtGain[axis].setValue(p.extFCGain[axis]);
                spinnerFCFollow[axis].setValue(p.rcFollow[axis]);
            }
            spinnerFollowRange[axis].setValue(p.follow_range[axis]);
            // Offsets come from params rather than p, so they show the same values whichever
            // profile is current.
            spinnerFollowOffset[axis].setValue(params.followOffset_f[axis]);
        }
        // rcFollow[2] is shown as a checkbox rather than a spinner. Any positive value checks it,
        // so a stored 5 and a stored 1 both appear as checked.
        jCheckBoxFollowYaw.setSelected(p.rcFollow[2] > 0);

        // Any followMode that is neither FC nor PITCH selects Disabled. A later applyBoardParams
        // then writes FOLLOW_MODE_DISABLED for such a mode.
        if (p.followMode == BoardProfile.FOLLOW_MODE_FC) jRBFollowFC.setSelected(true);
        else if (p.followMode == BoardProfile.FOLLOW_MODE_PITCH) jRBFollowPitch.setSelected(true);
        else jRBFollowDisabled.setSelected(true);

        // Converts tenths to the displayed unit. For example, a stored 35 shows as 3.5, and the
        // spinner listener then redraws the curve.
        jSpinnerFollowDeadband.setValue(p.followDeadband / 10.0);
        jSpinnerFollowExpoRate.setValue(p.followExpoRate);

        jSpinnerFollowRollMixStart.setValue(p.follow_roll_mix_start);
        jSpinnerFollowRollMixRange.setValue(p.follow_roll_mix_range);

        jSpinnerFollowInsideDeadband.setValue(p.followInsideDeadband);

        // Each flag checkbox is checked when its bit is set in the flags word. Other bits in
        // profile_flags1 and profile_flags2 are not read here.
        jCheckBoxFollowFrameIMU.setSelected((p.profile_flags1 & BoardProfile.FLAG1_FOLLOW_FRAME_IMU) > 0);
        jCheckBoxFollowLockOffset.setSelected((p.profile_flags1 & BoardProfile.FLAG1_FOLLOW_LOCK_OFFSET) > 0);
        jCheckBoxFollowPitchDisabled.setSelected((p.profile_flags2 & BoardProfile.FLAG2_FOLLOW_PITCH_DISABLED) > 0);

        // Masks the two hold-button bits together. Only one bit set picks its radio; with neither
        // set, or both set, the code falls through to None.
        int btnHoldAction = (p.profile_flags1 & (BoardProfile.FLAG1_MENU_BUTTON_DISABLE_FOLLOW | BoardProfile.FLAG1_MENU_BUTTON_FORCE_FOLLOW));
        if (btnHoldAction == BoardProfile.FLAG1_MENU_BUTTON_DISABLE_FOLLOW) jRBHoldBtnActionDisableFollow.setSelected(true);
        else if (btnHoldAction == BoardProfile.FLAG1_MENU_BUTTON_FORCE_FOLLOW) jRBHoldBtnActionForceFollow.setSelected(true);
        else jRBHoldBtnActionNone.setSelected(true);
    }

    @Override
    public void updateBoardVerUI() {
        // Called before the BoardInfo feature and firmware checks below. Its return value is not
        // kept.
        BoardInfo.getBoardInfo();

        // The frame IMU option is enabled only when the board lacks the encoders feature and
        // GroupView also allows the component. Either condition alone disables it.
        jCheckBoxFollowFrameIMU.setEnabled(!BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_ENCODERS) && GroupView.isComponentEnabled(jCheckBoxFollowFrameIMU));
        // The ext gain calibration button needs a connection. After that, it is enabled unless the
        // base firmware passes the 2705 check and the board also has encoders.
        jButtonAutoExtFCGain.setEnabled(isConnected() && (!BoardInfo.checkMinBaseFirmwareVer(2705) || !BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_ENCODERS)));
    }

    @Override
    public void applyBoardParams(BoardParams params) {
        // Writes into the same profile object that is read from params. No copy is made, so
        // callers see the changes in params at once.
        BoardProfile p = params.profiles[params.curProfile];

        // Mirrors the loop in updateBoardParams field for field, with the same axis < 2 guard. Any
        // field added to one loop must be added to the other to keep the round trip lossless.
        for (int axis = 0; axis < 3; axis++) {
            p.followSpeed[axis] = ((Number)spinnerFollowSpeed[axis].getValue()).intValue();
            p.followLPF[axis] = ((Number)spinnerFollowLPF[axis].getValue()).intValue();
            if (axis < 2) {
                p.extFCGain[axis] = ((Number)spinnerExtGain[axis].getValue()).intValue();
                p.rcFollow[axis] = ((Number)spinnerFCFollow[axis].getValue()).intValue();
            }
            p.follow_range[axis] = ((Number)spinnerFollowRange[axis].getValue()).intValue();
            // Reads with floatValue so fractional offsets from the Float models are kept.
            params.followOffset_f[axis] = ((Number)spinnerFollowOffset[axis].getValue()).floatValue();
        }
        // The radio order decides the mode, and with none of the first two selected the mode
        // becomes disabled. The ButtonGroup ensures at most one radio is selected.
        if (jRBFollowFC.isSelected()) p.followMode = BoardProfile.FOLLOW_MODE_FC;
        else if (jRBFollowPitch.isSelected()) p.followMode = BoardProfile.FOLLOW_MODE_PITCH;
        else p.followMode = BoardProfile.FOLLOW_MODE_DISABLED;
        // Overwrites rcFollow[2] after the loop, which never touches index 2, with 1 when the yaw
        // checkbox is selected and 0 otherwise. A stored 5 therefore comes back as 1.
        p.rcFollow[2] = (jCheckBoxFollowYaw.isSelected() ? 1 : 0);

        // Converts back to tenths with rounding rather than truncation. For example, a spinner
        // value of 3.5 becomes 35, and rounding keeps values that land just below a tenth, such as
        // 3.4999, from dropping to 34.
        p.followDeadband = Math.round(((Number)jSpinnerFollowDeadband.getValue()).floatValue() * 10);
        p.followInsideDeadband = ((Number)jSpinnerFollowInsideDeadband.getValue()).intValue();
        p.followExpoRate = ((Number)jSpinnerFollowExpoRate.getValue()).intValue();
        p.follow_roll_mix_start = ((Number)jSpinnerFollowRollMixStart.getValue()).intValue();
        p.follow_roll_mix_range = ((Number)jSpinnerFollowRollMixRange.getValue()).intValue();

        // updateBit changes only the named bit. This leaves the other profile flag bits that this
        // tab does not show as they were.
        p.profile_flags1 = BoardParams.updateBit(p.profile_flags1, BoardProfile.FLAG1_FOLLOW_FRAME_IMU, jCheckBoxFollowFrameIMU.isSelected());
        p.profile_flags1 = BoardParams.updateBit(p.profile_flags1, BoardProfile.FLAG1_FOLLOW_LOCK_OFFSET, jCheckBoxFollowLockOffset.isSelected());
        p.profile_flags2 = BoardParams.updateBit(p.profile_flags2, BoardProfile.FLAG2_FOLLOW_PITCH_DISABLED, jCheckBoxFollowPitchDisabled.isSelected());

        // Clears both hold-button bits first so that at most one is set afterwards. If the board
        // had both bits set, selecting None and applying leaves neither set.
        p.profile_flags1 &= ~(BoardProfile.FLAG1_MENU_BUTTON_DISABLE_FOLLOW | BoardProfile.FLAG1_MENU_BUTTON_FORCE_FOLLOW);
        if (jRBHoldBtnActionDisableFollow.isSelected()) p.profile_flags1 |= BoardProfile.FLAG1_MENU_BUTTON_DISABLE_FOLLOW;
        else if (jRBHoldBtnActionForceFollow.isSelected()) p.profile_flags1 |= BoardProfile.FLAG1_MENU_BUTTON_FORCE_FOLLOW;
    }

    /**
     * Changes only the frame IMU checkbox. A later updateBoardVerUI call recomputes its enabled
     * state and may override this value.
     */
    public void setEncoderUselessControlsEnabled(boolean state) {
        jCheckBoxFollowFrameIMU.setEnabled(state);
    }

    /**
     * The framework enables the bound button only while this object's connected property is true,
     * so the button cannot be clicked while disconnected.
     */
    @Action(enabledProperty = "connected")
    public void buttonOffsetAuto() {
        // showMessageDialog is modal and returns only after the user closes it, so the command
        // below is sent only after the notice is acknowledged. The resourceMap here is not the
        // local one from initComponents.
        javax.swing.JOptionPane.showMessageDialog(mainView.getFrame(),
                resourceMap.getString("info.offset_auto"),
                resourceMap.getString("messageDialog.info.title"), JOptionPane.INFORMATION_MESSAGE);

        // Sends command 79 with no payload. No reply is awaited here, and the spinners are not
        // refreshed from the board by this method.
        SerialCommandProcessor.sendCommand(new SerialCommand(79));
    }

    @Action(enabledProperty = "connected")
    public void buttonCalibExtGain() {
        // Sends command 71 with no payload and no confirmation dialog. Like buttonOffsetAuto, it
        // does not wait for or read a reply.
        SerialCommandProcessor.sendCommand(new SerialCommand(71));
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupFollow;
    /**
     * Groups the three hold-button radios. applyBoardParams maps them back to the two
     * FLAG1_MENU_BUTTON bits, with None setting neither.
     */
    private javax.swing.ButtonGroup buttonGroupHoldBtn;
    private javax.swing.JPanel groupFollowActivation;
    private javax.swing.JPanel groupFollowConfigAdvanced;
    private javax.swing.JPanel groupFollowConfigBasic;
    private javax.swing.JButton jButtonAutoExtFCGain;
    private javax.swing.JButton jButtonOffsetAuto;
    private javax.swing.JCheckBox jCheckBoxFollowFrameIMU;
    private javax.swing.JCheckBox jCheckBoxFollowLockOffset;
    private javax.swing.JCheckBox jCheckBoxFollowPitchDisabled;
    private javax.swing.JCheckBox jCheckBoxFollowYaw;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel64;
    private javax.swing.JLabel jLabel65;
    private javax.swing.JLabel jLabel66;
    private javax.swing.JLabel jLabel79;
    private javax.swing.JLabel jLabel80;
    private javax.swing.JLabel jLabel83;
    private javax.swing.JLabel jLabel84;
    private javax.swing.JLabel jLabel85;
    private javax.swing.JLabel jLabel86;
    private javax.swing.JLabel jLabel87;
    private javax.swing.JLabel jLabel88;
    private javax.swing.JLabel jLabelFollowFCPitch;
    private javax.swing.JLabel jLabelFollowFCRoll;
    private javax.swing.JLabel jLabelFollowInsideDeadband;
    private javax.swing.JLabel jLabelFollowLPF;
    private javax.swing.JLabel jLabelFollowOffset;
    private javax.swing.JLabel jLabelFollowRange;
    /**
     * Container for the ExpoCurvePanel that the constructor adds after initComponents.
     */
    private javax.swing.JPanel jPanelFollowExpo;
    private javax.swing.JRadioButton jRBFollowDisabled;
    private javax.swing.JRadioButton jRBFollowFC;
    private javax.swing.JRadioButton jRBFollowPitch;
    private javax.swing.JRadioButton jRBHoldBtnActionDisableFollow;
    private javax.swing.JRadioButton jRBHoldBtnActionForceFollow;
    private javax.swing.JRadioButton jRBHoldBtnActionNone;
    private javax.swing.JSpinner jSpinnerFCPitchFollow;
    private javax.swing.JSpinner jSpinnerFCRollFollow;
    /**
     * Shows the deadband in whole units, while the profile keeps it in tenths; the two copy
     * methods convert between them.
     */
    private javax.swing.JSpinner jSpinnerFollowDeadband;
    private javax.swing.JSpinner jSpinnerFollowExpoRate;
    private javax.swing.JSpinner jSpinnerFollowInsideDeadband;
    private javax.swing.JSpinner jSpinnerFollowPitchLPF;
    private javax.swing.JSpinner jSpinnerFollowPitchSpeed;
    private javax.swing.JSpinner jSpinnerFollowRangePitch;
    private javax.swing.JSpinner jSpinnerFollowRangeRoll;
    private javax.swing.JSpinner jSpinnerFollowRangeYaw;
    private javax.swing.JSpinner jSpinnerFollowRollLPF;
    /**
     * Copied without scaling to follow_roll_mix_range, within the 0..90 limit set by its model.
     */
    private javax.swing.JSpinner jSpinnerFollowRollMixRange;
    private javax.swing.JSpinner jSpinnerFollowRollMixStart;
    private javax.swing.JSpinner jSpinnerFollowRollSpeed;
    private javax.swing.JSpinner jSpinnerFollowYawLPF;
    private javax.swing.JSpinner jSpinnerFollowYawSpeed;
    private javax.swing.JSpinner jSpinnerOffsetPitch;
    private javax.swing.JSpinner jSpinnerOffsetRoll;
    private javax.swing.JSpinner jSpinnerOffsetYaw;
    private javax.swing.JSpinner jSpinnerPitchExtGain;
    private javax.swing.JSpinner jSpinnerRollExtGain;
    // End of variables declaration//GEN-END:variables

}
