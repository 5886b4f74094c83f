/*
 * Runs the encoder LUT calibration on the axes the user ticks, one axis after another on a worker
 * thread. The constructor refuses boards without the encoder LUT feature. buttonStart collects the
 * choices on the event thread, sets running and disables Start; the worker then calls
 * calibrateAxis for each ticked axis, which sends the drive calibration command and waits up to a
 * minute while passing progress to the bar. Results, status and the final re-enable of Start go
 * back to Swing through invokeLater, and at the end the main view is told to update its board
 * parameters.
 */
package callalin;

import java.awt.Frame;

import javax.swing.ActionMap;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Action;

import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.ErrorInfo;
import sbgc.service.CommandResponseListener;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.upgrade.IProgressListener;

/**
 * Encoder LUT calibration: the board turns the motor of each selected axis and builds the correction table of its
 * encoder; the LUT flag of the axis (BoardParams.FLAG3_ENC_LUT_ROLL << axis) switches its use on.
 */
public class DialogEncoderLUTCalib extends MyDialog {

    /** Action of CMD_CAN_DRV_CALIBRATE (99) that runs the encoder LUT calibration */
    static final int ACTION_ENCODER_LUT_CALIB = 31;
    /** The main axes are addressed as 16 + axis, as for the internal encoder calibration */
    static final int DRV_ID_MAIN_AXIS = 16;
    /**
     * The wait limit for one axis, in milliseconds: one minute.
     */
    static final int CALIB_TIMEOUT_MS = 60000;

    /**
     * Indexed by axis number, in the order the roll, pitch and yaw boxes are listed in the
     * constructor.
     */
    final JCheckBox[] checkBoxAxis;
    /**
     * True from Start until the worker's final update; onShowDialog reads it.
     */
    volatile boolean running = false;

    public DialogEncoderLUTCalib(Frame parent, boolean modal) throws Exception {
        super(DialogEncoderLUTCalib.class, parent, CallaLinApp.getResourceMap(DialogEncoderLUTCalib.class).getString("title"), modal);

        // Checked before any widget is built, so an unsupported board gets an exception instead of
        // a dialog.
        if (!BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_ENCODER_LUT))
            throw new Exception(resourceMap.getString("error.not_supported"));

