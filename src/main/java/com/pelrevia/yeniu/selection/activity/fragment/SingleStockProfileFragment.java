/*
 * Shows a stock's company profile: name, listing date, issue price and size, registered place,
 * industry, main business and shareholder figures. initData sizes four view arrays from the fixed
 * counts. initView fills them from the layout, colors them and sends the first request. The
 * response is parsed into a SingleStockProfileBean that setData writes into the content views, and
 * onRefreshing repeats the request. The tv_name views are labels that only get their color;
 * tv_content and tv_stock_east_ten receive the data.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.SingleStockProfileBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.selection.activity.IRefresh;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

@SuppressLint("ResourceAsColor")
public class SingleStockProfileFragment extends HttpFragment implements IRefresh {
	/**
	 * Arrays are created in initData and filled in initView; their lengths must match the counts
	 * below, or the fixed indexes in initView and setData go out of bounds.
	 */
	private View[] line;
	private TextView[] tv_name, tv_content, tv_stock_east_ten;
	private TextView tv_company_intro, tv_stock_east, tv_main_income_form, tv_unit, tv_unit_content;
	/**
	 * Each count must equal the number of views assigned to that array in initView: 2 lines, 10
	 * labels, 7 content views and 5 shareholder views.
	 */
	private final int line_num = 2;// 分割线的个数
	private final int tv_name_num = 10;
	private final int tv_content_num = 7;// TextView控件的个数
	private final int tv_stock_east_ten_num = 5;// TextView控件的个数

	public static SingleStockProfileFragment instantiation(int position,String stockCode) {
		SingleStockProfileFragment fragment = new SingleStockProfileFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("stockCode", stockCode);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Relies on initData having created the arrays. Each array is fully filled before its color
	 * helper runs, because the helpers walk every slot.
	 */
	@Override
	public void initView() {
		// 初始化分割线的颜色
		line[0] = mView.findViewById(R.id.line);
		line[1] = mView.findViewById(R.id.line2);
		setBackgroundColor(line, R.color.gray);

		// 初始化TextView的文字颜色
		tv_name[0] = (TextView) mView.findViewById(R.id.tv_company_name);
		tv_name[1] = (TextView) mView.findViewById(R.id.tv_up_market_date);
		tv_name[2] = (TextView) mView.findViewById(R.id.tv_release_price);
		tv_name[3] = (TextView) mView.findViewById(R.id.tv_release_num);
		tv_name[4] = (TextView) mView.findViewById(R.id.tv_belong_addr);
		tv_name[5] = (TextView) mView.findViewById(R.id.tv_total_stock);
		tv_name[6] = (TextView) mView.findViewById(R.id.tv_circulate_a_stock);
		tv_name[7] = (TextView) mView.findViewById(R.id.tv_stocl_east_num);
		tv_name[8] = (TextView) mView.findViewById(R.id.tv_ten_stock_east_num);
		tv_name[9] = (TextView) mView.findViewById(R.id.tv_ten_stock_east_percent_num);
		setTextColor(tv_name, R.color.black_333333);

		tv_content[0] = (TextView) mView.findViewById(R.id.tv_company_name_content);
		tv_content[1] = (TextView) mView.findViewById(R.id.tv_up_market_date_content);
		tv_content[2] = (TextView) mView.findViewById(R.id.tv_release_price_content);
		tv_content[3] = (TextView) mView.findViewById(R.id.tv_release_num_content);
		tv_content[4] = (TextView) mView.findViewById(R.id.tv_belong_addr_content);
		tv_content[5] = (TextView) mView.findViewById(R.id.tv_belong_business);
		tv_content[6] = (TextView) mView.findViewById(R.id.tv_main_business);
		setTextColor(tv_content, R.color.black_333333);

		tv_stock_east_ten[0] = (TextView) mView.findViewById(R.id.tv_total_stock_content);
		tv_stock_east_ten[1] = (TextView) mView.findViewById(R.id.tv_circulate_a_stock_content);
		tv_stock_east_ten[2] = (TextView) mView.findViewById(R.id.tv_stocl_east_num_content);
		tv_stock_east_ten[3] = (TextView) mView.findViewById(R.id.tv_ten_stock_east_num_content);
		tv_stock_east_ten[4] = (TextView) mView.findViewById(R.id.tv_ten_stock_east_percent_num_content);
		setTextColor(tv_stock_east_ten, R.color.black_333333);

		// The request is sent only after all views are in place, because the response handler
		// writes straight into them.
		sendRequest();
	}

	private void sendRequest() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", getArguments().getString("stockCode"));
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETSTOCKBRIEF.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
				Gson g = new Gson();
				// Data is parsed as a single JSON object. Gson yields null for empty data, and
				// then the views keep their current text.
				SingleStockProfileBean bean = g.fromJson(data, SingleStockProfileBean.class);
				if (bean != null) {
					setData(bean);
				}
			}
		});
	}

	private void setData(SingleStockProfileBean bean) {
		tv_content[0].setText(bean.getSec_name());//公司全称
		tv_content[1].setText(bean.getList_date());//上市日期
		tv_content[2].setText(bean.getIss_prc());//发行价格
		// Issue size is the raw ttl_shr value followed by a unit string from resources, not a
		// formatted number.
		tv_content[3].setText(bean.getTtl_shr()+getResources().getString(R.string.ten_thousand_stock));//发行数量
		tv_content[4].setText(bean.getCity());//注册地址

		// Industry and main business are each prefixed by their label and a line-feed string, so
		// the label sits above the value in one TextView.
		tv_content[5].setText(getResources().getString(R.string.belong_business)+getResources().getString(R.string.line_feed)+bean.getCsrc_indu_1());//证监会所属行业
		tv_content[6].setText(getResources().getString(R.string.main_business)+getResources().getString(R.string.line_feed)+bean.getPri_biz());//主营业务

		// Share counts go through Utils.gettvPriceStr2 and the holder count through
		// Utils.getPersionNum, both given mContext. The top-ten holding percent is the raw value
		// with a percent string appended.
		tv_stock_east_ten[0].setText(Utils.gettvPriceStr2(mContext,bean.getTotal()));//总股本
		tv_stock_east_ten[1].setText(Utils.gettvPriceStr2(mContext,bean.getFl_ashr()));//流通A股
		tv_stock_east_ten[2].setText(Utils.getPersionNum(mContext, bean.getShareHolder()));//股东人数
		tv_stock_east_ten[3].setText(Utils.gettvPriceStr2(mContext,bean.getTot_hold_num()));//前十大流通股东持股数量
		tv_stock_east_ten[4].setText(bean.getTot_shr_pct()+getResources().getString(R.string.percent));//前十大流通股东 持股比例
	}

	@Override
	public void initData() {
		line = new View[line_num];
		tv_name = new TextView[tv_name_num];
		tv_content = new TextView[tv_content_num];
		tv_stock_east_ten = new TextView[tv_stock_east_ten_num];
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_single_stock_profile;
	}

	/**
	 * 此方法用于设置分割线的颜色
	 *
	 * @param v
	 *            所有分割线的数组
	 * @param color
	 *            需要设置的颜色
	 */
	private void setBackgroundColor(View[] v, int color) {
		int len = v.length;
		for (int i = 0; i < len; i++) {
			UtilsDrawableColor.setBackgroundColor(v[i], color, mContext);
		}
	}

	/**
	 * 此方法用于批量设置文字的颜色
	 *
	 * @param v
	 *            存放所有文字控件的数组
	 * @param color
	 *            需要设置的颜色
	 */
	private void setTextColor(TextView[] v, int color) {
		int len = v.length;
		for (int i = 0; i < len; i++) {
			UtilsDrawableColor.setTextColor(v[i], color, mContext);
		}
	}
	/**
	 * Hides the root view when the host marks this page not visible; skipped before the view
	 * exists.
	 */
	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		if (this.getView() != null) {
			this.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Re-fetches and overwrites the content views; labels and colors stay as initView set them.
	 */
	@Override
	public void onRefreshing() {
		sendRequest();
	}
}
