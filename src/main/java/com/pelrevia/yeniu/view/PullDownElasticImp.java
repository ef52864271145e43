/*
 * Builds the pull-down header from refresh_top_item and exposes its arrow, progress bar, hint and
 * last-update text through IPullDownElastic. The views are looked up once at construction. The
 * other methods only change text, visibility or animation on them. changeElasticState maps a
 * refresh state to one of three hint strings, and getElasticHeight measures the header before it
 * is laid out.
 */
package com.pelrevia.yeniu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrevia.yeniu.R;

/**
 * PullDownScrollView的下拉头部：箭头、加载圈、提示文字和上次刷新时间（布局refresh_top_item）。
 */
public class PullDownElasticImp implements IPullDownElastic {

	private View refreshTopView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;

	private Context mContext;

	public PullDownElasticImp(Context context) {
		mContext = context;
		init();
	}

	private void init() {
		// The view is inflated with a null parent, so the XML root's layout params are not applied
		// until the caller adds it.
		refreshTopView = LayoutInflater.from(mContext).inflate(
				R.layout.refresh_top_item, null);
		arrowImageView = (ImageView) refreshTopView
				.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) refreshTopView
				.findViewById(R.id.head_progressBar);
		tipsTextview = (TextView) refreshTopView.findViewById(R.id.refresh_hint);
		lastUpdatedTextView = (TextView) refreshTopView
				.findViewById(R.id.refresh_time);
	}

	/**
	 * 根据状态更新提示文字；箭头、加载圈由PullDownScrollView通过其它方法控制
	 */
	@Override
	public void changeElasticState(int state, boolean isHeader) {
		// PULL_To_REFRESH and DONE share the pull hint. Any other state leaves the text unchanged.
		switch (state) {
		case RELEASE_To_REFRESH:
			setTips(mContext.getString(R.string.pull_to_refresh_release_label));
			break;
		case PULL_To_REFRESH:
		case DONE:
			setTips(mContext.getString(R.string.pull_to_refresh_pull_label));
			break;
		case REFRESHING:
			setTips(mContext.getString(R.string.pull_to_refresh_refreshing_label));
			break;
		default:
			break;
		}
	}

	@Override
	public void clearAnimation() {
		arrowImageView.clearAnimation();
	}

	@Override
	public void setTips(String tips) {
		tipsTextview.setText(tips);
	}

	@Override
	public View getElasticLayout() {
		return refreshTopView;
	}

	@Override
	public void showProgressBar(int visibility) {
		progressBar.setVisibility(visibility);
	}

	@Override
	public void showArrow(int visibility) {
		arrowImageView.setVisibility(visibility);
	}

	@Override
	public void startAnimation(Animation animation) {
		// Clearing first stops an arrow animation that is still running before the new one starts.
		arrowImageView.clearAnimation();
		arrowImageView.startAnimation(animation);
	}

	@Override
	public void showLastUpdate(int visibility) {
		lastUpdatedTextView.setVisibility(visibility);
	}

	@Override
	public void setLastUpdateText(String text) {
		lastUpdatedTextView.setText(text);
	}

	@Override
	public int getElasticHeight() {
		// Both specs are UNSPECIFIED, so the header reports its natural height whatever its
		// parent.
		refreshTopView.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return refreshTopView.getMeasuredHeight();
	}
}
