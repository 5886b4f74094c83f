/*
 * Runs a calibration cycle for three motors over the serial link and shows, for each motor, its
 * current reading with a marker at its average, plus overall progress. The constructor pauses the
 * realtime data loop and starts this dialog as a polling thread. The loop sends command 74 with a
 * status byte, waits up to 500 ms for a reply, and applies it on the event thread, until the
 * dialog closes. A CMD_CONFIRM reply closes the dialog and reloads all parameters. Cancel sends a
 * stop byte only while progress is positive, and onCloseDialog restores the realtime loop's
 * earlier state.
 */
package callalin;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import sbgc.service.CommandResponseListener;
import sbgc.service.RealtimeDataThread;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandDispatcher;
import sbgc.service.SerialCommandProcessor;
import sbgc.ui.RCDataPanel;

public class DialogMagLinkCalibration extends MyDialog implements Runnable {
    /**
     * The state returned by pause(true), put back when the dialog closes.
     */
    boolean oldRtDataState;

    RCDataPanel[] rcDataPanels;
    JPanel[] barPanels;
    /**
     * The progress byte from the last poll; zero means no calibration is running, so cancel sends
     * the stop command only when it is above zero. Written only on the event thread.
     */
    int progress = 0;   // No progress, ready to start
    
    /** Creates new form DialogMagLinkCalibration */
    public DialogMagLinkCalibration(java.awt.Frame parent, boolean modal) {
        super(DialogMagLinkCalibration.class, parent, CallaLinApp.getResourceMap().getString("title.dialog_mag_link_calibration"));
        initComponents();

        // Pauses the realtime data loop for the dialog's lifetime and remembers whether it was
        // already paused.
        oldRtDataState = RealtimeDataThread.pause(true);        

        // Index i in both arrays refers to motor i+1, and the polling loop fills them in this
        // order.
        barPanels = new JPanel[]{jPanelBar1, jPanelBar2, jPanelBar3};
        rcDataPanels = new RCDataPanel[3];
        for (int i = 0; i < 3; i++) {
            // Each bar covers 0.0 to 1.0 with two decimals; marker 0 starts at 0 and is moved to
            // the average by each poll.
            rcDataPanels[i] = new RCDataPanel("MOTOR#" + (i+1), "%.2f", 0.0f, 1.0f, true);
            rcDataPanels[i].addMarker(0);
            barPanels[i].add(rcDataPanels[i]);
        }
        jProgressBar.setVisible(false);     // Initially, hide the progress bar

        // Launch thread to poll calibration status from the board
        new Thread(this).start();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jProgressBar = new javax.swing.JProgressBar();
        jSeparator1 = new javax.swing.JSeparator();
        jButtonFinish = new javax.swing.JButton();
        jPanelBar1 = new javax.swing.JPanel();
        jPanelBar2 = new javax.swing.JPanel();
        jPanelBar3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jProgressBar.setName("jProgressBar"); // NOI18N
        jProgressBar.setStringPainted(true);
        getContentPane().add(jProgressBar, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 160, 420, 20));

