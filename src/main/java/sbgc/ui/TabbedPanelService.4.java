package sbgc.ui;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.jdesktop.application.Action;
import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.BoardProfile;
import sbgc.object.ErrorInfo;
import sbgc.object.SerialLinkCfg;
import sbgc.service.CommandResponseListener;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;

public class TabbedPanelService extends TabbedPanelBase implements ITabbedPanel {

    private JComboBox comboBoxMenu[];
    private JComboBox comboBoxStartupActionSrc[];
    private JComboBox comboBoxStartupAction[];
    private JComboBox comboBoxForceSnap[];
    private JComboBox comboBoxEBPin[];
    private JCheckBox checkBoxSearchLimits[];
    private JCheckBox checkBoxStartupActionBtn[];
    private JCheckBox checkBoxForceFineAdjust[];
    private JCheckBox checkBoxForceIgnoreLimits[];
    private JCheckBox checkBoxForceAtStartup[];
    private JCheckBox checkBoxForceButton[];
    private JCheckBox checkBoxInterruptEvent[];
    private JCheckBox checkBoxEBInverted[];
    private JCheckBox checkBoxEBLatching[];
    private JCheckBox checkBoxPassLimits[];
    private JSpinner spinnerStartupActionThr[];
    private JSpinner spinnerManualSetTime[];
    private JTextField textFieldTunes[];
    SerialLinkCfg serial_link_cfg_tmp = null;
    private JCheckBox jCheckBoxAutoSaveBackupSlot;
    private JCheckBox jCheckBoxBatAlarm;
    private JCheckBox jCheckBoxBatComp;
    private JCheckBox jCheckBoxBatMotors;
    private JCheckBox jCheckBoxBeepMotors;
    private JCheckBox jCheckBoxBeeperAlarm;
    private JCheckBox jCheckBoxBeeperCalibration;
    private JCheckBox jCheckBoxBeeperConfirm;
    private JCheckBox jCheckBoxBeeperError;
    private JCheckBox jCheckBoxBriefcaseAuto;
    private JCheckBox jCheckBoxCamUpsideDownWorking;
    private JCheckBox jCheckBoxCenterYawAtStartup;
    private JCheckBox jCheckBoxEmergencyStop;
    private JCheckBox jCheckBoxIsUpsideDown;
    private JCheckBox jCheckBoxKeepFollowPos;
    private JCheckBox jCheckBoxRememberLastUsedProfile;
    private JCheckBox jCheckBoxStartNeutralPosition;
    private JCheckBox jCheckBoxStatEnable;
    private JCheckBox jCheckBoxTimelapseFrameFixed;
    private JCheckBox jCheckBoxUpsideDownAuto;
    private JCheckBox jCheckBoxUpsideDownAutoRotate;
    private JComboBox jComboBoxExtBuzzer;
    private JComboBox jComboBoxExtLED;
    private JComboBox jComboBoxInterruptPin;
    private JComboBox jComboBoxLEDMode;
    private JComboBox jComboBoxProfileSetSlot;
    private JLabel jLabelBatVal;
    private JLabel jLabelCurrentVal;
    private JSlider jSliderBeeperVolume;
    private JSpinner jSpinnerAutoAccLimit;
    private JSpinner jSpinnerAutoSpeed;
    private JSpinner jSpinnerBatCompRef;
    private JSpinner jSpinnerBatThresholdAlarm;
    private JSpinner jSpinnerBatThresholdMotors;
    private JSpinner jSpinnerEmergencyStopRestartDelay;
    private JSpinner jSpinnerOverloadTime;
    private JSpinner jSpinnerTimelapseAccPart;
    private JSpinner jSpinnerTimelapseTime;

