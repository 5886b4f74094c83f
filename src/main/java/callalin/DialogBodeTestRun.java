/*
 * Shows a modal dialog for starting a Bode test. It restores the axis, stimulus, gain, frequency
 * range, system and output file from Settings, checks them, saves them back, and starts BodeTest
 * with the dialog itself as the progress listener. The constructor pauses the realtime data stream
 * and keeps its previous state, and onCloseDialog restores that state and sends a stop command if
 * a test is still running. Progress callbacks update the bar on the Swing event thread and report
 * cancellation back to the test. onProgressFinish loads the resulting log into the analyze panel's
 * Bode plot and closes the dialog with a result code.
 */
package callalin;

import java.awt.Frame;

import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import sbgc.object.BoardInfo;
import sbgc.object.BodeTest;
import sbgc.object.ErrorInfo;
import sbgc.service.RealtimeDataThread;
import sbgc.service.SerialPortService;
import sbgc.service.upgrade.IProgressListener;
import sbgc.ui.SpravComboBoxModel;
import sbgc.utils.BGCJFileSaver;
import sbgc.utils.DataLogger;
import sbgc.utils.Settings;

/** Dialog to start BODE experiment
 */
public class DialogBodeTestRun extends MyDialog implements IProgressListener {
    /**
     * Holds the value that RealtimeDataThread.pause(true) returns in the constructor.
     * onCloseDialog passes it back to pause, so the stream returns to the state it had before the
     * dialog opened.
     */
    boolean oldRtDataState;

    /** Creates new form DialogBodeTestRun */
    public DialogBodeTestRun(final Frame parent) {
        super(DialogBodeTestRun.class, parent, CallaLinApp.getResourceMap().getString("title.dialog_analize_run_test"));

        // Must run before every step below, because all of them read or write the widgets this
        // call creates.
        initComponents();
        
        // pause returns the stream's previous state, which is kept in oldRtDataState for the
        // restore in onCloseDialog.
        oldRtDataState = RealtimeDataThread.pause(true); //disable realtime data stream

        // The bar stays hidden until a test is running; updateActiveState(true) shows it.
        jProgressBar.setVisible(false);
        // fatalError shows the message and closes the dialog with -2, but the constructor has no
        // return here, so the setup below still runs.
        if (!BoardInfo.canBodeTest()) fatalError(resourceMap.getString("error.firmware_not_supported"));

        BoardInfo bi = BoardInfo.getBoardInfo();
        // The baud rate is checked only for non-USB connections. For example, if the 2626 firmware
        // check passes, the minimum is 115200, so a port at 57600 gets a fatal error; if it fails,
        // the minimum is 256000.
        if (bi.connectionFlags != BoardInfo.CONNECTION_FLAG_USB) {
            int min_baud = BoardInfo.checkMinFirmwareVer(2626)?115200:256000;
            if (SerialPortService.getBaudRate()<min_baud) fatalError(resourceMap.getString("error.baud_rate_low",min_baud));
        }
        // SpravComboBoxModel lets the system selection be set and read by id (setCurrent,
        // getCurrentId) rather than by list index.
        jComboBoxBodeTestSystem.setModel(new SpravComboBoxModel(BodeTest.getSystemTypes()));

        // All restores share one try block. If any step throws, for example setSelectedIndex with
        // a stored index out of range, the remaining steps are skipped and only a log entry is
        // written, so those widgets keep their initComponents values.
        try {
            jComboBoxBodeTestAxis.setSelectedIndex(Settings.getInt("bode_test.axis", 0));
            // The saved stimulus is restored only when neither the isAutoPID2 check nor the 2704
            // base firmware check holds. Otherwise the combo is forced to its first entry
            // (stimulus id 1) and locked.
            if (!bi.isAutoPID2() && !BoardInfo.checkMinBaseFirmwareVer(2704)) {
                jComboBoxBodeTestStimulus.setSelectedIndex(Settings.getInt("bode_test.stimulus", 0));
            }
            else {
                jComboBoxBodeTestStimulus.setSelectedIndex(0);
                jComboBoxBodeTestStimulus.setEnabled(false);
            }
            // The saved values must fit the spinner models (gain 1..65535, frequencies 1..600);
            // the defaults 100, 5 and 250 all do.
            jSpinnerBodeTestGain.setValue(Settings.getInt("bode_test.stimulus_gain", 100));
            jSpinnerStartFreq.setValue(Settings.getInt("bode_test.start_freq", 5));
            jSpinnerCutoffFreq.setValue(Settings.getInt("bode_test.cutoff_freq", 250));
            ((SpravComboBoxModel)jComboBoxBodeTestSystem.getModel()).setCurrent(Settings.getInt("bode_test.system", BodeTest.SYS_PLANT_NO_FILTERS));
            // The empty default leaves the field blank, and buttonStart refuses to run until a
            // name is entered.
            jTextFieldFilename.setText(Settings.get("bode_test.last_used_file", ""));
        } catch (Exception e) {
            logger.error(e.toString());
        }

        // If a test is already running when the dialog opens, the Start button becomes a stop
        // button and the bar is shown.
        updateActiveState(BodeTest.isActive());

    }

