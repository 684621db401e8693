/*
 * Checks the name after each edit, showing the reason in the message view and disabling button 0,
 * the index NameConfirmListener2 treats as confirm. A name fails when empty or when
 * countDescriptionExcluding finds it used apart from excludeId.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.velvatro.batch.BaseDialog;
import com.pelvanex.alarmclock.lib.ResourceIds;

class NameTextWatcher2 implements TextWatcher {
    final BarcodeFragment owner;
    private final TextView message;
    private final BaseDialog okButton;
    private final long excludeId;

    NameTextWatcher2(BarcodeFragment owner, TextView message, BaseDialog okButton, long excludeId) {
        this.owner = owner;
        this.message = message;
        this.okButton = okButton;
        this.excludeId = excludeId;
    }

    public void afterTextChanged(Editable s) {
        String strValue = s.toString();
        // The empty case is tested first, so the database is queried only for non-empty text.
        if (strValue.length() == 0) {
            message.setVisibility(View.VISIBLE);
            message.setText(ResourceIds.name_empty);
            okButton.setButtonEnabled(0, false);
        } else if (owner.database.countDescriptionExcluding(strValue, excludeId) > 0) {
            message.setVisibility(View.VISIBLE);
            message.setText(ResourceIds.name_used);
            okButton.setButtonEnabled(0, false);
        } else {
            // INVISIBLE rather than GONE keeps the message's space, so the layout does not shift
            // as the name becomes valid.
            message.setVisibility(View.INVISIBLE);
            okButton.setButtonEnabled(0, true);
        }
    }

    /**
     * Only the finished text matters, so the other two callbacks do nothing.
     */
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
