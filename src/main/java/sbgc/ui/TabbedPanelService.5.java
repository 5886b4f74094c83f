package sbgc.ui;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.jdesktop.application.Action;
import sbgc.object.BoardParams;
import sbgc.object.ErrorInfo;
import sbgc.object.SerialLinkCfg;
import sbgc.object.SerialLinkCfgSlot;
import sbgc.object.StateVars;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;
import sbgc.utils.FileUtil;
import sbgc.utils.MathUtils;
import sbgc.utils.Settings;

public class TabbedPanelService extends TabbedPanelBase implements ITabbedPanel {
	
	StateVars stateVars = null; //SBGC EEPROM state vars
	
	HashMap<String, DataPlotView> fileViews = new HashMap<>();
	
	int serial_link_cur_idx = 0;
	
	boolean updateControlsMode = false;
	SerialLinkCfg serial_link_cfg_tmp = null;

	private JComboBox jCBSLBaud;
	private JComboBox jCBSLFunction;
	private JComboBox jCBSLParity;
	private JComboBox jCBSLPort;
	private JComboBox jCBSLTargetPort;
	private JCheckBox jCBStatCurrent;
	private JCheckBox jCBStatEnergy;
	private JCheckBox jCBStatIMUTemp;
	private JCheckBox jCBStatMCUTemp;
	private JCheckBox jCBStatShock;
	private JCheckBox jCBStatStartupCnt;
	private JCheckBox jCBStatSubError;
	private JCheckBox jCBStatWorkTime;
	private JComboBox jComboBoxSLSlot;
	private JLabel jLabelStatAvgCurrent;
	private JLabel jLabelStatAvgCurrentVal;
	private JLabel jLabelStatAvgPowerVal;
	private JLabel jLabelStatEnergy;
	private JLabel jLabelStatIMUTemp;
	private JLabel jLabelStatMCUTemp;
	private JLabel jLabelStatMaxACC;
	private JLabel jLabelStatMaxCurrentVal;
	private JLabel jLabelStatShockCnt;
	private JLabel jLabelStatStartupCnt;
	private JLabel jLabelStatSubError;
	private JLabel jLabelStatWorkTime;
	private JSpinner jSpinnerSLTimeout;
	private JTextField jTextFieldFileIDs;
	private JTextPane jTextPaneSLInfo;

	public void updateStateVars() {

		if (stateVars != null) {
			jLabelStatWorkTime.setText(formatTime(stateVars.work_time_s));
			jLabelStatStartupCnt.setText(Integer.toString(stateVars.startup_cnt));
			jLabelStatIMUTemp.setText(String.format("%d, %d °C", stateVars.imu_temp_min, stateVars.imu_temp_max));
			jLabelStatMCUTemp.setText(String.format("%d, %d °C", stateVars.mcu_temp_min, stateVars.mcu_temp_max));
			
			String subErrorTitle = ErrorInfo.getSubErrorTitle(stateVars.sub_error);
			jLabelStatSubError.setText(Integer.toString(stateVars.sub_error) + " " + subErrorTitle);
			jLabelStatSubError.setToolTipText(jLabelStatSubError.getText()); // show same title in tooltip
			
			jLabelStatMaxACC.setText(String.format("%.2f G", stateVars.max_acc_val / 16.0f));
			jLabelStatShockCnt.setText(String.format("%d / %d / %d / %d", stateVars.shock_cnt[0], stateVars.shock_cnt[1], stateVars.shock_cnt[2], stateVars.shock_cnt[3]));
			
			jLabelStatAvgCurrent.setText(resourceMap.getString("jLabelStatAvgCurrent.text", formatTime(stateVars.avg_current_time_s) ));
			jLabelStatAvgCurrentVal.setText(String.format("%.3f A", stateVars.avg_current));
			jLabelStatMaxCurrentVal.setText(String.format("%.3f A", (float) stateVars.max_current / 1e3f));
			
			jCBStatEnergy.setText(resourceMap.getString("jCBStatEnergy.text", formatTime(stateVars.energy_time_s)));
			jLabelStatEnergy.setText(String.format("%.4g W*h", stateVars.energy));
			jLabelStatAvgPowerVal.setText(String.format("%.4f W", stateVars.energy_time_s > 0 ? stateVars.energy * 3600.0f / stateVars.energy_time_s : 0.0f));

		}
		
	}
    @Action(enabledProperty = "connected")
	public void buttonStatRead() {
		try {
			stateVars = StateVars.readEEPROM();
			updateStateVars();
			mainView.updateStatus("State variables were successfully loaded from EEPROM");
		} catch(Exception e) {
			logger.stackTrace(e);
			mainView.showErrorMessage("Failed to read from EEPROM: " + e.getMessage());
		}
	}
	
