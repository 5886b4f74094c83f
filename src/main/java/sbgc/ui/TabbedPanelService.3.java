package sbgc.ui;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import sbgc.object.BatInfo;
import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.BoardProfile;
import sbgc.object.SerialLinkCfg;
import sbgc.object.Sprav;

public class TabbedPanelService extends TabbedPanelBase implements ITabbedPanel {

    private JComboBox[] comboBoxMenu;
    private JComboBox[] comboBoxStartupActionSrc;
    private JComboBox[] comboBoxStartupAction;
    private JComboBox[] comboBoxForceSnap;
    private JComboBox[] comboBoxEBPin;
    private JCheckBox[] checkBoxSearchLimits;
    private JCheckBox[] checkBoxStartupActionBtn;
    private JCheckBox[] checkBoxForceFineAdjust;
    private JCheckBox[] checkBoxForceIgnoreLimits;
    private JCheckBox[] checkBoxForceAtStartup;
    private JCheckBox[] checkBoxForceButton;
    private JCheckBox[] checkBoxInterruptEvent;
    private JCheckBox[] checkBoxEBInverted;
    private JCheckBox[] checkBoxEBLatching;
    private JCheckBox[] checkBoxPassLimits;
    private JSpinner[] spinnerStartupActionThr;
    private JSpinner[] spinnerManualSetTime;
    private JTextField[] textFieldTunes;
    int serial_link_cur_idx = 0;
    boolean updateControlsMode = false;
    SerialLinkCfg serial_link_cfg_tmp = null;

    private void jComboBoxBatDefaultItemStateChanged(java.awt.event.ItemEvent evt) {                                                     
        BatInfo bat = ((BatComboBoxModel) jComboBoxBatDefault.getModel()).getCurrent();
        if (bat != null) {
            jSpinnerBatThresholdAlarm.setValue(bat.alarm_threshold/100f);
            jSpinnerBatThresholdMotors.setValue(bat.cutoff_threshold/100f);
            jSpinnerBatCompRef.setValue(bat.full_charge/100f);
        }
    }