    /**
     * Acts only on true; with false the button text and bar visibility stay as they are.
     */
    private void updateActiveState(boolean testState) {
        if (testState) {
            jButtonStart.setText(resourceMap.getString("jButtonStart.text.stop"));
            jProgressBar.setVisible(true);
        }
    }

    @org.jdesktop.application.Action
    public void buttonCancel() {
        cancelDialog();
    }

    /**
     * Kept as a field because onProgressFinish runs later and needs the same name to look up the
     * log file.
     */
    String fileName = null;
    @org.jdesktop.application.Action
    public void buttonStart() {
        // While a test is active the button works as Stop: it closes the dialog with result 1
        // without reading the form.
        if (BodeTest.isActive()) closeDialog(1);
        else {
        int axis = jComboBoxBodeTestAxis.getSelectedIndex();
        // Combo indices 0..2 map to stimulus ids 1..3. The setting stores the id minus one so the
        // constructor can restore it as an index.
        int stimulus = jComboBoxBodeTestStimulus.getSelectedIndex() + 1; //stimulus ids start at 1
        int gain = ((Number)jSpinnerBodeTestGain.getValue()).intValue();
        int startFreq = ((Number)jSpinnerStartFreq.getValue()).intValue();
        int endFreq = ((Number)jSpinnerCutoffFreq.getValue()).intValue();
        int system = ((SpravComboBoxModel)jComboBoxBodeTestSystem.getModel()).getCurrentId();
        fileName = jTextFieldFilename.getText();

        // The file name is checked before the range. For example, start 300 with end 250 is
        // rejected, and start 5 with end 250 passes.
        if (fileName.equals("")) showError(resourceMap.getString("error.filename_is_not_provided"));
        else
        if (endFreq>=startFreq && endFreq>0) {
            // The settings are written and saved before the start attempt, so they persist even if
            // BodeTest.start throws.
            Settings.set("bode_test.axis", Integer.toString(axis));
            Settings.set("bode_test.stimulus", Integer.toString(stimulus-1));
            Settings.set("bode_test.stimulus_gain", jSpinnerBodeTestGain.getValue().toString());
            Settings.set("bode_test.start_freq", jSpinnerStartFreq.getValue().toString());
            Settings.set("bode_test.cutoff_freq", jSpinnerCutoffFreq.getValue().toString());
            Settings.set("bode_test.system", Integer.toString(system));
            Settings.set("bode_test.last_used_file", fileName);
            Settings.save();

            try {
                // The dialog is passed as the progress listener. If start throws, only an error is
                // shown and the form stays in its idle state.
                BodeTest.start(axis, stimulus, gain, startFreq, endFreq, system, fileName, this);
                updateActiveState(true);
            } catch(Exception e) {
               showError("Failed to start test:\n"+e.getMessage());
            }    
        }
        else showError("The specified frequency range is invalid!");
       }
    }

