/*
 * Edits the motor4 block of a BoardParams and, for each of three axes, the CAN driver and reaction
 * settings, using three absolutely positioned groups of controls. updateBoardParams copies stored
 * integers into the controls in display units, and applyBoardParams converts them back. Reaction
 * settings are held in a three-slot array of working copies, one per axis. The controls show only
 * the slot picked in the reaction axis combo, and switching axis first stores the visible values
 * into the slot being left. updateBoardVerUI must install the output combo's SpravComboBoxModel
 * before update or apply casts it, and the constructor installs the LogSpinnerModel that the
 * reaction methods cast to.
 */
package sbgc.ui;

import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.BoardProfile;
import sbgc.object.ReactionParams;

import callalin.CallaLinView;

public class TabbedPanelExtraMotors extends TabbedPanelBase implements sbgc.ui.ITabbedPanel {

    /**
     * Builds the controls first, then fills the driver combo and swaps the two reaction spinner
     * models. The calls after initComponents work on components that initComponents creates, so
     * they cannot come earlier.
     */
    public TabbedPanelExtraMotors(CallaLinView mainView) {
        super(mainView);

        initComponents();
        prepareLayout();

        // Index 0 is the disabled entry and indices 1 to 7 are CAN_Drv#1 to CAN_Drv#7, so a combo
        // index equals a driver id with no conversion. The bound of 7 here matches the 1..7 checks
        // in updateBoardParams and applyBoardParams.
        jCBReactionDriver.addItem(resourceMap.getString("option.disabled"));
        for (int i = 0; i < 7; i++)
            jCBReactionDriver.addItem("CAN_Drv#"+(i+1));

        // Replaces the SpinnerNumberModel set in initComponents with a LogSpinnerModel.
        // updateReactionParams and applyReactionParams cast these models to LogSpinnerModel, so
        // they depend on this call having run.
        LogSpinnerModel.setModelAndEditor(jSpinnerReactionBrake, 1, 1000, 255, true);
        LogSpinnerModel.setModelAndEditor(jSpinnerReactionHPF, 0.1, 100, 255, true);
    }
    
    /**
     * Index into reaction_params_tmp of the slot the reaction controls currently show. The axis
     * listener keeps it equal to jCBReactionAxis's selection, and it starts at 0 to match the
     * combo's first item.
     */
    int reaction_cur_axis = 0;
    /**
     * Set while updateReactionParams writes into the reaction controls. While it is true, the axis
     * listener returns without saving or switching.
     */
    boolean updateControlsMode = false;
    /**
     * Working copies of the reaction settings, one per axis in the item order of jCBReactionAxis.
     * The entries stay null until updateBoardParams fills all three.
     */
    ReactionParams[] reaction_params_tmp = new ReactionParams[3];

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        groupMotor4HW = new javax.swing.JPanel();
        jLabelMotor4Output = new javax.swing.JLabel();
        jComboBoxMotor4Output = new javax.swing.JComboBox();
        jLabelMotor4ServoNeutral = new javax.swing.JLabel();
        jLabelMotor4ServoRange = new javax.swing.JLabel();
        jSpinnerMotor4ServoNeutral = new javax.swing.JSpinner();
        jSpinnerMotor4ServoRange = new javax.swing.JSpinner();
        jLabelMotor4SpeedScale = new javax.swing.JLabel();
        jSpinnerMotor4SpeedScale = new javax.swing.JSpinner();
        jLabelMotor4Axis = new javax.swing.JLabel();
        jComboBoxMotor4Axis = new javax.swing.JComboBox();
        jCheckBoxMotor4Inverted = new javax.swing.JCheckBox();
        jLabelMotor4Servo = new javax.swing.JLabel();
        jLabelMotor4ServoP = new javax.swing.JLabel();
        jSpinnerMotor4ServoP = new javax.swing.JSpinner();
        groupMotor4SW = new javax.swing.JPanel();
        jLabelMotor4LimitsWidth = new javax.swing.JLabel();
        jLabelMotor4PIDP = new javax.swing.JLabel();
        jSpinnerMotor4PidD = new javax.swing.JSpinner();
        jLabelMotor4PIDI = new javax.swing.JLabel();
        jSpinnerMotor4PidP = new javax.swing.JSpinner();
        jSpinnerMotor4PidI = new javax.swing.JSpinner();
        jLabelMotor4PIDD = new javax.swing.JLabel();
        jLabelMotor4LPFCutOff = new javax.swing.JLabel();
        jSpinnerMotor4LPFFreq = new javax.swing.JSpinner();
        jLabelMotor4LimitsWeight = new javax.swing.JLabel();
        jSpinnerMotor4LimitsWidth = new javax.swing.JSpinner();
        jSpinnerMotor4LimitsWeight = new javax.swing.JSpinner();
        groupReaction = new javax.swing.JPanel();
        jCBReactionAxis = new javax.swing.JComboBox();
        jLabelReactionAxis = new javax.swing.JLabel();
        jLabelReactionDriver = new javax.swing.JLabel();
        jCBReactionDriver = new javax.swing.JComboBox();
        jCBReactionInverted = new javax.swing.JCheckBox();
        jLabelReactionHPF = new javax.swing.JLabel();
        jSpinnerReactionHPF = new javax.swing.JSpinner();
        jLabelReactionBrake = new javax.swing.JLabel();
        jSpinnerReactionBrake = new javax.swing.JSpinner();

