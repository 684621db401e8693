/*
 * On button 0, builds an ACTION_VIEW intent from the string returned for barcodeconfig_noapp_link
 * and passes it to the screen. Other buttons do nothing here.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.content.Intent;
import android.net.Uri;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import com.pelvanex.alarmclock.lib.ResourceIds;

class NoAppLinkListener implements DialogCallback {
	final BarcodeFragment screen;

	NoAppLinkListener(BarcodeFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int buttonId) {
		switch (buttonId) {
		case 0:
			String link = screen.a(ResourceIds.barcodeconfig_noapp_link);
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			screen.a(marketIntent);
			break;
		}
	}
}
