/*
 * A settings panel for choosing an alarm's sound source, which may be none, a ringtone, a single
 * file, a playlist, a built-in sound or one of the bundled noises, along with shuffle or
 * extra-loud, a volume and a volume-override preference. The state travels as one pipe-separated
 * string, type|selection|flag|volume|description. The constructor and onRestoreInstanceState parse
 * it with loadValues, and getValuesAsString and onSaveInstanceState write it back. Each picker
 * sub-dialog writes its result into selection through its listener objects. refreshLabels then
 * resolves a readable description, and clears selection if the source can no longer be found.
 */
package com.velvatro.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogFactory;
import com.velvatro.util.Utils;
import com.velvatro.logger.LogErrorType;
import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.Logger;
import com.velvatro.audio.MediaSourceUtils;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.LayoutResources;
import com.pelvanex.alarmclock.lib.RawResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.StringResources;
import com.pelvanex.alarmclock.lib.activities.MusicPlayerScreen;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.PlaylistStore;

import java.io.File;

@SuppressLint("ViewConstructor")
public class MusicDialog extends LinearLayout implements OnSeekBarChangeListener
{
	/**
	 * Type codes are also spinner positions: refreshControls selects position type, and showInfo
	 * indexes typeInfos by the spinner position.
	 */
	public static final int MUSIC_TYPE_NONE = 0;
	public static final int MUSIC_TYPE_RINGTONE = 1;
	public static final int MUSIC_TYPE_FILE = 2;
	public static final int MUSIC_TYPE_PLAYLIST = 3;
	public static final int MUSIC_TYPE_INTERNAL = 4;
	public static final int MUSIC_TYPE_NOISE = 5;

	/**
	 * One remembered selection per type, so that switching types in setType and back restores the
	 * earlier choice instead of losing it.
	 */
	private String fileSelection = null;
	private String playlistSelection = null;
	private String builtinSelection = null;
	private String ringtoneSelection = null;
	private String noiseSelection = null;

	/**
	 * Current choice, whose format depends on type: a media file path for ringtone, file and
	 * internal, a playlist id, or an index into noiseNames. Null means nothing is chosen, and the
	 * button then turns red.
	 */
	String selection;
	private int volume;
	/**
	 * Lowest volume step; the seek bar runs from 0 to 10 - volumeBase, so volume covers
	 * volumeBase..10.
	 */
	private int volumeBase;
	private boolean volumeOverride;
	private int type;
	private String rawValues;
	private String description;

	private Spinner typeSpinner;
	private TextView fileButton;
	private CheckBox randomCheck;
	private SeekBar volumeSeekBar;
	private TextView volumeLabel;
	private TextView overrideButton;
	private String[] typeInfos;
	private LinearLayout fileLayout;

	private String[] noiseNames;
	Context context;
	ChoiceCallback2 listener;
	SharedPreferences prefs;


	/**
	 * Builds the panel without a leave listener; showDialog installs one afterwards through
	 * setLeaveListener.
	 */
	public MusicDialog(Context context, String value)
	{
		this(context,value,null);
	}


	/**
	 * The order matters. loadResources sets volumeBase and volumeOverride, which buildViews reads.
	 * buildViews creates randomCheck, which loadValues writes. refreshControls and
	 * updateVisibility need both the views and the parsed values.
	 */
	public MusicDialog(Context context, String value, ChoiceCallback2 listener)
	{
		super(context);
		this.context=context;
		this.listener = listener;
		Resources r = this.context.getResources();

		loadResources(context, r);

		buildViews(context, r);

		loadValues(value);
		refreshControls();
		updateVisibility();

	}


