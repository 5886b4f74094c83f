/*
 * Runs the cogging calibration part of the stabilization settings tab and keeps its stabilization
 * axis choices consistent. The calibrate and reset buttons send the spinner and checkbox values to
 * the board through sendCmdCalibrateCogging. Board replies come back through
 * parseCoggingCalibInfo, which fills coggingInfo, and through onCmdCoggingCalib, which plots
 * progress samples. Both then redraw on the Swing thread via updateCoggingCalibInfo, which may
 * fetch a table file from the board and call itself again once the file arrives. coggingInfo,
 * coggingCalib_axis_prev and the series are shared state that all of these paths read and reset.
 */
package sbgc.ui;
import java.awt.event.ItemEvent;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Action;
import sbgc.object.BoardParams;
import sbgc.object.RealtimeData;
import sbgc.service.RealtimeDataThread;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;
import sbgc.ui.dataview.DataViewSeries;
import sbgc.ui.dataview.LUTViewPanel;
import sbgc.utils.AvgFilter;
import sbgc.utils.FileUtil;
import sbgc.utils.IBoardFileReaderWriterListener;
import sbgc.utils.MathUtils;
import sbgc.utils.Settings;
import callalin.DialogNotchTune;
import callalin.CallaLinApp;
import callalin.TabWindow;

public class TabbedPanelStabilizationSettings extends TabbedPanelBase implements ITabbedPanel {
	
    private JSpinner[] spinnerCoggingAngle;
    private JSpinner[] spinnerCoggingLPF;
    private JSpinner[] spinnerCoggingSpeed;
    private JSpinner[] spinnerCoggingPeriod;
    private JSpinner[] spinnerCoggingSyncSettings;
    private JCheckBox[] checkBoxCoggingCalib;
    private JCheckBox[] checkBoxCoggingPeriodAuto;
    /**
     * Indexed [axis][i]; row axis holds one checkbox per axis i, and the box matching that row's
     * chosen stabilization axis is locked on.
     */
    private JCheckBox[][] cbStabAxes;
    private JRadioButton[] radioButtonCoggingAxis;
    private JComboBox[] comboBoxStabAxis;
    
    public DialogNotchTune dialogNotchTune = null;

    /**
     * Null until the first info reply, then always three entries in axis order 0..2.
     */
    CoggingCalibInfo[] coggingInfo = null;
    /**
     * Blocks re-entry while onStabAxisStateChanged changes combo selections, because those changes
     * fire item events of their own.
     */
    private boolean isUpdating = false;
    LUTViewPanel cogViewPanel = new LUTViewPanel();
    DataViewSeries cogSeriesLUT, cogSeriesCur, cogSeriesAvg;
    DataViewSeries cogSeries[];

    /**
     * Axis that sent the latest calibration progress sample, or -1 after a new command so the next
     * sample counts as an axis change.
     */
    int coggingCalib_axis_prev = -1;

    private JButton jButtonCoggingLoad;
    private JButton jButtonCoggingSave;
    private JLabel jLabelCoggingAmplitudeVal;
    private JLabel jLabelCoggingAngleRangeVal;
    private JLabel jLabelCoggingPeriodVal;
    private JLabel jLabelCoggingTableSizeVal;
    private JPanel jPanelCogView;
    private JPanel jPanelCogViewContainer;
    private JSpinner jSpinnerCoggingIterations;
    
