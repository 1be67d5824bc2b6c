/*
 * Drives one share to a single platform. The constructor stores the activity, platform name,
 * content and result listener, then registers that platform's dev info through ShareSdkConfig, so
 * the platform ids must be set before construction. Each public share method builds a fresh
 * ShareDispatcher or ShareExecutor, gives it the same listener and content, and calls one of its
 * operations. shareByType picks among those methods by an integer code. Without a caller-supplied
 * listener, the inner ShareListener reports results as toasts posted to the activity's UI thread.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;

import app.mob.share.wechat.friends.ShareExecutor;

import java.util.HashMap;

public class ShareTypeManager {

	private Activity activity=null;
	private String platformName=null;
	private ShareContent shareContent;
	private PlatformActionListener listener=null;
	private Context context;
	
	public ShareTypeManager(Activity activity,String platformName,ShareContent shareValueConfig){
		this.activity=activity;
		this.shareContent=shareValueConfig;
		this.platformName=platformName;
		// The default listener is the inner class, which reads the activity field set above.
		this.listener=new ShareListener();
		this.context=activity;
		dispatchPlatform(platformName);
	}
	public ShareTypeManager(Activity activity,String platformName,ShareContent shareValueConfig,PlatformActionListener platformActionListener){
		this.activity=activity;
		this.shareContent=shareValueConfig;
		this.platformName=platformName;
		this.listener=platformActionListener;
		this.context=activity;
		dispatchPlatform(platformName);
	}

	/**
	 * A name other than the five known platforms, including null, falls to the last branch and
	 * registers Wechat. Calling equals on the constant side means a null name simply fails each
	 * match.
	 */
	private void dispatchPlatform(String PlatformName) {
		if (QQ.NAME.equals(PlatformName)){
			//初始化QQ
			ShareSdkConfig.initQq();
		}
		else if(QZone.NAME.equals(PlatformName)){
			//初始化QQZone
			ShareSdkConfig.initQzone();
		}   	  
		else if(Wechat.NAME.equals(PlatformName)){
			//初始化Wechat
			ShareSdkConfig.initWechat();
		}
		else if(WechatMoments.NAME.equals(PlatformName)){
			//初始化WechatMoments
			ShareSdkConfig.initWechatMoments();
		}
		else if(SinaWeibo.NAME.equals(PlatformName)){
			//初始化SinaWeibo
			ShareSdkConfig.initSinaWeibo();
		}
		else{
			//默认微信
			ShareSdkConfig.initWechat();
		}
	}

	public void shareQuick(){
		ShareDispatcher shareDispatcher=new ShareDispatcher();
		shareDispatcher.setListener(listener);
		shareDispatcher.initWechatShare(platformName,shareContent);
	}

	public void shareDirect(){
		ShareExecutor shareExecutor=new ShareExecutor(listener,shareContent);
		shareExecutor.execute();
	}

	/**
	 * Passes the activity given here, not the constructor's; the listener still posts to the
	 * constructor's activity.
	 */
	public void shareWithCallback(Activity activity){
		ShareDispatcher shareDispatcher=new ShareDispatcher();
		shareDispatcher.setListener(listener);
		shareDispatcher.shareDocument(platformName,activity, shareContent);
	}
	
	public void shareInstant(){
		ShareDispatcher shareDispatcher=new ShareDispatcher();
		shareDispatcher.setListener(listener);
		shareDispatcher.shareText(platformName,shareContent);
	}
	
	public void shareWithLauncher(Activity activity){
		ShareDispatcher shareDispatcher=new ShareDispatcher();
		shareDispatcher.setListener(listener);
		shareDispatcher.shareWithActivity(platformName,activity, shareContent);
	}
	
	public void shareWithSso(Activity activity){
		ShareDispatcher shareDispatcher=new ShareDispatcher();
		shareDispatcher.setListener(listener);
		shareDispatcher.shareWebUrl(platformName,activity, shareContent);
	}
	
	public void shareWithActivity(Activity activity){
		ShareDispatcher shareDispatcher=new ShareDispatcher();
		shareDispatcher.setListener(listener);
		shareDispatcher.shareFile(platformName,activity, shareContent);
	}
	
	public void shareWithPreview(Activity activity){
		ShareDispatcher shareDispatcher=new ShareDispatcher();
		shareDispatcher.setListener(listener);
		shareDispatcher.shareImage(platformName,activity, shareContent);
	}
	
	public void shareWithDialog(){
		ShareDispatcher shareDispatcher=new ShareDispatcher();
		shareDispatcher.setListener(listener);
		shareDispatcher.shareMusic(platformName,shareContent);
	}
	
	/**
	 * No shareByType code reaches this method; callers invoke it directly with a view and a
	 * content customize callback.
	 */
	public void shareWithCustomizer(Activity activity,View mView,ShareContentCustomizeCallback mListener){
		ShareDispatcher shareDispatcher=new ShareDispatcher();
		shareDispatcher.setListener(listener);
		shareDispatcher.shareImageView(platformName,activity,mView, shareContent,mListener);
	}
	
	public void shareSilently(){
		ShareDispatcher shareDispatcher=new ShareDispatcher();
		shareDispatcher.setListener(listener);
		shareDispatcher.noOp(platformName,shareContent);
	}
	
	public void shareAction(){
		ShareExecutor shareExecutor=new ShareExecutor(listener,shareContent);
		shareExecutor.executeSilently();
	}

	//分享类型判断，调用
	public void shareByType(int shareType,Activity activity){
		// Codes 3, 10, 12 and 13, and any other value, match no case and do nothing. For example,
		// shareByType(2, a) calls shareWithPreview(a). The activity argument is used only by codes
		// 2, 4, 6, 8 and 15.
		switch (shareType){
			case 1:{
				shareInstant();
			}break;
			case 2:{
				shareWithPreview(activity);
			}break;
			case 4:{
				shareWithSso(activity);
			}break;
			case 5:{
				shareWithDialog();
			}break;
			case 6:{
				shareWithLauncher(activity);
			}break;
			case 7:{
				shareQuick();
			}break;
			case 8:{
				shareWithActivity(activity);
			}break;
			case 9:{
				shareDirect();
			}break;
			case 11:{
				shareAction();
			}break;
			case 14:{
				shareSilently();
			}break;
			case 15:{
				shareWithCallback(activity);
			}break;
			default:
				break;
		}
	}
	//监听的内部类
	public class ShareListener implements PlatformActionListener {
		@Override
		public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
			// A destroyed activity cannot post UI work, so the result is dropped. The toast itself
			// uses the MobSDK context rather than the activity.
			if(activity.isDestroyed()){//被销毁则退出
				return;
			}
			// Posting through runOnUiThread shows the toast on the main thread whichever thread
			// the SDK calls from. The catch keeps a toast failure from escaping into the SDK.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Toast.makeText(MobSDK.getContext(),"Share Complete", Toast.LENGTH_LONG).show();
					} catch (Throwable throwable) {
						Log.i("QQQ", " ShareTypeManager  onComplete===> "+throwable);
					}
				}
			});
		}

		@Override
		public void onError(final Platform platform, int i, Throwable throwable) {
			// The stack trace is printed before the destroyed check, so errors are logged even
			// when no toast is shown. The message is captured as a final local for the Runnable.
			throwable.printStackTrace();
			final String message=throwable.toString();
			if(activity.isDestroyed()){//被销毁则退出
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Toast.makeText(MobSDK.getContext(),"Share Failure" + message, Toast.LENGTH_LONG).show();
					} catch (Throwable throwable) {
						Log.i("QQQ", " ShareTypeManager  onError===> "+throwable);
					}
				}
			});
		}

		@Override
		public void onCancel(Platform platform, int i) {
			// Unlike the other callbacks, this one does not check the activity, but it still posts to
			// the UI thread. The catch keeps a toast failure from being thrown back into the SDK.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Toast.makeText(MobSDK.getContext(),"Cancel Share", Toast.LENGTH_LONG).show();
					} catch (Throwable throwable) {
						Log.i("QQQ", " ShareTypeManager  onCancel===> "+throwable);
					}
				}
			});
		}
	}
}
