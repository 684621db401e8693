/*
 * Checks the new playlist name as it is typed. An empty name, or one that countListByName already
 * finds, disables button 0 and shows the matching message. Any other name hides the hint and
 * enables the button.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.velvatro.batch.BaseDialog;
import com.pelvanex.alarmclock.lib.ResourceIds;

class PlaylistNameWatcher implements TextWatcher {
	final PlaylistsFragment screen;
	private final TextView hintView;
	private final BaseDialog dialog;

	PlaylistNameWatcher(PlaylistsFragment screen, TextView hintView, BaseDialog dialog) {
		this.screen = screen;
		this.hintView = hintView;
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if (text.length() == 0) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(ResourceIds.name_empty);
			dialog.setButtonEnabled(0, false);
		} else if (screen.database.countListByName(text) > 0) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(ResourceIds.name_used);
			dialog.setButtonEnabled(0, false);
		} else {
			hintView.setVisibility(View.INVISIBLE);
			dialog.setButtonEnabled(0, true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
