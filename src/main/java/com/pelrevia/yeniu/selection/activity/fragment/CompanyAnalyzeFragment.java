/*
 * Shows a company analysis page for the stock code passed in the arguments, filled by two
 * independent POST requests. One returns a brief analysis: its fundamentals text goes into a
 * label, and its three ability ratings become points on a spider-web chart. The other returns an
 * analyst report summary that is written into nine content labels. The label arrays are allocated
 * in initData and filled in initView, which then starts both requests; a refresh repeats only the
 * brief-analysis request.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.CompanyAnalyzeBean;
import com.pelrevia.yeniu.bean.CompanyBaseReportBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.selection.activity.IRefresh;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.view.SpiderWebChart;
import com.pelrevia.yeniu.view.TitleValueEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 公司分析
 * 
 */
public class CompanyAnalyzeFragment extends HttpFragment implements IRefresh{

	private SpiderWebChart spiderwebchart;
	private TextView[] tv_title;
	private TextView tv_company_grain;
	private TextView tv_company_grain_content;
	private TextView[] tv_content;
	private LinearLayout l_layout;
	/**
	 * Sizes of the two label arrays; they must match the number of ids bound in initView (12
	 * titles, 9 contents), or an index there goes out of range.
	 */
	private final int tv_title_num=12;
	private final int tv_content_num=9;

	/**
	 * Stores position and stockCode in the arguments; both requests read stockCode back from them,
	 * so building the fragment without this factory leaves them with no stock code to send.
	 */
	public static CompanyAnalyzeFragment instantiation(int position, String stockCode) {
		CompanyAnalyzeFragment bf = new CompanyAnalyzeFragment();
		Bundle arg = new Bundle();
		arg.putInt("position", position);
		arg.putString("stockCode", stockCode);
		bf.setArguments(arg);

		return bf;
	}

	@Override
	public void initView() {
		// tv_title and tv_content must already be allocated by initData, or these indexed
		// assignments throw a NullPointerException.
		l_layout=(LinearLayout) mView.findViewById(R.id.l_layout);
		UtilsDrawableColor.setBackgroundColor(l_layout, R.color.white, mContext);
		tv_title[0]=(TextView) mView.findViewById(R.id.tv_stock_price);
		tv_title[1]=(TextView) mView.findViewById(R.id.tv_target_price);
		tv_title[2]=(TextView) mView.findViewById(R.id.tv_level);
		tv_title[3]=(TextView) mView.findViewById(R.id.tv_num);
		tv_title[4]=(TextView) mView.findViewById(R.id.tv_most_hight);
		tv_title[5]=(TextView) mView.findViewById(R.id.tv_most_low);
		tv_title[6]=(TextView) mView.findViewById(R.id.tv_average);
		tv_title[7]=(TextView) mView.findViewById(R.id.tv_buying);
		tv_title[8]=(TextView) mView.findViewById(R.id.tv_outperform);
		tv_title[9]=(TextView) mView.findViewById(R.id.tv_neutral);
		tv_title[10]=(TextView) mView.findViewById(R.id.tv_reduce_holder);
		tv_title[11]=(TextView) mView.findViewById(R.id.tv_saling);
		setTextColor(tv_title,R.color.gray_font2);
		tv_content[0]=(TextView) mView.findViewById(R.id.tv_stock_price_content);
		tv_content[1]=(TextView) mView.findViewById(R.id.tv_most_hight_content);
		tv_content[2]=(TextView) mView.findViewById(R.id.tv_most_low_content);
		tv_content[3]=(TextView) mView.findViewById(R.id.tv_average_content);
		tv_content[4]=(TextView) mView.findViewById(R.id.tv_buying_content);
		tv_content[5]=(TextView) mView.findViewById(R.id.tv_outperform_content);
		tv_content[6]=(TextView) mView.findViewById(R.id.tv_neutral_content);
		tv_content[7]=(TextView) mView.findViewById(R.id.tv_reduce_holder_content);
		tv_content[8]=(TextView) mView.findViewById(R.id.tv_saling_content);
		setTextColor(tv_content, R.color.gray_font2);
		spiderwebchart=(SpiderWebChart)mView. findViewById(R.id.spiderwebchart);
		tv_company_grain=(TextView)mView. findViewById(R.id.tv_company_grain);
		tv_company_grain_content=(TextView)mView. findViewById(R.id.tv_company_grain_content);
		// The two requests run independently and write to separate views, so either may finish
		// first.
		sendRequest();
		sendRequestBase();
	}

