/*
 * Save dialog that returns an absolute target path or null. It can preselect a file, adds the
 * first listed extension when the typed name has none, and can ask before replacing an existing
 * file. Labels for that question come from the main view's resource map.
 */
package sbgc.utils;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.jdesktop.application.ResourceMap;

import callalin.CallaLinApp;

public class BGCJFileSaver extends BGCJFileChooser {
	String defaultExt;
	private static ResourceMap resourceMap = null;

	public BGCJFileSaver(Component parent, String[] fileExt, String fileDesc, String SETTINGS_NAME) {
		super(parent, fileExt, fileDesc, SETTINGS_NAME);
		// fileExt must have at least one entry, or this index throws; that first entry becomes the
		// extension added to bare names.
		defaultExt = fileExt[0];
		// The map is static, so every new saver replaces it for all instances.
		resourceMap = CallaLinApp.mainView.getResourceMap();
	}

	public String getFilePath(String filePath, boolean promptOverwrite) {
		if (filePath != null  &&  filePath.length() > 0) setSelectedFile(new File(filePath));

		if (showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) return null;

		Settings.set(SETTINGS_NAME, getCurrentDirectory().getPath());
		Settings.save();

		File f = getSelectedFile();
		// Any name ending in a dot and word characters counts as having an extension: with
		// defaultExt "csv", "report" becomes "report.csv", while "report.txt" is kept unchanged.
		if (!f.getName().matches(".*\\.\\w+$")) // add extension if missed
			f = new File(f.getAbsolutePath()+"."+defaultExt);

		Object[] options = {resourceMap.getString("option.replace_file"),
				resourceMap.getString("option.cancel")};

		// Replace is option 0, which maps to YES_OPTION, and Cancel is the default button; closing
		// the prompt also returns null. Without promptOverwrite, or when the file does not exist,
		// the path is returned at once.
		if (promptOverwrite && f.exists() &&
				JOptionPane.showOptionDialog(parent,
						resourceMap.getString("confirm.replace_file", f.getName()),
						resourceMap.getString("messageDialog.confirm.title"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE,
						null, options, options[1]) != JOptionPane.YES_OPTION) {
			return null;
		} else {
			return f.getAbsolutePath();
		}
	}
}
