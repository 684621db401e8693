/*
 * Dialog preference that chooses a music source through MusicDialog and stores the choice as one
 * string, with "0|0|0|8|0" as the stored fallback. The dialog value is copied into musicValue when
 * shouldDismiss accepts a selection or playlists open, saved on a positive close if the change
 * listener agrees, and described in the summary by MediaSourceUtils. onLeave hides the dialog and
 * keeps it in pendingDialog until the next attach shows it again.
 */
package com.velvatro.preferences;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.batch.DialogFactory;
import com.velvatro.views.ChoiceCallback2;
import com.velvatro.views.MusicDialog;
import com.pelvanex.alarmclock.lib.ResourceIds;

public class MusicPreference extends ValidatedDialogPreference implements ChoiceCallback2
{
	Dialog pendingDialog = null;
	private String musicValue;
	private MusicDialog musicView;
	private Context context3;

	public MusicPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		context3 = context;
	}

	@Override
	protected boolean shouldDismiss()
	{
		// Without a selection, a message is shown and false is returned, leaving musicValue
		// unchanged.
		if(musicView.hasSelection()) {
			musicValue = musicView.getValuesAsString();
			return true;
		}
		DialogFactory.createMessageDialog(context3, ResourceIds.musicdialog_no_music_error_text).show();
		return false;
	}

	public void updateSummary()
	{
		setSummary(MediaSourceUtils.describeSource(context3, musicValue, context3.getResources()));
	}

	// Hides the open dialog and keeps it so it can be shown again on return
	@Override
	public void onLeave()
	{
		Dialog dialog = getDialog();
		if(dialog != null) {
			pendingDialog = dialog;
			dialog.hide();
		}
	}

	@Override
	public void onOpenPlaylists()
	{
		// The choice made so far is kept when the playlists screen opens, even if the dialog is
		// later cancelled.
		musicValue = musicView.getValuesAsString();
	}

	protected void onAttachedToActivity()
	{
		super.onAttachedToActivity();
		if(musicValue == null)
			musicValue = getPersistedString("0|0|0|8|0");
		updateSummary();
		// Reshows a dialog hidden by onLeave once, then forgets it.
		if(pendingDialog != null)
		{
			pendingDialog.show();
			pendingDialog = null;
		}
	}

	protected View onCreateDialogView()
	{
		// Each dialog starts from the last accepted or kept value and registers this object as its
		// leave listener.
		musicView = new MusicDialog(context3, musicValue);
		musicView.setLeaveListener(this);
		return musicView;
	}

	protected void onDialogClosed(boolean positive)
	{
		super.onDialogClosed(positive);
		if(positive)
		{
			if (callChangeListener(musicValue))
				persistString(musicValue);
			updateSummary();
		}
	}

	protected void onSetInitialValue(boolean restore, Object defaultValue)
	{
		super.onSetInitialValue(restore, defaultValue);
		if(restore)
			musicValue = shouldPersist() ? getPersistedString("0|0|0|8|0") : null;
		else
			musicValue = (String)defaultValue;
	}
}
