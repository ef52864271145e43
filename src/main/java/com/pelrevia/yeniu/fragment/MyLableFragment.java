/*
 * Shows the signed-in user's personal-center page. onCreateView inflates the layout, binds the
 * widgets, sends their clicks to onClick, and wires pull-down refresh to getHttpData. Each time
 * the page resumes or becomes visible, startView checks the stored token. With no token it resets
 * the widgets to a signed-out state; otherwise it posts a request whose response fills the
 * counters, profile text, avatar and badges. That response is kept in json and userId, which
 * onClick later reads to open the profile screen and to gate the publish entry.
 */
package com.pelrevia.yeniu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.my.activity.BuildPackageActivity;
import com.pelrevia.yeniu.my.activity.BuySellWarningActivity;
import com.pelrevia.yeniu.my.activity.FensActivity;
import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.my.activity.MessageCenterActivity;
import com.pelrevia.yeniu.my.activity.MyBuyactivity;
import com.pelrevia.yeniu.my.activity.MyCareAcitivity;
import com.pelrevia.yeniu.my.activity.MyCollectActivity;
import com.pelrevia.yeniu.my.activity.MyPublishActivity;
import com.pelrevia.yeniu.my.activity.MySacticsActivity;
import com.pelrevia.yeniu.my.activity.OpenAcountAcitvity;
import com.pelrevia.yeniu.my.activity.SettingsActivity;
import com.pelrevia.yeniu.my.activity.StrategyMarketActivity;
import com.pelrevia.yeniu.my.activity.SuperiorInfoActivity;
import com.pelrevia.yeniu.my.activity.WisdomPointActivity;
import com.pelrevia.yeniu.my.activity.YetBuyPackageActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsImageLoader;
import com.pelrevia.yeniu.utils.UtilsSharedPreferences;
import com.pelrevia.yeniu.utils.UtilsToast;
import com.pelrevia.yeniu.utils.UtilsUser;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