    @Override
    public void onProgressStart(String action, boolean modal) {
        // Only forwards the action text to the status line; the modal flag is ignored.
        ErrorInfo.updateStatus(action);
    }
    @Override
    public boolean onProgressChange(final int percent) {
         // invokeLater runs the bar update on the Swing event thread whatever thread calls back.
         SwingUtilities.invokeLater(new Runnable() {
         @Override
                 public void run() {
                    jProgressBar.setValue(percent);
         }
         });
         // Returning false once the dialog is cancelled tells the running test to stop.
         return !this.isCancelled();
    }

    @Override
    public void onProgressFinish(final boolean isSuccess) {
         // When result is -1 this callback does nothing: no file is loaded and the dialog is not
         // closed here.
         if (this.result != -1) {
         SwingUtilities.invokeLater(new Runnable() {
         @Override
                 public void run() {
                     // On success with a file name, the log is found by name and added to the Bode
                     // plot, and result becomes 1. On failure, any current errors are shown and
                     // result becomes -2. On success with a null name, result keeps its value.
                     if (isSuccess) {
                         if (fileName!=null) {
                             CallaLinApp.mainView.panelAnalyze.bodePlotAddFile(DataLogger.logFileByName(fileName));
                             result = 1;
                         }
                     }
                     else {
                         if (ErrorInfo.getCurErrors().length()>0) showError(ErrorInfo.getCurErrors());
                         result = -2;
                     }
                     closeDialog(result);
         }
         });
         }
    }

    @Override
    public void onCloseDialog() {
        // Covers closing mid-test, for example by Cancel, so the board does not keep running the
        // experiment.
        if (BodeTest.isActive()) BodeTest.sendStopCmd();
        updateActiveState(false);

        RealtimeDataThread.pause(oldRtDataState); //restore realtime data stream state
    }
    
    public void showError(String error) {
        // Blocks until the user dismisses the message; the title comes from this dialog's resource
        // map.
        JOptionPane.showMessageDialog(DialogBodeTestRun.this, error,
                resourceMap.getString("messageDialog.error.title"), JOptionPane.ERROR_MESSAGE);
        
    }

    /* close "window" because of fatal error */
    public void fatalError(String error) {
        showError(error);
        // Uses -2, the same code onProgressFinish uses for a failed test.
        closeDialog(-2);
    }

    @org.jdesktop.application.Action
    public void buttonFileBrowse() {
        //create dialog to choose a file name
        BGCJFileSaver fileSaver = new BGCJFileSaver(this, new String[] {"csv"}, 
                CallaLinApp.getResourceMap().getString("file_type.csv"), "bode_test.last_used_dir");
        // The current field text is passed as the starting path. The saver offers only csv files
        // and remembers its folder under the bode_test.last_used_dir key.
        String filePath = fileSaver.getFilePath(jTextFieldFilename.getText(), false);
        // A null return, for example after cancelling the chooser, leaves the field unchanged.
        if (filePath!=null) {
            jTextFieldFilename.setText(filePath);
        }

    }
    

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButtonStart = new JButton();
        jButtonCancel = new JButton();
        jProgressBar = new JProgressBar();
        jLabelAxis = new JLabel();
        jComboBoxBodeTestAxis = new JComboBox<>();
        jLabelStimulus = new JLabel();
        jLabelStimulusGain = new JLabel();
        jComboBoxBodeTestStimulus = new JComboBox<>();
        jLabelSystem = new JLabel();
        jComboBoxBodeTestSystem = new JComboBox<>();
        jLabelFile = new JLabel();
        jTextFieldFilename = new JTextField();
        jSpinnerBodeTestGain = new JSpinner();
        jButtonFileBrowse = new JButton();
        jSeparator1 = new JSeparator();
        jLabelStimulusCutoff = new JLabel();
        jSpinnerCutoffFreq = new JSpinner();
        jSpinnerStartFreq = new JSpinner();

        // The window's own close button does not hide or dispose the dialog by itself; closing
        // goes through the dialog's actions.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setModal(true);
        setName("Form"); // NOI18N
        setResizable(false);
        // Every component below is placed at fixed pixel bounds (x, y, width, height); -1 means
        // the component's preferred size.
        getContentPane().setLayout(new AbsoluteLayout());