    @Action(enabledProperty = "connected")
	public void buttonStatReset() {
		try {
			stateVars = StateVars.readEEPROM();
		} catch(Exception e) {
			logger.stackTrace(e);
			mainView.showErrorMessage("Failed to read from EEPROM: " + e.getMessage());
			return;
		}
		if(jCBStatWorkTime.isSelected()) {
			stateVars.work_time_s = 0;
		}
		if(jCBStatStartupCnt.isSelected()) {
			stateVars.startup_cnt = 0;
		}
		if(jCBStatIMUTemp.isSelected()) {
			stateVars.imu_temp_min = 127;
			stateVars.imu_temp_max = 0;
		}
		if(jCBStatMCUTemp.isSelected()) {
			stateVars.mcu_temp_min = 127;
			stateVars.mcu_temp_max = 0;
		}
		if(jCBStatSubError.isSelected()) {
			stateVars.sub_error = 0;
		}
		if(jCBStatShock.isSelected()) {
			stateVars.max_acc_val = 0;
			for(int i=0; i<stateVars.shock_cnt.length; i++) {
				stateVars.shock_cnt[i] = 0;
			}
		}
		if(jCBStatCurrent.isSelected()) {
			stateVars.avg_current = 0;
			stateVars.avg_current_time_s = 0;
			stateVars.max_current = 0;
		}
		if(jCBStatEnergy.isSelected()) {
			stateVars.energy = 0;
			stateVars.energy_time_s = 0;
		}
		try {
			stateVars.writeEEPROM();
			mainView.updateStatus("State variables were successfully written to EEPROM");
			updateStateVars();
		} catch(Exception e) {
			logger.stackTrace(e);
			mainView.showErrorMessage("Failed to write EEPROM: " + e.getMessage());
		}
	}
	
	
	private void getShowFiles(String[] ids, boolean doShow) {
		try {
			String dir = Settings.getWorkingDirectory() + File.separatorChar + "files";
			new Thread(new Runnable() {
				@Override
				public void run() {
					StringBuilder errors = new StringBuilder();
					int savedCnt = 0;
					mainView.onProgressStart("Reading file(s) from board", true);
					for(String idStr: ids) {
						try {
							int id = Integer.parseUnsignedInt(idStr);
							byte[] data;
							data = SerialCommandProcessor.readFile(id, mainView );
							FileUtil.createDirIfNotExists(dir);
							String fileName = "file" + idStr;
							FileUtil.save(dir + File.separatorChar + fileName, data);
							savedCnt++;
							if(doShow) 
								try {
									DataPlotView d = fileViews.get(fileName);
									if(d != null && d.isActive()) {
										d.update();
									} else {
										d = DataPlotView.create(id, fileName);
										d.showDialog();
										fileViews.put(fileName, d);
									}
								} catch(Exception e) {
									errors.append("Can't show file '" + idStr + "':" + e.toString() + "\n");
								}
						} catch(FileNotFoundException e) {
							errors.append(e.getMessage() + "\n");
						} catch(Exception e) {
							errors.append("Failed to load file '" + idStr + "': " + e.toString());
							break;
						}
					}
					if(errors.length() > 0) {
						logger.warn(errors.toString());
						mainView.showErrorMessage(errors.toString());
					}
					mainView.onProgressFinish(true);
					mainView.updateStatus("Saved " + savedCnt + " file(s) to " + dir);
				}
			}).start();
		} catch(Exception e) {
			logger.stackTrace(e);
		}
	}
	
    @Action(enabledProperty = "connected")
	public void buttonGetFileIDs() {
		getShowFiles(jTextFieldFileIDs.getText().split("\\s*,\\s*"), false);
	}
	
    @Action(enabledProperty = "connectedDebugMode")
	public void buttonFSClear() {
		if(JOptionPane.showConfirmDialog(
				mainView.getFrame(),
				resourceMap.getString("confirm.delete_all_files"),
				resourceMap.getString("messageDialog.confirm.title"),
				JOptionPane.YES_NO_OPTION
			) == JOptionPane.YES_OPTION) {
			// command 55: clear the board's file system
			SerialCommandProcessor.sendCommand(new SerialCommand(55));
		}
	}
	
