package com.pelvanex.alarmclock.lib.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.velvatro.logger.Logger;

/**
 * Broadcast receiver to capture changes in the the telephone call state.
 * When a call is received or is in progress (ringing or busy), the audio
 * excerpt is paused. When the phone returns to normal, silence, playback
 * is resumed.
 */
class MusicServiceStateReceiver extends BroadcastReceiver {

    final MusicService musicService;

    MusicServiceStateReceiver(MusicService musicService) {
        super();
        this.musicService = musicService;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        Logger.log("MusicService On receive - state: " + state);
        // The state extra is expected to be present. Ringing or off-hook pauses playback and idle
        // resumes it; any other value is ignored. Both calls do nothing when there is no player.
        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING) || state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            musicService.pausePlayer();
            return;
        } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            musicService.resumePlayer();
            return;
        }
    }
}
