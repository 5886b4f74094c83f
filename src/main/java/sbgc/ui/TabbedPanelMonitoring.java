/*
 * Builds and drives the monitoring tab: a live chart of gimbal telemetry, a toggle and value label
 * per chart trace, RC input gauges, IMU and CAN-driver selectors, and an optional CSV data log.
 * Each call to updateRealtimeData pushes one RealtimeData sample into the chart by trace index,
 * updates the labels and RC panels, and appends one log row. Trace indices come from the order of
 * addChartTrace calls, so chart.traces, chartToggles and chartLabels stay parallel lists that
 * setChartData and setChartTraceSelected index directly. Adding any trace sets traceListChanged;
 * the next update then restarts an active log so its header matches the new trace list.
 */
package sbgc.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import org.jdesktop.application.Action;

import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.BoardProfile;
import sbgc.object.CanDrvRealtimeData;
import sbgc.object.DebugVar;
import sbgc.object.DebugVars;
import sbgc.object.RealtimeData;
import sbgc.service.RealtimeDataThread;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;
import sbgc.ui.chart.JRealChart;
import sbgc.ui.chart.JRealTrace;
import sbgc.utils.DataLogger;
import sbgc.utils.Settings;

import callalin.CallaLinView;
import callalin.TabWindow;

public class TabbedPanelMonitoring extends TabbedPanelBase implements ITabbedPanel {
	
	/**
	 * One gauge per RC channel name; updateRealtimeData indexes this array by d.rcData's length,
	 * so the two lengths must agree.
	 */
	private RCDataPanel[] rcPanels = new RCDataPanel[RealtimeData.RC_DATA_NAMES.length];
	public JRealChart chart;
	private ArrayList<JToggleButton> chartToggles;
	private ArrayList<JLabel> chartLabels;
	/**
	 * Last IMU selection shown in the toggles (1 or 2), or -1 before the first board update;
	 * compared against each sample to skip redundant UI updates.
	 */
	public int curIMUset = -1;
	/**
	 * Index of the first of four consecutive DEBUG traces, or -1 while they have not been added;
	 * also guards against adding them twice.
	 */
	private int debugTraceId = -1;
	private JToggleButton[] toggleCanDrv;
	/**
	 * Selected CAN-driver toggle position 0..6 in toggleCanDrv, or -1 for none; persisted under
	 * "realtime.can_drv".
	 */
	private int curCanDrvIdx = -1;
	/**
	 * Set by addChartTrace and consumed by updateRealtimeData, which restarts logging so the CSV
	 * header lists every trace.
	 */
	boolean traceListChanged = false;
	
	/**
	 * Static, so every instance of this panel shares one logger; null means logging is off, which
	 * is what isDataLogEnabled reports.
	 */
	private static DataLogger dataLogger = null;
	private static SimpleDateFormat logTimeFormat = new SimpleDateFormat("HH:mm:ss.SS");
	private static DecimalFormat df2 = new DecimalFormat("#.##");
	private static DecimalFormat df3 = new DecimalFormat("#.###");
	
