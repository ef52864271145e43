/*
 * Shows the user's kit stock positions in a pull-to-refresh list and lets two header labels sort
 * them by change or by buy time. initData builds the view arrays, the list and the adapter, and
 * initView then wires these up and issues the first request. sendRequest pages the list 20 rows at
 * a time, appending on pull-up and clearing on the first load or on pull-down. onSuccess pushes
 * the merged list to the adapter or shows the empty view. onClick picks the column, sort()
 * advances its arrow cycle through setState and reorders datas, and the adapter is then refreshed.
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
import com.pelrevia.yeniu.bean.KitStockBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.my.adapter.PackageStockBuildAdapter;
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
 * 功能描述：建仓
 */
@SuppressLint("ResourceAsColor")
public class PackageStockBuildFragment extends HttpFragment implements View.OnClickListener{

	private ImageView iv;
	private TextView tv_content;
	private ImageButton[] ib;
	private LinearLayout l_layout;
	private TextView[] tv;
	private final int tv_sum = 4;
	private final int iv_sum = 4;
	/**
	 * Selected sort column, 1 for change and 2 for buy time; the same number indexes tv, so tv[1]
	 * and tv[2] are the two sort labels.
	 */
	private int current = 1;
	/**
	 * Column whose label is currently marked selected; onClick compares it with current to move
	 * the selection.
	 */
	private int old = current;
	private final int ib_num = 3;
	/**
	 * Index into ib of the column whose arrow is drawn, 0 for change and 1 for buy time;
	 * oldPosition holds the previous one, so sort() can tell a column switch from a repeated
	 * click.
	 */
	private int newPosition = 0;
	private int oldPosition = newPosition;
	/**
	 * Stage of the arrow cycle for the next sort: 1 is up and ascending, 2 is down and descending,
	 * and 0 is neutral; sort() reads it, then advances it.
	 */
	private int time = 1;
	private PullToRefreshListView mList;
	private List<KitStockBean> datas;
	private PackageStockBuildAdapter adapter;
	private int count = 20;
	/**
	 * Set by the refresh listener before each pull; sendRequest reads it to choose between
	 * appending from the current size and clearing to start at zero.
	 */
	private boolean isLoadMore = false;

