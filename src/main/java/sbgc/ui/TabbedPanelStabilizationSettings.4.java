/*
 * Mirrors the current profile's stabilization settings to Swing widgets and back.
 * updateBoardParams fills the widgets from a BoardParams, decoding packed bit fields into check
 * boxes and combo boxes, and applyBoardParams does the reverse, re-encoding those fields in the
 * same bit layout. updateBoardVerUI adjusts widget models and enabled state to the connected
 * board's features and should run before values are loaded, since it can replace the P, I, D and
 * gain spinner models. Auto-PID results flow in through updateAutoPIDInfo, and the cogging actions
 * move per-axis calibration data between files and the board.
 */
package sbgc.ui;
import java.io.File;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jdesktop.application.Action;

import sbgc.object.AutoPIDInfo;
import sbgc.object.BackupData;
import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.BoardProfile;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;
import sbgc.utils.BGCJFileLoader;
import sbgc.utils.BGCJFileSaver;
import sbgc.utils.FileUtil;
import sbgc.utils.IBoardFileReaderWriterListener;

import callalin.DialogAutoPID;
import callalin.DialogAutoPID2;

public class TabbedPanelStabilizationSettings extends TabbedPanelBase implements ITabbedPanel {

    /**
     * Every per-axis array here is indexed by axis 0 to 2, matching the loops over three axes in
     * the update and apply methods.
     */
    private JSpinner[] spinnerP;
    private JSpinner[] spinnerI;
    private JSpinner[] spinnerD;
    private JSpinner[] spinnerOuterP;
    private JSpinner[] spinnerPIDGain;

    private JSpinner[] spinnerNotchFreq1, spinnerNotchFreq2, spinnerNotchFreq3;
    private JSpinner[] spinnerNotchWidth1, spinnerNotchWidth2,spinnerNotchWidth3;
    private JSpinner[] spinnerNotchGain1, spinnerNotchGain2, spinnerNotchGain3;

    private JSpinner[] spinnerLPFFreq;
    private JSpinner[] spinnerD_LPFFreq;
    private JSpinner[] spinnerLPFQInv;

    private JSpinner[] spinnerMomentum;
    private JSpinner[] spinnerMomentumStimulus;
    private JSpinner[] spinnerMomentumEllipticity;

    private JSpinner[] spinnerStabThreshold;

    private JCheckBox[] checkBoxNotchEnabled1, checkBoxNotchEnabled2, checkBoxNotchEnabled3;
    private JCheckBox[] checkBoxLPFEnabled;
    private JCheckBox[] checkBoxD_LPFEnabled;

    /**
     * First index is the axis; second index i (0 to 2) maps to bit 4 << i of that axis's stabAxis
     * value, that is 4, 8 or 16.
     */
    private JCheckBox[][] cbStabAxes;
    private JCheckBox[] cbLowAnglePrior;
    private JCheckBox[] cbAutoSwitchRuntime;
    private JCheckBox[] cbResetTargetOnAxisChange;
    private JComboBox[] comboBoxStabAxis;

    DialogAutoPID dialogAutoPID = null;
    final DialogAutoPID2 dialogAutoPID2;
    /**
     * Per-axis cogging data; buttonCoggingSaveFile checks both the array and the axis entry for
     * null before saving.
     */
    CoggingCalibInfo[] coggingInfo = null;

    /**
     * Raised while updateBoardParams writes into widgets and lowered before its forced
     * onStabAxisStateChanged call, so that call runs with the flag down.
     */
    private boolean isUpdating = false;

    /**
     * Null until updateBoardVerUI first runs, then remembers the last AutoPID2 capability, so
     * spinner models are rebuilt only on the first call or when that capability changes.
     */
    Boolean is_pid2_params = null;

