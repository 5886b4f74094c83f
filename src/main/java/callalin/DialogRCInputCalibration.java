/*
 * Edits the calibration of five RC inputs, each with a source channel, an offset and positive and
 * negative scales, while showing each input's live value in a bar. The constructor pauses the
 * realtime data thread, builds the bars and combo boxes, loads the current BoardParams into the
 * controls and starts run on its own thread. That thread keeps sending command 100 with the five
 * source channels and draws each reply on the event thread; in calibration mode it also tracks
 * each input's minimum and maximum. Reset writes default calibration to the board and turns on
 * calibration mode two seconds later. Calibrate turns the tracked values into offsets and scales
 * and writes all params; Save copies the controls into params and closes, and closing restores the
 * realtime thread's state.
 */
package callalin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.ActionMap;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jdesktop.application.Action;

import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.RCInputCalib;
import sbgc.object.RealtimeData;
import sbgc.service.CommandResponseListener;
import sbgc.service.RealtimeDataThread;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandDispatcher;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.upgrade.IProgressListener;
import sbgc.ui.ParamsUIFactory;
import sbgc.ui.RCDataPanel;
import sbgc.ui.SpravComboBoxModel;

public class DialogRCInputCalibration extends MyDialog implements Runnable, IProgressListener {        
  
  /**
   * Host panels from the layout, one per input row; the constructor places rcDataPanels[i] inside
   * barPanels[i].
   */
  JPanel[] barPanels;
  RCDataPanel[] rcDataPanels;  
  JComboBox[] comboBoxSrc;
  JSpinner[] spinnerOffset;
  JSpinner[] spinnerScalePos;
  JSpinner[] spinnerScaleNeg;
  
  /**
   * Raw 16-bit readings per input, updated by run only while calibrationMode is set. minVal and
   * maxVal start at 0 here and after a reset, so the tracked range always contains 0; curVal of
   * -32768 means no reading has arrived since the reset.
   */
  int[] maxVal;
  int[] minVal;
  int[] curVal;
  
  /**
   * Set only by the timer started in buttonReset and cleared by buttonCalibrate and buttonReset;
   * it gates min/max tracking in run and makes buttonCalibrate do anything at all.
   */
  boolean calibrationMode = false;
  /**
   * Result of RealtimeDataThread.pause(true) in the constructor, handed back to pause in
   * onCloseDialog.
   */
  boolean oldRtDataState;
  
  /**
   * The shared current BoardParams object, edited in place; entries 0..4 of rc_input_calib map to
   * the five rows.
   */
  BoardParams params = null;
  
