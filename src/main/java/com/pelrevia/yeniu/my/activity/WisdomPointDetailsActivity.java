/*
 * Shows the server's list of point history records in a pull-to-refresh list, with a delete mode
 * switched on and off from the top bar. initData creates the shared datas list and the adapter,
 * and initView binds the views, wires the top bar and buttons, then sends the first request. The
 * adapter reports back through mHandler. Message 1 carries the selected count so the delete button
 * can be relabelled and recoloured, and message 2 asks for a reload. The delete button opens a
 * confirmation dialog, and its OK button calls adapter.delete().
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.bean.WisdomPointDetailsBean;
import com.pelrevia.yeniu.constant.Constants.InterfaceName;
import com.pelrevia.yeniu.my.adapter.WisdomPointDetailsAdapter;
import com.pelrevia.yeniu.utils.UtilsDialog;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsHttpRequest.CallBack;
import com.pelrevia.yeniu.view.TopBarView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class WisdomPointDetailsActivity extends SwipeBackActivity implements OnClickListener{
	private PullToRefreshListView mList;
	private WisdomPointDetailsAdapter adapter;
	/**
	 * Only a pull gesture sets this, so onFinish ends the refresh animation for pull-started
	 * requests; the first request from initView leaves it false.
	 */
	private boolean isRefresh=false;
	private RelativeLayout r_layout;
	private ImageView iv;
	private TextView tv_content;
	private LinearLayout l_layout;
	private Button btn_select_all;
	private Button btn_delete;
	private TopBarView top_bar;
	private List<WisdomPointDetailsBean> datas;
	/**
	 * The adapter receives this handler in initData. A what of 1 means the selection count
	 * changed, with the count in arg1, and a what of 2 means the list must be fetched again.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				updateDelete(msg.arg1);
				// A nonzero count turns the button red and zero turns it gray; for example, arg1 =
				// 3 gives a red button labelled with "(3)".
				if(msg.arg1!=0){
					UtilsDrawableColor.setBackgroundDrawable(btn_delete, R.drawable.red_button, mContext);
				}else{
					UtilsDrawableColor.setBackgroundDrawable(btn_delete, R.drawable.gray_button, mContext);
				}
				break;
			case 2:
				sendRequest();
				break;
			}
		}
	};
	@Override
	public void initView() {
		mList=(PullToRefreshListView) findViewById(R.id.list);
		mList.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh=true;
				sendRequest();
			}
		});
		r_layout=(RelativeLayout) findViewById(R.id.r_layout);
		iv=(ImageView) findViewById(R.id.iv);
		tv_content=(TextView) findViewById(R.id.tv_content);
		UtilsDrawableColor.setTextColor(tv_content, R.color.black, mContext);
		l_layout=(LinearLayout) findViewById(R.id.l_layout1);
		btn_select_all=(Button) findViewById(R.id.btn_select_all);
		UtilsDrawableColor.setBackgroundDrawable(btn_select_all, R.drawable.red_button, mContext);
		btn_select_all.setOnClickListener(this);
		btn_delete=(Button) findViewById(R.id.btn_delete);
		UtilsDrawableColor.setBackgroundDrawable(btn_delete, R.drawable.gray_button, mContext);
		btn_delete.setOnClickListener(this);
		// Starts the label at a count of 0, matching the gray background just set.
		updateDelete(0);
		// /////////////////////////////////////////////////// 添加头部 Start
		top_bar = (TopBarView) findViewById(R.id.top_bar);
		// The adapter is created in initData, so initData must already have run or a null adapter
		// is set here.
		mList.setAdapter(adapter);
		// The trash icon enters delete mode: it swaps the icon for the cancel button, clears the
		// adapter and turns on its delete flag, and disables pulling while rows are being picked.
		top_bar.setOnImageListener(R.drawable.common_delet, new OnClickListener() {
			@Override
			public void onClick(View v) {
				top_bar.setImageVisible(false);
				top_bar.setButtonVisible(true);
				if(adapter!=null){
					adapter.clear();
					adapter.setDelete(true);
				}
				// The bottom bar with select-all and delete appears only when there are rows to
				// pick.
				if(adapter.getCount()>0){
					l_layout.setVisibility(View.VISIBLE);
				}else{
					l_layout.setVisibility(View.GONE);
				}
				if(mList!=null){
					mList.setMode(Mode.DISABLED);
				}
			}
		});
		// Cancel reverses each step of the trash handler: it leaves delete mode, restores
		// pull-down refresh, brings back the icon and hides the bottom bar.
		top_bar.setOnButtonListener(R.string.cancel, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(adapter!=null){
					adapter.clear();
					adapter.setDelete(false);
				}
				if(mList!=null){
					mList.setMode(Mode.PULL_DOWN_TO_REFRESH );
				}
				top_bar.setImageVisible(true);
				top_bar.setButtonVisible(false);
				l_layout.setVisibility(View.GONE);
			}
		});
		// The cancel button stays hidden until delete mode is entered.
		top_bar.setButtonVisible(false);
		// /////////////////////////////////////////////////// 添加头部 End
		sendRequest();
	}

	private void sendRequest() {
		// Posts with no parameters; the result is handled only in the callback below.
		UtilsHttpRequest.post(InterfaceName.TASKACTION_GETCREDITHIS.getMethod(), null, mContext, new CallBack() {
			@Override
			public void onUpdateViewAuto(String data, String msg, Integer code, Integer dataType) {
				super.onUpdateViewAuto(data, msg, code, dataType);
				// Non-empty data replaces datas with the parsed list and shows it. Empty data
				// shows the empty-state image and text and hides the trash icon, since there is
				// nothing to delete.
				if(!TextUtils.isEmpty(data)){
					Gson g=new Gson();
					datas=g.fromJson(data, new TypeToken<List<WisdomPointDetailsBean>>(){}.getType());
					iv.setVisibility(View.GONE);
					mList.setVisibility(View.VISIBLE);
					tv_content.setVisibility(View.GONE);
					adapter.updateView(datas);
					// In delete mode the icon stays hidden, so a reload sent through message 2
					// does not bring it back beside the cancel button.
					if(!adapter.isDelete()){
						top_bar.setImageVisible(true);
					}else{
						top_bar.setImageVisible(false);
					}
				}else{
					iv.setVisibility(View.VISIBLE);
					mList.setVisibility(View.GONE);
					tv_content.setVisibility(View.VISIBLE);
					top_bar.setImageVisible(false);
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// Only requests started by a pull end the refresh indicator.
				if(isRefresh){
					mList.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public void initData() {
		datas=new ArrayList<WisdomPointDetailsBean>();
		adapter=new WisdomPointDetailsAdapter(mContext, datas, mHandler);
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_wisdom_point_details;
	}
	
	/**
	 * Builds the label from the delet string followed by the count in brackets, for example "(2)".
	 */
	private void updateDelete(int num) {
		btn_delete.setText(new StringBuilder(getResources().getString(R.string.delet))
				.append("(").append(num).append(")").toString());
	}
	
	@Override
	protected void setThemeDrawableColor() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select_all:
			if(adapter.isSelect()){
				adapter.setSelect(false);
			}else{
				adapter.setSelect(true);
			}
			break;
		case R.id.btn_delete:
			// With nothing selected, a toast is shown instead of the dialog.
			if(adapter.getDeleteSize()<=0){
				toast(getResources().getString(R.string.choice_stock));
			}else{
				// The prompt states the current selected count.
				showDialog("您确定删除这"+adapter.getDeleteSize()+"条消息吗？");
			}
			break;
		}
	}
	
	/**
	 * Reassigned on every showDialog call, so the OK and cancel listeners dismiss the dialog most
	 * recently shown.
	 */
	private UtilsDialog dialog;
	private void showDialog(String content){
		dialog=UtilsDialog.getInstance(R.layout.dialog_view, mContext);
		View mView=dialog.getDialogView();
		dialog.showDialog();
		TextView tv_content=(TextView) mView.findViewById(R.id.tv_content);
		tv_content.setText(content);
		TextView tv_ok=(TextView) mView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The removal itself is left to the adapter, and the dialog closes afterward.
				adapter.delete();
				dialog.dissmiss();
			}
		});
		TextView tv_cancel=(TextView) mView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dissmiss();
			}
		});
	}
}