    /**
     * Refreshes only the PID and LPF widgets, so updateAutoPIDInfo can show tuning results without
     * touching the rest of the tab.
     */
    private void updatePIDParams(BoardProfile p) {

        for (int axis = 0; axis < 3; axis++) {
            spinnerP[axis].setValue(p.P_f[axis]);
            spinnerI[axis].setValue(p.I_f[axis]);
            spinnerD[axis].setValue(p.D_f[axis]);
            spinnerOuterP[axis].setValue(p.outerP[axis]);
            spinnerPIDGain[axis].setValue(p.getPIDGain(axis));

            spinnerLPFFreq[axis].setValue(p.lpfFreq[axis]);
            checkBoxLPFEnabled[axis].setSelected(p.lpfEnabled[axis]);

            spinnerLPFQInv[axis].setValue(p.get_LPF_Q_inv(axis));

            spinnerD_LPFFreq[axis].setValue(p.d_lpfFreq[axis]);
            // A D-term LPF frequency of zero means disabled; applyBoardParams writes 0 when this
            // box is cleared, which keeps the two in step.
            checkBoxD_LPFEnabled[axis].setSelected(p.d_lpfFreq[axis] > 0);
        }

    }

    @Override
    public void updateBoardParams(BoardParams params) {
        isUpdating = true;

        BoardProfile p = params.profiles[params.curProfile];

        updatePIDParams(p);

        for (int axis = 0; axis < 3; axis++) {
            spinnerNotchFreq1[axis].setValue(p.notchFreq1[axis]);
            spinnerNotchFreq2[axis].setValue(p.notchFreq2[axis]);
            spinnerNotchFreq3[axis].setValue(p.notchFreq3[axis]);

            spinnerNotchWidth1[axis].setValue(p.notchWidth1[axis]);
            spinnerNotchWidth2[axis].setValue(p.notchWidth2[axis]);
            spinnerNotchWidth3[axis].setValue(p.notchWidth3[axis]);

            spinnerNotchGain1[axis].setValue(p.notchGain1[axis]);
            spinnerNotchGain2[axis].setValue(p.notchGain2[axis]);
            spinnerNotchGain3[axis].setValue(p.notchGain3[axis]);

            checkBoxNotchEnabled1[axis].setSelected(p.notchEnabled1[axis]);
            checkBoxNotchEnabled2[axis].setSelected(p.notchEnabled2[axis]);
            checkBoxNotchEnabled3[axis].setSelected(p.notchEnabled3[axis]);

            spinnerMomentum[axis].setValue(params.momentum[axis]);
            spinnerMomentumStimulus[axis].setValue(params.momentum_stimulus[axis]);
            // The zero is written back into params, so a later applyBoardParams sends 20 rather
            // than 0 even if the user changes nothing.
            if (params.momentum_ellipticity[axis] == 0) { // Zero is replaced by the default of 20
                params.momentum_ellipticity[axis] = 20;
            }
            // Shown as a factor with step 0.05: a stored 20 appears as 1.0 and a stored 255 as
            // 12.75.
            spinnerMomentumEllipticity[axis].setValue(params.momentum_ellipticity[axis] * 0.05f);

            // The two low bits of stabAxis select the combo entry; for example a stabAxis of 53
            // (binary 110101) gives index 1, boxes 0 and 2 checked, and the 0x20 box checked.
            comboBoxStabAxis[axis].setSelectedIndex(p.stabAxis[axis] & 3);
            for (int i = 0; i < 3; i++) {
                cbStabAxes[axis][i].setSelected((p.stabAxis[axis] & (4 << i)) > 0);
            }

            cbAutoSwitchRuntime[axis].setSelected((p.stabAxis[axis] & 0x20) > 0);
            cbResetTargetOnAxisChange[axis].setSelected((p.stabAxis[axis] & 0x40) > 0);

            // Low-angle priority uses bit 2 << axis of profile_flags2: 2 for axis 0, 4 for axis 1,
            // 8 for axis 2.
            cbLowAnglePrior[axis].setSelected((p.profile_flags2 & (2 << axis)) > 0);


            spinnerStabThreshold[axis].setValue(p.stabThreshold[axis]);
        }

        // adaptivePIDEnabled packs the three axes as bits 1, 2 and 4, the same layout
        // applyBoardParams rebuilds by addition.
        jCheckBoxAdaptivePIDRoll.setSelected((p.adaptivePIDEnabled & 1) != 0);
        jCheckBoxAdaptivePIDPitch.setSelected((p.adaptivePIDEnabled & 2) != 0);
        jCheckBoxAdaptivePIDYaw.setSelected((p.adaptivePIDEnabled & 4) != 0);
        jSpinnerAdaptivePIDThreshold.setValue(p.adaptivePIDThreshold);
        jSpinnerAdaptivePIDRate.setValue(p.adaptivePIDRate);
        jSpinnerAdaptivePIDRecoveryFactor.setValue(p.adaptivePIDRecoveryFactor);

        jCheckBoxAutoCalibrateMomentum.setSelected((params.general_flags2 & 8) > 0);
        jCheckBoxMomentumFF.setSelected((params.general_flags2 & 0x10) > 0);
        jCheckBoxOuterMotorLimitFreeRotation.setSelected((p.profile_flags1 & 0x2000) > 0);

        jSpinnerImproveMidMotPos.setValue(params.improve_mid_mot_pos);

        isUpdating = false;

        onStabAxisStateChanged(null); // Force listeners update

        // The AutoPID2 dialog gets the same params so its own fields stay in step with this tab.
        dialogAutoPID2.updateBoardParams(params);
    }

