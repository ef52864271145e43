/*
 * Switches push delivery on or off through the PushAgent for a Context, and on registration saves
 * the device's registration id in the "user" shared preferences. The start and stop helpers check
 * isEnabled first, so each one only changes state when the agent is in the opposite state.
 */
package com.pelrevia.yeniu.utils.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.pelrevia.yeniu.utils.UtilsSharedPreferences;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

/**
 * <p>功能描述:友盟推送
 */
public class UtilsUmengPush {
	/**
	 * 开启友盟push，可以接收推送消息
	 */
	public static void startUmengPush(Context context){
		PushAgent mPushAgent = PushAgent.getInstance(context);
		if (!mPushAgent.isEnabled()){
			mPushAgent.enable();
		}
	}


	/**
	 * 注册设备
	 */
	public static void startUmengPushAndSaveTokenDevice(Context context){
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.enable(new IUmengRegisterCallback() {
			private String deviceToken;
			
			@Override
			public void onRegistered(String registrationId) {
				deviceToken = UtilsSharedPreferences.getStringValue(
        						"user",
									context,
        						UtilsSharedPreferences.User.deviceToken
        							.getAttribute(), 
        						"");
				// The token is saved only while the stored value is empty, so the first saved id
				// is kept on later registrations; it is read from UmengRegistrar, not from the
				// registrationId argument.
				if (TextUtils.isEmpty(deviceToken)) {
        			deviceToken = UmengRegistrar.getRegistrationId(context);
        			UtilsSharedPreferences.putStringValue(
        					"user",
							context,
        					UtilsSharedPreferences.User.deviceToken
        							.getAttribute(),
        					deviceToken);
        		}
			}
		});
	}

	/**
	 * 关闭友盟push，不可以接收推送消息
	 */
	public static void stopUmengPush(Context context){
		PushAgent mPushAgent = PushAgent.getInstance(context);
		if (mPushAgent.isEnabled()){
			mPushAgent.disable();
		}
	}
}
