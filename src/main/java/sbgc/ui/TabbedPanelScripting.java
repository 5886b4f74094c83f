/*
 * Provides the scripting tab, where a user edits a script, checks it, keeps it in a text file or
 * in a numbered board slot, and starts or stops it on the board. Each button handler works on the
 * editor text. validateScript parses that text into curScriptProgram and fills the status list
 * with either a success line or one line per parser error. Board reads and writes run on a worker
 * thread, and the file, read and write buttons stay disabled until it ends. Run toggles
 * isScriptRun by sending a serial command. processScriptDebugInfo takes progress reports from the
 * board and maps each command index back to an editor line with curScriptProgram.
 */
package sbgc.ui;

import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jdesktop.application.Action;

import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.BoardProfile;
import sbgc.script_parser.manager.BinaryReader;
import sbgc.script_parser.manager.CommandException;
import sbgc.script_parser.manager.ParserException;
import sbgc.script_parser.manager.ScriptParser;
import sbgc.script_parser.script.ScriptProgram;
import sbgc.script_parser.utils.FileHelper;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;
import sbgc.utils.BGCJFileLoader;
import sbgc.utils.BGCJFileSaver;
import sbgc.utils.Log;

import callalin.ScriptHighlighter;
import callalin.CallaLinView;

public class TabbedPanelScripting extends TabbedPanelBase implements ITabbedPanel {
  private static final Log logger = new Log(Logger.getLogger(TabbedPanelScripting.class.getName()));

  /**
   * Result of the last validation or slot read, or null if that validation failed. scriptWrite sends it to the
   * board, and processScriptDebugInfo uses it to map command indexes to editor lines.
   */
  private ScriptProgram curScriptProgram = null;
  /**
   * Backing model of the status list below the editor. addScriptStatusMessage and validateScript
   * both clear it and append to it.
   */
  private DefaultListModel scriptStatusModel = null;
  /**
   * True between a start command and a stop command or a finish report. It chooses the mode byte
   * that Run sends and whether the editor is locked.
   */
  private boolean isScriptRun = false;
  

  public TabbedPanelScripting(CallaLinView mainView) {
    super(mainView);

    // Must be created before initComponents, which clears this model, seeds it and attaches it to
    // the status list.
    scriptStatusModel = new DefaultListModel();

    initComponents();
    prepareLayout();

    CallaLinView.setLabelLink(jLabelScriptingReference, null, "https://vendor.example/files/v3/Scripting_Language_eng.pdf");
  }

