/*
 * Drives the sensor calibration dialog for the camera or frame IMU: a background thread polls the
 * board with command 49 and shows the replies live, while button actions send calibration commands
 * and read or write the advanced calibration values. The constructor suspends telemetry and, on
 * new enough firmware, starts the poll thread; onCloseDialog resumes telemetry, and the thread
 * ends once isClosed() reports true. Each reply is parsed on the poll thread and then applied to
 * Swing components inside invokeAndWait. Fields such as progress, temperature, curSensorType and
 * waitSetTempEnabled are shared between that thread and the event thread. The advanced tab copies
 * values between the spinners and one shared IMUCalib object, which is also handed to the external
 * calibration runners.
 */
package callalin;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import org.jdesktop.application.Action;

import sbgc.imu_calib.AccGyroAdvancedCalib;
import sbgc.imu_calib.ExtGyroCalibration;
import sbgc.imu_calib.IExtRefSensorCalib;
import sbgc.imu_calib.SensorCalib;
import sbgc.object.BoardInfo;
import sbgc.object.IMUCalib;
import sbgc.service.BackupIMUCalibThread;
import sbgc.service.CommandResponseListener;
import sbgc.service.RealtimeDataThread;
import sbgc.service.RestoreIMUCalibThread;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandDispatcher;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.upgrade.IProgressListener;
import sbgc.ui.SensorBarPanel;
import sbgc.utils.AvgFilter;
import sbgc.utils.FileUtil;

/**
 * SimpleBGC dialog: sensor calibration
 */
public class DialogSensorCalibration extends MyDialog implements Runnable, IProgressListener {    
    /**
     * Half-range of the accelerometer bar: the bar panel spans -G to +G with the labels "-G" and
     * "+G".
     */
    private static final int G = 512;
    /**
     * Holds the camera and frame IMU toggles so that selecting one deselects the other;
     * updateCurSensorType relies on this when it calls setSelected on just one of them.
     */
    private ButtonGroup buttonGroupIMU;
    private JButton jButtonACCRestoreFactory;
    private JButton jButtonACCSaveFactory;
    private JButton jButtonAccCalibrate;
    private JButton jButtonAccReset;
    private JButton jButtonAccTempCalib;
    private JButton jButtonAdvancedRead;
    private JButton jButtonAdvancedWrite;
    private JButton jButtonBackupToFile;
    private JButton jButtonCalibAccGyroMultipoint;
    private JButton jButtonCalibExtGyro;
    private JButton jButtonFinish;
    private JButton jButtonGyroCalibrate;
    private JButton jButtonGyroReset;
    private JButton jButtonGyroRestoreFactory;
    private JButton jButtonGyroSaveFactory;
    private JButton jButtonGyroTempCalib;
    private JButton jButtonRestoreFromFile;
    private JCheckBox jCheckBoxTempAcc;
    private JCheckBox jCheckBoxTempGyro;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabelACCFactoryInfo;
    private JLabel jLabelAcc_t_max;
    private JLabel jLabelAcc_t_min;
    private JLabel jLabelBackupRestoreFile;
    private JLabel jLabelGyroFactoryInfo;
    private JLabel jLabelGyro_t0;
    private JLabel jLabelGyro_t_end;
    /**
     * Caption text for the temperature readout; the value itself goes into jLabelTemperature.
     */
    private JLabel jLabelTemp;
    private JLabel jLabelTemp_X;
    private JLabel jLabelTemp_X6;
    private JLabel jLabelTemp_Y;
    private JLabel jLabelTemp_Z;
    private JLabel jLabelTemp_x;
    private JLabel jLabelTemp_y;
    private JLabel jLabelTemp_z;
    private JLabel jLabelTemperature;
    /**
     * Shows the tips text, or the firmware error when the board is too old for interactive mode.
     */
    private JLabel jLabelTips;
    private JLabel jLabel_X;
    private JLabel jLabel_Y;
    private JLabel jLabel_Z;
    private JLabel jLabel_x;
    private JLabel jLabel_y;
    private JLabel jLabel_z;
    private JPanel jPanelAccBar;
    private JPanel jPanelAccelerometer;
    private JPanel jPanelAdvanced;
    private JPanel jPanelAdvancedAcc;
    private JPanel jPanelAdvancedGyro;
    private JPanel jPanelBasic;
    private JPanel jPanelGyroMeter;
    private JPanel jPanelGyroscope;
    /**
     * Shared by two users: the poll loop shows calibration progress on it, and the
     * IProgressListener callbacks use it for backup and restore.
     */
    private JProgressBar jProgressBar;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSpinner jSpinnerAccBiasX;
    private JSpinner jSpinnerAccBiasY;
    private JSpinner jSpinnerAccBiasZ;
    private JSpinner jSpinnerAccGyroRotX;
    private JSpinner jSpinnerAccGyroRotY;
    private JSpinner jSpinnerAccGyroRotZ;
    private JSpinner jSpinnerAccOrth_Y_z;
    private JSpinner jSpinnerAccOrth_Z_x;
    private JSpinner jSpinnerAccOrth_Z_y;
    private JSpinner jSpinnerAccScaleX;
    private JSpinner jSpinnerAccScaleY;
    private JSpinner jSpinnerAccScaleZ;
    private JSpinner jSpinnerGyroBiasX;
    private JSpinner jSpinnerGyroBiasY;
    private JSpinner jSpinnerGyroBiasZ;
    private JSpinner jSpinnerGyroOrth_Y_z;
    private JSpinner jSpinnerGyroOrth_Z_x;
    private JSpinner jSpinnerGyroOrth_Z_y;
    private JSpinner jSpinnerGyroScaleX;
    private JSpinner jSpinnerGyroScaleY;
    private JSpinner jSpinnerGyroScaleZ;
    private JTabbedPane jTabbedPane;
    /**
     * The camera and frame toggles pick the IMU that is polled and shown; both are disabled on old
     * firmware.
     */
    private JToggleButton jToggleButtonCameraIMU;
    private JToggleButton jToggleButtonFrameIMU;

    /**
     * Creates new dialog
     * @param parent parent frame
     * @param sensorType requested IMU sensor type
     */
    public DialogSensorCalibration(Frame parent, int sensorType) {
        // The title comes from the application resource map; every step below needs initComponents
        // to have built the components first.
        super(DialogSensorCalibration.class, parent, CallaLinApp.getResourceMap().getString("title.dialog_sensor_calibration"));
        initComponents();
        
        // suspend telemetry
        RealtimeDataThread.suspend(true);

        // The bar panel gets the range ±G and the three raw accelerometer words from each poll
        // reply.
        accBarPanel = new SensorBarPanel(-G, G, "-G","+G", false, false);        
        jPanelAccBar.add(accBarPanel);
        
        // The meter is fed the per-poll gyro noise value that run() computes.
        gyroMeterPanel = new PeakMeterPanel(new float[] {10, 20, 30}, 20, null);
        jPanelGyroMeter.add(gyroMeterPanel);

        // Stays hidden until a reply reports progress above zero or a backup or restore starts.
        jProgressBar.setVisible(false);
        
        // Order matches the on-screen rows from top to bottom (X, x, Y, y, Z, z), so index i is
        // the row that bit i of the axis-done mask and the computed calibration axis refer to.
        accAxisLabels = new JLabel[] {
            jLabel_X, jLabel_x,
            jLabel_Y, jLabel_y,
            jLabel_Z, jLabel_z,
        };        
        // Same row order as accAxisLabels; these labels carry the temperature-calibration icon for
        // each of the six positions.
        accTempAxisLabels = new JLabel[] {
            jLabelTemp_X, jLabelTemp_x,
            jLabelTemp_Y, jLabelTemp_y,
            jLabelTemp_Z, jLabelTemp_z,
        };
        
        // Index 0 is the accelerometer summary and index 1 the gyro summary, matching the loop
        // index in showFactoryCalibInfo; this must be assigned before updateCurSensorType runs.
        factoryCalibLabels = new JLabel[] {
            jLabelACCFactoryInfo, jLabelGyroFactoryInfo,
        };                

        // Check icon placed on an axis row once the board reports that row as done.
        okMark = new ImageIcon(DialogSensorCalibration.class.getResource("/callalin/resources/ok-blue.png"));
        // Four icons indexed by the per-axis temperature level that the board reports; run()
        // clamps the level to 3, so any higher value reuses the last icon.
        tempMark = new ImageIcon[] {
            new ImageIcon(DialogSensorCalibration.class.getResource("/callalin/resources/temp-0.png")),
            new ImageIcon(DialogSensorCalibration.class.getResource("/callalin/resources/temp-1.png")),
            new ImageIcon(DialogSensorCalibration.class.getResource("/callalin/resources/temp-2.png")),
            new ImageIcon(DialogSensorCalibration.class.getResource("/callalin/resources/temp-3.png")),
        };
        
        // Each spinner array holds one entry per axis, indices 0 to 2, which lines up with the
        // axis index that IMUCalib getters and setters take in updateIMUCalib and applyIMUCalib.
        accScale = new JSpinner[] {jSpinnerAccScaleX, jSpinnerAccScaleY, jSpinnerAccScaleZ};
        accBias = new JSpinner[] {jSpinnerAccBiasX, jSpinnerAccBiasY, jSpinnerAccBiasZ};
        // The orthogonality arrays use the order Y_z, Z_y, Z_x, not X, Y, Z, so index i here is
        // the i-th correction term.
        accOrthCorr = new JSpinner[] {jSpinnerAccOrth_Y_z, jSpinnerAccOrth_Z_y, jSpinnerAccOrth_Z_x};
        accGyroAlignCorr = new JSpinner[] {jSpinnerAccGyroRotX, jSpinnerAccGyroRotY, jSpinnerAccGyroRotZ};
        gyroScale = new JSpinner[] {jSpinnerGyroScaleX, jSpinnerGyroScaleY, jSpinnerGyroScaleZ};
        gyroBias = new JSpinner[] {jSpinnerGyroBiasX, jSpinnerGyroBiasY, jSpinnerGyroBiasZ};
        gyroOrthCorr = new JSpinner[] {jSpinnerGyroOrth_Y_z, jSpinnerGyroOrth_Z_y, jSpinnerGyroOrth_Z_x};
                
        // The poll loop sends this requested type; curSensorType then follows whatever type the
        // board reports back.
        wantSensorType = sensorType;
        // From firmware 2438 the dialog polls the board live and uses the extended calibrate
        // command; the accelerometer axis labels and other arrays above are already built, because
        // the thread starts touching them right away.
        if (BoardInfo.checkMinFirmwareVer(2438)) {
            interactiveMode = true;
            infoThread = new Thread(this);
            infoThread.start();
            // Gyro temperature calibration needs a later firmware (2440) than the rest of
            // interactive mode.
            jButtonGyroTempCalib.setEnabled(BoardInfo.checkMinFirmwareVer(2440));
        } else {
            // Without interactive mode there is no poll thread, and sendCmdCalibrate accepts only
            // action 1, so reset and IMU switching are disabled here.
            jLabelTips.setText(resourceMap.getString("error.firmware_ver"));
            jButtonAccReset.setEnabled(false);
            jButtonGyroReset.setEnabled(false);
            jToggleButtonCameraIMU.setEnabled(false);
            jToggleButtonFrameIMU.setEnabled(false);
        }
        
        // The pattern "0.#####" shows up to five decimals and drops trailing zeros, so 1.000237 is
        // shown as 1.00024 and 1.0 as 1.
        for (int i=0; i<3; i++) {
            // set gyro scale components precision
            gyroScale[i].setEditor(new JSpinner.NumberEditor(gyroScale[i], "0.#####"));
            // set acc scale components precision
            accScale[i].setEditor(new JSpinner.NumberEditor(accScale[i], "0.#####"));
        }

        // advanced calibration tab is shown only when the board supports it
        if (!BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_GYRO_ADVANCED_CALIB)) {
            // The whole advanced tab is removed when the board lacks the feature; its spinners
            // still exist and are still filled by readAdvancedCalib.
            jTabbedPane.remove(jPanelAdvanced);
        }
        