        setName("ExtraMotors"); // NOI18N
        // With a null layout, each group added below gets explicit bounds. The two motor groups
        // sit side by side, each 350 wide, and the reaction group spans 705 beneath them at y 260.
        setLayout(null);

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(TabbedPanelExtraMotors.class);
        groupMotor4HW.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupMotor4HW.border.title"))); // NOI18N
        groupMotor4HW.setName("groupMotor4HW"); // NOI18N
        groupMotor4HW.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelMotor4Output.setText(resourceMap.getString("jLabelMotor4Output.text")); // NOI18N
        jLabelMotor4Output.setName("jLabelMotor4Output"); // NOI18N
        groupMotor4HW.add(jLabelMotor4Output, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

        jComboBoxMotor4Output.setToolTipText(resourceMap.getString("jComboBoxMotor4Output.toolTipText")); // NOI18N
        jComboBoxMotor4Output.setName("jComboBoxMotor4Output"); // NOI18N
        groupMotor4HW.add(jComboBoxMotor4Output, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 60, 180, -1));

        jLabelMotor4ServoNeutral.setText(resourceMap.getString("jLabelMotor4ServoNeutral.text")); // NOI18N
        jLabelMotor4ServoNeutral.setName("jLabelMotor4ServoNeutral"); // NOI18N
        groupMotor4HW.add(jLabelMotor4ServoNeutral, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 140, -1, -1));

        jLabelMotor4ServoRange.setText(resourceMap.getString("jLabelMotor4ServoRange.text")); // NOI18N
        jLabelMotor4ServoRange.setName("jLabelMotor4ServoRange"); // NOI18N
        groupMotor4HW.add(jLabelMotor4ServoRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 170, -1, -1));

        // Holds servo_neutral unscaled. The other motor spinners below use a scale factor.
        jSpinnerMotor4ServoNeutral.setModel(new javax.swing.SpinnerNumberModel(1500, 0, 65535, 1));
        jSpinnerMotor4ServoNeutral.setToolTipText(resourceMap.getString("jSpinnerMotor4ServoNeutral.toolTipText")); // NOI18N
        jSpinnerMotor4ServoNeutral.setName("jSpinnerMotor4ServoNeutral"); // NOI18N
        groupMotor4HW.add(jSpinnerMotor4ServoNeutral, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 140, 70, -1));

        // Shows servo_range times ten. updateBoardParams multiplies by 10 and applyBoardParams
        // divides by 10 with integer division, so a stored 25 shows as 250, and one arrow step of
        // 10 moves the stored value by one.
        jSpinnerMotor4ServoRange.setModel(new javax.swing.SpinnerNumberModel(0, 0, 2550, 10));
        jSpinnerMotor4ServoRange.setToolTipText(resourceMap.getString("jSpinnerMotor4ServoRange.toolTipText")); // NOI18N
        jSpinnerMotor4ServoRange.setName("jSpinnerMotor4ServoRange"); // NOI18N
        groupMotor4HW.add(jSpinnerMotor4ServoRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 170, 70, -1));

        jLabelMotor4SpeedScale.setText(resourceMap.getString("jLabelMotor4SpeedScale.text")); // NOI18N
        jLabelMotor4SpeedScale.setName("jLabelMotor4SpeedScale"); // NOI18N
        groupMotor4HW.add(jLabelMotor4SpeedScale, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, -1, -1));

        // Shows speed_scale divided by 100, so a stored 150 appears as 1.5. The upper bound of
        // 655.35 becomes 65535 after applyBoardParams multiplies by 100 and rounds.
        jSpinnerMotor4SpeedScale.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(655.35f), Float.valueOf(0.1f)));
        jSpinnerMotor4SpeedScale.setToolTipText(resourceMap.getString("jSpinnerMotor4SpeedScale.toolTipText")); // NOI18N
        jSpinnerMotor4SpeedScale.setName("jSpinnerMotor4SpeedScale"); // NOI18N
        groupMotor4HW.add(jSpinnerMotor4SpeedScale, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 90, 70, -1));

        jLabelMotor4Axis.setText(resourceMap.getString("jLabelMotor4Axis.text")); // NOI18N
        jLabelMotor4Axis.setName("jLabelMotor4Axis"); // NOI18N
        groupMotor4HW.add(jLabelMotor4Axis, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

        // Index 0 means disabled and indices 1 to 3 pick an axis, matching the absolute value of
        // motor4.axis. The sign of that value is carried by the inverted checkbox instead.
        jComboBoxMotor4Axis.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Disabled", "X (PITCH)", "Y (ROLL)", "Z (YAW)" }));
        jComboBoxMotor4Axis.setToolTipText(resourceMap.getString("jComboBoxMotor4Axis.toolTipText")); // NOI18N
        jComboBoxMotor4Axis.setName("jComboBoxMotor4Axis"); // NOI18N
        groupMotor4HW.add(jComboBoxMotor4Axis, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 30, 90, -1));

        jCheckBoxMotor4Inverted.setText(resourceMap.getString("jCheckBoxMotor4Inverted.text")); // NOI18N
        jCheckBoxMotor4Inverted.setToolTipText(resourceMap.getString("jCheckBoxMotor4Inverted.toolTipText")); // NOI18N
        jCheckBoxMotor4Inverted.setName("jCheckBoxMotor4Inverted"); // NOI18N
        groupMotor4HW.add(jCheckBoxMotor4Inverted, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 30, -1, -1));

        jLabelMotor4Servo.setText(resourceMap.getString("jLabelMotor4Servo.text")); // NOI18N
        jLabelMotor4Servo.setName("jLabelMotor4Servo"); // NOI18N
        groupMotor4HW.add(jLabelMotor4Servo, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, -1, -1));

        jLabelMotor4ServoP.setText(resourceMap.getString("jLabelMotor4ServoP.text")); // NOI18N
        jLabelMotor4ServoP.setToolTipText(resourceMap.getString("jSpinnerMotor4ServoP.toolTipText")); // NOI18N
        jLabelMotor4ServoP.setName("jLabelMotor4ServoP"); // NOI18N
        groupMotor4HW.add(jLabelMotor4ServoP, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 200, -1, -1));

        jSpinnerMotor4ServoP.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        jSpinnerMotor4ServoP.setToolTipText(resourceMap.getString("jSpinnerMotor4ServoP.toolTipText")); // NOI18N
        jSpinnerMotor4ServoP.setName("jSpinnerMotor4ServoP"); // NOI18N
        groupMotor4HW.add(jSpinnerMotor4ServoP, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 200, 70, -1));

        add(groupMotor4HW);
        groupMotor4HW.setBounds(0, 0, 350, 260);

        groupMotor4SW.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupMotor4SW.border.border.title")))); // NOI18N
        groupMotor4SW.setName("groupMotor4SW"); // NOI18N
        groupMotor4SW.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelMotor4LimitsWidth.setText(resourceMap.getString("jLabelMotor4LimitsWidth.text")); // NOI18N
        jLabelMotor4LimitsWidth.setToolTipText(resourceMap.getString("jSpinnerMotor4LimitsWidth.toolTipText")); // NOI18N
        jLabelMotor4LimitsWidth.setName("jLabelMotor4LimitsWidth"); // NOI18N
        groupMotor4SW.add(jLabelMotor4LimitsWidth, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

        jLabelMotor4PIDP.setText(resourceMap.getString("jLabelMotor4PIDP.text")); // NOI18N
        jLabelMotor4PIDP.setName("jLabelMotor4PIDP"); // NOI18N
        groupMotor4SW.add(jLabelMotor4PIDP, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, -1, -1));

        // The three PID spinners use the same hundredths scale as the speed scale. For example, a
        // stored pid_D of 250 shows as 2.5.
        jSpinnerMotor4PidD.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(655.35f), Float.valueOf(0.01f)));
        jSpinnerMotor4PidD.setToolTipText(resourceMap.getString("jSpinnerMotor4PidD.toolTipText")); // NOI18N
        jSpinnerMotor4PidD.setName("jSpinnerMotor4PidD"); // NOI18N
        groupMotor4SW.add(jSpinnerMotor4PidD, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 90, 70, -1));

        jLabelMotor4PIDI.setText(resourceMap.getString("jLabelMotor4PIDI.text")); // NOI18N
        jLabelMotor4PIDI.setName("jLabelMotor4PIDI"); // NOI18N
        groupMotor4SW.add(jLabelMotor4PIDI, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 90, -1, -1));

        jSpinnerMotor4PidP.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(655.35f), Float.valueOf(0.01f)));
        jSpinnerMotor4PidP.setToolTipText(resourceMap.getString("jSpinnerMotor4PidP.toolTipText")); // NOI18N
        jSpinnerMotor4PidP.setName("jSpinnerMotor4PidP"); // NOI18N
        groupMotor4SW.add(jSpinnerMotor4PidP, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 90, 70, -1));

        jSpinnerMotor4PidI.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(655.35f), Float.valueOf(0.01f)));
        jSpinnerMotor4PidI.setToolTipText(resourceMap.getString("jSpinnerMotor4PidI.toolTipText")); // NOI18N
        jSpinnerMotor4PidI.setName("jSpinnerMotor4PidI"); // NOI18N
        groupMotor4SW.add(jSpinnerMotor4PidI, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 90, 70, -1));

        jLabelMotor4PIDD.setText(resourceMap.getString("jLabelMotor4PIDD.text")); // NOI18N
        jLabelMotor4PIDD.setName("jLabelMotor4PIDD"); // NOI18N
        groupMotor4SW.add(jLabelMotor4PIDD, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 90, -1, -1));

        jLabelMotor4LPFCutOff.setText(resourceMap.getString("jLabelMotor4LPFCutOff.text")); // NOI18N
        jLabelMotor4LPFCutOff.setName("jLabelMotor4LPFCutOff"); // NOI18N
        groupMotor4SW.add(jLabelMotor4LPFCutOff, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 130, -1, -1));

        jSpinnerMotor4LPFFreq.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        jSpinnerMotor4LPFFreq.setToolTipText(resourceMap.getString("jSpinnerMotor4LPFFreq.toolTipText")); // NOI18N
        jSpinnerMotor4LPFFreq.setName("jSpinnerMotor4LPFFreq"); // NOI18N
        groupMotor4SW.add(jSpinnerMotor4LPFFreq, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 130, 60, -1));

        jLabelMotor4LimitsWeight.setText(resourceMap.getString("jLabelMotor4LimitsWeight.text")); // NOI18N
        jLabelMotor4LimitsWeight.setToolTipText(resourceMap.getString("jSpinnerMotor4LimitsWeight.toolTipText")); // NOI18N
        jLabelMotor4LimitsWeight.setName("jLabelMotor4LimitsWeight"); // NOI18N
        groupMotor4SW.add(jLabelMotor4LimitsWeight, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

        jSpinnerMotor4LimitsWidth.setModel(new javax.swing.SpinnerNumberModel(1, 1, 100, 1));
        jSpinnerMotor4LimitsWidth.setToolTipText(resourceMap.getString("jSpinnerMotor4LimitsWidth.toolTipText")); // NOI18N
        jSpinnerMotor4LimitsWidth.setName("jSpinnerMotor4LimitsWidth"); // NOI18N
        groupMotor4SW.add(jSpinnerMotor4LimitsWidth, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 30, 60, -1));

        jSpinnerMotor4LimitsWeight.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        jSpinnerMotor4LimitsWeight.setToolTipText(resourceMap.getString("jSpinnerMotor4LimitsWeight.toolTipText")); // NOI18N
        jSpinnerMotor4LimitsWeight.setName("jSpinnerMotor4LimitsWeight"); // NOI18N
        groupMotor4SW.add(jSpinnerMotor4LimitsWeight, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 60, 60, -1));

        add(groupMotor4SW);
        groupMotor4SW.setBounds(350, 0, 350, 170);

        groupReaction.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupReaction.border.title"))); // NOI18N
        groupReaction.setName("groupReaction"); // NOI18N
        groupReaction.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Item i selects reaction_params_tmp[i]. The listener added below keeps reaction_cur_axis
        // in step with the selection.
        jCBReactionAxis.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "X (PITCH)", "Y (ROLL)", "Z (YAW)" }));
        jCBReactionAxis.setToolTipText(resourceMap.getString("jCBReactionAxis.toolTipText")); // NOI18N
        jCBReactionAxis.setName("jCBReactionAxis"); // NOI18N
        jCBReactionAxis.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCBReactionAxisItemStateChanged(evt);
            }
        });
        groupReaction.add(jCBReactionAxis, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 30, 110, -1));

        jLabelReactionAxis.setText(resourceMap.getString("jLabelReactionAxis.text")); // NOI18N
        jLabelReactionAxis.setName("jLabelReactionAxis"); // NOI18N
        groupReaction.add(jLabelReactionAxis, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 220, -1));

        jLabelReactionDriver.setText(resourceMap.getString("jLabelReactionDriver.text")); // NOI18N
        jLabelReactionDriver.setName("jLabelReactionDriver"); // NOI18N
        groupReaction.add(jLabelReactionDriver, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, 220, -1));

        // This combo gets its items in the constructor, after initComponents returns.
        jCBReactionDriver.setToolTipText(resourceMap.getString("jCBReactionDriver.toolTipText")); // NOI18N
        jCBReactionDriver.setName("jCBReactionDriver"); // NOI18N
        groupReaction.add(jCBReactionDriver, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 60, 170, -1));

        jCBReactionInverted.setText(resourceMap.getString("jCBReactionInverted.text")); // NOI18N
        jCBReactionInverted.setToolTipText(resourceMap.getString("jCBReactionInverted.toolTipText")); // NOI18N
        jCBReactionInverted.setName("jCBReactionInverted"); // NOI18N
        groupReaction.add(jCBReactionInverted, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 60, -1, -1));

        jLabelReactionHPF.setText(resourceMap.getString("jLabelReactionHPF.text")); // NOI18N
        jLabelReactionHPF.setName("jLabelReactionHPF"); // NOI18N
        groupReaction.add(jLabelReactionHPF, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, 220, -1));

        jSpinnerReactionHPF.setModel(new javax.swing.SpinnerNumberModel(0.0, 0.0, 5.0, 0.02));
        jSpinnerReactionHPF.setName("jSpinnerReactionHPF"); // NOI18N
        groupReaction.add(jSpinnerReactionHPF, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 90, 70, -1));

        jLabelReactionBrake.setText(resourceMap.getString("jLabelReactionBrake.text")); // NOI18N
        jLabelReactionBrake.setName("jLabelReactionBrake"); // NOI18N
        groupReaction.add(jLabelReactionBrake, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, -1, -1));

        jSpinnerReactionBrake.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        jSpinnerReactionBrake.setName("jSpinnerReactionBrake"); // NOI18N
        groupReaction.add(jSpinnerReactionBrake, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 120, 70, -1));

        add(groupReaction);
        groupReaction.setBounds(0, 260, 705, 160);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Also runs on every programmatic change of the axis combo, unless updateControlsMode is set.
     */
    private void jCBReactionAxisItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCBReactionAxisItemStateChanged
        if (!updateControlsMode) {
            // Must run before reaction_cur_axis changes, because it writes the controls into the
            // slot of the axis being left. For example, leaving X with CAN_Drv#2 chosen stores
            // drvId 2 in slot 0 before slot 1 is loaded. The handler does not filter the event
            // type, so a second run for the same change stores the values just loaded back into
            // the same slot, and the data is unchanged.
            applyReactionParams();
            reaction_cur_axis = jCBReactionAxis.getSelectedIndex();
            updateReactionParams();
        }
    }//GEN-LAST:event_jCBReactionAxisItemStateChanged

    /**
     * Loads the current slot into the reaction controls. It does nothing when the slot is null, as
     * it is before the first updateBoardParams.
     */
    private void updateReactionParams() {
        ReactionParams p = getSelectedReactionParams();
        if (p != null) {
            // Raises the flag so the axis listener ignores changes made here. The two spinner
            // casts below rely on the LogSpinnerModel that the constructor installs.
            updateControlsMode = true;
            // Clamps the driver id to the last combo index, so an id of 9 selects index 7, which
            // is CAN_Drv#7.
            jCBReactionDriver.setSelectedIndex(Math.min(p.drvId, jCBReactionDriver.getItemCount()-1));
            // The checkbox is ticked when the FLAG_INVERTED bit is set in flags, whatever the
            // other bits hold.
            jCBReactionInverted.setSelected((p.flags&ReactionParams.FLAG_INVERTED) != 0);
            ((LogSpinnerModel)jSpinnerReactionHPF.getModel()).setValueInt(p.hpf);
            ((LogSpinnerModel)jSpinnerReactionBrake.getModel()).setValueInt(p.brake);
            updateControlsMode = false;
        }
    }

    /**
     * Does the reverse of updateReactionParams by storing the controls into the current slot. The
     * disabled entry, index 0, becomes drvId 0, and applyBoardParams treats 0 as no driver.
     */
    private void applyReactionParams() {
        ReactionParams p = getSelectedReactionParams();
        if (p != null) {
            p.drvId = jCBReactionDriver.getSelectedIndex();
            // Only the FLAG_INVERTED bit is handed to BoardParams.updateBit, together with the
            // checkbox state.
            p.flags = BoardParams.updateBit(p.flags, ReactionParams.FLAG_INVERTED, jCBReactionInverted.isSelected());
            p.hpf = ((LogSpinnerModel)jSpinnerReactionHPF.getModel()).getValueInt();
            p.brake = ((LogSpinnerModel)jSpinnerReactionBrake.getModel()).getValueInt();
        }
    }

    /**
     * Returns null when the index is outside 0..2, for example -1 from an empty selection. It also
     * returns null when the slot itself has not been filled yet.
     */
    private ReactionParams getSelectedReactionParams() {
        if (reaction_cur_axis >= 0 && reaction_cur_axis < reaction_params_tmp.length)
            return reaction_params_tmp[reaction_cur_axis];
        return null;
    }

    /**
     * Copies params into the controls, scaling stored integers to display units. The reaction
     * slots are rebuilt from board data, but reaction_cur_axis is kept, so the same axis stays
     * shown.
     */
    public void updateBoardParams(BoardParams params) {
        BoardProfile p = params.profiles[params.curProfile];
        ((SpravComboBoxModel)jComboBoxMotor4Output.getModel()).setCurrentOrAdd(params.motor4.motor_out, "output");
        // The magnitude of axis picks the combo item and its sign sets the inverted checkbox. For
        // example, -2 selects Y (ROLL) with inverted ticked, and any magnitude above 3 clamps to Z
        // (YAW).
        jComboBoxMotor4Axis.setSelectedIndex(Math.min(Math.abs(params.motor4.axis), 3));
        jCheckBoxMotor4Inverted.setSelected(params.motor4.axis < 0);
        jSpinnerMotor4ServoNeutral.setValue(params.motor4.servo_neutral);
        // Stored units are tens of the shown value, so 25 displays as 250.
        jSpinnerMotor4ServoRange.setValue(params.motor4.servo_range*10);
        jSpinnerMotor4SpeedScale.setValue(params.motor4.speed_scale/100f);
        jSpinnerMotor4PidP.setValue(params.motor4.pid_P/100f);
        jSpinnerMotor4PidI.setValue(params.motor4.pid_I/100f);
        jSpinnerMotor4PidD.setValue(params.motor4.pid_D/100f);
        jSpinnerMotor4LPFFreq.setValue(params.motor4.pid_D_LPF);
        jSpinnerMotor4ServoP.setValue(params.motor4.servo_P);
        jSpinnerMotor4LimitsWidth.setValue(params.motor4.limits_width);
        jSpinnerMotor4LimitsWeight.setValue(params.motor4.limits_weight);
        // For each axis, builds a slot from the driver id and the CAN_Drv_soft_params entry at id
        // minus 1 when the id is 1 to 7. An id out of that range, or an exception while building,
        // leaves a default ReactionParams instead. After the loop, every slot is therefore
        // non-null.
        for (int i = 0; i < 3; i++) {
            reaction_params_tmp[i] = null;
            try {
                if (params.reaction_drv_id[i] > 0 && params.reaction_drv_id[i] <= 7)
                    reaction_params_tmp[i] = new ReactionParams(params.reaction_drv_id[i], params.CAN_Drv_soft_params[params.reaction_drv_id[i]-1]);
            } catch (Exception ex) {
            }
            if (reaction_params_tmp[i] == null)
                reaction_params_tmp[i] = new ReactionParams();
        }
        // Shows the rebuilt slot for the axis that was already selected.
        updateReactionParams();
    }

    /**
     * Rebuilds the output combo's model from the list for the current board info, passing the
     * previous model to the SpravComboBoxModel constructor. This installs the model type that
     * updateBoardParams and applyBoardParams cast to.
     */
    @Override
    public void updateBoardVerUI() {
        BoardInfo info = BoardInfo.getBoardInfo();
        jComboBoxMotor4Output.setModel(new SpravComboBoxModel(ParamsUIFactory.getMotor4OutputList(info), jComboBoxMotor4Output.getModel()));
    }

    /**
     * Writes the controls back into params in stored units, as the inverse of updateBoardParams.
     */
    public void applyBoardParams(BoardParams params) {
        BoardProfile p = params.profiles[params.curProfile];
        params.motor4.motor_out = ((SpravComboBoxModel)jComboBoxMotor4Output.getModel()).getCurrentId();
        // The sign encodes inversion, so index 3 with inverted ticked stores -3. Index 0 stays 0
        // whether or not inverted is ticked.
        params.motor4.axis = jComboBoxMotor4Axis.getSelectedIndex();
        if (jCheckBoxMotor4Inverted.isSelected())
            params.motor4.axis = -params.motor4.axis;
        params.motor4.servo_neutral = ((Number)jSpinnerMotor4ServoNeutral.getValue()).intValue();
        // Integer division drops any units digit, so 255 stores 25 and reads back as 250.
        params.motor4.servo_range = ((Number)jSpinnerMotor4ServoRange.getValue()).intValue()/10;
        // Rounds after scaling by 100, so 1.5 stores 150.
        params.motor4.speed_scale = Math.round(((Number)jSpinnerMotor4SpeedScale.getValue()).floatValue()*100);
        params.motor4.pid_P = Math.round(((Number)jSpinnerMotor4PidP.getValue()).floatValue()*100);
        params.motor4.pid_I = Math.round(((Number)jSpinnerMotor4PidI.getValue()).floatValue()*100);
        params.motor4.pid_D = Math.round(((Number)jSpinnerMotor4PidD.getValue()).floatValue()*100);
        params.motor4.pid_D_LPF = ((Number)jSpinnerMotor4LPFFreq.getValue()).intValue();
        params.motor4.servo_P = ((Number)jSpinnerMotor4ServoP.getValue()).intValue();
        params.motor4.limits_width = ((Number)jSpinnerMotor4LimitsWidth.getValue()).intValue();
        params.motor4.limits_weight = ((Number)jSpinnerMotor4LimitsWeight.getValue()).intValue();
        // Flushes the visible reaction controls into the current slot first. Without this, the
        // latest edits for the shown axis would not reach params.
        applyReactionParams();
        // Each axis id is reset to 0 and set again only for a slot whose drvId is 1 to 7, so
        // disabled or default slots store 0. If two axes pick the same driver, both write into the
        // same CAN_Drv_soft_params entry, and the higher axis index, written last, wins.
        for (int i = 0; i < 3; i++) {
            params.reaction_drv_id[i] = 0;
            ReactionParams rp = reaction_params_tmp[i];
            if (rp != null && rp.drvId > 0 && rp.drvId <= 7) {
                params.reaction_drv_id[i] = rp.drvId;
                try {
                    int drv_idx = rp.drvId-1;
                    // The same values also go into the object returned by
                    // mainView.panelCAN.getCanDrvSoftParamsTmp for that driver. A failure is
                    // logged and shown, and the loop goes on to the next axis with
                    // reaction_drv_id[i] already set.
                    rp.write(params.CAN_Drv_soft_params[drv_idx]);
                    rp.write(mainView.panelCAN.getCanDrvSoftParamsTmp(drv_idx));
                } catch (Exception ex) {
                    logger.stackTrace(ex);
                    mainView.showErrorMessage(ex.toString());
                }
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel groupMotor4HW;
    private javax.swing.JPanel groupMotor4SW;
    private javax.swing.JPanel groupReaction;
    private javax.swing.JComboBox jCBReactionAxis;
    private javax.swing.JComboBox jCBReactionDriver;
    private javax.swing.JCheckBox jCBReactionInverted;
    private javax.swing.JCheckBox jCheckBoxMotor4Inverted;
    private javax.swing.JComboBox jComboBoxMotor4Axis;
    /**
     * initComponents leaves the default Swing combo model here, which is not a SpravComboBoxModel.
     * The casts in updateBoardParams and applyBoardParams succeed only after updateBoardVerUI has
     * replaced it.
     */
    private javax.swing.JComboBox jComboBoxMotor4Output;
    private javax.swing.JLabel jLabelMotor4Axis;
    private javax.swing.JLabel jLabelMotor4LPFCutOff;
    private javax.swing.JLabel jLabelMotor4LimitsWeight;
    private javax.swing.JLabel jLabelMotor4LimitsWidth;
    private javax.swing.JLabel jLabelMotor4Output;
    private javax.swing.JLabel jLabelMotor4PIDD;
    private javax.swing.JLabel jLabelMotor4PIDI;
    private javax.swing.JLabel jLabelMotor4PIDP;
    private javax.swing.JLabel jLabelMotor4Servo;
    private javax.swing.JLabel jLabelMotor4ServoNeutral;
    private javax.swing.JLabel jLabelMotor4ServoP;
    private javax.swing.JLabel jLabelMotor4ServoRange;
    private javax.swing.JLabel jLabelMotor4SpeedScale;
    private javax.swing.JLabel jLabelReactionAxis;
    private javax.swing.JLabel jLabelReactionBrake;
    private javax.swing.JLabel jLabelReactionDriver;
    private javax.swing.JLabel jLabelReactionHPF;
    private javax.swing.JSpinner jSpinnerMotor4LPFFreq;
    private javax.swing.JSpinner jSpinnerMotor4LimitsWeight;
    private javax.swing.JSpinner jSpinnerMotor4LimitsWidth;
    private javax.swing.JSpinner jSpinnerMotor4PidD;
    private javax.swing.JSpinner jSpinnerMotor4PidI;
    private javax.swing.JSpinner jSpinnerMotor4PidP;
    private javax.swing.JSpinner jSpinnerMotor4ServoNeutral;
    private javax.swing.JSpinner jSpinnerMotor4ServoP;
    private javax.swing.JSpinner jSpinnerMotor4ServoRange;
    private javax.swing.JSpinner jSpinnerMotor4SpeedScale;
    private javax.swing.JSpinner jSpinnerReactionBrake;
    private javax.swing.JSpinner jSpinnerReactionHPF;
    // End of variables declaration//GEN-END:variables
}
