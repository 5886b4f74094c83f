/*
 * Edits an auto-tuning configuration (AutoPIDCfg2) for the roll, pitch and yaw axes in a Swing
 * dialog that works in one of two modes fixed at construction. The cfg field holds the working
 * state. updateParams copies it into the widgets, and applyParams copies the widgets back, so
 * every action that reads cfg calls applyParams first. In controller mode the buttons send cfg to
 * the board as command 108 through sendCmdAutoPid2 and can keep a clone in the current
 * BoardParams. In GUI mode the dialog loads and saves local settings, and Start closes it with
 * code 1 so the caller can read getCurrentConfig. When the auto-range box is ticked, test results
 * passed to setTestData narrow the frequency spinners to the range that every result covers.
 */
package callalin;

import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JSpinner;

import org.jdesktop.application.Action;

import sbgc.bode_plot.BodeResult;
import sbgc.object.AutoPIDCfg2;
import sbgc.object.BoardParams;
import sbgc.service.CommandResponseListener;
import sbgc.service.SerialCommand;

public class DialogAutoPID2 extends MyDialog {

	/**
	 * Working configuration that all methods share. updateBoardParams and buttonResetToDefaults
	 * replace it with a new object, so a reference taken earlier from getCurrentConfig no longer
	 * tracks the dialog after either call.
	 */
	AutoPIDCfg2 cfg;
	/**
	 * Fixed in the constructor. True selects the local-settings workflow that closes the dialog;
	 * false selects the controller-command workflow. It also decides whether the auto-range
	 * checkbox is shown and whether freqAuto and the settings are read or written.
	 */
	boolean isGUIMode;
	
	/**
	 * Index i matches bit i of cfg.show_response: 0 GCnew, 1 GCold, 2 Cnew, 3 Cold.
	 */
	JCheckBox checkBoxShowResponse[];
	/**
	 * The per-axis arrays are indexed 0 roll, 1 pitch, 2 yaw, the same index passed to the
	 * per-axis accessors and arrays of AutoPIDCfg2.
	 */
	JCheckBox checkBoxAxes[];
	JCheckBox checkBoxLPF[];
	JSpinner spinnerEffectiveFreq[];
	JSpinner spinnerStimulus[];
	JSpinner spinnerProblemFreq[];
	JSpinner spinnerProblemMargin[];
	JSlider sliderGain[];
	JComboBox comboBoxNotch[];
	
	/**
	 * Bode results used only to work out the automatic frequency range; null until setTestData is
	 * called.
	 */
	ArrayList<BodeResult> G_list = null;
    
	public DialogAutoPID2(java.awt.Frame parent, boolean isGUIMode) {
        // The title comes from the resource map's Form.title entry, the same key initComponents
        // applies again.
        super(DialogAutoPID2.class, parent, CallaLinApp.getResourceMap(DialogAutoPID2.class).getString("Form.title"));
        initComponents();
        
        // Both button panels start hidden; the mode branch below shows exactly one of them.
        jPanelButtonsController.setVisible(false);
        jPanelButtonsModal.setVisible(false);
        
        this.isGUIMode = isGUIMode;
        // The arrays can only be built after initComponents, because they group component fields
        // that are null before it runs.
        checkBoxShowResponse = new JCheckBox[] {jCheckBoxGCnew, jCheckBoxGCold, jCheckBoxCnew, jCheckBoxCold};
        checkBoxAxes = new JCheckBox[] {jCheckBoxRoll, jCheckBoxPitch, jCheckBoxYaw};
        checkBoxLPF = new JCheckBox[] {jCheckBoxLPFRoll, jCheckBoxLPFPitch, jCheckBoxLPFYaw};
        spinnerEffectiveFreq = new JSpinner[] {jSpinnerEffectiveFreqRoll, jSpinnerEffectiveFreqPitch, jSpinnerEffectiveFreqYaw};
        spinnerStimulus = new JSpinner[] {jSpinnerStimulusRoll, jSpinnerStimulusPitch, jSpinnerStimulusYaw};
        spinnerProblemFreq = new JSpinner[] {jSpinnerProblemFreqRoll, jSpinnerProblemFreqPitch, jSpinnerProblemFreqYaw};
        spinnerProblemMargin = new JSpinner[] {jSpinnerProblemMarginRoll, jSpinnerProblemMarginPitch, jSpinnerProblemMarginYaw};
        sliderGain = new JSlider[] {jSliderGainRoll, jSliderGainPitch, jSliderGainYaw};
        comboBoxNotch = new JComboBox[] {jComboBoxNotchRoll, jComboBoxNotchPitch, jComboBoxNotchYaw};
        
        // Starts from defaults. GUI mode then overlays stored settings, while controller mode
        // keeps the defaults until updateBoardParams supplies the board's config.
        cfg = new AutoPIDCfg2();
        
        // The auto-range checkbox is shown only in GUI mode, matching updateParams and
        // applyParams, which touch freqAuto only in that mode.
        jCBFreqRangeAuto.setVisible(this.isGUIMode);
              
        if (this.isGUIMode) {
        	cfg.loadFromSettings();        	
        	jPanelButtonsModal.setVisible(true);
            getRootPane().setDefaultButton(jButtonStartModal);
            
            // In GUI mode the axis checkboxes cannot be clicked; their ticks come from
            // updateParams and setActiveAxis.
            for (int i = 0; i < 3; i++)
            	checkBoxAxes[i].setEnabled(false);
        } else {
        	jPanelButtonsController.setVisible(true);
            getRootPane().setDefaultButton(jButtonStart);
            
            //Disable notch filter by default on controller
        	for (int i = 0; i < 3; i++) {
        		// Controller mode disables the notch choice on every axis, and setActiveAxis is
        		// the only shown code that enables it again.
        		comboBoxNotch[i].setEnabled(false);
	            comboBoxNotch[i].setSelectedIndex(0);
        	}
        }   

        // Packs after the panel visibility is set, so the size fits the one button panel that is
        // showing.
        pack();
        
        // Runs last so the widgets show cfg after the mode-specific setup; in GUI mode this also
        // applies the auto-range state.
        updateParams();
	}
	
	/**
	 * Returns the live working object, not a copy; after buttonStartModal it holds the values the
	 * user applied.
	 */
	public AutoPIDCfg2 getCurrentConfig() {		
		return cfg;
	}
	
