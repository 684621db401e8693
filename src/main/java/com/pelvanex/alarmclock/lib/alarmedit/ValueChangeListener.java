/*
 * Result callback that stores the returned string as the owner's application, refreshes the
 * owner's app text and calls notifyChange.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import com.velvatro.batch.StringCallback;

class ValueChangeListener implements StringCallback {
    final AdvancedSettingsPreference owner;


    ValueChangeListener(AdvancedSettingsPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String app) {
        owner.application = app;
        owner.updateAppText();
        owner.notifyChange();
    }
}
