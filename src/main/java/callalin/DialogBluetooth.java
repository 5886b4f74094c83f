/*
 * Configures a Bluetooth module wired to the board's UART by sending the module's AT commands
 * through the board. The user picks a module type, name, PIN, speed, parity and an optional
 * factory reset. buttonConfigure reads those on the event thread and runs setupModule on a worker
 * thread, which gets the selected BTModule's command lists and sends each command with sendAtCmd.
 * The modules are built with this dialog as their UartCmdSender; its sendUartCmd wraps bytes in
 * CMD_UART_PASSTHROUGH and waits for the board's reply. Log and progress updates from the worker
 * go back to Swing through invokeLater.
 */
package callalin;

import java.awt.Frame;
import java.nio.charset.Charset;

import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Action;

import sbgc.object.BoardParams;
import sbgc.object.ErrorInfo;
import sbgc.service.CommandResponseListener;
import sbgc.service.SerialCommand;
import sbgc.service.SerialPortService;

/**
 * Configures a Bluetooth module connected to the board's serial port: the AT commands of the module are passed
 * through the board to its UART.
 */
public class DialogBluetooth extends MyDialog implements UartCmdSender {

    /**
     * UART pass-through command. Payload: u8 wait_answer (1 = collect the answer of the device), u8 delimiter
     * (0 = none; otherwise the data holds several commands separated by it, sent one by one), u16 timeout_ms
     * (per command), then the bytes to send. Reply: the same id with the bytes received from the device, or
     * CMD_CONFIRM when no answer is awaited, or CMD_ERROR.
     */
    public static final int CMD_UART_PASSTHROUGH = 84;

    /**
     * A one-byte-per-character charset, so each byte of the device's answer decodes to exactly one
     * char.
     */
    static final Charset CHARSET = Charset.forName("ISO-8859-1");

    /**
     * The order fixes the combo box index: buttonConfigure uses the selected index directly as the
     * position in this array.
     */
    final BTModule[] modules;

    /**
     * Throws before any widget is built when no board parameters are loaded, because the default
     * speed is read from them.
     */
    public DialogBluetooth(Frame parent) throws Exception {
        super(DialogBluetooth.class, parent, CallaLinApp.getResourceMap(DialogBluetooth.class).getString("title"), false);

        BoardParams params = BoardParams.getCurParams();
        if (params == null)
            throw new Exception("BoardParams is null!");

        initComponents();

        // Each module receives this dialog as its UartCmdSender.
        modules = new BTModule[] {
            new BTModuleHC03_05(this),
            new BTModuleHC04_06(this),
            new BTModuleHM10(this),
            new BTModuleHM12(this),
            new BTModuleRN42(this)
        };
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (BTModule m : modules)
            model.addElement(m.getTitle());
        jComboBoxModule.setModel(model);

        // The list length comes from the module's speed table and the labels come from
        // SerialPortService.SERIAL_BAUD_RATES, so one combo index picks the same position in both.
        String[] speeds = new String[BTModuleHC03_05.speed2baud.length];
        for (int i = 0; i < speeds.length; i++)
            speeds[i] = Integer.toString(SerialPortService.SERIAL_BAUD_RATES[i]);
        jComboBoxSpeed.setModel(new DefaultComboBoxModel(speeds));
        jComboBoxParity.setModel(new DefaultComboBoxModel(new String[] {
            resourceMap.getString("parity.none"), resourceMap.getString("parity.even"), resourceMap.getString("parity.odd") }));

        // Defaults: the speed and parity the board's port works at
        int speed = params.profiles[params.curProfile].serialSpeed;
        // The profile stores a speed index. An index outside the list falls back to the first
        // entry: with 8 entries, a stored 9 selects index 0.
        jComboBoxSpeed.setSelectedIndex((speed >= 0 && speed < speeds.length) ? speed : 0);
        // Only even parity is taken over from the port; any other port parity preselects None.
        jComboBoxParity.setSelectedIndex(SerialPortService.getParity() == SerialPortService.PARITY_EVEN ? 1 : 0);
    }

    @Override
    public void onCloseDialog() {
    }

    @Action
    public void buttonClose() {
        cancelDialog();
    }

