/*
 * Shows a list of Sprav rows by name in a combo box while also tracking the selected row, so
 * callers can read its id. Every way of selecting, by name, by id or by id with an added row, ends
 * in one private setter that stores the name and the row together and notifies listeners.
 */
package sbgc.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import sbgc.object.Sprav;

/*
 * Standard cbb model, internally works with sprav list  
 */
public class SpravComboBoxModel extends AbstractListModel implements ComboBoxModel {
    private Object selectedItem = null;
    private final List<Sprav> elements;
    
    private Sprav current = null;

    public SpravComboBoxModel(List<Sprav> ops) {
        elements = ops;
    }
    
    public SpravComboBoxModel(List<Sprav> ops, ComboBoxModel prevModel) {
        this(ops);
        // Restores the old selection by name, and only takes effect if that name exists in the new
        // list.
        if (prevModel != null)
            setSelectedItem(prevModel.getSelectedItem());
    }
    public SpravComboBoxModel(List<Sprav> ops, int selectedId) {
        this(ops);
        setCurrentOrAdd(selectedId, "item");
    }
    public SpravComboBoxModel(List<Sprav> ops, int selectedId, String itemName) {
        this(ops);
        setCurrentOrAdd(selectedId, itemName);
    }

    /*
     * Converts int array to sprav list 
     */
    public static List<Sprav> getElementsFromArray(int[] arr) {
        // Ids are array positions and names are the decimal values, so {5, 10} becomes (0, "5")
        // and (1, "10").
        ArrayList<Sprav> list = new ArrayList<Sprav>(arr.length);
        for (int i = 0; i < arr.length; i++)
            list.add(new Sprav(i, Integer.toString(arr[i])));
        return list;
    }
    
    //internal
    Sprav findElement(Integer id) {
        for (Sprav row : elements) {
            if (row.getId().equals(id))
                return row;
        }
        return null;
    }
    
    //internal. search by item name
    Sprav findElement(String name) {
        for (Sprav row: elements) {
            // Names match ignoring case, and the first match wins.
            if (row.getName().equalsIgnoreCase(name))
                return row;
        }
        return null;
    }    
    
    //sets selection
    private void setSelectedItem(Sprav row) {
        // A null row, as from a failed lookup, leaves the current selection unchanged.
        if (row != null) {
            selectedItem = row.getName();
            current = row;
            fireContentsChanged(this, -1, -1);
        }
    }    

    public Object getElementAt(int i) {
        Sprav row = elements.get(i);
        return row.getName();
    }

    public int getSize() {
        return elements.size();
    }

    public final void setSelectedItem(Object newValue) {
        if (newValue == null) return;
        setSelectedItem(findElement((String)newValue));
    }

    public Object getSelectedItem() {
        return selectedItem;
    }
    
    public Sprav getCurrent() {
        return current;
    }
    
    /**
     * Returns 0 when nothing has been selected yet.
     */
    public Integer getCurrentId() {
        if (current != null)
            return current.getId();
        return new Integer(0);
    }

    public boolean setCurrent(Integer id) {
        Sprav row = findElement(id);
        if (row != null) {
            setSelectedItem(row);
            return true;
        }
        return false;
    }
    
    public void setCurrentOrAdd(Integer id) {
        // For id 7 the added row is named option<7>#7.
        setCurrentOrAdd(id, "option<" + id+">"); //default name for temporary items
    }
    
    public void setCurrentOrAdd(Integer id, String itemName) {
        Sprav row = findElement(id);
        if (row != null) {
            setSelectedItem(row);
        } else {
            // The row is appended to the list passed in at construction, because the model keeps
            // that list itself and not a copy, so the list must accept additions; with the default
            // name "item", id 3 becomes item#3.
            row = new Sprav(id, itemName+"#"+id);
            elements.add(row);
            setSelectedItem(row);
        }
    }

}
