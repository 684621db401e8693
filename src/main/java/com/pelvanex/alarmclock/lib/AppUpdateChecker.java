/*
 * Decides at startup which one-time dialogs the app should show, then shows them one at a time.
 * checkUpdates compares the stored "version" preference with LATEST_VERSION, runs the upgrader,
 * prepares files on external storage and tracks visits, and it returns a bit mask of flags.
 * showDialogs shows the dialog for the highest-priority bit still set in that mask. It then passes
 * the mask, with that bit cleared, to the dialog's dismiss listener, which calls showDialogs
 * again. All state lives in SharedPreferences keys such as "version", "eula", "eulaOk",
 * "sdcardshown", "voteShown" and "longuser".
 */
package com.pelvanex.alarmclock.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogFactory;
import com.velvatro.logger.LogErrorType;
import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Each flag constant is a distinct power of two, so several can be combined in one int. Their
 * numeric order does not decide which dialog comes first; the if-chain in showDialogs does.
 */
public class AppUpdateChecker {

	/*
	 * Flag to indicate that full eula should be shown on first run
	 */
	private final static int EULA_FULL_REQUIRED_HACKED = 8192;
	
	/*
	 * Flag to indicate that eula should be shown on update
	 */
	private final static int EULA_FULL_REQUIRED_ON_UPDATE = 16384;	
	
	/*
	 * Flag to indicate that old installation is too old to do update
	 */
	private static final int TOO_OLD_VERSION = 4096;
	
	/*
	 * Flag to indicate that it's a first run
	 */
	private final static int FIRST_RUN = 1;
	
	/*
	 * Constant to indicate that "on sdcard move" alert should be shown
	 */
	private final static int SDCARD_FILES = 4;
	
	/*
	 * Constant to indicate that recently updated changelog should be shown
	 */
	private final static int CHANGELOG_SHOWN = 2;
	
	/*
	 * Flag to indicate that it's a really long user
	 */
	private final static int VOTE_SHOWN = 16;
	
	/*
	 * Constant to indicate that dialog about Sony devices must be shown to user 
	 */
	private final static int SONY_INFO = 2048;
	
	/*
	 * Currently the newest app version
	 */
	private static final int LATEST_VERSION = 75;
	
	/**
	 * Reads the stored version before updateVersion overwrites it, so the upgrader and the
	 * changelog check both see the previous value. If anything throws, the flags collected so far
	 * are still returned and the edits queued in e are not committed. The version write has
	 * already been committed through updateVersion's own editor.
	 */
	public static int checkUpdates(Context c, SharedPreferences pref, AlarmsDatabase db) {
		int overallFlag = 0;
		try {
			int prevVer = pref.getInt("version", 0);
			
			Editor e = pref.edit();
			
			//Make all changes that are available
			overallFlag |= AlarmUpgrader.updateFromVersion(c, pref, db, prevVer);
			
			// The changelog is offered only when upgrading from a known older version; see
			// shouldShowChangelog.
			if(shouldShowChangelog(c, pref, prevVer))
				overallFlag |= CHANGELOG_SHOWN;
			
			if(shouldShowSdcardDialog(c, pref))
				overallFlag |= SDCARD_FILES;
			
			//update switching
			updateVersion(pref, prevVer);
			
			// The files are retried on every start until ensureSdcardFiles reports success, for
			// example while storage is unmounted.
			if (!pref.getBoolean("sdcardfiles", false))
				if (ensureSdcardFiles(c, pref))
					e.putBoolean("sdcardfiles", true);
			
			// If no "eula" flag is stored, this is treated as a first run that needs the full
			// EULA. If "eula" is stored, it is accepted silently when ICWUApplication.initialized
			// is true; otherwise the short EULA is requested. Once eulaOk is stored, none of this
			// runs again.
			if (!pref.getBoolean("eulaOk", false))
				if (!pref.getBoolean("eula", false)) {
					overallFlag |= FIRST_RUN | EULA_FULL_REQUIRED_HACKED;
					// Queues the device notice, which is shown later in the chain, when the
					// manufacturer matches isProDevice.
					if (isProDevice())
						overallFlag |= SONY_INFO;
				} else { 
					if (ICWUApplication.initialized)
						e.putBoolean("eulaOk", true);
					else
						overallFlag |= EULA_FULL_REQUIRED_ON_UPDATE;} 
			
			// Visits are tracked only until both voteShown and longuser are stored.
			boolean vote = pref.getBoolean("voteShown", false);
			boolean longUser = pref.getBoolean("longuser", false);
			if(!vote || !longUser) {
				long visitSpan = getVisitSpan(c, pref);
				// Ten days is 1000*60*60*24*10 = 864,000,000 ms, which still fits in an int, and
				// five days is 432,000,000 ms. So a run of visits with no gap above three days
				// must last over five days before the vote dialog is queued, and over ten days
				// before longuser is set.
				if(!longUser && visitSpan > 1000 * 60 * 60 * 24 * 10)
					e.putBoolean("longuser", true);
				
				if(!vote && visitSpan > 1000 * 60 * 60 * 24 * 5) {
					overallFlag |= VOTE_SHOWN;
					// Stored at once, so the vote dialog is queued only once even if the chain
					// stops before reaching it.
					e.putBoolean("voteShown", true);
				}
			}				
			e.commit();
		} catch (Exception e) {
			Logger.logException(e, "Error while updating");
			LogSenderActivity.show(c, LogErrorType.UNKNOWN);
		}
		return overallFlag;
	}


