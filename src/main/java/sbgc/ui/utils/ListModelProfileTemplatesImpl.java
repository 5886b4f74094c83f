package sbgc.ui.utils;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

import sbgc.common.IProfileTemplate;

/**
 * List of profile templates; a row is shown by the template's toString (its file path)
 */
public class ListModelProfileTemplatesImpl extends AbstractListModel {

	private final ArrayList<IProfileTemplate> items;

	public ListModelProfileTemplatesImpl(ArrayList<IProfileTemplate> items) {
		this.items = items;
	}

	@Override
	public int getSize() {
		return items.size();
	}

	@Override
	public Object getElementAt(int index) {
		return items.get(index);
	}
}
