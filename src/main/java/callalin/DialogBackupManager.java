/*
 * The dialog backs up the connected board's EEPROM to a local file or to one of four server slots,
 * and restores it from either source. Opening it pauses the realtime data thread and asks the
 * server, on a background thread, which slots exist. parseBackupInfoResponse stores the returned
 * session and per-slot info, and updateBackupRestoreItemState turns that info into enabled radios
 * and labels. The backup and restore buttons first validate the form on the event thread and copy
 * the choice into the slot, file, email, password and descr fields. They then start a worker
 * thread that talks to the board through SerialCommandProcessor and to the server through the HTTP
 * transport, reporting back through the IProgressListener callbacks, which post every UI change to
 * the event thread.
 */
package callalin;

import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import sbgc.object.BackupData;
import sbgc.object.BoardInfo;
import sbgc.object.ErrorInfo;
import sbgc.serial.command.SerialCommandSignMessageImpl;
import sbgc.service.RealtimeDataThread;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.upgrade.IProgressListener;
import sbgc.service.upgrade.VersionImpl;
import sbgc.utils.BGCJFileLoader;
import sbgc.utils.BGCJFileSaver;
import sbgc.utils.FileUtil;
import sbgc.utils.HexUtil;
import sbgc.utils.Settings;
import sbgc.utils.http.HttpTransportFactory;
import sbgc.utils.http.IRequest;
import sbgc.utils.http.IResponse;
import sbgc.utils.http.RequestFactory;

public class DialogBackupManager extends MyDialog implements IProgressListener {

