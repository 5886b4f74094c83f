/*
 * Edits three things about the CAN bus: the map from device UID to assigned ID, the hardware
 * parameters of one CAN driver, and the soft (encoder) settings of every driver. ID rows are
 * rebuilt from params.CAN_device_id_map, and the chosen IDs are copied back by applyDeviceIdMap
 * before each rebuild, scan merge or write, so the user's choices survive. Soft settings live in a
 * working array; only the selected driver is shown, and storeSoftParams must run before the
 * selection changes or the params are applied. Bus exchanges run on worker threads and hand their
 * results to the event thread through invokeLater.
 */
package sbgc.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Action;

import sbgc.object.BoardParams;
import sbgc.object.CANDeviceScanInfo;
import sbgc.object.CanDrvHardParams;
import sbgc.object.CanDrvSoftParams;
import sbgc.object.Sprav;
import sbgc.service.CommandResponseListener;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;

import callalin.CallaLinView;

/**
 * Devices on the CAN bus: the IDs assigned to them, and the hardware parameters and settings of
 * the CAN drivers.
 */
public class TabbedPanelCAN extends TabbedPanelBase implements ITabbedPanel {

    /** Calibration action of command 99 that calibrates the encoder of a driver */
    public static final int CAN_DRV_CALIB_ENCODER = 30;

    /** Result of the last device scan, null while there was none on this connection */
    private HashMap<String, CANDeviceScanInfo> lastScan = null;
    /**
     * One row panel per entry of the ID map, in the order they were added to jPanelDeviceIdList;
     * applyDeviceIdMap reads the chosen IDs back from these.
     */
    private final ArrayList<CANModuleIdPanel> idRows = new ArrayList<CANModuleIdPanel>();

    /** Working copy of BoardParams.CAN_Drv_soft_params, edited here and by the ExtraMotors tab */
    private final CanDrvSoftParams[] canDrvSoftParamsTmp = CanDrvSoftParams.getDefaultValues();
    /**
     * 0-based index of the driver whose soft settings the encoder combos show; it also picks the
     * canDrvSoftParamsTmp entry that storeSoftParams writes to.
     */
    private int softDrvCur = 0;
    /**
     * True while the code itself replaces combo models, so the action handlers of the soft driver
     * and encoder type combos do nothing during that time.
     */
    private boolean updating = false;

    /** Hardware parameters as last read from a driver, and that driver's module id */
    private CanDrvHardParams hardParams = null;
    /**
     * Module ids count from 1: the hard driver combo index plus one, so CAN_Drv#1 is module 1.
     */
    private int hardParamsModuleId = 0;

