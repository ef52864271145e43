/*
 * Shows a pageable, pull-to-refresh list of HistoryStockBean rows fetched from the
 * KITACTION_GETBUYKITSTOCK endpoint, and lets the user re-sort it by tapping three column headers.
 * sendRequest pages with start and count. It clears the shared datas list on a fresh load and
 * appends to it on load-more. Cached and network rows both land in datas before the adapter
 * redraws it. onClick maps the tapped header to a label index (current, 1 to 3) and an arrow index
 * (newPosition, 0 to 2). sort() then advances the time counter and reorders datas in place, and
 * setState and setVisible update the arrows and the header selection.
 */
package com.pelrevia.yeniu.my.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.HistoryStockBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.my.adapter.KeepPackageAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/** 
 * 选订单支付完成的Fragment
 */
@SuppressLint("ResourceAsColor")
public class PackageStockYetFragment extends HttpFragment implements android.view.View.OnClickListener {

	private PullToRefreshListView mList;
	/**
	 * Shared row list: the request callbacks fill it, the comparators reorder it in place, and the
	 * adapter is handed it. onSuccess may replace the reference with the result of subList.
	 */
	private List<HistoryStockBean> datas;
	private KeepPackageAdapter adapter;
	
	/**
	 * Header labels. tv[0] is the stock-name column and gets no click listener, so the sortable
	 * headers sit at indexes 1 to 3, one above their arrow buttons in ib.
	 */
	private TextView[] tv;
	private final int tv_sum = 4;
	private ImageButton[] ib;
	private final int iv_sum = 4;
	private LinearLayout l_layout;

	/**
	 * Label index of the column last tapped, 1 to 3. old keeps the previously highlighted one so
	 * onClick can move the selection.
	 */
	private int current = 1;// 当前点击的textView
	private int old = current;// 记录上次点击的tv  最开始默认为第一个
	private final int ib_num = 3;
	/**
	 * Arrow index of the tapped column, 0 to 2, always current minus one; oldPosition tells sort
	 * whether the column changed.
	 */
	private int newPosition = 0;// 最新点击的tv position
	private int oldPosition = newPosition;// 上一次点击的tv
	/**
	 * Sort state on entry to sort: 1 is ascending with the red up arrow, 2 is descending with the
	 * red down arrow, and 3 wraps to 0, ascending with the black arrow. It is incremented after
	 * each sort.
	 */
	private int time = 1;
	private ImageView iv;
	private TextView tv_content;
	private int count = 20;
	/**
	 * Set by the pull listeners before each request; it chooses between appending from the current
	 * size and reloading from zero.
	 */
	private boolean isLoadMore = false;
	
	/**
	 * 动态返回Fragment
	 */
	public static PackageStockYetFragment instantiation(int position) {
        // The position is stored in the arguments under the key "position".
        PackageStockYetFragment fra = new PackageStockYetFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fra.setArguments(args);
        return fra;
    }

	@Override
	public void initData() {
		// initView writes into these arrays and binds this adapter, so they must exist before it
		// runs.
		datas = new ArrayList<HistoryStockBean>();
		adapter = new KeepPackageAdapter(mContext, datas);
		tv = new TextView[tv_sum];
		ib = new ImageButton[ib_num];
	}