  /**
   * Throws before building any UI if there are no current params.
   */
  public DialogRCInputCalibration(java.awt.Frame parent, boolean modal) throws Exception {    
    super(DialogRCInputCalibration.class, parent,
        CallaLinApp.getResourceMap().getString("title.dialog_RC_input_calibration")); 
    
    params = BoardParams.getCurParams();  
    if (params == null) 
      throw new Exception("BoardParams is null!");
  
    // Must run first: the component fields stay null until initComponents, and the arrays below
    // are built from them.
    initComponents();
    
    jProgressBar.setVisible(false);
    
    // Pauses the realtime data thread while this dialog polls the board itself, and keeps its
    // previous state for onCloseDialog.
    oldRtDataState = RealtimeDataThread.pause(true);    
    
    barPanels = new JPanel[] {jPanelBar1, jPanelBar2, jPanelBar3, jPanelBar4, jPanelBar5};
    rcDataPanels = new RCDataPanel[barPanels.length];
    
    for (int i = 0; i < rcDataPanels.length; i++) {
      // Bar panel with markers at center and at the default range edges
      rcDataPanels[i] = new RCDataPanel("", "%.1f", -600.0F, 600.0F, false);
      // Range -600..600 with markers at 0, -500 and 500; run moves markers 1 and 2 to the
      // calibrated min and max, and setDefaultRCRangeMarkers puts them back at -500 and 500.
      rcDataPanels[i].addMarker(0);
      rcDataPanels[i].addMarker(-500);
      rcDataPanels[i].addMarker(500);
      
      barPanels[i].add(rcDataPanels[i]);
    }    
    
    comboBoxSrc = new JComboBox[] {jComboBoxSrc1, jComboBoxSrc2, jComboBoxSrc3, jComboBoxSrc4, jComboBoxSrc5};
    for (int i = 0; i < comboBoxSrc.length; i++) {
      // Each combo gets its own model; updateBoardParams and applyBoardParams cast the model to
      // SpravComboBoxModel, so it must stay that type.
      comboBoxSrc[i].setModel(new SpravComboBoxModel(ParamsUIFactory.getRCMapList(BoardInfo.getBoardInfo())));
    }
    
    spinnerOffset = new JSpinner[] {jSpinnerOffset1, jSpinnerOffset2, jSpinnerOffset3, jSpinnerOffset4, jSpinnerOffset5};
    spinnerScalePos = new JSpinner[] {jSpinnerScalePos1, jSpinnerScalePos2, jSpinnerScalePos3, jSpinnerScalePos4, jSpinnerScalePos5};
    spinnerScaleNeg = new JSpinner[] {jSpinnerScaleNeg1, jSpinnerScaleNeg2, jSpinnerScaleNeg3, jSpinnerScaleNeg4, jSpinnerScaleNeg5};
    
    // Sized 5 to match the five rows; every loop in this class except the one in buttonReset uses
    // the fixed count 5.
    minVal = new int[5];
    maxVal = new int[5];  
    curVal = new int[5];
    
    // Controls are filled before the polling thread starts.
    updateBoardParams();
    
    // Runs run() until isClosed() reports the dialog closed.
    new Thread(this).start();    
  }
  
  /**
   * Called after a calibration so the range markers no longer show the tracked min and max.
   */
  private void setDefaultRCRangeMarkers() {
    // Default range markers at -500..500
    for (int i = 0; i < 5; i++) {
      rcDataPanels[i].setMarker(1, -500);
      rcDataPanels[i].setMarker(2, 500);
    }    
  }
  
  /**
   * Copies params into the controls: source channel into the combo, offset and both scales into
   * the spinners, row by row.
   */
  public void updateBoardParams() {  
    
    for (int i = 0; i < 5; i++) {
      RCInputCalib c = params.rc_input_calib[i];
      ((SpravComboBoxModel)comboBoxSrc[i].getModel()).setCurrent(c.src_ch);
      spinnerOffset[i].setValue(c.offset);
      spinnerScalePos[i].setValue(c.pos_scale);
      spinnerScaleNeg[i].setValue(c.neg_scale);
    }
  }
  
  /**
   * Reverse of updateBoardParams: reads the combos and spinners back into params.rc_input_calib.
   */
  public void applyBoardParams() {
        
    for (int i = 0; i < 5; i++) {
      RCInputCalib c = params.rc_input_calib[i];
      c.src_ch = ((SpravComboBoxModel)comboBoxSrc[i].getModel()).getCurrentId();
      c.offset = ((Number)spinnerOffset[i].getValue()).intValue();
      c.pos_scale = ((Number)spinnerScalePos[i].getValue()).intValue();
      c.neg_scale = ((Number)spinnerScaleNeg[i].getValue()).intValue();
    }    
    
    // Sort the calibration entries
    Arrays.sort(params.rc_input_calib);
  }
  
  /**
   * Drops unsaved control edits; anything Calibrate or Reset already wrote to params and to the
   * board stays.
   */
  @Action
  public void buttonCancel() {
    cancelDialog();
  }  
  
  /**
   * Stores the control values in params and closes with result 1; this method sends nothing to the
   * board itself.
   */
  @Action
  public void buttonSave() {  
    applyBoardParams();
    closeDialog(1);
  }
  
  @Override 
  public void onCloseDialog() {
    // Puts the realtime data thread back in the state it had before the constructor paused it.
    RealtimeDataThread.pause(oldRtDataState);
  }
  
