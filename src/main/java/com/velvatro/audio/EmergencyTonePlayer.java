/*
 * Loads a raw sound resource fully into memory and plays it as an endlessly looping static
 * AudioTrack, treating the bytes as 16-bit mono PCM at 44100 Hz. The constructor reads and uploads
 * the data. play sets the loop to cover the whole buffer and rewinds before starting. stop
 * releases the track, so no other method may be called on the instance after stop.
 */
package com.velvatro.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.RawResources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EmergencyTonePlayer {

	private AudioTrack track;
	private final int resourceId = RawResources.emergency;
	private int loopEnd;
	private final int sampleRate = 44100;
	private final int channelCount = 2;

	public EmergencyTonePlayer(Context context, int streamType) throws IOException {
		InputStream inputStream = context.getResources().openRawResource(
				resourceId);

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		byte[] copyBuffer = new byte[1024];
		int bytesRead = 0;
		// read returns -1 at end of stream, so every chunk is copied before the stream is closed,
		// including a final partial one.
		while ((bytesRead = inputStream.read(copyBuffer, 0, copyBuffer.length)) >= 0) {
			outputStream.write(copyBuffer, 0, bytesRead);
		}
		inputStream.close();

		byte[] fileBuffer = outputStream.toByteArray();

		int trackDataBytes = fileBuffer.length;
		// For example, an 88,200-byte resource gives 44,099, which is one second of audio at 44100
		// Hz.
		this.loopEnd = trackDataBytes / 2- 1;// last frame: 2 bytes per 16-bit mono sample
		// Create a track of the same format and size
		track = new AudioTrack(streamType, sampleRate,
				AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, trackDataBytes,
				AudioTrack.MODE_STATIC);

		// In static mode the whole buffer must be written before play. A short write or an
		// uninitialised track is only logged and shown through the log sender, and the constructor
		// still returns normally.
		int bytesLoaded = track.write(fileBuffer, 0, trackDataBytes);
		if (bytesLoaded != trackDataBytes
				|| track.getState() != AudioTrack.STATE_INITIALIZED) {
			Logger.log("AudioTrack error. Size: " + trackDataBytes
					+ " loaded: " + bytesLoaded);
			Logger.log("state: " + track.getState());
			LogSenderActivity.show(context, ErrorType.EMERGENCY_MUSIC_ERROR);
		}
	}

	public void play() {
		int loop = 1000, reload = 1000;
		try {
			// A loop count of -1 repeats without end, and reloadStaticData rewinds so each play
			// starts at the first frame. If a call throws, the log shows the initial 1000 for any
			// result not yet assigned.
			loop = this.track.setLoopPoints(0, loopEnd, -1);
			reload = this.track.reloadStaticData();
			this.track.play();
		} catch (Exception ex) {
			Logger.logStackTrace(ex);
			Logger.log("loop: " + loop + " reload: " + reload);
		}
	}

	public void setStereoVolume(int leftChannel, int rightChannel) {
		float volume = MediaSourceUtils.volumeForLevel(leftChannel, rightChannel);
		track.setStereoVolume(volume, volume);
	}

	public void pause() {
		if (track.getPlayState() != AudioTrack.PLAYSTATE_PAUSED)
			track.pause();
	}

	public void stop() {
		if (track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
			track.stop();
		track.release();
	}
}
