/*
 * Swing tab for low-level serial debugging of the board. It sends hand-typed commands, once or
 * repeatedly on background threads, and sets how the port connects: baud, parity and protocol
 * version. It turns the board's debug port on or off with a command filter mask and prints the
 * commands the board reports in a shared text area. It can also query and print board state on a
 * worker thread, and save the log to a text file. Shared state includes the repeat-thread list,
 * the single test thread and a pause flag that hides command echo while a state query runs.
 */
package sbgc.ui;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.xml.bind.DatatypeConverter;

import org.jdesktop.application.Action;

import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.BoardProfile;
import sbgc.object.Sprav;
import sbgc.script_parser.utils.FileHelper;
import sbgc.service.CommandResponseListener;
import sbgc.service.RealtimeDataThread;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.SerialPortService;
import sbgc.utils.BGCJFileSaver;
import sbgc.utils.Log;
import sbgc.utils.Settings;
import sbgc.utils.apiTestUtils;

import callalin.CallaLinApp;
import callalin.CallaLinView;

@SuppressWarnings("serial")
public class TabbedPanelDebug extends TabbedPanelBase implements sbgc.ui.ITabbedPanel 
{
    /**
     * True only while the request-state worker runs; canShowCommands reads it so command echo is
     * held back during that query.
     */
    private boolean isCmdDebugPaused = false;
    /**
     * Holds at most one running test at a time; buttonTest1 drops the reference once the thread
     * has died.
     */
    Thread testThread;
    
    /**
     * Repeat threads started by the SEND button; stopCmdSendingThreads stops and clears all of
     * them, so every started thread must be added here or it could never be stopped.
     */
    ArrayList<CmdSendingThread> cmdSendingThreads = new ArrayList<>();    
    
	/**
	 * initComponents must run first because every later line uses the widgets it creates. The baud
	 * combo's generated model is then replaced by the extended baud list, and the last used baud
	 * is restored from the "latest.serial.baud" setting, which defaults to 0.
	 */
	public TabbedPanelDebug(CallaLinView mainView) 
    {
        super(mainView);
        
        initComponents();

        prepareLayout();
        
        jCheckBoxShowCommands.setSelected(CallaLinApp.debugMode);
        
        jComboBoxBaud.setModel( new SpravComboBoxModel(
                SpravComboBoxModel.getElementsFromArray(SerialPortService.SERIAL_BAUD_RATES_EXTENDED) ) );
         ( (SpravComboBoxModel) jComboBoxBaud.getModel() ).setCurrent(Settings.getInt("latest.serial.baud", 0));
    }
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        groupDebug = new javax.swing.JPanel();
        jLabel77 = new javax.swing.JLabel();
        jTextFieldDebugCmd = new javax.swing.JTextField();
        jTextFieldDebugCmdData = new javax.swing.JTextField();
        jButtonDebugCmd = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTextAreaDebugCmd = new javax.swing.JTextArea();
        jButtonDebugClear = new javax.swing.JButton();
        jLabel78 = new javax.swing.JLabel();
        jButtonDebugConnect = new javax.swing.JButton();
        jCheckBoxParity = new javax.swing.JCheckBox();
        jButtonDebugRequestState = new javax.swing.JButton();
        jToggleButtonSetDebugPort = new javax.swing.JToggleButton();
        jCheckBoxShowCommands = new javax.swing.JCheckBox();
        jCheckBoxRepeat = new javax.swing.JCheckBox();
        jSpinnerRepeat = new javax.swing.JSpinner();
        jLabel1 = new javax.swing.JLabel();
        jButtonRepeatStop = new javax.swing.JButton();
        jButtonTest1 = new javax.swing.JButton();
        jButtonSaveTxt = new javax.swing.JButton();
        jButtonDebugPortCfg = new javax.swing.JButton();
        jComboBoxProtocolVer = new javax.swing.JComboBox<>();
        jComboBoxBaud = new javax.swing.JComboBox<>();

