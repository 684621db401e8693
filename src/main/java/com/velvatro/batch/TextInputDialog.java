/*
 * Shows an editable text field prefilled with content, optionally followed by a message text,
 * inside a BaseDialog with up to three buttons. The window is made focusable and asks for the soft
 * keyboard, so typing can start at once. getText returns the edited text.
 */
package com.velvatro.batch;

import android.content.Context;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatro.util.Utils;

public class TextInputDialog extends BaseDialog {

    EditText t;

    public TextInputDialog(final Context context, int title, int message, String content, int option1, int option2, int option3, DialogCallback callback) {
        // Single-line input is the default.
        this(context, title, message, content, option1, option2, option3, callback, true);
    }

    public TextInputDialog(final Context context, int title, int message, String content, int option1, int option2, int option3, DialogCallback callback, boolean singleLine) {
        super(context, title, option1, option2, option3, callback);

        LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setLayoutParams(new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE));
        l.setPadding(6,6,6,6);

        // setup text field
        t = new EditText(context);
        t.setText(content);
        // Focuses the field so that the keyboard requested below types into it.
        t.requestFocus();
        if(singleLine) { t.setSingleLine(); }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
        params.bottomMargin = 10;
        l.addView(t, params);

        // A message id of 0 means no message line is added under the field.
        if(message != 0) {
            TextView tv = new TextView(context);
            tv.setText(message);
            l.addView(tv);
        }

        addContentView(l);

        // Clearing these flags lets the dialog window take focus and interact with the input
        // method.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Asks for the soft keyboard to be shown as the dialog opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public String getText(){
        return t.getEditableText().toString();
    }
}
