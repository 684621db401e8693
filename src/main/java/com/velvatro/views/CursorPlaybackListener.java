package com.velvatro.views;

import android.database.Cursor;
import android.media.MediaPlayer;

import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.ResourceIds;

/**
 * Sound list over a cursor with the columns _ID, TITLE and DATA: a tapped row is played in a loop,
 * the confirmed row's DATA path becomes the selection, and the player is freed on dismiss.
 */
class CursorPlaybackListener implements ChoiceCallback
{
	final MusicDialog outer;

	private final Cursor cursor;

	private final MediaPlayer player;

	CursorPlaybackListener(final MusicDialog outer, final Cursor cursor, final MediaPlayer player)
	{
		super();
		this.outer = outer;
		this.cursor = cursor;
		this.player = player;
	}

	@Override
	public void onItemPreview(final int position)
	{
		if (!cursor.moveToPosition(position))
		{
			return;
		}
		String path = cursor.getString(2);
		try
		{
			player.reset();
			MediaSourceUtils.setPlayerSource(outer.context, player, path);
			player.setLooping(true);
			player.prepare();
			player.start();
		}
		catch (Exception e)
		{
			String text = outer.context.getString(ResourceIds.musicdialog_cant_play_music);
			Utils.showLongToast(outer.context, text, 5);
			Logger.logStackTrace(new Exception(e.getMessage() + "\npath: " + path, e));
		}
	}

	@Override
	public void onItemConfirmed(final int position)
	{
		if (cursor.moveToPosition(position))
		{
			outer.selection = cursor.getString(2);
			outer.refreshLabels();
		}
	}

	@Override
	public void onDismissed()
	{
		try
		{
			player.reset();
			player.release();
		}
		catch (Exception e)
		{
		}
	}
}
