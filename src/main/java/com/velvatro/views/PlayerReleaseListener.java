/*
 * Dismiss listener that resets and then releases the media player it was given. Any exception,
 * such as one from an already released player, is ignored.
 */
package com.velvatro.views;

import android.content.DialogInterface;
import android.media.MediaPlayer;

class PlayerReleaseListener implements DialogInterface.OnDismissListener
{
	private final MediaPlayer player;
	final MusicDialog picker;

	PlayerReleaseListener(MusicDialog picker, MediaPlayer player)
	{
		this.picker = picker ;
		this.player = player ;
	}
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		try
		{
			this.player.reset();
			this.player.release();
		}
		catch (Exception e)
		{
		}
	}
}
