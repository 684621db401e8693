/*
 * Gives bound clients a callback for each START_ALARM broadcast. The first bind creates both
 * listener lists and registers AlarmServiceReceiver for that action with priority 2, and later
 * binds reuse them. dispatchToListeners calls onAlarmEvent on every listener while holding the
 * service's lock. Removals requested during that loop are queued and applied once it ends.
 * onDestroy unregisters the receiver.
 */
package com.pelvanex.alarmclock.lib.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.velvatro.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlarmReceiverService extends Service {
	private AlarmReceiverBinder binder = new AlarmReceiverBinder(this);
	private boolean registered = false;
	BroadcastReceiver startAlarmReceiver = new AlarmServiceReceiver(this);
	IntentFilter startAlarmFilter;
	/**
	 * Created in the first onBind, so addListener and dispatchToListeners need a bind first.
	 */
	List listeners;
	List removedListeners;
	private boolean dispatching = false;

	/**
	 * The queued removal matters because removing from an ArrayList while iterating it throws
	 * ConcurrentModificationException.
	 */
	void dispatchToListeners(Intent intent) {
		synchronized (this) {
			dispatching = true;
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext()) {
				AlarmReceiverCallback callback = (AlarmReceiverCallback) iterator
						.next();
				callback.onAlarmEvent();
			}
			iterator = removedListeners.iterator();
			while (iterator.hasNext()) {
				AlarmReceiverCallback callback = (AlarmReceiverCallback) iterator
						.next();
				listeners.remove(callback);
			}
			removedListeners.clear();
			dispatching = false;
		}
	}

	public void addListener(AlarmReceiverCallback listener) {
		// Duplicates are ignored, so a listener is called once per event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * The listener goes at once, unless a dispatch is running: then it goes when that ends.
	 */
	public synchronized void removeListener(AlarmReceiverCallback listener) {
		if (!dispatching) {
			listeners.remove(listener);
		} else if (!removedListeners.contains(listener)) {
			removedListeners.add(listener);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (!registered) {
			registered = true;
			startAlarmFilter = new IntentFilter("com.pelvanex.alarmclock.START_ALARM");
			startAlarmFilter.setPriority(2);
			listeners = new ArrayList();
			removedListeners = new ArrayList();
			registerReceiver(startAlarmReceiver, startAlarmFilter);
		}

		return binder;
	}

	@Override
	public void onDestroy() {
		try {

			// Unregistering a receiver that was never registered throws, and the catch absorbs
			// that when no bind happened.
			unregisterReceiver(startAlarmReceiver);
		} catch (Exception e) {
			Logger.log("AlarmReceiverService: No receiver to unregister");
		}
		super.onDestroy();
	}
}
