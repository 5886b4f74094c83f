/*
 * Edits the encoder-related fields of a BoardParams object through a Swing panel and sends encoder
 * calibration and setup commands over the serial link. updateBoardParams copies values from
 * BoardParams into the per-axis widget arrays and scales fixed-point fields into user units.
 * applyBoardParams reverses that scaling and packs the check boxes into bit flags. Both switch
 * between a full three-axis layout, used when the board reports the encoder feature, and a reduced
 * yaw-only layout otherwise. A change of encoder type goes through onEncoderTypeChanged, which
 * rebuilds the dependent configuration list and then calls updateEncoderToolsView to decide which
 * I2C-address and internal-calibration tools to offer. The @Action methods are bound to buttons by
 * name and either build SerialCommand objects or open the LUT calibration dialog.
 */
package sbgc.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.BoardProfile;
import sbgc.object.CanDrvSoftParams;
import sbgc.object.Sprav;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;
import sbgc.utils.Settings;

import callalin.DialogEncoderLUTCalib;
import callalin.CallaLinApp;
import callalin.CallaLinView;

public class TabbedPanelEncoders extends TabbedPanelBase implements ITabbedPanel {
    /**
     * Every per-axis array below is indexed 0, 1, 2 in the same axis order. An axis loop can
     * therefore read or write the matching slot of the BoardParams arrays with the same index, and
     * reordering one array without the others would cross axes.
     */
    private JSpinner[] spinnerHeating;
    private JSpinner[] spinnerCooling;
    private JSpinner[] spinnerEncoderOffset;
    private JSpinner[] spinnerEncoderFldOffset;
    /**
     * These spinners show the raw motor gear value divided by 256. The constructor replaces their
     * models so that one spinner step equals one raw unit.
     */
    private JSpinner[] spinnerMotorGear;
    private JSpinner[] spinnerEncMin;
    private JSpinner[] spinnerEncMax;
    private JSpinner[] spinnerEncGear;
    private JSpinner[] spinnerCalibFldAngle;
    private JSpinner[] spinnerLimitWidth;
    private JSpinner[] spinnerCalibFldSpeed;
    private JCheckBox[] checkBoxEncGear;
    private JCheckBox[] checkBoxEncoderForce;
    /**
     * Holds four combos, not three. Index 3 is the yaw type combo of the reduced layout, so axis
     * loops that stop at 2 never reach it. Only updateBoardVerUI, through
     * updateEncoderTypeModel(3), refreshes its list.
     */
    private JComboBox[] comboBoxEncoderType;
    private JComboBox[] comboBoxEncoderCfg;
    /**
     * Holds six boxes, two per axis, at i*2 and i*2+1. Each index maps directly to the bit of the
     * same number in parking_cfg.
     */
    private JCheckBox[] checkBoxParking;
    private JCheckBox[] checkBoxLUT;
    /**
     * updateEncoderTypeModel retitles these labels, appending a CAN_DRV marker when that axis
     * outputs through CAN_DRV.
     */
    JLabel[] labelEncoderAxes;

    /**
     * Created lazily by buttonLUTCalib and reused on later clicks. updateBoardVerUI closes it and
     * sets this back to null once the connection is gone, so the next click builds a fresh dialog.
     */
    DialogEncoderLUTCalib dialogEncoderLUTCalib = null;

    public TabbedPanelEncoders(CallaLinView mainView) {
        // initComponents must run before the arrays below are built, because every widget field is
        // still null until it does; swapping these steps would fill the arrays with nulls.
        super(mainView);
        initComponents();
        prepareLayout();

        // Each array lists the roll, pitch and yaw widgets in that order, which fixes what index
        // 0, 1 and 2 mean for the rest of the class.
        spinnerHeating = new JSpinner[] { jSpinnerHeatingRoll, jSpinnerHeatingPitch, jSpinnerHeatingYaw };
        spinnerCooling = new JSpinner[] { jSpinnerCoolingRoll, jSpinnerCoolingPitch, jSpinnerCoolingYaw };
        spinnerEncoderOffset = new JSpinner[] { jSpinnerEncoderOffsetRoll, jSpinnerEncoderOffsetPitch, jSpinnerEncoderOffsetYaw };
        spinnerEncoderFldOffset = new JSpinner[] { jSpinnerEncoderFldOffsetRoll, jSpinnerEncoderFldOffsetPitch, jSpinnerEncoderFldOffsetYaw };
        spinnerMotorGear = new JSpinner[] { jSpinnerMotorGearRoll, jSpinnerMotorGearPitch, jSpinnerMotorGearYaw };
        // The step 0.00390625 is 1/256, so each click changes the stored raw value by exactly 1.
        // The maximum 255.99609375 × 256 = 65535 keeps the raw value inside 16 unsigned bits; for
        // example, a shown 1.5 is stored as 384.
        for (JSpinner s : spinnerMotorGear) {
            s.setModel(new SpinnerNumberModel(0.0, 0.0, 255.99609375, 0.00390625));
            s.setEditor(new SpinnerNumberEditor(s));
        }

        spinnerEncMin = new JSpinner[] { jSpinnerEncRollMin, jSpinnerEncPitchMin, jSpinnerEncYawMin };
        spinnerEncMax = new JSpinner[] { jSpinnerEncRollMax, jSpinnerEncPitchMax, jSpinnerEncYawMax };
        spinnerLimitWidth = new JSpinner[] { jSpinnerLimitWidthRoll, jSpinnerLimitWidthPitch, jSpinnerLimitWidthYaw };
        spinnerEncGear = new JSpinner[] { jSpinnerEncoderGearRoll, jSpinnerEncoderGearPitch, jSpinnerEncoderGearYaw };
        checkBoxEncGear = new JCheckBox[] { jCheckBoxEncoderGearRoll, jCheckBoxEncoderGearPitch, jCheckBoxEncoderGearYaw };
        // The fourth entry is the reduced-layout yaw combo, kept here so that
        // updateEncoderTypeModel can address it by index 3.
        comboBoxEncoderType = new JComboBox[] { jComboBoxEncoderTypeRoll, jComboBoxEncoderTypePitch, jComboBoxEncoderTypeYaw, jComboBoxEncoderYawTypeRegular };
        comboBoxEncoderCfg = new JComboBox[] { jComboBoxEncoderCfgRoll, jComboBoxEncoderCfgPitch, jComboBoxEncoderCfgYaw };
        labelEncoderAxes = new JLabel[] { jLabelEncRoll, jLabelEncPitch, jLabelEncYaw };
        checkBoxEncoderForce = new JCheckBox[] { jCheckBoxEncoderForceRoll, jCheckBoxEncoderForcePitch, jCheckBoxEncoderForceYaw };
        // Within each axis pair the negative-side box comes first, then the positive-side box,
        // matching bit i*2 and bit i*2+1 of parking_cfg.
        checkBoxParking = new JCheckBox[] { jCheckBoxParkingNegRoll, jCheckBoxParkingPosRoll, jCheckBoxParkingNegPitch, jCheckBoxParkingPosPitch, jCheckBoxParkingNegYaw, jCheckBoxParkingPosYaw };
        checkBoxLUT = new JCheckBox[] { jCheckBoxLUTRoll, jCheckBoxLUTPitch, jCheckBoxLUTYaw };

        spinnerCalibFldAngle = new JSpinner[] {jSpinnerEncCalibFldAngleRoll, jSpinnerEncCalibFldAnglePitch, jSpinnerEncCalibFldAngleYaw };
        spinnerCalibFldSpeed =  new JSpinner[] {jSpinnerEncCalibFldSpeedRoll, jSpinnerEncCalibFldSpeedPitch, jSpinnerEncCalibFldSpeedYaw };
        // Only axes 0 to 2 get a popup listener and restored calibration values; the fourth type
        // combo is left out.
        for(int axis = 0; axis<3; axis++) {
            // Keys are per axis, such as encoders.calib_fld_angle.0. The fallbacks 40 and 100
            // equal the spinner defaults set in initComponents. A stored string that is not an
            // integer makes Integer.parseInt throw, and that exception leaves the constructor.
            spinnerCalibFldAngle[axis].setValue(Integer.parseInt(Settings.get("encoders.calib_fld_angle."+axis, "40")));
            spinnerCalibFldSpeed[axis].setValue(Integer.parseInt(Settings.get("encoders.calib_fld_speed."+axis, "100")));

            // The anonymous listener needs an effectively final copy of the loop index, because
            // the loop variable itself keeps changing.
            final int _axis = axis;
            // The type list is rebuilt just before the drop-down opens, so the entries offered
            // match whether the current profile routes this axis through CAN_DRV at that moment.
            comboBoxEncoderType[_axis].addPopupMenuListener(new PopupMenuListener() {
                @Override
                public void popupMenuCanceled(PopupMenuEvent evt) {}
                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {}
                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                    updateEncoderTypeModel(_axis);
                }
            });
        }