	@SuppressWarnings("deprecation")
	private void setTextColor(TextView[] tv, int id) {
		// Applies the same color resource to every label in the given array.
		int length = tv.length;
		for (int i = 0; i < length; i++) {
			UtilsDrawableColor.setTextColor(tv[i], id, mContext);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		iv = (ImageView) mView.findViewById(R.id.iv);
		tv_content = (TextView) mView.findViewById(R.id.tv_content);
		UtilsDrawableColor.setTextColor(tv_content, R.color.black, mContext);

		// All three arrows start as black triangles, matching the state with no active sort.
		ib[0] = (ImageButton) mView.findViewById(R.id.ib_add_increase);
		UtilsDrawableColor.setImageDrawable(ib[0], R.drawable.triangle_black, mContext);
		ib[1] = (ImageButton) mView.findViewById(R.id.ib_buy_time);
		UtilsDrawableColor.setImageDrawable(ib[1], R.drawable.triangle_black, mContext);
		ib[2] = (ImageButton) mView.findViewById(R.id.ib_sell_time);
		UtilsDrawableColor.setImageDrawable(ib[2], R.drawable.triangle_black, mContext);

		l_layout = (LinearLayout) mView.findViewById(R.id.l_layout);
		UtilsDrawableColor.setBackgroundColor(l_layout, R.color.gray_select, mContext);

		tv[0] = (TextView) mView.findViewById(R.id.tv_stock_name);
		tv[1] = (TextView) mView.findViewById(R.id.tv_add_increase);
		tv[1].setOnClickListener(this);
		tv[2] = (TextView) mView.findViewById(R.id.tv_buy_time);
		tv[2].setOnClickListener(this);
		tv[3] = (TextView) mView.findViewById(R.id.tv_sell_time);
		tv[3].setOnClickListener(this);
		
		mList = (PullToRefreshListView) mView.findViewById(R.id.list);
		// BOTH enables pull-down to reload and pull-up to load the next page.
		mList.setMode(PullToRefreshBase.Mode.BOTH);
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				sendRequest(true);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				sendRequest(true);
			}
		});
		mList.setAdapter(adapter);
		// Initial load: isLoadMore is still false, so the list is cleared and fetched from start
		// 0. With isRefresh false, no pull indicator is closed.
		sendRequest(false);
	}
	
	private void sendRequest(final boolean isRefresh){
		Map<String, Object> map = new HashMap<String, Object>();
		// A load-more starts at the number of rows already held, e.g. 20 rows loaded gives start
		// 20 with count 20. Otherwise the list is emptied first so the response replaces it.
		int start = 0;
		if(isLoadMore){
			start = datas.size();
		} else {
			datas.clear();
		}
		map.put("start", start + "");
		map.put("count", count + "");
		
		UtilsHttpRequest.post(Constants.InterfaceName.KITACTION_GETBUYKITSTOCK.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {
			@Override
			public void onCache(String data, String msg, Integer code) {
				super.onCache(data, msg, code);
				if(!TextUtils.isEmpty(data)){
					// Cached rows are only appended here; the adapter is redrawn with them when
					// onSuccess calls againView.
					List<HistoryStockBean> caheList = JSON.parseObject(data, new TypeReference<List<HistoryStockBean>>(){});
					endIndex = caheList.size();
					datas.addAll(caheList);
				}
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
				super.onSuccess(statusCode, headers, data, msg, code);
				// datas is reassigned from subList before the network rows are appended, so the
				// adapter receives this new reference.
				datas = subList(datas);
				if(!TextUtils.isEmpty(data)){
					List<HistoryStockBean> list = JSON.parseObject(data, new TypeReference<List<HistoryStockBean>>(){});
					datas.addAll(list);
					adapter.againView(datas);
					iv.setVisibility(View.GONE);
					mList.setVisibility(View.VISIBLE);
					tv_content.setVisibility(View.GONE);
				} else {
					// With an empty response, rows already held (from cache or earlier pages) stay
					// on screen; only a fully empty list shows the empty-state image and text.
					if(datas.size() != 0){
						adapter.againView(datas);
					} else {
						iv.setVisibility(View.VISIBLE);
						mList.setVisibility(View.GONE);
						tv_content.setVisibility(View.VISIBLE);
					}
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// Only pull-triggered requests close the pull indicator.
				if(isRefresh){
					mList.onRefreshComplete();
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void setState(int current, int oldPosition, int time) {
		// The previous arrow is reset to black before the new one is drawn, so one column at most
		// shows red. When the same column is tapped again, both indexes match and the second call
		// wins.
		int oldDra = R.drawable.triangle_black;
		int nowDra = R.drawable.triangle_black;
		// time 0 or 3 shows the black arrow and deselects the header; 1 and 2 show the red up or
		// down arrow and select it. setVisible gets the field current, a label index, not the
		// parameter, which is an arrow index.
		if (time == 0 || time == 3) {
			nowDra = R.drawable.triangle_black;
			setVisible(this.current, false,0);
		} else if (time == 1) {
			nowDra = R.drawable.red_add_up;
			setVisible(this.current, true,0);
		} else if (time == 2) {
			nowDra = R.drawable.red_add_down;
			setVisible(this.current, true,0);
		}
		UtilsDrawableColor.setImageDrawable(ib[oldPosition], oldDra, mContext);
		UtilsDrawableColor.setImageDrawable(ib[current], nowDra, mContext);
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_keep_package_stock;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Before the view exists there is nothing to hide; afterwards the root view is hidden
		// whenever menu visibility is false.
		if (getView() == null)
			return;
		getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	// 排序状态 time: 0 黑色三角(默认), 1 向上红色三角, 2 向下红色三角
	@Override
	public void onClick(View v) {
		// Each header maps to its label index and arrow index. Any other id leaves both unchanged
		// and re-sorts the last column.
		switch (v.getId()) {
		case R.id.tv_add_increase:
			current = 1;
			newPosition = 0;
			break;
		case R.id.tv_buy_time:
			current = 2;
			newPosition = 1;
			break;
		case R.id.tv_sell_time:
			current = 3;
			newPosition = 2;
			break;
		}
		// sort reorders datas in place and updateView redraws it.
		sort();
		adapter.updateView(datas);
		// 判断是否有红色输出的颜色 与 选中不同的tv position
		if (current != old) {
			// Highlights the newly tapped header and clears the previous one. A repeat tap keeps
			// whatever selection setState set.
			setVisible(current, true, 0);
			setVisible(old, false, View.GONE);
			old = current;
		}
	}

	private void sort() {
		// A different column restarts at ascending: time is forced to 1, so only the ascending
		// branch runs here and time leaves as 2.
		if (oldPosition != newPosition) {
			time = 1;
			setState(this.newPosition, oldPosition, time);
			oldPosition = newPosition;
			if (current == 1) {
				if (time == 0 || time == 1) {
					comparator_add_increase(datas);
				} else {
					comparator_add_increase_reverse(datas);
				}
			} else if (current == 2) {
				if (time == 0 || time == 1) {
					comparator_buy_time(datas);
				} else {
					comparator_buy_time_reverse(datas);
				}
			} else if (current == 3) {
				if (time == 0 || time == 1) {
					comparator_new_price(datas);
				} else {
					comparator_new_price_reverse(datas);
				}
			}
			time++;
		} else {
			// Same column tapped again: 1 ascending, 2 descending, 3 wraps to 0 ascending with the
			// black arrow. Repeated taps on one header therefore give up, down, black, up.
			if (time > 2) {
				time = 0;
			}
			setState(this.newPosition, oldPosition, time);
			if (current == 1) {
				if (time == 0 || time == 1) {
					comparator_add_increase(datas);
				} else {
					comparator_add_increase_reverse(datas);
				}
			} else if (current == 2) {
				if (time == 0 || time == 1) {
					comparator_buy_time(datas);
				} else {
					comparator_buy_time_reverse(datas);
				}
			} else if (current == 3) {
				if (time == 0 || time == 1) {
					comparator_new_price(datas);
				} else {
					comparator_new_price_reverse(datas);
				}
			}
			time++;
		}
	}

	private void comparator_add_increase(List<HistoryStockBean> data) {
		Collections.sort(data, new Comparator<HistoryStockBean>() {
			@Override
			public int compare(HistoryStockBean o1, HistoryStockBean o2) {
				// Sorts ascending by Tchange. Equal values fall through to the date, then to Tnow.
				int value = Double.compare(Double.valueOf(o1.getTchange()), Double.valueOf(o2.getTchange()));
				if (value == 0) {
					// Compares whole seconds, e.g. dates one minute apart give -60 when o1 is
					// earlier. A date getTime cannot parse counts as 0.
					value = (int) (getTime(o1.getDate()) / 1000 - getTime(o2.getDate()) / 1000);
					if (value == 0) {
						value = Double.compare(Double.valueOf(o1.getTnow()), Double.valueOf(o2.getTnow()));
					}
				}
				return value;
			}
		});
	}

	private void comparator_add_increase_reverse(List<HistoryStockBean> data) {
		// reverseOrder flips the whole chain, so ties on Tchange fall back to the later date
		// first, then to the higher Tnow.
		Comparator< HistoryStockBean> cmp = Collections.reverseOrder(new Comparator<HistoryStockBean>() {
			@Override
			public int compare(HistoryStockBean o1, HistoryStockBean o2) {
				int value = Double.compare(Double.valueOf(o1.getTchange()), Double.valueOf(o2.getTchange()));
				if (value == 0) {
					value = (int) (getTime(o1.getDate()) / 1000 - getTime(o2.getDate()) / 1000);
					if (value == 0) {
						value = Double.compare(Double.valueOf(o1.getTnow()), Double.valueOf(o2.getTnow()));
					}
				}
				return value;
			}
		});
		Collections.sort(data, cmp);
	}

	private void comparator_buy_time(List<HistoryStockBean> data) {
		Collections.sort(data, new Comparator<HistoryStockBean>() {
			@Override
			public int compare(HistoryStockBean o1, HistoryStockBean o2) {
				// Ascending by parsed date, then by Tchange, then by Tnow.
				int value = (int) (getTime(o1.getDate()) / 1000 - getTime(o2.getDate()) / 1000);
				if (value == 0) {
					value = Double.compare(Double.valueOf(o1.getTchange()), Double.valueOf(o2.getTchange()));
					if (value == 0) {
						value = Double.compare(Double.valueOf(o1.getTnow()), Double.valueOf(o2.getTnow()));
					}
				}
				return value;
			}
		});
	}

	private void comparator_buy_time_reverse(List<HistoryStockBean> data) {
		Comparator<HistoryStockBean> cmp = Collections.reverseOrder(new Comparator<HistoryStockBean>() {
			@Override
			public int compare(HistoryStockBean o1, HistoryStockBean o2) {
				int value = (int) (getTime(o1.getDate()) / 1000 - getTime(o2.getDate()) / 1000);
				if (value == 0) {
					value = Double.compare(Double.valueOf(o1.getTchange()), Double.valueOf(o2.getTchange()));
					if (value == 0) {
						value = Double.compare(Double.valueOf(o1.getTnow()), Double.valueOf(o2.getTnow()));
					}
				}
				return value;
			}
		});
		Collections.sort(data, cmp);
	}

	private void comparator_new_price(List<HistoryStockBean> data) {
		Collections.sort(data, new Comparator<HistoryStockBean>() {
			@Override
			public int compare(HistoryStockBean o1, HistoryStockBean o2) {
				// Ascending by Tnow, then by date, then by Tchange; the reverse variant below
				// flips all three.
				int value = Double.compare(Double.valueOf(o1.getTnow()), Double.valueOf(o2.getTnow()));
				if (value == 0) {
					value = (int) (getTime(o1.getDate()) / 1000 - getTime(o2.getDate()) / 1000);
					if (value == 0) {
						value = Double.compare(Double.valueOf(o1.getTchange()), Double.valueOf(o2.getTchange()));
					}
				}
				return value;
			}
		});
	}

	private void comparator_new_price_reverse(List<HistoryStockBean> data) {
		Comparator<HistoryStockBean> cmp = Collections.reverseOrder(new Comparator<HistoryStockBean>() {
			@Override
			public int compare(HistoryStockBean o1, HistoryStockBean o2) {
				int value = Double.compare(Double.valueOf(o1.getTnow()), Double.valueOf(o2.getTnow()));
				if (value == 0) {
					value = (int) (getTime(o1.getDate()) / 1000 - getTime(o2.getDate()) / 1000);
					if (value == 0) {
						value = Double.compare(Double.valueOf(o1.getTchange()), Double.valueOf(o2.getTchange()));
					}
				}
				return value;
			}
		});
		Collections.sort(data, cmp);
	}
	
	private long getTime(String str) {
		// A new formatter per call; input must match this pattern and is read in the default time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long res = 0l;
		try {
			Date d = sdf.parse(str);
			res = d.getTime();
		} catch (ParseException e) {
			// A date that fails to parse yields 0, the epoch, so it sorts before any later date in
			// ascending order.
			e.printStackTrace();
		}
		return res;
	}

	private void setVisible(int index, boolean flag, int visible) {
		// Only the selected state of tv[index] changes; index is a label position from 1 to 3.
		tv[index].setSelected(flag);
	}
}
