/*
 * Shows a modal dialog that tracks a firmware upgrade running on a separate worker thread, and
 * lets the user cancel it or close it. start() launches the worker and then blocks in setVisible
 * until the dialog is disposed. The worker reports back through the log, progress, status and
 * upgrade-end callbacks, which pass their Swing updates to the event thread with invokeLater. The
 * alive flag is what isAlive reports to the worker; it is cleared when the upgrade ends or the
 * user closes the dialog. buttonClose and onFirmwareUpgradeEnd are synchronized on the dialog and
 * call notifyAll, waking any thread waiting on its monitor.
 */
package callalin;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jdesktop.application.Application;

import sbgc.common.IFirmwareInfo;
import sbgc.service.upgrade.IFirmwareUpgradeListener;
import sbgc.service.upgrade.IStatusListener;
import sbgc.service.upgrade.IVersion;
import sbgc.service.upgrade.VersionImpl;
import sbgc.utils.ILogListener;
import sbgc.utils.Log;

/**
 * Dialog to upgrade firmware.
 */
public class DialogFirmwareUpgrade extends JDialog implements ILogListener, IFirmwareUpgradeListener, IStatusListener {
    /**
     * Every message routed through trace is also written here at trace level, whatever level it
     * arrived with.
     */
    protected static final Log logger = new Log(Logger.getLogger(DialogFirmwareUpgrade.class.getName()));
    private CallaLinView parent = null;
    /**
     * Gates the window's close button: windowClosing acts only after setCanClose(true), and the
     * default close operation does nothing on its own.
     */
    private boolean canClose = false;

    /**
     * Static, so each new dialog replaces it; the runnables that setCanClose and the end callbacks
     * post read it later on the event thread.
     */
    private static org.jdesktop.application.ResourceMap resourceMap = null;

    /**
     * Worker thread handed to start; buttonClose interrupts it.
     */
    Thread    executer = null;
    /**
     * Set true in start and false on user close or upgrade end; the worker reads it through
     * isAlive.
     */
    boolean   alive;

