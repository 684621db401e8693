/*
 * Shows an error screen for a LogErrorType and decides when to raise the notification that opens
 * it. show reads the notification preference and a per-error bitmask of dismissed errors, then
 * posts a notification whose intent carries the time and the error's ordinal. onCreate reads those
 * extras and builds the screen in code. The screen holds a header with time and an optional send
 * button, the error title, a fix hint, optional details, and a spinner for the notification
 * preference. finish writes the dismissed bit and any changed preference before closing.
 */
package com.velvatro.logger;

import a.a.a.a.bh;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvatro.audio.ErrorType;
import com.velvatro.util.FontManager;
import com.velvatro.util.Utils;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.ColorResources;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.LayoutResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.StringResources;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogSenderActivity extends Activity {

	/**
	 * Default shared preferences, set in onCreate and written by finish.
	 */
	private SharedPreferences prefs;
	private TextButton detailsButton;
	private TextView detailsView;
	private Spinner notifySpinner;
	
	/**
	 * Ordinal of the LogErrorType being shown, from the ERR_ID extra; it indexes
	 * LogErrorType.values() throughout.
	 */
	private int errorId;

	/**
	 * Notification option read in onCreate; finish writes the spinner's choice only when it
	 * differs from this.
	 */
	private int notifyOption;
	
	/**
	 * Used as the scroll view's height so that its layout weight of 1 sets the size.
	 */
	private final int zero = 0;
	
	/**
	 * Maps each error to its headline string; UNKNOWN and any type not listed get the unknown
	 * title.
	 */
	private int getErrorTitle(LogErrorType errorType) {
		int rid;
		switch(errorType) {
		case DATABASE_LOADING:
			rid = ResourceIds.error_database;
			break;
		case MUSIC_ERROR_19:
		case MUSIC_ERROR_100:
		case MUSIC_FILE_CORRUPTED:
		case MUSIC_FILE_DOESNT_EXITS:
		case MUSIC_FILE_NO_READ_PERM:
		case MUSIC_EMERGENCY_MUSIC_ERROR:
		case MUSIC_RINGTONE_MUSIC_ERROR:
		case MUSIC_PLAYLIST_EMPTY:
		case MUSIC_UNKNOWN:
			rid = ResourceIds.error_music;
			break;
		case MUSIC_SDCARD_UNMOUNTED:
			rid = ResourceIds.error_sdcard;
			break;
		case MUSIC_INTERNET_PROBLEM:
			rid = ResourceIds.error_internet;
			break;
		case UNKNOWN:
		default:
			rid = ResourceIds.error_unknown;
			break;
		}
		return rid;
	}

	/**
	 * The eight types with their own fix (internet, SD card, restart, music) are exactly those
	 * isSendable rejects; every other type gets the send-log hint.
	 */
	private int getErrorFixTitle(LogErrorType errorType) {
		int rid;
		switch (errorType) {
		case MUSIC_INTERNET_PROBLEM:
			rid = ResourceIds.fix_internet;
			break;
		case MUSIC_SDCARD_UNMOUNTED:
			rid = ResourceIds.fix_sdcard;
			break;
		case MUSIC_ERROR_19:
		case MUSIC_ERROR_100:
		case MUSIC_FILE_NO_READ_PERM:
			rid = ResourceIds.fix_restart;
			break;
		case MUSIC_PLAYLIST_EMPTY:
		case MUSIC_FILE_CORRUPTED:
		case MUSIC_FILE_DOESNT_EXITS:
			rid = ResourceIds.fix_music;
			break;
		default:
			rid = ResourceIds.fix_sendlog;
			break;
		}
		return rid;
	}
	
	/**
	 * Returns -1 when a type has no extra details; buildLayout then leaves out the details button
	 * and text.
	 */
	private int getErrorDetails(LogErrorType errorType) {
		int rid;
		switch (errorType) {
		case MUSIC_FILE_DOESNT_EXITS:
			rid = ResourceIds.error_details_nofile;
			break;
		case MUSIC_FILE_CORRUPTED:
			rid = ResourceIds.error_details_corrupted;
			break;
		case MUSIC_FILE_NO_READ_PERM:
		case MUSIC_ERROR_19:
		case MUSIC_ERROR_100:
			rid = ResourceIds.error_details_restart;
			break;
		case MUSIC_RINGTONE_MUSIC_ERROR:
		case MUSIC_EMERGENCY_MUSIC_ERROR:
			rid = ResourceIds.error_details_emergency;
			break;
		case MUSIC_PLAYLIST_EMPTY:
			rid = ResourceIds.error_details_list_empty;
			break;
		default:
			rid = -1;
			break;
		}
		return rid;
	}
	
	/**
	 * Decides whether buildLayout offers a send button, so it must stay in step with the specific
	 * cases of getErrorFixTitle or the send-log hint and the button would disagree.
	 */
	private boolean isSendable(LogErrorType errorType) {
		boolean sendable;
		switch (errorType) {
		case MUSIC_INTERNET_PROBLEM:
		case MUSIC_SDCARD_UNMOUNTED:
		case MUSIC_ERROR_19:
		case MUSIC_ERROR_100:
		case MUSIC_FILE_NO_READ_PERM:
		case MUSIC_PLAYLIST_EMPTY:
		case MUSIC_FILE_CORRUPTED:
		case MUSIC_FILE_DOESNT_EXITS:
			sendable = false;
			break;
		default:
			sendable = true;
			break;
		}
		return sendable;
	}
	
	/**
	 * Requires errorId and notifyOption to be set first, and assigns detailsButton, detailsView
	 * and notifySpinner as side effects.
	 */
	private View buildLayout(final long time) {
		Resources res = getResources();
		final LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setPadding(6, 6, 6, 6);
		
		// These dimens are reused: the button size becomes the text size and the margin becomes
		// the side margin for the date and send button.
		int textSize0 = res.getDimensionPixelSize(DimenResources.topmenu_button_size);
		int textSize1 = res.getDimensionPixelSize(DimenResources.topmenu_button_margin);
		int pad = res.getDimensionPixelSize(DimenResources.topmenu_button_padding);
		
		{
			RelativeLayout topGroup = new RelativeLayout(this);
			
			TextView title = new TextView(this);
			// The title needs an id because the date and send button align to its baseline.
			title.setId(Utils.nextViewId());
			title.setText(ResourceIds.log_sender_title);
			title.setTextColor(res.getColor(ColorResources.topmenu_title));
			title.setTypeface(FontManager.getDefaultTypeface(this));
			title.setPadding(pad, pad, pad, pad);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(DimenResources.topmenu_title_size));
			title.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
			titleLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			titleLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			topGroup.addView(title, titleLayout);
			
			{
				// A short pattern such as M/d/yy h:mm a becomes M/d h:mm a once the regex below
				// strips each y together with the non-letters before it.
				SimpleDateFormat dateFormat = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
				// Drop the year from the localized pattern
				dateFormat.applyPattern(dateFormat.toPattern().replaceAll("[^\\p{Alpha}]*y", ""));
				
				TextView date = new TextView(this);
				// time comes from the TIME extra when present, so this shows when the error was
				// reported rather than when the screen opened.
				date.setText(dateFormat.format(new Date(time)));
				date.setTypeface(FontManager.getDefaultTypeface(this));
	            date.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize0);
	            date.setPadding(2*pad, pad, 2*pad, pad);
	            RelativeLayout.LayoutParams dateLayout = new RelativeLayout.LayoutParams(Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
	            dateLayout.leftMargin = textSize1;
	            dateLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	            dateLayout.addRule(RelativeLayout.ALIGN_BASELINE, title.getId());
	            topGroup.addView(date, dateLayout);
			}
				
			// An errorId outside the enum's range throws here before anything is shown.
			LogErrorType errorType = LogErrorType.values()[errorId];
			if (isSendable(errorType)) {
				TextButton sendButton = new TextButton(this);
				sendButton.setText(ResourceIds.log_sender_send);
				sendButton.setTypeface(FontManager.getDefaultTypeface(this));
	            sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize0);
	            sendButton.setPadding(2*pad, pad, 2*pad, pad);
	            sendButton.setOnClickListener(new SendClickListener(this));
				RelativeLayout.LayoutParams sendLayout = new RelativeLayout.LayoutParams(Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
				sendLayout.rightMargin = textSize1;
				sendLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				sendLayout.addRule(RelativeLayout.ALIGN_BASELINE, title.getId());
				topGroup.addView(sendButton, sendLayout);
			}
			
			mainLayout.addView(topGroup);
			
		}
		
		{
			View divider = new View(this);
			divider.setBackgroundColor(res.getColor(ColorResources.main_list_divider));
			// One-pixel line across the full width between the header and the error title.
			int height = 1;
			LinearLayout.LayoutParams divLayout = new LinearLayout.LayoutParams(Utils.FILL_PARENT, height);
			mainLayout.addView(divider, divLayout);
		}
		
		{
			TextView errorTitle = new TextView(this);
			// The one-argument setTextSize uses scaled sp units, unlike the pixel sizes used in
			// the header.
			errorTitle.setTextSize(26);
			errorTitle.setText(getErrorTitle(LogErrorType.values()[errorId]));
			errorTitle.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.FILL_PARENT, Utils.ALTERNATE_VALUE);
			mainLayout.addView(errorTitle, layoutParams);
		}
		
		{
			ScrollView scrollView = new ScrollView(this);
			scrollView.setPadding(5, 10, 5, 10);
			
			LinearLayout detailsLayout = new LinearLayout(this);
			detailsLayout.setOrientation(LinearLayout.VERTICAL);
			
			TextView detailsTitle = new TextView(this);
			detailsTitle.setTextSize(18);
			detailsTitle.setText(getErrorFixTitle(LogErrorType.values()[errorId]));
			detailsLayout.addView(detailsTitle);

			// detailsView stays null for types without details; toggleDetails is reachable only
			// through the button created in this same branch.
			if (getErrorDetails(LogErrorType.values()[errorId]) != -1) {
				detailsButton = new TextButton(this);
				detailsButton.setText(ResourceIds.log_sender_details);
				detailsButton.setTextSize(15);
				detailsButton.setPadding(0, 10, 0, 5);
				detailsButton.setOnClickListener(new DetailsClickListener(this));
				detailsLayout.addView(detailsButton);

				detailsView = new TextView(this);
				detailsView.setTextSize(16);
				detailsView.setText(getErrorDetails(LogErrorType.values()[errorId]));
				detailsView.setVisibility(View.GONE);
				detailsLayout.addView(detailsView);
			}
			
			scrollView.addView(detailsLayout);
			
			// Zero height with weight 1 lets the scroll view take whatever height the other rows
			// leave.
			LinearLayout.LayoutParams sclayout = new LinearLayout.LayoutParams(Utils.FILL_PARENT, zero, 1);
			mainLayout.addView(scrollView, sclayout);
		}
		
		{
			TextView dontShow = new TextView(this);
			dontShow.setTextSize(14);
			dontShow.setText(ResourceIds.log_sender_dont_show_info);
			mainLayout.addView(dontShow);
		}
		
		{
			notifySpinner = new Spinner(this);
			// The stored option is a spinner position: an ArrayAdapter gives each item its
			// position as id, which finish saves and setSelection reads back here.
			ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this, StringResources.log_sender_notifs_options, LayoutResources.spinner_field);
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			notifySpinner.setAdapter(spinnerAdapter);
			notifySpinner.setSelection(notifyOption);
			mainLayout.addView(notifySpinner, Utils.FILL_PARENT, Utils.ALTERNATE_VALUE);
		}
		
		return mainLayout;
	}
	
	/**
	 * Raises the notification for an unknown error.
	 */
	public static void show(Context context) {
		show(context, LogErrorType.UNKNOWN);
	}
	
	public static void show(Context context, ErrorType errorType) {
		// Maps an audio ErrorType to the LogErrorType at the same offset after MUSICS_FIRST. For
		// example, if MUSICS_FIRST had ordinal 2, ErrorType ordinal 0 would become LogErrorType
		// ordinal 3, so the two enums must keep matching order.
		show(context, LogErrorType.values()[LogErrorType.MUSICS_FIRST.ordinal() + 1 + errorType.ordinal()]);
	}
	
	/**
	 * Only raises a notification, and only when the preference allows it; a non-numeric preference
	 * value makes Integer.valueOf throw.
	 */
	public static void show(Context context, LogErrorType errorType) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean toNotify;
		// 0: always notify, 1: notify unless this error was dismissed before, otherwise never
		switch (Integer.valueOf(prefs.getString(context.getString(ResourceIds.log_sender_notifs_key), context.getString(ResourceIds.log_sender_notifs_def)))) {
		case 0:
			toNotify = true;
			break;
		case 1:
		{
			final String key = context.getString(ResourceIds.log_sender_not_showing_key);
			int mask = prefs.getInt(key, 0);
			// One bit per ordinal in an int, covering ordinals 0 to 31. Ordinal 3 gives 8, and a
			// mask containing 8 means that error was dismissed, so option 1 skips it.
			int val = 1 << errorType.ordinal();
			toNotify = ((mask & val) != val);
			break;
		}
		default:
			toNotify = false;
			break;
		}
		if (toNotify) {
			Resources res = context.getResources();
			Intent intent = new Intent(context, LogSenderActivity.class);
			// These are the extras onCreate reads back, and the time is taken at the moment the
			// error is reported.
			intent.putExtra("TIME", System.currentTimeMillis());
			intent.putExtra("ERR_ID", errorType.ordinal());
			
			intent.setAction(Intent.ACTION_MAIN);
	    	intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// FLAG_CANCEL_CURRENT replaces any earlier pending intent for this activity, so the
			// notification carries the latest error's extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

			Notification notification = new bh(context)
				.a(pendingIntent)
				.b(res.getString(ResourceIds.log_sender_note_contexttext))
				.a(res.getString(ResourceIds.log_sender_note_contenttile))
				.c(res.getString(ResourceIds.log_sender_note_tickertext))
				.a(DrawableResources.ic_error)
				.a();
			
			// Auto cancel removes the notification once it is tapped.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			NotificationManager notificationManager = (NotificationManager)(context.getSystemService(NOTIFICATION_SERVICE));
			// The fixed id makes a newer error notification replace the previous one instead of
			// stacking.
			notificationManager.notify(100, notification);
		}
	}

	final void toggleDetails() {
		if (detailsView.getVisibility() == View.GONE) {
			detailsView.setVisibility(View.VISIBLE);
		}
		else {
			detailsView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sending is handed to LogSender; FinishListener closes this screen when the log is reported
	 * sent.
	 */
	final void sendLog() {
		LogSender.sendLog(this, new FinishListener(this));
	}
	
	/**
	 * Every call to finish, including the one after sending, records the dismissal and saves the
	 * spinner's choice before closing.
	 */
	@Override
	public void finish() {
		SharedPreferences.Editor editor = prefs.edit();
		// Remember that this error should not be shown again
		if (errorId != 0) {
			String notKey = getString(ResourceIds.log_sender_not_showing_key);
			int notMask = prefs.getInt(notKey, 0);
			notMask |= 1 << errorId;
			editor.putInt(notKey, notMask);
		}
		
		// Saved as a string because show and onCreate parse this preference with Integer.valueOf.
		int notifyOption1 = (int)notifySpinner.getSelectedItemId();
		if (notifyOption1 != notifyOption) {
			editor.putString(getString(ResourceIds.log_sender_notifs_key), "" + notifyOption1);
		}
		
		// commit writes synchronously, so the values are stored before the activity closes and
		// before the next show reads them.
		editor.commit();
		
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("LogSender create");
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		Intent intent = getIntent();
		// Without extras the time defaults to now and the error to ordinal 0.
		long errTime = intent.getLongExtra("TIME", System.currentTimeMillis());
		errorId = intent.getIntExtra("ERR_ID", 0);
		// Must be read before buildLayout, which selects it in the spinner, and is kept for
		// finish's comparison.
		notifyOption = Integer.valueOf(prefs.getString(getString(ResourceIds.log_sender_notifs_key), getString(ResourceIds.log_sender_notifs_def)));
		
		setContentView(buildLayout(errTime));
		
	}
	
}