    private void jComboBoxProfileSetSlotItemStateChanged(java.awt.event.ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            int slot = jComboBoxProfileSetSlot.getSelectedIndex();

            if (slot == 0) {
                jButtonProfileSetLoad.setEnabled(false);
                jButtonProfileSetSave.setEnabled(false);
                jButtonProfileSetClear.setEnabled(false);
            } else {
                jButtonProfileSetSave.setEnabled(true);
                BoardInfo info = BoardInfo.getBoardInfo();
                boolean not_empty = info != null && (info.profile_set_slots & (1 << (slot - 1))) > 0;
                jButtonProfileSetLoad.setEnabled(not_empty);
                jButtonProfileSetClear.setEnabled(not_empty);
            }
        }
    }

    private void jComboBoxSLSlotItemStateChanged(java.awt.event.ItemEvent evt) {
        if (!updateControlsMode) {
            applySerialLinkCfg();
            serial_link_cur_idx = jComboBoxSLSlot.getSelectedIndex();
            updateSerialLinkCfg();
        }
    }

    private void jCBSLFunctionItemStateChanged(java.awt.event.ItemEvent evt) {
        jCBSLTargetPort.setEnabled(((SpravComboBoxModel)jCBSLFunction.getModel()).getCurrentId() == 3);
    }

    @Override
    public void updateBoardParams(BoardParams params) {
        BoardProfile p = params.profiles[params.curProfile];

        for (int i = 0; i < Math.min(comboBoxMenu.length, params.menuCmd.length); i++)
            ((SpravComboBoxModel) comboBoxMenu[i].getModel()).setCurrentOrAdd(Integer.valueOf(params.menuCmd[i]), "<unknown action>");
        jCheckBoxStartNeutralPosition.setSelected((p.profile_flags1 & 0x100) > 0);
        jCheckBoxBatAlarm.setSelected(params.bat_threshold_alarm > 0);
        jSpinnerBatThresholdAlarm.setValue(Math.abs(params.bat_threshold_alarm)/100f);
        jCheckBoxBatMotors.setSelected(params.bat_threshold_motors > 0);
        jSpinnerBatThresholdMotors.setValue(Math.abs(params.bat_threshold_motors)/100f);
        jCheckBoxBatComp.setSelected(params.bat_comp_ref > 0);
        jSpinnerBatCompRef.setValue(Math.abs(params.bat_comp_ref)/100f);
        jCheckBoxBeeperConfirm.setSelected((params.beeper_modes & 2) > 0);
        jCheckBoxBeeperCalibration.setSelected((params.beeper_modes & 1) > 0);
        jCheckBoxBeeperError.setSelected((params.beeper_modes & 4) > 0);
        jCheckBoxBeeperAlarm.setSelected((params.beeper_modes & 8) > 0);
        jCheckBoxBeepMotors.setSelected((params.beeper_modes & 0x80) > 0);
        int led_mode_cfg = params.general_flags1 & 0x808;
        if (led_mode_cfg == 0x8) jComboBoxLEDMode.setSelectedIndex(1);
        else if (led_mode_cfg == 0x800) jComboBoxLEDMode.setSelectedIndex(2);
        else if (led_mode_cfg == 0x808) jComboBoxLEDMode.setSelectedIndex(3);
        else jComboBoxLEDMode.setSelectedIndex(0);
        jSliderBeeperVolume.setValue(params.beeper_volume);

        for (int i = 0; i < 3; i++) {
            checkBoxSearchLimits[i].setEnabled(BoardInfo.hasBoardFeature(4));
            checkBoxSearchLimits[i].setSelected((params.general_flags2 & (1 << i)) > 0);
            checkBoxPassLimits[i].setSelected((params.general_flags3 & (256 << i)) > 0);
        }

        jCheckBoxRememberLastUsedProfile.setSelected((params.general_flags1 & 0x1) > 0);
        jCheckBoxUpsideDownAuto.setSelected((params.general_flags1 & 0x2) > 0);
        jCheckBoxIsUpsideDown.setSelected((params.general_flags1 & 0x2000) > 0);
        jCheckBoxEmergencyStop.setSelected((params.general_flags1 & 0x10) > 0);
        jCheckBoxBriefcaseAuto.setSelected((p.profile_flags1 & 0x20) > 0);
        jCheckBoxUpsideDownAutoRotate.setSelected((p.profile_flags1 & 0x40) > 0);
        jCheckBoxCamUpsideDownWorking.setSelected((p.profile_flags1 & 0x8000) > 0);
        jCheckBoxCenterYawAtStartup.setSelected((params.general_flags1 & 0x100) > 0);
        jSpinnerAutoSpeed.setValue(params.auto_speed);
        jSpinnerAutoAccLimit.setValue(params.auto_acc_limit * 5);
        jSpinnerTimelapseTime.setValue(p.timelapseTime);
        jSpinnerTimelapseAccPart.setValue(p.timelapseAccPart/5f);
        jCheckBoxTimelapseFrameFixed.setSelected((p.profile_flags1 & 0x400) > 0);
        jSpinnerEmergencyStopRestartDelay.setValue(params.emergencyStopRestartDelay);

        for (int i = 0; i < 4; i++){
            ((SpravComboBoxModel) comboBoxStartupAction[i].getModel()).setCurrentOrAdd(Integer.valueOf(params.startup_action[i] & 0x7f), "<unknown action>");
            for (int j = 0; j < 2; j++) {
                ((SpravComboBoxModel) comboBoxStartupActionSrc[i*2+j].getModel()).setCurrent(params.startup_action_src[i*2+j]);
                spinnerStartupActionThr[i*2+j].setValue(params.startup_action_thr[i*2+j]*10);
            }
            checkBoxStartupActionBtn[i].setSelected((params.startup_action[i] & 0x80) != 0);
        }
        for (int i = 0; i < 3; i++) {
            spinnerManualSetTime[i].setValue((float)params.manual_set_time[i]/100f);
            comboBoxForceSnap[i].setSelectedIndex(Math.min(params.force_position[i] & 3, comboBoxForceSnap[i].getItemCount()-1));
            checkBoxForceFineAdjust[i].setSelected(BoardInfo.hasEncoders() && ((params.force_position[i] & 0x80) != 0));
            checkBoxForceIgnoreLimits[i].setSelected((params.force_position[i] & 0x40) != 0);
            checkBoxForceAtStartup[i].setSelected((params.force_position[i] & 0x20) != 0);
            checkBoxForceButton[i].setSelected((params.force_position[i] & 0x10) != 0);
            updateForceSnap(i);
        }
        ((SpravComboBoxModel) jComboBoxExtLED.getModel()).setCurrentOrAdd((int) params.ext_led_pin, "Pin");
        ((SpravComboBoxModel) jComboBoxExtBuzzer.getModel()).setCurrentOrAdd((int) params.ext_buzzer_pin, "Pin");
        ((SpravComboBoxModel) jComboBoxInterruptPin.getModel()).setCurrentOrAdd((int) (params.interrupt_cfg & 0x1f), "Input");

        for (int i = 0; i < checkBoxInterruptEvent.length; i++)
            checkBoxInterruptEvent[i].setSelected((params.interrupt_cfg & (32<<i)) != 0);

        jSpinnerOverloadTime.setValue((float) params.overload_time * 0.1f);
        jCheckBoxAutoSaveBackupSlot.setSelected((params.general_flags2 & 0x100) > 0);
        jCheckBoxKeepFollowPos.setSelected((p.profile_flags1 & 0x1000) > 0);

        for (int i = 0; i < Math.min(params.custom_tunes.length, textFieldTunes.length); i++)
            textFieldTunes[i].setText(params.custom_tunes[i]);
        for (int i = 0; i < 5; i++) {
            ((SpravComboBoxModel) comboBoxEBPin[i].getModel()).setCurrentOrAdd((int)(params.extra_btn_cfg[i] & 0x1f), "pin");
            checkBoxEBInverted[i].setSelected((params.extra_btn_cfg[i] & 0x80) != 0);
            checkBoxEBLatching[i].setSelected((params.extra_btn_cfg[i] & 0x40) != 0);
        }
        jCheckBoxStatEnable.setSelected((params.general_flags2 & 0x1000) > 0);
        serial_link_cfg_tmp = params.serial_link_cfg != null ? (SerialLinkCfg) params.serial_link_cfg.clone() : null;
        if (serial_link_cfg_tmp != null) updateSerialLinkCfg();
    }

    @Override
    public void updateBoardVerUI() {
        BoardInfo info = BoardInfo.getBoardInfo();
        ArrayList<Sprav> cmdList = ParamsUIFactory.getCmdList();
        for (int i = 0; i < comboBoxMenu.length; i++) {
            comboBoxMenu[i].setModel(new SpravComboBoxModel(cmdList, comboBoxMenu[i].getModel()));
        }
        updateProfileSetSlotInfo(info);
        ArrayList<Sprav> srcList = ParamsUIFactory.getRCMapList(info);
        for (int i = 0; i < 4; i++){
            comboBoxStartupAction[i].setModel(new SpravComboBoxModel(cmdList, comboBoxStartupAction[i].getModel()));
            comboBoxStartupActionSrc[i*2].setModel(new SpravComboBoxModel(srcList, comboBoxStartupActionSrc[i*2].getModel()));
            comboBoxStartupActionSrc[i*2+1].setModel(new SpravComboBoxModel(srcList, comboBoxStartupActionSrc[i*2+1].getModel()));
        }
        boolean hasEncoders = BoardInfo.hasEncoders();

        for (Component c: new Component[]{jLabelManualSetTime, jSpinnerManualSetTimeRoll, jSpinnerManualSetTimePitch, jSpinnerManualSetTimeYaw,
                jLabelFineAdjustPosition, jCheckBoxForceFineAdjustRoll, jCheckBoxForceFineAdjustPitch, jCheckBoxForceFineAdjustYaw,
                jLabelForceOnButtonPress, jCheckBoxForceButtonRoll, jCheckBoxForceButtonPitch, jCheckBoxForceButtonYaw
        }) {
            c.setEnabled(hasEncoders);
        }

        jComboBoxExtLED.setModel(new SpravComboBoxModel(ParamsUIFactory.getDigitalOutputList(), jComboBoxExtLED.getModel()));
        jComboBoxExtBuzzer.setModel(new SpravComboBoxModel(ParamsUIFactory.getDigitalOutputList(), jComboBoxExtBuzzer.getModel()));
        jComboBoxInterruptPin.setModel(new SpravComboBoxModel(ParamsUIFactory.getDigitalOutputList(), jComboBoxInterruptPin.getModel()));
        for (int i = 0; i < 5; i++)
            comboBoxEBPin[i].setModel(new SpravComboBoxModel(ParamsUIFactory.getExtraBtnPinList(), comboBoxEBPin[i].getModel()));
    }

    void updateProfileSetSlotInfo(BoardInfo info) {
        jComboBoxProfileSetSlot.removeAllItems();
        jComboBoxProfileSetSlot.addItem("");
        if (info != null) {
            for (int i = 0; i < 5; i++) {
                jComboBoxProfileSetSlot.addItem((i + 1) + " (" + ((info.profile_set_slots & (1 << i)) > 0 ? "occupied" : "empty") + ")");
            }
            jComboBoxProfileSetSlot.addItem("BACKUP (" + ((info.profile_set_slots & (1 << 5)) > 0 ? "occupied" : "empty") + ")");
            jComboBoxProfileSetSlot.setSelectedIndex(Math.min(info.profile_set_active_slot, jComboBoxProfileSetSlot.getItemCount()-1));
        }
    }

    private JButton jButtonProfileSetClear;
    private JButton jButtonProfileSetLoad;
    private JButton jButtonProfileSetSave;
    private JComboBox jCBSLFunction;
    private JComboBox jCBSLTargetPort;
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
    private JCheckBox jCheckBoxForceButtonPitch;
    private JCheckBox jCheckBoxForceButtonRoll;
    private JCheckBox jCheckBoxForceButtonYaw;
    private JCheckBox jCheckBoxForceFineAdjustPitch;
    private JCheckBox jCheckBoxForceFineAdjustRoll;
    private JCheckBox jCheckBoxForceFineAdjustYaw;
    private JCheckBox jCheckBoxIsUpsideDown;
    private JCheckBox jCheckBoxKeepFollowPos;
    private JCheckBox jCheckBoxRememberLastUsedProfile;
    private JCheckBox jCheckBoxStartNeutralPosition;
    private JCheckBox jCheckBoxStatEnable;
    private JCheckBox jCheckBoxTimelapseFrameFixed;
    private JCheckBox jCheckBoxUpsideDownAuto;
    private JCheckBox jCheckBoxUpsideDownAutoRotate;
    private JComboBox jComboBoxBatDefault;
    private JComboBox jComboBoxExtBuzzer;
    private JComboBox jComboBoxExtLED;
    private JComboBox jComboBoxInterruptPin;
    private JComboBox jComboBoxLEDMode;
    private JComboBox jComboBoxProfileSetSlot;
    private JComboBox jComboBoxSLSlot;
    private JLabel jLabelFineAdjustPosition;
    private JLabel jLabelForceOnButtonPress;
    private JLabel jLabelManualSetTime;
    private JSlider jSliderBeeperVolume;
    private JSpinner jSpinnerAutoAccLimit;
    private JSpinner jSpinnerAutoSpeed;
    private JSpinner jSpinnerBatCompRef;
    private JSpinner jSpinnerBatThresholdAlarm;
    private JSpinner jSpinnerBatThresholdMotors;
    private JSpinner jSpinnerEmergencyStopRestartDelay;
    private JSpinner jSpinnerManualSetTimePitch;
    private JSpinner jSpinnerManualSetTimeRoll;
    private JSpinner jSpinnerManualSetTimeYaw;
    private JSpinner jSpinnerOverloadTime;
    private JSpinner jSpinnerTimelapseAccPart;
    private JSpinner jSpinnerTimelapseTime;
}
