/*
 * Turns a tap in the app list into a result: the picked entry's package name goes to the task's
 * callback, then the titled dialog closes.
 */
package com.velvatro.batch;

import com.velvatro.views.ItemCallback;

class AppSelectListener implements ItemCallback {
	private final BaseDialog dialog;
	final LoadAppsTask task;

	AppSelectListener(LoadAppsTask task, BaseDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(int position) {
		// position indexes task.apps directly, so position 0 is the none entry and yields "0".
		task.callback.onResult((task.apps.get(position)).getPackageName());
		dialog.dismiss();
	}
}
