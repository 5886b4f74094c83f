/*
 * Base file dialog that allows one file at a time and shows only files with the given extensions.
 * It opens in the directory stored under the SETTINGS_NAME key and can relabel the approve button.
 * Subclasses show the dialog and store the chosen directory back under that key.
 */
package sbgc.utils;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public abstract class BGCJFileChooser extends JFileChooser {
	protected Component parent; // parent of the dialog
	protected String SETTINGS_NAME;
	
	protected BGCJFileChooser(Component parent, String[] fileExt, String fileDesc, String SETTINGS_NAME, String approveButtonText) {
		this.parent = parent;
		this.SETTINGS_NAME = SETTINGS_NAME;
		// A null value means no directory is stored for this key yet, so the Swing default start
		// directory is kept.
		String lastDir = Settings.get(this.SETTINGS_NAME);
		if (lastDir != null)
			setCurrentDirectory(new File(lastDir));
		if (approveButtonText != null)
			setApproveButtonText(approveButtonText);
		setMultiSelectionEnabled(false);
		setAcceptAllFileFilterUsed(false);
		setFileFilter(new FileNameExtensionFilter(fileDesc, fileExt));
	}
	
	protected BGCJFileChooser(Component parent, String[] fileExt, String fileDesc, String SETTINGS_NAME) {
		this(parent, fileExt, fileDesc, SETTINGS_NAME, null);
	}
}
