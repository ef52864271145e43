/*
 * Shows the user's buy points in a list and lets them select and delete several at once. onCreate
 * builds the screen and loads the list through getHttpData. The header setting button
 * (onClickSetting) switches rows into edit mode through each bean's viewType. The select-all
 * control sets each bean's viewType2, which marks it for deletion. The delete control opens a
 * confirmation dialog, whose OK button calls getHttpDelete; that request closes the same dialog
 * when it finishes.
 */
package com.pelrevia.yeniu.my.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.bean.MyBuyPointBean;
import com.pelrevia.yeniu.my.adapter.MyBuyAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class MyBuyactivity extends ParentActivity {
	MyBuyAdapter adapter;
	ListView listView;
	private AlertDialog dialog;
	private LinearLayout ll_nomessagehint;
	LinearLayout layout_cao_zuo;
	public TextView tv_checkall, tv_delete;

	/**
	 * Returns 0 because onCreate sets the layout itself through setContentViewHead.
	 */
	@Override
	protected int getContentViewId() {
		return 0;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
	}

	/**
	 * Until the server returns data, only the no-content hint shows and the header setting
	 * controls stay hidden.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentViewHead(R.layout.activity_buy_dian);
			log.setTag("MyBuyactivity");
			title.setText("我的买点");
			settingImgHide(null);
			settingViewGONE();
			ll_nomessagehint = (LinearLayout) findViewById(R.id.ll_nomessagehint);
			ll_nomessagehint.setVisibility(View.VISIBLE);
			layout_cao_zuo = (LinearLayout) findViewById(R.id.layout_cao_zuo);
			tv_checkall = (TextView) findViewById(R.id.tv_checkall);
			tv_checkall.setOnClickListener(this);
			tv_delete = (TextView) findViewById(R.id.tv_delete);
			tv_delete.setOnClickListener(this);
			listView = (ListView) findViewById(R.id.list);
			adapter = new MyBuyAdapter(this);
			listView.setAdapter(adapter);
			getHttpData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The select-all tag holds "0" or "1" and flips on each tap. Moving to "1" marks every row and
	 * shows the full count, for example "删除(5)" for five rows. Moving to "0" clears the rows and
	 * shows zero.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_checkall:
			if ("0".equals(v.getTag().toString())) {
				v.setTag("1");
				for (MyBuyPointBean bean : adapter.list) {
					bean.setViewType2(1);
				}
				tv_delete.setText("删除(" + adapter.list.size() + ")");
				tv_checkall.setText("取消全选");
				UtilsDrawableColor.setBackgroundDrawable(tv_delete, R.drawable.common_delet_red, mContext);
			} else {
				v.setTag("0");
				for (MyBuyPointBean bean : adapter.list) {
					bean.setViewType2(0);
				}
				tv_delete.setText("删除(0)");
				UtilsDrawableColor.setBackgroundDrawable(tv_delete, R.drawable.gray_button, mContext);
				tv_checkall.setText("全选");
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_delete:
			showDiaLog();
			break;
		}
	}

	/**
	 * Only a response with code 0 and non-null data replaces the adapter's list and brings the
	 * list out of its empty state. Any other response leaves the hint showing.
	 */
	public void getHttpData() {
		UtilsHttpRequest.post("kit/kitAction_getMyBuyPoint", null, this, new UtilsHttpRequest.CallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
				if (code == 0 && data != null) {
					adapter.list = JSON.parseObject(data, new TypeReference<List<MyBuyPointBean>>() {
					});
					adapter.notifyDataSetChanged();
					settingViewVISIBLE();
					settingIimgShow(null);
					ll_nomessagehint.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Joins the ids of marked rows with commas and drops the trailing comma. For ids 3 and 7 the
	 * string "3,7," is sent as "3,7". At least one row must be marked, which showDiaLog checks
	 * before this runs.
	 */
	public void getHttpDelete() {
		try {
			String ids = "";
			for (MyBuyPointBean b : adapter.list) {
				if (1 == b.getViewType2()) {
					ids += b.getId() + ",";
				}
			}
			paramMap = new HashMap<String, Object>();
			paramMap.put("id", ids.subSequence(0, ids.length() - 1));
			UtilsHttpRequest.post("kit/kitAction_delMyColl", paramMap, this, new UtilsHttpRequest.CallBack() {
				@Override
				public void onStart() {
					super.onStart();
					isCodeFailureToast = true;
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
					// After the server accepts, only unmarked rows (viewType2 == 0) are kept and
					// the select-all state returns to "0".
					if (code == 0) {
						tv_checkall.setText("全选(0)");
						tv_checkall.setTag("0");
						UtilsDrawableColor.setBackgroundDrawable(tv_delete, R.drawable.gray_button, mContext);
						List<MyBuyPointBean> beans = new ArrayList<MyBuyPointBean>();
						for (MyBuyPointBean b : adapter.list)
							if (b.getViewType2() == 0)
								beans.add(b);
						adapter.list = beans;
						adapter.notifyDataSetChanged();
						// Once every row is gone, the edit controls and header setting are hidden
						// and the hint returns. The early return skips the edit-mode reset below,
						// which is only needed while rows remain.
						if (adapter.list.size() == 0) {
							layout_cao_zuo.setVisibility(View.GONE);
							settingViewGONE();
							ll_nomessagehint.setVisibility(View.VISIBLE);
							return;
						} else {
							settingViewVISIBLE();
							tv_delete.setText(mContext.getString(R.string.delet));
							tv_delete.setTag(0);
							UtilsDrawableColor.setBackgroundDrawable(tv_delete, R.drawable.gray_button, mContext);
							ll_nomessagehint.setVisibility(View.GONE);
						}
						// Leaves edit mode as onClickSetting's "1" branch would, so the next tap
						// on the setting button enters it again.
						settingLayout.setTag("0");
						setting.setText("");
						layout_cao_zuo.setVisibility(View.GONE);
						UtilsDrawableColor.setBackgroundDrawable(setting, R.drawable.common_delet, mContext);
						for (MyBuyPointBean e : adapter.list) {
							e.setViewType(0);
						}
						adapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Closes the dialog created in showDiaLog, whether the request succeeded or
					// failed.
					dialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The setting layout's tag switches edit mode between "0" and "1". Entering edit mode shows
	 * the action bar and sets viewType 1 on every row. Leaving it hides the bar and sets every row
	 * back to 0.
	 */
	protected void onClickSetting() {
		super.onClickSetting();
		if ("0".equals(settingLayout.getTag().toString())) {
			setting.setText("取消");
			layout_cao_zuo.setVisibility(View.VISIBLE);
			UtilsDrawableColor.setBackgroundDrawable(setting, 0, this);
			settingLayout.setTag("1");
			for (MyBuyPointBean bean : adapter.list) {
				bean.setViewType(1);
			}
		} else {
			settingLayout.setTag("0");
			setting.setText("");
			layout_cao_zuo.setVisibility(View.GONE);
			UtilsDrawableColor.setBackgroundDrawable(setting, R.drawable.common_delet, this);
			for (MyBuyPointBean e : adapter.list) {
				e.setViewType(0);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Counts the rows marked through viewType2. With none marked, a toast is shown and no dialog
	 * opens. Otherwise the count goes into the prompt, and the dialog is kept in a field so that
	 * getHttpDelete and the cancel button can dismiss it.
	 */
	private void showDiaLog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		View view = View.inflate(mContext, R.layout.dialog_view, null);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		int count = 0;
		for (MyBuyPointBean bean : adapter.list) {
			if (1 == bean.getViewType2()) {
				count++;
			}
		}
		if (count == 0) {
			Toast.makeText(mContext, "请至少选择一个买点！", Toast.LENGTH_SHORT).show();
		} else {
			tv_content.setText("你确定要删除这" + count + "条买点么？");
			TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
			tv_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getHttpDelete();
				}
			});
			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setView(view, 0, 0, 0, 0);
			dialog.show();
		}
	}

	@Override
	protected void setThemeDrawableColor() {
		UtilsDrawableColor.setBackgroundDrawable(findViewById(R.id.iv_nomessagehint),
				R.drawable.common_nocontent_hint, mContext);
	}
}
