/*
 * Forwards a tap on the awake-test checkbox to the owning preference as a change notification; the
 * checkbox widget itself handles its checked state.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;

class AwakeCheckClickListener implements View.OnClickListener {
    final AwakeTestPreference owner;

    AwakeCheckClickListener(AwakeTestPreference _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(View v) {
        owner.notifyChange();
    }
}