    @Override
    public void applyBoardParams(BoardParams params) throws Exception {
        BoardProfile p = params.profiles[params.curProfile];
        for (int i = 0; i < Math.min(comboBoxMenu.length, params.menuCmd.length); i++) {
            params.menuCmd[i] = ((SpravComboBoxModel) comboBoxMenu[i].getModel()).getCurrentId();
        }
        // A disabled threshold is stored as a negative value
        params.bat_threshold_alarm = Math.round(((Number) jSpinnerBatThresholdAlarm.getValue()).floatValue() * 100);
        if (!jCheckBoxBatAlarm.isSelected()) {
            params.bat_threshold_alarm *= -1;
        }
        params.bat_threshold_motors = Math.round(((Number) jSpinnerBatThresholdMotors.getValue()).floatValue() * 100);
        if (!jCheckBoxBatMotors.isSelected()) {
            params.bat_threshold_motors *= -1;
        }
        params.bat_comp_ref = Math.round(((Number) jSpinnerBatCompRef.getValue()).floatValue() * 100);
        if (!jCheckBoxBatComp.isSelected()) {
            params.bat_comp_ref *= -1;
        }
        params.beeper_modes = (jCheckBoxBeeperConfirm.isSelected() ? 2 : 0)
                | (jCheckBoxBeeperCalibration.isSelected() ? 1 : 0)
                | (jCheckBoxBeeperError.isSelected() ? 4 : 0)
                | (jCheckBoxBeeperAlarm.isSelected() ? 8 : 0)
                | (jCheckBoxBeepMotors.isSelected() ? 128 : 0);
        params.beeper_volume = jSliderBeeperVolume.getValue();
        int led_mode_cfg = 0;
        switch (jComboBoxLEDMode.getSelectedIndex()) {
            case 1:
                led_mode_cfg = 8;
                break;
            case 2:
                led_mode_cfg = 2048;
                break;
            case 3:
                led_mode_cfg = 2056;
                break;
        }
        params.general_flags1 = (params.general_flags1 & (~0x808)) | led_mode_cfg;
        for (int axis = 0; axis < 3; axis++) {
            params.general_flags2 = BoardParams.updateBit(params.general_flags2,
                    (1 << axis),
                    checkBoxSearchLimits[axis].isSelected());
            params.general_flags3 = BoardParams.updateBit(params.general_flags3,
                    (256 << axis),
                    checkBoxPassLimits[axis].isSelected());
        }
        params.general_flags1 = BoardParams.updateBit(params.general_flags1,
                1,
                jCheckBoxRememberLastUsedProfile.isSelected());
        params.general_flags1 = BoardParams.updateBit(params.general_flags1,
                2,
                jCheckBoxUpsideDownAuto.isSelected());
        params.general_flags1 = BoardParams.updateBit(params.general_flags1,
                8192,
                jCheckBoxIsUpsideDown.isSelected());
        params.general_flags1 = BoardParams.updateBit(params.general_flags1,
                16,
                jCheckBoxEmergencyStop.isSelected());
        params.general_flags1 = BoardParams.updateBit(params.general_flags1,
                256,
                jCheckBoxCenterYawAtStartup.isSelected());
        p.profile_flags1 = BoardParams.updateBit(p.profile_flags1,
                32,
                jCheckBoxBriefcaseAuto.isSelected());
        p.profile_flags1 = BoardParams.updateBit(p.profile_flags1,
                64,
                jCheckBoxUpsideDownAutoRotate.isSelected());
        p.profile_flags1 = BoardParams.updateBit(p.profile_flags1,
                256,
                jCheckBoxStartNeutralPosition.isSelected());
        p.profile_flags1 = BoardParams.updateBit(p.profile_flags1,
                32768,
                jCheckBoxCamUpsideDownWorking.isSelected());

        params.auto_speed = ((Number) jSpinnerAutoSpeed.getValue()).intValue();
        params.auto_acc_limit = (((Number) jSpinnerAutoAccLimit.getValue()).intValue() / 5);
        p.timelapseTime = ((Number) jSpinnerTimelapseTime.getValue()).intValue();
        p.timelapseAccPart = Math.round(((Number) jSpinnerTimelapseAccPart.getValue()).floatValue() * 5);
        p.profile_flags1 = BoardParams.updateBit(p.profile_flags1,
                1024,
                jCheckBoxTimelapseFrameFixed.isSelected());
        params.emergencyStopRestartDelay = ((Number) jSpinnerEmergencyStopRestartDelay.getValue()).intValue();
        for (int i = 0; i < 4; i++) {
            params.startup_action[i] = ((SpravComboBoxModel) comboBoxStartupAction[i].getModel()).getCurrentId();
            if (params.startup_action[i] > 127) {
                throw new Exception("Wrong value for startup action!");
            }
            for (int j = 0; j < 2; j++) {
                params.startup_action_src[(i * 2) + j] = ((SpravComboBoxModel) comboBoxStartupActionSrc[(i * 2) + j].getModel()).getCurrentId();
                params.startup_action_thr[(i * 2) + j] = ((Number) spinnerStartupActionThr[(i * 2) + j].getValue()).intValue() / 10;
            }
            // The high bit marks an action triggered by button
            if (checkBoxStartupActionBtn[i].isSelected()) {
                params.startup_action[i] |= 0x80;
            }
        }
        for (int axis = 0; axis < 3; axis++) {
            params.manual_set_time[axis] = Math.round(((Number) spinnerManualSetTime[axis].getValue()).floatValue() * 100);
            params.force_position[axis] = comboBoxForceSnap[axis].getSelectedIndex()
                    | (checkBoxForceFineAdjust[axis].isSelected() ? (1 << 7) : 0)
                    | (checkBoxForceIgnoreLimits[axis].isSelected() ? (1 << 6) : 0)
                    | (checkBoxForceAtStartup[axis].isSelected() ? (1 << 5) : 0)
                    | (checkBoxForceButton[axis].isSelected() ? (1 << 4) : 0);
        }
        params.ext_led_pin = ((SpravComboBoxModel) jComboBoxExtLED.getModel()).getCurrentId();
        params.ext_buzzer_pin = ((SpravComboBoxModel) jComboBoxExtBuzzer.getModel()).getCurrentId();
        params.interrupt_cfg = (params.interrupt_cfg & (~0x1F))
                | (((SpravComboBoxModel) jComboBoxInterruptPin.getModel()).getCurrentId() & 0x1F);
        for (int i = 0; i < checkBoxInterruptEvent.length; i++) {
            params.interrupt_cfg = BoardParams.updateBit(params.interrupt_cfg,
                    (32 << i),
                    checkBoxInterruptEvent[i].isSelected());
        }
        params.overload_time = Math.round(((Number) jSpinnerOverloadTime.getValue()).floatValue() * 10);
        params.general_flags2 = BoardParams.updateBit(params.general_flags2,
                256,
                jCheckBoxAutoSaveBackupSlot.isSelected());
        p.profile_flags1 = BoardParams.updateBit(p.profile_flags1,
                4096,
                jCheckBoxKeepFollowPos.isSelected());
        for (int i = 0; i < Math.min(params.custom_tunes.length, textFieldTunes.length); i++) {
            params.custom_tunes[i] = textFieldTunes[i].getText();
        }
        for (int i = 0; i < 5; i++) {
            params.extra_btn_cfg[i] = (((SpravComboBoxModel) comboBoxEBPin[i].getModel()).getCurrentId() & 0x1F)
                    | (checkBoxEBInverted[i].isSelected() ? 0x80 : 0)
                    | (checkBoxEBLatching[i].isSelected() ? 0x40 : 0);
        }
        params.general_flags2 = BoardParams.updateBit(params.general_flags2,
                4096,
                jCheckBoxStatEnable.isSelected());
        if (serial_link_cfg_tmp != null) {
            applySerialLinkCfg();
            params.serial_link_cfg = serial_link_cfg_tmp.clone();
            buttonSLCheck();
        }
    }

