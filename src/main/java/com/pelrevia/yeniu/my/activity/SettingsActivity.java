/*
 * Settings screen that shows the push toggle, the refresh-rate label, the app's cache size with a
 * one-tap clear, update checking and logout. initData reads the stored push flag, then initView
 * binds the views, sets the logout button's state from the login token and starts a package size
 * query through getpkginfo. The size reaches mHandler as message 1, either from PkgSizeObserver or
 * from the directory-walk fallback. The handler writes the label and cache_toast, which the
 * clear-cache click reads and then empties. onResume refreshes the refresh-rate label from stored
 * preferences each time the screen returns.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pelrevia.yeniu.MyApplication;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsACache;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsImageLoader;
import com.pelrevia.yeniu.utils.UtilsSharedPreferences;
import com.pelrevia.yeniu.utils.UtilsUser;
import com.pelrevia.yeniu.utils.image.UtilsImageCache;
import com.pelrevia.yeniu.utils.umeng.UtilsUmengPush;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.lang.reflect.Method;

@SuppressLint({ "ResourceAsColor", "HandlerLeak", "ClickableViewAccessibility" })
public class SettingsActivity extends SwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {
	
	// r_layout takes touches for onTouch; r_layout1 opens the refresh-rate screen, r_layout2 flips
	// push, r_layout3 clears the cache.
	private RelativeLayout r_layout, r_layout1, r_layout2, r_layout3;
	
	private TextView tv_title;
	private ToggleButton tg_btn;
	private TextView tv_my_data, tv_alter_pwd, tv_suggest_feedback, tv_about_we, tv_release_update;
	private Button btn_exit_login;
	// Defaults to true and is replaced by the stored flag in initData, so initView must run after
	// initData to show the saved state.
	private boolean ispushShouldOpen=true;
	private TextView tv_clear_status;
	private TextView tv_refresh_status;
	// Static, so every instance of this screen shares the same slide flag.
	private static boolean isSlide = false;
	// Holds the last formatted cache size; empty means nothing is left to clear, and the handler
	// then shows the cleared state.
	private String cache_toast="";
	@Override
	protected int getContentViewId() {
		return R.layout.activity_settings;
	}

	@Override
	public void initData() {
		ispushShouldOpen = UtilsSharedPreferences.getBooleanValue("message_push", mContext, "push", true);
		
		
	}
	
	private static final String ATTR_PACKAGE_STATS = "PackageStats";
	// Runs on the thread that created the activity, so size results from a binder callback can
	// safely touch views here.
	private Handler mHandler = new Handler(  ) {
		public void handleMessage( Message msg ) {
			// 根据消息获取当前的包大小
			switch ( msg.what ) {
				case 1:
					String infoString = "";
					// A message sent by the clear-cache click carries no bundle, so newPs is null
					// and only the empty-cache check below applies.
					PackageStats newPs = ( PackageStats ) msg.getData().getParcelable( ATTR_PACKAGE_STATS );
					if (newPs != null) {
						// Under 1 MB the row is shown as having no cache and made unclickable,
						// although cache_toast still gets "0KB".
						if (newPs.cacheSize + newPs.dataSize < 1024 * 1024) {
							tv_clear_status.setText("暂无缓存");
							cache_toast = formatFileSize( newPs.cacheSize + newPs.dataSize );
							r_layout3.setClickable(false);
						} else {
							infoString += formatFileSize( newPs.cacheSize + newPs.dataSize );
							cache_toast = infoString;
							tv_clear_status.setText(infoString);
							r_layout3.setClickable(true);
						}
					}
					// After a clear, cache_toast is emptied right after the message is posted and
					// before it is handled, so this branch shows the cleared text.
					if (cache_toast.equals("")) {
						tv_clear_status.setBackgroundResource(R.drawable.clear_cache);
						tv_clear_status.setText("已清理");
					}
					break;
			}
		}
	};
	
	// Calls getPackageSizeInfo through reflection. If that fails, the cache directories are measured
	// directly and the result is passed to mHandler the same way.
	public void getpkginfo() {
		String pkgname = getPackageName();
		PackageManager mPM = getPackageManager();
		try {
			// getPackageSizeInfo is looked up by reflection because it is not public API; any
			// failure, including a missing method, drops into the fallback.
			Method getPackageSizeInfo = mPM.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
			getPackageSizeInfo.invoke( mPM, pkgname, new PkgSizeObserver() );
		} catch (Exception e) {
			e.printStackTrace();
			// Only cacheSize is filled here, so dataSize stays 0 and the shown size is the
			// internal plus external cache directories alone.
			PackageStats ps = new PackageStats( pkgname );
			ps.cacheSize = dirSize( getCacheDir() ) + dirSize( getExternalCacheDir() );
			sendPackageStats( ps );
		}
	}

	// Wraps the stats in a bundle under ATTR_PACKAGE_STATS so both the observer and the fallback
	// reach the handler the same way.
	private void sendPackageStats( PackageStats stats ) {
		Message msg = mHandler.obtainMessage( 1 );
		Bundle data = new Bundle();
		data.putParcelable( ATTR_PACKAGE_STATS, stats );
		msg.setData( data );
		mHandler.sendMessage( msg );
	}

	// Sums file lengths recursively; a null or missing file counts as 0, and a directory whose
	// listing fails adds nothing.
	private static long dirSize( File f ) {
		if ( f == null || !f.exists() ) return 0;
		if ( f.isFile() ) return f.length();
		long size = 0;
		File[] files = f.listFiles();
		if ( files != null ) {
			for ( File c : files ) size += dirSize( c );
		}
		return size;
	}
	
	// The succeeded flag is ignored; whatever stats arrive are forwarded as they are.
	public class PkgSizeObserver extends IPackageStatsObserver.Stub {
		@Override
		public void onGetStatsCompleted( PackageStats pStats, boolean succeeded ) throws RemoteException {
			sendPackageStats( pStats );
		}
	}

	// Truncates to two decimals rather than rounding: 3,670,016 bytes is 3.5 MB, "3.5" + "000" =
	// "3.5000", cut at the dot index 1 plus 3 gives "3.50MB"; anything below 1 MB returns "0KB".
	public static String formatFileSize(long size) {
		String fileSizeString="";
		int sub_string = 0;
		if (size >= 1024 * 1024 * 1024) {
			sub_string = String.valueOf((float) size / (1024 * 1024 * 1024)).indexOf(".");
			fileSizeString = (((float) size / (1024 * 1024 * 1024)) + "000").substring(0, sub_string + 3) + "GB";
		} else if (size >= 1024 * 1024) {
			sub_string = String.valueOf((float) size / (1024 * 1024)).indexOf(".");
			fileSizeString = (((float) size / (1024 * 1024)) + "000").substring(0, sub_string + 3) + "MB";
		} else
			fileSizeString = "0KB";
		return fileSizeString;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Network type 0 reads the phone rate and any other known type reads the wifi rate; for -1
		// the wifi rate is tried first, then the phone rate, and if both are 0 the label is left
		// as it was.
		int netType = MyApplication.getIsNetType();
		if(netType != -1){
			if(netType == 0){
				int rate = UtilsSharedPreferences.getIntValue("phone_refresh", mContext, "phone_rate");
				setRefresh(rate);
			}else{
				int rate = UtilsSharedPreferences.getIntValue("wifi_refresh", mContext, "wifi_rate");
				setRefresh(rate);	
			}
		}else{
			int rate = UtilsSharedPreferences.getIntValue("wifi_refresh", mContext, "wifi_rate");
			if(rate != 0){
				setRefresh(rate);
			}else{
				rate= UtilsSharedPreferences.getIntValue("phone_refresh", mContext, "phone_rate");
				if(rate != 0){
					setRefresh(rate);	
				}
			}
		}
	}
	
	// A rate of 0 shows the same five-second label as 5; any value not listed leaves the label
	// unchanged.
	private void setRefresh(int rate){
		switch (rate) {
		case -1:
			tv_refresh_status.setText(getResources().getString(R.string.no_refresh));
			break;
		case 0:
		case 5:
			tv_refresh_status.setText(getResources().getString(R.string.five_sec));
			break;
		case 15:
			tv_refresh_status.setText(getResources().getString(R.string.fifteen_sec));
			break;
		case 30:
			tv_refresh_status.setText(getResources().getString(R.string.thirty_sec));
			break;
		case 60:
			tv_refresh_status.setText(getResources().getString(R.string.sixty_sec));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The title is the app name with the version string appended.
		tv_title.setText(getResources().getString(R.string.app_name) + Utils.getVersion(mContext));

		tg_btn = (ToggleButton) findViewById(R.id.tg_btn);
		// The toggle is not clickable itself; taps on the r_layout2 row flip it and store the
		// setting.
		tg_btn.setClickable(false);
		if(ispushShouldOpen){
			tg_btn.setChecked(true);
		}else{
			tg_btn.setChecked(false);
		}

		tv_my_data = (TextView) findViewById(R.id.tv_my_data);
		UtilsDrawableColor.setTextColor(tv_my_data, R.color.black, mContext);
		tv_my_data.setOnClickListener(this);
		
		tv_alter_pwd = (TextView) findViewById(R.id.tv_alter_pwd);
		UtilsDrawableColor.setTextColor(tv_alter_pwd, R.color.black, mContext);
		tv_alter_pwd.setOnClickListener(this);
		
		tv_about_we = (TextView) findViewById(R.id.tv_about_we);
		tv_about_we.setOnClickListener(this);
		
		tv_suggest_feedback = (TextView) findViewById(R.id.tv_suggest_feedback);
		tv_suggest_feedback.setOnClickListener(this);
		
		tv_release_update = (TextView) findViewById(R.id.tv_release_update);
		tv_release_update.setOnClickListener(this);
		
		r_layout = (RelativeLayout) findViewById(R.id.r_layout);
		r_layout.setOnTouchListener(this);
		
		r_layout1 = (RelativeLayout) findViewById(R.id.r_layout1);
		r_layout1.setOnClickListener(this);
		
		r_layout2 = (RelativeLayout) findViewById(R.id.r_layout2);
		r_layout2.setOnClickListener(this);
		
		r_layout3 = (RelativeLayout) findViewById(R.id.r_layout3);
		r_layout3.setOnClickListener(this);
		
		btn_exit_login = (Button) findViewById(R.id.btn_exit_login);
		btn_exit_login.setOnClickListener(this);
		
		
		
		tv_clear_status = (TextView) findViewById(R.id.tv_clear_status);
		UtilsDrawableColor.setTextColor(tv_clear_status, R.color.green, mContext);
		tv_clear_status.setBackgroundResource(0);
		
		tv_refresh_status = (TextView) findViewById(R.id.tv_refresh_status);
		UtilsDrawableColor.setTextColor(tv_refresh_status, R.color.black, mContext);
		setClick(true);
		// Called last so tv_clear_status and r_layout3 are bound before the handler can write to
		// them.
		getpkginfo();
	}
	
	

	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.tv_my_data:
			// An empty token means no login, so the profile and password entries send the user to
			// the login screen instead.
			if (TextUtils.isEmpty(UtilsUser.getUser().getToken(mContext))) {
				i = new Intent(mContext, LoginActivity.class);
			} else {
				i = new Intent(mContext, MyProfileActivity.class);
			}
			break;
		case R.id.tv_alter_pwd:
			if (TextUtils.isEmpty(UtilsUser.getUser().getToken(mContext))) {
				i = new Intent(mContext, LoginActivity.class);
			} else {
				i = new Intent(mContext, AlterPasswordActivity.class);
			}
			break;
		case R.id.r_layout1:
			i = new Intent(mContext, MarketRefreshRateActivity.class);
			break;
		case R.id.r_layout2:
			// Turning off stops push before saving false; turning on saves true before starting
			// push.
			if(tg_btn.isChecked()){
				tg_btn.setChecked(false);
				UtilsUmengPush.stopUmengPush(mContext);
				UtilsSharedPreferences.putBooleanValue("message_push", mContext, "push", false);
			}else{
				tg_btn.setChecked(true);
				UtilsSharedPreferences.putBooleanValue("message_push", mContext, "push", true);
				UtilsUmengPush.startUmengPush(mContext);
			}
			break;
		case R.id.r_layout3:
			try {
			 // Posts message 1 with no data so the handler switches the label to the cleared
			 // state, then clears the on-disk cache, the image cache and the image loader's memory
			 // cache.
			 if(!cache_toast.equals("")){
				 Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
					toast("共清除"+cache_toast+"缓存");
					cache_toast = "";
				 UtilsACache.get(mContext).clear();
				 new UtilsImageCache().clear();
				 UtilsImageLoader.getImageLoader(mContext).clearMemoryCache();
			 }
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_suggest_feedback:
			i = new Intent(mContext, SuggestFeedbackActivity.class);
			break;
			
		case R.id.tv_release_update:
			Toast.makeText(mContext, mContext.getString(R.string.checking_new_version), Toast.LENGTH_SHORT).show();
			// The listener is set before forceUpdate so the result of this check reaches it;
			// statuses other than 1, 2 and 3 show no toast.
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					// 1: already up to date, 2: download only on wifi, 3: timeout
					switch (updateStatus) {
					case 1:
						Toast.makeText(mContext, mContext.getString(R.string.you_are_arleady_new_version), Toast.LENGTH_SHORT).show();

						break;
					case 2:
						Toast.makeText(mContext, mContext.getString(R.string.onlywifi_can_download), Toast.LENGTH_SHORT).show();

						break;
					case 3:
						Toast.makeText(mContext, mContext.getString(R.string.net_connet_timeout), Toast.LENGTH_SHORT).show();

						break;
					}
				}
			});
			UmengUpdateAgent.forceUpdate(mContext);
			break;
		case R.id.tv_about_we:
			i = new Intent(mContext, AboutUs.class);
			break;
		case R.id.btn_exit_login:
			logout();
			break;
		default:
			break;
		}
		// Cases that act in place (push, cache, update, logout) leave i null and start nothing.
		if (i != null) {
			startActivity(i);
		}
	}
	
	private void logout() {
		try {
			// Clears the token, the stored password and the user id before finishing. If clearing
			// the message database throws, the screen has still finished.
			UtilsUser.getUser().setToken("", mContext);
			UtilsUser.getUser().setPassword("", mContext);
			UtilsUser.getUser().setUserId("", mContext);
			finish();
			// finish only schedules the close, so this line still runs.
			MessageCenterActivity.clearMessageCenterDB(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
	
	@Override
	public boolean onTouch( View v, MotionEvent event ) {
		// Every event goes to the gesture detector first, whatever this method returns.
		mGestureDetector.onTouchEvent( event );
		 switch (event.getAction()) {   
	        //按下  
	        case MotionEvent.ACTION_DOWN:   
	            isSlide = false;   
	            break;   
	        //移动  
	        case MotionEvent.ACTION_MOVE:  
	            isSlide = true;   
	            break;   

	    }  
		// Returns false for a down and true once a move is seen, so only a slide is consumed here.
		return isSlide;
	}
	
	/**
	 * 根据是否登录设置按钮高亮
	 * @param isClick
	 */
	private void setClick(boolean isClick) {
		// A non-empty token counts as logged in: the exit button is enabled and red, otherwise
		// disabled and grey.
		if (!TextUtils.isEmpty(UtilsUser.getUser().getToken(mContext))) {
			btn_exit_login.setEnabled(true);
			UtilsDrawableColor.setBackgroundDrawable(btn_exit_login, R.drawable.red_button, mContext);
		} else {
			btn_exit_login.setEnabled(false);
			UtilsDrawableColor.setBackgroundDrawable(btn_exit_login, R.drawable.gray_button, mContext);
		}
	}
	
	@Override
	protected void setThemeDrawableColor() {
		
	}
}