	/**
	 * Builds the fragment with the given position stored in its arguments under the key position.
	 */
	public static PackageStockBuildFragment instantiation(int position) {
		PackageStockBuildFragment f = new PackageStockBuildFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		f.setArguments(b);
		return f;
	}
	/**
	 * Relies on initData having created tv, ib and adapter, since it fills the arrays by index and
	 * binds the adapter.
	 */
	@Override
	public void initView() {
		iv = (ImageView) mView.findViewById(R.id.iv);
		tv_content = (TextView) mView.findViewById(R.id.tv_content);
		UtilsDrawableColor.setTextColor(tv_content, R.color.black, mContext);
		ib[0] = (ImageButton) mView.findViewById(R.id.ib_add_increase);
		UtilsDrawableColor.setImageDrawable(ib[0], R.drawable.triangle_black, mContext);
		ib[1] = (ImageButton) mView.findViewById(R.id.ib_buy_time);
		UtilsDrawableColor.setImageDrawable(ib[1], R.drawable.triangle_black, mContext);
		l_layout = (LinearLayout) mView.findViewById(R.id.l_layout);
		UtilsDrawableColor.setBackgroundColor(l_layout, R.color.gray_select, mContext);
		tv[0] = (TextView) mView.findViewById(R.id.tv_stock_name);
		tv[0].setOnClickListener(this);
		tv[1] = (TextView) mView.findViewById(R.id.tv_add_increase);
		tv[1].setOnClickListener(this);
		tv[2] = (TextView) mView.findViewById(R.id.tv_buy_time);
		tv[2].setOnClickListener(this);
		tv[3] = (TextView) mView.findViewById(R.id.tv_sell_time);
		// The fourth header label gets fixed text and no click listener.
		tv[3].setText(getResources().getString(R.string.warn_prompt));
		mList = (PullToRefreshListView) mView.findViewById(R.id.list);
		mList.setAdapter(adapter);
		// BOTH enables pull-down to reload and pull-up to fetch the next page.
		mList.setMode(PullToRefreshBase.Mode.BOTH);
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				sendRequest(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				sendRequest(true);
			}
		});
		// The first load passes false, so onFinish does not end a refresh animation that no pull
		// started.
		sendRequest(false);
	}
	/**
	 * Posts start and count as strings. Example: with 40 rows loaded and isLoadMore true, start is
	 * 40 and the next 20 are asked for; otherwise datas is cleared before the call and start stays
	 * 0.
	 */
	private void sendRequest(final boolean isRefresh) {
		Map<String, Object> map = new HashMap<String, Object>();
		int start = 0;
		if (isLoadMore) {
			start = datas.size();
		} else {
			datas.clear();
		}
		map.put("start", start+"");
		map.put("count", count+"");
		UtilsHttpRequest.post(Constants.InterfaceName.KITACTION_GETSELFKITSTOCK.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {
			
			// Appends cached rows to datas without refreshing the adapter; onSuccess later passes
			// datas through subList before it adds the network rows.
			@Override
			public void onCache(String successMsg, String failMsg, Integer FLAG) {
				super.onCache(successMsg, failMsg, FLAG);
				if (!TextUtils.isEmpty(successMsg)) {
					List<KitStockBean> caheList = JSON.parseObject(successMsg, new TypeReference<List<KitStockBean>>() {
					});
					endIndex = caheList.size();
					datas.addAll(caheList);
				}
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String successMsg, String failMsg, Integer FLAG) {
				super.onSuccess(statusCode, headers, successMsg, failMsg, FLAG);
				datas = subList(datas);
				if (!TextUtils.isEmpty(successMsg)) {
					List<KitStockBean> list = JSON.parseObject(successMsg, new TypeReference<List<KitStockBean>>() {
					});
					datas.addAll(list);
					adapter.updateView(datas);
					iv.setVisibility(View.GONE);
					mList.setVisibility(View.VISIBLE);
					tv_content.setVisibility(View.GONE);
				} else {
					// An empty reply still refreshes the adapter when earlier pages exist; the
					// empty image and text appear only when nothing is loaded.
					if (datas.size() != 0) {
						adapter.updateView(datas);
					} else {
						iv.setVisibility(View.VISIBLE);
						mList.setVisibility(View.GONE);
						tv_content.setVisibility(View.VISIBLE);
					}
				}
			}
			// Only a pull started the refresh animation, so only then is it ended.
			@Override
			public void onFinish() {
				super.onFinish();
				if (isRefresh ) {
					mList.onRefreshComplete();
				}
			}
		});
	}
	/**
	 * Called after onClick has set current and newPosition. Switching column restarts at stage 1,
	 * so the new arrow points up and the rows sort ascending. A repeated click wraps time past 2
	 * back to 0. Trace on one column from stage 1: up and ascending, then down and descending,
	 * then neutral with the label deselected but the rows still ascending, then up again.
	 */
	private void sort() {
		if (oldPosition != newPosition) {
			time = 1;
			setState(newPosition, oldPosition, time);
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
			} 
			// Leaves stage 2 ready, so the next click on the same column sorts descending.
			time++;
		} else {
			if (time > 2) {
				time = 0;
			}
			setState(newPosition, oldPosition, time);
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
			} 
			time++;
		}
	}
	
	/**
	 * Resets the previous column's arrow to the plain triangle and draws the stage arrow on the
	 * new one. Stage 0 also clears the selected state of the current label.
	 */
	private void setState(int newPosition, int oldPosition, int time) {
		int newDra = R.drawable.triangle_black;
		int oldDra = R.drawable.triangle_black;
		if (time == 0 || time == 3) {
			newDra = R.drawable.triangle_black;
			setVisible(current, false, View.VISIBLE);
		} else if (time == 1) {
			newDra = R.drawable.red_add_up;
			setVisible(current, true, View.VISIBLE);
		} else if (time == 2) {
			newDra = R.drawable.red_add_down;
			setVisible(current, true, View.VISIBLE);
		} 
		// Old before new, so when both positions match, the stage drawable is the one left
		// showing.
		UtilsDrawableColor.setImageDrawable(ib[oldPosition], oldDra, mContext);
		UtilsDrawableColor.setImageDrawable(ib[newPosition], newDra, mContext);
	}
	/**
	 * Creates the view arrays, the list and the adapter, which is handed this same datas list.
	 */
	@Override
	public void initData() {
		tv = new TextView[tv_sum];
		ib = new ImageButton[ib_num];
		datas = new ArrayList<>();
		adapter = new PackageStockBuildAdapter(mContext, datas);
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_package_stock;
	}
	//按涨跌幅升序
	private void comparator_add_increase(List<KitStockBean> data) {
		Collections.sort(data, new Comparator<KitStockBean> () {
			@Override
			public int compare(KitStockBean lhs, KitStockBean rhs) {
				// The change is compared in whole hundredths, each side rounded first, so 1.234
				// against 1.230 gives 123 - 123 = 0 and the order falls to the buy time.
				int i = (int) (Math.round(Double.valueOf(lhs.getTchange()) * 100) - Math.round(Double.valueOf(rhs.getTchange()) * 100));
				// On equal rounded change, the earlier buy time in whole seconds sorts first.
				if (i == 0) {
					return (int) (getTime(lhs.getDate()) / 1000 - getTime(rhs.getDate()) / 1000);
				}
				return i;
			}
		});
	}
	
	//按涨跌幅降序
	private void comparator_add_increase_reverse(List<KitStockBean> data) {
		
		// reverseOrder flips the same change-then-time comparison, giving the largest change first
		// and, on ties, the later buy time first.
		Comparator<KitStockBean> cmp = Collections
				.reverseOrder(new Comparator<KitStockBean>() {
					@Override
					public int compare(KitStockBean lhs, KitStockBean rhs) {
						int i = (int) (Math.round(Double.valueOf(lhs.getTchange()) * 100) - Math.round(Double.valueOf(rhs.getTchange()) * 100));
						if (i == 0) {
							return (int) (getTime(lhs.getDate()) / 1000 - getTime(rhs.getDate()) / 1000);
						}
						return i;
					}
					
				});
		if (data != null) {
			Collections.sort(data, cmp);
		}
	}
	
	//按买入时间升序
	private void comparator_buy_time(List<KitStockBean> data) {
		
		Collections.sort(data, new Comparator<KitStockBean> () {
			@Override
			public int compare(KitStockBean lhs, KitStockBean rhs) {
				// Buy times are compared in whole seconds, so two rows 90 seconds apart give 90;
				// equal seconds fall back to the change in hundredths.
				int i = (int) (getTime(lhs.getDate())/1000 - getTime(rhs.getDate())/1000);
				if (i == 0) {
					return (int) (Math.round(Double.valueOf(lhs.getTchange()) * 100) - Math.round(Double.valueOf(rhs.getTchange()) * 100));
				}
				return i;
			}
		});
	}
	
	//按买入时间降序
	private void comparator_buy_time_reverse(List<KitStockBean> data) {
		// The reversed comparison puts the latest buy first and, within the same second, the
		// larger change first.
		Comparator<KitStockBean> cmp = Collections
				.reverseOrder(new Comparator<KitStockBean>() {
					@Override
					public int compare(KitStockBean lhs, KitStockBean rhs) {
						int i = (int) (getTime(lhs.getDate())/1000 - getTime(rhs.getDate())/1000);
						if (i == 0) {
							return (int) (Math.round(Double.valueOf(lhs.getTchange()) * 100) - Math.round(Double.valueOf(rhs.getTchange()) * 100));
						}
						return i;
					}
				});
		if (data != null) {
			Collections.sort(data, cmp);
		}
	}

	/**
	 * Parses a yyyy-MM-dd HH:mm:ss date in the default time zone into epoch milliseconds. A string
	 * that fails to parse yields 0, so it sorts as the earliest time. A new formatter is made on
	 * each call, and the comparators call this twice per comparison.
	 */
	private long getTime(String str) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long time = 0;
		try {
			Date d = sdf.parse(str);
			time = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/**
	 * Marks tv[position] selected or not; position is the column number, 1 or 2.
	 */
	private void setVisible(int position, boolean isSelect, int isVisible) {
		tv[position].setSelected(isSelect);
	}
	/**
	 * Hides the fragment's root view while the menu is reported invisible to the user, and shows
	 * it again when it is visible.
	 */
	@Override
	public void setMenuVisibility(boolean isVisibleToUser) {
		super.setMenuVisibility(isVisibleToUser);
		if (getView() != null) {
			getView().setVisibility(isVisibleToUser?View.VISIBLE:View.GONE);
		}
	}

	/**
	 * Sorts ascending by the tapped column before sort(), which then applies the stage order and
	 * may sort again. A click on the stock name label matches no case, so it keeps the current
	 * column and only advances its stage.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_increase:
			current = 1;
			newPosition = 0;
			comparator_add_increase(datas);
			break;
		case R.id.tv_buy_time:
			current = 2;
			newPosition = 1;
			comparator_buy_time(datas);
			break;
		}
		sort();
		if (datas != null) {
			adapter.updateView(datas);
		}
		// Moves the selected look from the previous label to the new one when the column changed.
		if (current != old) {
			setVisible(current, true, View.VISIBLE);
			setVisible(old, false, View.GONE);
			old = current;
		}
	}
}