  /**
   * Builds the tab with absolute positions: the file and board buttons and the slot picker along
   * the top, and a vertical split holding the editor above the status list.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    groupScripting = new javax.swing.JPanel();
    jButtonScriptLoadFile = new javax.swing.JButton();
    jLabelScriptingFile = new javax.swing.JLabel();
    jButtonScriptSaveFile = new javax.swing.JButton();
    jLabel99 = new javax.swing.JLabel();
    jButtonScriptWrite = new javax.swing.JButton();
    jButtonScriptRead = new javax.swing.JButton();
    jComboBoxScriptSlot = new DeviceSlotJComboBox();
    jButtonScriptValidate = new javax.swing.JButton();
    jSplitPane1 = new javax.swing.JSplitPane();
    jScrollPane3 = new javax.swing.JScrollPane();
    jPanel1 = new javax.swing.JPanel();
    jTextPaneScript = new EditorJTextPane();
    jScrollPane4 = new javax.swing.JScrollPane();
    // The status list is given the editor so that the list and the editor pane can both be reached
    // from the list.
    jListScriptStatus = new ConsoleJList(jTextPaneScript);
    jButtonScriptRun = new javax.swing.JButton();
    jLabelScriptingReference = new javax.swing.JLabel();

    setName("Scripting"); // NOI18N
    setLayout(null);

    groupScripting.setName("groupScripting"); // NOI18N
    groupScripting.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(TabbedPanelScripting.class);
    jButtonScriptLoadFile.setText(resourceMap.getString("jButtonScriptLoadFile.text")); // NOI18N
    jButtonScriptLoadFile.setName("jButtonScriptLoadFile"); // NOI18N
    jButtonScriptLoadFile.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonScriptLoadFileActionPerformed(evt);
      }
    });
    groupScripting.add(jButtonScriptLoadFile, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 10, 80, -1));

    jLabelScriptingFile.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabelScriptingFile.setText(resourceMap.getString("jLabelScriptingFile.text")); // NOI18N
    jLabelScriptingFile.setName("jLabelScriptingFile"); // NOI18N
    groupScripting.add(jLabelScriptingFile, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 10, 70, 20));

    jButtonScriptSaveFile.setText(resourceMap.getString("jButtonScriptSaveFile.text")); // NOI18N
    jButtonScriptSaveFile.setName("jButtonScriptSaveFile"); // NOI18N
    jButtonScriptSaveFile.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonScriptSaveFileActionPerformed(evt);
      }
    });
    groupScripting.add(jButtonScriptSaveFile, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 10, 80, -1));

    jLabel99.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel99.setText(resourceMap.getString("jLabel99.text")); // NOI18N
    jLabel99.setName("jLabel99"); // NOI18N
    groupScripting.add(jLabel99, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 10, 80, 20));

    // Write, Read and Run get their actions from the application ActionMap by name. The names must
    // match the @Action methods below, and those actions are enabled only while the "connected"
    // property is true.
    javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(TabbedPanelScripting.class, this);
    jButtonScriptWrite.setAction(actionMap.get("buttonScriptWrite")); // NOI18N
    jButtonScriptWrite.setText(resourceMap.getString("jButtonScriptWrite.text")); // NOI18N
    jButtonScriptWrite.setName("jButtonScriptWrite"); // NOI18N
    groupScripting.add(jButtonScriptWrite, new org.netbeans.lib.awtextra.AbsoluteConstraints(540, 10, 80, -1));

    jButtonScriptRead.setAction(actionMap.get("buttonScriptRead")); // NOI18N
    jButtonScriptRead.setText(resourceMap.getString("jButtonScriptRead.text")); // NOI18N
    jButtonScriptRead.setName("jButtonScriptRead"); // NOI18N
    groupScripting.add(jButtonScriptRead, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 10, 80, -1));

    jComboBoxScriptSlot.setName("jComboBoxScriptSlot"); // NOI18N
    groupScripting.add(jComboBoxScriptSlot, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 10, 130, -1));

    jButtonScriptValidate.setText(resourceMap.getString("jButtonScriptValidate.text")); // NOI18N
    jButtonScriptValidate.setName("jButtonScriptValidate"); // NOI18N
    jButtonScriptValidate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonScriptValidateActionPerformed(evt);
      }
    });
    groupScripting.add(jButtonScriptValidate, new org.netbeans.lib.awtextra.AbsoluteConstraints(590, 50, 130, -1));

    jSplitPane1.setDividerLocation(250);
    jSplitPane1.setDividerSize(4);
    jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    jSplitPane1.setName("jSplitPane1"); // NOI18N

    jScrollPane3.setName("jScrollPane3"); // NOI18N

    jPanel1.setName("jPanel1"); // NOI18N
    jPanel1.setLayout(new java.awt.BorderLayout());

    jTextPaneScript.setBackground(resourceMap.getColor("jTextPaneScript.background")); // NOI18N
    jTextPaneScript.setForeground(resourceMap.getColor("jTextPaneScript.foreground")); // NOI18N
    jTextPaneScript.setCaretColor(resourceMap.getColor("jTextPaneScript.caretColor")); // NOI18N
    jTextPaneScript.setName("jTextPaneScript"); // NOI18N
    jPanel1.add(jTextPaneScript, java.awt.BorderLayout.CENTER);

    jScrollPane3.setViewportView(jPanel1);

    jSplitPane1.setLeftComponent(jScrollPane3);

    jScrollPane4.setName("jScrollPane4"); // NOI18N

    // The model starts with one empty entry, so the list is not empty before any message arrives.
    scriptStatusModel.clear();
    scriptStatusModel.addElement("");
    jListScriptStatus.setModel(scriptStatusModel);
    jListScriptStatus.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    jListScriptStatus.setName("jListScriptStatus"); // NOI18N
    jScrollPane4.setViewportView(jListScriptStatus);

    jSplitPane1.setRightComponent(jScrollPane4);

    groupScripting.add(jSplitPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 40, 570, 300));

    jButtonScriptRun.setAction(actionMap.get("buttonScriptRun")); // NOI18N
    jButtonScriptRun.setText(resourceMap.getString("jButtonScriptRun.text")); // NOI18N
    jButtonScriptRun.setName("jButtonScriptRun"); // NOI18N
    groupScripting.add(jButtonScriptRun, new org.netbeans.lib.awtextra.AbsoluteConstraints(630, 10, 90, -1));

    jLabelScriptingReference.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabelScriptingReference.setText(resourceMap.getString("jLabelScriptingReference.text")); // NOI18N
    jLabelScriptingReference.setName("jLabelScriptingReference"); // NOI18N
    groupScripting.add(jLabelScriptingReference, new org.netbeans.lib.awtextra.AbsoluteConstraints(580, 310, 140, -1));

    add(groupScripting);
    groupScripting.setBounds(0, 0, 720, 340);
  }// </editor-fold>//GEN-END:initComponents

  private void jButtonScriptLoadFileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonScriptLoadFileActionPerformed
    // With unsaved edits, the user's answer and the Save and Load buttons go to
    // switchConfirmAnswer, and this call returns without loading anything.
    if (((EditorJTextPane) jTextPaneScript).isChanged()) {// if file is changed
      int reply = ((EditorJTextPane) jTextPaneScript).showSaveConfirmDialog(); // save confirmation dialog
      ((EditorJTextPane) jTextPaneScript).switchConfirmAnswer(reply, jButtonScriptSaveFile, jButtonScriptLoadFile);
      return;
    }

    String[] types = {"txt"};
    // The loader accepts .txt files and keeps its last directory under the given preference key,
    // which the save dialog shares.
    BGCJFileLoader loader = new BGCJFileLoader(groupScripting, types, callalin.CallaLinApp.getResourceMap().getString("file_type.txt"), "scripting.last_used_script_dir");

    String filePath = loader.getFilePath(null);
    if (filePath == null) {
      return;
    }

    try {
      jTextPaneScript.setText(new FileHelper().readFile(filePath));
      logger.info("Reading " + filePath + " ...ok");
      addScriptStatusMessage(resourceMap.getString("status.script_loaded", filePath), true);

      // A loaded file is validated at once, so the status list and curScriptProgram match the new
      // text. The changed flag is cleared after that, so the load does not count as an edit.
      this.curScriptProgram = validateScript();
      ((EditorJTextPane) jTextPaneScript).setIsChanged(false);
    }
    catch ( IOException ex ) {
      logger.error(ex.toString());
    }

    // Runs even when reading failed, so the caret always returns to the top.
    jTextPaneScript.setCaretPosition(0); // scroll up
  }//GEN-LAST:event_jButtonScriptLoadFileActionPerformed

  private void jButtonScriptSaveFileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonScriptSaveFileActionPerformed
    String[] types = {"txt"};
    BGCJFileSaver saver = new BGCJFileSaver(groupScripting, types, callalin.CallaLinApp.getResourceMap().getString("file_type.txt"), "scripting.last_used_script_dir");

    // A null path means the dialog was cancelled, so nothing is written.
    String filePath = saver.getFilePath(null, true);
    if (filePath == null) {
      return;
    }
    try {
      new FileHelper().writeString(filePath, jTextPaneScript.getText());
      ((EditorJTextPane) jTextPaneScript).setIsChanged(false);
      addScriptStatusMessage(resourceMap.getString("status.script_saved", filePath), true);
    }
    catch ( IOException ex ) {
      logger.error(ex.toString());
    }
  }//GEN-LAST:event_jButtonScriptSaveFileActionPerformed

  private void jButtonScriptValidateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonScriptValidateActionPerformed
    // Validation only refreshes curScriptProgram and the status list. It does not write anything.
    this.curScriptProgram = validateScript();
  }//GEN-LAST:event_jButtonScriptValidateActionPerformed

  @Override
  public void updateBoardParams(BoardParams params) {
    BoardProfile p = params.profiles[params.curProfile];
  }

  @Override
  public void updateBoardVerUI() {
    BoardInfo info = BoardInfo.getBoardInfo();

    // Without board info the slot picker keeps whatever slot sizes it showed before.
    if (info != null) {
      ((DeviceSlotJComboBox) jComboBoxScriptSlot).updateScriptSlotsInfo(info.scriptSize); // update slots info
    }
  }

  @Override
  public void applyBoardParams(BoardParams params) {
    BoardProfile p = params.profiles[params.curProfile];
  }

  private void setScriptNoErr() {
    ((ConsoleJList) jListScriptStatus).setNormalColor();
    ScriptHighlighter.highlightScriptErrors(jTextPaneScript, null);
  }

  /**
   * Parses the trimmed editor text and returns the program, or null if parsing fails. A null from
   * the parser gets one generic error line. A ParserException gets one line per error, the error
   * color, highlighting in the editor and the caret on the first error.
   */
  private ScriptProgram validateScript() {
    try {
      ScriptProgram scriptProgram = (new ScriptParser()).parseScriptFromString(jTextPaneScript.getText().toString().trim());

      // Clearing the old exception and turning off the list's mouse listener keeps stale errors
      // from acting on new text.
      scriptStatusModel.clear();
      ((ConsoleJList) jListScriptStatus).setParserException(null); // reset errors
      ((ConsoleJList) jListScriptStatus).disableMouseListener();

      if (scriptProgram == null) {
        ((ConsoleJList) jListScriptStatus).setErrorColor();
        scriptStatusModel.addElement(resourceMap.getString("status.validate.error"));
        return null;
      }

      setScriptNoErr();
      scriptStatusModel.addElement(resourceMap.getString("status.validate.ok"));
      jTextPaneScript.setCaretPosition(0);
      return scriptProgram;
    }
    catch ( ParserException parserException ) {
      scriptStatusModel.clear();
      ((ConsoleJList) jListScriptStatus).setParserException(parserException);
      ((ConsoleJList) jListScriptStatus).enableMouseListener();
      ((ConsoleJList) jListScriptStatus).setErrorColor();
      ScriptHighlighter.highlightScriptErrors(jTextPaneScript, parserException);
      for ( CommandException cmdException : parserException.getErrors() ) {
        scriptStatusModel.addElement(cmdException.toString());
      }
      // The caret goes to the symbol offset of the first reported error.
      jTextPaneScript.setCaretPosition(parserException.getErrors().get(0).getSymbolNum());

      logger.error(parserException.toString());
      return null;
    }
  }