	/**
	 * Does nothing when the type is unchanged. Otherwise it stores the outgoing selection in that
	 * type's slot, switches the type, and takes the slot of the new type, or null if that type was
	 * never chosen. NONE always gets "0". For example, going FILE to NOISE to FILE brings back the
	 * file path chosen first.
	 */
	final void setType(int type)
	{
		if (type!=this.type)
		{
			switch (this.type)
			{
				case MUSIC_TYPE_RINGTONE:
					ringtoneSelection = selection;
					break;
				case MUSIC_TYPE_FILE:
					fileSelection = selection;
					break;
				case MUSIC_TYPE_PLAYLIST:
					playlistSelection = selection;
					break;
				case MUSIC_TYPE_INTERNAL:
					builtinSelection = selection;
					break;
				case MUSIC_TYPE_NOISE:
					noiseSelection = selection;
					break;
			}
			this.type = type;
			updateVisibility();
			selection = null;
			switch (this.type)
			{
				case MUSIC_TYPE_NONE:
					selection = "0";
					break;
				case MUSIC_TYPE_RINGTONE:
					if (ringtoneSelection!=null)
					{
						selection = ringtoneSelection;
					}
					break;
				case MUSIC_TYPE_FILE:
					if (fileSelection!=null)
					{
						selection = fileSelection;
					}
					break;
				case MUSIC_TYPE_PLAYLIST:
					if (playlistSelection!=null)
					{
						selection = playlistSelection;
					}
					break;
				case MUSIC_TYPE_INTERNAL:
					if (builtinSelection!=null)
					{
						selection = builtinSelection;
					}
					break;
				case MUSIC_TYPE_NOISE:
					if (noiseSelection!=null)
					{
						selection = noiseSelection;
					}
					break;
			}
			refreshLabels();
		}
	}


	/**
	 * Wraps a new panel in an OK/Cancel dialog. Auto-dismiss is off, so the dialog closes only
	 * when its button listener closes it. Both focus flags are cleared so that the dialog window
	 * can take focus and keyboard input.
	 */
	public static void showDialog(final Context context, int title, String value, final MusicDialogCallback callback)
	{
		final MusicDialog md = new MusicDialog(context, value);

		BaseDialog dialog = DialogFactory.createViewDialogWithButtons(context, title, md,
				ResourceIds.btn_ok, ResourceIds.btn_cancel, new MusicDialogListener(md,callback,context));
		md.setLeaveListener(new PickerCallback(callback,dialog,md));
		dialog.setAutoDismiss(false);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.show();
	}


	private void loadResources(Context context, Resources r)
	{
		typeInfos = r.getStringArray(StringResources.musicdialog_types_info);
		noiseNames = r.getStringArray(StringResources.musicdialog_loudnoises_names);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The default for the preference is stored as an integer string, and any value other than
		// 0 means override on.
		volumeOverride = prefs.getBoolean(context.getString(ResourceIds.override_volume_key),Integer.valueOf(context
				.getString(ResourceIds.override_volume_def))!=0);
		volumeBase = 1;
	}


	/**
	 * Expects a cursor whose column 2 holds the file path, as the _ID, TITLE, DATA projections of
	 * the callers give. A null or empty cursor shows msgResource and closes the cursor right away.
	 * Otherwise the cursor and a fresh MediaPlayer go to the choice listeners.
	 */
	private void showCursorChooser(final Cursor cursor, int msgResource, int titleResource)
	{
		if (cursor==null||cursor.getCount()==0)
		{
			DialogFactory.createMessageDialog(context,msgResource).show();
			if (cursor!=null)
			{
				cursor.close();
			}
		} else
		{
			final MediaPlayer player = new MediaPlayer();
			final ChoiceCallback pl = new CursorPlaybackListener(this, cursor, player);
			// Preselects the row whose path equals the current selection. If nothing matches, the
			// first row (0) stays selected.
			int selectedItem = 0;
			if (selection!=null)
			{
				cursor.moveToFirst();
				int i = -1;
				while (!cursor.isAfterLast())
				{
					i += 1;
					String path = cursor.getString(2);
					if (path.equals(selection))
					{
						selectedItem = i;
						break;
					}
					cursor.moveToNext();
				}
			}
			showSingleChoice(cursor,titleResource,"title",selectedItem,pl);
		}
	}


