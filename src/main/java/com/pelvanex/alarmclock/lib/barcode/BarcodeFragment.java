/*
 * Manages barcodes and their links to one alarm, or the whole code list when no alarm id is given
 * (-11). Setup loads the alarm's link row from BarcodeStore into the shared codes list. The screen
 * then shows either a plain list or a drag list for ordering and lock marks, and the right button
 * switches between the two. Changes to checks, names or codes go through saveSelection, which
 * writes the checked ids and lock ids as pipe-joined strings. Scan and copy requests come back
 * through the result method under request codes 1 and 2.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.a_2;
import com.a.a.a.f;
import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogFactory;
import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.LayoutResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.activities.AlarmSelectionScreen;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class BarcodeFragment extends ChooserScreenFragment {
		/**
		 * Key of the link row in BarcodeStore. The value -11 skips link loading and hides the copy
		 * and right-hand buttons.
		 */
		long alarmId;
		ListView listView;
		ArrayAdapter adapter;
		/**
		 * ListItem entries backing the plain list. Codes linked to the alarm come first, in their
		 * stored order, followed by every other stored code, unchecked.
		 */
		List codes;
		BarcodeStore database;
		LinearLayout container;
		View bottomLayout;
		CheckBox checkBox;
		/**
		 * While true, setChecked ignores calls. It is set around setDescription and addCode, which
		 * save the selection themselves.
		 */
		private boolean updating;
		private final int MODE_NONE = 0, MODE_SINGLE = 1, MODE_MULTIPLE = 2;
		private final int STATE_ON = 1, STATE_OFF = 2;

		Context context;
		TextView actionText;
		/**
		 * True while the drag list is shown. It also decides whether setChecked changes checked or
		 * selectable, and which info text appears.
		 */
		private boolean orderMode=false;

		/**
		 * Replaces the container's content with a new ListView, an empty-state text and an
		 * ItemAdapter over codes. It also hides the checkbox, shows the bottom bar and labels the
		 * right button for ordering.
		 */
		private void showCodeList() {
			listView = new ListView(context);
			TextView emptyTxt = new TextView(context);
			emptyTxt.setText(ResourceIds.barcodeconfig_empty_text);
			emptyTxt.setTextSize(18);
			emptyTxt.setGravity(Gravity.CENTER);
			listView.setEmptyView(emptyTxt);
			listView.setItemsCanFocus(false);
			listView.setOnItemClickListener(new ScreenItemClickListener(this));

			container.removeAllViews();
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE,Utils.DEFAULT_VALUE,1);
			container.addView(listView,params);
			params=new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE,Utils.DEFAULT_VALUE);
			params.gravity=Gravity.CENTER;
			container.addView(emptyTxt,params);

			adapter = new ItemAdapter(this,context, codes);
			listView.setAdapter(adapter);

			checkBox.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			actionText.setText(ResourceIds.btn_order);
		}

		/**
		 * Builds the drag list from item names only. With the checkbox ticked it allows multiple
		 * choice and pre-checks the selectable items, so in this mode checks mark lock entries.
		 * Because the box is read only once here, a change to it needs a rebuild.
		 */
		private void showDragList() {
			final boolean checkMode = checkBox.isChecked();
			f dragListView = new f(context, null);
			a_2 mFloatViewManager = new a_2(dragListView, IdResources.drag_handle,1,0);
			mFloatViewManager.a(true);
			dragListView.setFloatViewManager(mFloatViewManager);
			dragListView.setOnTouchListener(mFloatViewManager);
			dragListView.setDropListener(new ItemMoveListener(this,checkMode));
			listView = dragListView;

			List arrayList = new ArrayList();
			for (ListItem listItem : (List<ListItem>)codes) {
				arrayList.add(listItem.name);
			}
			if(checkMode) {
				dragListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				adapter = new CheckableAdapter(this,context, LayoutResources.list_item_drag_check, IdResources.text, arrayList);
				dragListView.setAdapter(adapter);
				// Row i matches codes index i, since the names were copied in the same order.
				for(int i=0; i<codes.size(); i++)
					if(((ListItem) codes.get(i)).selectable)
						dragListView.setItemChecked(i, true);
			}
			else {
				dragListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
				adapter = new ArrayAdapter(context, LayoutResources.list_item_drag_nocheck, IdResources.text, arrayList);
				dragListView.setAdapter(adapter);
			}

			container.removeAllViews();
			container.addView(listView);

			checkBox.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			actionText.setText(ResourceIds.btn_back);
		}

		/**
		 * Reads the link row, whose projected columns are 0 for the pipe-joined code ids, 1 for
		 * the random flag and 2 for the pipe-joined lock ids. For example, codes "3|7|12" with
		 * lock "7" give ids [3,7,12] and selectable [false,true,false]. With no row, a default
		 * link is inserted and nothing is linked.
		 */
		private void loadCodes() {
			long[] ids;
			boolean[] selectableArr={};
			if(alarmId==-11L) {
				checkBox.setVisibility(View.GONE);
				ids = new long[0];
			}
			else {
				Cursor cursor = database.queryLinksForAlarm(alarmId, new String[]{
						"codes","random","lock"});
				if (cursor.moveToFirst()) {
					checkBox.setChecked(cursor.getInt(1)!=0);
					String codesString=cursor.getString(0);
					// An empty string would split into one empty entry, which Long.valueOf
					// rejects, so it maps to no ids.
					if(codesString.length()!=0) {
						String[] strIds = codesString.split("\\|");
						ids = new long[strIds.length];
						for (int i = 0; i<ids.length; i++)
							ids[i] = Long.valueOf(strIds[i]);
						selectableArr=new boolean[strIds.length];
						String lockString = cursor.getString(2);
						if(lockString.length()>0) {
							String[] lockArr=lockString.split("\\|");
							// Lock ids missing from the linked ids are skipped, so only linked
							// codes can be marked.
							for (int i = 0; i<lockArr.length; i++) {
								long lockItem=Long.valueOf(lockArr[i]);
								for(int j=0; j<ids.length; j++)
									if(ids[j] == lockItem) {
										selectableArr[j]=true;
										break;
									}
							}
						}
					}
					else ids=new long[0];
				} else {
					database.insertDefaultLink(alarmId);
					checkBox.setChecked(false);
					ids = new long[0];
				}
				cursor.close();
			}
			// selectableArr stays empty only when ids is empty, and loadItems indexes it by
			// position in ids.
			loadItems(ids, selectableArr);
		}
		
		/**
		 * Joins the ids of checked items with "|" in list order and trims the trailing pipe. Lock
		 * ids are the checked items that are also selectable. For example, item 3 (checked,
		 * selectable), item 7 (checked) and item 5 (unchecked, selectable) give "3|7" and "3".
		 * When nothing is checked, two empty strings are written.
		 */
		final void saveSelection() {
			String resultChecked = "", resultLock = "";
			for (int i=0; i<codes.size(); i++) {
				ListItem item = (ListItem) codes.get(i);
				if (item.checked) {
					resultChecked += item.id +"|";
					if(item.selectable)
						resultLock += item.id +"|";						
				}
			}
			if(resultChecked.length()>0) resultChecked=resultChecked.substring(0, resultChecked.length()-1);
			if(resultLock.length()>0) resultLock=resultLock.substring(0, resultLock.length()-1);
			database.updateLinkCodeAndLock(alarmId,resultChecked,resultLock);
		}

		/**
		 * Without an alarm it shows the general info, otherwise the order or alarm text depending
		 * on the mode.
		 */
		private void showInfo() {
			int resId=ResourceIds.barcodeconfig_info;
			if(alarmId!=-11L) resId=(orderMode) ? ResourceIds.barcodeconfig_info_order : ResourceIds.barcodeconfig_info_alarm;
			DialogFactory.createMessageDialog(context,resId).show();
		}

		private void toggleOrderMode() {
			orderMode=!orderMode;
			if(orderMode) showDragList();
			else showCodeList();
		}
		
		/**
		 * History saving is turned off, and the result returns under request code 1.
		 */
		final void startScan() {
			Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			intent.putExtra("SAVE_HISTORY", false);
			startActivityForResult(intent, 1);
		}

		/**
		 * Passes this alarm's id as "alarmLeft", and the chosen alarm's id returns under request
		 * code 2.
		 */
		final void copyFromAlarm() {
			Intent copyIntent = new Intent(context, AlarmSelectionScreen.class);
			copyIntent.putExtra("text", a(ResourceIds.barcodeconfig_copy_text));
			copyIntent.putExtra("title", a(ResourceIds.btn_copy_from));
			copyIntent.putExtra("alarmLeft", alarmId);
			startActivityForResult(copyIntent, 2);
		}

		@Override
		public void onRightClick() {
			toggleOrderMode();
		}

		private void lockUpdates() {
			updating=true;
		}
		
		private void unlockUpdates() {
			updating=false;
		}
		
		/**
		 * Renames the code both in the store and in memory, then saves. Any setChecked calls made
		 * in between are dropped by the updating lock.
		 */
		void setDescription(int position, String description) {
			lockUpdates();
			ListItem item = (ListItem) codes.get(position);
			database.updateCodeColumn(item.id,"desc",description);
			item.name=description;
			// the row shows the new name at once
			adapter.notifyDataSetChanged();
			saveSelection();
			unlockUpdates();
		}
		
		/**
		 * In order mode a check marks the item as a lock entry, otherwise it links or unlinks the
		 * code. Each accepted change is saved at once.
		 */
		void setChecked(int position, boolean checked) {
			if(!updating) {
				if(orderMode)
					((ListItem) codes.get(position)).selectable=checked;
				else
					((ListItem) codes.get(position)).checked=checked;
				saveSelection();
			}
		}
		
		/**
		 * Prompts for a name for a newly scanned code. OK starts disabled with the empty-name
		 * error shown, and the watcher receives both the error view and the dialog.
		 */
		private void showScanDialog(String barcode) {
			LinearLayout layout=new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(6,6,6,6);
			layout.setLayoutParams(new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE));
			
			TextView txtCode = new TextView(context);
			txtCode.setText(a(ResourceIds.barcodeconfig_scanned_code) +" "+ barcode);
			layout.addView(txtCode);
			
			TextView txtInsert = new TextView(context);
			txtInsert.setText(ResourceIds.barcodeconfig_scanned_desc);
			layout.addView(txtInsert);
			
			EditText edit = new EditText(context);
			edit.requestFocus();
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
            params.bottomMargin=5;
			layout.addView(edit,params);
			
			TextView errorTxt = new TextView(context);
			errorTxt.setTextColor(Color.RED);
			errorTxt.setText(ResourceIds.name_empty);
			layout.addView(errorTxt);
			
			BaseDialog dialog = DialogFactory.createViewDialogWithButtons(context,
					ResourceIds.barcodeconfig_scanned_title,
					layout, 
					ResourceIds.btn_ok,
					ResourceIds.btn_cancel,
					new NameConfirmListener(this, edit, barcode));
			// Button 0 is OK here, matching the button order passed to the factory.
			dialog.setButtonEnabled(0,false);
			edit.addTextChangedListener(new NameValidationWatcher(this, errorTxt, dialog));
			//let the soft keyboard open for the text field
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			dialog.show();
		}
		/**
		 * True when at least one activity answers the scan action as a default intent.
		 */
		public static boolean isScannerInstalled(Context context)
		{
			final Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			final PackageManager pm= context.getPackageManager();
			final List list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			
			if( list.size() > 0) return true;
			
			return false;
		}

		/**
		 * Stores the code and appends it as linked but not locked, then saves. The right-hand
		 * button appears when codes now holds a single entry on an alarm-bound screen, mirroring
		 * initViews hiding it for an empty list.
		 */
		void addCode(String barcode, String description) {
			lockUpdates();
			long barcodeId = database.addCode(barcode, description);
			adapter.insert(new ListItem(this,barcodeId,description,barcode,true,false), codes.size());
			saveSelection();
			if(codes.size()==1 && alarmId!=-11L) actionText.setVisibility(View.VISIBLE);
			unlockUpdates();
		}

		/**
		 * Stores the checkbox state as the link's random flag, then rebuilds the drag list so the
		 * new check mode takes effect.
		 */
		void setDragEnabled(boolean enabled) {
			database.setLinkRandom(alarmId, enabled);
			showDragList();
		}

		/**
		 * Merges the link ids with every stored code. Linked codes fill tmpArr at their link
		 * position, and the others go to tmpVect unchecked. For example, ids [3,7,12] with stored
		 * codes 3, 5 and 7 give tmpArr [3,7,null] and tmpVect [5], so codes becomes 3, 7, 5. The
		 * null left by id 12, which is no longer stored, is then removed.
		 */
		private void loadItems(long[] ids, boolean[] selectableArr) {
			ListItem[] tmpArr=new ListItem[ids.length];
			Vector tmpVect=new Vector();
			Cursor cursor=database.queryAllCodes(new String[]{"_id","desc","code"});
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				long id=cursor.getLong(0);
				String desc=cursor.getString(1);
				String code=cursor.getString(2);
				boolean found=false;
				for(int i=0; i<ids.length; i++)
					if(ids[i]==id) {
						tmpArr[i]=new ListItem(this,id,desc,code,true,selectableArr[i]);
						found=true;
						break;
					}
				if(!found) tmpVect.add(new ListItem(this,id,desc,code,false,false));
				cursor.moveToNext();
			}
			cursor.close();
			codes=new ArrayList();
			codes.addAll(Arrays.asList(tmpArr));
			codes.addAll(tmpVect);
			codes.removeAll(Collections.singleton(null));
		}

		/**
		 * Looks for other alarms that link this code. If there are any, it lists their time and
		 * name in a confirm dialog and leaves deletion to EntryDeleteListener. Otherwise it
		 * deletes at once, hides the right-hand button when the list empties, and saves.
		 */
		void confirmDelete(int position) {
			final ListItem item = (ListItem) adapter.getItem(position);
			final long delId = item.id;
			String alarmStr="";
			Cursor cursor=database.queryLinksForCodeExcludingAlarm(delId, alarmId, new String[]{"alarmId","codes","lock"});
			// The query also matches the id inside another one ("1" in "11"): only rows whose
			// codes list holds it as a whole entry count.
			MatrixCursor users=new MatrixCursor(cursor.getColumnNames());
			// The pipes wrapped around both ends let the first and last entries match too: "5|9"
			// becomes "|5|9|", which contains "|5|".
			while(cursor.moveToNext())
				if(("|"+cursor.getString(1)+"|").contains("|"+delId+"|"))
					users.addRow(new Object[]{cursor.getLong(0),cursor.getString(1),cursor.getString(2)});
			cursor.close();
			cursor=users;
			if(cursor.getCount()>0) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				boolean timeFormat = prefs.getBoolean(a(ResourceIds.time_format_key), true);
	            AlarmsDatabase alarmDB=AlarmsDatabase.getInstance(context);
	            // repair and cleanUp run at most once per call, however many alarms lack a
	            // description.
	            boolean corrupt=false;
		    	for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
		    		long alarmId = cursor.getLong(0);
		    		String currentTime = Utils.formatTimeOfDay(alarmDB.getTime(alarmId), timeFormat);
	   				String alarmName =  alarmDB.getDesc(alarmId);
	   				if(alarmName==null) {
	   					if(!corrupt) {
	   						corrupt=true;
	            			alarmDB.repair();
	            			database.cleanUp();
	            		}
	   					Logger.log("error: desc=null for alarm "+ alarmId);
	   					alarmName="Old data. Please ignore";
	   				}
		    		else if(alarmName.length()==0) alarmName=a(ResourceIds.description_empty);
	   				alarmStr+=currentTime+" : "+ alarmName+"\n";
		    	}
		        String text=a(ResourceIds.barcodeconfig_delete_alarms).replace("$1", alarmStr);
    			BaseDialog currentDialog=DialogFactory.createTextDialog(context, 
						ResourceIds.btn_delete,
						text,
						ResourceIds.btn_delete,
						ResourceIds.btn_cancel,
						new EntryDeleteListener(this,item, delId, cursor));
				// The cursor is handed to the dialog's listeners rather than closed here, so it
				// stays open while the dialog is shown.
				currentDialog.setOnDismissListener(new DismissCursorCloser(this,cursor));
				currentDialog.show();
			}
			else {
				adapter.remove(item);
				database.deleteCode(delId);
				if(codes.size()==0 && alarmId!=-11L) actionText.setVisibility(View.GONE);
				saveSelection();
				cursor.close();				
			}
		}

		/**
		 * Needs codes already loaded, because it reads codes.size() and showCodeList builds its
		 * adapter from codes.
		 */
		private void initViews(View root) {
			bottomLayout=root.findViewById(IdResources.bottomLayout);
			TextButton copyBtn=(TextButton) root.findViewById(IdResources.copy);
			if(alarmId==-11L) copyBtn.setVisibility(View.GONE);
			else copyBtn.setOnClickListener(new NavigateBackListener(this));
			TextButton addBtn=(TextButton) root.findViewById(IdResources.button);
			addBtn.setOnClickListener(new ScreenClickListener(this));
			actionText=chooser.getRightButton();
			if(alarmId==-11L || codes.size()==0) actionText.setVisibility(View.GONE);
			checkBox.setOnCheckedChangeListener(new ScreenCheckListener(this));
			container=(LinearLayout) root.findViewById(IdResources.listView);
			showCodeList();
		}

		/**
		 * Same layout as the scan dialog plus a delete row. Here OK starts enabled and the error
		 * hidden, since the field is prefilled with the current name. The delete listener is
		 * attached after show and receives the position and the dialog.
		 */
		void showEditDialog(final int position) {
    		ListItem item=(ListItem) codes.get(position);
        	final long barcodeId=item.id;
        	String barcode=item.value;
        	String oldDesc=item.name;

        	LinearLayout layout=new LinearLayout(context);
    		layout.setOrientation(LinearLayout.VERTICAL);
    		layout.setPadding(6,6,6,6);
    		layout.setLayoutParams(new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE));
    		
    		TextView txtCode = new TextView(context);
    		txtCode.setText(a(ResourceIds.barcodeconfig_scanned_code) +" "+ barcode);
    		layout.addView(txtCode);
    		
    		TextView txtInsert = new TextView(context);
    		txtInsert.setText(ResourceIds.barcodeconfig_scanned_desc);
    		layout.addView(txtInsert);
    		
    		final EditText editName = new EditText(context);
			editName.setText(oldDesc);
			editName.requestFocus();
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
            params.bottomMargin=5;
			layout.addView(editName,params);
			
			LinearLayout deleteLayout=new LinearLayout(context);
			deleteLayout.setOrientation(LinearLayout.HORIZONTAL);
			TextView deleteText = new TextView(context);
			deleteText.setText(ResourceIds.barcodeconfig_edit_delete);
			deleteText.setTextSize(14);
			deleteLayout.addView(deleteText);
			
			TextButton deleteBtn=new TextButton(context);
			deleteBtn.setText(ResourceIds.btn_delete);
			deleteBtn.setTextSize(14);
			params=new LinearLayout.LayoutParams(Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
            params.leftMargin=10;
			deleteLayout.addView(deleteBtn,params);
			layout.addView(deleteLayout);
			
			final TextView errorTxt = new TextView(context);
			errorTxt.setTextColor(Color.RED);
			errorTxt.setVisibility(View.INVISIBLE);
			layout.addView(errorTxt);
			
			final BaseDialog dialog = DialogFactory.createViewDialogWithButtons(context,
					ResourceIds.barcodeconfig_scanned_title,
					layout, 
					ResourceIds.btn_ok,
					ResourceIds.btn_cancel,
					new NameConfirmListener2(this, editName, oldDesc, position));
			editName.addTextChangedListener(new NameTextWatcher2(this, errorTxt, dialog,barcodeId));
			//let the soft keyboard open for the text field
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			dialog.show();
			
			deleteBtn.setOnClickListener(new ActionClickListener(this,position,dialog));
    	}

		/**
		 * Request 1 carries a scan: a value that is already stored shows its description in an
		 * error, otherwise the name dialog opens. Request 2 carries the chosen alarm, or -1 if
		 * absent. Only when copyLinkSettings succeeds are codes reloaded and the plain list
		 * rebuilt. Results other than OK are ignored.
		 */
		@Override
		public void a(int requestCode, int resultCode, Intent intent) {
			if (resultCode == Activity.RESULT_OK) {		
				if(requestCode == 1) {
					String barcode =intent.getStringExtra("SCAN_RESULT");
					Cursor cursor=database.findCodeByValue(barcode);
					if(cursor.getCount()>0) {
						cursor.moveToFirst();
						String desc = cursor.getString(cursor.getColumnIndex("desc"));
						DialogFactory.createTitledTextDialog(context, a(ResourceIds.error_string), 
							a(ResourceIds.barcodeconfig_code_exists).replace("$1", barcode).replace("$2", desc)).show();
					}
					else showScanDialog(barcode);
					cursor.close();
				}
				else if (requestCode == 2) {
					long copyId = intent.getLongExtra("com.pelvanex.alarmclock.alarm_id", -1);
					if(database.copyLinkSettings(copyId, alarmId)) {
						loadCodes();
						showCodeList();
						Toast.makeText(context, context.getString(ResourceIds.copy_finished), Toast.LENGTH_SHORT).show();
					}
					else Toast.makeText(context, context.getString(ResourceIds.copy_nothing), Toast.LENGTH_SHORT).show();

				}
			}
		}

		@Override
		public void a(Bundle savedInstanceState) {
			super.a(savedInstanceState);
			context=h();
			// Order matters here: the checkbox must exist before loadCodes sets it, and alarmId
			// and codes must be set before initViews reads them.
			database=BarcodeStore.getInstance(context);
			setupIntOptions(context, ResourceIds.barcodeconfig_title, ResourceIds.btn_edit, ResourceIds.btn_info, 0, null);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View root = inflater.inflate(LayoutResources.barcodemanager, null);
			addContentBelow(root);
			checkBox=(CheckBox) root.findViewById(IdResources.checkbox);
			Bundle args=g();
			// -11 means the screen is not bound to an alarm
    		if(args==null) alarmId=-11L;
    		else alarmId=args.getLong("alarmId",-11L);
			loadCodes();
			initViews(root);
		}

		@Override
		public boolean onBackPressed() {
			boolean finish=false;
			// In order mode, Back only returns to the plain list and reports false without calling
			// the parent.
			if(orderMode) toggleOrderMode();
			else finish= super.onBackPressed();
			return finish;
		}

		@Override
		public void c() {
			super.c();
			// Offers an install dialog whenever isScannerInstalled reports false.
			if(!isScannerInstalled(context)) {
				Dialog dialog=DialogFactory.createDialog(context,
						ResourceIds.barcodeconfig_noapp_title, ResourceIds.barcodeconfig_noapp_text,
						ResourceIds.btn_install, ResourceIds.btn_cancel, new NoAppLinkListener(this));
				dialog.setOnDismissListener(new ScreenDismissListener(this));
				dialog.show();
			}
		}

		@Override
		public void onLeftClick() {
			showInfo();
		}
	}
