package com.pelvanex.alarmclock.lib.preferences;

import android.view.View;
import android.widget.TextView;

import com.velvatro.views.TextButton;

/**
 * Listener for clicking on the hidden button that expands text views
 *
 */
class ExpandTextListener implements View.OnClickListener {

    private final TextView messageView;
    private final TextButton toggleButton;
    final SystemNotifPrefListener owner;

    /**
     * Constructor initializing field with external objects
     */
    ExpandTextListener(SystemNotifPrefListener owner, TextView messageView, TextButton toggleButton) {
        this.owner = owner;
        this.messageView = messageView;
        this.toggleButton = toggleButton;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Expansion is one-way: the text is revealed and the button removed, and nothing here
        // collapses it again.
        messageView.setVisibility(View.VISIBLE);
        toggleButton.setVisibility(View.GONE);
    }

}
