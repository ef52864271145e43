/*
 * Shows sell-warning messages in a pull-to-refresh list, fetched by a POST request and kept in a
 * local database through DBOpera. A non-empty response is parsed and saved on a background thread
 * (ParseRun). The whole table is then re-read and message 2 goes to mHandler, which gives the list
 * to the adapter and switches between the list and the empty placeholder on the main thread. An
 * empty response falls back to the rows already stored. Throughout, the host
 * BuySellWarningActivity's handler is told to show or hide its delete icon depending on whether
 * any rows exist.
 */
package com.pelrevia.yeniu.my.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.SellWarningBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.my.activity.BuySellWarningActivity;
import com.pelrevia.yeniu.my.activity.JinDangInfoActivity;
import com.pelrevia.yeniu.my.adapter.SellWarningAdapter;
import com.pelrevia.yeniu.selection.activity.SingleStockDetailsFragmentActivity;
import com.pelrevia.yeniu.utils.UtilsDialog;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 卖出提醒
 *
 */
@SuppressLint({"ResourceAsColor", "HandlerLeak"})
public class SellWarningFragment extends HttpFragment implements
		View.OnClickListener,IPackage{
	private ImageView iv;
	private LinearLayout l_layout;
	private Button btn_delete;
	private Button btn_select_all;
	private RelativeLayout r_layout;
	private SellWarningAdapter adapter;
	private TextView tv_content;
	// Read by the network callback, the handler and setUserVisibleHint, and replaced wholesale
	// (not edited in place) by ParseRun on its worker thread.
	private List<SellWarningBean> datas;

	private UtilsDialog dialog;
	private PullToRefreshListView mListView;

	// The position stored here is what deleteMessage compares its index against, so only the page
	// at that index reacts to a delete-mode change.
	public static SellWarningFragment instantiation(int position) {
		SellWarningFragment fragment = new SellWarningFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initData() {
		// initView attaches this adapter to the list, so initData has to run before it; mHandler
		// is handed to the adapter so it can post messages back here.
		datas = new ArrayList<SellWarningBean>();
		adapter = new SellWarningAdapter(mContext,datas,mHandler);
	}

	@Override
	public void initView() {
		iv = (ImageView)mView.findViewById(R.id.iv);
		tv_content = (TextView)mView.findViewById(R.id.tv_content);
		UtilsDrawableColor.setTextColor(tv_content, R.color.black, mContext);
		r_layout = (RelativeLayout)mView.findViewById(R.id.r_layout);
		UtilsDrawableColor.setBackgroundColor(r_layout, R.color.gray_background, mContext);
		btn_select_all = (Button)mView.findViewById(R.id.btn_select_all);
		UtilsDrawableColor.setBackgroundDrawable(btn_select_all, R.drawable.red_button, mContext);
		btn_select_all.setOnClickListener(this);
		btn_delete = (Button)mView.findViewById(R.id.btn_delete);
		UtilsDrawableColor.setBackgroundDrawable(btn_delete, R.drawable.gray_button, mContext);
		btn_delete.setOnClickListener(this);
		// The delete button starts labelled with a count of 0 before anything is selected.
		updateDelete(0);
		mListView = (PullToRefreshListView)mView.findViewById(R.id.list_view);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of adapter indices here, so position 1 maps to
				// adapter item 0. Marking the row read and writing it to the database keeps that
				// state when the table is re-queried.
				adapter.getItem(position-1).setNews(1);
				SellWarningBean bean = adapter.getItem(position-1);
       		 	DBOpera.getInstance(mContext).updateData(bean);
       		 	// Type 2 opens JinDangInfoActivity with urlid as "id", type 4 opens stock details
       		 	// with urlid as "stockCode"; any other type is only marked read.
       		 	if(bean.getType()==2){   //跳转详情页
					Intent i = new Intent(mContext, JinDangInfoActivity.class);
					i.putExtra("id", bean.getUrlid());
					startActivity(i);
				}else if (bean.getType()==4) {   //跳转个股详情
					Intent i = new Intent(mContext, SingleStockDetailsFragmentActivity.class);
					i.putExtra("stockCode", bean.getUrlid());
					startActivity(i);
				}
       		 	adapter.notifyDataSetChanged();
			}
		});
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Passing true makes onFinish stop the pull-to-refresh indicator.
				sendRequest(true);
			}
		});
		l_layout = (LinearLayout)mView.findViewById(R.id.l_layout11);
		// The activity's delete icon stays hidden until a response shows there are rows.
		BuySellWarningActivity.mHandler.sendEmptyMessage(BuySellWarningActivity.HIDE_DELETE_ICON);
		
		// The first load passes false because no pull gesture is in progress to complete.
		sendRequest(false);
	}
	

	// Each time this page becomes visible, the shared delete icon in the activity is re-synced to
	// this page's rows; datas can still be null before initData has run, which hides the icon.
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			
			if(datas!=null&&datas.size()>0){
				BuySellWarningActivity.mHandler.sendEmptyMessage(BuySellWarningActivity.SHOW_DELETE_ICON);
			}else{
				BuySellWarningActivity.mHandler.sendEmptyMessage(BuySellWarningActivity.HIDE_DELETE_ICON);
			}
		}

	}
	
	// Posts with no parameters; every successful response either triggers a parse-and-store or a
	// reload from the database.
	private void sendRequest( final boolean isRefresh){
		UtilsHttpRequest.post(Constants.InterfaceName.KITACTION_GETKITSALEWARNINGS.getMethod(), null, mContext, new UtilsHttpRequest.CallBack(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data,
					String msg, Integer code) {
				super.onSuccess(statusCode, headers, data, msg, code);
				// Guards the clear() below against a callback that arrives before initData.
				if(datas == null ){
					datas = new ArrayList<SellWarningBean>();
				}
				if(!TextUtils.isEmpty(data)){
					// Parsing and database writes stay off the main thread; the UI is updated
					// later through message 2.
					new Thread(new ParseRun(data)).start();
				}else{
					datas.clear();
					// queryAllData may return null, which the check below treats like an empty
					// table.
					datas = DBOpera.getInstance(mContext).queryAllData(SellWarningBean.class);
					if(datas != null && datas.size()>0){
						iv.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						tv_content.setVisibility(View.GONE);
						BuySellWarningActivity.mHandler.sendEmptyMessage(BuySellWarningActivity.SHOW_DELETE_ICON);
						// Same message ParseRun sends, so both paths end in the handler's
						// list-or-placeholder logic.
						mHandler.sendEmptyMessage(2);
					}else{
						iv.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						tv_content.setVisibility(View.VISIBLE);
						
						BuySellWarningActivity.mHandler.sendEmptyMessage(BuySellWarningActivity.HIDE_DELETE_ICON);
					}
					
				}
				
				
				
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Only a pull-to-refresh request has an indicator to stop.
				if(isRefresh){
					mListView.onRefreshComplete();
				}
			}

		});

	}
	
	@Override
	protected int getContentView() {
		return R.layout.fragment_sell;
	}
	@Override
	public void onClick(View v) {
		// Select-all toggles the adapter's selection flag; delete refuses with a toast when
		// nothing is selected, otherwise asks for confirmation with the selected count in the
		// message.
		switch (v.getId()) {
		case R.id.btn_select_all:
			if(adapter.isSelect()){
				adapter.setSelect(false);
			}else{
				adapter.setSelect(true);
			}
			break;
		case R.id.btn_delete:
			if(adapter.getDeleteSize() <= 0){
				toast(getResources().getString(R.string.choice_stock));
				return;
			}
			showDialog("您确定删除这"+adapter.getDeleteSize()+"条消息吗？");
			break;
		}
	}
	
	// Only the OK button deletes (through adapter.delete()); cancel just dismisses. The local
	// mView here is the dialog's view, not the fragment's.
	private void showDialog(String content){   //是否删除消息弹框
		dialog = UtilsDialog.getInstance(R.layout.dialog_view, mContext);
		View mView = dialog.getDialogView();
		dialog.showDialog();
		TextView tv_content = (TextView)mView.findViewById(R.id.tv_content);
		tv_content.setText(content);
		TextView tv_ok = (TextView)mView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adapter.delete();
				dialog.dissmiss();
			}
		});
		TextView tv_cancel = (TextView)mView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dissmiss();
			}
		});

	}

	// Ignored unless index equals this fragment's "position" argument (-1 if absent). Entering
	// delete mode disables pulling, so a refresh cannot replace the list during selection, and
	// shows the bottom bar l_layout; leaving it restores pull-down refresh and hides the bar.
	@Override
	public void deleteMessage(int index, boolean isDelete) {	
		if(getArguments().getInt("position", -1) == index){
			if(adapter != null){
				adapter.setDelete(isDelete);
				adapter.clear();
			}
			if(isDelete){
				if(mListView !=null ){
					mListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
				}
				l_layout.setVisibility(View.VISIBLE);
			}else{
				if (mListView !=null) {
					mListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				}
				l_layout.setVisibility(View.GONE);
			}
		}

	}
	// A Handler built with no looper argument runs handleMessage on the thread that created it,
	// which is how ParseRun's worker thread gets its result back onto the UI.
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// arg1 is the selected count: 0 keeps the button gray, e.g. 3 turns it red and
				// labels it with the delet string followed by "(3)".
				updateDelete(msg.arg1);
				if(msg.arg1 == 0){
					UtilsDrawableColor.setBackgroundDrawable(btn_delete, R.drawable.gray_button, mContext);
				}else{
					UtilsDrawableColor.setBackgroundDrawable(btn_delete, R.drawable.red_button, mContext);
				}
				break;
			case 2:
				// A null list leaves the views untouched; an empty one shows the image and text
				// placeholder and hides the activity's delete icon.
				if(datas != null){
					if(datas.size() > 0){
						adapter.updateView(datas);
						iv.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						tv_content.setVisibility(View.GONE);
						BuySellWarningActivity.mHandler.sendEmptyMessage(BuySellWarningActivity.SHOW_DELETE_ICON);
					}else{
						iv.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						tv_content.setVisibility(View.VISIBLE);
						BuySellWarningActivity.mHandler.sendEmptyMessage(BuySellWarningActivity.HIDE_DELETE_ICON);
					}
				}
				break;
				default:
					break;
			}
		};
	};
	private void updateDelete(int num){
		btn_delete.setText(getResources().getString(R.string.delet) + "(" +num+ ")");
	}
	// Hides the root view whenever the fragment is not menu-visible; skipped until a view exists.
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}
	// Parses the response into a List<SellWarningBean> with fastjson, saves it, then reloads all
	// stored rows, so the list also keeps rows saved by earlier responses.
	class ParseRun implements Runnable{

		String data;
		public ParseRun(String str){
			this.data = str;
		}
		@Override
		public void run() {
			Type type = new TypeReference<List<SellWarningBean>>(){}.getType();
			List<SellWarningBean> item = JSON.parseObject(data, type);			
			DBOpera.getInstance(mContext).saveDatas(item);
			datas = DBOpera.getInstance(mContext).queryAllData(SellWarningBean.class);   //更新列表
			mHandler.sendEmptyMessage(2);
		}
		
	}
	
	
}