  public void onWindowClosing() {
    if (((EditorJTextPane) jTextPaneScript).isChanged()) {// if file is changed
      // A second button of null is passed here, unlike the load and read handlers, because no
      // action is waiting to be retried.
      int confirmed = ((EditorJTextPane) jTextPaneScript).showSaveConfirmDialog(); // save confirmation dialog
      ((EditorJTextPane) jTextPaneScript).switchConfirmAnswer(confirmed, jButtonScriptSaveFile, null);
      return;
    }
  }

  @Action(enabledProperty = "connected")
  public void buttonScriptRead() {
    if (((EditorJTextPane) jTextPaneScript).isChanged()) { // if file is changed
      int reply = ((EditorJTextPane) jTextPaneScript).showSaveConfirmDialog(); // save confirmation dialog
      ((EditorJTextPane) jTextPaneScript).switchConfirmAnswer(reply, jButtonScriptSaveFile, jButtonScriptRead);
      return;
    }
    // Slot numbers start at 1. A value of 0 or less means no slot is chosen, and an error message
    // is shown instead.
    final int slotNumber = ((DeviceSlotJComboBox) jComboBoxScriptSlot).getSlotNumber();

    if (slotNumber > 0) {
      setScriptButtonsEnabled(false); // disable buttons
      // The board transfer runs off the event thread. The finally block always ends the progress
      // display and re-enables the buttons, whether the read succeeded or not.
      new Thread(new Runnable() {
        public void run() {
          mainView.onProgressStart(resourceMap.getString("progress.reading_script"), false);
          try {
            final byte[] data = FileHelper.readBoard(slotNumber, mainView);
            // set text in textPane
            final ScriptProgram scriptProgram = BinaryReader.readScriptProgram(data);
            SwingUtilities.invokeAndWait(new Runnable() {
              public void run() {
                jTextPaneScript.setText(scriptProgram.toScriptString());
                curScriptProgram = scriptProgram; // its commands stand one a line, as shown
                setScriptNoErr(); // fix highlighting
                ((EditorJTextPane) jTextPaneScript).setIsChanged(false);
                addScriptStatusMessage(resourceMap.getString("status.read_script.done", slotNumber, data.length), true);
              }
            });
          }
          catch ( Exception e ) {
            logger.error(e.toString());
            mainView.showErrorMessage(e.getMessage());
          }
          finally {
            mainView.onProgressFinish(true);
            setScriptButtonsEnabled(true); // enable buttons
          }
        }
      }
      ).start();
    }
    else {
      mainView.showErrorMessage(resourceMap.getString("error.select_script_slot"));
    }
  }

