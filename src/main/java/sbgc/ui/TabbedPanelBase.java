/*
 * Base for the tabbed settings panels: supplies spinner model factories, per-subclass resource
 * maps and logger, and rearranges the panel's designed groups into a scrolling two-column grid. A
 * subclass builds its components with fixed bounds and then calls prepareLayout, which freezes
 * each group's size and moves it out of the panel. Later, showGroups places the groups that
 * GroupView allows into contentPanel, so it needs prepareLayout to have run first. Connection
 * state is read from and forwarded to the main view.
 */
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;

import org.apache.log4j.Logger;
import org.jdesktop.application.ResourceMap;

import sbgc.object.BoardInfo;
import sbgc.utils.Log;

import callalin.CallaLinApp;
import callalin.CallaLinView;

public abstract class TabbedPanelBase extends javax.swing.JPanel implements ITabbedPanel {

    protected final CallaLinView mainView;
    protected final ResourceMap resourceMap, appResourceMap;
    protected final Log logger;

    //Moved layout elements
    private Component[] groups = null;
    protected JPanel contentPanel = null;
    
    Container parentContainer = null; //tabbed view

    /**
     * Each call returns a fresh model, so spinners never share one; the suffix gives the range,
     * such as 0..255 for _255u, -127..127 for _127s and -32768..32767 for _word, while _500u steps
     * by 2 and the f models hold doubles such as 0.0..2.55 step 0.01.
     */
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
        return new SpinnerNumberModel(0, -0x8000, 0x7fff, 1);
    }
    protected static SpinnerNumberModel spinnerModel_1000u() {
        return new SpinnerNumberModel(0, 0, 1000, 1);
    }

    protected static void setSpinnerNumberModelAndEditor(JSpinner spinner, SpinnerNumberModel model) {
        // The spinner's value is kept only when it has the same class as the model's value, so an
        // Integer 5 moved onto a double model is dropped and the new model starts at 0.0.
        Object val = spinner.getValue();
        if (val != null && val.getClass().isInstance(model.getValue())) 
            model.setValue(val); //saves val if has same type
        spinner.setModel(model);
        // A new NumberEditor is made so the text field formats and parses for the new model.
        spinner.setEditor(new JSpinner.NumberEditor(spinner));
    }

    protected TabbedPanelBase(CallaLinView mainView) {
        this.mainView = mainView;
        appResourceMap = CallaLinApp.getResourceMap();
        // Both lookups use the runtime class, so each subclass gets its own title string and log
        // name.
        resourceMap = CallaLinApp.getResourceMap(this.getClass());
        logger = new Log(Logger.getLogger(this.getClass().getName()));
    }
    /*
     * Controls layout of moved cbs
     */
    protected void prepareLayout() {
        // getComponents returns an array, so groups keeps the list after the panel is emptied
        // below.
        groups = getComponents();
        for (Component c : getComponents()) {
            // Each group's current size, which comes from its designed bounds, becomes its
            // preferred and minimum size, so the grid keeps that size.
            c.setPreferredSize(c.getSize());
            c.setMinimumSize(c.getSize());
            this.remove(c);
        }
        
        contentPanel = new JPanel();
        JScrollPane scrollPane = new JScrollPane();
        // Horizontal scrolling is off so the grid fits the width, and each wheel step moves 15
        // pixels.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setViewportView(contentPanel);
        scrollPane.getVerticalScrollBar().setUnitIncrement(15);
        
        this.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        this.add(scrollPane);
    }
    /*
     *  Add moved groups in gridbag layout, computes flags
     */
    @Override
    public boolean showGroups() {
        contentPanel.removeAll();
        
        int targetWidth = 710;
        boolean hasGroups = false;
        if (groups != null) {
            GridBagLayout gridbag = new GridBagLayout();
            contentPanel.setLayout(gridbag);

            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.BOTH;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.weightx = 1.0;
            c.gridheight = 1;
            c.gridx = 0; c.gridy = 0;
            ArrayList<Component> list = new ArrayList<Component>(groups.length+1);
            for (Component comp : groups) {
                if (GroupView.canShowGroup(comp, this, true)) { //checks
                    list.add(comp);
                    
                    GroupView.processComponentChildsViewLevel(comp);
                    hasGroups = true;
                }
            }
            
            // A ShowMorePanel is appended after the shown groups when any group fails the check
            // with false; it does not count toward the returned flag.
            if (hasHiddenGroups()) {
                Component comp = new ShowMorePanel();
                list.add(comp);
            }
            
            //two-column layout: narrow groups share a row, wide ones span both columns
            for (Component comp : list) {
                // Vertical weight scales with maximum height, so a maximum of 32767 gives 1.0 and
                // spare height goes mostly to such components.
                c.weighty = comp.getMaximumSize().height / 32767.0;
                // Groups at most 355 pixels wide, half of 710, fill two columns left to right,
                // while wider ones start a fresh row and span both. For example, widths 300, 300,
                // 600, 300 land at (0,0), (1,0), a spanning row 1, then (0,2), and a lone narrow
                // group placed before a wide one keeps its row to itself.
                if (c.gridx < 2 && comp.getPreferredSize().width <= targetWidth/2) {
                    c.gridwidth = 1;
                    gridbag.setConstraints(comp, c);
                    if (++c.gridx == 2)
                    { c.gridx = 0; c.gridy++; }
                } else {
                    if (c.gridx > 0) {
                       c.gridx = 0; c.gridy++;
                    }
                    c.gridwidth = 2;
                    gridbag.setConstraints(comp, c);
                    c.gridy++;
                }
                contentPanel.add(comp);
            }
        }
        
        contentPanel.validate();
        // True only when at least one group passed the check.
        return hasGroups;
    }
    /**
     * 
     * @return visible groups exists
     */
    @Override
    public boolean hasVisibleGroups() {
        if (groups != null)
            for (Component c : groups) {
                if (GroupView.canShowGroup(c, this, true))
                    return true;
            }
        return false;
    }    
    /**
     * 
     * @return invisible groups exists
     */
    @Override
    public boolean hasHiddenGroups() {
        if (groups != null)
            for (Component c : groups) {
                // Passes false to the check, unlike hasVisibleGroups and showGroups, which pass
                // true.
                if (!GroupView.canShowGroup(c, this, false))
                    return true;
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

    /**
     * Sets new model to combobox, keeps old selected item
     */
    public static void setComboBoxDefaultModel(JComboBox cb, ComboBoxModel model) {
        // The old selection is reapplied by value, so it survives only if the new model holds that
        // item; SpravComboBoxModel ignores unknown names.
        Object sel = cb.getSelectedItem();
        cb.setModel(model);
        if (sel != null)
            cb.setSelectedItem(sel);
    }

    @Override
    public Component getComponent() {
        return this;
    }

    public void setParentContainer(Container c) {
        parentContainer = c;
    }

    @Override
    public Container getParentContainer() {
        return parentContainer;
    }
    
    public boolean isPortConnected(){
        return mainView.isPortConnected();
    }
    public void setPortConnected(boolean b){ }
    public boolean isConnected(){
        return mainView.isConnected();
    }
    public void setConnected(boolean b){
        mainView.setConnected(b);
    }
    public boolean isConnectedDebugMode(){
        // Debug mode needs a live connection plus either the application's debug flag or the
        // board's debug mode.
        return isConnected() && (CallaLinApp.debugMode || BoardInfo.isDebugMode()); 
    }
    public void setConnectedDebugMode(boolean b){ }
}
