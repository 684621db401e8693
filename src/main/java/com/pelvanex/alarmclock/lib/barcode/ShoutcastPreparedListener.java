/*
 * Called when the asynchronous prepare started by toggleStream finishes; it switches the status
 * line to playing and starts the player it is given.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.media.MediaPlayer;

import com.pelvanex.alarmclock.lib.ResourceIds;

class ShoutcastPreparedListener implements MediaPlayer.OnPreparedListener {
	final MusicPickerDialog dialog;

	ShoutcastPreparedListener(MusicPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		dialog.statusText.setText(ResourceIds.musicfile_shoutcast_playing);
		mp.start();
	}
}