  @Action(enabledProperty = "connected")
  public void buttonScriptWrite() {
    scriptWrite(false);
  }

  /**
   * Validates first and stops on failure, leaving the errors in the status list. A successful
   * validation is sent to the chosen slot on a worker thread. With andRun set, Run is clicked
   * after a successful write.
   */
  public void scriptWrite(final boolean andRun) {
    this.curScriptProgram = validateScript();
    if (this.curScriptProgram == null) {
      return;
    }
    final int slotNumber = ((DeviceSlotJComboBox) jComboBoxScriptSlot).getSlotNumber();

    if (slotNumber > 0) {
      setScriptButtonsEnabled(false); // disable buttons;
      new Thread(new Runnable() {
        public void run() {
          mainView.onProgressStart(resourceMap.getString("progress.writing_script"), false);
          try {
            byte[] data = FileHelper.writeBoard(curScriptProgram, slotNumber, mainView);
            ((EditorJTextPane) jTextPaneScript).setIsChanged(false);
            // A null result from writeBoard is reported as a deletion, and a non-null one as a
            // write with its byte count.
            addScriptStatusMessage(data == null ? resourceMap.getString("status.delete_script.done", slotNumber) : resourceMap.getString("status.write_script.done", slotNumber, data.length), true);
            BoardInfo info = BoardInfo.getBoardInfo();
            if (info != null) {
              // The cached slot sizes are indexed from 0, so slot 3 updates scriptSize[2]. A
              // deletion records 0.
              info.scriptSize[slotNumber - 1] = data != null ? data.length : 0;
              ((DeviceSlotJComboBox) jComboBoxScriptSlot).updateScriptSlotsInfo(info.scriptSize);
            }
            ((EditorJTextPane) jTextPaneScript).setIsChanged(false);
            if (andRun) {
              // The click is posted to the event thread. It re-enters buttonScriptRun, and because
              // the changed flag is already cleared, no write prompt appears and the start command
              // is sent.
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  try {
                    jButtonScriptRun.doClick();
                  }
                  catch ( Exception e ) {
                    // ignore;
                  }
                }
              });
            }
          }
          catch ( Exception e ) {
            // Any failure in the transfer or in the slot update is logged with its stack trace and
            // shown to the user. The andRun click is then skipped, because it comes after the
            // failing step.
            logger.error(e.toString() + Log.formatStackTrace(e));
            mainView.showErrorMessage(e.getMessage());
          }
          finally {
            mainView.onProgressFinish(true);
            setScriptButtonsEnabled(true); // enable buttons
          }
        }

      }
      ).start();
    }
    else {
      mainView.showErrorMessage(resourceMap.getString("error.select_script_slot"));
    }
  }

  /**
   * Run and Validate are left as they are.
   */
  public void setScriptButtonsEnabled(boolean state) {
    jButtonScriptWrite.setEnabled(state);
    jButtonScriptRead.setEnabled(state);
    jButtonScriptLoadFile.setEnabled(state);
    jButtonScriptSaveFile.setEnabled(state);
  }

  @Action(enabledProperty = "connected")
  public void buttonScriptRun() {
    // The write prompt appears only when starting a script with unsaved edits. Answering yes hands
    // off to scriptWrite(true), which clicks Run again after the write. Any other answer starts
    // the slot's current contents.
    if (!isScriptRun && ((EditorJTextPane) jTextPaneScript).isChanged()) {
      int reply = ((EditorJTextPane) jTextPaneScript).showWriteConfirmDialog();
      if ((reply == javax.swing.JOptionPane.YES_OPTION)) {
        scriptWrite(true);
        return;
      }

    }

    final int slotNumber = ((DeviceSlotJComboBox) jComboBoxScriptSlot).getSlotNumber();
    if (slotNumber > 0) {

      try {
        // The payload is a mode byte, 0 while running and 2 otherwise, then the zero-based slot
        // index and 32 empty bytes. Slot 1 therefore sends index 0.
        SerialCommand cmd = new SerialCommand(57);
        cmd.writeByte(isScriptRun ? 0 : 2); // stop if running, otherwise start
        cmd.writeByte(slotNumber - 1);
        cmd.writeEmptyArr(32);
        SerialCommandProcessor.sendCommand(cmd);
        // The state flips only after sendCommand returns. If sending throws, the error is logged
        // and isScriptRun keeps its value.
        setScriptRunState(!isScriptRun);

      }
      catch ( Exception e ) {
        logger.error(e.toString());
      }
    }
  }

  public void setScriptRunState(boolean state) {
    isScriptRun = state;
    // The same button switches its label between start and stop text, and the editor is disabled
    // while a script runs so the text cannot drift from the running program.
    jButtonScriptRun.setText(resourceMap.getString(isScriptRun ? "jButtonScriptRun.text_stop" : "jButtonScriptRun.text"));
    jTextPaneScript.setEnabled(!isScriptRun);
    if (isScriptRun) {
      // Appended without clearing, so earlier write or validation messages stay visible above it.
      addScriptStatusMessage(resourceMap.getString("status.script_is_running"), false);
    }
  }

  /**
   * With clear set, the list holds only the new message. Otherwise the message is appended and the
   * list scrolls so the last entry is visible.
   */
  public void addScriptStatusMessage(String message, boolean clear) {
    if (clear) {
      scriptStatusModel.clear();
    }

    scriptStatusModel.addElement(message);
    jListScriptStatus.ensureIndexIsVisible(scriptStatusModel.getSize() - 1);
  }

  /**
   * Command numbers start at 1, and 0 means the script has ended. For example, cmdNumber 3 becomes
   * index 2, and cmdIdxToLineNumber gives its editor line. Without a validated program the raw
   * number is used as the line. The finished message appears only when error is 0, and any nonzero
   * error adds its own message.
   */
  public void processScriptDebugInfo(int cmdNumber, int error) {
    int lineNumber = cmdNumber;
    if (cmdNumber == 0) { // script is finished
      setScriptRunState(false);
      if (error == 0) {
        addScriptStatusMessage(resourceMap.getString("status.script_is_finished"), false);
      }
    }
    else if (this.curScriptProgram != null) {
      lineNumber = this.curScriptProgram.cmdIdxToLineNumber(cmdNumber - 1);
    }

    if (error != 0) {
      addScriptStatusMessage("Error: " + SerialCommandProcessor.getFileErrorMessage(error), false);
    }

    ScriptHighlighter.highlightProgramLineBackground(jTextPaneScript, lineNumber);
  }
  // <editor-fold defaultstate="collapsed" desc="Vars">//GEN-BEGIN:variables
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JPanel groupScripting;
  private javax.swing.JButton jButtonScriptLoadFile;
  private javax.swing.JButton jButtonScriptRead;
  private javax.swing.JButton jButtonScriptRun;
  private javax.swing.JButton jButtonScriptSaveFile;
  private javax.swing.JButton jButtonScriptValidate;
  private javax.swing.JButton jButtonScriptWrite;
  /**
   * Holds a DeviceSlotJComboBox, which is why the code casts it to read slot numbers and sizes.
   */
  private javax.swing.JComboBox jComboBoxScriptSlot;
  private javax.swing.JLabel jLabel99;
  private javax.swing.JLabel jLabelScriptingFile;
  private javax.swing.JLabel jLabelScriptingReference;
  /**
   * Holds a ConsoleJList, which is why the code casts it for colors, the parser exception and the
   * mouse listener.
   */
  private javax.swing.JList jListScriptStatus;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JScrollPane jScrollPane3;
  private javax.swing.JScrollPane jScrollPane4;
  private javax.swing.JSplitPane jSplitPane1;
  /**
   * Holds an EditorJTextPane, which is why the code casts it for the changed flag and the confirm
   * dialogs.
   */
  private javax.swing.JTextPane jTextPaneScript;
  // End of variables declaration//GEN-END:variables
// </editor-fold>
}