    /**
     * Create dialog to upgrade firmware
     * @param parent parent frame
     */
    public DialogFirmwareUpgrade(CallaLinView parent) {
        // Modal and owned by the parent frame, so the setVisible call in start blocks its caller.
        super(parent.getFrame(), true);

        this.parent = parent;

        // Kept in the field for the callbacks; initComponents loads its own local copy.
        resourceMap = Application.getInstance(CallaLinApp.class).getContext().getResourceMap(DialogFirmwareUpgrade.class);

        initComponents();

        // Before setCanClose(true), pressing the window's close button is ignored; afterwards it
        // takes the same path as the dialog's button.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (canClose) {
                    buttonClose();
                }
            }
        });

        // Hidden before the final pack so the first size excludes the log area; showDetails later
        // adds or removes 300 pixels of height.
        panelScrollPane.setVisible(false);    // Hide the details panel
        pack();
    }

    /**
     * Start the upgrade thread and show the dialog.
     * @param executer thread performing the upgrade
     */
    public void start(Thread executer)
    {
        // Set before the worker starts, so its first isAlive check already returns true.
        alive = true;

        this.executer = executer;
        // The worker must start before setVisible, because setVisible does not return until the
        // dialog is disposed.
        executer.start();

        setLocationRelativeTo(parent.getFrame());
        // Returns after dispose, from buttonClose, onFirmwareSaved or a successful end.
        this.setVisible(true);  // blocking UI call
    }

    /**
     * Logs the message, then adds it plus a newline to the details area on the event thread; the
     * parameter is final so the runnable can capture it.
     */
    @Override
    public void trace(final String message) {
        logger.trace(message);
        // Update text area
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                textAreaDetails.append(message);
                textAreaDetails.append("\n");
            }
        });
    }

    /**
     * Like trace but adds no newline, so callers can build one line from several parts.
     */
    @Override
    public void append(final String part) {
        logger.trace(part);
        // Update text area
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                textAreaDetails.append(part);
            }
        });
    }

    /**
     * The debug, info, warn and error methods all pass through trace, so every level looks the
     * same in the details area.
     */
    @Override
    public void debug(String message) {
        trace(message);
    }

    @Override
    public void info(String message) {
        trace(message);
    }

    @Override
    public void warn(String message) {
        trace(message);
    }

    @Override
    public void error(String message) {
        trace(message);
    }

    /**
     * Nothing to do here: the dialog is already visible and the bar starts at zero.
     */
    @Override
    public void onProgressStart(String action, boolean modal) {
    }

    /**
     * Converts a percentage into the bar's range of 0 to 1000: a value of 37 becomes 1000 * 37 /
     * 100 = 370. Multiplying before dividing avoids losing precision in integer division.
     */
    @Override
    public boolean onProgressChange(final int val) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                progressBarFirmwareUpgrade.setValue(progressBarFirmwareUpgrade.getMaximum() * val / 100);
            }
        });
        return true;
    }

    /**
     * Completion is handled in onFirmwareUpgradeEnd instead.
     */
    @Override
    public void onProgressFinish(boolean isSuccess) {
    }

    /**
     * Firmware upgrade is started or finished.
     * If it is started then Cancel button is disabled.
     * If it is finished then Cancel button is changed to Close.
     * @param canClose whether the dialog may be closed
     */
    public void setCanClose(boolean canClose)
    {
        // The flag changes right away on the calling thread; the button and label changes happen
        // later on the event thread.
        this.canClose = canClose;

        if (canClose) {
      // Firmware upgrade has finished - allow to close the dialog
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    buttonCancel.setEnabled(true);  // Enable to let user close the dialog
                    // Only the text changes; the button's action is still buttonClose, so pressing
                    // it now runs that method and disposes the dialog.
                    buttonCancel.setText(resourceMap.getString("buttonCancel.close.text", new Object[0]));
                    labelFirmwareUpgrade.setText(resourceMap.getString("labelFirmwareUpgrade.finished.text", new Object[0]));
                }
            });
        } else {
      // Firmware upgrade has started - disable cancel button
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    buttonCancel.setEnabled(false); // Disable to prevent user from canceling the dialog
                }
            });
        }
    }

    /**
     * Disposes first, which lets start return, then reports the absolute path of the saved file
     * through the parent view.
     */
    @Override
    public synchronized void onFirmwareSaved(File saveFile) {
        dispose();
        if (parent!=null) {
            parent.showInfoMessage(resourceMap.getString("messageDialog.firmware_saved.text", new Object[]{saveFile.getAbsolutePath()}));
        }
    }

    @Override
    public synchronized void onFirmwareUpgradeEnd(final Throwable e, final IFirmwareInfo firmwareInfo) {
        // Holding the monitor, which is why this method is synchronized, it wakes any thread
        // waiting on the dialog before the UI update is queued.
        notifyAll();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                onFirmwareUpgradeEndUpdateUI(e, firmwareInfo);
            }
        });
    }

    /**
     * Updates the UI after the firmware upgrade has ended.
     * Runs on the GUI thread.
     */
    private void onFirmwareUpgradeEndUpdateUI(Throwable e, IFirmwareInfo firmwareInfo) {
        // setCanClose posts its own runnable, so the button's relabeling runs after this method
        // finishes.
        setCanClose(true);
        alive = false;

        // On failure the dialog stays open with its log, and the user closes it with the relabeled
        // button.
        if (e!=null) {
            // With no message, the formatted error text would carry no detail, so the stack trace
            // is logged.
            if (e.getMessage()==null) {
                logger.stackTrace(e);
            }
            error(resourceMap.getString("error.upgrading_firmware", new Object[]{e.getMessage()}));
            JOptionPane.showMessageDialog(null, resourceMap.getString("error.failed_to_upload", new Object[]{e.getMessage()}),
                    resourceMap.getString("error.title", new Object[0]), JOptionPane.ERROR_MESSAGE);
        } else {
            // On success, the dialog is disposed before any message box is shown, so start returns
            // while the follow-up dialogs are still up.
            dispose();
            // A download is offered only when the firmware reports a GUI version greater than the
            // running application's comparable version and gives a non-empty URL; otherwise the
            // plain success message is shown.
            if (firmwareInfo != null &&
                    firmwareInfo.getGUIVersion() > CallaLinApp.version.getComparableVersion() &&
                    firmwareInfo.getGUIUrl() != null &&
                    firmwareInfo.getGUIUrl().length() > 0) {
                IVersion gui_ver = new VersionImpl(firmwareInfo.getGUIVersion());
                int choice = JOptionPane.showConfirmDialog(null, resourceMap.getString("messageDialog.firmware_uploaded_gui_download.text",
                            new Object[]{gui_ver.toString()}),
                            resourceMap.getString("messageDialog.info.title", new Object[0]),
                            JOptionPane.YES_NO_OPTION);
                // Only YES opens the browser; NO or closing the prompt does nothing more.
                if(choice == JOptionPane.YES_OPTION){
                    logger.info("Redirecting to GUI url: " + firmwareInfo.getGUIUrl());
                    CallaLinView.browseURI(firmwareInfo.getGUIUrl());
                }
            } else {
                JOptionPane.showMessageDialog(null,
                                              resourceMap.getString("messageDialog.firmware_uploaded.text", new Object[0]),
                                              resourceMap.getString("messageDialog.info.title", new Object[0]),
                                              JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * Show/hide the details panel
     */
    @org.jdesktop.application.Action
    public void showDetails() {
        // The panel follows the toggle state. The height changes by the same 300 pixels each way,
        // so toggling twice returns to the starting height unless the user resized the dialog
        // while it was expanded. The dialog is resizable only while the panel is expanded.
        panelScrollPane.setVisible(toggleButtonDetails.isSelected());
        if (!panelScrollPane.isVisible()) {
            this.setSize(new Dimension(
                    (int) this.getSize().getWidth(),
                    (int) (this.getSize().getHeight() - 300.0)));
            this.setResizable(false);
            //need reset location of the dialog.
            this.setLocationRelativeTo(parent.getFrame());
        } else {
            this.setSize(new Dimension(
                    (int) this.getSize().getWidth(),
                    (int) (this.getSize().getHeight() + 300.0)));
            this.setResizable(true);
            //Need reset location of the dialog.
            this.setLocationRelativeTo(parent.getFrame());
        }
    }

    /**
     * The label shows only the latest status, while the text area keeps every status as history.
     */
    @Override
    public void onStatusChange(final String status) {
        // Update status label
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                labelFirmwareUpgrade.setText(status);
                // Append status to log
                textAreaDetails.append(status+"\n");
            }
        });
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Builds the layout: the label and progress bar go in the north, the toggle and log in the
        // center, and the button row in the south.
        panelTitleAndProgress = new JPanel();
        labelFirmwareUpgrade = new JLabel();
        progressBarFirmwareUpgrade = new JProgressBar();
        panelButtons = new JPanel();
        buttonCancel = new JButton();
        panelDetail = new JPanel();
        panelButtonDetail = new JPanel();
        toggleButtonDetails = new JToggleButton();
        panelScrollPane = new JPanel();
        scrollPaneDetails = new JScrollPane();
        textAreaDetails = new JTextArea();

        // Swing ignores the close button; the listener added in the constructor decides what
        // happens.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        // This local copy hides the static field for the rest of the method.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(DialogFirmwareUpgrade.class);
        setTitle(resourceMap.getString("Form.title", new Object[0])); // NOI18N
        setMinimumSize(new java.awt.Dimension(800, 180));
        setModal(true);
        setName("Form"); // NOI18N
        setResizable(false);
        getContentPane().setLayout(new java.awt.BorderLayout(5, 5));

        panelTitleAndProgress.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panelTitleAndProgress.setName("panelTitleAndProgress"); // NOI18N
        panelTitleAndProgress.setLayout(new java.awt.BorderLayout(5, 5));

        labelFirmwareUpgrade.setText(resourceMap.getString("labelFirmwareUpgrade.text", new Object[0])); // NOI18N
        labelFirmwareUpgrade.setName("labelFirmwareUpgrade"); // NOI18N
        panelTitleAndProgress.add(labelFirmwareUpgrade, java.awt.BorderLayout.NORTH);

        // A range of 0 to 1000 gives onProgressChange ten steps per percent.
        progressBarFirmwareUpgrade.setMaximum(1000);
        progressBarFirmwareUpgrade.setName("progressBarFirmwareUpgrade"); // NOI18N
        panelTitleAndProgress.add(progressBarFirmwareUpgrade, java.awt.BorderLayout.SOUTH);

        getContentPane().add(panelTitleAndProgress, java.awt.BorderLayout.NORTH);

        panelButtons.setName("panelButtons"); // NOI18N
        panelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(DialogFirmwareUpgrade.class, this);
        // setAction takes its text from the action, so setText must come after it for the resource
        // string to win.
        buttonCancel.setAction(actionMap.get("buttonClose")); // NOI18N
        buttonCancel.setText(resourceMap.getString("buttonCancel.text", new Object[0])); // NOI18N
        buttonCancel.setName("buttonCancel"); // NOI18N
        panelButtons.add(buttonCancel);

        getContentPane().add(panelButtons, java.awt.BorderLayout.SOUTH);

        panelDetail.setName("panelDetail"); // NOI18N
        panelDetail.setRequestFocusEnabled(false);
        panelDetail.setLayout(new java.awt.BorderLayout());

        panelButtonDetail.setName("panelButtonDetail"); // NOI18N
        panelButtonDetail.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // The same order is used here: the action is set first, then the text is overwritten.
        toggleButtonDetails.setAction(actionMap.get("showDetails")); // NOI18N
        toggleButtonDetails.setText(resourceMap.getString("toggleButtonDetails.text", new Object[0])); // NOI18N
        toggleButtonDetails.setName("toggleButtonDetails"); // NOI18N
        panelButtonDetail.add(toggleButtonDetails);

        panelDetail.add(panelButtonDetail, java.awt.BorderLayout.NORTH);

        panelScrollPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panelScrollPane.setName("panelScrollPane"); // NOI18N
        panelScrollPane.setLayout(new java.awt.BorderLayout());

        scrollPaneDetails.setMinimumSize(null);
        scrollPaneDetails.setName("scrollPaneDetails"); // NOI18N

        textAreaDetails.setBackground(resourceMap.getColor("textAreaDetails.background")); // NOI18N
        textAreaDetails.setColumns(20);
        textAreaDetails.setForeground(resourceMap.getColor("textAreaDetails.foreground")); // NOI18N
        textAreaDetails.setRows(5);
        textAreaDetails.setMinimumSize(null);
        textAreaDetails.setName("textAreaDetails"); // NOI18N
        textAreaDetails.setPreferredSize(null);
        scrollPaneDetails.setViewportView(textAreaDetails);

        panelScrollPane.add(scrollPaneDetails, java.awt.BorderLayout.CENTER);

        panelDetail.add(panelScrollPane, java.awt.BorderLayout.CENTER);

        getContentPane().add(panelDetail, java.awt.BorderLayout.CENTER);

        // Centering on the screen is provisional: the constructor packs again, and start recenters
        // the dialog on the parent frame.
        pack();

        //center the dialog.
        Dimension screenSize =
          Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = this.getSize();
        this.setLocation((screenSize.width - dialogSize.width) / 2,
                         (screenSize.height - dialogSize.height) / 2);
    }

    /**
     * Runs both for a real cancel and, once the upgrade is finished, for a plain close; in either
     * case it logs the cancel line, stops the worker and disposes the dialog.
     */
    @org.jdesktop.application.Action
    public synchronized void buttonClose() {
        error("Cancelled by user!");
        alive = false;
        // executer stays null until start has run.
        if (executer!=null)
            executer.interrupt();

        notifyAll();
        dispose();
    }

    /**
     * Polled by the worker to decide whether to go on.
     */
    @Override
    public boolean isAlive() {
        return alive;
    }

    /**
     * Disables the button directly on the caller's thread rather than through invokeLater.
     */
    @Override
    public void onFlashStart() {
        buttonCancel.setEnabled(false);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton buttonCancel;
    private javax.swing.JLabel labelFirmwareUpgrade;
    private javax.swing.JPanel panelButtonDetail;
    private javax.swing.JPanel panelButtons;
    private javax.swing.JPanel panelDetail;
    private javax.swing.JPanel panelScrollPane;
    private javax.swing.JPanel panelTitleAndProgress;
    private javax.swing.JProgressBar progressBarFirmwareUpgrade;
    private javax.swing.JScrollPane scrollPaneDetails;
    private javax.swing.JTextArea textAreaDetails;
    private javax.swing.JToggleButton toggleButtonDetails;
    // End of variables declaration//GEN-END:variables

}