    /**
     * Collects the per-axis parameters and sends them with the given action code. Realtime polling
     * is suspended only for action 1, and only when the board confirms. Whether or not the send is
     * confirmed, the plot is reset. Example: a 90° period with auto unchecked becomes round(90 ×
     * 45.511) = 4096.
     */
    private void sendCmdCalibrateCogging(int action) {
    	boolean[] calib_axis = new boolean[3];
    	int[] angle = new int[3], lpf = new int[3], speed = new int[3], period = new int[3];
    	for(int axis = 0; axis < 3; axis++) {
    		calib_axis[axis] = checkBoxCoggingCalib[axis].isSelected();
    		angle[axis] = ((Number)spinnerCoggingAngle[axis].getValue()).intValue();
    		lpf[axis] = ((Number)spinnerCoggingLPF[axis].getValue()).intValue();
    		speed[axis] = ((Number)spinnerCoggingSpeed[axis].getValue()).intValue();
    		// degrees to 14-bit angle units, 0 means auto-detect
    		period[axis] = checkBoxCoggingPeriodAuto[axis].isSelected() ?
    			0 : Math.round(((Number)spinnerCoggingPeriod[axis].getValue()).floatValue() * (16384.0f / 360.0f));
    	}
    	int iterations = ((Number)jSpinnerCoggingIterations.getValue()).intValue();
    	if(SerialCommandProcessor.sendCmdCalibCogging(action, true, calib_axis, angle, lpf, speed, period, iterations)) {
	    	if(action == 1) // start calibration
	    		RealtimeDataThread.suspend(true);
    	} else
    		CallaLinApp.mainView.showErrorMessage("Command was sent but not confirmed.");
    	coggingCalib_axis_prev = -1;
    	cogSeriesLUT.clear();
    	for(DataViewSeries s: cogSeries) s.clear();
    	cogViewPanel.onUpdate();
    }

    @Action(enabledProperty="connected")
    public void buttonCoggingRequestInfo(){
    	SerialCommandProcessor.sendCommand(new SerialCommand(92));
    }
    
    @Action(enabledProperty="connected")
    public void buttonCoggingCalibrate(){    
    	// Values are stored before sending, so they persist even when the command is not
    	// confirmed.
    	Settings.saveSpinnerValues(spinnerCoggingSyncSettings);
    	Settings.saveCheckBoxValues(checkBoxCoggingPeriodAuto);
    	Settings.saveCheckBoxValues(checkBoxCoggingCalib);
    	Settings.save();
    	sendCmdCalibrateCogging(1);
    }
    
