package com.pelvanex.alarmclock.lib.alarmedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvatro.util.Utils;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.ResourceIds;

/**	Preference for setting number
 * 	of barcodes
 */
@SuppressLint("ViewConstructor")
public class BarcodePreference extends SeekBarPreference2 {
	// Views:
	
		TextView countView;

	// Values:
		
		BarcodeListener listener2;
		/**
		 * Barcodes already prepared. The required count is held at or below this number.
		 */
		int preparedCount;
					
		public BarcodePreference(Context context,String key, int count, BarcodeListener listener2, int prepared) {
			super(context,key,count,1,10,context.getString(ResourceIds.alarm_pref_barcodes));
			this.listener2 = listener2;
			preparedCount = prepared;
		}

	/*
	 * 	Methods:
	 */

		//	Method to show not enough indicator as toast:
		
		private void showNotEnoughToast() {
			Toast.makeText(context, context.getString(ResourceIds.barcode_prepared_not_enough), Toast.LENGTH_SHORT).show();
		}
		
		// View creation:
		
		@Override
		protected android.view.View createContent() {
			LinearLayout mainLayout = new LinearLayout(context);
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.addView(super.createContent());
			@SuppressWarnings("unused")
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.FILL_PARENT, Utils.WRAP_CONTENT);
			LinearLayout linear = new LinearLayout(context);

		// Text view bar for showing prepared count:
			
			countView = new TextView(context);
			countView.setText(context.getString(ResourceIds.barcode_prepared_text) + " " + preparedCount);
			countView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(Utils.WRAP_CONTENT, Utils.WRAP_CONTENT);
			countParams.leftMargin = 30;
			countParams.rightMargin = 20;
			countParams.gravity = Gravity.RIGHT;
			linear.addView(countView,countParams);

		// Button to configure:
			
			TextButton selectButton = new TextButton(context);
			selectButton.setText(ResourceIds.btn_configure);
			selectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			selectButton.setOnClickListener(new BarcodeButtonListener(this));			
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(Utils.WRAP_CONTENT, Utils.WRAP_CONTENT);
			buttonParams.gravity = Gravity.RIGHT;
			linear.addView(selectButton,buttonParams);

			mainLayout.addView(linear);

			return mainLayout;
		}
		
		// Notifies listener that user wants to configure barcodes
		
		void toggle() {
			// Does not update a summary. It only asks the listener to open the configuration.
			listener2.onConfigure();
		}


	// Getter:

		// Obtains number of prepared for this alarm codes:
		
		public int getNoPreparedCodes() {
			return preparedCount;
		}

		// We're overriding this to prohibit setting number of
		// required barcodes above amount of currently prepared
		// barcodes by user:
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// On release, a count above the prepared number snaps down to it. For example, min 1,
			// prepared 3 and progress 5 (count 6) give progress 2. Math.max keeps progress from
			// going negative when fewer than min are prepared.
			if((seekBar.getProgress() + min) > preparedCount) {
				seekBar.setProgress(Math.max(0, preparedCount-min));
				showNotEnoughToast();
			}
			super.onStopTrackingTouch(seekBar);
		}

	// Setters:

		// As above we're overriding to disallow checking if there are no
		// prepared codes yet:
		
		@Override
		public void setChecked(boolean useBarcode) {
			// Cannot be turned on while no codes are prepared. The toast tells the user why.
			if( useBarcode && preparedCount == 0 ) {
				useBarcode = false;
				showNotEnoughToast();
			}	
			super.setChecked(useBarcode);
		}

		// Sets number of prepared barcodes

		public void setNumberOfPreparedBarcodes( int count ) {
			preparedCount = count;

			// A shrinking prepared count pulls the required count down and notifies, since the
			// stored value changed.
			if(value > preparedCount) {
				setProgress(Math.max(0, preparedCount-min));
				setValue(preparedCount);
				notifyChange();
			}
			else if(value == 0 && preparedCount > 0) {
				setProgress(Math.max(0, 1-min));
				setValue(1);
			}
			
			// Losing all prepared codes switches the preference off.
			if(checked && preparedCount==0) {
				setChecked(false);
				notifyChange();
			}

			// countView exists only after createContent.
			if(countView!=null)
				countView.setText(context.getString(ResourceIds.barcode_prepared_text) + " " + preparedCount);
		}

		// Prohibit values above prepared amount
		
		@Override
		public void setValue(int newValue) {
			// Clamp, e.g. 2 prepared with newValue 5 stores 2.
			super.setValue(newValue>preparedCount?preparedCount:newValue);
		}

}
