/*
 * Records a confirmation into a caller-owned one-element array. Only button 0 sets the flag, so
 * the caller reads it after the dialog closes, and other buttons leave it as it was.
 */
package com.pelvanex.alarmclock.lib.barcode;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

	class CheckFlagListener implements DialogCallback {
		final MainFragment owner;
        private final boolean[] resultHolder;
        
        CheckFlagListener(MainFragment owner,boolean[] resultHolder) {
            this.owner=owner;
            this.resultHolder=resultHolder;
        }
        
        @Override
        public void onButtonClick(BaseDialog dialog, int btnId) {
            if(btnId==0) resultHolder[0]=true;
        }
        
    }