        // Selects the matching IMU toggle, enables the factory buttons and fills the factory
        // summary labels before any poll reply arrives.
        updateCurSensorType(sensorType);

        // An initial read of the advanced values; a failure is only logged, so the write and
        // external calibration buttons stay disabled until a later read succeeds.
        try {
            readAdvancedCalib();
        } catch (Exception e) {
            logger.warn(e.toString());
        }
    }

    /**
     * Records the IMU type being shown and syncs the UI with it; it runs on every poll reply with
     * the type the board reports, and also when a toggle is clicked. A value of 2 means the frame
     * IMU and any other value the camera IMU; the four factory buttons depend on whether the board
     * has EEPROM for that IMU.
     */
    final void updateCurSensorType(int sensorType) {
        curSensorType = sensorType;
        boolean factory_enabled;
        // 2 = frame IMU, otherwise camera IMU
        if (curSensorType == 2) {
            jToggleButtonFrameIMU.setSelected(true);
            factory_enabled = BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_FRAME_IMU_EEPROM);
        } else {
            jToggleButtonCameraIMU.setSelected(true);
            factory_enabled = BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_IMU_EEPROM);
        }
        // Restore and save factory buttons for both sensors share the one flag, so they are all
        // enabled or all disabled together.
        jButtonACCRestoreFactory.setEnabled(factory_enabled);
        jButtonGyroRestoreFactory.setEnabled(factory_enabled);
        jButtonACCSaveFactory.setEnabled(factory_enabled);
        jButtonGyroSaveFactory.setEnabled(factory_enabled);
        showFactoryCalibInfo();
    }

    /**
     * Shows which factory calibrations are stored for the current IMU, using a bitmask from the
     * board info chosen by curSensorType-1 (type 1 reads index 0, type 2 reads index 1). For the
     * accelerometer label (i=0) it tests bits 0, 1 and 6, and for the gyro label (i=1) bits 2, 3
     * and 7. With a mask of 0x45 (bits 0, 2 and 6), the accelerometer shows simple and temperature
     * filled, and the gyro shows only simple filled.
     */
    private void showFactoryCalibInfo() {
        BoardInfo boardInfo = BoardInfo.getBoardInfo();
        // Leaves the labels unchanged when there is no board info, the firmware is below 2711, or
        // the type is outside 1..2, which guards the array index below.
        if (boardInfo!=null && BoardInfo.checkMinFirmwareVer(2711) && curSensorType>=1 && curSensorType<=2) {
            int calibInfo = boardInfo.imu_calib_info[curSensorType-1];
            for (int i=0; i<2; i++) {
                StringBuilder text = new StringBuilder();
                text.append((calibInfo & (1 << (0+i*2))) != 0 ? "<font color=#00ff00>■</font> <b>simple</b> " : "□ simple ");
                text.append((calibInfo & (1 << (1+i*2))) != 0 ? "<font color=#00ff00>■</font> <b>advanced</b> " : "□ advanced ");
                text.append((calibInfo & (1 << (6+i))) != 0   ? "<font color=#00ff00>■</font> <b>temperature</b>" : "□ temperature");
                // Wrapping the text in html lets the label render the font colour and bold tags.
                factoryCalibLabels[i].setText("<html>" + text.toString() + "</html>");
            }
        }
    }

    /**
     * Cancel path; the telemetry resume in onCloseDialog is what restores the state that the
     * constructor suspended.
     */
    @Action public void buttonCancel() {
        cancelDialog();
    }
    
    /**
     * Bound to the Finish button; closes with result 1.
     */
    @Action public void buttonSave() {
        closeDialog(1);
    }
    
    /**
     * Undoes the suspend(true) in the constructor; without it, realtime telemetry would stay off
     * after the dialog closes.
     */
    @Override public void onCloseDialog() {
        // resume telemetry
        RealtimeDataThread.suspend(false);
    }
    
    /**
     * Poll loop body of infoThread: while the dialog is open and telemetry is not paused, it sends
     * command 49 with the wanted sensor type, waits up to 100 ms for the reply, parses it and
     * pushes the result to the UI on the event thread. It ends when the dialog closes, when it is
     * interrupted, or on any exception, and the finally block always unregisters the response
     * listener.
     */
    @Override
    public void run() {
        JLabel prevLabel = null;
        // Five-sample filter over the gyro sum; the noise value is the distance of each new sum
        // from the filter result.
        AvgFilter gyroAvg = new AvgFilter(5);
        SerialCommand cmd;
        // The listener is registered before the first request is sent, so a fast reply is not
        // lost; it is removed in the finally block on every exit path.
        CommandResponseListener commandResponseListener = new CommandResponseListener(49);
        SerialCommandDispatcher.getInstance().addResponseListener(commandResponseListener);        
        
        try {
            for (;;) {
                // Checked at the start of each cycle, so after closing, at most the cycle in
                // progress still runs.
                if (isClosed()) {
                    logger.debug("Calibration thread finished normally.");
                    return;
                }
                // While realtime data is paused, nothing is sent and the UI is not updated.
                if (!RealtimeDataThread.isPaused()) {
                    cmd = new SerialCommand(49);
                    // The request carries the wanted IMU type followed by an empty block of 11.
                    cmd.writeByte(wantSensorType);
                    cmd.writeEmptyArr(11);
                    SerialCommandProcessor.sendCommand(cmd);
                    // Returns null if no reply arrives within 100 ms; that cycle is skipped and
                    // the next one sends a fresh request.
                    cmd = commandResponseListener.waitShort(100);
                    if (cmd != null) {
                        // Keeps the previous progress so the UI step can see the moment progress
                        // drops from above zero back to zero.
                        int progress_prev = progress;
                        // Fields must be read in exactly this order, because each read advances
                        // through the reply; reordering or skipping one shifts every later field.
                        progress = cmd.readByte();
                        final int sensorType = cmd.readByte();
                        final int[] accData = cmd.readWordArr(3);
                        final int gyroSum = cmd.readWordUnsigned();
                        // Index of the axis that is being measured; values of 3 or more are passed
                        // through to the calculation below and then filtered out.
                        final int accAxis = cmd.readByte();
                        // Bitmask with one bit per axis row; bit i set puts the check icon on
                        // accAxisLabels[i].
                        final int accLimitsInfo = cmd.readByte();
                        // Stored in a field rather than a local, and later formatted into the
                        // temperature label on the event thread.
                        temperature = cmd.readByteSigned();
                        final boolean tc_gyro_enabled = cmd.readByte() > 0;
                        final int tc_gyro_t0 = cmd.readByteSigned();
                        final int tc_gyro_t_end = cmd.readByteSigned();
                        final boolean tc_acc_enabled = cmd.readByte() > 0;
                        // One level per axis row, used to pick the temperature icon for each of
                        // the six rows.
                        final int[] tc_acc_limits_info = cmd.readByteArr(6);
                        final int tc_acc_t_min = cmd.readByteSigned();
                        final int tc_acc_t_max = cmd.readByteSigned();
                        // Maps the reported axis and the sign of its reading to a row index: for
                        // axis 1 with accData[1] = -300 the result is 1*2+1 = 3 (row y), and with
                        // +300 it is 2 (row Y). An axis of 3 or more skips the accData lookup and
                        // gives axis*2+1, for example 7, which the highlight step ignores because
                        // it is not below 6.
                        final int accCalibAxis = (accAxis < 3 && accData[accAxis]>=0) ? (accAxis*2) : (accAxis*2+1);
                        gyroAvg.addData(gyroSum);                                                
                        // The sum is added to the filter first, then the absolute difference from
                        // the filter result is rounded; for example, a sum of 1012 against a
                        // result of 1000 gives 12.
                        final int gyroNoise = Math.abs(Math.round(gyroSum - gyroAvg.res()));

                        // All Swing changes happen on the event thread; invokeAndWait also blocks
                        // the poll loop until they are done, so at most one UI update is pending
                        // at a time.
                        SwingUtilities.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                JLabel prevLabel = null;
                                // The IMU shown follows the type the board reports, which may
                                // differ from wantSensorType until the board switches.
                                updateCurSensorType(sensorType);
                                
                                // update accelerometer bar:
                                accBarPanel.drawBars(accData);
                                
                                // update gyro meter panel:
                                gyroMeterPanel.addData(gyroNoise);
                                                                
                                // The highlight moves only when the computed row changes and is a
                                // valid row 0..5, so the border and sound do not repeat on every
                                // reply.
                                if (accCalibAxis!=accCurAxis && accCalibAxis<6) {
                                    // highlight current accelerometer axis:
                                    if (accCurAxis>=0) {
                                        // accCurAxis is -1 before the first highlight, so there is
                                        // no previous border to clear then.
                                        prevLabel = accAxisLabels[accCurAxis];
                                        if (prevLabel!=null) prevLabel.setBorder(null);
                                    }
                                    JLabel label = accAxisLabels[accCalibAxis];
                                    if (label!=null) label.setBorder(selectedBorder);

                                    // play sound, when axis is changed
                                    if (accCurAxis>=0) FileUtil.playSound("switch.wav", 1);

                                    // Remembering the row is what prevents the border and sound
                                    // from repeating while the same row is being measured.
                                    accCurAxis = accCalibAxis;
                                }

                                // mark accelerometer axis which calibration is successfully finished:
                                for (int i=0; i<6; i++) {
                                    JLabel label = accAxisLabels[i];
                                    // Compared by identity, so setIcon is only called when a row's
                                    // icon actually changes.
                                    ImageIcon icon = (accLimitsInfo & (1<<i)) != 0 ? okMark : null;
                                    if (label.getIcon()!=icon) label.setIcon(icon);

                                    label = accTempAxisLabels[i];
                                    // Levels above 3 are clamped to the last icon, so a level of 5
                                    // shows tempMark[3].
                                    icon = tempMark[Math.min(tc_acc_limits_info[i], 3)];
                                    if (label.getIcon()!=icon) label.setIcon(icon);
                                }

                                // show progress bar while calibration is going
                                if (!progressListenerConnected) {
                                    // This branch runs only when no backup or restore owns the
                                    // progress bar; otherwise those callbacks drive it.
                                    if (progress > 0) {
                                        jProgressBar.setValue(progress);
                                        jProgressBar.setVisible(true);
                                    } else {
                                        jProgressBar.setVisible(false);
                                        // Progress falling from above zero to zero marks the end
                                        // of a board-side calibration, so the new values are read
                                        // back into the advanced tab; a failed read is only
                                        // logged.
                                        if (progress_prev>0) {
                                            try {
                                                logger.info("Calibration is finished, updating values in UI..");
                                                readAdvancedCalib();
                                            } catch (Exception e) {
                                                logger.warn(e.getMessage());
                                            }
                                        }
                                    }
                                }

                                jLabelTemperature.setText(temperature+"℃");
                                jLabelGyro_t0.setText(tc_gyro_t0+"℃");
                                jLabelGyro_t_end.setText(tc_gyro_t_end+"℃");
                                // When min is not below max there is no valid accelerometer
                                // temperature range, so both labels show "--".
                                jLabelAcc_t_min.setText(tc_acc_t_min < tc_acc_t_max ? tc_acc_t_min+"℃" : "--");
                                jLabelAcc_t_max.setText(tc_acc_t_min < tc_acc_t_max ? tc_acc_t_max+"℃" : "--");                                
                                // After the user clicks a temperature checkbox this counter is set
                                // to 300; it counts down once per received reply, and until it
                                // reaches zero the board's reported state does not overwrite the
                                // checkboxes.
                                if (waitSetTempEnabled==0) {
                                    jCheckBoxTempAcc.setSelected(tc_acc_enabled);
                                    jCheckBoxTempGyro.setSelected(tc_gyro_enabled);
                                } else waitSetTempEnabled--;
                            }
                        });
                    }
                }                
            } // for(;;)
            
        } catch (InterruptedException e) {
            // Interruption ends the loop like a normal exit, apart from the log line; the finally
            // block still runs.
            logger.warn("Calibration thread interrupted");

        } catch (Exception e) {
            // Any other failure, such as a parse error or an exception thrown inside
            // invokeAndWait, also stops polling for the rest of the dialog's life.
            logger.warn("Exception in the calibration thread: "+e.toString());

        } finally {
            // Unregisters the listener so the dispatcher does not keep delivering replies after
            // the thread has stopped.
            SerialCommandDispatcher.getInstance().removeResponseListener(commandResponseListener);
        }
    }

    /**
     * Changes the type sent in the next poll and updates the UI at once, without waiting for the
     * board's reply.
     */
    @Action public void toggleCameraIMU() {
        wantSensorType = 1;
        updateCurSensorType(wantSensorType);
    }
    
    @Action public void toggleFrameIMU() {
        wantSensorType = 2;
        updateCurSensorType(wantSensorType);
    }

    /**
     * Sends one calibration request for the current IMU. In interactive mode it uses the extended
     * command with curSensorType and the action code and reports a missing confirmation as an
     * error; on success, action 7 (factory save) also re-reads the board info and refreshes the
     * factory summary. On older firmware only action 1 is supported, sent as a bare command with
     * the given id, and any other action shows an error.
     */
    private void sendCmdCalibrate(int cmdId, int action, boolean waitConfirm) {
        if (interactiveMode) {
            // Uses curSensorType, the type last shown, not wantSensorType, so the command targets
            // the IMU whose data is on screen.
            boolean res = SerialCommandProcessor.sendCalibExtended(cmdId, curSensorType, action, waitConfirm);
            if (!res) CallaLinApp.mainView.showErrorMessage("Command was sent but not confirmed.");
            // after saving a factory calibration, re-read board info to refresh its state
            else if (action == 7 && SerialCommandProcessor.readBoardInfo(20)) {
                showFactoryCalibInfo();
            }
        } else if (action == 1) {
            // The bare command has no payload, so the sensor type and action are not sent.
            SerialCommandProcessor.sendCommand(new SerialCommand(cmdId));
        } else CallaLinApp.mainView.showErrorMessage("Action is not supported");
    }
    
    /**
     * Action 1 with no confirmation wait, on command id 65; the accelerometer buttons below all
     * use this id with different action codes.
     */
    @Action public void buttonCalibAcc() {
        sendCmdCalibrate(65, 1, false);
    }
    
    /**
     * Same as the accelerometer calibrate, on command id 103, which all gyro buttons use.
     */
    @Action public void buttonCalibrateGyro() {
        sendCmdCalibrate(103, 1, false);
    }
    
    /**
     * Action 2 waits for confirmation, so a reset that the board does not confirm is reported to
     * the user.
     */
    @Action public void buttonResetAcc() {
        sendCmdCalibrate(65, 2, true);
    }
    
    @Action public void buttonResetGyro() {
        sendCmdCalibrate(103, 2, true);
    }

    /**
     * Asks for confirmation first; on cancel nothing is sent.
     */
    @Action public void buttonGyroTempCalib() {
        if (JOptionPane.showConfirmDialog(this, resourceMap.getString("confirm.gyro_temperature_calibration"), resourceMap.getString("messageDialog.confirm.title"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            sendCmdCalibrate(103, 3, false);
        }
    }

    /**
     * Action 3 on the accelerometer id, with no confirmation prompt, unlike the gyro version.
     */
    @Action public void buttonTempCalibAcc() {
        sendCmdCalibrate(65, 3, false);
    }
  
    /**
     * The checkbox state has already flipped when this runs, so a checked box sends action 4 and
     * an unchecked one action 5.
     */
    @Action public void checkBoxAccTempEnable() {
        if (jCheckBoxTempAcc.isSelected()) {
            sendCmdCalibrate(65, 4, true);
        } else {
            sendCmdCalibrate(65, 5, true);
        }
        // Stops the poll loop from reverting the checkbox for the next 300 replies, giving the
        // board time to report the new state.
        waitSetTempEnabled = 300;
    }
    
    /**
     * Gyro counterpart of checkBoxAccTempEnable, with the same 4/5 split and the same hold-off
     * counter.
     */
    @Action public void checkBoxGyroTempEnable() {
        if (jCheckBoxTempGyro.isSelected()) {
            sendCmdCalibrate(103, 4, true);
        } else {
            sendCmdCalibrate(103, 5, true);
        }
        waitSetTempEnabled = 300;
    }
        
    /**
     * Public entry point that always waits for the board's confirmation.
     */
    public void sendCmdCalibrateWithConfirmation(int cmd_id, int action) {
        sendCmdCalibrate(cmd_id, action, true);
    }

    /**
     * Factory restore (action 6) runs only after the user confirms.
     */
    @Action public void buttonACCRestoreFactory() {
        if (confirmRestoreFactory()) {
            sendCmdCalibrate(65, 6, true);
        }
    }

    @Action public void buttonGyroRestoreFactory() {
        if (confirmRestoreFactory()) {
            sendCmdCalibrate(103, 6, true);
        }
    }
    
    /**
     * Factory save is action 7, the one that triggers the board info re-read in sendCmdCalibrate.
     */
    @Action public void buttonACCSaveFactory() {
        if (confirmSaveFactory()) {
            sendCmdCalibrate(65, 7, true);
        }
    }

    @Action public void buttonGyroSaveFactory() {
        if (confirmSaveFactory()) {
            sendCmdCalibrate(103, 7, true);
        }
    }
    
    /**
     * True only when the user picks OK; closing the prompt counts as cancel.
     */
    private boolean confirmSaveFactory() {
        return JOptionPane.showConfirmDialog(this, resourceMap.getString("confirm.save_factory_calibration"), resourceMap.getString("messageDialog.confirm.title"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;                
    }
    
    private boolean confirmRestoreFactory() {
        return JOptionPane.showConfirmDialog(this, resourceMap.getString("confirm.restore_factory_calibration"), resourceMap.getString("messageDialog.confirm.title"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
    }
        
    /**
     * Backs up the IMU chosen by wantSensorType (2 means frame), with this dialog as the progress
     * listener.
     */
    @Action public void buttonBackupToFile() {
        BackupIMUCalibThread.backupIMUCalib(wantSensorType == 2, this);
    }

    /**
     * Restores into the IMU chosen by wantSensorType, reporting progress through this dialog.
     */
    @Action public void buttonRestoreFromFile() {
        RestoreIMUCalibThread.restoreIMUCalib(wantSensorType==2, this);
    }

    // progress interface:
    @Override public void onProgressStart(String action, boolean modal) {
        // Setting the flag first makes the poll loop stop showing or hiding the bar while the
        // backup or restore runs.
        progressListenerConnected = true;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jProgressBar.setVisible(true);
                jProgressBar.setValue(0);
            }
        });
    }
    
    /**
     * Posts the value to the event thread and always returns true.
     */
    @Override public boolean onProgressChange(final int val) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jProgressBar.setValue(val);
            }
        });
        return true;
    }

    @Override public void onProgressFinish(boolean isSuccess) {
        // Gives the progress bar back to the poll loop, whether the operation succeeded or not.
        progressListenerConnected = false;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jProgressBar.setVisible(false);
            }
        });
    }    

    /**
     * Reads the advanced calibration from the board into imuCalib and copies it into the spinners.
     * If IMUCalib.read throws, the exception propagates before the buttons below are enabled, so
     * write and the external calibrations stay off until a read succeeds.
     */
    private void readAdvancedCalib() throws Exception {
        logger.debug("Reading advanced IMU calibrations from the board..");
        // Replaces the shared object; calibration runners started earlier still hold the previous
        // instance.
        imuCalib = IMUCalib.read(this);
        updateIMUCalib();
        // These three buttons start disabled, and this is where they are enabled.
        jButtonAdvancedWrite.setEnabled(true);
        jButtonCalibExtGyro.setEnabled(true);
        jButtonCalibAccGyroMultipoint.setEnabled(true);                
    }
    
    /**
     * Manual re-read; an error is shown to the user instead of being logged as in the constructor.
     */
    @Action public void buttonAdvancedRead() {
        try {
            readAdvancedCalib();
            CallaLinApp.mainView.updateStatus("IMU calibrations were read successfully");
        } catch (Exception e) {
            CallaLinApp.mainView.showErrorMessage(e.getMessage(), null);
        }
    }
    
    /**
     * Copies the spinner values into imuCalib first and then writes it to the board; it does
     * nothing if no read has succeeded yet.
     */
    @Action public void buttonAdvancedWrite() {
        if (imuCalib != null) try {
            applyIMUCalib();
            imuCalib.write(this);
            CallaLinApp.mainView.updateStatus("IMU calibrations were written successfully");
        } catch (Exception e) {
            CallaLinApp.mainView.showErrorMessage(e.getMessage(), null);
        }
    }
    
    /**
     * Copies every axis value from imuCalib into its spinner, holding the object's lock for the
     * whole copy so the spinners get values from one consistent state; it does nothing while
     * imuCalib is null.
     */
    public void updateIMUCalib() {
        if (imuCalib != null) {
            synchronized (imuCalib) {
                for (int i=0; i<3; i++) {
                    accScale[i].setValue(imuCalib.getAccScale(i));
                    accBias[i].setValue(imuCalib.getAccBias(i));
                    accOrthCorr[i].setValue((double) imuCalib.getAccOrthCorrDeg(i));
                    accGyroAlignCorr[i].setValue((double) imuCalib.getAccGyroAlignCorrDeg(i));
                    gyroScale[i].setValue((double) imuCalib.getGyroScale(i));
                    gyroBias[i].setValue(imuCalib.getGyroBias(i));
                    gyroOrthCorr[i].setValue((double) imuCalib.getGyroOrthCorrDeg(i));
                }
            }
        }
    }

    /**
     * Reverse of updateIMUCalib: reads each spinner as a Number and stores it as a float, so the
     * double spinner value is narrowed, under the same lock on imuCalib.
     */
    public void applyIMUCalib() {
        if (imuCalib != null) {
            synchronized (imuCalib) {
                for (int i=0; i<3; i++) {
                    imuCalib.setAccScale(i, ((Number)accScale[i].getValue()).floatValue());
                    imuCalib.setAccBias(i, ((Number)accBias[i].getValue()).floatValue());
                    imuCalib.setAccOrthCorrDeg(i, ((Number)accOrthCorr[i].getValue()).floatValue());
                    imuCalib.setAccGyroAlignCorrDeg(i, ((Number)accGyroAlignCorr[i].getValue()).floatValue());
                    imuCalib.setGyroScale(i, ((Number)gyroScale[i].getValue()).floatValue());
                    imuCalib.setGyroBias(i, ((Number)gyroBias[i].getValue()).floatValue());
                    imuCalib.setGyroOrthCorrDeg(i, ((Number)gyroOrthCorr[i].getValue()).floatValue());
                }
            }
        }
    }

    /**
     * Shared by both external calibration runners; when one finishes, it refreshes the spinners
     * from imuCalib, the object the runner was given, and shows an info message.
     */
    final IExtRefSensorCalib extRefSensorCalibListener = new IExtRefSensorCalib() {
        @Override public void onExtRefSensorCalibFinished(SensorCalib calib) {
            updateIMUCalib();
            CallaLinApp.mainView.showInfoMessage(resourceMap.getString("info.message.ext_imu_advanced_calib_finished"));
        }
    };

    @Action public void buttonCalibExtGyro() {
        // Passes the current imuCalib; the button stays disabled until a read has set it.
        new ExtGyroCalibration(extRefSensorCalibListener, imuCalib, 27).start();
    }

    /**
     * Returns the shared object, which is null until the first successful read.
     */
    public IMUCalib getImuCalib() {
        return imuCalib;
    }

    /**
     * Same listener and shared imuCalib as the external gyro calibration, with a different numeric
     * argument.
     */
    @Action public void buttonCalibAccGyroMultipoint() {
        new AccGyroAdvancedCalib(extRefSensorCalibListener, imuCalib, 34).start();
    }

