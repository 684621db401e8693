package com.pelvanex.alarmclock.lib.alarmedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.batch.BaseDialog;
import com.velvatro.preference.ExpandablePreference;
import com.velvatro.util.Utils;
import com.velvatro.views.MusicDialog;
import com.velvatro.views.RangeSeekBar;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.ResourceIds;

/**	Preference for selecting snooze period
 * 	and music which alarm should play
 */
@SuppressLint("ViewConstructor")
public class SnoozeMusicPreference extends ExpandablePreference {
	// Views:
	
		SeekBar snoozeSeekBar;
		RangeSeekBar rangeBar;
		CheckBox rangeCheck;
		SeekBar freeSeekBar;
		CheckBox snoozeCheck;

	// Values:
		
		int snooze;
		int snoozeMin;
		/**
		 * Equal min and max mean an exact snooze with no range, as setValues decides.
		 */
		int snoozeMax;
		int snoozeFree;
		boolean useRange;
		String musicInfo;

	// Other values:
		
		BaseDialog closedDialog = null;
		/**
		 * Stored by saveState under "sdialog" and reopened by restoreState.
		 */
		String closedDialogData = null;
		private boolean viewBuilt;
		/**
		 * Upper bound in minutes for both snooze bars, and maximum of the free bar.
		 */
		int maxSnooze=60,maxFree=10;
		
		public SnoozeMusicPreference(Context context,String key) {
			super(context,key);
			// Created here rather than in createContent, so setChecked and isSnoozeChecked work
			// before the content is built.
			snoozeCheck = new CheckBox(this.context);
			snoozeCheck.setOnClickListener(new SnoozeClickListener(this));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.WRAP_CONTENT,Utils.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.topMargin = checkboxMargin;
			addView(snoozeCheck,params);
			viewBuilt = false;
		}

	/*
	 * 	Methods:
	 */

		// Shows selected source in dialog:
		
		private void showSnoozeDialog(String dialogData) {
			MusicDialog.showDialog(context, ResourceIds.musicdialog_title_snooze, dialogData,new SnoozeDialogListener(this));
		}

		// Creates view:
		
		@Override
		protected View createContent() {
			LinearLayout linear = new LinearLayout(context);
			linear.setOrientation(LinearLayout.VERTICAL);
			linear.setPadding(5, 5, 5, 15);

		// Music part:
		
			TextView label = new TextView(context);
			label.setText(ResourceIds.snoozemusic_title);
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX,smallTextSize);
			linear.addView(label);

			TextButton textButton = new TextButton(context);
			textButton.setText(ResourceIds.snoozemusic_text);
			textButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			textButton.setGravity(Gravity.CENTER);
			textButton.setOnClickListener(new SnoozeButtonListener(this));
			linear.addView(textButton, new LinearLayout.LayoutParams(Utils.FILL_PARENT, Utils.WRAP_CONTENT));

		// Snooze:
		