	/**
	 * Order matters: the generated components must exist before the chart, traces and RC panels
	 * are attached to them.
	 */
	public TabbedPanelMonitoring(CallaLinView mainView) {
		super(mainView);
		initComponents();
		prepareLayout();
		// Array position is the CAN-driver index stored in settings and in curCanDrvIdx, so button
		// 1 is index 0.
		toggleCanDrv = new JToggleButton[] {jTBCanDrv1, jTBCanDrv2, jTBCanDrv3, jTBCanDrv4, jTBCanDrv5, jTBCanDrv6, jTBCanDrv7};

		chart = new JRealChart();
		jChart.add(chart);
		chartToggles = new ArrayList<JToggleButton>();
		chartLabels = new ArrayList<JLabel>();
		
		// Add basic set of charts		
		addChartTrace(new JRealTrace("ACC_X", false));
		// The order of these calls fixes trace ids 0..28, which updateRealtimeData relies on (ACC
		// 0-2, GYRO 3-5, ERR 6-8, POWER 9-11, MAG 12-14, IMU errors 15-16, MOT_OUT 17-19, TARGET_A
		// 20-22, IMU_A 23-25, MOT_A 26-28).
		addChartTrace(new JRealTrace("ACC_Y", false));
		addChartTrace(new JRealTrace("ACC_Z", false));
		addChartTrace(new JRealTrace("GYRO_X", false));
		addChartTrace(new JRealTrace("GYRO_Y", false));
		addChartTrace(new JRealTrace("GYRO_Z", false));
		addChartTrace(new JRealTrace("ERR_R", false, 100f));
		addChartTrace(new JRealTrace("ERR_P", false, 100f));
		addChartTrace(new JRealTrace("ERR_Y", false, 100f));
		addChartTrace(new JRealTrace("POWER_R", false));
		addChartTrace(new JRealTrace("POWER_P", false));
		addChartTrace(new JRealTrace("POWER_Y", false));
		addChartTrace(new JRealTrace("MAG_X", false));
		addChartTrace(new JRealTrace("MAG_Y", false));
		addChartTrace(new JRealTrace("MAG_Z", false));
		addChartTrace(new JRealTrace("IMU_G_ERR", false, 10f));
		addChartTrace(new JRealTrace("IMU_H_ERR", false, 10f));
		addChartTrace(new JRealTrace("MOT_OUT_R", false));
		addChartTrace(new JRealTrace("MOT_OUT_P", false));
		addChartTrace(new JRealTrace("MOT_OUT_Y", false));
		addChartTrace(new JRealTrace("TARGET_A_R", false, 10f));
		addChartTrace(new JRealTrace("TARGET_A_P", false, 10f));
		addChartTrace(new JRealTrace("TARGET_A_Y", false, 10f));		
		addChartTrace(new JRealTrace("IMU_A_R", false, 10f));
		addChartTrace(new JRealTrace("IMU_A_P", false, 10f));
		addChartTrace(new JRealTrace("IMU_A_Y", false, 10f));
		addChartTrace(new JRealTrace("MOT_A_R", false, 10f));
		addChartTrace(new JRealTrace("MOT_A_P", false, 10f));
		addChartTrace(new JRealTrace("MOT_A_Y", false, 10f));
		
		for (int i=0; i<rcPanels.length; i++) {
			rcPanels[i] = new RCDataPanel(RealtimeData.RC_DATA_NAMES[i], 150, 20);
			jPanelRCData.add(rcPanels[i]);		
		}		
		
		boolean realtimeDataPaused = Settings.is("realtime.data.paused");
		
		// The toggle and the data thread both get the stored pause state, so the button reflects
		// the real thread state at startup.
		jToggleButtonPause.setSelected(realtimeDataPaused);
		RealtimeDataThread.pause(realtimeDataPaused);		
		// If the setting is already true, the change handler sees no off-to-on transition and
		// sends no debug-info request here.
		jCheckBoxDebugVars.setSelected(Settings.is("realtime.debug_vars"));

		// A non-numeric stored value would throw NumberFormatException here; a missing one
		// defaults to 20 frames per second.
		jSpinnerFrameRate.setValue(Integer.parseInt(Settings.get("monitoring.frame_rate", "20")));
		// Called explicitly because the spinner model fires no change event when the stored value
		// equals its current value (for example 1), which would leave the thread and chart rate
		// unset.
		jSpinnerFrameRateStateChanged(null);
		// Applies the slider's initial zoom, since no change event has fired yet.
		jSliderScaleStateChanged(null);
	}		
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroupIMU = new javax.swing.ButtonGroup();
        buttonGroupCanDrv = new javax.swing.ButtonGroup();
        groupMonitoring = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        jButton3D = new javax.swing.JButton();
        jSpinnerFrameRate = new javax.swing.JSpinner();
        jLabel15 = new javax.swing.JLabel();
        jSliderScale = new javax.swing.JSlider();
        jToggleButtonPause = new javax.swing.JToggleButton();
        jCheckBoxDebugVars = new javax.swing.JCheckBox();
        jToggleImuMain = new javax.swing.JToggleButton();
        jToggleImuFrame = new javax.swing.JToggleButton();
        jLabelIMURTData = new javax.swing.JLabel();
        jPanelCanDrv = new javax.swing.JPanel();
        jLabelMotor = new javax.swing.JLabel();
        jTBCanDrv1 = new javax.swing.JToggleButton();
        jTBCanDrv2 = new javax.swing.JToggleButton();
        jTBCanDrv3 = new javax.swing.JToggleButton();
        jTBCanDrv4 = new javax.swing.JToggleButton();
        jTBCanDrv5 = new javax.swing.JToggleButton();
        jTBCanDrv6 = new javax.swing.JToggleButton();
        jTBCanDrv7 = new javax.swing.JToggleButton();
        jCheckBoxBasicData = new javax.swing.JCheckBox();
        jLabelRequestData = new javax.swing.JLabel();
        jPanelRCData = new javax.swing.JPanel();
        jButtonNewWin = new javax.swing.JButton();
        jChart = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanelChartToggle = new javax.swing.JPanel();

        setName("Monitoring"); // NOI18N
        setLayout(null);

