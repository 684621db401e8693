/*
 * Caches a row's text view in the view tag, so recycled rows skip findViewById.
 */
package com.velvatro.batch;

import android.widget.CheckedTextView;

class ViewHolder {
	CheckedTextView label;
}
