/*
 * Edits two alarm settings: when a motivational text is shown, as a spinner position, and what the
 * text is, through a text input dialog. Small listener classes call back into it: the spinner
 * listener calls setMotivType and the dialog listener writes motivText. After either change,
 * notifyChange runs and toggle rebuilds the summary. Both values are read and written as one
 * "type|text" string through getMotivString and setValues. createContent must run before
 * restoreSelection can touch the spinner; viewBuilt tracks this.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvatro.batch.TextInputDialog;
import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.Logger;
import com.velvatro.preference.ExpandablePreference;
import com.velvatro.util.FontManager;
import com.velvatro.util.Utils;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.LayoutResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.StringResources;

/**	Preference representing settings for
 * 	showing motivative text during alarm.
 */
public class MotivationPreference extends ExpandablePreference {
	// Views:
	
		Spinner typeSpinner;
		
	// Values:
		
		int motivType;
		/**
		 * Held unescaped; MotivationDialogListener also writes it directly. toggle calls length()
		 * on it, so it needs a value, which setValues always assigns.
		 */
		String motivText;

	// Other values:
		
		protected Resources resources2;
		/**
		 * Becomes true once createContent has built typeSpinner. Before that, setValues must not
		 * touch the spinner.
		 */
		private boolean viewBuilt;


		public MotivationPreference(Context context, String key) {
			super(context, key);
			resources2 = context.getResources();
			viewBuilt = false;
			// Keeps the summary to one line and cuts long text at the end with an ellipsis.
			summaryView.setSingleLine();
			summaryView.setEllipsize(TextUtils.TruncateAt.END);
		}

	/*
	 * 	Methods:
	 */

		// Method called when spinner changes it's selection.
		// We have to keep track of changes to it.
		
		final void setMotivType(int type) {
			// The spinner listener can report the position that is already selected. This check
			// makes only a real change notify and refresh the summary.
			if( motivType != type ) {
				motivType = type;
				notifyChange();
				toggle();
			}
		}

		// Shows dialog for entering
		// text to show
		
		final void showTextDialog() {
			TextInputDialog dialog = new TextInputDialog(context,
					ResourceIds.motiv_title, 
					ResourceIds.motivtext_message, 
					motivText, 
					ResourceIds.btn_ok, 0, ResourceIds.btn_cancel, 
					null, false);
			
			// The listener needs the dialog itself so it can read the typed text on OK.
			dialog.setCallback(new MotivationDialogListener(this,dialog));
			dialog.show();
		}

		//	View creation:
		
		@SuppressLint({ "InlinedApi", "NewApi" })
		@Override
		protected View createContent() {
			LinearLayout linear = new LinearLayout(context);
			linear.setOrientation(LinearLayout.VERTICAL);
			linear.setPadding(5, 5, 5, 15);
			
		// Label:
			
			TextView label = new TextView(context);
			label.setText(ResourceIds.motivtext_title);
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX,smallTextSize);
			linear.addView(label);

			TextButton textButton = new TextButton(context);
			textButton.setText(ResourceIds.motivtext_text);
			textButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			textButton.setGravity(Gravity.CENTER);
			textButton.setOnClickListener(new MotivationButtonListener(this));
			linear.addView(textButton, new LinearLayout.LayoutParams(Utils.FILL_PARENT, Utils.WRAP_CONTENT));
			