        groupMonitoring.setName("groupMonitoring"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel11.setName("jPanel11"); // NOI18N
        jPanel11.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Buttons bound through this map invoke the @Action methods of this class with the same
        // name, and their enabled state follows the "connected" property where the annotation
        // names it.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(TabbedPanelMonitoring.class, this);
        jButton3D.setAction(actionMap.get("buttonShow3D")); // NOI18N
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(TabbedPanelMonitoring.class);
        jButton3D.setText(resourceMap.getString("jButton3D.text")); // NOI18N
        jButton3D.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton3D.setName("jButton3D"); // NOI18N
        jPanel11.add(jButton3D, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 40, 30, 25));

        // Spinner range 1..60; the handler still clamps to at least 1.
        jSpinnerFrameRate.setModel(new javax.swing.SpinnerNumberModel(1, 1, 60, 1));
        jSpinnerFrameRate.setName("jSpinnerFrameRate"); // NOI18N
        jSpinnerFrameRate.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinnerFrameRateStateChanged(evt);
            }
        });
        jPanel11.add(jSpinnerFrameRate, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 10, 50, -1));

        jLabel15.setText(resourceMap.getString("jLabel15.text")); // NOI18N
        jLabel15.setName("jLabel15"); // NOI18N
        jPanel11.add(jLabel15, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 90, -1));

        jSliderScale.setMaximum(500);
        // Default position 400 of 0..500 gives a zoom of about 0.48 via jSliderScaleStateChanged.
        jSliderScale.setValue(400);
        jSliderScale.setName("jSliderScale"); // NOI18N
        jSliderScale.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSliderScaleStateChanged(evt);
            }
        });
        jPanel11.add(jSliderScale, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 10, 200, -1));

        jToggleButtonPause.setAction(actionMap.get("buttonPause")); // NOI18N
        jToggleButtonPause.setIcon(resourceMap.getIcon("jToggleButtonPause.icon")); // NOI18N
        jToggleButtonPause.setText(resourceMap.getString("jToggleButtonPause.text")); // NOI18N
        jToggleButtonPause.setName("jToggleButtonPause"); // NOI18N
        jPanel11.add(jToggleButtonPause, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 40, 90, -1));

        jCheckBoxDebugVars.setText(resourceMap.getString("jCheckBoxDebugVars.text")); // NOI18N
        jCheckBoxDebugVars.setName("jCheckBoxDebugVars"); // NOI18N
        jCheckBoxDebugVars.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jCheckBoxDebugVarsStateChanged(evt);
            }
        });
        jPanel11.add(jCheckBoxDebugVars, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 40, 90, -1));

        jToggleImuMain.setAction(actionMap.get("buttonCameraIMU")); // NOI18N
        buttonGroupIMU.add(jToggleImuMain);
        jToggleImuMain.setSelected(true);
        jToggleImuMain.setText(resourceMap.getString("jToggleImuMain.text")); // NOI18N
        jToggleImuMain.setToolTipText(resourceMap.getString("jToggleImuMain.toolTipText")); // NOI18N
        jToggleImuMain.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jToggleImuMain.setName("jToggleImuMain"); // NOI18N
        jPanel11.add(jToggleImuMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 70, 30, 20));

        jToggleImuFrame.setAction(actionMap.get("buttonFrameIMU")); // NOI18N
        buttonGroupIMU.add(jToggleImuFrame);
        jToggleImuFrame.setText(resourceMap.getString("jToggleImuFrame.text")); // NOI18N
        jToggleImuFrame.setToolTipText(resourceMap.getString("jToggleImuFrame.toolTipText")); // NOI18N
        jToggleImuFrame.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jToggleImuFrame.setName("jToggleImuFrame"); // NOI18N
        jPanel11.add(jToggleImuFrame, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 70, 30, 20));

        jLabelIMURTData.setText(resourceMap.getString("jLabelIMURTData.text")); // NOI18N
        jLabelIMURTData.setName("jLabelIMURTData"); // NOI18N
        jPanel11.add(jLabelIMURTData, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, -1, 20));

        jPanelCanDrv.setName("jPanelCanDrv"); // NOI18N
        jPanelCanDrv.setLayout(new java.awt.GridBagLayout());

        jLabelMotor.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelMotor.setText(resourceMap.getString("jLabelMotor.text")); // NOI18N
        jLabelMotor.setName("jLabelMotor"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.weightx = 0.2;
        jPanelCanDrv.add(jLabelMotor, gridBagConstraints);

        // All seven CAN toggles share the single toggleCanDrv action, so that method finds the
        // clicked one by scanning for the selected button.
        jTBCanDrv1.setAction(actionMap.get("toggleCanDrv")); // NOI18N
        buttonGroupCanDrv.add(jTBCanDrv1);
        jTBCanDrv1.setText(resourceMap.getString("jTBCanDrv1.text")); // NOI18N
        jTBCanDrv1.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jTBCanDrv1.setName("jTBCanDrv1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanelCanDrv.add(jTBCanDrv1, gridBagConstraints);

        jTBCanDrv2.setAction(actionMap.get("toggleCanDrv")); // NOI18N
        buttonGroupCanDrv.add(jTBCanDrv2);
        jTBCanDrv2.setText(resourceMap.getString("jTBCanDrv2.text")); // NOI18N
        jTBCanDrv2.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jTBCanDrv2.setName("jTBCanDrv2"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanelCanDrv.add(jTBCanDrv2, gridBagConstraints);

        jTBCanDrv3.setAction(actionMap.get("toggleCanDrv")); // NOI18N
        buttonGroupCanDrv.add(jTBCanDrv3);
        jTBCanDrv3.setText(resourceMap.getString("jTBCanDrv3.text")); // NOI18N
        jTBCanDrv3.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jTBCanDrv3.setName("jTBCanDrv3"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanelCanDrv.add(jTBCanDrv3, gridBagConstraints);

        jTBCanDrv4.setAction(actionMap.get("toggleCanDrv")); // NOI18N
        buttonGroupCanDrv.add(jTBCanDrv4);
        jTBCanDrv4.setText(resourceMap.getString("jTBCanDrv4.text")); // NOI18N
        jTBCanDrv4.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jTBCanDrv4.setName("jTBCanDrv4"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanelCanDrv.add(jTBCanDrv4, gridBagConstraints);

        jTBCanDrv5.setAction(actionMap.get("toggleCanDrv")); // NOI18N
        buttonGroupCanDrv.add(jTBCanDrv5);
        jTBCanDrv5.setText(resourceMap.getString("jTBCanDrv5.text")); // NOI18N
        jTBCanDrv5.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jTBCanDrv5.setName("jTBCanDrv5"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanelCanDrv.add(jTBCanDrv5, gridBagConstraints);

        jTBCanDrv6.setAction(actionMap.get("toggleCanDrv")); // NOI18N
        buttonGroupCanDrv.add(jTBCanDrv6);
        jTBCanDrv6.setText(resourceMap.getString("jTBCanDrv6.text")); // NOI18N
        jTBCanDrv6.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jTBCanDrv6.setName("jTBCanDrv6"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanelCanDrv.add(jTBCanDrv6, gridBagConstraints);

        jTBCanDrv7.setAction(actionMap.get("toggleCanDrv")); // NOI18N
        buttonGroupCanDrv.add(jTBCanDrv7);
        jTBCanDrv7.setText(resourceMap.getString("jTBCanDrv7.text")); // NOI18N
        jTBCanDrv7.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jTBCanDrv7.setName("jTBCanDrv7"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanelCanDrv.add(jTBCanDrv7, gridBagConstraints);

        jPanel11.add(jPanelCanDrv, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 70, 230, 20));

        jCheckBoxBasicData.setSelected(true);
        jCheckBoxBasicData.setText(resourceMap.getString("jCheckBoxBasicData.text")); // NOI18N
        jCheckBoxBasicData.setName("jCheckBoxBasicData"); // NOI18N
        jPanel11.add(jCheckBoxBasicData, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 40, 70, -1));

        jLabelRequestData.setText(resourceMap.getString("jLabelRequestData.text")); // NOI18N
        jLabelRequestData.setName("jLabelRequestData"); // NOI18N
        jPanel11.add(jLabelRequestData, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 43, 90, -1));

        jPanel1.add(jPanel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 380, 90));

        jPanelRCData.setName("jPanelRCData"); // NOI18N
        jPanel1.add(jPanelRCData, new org.netbeans.lib.awtextra.AbsoluteConstraints(385, 10, 320, 80));

        jButtonNewWin.setAction(actionMap.get("buttonNewWin")); // NOI18N
        jButtonNewWin.setText(resourceMap.getString("jButtonNewWin.text")); // NOI18N
        jButtonNewWin.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonNewWin.setName("jButtonNewWin"); // NOI18N
        jPanel1.add(jButtonNewWin, new org.netbeans.lib.awtextra.AbsoluteConstraints(705, 10, 20, 20));

        jChart.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jChart.setMaximumSize(new java.awt.Dimension(0, 0));
        jChart.setMinimumSize(new java.awt.Dimension(0, 0));
        jChart.setName("jChart"); // NOI18N
        // A line-axis box layout lets the single JRealChart child fill the bordered panel.
        jChart.setLayout(new javax.swing.BoxLayout(jChart, javax.swing.BoxLayout.LINE_AXIS));

        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setName("jScrollPane1"); // NOI18N

        jPanelChartToggle.setName("jPanelChartToggle"); // NOI18N
        // The 140 px width holds a toggle (90) plus its label (50); addChartTrace recomputes the
        // height as traces are added.
        jPanelChartToggle.setPreferredSize(new java.awt.Dimension(140, 400));
        jScrollPane1.setViewportView(jPanelChartToggle);

        javax.swing.GroupLayout groupMonitoringLayout = new javax.swing.GroupLayout(groupMonitoring);
        groupMonitoring.setLayout(groupMonitoringLayout);
        groupMonitoringLayout.setHorizontalGroup(
            groupMonitoringLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(groupMonitoringLayout.createSequentialGroup()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jChart, javax.swing.GroupLayout.DEFAULT_SIZE, 544, Short.MAX_VALUE))
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 725, Short.MAX_VALUE)
        );
        groupMonitoringLayout.setVerticalGroup(
            groupMonitoringLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(groupMonitoringLayout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(groupMonitoringLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jChart, javax.swing.GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)))
        );

        add(groupMonitoring);
        // The tab uses a null layout, so the inner panel's bounds must be set explicitly.
        groupMonitoring.setBounds(0, 0, 725, 340);
    }// </editor-fold>//GEN-END:initComponents

	private void jSpinnerFrameRateStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerFrameRateStateChanged
		// Pushes the same rate to the data-request thread and the chart refresh, then persists it
		// as a string.
		int frameRate = Math.max(1, ((Number)jSpinnerFrameRate.getValue()).intValue());
		RealtimeDataThread.setFrameRate(frameRate);
		chart.setUpdateRate(frameRate);
		// Save to settings
		Settings.set("monitoring.frame_rate", Integer.toString(frameRate));		
	}//GEN-LAST:event_jSpinnerFrameRateStateChanged

	private void jSliderScaleStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSliderScaleStateChanged
		// Maps the slider exponentially: the expression reduces to 2*exp((v-500)/70), so v=500
		// gives 2, v=400 about 0.48, v=250 about 0.056 and v=0 about 0.0016.
		chart.setZoomY( (float)(Math.exp((jSliderScale.getValue()-250)/70f)*(2/Math.exp(250/70.0))) );
	}//GEN-LAST:event_jSliderScaleStateChanged

	private void jCheckBoxDebugVarsStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jCheckBoxDebugVarsStateChanged
		// A checkbox ChangeListener also fires on rollover and press, so the stored setting gates
		// the request: the debug-info request goes out only on a real off-to-on change.
		if (jCheckBoxDebugVars.isSelected()) {
			if (!Settings.is("realtime.debug_vars")) {
				SerialCommandProcessor.requestDebugVarsInfo();						
				Settings.set("realtime.debug_vars", "true");
				Settings.save();
			}
		}
		else {
			// Runs on every change event while unchecked, clearing the debug variable list and
			// persisting "false".
			DebugVars.setVars(null);
			Settings.set("realtime.debug_vars", "false");
			Settings.save();
		}
	}//GEN-LAST:event_jCheckBoxDebugVarsStateChanged

	/**
	 * Registers a trace with the chart and builds its toggle and value label; returns the trace
	 * id, which callers use as an index into chart.traces and chartLabels.
	 */
	private int addChartTrace(final JRealTrace t) {
		// The hint comes from the resource key "chart.hint.<trace name>" and is also used as the
		// toggle tooltip.
		t.setHint(resourceMap.getString("chart.hint." + t.getName()));
		chart.addTrace(t);
		traceListChanged = true;
		// Each toggle's listener captures its own trace, enabling or disabling it and redrawing
		// the chart on click.
		ActionListener chartListener = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JToggleButton toggle = (JToggleButton)e.getSource();
				t.setEnabled(toggle.isSelected());
				chart.redraw();
			}
		};
		t.setStroke(new BasicStroke(1.5f));
		// The toggle starts in the trace's enabled state, so the basic traces created with false
		// start unselected.
		JToggleButton toggle = new JToggleButton(t.getName(), t.isEnabled());
		toggle.setVisible(true);
		toggle.setPreferredSize(new Dimension(90, 20));
		toggle.setMargin(new Insets(2, 2, 2, 2));
		toggle.setHorizontalAlignment(SwingConstants.RIGHT);
		toggle.addActionListener(chartListener);
		toggle.setToolTipText(t.getHint());
		mainView.setToolTipListener(toggle);
		jPanelChartToggle.add(toggle);
		chartToggles.add(toggle);

		// Add value label
		JLabel label = new JLabel("0");
		label.setForeground(Color.WHITE);
		label.setBackground(t.getColor());
		label.setVisible(true);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setOpaque(true);
		label.setFont(new Font(jLabel15.getFont().getName(), Font.BOLD, jLabel15.getFont().getSize()));
		label.setPreferredSize(new Dimension(50, 20));
		jPanelChartToggle.add(label);
		chartLabels.add(label);

		Dimension d = jPanelChartToggle.getPreferredSize();
		// One row of 20 px plus the FlowLayout vertical gap per trace; with the default gap of 5,
		// the 29 basic traces need 725 px, which the scroll pane then scrolls.
		d.height = chartToggles.size()*(20 + ((FlowLayout)jPanelChartToggle.getLayout()).getVgap());
		jPanelChartToggle.setPreferredSize(d);
		// Callers treat this id as the trace's position in the list, so ids must follow insertion
		// order.
		return t.id;
	}

	/**
	 * Adds new trace if trace with specified name does not exists
	 */
	public JRealTrace addChartTraceIfNotExists(String name) {
		// Linear search by exact name; the first match wins, and a new disabled trace is appended
		// only when none matches.
		JRealTrace trace = null;
		for (JRealTrace t : chart.traces) {
			if (t.getName().equals(name)) {
				trace = t;
				break;
			}
		}
		if (trace == null) {
			trace = new JRealTrace(name, false);
			addChartTrace(trace);
		}
		return trace;
	}

	/**
	 * Binds a debug variable to a trace with its name, creating one if needed, so data keyed by
	 * v.id lands on that trace in the same colour.
	 */
	public void addDebugVar(DebugVar v) {
		JRealTrace trace = addChartTraceIfNotExists(v.name);
		v.id = trace.id;
		v.color = trace.getColor();			
	}

	/**
	 * Set current IMU
	 * @param type	1 or 2
	 */
	public void setCurIMU(int type) {
		// Does nothing until board parameters are loaded; otherwise records the choice locally,
		// sends serial command 24 with the IMU number as its one byte, and updates the toggles.
		BoardParams params = BoardParams.getCurParams();
		if (params != null) {
			params.curIMU = type;
			SerialCommandProcessor.sendCommand(new SerialCommand(24, new byte[] {(byte)type}));
			updateCurIMU(params.curIMU);
		}
	}

	/**
	 * Values other than 1 or 2 leave both toggles as they are, but are still stored so the same
	 * value is not processed again on each sample.
	 */
	private void updateCurIMU(int curIMU) {
		if (curIMU == 1)
			jToggleImuMain.setSelected(true);
		else if (curIMU == 2)
			jToggleImuFrame.setSelected(true);
		curIMUset = curIMU;
	}

	/**
	 * Ids outside the trace list are ignored; the id indexes chart.traces and chartLabels, which
	 * addChartTrace keeps the same length.
	 */
	public void setChartData(int id, float data, long time) {
		if (id >= 0 && id < chart.traces.size()) {
			JRealTrace trace = chart.traces.get(id);
			chart.addData(id, data, time);
			chartLabels.get(id).setText(trace.formatData(data));
		}
	}

	public void pauseRealtimeData() {
		jToggleButtonPause.setSelected(true);
		RealtimeDataThread.pause(true);
	}

	/**
	 * Restarts an active log in rewrite mode because startLogging builds the header from the
	 * current trace list and the old columns would no longer line up.
	 */
	private void onTraceListChanged() {
		if (isDataLogEnabled()) {
			stopLogging();
			startLogging(true);
		}
	}

	public void updateRealtimeData(RealtimeData d) {
		// Checked before the null-date return, so a trace-list change is handled even on samples
		// without a timestamp.
		if (traceListChanged) {
			onTraceListChanged();
			traceListChanged = false;
		}
		if (d.regDate == null)
			return;

		long time = d.regDate.getTime();
		for (int i=0; i<3; i++) {
			setChartData(i, d.acc[i], time);
			setChartData(i+3, d.gyro[i], time);
			// ERR traces chart tracking error as measured angle minus target; for i=1 this fills
			// ERR_P (id 7) with angle[1]-rc_angle[1].
			setChartData(i+6, d.angle[i]-d.rc_angle[i], time);
			setChartData(i+9, d.power[i], time);
			setChartData(i+12, d.magData[i], time);
			// 15 = IMUerror
			// 16 = IMU H error
			setChartData(i+17, d.motor_effective_out[i], time);
			setChartData(i+20, d.rc_angle[i], time);
			setChartData(i+23, d.angle[i], time);
			setChartData(i+26, d.frameCamAngle[i], time);
		}

		// The two IMU error values are scaled down by 10 before charting, so a raw value of 50 is
		// shown as 5.
		setChartData(15, d.IMU_G_err * 0.1f, time);	// Shown with scale 0.1
		setChartData(16, d.IMU_H_err * 0.1f, time);	// Shown with scale 0.1

		// The four debug values go to the consecutive traces added in updateBoardVerUI, starting
		// at debugTraceId.
		if (debugTraceId >= 0) {
			for (int i=0; i<4; i++) {
				setChartData(debugTraceId+i, d.debug[i], time);
			}
		}

		// Values at or below -8500 mean "no data"
		for (int i=0; i<d.rcData.length; i++) {
			// A null value tells the gauge the channel has no data.
			rcPanels[i].setData(d.rcData[i] > -8500 ? Integer.valueOf(d.rcData[i]) : null);
		}
		
		if (d.curIMU != curIMUset) {
			updateCurIMU(d.curIMU);
		}

		// Appends a CSV row for this sample when logging is active.
		logData();
	}

	@Override
	public void updateBoardParams(BoardParams params) {
		updateCurIMU(params.curIMU);
	}
	
	@Override
	public void updateBoardVerUI() {
		// Debug traces are added at most once, since debugTraceId becomes non-negative after the
		// first call; they land after every trace added so far.
		if (BoardInfo.isDebugMode() && debugTraceId < 0) {
			debugTraceId = addChartTrace(new JRealTrace("DEBUG_1", false));
			addChartTrace(new JRealTrace("DEBUG_2", false));
			addChartTrace(new JRealTrace("DEBUG_3", false));
			addChartTrace(new JRealTrace("DEBUG_4", false));
		}
		
		jPanelCanDrv.setVisible(BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_CAN_PORT));
		// A stored index outside 0..6 is kept in curCanDrvIdx but selects no toggle.
		if (BoardInfo.hasCANDrvParams()) {
			// Restore from settings
			curCanDrvIdx = Integer.parseInt(Settings.get("realtime.can_drv", "-1"));
			if (curCanDrvIdx >= 0 && curCanDrvIdx < toggleCanDrv.length) {
				toggleCanDrv[curCanDrvIdx].setSelected(true);
			}
		}
		else {
			curCanDrvIdx = -1;
		}
		// Refreshes which CAN-driver traces are shown to match the restored or cleared selection.
		updateCanDrvCurIdx();
	}
	
	@Override
	public void applyBoardParams(BoardParams params) {
		BoardProfile p = params.profiles[params.curProfile];
		// Nop
	}

	@Action(enabledProperty="connected")
	public void buttonCameraIMU() { setCurIMU(1); }

	@Action(enabledProperty="connected")
	public void buttonFrameIMU() { setCurIMU(2); }
    
	/**
	 * A ButtonGroup cannot deselect by clicking, so clicking the already-current button is
	 * detected here and clears the group: with index 2 current, clicking button 3 gives -1,
	 * clicking button 5 gives 4.
	 */
	@Action(enabledProperty="connected")
    public void toggleCanDrv() {
		if (BoardInfo.hasCANDrvParams()) {
			for (int i=0; i<toggleCanDrv.length; i++) {
				JToggleButton b = toggleCanDrv[i];
				if (b.isSelected()) {
					if (curCanDrvIdx == i) {
						// Toggle selection
						buttonGroupCanDrv.clearSelection();
						curCanDrvIdx = -1;
					} else
						curCanDrvIdx = i;
					break;
				}
			}
			// Persists the resulting index, -1 included, and re-syncs the chart traces.
			Settings.set("realtime.can_drv", Integer.toString(curCanDrvIdx));
			Settings.save();
			updateCanDrvCurIdx();
		}
    }
	
	/**
	 * Updates chart traces according to current selected CAN-DRV index
	 */
	private void updateCanDrvCurIdx() {
		if (BoardInfo.getBoardInfo() != null && BoardInfo.hasCANDrvParams()) {
			DebugVar[] list = CanDrvRealtimeData.getVariables(BoardInfo.getBoardInfo().getFrwVer());
			for (DebugVar v : list) {
				if (curCanDrvIdx == -1) {
					if (v.id >= 0) {
						setChartTraceSelected(v.id, false); 
					}
				} else { 
					// addDebugVar may append new traces, which sets traceListChanged and restarts
					// an active log on the next sample.
					addDebugVar(v);
					setChartTraceSelected(v.id, true); 
				}
			}
		}
	}
	
	/**
	 * Keeps the toggle and the trace's enabled flag in step; it does not redraw the chart itself.
	 */
	private void setChartTraceSelected(int id, boolean mode) {
		if (id >= 0 && id < chart.traces.size()) {
			chartToggles.get(id).setSelected(mode);
			chart.traces.get(id).setEnabled(mode);
		}
	}

	public int getCurCanDrvIdx() { return curCanDrvIdx; }

	/**
	 * Read outside this class to decide whether basic realtime data is requested.
	 */
	public boolean isRequestBasicDataEnabled() {
		return jCheckBoxBasicData.isSelected();
	}

	@Action(enabledProperty="connected")
	public void buttonPause() {
		// Pauses or resumes the data thread from the toggle and persists the state for the next
		// start.
		RealtimeDataThread.pause(jToggleButtonPause.isSelected());
		Settings.set("realtime.data.paused", Boolean.toString(jToggleButtonPause.isSelected()));
		Settings.save();
	}

	@Action
	public void buttonNewWin() {
		// The button stays hidden while the tab is shown in its own window; the Runnable handed to
		// TabWindow makes it visible again.
		jButtonNewWin.setVisible(false);
		new TabWindow(this, getClass(), getTitle(),
				null, false, new Runnable() {
			@Override
			public void run() {
				jButtonNewWin.setVisible(true);
			}
		}).showDialog();
	}
	
	//
	// DATA LOG
	//
	
	public boolean isDataLogEnabled() {
		return dataLogger != null; 
	}
	
	/**
	 * The null check and the nulling are not atomic with each other; logData and startLogging also
	 * read the static field outside the lock.
	 */
	public void stopLogging() {
		if (dataLogger != null) {
			synchronized (dataLogger) {
				dataLogger.finish();
				dataLogger = null;
			}
		}
	}
	
	public void startLogging(boolean rewrite) {
		// Starting is a no-op while a logger exists, so callers must stop first, as
		// onTraceListChanged does.
		if (dataLogger == null) {
			try {
				// rewrite is passed inverted as the logger's second argument.
				dataLogger = new DataLogger("realtime_data_log.csv", !rewrite);
				ArrayList<String> header = new ArrayList<String>(); 
				header.add("TIME");
				for (JRealTrace trace : chart.traces) {
					header.add(trace.getName());
				}
				// The six RC columns match the first six rcData entries written by logData.
				header.add("RC[ROLL]");
				header.add("RC[PITCH]");
				header.add("RC[YAW]");
				header.add("RC[CMD]");
				header.add("RC[FC_ROLL]");
				header.add("RC[FC_PITCH]");
				header.add("BAT_VOLTAGE");
				header.add("CURRENT");
				synchronized (dataLogger) {
					dataLogger.setHeader(header);
				}
			} catch (Exception e) {
				logger.error(e.getMessage());			
			}
		}
	}
		
	public void logData() {
		if (dataLogger != null) {
			// Columns follow the header order: wall-clock time, each trace's last value in
			// trace-list order, six RC values, battery voltage and current.
			ArrayList<String> row = new ArrayList<String>(dataLogger.getHeader().size());
			// Uses the local clock at write time, not the sample's regDate.
			row.add(logTimeFormat.format(new Date()));
			for (JRealTrace trace : chart.traces) {
				row.add(trace.formatData(trace.getLastData()));
			}			
			// Reads the shared current RealtimeData rather than the sample passed to
			// updateRealtimeData.
			RealtimeData d = RealtimeData.getRealtimeData();
			for (int i=0; i<6; i++) {
				// Channels at or below -8500 are written as empty cells.
				if (d.rcData[i] > -8500)
					row.add(Integer.toString(d.rcData[i]));
				else
					row.add("");
			}
			// Raw battery value is in hundredths, so 1234 becomes "12.34"; current is in
			// thousandths, so 1500 becomes "1.5".
			row.add(df2.format(d.bat_val * 0.01f));
			row.add(df3.format(d.current * 0.001f));
			synchronized (dataLogger) {
				dataLogger.logData(row);
			}
		}
	}
	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupCanDrv;
    private javax.swing.ButtonGroup buttonGroupIMU;
    private javax.swing.JPanel groupMonitoring;
    private javax.swing.JButton jButton3D;
    private javax.swing.JButton jButtonNewWin;
    private javax.swing.JPanel jChart;
    private javax.swing.JCheckBox jCheckBoxBasicData;
    private javax.swing.JCheckBox jCheckBoxDebugVars;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabelIMURTData;
    private javax.swing.JLabel jLabelMotor;
    private javax.swing.JLabel jLabelRequestData;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanelCanDrv;
    private javax.swing.JPanel jPanelChartToggle;
    private javax.swing.JPanel jPanelRCData;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSlider jSliderScale;
    private javax.swing.JSpinner jSpinnerFrameRate;
    private javax.swing.JToggleButton jTBCanDrv1;
    private javax.swing.JToggleButton jTBCanDrv2;
    private javax.swing.JToggleButton jTBCanDrv3;
    private javax.swing.JToggleButton jTBCanDrv4;
    private javax.swing.JToggleButton jTBCanDrv5;
    private javax.swing.JToggleButton jTBCanDrv6;
    private javax.swing.JToggleButton jTBCanDrv7;
    private javax.swing.JToggleButton jToggleButtonPause;
    private javax.swing.JToggleButton jToggleImuFrame;
    private javax.swing.JToggleButton jToggleImuMain;
    // End of variables declaration//GEN-END:variables
}
