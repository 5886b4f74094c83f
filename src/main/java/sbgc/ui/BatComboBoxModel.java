package sbgc.ui;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import sbgc.object.BatInfo;

/*
 * Combo box model of battery presets; no selection means no preset
 */
public class BatComboBoxModel extends AbstractListModel implements ComboBoxModel {
    private final List<BatInfo> elements;
    private BatInfo current = null;

    public BatComboBoxModel(List<BatInfo> items) {
        elements = items;
    }

    public Object getElementAt(int i) {
        return elements.get(i);
    }

    public int getSize() {
        return elements.size();
    }

    public void setSelectedItem(Object item) {
        BatInfo bat = elements.contains(item) ? (BatInfo) item : null;
        if (bat != current) {
            current = bat;
            fireContentsChanged(this, -1, -1);
        }
    }

    public Object getSelectedItem() {
        return current;
    }

    public BatInfo getCurrent() {
        return current;
    }
}
