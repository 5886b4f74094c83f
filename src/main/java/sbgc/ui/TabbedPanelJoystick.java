/*
 * Lets the user pick a game controller, runs a Joystick poller on it and shows each analog axis
 * and button in an RCDataPanel. The poller reports back through onJoystickUpdateEvent, which
 * refreshes the panels on the Swing event thread. While serial communication is active and the
 * virtual channel box is ticked, it also sends the values to the board as one frame of 16-bit
 * words. Stopping sends a frame of -32768 values. The chosen controller, interval and flags are
 * saved in Settings on each toggle and restored at construction.
 */
package sbgc.ui;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import net.java.games.input.Component;

import org.jdesktop.application.Action;

import sbgc.object.BoardParams;
import sbgc.object.Sprav;
import sbgc.service.IJoystickUpdateEventListener;
import sbgc.service.Joystick;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;
import sbgc.utils.MathUtils;
import sbgc.utils.Settings;

import callalin.CallaLinApp;
import callalin.CallaLinView;

public class TabbedPanelJoystick extends TabbedPanelBase implements ITabbedPanel, IJoystickUpdateEventListener {

    public Joystick joystick = null;
    /**
     * Entry i of each panel array shows the identifier at index i and is fed from index i of the
     * Joystick's value arrays.
     */
    public final RCDataPanel[] analogPanels = new RCDataPanel[Joystick.ANALOG_AXES_IDENTIFIERS.length];
    public final RCDataPanel[] buttonPanels = new RCDataPanel[Joystick.BUTTON_IDENTIFIERS.length];
    long prevConfigureTime;
    
    public TabbedPanelJoystick(CallaLinView mainView) {
        super(mainView);
        // Order matters: components must exist before prepareLayout moves their groups, and the
        // controller list is filled before the saved enable state is checked against its
        // selection.
        initComponents();
        prepareLayout();
        setControllerList();

        for (int i=0; i<analogPanels.length; ++i) {
            // The POV axis is shown on a 0..1 scale, and the other axes on -1..1.
            float min = (Joystick.ANALOG_AXES_IDENTIFIERS[i] == Component.Identifier.Axis.POV)? 0 : -1;
            analogPanels[i] = new RCDataPanel(Joystick.ANALOG_AXES_IDENTIFIERS[i].getName(), "%.2f", min, 1, false);
            analogPanels[i].setPreferredSize(new Dimension(215, 20));
            groupJoystickValues.add(analogPanels[i]);
        }
        for (int i=0; i<buttonPanels.length; ++i) {
            // Button values are 0 or 1, shown against a 0.5..1 scale.
            buttonPanels[i] = new RCDataPanel(Joystick.BUTTON_IDENTIFIERS[i].getName(), "", 0.5f, 1, false);
            buttonPanels[i].setPreferredSize(new Dimension(30, 25));
            groupJoystickValues.add(buttonPanels[i]);
        }
        
        // The saved interval defaults to 50 ms when none is stored.
        jSpinnerUpdateInterval.setValue(Settings.getInt("joystick.update_interval", 50));
        jCheckBoxVirtCh.setSelected(Settings.is("joystick.api_virt_ch_enabled", true));

        // Auto-starts only when the last session left the joystick enabled and the combo box has a
        // selection; buttonEnable then reads the toggle state set just before it.
        if (Settings.is("joystick.enabled", false) && jCBControllerList.getSelectedItem() != null) {
            jToggleButtonEnable.setSelected(true);
            buttonEnable();
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        groupJoystickValues = new javax.swing.JPanel();
        groupJoystickConfig = new javax.swing.JPanel();
        jToggleButtonEnable = new javax.swing.JToggleButton();
        jLabelController = new javax.swing.JLabel();
        jCBControllerList = new javax.swing.JComboBox();
        jCheckBoxVirtCh = new javax.swing.JCheckBox();
        jSpinnerUpdateInterval = new javax.swing.JSpinner();
        jLabelMs = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();

        setName("Joystick"); // NOI18N
        // With a null layout the groups keep the setBounds sizes below, which prepareLayout then
        // freezes; their 700-pixel width is more than half of 710, so each group spans both grid
        // columns.
        setLayout(null);

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(CallaLinApp.class).getContext().getResourceMap(TabbedPanelJoystick.class);
        groupJoystickValues.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupJoystickValues.border.title"))); // NOI18N
        groupJoystickValues.setName("groupJoystickValues"); // NOI18N
        add(groupJoystickValues);
        groupJoystickValues.setBounds(0, 0, 700, 110);

        groupJoystickConfig.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("groupJoystickConfig.border.title"))); // NOI18N
        groupJoystickConfig.setName("groupJoystickConfig"); // NOI18N
        groupJoystickConfig.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        org.jdesktop.application.ApplicationActionMap appActionMap = org.jdesktop.application.Application.getInstance(CallaLinApp.class).getContext().getActionMap(TabbedPanelJoystick.class, this);
        jToggleButtonEnable.setAction(appActionMap.get("buttonEnable")); // NOI18N
        jToggleButtonEnable.setText(resourceMap.getString("jToggleButtonEnable.text")); // NOI18N
        jToggleButtonEnable.setToolTipText(resourceMap.getString("jToggleButtonEnable.toolTipText")); // NOI18N
        jToggleButtonEnable.setName("jToggleButtonEnable"); // NOI18N
        groupJoystickConfig.add(jToggleButtonEnable, new org.netbeans.lib.awtextra.AbsoluteConstraints(590, 30, -1, -1));

