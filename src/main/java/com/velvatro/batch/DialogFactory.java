package com.velvatro.batch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.ResourceIds;

/**
 * Simple factory methods for creating specific instances of dialog box
 */
public class DialogFactory {

    /**
     * Simple message dialog with one button
     * @param context activity context
     * @param messageId message resource
     * @return new dialog object
     */
    public static BaseDialog createMessageDialog(Context context, int messageId){
        return new DialogBuilder(context)
                .setFirstButtonText( ResourceIds.btn_ok)
                .setMessage(messageId)
                .create();
    }

    /** Title+message dialog with one button
     * @param context activity context
     * @param title title resource
     * @param message message resource
     * @return new dialog object
     */
    public static BaseDialog createTitledDialog(Context context, int title, int message){
        return new DialogBuilder(context)
                .setTitle(title)
                .setFirstButtonText(ResourceIds.btn_ok)
                .setMessage(message)
                .create();
    }

    /**
     * Text dialog
     * @param context activity context
     * @param title title resource
     * @param message message resource
     * @param option1 first button text
     * @param option2 second button text
     * @param option3 third button text
     * @param callback message callback
     * @return new dialog object
     */
    public static BaseDialog createThreeButtonDialog(Context context, int title, int message, int option1, int option2, int option3, DialogCallback callback){
        return new DialogBuilder(context)
                .setFirstButtonText(option1)
                .setThirdButtonText(option3)
                .setSecondButtonText(option2)
                .setMessage(message)
                .setCallback(callback)
                .setTitle(title)
                .create();
    }

    /**
     * Dialog with a list
     * @param context activity context
     * @param h headline resource
     * @param headlinesResource headlines array resource
     * @param descriptionsResource descriptions array resource
     * @param option1 first button text
     * @param option2 second button text
     * @param callback callback listener
     * @param showCount number of items to show
     * @param messageId message/descriptions resource id. "0" to hide
     * @return new dialog object
     */
    public static BaseDialog createListDialog(Context context, int h, int headlinesResource, int descriptionsResource, int option1, int option2, DialogCallback callback, int showCount, int messageId){
        ScrollView pw = new ScrollView(context);
        pw.setLayoutParams(new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE));

        // Passed to setTextSize(float), which treats these sizes as scaled pixels.
        float headlineFontSize = 15f;
        float descriptionFontSize = 13f;
        float messageFontSize = 10f;
        int horizontalMargin = 0;
        int verticalMargin = 10;
        // Only headlines get this color; descriptions and the message keep the default.
        int color = Color.WHITE;

        // create linear layout
        LinearLayout docs = new LinearLayout(context);
        docs.setOrientation(LinearLayout.VERTICAL);
        pw.addView(docs);

        Resources r = context.getResources();
        String [] headlines = r.getStringArray(headlinesResource);
        String [] descriptions = r.getStringArray(descriptionsResource);

        // if showCount is set to 0, all values are displayed
        if(showCount == 0){
            showCount = headlines.length;
        }

