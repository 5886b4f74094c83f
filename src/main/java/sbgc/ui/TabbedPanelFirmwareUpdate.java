/*
 * Builds and runs a Swing tab for board firmware updates, with three sub-tabs. The automatic
 * sub-tab lists firmware versions returned by an online version check. The manual sub-tab flashes
 * a local hex or bin file. The module sub-tab flashes a bin file to a connected module picked from
 * a list read over the serial link. The version checker reports back through onStartCheck,
 * onEndCheck, onLatestFirmwareVersion and onVersionsLoaded, which update the combo box, labels and
 * buttons; picking a list entry renders its description as HTML. The fields
 * currentVersionFirmware, latestVersionFirmware, inBackground and firmwareListForDeviceId carry
 * state between board-connection callbacks and check results. Board and list flashing both end in
 * upgrade(), while module flashing drives SerialCommandProcessor from its own thread.
 */
package sbgc.ui;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.DefaultCaret;

import org.apache.log4j.Logger;
import org.jdesktop.application.Action;

import sbgc.common.IFirmwareInfo;
import sbgc.common.IReferenceItem;
import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.BoardProfile;
import sbgc.object.ErrorInfo;
import sbgc.object.Sprav;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.upgrade.FirmwareUpgraderImpl;
import sbgc.service.upgrade.IVersion;
import sbgc.service.upgrade.IVersionCheckerListener;
import sbgc.service.upgrade.VersionCheckerFactory;
import sbgc.utils.BGCJFileSaver;
import sbgc.utils.DateUtil;
import sbgc.utils.FileUtil;
import sbgc.utils.Log;
import sbgc.utils.Settings;

import callalin.DialogFirmwareUpgrade;
import callalin.DialogRegistrationData;
import callalin.CallaLinApp;
import callalin.CallaLinView;

/**
 * Acts as a board-facing tab through the ITabbedPanel hooks and as a receiver of version-check
 * results through IVersionCheckerListener. mainView, resourceMap and isConnected are used here
 * without being declared, so they come from TabbedPanelBase.
 */
