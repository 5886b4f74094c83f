package callalin;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import sbgc.common.IProfileTemplate;

/**
 * Menu item "save using template": the action gets the item as the event source
 * and reads from it which template to apply and whether to save all profiles
 */
public class MenuItemProfileTemplate extends JMenuItem {

	public final IProfileTemplate profileTemplate;
	public final boolean allProfiles;

	public MenuItemProfileTemplate(IProfileTemplate profileTemplate, boolean allProfiles, AbstractAction action) {
		super(action);
		this.profileTemplate = profileTemplate;
		this.allProfiles = allProfiles;
	}
}
