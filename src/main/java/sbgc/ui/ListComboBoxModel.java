/*
 * Serves a caller's list, held by reference, as a combo box model; the selection is stored apart
 * as any object and getCurrent casts it back to T.
 */
package sbgc.ui;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/*
 * Combo box model of a list of objects; the objects themselves are the elements and the selection
 */
public class ListComboBoxModel<T> extends AbstractListModel implements ComboBoxModel {
    protected final List<T> elements;
    private Object selectedItem = null;

    public ListComboBoxModel(List<T> items) {
        elements = items;
    }

    public Object getElementAt(int i) {
        return elements.get(i);
    }

    public int getSize() {
        return elements.size();
    }

    public void setSelectedItem(Object item) {
        // Fires the -1,-1 change event only when the selection differs by equals; two nulls count
        // as equal.
        if (item == null ? selectedItem != null : !item.equals(selectedItem)) {
            selectedItem = item;
            fireContentsChanged(this, -1, -1);
        }
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    @SuppressWarnings("unchecked")
    public T getCurrent() {
        return (T) selectedItem;
    }
}
