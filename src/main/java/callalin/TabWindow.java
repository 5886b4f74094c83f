/*
 * Shows a panel in its own dialog. The constructor takes the panel out of its container and
 * restores the dialog's size and position from Settings keys built from the panel's name.
 * onCloseDialog saves that geometry, puts the panel back and runs an optional callback, and
 * TabbedPanelBase panels are told which container holds them while they are detached.
 */
package callalin;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;

import sbgc.ui.TabbedPanelBase;
import sbgc.utils.Settings;

/**
 * Tab window
 */
public class TabWindow extends MyDialog {
    
    Container content;
    Container parentContainer;
    Runnable onClose;
    
    public TabWindow(Container panel, Class<?> baseClass, String title, 
            Container parentContainer, boolean modal, Runnable onClose) {
        super(baseClass, CallaLinApp.mainView.getFrame(), title, modal);
        this.content = panel;
        this.parentContainer = parentContainer;
        this.onClose = onClose;
        
        // Set size
        try {
            // getSize returns a copy, so changing d does not resize the panel. A missing or
            // non-numeric setting throws and skips the rest of this block, which leaves the
            // default size and placement.
            Dimension d = content.getSize();
            d.width = Integer.parseInt(Settings.get("window." + content.getName() + ".width"));
            // A stored zero falls back to 500 wide and 400 high.
            if (d.width == 0)
                d.width = 500;
            d.height = Integer.parseInt(Settings.get("window." + content.getName() + ".height"));
            if (d.height == 0)
                d.height = 400;
            setPreferredSize(d);
            
            // Set location
            String xs = Settings.get("window." + content.getName() + ".x");
            String ys = Settings.get("window." + content.getName() + ".y");
            if (xs != null && ys != null) {
                // A saved position replaces centering; the setLocation call overrides the relative
                // placement.
                centerToParent = false;
                setLocationRelativeTo(parent);
                setLocation(Integer.parseInt(xs), Integer.parseInt(ys));
            }
        } catch (Exception e) {}
        
        // Move the component to the new container
        if (parentContainer != null) {
            // The panel is removed first because a Swing component can have only one parent.
            parentContainer.remove(content);
            parentContainer.repaint();
        }
        if (content instanceof TabbedPanelBase) {
            TabbedPanelBase t = (TabbedPanelBase) content;
            t.setParentContainer(this);
        }
        setContentPane(content);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        pack();
    }
    
    @Override
    public void onCloseDialog() {
        // Save size
        Dimension d = getSize();
        Settings.set("window." + content.getName() + ".width", Integer.toString(d.width));
        Settings.set("window." + content.getName() + ".height", Integer.toString(d.height));
        // Save location
        Point p = getLocation();
        Settings.set("window." + content.getName() + ".x", Integer.toString(p.x));
        Settings.set("window." + content.getName() + ".y", Integer.toString(p.y));
        Settings.save();
        
        if (parentContainer != null) {
            // The panel is added back at the end of the container.
            parentContainer.add(content);
            parentContainer.validate();
        }
        if (content instanceof TabbedPanelBase) {
            TabbedPanelBase t = (TabbedPanelBase) content;
            t.setParentContainer(null);
            CallaLinApp.mainView.updateBoardVerUI();
            CallaLinApp.mainView.setSelectedTab(content);
        }
        
        // Run callback
        if (onClose != null)
            onClose.run();
    }

}
