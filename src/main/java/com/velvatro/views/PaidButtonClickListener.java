/*
 * Button handler that first dismisses its dialog, then tells the music dialog's listener that
 * playlists are being opened, and finally shows a new PlaylistsFragment through MainActivity's
 * static showFragment.
 */
package com.velvatro.views;

import android.view.View;

import com.velvatro.batch.BaseDialog;
import com.pelvanex.alarmclock.lib.activities.MainActivity;
import com.pelvanex.alarmclock.lib.barcode.PlaylistsFragment;

class PaidButtonClickListener implements View.OnClickListener
{
	final MusicDialog outer;

	private final BaseDialog dialog;

	PaidButtonClickListener(final MusicDialog outer, final BaseDialog dialog)
	{
		super();
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v)
	{
		dialog.dismiss();
		outer.listener.onOpenPlaylists();
		MainActivity.showFragment(new PlaylistsFragment());
	}
}
