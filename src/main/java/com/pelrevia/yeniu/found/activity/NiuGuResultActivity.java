/*
 * Shows the stocks that match the conditions passed in the "listSelect" extra, and lets the user
 * share the result or save the stocks or the condition set as favourites. onCreate builds the
 * result view once, and every onResume sends the conditions to find/findAction_find and redraws
 * the condition chips. A chip's delete button edits listSelect and then runs the same redraw and
 * query. The two favourite buttons keep a 0/1 tag, and the ids returned by the save requests
 * (collId, schemeId) are what the delete requests send later; every server call goes through
 * UtilsHttpRequest.post and treats code 0 as success.
 */
package com.pelrevia.yeniu.found.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.utils.UtilsDensity;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsNetWork;
import com.pelrevia.yeniu.utils.UtilsToast;
import com.pelrevia.yeniu.utils.UtilsUser;
import com.pelrevia.yeniu.utils.umeng.share.UtilsUmengShare;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
*
*公式结果页面
*/
public class NiuGuResultActivity extends ParentActivity{
	/**
	 * Conditions chosen by the user. The request builders and the chip drawing all read this list,
	 * and the chip delete buttons shrink it in place but never remove the last entry.
	 */
	ArrayList<SharesBean>listSelect;
	/**
	 * Holds the result adapter, the chip container and the two favourite buttons whose tags this
	 * activity reads and writes.
	 */
	NiGuResultDataView dataView;
	/**
	 * Set from the collectKit response and cleared after a successful delete. When it is empty,
	 * the remove branch shows a failure toast instead of sending a request.
	 */
	private String collId;			//股票收藏Id
	/**
	 * Set from the "collId" field of the collectBuyPoint response, and sent as the id by
	 * deletScheme.
	 */
	private String schemeId;		//方案Id
	//微信分享需要的变量
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	/**
	 * Share fills this with the first condition's text before it sends the request, and the
	 * success callback reads it later as the share body.
	 */
	private String shareContent = "";//分享内容
	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// Every setup step runs inside one try block, so an exception stops the remaining
			// steps but does not close the activity.
			try {
				setContentViewHead(R.layout.activity_niu_gu_result);
				title.setText("找牛股结果");
				settingImgHide("");
				log.setTag("NiuGuResultActivity");
				listSelect=(ArrayList<SharesBean>) getIntent().getSerializableExtra("listSelect");
				layout_body=(LinearLayout) findViewById(R.id.layout_body);
				dataView=new NiGuResultDataView(this, screenWidth);
				layout_body.addView(dataView.getView());
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from LoginActivity or from a share screen
		// re-queries the results and rebuilds the chips from the current listSelect.
		findHttpResult();
		cavas();
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		try {
			// The token is read first because all three buttons need a logged-in user. An empty
			// token opens LoginActivity, and the button's action is not repeated when the user
			// returns.
			String token=UtilsUser.getUser().getToken(mContext);
			// Every click is also passed to dataView so it can handle its own views; the switch
			// below only acts on the share and favourite ids.
			dataView.onClick(v,null);
			switch (v.getId()) {
			case R.id.tv_fen_xiang:
				if (TextUtils.isEmpty(token)) {
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}else{
					Share();
				}
			break;
			case R.id.tv_shou_cang_gu_piao:
				if (TextUtils.isEmpty(token)) {
					//跳转到登陆页面
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}else{
						//收藏股票 0未收藏，1收藏
						int tag=(int) dataView.tv_shou_cang_gu_piao.getTag();
						// The tag is 0 when the item is not saved and 1 after a successful save.
						// Each success callback changes the tag, so the same button switches
						// between saving and deleting.
						if (tag==0) {
							collectKit();
						}else {
							if (!TextUtils.isEmpty(collId)) {
								deletCollection();
							}else{
								Toast.makeText(mContext, "操作失败！", Toast.LENGTH_SHORT).show();
							}
						}
				}
			break;
			case R.id.tv_shou_cang_fang_an:
				if (TextUtils.isEmpty(token)) {
					//跳转到登陆页面
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}else{
						//收藏方案 0未收藏，1收藏
						int tag=(int) dataView.tv_shou_cang_fang_an.getTag();
						// Same 0/1 toggle as the stock button, but it uses schemeId instead of
						// collId.
						if (tag==0) {
							//收藏方案
							collectBuyPoint();
						}else {
							if (!TextUtils.isEmpty(schemeId)) {
								deletScheme();
							}else{
								Toast.makeText(mContext, "操作失败！", Toast.LENGTH_SHORT).show();
							}
						}
				}
			break;
			default:
			break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 删除方案
	 */
	private void deletScheme() {
		// Sends schemeId to the shared delete endpoint. On code 0 the button goes back to its
		// unsaved text and tag 0, so the next click saves again.
		try {
			//参数
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("id", schemeId);
			//加载数据的方式（http请求）
			UtilsHttpRequest.post("kit/kitAction_delMyColl", map, mContext, new UtilsHttpRequest.CallBack() {
				//执行请求
				public void onStart() {
					super.onStart();
					isCache=false;//（是否加载缓存）
				};
				//请求成功
				public void onSuccess(int statusCode, Header[] headers, String data,String msg, Integer code) {
					super.onSuccess(statusCode, headers, data,msg,code);
					if (code==0) {
						Toast.makeText(mContext, mContext.getString(R.string.delet_success), Toast.LENGTH_SHORT).show();
						dataView.tv_shou_cang_fang_an.setText("收藏买点");
						dataView.tv_shou_cang_fang_an.setTag(0);
					}else {
						Toast.makeText(mContext, mContext.getString(R.string.delet_fail), Toast.LENGTH_SHORT).show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 删除收藏
	 */
	private void deletCollection() {
		// Uses the same endpoint as deletScheme, but sends collId. On success it also clears
		// collId, so a later remove click without a new save ends in the failure toast.
		try {
			//参数
			Map<String, Object>map=new HashMap<String, Object>();
			map.put("id", collId);
			//加载数据的方式（http请求）
			UtilsHttpRequest.post("kit/kitAction_delMyColl", map, mContext, new UtilsHttpRequest.CallBack() {
				//执行请求
				public void onStart() {
					super.onStart();
					isCache=false;//（是否加载缓存）
				};
				//请求成功
				public void onSuccess(int statusCode, Header[] headers, String data,String msg,Integer code) {
					super.onSuccess(statusCode, headers, data, msg,code);
					if (code==0) {
						Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
						dataView.tv_shou_cang_gu_piao.setText(R.string.shou_cang_gu_piao);
						dataView.tv_shou_cang_gu_piao.setTag(0);
						collId="";
					}else{
						Toast.makeText(mContext, mContext.getString(R.string.delet_fail), Toast.LENGTH_SHORT).show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void Share() {
		try {
	    	// The share URL comes from the server, so the share dialog is opened only in the
	    	// success callback. By then the loop below has already set shareContent.
	    	String conditions = "";
	    	String seccodes = "";
	    	// Only the first item's condition text becomes the share body. The conditions
	    	// parameter carries every item's condition text, each followed by a comma.
	    	for (int i = 0; i < listSelect.size(); i++) {
	    		SharesBean b = listSelect.get(i);
	    		if(i==0){
	    			shareContent = b.getConditions();
	    		}
	    		conditions += b.getConditions() + ",";
	    		
			}
	    	
	    	for (int i = 0; i < dataView.adapterListView.list.size(); i++) {
	    		// The loop stops after index 9, so at most 10 result codes are sent, each with a
	    		// leading comma, e.g. ",600000,600001".
	    		if(i >= 10) break;
	    		SharesBean b=dataView.adapterListView.list.get(i);
	    		seccodes+=","+b.getStockcode();
			}
	    	
	    	//参数
			Map<String, Object>map=new HashMap<String, Object>();
			map.put("conditions", conditions);
			map.put("seccodes", seccodes);
			//加载数据的方式（http请求）
			UtilsHttpRequest.post("find/findAction_shareFind", map, mContext, new UtilsHttpRequest.CallBack() {
				//执行请求
				public void onStart() {
					super.onStart();
					isCache=false;//（是否加载缓存）
				};
				
				//请求成功
				public void onSuccess(int statusCode, Header[] headers, String data,String msg,Integer code) {
					super.onSuccess(statusCode, headers, data, msg,code);
					if (code==0) {
						// The response data is parsed as a JSON object, and its "url" field
						// becomes the share link. The share title is fixed text and the body is
						// shareContent.
						JSONObject joResult = JSONObject.parseObject(data);
						String shareUrl = joResult.getString("url");
						UtilsUmengShare.shareDeaft(NiuGuResultActivity.this,mContext, mController,"运筹帷幄，决胜于涨停之上",shareContent,shareUrl,R.drawable.application_logo);
					}else{
						Toast.makeText(mContext, "获取分享链接地址失败！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 收藏买点
	 */
	private void collectBuyPoint() {
		// Splits the conditions by type: type "0" goes to conditions and every other type goes to
		// conditionPlus, each entry with a leading comma. For example, A, B, C with types 0, 1, 0
		// give conditions ",A,C" and conditionPlus ",B". The title is the first non-empty
		// condition text.
		try {
			String conditions="";
	    	String conditionPlus="";
	    	String title="";
			//参数
			Map<String, Object> map=new HashMap<String, Object>();
			for (SharesBean b: listSelect) {
				if (TextUtils.isEmpty(title)) {
					title=b.getConditions();
				}
				
				if ("0".equals(b.getType())) {
					conditions=conditions+","+b.getConditions();
				} else {
					conditionPlus=conditionPlus+","+b.getConditions();
				}
			}
			map.put("conditionPlus", conditionPlus);
			map.put("conditions", conditions);
			map.put("title", title);
			//加载数据的方式（http请求）
			UtilsHttpRequest.post("find/findAction_collectCon", map, mContext, new UtilsHttpRequest.CallBack() {
				//执行请求
				public void onStart() {
					super.onStart();
					isCache=false;//（是否加载缓存）
					isCodeFailureToast=false;
				};
				//请求成功
				public void onSuccess(int statusCode, Header[] headers, String data,String msg, Integer code) {
					super.onSuccess(statusCode, headers, data,msg,code);
					if (code==0) {
						Toast.makeText(mContext, "收藏成功！", Toast.LENGTH_SHORT).show();
						JSONObject jo=JSONObject.parseObject(data);
						// The returned id is stored as schemeId because deletScheme sends it
						// later.
						schemeId=jo.getString("collId");
						dataView.tv_shou_cang_fang_an.setText("删除买点");
						dataView.tv_shou_cang_fang_an.setTag(1);
					}else {
							Toast.makeText(mContext, "收藏失败！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 收藏股票
	 */
	private void collectKit() {
		// Uses the same type split and title rule as collectBuyPoint. It also adds every stock
		// code in the result adapter, each followed by a comma, e.g. "600000,600001,", with no
		// limit of 10 as in Share.
		try {
			//参数
			Map<String, Object> map=new HashMap<String, Object>();
			String conditions="";
			String seccodes="";
			String title="";
			String conditionPlus="";
			for (SharesBean b: listSelect) {
				if (TextUtils.isEmpty(title)) {
					title=b.getConditions();
				}
				
				if ("0".equals(b.getType())) {
					conditions=conditions+","+b.getConditions();
				} else {
					conditionPlus=conditionPlus+","+b.getConditions();
				}
			}
			
			for (SharesBean b: dataView.adapterListView.list) {
				seccodes=seccodes+b.getStockcode()+",";
			}
			
			map.put("conditions", conditions);
			map.put("seccodes", seccodes);
			map.put("title", title);
			map.put("conditionPlus", conditionPlus);
			//加载数据的方式（http请求）
			UtilsHttpRequest.post("find/findAction_collectSec", map, mContext, new UtilsHttpRequest.CallBack() {
				//执行请求
				public void onStart() {
					super.onStart();
					isCache=false;//（是否加载缓存）
				};
				//请求成功
				public void onSuccess(int statusCode, Header[] headers, String data,String msg, Integer code) {
					super.onSuccess(statusCode, headers, data,msg,code);
					if (code==0) {
						toast(R.string.collect_kit_success);
						dataView.tv_shou_cang_gu_piao.setTag(1);
						dataView.tv_shou_cang_gu_piao.setText(R.string.cancel_collect);
						JSONObject jo=JSONObject.parseObject(data);
						// Stored so the next click on the same button can delete this favourite.
						collId=jo.getString("collId");
					}else {
						toast(R.string.collect_kit_fail);
					}
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected int getContentViewId() {
		return 0;
	}
	@Override
	protected void setThemeDrawableColor() {
		
	}
	/* 分享回调方法
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UtilsUmengShare.onActivityResult(mController, requestCode,resultCode, data);
	}
	@Override
	protected void onClickSetting() {
		super.onClickSetting();
	}
	
	//刷新数据
		public void findHttpResult() {
			try {
				String condition="";
		    	// Every condition goes into conditions with a trailing comma, e.g. "A,B,",
		    	// whatever its type. conditionPlus is always sent empty.
		    	for (SharesBean b: listSelect) {
		    		condition=condition+b.getConditions()+",";
				}
				//条件对象
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("conditionPlus", "");
				paramMap.put("conditions", condition);
				log.i("查询条件="+JSONObject.toJSON(paramMap));

				UtilsHttpRequest.post("find/findAction_find", paramMap, mContext, new UtilsHttpRequest.CallBack() {
					//加载缓存，仅在无网络时使用
					public void onCache(String data, String msg, Integer code) {
						super.onCache(data, msg, code);
						// Cached data is shown only when the device is offline. When online, the
						// cached copy is ignored and onSuccess fills the view.
						if (UtilsNetWork.isNetworkConnected(mContext) == false) {
							onUpdateView(data,msg,code);
						}
					};
					//请求成功
					public void onSuccess(int statusCode, Header[] headers, String data,String msg, Integer code) {
						super.onSuccess(statusCode, headers, data,msg, code);
						onUpdateView(data,msg,code);
					}
					public void onUpdateView(String data, String msg, Integer code) {
						super.onUpdateView(data, msg, code);
						// A null body or a non-zero code calls isErrorView(1). Otherwise the JSON
						// array replaces the adapter's whole list, the adapter is notified, and
						// isErrorView(0) is called.
						if (data!=null&&code==0) {
			    			 Gson gson=new Gson();
			    			 Type type=new TypeToken<ArrayList<SharesBean>>() {
							}.getType();
							 ArrayList<SharesBean>list=gson.fromJson(data, type);
							 dataView.adapterListView.list=list;
							 dataView.adapterListView.notifyDataSetChanged();
							 dataView.isErrorView(0);
						}else {
							dataView.isErrorView(1);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	//绘制条件
		public void cavas(){
			// Rebuilds the condition chips from scratch. Each chip is added to the current row,
			// and the row is measured with unspecified specs; a chip that makes the row wider than
			// params.width moves to a new row.
			try {
				dataView.layout.removeAllViews();
				// With no conditions nothing is drawn, not even an empty row.
				if (listSelect.size()==0) {
					return;
				};
				//1.绘制行
				LinearLayout linear=new LinearLayout(mContext);
				// The row width is screenWidth minus px2dip of 50, and the wrap test below
				// compares against that row width.
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(screenWidth-UtilsDensity.px2dip(mContext, 50),LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin=20;
				linear.setLayoutParams(params);
				linear.setOrientation(LinearLayout.HORIZONTAL);
				dataView.layout.addView(linear);
				//2.添加列
				for (SharesBean b: listSelect) {
					String str=b.getConditions();
					//添加列
					LinearLayout layout1=(LinearLayout) View.inflate(mContext, R.layout.view_niu_gu_list1, null);
					// The label and the delete button both carry the bean as their tag. The delete
					// listener reads the tag back to know which condition to remove.
					layout1.getChildAt(0).setTag(b);
					layout1.getChildAt(1).setTag(b);
					//列样式
					LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,60);
					params1.leftMargin=20;
					params1.bottomMargin=30;
					layout1.setLayoutParams(params1);
					TextView tv1=(TextView) layout1.getChildAt(0);
					tv1.setText(str);
					linear.addView(layout1);
					linear.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					//超出屏幕宽度则换到新的一行
					if (linear.getMeasuredWidth()>params.width) {
						linear.removeViewAt(linear.getChildCount()-1);
						linear=new LinearLayout(mContext);
						// The new row reuses the first row's params object, so every row has the
						// same width and top margin.
						linear.setLayoutParams(params);
						linear.addView(layout1);
						dataView.layout.addView(linear);
					}
					//删除按钮
					layout1.getChildAt(1).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Removing a condition redraws the chips and runs the query again; at
							// least one condition always stays.
							if (listSelect.size()>1) {
								listSelect.remove((SharesBean)v.getTag());
								cavas();
								findHttpResult();
							}else{
								UtilsToast.toast("最后一条不可删除", mContext);
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
}
