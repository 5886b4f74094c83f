package sbgc.ui;

import java.util.HashSet;

import sbgc.common.IProfileTemplate;

/**
 * Notified when the list of profile templates changes
 */
public interface IProfileTemplatesListener {

	void onProfileTemplatesChange(HashSet<IProfileTemplate> items);
}