	/**
	 * Builds a scrollable dialog holding the given text and a button that opens the complete EULA
	 * via EulaShowClickListener. Callers attach the accept callback and the dismiss listener.
	 */
	private static BaseDialog buildEulaDialog(final Context context, String eulaText) {
		ScrollView layout = new ScrollView(context);
		layout.setLayoutParams(new LayoutParams(Utils.FILL_PARENT, Utils.FILL_PARENT));
		LinearLayout inner = new LinearLayout(context);
		inner.setOrientation(LinearLayout.VERTICAL);
		layout.addView(inner);

		TextView tv = new TextView(context);
		tv.setTextSize(13);
		tv.setText(eulaText);
		inner.addView(tv);

		TextButton b = new TextButton(context);
		b.setText(ResourceIds.eula_show_full);
		b.setOnClickListener(new EulaShowClickListener(context));
		b.setGravity(Gravity.CENTER);
		b.setPadding(10, 15, 10, 15);
		inner.addView(b);

		BaseDialog res = DialogFactory.createCustomViewDialog(context, ResourceIds.eula_title, ResourceIds.eula_ok, layout, null);
		return res;
	}

	/**
	 * Shows each section of the eula_titles and eula_texts arrays, paired by index and each
	 * preceded by a divider, so texts must hold at least as many entries as titles. The privacy
	 * entry is appended only while ICWUApplication.initialized is false.
	 */
	public static void showEulaFull(Context ctx) {
		ScrollView b = new ScrollView(ctx);
		b.setLayoutParams(new LayoutParams(Utils.FILL_PARENT, Utils.FILL_PARENT));
		LinearLayout inner = new LinearLayout(ctx);
		inner.setOrientation(LinearLayout.VERTICAL);
		b.addView(inner);

		Resources res = ctx.getResources();
		String[] titles = res.getStringArray(StringResources.eula_titles);
		String[] texts = res.getStringArray(StringResources.eula_texts);

		LayoutParams divider = new LayoutParams(Utils.FILL_PARENT, 1);
		divider.setMargins(0, 10, 0, 10);

		TextView TV = new TextView(ctx);
		TV.setText(ResourceIds.eula_title);
		TV.setTextSize(18);
		TV.setTextColor(Color.WHITE);
		inner.addView(TV);

		for (int i = 0; i < titles.length; ++i) {
			View line = new View(ctx);
			line.setBackgroundResource(DrawableResources.divider_list);
			inner.addView(line, divider);

			TV = new TextView(ctx);
			TV.setTextSize(15);
			TV.setTextColor(Color.WHITE);
			TV.setText(titles[i]);
			inner.addView(TV);

			TV = new TextView(ctx);
			TV.setTextSize(13);
			TV.setText(texts[i]);
			inner.addView(TV);

		}

		if (!ICWUApplication.initialized) {
			TV = new TextView(ctx);
			TV.setText(ResourceIds.eula_title_privacy);
			TV.setTextSize(18);
			TV.setTextColor(Color.WHITE);
			inner.addView(TV);

			View line = new View(ctx);
			line.setBackgroundResource(DrawableResources.divider_list);
			inner.addView(line, divider);

			TextButton TVB = new TextButton(ctx);
			TVB.setTextSize(13);
			TVB.setText(ResourceIds.eula_text_privacy);
			TVB.setOnClickListener(new PrivacyShowClickListener(ctx));
			inner.addView(TVB);
		}
		BaseDialog dlg = DialogFactory.createViewDialogWithButtons(ctx, 0, b, ResourceIds.btn_ok, 0, null);
		dlg.show();
	}