	private void sendRequestBase() {
		Map<String, Object>map=new HashMap<String, Object>();
		map.put("stockCode", getArguments().getString("stockCode"));
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETBASEREPORT.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String data, String msg, Integer code) {
				super.onSuccess(statusCode, headers, data, msg, code);
				// An empty body or a null parse result leaves the labels as they were.
				if(!TextUtils.isEmpty(data)){
					Gson g=new Gson();
					CompanyBaseReportBean bean=g.fromJson(data, CompanyBaseReportBean.class);
					if(bean!=null){
						setBaseData(bean);
					}
				
				}
			}
		});
	}

	private void sendRequest() {
		Map<String,Object>map=new HashMap<String, Object>();
		map.put("stockCode", getArguments().getString("stockCode"));
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETCOMBRIEF.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String data, String msg, Integer code) {
				if(!TextUtils.isEmpty(data)){
					Gson g=new Gson();
					CompanyAnalyzeBean bean=g.fromJson(data, CompanyAnalyzeBean.class);
					if(bean!=null){
						setData(bean);
					}
					
				}
			}
		});
	}

	private void setBaseData(CompanyBaseReportBean bean) {
		// Slot 0 holds the analyst total framed by two string resources; slots 1 to 8 follow the
		// order bound in initView, so reordering either side puts values under the wrong titles.
		tv_content[0].setText(getResources().getString(R.string.statistics)+bean.getTotal()+getResources().getString(R.string.statistics_content));
		tv_content[1].setText(bean.getPriceh());
		tv_content[2].setText(bean.getPricel());
		tv_content[3].setText(bean.getPricea());
		tv_content[4].setText(bean.getBuyc());
		tv_content[5].setText(bean.getIncreasec());
		tv_content[6].setText(bean.getCenterc());
		tv_content[7].setText(bean.getReducec());
		tv_content[8].setText(bean.getSalec());
		
	}

	private void setData(CompanyAnalyzeBean bean) {
		tv_company_grain_content.setText(bean.getJbm());
		// ylnl: 盈利能力, cznl: 偿债能力, chezhnl: 成长能力
		List<TitleValueEntity>data1=new ArrayList<TitleValueEntity>();
		// The chart gets one series of six points, in which the three rated abilities alternate
		// with blank-titled points of value 0. Each label is the resource name followed by the raw
		// rating text, and each value comes from transBase.
		data1.add(new TitleValueEntity(getResources().getString(R.string.profit_ability)+bean.getYlnl(),transBase(bean.getYlnl())));
		data1.add(new TitleValueEntity("",0));
		data1.add(new TitleValueEntity(getResources().getString(R.string.pay_ability)+bean.getCznl(),transBase(bean.getCznl())));
		data1.add(new TitleValueEntity(" ",0));
		data1.add(new TitleValueEntity(getResources().getString(R.string.grow_ability)+bean.getChezhnl(),transBase(bean.getChezhnl())));
		data1.add(new TitleValueEntity(" ",0));
		List<List<TitleValueEntity>>data=new ArrayList<List<TitleValueEntity>>();
		data.add(data1);
		spiderwebchart.setData(data, mContext);
	}

	/**
	 * Maps a rating text to a chart value by substring match, checked in the order excellent 10,
	 * well 8, general 6, range 4. The first match wins, so a text containing both the excellent
	 * and the well strings scores 10. Null, or text matching none of them, keeps the default of
	 * 20.
	 */
	public int transBase(String nengli){
		int i=20;
		if(nengli!=null){
			try {
				if(nengli.contains(getResources().getString(R.string.excellent))){
					i=10;
				}else 		
				if(nengli.contains(getResources().getString(R.string.well))){
					i=8;
				}else 
					if(nengli.contains(getResources().getString(R.string.general))){
					i=6;
				}else 
					if(nengli.contains(getResources().getString(R.string.range))){
					i=4;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return i;
	}
	
	@Override
	public void initData() {
		// Allocated here because initView writes into these arrays by index.
		tv_title=new TextView[tv_title_num];
		tv_content=new TextView[tv_content_num];
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_company_analyze;
	}


	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);

		// Shows or hides the root view along with the menu visibility; GONE takes the hidden page
		// out of layout, and before the view exists only the base state changes.
		if (getView() != null){
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
	/**
	 * Applies one color resource to every view in the array; every slot must be filled first,
	 * which initView does before each call.
	 */
	private void setTextColor(TextView[] v,int color){
		int len=v.length;
		for(int i=0;i<len;i++){
			UtilsDrawableColor.setTextColor(v[i], color, mContext);
		}
	}

	/**
	 * Only the brief analysis and the chart are reloaded; the report labels keep the values from
	 * the first load.
	 */
	@Override
	public void onRefreshing() {
		sendRequest();
	}

	
}
