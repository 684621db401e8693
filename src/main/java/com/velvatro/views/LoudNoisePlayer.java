/*
 * When a list row is picked, plays the sound whose resource id sits at that position of the array
 * on the given MediaPlayer, looping it. A failure shows a toast and is logged instead of being
 * thrown.
 */
package com.velvatro.views;

import android.media.MediaPlayer;

import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.ResourceIds;

 class LoudNoisePlayer implements ItemCallback
{
	final MusicDialog outer;

	private final int[] items;

	private final MediaPlayer player;

	LoudNoisePlayer(final MusicDialog outer, final int[] items, final MediaPlayer player)
	{
		super();
		this.outer = outer;
		this.items = items;
		this.player = player;
	}

	@Override
	public void onItemSelected(final int position)
	{
		// MediaSourceUtils receives the resource id behind a "resID:" prefix, e.g. id 5 becomes
		// "resID:5".
		String path = "resID:" + items[position];
		try
		{
			MediaSourceUtils.setPlayerSource(outer.context, player, path);
			player.setLooping(true);
			// prepare is synchronous, so start can follow it directly.
			player.prepare();
			player.start();
		}
		catch (Exception e)
		{
			String text = outer.context.getString(ResourceIds.musicdialog_cant_play_music);
			Utils.showLongToast(outer.context, text, 5);
			Logger.log("ERROR showLoudNoisesChangeDialog");
			Logger.logStackTrace(new Exception(e.getMessage() + "\npath: " + path, e));
		}
	}
}
