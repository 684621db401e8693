/*
 * Reacts to files picked in the folder browser. The first pick of a file plays it as a preview
 * through the dialog's shared player, and picking the same file again adds it to the playlist
 * host. The dialog's selectedPath field holds the last previewed path and decides which branch
 * runs.
 */
package com.pelvanex.alarmclock.lib.barcode;

import java.io.File;

import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.velvatro.views.FileDialogChangeListener;
import com.pelvanex.alarmclock.lib.ResourceIds;

class FileBrowserListener implements FileDialogChangeListener {
	final MusicPickerDialog dialog;

	FileBrowserListener(MusicPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFileChanged(File file) {
		// Null and directory changes are ignored; only a picked file is acted on.
		if (file != null && !file.isDirectory()) {
			final String path = file.getAbsolutePath();
			// the first tap previews a file, a second tap on it adds it
			if (path.equals(dialog.selectedPath)) {
				String title = dialog.host.getTitleForFile(file);
				dialog.host.addFile(title, path);
				// Stops the preview once the file is added; selectedPath keeps its value, so
				// another tap on the same file adds it again.
				dialog.player.reset();
			} else {
				// Stored before playback starts, so a file that fails to play still counts as
				// selected and the next tap on it adds it.
				dialog.selectedPath = path;
				try {
					MediaSourceUtils.setPlayerSource(dialog.context,
							dialog.player,file.getAbsolutePath());
					dialog.player.prepare();
					dialog.player.start();
				} catch (Exception e) {
					// A playback failure is shown as a toast and logged with the path; the dialog
					// stays open.
					final String errorMessage = dialog.context
							.getString(ResourceIds.musicfile_cant_play);
					Utils.showLongToast(dialog.context, errorMessage, 5);
					Logger.log("ERROR setToFileBrowser");
					Logger.logStackTrace(new Exception(e.getMessage()
							+ "\npath: " + path, e));
				}
			}
		}
	}
}
