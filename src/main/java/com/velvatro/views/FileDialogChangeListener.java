package com.velvatro.views;

import java.io.File;

/**
 * Notified when a file is selected in the FileDialog.
 */
public interface FileDialogChangeListener {
	/**
	 * When a new file have been chosen.
     * @param file
     *      New Selected file
	 */
	public void onFileChanged(File file);
}
