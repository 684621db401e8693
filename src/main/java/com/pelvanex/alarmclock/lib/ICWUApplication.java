/*
 * Initializes the Logger with the application and resets Utils defaults when Android creates the
 * application, before its activities start.
 */
package com.pelvanex.alarmclock.lib;

import android.app.Application;

import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;

public class ICWUApplication extends Application {
    public static boolean initialized = false;
    protected void initLibraries() {
        Logger.init(this);
        Utils.resetDefaults();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initLibraries();
    }
}
