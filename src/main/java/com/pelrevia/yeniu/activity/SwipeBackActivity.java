/*
 * The gesture detector is created before the parent onCreate, so views built during initView can
 * already feed touches to it. A qualifying fling calls onBackPressed, which finishes the page and
 * then plays the slide-out animation. startActivity plays the slide-in animation.
 */
package com.pelrevia.yeniu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.pelrevia.yeniu.R;

/**
 * 右滑返回的Activity基类:进入、退出带滑动动画;
 * 子类把控件的触摸事件交给mGestureDetector,向右快速滑动时等同按返回键
 */
public abstract class SwipeBackActivity extends HttpActivity {
	/** 向右滑动的最小距离(像素) **/
	private static final int SWIPE_MIN_DISTANCE = 120;
	/** 向右滑动的最小速度(像素/秒) **/
	private static final int SWIPE_MIN_VELOCITY = 200;

	protected GestureDetector mGestureDetector;

	public SwipeBackActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			// e1 can be null when the down event was not delivered, which is why it is checked
			// first.
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// 横向向右滑动超过纵向距离时返回
				if (e1 != null && e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())
						&& velocityX > SWIPE_MIN_VELOCITY) {
					// Example: a fling from x=100 to x=300, with y moving 40 and velocityX 500,
					// passes all three tests (200 > 120, 200 > 40, 500 > 200), so the page goes
					// back. Any leftward fling fails the first test.
					onBackPressed();
					return true;
				}
				return false;
			}
		});
		super.onCreate(savedInstanceState);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// overridePendingTransition only takes effect right after startActivity or finish, hence
		// this order.
		startAnim();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exitAnim();
	}
	
	protected void startAnim() {
		overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}
	
	protected void exitAnim() {
		// An enter animation of 0 shows the page underneath without animation while this page
		// slides out.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

}
