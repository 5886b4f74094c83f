/*
 * Runs the board's notch auto-tune and turns its findings into notch filters. The user picks an
 * axis, a stimulus gain and a start and end frequency. A background thread then sends the Bode
 * test start command in the notch auto-tune mode. While the test runs, low-rate realtime data
 * drives a time-based progress bar and a motors-off warning. When the stop message arrives,
 * onNotchTuneFinishCmdReceived writes up to three resonances into the current profile's notches
 * for the tested axis and refreshes the stabilization panel. The running flag gates the controls
 * through updateActiveState and the progress updates; Start sets it, and Stop, a start error or
 * the result clears it.
 */
package callalin;

import java.awt.Frame;

import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Action;

import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.BoardProfile;
import sbgc.object.BodeTest;
import sbgc.object.RealtimeData;
import sbgc.service.CommandResponseListener;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;

/**
 * Notch filter auto-tune: the board runs the frequency-response test in the notch auto-tune mode on one axis and
 * reports the resonances it found in the stop message; they become the notch filters of that axis in the current
 * profile.
 */
public class DialogNotchTune extends MyDialog {

    /** Number of notch filters per axis */
    static final int NOTCH_NUM = 3;

    /**
     * True from Start until Stop, a failed start or the result message. It is volatile so that
     * threads other than the writer see the latest value.
     */
    volatile boolean running = false;
    /**
     * Wall-clock time of sending the start command, in ms; with durationMs it gives the progress
     * percentage.
     */
    long startTime;
    /**
     * Expected test length in ms, derived in sendStartCmd; it stays 0 until the first start, which
     * updateRealtimeDataLowRate checks before dividing.
     */
    long durationMs;
    /**
     * Axis index 0..2 under test. It is taken from the combo box at start and read again when the
     * result arrives; the combo is disabled meanwhile, so both refer to the same axis.
     */
    int tuneAxis = 0;

    public DialogNotchTune(Frame parent) {
        super(DialogNotchTune.class, parent, CallaLinApp.getResourceMap(DialogNotchTune.class).getString("title"), false);

        initComponents();

        jComboBoxAxis.setModel(new DefaultComboBoxModel(new String[] {
            BoardParams.getAxisName(0), BoardParams.getAxisName(1), BoardParams.getAxisName(2) }));
        // With running still false, this leaves Start and the inputs enabled and Stop disabled.
        updateActiveState();
    }

    /**
     * Inputs and Start are enabled only while idle and Stop only while running, so the test
     * parameters cannot change during a test.
     */
    void updateActiveState() {
        jButtonStart.setEnabled(!running);
        jButtonStop.setEnabled(running);
        jComboBoxAxis.setEnabled(!running);
        jSpinnerGain.setEnabled(!running);
        jSpinnerStartFreq.setEnabled(!running);
        jSpinnerEndFreq.setEnabled(!running);
    }