        // One entry per key of ENCODER_I2C_ADDRESS_RANGE, labelled with
        // BoardParams.getEncoderName. This fills the model combo whose selection drives the
        // address list below.
        ArrayList<Sprav> list = new ArrayList<Sprav>();
        for(Integer id : BoardParams.ENCODER_I2C_ADDRESS_RANGE.keySet()) {
            list.add(new Sprav(id, BoardParams.getEncoderName(id)));
        }
        jComboBoxSetI2CAddrModel.setModel(new SpravComboBoxModel(list));
        // The listener does not check whether the event is a select or a deselect. It simply
        // rebuilds the address list from whatever the model combo reports as current.
        jComboBoxSetI2CAddrModel.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                Integer id = ((SpravComboBoxModel)jComboBoxSetI2CAddrModel.getModel()).getCurrentId();
                // An id with no range entry yields null, and then neither the address list nor the
                // PWM check box changes.
                Integer[] range = BoardParams.ENCODER_I2C_ADDRESS_RANGE.get(id);
                if(range != null) {
                    ArrayList<Sprav> list = new ArrayList<Sprav>(range.length);
                    for(Integer addr : range) {
                        // The label shows the address in hex while the Sprav id keeps the numeric
                        // address that buttonSetI2CAddress sends; for example, 64 is labelled
                        // 0x40.
                        list.add(new Sprav(addr, new String("0x"+Integer.toHexString(addr))));
                    }
                    jComboBoxI2CSetAddress.setModel(new SpravComboBoxModel(list));
                    // The first address is preselected, and the combo stays disabled when the
                    // range has only one entry because there is nothing to choose.
                    jComboBoxI2CSetAddress.setSelectedIndex(0);
                    jComboBoxI2CSetAddress.setEnabled(list.size()>1);

                    // The PWM check box is shown and ticked only for model ids 13 and 47. For any
                    // other id it is hidden and cleared, so buttonSetI2CAddress sends flags 0.
                    boolean setPwmMode = id.intValue()==13 || id.intValue()==47;
                    jCheckBoxSetPwmMode.setVisible(setPwmMode);
                    jCheckBoxSetPwmMode.setSelected(setPwmMode);
                }
            }
        });
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every widget first, then sets texts, models and listeners and places them group
        // by group; the fields assigned here are the ones the constructor collects into arrays.
        buttonGroupHeatModelStopMotors = new javax.swing.ButtonGroup();
        groupEncodersHardware = new javax.swing.JPanel();
        jLabelEncType = new javax.swing.JLabel();
        jComboBoxEncoderTypeRoll = new javax.swing.JComboBox<>();
        jComboBoxEncoderCfgRoll = new javax.swing.JComboBox<>();
        jComboBoxEncoderCfgPitch = new javax.swing.JComboBox<>();
        jComboBoxEncoderTypePitch = new javax.swing.JComboBox<>();
        jComboBoxEncoderTypeYaw = new javax.swing.JComboBox<>();
        jComboBoxEncoderCfgYaw = new javax.swing.JComboBox<>();
        jCheckBoxEncoderForceRoll = new javax.swing.JCheckBox();
        jCheckBoxEncoderForcePitch = new javax.swing.JCheckBox();
        jCheckBoxEncoderForceYaw = new javax.swing.JCheckBox();
        jLabelEncoderGear = new javax.swing.JLabel();
        jLabelEncoderInnerGear = new javax.swing.JLabel();
        jSpinnerMotorGearRoll = new javax.swing.JSpinner();
        jCheckBoxEncoderGearRoll = new javax.swing.JCheckBox();
        jSpinnerEncoderGearRoll = new javax.swing.JSpinner();
        jCheckBoxEncoderGearPitch = new javax.swing.JCheckBox();
        jSpinnerMotorGearPitch = new javax.swing.JSpinner();
        jSpinnerEncoderGearPitch = new javax.swing.JSpinner();
        jCheckBoxEncoderGearYaw = new javax.swing.JCheckBox();
        jSpinnerMotorGearYaw = new javax.swing.JSpinner();
        jSpinnerEncoderGearYaw = new javax.swing.JSpinner();
        jLabelEncRoll = new javax.swing.JLabel();
        jLabelEncPitch = new javax.swing.JLabel();
        jLabelEncYaw = new javax.swing.JLabel();
        groupEncoderTools = new javax.swing.JPanel();
        jLabelI2CSetAddress = new javax.swing.JLabel();
        jComboBoxI2CSetAddress = new javax.swing.JComboBox<>();
        jButtonI2CSetAddress = new javax.swing.JButton();
        jButtonInternalCalibRun = new javax.swing.JButton();
        jLabelInternalEncoderCalib = new javax.swing.JLabel();
        jLabelInternalEncoderCalibArc = new javax.swing.JLabel();
        jSpinnerInternalEncoderCalibArc = new javax.swing.JSpinner();
        jCBInternalEncoderCalibId = new javax.swing.JComboBox<>();
        jComboBoxSetI2CAddrModel = new javax.swing.JComboBox<>();
        jLabelSetI2cAddr = new javax.swing.JLabel();
        jCheckBoxSetPwmMode = new javax.swing.JCheckBox();
        jSeparator1 = new javax.swing.JSeparator();
        groupEncodersCalibration = new javax.swing.JPanel();
        jLabelEncoderOffset1 = new javax.swing.JLabel();
        jLabelEncoderOffset = new javax.swing.JLabel();
        jSpinnerEncoderFldOffsetRoll = new javax.swing.JSpinner();
        jSpinnerEncoderOffsetRoll = new javax.swing.JSpinner();
        jSpinnerEncoderFldOffsetPitch = new javax.swing.JSpinner();
        jSpinnerEncoderOffsetPitch = new javax.swing.JSpinner();
        jSpinnerEncoderFldOffsetYaw = new javax.swing.JSpinner();
        jSpinnerEncoderOffsetYaw = new javax.swing.JSpinner();
        jButtonCalibFldOffset = new javax.swing.JButton();
        jButtonEncodersCalibOffset = new javax.swing.JButton();
        jLabel83 = new javax.swing.JLabel();
        jLabel87 = new javax.swing.JLabel();
        jLabel64 = new javax.swing.JLabel();
        jSpinnerEncCalibFldAngleYaw = new javax.swing.JSpinner();
        jSpinnerEncCalibFldAngleRoll = new javax.swing.JSpinner();
        jSpinnerEncCalibFldAnglePitch = new javax.swing.JSpinner();
        jLabelCalibFldAngle = new javax.swing.JLabel();
        jLabelCalibFldSpeed = new javax.swing.JLabel();
        jSpinnerEncCalibFldSpeedRoll = new javax.swing.JSpinner();
        jSpinnerEncCalibFldSpeedPitch = new javax.swing.JSpinner();
        jSpinnerEncCalibFldSpeedYaw = new javax.swing.JSpinner();
        groupEncodersAdvancedCalib = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jCheckBoxLUTRoll = new javax.swing.JCheckBox();
        jCheckBoxLUTPitch = new javax.swing.JCheckBox();
        jCheckBoxLUTYaw = new javax.swing.JCheckBox();
        jButtonLUTCalib = new javax.swing.JButton();
        groupEncodersSettings = new javax.swing.JPanel();
        jLabelEncLimits = new javax.swing.JLabel();
        jLabel85 = new javax.swing.JLabel();
        jSpinnerEncRollMin = new javax.swing.JSpinner();
        jSpinnerEncRollMax = new javax.swing.JSpinner();
        jLabel89 = new javax.swing.JLabel();
        jSpinnerEncPitchMin = new javax.swing.JSpinner();
        jSpinnerEncPitchMax = new javax.swing.JSpinner();
        jLabel66 = new javax.swing.JLabel();
        jSpinnerEncYawMin = new javax.swing.JSpinner();
        jSpinnerEncYawMax = new javax.swing.JSpinner();
        jCheckBoxDoNotCheckLimits = new javax.swing.JCheckBox();
        jLabelParkingPosition = new javax.swing.JLabel();
        jCheckBoxParkingNegRoll = new javax.swing.JCheckBox();
        jCheckBoxParkingPosRoll = new javax.swing.JCheckBox();
        jCheckBoxParkingNegPitch = new javax.swing.JCheckBox();
        jCheckBoxParkingPosPitch = new javax.swing.JCheckBox();
        jCheckBoxParkingNegYaw = new javax.swing.JCheckBox();
        jCheckBoxParkingPosYaw = new javax.swing.JCheckBox();
        jLabelLimitWidth = new javax.swing.JLabel();
        jSpinnerLimitWidthRoll = new javax.swing.JSpinner();
        jSpinnerLimitWidthPitch = new javax.swing.JSpinner();
        jSpinnerLimitWidthYaw = new javax.swing.JSpinner();
        groupEncodersHeatingModel = new javax.swing.JPanel();
        jLabelHeatModelHeating = new javax.swing.JLabel();
        jSpinnerHeatingRoll = new javax.swing.JSpinner();
        jSpinnerHeatingPitch = new javax.swing.JSpinner();
        jSpinnerHeatingYaw = new javax.swing.JSpinner();
        jLabelHeatModelCooling = new javax.swing.JLabel();
        jSpinnerCoolingRoll = new javax.swing.JSpinner();
        jSpinnerCoolingPitch = new javax.swing.JSpinner();
        jSpinnerCoolingYaw = new javax.swing.JSpinner();
        jRadioButtonHeatModel0 = new javax.swing.JRadioButton();
        jRadioButtonHeatModel1 = new javax.swing.JRadioButton();
        jLabelHeatModelStrategy = new javax.swing.JLabel();
        jLabel88 = new javax.swing.JLabel();
        jLabel90 = new javax.swing.JLabel();
        jLabel67 = new javax.swing.JLabel();
        jCheckBoxEnvTempUnknown = new javax.swing.JCheckBox();
        groupEncodersYAW = new javax.swing.JPanel();
        jSpinnerEncYawOffset = new javax.swing.JSpinner();
        jLabelEncYawOffset = new javax.swing.JLabel();
        jSpinnerEncYawGear = new javax.swing.JSpinner();
        jLabelEncYawGear = new javax.swing.JLabel();
        jLabelEncYawInput = new javax.swing.JLabel();
        jComboBoxEncYawInput = new javax.swing.JComboBox<>();
        jButtonEncYawCalibrateOffset = new javax.swing.JButton();
        jCheckBoxEncYawInvert = new javax.swing.JCheckBox();
        jCheckBoxEncYawGear = new javax.swing.JCheckBox();
        jComboBoxEncoderYawTypeRegular = new javax.swing.JComboBox<>();
        jLabelEncYawType = new javax.swing.JLabel();

        setName("Encoders"); // NOI18N
        // With a null layout, each group panel is placed by setBounds at a fixed y: 0, 210, 420,
        // 610, 680, 840 and 1040, stacked top to bottom.
        setLayout(null);

        // All visible texts and tool tips are looked up by key in this class's resource map, so
        // changing wording means editing the resource file, not this code.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(TabbedPanelEncoders.class);
        groupEncodersHardware.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupEncodersHardware.border.title"))); // NOI18N
        groupEncodersHardware.setName("groupEncodersHardware"); // NOI18N
        // Inside each group, AbsoluteConstraints takes x, y, width and height, where -1 means the
        // widget's preferred size.
        groupEncodersHardware.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelEncType.setText(resourceMap.getString("jLabelEncType.text")); // NOI18N
        jLabelEncType.setName("jLabelEncType"); // NOI18N
        groupEncodersHardware.add(jLabelEncType, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, -1, -1));

        jComboBoxEncoderTypeRoll.setName("jComboBoxEncoderTypeRoll"); // NOI18N
        // Each type combo forwards its item events to a handler that calls onEncoderTypeChanged
        // with a fixed axis index.
        jComboBoxEncoderTypeRoll.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxEncoderTypeRollItemStateChanged(evt);
            }
        });
        groupEncodersHardware.add(jComboBoxEncoderTypeRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 40, 180, -1));
        jComboBoxEncoderTypeRoll.getAccessibleContext().setAccessibleName(resourceMap.getString("jComboBoxEncoderTypeRoll.AccessibleContext.accessibleName")); // NOI18N

        jComboBoxEncoderCfgRoll.setName("jComboBoxEncoderCfgRoll"); // NOI18N
        groupEncodersHardware.add(jComboBoxEncoderCfgRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 70, 180, -1));

        jComboBoxEncoderCfgPitch.setName("jComboBoxEncoderCfgPitch"); // NOI18N
        groupEncodersHardware.add(jComboBoxEncoderCfgPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 70, 180, -1));

        jComboBoxEncoderTypePitch.setName("jComboBoxEncoderTypePitch"); // NOI18N
        jComboBoxEncoderTypePitch.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxEncoderTypePitchItemStateChanged(evt);
            }
        });
        groupEncodersHardware.add(jComboBoxEncoderTypePitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 40, 180, -1));
        jComboBoxEncoderTypePitch.getAccessibleContext().setAccessibleName(resourceMap.getString("jComboBoxEncoderTypePitch.AccessibleContext.accessibleName")); // NOI18N

        jComboBoxEncoderTypeYaw.setName("jComboBoxEncoderTypeYaw"); // NOI18N
        jComboBoxEncoderTypeYaw.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxEncoderTypeYawItemStateChanged(evt);
            }
        });
        groupEncodersHardware.add(jComboBoxEncoderTypeYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 40, 160, -1));
        jComboBoxEncoderTypeYaw.getAccessibleContext().setAccessibleName(resourceMap.getString("jComboBoxEncoderTypeYaw.AccessibleContext.accessibleName")); // NOI18N

        jComboBoxEncoderCfgYaw.setName("jComboBoxEncoderCfgYaw"); // NOI18N
        groupEncodersHardware.add(jComboBoxEncoderCfgYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 70, 160, -1));

        jCheckBoxEncoderForceRoll.setText(resourceMap.getString("jCheckBoxEncoderForceRoll.text")); // NOI18N
        jCheckBoxEncoderForceRoll.setToolTipText(resourceMap.getString("jCheckBoxEncoderForceRoll.toolTipText")); // NOI18N
        jCheckBoxEncoderForceRoll.setName("jCheckBoxEncoderForceRoll"); // NOI18N
        groupEncodersHardware.add(jCheckBoxEncoderForceRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 100, -1, -1));

        // The pitch and yaw force boxes reuse the roll box's text and tool tip keys, so all three
        // show the same wording.
        jCheckBoxEncoderForcePitch.setText(resourceMap.getString("jCheckBoxEncoderForceRoll.text")); // NOI18N
        jCheckBoxEncoderForcePitch.setToolTipText(resourceMap.getString("jCheckBoxEncoderForceRoll.toolTipText")); // NOI18N
        jCheckBoxEncoderForcePitch.setName("jCheckBoxEncoderForcePitch"); // NOI18N
        groupEncodersHardware.add(jCheckBoxEncoderForcePitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 100, -1, -1));

        jCheckBoxEncoderForceYaw.setText(resourceMap.getString("jCheckBoxEncoderForceRoll.text")); // NOI18N
        jCheckBoxEncoderForceYaw.setToolTipText(resourceMap.getString("jCheckBoxEncoderForceRoll.toolTipText")); // NOI18N
        jCheckBoxEncoderForceYaw.setName("jCheckBoxEncoderForceYaw"); // NOI18N
        groupEncodersHardware.add(jCheckBoxEncoderForceYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 100, -1, -1));

        jLabelEncoderGear.setText(resourceMap.getString("jLabelEncoderGear.text")); // NOI18N
        jLabelEncoderGear.setName("jLabelEncoderGear"); // NOI18N
        groupEncodersHardware.add(jLabelEncoderGear, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, -1, -1));

        jLabelEncoderInnerGear.setText(resourceMap.getString("jLabelEncoderInnerGear.text")); // NOI18N
        jLabelEncoderInnerGear.setName("jLabelEncoderInnerGear"); // NOI18N
        groupEncodersHardware.add(jLabelEncoderInnerGear, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 170, -1, -1));

        jSpinnerMotorGearRoll.setName("jSpinnerMotorGearRoll"); // NOI18N
        groupEncodersHardware.add(jSpinnerMotorGearRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 140, 70, -1));

        // The gear check boxes take their tool tip from the gear spinner's key.
        jCheckBoxEncoderGearRoll.setToolTipText(resourceMap.getString("jSpinnerEncoderGearRoll.toolTipText")); // NOI18N
        jCheckBoxEncoderGearRoll.setName("jCheckBoxEncoderGearRoll"); // NOI18N
        groupEncodersHardware.add(jCheckBoxEncoderGearRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 170, -1, -1));

        // The float range 0 to 65.535 with step 0.001 matches storage as thousandths, so a spinner
        // value times 1000 fits in 0..65535.
        jSpinnerEncoderGearRoll.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(65.535f), Float.valueOf(0.001f)));
        jSpinnerEncoderGearRoll.setToolTipText(resourceMap.getString("jSpinnerEncoderGearRoll.toolTipText")); // NOI18N
        jSpinnerEncoderGearRoll.setName("jSpinnerEncoderGearRoll"); // NOI18N
        groupEncodersHardware.add(jSpinnerEncoderGearRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 170, 70, -1));

        jCheckBoxEncoderGearPitch.setToolTipText(resourceMap.getString("jSpinnerEncoderGearRoll.toolTipText")); // NOI18N
        jCheckBoxEncoderGearPitch.setName("jCheckBoxEncoderGearPitch"); // NOI18N
        groupEncodersHardware.add(jCheckBoxEncoderGearPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(370, 170, -1, -1));

        jSpinnerMotorGearPitch.setName("jSpinnerMotorGearPitch"); // NOI18N
        groupEncodersHardware.add(jSpinnerMotorGearPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 140, 70, -1));

        jSpinnerEncoderGearPitch.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(65.535f), Float.valueOf(0.001f)));
        jSpinnerEncoderGearPitch.setToolTipText(resourceMap.getString("jSpinnerEncoderGearRoll.toolTipText")); // NOI18N
        jSpinnerEncoderGearPitch.setName("jSpinnerEncoderGearPitch"); // NOI18N
        groupEncodersHardware.add(jSpinnerEncoderGearPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 170, 70, -1));

        jCheckBoxEncoderGearYaw.setToolTipText(resourceMap.getString("jSpinnerEncoderGearRoll.toolTipText")); // NOI18N
        jCheckBoxEncoderGearYaw.setName("jCheckBoxEncoderGearYaw"); // NOI18N
        groupEncodersHardware.add(jCheckBoxEncoderGearYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(540, 170, -1, -1));

        jSpinnerMotorGearYaw.setName("jSpinnerMotorGearYaw"); // NOI18N
        groupEncodersHardware.add(jSpinnerMotorGearYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(570, 140, 70, -1));

        jSpinnerEncoderGearYaw.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(65.535f), Float.valueOf(0.001f)));
        jSpinnerEncoderGearYaw.setToolTipText(resourceMap.getString("jSpinnerEncoderGearRoll.toolTipText")); // NOI18N
        jSpinnerEncoderGearYaw.setName("jSpinnerEncoderGearYaw"); // NOI18N
        groupEncodersHardware.add(jSpinnerEncoderGearYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(570, 170, 70, -1));

        jLabelEncRoll.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelEncRoll.setText(resourceMap.getString("jLabelEncRoll.text")); // NOI18N
        jLabelEncRoll.setName("jLabelEncRoll"); // NOI18N
        groupEncodersHardware.add(jLabelEncRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 20, 180, -1));

        jLabelEncPitch.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelEncPitch.setText(resourceMap.getString("jLabelEncPitch.text")); // NOI18N
        jLabelEncPitch.setName("jLabelEncPitch"); // NOI18N
        groupEncodersHardware.add(jLabelEncPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 20, 180, -1));

        jLabelEncYaw.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelEncYaw.setText(resourceMap.getString("jLabelEncYaw.text")); // NOI18N
        jLabelEncYaw.setName("jLabelEncYaw"); // NOI18N
        groupEncodersHardware.add(jLabelEncYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 20, 160, -1));

        // Each group is added to the panel before its bounds are set; the order of add calls does
        // not affect placement under a null layout.
        add(groupEncodersHardware);
        groupEncodersHardware.setBounds(0, 0, 705, 210);

        groupEncoderTools.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupEncoderTools.border.title"))); // NOI18N
        groupEncoderTools.setName("groupEncoderTools"); // NOI18N
        groupEncoderTools.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelI2CSetAddress.setText(resourceMap.getString("jLabelI2CSetAddress.text")); // NOI18N
        jLabelI2CSetAddress.setName("jLabelI2CSetAddress"); // NOI18N
        groupEncoderTools.add(jLabelI2CSetAddress, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 250, -1));

        jComboBoxI2CSetAddress.setName("jComboBoxI2CSetAddress"); // NOI18N
        groupEncoderTools.add(jComboBoxI2CSetAddress, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 60, 80, -1));

        // The ActionMap links buttons to the @Action methods of this class by method name, such as
        // buttonSetI2CAddress, and the action's enabledProperty then drives the button's enabled
        // state.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(TabbedPanelEncoders.class, this);
        jButtonI2CSetAddress.setAction(actionMap.get("buttonSetI2CAddress")); // NOI18N
        jButtonI2CSetAddress.setText(resourceMap.getString("jButtonI2CSetAddress.text")); // NOI18N
        jButtonI2CSetAddress.setToolTipText(resourceMap.getString("jButtonI2CSetAddress.toolTipText")); // NOI18N
        jButtonI2CSetAddress.setName("jButtonI2CSetAddress"); // NOI18N
        groupEncoderTools.add(jButtonI2CSetAddress, new org.netbeans.lib.awtextra.AbsoluteConstraints(580, 60, 100, -1));

        // buttonIntCalib declares no enabledProperty, so this button's enabled state comes only
        // from the setEnabled call in updateEncoderToolsView.
        jButtonInternalCalibRun.setAction(actionMap.get("buttonIntCalib")); // NOI18N
        jButtonInternalCalibRun.setText(resourceMap.getString("jButtonInternalCalibRun.text")); // NOI18N
        jButtonInternalCalibRun.setToolTipText(resourceMap.getString("jButtonInternalCalibRun.toolTipText")); // NOI18N
        jButtonInternalCalibRun.setName("jButtonInternalCalibRun"); // NOI18N
        groupEncoderTools.add(jButtonInternalCalibRun, new org.netbeans.lib.awtextra.AbsoluteConstraints(580, 130, 100, -1));

        jLabelInternalEncoderCalib.setText(resourceMap.getString("jLabelInternalEncoderCalib.text")); // NOI18N
        jLabelInternalEncoderCalib.setName("jLabelInternalEncoderCalib"); // NOI18N
        groupEncoderTools.add(jLabelInternalEncoderCalib, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, -1, -1));

        jLabelInternalEncoderCalibArc.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelInternalEncoderCalibArc.setText(resourceMap.getString("jLabelInternalEncoderCalibArc.text")); // NOI18N
        jLabelInternalEncoderCalibArc.setToolTipText(resourceMap.getString("jSpinnerInternalEncoderCalibArc.toolTipText")); // NOI18N
        jLabelInternalEncoderCalibArc.setName("jLabelInternalEncoderCalibArc"); // NOI18N
        groupEncoderTools.add(jLabelInternalEncoderCalibArc, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 130, 160, -1));

        // The calibration arc is an integer from 180 to 360 in steps of 1, sent as one word by
        // buttonIntCalib.
        jSpinnerInternalEncoderCalibArc.setModel(new javax.swing.SpinnerNumberModel(180, 180, 360, 1));
        jSpinnerInternalEncoderCalibArc.setToolTipText(resourceMap.getString("jSpinnerInternalEncoderCalibArc.toolTipText")); // NOI18N
        jSpinnerInternalEncoderCalibArc.setName("jSpinnerInternalEncoderCalibArc"); // NOI18N
        groupEncoderTools.add(jSpinnerInternalEncoderCalibArc, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 130, 60, -1));

        // This combo's model is filled by updateEncoderToolsView with main-axis and CAN_DRV ports
        // that support internal calibration.
        jCBInternalEncoderCalibId.setToolTipText(resourceMap.getString("jCBInternalEncoderCalibId.toolTipText")); // NOI18N
        jCBInternalEncoderCalibId.setName("jCBInternalEncoderCalibId"); // NOI18N
        groupEncoderTools.add(jCBInternalEncoderCalibId, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 130, 260, -1));

        // Only the name is set here; the constructor gives this combo its model and its item
        // listener after initComponents returns.
        jComboBoxSetI2CAddrModel.setName("jComboBoxSetI2CAddrModel"); // NOI18N
        groupEncoderTools.add(jComboBoxSetI2CAddrModel, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 30, 180, -1));

        jLabelSetI2cAddr.setText(resourceMap.getString("jLabelSetI2cAddr.text")); // NOI18N
        jLabelSetI2cAddr.setName("jLabelSetI2cAddr"); // NOI18N
        groupEncoderTools.add(jLabelSetI2cAddr, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 60, 130, -1));

        jCheckBoxSetPwmMode.setText(resourceMap.getString("jCheckBoxSetPwmMode.text")); // NOI18N
        jCheckBoxSetPwmMode.setName("jCheckBoxSetPwmMode"); // NOI18N
        groupEncoderTools.add(jCheckBoxSetPwmMode, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 60, -1, -1));

        jSeparator1.setName("jSeparator1"); // NOI18N
        groupEncoderTools.add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, 690, 10));

        add(groupEncoderTools);
        groupEncoderTools.setBounds(0, 210, 705, 170);

        groupEncodersCalibration.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupEncodersCalibration.border.title"))); // NOI18N
        groupEncodersCalibration.setName("groupEncodersCalibration"); // NOI18N
        groupEncodersCalibration.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelEncoderOffset1.setText(resourceMap.getString("jLabelEncoderOffset1.text")); // NOI18N
        jLabelEncoderOffset1.setName("jLabelEncoderOffset1"); // NOI18N
        groupEncodersCalibration.add(jLabelEncoderOffset1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, -1, -1));

        jLabelEncoderOffset.setText(resourceMap.getString("jLabelEncoderOffset.text")); // NOI18N
        jLabelEncoderOffset.setName("jLabelEncoderOffset"); // NOI18N
        groupEncodersCalibration.add(jLabelEncoderOffset, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, -1, -1));

        // spinnerModel_word is called once for each offset spinner, including the yaw offset
        // spinner of the reduced layout.
        jSpinnerEncoderFldOffsetRoll.setModel(spinnerModel_word());
        jSpinnerEncoderFldOffsetRoll.setToolTipText(resourceMap.getString("jSpinnerEncoderFldOffsetRoll.toolTipText")); // NOI18N
        jSpinnerEncoderFldOffsetRoll.setName("jSpinnerEncoderFldOffsetRoll"); // NOI18N
        groupEncodersCalibration.add(jSpinnerEncoderFldOffsetRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 40, 70, -1));

        jSpinnerEncoderOffsetRoll.setModel(spinnerModel_word());
        jSpinnerEncoderOffsetRoll.setToolTipText(resourceMap.getString("jSpinnerEncoderOffsetRoll.toolTipText")); // NOI18N
        jSpinnerEncoderOffsetRoll.setName("jSpinnerEncoderOffsetRoll"); // NOI18N
        groupEncodersCalibration.add(jSpinnerEncoderOffsetRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 140, 70, -1));

        jSpinnerEncoderFldOffsetPitch.setModel(spinnerModel_word());
        jSpinnerEncoderFldOffsetPitch.setToolTipText(resourceMap.getString("jSpinnerEncoderFldOffsetRoll.toolTipText")); // NOI18N
        jSpinnerEncoderFldOffsetPitch.setName("jSpinnerEncoderFldOffsetPitch"); // NOI18N
        groupEncodersCalibration.add(jSpinnerEncoderFldOffsetPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 40, 70, -1));

        jSpinnerEncoderOffsetPitch.setModel(spinnerModel_word());
        jSpinnerEncoderOffsetPitch.setToolTipText(resourceMap.getString("jSpinnerEncoderOffsetRoll.toolTipText")); // NOI18N
        jSpinnerEncoderOffsetPitch.setName("jSpinnerEncoderOffsetPitch"); // NOI18N
        groupEncodersCalibration.add(jSpinnerEncoderOffsetPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 140, 70, -1));

        jSpinnerEncoderFldOffsetYaw.setModel(spinnerModel_word());
        jSpinnerEncoderFldOffsetYaw.setToolTipText(resourceMap.getString("jSpinnerEncoderFldOffsetRoll.toolTipText")); // NOI18N
        jSpinnerEncoderFldOffsetYaw.setName("jSpinnerEncoderFldOffsetYaw"); // NOI18N
        groupEncodersCalibration.add(jSpinnerEncoderFldOffsetYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 40, 70, -1));

        jSpinnerEncoderOffsetYaw.setModel(spinnerModel_word());
        jSpinnerEncoderOffsetYaw.setToolTipText(resourceMap.getString("jSpinnerEncoderOffsetRoll.toolTipText")); // NOI18N
        jSpinnerEncoderOffsetYaw.setName("jSpinnerEncoderOffsetYaw"); // NOI18N
        groupEncodersCalibration.add(jSpinnerEncoderOffsetYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 140, 70, -1));

        // Runs buttonEncodersCalibFldOffset, which sends the angle and speed spinners below along
        // with the command on newer firmware.
        jButtonCalibFldOffset.setAction(actionMap.get("buttonEncodersCalibFldOffset")); // NOI18N
        jButtonCalibFldOffset.setText(resourceMap.getString("jButtonCalibFldOffset.text")); // NOI18N
        jButtonCalibFldOffset.setToolTipText(resourceMap.getString("jButtonCalibFldOffset.toolTipText")); // NOI18N
        jButtonCalibFldOffset.setName("jButtonCalibFldOffset"); // NOI18N
        groupEncodersCalibration.add(jButtonCalibFldOffset, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 70, 160, -1));

        jButtonEncodersCalibOffset.setAction(actionMap.get("buttonEncodersCalibOffset")); // NOI18N
        jButtonEncodersCalibOffset.setText(resourceMap.getString("jButtonEncodersCalibOffset.text")); // NOI18N
        jButtonEncodersCalibOffset.setToolTipText(resourceMap.getString("jButtonEncodersCalibOffset.toolTipText")); // NOI18N
        jButtonEncodersCalibOffset.setName("jButtonEncodersCalibOffset"); // NOI18N
        groupEncodersCalibration.add(jButtonEncodersCalibOffset, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 140, 160, -1));

        jLabel83.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel83.setText(resourceMap.getString("jLabel83.text")); // NOI18N
        jLabel83.setName("jLabel83"); // NOI18N
        groupEncodersCalibration.add(jLabel83, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 20, 80, -1));

        jLabel87.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel87.setText(resourceMap.getString("jLabel87.text")); // NOI18N
        jLabel87.setName("jLabel87"); // NOI18N
        groupEncodersCalibration.add(jLabel87, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 20, 90, -1));

        jLabel64.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel64.setText(resourceMap.getString("jLabel64.text")); // NOI18N
        jLabel64.setName("jLabel64"); // NOI18N
        groupEncodersCalibration.add(jLabel64, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 20, 80, -1));

        // The angle allows 1 to 90 with default 40, and the speed below allows 1 to 1000 with
        // default 100; the constructor overwrites both from Settings.
        jSpinnerEncCalibFldAngleYaw.setModel(new javax.swing.SpinnerNumberModel(40, 1, 90, 1));
        jSpinnerEncCalibFldAngleYaw.setToolTipText(resourceMap.getString("jSpinnerEncCalibFldAngleRoll.toolTipText")); // NOI18N
        jSpinnerEncCalibFldAngleYaw.setName("jSpinnerEncCalibFldAngleYaw"); // NOI18N
        groupEncodersCalibration.add(jSpinnerEncCalibFldAngleYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 70, 50, -1));

        jSpinnerEncCalibFldAngleRoll.setModel(new javax.swing.SpinnerNumberModel(40, 1, 90, 1));
        jSpinnerEncCalibFldAngleRoll.setToolTipText(resourceMap.getString("jSpinnerEncCalibFldAngleRoll.toolTipText")); // NOI18N
        jSpinnerEncCalibFldAngleRoll.setName("jSpinnerEncCalibFldAngleRoll"); // NOI18N
        groupEncodersCalibration.add(jSpinnerEncCalibFldAngleRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(219, 70, 50, -1));

        jSpinnerEncCalibFldAnglePitch.setModel(new javax.swing.SpinnerNumberModel(40, 1, 90, 1));
        jSpinnerEncCalibFldAnglePitch.setToolTipText(resourceMap.getString("jSpinnerEncCalibFldAngleRoll.toolTipText")); // NOI18N
        jSpinnerEncCalibFldAnglePitch.setName("jSpinnerEncCalibFldAnglePitch"); // NOI18N
        groupEncodersCalibration.add(jSpinnerEncCalibFldAnglePitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 70, 50, -1));

        jLabelCalibFldAngle.setText(resourceMap.getString("jLabelCalibFldAngle.text")); // NOI18N
        jLabelCalibFldAngle.setName("jLabelCalibFldAngle"); // NOI18N
        groupEncodersCalibration.add(jLabelCalibFldAngle, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 70, -1, -1));

        jLabelCalibFldSpeed.setText(resourceMap.getString("jLabelCalibFldSpeed.text")); // NOI18N
        jLabelCalibFldSpeed.setName("jLabelCalibFldSpeed"); // NOI18N
        groupEncodersCalibration.add(jLabelCalibFldSpeed, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 100, -1, -1));

        // Speed values are written as words after the three angles in
        // buttonEncodersCalibFldOffset.
        jSpinnerEncCalibFldSpeedRoll.setModel(new javax.swing.SpinnerNumberModel(100, 1, 1000, 1));
        jSpinnerEncCalibFldSpeedRoll.setToolTipText(resourceMap.getString("jSpinnerEncCalibFldSpeedRoll.toolTipText")); // NOI18N
        jSpinnerEncCalibFldSpeedRoll.setName("jSpinnerEncCalibFldSpeedRoll"); // NOI18N
        groupEncodersCalibration.add(jSpinnerEncCalibFldSpeedRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 100, 50, -1));

        jSpinnerEncCalibFldSpeedPitch.setModel(new javax.swing.SpinnerNumberModel(100, 1, 1000, 1));
        jSpinnerEncCalibFldSpeedPitch.setToolTipText(resourceMap.getString("jSpinnerEncCalibFldSpeedPitch.toolTipText")); // NOI18N
        jSpinnerEncCalibFldSpeedPitch.setName("jSpinnerEncCalibFldSpeedPitch"); // NOI18N
        groupEncodersCalibration.add(jSpinnerEncCalibFldSpeedPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 100, 50, -1));

        jSpinnerEncCalibFldSpeedYaw.setModel(new javax.swing.SpinnerNumberModel(100, 1, 1000, 1));
        jSpinnerEncCalibFldSpeedYaw.setToolTipText(resourceMap.getString("jSpinnerEncCalibFldSpeedYaw.toolTipText")); // NOI18N
        jSpinnerEncCalibFldSpeedYaw.setName("jSpinnerEncCalibFldSpeedYaw"); // NOI18N
        groupEncodersCalibration.add(jSpinnerEncCalibFldSpeedYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 100, 50, -1));

        add(groupEncodersCalibration);
        groupEncodersCalibration.setBounds(0, 420, 705, 180);

        groupEncodersAdvancedCalib.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupEncodersAdvancedCalib.border.title"))); // NOI18N
        groupEncodersAdvancedCalib.setName("groupEncodersAdvancedCalib"); // NOI18N
        groupEncodersAdvancedCalib.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        groupEncodersAdvancedCalib.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, -1, -1));

        jCheckBoxLUTRoll.setText(resourceMap.getString("jCheckBoxLUTRoll.text")); // NOI18N
        jCheckBoxLUTRoll.setName("jCheckBoxLUTRoll"); // NOI18N
        groupEncodersAdvancedCalib.add(jCheckBoxLUTRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 30, -1, -1));

        jCheckBoxLUTPitch.setText(resourceMap.getString("jCheckBoxLUTPitch.text")); // NOI18N
        jCheckBoxLUTPitch.setName("jCheckBoxLUTPitch"); // NOI18N
        groupEncodersAdvancedCalib.add(jCheckBoxLUTPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 30, -1, -1));

        jCheckBoxLUTYaw.setText(resourceMap.getString("jCheckBoxLUTYaw.text")); // NOI18N
        jCheckBoxLUTYaw.setName("jCheckBoxLUTYaw"); // NOI18N
        groupEncodersAdvancedCalib.add(jCheckBoxLUTYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 30, -1, -1));

        // Opens the LUT calibration dialog, while the three check boxes beside it map to bits 0..2
        // of general_flags3.
        jButtonLUTCalib.setAction(actionMap.get("buttonLUTCalib")); // NOI18N
        jButtonLUTCalib.setText(resourceMap.getString("jButtonLUTCalib.text")); // NOI18N
        jButtonLUTCalib.setName("jButtonLUTCalib"); // NOI18N
        groupEncodersAdvancedCalib.add(jButtonLUTCalib, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 30, 160, -1));

        add(groupEncodersAdvancedCalib);
        groupEncodersAdvancedCalib.setBounds(0, 610, 700, 70);

        groupEncodersSettings.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupEncodersSettings.border.title"))); // NOI18N
        groupEncodersSettings.setName("groupEncodersSettings"); // NOI18N
        groupEncodersSettings.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelEncLimits.setText(resourceMap.getString("jLabelEncLimits.text")); // NOI18N
        jLabelEncLimits.setName("jLabelEncLimits"); // NOI18N
        groupEncodersSettings.add(jLabelEncLimits, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, -1, -1));

        jLabel85.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel85.setText(resourceMap.getString("jLabel85.text")); // NOI18N
        jLabel85.setName("jLabel85"); // NOI18N
        groupEncodersSettings.add(jLabel85, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 20, 80, -1));

        // Each limit accepts -3600 to 3600. applyBoardParams stores the value unchanged in
        // frame_cam_angle_* and divided by 3 in encoder_limit_*.
        jSpinnerEncRollMin.setModel(new javax.swing.SpinnerNumberModel(0, -3600, 3600, 1));
        jSpinnerEncRollMin.setName("jSpinnerEncRollMin"); // NOI18N
        groupEncodersSettings.add(jSpinnerEncRollMin, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 40, 50, -1));

        jSpinnerEncRollMax.setModel(new javax.swing.SpinnerNumberModel(0, -3600, 3600, 1));
        jSpinnerEncRollMax.setName("jSpinnerEncRollMax"); // NOI18N
        groupEncodersSettings.add(jSpinnerEncRollMax, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 40, 50, -1));

        jLabel89.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel89.setText(resourceMap.getString("jLabel89.text")); // NOI18N
        jLabel89.setName("jLabel89"); // NOI18N
        groupEncodersSettings.add(jLabel89, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 20, 90, -1));

        jSpinnerEncPitchMin.setModel(new javax.swing.SpinnerNumberModel(0, -3600, 3600, 1));
        jSpinnerEncPitchMin.setName("jSpinnerEncPitchMin"); // NOI18N
        groupEncodersSettings.add(jSpinnerEncPitchMin, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 40, 50, -1));

        jSpinnerEncPitchMax.setModel(new javax.swing.SpinnerNumberModel(0, -3600, 3600, 1));
        jSpinnerEncPitchMax.setName("jSpinnerEncPitchMax"); // NOI18N
        groupEncodersSettings.add(jSpinnerEncPitchMax, new org.netbeans.lib.awtextra.AbsoluteConstraints(370, 40, 50, -1));

        jLabel66.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel66.setText(resourceMap.getString("jLabel66.text")); // NOI18N
        jLabel66.setName("jLabel66"); // NOI18N
        groupEncodersSettings.add(jLabel66, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 20, 80, -1));

        jSpinnerEncYawMin.setModel(new javax.swing.SpinnerNumberModel(0, -3600, 3600, 1));
        jSpinnerEncYawMin.setName("jSpinnerEncYawMin"); // NOI18N
        groupEncodersSettings.add(jSpinnerEncYawMin, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 40, 50, -1));

        jSpinnerEncYawMax.setModel(new javax.swing.SpinnerNumberModel(0, -3600, 3600, 1));
        jSpinnerEncYawMax.setName("jSpinnerEncYawMax"); // NOI18N
        groupEncodersSettings.add(jSpinnerEncYawMax, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 40, 50, -1));

        // Maps to FLAG2_DO_NOT_CHECK_ENCODER_LIMITS in general_flags2, and it is read and written
        // only in the full layout.
        jCheckBoxDoNotCheckLimits.setText(resourceMap.getString("jCheckBoxDoNotCheckLimits.text")); // NOI18N
        jCheckBoxDoNotCheckLimits.setToolTipText(resourceMap.getString("jCheckBoxDoNotCheckLimits.toolTipText")); // NOI18N
        jCheckBoxDoNotCheckLimits.setName("jCheckBoxDoNotCheckLimits"); // NOI18N
        groupEncodersSettings.add(jCheckBoxDoNotCheckLimits, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 120, -1, -1));

        jLabelParkingPosition.setText(resourceMap.getString("jLabelParkingPosition.text")); // NOI18N
        jLabelParkingPosition.setToolTipText(resourceMap.getString("jLabelParkingPosition.toolTipText")); // NOI18N
        jLabelParkingPosition.setName("jLabelParkingPosition"); // NOI18N
        groupEncodersSettings.add(jLabelParkingPosition, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, -1, -1));

        // Only the roll parking boxes get visible text; the pitch and yaw boxes sit in their
        // columns with a tool tip only.
        jCheckBoxParkingNegRoll.setText(resourceMap.getString("jCheckBoxParkingNegRoll.text")); // NOI18N
        jCheckBoxParkingNegRoll.setToolTipText(resourceMap.getString("jLabelParkingPosition.toolTipText")); // NOI18N
        jCheckBoxParkingNegRoll.setName("jCheckBoxParkingNegRoll"); // NOI18N
        groupEncodersSettings.add(jCheckBoxParkingNegRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 100, -1, -1));

        jCheckBoxParkingPosRoll.setText(resourceMap.getString("jCheckBoxParkingPosRoll.text")); // NOI18N
        jCheckBoxParkingPosRoll.setToolTipText(resourceMap.getString("jLabelParkingPosition.toolTipText")); // NOI18N
        jCheckBoxParkingPosRoll.setName("jCheckBoxParkingPosRoll"); // NOI18N
        groupEncodersSettings.add(jCheckBoxParkingPosRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 100, -1, -1));

        jCheckBoxParkingNegPitch.setToolTipText(resourceMap.getString("jLabelParkingPosition.toolTipText")); // NOI18N
        jCheckBoxParkingNegPitch.setName("jCheckBoxParkingNegPitch"); // NOI18N
        groupEncodersSettings.add(jCheckBoxParkingNegPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 100, -1, -1));

        jCheckBoxParkingPosPitch.setToolTipText(resourceMap.getString("jLabelParkingPosition.toolTipText")); // NOI18N
        jCheckBoxParkingPosPitch.setName("jCheckBoxParkingPosPitch"); // NOI18N
        groupEncodersSettings.add(jCheckBoxParkingPosPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 100, -1, -1));

        jCheckBoxParkingNegYaw.setToolTipText(resourceMap.getString("jLabelParkingPosition.toolTipText")); // NOI18N
        jCheckBoxParkingNegYaw.setName("jCheckBoxParkingNegYaw"); // NOI18N
        groupEncodersSettings.add(jCheckBoxParkingNegYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 100, -1, -1));

        jCheckBoxParkingPosYaw.setToolTipText(resourceMap.getString("jLabelParkingPosition.toolTipText")); // NOI18N
        jCheckBoxParkingPosYaw.setName("jCheckBoxParkingPosYaw"); // NOI18N
        groupEncodersSettings.add(jCheckBoxParkingPosYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 100, -1, -1));

        jLabelLimitWidth.setText(resourceMap.getString("jLabelLimitWidth.text")); // NOI18N
        jLabelLimitWidth.setName("jLabelLimitWidth"); // NOI18N
        groupEncodersSettings.add(jLabelLimitWidth, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, -1, -1));

        // Limit width runs from 0.1 to 25.5 in steps of 0.1 and is stored as tenths, from 1 to
        // 255.
        jSpinnerLimitWidthRoll.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.1f), Float.valueOf(0.1f), Float.valueOf(25.5f), Float.valueOf(0.1f)));
        jSpinnerLimitWidthRoll.setName("jSpinnerLimitWidthRoll"); // NOI18N
        groupEncodersSettings.add(jSpinnerLimitWidthRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 70, 70, -1));

        jSpinnerLimitWidthPitch.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.1f), Float.valueOf(0.1f), Float.valueOf(25.5f), Float.valueOf(0.1f)));
        jSpinnerLimitWidthPitch.setName("jSpinnerLimitWidthPitch"); // NOI18N
        groupEncodersSettings.add(jSpinnerLimitWidthPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 70, 70, -1));

        jSpinnerLimitWidthYaw.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.1f), Float.valueOf(0.1f), Float.valueOf(25.5f), Float.valueOf(0.1f)));
        jSpinnerLimitWidthYaw.setName("jSpinnerLimitWidthYaw"); // NOI18N
        groupEncodersSettings.add(jSpinnerLimitWidthYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 70, 70, -1));

        add(groupEncodersSettings);
        groupEncodersSettings.setBounds(0, 680, 705, 160);

        groupEncodersHeatingModel.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupEncodersHeatingModel.border.title"))); // NOI18N
        groupEncodersHeatingModel.setToolTipText(resourceMap.getString("groupEncodersHeatingModel.toolTipText")); // NOI18N
        groupEncodersHeatingModel.setName("groupEncodersHeatingModel"); // NOI18N
        groupEncodersHeatingModel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelHeatModelHeating.setText(resourceMap.getString("jLabelHeatModelHeating.text")); // NOI18N
        jLabelHeatModelHeating.setName("jLabelHeatModelHeating"); // NOI18N
        groupEncodersHeatingModel.add(jLabelHeatModelHeating, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, -1, -1));

        // spinnerModel_255u is called once for each of the six heating and cooling spinners.
        jSpinnerHeatingRoll.setModel(spinnerModel_255u());
        jSpinnerHeatingRoll.setName("jSpinnerHeatingRoll"); // NOI18N
        groupEncodersHeatingModel.add(jSpinnerHeatingRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 50, 70, -1));

        jSpinnerHeatingPitch.setModel(spinnerModel_255u());
        jSpinnerHeatingPitch.setName("jSpinnerHeatingPitch"); // NOI18N
        groupEncodersHeatingModel.add(jSpinnerHeatingPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 50, 70, -1));

        jSpinnerHeatingYaw.setModel(spinnerModel_255u());
        jSpinnerHeatingYaw.setName("jSpinnerHeatingYaw"); // NOI18N
        groupEncodersHeatingModel.add(jSpinnerHeatingYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 50, 70, -1));

        jLabelHeatModelCooling.setText(resourceMap.getString("jLabelHeatModelCooling.text")); // NOI18N
        jLabelHeatModelCooling.setName("jLabelHeatModelCooling"); // NOI18N
        groupEncodersHeatingModel.add(jLabelHeatModelCooling, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));

        jSpinnerCoolingRoll.setModel(spinnerModel_255u());
        jSpinnerCoolingRoll.setName("jSpinnerCoolingRoll"); // NOI18N
        groupEncodersHeatingModel.add(jSpinnerCoolingRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 80, 70, -1));

        jSpinnerCoolingPitch.setModel(spinnerModel_255u());
        jSpinnerCoolingPitch.setName("jSpinnerCoolingPitch"); // NOI18N
        groupEncodersHeatingModel.add(jSpinnerCoolingPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 80, 70, -1));

        jSpinnerCoolingYaw.setModel(spinnerModel_255u());
        jSpinnerCoolingYaw.setName("jSpinnerCoolingYaw"); // NOI18N
        groupEncodersHeatingModel.add(jSpinnerCoolingYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 80, 70, -1));

        // Putting both radio buttons in one group keeps exactly one selected. Model 1 stands for
        // bit 0x80 of general_flags1, and model 0 is the default.
        buttonGroupHeatModelStopMotors.add(jRadioButtonHeatModel0);
        jRadioButtonHeatModel0.setSelected(true);
        jRadioButtonHeatModel0.setText(resourceMap.getString("jRadioButtonHeatModel0.text")); // NOI18N
        jRadioButtonHeatModel0.setName("jRadioButtonHeatModel0"); // NOI18N
        groupEncodersHeatingModel.add(jRadioButtonHeatModel0, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 110, -1, -1));

        buttonGroupHeatModelStopMotors.add(jRadioButtonHeatModel1);
        jRadioButtonHeatModel1.setText(resourceMap.getString("jRadioButtonHeatModel1.text")); // NOI18N
        jRadioButtonHeatModel1.setName("jRadioButtonHeatModel1"); // NOI18N
        groupEncodersHeatingModel.add(jRadioButtonHeatModel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 130, -1, -1));

        jLabelHeatModelStrategy.setText(resourceMap.getString("jLabelHeatModelStrategy.text")); // NOI18N
        jLabelHeatModelStrategy.setName("jLabelHeatModelStrategy"); // NOI18N
        groupEncodersHeatingModel.add(jLabelHeatModelStrategy, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, -1, -1));

        jLabel88.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel88.setText(resourceMap.getString("jLabel88.text")); // NOI18N
        jLabel88.setName("jLabel88"); // NOI18N
        groupEncodersHeatingModel.add(jLabel88, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 20, 80, -1));

        jLabel90.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel90.setText(resourceMap.getString("jLabel90.text")); // NOI18N
        jLabel90.setName("jLabel90"); // NOI18N
        groupEncodersHeatingModel.add(jLabel90, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 20, 90, -1));

        jLabel67.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel67.setText(resourceMap.getString("jLabel67.text")); // NOI18N
        jLabel67.setName("jLabel67"); // NOI18N
        groupEncodersHeatingModel.add(jLabel67, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 20, 80, -1));

        // This is the only setting read and written in both layouts, and even when neither layout
        // applies.
        jCheckBoxEnvTempUnknown.setText(resourceMap.getString("jCheckBoxEnvTempUnknown.text")); // NOI18N
        jCheckBoxEnvTempUnknown.setToolTipText(resourceMap.getString("jCheckBoxEnvTempUnknown.toolTipText")); // NOI18N
        jCheckBoxEnvTempUnknown.setName("jCheckBoxEnvTempUnknown"); // NOI18N
        groupEncodersHeatingModel.add(jCheckBoxEnvTempUnknown, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 150, -1, -1));

        add(groupEncodersHeatingModel);
        groupEncodersHeatingModel.setBounds(0, 840, 705, 190);

        // This group holds the reduced yaw-only layout, used by updateBoardParams and
        // applyBoardParams when the board lacks the encoder feature but has a yaw encoder.
        groupEncodersYAW.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupEncodersYAW.border.title"))); // NOI18N
        groupEncodersYAW.setName("groupEncodersYAW"); // NOI18N
        groupEncodersYAW.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jSpinnerEncYawOffset.setModel(spinnerModel_word());
        jSpinnerEncYawOffset.setToolTipText(resourceMap.getString("jSpinnerEncYawOffset.toolTipText")); // NOI18N
        jSpinnerEncYawOffset.setName("jSpinnerEncYawOffset"); // NOI18N
        groupEncodersYAW.add(jSpinnerEncYawOffset, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 80, 70, -1));

        jLabelEncYawOffset.setText(resourceMap.getString("jLabelEncYawOffset.text")); // NOI18N
        jLabelEncYawOffset.setName("jLabelEncYawOffset"); // NOI18N
        groupEncodersYAW.add(jLabelEncYawOffset, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));

        // Uses the same thousandths scaling and 0 to 65.535 range as the per-axis gear spinners.
        jSpinnerEncYawGear.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(65.535f), Float.valueOf(0.001f)));
        jSpinnerEncYawGear.setToolTipText(resourceMap.getString("jSpinnerEncYawGear.toolTipText")); // NOI18N
        jSpinnerEncYawGear.setName("jSpinnerEncYawGear"); // NOI18N
        groupEncodersYAW.add(jSpinnerEncYawGear, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 110, 70, -1));

        jLabelEncYawGear.setText(resourceMap.getString("jLabelEncYawGear.text")); // NOI18N
        jLabelEncYawGear.setName("jLabelEncYawGear"); // NOI18N
        groupEncodersYAW.add(jLabelEncYawGear, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, -1, -1));

        jLabelEncYawInput.setText(resourceMap.getString("jLabelEncYawInput.text")); // NOI18N
        jLabelEncYawInput.setName("jLabelEncYawInput"); // NOI18N
        groupEncodersYAW.add(jLabelEncYawInput, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, -1, -1));

        jComboBoxEncYawInput.setToolTipText(resourceMap.getString("jComboBoxEncYawInput.toolTipText")); // NOI18N
        jComboBoxEncYawInput.setName("jComboBoxEncYawInput"); // NOI18N
        groupEncodersYAW.add(jComboBoxEncYawInput, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 50, 160, -1));

        // Shares the buttonEncodersCalibOffset action with the main calibration button, so both
        // send the same command.
        jButtonEncYawCalibrateOffset.setAction(actionMap.get("buttonEncodersCalibOffset")); // NOI18N
        jButtonEncYawCalibrateOffset.setText(resourceMap.getString("jButtonEncYawCalibrateOffset.text")); // NOI18N
        jButtonEncYawCalibrateOffset.setName("jButtonEncYawCalibrateOffset"); // NOI18N
        groupEncodersYAW.add(jButtonEncYawCalibrateOffset, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 80, -1, -1));

        jCheckBoxEncYawInvert.setText(resourceMap.getString("jCheckBoxEncYawInvert.text")); // NOI18N
        jCheckBoxEncYawInvert.setName("jCheckBoxEncYawInvert"); // NOI18N
        groupEncodersYAW.add(jCheckBoxEncYawInvert, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 110, -1, -1));

        jCheckBoxEncYawGear.setName("jCheckBoxEncYawGear"); // NOI18N
        groupEncodersYAW.add(jCheckBoxEncYawGear, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 110, -1, -1));

        jComboBoxEncoderYawTypeRegular.setName("jComboBoxEncoderYawTypeRegular"); // NOI18N
        // Both the regular yaw combo and the main yaw combo call onEncoderTypeChanged(2); that
        // method picks the widget set by board feature, not by which combo fired.
        jComboBoxEncoderYawTypeRegular.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxEncoderYawTypeRegularItemStateChanged(evt);
            }
        });
        groupEncodersYAW.add(jComboBoxEncoderYawTypeRegular, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 20, 160, -1));

        jLabelEncYawType.setText(resourceMap.getString("jLabelEncYawType.text")); // NOI18N
        jLabelEncYawType.setName("jLabelEncYawType"); // NOI18N
        groupEncodersYAW.add(jLabelEncYawType, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        add(groupEncodersYAW);
        // The last group sits lowest on the panel, ending at y 1190.
        groupEncodersYAW.setBounds(0, 1040, 705, 150);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * JComboBox sends an item event for the deselected entry and another for the selected one, and
     * these handlers ignore the event state, so onEncoderTypeChanged runs twice for each user
     * change.
     */
    private void jComboBoxEncoderTypeRollItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jComboBoxEncoderTypeRollItemStateChanged
        onEncoderTypeChanged(0);
    }//GEN-LAST:event_jComboBoxEncoderTypeRollItemStateChanged

    private void jComboBoxEncoderTypePitchItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jComboBoxEncoderTypePitchItemStateChanged
        onEncoderTypeChanged(1);
    }//GEN-LAST:event_jComboBoxEncoderTypePitchItemStateChanged

    private void jComboBoxEncoderTypeYawItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jComboBoxEncoderTypeYawItemStateChanged
        onEncoderTypeChanged(2);
    }//GEN-LAST:event_jComboBoxEncoderTypeYawItemStateChanged

    /**
     * Maps to axis 2 like the main yaw combo.
     */
    private void jComboBoxEncoderYawTypeRegularItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jComboBoxEncoderYawTypeRegularItemStateChanged
        onEncoderTypeChanged(2);
    }//GEN-LAST:event_jComboBoxEncoderYawTypeRegularItemStateChanged

    /**
     * Keeps the configuration combo in step with the chosen encoder type. It reads the type, may
     * force it back to the first entry, rebuilds the config list for that type and CAN_DRV mode,
     * then refreshes the tools group.
     */
    private void onEncoderTypeChanged(int axis) {
        JComboBox type_fld, cfg_fld;
        // With the encoder feature, the per-axis widgets are used. Without it, the yaw-only
        // widgets are used whatever axis was passed.
        if(BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_ENCODERS)) {
            type_fld = comboBoxEncoderType[axis];
            cfg_fld = comboBoxEncoderCfg[axis];
        } else {
            type_fld = jComboBoxEncoderYawTypeRegular;
            cfg_fld = jComboBoxEncYawInput;
        }
        int type = ((SpravComboBoxModel)type_fld.getModel()).getCurrentId();

        // A type is kept only if the axis outputs through CAN_DRV or the main controller supports
        // it. Otherwise the combo returns to its first entry and the rest of the method proceeds
        // with type 0.
        if(!BoardParams.isOutputCANDrv(axis) && !BoardParams.is_encoder_supported_by_main_ctrl(type)) {
            // Changing the selection fires the combo's item listener, so this method runs again
            // for the same axis before the current call continues.
            type_fld.setSelectedIndex(0); // reset
            type = 0;
        }

        // The config choices depend on both the type and the axis's CAN_DRV flag, so the same type
        // can offer different lists.
        ArrayList<Sprav> cfgList = ParamsUIFactory.getEncoderCfgList(type, BoardParams.isOutputCANDrv(axis));
        cfg_fld.setModel(new SpravComboBoxModel(cfgList));
        // An empty list leaves the combo disabled with no selection, and applyBoardParams then
        // writes 0 for that axis's encoder_cfgs.
        cfg_fld.setEnabled(cfgList.size()>0);
        cfg_fld.setSelectedIndex(cfgList.size()>0? 0 : -1);

        // A type change can add or remove I2C and internal-calibration tools, so the tools view is
        // rebuilt every time.
        updateEncoderToolsView();
    }

    /**
     * Rebuilds one type combo's list from the CAN_DRV encoder list or the main encoder list,
     * depending on the current profile. It passes the old model to the new SpravComboBoxModel. For
     * indexes 0 to 2 it also retitles the axis label.
     */
    void updateEncoderTypeModel(int axis_idx) {
        BoardProfile p = BoardParams.getCurProfile();
        JComboBox cb = comboBoxEncoderType[axis_idx];
        // Index 3, or a missing current profile, counts as non-CAN_DRV, so the main encoder list
        // is used.
        boolean isCanDrv = (axis_idx<3 && p!=null) && p.isOutputCANDrv(axis_idx);
        cb.setModel(new SpravComboBoxModel(isCanDrv? ParamsUIFactory.getCANDrvEncoderList() : ParamsUIFactory.getEncoderList(), cb.getModel()));
        if(axis_idx<3) {
            // The label is the axis name alone, or the name with " (#CAN_DRV)" appended; for
            // example, axis 1 in CAN_DRV mode shows its name plus that marker.
            labelEncoderAxes[axis_idx].setText(isCanDrv? (BoardParams.axisName[axis_idx] + " (#CAN_DRV)") : BoardParams.axisName[axis_idx]);
        }
    }

    /**
     * Loads params into the widgets. The order per axis matters: the type list is rebuilt, the
     * type is selected, the config list is rebuilt for that type, and only then is the config
     * selected. Reversing these steps would look the config up in the previous type's list.
     */
    @Override
    public void updateBoardParams(BoardParams params) {
        if(BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_ENCODERS)) {
            for(int i=0; i<3; i++) {
                spinnerHeating[i].setValue(params.motor_heating_factor[i]);
                spinnerCooling[i].setValue(params.motor_cooling_factor[i]);
                spinnerEncoderOffset[i].setValue(params.encoder_offset[i]);
                spinnerEncoderFldOffset[i].setValue(params.encoder_fld_offset[i]);
                // Raw values are shown in user units. For example, motor_gear 384 becomes 1.5,
                // limit_width 25 becomes 2.5, and encoder_gear_ratio 2500 becomes 2.5.
                spinnerMotorGear[i].setValue(params.motor_gear[i]/256.0);
                spinnerEncMin[i].setValue(params.frame_cam_angle_min[i]);
                spinnerEncMax[i].setValue(params.frame_cam_angle_max[i]);
                spinnerLimitWidth[i].setValue(params.limit_width[i]/10.0f);

                spinnerEncGear[i].setValue(params.encoder_gear_ratio[i] / 1000.0f);
                // Any non-zero result of the AND with ENCODER_GEARED_BIT ticks the box; the same
                // bit is written back in applyBoardParams.
                checkBoxEncGear[i].setSelected((params.encoder_types[i] & BoardParams.ENCODER_GEARED_BIT) > 0);
                // The list must match CAN_DRV or main mode before the type id is looked up in it.
                updateEncoderTypeModel(i);
                // type value without the force and motor gear flags
                int type = params.encoder_types[i] & BoardParams.ENCODER_TYPE_MASK;
                ((SpravComboBoxModel)comboBoxEncoderType[i].getModel()).setCurrentOrAdd(type, "model"+type);
                // Rebuilds the config list for the new type, and it may reset an unsupported type
                // to the first entry before the force box and config are set.
                onEncoderTypeChanged(i);
                checkBoxEncoderForce[i].setSelected((params.encoder_types[i] & BoardParams.ENCODER_FORCE_BIT)>0);
                // The stored config is applied only when the rebuilt list is non-empty and the
                // value is not negative; otherwise the combo keeps the index chosen by
                // onEncoderTypeChanged.
                if(comboBoxEncoderCfg[i].isEnabled() && params.encoder_cfgs[i]>=0) {
                    ((SpravComboBoxModel)comboBoxEncoderCfg[i].getModel()).setCurrentOrAdd(params.encoder_cfgs[i]);
                }
                // Bits i*2 and i*2+1 of parking_cfg feed the pair of boxes for axis i; for
                // example, pitch (i = 1) reads bits 2 and 3, values 4 and 8.
                checkBoxParking[i*2].setSelected((params.parking_cfg & (1<<(i*2))) > 0);
                checkBoxParking[i*2+1].setSelected((params.parking_cfg & (1<<(i*2+1))) > 0);
                // Bit i of general_flags3 feeds the LUT box for axis i, matching the updateBit
                // call in applyBoardParams.
                checkBoxLUT[i].setSelected((params.general_flags3 & (1<<i)) > 0);
            }
            // Bit 0x80 picks heat model 1; otherwise model 0 is selected so the radio group always
            // reflects the current params.
            if ((params.general_flags1 & 0x80) != 0) {
                jRadioButtonHeatModel1.setSelected(true);
            } else {
                jRadioButtonHeatModel0.setSelected(true);
            }

            jCheckBoxDoNotCheckLimits.setSelected((params.general_flags2 & BoardParams.FLAG2_DO_NOT_CHECK_ENCODER_LIMITS) > 0);
        } else if(BoardInfo.hasYawEncoder()) {
            // setCurrent is used here rather than setCurrentOrAdd as in the full layout.
            int type = params.encoder_types[2] & BoardParams.ENCODER_TYPE_MASK;
            ((SpravComboBoxModel)jComboBoxEncoderYawTypeRegular.getModel()).setCurrent(type);
            onEncoderTypeChanged(2);
            if(jComboBoxEncYawInput.isEnabled() && params.encoder_cfgs[2]>=0) {
                ((SpravComboBoxModel)jComboBoxEncYawInput.getModel()).setCurrentOrAdd(params.encoder_cfgs[2]);
            }
            jSpinnerEncYawOffset.setValue(params.encoder_offset[2]);
            jSpinnerEncYawGear.setValue(params.encoder_gear_ratio[2]/1000.0f);
            // The yaw-only layout treats the sign of encoder_fld_offset[2] as the invert flag: any
            // negative value ticks the box, and applyBoardParams writes back -1 or 1.
            jCheckBoxEncYawInvert.setSelected(params.encoder_fld_offset[2] < 0);
            jCheckBoxEncYawGear.setSelected((params.encoder_types[2] & BoardParams.ENCODER_GEARED_BIT) > 0);
        }
        // This line runs in both branches and also when the board has neither feature.
        jCheckBoxEnvTempUnknown.setSelected((params.general_flags2 & BoardParams.FLAG2_ENVIRONMENT_TEMP_UNKNOWN) != 0);
        // The type combos may have changed above, so tool availability is recomputed last.
        updateEncoderToolsView();
    }

    /**
     * Decides whether the I2C-address tool and the internal-calibration tool are offered, and
     * rebuilds the calibration port list. When neither the hardware group nor the yaw group may be
     * shown, both tools stay off and the tools group is hidden.
     */
    void updateEncoderToolsView() {
        boolean set_addr = false;
        boolean intCalib = false;
        // canShowGroup is asked for both groups because either layout can host the encoder types
        // that need these tools.
        if(GroupView.canShowGroup(groupEncodersHardware, TabbedPanelEncoders.this, true) || GroupView.canShowGroup(groupEncodersYAW, TabbedPanelEncoders.this, true)) {
            ArrayList<Sprav> enc_port_list = new ArrayList<Sprav>();
            for(int axis=0; axis<3; axis++) {
                // The main-layout type combos for axes 0 to 2 are read even in the reduced layout,
                // since the yaw-only combo is not in this loop.
                int type = ((SpravComboBoxModel)comboBoxEncoderType[axis].getModel()).getCurrentId();
                // An encoder with an I2C address range, or type 12, turns on the set-address
                // button. Such an axis is not also offered for internal calibration.
                if(BoardParams.ENCODER_I2C_ADDRESS_RANGE.containsKey(type) || type==12) {
                    set_addr = true;
                    // The model combo is preselected only when it has no current entry, so the
                    // first matching axis wins and a user's earlier choice is kept.
                    if(((SpravComboBoxModel)jComboBoxSetI2CAddrModel.getModel()).getCurrent() == null) {
                        ((SpravComboBoxModel)jComboBoxSetI2CAddrModel.getModel()).setCurrent(type);
                    }
                } else {
                    if(BoardInfo.canRunIntCalibEncoder(type, false)) {
                        // Main-axis ports use the axis index plus 16 as id, which keeps them apart
                        // from the CAN_DRV indices added below that start at 0; for example, axis
                        // 1 becomes id 17.
                        enc_port_list.add(new Sprav(axis + 16, "Main axis "+BoardParams.axisName[axis] +" - "+ BoardParams.getEncoderName(type)));
                    }
                }
            }
            // CAN_DRV entries come from the current params, and a null params object, array or
            // slot adds nothing.
            BoardParams cp = BoardParams.getCurParams();
            if(cp!=null && cp.CAN_Drv_soft_params!=null) {
                for(int id=0; id<cp.CAN_Drv_soft_params.length; id++) {
                    CanDrvSoftParams sp = cp.CAN_Drv_soft_params[id];
                    if(sp!=null && BoardInfo.canRunIntCalibEncoder(sp.encoder_type, true)) {
                        // The id is the array index, and the label numbers from 1; for example,
                        // index 0 shows as CAN_DRV #1.
                        enc_port_list.add(new Sprav(id, "CAN_DRV #"+(id+1)+" - "+BoardParams.getEncoderName(sp.encoder_type)));
                    }
                }
            }
            if(enc_port_list.size()>0) {
                intCalib = true;
            }

            // The old model is passed to the new SpravComboBoxModel.
            jCBInternalEncoderCalibId.setModel(new SpravComboBoxModel(enc_port_list, jCBInternalEncoderCalibId.getModel()));
        }
        jButtonI2CSetAddress.setEnabled(set_addr);
        jButtonInternalCalibRun.setEnabled(intCalib);
        // The whole tools group is hidden when it has nothing to offer.
        groupEncoderTools.setVisible(intCalib || set_addr);
    }

    /**
     * Refreshes the panel after the board version or connection state changes. It re-reads board
     * info, rebuilds all four type lists including the reduced-layout yaw combo, recomputes the
     * tools, and drops the LUT dialog when disconnected.
     */
    @Override
    public void updateBoardVerUI() {
        BoardInfo.getBoardInfo();
        // The loop runs to 3 so that the fourth type combo, which the popup listeners do not
        // cover, is also refreshed.
        for(int axis=0; axis<4; axis++) {
            updateEncoderTypeModel(axis);
        }
        updateEncoderToolsView();
        // The dialog is closed as if the user closed it, and the reference is cleared so
        // buttonLUTCalib builds a new one later.
        if(!isConnected() && dialogEncoderLUTCalib != null) {
            dialogEncoderLUTCalib.closeDialog(JOptionPane.CLOSED_OPTION);
            dialogEncoderLUTCalib = null;
        }
    }

    /**
     * Writes the widget values back into params, undoing the scaling used in updateBoardParams and
     * packing check boxes into flag bits. Only the fields of the active layout are written, apart
     * from the environment-temperature flag.
     */
    @Override
    public void applyBoardParams(BoardParams params) {
        BoardProfile p = params.profiles[params.curProfile];
        if(BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_ENCODERS)) {
            // parking_cfg is cleared first because the loop only ORs bits in; without this, bits
            // for unticked boxes would survive from earlier values.
            params.parking_cfg = 0;
            for(int axis=0; axis<3; axis++) {
                params.motor_heating_factor[axis] = ((Number)spinnerHeating[axis].getValue()).intValue();
                params.motor_cooling_factor[axis] = ((Number)spinnerCooling[axis].getValue()).intValue();
                params.encoder_offset[axis] = ((Number)spinnerEncoderOffset[axis].getValue()).intValue();
                params.encoder_fld_offset[axis] = ((Number)spinnerEncoderFldOffset[axis].getValue()).intValue();
                // Multiplying by 256 and rounding gives the raw motor gear value; for example, 1.5
                // becomes 384. The spinner maximum keeps the result at or below 65535.
                params.motor_gear[axis] = (int) Math.round(((Number)spinnerMotorGear[axis].getValue()).doubleValue()*256.0);

                // Java integer division truncates toward zero; for example, 100 becomes 33 and
                // -100 becomes -33, while frame_cam_angle_* below keeps the undivided value.
                params.encoder_limit_min[axis] = ((Number)spinnerEncMin[axis].getValue()).intValue() / 3;
                params.encoder_limit_max[axis] = ((Number)spinnerEncMax[axis].getValue()).intValue() / 3;

                params.frame_cam_angle_min[axis] = ((Number)spinnerEncMin[axis].getValue()).intValue();
                params.frame_cam_angle_max[axis] = ((Number)spinnerEncMax[axis].getValue()).intValue();
                // Tenths are stored after rounding; for example, 2.5 becomes 25 and 25.5 becomes
                // 255.
                params.limit_width[axis] = Math.round(((Number)spinnerLimitWidth[axis].getValue()).floatValue()*10.0f);

                // Thousandths are stored and capped at 65535; for example, 2.5 becomes 2500.
                params.encoder_gear_ratio[axis] = Math.min(Math.round(((Number)spinnerEncGear[axis].getValue()).floatValue()*1000), 65535);
                int type = ((SpravComboBoxModel)comboBoxEncoderType[axis].getModel()).getCurrentId();

                // Only the type bits of the combo id are kept, and the force and geared bits are
                // ORed on from their check boxes, matching how updateBoardParams splits them.
                params.encoder_types[axis] = (type & BoardParams.ENCODER_TYPE_MASK) |
                        (checkBoxEncoderForce[axis].isSelected() ? BoardParams.ENCODER_FORCE_BIT : 0) |
                        (checkBoxEncGear[axis].isSelected() ? BoardParams.ENCODER_GEARED_BIT : 0);

                // A disabled config combo means the type has no config list, so 0 is written
                // instead of reading a missing selection.
                if(comboBoxEncoderCfg[axis].isEnabled()) {
                    params.encoder_cfgs[axis] = ((SpravComboBoxModel)comboBoxEncoderCfg[axis].getModel()).getCurrentId();
                } else {
                    params.encoder_cfgs[axis] = 0;
                }

                // Pair order follows checkBoxParking: the box at axis*2 sets the lower bit of the
                // pair. For example, pitch's second box sets bit 3, value 8.
                if(checkBoxParking[axis*2].isSelected()) {
                    params.parking_cfg |= 1 << (axis*2);
                }
                if(checkBoxParking[axis*2+1].isSelected()) {
                    params.parking_cfg |= 1 << (axis*2 + 1);
                }
                // Bit axis of general_flags3 is set or cleared without touching its other bits.
                params.general_flags3 = BoardParams.updateBit(params.general_flags3, 1 << axis, checkBoxLUT[axis].isSelected());
            }

            // 128 is the same 0x80 bit that updateBoardParams reads to pick the heat model radio
            // button.
            params.general_flags1 = BoardParams.updateBit(params.general_flags1, 128, jRadioButtonHeatModel1.isSelected());

            params.general_flags2 = BoardParams.updateBit(params.general_flags2, BoardParams.FLAG2_DO_NOT_CHECK_ENCODER_LIMITS, jCheckBoxDoNotCheckLimits.isSelected());
        } else if(BoardInfo.hasYawEncoder()) {
            params.encoder_offset[2] = ((Number)jSpinnerEncYawOffset.getValue()).intValue();
            // The invert flag is stored as the sign of encoder_fld_offset[2], -1 or 1, the form
            // updateBoardParams reads back.
            params.encoder_fld_offset[2] = jCheckBoxEncYawInvert.isSelected() ? -1 : 1;
            params.encoder_gear_ratio[2] = Math.min(Math.round(((Number)jSpinnerEncYawGear.getValue()).floatValue()*1000), 65535);
            int type = ((SpravComboBoxModel)jComboBoxEncoderYawTypeRegular.getModel()).getCurrentId();
            params.encoder_types[2] = (type & BoardParams.ENCODER_TYPE_MASK) |
                    (jCheckBoxEncYawGear.isSelected() ? BoardParams.ENCODER_GEARED_BIT : 0);
            if(jComboBoxEncYawInput.isEnabled()) {
                params.encoder_cfgs[2] = ((SpravComboBoxModel)jComboBoxEncYawInput.getModel()).getCurrentId();
            } else {
                params.encoder_cfgs[2] = 0;
            }
        }
        // Written whatever layout is active.
        params.general_flags2 = BoardParams.updateBit(params.general_flags2, BoardParams.FLAG2_ENVIRONMENT_TEMP_UNKNOWN, jCheckBoxEnvTempUnknown.isSelected());
    }

    /**
     * Sends command 26 with no payload. It is bound to both the main and the yaw-layout calibrate
     * buttons, and enabledProperty ties it to the connected property.
     */
    @org.jdesktop.application.Action(enabledProperty = "connected")
    public void buttonEncodersCalibOffset() {
        SerialCommandProcessor.sendCommand(new SerialCommand(26));
    }

    /**
     * Sends command 27. On firmware that passes the version check it appends per-axis angle and
     * speed values and stores them in Settings; on older firmware the command is sent bare.
     */
    @org.jdesktop.application.Action(enabledProperty = "connected")
    public void buttonEncodersCalibFldOffset() {
        SerialCommand cmd = new SerialCommand(27);
        try {
            if(BoardInfo.checkMinFirmwareVer(2626)) {
                int[] angle = new int[3];
                int[] speed = new int[3];
                for(int axis=0; axis<3; axis++) {
                    angle[axis] = ((Number)spinnerCalibFldAngle[axis].getValue()).intValue();
                    speed[axis] = ((Number)spinnerCalibFldSpeed[axis].getValue()).intValue();
                    // Any value of 0 or less throws, and the catch below shows the message.
                    // Nothing is sent, but axes handled earlier in the loop have already been
                    // written to Settings in memory.
                    if(angle[axis] <= 0) {
                        throw new Exception("The parameter \"Angle to move at calibration\" should be greater than zero!");
                    }
                    if(speed[axis] <= 0) {
                        throw new Exception("The parameter \"Speed of movement\" should be greateer than zero!");
                    }
                    // These keys are the ones the constructor reads back at the next start.
                    Settings.set("encoders.calib_fld_angle."+axis, Integer.toString(angle[axis]));
                    Settings.set("encoders.calib_fld_speed."+axis, Integer.toString(speed[axis]));
                }
                // Payload order is the three angles followed by the three speeds, each through
                // writeWordArr.
                cmd.writeWordArr(angle);
                cmd.writeWordArr(speed);
            }
            SerialCommandProcessor.sendCommand(cmd);
            // Settings.save runs only after sendCommand returns without throwing.
            Settings.save();
        } catch(Exception e) {
            mainView.showErrorMessage(e.getMessage());
        }
    }

    /**
     * Programs a new address into the encoder model selected in the tools group. Models 13 and 47
     * need the user's confirmation first, and the command runs on a background thread while a
     * progress indicator is shown.
     */
    @org.jdesktop.application.Action(enabledProperty = "connected")
    public void buttonSetI2CAddress() {
        final Integer model = ((SpravComboBoxModel)jComboBoxSetI2CAddrModel.getModel()).getCurrentId();
        final Integer addr = ((SpravComboBoxModel)jComboBoxI2CSetAddress.getModel()).getCurrentId();
        final int flags = jCheckBoxSetPwmMode.isSelected() ? 1 : 0;
        // For models 13 and 47 a declined confirmation ends the method before anything is sent.
        if(model!=null && (model.intValue()==13 || model.intValue()==47)
            && !mainView.showConfirmDialog(resourceMap.getString("confirm.encoder_burn"))) return;
        // Both a model and an address must be selected; otherwise the method does nothing.
        if(model!=null && addr!=null) {
            // A separate thread waits for the reply, so the event thread is not held while
            // sendCmdSetSetDeviceAddr runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mainView.onProgressStart(resourceMap.getString("progress.executing_command", "CMD_SET_DEVICE_ADDR"), true);
                    try {
                        // Result code 0 means success, a negative code means no response, and a
                        // positive code is shown as the failure code.
                        int errCode = SerialCommandProcessor.sendCmdSetSetDeviceAddr(model, addr.longValue(), flags, mainView);
                        if(errCode==0) {
                            mainView.showStatusMessage(resourceMap.getString("info.encoder_params_programmed"));
                        } else {
                            mainView.showErrorMessage(errCode<0 ? resourceMap.getString("error.no_response") :
                                    resourceMap.getString("error.operation_failed_with_code", errCode));
                        }
                    } catch(Exception e) {
                        mainView.showErrorMessage(e.getLocalizedMessage());
                    } finally {
                        // The progress indicator is closed in finally, so an exception or an error
                        // code still ends it.
                        mainView.onProgressFinish(true);
                    }
                }
            }
            ).start();
        }
    }

    /**
     * Opens the LUT calibration dialog, creating it only once and registering it with the main
     * view's tool-tip listener at that time. Later clicks reuse the same dialog and show it only
     * when it is hidden.
     */
    @org.jdesktop.application.Action(enabledProperty = "connected")
    public void buttonLUTCalib() {
        try {
            if(dialogEncoderLUTCalib == null) {
                dialogEncoderLUTCalib = new DialogEncoderLUTCalib(mainView.getFrame(), false);
                mainView.setToolTipListener(dialogEncoderLUTCalib);
            }
            if(!dialogEncoderLUTCalib.isVisible()) {
                dialogEncoderLUTCalib.showDialog();
            }
        } catch (Exception e) {
            // Any exception from creating or showing the dialog is reported as text, and the field
            // keeps whatever value it had before.
            mainView.showErrorMessage(e.toString());
        }
    }

    /**
     * Starts internal encoder calibration on the selected port. It builds command 99 with the port
     * id, the value 30, the arc length and writeEmptyArr(16), and hands it to calibrateCanDrv
     * together with 30, a title and 15000.
     */
    @org.jdesktop.application.Action
    public void buttonIntCalib() {
        final Sprav enc_port = ((SpravComboBoxModel)jCBInternalEncoderCalibId.getModel()).getCurrent();
        // The id is the value set in updateEncoderToolsView: a CAN_DRV array index, or a main axis
        // plus 16.
        if(enc_port != null) { // id is a CAN_DRV index, or main axis + 16
            final int arc_length = ((Number)jSpinnerInternalEncoderCalibArc.getValue()).intValue();
            SerialCommand cmd = new SerialCommand(99);
            try {
                // The port id goes in as a single byte.
                cmd.writeByte(enc_port.getId());
                cmd.writeByte(30);
                // The arc length from its spinner, 180 to 360, is written as one word after the
                // two bytes.
                cmd.writeWord(arc_length);
                cmd.writeEmptyArr(16);
            } catch(Exception e) {  }
            String title = CallaLinApp.getResourceMap().getString("title.internal_encoder_calib");
            mainView.updateStatus(title);
            // The same port id and the value 30 are passed to calibrateCanDrv alongside the
            // prepared command, and the status line shows the title first.
            mainView.panelCAN.calibrateCanDrv(enc_port.getId(), 30, title, 15000, cmd);
        } else {
            // An empty port list, or no selection, leads here instead of sending anything.
            mainView.showErrorMessage("Please select port where encoder is connected!");
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupHeatModelStopMotors;
    /**
     * Shown only when updateEncoderToolsView finds an I2C-address tool or an internal-calibration
     * port to offer.
     */
    private javax.swing.JPanel groupEncoderTools;
    private javax.swing.JPanel groupEncodersAdvancedCalib;
    private javax.swing.JPanel groupEncodersCalibration;
    private javax.swing.JPanel groupEncodersHardware;
    private javax.swing.JPanel groupEncodersHeatingModel;
    private javax.swing.JPanel groupEncodersSettings;
    private javax.swing.JPanel groupEncodersYAW;
    private javax.swing.JButton jButtonCalibFldOffset;
    private javax.swing.JButton jButtonEncYawCalibrateOffset;
    private javax.swing.JButton jButtonEncodersCalibOffset;
    private javax.swing.JButton jButtonI2CSetAddress;
    private javax.swing.JButton jButtonInternalCalibRun;
    private javax.swing.JButton jButtonLUTCalib;
    /**
     * Filled by updateEncoderToolsView and read by buttonIntCalib; its entries carry the port ids
     * sent in command 99.
     */
    private javax.swing.JComboBox jCBInternalEncoderCalibId;
    private javax.swing.JCheckBox jCheckBoxDoNotCheckLimits;
    private javax.swing.JCheckBox jCheckBoxEncYawGear;
    private javax.swing.JCheckBox jCheckBoxEncYawInvert;
    private javax.swing.JCheckBox jCheckBoxEncoderForcePitch;
    private javax.swing.JCheckBox jCheckBoxEncoderForceRoll;
    private javax.swing.JCheckBox jCheckBoxEncoderForceYaw;
    private javax.swing.JCheckBox jCheckBoxEncoderGearPitch;
    private javax.swing.JCheckBox jCheckBoxEncoderGearRoll;
    private javax.swing.JCheckBox jCheckBoxEncoderGearYaw;
    private javax.swing.JCheckBox jCheckBoxEnvTempUnknown;
    private javax.swing.JCheckBox jCheckBoxLUTPitch;
    private javax.swing.JCheckBox jCheckBoxLUTRoll;
    private javax.swing.JCheckBox jCheckBoxLUTYaw;
    private javax.swing.JCheckBox jCheckBoxParkingNegPitch;
    private javax.swing.JCheckBox jCheckBoxParkingNegRoll;
    private javax.swing.JCheckBox jCheckBoxParkingNegYaw;
    private javax.swing.JCheckBox jCheckBoxParkingPosPitch;
    private javax.swing.JCheckBox jCheckBoxParkingPosRoll;
    private javax.swing.JCheckBox jCheckBoxParkingPosYaw;
    /**
     * Shown and ticked only for models 13 and 47, and turned into the flags value by
     * buttonSetI2CAddress.
     */
    private javax.swing.JCheckBox jCheckBoxSetPwmMode;
    private javax.swing.JComboBox jComboBoxEncYawInput;
    private javax.swing.JComboBox jComboBoxEncoderCfgPitch;
    private javax.swing.JComboBox jComboBoxEncoderCfgRoll;
    private javax.swing.JComboBox jComboBoxEncoderCfgYaw;
    private javax.swing.JComboBox jComboBoxEncoderTypePitch;
    private javax.swing.JComboBox jComboBoxEncoderTypeRoll;
    private javax.swing.JComboBox jComboBoxEncoderTypeYaw;
    private javax.swing.JComboBox jComboBoxEncoderYawTypeRegular;
    /**
     * Filled from the selected model's address range, and disabled when that range has a single
     * entry.
     */
    private javax.swing.JComboBox jComboBoxI2CSetAddress;
    /**
     * Its model and listener are set in the constructor; updateEncoderToolsView preselects a model
     * only when none is chosen.
     */
    private javax.swing.JComboBox jComboBoxSetI2CAddrModel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel64;
    private javax.swing.JLabel jLabel66;
    private javax.swing.JLabel jLabel67;
    private javax.swing.JLabel jLabel83;
    private javax.swing.JLabel jLabel85;
    private javax.swing.JLabel jLabel87;
    private javax.swing.JLabel jLabel88;
    private javax.swing.JLabel jLabel89;
    private javax.swing.JLabel jLabel90;
    private javax.swing.JLabel jLabelCalibFldAngle;
    private javax.swing.JLabel jLabelCalibFldSpeed;
    private javax.swing.JLabel jLabelEncLimits;
    private javax.swing.JLabel jLabelEncPitch;
    private javax.swing.JLabel jLabelEncRoll;
    private javax.swing.JLabel jLabelEncType;
    private javax.swing.JLabel jLabelEncYaw;
    private javax.swing.JLabel jLabelEncYawGear;
    private javax.swing.JLabel jLabelEncYawInput;
    private javax.swing.JLabel jLabelEncYawOffset;
    private javax.swing.JLabel jLabelEncYawType;
    private javax.swing.JLabel jLabelEncoderGear;
    private javax.swing.JLabel jLabelEncoderInnerGear;
    private javax.swing.JLabel jLabelEncoderOffset;
    private javax.swing.JLabel jLabelEncoderOffset1;
    private javax.swing.JLabel jLabelHeatModelCooling;
    private javax.swing.JLabel jLabelHeatModelHeating;
    private javax.swing.JLabel jLabelHeatModelStrategy;
    private javax.swing.JLabel jLabelI2CSetAddress;
    private javax.swing.JLabel jLabelInternalEncoderCalib;
    private javax.swing.JLabel jLabelInternalEncoderCalibArc;
    private javax.swing.JLabel jLabelLimitWidth;
    private javax.swing.JLabel jLabelParkingPosition;
    private javax.swing.JLabel jLabelSetI2cAddr;
    /**
     * Model 1 maps to bit 0x80 of general_flags1, and model 0 to that bit cleared.
     */
    private javax.swing.JRadioButton jRadioButtonHeatModel0;
    private javax.swing.JRadioButton jRadioButtonHeatModel1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSpinner jSpinnerCoolingPitch;
    private javax.swing.JSpinner jSpinnerCoolingRoll;
    private javax.swing.JSpinner jSpinnerCoolingYaw;
    private javax.swing.JSpinner jSpinnerEncCalibFldAnglePitch;
    private javax.swing.JSpinner jSpinnerEncCalibFldAngleRoll;
    private javax.swing.JSpinner jSpinnerEncCalibFldAngleYaw;
    private javax.swing.JSpinner jSpinnerEncCalibFldSpeedPitch;
    private javax.swing.JSpinner jSpinnerEncCalibFldSpeedRoll;
    private javax.swing.JSpinner jSpinnerEncCalibFldSpeedYaw;
    private javax.swing.JSpinner jSpinnerEncPitchMax;
    private javax.swing.JSpinner jSpinnerEncPitchMin;
    private javax.swing.JSpinner jSpinnerEncRollMax;
    private javax.swing.JSpinner jSpinnerEncRollMin;
    private javax.swing.JSpinner jSpinnerEncYawGear;
    private javax.swing.JSpinner jSpinnerEncYawMax;
    private javax.swing.JSpinner jSpinnerEncYawMin;
    private javax.swing.JSpinner jSpinnerEncYawOffset;
    private javax.swing.JSpinner jSpinnerEncoderFldOffsetPitch;
    private javax.swing.JSpinner jSpinnerEncoderFldOffsetRoll;
    private javax.swing.JSpinner jSpinnerEncoderFldOffsetYaw;
    private javax.swing.JSpinner jSpinnerEncoderGearPitch;
    private javax.swing.JSpinner jSpinnerEncoderGearRoll;
    private javax.swing.JSpinner jSpinnerEncoderGearYaw;
    private javax.swing.JSpinner jSpinnerEncoderOffsetPitch;
    private javax.swing.JSpinner jSpinnerEncoderOffsetRoll;
    private javax.swing.JSpinner jSpinnerEncoderOffsetYaw;
    private javax.swing.JSpinner jSpinnerHeatingPitch;
    private javax.swing.JSpinner jSpinnerHeatingRoll;
    private javax.swing.JSpinner jSpinnerHeatingYaw;
    /**
     * Range 180 to 360 from initComponents; read only by buttonIntCalib.
     */
    private javax.swing.JSpinner jSpinnerInternalEncoderCalibArc;
    private javax.swing.JSpinner jSpinnerLimitWidthPitch;
    private javax.swing.JSpinner jSpinnerLimitWidthRoll;
    private javax.swing.JSpinner jSpinnerLimitWidthYaw;
    private javax.swing.JSpinner jSpinnerMotorGearPitch;
    private javax.swing.JSpinner jSpinnerMotorGearRoll;
    private javax.swing.JSpinner jSpinnerMotorGearYaw;
    // End of variables declaration//GEN-END:variables
}