        // add headlines and descriptions to view
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, 1);
        params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        // Stops at whichever is smaller, showCount or the headline count. The descriptions array
        // needs at least that many entries, or an ArrayIndexOutOfBoundsException is thrown.
        for(int i = 0; i < headlines.length && i < showCount; i++){
            // A divider is built on every pass but added only between shown items. For example, 3
            // headlines with showCount 2 give one divider, after the first item.
            View v = new View(context);
            v.setBackgroundResource(DrawableResources.divider_list);

            TextView t = new TextView(context);
            t.setTextSize(headlineFontSize);
            t.setTextColor(color);
            t.setText(headlines[i]);
            docs.addView(t);

            t = new TextView(context);
            t.setTextSize(descriptionFontSize);
            t.setText(descriptions[i]);
            docs.addView(t);

            if(i < headlines.length-1 && i < showCount-1){
                docs.addView(v, params);
            }
        }

        if(messageId != 0){
            TextView t = new TextView(context);
            t.setText(messageId);
            t.setTextSize(messageFontSize);
            docs.addView(t);
        }

        // Built with a null callback and then given the caller's callback, so setCallback is never
        // called with null.
        BaseDialog d = createViewDialogWithButtons(context, h, pw, option1, option2, null);
        if(callback != null){
            // override view callback
            d.setCallback(callback);
        }

        return d;
    }

    /**
     * Text dialog
     * @param context activity context
     * @param title title resource
     * @param message message resource
     * @param option1 button1 text
     * @param option2 button 2 text
     * @param callback callback handler
     * @return new dialog object
     */
    public static BaseDialog createDialog(Context context, int title, int message, int option1, int option2, DialogCallback callback){
        // Two-button dialogs in this factory use the first and third slots and leave the second
        // empty.
        return new DialogBuilder(context)
                .setFirstButtonText(option1)
                .setThirdButtonText(option2)
                .setMessage(message)
                .setCallback(callback)
                .setTitle(title)
                .create();
    }

    /** Simple message dialog with two buttons
     * @param context activity context
     * @param message message resource
     * @param option1 button 1 text
     * @param option2 button 2 text
     * @param callback callback listener
     * @return new dialog object
     */
    public static BaseDialog createOkCancelDialog(Context context, int message, int option1, int option2, DialogCallback callback){
        return new DialogBuilder(context)
                .setFirstButtonText(option1)
                .setThirdButtonText(option2)
                .setCallback(callback)
                .setMessage(message)
                .create();
    }

    /**
     * Custom view dialog
     * @param context activity context
     * @param title title resource
     * @param option1 button 1 text
     * @param contentView view to display
     * @param callback message callback
     * @return new dialog object
     */
    public static BaseDialog createCustomViewDialog(Context context, int title, int option1, View contentView, DialogCallback callback){
        return new DialogBuilder(context)
                .setFirstButtonText(option1)
                .setCallback(callback)
                .setTitle(title)
                .setContentView(contentView)
                .create();
    }

    /**
     * Custom view dialog with button
     * @param context activity context
     * @param title title resource
     * @param btn1 button 1 text
     * @param btn2 button 2 text
     * @param view view to display
     * @param msg message callback
     * @return new dialog object
     */
    public static BaseDialog createViewDialogWithButtons(Context context, int title, View view, int btn1, int btn2, DialogCallback msg){
        return new DialogBuilder(context)
                .setFirstButtonText(btn1)
                .setThirdButtonText(btn2)
                .setContentView(view)
                .setCallback(msg)
                .setTitle(title)
                .create();
    }

    /**
     * Custom view dialog with ok button
     * @param context activity context
     * @param title title resource
     * @param view view to display
     * @param msg message callback
     * @return new dialog object
     */
    public static BaseDialog createOkViewDialog(Context context, int title, View view, DialogCallback msg){
        return createCustomViewDialog(context, title, ResourceIds.btn_ok, view, msg);
    }

    /**
     * Message dialog with OK button
     * @param context activity context
     * @param message message resource
     * @param msg callback listener
     * @return new dialog object
     */
    public static BaseDialog createOkDialog(Context context, int message, DialogCallback msg){
        return new DialogBuilder(context)
                .setFirstButtonText(ResourceIds.btn_ok)
                .setMessage(message)
                .setCallback(msg)
                .create();
    }

    /**
     * Simple text dialog
     * @param context activity context
     * @param title title resource
     * @param text text message
     * @param option1 btn1 text
     * @param option2 btn2 text
     * @param msg callback listener
     * @return new dialog object
     */
    public static BaseDialog createTextDialog(Context context, int title, String text, int option1, int option2, DialogCallback msg){
        return new DialogBuilder(context)
                .setFirstButtonText(option1)
                .setThirdButtonText(option2)
                .setMessage(text)
                .setCallback(msg)
                .setTitle(title)
                .create();
    }

    /**
     * Text dialog with one button
     * @param context activity context
     * @param text message string
     * @return new dialog object
     */
    public static BaseDialog createTextMessageDialog(Context context, String text){
        return new DialogBuilder(context)
                .setFirstButtonText(ResourceIds.btn_ok)
                .setMessage(text)
                .create();
    }

    /**
     * Simple text dialog with one button and title
     *
     * @param context activity context
     * @param text message text
     * @param title title resource
     * @return new dialog object
     */
    public static BaseDialog createTitledMessageDialog(Context context, String text, int title){
        return new DialogBuilder(context)
                .setFirstButtonText(ResourceIds.btn_ok)
                .setMessage(text, title)
                .create();
    }

    /**
     * View dialog with a title
     *
     * @param context activity context
     * @param title title string
     * @param content view to display
     * @return new dialog object
     */
    public static BaseDialog createViewDialogWithTitle(Context context, String title, View content){
        return createViewBuilder(context, title, content).create();
    }

    /**
     * View dialog builder with a title
     *
     * @param context activity context
     * @param title title string
     * @param content view to display
     * @return new builder
     */
    public static DialogBuilder createViewBuilder(Context context, String title, View content){
        // Returns the builder rather than a dialog, so callers can adjust it before calling
        // create. No default button is added.
        return new DialogBuilder(context).setTitle(title)
                .setContentView(content).setNoDefaultButton(true);
    }

    /**
     * Simple text dialog with one button and callback
     * @param context activity context
     * @param text message text
     * @param callback button listener
     * @return new dialog object
     */
    public static BaseDialog createOkTextDialog(Context context, String text, DialogCallback callback){
        return new DialogBuilder(context)
                .setFirstButtonText(ResourceIds.btn_ok)
                .setMessage(text)
                .setCallback(callback)
                .create();
    }

    /**
     * Simple text dialog with a single button and title
     * @param context activity context
     * @param title title string
     * @param text message string
     * @return new dialog object
     */
    public static BaseDialog createTitledTextDialog(Context context, String title, String text){
        return new DialogBuilder(context)
                .setTitle(title)
                .setFirstButtonText(ResourceIds.btn_ok)
                .setMessage(text)
                .create();
    }

    /**
     * Simple message dialog with one button and title
     * @param context activity context
     * @param message message resource
     * @param title title resource
     * @return new dialog object
     */
    public static BaseDialog createOkDialogWithTitle(Context context, int message, int title){
        return new DialogBuilder(context)
                .setFirstButtonText(ResourceIds.btn_ok)
                .setMessage(message, title)
                .create();
    }

    /**
     * make a new list dialog showing all rows and no message
     * @param context activity context
     * @param title1 title resource
     * @param title2 title array resource
     * @param title3 description array resource
     * @param title4 positive button resource
     * @param title5 negative button resource
     * @param target callback handler
     * @return new dialog object
     */
    public static BaseDialog createDialogWithDefaults(Context context, int title1, int title2, int title3, int title4, int title5, DialogCallback target){
        // A showCount of 0 shows every row, and a messageId of 0 hides the message.
        return createListDialog(context, title1, title2, title3, title4, title5, target, 0, 0);
    }
}