        // Actions are looked up by the names of the @Action methods, so renaming buttonStart,
        // buttonCancel or buttonFileBrowse breaks these bindings.
        ActionMap actionMap = Application.getInstance(CallaLinApp.class).getContext().getActionMap(DialogBodeTestRun.class, this);
        jButtonStart.setAction(actionMap.get("buttonStart")); // NOI18N
        ResourceMap resourceMap = Application.getInstance(CallaLinApp.class).getContext().getResourceMap(DialogBodeTestRun.class);
        // This is the idle text; updateActiveState replaces it with the stop text while a test
        // runs.
        jButtonStart.setText(resourceMap.getString("jButtonStart.text")); // NOI18N
        jButtonStart.setName("jButtonStart"); // NOI18N
        getContentPane().add(jButtonStart, new AbsoluteConstraints(480, 220, 120, 30));

        jButtonCancel.setAction(actionMap.get("buttonCancel")); // NOI18N
        jButtonCancel.setText(resourceMap.getString("jButtonCancel.text")); // NOI18N
        jButtonCancel.setName("jButtonCancel"); // NOI18N
        getContentPane().add(jButtonCancel, new AbsoluteConstraints(350, 220, 120, 30));

        jProgressBar.setName("jProgressBar"); // NOI18N
        jProgressBar.setStringPainted(true);
        getContentPane().add(jProgressBar, new AbsoluteConstraints(10, 220, 310, 20));

        // 11 is SwingConstants.TRAILING, which right-aligns each label against the control beside
        // it.
        jLabelAxis.setHorizontalAlignment(11);
        jLabelAxis.setText(resourceMap.getString("jLabelAxis.text")); // NOI18N
        jLabelAxis.setName("jLabelAxis"); // NOI18N
        getContentPane().add(jLabelAxis, new AbsoluteConstraints(0, 20, 180, -1));

        // The entry order fixes the index that is saved as bode_test.axis and passed to
        // BodeTest.start as the axis.
        jComboBoxBodeTestAxis.setModel(new DefaultComboBoxModel<>(new String[] { "ROLL", "PITCH", "YAW" }));
        jComboBoxBodeTestAxis.setName("jComboBoxBodeTestAxis"); // NOI18N
        getContentPane().add(jComboBoxBodeTestAxis, new AbsoluteConstraints(190, 20, 90, -1));

        jLabelStimulus.setHorizontalAlignment(11);
        jLabelStimulus.setText(resourceMap.getString("jLabelStimulus.text")); // NOI18N
        jLabelStimulus.setName("jLabelStimulus"); // NOI18N
        getContentPane().add(jLabelStimulus, new AbsoluteConstraints(0, 50, 180, -1));

        jLabelStimulusGain.setHorizontalAlignment(11);
        jLabelStimulusGain.setText(resourceMap.getString("jLabelStimulusGain.text")); // NOI18N
        jLabelStimulusGain.setName("jLabelStimulusGain"); // NOI18N
        getContentPane().add(jLabelStimulusGain, new AbsoluteConstraints(0, 80, 180, -1));

        // The entry order fixes the stimulus ids 1, 2 and 3 that buttonStart derives from the
        // index.
        jComboBoxBodeTestStimulus.setModel(new DefaultComboBoxModel<>(new String[] { "white noise", "sine sweep", "sine sweep (exponential gain)" }));
        jComboBoxBodeTestStimulus.setName("jComboBoxBodeTestStimulus"); // NOI18N
        getContentPane().add(jComboBoxBodeTestStimulus, new AbsoluteConstraints(190, 50, -1, -1));

        jLabelSystem.setHorizontalAlignment(11);
        jLabelSystem.setText(resourceMap.getString("jLabelSystem.text")); // NOI18N
        jLabelSystem.setName("jLabelSystem"); // NOI18N
        getContentPane().add(jLabelSystem, new AbsoluteConstraints(0, 140, 180, -1));

        jComboBoxBodeTestSystem.setName("jComboBoxBodeTestSystem"); // NOI18N
        getContentPane().add(jComboBoxBodeTestSystem, new AbsoluteConstraints(190, 140, -1, -1));

