/*
 * Runs batch functions (delete, skip, copy settings, shift time) on several alarms inside one
 * dialog whose content is rebuilt for each step. The option list sets mode through
 * ModeClickListener, and showModeScreen then builds an input screen that stores its choice in
 * shared fields: skipId, batchId with selectedAlarm, or hour and minute. Every input screen leads
 * to buildFinalScreen, where alarms are checked. The apply button calls applyToSelection, which
 * dispatches on mode, so mode and that mode's fields must be set before it runs. Each action that
 * changes the database ends in finishBatch, which reschedules alarms, notifies the callback and
 * closes the dialog.
 */
package com.velvatro.batch;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvatro.util.Utils;
import com.velvatro.views.AlarmCopyView;
import com.velvatro.views.AlarmListView;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.SettingsSelection;
import com.pelvanex.alarmclock.lib.StringResources;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

import net.simonvt.timepicker.TimePicker;

/**
 * A dialog that shows several options for batch functions that can be performed
 * on multiple alarms.
 */
public class BatchDialog extends BaseDialog
{
	/**
	 * Pixel size for the large option and action buttons; the apply button uses 1.5 times this
	 * value.
	 */
	int bigTextSize;
	AlarmsDatabase database;
	
	/**
	 * Notified by finishBatch after all alarms have been rescheduled and before the dialog is
	 * dismissed.
	 */
	BatchCallback callback2;
	Context context;
	
	/**
	 * Currently selected batch function
	 */
	CopyAction mode;
	/** Selected time alteration */
	int hour, minute;
	/** Id of alarm where settings are copied from */
	long batchId;
	/** ID of skip to be applied */
	Long skipId;
	
	Resources resources;
	/**
	 * Settings picked in the copy view and used by applyCopy; replaced by a fresh instance each
	 * time COPY mode is entered from the option list.
	 */
	SettingsSelection selectedAlarm;
	
	/**
	 * Margins above and below the help button, the navigation row and the back button; the values
	 * go straight into LayoutParams, so they are pixels.
	 */
	int topMargin = 15, bottomMargin = 5;
	int smallTextSize;
	
	/**
	 * Builds the option list at once, so the dialog opens on the list of batch functions with only
	 * a cancel button from the base dialog.
	 */
	public BatchDialog(Context ctx, BatchCallback callback) {
		super(ctx, ResourceIds.batch_title, ResourceIds.btn_cancel, 0, 0, null);
		context = ctx;
		callback2 = callback;
		resources = context.getResources();
		database = AlarmsDatabase.getInstance(ctx);
		smallTextSize = resources.getDimensionPixelSize(DimenResources.prefs_text_size_small);
		bigTextSize = resources.getDimensionPixelSize(DimenResources.batch_text_big);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentParams.setMargins(5, 3, 5, 10);
		addOptionButtons();		
	}
	
	void showMessage(int messageId){
		DialogFactory.createMessageDialog(context, messageId).show();
	}

	/**
	 * Turns the picker value into a signed offset stored in hour and minute; for example, 1:30
	 * with negate gives hour -1 and minute -30. A 0:00 pick shows an error and stays on the time
	 * screen.
	 */
	final void setTime(int hours, int minutes, boolean negate) {
		if(hours == 0 && minutes == 0)
		{//make sure that something was selected
			DialogFactory.createTitledDialog(context, 
					ResourceIds.error_string, ResourceIds.timer_error_text).show();
		}else{
			if(negate)
			{
				hour = hours * -1;
				minute = minutes * -1;	
			}else{
				hour = hours;
				minute = minutes;
			}
			buildFinalScreen();
		}
	}
	
	/**
	 * An empty selection only shows a message and changes nothing; otherwise mode picks the
	 * action, and delete first asks for confirmation.
	 */
	void applyToSelection(long[] alarmIds) {
		if(alarmIds.length == 0)
		{//no alarms active
			DialogFactory.createMessageDialog(context, ResourceIds.batch_final_no_slct).show();
		}else
		{//apply function to selected alarms
			switch (mode) {
				case DELETE: confirmDelete(alarmIds); break;
				case SKIP: markSkipped(alarmIds); break;
				case COPY: applyCopy(alarmIds); break;
				case TIME: applyTimeShift(alarmIds); break;
			}
		}
	}

