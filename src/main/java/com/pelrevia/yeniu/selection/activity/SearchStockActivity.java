/*
 * Searches stocks in the local database as the user types and keeps a history of picked stocks.
 * Each text change posts message refresh to mHandler. The handler either queries matching stocks
 * and shows the result list or, for empty text, shows the history list and its clear button. Input
 * comes from a custom UtilsKeyboard created in setDatas, so initView suppresses the system soft
 * keyboard. Picking a result opens the stock detail screen and starts a SavaThread that stores it
 * in the history table; onResume reloads that table, so new entries appear when the user comes
 * back.
 */
package com.pelrevia.yeniu.selection.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.bean.StockCodeBean;
import com.pelrevia.yeniu.bean.StockCodeHistoryBean;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.selection.activity.adapter.SearchStockAdapter;
import com.pelrevia.yeniu.selection.activity.adapter.StockCodeHistoryAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsKeyboard;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.pelrevia.yeniu.utils.UtilsView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ResourceAsColor", "HandlerLeak" })
public class SearchStockActivity extends SwipeBackActivity implements
		View.OnClickListener {
	private RelativeLayout r_layout, r_layout1;
	private EditText et_query;
	private ListView mList, list_histroy;
	private Button btn_clear;
	private DBOpera dbOpera;
	private List<StockCodeBean> datas;
	private List<StockCodeHistoryBean> historyBeans;
	private SearchStockAdapter adapter;
	private UtilsKeyboard mKeyboard;
	private StockCodeHistoryAdapter historyAdapter;
	// Name of the EditText method invoked by reflection in initView to stop focus from raising the
	// system keyboard.
	private final String  SOFTWARE = "setShowSoftInputOnFocus";

	private final int refresh = 0;
	// Used both as a database field name for the search and as the intent extra key for the stock
	// code.
	private final String stockCode = "stockCode";
	private final String chineseSpel = "chineseSpel";
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Each keystroke posts this message, so the database query and the list switch run
			// once per text change.
			case refresh:
				String str = et_query.getText().toString();
				if (!TextUtils.isEmpty(str)) {
					// Matches the typed text against the stockCode and chineseSpel fields. A null
					// result means the stock table has not been downloaded yet, so an empty list
					// is used instead.
					datas = dbOpera.queryDimDatas(StockCodeBean.class,
							stockCode, chineseSpel, str);
					if (datas == null) datas = new ArrayList<StockCodeBean>();//股票表还没有下载
					list_histroy.setVisibility(View.GONE);
					mList.setVisibility(View.VISIBLE);
					btn_clear.setVisibility(View.GONE);
				} else {
					// Empty text clears the results and switches back to the history list and its
					// clear button.
					datas.clear();
					list_histroy.setVisibility(View.VISIBLE);
					mList.setVisibility(View.GONE);
					btn_clear.setVisibility(View.VISIBLE);
				}
				adapter.updateView(datas);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initView() {
		r_layout = (RelativeLayout) findViewById(R.id.r_layout);
		UtilsDrawableColor.setBackgroundColor(r_layout,
				R.color.gray_background, mContext);

		r_layout1 = (RelativeLayout) findViewById(R.id.r_layout1);
		UtilsDrawableColor.setBackgroundColor(r_layout1,
				R.color.red_background, mContext);

		et_query = (EditText) findViewById(R.id.et_search);
		UtilsDrawableColor.setBackgroundColor(et_query,
				R.color.red_edit, mContext);
		UtilsDrawableColor.setTextColor(et_query,
				R.color.white, mContext);
	
		
		mList = (ListView) findViewById(R.id.list);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Plain ListView without header rows, so position is the adapter index directly.
				StockCodeBean bean = adapter.getItem(position);
				Intent i = new Intent(mContext,
						SingleStockDetailsFragmentActivity.class);
				i.putExtra("isStop", "1");
				i.putExtra(stockCode, bean.getStockCode());
				i.putExtra("stockName", bean.getStocksName());
				SearchStockActivity.this.startActivity(i);
				// The history write runs on a background thread after the detail screen starts.
				// The history list on screen picks it up at the next onResume.
				new Thread(new SavaThread(bean)).start();
			}
		});
		mList.setAdapter(adapter);
		list_histroy = (ListView) findViewById(R.id.list_history);
		list_histroy.setAdapter(historyAdapter);
		UtilsView.setListViewHeightBasedOnChildren(list_histroy);
		list_histroy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				StockCodeHistoryBean bean = historyAdapter.getItem(position);
				Intent i = new Intent(mContext,
						SingleStockDetailsFragmentActivity.class);
				i.putExtra("isStop", "1");
				i.putExtra(stockCode, bean.getStockCode());
				i.putExtra("stockName", bean.getStocksName());
				SearchStockActivity.this.startActivity(i);
			}
		});
		btn_clear = (Button) findViewById(R.id.btn_clear);
		btn_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing to clear when the history is empty. Otherwise the on-screen list and the
				// database table are both emptied.
				if (historyBeans == null || historyBeans.size() == 0) {
					return;
				}
				historyBeans.clear();
				historyAdapter.updateView(list_histroy,
						historyBeans);
				dbOpera.deleteTable(StockCodeHistoryBean.class);
			}
		});
		// At API level 10 and below, TYPE_NULL keeps the system keyboard from opening for this
		// field. Newer levels hide it for the window and switch off show-on-focus by reflection;
		// if that call throws, the exception is only printed.
		if (Build.VERSION.SDK_INT <= 10) {
			et_query.setInputType(InputType.TYPE_NULL);
		} else {
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				// 通过反射关闭获取焦点时弹出系统软键盘
				Class<EditText> cls = EditText.class;
				Method setSoftInputShownOnFocus;
				setSoftInputShownOnFocus = cls.getMethod(SOFTWARE,
						boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(et_query, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		et_query.setCursorVisible(true);
		et_query.setOnClickListener(this);
		// Creates mKeyboard, which the scroll listeners and onClick below call.
		setDatas(0);
		list_histroy.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scrolling either list hides the custom keyboard.
				mKeyboard.hideKeyboard();

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mKeyboard.hideKeyboard();

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		et_query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every change, including clearing the text, triggers a new search through the
				// handler.
				mHandler.sendEmptyMessage(refresh);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void initData() {
		log.setTag("SearchStockActivity");
		log.i("initData start");
		dbOpera = DBOpera.getInstance(mContext);
		log.i("initData stop");
		datas = new ArrayList<StockCodeBean>();
		adapter = new SearchStockAdapter(mContext, datas);
		historyBeans = new ArrayList<StockCodeHistoryBean>();
		log.i("historyBeans.size()=" + historyBeans.size());
		historyAdapter = new StockCodeHistoryAdapter(mContext, historyBeans);
	}

	@Override
	protected void onResume() {
		super.onResume();
		log.i("onResume start");
		
		// Reloads history from the database on every resume so entries saved by SavaThread appear.
		// A null result leaves the previous list in the adapter.
		historyBeans = dbOpera
				.queryAllData(StockCodeHistoryBean.class);
		log.i("historyBeans="+UtilsStr.formatJson(historyBeans));
		if (historyBeans != null) {
			UtilsView.setListViewHeightBasedOnChildren(list_histroy);
			historyAdapter.updateView(list_histroy,
					 historyBeans);
		}
		
		log.i("onResume stop");
	}

	private void setDatas(final int flag) {
		try {
			// Flag 0 builds the custom keyboard with empty commit and hide callbacks and focuses
			// the field at its start. Any other flag clears the text, which fires the text watcher
			// and shows the history.
			if (flag == 0) {
				mKeyboard = new UtilsKeyboard(this, this, et_query,
						new UtilsKeyboard.OnCommitListener() {

							@Override
							public void onCommit() {

							}
						}, new UtilsKeyboard.OnHideListerner() {

							@Override
							public void onHide() {
							}
						});
				et_query.setSelection(0);
				et_query.requestFocus();
			} else {
				et_query.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_search_stock;
	}

	@Override
	protected void setThemeDrawableColor() {

	}

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_search:
			// Tapping the search field opens the custom keyboard, since the system one is
			// suppressed.
			mKeyboard.showKeyboard();
			break;
		default:
			break;
		}

	}

	// Saves a picked stock to the history table off the main thread.
	class SavaThread implements Runnable {

		private StockCodeBean bean;

		public SavaThread(StockCodeBean data) {
			this.bean = data;
		}

		@Override
		public void run() {
			// The duplicate check uses the in-memory history as of the last onResume or clear. If
			// any entry has the same stock code, nothing is written.
			if (historyBeans != null && historyBeans.size() > 0) {
				for (StockCodeHistoryBean hisbory : historyBeans) {
					if (hisbory.getStockCode().equals(bean.getStockCode())) {
						return;
					}
				}
			}
			StockCodeHistoryBean historyBean = new StockCodeHistoryBean();
			historyBean.setStocksName(bean.getStocksName());
			historyBean.setStockCode(bean.getStockCode());
			historyBean.setChineseSpel(bean.getChineseSpel());
			historyBean.setIsAdd(bean.getIsAdd());
			// The history row stores the stock's id as stockId, alongside its name, code, spelling
			// and isAdd flag.
			historyBean.setStockId(bean.getId());
			DBOpera.getInstance(mContext).saveData(
					historyBean);
		}
	}
}
