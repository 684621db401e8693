package com.velvatro.views;

import android.content.Context;

import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

/**
 * Dialog with a FileDialog that lists audio files. OK with a file picked marks the dialog
 * confirmed before it closes, so the dismiss listener can read the selection.
 */
class SingleFilePicker extends BaseDialog implements DialogCallback
{
	final MusicDialog outer;
	private final FileDialog fileView;
	private boolean confirmed = false;

	SingleFilePicker(MusicDialog outer, Context context, String startPath, String title, int okText, int cancelText)
	{
		super(context, title, okText, 0, cancelText, null);
		this.outer = outer;
		// null when the external storage is not mounted
		fileView = FileDialog.open(context, startPath, null, MediaSourceUtils.AUDIO_EXTENSIONS);
		if (fileView != null)
		{
			addContentView(fileView);
		}
		setCallback(this);
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int which)
	{
		confirmed = which == 0 && getSelection() != null;
	}

	public boolean isConfirmed()
	{
		return confirmed;
	}

	public String getSelection()
	{
		return fileView == null ? null : fileView.getFilePath();
	}
}
