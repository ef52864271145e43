package com.pelrevia.yeniu.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 下拉刷新容器：纵向LinearLayout，顶部加入IPullDownElastic提供的头部（初始隐藏在上方），
 * 内容（如ScrollView）滚到顶时继续下拉即拉出头部，松手超过头部高度则回调RefreshListener，
 * 刷新结束后由调用者调用finishRefresh收起头部。
 */
@SuppressLint("ClickableViewAccessibility")
public class PullDownScrollView extends LinearLayout {

	/** 手指移动距离与头部拉出距离的比例 */
	private static final int RATIO = 2;
	/** 头部收起、展开动画时长 */
	private static final int DURATION = 200;

	private IPullDownElastic mElastic;
	private View mHeaderView;
	private int mHeaderHeight;
	private RefreshListener mRefreshListener;

	private int state = IPullDownElastic.DONE;
	private boolean isDragging = false;
	private float mDownY;
	private float mStartY;
	private int mTouchSlop;

	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	private ValueAnimator mAnimator;

	/** 下拉刷新回调 */
	public interface RefreshListener {
		void onRefresh(PullDownScrollView view);
	}

	public PullDownScrollView(Context context) {
		super(context);
		init(context);
	}

	public PullDownScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		animation = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
	}

	public void setRefreshListener(RefreshListener listener) {
		this.mRefreshListener = listener;
	}

	/** 设置头部视图，加在最上方并用负的上边距隐藏 */
	public void setPullDownElastic(IPullDownElastic elastic) {
		if (mHeaderView != null) {
			removeView(mHeaderView);
		}
		mElastic = elastic;
		mHeaderView = elastic.getElasticLayout();
		mHeaderHeight = elastic.getElasticHeight();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				mHeaderHeight);
		lp.topMargin = -mHeaderHeight;
		addView(mHeaderView, 0, lp);
		changeState(IPullDownElastic.DONE);
	}

	/**
	 * 刷新完成：显示刷新时间并收起头部
	 * 
	 * @param text
	 *            上次刷新时间的文字
	 */
	public void finishRefresh(String text) {
		if (mElastic == null) {
			return;
		}
		mElastic.setLastUpdateText(text);
		mElastic.showLastUpdate(View.VISIBLE);
		changeState(IPullDownElastic.DONE);
		animateHeaderTo(-mHeaderHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mElastic == null || state == IPullDownElastic.REFRESHING) {
			return false;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			// 内容已滚到顶且向下拉时由本控件接管
			if (dy > mTouchSlop && isContentAtTop()) {
				mStartY = ev.getY();
				isDragging = true;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isDragging || mElastic == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			int offset = (int) ((ev.getY() - mStartY) / RATIO);
			if (offset < 0) {
				offset = 0;
			}
			setHeaderTopMargin(offset - mHeaderHeight);
			if (offset >= mHeaderHeight) {
				changeState(IPullDownElastic.RELEASE_To_REFRESH);
			} else {
				changeState(IPullDownElastic.PULL_To_REFRESH);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			if (state == IPullDownElastic.RELEASE_To_REFRESH) {
				changeState(IPullDownElastic.REFRESHING);
				animateHeaderTo(0);
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh(this);
				}
			} else {
				changeState(IPullDownElastic.DONE);
				animateHeaderTo(-mHeaderHeight);
			}
			return true;
		default:
			return true;
		}
	}

	/** 切换状态并更新头部的箭头、加载圈和文字 */
	private void changeState(int newState) {
		if (newState == state && newState != IPullDownElastic.DONE) {
			return;
		}
		int oldState = state;
		state = newState;
		switch (newState) {
		case IPullDownElastic.RELEASE_To_REFRESH:
			mElastic.showArrow(View.VISIBLE);
			mElastic.showProgressBar(View.GONE);
			mElastic.startAnimation(animation);
			break;
		case IPullDownElastic.PULL_To_REFRESH:
			mElastic.showArrow(View.VISIBLE);
			mElastic.showProgressBar(View.GONE);
			if (oldState == IPullDownElastic.RELEASE_To_REFRESH) {
				// 从“松开刷新”退回时箭头转回
				mElastic.startAnimation(reverseAnimation);
			}
			break;
		case IPullDownElastic.REFRESHING:
			mElastic.clearAnimation();
			mElastic.showArrow(View.GONE);
			mElastic.showProgressBar(View.VISIBLE);
			break;
		case IPullDownElastic.DONE:
			mElastic.clearAnimation();
			mElastic.showArrow(View.VISIBLE);
			mElastic.showProgressBar(View.GONE);
			break;
		default:
			break;
		}
		mElastic.changeElasticState(newState, true);
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		lp.topMargin = topMargin;
		mHeaderView.setLayoutParams(lp);
	}

	/** 头部上边距平滑变化到目标值 */
	private void animateHeaderTo(int topMargin) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		int from = ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
		mAnimator = ValueAnimator.ofInt(from, topMargin);
		mAnimator.setDuration(DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator va) {
				setHeaderTopMargin((Integer) va.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	/** 内容中第一个可滚动的视图是否已滚到顶部 */
	private boolean isContentAtTop() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == mHeaderView) {
				continue;
			}
			View scrollable = findScrollable(child);
			if (scrollable != null) {
				return !scrollable.canScrollVertically(-1);
			}
		}
		return true;
	}

	private View findScrollable(View view) {
		if (view instanceof ScrollView || view instanceof AbsListView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findScrollable(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
