/*
 * Plays a list of paths through one MediaPlayer, one at a time, in list order or in a shuffled
 * order fixed at construction. next and previous move a wrapping index and load that entry.
 * prepareAsync leads to onPrepared, which starts playback, and onCompletion advances to the
 * following entry. Player errors and stalled buffering are classified and either skip to the next
 * entry or, once every entry has failed in a row, reach the error listener's onFailure. The index
 * starts at -1, so nothing plays until next or previous is called.
 */
package com.velvatro.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;

import com.velvatro.logger.Logger;

import java.io.File;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

public class MusicPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {
	private Context context;
	private MediaPlayer player;
	private Vector sources;
	private int index;
	/**
	 * order maps a play position to an index in sources, and index is a position in order, not in
	 * sources.
	 */
	private int[] order;
	private boolean looping;
	private float volume = 1.0f;
	private PlaybackErrorListener errorListener;
	private PlaylistListener playlistListener;

	public MusicPlayer(Context context, PlaybackErrorListener errorListener,
			int streamType, String filePath) {
		// Wraps the single path in a list, loops it and never shuffles. Because the list size is
		// 1, one failure reaches onFailure at once.
		this(context, errorListener, streamType, new Vector(Arrays.asList(filePath)), true,
				false);
	}

	public MusicPlayer(Context context, PlaybackErrorListener errorListener,
			int streamType, Vector sources, boolean loop, boolean shuffle) {
		this.context = context;
		this.errorListener = errorListener;
		this.sources = sources;
		this.looping = loop;

		index = -1;

		player = new MediaPlayer();
		player.setAudioStreamType(streamType);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnBufferingUpdateListener(this);

		if (shuffle)
			order = shuffledOrder();
		else
			order = sequentialOrder();
	}

	private int failureCount = 0;

