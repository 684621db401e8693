/*
 * Starts the app picker as a background LoadAppsTask, and finds where a package sits in a loaded
 * list so the picker can preselect it.
 */
package com.velvatro.batch;

import android.content.Context;

import java.util.List;

public class AppChooser {
	public void showAppPicker(Context context, String packageName,
			StringCallback callback) {
		LoadAppsTask loader = new LoadAppsTask(this, context, packageName, callback);
		loader.execute();
	}
	
	/**
	 * Returns the position of the first entry whose package equals packageName, or -1 when
	 * packageName is null or not in the list.
	 */
	static int indexOfPackage(List<AppInfo> apps, String packageName) {
		int index = -1;
		if (packageName != null) {
			for (AppInfo info : apps) {
				index++;
				if (info.getPackageName().equals(packageName)) {
					return index;
				}
			}
		}
		return -1;
	}
}
