/*
 * Shows the users the current user follows, with swipe-left to unfollow one. initData creates the
 * list and its adapter, and initView wires the views and the swipe handler. onStart reloads the
 * list through getData each time the screen starts. mList is shared by loading, parsing and
 * removal, and every change to it is pushed to the adapter with refreshView. isNoContentHitShow
 * then chooses between the list and the empty hint.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.bean.MyCareBean;
import com.pelrevia.yeniu.my.adapter.MyCareAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsView;
import com.pelrevia.yeniu.view.MySlideCutListView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class MyCareAcitivity extends SwipeBackActivity implements View.OnClickListener {

	private ImageView top_back,iv_nomessagehint;
	private TextView top_title,top_setting,tv_nomessagehint;
	private LinearLayout ll_nomessagehint;
	private MySlideCutListView plistview;

	/**
	 * Rows shown by mAdapter; getData and the swipe handler change it, then call refreshView.
	 */
	private List<MyCareBean> mList;
	private MyCareAdapter mAdapter;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_my_care;
	}

	@Override
	public void initData() {
		mList = new ArrayList<MyCareBean>();
		mAdapter = new MyCareAdapter(this, mList);
	}

	@Override
	public void initView() {

		try {
			top_back = (ImageView) findViewById(R.id.top_back);
			top_back.setOnClickListener(this);
			top_title = (TextView) findViewById(R.id.top_title);
			top_title.setText(R.string.my_care);
			top_setting = (TextView) findViewById(R.id.top_setting);
			top_setting.setVisibility(View.INVISIBLE);
			ll_nomessagehint = (LinearLayout)findViewById(R.id.ll_nomessagehint);
			ll_nomessagehint.setVisibility(View.GONE);
			iv_nomessagehint = (ImageView)findViewById(R.id.iv_nomessagehint);
			tv_nomessagehint = (TextView)findViewById(R.id.tv_nomessagehint);
			tv_nomessagehint.setText(mContext.getResources().getString(R.string.mycare_nocontenthint));

			plistview = (MySlideCutListView) findViewById(R.id.plistview);
			// Swiping an item to the left unfollows that user
			plistview.setRemoveListener(new MySlideCutListView.RemoveListener() {
				@Override
				public void removeItem(MySlideCutListView.RemoveDirection direction, final int position) {
					switch (direction) {
						case LEFT:
							Map<String,Object> map = new HashMap<String, Object>();
							// The position is captured when the swipe happens. The row is removed
							// from mList only once the server accepts.
							map.put("cuserId",mList.get(position).getUserid());
							// Sets the inherited flags isCache and isCodeFailureToast in this
							// call's onCache hook.
							UtilsHttpRequest.post("person/userAction_deletemyCare",map,mContext,new UtilsHttpRequest.CallBack(){
								@Override
								public void onCache(String data, String msg, Integer code) {
									isCache = false;
									isCodeFailureToast = true;
								}

								@Override
								public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
									// A non-zero code leaves the row in place. The list height is
									// set again after removal so the shortened list lays out
									// correctly.
									if (code != 0) return;
									toast(R.string.delet_success);
									mList.remove(position);
									mAdapter.refreshView(mList);
									UtilsView.setListViewHeightBasedOnChildren(plistview);
									isNoContentHitShow();
								}
							});
							break;
						default:
							break;
					}
				}
			});
			plistview.setAdapter(mAdapter);
			// mList is still empty here, so the hint shows until getData fills the list.
			isNoContentHitShow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void isNoContentHitShow() {
		if(mList.size() == 0) {
			ll_nomessagehint.setVisibility(View.VISIBLE);
			plistview.setVisibility(View.GONE);
		}else{
			ll_nomessagehint.setVisibility(View.GONE);
			plistview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		getData();
	}

	/**
	 * Clears mList first, so restarting the screen does not duplicate rows. If a cached copy is
	 * delivered, it fills the list right away and endIndex records how many rows it gave. A
	 * successful reply with code 0 passes mList through subList and then appends the freshly
	 * parsed rows. onFinish refreshes the adapter and the empty hint for success and failure
	 * alike.
	 */
	private void getData() {
		try {
			mList.clear();
			UtilsHttpRequest.post("person/userAction_myCare",null,mContext, new UtilsHttpRequest.CallBack() {
				@Override
				public void onStart() {
					super.onStart();
					isCodeFailureToast = true;
				}
				@Override
				public void onCache(String data, String msg, Integer code) {
					super.onCache(data, msg, code);
					if(-1 != code) {
						List<MyCareBean> list = parserData(data);
						endIndex = list.size();
						mList.addAll(list);
						mAdapter.refreshView(mList);
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
					if (code == 0) {
						mList = subList(mList);
						mList.addAll(parserData(data));
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					mAdapter.refreshView(mList);
					isNoContentHitShow();
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies seven string fields of each JSON object into a MyCareBean. Empty or null data gives
	 * an empty list. If parsing throws partway through, the rows built so far are returned.
	 */
	private List<MyCareBean> parserData(String data){
		List<MyCareBean> list = new ArrayList<MyCareBean>();
		try {
			if(!TextUtils.isEmpty(data)){
				JSONArray array = JSONArray.parseArray(data);
				for (int i = 0; i < array.size(); i++) {
					JSONObject obj = array.getJSONObject(i);
					MyCareBean bean = new MyCareBean();
					bean.setCared(obj.getString("cared"));
					bean.setLevel(obj.getString("level"));
					bean.setIs_v(obj.getString("is_v"));
					bean.setNickname(obj.getString("nickname"));
					bean.setFans_count(obj.getString("fans_count"));
					bean.setPic_path(obj.getString("pic_path"));
					bean.setUserid(obj.getString("userid"));
					list.add(bean);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.top_back:
				onBackPressed();
				break;
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void setThemeDrawableColor() {
		LinearLayout ll_my_care = (LinearLayout) findViewById(R.id.ll_my_care);
		UtilsDrawableColor.setBackgroundColor(ll_my_care, R.color.gray_background, mContext);
		UtilsDrawableColor.setImageDrawable(top_back, R.drawable.back_left, mContext);
		UtilsDrawableColor.setTextColor(top_title, R.color.white, mContext);
		UtilsDrawableColor.setBackgroundDrawable(top_setting, R.drawable.common_delet, mContext);
		UtilsDrawableColor.setImageDrawable(iv_nomessagehint,R.drawable.common_nocontent_hint,mContext);
		UtilsDrawableColor.setTextColor(tv_nomessagehint, R.color.gray_font, mContext);
	}
}
