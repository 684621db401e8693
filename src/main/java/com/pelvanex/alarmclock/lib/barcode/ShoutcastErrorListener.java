/*
 * Player error callback for the stream test: it logs both codes, picks a network or generic
 * message, and hands it to showError, which resets the player and the test button.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.media.MediaPlayer;

import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.ResourceIds;

class ShoutcastErrorListener implements MediaPlayer.OnErrorListener {
	final MusicPickerDialog dialog;

	ShoutcastErrorListener(MusicPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.logStackTrace(new Exception(), "error what: " + what + " extra: "
				+ extra);

		final String message;
		// The listed extra codes, among them MEDIA_ERROR_IO, get the internet message; every other
		// pair gets the generic one.
		if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN
				&& (extra == -1002
						|| extra == MediaPlayer.MEDIA_ERROR_IO || extra == -1)) {
			message = dialog.host.getString(ResourceIds.error_internet);
		} else {
			message = dialog.host.getString(ResourceIds.error_unknown_plz_log);
		}

		dialog.showError(message);

		// Returning true marks the error handled, so the player does not go on to call a
		// completion listener.
		return true;
	}
}