    @Override
    public void updateBoardVerUI() {

        // Each feature check is ANDed with GroupView.isComponentEnabled, so a supported feature
        // never enables a widget the group view has disabled.
        jSpinnerImproveMidMotPos.setEnabled(BoardInfo.hasBoardFeature(0x8000) && GroupView.isComponentEnabled(jSpinnerImproveMidMotPos));

        jButtonNotchAutoTune.setVisible(BoardInfo.hasBoardFeature(0x20000));

        boolean has_pid2_params = BoardInfo.hasAutoPID2();

        for (int axis = 0; axis < 3; axis++) {
            spinnerLPFQInv[axis].setEnabled(has_pid2_params);

            // Replacing a model resets its editor, so models are swapped only when the capability
            // differs from the remembered one; values set earlier survive later calls.
            if (is_pid2_params == null || has_pid2_params != is_pid2_params) {
                if (has_pid2_params) {
                    LogSpinnerModel.setModelAndEditor(spinnerP[axis], 10d, 1000d, 255,true);
                    LogSpinnerModel.setModelAndEditor(spinnerI[axis], 10d, 1000d, 255,true);
                    LogSpinnerModel.setModelAndEditor(spinnerD[axis], 10d, 1000d, 255,true);
                    LogSpinnerModel.setModelAndEditor(spinnerPIDGain[axis], 0.10000000149011612d, 10d, 254, false);
                } else {
                    // Without AutoPID2 the spinners fall back to linear models; the gain runs from
                    // 0.12 to 5.2 in steps of 0.02.
                    setSpinnerNumberModelAndEditor(spinnerP[axis], spinnerModel_255u());
                    setSpinnerNumberModelAndEditor(spinnerI[axis], spinnerModel_255u());
                    setSpinnerNumberModelAndEditor(spinnerD[axis], spinnerModel_255u());
                    setSpinnerNumberModelAndEditor(spinnerPIDGain[axis], new SpinnerNumberModel(1d, 0.12d, 5.2d, 0.02d));
                }
            }

            spinnerStabThreshold[axis].setEnabled(BoardInfo.checkMinBaseFirmwareVer(2707) && GroupView.isComponentEnabled(spinnerStabThreshold[axis]));

            cbAutoSwitchRuntime[axis].setEnabled(BoardInfo.checkMinBaseFirmwareVer(2707) &&
                                                 GroupView.isComponentEnabled(cbAutoSwitchRuntime[axis]));
            cbResetTargetOnAxisChange[axis].setEnabled(BoardInfo.checkMinBaseFirmwareVer(2707) &&
                                                       GroupView.isComponentEnabled(cbResetTargetOnAxisChange[axis]));
        }
        // Stored after the loop so every axis is compared against the same previous value.
        is_pid2_params = has_pid2_params;
    }

