/*
 * Runs a barcode-scanning challenge in which the user scans codeCount stored codes, one at a time,
 * with an external scanner app. Codes come from BarcodeStore for the alarm. setupQueues splits
 * them into orderedCodes (all codes in order, or in randomized mode only the locked ones) and
 * remainingCodes (the shuffled rest). showCurrentCode peeks the code due at codeIndex, and after a
 * matching scan in onActivityResult, advanceCode removes that same code. When codes run out or
 * cannot be loaded, showError swaps in a penalty view; optional shake detection and a hold-to-skip
 * button run alongside, and the queues survive recreation through saveState and restoreState.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvatro.logger.Logger;
import com.velvatro.sensors.AccelerometerMonitor;
import com.velvatro.sensors.MotionListener;
import com.velvatro.sensors.SmoothedAccelerometer;
import com.velvatro.util.Utils;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.AnimResources;
import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.LayoutResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;
import com.pelvanex.alarmclock.lib.barcode.BarcodeFragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Random;

@SuppressLint("ViewConstructor")
public class BarcodeMethod extends BaseChallengeView implements MotionListener{

	/**
	 * Set by startSkipHold when the skip countdown begins.
	 */
	long holdStartTime;
	/**
	 * Set by finishChallenge; once true, onMotion ignores every sensor event.
	 */
	private boolean stopped=false;
	/**
	 * Skip countdown length in milliseconds (the setting in seconds times 1000); zero hides the
	 * skip button entirely.
	 */
	int skipDelayMs;
	/**
	 * Codes that must be scanned, from the "diff" extra, raised to at least 1.
	 */
	private int codeCount;
	/**
	 * Codes scanned so far; also the position matched against locked codes and the progress bar
	 * value.
	 */
	private int codeIndex;
	/**
	 * Taken from the alarm's link row; chooses between the two queue layouts built in setupQueues.
	 */
	private boolean randomized;
	/**
	 * True only when the "smooth" extra and the searching setting are both on; stopShake clears
	 * it.
	 */
	private boolean shakeEnabled;
	ProgressBar progressBar;
	private int shakeThresholdSq;
	/**
	 * Penalty per unscanned code; showError multiplies it by the remaining count.
	 */
	private int penaltyPerCode;
	/**
	 * Static, so one keyguard disable is shared by all instances; only the first instance with the
	 * setting on creates it, and onDestroy re-enables and clears it.
	 */
	private static KeyguardManager.KeyguardLock keyguardLock=null;
	/**
	 * orderedCodes holds every code in list order, or in randomized mode just the locked codes
	 * tagged with their position (null if none are locked); remainingCodes holds the shuffled
	 * unlocked codes and is null outside randomized mode.
	 */
	private Queue remainingCodes,orderedCodes;
	/**
	 * Countdown background for the skip button, loaded only when skipDelayMs is above zero.
	 */
	ClipDrawable countdownDrawable;
	private TextButton scanButton;
	private TextButton skipButton;
	private AccelerometerMonitor shakeSensor;
	private TextView shakeView;
	/**
	 * Text of the code on screen; a scan result must equal it exactly.
	 */
	private String expectedCode;
	private Animation shakeAnimation;
	private TextView descriptionView;
	private TextView codeView;
	/**
	 * Time of the last evaluated motion event, for the 500 ms throttle in onMotion.
	 */
	private long lastShakeTime;
	private final int typeId=1;
	Handler handler;
	
	/**
	 * Posted by startSkipHold after 200 ms; launchScanner and onStop remove it.
	 */
	Runnable holdTask=new CountdownTick(this);
	
	/**
	 * Settings are read before initViews, which sizes the progress bar from codeCount and hides
	 * the skip button when skipDelayMs is zero. Any exception is logged and the challenge fails
	 * through failAndFinish.
	 */
	public BarcodeMethod(Activity context, ChallengeListener listener, Bundle data) {
		super("Bar", context, listener);
		try {
			codeCount=data.getInt("diff");
			if (codeCount<1) {
				codeCount=1;
			}
			codeIndex=0;
			skipDelayMs=1000*prefs.getInt(appContext.getString(ResourceIds.barcodemethod_cantfindit_time_key),
					Integer.valueOf(appContext.getString(ResourceIds.barcodemethod_cantfindit_time_def)));
			penaltyPerCode=prefs.getInt(appContext.getString(ResourceIds.barcodemethod_missed_code_key),
					Integer.valueOf(appContext.getString(ResourceIds.barcodemethod_missed_code_def)));
			shakeThresholdSq=prefs.getInt(appContext.getString(ResourceIds.barcodemethod_force_key),
					Integer.valueOf(appContext.getString(ResourceIds.shakemethod_force_def)));
			// Squared because onMotion compares x+y+z against it; a setting of 3 gives 9.
			shakeThresholdSq=shakeThresholdSq*shakeThresholdSq;
			
			if (data.getBoolean("smooth")) {
				shakeEnabled=prefs.getBoolean(appContext.getString(ResourceIds.barcodemethod_searching_key),
						Integer.valueOf(appContext.getString(ResourceIds.barcodemethod_searching_def))!=0);
			}
			handler=new Handler();
			
			// initViews must come first: initShake and loadCodes both touch the views it looks up,
			// and loadCodes may call showError.
			initViews();
			initShake();
			// The first code is shown only when loading worked; on failure loadCodes has already
			// shown the error screen.
			if (loadCodes(data.getLong("alarmId"))) {
				showCurrentCode();
			}
			// Skipped when another instance already holds the static lock.
			if (keyguardLock==null && prefs.getBoolean(appContext.getString(ResourceIds.barcodemethod_keyguard_key), false)) {
				keyguardLock = ((KeyguardManager)appContext.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("keyguard");
				keyguardLock.disableKeyguard();
			}
		} catch (Exception e) {
			Logger.logException(e, "Error creating BarcodeMethod");
			failAndFinish();
		}
	}


	/**
	 * Title and summary are escaped so separators inside them survive, while methodIndex is
	 * written raw. An empty queue yields an empty string, which deserializeQueue turns back into
	 * an empty queue; on an exception the text built so far is returned.
	 */
	private String serializeQueue(Queue queue) {
		String s="";
		try {
			Iterator iterator = queue.iterator();
			boolean first=true;
			while(iterator.hasNext()){
				// one line per code: code, description, index
				TileInfo tile=(TileInfo)iterator.next();
				if (first) {
					 first=false;
				 } else {
					 s+=Utils.lineSeparator;
				 }
				s+=Utils.escapeSeparators(tile.title)+Utils.listSeparator+
				Utils.escapeSeparators(tile.summary)+Utils.listSeparator+
				tile.methodIndex;
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return s;
	}


	/**
	 * Fills the queues for the alarm and returns whether a code can be shown. A missing scanner
	 * app or a missing link row shows an error and returns false. Alarm id -10 takes only the
	 * first stored code's id, with no locked ids and randomized left unchanged.
	 */
	private boolean loadCodes(long alarmId) {
		
		if (!BarcodeFragment.isScannerInstalled(appContext)) {
			showError(ResourceIds.barcode_method_noscanner);
		} else {
			BarcodeStore store=BarcodeStore.getInstance(appContext);
			String codeIds="";
			String lockedIds="";
			if (alarmId==-10) {
				Cursor cursor=store.queryAllCodes(new String[]{"_id"});
				if (cursor.moveToFirst()) {
					codeIds+=cursor.getString(0);
				}
				cursor.close();
			}else {
			Cursor cursor=store.queryLinksForAlarm(alarmId, new String[]{"codes", "lock", "random"});
			// Link row columns: pipe-separated code ids, pipe-separated locked ids, and the random
			// flag.
			if (cursor!=null && cursor.moveToFirst()) {
				codeIds=cursor.getString(0);
				lockedIds=cursor.getString(1);
				randomized=cursor.getInt(2)!=0;
				cursor.close();
			}else {
				if (cursor!=null) {
					cursor.close();
				}
				showError(ResourceIds.barcode_method_nocodes);
				return false;
			}}
			
			return setupQueues(store, codeIds, lockedIds);
		}
		return false;
	}
	
	/**
	 * Builds the queues from pipe-separated id lists. In randomized mode, ids "4|7|9" with lockids
	 * "7" put code 7 into orderedCodes with methodIndex 1 and shuffle 4 and 9 into remainingCodes,
	 * so code 7 is always asked for second. An empty id list or no matching rows shows the
	 * no-codes error and returns false.
	 */
	private boolean setupQueues(BarcodeStore store,String ids, String lockids) {
		try {
			if (ids.length()==0) {
				showError(ResourceIds.barcode_method_nocodes);
			} else {
				String idsArray[]=ids.split("\\|");
				Cursor cursor=store.queryCodesByIds(idsArray,
						new String[]{"_id","code", "desc"});
				if (cursor==null || !cursor.moveToFirst()) {
					if (cursor!=null) {
						cursor.close();
					}
					showError(ResourceIds.barcode_method_nocodes);
					return false;
				}
				// Rows arrive in database order, so they are keyed by id and then re-read in
				// idsArray order below.
				Map<Long,TileInfo> map=new HashMap<Long,TileInfo>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					final TileInfo tile=new TileInfo(this);
					tile.title=cursor.getString(1);
					tile.summary=cursor.getString(2);
					map.put(cursor.getLong(0), tile);
					cursor.moveToNext();
				}
				cursor.close();
				// temp holds the locked ids in lockids order. Only its head is compared below, so
				// locked ids match only if they appear in ids in that same order.
				Queue temp=new LinkedList();
				LinkedList randomCodes;
				if (randomized) {
					randomCodes=new LinkedList();
					// make sure to store all locked codes in proper order
					if (lockids.length()>0) {
						orderedCodes=new LinkedList();
						String lockedStrings[]=lockids.split("\\|");
						for (String locked : lockedStrings) {
							if (locked.length()!=0) {
								temp.offer(Long.valueOf(locked));
							}
						}
					}
				} else {
					// keep the original order
					orderedCodes=new LinkedList();
					randomCodes=null;
				}
				// i counts only non-empty ids, so it is the code's position in the list and
				// becomes methodIndex for locked codes.
				int i=0;
				Random random=new Random();
				for (String id : idsArray) {
					if (id.length()!=0) {
						Long idKey=Long.valueOf(id);
						TileInfo t=map.get(idKey); 
						if (randomized) {
							if (!temp.isEmpty() && idKey.equals(temp.peek())) {
								temp.poll();
								t.methodIndex=i;
								orderedCodes.offer(t);
							} else {
								// insert at a random position to shuffle the codes
								int j=random.nextInt(randomCodes.size()+1);
								randomCodes.add(j, t);
							}
						} else {
							orderedCodes.offer(t);
						}
						i++;
					}
				}
				// In ordered mode this is null, so saveState writes no barCR key.
				remainingCodes=randomCodes;
				return true;
			}
		}catch (Exception e) {
			Logger.logStackTrace(e);
			Logger.log("lock: "+lockids);
			Logger.log("ids: "+ids);
			showError(ResourceIds.barcode_method_error);
		}		
		return false;
	}
	
	/**
	 * Reverses serializeQueue: each line must hold title, summary and index joined by
	 * listSeparator. An empty string gives an empty queue.
	 */
	private Queue deserializeQueue(String serialized) {
		Queue queue=new LinkedList();
		if (serialized.length()>0) {
			final String[] lines = serialized.split(Utils.lineSeparator);
			for (String line : lines) {
				final String[] flds = line.split(Utils.listSeparator);
				TileInfo tile=new TileInfo(this);
				tile.title=Utils.unescapeSeparators(flds[0]);
				tile.summary=Utils.unescapeSeparators(flds[1]);
				tile.methodIndex=Integer.valueOf(flds[2]);
				queue.offer(tile);
			}
		}
		return queue;
	}

	/**
	 * Switches to the penalty view used when codes are missing, exhausted or failed to load. With
	 * codeCount 3, codeIndex 1 and penaltyPerCode 10, 2 codes remain and the time is 20; these
	 * fill the $1 and $2 placeholders, and the progress bar is rescaled to 20, starting at 0.
	 */
	private void showError(int message) {
		if (skipButton!=null) {
			skipButton.setVisibility(View.GONE);
		}
		shakeView.setVisibility(View.GONE);
		shakeView.clearAnimation();
		stopShake();
		// update screen and show description
		int remaining=(codeCount-codeIndex);
		int time=penaltyPerCode*(remaining);
		codeView.setText(appContext.getString(ResourceIds.barcode_method_nocodes_general)
				.replace("$1",""+remaining).replace("$2",""+time));
		descriptionView.setText(message);
		descriptionView.setTextSize(22);
		// The scan button gets a new label but keeps the listener set in initViews.
		TextButton errorButton=scanButton;
		errorButton.setText(ResourceIds.barcode_method_nocodes_click);

		progressBar.setMax(time);
		progressBar.setProgress(0);
		
		LinearLayout buttons=(LinearLayout) findViewById(IdResources.buttonsLayout);
		// Replaces whatever the buttons layout held with three equally weighted tiles.
		buttons.removeAllViews();
		View[] tiles=new View[3];
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE);
		params.weight=1;
		params.setMargins(2, 2, 2, 2);
		// A one-element array, so this method and all three tile listeners share the same lucky
		// index.
		final int[] lucky=new int[1];
		Random random=new Random();
		
		PorterDuffColorFilter lucky_filter=new PorterDuffColorFilter(0xff33b5e5, PorterDuff.Mode.SRC_IN);
		PorterDuffColorFilter unlucky_filter=new PorterDuffColorFilter(0xff222222, PorterDuff.Mode.SRC_IN);
		// One random tile of the three gets the highlight colour; the others get the dark one.
		lucky[0]=random.nextInt(3);
		for (int i=0; i<tiles.length; i++) {
			View tile=new View(appContext);
			tile.setLayoutParams(params);
			tile.setBackgroundResource(DrawableResources.blue_tile);
			tile.getBackground().setColorFilter(lucky[0]==i?lucky_filter:unlucky_filter);
			final View.OnClickListener listener=new TileClickListener2(this, i,lucky,random,tiles,unlucky_filter,lucky_filter);
			tile.setOnClickListener(listener);
			buttons.addView(tile);
			tiles[i]=tile;
		}
		buttons.getViewTreeObserver().addOnGlobalLayoutListener(new TileLayoutListener(this,tiles,buttons));
	}



	

	private void initViews() {
		View view=inflater.inflate(LayoutResources.barcode_method, null);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE);
		params.weight=1;
		addView(view,params);		
		descriptionView=(TextView) findViewById(IdResources.textDescription);
		codeView=(TextView) findViewById(IdResources.textCode);
		scanButton=(TextButton) findViewById(IdResources.buttonScan);
		scanButton.setOnClickListener(new ResetClickListener(this));
		
		progressBar=(ProgressBar) findViewById(IdResources.codesProgress);
		progressBar.setMax(codeCount);
		
		skipButton=(TextButton) findViewById(IdResources.buttonSkipCode);
		if (skipDelayMs>0) {
			skipButton.setOnClickListener(new NextClickListener(this));
			countdownDrawable=(ClipDrawable) appContext.getResources().getDrawable(DrawableResources.shake_background);

		} else {
			skipButton.setVisibility(View.GONE);
			// Nulled so that showError and resetSkipButton can tell the skip feature is off.
			skipButton=null;
		}
		
		shakeView=(TextView) findViewById(IdResources.shakeView);
	}

	/**
	 * Starts the smoothed accelerometer only when shakeEnabled; otherwise the shake hint is hidden
	 * for good.
	 */
	private void initShake() {
		if (!shakeEnabled) {
			shakeView.setVisibility(View.GONE);

		} else {
			shakeSensor = new SmoothedAccelerometer(appContext,4);
			shakeSensor.addListener(this);
			shakeSensor.start();
			// Starting the throttle clock now drops motion events in the first 500 ms.
			lastShakeTime=System.currentTimeMillis();
			shakeView.setOnClickListener(new CancelClickListener(this));
			shakeAnimation=AnimationUtils.loadAnimation(appContext, AnimResources.shake_rotate);
			shakeView.startAnimation(shakeAnimation);			
		}
	}
	
	/**
	 * Peeks, without removing, the code due at codeIndex. In randomized mode a locked code wins
	 * when its methodIndex equals codeIndex; otherwise the next shuffled code is used, with the
	 * locked queue as the fallback once the shuffled one is empty. For example, a code locked at
	 * index 1 with codeIndex 0 shows a shuffled code first. When nothing is left, showError shows
	 * the remaining count.
	 */
	final void showCurrentCode() {
		TileInfo code;
		if (randomized) {
			if (orderedCodes!=null && orderedCodes.peek()!=null && ((TileInfo)orderedCodes.peek()).methodIndex==codeIndex) {
				code=(TileInfo)orderedCodes.peek();				
				if (code==null) {
					code=(TileInfo)remainingCodes.peek();	
				}
			} else {
				code=(TileInfo)remainingCodes.peek();
			}
			if (code==null && orderedCodes!=null && orderedCodes.peek()!=null) {
				code=(TileInfo)orderedCodes.peek();
			}
		} else {
			code=(TileInfo)orderedCodes.peek();
		}
		if (code==null) {
			showError(ResourceIds.barcode_method_nomorecodes);
		} else {
			codeView.setText(code.title);
			descriptionView.setText(code.summary);
			expectedCode=code.title;			
			// Progress counts scanned codes against the maximum of codeCount set in initViews.
			progressBar.setProgress(codeIndex);
		}
	}


	/**
	 * Removes the same code that showCurrentCode picked, using the same rules, so it must run
	 * while codeIndex still holds the scanned code's position.
	 */
	final void advanceCode() {
		if (randomized) {
			// take the locked code due at this index, otherwise the next random one
			// if the random queue is empty, fall back to the locked queue
			TileInfo removedCode;
			if (orderedCodes!=null && orderedCodes.peek()!=null && ((TileInfo)orderedCodes.peek()).methodIndex==codeIndex) {
				removedCode=(TileInfo)orderedCodes.poll();				
				if (removedCode==null)
					removedCode=(TileInfo)remainingCodes.poll();	
			} else {
				removedCode=(TileInfo)remainingCodes.poll();
			}
			if (removedCode==null && orderedCodes!=null && orderedCodes.peek()!=null) {
				removedCode=(TileInfo)orderedCodes.poll();
			}
		} else {
			TileInfo removedCode=(TileInfo)orderedCodes.poll();
		}
	}

	/**
	 * Launch the barcode scanner
	 */
	final void launchScanner() {
		// Stops a running skip countdown before handing over to the scanner.
		handler.removeCallbacks(holdTask);
		reportResult(5);
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		// Asks the scanner app not to keep this scan in its history.
		intent.putExtra("SAVE_HISTORY",false);
		// Request code 1 is what onActivityResult checks before reading the scan.
		listener.startActivityForResult(intent, 1);
	}
	

	/**
	 * Handles a matching scan. When codeIndex reaches codeCount (for example, the second scan with
	 * codeCount 2), handleBack is called instead of showing another code.
	 */
	private void onCodeScanned() {
		reportResult(5);
		resetSkipButton();
		// advanceCode runs before the increment because both it and showCurrentCode compare
		// methodIndex with codeIndex.
		advanceCode();
		codeIndex++;
		if (codeCount==codeIndex) {
			handleBack();
		} else {
			showCurrentCode();
		}
	}


	private void showWrongCode() {
		Utils.showLongToast(appContext, appContext.getString(ResourceIds.barcode_method_wrongcode), 4);
	}

	/**
	 * Stop listening for shakes
	 */
	private void stopShake() {
		// Clearing shakeEnabled makes later calls do nothing, so showError and onDestroy can both
		// call this.
		if (shakeEnabled) {
			if (shakeSensor!=null) {
				shakeSensor.removeListener(this);
				shakeSensor.stop();
			}
			shakeEnabled=false;
		}
	}
	
	/**
	 * Undoes startSkipHold, restoring the blue background, the normal label and a
	 * SkipClickListener.
	 */
	final void resetSkipButton() {
		if (skipButton!=null) {
			skipButton.setBackgroundResource(DrawableResources.textbutton_blue);
			skipButton.setText(ResourceIds.barcode_method_idonthaveit_text);
			skipButton.setOnClickListener(new SkipClickListener(this));
		}
	}
	

	/**
	 * Starts the skip countdown. ClipDrawable level 10000 shows the full drawable, the click
	 * listener is removed so the countdown cannot be restarted, and holdTask runs after 200 ms.
	 */
	final void startSkipHold() {
		countdownDrawable.setLevel(10000);
		Utils.setBackground(skipButton, countdownDrawable);
		skipButton.setText(ResourceIds.barcode_method_idonthaveit_info);
		skipButton.setOnClickListener(null);
		holdStartTime=System.currentTimeMillis();
		handler.postDelayed(holdTask, 200);
	}

	// Activity callbacks

	@Override
	public void onDestroy() {
		stopShake();
		// Reached from finishChallenge and when the host goes away unsolved. Nulled after
		// re-enabling, so a later instance can disable the keyguard again.
		if (keyguardLock!=null) {
			keyguardLock.reenableKeyguard();
			keyguardLock=null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onMotion(float x, float y, float z) {
		if (stopped) {
			return;
		}
		long curTime=System.currentTimeMillis();
		// At most one event per 500 ms is evaluated; the rest are dropped without updating
		// lastShakeTime.
		if (curTime-lastShakeTime<500) {
			return;
		}
		lastShakeTime=curTime;
		// With a force setting of 3 the threshold is 9, so a sum of 10 calls cancel and hides the
		// shake hint; smaller sums show the hint again if it was hidden.
		if (x+y+z>=shakeThresholdSq) {
			cancel();
			if (shakeView.getVisibility()!=View.GONE) {
				shakeView.setVisibility(View.GONE);
				shakeView.clearAnimation();
			}
		} else {
			if (shakeView.getVisibility()!=View.VISIBLE) {
				shakeView.setVisibility(View.VISIBLE);
				shakeView.startAnimation(shakeAnimation);
			}
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// cancel runs for every result, before the request code is checked.
		cancel();
		if (resultCode == Activity.RESULT_OK && requestCode==1) {
			// A null intent or a missing SCAN_RESULT throws here; the exception is logged and the
			// base class then gets the result.
			try {
				String result=intent.getStringExtra("SCAN_RESULT");
				cancel();
				if (result.equals(expectedCode)) {
					onCodeScanned();
				} else {
					logEvent("scan wrong: "+result+"!="+expectedCode);
					showWrongCode();
				}
				// Handled results return without calling the base class.
				return;					

			} catch (Exception e) {
				Logger.logException(e, "Barcode onScanResult error");
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);	
	
    }



	/**
	 * Writes the progress into the bundle under the keys that restoreState reads back.
	 */
	@Override
	public void saveState(Bundle outBundle) {
		logEvent("onSave");
		outBundle.putBoolean("barRand", randomized);
		// Only progress and the queues are stored here; codeCount and the settings are not.
		outBundle.putInt("barCnt", codeIndex);
		if (remainingCodes!=null) {
			outBundle.putString("barCR",serializeQueue(remainingCodes));
		}	
		if (orderedCodes!=null) {
			outBundle.putString("barCO",serializeQueue(orderedCodes));
		}
		super.saveState(outBundle);	
	}
	
	@Override
	public void onStop() {
		
		// Drops every pending callback, including a running skip countdown, then restores the skip
		// button so it works on return.
		handler.removeCallbacksAndMessages(null);
		resetSkipButton();
		super.onStop();
		
	}
	

	/**
	 * Restores from the keys written in saveState; a missing queue key leaves that queue null.
	 */
	@Override
	public void restoreState(Bundle inBundle) {
		super.restoreState(inBundle);
		logEvent("onRest");
		randomized=inBundle.getBoolean("barRand");
		codeIndex=inBundle.getInt("barCnt");
		String s2=inBundle.getString("barCR");
		if (s2!=null) {
			remainingCodes=deserializeQueue(s2);
		} else {
			remainingCodes=null;
		}
		s2=inBundle.getString("barCO");
		if (s2!=null) {
			orderedCodes=deserializeQueue(s2);
		} else {
			orderedCodes=null;
		}
		// Redraws the code due at the restored index.
		showCurrentCode();		
	}


	@Override
	protected void finishChallenge() {
		// Set before the base call so that no motion event acts on a finished challenge.
		stopped=true;
		super.finishChallenge();
	}

}
