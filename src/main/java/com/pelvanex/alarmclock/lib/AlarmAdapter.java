/*
 * Turns each row of an alarm cursor into a list item. newView inflates the row layout, and
 * bindView fills it from columns read by index. getView then attaches new click and check
 * listeners that carry the row position. The display flags are read from the default shared
 * preferences in the constructor and again on each reloadPreferences call, and bindView consults
 * them. Every bind is bracketed by listener.onBindStart and onBindEnd.
 */
package com.pelvanex.alarmclock.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatro.batch.SkipDialog;
import com.velvatro.util.FontManager;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.challenge.ChallengeDefaults;

public class AlarmAdapter extends CursorAdapter {

	// Cursor columns, in the order bindView reads them by index
	public final static String[] COLUMNS = new String[]{
		"days",
        "methods",
        "desc",
        "sleepertime",
        "time",
        "skips",
        "enabled",
        "_id"
	};

   /**
    * Pixel size for each method icon, used for both its width and its height.
    */
   final int methodIconSize;

   private SharedPreferences preferences;
   
   private boolean displayDaysText;
   private boolean displayWumText;
   private boolean snoozeBlocking;
   private boolean timeFormat24h;

   private Typeface descriptionTypeface;
   private Typeface daysTypeface;
   private Typeface timeTypeface;
   
   /**
    * These dimensions are in pixels, so they are applied with COMPLEX_UNIT_PX.
    */
   final float daysTextSize;
   final float timeTextSize;

   final int selectedColor;
   private String[] dayNamesShort;

   /**
    * Package-visible so the row listener classes can raise callbacks through adapter.listener.
    */
   AlarmListCallbacks listener;
   private LayoutInflater inflater;
   private Context context;
   private Resources resources;

   public AlarmAdapter(Context context, Cursor cursor, AlarmListCallbacks listener) {
      super(context, cursor);

      this.context = context;
      this.listener = listener;
      this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      
      this.resources = context.getResources();
      
      this.methodIconSize = resources.getDimensionPixelSize(DimenResources.main_screen_alarm_method_size);
      this.daysTextSize = resources.getDimension(DimenResources.main_screen_alarm_days_size);
      this.timeTextSize = resources.getDimension(DimenResources.main_screen_alarm_time_size);
      
      this.selectedColor = resources.getColor(ColorResources.main_selected);
      
      this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
      
      // This needs preferences and context to be assigned first.
      reloadPreferences();      

      this.descriptionTypeface = FontManager.getTypeface(context, FontManager.defaultFontIndex);
      this.daysTypeface = FontManager.getTypeface(context, FontManager.tertiaryFontIndex);
      this.timeTypeface = FontManager.getTypeface(context, FontManager.secondaryFontIndex);

      this.dayNamesShort = resources.getStringArray(StringResources.days_of_week_short);
   }
   
   /**
    * Shows one label per '1' in daysString, where index i maps to dayNamesShort[i], so that array
    * needs at least daysString.length() entries.
    */
   private void populateDays(Context context, LinearLayout container, String daysString) {
      final int length = daysString.length();
      
      // A zero-width spacer with weight 1, so that the spacers share the leftover width equally.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( 0, 1 ); 
      layoutParams.weight = 1;

      container.removeAllViews();
      
      // Add a label for each enabled day of the week
      int last = 0;
      for(int i = 0; i < length; i++) {
         if(daysString.charAt(i) == '1') {
            last++;
            TextView day = new TextView(context);
            day.setTypeface(daysTypeface);
            day.setTextColor(selectedColor);
            day.setText(dayNamesShort[i]);
            day.setTextSize(TypedValue.COMPLEX_UNIT_PX, daysTextSize);
            container.addView(day);
            
            // No spacer follows the label for the final index.
            if(i != (length - 1)) {
               container.addView(new View(context), layoutParams);
            }
         }
      }
      // Pad with invisible labels so the row keeps its layout
      for(int i = last; i < length; i++) {
         TextView day = new TextView(context);
         day.setTypeface(daysTypeface);
         day.setTextColor(selectedColor);
         day.setText(dayNamesShort[0]);
         day.setTextSize(TypedValue.COMPLEX_UNIT_PX, daysTextSize);
         day.setVisibility(View.INVISIBLE);
         container.addView(day);
         
         if(i != (length - 1)) {
            container.addView(new View(context), layoutParams);
         }
      }
   }
   
