/*
 * Checks the rename dialog's input on every edit. An empty name, or one the database counts as
 * used by another list, shows the matching message and disables button 0. Any other name hides the
 * message and enables that button, so RenameListener, which writes the text unchecked, only gets
 * accepted names.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.velvatro.batch.BaseDialog;
import com.pelvanex.alarmclock.lib.ResourceIds;

class NameTextWatcher implements TextWatcher {

    private final TextView messageView;
    private final BaseDialog dialog;
    final PlaylistFragment owner;

    NameTextWatcher(final PlaylistFragment owner, final TextView messageView, final BaseDialog dialog) {
        this.owner = owner;
        this.messageView = messageView;
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        final String value = s.toString();
        if (value.length() == 0) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(ResourceIds.name_empty);
            dialog.setButtonEnabled(0, false);
        } else if (owner.database.countListNameExcluding(value, owner.listId) > 0L) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(ResourceIds.name_used);
            dialog.setButtonEnabled(0, false);
        } else {
            // INVISIBLE rather than GONE keeps the message's space, so the dialog keeps its height
            // as errors come and go.
            messageView.setVisibility(View.INVISIBLE);
            dialog.setButtonEnabled(0, true);
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
