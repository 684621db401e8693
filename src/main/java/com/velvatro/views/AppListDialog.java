package com.velvatro.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Single-choice list shown as dialog content. A tapped row is checked and its position is handed
 * to the ItemCallback. A null cursor gives an empty list.
 */
@SuppressLint("ViewConstructor")
public class AppListDialog extends ListView implements AdapterView.OnItemClickListener
{
	private ItemCallback listener;

	/**
	 * Rows show the given cursor column in the view textId of the row layout; the cursor needs an
	 * _id column.
	 */
	public AppListDialog(Context context, Cursor cursor, String column, int layout, int textId, ItemCallback listener)
	{
		this(context, new SimpleCursorAdapter(context, layout, cursor, new String[]
			{ column }, new int[]
			{ textId }, 0), listener);
	}

	public AppListDialog(Context context, String[] items, int layout, int textId, ItemCallback listener)
	{
		this(context, new ArrayAdapter<String>(context, layout, textId, items), listener);
	}

	public AppListDialog(Context context, ArrayAdapter adapter, ItemCallback listener)
	{
		this(context, (ListAdapter) adapter, listener);
	}

	private AppListDialog(Context context, ListAdapter adapter, ItemCallback listener)
	{
		super(context);
		this.listener = listener;
		setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	/**
	 * Checks the row at position and scrolls to it; -1 leaves no row checked.
	 */
	public void setSelectedPosition(int position)
	{
		if (position < 0)
		{
			clearChoices();
			return;
		}
		setItemChecked(position, true);
		setSelection(position);
	}

	public void setListener(ItemCallback listener)
	{
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		setItemChecked(position, true);
		if (listener != null)
		{
			listener.onItemSelected(position);
		}
	}
}
