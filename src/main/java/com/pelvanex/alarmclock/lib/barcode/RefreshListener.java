/*
 * Batch callback that reloads the owner's alarm list once the batch reports it has finished.
 */
package com.pelvanex.alarmclock.lib.barcode;

import com.velvatro.batch.BatchCallback;

class RefreshListener implements BatchCallback {

    final MainFragment owner;

    RefreshListener(final MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        owner.refreshAlarmList();
    }
}
