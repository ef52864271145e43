/*
 * Builds the filter-result screen for FilterResultActivity. It shows a grid of filter conditions,
 * taken from the activity's "listCondition" intent extra, and a list of matching stocks, and
 * isErrorView switches between the data panel and the error panel. Clicks on share, collect-stock,
 * collect-condition and publish first need a non-empty user token; without one, LoginActivity
 * opens instead. Collect and delete requests flip each button's text and integer tag between 0
 * (not collected) and 1 (collected), and keep the server's collId in collId or schemeId so a later
 * click can delete it. The activity must forward onActivityResult here so Umeng SSO login can
 * finish.
 */
package com.pelrevia.yeniu.found.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.BaseView;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.common.NoDataResultView;
import com.pelrevia.yeniu.found.activity.adapter.SearchHaveDataViewGridAdapter;
import com.pelrevia.yeniu.found.activity.adapter.SearchHaveDataViewListAdapter;
import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsUser;
import com.pelrevia.yeniu.utils.umeng.share.UtilsUmengShare;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class FilterResultIndexView extends BaseView {
	GridView gv_list;
	ListView lv_list;
	LinearLayout layout_data;
	RelativeLayout layout_error;
	NoDataResultView noDataResultView;
	SearchHaveDataViewListAdapter adapterListView;
	SearchHaveDataViewGridAdapter adapterGridView;
	/**
	 * Umeng social service for the "com.umeng.login" descriptor; share() and onActivityResult use
	 * this same instance.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	/**
	 * share() sets this to the first grid condition before posting, and the response callback
	 * reads it later as the share text.
	 */
	private String shareContent="";
	private TextView tv_shou_cang_gu_piao;
	private TextView tv_shou_cang_fang_an;
	/**
	 * Holds the id returned by collectStock; deletCollection sends it, and a tag-1 click with it
	 * empty only shows a failure toast.
	 */
	private String collId;
	private String schemeId;
	FilterResultActivity filterResultActivity;
	/**
	 * BaseView fields are filled in before onCreate runs, so the views and adapters exist once the
	 * constructor returns.
	 */
	public FilterResultIndexView(FilterResultActivity context) {
		super();
		this.mContext=context;
		this.onClickListener=context;
		filterResultActivity = context;
		flags="FilterResultActivity";
		onCreate();
	}
	@Override
	public void onCreate() {
		mView=View.inflate(mContext, R.layout.activity_filter_result_index_view, null);
		gv_list = (GridView) mView.findViewById(R.id.gv_list);
		lv_list = (ListView) mView.findViewById(R.id.lv_list);
		tv_shou_cang_gu_piao = (TextView) mView.findViewById(R.id.tv_shou_cang_gu_piao);
		tv_shou_cang_gu_piao.setText("收藏股票");
		// Tag 0 means "not collected"; onClick casts the tag to int, so it must always be set to
		// an Integer.
		tv_shou_cang_gu_piao.setTag(0);
		tv_shou_cang_fang_an = (TextView) mView.findViewById(R.id.tv_shou_cang_fang_an);
		tv_shou_cang_fang_an.setText("收藏买点");
		tv_shou_cang_fang_an.setTag(0);
		layout_data = (LinearLayout) mView.findViewById(R.id.layout_data);
		layout_error = (RelativeLayout) mView.findViewById(R.id.layout_error);
		// Both panels stay hidden until the owner calls isErrorView with the search outcome.
		layout_error.setVisibility(View.GONE);
		layout_data.setVisibility(View.GONE);
		noDataResultView = new NoDataResultView(filterResultActivity, filterResultActivity);
		noDataResultView.getTv_error_conten().setText(mContext.getResources().getString(R.string.no_stockcode));
		layout_error.addView(noDataResultView.getView());
		adapterListView = new SearchHaveDataViewListAdapter(mContext);
		lv_list.setAdapter(adapterListView);
		// The grid's conditions come straight from the launching intent; if the extra is absent,
		// the adapter gets null.
		adapterGridView = new SearchHaveDataViewGridAdapter(filterResultActivity, (ArrayList<SharesBean>) filterResultActivity.getIntent().getSerializableExtra("listCondition"));
		gv_list.setAdapter(adapterGridView);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Redraws the grid each time the view starts, so it reflects any change to its list.
		adapterGridView.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v, Object data) {
		super.onClick(v, data);
		// The token is read once per click, and every handled branch below checks it before
		// acting.
		String token = UtilsUser.getUser().getToken(mContext);
		switch (v.getId()) {
		case R.id.tv_fen_xiang:
			if (TextUtils.isEmpty(token)) {
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			} else {
			    share();
			}
			break;
		case R.id.tv_shou_cang_gu_piao:
			if (TextUtils.isEmpty(token)) {
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			} else {
			    // Tag 1 with an empty collId cannot build a valid delete request, so it falls
			    // through to the failure toast.
			    int tag = (int) tv_shou_cang_gu_piao.getTag();
			    if (tag == 0) {
			        collectStock();
			    } else if(!TextUtils.isEmpty(collId)){
			    	deletCollection();
			    }else {
			    	Toast.makeText(mContext, "操作失败！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.tv_shou_cang_fang_an:
			if (TextUtils.isEmpty(token)) {
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			} else {
			    int tag = (int) tv_shou_cang_fang_an.getTag();
			    if (tag == 0) {
			    	collectionScheme();
			    } else if(!TextUtils.isEmpty(schemeId)){
			    	deletScheme();
			    }else {
			    	Toast.makeText(mContext, "操作失败！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.tv_fang_bu:
			if (TextUtils.isEmpty(token)) {
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			} else {
			    Intent intent = new Intent(mContext, PublishActivity.class);
			    // At most ten stocks go to PublishActivity; for example, 25 stocks become a new
			    // ArrayList holding items 0 to 9. Ten or fewer pass the adapter's own list
			    // unchanged.
			    if (adapterListView.list.size() > 10) {
			        ArrayList<SharesBean> list = new ArrayList<>();
			        list.addAll(adapterListView.list.subList(0, 10));
			        intent.putExtra("list", list);
			    } else {
			        intent.putExtra("list", adapterListView.list);
			    }
			    
			    // The grid conditions get the same cap of ten, copied the same way.
			    if (adapterGridView.list.size() > 10) {
			        ArrayList<SharesBean> list = new ArrayList<>();
                    list.addAll(adapterGridView.list.subList(0, 10));
                    intent.putExtra("listCondition", list);
                } else {
                    intent.putExtra("listCondition", adapterGridView.list);
                }
			    mContext.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 0 shows the data panel; any other value shows the no-data/error panel.
	 */
	public void isErrorView(int i){
		if (i==0) {
			layout_data.setVisibility(View.VISIBLE);
	        layout_error.setVisibility(View.GONE);
		}else{
			layout_data.setVisibility(View.GONE);
    	    layout_error.setVisibility(View.VISIBLE); 
		}
	}
	/**
	 * 删除收藏买点
	 */
	private void deletScheme(){
		// Uses the same delete endpoint as deletCollection; only the id sent differs (schemeId
		// here).
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", schemeId);
		UtilsHttpRequest.post("kit/kitAction_delMyColl", map, mContext, new UtilsHttpRequest.CallBack() {
			@Override
			public void onStart() {
				super.onStart();
				// Turns off the callback's cache flag before this request starts.
				isCache = false;
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content, String desc, Integer code) {
				super.onSuccess(statusCode, headers, content, desc, code);
				// A non-zero code shows no toast here, and the button keeps its collected state
				// and tag 1.
				if (code == 0) {
					Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
					tv_shou_cang_fang_an.setText("收藏买点");
					tv_shou_cang_fang_an.setTag(0);
				} 
			}
		});
	}
	/**
	 * 删除收藏股票
	 */
	private void deletCollection(){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", collId);
		UtilsHttpRequest.post("kit/kitAction_delMyColl", map, mContext, new UtilsHttpRequest.CallBack() {
			@Override
			public void onStart() {
				super.onStart();
				isCache = false;
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content, String desc, Integer code) {
				super.onSuccess(statusCode, headers, content, desc, code);
				if (code == 0) {
					Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
					tv_shou_cang_gu_piao.setText("收藏股票");
					tv_shou_cang_gu_piao.setTag(0);
				} 
			}
		});
	}
	/**
	 * 收藏股票
	 */
	private void collectStock() {
	    // Splits the grid conditions by type. For example, A(type "0"), B(type "1"), C(type "1")
	    // give conditionPlus "A,", conditions "B,C," and title "A". Every part keeps a trailing
	    // comma, and an empty grid sends empty strings.
	    String conditions = "", conditionPlus = "", seccodes = "", title = "";
	    for (int i = 0; i < adapterGridView.list.size(); i++) {
            SharesBean sharesBean = adapterGridView.list.get(i);
            if (i == 0) {
                title = sharesBean.getConditions();
            }
            if ("0".equals(sharesBean.getType())) {
                conditionPlus += sharesBean.getConditions() + ",";
            } else {
                conditions += sharesBean.getConditions() + ",";
            }
        }
	    // Every listed stock code is sent, unlike share(), which stops at ten.
	    for (SharesBean sharesBean : adapterListView.list) {
	        seccodes += sharesBean.getStockcode() + ",";
        }
	    Map<String, Object> map = new HashMap<String, Object>();
	    map.put("conditions", conditions);
	    map.put("conditionPlus", conditionPlus);
	    map.put("seccodes", seccodes);
	    map.put("title", title);
	    UtilsHttpRequest.post("find/findAction_collectSec", map, mContext, new UtilsHttpRequest.CallBack() {
	        @Override
	        public void onStart() {
	        	super.onStart();
	        	isCache = false;
	        }
	        @Override
	        public void onSuccess(int statusCode, Header[] headers, String content, String desc, Integer code) {
	        	super.onSuccess(statusCode, headers, content, desc, code);
	        	if (code == 0) {
	        		Toast.makeText(mContext, "收藏成功！", Toast.LENGTH_SHORT).show();
	        		// The response body is parsed as JSON only on success, to read the new
	        		// collection's collId for a later delete.
	        		JSONObject jsonObject = JSONObject.parseObject(content);
	        		collId = jsonObject.getString("collId");
	        		tv_shou_cang_gu_piao.setText("取消收藏");
	        		// Tag 1 makes the next click call deletCollection instead of collecting again.
	        		tv_shou_cang_gu_piao.setTag(1);
				} else {
					Toast.makeText(mContext, "收藏失败！", Toast.LENGTH_SHORT).show();
				}
	        }
	    });
	}
	/**
	 * 收藏买点
	 */
	private void collectionScheme() {
		// Same type split and title rule as collectStock, but no stock codes are sent; the server
		// stores only the condition set.
		String conditions = "", conditionPlus = "", title = "";
		for (int i = 0; i < adapterGridView.list.size(); i++) {
			SharesBean sharesBean = adapterGridView.list.get(i);
			if (i == 0) {
				title = sharesBean.getConditions();
			}
			if ("0".equals(sharesBean.getType())) {
				conditionPlus += sharesBean.getConditions() + ",";
			} else {
				conditions += sharesBean.getConditions() + ",";
			}
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("conditionPlus", conditionPlus);
		map.put("conditions", conditions);
		map.put("title", title);
		UtilsHttpRequest.post("find/findAction_collectCon", map, mContext, new UtilsHttpRequest.CallBack() {
			@Override
			public void onStart() {
				super.onStart(); 
				isCache = false;
				// Only this request also clears isCodeFailureToast, leaving the else branch below
				// to show the failure message.
				isCodeFailureToast = false;
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content, String desc, Integer code) {
				super.onSuccess(statusCode, headers, content, desc, code);
				if (code == 0) {
					Toast.makeText(mContext, "收藏成功！", Toast.LENGTH_SHORT).show();
					JSONObject jsonObject = JSONObject.parseObject(content);
					// The returned collId is kept apart from collId, so the stock and condition
					// collections can each be deleted on their own.
					schemeId = jsonObject.getString("collId");
					tv_shou_cang_fang_an.setText("删除买点");
					tv_shou_cang_fang_an.setTag(1);
				} else {
					Toast.makeText(mContext, "收藏失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * 分享
	 */
	private void share() {
		try {
			// Unlike the collect methods, every condition goes into one string whatever its type.
			String conditions = "", seccodes = "";
			for (int i = 0; i < adapterGridView.list.size(); i++) {
				SharesBean sharesBean = adapterGridView.list.get(i);
				if (i == 0) {
				    shareContent = sharesBean.getConditions();
				}
				conditions += sharesBean.getConditions() + ",";
			}
			
			// Counts the codes added; with 15 stocks, the loop adds ten, and on the eleventh pass
			// i is 10 and it breaks.
			int i = 0;
			for (SharesBean sharesBean : adapterListView.list) {
			    if (i >= 10) {
			        break;
			    }
			    i++;
				seccodes += sharesBean.getStockcode() + ",";
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("conditions", conditions);
			map.put("seccodes", seccodes);
			
			UtilsHttpRequest.post("find/findAction_shareFind", map, mContext, new UtilsHttpRequest.CallBack() {
				@Override
				public void onStart() {
					super.onStart();
					isCache = false;
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, String content, String desc, Integer code) {
					super.onSuccess(statusCode, headers, content, desc, code);
					// The share dialog opens only once the server returns a url; on failure
					// nothing is shared and a toast explains why.
					if (code == 0) {
						JSONObject jsonObject = JSONObject.parseObject(content);
						String urlRedirect = jsonObject.getString("url");
						// Shares a fixed title, the first grid condition as text, the server url
						// as the link and the app logo as the image.
						UtilsUmengShare.shareDeaft(filterResultActivity, mContext, mController, "运筹帷幄，决胜于涨停之上", shareContent, urlRedirect, R.drawable.application_logo);
					} else {
						Toast.makeText(mContext, "获取分享链接地址失败！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The hosting activity must call this from its own onActivityResult; request codes with no SSO
	 * handler are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
		   ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