			label = new TextView(context);
			label.setText(ResourceIds.motivshow_title);
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX,smallTextSize);
			linear.addView(label);
			
		// Spinner initialization:
		
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
				// The constructor that takes a mode exists only from Honeycomb on. Older devices
				// get the default spinner.
				typeSpinner = new Spinner(context,Spinner.MODE_DIALOG);
				typeSpinner.setGravity(Gravity.RIGHT);
			}
			else
				typeSpinner = new Spinner(context);	
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.FILL_PARENT, Utils.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;			
			layoutParams.leftMargin = 40;
			layoutParams.rightMargin = 15;
			// The adapter's item positions are used directly as motivType values. The resource
			// array order must therefore match type numbers 0 to 3.
			ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(context,
		            StringResources.motivshow_types, LayoutResources.spinner_field);
		    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			typeSpinner.setAdapter(spinnerAdapter);
			typeSpinner.setPromptId(ResourceIds.motivshow_title);
			linear.addView(typeSpinner,layoutParams);

		// Spinner selection:
			
			typeSpinner.setSelection(motivType);
			// The listener is attached after the initial selection is set, so building the view
			// does not report motivType back as a change.
			typeSpinner.setOnItemSelectedListener(new MotivationSpinnerListener(this));
			
			viewBuilt = true;
			return linear;
		}
		
		// Updates summary:
		
		public void toggle() {

			// An empty text shows the "empty" summary whatever the type is. Type 0 shows the
			// "hidden" summary in italics.
			if(motivText.length()>0) {
				
				if(motivType==0) {
					setSummary(ResourceIds.motivshow_hide);
					summaryView.setTypeface(FontManager.getDefaultTypeface(context),Typeface.ITALIC);
				}
				else {
					
					StringBuilder builder = new StringBuilder();
					builder.append(resources2.getString(ResourceIds.motivshow_title)).append(" ");
					
					// Types 1, 2 and 3 add their label. Any other number adds no label but still
					// lists the text.
					switch(motivType) {
					case 1:
						builder.append(resources2.getString(ResourceIds.motivshow_dialog));
						break;
					case 2:
						builder.append(resources2.getString(ResourceIds.motivshow_bar));
						break;
					case 3:
						builder.append(resources2.getString(ResourceIds.motivshow_both));
						break;
					}
					builder.append("  ").append(resources2.getString(ResourceIds.motivtext_title)).append(" ").append(motivText);
					setSummary(builder.toString());
					summaryView.setTypeface(FontManager.getDefaultTypeface(context),Typeface.NORMAL);
				}
			}
			else {
				setSummary(ResourceIds.motivtext_empty);
				summaryView.setTypeface(FontManager.getDefaultTypeface(context),Typeface.ITALIC);
			}
		}
		
		// Restores spinner selection:
		
		public void restoreSelection() {
			typeSpinner.setSelection(motivType);
		}
		
		//	Getting settings as string:
		
		public String getMotivString() {
			// Type first, then the text; for example, type 2 produces a string that begins with
			// "2|". setValues reverses this.
			return new StringBuilder(String.valueOf(motivType))
				.append("|").append(Utils.escapePipes(motivText))
				.toString();
		}

		// Method called when initial values are setted.
		// Values are passed as a single string.
		
		public void setValues(String sMotiv) {
			try {
				try {
				
				// Splitting values (String values contain '|' which will be escaped)
				
					String[] values = sMotiv.split("\\|");
					
					// A non-numeric first part throws here and falls into the catch block below.
					motivType = Integer.valueOf(values[0]);
					
					// split drops trailing empty strings, so both "1" and "1|" give one part and
					// an empty text.
					if(values.length==1)
						motivText = "";
					else
						motivText = Utils.unescapePipes(values[1]);
					
				}
				catch(Exception e) {
					// Any parse failure, including a null input, falls back to type 1 with an
					// empty text.
					Logger.logStackTrace(e,"motiv: " + sMotiv);
					
				// Showing dialog by default:
					
					motivType = 1;
					motivText = "";
				}
				
				// The summary is refreshed on both paths. The spinner is synced only once the view
				// exists.
				toggle();
				if(viewBuilt)
					restoreSelection();
			}
			catch(Exception ex) {
				// Failures outside parsing, such as in toggle, open the log sender screen and are
				// logged.
				LogSenderActivity.show(context);
				Logger.logStackTrace(ex,"motiv: " + sMotiv);
			}
		}

}