    @Action
    public void buttonConfigure() {
        // All widget values are read here on the event thread, before the worker starts, because
        // Swing components must not be read from another thread.
        final int moduleIdx = jComboBoxModule.getSelectedIndex();
        final String name = jTextFieldName.getText().trim();
        final String pin = jTextFieldPin.getText().trim();
        final int speed = jComboBoxSpeed.getSelectedIndex();
        final int parity = jComboBoxParity.getSelectedIndex();
        final boolean factoryDefaults = jCheckBoxFactoryDefaults.isSelected();

        // Disabled so a second run cannot start while this one is under way. The worker re-enables
        // it through invokeLater after both success and failure.
        jButtonConfigure.setEnabled(false);
        jTextAreaLog.setText("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    setupModule(modules[moduleIdx], name, pin, speed, parity, factoryDefaults);
                } catch (Exception e) {
                    logger.error("Bluetooth setup failed: " + e.getMessage());
                    // Some exceptions carry no message, so toString keeps the error dialog from
                    // showing null.
                    error = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                final String errorMsg = error;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        jButtonConfigure.setEnabled(true);
                        if (errorMsg != null) {
                            jLabelStatus.setText(resourceMap.getString("status.failed"));
                            showErrorMessage(errorMsg);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Validates the settings with the module's own checks, then sends the module's command lists.
     */
    void setupModule(BTModule module, String name, String pin, int speed, int parity, boolean factoryDefaults) throws Exception {
        // Both checks run before any command is sent, so an exception from either leaves the
        // module untouched.
        module.validateName(name);
        module.validatePin(pin);

        // The lists are sent in this order. A null entry (no factory reset chosen, or no reset
        // needed) is skipped, and the reset, when present, comes last.
        String[][] lists = new String[][] {
            factoryDefaults ? module.cmdFactoryDefaults() : null,
            module.cmdSetName(name),
            module.cmdSetPin(pin),
            module.cmdSetOtherParams(),
            module.cmdSetSpeedParity(speed, parity),
            module.needReset() ? module.cmdReset() : null
        };
        // total counts every command to be sent, so progress reaches 100 on the last one. When
        // total is 0 the inner loop never runs, so the division below is never reached.
        int total = 0, done = 0;
        for (String[] l : lists)
            if (l != null) total += l.length;

        setStatus(resourceMap.getString("status.configuring", module.getTitle()), 0);
        for (String[] l : lists) {
            if (l == null) continue;
            for (String atCmd : l) {
                appendLog("> " + atCmd);
                module.sendAtCmd(atCmd);
                // The percentage is an integer after each command: after 3 of 8 commands it is 3 *
                // 100 / 8 = 37. A null status keeps the current label text.
                setStatus(null, ++done * 100 / total);
            }
        }
        setStatus(resourceMap.getString("status.done"), 100);
    }

    /**
     * Sends the bytes to the board's UART through the board.
     *
     * @param waitAnswer 1 to collect the answer of the module
     * @param delimiter separates several commands in the buffer, 0 for none
     * @param timeoutMs time to wait for the answer to each command
     */
    @Override
    public void sendUartCmd(byte[] buffer, int waitAnswer, int delimiter, int timeoutMs) throws Exception {
        // The payload follows the CMD_UART_PASSTHROUGH layout: wait flag, delimiter, 16-bit
        // timeout, then the data.
        SerialCommand cmd = new SerialCommand(CMD_UART_PASSTHROUGH);
        cmd.writeByte(waitAnswer);
        cmd.writeByte(delimiter);
        cmd.writeWord(timeoutMs);
        cmd.write(buffer);

        // Counts the commands in the buffer; each delimiter byte adds one to the initial 1.
        int parts = 1;
        if (delimiter != 0)
            for (byte b : buffer)
                if (b == delimiter) parts++;

        // The timeout applies per command, so the wait covers every part plus 2000 ms of margin:
        // two commands at 1000 ms wait 2 * 1000 + 2000 = 4000 ms. The long cast keeps the product
        // from overflowing int.
        SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, (long) timeoutMs * parts + 2000);
        if (resp == null)
            throw new Exception(resourceMap.getString("error.no_response"));
        // Id 255 is the board's error reply, turned into a readable message.
        if (resp.id == 255)
            throw new Exception(ErrorInfo.formatCmdErrorInfo(resp));
        // Any other reply id, such as a plain confirmation when no answer is awaited, ends the
        // call with no log line and no error.
        if (resp.id == CMD_UART_PASSTHROUGH) {
            // trim drops line endings and padding around the device's answer, so an answer made
            // only of whitespace counts as empty.
            String answer = new String(resp.readBytes(resp.getBytesAvailable()), CHARSET).trim();
            appendLog("< " + answer);
            if (waitAnswer != 0 && answer.isEmpty())
                throw new Exception(resourceMap.getString("error.no_answer"));
        }
    }

    /**
     * Called from the worker thread. This method and setStatus pass the update to the event
     * thread, so Swing is only touched there.
     */
    void appendLog(final String s) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jTextAreaLog.append(s + "\n");
            }
        });
    }

    void setStatus(final String status, final int progress) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (status != null) jLabelStatus.setText(status);
                jProgressBar.setValue(progress);
            }
        });
    }

    private void initComponents() {

        jLabelInfo = new javax.swing.JLabel();
        jLabelModule = new javax.swing.JLabel();
        jComboBoxModule = new javax.swing.JComboBox();
        jLabelName = new javax.swing.JLabel();
        jTextFieldName = new javax.swing.JTextField();
        jLabelPin = new javax.swing.JLabel();
        jTextFieldPin = new javax.swing.JTextField();
        jLabelSpeed = new javax.swing.JLabel();
        jComboBoxSpeed = new javax.swing.JComboBox();
        jLabelParity = new javax.swing.JLabel();
        jComboBoxParity = new javax.swing.JComboBox();
        jCheckBoxFactoryDefaults = new javax.swing.JCheckBox();
        jScrollPaneLog = new javax.swing.JScrollPane();
        jTextAreaLog = new javax.swing.JTextArea();
        jLabelStatus = new javax.swing.JLabel();
        jProgressBar = new javax.swing.JProgressBar();
        jButtonConfigure = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(DialogBluetooth.class, this);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(DialogBluetooth.class);

        jLabelInfo.setText(resourceMap.getString("jLabelInfo.text")); // NOI18N
        jLabelInfo.setName("jLabelInfo"); // NOI18N
        getContentPane().add(jLabelInfo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 440, 60));

        jLabelModule.setText(resourceMap.getString("jLabelModule.text")); // NOI18N
        jLabelModule.setName("jLabelModule"); // NOI18N
        getContentPane().add(jLabelModule, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 83, 140, -1));

        jComboBoxModule.setName("jComboBoxModule"); // NOI18N
        getContentPane().add(jComboBoxModule, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 80, 290, -1));

        jLabelName.setText(resourceMap.getString("jLabelName.text")); // NOI18N
        jLabelName.setName("jLabelName"); // NOI18N
        getContentPane().add(jLabelName, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 113, 140, -1));

        jTextFieldName.setText(resourceMap.getString("jTextFieldName.text")); // NOI18N
        jTextFieldName.setName("jTextFieldName"); // NOI18N
        getContentPane().add(jTextFieldName, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 110, 290, -1));

        jLabelPin.setText(resourceMap.getString("jLabelPin.text")); // NOI18N
        jLabelPin.setName("jLabelPin"); // NOI18N
        getContentPane().add(jLabelPin, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 143, 140, -1));

        jTextFieldPin.setText(resourceMap.getString("jTextFieldPin.text")); // NOI18N
        jTextFieldPin.setName("jTextFieldPin"); // NOI18N
        getContentPane().add(jTextFieldPin, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 140, 120, -1));

        jLabelSpeed.setText(resourceMap.getString("jLabelSpeed.text")); // NOI18N
        jLabelSpeed.setName("jLabelSpeed"); // NOI18N
        getContentPane().add(jLabelSpeed, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 173, 140, -1));

        jComboBoxSpeed.setName("jComboBoxSpeed"); // NOI18N
        getContentPane().add(jComboBoxSpeed, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 170, 120, -1));

        jLabelParity.setText(resourceMap.getString("jLabelParity.text")); // NOI18N
        jLabelParity.setName("jLabelParity"); // NOI18N
        getContentPane().add(jLabelParity, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 203, 140, -1));

        jComboBoxParity.setName("jComboBoxParity"); // NOI18N
        getContentPane().add(jComboBoxParity, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 200, 120, -1));

        jCheckBoxFactoryDefaults.setText(resourceMap.getString("jCheckBoxFactoryDefaults.text")); // NOI18N
        jCheckBoxFactoryDefaults.setName("jCheckBoxFactoryDefaults"); // NOI18N
        getContentPane().add(jCheckBoxFactoryDefaults, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 230, 290, -1));

        jScrollPaneLog.setName("jScrollPaneLog"); // NOI18N

        jTextAreaLog.setEditable(false);
        jTextAreaLog.setRows(6);
        jTextAreaLog.setName("jTextAreaLog"); // NOI18N
        jScrollPaneLog.setViewportView(jTextAreaLog);

        getContentPane().add(jScrollPaneLog, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 260, 440, 120));

        jLabelStatus.setName("jLabelStatus"); // NOI18N
        getContentPane().add(jLabelStatus, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 385, 440, 20));

        jProgressBar.setName("jProgressBar"); // NOI18N
        jProgressBar.setStringPainted(true);
        getContentPane().add(jProgressBar, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 415, 180, 20));

        // Calling setText after setAction replaces the text the action supplies.
        jButtonConfigure.setAction(actionMap.get("buttonConfigure")); // NOI18N
        jButtonConfigure.setText(resourceMap.getString("jButtonConfigure.text")); // NOI18N
        jButtonConfigure.setName("jButtonConfigure"); // NOI18N
        getContentPane().add(jButtonConfigure, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 410, 130, 30));

        jButtonClose.setAction(actionMap.get("buttonClose")); // NOI18N
        jButtonClose.setText(resourceMap.getString("jButtonClose.text")); // NOI18N
        jButtonClose.setName("jButtonClose"); // NOI18N
        getContentPane().add(jButtonClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 410, 110, 30));

        pack();
    }

    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonConfigure;
    private javax.swing.JCheckBox jCheckBoxFactoryDefaults;
    private javax.swing.JComboBox jComboBoxModule;
    private javax.swing.JComboBox jComboBoxParity;
    private javax.swing.JComboBox jComboBoxSpeed;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JLabel jLabelModule;
    private javax.swing.JLabel jLabelName;
    private javax.swing.JLabel jLabelParity;
    private javax.swing.JLabel jLabelPin;
    private javax.swing.JLabel jLabelSpeed;
    private javax.swing.JLabel jLabelStatus;
    private javax.swing.JProgressBar jProgressBar;
    private javax.swing.JScrollPane jScrollPaneLog;
    private javax.swing.JTextArea jTextAreaLog;
    private javax.swing.JTextField jTextFieldName;
    private javax.swing.JTextField jTextFieldPin;
}
