/*
 * Receives results from a music picker dialog and writes them into AlarmEditFragment: it keeps the
 * dialog as pending, stores a chosen sound and refreshes its summary, and keeps the given title as
 * pending.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import com.velvatro.batch.BaseDialog;
import com.velvatro.views.MusicDialogCallback;

class ConfigListener implements MusicDialogCallback {
    final AlarmEditFragment controller;

    ConfigListener(final AlarmEditFragment controller) {
        this.controller = controller;
    }

    @Override
    public void dismissPicker(final BaseDialog dialog) {
        controller.pendingDialog = dialog;
    }

    @Override
    public void setValues(final String newSoundUri) {
        // A null sound is ignored, so the fragment keeps its previous sound and is not marked
        // changed.
        if (newSoundUri != null) {
            controller.soundUri = newSoundUri;
            controller.updateSoundSummary();
            controller.markChanged();
        }
    }

    @Override
    public void saveValues(final String title) {
        controller.pendingTitle = title;
    }
}
