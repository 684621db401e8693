/*
 * Lists the app's own playlists from PlaylistStore and lets the user open, create or import them.
 * Tapping a row opens a PlaylistFragment. The right action opens a name dialog, whose checking and
 * creation are done by PlaylistNameWatcher and NewPlaylistListener, and the left action shows an
 * info message. The import button lists the device's MediaStore playlists; PlaylistImportListener
 * and pendingImportId require a second tap before importPlaylist copies a playlist's members.
 * After each change the adapter is given a fresh cursor from queryAllLists.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Playlists;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogFactory;
import com.velvatro.util.Utils;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.LayoutResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.activities.MainActivity;
import com.pelvanex.alarmclock.lib.databases.PlaylistStore;

public class PlaylistsFragment extends ChooserScreenFragment {
	/**
	 * Set in a(Bundle); the listeners in this package use it directly.
	 */
	com.pelvanex.alarmclock.lib.databases.PlaylistStore database;
	Context context;
	ListView playlistList;
	/**
	 * Shared with the listeners, which swap in a new cursor after an insert or after the import
	 * dialog is dismissed.
	 */
	SimpleCursorAdapter adapter;
	// playlist picked once in the import dialog; picking it again imports it
	long pendingImportId = -1;

	private void setupViews() {
		setupIntOptions(context, ResourceIds.playlists_title, ResourceIds.btn_add, ResourceIds.btn_info, 0, (int[]) null);
		TextButton importButton = new TextButton(context);
		importButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(DimenResources.topmenu_button_size));
		importButton.setText(ResourceIds.playlists_import);
		// A generated id is needed because the list's ABOVE rule refers to this button, so the
		// button is also added before the list.
		importButton.setId(Utils.nextViewId());
		importButton.setOnClickListener(new ImportButtonListener(this));
		RelativeLayout.LayoutParams importLayout = new RelativeLayout.LayoutParams(Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
		importLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		importLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		importLayout.setMargins(5, 5, 5, 5);
		rootLayout.addView(importButton, importLayout);

		TextView emptyView = new TextView(context);
		emptyView.setText(ResourceIds.playlists_no_list);
		emptyView.setTextSize(18);
		emptyView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams emptyLayout = new RelativeLayout.LayoutParams(Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
		emptyLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(emptyView, emptyLayout);

		playlistList = new ListView(context);
		// The empty text is shown whenever the adapter has no rows.
		playlistList.setEmptyView(emptyView);
		playlistList.setItemsCanFocus(false);
		playlistList.setOnItemClickListener(new PlaylistOpenListener(this));
		RelativeLayout.LayoutParams listLayout = new RelativeLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE);
		listLayout.addRule(RelativeLayout.BELOW, chooser.getTitleId());
		listLayout.addRule(RelativeLayout.ABOVE, importButton.getId());
		rootLayout.addView(playlistList, listLayout);

		// The _id column is included because SimpleCursorAdapter requires it, and NAME fills each
		// row's text view.
		Cursor c = database.queryAllLists(new String[] { Playlists._ID, Playlists.NAME });
		adapter = new SimpleCursorAdapter(context, LayoutResources.playlist_list_item, c, new String[] { Playlists.NAME }, new int[] { IdResources.text });
		playlistList.setAdapter(adapter);
	}

	/**
	 * When there are no device playlists, this shows a message and closes the cursor itself.
	 * Otherwise the cursor is passed to DialogDismissListener, which closes it when the dialog is
	 * dismissed.
	 */
	final void showImportDialog() {
		Uri playlistUri = Playlists.EXTERNAL_CONTENT_URI;
		Cursor playlistCursor = context.getContentResolver().query(playlistUri, new String[] { Playlists._ID, Playlists.NAME }, null, null, null);
		if (playlistCursor == null || playlistCursor.getCount() == 0) {
			DialogFactory.createMessageDialog(context, ResourceIds.musicdialog_playlist_noplaylists).show();
			if (playlistCursor != null) {
				playlistCursor.close();
			}
			return;
		}
		ListView playlistView = new ListView(context);
		playlistView.setItemsCanFocus(false);
		playlistView.setOnItemClickListener(new PlaylistImportListener(this));
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(context, LayoutResources.playlist_list_item, playlistCursor, new String[] { Playlists.NAME },
				new int[] { IdResources.text });
		playlistView.setAdapter(adapter);
		playlistView.setLayoutParams(new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE));
		Dialog importDialog = DialogFactory.createOkViewDialog(context, ResourceIds.playlists_import, playlistView, null);
		// The dismiss listener also reloads the stored lists, so an import made from this dialog
		// appears once it closes.
		importDialog.setOnDismissListener(new DialogDismissListener(this, playlistCursor));
		importDialog.show();
	}

	/**
	 * Puts the list id under the key "listId" in a new bundle for PlaylistFragment and shows that
	 * fragment through MainActivity.
	 */
	void openPlaylist(long id) {
		Bundle args = new Bundle();
		args.putLong("listId", id);
		PlaylistFragment screen = new PlaylistFragment();
		screen.g(args);
		MainActivity.showFragment(screen);
	}

	/**
	 * Picks a free name first. While countListByName still finds the name, incrementCopySuffix is
	 * applied again, so the inserted list never reuses a name stored at that moment.
	 */
	void importPlaylist(long playlistId, String importName) {
		while (database.countListByName(importName) > 0) {
			importName = Utils.incrementCopySuffix(importName);
		}
		long listId = database.insertList(importName);
		// Members are stored in the order the cursor returns them, each with its title and file
		// path.
		Cursor columnCursor = context.getContentResolver().query(Playlists.Members.getContentUri("external", playlistId),
				new String[] { Playlists.Members.TITLE, Playlists.Members.DATA }, null, null, null);
		columnCursor.moveToFirst();
		while (!columnCursor.isAfterLast()) {
			database.insertFileWithOrder(listId, columnCursor.getString(0), columnCursor.getString(1));
			columnCursor.moveToNext();
		}
		columnCursor.close();
		// $1 in the message becomes the final name, which may carry a copy suffix.
		Toast.makeText(context, context.getString(ResourceIds.playlist_import_done).replace("$1", importName), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the new playlist dialog. Button 0 starts disabled and the feedback text starts on
	 * name_empty, matching the empty field, until PlaylistNameWatcher checks the next edit.
	 */
	@Override
	public void onRightClick() {
		LinearLayout nameView = new LinearLayout(context);
		nameView.setOrientation(LinearLayout.VERTICAL);
		nameView.setPadding(6, 6, 6, 6);
		nameView.setLayoutParams(new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE));
		TextView desc = new TextView(context);
		desc.setText(ResourceIds.playlist_edit_message);
		nameView.addView(desc);

		EditText nameEdit = new EditText(context);
		nameEdit.requestFocus();
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
		nameParams.bottomMargin = 5;
		nameView.addView(nameEdit, nameParams);
		TextView feedbackView = new TextView(context);
		feedbackView.setTextColor(Color.RED);
		feedbackView.setText(ResourceIds.name_empty);
		nameView.addView(feedbackView);

		BaseDialog nameDialog = DialogFactory.createViewDialogWithButtons(context, ResourceIds.playlist_new_title, nameView, ResourceIds.btn_ok, ResourceIds.btn_cancel,
				new NewPlaylistListener(this, nameEdit));
		nameDialog.setButtonEnabled(0, false);
		nameEdit.addTextChangedListener(new PlaylistNameWatcher(this, feedbackView, nameDialog));
		// Clearing these flags lets the dialog's EditText take focus and soft keyboard input, and
		// SOFT_INPUT_STATE_VISIBLE asks for the keyboard to appear when the dialog opens.
		nameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		nameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		nameDialog.show();
	}

	/**
	 * database must exist before setupViews runs, because setupViews queries the lists for the
	 * adapter.
	 */
	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		context = h();
		database = PlaylistStore.getInstance(context);
		setupViews();
	}

	/**
	 * Queries the lists again each time this runs, so lists changed elsewhere show up;
	 * changeCursor also closes the previous cursor.
	 */
	@Override
	public void c() {
		super.c();
		Cursor c = database.queryAllLists(new String[] { Playlists._ID, Playlists.NAME });
		adapter.changeCursor(c);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLeftClick() {
		DialogFactory.createMessageDialog(context, ResourceIds.playlists_info).show();
	}
}
