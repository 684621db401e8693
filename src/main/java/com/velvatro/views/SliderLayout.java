/*
 * Lays out a vertical slider: a handle moves between optional top and bottom views, and its
 * progress from 0 to 1 sets its top margin. After each size change, one-shot layout listeners wait
 * for top, bottom and handle, then snapToTarget shows the handle at its rest point. Dragging moves
 * it directly; on release SliderTickTask, posted through a Handler, calls advance repeatedly to
 * slide it back, and reaching either end fires that end's SliderEndListener. lock halts dragging
 * and ticking until unlock.
 */
package com.velvatro.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.R;

@SuppressLint("ViewConstructor")
public class SliderLayout extends RelativeLayout implements View.OnTouchListener {
	View handle, topView, bottomView;
	RelativeLayout.LayoutParams handleParams;
	SliderEndListener topListener, bottomListener;
	/**
	 * handleHeight is set by SliderLayoutListener and height by onSizeChanged; both feed the
	 * margin progress * (height - handleHeight).
	 */
	int handleHeight, height;
	float progress, touchStartY;
	/**
	 * Progress units per second during auto-slide; 3 covers the whole track in a third of a
	 * second.
	 */
	float speed = 3;
	long delayMs = 0;
	boolean autoSlide = false;
	private float targetProgress, minProgress = 0, maxProgress = 1;
	boolean topLaidOut, bottomLaidOut, handleLaidOut;
	boolean locked = false;
	Animation shakeAnimation;
	private long startTime;
	private SliderTickTask ticker;
	private Handler handler;
	
	public SliderLayout(Context context, Drawable bg, View slider, View top, SliderEndListener topRunnable, 
			View bottom, SliderEndListener bottomRunnable) {
		super(context);
		
		if (bg != null) Utils.setBackground(this, bg);
		
		handler = new Handler();
		ticker = new SliderTickTask(this);
		shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_updown);
		
		setupViews(context, slider, top, bottom);
		setListeners(topRunnable, bottomRunnable);
	}
	
	private void setupViews(Context context, View slider, View top, View bottom) {
		if (top != null) {
			topView = top;
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
			p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			p.addRule(RelativeLayout.CENTER_HORIZONTAL);
			this.addView(topView, p);
		}
		if (bottom != null) {
			bottomView = bottom;
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			p.addRule(RelativeLayout.CENTER_HORIZONTAL);
			this.addView(bottomView, p);
		}
		handle = slider;
		handle.startAnimation(shakeAnimation);
		handleParams = new RelativeLayout.LayoutParams(
				Utils.DEFAULT_VALUE, (int)(60 * context.getResources().getDisplayMetrics().density));
		this.addView(handle, handleParams);
		// Hidden until snapToTarget has a laid-out size to place it with.
		handle.setVisibility(View.INVISIBLE);
		handle.setOnTouchListener(this);
	}
	
	private void setListeners(SliderEndListener topRunnable, SliderEndListener bottomRunnable) {
		if (topView != null) {
			// An end listener is kept only when that end has a view, so an end without a view
			// fires nothing.
			topListener = topRunnable;
		}
		if (bottomView != null) {
			bottomListener = bottomRunnable;
		}
	}

	private void waitForLayout() {
		if (topView != null) {
			topView.getViewTreeObserver().addOnGlobalLayoutListener(new TopViewLayoutListener(this));
		} else {
			// A missing view counts as laid out at once, so only the views present are waited for.
			topLaidOut = true;
		}
		if (bottomView != null) {
			bottomView.getViewTreeObserver().addOnGlobalLayoutListener(new BottomViewLayoutListener(this));
		} else {
			bottomLaidOut = true;
		}
		handle.getViewTreeObserver().addOnGlobalLayoutListener(new SliderLayoutListener(this));
	}
	
	final void snapToTarget() {
		// Rest point: minProgress with no top view, maxProgress with no bottom view, otherwise
		// half the range, 0.5 with the defaults 0 and 1.
		float target = topView == null ? minProgress : bottomView == null ? maxProgress : (maxProgress - minProgress) / 2;
		targetProgress = target;
		handle.setVisibility(View.VISIBLE);
		setSliderProgress(target);
	}
	
	// moves the handle towards the target by the distance covered since the last tick
	final synchronized void advance() {
		if (locked) return;
		// startTime is reset on each scheduleTick, so this is the step for the time since the last
		// tick; e.g. 50 ms at speed 3 gives 0.15. If that passes the remaining distance, the
		// handle lands on the target, auto-slide stops and the shake animation restarts.
		float timeProgress = (System.currentTimeMillis() - startTime) * speed / 1000f;
		float d = Math.abs(targetProgress - progress);
		float adv = timeProgress > d ? d : timeProgress;
		if (timeProgress > d) {
			autoSlide = false;
			handle.startAnimation(shakeAnimation);
		}
		if (progress < targetProgress) {
			setSliderProgress(progress + adv);
		} else {
			setSliderProgress(progress - adv);
		}
	}
	
	final void scheduleTick() {
		if (locked) return;
		startTime = System.currentTimeMillis();
		handler.postDelayed(ticker, delayMs);
	}
	
	private void setSliderPosition(int top) {
		handleParams.topMargin = top;
		handle.setLayoutParams(handleParams);
	}

	private void setSliderProgress(float p) {
		if (locked) return;
		if (p < 0) {
			p = 0;
		} else if (p > 1) {
			p = 1;
		}
		progress = p;
		// Clamped progress sets the top margin, e.g. height 800, handle 120 and p 0.5 give 340.
		// Only one end fires per call, and the top end is checked first.
		setSliderPosition((int)(p * (height - handleHeight)));
		if (topListener != null && p <= minProgress) {
			topListener.onSliderEnd();
		} else if (bottomListener != null && p >= maxProgress) {
			bottomListener.onSliderEnd();
		}
	}
	
	/**
	 * Drops any pending tick and puts the handle back at its rest point.
	 */
	public synchronized void reset() {
		handler.removeCallbacks(ticker);
		autoSlide = false;
		snapToTarget();
	}
	
	public synchronized void lock() {
		locked = true;
		handler.removeCallbacks(ticker);
	}
	
	public synchronized void unlock() {
		locked = false;
		autoSlide = true;
		scheduleTick();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Each size change clears the three layout flags and listens again, so the handle is
		// re-snapped for the new height.
		height = h;
		topLaidOut = false;
		bottomLaidOut = false;
		handleLaidOut = false;
		waitForLayout();
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		if (!locked) {
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				autoSlide = false;
				handle.clearAnimation();
				// getY is relative to the handle, which moves as its margin changes; each move
				// adds the finger's offset from this start point to the current margin.
				touchStartY = e.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release hands control to the ticks, which slide the handle back toward its rest
				// point.
				autoSlide = true;
				scheduleTick();
				break;
			case MotionEvent.ACTION_MOVE:
				float y = e.getY();
				int top = (int) (handleParams.topMargin + (y - touchStartY));
				float progress = top / (float)(height - handleHeight);
				setSliderProgress(progress);
				break;
			}
		}
		return true;
	}
}