    /**
     * Reads all inputs on the event thread, then sends the command from a new thread, because a
     * confirmed send may wait up to 3 s. The outcome comes back through invokeLater, where an
     * error clears running and shows the message.
     */
    @Action
    public void buttonStart() {
        // Kept in the field because the result handler and the status text both need the tested
        // axis.
        tuneAxis = jComboBoxAxis.getSelectedIndex();
        final int gain = ((Number) jSpinnerGain.getValue()).intValue();
        final int startFreq = ((Number) jSpinnerStartFreq.getValue()).intValue();
        final int endFreq = ((Number) jSpinnerEndFreq.getValue()).intValue();
        // Clears the previous result and progress so that stale values are not shown during the
        // new run.
        jTextAreaResult.setText("");
        jProgressBar.setValue(0);
        // Set before the thread starts, so the disabled Start button cannot launch a second test.
        running = true;
        updateActiveState();
        jLabelStatus.setText(resourceMap.getString("status.starting"));

        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    sendStartCmd(tuneAxis, gain, startFreq, endFreq);
                } catch (Exception e) {
                    logger.error("Notch auto-tune start failed: " + e.toString());
                    // Falls back to toString because some exceptions carry no message, and the
                    // status label needs text.
                    error = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                // Copied to a final local so the anonymous Runnable can read it.
                final String errorMsg = error;
                // Swing components may only be touched on the event thread, so the status update
                // is posted there.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (errorMsg != null) {
                            running = false;
                            updateActiveState();
                            jLabelStatus.setText(errorMsg);
                        } else {
                            jLabelStatus.setText(resourceMap.getString("status.running", BoardParams.getAxisName(tuneAxis)));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Starts the Bode test command in the notch auto-tune mode (layout of BodeTest.start)
     */
    void sendStartCmd(int axis, int gain, int startFreq, int endFreq) throws Exception {
        // On boards without hasAutoPID2, the system code is translated through getLegacySystem
        // before it is sent.
        int system = BodeTest.SYS_PLANT_NO_FILTERS;
        if (!BoardInfo.hasAutoPID2()) system = BodeTest.getLegacySystem(system);

        SerialCommand cmd = new SerialCommand(37); // CMD_BODE_TEST_START_STOP
        cmd.writeByte(axis);                                    // byte axis_idx
        cmd.writeByte(BodeTest.STIMULUS_SINE_SWEEP_EXP_GAIN);   // byte stim_type
        cmd.writeWord(gain);                                    // int16 stim_gain
        cmd.writeWord(endFreq);                                 // uint16 finish_freq
        cmd.writeByte(system);                                  // uint8 system_type
        cmd.writeDWord(BodeTest.TEST_DURATION_CNT);             // uint32 test_duration_dec
        cmd.writeByte(BodeTest.MODE_NOTCH_AUTO_TUNE);           // uint8 mode
        cmd.writeWord(startFreq);                               // uint16 start_freq
        // Pads the payload with 16 more bytes after the named fields, in the layout of
        // BodeTest.start.
        cmd.writeEmptyArr(16);

        // Converts the test length from sample counts to ms. The multiplication comes first so
        // integer division does not drop the fraction; for example, a count of 30000 at 1000 Hz
        // gives 30000 ms.
        durationMs = BodeTest.TEST_DURATION_CNT * 1000 / BoardInfo.SAMPLING_FREQ_HZ;
        // Taken just before sending, so progress counts from the moment the command goes out.
        startTime = System.currentTimeMillis();
        // With hasAutoPID2, the board must confirm within 3000 ms; otherwise the thrown message
        // reaches the status label and running is cleared. Older boards get the command without
        // any confirmation, so no error can be reported for them.
        if (BoardInfo.hasAutoPID2()) {
            if (!CommandResponseListener.sendCommandAndWaitConfirm(cmd, 3000))
                throw new Exception(resourceMap.getString("error.no_confirm"));
        } else {
            SerialCommandProcessor.sendCommand(cmd);
        }
    }

    /**
     * Clears the state and UI at once, then sends BodeTest.sendStopCmd from its own thread so the
     * event thread never waits on the serial link.
     */
    @Action
    public void buttonStop() {
        running = false;
        updateActiveState();
        jLabelStatus.setText(resourceMap.getString("status.stopped"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                BodeTest.sendStopCmd();
            }
        }).start();
    }

    @Action
    public void buttonClose() {
        cancelDialog();
    }

    @Override
    public void onCloseDialog() {
        // Closing the dialog during a test also sends the stop command, so the board does not keep
        // sweeping with no window to show it.
        if (running) buttonStop();
    }