    /**
     * Writes widget values into the current profile and into the board-wide fields of params;
     * nothing is sent here.
     */
    @Override
    public void applyBoardParams(BoardParams params) {
        BoardProfile p = params.profiles[params.curProfile];

        for (int axis = 0; axis < 3; axis++) {
            p.P_f[axis] = ((Number) spinnerP[axis].getValue()).floatValue();
            p.I_f[axis] = ((Number) spinnerI[axis].getValue()).floatValue();
            p.D_f[axis] = ((Number) spinnerD[axis].getValue()).floatValue();
            p.outerP[axis] = ((Number) spinnerOuterP[axis].getValue()).intValue();
            p.setPIDGain(axis, ((Number) spinnerPIDGain[axis].getValue()).floatValue());

            p.notchFreq1[axis] = ((Number)spinnerNotchFreq1[axis].getValue()).intValue();
            p.notchFreq2[axis] = ((Number)spinnerNotchFreq2[axis].getValue()).intValue();
            p.notchFreq3[axis] = ((Number)spinnerNotchFreq3[axis].getValue()).intValue();

            p.notchWidth1[axis] = ((Number)spinnerNotchWidth1[axis].getValue()).intValue();
            p.notchWidth2[axis] = ((Number)spinnerNotchWidth2[axis].getValue()).intValue();
            p.notchWidth3[axis] = ((Number)spinnerNotchWidth3[axis].getValue()).intValue();

            p.notchGain1[axis] = ((Number)spinnerNotchGain1[axis].getValue()).intValue();
            p.notchGain2[axis] = ((Number)spinnerNotchGain2[axis].getValue()).intValue();
            p.notchGain3[axis] = ((Number)spinnerNotchGain3[axis].getValue()).intValue();

            p.notchEnabled1[axis] = checkBoxNotchEnabled1[axis].isSelected();
            p.notchEnabled2[axis] = checkBoxNotchEnabled2[axis].isSelected();
            p.notchEnabled3[axis] = checkBoxNotchEnabled3[axis].isSelected();

            p.lpfFreq[axis] = ((Number)spinnerLPFFreq[axis].getValue()).intValue();
            p.set_LPF_Q_inv(axis, ((Number) spinnerLPFQInv[axis].getValue()).floatValue());
            p.lpfEnabled[axis] = checkBoxLPFEnabled[axis].isSelected();
            p.d_lpfFreq[axis] = checkBoxD_LPFEnabled[axis].isSelected() ?
                    ((Number) spinnerD_LPFFreq[axis].getValue()).intValue() : 0;

            params.momentum[axis] = ((Number) spinnerMomentum[axis].getValue()).intValue() ;
            params.momentum_stimulus[axis] = ((Number) spinnerMomentumStimulus[axis].getValue()).intValue() ;
            // Inverse of the display scaling: 1.23 / 0.05 = 24.6 rounds to 25, and results above
            // 255 are capped at 255.
            params.momentum_ellipticity[axis] = Math.min(Math.round(
                    ((Number) spinnerMomentumEllipticity[axis].getValue()).floatValue() / 0.05f),255);

            // stabAxis is rebuilt from zero: the combo index fills the low bits, then each checked
            // box ORs in its bit, so bits for cleared boxes are dropped.
            p.stabAxis[axis] = comboBoxStabAxis[axis].getSelectedIndex();
            for (int i = 0; i < 3; i++) {
                if (cbStabAxes[axis][i].isSelected()) p.stabAxis[axis] |= (4 << i);
            }
            if (cbAutoSwitchRuntime[axis].isSelected()) p.stabAxis[axis] |= 0x20;
            if (cbResetTargetOnAxisChange[axis].isSelected()) p.stabAxis[axis] |= 0x40;

            // updateBit sets or clears only the given mask, leaving the profile's other flags as
            // they were.
            p.profile_flags2 = BoardParams.updateBit(p.profile_flags2, (2 << axis), cbLowAnglePrior[axis].isSelected());

            p.stabThreshold[axis] = ((Number)spinnerStabThreshold[axis].getValue()).intValue();
        }

        p.adaptivePIDEnabled = (jCheckBoxAdaptivePIDRoll.isSelected()? 1:0) + (jCheckBoxAdaptivePIDPitch.isSelected()? 2:0) + (jCheckBoxAdaptivePIDYaw.isSelected()? 4:0);
        p.adaptivePIDThreshold = ((Number)jSpinnerAdaptivePIDThreshold.getValue()).intValue();
        p.adaptivePIDRate = ((Number)jSpinnerAdaptivePIDRate.getValue()).intValue();
        p.adaptivePIDRecoveryFactor = ((Number)jSpinnerAdaptivePIDRecoveryFactor.getValue()).intValue();

        // Bits 8 and 16 of general_flags2 correspond to the 8 and 0x10 masks read in
        // updateBoardParams.
        params.general_flags2 = BoardParams.updateBit(params.general_flags2, 8, jCheckBoxAutoCalibrateMomentum.isSelected());
        params.general_flags2 = BoardParams.updateBit(params.general_flags2, 16, jCheckBoxMomentumFF.isSelected());

        params.improve_mid_mot_pos = ((Number)jSpinnerImproveMidMotPos.getValue()).intValue();

    }

