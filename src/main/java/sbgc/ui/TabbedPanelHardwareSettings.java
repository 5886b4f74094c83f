/*
 * Presents the board's hardware parameters as grouped Swing controls and copies values between
 * those controls and a BoardParams object. The constructor builds the controls, collects the
 * per-axis ones into roll, pitch and yaw arrays, and gives each combo box a SpravComboBoxModel.
 * updateBoardParams pushes values from the board-wide params and the current profile into the
 * controls, and applyBoardParams reads them back into the same fields. updateBoardVerUI enables
 * controls by board capability and sets the IMU tooltips from detected hardware. Five @Action
 * methods, bound to buttons through the application ActionMap, start calibration by calling the
 * main view, opening a dialog or sending a serial menu command.
 */
package sbgc.ui;

import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.jdesktop.application.Action;

import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.BoardProfile;
import sbgc.object.Sprav;
import sbgc.service.SerialCommandProcessor;

import callalin.CallaLinView;
import callalin.DialogMagLinkCalibration;
import callalin.DialogSensorCalibration;

/**
 * Hardware of the board: sensors and their orientation, magnetometer, motors and their outputs,
 * serial ports and power management.
 */
public class TabbedPanelHardwareSettings extends TabbedPanelBase implements ITabbedPanel {

    /**
     * Per-axis views over the named motor output combos, indexed 0 roll, 1 pitch, 2 yaw, so the
     * update and apply loops can reach each axis by index. Like the other arrays below, it is
     * filled only in the constructor after initComponents, and it is null before that.
     */
    private JComboBox[] comboBoxOutput;
    /**
     * Motor resolution spinners in roll, pitch, yaw order; the loops copy them to and from
     * params.motor_res at the same index.
     */
    private JSpinner[] spinnerMotorRes;
    /**
     * Power spinners per axis; unlike resolution they map to the current profile's power array, so
     * their values change when a different profile is loaded.
     */
    private JSpinner[] spinnerPower;
    /**
     * Booster spinners per axis, mapped to the current profile's boosterPower array.
     */
    private JSpinner[] spinnerBooster;
    /**
     * Pole count spinners per axis, mapped to the board-wide params.poles array.
     */
    private JSpinner[] spinnerPoles;
    /**
     * Invert checkboxes per axis; each maps directly to a boolean in params.invert rather than to
     * a flag bit.
     */
    private JCheckBox[] checkBoxInvert;
    /**
     * Orientation correction spinners per axis, mapped to params.orientation_corr through getInt.
     */
    private JSpinner[] spinnerOrientCorr;
    /**
     * Magnetometer link spinners per axis; they hold Float values equal to params.motor_mag_link
     * divided by 100, so they are read with floatValue and never with getInt.
     */
    private JSpinner[] spinnerMagLink;

    /**
     * Creates new form TabbedPanelHardwareSettings
     */
    public TabbedPanelHardwareSettings(CallaLinView mainView) {
        // Passes the main view to the base class; the calibration actions later call through
        // mainView.
        super(mainView);

        // Must run first, since it creates every control field; the array initializers below read
        // those fields and would capture nulls if they ran earlier.
        initComponents();
        prepareLayout();

        // Each array lists its controls in roll, pitch, yaw order, which has to match the axis
        // index used in the params and profile arrays; swapping two entries would route one axis's
        // value into another's slot.
        comboBoxOutput = new JComboBox[] { jComboBoxOutputRoll, jComboBoxOutputPitch, jComboBoxOutputYaw };
        spinnerMotorRes = new JSpinner[] { jSpinnerMotorResRoll, jSpinnerMotorResPitch, jSpinnerMotorResYaw };
        spinnerPower = new JSpinner[] { jSpinnerPowerRoll, jSpinnerPowerPitch, jSpinnerPowerYaw };
        spinnerBooster = new JSpinner[] { jSpinnerBoosterRoll, jSpinnerBoosterPitch, jSpinnerBoosterYaw };
        spinnerPoles = new JSpinner[] { jSpinnerPolesRoll, jSpinnerPolesPitch, jSpinnerPolesYaw };
        checkBoxInvert = new JCheckBox[] { jCheckBoxInvertRoll, jCheckBoxInvertPitch, jCheckBoxInvertYaw };
        spinnerOrientCorr = new JSpinner[] { jSpinnerOrientCorrRoll, jSpinnerOrientCorrPitch, jSpinnerOrientCorrYaw };
        spinnerMagLink = new JSpinner[] { jSpinnerMagLinkRoll, jSpinnerMagLinkPitch, jSpinnerMagLinkYaw };

        // Each of the six axis-mapping combos gets its own model instance, because a JComboBox
        // keeps its selection in its model; one shared model would make all six selectors show and
        // return the same choice.
        for (JComboBox cb : new JComboBox[] { jComboBoxAxisTop, jComboBoxAxisRight, jComboBoxFrameAxisTop,
                jComboBoxFrameAxisRight, jComboBoxMagAxisTop, jComboBoxMagAxisRight })
            cb.setModel(new SpravComboBoxModel(ParamsUIFactory.getAxisMapList()));
        // The main and frame IMU model combos also get separate models for the same reason, even
        // though both lists come from getIMUModelList.
        jComboBoxIMUModelMain.setModel(new SpravComboBoxModel(ParamsUIFactory.getIMUModelList()));
        jComboBoxIMUModelFrame.setModel(new SpravComboBoxModel(ParamsUIFactory.getIMUModelList()));
        // The frame IMU position list is taken into a local variable so an extra entry can be
        // inserted before it is wrapped in a model.
        ArrayList<Sprav> framePos = ParamsUIFactory.getFrameIMUPosList();
        // Inserts an entry with id 0 at index 0, so it appears first in the list and is what
        // setComboId selects when params.frame_imu_pos is 0; getComboId then returns 0 when the
        // user picks it.
        framePos.add(0, new Sprav(0, resourceMap.getString("option.disabled")));
        jComboBoxFrameIMUPos.setModel(new SpravComboBoxModel(framePos));
        // Every per-axis output combo gets a fresh model, so roll, pitch and yaw can hold
        // different outputs.
        for (JComboBox cb : comboBoxOutput)
            cb.setModel(new SpravComboBoxModel(ParamsUIFactory.getMotorOutputList()));
        // Single-use combos get a model directly; with no model installed, setComboId and
        // getComboId would fail on the cast.
        jComboBoxOrderOfAxes.setModel(new SpravComboBoxModel(ParamsUIFactory.getOrderOfAxesList()));
        jComboBoxPWMFreq.setModel(new SpravComboBoxModel(ParamsUIFactory.getPWMFreqList()));
        // The main, RC and UART2 speed selectors share one choice list but each gets its own
        // model, so their selections stay independent.
        for (JComboBox cb : new JComboBox[] { jComboBoxSerialSpeed, jComboBoxRCSerialSpeed, jComboBoxUART2Speed })
            cb.setModel(new SpravComboBoxModel(ParamsUIFactory.getSerialSpeedList()));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every control is created first and configured afterwards, so each group panel exists
        // before any child is added to it.
        groupSensorCfgMain = new javax.swing.JPanel();
        jLabelAxisTop = new javax.swing.JLabel();
        jComboBoxAxisTop = new javax.swing.JComboBox();
        jLabelAxisRight = new javax.swing.JLabel();
        jComboBoxAxisRight = new javax.swing.JComboBox();
        jLabelIMUModelMain = new javax.swing.JLabel();
        jComboBoxIMUModelMain = new javax.swing.JComboBox();
        groupSensorCfgFrame = new javax.swing.JPanel();
        jLabelFrameAxisTop = new javax.swing.JLabel();
        jComboBoxFrameAxisTop = new javax.swing.JComboBox();
        jLabelFrameAxisRight = new javax.swing.JLabel();
        jComboBoxFrameAxisRight = new javax.swing.JComboBox();
        jLabelFrameIMUPos = new javax.swing.JLabel();
        jComboBoxFrameIMUPos = new javax.swing.JComboBox();
        jLabelIMUModelFrame = new javax.swing.JLabel();
        jComboBoxIMUModelFrame = new javax.swing.JComboBox();
        jLabelFrameIMULPF = new javax.swing.JLabel();
        jSpinnerFrameIMULPF = new javax.swing.JSpinner();
        jCheckBoxFrameIMUFF = new javax.swing.JCheckBox();
        jCheckBoxSwapFrameMainIMU = new javax.swing.JCheckBox();
        jCheckBoxFrameIMUAsMain = new javax.swing.JCheckBox();
        groupSensorCalibrate = new javax.swing.JPanel();
        jButtonCalibAcc = new javax.swing.JButton();
        jButtonCalibGyro = new javax.swing.JButton();
        jButtonCalibHelper = new javax.swing.JButton();
        jLabelOrientationCorr = new javax.swing.JLabel();
        jLabelOrientCorrRoll = new javax.swing.JLabel();
        jSpinnerOrientCorrRoll = new javax.swing.JSpinner();
        jLabelOrientCorrPitch = new javax.swing.JLabel();
        jSpinnerOrientCorrPitch = new javax.swing.JSpinner();
        jLabelOrientCorrYaw = new javax.swing.JLabel();
        jSpinnerOrientCorrYaw = new javax.swing.JSpinner();
        groupSensorSettings = new javax.swing.JPanel();
        jLabelGyroTrust = new javax.swing.JLabel();
        jSpinnerGyroTrust = new javax.swing.JSpinner();
        jLabelAccLPF = new javax.swing.JLabel();
        jSpinnerAccLPF = new javax.swing.JSpinner();
        jLabelAccCompModel = new javax.swing.JLabel();
        jSpinnerAccCompModel = new javax.swing.JSpinner();
        jLabelGyroDeadband = new javax.swing.JLabel();
        jSpinnerGyroDeadband = new javax.swing.JSpinner();
        jLabelGyroSens = new javax.swing.JLabel();
        jSpinnerGyroSens = new javax.swing.JSpinner();
        jLabelExtSensType = new javax.swing.JLabel();
        jSpinnerExtSensType = new javax.swing.JSpinner();
        jCheckBoxI2CFast = new javax.swing.JCheckBox();
        jCheckBoxGyroCalib = new javax.swing.JCheckBox();
        jCheckBoxAdaptiveGyroTrust = new javax.swing.JCheckBox();
        jCheckBoxDisableAcc = new javax.swing.JCheckBox();
        jCheckBoxAllowSensorRecovery = new javax.swing.JCheckBox();
        jCheckBoxExtSensAsReference = new javax.swing.JCheckBox();
        groupMagnetometerCfg = new javax.swing.JPanel();
        jLabelMagAxisTop = new javax.swing.JLabel();
        jComboBoxMagAxisTop = new javax.swing.JComboBox();
        jLabelMagAxisRight = new javax.swing.JLabel();
        jComboBoxMagAxisRight = new javax.swing.JComboBox();
        jCheckBoxMagOnFrame = new javax.swing.JCheckBox();
        groupMagnetometerSettings = new javax.swing.JPanel();
        jLabelMagTrust = new javax.swing.JLabel();
        jSpinnerMagTrust = new javax.swing.JSpinner();
        jLabelMagDeclination = new javax.swing.JLabel();
        jSpinnerMagDeclination = new javax.swing.JSpinner();
        jButtonCalibMag = new javax.swing.JButton();
        jLabelMagLink = new javax.swing.JLabel();
        jLabelMagLinkRoll = new javax.swing.JLabel();
        jSpinnerMagLinkRoll = new javax.swing.JSpinner();
        jLabelMagLinkPitch = new javax.swing.JLabel();
        jSpinnerMagLinkPitch = new javax.swing.JSpinner();
        jLabelMagLinkYaw = new javax.swing.JLabel();
        jSpinnerMagLinkYaw = new javax.swing.JSpinner();
        jButtonMagLinkCalib = new javax.swing.JButton();
        groupHardwareMiscDev = new javax.swing.JPanel();
        jLabelPWMFreq = new javax.swing.JLabel();
        jComboBoxPWMFreq = new javax.swing.JComboBox();
        jCheckBoxFrameAngleFromMotors = new javax.swing.JCheckBox();
        groupMotorConfig = new javax.swing.JPanel();
        jLabelHdrOutput = new javax.swing.JLabel();
        jLabelHdrMotorRes = new javax.swing.JLabel();
        jLabelMotorAxisRoll = new javax.swing.JLabel();
        jComboBoxOutputRoll = new javax.swing.JComboBox();
        jSpinnerMotorResRoll = new javax.swing.JSpinner();
        jLabelMotorAxisPitch = new javax.swing.JLabel();
        jComboBoxOutputPitch = new javax.swing.JComboBox();
        jSpinnerMotorResPitch = new javax.swing.JSpinner();
        jLabelMotorAxisYaw = new javax.swing.JLabel();
        jComboBoxOutputYaw = new javax.swing.JComboBox();
        jSpinnerMotorResYaw = new javax.swing.JSpinner();
        jLabelOrderOfAxes = new javax.swing.JLabel();
        jComboBoxOrderOfAxes = new javax.swing.JComboBox();
        jLabelOuterMotorTilt = new javax.swing.JLabel();
        jSpinnerOuterMotorTilt = new javax.swing.JSpinner();
        jLabelMiddleMotorTilt = new javax.swing.JLabel();
        jSpinnerMiddleMotorTilt = new javax.swing.JSpinner();
        groupMotorPower = new javax.swing.JPanel();
        jLabelHdrPower = new javax.swing.JLabel();
        jLabelHdrBooster = new javax.swing.JLabel();
        jLabelHdrPoles = new javax.swing.JLabel();
        jLabelHdrInvert = new javax.swing.JLabel();
        jLabelPowerRoll = new javax.swing.JLabel();
        jSpinnerPowerRoll = new javax.swing.JSpinner();
        jSpinnerBoosterRoll = new javax.swing.JSpinner();
        jSpinnerPolesRoll = new javax.swing.JSpinner();
        jCheckBoxInvertRoll = new javax.swing.JCheckBox();
        jLabelPowerPitch = new javax.swing.JLabel();
        jSpinnerPowerPitch = new javax.swing.JSpinner();
        jSpinnerBoosterPitch = new javax.swing.JSpinner();
        jSpinnerPolesPitch = new javax.swing.JSpinner();
        jCheckBoxInvertPitch = new javax.swing.JCheckBox();
        jLabelPowerYaw = new javax.swing.JLabel();
        jSpinnerPowerYaw = new javax.swing.JSpinner();
        jSpinnerBoosterYaw = new javax.swing.JSpinner();
        jSpinnerPolesYaw = new javax.swing.JSpinner();
        jCheckBoxInvertYaw = new javax.swing.JCheckBox();
        jLabelCurrentLimit = new javax.swing.JLabel();
        jSpinnerCurrentLimit = new javax.swing.JSpinner();
        jLabelMotorStartupDelay = new javax.swing.JLabel();
        jSpinnerMotorStartupDelay = new javax.swing.JSpinner();
        groupSerialConnection = new javax.swing.JPanel();
        jLabelSerialSpeed = new javax.swing.JLabel();
        jComboBoxSerialSpeed = new javax.swing.JComboBox();
        jLabelRCSerialSpeed = new javax.swing.JLabel();
        jComboBoxRCSerialSpeed = new javax.swing.JComboBox();
        jLabelUART2Speed = new javax.swing.JLabel();
        jComboBoxUART2Speed = new javax.swing.JComboBox();
        jCheckBoxSwapRCSerialUARTB = new javax.swing.JCheckBox();
        jCheckBoxUARTBSerialAPI = new javax.swing.JCheckBox();
        jCheckBoxUART3SerialAPI = new javax.swing.JCheckBox();
        jCheckBoxUART2Alt = new javax.swing.JCheckBox();
        jCheckBoxDisableBT = new javax.swing.JCheckBox();
        groupPowerManagement = new javax.swing.JPanel();
        jCheckBoxDisablePowerManager = new javax.swing.JCheckBox();
        jLabelOvercurrentProtection = new javax.swing.JLabel();
        jSpinnerOvercurrentProtection = new javax.swing.JSpinner();
        jLabelPowerOnDelay = new javax.swing.JLabel();
        jSpinnerPowerOnDelay = new javax.swing.JSpinner();
        jLabelPowerOffDelay = new javax.swing.JLabel();
        jSpinnerPowerOffDelay = new javax.swing.JSpinner();
        jLabelPowerOnLimiter = new javax.swing.JLabel();
        jSpinnerPowerOnLimiter = new javax.swing.JSpinner();

        // The component name is set on the panel itself; the child controls get names in the same
        // way below, each matching the key prefix used for its resource strings.
        setName("HardwareSettings"); // NOI18N
        // With no layout manager on the panel, each group panel is positioned only by the
        // setBounds call after its add. The groups form two 350-wide columns at x 0 and 350, with
        // some spanning 705; for example the main sensor group sits at (0,0) sized 350x130 and the
        // frame group at (350,0) sized 350x250, so the next full-width group starts at y 250,
        // below the taller one.
        setLayout(null);

        // Resource lookups use this class's resource map, so each text is found under a key of the
        // form component name, dot, property, such as jLabelAxisTop.text.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(TabbedPanelHardwareSettings.class);
        // The ActionMap is built from this class's @Action methods with this panel as target, so
        // actionMap.get with a method name returns an action that invokes that method.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(TabbedPanelHardwareSettings.class, this);
        groupSensorCfgMain.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupSensorCfgMain.border.title"))); // NOI18N
        groupSensorCfgMain.setName("groupSensorCfgMain"); // NOI18N
        // Inside each group, AbsoluteLayout places each child by AbsoluteConstraints(x, y, width,
        // height), where -1 means the child's preferred size.
        groupSensorCfgMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelAxisTop.setText(resourceMap.getString("jLabelAxisTop.text")); // NOI18N
        jLabelAxisTop.setName("jLabelAxisTop"); // NOI18N
        // Labels start at x 20 and their combos at x 170 with width 150, and rows are 30 pixels
        // apart (25, 55, 85); each combo sits 3 pixels above its label's y.
        groupSensorCfgMain.add(jLabelAxisTop, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 25, -1, -1));

