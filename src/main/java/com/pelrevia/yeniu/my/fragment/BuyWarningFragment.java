/*
 * Lists buy warnings and lets the user select and delete them. sendRefresh asks the server for new
 * warnings. A ParseRun worker parses them, saves them through DBOpera and re-reads the whole
 * table; an empty response reads the table directly instead. Either way, message 2 on mHandler
 * copies datas into the adapter and switches between the list and the empty image and text. The
 * adapter receives the same handler and reports how many rows are selected as message 1.
 * BuySellWarningActivity drives delete mode through deleteMessage and is told by static handler
 * messages whether to show its delete icon.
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
import com.pelrevia.yeniu.bean.BuyWarningBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.my.activity.BuySellWarningActivity;
import com.pelrevia.yeniu.my.activity.JinDangInfoActivity;
import com.pelrevia.yeniu.my.adapter.BuyWarningAdapter;
import com.pelrevia.yeniu.selection.activity.SingleStockDetailsFragmentActivity;
import com.pelrevia.yeniu.utils.UtilsDialog;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@SuppressLint({"ClickableViewAccessibility", "ResourceAsColor", "HandlerLeak"})
public class BuyWarningFragment extends HttpFragment implements View.OnClickListener, IPackage  {
	private ImageView iv;
	private TextView tv_content;
	private RelativeLayout r_layout;
	private Button btn_select_all;
	private Button btn_delete;
	private PullToRefreshListView mListView;
	
	private BuyWarningAdapter adapter;
	private UtilsDialog dialog;
	private List<BuyWarningBean> datas;
	private LinearLayout l_layout;

	// deleteMessage compares against the "position" argument stored here, so the fragment must be
	// created through this method.
	public static BuyWarningFragment instantiation(int position){
		BuyWarningFragment fragment = new BuyWarningFragment();
		Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected int getContentView() {
		return R.layout.fragment_buy;
	}

	@Override
	public void initView() {
		iv = (ImageView) mView.findViewById(R.id.iv);
		tv_content = (TextView) mView.findViewById(R.id.tv_content);
		UtilsDrawableColor.setTextColor(tv_content, R.color.black, mContext);
		r_layout = (RelativeLayout) mView.findViewById(R.id.r_layout);
		UtilsDrawableColor.setBackgroundColor(r_layout, R.color.gray_background, mContext);
		
		btn_select_all = (Button) mView.findViewById(R.id.btn_select_all);
		UtilsDrawableColor.setBackgroundDrawable(btn_select_all, R.drawable.red_button, mContext);
		btn_select_all.setOnClickListener(this);
		
		btn_delete = (Button) mView.findViewById(R.id.btn_delete);
		UtilsDrawableColor.setBackgroundDrawable(btn_delete, R.drawable.gray_button, mContext);
		btn_delete.setOnClickListener(this);
		// The delete button starts out labelled with a count of zero.
		updateDelete(0);
		
		mListView = (PullToRefreshListView) mView.findViewById(R.id.list_view);
		mListView.setAdapter(adapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Positions are reduced by one because the pull-to-refresh list counts its header
            	// row as position 0. The row is marked read with news = 1 and persisted, so the
            	// flag survives the next database reload.
            	adapter.getItem(position - 1).setNews(1);
            	BuyWarningBean bean = adapter.getItem(position-1);
            	DBOpera.getInstance(mContext).updateData(bean);

				// Type 1 opens the info screen with urlid as "id", type 3 opens stock details with
				// urlid as "stockCode", and other types are only marked read.
				if (bean.getType() == 1) {
					Intent i = new Intent(mContext, JinDangInfoActivity.class);
					i.putExtra("id", bean.getUrlid());
					startActivity(i);
				}else if(bean.getType() == 3){
					Intent i = new Intent(mContext,
							SingleStockDetailsFragmentActivity.class);
					i.putExtra("stockCode", bean.getUrlid());
					startActivity(i);
				}

            	adapter.notifyDataSetChanged();
            }
        });
		
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				sendRefresh(true);
			}
		});
		
        l_layout = (LinearLayout) mView.findViewById(R.id.l_layout11);
        // The activity's delete icon stays hidden until a load shows there are rows.
        BuySellWarningActivity.mHandler.sendEmptyMessage(BuySellWarningActivity.HIDE_DELETE_ICON);
        
        // The first load passes false, so onFinish does not stop a refresh animation that the user
        // never started.
        sendRefresh(false);
	}

	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
        	// A null datas means no response has arrived yet, so no icon message is sent; an empty
        	// list hides the icon and a filled list shows it.
        	if(datas != null && datas.size() == 0){
        		BuySellWarningActivity.mHandler.sendEmptyMessage(BuySellWarningActivity.HIDE_DELETE_ICON);
        	}else if(datas != null){
        		BuySellWarningActivity.mHandler.sendEmptyMessage(BuySellWarningActivity.SHOW_DELETE_ICON);
        	}
        }
    }

	private void sendRefresh(final boolean isRefresh){
		UtilsHttpRequest.post(Constants.InterfaceName.KITACTION_GETKITBUYWARNINGS.getMethod(), null, mContext, new UtilsHttpRequest.CallBack() {
			@Override
			public void onSuccess(int arg0, Header[] headers, String data,
					String arg3, Integer code) {
				super.onSuccess(arg0, headers, data, arg3, code);
				if(datas == null){
					datas = new ArrayList<BuyWarningBean>();
				}
				// Only a code of 0 changes anything; other codes leave the list as it was.
				if(code == 0){
					if(!TextUtils.isEmpty(data)){
						// Non-empty JSON is parsed and saved on a worker thread, and the result
						// returns to the UI through message 2.
						new Thread(new ParseRun(data)).start();
					}else{
						datas.clear();
						// With no new data from the server, the screen is rebuilt from the
						// warnings already stored locally; a null result leaves the views
						// unchanged.
						datas = DBOpera.getInstance(mContext).queryAllData(BuyWarningBean.class);
						if(datas != null){
							if(datas.size() > 0){
								iv.setVisibility(View.GONE);
				        		mListView.setVisibility(View.VISIBLE);
				        		tv_content.setVisibility(View.GONE);
				        		BuySellWarningActivity.mHandler.sendEmptyMessage(BuySellWarningActivity.SHOW_DELETE_ICON);
				        		mHandler.sendEmptyMessage(2);
				        	}else{
				        		iv.setVisibility(View.VISIBLE);
				        		mListView.setVisibility(View.GONE);
				        		tv_content.setVisibility(View.VISIBLE);
				        		BuySellWarningActivity.mHandler.sendEmptyMessage(BuySellWarningActivity.HIDE_DELETE_ICON);
				        	}
						}
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The refresh indicator is completed only for user-triggered pulls.
				if(isRefresh){
					mListView.onRefreshComplete();
				}
			}
		});
	}


	@Override
	public void initData() {
		// Both guards keep an existing list and adapter when initData runs again.
		if(datas == null){
			datas = new ArrayList<BuyWarningBean>();
		}
		if(adapter == null){
			// The adapter gets mHandler so that it can post selection counts back as message 1.
			adapter = new BuyWarningAdapter(mContext, datas, mHandler);
		}
	}

	class ParseRun implements Runnable{
		String data;
		public  ParseRun(String json){
			data=json;
		}
		@Override
		public void run() {
			List<BuyWarningBean> item = JSON.parseObject(data, new TypeReference<List<BuyWarningBean>>(){}.getType());
			DBOpera.getInstance(mContext).saveDatas(item);
			datas = DBOpera.getInstance(mContext).queryAllData(BuyWarningBean.class);
			mHandler.sendEmptyMessage(2);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select_all:
			// The button toggles: the first press selects everything and the second press clears
			// the selection.
			if (adapter.isSelect()) {
				adapter.setSelect(false);
			} else {
				adapter.setSelect(true);
			}
			break;
		case R.id.btn_delete:
			// The confirmation dialog states how many rows will be deleted; with none selected, a
			// toast is shown instead.
			if(adapter.getDeleteSize() > 0){
				showDialog("您确定删除这"+adapter.getDeleteSize()+"条消息吗？");
			}else{
				toast(getResources().getString(R.string.choice_stock));
			}
			break;
		}
	}
	
	// A Handler built with no Looper argument uses the looper of the creating thread, and its
	// messages are handled there.
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// arg1 carries the number of selected rows; zero gives the gray button and any
				// other count gives the red one.
				updateDelete(msg.arg1);
				if(msg.arg1 == 0){
					UtilsDrawableColor.setBackgroundDrawable(btn_delete, R.drawable.gray_button, mContext);
				}else{
					UtilsDrawableColor.setBackgroundDrawable(btn_delete, R.drawable.red_button, mContext);
				}
				break;
			case 2:
				// Shares the empty-versus-filled view switch with the empty-response branch of
				// sendRefresh, and also pushes datas into the adapter.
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
			}
		}
	};

	private void showDialog(String content){
		dialog = UtilsDialog.getInstance(R.layout.dialog_view, mContext);
		// This local mView shadows the fragment's root view and refers to the dialog's layout.
		View mView = dialog.getDialogView();
		dialog.showDialog();
		TextView tv_content = (TextView) mView.findViewById(R.id.tv_content);
		tv_content.setText(content);
		
		TextView tv_ok = (TextView) mView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletion happens only on confirm; cancel just dismisses the dialog.
				adapter.delete();
				dialog.dissmiss();
			}
		});
		
		TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dissmiss();
			}
		});
	}

	@Override
	public void deleteMessage(int index, boolean isDelete) {
		// The call is broadcast to every page, so each fragment acts only when index equals its
		// own "position" argument.
		if(getArguments().getInt("position",-1)==index) {
			if (adapter != null) {
				// Selection is cleared whenever delete mode changes.
				adapter.clear();
				adapter.setDelete(isDelete);
			}
			// In delete mode pulling is disabled, and the bottom action bar appears only when
			// there are rows to act on. Leaving delete mode restores pull-down refresh and hides
			// the bar.
			if (isDelete) {
				if (mListView != null) {
					mListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				if (adapter.getCount() > 0) {
					l_layout.setVisibility(View.VISIBLE);
				} else {
					l_layout.setVisibility(View.GONE);
				}
			} else {
				if (mListView != null) {
					mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				}
				l_layout.setVisibility(View.GONE);
			}
		}
	}
	
	private void updateDelete(int num){
		// Produces the delete string followed by the count in parentheses, so a count of 3 reads
		// as the delete text plus "(3)".
		btn_delete.setText(getResources().getString(R.string.delet)+"("+num+")");
	}
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}
}
