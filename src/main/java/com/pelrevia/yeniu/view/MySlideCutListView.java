/*
 * Lets a row be dragged sideways and thrown or pushed off screen. dispatchTouchEvent records the
 * pressed row and decides when a horizontal drag starts. Once isSlide is set,
 * onInterceptTouchEvent keeps the gesture and onTouchEvent scrolls the row's content. On release
 * the Scroller animates the row out or back through computeScroll. When the row has gone,
 * computeScroll calls RemoveListener and then scrolls the row back to 0. A new drag is refused
 * while that animation runs.
 */
package com.pelrevia.yeniu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 滑动删除的ListView：横向拖动一行超过一半宽度（或快速滑动）后该行滑出屏幕，
 * 然后回调RemoveListener，由调用者决定是否删除数据；行本身随后复位。
 */
@SuppressLint("ClickableViewAccessibility")
public class MySlideCutListView extends ListView {

	/** 快速滑动的速度阈值（像素/秒） */
	private static final int SNAP_VELOCITY = 600;

	/** 当前滑动的行的位置 */
	private int slidePosition = INVALID_POSITION;
	private int downX;
	private int downY;
	/** 当前滑动的行 */
	private View itemView;
	private Scroller scroller;
	private int mTouchSlop;
	/** 是否正在横向滑动 */
	private boolean isSlide = false;
	/** 本次按下时上一行仍在滑动 */
	private boolean slideBlocked = false;
	private VelocityTracker velocityTracker;
	private RemoveListener mRemoveListener;
	/** 行滑出的方向 */
	private RemoveDirection removeDirection;

	public enum RemoveDirection {
		RIGHT, LEFT;
	}

	/** 行滑出屏幕后的回调 */
	public interface RemoveListener {
		void removeItem(RemoveDirection direction, int position);
	}

	public MySlideCutListView(Context context) {
		super(context);
		init(context);
	}

	public MySlideCutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MySlideCutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRemoveListener(RemoveListener removeListener) {
		this.mRemoveListener = removeListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			addVelocityTracker(event);
			// 上一行还在滑动时不接受新的滑动
			slideBlocked = !scroller.isFinished();
			if (slideBlocked) {
				return super.dispatchTouchEvent(event);
			}
			downX = (int) event.getX();
			downY = (int) event.getY();
			slidePosition = pointToPosition(downX, downY);
			if (slidePosition == INVALID_POSITION) {
				itemView = null;
				return super.dispatchTouchEvent(event);
			}
			// pointToPosition returns an adapter position, so the first visible position is
			// subtracted to get the child index.
			itemView = getChildAt(slidePosition - getFirstVisiblePosition());
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// A drag starts only when horizontal movement passes the touch slop while vertical
			// movement stays below it. Ordinary vertical list scrolling is left alone.
			if (itemView != null && !isSlide && !slideBlocked
					&& Math.abs(event.getX() - downX) > mTouchSlop
					&& Math.abs(event.getY() - downY) < mTouchSlop) {
				isSlide = true;
				// 横向滑动时不让外层（如ScrollView）拦截
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Without a slide the tracker is released here. During a slide, onTouchEvent releases
			// it after reading the velocity.
			if (!isSlide) {
				recycleVelocityTracker();
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a slide has begun, the list takes the rest of the gesture from its children.
		return isSlide || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isSlide && itemView != null) {
			addVelocityTracker(ev);
			final int x = (int) ev.getX();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// 取消列表自身的按下、选中状态
				MotionEvent cancelEvent = MotionEvent.obtain(ev);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancelEvent);
				cancelEvent.recycle();

				// scrollBy moves the row's content, so a finger moving left (positive delta)
				// shifts the row left. Updating downX makes each move apply only the new distance.
				int deltaX = downX - x;
				downX = x;
				itemView.scrollBy(deltaX, 0);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int velocityX = getScrollVelocity();
				// A positive velocity means the finger moved right. Past 600 px/s the row leaves
				// in that direction, whatever the distance.
				if (velocityX > SNAP_VELOCITY) {
					scrollRight();
				} else if (velocityX < -SNAP_VELOCITY) {
					scrollLeft();
				} else {
					scrollByDistanceX();
				}
				recycleVelocityTracker();
				isSlide = false;
				return true;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 向右滑出屏幕 */
	private void scrollRight() {
		removeDirection = RemoveDirection.RIGHT;
		// The content must reach scrollX = -width to leave on the right, and the duration in ms
		// equals the distance in px. For example, width 1080 and scrollX -200 give delta 880.
		final int delta = getWidth() + itemView.getScrollX();
		scroller.startScroll(itemView.getScrollX(), 0, -delta, 0,
				Math.abs(delta));
		postInvalidate();
	}

	/** 向左滑出屏幕 */
	private void scrollLeft() {
		removeDirection = RemoveDirection.LEFT;
		// scrollX = width pushes the content off to the left. For example, width 1080 and scrollX
		// 300 give delta 780.
		final int delta = getWidth() - itemView.getScrollX();
		scroller.startScroll(itemView.getScrollX(), 0, delta, 0,
				Math.abs(delta));
		postInvalidate();
	}

	/** 松手时按已滑动的距离决定滑出还是复位 */
	private void scrollByDistanceX() {
		int scrollX = itemView.getScrollX();
		// Past half the width, the row leaves that way. Otherwise it returns to 0 with
		// removeDirection cleared, so no callback fires.
		if (scrollX >= getWidth() / 2) {
			scrollLeft();
		} else if (scrollX <= -getWidth() / 2) {
			scrollRight();
		} else {
			removeDirection = null;
			scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
			postInvalidate();
		}
	}

	@Override
	public void computeScroll() {
		// Animation updates go to the row's content, not to the list.
		if (itemView == null) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			itemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			if (scroller.isFinished()) {
				// 行已滑出：回调后复位，数据是否删除由调用者决定
				View slided = itemView;
				if (removeDirection != null && mRemoveListener != null) {
					mRemoveListener.removeItem(removeDirection, slidePosition);
				}
				removeDirection = null;
				slided.scrollTo(0, 0);
			}
		}
	}

	private void addVelocityTracker(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private int getScrollVelocity() {
		if (velocityTracker == null) {
			return 0;
		}
		// 1000 gives pixels per second, the unit SNAP_VELOCITY uses.
		velocityTracker.computeCurrentVelocity(1000);
		return (int) velocityTracker.getXVelocity();
	}
}
