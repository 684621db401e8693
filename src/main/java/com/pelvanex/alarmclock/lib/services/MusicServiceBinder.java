/*
 * Gives same-process clients the MusicService that created it; this is the binder that
 * MusicService.onBind returns by default.
 */
package com.pelvanex.alarmclock.lib.services;

import android.os.Binder;

public class MusicServiceBinder extends Binder {

    final MusicService musicService;

    public MusicServiceBinder(MusicService musicService) {
        super();
        this.musicService = musicService;
    }

    public MusicService getService() {
        return musicService;
    }

}
