/*
 * Header with the user's images and texts above two tabs, task card and buy, whose fragments swap
 * in a FrameLayout through FragmentAdapter. initData creates the tab arrays, the task list and
 * both fragments; initView finds the views and shows tab 0, so initData must run first. Every
 * onResume posts a request whose reply refills the task list, passes it to TaskCardFragment and
 * redraws the header.
 */
package com.pelrevia.yeniu.my.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.fragment.activity.HttpFragmentActivity;
import com.pelrevia.yeniu.adapter.FragmentAdapter;
import com.pelrevia.yeniu.bean.TasksBean;
import com.pelrevia.yeniu.my.fragment.BuyWisdomPointFragment;
import com.pelrevia.yeniu.my.fragment.TaskCardFragment;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsImageLoader;
import com.pelrevia.yeniu.view.CircleImageView;
import com.pelrevia.yeniu.view.TopBarView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 智点行为
 */
public class WisdomPointActivity extends HttpFragmentActivity implements
		View.OnClickListener {
	private LinearLayout l_layout;
	private RelativeLayout mTabs[];
	private ImageButton[] mTabs_line;
	private RelativeLayout r_layout;
	protected FrameLayout mContainer;
	private CircleImageView personal_center_head;
	private TextView tv_wisdom_num, tv_wisdom, tv_task_card, tv_buy_wisdom;
	private ImageView iv_task, iv_buy_wisdom, iv_head_background;
	protected FragmentAdapter mFragmentAdapter;
	private Fragment[] mFragments;
	/**
	 * The shown tab and the one shown before it; onClick compares them to decide whether to
	 * switch.
	 */
	private int current_fragment = 0;
	private int old_fragment = current_fragment;
	private final int mTabs_sum = 2;
	private final int tab_one = 0;
	private final int tab_two = 1;
	private TopBarView top_bar;
	private List<TasksBean> mList;
	private String bgPic, credit, name, picPath;
	private ImageLoader mImageLoader;
	private TaskCardFragment taskCardFragment;// 任务卡

	@Override
	public void initView() {
		l_layout = (LinearLayout) findViewById(R.id.l_layout);
		r_layout = (RelativeLayout) findViewById(R.id.r_layout);

		mTabs[0] = (RelativeLayout) findViewById(R.id.r_layout1);
		mTabs[0].setOnClickListener(this);
		mTabs[1] = (RelativeLayout) findViewById(R.id.r_layout2);
		mTabs[1].setOnClickListener(this);
		mTabs_line[0] = (ImageButton) findViewById(R.id.ib_task_card_line);
		mTabs_line[1] = (ImageButton) findViewById(R.id.ib_buy_wisdom_line);

		personal_center_head = (CircleImageView) findViewById(R.id.personal_center_head);// 头像
		tv_wisdom_num = (TextView) findViewById(R.id.tv_wisdom_num);// 智点值
		tv_wisdom = (TextView) findViewById(R.id.tv_wisdom);// 智点
		tv_task_card = (TextView) findViewById(R.id.tv_task_card);
		tv_buy_wisdom = (TextView) findViewById(R.id.tv_buy_wisdom);
		mContainer = (FrameLayout) findViewById(R.id.f_layout);

		iv_task = (ImageView) findViewById(R.id.iv_task);
		iv_buy_wisdom = (ImageView) findViewById(R.id.iv_buy_wisdom);
		iv_head_background = (ImageView) findViewById(R.id.iv_head_background);

		top_bar = (TopBarView) findViewById(R.id.top_bar);
		top_bar.setBackground(R.color.sheer);
		top_bar.setOnButtonListener(R.string.detail, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WisdomPointActivity.this,
						WisdomPointDetailsActivity.class));
			}
		});
		top_bar.btn_right.setTextSize(20);

		// Marks tab 0 and its underline selected and shows its fragment, so the screen opens on
		// the task card.
		mTabs[current_fragment].setSelected(true);
		mTabs_line[current_fragment].setSelected(true);
		setFragment(current_fragment);
	}

	protected void setFragment(int postion) {
		// instantiateItem supplies the fragment for this position, setPrimaryItem marks it as
		// primary, and finishUpdate comes last so the adapter can apply its pending changes.
		Fragment fragment = (Fragment) mFragmentAdapter.instantiateItem(
				mContainer, postion);
		mFragmentAdapter.setPrimaryItem(mContainer, 0, fragment);
		mFragmentAdapter.finishUpdate(mContainer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so header and tasks reload each time it comes to the
		// front.
		getData();
	}

	private void getData() {
		UtilsHttpRequest.post("task/taskAction_getMyTasks", null, mContext,
				new UtilsHttpRequest.CallBack() {
					@Override
					public void onStart() {
						super.onStart();
						this.isCodeFailureToast = true;
						this.isCache = true;
					}

					// Empty override with no super call, so any default success handling is
					// skipped; data is handled only in onUpdateViewAuto.
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody, String msg, Integer code) {

					}

					@Override
					public void onUpdateViewAuto(String result, String msg,
							Integer code, Integer dataType) {
						super.onUpdateViewAuto(result, msg, code, dataType);
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject object = JSONObject
										.parseObject(result);
								picPath = object.getString("picPath");
								bgPic = object.getString("bgPic");
								credit = object.getString("credit");
								name = object.getString("name");

								// Cleared before refilling so repeated resumes don't pile up
								// duplicate tasks. If parsing throws, the catch skips setTasks and
								// upDataView, so the fragment and header keep their old content.
								mList.clear();
								JSONArray array = object.getJSONArray("tasks");
								for (int i = 0; i < array.size(); i++) {
									JSONObject jsonObject = array
											.getJSONObject(i);
									TasksBean bean = new TasksBean();
									bean.setDescribe(jsonObject
											.getString("describe"));
									bean.setId(jsonObject.getString("id"));
									bean.setIs_over(jsonObject
											.getString("is_over"));
									bean.setName(jsonObject.getString("name"));
									bean.setReward(jsonObject
											.getString("reward"));
									bean.setTaskid(jsonObject
											.getString("taskid"));

									mList.add(bean);
								}
								// The same list object is passed on every reload.
								taskCardFragment.setTasks(mList);
								upDataView();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

				});
	}

	protected void upDataView() {
		// An image is requested only for a non-empty URL; otherwise the view keeps its current
		// image. The options carry a fallback drawable.
		if (!TextUtils.isEmpty(picPath))
			mImageLoader.displayImage(picPath, personal_center_head,
					UtilsImageLoader.getOptions(R.drawable.robot_head));

		if (!TextUtils.isEmpty(bgPic))
			mImageLoader.displayImage(bgPic, iv_head_background,
					UtilsImageLoader
							.getOptions(R.drawable.list_header_superior_info_img));

		// Texts are set even when the reply left them null.
		tv_wisdom_num.setText(name);
		tv_wisdom.setText(credit);
	}

	@Override
	public void initData() {
		mList = new ArrayList<TasksBean>();
		mImageLoader = UtilsImageLoader.getImageLoader(mContext);

		mTabs = new RelativeLayout[mTabs_sum];
		mTabs_line = new ImageButton[mTabs_sum];

		// Fragment positions match the tab constants: index 0 holds the task card and index 1 the
		// buy fragment, so setFragment(tab_two) shows the buy fragment.
		taskCardFragment = TaskCardFragment.instantiation(tab_one);
		mFragments = new Fragment[] { taskCardFragment,
				BuyWisdomPointFragment.instantiation(tab_two) };
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				mFragments);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_wisdom_point;
	}

	@Override
	protected void setThemeDrawableColor() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_layout1:
			current_fragment = tab_one;
			break;
		case R.id.r_layout2:
			current_fragment = tab_two;
			break;
		// Any other view id leaves current_fragment as it was, so nothing changes below.
		default:
			break;
		}

		// Example: tab 0 is shown and r_layout2 is tapped, so current becomes 1 and old is 0. Tab
		// 0 is deselected, fragment 1 is shown, tab 1 is selected and old becomes 1. Tapping the
		// shown tab again does nothing.
		if (old_fragment != current_fragment) {
			mTabs[old_fragment].setSelected(false);
			mTabs_line[old_fragment].setSelected(false);

			setFragment(current_fragment);

			mTabs[current_fragment].setSelected(true);
			mTabs_line[current_fragment].setSelected(true);
			old_fragment = current_fragment;
		}
	}

}
