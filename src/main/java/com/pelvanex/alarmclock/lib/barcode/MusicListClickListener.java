/*
 * Handles taps in the device track list. The first tap on a row previews that track with the
 * dialog's shared player, and a second tap on the same row adds the track's title and file path to
 * the playlist host. The dialog's selectedTrack field holds the last previewed row.
 */
package com.pelvanex.alarmclock.lib.barcode;

import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.velvatro.views.ItemCallback;
import com.pelvanex.alarmclock.lib.ResourceIds;

class MusicListClickListener implements ItemCallback {
	final MusicPickerDialog dialog;

	MusicListClickListener(MusicPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(int position) {
		dialog.trackCursor.moveToPosition(position);
		// Column 2 is the file path, per the projection queried in MusicPickerDialog.
		final String path = dialog.trackCursor.getString(2);

		// the first tap previews a track, a second tap on it adds it
		if (dialog.selectedTrack == position) {
			// Column 1 is the track title, used as the playlist entry's name.
			dialog.host.addFile(dialog.trackCursor.getString(1), path);
			dialog.player.reset();
		} else {
			// Set before playback starts, so a track that fails to play is still selected and the
			// next tap on it adds it.
			dialog.selectedTrack = position;
			try {
				MediaSourceUtils.setPlayerSource(dialog.context, dialog.player,path);
				dialog.player.prepare();
				dialog.player.start();
			} catch (Exception e) {
				final String errorMessage = dialog.context
						.getString(ResourceIds.musicfile_cant_play);
				Utils.showLongToast(dialog.context, errorMessage, 5);
				Logger.log("ERROR setToList");
				Logger.logStackTrace(new Exception(e.getMessage()
						+ "\npath: " + path, e));

			}
		}
	}

}
