/*
 * Swing tab that edits three groups of adjustable-variable settings: trigger slots, analog slots
 * and a LUT script. updateBoardParams takes working copies of the trigger and analog arrays plus
 * the LUT text, and updateControls loads the slot picked in each edit-slot box into the widgets.
 * applyControls writes the widgets back into that same slot, so each slot switch and each
 * applyBoardParams runs it before the index changes or the arrays are copied out.
 * updateControlsMode stays raised while updateControls runs, so the item events it causes do not
 * re-enter that cycle. updateRealtimeState refreshes only the live readouts and never changes
 * stored settings.
 */
package sbgc.ui;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.jdesktop.application.Action;

import sbgc.adj_var_parser.AdjVarData;
import sbgc.adj_var_parser.AdjVarParseException;
import sbgc.adj_var_parser.AdjVarParser;
import sbgc.adj_var_parser.AdjVarSource;
import sbgc.object.AdjVarAnalogCfg;
import sbgc.object.AdjVarTriggerCfg;
import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.RealtimeData;
import sbgc.object.Sprav;

import callalin.ScriptHighlighter;
import callalin.CallaLinApp;
import callalin.CallaLinView;

public class JPanelAdjVars extends TabbedPanelBase implements ITabbedPanel {

    /**
     * Live bar for the trigger source signal, scaled -500..500 in the constructor and fed by
     * updateRealtimeState.
     */
    private RCDataPanel triggerSignalPanel;
    /**
     * Live bar for the analog source signal, with the same -500..500 scale but no markers.
     */
    private RCDataPanel analogSignalPanel;
    /**
     * The five action boxes in slot order. Index i is paired with action[i] of the edited trigger
     * slot in both updateControls and applyControls, so the order here must match the action
     * order.
     */
    private JComboBox[] comboBoxTriggerAction = null;
    /**
     * Working copy of the trigger slots, null until updateBoardParams runs. Edits land here first
     * and reach BoardParams only through applyBoardParams.
     */
    private AdjVarTriggerCfg[] adj_vars_trigger = null;
    /**
     * Working copy of the analog slots, with the same null-until-loaded rule as the trigger array.
     */
    private AdjVarAnalogCfg[] adj_vars_analog = null;

    /**
     * Index into adj_vars_trigger of the slot shown in the trigger widgets. Reads and writes are
     * skipped when it is out of range.
     */
    public int trigger_cur_slot = 0;
    /**
     * Index into adj_vars_analog of the slot shown in the analog widgets.
     */
    public int analog_cur_slot = 0;
    /**
     * Same object as adj_vars_analog[analog_cur_slot] after updateControls, so values written by
     * applyControls are also visible through this field.
     */
    public AdjVarAnalogCfg selectedVar = null;
    /**
     * Id of the signal picked for the LUT readout. updateRealtimeState passes it to
     * AdjVarSource.srcValFromShort to turn the raw value into a number.
     */
    public int showLUTSignalId = 0;
    /**
     * Id of the variable picked for the LUT readout, taken from the LUT variable box's model.
     */
    public int showLUTVarId = 0;
    /**
     * Raised for the whole of updateControls. The slot listeners check it so the events fired by
     * their own model swaps and setSelectedIndex calls do not start another apply/update round.
     */
    private boolean updateControlsMode = false;
    /**
     * Label background captured before any status message is shown, so showLUTStatusMessage can
     * restore it after an error has turned it red.
     */
    private Color normalBackgroundColor = null;

