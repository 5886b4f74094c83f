/*
 * Builds a modal dialog that shows the app's connection, logging, tunnel and profile-template
 * settings, lets the user edit them, and writes them back on save. The constructor lays out the
 * controls, takes the template set from CallaLinApp and fills every control from Settings. The
 * buttons are bound by action name to the @Action methods through the application framework's
 * action map. Adding or deleting a template changes the shared set in place and redraws the list.
 * Save writes each control back, hands the set to CallaLinApp, persists Settings, asks the main
 * view to apply them, then closes; Cancel closes without writing anything.
 */
package callalin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import javax.swing.AbstractListModel;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

import sbgc.common.IProfileTemplate;
import sbgc.common.ProfileTemplateFactory;
import sbgc.object.Sprav;
import sbgc.service.SerialPortService;
import sbgc.ui.SpravComboBoxModel;
import sbgc.ui.utils.ListModelProfileTemplatesImpl;
import sbgc.utils.BGCJFileLoader;
import sbgc.utils.Settings;

/**
 * Settings editor dialog; every value it shows is read from Settings in the constructor and
 * written back only by buttonSave.
 */
public class DialogSettings extends MyDialog {
	/**
	 * The template set the list shows, kept in insertion order; a template equal to one already
	 * present is not added again. The constructor replaces this initial empty set with the one
	 * from CallaLinApp.getProfileTemplates(), and the add and delete actions then change that set.
	 */
	private LinkedHashSet<IProfileTemplate> profileTemplates = new LinkedHashSet<IProfileTemplate>(); 
	private JButton btnProfileTemplateAdd;
	private JButton btnProfileTemplateDelete;
	private Box.Filler filler1;
	private Box.Filler filler2;
	private Box.Filler fillerProfileTemplateButtons;
	private JButton jButtoCancel;
	private JButton jButtonSave;
	private JCheckBox jCheckBoxLogRTData;
	private JCheckBox jCheckBoxLogRTDataRewrite;
	private JCheckBox jCheckBoxSerialBaudAuto;
	private JComboBox jComboBoxProtocolVer;
	private JComboBox jComboBoxSerialBaud;
	private JComboBox jComboBoxSerialParity;
	private JComboBox jComboBoxTunnelType;
	private JLabel jLabelMavLinkTunnelCompId;
	private JLabel jLabelProtocolVer;	
	private JLabel jLabelRemoteNote;
	private JLabel jLabelSerialBaud;
	private JLabel jLabelSerialParity;
	private JLabel jLabelUDPHost;
	private JLabel jLabelUDPHost1;
	private JLabel jLabelUDPLocalPort;
	private JPanel jPanel1;
	private JPanel jPanelMavLinkTunnel;
	private JPanel jPanelSerial;
	private JPanel jPanelTCP;
	private JPanel jPanelUDP;
	private JSpinner jSpinnerMavLinkTunnelCompId;
	private JSpinner jSpinnerTCPPort;
	private JSpinner jSpinnerUDPLocalPort;
	private JSpinner jSpinnerUDPRemotePort;
	private JTextField jTextFieldTCPHost;
	private JTextField jTextFieldUDPHost;
	private JList listProfileTemplates;
	private JPanel panelButtons;
	private JPanel panelProfileTemplatesButtons;
	private JPanel panelProfiles;
	private JScrollPane scrollpaneProfileTemplates;

	
	/**
	 * Creates every control and stacks the panels top to bottom with a PAGE_AXIS BoxLayout:
	 * serial, logging, UDP, TCP, tunnel, profile templates, then the button row. It must run
	 * before the constructor fills controls from Settings. The placeholder combo items and list
	 * entries set here are replaced later.
	 */
	private void initComponents() {
		jPanelSerial = new JPanel();
		jLabelSerialBaud = new JLabel();
		jComboBoxSerialBaud = new JComboBox();
		jLabelSerialParity = new JLabel();
		jComboBoxSerialParity = new JComboBox();
		jCheckBoxSerialBaudAuto = new JCheckBox();
		jLabelProtocolVer = new JLabel();
		jComboBoxProtocolVer = new JComboBox();
		jPanel1 = new JPanel();
		jCheckBoxLogRTData = new JCheckBox();
		jCheckBoxLogRTDataRewrite = new JCheckBox();
		filler2 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 32767));
		jPanelUDP = new JPanel();
		jLabelUDPHost = new JLabel();
		jTextFieldUDPHost = new JTextField();
		jSpinnerUDPRemotePort = new JSpinner();
		jLabelUDPLocalPort = new JLabel();
		jSpinnerUDPLocalPort = new JSpinner();
		jLabelRemoteNote = new JLabel();
		jPanelTCP = new JPanel();
		jLabelUDPHost1 = new JLabel();
		jTextFieldTCPHost = new JTextField();
		jSpinnerTCPPort = new JSpinner();
		filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 32767));
		jPanelMavLinkTunnel = new JPanel();
		jLabelMavLinkTunnelCompId = new JLabel();
		jSpinnerMavLinkTunnelCompId = new JSpinner();
		jComboBoxTunnelType = new JComboBox();
		panelProfiles = new JPanel();
		panelProfileTemplatesButtons = new JPanel();
		btnProfileTemplateAdd = new JButton();
		btnProfileTemplateDelete = new JButton();
		fillerProfileTemplateButtons = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, 32767));
		scrollpaneProfileTemplates = new JScrollPane();
		listProfileTemplates = new JList<>();
		panelButtons = new JPanel();
		jButtoCancel = new JButton();
		jButtonSave = new JButton();

		// Swing will not hide or dispose the dialog on the title-bar close; the shown code closes
		// it through cancelDialog and closeDialog.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// Modal, so showing the dialog blocks input to the parent window until it closes.
		setModal(true);
		setName("Form");
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));

		// Labels, titles and tooltips are looked up in the DialogSettings resource bundle of the
		// running CallaLinApp, keyed by component name.
		ResourceMap resourceMap = ((CallaLinApp)Application.getInstance(callalin.CallaLinApp.class)).getContext().getResourceMap(DialogSettings.class);
		jPanelSerial.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelSerial.border.title"))); 
		jPanelSerial.setName("jPanelSerial");
		jPanelSerial.setLayout(new GridBagLayout());

		jLabelSerialBaud.setText(resourceMap.getString("jLabelSerialBaud.text"));
		jLabelSerialBaud.setName("jLabelSerialBaud");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanelSerial.add(jLabelSerialBaud, gridBagConstraints);

		// Placeholder items only; the constructor clears this model and refills it with the serial
		// baud rates.
		jComboBoxSerialBaud.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		jComboBoxSerialBaud.setName("jComboBoxSerialBaud");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanelSerial.add(jComboBoxSerialBaud, gridBagConstraints);
		
		jLabelSerialParity.setText(resourceMap.getString("jLabelSerialParity.text"));
		jLabelSerialParity.setName("jLabelSerialParity");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanelSerial.add(jLabelSerialParity, gridBagConstraints);
		
		// Item order matters because the selected index is what gets stored under
		// latest.serial.parity: 0 is None, 1 Odd, 2 Even.
		jComboBoxSerialParity.setModel(new DefaultComboBoxModel(new String[] { "None", "Odd", "Even" }));
		jComboBoxSerialParity.setName("jComboBoxSerialParity");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanelSerial.add(jComboBoxSerialParity, gridBagConstraints);
		
		
		jCheckBoxSerialBaudAuto.setText(resourceMap.getString("jCheckBoxSerialBaudAuto.text"));
		jCheckBoxSerialBaudAuto.setName("jCheckBoxSerialBaudAuto");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanelSerial.add(jCheckBoxSerialBaudAuto, gridBagConstraints);
		
		
		jLabelProtocolVer.setText(resourceMap.getString("jLabelProtocolVer.text"));
		jLabelProtocolVer.setName("jLabelProtocolVer");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanelSerial.add(jLabelProtocolVer, gridBagConstraints);
		
		// The stored serial.protocol_ver value is this index: 0 Auto-select, 1 Ver.1, 2 Ver.2.
		jComboBoxProtocolVer.setModel(new DefaultComboBoxModel(new String[] { "Auto-select", "Ver.1", "Ver.2" }));
		jComboBoxProtocolVer.setName("jComboBoxProtocolVer");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		// Only this last column has horizontal weight, so it takes all extra width and the earlier
		// controls stay packed to the left.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		jPanelSerial.add(jComboBoxProtocolVer, gridBagConstraints);		

		getContentPane().add(jPanelSerial);

		jPanel1.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanel1.border.title"))); 
		jPanel1.setName("jPanel1");
		jPanel1.setPreferredSize(new Dimension(100, 50));
		jPanel1.setLayout(new GridBagLayout());

		jCheckBoxLogRTData.setText(resourceMap.getString("jCheckBoxLogRTData.text"));
		jCheckBoxLogRTData.setName("jCheckBoxLogRTData");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		jPanel1.add(jCheckBoxLogRTData, gridBagConstraints);

		jCheckBoxLogRTDataRewrite.setText(resourceMap.getString("jCheckBoxLogRTDataRewrite.text")); 
		jCheckBoxLogRTDataRewrite.setName("jCheckBoxLogRTDataRewrite");
		gridBagConstraints = new GridBagConstraints();
		// REMAINDER makes this checkbox the last cell in its row.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		jPanel1.add(jCheckBoxLogRTDataRewrite, gridBagConstraints);

		filler2.setName("filler2");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		// Weight 2.0 against 0.5 for each checkbox gives the filler 2/3 of any extra width (2 /
		// (0.5 + 0.5 + 2)), which keeps the checkboxes to the left.
		gridBagConstraints.weightx = 2.0;
		jPanel1.add(filler2, gridBagConstraints);

		getContentPane().add(jPanel1);

		jPanelUDP.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelUDP.border.title"))); 
		jPanelUDP.setName("jPanelUDP");
		jPanelUDP.setPreferredSize(new Dimension(505, 100));
		jPanelUDP.setLayout(new GridBagLayout());

		jLabelUDPHost.setText(resourceMap.getString("jLabelUDPHost.text"));
		jLabelUDPHost.setName("jLabelUDPHost");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanelUDP.add(jLabelUDPHost, gridBagConstraints);

		jTextFieldUDPHost.setName("jTextFieldUDPHost");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.ipadx = 306;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		jPanelUDP.add(jTextFieldUDPHost, gridBagConstraints);

		// A default SpinnerNumberModel starts at 0, steps by 1 and has no bounds. The "#" pattern
		// shows the port without grouping, so 12345 displays as "12345" and not "12,345".
		jSpinnerUDPRemotePort.setModel(new SpinnerNumberModel());
		jSpinnerUDPRemotePort.setEditor(new JSpinner.NumberEditor(jSpinnerUDPRemotePort, "#"));
		jSpinnerUDPRemotePort.setName("jSpinnerUDPRemotePort");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		// This spinner spans four columns and two rows of the UDP grid and takes the spare width
		// through weightx 1.0.
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.ipadx = 33;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		jPanelUDP.add(jSpinnerUDPRemotePort, gridBagConstraints);

		jLabelUDPLocalPort.setText(resourceMap.getString("jLabelUDPLocalPort.text"));
		jLabelUDPLocalPort.setName("jLabelUDPLocalPort");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanelUDP.add(jLabelUDPLocalPort, gridBagConstraints);

		// Same unbounded model and "#" editor as the remote-port spinner.
		jSpinnerUDPLocalPort.setModel(new SpinnerNumberModel());
		jSpinnerUDPLocalPort.setEditor(new JSpinner.NumberEditor(jSpinnerUDPLocalPort, "#"));
		jSpinnerUDPLocalPort.setName("jSpinnerUDPLocalPort");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 33;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		jPanelUDP.add(jSpinnerUDPLocalPort, gridBagConstraints);

		jLabelRemoteNote.setText(resourceMap.getString("jLabelRemoteNote.text"));
		jLabelRemoteNote.setName("jLabelRemoteNote");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		// The note sits in row 4, below the host and port rows, spanning three columns.
		jPanelUDP.add(jLabelRemoteNote, gridBagConstraints);

		getContentPane().add(jPanelUDP);

		jPanelTCP.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelTCP.border.title"))); 
		jPanelTCP.setName("jPanelTCP");
		jPanelTCP.setPreferredSize(new Dimension(505, 60));
		jPanelTCP.setLayout(new GridBagLayout());

		// This label is named jLabelUDPHost1 but sits in the TCP panel, next to the TCP host
		// field.
		jLabelUDPHost1.setText(resourceMap.getString("jLabelUDPHost1.text"));
		jLabelUDPHost1.setName("jLabelUDPHost1");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanelTCP.add(jLabelUDPHost1, gridBagConstraints);

		jTextFieldTCPHost.setName("jTextFieldTCPHost");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.ipadx = 306;
		gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
		jPanelTCP.add(jTextFieldTCPHost, gridBagConstraints);

		jSpinnerTCPPort.setModel(new SpinnerNumberModel());
		jSpinnerTCPPort.setEditor(new JSpinner.NumberEditor(jSpinnerTCPPort, "#"));
		jSpinnerTCPPort.setName("jSpinnerTCPPort");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.ipadx = 33;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		jPanelTCP.add(jSpinnerTCPPort, gridBagConstraints);

		filler1.setName("filler1");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// Filling both ways with weight 1.0 lets this filler absorb extra panel space, so the host
		// and port controls keep their preferred size.
		jPanelTCP.add(filler1, gridBagConstraints);

		getContentPane().add(jPanelTCP);

		jPanelMavLinkTunnel.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelMavLinkTunnel.border.title"))); // NOI18N
		jPanelMavLinkTunnel.setToolTipText(resourceMap.getString("jPanelMavLinkTunnel.toolTipText")); // NOI18N
		jPanelMavLinkTunnel.setName("jPanelMavLinkTunnel");
		jPanelMavLinkTunnel.setLayout(new GridBagLayout());

		jLabelMavLinkTunnelCompId.setText(resourceMap.getString("jLabelMavLinkTunnelCompId.text")); 
		jLabelMavLinkTunnelCompId.setName("jLabelMavLinkTunnelCompId");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 5;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanelMavLinkTunnel.add(jLabelMavLinkTunnelCompId, gridBagConstraints);

		// Limits the component id to 1..255 in steps of 1, starting at 1 until the constructor
		// loads the stored value.
		jSpinnerMavLinkTunnelCompId.setModel(new SpinnerNumberModel(1, 1, 255, 1));
		jSpinnerMavLinkTunnelCompId.setToolTipText(resourceMap.getString("jSpinnerMavLinkTunnelCompId.toolTipText")); // NOI18N
		jSpinnerMavLinkTunnelCompId.setName("jSpinnerMavLinkTunnelCompId");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanelMavLinkTunnel.add(jSpinnerMavLinkTunnelCompId, gridBagConstraints);

		// This combo has no model here; the constructor gives it a SpravComboBoxModel of tunnel
		// types.
		jComboBoxTunnelType.setName("jComboBoxTunnelType");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		jPanelMavLinkTunnel.add(jComboBoxTunnelType, gridBagConstraints);

		getContentPane().add(jPanelMavLinkTunnel);

		panelProfiles.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("panelProfiles.border.title"))); 
		panelProfiles.setName("panelProfiles");
		panelProfiles.setPreferredSize(new Dimension(145, 200));
		panelProfiles.setLayout(new BorderLayout());

		panelProfileTemplatesButtons.setName("panelProfileTemplatesButtons");
		panelProfileTemplatesButtons.setLayout(new GridBagLayout());

		// The framework action map binds action names to this dialog's @Action methods by method
		// name, so "buttonSave" runs buttonSave(). Renaming one of those methods breaks its
		// button.
		ActionMap actionMap = ((CallaLinApp)Application.getInstance(callalin.CallaLinApp.class)).getContext().getActionMap(DialogSettings.class, this);
		btnProfileTemplateAdd.setAction(actionMap.get("buttonProfileTemplateAdd")); 
		// setText after setAction replaces the text the action brought with the resource text.
		btnProfileTemplateAdd.setText(resourceMap.getString("btnProfileTemplateAdd.text")); 
		btnProfileTemplateAdd.setToolTipText(resourceMap.getString("btnProfileTemplateAdd.toolTipText")); 
		// Fixing minimum, preferred and maximum size pins the Add button to 84x29; Delete has fill
		// HORIZONTAL and stretches to the column width.
		btnProfileTemplateAdd.setMaximumSize(new Dimension(84, 29));
		btnProfileTemplateAdd.setMinimumSize(new Dimension(84, 29));
		btnProfileTemplateAdd.setName("btnProfileTemplateAdd");
		btnProfileTemplateAdd.setPreferredSize(new Dimension(84, 29));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		panelProfileTemplatesButtons.add(btnProfileTemplateAdd, gridBagConstraints);

		btnProfileTemplateDelete.setAction(actionMap.get("buttonProfileTemplateDelete")); 
		btnProfileTemplateDelete.setText(resourceMap.getString("btnProfileTemplateDelete.text")); 
		btnProfileTemplateDelete.setToolTipText(resourceMap.getString("btnProfileTemplateDelete.toolTipText")); 
		btnProfileTemplateDelete.setName("btnProfileTemplateDelete");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		panelProfileTemplatesButtons.add(btnProfileTemplateDelete, gridBagConstraints);

		fillerProfileTemplateButtons.setName("fillerProfileTemplateButtons");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// A vertical filler with weighty 1.0 in a lower row takes the spare height, so Add and
		// Delete stay at the top of the column.
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.weighty = 1.0;
		panelProfileTemplatesButtons.add(fillerProfileTemplateButtons, gridBagConstraints);

		panelProfiles.add(panelProfileTemplatesButtons, BorderLayout.EAST);

		scrollpaneProfileTemplates.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		scrollpaneProfileTemplates.setName("scrollpaneProfileTemplates");

		listProfileTemplates.setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 3));
		// Placeholder model; rebuildProfileTemplatesList, called from the constructor, replaces it
		// with a ListModelProfileTemplatesImpl.
		listProfileTemplates.setModel(new AbstractListModel() {
			String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };

			public int getSize() {
				return strings.length;
			}

			public Object getElementAt(int i) {
				return strings[i];
			}
		});
		listProfileTemplates.setName("listProfileTemplates");
		scrollpaneProfileTemplates.setViewportView(listProfileTemplates);

		panelProfiles.add(scrollpaneProfileTemplates, BorderLayout.CENTER);

		getContentPane().add(panelProfiles);

		panelButtons.setMinimumSize(new Dimension(10, 50));
		panelButtons.setName("panelButtons");
		// Right-aligned flow, so Cancel and Save sit at the right edge with Cancel first.
		panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

		jButtoCancel.setAction(actionMap.get("buttonCancel")); 
		jButtoCancel.setText(resourceMap.getString("jButtoCancel.text")); 
		jButtoCancel.setName("jButtoCancel");
		panelButtons.add(jButtoCancel);

		jButtonSave.setAction(actionMap.get("buttonSave")); 
		jButtonSave.setText(resourceMap.getString("jButtonSave.text")); 
		jButtonSave.setName("jButtonSave");
		panelButtons.add(jButtonSave);

		getContentPane().add(panelButtons);

		// Sizes the dialog from the preferred sizes set above.
		pack();
	} 

	
	/**
	 * Order matters: components must exist before the template list is rebuilt and before Settings
	 * values are pushed into them.
	 */
	public DialogSettings(java.awt.Frame parent) 
	{
		// Passes the class, parent frame and localized title to MyDialog.
		super(DialogSettings.class, parent, CallaLinApp.getResourceMap().getString("title.dialog_settings"));
		initComponents();
		profileTemplates = CallaLinApp.getProfileTemplates();
		// Replaces the placeholder list and sets the Delete button's enabled state from the loaded
		// set.
		rebuildProfileTemplatesList();
		
		// Enter anywhere in the dialog saves the settings
		getRootPane().registerKeyboardAction( 
			new ActionListener() {
				// Bound WHEN_IN_FOCUSED_WINDOW, so Enter triggers the same save path as the Save
				// button whichever control has focus.
				@Override
				public void actionPerformed(ActionEvent e) {
					buttonSave();
				}
			},
			KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
			JComponent.WHEN_IN_FOCUSED_WINDOW
		);
		
		// Each Settings.get passes the value used when the key has never been saved.
		jTextFieldUDPHost.setText(Settings.get("udp.remote_host", ""));
		jTextFieldTCPHost.setText(Settings.get("tcp.remote_host", "192.168.4.1"));
		// A stored port that is not an integer throws at parseInt and the catch swallows it. That
		// spinner and any spinner after it in the block keep their model default of 0.
		try {
			jSpinnerUDPRemotePort.setValue(Integer.parseInt(Settings.get("udp.remote_port", "0")));
			jSpinnerUDPLocalPort.setValue(Integer.parseInt(Settings.get("udp.local_port", "4416")));
			jSpinnerTCPPort.setValue(Integer.parseInt(Settings.get("tcp.remote_port", "23")));
		} catch(Exception e) {	}
		// The cast holds because initComponents gave this combo a DefaultComboBoxModel. The rates
		// are added as boxed Integers in array order, and that order defines which index maps to
		// which rate.
		DefaultComboBoxModel baudModel = (DefaultComboBoxModel)jComboBoxSerialBaud.getModel();
		baudModel.removeAllElements();
		int[] baudRates = SerialPortService.SERIAL_BAUD_RATES_EXTENDED;
		for(int i=0; i<baudRates.length; ++i) {
			baudModel.addElement(baudRates[i]);
		}
		// The stored value is a list index, not a rate. Any index at or beyond the list size falls
		// back to 0; with 10 rates, a stored 12 selects index 0.
		int curBaud = Integer.parseInt(Settings.get("latest.serial.baud", "0"));
		jComboBoxSerialBaud.setSelectedIndex(curBaud < baudModel.getSize() ? curBaud : 0);
		jComboBoxSerialParity.setSelectedIndex(Integer.parseInt(Settings.get("latest.serial.parity", "0")));
		// Auto-baud and log rewrite default to checked when never saved.
		jCheckBoxSerialBaudAuto.setSelected(Settings.is("serial.baud.auto", true));
		jComboBoxProtocolVer.setSelectedIndex(Integer.parseInt(Settings.get("serial.protocol_ver", "0")));
		jCheckBoxLogRTData.setSelected(Settings.is("realtime.log_to_file"));
		jCheckBoxLogRTDataRewrite.setSelected(Settings.is("realtime.log_rewrite", true));
				
		
		// tunnel.type holds a Sprav id, not a combo index. SpravComboBoxModel takes the entries
		// plus the current id, so a stored 10 selects the third entry.
		int tunnelType = Settings.getInt("tunnel.type", 0);
		ArrayList<Sprav> types = new ArrayList<Sprav>();
		// The ids are 0, 1 and 10; the disabled entry's text is a literal rather than a resource
		// string.
		types.add(new Sprav(0, "disabled"));
		types.add(new Sprav(1, resourceMap.getString("tunnel.mavlink.v2_extension")));
		types.add(new Sprav(10, resourceMap.getString("tunnel.mavlink.tunnel")));
		jComboBoxTunnelType.setModel(new SpravComboBoxModel(types, tunnelType));
		// The stored component id is parsed outside the try block above.
		jSpinnerMavLinkTunnelCompId.setValue(Integer.parseInt(Settings.get("tunnel.mavlink.comp_id", "154")));
	}

	/**
	 * Bound to the Cancel button; closes through cancelDialog without writing any Settings.
	 */
	@Action
    public void buttonCancel() 
    {
        cancelDialog();
    }
	
	
	
	/**
	 * Runs from the Save button and from the Enter key binding. It copies every control into
	 * Settings, gives the template set to CallaLinApp, persists, applies, then closes.
	 */
	@Action
    public void buttonSave() 
    {
		Settings.set("udp.remote_host", jTextFieldUDPHost.getText());
		// Spinner values are written as their Number's toString, e.g. a value of 23 becomes "23".
		Settings.set("udp.remote_port", ((Number)jSpinnerUDPRemotePort.getValue()).toString());
		Settings.set("udp.local_port", ((Number)jSpinnerUDPLocalPort.getValue()).toString());
		Settings.set("tcp.remote_host", jTextFieldTCPHost.getText());
		Settings.set("tcp.remote_port", ((Number)jSpinnerTCPPort.getValue()).toString());
		// Baud, parity and protocol store the selected index as a string, the same form the
		// constructor parses back.
		Settings.set("latest.serial.baud", Integer.toString(jComboBoxSerialBaud.getSelectedIndex()));
		Settings.set("latest.serial.parity", Integer.toString(jComboBoxSerialParity.getSelectedIndex()));
		// Boolean settings are passed as booleans, not strings.
		Settings.set("serial.baud.auto", jCheckBoxSerialBaudAuto.isSelected());
		Settings.set("serial.protocol_ver", Integer.toString(jComboBoxProtocolVer.getSelectedIndex()));
		Settings.set("realtime.log_to_file", jCheckBoxLogRTData.isSelected());
		Settings.set("realtime.log_rewrite", jCheckBoxLogRTDataRewrite.isSelected());
		// Stores the id of the chosen tunnel entry, e.g. 10 for the third, which the constructor
		// later passes back to SpravComboBoxModel.
		Settings.set("tunnel.type", ((SpravComboBoxModel)jComboBoxTunnelType.getModel()).getCurrentId().intValue());
		Settings.set("tunnel.mavlink.comp_id", ((Number)jSpinnerMavLinkTunnelCompId.getValue()).toString());
		
		
		CallaLinApp.setProfileTemplates(profileTemplates);
		
		// Saving comes after every set call, so all edited values are persisted together.
		Settings.save();
		// Runs after Settings are updated and saved, so the main view applies the new values.
		CallaLinApp.mainView.applySettings();
		// Closes the dialog with result code 1; the cancel path goes through cancelDialog instead.
		closeDialog(1);
    }

	

	/**
	 * Does nothing when the dialog closes; no cleanup is needed on either path.
	 */
	@Override
	public void onCloseDialog()
	{
	}

	/**
	 * Asks for a file with the "profile" extension; the loader remembers the folder under
	 * last_used_profiles_directory. A null path, when no file is chosen, leaves the set and list
	 * unchanged.
	 */
	@Action
    public void buttonProfileTemplateAdd() 
    {
		String selectedProfileTemplateFile = null;
        if ((selectedProfileTemplateFile = BGCJFileLoader.getFilePath(
        		this,
        		new String[]{"profile"}, 
        		resourceMap.getString("profileTemplateChooserFileTypeDescription"),
        		"last_used_profiles_directory",
        		resourceMap.getString("addProfileTemplateDialogApproveButtonText")
        )) != null) {
            // The factory builds a template from the chosen path. Adding an equal template again
            // leaves the set unchanged, though the list is still rebuilt.
            IProfileTemplate item = ProfileTemplateFactory.get(selectedProfileTemplateFile);
			profileTemplates.add(item);
			rebuildProfileTemplatesList();
        }
    }
    
	/**
	 * Deletes the selected template after a Yes/No confirmation. Nothing happens when nothing is
	 * selected, and only a Yes answer removes it.
	 */
	@Action
    public void buttonProfileTemplateDelete() 
    {
		int selectedIndex = -1;
		IProfileTemplate selectedProfileTemplate = null;
		// getSelectedIndex returns -1 with no selection, which leaves selectedProfileTemplate
		// null.
		if((selectedIndex = listProfileTemplates.getSelectedIndex()) > -1) {
			// The cast holds because rebuildProfileTemplatesList always installs a
			// ListModelProfileTemplatesImpl, and the constructor calls it before any button can be
			// pressed.
			selectedProfileTemplate = (IProfileTemplate) ((ListModelProfileTemplatesImpl)listProfileTemplates.getModel()).getElementAt(selectedIndex);
		}
		
		// Option 0 is Yes and option 1 is No. Passing options[1] as the initial value makes No the
		// default, so pressing Enter in the prompt does not delete.
		Object options[] = { CallaLinApp.getResourceMap().getString("option.yes"), CallaLinApp.getResourceMap().getString("option.no") };
		// The null check comes first and short-circuits, so no prompt appears without a selection.
		// showOptionDialog returns 0 only for Yes; No gives 1 and closing the prompt gives -1.
		if((selectedProfileTemplate != null) && JOptionPane.showOptionDialog(
			this,
			resourceMap.getString("confirm.deleteProfileTemplate"),
			CallaLinApp.getResourceMap().getString("messageDialog.confirm.title"),
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE,
			null,
			options,
			options[1]
		) == 0) {
			profileTemplates.remove(selectedProfileTemplate);
			rebuildProfileTemplatesList();
		}

    }
    
    /**
     * Copies the set into a list in iteration order and installs a fresh model. Any list selection
     * is lost, and Delete is disabled when the set is empty.
     */
    private void rebuildProfileTemplatesList() {
    	ArrayList<IProfileTemplate> profileTemplatesList = new ArrayList<IProfileTemplate>();
		for(IProfileTemplate item : profileTemplates) {
			profileTemplatesList.add(item);
		}
		btnProfileTemplateDelete.setEnabled(profileTemplatesList.size() > 0);
    	listProfileTemplates.setModel(new ListModelProfileTemplatesImpl(profileTemplatesList));
    }
	
}
