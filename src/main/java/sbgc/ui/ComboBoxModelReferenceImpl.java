package sbgc.ui;

import java.util.ArrayList;

import sbgc.common.IReferenceItem;

/*
 * Combo box model of reference items; the items themselves are the elements and the selection
 */
public class ComboBoxModelReferenceImpl extends ListComboBoxModel<IReferenceItem> {

    public ComboBoxModelReferenceImpl(ArrayList<IReferenceItem> items) {
        super(items);
    }
}
