/*
 * Loads the launchable apps off the main thread while a progress dialog shows a percentage, then
 * presents them in a titled list dialog. onPreExecute shows the progress dialog, doInBackground
 * builds the sorted list and the list dialog, onProgressUpdate rewrites the progress text, and
 * onPostExecute closes the progress dialog and shows the picker. The apps list and callback are
 * shared with AppSelectListener, which maps a tapped position back to a package name.
 */
package com.velvatro.batch;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.velvatro.views.AppListDialog;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LoadAppsTask extends AsyncTask<Void, String, AppListDialog> {
	final AppChooser chooser;
	/**
	 * Filled in doInBackground; once loading finishes, position 0 holds the none entry.
	 */
	List<AppInfo> apps;
	StringCallback callback;
	private String packageName;
	private String initMessage;
	private String loadingMessage;
	private String noAppMessage;
	private ProgressDialog progressDialog;
	private Context context;
	private int iconSize;

	public LoadAppsTask(AppChooser chooser, Context context,
			String packageName, StringCallback callback) {
		this.chooser = chooser;
		this.context = context;
		this.packageName = packageName;
		this.callback = callback;
		progressDialog = new ProgressDialog(this.context);
		Resources resources = this.context.getResources();
		this.initMessage = resources
				.getString(ResourceIds.apprun_dialog_initialize);
		this.loadingMessage = resources
				.getString(ResourceIds.apprun_dialog_loading);
		this.noAppMessage = resources.getString(ResourceIds.apprun_no_app_message);
		this.iconSize = resources
				.getDimensionPixelSize(DimenResources.alarm_pref_app_icon);
	}

	protected AppListDialog loadInstalledApps(Void... values) {
		this.apps = new ArrayList<AppInfo>();
		// Kept as a float so the percentage below is computed in floating point before being
		// truncated.
		float count = 0;
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		int total = packages.size();
        for (ApplicationInfo packageInfo : packages) {
        	count++;
        	// For example, the 50th of 200 packages publishes "25"; with zero packages the loop
        	// never runs, so there is no division by zero.
        	publishProgress(String.valueOf((int)(count*100/total)));
            if(pm.getLaunchIntentForPackage(packageInfo.packageName) != null) {
            	String packName = packageInfo.packageName;
            	// A package with exactly this name is left out of the list.
            	if(packName.equals("com.pelvanex.alarmclock")) {
            		continue;
            	}
                String label = String.valueOf(pm.getApplicationLabel(packageInfo));
                Drawable icon = pm.getApplicationIcon(packageInfo);
                // Bounds must be set here because the adapter draws the icon with
                // setCompoundDrawables, which uses them as they are.
                icon.setBounds(0, 0, iconSize, iconSize);
                AppInfo info = new AppInfo(label, icon, packName);
                apps.add(info);
            }
        }
        // Sorting by label comes first, and the none entry is inserted afterwards so it stays at
        // position 0; its package "0" and null icon mark it.
        Collections.sort(apps);
        AppInfo noApp = new AppInfo(noAppMessage, null, "0");
        apps.add(0, noApp);
        // This is -1 when packageName is null or not in the list.
        int selectionIndex = AppChooser.indexOfPackage(apps, packageName);
		AppListAdapter adapter = new AppListAdapter(context, apps);
		AppListDialog dialog = new AppListDialog(context, adapter, null);
		dialog.setSelectedPosition(selectionIndex);
		return dialog;
	}
	
	protected void onAppsLoaded(AppListDialog dialog) {
		progressDialog.dismiss();
		BaseDialog appDialog = DialogFactory.createViewDialogWithTitle(context,
				context.getString(ResourceIds.apprun_title), dialog);
		// A selection closes appDialog, the titled wrapper, and not the list dialog inside it.
		dialog.setListener(new AppSelectListener(this, appDialog));
		appDialog.show();
	}

	protected void updateProgress(String... values) {
		// Replaces the "$1" placeholder in the loading text with the percentage string.
		progressDialog.setMessage(loadingMessage.replace("$1", values[0]));
	}
	
	@Override
	protected AppListDialog doInBackground(Void... values) {
		return loadInstalledApps(values);
	}
	
	@Override
	protected void onPostExecute(AppListDialog dialog) {
		onAppsLoaded(dialog);
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog.setMessage(initMessage);
		progressDialog.show();
	}
	
	@Override
	protected void onProgressUpdate(String... values) {
		updateProgress(values);
	}
}
