package com.velvatro.views;

import com.velvatro.batch.BaseDialog;

/**
 * Receives the results of MusicDialog.showDialog.
 */
public interface MusicDialogCallback
{
	/**
	 * The dialog is hidden or closed while another screen is shown; it is kept to be shown again.
	 */
	public void dismissPicker(BaseDialog dialog);

	/**
	 * The value string of the dialog at that moment, kept to restore the dialog later.
	 */
	public void saveValues(String values);

	/**
	 * OK was pressed with a selection; values is the chosen value string.
	 */
	public void setValues(String values);
}
