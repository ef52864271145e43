/*
 * Gives every subclass activity a slide-in-from-right transition whenever it starts another
 * activity and a slide-out-right transition on back press. Each overridePendingTransition call
 * follows the super call so that it applies to the transition just triggered.
 */
package com.pelrevia.yeniu.activity.fragment.activity;

import android.content.Intent;

import com.pelrevia.yeniu.R;

public abstract class SwipeBackFragmentActivity extends HttpFragmentActivity{

	public SwipeBackFragmentActivity() {
		super();
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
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
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

}