public class TabbedPanelFirmwareUpdate extends TabbedPanelBase implements  ITabbedPanel,
        IVersionCheckerListener {
    /**
     * The logger is keyed by CallaLinView's class name, so this tab's messages go to that view's
     * logger category rather than one of its own.
     */
    private static final Log logger = new Log(Logger.getLogger(CallaLinView.class .getName()));

    //Firmware update
    private IVersion currentVersionFirmware = null;
    /**
     * The latest firmware reported by the checker, written by onLatestFirmwareVersion.
     * setFirmwareVersion compares it with the board's version only when it is non-null.
     * currentVersionFirmware, written by setFirmwareVersion, plays the matching role in the
     * background prompt.
     */
    private IVersion latestVersionFirmware = null;
    private IVersion latestVersionGui = null;
    /**
     * True for the automatic check started from checkLatestVersionsWithoutWaiting and false for a
     * check the user requests. onLatestFirmwareVersion pops its "new version" prompt only while
     * this is true.
     */
    boolean inBackground;
    /**
     * Device id of the board for which the version list was loaded. updateBoardVerUI clears the
     * list when a board with a different id reports in, so a list fetched for one board is not
     * offered for another.
     */
    String firmwareListForDeviceId = null;

    /**
     * The order matters here: initComponents must create the widgets before prepareLayout and
     * before any listener below is attached to them.
     */
    public TabbedPanelFirmwareUpdate(CallaLinView mainView) {
        super(mainView);
        initComponents();
        prepareLayout();

        // Restores the three check-box states from Settings. Compatible-only starts selected on
        // every construction; the value saveCheckParams stores for it is not read back here.
        checkBoxCheckOnStartup.setSelected(Settings.is("latest.versions.autocheck"));
        jCheckBoxCheckBeta.setSelected(Settings.is("firmware_update.check_beta"));
        jCheckBoxExperimental.setSelected(Settings.is("firmware_update.experimental"));
        jCheckBoxCompatibleOnly.setSelected(true);
        
        //Enable the flash button only when a file path is entered
        textFieldFirmwareHexFile.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                checkFlashButtonEnabled();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                checkFlashButtonEnabled();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                checkFlashButtonEnabled();
            }

            // Shared by all three document events, so typing, pasting and deleting each
            // re-evaluate the button. A blank or whitespace-only path disables it, and any
            // non-blank text enables it.
            public void checkFlashButtonEnabled() {
                buttonFirmwareHexFileFlash.setEnabled(textFieldFirmwareHexFile.getText() != null && textFieldFirmwareHexFile.getText().trim().length()
                        > 0);
            }
        });

        // Only SELECTED events are handled, so the DESELECTED event for the previously chosen
        // entry is ignored. Entries are IFirmwareInfo objects because onVersionsLoaded builds the
        // model from them, which makes the cast safe for that model.
        comboBoxVersionTitle.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    Object item = event.getItem();
                    if (item != null) {
                        final IFirmwareInfo info = (IFirmwareInfo) item;
                        // Rendering and button changes are queued on the event thread after the
                        // selection event has finished dispatching.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                final DefaultCaret caret = (DefaultCaret) textAreaVersionDetails.getCaret();
                                // NEVER_UPDATE keeps the caret from following document changes, so
                                // replacing the HTML does not make the scroll pane jump to
                                // wherever the caret would land.
                                caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
                                showFwDetailsHtml(info);
                                // These two buttons become usable only once a version is actually
                                // shown; onVersionsLoaded and checkLatestVersions disable them
                                // again.
                                buttonFirmwareUpgradeStart.setEnabled(true);
                                jButtonSaveFile.setEnabled(true);
                            }
                        });
                    }
                }
            }
        });

        // Links in the details pane come from showFwDetailsHtml wrapping URLs in anchors. Only
        // ACTIVATED (a click) opens a browser, while hover events fall through.
        textAreaVersionDetails.addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
                    // Hyperlink is clicked!
                    try {
                        // A malformed href gives a null URL. The resulting exception is caught
                        // below and logged, so it does not reach the Swing event dispatcher.
                        CallaLinView.browseURI(e.getURL().toString());
                    } catch (Exception ex) {
                        logger.stackTrace(ex);
                    }
                }
            }
        });
    }    
    
     /**
      * Builds three tabs inside one JTabbedPane. The automatic tab puts a fixed-height options
      * panel in NORTH and the details pane in CENTER. The manual tab uses GroupLayout, and the
      * module tab uses absolute positioning. This panel's own layout is null, so the tab pane is
      * placed by the explicit setBounds at the end.
      */
     private void initComponents() {

        groupFirmwareUpdate = new javax.swing.JTabbedPane();
        panelFirmwareUpgradeAutomatic = new javax.swing.JPanel();
        panelFirmwareUpgradeOptions = new javax.swing.JPanel();
        labelDeviceSN = new javax.swing.JLabel();
        textFieldDeviceSN = new javax.swing.JTextField();
        buttonReadDeviceSN = new javax.swing.JButton();
        labelCurrentVersion2 = new javax.swing.JLabel();
        labelLatestVersion2 = new javax.swing.JLabel();
        labelCurrentVersionValue = new javax.swing.JLabel();
        labelLatestVersion = new javax.swing.JLabel();
        checkBoxCheckOnStartup = new javax.swing.JCheckBox();
        labelUpgradeToVersion = new javax.swing.JLabel();
        comboBoxVersionTitle = new javax.swing.JComboBox<>();
        buttonFirmwareUpgradeStart = new javax.swing.JButton();
        jCheckBoxCheckBeta = new javax.swing.JCheckBox();
        jButtonCopyDeviceSN = new javax.swing.JButton();
        jCheckBoxCompatibleOnly = new javax.swing.JCheckBox();
        jCheckBoxExperimental = new javax.swing.JCheckBox();
        buttonCheckVersion = new javax.swing.JButton();
        jButtonSaveFile = new javax.swing.JButton();
        panelFirmwareUpgradeLog = new javax.swing.JPanel();
        scrollPaneVersionDetails = new javax.swing.JScrollPane();
        textAreaVersionDetails = new javax.swing.JTextPane();
        panelFirmwareUpgradeManual = new javax.swing.JPanel();
        panelUpgradeFromFile = new javax.swing.JPanel();
        labelFirmwareUpgradeHex = new javax.swing.JLabel();
        textFieldFirmwareHexFile = new javax.swing.JTextField();
        buttonFirmwareHexFileBrowse = new javax.swing.JButton();
        buttonFirmwareHexFileFlash = new javax.swing.JButton();
        comboBoxBoardType = new javax.swing.JComboBox<>();
        labelFirmwareUpgradeHex1 = new javax.swing.JLabel();
        jLabel39 = new javax.swing.JLabel();
        panelUpgradeModule = new javax.swing.JPanel();
        labelModuleFirmwareFile = new javax.swing.JLabel();
        textFieldModuleFirmwareFile = new javax.swing.JTextField();
        buttonModuleFirmwareBrowse = new javax.swing.JButton();
        buttonModuleFirmwareFlash = new javax.swing.JButton();
        labelUpgradeModule = new javax.swing.JLabel();
        comboBoxModuleUpgradeType = new javax.swing.JComboBox<>();
        jButtonModuleRefresh = new javax.swing.JButton();

        setName("FirmwareUpdate"); // NOI18N
        setLayout(null);

        groupFirmwareUpdate.setName("groupFirmwareUpdate"); // NOI18N

        panelFirmwareUpgradeAutomatic.setName("panelFirmwareUpgradeAutomatic"); // NOI18N
        panelFirmwareUpgradeAutomatic.setLayout(new java.awt.BorderLayout());

        panelFirmwareUpgradeOptions.setName("panelFirmwareUpgradeOptions"); // NOI18N
        panelFirmwareUpgradeOptions.setPreferredSize(new java.awt.Dimension(698, 140));
        panelFirmwareUpgradeOptions.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Texts, colors and fonts are looked up by keys of the form "componentName.property" in
        // this class's resource map.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(TabbedPanelFirmwareUpdate.class);
        labelDeviceSN.setText(resourceMap.getString("labelDeviceSN.text")); // NOI18N
        labelDeviceSN.setName("labelDeviceSN"); // NOI18N
        panelFirmwareUpgradeOptions.add(labelDeviceSN, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 15, -1, -1));

        textFieldDeviceSN.setEditable(false);
        textFieldDeviceSN.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));
        textFieldDeviceSN.setName("textFieldDeviceSN"); // NOI18N
        panelFirmwareUpgradeOptions.add(textFieldDeviceSN, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 10, 200, -1));

        // Binds buttons to this instance's @Action methods by method name. Each setAction is
        // followed by setText, because the action sets the button's text itself and the resource
        // text must override it.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(TabbedPanelFirmwareUpdate.class, this);
        buttonReadDeviceSN.setAction(actionMap.get("updateDeviceSN")); // NOI18N
        buttonReadDeviceSN.setText(resourceMap.getString("buttonReadDeviceSN.text")); // NOI18N
        buttonReadDeviceSN.setName("buttonReadDeviceSN"); // NOI18N
        panelFirmwareUpgradeOptions.add(buttonReadDeviceSN, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 10, 100, -1));

        labelCurrentVersion2.setText(resourceMap.getString("labelCurrentVersion2.text")); // NOI18N
        labelCurrentVersion2.setName("labelCurrentVersion2"); // NOI18N
        panelFirmwareUpgradeOptions.add(labelCurrentVersion2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));

        labelLatestVersion2.setText(resourceMap.getString("labelLatestVersion2.text")); // NOI18N
        labelLatestVersion2.setName("labelLatestVersion2"); // NOI18N
        panelFirmwareUpgradeOptions.add(labelLatestVersion2, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 40, -1, -1));

        labelCurrentVersionValue.setFont(labelCurrentVersionValue.getFont().deriveFont(labelCurrentVersionValue.getFont().getStyle() | java.awt.Font.BOLD));
        labelCurrentVersionValue.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        labelCurrentVersionValue.setText(resourceMap.getString("labelCurrentVersionValue.text")); // NOI18N
        labelCurrentVersionValue.setName("labelCurrentVersionValue"); // NOI18N
        panelFirmwareUpgradeOptions.add(labelCurrentVersionValue, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 40, 70, -1));

        labelLatestVersion.setFont(labelLatestVersion.getFont().deriveFont(labelLatestVersion.getFont().getStyle() | java.awt.Font.BOLD));
        labelLatestVersion.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        labelLatestVersion.setText(resourceMap.getString("labelLatestVersion.text")); // NOI18N
        labelLatestVersion.setName("labelLatestVersion"); // NOI18N
        panelFirmwareUpgradeOptions.add(labelLatestVersion, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 40, 70, -1));

        // checkBoxCheckOnStartup, jCheckBoxCheckBeta and jCheckBoxCompatibleOnly all share this
        // action, so toggling any of them persists all four flags through saveCheckParams.
        checkBoxCheckOnStartup.setAction(actionMap.get("latestVersionAutocheckChanged")); // NOI18N
        checkBoxCheckOnStartup.setText(resourceMap.getString("checkBoxCheckOnStartup.text")); // NOI18N
        checkBoxCheckOnStartup.setName("checkBoxCheckOnStartup"); // NOI18N
        panelFirmwareUpgradeOptions.add(checkBoxCheckOnStartup, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 40, -1, -1));

        labelUpgradeToVersion.setText(resourceMap.getString("labelUpgradeToVersion.text")); // NOI18N
        labelUpgradeToVersion.setName("labelUpgradeToVersion"); // NOI18N
        panelFirmwareUpgradeOptions.add(labelUpgradeToVersion, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 115, -1, -1));

        comboBoxVersionTitle.setName("comboBoxVersionTitle"); // NOI18N
        panelFirmwareUpgradeOptions.add(comboBoxVersionTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 110, 400, -1));

        buttonFirmwareUpgradeStart.setAction(actionMap.get("upgradeFirmwareVersion")); // NOI18N
        buttonFirmwareUpgradeStart.setFont(buttonFirmwareUpgradeStart.getFont().deriveFont(buttonFirmwareUpgradeStart.getFont().getStyle() | java.awt.Font.BOLD));
        buttonFirmwareUpgradeStart.setText(resourceMap.getString("buttonFirmwareUpgradeStart.text")); // NOI18N
        buttonFirmwareUpgradeStart.setName("buttonFirmwareUpgradeStart"); // NOI18N
        panelFirmwareUpgradeOptions.add(buttonFirmwareUpgradeStart, new org.netbeans.lib.awtextra.AbsoluteConstraints(540, 110, 140, -1));

        jCheckBoxCheckBeta.setAction(actionMap.get("latestVersionAutocheckChanged")); // NOI18N
        jCheckBoxCheckBeta.setText(resourceMap.getString("jCheckBoxCheckBeta.text")); // NOI18N
        jCheckBoxCheckBeta.setToolTipText(resourceMap.getString("jCheckBoxCheckBeta.toolTipText")); // NOI18N
        jCheckBoxCheckBeta.setName("jCheckBoxCheckBeta"); // NOI18N
        panelFirmwareUpgradeOptions.add(jCheckBoxCheckBeta, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 80, -1, -1));

        jButtonCopyDeviceSN.setAction(actionMap.get("buttonDeviceSNCopy")); // NOI18N
        jButtonCopyDeviceSN.setText(resourceMap.getString("jButtonCopyDeviceSN.text")); // NOI18N
        jButtonCopyDeviceSN.setName("jButtonCopyDeviceSN"); // NOI18N
        panelFirmwareUpgradeOptions.add(jButtonCopyDeviceSN, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 10, -1, -1));

        jCheckBoxCompatibleOnly.setAction(actionMap.get("latestVersionAutocheckChanged")); // NOI18N
        jCheckBoxCompatibleOnly.setText(resourceMap.getString("jCheckBoxCompatibleOnly.text")); // NOI18N
        jCheckBoxCompatibleOnly.setToolTipText(resourceMap.getString("jCheckBoxCompatibleOnly.toolTipText")); // NOI18N
        jCheckBoxCompatibleOnly.setName("jCheckBoxCompatibleOnly"); // NOI18N
        panelFirmwareUpgradeOptions.add(jCheckBoxCompatibleOnly, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 61, -1, -1));

        // jCheckBoxExperimental has no action. Its state is therefore saved only when another
        // check box changes or when checkLatestVersions runs.
        jCheckBoxExperimental.setText(resourceMap.getString("jCheckBoxExperimental.text")); // NOI18N
        jCheckBoxExperimental.setName("jCheckBoxExperimental"); // NOI18N
        panelFirmwareUpgradeOptions.add(jCheckBoxExperimental, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 60, -1, -1));

        // This button is enabled by onEndCheck and setDeviceSN, and disabled by onStartCheck and
        // by setFirmwareVersion(null).
        buttonCheckVersion.setAction(actionMap.get("checkLatestVersions")); // NOI18N
        buttonCheckVersion.setText(resourceMap.getString("buttonCheckVersion.text")); // NOI18N
        buttonCheckVersion.setName("buttonCheckVersion"); // NOI18N
        panelFirmwareUpgradeOptions.add(buttonCheckVersion, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 70, 190, -1));

        jButtonSaveFile.setAction(actionMap.get("buttonSaveFile")); // NOI18N
        jButtonSaveFile.setText(resourceMap.getString("jButtonSaveFile.text")); // NOI18N
        jButtonSaveFile.setToolTipText(resourceMap.getString("jButtonSaveFile.toolTipText")); // NOI18N
        jButtonSaveFile.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonSaveFile.setName("jButtonSaveFile"); // NOI18N
        // A 25-pixel-wide button with 2-pixel margins at x=690, next to the upgrade button; it
        // saves the selected firmware to a file instead of flashing it.
        panelFirmwareUpgradeOptions.add(jButtonSaveFile, new org.netbeans.lib.awtextra.AbsoluteConstraints(690, 110, 25, -1));

        panelFirmwareUpgradeAutomatic.add(panelFirmwareUpgradeOptions, java.awt.BorderLayout.NORTH);

        panelFirmwareUpgradeLog.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panelFirmwareUpgradeLog.setName("panelFirmwareUpgradeLog"); // NOI18N
        panelFirmwareUpgradeLog.setLayout(new java.awt.BorderLayout());

        scrollPaneVersionDetails.setName("scrollPaneVersionDetails"); // NOI18N

        // showFwDetailsHtml writes HTML markup and the hyperlink listener relies on HTML links.
        // This resource must therefore name an HTML content type for the markup to render and
        // links to fire.
        textAreaVersionDetails.setContentType(resourceMap.getString("textAreaVersionDetails.contentType")); // NOI18N
        textAreaVersionDetails.setBackground(resourceMap.getColor("textAreaVersionDetails.background")); // NOI18N
        textAreaVersionDetails.setEditable(false);
        textAreaVersionDetails.setFont(resourceMap.getFont("textAreaVersionDetails.font")); // NOI18N
        textAreaVersionDetails.setForeground(resourceMap.getColor("textAreaVersionDetails.foreground")); // NOI18N
        textAreaVersionDetails.setName("textAreaVersionDetails"); // NOI18N
        scrollPaneVersionDetails.setViewportView(textAreaVersionDetails);

        panelFirmwareUpgradeLog.add(scrollPaneVersionDetails, java.awt.BorderLayout.CENTER);

        panelFirmwareUpgradeAutomatic.add(panelFirmwareUpgradeLog, java.awt.BorderLayout.CENTER);

        groupFirmwareUpdate.addTab(resourceMap.getString("panelFirmwareUpgradeAutomatic.TabConstraints.tabTitle"), panelFirmwareUpgradeAutomatic); // NOI18N

        panelFirmwareUpgradeManual.setName("panelFirmwareUpgradeManual"); // NOI18N
        panelFirmwareUpgradeManual.setLayout(new java.awt.BorderLayout());

        panelUpgradeFromFile.setName("panelUpgradeFromFile"); // NOI18N
        panelUpgradeFromFile.setPreferredSize(new java.awt.Dimension(698, 50));

        labelFirmwareUpgradeHex.setText(resourceMap.getString("labelFirmwareUpgradeHex.text")); // NOI18N
        labelFirmwareUpgradeHex.setName("labelFirmwareUpgradeHex"); // NOI18N

        textFieldFirmwareHexFile.setName("textFieldFirmwareHexFile"); // NOI18N

        buttonFirmwareHexFileBrowse.setAction(actionMap.get("selectFirmwareHexFile")); // NOI18N
        buttonFirmwareHexFileBrowse.setText(resourceMap.getString("buttonFirmwareHexFileBrowse.text")); // NOI18N
        buttonFirmwareHexFileBrowse.setName("buttonFirmwareHexFileBrowse"); // NOI18N

        buttonFirmwareHexFileFlash.setAction(actionMap.get("upgradeFirmwareFromHexFile")); // NOI18N
        buttonFirmwareHexFileFlash.setText(resourceMap.getString("buttonFirmwareHexFileFlash.text")); // NOI18N
        buttonFirmwareHexFileFlash.setName("buttonFirmwareHexFileFlash"); // NOI18N

        // The position of these two entries matters: upgradeFirmwareFromHexFile switches on the
        // selected index (0 or 1), and it does so only when no board info is available.
        comboBoxBoardType.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "v.3.x (32bit) through Virtual COM Port", "v.3.x (32bit) through USB in DFU mode" }));
        comboBoxBoardType.setName("comboBoxBoardType"); // NOI18N

        labelFirmwareUpgradeHex1.setText(resourceMap.getString("labelFirmwareUpgradeHex1.text")); // NOI18N
        labelFirmwareUpgradeHex1.setName("labelFirmwareUpgradeHex1"); // NOI18N

        jLabel39.setText(resourceMap.getString("jLabel39.text")); // NOI18N
        jLabel39.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jLabel39.setName("jLabel39"); // NOI18N

        // The path field keeps a fixed 340-pixel width, while jLabel39 may stretch to 695. The
        // trailing 149-pixel container gap absorbs extra height, keeping the controls at the top.
        javax.swing.GroupLayout panelUpgradeFromFileLayout = new javax.swing.GroupLayout(panelUpgradeFromFile);
        panelUpgradeFromFile.setLayout(panelUpgradeFromFileLayout);
        panelUpgradeFromFileLayout.setHorizontalGroup(
            panelUpgradeFromFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelUpgradeFromFileLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelUpgradeFromFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel39, javax.swing.GroupLayout.DEFAULT_SIZE, 695, Short.MAX_VALUE)
                    .addGroup(panelUpgradeFromFileLayout.createSequentialGroup()
                        .addGroup(panelUpgradeFromFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(labelFirmwareUpgradeHex)
                            .addComponent(labelFirmwareUpgradeHex1))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(panelUpgradeFromFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(panelUpgradeFromFileLayout.createSequentialGroup()
                                .addComponent(textFieldFirmwareHexFile, javax.swing.GroupLayout.PREFERRED_SIZE, 340, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(buttonFirmwareHexFileBrowse)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(buttonFirmwareHexFileFlash))
                            .addComponent(comboBoxBoardType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        panelUpgradeFromFileLayout.setVerticalGroup(
            panelUpgradeFromFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelUpgradeFromFileLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(panelUpgradeFromFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelFirmwareUpgradeHex, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(panelUpgradeFromFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(buttonFirmwareHexFileFlash)
                        .addComponent(buttonFirmwareHexFileBrowse)
                        .addComponent(textFieldFirmwareHexFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelUpgradeFromFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelFirmwareUpgradeHex1, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(comboBoxBoardType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jLabel39, javax.swing.GroupLayout.PREFERRED_SIZE, 56, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(149, Short.MAX_VALUE))
        );

        panelFirmwareUpgradeManual.add(panelUpgradeFromFile, java.awt.BorderLayout.CENTER);

        groupFirmwareUpdate.addTab(resourceMap.getString("panelFirmwareUpgradeManual.TabConstraints.tabTitle"), panelFirmwareUpgradeManual); // NOI18N

        panelUpgradeModule.setName("panelUpgradeModule"); // NOI18N
        panelUpgradeModule.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        labelModuleFirmwareFile.setText(resourceMap.getString("labelModuleFirmwareFile.text")); // NOI18N
        labelModuleFirmwareFile.setName("labelModuleFirmwareFile"); // NOI18N
        panelUpgradeModule.add(labelModuleFirmwareFile, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

        textFieldModuleFirmwareFile.setName("textFieldModuleFirmwareFile"); // NOI18N
        panelUpgradeModule.add(textFieldModuleFirmwareFile, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 60, 370, -1));

        buttonModuleFirmwareBrowse.setAction(actionMap.get("moduleBrowseFile")); // NOI18N
        buttonModuleFirmwareBrowse.setText(resourceMap.getString("buttonModuleFirmwareBrowse.text")); // NOI18N
        buttonModuleFirmwareBrowse.setName("buttonModuleFirmwareBrowse"); // NOI18N
        panelUpgradeModule.add(buttonModuleFirmwareBrowse, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 60, 90, -1));

        buttonModuleFirmwareFlash.setAction(actionMap.get("moduleFlashFile")); // NOI18N
        buttonModuleFirmwareFlash.setText(resourceMap.getString("buttonModuleFirmwareFlash.text")); // NOI18N
        buttonModuleFirmwareFlash.setName("buttonModuleFirmwareFlash"); // NOI18N
        panelUpgradeModule.add(buttonModuleFirmwareFlash, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 60, 70, -1));

        labelUpgradeModule.setText(resourceMap.getString("labelUpgradeModule.text")); // NOI18N
        labelUpgradeModule.setName("labelUpgradeModule"); // NOI18N
        panelUpgradeModule.add(labelUpgradeModule, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        comboBoxModuleUpgradeType.setName("comboBoxModuleUpgradeType"); // NOI18N
        panelUpgradeModule.add(comboBoxModuleUpgradeType, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 20, 470, -1));

        jButtonModuleRefresh.setAction(actionMap.get("buttonModuleListRefresh")); // NOI18N
        jButtonModuleRefresh.setText(resourceMap.getString("jButtonModuleRefresh.text")); // NOI18N
        jButtonModuleRefresh.setName("jButtonModuleRefresh"); // NOI18N
        panelUpgradeModule.add(jButtonModuleRefresh, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 20, -1, -1));

        // The module tab is added unconditionally here. updateBoardVerUI later keeps or removes it
        // depending on whether modules are connected.
        groupFirmwareUpdate.addTab(resourceMap.getString("panelUpgradeModule.TabConstraints.tabTitle"), panelUpgradeModule); // NOI18N

        add(groupFirmwareUpdate);
        // Because this panel's layout is null, the tab pane is visible only with explicit bounds;
        // 720x310 fixes its size.
        groupFirmwareUpdate.setBounds(0, 0, 720, 310);
    }

    /**
     * Lazily matches an http or https URL. It stops at the first point where what follows is
     * whitespace or end of text, optionally preceded by one closing bracket and one punctuation
     * mark. For a URL followed by ")." and a space, the match ends before ")", so neither
     * character enters the href. A lone trailing "," with no bracket before it does not satisfy
     * the lookahead, so it stays inside the link.
     */
    final static Pattern httpLinkPattern = Pattern.compile("https?://\\S+?(?=([\\)\\]\\}][.,;?!]?)?(\\s|$))");

    /**
     * Links are inserted before newlines become <br>. Done the other way round, a URL at the end
     * of a line would have no whitespace after it and would swallow the "<br>". "$0" puts the
     * whole matched URL into both the href and the visible text. The version id line gains an
     * EXPERIMENTAL marker when the entry is flagged.
     */
    public void showFwDetailsHtml(IFirmwareInfo info) {
        String details = httpLinkPattern.matcher(info.getDescription()).replaceAll("<a href=\"$0\" target=\"_blank\">$0</a>");
        String html = "<html><style>"
            +"BODY, A { font-family: Tahoma, sans-serif; color:#FFFFFF; }\n"
            +".gray { color:#999999 }\n"
            +".warn { color:#FFFF99; }\n"
            +"</style><body>"
            +"<div class=\"gray\">VersionID: "+info.getVersionId()+(info.isExperimental() ? " <span class=\"warn\">EXPERIMENTAL!</span>" : "")
            +"</div>"+details.replace("\n", "<br>")
            +"</body></html>";
        textAreaVersionDetails.setText(html);
    }
        
    @Override
    public void updateBoardParams(BoardParams params) {
        // params.curProfile must be a valid index into params.profiles, otherwise this access
        // throws before anything else runs.
        BoardProfile p = params.profiles[params.curProfile];
    }        
    
    @Override
    public void updateBoardVerUI() {
        BoardInfo info = BoardInfo.getBoardInfo();
        // JTabbedPane.addTab removes a component that is already a tab before inserting it again.
        // Repeated calls with modules present therefore keep a single module tab, placed last.
        if (BoardInfo.hasConnectedModules()) {
            groupFirmwareUpdate.addTab(resourceMap.getString("panelUpgradeModule.TabConstraints.tabTitle"), panelUpgradeModule); // NOI18N
        } else {
            groupFirmwareUpdate.remove(panelUpgradeModule);
        }

        if (info != null) {
            // A first board (no id recorded yet) or a different board empties the version list
            // through onVersionsLoaded(null), which also disables the upgrade and save buttons.
            if (firmwareListForDeviceId == null || !info.getDeviceId().equals(firmwareListForDeviceId)) {
                onVersionsLoaded(null);
            }
            firmwareListForDeviceId = info.getDeviceId();
        }
    }

    @Override
    public void applyBoardParams(BoardParams params) {
        BoardProfile p = params.profiles[params.curProfile];
    } 
    
    /**
     * Marks the check as background, so a newer version found later may raise the prompt in
     * onLatestFirmwareVersion. setFirmwareVersion calls this at most when the stored last-check
     * date differs from today. Any exception from starting the check becomes an error dialog.
     */
    public void checkLatestVersionsWithoutWaiting(){
        try {
            inBackground = true;
            VersionCheckerFactory.check(this, false);
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(mainView.getFrame(), resourceMap.getString("error.check_version", e.toString()), resourceMap.getString("messageDialog.error.title"), javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }


    @Override
    public void onEndCheck() {
        // Button changes are queued onto the Swing event thread rather than made on the caller's
        // thread. Any exception there is silently dropped.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    buttonCheckVersion.setEnabled(true);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onStartCheck() {
        // Disables the check button while a check runs, so a second check cannot be requested
        // until onEndCheck re-enables it.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    buttonCheckVersion.setEnabled(false);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onLatestFirmwareVersion(final IVersion version) {
        // Stored before queuing the UI work, so a setFirmwareVersion call arriving in between
        // already sees the new latest version.
        latestVersionFirmware = version;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                labelLatestVersion.setText(version.toString());
                // The prompt appears only for a background check while this tab is not the one on
                // screen, and only if the latest version compares greater than the board's current
                // version.
                if (inBackground && !mainView.isPanelVisible(TabbedPanelFirmwareUpdate.this)) {
                    if (latestVersionFirmware != null && currentVersionFirmware != null && (latestVersionFirmware.compareTo(currentVersionFirmware) > 0)) {
                        int ignoredVersionFirmware = 0;
                        // With no stored value the threshold is 0, so any newer version prompts.
                        // If "ignore" was chosen for a version whose getFullVer was 2650, a later
                        // 2650 stays silent and 2660 prompts again.
                        if (Settings.get("ignored.firmware.version") != null) {
                            ignoredVersionFirmware = Integer.parseInt(Settings.get("ignored.firmware.version"));
                        }
                        if (latestVersionFirmware.getFullVer() > ignoredVersionFirmware) {
                            String[] options = {resourceMap.getString("info.ignore_version"), resourceMap.getString("info.go_to_upgrade"), resourceMap.getString("info.cancel")};
                            int option = javax.swing.JOptionPane.showOptionDialog(mainView.getFrame(), resourceMap.getString("info.new_firmware_available", latestVersionFirmware.toString()), resourceMap.getString("messageDialog.info.title"), javax.swing.JOptionPane.DEFAULT_OPTION, javax.swing.JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
                            // Choosing index 0 (ignore) stores the full version number as the new
                            // threshold, and index 1 switches to this tab. Cancel (index 2) or
                            // closing the dialog (-1) does nothing, so the prompt can return after
                            // the next background check.
                            if (option == 0) {  //ignore
                                Settings.set("ignored.firmware.version", "" + latestVersionFirmware.getFullVer());
                                Settings.save();
                            } else if (option == 1) {   //go to update
                                mainView.setSelectedTab(TabbedPanelFirmwareUpdate.this);
                            }
                        }
                    }
                }
            }
        });
    }   
    
    @Override
    public void onVersionsLoaded(ArrayList<IFirmwareInfo> firmwares) {
        // Resets the details pane and disables upgrade and save before rebuilding, so nothing
        // stays actionable for an entry that is no longer listed. A null list yields an empty
        // model.
        buttonFirmwareUpgradeStart.setEnabled(false);
        jButtonSaveFile.setEnabled(false);
        textAreaVersionDetails.setText(null);
        ArrayList<IReferenceItem> references = new ArrayList<IReferenceItem>();
        if (firmwares != null) {
            for (IFirmwareInfo firmware : firmwares) {
                // Copied into an IReferenceItem list because ComboBoxModelReferenceImpl takes that
                // element type; IFirmwareInfo entries are accepted as IReferenceItem.
                references.add(firmware);
            }
        }
        comboBoxVersionTitle.setModel(new ComboBoxModelReferenceImpl(references));
        if (references.size() > 0) {
            // Asks the combo box to select the first entry. When that produces a SELECTED event,
            // the item listener renders it and re-enables the buttons.
            comboBoxVersionTitle.setSelectedItem(references.get(0));
        }
    }
    
    /**
     * Records the board's firmware version and shows it. A non-null version may trigger a one-time
     * notice or a daily background check; null resets both labels to "-" and disables the check
     * button.
     */
    public void setFirmwareVersion(IVersion version) {
        this.currentVersionFirmware = version;
        if (version != null) {
            labelCurrentVersionValue.setText(version.toString());

            if (latestVersionFirmware != null && (latestVersionFirmware.compareTo(version) > 0)) {
                // The notice appears once per distinct latest version. Its string is saved as
                // latest.version.firmware, so the same version does not announce again even across
                // restarts.
                if (!latestVersionFirmware.toString().equals(Settings.get("latest.version.firmware"))) {
                    javax.swing.JOptionPane.showMessageDialog(mainView.getFrame(), resourceMap.getString("info.new_firmware_available", latestVersionFirmware.toString()), resourceMap.getString("messageDialog.info.title"), javax.swing.JOptionPane.INFORMATION_MESSAGE);
                    Settings.set("latest.version.firmware", latestVersionFirmware.toString());
                    Settings.save();
                    mainView.setSelectedTab(TabbedPanelFirmwareUpdate.this);
                }
            }
            // A background check needs a connected board and the autocheck setting. It runs only
            // when the stored last-check date, compared as "yyyy.MM.dd" text, differs from today;
            // a missing value compares as "" and so always differs.
            if (isConnected()) {
                if (Settings.is("latest.versions.autocheck")) {
                    String lastCheckedDate = "";
                    if (Settings.get("last.version.check.date") != null) {
                        lastCheckedDate = Settings.get("last.version.check.date");
                    }
                    if (!DateUtil.format(new Date(), "yyyy.MM.dd").equals(lastCheckedDate)) {
                        checkLatestVersionsWithoutWaiting();
                    }
                }
            }
        } else {
            labelCurrentVersionValue.setText("-");
            labelLatestVersion.setText("-");
            buttonCheckVersion.setEnabled(false);
        }
    }
    
    public IVersion getCurrentFirmwareVersion(){
        return currentVersionFirmware;
    }
    
    /**
     * Without board info this does nothing, leaving the serial field and the check button as they
     * were.
     */
    public void setDeviceSN(){
        String deviceSN = null;
        if (BoardInfo.getBoardInfo() != null) {
            deviceSN = BoardInfo.getBoardInfo().getDeviceId();
            textFieldDeviceSN.setText(deviceSN);
            buttonCheckVersion.setEnabled(true);
        }
    }    
    
    //======== Actions 
    private void saveCheckParams() {
        // All four flags are written and saved together each time, whichever check box triggered
        // the call.
        Settings.set("latest.versions.autocheck", Boolean.toString(checkBoxCheckOnStartup.isSelected()));
        Settings.set("firmware_update.check_beta", Boolean.toString(jCheckBoxCheckBeta.isSelected()));
        Settings.set("firmware_update.experimental", Boolean.toString(jCheckBoxExperimental.isSelected()));
        Settings.set("firmware_update.compatible_only", Boolean.toString(jCheckBoxCompatibleOnly.isSelected()));
        Settings.save();
    }
    
    /**
     * Bound to the three check boxes that have an action, so each toggle is persisted immediately.
     */
    @Action
    public void latestVersionAutocheckChanged() {
        saveCheckParams();
    }

    @Action
    public void checkLatestVersions() {
        // Persists the current check-box flags before the check starts.
        saveCheckParams();
        try {
            // A user-requested check never raises the background prompt, because
            // onLatestFirmwareVersion requires inBackground.
            inBackground = false;
            // Upgrade and save are disabled only when check returns true; the list is then rebuilt
            // by onVersionsLoaded, whose selection re-enables them.
            if (VersionCheckerFactory.check(this, true)) {
                buttonFirmwareUpgradeStart.setEnabled(false);
                jButtonSaveFile.setEnabled(false);
            }
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(mainView.getFrame(),
                    resourceMap.getString("error.check_version", e.toString()),
                    resourceMap.getString("messageDialog.error.title"), javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }
        
    @Action
    public void updateDeviceSN(){
        mainView.updateDeviceSN(); 
    }

    @Action
    public void upgradeFirmwareFromHexFile() {
        File firmwareHexFile = new File("test.hex");
        // The path must be non-blank and must exist; each failure shows its own error dialog and
        // stops before any board work.
        if (textFieldFirmwareHexFile.getText() == null || textFieldFirmwareHexFile.getText().trim().length() == 0) {
            javax.swing.JOptionPane.showMessageDialog(mainView.getFrame(),
                    resourceMap.getString("error.firmware_is_not_specified"),
                    resourceMap.getString("messageDialog.firmware_error.title"), javax.swing.JOptionPane.ERROR_MESSAGE);
            return;
        }
        firmwareHexFile = new File(textFieldFirmwareHexFile.getText().trim());
        if (!firmwareHexFile.exists()) {
            javax.swing.JOptionPane.showMessageDialog(mainView.getFrame(),
                    resourceMap.getString("error.firmware_file_does_not_exist"),
                    resourceMap.getString("messageDialog.firmware_error.title"), javax.swing.JOptionPane.ERROR_MESSAGE);
            return;
        }

        // With a known board the combo box is ignored. Without one, a BoardInfo is built from the
        // chosen index, and only index 1 sets the USB connection flag for a board in DFU mode. An
        // index outside 0 or 1 leaves the new BoardInfo at its defaults.
        BoardInfo boardInfo = BoardInfo.getBoardInfo();
        if (boardInfo == null) {
            boardInfo = new BoardInfo();

            switch (comboBoxBoardType.getSelectedIndex()) {
                case 0:
                    boardInfo.boardVer = 30;
                    break;
                case 1:
                    boardInfo.boardVer = 30;
                    boardInfo.connectionFlags = BoardInfo.CONNECTION_FLAG_USB; // board in DFU mode
                    break;
            }
        }
        
        String comPort = mainView.getSelectedPortAndWarn(boardInfo);

        // A file upgrade passes the file but neither a catalog entry nor a save target.
        upgrade(firmwareHexFile, null, boardInfo, comPort, null);
    }

    @Action
    public void selectFirmwareHexFile() {
        javax.swing.JFileChooser fileChooser = new javax.swing.JFileChooser();

        // Starts in the last used firmware directory. Otherwise it starts in a "firmware" folder
        // under the working directory; failure to set that is only logged, and the chooser keeps
        // its own default.
        if (Settings.get("last_used_firmware_directory") != null) {
            String lastUsedFirmwareDirectory = Settings.get("last_used_firmware_directory");
            fileChooser.setCurrentDirectory(new File(lastUsedFirmwareDirectory));
        } else {
            try {
                fileChooser.setCurrentDirectory(new File(Settings.getWorkingDirectory() + File.separatorChar + "firmware"));
            } catch (Exception e) {
                logger.error(resourceMap.getString("error.firmware.cant_set_default_directory", e.toString()));
            }
        }

        fileChooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(resourceMap.getString("messageDialog.firmware_hex_bin_file.title"), "hex", "bin"));
        if (fileChooser.showOpenDialog(mainView.getFrame()) == JFileChooser.APPROVE_OPTION) {
            // Remembers the chooser's current directory, which the module chooser and the save
            // dialog also read through the same key.
            Settings.set("last_used_firmware_directory", fileChooser.getCurrentDirectory().getPath());
            Settings.save();

            File firmware = fileChooser.getSelectedFile();

            textFieldFirmwareHexFile.setText(firmware.getAbsolutePath());
            // The document listener has already enabled the button for a non-blank path; this
            // queued call enables it again after pending events have run.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    buttonFirmwareHexFileFlash.setEnabled(true);
                }
            });
        }
    }

    @Action
    public void upgradeFirmwareVersion() {
        upgradeFirmwareFromList(false);
    }
    
    /**
     * With saveToFile true, the downgrade check and registration check are skipped and the chosen
     * firmware is written to a file. Without it, the firmware is flashed to the selected port.
     * Cancelling the save dialog returns before upgrade runs.
     */
    private void upgradeFirmwareFromList(boolean saveToFile){
        if (comboBoxVersionTitle.getSelectedIndex() != -1) {
            IFirmwareInfo frw = (IFirmwareInfo) comboBoxVersionTitle.getSelectedItem();
            BoardInfo boardInfo = BoardInfo.getBoardInfo();            
                            
            File saveFile = null;
            if (saveToFile){
                saveFile = firmwareSaveFileDialog();
                if (saveFile == null)
                    return;
            } else {
                if (boardInfo != null) {
                    // Asks for confirmation when the board's firmware is newer than the chosen
                    // entry: board 2650 and entry 2640 prompt, and anything but Yes aborts.
                    // Without board info no comparison is made.
                    if (BoardInfo.getBoardInfo().getFrwVerShow() > frw.getVersion()) {
                        if (JOptionPane.showConfirmDialog(null, resourceMap.getString("confirm.versionDowngrade.text"), resourceMap.getString("messageDialog.confirm.title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                            return;
                        }
                    }
                }

                // The registration dialog must report success before flashing; otherwise nothing
                // happens.
                if (!DialogRegistrationData.isSuccessfull(mainView.getFrame())) {
                    return;
                }
            }
            // boardInfo may be null here, and the port comes from the main view without a warning
            // step, unlike the hex-file path.
            upgrade(null, frw, boardInfo, mainView.getSelectedPort(), saveFile);
        } else {
            JOptionPane.showMessageDialog(null, resourceMap.getString("error.select_firmware_version"), resourceMap.getString("messageDialog.error.title"), JOptionPane.WARNING_MESSAGE);
        }
    }

    @Action
    public void buttonDeviceSNCopy() {
        // Copies whatever the serial field shows, which may be empty if no board has reported one.
        // A null owner means no callback when the clipboard is later overwritten.
        StringSelection stringSelection = new StringSelection( textFieldDeviceSN.getText() );
        Clipboard clpbrd = Toolkit.getDefaultToolkit ().getSystemClipboard();
        clpbrd.setContents(stringSelection, null);
    }
    
    /**
     * enabledProperty ties the action's enabled state to the inherited "connected" property, so
     * browsing is possible only while connected. Only .bin files are offered, and the same
     * last-used directory key is shared with the hex chooser.
     */
    @org.jdesktop.application.Action(enabledProperty = "connected")
    public void moduleBrowseFile(){
        javax.swing.JFileChooser fileChooser = new javax.swing.JFileChooser();

        if (Settings.get("last_used_firmware_directory") != null) {
            String lastUsedFirmwareDirectory = Settings.get("last_used_firmware_directory");
            fileChooser.setCurrentDirectory(new File(lastUsedFirmwareDirectory));
        } else {
            try {
                fileChooser.setCurrentDirectory(new File(Settings.getWorkingDirectory() + File.separatorChar + "firmware"));
            } catch (Exception e) {
                logger.error(resourceMap.getString("error.firmware.cant_set_default_directory", e.toString()));
            }
        }

        fileChooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(resourceMap.getString("messageDialog.firmware_bin_file.title"), "bin"));
        if (fileChooser.showOpenDialog(mainView.getFrame()) == JFileChooser.APPROVE_OPTION) {
            Settings.set("last_used_firmware_directory", fileChooser.getCurrentDirectory().getPath());
            Settings.save();

            File firmware = fileChooser.getSelectedFile();

            textFieldModuleFirmwareFile.setText(firmware.getAbsolutePath());
        }
    }
    
    @org.jdesktop.application.Action(enabledProperty = "connected")
    public void moduleFlashFile(){
        // Validation order is path non-blank, then file exists, then a module chosen, then user
        // confirmation; each failure shows a dialog and stops.
        if (textFieldModuleFirmwareFile.getText() == null || textFieldModuleFirmwareFile.getText().trim().length() == 0) {
            javax.swing.JOptionPane.showMessageDialog(mainView.getFrame(),
                    resourceMap.getString("error.firmware_is_not_specified"),
                    resourceMap.getString("messageDialog.firmware_error.title"), javax.swing.JOptionPane.ERROR_MESSAGE);
            return;
        }
        final File firmwareFile = new File(textFieldModuleFirmwareFile.getText().trim());
        if (!firmwareFile.exists()) {
            javax.swing.JOptionPane.showMessageDialog(mainView.getFrame(),
                    resourceMap.getString("error.firmware_file_does_not_exist"),
                    resourceMap.getString("messageDialog.firmware_error.title"), javax.swing.JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // Before the first refresh the combo box holds its default model, so the cast throws and
        // is swallowed. deviceId then stays 0 and the "select device" error is shown, as it is for
        // any id of 0 or below.
        int deviceId = 0;
        try {
            deviceId = ((SpravComboBoxModel) comboBoxModuleUpgradeType.getModel()).getCurrentId();
        } catch (Exception e){
            
        }
        if (deviceId <= 0){
            javax.swing.JOptionPane.showMessageDialog(mainView.getFrame(),
                    resourceMap.getString("error.select_device_to_upgrade"),
                    resourceMap.getString("messageDialog.firmware_error.title"), javax.swing.JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        if (javax.swing.JOptionPane.showConfirmDialog(mainView.getFrame(),
                resourceMap.getString("confirm.flash_module"),
                resourceMap.getString("messageDialog.confirm.title"), javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.YES_OPTION) {
            // A final copy is needed for the anonymous Runnable to capture the id.
            final int device_id = deviceId;
            // Serial I/O runs off the event thread. Each progress start is closed by the matching
            // finally even on failure. A failed read or flash shows the message and returns, so
            // the restart step runs only after a successful flash.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        byte[] data = FileUtil.readBytes(firmwareFile);
                        
                        mainView.onProgressStart(resourceMap.getString("progress.flashing_firmware"), true);
                        SerialCommandProcessor.flashModuleFirmware(data, device_id, CallaLinApp.mainView);
                        ErrorInfo.updateStatus(resourceMap.getString("status.flashing_firmware_done"));
                    } catch (Exception e) {
                        mainView.showErrorMessage(e.getMessage());
                        return;
                    } finally {
                        mainView.onProgressFinish(true);
                    }
                    mainView.onProgressStart(resourceMap.getString("progress.restarting_board"), true);
                    try {
                        // reset command
                        SerialCommandProcessor.sendCommand(new SerialCommand(114));
                        SerialCommandProcessor.waitForReset(CallaLinApp.mainView);
                    } catch (Exception e) {
                        mainView.showErrorMessage(e.getMessage());
                        return;
                    } finally {
                        mainView.onProgressFinish(true);
                    }
                }
            }).start();
            
        }
    }
    
    @org.jdesktop.application.Action(enabledProperty = "connected")
    public void buttonModuleListRefresh(){
        // The module list is requested over serial on a worker thread, and the combo model is
        // swapped on the event thread. A null list keeps the previous model, and the first module
        // is auto-selected when present.
        new Thread(new Runnable() {
            public void run() {
                mainView.onProgressStart(resourceMap.getString("progress.refresh_connected_modules"), true);
                try {
                    final ArrayList<Sprav> list = SerialCommandProcessor.requestModuleList(mainView);
                    if (list != null) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                comboBoxModuleUpgradeType.setModel(new SpravComboBoxModel(list));
                                if (list.size() > 0)
                                    comboBoxModuleUpgradeType.setSelectedIndex(0);
                            }
                        });
                    }
                } catch (InterruptedException e) {
                } catch (Exception e) {
                    mainView.showErrorMessage(e.toString());
                } finally {
                    mainView.onProgressFinish(true);
                }
            }
        }).start();
    }
    
    /**
     * Callers in this class pass either a file or a catalog entry, and saveFile is non-null only
     * on the save-to-file path. The dialog fills three constructor roles of FirmwareUpgraderImpl
     * and is handed the worker thread to start.
     */
    public void upgrade(File firmwareHexFile, IFirmwareInfo firmwareInfo, BoardInfo boardInfo, String portName, File saveFile) {
        DialogFirmwareUpgrade dialog = new DialogFirmwareUpgrade(mainView);
        FirmwareUpgraderImpl firmwareUpgrader = new FirmwareUpgraderImpl(mainView, boardInfo, firmwareInfo, portName, firmwareHexFile,
                dialog, dialog, dialog, saveFile);

        dialog.start(new Thread(firmwareUpgrader));
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton buttonCheckVersion;
    private javax.swing.JButton buttonFirmwareHexFileBrowse;
    private javax.swing.JButton buttonFirmwareHexFileFlash;
    private javax.swing.JButton buttonFirmwareUpgradeStart;
    private javax.swing.JButton buttonModuleFirmwareBrowse;
    private javax.swing.JButton buttonModuleFirmwareFlash;
    private javax.swing.JButton buttonReadDeviceSN;
    private javax.swing.JCheckBox checkBoxCheckOnStartup;
    private javax.swing.JComboBox comboBoxBoardType;
    /**
     * After a refresh this holds a SpravComboBoxModel, which moduleFlashFile casts to read the
     * chosen module's id.
     */
    private javax.swing.JComboBox comboBoxModuleUpgradeType;
    /**
     * Holds IFirmwareInfo entries through ComboBoxModelReferenceImpl, rebuilt on every
     * onVersionsLoaded call.
     */
    private javax.swing.JComboBox comboBoxVersionTitle;
    private javax.swing.JTabbedPane groupFirmwareUpdate;
    private javax.swing.JButton jButtonCopyDeviceSN;
    private javax.swing.JButton jButtonModuleRefresh;
    private javax.swing.JButton jButtonSaveFile;
    private javax.swing.JCheckBox jCheckBoxCheckBeta;
    private javax.swing.JCheckBox jCheckBoxCompatibleOnly;
    private javax.swing.JCheckBox jCheckBoxExperimental;
    private javax.swing.JLabel jLabel39;
    private javax.swing.JLabel labelCurrentVersion2;
    private javax.swing.JLabel labelCurrentVersionValue;
    private javax.swing.JLabel labelDeviceSN;
    private javax.swing.JLabel labelFirmwareUpgradeHex;
    private javax.swing.JLabel labelFirmwareUpgradeHex1;
    private javax.swing.JLabel labelLatestVersion;
    private javax.swing.JLabel labelLatestVersion2;
    private javax.swing.JLabel labelModuleFirmwareFile;
    private javax.swing.JLabel labelUpgradeModule;
    private javax.swing.JLabel labelUpgradeToVersion;
    private javax.swing.JPanel panelFirmwareUpgradeAutomatic;
    private javax.swing.JPanel panelFirmwareUpgradeLog;
    private javax.swing.JPanel panelFirmwareUpgradeManual;
    private javax.swing.JPanel panelFirmwareUpgradeOptions;
    private javax.swing.JPanel panelUpgradeFromFile;
    private javax.swing.JPanel panelUpgradeModule;
    private javax.swing.JScrollPane scrollPaneVersionDetails;
    private javax.swing.JTextPane textAreaVersionDetails;
    private javax.swing.JTextField textFieldDeviceSN;
    /**
     * Its text drives the flash button's enabled state through the document listener set up in the
     * constructor.
     */
    private javax.swing.JTextField textFieldFirmwareHexFile;
    private javax.swing.JTextField textFieldModuleFirmwareFile;
    // End of variables declaration//GEN-END:variables
    
    
    
    //Firmware file actions
    
    @Action
    public void buttonSaveFile() {
        // Uses the list path with saveToFile true, so the chosen firmware is written to a file
        // with no downgrade or registration check.
        upgradeFirmwareFromList(true);
    }
    
    
    
    /**
     * Offers hex and bin extensions and reuses the "last_used_firmware_directory" setting key. A
     * cancelled dialog yields a null path, which becomes null here and makes
     * upgradeFirmwareFromList return without upgrading.
     */
    private File firmwareSaveFileDialog() {
        String path = new BGCJFileSaver(this,new String[] {"hex", "bin"},
           resourceMap.getString("messageDialog.firmware_hex_bin_file.title"), "last_used_firmware_directory"
        ).getFilePath(null, true);        
        return path != null ? new File(path) : null;        
    }
}