	/**
	 * Stores the results and reruns the auto-range handler so the spinners update at once if
	 * auto-range is ticked; a null or empty list leaves the spinners unchanged.
	 */
	public void setTestData(ArrayList<BodeResult> _G_list) {
		G_list = _G_list;
		jCBFreqRangeAutoItemStateChanged(null);
	}
	
	/**
	 * Ticks only axis n and enables only that axis's controls; for example n = 1 ticks pitch and
	 * disables the roll and yaw controls, and an n outside 0..2 unticks and disables all three.
	 * The enabled state of the axis checkboxes is not touched, and cfg changes only at the next
	 * applyParams.
	 */
	public void setActiveAxis(int n) {
		for (int i = 0; i < 3; i++) {
			checkBoxAxes[i].setSelected(i == n);
			checkBoxLPF[i].setEnabled(i == n);
	    	spinnerEffectiveFreq[i].setEnabled(i == n);
	    	spinnerStimulus[i].setEnabled(i == n);
	    	spinnerProblemFreq[i].setEnabled(i == n);
	    	spinnerProblemMargin[i].setEnabled(i == n);
	    	sliderGain[i].setEnabled(i == n);
	    	comboBoxNotch[i].setEnabled(i == n);
        }    			
	}
	
	/**
	 * Does nothing when the board params or their auto-PID config are null. Otherwise it takes a
	 * clone, so edits in the dialog reach the board's object only through saveCfgToParams.
	 */
	public void updateBoardParams(BoardParams boardParams) {
		if (boardParams != null) {
			if (boardParams.auto_pid_cfg2 != null) {
				cfg = boardParams.auto_pid_cfg2.clone();
				updateParams();
			} 
		}
	}
	
	/**
	 * Copies every field of cfg into its widget, the reverse of applyParams. Any exception stops
	 * the copy partway and is logged, leaving the widgets that come later showing their earlier
	 * values.
	 */
	private void updateParams() {
		try {
	        AutoPIDCfg2 pidCfg = cfg;
	        
	        for (int i = 0; i < 3; i++) {	        	
	        	checkBoxAxes[i].setSelected(pidCfg.isAxisSelected(i));
	        	checkBoxLPF[i].setSelected(pidCfg.isTuneLPF(i));
	        	spinnerEffectiveFreq[i].setValue(pidCfg.effective_freq[i]);
	        	spinnerStimulus[i].setValue(pidCfg.stimulus[i]);
	        	spinnerProblemFreq[i].setValue(pidCfg.problem_freq[i]);
	        	spinnerProblemMargin[i].setValue(pidCfg.problem_margin[i]);
	    		sliderGain[i].setValue(pidCfg.gain[i]);
	            // JComboBox rejects an index outside 0..3 with an IllegalArgumentException, which
	            // the catch below logs.
	            comboBoxNotch[i].setSelectedIndex(pidCfg.getNotchTunedNum(i));
	        }
	        
	        // The combo item order matters: index 1 means start from the current values, and index
	        // 0 means start from zero.
	        jComboBoxInitialValues.setSelectedIndex(pidCfg.isStartFromCurrent() ? 1 : 0);
	        jCheckBoxAllProfiles.setSelected(pidCfg.isAllProfiles());
	        // Index 1 means tune only the gain, and index 0 means tune all parameters.
	        jComboBoxGainOnly.setSelectedIndex(pidCfg.isGainOnly() ? 1 : 0);
	        jCheckBoxAutoSave.setSelected(pidCfg.isAutoSave());
	        jCheckBoxMultipleSystems.setSelected(pidCfg.multiple_systems);
	        jCheckBoxAllowGainVariation.setSelected(pidCfg.allow_gain_variation);
	        for (int i = 0; i < checkBoxShowResponse.length; i++) {
	        	// Ticks box i when bit i is set; for example show_response 5 (binary 0101) ticks
	        	// GCnew and Cnew and clears GCold and Cold.
	        	checkBoxShowResponse[i].setSelected((cfg.show_response & (1 << i)) != 0);
	        }
	        	        
	        // The stored range is set first, so the auto-range step below can overwrite it with
	        // the range computed from the test data.
	        jSpinnerFreqFrom.setValue(pidCfg.freqFrom);
	        jSpinnerFreqTo.setValue(pidCfg.freqTo);
	        
	        if (isGUIMode) {
	        	// Changing the checkbox state fires its ItemListener, which recomputes the range.
	        	// When the state is already right no event fires, so the handler is called
	        	// directly to overwrite the values just loaded.
	        	if (pidCfg.freqAuto != jCBFreqRangeAuto.isSelected())
	        		jCBFreqRangeAuto.setSelected(pidCfg.freqAuto);
	        	else
	        		jCBFreqRangeAutoItemStateChanged(null);
	        }
		}
		catch (Exception e) {
			// Logged only; the dialog stays open with the widgets partly updated.
			logger.stackTrace(e);
		}
	}
	
