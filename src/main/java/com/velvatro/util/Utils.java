package com.velvatro.util;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.velvatro.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /*
     * In some cases (e.g. WindowManager.LayoutParams.screenBrightness),
     * -1 means use the default.
     */
    public static int DEFAULT_VALUE = -1;
    public static int ALTERNATE_VALUE = -2;
    // Layout sizes: match_parent and wrap_content.
    public static int FILL_PARENT = DEFAULT_VALUE;
    public static int MATCH_PARENT = DEFAULT_VALUE;
    public static int WRAP_CONTENT = ALTERNATE_VALUE;
    
    /**
     * Sets window brightness.
     * @param w The window to set brightness on
     * @param b The brightness to set it to
     * @return The brightness it was before the change was made
     */
    public static float setWindowBrightness(Window w, float b) {
        // The old value is returned so the caller can restore it; -1 means the system default.
        WindowManager.LayoutParams attrs = w.getAttributes();
        float old = attrs.screenBrightness;
        attrs.screenBrightness = b;
        w.setAttributes(attrs);
        return old;
    }
    
    /**
     * getWidth() is deprecated on API 13+
     */
    @TargetApi(13)
    @SuppressWarnings("deprecation")
    public static int getDisplayWidth(Display display) {
        int width = 0;
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth();
        }
        return width;
    }
    
    @TargetApi(13)
    @SuppressWarnings("deprecation")
    public static int getDisplayHeight(Display display) {
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            display.getSize(size);
            return size.y;
        }
        return display.getHeight();
    }
    
    /**
     * setBackgroundDrawable is deprecated on API 16+
     */
    @TargetApi(16)
    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable background) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }
    
    /**
     * removeGlobalOnLayoutListener is deprecated on API 16+
     */
    @TargetApi(16)
    @SuppressWarnings("deprecation")
    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }
    
    public static int parseHour(String value){
        // Returns -1 for null or non-matching input. The pattern does not bound the value, e.g.
        // "29:00" gives 29.
        if(value != null && value.matches("[0-2]*[0-9]:[0-5]*[0-9]")){
            return Integer.valueOf(value.split(":")[0]);
        }
        return -1;
    }
    public static int parseMinute(String value){
        if(value != null && value.matches("[0-2]*[0-9]:[0-5]*[0-9]")){
            return Integer.valueOf(value.split(":")[1]);
        }
        return -1;
    }
    
    /**
     * weekdayString must have 7 chars, '1' meaning selected. Index 0 is Monday and index 6 is
     * Sunday. The result is the number of days to add to nextRun. Example: on Wednesday at 10:00
     * with nextRun at 08:00, the search starts on Thursday with 1 day already counted; if Thursday
     * is selected, the result is 1.
     */
    public static int getDaysUntilNextDay(String weekdayString, Calendar currentDate, Calendar nextRun){
        boolean sameDay = nextRun.after(currentDate);
        int currentDay;
        int daysFromNow = 0;
        if(sameDay){
            currentDay = currentDate.get(Calendar.DAY_OF_WEEK);
        }else{
            // The time has already passed today, so the search starts tomorrow. Saturday (7) wraps
            // to Sunday (1).
            currentDay = currentDate.get(Calendar.DAY_OF_WEEK) % 7 + 1;
            daysFromNow++;
        }
        currentDay +=5; // we start with -2 to check on the same day again
        int i = currentDay % 7;
        // Checks seven consecutive days, beginning with the first candidate day.
        for(; i < currentDay % 7 + 7; i++){
            boolean isSelected = (weekdayString.charAt(i %7)) == '1';
            if(isSelected){
                return daysFromNow;
            }
            daysFromNow++;
        }
        // With no day selected, the alarm is one-shot: today if the time is still ahead, otherwise
        // tomorrow.
        if(sameDay){
            return 0;
        }else{
            return 1;
        }
    }
    
    //Time format always in 24 hours
    public static String formatTime24h(int hour, int minute) {
        return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
    }
    
    public static String formatTimeWithOptions(int h, int m, boolean is24HoursMode) {
        String timeString = "";
        // -1 from parseHour or parseMinute yields the error text instead of a time.
        if (h != -1 && m != -1) {
            if (is24HoursMode) { 
                timeString = (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m);
            } else {
                boolean isMorningTime = h < 12;
                // 0 gives 12am, 12 gives 12pm and 13 gives 01pm.
                int hours = h % 12 == 0 ? 12 : h % 12;
                timeString = (hours < 10 ? "0" + hours : hours) + ":" + (m < 10 ? "0" + m : m) + (isMorningTime ? "am" : "pm");
            }
        } else {
            timeString = "Error on (h != -1 && m!= -1)";
        }
        return timeString;
    }
    
    public static String formatTimeText(String time, boolean is24HoursMode) {
        int hours = parseHour(time);
        int minutes = parseMinute(time);
        String timeString = "";
        if (hours != -1 && minutes != -1) {
            if (is24HoursMode) { 
                timeString = (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes);
            } else {
                // No suffix is added here; selectAmPmSuffix supplies it separately.
                hours = hours % 12 == 0 ? 12 : hours % 12;
                timeString = (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes);
            }
        } else {
            timeString = "Error on (h != -1 && m!= -1)";
        }
        return timeString;
    }
    
    //Gets one of two suffixes of time
    public static String selectAmPmSuffix(String time, boolean is24HoursMode, String amSuffix, String pmSuffix) {
        String amPmSuffix = "";
        if (is24HoursMode) {
            amPmSuffix = "";
        } else {
            // An unparsable time gives -1, which selects the am suffix.
            boolean isMorningTime = parseHour(time) < 12;
            amPmSuffix = amSuffix;
            if (!isMorningTime) {
                amPmSuffix = pmSuffix;
            }
        }
        return amPmSuffix;
    }
    
    //Time in format 00:00, with an am/pm suffix in 12-hour mode
    public static String formatTimeOfDay(String time, boolean is24HoursMode) {
        int hours = parseHour(time);
        int minutes = parseMinute(time);
        return formatTimeWithOptions(hours, minutes, is24HoursMode);
    }
    
    //Separate days with commas
    public static String joinSelectedDays(boolean[] selectedDays, CharSequence[] shortWeekdays, String none, String all) {
        if (selectedDays == null || shortWeekdays == null)
            return "";
        String weekdaysAsString = "";
        //Loop to check if frequency == daily
        int daysCount = 0;
        // shortWeekdays must be at least as long as selectedDays.
        for (int i = 0, n = selectedDays.length; i < n; i++) {
            if (selectedDays[i]) {
                daysCount++;
                if (weekdaysAsString.length() > 0) {
                    weekdaysAsString += ",";
                }
                weekdaysAsString += shortWeekdays[i];
            }
        }
        if (daysCount == 0) {
            return none;
        }
        // An empty array gives none, because the zero check comes first.
        if (daysCount == selectedDays.length) {
            return all;
        }
        return weekdaysAsString;
    }
    
    
    public static Calendar getNextAlarmTime(Calendar now, String time, String weekdays) {
        int hours = parseHour(time);
        int minutes = parseMinute(time);
        // The clone keeps the caller's calendar unchanged.
        Calendar nextAlarmTime = (Calendar)now.clone();
        
        nextAlarmTime.set(Calendar.HOUR_OF_DAY, hours);
        nextAlarmTime.set(Calendar.MINUTE, minutes);
        nextAlarmTime.set(Calendar.SECOND, 0);
        nextAlarmTime.set(Calendar.MILLISECOND, 0);
        
        int daysFromNextAlarm = Utils.getDaysUntilNextDay(weekdays, now, nextAlarmTime);
        nextAlarmTime.add(Calendar.DAY_OF_MONTH, daysFromNextAlarm);
        return nextAlarmTime;
    }
    
    public static void resetDefaults() {
        if (Build.VERSION.SDK_INT >= 8) {
            DEFAULT_VALUE = -1;
        } else {
            DEFAULT_VALUE = -1;
        }
        ALTERNATE_VALUE = -2;
    }
    
    public static void showLongToast(final Context context, final String message, int duration) {
        // The SHORT toast is re-shown by ToastRepeater to cover the requested duration.
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        ToastRepeater repeater = new ToastRepeater(duration, toast);
        repeater.start();
    }
    
    /**
     * Write a resource to the given file, overwriting existing files.
     */
    public static void copyRawResource(Resources res, int resId, File toFile) throws IOException {
        InputStream in = res.openRawResource(resId);
        FileOutputStream out = null;
        byte[] buf = new byte[1024];
        int count;
        try {
            out = new FileOutputStream(toFile);
            // Copying stops when read returns 0 or -1.
            while ((count = in.read(buf)) > 0) {
                out.write(buf, 0, count);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }
    
    @TargetApi(17)
    public static int nextViewId() {
        int result;
        
        if (Build.VERSION.SDK_INT < 17) {
            /*
             * API level 16 and lower do not support View.generateViewId,
             * so we implement it ourselves.
             */
            while (true) {
                final int current = viewIdCounter.get();
                int next = current + 1;
                // Wraps back to 1 before 0x00FFFFFF, keeping ids below the range used for
                // generated resource ids.
                if (next > 0x00FFFFFF)
                    next = 1;
                // If another thread changed the counter first, the loop retries with the new
                // value.
                if (viewIdCounter.compareAndSet(current, next)) {
                    result = current;
                    break;
                }
            }
        } else {
            result = View.generateViewId();
        }
        return result;
    }
    
    private static final AtomicInteger viewIdCounter = new AtomicInteger(0x00000001);
    
    public static void keepScreenAwake(Window w) {
        // Lets the window appear over the lock screen, wake the display and keep it on.
        w.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    /**
     * Shuffle the elements of a list by swapping randomly chosen pairs.
     * 
     * @param list the list to shuffle
     */
    public static void shuffleList(List<?> list) {
        // Performs count swaps of random pairs. An empty list skips the loop, so nextInt(0) is
        // never called.
        Random random = new Random(System.nanoTime());
        int count = list.size();
        for (int i = count - 1; i >= 0; i--) {
            int j = random.nextInt(count);
            int k = random.nextInt(count);
            swapListElements(list, j, k);
        }
    }
    
    /**
     * Bare-bones swap method for {@code List} types 
     * 
     * @param list a list with a swappable element
     * @param i the index of an element to swap
     * @param j the index of an element to swap
     */
    public static void swapListElements(List<?> list, int i, int j) {
        Object iSaved = list.get(i);
        @SuppressWarnings("unchecked")
        List<Object> swappable = (List<Object>)list;
        swappable.set(i, swappable.get(j));
        swappable.set(j, iSaved);
    }

    /**
     * Shuffle the elements of an array by swapping each element with a randomly chosen one.
     * 
     * @param array the array to shuffle
     */
    public static void shuffleArray(int[] array) {
        Random random = new Random(System.nanoTime());
        int size = array.length;
        for (int i = size - 1; i >= 0; i--) {
            int j = random.nextInt(size);
            int t = array[j];
            array[j] = array[i];
            array[i] = t;
        }
    }
    
    /**
     * Halves 1 once for each step from start up to exponent; returns 0 when start is 0.
     * @return float type value
     */
    public static float computePowerOfHalf(int start, int exponent) {
        // Example: start 1 and exponent 4 give 1/8. Start at or above exponent gives 1.
        float result = 1;
        if (start == 0) {
            result = 0;
        } else {
            for (int i = start; i < exponent; i++) {
                result = result / 2;
            }
        }
        return result;
    }
    
    /**
     * Turn off Bluetooth
     * @return whether or not Bluetooth was enabled
     */
    public static boolean disableBluetooth() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        boolean blueToothWasOn = false;
        if (bluetooth != null && bluetooth.isEnabled()) {
            Logger.log("Disabled bluetooth");
            // disable only starts the change; the return value lets the caller restore the
            // previous state.
            bluetooth.disable();
            blueToothWasOn = true;
        }
        return blueToothWasOn;
    }
    
    /**
     * Appends or increments a copy suffix, e.g. "foo" becomes "foo(2)" and "foo(2)" becomes "foo(3)".
     * @param name
     * @return the name with its copy suffix incremented, or the input unchanged if it is empty
     */
    public static String incrementCopySuffix(String name) {
        String incrementedName = name;
        // The lazy base name leaves a trailing "(n)" to group 2. "foo(2)" becomes "foo(3)". "(2)"
        // alone is taken entirely as the base and becomes "(2)(2)". An empty string does not
        // match. A number too large for int throws.
        Pattern pattern = Pattern.compile("(.+?)(\\(\\d+\\))?");
        Matcher matcher = pattern.matcher(name);
        if (matcher.matches()) {
            String baseName = matcher.group(1);
            String copySuffix = matcher.group(2);
            if (copySuffix != null) {
                copySuffix = "" + (Integer.valueOf(copySuffix.substring(1, 
                        copySuffix.length() - 1)) + 1);
            } else {
                copySuffix = "2";
            }
            incrementedName = baseName + "(" + copySuffix + ")";
        }
        return incrementedName;
    }
    
    /**
     * Turn on Bluetooth
     * @return whether or not Bluetooth was disabled
     */
    public static boolean enableBluetooth() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        boolean blueToothWasOff = false;
        if (bluetooth != null && !bluetooth.isEnabled()) {
            Logger.log("Enabled bluetooth");
            bluetooth.enable();
            blueToothWasOff = true;
        }
        return blueToothWasOff;
    }
    //------escape string------
    public static String listSeparator = ";";
    public static String lineSeparator = "\n";
    private static String escapeChar = "+";
    /**
     * The escape char comes first, so the "+" written by later replacements is not escaped again.
     * Example: "a;b" becomes "a+Pb" and "+" becomes "+S".
     */
    private static final String rawSeparators[] = { Utils.escapeChar, Utils.listSeparator, Utils.lineSeparator};
    private static final String escapedSeparators[] = { Utils.escapeChar+"S", Utils.escapeChar+"P", Utils.escapeChar+"N" };
    
    //Replaces the | char with an escape sequence
    public static String escapePipes(String str) {
        // "D" is distinct from the S, P and N codes used by escapeSeparators.
        return str.replace("|", Utils.escapeChar + "D");
    }
    
    public static String unescapePipes(String str) {
        return str.replace(Utils.escapeChar + "D", "|");
    }
    
    /**
     * Replaces all occurrences of separator characters in the input {@code String}
     * 
     * @param str the input {@code String}
     * @return a {@code String} with escaped separators
     */
    public static String escapeSeparators(String str) {
        for (int i = 0; i < rawSeparators.length; i++) {
            str = str.replace(rawSeparators[i], escapedSeparators[i]);
        }
        return str;
    }
    
    /**
     * Replaces all escaped separators in the input {@code String}
     * 
     * @param str the input {@code String}
     * @return a {@code String} with real separators
     */
    public static String unescapeSeparators(String str) {
        // iterate downward so the escape char itself is restored last
        for (int i = rawSeparators.length - 1; i >= 0; i--) {
            str = str.replace(escapedSeparators[i], rawSeparators[i]);
        }
        return str;
    }
}