    @Action
	public void buttonFilesShow() {
		getShowFiles(jTextFieldFileIDs.getText().split("\\s*,\\s*"), true);
	}
	
    @Action
	public void buttonFilesHideAll() {
		for(DataPlotView d: fileViews.values()) {
			d.close();
		}
	}	

	//
	// Serial Link Configuration
	//
	private SerialLinkCfgSlot getSelectedSerialLinkCfgSlot() {
		if(serial_link_cfg_tmp != null && serial_link_cur_idx >= 0 && serial_link_cur_idx < serial_link_cfg_tmp.slots.length) {
			return serial_link_cfg_tmp.slots[serial_link_cur_idx];
		}
		return null;
	}

	private void updateSerialLinkCfg() {
		updateControlsMode = true;
		SerialLinkCfgSlot s = getSelectedSerialLinkCfgSlot();
		if(s != null) {
			((SpravComboBoxModel) jCBSLPort.getModel()).setCurrentOrAdd(Integer.valueOf(s.port));
			((SpravComboBoxModel) jCBSLTargetPort.getModel()).setCurrentOrAdd(Integer.valueOf(s.target_port));
			((SpravComboBoxModel) jCBSLFunction.getModel()).setCurrentOrAdd(Integer.valueOf(s.function));
			((SpravComboBoxModel) jCBSLBaud.getModel()).setCurrentOrAdd(Integer.valueOf(s.baud_idx));
			jCBSLParity.setSelectedIndex(MathUtils.constrain(s.parity, 0, jCBSLParity.getItemCount()-1) );
			jSpinnerSLTimeout.setValue(s.timeout_ms);
		}
		jComboBoxSLSlot.removeAllItems();
		for(int i=0; i<serial_link_cfg_tmp.slots.length; i++) {
			jComboBoxSLSlot.addItem(( i+1 ) + ( serial_link_cfg_tmp.slots[i].isEnabled() ? " - #ENABLED" : " - empty" ));
		}
		jComboBoxSLSlot.setSelectedIndex(serial_link_cur_idx);
		buttonSLCheck();
		updateControlsMode = false;
	}
	
	private void applySerialLinkCfg() {
		SerialLinkCfgSlot s = getSelectedSerialLinkCfgSlot();
		if(s != null ) {
			s.port = ((SpravComboBoxModel) jCBSLPort.getModel()).getCurrentId();
			s.target_port = ((SpravComboBoxModel) jCBSLTargetPort.getModel()).getCurrentId();
			s.function = ((SpravComboBoxModel) jCBSLFunction.getModel()).getCurrentId();
			s.baud_idx = ((SpravComboBoxModel) jCBSLBaud.getModel()).getCurrentId();
			s.parity = jCBSLParity.getSelectedIndex();
			s.timeout_ms = ((Number) jSpinnerSLTimeout.getValue()).intValue();
		}
	}
	
	@Action
	public void buttonSLCheck() {
		if(serial_link_cfg_tmp != null) {
			ColorTextPane textPane = (ColorTextPane) jTextPaneSLInfo;
			int oldCaretPosition = textPane.getCaretPosition();
			
			applySerialLinkCfg();
			textPane.setText(null);
			
			ArrayList<String> errors = serial_link_cfg_tmp.checkErrors();
			if(errors.size() > 0) {
				textPane.appendStyled("Errors found:\n\t", Color.ORANGE, true);
				textPane.appendStyled(String.join("\n\t", errors) + "\n\n", Color.ORANGE, false);
			}
			BoardParams params = BoardParams.getCurParams();
			if(params != null) {
				textPane.appendStyled("SBGC32 local serial ports:\n\t", null, true);
				textPane.append(String.join("\n\t", params.getLocalSerialPortInfo(serial_link_cfg_tmp)) + "\n\n");
			}
			textPane.appendStyled("Serial-over-CAN routes:\n\t", null, true);
			textPane.append(String.join("\n\t", serial_link_cfg_tmp.getRouteInfo(-1, -1)));
			
			textPane.setCaretPosition(oldCaretPosition);
		}
	}

	public SerialLinkCfg getSerial_link_cfg_tmp() {
		return serial_link_cfg_tmp;
	}
	

}