        jComboBoxAxisTop.setToolTipText(resourceMap.getString("jComboBoxAxisTop.toolTipText")); // NOI18N
        jComboBoxAxisTop.setName("jComboBoxAxisTop"); // NOI18N
        // This combo has no model yet; the constructor installs the axis-mapping model after
        // initComponents returns.
        groupSensorCfgMain.add(jComboBoxAxisTop, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 22, 150, -1));

        jLabelAxisRight.setText(resourceMap.getString("jLabelAxisRight.text")); // NOI18N
        jLabelAxisRight.setName("jLabelAxisRight"); // NOI18N
        groupSensorCfgMain.add(jLabelAxisRight, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 55, -1, -1));

        jComboBoxAxisRight.setToolTipText(resourceMap.getString("jComboBoxAxisRight.toolTipText")); // NOI18N
        jComboBoxAxisRight.setName("jComboBoxAxisRight"); // NOI18N
        groupSensorCfgMain.add(jComboBoxAxisRight, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 52, 150, -1));

        jLabelIMUModelMain.setText(resourceMap.getString("jLabelIMUModelMain.text")); // NOI18N
        jLabelIMUModelMain.setName("jLabelIMUModelMain"); // NOI18N
        groupSensorCfgMain.add(jLabelIMUModelMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 85, -1, -1));

        jComboBoxIMUModelMain.setToolTipText(resourceMap.getString("jComboBoxIMUModelMain.toolTipText")); // NOI18N
        jComboBoxIMUModelMain.setName("jComboBoxIMUModelMain"); // NOI18N
        groupSensorCfgMain.add(jComboBoxIMUModelMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 82, 150, -1));

        add(groupSensorCfgMain);
        // Without this setBounds the group would have zero size under the null layout and would
        // not be visible.
        groupSensorCfgMain.setBounds(0, 0, 350, 130);

        groupSensorCfgFrame.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupSensorCfgFrame.border.title"))); // NOI18N
        groupSensorCfgFrame.setName("groupSensorCfgFrame"); // NOI18N
        groupSensorCfgFrame.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelFrameAxisTop.setText(resourceMap.getString("jLabelFrameAxisTop.text")); // NOI18N
        jLabelFrameAxisTop.setName("jLabelFrameAxisTop"); // NOI18N
        groupSensorCfgFrame.add(jLabelFrameAxisTop, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 25, -1, -1));

        jComboBoxFrameAxisTop.setToolTipText(resourceMap.getString("jComboBoxFrameAxisTop.toolTipText")); // NOI18N
        jComboBoxFrameAxisTop.setName("jComboBoxFrameAxisTop"); // NOI18N
        groupSensorCfgFrame.add(jComboBoxFrameAxisTop, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 22, 150, -1));

        jLabelFrameAxisRight.setText(resourceMap.getString("jLabelFrameAxisRight.text")); // NOI18N
        jLabelFrameAxisRight.setName("jLabelFrameAxisRight"); // NOI18N
        groupSensorCfgFrame.add(jLabelFrameAxisRight, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 55, -1, -1));

        jComboBoxFrameAxisRight.setToolTipText(resourceMap.getString("jComboBoxFrameAxisRight.toolTipText")); // NOI18N
        jComboBoxFrameAxisRight.setName("jComboBoxFrameAxisRight"); // NOI18N
        groupSensorCfgFrame.add(jComboBoxFrameAxisRight, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 52, 150, -1));

        jLabelFrameIMUPos.setText(resourceMap.getString("jLabelFrameIMUPos.text")); // NOI18N
        jLabelFrameIMUPos.setName("jLabelFrameIMUPos"); // NOI18N
        groupSensorCfgFrame.add(jLabelFrameIMUPos, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 85, -1, -1));

        jComboBoxFrameIMUPos.setToolTipText(resourceMap.getString("jComboBoxFrameIMUPos.toolTipText")); // NOI18N
        jComboBoxFrameIMUPos.setName("jComboBoxFrameIMUPos"); // NOI18N
        groupSensorCfgFrame.add(jComboBoxFrameIMUPos, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 82, 150, -1));

        jLabelIMUModelFrame.setText(resourceMap.getString("jLabelIMUModelFrame.text")); // NOI18N
        jLabelIMUModelFrame.setName("jLabelIMUModelFrame"); // NOI18N
        groupSensorCfgFrame.add(jLabelIMUModelFrame, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 115, -1, -1));

        jComboBoxIMUModelFrame.setToolTipText(resourceMap.getString("jComboBoxIMUModelFrame.toolTipText")); // NOI18N
        jComboBoxIMUModelFrame.setName("jComboBoxIMUModelFrame"); // NOI18N
        groupSensorCfgFrame.add(jComboBoxIMUModelFrame, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 112, 150, -1));

        jLabelFrameIMULPF.setText(resourceMap.getString("jLabelFrameIMULPF.text")); // NOI18N
        jLabelFrameIMULPF.setName("jLabelFrameIMULPF"); // NOI18N
        groupSensorCfgFrame.add(jLabelFrameIMULPF, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 145, -1, -1));

        // Its model comes from the spinnerModel_255u helper, like most integer spinners on this
        // panel; applyBoardParams reads it through getInt.
        jSpinnerFrameIMULPF.setModel(spinnerModel_255u());
        jSpinnerFrameIMULPF.setToolTipText(resourceMap.getString("jSpinnerFrameIMULPF.toolTipText")); // NOI18N
        jSpinnerFrameIMULPF.setName("jSpinnerFrameIMULPF"); // NOI18N
        // Spinners start at x 250 with width 70, so their right edge at 320 lines up with the
        // combos' right edge at 170 + 150 = 320.
        groupSensorCfgFrame.add(jSpinnerFrameIMULPF, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 142, 70, -1));

        jCheckBoxFrameIMUFF.setText(resourceMap.getString("jCheckBoxFrameIMUFF.text")); // NOI18N
        jCheckBoxFrameIMUFF.setName("jCheckBoxFrameIMUFF"); // NOI18N
        // Checkboxes are stacked 25 pixels apart below the last spinner row, each at its preferred
        // size.
        groupSensorCfgFrame.add(jCheckBoxFrameIMUFF, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 170, -1, -1));

        jCheckBoxSwapFrameMainIMU.setText(resourceMap.getString("jCheckBoxSwapFrameMainIMU.text")); // NOI18N
        jCheckBoxSwapFrameMainIMU.setName("jCheckBoxSwapFrameMainIMU"); // NOI18N
        groupSensorCfgFrame.add(jCheckBoxSwapFrameMainIMU, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 195, -1, -1));

        jCheckBoxFrameIMUAsMain.setText(resourceMap.getString("jCheckBoxFrameIMUAsMain.text")); // NOI18N
        jCheckBoxFrameIMUAsMain.setName("jCheckBoxFrameIMUAsMain"); // NOI18N
        groupSensorCfgFrame.add(jCheckBoxFrameIMUAsMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 220, -1, -1));

        add(groupSensorCfgFrame);
        // The frame group is 250 tall, so it ends lower than the 130-tall main group beside it,
        // and the full-width calibration group is placed at y 250 to clear it.
        groupSensorCfgFrame.setBounds(350, 0, 350, 250);

        groupSensorCalibrate.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupSensorCalibrate.border.title"))); // NOI18N
        groupSensorCalibrate.setName("groupSensorCalibrate"); // NOI18N
        groupSensorCalibrate.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // setAction comes before setText because setAction copies the action's properties,
        // including its text, onto the button; the following setText then replaces that text with
        // the resource string. In the reverse order the action's text would stay. The action also
        // carries the enabled state tied to the connected property.
        jButtonCalibAcc.setAction(actionMap.get("buttonCalibAcc")); // NOI18N
        jButtonCalibAcc.setText(resourceMap.getString("jButtonCalibAcc.text")); // NOI18N
        jButtonCalibAcc.setToolTipText(resourceMap.getString("jButtonCalibAcc.toolTipText")); // NOI18N
        jButtonCalibAcc.setName("jButtonCalibAcc"); // NOI18N
        groupSensorCalibrate.add(jButtonCalibAcc, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 25, 200, -1));

        jButtonCalibGyro.setAction(actionMap.get("buttonCalibGyro")); // NOI18N
        jButtonCalibGyro.setText(resourceMap.getString("jButtonCalibGyro.text")); // NOI18N
        jButtonCalibGyro.setToolTipText(resourceMap.getString("jButtonCalibGyro.toolTipText")); // NOI18N
        jButtonCalibGyro.setName("jButtonCalibGyro"); // NOI18N
        // The gyro button sits in the same column as the accelerometer button, 30 pixels lower,
        // with the same fixed width of 200.
        groupSensorCalibrate.add(jButtonCalibGyro, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 55, 200, -1));

        jButtonCalibHelper.setAction(actionMap.get("buttonCalibHelper")); // NOI18N
        jButtonCalibHelper.setText(resourceMap.getString("jButtonCalibHelper.text")); // NOI18N
        jButtonCalibHelper.setToolTipText(resourceMap.getString("jButtonCalibHelper.toolTipText")); // NOI18N
        jButtonCalibHelper.setName("jButtonCalibHelper"); // NOI18N
        // The helper button starts a second column at x 240, level with the accelerometer button.
        groupSensorCalibrate.add(jButtonCalibHelper, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 25, 200, -1));

        jLabelOrientationCorr.setText(resourceMap.getString("jLabelOrientationCorr.text")); // NOI18N
        jLabelOrientationCorr.setName("jLabelOrientationCorr"); // NOI18N
        // The orientation correction block forms a third column: its labels sit at x 470 and its
        // spinners at x 560 with width 80.
        groupSensorCalibrate.add(jLabelOrientationCorr, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 20, -1, -1));

        jLabelOrientCorrRoll.setText(resourceMap.getString("jLabelOrientCorrRoll.text")); // NOI18N
        jLabelOrientCorrRoll.setName("jLabelOrientCorrRoll"); // NOI18N
        groupSensorCalibrate.add(jLabelOrientCorrRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 45, -1, -1));

        // The three orientation spinners use the spinnerModel_word helper instead of
        // spinnerModel_255u.
        jSpinnerOrientCorrRoll.setModel(spinnerModel_word());
        jSpinnerOrientCorrRoll.setToolTipText(resourceMap.getString("jSpinnerOrientCorrRoll.toolTipText")); // NOI18N
        jSpinnerOrientCorrRoll.setName("jSpinnerOrientCorrRoll"); // NOI18N
        groupSensorCalibrate.add(jSpinnerOrientCorrRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 42, 80, -1));

        jLabelOrientCorrPitch.setText(resourceMap.getString("jLabelOrientCorrPitch.text")); // NOI18N
        jLabelOrientCorrPitch.setName("jLabelOrientCorrPitch"); // NOI18N
        groupSensorCalibrate.add(jLabelOrientCorrPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 70, -1, -1));

        jSpinnerOrientCorrPitch.setModel(spinnerModel_word());
        jSpinnerOrientCorrPitch.setToolTipText(resourceMap.getString("jSpinnerOrientCorrPitch.toolTipText")); // NOI18N
        jSpinnerOrientCorrPitch.setName("jSpinnerOrientCorrPitch"); // NOI18N
        groupSensorCalibrate.add(jSpinnerOrientCorrPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 67, 80, -1));

        jLabelOrientCorrYaw.setText(resourceMap.getString("jLabelOrientCorrYaw.text")); // NOI18N
        jLabelOrientCorrYaw.setName("jLabelOrientCorrYaw"); // NOI18N
        groupSensorCalibrate.add(jLabelOrientCorrYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 95, -1, -1));

        jSpinnerOrientCorrYaw.setModel(spinnerModel_word());
        jSpinnerOrientCorrYaw.setToolTipText(resourceMap.getString("jSpinnerOrientCorrYaw.toolTipText")); // NOI18N
        jSpinnerOrientCorrYaw.setName("jSpinnerOrientCorrYaw"); // NOI18N
        groupSensorCalibrate.add(jSpinnerOrientCorrYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 92, 80, -1));

        add(groupSensorCalibrate);
        // This group spans both columns at 705 wide, starting at y 250 and ending at y 380, where
        // the next row of groups begins.
        groupSensorCalibrate.setBounds(0, 250, 705, 130);

        groupSensorSettings.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupSensorSettings.border.title"))); // NOI18N
        groupSensorSettings.setName("groupSensorSettings"); // NOI18N
        groupSensorSettings.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelGyroTrust.setText(resourceMap.getString("jLabelGyroTrust.text")); // NOI18N
        jLabelGyroTrust.setName("jLabelGyroTrust"); // NOI18N
        groupSensorSettings.add(jLabelGyroTrust, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 25, -1, -1));

        jSpinnerGyroTrust.setModel(spinnerModel_255u());
        jSpinnerGyroTrust.setToolTipText(resourceMap.getString("jSpinnerGyroTrust.toolTipText")); // NOI18N
        jSpinnerGyroTrust.setName("jSpinnerGyroTrust"); // NOI18N
        groupSensorSettings.add(jSpinnerGyroTrust, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 22, 70, -1));

        jLabelAccLPF.setText(resourceMap.getString("jLabelAccLPF.text")); // NOI18N
        jLabelAccLPF.setName("jLabelAccLPF"); // NOI18N
        groupSensorSettings.add(jLabelAccLPF, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 55, -1, -1));

        // Accelerometer LPF has its own integer model from 0 to 65535 in steps of 1; the values
        // stay Integer, which getInt turns back into int.
        jSpinnerAccLPF.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        jSpinnerAccLPF.setToolTipText(resourceMap.getString("jSpinnerAccLPF.toolTipText")); // NOI18N
        jSpinnerAccLPF.setName("jSpinnerAccLPF"); // NOI18N
        groupSensorSettings.add(jSpinnerAccLPF, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 52, 70, -1));

        jLabelAccCompModel.setText(resourceMap.getString("jLabelAccCompModel.text")); // NOI18N
        jLabelAccCompModel.setName("jLabelAccCompModel"); // NOI18N
        groupSensorSettings.add(jLabelAccCompModel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 85, -1, -1));

        jSpinnerAccCompModel.setModel(spinnerModel_255u());
        jSpinnerAccCompModel.setToolTipText(resourceMap.getString("jSpinnerAccCompModel.toolTipText")); // NOI18N
        jSpinnerAccCompModel.setName("jSpinnerAccCompModel"); // NOI18N
        groupSensorSettings.add(jSpinnerAccCompModel, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 82, 70, -1));

        jLabelGyroDeadband.setText(resourceMap.getString("jLabelGyroDeadband.text")); // NOI18N
        jLabelGyroDeadband.setName("jLabelGyroDeadband"); // NOI18N
        groupSensorSettings.add(jLabelGyroDeadband, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 115, -1, -1));

        jSpinnerGyroDeadband.setModel(spinnerModel_255u());
        jSpinnerGyroDeadband.setToolTipText(resourceMap.getString("jSpinnerGyroDeadband.toolTipText")); // NOI18N
        jSpinnerGyroDeadband.setName("jSpinnerGyroDeadband"); // NOI18N
        groupSensorSettings.add(jSpinnerGyroDeadband, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 112, 70, -1));

        jLabelGyroSens.setText(resourceMap.getString("jLabelGyroSens.text")); // NOI18N
        jLabelGyroSens.setName("jLabelGyroSens"); // NOI18N
        groupSensorSettings.add(jLabelGyroSens, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 145, -1, -1));

        jSpinnerGyroSens.setModel(spinnerModel_255u());
        jSpinnerGyroSens.setToolTipText(resourceMap.getString("jSpinnerGyroSens.toolTipText")); // NOI18N
        jSpinnerGyroSens.setName("jSpinnerGyroSens"); // NOI18N
        groupSensorSettings.add(jSpinnerGyroSens, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 142, 70, -1));

        jLabelExtSensType.setText(resourceMap.getString("jLabelExtSensType.text")); // NOI18N
        jLabelExtSensType.setName("jLabelExtSensType"); // NOI18N
        groupSensorSettings.add(jLabelExtSensType, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 175, -1, -1));

        jSpinnerExtSensType.setModel(spinnerModel_255u());
        jSpinnerExtSensType.setToolTipText(resourceMap.getString("jSpinnerExtSensType.toolTipText")); // NOI18N
        jSpinnerExtSensType.setName("jSpinnerExtSensType"); // NOI18N
        groupSensorSettings.add(jSpinnerExtSensType, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 172, 70, -1));

        jCheckBoxI2CFast.setText(resourceMap.getString("jCheckBoxI2CFast.text")); // NOI18N
        jCheckBoxI2CFast.setName("jCheckBoxI2CFast"); // NOI18N
        groupSensorSettings.add(jCheckBoxI2CFast, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 205, -1, -1));

        jCheckBoxGyroCalib.setText(resourceMap.getString("jCheckBoxGyroCalib.text")); // NOI18N
        jCheckBoxGyroCalib.setName("jCheckBoxGyroCalib"); // NOI18N
        groupSensorSettings.add(jCheckBoxGyroCalib, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 230, -1, -1));

        jCheckBoxAdaptiveGyroTrust.setText(resourceMap.getString("jCheckBoxAdaptiveGyroTrust.text")); // NOI18N
        jCheckBoxAdaptiveGyroTrust.setName("jCheckBoxAdaptiveGyroTrust"); // NOI18N
        groupSensorSettings.add(jCheckBoxAdaptiveGyroTrust, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 255, -1, -1));

        jCheckBoxDisableAcc.setText(resourceMap.getString("jCheckBoxDisableAcc.text")); // NOI18N
        jCheckBoxDisableAcc.setName("jCheckBoxDisableAcc"); // NOI18N
        groupSensorSettings.add(jCheckBoxDisableAcc, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 280, -1, -1));

        jCheckBoxAllowSensorRecovery.setText(resourceMap.getString("jCheckBoxAllowSensorRecovery.text")); // NOI18N
        jCheckBoxAllowSensorRecovery.setName("jCheckBoxAllowSensorRecovery"); // NOI18N
        groupSensorSettings.add(jCheckBoxAllowSensorRecovery, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 305, -1, -1));

        jCheckBoxExtSensAsReference.setText(resourceMap.getString("jCheckBoxExtSensAsReference.text")); // NOI18N
        jCheckBoxExtSensAsReference.setName("jCheckBoxExtSensAsReference"); // NOI18N
        // This checkbox, together with the external sensor type spinner, is enabled only on boards
        // with an external sensor, as set in updateBoardVerUI.
        groupSensorSettings.add(jCheckBoxExtSensAsReference, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 330, -1, -1));

        add(groupSensorSettings);
        // The left column's sensor settings group is 360 tall, from y 380 to 740, where the misc
        // device group continues the column.
        groupSensorSettings.setBounds(0, 380, 350, 360);

        groupMagnetometerCfg.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupMagnetometerCfg.border.title"))); // NOI18N
        groupMagnetometerCfg.setName("groupMagnetometerCfg"); // NOI18N
        groupMagnetometerCfg.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelMagAxisTop.setText(resourceMap.getString("jLabelMagAxisTop.text")); // NOI18N
        jLabelMagAxisTop.setName("jLabelMagAxisTop"); // NOI18N
        groupMagnetometerCfg.add(jLabelMagAxisTop, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 25, -1, -1));

        jComboBoxMagAxisTop.setToolTipText(resourceMap.getString("jComboBoxMagAxisTop.toolTipText")); // NOI18N
        jComboBoxMagAxisTop.setName("jComboBoxMagAxisTop"); // NOI18N
        groupMagnetometerCfg.add(jComboBoxMagAxisTop, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 22, 150, -1));

        jLabelMagAxisRight.setText(resourceMap.getString("jLabelMagAxisRight.text")); // NOI18N
        jLabelMagAxisRight.setName("jLabelMagAxisRight"); // NOI18N
        groupMagnetometerCfg.add(jLabelMagAxisRight, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 55, -1, -1));

        jComboBoxMagAxisRight.setToolTipText(resourceMap.getString("jComboBoxMagAxisRight.toolTipText")); // NOI18N
        jComboBoxMagAxisRight.setName("jComboBoxMagAxisRight"); // NOI18N
        groupMagnetometerCfg.add(jComboBoxMagAxisRight, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 52, 150, -1));

        jCheckBoxMagOnFrame.setText(resourceMap.getString("jCheckBoxMagOnFrame.text")); // NOI18N
        jCheckBoxMagOnFrame.setName("jCheckBoxMagOnFrame"); // NOI18N
        groupMagnetometerCfg.add(jCheckBoxMagOnFrame, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 85, -1, -1));

        add(groupMagnetometerCfg);
        // The right column continues at y 380 with the 120-tall magnetometer configuration group,
        // ending at y 500 where the magnetometer settings group starts.
        groupMagnetometerCfg.setBounds(350, 380, 350, 120);

        groupMagnetometerSettings.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupMagnetometerSettings.border.title"))); // NOI18N
        groupMagnetometerSettings.setName("groupMagnetometerSettings"); // NOI18N
        groupMagnetometerSettings.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelMagTrust.setText(resourceMap.getString("jLabelMagTrust.text")); // NOI18N
        jLabelMagTrust.setName("jLabelMagTrust"); // NOI18N
        groupMagnetometerSettings.add(jLabelMagTrust, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 25, -1, -1));

        jSpinnerMagTrust.setModel(spinnerModel_255u());
        jSpinnerMagTrust.setToolTipText(resourceMap.getString("jSpinnerMagTrust.toolTipText")); // NOI18N
        jSpinnerMagTrust.setName("jSpinnerMagTrust"); // NOI18N
        groupMagnetometerSettings.add(jSpinnerMagTrust, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 22, 70, -1));

        jLabelMagDeclination.setText(resourceMap.getString("jLabelMagDeclination.text")); // NOI18N
        jLabelMagDeclination.setName("jLabelMagDeclination"); // NOI18N
        groupMagnetometerSettings.add(jLabelMagDeclination, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 55, -1, -1));

        // Declination uses the spinnerModel_127s helper, as do the outer and middle motor tilt
        // spinners.
        jSpinnerMagDeclination.setModel(spinnerModel_127s());
        jSpinnerMagDeclination.setToolTipText(resourceMap.getString("jSpinnerMagDeclination.toolTipText")); // NOI18N
        jSpinnerMagDeclination.setName("jSpinnerMagDeclination"); // NOI18N
        groupMagnetometerSettings.add(jSpinnerMagDeclination, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 52, 70, -1));

        jButtonCalibMag.setAction(actionMap.get("buttonCalibMag")); // NOI18N
        jButtonCalibMag.setText(resourceMap.getString("jButtonCalibMag.text")); // NOI18N
        jButtonCalibMag.setToolTipText(resourceMap.getString("jButtonCalibMag.toolTipText")); // NOI18N
        jButtonCalibMag.setName("jButtonCalibMag"); // NOI18N
        // The magnetometer calibration button is 300 wide from x 20, so it ends at x 320 like the
        // spinners above it.
        groupMagnetometerSettings.add(jButtonCalibMag, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 82, 300, -1));

        jLabelMagLink.setText(resourceMap.getString("jLabelMagLink.text")); // NOI18N
        jLabelMagLink.setName("jLabelMagLink"); // NOI18N
        groupMagnetometerSettings.add(jLabelMagLink, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, -1, -1));

        jLabelMagLinkRoll.setText(resourceMap.getString("jLabelMagLinkRoll.text")); // NOI18N
        jLabelMagLinkRoll.setName("jLabelMagLinkRoll"); // NOI18N
        groupMagnetometerSettings.add(jLabelMagLinkRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 145, -1, -1));

        // A Float model from 0 to 655.35 in steps of 0.01. The Float type matters:
        // updateBoardParams sets a Float made by dividing by 100f, and applyBoardParams multiplies
        // by 100, so the upper bound maps to 655.35 × 100 = 65535.
        jSpinnerMagLinkRoll.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(655.35f), Float.valueOf(0.01f)));
        jSpinnerMagLinkRoll.setToolTipText(resourceMap.getString("jSpinnerMagLinkRoll.toolTipText")); // NOI18N
        jSpinnerMagLinkRoll.setName("jSpinnerMagLinkRoll"); // NOI18N
        groupMagnetometerSettings.add(jSpinnerMagLinkRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 142, 70, -1));

        jLabelMagLinkPitch.setText(resourceMap.getString("jLabelMagLinkPitch.text")); // NOI18N
        jLabelMagLinkPitch.setName("jLabelMagLinkPitch"); // NOI18N
        groupMagnetometerSettings.add(jLabelMagLinkPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 170, -1, -1));

        jSpinnerMagLinkPitch.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(655.35f), Float.valueOf(0.01f)));
        jSpinnerMagLinkPitch.setToolTipText(resourceMap.getString("jSpinnerMagLinkPitch.toolTipText")); // NOI18N
        jSpinnerMagLinkPitch.setName("jSpinnerMagLinkPitch"); // NOI18N
        groupMagnetometerSettings.add(jSpinnerMagLinkPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 167, 70, -1));

        jLabelMagLinkYaw.setText(resourceMap.getString("jLabelMagLinkYaw.text")); // NOI18N
        jLabelMagLinkYaw.setName("jLabelMagLinkYaw"); // NOI18N
        groupMagnetometerSettings.add(jLabelMagLinkYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 195, -1, -1));

        jSpinnerMagLinkYaw.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(655.35f), Float.valueOf(0.01f)));
        jSpinnerMagLinkYaw.setToolTipText(resourceMap.getString("jSpinnerMagLinkYaw.toolTipText")); // NOI18N
        jSpinnerMagLinkYaw.setName("jSpinnerMagLinkYaw"); // NOI18N
        groupMagnetometerSettings.add(jSpinnerMagLinkYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 192, 70, -1));

        jButtonMagLinkCalib.setAction(actionMap.get("buttonMagLinkCalib")); // NOI18N
        jButtonMagLinkCalib.setText(resourceMap.getString("jButtonMagLinkCalib.text")); // NOI18N
        jButtonMagLinkCalib.setToolTipText(resourceMap.getString("jButtonMagLinkCalib.toolTipText")); // NOI18N
        jButtonMagLinkCalib.setName("jButtonMagLinkCalib"); // NOI18N
        // Bound by name to the buttonMagLinkCalib action, which opens the link calibration dialog.
        groupMagnetometerSettings.add(jButtonMagLinkCalib, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 222, 300, -1));

        add(groupMagnetometerSettings);
        // Sized 350x260 from y 500, the magnetometer settings group ends at y 760 in the right
        // column, while the left column's misc group ends at 840.
        groupMagnetometerSettings.setBounds(350, 500, 350, 260);

        groupHardwareMiscDev.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupHardwareMiscDev.border.title"))); // NOI18N
        groupHardwareMiscDev.setName("groupHardwareMiscDev"); // NOI18N
        groupHardwareMiscDev.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelPWMFreq.setText(resourceMap.getString("jLabelPWMFreq.text")); // NOI18N
        jLabelPWMFreq.setName("jLabelPWMFreq"); // NOI18N
        groupHardwareMiscDev.add(jLabelPWMFreq, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 25, -1, -1));

        jComboBoxPWMFreq.setToolTipText(resourceMap.getString("jComboBoxPWMFreq.toolTipText")); // NOI18N
        jComboBoxPWMFreq.setName("jComboBoxPWMFreq"); // NOI18N
        // The PWM frequency combo is narrower (width 120, from x 200) but still ends at x 320.
        groupHardwareMiscDev.add(jComboBoxPWMFreq, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 22, 120, -1));

        jCheckBoxFrameAngleFromMotors.setText(resourceMap.getString("jCheckBoxFrameAngleFromMotors.text")); // NOI18N
        jCheckBoxFrameAngleFromMotors.setToolTipText(resourceMap.getString("jCheckBoxFrameAngleFromMotors.toolTipText")); // NOI18N
        jCheckBoxFrameAngleFromMotors.setName("jCheckBoxFrameAngleFromMotors"); // NOI18N
        groupHardwareMiscDev.add(jCheckBoxFrameAngleFromMotors, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 55, -1, -1));

        add(groupHardwareMiscDev);
        // The misc group runs from y 740 to 840, where the full-width motor configuration group
        // begins.
        groupHardwareMiscDev.setBounds(0, 740, 350, 100);

        groupMotorConfig.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupMotorConfig.border.title"))); // NOI18N
        groupMotorConfig.setName("groupMotorConfig"); // NOI18N
        groupMotorConfig.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelHdrOutput.setText(resourceMap.getString("jLabelHdrOutput.text")); // NOI18N
        jLabelHdrOutput.setName("jLabelHdrOutput"); // NOI18N
        // Column headers sit at x 120 and 310, the same x positions as the output combos and
        // resolution spinners beneath them.
        groupMotorConfig.add(jLabelHdrOutput, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 20, -1, -1));

        jLabelHdrMotorRes.setText(resourceMap.getString("jLabelHdrMotorRes.text")); // NOI18N
        jLabelHdrMotorRes.setName("jLabelHdrMotorRes"); // NOI18N
        groupMotorConfig.add(jLabelHdrMotorRes, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 20, -1, -1));

        jLabelMotorAxisRoll.setText(resourceMap.getString("jLabelMotorAxisRoll.text")); // NOI18N
        jLabelMotorAxisRoll.setName("jLabelMotorAxisRoll"); // NOI18N
        groupMotorConfig.add(jLabelMotorAxisRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 45, -1, -1));

        jComboBoxOutputRoll.setToolTipText(resourceMap.getString("jComboBoxOutputRoll.toolTipText")); // NOI18N
        jComboBoxOutputRoll.setName("jComboBoxOutputRoll"); // NOI18N
        groupMotorConfig.add(jComboBoxOutputRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 42, 170, -1));

        jSpinnerMotorResRoll.setModel(spinnerModel_255u());
        jSpinnerMotorResRoll.setToolTipText(resourceMap.getString("jSpinnerMotorResRoll.toolTipText")); // NOI18N
        jSpinnerMotorResRoll.setName("jSpinnerMotorResRoll"); // NOI18N
        groupMotorConfig.add(jSpinnerMotorResRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 42, 70, -1));

        jLabelMotorAxisPitch.setText(resourceMap.getString("jLabelMotorAxisPitch.text")); // NOI18N
        jLabelMotorAxisPitch.setName("jLabelMotorAxisPitch"); // NOI18N
        groupMotorConfig.add(jLabelMotorAxisPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 75, -1, -1));

        jComboBoxOutputPitch.setToolTipText(resourceMap.getString("jComboBoxOutputPitch.toolTipText")); // NOI18N
        jComboBoxOutputPitch.setName("jComboBoxOutputPitch"); // NOI18N
        groupMotorConfig.add(jComboBoxOutputPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 72, 170, -1));

        jSpinnerMotorResPitch.setModel(spinnerModel_255u());
        jSpinnerMotorResPitch.setToolTipText(resourceMap.getString("jSpinnerMotorResPitch.toolTipText")); // NOI18N
        jSpinnerMotorResPitch.setName("jSpinnerMotorResPitch"); // NOI18N
        groupMotorConfig.add(jSpinnerMotorResPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 72, 70, -1));

        jLabelMotorAxisYaw.setText(resourceMap.getString("jLabelMotorAxisYaw.text")); // NOI18N
        jLabelMotorAxisYaw.setName("jLabelMotorAxisYaw"); // NOI18N
        groupMotorConfig.add(jLabelMotorAxisYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 105, -1, -1));

        jComboBoxOutputYaw.setToolTipText(resourceMap.getString("jComboBoxOutputYaw.toolTipText")); // NOI18N
        jComboBoxOutputYaw.setName("jComboBoxOutputYaw"); // NOI18N
        groupMotorConfig.add(jComboBoxOutputYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 102, 170, -1));

        jSpinnerMotorResYaw.setModel(spinnerModel_255u());
        jSpinnerMotorResYaw.setToolTipText(resourceMap.getString("jSpinnerMotorResYaw.toolTipText")); // NOI18N
        jSpinnerMotorResYaw.setName("jSpinnerMotorResYaw"); // NOI18N
        groupMotorConfig.add(jSpinnerMotorResYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 102, 70, -1));

        jLabelOrderOfAxes.setText(resourceMap.getString("jLabelOrderOfAxes.text")); // NOI18N
        jLabelOrderOfAxes.setName("jLabelOrderOfAxes"); // NOI18N
        groupMotorConfig.add(jLabelOrderOfAxes, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 20, -1, -1));

        jComboBoxOrderOfAxes.setToolTipText(resourceMap.getString("jComboBoxOrderOfAxes.toolTipText")); // NOI18N
        jComboBoxOrderOfAxes.setName("jComboBoxOrderOfAxes"); // NOI18N
        // The axis order combo is 260 wide from x 420; updateBoardVerUI disables it on boards
        // without that feature.
        groupMotorConfig.add(jComboBoxOrderOfAxes, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 42, 260, -1));

        jLabelOuterMotorTilt.setText(resourceMap.getString("jLabelOuterMotorTilt.text")); // NOI18N
        jLabelOuterMotorTilt.setName("jLabelOuterMotorTilt"); // NOI18N
        groupMotorConfig.add(jLabelOuterMotorTilt, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 80, -1, -1));

        // The two tilt spinners have no tooltip, unlike most spinners on this panel.
        jSpinnerOuterMotorTilt.setModel(spinnerModel_127s());
        jSpinnerOuterMotorTilt.setName("jSpinnerOuterMotorTilt"); // NOI18N
        groupMotorConfig.add(jSpinnerOuterMotorTilt, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 77, 60, -1));

        jLabelMiddleMotorTilt.setText(resourceMap.getString("jLabelMiddleMotorTilt.text")); // NOI18N
        jLabelMiddleMotorTilt.setName("jLabelMiddleMotorTilt"); // NOI18N
        groupMotorConfig.add(jLabelMiddleMotorTilt, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 110, -1, -1));

        jSpinnerMiddleMotorTilt.setModel(spinnerModel_127s());
        jSpinnerMiddleMotorTilt.setName("jSpinnerMiddleMotorTilt"); // NOI18N
        groupMotorConfig.add(jSpinnerMiddleMotorTilt, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 107, 60, -1));

        add(groupMotorConfig);
        // Motor configuration spans both columns from y 840 to 985, and the motor power group
        // follows directly below it.
        groupMotorConfig.setBounds(0, 840, 705, 145);

        groupMotorPower.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupMotorPower.border.title"))); // NOI18N
        groupMotorPower.setName("groupMotorPower"); // NOI18N
        groupMotorPower.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelHdrPower.setText(resourceMap.getString("jLabelHdrPower.text")); // NOI18N
        jLabelHdrPower.setName("jLabelHdrPower"); // NOI18N
        // The power group headers at x 120, 210, 300 and 390 label the power, booster, poles and
        // invert columns; the invert checkboxes sit 5 pixels to the right at x 395.
        groupMotorPower.add(jLabelHdrPower, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 20, -1, -1));

        jLabelHdrBooster.setText(resourceMap.getString("jLabelHdrBooster.text")); // NOI18N
        jLabelHdrBooster.setName("jLabelHdrBooster"); // NOI18N
        groupMotorPower.add(jLabelHdrBooster, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 20, -1, -1));

        jLabelHdrPoles.setText(resourceMap.getString("jLabelHdrPoles.text")); // NOI18N
        jLabelHdrPoles.setName("jLabelHdrPoles"); // NOI18N
        groupMotorPower.add(jLabelHdrPoles, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 20, -1, -1));

        jLabelHdrInvert.setText(resourceMap.getString("jLabelHdrInvert.text")); // NOI18N
        jLabelHdrInvert.setName("jLabelHdrInvert"); // NOI18N
        groupMotorPower.add(jLabelHdrInvert, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 20, -1, -1));

        jLabelPowerRoll.setText(resourceMap.getString("jLabelPowerRoll.text")); // NOI18N
        jLabelPowerRoll.setName("jLabelPowerRoll"); // NOI18N
        groupMotorPower.add(jLabelPowerRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 45, -1, -1));

        jSpinnerPowerRoll.setModel(spinnerModel_255u());
        jSpinnerPowerRoll.setToolTipText(resourceMap.getString("jSpinnerPowerRoll.toolTipText")); // NOI18N
        jSpinnerPowerRoll.setName("jSpinnerPowerRoll"); // NOI18N
        groupMotorPower.add(jSpinnerPowerRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 42, 70, -1));

        jSpinnerBoosterRoll.setModel(spinnerModel_255u());
        jSpinnerBoosterRoll.setToolTipText(resourceMap.getString("jSpinnerBoosterRoll.toolTipText")); // NOI18N
        jSpinnerBoosterRoll.setName("jSpinnerBoosterRoll"); // NOI18N
        groupMotorPower.add(jSpinnerBoosterRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 42, 70, -1));

        jSpinnerPolesRoll.setModel(spinnerModel_255u());
        jSpinnerPolesRoll.setToolTipText(resourceMap.getString("jSpinnerPolesRoll.toolTipText")); // NOI18N
        jSpinnerPolesRoll.setName("jSpinnerPolesRoll"); // NOI18N
        groupMotorPower.add(jSpinnerPolesRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 42, 70, -1));

        jCheckBoxInvertRoll.setText(resourceMap.getString("jCheckBoxInvertRoll.text")); // NOI18N
        jCheckBoxInvertRoll.setToolTipText(resourceMap.getString("jCheckBoxInvertRoll.toolTipText")); // NOI18N
        jCheckBoxInvertRoll.setName("jCheckBoxInvertRoll"); // NOI18N
        groupMotorPower.add(jCheckBoxInvertRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(395, 42, -1, -1));

        jLabelPowerPitch.setText(resourceMap.getString("jLabelPowerPitch.text")); // NOI18N
        jLabelPowerPitch.setName("jLabelPowerPitch"); // NOI18N
        groupMotorPower.add(jLabelPowerPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 75, -1, -1));

        jSpinnerPowerPitch.setModel(spinnerModel_255u());
        jSpinnerPowerPitch.setToolTipText(resourceMap.getString("jSpinnerPowerPitch.toolTipText")); // NOI18N
        jSpinnerPowerPitch.setName("jSpinnerPowerPitch"); // NOI18N
        groupMotorPower.add(jSpinnerPowerPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 72, 70, -1));

        jSpinnerBoosterPitch.setModel(spinnerModel_255u());
        jSpinnerBoosterPitch.setToolTipText(resourceMap.getString("jSpinnerBoosterPitch.toolTipText")); // NOI18N
        jSpinnerBoosterPitch.setName("jSpinnerBoosterPitch"); // NOI18N
        groupMotorPower.add(jSpinnerBoosterPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 72, 70, -1));

        jSpinnerPolesPitch.setModel(spinnerModel_255u());
        jSpinnerPolesPitch.setToolTipText(resourceMap.getString("jSpinnerPolesPitch.toolTipText")); // NOI18N
        jSpinnerPolesPitch.setName("jSpinnerPolesPitch"); // NOI18N
        groupMotorPower.add(jSpinnerPolesPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 72, 70, -1));

        jCheckBoxInvertPitch.setText(resourceMap.getString("jCheckBoxInvertPitch.text")); // NOI18N
        jCheckBoxInvertPitch.setToolTipText(resourceMap.getString("jCheckBoxInvertPitch.toolTipText")); // NOI18N
        jCheckBoxInvertPitch.setName("jCheckBoxInvertPitch"); // NOI18N
        groupMotorPower.add(jCheckBoxInvertPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(395, 72, -1, -1));

        jLabelPowerYaw.setText(resourceMap.getString("jLabelPowerYaw.text")); // NOI18N
        jLabelPowerYaw.setName("jLabelPowerYaw"); // NOI18N
        groupMotorPower.add(jLabelPowerYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 105, -1, -1));

        jSpinnerPowerYaw.setModel(spinnerModel_255u());
        jSpinnerPowerYaw.setToolTipText(resourceMap.getString("jSpinnerPowerYaw.toolTipText")); // NOI18N
        jSpinnerPowerYaw.setName("jSpinnerPowerYaw"); // NOI18N
        groupMotorPower.add(jSpinnerPowerYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 102, 70, -1));

        jSpinnerBoosterYaw.setModel(spinnerModel_255u());
        jSpinnerBoosterYaw.setToolTipText(resourceMap.getString("jSpinnerBoosterYaw.toolTipText")); // NOI18N
        jSpinnerBoosterYaw.setName("jSpinnerBoosterYaw"); // NOI18N
        groupMotorPower.add(jSpinnerBoosterYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 102, 70, -1));

        jSpinnerPolesYaw.setModel(spinnerModel_255u());
        jSpinnerPolesYaw.setToolTipText(resourceMap.getString("jSpinnerPolesYaw.toolTipText")); // NOI18N
        jSpinnerPolesYaw.setName("jSpinnerPolesYaw"); // NOI18N
        groupMotorPower.add(jSpinnerPolesYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 102, 70, -1));

        jCheckBoxInvertYaw.setText(resourceMap.getString("jCheckBoxInvertYaw.text")); // NOI18N
        jCheckBoxInvertYaw.setToolTipText(resourceMap.getString("jCheckBoxInvertYaw.toolTipText")); // NOI18N
        jCheckBoxInvertYaw.setName("jCheckBoxInvertYaw"); // NOI18N
        groupMotorPower.add(jCheckBoxInvertYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(395, 102, -1, -1));

        jLabelCurrentLimit.setText(resourceMap.getString("jLabelCurrentLimit.text")); // NOI18N
        jLabelCurrentLimit.setName("jLabelCurrentLimit"); // NOI18N
        groupMotorPower.add(jLabelCurrentLimit, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 45, -1, -1));

        // Current limit and motor startup delay use their own integer models from 0 to 65535,
        // wider than the per-axis spinners.
        jSpinnerCurrentLimit.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        jSpinnerCurrentLimit.setToolTipText(resourceMap.getString("jSpinnerCurrentLimit.toolTipText")); // NOI18N
        jSpinnerCurrentLimit.setName("jSpinnerCurrentLimit"); // NOI18N
        groupMotorPower.add(jSpinnerCurrentLimit, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 42, 70, -1));

        jLabelMotorStartupDelay.setText(resourceMap.getString("jLabelMotorStartupDelay.text")); // NOI18N
        jLabelMotorStartupDelay.setName("jLabelMotorStartupDelay"); // NOI18N
        groupMotorPower.add(jLabelMotorStartupDelay, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 75, -1, -1));

        jSpinnerMotorStartupDelay.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        jSpinnerMotorStartupDelay.setToolTipText(resourceMap.getString("jSpinnerMotorStartupDelay.toolTipText")); // NOI18N
        jSpinnerMotorStartupDelay.setName("jSpinnerMotorStartupDelay"); // NOI18N
        groupMotorPower.add(jSpinnerMotorStartupDelay, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 72, 70, -1));

        add(groupMotorPower);
        // Motor power spans from y 985 to 1130, where the serial and power management groups begin
        // side by side.
        groupMotorPower.setBounds(0, 985, 705, 145);

        groupSerialConnection.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupSerialConnection.border.title"))); // NOI18N
        groupSerialConnection.setName("groupSerialConnection"); // NOI18N
        groupSerialConnection.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelSerialSpeed.setText(resourceMap.getString("jLabelSerialSpeed.text")); // NOI18N
        jLabelSerialSpeed.setName("jLabelSerialSpeed"); // NOI18N
        groupSerialConnection.add(jLabelSerialSpeed, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 25, -1, -1));

        jComboBoxSerialSpeed.setToolTipText(resourceMap.getString("jComboBoxSerialSpeed.toolTipText")); // NOI18N
        jComboBoxSerialSpeed.setName("jComboBoxSerialSpeed"); // NOI18N
        groupSerialConnection.add(jComboBoxSerialSpeed, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 22, 120, -1));

        jLabelRCSerialSpeed.setText(resourceMap.getString("jLabelRCSerialSpeed.text")); // NOI18N
        jLabelRCSerialSpeed.setName("jLabelRCSerialSpeed"); // NOI18N
        groupSerialConnection.add(jLabelRCSerialSpeed, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 55, -1, -1));

        jComboBoxRCSerialSpeed.setToolTipText(resourceMap.getString("jComboBoxRCSerialSpeed.toolTipText")); // NOI18N
        jComboBoxRCSerialSpeed.setName("jComboBoxRCSerialSpeed"); // NOI18N
        groupSerialConnection.add(jComboBoxRCSerialSpeed, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 52, 120, -1));

        jLabelUART2Speed.setText(resourceMap.getString("jLabelUART2Speed.text")); // NOI18N
        jLabelUART2Speed.setName("jLabelUART2Speed"); // NOI18N
        groupSerialConnection.add(jLabelUART2Speed, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 85, -1, -1));

        jComboBoxUART2Speed.setToolTipText(resourceMap.getString("jComboBoxUART2Speed.toolTipText")); // NOI18N
        jComboBoxUART2Speed.setName("jComboBoxUART2Speed"); // NOI18N
        groupSerialConnection.add(jComboBoxUART2Speed, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 82, 120, -1));

        jCheckBoxSwapRCSerialUARTB.setText(resourceMap.getString("jCheckBoxSwapRCSerialUARTB.text")); // NOI18N
        jCheckBoxSwapRCSerialUARTB.setName("jCheckBoxSwapRCSerialUARTB"); // NOI18N
        groupSerialConnection.add(jCheckBoxSwapRCSerialUARTB, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 115, -1, -1));

        jCheckBoxUARTBSerialAPI.setText(resourceMap.getString("jCheckBoxUARTBSerialAPI.text")); // NOI18N
        jCheckBoxUARTBSerialAPI.setName("jCheckBoxUARTBSerialAPI"); // NOI18N
        groupSerialConnection.add(jCheckBoxUARTBSerialAPI, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, -1, -1));

        jCheckBoxUART3SerialAPI.setText(resourceMap.getString("jCheckBoxUART3SerialAPI.text")); // NOI18N
        jCheckBoxUART3SerialAPI.setName("jCheckBoxUART3SerialAPI"); // NOI18N
        // This checkbox is enabled only when the board reports a third UART, as checked in
        // updateBoardVerUI.
        groupSerialConnection.add(jCheckBoxUART3SerialAPI, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 165, -1, -1));

        jCheckBoxUART2Alt.setText(resourceMap.getString("jCheckBoxUART2Alt.text")); // NOI18N
        jCheckBoxUART2Alt.setName("jCheckBoxUART2Alt"); // NOI18N
        groupSerialConnection.add(jCheckBoxUART2Alt, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 190, -1, -1));

        jCheckBoxDisableBT.setText(resourceMap.getString("jCheckBoxDisableBT.text")); // NOI18N
        jCheckBoxDisableBT.setName("jCheckBoxDisableBT"); // NOI18N
        groupSerialConnection.add(jCheckBoxDisableBT, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 215, -1, -1));

        add(groupSerialConnection);
        // The serial group fills the left column from y 1130 and is 250 tall.
        groupSerialConnection.setBounds(0, 1130, 350, 250);

        groupPowerManagement.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupPowerManagement.border.title"))); // NOI18N
        groupPowerManagement.setName("groupPowerManagement"); // NOI18N
        groupPowerManagement.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jCheckBoxDisablePowerManager.setText(resourceMap.getString("jCheckBoxDisablePowerManager.text")); // NOI18N
        jCheckBoxDisablePowerManager.setName("jCheckBoxDisablePowerManager"); // NOI18N
        groupPowerManagement.add(jCheckBoxDisablePowerManager, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 22, -1, -1));

        jLabelOvercurrentProtection.setText(resourceMap.getString("jLabelOvercurrentProtection.text")); // NOI18N
        jLabelOvercurrentProtection.setName("jLabelOvercurrentProtection"); // NOI18N
        groupPowerManagement.add(jLabelOvercurrentProtection, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 55, -1, -1));

        jSpinnerOvercurrentProtection.setModel(spinnerModel_255u());
        jSpinnerOvercurrentProtection.setToolTipText(resourceMap.getString("jSpinnerOvercurrentProtection.toolTipText")); // NOI18N
        jSpinnerOvercurrentProtection.setName("jSpinnerOvercurrentProtection"); // NOI18N
        groupPowerManagement.add(jSpinnerOvercurrentProtection, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 52, 70, -1));

        jLabelPowerOnDelay.setText(resourceMap.getString("jLabelPowerOnDelay.text")); // NOI18N
        jLabelPowerOnDelay.setName("jLabelPowerOnDelay"); // NOI18N
        groupPowerManagement.add(jLabelPowerOnDelay, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 85, -1, -1));

        jSpinnerPowerOnDelay.setModel(spinnerModel_255u());
        jSpinnerPowerOnDelay.setToolTipText(resourceMap.getString("jSpinnerPowerOnDelay.toolTipText")); // NOI18N
        jSpinnerPowerOnDelay.setName("jSpinnerPowerOnDelay"); // NOI18N
        groupPowerManagement.add(jSpinnerPowerOnDelay, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 82, 70, -1));

        jLabelPowerOffDelay.setText(resourceMap.getString("jLabelPowerOffDelay.text")); // NOI18N
        jLabelPowerOffDelay.setName("jLabelPowerOffDelay"); // NOI18N
        groupPowerManagement.add(jLabelPowerOffDelay, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 115, -1, -1));

        jSpinnerPowerOffDelay.setModel(spinnerModel_255u());
        jSpinnerPowerOffDelay.setToolTipText(resourceMap.getString("jSpinnerPowerOffDelay.toolTipText")); // NOI18N
        jSpinnerPowerOffDelay.setName("jSpinnerPowerOffDelay"); // NOI18N
        groupPowerManagement.add(jSpinnerPowerOffDelay, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 112, 70, -1));

        jLabelPowerOnLimiter.setText(resourceMap.getString("jLabelPowerOnLimiter.text")); // NOI18N
        jLabelPowerOnLimiter.setName("jLabelPowerOnLimiter"); // NOI18N
        groupPowerManagement.add(jLabelPowerOnLimiter, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 145, -1, -1));

        jSpinnerPowerOnLimiter.setModel(spinnerModel_255u());
        jSpinnerPowerOnLimiter.setToolTipText(resourceMap.getString("jSpinnerPowerOnLimiter.toolTipText")); // NOI18N
        jSpinnerPowerOnLimiter.setName("jSpinnerPowerOnLimiter"); // NOI18N
        groupPowerManagement.add(jSpinnerPowerOnLimiter, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 142, 70, -1));

        add(groupPowerManagement);
        // Power management fills the right column beside the serial group, starting at the same y
        // 1130 but only 180 tall.
        groupPowerManagement.setBounds(350, 1130, 350, 180);
    }// </editor-fold>//GEN-END:initComponents
    /**
     * Selects an id through the combo's SpravComboBoxModel. The cast needs that model type; the
     * constructor installs one on every combo box of this panel, so this must not be called on
     * them before construction ends, and a combo given another model would throw
     * ClassCastException.
     */
    private static void setComboId(JComboBox cb, int id) {
        ((SpravComboBoxModel)cb.getModel()).setCurrentOrAdd(id);
    }

    /**
     * Returns the id of the current selection from the combo's SpravComboBoxModel, under the same
     * cast rule as setComboId.
     */
    private static int getComboId(JComboBox cb) {
        return ((SpravComboBoxModel)cb.getModel()).getCurrentId();
    }

    /**
     * Accepts any Number the spinner model holds and truncates it to int, so a Float 2.9 would
     * become 2; that is why the magnetometer link spinners are read with floatValue and rounded
     * instead.
     */
    private static int getInt(JSpinner s) {
        return ((Number)s.getValue()).intValue();
    }

    /**
     * Copies a parameter set into the controls. Values come from two places: board-wide fields of
     * params and fields of the profile at params.curProfile. curProfile must be a valid index into
     * profiles, or the first line throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void updateBoardParams(BoardParams params) {
        // The profile is looked up once, so every profile-bound control in this call reflects the
        // same profile.
        BoardProfile p = params.profiles[params.curProfile];

        setComboId(jComboBoxAxisTop, params.axisTop);
        setComboId(jComboBoxAxisRight, params.axisRight);
        // imu_model index 0 feeds the main IMU selector and index 1 the frame IMU selector;
        // applyBoardParams writes them back at the same indexes.
        setComboId(jComboBoxIMUModelMain, params.imu_model[0]);

        setComboId(jComboBoxFrameAxisTop, params.frameAxisTop);
        setComboId(jComboBoxFrameAxisRight, params.frameAxisRight);
        // A frame_imu_pos of 0 selects the disabled entry inserted in the constructor.
        setComboId(jComboBoxFrameIMUPos, params.frame_imu_pos);
        setComboId(jComboBoxIMUModelFrame, params.imu_model[1]);
        // The int field is autoboxed to Integer, matching the integer spinner models, so getInt
        // later gets back the same type.
        jSpinnerFrameIMULPF.setValue(params.frame_imu_lpf_freq);
        // Each flag checkbox is checked when its mask bit is set in the flag word, whatever the
        // other bits hold; for example, any general_flags1 value containing FLAG1_FRAME_IMU_FF
        // checks this box.
        jCheckBoxFrameIMUFF.setSelected((params.general_flags1 & BoardParams.FLAG1_FRAME_IMU_FF) != 0);
        jCheckBoxSwapFrameMainIMU.setSelected((params.general_flags1 & BoardParams.FLAG1_SWAP_FRAME_MAIN_IMU) != 0);
        jCheckBoxFrameIMUAsMain.setSelected((params.general_flags2 & BoardParams.FLAG2_ALLOW_FRAME_IMU_AS_MAIN) != 0);

        // Gyro trust, accelerometer LPF and compensation model come from the current profile,
        // while deadband and sensitivity below are board-wide, so loading another profile changes
        // only the first group.
        jSpinnerGyroTrust.setValue(p.gyroTrust);
        jSpinnerAccLPF.setValue(p.accLPFFreq);
        jSpinnerAccCompModel.setValue(p.accCompModel);
        jSpinnerGyroDeadband.setValue(params.gyroDeadband);
        jSpinnerGyroSens.setValue(params.gyroSens);
        jSpinnerExtSensType.setValue(params.ext_sens_type);
        // i2c_fast and gyro_calib are int fields shown as checkboxes: any nonzero value checks the
        // box, and applyBoardParams writes back 1 or 0, so a stored 2 becomes 1 after a round
        // trip.
        jCheckBoxI2CFast.setSelected(params.i2c_fast != 0);
        jCheckBoxGyroCalib.setSelected(params.gyro_calib != 0);
        jCheckBoxAdaptiveGyroTrust.setSelected((params.general_flags1 & BoardParams.FLAG1_ADAPTIVE_GYRO_TRUST) != 0);
        jCheckBoxDisableAcc.setSelected((params.general_flags2 & BoardParams.FLAG2_DISABLE_ACC) != 0);
        jCheckBoxAllowSensorRecovery.setSelected((params.general_flags3 & BoardParams.FLAG3_ALLOW_SENSOR_RECOVERY) != 0);
        jCheckBoxExtSensAsReference.setSelected((params.general_flags3 & BoardParams.FLAG3_EXT_SENS_AS_REFERENCE) != 0);

        setComboId(jComboBoxMagAxisTop, params.magAxisTop);
        setComboId(jComboBoxMagAxisRight, params.magAxisRight);
        // The magnetometer position is a bit in general_flags1, not a separate field.
        jCheckBoxMagOnFrame.setSelected((params.general_flags1 & BoardParams.FLAG1_MAG_POS_FRAME) != 0);
        jSpinnerMagTrust.setValue(p.magTrust);
        jSpinnerMagDeclination.setValue(params.magDeclination);

        // PWM frequency and frame-angle-from-motors are profile values, unlike the neighboring
        // board-wide settings.
        setComboId(jComboBoxPWMFreq, p.pwmFreq);
        jCheckBoxFrameAngleFromMotors.setSelected(p.frameAngleFromMotors);

        // The loop is fixed at three axes, so every per-axis array in params and the profile must
        // have at least three entries.
        for (int axis = 0; axis < 3; axis++) {
            spinnerOrientCorr[axis].setValue(params.orientation_corr[axis]);
            // Dividing by 100f yields a Float that matches the spinner's Float model; for example
            // a stored 125 shows as 1.25. Integer division would produce an Integer and drop the
            // fraction.
            spinnerMagLink[axis].setValue(params.motor_mag_link[axis] / 100f);
            // Output mapping is per profile, while resolution, poles and invert in this loop are
            // board-wide.
            setComboId(comboBoxOutput[axis], p.outputMap[axis]);
            spinnerMotorRes[axis].setValue(params.motor_res[axis]);
            spinnerPower[axis].setValue(p.power[axis]);
            spinnerBooster[axis].setValue(p.boosterPower[axis]);
            spinnerPoles[axis].setValue(params.poles[axis]);
            checkBoxInvert[axis].setSelected(params.invert[axis]);
        }
        // Axis order and the tilt, current limit and startup delay values are board-wide and set
        // after the loop.
        setComboId(jComboBoxOrderOfAxes, params.orderOfAxes);
        jSpinnerOuterMotorTilt.setValue(params.outer_motor_tilt);
        jSpinnerMiddleMotorTilt.setValue(params.middle_motor_tilt);
        jSpinnerCurrentLimit.setValue(params.current_limit);
        jSpinnerMotorStartupDelay.setValue(params.motor_startup_delay_ms);

        // The main serial speed comes from the profile, while the RC and UART2 speeds are
        // board-wide.
        setComboId(jComboBoxSerialSpeed, p.serialSpeed);
        setComboId(jComboBoxRCSerialSpeed, params.rc_serial_speed);
        setComboId(jComboBoxUART2Speed, params.uart2_speed);
        // The three general_flags1 bits and two general_flags3 bits drive the serial checkboxes,
        // using the same bit test as above.
        jCheckBoxSwapRCSerialUARTB.setSelected((params.general_flags1 & BoardParams.FLAG1_SWAP_RC_SERIAL_UART_B) != 0);
        jCheckBoxUARTBSerialAPI.setSelected((params.general_flags1 & BoardParams.FLAG1_UART_B_SERIAL_API) != 0);
        jCheckBoxUART3SerialAPI.setSelected((params.general_flags1 & BoardParams.FLAG1_UART_3_SERIAL_API) != 0);
        jCheckBoxUART2Alt.setSelected((params.general_flags3 & BoardParams.FLAG3_UART2_ALT) != 0);
        jCheckBoxDisableBT.setSelected((params.general_flags3 & BoardParams.FLAG3_DISABLE_BT) != 0);

        // Disabling the power manager is a general_flags2 bit; the remaining power values are
        // plain integer fields.
        jCheckBoxDisablePowerManager.setSelected((params.general_flags2 & BoardParams.FLAG2_DISABLE_POWER_MANAGER) != 0);
        jSpinnerOvercurrentProtection.setValue(params.overcurrent_protection);
        jSpinnerPowerOnDelay.setValue(params.power_on_delay);
        jSpinnerPowerOffDelay.setValue(params.power_off_delay);
        jSpinnerPowerOnLimiter.setValue(params.power_on_limiter);
    }

    /**
     * Enables controls by board capability and refreshes the IMU tooltips. Each enabled state
     * needs both the static BoardInfo capability check and GroupView.isComponentEnabled to be
     * true, so a control that GroupView disables stays disabled even on a capable board.
     */
    @Override
    public void updateBoardVerUI() {
        // info may be null; only the tooltip lines depend on it, since the capability checks are
        // static calls made regardless.
        BoardInfo info = BoardInfo.getBoardInfo();

        // The axis order combo is gated on hasOrderOfAxes, I2C fast on has_i2c_drv, both external
        // sensor controls on hasExtSensor, and the UART3 API checkbox on hasUART3.
        jComboBoxOrderOfAxes.setEnabled(BoardInfo.hasOrderOfAxes() && GroupView.isComponentEnabled(jComboBoxOrderOfAxes));
        jCheckBoxI2CFast.setEnabled(BoardInfo.has_i2c_drv() && GroupView.isComponentEnabled(jCheckBoxI2CFast));
        jSpinnerExtSensType.setEnabled(BoardInfo.hasExtSensor() && GroupView.isComponentEnabled(jSpinnerExtSensType));
        jCheckBoxExtSensAsReference.setEnabled(BoardInfo.hasExtSensor() && GroupView.isComponentEnabled(jCheckBoxExtSensAsReference));
        jCheckBoxUART3SerialAPI.setEnabled(BoardInfo.hasUART3() && GroupView.isComponentEnabled(jCheckBoxUART3SerialAPI));
        // the model the board has detected
        jComboBoxIMUModelMain.setToolTipText(info != null ? resourceMap.getString("info.detected_imu_model", info.getMainIMUModelInfo(0)) : resourceMap.getString("jComboBoxIMUModelMain.toolTipText"));
        // With board info the tooltip is the info.detected_imu_model resource formatted with the
        // detected model for index 1; without it, it falls back to the same tooltip key set in
        // initComponents.
        jComboBoxIMUModelFrame.setToolTipText(info != null ? resourceMap.getString("info.detected_imu_model", info.getMainIMUModelInfo(1)) : resourceMap.getString("jComboBoxIMUModelFrame.toolTipText"));
    }

    /**
     * Reads the controls back into params and its current profile, changing both in place; nothing
     * is returned. It mirrors updateBoardParams field by field and also derives encoder_mag_link,
     * which updateBoardParams never reads.
     */
    @Override
    public void applyBoardParams(BoardParams params) {
        // The profile is chosen from params.curProfile again, so if curProfile changed after
        // updateBoardParams, the profile values shown on screen are written into a different
        // profile.
        BoardProfile p = params.profiles[params.curProfile];

        // getComboId returns the selected entry's id from the model, the same value setComboId was
        // given on load unless the user changed it.
        params.axisTop = getComboId(jComboBoxAxisTop);
        params.axisRight = getComboId(jComboBoxAxisRight);
        params.imu_model[0] = getComboId(jComboBoxIMUModelMain);

        params.frameAxisTop = getComboId(jComboBoxFrameAxisTop);
        params.frameAxisRight = getComboId(jComboBoxFrameAxisRight);
        // Choosing the disabled entry writes 0 into frame_imu_pos.
        params.frame_imu_pos = getComboId(jComboBoxFrameIMUPos);
        params.imu_model[1] = getComboId(jComboBoxIMUModelFrame);
        // The spinner's Number value is truncated to int; its integer model makes that exact.
        params.frame_imu_lpf_freq = getInt(jSpinnerFrameIMULPF);
        // Each updateBit call takes the flag word as left by the previous call and its result is
        // assigned back, so several checkboxes build up one word in turn; dropping an assignment
        // would discard that checkbox's bit.
        params.general_flags1 = BoardParams.updateBit(params.general_flags1, BoardParams.FLAG1_FRAME_IMU_FF, jCheckBoxFrameIMUFF.isSelected());
        params.general_flags1 = BoardParams.updateBit(params.general_flags1, BoardParams.FLAG1_SWAP_FRAME_MAIN_IMU, jCheckBoxSwapFrameMainIMU.isSelected());
        params.general_flags2 = BoardParams.updateBit(params.general_flags2, BoardParams.FLAG2_ALLOW_FRAME_IMU_AS_MAIN, jCheckBoxFrameIMUAsMain.isSelected());

        // These three go back into the profile and the following ones into board-wide fields,
        // matching where updateBoardParams read them.
        p.gyroTrust = getInt(jSpinnerGyroTrust);
        p.accLPFFreq = getInt(jSpinnerAccLPF);
        p.accCompModel = getInt(jSpinnerAccCompModel);
        params.gyroDeadband = getInt(jSpinnerGyroDeadband);
        params.gyroSens = getInt(jSpinnerGyroSens);
        params.ext_sens_type = getInt(jSpinnerExtSensType);
        // Checked writes 1 and unchecked 0, whatever nonzero value was loaded.
        params.i2c_fast = jCheckBoxI2CFast.isSelected() ? 1 : 0;
        params.gyro_calib = jCheckBoxGyroCalib.isSelected() ? 1 : 0;
        params.general_flags1 = BoardParams.updateBit(params.general_flags1, BoardParams.FLAG1_ADAPTIVE_GYRO_TRUST, jCheckBoxAdaptiveGyroTrust.isSelected());
        params.general_flags2 = BoardParams.updateBit(params.general_flags2, BoardParams.FLAG2_DISABLE_ACC, jCheckBoxDisableAcc.isSelected());
        params.general_flags3 = BoardParams.updateBit(params.general_flags3, BoardParams.FLAG3_ALLOW_SENSOR_RECOVERY, jCheckBoxAllowSensorRecovery.isSelected());
        params.general_flags3 = BoardParams.updateBit(params.general_flags3, BoardParams.FLAG3_EXT_SENS_AS_REFERENCE, jCheckBoxExtSensAsReference.isSelected());

        params.magAxisTop = getComboId(jComboBoxMagAxisTop);
        params.magAxisRight = getComboId(jComboBoxMagAxisRight);
        // The magnetometer position bit goes into general_flags1, continuing from the bits already
        // written above.
        params.general_flags1 = BoardParams.updateBit(params.general_flags1, BoardParams.FLAG1_MAG_POS_FRAME, jCheckBoxMagOnFrame.isSelected());
        p.magTrust = getInt(jSpinnerMagTrust);
        params.magDeclination = getInt(jSpinnerMagDeclination);

        p.pwmFreq = getComboId(jComboBoxPWMFreq);
        // The checkbox state is stored as the profile's boolean directly.
        p.frameAngleFromMotors = jCheckBoxFrameAngleFromMotors.isSelected();

        for (int axis = 0; axis < 3; axis++) {
            // The loop fills all three axes of each array in the same roll, pitch, yaw order as
            // the control arrays.
            params.orientation_corr[axis] = getInt(spinnerOrientCorr[axis]);
            // The Float is multiplied by 100 and rounded, so 1.25 becomes 125. Rounding rather
            // than a cast matters because float products can land just under the integer, for
            // example near 6.9999995 for 0.07, which a cast would truncate to 6.
            params.motor_mag_link[axis] = Math.round(((Number)spinnerMagLink[axis].getValue()).floatValue() * 100);
            // the older set of parameters carries the link in whole units
            params.encoder_mag_link[axis] = Math.min(255, Math.round(params.motor_mag_link[axis] / 100f));
            // Output mapping returns to the profile, and resolution, poles and invert to
            // board-wide arrays.
            p.outputMap[axis] = getComboId(comboBoxOutput[axis]);
            params.motor_res[axis] = getInt(spinnerMotorRes[axis]);
            p.power[axis] = getInt(spinnerPower[axis]);
            p.boosterPower[axis] = getInt(spinnerBooster[axis]);
            params.poles[axis] = getInt(spinnerPoles[axis]);
            // Invert is stored as a boolean directly, not as a flag bit.
            params.invert[axis] = checkBoxInvert[axis].isSelected();
        }
        // Axis order is read even when updateBoardVerUI has disabled the combo, so it keeps
        // whatever value was last loaded.
        params.orderOfAxes = getComboId(jComboBoxOrderOfAxes);
        params.outer_motor_tilt = getInt(jSpinnerOuterMotorTilt);
        params.middle_motor_tilt = getInt(jSpinnerMiddleMotorTilt);
        params.current_limit = getInt(jSpinnerCurrentLimit);
        params.motor_startup_delay_ms = getInt(jSpinnerMotorStartupDelay);

        // The main serial speed returns to the profile, and the RC and UART2 speeds to board-wide
        // fields.
        p.serialSpeed = getComboId(jComboBoxSerialSpeed);
        params.rc_serial_speed = getComboId(jComboBoxRCSerialSpeed);
        params.uart2_speed = getComboId(jComboBoxUART2Speed);
        // Serial-related bits are updated last in their words after the sensor and magnetometer
        // bits; each call preserves earlier results by reassigning the word.
        params.general_flags1 = BoardParams.updateBit(params.general_flags1, BoardParams.FLAG1_SWAP_RC_SERIAL_UART_B, jCheckBoxSwapRCSerialUARTB.isSelected());
        params.general_flags1 = BoardParams.updateBit(params.general_flags1, BoardParams.FLAG1_UART_B_SERIAL_API, jCheckBoxUARTBSerialAPI.isSelected());
        params.general_flags1 = BoardParams.updateBit(params.general_flags1, BoardParams.FLAG1_UART_3_SERIAL_API, jCheckBoxUART3SerialAPI.isSelected());
        params.general_flags3 = BoardParams.updateBit(params.general_flags3, BoardParams.FLAG3_UART2_ALT, jCheckBoxUART2Alt.isSelected());
        params.general_flags3 = BoardParams.updateBit(params.general_flags3, BoardParams.FLAG3_DISABLE_BT, jCheckBoxDisableBT.isSelected());

        // The power manager bit completes general_flags2, which already holds the frame IMU and
        // disable-accelerometer bits set above.
        params.general_flags2 = BoardParams.updateBit(params.general_flags2, BoardParams.FLAG2_DISABLE_POWER_MANAGER, jCheckBoxDisablePowerManager.isSelected());
        params.overcurrent_protection = getInt(jSpinnerOvercurrentProtection);
        params.power_on_delay = getInt(jSpinnerPowerOnDelay);
        params.power_off_delay = getInt(jSpinnerPowerOffDelay);
        // The power settings are plain integers read through getInt, like the values loaded in
        // updateBoardParams.
        params.power_on_limiter = getInt(jSpinnerPowerOnLimiter);
    }

    /**
     * The framework enables this action, and the button bound to it, only while the panel's
     * connected property is true; the calibration itself is delegated to the main view.
     */
    @Action(enabledProperty = "connected")
    public void buttonCalibAcc() {
        mainView.buttonCalibACCAction();
    }

    /**
     * Like the accelerometer action, it runs only while connected and delegates to the main view's
     * gyro calibration handler.
     */
    @Action(enabledProperty = "connected")
    public void buttonCalibGyro() {
        mainView.buttonCalibGyroAction();
    }

    /**
     * Opens the calibration helper for the IMU currently selected on the board
     */
    @Action(enabledProperty = "connected")
    public void buttonCalibHelper() {
        // The IMU index comes from the global BoardParams.getCurParams().curIMU, not from any
        // parameter set passed to this panel, and the dialog is owned by the main frame.
        DialogSensorCalibration dialog = new DialogSensorCalibration(mainView.getFrame(), BoardParams.getCurParams().curIMU);
        // The dialog is registered with the main view's tooltip listener before it is shown, so it
        // is connected from its first display.
        mainView.setToolTipListener(dialog);
        dialog.showDialog();
    }

    /**
     * Sends the CMD_CALIB_MAG menu command through SerialCommandProcessor; unlike the other
     * actions it opens no dialog and handles no reply here.
     */
    @Action(enabledProperty = "connected")
    public void buttonCalibMag() {
        SerialCommandProcessor.sendCmdExecuteMenu(BoardParams.CMD_CALIB_MAG);
    }

    @Action(enabledProperty = "connected")
    public void buttonMagLinkCalib() {
        // The link calibration dialog is owned by the main frame and, like the helper dialog, is
        // registered with the tooltip listener before showDialog.
        DialogMagLinkCalibration dialog = new DialogMagLinkCalibration(mainView.getFrame(), true);
        mainView.setToolTipListener(dialog);
        dialog.showDialog();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel groupHardwareMiscDev;
    /**
     * Group panels, each given a titled border and explicit bounds in initComponents; the controls
     * live inside them, not directly on this panel.
     */
    private javax.swing.JPanel groupMagnetometerCfg;
    private javax.swing.JPanel groupMagnetometerSettings;
    private javax.swing.JPanel groupMotorConfig;
    private javax.swing.JPanel groupMotorPower;
    private javax.swing.JPanel groupPowerManagement;
    private javax.swing.JPanel groupSensorCalibrate;
    private javax.swing.JPanel groupSensorCfgFrame;
    private javax.swing.JPanel groupSensorCfgMain;
    private javax.swing.JPanel groupSensorSettings;
    private javax.swing.JPanel groupSerialConnection;
    private javax.swing.JButton jButtonCalibAcc;
    private javax.swing.JButton jButtonCalibGyro;
    private javax.swing.JButton jButtonCalibHelper;
    private javax.swing.JButton jButtonCalibMag;
    private javax.swing.JButton jButtonMagLinkCalib;
    /**
     * Checkboxes: fourteen map to one bit of a general_flags word, i2c_fast and gyro_calib map to
     * int fields, the three invert boxes to params.invert, and the frame-angle box to a profile
     * boolean.
     */
    private javax.swing.JCheckBox jCheckBoxAdaptiveGyroTrust;
    private javax.swing.JCheckBox jCheckBoxAllowSensorRecovery;
    private javax.swing.JCheckBox jCheckBoxDisableAcc;
    private javax.swing.JCheckBox jCheckBoxDisableBT;
    private javax.swing.JCheckBox jCheckBoxDisablePowerManager;
    private javax.swing.JCheckBox jCheckBoxExtSensAsReference;
    private javax.swing.JCheckBox jCheckBoxFrameAngleFromMotors;
    private javax.swing.JCheckBox jCheckBoxFrameIMUAsMain;
    private javax.swing.JCheckBox jCheckBoxFrameIMUFF;
    private javax.swing.JCheckBox jCheckBoxGyroCalib;
    private javax.swing.JCheckBox jCheckBoxI2CFast;
    private javax.swing.JCheckBox jCheckBoxInvertPitch;
    private javax.swing.JCheckBox jCheckBoxInvertRoll;
    private javax.swing.JCheckBox jCheckBoxInvertYaw;
    private javax.swing.JCheckBox jCheckBoxMagOnFrame;
    private javax.swing.JCheckBox jCheckBoxSwapFrameMainIMU;
    private javax.swing.JCheckBox jCheckBoxSwapRCSerialUARTB;
    private javax.swing.JCheckBox jCheckBoxUART2Alt;
    private javax.swing.JCheckBox jCheckBoxUART3SerialAPI;
    private javax.swing.JCheckBox jCheckBoxUARTBSerialAPI;
    /**
     * Combo boxes; each gets a SpravComboBoxModel in the constructor, which setComboId and
     * getComboId depend on.
     */
    private javax.swing.JComboBox jComboBoxAxisRight;
    private javax.swing.JComboBox jComboBoxAxisTop;
    private javax.swing.JComboBox jComboBoxFrameAxisRight;
    private javax.swing.JComboBox jComboBoxFrameAxisTop;
    private javax.swing.JComboBox jComboBoxFrameIMUPos;
    private javax.swing.JComboBox jComboBoxIMUModelFrame;
    private javax.swing.JComboBox jComboBoxIMUModelMain;
    private javax.swing.JComboBox jComboBoxMagAxisRight;
    private javax.swing.JComboBox jComboBoxMagAxisTop;
    private javax.swing.JComboBox jComboBoxOrderOfAxes;
    private javax.swing.JComboBox jComboBoxOutputPitch;
    private javax.swing.JComboBox jComboBoxOutputRoll;
    private javax.swing.JComboBox jComboBoxOutputYaw;
    private javax.swing.JComboBox jComboBoxPWMFreq;
    private javax.swing.JComboBox jComboBoxRCSerialSpeed;
    private javax.swing.JComboBox jComboBoxSerialSpeed;
    private javax.swing.JComboBox jComboBoxUART2Speed;
    /**
     * Labels only show resource text and are never read back into parameters.
     */
    private javax.swing.JLabel jLabelAccCompModel;
    private javax.swing.JLabel jLabelAccLPF;
    private javax.swing.JLabel jLabelAxisRight;
    private javax.swing.JLabel jLabelAxisTop;
    private javax.swing.JLabel jLabelCurrentLimit;
    private javax.swing.JLabel jLabelExtSensType;
    private javax.swing.JLabel jLabelFrameAxisRight;
    private javax.swing.JLabel jLabelFrameAxisTop;
    private javax.swing.JLabel jLabelFrameIMULPF;
    private javax.swing.JLabel jLabelFrameIMUPos;
    private javax.swing.JLabel jLabelGyroDeadband;
    private javax.swing.JLabel jLabelGyroSens;
    private javax.swing.JLabel jLabelGyroTrust;
    private javax.swing.JLabel jLabelHdrBooster;
    private javax.swing.JLabel jLabelHdrInvert;
    private javax.swing.JLabel jLabelHdrMotorRes;
    private javax.swing.JLabel jLabelHdrOutput;
    private javax.swing.JLabel jLabelHdrPoles;
    private javax.swing.JLabel jLabelHdrPower;
    private javax.swing.JLabel jLabelIMUModelFrame;
    private javax.swing.JLabel jLabelIMUModelMain;
    private javax.swing.JLabel jLabelMagAxisRight;
    private javax.swing.JLabel jLabelMagAxisTop;
    private javax.swing.JLabel jLabelMagDeclination;
    private javax.swing.JLabel jLabelMagLink;
    private javax.swing.JLabel jLabelMagLinkPitch;
    private javax.swing.JLabel jLabelMagLinkRoll;
    private javax.swing.JLabel jLabelMagLinkYaw;
    private javax.swing.JLabel jLabelMagTrust;
    private javax.swing.JLabel jLabelMiddleMotorTilt;
    private javax.swing.JLabel jLabelMotorAxisPitch;
    private javax.swing.JLabel jLabelMotorAxisRoll;
    private javax.swing.JLabel jLabelMotorAxisYaw;
    private javax.swing.JLabel jLabelMotorStartupDelay;
    private javax.swing.JLabel jLabelOrderOfAxes;
    private javax.swing.JLabel jLabelOrientCorrPitch;
    private javax.swing.JLabel jLabelOrientCorrRoll;
    private javax.swing.JLabel jLabelOrientCorrYaw;
    private javax.swing.JLabel jLabelOrientationCorr;
    private javax.swing.JLabel jLabelOuterMotorTilt;
    private javax.swing.JLabel jLabelOvercurrentProtection;
    private javax.swing.JLabel jLabelPWMFreq;
    private javax.swing.JLabel jLabelPowerOffDelay;
    private javax.swing.JLabel jLabelPowerOnDelay;
    private javax.swing.JLabel jLabelPowerOnLimiter;
    private javax.swing.JLabel jLabelPowerPitch;
    private javax.swing.JLabel jLabelPowerRoll;
    private javax.swing.JLabel jLabelPowerYaw;
    private javax.swing.JLabel jLabelRCSerialSpeed;
    private javax.swing.JLabel jLabelSerialSpeed;
    private javax.swing.JLabel jLabelUART2Speed;
    /**
     * Spinners; each is read back through getInt except the three magnetometer link spinners,
     * which hold Float values scaled by 100.
     */
    private javax.swing.JSpinner jSpinnerAccCompModel;
    private javax.swing.JSpinner jSpinnerAccLPF;
    private javax.swing.JSpinner jSpinnerBoosterPitch;
    private javax.swing.JSpinner jSpinnerBoosterRoll;
    private javax.swing.JSpinner jSpinnerBoosterYaw;
    private javax.swing.JSpinner jSpinnerCurrentLimit;
    private javax.swing.JSpinner jSpinnerExtSensType;
    private javax.swing.JSpinner jSpinnerFrameIMULPF;
    private javax.swing.JSpinner jSpinnerGyroDeadband;
    private javax.swing.JSpinner jSpinnerGyroSens;
    private javax.swing.JSpinner jSpinnerGyroTrust;
    private javax.swing.JSpinner jSpinnerMagDeclination;
    private javax.swing.JSpinner jSpinnerMagLinkPitch;
    private javax.swing.JSpinner jSpinnerMagLinkRoll;
    private javax.swing.JSpinner jSpinnerMagLinkYaw;
    private javax.swing.JSpinner jSpinnerMagTrust;
    private javax.swing.JSpinner jSpinnerMiddleMotorTilt;
    private javax.swing.JSpinner jSpinnerMotorResPitch;
    private javax.swing.JSpinner jSpinnerMotorResRoll;
    private javax.swing.JSpinner jSpinnerMotorResYaw;
    private javax.swing.JSpinner jSpinnerMotorStartupDelay;
    private javax.swing.JSpinner jSpinnerOrientCorrPitch;
    private javax.swing.JSpinner jSpinnerOrientCorrRoll;
    private javax.swing.JSpinner jSpinnerOrientCorrYaw;
    private javax.swing.JSpinner jSpinnerOuterMotorTilt;
    private javax.swing.JSpinner jSpinnerOvercurrentProtection;
    private javax.swing.JSpinner jSpinnerPolesPitch;
    private javax.swing.JSpinner jSpinnerPolesRoll;
    private javax.swing.JSpinner jSpinnerPolesYaw;
    private javax.swing.JSpinner jSpinnerPowerOffDelay;
    private javax.swing.JSpinner jSpinnerPowerOnDelay;
    private javax.swing.JSpinner jSpinnerPowerOnLimiter;
    private javax.swing.JSpinner jSpinnerPowerPitch;
    private javax.swing.JSpinner jSpinnerPowerRoll;
    private javax.swing.JSpinner jSpinnerPowerYaw;
    // End of variables declaration//GEN-END:variables
}