    /**
     * Stop message of the Bode test command in the notch auto-tune mode: u32 cnt, u16 error, u8 mode, then for
     * each resonance found (up to 3): u16 frequency (Hz), u8 width (Hz), s8 gain.
     */
    public void onNotchTuneFinishCmdReceived(SerialCommand cmd) {
        // Parses the stop message off the event thread and applies it to the profile. All UI work
        // is deferred to invokeLater, and the status and result text are built first.
        final StringBuilder result = new StringBuilder();
        String status;
        // Copied to a final local so the posted Runnable refreshes the same axis that was written.
        final int axis = tuneAxis;
        try {
            // Read only to step past them in the fixed layout; cnt and mode are not used.
            cmd.readDWordUnsigned(); // cnt
            int error = cmd.readWordUnsigned();
            cmd.readByte(); // mode
            // A non-zero error code shows only a status; the profile is left unchanged and the
            // result text stays empty.
            if (error != 0) {
                status = resourceMap.getString("status.error", error);
            } else {
                BoardProfile p = BoardParams.getCurProfile();
                // Throwing sends this case into the same parse-error status as a short or broken
                // message.
                if (p == null) throw new Exception("BoardParams is null!");
                int idx = 0;
                // Reads 4-byte records while at least 4 bytes remain, up to NOTCH_NUM. For
                // example, 9 remaining bytes give two notches and leave the last byte unread.
                for (; idx < NOTCH_NUM && cmd.getBytesAvailable() >= 4; idx++) {
                    int freq = cmd.readWordUnsigned();
                    int width = cmd.readByte();
                    int gain = cmd.readByteSigned();
                    // Each record found enables the notch slot with the same index and overwrites
                    // its frequency, width and gain.
                    p.setNotchEnabled(axis, idx, true);
                    p.setNotchFreq(axis, idx, freq);
                    p.setNotchWidth(axis, idx, width);
                    p.setNotchGain(axis, idx, gain);
                    result.append(resourceMap.getString("result.notch", idx + 1, freq, width, gain)).append('\n');
                }
                // Slots past the last found record are disabled, so filters from an earlier tune
                // do not survive. If one resonance is found, slots 1 and 2 are switched off.
                for (int i = idx; i < NOTCH_NUM; i++)
                    p.setNotchEnabled(axis, i, false);
                // Zero records still run the loop above, so all three notches end up disabled and
                // the nothing-found status is shown.
                status = idx > 0 ? resourceMap.getString("status.finished", BoardParams.getAxisName(axis))
                        : resourceMap.getString("status.nothing_found", BoardParams.getAxisName(axis));
            }
        } catch (Exception e) {
            // Any read failure lands here. Notches already written before the failure stay in the
            // profile.
            logger.error("Error parsing the notch auto-tune result: " + e.toString());
            status = resourceMap.getString("status.error_parse", e.getMessage());
        }

        final String statusMsg = status;
        // Runs on the event thread for every outcome: it ends the running state and puts the
        // progress bar at 100 only now, since live progress stops at 99.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                running = false;
                updateActiveState();
                jProgressBar.setValue(100);
                jLabelStatus.setText(statusMsg);
                jTextAreaResult.setText(result.toString());
                // The profile is fetched again and the stabilization panel is redrawn for that
                // axis so it shows the new notch values; this is skipped when there is no main
                // view or profile.
                BoardProfile p = BoardParams.getCurProfile();
                if (CallaLinApp.mainView != null && p != null) CallaLinApp.mainView.panelStabilizationSettings.updateNotchParams(p, axis);
            }
        });
    }

    /**
     * Called with each low-rate realtime packet and ignored while idle or hidden, so no Swing work
     * is queued needlessly.
     */
    public void updateRealtimeDataLowRate(final RealtimeData d) {
        if (!running || !isVisible()) return;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Progress is elapsed time over durationMs, capped at 99 until the result arrives.
                // For example, 15 s into a 30 s test gives 50.
                if (durationMs > 0)
                    jProgressBar.setValue((int) Math.min(99, (System.currentTimeMillis() - startTime) * 100 / durationMs));
                // An empty text hides the warning while the motors are powered.
                jLabelMotors.setText(d.isPowered ? "" : resourceMap.getString("warning.motors_off"));
            }
        });
    }

    private void initComponents() {

        jLabelInfo = new javax.swing.JLabel();
        jLabelAxis = new javax.swing.JLabel();
        jComboBoxAxis = new javax.swing.JComboBox();
        jLabelGain = new javax.swing.JLabel();
        jSpinnerGain = new javax.swing.JSpinner();
        jLabelFreq = new javax.swing.JLabel();
        jSpinnerStartFreq = new javax.swing.JSpinner();
        jSpinnerEndFreq = new javax.swing.JSpinner();
        jLabelMotors = new javax.swing.JLabel();
        jProgressBar = new javax.swing.JProgressBar();
        jLabelStatus = new javax.swing.JLabel();
        jScrollPaneResult = new javax.swing.JScrollPane();
        jTextAreaResult = new javax.swing.JTextArea();
        jButtonStart = new javax.swing.JButton();
        jButtonStop = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(DialogNotchTune.class, this);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(DialogNotchTune.class);

        jLabelInfo.setText(resourceMap.getString("jLabelInfo.text")); // NOI18N
        jLabelInfo.setName("jLabelInfo"); // NOI18N
        getContentPane().add(jLabelInfo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 420, 50));

        jLabelAxis.setText(resourceMap.getString("jLabelAxis.text")); // NOI18N
        jLabelAxis.setName("jLabelAxis"); // NOI18N
        getContentPane().add(jLabelAxis, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 73, 160, -1));

        jComboBoxAxis.setName("jComboBoxAxis"); // NOI18N
        getContentPane().add(jComboBoxAxis, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 70, 100, -1));

        jLabelGain.setText(resourceMap.getString("jLabelGain.text")); // NOI18N
        jLabelGain.setName("jLabelGain"); // NOI18N
        getContentPane().add(jLabelGain, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 103, 160, -1));

        // Stimulus gain is 1..1000 in steps of 10, starting at 100; it is sent as stim_gain.
        jSpinnerGain.setModel(new SpinnerNumberModel(100, 1, 1000, 10));
        jSpinnerGain.setName("jSpinnerGain"); // NOI18N
        getContentPane().add(jSpinnerGain, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 100, 100, -1));

        jLabelFreq.setText(resourceMap.getString("jLabelFreq.text")); // NOI18N
        jLabelFreq.setName("jLabelFreq"); // NOI18N
        getContentPane().add(jLabelFreq, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 133, 160, -1));

        // Start frequency in Hz, 1..600, default 20; it is sent as start_freq.
        jSpinnerStartFreq.setModel(new SpinnerNumberModel(20, 1, 600, 5));
        jSpinnerStartFreq.setName("jSpinnerStartFreq"); // NOI18N
        getContentPane().add(jSpinnerStartFreq, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 130, 70, -1));

        // End frequency in Hz, 1..600, default 400; it is sent as finish_freq.
        jSpinnerEndFreq.setModel(new SpinnerNumberModel(400, 1, 600, 5));
        jSpinnerEndFreq.setName("jSpinnerEndFreq"); // NOI18N
        getContentPane().add(jSpinnerEndFreq, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 130, 70, -1));

        jLabelMotors.setName("jLabelMotors"); // NOI18N
        getContentPane().add(jLabelMotors, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 160, 420, 20));

        jProgressBar.setName("jProgressBar"); // NOI18N
        // Shows the percentage as text on the bar.
        jProgressBar.setStringPainted(true);
        getContentPane().add(jProgressBar, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 185, 420, 20));

        jLabelStatus.setName("jLabelStatus"); // NOI18N
        getContentPane().add(jLabelStatus, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 210, 420, 20));

        jTextAreaResult.setEditable(false);
        jTextAreaResult.setRows(3);
        jTextAreaResult.setName("jTextAreaResult"); // NOI18N
        jScrollPaneResult.setViewportView(jTextAreaResult);
        jScrollPaneResult.setName("jScrollPaneResult"); // NOI18N
        getContentPane().add(jScrollPaneResult, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 235, 420, 70));

        jButtonStart.setAction(actionMap.get("buttonStart")); // NOI18N
        jButtonStart.setText(resourceMap.getString("jButtonStart.text")); // NOI18N
        jButtonStart.setName("jButtonStart"); // NOI18N
        getContentPane().add(jButtonStart, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 315, 100, 30));

        jButtonStop.setAction(actionMap.get("buttonStop")); // NOI18N
        jButtonStop.setText(resourceMap.getString("jButtonStop.text")); // NOI18N
        jButtonStop.setName("jButtonStop"); // NOI18N
        getContentPane().add(jButtonStop, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 315, 100, 30));

        jButtonClose.setAction(actionMap.get("buttonClose")); // NOI18N
        jButtonClose.setText(resourceMap.getString("jButtonClose.text")); // NOI18N
        jButtonClose.setName("jButtonClose"); // NOI18N
        getContentPane().add(jButtonClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 315, 110, 30));

        pack();
    }

    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonStart;
    private javax.swing.JButton jButtonStop;
    private javax.swing.JComboBox jComboBoxAxis;
    private javax.swing.JLabel jLabelAxis;
    private javax.swing.JLabel jLabelFreq;
    private javax.swing.JLabel jLabelGain;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JLabel jLabelMotors;
    private javax.swing.JLabel jLabelStatus;
    private javax.swing.JProgressBar jProgressBar;
    private javax.swing.JScrollPane jScrollPaneResult;
    private javax.swing.JSpinner jSpinnerEndFreq;
    private javax.swing.JSpinner jSpinnerGain;
    private javax.swing.JSpinner jSpinnerStartFreq;
    private javax.swing.JTextArea jTextAreaResult;
}