	/**
	 * Copies the widgets back into cfg so validation, sending and the caller all see what is on
	 * screen. In GUI mode it also writes the local settings.
	 */
	private void applyParams() {		
		for (int i = 0; i < 3; i++) {	        	
        	// updateBit sets or clears a single flag and leaves the other bits of axis_flags as
        	// they were.
        	cfg.axis_flags[i] = BoardParams.updateBit(cfg.axis_flags[i], AutoPIDCfg2.A_FLAG_ENABLED, checkBoxAxes[i].isSelected());
        	cfg.axis_flags[i] = BoardParams.updateBit(cfg.axis_flags[i], AutoPIDCfg2.A_FLAG_TUNE_LPF, checkBoxLPF[i].isSelected());
        	cfg.gain[i] = sliderGain[i].getValue();
        	// Reading through Number accepts whatever Number type the spinner model holds.
        	cfg.stimulus[i] = ((Number) spinnerStimulus[i].getValue()).intValue();
        	cfg.effective_freq[i] = ((Number) spinnerEffectiveFreq[i].getValue()).intValue();
        	cfg.problem_freq[i] = ((Number) spinnerProblemFreq[i].getValue()).intValue();
        	cfg.problem_margin[i] = ((Number) spinnerProblemMargin[i].getValue()).floatValue();
            // Stores the notch combo index, where 0 is the "no" item and 1..3 are the numbered
            // items.
            cfg.setNotchNum(i, comboBoxNotch[i].getSelectedIndex());
        }
		        
        // Each updateBit call sets or clears a single flag, so the general flags not handled here
        // keep their earlier values.
        cfg.general_flags = BoardParams.updateBit(cfg.general_flags, AutoPIDCfg2.G_FLAG_KEEP_CURRENT, jComboBoxInitialValues.getSelectedIndex() == 1);
        cfg.general_flags = BoardParams.updateBit(cfg.general_flags, AutoPIDCfg2.G_FLAG_ALL_PROFILES, jCheckBoxAllProfiles.isSelected());
        cfg.general_flags = BoardParams.updateBit(cfg.general_flags, AutoPIDCfg2.G_FLAG_TUNE_GAIN_ONLY, jComboBoxGainOnly.getSelectedIndex() == 1);
        cfg.general_flags = BoardParams.updateBit(cfg.general_flags, AutoPIDCfg2.G_FLAG_AUTO_SAVE, jCheckBoxAutoSave.isSelected());
        cfg.multiple_systems = jCheckBoxMultipleSystems.isSelected();
        cfg.allow_gain_variation = jCheckBoxAllowGainVariation.isSelected();
        
        // Cleared before OR-ing so that unticked boxes drop their bits; for example ticking GCold
        // and Cold gives 2 | 8 = 10.
        cfg.show_response = 0;
        for (int i = 0; i < checkBoxShowResponse.length; i++) {
        	if (checkBoxShowResponse[i].isSelected()) {
        		cfg.show_response |= 1 << i;
        	}
        }
        
	    // jSpinnerFreqTo normally holds an Integer but holds a Float after the auto-range handler
	    // sets it, and reading through Number handles both.
	    cfg.freqFrom = ((Number) jSpinnerFreqFrom.getValue()).floatValue();
        cfg.freqTo = ((Number) jSpinnerFreqTo.getValue()).floatValue();
        
        // Only GUI mode records the auto-range choice and saves settings; in controller mode
        // freqAuto keeps whatever cfg already held.
        if (isGUIMode) {
	        cfg.freqAuto = jCBFreqRangeAuto.isSelected();
	        cfg.saveToSettings();
        }
	}
	
	/**
	 * Validates cfg, not the widgets, so it must run after applyParams. It returns null when there
	 * are no errors, otherwise one newline-terminated message per problem, ready for an error
	 * dialog.
	 */
	private String checkConfigErrors() {
		StringBuilder errors = new StringBuilder();
				
		boolean axisSelected = false;
		for (int i = 0; i < 3; i++) {
			// Any axis with the enabled bit set is enough to pass this check.
			if ((cfg.axis_flags[i] & AutoPIDCfg2.A_FLAG_ENABLED) != 0)
				axisSelected = true;
		}
		
		if (!axisSelected)
			errors.append("Select at least one axis for tuning.\n");
			
		// Rejects a start of 0, the spinner's default, and any start at or above the end; for
		// example 3 to 30 passes, while 0 to 30 or 30 to 30 fails.
		if ((cfg.freqFrom == 0 || (cfg.freqFrom >= cfg.freqTo))) {
			errors.append("Set the correct frequency range.\n");
		}	
					
		return errors.length() > 0 ? errors.toString() : null;
	}
	
	/**
	 * Does nothing when the dialog closes; cfg keeps whatever applyParams last wrote.
	 */
	@Override
	public void onCloseDialog() {
		
	}
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanelCfg = new javax.swing.JPanel();
        jLabelTarget = new javax.swing.JLabel();
        jLabelRoll = new javax.swing.JLabel();
        jSliderGainRoll = new javax.swing.JSlider();
        jLabelPitch = new javax.swing.JLabel();
        jSliderGainPitch = new javax.swing.JSlider();
        jLabelYaw = new javax.swing.JLabel();
        jSliderGainYaw = new javax.swing.JSlider();
        jLabelTargetStability = new javax.swing.JLabel();
        jLabelTargetPrecision = new javax.swing.JLabel();
        jLabelFrequencyRange = new javax.swing.JLabel();
        jSpinnerFreqFrom = new javax.swing.JSpinner();
        jSpinnerFreqTo = new javax.swing.JSpinner();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jCBFreqRangeAuto = new javax.swing.JCheckBox();
        jLabelAxes = new javax.swing.JLabel();
        jCheckBoxRoll = new javax.swing.JCheckBox();
        jCheckBoxPitch = new javax.swing.JCheckBox();
        jCheckBoxYaw = new javax.swing.JCheckBox();
        jLabelEffectiveFreq = new javax.swing.JLabel();
        jSpinnerEffectiveFreqRoll = new javax.swing.JSpinner();
        jSpinnerEffectiveFreqPitch = new javax.swing.JSpinner();
        jSpinnerEffectiveFreqYaw = new javax.swing.JSpinner();
        jLabelProblemFreq = new javax.swing.JLabel();
        jSpinnerProblemFreqRoll = new javax.swing.JSpinner();
        jSpinnerProblemFreqPitch = new javax.swing.JSpinner();
        jSpinnerProblemFreqYaw = new javax.swing.JSpinner();
        jLabelProblemFreqThreshold = new javax.swing.JLabel();
        jSpinnerProblemMarginRoll = new javax.swing.JSpinner();
        jSpinnerProblemMarginPitch = new javax.swing.JSpinner();
        jSpinnerProblemMarginYaw = new javax.swing.JSpinner();
        jLabelLPF = new javax.swing.JLabel();
        jCheckBoxLPFRoll = new javax.swing.JCheckBox();
        jCheckBoxLPFPitch = new javax.swing.JCheckBox();
        jCheckBoxLPFYaw = new javax.swing.JCheckBox();
        jLabelGainOnly = new javax.swing.JLabel();
        jComboBoxGainOnly = new javax.swing.JComboBox();
        jLabelInitialValues = new javax.swing.JLabel();
        jComboBoxInitialValues = new javax.swing.JComboBox();
        jButtonSetDefaults = new javax.swing.JButton();
        jLabelNotch = new javax.swing.JLabel();
        jComboBoxNotchRoll = new javax.swing.JComboBox();
        jComboBoxNotchYaw = new javax.swing.JComboBox();
        jComboBoxNotchPitch = new javax.swing.JComboBox();
        jPanelButtonsController = new javax.swing.JPanel();
        jButtonStart = new javax.swing.JButton();
        jButtonStop = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jCheckBoxAllProfiles = new javax.swing.JCheckBox();
        jButtonSave = new javax.swing.JButton();
        jLabelStimulus = new javax.swing.JLabel();
        jSpinnerStimulusRoll = new javax.swing.JSpinner();
        jSpinnerStimulusPitch = new javax.swing.JSpinner();
        jSpinnerStimulusYaw = new javax.swing.JSpinner();
        jCheckBoxAutoSave = new javax.swing.JCheckBox();
        jPanelButtonsModal = new javax.swing.JPanel();
        jCheckBoxMultipleSystems = new javax.swing.JCheckBox();
        jCheckBoxAllowGainVariation = new javax.swing.JCheckBox();
        jLabelShowResult = new javax.swing.JLabel();
        jCheckBoxGCnew = new javax.swing.JCheckBox();
        jCheckBoxGCold = new javax.swing.JCheckBox();
        jCheckBoxCnew = new javax.swing.JCheckBox();
        jCheckBoxCold = new javax.swing.JCheckBox();
        jButtonStartModal = new javax.swing.JButton();
        jButtonCancelModal = new javax.swing.JButton();