    private void initComponents() {

        buttonGroupBackup = new ButtonGroup();
        buttonGroupRestore = new ButtonGroup();
        jPanelBackup = new JPanel();
        jRadioBackupFactory = new JRadioButton();
        jRadioBackupUser1 = new JRadioButton();
        jRadioBackupUser2 = new JRadioButton();
        jRadioBackupUser3 = new JRadioButton();
        jTextEmail = new JTextField();
        jLabelEmail = new JLabel();
        jLabelPassword = new JLabel();
        jPasswordField = new JPasswordField();
        jLabelBackupName = new JLabel();
        jTextBackupName = new JTextField();
        jRadioBackupFile = new JRadioButton();
        jTextBackupFilename = new JTextField();
        jButtonBackupFileBrowse = new JButton();
        jButtonBackup = new JButton();
        jLabelServer = new JLabel();
        jButtonRefresh = new JButton();
        jButtonCancel = new JButton();
        jProgressBar = new JProgressBar();
        jPanelRestore = new JPanel();
        jRadioRestoreFactory = new JRadioButton();
        jRadioRestoreUser1 = new JRadioButton();
        jRadioRestoreUser2 = new JRadioButton();
        jRadioRestoreUser3 = new JRadioButton();
        jRadioRestoreFile = new JRadioButton();
        jTextRestoreFilename = new JTextField();
        jButtonRestoreFileBrowse = new JButton();
        jButtonRestore = new JButton();
        jLabelStatus = new JLabel();

        // With DO_NOTHING_ON_CLOSE the window's close box does not dispose the dialog by itself.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setModal(true);
        setName("Form"); // NOI18N
        setResizable(false);
        getContentPane().setLayout(new AbsoluteLayout());

        // This local resource map shadows the resourceMap field for the rest of the layout code.
        ResourceMap resourceMap = ((CallaLinApp)Application.getInstance(CallaLinApp.class)).getContext().getResourceMap(DialogBackupManager.class);
        jPanelBackup.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelBackup.border.title"))); // NOI18N
        jPanelBackup.setName("jPanelBackup"); // NOI18N
        jPanelBackup.setLayout(new AbsoluteLayout());

        buttonGroupBackup.add(jRadioBackupFactory);
        jRadioBackupFactory.setText(resourceMap.getString("jRadioBackupFactory.text")); // NOI18N
        jRadioBackupFactory.setName("jRadioBackupFactory"); // NOI18N
        jRadioBackupFactory.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jRadioBackupItemStateChanged(evt);
            }
        });
        jPanelBackup.add(jRadioBackupFactory, new AbsoluteConstraints(10, 40, -1, -1));

        buttonGroupBackup.add(jRadioBackupUser1);
        jRadioBackupUser1.setText(resourceMap.getString("jRadioBackupUser1.text")); // NOI18N
        jRadioBackupUser1.setName("jRadioBackupUser1"); // NOI18N
        jRadioBackupUser1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jRadioBackupItemStateChanged(evt);
            }
        });
        jPanelBackup.add(jRadioBackupUser1, new AbsoluteConstraints(10, 80, -1, -1));

        buttonGroupBackup.add(jRadioBackupUser2);
        jRadioBackupUser2.setText(resourceMap.getString("jRadioBackupUser2.text")); // NOI18N
        jRadioBackupUser2.setName("jRadioBackupUser2"); // NOI18N
        jRadioBackupUser2.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jRadioBackupItemStateChanged(evt);
            }
        });
        jPanelBackup.add(jRadioBackupUser2, new AbsoluteConstraints(10, 100, -1, -1));

        buttonGroupBackup.add(jRadioBackupUser3);
        jRadioBackupUser3.setText(resourceMap.getString("jRadioBackupUser3.text")); // NOI18N
        jRadioBackupUser3.setName("jRadioBackupUser3"); // NOI18N
        jRadioBackupUser3.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jRadioBackupItemStateChanged(evt);
            }
        });
        jPanelBackup.add(jRadioBackupUser3, new AbsoluteConstraints(10, 120, -1, -1));

        jTextEmail.setText(resourceMap.getString("jTextEmail.text")); // NOI18N
        jTextEmail.setName("jTextEmail"); // NOI18N
        jPanelBackup.add(jTextEmail, new AbsoluteConstraints(160, 60, 180, -1));

        jLabelEmail.setText(resourceMap.getString("jLabelEmail.text")); // NOI18N
        jLabelEmail.setName("jLabelEmail"); // NOI18N
        jPanelBackup.add(jLabelEmail, new AbsoluteConstraints(160, 40, 180, -1));

        jLabelPassword.setText(resourceMap.getString("jLabelPassword.text")); // NOI18N
        jLabelPassword.setName("jLabelPassword"); // NOI18N
        jPanelBackup.add(jLabelPassword, new AbsoluteConstraints(380, 40, 180, -1));

        jPasswordField.setText(resourceMap.getString("jPasswordField.text")); // NOI18N
        jPasswordField.setName("jPasswordField"); // NOI18N
        jPanelBackup.add(jPasswordField, new AbsoluteConstraints(380, 60, 180, -1));

        jLabelBackupName.setText(resourceMap.getString("jLabelBackupName.text")); // NOI18N
        jLabelBackupName.setName("jLabelBackupName"); // NOI18N
        jPanelBackup.add(jLabelBackupName, new AbsoluteConstraints(160, 90, -1, -1));

        jTextBackupName.setText(resourceMap.getString("jTextBackupName.text")); // NOI18N
        jTextBackupName.setName("jTextBackupName"); // NOI18N
        jPanelBackup.add(jTextBackupName, new AbsoluteConstraints(160, 110, 440, -1));

        buttonGroupBackup.add(jRadioBackupFile);
        // The file radio starts selected in both groups, so the first updateBackupRestoreItemState
        // call enables only the filename inputs until server slot info arrives.
        jRadioBackupFile.setSelected(true);
        jRadioBackupFile.setText(resourceMap.getString("jRadioBackupFile.text")); // NOI18N
        jRadioBackupFile.setName("jRadioBackupFile"); // NOI18N
        jRadioBackupFile.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jRadioBackupItemStateChanged(evt);
            }
        });
        jPanelBackup.add(jRadioBackupFile, new AbsoluteConstraints(10, 160, -1, -1));

        jTextBackupFilename.setText(resourceMap.getString("jTextBackupFilename.text")); // NOI18N
        jTextBackupFilename.setName("jTextBackupFilename"); // NOI18N
        jPanelBackup.add(jTextBackupFilename, new AbsoluteConstraints(160, 160, 330, -1));

        // Keys in this action map are the names of the @Action methods below, such as
        // buttonBackupStart.
        ActionMap actionMap = ((CallaLinApp)Application.getInstance(CallaLinApp.class)).getContext().getActionMap(DialogBackupManager.class, this);
        jButtonBackupFileBrowse.setAction(actionMap.get("buttonBackupFileBrowse")); // NOI18N
        jButtonBackupFileBrowse.setText(resourceMap.getString("jButtonBackupFileBrowse.text")); // NOI18N
        jButtonBackupFileBrowse.setName("jButtonBackupFileBrowse"); // NOI18N
        jPanelBackup.add(jButtonBackupFileBrowse, new AbsoluteConstraints(500, 160, 100, -1));

        jButtonBackup.setAction(actionMap.get("buttonBackupStart")); // NOI18N
        jButtonBackup.setText(resourceMap.getString("jButtonBackup.text")); // NOI18N
        jButtonBackup.setName("jButtonBackup"); // NOI18N
        jPanelBackup.add(jButtonBackup, new AbsoluteConstraints(420, 210, 180, 30));

        jLabelServer.setText(resourceMap.getString("jLabelServer.text")); // NOI18N
        jLabelServer.setName("jLabelServer"); // NOI18N
        jPanelBackup.add(jLabelServer, new AbsoluteConstraints(20, 20, -1, -1));

        getContentPane().add(jPanelBackup, new AbsoluteConstraints(0, 0, 620, 250));

        jButtonRefresh.setAction(actionMap.get("buttonRefresh")); // NOI18N
        jButtonRefresh.setText(resourceMap.getString("jButtonRefresh.text")); // NOI18N
        jButtonRefresh.setName("jButtonRefresh"); // NOI18N
        getContentPane().add(jButtonRefresh, new AbsoluteConstraints(360, 480, 120, 30));

        jButtonCancel.setAction(actionMap.get("buttonCancel")); // NOI18N
        jButtonCancel.setText(resourceMap.getString("jButtonCancel.text")); // NOI18N
        jButtonCancel.setName("jButtonCancel"); // NOI18N
        getContentPane().add(jButtonCancel, new AbsoluteConstraints(490, 480, 120, 30));

        jProgressBar.setName("jProgressBar"); // NOI18N
        jProgressBar.setStringPainted(true);
        getContentPane().add(jProgressBar, new AbsoluteConstraints(10, 480, 330, 20));

        jPanelRestore.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelRestore.border.title"))); // NOI18N
        jPanelRestore.setName("jPanelRestore"); // NOI18N
        jPanelRestore.setLayout(new AbsoluteLayout());

        buttonGroupRestore.add(jRadioRestoreFactory);
        // Restore radios reuse the backup radio text keys; updateBackupRestoreItemState later
        // replaces these texts with the backup text plus the slot's server info.
        jRadioRestoreFactory.setText(resourceMap.getString("jRadioBackupFactory.text")); // NOI18N
        jRadioRestoreFactory.setName("jRadioRestoreFactory"); // NOI18N
        jRadioRestoreFactory.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jRadioBackupItemStateChanged(evt);
            }
        });
        jPanelRestore.add(jRadioRestoreFactory, new AbsoluteConstraints(10, 20, -1, -1));

        buttonGroupRestore.add(jRadioRestoreUser1);
        jRadioRestoreUser1.setText(resourceMap.getString("jRadioBackupUser1.text")); // NOI18N
        jRadioRestoreUser1.setName("jRadioRestoreUser1"); // NOI18N
        jRadioRestoreUser1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jRadioBackupItemStateChanged(evt);
            }
        });
        jPanelRestore.add(jRadioRestoreUser1, new AbsoluteConstraints(10, 40, -1, -1));

        buttonGroupRestore.add(jRadioRestoreUser2);
        jRadioRestoreUser2.setText(resourceMap.getString("jRadioBackupUser2.text")); // NOI18N
        jRadioRestoreUser2.setName("jRadioRestoreUser2"); // NOI18N
        jRadioRestoreUser2.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jRadioBackupItemStateChanged(evt);
            }
        });
        jPanelRestore.add(jRadioRestoreUser2, new AbsoluteConstraints(10, 60, -1, -1));

        buttonGroupRestore.add(jRadioRestoreUser3);
        jRadioRestoreUser3.setText(resourceMap.getString("jRadioBackupUser3.text")); // NOI18N
        jRadioRestoreUser3.setName("jRadioRestoreUser3"); // NOI18N
        jRadioRestoreUser3.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jRadioBackupItemStateChanged(evt);
            }
        });
        jPanelRestore.add(jRadioRestoreUser3, new AbsoluteConstraints(10, 80, -1, -1));

        buttonGroupRestore.add(jRadioRestoreFile);
        jRadioRestoreFile.setSelected(true);
        jRadioRestoreFile.setText(resourceMap.getString("jRadioRestoreFile.text")); // NOI18N
        jRadioRestoreFile.setName("jRadioRestoreFile"); // NOI18N
        jRadioRestoreFile.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jRadioBackupItemStateChanged(evt);
            }
        });
        jPanelRestore.add(jRadioRestoreFile, new AbsoluteConstraints(10, 110, 110, -1));

        jTextRestoreFilename.setName("jTextRestoreFilename"); // NOI18N
        jPanelRestore.add(jTextRestoreFilename, new AbsoluteConstraints(160, 110, 330, -1));

        jButtonRestoreFileBrowse.setAction(actionMap.get("buttonRestoreFileBrowse")); // NOI18N
        jButtonRestoreFileBrowse.setText(resourceMap.getString("jButtonRestoreFileBrowse.text")); // NOI18N
        jButtonRestoreFileBrowse.setName("jButtonRestoreFileBrowse"); // NOI18N
        jPanelRestore.add(jButtonRestoreFileBrowse, new AbsoluteConstraints(500, 110, 100, -1));

        jButtonRestore.setAction(actionMap.get("buttonRestoreStart")); // NOI18N
        jButtonRestore.setText(resourceMap.getString("jButtonRestore.text")); // NOI18N
        jButtonRestore.setName("jButtonRestore"); // NOI18N
        jPanelRestore.add(jButtonRestore, new AbsoluteConstraints(420, 140, 180, 30));

        getContentPane().add(jPanelRestore, new AbsoluteConstraints(0, 250, 620, 180));

        jLabelStatus.setText(resourceMap.getString("jLabelStatus.text")); // NOI18N
        jLabelStatus.setName("jLabelStatus"); // NOI18N
        getContentPane().add(jLabelStatus, new AbsoluteConstraints(10, 430, 610, 50));

        pack();
    }


    /**
     * Recomputes for both select and deselect events, so one click in a group runs the recompute
     * twice; that does no harm because the recompute only derives state from the arrays and
     * selections.
     */
    private void jRadioBackupItemStateChanged(ItemEvent evt) {
        updateBackupRestoreItemState();
    }


    // Variables declaration - do not modify
    private ButtonGroup buttonGroupBackup;
    private ButtonGroup buttonGroupRestore;
    private JButton jButtonBackup;
    private JButton jButtonBackupFileBrowse;
    private JButton jButtonCancel;
    private JButton jButtonRefresh;
    private JButton jButtonRestore;
    private JButton jButtonRestoreFileBrowse;
    private JLabel jLabelBackupName;
    private JLabel jLabelEmail;
    private JLabel jLabelPassword;
    private JLabel jLabelServer;
    private JLabel jLabelStatus;
    private JPanel jPanelBackup;
    private JPanel jPanelRestore;
    private JPasswordField jPasswordField;
    private JProgressBar jProgressBar;
    private JRadioButton jRadioBackupFactory;
    private JRadioButton jRadioBackupFile;
    private JRadioButton jRadioBackupUser1;
    private JRadioButton jRadioBackupUser2;
    private JRadioButton jRadioBackupUser3;
    private JRadioButton jRadioRestoreFactory;
    private JRadioButton jRadioRestoreFile;
    private JRadioButton jRadioRestoreUser1;
    private JRadioButton jRadioRestoreUser2;
    private JRadioButton jRadioRestoreUser3;
    private JTextField jTextBackupFilename;
    private JTextField jTextBackupName;
    private JTextField jTextEmail;
    private JTextField jTextRestoreFilename;
    // End of variables declaration


    public static final int BACKUP_SLOT_FACTORY = 1;
    /**
     * User slots 1 to 3 take the numbers 2 to 4; for numbers 1 to 4, the index in canBackup,
     * restoreInfo, restoreName and the radio arrays is the number minus one. BACKUP_SLOT_FILE is
     * never sent to the server, because both workers take the file branch for it.
     */
    public static final int BACKUP_SLOT_USER1 = 2;
    public static final int BACKUP_SLOT_USER2 = 3;
    public static final int BACKUP_SLOT_USER3 = 4;
    public static final int BACKUP_SLOT_FILE = 5;

    /**
     * Holds what RealtimeDataThread.pause(true) returned in the constructor, so onCloseDialog puts
     * back the earlier pause state instead of forcing one.
     */
    boolean oldRtDataState;

    /**
     * Derives the enabled state of every input, and the restore radio labels, from canBackup,
     * restoreInfo and the current selections. It touches Swing components, which is why
     * parseBackupInfoResponse posts it with invokeLater. The loops cover indices 0 to 3 only, so
     * the file radios at index 4 are never disabled here.
     */
    private void updateBackupRestoreItemState() {
        boolean userSelected = false;
        for (int slot = 0; slot < 4; slot++) {
            backupItems[slot].setEnabled(canBackup[slot]);
            // Indices 1 to 3 are the user slots. A user radio counts only if its slot is allowed,
            // because a disabled radio can still keep its earlier selection.
            if (slot >= 1 && slot <= 3 && canBackup[slot] && backupItems[slot].isSelected()) {
                userSelected = true;
            }
        }
        // Only the factory slot needs the account fields, because only the factory branch of
        // buttonBackupStart sends email and password.
        boolean factorySelected = canBackup[0] && jRadioBackupFactory.isSelected();
        jTextEmail.setEnabled(factorySelected);
        jLabelEmail.setEnabled(factorySelected);
        jPasswordField.setEnabled(factorySelected);
        jLabelPassword.setEnabled(factorySelected);

        // The backup name applies to any server slot, factory or user, but not to a file.
        jTextBackupName.setEnabled(userSelected || factorySelected);
        jLabelBackupName.setEnabled(userSelected || factorySelected);

        boolean fileSelected = jRadioBackupFile.isSelected();
        jTextBackupFilename.setEnabled(fileSelected);
        jButtonBackupFileBrowse.setEnabled(fileSelected);

        for (int slot = 0; slot < 4; slot++) {
            // A restore radio is enabled only when the server reported info for that slot. Its
            // text is rebuilt from the backup radio text each time, so repeated calls never stack
            // suffixes. For example, backup text "User 1" with restoreInfo[1] = "abc" gives "User
            // 1 (abc)".
            restoreItems[slot].setEnabled(restoreInfo[slot] != null);
            restoreItems[slot].setText(backupItems[slot].getText() + (restoreInfo[slot] != null ? " (" + restoreInfo[slot] + ")" : ""));
        }
        fileSelected = jRadioRestoreFile.isSelected();
        jTextRestoreFilename.setEnabled(fileSelected);
        jButtonRestoreFileBrowse.setEnabled(fileSelected);
    }

    /**
     * One flag per server slot, at index slot number minus one. All flags are false until a server
     * reply is parsed, and parsing then sets all four to true.
     */
    boolean[] canBackup = new boolean[4];
    boolean[] canRestore = new boolean[4];
    /**
     * Per-slot description from the slotN_info reply keys. Null means the slot holds nothing,
     * which disables the matching restore radio and makes buttonRestoreStart skip that slot.
     */
    String[] restoreInfo = new String[4];
    /**
     * Per-slot backup name from the slotN_name reply keys, used to prefill the backup name when a
     * user slot is chosen.
     */
    String[] restoreName = new String[4];


    /**
     * Filled in the constructor with five radios ordered factory, user 1 to 3, file, so index plus
     * one equals the slot number.
     */
    JRadioButton[] backupItems;
    JRadioButton[] restoreItems;

    /**
     * Session string from the last parsed server reply; each server backup or restore passes it to
     * signMessage to build the request's sign parameter.
     */
    String temporarySession = null;
    /**
     * Snapshot of the form, written on the event thread by the start buttons before the worker
     * starts; the workers read these fields instead of the widgets.
     */
    int slot = 0;
    File file = null;
    String email = null;
    String password = null;
    String descr = null;

    /** Creates new form DialogBackupManager
     * @param parent
     */
    public DialogBackupManager(Frame parent) {
        super(DialogBackupManager.class, parent, CallaLinApp.getResourceMap().getString("title.dialog_backup_manager"));
        // initComponents must come first, since the radio arrays below refer to the components it
        // creates.
        initComponents();
        backupItems = new JRadioButton[]{jRadioBackupFactory, jRadioBackupUser1, jRadioBackupUser2, jRadioBackupUser3, jRadioBackupFile};
        restoreItems = new JRadioButton[]{jRadioRestoreFactory, jRadioRestoreUser1, jRadioRestoreUser2, jRadioRestoreUser3, jRadioRestoreFile};

        // Clears all four slots so no server slot is offered before the server answers.
        for (int slot = 0; slot < restoreInfo.length; slot++) {
            canBackup[slot] = false;
            restoreInfo[slot] = null;
        }

        // Pauses realtime data for the dialog's lifetime; the previous state goes back in
        // onCloseDialog.
        oldRtDataState = RealtimeDataThread.pause(true);

        // The progress bar stays hidden until onProgressStart shows it.
        jProgressBar.setVisible(false);
        updateBackupRestoreItemState();

        // Prefills the form from stored settings, using an empty string when a key is absent.
        jTextEmail.setText(Settings.get("backup.service_email", ""));
        jPasswordField.setText(Settings.get("backup.service_password", ""));
        jTextBackupName.setText(Settings.get("backup.name", ""));

        // Returns at once; the reply is handled on a background thread and reaches the UI through
        // invokeLater.
        requestBackupInformationFromServer();

        // Prefill the backup name when a user slot that already holds a backup is selected
        ItemListener backupItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent evt) {
            // Only SELECTED events act. The loop maps slot numbers 2 to 4 to indices 1 to 3. For
            // example, selecting the third user radio (index 3) while restoreInfo[3] is set copies
            // restoreName[3] into the backup name.
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                for (int i = 2; i <= 4; i++) {
                    if (backupItems[i - 1].isSelected() && restoreInfo[i - 1] != null) {
                        jTextBackupName.setText(restoreName[i - 1]);
                    }
                }
            }
        }
        };
        // The factory and file radios also get this listener, but their selection leaves the name
        // unchanged because the loop checks only user indices.
        for (JRadioButton b: backupItems) b.addItemListener(backupItemListener);
    }

    /**
     * Cancel button action; delegates to the inherited cancelDialog.
     */
    @Action
    public void buttonCancel() {
        cancelDialog();
    }

    /**
     * Validates the board and form, picks a slot (file first, then factory, then user slots),
     * saves settings, and starts a worker that reads the EEPROM and sends it to a file or to the
     * server. If factory is selected while canBackup[0] is false, the user loop finds nothing,
     * slot stays 0, and the slot error is shown.
     */
    @Action
    public void buttonBackupStart() {
        BoardInfo boardInfo = BoardInfo.getBoardInfo();
        // With an EEPROM size of zero there is nothing to read, so the form is not checked at all.
        if (boardInfo == null || boardInfo.eeprom_size == 0) {
            showError("BoardInfo is not received, or EEPROM reading is not supported!");
            return;
        }

        // Resets the snapshot so a user-slot backup never sends the email and password left from
        // an earlier factory backup.
        slot = 0;
        email = null;
        password = null;
        descr = jTextBackupName.getText();
        // The name is stored before any validation, so it is kept even if the backup is refused
        // below.
        Settings.set("backup.name", descr);

        if (jRadioBackupFile.isSelected()) {
            if (jTextBackupFilename.getText().isEmpty()) {
                showError(resourceMap.getString("error.filename_is_not_provided"));
                return;
            }
            else {
                file = new File(jTextBackupFilename.getText());
                slot = BACKUP_SLOT_FILE;
            }
        }
        else if (jRadioBackupFactory.isSelected() && canBackup[0]) {
            // A factory backup needs both an email and a non-empty password.
            if (jTextEmail.getText().isEmpty() || jPasswordField.getPassword().length <= 0) {
                showError(resourceMap.getString("error.missed_service_account"));
                return;
            }
            else {
                slot = BACKUP_SLOT_FACTORY;
                email = jTextEmail.getText();
                password = new String(jPasswordField.getPassword());
                Settings.set("backup.service_email", email);
                // The password goes through setTemporary, while the email goes through set.
                Settings.setTemporary("backup.service_password", password);
            }
        }
        else {
            for (int i = 2; i <= 4; i++) {
                // Takes only a selected user slot that the server allowed.
                if (backupItems[i - 1].isSelected() && canBackup[i - 1]) {
                    slot = i;
                }
            }
        }

        if (slot == 0) {
            showError(resourceMap.getString("error.backup_slot_not_selected"));
            return;
        }

        // Settings are saved only after validation has passed.
        Settings.save();
        // Local references let the anonymous Runnable reach this dialog as both the field holder
        // and the progress listener.
        DialogBackupManager dialogBackupManager = this;
        IProgressListener progressListener = this;
        Thread upgradeThread = new Thread(new Runnable() {
        public void run() {
            try {
                progressListener.onProgressStart(resourceMap.getString("progress.reading_eeprom"), true);
                // The same command with the same argument is sent before writeEEPROM in the
                // restore worker.
                SerialCommandProcessor.sendCommand(new SerialCommand(109, 0));
                // Reads the whole EEPROM from address 0 up to eeprom_size, reporting progress
                // through this dialog.
                byte data[] = SerialCommandProcessor.readEEPROM(0, boardInfo.eeprom_size, progressListener);
                if (dialogBackupManager.slot == BACKUP_SLOT_FILE) {
                    // The 1 passed here matches the one passed to readBackupData in the restore
                    // worker.
                    FileUtil.saveBackupData(1, file, data);
                } else {
                    progressListener.onProgressStart(resourceMap.getString("progress.backup_to_server"), true);
                    // Signing happens before the request; progress jumps to 30 after it and to 100
                    // once the server replies.
                    String sign = SerialCommandSignMessageImpl.signMessage(temporarySession, 2);
                    progressListener.onProgressChange(30);

                    IRequest request = RequestFactory.getRequest();
                    request.setMethod(2);
                    request.addParameter("act", "sbgc.save_backup");
                    request.addParameter("device_id", boardInfo.getDeviceId());
                    request.addParameter("mcu_id", boardInfo.getMcuId());
                    request.addParameter("slot", Integer.toString(slot));
                    request.addParameter("sign", sign);
                    request.addParameter("firmware_ver", Integer.toString(boardInfo.getFrwVerShow()));
                    if (descr != null) request.addParameter("descr", descr);
                    if (email != null) request.addParameter("email", email);
                    if (password != null) request.addParameter("password", password);
                    // The full dump is sent as one hex string parameter.
                    request.addParameter("data", HexUtil.toHex(data));
                    IResponse response = HttpTransportFactory.getTransport().send(request);
                    progressListener.onProgressChange(100);
                    // A missing or non-zero error code fails the backup. With no server message,
                    // code 5 gives "Invalid response code: 5!", and a missing code gives "Invalid
                    // response!".
                    if (response.getErrorCode() == null || response.getErrorCode() != 0)
                        throw new Exception(response.getErrorMessage() != null ? response.getErrorMessage() :
                                "Invalid response" + (response.getErrorCode() != null ? " code: " + response.getErrorCode() + "!" : "!"));

                    // The save reply is parsed like a slot info reply, so the slot list refreshes;
                    // a reply without a session makes this throw, and the error is shown.
                    parseBackupInfoResponse(response);

                }

                // The done status is reached only when every step above succeeded.
                updateStatus(resourceMap.getString("status.backup_EEPROM.done"));
            } catch (Exception e) {
                // Any failure, from the serial, file or server steps, ends up here as a message
                // box.
                showError(e.getMessage());
            }
            finally {
                // Runs on success and failure alike, re-enabling the buttons and hiding the
                // progress bar.
                progressListener.onProgressFinish(true);
            }

        }
        });
        upgradeThread.start();
    }

    /**
     * Restores the EEPROM from a file or a server slot after confirmation, and may stop at a
     * firmware version prompt. Unlike the backup, a missing board info or a zero EEPROM size
     * returns silently. On success the board is restarted and all parameters are read again.
     */
    @Action
    public void buttonRestoreStart() {
        BoardInfo boardInfo = BoardInfo.getBoardInfo();
        if (boardInfo == null || boardInfo.eeprom_size == 0) return;
        slot = 0;
        if (jRadioRestoreFile.isSelected()) {
            if (jTextRestoreFilename.getText().isEmpty()) {
                showError(resourceMap.getString("error.filename_is_not_provided"));
                return;
            }
            else {
                slot = BACKUP_SLOT_FILE;
                file = new File(jTextRestoreFilename.getText());
            }
        }
        else {
            // Here the loop starts at 1, so the factory slot can be restored; a slot qualifies
            // only if the server reported info for it.
            for (int i = 1; i <= 4; i++) {
                if (restoreItems[i - 1].isSelected() && restoreInfo[i - 1] != null) {
                    slot = i;
                }
            }
        }

        if (slot == 0) {
            showError(resourceMap.getString("error.restore_slot_not_selected"));
            return;
        }

        // The write replaces the board's EEPROM contents, so the user must answer YES first.
        if (JOptionPane.showConfirmDialog(this, resourceMap.getString("confirm.restore_EEPROM"), resourceMap.getString("messageDialog.confirm.title"), JOptionPane.YES_NO_OPTION)
                != JOptionPane.YES_OPTION) {
            return;
        }

        DialogBackupManager dialogBackupManager = this;
        IProgressListener progressListener = this;

        Thread upgradeThread = new Thread(new Runnable() {
        public void run() {
            try {
                // Shows the progress bar and disables the buttons before any work, including a
                // file read.
                progressListener.onProgressStart("", true);

                BackupData backupData = null;
                if (slot == BACKUP_SLOT_FILE) {
                    backupData = FileUtil.readBackupData(1, file);
                    // A null result ends the worker quietly; finally still resets the progress UI,
                    // but no status is set and no parameters are re-read.
                    if (backupData == null) return;
                } else {
                    progressListener.onProgressStart(resourceMap.getString("progress.downloading_eeprom"), true);
                    String sign = SerialCommandSignMessageImpl.signMessage(temporarySession, 2);
                    progressListener.onProgressChange(30);

                    IRequest request = RequestFactory.getRequest();
                    request.addParameter("act", "sbgc.get_backup");
                    request.addParameter("device_id", boardInfo.getDeviceId());
                    request.addParameter("mcu_id", boardInfo.getMcuId());
                    request.addParameter("slot", Integer.toString(slot));
                    request.addParameter("sign", sign);
                    IResponse response = HttpTransportFactory.getTransport().send(request);
                    progressListener.onProgressChange(100);
                    if (response.getErrorCode() == null || response.getErrorCode() != 0)
                        throw new Exception(response.getErrorMessage() != null ? response.getErrorMessage() :
                                "Invalid response" + (response.getErrorCode() != null ? " code: " + response.getErrorCode() + "!" : "!"));

                    String hex_data = (String) response.getResultData().get("data");
                    // A reply without data fails the restore instead of writing an empty image.
                    if (hex_data == null || hex_data.isEmpty()) throw new Exception("'data' missed in response.");
                    backupData = new BackupData();
                    backupData.data = HexUtil.fromHex(hex_data);

                    String frwVerStr = (String) response.getResultData().get("firmware_ver");
                    // A missing firmware_ver becomes 0, which never triggers the version prompt
                    // below. A value that is not a number throws NumberFormatException, which is
                    // caught and shown as an error.
                    backupData.frwVer = (frwVerStr != null ? Integer.parseInt(frwVerStr) : 0);

                }
                // Prompts only when the backup's firmware version is newer than the board's and
                // the board version is known. For example, board 260 and backup 270 prompt, while
                // a board version of 0 skips the prompt.
                if (boardInfo.getFrwVer() < backupData.frwVer && boardInfo.getFrwVer() > 0) {
                    Object[] options = {CallaLinApp.getResourceMap().getString("confirm.restore_EEPROM.yes_button"),
                            CallaLinApp.getResourceMap().getString("confirm.restore_EEPROM.no_button"),
                            UIManager.get("OptionPane.cancelButtonText")};
                    final String verStr = new VersionImpl(backupData.frwVer).toString();
                    // The one-element array carries the answer out of the event-thread Runnable;
                    // invokeAndWait blocks the worker until the user answers.
                    final int[] res = new int[1];
                    SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                    // options[1], the "no" button, is the default choice.
                    res[0] = JOptionPane.showOptionDialog(CallaLinApp.mainView.getFrame(),
                            CallaLinApp.getResourceMap().getString("confirm.restore_EEPROM.firmware_ver_mismatch",
                            verStr),
                            CallaLinApp.getResourceMap().getString("messageDialog.confirm.title"),
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE,
                            null, options, options[1]);
                    }
                    });
                    // NO closes this dialog with -1 and switches the main view to the firmware
                    // update tab, both posted to the event thread. CANCEL just stops. Any other
                    // answer goes on to write.
                    if (res[0] == JOptionPane.NO_OPTION) {
                        SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                        dialogBackupManager.closeDialog(-1);
                        CallaLinApp.mainView.setSelectedTab(CallaLinApp.mainView.panelFirmwareUpdate);
                        }
                        });
                        return;
                    }
                    else if (res[0] == JOptionPane.CANCEL_OPTION) return;
                }

                // The same pre-command is sent as before the EEPROM read in the backup worker,
                // then the whole image is written from address 0.
                progressListener.onProgressStart(resourceMap.getString("progress.writing_eeprom"), true);
                SerialCommandProcessor.sendCommand(new SerialCommand(109, 0));
                SerialCommandProcessor.writeEEPROM(0, backupData.data, progressListener);

                progressListener.onProgressStart(resourceMap.getString("progress.restarting_board"), true);
                // Sends command 114 and then blocks in waitForReset, reporting progress through
                // this dialog.
                SerialCommandProcessor.sendCommand(new SerialCommand(114));
                SerialCommandProcessor.waitForReset(progressListener);
                updateStatus(resourceMap.getString("status.restore_EEPROM.done"));
            } catch (Exception e) {
                showError(e.getMessage());
                // This return skips the parameter re-read below, but finally still runs.
                return;
            }
            finally {
                    progressListener.onProgressFinish(true);
            }
            // Reached only when the try block ends without returning, that is after a completed
            // write and reset.
            SerialCommandProcessor.readAllParams(-1);
        }
        });
        upgradeThread.start();
    }

    /**
     * Safe to call from any thread, because the label change is posted to the event thread.
     * Wrapping the text in html lets long messages wrap inside the label's area.
     */
    public void updateStatus(final String statusMessage) {
        SwingUtilities.invokeLater(new Runnable() {
        public void run() {
            jLabelStatus.setText("<html>" + statusMessage + "</html>");
        }
        });
    }

    /**
     * Disables Refresh, Backup and Restore while work runs, but leaves Cancel enabled. The modal
     * flag is not used here.
     */
    public void onProgressStart(final String action, boolean modal) {
        SwingUtilities.invokeLater(new Runnable() {
        public void run() {
        jButtonRefresh.setEnabled(false);
        jButtonBackup.setEnabled(false);
        jButtonRestore.setEnabled(false);
        jProgressBar.setVisible(true);
        updateStatus(action);
        }
        });
    }
    /**
     * Posts the new value, and returns the negation of isCancelled() so the code reporting
     * progress can tell whether the dialog was cancelled.
     */
    public boolean onProgressChange(final int percent) {
        SwingUtilities.invokeLater(new Runnable() {
        public void run() {
        jProgressBar.setValue(percent);
        }
        });
        return !isCancelled();
    }
    /**
     * On failure, shows the current ErrorInfo errors and sets result to -2. In either case it
     * re-enables the buttons and hides the progress bar.
     */
    public void onProgressFinish(final boolean isSuccess) {
        SwingUtilities.invokeLater(new Runnable() {
        public void run() {
            if (!isSuccess) {
                showError(ErrorInfo.getCurErrors());
                result = -2;
            }
            jButtonRefresh.setEnabled(true);
            jButtonBackup.setEnabled(true);
            jButtonRestore.setEnabled(true);
            jProgressBar.setVisible(false);
        }
        });
    }

    /**
     * Hands back the realtime data pause state saved when the dialog opened.
     */
    public void onCloseDialog() {
        RealtimeDataThread.pause(oldRtDataState);
    }


    /**
     * Shows a modal error box over this dialog.
     */
    public void showError(String error) {
        JOptionPane.showMessageDialog(this, error, resourceMap.getString("messageDialog.error.title"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows the error and then closes the dialog with -2.
     */
    public void fatalError(String error) {
        showError(error);
        closeDialog(-2);
    }

    /**
     * Opens a save chooser for .data files, starting from the current filename. It shares the
     * last-directory key with the restore browser. A null result, from a cancelled chooser, leaves
     * the field unchanged.
     */
    @Action
    public void buttonBackupFileBrowse() {
        BGCJFileSaver fileSaver = new BGCJFileSaver(this,
                new String[] {"data"},
                CallaLinApp.getResourceMap().getString("file_type.backup.data"),
                "last_used_profiles_directory");
        String filePath = fileSaver.getFilePath(jTextBackupFilename.getText(), true);
        if (filePath != null) jTextBackupFilename.setText(filePath);
    }

    /**
     * Opens an open chooser for .data files with the same last-directory key; a null result leaves
     * the field unchanged.
     */
    @Action
    public void buttonRestoreFileBrowse() {
        BGCJFileLoader fileLoader = new BGCJFileLoader(this,
                new String[] {"data"},
                CallaLinApp.getResourceMap().getString("file_type.backup.data"),
                "last_used_profiles_directory");
        String filePath = fileLoader.getFilePath(jTextRestoreFilename.getText());
        if (filePath != null) jTextRestoreFilename.setText(filePath);
    }

    /**
     * Asks the server for the session and slot info for this device and MCU on a background
     * thread. Without board info it returns at once, so the server slots stay disabled.
     */
    private void requestBackupInformationFromServer() {
        final BoardInfo boardInfo = BoardInfo.getBoardInfo();
        if (boardInfo == null) return;

        final DialogBackupManager dialogBackupManager = this;
        final IProgressListener progressListener = this;
        new Thread(new Runnable() {
            public void run() {
                try {
                    progressListener.onProgressStart(resourceMap.getString("progress.requesting_backup_info_from_server"), true);

                    IRequest request = RequestFactory.getRequest();
                    request.addParameter("act", "sbgc.backup_info");

                    request.addParameter("device_id", boardInfo.getDeviceId());
                    request.addParameter("mcu_id", boardInfo.getMcuId());
                    IResponse response = HttpTransportFactory.getTransport().send(request);
                    progressListener.onProgressChange(100);
                    // Same reply check as the backup and restore workers: a missing or non-zero
                    // error code aborts with the server message or a generic one.
                    if (response.getErrorCode() == null || response.getErrorCode() != 0)
                        throw new Exception(response.getErrorMessage() != null ? response.getErrorMessage() :
                                "Invalid response" + (response.getErrorCode() != null ? " code: " + response.getErrorCode() + "!" : "!"));

                    dialogBackupManager.parseBackupInfoResponse(response);

                    updateStatus(resourceMap.getString("status.backup_information_is_loaded"));
                    // Keeps the buttons disabled and the progress bar visible half a second longer
                    // before finally resets them.
                    Thread.sleep(500);
                } catch (Exception e) {
                    // A failure only updates the status label, with no message box, and the slot
                    // arrays keep their previous contents.
                    updateStatus("Backup information is not received:\n" + e.getMessage());
                } finally {
                    progressListener.onProgressFinish(true);
                }
            }
        }).start();
    }

    /**
     * Refresh button action; asks the server for slot info again.
     */
    @Action
    public void buttonRefresh() {
        requestBackupInformationFromServer();
    }

    /**
     * Reads the session and slot info from a server reply. It runs on worker threads and posts the
     * UI refresh to the event thread. The session is checked first, so a reply without one throws
     * before any slot array changes. For each index 0 to 3 it reads the keys slot(index+1)_info
     * and slot(index+1)_name, with empty strings treated as missing. For example, slot3_info "x"
     * sets restoreInfo[2], the second user slot.
     */
    public void parseBackupInfoResponse(IResponse response) throws Exception {
        temporarySession = (String)response.getResultData().get("session");
        if (temporarySession == null) throw new Exception("temporarySession missed!");

        for (int slot = 0; slot < 4; slot++) {
            // Every server slot becomes allowed for backup once a reply has a session, whether or
            // not it holds a backup.
            canBackup[slot] = true;
            String info = (String)response.getResultData().get("slot" + (slot + 1) + "_info");
            if (info != null && !info.isEmpty()) restoreInfo[slot] = info;
            else restoreInfo[slot] = null;

            String name = (String)response.getResultData().get("slot" + (slot + 1) + "_name");
            if (name != null && !name.isEmpty()) restoreName[slot] = name;
            else restoreName[slot] = null;
        }
        SwingUtilities.invokeLater(new Runnable() {
        public void run() {
            updateBackupRestoreItemState();
        }
        });
    }
}
