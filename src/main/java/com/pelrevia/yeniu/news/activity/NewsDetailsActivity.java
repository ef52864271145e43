/*
 * Shows one news article passed in as a serialized ImportantBean. initData reads the intent extras
 * and the saved font-size choice, initView fills the header and applies that size, and every
 * onStart posts the article guid to fetch its body. Cached and fresh responses both go through
 * parseData, which fills the content text and builds the label grid. A pull-down refresh repeats
 * the fetch with isRefresh set so a success toast can show, and the flag is cleared when the
 * request finishes. The font toggle keeps its current state in the icon's tag (0 small, 1 big) and
 * writes it back to shared preferences.
 */
package com.pelrevia.yeniu.news.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.HttpActivity;
import com.pelrevia.yeniu.bean.ImportantBean;
import com.pelrevia.yeniu.news.adapter.NewsDetailsAdapter;
import com.pelrevia.yeniu.utils.UtilsDate;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsSharedPreferences;
import com.pelrevia.yeniu.view.MyGridView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class NewsDetailsActivity extends HttpActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
	/**
	 * Mirrors the saved preference and defaults to true (small text) when nothing is saved.
	 */
	private boolean isSmallTextFont = true;
	/**
	 * True only while a pull-down refresh request is in flight; it is set in onPullDownToRefresh
	 * and cleared in onFinish.
	 */
	private boolean isRefresh = false;

	private PullToRefreshScrollView scrollview;
	private TextView tv_title, tv_data, tv_content, tv_back;
	private LinearLayout ll_back, ll_net_state_error;
	private RelativeLayout rl_textfont;
	private ImageView iv_fontsize; // 字体大小切换图标
	private View view;
	private ScrollView refreshableView;
	private ImportantBean bean;
	private String type;
	private MyGridView gridview;
	private String[] mList;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_importantnews_details;
	}

	@Override
	public void initData() {
		try {
			// Falls back to the IMPORTANT category label when no type extra is given; that text
			// becomes the back button label.
			type = getIntent().getExtras().getString("type",
					NewsPath.IMPORTANT.getType(mContext));
			bean = (ImportantBean) getIntent().getSerializableExtra(
					"ImportantBean");
			isSmallTextFont = UtilsSharedPreferences.getBooleanValue("user",
					mContext,
					UtilsSharedPreferences.User.isSmallTextFont.getAttribute(),
					true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		try {
			ll_back = (LinearLayout) findViewById(R.id.ll_back);
			tv_back = (TextView) findViewById(R.id.tv_back);
			tv_back.setText(type);
			ll_back = (LinearLayout) findViewById(R.id.ll_back);
			ll_back.setOnClickListener(this);
			view = findViewById(R.id.view);
			view.setOnClickListener(this);
			rl_textfont = (RelativeLayout) findViewById(R.id.rl_textfont);
			rl_textfont.setOnClickListener(this);
			iv_fontsize = ((ImageView) findViewById(R.id.iv_fontsize));
			ll_net_state_error = (LinearLayout) findViewById(R.id.ll_net_state_error);
			tv_title = (TextView) findViewById(R.id.tv_title);
			// bean must have been set by initData; if it is null this throws, and the catch skips
			// the rest of the view setup, including the refresh listener.
			tv_title.setText(bean.getTitleMain());
			tv_data = (TextView) findViewById(R.id.tv_data);
			String data = "";
			if (!TextUtils.isEmpty(bean.getDeclareDate())) {
				data = UtilsDate.formatCH(bean.getDeclareDate());
			}
			// Author and formatted date are separated by a space; with no declare date, only the
			// author and a trailing space show.
			tv_data.setText(bean.getAutor() + " " + data);
			tv_content = (TextView) findViewById(R.id.tv_content);

			gridview = (MyGridView) findViewById(R.id.gridview);

			// The tag on the icon carries the current size (0 small at 17.3dip, 1 big at 22dip),
			// and onClick reads it to toggle.
			if (isSmallTextFont) {
				UtilsDrawableColor.setImageDrawable(
						(ImageView) findViewById(R.id.iv_fontsize),
						R.drawable.common_textsize_small, mContext);
				iv_fontsize.setTag(0);
				tv_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.3f);
			} else {
				UtilsDrawableColor.setImageDrawable(
						(ImageView) findViewById(R.id.iv_fontsize),
						R.drawable.common_textsize_big, mContext);
				iv_fontsize.setTag(1);
				tv_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
			}
			scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);
			scrollview.setOnRefreshListener(this);
			refreshableView = scrollview.getRefreshableView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refetches each time the activity becomes visible again, not only on first launch.
		getNewsData();
	}

	private void getNewsData() {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("guid", bean.getGuid());
			UtilsHttpRequest.post("news/newsAction_getNewsContent", map,
					mContext, new UtilsHttpRequest.CallBack() {

						@Override
						public void onStart() {
							super.onStart();
							isCodeFailureToast = true;
							isCache = true;
						}

						@Override
						public void onCache(String data, String msg,
								Integer code) {
							super.onCache(data, msg, code);
							// Cached content goes through the same parser as a fresh response.
							parseData(data);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String data, String msg, Integer code) {
							// Only pull-to-refresh requests that succeed show the success toast.
							if (isRefresh) {
								if (code == 0) {
									Toast.makeText(
											mContext,
											getResources().getString(
													R.string.getnewssuccess),
											Toast.LENGTH_SHORT).show();
								}
							}
							// A successful response hides the error panel that an earlier failure
							// may have shown.
							ll_net_state_error.setVisibility(View.GONE);
							scrollview.setVisibility(View.VISIBLE);
							parseData(data);
						}

						@Override
						public void onUpdateViewNetWorkFailure(String data,
								String msg, Integer code, Integer dataType) {
							super.onUpdateViewNetWorkFailure(data, msg, code,
									dataType);
							// The error panel replaces the article only when the failure callback
							// brings no data, so content already parsed stays on screen.
							if (TextUtils.isEmpty(data)) {
								ll_net_state_error.setVisibility(View.VISIBLE);
								scrollview.setVisibility(View.GONE);
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Ends the pull-to-refresh animation and drops the refresh flag, so
							// later onStart loads show no success toast.
							scrollview.onRefreshComplete();
							isRefresh = false;
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void parseData(String data) {
		try {
			if (data != null && !TextUtils.isEmpty(data)) {
				// The response is read as a JSON array; only its first object is used, for
				// txtContent and label.
				JSONObject object = JSONArray.parseArray(data).getJSONObject(0);
				String txtContent = object.getString("txtContent");
				String label = object.getString("label");
				if (!TextUtils.isEmpty(label)) {
					if (!TextUtils.isEmpty(label)) {
						// The fixed prefix label goes first. For example, label "a,b" becomes
						// three items: the prefix, "a" and "b". The adapter draws index 0 in red
						// and ignores taps on it.
						label = mContext.getString(R.string.zixunlabel) + ","
								+ label;
					}
					mList = label.split(",");
					// With an empty label no new adapter is set, so the grid keeps whatever it
					// showed before.
					gridview.setAdapter(new NewsDetailsAdapter(mContext, mList));
				}
				tv_content.setText(txtContent); // 内容
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ll_back:
				onBackPressed();
				break;
			case R.id.view:
				// Tapping this view scrolls the article back to its top.
				refreshableView.fullScroll(ScrollView.FOCUS_UP);
				break;
			case R.id.rl_textfont:
				int tag = (Integer) iv_fontsize.getTag();
				if (tag == 0) {
					UtilsDrawableColor.setImageDrawable(iv_fontsize,
							R.drawable.common_textsize_big, mContext);
					iv_fontsize.setTag(1);
					tv_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
					// Saved as isSmallTextFont false, so the next opening starts in big text.
					UtilsSharedPreferences
							.putBooleanValue(
									"user",
									mContext,
									UtilsSharedPreferences.User.isSmallTextFont
											.getAttribute(), false);
				} else {
					UtilsDrawableColor.setImageDrawable(iv_fontsize,
							R.drawable.common_textsize_small, mContext);
					iv_fontsize.setTag(0);
					tv_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.3f);
					UtilsSharedPreferences
							.putBooleanValue(
									"user",
									mContext,
									UtilsSharedPreferences.User.isSmallTextFont
											.getAttribute(), true);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void setThemeDrawableColor() {
		// Applies theme colours to the page background, header bar, back icon and the three text
		// views; the text views come from fields set in initView.
		UtilsDrawableColor.setBackgroundColor(
				(LinearLayout) findViewById(R.id.ll_content),
				R.color.white, mContext);
		UtilsDrawableColor.setBackgroundColor(
				(LinearLayout) findViewById(R.id.ll_title),
				R.color.red_background, mContext);
		UtilsDrawableColor.setImageDrawable(
				(ImageView) findViewById(R.id.top_back),
				R.drawable.back_left, mContext);
		UtilsDrawableColor.setTextColor(tv_back, R.color.white, mContext);
		UtilsDrawableColor.setTextColor(tv_title, R.color.black, mContext);
		UtilsDrawableColor.setTextColor(tv_data, R.color.gray, mContext);
		UtilsDrawableColor.setTextColor(tv_content, R.color.black, mContext);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		isRefresh = true;
		getNewsData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}
}