    public void setBatLevel(int bat_val) {
        jLabelBatVal.setText(String.format("%.2f V", (float) bat_val / 100));
    }

    public void setCurrentVal(String valStr) {
        jLabelCurrentVal.setText(valStr);
    }

    @Action(enabledProperty = "connected")
    public void buttonBatCalibrate() {
        batSensCalibrate(66);
    }

    @Action(enabledProperty = "connected")
    public void buttonCurSensCalibrate() {
        batSensCalibrate(120);
    }

    public void batSensCalibrate(int cmdId) {
        String res = JOptionPane.showInputDialog(mainView.getFrame(),
                resourceMap.getString(cmdId == 66 ? "question.bat_calibrate"
                : "question.calibrate_cur_sens"), "0.000");
        if (res != null) {
            try {
                float val_f = Float.parseFloat(res);
                int val;
                if (cmdId == 66) {
                    val = Math.round(val_f * 100);
                    if (val <= 0) {
                        throw new NumberFormatException("Entered value is negative!");
                    }
                } else {
                    val = Math.round(val_f * 1000);
                }
                if (val < -32768 || val > 32767) {
                    throw new NumberFormatException("Allowed range is exceeded!");
                }
                SerialCommand cmd = new SerialCommand(cmdId, 2);
                cmd.writeWord(val);
                SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 3000L);
                if (resp != null && resp.getId() == 67) {
                    ErrorInfo.updateStatus("Sensor calibrated successfully");
                } else if (resp != null && resp.getId() == 255) {
                    mainView.showErrorMessage("Calibration failed: " + ErrorInfo.formatCmdErrorInfo(resp));
                } else {
                    mainView.showErrorMessage("Timeout waiting confirmation on calibration command");
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(
                        mainView.getFrame(),
                        resourceMap.getString("error.wrong_value") + ": " + e.getMessage(),
                        resourceMap.getString("messageDialog.error.title"),
                        JOptionPane.ERROR_MESSAGE);
            } catch (Exception e) {
                mainView.showErrorMessage(e.toString());
            }
        }
    }

