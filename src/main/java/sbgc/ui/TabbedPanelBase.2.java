package sbgc.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.apache.log4j.Logger;
import org.jdesktop.application.ResourceMap;

import sbgc.object.BoardInfo;
import sbgc.utils.Log;

import callalin.CallaLinApp;
import callalin.CallaLinView;

abstract public class TabbedPanelBase extends JPanel implements ITabbedPanel {
    
    protected final CallaLinView mainView;
    protected final ResourceMap resourceMap;
    protected final ResourceMap appResourceMap;
    protected final Log logger;
    
    private Component[] groups = null;
    protected JPanel contentPanel = null;
    Container parentContainer = null;
    
    protected static SpinnerNumberModel spinnerModel_50u() {
        return new SpinnerNumberModel(0, 0, 50, 1);
    }
    protected static SpinnerNumberModel spinnerModel_100u() {
        return new SpinnerNumberModel(0, 0, 100, 1);
    }
    protected static SpinnerNumberModel spinnerModel_100s() {
        return new SpinnerNumberModel(0, -100, 100, 1);
    }
    protected static SpinnerNumberModel spinnerModel_255u() {
        return new SpinnerNumberModel(0, 0, 255, 1);
    }
    protected static SpinnerNumberModel spinnerModel_500u() {
        return new SpinnerNumberModel(0, 0, 500, 2);
    }
    protected static SpinnerNumberModel spinnerModel_127s() {
        return new SpinnerNumberModel(0, -127, 127, 1);
    }
    protected static SpinnerNumberModel spinnerModel_50f() {
        return new SpinnerNumberModel(0.0, 0.0, 0.5, 0.01);
    }
    protected static SpinnerNumberModel spinnerModel_255f() {
        return new SpinnerNumberModel(0.0, 0.0, 2.55, 0.01);
    }
    protected static SpinnerNumberModel spinnerModel_25_5f() {
        return new SpinnerNumberModel(0.0, 0.0, 25.5, 0.1);
    }
    protected static SpinnerNumberModel spinnerModel_16u() {
        return new SpinnerNumberModel(0, 0, 16, 1);
    }
    protected static SpinnerNumberModel spinnerModel_5000f() {
        return new SpinnerNumberModel(0.0, 0.0, 50.0, 0.01);
    }
    protected static SpinnerNumberModel spinnerModel_word() {
        return new SpinnerNumberModel(0, -32768, 32767, 1);
    }
    protected static SpinnerNumberModel spinnerModel_1000u() {
        return new SpinnerNumberModel(0, 0, 1000, 1);
    }
    
    protected static void setSpinnerNumberModelAndEditor(JSpinner spinner, SpinnerNumberModel model) {
        Object val = spinner.getValue();
        if (val != null && val.getClass().isInstance(model.getValue())) {
            model.setValue(val);
        }
        spinner.setModel(model);
        spinner.setEditor(new JSpinner.NumberEditor(spinner));
    }
    
    protected TabbedPanelBase(CallaLinView mainView) {
        this.mainView = mainView;
        appResourceMap = CallaLinApp.getResourceMap();
        resourceMap = CallaLinApp.getResourceMap(this.getClass());
        logger = new Log(Logger.getLogger(this.getClass().getName()));
    }
    
    protected void prepareLayout() {
        // Strip groups from this panel; showGroups() places them into the scroll pane
        groups = this.getComponents();
        for (Component c : this.getComponents()) {
            c.setPreferredSize(c.getSize());
            c.setMinimumSize(c.getSize());
            this.remove(c);
        }
        
        // Initialize scroll pane
        contentPanel = new JPanel();
        JScrollPane scrollPane = new JScrollPane();
        
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setViewportView(contentPanel);
        scrollPane.getVerticalScrollBar().setUnitIncrement(15);
        
        // setting main panel
        this.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        this.add(scrollPane);
    }
    
    @Override
    public boolean showGroups() {
        contentPanel.removeAll();
        int targetWidth = 710;
        boolean hasGroups = false;
        
        if (groups!=null) {
            GridBagLayout gridbag = new GridBagLayout();
            contentPanel.setLayout(gridbag);
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.BOTH;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.weightx = 1;
            c.gridheight = 1;
            c.gridx = 0;
            c.gridy = 0;
            
            ArrayList<Component> list = new ArrayList<Component>(groups.length + 1);
            for (Component comp : groups) {
                if (GroupView.canShowGroup(comp, this, true)) {
                    list.add(comp); // normal group (can be visible)
                    // Set visibility for childs
                    GroupView.processComponentChildsViewLevel(comp);
                    hasGroups = true;
                }
            }
            
            if (hasHiddenGroups()) {
                Component comp =  new ShowMorePanel();
                list.add(comp);
            }
            
            // Narrow groups go two per row, wide groups take a full row
            for (Component comp : list) {
                c.weighty = comp.getMaximumSize().height / 32767.0;
                if (c.gridx < 2 && comp.getPreferredSize().width <= targetWidth / 2) {
                    c.gridwidth = 1;
                    gridbag.setConstraints(comp, c);
                    if (++c.gridx == 2) {
                        c.gridx = 0;
                        c.gridy++;
                    }
                } else {
                    if (c.gridx > 0) {
                        c.gridx = 0;
                        c.gridy++;
                    }
                    c.gridwidth = 2;
                    gridbag.setConstraints(comp, c);
                    c.gridy++;
                }
                    
                contentPanel.add(comp);
            }
        }
        
        
        contentPanel.validate();
        
        return hasGroups;
    } 
    
    
    @Override
    public boolean hasVisibleGroups() {
        if (groups != null) {
            for (Component c : groups) {
                if (GroupView.canShowGroup(c, this, true)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public boolean hasHiddenGroups() {
        if (groups != null) {
            for (Component c : groups) {
                if (!GroupView.canShowGroup(c, this, false)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public String getTitle() {
        return resourceMap.getString("panel.title");
    }
    
    @Override
    public Component[] getGroups() {
        return groups;
    }

    public static void setComboBoxDefaultModel(JComboBox cb, ComboBoxModel model) {
        Object sel = cb.getSelectedItem();
        cb.setModel(model);
        if (sel!=null) {
            cb.setSelectedItem(sel);
        }
    }
    
    
    @Override
    public Component getComponent() {
        return this;
    }
    
    public void setParentContainer(Container container) {
        this.parentContainer = container;
    }
    
    @Override
    public Container getParentContainer() {
        return this.parentContainer;
    }
    
    public boolean isPortConnected() {
        return mainView.isPortConnected();
    }
    
    public void setPortConnected(boolean portConnected) {
        
    }
    
    public boolean isConnected() {
        return mainView.isConnected();
    }
    
    public void setConnected(boolean connected) {
        mainView.setConnected(connected);
    }
    
    public boolean isConnectedDebugMode() {
        return isConnected() && (CallaLinApp.debugMode || BoardInfo.isDebugMode());
    }
    
    public void setConnectedDebugMode(boolean debugMode) {
        
    }
}