	/**
	 * The cursor belongs to the list dialog from here on: the dismiss listener receives the cursor
	 * and the callback once the chooser closes.
	 */
	private void showSingleChoice(Cursor cursor, int titleResource, String columnName, int selectedItem, ChoiceCallback callback)
	{
		AppListDialog ld = new AppListDialog(context, cursor, columnName, LayoutResources.singlechoicelist_item,
				IdResources.text, new ChoiceItemListener(this, callback));
		ld.setSelectedPosition(selectedItem);
		Dialog d = DialogFactory.createViewDialogWithButtons(context, titleResource, ld, ResourceIds.btn_ok,
				ResourceIds.btn_cancel, new ChoiceOkListener(this, ld, callback));
		d.setOnDismissListener(new DismissCursorListener(this, callback, cursor));
		d.show();
	}


	/**
	 * Parses type|selection|flag|volume|description. For example, "2|/sdcard/a.mp3|false|7|a"
	 * gives FILE, that path, random off, volume 7 and description "a". An empty selection field
	 * becomes null. A string with fewer than five fields is logged and gets an empty description.
	 * Fewer than four fields, or a non-numeric type or volume, throw.
	 */
	private void loadValues(String value)
	{
		// A null value is logged with a stack trace and a dump of the alarms database, then
		// replaced by the default ringtone info so that parsing can go on.
		if (value==null)
		{
			Logger.logStackTrace(new Exception("MusicDialog value=null"));
			AlarmsDatabase db;
			try
			{
				db = AlarmsDatabase.getInstance(context);
				db.printAll();
			}catch (Exception e)
			{
				Logger.log("ERROR couldnt print alarms");
				Logger.logException(e);
			}
			value = MediaSourceUtils.getDefaultRingtoneInfo(context);
			Logger.log("value set to "+value);
		}
		rawValues = value;
		String vals[] = value.split("\\|");
		type = Integer.valueOf(vals[0]);

		selection = vals[1];
		if (selection.length()==0)
		{
			selection = null;
		}
		randomCheck.setChecked(Boolean.valueOf(vals[2]));
		volume = Integer.valueOf(vals[3]);
		if (vals.length<5)
		{
			Logger.logStackTrace(new Exception("vals<5 for "+value));
			description = "";
		} else
		{
			description = vals[4];
		}
	}


	/**
	 * Builds a type row (spinner and info button) and fileLayout. fileLayout holds the selection
	 * button, the random or extra-loud checkbox, the volume label and seek bar, the test button
	 * and the override toggle. updateVisibility later hides fileLayout for NONE.
	 */
	private void buildViews(Context context, Resources r)
	{
		setOrientation(LinearLayout.VERTICAL);
		setPadding(5, 5, 5, 5);
		setLayoutParams(new LayoutParams(Utils.FILL_PARENT, Utils.FILL_PARENT));
		int textsize = r.getDimensionPixelSize(DimenResources.musicdialog_text);
		int buttonsize = r.getDimensionPixelSize(DimenResources.musicdialog_button);
		LinearLayout.LayoutParams lparams = new LayoutParams(Utils.FILL_PARENT, Utils.WRAP_CONTENT);
		//alarm type
		TextView tv = new TextView(context);
		tv.setText(ResourceIds.musicdialog_type);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		addView(tv);
		LinearLayout l = new LinearLayout(context); //type selection
		l.setOrientation(LinearLayout.HORIZONTAL);
		typeSpinner = new Spinner(context);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
				StringResources.musicdialog_types, LayoutResources.spinner_field);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(adapter);
		typeSpinner.setOnItemSelectedListener(new ItemSelectedListener(this));
		l.addView(typeSpinner, new LayoutParams(Utils.FILL_PARENT, Utils.WRAP_CONTENT, 1.0f));