   /**
    * Shows one icon per '1' in methodsString, taken from ChallengeDefaults.methodIds[i], and pads
    * the row with blank icon-sized views in the same way as populateDays.
    */
   private void populateMethods(Context context, LinearLayout container, String methodsString) {
      final int length = methodsString.length();
      
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(methodIconSize, methodIconSize);
      LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams( 0, 1 ); 
      separatorParams.weight = 1;

      container.removeAllViews();
      
      // Add a tinted icon for each enabled method
      int last = 0;
      for(int i = 0; i < length; i++) {
         if(methodsString.charAt(i) == '1') {
            last++;
            
            View method = new View(context);
            Drawable drawable = context.getResources().getDrawable(ChallengeDefaults.methodIds[i]);
            // mutate stops the tint from changing other drawables loaded from the same resource.
            drawable.mutate();
            // SRC_ATOP paints the selected color only where the icon has pixels.
            drawable.setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP));
            Utils.setBackground(method, drawable);
            container.addView(method, layoutParams);
            
            if(i != (length - 1)) {
               container.addView(new View(context), separatorParams);
            }
         }
      }
      for(int i = last; i < length; i++) {
         container.addView(new View(context), layoutParams);
         
         if(i != (length - 1)) {
            container.addView(new View(context), separatorParams);
         }
      }
   }
   
   /**
    * Rows bound after this call use the new values. Each default is a string resource that is
    * parsed as an integer, and any nonzero value means true. A non-numeric default would throw
    * NumberFormatException.
    */
   public void reloadPreferences() {
   
      this.displayDaysText = preferences.getBoolean(
         context.getString(ResourceIds.display_daystext_key), 
         Integer.valueOf(context.getString(ResourceIds.display_daystext_def)) != 0);

      this.displayWumText = preferences.getBoolean(
         context.getString(ResourceIds.display_wumtext_key), 
         Integer.valueOf(context.getString(ResourceIds.display_wumtext_def)) != 0);

      this.snoozeBlocking = preferences.getBoolean(
         context.getString(ResourceIds.snooze_blocking_key), 
         Integer.valueOf(context.getString(ResourceIds.snooze_blocking_def)) != 0);

      // Unlike the other flags, the 24-hour format defaults to false.
      this.timeFormat24h = preferences.getBoolean(
         context.getString(ResourceIds.time_format_key), false);
   }
   
   @Override
   public void bindView(View view, Context context, Cursor cursor) {
      // The checkbox still carries the listener from an earlier getView, so the setChecked call
      // below can report onAlarmChecked inside this start/end window.
      listener.onBindStart();
      
      TextView time = (TextView)view.findViewById(IdResources.time);
      TextView description = (TextView)view.findViewById(IdResources.description);
      TextView snoozed = (TextView)view.findViewById(IdResources.snooze);
      TextView amPm = (TextView)view.findViewById(IdResources.am_pm);

      CheckBox checkbox = (CheckBox)view.findViewById(IdResources.checkbox);

      LinearLayout days = (LinearLayout)view.findViewById(IdResources.days);
      LinearLayout methods = (LinearLayout)view.findViewById(IdResources.methods);

      if(displayDaysText) {
         populateDays(context, days, cursor.getString(0));
         days.setVisibility(View.VISIBLE);
      } else {
         days.setVisibility(View.GONE);
      }
      
      if(displayWumText) {
         populateMethods(context, methods, cursor.getString(1));
         methods.setVisibility(View.VISIBLE);
      } else {
         methods.setVisibility(View.GONE);
      }
      
      // Description
      description.setText(cursor.getString(2));
      description.setTypeface(descriptionTypeface);
      
      String timeText;

      // Snooze time, shown instead of the alarm time while snoozed
      boolean hasAlert = false;
      // An empty string means the alarm is not snoozed. Otherwise the snooze time replaces the
      // alarm time, and the checkbox is locked while snooze blocking is on.
      String snoozetimeText = cursor.getString(3);
      if(snoozetimeText.length() == 0) {
         checkbox.setEnabled(true);
         timeText = cursor.getString(4);
      } else {
         checkbox.setEnabled(!snoozeBlocking);
         timeText = snoozetimeText;
         snoozed.setText(context.getString(ResourceIds.alarm_snoozed_text));
         hasAlert = true;
      }

      time.setText(Utils.formatTimeText(timeText, timeFormat24h));
      time.setTypeface(timeTypeface);
      
      // The am/pm suffix is only shown for 12-hour format.
      if(!timeFormat24h) {
         amPm.setText(Utils.selectAmPmSuffix(timeText, timeFormat24h, "am", "pm"));
         amPm.setTypeface(timeTypeface);
         amPm.setVisibility(View.VISIBLE);
      } else {
         amPm.setVisibility(View.GONE);
      }

      // Is it skipped?
      long skips = cursor.getLong(5);
      if(skips > System.currentTimeMillis()) {
         // The "$1" placeholder in the resource text receives the formatted skip date.
         String text = context.getString(ResourceIds.alarm_skip_text).replace("$1", SkipDialog.formatDate(this.context, skips));
         snoozed.setText(text);
         hasAlert = true;
      }
      
      // When the extra status line is visible, the time's line spacing is tightened to a 0.8
      // multiplier.
      if(hasAlert) {
         snoozed.setVisibility(View.VISIBLE);
         time.setLineSpacing(0, (float) 0.8);
      } else {
         snoozed.setVisibility(View.GONE);
         time.setLineSpacing(0, (float)1.0);
      }
      
      int enabled = cursor.getInt(6);
      // The label is cleared so that only the box itself is drawn.
      checkbox.setText("");
      checkbox.setChecked(enabled != 0);

      listener.onBindEnd();
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // Here super.getView creates or reuses the view and binds it. The listeners are then
      // replaced on every call, so a recycled view reports its current position.
      View view = super.getView(position, convertView, parent);
      CheckBox checkbox = (CheckBox)view.findViewById(IdResources.checkbox);

      checkbox.setOnCheckedChangeListener(new AlarmCheckListener(this, position));
      // A tap anywhere on the checkbox's surrounding layout acts like a tap on the box.
      view.findViewById(IdResources.checkbox_layout).setOnClickListener(new AlarmCheckClickListener(this, checkbox));
      
      TextView time = (TextView)view.findViewById(IdResources.time);
      time.setOnClickListener(new AlarmTimeClickListener(this, position));
      return view;
   }

   @Override
   public View newView(Context context, Cursor cursor, ViewGroup parent) {
      // Inflated with no parent, so the root's layout attributes are not resolved against the
      // list.
      return inflater.inflate(LayoutResources.alarm, null);
   }
}
