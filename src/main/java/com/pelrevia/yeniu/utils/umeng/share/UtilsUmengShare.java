/*
 * Configures a UMSocialService to share one item to Sina Weibo, WeChat, WeChat Moments, QQ and
 * Qzone, then opens its share panel. All three share methods run the same sequence: build one
 * UMImage, set the Sina SSO handler on the config, add the WeChat, Moments, QQ and Qzone handlers
 * to the SDK with the static app credentials, set a per-platform content object with the same url,
 * text and image, remove Tencent Weibo, fix the panel order and open it. share loads the image
 * from a URL string, while shareDeaft and sharewithCallBack load it from a resource id. Only
 * sharewithCallBack reports the outcome. SSO logins come back through the host activity, which
 * must pass its results to onActivityResult here.
 */
package com.pelrevia.yeniu.utils.umeng.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 友盟分享类
 * 
 */
public class UtilsUmengShare {
	/**
	 * Every UMWXHandler, UMQQSsoHandler and QZoneSsoHandler below reads these credentials. They
	 * are public and not final, so new values must be assigned before a share method runs for its
	 * handlers to use them.
	 */
	public static String WeiXinAppID = "YOUR_WEIXIN_APP_ID";
	public static String WeiXinAppSecret = "YOUR_WEIXIN_APP_SECRET";
    public static String QQAppID = "YOUR_QQ_APP_ID";
    public static String QQAppSecret = "YOUR_QQ_APP_SECRET";

    /**
     * Pass the controller returned here to a share method and later to onActivityResult as well,
     * since the SSO handler is looked up on that same controller's config.
     */
    public static UMSocialService getUMSocialService(String descriptor){
		return UMServiceFactory.getUMSocialService(descriptor);
	}
	
