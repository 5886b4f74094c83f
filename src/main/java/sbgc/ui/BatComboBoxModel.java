package sbgc.ui;

import java.util.List;

import sbgc.object.BatInfo;

/*
 * Combo box model of battery presets; no selection means no preset
 */
public class BatComboBoxModel extends ListComboBoxModel<BatInfo> {

    public BatComboBoxModel(List<BatInfo> items) {
        super(items);
    }

    /** Anything but a preset of the list clears the selection */
    @Override
    public void setSelectedItem(Object item) {
        super.setSelectedItem(elements.contains(item) ? item : null);
    }
}
