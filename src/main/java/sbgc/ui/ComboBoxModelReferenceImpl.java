package sbgc.ui;

import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import sbgc.common.IReferenceItem;

/*
 * Combo box model of reference items; the items themselves are the elements and the selection
 */
public class ComboBoxModelReferenceImpl extends AbstractListModel implements ComboBoxModel {
    private final ArrayList<IReferenceItem> elements;
    private Object selectedItem = null;

    public ComboBoxModelReferenceImpl(ArrayList<IReferenceItem> items) {
        elements = items;
    }

    public Object getElementAt(int i) {
        return elements.get(i);
    }

    public int getSize() {
        return elements.size();
    }

    public void setSelectedItem(Object item) {
        if (item == null ? selectedItem != null : !item.equals(selectedItem)) {
            selectedItem = item;
            fireContentsChanged(this, -1, -1);
        }
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public IReferenceItem getCurrent() {
        return (IReferenceItem) selectedItem;
    }
}
