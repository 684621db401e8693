/*
 * Binds to AlarmReceiverService and, once connected, registers the caller's AlarmReceiverCallback
 * as a listener on it. bind creates the connection and starts binding with BIND_AUTO_CREATE. The
 * service reference stays null until onServiceConnected runs and returns to null on disconnect, so
 * removeCallback does nothing outside that window.
 */
package com.pelvanex.alarmclock.lib.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velvatro.logger.Logger;

public class AlarmReceiverConnection implements ServiceConnection {

    AlarmReceiverService alarmService;
    AlarmReceiverCallback callback;

    private AlarmReceiverConnection(AlarmReceiverCallback callback) {
        this.callback = callback;
        Logger.log("AlarmReceiverServiceConnection constr");
    }

    public static AlarmReceiverConnection bind(Context context,
                                               AlarmReceiverCallback callback) {
        AlarmReceiverConnection connection = new AlarmReceiverConnection(
                callback);
        context.bindService(new Intent(context, AlarmReceiverService.class),
                connection, Context.BIND_AUTO_CREATE);
        return connection;
    }

    public void removeCallback(AlarmReceiverCallback callback) {
        if (alarmService != null)
            alarmService.removeListener(callback);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast requires the returned binder to be an AlarmReceiverBinder; the callback is
        // registered only here, once the binder has arrived.
        alarmService = ((AlarmReceiverBinder) binder).getService();
        alarmService.addListener(callback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.log("AlarmReceiverServiceConnection service disconnected");
        alarmService = null;
    }

}