/** This method is called from within the constructor to
 * initialize the form.
 */
@SuppressWarnings("unchecked")
// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
private void initComponents() {

  // Builds every component and lays out each one at a fixed x, y, width and height; where a width
  // or height is -1 the component's preferred size is used.
  buttonGroupIMU = new javax.swing.ButtonGroup();
  jTabbedPane = new javax.swing.JTabbedPane();
  jPanelBasic = new javax.swing.JPanel();
  jPanelAccelerometer = new javax.swing.JPanel();
  jLabel_z = new javax.swing.JLabel();
  jLabel_X = new javax.swing.JLabel();
  jLabel_x = new javax.swing.JLabel();
  jLabel_Y = new javax.swing.JLabel();
  jLabel_y = new javax.swing.JLabel();
  jLabel_Z = new javax.swing.JLabel();
  jPanelAccBar = new javax.swing.JPanel();
  jToggleButtonCameraIMU = new javax.swing.JToggleButton();
  jToggleButtonFrameIMU = new javax.swing.JToggleButton();
  jButtonAccReset = new javax.swing.JButton();
  jButtonAccCalibrate = new javax.swing.JButton();
  jButtonAccTempCalib = new javax.swing.JButton();
  jLabelTemp_z = new javax.swing.JLabel();
  jLabelTemp_Z = new javax.swing.JLabel();
  jLabelTemp_y = new javax.swing.JLabel();
  jLabelTemp_Y = new javax.swing.JLabel();
  jLabelTemp_x = new javax.swing.JLabel();
  jLabelTemp_X = new javax.swing.JLabel();
  jLabelTemp_X6 = new javax.swing.JLabel();
  jLabelAcc_t_min = new javax.swing.JLabel();
  jLabelAcc_t_max = new javax.swing.JLabel();
  jPanelGyroscope = new javax.swing.JPanel();
  jPanelGyroMeter = new javax.swing.JPanel();
  jButtonGyroReset = new javax.swing.JButton();
  jButtonGyroCalibrate = new javax.swing.JButton();
  jButtonGyroTempCalib = new javax.swing.JButton();
  jLabelGyro_t0 = new javax.swing.JLabel();
  jLabelGyro_t_end = new javax.swing.JLabel();
  jLabelTemperature = new javax.swing.JLabel();
  jLabelTemp = new javax.swing.JLabel();
  jCheckBoxTempAcc = new javax.swing.JCheckBox();
  jCheckBoxTempGyro = new javax.swing.JCheckBox();
  jLabelTips = new javax.swing.JLabel();
  jPanelAdvanced = new javax.swing.JPanel();
  jPanelAdvancedGyro = new javax.swing.JPanel();
  jLabel1 = new javax.swing.JLabel();
  jSpinnerGyroScaleZ = new javax.swing.JSpinner();
  jSpinnerGyroScaleX = new javax.swing.JSpinner();
  jSpinnerGyroScaleY = new javax.swing.JSpinner();
  jLabel2 = new javax.swing.JLabel();
  jSpinnerGyroOrth_Y_z = new javax.swing.JSpinner();
  jSpinnerGyroOrth_Z_y = new javax.swing.JSpinner();
  jSpinnerGyroOrth_Z_x = new javax.swing.JSpinner();
  jLabel3 = new javax.swing.JLabel();
  jLabel4 = new javax.swing.JLabel();
  jLabel5 = new javax.swing.JLabel();
  jLabel6 = new javax.swing.JLabel();
  jLabel7 = new javax.swing.JLabel();
  jLabel8 = new javax.swing.JLabel();
  jLabel11 = new javax.swing.JLabel();
  jLabel12 = new javax.swing.JLabel();
  jLabel13 = new javax.swing.JLabel();
  jLabel14 = new javax.swing.JLabel();
  jSpinnerGyroBiasZ = new javax.swing.JSpinner();
  jSpinnerGyroBiasY = new javax.swing.JSpinner();
  jSpinnerGyroBiasX = new javax.swing.JSpinner();
  jPanelAdvancedAcc = new javax.swing.JPanel();
  jLabel19 = new javax.swing.JLabel();
  jSpinnerAccScaleZ = new javax.swing.JSpinner();
  jSpinnerAccScaleX = new javax.swing.JSpinner();
  jSpinnerAccScaleY = new javax.swing.JSpinner();
  jLabel20 = new javax.swing.JLabel();
  jSpinnerAccOrth_Y_z = new javax.swing.JSpinner();
  jSpinnerAccOrth_Z_y = new javax.swing.JSpinner();
  jSpinnerAccOrth_Z_x = new javax.swing.JSpinner();
  jLabel21 = new javax.swing.JLabel();
  jLabel22 = new javax.swing.JLabel();
  jLabel23 = new javax.swing.JLabel();
  jLabel24 = new javax.swing.JLabel();
  jLabel25 = new javax.swing.JLabel();
  jLabel26 = new javax.swing.JLabel();
  jLabel15 = new javax.swing.JLabel();
  jLabel16 = new javax.swing.JLabel();
  jSpinnerAccBiasX = new javax.swing.JSpinner();
  jSpinnerAccBiasY = new javax.swing.JSpinner();
  jLabel17 = new javax.swing.JLabel();
  jLabel18 = new javax.swing.JLabel();
  jSpinnerAccBiasZ = new javax.swing.JSpinner();
  jLabel27 = new javax.swing.JLabel();
  jLabel28 = new javax.swing.JLabel();
  jLabel29 = new javax.swing.JLabel();
  jSpinnerAccGyroRotX = new javax.swing.JSpinner();
  jSpinnerAccGyroRotY = new javax.swing.JSpinner();
  jLabel30 = new javax.swing.JLabel();
  jSpinnerAccGyroRotZ = new javax.swing.JSpinner();
  jButtonAdvancedRead = new javax.swing.JButton();
  jButtonAdvancedWrite = new javax.swing.JButton();
  jButtonCalibExtGyro = new javax.swing.JButton();
  jButtonCalibAccGyroMultipoint = new javax.swing.JButton();
  jLabel9 = new javax.swing.JLabel();
  jButtonACCRestoreFactory = new javax.swing.JButton();
  jButtonGyroRestoreFactory = new javax.swing.JButton();
  jButtonACCSaveFactory = new javax.swing.JButton();
  jButtonGyroSaveFactory = new javax.swing.JButton();
  jLabelBackupRestoreFile = new javax.swing.JLabel();
  jButtonBackupToFile = new javax.swing.JButton();
  jButtonRestoreFromFile = new javax.swing.JButton();
  jSeparator1 = new javax.swing.JSeparator();
  jProgressBar = new javax.swing.JProgressBar();
  jButtonFinish = new javax.swing.JButton();
  jLabel10 = new javax.swing.JLabel();
  jLabelACCFactoryInfo = new javax.swing.JLabel();
  jLabelGyroFactoryInfo = new javax.swing.JLabel();
  jSeparator2 = new javax.swing.JSeparator();

  // The window close button does not close the dialog on its own.
  setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
  setMinimumSize(new java.awt.Dimension(550, 280));
  // Modal, so the parent window stays blocked while calibration runs.
  setModal(true);
  setName("Form"); // NOI18N
  setResizable(false);
  // Absolute layout: every component is added with explicit coordinates, so moving one means
  // editing its constraints.
  getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

  jTabbedPane.setName("jTabbedPane"); // NOI18N

  jPanelBasic.setName("jPanelBasic"); // NOI18N
  jPanelBasic.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

  // Local lookup of this class's resources; all texts, tooltips and icons below come from it.
  org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(DialogSensorCalibration.class);
  jPanelAccelerometer.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanelAccelerometer.border.title"))); // NOI18N
  jPanelAccelerometer.setName("jPanelAccelerometer"); // NOI18N
  jPanelAccelerometer.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

  jLabel_z.setFont(jLabel_z.getFont().deriveFont(jLabel_z.getFont().getStyle() | java.awt.Font.BOLD, jLabel_z.getFont().getSize()+2));
  jLabel_z.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
  jLabel_z.setText(resourceMap.getString("jLabel_z.text")); // NOI18N
  jLabel_z.setName("jLabel_z"); // NOI18N
  // The six axis labels are stacked 30 pixels apart from y=20 (X) to y=170 (z), the same
  // top-to-bottom order as accAxisLabels.
  jPanelAccelerometer.add(jLabel_z, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 170, 70, 30));

  jLabel_X.setFont(jLabel_X.getFont().deriveFont(jLabel_X.getFont().getStyle() | java.awt.Font.BOLD, jLabel_X.getFont().getSize()+2));
  jLabel_X.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
  jLabel_X.setText(resourceMap.getString("jLabel_X.text")); // NOI18N
  jLabel_X.setName("jLabel_X"); // NOI18N
  jPanelAccelerometer.add(jLabel_X, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 20, 70, 30));

  jLabel_x.setFont(jLabel_x.getFont().deriveFont(jLabel_x.getFont().getStyle() | java.awt.Font.BOLD, jLabel_x.getFont().getSize()+2));
  jLabel_x.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
  jLabel_x.setText(resourceMap.getString("jLabel_x.text")); // NOI18N
  jLabel_x.setName("jLabel_x"); // NOI18N
  jPanelAccelerometer.add(jLabel_x, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 50, 70, 30));

  jLabel_Y.setFont(jLabel_Y.getFont().deriveFont(jLabel_Y.getFont().getStyle() | java.awt.Font.BOLD, jLabel_Y.getFont().getSize()+2));
  jLabel_Y.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
  jLabel_Y.setText(resourceMap.getString("jLabel_Y.text")); // NOI18N
  jLabel_Y.setName("jLabel_Y"); // NOI18N
  jPanelAccelerometer.add(jLabel_Y, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 80, 70, 30));

  jLabel_y.setFont(jLabel_y.getFont().deriveFont(jLabel_y.getFont().getStyle() | java.awt.Font.BOLD, jLabel_y.getFont().getSize()+2));
  jLabel_y.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
  jLabel_y.setText(resourceMap.getString("jLabel_y.text")); // NOI18N
  jLabel_y.setName("jLabel_y"); // NOI18N
  jPanelAccelerometer.add(jLabel_y, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 110, 70, 30));

  jLabel_Z.setFont(jLabel_Z.getFont().deriveFont(jLabel_Z.getFont().getStyle() | java.awt.Font.BOLD, jLabel_Z.getFont().getSize()+2));
  jLabel_Z.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
  jLabel_Z.setText(resourceMap.getString("jLabel_Z.text")); // NOI18N
  jLabel_Z.setName("jLabel_Z"); // NOI18N
  jPanelAccelerometer.add(jLabel_Z, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 140, 70, 30));

  jPanelAccBar.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
  jPanelAccBar.setName("jPanelAccBar"); // NOI18N
  jPanelAccBar.setLayout(new java.awt.BorderLayout());
  // BorderLayout lets the bar panel added in the constructor fill this frame.
  jPanelAccelerometer.add(jPanelAccBar, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 20, 70, 180));

  // Each action is looked up by the name of an @Action method in this class, so renaming one of
  // those methods breaks the button that uses it.
  ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(DialogSensorCalibration.class, this);
  jToggleButtonCameraIMU.setAction(actionMap.get("toggleCameraIMU")); // NOI18N
  // Both toggles join the same group, which keeps exactly one IMU selected once either is chosen.
  buttonGroupIMU.add(jToggleButtonCameraIMU);
  jToggleButtonCameraIMU.setText(resourceMap.getString("jToggleButtonCameraIMU.text")); // NOI18N
  jToggleButtonCameraIMU.setName("jToggleButtonCameraIMU"); // NOI18N
  jPanelAccelerometer.add(jToggleButtonCameraIMU, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 20, 110, 20));

  jToggleButtonFrameIMU.setAction(actionMap.get("toggleFrameIMU")); // NOI18N
  buttonGroupIMU.add(jToggleButtonFrameIMU);
  jToggleButtonFrameIMU.setText(resourceMap.getString("jToggleButtonFrameIMU.text")); // NOI18N
  jToggleButtonFrameIMU.setName("jToggleButtonFrameIMU"); // NOI18N
  jPanelAccelerometer.add(jToggleButtonFrameIMU, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 40, 110, 20));

  jButtonAccReset.setAction(actionMap.get("buttonResetAcc")); // NOI18N
  jButtonAccReset.setText(resourceMap.getString("jButtonAccReset.text")); // NOI18N
  jButtonAccReset.setToolTipText(resourceMap.getString("jButtonAccReset.toolTipText")); // NOI18N
  jButtonAccReset.setName("jButtonAccReset"); // NOI18N
  jPanelAccelerometer.add(jButtonAccReset, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 140, 110, -1));

  jButtonAccCalibrate.setAction(actionMap.get("buttonCalibAcc")); // NOI18N
  jButtonAccCalibrate.setText(resourceMap.getString("jButtonAccCalibrate.text")); // NOI18N
  jButtonAccCalibrate.setName("jButtonAccCalibrate"); // NOI18N
  jPanelAccelerometer.add(jButtonAccCalibrate, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 170, 110, 30));

  jButtonAccTempCalib.setAction(actionMap.get("buttonTempCalibAcc")); // NOI18N
  jButtonAccTempCalib.setText(resourceMap.getString("jButtonAccTempCalib.text")); // NOI18N
  jButtonAccTempCalib.setToolTipText(resourceMap.getString("jButtonAccTempCalib.toolTipText")); // NOI18N
  jButtonAccTempCalib.setName("jButtonAccTempCalib"); // NOI18N
  jPanelAccelerometer.add(jButtonAccTempCalib, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 100, 110, 30));

  jLabelTemp_z.setFont(jLabelTemp_z.getFont().deriveFont(jLabelTemp_z.getFont().getStyle() | java.awt.Font.BOLD, jLabelTemp_z.getFont().getSize()+2));
  jLabelTemp_z.setName("jLabelTemp_z"); // NOI18N
  jPanelAccelerometer.add(jLabelTemp_z, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 170, 50, 30));

  jLabelTemp_Z.setFont(jLabelTemp_Z.getFont().deriveFont(jLabelTemp_Z.getFont().getStyle() | java.awt.Font.BOLD, jLabelTemp_Z.getFont().getSize()+2));
  jLabelTemp_Z.setName("jLabelTemp_Z"); // NOI18N
  jPanelAccelerometer.add(jLabelTemp_Z, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, 50, 30));

  jLabelTemp_y.setFont(jLabelTemp_y.getFont().deriveFont(jLabelTemp_y.getFont().getStyle() | java.awt.Font.BOLD, jLabelTemp_y.getFont().getSize()+2));
  jLabelTemp_y.setName("jLabelTemp_y"); // NOI18N
  jPanelAccelerometer.add(jLabelTemp_y, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, 50, 30));

  jLabelTemp_Y.setFont(jLabelTemp_Y.getFont().deriveFont(jLabelTemp_Y.getFont().getStyle() | java.awt.Font.BOLD, jLabelTemp_Y.getFont().getSize()+2));
  jLabelTemp_Y.setName("jLabelTemp_Y"); // NOI18N
  jPanelAccelerometer.add(jLabelTemp_Y, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 50, 30));

  jLabelTemp_x.setFont(jLabelTemp_x.getFont().deriveFont(jLabelTemp_x.getFont().getStyle() | java.awt.Font.BOLD, jLabelTemp_x.getFont().getSize()+2));
  jLabelTemp_x.setName("jLabelTemp_x"); // NOI18N
  jPanelAccelerometer.add(jLabelTemp_x, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 50, 30));

  jLabelTemp_X.setFont(jLabelTemp_X.getFont().deriveFont(jLabelTemp_X.getFont().getStyle() | java.awt.Font.BOLD, jLabelTemp_X.getFont().getSize()+2));
  jLabelTemp_X.setName("jLabelTemp_X"); // NOI18N
  // The temperature icon column sits left of the axis labels at the same row heights, matching
  // accTempAxisLabels.
  jPanelAccelerometer.add(jLabelTemp_X, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 50, 30));

  jLabelTemp_X6.setName("jLabelTemp_X6"); // NOI18N
  // Placed over the top row, in the same place as jLabelTemp_X.
  jPanelAccelerometer.add(jLabelTemp_X6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 60, 30));

  jLabelAcc_t_min.setFont(jLabelAcc_t_min.getFont().deriveFont(jLabelAcc_t_min.getFont().getSize()+4f));
  jLabelAcc_t_min.setIcon(resourceMap.getIcon("jLabelAcc_t_min.icon")); // NOI18N
  jLabelAcc_t_min.setText(resourceMap.getString("jLabelAcc_t_min.text")); // NOI18N
  jLabelAcc_t_min.setName("jLabelAcc_t_min"); // NOI18N
  jPanelAccelerometer.add(jLabelAcc_t_min, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 70, -1, -1));

  jLabelAcc_t_max.setFont(jLabelAcc_t_max.getFont().deriveFont(jLabelAcc_t_max.getFont().getSize()+4f));
  jLabelAcc_t_max.setIcon(resourceMap.getIcon("jLabelAcc_t_max.icon")); // NOI18N
  jLabelAcc_t_max.setText(resourceMap.getString("jLabelAcc_t_max.text")); // NOI18N
  jLabelAcc_t_max.setName("jLabelAcc_t_max"); // NOI18N
  jPanelAccelerometer.add(jLabelAcc_t_max, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 70, -1, -1));

  jPanelBasic.add(jPanelAccelerometer, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 360, 210));

  jPanelGyroscope.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanelGyroscope.border.title"))); // NOI18N
  jPanelGyroscope.setName("jPanelGyroscope"); // NOI18N
  jPanelGyroscope.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

  jPanelGyroMeter.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
  jPanelGyroMeter.setName("jPanelGyroMeter"); // NOI18N
  jPanelGyroMeter.setLayout(new java.awt.BorderLayout());
  // The gyro meter frame also uses BorderLayout for the panel added in the constructor.
  jPanelGyroscope.add(jPanelGyroMeter, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 40, 180));

  jButtonGyroReset.setAction(actionMap.get("buttonResetGyro")); // NOI18N
  jButtonGyroReset.setText(resourceMap.getString("jButtonGyroReset.text")); // NOI18N
  jButtonGyroReset.setToolTipText(resourceMap.getString("jButtonAccReset.toolTipText")); // NOI18N
  jButtonGyroReset.setName("jButtonGyroReset"); // NOI18N
  jPanelGyroscope.add(jButtonGyroReset, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 140, 110, -1));

  jButtonGyroCalibrate.setAction(actionMap.get("buttonCalibrateGyro")); // NOI18N
  jButtonGyroCalibrate.setText(resourceMap.getString("jButtonGyroCalibrate.text")); // NOI18N
  jButtonGyroCalibrate.setName("jButtonGyroCalibrate"); // NOI18N
  jPanelGyroscope.add(jButtonGyroCalibrate, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 170, 110, 30));

  jButtonGyroTempCalib.setAction(actionMap.get("buttonGyroTempCalib")); // NOI18N
  jButtonGyroTempCalib.setText(resourceMap.getString("jButtonGyroTempCalib.text")); // NOI18N
  jButtonGyroTempCalib.setToolTipText(resourceMap.getString("jButtonGyroTempCalib.toolTipText")); // NOI18N
  jButtonGyroTempCalib.setName("jButtonGyroTempCalib"); // NOI18N
  jPanelGyroscope.add(jButtonGyroTempCalib, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 100, 110, 30));

  jLabelGyro_t0.setFont(jLabelGyro_t0.getFont().deriveFont(jLabelGyro_t0.getFont().getSize()+4f));
  jLabelGyro_t0.setIcon(resourceMap.getIcon("jLabelGyro_t0.icon")); // NOI18N
  jLabelGyro_t0.setText(resourceMap.getString("jLabelGyro_t0.text")); // NOI18N
  jLabelGyro_t0.setName("jLabelGyro_t0"); // NOI18N
  jPanelGyroscope.add(jLabelGyro_t0, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 70, -1, -1));

  jLabelGyro_t_end.setFont(jLabelGyro_t_end.getFont().deriveFont(jLabelGyro_t_end.getFont().getSize()+4f));
  jLabelGyro_t_end.setIcon(resourceMap.getIcon("jLabelGyro_t_end.icon")); // NOI18N
  jLabelGyro_t_end.setText(resourceMap.getString("jLabelGyro_t_end.text")); // NOI18N
  jLabelGyro_t_end.setName("jLabelGyro_t_end"); // NOI18N
  jPanelGyroscope.add(jLabelGyro_t_end, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 70, -1, -1));

  jLabelTemperature.setFont(jLabelTemperature.getFont().deriveFont(jLabelTemperature.getFont().getStyle() | java.awt.Font.BOLD, jLabelTemperature.getFont().getSize()+8));
  jLabelTemperature.setText(resourceMap.getString("jLabelTemperature.text")); // NOI18N
  jLabelTemperature.setName("jLabelTemperature"); // NOI18N
  jPanelGyroscope.add(jLabelTemperature, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 20, -1, -1));

  jLabelTemp.setText(resourceMap.getString("jLabelTemp.text")); // NOI18N
  jLabelTemp.setName("jLabelTemp"); // NOI18N
  jPanelGyroscope.add(jLabelTemp, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 30, -1, -1));

  jPanelBasic.add(jPanelGyroscope, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 0, 230, 210));

  // The checkbox action runs after Swing has toggled the box, which is why the handler reads
  // isSelected to choose the action.
  jCheckBoxTempAcc.setAction(actionMap.get("checkBoxAccTempEnable")); // NOI18N
  jCheckBoxTempAcc.setText(resourceMap.getString("jCheckBoxTempAcc.text")); // NOI18N
  jCheckBoxTempAcc.setName("jCheckBoxTempAcc"); // NOI18N
  jPanelBasic.add(jCheckBoxTempAcc, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 210, -1, -1));

  jCheckBoxTempGyro.setAction(actionMap.get("checkBoxGyroTempEnable")); // NOI18N
  jCheckBoxTempGyro.setText(resourceMap.getString("jCheckBoxTempGyro.text")); // NOI18N
  jCheckBoxTempGyro.setName("jCheckBoxTempGyro"); // NOI18N
  jPanelBasic.add(jCheckBoxTempGyro, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 210, -1, -1));

  jLabelTips.setText(resourceMap.getString("jLabelTips.text")); // NOI18N
  jLabelTips.setName("jLabelTips"); // NOI18N
  jPanelBasic.add(jLabelTips, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 230, 580, 100));

  jTabbedPane.addTab(resourceMap.getString("jPanelBasic.TabConstraints.tabTitle"), jPanelBasic); // NOI18N

  jPanelAdvanced.setName("jPanelAdvanced"); // NOI18N
  jPanelAdvanced.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

  jPanelAdvancedGyro.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanelAdvancedGyro.border.title"))); // NOI18N
  jPanelAdvancedGyro.setName("jPanelAdvancedGyro"); // NOI18N
  jPanelAdvancedGyro.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

  jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
  jLabel1.setName("jLabel1"); // NOI18N
  jPanelAdvancedGyro.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

  // Gyro scale spinners start at 1.0 with range 0.9 to 1.1 and step 0.001; the constructor later
  // replaces their editor to show five decimals.
  jSpinnerGyroScaleZ.setModel(new javax.swing.SpinnerNumberModel(1.0d, 0.9d, 1.1d, 0.001d));
  jSpinnerGyroScaleZ.setName("jSpinnerGyroScaleZ"); // NOI18N
  jPanelAdvancedGyro.add(jSpinnerGyroScaleZ, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 80, 70, -1));

  jSpinnerGyroScaleX.setModel(new javax.swing.SpinnerNumberModel(1.0d, 0.9d, 1.1d, 0.001d));
  jSpinnerGyroScaleX.setName("jSpinnerGyroScaleX"); // NOI18N
  jPanelAdvancedGyro.add(jSpinnerGyroScaleX, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 40, 70, -1));

  jSpinnerGyroScaleY.setModel(new javax.swing.SpinnerNumberModel(1.0d, 0.9d, 1.1d, 0.001d));
  jSpinnerGyroScaleY.setName("jSpinnerGyroScaleY"); // NOI18N
  jPanelAdvancedGyro.add(jSpinnerGyroScaleY, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 60, 70, -1));

  jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
  jLabel2.setName("jLabel2"); // NOI18N
  jPanelAdvancedGyro.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, -1, -1));

  // Orthogonality spinners run from -32 to 32 with step 0.001.
  jSpinnerGyroOrth_Y_z.setModel(new javax.swing.SpinnerNumberModel(0.0d, -32.0d, 32.0d, 0.001d));
  jSpinnerGyroOrth_Y_z.setToolTipText(resourceMap.getString("jSpinnerGyroOrth_Y_z.toolTipText")); // NOI18N
  jSpinnerGyroOrth_Y_z.setName("jSpinnerGyroOrth_Y_z"); // NOI18N
  jPanelAdvancedGyro.add(jSpinnerGyroOrth_Y_z, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 130, 70, -1));

  jSpinnerGyroOrth_Z_y.setModel(new javax.swing.SpinnerNumberModel(0.0d, -32.0d, 32.0d, 0.001d));
  jSpinnerGyroOrth_Z_y.setToolTipText(resourceMap.getString("jSpinnerGyroOrth_Z_y.toolTipText")); // NOI18N
  jSpinnerGyroOrth_Z_y.setName("jSpinnerGyroOrth_Z_y"); // NOI18N
  jPanelAdvancedGyro.add(jSpinnerGyroOrth_Z_y, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 150, 70, -1));

  jSpinnerGyroOrth_Z_x.setModel(new javax.swing.SpinnerNumberModel(0.0d, -32.0d, 32.0d, 0.001d));
  jSpinnerGyroOrth_Z_x.setToolTipText(resourceMap.getString("jSpinnerGyroOrth_Z_x.toolTipText")); // NOI18N
  jSpinnerGyroOrth_Z_x.setName("jSpinnerGyroOrth_Z_x"); // NOI18N
  jPanelAdvancedGyro.add(jSpinnerGyroOrth_Z_x, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 170, 70, -1));

  jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
  jLabel3.setName("jLabel3"); // NOI18N
  jPanelAdvancedGyro.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 170, 20, -1));

  jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
  jLabel4.setName("jLabel4"); // NOI18N
  jPanelAdvancedGyro.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 40, 20, -1));

  jLabel5.setText(resourceMap.getString("jLabel5.text")); // NOI18N
  jLabel5.setName("jLabel5"); // NOI18N
  jPanelAdvancedGyro.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 60, 20, -1));

  jLabel6.setText(resourceMap.getString("jLabel6.text")); // NOI18N
  jLabel6.setName("jLabel6"); // NOI18N
  jPanelAdvancedGyro.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 80, 20, -1));

  jLabel7.setText(resourceMap.getString("jLabel7.text")); // NOI18N
  jLabel7.setName("jLabel7"); // NOI18N
  jPanelAdvancedGyro.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 130, 20, -1));

  jLabel8.setText(resourceMap.getString("jLabel8.text")); // NOI18N
  jLabel8.setName("jLabel8"); // NOI18N
  jPanelAdvancedGyro.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 150, 20, -1));

  jLabel11.setText(resourceMap.getString("jLabel11.text")); // NOI18N
  jLabel11.setName("jLabel11"); // NOI18N
  jPanelAdvancedGyro.add(jLabel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 20, -1, -1));

  jLabel12.setText(resourceMap.getString("jLabel12.text")); // NOI18N
  jLabel12.setName("jLabel12"); // NOI18N
  jPanelAdvancedGyro.add(jLabel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 40, 20, -1));

  jLabel13.setText(resourceMap.getString("jLabel13.text")); // NOI18N
  jLabel13.setName("jLabel13"); // NOI18N
  jPanelAdvancedGyro.add(jLabel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 60, 20, -1));

  jLabel14.setText(resourceMap.getString("jLabel14.text")); // NOI18N
  jLabel14.setName("jLabel14"); // NOI18N
  jPanelAdvancedGyro.add(jLabel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 80, 20, -1));

  // Gyro bias spinners have no bounds, with a step of 0.01.
  jSpinnerGyroBiasZ.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(0.01d)));
  jSpinnerGyroBiasZ.setName("jSpinnerGyroBiasZ"); // NOI18N
  jPanelAdvancedGyro.add(jSpinnerGyroBiasZ, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 80, 70, -1));

  jSpinnerGyroBiasY.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(0.01d)));
  jSpinnerGyroBiasY.setName("jSpinnerGyroBiasY"); // NOI18N
  jPanelAdvancedGyro.add(jSpinnerGyroBiasY, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 60, 70, -1));

  jSpinnerGyroBiasX.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(0.01d)));
  jSpinnerGyroBiasX.setName("jSpinnerGyroBiasX"); // NOI18N
  jPanelAdvancedGyro.add(jSpinnerGyroBiasX, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 40, 70, -1));

  jPanelAdvanced.add(jPanelAdvancedGyro, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 0, 290, 210));

  jPanelAdvancedAcc.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanelAdvancedAcc.border.title"))); // NOI18N
  jPanelAdvancedAcc.setName("jPanelAdvancedAcc"); // NOI18N
  jPanelAdvancedAcc.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

  jLabel19.setText(resourceMap.getString("jLabel19.text")); // NOI18N
  jLabel19.setName("jLabel19"); // NOI18N
  jPanelAdvancedAcc.add(jLabel19, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

  // Accelerometer scale spinners, unlike the gyro ones, have no bounds; the step is 0.001.
  jSpinnerAccScaleZ.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(1.0d), null, null, Double.valueOf(0.001d)));
  jSpinnerAccScaleZ.setName("jSpinnerAccScaleZ"); // NOI18N
  jPanelAdvancedAcc.add(jSpinnerAccScaleZ, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 80, 70, -1));

  jSpinnerAccScaleX.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(1.0d), null, null, Double.valueOf(0.001d)));
  jSpinnerAccScaleX.setName("jSpinnerAccScaleX"); // NOI18N
  jPanelAdvancedAcc.add(jSpinnerAccScaleX, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 40, 70, -1));

  jSpinnerAccScaleY.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(1.0d), null, null, Double.valueOf(0.001d)));
  jSpinnerAccScaleY.setName("jSpinnerAccScaleY"); // NOI18N
  jPanelAdvancedAcc.add(jSpinnerAccScaleY, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 60, 70, -1));

  jLabel20.setText(resourceMap.getString("jLabel20.text")); // NOI18N
  jLabel20.setName("jLabel20"); // NOI18N
  jPanelAdvancedAcc.add(jLabel20, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, -1, -1));

  jSpinnerAccOrth_Y_z.setModel(new javax.swing.SpinnerNumberModel(0.0d, -32.0d, 32.0d, 0.001d));
  jSpinnerAccOrth_Y_z.setToolTipText(resourceMap.getString("jSpinnerAccOrth_Y_z.toolTipText")); // NOI18N
  jSpinnerAccOrth_Y_z.setName("jSpinnerAccOrth_Y_z"); // NOI18N
  jPanelAdvancedAcc.add(jSpinnerAccOrth_Y_z, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 130, 70, -1));

  jSpinnerAccOrth_Z_y.setModel(new javax.swing.SpinnerNumberModel(0.0d, -32.0d, 32.0d, 0.001d));
  jSpinnerAccOrth_Z_y.setToolTipText(resourceMap.getString("jSpinnerAccOrth_Z_y.toolTipText")); // NOI18N
  jSpinnerAccOrth_Z_y.setName("jSpinnerAccOrth_Z_y"); // NOI18N
  jPanelAdvancedAcc.add(jSpinnerAccOrth_Z_y, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 150, 70, -1));

  jSpinnerAccOrth_Z_x.setModel(new javax.swing.SpinnerNumberModel(0.0d, -32.0d, 32.0d, 0.001d));
  jSpinnerAccOrth_Z_x.setToolTipText(resourceMap.getString("jSpinnerAccOrth_Z_x.toolTipText")); // NOI18N
  jSpinnerAccOrth_Z_x.setName("jSpinnerAccOrth_Z_x"); // NOI18N
  jPanelAdvancedAcc.add(jSpinnerAccOrth_Z_x, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 170, 70, -1));

  jLabel21.setText(resourceMap.getString("jLabel21.text")); // NOI18N
  jLabel21.setName("jLabel21"); // NOI18N
  jPanelAdvancedAcc.add(jLabel21, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 170, 20, -1));

  jLabel22.setText(resourceMap.getString("jLabel22.text")); // NOI18N
  jLabel22.setName("jLabel22"); // NOI18N
  jPanelAdvancedAcc.add(jLabel22, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 40, 20, -1));

  jLabel23.setText(resourceMap.getString("jLabel23.text")); // NOI18N
  jLabel23.setName("jLabel23"); // NOI18N
  jPanelAdvancedAcc.add(jLabel23, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 60, 20, -1));

  jLabel24.setText(resourceMap.getString("jLabel24.text")); // NOI18N
  jLabel24.setName("jLabel24"); // NOI18N
  jPanelAdvancedAcc.add(jLabel24, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 80, 20, -1));

  jLabel25.setText(resourceMap.getString("jLabel25.text")); // NOI18N
  jLabel25.setName("jLabel25"); // NOI18N
  jPanelAdvancedAcc.add(jLabel25, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 130, 20, -1));

  jLabel26.setText(resourceMap.getString("jLabel26.text")); // NOI18N
  jLabel26.setName("jLabel26"); // NOI18N
  jPanelAdvancedAcc.add(jLabel26, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 150, 20, -1));

  jLabel15.setText(resourceMap.getString("jLabel15.text")); // NOI18N
  jLabel15.setName("jLabel15"); // NOI18N
  jPanelAdvancedAcc.add(jLabel15, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 20, -1, -1));

  jLabel16.setText(resourceMap.getString("jLabel16.text")); // NOI18N
  jLabel16.setName("jLabel16"); // NOI18N
  jPanelAdvancedAcc.add(jLabel16, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 40, 20, -1));

  // Accelerometer bias spinners are unbounded with a step of 0.1, ten times the gyro bias step.
  jSpinnerAccBiasX.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(0.1d)));
  jSpinnerAccBiasX.setName("jSpinnerAccBiasX"); // NOI18N
  jPanelAdvancedAcc.add(jSpinnerAccBiasX, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 40, 70, -1));

  jSpinnerAccBiasY.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(0.1d)));
  jSpinnerAccBiasY.setName("jSpinnerAccBiasY"); // NOI18N
  jPanelAdvancedAcc.add(jSpinnerAccBiasY, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 60, 70, -1));

  jLabel17.setText(resourceMap.getString("jLabel17.text")); // NOI18N
  jLabel17.setName("jLabel17"); // NOI18N
  jPanelAdvancedAcc.add(jLabel17, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 60, 20, -1));

  jLabel18.setText(resourceMap.getString("jLabel18.text")); // NOI18N
  jLabel18.setName("jLabel18"); // NOI18N
  jPanelAdvancedAcc.add(jLabel18, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 80, 20, -1));

  jSpinnerAccBiasZ.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(0.1d)));
  jSpinnerAccBiasZ.setName("jSpinnerAccBiasZ"); // NOI18N
  jPanelAdvancedAcc.add(jSpinnerAccBiasZ, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 80, 70, -1));

  jLabel27.setText(resourceMap.getString("jLabel27.text")); // NOI18N
  jLabel27.setName("jLabel27"); // NOI18N
  jPanelAdvancedAcc.add(jLabel27, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 110, -1, -1));

  jLabel28.setText(resourceMap.getString("jLabel28.text")); // NOI18N
  jLabel28.setName("jLabel28"); // NOI18N
  jPanelAdvancedAcc.add(jLabel28, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 130, 20, -1));

  jLabel29.setText(resourceMap.getString("jLabel29.text")); // NOI18N
  jLabel29.setName("jLabel29"); // NOI18N
  jPanelAdvancedAcc.add(jLabel29, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 150, 20, -1));

  // The accelerometer-to-gyro rotation spinners share the ±32 range and 0.001 step of the
  // orthogonality spinners.
  jSpinnerAccGyroRotX.setModel(new javax.swing.SpinnerNumberModel(0.0d, -32.0d, 32.0d, 0.001d));
  jSpinnerAccGyroRotX.setToolTipText(resourceMap.getString("jSpinnerAccGyroRotX.toolTipText")); // NOI18N
  jSpinnerAccGyroRotX.setName("jSpinnerAccGyroRotX"); // NOI18N
  jPanelAdvancedAcc.add(jSpinnerAccGyroRotX, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 130, 70, -1));

  jSpinnerAccGyroRotY.setModel(new javax.swing.SpinnerNumberModel(0.0d, -32.0d, 32.0d, 0.001d));
  jSpinnerAccGyroRotY.setToolTipText(resourceMap.getString("jSpinnerAccGyroRotY.toolTipText")); // NOI18N
  jSpinnerAccGyroRotY.setName("jSpinnerAccGyroRotY"); // NOI18N
  jPanelAdvancedAcc.add(jSpinnerAccGyroRotY, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 150, 70, -1));

  jLabel30.setText(resourceMap.getString("jLabel30.text")); // NOI18N
  jLabel30.setName("jLabel30"); // NOI18N
  jPanelAdvancedAcc.add(jLabel30, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 170, 20, -1));

  jSpinnerAccGyroRotZ.setModel(new javax.swing.SpinnerNumberModel(0.0d, -32.0d, 32.0d, 0.001d));
  jSpinnerAccGyroRotZ.setToolTipText(resourceMap.getString("jSpinnerAccGyroRotZ.toolTipText")); // NOI18N
  jSpinnerAccGyroRotZ.setName("jSpinnerAccGyroRotZ"); // NOI18N
  jPanelAdvancedAcc.add(jSpinnerAccGyroRotZ, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 170, 70, -1));

  jPanelAdvanced.add(jPanelAdvancedAcc, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 300, 210));

  jButtonAdvancedRead.setAction(actionMap.get("buttonAdvancedRead")); // NOI18N
  jButtonAdvancedRead.setText(resourceMap.getString("jButtonAdvancedRead.text")); // NOI18N
  jButtonAdvancedRead.setToolTipText(resourceMap.getString("jButtonAdvancedRead.toolTipText")); // NOI18N
  jButtonAdvancedRead.setName("jButtonAdvancedRead"); // NOI18N
  jPanelAdvanced.add(jButtonAdvancedRead, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 220, 100, -1));

  jButtonAdvancedWrite.setAction(actionMap.get("buttonAdvancedWrite")); // NOI18N
  jButtonAdvancedWrite.setText(resourceMap.getString("jButtonAdvancedWrite.text")); // NOI18N
  jButtonAdvancedWrite.setToolTipText(resourceMap.getString("jButtonAdvancedWrite.toolTipText")); // NOI18N
  // Starts disabled; readAdvancedCalib enables it once imuCalib holds values read from the board.
  jButtonAdvancedWrite.setEnabled(false);
  jButtonAdvancedWrite.setName("jButtonAdvancedWrite"); // NOI18N
  jPanelAdvanced.add(jButtonAdvancedWrite, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 220, 100, -1));

  jButtonCalibExtGyro.setAction(actionMap.get("buttonCalibExtGyro")); // NOI18N
  jButtonCalibExtGyro.setText(resourceMap.getString("jButtonCalibExtGyro.text")); // NOI18N
  jButtonCalibExtGyro.setToolTipText(resourceMap.getString("jButtonCalibExtGyro.toolTipText")); // NOI18N
  // Disabled until a read succeeds, because the runner needs a non-null imuCalib.
  jButtonCalibExtGyro.setEnabled(false);
  jButtonCalibExtGyro.setName("jButtonCalibExtGyro"); // NOI18N
  jPanelAdvanced.add(jButtonCalibExtGyro, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 250, 220, -1));

  jButtonCalibAccGyroMultipoint.setAction(actionMap.get("buttonCalibAccGyroMultipoint")); // NOI18N
  jButtonCalibAccGyroMultipoint.setText(resourceMap.getString("jButtonCalibAccGyroMultipoint.text")); // NOI18N
  jButtonCalibAccGyroMultipoint.setToolTipText(resourceMap.getString("jButtonCalibAccGyroMultipoint.toolTipText")); // NOI18N
  jButtonCalibAccGyroMultipoint.setEnabled(false);
  jButtonCalibAccGyroMultipoint.setName("jButtonCalibAccGyroMultipoint"); // NOI18N
  jPanelAdvanced.add(jButtonCalibAccGyroMultipoint, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 220, 220, -1));

  jTabbedPane.addTab(resourceMap.getString("jPanelAdvanced.TabConstraints.tabTitle"), jPanelAdvanced); // NOI18N

  // The tab pane fills the top 600 by 360 area; the factory, backup and finish rows are placed
  // below it.
  getContentPane().add(jTabbedPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 600, 360));

  jTabbedPane.getAccessibleContext().setAccessibleName(resourceMap.getString("jTabbedPane.AccessibleContext.accessibleName")); // NOI18N

  jLabel9.setText(resourceMap.getString("jLabel9.text")); // NOI18N
  jLabel9.setName("jLabel9"); // NOI18N
  getContentPane().add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 370, 290, -1));

  jButtonACCRestoreFactory.setAction(actionMap.get("buttonACCRestoreFactory")); // NOI18N
  jButtonACCRestoreFactory.setText(resourceMap.getString("jButtonACCRestoreFactory.text")); // NOI18N
  jButtonACCRestoreFactory.setToolTipText(resourceMap.getString("jButtonACCRestoreFactory.toolTipText")); // NOI18N
  jButtonACCRestoreFactory.setName("jButtonACCRestoreFactory"); // NOI18N
  // The factory buttons sit in one row, accelerometer on the left and gyro on the right, and
  // updateCurSensorType enables or disables all four together.
  getContentPane().add(jButtonACCRestoreFactory, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 410, 120, -1));

  jButtonGyroRestoreFactory.setAction(actionMap.get("buttonGyroRestoreFactory")); // NOI18N
  jButtonGyroRestoreFactory.setText(resourceMap.getString("jButtonGyroRestoreFactory.text")); // NOI18N
  jButtonGyroRestoreFactory.setToolTipText(resourceMap.getString("jButtonACCRestoreFactory.toolTipText")); // NOI18N
  jButtonGyroRestoreFactory.setName("jButtonGyroRestoreFactory"); // NOI18N
  getContentPane().add(jButtonGyroRestoreFactory, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 410, 120, -1));

  jButtonACCSaveFactory.setAction(actionMap.get("buttonACCSaveFactory")); // NOI18N
  jButtonACCSaveFactory.setText(resourceMap.getString("jButtonACCSaveFactory.text")); // NOI18N
  jButtonACCSaveFactory.setToolTipText(resourceMap.getString("jButtonACCSaveFactory.toolTipText")); // NOI18N
  jButtonACCSaveFactory.setName("jButtonACCSaveFactory"); // NOI18N
  getContentPane().add(jButtonACCSaveFactory, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 410, 120, -1));

  jButtonGyroSaveFactory.setAction(actionMap.get("buttonGyroSaveFactory")); // NOI18N
  jButtonGyroSaveFactory.setText(resourceMap.getString("jButtonGyroSaveFactory.text")); // NOI18N
  jButtonGyroSaveFactory.setToolTipText(resourceMap.getString("jButtonACCSaveFactory.toolTipText")); // NOI18N
  jButtonGyroSaveFactory.setName("jButtonGyroSaveFactory"); // NOI18N
  getContentPane().add(jButtonGyroSaveFactory, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 410, 120, -1));

  jLabelBackupRestoreFile.setText(resourceMap.getString("jLabelBackupRestoreFile.text")); // NOI18N
  jLabelBackupRestoreFile.setName("jLabelBackupRestoreFile"); // NOI18N
  getContentPane().add(jLabelBackupRestoreFile, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 460, -1, -1));

  jButtonBackupToFile.setAction(actionMap.get("buttonBackupToFile")); // NOI18N
  jButtonBackupToFile.setText(resourceMap.getString("jButtonBackupToFile.text")); // NOI18N
  jButtonBackupToFile.setName("jButtonBackupToFile"); // NOI18N
  getContentPane().add(jButtonBackupToFile, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 460, 100, -1));

  jButtonRestoreFromFile.setAction(actionMap.get("buttonRestoreFromFile")); // NOI18N
  jButtonRestoreFromFile.setText(resourceMap.getString("jButtonRestoreFromFile.text")); // NOI18N
  jButtonRestoreFromFile.setName("jButtonRestoreFromFile"); // NOI18N
  getContentPane().add(jButtonRestoreFromFile, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 460, 100, -1));

  jSeparator1.setName("jSeparator1"); // NOI18N
  // Separates the backup row from the progress bar and Finish button.
  getContentPane().add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 495, 600, -1));

  jProgressBar.setName("jProgressBar"); // NOI18N
  jProgressBar.setStringPainted(true);
  // Painted with a percentage string; hidden by the constructor until progress is reported.
  getContentPane().add(jProgressBar, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 510, 420, 20));

  // Finish runs buttonSave, which closes the dialog with result 1.
  jButtonFinish.setAction(actionMap.get("buttonSave")); // NOI18N
  jButtonFinish.setText(resourceMap.getString("jButtonFinish.text")); // NOI18N
  jButtonFinish.setName("jButtonFinish"); // NOI18N
  getContentPane().add(jButtonFinish, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 510, 120, 30));

  jLabel10.setText(resourceMap.getString("jLabel10.text")); // NOI18N
  jLabel10.setName("jLabel10"); // NOI18N
  getContentPane().add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 370, 280, -1));

  jLabelACCFactoryInfo.setText(resourceMap.getString("jLabelACCFactoryInfo.text")); // NOI18N
  jLabelACCFactoryInfo.setToolTipText(resourceMap.getString("jLabelACCFactoryInfo.toolTipText")); // NOI18N
  jLabelACCFactoryInfo.setName("jLabelACCFactoryInfo"); // NOI18N
  // Filled with html text by showFactoryCalibInfo; this is element 0 of factoryCalibLabels.
  getContentPane().add(jLabelACCFactoryInfo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 390, 290, -1));

  jLabelGyroFactoryInfo.setText(resourceMap.getString("jLabelGyroFactoryInfo.text")); // NOI18N
  jLabelGyroFactoryInfo.setToolTipText(resourceMap.getString("jLabelACCFactoryInfo.toolTipText")); // NOI18N
  jLabelGyroFactoryInfo.setName("jLabelGyroFactoryInfo"); // NOI18N
  getContentPane().add(jLabelGyroFactoryInfo, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 390, 290, -1));

  jSeparator2.setName("jSeparator2"); // NOI18N
  getContentPane().add(jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 445, 600, -1));

  // Sizes the dialog from the absolute constraints of its content.
  pack();
}// </editor-fold>//GEN-END:initComponents

    /**
     * Last progress value from a poll reply; written on the poll thread and read inside the
     * invokeAndWait block.
     */
    int progress = 0;
    /**
     * IMU type currently shown; -1 until the constructor calls updateCurSensorType.
     */
    int curSensorType = -1;
    /**
     * IMU type requested in each poll and used for backup and restore.
     */
    int wantSensorType = -1;        
    SensorBarPanel accBarPanel = null;
    PeakMeterPanel gyroMeterPanel = null;
    ImageIcon okMark = null;
    ImageIcon tempMark[] = null;
    /**
     * Three-pixel blue border that marks the accelerometer row being measured.
     */
    final Border selectedBorder = new LineBorder(new Color(51, 153, 255), 3);
    private JLabel accAxisLabels[] = null;
    private JLabel accTempAxisLabels[] = null;
    JLabel factoryCalibLabels[];
    /**
     * Row currently highlighted; -1 means none yet, which also keeps the switch sound silent for
     * the first highlight.
     */
    private int accCurAxis = -1;
    /**
     * Set only when the firmware check passes; chooses between the extended and the bare calibrate
     * command.
     */
    boolean interactiveMode = false;
    int temperature;
    /**
     * The poll thread; it is started only in interactive mode.
     */
    Thread infoThread = null;
    /**
     * Number of poll replies for which the checkboxes are left alone after a user click; zero
     * means the board's state is shown.
     */
    int waitSetTempEnabled = 0;
    /**
     * True while a backup or restore owns the progress bar.
     */
    boolean progressListenerConnected = false;
    /**
     * Shared calibration object; read and written in place, locked during spinner copies, and
     * passed to the external calibration runners.
     */
    IMUCalib imuCalib = null;
    /**
     * One spinner per axis, indices 0 to 2; the orthogonality arrays use the Y_z, Z_y, Z_x order
     * set in the constructor.
     */
    JSpinner accScale[];
    JSpinner accBias[];
    JSpinner accOrthCorr[];
    JSpinner accGyroAlignCorr[];
    JSpinner gyroScale[];
    JSpinner gyroBias[];
    JSpinner gyroOrthCorr[];
}
