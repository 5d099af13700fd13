package com.torbezo.webrazzi.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.torbezo.webrazzi.R;

/**
 * A ListView whose rows report a horizontal swipe and a tap to a SwipeListViewListener, and that
 * tells the listener when its first or last row comes into view. Positions are ListView
 * positions, header views counted.
 */
public class SwipeListView extends ListView {

	SwipeListViewListener listener;
	float downX, downY;
	int downPosition = INVALID_POSITION;
	boolean swiping, atFirst, atLast;
	int touchSlop;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		super.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Each edge is reported once as it comes into view, not on every layout.
				boolean first = totalItemCount > 0 && firstVisibleItem == 0;
				boolean last = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
				if (listener != null && first && !atFirst)
					listener.onFirstListItem();
				if (listener != null && last && !atLast)
					listener.onLastListItem();
				atFirst = first;
				atLast = last;
			}
		});
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			touchDown(ev);
		// A horizontal move takes the touch from the row's own buttons.
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalMove(ev))
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!swiping && isHorizontalMove(ev)) {
				swiping = true;
				cancelListTouch(ev);
				listener.onStartOpen(downPosition, 0, dx > 0);
			}
			if (swiping)
				return true;
			break;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				swiping = false;
				listener.onOpened(downPosition, dx > 0);
				return true;
			}
			if (listener != null && downPosition != INVALID_POSITION && Math.abs(dx) < touchSlop
					&& Math.abs(ev.getY() - downY) < touchSlop) {
				// The list's own item click is cancelled, so a tap opens its post once.
				cancelListTouch(ev);
				listener.onClickFrontView(downPosition);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void touchDown(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		downPosition = pointToPosition((int) downX, (int) downY);
		// Header views that are not selectable, such as the carousel, are not rows.
		if (downPosition != INVALID_POSITION && !getAdapter().isEnabled(downPosition))
			downPosition = INVALID_POSITION;
	}

	private boolean isHorizontalMove(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		return listener != null && downPosition != INVALID_POSITION && dx > touchSlop
				&& dx > Math.abs(ev.getY() - downY);
	}

	private void cancelListTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	/**
	 * Slides the row's front view aside.
	 */
	public void openAnimate(int position) {
		View front = frontView(position);
		if (front != null)
			front.animate().translationX(front.getWidth());
	}

	/**
	 * Slides the row's front view back.
	 */
	public void closeOpenedItems(int position) {
		View front = frontView(position);
		if (front != null)
			front.animate().translationX(0);
	}

	public void closeOpenedItems() {
		for (int i = 0; i < getChildCount(); i++) {
			View front = getChildAt(i).findViewById(R.id.front);
			if (front != null)
				front.animate().translationX(0);
		}
	}

	private View frontView(int position) {
		View row = getChildAt(position - getFirstVisiblePosition());
		return row == null ? null : row.findViewById(R.id.front);
	}
}