	/**
	 * Shows at most one dialog per call, in this priority: full EULA, short EULA, too-old error,
	 * first-run info, sdcard notice, device notice, changelog, vote. For example, flag 3
	 * (FIRST_RUN | CHANGELOG_SHOWN) shows the first-run info first. Its listener then calls with
	 * 2, which shows the changelog, and that listener calls with 0, which shows nothing.
	 */
	public static void showDialogs(Context c, SharedPreferences pref,int flag) {
		
		if((flag & EULA_FULL_REQUIRED_HACKED) == EULA_FULL_REQUIRED_HACKED) {
			BaseDialog dialog = buildFullEulaDialog(c);
			// This one-element array is shared by the button callback and the dismiss listener, so
			// the listener can tell whether button 0 was pressed.
			final boolean[] ret = new boolean[1];
			dialog.setCallback(new EulaButtonListener(ret));
			dialog.setOnDismissListener(new EulaAcceptDismissListener(ret, c, pref, flag & ~EULA_FULL_REQUIRED_HACKED));		
			dialog.show();
		}else if((flag & EULA_FULL_REQUIRED_ON_UPDATE) == EULA_FULL_REQUIRED_ON_UPDATE) {
			BaseDialog dialog = buildShortEulaDialog(c);
			final boolean[] ret = new boolean[1];
			dialog.setCallback(new EulaShortButtonListener(ret));
			dialog.setOnDismissListener(new EulaUpdateDismissListener(ret, c, pref, flag & ~EULA_FULL_REQUIRED_ON_UPDATE));
			dialog.show();
		} else if((flag & TOO_OLD_VERSION) == TOO_OLD_VERSION) {
			BaseDialog dialog = DialogFactory.createTitledDialog(c, ResourceIds.error_string, ResourceIds.too_old_text);
			dialog.setOnDismissListener(new ErrorDismissListener(c, pref, flag & ~TOO_OLD_VERSION));
			dialog.show();
		} else if((flag & FIRST_RUN) == FIRST_RUN) {
			BaseDialog dialog = DialogFactory.createDialogWithDefaults(
					c, 
					ResourceIds.first_run_info_dialog_title, 
					StringResources.first_run_info_titles, 
					StringResources.first_run_info_texts, 
					ResourceIds.btn_ok,
					0,
					null);
			dialog.setOnDismissListener(new FirstRunDismissListener(c, pref, flag & ~FIRST_RUN));
			dialog.show();
		} else if ((flag & SDCARD_FILES) == SDCARD_FILES) {
			// Recorded before the dialog is shown, so shouldShowSdcardDialog will not queue this
			// notice again.
			Editor e = pref.edit();
			e.putBoolean("sdcardshown", true);
			e.commit();
			BaseDialog dialog = DialogFactory.createTitledDialog(c, ResourceIds.sdcard_dialog_title, ResourceIds.sdcard_text);
			dialog.setOnDismissListener(new SdcardDismissListener(c, pref, flag & ~SDCARD_FILES));
			dialog.show();
		} else if((flag & SONY_INFO) == SONY_INFO) {
			BaseDialog dialog = DialogFactory.createTitledDialog(c, ResourceIds.sony_info_title, ResourceIds.sony_info_text);
			dialog.setOnDismissListener(new SonyInfoDismissListener(c, pref, flag & ~SONY_INFO));
			dialog.show();
		} else if ((flag & CHANGELOG_SHOWN) == CHANGELOG_SHOWN) {
			BaseDialog dialog = DialogFactory.createListDialog(
					c,
					ResourceIds.changelog_dialog_title,
					StringResources.changes_titles,
					StringResources.changes_texts,
					ResourceIds.btn_ok,
					ResourceIds.btn_dont_ever_show,
					new ChangelogButtonListener(pref, c),
					1, 
					ResourceIds.changelog_shortchangelog_info);
			dialog.setOnDismissListener(new RecheckOnDismissListener(c, pref, flag & ~CHANGELOG_SHOWN));
			dialog.show();
		} else if((flag & AppUpdateChecker.VOTE_SHOWN) == AppUpdateChecker.VOTE_SHOWN) {
			// The vote dialog is last in the chain and gets no dismiss listener, so nothing
			// follows it.
			BaseDialog dialog = buildVoteDialog(c);
			dialog.show();
		}
	}
	