        setName("Debug"); // NOI18N
        // With a null layout the child panel gets no size on its own, which is why
        // groupDebug.setBounds is called at the end.
        setLayout(null);

        groupDebug.setName("groupDebug"); // NOI18N
        groupDebug.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel77.setText("Command ID (dec):");
        jLabel77.setName("jLabel77"); // NOI18N
        groupDebug.add(jLabel77, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, -1, -1));

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(CallaLinApp.class).getContext().getResourceMap(TabbedPanelDebug.class);
        jTextFieldDebugCmd.setToolTipText(resourceMap.getString("jTextFieldDebugCmd.toolTipText")); // NOI18N
        jTextFieldDebugCmd.setName("jTextFieldDebugCmd"); // NOI18N
        groupDebug.add(jTextFieldDebugCmd, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 50, 40, -1));

        jTextFieldDebugCmdData.setToolTipText(resourceMap.getString("jTextFieldDebugCmdData.toolTipText")); // NOI18N
        jTextFieldDebugCmdData.setName("jTextFieldDebugCmdData"); // NOI18N
        groupDebug.add(jTextFieldDebugCmdData, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 50, 290, -1));

        jButtonDebugCmd.setText("SEND");
        jButtonDebugCmd.setName("jButtonDebugCmd"); // NOI18N
        jButtonDebugCmd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDebugCmdActionPerformed(evt);
            }
        });
        groupDebug.add(jButtonDebugCmd, new org.netbeans.lib.awtextra.AbsoluteConstraints(570, 50, -1, -1));

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        jTextAreaDebugCmd.setColumns(20);
        jTextAreaDebugCmd.setRows(5);
        jTextAreaDebugCmd.setTabSize(4);
        jTextAreaDebugCmd.setName("jTextAreaDebugCmd"); // NOI18N
        jScrollPane2.setViewportView(jTextAreaDebugCmd);

        groupDebug.add(jScrollPane2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, 690, 220));

        jButtonDebugClear.setText("CLEAR");
        jButtonDebugClear.setName("jButtonDebugClear"); // NOI18N
        jButtonDebugClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDebugClearActionPerformed(evt);
            }
        });
        groupDebug.add(jButtonDebugClear, new org.netbeans.lib.awtextra.AbsoluteConstraints(640, 50, -1, -1));

        jLabel78.setText("data (hex):");
        jLabel78.setName("jLabel78"); // NOI18N
        groupDebug.add(jLabel78, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 50, -1, -1));

        // Each key below is the name of an @Action method on this class; enabledProperty names on
        // those annotations decide when the buttons are enabled.
        org.jdesktop.application.ApplicationActionMap actionMap = org.jdesktop.application.Application.getInstance(CallaLinApp.class).getContext().getActionMap(TabbedPanelDebug.class, this);
        jButtonDebugConnect.setAction(actionMap.get("debugConnect")); // NOI18N
        jButtonDebugConnect.setText(resourceMap.getString("jButtonDebugConnect.text")); // NOI18N
        jButtonDebugConnect.setToolTipText(resourceMap.getString("jButtonDebugConnect.toolTipText")); // NOI18N
        jButtonDebugConnect.setName("jButtonDebugConnect"); // NOI18N
        groupDebug.add(jButtonDebugConnect, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 10, 120, -1));

        jCheckBoxParity.setText(resourceMap.getString("jCheckBoxParity.text")); // NOI18N
        jCheckBoxParity.setToolTipText(resourceMap.getString("jCheckBoxParity.toolTipText")); // NOI18N
        jCheckBoxParity.setName("jCheckBoxParity"); // NOI18N
        groupDebug.add(jCheckBoxParity, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 10, -1, -1));

        jButtonDebugRequestState.setAction(actionMap.get("buttonDebugRequestState")); // NOI18N
        jButtonDebugRequestState.setFont(jButtonDebugRequestState.getFont().deriveFont(jButtonDebugRequestState.getFont().getStyle() | java.awt.Font.BOLD));
        jButtonDebugRequestState.setIcon(resourceMap.getIcon("jButtonDebugRequestState.icon")); // NOI18N
        jButtonDebugRequestState.setText(resourceMap.getString("jButtonDebugRequestState.text")); // NOI18N
        jButtonDebugRequestState.setName("jButtonDebugRequestState"); // NOI18N
        groupDebug.add(jButtonDebugRequestState, new org.netbeans.lib.awtextra.AbsoluteConstraints(550, 10, 160, -1));

        jToggleButtonSetDebugPort.setAction(actionMap.get("setDebugPort")); // NOI18N
        jToggleButtonSetDebugPort.setText(resourceMap.getString("jToggleButtonSetDebugPort.text")); // NOI18N
        jToggleButtonSetDebugPort.setToolTipText(resourceMap.getString("jToggleButtonSetDebugPort.toolTipText")); // NOI18N
        jToggleButtonSetDebugPort.setName("jToggleButtonSetDebugPort"); // NOI18N
        groupDebug.add(jToggleButtonSetDebugPort, new org.netbeans.lib.awtextra.AbsoluteConstraints(370, 10, 140, -1));

        jCheckBoxShowCommands.setText(resourceMap.getString("jCheckBoxShowCommands.text")); // NOI18N
        jCheckBoxShowCommands.setToolTipText(resourceMap.getString("jCheckBoxShowCommands.toolTipText")); // NOI18N
        jCheckBoxShowCommands.setName("jCheckBoxShowCommands"); // NOI18N
        groupDebug.add(jCheckBoxShowCommands, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 310, 190, -1));

        jCheckBoxRepeat.setText(resourceMap.getString("jCheckBoxRepeat.text")); // NOI18N
        jCheckBoxRepeat.setName("jCheckBoxRepeat"); // NOI18N
        groupDebug.add(jCheckBoxRepeat, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 310, 80, -1));

        // Initial value 100, minimum 10, no upper bound, step 10; the value becomes the sleep
        // interval in milliseconds of a repeat thread.
        jSpinnerRepeat.setModel(new javax.swing.SpinnerNumberModel(100, 10, null, 10));
        jSpinnerRepeat.setName("jSpinnerRepeat"); // NOI18N
        groupDebug.add(jSpinnerRepeat, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 310, 60, -1));

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        groupDebug.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 313, -1, -1));

        // The string must equal the method name buttonReleatStop exactly as spelled there.
        jButtonRepeatStop.setAction(actionMap.get("buttonReleatStop")); // NOI18N
        jButtonRepeatStop.setText(resourceMap.getString("jButtonRepeatStop.text")); // NOI18N
        jButtonRepeatStop.setName("jButtonRepeatStop"); // NOI18N
        groupDebug.add(jButtonRepeatStop, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 310, 70, -1));

        jButtonTest1.setAction(actionMap.get("buttonTest1")); // NOI18N
        jButtonTest1.setText(resourceMap.getString("jButtonTest1.text")); // NOI18N
        jButtonTest1.setName("jButtonTest1"); // NOI18N
        groupDebug.add(jButtonTest1, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 310, -1, -1));

        jButtonSaveTxt.setAction(actionMap.get("buttonSaveTxt")); // NOI18N
        jButtonSaveTxt.setText(resourceMap.getString("jButtonSaveTxt.text")); // NOI18N
        jButtonSaveTxt.setName("jButtonSaveTxt"); // NOI18N
        groupDebug.add(jButtonSaveTxt, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 310, 100, -1));

        jButtonDebugPortCfg.setAction(actionMap.get("buttonDebugPortConfig")); // NOI18N
        jButtonDebugPortCfg.setIcon(resourceMap.getIcon("jButtonDebugPortCfg.icon")); // NOI18N
        jButtonDebugPortCfg.setText(resourceMap.getString("jButtonDebugPortCfg.text")); // NOI18N
        jButtonDebugPortCfg.setMargin(new java.awt.Insets(5, 5, 5, 5));
        jButtonDebugPortCfg.setName("jButtonDebugPortCfg"); // NOI18N
        groupDebug.add(jButtonDebugPortCfg, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 10, -1, -1));

        // debugConnect maps index 0 to protocol V1 and any other index to V2.
        jComboBoxProtocolVer.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "V.1", "V.2" }));
        jComboBoxProtocolVer.setToolTipText(resourceMap.getString("jComboBoxProtocolVer.toolTipText")); // NOI18N
        jComboBoxProtocolVer.setName("jComboBoxProtocolVer"); // NOI18N
        groupDebug.add(jComboBoxProtocolVer, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 60, -1));

        jComboBoxBaud.setToolTipText(resourceMap.getString("jComboBoxBaud.toolTipText")); // NOI18N
        jComboBoxBaud.setName("jComboBoxBaud"); // NOI18N
        groupDebug.add(jComboBoxBaud, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 10, 90, -1));

        add(groupDebug);
        // Needed because the outer layout is null; without bounds the group panel would have zero
        // size and show nothing.
        groupDebug.setBounds(0, 0, 720, 340);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Parses both fields and either sends the command once or starts a repeat thread; any parse or
     * send failure is written to the log area as "err: ..." rather than thrown.
     */
    private void jButtonDebugCmdActionPerformed(java.awt.event.ActionEvent evt) //GEN-FIRST:event_jButtonDebugCmdActionPerformed
    {//GEN-HEADEREND:event_jButtonDebugCmdActionPerformed
        try {
            // Spaces are removed so "01 FF" and "01FF" both give the two bytes 0x01, 0xFF; an odd
            // digit count or a non-hex character throws and lands in the catch.
            byte[] data = DatatypeConverter.parseHexBinary( jTextFieldDebugCmdData.getText().replace(" ", "") );

            // Starts with the first character's code; an empty field throws here and is reported
            // through the catch.
            int id = jTextFieldDebugCmd.getText().charAt(0);

            // A first character below 'A' means a number, so the whole text is parsed as decimal:
            // "52" starts with '5' (53 < 65) and gives id 52. A letter stays as its character
            // code, so "R" gives 82.
            if(id < 65 /* < 'A' */)
                id = Integer.parseInt(jTextFieldDebugCmd.getText());

            SerialCommand cmd = new SerialCommand(id, data);

            if(jCheckBoxRepeat.isSelected()) {
                // The spinner value is the pause in milliseconds between sends; the thread is
                // recorded so Stop and disconnect can end it.
                CmdSendingThread t = new CmdSendingThread(cmd, (int) jSpinnerRepeat.getValue());
                t.start();
                cmdSendingThreads.add(t);
            } else {
                SerialCommandProcessor.sendCommand(cmd);
            }
        } catch(Exception e) {
            debugMessage("err: "+e.toString());
        }
    }//GEN-LAST:event_jButtonDebugCmdActionPerformed

    private void jButtonDebugClearActionPerformed(java.awt.event.ActionEvent evt) //GEN-FIRST:event_jButtonDebugClearActionPerformed
    {//GEN-HEADEREND:event_jButtonDebugClearActionPerformed
        // Passing null empties the whole log.
        jTextAreaDebugCmd.setText(null);
    }//GEN-LAST:event_jButtonDebugClearActionPerformed


    
	@Override
	public void updateBoardParams(BoardParams params) 
    {
        BoardProfile p = params.profiles[params.curProfile];
        
        
	}
    
    @Override
    public void updateBoardVerUI() {
        // test button is only shown in debug mode
        jButtonTest1.setVisible(BoardInfo.isDebugMode());
    }

	@Override
	public void applyBoardParams(BoardParams params) 
    {
        BoardProfile p = params.profiles[params.curProfile];

	}
       
    /**
     * Appends one line to the log area; parseCmdSetDebugPort reaches it through invokeLater so
     * that the text area is changed on the event thread.
     */
    public void debugMessage(String msg) {
        jTextAreaDebugCmd.append(msg+"\n");
    }

    
    /**
     * Switches the connect button's label and locks the protocol, baud and parity controls while
     * connected, since debugConnect reads them only at connect time. On disconnect every repeat
     * thread is stopped so none keeps sending to a closed port.
     */
    public void setPortConnectedState(boolean state) {
        jButtonDebugConnect.setText(!state? resourceMap.getString("jButtonDebugConnect.text") : 
                resourceMap.getString("jButtonDebugConnect.disconnect.text"));
        
        jComboBoxProtocolVer.setEnabled(!state);
        jComboBoxBaud.setEnabled(!state);
        jCheckBoxParity.setEnabled(!state);
        if(!state) {
            stopCmdSendingThreads();
        }
    }

    /**
     * Each stop clears that thread's command and interrupts it; clearing the list afterwards lets
     * the next SEND start fresh.
     */
    public void stopCmdSendingThreads() {
        for(CmdSendingThread t : cmdSendingThreads)
            t.stop();
        
        cmdSendingThreads.clear();
    }


    /**  
     * BUTTONS ACTION MAP
     */
    
    @Action
    public void debugConnect() {
        // Connect path: only a non-null port proceeds, so if getSelectedPortAndWarn gives null
        // nothing is changed. When already connected the same button disconnects.
        if(!mainView.isPortConnected()) {
            String port = mainView.getSelectedPortAndWarn( BoardInfo.getBoardInfo() );
            if(port != null) {
                mainView.connect(port, false);
                // Baud and parity are applied only if the port really opened, using the combo's
                // current id rather than its row index.
                if(SerialPortService.isPortOpened()) {
                    int baudIndex = ( (SpravComboBoxModel) jComboBoxBaud.getModel() ).getCurrentId();
                    SerialPortService.setBaudIndex(baudIndex);
                    // 2 = even parity, 0 = no parity
                    SerialPortService.setParity(jCheckBoxParity.isSelected()? 2 : 0);
                }

                // The protocol version is set whenever a port was chosen, even if opening it
                // failed.
                SerialCommandProcessor.setProtocolVer(
                    jComboBoxProtocolVer.getSelectedIndex() == 0?
                            SerialCommandProcessor.ProtocolVersion.V1 :
                            SerialCommandProcessor.ProtocolVersion.V2
                );
            }
        } else {
            mainView.disconnect();
        }
    }

    /**
     * Runs on a new thread because each sendCommandAndWaitAnswer can block up to 10000 ms, which
     * would freeze the UI on the event thread. Realtime data is paused and its earlier pause state
     * is kept so it can be restored exactly at the end.
     */
    @Action(enabledProperty = "connected")
    public void buttonDebugRequestState() {
        
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Raising the flag before the queries makes canShowCommands false, so the query
                // traffic is not echoed into the log.
                isCmdDebugPaused = true;
                boolean rt_pause_state = RealtimeDataThread.pause(true);

                BoardInfo.showBoardInfo();

                // The extra queries run only if checkMinFirmwareVer(1) passes; otherwise only
                // showBoardInfo runs before the flags are restored.
                if(BoardInfo.checkMinFirmwareVer(1)) {
                    
                    try {
                        SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer( 
                                new SerialCommand(52), 10000 );
                        // A null reply or a reply with another command id counts as failure; the
                        // thrown message goes to the log through the catch.
                        if(resp == null || resp.getId() != 52) {
                            throw new Exception("No response on CMD_SYSTEM_STATE command");
                        }
                        
                        BoardInfo.parseCmdSytemState(resp);
                    } catch (Exception e) {
                        mainView.debugMessageSynced("Failed to request system info: "+e.getMessage());
                    }
                    
                    if(BoardInfo.hasConnectedModules()) {
                        try {
                            // A null list means no modules were returned and prints "not found";
                            // any exception is logged and the remaining queries still run.
                            ArrayList<Sprav> list = SerialCommandProcessor.requestModuleList(null);
                            if(list != null) {
                                StringBuilder buf = new StringBuilder(500);
                                buf.append("All connected CAN modules:");
                                for(Sprav s : list) {
                                    buf.append("\n\t");
                                    buf.append(s.getName());
                                }
                                buf.append("\n");
                                mainView.debugMessageSynced(buf.toString());
                            } else {
                                mainView.debugMessageSynced("\tnot found");
                            }
                        } catch (Exception e) {
                            mainView.debugMessageSynced("Failed to request CAN modules state: "+e.getMessage());
                        }
                    }

                    // Each query has its own try, so a failure here does not skip the serial port
                    // listing that follows.
                    if(BoardInfo.hasCANDrvParams()) {
                        try {
                            SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer( 
                                    new SerialCommand(98), 10000 );
                            if(resp == null || resp.getId() != 98) {
                                throw new Exception("No response on CMD_SYSTEM_STATE command");
                            }

                            BoardInfo.parseCmdCanDrvState(resp);
                        } catch (Exception e) {
                            mainView.debugMessageSynced("Failed to request CAN drivers state: "+e.getMessage());
                        }                    
                    }
                    
                    // Lists local serial ports only when current parameters exist, resolving them
                    // against the service panel's serial link config.
                    BoardParams params = BoardParams.getCurParams();
                    if(params != null) {
                        mainView.debugMessageSynced("SBGC32 local serial ports:\n\t"+
                            String.join("\n\t", params.getLocalSerialPortInfo(
                                    mainView.panelService.getSerial_link_cfg_tmp())
                            )+"\n");
                    }
                }
                
                // Both are restored after the queries, putting realtime data back to its state
                // before the query instead of always resuming it.
                isCmdDebugPaused = false;
                RealtimeDataThread.pause(rt_pause_state);
            }
        }).start();
    }
    
    /**
     * Payload is one enable byte (1 or 0), a 32-bit filter mask and 11 empty bytes. Bit i of the
     * mask is set when the setting for the i-th DEBUG_PORT_CMD_FILTER entry is on. With entries 0
     * and 2 on, the mask is 0b101 = 5. Failures are only logged.
     */
    private void sendSetDebugPortCmd(boolean enable) {
        try {
            SerialCommand cmd = new SerialCommand(249);
            cmd.writeByte(enable ? 1 : 0);
            long cmd_filter = 0;
            for (int i = 0; i < SerialCommand.DEBUG_PORT_CMD_FILTER.length; i++) {
                if(Settings.is("debug_port.filter."+SerialCommand.DEBUG_PORT_CMD_FILTER[i].getId()))
                    cmd_filter |= 1 << i;
            }
            cmd.writeDWord(cmd_filter);
            cmd.writeEmptyArr(11);
            SerialCommandProcessor.sendCommand(cmd);

        } catch (Exception e) {
            logger.stackTrace(e);
        }
    }
    
    @Action(enabledProperty = "portConnected")
    public void setDebugPort() {
        // Sends the toggle's new state, so pressing it turns the board's debug port on or off to
        // match.
        sendSetDebugPortCmd(jToggleButtonSetDebugPort.isSelected());
    }
    
    /**
     * Decodes one debug-port report: an unsigned word timestamp, a byte whose low 7 bits are the
     * port index and whose top bit is the direction, then the reported command's id and its
     * payload. For port_dir 0x83 the port is 3, and shifting right by 7 leaves a nonzero value, so
     * the line reads ".out".
     */
    public void parseCmdSetDebugPort(SerialCommand cmd) throws Exception {
        int time_ms = cmd.readWordUnsigned();
        int port_dir = cmd.readByte();
        final int portIdx = (port_dir & 0b01111111);
        final int dir = (port_dir >> 7);
        final int cmdId = cmd.readByte();
        
        // Takes every remaining byte as payload, so the report must end with the reported
        // command's data.
        byte[] data = cmd.readBytes(cmd.getBytesAvailable());
        final SerialCommand orig_cmd = new SerialCommand(cmdId, data);
                    
        // Parsing happens on the caller's thread while the text area is written on the event
        // thread; the locals are final so the Runnable can capture them.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                debugMessage(Log.formatTimeMs(time_ms)+" port"+portIdx+(dir==0?".in":".out")+": "+orig_cmd.toString());
            }
        });
    }

    /**
     * Echo requires the user's checkbox and no running state query; either one alone turns it off.
     */
    public boolean canShowCommands() {
        return jCheckBoxShowCommands.isSelected() && !isCmdDebugPaused;
    }
    
    /**
     * Sends one command in a loop on its own thread. The cmd field doubles as the run flag: once
     * stop sets it to null the loop exits after the current send or sleep.
     */
    class CmdSendingThread implements Runnable {
        SerialCommand cmd;
        int interval_ms;
        Thread thread;
        
        /**
         * interval_ms comes from the repeat spinner, which keeps it at 10 or more.
         */
        public CmdSendingThread(SerialCommand cmd, int interval_ms) {
            this.cmd = cmd;
            this.interval_ms = interval_ms;
        }
        
        /**
         * Creates a new Thread on each call, and stop interrupts only the thread stored here.
         */
        public void start() {
            logger.debug("Starting CmdSendingThread("+cmd.getId()+","+interval_ms+")..");            
            thread = new Thread(this);
            thread.start();
        }
        
        /**
         * Checking cmd first makes a second stop do nothing. The interrupt wakes the sleep so the
         * thread ends at once instead of after up to one full interval; thread is null if start
         * was never called.
         */
        public void stop() {
            if(cmd != null) {
                logger.debug("Finishing CmdSendingThread("+cmd.getId()+")..");
                cmd = null;
                if(thread != null)
                    thread.interrupt();
            }
        }
        
        @Override
        public void run() {
            // Checked before each send, so after stop at most the send already underway finishes.
            while(cmd != null)
                try {
                    SerialCommandProcessor.sendCommand(cmd);
                    Thread.currentThread().sleep(interval_ms);
                } catch (InterruptedException ex) {
                    // loop ends once stop() has cleared cmd
                } catch (Exception ex) {
                    // Send errors are logged and the loop keeps going, so a failing command
                    // repeats until stopped.
                    logger.stackTrace(ex);
                }
        }
    };

    // <editor-fold defaultstate="collapsed" desc="Variables">
    private javax.swing.JPanel groupDebug;
    private javax.swing.JButton jButtonDebugClear;
    private javax.swing.JButton jButtonDebugCmd;
    private javax.swing.JButton jButtonDebugConnect;
    private javax.swing.JButton jButtonDebugPortCfg;
    private javax.swing.JButton jButtonDebugRequestState;
    private javax.swing.JButton jButtonRepeatStop;
    private javax.swing.JButton jButtonSaveTxt;
    private javax.swing.JButton jButtonTest1;
    private javax.swing.JCheckBox jCheckBoxParity;
    private javax.swing.JCheckBox jCheckBoxRepeat;
    private javax.swing.JCheckBox jCheckBoxShowCommands;
    private javax.swing.JComboBox jComboBoxBaud;
    private javax.swing.JComboBox<String> jComboBoxProtocolVer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel77;
    private javax.swing.JLabel jLabel78;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSpinner jSpinnerRepeat;
    private javax.swing.JTextArea jTextAreaDebugCmd;
    private javax.swing.JTextField jTextFieldDebugCmd;
    private javax.swing.JTextField jTextFieldDebugCmdData;
    private javax.swing.JToggleButton jToggleButtonSetDebugPort;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>

    @Action
    public void buttonReleatStop() {
        // Same stop path as disconnect: every repeat thread ends and the list is emptied.
        stopCmdSendingThreads();
    }

    /**
     * Allows one test at a time. A dead thread reference is dropped first so a finished test can
     * be run again; while one is alive, pressing the button asks whether to interrupt it instead
     * of starting another.
     */
    @Action
    public void buttonTest1() { 
        
        if(testThread != null && !testThread.isAlive())
            testThread = null;
        
        if(testThread == null) {
            testThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                         // InterruptedException is treated as a normal end; other exceptions are
                         // logged, and "Test finished." is logged in every case.
                         apiTestUtils.runTest5();
                    } catch (InterruptedException ex) { 
                        // do nothing
                    } catch (Exception ex) {
                        logger.stackTrace(ex);
                    }
                    
                    logger.info("Test finished.");
                }
            });
            
            testThread.start();
            
        } else {
        
            if( mainView.showConfirmDialog("Test in progress, do you want to interrupt it?") ) {
                // Clearing the reference right after the interrupt lets a new test start even if
                // the old thread has not exited yet.
                testThread.interrupt();
                testThread = null;
            }

        }
    }

    /**
     * Offers a default name of "sbgc32_" plus the current time in the pattern yyyy-MM-dd HHmmss
     * and ".txt", remembering the folder under "debug.last_used_dir".
     */
    @Action
    public void buttonSaveTxt() {
        String filePath = new BGCJFileSaver(this.groupDebug, new String[]{"txt"}, 
                CallaLinApp.getResourceMap().getString("file_type.txt"), 
                       "debug.last_used_dir")
                .getFilePath("sbgc32_"
                        +new SimpleDateFormat("yyyy-MM-dd HHmmss").format(new Date())
                        +".txt",true
                );

        // A null path means the dialog was cancelled, so nothing is written.
        if (filePath == null) return;
        try {
            // Writes the whole log text; on success the status bar shows the saved path, and an
            // IOException is only logged.
            new FileHelper().writeString(filePath, jTextAreaDebugCmd.getText());
            mainView.updateStatus( resourceMap.getString("status.file_saved", filePath) );
        } catch (IOException ex) {
            logger.error(ex.toString());
        }
    }

    /**
     * Shows one checkbox per debug-port filter entry, each preset from its saved setting. The
     * checkboxes are kept in a map by command id so the OK branch can read them back.
     */
    @Action(enabledProperty = "portConnected")
    public void buttonDebugPortConfig() {

        JPanel al = new JPanel();
        al.setLayout(new BoxLayout(al, BoxLayout.Y_AXIS));
        al.add(new JLabel(resourceMap.getString("debugPortCfgDialog.filter.label")));
        
        HashMap<Integer, JCheckBox> boxes = new HashMap<>();
        for(Sprav s : SerialCommand.DEBUG_PORT_CMD_FILTER) {
            JCheckBox box = new JCheckBox(s.getName()+" (#"+s.getId()+")", Settings.is("debug_port.filter."+s.getId()));
            al.add(box);
            boxes.put(s.getId(), box);
        }
        
        // Settings are written only on OK; Cancel or closing the dialog leaves them unchanged.
        if (JOptionPane.showConfirmDialog(null, al, 
                resourceMap.getString("debugPortCfgDialog.title"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION) 
        {
            for(Sprav s : SerialCommand.DEBUG_PORT_CMD_FILTER) {
                Settings.set("debug_port.filter."+s.getId(), boxes.get(s.getId()).isSelected());
            }
            // Saved before any resend so the new mask survives a restart.
            Settings.save();
            
            // If the debug port is on, it is turned off and on again so the board receives the new
            // mask; when it is off, the mask is sent the next time it is enabled.
            if( jToggleButtonSetDebugPort.isSelected() ) {
                sendSetDebugPortCmd(false);
                sendSetDebugPortCmd(true);
            }
        }
    }


}