        jLabelFile.setHorizontalAlignment(11);
        jLabelFile.setText(resourceMap.getString("jLabelFile.text")); // NOI18N
        jLabelFile.setName("jLabelFile"); // NOI18N
        getContentPane().add(jLabelFile, new AbsoluteConstraints(0, 170, 180, -1));

        jTextFieldFilename.setText(resourceMap.getString("jTextFieldFilename.text")); // NOI18N
        jTextFieldFilename.setName("jTextFieldFilename"); // NOI18N
        getContentPane().add(jTextFieldFilename, new AbsoluteConstraints(190, 170, 300, -1));

        // Limits the gain to 1..65535; the constructor then overwrites the initial 100 with the
        // saved value when one exists.
        jSpinnerBodeTestGain.setModel(new SpinnerNumberModel(1, 1, 65535, 1));
        jSpinnerBodeTestGain.setToolTipText(resourceMap.getString("jSpinnerBodeTestGain.toolTipText")); // NOI18N
        jSpinnerBodeTestGain.setName("jSpinnerBodeTestGain"); // NOI18N
        jSpinnerBodeTestGain.setValue(100);
        getContentPane().add(jSpinnerBodeTestGain, new AbsoluteConstraints(190, 80, 70, -1));

        jButtonFileBrowse.setAction(actionMap.get("buttonFileBrowse")); // NOI18N
        jButtonFileBrowse.setText(resourceMap.getString("jButtonFileBrowse.text")); // NOI18N
        jButtonFileBrowse.setName("jButtonFileBrowse"); // NOI18N
        getContentPane().add(jButtonFileBrowse, new AbsoluteConstraints(500, 170, 100, -1));

        jSeparator1.setName("jSeparator1"); // NOI18N
        getContentPane().add(jSeparator1, new AbsoluteConstraints(0, 210, 610, 10));

        jLabelStimulusCutoff.setHorizontalAlignment(11);
        jLabelStimulusCutoff.setText(resourceMap.getString("jLabelStimulusCutoff.text")); // NOI18N
        jLabelStimulusCutoff.setName("jLabelStimulusCutoff"); // NOI18N
        getContentPane().add(jLabelStimulusCutoff, new AbsoluteConstraints(4, 110, 180, -1));

        // Both frequency spinners allow 1..600 and start at 600 until the constructor sets the
        // saved or default values.
        jSpinnerCutoffFreq.setModel(new SpinnerNumberModel(600, 1, 600, 1));
        jSpinnerCutoffFreq.setToolTipText(resourceMap.getString("jSpinnerStartFreq.toolTipText")); // NOI18N
        jSpinnerCutoffFreq.setName("jSpinnerCutoffFreq"); // NOI18N
        getContentPane().add(jSpinnerCutoffFreq, new AbsoluteConstraints(270, 110, 70, -1));

        jSpinnerStartFreq.setModel(new SpinnerNumberModel(600, 1, 600, 1));
        jSpinnerStartFreq.setToolTipText(resourceMap.getString("jSpinnerStartFreq.toolTipText")); // NOI18N
        jSpinnerStartFreq.setName("jSpinnerStartFreq"); // NOI18N
        getContentPane().add(jSpinnerStartFreq, new AbsoluteConstraints(190, 110, 70, -1));

        // Sizes the dialog to fit the absolute bounds given above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonCancel;
    private JButton jButtonFileBrowse;
    private JButton jButtonStart;
    private JComboBox jComboBoxBodeTestAxis;
    private JComboBox jComboBoxBodeTestStimulus;
    private JComboBox jComboBoxBodeTestSystem;
    private JLabel jLabelAxis;
    private JLabel jLabelFile;
    private JLabel jLabelStimulus;
    private JLabel jLabelStimulusCutoff;
    private JLabel jLabelStimulusGain;
    private JLabel jLabelSystem;
    private JProgressBar jProgressBar;
    private JSeparator jSeparator1;
    private JSpinner jSpinnerBodeTestGain;
    private JSpinner jSpinnerCutoffFreq;
    private JSpinner jSpinnerStartFreq;
    private JTextField jTextFieldFilename;
    // End of variables declaration//GEN-END:variables
}