    /**
     * Copies auto-tuning results into the current profile object, then redraws the PID widgets
     * from it.
     */
    public void updateAutoPIDInfo(AutoPIDInfo info) {
        BoardParams.getCurParams();
        BoardProfile p = BoardParams.getCurProfile();
        if (p != null) {
            for (int axis = 0; axis < 3; axis++) {
                p.P_f[axis] = info.P[axis];
                p.I_f[axis] = info.I[axis];
                p.D_f[axis] = info.D[axis];
                p.lpfFreq[axis] = info.lpf_freq[axis];
                // A zero gain in the info leaves the profile's existing gain unchanged.
                if (info.pid_gain[axis] != 0) {
                    p.setPIDGainCompressed(axis, info.pid_gain[axis]);
                }
                // The D-term LPF frequency is copied only when the board supports AutoPID2.
                if (BoardInfo.hasAutoPID2()) {
                    p.d_lpfFreq[axis] = info.d_lpf_freq[axis];
                }
            }

            updatePIDParams(p);
        }

        // Only the older dialog is shown this state, and only once buttonAutoPID has created it.
        if (dialogAutoPID != null) dialogAutoPID.showState(info);
    }

    /**
     * Enabled only while the "connected" property is true; picks the dialog by whether the board
     * supports AutoPID2.
     */
    @Action(enabledProperty = "connected")
    public void buttonAutoPID() {
        if (BoardInfo.hasAutoPID2()) {
            try {
                // Failures opening the AutoPID2 dialog are logged with their stack trace and also
                // shown to the user.
                dialogAutoPID2.showDialog();
            } catch (Exception e) {
                logger.stackTrace(e);
                mainView.showErrorMessage(e.toString());
            }
        }else{
            if (dialogAutoPID == null) {
                // Created on first use and reused afterwards, so it keeps its state between
                // openings.
                dialogAutoPID = new DialogAutoPID(mainView.getFrame(), null);
            }
            dialogAutoPID.showDialog();
        }
    }

    @Action(enabledProperty = "connected")
    public void momentumCalibrate() {
        // Runs on the board through the execute-menu command and changes nothing locally.
        SerialCommandProcessor.sendCmdExecuteMenu(0x2D);
    }

