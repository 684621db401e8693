/*
 * Seek bar preference that plays a looping test sound while the user picks a volume. The first
 * progress change starts playback, and each change sets the player's volume from the progress and
 * rangeCount. Closing the dialog stops and releases the player. When a dialog view exists,
 * setKeyControl swallows the volume keys and raises the music stream to its maximum; closing then
 * restores the saved stream level.
 */
package com.velvatro.preferences;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.RawResources;

public class VolumePreference extends SeekBarPreference
{
	private Context context;
	private MediaPlayer player;
	private boolean playing;
	private View dialogView;
	private boolean keyControl;
	private int savedVolume;

	public VolumePreference(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		this.context = context;
	}

	/**
	 * Starts test playback. The music stream is raised by setKeyControl, which the click runs
	 * after the dialog opens. playing becomes true only after start succeeds, so a failure is
	 * retried on the next progress change.
	 */
	private void startTestSound()
	{
		// Any earlier player is released before a new one replaces it.
		if (this.player != null)
			this.player.release();
		this.player = new MediaPlayer();
		try
		{
			// The first entry is a numeric type code and the second is the source. For code 5 the
			// source is an index into the four noise resources, so index 2 plays noise3.
			String[] sources = MediaSourceUtils.findDefaultSounds(this.context);

			String source = sources[1];
			if (Integer.valueOf(sources[0]) == 5)
			{
				int[] buzzNoise = new int[] { RawResources.noise1, RawResources.noise2,
						RawResources.noise3, RawResources.noise4 };
				source = "resID:" + buzzNoise[Integer.valueOf(source)];
			}

			MediaSourceUtils.setPlayerSource(this.context, this.player, source);
			this.player.setVolume(0.1f, 0.1f);
			this.player.setLooping(true);
			this.player.prepare();
			this.player.start();
			this.playing = true;
		}
		catch (Exception e)
		{
			Logger.log("ERROR initMediaPlayer");
			Logger.logStackTrace(e);
		}
	}

	private void maximizeVolume()
	{
		AudioManager audioManager = (AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE);
		// The current level is saved so restoreVolume can put it back on close.
		this.savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
	}

	private void restoreVolume()
	{
		AudioManager audioManager = (AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, 0);
	}

	// //////////////////////////////////////////////////////////
	// public interface
	// //////////////////////////////////////////////////////////

	public void setKeyControl(boolean enable)
	{
		this.keyControl = enable;

		// With no dialog view only the flag is stored. Disabling removes the key listener;
		// enabling with a view attaches it and raises the stream.
		if ((this.dialogView == null) || (!this.keyControl))
		{
			if (this.dialogView != null)
				this.dialogView.setOnKeyListener(null);
		}
		else
		{
			this.dialogView.setOnKeyListener(new VolumeKeyListener(this));
			maximizeVolume();
		}
	}

	// //////////////////////////////////////////////////////////
	// event handling
	// //////////////////////////////////////////////////////////
	@Override
	protected View onCreateDialogView()
	{
		this.dialogView = super.onCreateDialogView();
		return this.dialogView;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		// Playback is stopped only if it had actually started.
		if (this.playing)
		{
			this.player.stop();
			this.playing = false;
		}
		// Puts back the level saved by maximizeVolume when key control is on.
		if (keyControl)
			restoreVolume();
		// Release may hit a player that never started or was never created; any exception is
		// ignored. The field is cleared so the next opening builds a new player.
		try
		{
			this.player.release();
		}
		catch (Exception e)
		{
		}

		this.player = null;
		super.onDialogClosed(positiveResult);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromTouch)
	{
		super.onProgressChanged(seekBar, progress, fromTouch);
		if (!this.playing)
			startTestSound();
		// Re-checked because startTestSound may have just started playback or failed to.
		if (this.playing)
		{
			// The gain comes from Utils.computePowerOfHalf of the progress and rangeCount and is
			// applied to both channels.
			float volume = Utils
					.computePowerOfHalf(progress, this.rangeCount);
			this.player.setVolume(volume, volume);
		}

	}
}