        jLabelController.setText(resourceMap.getString("jLabelController.text")); // NOI18N
        jLabelController.setName("jLabelController"); // NOI18N
        groupJoystickConfig.add(jLabelController, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 120, -1));

        jCBControllerList.setToolTipText(resourceMap.getString("jCBControllerList.toolTipText")); // NOI18N
        jCBControllerList.setName("jCBControllerList"); // NOI18N
        jCBControllerList.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
            }
            // Rebuilds the list from Joystick.getControllerList each time the popup opens.
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                jCBControllerListPopupMenuWillBecomeVisible(evt);
            }
        });
        groupJoystickConfig.add(jCBControllerList, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 30, 430, -1));

        jCheckBoxVirtCh.setText(resourceMap.getString("jCheckBoxVirtCh.text")); // NOI18N
        jCheckBoxVirtCh.setToolTipText(resourceMap.getString("jCheckBoxVirtCh.toolTipText")); // NOI18N
        jCheckBoxVirtCh.setName("jCheckBoxVirtCh"); // NOI18N
        groupJoystickConfig.add(jCheckBoxVirtCh, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 90, -1, -1));

        // The initial value of 10 is replaced in the constructor by the saved interval.
        jSpinnerUpdateInterval.setModel(new javax.swing.SpinnerNumberModel(10, 10, 1000, 1));
        jSpinnerUpdateInterval.setToolTipText(resourceMap.getString("jSpinnerUpdateInterval.toolTipText")); // NOI18N
        jSpinnerUpdateInterval.setName("jSpinnerUpdateInterval"); // NOI18N
        groupJoystickConfig.add(jSpinnerUpdateInterval, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 60, 60, -1));

        jLabelMs.setText(resourceMap.getString("jLabelMs.text")); // NOI18N
        jLabelMs.setName("jLabelMs"); // NOI18N
        groupJoystickConfig.add(jLabelMs, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        groupJoystickConfig.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 110, 500, 50));

        add(groupJoystickConfig);
        groupJoystickConfig.setBounds(0, 110, 700, 170);
    }// </editor-fold>//GEN-END:initComponents

    private void jCBControllerListPopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_jCBControllerListPopupMenuWillBecomeVisible
        setControllerList();
    }//GEN-LAST:event_jCBControllerListPopupMenuWillBecomeVisible

    private void setControllerList() {
        ArrayList<Sprav> controllerList = Joystick.getControllerList();
        // Passing the old model keeps the previous selection by name if that controller is still
        // listed.
        SpravComboBoxModel model = new SpravComboBoxModel(controllerList, jCBControllerList.getModel());
        jCBControllerList.setModel(model);

        String controllerName = Settings.get("joystick.controller");
        Sprav lastUsedController = null;
        if (controllerName != null) {
            for (Sprav ctrl : controllerList) {
                // The saved name is compared exactly, and because it is applied after the previous
                // selection, it wins whenever the saved controller is present.
                if (ctrl.getName().equals(controllerName)) {
                    lastUsedController = ctrl;
                    break;
                }
            }
        }
        if (lastUsedController != null)
            jCBControllerList.setSelectedItem(lastUsedController.getName());
    }
    public void updateBoardParams(BoardParams params) throws Exception { }
    public void updateBoardVerUI() { }
    public void applyBoardParams(BoardParams params) throws Exception { }


    @Action
    public void buttonEnable() {
        // Any running poller is stopped first, which also unlocks the controls and, while serial
        // communication is active, sends the reset frame, so toggling off needs no separate path.
        if (joystick != null) {
            stop();
            joystick = null;
        }
        try {
            // The selection is the controller name String supplied by SpravComboBoxModel.
            String name = (String) jCBControllerList.getSelectedItem();
            int update_interval = ((Number)jSpinnerUpdateInterval.getValue()).intValue();

            if (jToggleButtonEnable.isSelected()) {
                joystick = new Joystick(name, update_interval, this);
                joystick.start();
                // The configuration controls are locked while the poller runs; the toggle itself
                // stays enabled so it can stop it.
                enableParams(false);
            }

            // Settings are saved on both enable and disable; if Joystick creation or start throws,
            // the catch skips saving and clears the toggle.
            Settings.set("joystick.controller", name);
            Settings.set("joystick.enabled", jToggleButtonEnable.isSelected());
            Settings.set("joystick.api_virt_ch_enabled", jCheckBoxVirtCh.isSelected());
            Settings.set("joystick.update_interval", update_interval);
            Settings.save();

        } catch (Exception e) {
            mainView.showErrorMessage(e.getMessage());
            jToggleButtonEnable.setSelected(false);
        }
    }
    public void pause(boolean state){
        if (joystick != null) {
            try {
                // Pausing goes through stop, so the reset frame is sent and the controls are
                // unlocked; resuming restarts the same poller object.
                if (state) 
                    stop();
                else
                    joystick.start();
            } catch (Exception e) {
                logger.error(e.toString());
            }
        }
    }
    public void stop() {
        if (joystick != null) joystick.stop();
        enableParams(true);
        
        //resets virtual channels
        if (mainView != null && mainView.isSerialCommunicationActive()) {
            // One word per axis and button, each -32768, which is one below the ±32767 range used
            // for live values.
            int[] values = new int[Joystick.ANALOG_AXES_IDENTIFIERS.length + Joystick.BUTTON_IDENTIFIERS.length];
            for (int i=0; i<values.length; ++i) values[i] = -32768;
            send_CMD_API_VIRT_CH_HIGH_RES(values);
        }
    }

    void enableParams(boolean state) {
        jSpinnerUpdateInterval.setEnabled(state);
        jCheckBoxVirtCh.setEnabled(state);
        jCBControllerList.setEnabled(state);
    }

    /**
     * The Swing panels are updated later on the event thread, while the serial frame is built and
     * sent on the calling thread.
     */
    public void onJoystickUpdateEvent(final Joystick joystick) {
        SwingUtilities.invokeLater(new Runnable() { public void run() {
            for (int i=0; i<analogPanels.length; ++i)
                analogPanels[i].setData(joystick.analogValues[i]);
            for (int i=0; i<buttonPanels.length; ++i)
                buttonPanels[i].setData(joystick.buttons[i]? 1.0f : 0.0f);
        }});

        if (mainView != null && mainView.isSerialCommunicationActive())
        try {
            if (jCheckBoxVirtCh.isSelected()) {
                // The frame is 32 words, so axes plus buttons must fit in 32 slots; unused slots
                // stay 0.
                int[] values = new int[32];

                for (int i=0; i<joystick.analogValues.length; ++i) {
                    float val = joystick.analogValues[i];
                    if (Joystick.ANALOG_AXES_IDENTIFIERS[i] == Component.Identifier.Axis.POV)
                        val = val * 2 - 1;
                    // A value of 1.0 scales to 16384, so 0.5 gives 8192; MathUtils.constrain is
                    // then given the bounds ±32767.
                    values[i] = MathUtils.constrain(Math.round(val * 16384), -32767, 32767);
                }
                for (int i=0; i<joystick.buttons.length; ++i)
                    values[i + joystick.analogValues.length] = (joystick.buttons[i]? 16384 : -16384);

                send_CMD_API_VIRT_CH_HIGH_RES(values);
            }
        } catch (Exception e) { }
    }

    private void send_CMD_API_VIRT_CH_HIGH_RES(int[] values) {
        try {
            // Uses command code 116, with each value written by writeWord in array order; send
            // failures are logged and not passed to the caller.
            SerialCommand cmd = new SerialCommand(116);
            for(int i=0; i<values.length; ++i) cmd.writeWord(values[i]);
            SerialCommandProcessor.sendCommand(cmd); 
        } catch (Exception e) {
            logger.stackTrace(e);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel groupJoystickConfig;
    private javax.swing.JPanel groupJoystickValues;
    /**
     * Holds a SpravComboBoxModel of controller names, and its selected item is the name passed to
     * Joystick.
     */
    private javax.swing.JComboBox jCBControllerList;
    private javax.swing.JCheckBox jCheckBoxVirtCh;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelController;
    private javax.swing.JLabel jLabelMs;
    private javax.swing.JSpinner jSpinnerUpdateInterval;
    private javax.swing.JToggleButton jToggleButtonEnable;
    // End of variables declaration//GEN-END:variables
}