    /**
     * Creates new form TabbedPanelCAN
     */
    public TabbedPanelCAN(CallaLinView mainView) {
        super(mainView);

        initComponents();
        prepareLayout();

        // Driver choices for both combos: ids 0..CAN_DRV_NUM_MAX-1, shown as CAN_Drv#1 and up.
        ArrayList<Sprav> drivers = new ArrayList<Sprav>();
        for (int i = 0; i < BoardParams.CAN_DRV_NUM_MAX; i++)
            drivers.add(new Sprav(i, "CAN_Drv#" + (i + 1)));
        // The hard driver combo gets its own copy of the list, so its model and the soft driver
        // combo's model never hold the same list object.
        jComboBoxHardDrv.setModel(new SpravComboBoxModel(new ArrayList<Sprav>(drivers), 0));
        // Guards jComboBoxSoftDrvActionPerformed while the model is installed, so no store or
        // reload of soft settings runs before the encoder combos have models.
        updating = true;
        jComboBoxSoftDrv.setModel(new SpravComboBoxModel(drivers, 0));
        updating = false;
        // Fills the encoder combos for driver 0 from the default values the working array starts
        // with.
        showSoftParams();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        groupAssignDeviceId = new javax.swing.JPanel();
        jLabelHdrUID = new javax.swing.JLabel();
        jLabelHdrType = new javax.swing.JLabel();
        jLabelHdrConnected = new javax.swing.JLabel();
        jLabelHdrId = new javax.swing.JLabel();
        jScrollPaneDeviceIdList = new javax.swing.JScrollPane();
        jPanelDeviceIdList = new javax.swing.JPanel();
        jButtonCANScan = new javax.swing.JButton();
        jButtonWriteIdMap = new javax.swing.JButton();
        groupCANDrvHardParams = new javax.swing.JPanel();
        jLabelHardDrv = new javax.swing.JLabel();
        jComboBoxHardDrv = new javax.swing.JComboBox();
        jLabelHardVersion = new javax.swing.JLabel();
        jLabelHardVersionValue = new javax.swing.JLabel();
        jLabelHardFlags = new javax.swing.JLabel();
        jSpinnerHardFlags = new javax.swing.JSpinner();
        jLabelHardPoles = new javax.swing.JLabel();
        jSpinnerHardPoles = new javax.swing.JSpinner();
        jLabelHardCurrentScale = new javax.swing.JLabel();
        jSpinnerHardCurrentScale = new javax.swing.JSpinner();
        jLabelHardMaxCurrent = new javax.swing.JLabel();
        jSpinnerHardMaxCurrent = new javax.swing.JSpinner();
        jLabelHardVoltageScale = new javax.swing.JLabel();
        jSpinnerHardVoltageScale = new javax.swing.JSpinner();
        jButtonHardRead = new javax.swing.JButton();
        jButtonHardWrite = new javax.swing.JButton();
        groupCANDrvSoftParams = new javax.swing.JPanel();
        jLabelSoftDrv = new javax.swing.JLabel();
        jComboBoxSoftDrv = new javax.swing.JComboBox();
        jLabelSoftEncType = new javax.swing.JLabel();
        jComboBoxSoftEncType = new javax.swing.JComboBox();
        jLabelSoftEncCfg = new javax.swing.JLabel();
        jComboBoxSoftEncCfg = new javax.swing.JComboBox();
        jButtonCalibCanDrvEncoder = new javax.swing.JButton();

        setName("CAN"); // NOI18N
        // No layout manager: the three groups are placed by the setBounds calls below.
        setLayout(null);

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(TabbedPanelCAN.class);
        // Action map of the application framework: each button's action is looked up by the name
        // of an @Action method of this class, such as buttonCANScan.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(TabbedPanelCAN.class, this);
        groupAssignDeviceId.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupAssignDeviceId.border.title"))); // NOI18N
        groupAssignDeviceId.setName("groupAssignDeviceId"); // NOI18N
        groupAssignDeviceId.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelHdrUID.setText(resourceMap.getString("jLabelHdrUID.text")); // NOI18N
        jLabelHdrUID.setName("jLabelHdrUID"); // NOI18N
        groupAssignDeviceId.add(jLabelHdrUID, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        jLabelHdrType.setText(resourceMap.getString("jLabelHdrType.text")); // NOI18N
        jLabelHdrType.setName("jLabelHdrType"); // NOI18N
        groupAssignDeviceId.add(jLabelHdrType, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 20, -1, -1));

        jLabelHdrConnected.setText(resourceMap.getString("jLabelHdrConnected.text")); // NOI18N
        jLabelHdrConnected.setName("jLabelHdrConnected"); // NOI18N
        groupAssignDeviceId.add(jLabelHdrConnected, new org.netbeans.lib.awtextra.AbsoluteConstraints(305, 20, -1, -1));

        jLabelHdrId.setText(resourceMap.getString("jLabelHdrId.text")); // NOI18N
        jLabelHdrId.setName("jLabelHdrId"); // NOI18N
        groupAssignDeviceId.add(jLabelHdrId, new org.netbeans.lib.awtextra.AbsoluteConstraints(370, 20, -1, -1));

        // The ID list only scrolls vertically.
        jScrollPaneDeviceIdList.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneDeviceIdList.setName("jScrollPaneDeviceIdList"); // NOI18N

        jPanelDeviceIdList.setName("jPanelDeviceIdList"); // NOI18N
        // A vertical BoxLayout stacks the CANModuleIdPanel rows that updateDeviceIdMap adds.
        jPanelDeviceIdList.setLayout(new javax.swing.BoxLayout(jPanelDeviceIdList, javax.swing.BoxLayout.Y_AXIS));
        jScrollPaneDeviceIdList.setViewportView(jPanelDeviceIdList);

        groupAssignDeviceId.add(jScrollPaneDeviceIdList, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 690, 170));

