package com.velvatro.views;

/**
 * Hands a tapped row of the chooser list on to the callback's preview.
 */
class ChoiceItemListener implements ItemCallback
{
	final MusicDialog outer;

	private final ChoiceCallback callback;

	ChoiceItemListener(final MusicDialog outer, final ChoiceCallback callback)
	{
		super();
		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public void onItemSelected(final int position)
	{
		callback.onItemPreview(position);
	}
}