@SuppressLint("ValidFragment")
public class MyLableFragment extends ParentFragment {
	/**
	 * Clickable rows and containers; user_info gets no click listener and is shown only while a
	 * token exists.
	 */
	LinearLayout zhiHuiDian, ll_mycare, wo_de_fa_bu, my_buy, my_publish,
			my_tou_gu,user_info,l_deal_warning,l_yet_buy_package,l_build_package,layout_zhi_hui_dian,gao_shou_info,fens,strategy_market;
	RelativeLayout message;
	ImageView iv_warning,iv_tou_xiang,iv_isv;
	TextView login,tv_fens,tv_guan_zhu,tv_zhi_hui_dian,tv_nikcname,tv_descrip,tv_msg;
	RatingBar rb_level;
	PullToRefreshScrollView scrollView;
	ImageView setting;
	/**
	 * Last successful personal-center response, parsed; it stays null until the first code-0
	 * reply, and onClick blocks the publish entry while it is null.
	 */
	JSONObject json;
	/**
	 * Set from the response and passed to the profile screen; it is still empty if no response has
	 * arrived yet.
	 */
	String userId = "";
	
 
	/**
	 * Stores the page index under "position" in the arguments; this class never reads it back.
	 */
	public static MyLableFragment instantiation(int position) {
		MyLableFragment fragment = new MyLableFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This hint can arrive before onCreateView has built mView, so the refresh waits until the
		// views exist.
		if (isVisibleToUser && mView != null) {
			startView();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		log.setTag("MyLableFragment");
		// setUserVisibleHint checks mView, so from this assignment on a visibility change triggers
		// startView.
		mView = View.inflate(mContext, R.layout.fragment_my, null);
		scrollView = (PullToRefreshScrollView) mView.findViewById(R.id.layout_sv);
		l_deal_warning = (LinearLayout) mView
				.findViewById(R.id.l_deal_warning);
		l_deal_warning.setOnClickListener(this);
		l_yet_buy_package = (LinearLayout) mView
				.findViewById(R.id.l_yet_buy_package);
		l_yet_buy_package.setOnClickListener(this);
		l_build_package = (LinearLayout) mView
				.findViewById(R.id.l_build_package);
		l_build_package.setOnClickListener(this);
		my_buy = (LinearLayout) mView.findViewById(R.id.my_buy);
		my_buy.setOnClickListener(this);
		wo_de_fa_bu = (LinearLayout) mView.findViewById(R.id.wo_de_fa_bu);
		wo_de_fa_bu.setOnClickListener(this);
		zhiHuiDian = (LinearLayout) mView.findViewById(R.id.zhiHuiDian);
		zhiHuiDian.setOnClickListener(this);
		my_publish = (LinearLayout) mView.findViewById(R.id.my_publish);
		my_publish.setOnClickListener(this);
		gao_shou_info = (LinearLayout) mView.findViewById(R.id.gao_shou_info);
		gao_shou_info.setOnClickListener(this);
		user_info = (LinearLayout) mView.findViewById(R.id.user_info);
		ll_mycare = (LinearLayout) mView.findViewById(R.id.ll_mycare);
		ll_mycare.setOnClickListener(this);
		my_tou_gu = (LinearLayout) mView.findViewById(R.id.my_tou_gu);
		my_tou_gu.setOnClickListener(this);
		message = (RelativeLayout) mView.findViewById(R.id.message);
		message.setOnClickListener(this);
		setting = (ImageView) mView.findViewById(R.id.setting);
		setting.setOnClickListener(this);
		fens = (LinearLayout) mView.findViewById(R.id.fens);
		fens.setOnClickListener(this);
		login = (TextView) mView.findViewById(R.id.login);
		login.setOnClickListener(this);
		layout_zhi_hui_dian = (LinearLayout) mView.findViewById(R.id.layout_zhi_hui_dian);
		layout_zhi_hui_dian.setOnClickListener(this);
		strategy_market = (LinearLayout) mView.findViewById(R.id.strategy_market);
		strategy_market.setOnClickListener(this);
		
		iv_isv = (ImageView) mView.findViewById(R.id.iv_isv);
		iv_warning = (ImageView) mView.findViewById(R.id.iv_warning);
		tv_fens = (TextView) mView.findViewById(R.id.tv_fens);
		tv_guan_zhu = (TextView) mView.findViewById(R.id.tv_guan_zhu);
		tv_zhi_hui_dian = (TextView) mView.findViewById(R.id.tv_zhi_hui_dian);
		tv_nikcname = (TextView) mView.findViewById(R.id.tv_nickname);
		tv_descrip = (TextView) mView.findViewById(R.id.tv_descrip);
		rb_level = (RatingBar) mView.findViewById(R.id.rb_level);
		tv_msg = (TextView) mView.findViewById(R.id.tv_msg);
		iv_tou_xiang = (ImageView) mView.findViewById(R.id.iv_tou_xiang);

        // Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        // The refresh indicator is stopped in the request's onFinish callback, not
                        // here.
                        getHttpData();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    }
				});
		
		return mView;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		log.i("onResume");
		// The token is re-read on every resume, so a login or logout done on another screen
		// switches the page state when the user returns.
		startView();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		// Settings opens even without a token. Every other target is checked first, and an empty
		// token redirects to the login screen instead.
		if(R.id.setting == v.getId()){
			intent = new Intent(mContext,SettingsActivity.class);
			startActivity(intent);
			return;
		}else if("".equals(UtilsUser.getUser().getToken(mContext))){
			startActivity(new Intent(mContext,LoginActivity.class));
			return;
		}
		
		// Each case builds an intent, and most also record an analytics event. An id with no case
		// leaves intent null, so nothing starts.
		switch (v.getId()) {
		case R.id.message:
			intent = new Intent(mContext,MessageCenterActivity.class);
			break;
		case R.id.gao_shou_info:
			MobclickAgent.onEvent(mContext, "MySelf_Person");
			intent = new Intent(mContext,SuperiorInfoActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("isThis", "1");
			break;
		case R.id.login:
			intent = new Intent(mContext,LoginActivity.class);
			break;
		case R.id.layout_zhi_hui_dian:
			MobclickAgent.onEvent(mContext, "MySelf_WisdomPoint");
			intent = new Intent(mContext,WisdomPointActivity.class);
			log.i("智慧点=");
			break;
		case R.id.ll_mycare:
			MobclickAgent.onEvent(mContext, "MySelf_Care");
			intent = new Intent(mContext,MyCareAcitivity.class);
			break;
		case R.id.fens:
			MobclickAgent.onEvent(mContext, "MySelf_Fans");
			intent = new Intent(mContext,FensActivity.class);
			break;
		case R.id.l_deal_warning:
			MobclickAgent.onEvent(mContext, "MySelf_TransactionWarining");
			intent = new Intent(mContext,BuySellWarningActivity.class);
			break;
		case R.id.l_yet_buy_package:
			MobclickAgent.onEvent(mContext, "MySelf_CareKit");
			intent = new Intent(mContext,YetBuyPackageActivity.class);
			break;
		case R.id.l_build_package:
			MobclickAgent.onEvent(mContext, "MySelf_SelfBuildingKit");
			intent = new Intent(mContext,BuildPackageActivity.class);
			break;
		case R.id.my_buy:
			MobclickAgent.onEvent(mContext, "MySelf_BuyPoint");
			intent = new Intent(mContext,MyBuyactivity.class);
			break;
		case R.id.zhiHuiDian:
			MobclickAgent.onEvent(mContext, "MySelf_Collection");
			intent = new Intent(mContext,MyCollectActivity.class);
			break;
		case R.id.my_publish:
			MobclickAgent.onEvent(mContext, "MySelf_Strategy");
			intent = new Intent(mContext,MySacticsActivity.class);
			break;
		case R.id.strategy_market:
			intent = new Intent(mContext,StrategyMarketActivity.class);
			break;
		case R.id.my_tou_gu:
			MobclickAgent.onEvent(mContext, "MySelf_InvestmentCounselor");
			intent = new Intent(mContext,OpenAcountAcitvity.class);
			break;
		case R.id.wo_de_fa_bu:
			MobclickAgent.onEvent(mContext, "MySelf_LED_Poster");
			// The publish entry needs the loaded data; with no response yet it shows a loading
			// toast and stops.
			if(json == null){
				UtilsToast.toast(R.string.toast_data_lodding, mContext);
				return;
			}
			// Publishing is allowed only when level is at least 3 and isV is not "0". For example,
			// level 2 with isV "1" is refused, and so is level 4 with isV "0".
			if(json.getFloat("level")<3||"0".equals(json.getString("isV"))){
				UtilsToast.toast("您不是投顾用户且等级没有达到三星级", mContext);
				return;
			}
			intent = new Intent(mContext,MyPublishActivity.class);
			break;
		}
		if (intent != null){
			log.i("智慧点=1");
			startActivity(intent);
		}
	}
	private void getHttpData(){
		try {
			// Posts with no parameters. The callback updates the views on success, and its
			// onFinish ends the pull-to-refresh whatever the outcome.
			UtilsHttpRequest.post("person/userAction_personalCenter", null, mContext, new UtilsHttpRequest.CallBack() {

                @Override
                public void onFinish() {
                    super.onFinish();
                    scrollView.onRefreshComplete();
                }

                @Override
				public void onSuccess(int statusCode, Header[] headers,
									  String data,String msg, Integer code){
					try {
						// Only code 0 updates the page; any other code leaves the previous values
						// on screen.
						if(code == 0){
							 // Kept in the field so that onClick can later read level and isV.
							 json = (JSONObject) JSONObject.parse(data);
							// The avatar load starts before the text fields are filled and
							// completes asynchronously.
							load(json.getString("picPath"));
							userId = json.getString("userId");
							tv_fens.setText(json.getString("fansCount"));
							tv_guan_zhu.setText(json.getString("careCount"));
							String credit = json.getString("credit");
							// An absent or empty credit is shown as 0.
							if(TextUtils.isEmpty(credit)){
								credit = "0";
							}
							tv_zhi_hui_dian.setText(credit);
							// The verified badge is hidden only when isV is exactly "0"; any other
							// value, including a missing one, shows it.
							if("0".equals(json.getString("isV"))){
								iv_isv.setVisibility( View.GONE);
							}else{
								iv_isv.setVisibility( View.VISIBLE);
							}
							// The server level is halved for the rating bar, so level 6 gives 3.0
							// stars and level 5 gives 2.5.
							rb_level.setRating((float)(0.5*json.getFloatValue("level")));
							if(TextUtils.isEmpty(json.getString("descrip"))){
								tv_descrip.setText(R.string.descrip);
							}else{
								tv_descrip.setText("简介:"+json.getString("descrip"));
							}
							tv_nikcname.setText(json.getString("nickName"));
							// The nickname is also saved to shared preferences under the
							// "nick_name" key.
							UtilsSharedPreferences.putStringValue("nick_name",mContext,"nick_name", json.getString("nickName"));
							// isAlert "0" shows the arrow icon; any other value shows the red dot.
							if("0".equals(json.getString("isAlert"))){
								UtilsDrawableColor.setImageDrawable(iv_warning, R.drawable.you_jian_tou, mContext);
							}else{
								UtilsDrawableColor.setImageDrawable(iv_warning, R.drawable.yuan_dian_red_img, mContext);
							}
							// Counts above 99 are capped, so 150 shows "99+"; a nonzero count of
							// 99 or less is shown as sent.
							if(json.getInteger("msgCount") > 99 ){
								tv_msg.setText("99+");
							}else if(json.getInteger("msgCount") != 0){
								tv_msg.setText(json.getString("msgCount"));
							}else{
								tv_msg.setText(json.getString(""));
							}
						}
					} catch (Exception e) {
						// A malformed response is only logged, so the page may be left partly
						// updated.
						e.printStackTrace();
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void load(String picPath){
		// Loads picPath into the avatar, using the default head image as the placeholder. When
		// loading finishes, the bitmap is also set as the view's background.
		UtilsImageLoader.getImageLoader(mContext).displayImage(picPath, iv_tou_xiang, UtilsImageLoader.getOptions(R.drawable.default_head_img),new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, android.view.View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
			}
			
			@SuppressLint("NewApi")
			@Override
			public void onLoadingComplete(String imageUri, android.view.View view,
					Bitmap bmp) {
				// Only a non-null bitmap is applied; on any other outcome the view is left as the
				// loader set it.
				if(bmp != null){
					view.setBackground(new BitmapDrawable(bmp));
				}
				
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, android.view.View view) {
			}
		});
	}

	
	private void startView(){
		// An empty token means signed out. The login entry is shown, user info is hidden, and the
		// avatar, badge and counters are reset.
		if("".equals(UtilsUser.getUser().getToken(mContext))){
			login.setVisibility( View.VISIBLE);
			user_info.setVisibility( View.GONE);
			iv_tou_xiang.setImageResource(R.drawable.default_head_img);
			iv_isv.setVisibility(View.GONE);
			tv_fens.setText("0");
			tv_guan_zhu.setText("0");
			tv_zhi_hui_dian.setText("0");
			tv_msg.setText("");
		}else{
			login.setVisibility(View.GONE);
			user_info.setVisibility(View.VISIBLE);
			// Signed in: fresh data is requested, and the views are filled when the response
			// arrives.
			getHttpData();
		}
	}


	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Hides the whole root view whenever the menu is not visible; the call is skipped before
		// the view exists.
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}
	

}