  // IProgressListener implementation
  ///////////////////////////////////////////////////////////////////////////// 
  @Override
  public void onProgressStart(String action, boolean modal) {
    // Progress callbacks come from writeAllParams, possibly off the event thread, so every
    // progress bar change is posted with invokeLater.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        jProgressBar.setVisible(true);
        jProgressBar.setValue(0);
      }
    });    
  }

  @Override
  public boolean onProgressChange(final int val) {    
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        jProgressBar.setValue(val);
      }
    });
    
    // Returns true for every value.
    return true;
  }

  @Override
  public void onProgressFinish(boolean isSuccess) {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        jProgressBar.setVisible(false);
      }
    });
  }
  ///////////////////////////////////////////////////////////////////////////// 
  
  /**
   * Thread live while calibration dialog is open
   */
  @Override
  public void run() {    
  
    // Registered before the first send so a reply is not missed, and removed in finally however
    // the loop ends.
    final CommandResponseListener commandResponseListener = new CommandResponseListener(100);
    SerialCommandDispatcher.getInstance().addResponseListener(commandResponseListener);
    
    try {
      while (!isClosed()) {
        
        SerialCommand cmd = new SerialCommand(100);
        // Payload is the word 1 followed by the five source channels taken from params, so combo
        // changes not yet applied are not used here.
        cmd.writeWord(1);
        for (int i = 0; i < 5; i++)
          cmd.writeByte(params.rc_input_calib[i].src_ch);
        
        SerialCommandProcessor.sendCommand(cmd);        
        // Waits up to 500 ms; on null the loop sends again at once, without the 50 ms pause.
        SerialCommand resp = commandResponseListener.waitShort(500);
        
        if (resp != null) {
        
          if (resp.id == 100) { 
          
            //Create anonymous inline runnable class          
            SwingUtilities.invokeAndWait(new Runnable() {
              public void run() {         
                synchronized(this) {
                  try {
                    int cur_val;
                    for (int i = 0; i < 5; i++) {
                      // The reply holds one word per input, in row order.
                      cur_val = resp.readWord();
                      // -32768 means no value for this channel
                      if (cur_val != -32768) {
                        if (calibrationMode) {
                          curVal[i] = cur_val;
                          // Because min and max start at 0, readings 1000 then -2000 leave max
                          // 1000 and min -2000.
                          minVal[i] = Math.min(curVal[i], minVal[i]);
                          maxVal[i] = Math.max(curVal[i], maxVal[i]);
                          // Markers are drawn in the API range from rcData16_to_API_range with
                          // second argument 0, the same conversion used for the bar value.
                          rcDataPanels[i].setMarker(1, RealtimeData.rcData16_to_API_range(minVal[i], 0).intValue());
                          rcDataPanels[i].setMarker(2, RealtimeData.rcData16_to_API_range(maxVal[i], 0).intValue());
                        }

                        rcDataPanels[i].setData(RealtimeData.rcData16_to_API_range(cur_val, 0));
                      }
                      else
                        rcDataPanels[i].setData((Integer)null);
                    }
                  } catch (Exception e) {
                    logger.error("Error parsing CMD_CALIB_RC_INPUTS:" + e.toString());
                  }
                }
              } //run
            });

          }
          else
            logger.error("Unexpected response received Id=" + resp.id);

          // Spaces polls by 50 ms after any reply, expected or not.
          Thread.sleep(50);
        }
      } //while
    } catch (InterruptedException e) {
        // Any exception or interruption ends the loop; the finally block still removes the
        // listener.
        logger.warn("Calibration thread interrupted");
    } catch (Exception e) {
      logger.warn("Exception in the calibration thread: " + e.toString());
    } finally {
      SerialCommandDispatcher.getInstance().removeResponseListener(commandResponseListener);
    }
  }  
    
  @Action
  public void buttonCalibrate() {
    synchronized(this) {
      // Acts only after Reset's timer has switched calibration mode on, and disables the button
      // until the next Reset.
      if (calibrationMode) {
        calibrationMode = false;      
        jButtonCalibrate.setEnabled(false);

        //adjusting calibration parametrs
        for (int i = 0; i < 5; i++) {
          RCInputCalib c = params.rc_input_calib[i];

          // Inputs with no reading, or with max or min equal to the current value, are skipped;
          // they keep the values Reset gave them, and the check also keeps both divisors away from
          // zero.
          if ((curVal[i] != -32768) &&
              (maxVal[i] != curVal[i]) && (minVal[i] != curVal[i])) {
            // Offset cancels the centre reading, clamped to -128..127; for example, curVal 2560
            // gives -2560/128 = -20.
            c.offset = Math.min(127, Math.max(-128, -curVal[i] / 128));
            // Scale from the travel above centre, clamped to 0..255; for example, max - cur =
            // 16000 gives 16547840/16000 = 1034, minus 795 is 239, divided by 10 is 23.
            c.pos_scale = Math.min(255, Math.max(0, ((16547840 / (maxVal[i] - curVal[i])) - 795) / 10));
            // Same formula for the travel below centre; min - cur = -16000 gives -16547840/-16000
            // = 1034, so neg_scale is also 23.
            c.neg_scale = Math.min(255, Math.max(0, ((-16547840 / (minVal[i] - curVal[i])) - 795) / 10));
          }
        }
        // Shows the computed values in the spinners, then resets the bar markers and writes every
        // parameter, reporting progress to this dialog.
        updateBoardParams();        
        setDefaultRCRangeMarkers();
        SerialCommandProcessor.writeAllParams(params, 50, this);
      }
    }
  }  
  
  @Action
  public void buttonReset() {
    // Leaves calibration mode at once, so run stops tracking while the defaults are written.
    synchronized(this) {
      calibrationMode = false;
      jButtonCalibrate.setEnabled(false);
      
      // Copies current control edits into params before the entries are reset, so only what
      // RCInputCalib.reset clears is lost.
      applyBoardParams();
      
      for (int i = 0; i < params.rc_input_calib.length; i++) {
        params.rc_input_calib[i].reset();        
        minVal[i] = 0;
        maxVal[i] = 0;
        // -32768 matches the no-value reading, so buttonCalibrate skips an input until run records
        // a real value for it.
        curVal[i] = -32768;        
      }
      updateBoardParams();      
      
      // Writes the reset calibration to the board so later readings come in with default offsets
      // and scales.
      SerialCommandProcessor.writeAllParams(params, 50, this);

      // Enable calibration after a delay
      Timer t = new Timer(2000, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          calibrationMode = true;
          jButtonCalibrate.setEnabled(true);
        }
      });

      t.setRepeats(false);
      t.start();
    }
  }
  
  private void initComponents() {

    jSeparator1 = new javax.swing.JSeparator();
    jButtonFinish = new javax.swing.JButton();
    jLabel1 = new javax.swing.JLabel();
    jButtonCalibrate = new javax.swing.JButton();
    jLabel2 = new javax.swing.JLabel();
    jLabel3 = new javax.swing.JLabel();
    jLabel4 = new javax.swing.JLabel();
    jLabel5 = new javax.swing.JLabel();
    jComboBoxSrc1 = new javax.swing.JComboBox();
    jSpinnerOffset1 = new javax.swing.JSpinner();
    jSpinnerScaleNeg1 = new javax.swing.JSpinner();
    jSpinnerScalePos1 = new javax.swing.JSpinner();
    jPanelBar1 = new javax.swing.JPanel();
    jButtonReset = new javax.swing.JButton();
    jComboBoxSrc2 = new javax.swing.JComboBox();
    jSpinnerOffset2 = new javax.swing.JSpinner();
    jSpinnerScaleNeg2 = new javax.swing.JSpinner();
    jSpinnerScalePos2 = new javax.swing.JSpinner();
    jPanelBar2 = new javax.swing.JPanel();
    jComboBoxSrc3 = new javax.swing.JComboBox();
    jSpinnerOffset3 = new javax.swing.JSpinner();
    jSpinnerScaleNeg3 = new javax.swing.JSpinner();
    jSpinnerScalePos3 = new javax.swing.JSpinner();
    jPanelBar3 = new javax.swing.JPanel();
    jComboBoxSrc4 = new javax.swing.JComboBox();
    jSpinnerOffset4 = new javax.swing.JSpinner();
    jSpinnerScaleNeg4 = new javax.swing.JSpinner();
    jSpinnerScalePos4 = new javax.swing.JSpinner();
    jPanelBar4 = new javax.swing.JPanel();
    jComboBoxSrc5 = new javax.swing.JComboBox();
    jSpinnerOffset5 = new javax.swing.JSpinner();
    jSpinnerScaleNeg5 = new javax.swing.JSpinner();
    jSpinnerScalePos5 = new javax.swing.JSpinner();
    jPanelBar5 = new javax.swing.JPanel();
    jProgressBar = new javax.swing.JProgressBar();
    jButtonSaveClose = new javax.swing.JButton();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setName("Form"); // NOI18N
    getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    jSeparator1.setName("jSeparator1"); // NOI18N
    getContentPane().add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 390, 610, 10));

    ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(DialogRCInputCalibration.class, this);
    jButtonFinish.setAction(actionMap.get("buttonCancel")); // NOI18N
    org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(DialogRCInputCalibration.class);
    jButtonFinish.setText(resourceMap.getString("jButtonFinish.text")); // NOI18N
    jButtonFinish.setName("jButtonFinish"); // NOI18N
    getContentPane().add(jButtonFinish, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 400, 120, 30));

    jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
    jLabel1.setName("jLabel1"); // NOI18N
    getContentPane().add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 0, 600, 110));

    jButtonCalibrate.setAction(actionMap.get("buttonCalibrate")); // NOI18N
    jButtonCalibrate.setText(resourceMap.getString("jButtonCalibrate.text")); // NOI18N
    // Calibrate starts disabled; only the timer in buttonReset enables it.
    jButtonCalibrate.setEnabled(false);
    jButtonCalibrate.setName("jButtonCalibrate"); // NOI18N
    getContentPane().add(jButtonCalibrate, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 350, 110, 30));

    jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
    jLabel2.setName("jLabel2"); // NOI18N
    getContentPane().add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, -1, -1));

    jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
    jLabel3.setName("jLabel3"); // NOI18N
    getContentPane().add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 120, -1, -1));

    jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
    jLabel4.setName("jLabel4"); // NOI18N
    getContentPane().add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 120, -1, -1));

    jLabel5.setText(resourceMap.getString("jLabel5.text")); // NOI18N
    jLabel5.setName("jLabel5"); // NOI18N
    getContentPane().add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 120, -1, -1));

    jComboBoxSrc1.setName("jComboBoxSrc1"); // NOI18N
    getContentPane().add(jComboBoxSrc1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 150, 200, -1));

    // Offset spinners allow -128..128 and scale spinners 0..255, the same ranges buttonCalibrate
    // clamps to except that it caps offset at 127.
    jSpinnerOffset1.setModel(new SpinnerNumberModel(0, -128, 128, 1));

    jSpinnerOffset1.setName("jSpinnerOffset1"); // NOI18N
    getContentPane().add(jSpinnerOffset1, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 150, 50, -1));

    jSpinnerScaleNeg1.setModel(new SpinnerNumberModel(0, 0, 255, 1));

    jSpinnerScaleNeg1.setName("jSpinnerScaleNeg1"); // NOI18N
    getContentPane().add(jSpinnerScaleNeg1, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 150, 50, -1));

    jSpinnerScalePos1.setModel(new SpinnerNumberModel(0, 0, 255, 1));

    jSpinnerScalePos1.setName("jSpinnerScalePos1"); // NOI18N
    getContentPane().add(jSpinnerScalePos1, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 150, 50, -1));

    jPanelBar1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
    jPanelBar1.setName("jPanelBar1"); // NOI18N
    jPanelBar1.setLayout(new java.awt.BorderLayout());
    getContentPane().add(jPanelBar1, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 150, 200, 30));

    jButtonReset.setAction(actionMap.get("buttonReset")); // NOI18N
    jButtonReset.setText(resourceMap.getString("jButtonReset.text")); // NOI18N
    jButtonReset.setName("jButtonReset"); // NOI18N
    getContentPane().add(jButtonReset, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 350, 110, 30));

    jComboBoxSrc2.setName("jComboBoxSrc2"); // NOI18N
    getContentPane().add(jComboBoxSrc2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 190, 200, -1));

    jSpinnerOffset2.setModel(new SpinnerNumberModel(0, -128, 128, 1));
    jSpinnerOffset2.setName("jSpinnerOffset2"); // NOI18N
    getContentPane().add(jSpinnerOffset2, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 190, 50, -1));

    jSpinnerScaleNeg2.setModel(new SpinnerNumberModel(0, 0, 255, 1));
    jSpinnerScaleNeg2.setName("jSpinnerScaleNeg2"); // NOI18N
    getContentPane().add(jSpinnerScaleNeg2, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 190, 50, -1));

    jSpinnerScalePos2.setModel(new SpinnerNumberModel(0, 0, 255, 1));
    jSpinnerScalePos2.setName("jSpinnerScalePos2"); // NOI18N
    getContentPane().add(jSpinnerScalePos2, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 190, 50, -1));

    jPanelBar2.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
    jPanelBar2.setName("jPanelBar2"); // NOI18N
    jPanelBar2.setLayout(new java.awt.BorderLayout());
    getContentPane().add(jPanelBar2, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 190, 200, 30));

    jComboBoxSrc3.setName("jComboBoxSrc3"); // NOI18N
    getContentPane().add(jComboBoxSrc3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 230, 200, -1));

    jSpinnerOffset3.setModel(new SpinnerNumberModel(0, -128, 128, 1));
    jSpinnerOffset3.setName("jSpinnerOffset3"); // NOI18N
    getContentPane().add(jSpinnerOffset3, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 230, 50, -1));

    jSpinnerScaleNeg3.setModel(new SpinnerNumberModel(0, 0, 255, 1));
    jSpinnerScaleNeg3.setName("jSpinnerScaleNeg3"); // NOI18N
    getContentPane().add(jSpinnerScaleNeg3, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 230, 50, -1));

    jSpinnerScalePos3.setModel(new SpinnerNumberModel(0, 0, 255, 1));
    jSpinnerScalePos3.setName("jSpinnerScalePos3"); // NOI18N
    getContentPane().add(jSpinnerScalePos3, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 230, 50, -1));

    jPanelBar3.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
    jPanelBar3.setName("jPanelBar3"); // NOI18N
    jPanelBar3.setLayout(new java.awt.BorderLayout());
    getContentPane().add(jPanelBar3, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 230, 200, 30));

    jComboBoxSrc4.setName("jComboBoxSrc4"); // NOI18N
    getContentPane().add(jComboBoxSrc4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 270, 200, -1));

    jSpinnerOffset4.setModel(new SpinnerNumberModel(0, -128, 128, 1));
    jSpinnerOffset4.setName("jSpinnerOffset4"); // NOI18N
    getContentPane().add(jSpinnerOffset4, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 270, 50, -1));

    jSpinnerScaleNeg4.setModel(new SpinnerNumberModel(0, 0, 255, 1));
    jSpinnerScaleNeg4.setName("jSpinnerScaleNeg4"); // NOI18N
    getContentPane().add(jSpinnerScaleNeg4, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 270, 50, -1));

    jSpinnerScalePos4.setModel(new SpinnerNumberModel(0, 0, 255, 1));
    jSpinnerScalePos4.setName("jSpinnerScalePos4"); // NOI18N
    getContentPane().add(jSpinnerScalePos4, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 270, 50, -1));

    jPanelBar4.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
    jPanelBar4.setName("jPanelBar4"); // NOI18N
    jPanelBar4.setLayout(new java.awt.BorderLayout());
    getContentPane().add(jPanelBar4, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 270, 200, 26));

    jComboBoxSrc5.setName("jComboBoxSrc5"); // NOI18N
    getContentPane().add(jComboBoxSrc5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 310, 200, -1));

    jSpinnerOffset5.setModel(new SpinnerNumberModel(0, -128, 128, 1));
    jSpinnerOffset5.setName("jSpinnerOffset5"); // NOI18N
    getContentPane().add(jSpinnerOffset5, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 310, 50, -1));

    jSpinnerScaleNeg5.setModel(new SpinnerNumberModel(0, 0, 255, 1));
    jSpinnerScaleNeg5.setName("jSpinnerScaleNeg5"); // NOI18N
    getContentPane().add(jSpinnerScaleNeg5, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 310, 50, -1));

    jSpinnerScalePos5.setModel(new SpinnerNumberModel(0, 0, 255, 1));
    jSpinnerScalePos5.setName("jSpinnerScalePos5"); // NOI18N
    getContentPane().add(jSpinnerScalePos5, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 310, 50, -1));

    jPanelBar5.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
    jPanelBar5.setName("jPanelBar5"); // NOI18N
    jPanelBar5.setLayout(new java.awt.BorderLayout());
    getContentPane().add(jPanelBar5, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 310, 200, 30));

    jProgressBar.setName("jProgressBar"); // NOI18N
    // Shows the percentage text driven by the progress callbacks.
    jProgressBar.setStringPainted(true);
    getContentPane().add(jProgressBar, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 400, 280, 20));

    jButtonSaveClose.setAction(actionMap.get("buttonSave")); // NOI18N
    jButtonSaveClose.setText(resourceMap.getString("jButtonSaveClose.text")); // NOI18N
    jButtonSaveClose.setName("jButtonSaveClose"); // NOI18N
    getContentPane().add(jButtonSaveClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 400, 160, 30));

    pack();
  }
  
  /**
   * Component fields created in initComponents; the constructor groups them into the per-row
   * arrays above.
   */
  private javax.swing.JButton jButtonCalibrate;
  private javax.swing.JButton jButtonFinish;
  private javax.swing.JButton jButtonReset;
  private javax.swing.JButton jButtonSaveClose;
  private javax.swing.JComboBox jComboBoxSrc1;
  private javax.swing.JComboBox jComboBoxSrc2;
  private javax.swing.JComboBox jComboBoxSrc3;
  private javax.swing.JComboBox jComboBoxSrc4;
  private javax.swing.JComboBox jComboBoxSrc5;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JPanel jPanelBar1;
  private javax.swing.JPanel jPanelBar2;
  private javax.swing.JPanel jPanelBar3;
  private javax.swing.JPanel jPanelBar4;
  private javax.swing.JPanel jPanelBar5;
  private javax.swing.JProgressBar jProgressBar;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JSpinner jSpinnerOffset1;
  private javax.swing.JSpinner jSpinnerOffset2;
  private javax.swing.JSpinner jSpinnerOffset3;
  private javax.swing.JSpinner jSpinnerOffset4;
  private javax.swing.JSpinner jSpinnerOffset5;
  private javax.swing.JSpinner jSpinnerScaleNeg1;
  private javax.swing.JSpinner jSpinnerScaleNeg2;
  private javax.swing.JSpinner jSpinnerScaleNeg3;
  private javax.swing.JSpinner jSpinnerScaleNeg4;
  private javax.swing.JSpinner jSpinnerScaleNeg5;
  private javax.swing.JSpinner jSpinnerScalePos1;
  private javax.swing.JSpinner jSpinnerScalePos2;
  private javax.swing.JSpinner jSpinnerScalePos3;
  private javax.swing.JSpinner jSpinnerScalePos4;
  private javax.swing.JSpinner jSpinnerScalePos5;
 
}