	/**
	 * 社会化分享
	 * @param content
	 * @param title
	 * @param url
	 * @param picUrl
	 */
	public static void share(
		Activity activity,
		Context context, 
		UMSocialService mController, 
		final String content, 
		final String title, 
		final String url, 
		final String picUrl){
		
		// All five content objects share this one image, so every platform shows the same picture;
		// here it is built from the picUrl string.
		UMImage image = new UMImage(context, picUrl);
		
		//设置新浪分享	
		// 添加新浪SSO授权
		SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
		// The Sina SSO handler goes on the controller's config, which is where onActivityResult
		// later looks up a handler by request code.
		mController.getConfig().setSsoHandler(sinaSsoHandler);
		
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setTargetUrl(url);
		sinaContent.setShareContent(content);
		sinaContent.setShareImage(image);
		sinaContent.setTitle(title);
		// Each platform has its own content class, so its title, text, url and image can be set on
		// their own.
		mController.setShareMedia(sinaContent);
		
		// 添加微信
		UMWXHandler wxHandler = new UMWXHandler(activity,WeiXinAppID,WeiXinAppSecret);
		wxHandler.addToSocialSDK();
		
		// 设置微信分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTargetUrl(url);
		weixinContent.setShareImage(image);
		weixinContent.setTitle(title);
		mController.setShareMedia(weixinContent);
		
		
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity,WeiXinAppID,WeiXinAppSecret);
		// Moments needs a second WeChat handler with setToCircle(true); the first handler, without
		// the flag, serves plain WeChat sharing.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		
		//设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		//设置朋友圈title
		circleMedia.setTitle(content);
		circleMedia.setTargetUrl(url);
		circleMedia.setShareImage(image);
		// This call replaces the title set from content two lines above, so in share Moments shows
		// the title. In shareDeaft and sharewithCallBack the Moments title stays as the content.
		circleMedia.setTitle(title);
		mController.setShareMedia(circleMedia);
		
		
		//添加QQ并分享
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, QQAppID, QQAppSecret);
		qqSsoHandler.addToSocialSDK();
		
		//设置qq分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTargetUrl(url);
		qqShareContent.setShareContent(content);
		qqShareContent.setShareImage(image);
		qqShareContent.setTitle(title);
		mController.setShareMedia(qqShareContent);
		
		
		//添加qq空间并分享
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, QQAppID, QQAppSecret);
		qZoneSsoHandler.addToSocialSDK();
		
		//设置qq空间分享内容
		QZoneShareContent qZoneShareContent = new QZoneShareContent();
		qZoneShareContent.setTargetUrl(url);
		qZoneShareContent.setShareContent(content);
		qZoneShareContent.setShareImage(image);
		qZoneShareContent.setTitle(title);
		mController.setShareMedia(qZoneShareContent);

		// 移除腾讯微博平台
		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);

		// 设置平台的显示排序
		mController.getConfig().setPlatformOrder(
				SHARE_MEDIA.SINA,
				SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE);

		// 显示分享面板
		mController.openShare(activity, false);
	}
	/**
	 * Runs the same sequence as share, but the image comes from the resource id mId, and title
	 * comes before content in the parameters, the reverse of share. The panel opens with no result
	 * listener.
	 */
	public static void shareDeaft(Activity activity,Context context, 
			UMSocialService mController,final String title,final String content, final String url, final int mId)
	{
		// The image is built from the activity and a drawable resource id instead of a URL.
		UMImage image = new UMImage(activity, mId);// 构建一个图片的对象
		// 加载新浪微博
		SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
		mController.getConfig().setSsoHandler(sinaSsoHandler);
		
		
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setTargetUrl(url);
		sinaContent.setTitle(title);
		sinaContent.setShareContent(content);
		sinaContent.setShareImage(image);
		mController.setShareMedia(sinaContent);
		
		// 加载微信
		UMWXHandler wxHandler = new UMWXHandler(activity,WeiXinAppID,WeiXinAppSecret);
		wxHandler.addToSocialSDK();
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTargetUrl(url);
		weixinContent.setTitle(title);
		weixinContent.setShareImage(image);
		mController.setShareMedia(weixinContent);
		//支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity,WeiXinAppID,WeiXinAppSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		//设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		//设置朋友圈title
		circleMedia.setTitle(content);
		circleMedia.setTargetUrl(url);
		circleMedia.setShareImage(image);
		mController.setShareMedia(circleMedia);
		
		// 加载QQ
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, QQAppID, QQAppSecret);
		qqSsoHandler.addToSocialSDK();
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTargetUrl(url);
		qqShareContent.setShareContent(content);
		qqShareContent.setShareImage(image);
		qqShareContent.setTitle(title);
		mController.setShareMedia(qqShareContent);
		
		// 加载QQ空间
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, QQAppID, QQAppSecret);
		qZoneSsoHandler.addToSocialSDK();
		QZoneShareContent qZoneShareContent = new QZoneShareContent();
		qZoneShareContent.setTargetUrl(url);
		qZoneShareContent.setShareContent(content);
		qZoneShareContent.setShareImage(image);
		qZoneShareContent.setTitle(title);
		mController.setShareMedia(qZoneShareContent);

		// 移除腾讯微博平台
		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
		// 设置平台的显示排序
		mController.getConfig().setPlatformOrder(
				SHARE_MEDIA.SINA,
				SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE);
		// 显示分享面板
		mController.openShare(activity, false);
	}

	/**
	 * 回调方法
	 *
	 */
	public interface CallBack {
		/**
		 * 分享完成的方法
		 *
		 */
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}

	/**
	 * Configures the same platforms as shareDeaft, but opens the panel with a SnsPostListener.
	 * callBack is called only for a successful share; any other result shows a toast and never
	 * reaches the caller.
	 */
	public static void sharewithCallBack(Activity activity, Context context,
			UMSocialService mController,final String title,final String content, final String url, final int mId,final CallBack callBack) {
		UMImage image = new UMImage(activity, mId);// 构建一个图片的对象
		// 加载新浪微博
		SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
		mController.getConfig().setSsoHandler(sinaSsoHandler);

		//设置新浪分享
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setTargetUrl(url);
		sinaContent.setShareContent(content);
		sinaContent.setShareImage(image);
		sinaContent.setTitle(title);
		mController.setShareMedia(sinaContent);

		// 加载微信
		UMWXHandler wxHandler = new UMWXHandler(activity,WeiXinAppID,WeiXinAppSecret);
		wxHandler.addToSocialSDK();
		//设置微信分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTargetUrl(url);
		weixinContent.setTitle(title);
		weixinContent.setShareImage(image);
		mController.setShareMedia(weixinContent);
		//支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity,WeiXinAppID,WeiXinAppSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		//设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		//设置朋友圈title
		circleMedia.setTitle(content);
		circleMedia.setTargetUrl(url);
		circleMedia.setShareImage(image);
		mController.setShareMedia(circleMedia);

		// 加载QQ
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, QQAppID, QQAppSecret);
		qqSsoHandler.addToSocialSDK();
		//设置QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTargetUrl(url);
		qqShareContent.setShareContent(content);
		qqShareContent.setShareImage(image);
		qqShareContent.setTitle(title);
		mController.setShareMedia(qqShareContent);

		// 加载QQ空间
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, QQAppID, QQAppSecret);
		qZoneSsoHandler.addToSocialSDK();
		//QQ空间分享内容
		QZoneShareContent qZoneShareContent = new QZoneShareContent();
		qZoneShareContent.setTargetUrl(url);
		qZoneShareContent.setShareContent(content);
		qZoneShareContent.setShareImage(image);
		qZoneShareContent.setTitle(title);
		mController.setShareMedia(qZoneShareContent);

		// 移除腾讯微博平台
		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
		// 设置平台的显示排序
		mController.getConfig().setPlatformOrder(
				SHARE_MEDIA.SINA,
				SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE);
		// 显示分享面板
		mController.openShare(activity, new SocializeListeners.SnsPostListener(){

			// The SDK calls this when a share attempt ends, passing the platform, a result code
			// and the entity.
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				// Only code 200 counts as success. For example, eCode 200 passes platform, code
				// and entity on to callBack, while any other value shows the share_fail string as
				// a short toast from the activity.
				if(200==eCode){
					callBack.onComplete(platform, eCode, entity);
				}else{
					Toast.makeText(activity, activity.getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
				}
			}

			// Nothing happens when sharing starts; only completion is handled.
			@Override
			public void onStart() {

			}
		});
	}
	 /**
	  * @functiom 必须要有的onActivityResult
	  */
	  public static void onActivityResult(UMSocialService mController,int requestCode, int resultCode, Intent data) {
	    /**使用SSO授权必须添加如下代码 */
	    UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
	    // If the config holds no SSO handler for this request code, the result is ignored. A
	    // matching handler receives the request code, the result code and the intent, and
	    // completes its authorization.
	    if(ssoHandler != null){
	      ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	    }
	  }
}