	private int stallCount = 0;
	private final int maxStallCount = 10;
	private int lastBufferPercent = -1;

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Only partial buffering counts here. stallCount grows on each update that repeats the
		// last percentage and resets when the percentage changes. It reports one INTERNET_PROBLEM
		// when it reaches exactly 10, for example when 37 arrives eleven times in a row. Further
		// repeats do not report again until the count resets.
		if (percent >= 0 && percent <= 99) {
			if (percent == lastBufferPercent) {
				stallCount++;
			} else {
				stallCount = 0;
				lastBufferPercent = percent;
			}
			if (stallCount == maxStallCount)
				reportError(PlaybackError.INTERNET_PROBLEM);
		}
	}

	/**
	 * Picks a cause from the file system. A missing path under external storage is
	 * SDCARD_UNMOUNTED when the card is not mounted. Any other missing path is FILE_DOESNT_EXITS.
	 * An existing unreadable file is FILE_NO_READ_PERM, an existing readable one is
	 * FILE_CORRUPTED, and a null path gives UNKNOWN.
	 */
	private PlaybackError classifyError(String path) {
		PlaybackError status;
		if (path != null) {
			File file = new File(path);
			if (!file.exists()) {
				String sdPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				if (file.getAbsolutePath().startsWith(sdPath)) {// Source on SD
					String sdState = Environment.getExternalStorageState();
					if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
						status = PlaybackError.SDCARD_UNMOUNTED;
					} else {
						Logger.log("sdCard mounted");
						status = PlaybackError.FILE_DOESNT_EXITS;
					}
				} else {
					status = PlaybackError.FILE_DOESNT_EXITS;
				}
			} else {
				if (!file.canRead()) {
					status = PlaybackError.FILE_NO_READ_PERM;
				} else {
					status = PlaybackError.FILE_CORRUPTED;
				}
			}
		} else
			status = PlaybackError.UNKNOWN;
		return status;
	}

	private void reportError(PlaybackError error) {
		reportErrorAt(error, null);
	}

	private void reportErrorAt(PlaybackError error, String appendMsg) {
		String path = null;
		try {
			// The lookup can fail, for example while index is still -1. The failure is logged and
			// the message then shows a null path.
			path = (String) sources.elementAt(order[index]);
		} catch (Exception e) {
			Logger.logStackTrace(e);
		}

		if (appendMsg == null)
			appendMsg = "";
		else
			appendMsg += "\n";

		String message = appendMsg + "File path: " + path;

		// failureCount counts consecutive failures and is cleared in onPrepared. With 3 sources,
		// the first two failures in a row call onSkip and advance, and the third calls onFailure
		// and stops advancing.
		failureCount++;
		if (failureCount == sources.size()) {
			notifyError(null, error, message);
		} else {

			if (errorListener != null) {
				errorListener.onSkip(null, error, message);
			}
			next();
		}
	}

	private void notifyError(Exception ex, PlaybackError error, String message) {
		if (errorListener != null) {
			errorListener.onFailure(ex, error, message);
		}
	}

	private void load() {
		String path = "file info not loaded";
		try {
			if (playlistListener != null)
				playlistListener.onLoading();
			path = (String) sources.elementAt(order[index]);
			MediaSourceUtils.setPlayerSource(this.context, player, path);
			player.setLooping(looping);
			player.prepareAsync();
		} catch (Exception ex) {
			notifyError(ex, PlaybackError.UNKNOWN, "File path: " + path);
		}
	}

	/**
	 * Walks the slots from last to first, swapping each with a slot picked anywhere in the array.
	 * Only swaps are made, so each source index still appears exactly once. The time-based seed
	 * gives a different order for each construction.
	 */
	private int[] shuffledOrder() {
		int[] order = sequentialOrder();
		Random r = new Random(System.currentTimeMillis());
		int max = order.length;
		for (int i = max - 1; i >= 0; i--) {
			int index = r.nextInt(max);
			int temp = order[index];
			order[index] = order[i];
			order[i] = temp;
		}
		return order;
	}

	private int[] sequentialOrder() {
		int[] order = new int[sources.size()];
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
		return order;
	}

	public void next() {
		// From the starting -1, the first call loads position 0, and the last position wraps to 0.
		// An empty list makes the modulo divide by zero.
		index = (index + 1) % sources.size();
		load();
	}

	/**
	 * The level is only stored here and affects output once applyStereoVolume multiplies it in.
	 */
	public void setVolumeLevel(float volume) {
		this.volume = volume;
	}

	public void applyStereoVolume(int left, int right) {
		float volume = this.volume
				* MediaSourceUtils.volumeForLevel(left, right);
		player.setVolume(volume, volume);
	}

	public void setPlaylistListener(PlaylistListener listener) {
		this.playlistListener = listener;
	}

	public void previous() {
		// With 3 sources, a first call from -1 gives (-1 - 1 + 3) % 3 = 1.
		int count = sources.size();
		index = (index - 1 + count) % count;// Adding count beforehand to avoid
											// -1 mod count = -1.
		load();
	}

	public void start() {
		try {
			if (!player.isPlaying()) {
				player.start();
			}
		} catch (Exception e) {
			Logger.logStackTrace(e, "MusicModule start");
		}
	}

	public void pause() {
		try {
			if (player.isPlaying()) {
				player.pause();
			}
		} catch (Exception e) {
			Logger.logStackTrace(e, "MusicModule pause");
		}
	}

	public void release() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
		}
		// player becomes null, so the object must not be used after release.
		player = null;
	}

	/**
	 * Returns the index into sources, not the play position, and is valid only after next or
	 * previous has set index.
	 */
	public int getCurrentIndex() {
		return order[index];
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		next();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		String path = null;
		try {
			path = (String) sources.elementAt(order[index]);
		} catch (Exception e) {
			Logger.logStackTrace(e);
		}
		// Unknown-type errors are split by extra. MIN_VALUE is classified from the file, the I/O
		// code and the two listed negative codes count as connection problems, and any other extra
		// is classified with the raw codes appended.
		if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
			switch (extra) {
			// file/stream corrupted
			case Integer.MIN_VALUE:
				reportError(classifyError(path));
				break;
			// connection problems
			case MediaPlayer.MEDIA_ERROR_IO:
			case -1002:
			case -1:
				reportError(PlaybackError.INTERNET_PROBLEM);
				break;
			default:
				reportErrorAt(classifyError(path), "Unknown - what:" + what
						+ " extra:" + extra);
				break;
			}
		} else if (what == -19 && extra == 0) {
			reportError(PlaybackError.ERROR_19);
		} else if (what == 100 && extra == 0) {
			reportError(PlaybackError.ERROR_100);
		} else
			reportErrorAt(classifyError(path), "Unknown - what:" + what
					+ " extra:" + extra);
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// A successful prepare clears the count, so only an unbroken run of failures can reach
		// onFailure.
		failureCount = 0;
		if (playlistListener != null)
			playlistListener.onPrepared();
		start();
	}
}