        // Texts and tooltips are looked up by key in the application's resource map for this
        // dialog class.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(DialogAutoPID2.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        // The dialog is modal and not resizable. Its panels use absolute positions, so the layout
        // fits only the sizes set here.
        setMinimumSize(new java.awt.Dimension(420, 280));
        setModal(true);
        setName("Form"); // NOI18N
        setResizable(false);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanelCfg.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanelCfg.border.title"))); // NOI18N
        jPanelCfg.setName("jPanelCfg"); // NOI18N
        jPanelCfg.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelTarget.setText(resourceMap.getString("jLabelTarget.text")); // NOI18N
        jLabelTarget.setName("jLabelTarget"); // NOI18N
        jPanelCfg.add(jLabelTarget, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        jLabelRoll.setText(resourceMap.getString("jLabelRoll.text")); // NOI18N
        jLabelRoll.setName("jLabelRoll"); // NOI18N
        jPanelCfg.add(jLabelRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 40, -1, -1));

        // Gain is picked from 0..255 and starts at the midpoint 127. updateParams and applyParams
        // move the value to and from cfg.gain unchanged.
        jSliderGainRoll.setMaximum(255);
        jSliderGainRoll.setValue(127);
        jSliderGainRoll.setName("jSliderGainRoll"); // NOI18N
        jPanelCfg.add(jSliderGainRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 40, 330, -1));

        jLabelPitch.setText(resourceMap.getString("jLabelPitch.text")); // NOI18N
        jLabelPitch.setName("jLabelPitch"); // NOI18N
        jPanelCfg.add(jLabelPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 70, -1, -1));

        jSliderGainPitch.setMaximum(255);
        jSliderGainPitch.setValue(127);
        jSliderGainPitch.setName("jSliderGainPitch"); // NOI18N
        jPanelCfg.add(jSliderGainPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 70, 330, -1));

        jLabelYaw.setText(resourceMap.getString("jLabelYaw.text")); // NOI18N
        jLabelYaw.setName("jLabelYaw"); // NOI18N
        jPanelCfg.add(jLabelYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 100, -1, -1));

        jSliderGainYaw.setMaximum(255);
        jSliderGainYaw.setValue(127);
        jSliderGainYaw.setName("jSliderGainYaw"); // NOI18N
        jPanelCfg.add(jSliderGainYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 100, 330, -1));

        jLabelTargetStability.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelTargetStability.setText(resourceMap.getString("jLabelTargetStability.text")); // NOI18N
        jLabelTargetStability.setName("jLabelTargetStability"); // NOI18N
        jPanelCfg.add(jLabelTargetStability, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 120, 150, -1));

        jLabelTargetPrecision.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelTargetPrecision.setText(resourceMap.getString("jLabelTargetPrecision.text")); // NOI18N
        jLabelTargetPrecision.setName("jLabelTargetPrecision"); // NOI18N
        jPanelCfg.add(jLabelTargetPrecision, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 120, 160, -1));

        jLabelFrequencyRange.setText(resourceMap.getString("jLabelFrequencyRange.text")); // NOI18N
        jLabelFrequencyRange.setToolTipText(resourceMap.getString("jSpinnerFreqFrom.toolTipText")); // NOI18N
        jLabelFrequencyRange.setName("jLabelFrequencyRange"); // NOI18N
        jPanelCfg.add(jLabelFrequencyRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 150, 140, -1));

        // Float model from 0 to 25.5 in steps of 0.1; its default 0 fails checkConfigErrors until
        // the user or auto-range changes it.
        jSpinnerFreqFrom.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(25.5f), Float.valueOf(0.1f)));
        jSpinnerFreqFrom.setToolTipText(resourceMap.getString("jSpinnerFreqFrom.toolTipText")); // NOI18N
        jSpinnerFreqFrom.setName("jSpinnerFreqFrom"); // NOI18N
        jPanelCfg.add(jSpinnerFreqFrom, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 150, 60, -1));

        // Integer model from 30 to 500 in steps of 2. Since the start spinner stops at 25.5, a
        // manually set range always has start below end.
        jSpinnerFreqTo.setModel(new javax.swing.SpinnerNumberModel(30, 30, 500, 2));
        jSpinnerFreqTo.setToolTipText(resourceMap.getString("jSpinnerFreqFrom.toolTipText")); // NOI18N
        jSpinnerFreqTo.setName("jSpinnerFreqTo"); // NOI18N
        jPanelCfg.add(jSpinnerFreqTo, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 150, 60, -1));

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        jPanelCfg.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 150, 30, -1));

        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N
        jPanelCfg.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 150, -1, -1));

        jCBFreqRangeAuto.setText(resourceMap.getString("jCBFreqRangeAuto.text")); // NOI18N
        jCBFreqRangeAuto.setToolTipText(resourceMap.getString("jCBFreqRangeAuto.toolTipText")); // NOI18N
        jCBFreqRangeAuto.setName("jCBFreqRangeAuto"); // NOI18N
        jCBFreqRangeAuto.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCBFreqRangeAutoItemStateChanged(evt);
            }
        });
        jPanelCfg.add(jCBFreqRangeAuto, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 150, -1, -1));

        jLabelAxes.setText(resourceMap.getString("jLabelAxes.text")); // NOI18N
        jLabelAxes.setName("jLabelAxes"); // NOI18N
        jPanelCfg.add(jLabelAxes, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 180, -1, -1));

        jCheckBoxRoll.setSelected(true);
        jCheckBoxRoll.setText(resourceMap.getString("labelRoll.text")); // NOI18N
        jCheckBoxRoll.setName("jCheckBoxRoll"); // NOI18N
        jPanelCfg.add(jCheckBoxRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 180, -1, -1));

        jCheckBoxPitch.setSelected(true);
        jCheckBoxPitch.setText(resourceMap.getString("labelPitch.text")); // NOI18N
        jCheckBoxPitch.setName("jCheckBoxPitch"); // NOI18N
        jPanelCfg.add(jCheckBoxPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 180, -1, -1));

        jCheckBoxYaw.setSelected(true);
        jCheckBoxYaw.setText(resourceMap.getString("labelYaw.text")); // NOI18N
        jCheckBoxYaw.setName("jCheckBoxYaw"); // NOI18N
        jPanelCfg.add(jCheckBoxYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 180, -1, -1));

        jLabelEffectiveFreq.setText(resourceMap.getString("jLabelEffectiveFreq.text")); // NOI18N
        jLabelEffectiveFreq.setName("jLabelEffectiveFreq"); // NOI18N
        jPanelCfg.add(jLabelEffectiveFreq, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 210, -1, -1));

        // Effective frequency is an integer from 5 to 50 for each axis, stored in
        // cfg.effective_freq.
        jSpinnerEffectiveFreqRoll.setModel(new javax.swing.SpinnerNumberModel(5, 5, 50, 1));
        jSpinnerEffectiveFreqRoll.setName("jSpinnerEffectiveFreqRoll"); // NOI18N
        jPanelCfg.add(jSpinnerEffectiveFreqRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 210, 60, -1));

        jSpinnerEffectiveFreqPitch.setModel(new javax.swing.SpinnerNumberModel(5, 5, 50, 1));
        jSpinnerEffectiveFreqPitch.setName("jSpinnerEffectiveFreqPitch"); // NOI18N
        jPanelCfg.add(jSpinnerEffectiveFreqPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 210, 60, -1));

        jSpinnerEffectiveFreqYaw.setModel(new javax.swing.SpinnerNumberModel(5, 5, 50, 1));
        jSpinnerEffectiveFreqYaw.setName("jSpinnerEffectiveFreqYaw"); // NOI18N
        jPanelCfg.add(jSpinnerEffectiveFreqYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 210, 60, -1));

        jLabelProblemFreq.setText(resourceMap.getString("jLabelProblemFreq.text")); // NOI18N
        jLabelProblemFreq.setName("jLabelProblemFreq"); // NOI18N
        jPanelCfg.add(jLabelProblemFreq, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 240, -1, -1));

        // Problem frequency is an integer from 5 to 255 for each axis, stored in cfg.problem_freq.
        jSpinnerProblemFreqRoll.setModel(new javax.swing.SpinnerNumberModel(5, 5, 255, 1));
        jSpinnerProblemFreqRoll.setName("jSpinnerProblemFreqRoll"); // NOI18N
        jPanelCfg.add(jSpinnerProblemFreqRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 240, 60, -1));

        jSpinnerProblemFreqPitch.setModel(new javax.swing.SpinnerNumberModel(5, 5, 255, 1));
        jSpinnerProblemFreqPitch.setName("jSpinnerProblemFreqPitch"); // NOI18N
        jPanelCfg.add(jSpinnerProblemFreqPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 240, 60, -1));

        jSpinnerProblemFreqYaw.setModel(new javax.swing.SpinnerNumberModel(5, 5, 255, 1));
        jSpinnerProblemFreqYaw.setName("jSpinnerProblemFreqYaw"); // NOI18N
        jPanelCfg.add(jSpinnerProblemFreqYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 240, 60, -1));

        jLabelProblemFreqThreshold.setText(resourceMap.getString("jLabelProblemFreqThreshold.text")); // NOI18N
        jLabelProblemFreqThreshold.setName("jLabelProblemFreqThreshold"); // NOI18N
        jPanelCfg.add(jLabelProblemFreqThreshold, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 270, -1, -1));

        // Problem margin is a float from 0 to 25.5 in steps of 0.1, stored as a float in
        // cfg.problem_margin.
        jSpinnerProblemMarginRoll.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(25.5f), Float.valueOf(0.1f)));
        jSpinnerProblemMarginRoll.setName("jSpinnerProblemMarginRoll"); // NOI18N
        jPanelCfg.add(jSpinnerProblemMarginRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 270, 60, -1));

        jSpinnerProblemMarginPitch.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(25.5f), Float.valueOf(0.1f)));
        jSpinnerProblemMarginPitch.setName("jSpinnerProblemMarginPitch"); // NOI18N
        jPanelCfg.add(jSpinnerProblemMarginPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 270, 60, -1));

        jSpinnerProblemMarginYaw.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(25.5f), Float.valueOf(0.1f)));
        jSpinnerProblemMarginYaw.setName("jSpinnerProblemMarginYaw"); // NOI18N
        jPanelCfg.add(jSpinnerProblemMarginYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 270, 60, -1));

        jLabelLPF.setText(resourceMap.getString("jLabelLPF.text")); // NOI18N
        jLabelLPF.setName("jLabelLPF"); // NOI18N
        jPanelCfg.add(jLabelLPF, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 300, -1, -1));

        jCheckBoxLPFRoll.setName("jCheckBoxLPFRoll"); // NOI18N
        jPanelCfg.add(jCheckBoxLPFRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 300, -1, -1));

        jCheckBoxLPFPitch.setName("jCheckBoxLPFPitch"); // NOI18N
        jPanelCfg.add(jCheckBoxLPFPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 300, -1, -1));

        jCheckBoxLPFYaw.setText(resourceMap.getString("jCheckBoxLPFYaw.text")); // NOI18N
        jCheckBoxLPFYaw.setName("jCheckBoxLPFYaw"); // NOI18N
        jPanelCfg.add(jCheckBoxLPFYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 300, -1, -1));

        jLabelGainOnly.setText(resourceMap.getString("jLabelGainOnly.text")); // NOI18N
        jLabelGainOnly.setName("jLabelGainOnly"); // NOI18N
        jPanelCfg.add(jLabelGainOnly, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 360, -1, -1));

        // Item order is relied on: updateParams and applyParams treat index 1 as gain only.
        jComboBoxGainOnly.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "All parameters (slower)", "Only the gain (faster)" }));
        jComboBoxGainOnly.setName("jComboBoxGainOnly"); // NOI18N
        jPanelCfg.add(jComboBoxGainOnly, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 360, 230, -1));

        jLabelInitialValues.setText(resourceMap.getString("jLabelInitialValues.text")); // NOI18N
        jLabelInitialValues.setName("jLabelInitialValues"); // NOI18N
        jPanelCfg.add(jLabelInitialValues, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 390, -1, -1));

        // Item order is relied on: updateParams and applyParams treat index 1 as starting from the
        // current values.
        jComboBoxInitialValues.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Start from zero (slower)", "Start from current values (faster)" }));
        jComboBoxInitialValues.setName("jComboBoxInitialValues"); // NOI18N
        jPanelCfg.add(jComboBoxInitialValues, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 390, 230, -1));

        org.jdesktop.application.ResourceMap resourceMap1 = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(DialogAutoPID2.class);
        // The action map binds buttons to this class's @Action methods by name, so "buttonStart"
        // runs buttonStart(); renaming a method breaks its button.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(DialogAutoPID2.class, this);
        jButtonSetDefaults.setAction(actionMap.get("buttonResetToDefaults")); // NOI18N
        jButtonSetDefaults.setText(resourceMap1.getString("jButtonSetDefaults.text")); // NOI18N
        jButtonSetDefaults.setName("jButtonSetDefaults"); // NOI18N
        jPanelCfg.add(jButtonSetDefaults, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 420, 150, -1));

        jLabelNotch.setText(resourceMap.getString("jLabelNotch.text")); // NOI18N
        jLabelNotch.setName("jLabelNotch"); // NOI18N
        jPanelCfg.add(jLabelNotch, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 330, -1, -1));

        // Index 0 ("no") and 1..3 are the values passed to setNotchNum and expected from
        // getNotchTunedNum.
        jComboBoxNotchRoll.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "no", "1", "2", "3" }));
        jComboBoxNotchRoll.setName("jComboBoxNotchRoll"); // NOI18N
        jPanelCfg.add(jComboBoxNotchRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 330, 60, -1));

        jComboBoxNotchYaw.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "no", "1", "2", "3" }));
        jComboBoxNotchYaw.setName("jComboBoxNotchYaw"); // NOI18N
        jPanelCfg.add(jComboBoxNotchYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 330, 60, -1));

        // The pitch combo is created after yaw, yet its x position 300 puts it between roll and
        // yaw, and the constructor's array orders the combos by field name, not by creation order.
        jComboBoxNotchPitch.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "no", "1", "2", "3" }));
        jComboBoxNotchPitch.setName("jComboBoxNotchPitch"); // NOI18N
        jPanelCfg.add(jComboBoxNotchPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 330, 60, -1));

        // The config panel sits in row 0, the controller buttons in row 1 and the GUI-mode buttons
        // in row 2, and only one of the two button rows is ever shown.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 15;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(jPanelCfg, gridBagConstraints);

        jPanelButtonsController.setName("jPanelButtonsController"); // NOI18N
        jPanelButtonsController.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Bound to buttonStart, the controller-mode default button set in the constructor.
        jButtonStart.setAction(actionMap.get("buttonStart")); // NOI18N
        jButtonStart.setFont(jButtonStart.getFont().deriveFont(jButtonStart.getFont().getStyle() | java.awt.Font.BOLD));
        jButtonStart.setText(resourceMap1.getString("jButtonStart.text")); // NOI18N
        jButtonStart.setName("jButtonStart"); // NOI18N
        jPanelButtonsController.add(jButtonStart, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 130, 120, -1));

        jButtonStop.setAction(actionMap.get("buttonStop")); // NOI18N
        jButtonStop.setText(resourceMap1.getString("jButtonStop.text")); // NOI18N
        jButtonStop.setName("jButtonStop"); // NOI18N
        jPanelButtonsController.add(jButtonStop, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 130, 120, -1));

        jButtonCancel.setAction(actionMap.get("buttonCancel")); // NOI18N
        jButtonCancel.setText(resourceMap1.getString("jButtonCancel.text")); // NOI18N
        jButtonCancel.setName("jButtonCancel"); // NOI18N
        jPanelButtonsController.add(jButtonCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 130, 120, -1));

        jCheckBoxAllProfiles.setText(resourceMap1.getString("jCheckBoxAllProfiles.text")); // NOI18N
        jCheckBoxAllProfiles.setName("jCheckBoxAllProfiles"); // NOI18N
        jPanelButtonsController.add(jCheckBoxAllProfiles, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

        jButtonSave.setAction(actionMap.get("buttonSave")); // NOI18N
        jButtonSave.setText(resourceMap1.getString("jButtonSave.text")); // NOI18N
        jButtonSave.setName("jButtonSave"); // NOI18N
        jPanelButtonsController.add(jButtonSave, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, 250, -1));

        jLabelStimulus.setText(resourceMap1.getString("jLabelStimulus.text")); // NOI18N
        jLabelStimulus.setName("jLabelStimulus"); // NOI18N
        jPanelButtonsController.add(jLabelStimulus, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        // Stimulus is an integer from 1 to 255 per axis. Its spinners sit in the controller panel,
        // so they are hidden in GUI mode, though applyParams still copies their values into cfg.
        jSpinnerStimulusRoll.setModel(new javax.swing.SpinnerNumberModel(1, 1, 255, 1));
        jSpinnerStimulusRoll.setName("jSpinnerStimulusRoll"); // NOI18N
        jPanelButtonsController.add(jSpinnerStimulusRoll, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 20, 60, -1));

        jSpinnerStimulusPitch.setModel(new javax.swing.SpinnerNumberModel(1, 1, 255, 1));
        jSpinnerStimulusPitch.setName("jSpinnerStimulusPitch"); // NOI18N
        jPanelButtonsController.add(jSpinnerStimulusPitch, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 20, 60, -1));

        jSpinnerStimulusYaw.setModel(new javax.swing.SpinnerNumberModel(1, 1, 255, 1));
        jSpinnerStimulusYaw.setName("jSpinnerStimulusYaw"); // NOI18N
        jPanelButtonsController.add(jSpinnerStimulusYaw, new org.netbeans.lib.awtextra.AbsoluteConstraints(370, 20, 60, -1));

        jCheckBoxAutoSave.setText(resourceMap1.getString("jCheckBoxAutoSave.text")); // NOI18N
        jCheckBoxAutoSave.setName("jCheckBoxAutoSave"); // NOI18N
        jPanelButtonsController.add(jCheckBoxAutoSave, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 100, -1, -1));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 15;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(jPanelButtonsController, gridBagConstraints);

        jPanelButtonsModal.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanelButtonsModal.setName("jPanelButtonsModal"); // NOI18N
        jPanelButtonsModal.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The GUI-mode panel holds the multiple-systems and gain-variation options and the four
        // show-response boxes whose ticks form cfg.show_response.
        jCheckBoxMultipleSystems.setText(resourceMap1.getString("jCheckBoxMultipleSystems.text")); // NOI18N
        jCheckBoxMultipleSystems.setName("jCheckBoxMultipleSystems"); // NOI18N
        jPanelButtonsModal.add(jCheckBoxMultipleSystems, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, -1, -1));

        jCheckBoxAllowGainVariation.setText(resourceMap1.getString("jCheckBoxAllowGainVariation.text")); // NOI18N
        jCheckBoxAllowGainVariation.setName("jCheckBoxAllowGainVariation"); // NOI18N
        jPanelButtonsModal.add(jCheckBoxAllowGainVariation, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 30, -1, -1));

        jLabelShowResult.setText(resourceMap1.getString("jLabelShowResult.text")); // NOI18N
        jLabelShowResult.setName("jLabelShowResult"); // NOI18N
        jPanelButtonsModal.add(jLabelShowResult, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, -1, -1));

        jCheckBoxGCnew.setText(resourceMap1.getString("jCheckBoxGCnew.text")); // NOI18N
        jCheckBoxGCnew.setName("jCheckBoxGCnew"); // NOI18N
        jPanelButtonsModal.add(jCheckBoxGCnew, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 70, -1, -1));

        jCheckBoxGCold.setText(resourceMap1.getString("jCheckBoxGCold.text")); // NOI18N
        jCheckBoxGCold.setName("jCheckBoxGCold"); // NOI18N
        jPanelButtonsModal.add(jCheckBoxGCold, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 90, -1, -1));

        jCheckBoxCnew.setText(resourceMap1.getString("jCheckBoxCnew.text")); // NOI18N
        jCheckBoxCnew.setName("jCheckBoxCnew"); // NOI18N
        jPanelButtonsModal.add(jCheckBoxCnew, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 110, -1, -1));

        jCheckBoxCold.setText(resourceMap1.getString("jCheckBoxCold.text")); // NOI18N
        jCheckBoxCold.setName("jCheckBoxCold"); // NOI18N
        jPanelButtonsModal.add(jCheckBoxCold, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 130, -1, -1));

        // Bound to buttonStartModal, the GUI-mode default button set in the constructor.
        jButtonStartModal.setAction(actionMap.get("buttonStartModal")); // NOI18N
        jButtonStartModal.setFont(jButtonStartModal.getFont().deriveFont(jButtonStartModal.getFont().getStyle() | java.awt.Font.BOLD));
        jButtonStartModal.setText(resourceMap1.getString("jButtonStartModal.text")); // NOI18N
        jButtonStartModal.setName("jButtonStartModal"); // NOI18N
        jPanelButtonsModal.add(jButtonStartModal, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 170, 120, -1));

        // Shares the buttonCancel action with the controller panel's cancel button.
        jButtonCancelModal.setAction(actionMap.get("buttonCancel")); // NOI18N
        jButtonCancelModal.setText(resourceMap1.getString("jButtonCancelModal.text")); // NOI18N
        jButtonCancelModal.setName("jButtonCancelModal"); // NOI18N
        jPanelButtonsModal.add(jButtonCancelModal, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 170, 120, -1));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 15;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        getContentPane().add(jPanelButtonsModal, gridBagConstraints);

        pack();
    }// </editor-fold>//GEN-END:initComponents