    private JPanel groupCoggingCorrection;
    private JButton jButtonNotchAutoTune;
    private JSpinner jSpinnerAdaptivePIDThreshold;
    private JSpinner jSpinnerAdaptivePIDRate;
    private JSpinner jSpinnerAdaptivePIDRecoveryFactor;
    private JCheckBox jCheckBoxAutoCalibrateMomentum;
    private JCheckBox jCheckBoxMomentumFF;
    private JCheckBox jCheckBoxOuterMotorLimitFreeRotation;
    private JSpinner jSpinnerImproveMidMotPos;
    private JCheckBox jCheckBoxAdaptivePIDRoll;
    private JCheckBox jCheckBoxAdaptivePIDPitch;
    private JCheckBox jCheckBoxAdaptivePIDYaw;

    private JRadioButton jRadioButtonCoggingAxisRoll;
    private JRadioButton jRadioButtonCoggingAxisPitch;

    /**
     * Radio order maps roll to 0 and pitch to 1; any other selection, including none, gives 2.
     */
    int getCoggingAxisToMainteinance() {
        if(jRadioButtonCoggingAxisRoll.isSelected()) return 0;
        if(jRadioButtonCoggingAxisPitch.isSelected()) return 1;
        return 2;
    }

    @Action
    public void buttonCoggingSaveFile() {
        try {
            int axis = getCoggingAxisToMainteinance();
            // If no calibration data is held for the chosen axis, nothing happens and no message
            // is shown.
            if (coggingInfo != null && coggingInfo[axis] != null && coggingInfo[axis].data != null) {
                BGCJFileSaver fileSaver = new BGCJFileSaver(groupCoggingCorrection, new String[]{"data"},
                        resourceMap.getString("file_type.calib.data"), "last_used_profiles_directory");
                // The suggested name includes the axis name, such as "motor_calib_" plus the axis
                // name plus ".data".
                String filePath = fileSaver.getFilePath("motor_calib_" + BoardParams.getAxisName(axis) + ".data", true);
                if (filePath != null) {
                    FileUtil.saveBackupData(3, new File(filePath), coggingInfo[axis].data);
                    mainView.updateStatus(resourceMap.getString("status.file_saved"));
                }
            }
        } catch (Exception p) {
            // Any failure in choosing or writing the file is shown as an error message.
            mainView.showErrorMessage(p.toString());
        }
    }

    @Action
    public void buttonCoggingLoadFile() {
        int axis = getCoggingAxisToMainteinance();
        // Each axis has its own board file id: axis 0 gives 0x400, axis 1 gives 0x401, axis 2
        // gives 0x402.
        int fileId = 0x400 + axis;
        BGCJFileLoader fileLoader = new BGCJFileLoader(groupCoggingCorrection, new String[]{"data"},
                resourceMap.getString("file_type.calib.data"), "last_used_profiles_directory");
        String filePath = fileLoader.getFilePath(null);
        if (filePath != null) {
            try {
                BackupData d = FileUtil.readBackupData(3, new File(filePath));

                // The write runs through a listener, so the follow-up steps happen in
                // onFileWritten rather than after this call returns.
                FileUtil.writeFileToBoard(fileId, d.data, mainView,
                        new IBoardFileReaderWriterListener() {
                            @Override
                            public void onFileWritten(int fileId) {
                                mainView.updateStatus(resourceMap.getString("status.file_loaded"));

                                // Command 114 is sent and the code waits for the board to reset
                                // before asking for cogging info again, so the request reaches the
                                // board after it is back up.
                                SerialCommandProcessor.sendCommand(new SerialCommand(114));
                                SerialCommandProcessor.waitForReset(mainView);
                                buttonCoggingRequestInfo();
                            }

                            @Override
                            public void onFileRead(int id, byte[] data) throws Exception {}

                            @Override
                            public void onError(int fileId, String error) {
                                // Errors from the board write are shown here; errors while reading
                                // the local file are caught below.
                                mainView.showErrorMessage(error);
                            }
                        });
            } catch (Exception e) {
                mainView.showErrorMessage(e.toString());
            }
        }
    }
}