        jButtonCANScan.setAction(actionMap.get("buttonCANScan")); // NOI18N
        // Set after setAction, so the resource text replaces the text the action supplies.
        jButtonCANScan.setText(resourceMap.getString("jButtonCANScan.text")); // NOI18N
        jButtonCANScan.setToolTipText(resourceMap.getString("jButtonCANScan.toolTipText")); // NOI18N
        jButtonCANScan.setName("jButtonCANScan"); // NOI18N
        groupAssignDeviceId.add(jButtonCANScan, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 220, 150, -1));

        jButtonWriteIdMap.setAction(actionMap.get("buttonWriteIdMap")); // NOI18N
        jButtonWriteIdMap.setText(resourceMap.getString("jButtonWriteIdMap.text")); // NOI18N
        jButtonWriteIdMap.setToolTipText(resourceMap.getString("jButtonWriteIdMap.toolTipText")); // NOI18N
        jButtonWriteIdMap.setName("jButtonWriteIdMap"); // NOI18N
        groupAssignDeviceId.add(jButtonWriteIdMap, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 220, 150, -1));

        add(groupAssignDeviceId);
        groupAssignDeviceId.setBounds(0, 0, 705, 260);

        groupCANDrvHardParams.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupCANDrvHardParams.border.title"))); // NOI18N
        groupCANDrvHardParams.setName("groupCANDrvHardParams"); // NOI18N
        groupCANDrvHardParams.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelHardDrv.setText(resourceMap.getString("jLabelHardDrv.text")); // NOI18N
        jLabelHardDrv.setName("jLabelHardDrv"); // NOI18N
        groupCANDrvHardParams.add(jLabelHardDrv, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 25, -1, -1));

        jComboBoxHardDrv.setToolTipText(resourceMap.getString("jComboBoxHardDrv.toolTipText")); // NOI18N
        jComboBoxHardDrv.setName("jComboBoxHardDrv"); // NOI18N
        groupCANDrvHardParams.add(jComboBoxHardDrv, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 22, 150, -1));

        jLabelHardVersion.setText(resourceMap.getString("jLabelHardVersion.text")); // NOI18N
        jLabelHardVersion.setName("jLabelHardVersion"); // NOI18N
        groupCANDrvHardParams.add(jLabelHardVersion, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 55, -1, -1));

        jLabelHardVersionValue.setText(resourceMap.getString("jLabelHardVersionValue.text")); // NOI18N
        jLabelHardVersionValue.setName("jLabelHardVersionValue"); // NOI18N
        groupCANDrvHardParams.add(jLabelHardVersionValue, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 55, -1, -1));

        jLabelHardFlags.setText(resourceMap.getString("jLabelHardFlags.text")); // NOI18N
        jLabelHardFlags.setName("jLabelHardFlags"); // NOI18N
        groupCANDrvHardParams.add(jLabelHardFlags, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 85, -1, -1));

        // Flags, current scale, max current and voltage scale all take 0..65535, the range of an
        // unsigned 16-bit value, in steps of 1.
        jSpinnerHardFlags.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        jSpinnerHardFlags.setName("jSpinnerHardFlags"); // NOI18N
        groupCANDrvHardParams.add(jSpinnerHardFlags, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 82, 80, -1));

        jLabelHardPoles.setText(resourceMap.getString("jLabelHardPoles.text")); // NOI18N
        jLabelHardPoles.setName("jLabelHardPoles"); // NOI18N
        groupCANDrvHardParams.add(jLabelHardPoles, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 115, -1, -1));

        jSpinnerHardPoles.setModel(spinnerModel_255u());
        jSpinnerHardPoles.setName("jSpinnerHardPoles"); // NOI18N
        groupCANDrvHardParams.add(jSpinnerHardPoles, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 112, 80, -1));

        jLabelHardCurrentScale.setText(resourceMap.getString("jLabelHardCurrentScale.text")); // NOI18N
        jLabelHardCurrentScale.setName("jLabelHardCurrentScale"); // NOI18N
        groupCANDrvHardParams.add(jLabelHardCurrentScale, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 145, -1, -1));

        jSpinnerHardCurrentScale.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        jSpinnerHardCurrentScale.setName("jSpinnerHardCurrentScale"); // NOI18N
        groupCANDrvHardParams.add(jSpinnerHardCurrentScale, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 142, 80, -1));

        jLabelHardMaxCurrent.setText(resourceMap.getString("jLabelHardMaxCurrent.text")); // NOI18N
        jLabelHardMaxCurrent.setName("jLabelHardMaxCurrent"); // NOI18N
        groupCANDrvHardParams.add(jLabelHardMaxCurrent, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 175, -1, -1));

        jSpinnerHardMaxCurrent.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        jSpinnerHardMaxCurrent.setName("jSpinnerHardMaxCurrent"); // NOI18N
        groupCANDrvHardParams.add(jSpinnerHardMaxCurrent, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 172, 80, -1));

        jLabelHardVoltageScale.setText(resourceMap.getString("jLabelHardVoltageScale.text")); // NOI18N
        jLabelHardVoltageScale.setName("jLabelHardVoltageScale"); // NOI18N
        groupCANDrvHardParams.add(jLabelHardVoltageScale, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 205, -1, -1));

        jSpinnerHardVoltageScale.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        jSpinnerHardVoltageScale.setName("jSpinnerHardVoltageScale"); // NOI18N
        groupCANDrvHardParams.add(jSpinnerHardVoltageScale, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 202, 80, -1));

        jButtonHardRead.setAction(actionMap.get("buttonHardRead")); // NOI18N
        jButtonHardRead.setText(resourceMap.getString("jButtonHardRead.text")); // NOI18N
        jButtonHardRead.setToolTipText(resourceMap.getString("jButtonHardRead.toolTipText")); // NOI18N
        jButtonHardRead.setName("jButtonHardRead"); // NOI18N
        groupCANDrvHardParams.add(jButtonHardRead, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 240, 140, -1));

        jButtonHardWrite.setAction(actionMap.get("buttonHardWrite")); // NOI18N
        jButtonHardWrite.setText(resourceMap.getString("jButtonHardWrite.text")); // NOI18N
        jButtonHardWrite.setToolTipText(resourceMap.getString("jButtonHardWrite.toolTipText")); // NOI18N
        jButtonHardWrite.setName("jButtonHardWrite"); // NOI18N
        groupCANDrvHardParams.add(jButtonHardWrite, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 240, 140, -1));

        add(groupCANDrvHardParams);
        groupCANDrvHardParams.setBounds(0, 260, 350, 280);

        groupCANDrvSoftParams.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupCANDrvSoftParams.border.title"))); // NOI18N
        groupCANDrvSoftParams.setName("groupCANDrvSoftParams"); // NOI18N
        groupCANDrvSoftParams.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelSoftDrv.setText(resourceMap.getString("jLabelSoftDrv.text")); // NOI18N
        jLabelSoftDrv.setName("jLabelSoftDrv"); // NOI18N
        groupCANDrvSoftParams.add(jLabelSoftDrv, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 25, -1, -1));

        jComboBoxSoftDrv.setToolTipText(resourceMap.getString("jComboBoxSoftDrv.toolTipText")); // NOI18N
        jComboBoxSoftDrv.setName("jComboBoxSoftDrv"); // NOI18N
        // Switching drivers stores the shown settings and loads the other driver's; see
        // jComboBoxSoftDrvActionPerformed.
        jComboBoxSoftDrv.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxSoftDrvActionPerformed(evt);
            }
        });
        groupCANDrvSoftParams.add(jComboBoxSoftDrv, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 22, 150, -1));

        jLabelSoftEncType.setText(resourceMap.getString("jLabelSoftEncType.text")); // NOI18N
        jLabelSoftEncType.setName("jLabelSoftEncType"); // NOI18N
        groupCANDrvSoftParams.add(jLabelSoftEncType, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 55, -1, -1));

        jComboBoxSoftEncType.setToolTipText(resourceMap.getString("jComboBoxSoftEncType.toolTipText")); // NOI18N
        jComboBoxSoftEncType.setName("jComboBoxSoftEncType"); // NOI18N
        // A new encoder type rebuilds the configuration options for it.
        jComboBoxSoftEncType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxSoftEncTypeActionPerformed(evt);
            }
        });
        groupCANDrvSoftParams.add(jComboBoxSoftEncType, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 52, 200, -1));

        jLabelSoftEncCfg.setText(resourceMap.getString("jLabelSoftEncCfg.text")); // NOI18N
        jLabelSoftEncCfg.setName("jLabelSoftEncCfg"); // NOI18N
        groupCANDrvSoftParams.add(jLabelSoftEncCfg, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 85, -1, -1));

        // No listener here: the chosen configuration is only read when storeSoftParams runs.
        jComboBoxSoftEncCfg.setToolTipText(resourceMap.getString("jComboBoxSoftEncCfg.toolTipText")); // NOI18N
        jComboBoxSoftEncCfg.setName("jComboBoxSoftEncCfg"); // NOI18N
        groupCANDrvSoftParams.add(jComboBoxSoftEncCfg, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 82, 200, -1));

        jButtonCalibCanDrvEncoder.setAction(actionMap.get("buttonCalibCanDrvEncoder")); // NOI18N
        jButtonCalibCanDrvEncoder.setText(resourceMap.getString("jButtonCalibCanDrvEncoder.text")); // NOI18N
        jButtonCalibCanDrvEncoder.setToolTipText(resourceMap.getString("jButtonCalibCanDrvEncoder.toolTipText")); // NOI18N
        jButtonCalibCanDrvEncoder.setName("jButtonCalibCanDrvEncoder"); // NOI18N
        groupCANDrvSoftParams.add(jButtonCalibCanDrvEncoder, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, 300, -1));

        add(groupCANDrvSoftParams);
        // The soft group sits to the right of the hard group, under the ID map group.
        groupCANDrvSoftParams.setBounds(350, 260, 350, 165);
    }// </editor-fold>//GEN-END:initComponents
    /**
     * The cast needs a SpravComboBoxModel on the combo; any other model makes it throw
     * ClassCastException.
     */
    private static int getComboId(JComboBox cb) {
        return ((SpravComboBoxModel)cb.getModel()).getCurrentId();
    }

    /**
     * Spinner values are Numbers; intValue drops any fraction.
     */
    private static int getInt(JSpinner s) {
        return ((Number)s.getValue()).intValue();
    }

    /**
     * Rebuilds the rows of the device ID list: one row for each entry of params.CAN_device_id_map
     */
    public void updateDeviceIdMap(BoardParams params) {
        // removeAll and clear run together so idRows always matches the rows on screen.
        jPanelDeviceIdList.removeAll();
        idRows.clear();
        // A null map leaves the list empty.
        if (params.CAN_device_id_map != null) {
            // Rows follow the map's iteration order; a map created by onDeviceScan is a
            // LinkedHashMap, so there the order is insertion order.
            for (Map.Entry<String, Integer> e : params.CAN_device_id_map.entrySet()) {
                // Each row gets the UID, its current ID and the last scan, which is null when no
                // scan ran on this connection.
                CANModuleIdPanel row = new CANModuleIdPanel(e.getKey(), e.getValue(), lastScan);
                idRows.add(row);
                jPanelDeviceIdList.add(row);
            }
        }
        // revalidate makes the BoxLayout lay out the new rows; repaint clears the area of removed
        // ones.
        jPanelDeviceIdList.revalidate();
        jPanelDeviceIdList.repaint();
    }

    /**
     * Copies the ID chosen in each row back into the map; only UIDs already present are updated,
     * so no entry is added or removed here, and a null map stays null.
     */
    private void applyDeviceIdMap(BoardParams params) {
        if (params.CAN_device_id_map != null) {
            for (CANModuleIdPanel row : idRows) {
                if (params.CAN_device_id_map.containsKey(row.UID))
                    params.CAN_device_id_map.put(row.UID, getComboId(row.jComboBoxId));
            }
        }
    }

    /**
     * Adds the devices found on the bus to the ID map; a device that has its ID assigned in
     * hardware gets that ID
     */
    void onDeviceScan(HashMap<String, CANDeviceScanInfo> scan) {
        // Runs on the event thread, called through invokeLater from buttonCANScan.
        BoardParams params = BoardParams.getCurParams();
        // Saves the IDs chosen in the rows first, since updateDeviceIdMap below rebuilds the rows
        // from the map and would drop unsaved choices.
        applyDeviceIdMap(params);
        // With no map yet, a LinkedHashMap keeps the devices in the order the scan lists them.
        if (params.CAN_device_id_map == null)
            params.CAN_device_id_map = new LinkedHashMap<String, Integer>();
        for (Map.Entry<String, CANDeviceScanInfo> e : scan.entrySet()) {
            // A new UID is added with the scanned ID; a known UID keeps its mapped ID unless the
            // device reports hard_assign. Example: map {A=3}, scan gives A id 5: A stays 3 if
            // hard_assign is false and becomes 5 if true; an unknown B with id 2 is added as B=2.
            if (!params.CAN_device_id_map.containsKey(e.getKey()) || e.getValue().hard_assign)
                params.CAN_device_id_map.put(e.getKey(), e.getValue().id);
        }
        // Stored before the rebuild so the new rows get this scan.
        lastScan = scan;
        updateDeviceIdMap(params);
    }

    /**
     * The working copy of the soft parameters of driver drvIdx (0..6)
     */
    public CanDrvSoftParams getCanDrvSoftParamsTmp(int drvIdx) {
        // Returns the array's own object, not a copy, so the caller's edits reach the board params
        // through applyBoardParams; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        return canDrvSoftParamsTmp[drvIdx];
    }

    private void showSoftParams() {
        // Keeps jComboBoxSoftEncTypeActionPerformed from acting while models are replaced; if it
        // ran, it would rebuild the options with cfg 0 and lose sp.encoder_cfg.
        updating = true;
        CanDrvSoftParams sp = canDrvSoftParamsTmp[softDrvCur];
        jComboBoxSoftEncType.setModel(new SpravComboBoxModel(ParamsUIFactory.getCANDrvEncoderList(), sp.encoder_type, "encoder"));
        // The options depend on the type, so they are built after it, selecting the stored cfg.
        updateEncoderCfgModel(sp.encoder_type, sp.encoder_cfg);
        updating = false;
    }

    private void updateEncoderCfgModel(int type, int cfg) {
        // true asks for the CAN driver variant: PWM and analog encoder types get no pin or ADC
        // choices there.
        ArrayList<Sprav> list = ParamsUIFactory.getEncoderCfgList(type, true);
        // An empty list means the type has no configuration, so its model is built without a
        // selected id.
        jComboBoxSoftEncCfg.setModel(list.isEmpty() ? new SpravComboBoxModel(list) : new SpravComboBoxModel(list, cfg, "option"));
        // Disabled when the type has no options.
        jComboBoxSoftEncCfg.setEnabled(!list.isEmpty());
    }

    private void storeSoftParams() {
        CanDrvSoftParams sp = canDrvSoftParamsTmp[softDrvCur];
        sp.encoder_type = getComboId(jComboBoxSoftEncType);
        // With an empty option list the previous encoder_cfg is kept: e.g. switching to a type
        // without configuration leaves the old value in place.
        if (jComboBoxSoftEncCfg.getModel().getSize() > 0)
            sp.encoder_cfg = getComboId(jComboBoxSoftEncCfg);
    }

    private void jComboBoxSoftDrvActionPerformed(java.awt.event.ActionEvent evt) {
        // Order matters: the old driver's values are saved under the old softDrvCur, then the
        // index moves and the new driver's values are shown; swapping the first two steps would
        // write the shown values into the new driver.
        if (!updating) {
            storeSoftParams();
            softDrvCur = getComboId(jComboBoxSoftDrv);
            showSoftParams();
        }
    }

    private void jComboBoxSoftEncTypeActionPerformed(java.awt.event.ActionEvent evt) {
        // A new type asks for cfg 0 in its own option list; nothing is stored until
        // storeSoftParams runs.
        if (!updating)
            updateEncoderCfgModel(getComboId(jComboBoxSoftEncType), 0);
    }

    private void showHardParams(CanDrvHardParams p) {
        // The version is only displayed; buttonHardWrite sends the version from the last read.
        jLabelHardVersionValue.setText(Integer.toString(p.version));
        jSpinnerHardFlags.setValue(p.flags);
        jSpinnerHardPoles.setValue(p.poles);
        jSpinnerHardCurrentScale.setValue(p.current_scale);
        jSpinnerHardMaxCurrent.setValue(p.max_current);
        jSpinnerHardVoltageScale.setValue(p.voltage_scale);
    }

    @Override
    public void updateBoardParams(BoardParams params) {
        // Rows are rebuilt from params, discarding IDs chosen in them but not applied.
        updateDeviceIdMap(params);
        for (int i = 0; i < canDrvSoftParamsTmp.length; i++) {
            // Working copies are clones, so edits touch params only through applyBoardParams; a
            // missing array or entry gets a new CanDrvSoftParams, e.g. a 3-entry array leaves the
            // drivers from index 3 on at those values.
            canDrvSoftParamsTmp[i] = (params.CAN_Drv_soft_params != null && i < params.CAN_Drv_soft_params.length) ?
                params.CAN_Drv_soft_params[i].clone() : new CanDrvSoftParams();
        }
        // softDrvCur is kept, so the same driver stays shown with the new values.
        showSoftParams();
    }

    @Override
    public void updateBoardVerUI() {
        // Runs once per disconnect: lastScan is cleared, so later calls skip this block.
        if (!isConnected() && lastScan != null) {
            // the devices found belong to the closed connection
            lastScan = null;
            BoardParams params = BoardParams.getCurParams();
            // The chosen IDs are saved before the rebuild, then the rows are rebuilt without scan
            // data.
            applyDeviceIdMap(params);
            updateDeviceIdMap(params);
        }
    }

    @Override
    public void applyBoardParams(BoardParams params) {
        applyDeviceIdMap(params);
        // Saves the shown driver's combos into the working array, which otherwise holds only
        // values saved on driver switches.
        storeSoftParams();
        // Reallocated when missing or of another length, so every working copy has a slot.
        if (params.CAN_Drv_soft_params == null || params.CAN_Drv_soft_params.length != canDrvSoftParamsTmp.length)
            params.CAN_Drv_soft_params = new CanDrvSoftParams[canDrvSoftParamsTmp.length];
        // Clones again so params and the tab never share an object after applying.
        for (int i = 0; i < canDrvSoftParamsTmp.length; i++)
            params.CAN_Drv_soft_params[i] = canDrvSoftParamsTmp[i].clone();
    }

    /**
     * The framework enables this action only while the connected property is true; the same holds
     * for the other buttons below.
     */
    @Action(enabledProperty = "connected")
    public void buttonCANScan() {
        // The scan waits on the serial link, so it runs off the event thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mainView.onProgressStart(resourceMap.getString("progress.scan"), true);
                String err = null;
                try {
                    final HashMap<String, CANDeviceScanInfo> scan = SerialCommandProcessor.sendCmdCanDrvDeviceScan(mainView);
                    // onDeviceScan edits the current params and the Swing rows, so it is handed to
                    // the event thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            onDeviceScan(scan);
                        }
                    });
                } catch (Exception e) {
                    // Some exceptions carry no message; toString then gives at least the exception
                    // class.
                    err = e.getMessage() != null ? e.getMessage() : e.toString();
                } finally {
                    // Ends the progress in every case, marked failed only if an exception was
                    // caught.
                    mainView.onProgressFinish(err == null);
                }
                // The error is shown after the progress has ended.
                if (err != null)
                    mainView.showErrorMessage(err);
            }
        }).start();
    }

    @Action(enabledProperty = "connected")
    public void buttonWriteIdMap() {
        BoardParams params = BoardParams.getCurParams();
        // The rows' choices go into the current params before the write, since the write sends
        // params, not the rows.
        applyDeviceIdMap(params);
        SerialCommandProcessor.writeAllParams(params, SerialCommandProcessor.PROFILE_ID_CAN_ID_MAP, mainView);
    }

    @Action(enabledProperty = "connected")
    public void buttonHardRead() {
        // Index 0 (CAN_Drv#1) is module 1. Read before the thread starts, so a later combo change
        // cannot affect this request.
        final int moduleId = getComboId(jComboBoxHardDrv) + 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mainView.onProgressStart(resourceMap.getString("progress.read_hard_params"), true);
                String err = null;
                try {
                    final CanDrvHardParams p = SerialCommandProcessor.readCanDrvHardParams(moduleId, 0, mainView);
                    // hardParams and hardParamsModuleId are set together on the event thread, the
                    // thread buttonHardWrite reads them on.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            hardParams = p;
                            hardParamsModuleId = moduleId;
                            showHardParams(p);
                        }
                    });
                } catch (Exception e) {
                    err = e.getMessage() != null ? e.getMessage() : e.toString();
                } finally {
                    mainView.onProgressFinish(err == null);
                }
                if (err != null)
                    mainView.showErrorMessage(err);
            }
        }).start();
    }

    /**
     * Writes the shown values over the parameters last read from the same driver, so the fields
     * not shown keep the driver's values
     */
    @Action(enabledProperty = "connected")
    public void buttonHardWrite() {
        final int moduleId = getComboId(jComboBoxHardDrv) + 1;
        // Writing needs a read from the same driver first, because the fields not shown come from
        // that read. Example: read CAN_Drv#2 (module 2), then choose CAN_Drv#3: 3 != 2, so an
        // error is shown and nothing is sent.
        if (hardParams == null || hardParamsModuleId != moduleId) {
            mainView.showErrorMessage(resourceMap.getString("error.read_hard_params_first"));
            return;
        }
        // p is hardParams itself, so the spinner values also stay in the stored read.
        final CanDrvHardParams p = hardParams;
        p.flags = getInt(jSpinnerHardFlags);
        p.poles = getInt(jSpinnerHardPoles);
        p.current_scale = getInt(jSpinnerHardCurrentScale);
        p.max_current = getInt(jSpinnerHardMaxCurrent);
        p.voltage_scale = getInt(jSpinnerHardVoltageScale);
        new Thread(new Runnable() {
            @Override
            public void run() {
                mainView.onProgressStart(resourceMap.getString("progress.write_hard_params"), true);
                String err = null;
                try {
                    // Sends p with the spinner values already copied into it on the event thread.
                    SerialCommandProcessor.writeCanDrvHardParams(moduleId, p, mainView);
                } catch (Exception e) {
                    err = e.getMessage() != null ? e.getMessage() : e.toString();
                } finally {
                    mainView.onProgressFinish(err == null);
                }
                // Success goes to the status bar, failure to an error message.
                if (err != null)
                    mainView.showErrorMessage(err);
                else
                    mainView.updateStatus(resourceMap.getString("status.hard_params_written"));
            }
        }).start();
    }

    @Action(enabledProperty = "connected")
    public void buttonCalibCanDrvEncoder() {
        // The soft driver's 0-based index is used as is, unlike the hard params buttons, which add
        // 1.
        int drvIdx = getComboId(jComboBoxSoftDrv);
        try {
            // Building the command can throw; the error is shown and nothing is sent.
            SerialCommand cmd = SerialCommandProcessor.createCmdCanDrvCalibrate(drvIdx, CAN_DRV_CALIB_ENCODER);
            // The driver has up to 15000 ms to confirm the encoder calibration.
            calibrateCanDrv(drvIdx, CAN_DRV_CALIB_ENCODER, resourceMap.getString("title.calib_encoder"), 15000, cmd);
        } catch (Exception e) {
            mainView.showErrorMessage(e.toString());
        }
    }

    /**
     * Sends a ready calibration command (99) to a CAN driver or encoder port and waits up to
     * timeoutMs for its confirmation, showing the progress under title
     */
    public void calibrateCanDrv(final int drvIdOrPort, final int action, final String title, final int timeoutMs, final SerialCommand cmd) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                logger.info("Calibration of CAN_Drv/port " + drvIdOrPort + ", action " + action + "..");
                mainView.onProgressStart(title, true);
                SerialCommand resp = null;
                try {
                    // Blocks this worker thread until a reply or timeoutMs; on interruption resp
                    // stays null.
                    resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, timeoutMs, mainView);
                } catch (InterruptedException e) {
                    logger.warn("Calibration is interrupted: " + e.getMessage());
                } finally {
                    // The progress counts as success only for a CMD_CONFIRM reply.
                    mainView.onProgressFinish(resp != null && resp.id == SerialCommand.CMD_CONFIRM);
                }
                // Three outcomes: no reply gives the no-response error, CMD_CONFIRM a status
                // message with the title, and any other reply is shown as an error.
                if (resp == null)
                    mainView.showErrorMessage(resourceMap.getString("error.no_response"));
                else if (resp.id == SerialCommand.CMD_CONFIRM)
                    mainView.updateStatus(resourceMap.getString("status.calib_finished", title));
                else
                    mainView.showErrorMessage(resp);
            }
        }).start();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel groupAssignDeviceId;
    private javax.swing.JPanel groupCANDrvHardParams;
    private javax.swing.JPanel groupCANDrvSoftParams;
    private javax.swing.JPanel jPanelDeviceIdList;
    private javax.swing.JButton jButtonCANScan;
    private javax.swing.JButton jButtonCalibCanDrvEncoder;
    private javax.swing.JButton jButtonHardRead;
    private javax.swing.JButton jButtonHardWrite;
    private javax.swing.JButton jButtonWriteIdMap;
    private javax.swing.JComboBox jComboBoxHardDrv;
    private javax.swing.JComboBox jComboBoxSoftDrv;
    private javax.swing.JComboBox jComboBoxSoftEncCfg;
    private javax.swing.JComboBox jComboBoxSoftEncType;
    private javax.swing.JLabel jLabelHardCurrentScale;
    private javax.swing.JLabel jLabelHardDrv;
    private javax.swing.JLabel jLabelHardFlags;
    private javax.swing.JLabel jLabelHardMaxCurrent;
    private javax.swing.JLabel jLabelHardPoles;
    private javax.swing.JLabel jLabelHardVersion;
    private javax.swing.JLabel jLabelHardVersionValue;
    private javax.swing.JLabel jLabelHardVoltageScale;
    private javax.swing.JLabel jLabelHdrConnected;
    private javax.swing.JLabel jLabelHdrId;
    private javax.swing.JLabel jLabelHdrType;
    private javax.swing.JLabel jLabelHdrUID;
    private javax.swing.JLabel jLabelSoftDrv;
    private javax.swing.JLabel jLabelSoftEncCfg;
    private javax.swing.JLabel jLabelSoftEncType;
    private javax.swing.JScrollPane jScrollPaneDeviceIdList;
    private javax.swing.JSpinner jSpinnerHardCurrentScale;
    private javax.swing.JSpinner jSpinnerHardFlags;
    private javax.swing.JSpinner jSpinnerHardMaxCurrent;
    private javax.swing.JSpinner jSpinnerHardPoles;
    private javax.swing.JSpinner jSpinnerHardVoltageScale;
    // End of variables declaration//GEN-END:variables
}
