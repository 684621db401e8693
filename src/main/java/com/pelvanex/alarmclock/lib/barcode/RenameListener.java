/*
 * Rename dialog callback: on button 0 it stores the edit field's text as the list's name column,
 * then reloads the name so the header shows it. NameTextWatcher disables that button beforehand
 * for empty or taken names.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.widget.EditText;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class RenameListener implements DialogCallback {

    private final EditText nameInput;
    final PlaylistFragment owner;

    RenameListener(final PlaylistFragment owner, final EditText nameInput) {
        this.owner = owner;
        this.nameInput = nameInput;
    }

    @Override
    public void onButtonClick(final BaseDialog dialog, final int button) {
        if (button == 0) {
            final String name = nameInput.getText().toString();
            owner.database.updateListColumn(owner.listId, "name", name);
            owner.loadName();
        }
    }
}
