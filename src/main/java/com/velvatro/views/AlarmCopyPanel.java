/*
 * Panel showing one title button, whose clicks go to a TitleBarHost. Its showCopyDialog method
 * builds a dialog for ticking which entries of a SettingsSelection to copy. The selection's labels
 * fill a multi-choice list and its flags set the starting ticks. The all/none buttons and the
 * OK/cancel callback receive the panel and that list view, and refreshSummary writes the
 * selection's description onto the title button.
 */
package com.velvatro.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogFactory;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.LayoutResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.SettingsSelection;

public class AlarmCopyPanel extends LinearLayout 
{
	/**
	 * Shared with the dialog listeners; flag index i ticks list row i, so labels and flags must
	 * share one order.
	 */
	SettingsSelection selection;

	/**
	 * @param context
	 *            parent context
	 */
	public AlarmCopyPanel(Context context) 
	{
		this(context, new SettingsSelection(context));
	}

	/**
	 * @param context
	 * 		Parent context.
	 * @param selection
	 * 		SettingsSelection object
	 */
	public AlarmCopyPanel(Context context, SettingsSelection selection) 
	{
		super(context);
		
		// Kept for building the dialog later in showCopyDialog.
		this.context = context;
		this.selection = selection;
		
		setOrientation(LinearLayout.VERTICAL);

		/*
		 * create a titlebar, consisting of a label and summary button
		 */
		TextButton titleButton = new TextButton(context);
		titleButton.setText(ResourceIds.alarm_copy_what);	
		titleButton.setOnClickListener(new TitleBarHost(this));
		// Kept as summaryButton so refreshSummary can replace the title text with the selection's
		// description.
		summaryButton = titleButton;

		LayoutParams params = new LayoutParams(
				Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
		params.gravity = Gravity.RIGHT;
		addView(titleButton, params);
	}

	// /////////////////////////////////////////////////////////////////////////
	// Controller logic
	// /////////////////////////////////////////////////////////////////////////
	Context context;

	final void showCopyDialog() 
	{
		/*
		 * setup list view with multi-choice
		 */
		
		/**
		 * the parent container
		 */
		LinearLayout layout0 = new LinearLayout(this.context);
		layout0.setOrientation(LinearLayout.VERTICAL);
		layout0.setLayoutParams(new LayoutParams(Utils.DEFAULT_VALUE,
				Utils.DEFAULT_VALUE));
		
		/**
		 * the all/none buttons
		 */
		LinearLayout buttonParent = new LinearLayout(context);
		
		// getDimension returns pixels, so the buttons set their size with COMPLEX_UNIT_PX to avoid
		// scaling it twice.
		final int textSize = (int) context.getResources()
				.getDimension(DimenResources.copy_text);
		
		// Weight 1 on both buttons splits the row evenly between none and all.
		LayoutParams params0 = new LayoutParams(Utils.DEFAULT_VALUE,
				Utils.ALTERNATE_VALUE, 1.0f);

		TextButton noneButton = new TextButton(this.context);
		noneButton.setText(ResourceIds.alarm_copy_none);
		noneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		noneButton.setGravity(Gravity.CENTER);
		buttonParent.addView(noneButton, params0);

		TextButton allButton = new TextButton(this.context);
		allButton.setText(ResourceIds.alarm_copy_all);
		allButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		allButton.setGravity(Gravity.CENTER);
		buttonParent.addView(allButton, params0);

		params0 = new LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
		params0.bottomMargin = 5;
		layout0.addView(buttonParent, params0);

		/**
		 * the list view
		 */
		ListView listView = new ListView(this.context);
		// Multiple-choice mode lets the list hold several ticked rows at once for setItemChecked
		// and the listeners.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setLayoutParams(new LayoutParams(Utils.DEFAULT_VALUE,
				Utils.DEFAULT_VALUE));

		ArrayAdapter adapter = new ArrayAdapter(context,
				LayoutResources.multiplechoicelist_item, selection.labels);
		listView.setAdapter(adapter);

		// Ticks mirror the current flags: with flags true at 0 and 2, rows 0 and 2 start checked.
		for (int index = 0; index < selection.flags.length; index++) {
			if (selection.flags[index]) {
				listView.setItemChecked(index, true);
			}
		}
		layout0.addView(listView);

		/*
		 * set the all/none listeners
		 */
		noneButton.setOnClickListener(new SelectNoneClickListener(this,
				listView));
		allButton.setOnClickListener(new SelectAllClickListener(this,
				listView));

		/**
		 * create the dialog
		 */
		CopyDialogListener listener = new CopyDialogListener(this, listView);

		// The dialog shows layout0 under the same title as the panel's button, and sends OK and
		// cancel to the listener built around the same list view.
		BaseDialog dialog = DialogFactory.createViewDialogWithButtons(
				context, ResourceIds.alarm_copy_what, layout0,
				ResourceIds.btn_ok, ResourceIds.btn_cancel, listener);
		dialog.show();
	}

	/**
	 * update the button label's text
	 */
	final void refreshSummary() 
	{
		// Call after the selection changes; the button then shows the selection's description
		// instead of the title.
		this.summaryButton.setText(this.selection.describe());
	}

	public SettingsSelection getSelection() {
		return this.selection;
	}
	
	TextButton summaryButton;
}
