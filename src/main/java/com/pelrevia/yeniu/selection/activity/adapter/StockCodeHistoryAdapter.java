/*
 * Lists previously searched stocks with an add button per row and, when the user has a token,
 * posts the stock to the server's add-stock action. getView recycles rows through the Holder,
 * whose setData reflects the bean's isAdd flag on the button and binds a click listener. That
 * listener either calls addSelectStock or opens LoginActivity. On a code 0 or 1001 reply,
 * addSelectStock marks the bean added and writes it to the local database twice: once as a
 * StockCodeBean built by getStock and once as the history bean itself.
 */
package com.pelrevia.yeniu.selection.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.StockCodeBean;
import com.pelrevia.yeniu.bean.StockCodeHistoryBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsUser;
import com.pelrevia.yeniu.utils.UtilsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 代码历史记录adapter
 * 
 */
@SuppressLint("InflateParams")
public class StockCodeHistoryAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<StockCodeHistoryBean> mItems;
	private ListView mList;

	public StockCodeHistoryAdapter(Context context,
			List<StockCodeHistoryBean> items) {
		this.mContext = context;
		this.mItems = items;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps in the new list without copying. The ListView height is recomputed before observers
	 * are notified.
	 */
	public void updateView(ListView list, List<StockCodeHistoryBean> items) {
		this.mItems = items;
		this.mList = list;
		UtilsView.setListViewHeightBasedOnChildren(mList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public StockCodeHistoryBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder mHolder;
		// Rows are inflated with a null parent, so no layout parameters come from the ListView.
		// The Holder kept in the tag is reused for recycled rows.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_search_stock, null);
			mHolder = new Holder();
			mHolder.findView(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		mHolder.setData(mItems.get(position));
		return convertView;
	}

	class Holder {

		private TextView tv_stock_name, tv_stock_code;
		private ImageButton iv_add;
		private LinearLayout r_layout;

		public void findView(View view) {
			r_layout = (LinearLayout) view.findViewById(R.id.r_layout);
			UtilsDrawableColor.setBackgroundColor(r_layout,
					R.color.gray_background, mContext);
			iv_add = (ImageButton) view.findViewById(R.id.iv_add);
			tv_stock_name = (TextView) view.findViewById(R.id.tv_stock_name);
			UtilsDrawableColor.setTextColor(tv_stock_name, R.color.black,
					mContext);
			tv_stock_code = (TextView) view.findViewById(R.id.tv_stock_code);
			UtilsDrawableColor.setTextColor(tv_stock_code,
					R.color.gray_button, mContext);
		}

		public void setData(final StockCodeHistoryBean bean) {
			// An isAdd of 1 means the stock is already added, so the button shows its selected
			// state and stops taking clicks.
			if (bean.getIsAdd() == 1) {
				iv_add.setSelected(true);
				iv_add.setClickable(false);
			} else {
				iv_add.setSelected(false);
				iv_add.setClickable(true);
			}
			tv_stock_name.setText(bean.getStocksName());
			// The first two characters of the stock code are dropped for display. A code shorter
			// than two characters throws StringIndexOutOfBoundsException.
			tv_stock_code.setText(bean.getStockCode().substring(2));
			// A new listener is set on every bind so it captures this position's bean, not the
			// bean a recycled row showed before.
			iv_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A non-empty token counts as logged in. Without one, the tap only opens the
					// login screen and nothing is sent.
					if (!TextUtils.isEmpty(UtilsUser.getUser().getToken(
							mContext))) {
						addSelectStock(iv_add,bean);
					} else {
						mContext.startActivity(new Intent(mContext,
								LoginActivity.class));
					}
				}
			});
			// View.setOnClickListener makes the view clickable again, so the clickable state from
			// the isAdd check must be reapplied after it.
			iv_add.setClickable(bean.getIsAdd() != 1);
		}

	}

	/**
	 * 添加股票
	 */
	private void addSelectStock(final ImageButton iv_add,final StockCodeHistoryBean bean) {

		// Only the full stock code is sent. The reply's code decides what happens, and any code
		// other than 0 or 1001 leaves the bean, database and button untouched.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", bean.getStockCode());
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_ADDUSERSTOCK
				.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String data, String msg, Integer code) {
				if (code == 0) {
					// isAdd is set before getStock copies the bean, so the stored StockCodeBean
					// also carries isAdd 1.
					bean.setIsAdd(1);
					DBOpera.getInstance(mContext).updateData(getStock(bean));
					iv_add.setSelected(true);
					Toast.makeText(mContext,
							"已添加:" + bean.getStockCode().substring(2), Toast.LENGTH_LONG).show();
					DBOpera.getInstance(mContext)
							.updateData(bean);
				} else if (code == 1001) {
					// Code 1001 shows the server's message. If the bean is not yet marked, it then
					// applies the same local update as code 0, without the "added" toast.
					Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
					if (bean.getIsAdd() != 1) {
						bean.setIsAdd(1);
						DBOpera.getInstance(mContext).updateData(getStock(bean));
						iv_add.setSelected(true);
						DBOpera.getInstance(mContext)
								.updateData(bean);
					}
				}

			}
		});
	}

	
	/**
	 * Copies five fields into a new StockCodeBean, with the history bean's stockId becoming its
	 * id. isAdd is copied as it is at call time.
	 */
	private StockCodeBean getStock(StockCodeHistoryBean bean){
		StockCodeBean stockBean = new StockCodeBean();

		stockBean.setId(bean.getStockId());
		stockBean.setChineseSpel(bean.getChineseSpel());
		stockBean.setIsAdd(bean.getIsAdd());
		stockBean.setStockCode(bean.getStockCode());
		stockBean.setStocksName(bean.getStocksName());
		return stockBean;
	}
}