		TextButton button = new TextButton(context);
		button.setText(ResourceIds.btn_info);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonsize);
		button.setPadding(20, 0, 10, 0);
		button.setOnClickListener(new PickerPrimaryListener(this));
		l.addView(button);
		addView(l);

		fileLayout = new LinearLayout(context); //file specific options
		fileLayout.setOrientation(LinearLayout.VERTICAL);
		tv = new TextView(context);
		tv.setText(ResourceIds.musicdialog_file);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		fileLayout.addView(tv);
		fileButton = new TextButton(context);
		fileButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonsize);
		fileButton.setGravity(Gravity.LEFT);
		fileButton.setPadding(15, 5, 5, 5);
		fileButton.setOnClickListener(new PickerSecondaryListener(this));
		fileLayout.addView(fileButton, lparams);
		randomCheck = new CheckBox(context);
		randomCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonsize);
		fileLayout.addView(randomCheck);
		LinearLayout l2 = new LinearLayout(context);
		l2.setOrientation(LinearLayout.HORIZONTAL);
		TextView volumeLabel = new TextView(context);
		volumeLabel.setText(ResourceIds.musicdialog_volume_text);
		volumeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		l2.addView(volumeLabel);
		this.volumeLabel = new TextView(context);
		this.volumeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonsize);
		this.volumeLabel.setPadding(5, 0, 0, 0);
		l2.addView(this.volumeLabel);
		fileLayout.addView(l2);
		volumeSeekBar = new SeekBar(context);
		volumeSeekBar.setPadding(20, 5, 20, 5);
		// With volumeBase 1 the maximum is 9, so progress 0..9 maps to volume 1..10.
		volumeSeekBar.setMax(10 - volumeBase);
		volumeSeekBar.setOnSeekBarChangeListener(this);
		fileLayout.addView(volumeSeekBar, lparams);
		button = new TextButton(context);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonsize);
		button.setPadding(0, 15, 0, 15);
		button.setGravity(Gravity.CENTER);
		button.setText(ResourceIds.musicdialog_test_start);
		button.setOnClickListener(new PickerTertiaryListener(this));
		fileLayout.addView(button, lparams);
		l2 = new LinearLayout(context);
		l2.setOrientation(LinearLayout.HORIZONTAL);
		TextView label = new TextView(context);
		label.setText(ResourceIds.musicdialog_volume_override_text);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		l2.addView(label);
		overrideButton = new TextButton(context);
		overrideButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonsize);
		overrideButton.setPadding(5, 0, 0, 0);
		overrideButton.setText(volumeOverride?ResourceIds.enabled:ResourceIds.disabled);
		overrideButton.setOnClickListener(new PickerQuaternaryListener(this));
		l2.addView(overrideButton);
		fileLayout.addView(l2);

		addView(fileLayout);
	}


	/**
	 * Runs for changes made by code as well as by the user, so refreshControls' setProgress also
	 * refreshes the label. For example, progress 4 gives volume 5 and the label " 5".
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		volume = volumeBase+progress;
		volumeLabel.setText(" "+volume);
	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		//unused
	}


	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		//unused
	}


	/**
	 * Shows the help text for the type that is highlighted in the spinner, which may differ from
	 * the stored type.
	 */
	final void showInfo()
	{
		DialogFactory.createTextMessageDialog(context, typeInfos[typeSpinner.getSelectedItemPosition()]).show();
	}


	/**
	 * Opens the picker for the current type. Ringtones need external storage only for the external
	 * part, so an unmounted card offers to continue with the internal list. File and playlist
	 * picks need the card and report an error without it. Built-in sounds and noises need no
	 * check.
	 */
	final void pickMedia()
	{
		switch (type)
		{
			case MUSIC_TYPE_RINGTONE:
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
				{
					pickRingtone();
				} else
				{
					DialogFactory.createOkCancelDialog(context, ResourceIds.musicdialog_ringtone_notmounted,
							ResourceIds.btn_continue, ResourceIds.btn_cancel, new PickerDialogListener(this)).show();
				}
				break;
			case MUSIC_TYPE_FILE:
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
				{
					pickSingleFile();
				} else
				{
					showStorageError();
				}
				break;
			case MUSIC_TYPE_PLAYLIST:
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
				{
					pickPlaylist();
				} else
				{
					showStorageError();
				}
				break;
			case MUSIC_TYPE_INTERNAL:
				pickBuiltinSound();
				break;
			case MUSIC_TYPE_NOISE:
				pickNoise();
				break;
		}
	}


	/**
	 * Runs only when something is selected. It first tells the leave listener, then starts the
	 * player screen in test mode with the serialized current values. NEW_TASK is required because
	 * the start goes through the application context, not an activity. Any failure is logged, not
	 * rethrown.
	 */
	final void playTest()
	{
		if (isTestable())
		{
			try
			{
				listener.onLeave();
				Intent i = new Intent(context,MusicPlayerScreen.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("TIME", "Test");
				i.putExtra("MUSIC", getValuesAsString());
				i.putExtra("TEST", true);
				context.getApplicationContext().startActivity(i);
			}
			catch (Exception e)
			{
				Logger.log("ERROR MusicDialog: "+e.getMessage());
				Logger.logException(e);
			}
		} else
		{
			showNoMusicError();
		}
	}


	/**
	 * Flips the override flag, updates the button text, and saves it at once to the shared
	 * preference with commit. The setting applies to the whole app, not to this one alarm.
	 */
	final void toggleOverride()
	{
		volumeOverride = !volumeOverride;
		overrideButton.setText(volumeOverride?ResourceIds.enabled:ResourceIds.disabled);
		prefs.edit().putBoolean(context.getString(ResourceIds.override_volume_key),volumeOverride).commit();
		DialogFactory.createMessageDialog(context,
				volumeOverride?ResourceIds.musicdialog_override_on:ResourceIds.musicdialog_override_off).show();
	}


	/**
	 * Pushes the parsed values into the spinner and seek bar, then resolves the description.
	 */
	private void refreshControls()
	{
		typeSpinner.setSelection(type);
		volumeSeekBar.setProgress(volume-volumeBase);
		refreshLabels();
	}


	/**
	 * The random checkbox is shown only for playlist and noise types. For noise, refreshLabels
	 * relabels it as extra-loud.
	 */
	private void updateVisibility()
	{
		switch (type)
		{
			case MUSIC_TYPE_NONE:
				fileLayout.setVisibility(View.GONE);
				break;
			case MUSIC_TYPE_RINGTONE:
			case MUSIC_TYPE_FILE:
			case MUSIC_TYPE_INTERNAL:
				fileLayout.setVisibility(View.VISIBLE);
				randomCheck.setVisibility(View.GONE);
				break;
			case MUSIC_TYPE_PLAYLIST:
			case MUSIC_TYPE_NOISE:
				fileLayout.setVisibility(View.VISIBLE);
				randomCheck.setVisibility(View.VISIBLE);
				break;
		}
	}


	/**
	 * Resolves description from type and selection. Whenever the target can no longer be found, it
	 * sets selection to null, so a caller reading hasSelection afterwards sees the cleared state.
	 * Any exception, for example a non-numeric playlist id or an out-of-range noise index, sets an
	 * error text, clears selection and opens the log sender.
	 */
	private void updateDescription()
	{
		if (selection==null)
		{
			description = context.getString(ResourceIds.musicdialog_no_music_error);
		} else
		{
			try
			{
				switch (type)
				{
					case MUSIC_TYPE_NONE:
						description = "0";
						break;
					case MUSIC_TYPE_RINGTONE:
					{
						// Single quotes are doubled because the path is placed inside a quoted SQL
						// literal. For example, it's.mp3 becomes it''s.mp3.
						String escapedSelection = selection.replace("'", "''");
						boolean found = false;
						try
						{
							Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
									new String[]
										{ MediaStore.Audio.Media.TITLE },
									MediaStore.Audio.Media.DATA+"='"+escapedSelection+"'", null, null);
							if (c.moveToFirst())
							{
								found = true;
								description = c.getString(0);
							}
							c.close();
						}
						catch (Exception e)
						{
							Logger.logStackTrace(e, "Cant load internal ringtone description:"+selection);
						}
						// The lookup order is internal media, then external media, then the file
						// name on disk. Only a missing file clears selection. When the card is
						// unmounted, selection is kept with an explanatory text.
						if (!found)
						{
							if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
							{
								try
								{
									Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
											new String[]
												{ MediaStore.Audio.Media.TITLE },
											MediaStore.Audio.Media.DATA+"='"+escapedSelection+"'", null, null);
									if (c.moveToFirst())
									{
										found = true;
										description = c.getString(0);
									}
									c.close();
								}
								catch (Exception e)
								{
									Logger.logException(e, "Cant load external ringtone description:"+selection);
								}
								if (!found)
								{

									File f = new File(selection);
									if (f.exists())
									{
										description = f.getName();
									} else
									{
										description = context.getString(ResourceIds.musicdialog_no_file_found_error_text);
										selection = null;
									}
								}
							} else
							{
								description = context
										.getString(ResourceIds.musicdialog_no_desc_no_external_error_text);
							}
						}
					}
						break;
					case MUSIC_TYPE_FILE:
						String escapedSelection = selection.replace("'", "''");
						// An unmounted card leaves selection untouched. Only a mounted card with
						// neither a media entry nor a file on disk clears it.
						if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
						{
							description = context.getString(ResourceIds.musicdialog_no_desc_no_external_error_text);
						} else
						{
							boolean found = false;
							try
							{
								Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
										new String[]
											{ MediaStore.Audio.Media.TITLE },
										MediaStore.Audio.Media.DATA+"='"+escapedSelection+"'", null, null);
								if (c!=null)
								{
									if (c.moveToFirst())
									{
										found = true;
										description = c.getString(0);
									}
									c.close();
								}
							}
							catch (Exception e)
							{
								Logger.logException(e, "Can't load description: "+selection);
							}
							if (!found)
							{
								File f = new File(selection);
								if (f.exists())
								{
									description = f.getName();
								} else
								{
									description = context.getString(ResourceIds.musicdialog_no_file_found_error_text);
									selection = null;
								}
							}
						}
						break;
					case MUSIC_TYPE_PLAYLIST:
					{
						// selection is the playlist row id. An id with no stored list gives a
						// not-found text and clears selection.
						long id = Long.valueOf(selection);
						boolean found = false;
						Cursor c = PlaylistStore.getInstance(context).getListById(id, new String[]
							{ "name" });
						if (c!=null)
						{
							if (c.moveToFirst())
							{
								found = true;
								description = c.getString(0);
							}
							c.close();
						}
						if (!found)
						{
							description = context.getString(ResourceIds.musicdialog_no_desc_found_error_text);
							selection = null;
						}
					}
						break;
					case MUSIC_TYPE_INTERNAL:
						boolean found = false;
						try
						{
							// Unlike the other lookups, this one passes the path as a bound
							// argument, so no quote escaping is needed.
							Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
									new String[]
										{ MediaStore.Audio.Media.TITLE },
									MediaStore.Audio.Media.DATA+"=?", new String[]
										{ selection }, null);
							if (c.moveToFirst())
							{
								found = true;
								description = c.getString(0);
							}
							c.close();
						}
						catch (Exception e)
						{
							Logger.logException(e, "Cant load files description:"+selection);
						}
						if (!found)
						{
							File f = new File(selection);
							if (f.exists())
							{
								description = f.getName();
							} else
							{
								description = context.getString(ResourceIds.musicdialog_no_file_found_error_text);
								selection = null;
							}
						}
						break;
					case MUSIC_TYPE_NOISE:
						// selection is a position in noiseNames, as stored by the noise picker.
						int selectedItem = Integer.valueOf(selection);
						description = noiseNames[selectedItem];
						break;
				}
			}
			catch (Exception e)
			{
				Logger.logException(e, "error updating description for "+selection+" | "+rawValues);
				description = "error occurred";
				selection = null;
				LogSenderActivity.show(context, LogErrorType.DESCRIPTION);
			}
		}
	}


	/**
	 * Recomputes the description first, because that step may clear selection. The button colour
	 * is chosen from the selection afterwards: red when nothing is selected, white otherwise.
	 */
	final void refreshLabels()
	{
		updateDescription();
		fileButton.setText(description);
		if (selection==null)
		{
			fileButton.setTextColor(Color.RED);
		} else
		{
			fileButton.setTextColor(Color.WHITE);
		}
		if (type==MUSIC_TYPE_NOISE)
		{
			randomCheck.setText(ResourceIds.musicdialog_extraloud);
		} else
		{
			randomCheck.setText(ResourceIds.musicdialog_random);
		}

	}


	private void showStorageError()
	{
		DialogFactory.createMessageDialog(context, ResourceIds.error_external_notmounted).show();
	}


	/**
	 * The picker starts at the current selection. The dismiss listener handles the outcome once
	 * the picker closes.
	 */
	private void pickSingleFile()
	{
		SingleFilePicker p = new SingleFilePicker(this, context, selection,
				context.getString(ResourceIds.musicdialog_singlefile_title), ResourceIds.btn_ok,
				ResourceIds.btn_cancel);
		p.setOnDismissListener(new DialogResultListener(this));
		p.show();
	}


	/**
	 * Lists ringtones from external storage first and internal storage second. Each part is sorted
	 * by title on its own, so the merged list is not sorted as a whole.
	 */
	final void pickRingtone()
	{
		Cursor ic = context.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, new String[]
			{
					MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
				MediaStore.Audio.Media.IS_RINGTONE+"=1", null, MediaStore.Audio.Media.TITLE);

		Cursor ec = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[]
					{
							MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
				MediaStore.Audio.Media.IS_RINGTONE+"=1", null, MediaStore.Audio.Media.TITLE);

		Cursor cursor = new MergeCursor(new Cursor[]{ec,ic});
		showCursorChooser(cursor, ResourceIds.musicdialog_ringtone_nomusicfiles,
				ResourceIds.musicdialog_ringtone_title);
	}


	/**
	 * Preselects the row whose _id (column 0) equals the stored playlist id, and falls back to row
	 * 0. The cursor stays open for the list and the confirm listener, and the dismiss listener
	 * receives it.
	 */
	private void pickPlaylist()
	{
		int selectedItem = 0;
		Cursor cursor = PlaylistStore.getInstance(context).queryAllLists(
				new String[]{"_id","name"});
		if (selection!=null)
		{
			int position = -1;
			int value = Integer.valueOf(selection);
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				position += 1;
				if (cursor.getInt(0)==value)
				{
					selectedItem = position;
					break;
				}
				cursor.moveToNext();
			}
		}

		// The empty-view text takes the list's place when no playlists exist. A button below the
		// list, wired after show with access to the dialog, opens playlist handling.
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.VERTICAL);
		final AppListDialog slc = new AppListDialog(context, cursor, "name",
				LayoutResources.singlechoicelist_item, IdResources.text, new PlaylistItemListener(this, cursor));
		slc.setSelectedPosition(selectedItem);
		l.addView(slc, new LayoutParams(Utils.FILL_PARENT, Utils.FILL_PARENT, 1));
		TextView info = new TextView(context);
		info.setText(ResourceIds.playlists_no_list_dialog);
		info.setTextSize(16);
		info.setGravity(Gravity.CENTER);
		info.setPadding(10, 10, 10, 10);
		slc.setEmptyView(info);
		l.addView(info, new LayoutParams(Utils.FILL_PARENT, Utils.FILL_PARENT, 1));
		TextButton btn = new TextButton(context);
		btn.setText(ResourceIds.playlists_open);
		btn.setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams(Utils.FILL_PARENT, Utils.WRAP_CONTENT);
		params.topMargin = 20;
		l.addView(btn, params);
		l.setLayoutParams(new LayoutParams(Utils.FILL_PARENT, Utils.FILL_PARENT));
		BaseDialog dialog = DialogFactory.createViewDialogWithButtons(context, ResourceIds.musicdialog_playlist_title,
				l, ResourceIds.btn_ok, ResourceIds.btn_cancel, new CheckedItemDialogListener(this, cursor, slc));
		dialog.setOnDismissListener(new CursorCloseListener(this, cursor));
		dialog.show();
		btn.setOnClickListener(new PaidButtonClickListener(this, dialog));
	}


	/**
	 * Offers internal alarm sounds followed by internal notification sounds, each sorted by title,
	 * through the same chooser as ringtones.
	 */
	private void pickBuiltinSound()
	{
		Cursor ac = context.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, new String[]
			{
					MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
				MediaStore.Audio.Media.IS_ALARM+"=1", null, MediaStore.Audio.Media.TITLE);

		Cursor nc = context.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
				new String[]
					{
							MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
				MediaStore.Audio.Media.IS_NOTIFICATION+"=1", null, MediaStore.Audio.Media.TITLE);

		Cursor c = new MergeCursor(new Cursor[]{ac,nc});
		showCursorChooser(c, ResourceIds.musicdialog_buildin_nomusicfiles, ResourceIds.musicdialog_buildin_title);
	}


	/**
	 * The stored index preselects the row and must be a valid position in noiseNames. The four raw
	 * noises line up with noiseNames by position. One MediaPlayer serves the whole dialog and goes
	 * to the dismiss listener.
	 */
	private void pickNoise()
	{
		int selectedItem = 0;
		if (selection!=null)
		{
			selectedItem = Integer.valueOf(selection);
		}
		MediaPlayer mp = new MediaPlayer();
		final int[] noises = new int[]
			{
					RawResources.noise1,
					RawResources.noise2,
					RawResources.noise3,
					RawResources.noise4};
		AppListDialog slc = new AppListDialog(context, noiseNames, LayoutResources.singlechoicelist_item, IdResources.text,
				new LoudNoisePlayer(this, noises, mp));
		slc.setSelectedPosition(selectedItem);
		Dialog dialog = DialogFactory.createViewDialogWithButtons(context, ResourceIds.musicdialog_noise_title, slc,
				ResourceIds.btn_ok, ResourceIds.btn_cancel, new CheckedItemConfirmListener(this, slc));
		dialog.setOnDismissListener(new PlayerReleaseListener(this, mp));
		dialog.show();
	}


	public boolean hasSelection()
	{
		return selection!=null;
	}


	/**
	 * Testable exactly when something is selected, the same condition as hasSelection.
	 */
	protected boolean isTestable()
	{
		return selection!=null;
	}


	protected void showNoMusicError()
	{
		DialogFactory.createMessageDialog(context, ResourceIds.musicdialog_no_music_error_text).show();
	}


	/**
	 * Inverse of loadValues. A null selection is written as 0, so reading it back gives selection
	 * "0", not null. The description is written as it stands and becomes the fifth field.
	 */
	public String getValuesAsString()
	{
		return type+"|"+(selection==null?0:selection)+"|"+randomCheck.isChecked()+"|"+volume+"|"+description;
	}


	public void setLeaveListener(ChoiceCallback2 listener)
	{
		this.listener = listener;
	}


	/**
	 * Expects the Bundle built by onSaveInstanceState. The "super" entry goes back to
	 * LinearLayout, and "info" is parsed and applied to the controls again.
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		Bundle b = (Bundle)state;
		super.onRestoreInstanceState(b.getParcelable("super"));
		loadValues(b.getString("info"));
		refreshControls();
		updateVisibility();
	}


	/**
	 * The whole current state is saved as the same value string the dialog is built from.
	 */
	@Override
	protected Parcelable onSaveInstanceState()
	{
		Bundle b = new Bundle();
		b.putParcelable("super", super.onSaveInstanceState());
		b.putString("info",getValuesAsString());
		return b;
	}

}