    @Action(enabledProperty="connected")
    public void buttonCoggingCalibReset() {
    	// The reset (action 2) is sent only on Yes; No or closing the dialog sends nothing.
    	if (JOptionPane.showConfirmDialog(mainView.getFrame(),
    			resourceMap.getString("confirm.delete_calib_data"),
    			resourceMap.getString("messageDialog.confirm.title"),
    			JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
    		sendCmdCalibrateCogging(2); // reset calibration
    }

    /**
     * Reads three blocks in axis order from one command. coggingInfo is replaced only after all
     * three parse, so a short or malformed command leaves the old info in place and is only
     * logged.
     */
    public void parseCoggingCalibInfo(SerialCommand cmd) {
    	try {
	    	CoggingCalibInfo arr[] = new CoggingCalibInfo[3];
	    	for(int axis = 0; axis < arr.length; axis++) {
	    		CoggingCalibInfo info = new CoggingCalibInfo();
	    		info.read(cmd);
	    		arr[axis] = info;
	    	}
	    	coggingInfo = arr;
	    	updateCoggingCalibInfo();
    	} catch(Exception e) {
    		logger.stackTrace(e);
    	}
    }
    
    public void updateCoggingCalibInfo() {
    	// Posted to the Swing thread, since callers such as parseCoggingCalibInfo and the
    	// file-read listener may run elsewhere.
    	SwingUtilities.invokeLater(new Runnable() { public void run() {
    		int show_axis = getCoggingAxisToMainteinance();
    		int poles = 0;
    		if(BoardParams.getCurParams() != null)
    			poles = BoardParams.getCurParams().poles[show_axis];
    		// A pole count of 0 (no params or unset) falls back to 4, giving a 90° grid step; 14
    		// poles would give about 25.7°.
    		if(poles == 0) poles = 4;
    		cogViewPanel.setGrid(0, 360.0f / poles, "°", false);
    		// With no info received yet, only the grid changes; labels, buttons and series keep
    		// their old state.
    		if(coggingInfo != null) {
    			CoggingCalibInfo info = coggingInfo[show_axis];
    	    	jLabelCoggingPeriodVal.setText(String.format("%.2f°", info.period14 * 360.0f / 16384.0f));
    	    	jLabelCoggingTableSizeVal.setText(Integer.toString(info.table_size));
    	    	jLabelCoggingAngleRangeVal.setText(String.format("%.1f°", info.delta_angle14 * 360.0f / 16384.0f));
    	    	jLabelCoggingAmplitudeVal.setText(String.format("%.2fV", info.amplitude));
				jButtonCoggingSave.setEnabled(info.data != null && GroupView.isComponentEnabled(jButtonCoggingSave));
				jButtonCoggingLoad.setEnabled(GroupView.isComponentEnabled(jButtonCoggingLoad));
				for(int axis = 0; axis < 3; axis++) radioButtonCoggingAxis[axis].setEnabled(true);
				// The board reports a table whose bytes aren't loaded yet, so the file is read
				// asynchronously. onFileRead stores the bytes and calls this method again, which
				// then takes the info.data branch below.
				if(info.table_size > 0 && info.data == null) {
					// LUT files of the axes are stored on the board starting from id 1024
					int fileId = 1024 + show_axis;
					FileUtil.readFileFromBoard(fileId, mainView, new IBoardFileReaderWriterListener() {
						@Override
						public void onFileRead(int fileId, byte[] data) throws Exception {
							coggingInfo[show_axis].data = data;
							updateCoggingCalibInfo();
						}
						@Override
						public void onFileWritten(int fileId) {}
						@Override
						public void onError(int fileId, String msg) {
							mainView.showErrorMessage(msg);
						}
					});
				}
				if(info.data != null) {
					try {
						float[] LUT = info.parseData();
						cogSeriesLUT.clear();						
						info.addSamples(cogSeriesLUT, LUT);
						float period = info.autoDetectPeriod(poles, LUT);
						logger.debug("Auto-detected period: " + period);
					} catch (Exception e) {
						mainView.showErrorMessage(e.toString());
					}
				} else {
					cogSeriesLUT.clear();						
				}
				// Live calibration curves are shown only while the displayed axis is the one that
				// last reported progress.
				for(DataViewSeries s: cogSeries) s.setEnabled(show_axis == coggingCalib_axis_prev);
		    	cogViewPanel.onUpdate();
    		}
    	}});
    }
    
    /**
     * Handles two replies on the Swing thread: id 67 confirmations carrying an action code, and id
     * 93 progress samples.
     */
    void onCmdCoggingCalib(SerialCommand cmd) {
    	SwingUtilities.invokeLater(new Runnable() { public void run() {
    		try {
        		if(cmd.id == 67) {
        			cmd.skipBytes(1);
        			int action = cmd.readByte();
        			logger.trace("Cogging calib action confirmed: " + action);
        			// 255 - calibration finished, 254 - calibration failed
        			if(action == 255 || action == 254) {
        		    	// Polling resumes only on the finish or fail codes; other confirmations
        		    	// leave it as sendCmdCalibrateCogging set it.
        		    	RealtimeDataThread.suspend(false);
        		        if(action == 254) {
        		        	mainView.showErrorMessage(resourceMap.getString("error.calibration_failed"));
        		        }
        			}
        		} else if(cmd.id == 93) {
        			// Progress layout is an axis byte, one ignored byte, a 14-bit angle word, then
        			// the averaged and current error floats.
        			int axis = cmd.readByte();
        			cmd.readByte();
        			int angle14 = cmd.readWord();
        			float err_avg = cmd.readFloat();
        			float err_cur = cmd.readFloat();
        			int show_axis = getCoggingAxisToMainteinance();
        			// The first sample from a new axis clears and re-enables the curves, and
        			// switches the view to that axis if needed. Out-of-range axis values are still
        			// plotted but change nothing here.
        			if(axis >= 0 && axis < 3 && axis != coggingCalib_axis_prev) {
        		    	for(DataViewSeries s: cogSeries) { s.clear(); s.setEnabled(true); }
        				coggingCalib_axis_prev = axis;
        				if(show_axis != axis) {
        					radioButtonCoggingAxis[axis].setSelected(true);
        					updateCoggingCalibInfo();
        					show_axis = axis;
        				}
        			}
        			// The angle is converted to degrees and unwrapped by cogSeriesCur within
        			// -720..720. That same x value is used for both curves so they stay aligned.
        			float angle = cogSeriesCur.unwrap(MathUtils.angle14_to_deg(angle14), 0, -720.0f, 720.0f);
        	    	cogSeriesCur.addSample(angle, err_cur * CoggingCalibInfo.COGGING_LUT_TO_V_SCALE);
        	    	cogSeriesAvg.addSample(angle, err_avg * CoggingCalibInfo.COGGING_LUT_TO_V_SCALE);
			    	cogViewPanel.onUpdate();
        		} else
        			logger.error("Unknow command " + cmd.id);
        	} catch(Exception e) {
        		logger.warn("CMD_CALIB_COGGING parsing error: " + e.toString());
        	}
	    }});
    }

    /**
     * Keeps the three stabilization axis choices distinct. Index 0 means the row's default axis
     * (axis+1). On a clash with an earlier row, the value cycles 1→2→3→1, the combo is updated (to
     * 0 if it lands on its default), and the check restarts. Example: row 0 default is 1; row 1
     * picks 1, clashes, and becomes 2, its own default, so its combo shows 0.
     */
    public void onStabAxisStateChanged(ItemEvent evt) {
    	if(isUpdating) return;
    	isUpdating = true;
    	int[] sel_axis = new int[3];
    	for(int axis = 0; axis < 3; axis++) {
    		sel_axis[axis] = comboBoxStabAxis[axis].getSelectedIndex();
    		if(sel_axis[axis] == 0) sel_axis[axis] = axis + 1;
	    	for(int i = 0; i < axis; i++) {
	    		if(sel_axis[i] == sel_axis[axis]) {
	    			sel_axis[axis] = (sel_axis[axis] % 3) + 1;
	    			comboBoxStabAxis[axis].setSelectedIndex(sel_axis[axis] == (axis + 1) ? 0 : sel_axis[axis]);
	    			// restart the check from the first axis
	    			i = -1;
	    		}
	    	}
    		// In each row, the checkbox for the chosen axis is disabled and forced on; the others
    		// stay editable.
    		for(int i = 0; i < 3; i++) {
    			cbStabAxes[axis][i].setEnabled(i != (sel_axis[axis] - 1));
    			if(!cbStabAxes[axis][i].isEnabled()) cbStabAxes[axis][i].setSelected(true);
    		}
    	}
    	isUpdating = false;
    }

    @Action(enabledProperty="connected")
    public void buttonNotchAuto() {
    	// Created on first use and reused afterwards; the forwarding methods below do nothing
    	// until it exists.
    	if(dialogNotchTune == null)
    		dialogNotchTune = new DialogNotchTune(mainView.getFrame());
    	dialogNotchTune.showDialogNewThread();
    }
    
	public void onNotchTuneFinishCmdReceived(SerialCommand cmd) {
		if(dialogNotchTune != null)
			dialogNotchTune.onNotchTuneFinishCmdReceived(cmd);
	}

	public void updateRealtimeDataLowRate(RealtimeData d) {
		if(dialogNotchTune != null)
			dialogNotchTune.updateRealtimeDataLowRate(d);
	}
	
	@Action public void buttonCogViewNewWin() {
    	new TabWindow(jPanelCogView, getClass(), resourceMap.getString("window.title.cogging_view"),
    		jPanelCogViewContainer, false, null).showDialog();
	}

    
    /**
     * Per-axis calibration data. Angles are in 14-bit units (16384 per turn), and data holds the
     * raw table file once it has been read from the board.
     */
    class CoggingCalibInfo {
    	public static final float COGGING_LUT_TO_V_SCALE = 1.5259022e-07F;
    	
    	public int start_angle14;
    	public int delta_angle14;
    	public float period14;
    	public int table_size;
    	public float amplitude;
    	public byte[] data;

    	/**
    	 * Consumes one axis block from an info reply. Amplitude arrives in thousandths, so 1500
    	 * becomes 1.50, shown as volts.
    	 */
    	public void read(SerialCommand cmd) throws Exception {
    		start_angle14 = cmd.readWord();
    		delta_angle14 = cmd.readWordUnsigned();
    		period14 = cmd.readWordUnsigned();
    		table_size = cmd.readWordUnsigned();
    		amplitude = (float)cmd.readWordUnsigned() / 1000.0f;
    		cmd.skipBytes(14); // reserved
    	}
    	
		/**
		 * Parses the table file and overwrites the header fields with the file's values. Note that
		 * table_size comes before period14 here, unlike in read(). Each entry is (offset + raw ×
		 * scale) × COGGING_LUT_TO_V_SCALE, and checkFinished rejects leftover bytes.
		 */
		public float[] parseData() throws Exception {
			if(data != null) {
				SerialCommand cmd = new SerialCommand((byte)0, data);
				cmd.readByte();
				start_angle14 = cmd.readWord();
				delta_angle14 = cmd.readWordUnsigned();
				table_size = cmd.readWordUnsigned();
				period14 = cmd.readWordUnsigned();
				float offset = cmd.readFloat();
				float scale = cmd.readFloat();
				// table starts after the 64-byte header
				cmd.skipBytes(64 - cmd.getBytesRead());
				int[] table = cmd.readByteArr(table_size);
				cmd.checkFinished();
				float[] LUT = new float[table_size];
				for(int i = 0; i < table_size; i++)
					LUT[i] = (offset + table[i] * scale) * COGGING_LUT_TO_V_SCALE;
				return LUT;
			} else
				return null;
		}
		
		/**
		 * Tests candidate periods of poles_period/div samples for div 1..19 and picks the one with
		 * the largest Fourier magnitude. Each sum stops before an incomplete last period and is
		 * scaled by length/i so the candidates compare fairly. Example: 256 entries over a full
		 * turn with 4 poles gives candidates of 64, 32, 21.3… samples. Returns 0 for a null table.
		 */
		public float autoDetectPeriod(int poles, float[] table) {
			if(table != null) {
				float p_max = 0.0f, conv_max = 0.0f;
				float poles_period = (table.length * 16384.0f / poles) / delta_angle14;
				for(int div=1; div < 20; div++) {
					float p = poles_period / div;
					float conv_cos = 0.0f, conv_sin = 0.0f, a;
					int i;
					for(i=0; i < table.length; i++) {
						if(i % (int)p == 0 && (table.length - i) < p) break;
						a = i * 2.0f * (float)Math.PI / p;
						conv_cos += Math.cos(a) * table[i];
						conv_sin += Math.sin(a) * table[i];
					}
					if(i > 0) {
						float conv = (conv_cos * conv_cos + conv_sin * conv_sin) * table.length / i;
						if(conv > conv_max) { conv_max = conv; p_max = p; }
						logger.trace("conv(" + p + ", " + periodToDegrees(p) + "°)=" + conv + ", conv_max(" + p_max + ")=" + conv_max);
					}
				}
				return periodToDegrees(p_max);
			} else
				return 0.0f;
		}
		
		/**
		 * Samples to degrees: 64 samples with delta 16384 and size 256 gives 64 × 64 × 360 / 16384
		 * = 90°.
		 */
		float periodToDegrees(float p) {
			return (float)(p * delta_angle14 / table_size * 360.0 / 16384.0);
		}
    	
		/**
		 * Converts period14 into table samples, then filters forward and then backward. The
		 * high-pass output is subtracted only on the backward pass, while the gain 1 + smooth/500
		 * is applied on both passes. Example: period14 4096, 256 entries, delta 16384 gives a
		 * period of 64; with smooth 0, the lpf coefficient is 1 and the hpf coefficient is about
		 * 0.0062.
		 */
		public void applyFilters(float[] table, float smooth) {
			float period = period14 * table.length / delta_angle14;
			AvgFilter lpf = new AvgFilter(Math.min(1.0f, 2.0f / (1.0f + period * smooth / 500.0f)), 0.0f); 
			AvgFilter hpf = new AvgFilter(2.0f / (1.0f + 5f * period), 0.0f);
			for(int pass = 0, dir = 1; pass < 2; dir = -dir, pass++) {
				for(int i = 0, idx = (dir > 0) ? 0 : (table.length - 1); i < table.length; i++, idx += dir) {
					float res = lpf.process(table[idx]);
					float dc = hpf.process(res);
					if(pass == 1) res -= dc;
					res *= 1.0f + smooth / 500.0f;
					table[idx] = res;
				}
			}
		}
		
		/**
		 * Each x is start + delta × i / table_size, computed in long arithmetic and then converted
		 * to degrees. Example: start 0, delta 16384, size 256 gives i=1 → 64 units = 1.40625°.
		 */
		public void addSamples(DataViewSeries series, float[] data) {
    		for(int i=0; i < data.length; i++) {
    			float angle360 = (float)(((long)start_angle14 + ((long)delta_angle14) * i / table_size) * 360.0 / 16384.0);
    			series.addSample(angle360, data[i]);
    		}
		}
	};
}
