/*
 * Open dialog that returns the absolute path of one chosen file, or null if the user does not
 * approve. After an approved choice it stores the folder the user ended in under the settings key,
 * so the next dialog opened with that key starts there.
 */
package sbgc.utils;

import java.awt.Component;

import javax.swing.JFileChooser;

public class BGCJFileLoader extends BGCJFileChooser {
	
	public BGCJFileLoader(Component parent, String[] fileExt, String fileDesc, String SETTINGS_NAME) {
		super(parent, fileExt, fileDesc, SETTINGS_NAME);
	}
	
	public BGCJFileLoader(Component parent, String[] fileExt, String fileDesc, String SETTINGS_NAME, String approveButtonText) {
		super(parent, fileExt, fileDesc, SETTINGS_NAME, approveButtonText);
	}

	public String getFilePath(String filePath) {
		// Cancel, closing the window or a dialog error all give a non-approve result; null is then
		// returned and the settings are left untouched.
		if (showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return null;
		
		Settings.set(SETTINGS_NAME, getCurrentDirectory().getPath());
		Settings.save();
		return getSelectedFile().getAbsolutePath();
	}
	
	/**
	 * Convenience form: each call builds a new dialog, so the start directory is read from the
	 * settings again every time.
	 */
	public static String getFilePath(Component parent, String[] fileExt, String fileDesc, String SETTINGS_NAME) {
		BGCJFileLoader fileLoader = new BGCJFileLoader(parent, fileExt, fileDesc, SETTINGS_NAME);
		return fileLoader.getFilePath(null);
	}
	
	public static String getFilePath(Component parent, String[] fileExt, String fileDesc, String SETTINGS_NAME, String approveButtonText) {
		BGCJFileLoader fileLoader = new BGCJFileLoader(parent, fileExt, fileDesc, SETTINGS_NAME, approveButtonText);
		return fileLoader.getFilePath(null);
	}

}
