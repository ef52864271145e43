/*
 * Shows the background pictures returned by "user/userAction_getBgPic" in a grid and, when a cell
 * is tapped, posts that item's id to "user/userAction_setBgPic". The screen closes when the reply
 * code is 0. initData creates one shared list, the adapter that wraps the same list, and the image
 * loader. initView uses that adapter, so initData has to run first; initView then attaches the
 * click listener and only after that requests the data. The response is parsed into the shared
 * list in place, and the adapter is told to redraw.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.bean.ChangeThemeBean;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsImageLoader;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 主题切换界面
 * 
 * @ClassName: ChangeThemeActivity
 * 
 */
public class ChangeThemeActivity extends SwipeBackActivity implements View.OnClickListener {
	private RelativeLayout rl_left_back;
	private GridView gv;
	/**
	 * One list instance, shared by the adapter and by the item click listener. It is refilled in
	 * place with clear and addAll, so a tapped grid position always indexes the same item the
	 * adapter drew.
	 */
	private List<ChangeThemeBean> mList;
	private ChangeThemeAdapter mAdapter;
	private ImageLoader imageLoader;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_changetheme;
	}

	@Override
	public void initData() {
		try {
			mList = new ArrayList<ChangeThemeBean>();
			// The adapter keeps a reference to mList rather than its own copy, so later changes to
			// mList become visible after notifyDataSetChanged.
			mAdapter = new ChangeThemeAdapter(mContext, mList);
			imageLoader = UtilsImageLoader.getImageLoader(mContext);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		try {
			rl_left_back = (RelativeLayout) findViewById(R.id.rl_left_back);
			rl_left_back.setOnClickListener(this);
			gv = (GridView) findViewById(R.id.gv);
			// mAdapter comes from initData; if initData had not run, the grid would get a null
			// adapter and show nothing.
			gv.setAdapter(mAdapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Map<String, Object> maps = new HashMap<String, Object>();
					// Only the tapped item's id is sent; the server decides which picture becomes
					// the background.
					maps.put("id", mList.get(position).getId());
					UtilsHttpRequest.post("user/userAction_setBgPic", maps, mContext, new UtilsHttpRequest.CallBack() {
							@Override
							public void onStart() {
								super.onStart();
								// This request turns off the callback's isCache flag before it is
								// sent.
								isCache = false;
							};

							@Override
							public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
								super.onSuccess(statusCode, headers, data, msg, code);
								// Only code 0 counts as success: it shows a toast and closes the
								// screen. Any other code shows the failure toast and leaves the
								// grid open for another choice.
								if (code == 0) {
									Toast.makeText(mContext, mContext.getString(R.string.select_success), Toast.LENGTH_SHORT).show();
									ChangeThemeActivity.this.finish();
								} else {
									Toast.makeText(mContext, mContext.getString(R.string.select_fail), Toast.LENGTH_SHORT).show();
								}
							}
						});
				};
			});

			// The fetch starts only after the adapter and the click listener are attached, so the
			// reply can be shown and tapped at once.
			getThemeData();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/******
	 * 获取主题图片数据
	 */
	private void getThemeData() {
		try {
			// The list request is sent with no parameters.
			Map<String, Object> maps = null;
			UtilsHttpRequest.post("user/userAction_getBgPic", maps, mContext, new UtilsHttpRequest.CallBack() {

					@Override
					public void onCache(String data, String msg, Integer code) {
						super.onCache(data, msg, code);
						// The cached reply only clears the two flags; the grid is filled from
						// onSuccess alone, never from the cache.
						isCache = false;
						isCodeFailureToast = false;
					}

					/**
					 * 解析数据
					 * 
					 * @param data
					 * @return 数据为空时返回null
					 */
					private List<ChangeThemeBean> parseData(String data) {
						// Empty or null data gives null. Otherwise each array element becomes one
						// bean with four string fields; for example, one object with isUsed "1"
						// yields one bean that getView draws with the check mark. A string that is
						// not a JSON array makes parseArray throw, and nothing in this method
						// catches it.
						List<ChangeThemeBean> list = new ArrayList<ChangeThemeBean>();
						if (TextUtils.isEmpty(data)) {
							list = null;
						} else {
							JSONArray array = JSONArray.parseArray(data);
							for (int i = 0; i < array.size(); i++) {
								JSONObject object = array.getJSONObject(i);
								ChangeThemeBean bean = new ChangeThemeBean();
								bean.setIsUsed(object.getString("isUsed"));
								bean.setId(object.getString("id"));
								bean.setPicPath(object.getString("picPath"));
								bean.setTitle(object.getString("title"));
								list.add(bean);
							}
						}
						return list;
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
						super.onSuccess(statusCode, headers, data, msg, code);
						// The list is cleared before parsing, so an empty reply empties the grid
						// instead of leaving the old pictures.
						mList.clear();
						List<ChangeThemeBean> parsed = parseData(data);
						if (parsed != null) {
							mList.addAll(parsed);
						}
						// The same mList instance is passed back, so the adapter keeps pointing at
						// the shared list.
						mAdapter.updataView(mList);
					}

				});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_left_back:
			onBackPressed();
			break;
		}
	}

	/********
	 * 主题变化
	 */
	@Override
	protected void setThemeDrawableColor() {
		// Re-tints the title bar and the back arrow with the current theme's colors.
		UtilsDrawableColor.setBackgroundColor(findViewById(R.id.ll_title), R.color.red_background, mContext);
		UtilsDrawableColor.setImageDrawable((ImageView) findViewById(R.id.iv_back), R.drawable.back_left, mContext);
	}

	/******
	 * 
	 * GridView的数据适配
	 * 
	 * @ClassName: ChangeThemeAdapter
	 * 
	 */
	@SuppressLint("InflateParams")
	class ChangeThemeAdapter extends BaseAdapter {
		private Context context;
		private List<ChangeThemeBean> list;

		public ChangeThemeAdapter(Context context, List<ChangeThemeBean> list) {
			this.context = context;
			this.list = list;

		}

		/********
		 * 刷新GridView
		 * 
		 * @param list
		 */
		public void updataView(List<ChangeThemeBean> list) {
			// Replaces the list reference, then redraws. Callers in this screen pass mList, so the
			// reference does not change.
			this.list = list;
			this.notifyDataSetChanged();
		}

		/********
		 * 获取条目总数
		 */
		@Override
		public int getCount() {
			// list starts as mList, which initData creates, so it is never null here.
			return list.size();
		}

		/********
		 * 根据下标获取每条展示的数据
		 */
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		/****
		 * 获取每条的ID
		 */
		@Override
		public long getItemId(int position) {
			// The row position doubles as the id; beans are looked up by position, never by this
			// value.
			return position;
		}

		/*******
		 * 配置布局
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder holder;
			try {
				if (convertView == null) {
					holder = new Viewholder();
					// Inflating with a null parent means the item layout's own layout_ attributes
					// are not applied; the SuppressLint annotation on the class covers this.
					convertView = LayoutInflater.from(context).inflate(R.layout.changtheme_item, null);
					holder.iv = (ImageView) convertView.findViewById(R.id.iv);
					holder.isChecked = (ImageView) convertView.findViewById(R.id.iv_check);
					holder.desc = (TextView) convertView.findViewById(R.id.desc);
					// The holder is stored on the view's tag, so a recycled cell reuses its
					// looked-up views instead of calling findViewById again.
					convertView.setTag(holder);
				} else {
					holder = (Viewholder) convertView.getTag();
				}
				ChangeThemeBean bean = list.get(position);
				holder.desc.setText(bean.getTitle());
				String isUsed = bean.getIsUsed();
				// Only the exact string "1" shows the check mark; null or any other value hides
				// it, so a recycled cell never keeps an old mark.
				if ("1".equals(isUsed)) {
					holder.isChecked.setVisibility(View.VISIBLE);
				} else {
					holder.isChecked.setVisibility(View.GONE);
				}
				String picUrl = bean.getPicPath();
				// Any pending load is cancelled and the gray placeholder set before loading, so a
				// recycled cell never shows the previous item's picture. It stays in place when
				// picPath is empty.
				imageLoader.cancelDisplayTask(holder.iv);
				holder.iv.setImageResource(R.color.gray_background);
				if (!TextUtils.isEmpty(picUrl)) {
					imageLoader.displayImage(picUrl, holder.iv, UtilsImageLoader.getOptions());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		/**
		 * Caches the three child views of one grid cell: the picture, the check mark and the
		 * title.
		 */
		class Viewholder {
			ImageView iv;
			ImageView isChecked;
			TextView desc;
		}

	}
}