/**
 * Sets the frequency spinners to the overlap of all test results: the largest start frequency and
 * the smallest end frequency. It does nothing when auto-range is unticked or no results are set.
 * The event argument is never read, which is why direct calls pass null.
 */
private void jCBFreqRangeAutoItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCBFreqRangeAutoItemStateChanged
	if (jCBFreqRangeAuto.isSelected() && (G_list != null) && !G_list.isEmpty()) {
		// Use the frequency range covered by all test results
		float fromFreq = 0;
		float toFreq = 0;
		for (int i = 0; i < G_list.size(); i++) {
			BodeResult b = G_list.get(i);
			// The first result seeds both bounds; after that the start can only rise and the end
			// can only fall. For example results 2..40 and 3..35 give 3 to 35.
			if (i == 0 || (b.startFreq > fromFreq)) {
				fromFreq = b.startFreq;
			}
			if (i == 0 || (b.endFreq < toFreq)) {
				toFreq = b.endFreq;
			}
		}
		
		// When the results do not overlap, the start can end up at or above the end, which
		// checkConfigErrors reports if the range reaches it.
		jSpinnerFreqFrom.setValue(fromFreq);
		jSpinnerFreqTo.setValue(toFreq);		
	}
}//GEN-LAST:event_jCBFreqRangeAutoItemStateChanged

    /**
     * Start auto-tuning on the controller
     */
    @Action
    public void buttonStart() {
    	// Applied first because the local copy, the checks and the command all read cfg rather
    	// than the widgets.
    	applyParams();
    	
    	if (cfg.isAutoSave()) {
        	// The local copy is updated before validation, so it changes even when the error
        	// message stops the tuning.
        	saveCfgToParams();
        }
    	
    	String err = checkConfigErrors();
    	if (err != null) {
    		CallaLinApp.mainView.showErrorMessage(err);
    	} else {
    		// For example, with auto-save ticked the mode sent is 2; without it the mode is 1.
    		if (sendCmdAutoPid2(cfg.isAutoSave() ? 2 : 1)) { // tune and save : tune only
				CallaLinApp.mainView.updateStatus(resourceMap.getString("info.auto_pid_started"));
			} else {
				CallaLinApp.mainView.showErrorMessage(resourceMap.getString("error.auto_pid_not_started"));
			}
    	}
    }

    //save config locally
    void saveCfgToParams() {
    	// With no current board params nothing is stored. A clone is stored so later edits in the
    	// dialog do not change the saved copy, and any exception from cloning is ignored.
    	if (BoardParams.getCurParams() != null) {
    		try {
    			BoardParams.getCurParams().auto_pid_cfg2 = (AutoPIDCfg2) cfg.clone();
			} catch (Exception e) {}
        }
    }
    
    /**
     * Write config on CONTROLLER.
     */
    @Action
    public void buttonSave() {
    	// Unlike buttonStart, this path runs no checkConfigErrors before sending mode 3.
    	applyParams();  
    	saveCfgToParams(); //save locally for current board
    	
    	if (sendCmdAutoPid2(3)) { // save params
    		CallaLinApp.mainView.updateStatus(resourceMap.getString("info.auto_pid_cfg_saved"));
        } else {
        	CallaLinApp.mainView.showErrorMessage(resourceMap.getString("error.auto_pid_cfg_not_saved"));
        }    	
    }
    
    /**
     * @param ret_mode action code; the config is appended for codes up to 3
     * @return true if success and false if some error occured
     */
    private boolean sendCmdAutoPid2(int ret_mode) {
    	// The command is a mode byte, then the writeEmptyArr(10) block, and for modes 3 and below
    	// the serialized cfg, so the config always sits at the same position after the header.
    	try {
    		SerialCommand cmd = new SerialCommand(108); // CMD_AUTO_PID2
    		cmd.writeByte(ret_mode);
    		cmd.writeEmptyArr(10);
    		// Modes 1, 2 and 3 carry the config; the stop command, mode 5, sends only the header.
    		if (ret_mode <= 3) {
    			cfg.write(cmd);
    		} 

    		// The result is whatever sendCommandAndWaitConfirm reports within its timeout argument
    		// of 3000.
    		return CommandResponseListener.sendCommandAndWaitConfirm(cmd, 3000);
		} catch (Exception e) {
			// Any failure while building or sending is logged and turned into a false return.
			logger.error("Failed to send CMD_AUTO_PID2: " + e.toString());
		}
    	
    	return false;
    }
    
    @Action
    public void buttonStop() {
    	// Mode 5 carries no config, so the widgets are not applied first; a failed stop shows no
    	// message.
    	if (sendCmdAutoPid2(5)) {
			CallaLinApp.mainView.updateStatus(resourceMap.getString("info.auto_pid_stopped"));
		}
    }

    @Action
    public void buttonCancel() {
    	// cfg is not touched here, so widget edits made since the last applyParams never reach it
    	// or the settings.
    	cancelDialog();
    }

    @Action
    public void buttonStartModal() {
    	// In GUI mode applyParams also saves the settings. No validation runs on this path;
    	// closeDialog(1) tells the caller to read getCurrentConfig.
    	applyParams();
        closeDialog(1);
    }
    
    @Action
    public void buttonResetToDefaults() {
    	// Replaces cfg with a fresh default object and shows it. Nothing is saved or sent until a
    	// later action calls applyParams.
    	cfg = new AutoPIDCfg2();
    	updateParams();
    }


    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JButton jButtonSetDefaults;
    private javax.swing.JButton jButtonStart;
    private javax.swing.JButton jButtonStop;
    // Modal buttons
    private javax.swing.JButton jButtonCancelModal;
    private javax.swing.JButton jButtonStartModal;
    /**
     * Shown, and read into cfg.freqAuto, only in GUI mode.
     */
    private javax.swing.JCheckBox jCBFreqRangeAuto;
    private javax.swing.JCheckBox jCheckBoxAllProfiles;
    private javax.swing.JCheckBox jCheckBoxAllowGainVariation;
    private javax.swing.JCheckBox jCheckBoxAutoSave;
    private javax.swing.JCheckBox jCheckBoxCnew;
    private javax.swing.JCheckBox jCheckBoxCold;
    private javax.swing.JCheckBox jCheckBoxGCnew;
    private javax.swing.JCheckBox jCheckBoxGCold;
    private javax.swing.JCheckBox jCheckBoxLPFPitch;
    private javax.swing.JCheckBox jCheckBoxLPFRoll;
    private javax.swing.JCheckBox jCheckBoxLPFYaw;
    private javax.swing.JCheckBox jCheckBoxMultipleSystems;
    private javax.swing.JCheckBox jCheckBoxPitch;
    private javax.swing.JCheckBox jCheckBoxRoll;
    private javax.swing.JCheckBox jCheckBoxYaw;

    private javax.swing.JComboBox jComboBoxGainOnly;
    private javax.swing.JComboBox jComboBoxInitialValues;
    private javax.swing.JComboBox jComboBoxNotchPitch;
    private javax.swing.JComboBox jComboBoxNotchRoll;
    private javax.swing.JComboBox jComboBoxNotchYaw;

    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabelAxes;
    private javax.swing.JLabel jLabelEffectiveFreq;
    private javax.swing.JLabel jLabelFrequencyRange;
    private javax.swing.JLabel jLabelGainOnly;
    private javax.swing.JLabel jLabelInitialValues;
    private javax.swing.JLabel jLabelLPF;
    private javax.swing.JLabel jLabelNotch;
    private javax.swing.JLabel jLabelPitch;
    private javax.swing.JLabel jLabelProblemFreq;
    private javax.swing.JLabel jLabelProblemFreqThreshold;
    private javax.swing.JLabel jLabelRoll;
    private javax.swing.JLabel jLabelShowResult;
    private javax.swing.JLabel jLabelStimulus;
    private javax.swing.JLabel jLabelTarget;
    private javax.swing.JLabel jLabelTargetPrecision;
    private javax.swing.JLabel jLabelTargetStability;
    private javax.swing.JLabel jLabelYaw;
    /**
     * Holds the controller-mode actions and options; visible only when isGUIMode is false.
     */
    private javax.swing.JPanel jPanelButtonsController;
    /**
     * Holds the GUI-mode options and the Start and Cancel buttons; visible only when isGUIMode is
     * true.
     */
    private javax.swing.JPanel jPanelButtonsModal;
    private javax.swing.JPanel jPanelCfg;
    private javax.swing.JSlider jSliderGainPitch;
    private javax.swing.JSlider jSliderGainRoll;
    private javax.swing.JSlider jSliderGainYaw;
    private javax.swing.JSpinner jSpinnerEffectiveFreqPitch;
    private javax.swing.JSpinner jSpinnerEffectiveFreqRoll;
    private javax.swing.JSpinner jSpinnerEffectiveFreqYaw;
    private javax.swing.JSpinner jSpinnerFreqFrom;
    private javax.swing.JSpinner jSpinnerFreqTo;
    private javax.swing.JSpinner jSpinnerProblemFreqPitch;
    private javax.swing.JSpinner jSpinnerProblemFreqRoll;
    private javax.swing.JSpinner jSpinnerProblemFreqYaw;
    private javax.swing.JSpinner jSpinnerProblemMarginPitch;
    private javax.swing.JSpinner jSpinnerProblemMarginRoll;
    private javax.swing.JSpinner jSpinnerProblemMarginYaw;
    private javax.swing.JSpinner jSpinnerStimulusPitch;
    private javax.swing.JSpinner jSpinnerStimulusRoll;
    private javax.swing.JSpinner jSpinnerStimulusYaw;
    // End of variables declaration//GEN-END:variables

	
}