        initComponents();
        checkBoxAxis = new JCheckBox[] { jCheckBoxRoll, jCheckBoxPitch, jCheckBoxYaw };
        for (int i = 0; i < 3; i++)
            checkBoxAxis[i].setText(BoardParams.getAxisName(i));
    }

    @Override
    protected void onShowDialog() {
        // Showing the dialog again during a run keeps the current progress and status; otherwise
        // both are cleared.
        if (!running) {
            jProgressBar.setValue(0);
            jLabelStatus.setText("");
        }
    }

    @Override
    public void onCloseDialog() {
    }

    @Action
    public void buttonClose() {
        cancelDialog();
    }

    @Action
    public void buttonStart() {
        final boolean[] axes = new boolean[3];
        boolean any = false;
        // At least one axis must be ticked. With none, the user gets an error and nothing is sent.
        for (int i = 0; i < 3; i++) {
            axes[i] = checkBoxAxis[i].isSelected();
            any |= axes[i];
        }
        if (!any) {
            showErrorMessage(resourceMap.getString("error.no_axis"));
            return;
        }
        // Read here on the event thread before the worker starts, like the axis choices.
        final boolean useLUT = jCheckBoxUseLUT.isSelected();
        running = true;
        jButtonStart.setEnabled(false);
        jTextAreaResult.setText("");

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                // Axes run one after another. Closing the dialog stops the loop before the next
                // axis, while a failed axis is recorded and the loop goes on with the rest.
                for (int axis = 0; axis < 3 && !isClosed(); axis++) {
                    if (!axes[axis]) continue;
                    String axisName = BoardParams.getAxisName(axis);
                    setStatus(resourceMap.getString("status.calibrating", axisName));
                    String res;
                    try {
                        calibrateAxis(axis, useLUT);
                        res = resourceMap.getString("result.ok", axisName);
                    } catch (Exception e) {
                        logger.error("Encoder LUT calibration failed: " + e.toString());
                        res = resourceMap.getString("result.failed", axisName, e.getMessage());
                        ok = false;
                    }
                    appendResult(res);
                }
                final boolean success = ok;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // This runs after all axes, whether or not any failed. The main view, when
                        // present, is told to update its board parameters, which calibrateAxis may
                        // have changed.
                        running = false;
                        jButtonStart.setEnabled(true);
                        jLabelStatus.setText(resourceMap.getString(success ? "status.finished" : "status.failed"));
                        if (CallaLinApp.mainView != null) CallaLinApp.mainView.updateBoardParams();
                    }
                });
            }
        }).start();
    }

    /**
     * Runs the calibration of one axis and waits for the board to finish it; on success sets the LUT flag of the
     * axis in the parameters when asked to.
     */
    void calibrateAxis(int axis, boolean useLUT) throws Exception {
        // Main axes are addressed as 16 + axis, so axis 2 goes to drive 18.
        SerialCommand cmd = SerialCommandProcessor.createCmdCanDrvCalibrate(DRV_ID_MAIN_AXIS + axis, ACTION_ENCODER_LUT_CALIB);
        SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, CALIB_TIMEOUT_MS, new IProgressListener() {
            @Override
            public void onProgressStart(String action, boolean modal) {
            }

            @Override
            public boolean onProgressChange(final int percent) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        jProgressBar.setValue(percent);
                    }
                });
                // The return value tells the waiting call whether the dialog is still open.
                return !isClosed();
            }

            @Override
            public void onProgressFinish(boolean isSuccess) {
            }
        });
        // A null reply means nothing arrived within CALIB_TIMEOUT_MS; id 255 is the board's error
        // reply.
        if (resp == null)
            throw new Exception(resourceMap.getString("error.timeout"));
        if (resp.id == 255)
            throw new Exception(ErrorInfo.formatCmdErrorInfo(resp));

        // Reached only after a successful reply. The axis flag is the roll flag shifted by the
        // axis number (axis 2 uses FLAG3_ENC_LUT_ROLL << 2), and it is updated with useLUT.
        BoardParams params = BoardParams.getCurParams();
        if (params != null)
            params.general_flags3 = BoardParams.updateBit(params.general_flags3, BoardParams.FLAG3_ENC_LUT_ROLL << axis, useLUT);
    }

    /**
     * Called at the start of each axis, so the bar restarts from 0 for every axis.
     */
    void setStatus(final String s) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jLabelStatus.setText(s);
                jProgressBar.setValue(0);
            }
        });
    }

    /**
     * Results are appended through invokeLater because the worker thread calls this.
     */
    void appendResult(final String s) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jTextAreaResult.append(s + "\n");
            }
        });
    }

    private void initComponents() {

        jLabelInfo = new javax.swing.JLabel();
        jCheckBoxRoll = new javax.swing.JCheckBox();
        jCheckBoxPitch = new javax.swing.JCheckBox();
        jCheckBoxYaw = new javax.swing.JCheckBox();
        jCheckBoxUseLUT = new javax.swing.JCheckBox();
        jProgressBar = new javax.swing.JProgressBar();
        jLabelStatus = new javax.swing.JLabel();
        jScrollPaneResult = new javax.swing.JScrollPane();
        jTextAreaResult = new javax.swing.JTextArea();
        jButtonStart = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(DialogEncoderLUTCalib.class, this);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(DialogEncoderLUTCalib.class);

        jLabelInfo.setText(resourceMap.getString("jLabelInfo.text")); // NOI18N
        jLabelInfo.setName("jLabelInfo"); // NOI18N
        getContentPane().add(jLabelInfo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 400, 60));

        jCheckBoxRoll.setName("jCheckBoxRoll"); // NOI18N
        getContentPane().add(jCheckBoxRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 75, 120, -1));

        jCheckBoxPitch.setName("jCheckBoxPitch"); // NOI18N
        getContentPane().add(jCheckBoxPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 75, 120, -1));

        jCheckBoxYaw.setName("jCheckBoxYaw"); // NOI18N
        getContentPane().add(jCheckBoxYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 75, 120, -1));

        jCheckBoxUseLUT.setSelected(true);
        jCheckBoxUseLUT.setText(resourceMap.getString("jCheckBoxUseLUT.text")); // NOI18N
        jCheckBoxUseLUT.setName("jCheckBoxUseLUT"); // NOI18N
        getContentPane().add(jCheckBoxUseLUT, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 105, 400, -1));

        jProgressBar.setName("jProgressBar"); // NOI18N
        jProgressBar.setStringPainted(true);
        getContentPane().add(jProgressBar, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, 400, 20));

        jLabelStatus.setName("jLabelStatus"); // NOI18N
        getContentPane().add(jLabelStatus, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 165, 400, 20));

        jTextAreaResult.setEditable(false);
        jTextAreaResult.setRows(3);
        jTextAreaResult.setName("jTextAreaResult"); // NOI18N
        jScrollPaneResult.setViewportView(jTextAreaResult);
        jScrollPaneResult.setName("jScrollPaneResult"); // NOI18N
        getContentPane().add(jScrollPaneResult, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 190, 400, 70));

        jButtonStart.setAction(actionMap.get("buttonStart")); // NOI18N
        jButtonStart.setText(resourceMap.getString("jButtonStart.text")); // NOI18N
        jButtonStart.setName("jButtonStart"); // NOI18N
        getContentPane().add(jButtonStart, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 270, 110, 30));

        jButtonClose.setAction(actionMap.get("buttonClose")); // NOI18N
        jButtonClose.setText(resourceMap.getString("jButtonClose.text")); // NOI18N
        jButtonClose.setName("jButtonClose"); // NOI18N
        getContentPane().add(jButtonClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 270, 110, 30));

        pack();
    }

    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonStart;
    private javax.swing.JCheckBox jCheckBoxPitch;
    private javax.swing.JCheckBox jCheckBoxRoll;
    private javax.swing.JCheckBox jCheckBoxUseLUT;
    private javax.swing.JCheckBox jCheckBoxYaw;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JLabel jLabelStatus;
    private javax.swing.JProgressBar jProgressBar;
    private javax.swing.JScrollPane jScrollPaneResult;
    private javax.swing.JTextArea jTextAreaResult;
}
