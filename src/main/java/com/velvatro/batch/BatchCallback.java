package com.velvatro.batch;

/**
 * Called after rescheduling and before the dialog is dismissed.
 */
public interface BatchCallback {
	/** Called after batch is finished completely */
    public void onFinished();
}
