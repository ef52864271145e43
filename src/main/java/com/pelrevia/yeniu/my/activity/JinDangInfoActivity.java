/*
 * Shows the detail page of one kit, which is identified by the "id" intent extra, along with its
 * author, its stocks and a flow list. onCreate binds the views and two list adapters, then each
 * onStart calls getHttpData. That method posts to kit2/kitAction_kitDetial, uses Gson to parse the
 * "kit", "stockList" and "flow" JSON into SharesBean objects, and fills the page. The kit field is
 * shared by every action and is set only by that load; until it arrives, the follow, like, share
 * and profile actions show a loading toast. isSelf is fixed in onCreate and decides whether
 * tv_warning works as a like toggle or opens the warning screen.
 */
package com.pelrevia.yeniu.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.common.method.Care;
import com.pelrevia.yeniu.common.method.Method;
import com.pelrevia.yeniu.common.method.Praise;
import com.pelrevia.yeniu.my.adapter.JinDangInfoList1Adapter;
import com.pelrevia.yeniu.my.adapter.JinDangInfoList2Adapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsImageLoader;
import com.pelrevia.yeniu.utils.UtilsToast;
import com.pelrevia.yeniu.utils.UtilsUser;
import com.pelrevia.yeniu.utils.UtilsView;
import com.pelrevia.yeniu.utils.umeng.share.UtilsUmengShare;
import com.pelrevia.yeniu.view.dialog.WarningDialog2;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class JinDangInfoActivity extends ParentActivity {

	/**
	 * Read from the "id" extra, then sent as "kitid" in the detail request and passed to adapter1.
	 */
	String kitId;
	String userId;
	TextView top_date,tv_name,tv_days,tv_warning,tv_zan;
	TextView tv_pcount,tv_adays;
	TextView tv_tavg,tv_avg,tv_ucount;

	ListView lv_list1;
	ListView lv_list2;
	JinDangInfoList1Adapter adapter1;
	JinDangInfoList2Adapter adapter2;
	View viewList1Head;
	View viewList2Head;
	/**
	 * Null until the first detail response, then replaced by a new object on each reload.
	 */
	SharesBean kit;
	Care care;
	Praise praise;
	ImageView iv_care;
	private TextView tv_stop_profit;
	private TextView tv_loss_limit;
	private TextView top_title;
	RatingBar rb_level;
	TextView tv_nickname;
	ImageView tv_pic_path;
	/**
	 * True only when the "userId" extra equals the logged-in user's id; it is set once in
	 * onCreate.
	 */
	private boolean isSelf;
	/**
	 * Raw JSON of the latest detail response, forwarded unchanged to SendWarningActivity.
	 */
	private String result;

	/**
	 * Returns 0 because onCreate sets the layout itself with setContentView.
	 */
	@Override
	protected int getContentViewId() {
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is printed and swallowed, which can leave later views
		// unbound.
		try {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.activity_jin_dang_info);

			log.setTag("JinDangInfoActivity");
			
			kitId = getIntent().getStringExtra("id");
			userId = getIntent().getStringExtra("userId");
			
			care = new Care(mContext);
			praise = new Praise(mContext);

			back = (ImageView) findViewById(R.id.top_back);
			top_date = (TextView) findViewById(R.id.top_date);
			top_title = (TextView) findViewById(R.id.top_title);

			rb_level = (RatingBar) findViewById(R.id.rb_level);
			tv_nickname = (TextView) findViewById(R.id.tv_nickname);
			tv_pic_path = (ImageView) findViewById(R.id.tv_pic_path);
			iv_care = (ImageView) findViewById(R.id.iv_care);
			log.i("getUserId="+UtilsUser.getUser().getUserId(mContext));
			// A null userId counts as not the owner. Only non-owners get a click listener, so an
			// owner's hidden follow icon does nothing.
			if(userId!=null&&userId.equals(UtilsUser.getUser().getUserId(mContext))){
				iv_care.setVisibility(View.INVISIBLE);
				isSelf=true;
			}else{
				iv_care.setOnClickListener(this);
				isSelf=false;
			}
			
			tv_name = (TextView) findViewById(R.id.tv_name);
			tv_days = (TextView) findViewById(R.id.tv_days);
			tv_zan = (TextView) findViewById(R.id.tv_zan);
			tv_warning = (TextView) findViewById(R.id.tv_warning);
			// The tag drives the tv_warning click: 0 sends a like, 1 cancels it, 3 opens the
			// warning screen. It starts at 0 and is set again on every load, to 3 for the owner
			// and, for everyone else, to 0 unless a like sent from this screen is still active.
			tv_warning.setTag(0);//0点赞，1取消赞，3预警评论
			tv_warning.setOnClickListener(this);
			tv_pcount = (TextView) findViewById(R.id.tv_pcount);
			tv_adays = (TextView) findViewById(R.id.tv_adays);
			
			tv_tavg = (TextView) findViewById(R.id.tv_tavg);
			tv_avg = (TextView) findViewById(R.id.tv_avg);
			tv_ucount = (TextView) findViewById(R.id.tv_ucount);
			
			// Each header is added before its setAdapter call, which older ListView versions
			// require.
			viewList1Head = View.inflate(this, R.layout.view_jin_dang_info_lsit1_head, null);
			lv_list1 = (ListView) findViewById(R.id.lv_list1);
			lv_list1.addHeaderView(viewList1Head);
			// isSelf is passed by value, so it must be settled above before the adapter is built.
			adapter1 = new JinDangInfoList1Adapter(this,kitId,getWindowManager().getDefaultDisplay().getWidth(),isSelf);
			lv_list1.setAdapter(adapter1);
			adapter1.notifyDataSetChanged();
			
			viewList2Head = View.inflate(this, R.layout.view_jin_dang_info_lsit2_head, null);
			lv_list2 = (ListView) findViewById(R.id.lv_list2);
			lv_list2.addHeaderView(viewList2Head);
			adapter2 = new JinDangInfoList2Adapter(this);
			lv_list2.setAdapter(adapter2);
			adapter2.notifyDataSetChanged();

			tv_stop_profit = (TextView) findViewById(R.id.tv_stop_profit);
			tv_loss_limit = (TextView) findViewById(R.id.tv_loss_limit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so the page reloads after returning from any screen it opens.
		// Each reload keeps a like sent from this screen for a non-owner.
		getHttpData();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back:
			onBackPressed();
			break;
		case R.id.tv_discuss:
			// Without a token the user goes to login; otherwise the loaded kit is passed to the
			// discussion screen as the "kit" extra.
			if ("".equals(UtilsUser.getUser().getToken(mContext))) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				Intent intent = new Intent(this, DiscussActivity.class);
				intent.putExtra("kit", kit);
				startActivity(intent);
			}
			break;
		case R.id.tv_fen_xiang:
			shareKit();
			break;
		// Opens the profile of kit.getUserid() from the loaded data, not the "userId" extra.
		case R.id.layout_user:
			if (kit == null) {
				UtilsToast.toast("数据正在加载中。。。",mContext);
			} else {
				
				log.i("lit="+formatJson(kit));
				Intent intent = new Intent(this, SuperiorInfoActivity.class);
				intent.putExtra("userId", kit.getUserid());
				startActivity(intent);
			}
			break;
		case R.id.iv_care:
			care();
			break;
		case R.id.tv_warning:
			// The tag always holds a boxed int set by this class, so the cast is safe to rely on.
			int tag =(Integer) tv_warning.getTag();
			if(tag==3){
				ArrayList<SharesBean> list = new ArrayList<SharesBean>();
				// Only stocks whose sale is not "1" can get a warning. For example, stocks with
				// sale "1", "0" and null give a list of two. If every stock has sale "1", a toast
				// is shown and nothing opens.
				for (SharesBean bean : adapter1.list) {
					if (!"1".equals(bean.getSale())) {
						list.add(bean);
					}
				}
				
				if (list.size() == 0) {
					UtilsToast.toast("你已没有需要预警的股票",mContext);
					return;
				}
				Intent intent = new Intent(mContext,
						SendWarningActivity.class);
				intent.putExtra("result", result);
				intent.putExtra("list", list);
				mContext.startActivity(intent);
			}else if(tag==1){
				cancelZan();
			}else{
				zan();
			}
			break;
		}
	}

	/**
	 * Sharing needs a token and a loaded kit, and its average rise must be at least 5. For
	 * example, avg "4.9" shows the warning dialog, while "5" requests the share URL.
	 */
	private void shareKit() {
		try {
			if (TextUtils.isEmpty(UtilsUser.getUser().getToken(mContext))) {
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			} else if (kit == null) {
				UtilsToast.toast("数据正在加载中。。。",mContext);
			} else {
				// If avg is not a number, the exception is caught below and nothing happens.
				float f = Float.parseFloat(kit.getAvg());
				if (f<5) {
					new WarningDialog2(mContext, mContext.getString(R.string.aft_remind_you), "累计平均涨幅小于5%不能分享!").show();
				} else {
					getShareData();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts a cancel-like for the loaded kit. The count and the button change only after the
	 * server answers.
	 */
	private void cancelZan() {
		try {
			if (kit == null) {
				UtilsToast.toast("数据正在加载中。。。",mContext);
			} else {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("KitId",kit.getId());
				
				UtilsHttpRequest.post("kit2/kitAction_cancelZanKit", map, mContext,
						new UtilsHttpRequest.CallBack() {
							@Override
							public void onStart() {
								super.onStart();
								isCache=false;
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
								super.onSuccess(statusCode, headers, data, msg, code);
								try {
									// Only code 0 changes the UI; any other code leaves the button
									// in its liked state with tag 1.
									if(code==0){
										// zan is stored as a string, so "5" becomes "4". A
										// non-numeric value throws here, the catch below takes it,
										// and the UI stays as it was.
										kit.setZan(""+(Integer.parseInt(kit.getZan())-1));
										tv_warning.setText("点赞   "+kit.getZan());
										// Tag 0 makes the next click send a like again.
										tv_warning.setTag(0);
										UtilsDrawableColor.setTextColor(tv_warning, R.color.white, mContext);
										UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsLeft(tv_warning, R.drawable.zan_img, mContext);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Posts a like for the loaded kit and, on code 0, turns the button into a cancel-like control.
	 */
	private void zan() {
		try {
			if (kit == null) {
				UtilsToast.toast("数据正在加载中。。。",mContext);
			} else {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("KitId",kit.getId());
				
				UtilsHttpRequest.post("kit2/kitAction_zanKit", map, mContext,
						new UtilsHttpRequest.CallBack() {
							@Override
							public void onStart() {
								super.onStart();
								isCache=false;
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									String data, String msg, Integer code) {
								super.onSuccess(statusCode, headers, data, msg, code);
								if(code==0){
									// "5" becomes "6". Setting tag 1 below makes the next click
									// call cancelZan.
									kit.setZan(""+(Integer.parseInt(kit.getZan())+1));
									tv_warning.setText("点赞   "+kit.getZan());
									tv_warning.setTag(1);
									UtilsDrawableColor.setTextColor(tv_warning, R.color.red_font, mContext);
									UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsLeft(tv_warning, R.drawable.cancel_zan, mContext);
								}
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Toggles the follow state. A cared value of "1" means followed, so that case sends a delete
	 * and anything else sends an add.
	 */
	private void care() {
		try {
			if (kit == null) {
				UtilsToast.toast("数据正在加载中。。。",mContext);
			} else {
				if("1".equals(kit.getCared())){
					care.deleteCareJinNang(kit.getId(), new Method.Callback() {
						@Override
						public void onClick(String result, String msg, Integer code) {
							// Local state and the icon change only on code 0, so a failed request
							// leaves the next click sending the same request again.
							if(code==0){
								kit.setCared("0");
								UtilsDrawableColor.setImageDrawable(iv_care, R.drawable.jia_red_img, mContext);
							}
						}
					});
				}else{
					care.addCareJinNang(kit.getId(), new Method.Callback() {
						@Override
						public void onClick(String result, String msg, Integer code) {
							if(code==0){
								kit.setCared("1");
								UtilsDrawableColor.setImageDrawable(iv_care, R.drawable.yiguanzhu, mContext);
							}
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	/**
	 * Asks the server for a share URL. Empty data shows a failure toast, while data without a
	 * "url" field does nothing.
	 */
	private void getShareData() {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("kitId", kit.getId());
			UtilsHttpRequest.post("kit/kitAction_shareKit", map, mContext,
					new UtilsHttpRequest.CallBack() {
						@Override
						public void onStart() {
							super.onStart();
							isCodeFailureToast=true;
							isCache=false;
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String data, String msg, Integer code) {
							super.onSuccess(statusCode, headers, data, msg, code);
							if (!TextUtils.isEmpty(data)) {
								// Parsed with fastjson here, while the detail response below is
								// read through Gson.
								JSONObject jsonObj = JSONObject.parseObject(data);
								String url = jsonObj.getString("url");
								if (!TextUtils.isEmpty(url)) {
									share(url);
								}
							} else {
								JinDangInfoActivity.this.toast("分享失败！");
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The share text is the kit name, a CRLF, the cumulative-average-rise label, then avg followed
	 * by "%".
	 */
	protected void share(String url) {
		String content = kit.getName()+"\r\n"+mContext.getString(R.string.kit_cumulative_average_rise)
				+kit.getAvg()+"%";
		UtilsUmengShare.shareDeaft(this, mContext, mController,
				"锦囊在手，弹指间，熊股灰飞烟灭",
				content,url,
				R.drawable. jin_nang);
	}

	/**
	 * Loads the kit detail and refreshes every view from it. The result arrives through
	 * onUpdateViewAuto, whose dataType argument is not used.
	 */
	private void getHttpData() {
		try {

			log.i("kitId="+kitId);
			// paramMap is an inherited field and is rebuilt on every call.
			paramMap = new HashMap<String, Object>();
			paramMap.put("kitid", kitId);
			UtilsHttpRequest.post("kit2/kitAction_kitDetial", paramMap,mContext, new UtilsHttpRequest.CallBack(){
				
				@Override
				public void onUpdateViewAuto(String result, String msg,
						Integer code, Integer dataType) {
					super.onUpdateViewAuto(result, msg, code, dataType);
					// A null result leaves the page and the kit field as they were.
					if (result != null) {
						JinDangInfoActivity.this.result = result;
						JSONObject json = JSONObject.parseObject(result);
						String kittext = json.getString("kit");

						// A fresh kit replaces the old one, so zan and cared values changed
						// locally by earlier clicks are overwritten with the server's values.
						kit = new Gson().fromJson(kittext,new TypeToken<SharesBean>() {}.getType());
						if (TextUtils.isEmpty(kit.getKeep_profit())) {
							tv_stop_profit.setVisibility(View.GONE);
						} else {
							tv_stop_profit.setVisibility(View.VISIBLE);
							String getKeep_profit = mContext.getString(R.string.stop_profit) + kit.getKeep_profit() + "%";
							tv_stop_profit.setText(getKeep_profit);
						}
						if(TextUtils.isEmpty(kit.getKeep_loss())){
							// Concatenating the double 0.00 prints "0.0", so a missing keep_loss
							// shows the label followed by "0.0%".
							tv_loss_limit.setText(mContext.getString(R.string.loss_limit)+0.00+"%");
						}else{
							tv_loss_limit.setText(mContext.getString(R.string.loss_limit)+kit.getKeep_loss()+"%");
						}

						// The new list is assigned before the height is measured, so the measured
						// height matches the new rows. The header inflated in onCreate stays in
						// place.
						adapter1.list=  new Gson().fromJson(json.getString("stockList"), new TypeToken<ArrayList<SharesBean>>() {}.getType());
						log.i("Gson="+json.getString("stockList"));
						log.i("adapter1.list="+formatJson(adapter1.list));
						UtilsView.setListViewHeightBasedOnChildren(lv_list1);
						adapter1.notifyDataSetChanged();

						adapter2.list =new Gson().fromJson(json.getString("flow"),new TypeToken<ArrayList<SharesBean>>() {}.getType());
						UtilsView.setListViewHeightBasedOnChildren(lv_list2);
						adapter2.notifyDataSetChanged();
						
						tv_nickname.setText(kit.getNickname());
						// The level is halved for the RatingBar, so "8" shows 4 stars and "7"
						// shows 3.5. A non-numeric level throws, and the outer catch does not
						// cover this callback.
						rb_level.setRating((float) (Float.parseFloat(kit.getLevel())*0.5));

						UtilsImageLoader.getImageLoader(mContext).displayImage(kit.getPic_path(),tv_pic_path,UtilsImageLoader.getOptionsCircle());
						top_title.setText(kit.getName());
						tv_name.setText(kit.getName());
						tv_days.setText(kit.getDays() + mContext.getString(R.string.days));
						tv_adays.setText("建议持仓天数:"+kit.getAdays() + mContext.getString(R.string.days));
						tv_pcount.setText("浏览次数:"+kit.getRead());
						tv_tavg.setText(kit.getTavg() + mContext.getString(R.string.percentage));
						tv_avg.setText(kit.getAvg() + mContext.getString(R.string.percentage));
						tv_ucount.setText(kit.getUcount() + mContext.getString(R.string.counts));
						top_date.setText(kit.getDateTime());
						if ("1".equals(kit.getCared())) {
							UtilsDrawableColor.setImageDrawable(iv_care, R.drawable.yiguanzhu, mContext);
						} else {
							UtilsDrawableColor.setImageDrawable(iv_care, R.drawable.jia_red_img, mContext);
						}
						
						// The owner sees a warning button with tag 3, plus a read-only like count
						// in tv_zan, and the follow icon is removed.
						if(isSelf){
							iv_care.setVisibility(View.GONE);
							tv_warning.setTag(3);
							tv_warning.setText("预警信息");
							UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsLeft(tv_warning, R.drawable.warning_grag, mContext);
							tv_zan.setVisibility(View.VISIBLE);
							tv_zan.setText("点赞次数:"+kit.getZan());
						}else{
							iv_care.setVisibility(View.VISIBLE);
							// Keeps tag 1 only when the tag is already 1. A tag of 0, or any other
							// value, resets to the unliked look.
							boolean liked = Integer.valueOf(1).equals(tv_warning.getTag());
							tv_warning.setTag(liked ? 1 : 0);
							tv_warning.setText("点赞   "+kit.getZan());
							UtilsDrawableColor.setTextColor(tv_warning, liked ? R.color.red_font : R.color.white, mContext);
							UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsLeft(tv_warning, liked ? R.drawable.cancel_zan : R.drawable.zan_img, mContext);
							tv_zan.setVisibility(View.GONE);
							tv_zan.setText("");
						}

					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void setThemeDrawableColor() {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the share SDK so it can finish a share that was started in
		// share().
		UtilsUmengShare.onActivityResult(mController,requestCode, resultCode, data);
	}

	/**
	 * Created once per activity and used by share() and onActivityResult.
	 */
	private final UMSocialService mController = UtilsUmengShare.getUMSocialService("com.umeng.share");
	
	/**
	 * These constants hold the tag values used on tv_warning; the click and load code write the
	 * same numbers as literals.
	 */
	public final int ZAN =0;
	public final int CANCELZAN =1;
	public final int WARN =3;
}
