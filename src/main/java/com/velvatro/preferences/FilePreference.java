/*
 * Dialog preference that picks a file through FileDialog and saves its path as a string. The path
 * is taken from the dialog when shouldDismiss accepts it, then saved on a positive close if the
 * change listener agrees; otherwise the path from before the dialog is restored. updateSummary
 * puts the current path in the summary.
 */
package com.velvatro.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.velvatro.batch.DialogFactory;
import com.velvatro.views.FileDialog;
import com.velvatro.views.FileDialogChangeListener;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.StyleableIds;

import java.io.File;

public class FilePreference extends ValidatedDialogPreference implements FileDialogChangeListener
{
	private String filePath;
	private String pathBeforeDialog;
	private String persistKey;
	private FileDialog fileView;
	private Context context2;

	public FilePreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		context2 = context;
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.FilePreference);
		// Index 0 of the FilePreference attributes supplies the fallback passed to
		// getPersistedString.
		persistKey = a.getString(0);
		a.recycle();
	}

	@Override
	public void onFileChanged(File f)
	{
	}

	public void setFilePath(String string)
	{
		filePath = string;
		updateSummary();
	}

	@Override
	protected boolean shouldDismiss()
	{
		// A null path means nothing was chosen, so a message is shown and false is returned.
		String _filePath = fileView.getFilePath();
		if (_filePath != null) {
			filePath = _filePath;
			return true;
		}
		else {
			DialogFactory.createMessageDialog(context2, ResourceIds.file_dialog_no_file).show();
			return false;
		}
	}

	public void updateSummary()
	{
		setSummary(filePath);
	}

	public String getFilePath()
	{
		return filePath;
	}

	public String getRawValue()
	{
		return getFilePath();
	}

	protected void onAttachedToActivity() {
		super.onAttachedToActivity();
		if (filePath == null)
			filePath = getPersistedString(persistKey);
		updateSummary();
	}

	protected View onCreateDialogView() {
		// Saved so that a rejected change can restore the path, because shouldDismiss has already
		// overwritten filePath by then.
		pathBeforeDialog = filePath;
		fileView = FileDialog.open(context2, filePath, this, null);
		return fileView;
	}

	protected void onDialogClosed(boolean positive) {
		super.onDialogClosed(positive);
		if (positive) {
			if (callChangeListener(filePath))
				persistString(filePath);
			else
				filePath = pathBeforeDialog;
			updateSummary();
		}
	}

	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);
		// Restoring reads the stored path, with the attribute fallback, when persisting is on, and
		// otherwise leaves no path.
		if (restore)
			filePath = shouldPersist() ? getPersistedString(persistKey) : null;
		else
			filePath = (String)defaultValue;
	}
}
