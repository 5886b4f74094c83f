package sbgc.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter of one file extension (given with or without the dot); folders stay visible
 */
public class FileTypeFilter extends FileFilter {

	private final String extension;
	private final String description;

	public FileTypeFilter(String extension, String description) {
		this.extension = "." + (extension.startsWith(".") ? extension.substring(1) : extension).toLowerCase();
		this.description = description;
	}

	@Override
	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(extension);
	}

	@Override
	public String getDescription() {
		return description + " (*" + extension + ")";
	}
}
