package com.velvatro.views;

/**
 * A single-choice list of sounds: a tapped row is previewed, the row checked on OK is taken, and
 * the preview ends when the list closes.
 */
interface ChoiceCallback
{
	void onItemPreview(int position);

	void onItemConfirmed(int position);

	void onDismissed();
}
