package sbgc.ui;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Choice of a script slot of the board, showing how much each slot holds
 */
public class DeviceSlotJComboBox extends JComboBox {

	public static final int SLOT_NUM = 5;

	public DeviceSlotJComboBox() {
		updateScriptSlotsInfo(null);
	}

	/**
	 * Rebuilds the items from the sizes of the scripts in the slots (0 = empty slot,
	 * null = unknown), keeping the selected slot
	 */
	public void updateScriptSlotsInfo(int[] sizes) {
		int sel = getSelectedIndex();
		int num = sizes != null ? sizes.length : SLOT_NUM;
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for (int i = 0; i < num; i++) {
			String info = sizes == null ? "" : sizes[i] == 0 ? " (empty)" : " (" + sizes[i] + " bytes)";
			model.addElement("Slot " + (i + 1) + info);
		}
		setModel(model);
		setSelectedIndex(sel >= 0 && sel < num ? sel : 0);
	}

	/** The chosen slot, counted from 1; 0 if none is chosen */
	public int getSlotNumber() {
		return getSelectedIndex() + 1;
	}
}
