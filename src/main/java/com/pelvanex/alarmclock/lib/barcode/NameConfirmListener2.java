/*
 * Handles the rename dialog's buttons: only button 0 applies the edited text, and only when it
 * differs from the original, through BarcodeFragment.setDescription for the stored position.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.widget.EditText;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class NameConfirmListener2 implements DialogCallback {

    final BarcodeFragment owner;
    private final EditText input;
    private final String original;
    private final int position;

    NameConfirmListener2(final BarcodeFragment owner, final EditText input, final String original, final int position) {
        this.owner = owner;
        this.input = input;
        this.original = original;
        this.position = position;
    }

    @Override
    public void onButtonClick(BaseDialog dialog, int buttonIndex) {
        if (buttonIndex == 0) {
            String inputString = input.getText().toString();
            // Example: original "Kitchen" with input "Kitchen" makes no call, while "Kitchen 2" is
            // passed on; the comparison is exact, so case changes count.
            if (!original.equals(inputString)) {
                owner.setDescription(position, inputString);
            }
        }
    }
}