    void profileSetAction(int action) {
        final int slot = jComboBoxProfileSetSlot.getSelectedIndex();
        if (!(slot >= 1 && slot <= 6)) {
            return;
        }
        // Ask before overwriting or clearing an occupied slot
        if ((BoardInfo.getBoardInfo() != null)
                && ((BoardInfo.getBoardInfo().profile_set_slots & (1 << (slot - 1))) > 0)
                && ((action == 1) || (action == 2))) {
            if (JOptionPane.showConfirmDialog(mainView.getFrame(),
                    resourceMap.getString(action == 2 ? "confirm.clear_profile_slot"
                            : ((slot == 6) ? "confirm.save_backup_slot" : "confirm.save_profile_slot")),
                    resourceMap.getString("messageDialog.confirm.title"),
                    JOptionPane.YES_NO_OPTION) != 0) {
                return;
            }
        }
        logger.debug("Executing action " + action + " for profile set slot " + slot + "...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mainView.onProgressStart("Sending command for selected slot", false);
                    SerialCommandProcessor.sendCmdProfileSet(slot, action, mainView);
                    BoardInfo info = BoardInfo.getBoardInfo();
                    if (action == 3) {
                        SerialCommandProcessor.waitForReset(mainView, 3000);
                        SerialCommandProcessor.readAllParams(-1);
                        info.profile_set_active_slot = slot;
                    } else if (action == 2) {
                        info.profile_set_slots &= ~(1 << (slot - 1));
                        if (info.profile_set_active_slot == slot) {
                            info.profile_set_active_slot = 0;
                        }
                    } else if (action == 1) {
                        info.profile_set_active_slot = slot;
                        info.profile_set_slots |= (1 << (slot - 1));
                    }
                    updateProfileSetSlotInfo(info);
                    mainView.onProgressFinish(true);
                } catch (Exception e) {
                    mainView.showErrorMessage(e.getMessage());
                    mainView.onProgressFinish(false);
                }
            }
        }).start();
    }

    @Action(enabledProperty = "connected")
    public void buttonProfileSetLoad() {
        if (JOptionPane.showConfirmDialog(mainView.getFrame(),
                resourceMap.getString("confirm.load_profile_set"),
                resourceMap.getString("messageDialog.confirm.title"),
                JOptionPane.YES_NO_OPTION) == 0) {
            profileSetAction(3);
        }
    }

    @Action(enabledProperty = "connected")
    public void buttonProfileSetSave() {
        profileSetAction(1);
    }

    @Action(enabledProperty = "connected")
    public void buttonProfileSetClear() {
        profileSetAction(2);
    }

    public void updateForceSnap(int axis) {
        boolean snapEnabled = (comboBoxForceSnap[axis].getSelectedIndex() > 0);
        boolean fineAdjust = snapEnabled && BoardInfo.hasEncoders();
        checkBoxForceFineAdjust[axis].setEnabled(fineAdjust);
        checkBoxForceAtStartup[axis].setEnabled(snapEnabled);
        if (!snapEnabled) {
            checkBoxForceFineAdjust[axis].setSelected(false);
            checkBoxForceAtStartup[axis].setSelected(false);
        }
    }

    public String formatTime(long time_s) {
        int days = (int) (time_s / (3600 * 24));
        String hours = String.format("%d:%02d:%02d",
                ((time_s % (3600 * 24)) / 3600),
                ((time_s % 3600) / 60),
                time_s % 60);
        if (days > 0) {
            return String.format("%dd %s", days, hours);
        } else {
            return hours;
        }
    }

}