	/**
	 * Button i selects CopyAction.values()[i]. The string array must list the options in enum
	 * order and must not be longer than the enum.
	 */
	private void addOptionButtons() {
		String[] btnTexts = resources.getStringArray(StringResources.batch_options);
		// Height of 1 pixel, used for the dividers between option buttons.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				Utils.MATCH_PARENT, 1); 
		p.bottomMargin = 3;
		p.topMargin = 3;
		for(int i = 0; i < btnTexts.length; i++)
		{//create a button and an event listener for each option in order
			TextButton btnAdd = new TextButton(context);
			btnAdd.setText(btnTexts[i]);
			btnAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
			contentLayout.addView(btnAdd, Utils.MATCH_PARENT, Utils.WRAP_CONTENT);
			CopyAction sSel = CopyAction.values()[i];
			btnAdd.setOnClickListener(new ModeClickListener(this, sSel));
			// Dividers go only between buttons, so n options get n-1 dividers.
			if(i != btnTexts.length - 1)
			{//add a separator unless all items have been shown
				View divider = new View(context);
				divider.setBackgroundResource(DrawableResources.divider_list);
				contentLayout.addView(divider, p);
			}
		}
		TextButton btnHelp = new TextButton(context);
		btnHelp.setText(ResourceIds.btn_info);
		btnHelp.setGravity(Gravity.RIGHT);
		btnHelp.setOnClickListener(new InfoClickListener(this));
		LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
				Utils.WRAP_CONTENT, Utils.WRAP_CONTENT);
		pp.gravity = Gravity.RIGHT;
		pp.topMargin = topMargin;
		pp.bottomMargin = bottomMargin;
		contentLayout.addView(btnHelp, pp);
	}
	
	/**
	 * Adds a row with a back button on the left that returns to the option list, and a help button
	 * on the right that shows the helpId message.
	 */
	private void addNavigationRow(int helpId){
		RelativeLayout rowLayout = new RelativeLayout(context);
		//add back button
		TextButton btnBack = new TextButton(context);
		btnBack.setText(ResourceIds.btn_back);
		btnBack.setOnClickListener(new ResetClickListener(this));
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				Utils.WRAP_CONTENT, Utils.WRAP_CONTENT);
		p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rowLayout.addView(btnBack, p);
		//add "empty" view to apply layout weight
		rowLayout.addView(new View(context), new 
				LinearLayout.LayoutParams(Utils.MATCH_PARENT, 1, 1));
		//add help button
		TextButton btnHelp = new TextButton(context);
		btnHelp.setText(ResourceIds.btn_info);
		btnHelp.setGravity(Gravity.RIGHT);
		btnHelp.setOnClickListener(new ShowMessageClickListener(this, helpId));
		RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
				Utils.WRAP_CONTENT, Utils.WRAP_CONTENT);
		pp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rowLayout.addView(btnHelp, pp);
		//add row to inflated content view
		LinearLayout.LayoutParams pnl = new LinearLayout.LayoutParams(Utils.MATCH_PARENT, 
				Utils.WRAP_CONTENT);
		pnl.topMargin = topMargin;
		pnl.bottomMargin = bottomMargin;
		contentLayout.addView(rowLayout, pnl);
	}

	/**
	 * Nothing is deleted here; ConfirmDeleteListener deletes the alarms and finishes the batch
	 * only if the delete button is pressed.
	 */
	private void confirmDelete(long[] alarmIds) {
		Dialog d = DialogFactory.createDialog(context, ResourceIds.btn_delete,
				ResourceIds.confirm_msg, ResourceIds.btn_delete, ResourceIds.btn_cancel,
				new ConfirmDeleteListener(this, alarmIds));
		d.show();
	}

	final void reloadOptions() {
		contentLayout.removeAllViews();
		addOptionButtons();		
	}

	/**
	 * Writes the same skip value as text into the skips column of every selected alarm. A value of
	 * 0, set by the remove button, clears the skip.
	 */
	private void markSkipped(long[] alarmIds) {
		String skipText = Long.toString(skipId);
		for (long id : alarmIds) {
			database.setColumn(id, "skips", skipText);
		}
		finishBatch();		
	}

	/**
	 * Used by the back button of the final screen: rebuilds the current mode's input screen
	 * without resetting its state, unlike showModeScreen. DELETE has no input screen, so it
	 * returns to the option list.
	 */
	final void refreshView() {
		contentLayout.removeAllViews();
		switch(mode)
		{
			case DELETE: addOptionButtons(); break;
			case SKIP: buildSkipScreen(); break;
			case COPY: buildCopyScreen(); break;
			case TIME: buildTimeScreen(); break;
			default: break;
		}
	}

	/**
	 * Copies the settings chosen from alarm batchId onto every selected alarm, then finishes the
	 * batch.
	 */
	private void applyCopy(long[] alarmIds) {
		selectedAlarm.copyToAlarms(context, batchId, alarmIds);
		finishBatch();		
	}

	/**
	 * Entered from the option list, so it resets per-mode state: a new SettingsSelection for COPY
	 * and a zero offset for TIME. DELETE needs no input and goes straight to the selection list.
	 */
	final void showModeScreen() {
		contentLayout.removeAllViews();
		switch(mode)
		{
			case DELETE: showDeleteScreen(); break;
			case SKIP: buildSkipScreen(); break;
			case COPY: selectedAlarm = new SettingsSelection(context); //clear preferences 
					buildCopyScreen(); break;
			case TIME: hour = minute = 0; buildTimeScreen(); break;
			default: break;
		}
	}

	/**
	 * Adds the signed offset to each alarm's stored H:M time. For example, 07:45 plus 0:30 gives
	 * minute 75, which becomes 15 with hour 8, so the result is 08:15. For 00:10 minus 0:20,
	 * minute -10 becomes 50 and hour -1, which is out of range, so that alarm is left unchanged.
	 */
	private void applyTimeShift(long[] alarmIds) {
		boolean overtime = false;
		for(long id : alarmIds)
		{//for each selected alarm
			String time = database.getTime(id);
			String[] parts = time.split(":");
			int h = new Integer(parts[0]);
			int m = new Integer(parts[1]);
			//add time step to original time
			m = m + minute;
			// Stored and picked minutes are both within 0..59, so the sum lies in -59..118 and one
			// carry of an hour is enough.
			if(m >= 60)
			{//correct minutes if too big
				m = m - 60;
				h++;
			}else if(m < 0)
			{//correct minutes if too small
				m = m + 60;
				h--;
			}
			h = h + hour;
			// Alarms pushed past midnight are skipped while the others are still updated. Shifted
			// alarms are enabled, and their sleepertime is cleared.
			if(h > 23 || h < 0)
				overtime = true; //hours leave the current day
			else
			{//enable alarm by default
				String[] keys = {"enabled", "time", "sleepertime"};
				String[] values = {"1", Utils.formatTime24h(h, m), ""};
				database.updateById(id, keys, values);
			}
		}
		// The warning is shown, but finishBatch still runs, so the shifted alarms are kept.
		if(overtime)
			//show warning if some alarms were not shifted
			DialogFactory.createMessageDialog(context, 
					ResourceIds.batch_time_overtime).show();
		finishBatch();		
	}

	/**
	 * Weight 1 lets the copy view fill the space above the navigation row. Picking an alarm calls
	 * SelectionListener, which stores batchId and selectedAlarm and opens the selection list.
	 */
	private void buildCopyScreen() {
		AlarmCopyView copyView = new AlarmCopyView(context, -1L, selectedAlarm, new SelectionListener(this));
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(Utils.MATCH_PARENT,
					Utils.WRAP_CONTENT, 1);
		contentLayout.addView(copyView, p);
		addNavigationRow(ResourceIds.batch_info_copy);
	}

	private void showDeleteScreen() {
		buildFinalScreen();
	}

	/**
	 * Picking a day makes DateChoiceListener store that day's start in millis as skipId; the
	 * remove button stores 0 instead. Either choice opens the selection list.
	 */
	private void buildSkipScreen() {
		LinearLayout calendar = SkipDialog.buildCalendar(context, false, new DateChoiceListener(this));
		LinearLayout.LayoutParams pC = new LinearLayout.LayoutParams(
				Utils.WRAP_CONTENT, Utils.WRAP_CONTENT);
		pC.gravity = Gravity.CENTER;
		contentLayout.addView(calendar, pC );
		//add button to remove a previously set skip
		TextButton btnRemove = new TextButton(context);
		btnRemove.setText(ResourceIds.skip_remove);
		btnRemove.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
		btnRemove.setOnClickListener(new ClearDateClickListener(this));
		btnRemove.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams pb = new LinearLayout.LayoutParams(
				Utils.MATCH_PARENT, Utils.WRAP_CONTENT);
		pb.topMargin = 5;
		contentLayout.addView(btnRemove, pb);
		addNavigationRow(ResourceIds.skip_text);
	}

	/**
	 * The picker starts from the stored offset, which is zero when entered from the option list.
	 * The earlier and later buttons share weight 1, so they split the row evenly.
	 */
	private void buildTimeScreen() {
		LinearLayout panelTime = new LinearLayout(context);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(Utils.MATCH_PARENT,
			Utils.WRAP_CONTENT);
		p.gravity = Gravity.CENTER_HORIZONTAL;
		panelTime.setLayoutParams(p);
		panelTime.setGravity(Gravity.CENTER_HORIZONTAL);
		TimePicker timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		panelTime.addView(timePicker);
		contentLayout.addView(panelTime);
		LinearLayout panelBtns = new LinearLayout(context);
		LinearLayout.LayoutParams pB = new LinearLayout.LayoutParams(Utils.MATCH_PARENT, 
				Utils.WRAP_CONTENT, 1);
		pB.bottomMargin = 5;
		TextButton btnEarlier = new TextButton(context);
		btnEarlier.setText(ResourceIds.batch_time_earlier);
		btnEarlier.setGravity(Gravity.CENTER);
		btnEarlier.setPadding(10, 0, 0, 0);
		btnEarlier.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
		btnEarlier.setOnClickListener(new EarlierClickListener(this, timePicker));
		panelBtns.addView(btnEarlier, pB);
		TextButton btnLater = new TextButton(context);
		btnLater.setText(ResourceIds.batch_time_later);
		btnLater.setGravity(Gravity.CENTER);
		btnLater.setPadding(0, 0, 10, 0);
		btnLater.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
		btnLater.setOnClickListener(new LaterClickListener(this, timePicker));
		panelBtns.addView(btnLater, pB);
		contentLayout.addView(panelBtns);
		addNavigationRow(ResourceIds.batch_info_time);
	}

	/**
	 * Clears the content and shows the alarm list for checking. The back button returns through
	 * refreshView to the current input screen.
	 */
	final void buildFinalScreen() {
		//create the view that displays a list of all alarm to which the function is applied
		contentLayout.removeAllViews();
		TextView txtV = new TextView(context);
		txtV.setText(ResourceIds.batch_final);
		contentLayout.addView(txtV);
		TextView emptyView = new TextView(context);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextSize(18);
		emptyView.setPadding(10, 10, 10, 10);
		AlarmListView selectList;
		if(mode == CopyAction.COPY)
		{//list that is given the alarm the settings are copied from
			selectList = new AlarmListView(context, batchId, true);
			emptyView.setText(ResourceIds.batch_final_empty_cp);
		}else
		{//list of all alarms
			selectList = new AlarmListView(context, true);
			emptyView.setText(ResourceIds.batch_final_empty);
		}
		selectList.setEmptyView(emptyView);
		contentLayout.addView(emptyView, Utils.MATCH_PARENT,
				Utils.WRAP_CONTENT);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(Utils.MATCH_PARENT,
				Utils.WRAP_CONTENT, 1);
		contentLayout.addView(selectList, p);
		// The apply button is added only if the list has alarms when the screen is built;
		// otherwise only the empty text and the back button are shown.
		if(!selectList.isEmpty())
		{
			TextButton btnApply = new TextButton(context);
			btnApply.setText(ResourceIds.batch_final_apply);
			btnApply.setGravity(Gravity.CENTER);
			btnApply.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
					bigTextSize * 1.5f);
			btnApply.setOnClickListener(new ApplyClickListener(this, selectList));
			LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(Utils.MATCH_PARENT, 
					Utils.WRAP_CONTENT);
			pa.topMargin = 5;
			pa.bottomMargin = 5;
			contentLayout.addView(btnApply, pa);
		}
		//create back-button
		TextButton btnReset = new TextButton(context);
		btnReset.setText(ResourceIds.btn_back);
		btnReset.setOnClickListener(new BackClickListener(this));
		LinearLayout.LayoutParams pdR = new LinearLayout.LayoutParams(
						Utils.WRAP_CONTENT, Utils.WRAP_CONTENT);
		pdR.topMargin = topMargin;
		pdR.bottomMargin = bottomMargin;
		contentLayout.addView(btnReset, pdR);
	}

	/**
	 * Must run after the database writes: all alarms are rescheduled from the updated data before
	 * the callback fires and the dialog closes.
	 */
	final void finishBatch() {
		AlarmScheduler.rescheduleAll(context, database);
		callback2.onFinished();
		dismiss();
	}
}