    /** Creates new form JPanelAdjVars */
    public JPanelAdjVars(CallaLinView mainView) {
        // Builds the widgets, then runs the base class layout step before the signal bars are
        // inserted into their host panels.
        super(mainView);
        initComponents();
        prepareLayout();

        // The bar is added into jPanelTriggerSignal, whose BoxLayout lets it fill the 360x20 box
        // set in initComponents.
        triggerSignalPanel = new RCDataPanel(null);

        triggerSignalPanel.setMin(-500);
        triggerSignalPanel.setMax(500);
        // Adds markers at -300, -100, 100 and 300. The loop stops because 500 is not below 500.
        for (int i = -300; i < 500; i += 200) {
            triggerSignalPanel.addMarker(i);
        }
        jPanelTriggerSignal.add(triggerSignalPanel);

        analogSignalPanel = new RCDataPanel(null);
        analogSignalPanel.setMin(-500);
        analogSignalPanel.setMax(500);
        jPanelAnalogSignal.add(analogSignalPanel);

        // Gathers the generated action boxes into an array so they can be walked by index.
        comboBoxTriggerAction =  new JComboBox[]{
            this.jComboBoxTriggerAct1,this.jComboBoxTriggerAct2,this.jComboBoxTriggerAct3,this.jComboBoxTriggerAct4,this.jComboBoxTriggerAct5
        };

        // Read after initComponents has made the label opaque, so this is the colour it paints
        // when there is no error.
        normalBackgroundColor = jLabelLUTStatus.getBackground();

        //Set current data
        updateControls();

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroupAnalogType = new javax.swing.ButtonGroup();
        groupAdjVarsTrigger = new javax.swing.JPanel();
        jLabelTriggerActions = new javax.swing.JLabel();
        jComboBoxTriggerSrc = new javax.swing.JComboBox<>();
        jLabelTriggerSource = new javax.swing.JLabel();
        jComboBoxTriggerAct1 = new javax.swing.JComboBox<>();
        jComboBoxTriggerAct2 = new javax.swing.JComboBox<>();
        jComboBoxTriggerAct3 = new javax.swing.JComboBox<>();
        jComboBoxTriggerAct4 = new javax.swing.JComboBox<>();
        jComboBoxTriggerAct5 = new javax.swing.JComboBox<>();
        jLabelTriggerChannelEdit = new javax.swing.JLabel();
        jComboBoxTriggerEditSlot = new javax.swing.JComboBox<String>();
        jPanelTriggerSignal = new javax.swing.JPanel();
        jLabelActiveAction = new javax.swing.JLabel();
        jLabelTriggerActiveAction = new javax.swing.JLabel();
        groupAdjVarsAnalog = new javax.swing.JPanel();
        jComboBoxAnalogSrc = new javax.swing.JComboBox<>();
        jLabelAnalogSource = new javax.swing.JLabel();
        jLabelAnalogChannelEdit = new javax.swing.JLabel();
        jComboBoxAnalogEditSlot = new javax.swing.JComboBox<String>();
        jLabelAnalogVariable = new javax.swing.JLabel();
        jComboBoxAnalogAdjVar = new javax.swing.JComboBox<>();
        jLabelAdjVarMin = new javax.swing.JLabel();
        jSliderAdjVarMin = new javax.swing.JSlider();
        jLabelAdjVarMax = new javax.swing.JLabel();
        jSliderAdjVarMax = new javax.swing.JSlider();
        jPanelAnalogSignal = new javax.swing.JPanel();
        jLabelAnalogCurValueLabel = new javax.swing.JLabel();
        jLabelAnalogCurVal = new javax.swing.JLabel();
        jRadioButtonAnalogTypeAbs = new javax.swing.JRadioButton();
        jRadioButtonAnalogTypeMult = new javax.swing.JRadioButton();
        groupAdjVarsLUT = new javax.swing.JPanel();
        jButtonAdjVarLUTValidate = new javax.swing.JButton();
        jLabelLUTStatus = new javax.swing.JLabel();
        jLabelLUTVarShow = new javax.swing.JLabel();
        jComboBoxLUTVarShow = new javax.swing.JComboBox<>();
        jLabelLUTShowVarVal = new javax.swing.JLabel();
        jLabelLUTShowSignal = new javax.swing.JLabel();
        jComboBoxLUTSignalShow = new javax.swing.JComboBox<>();
        jLabelLUTShowSignalVal = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        jTextPaneAdjVarLUT = new EditorJTextPane();

        setName("AdjVars"); // NOI18N
        // Null layout: the three group panels are placed only by the setBounds calls below, each
        // 705 wide and stacked at y 0, 180 and 360.
        setLayout(null);

        // Local map that shadows the panel's resourceMap inside this method. It supplies all
        // texts, fonts and colours by key.
        org.jdesktop.application.ResourceMap resourceMap = ((CallaLinApp)org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class)).getContext().getResourceMap(JPanelAdjVars.class);
        groupAdjVarsTrigger.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupAdjVarsTrigger.border.title"))); // NOI18N
        groupAdjVarsTrigger.setName("groupAdjVarsTrigger"); // NOI18N
        groupAdjVarsTrigger.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelTriggerActions.setText(resourceMap.getString("jLabelTriggerActions.text")); // NOI18N
        jLabelTriggerActions.setName("jLabelTriggerActions"); // NOI18N
        // Inside each group, AbsoluteConstraints give x, y, width and height, where -1 means the
        // preferred size.
        groupAdjVarsTrigger.add(jLabelTriggerActions, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 20, -1, -1));

        jComboBoxTriggerSrc.setName("jComboBoxTriggerSrc"); // NOI18N
        groupAdjVarsTrigger.add(jComboBoxTriggerSrc, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 40, 200, -1));

        jLabelTriggerSource.setText(resourceMap.getString("jLabelTriggerSource.text")); // NOI18N
        jLabelTriggerSource.setName("jLabelTriggerSource"); // NOI18N
        groupAdjVarsTrigger.add(jLabelTriggerSource, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 20, -1, -1));

        jComboBoxTriggerAct1.setName("jComboBoxTriggerAct1"); // NOI18N
        groupAdjVarsTrigger.add(jComboBoxTriggerAct1, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 40, 290, -1));

        jComboBoxTriggerAct2.setName("jComboBoxTriggerAct2"); // NOI18N
        groupAdjVarsTrigger.add(jComboBoxTriggerAct2, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 65, 290, -1));

        jComboBoxTriggerAct3.setName("jComboBoxTriggerAct3"); // NOI18N
        groupAdjVarsTrigger.add(jComboBoxTriggerAct3, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 90, 290, -1));

        jComboBoxTriggerAct4.setName("jComboBoxTriggerAct4"); // NOI18N
        groupAdjVarsTrigger.add(jComboBoxTriggerAct4, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 115, 290, -1));

        jComboBoxTriggerAct5.setName("jComboBoxTriggerAct5"); // NOI18N
        groupAdjVarsTrigger.add(jComboBoxTriggerAct5, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 140, 290, -1));

        jLabelTriggerChannelEdit.setText(resourceMap.getString("jLabelTriggerChannelEdit.text")); // NOI18N
        jLabelTriggerChannelEdit.setName("jLabelTriggerChannelEdit"); // NOI18N
        groupAdjVarsTrigger.add(jLabelTriggerChannelEdit, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        jComboBoxTriggerEditSlot.setName("jComboBoxTriggerEditSlot"); // NOI18N
        // Slot switching is driven by item events, not action events. See
        // jComboBoxTriggerEditSlotItemStateChanged.
        jComboBoxTriggerEditSlot.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxTriggerEditSlotItemStateChanged(evt);
            }
        });
        groupAdjVarsTrigger.add(jComboBoxTriggerEditSlot, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, 140, -1));

        jPanelTriggerSignal.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanelTriggerSignal.setToolTipText(resourceMap.getString("jPanelTriggerSignal.toolTipText")); // NOI18N
        jPanelTriggerSignal.setName("jPanelTriggerSignal"); // NOI18N
        jPanelTriggerSignal.setLayout(new javax.swing.BoxLayout(jPanelTriggerSignal, javax.swing.BoxLayout.LINE_AXIS));
        groupAdjVarsTrigger.add(jPanelTriggerSignal, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, 360, 20));

        jLabelActiveAction.setText(resourceMap.getString("jLabelActiveAction.text")); // NOI18N
        jLabelActiveAction.setName("jLabelActiveAction"); // NOI18N
        groupAdjVarsTrigger.add(jLabelActiveAction, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, 120, -1));

        jLabelTriggerActiveAction.setFont(resourceMap.getFont("jLabelTriggerActiveAction.font")); // NOI18N
        jLabelTriggerActiveAction.setText(resourceMap.getString("jLabelTriggerActiveAction.text")); // NOI18N
        jLabelTriggerActiveAction.setName("jLabelTriggerActiveAction"); // NOI18N
        groupAdjVarsTrigger.add(jLabelTriggerActiveAction, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 110, 230, -1));

        add(groupAdjVarsTrigger);
        groupAdjVarsTrigger.setBounds(0, 0, 705, 180);

        groupAdjVarsAnalog.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupAdjVarsAnalog.border.title"))); // NOI18N
        groupAdjVarsAnalog.setName("groupAdjVarsAnalog"); // NOI18N
        groupAdjVarsAnalog.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jComboBoxAnalogSrc.setName("jComboBoxAnalogSrc"); // NOI18N
        groupAdjVarsAnalog.add(jComboBoxAnalogSrc, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 50, 200, -1));

        // The analog source label reuses the trigger source text key, so both groups show the same
        // caption.
        jLabelAnalogSource.setText(resourceMap.getString("jLabelTriggerSource.text")); // NOI18N
        jLabelAnalogSource.setName("jLabelAnalogSource"); // NOI18N
        groupAdjVarsAnalog.add(jLabelAnalogSource, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 30, -1, -1));

        // The same reuse applies to the edit-slot caption.
        jLabelAnalogChannelEdit.setText(resourceMap.getString("jLabelTriggerChannelEdit.text")); // NOI18N
        jLabelAnalogChannelEdit.setName("jLabelAnalogChannelEdit"); // NOI18N
        groupAdjVarsAnalog.add(jLabelAnalogChannelEdit, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

        jComboBoxAnalogEditSlot.setName("jComboBoxAnalogEditSlot"); // NOI18N
        jComboBoxAnalogEditSlot.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxAnalogEditSlotItemStateChanged(evt);
            }
        });
        groupAdjVarsAnalog.add(jComboBoxAnalogEditSlot, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, 140, -1));

        jLabelAnalogVariable.setText(resourceMap.getString("jLabelAnalogVariable.text")); // NOI18N
        jLabelAnalogVariable.setName("jLabelAnalogVariable"); // NOI18N
        groupAdjVarsAnalog.add(jLabelAnalogVariable, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 30, -1, -1));

        jComboBoxAnalogAdjVar.setName("jComboBoxAnalogAdjVar"); // NOI18N
        groupAdjVarsAnalog.add(jComboBoxAnalogAdjVar, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 50, 290, -1));

        jLabelAdjVarMin.setText(resourceMap.getString("jLabelAdjVarMin.text")); // NOI18N
        jLabelAdjVarMin.setName("jLabelAdjVarMin"); // NOI18N
        groupAdjVarsAnalog.add(jLabelAdjVarMin, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 110, -1, -1));

        jSliderAdjVarMin.setForeground(resourceMap.getColor("jSliderAdjVarMin.foreground")); // NOI18N
        jSliderAdjVarMin.setMajorTickSpacing(25);
        // The min slider runs 0..250 with ticks every 5 and major ticks every 25.
        jSliderAdjVarMin.setMaximum(250);
        jSliderAdjVarMin.setMinorTickSpacing(5);
        jSliderAdjVarMin.setPaintTicks(true);
        jSliderAdjVarMin.setValue(0);
        jSliderAdjVarMin.setName("jSliderAdjVarMin"); // NOI18N
        jSliderAdjVarMin.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSliderAdjVarMinStateChanged(evt);
            }
        });
        groupAdjVarsAnalog.add(jSliderAdjVarMin, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 110, 260, -1));

        jLabelAdjVarMax.setText(resourceMap.getString("jLabelAdjVarMax.text")); // NOI18N
        jLabelAdjVarMax.setName("jLabelAdjVarMax"); // NOI18N
        groupAdjVarsAnalog.add(jLabelAdjVarMax, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 140, -1, -1));

        jSliderAdjVarMax.setForeground(resourceMap.getColor("jSliderAdjVarMax.foreground")); // NOI18N
        // The max slider gets the same 0..250 range but no ticks. Values outside the range are
        // clamped by the slider model, so applyControls then stores the clamped number.
        jSliderAdjVarMax.setMaximum(250);
        jSliderAdjVarMax.setName("jSliderAdjVarMax"); // NOI18N
        jSliderAdjVarMax.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSliderAdjVarMaxStateChanged(evt);
            }
        });
        groupAdjVarsAnalog.add(jSliderAdjVarMax, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 140, 260, -1));

        jPanelAnalogSignal.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanelAnalogSignal.setToolTipText(resourceMap.getString("jPanelAnalogSignal.toolTipText")); // NOI18N
        jPanelAnalogSignal.setName("jPanelAnalogSignal"); // NOI18N
        jPanelAnalogSignal.setLayout(new javax.swing.BoxLayout(jPanelAnalogSignal, javax.swing.BoxLayout.LINE_AXIS));
        groupAdjVarsAnalog.add(jPanelAnalogSignal, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, 360, 20));

        jLabelAnalogCurValueLabel.setText(resourceMap.getString("jLabelAnalogCurValueLabel.text")); // NOI18N
        jLabelAnalogCurValueLabel.setName("jLabelAnalogCurValueLabel"); // NOI18N
        groupAdjVarsAnalog.add(jLabelAnalogCurValueLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 130, 120, -1));

        // Current analog value text is shown bold and five points larger than the default label
        // font.
        jLabelAnalogCurVal.setFont(jLabelAnalogCurVal.getFont().deriveFont(jLabelAnalogCurVal.getFont().getStyle() | java.awt.Font.BOLD, jLabelAnalogCurVal.getFont().getSize()+5));
        jLabelAnalogCurVal.setText(resourceMap.getString("jLabelAnalogCurVal.text")); // NOI18N
        jLabelAnalogCurVal.setName("jLabelAnalogCurVal"); // NOI18N
        groupAdjVarsAnalog.add(jLabelAnalogCurVal, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 130, 110, -1));

        // The button group makes Abs and Mult mutually exclusive. Abs starts selected.
        buttonGroupAnalogType.add(jRadioButtonAnalogTypeAbs);
        jRadioButtonAnalogTypeAbs.setSelected(true);
        jRadioButtonAnalogTypeAbs.setText(resourceMap.getString("jRadioButtonAnalogTypeAbs.text")); // NOI18N
        jRadioButtonAnalogTypeAbs.setToolTipText(resourceMap.getString("jRadioButtonAnalogTypeAbs.toolTipText")); // NOI18N
        jRadioButtonAnalogTypeAbs.setName("jRadioButtonAnalogTypeAbs"); // NOI18N
        groupAdjVarsAnalog.add(jRadioButtonAnalogTypeAbs, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 80, 140, -1));

        buttonGroupAnalogType.add(jRadioButtonAnalogTypeMult);
        jRadioButtonAnalogTypeMult.setText(resourceMap.getString("jRadioButtonAnalogTypeMult.text")); // NOI18N
        jRadioButtonAnalogTypeMult.setToolTipText(resourceMap.getString("jRadioButtonAnalogTypeMult.toolTipText")); // NOI18N
        jRadioButtonAnalogTypeMult.setName("jRadioButtonAnalogTypeMult"); // NOI18N
        groupAdjVarsAnalog.add(jRadioButtonAnalogTypeMult, new org.netbeans.lib.awtextra.AbsoluteConstraints(570, 80, 130, -1));

        add(groupAdjVarsAnalog);
        groupAdjVarsAnalog.setBounds(0, 180, 705, 180);

        groupAdjVarsLUT.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupAdjVarsLUT.border.title"))); // NOI18N
        groupAdjVarsLUT.setName("groupAdjVarsLUT"); // NOI18N
        groupAdjVarsLUT.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The action map connects the Validate button to the @Action method
        // buttonAdjVarLUTValidate by name. Renaming that method breaks the binding.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(JPanelAdjVars.class, this);
        jButtonAdjVarLUTValidate.setAction(actionMap.get("buttonAdjVarLUTValidate")); // NOI18N
        jButtonAdjVarLUTValidate.setText(resourceMap.getString("jButtonAdjVarLUTValidate.text")); // NOI18N
        jButtonAdjVarLUTValidate.setToolTipText(resourceMap.getString("jButtonAdjVarLUTValidate.toolTipText")); // NOI18N
        jButtonAdjVarLUTValidate.setName("jButtonAdjVarLUTValidate"); // NOI18N
        groupAdjVarsLUT.add(jButtonAdjVarLUTValidate, new org.netbeans.lib.awtextra.AbsoluteConstraints(550, 170, 140, -1));

        jLabelLUTStatus.setText(resourceMap.getString("jLabelLUTStatus.text")); // NOI18N
        jLabelLUTStatus.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        // Lowered bevel with 4-pixel side padding around the multi-line status text.
        jLabelLUTStatus.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED), javax.swing.BorderFactory.createEmptyBorder(0, 4, 0, 4)));
        jLabelLUTStatus.setName("jLabelLUTStatus"); // NOI18N
        // Opaque is needed for the red error background set in showLUTStatusMessage to be painted
        // at all.
        jLabelLUTStatus.setOpaque(true);
        groupAdjVarsLUT.add(jLabelLUTStatus, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 163, 530, 40));

        jLabelLUTVarShow.setText(resourceMap.getString("jLabelLUTVarShow.text")); // NOI18N
        jLabelLUTVarShow.setToolTipText(resourceMap.getString("jLabelLUTShowVarVal.toolTipText")); // NOI18N
        jLabelLUTVarShow.setName("jLabelLUTVarShow"); // NOI18N
        groupAdjVarsLUT.add(jLabelLUTVarShow, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 240, 120, -1));

        jComboBoxLUTVarShow.setToolTipText(resourceMap.getString("jLabelLUTShowVarVal.toolTipText")); // NOI18N
        jComboBoxLUTVarShow.setName("jComboBoxLUTVarShow"); // NOI18N
        jComboBoxLUTVarShow.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxLUTVarShowItemStateChanged(evt);
            }
        });
        groupAdjVarsLUT.add(jComboBoxLUTVarShow, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 240, 290, -1));

        jLabelLUTShowVarVal.setFont(jLabelLUTShowVarVal.getFont().deriveFont(jLabelLUTShowVarVal.getFont().getStyle() | java.awt.Font.BOLD, jLabelLUTShowVarVal.getFont().getSize()+5));
        jLabelLUTShowVarVal.setText(resourceMap.getString("jLabelLUTShowVarVal.text")); // NOI18N
        jLabelLUTShowVarVal.setToolTipText(resourceMap.getString("jLabelLUTShowVarVal.toolTipText")); // NOI18N
        jLabelLUTShowVarVal.setName("jLabelLUTShowVarVal"); // NOI18N
        groupAdjVarsLUT.add(jLabelLUTShowVarVal, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 240, 100, -1));

        jLabelLUTShowSignal.setText(resourceMap.getString("jLabelLUTShowSignal.text")); // NOI18N
        jLabelLUTShowSignal.setToolTipText(resourceMap.getString("jLabelLUTShowSignalVal.toolTipText")); // NOI18N
        jLabelLUTShowSignal.setName("jLabelLUTShowSignal"); // NOI18N
        groupAdjVarsLUT.add(jLabelLUTShowSignal, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 210, 120, -1));

        jComboBoxLUTSignalShow.setToolTipText(resourceMap.getString("jLabelLUTShowSignalVal.toolTipText")); // NOI18N
        jComboBoxLUTSignalShow.setName("jComboBoxLUTSignalShow"); // NOI18N
        jComboBoxLUTSignalShow.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxLUTSignalShowItemStateChanged(evt);
            }
        });
        groupAdjVarsLUT.add(jComboBoxLUTSignalShow, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 210, 290, -1));

        jLabelLUTShowSignalVal.setFont(jLabelLUTShowSignalVal.getFont().deriveFont(jLabelLUTShowSignalVal.getFont().getStyle() | java.awt.Font.BOLD, jLabelLUTShowSignalVal.getFont().getSize()+5));
        jLabelLUTShowSignalVal.setText(resourceMap.getString("jLabelLUTShowSignalVal.text")); // NOI18N
        jLabelLUTShowSignalVal.setToolTipText(resourceMap.getString("jLabelLUTShowSignalVal.toolTipText")); // NOI18N
        jLabelLUTShowSignalVal.setName("jLabelLUTShowSignalVal"); // NOI18N
        groupAdjVarsLUT.add(jLabelLUTShowSignalVal, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 210, 100, -1));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N
        // Wrapping the text pane in a BorderLayout panel inside the scroll pane lets it grow with
        // its content while scrolling.
        jPanel1.setLayout(new java.awt.BorderLayout());

        jTextPaneAdjVarLUT.setBackground(resourceMap.getColor("jTextPaneAdjVarLUT.background")); // NOI18N
        jTextPaneAdjVarLUT.setForeground(resourceMap.getColor("jTextPaneAdjVarLUT.foreground")); // NOI18N
        jTextPaneAdjVarLUT.setToolTipText(resourceMap.getString("jTextPaneAdjVarLUT.toolTipText")); // NOI18N
        jTextPaneAdjVarLUT.setCaretColor(resourceMap.getColor("jTextPaneAdjVarLUT.caretColor")); // NOI18N
        jTextPaneAdjVarLUT.setName("jTextPaneAdjVarLUT"); // NOI18N
        jPanel1.add(jTextPaneAdjVarLUT, java.awt.BorderLayout.CENTER);

        jScrollPane1.setViewportView(jPanel1);

        groupAdjVarsLUT.add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 680, 140));

        add(groupAdjVarsLUT);
        groupAdjVarsLUT.setBounds(0, 360, 705, 280);
    }// </editor-fold>//GEN-END:initComponents

    private void jSliderAdjVarMinStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSliderAdjVarMinStateChanged
    }//GEN-LAST:event_jSliderAdjVarMinStateChanged

    private void jSliderAdjVarMaxStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSliderAdjVarMaxStateChanged
    }//GEN-LAST:event_jSliderAdjVarMaxStateChanged

    /**
     * A combo box sends two item events per change, deselect then select. On the first,
     * applyControls saves the widgets into the old slot, the index moves and updateControls shows
     * the new slot. On the second, applyControls only writes back the values just loaded.
     */
    private void jComboBoxTriggerEditSlotItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxTriggerEditSlotItemStateChanged
        // Skipped while updateControls is swapping the slot model, or the old slot would be
        // overwritten with half-updated widgets.
        if (!updateControlsMode) {
            applyControls();
            trigger_cur_slot = jComboBoxTriggerEditSlot.getSelectedIndex();
            updateControls();
        }
    }//GEN-LAST:event_jComboBoxTriggerEditSlotItemStateChanged

    /**
     * Same save-switch-reload sequence as the trigger slot box, for the analog slot.
     */
    private void jComboBoxAnalogEditSlotItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxAnalogEditSlotItemStateChanged
        if (!updateControlsMode) {
            applyControls();
            analog_cur_slot = jComboBoxAnalogEditSlot.getSelectedIndex();
            updateControls();
        }
    }//GEN-LAST:event_jComboBoxAnalogEditSlotItemStateChanged

    private void jComboBoxLUTSignalShowItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxLUTSignalShowItemStateChanged
        // Stores the selected signal id for updateRealtimeState. The readout changes with the next
        // realtime update, not right away.
        showLUTSignalId = ((SpravComboBoxModel)jComboBoxLUTSignalShow.getModel()).getCurrentId();
    }//GEN-LAST:event_jComboBoxLUTSignalShowItemStateChanged

    private void jComboBoxLUTVarShowItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxLUTVarShowItemStateChanged
        // Stores the selected variable id. The value shown beside it comes from the LUTVarVal
        // argument of updateRealtimeState.
        showLUTVarId = ((SpravComboBoxModel)jComboBoxLUTVarShow.getModel()).getCurrentId();
    }//GEN-LAST:event_jComboBoxLUTVarShowItemStateChanged

    @Override
    public void updateBoardVerUI() {
        // Every id-based box gets a new SpravComboBoxModel built from the current board's lists,
        // with the old model passed in alongside.
        BoardInfo info = BoardInfo.getBoardInfo();
        jComboBoxAnalogSrc.setModel(new SpravComboBoxModel(ParamsUIFactory.getRCMapList(info),jComboBoxAnalogSrc.getModel()));
        jComboBoxTriggerSrc.setModel(new SpravComboBoxModel(ParamsUIFactory.getRCMapList(info),jComboBoxTriggerSrc.getModel()));

        // One command list backs all five action boxes, but each box gets its own model, so their
        // selections stay separate.
        ArrayList<Sprav> cmdList = ParamsUIFactory.getCmdList();
        for(int i=0; i< comboBoxTriggerAction.length; i++){
            comboBoxTriggerAction[i].setModel(new SpravComboBoxModel(cmdList,comboBoxTriggerAction[i].getModel()));
        }

        // The analog variable box and the LUT variable readout box share the same list of
        // adjustable variables.
        jComboBoxAnalogAdjVar.setModel(new SpravComboBoxModel(ParamsUIFactory.getAdjVarsList(),jComboBoxAnalogAdjVar.getModel()));
        jComboBoxLUTVarShow.setModel(new SpravComboBoxModel(ParamsUIFactory.getAdjVarsList(),jComboBoxLUTVarShow.getModel()));

        // The LUT signal box lists signal sources from AdjVarSource, the same source that
        // srcValFromShort uses for those ids.
        jComboBoxLUTSignalShow.setModel(new SpravComboBoxModel(AdjVarSource.getSignalSourceList(),jComboBoxLUTSignalShow.getModel()));

    }

    @Override
    public void updateBoardParams(BoardParams params) throws Exception {
        // The panel works on the arrays returned by BoardParams.copyOf and not on the params' own
        // fields, so edits reach params only through applyBoardParams.
        adj_vars_trigger = BoardParams.copyOf(params.adj_vars_trigger);
        adj_vars_analog = BoardParams.copyOf(params.adj_vars_analog);
        // A null LUT is shown as an empty editor.
        jTextPaneAdjVarLUT.setText(params.adj_vars_LUT != null ? params.adj_vars_LUT : "");
        // The slot indexes are not reset here, so the previously chosen slots are shown for the
        // new data.
        updateControls();
    }

    private void updateControls(){
        // Raised first so every event fired below is ignored by the slot listeners, and lowered
        // only at the end.
        updateControlsMode = true;
        //Set current data
        if(adj_vars_trigger != null){
            // An out-of-range slot index leaves the source and action widgets as they were but
            // still rebuilds the slot list below.
            if(trigger_cur_slot >= 0 && trigger_cur_slot < adj_vars_trigger.length){
                AdjVarTriggerCfg var = adj_vars_trigger[trigger_cur_slot];
                ((SpravComboBoxModel)jComboBoxTriggerSrc.getModel()).setCurrent(var.src_ch);
                // Only as many actions as both the slot and the five boxes hold are shown.
                // setCurrentOrAdd gets "<unknown action>" as the label for an id the list may not
                // contain.
                for(int i = 0; i< var.action.length && i< comboBoxTriggerAction.length; i++){
                    ((SpravComboBoxModel)comboBoxTriggerAction[i].getModel()).setCurrentOrAdd(var.action[i],"<unknown action>");
                }
            }

            // Rebuilds the slot list so each entry's marker matches current data. With the text
            // "Slot", index 2 whose src_ch is 5 gives "Slot 3 #", and a src_ch of 0 gives just
            // "Slot 3".
            DefaultComboBoxModel<String> m = new DefaultComboBoxModel<String>();
            for(int i= 0; i< adj_vars_trigger.length; i++){
                m.addElement(resourceMap.getString("comboBox.slotToEdit")+" "+(i+1)+(adj_vars_trigger[i].src_ch != 0?" #":""));
            }
            jComboBoxTriggerEditSlot.setModel(m);
            // trigger_cur_slot must lie inside the new list. JComboBox.setSelectedIndex rejects an
            // index at or past the item count.
            jComboBoxTriggerEditSlot.setSelectedIndex(trigger_cur_slot);
        }

        if(adj_vars_analog != null){
            if(analog_cur_slot >= 0 && analog_cur_slot < adj_vars_analog.length){
                // Shares the array element rather than copying it, which is why selectedVar always
                // reflects the slot being edited.
                selectedVar = adj_vars_analog[analog_cur_slot];
                ((SpravComboBoxModel)jComboBoxAnalogSrc.getModel()).setCurrent(selectedVar.src_ch);
                ((SpravComboBoxModel)jComboBoxAnalogAdjVar.getModel()).setCurrent(selectedVar.var_id);
                // Both radio buttons are set explicitly, one from the stored flag and the other
                // from its negation.
                jRadioButtonAnalogTypeAbs.setSelected(!selectedVar.isMultType);
                jRadioButtonAnalogTypeMult.setSelected(selectedVar.isMultType);
                jSliderAdjVarMin.setValue(selectedVar.min_val);
                jSliderAdjVarMax.setValue(selectedVar.max_val);
            }

            // Same slot-list rebuild and marker rule as for the trigger slots.
            DefaultComboBoxModel<String> m = new DefaultComboBoxModel<String>();
            for(int i= 0; i< adj_vars_analog.length; i++){
                m.addElement(resourceMap.getString("comboBox.slotToEdit")+" "+(i+1)+(adj_vars_analog[i].src_ch != 0?" #":""));
            }
            jComboBoxAnalogEditSlot.setModel(m);
            // Same range requirement on analog_cur_slot as for the trigger slot index.
            jComboBoxAnalogEditSlot.setSelectedIndex(analog_cur_slot);
        }
        updateControlsMode = false;
    }

    @Override
    public void applyBoardParams(BoardParams params) throws Exception {
        // Stores the widgets into the current slots first, or edits to the slot on screen would be
        // missing from the copies below.
        applyControls();

        // A panel that was never loaded leaves the params' arrays untouched.
        if(adj_vars_trigger != null){
            params.adj_vars_trigger = BoardParams.copyOf(adj_vars_trigger);
        }

        if(adj_vars_analog != null){
            params.adj_vars_analog = BoardParams.copyOf(adj_vars_analog);
        }

        // Validation runs after the arrays are written, so when it throws, params already holds
        // the new trigger and analog arrays but keeps its old LUT text.
        if (!validateAdjVarLUT()){
            throw new Exception("Adjustable variables LUT syntax error");
        }
        // The LUT is stored as the raw editor text, not as the parsed bytes.
        params.adj_vars_LUT = jTextPaneAdjVarLUT.getText();
    }

    /**
     * Reverse of updateControls for the current slots only. Other slots keep whatever was last
     * saved into them.
     */
    public void applyControls(){
        if(adj_vars_trigger != null && trigger_cur_slot >= 0 && trigger_cur_slot < adj_vars_trigger.length){
            AdjVarTriggerCfg var = adj_vars_trigger[trigger_cur_slot];
            // src_ch and each action come from the models' current ids, not from the displayed
            // text.
            var.src_ch = ((SpravComboBoxModel)jComboBoxTriggerSrc.getModel()).getCurrentId();
            for(int i = 0; i< var.action.length && i< comboBoxTriggerAction.length; i++){
                var.action[i] = ((SpravComboBoxModel)comboBoxTriggerAction[i].getModel()).getCurrentId();
            }
        }
        if(adj_vars_analog != null && analog_cur_slot >= 0 && analog_cur_slot < adj_vars_analog.length){
            AdjVarAnalogCfg var = adj_vars_analog[analog_cur_slot];
            var.src_ch = ((SpravComboBoxModel)jComboBoxAnalogSrc.getModel()).getCurrentId();
            var.var_id = ((SpravComboBoxModel)jComboBoxAnalogAdjVar.getModel()).getCurrentId();
            // Mult type is read from the Mult button alone. The button group guarantees Abs is the
            // only other state.
            var.isMultType = jRadioButtonAnalogTypeMult.isSelected();
            var.min_val = jSliderAdjVarMin.getValue();
            var.max_val = jSliderAdjVarMax.getValue();
        }
    }

    /**
     * Refreshes the live readouts only. Raw signals go through RealtimeData.rcData16_to_API_range
     * before being drawn on the -500..500 bars.
     */
    public void updateRealtimeState(int triggerSignal, int triggerAction, int analogSignal, float analogVal, int LUTSignalVal, float LUTVarVal){
        triggerSignalPanel.setData(RealtimeData.rcData16_to_API_range(triggerSignal, 0));
        analogSignalPanel.setData(RealtimeData.rcData16_to_API_range(analogSignal, 0));
        // Shown with two decimals, so 1.5 becomes "1.50". String.format uses the default locale,
        // which may turn the point into a comma.
        jLabelAnalogCurVal.setText(String.format("%.2f", analogVal));
        // The active action is looked up by id in the first action box's model. The label is
        // updated only when the id is below that box's item count; otherwise it keeps its old
        // text, and an id not found shows "--".
        if (triggerAction < comboBoxTriggerAction[0].getItemCount()){
            Sprav item = ((SpravComboBoxModel)comboBoxTriggerAction[0].getModel()).findElement(triggerAction);
            jLabelTriggerActiveAction.setText(item != null? item.getName() : "--");
        }
        Float val;
        // Stays "--" when no value is returned or the conversion throws. Any exception is ignored
        // here.
        String srcValStr = "--";
        try {
            // Uses the signal picked in the LUT signal box, so changing that box changes how
            // LUTSignalVal is read.
            val = AdjVarSource.srcValFromShort(showLUTSignalId, LUTSignalVal);
            if (val != null){
                srcValStr = String.format("%.2f", val.floatValue());
            }
        }catch (Exception e){}

        jLabelLUTShowSignalVal.setText(srcValStr);
        // The variable value is shown as given, with two decimals, whatever variable is picked in
        // the box.
        jLabelLUTShowVarVal.setText(String.format("%.2f", LUTVarVal));

    }

    /**
     * Bound to the Validate button by name through the action map in initComponents. The result is
     * shown only in the status label.
     */
    @Action
    public void buttonAdjVarLUTValidate() {
        validateAdjVarLUT();
    }

    public void showLUTStatusMessage(String message, boolean error){
        // The html wrapper lets the label wrap a long message inside its 530x40 area.
        jLabelLUTStatus.setText("<html>"+message+"</html>");
        if (error){
            // Red marks an error. Any other message restores the colour captured in the
            // constructor.
            jLabelLUTStatus.setBackground(Color.RED);
        }else{
            jLabelLUTStatus.setBackground(normalBackgroundColor);
        }
    }

    /**
     * Checks the script by fully parsing it and encoding it to bytes. The success message reports
     * the byte count, and both outcomes update the status label.
     */
    public boolean validateAdjVarLUT(){
        try {
            AdjVarData data = AdjVarParser.parseFromString(jTextPaneAdjVarLUT.getText());
            byte[] bytes = data.toByteArray();
            showLUTStatusMessage(resourceMap.getString("adj_var_LUT.parse.ok", bytes.length), false);
            ScriptHighlighter.highlightProgramLineBackground(jTextPaneAdjVarLUT,0);
            return true;
        } catch (AdjVarParseException e){
            // A parse error reports and highlights its own line number.
            showLUTStatusMessage(resourceMap.getString("adj_var_LUT.parse.error", e.lineNum, e.getMessage()), true);
            ScriptHighlighter.highlightProgramLineBackground(jTextPaneAdjVarLUT,e.lineNum);
        }catch (Exception e){
            showLUTStatusMessage(resourceMap.getString("adj_var_LUT.parse.error", 0, e.getMessage()), true);
        }
        return false;
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupAnalogType;
    private javax.swing.JPanel groupAdjVarsAnalog;
    private javax.swing.JPanel groupAdjVarsLUT;
    private javax.swing.JPanel groupAdjVarsTrigger;
    private javax.swing.JButton jButtonAdjVarLUTValidate;
    private javax.swing.JComboBox jComboBoxAnalogAdjVar;
    private javax.swing.JComboBox<String> jComboBoxAnalogEditSlot;
    private javax.swing.JComboBox jComboBoxAnalogSrc;
    private javax.swing.JComboBox jComboBoxLUTSignalShow;
    private javax.swing.JComboBox jComboBoxLUTVarShow;
    private javax.swing.JComboBox jComboBoxTriggerAct1;
    private javax.swing.JComboBox jComboBoxTriggerAct2;
    private javax.swing.JComboBox jComboBoxTriggerAct3;
    private javax.swing.JComboBox jComboBoxTriggerAct4;
    private javax.swing.JComboBox jComboBoxTriggerAct5;
    private javax.swing.JComboBox<String> jComboBoxTriggerEditSlot;
    private javax.swing.JComboBox jComboBoxTriggerSrc;
    private javax.swing.JLabel jLabelActiveAction;
    private javax.swing.JLabel jLabelAdjVarMax;
    private javax.swing.JLabel jLabelAdjVarMin;
    private javax.swing.JLabel jLabelAnalogChannelEdit;
    private javax.swing.JLabel jLabelAnalogCurVal;
    private javax.swing.JLabel jLabelAnalogCurValueLabel;
    private javax.swing.JLabel jLabelAnalogSource;
    private javax.swing.JLabel jLabelAnalogVariable;
    private javax.swing.JLabel jLabelLUTShowSignal;
    private javax.swing.JLabel jLabelLUTShowSignalVal;
    private javax.swing.JLabel jLabelLUTShowVarVal;
    private javax.swing.JLabel jLabelLUTStatus;
    private javax.swing.JLabel jLabelLUTVarShow;
    private javax.swing.JLabel jLabelTriggerActions;
    private javax.swing.JLabel jLabelTriggerActiveAction;
    private javax.swing.JLabel jLabelTriggerChannelEdit;
    private javax.swing.JLabel jLabelTriggerSource;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanelAnalogSignal;
    private javax.swing.JPanel jPanelTriggerSignal;
    private javax.swing.JRadioButton jRadioButtonAnalogTypeAbs;
    private javax.swing.JRadioButton jRadioButtonAnalogTypeMult;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSlider jSliderAdjVarMax;
    private javax.swing.JSlider jSliderAdjVarMin;
    private javax.swing.JTextPane jTextPaneAdjVarLUT;
    // End of variables declaration//GEN-END:variables
}