			label = new TextView(context);
			label.setText(ResourceIds.snoozetime_title);
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX,smallTextSize);
			linear.addView(label);

			snoozeSeekBar = new SeekBar(context);
			snoozeSeekBar.setOnSeekBarChangeListener(new SnoozeSeekListener(this));
			// Progress 0..maxSnooze-1 maps to 1..maxSnooze minutes, since setSnooze adds 1. For
			// example, progress 9 means 10 minutes.
			snoozeSeekBar.setMax(maxSnooze-1);
			snoozeSeekBar.setProgress(snooze-1);
			LinearLayout.LayoutParams sLay = new LinearLayout.LayoutParams(Utils.FILL_PARENT, Utils.WRAP_CONTENT);
			sLay.gravity = Gravity.CENTER;
			sLay.topMargin = 5;
			sLay.bottomMargin = 5;
			sLay.leftMargin = 20;
			sLay.rightMargin = 15;
			linear.addView(snoozeSeekBar,sLay);

			// Spans the same 1..maxSnooze minutes as the snooze bar.
			rangeBar = new RangeSeekBar(1,maxSnooze,context);
			rangeBar.setSelectedMinValue(snoozeMin);
			rangeBar.setSelectedMaxValue(snoozeMax);
			rangeBar.setNotifyWhileDragging(true);
			rangeBar.setOnRangeSeekBarChangeListener(new SnoozeRangeListener(this));
			// Hidden rather than left out, so setUseRange can show it later.
			if(!useRange)
				rangeBar.setVisibility(View.GONE);
			linear.addView(rangeBar,sLay);

			rangeCheck = new CheckBox(context);
			rangeCheck.setChecked(useRange);
			rangeCheck.setOnCheckedChangeListener(new SnoozeCheckListener(this));
			rangeCheck.setText(ResourceIds.snoozetime_userange);
			rangeCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			LinearLayout.LayoutParams ckLay = new LinearLayout.LayoutParams(Utils.FILL_PARENT, Utils.WRAP_CONTENT);
			linear.addView(rangeCheck,ckLay);

			label = new TextView(context);
			label.setText(ResourceIds.snoozefree_title);
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX,smallTextSize);
			linear.addView(label);

			freeSeekBar = new SeekBar(context);
			freeSeekBar.setOnSeekBarChangeListener(new SnoozeFreeListener(this));
			// Progress equals snoozeFree directly, 0..maxFree.
			freeSeekBar.setMax(maxFree);
			freeSeekBar.setProgress(snoozeFree);
			LinearLayout.LayoutParams sLay2 = new LinearLayout.LayoutParams(Utils.FILL_PARENT, Utils.WRAP_CONTENT);
			sLay2.gravity = Gravity.CENTER;
			sLay2.topMargin = 5;
			sLay2.bottomMargin = 5;
			sLay2.leftMargin = 20;
			sLay2.rightMargin = 15;
			linear.addView(freeSeekBar,sLay2);

			label = new TextView(context);
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX,smallTextSize);
			label.setText(ResourceIds.snoozefree_info);
			linear.addView(label,new LinearLayout.LayoutParams(Utils.WRAP_CONTENT, Utils.WRAP_CONTENT));
			
			viewBuilt = true;
			return linear;
		}

	// Methods used by controls:

		// Should be used by seek bar when changes it's value:
		
		void setSnooze(int progress) { 
			// In range mode, moving snooze past a bound drags that bound along, so snooze stays
			// inside [snoozeMin, snoozeMax]. For example, range 5-10 with snooze 12 gives max 12.
			snooze = progress + 1;
			if(useRange) {
				if(snooze>snoozeMax) {
					snoozeMax = snooze;
					rangeBar.setSelectedMaxValue(snoozeMax);
				}
				else if(snooze<snoozeMin) {
					snoozeMin = snooze;
					rangeBar.setSelectedMinValue(snoozeMin);
				}
			}
			toggle();	
			notifyChange();
			// Any edit turns snoozing on. setChecked fires no click listener, so notifyChange is
			// called explicitly.
			setChecked(true);
		}

		// Should be used by range bar when changes it's values:
		
		void onRangeChanged(int minVal,int maxVal) {
			// Only one bound is handled per call. If both differ, min wins.
			boolean update = false;
			if(minVal != snoozeMin) {
				snoozeMin = minVal;
				// The bounds may not meet: min reaching max is pulled one below it.
				if(snoozeMin==snoozeMax) {
					snoozeMin=snoozeMax-1;
					rangeBar.setSelectedMinValue(snoozeMin);
				}
				// Snooze is clamped into the new range, and the snooze bar follows with progress =
				// minutes - 1.
				if(snooze<snoozeMin) {
					snooze = snoozeMin;
					snoozeSeekBar.setProgress(snooze-1);
				}
				update = true;
			}
			else if(maxVal != snoozeMax) {
				snoozeMax = maxVal;
				if(snoozeMax==snoozeMin) {
					snoozeMax=snoozeMin+1;
					rangeBar.setSelectedMaxValue(snoozeMin+1);
				}
				if(snooze>snoozeMax) {
					snooze = snoozeMax;
					snoozeSeekBar.setProgress(snooze-1);
				}
				update = true;
			}
			if(update) {
				toggle();
				notifyChange();
				setChecked(true);
			}			
		}

		// Turns range mode on or off:
		
		void setUseRange(boolean useRange) {
			this.useRange = useRange;
			if(this.useRange) {
				rangeBar.setVisibility(View.VISIBLE);

				// Bounds not strictly around snooze are reset to 5 minutes either side, clipped to
				// 1..maxSnooze. For example, snooze 3 gives 1-8. When range mode was off, both
				// bounds equal snooze and are both reset.
				if(snoozeMin>=snooze)
					snoozeMin = Math.max(1, snooze-5);
				if(snoozeMax<=snooze)
					snoozeMax = Math.min(maxSnooze,snooze+5);

				rangeBar.setSelectedMinValue(snoozeMin);
				rangeBar.setSelectedMaxValue(snoozeMax);
			}
			else {
				rangeBar.setVisibility(View.GONE);
				// Collapsing both bounds to snooze marks the exact mode, which setValues also reads
				// from equal bounds.
				snoozeMin = snooze;
				snoozeMax = snooze;
			}
			toggle();
			notifyChange();
			setChecked(true);
		}

		// Should be used to set number of minutes snoozing
		// can ignore.
		
		void setSnoozeFree(int progress) {
			snoozeFree = progress;
			toggle();
			notifyChange();
			setChecked(true);
		}
		
	/*
	 * Special methods:
	 */

		public void saveState(Bundle bundle) {
			// Nothing is stored without a closed dialog, so restoreState then finds null and does
			// nothing.
			if(closedDialogData!=null)
				bundle.putString("sdialog", closedDialogData);
		}

		// This method should be used to pass music source.
		//	Parameters:
		//		(String)mMusicInfo - string describing music source
		//		(int)mSnooze - snooze time in minutes. If both
		//			min ans max snooze values are the same we assume that value
		//			is exact.
		//		(int)mSnoozeMin - used in random range mode
		//		(int)mSnoozeMax - used in random range mode
		//		(int)mSnoozeFree - free space in snoozing time
		
		public void setValues(String mMusicInfo,int mSnooze,int mSnoozeMin,int mSnoozeMax,int mSnoozeFree) {
			musicInfo = mMusicInfo;
			snooze = mSnooze;
			snoozeMin = mSnoozeMin;
			snoozeMax = mSnoozeMax;
			snoozeFree = mSnoozeFree;
			// Range mode is derived from the bounds: equal means exact snooze.
			if(snoozeMin==snoozeMax)
				useRange = false;
			else
				useRange = true;
			toggle();
			// Views exist only after createContent. Before that, they pick up these values when
			// built.
			if(viewBuilt)
				refreshViews();
		}

		public void restoreState(Bundle bundle) {
			String dialogData = bundle.getString("sdialog");
			if(dialogData!=null) {
				// Reopens the dialog with its saved data and expands the preference.
				showSnoozeDialog(dialogData);
				expand();
			}
		}

		// Updates summary to tell user which music he selected:
		
		void toggle() {		
			// This is passed through String.valueOf below, so a null description becomes "null"
			// instead of throwing.
			String musicDescription = MediaSourceUtils.describeSource(context, musicInfo, resources);
			
		// Snooze describing part:

			StringBuilder builder = new StringBuilder(String.valueOf(musicDescription));
			// Example: "<music>\n<snooze title> 10 (5-15) <minutes>  <free title> 2". Without
			// range mode, the part in brackets is left out.
			builder.append("\n").append(resources.getString(ResourceIds.snoozetime_title))
				.append(" ").append(snooze).append(useRange ? (" ("+snoozeMin+"-"+snoozeMax+") ") : " ")
				.append(resources.getString(ResourceIds.appendix_minutes));
			musicDescription = builder.toString();
			builder = new StringBuilder(musicDescription);
			builder.append("  ").append(resources.getString(ResourceIds.snoozefree_title))
				.append(" ").append(snoozeFree);
			setSummary(builder.toString());
		}

		// Updates views after setting parameters:
		
		void refreshViews() {
			snoozeSeekBar.setProgress(snooze-1);
			rangeBar.setSelectedMinValue(snoozeMin);
			rangeBar.setSelectedMaxValue(snoozeMax);
			freeSeekBar.setProgress(snoozeFree);
			rangeBar.setVisibility(useRange ? View.VISIBLE : View.GONE);
			rangeCheck.setChecked(useRange);
		}

		// Shows dialog with sources list:
		
		void showMusicDialog() {
			showSnoozeDialog(musicInfo);
		}
		
		// Obtains values from views:
		
		public boolean isSnoozeChecked() {
			return snoozeCheck.isChecked();
		}

		// Returns data of closed dialog:
		
		public String getClosedDialogData() {
			return closedDialogData;
		}

		// Returns string describing current music source:
		
		public String getMusicInfo() {
			return musicInfo;
		}
		
		// Fields:
		
		public int getSnooze() { return snooze; }
		public int getSnoozeFree() { return snoozeFree; }
		public int getSnoozeMax() { return snoozeMax; }
		public int getSnoozeMin() { return snoozeMin; }

		//	Shows previously closed dialog, if any:
		
		public void showClosedDialog() {
			// A closed dialog is shown again only once. Clearing both fields also stops saveState
			// from storing it.
			if(closedDialog!=null) {
				closedDialog.show();
				closedDialog=null;
				closedDialogData=null;
			}
		}

		//	Sets whether snoozing is turned on:
		
		public void setChecked(boolean val) {
			// Only sets the checkbox, and it triggers no click listener. Callers notify changes
			// themselves.
			snoozeCheck.setChecked(val);
		}
}