	/**
	 * Writes LATEST_VERSION only when the stored version is older, and commits at once with its
	 * own editor. A stored value above 75 is left unchanged.
	 */
	private static void updateVersion(SharedPreferences pref, int prevVer) {
		if(prevVer < LATEST_VERSION) {
			Logger.log("=== APP UPDATED TO " + LATEST_VERSION);
			Editor editor = pref.edit();
			editor.putInt("version", LATEST_VERSION).commit();
		}		
	}

	@SuppressLint("DefaultLocale")
	private static boolean isProDevice() {
		// Sony + Xiaomi
		return Build.MANUFACTURER.toLowerCase().contains("sony") || Build.MANUFACTURER.toLowerCase().contains("xi");
	}

	/**
	 * Works only with mounted external storage. It creates the app folder, an empty .nomedia file,
	 * two files copied from raw resources and one file holding the default text, each only if
	 * absent. Failures on the earlier files are only logged. The result is true when the last file
	 * exists or was written, and false when storage is unmounted or that step throws.
	 */
	public static boolean ensureSdcardFiles(Context c, SharedPreferences pref) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File sdcard = Environment.getExternalStorageDirectory();
			File folder = new File(sdcard, c.getString(ResourceIds.app_folder));
			if (!folder.exists())
				folder.mkdirs();

			File file = new File(folder, ".nomedia");
			if (!file.exists())
				try {
					file.createNewFile();
				} catch (IOException e1) {
					Logger.logStackTrace(e1);
				}

			File capitals = new File(folder, c.getString(ResourceIds.pairsmethod_filepath_name));
			if (!capitals.exists()) {
				try {
					capitals.createNewFile();

					Utils.copyRawResource(c.getResources(), RawResources.capitals, capitals);
				} catch (Exception e) {
					Logger.logException(e);
				}
			}
			File binary = new File(folder, c.getString(ResourceIds.pairsmethod_filepath_name2));
			if (!binary.exists()) {
				try {
					binary.createNewFile();
					Utils.copyRawResource(c.getResources(), RawResources.binary, binary);
				} catch (Exception e) {
					Logger.logException(e);
				}
			}
			try {
				File replace = new File(folder, c.getString(ResourceIds.rewritemethod_filepath_name));
				if (!replace.exists()) {
					replace.createNewFile();
					BufferedWriter out = new BufferedWriter(new FileWriter(replace));
					try {
						out.write(c.getString(ResourceIds.rewritemethod_file_text_def));
					} finally {
						out.close();
					}
				}
				return true;
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		return false;
	}
	
