/*
 * Owns one MusicPlayer2 at a time and registers a phone-state receiver on each start command, so
 * calls pause the player and the idle state resumes it. A static flag links startListening and
 * cleanup: each new start first tears down the previous player and receiver before registering
 * again. A second static flag guards the AlarmCleanup wake lock, so acquire and release each take
 * effect once per cycle, and release is tied to onDestroy. Subclasses can substitute the binder
 * through createBinder.
 */
package com.pelvanex.alarmclock.lib.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.velvatro.audio.ErrorCallback;
import com.velvatro.audio.MusicPlayer2;
import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.AlarmCleanup;

/**
 * Simple music player service to be used with your UI.
 * Handles playing an audio resource and pausing during telephone calls.
 */

public class MusicService extends Service {

    /**
     * Static, so it is shared across instances; the constructor resets it to false.
     */
    private static boolean receiverRegistered;
    protected MusicPlayer2 musicPlayer;
    IntentFilter phoneStateFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    BroadcastReceiver phoneStateReceiver = null;
    protected IBinder binder;

    /**
     * Makes repeated acquireLock calls while the lock is held do nothing, and releaseLock a no-op
     * when it is not held.
     */
    private static boolean wakeLockHeld = false;

    public static void acquireLock(Context context) {
        if (!wakeLockHeld) {
            Logger.log("AlarmService acquiring lock");
            AlarmCleanup.acquire(context.getApplicationContext());
            wakeLockHeld = true;
        }
    }

    protected static void releaseLock() {
        if (wakeLockHeld) {
            Logger.log("AlarmService releasing lock");
            AlarmCleanup.release();
            wakeLockHeld = false;
        }
    }

    public MusicService() {
        Logger.log("MusicService constr");
        receiverRegistered = false;
        // createBinder runs inside the constructor, so an override runs before the subclass's own
        // field initialisers.
        createBinder();
    }

    protected void createBinder() {
        binder = new MusicServiceBinder(this);
    }

    protected void startListening(Intent startIntent, int flags, int startId) {
        if (receiverRegistered) cleanup();
        phoneStateReceiver = new MusicServiceStateReceiver(this);
        registerReceiver(phoneStateReceiver, phoneStateFilter);
        receiverRegistered = true;
    }

    public void startPlayer(String uri, boolean looping, ErrorCallback errorCallback) {
        // Any existing player is released before it is replaced, so at most one player is held.
        if (musicPlayer != null) musicPlayer.release();
        musicPlayer = new MusicPlayer2(this, uri, looping, errorCallback);
    }

    /**
     * Each step has its own try block, so a failed release still lets the receiver be
     * unregistered, and the fields are nulled either way.
     */
    synchronized protected void cleanup() {

        Logger.log("MusicService doCleaning");
        try {
            if (musicPlayer != null) musicPlayer.release();
        } catch (Exception e) {
            Logger.logStackTrace(e, "MusicService doCleaning");
        }
        musicPlayer = null;
        try {
            if (phoneStateReceiver != null) unregisterReceiver(phoneStateReceiver);
        } catch (Exception e) {
            Logger.logException(e, "MusicService doCleaning");
        }
        phoneStateReceiver = null;
        receiverRegistered = false;
    }

    protected void pausePlayer() {
        if (musicPlayer != null) musicPlayer.pause();
    }

    protected void resumePlayer() {
        if (musicPlayer != null) musicPlayer.play();
    }

    public MusicPlayer2 getPlayer() {
        return musicPlayer;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Called when the service is destroyed.
     */
    @Override
    public void onDestroy() {
        Logger.log("MusicService onDestroy");
        try {
            cleanup();
        } catch (Exception e) {
            Logger.logException(e, "MusicService onDestroy");
        }
        releaseLock();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        Logger.log("MusicService onStartCommand");
        try {
            startListening(intent, flags, startId);
        } catch (Exception e) {
            Logger.logException(e, "Can't start MusicService");
        }
        // If the system kills the service, START_REDELIVER_INTENT restarts it with the last
        // intent.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        Logger.log("MusicService onTaskRemoved");
        cleanup();
    }

}