        jSeparator1.setName("jSeparator1"); // NOI18N
        getContentPane().add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 150, 610, 10));

        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(DialogMagLinkCalibration.class, this);
        jButtonFinish.setAction(actionMap.get("buttonCancel")); // NOI18N
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(DialogMagLinkCalibration.class);
        jButtonFinish.setText(resourceMap.getString("jButtonFinish.text")); // NOI18N
        jButtonFinish.setName("jButtonFinish"); // NOI18N
        getContentPane().add(jButtonFinish, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 160, 120, 30));

        jPanelBar1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanelBar1.setName("jPanelBar1"); // NOI18N
        jPanelBar1.setLayout(new java.awt.BorderLayout());
        getContentPane().add(jPanelBar1, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 20, 300, 30));

        jPanelBar2.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanelBar2.setName("jPanelBar2"); // NOI18N
        jPanelBar2.setLayout(new java.awt.BorderLayout());
        getContentPane().add(jPanelBar2, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 60, 300, 30));

        jPanelBar3.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanelBar3.setName("jPanelBar3"); // NOI18N
        jPanelBar3.setLayout(new java.awt.BorderLayout());
        getContentPane().add(jPanelBar3, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 100, 300, 30));

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        getContentPane().add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 280, 120));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    @org.jdesktop.application.Action
    public void buttonCancel()
    {
        // Cancel calibration
        if (progress > 0) {
            try {
                // Uses the same layout as the status query in run: one action byte followed by
                // writeEmptyArr(12).
                SerialCommand cmd = new SerialCommand(74);
                cmd.writeByte(255);       // Stop calibration
                cmd.writeEmptyArr(12);
                SerialCommandProcessor.sendCommand(cmd);
            } catch (Exception ex) {
                // If sending fails the error is shown, but the dialog still closes below.
                logger.error("Error stopping calibration: " + ex.toString());
                JOptionPane.showMessageDialog(this, "Error stopping calibration: " + ex.toString(),
                        getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        }

        // Close the dialog
        cancelDialog();
    }

    @Override
    public void onCloseDialog() {
        // Restore original state of the realtime data loop
        RealtimeDataThread.pause(oldRtDataState);
    }

    @Override
    public void run() {
        // Collects replies for command 74; the loop below also expects CMD_CONFIRM to arrive
        // through it.
        CommandResponseListener commandResponseListener = new CommandResponseListener(74);

        // Registered before the first query so no reply is missed; the finally block removes it.
        SerialCommandDispatcher.getInstance().addResponseListener(commandResponseListener);

        try {
            // Stops once cancelDialog has closed the dialog, on either the cancel or the confirm
            // path.
            while (!isClosed()) {
                // Always check the device - execute calibration command with param = 254
                SerialCommand cmd = new SerialCommand(74);
                cmd.writeByte(254);     // Check to see the status
                cmd.writeEmptyArr(12);
                SerialCommandProcessor.sendCommand(cmd);

                // Parse response command
                final SerialCommand resp = commandResponseListener.waitShort(500);
                if (resp != null) {
                    // invokeAndWait applies each reply fully before the next query, and keeps
                    // progress and the panels on the event thread.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            if (resp.id == SerialCommand.CMD_CONFIRM) {
                                // Calibration finished successfully or was aborted
                                progress = 0;
                                jProgressBar.setVisible(false);
                                cancelDialog();
                                // Read all parameters from the board
                                SerialCommandProcessor.readAllParams(-1);
                            } else {
                                // Calibration in progress
                                try {
                                    // Parse and visualize received data
                                    progress = resp.readByte();
                                    for (int i = 0; i < 3; i++) {
                                        int cur_val = resp.readWordUnsigned();
                                        int avg_val = resp.readWordUnsigned();
                                        rcDataPanels[i].setMarker(0, 0.01f * avg_val);
                                        rcDataPanels[i].setData(0.01f * cur_val);
                                    }
                                    // Gives the three bars a common scale so they can be compared.
                                    RCDataPanel.syncScale(rcDataPanels);

                                    // Visualize progress
                                    if (progress > 0) {
                                        jProgressBar.setValue(progress);
                                        jProgressBar.setVisible(true);
                                    } else {
                                        jProgressBar.setVisible(false);
                                    }
                                } catch (Exception e) {
                                    // A bad reply is only logged, and polling goes on.
                                    logger.error("Error parsing CMD_CALIB_MOTOR_MAG_LINK:" + e.toString());
                                }
                            }
                        }
                    });

                    // Paces polling to one query every 200 ms after each reply.
                    Thread.sleep(200);
                }
            }
        }
        catch(InterruptedException e) {
            logger.warn("Calibration thread interrupted");
        }
        catch(Exception e)
        {
            logger.warn("Exception in the calibration thread: " + e.toString());
        }
        finally {
            // Runs on every exit path, so the listener is always unregistered.
            SerialCommandDispatcher.getInstance().removeResponseListener(commandResponseListener);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonFinish;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanelBar1;
    private javax.swing.JPanel jPanelBar2;
    private javax.swing.JPanel jPanelBar3;
    private javax.swing.JProgressBar jProgressBar;
    private javax.swing.JSeparator jSeparator1;
    // End of variables declaration//GEN-END:variables

}