	/**
	 * Measures how long the user has kept visiting without a gap of more than three days. The last
	 * visit is kept in lCountedVisit and the start of the current run in fCountedVisit. For
	 * example, visits on days 0, 2 and 4 return 0, 2 days and 4 days. A visit on day 8 comes more
	 * than three days after day 4, so the run restarts and 0 is returned.
	 */
	public static long getVisitSpan(Context c, SharedPreferences pref) {
		final long VISIT_SPLIT = 1000 * 60 * 60 * 24 * 3;
		
		long prevVisit = pref.getLong("lCountedVisit", 0);
		long currMillis = System.currentTimeMillis();
		
		Editor e = pref.edit();
		e.putLong("lCountedVisit", currMillis);
		
		long counter;
		if(currMillis - prevVisit > VISIT_SPLIT) {
			e.putLong("fCountedVisit", currMillis);
			counter = 0;
		} else {
			counter = currMillis - pref.getLong("fCountedVisit", 0);
		}
		
		e.commit();
		return counter;
	}

	private static BaseDialog buildFullEulaDialog(Context ctx) {
		String eulaText = ctx.getString(ResourceIds.eula_text_base) + ctx.getString(ResourceIds.eula_text_middle) + ctx.getString(ResourceIds.eula_text_end);
		return  buildEulaDialog(ctx, eulaText);
	}

	/**
	 * Package-private so listeners can switch off a boolean preference, as ChangelogButtonListener
	 * does.
	 */
	static void resetFlag(SharedPreferences pref, String flag) {
		Editor e = pref.edit();
		e.putBoolean(flag, false);
		e.commit();
	}

	/**
	 * True only for an upgrade: prevVer 0 (nothing stored) and prevVer of 75 or more are excluded.
	 * The preference default is a resource string parsed as an integer, and any non-zero value
	 * means show.
	 */
	private static boolean shouldShowChangelog(Context c, SharedPreferences pref, int prevVer) {
	    return prevVer != 0
	            && prevVer < LATEST_VERSION
	            && pref.getBoolean(c
	            		.getString(ResourceIds.changelog_show_key),
	            		Integer.valueOf(c.getString(ResourceIds.changelog_show_def)) != 0);
	}


	private static BaseDialog buildShortEulaDialog(Context ctx) {
		String eulaText = ctx.getString(ResourceIds.eula_text_short) + ctx.getString(ResourceIds.eula_text_end);
		return buildEulaDialog(ctx, eulaText);
	}

	/**
	 * Offered once, only above API level ECLAIR_MR1, and only when the package's ApplicationInfo
	 * carries FLAG_EXTERNAL_STORAGE. A failed package lookup gives false.
	 */
	@SuppressLint("InlinedApi")
	private static boolean shouldShowSdcardDialog(Context c, SharedPreferences pref) {
		if(pref.getBoolean("sdcardshown", false) 
				|| Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1)
			return false;
		
		PackageManager m = c.getPackageManager();
		try {
			PackageInfo p = m.getPackageInfo(c.getPackageName(), 0);
			if ((p.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE)
				return true;
		} catch (PackageManager.NameNotFoundException e) {}
		
		return false;
	}

	/**
	 * The RatingBar is disabled and fixed at five stars, so it only decorates the request. The
	 * buttons are handled by VoteButtonListener.
	 */
	private static BaseDialog buildVoteDialog(Context context) {
		ScrollView result = new ScrollView(context);
		result.setPadding(5, 5, 5, 5);
		result.setLayoutParams(new LayoutParams(Utils.FILL_PARENT, Utils.FILL_PARENT));
		LinearLayout inner = new LinearLayout(context);
		inner.setOrientation(LinearLayout.VERTICAL);
		result.addView(inner);
		
		TextView tv = new TextView(context);
		tv.setText(ResourceIds.vote_dialog_text);
		inner.addView(tv);
		
		RatingBar rBar = new RatingBar(context);
		rBar.setRating(5.0f);
		rBar.setEnabled(false);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.WRAP_CONTENT, Utils.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.topMargin = 15;
		params.leftMargin = 5;
		params.rightMargin = 5;
		inner.addView(rBar, params);
		
		BaseDialog dlg = DialogFactory.createViewDialogWithButtons(
		        context, 
		        ResourceIds.vote_dialog_title, result, 
		        ResourceIds.vote_dialog_ok, 
		        ResourceIds.btn_no, 
		        new VoteButtonListener(context));
	    return dlg;
	}
}
