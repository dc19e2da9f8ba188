/*
 * Process-wide singleton that stores the configuration and host listeners passed to sdkInit and
 * sits between the host app and the SDK screens. The sdk* methods are the host's entry points:
 * they open SDK activities with the stored context or hand off to XMHttpManager. The on* methods
 * are the callbacks those flows report to. They update the login flag in XMCache, close screens
 * through XMActivityUtils, notify the host listeners and show or hide the floating panel. sdkInit
 * must run first, and reset clears what it set.
 */
package com.velrofen.ximi.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velrofen.ximi.activity.XMAutoLoginActivity;
import com.velrofen.ximi.activity.XMFloatPanel;
import com.velrofen.ximi.activity.XMInitActivity;
import com.velrofen.ximi.activity.XMLoginActivity;
import com.velrofen.ximi.activity.XMMainActivity;
import com.velrofen.ximi.activity.XMRegisterActivity;
import com.velrofen.ximi.activity.XMShareActivity;
import com.velrofen.ximi.activity.XMUpdateActivity;
import com.velrofen.ximi.cache.XMCache;
import com.velrofen.ximi.callback.XMAccountListener;
import com.velrofen.ximi.callback.XMInitListener;
import com.velrofen.ximi.callback.XMShareListener;
import com.velrofen.ximi.core.XMError;
import com.velrofen.ximi.model.XMPackageInfo;
import com.velrofen.ximi.model.XMUserInfo;
import com.velrofen.ximi.network.XMHttpManager;
import com.velrofen.ximi.share.XMShareParam;
import com.velrofen.ximi.third.qq.XMQQManager;
import com.velrofen.ximi.tools.XMActivityUtils;
import com.velrofen.ximi.tools.XMLogger;
import com.velrofen.ximi.tools.XMUIUtil;
import com.velrofen.ximi.tools.XMUtil;

public class XMManager {
	private static XMManager        instance;
	private XMInitListener          initListener;
	private XMAccountListener       accountListener;
	private XMShareListener         shareListener;
	private XMFloatPanel            floatPanel;
	private Handler                 handler             = new Handler();

	private FrameLayout             containerLayout;
	private boolean                 isInited            = false;
	private boolean                 isPortrait          = true;
	private int                     productID;
	private int                     packageID;
	private String                  productKey;
	private String                  channelID;
	private String                  packageVersion;

	private Context                 context;
	public static XMManager getInstance() {
		if (instance == null) {
			// The instance is created on first call and never replaced; reset clears its state but
			// keeps the object.
			instance = new XMManager();
		}
		return instance;
	}

	public XMInitListener getInitListener() {
		return initListener;
	}

	public XMAccountListener getAccountListener() {
		return accountListener;
	}

	public boolean isPotrait() {
		return isPortrait;
	}

	public Context getContext() {
		return context;
	}

	public Activity getActivity() {
		// The context must be an Activity; sdkInit already casts it, so a plain Context fails
		// there with a ClassCastException.
		return (Activity) context;
	}

	public String getChannel() {
		return channelID;
	}

	public void sdkInit(Context context, int appID, String appKey,
			int packageID, String packageVersion, String channel,
			boolean isPortrait, XMInitListener initListener,
			XMAccountListener accountListener,XMShareListener shareListener) {
		// Every field is stored before XMInitActivity starts, so the init screen can read the IDs,
		// key, version and listeners. isInited only records that this method ran; whether init
		// succeeded is reported later through onInitSuccess or onInitFail.
		this.context = context;
		this.isPortrait = isPortrait;
		this.channelID = channel;
		Activity activity = (Activity) context;
		XMUtil.init(activity);
		this.productID = appID;
		this.packageID = packageID;
		this.productKey = appKey;
		setPackageVersion(packageVersion);
		this.initListener = initListener;
		this.accountListener = accountListener;
		this.shareListener = shareListener;
		isInited = true;
		Intent intent = new Intent(context, XMInitActivity.class);
		context.startActivity(intent);
	}

	public void sdkLogin() {
		if (accountListener == null) {
			XMLogger.e("没有设置XMAccountListener");
			return;
		}
		if (!isInited) {
			XMLogger.e("SDK尚未初始化");
			return;
		}
		// There are three outcomes: an existing login shows a toast, a cached token starts
		// automatic login, and otherwise the login screen opens without a transition animation.
		boolean isLogin = XMCache.getInstance().isLogin();
		if (isLogin) {
			XMUIUtil.showToast(context.getString(XMUtil.getResIDString("ximi_logined")));
		} else {
			String token = XMCache.getInstance().getUserToken();
			if (token != null) {
				Intent intent = new Intent(context, XMAutoLoginActivity.class);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, XMLoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				context.startActivity(intent);
			}
		}
	}

	public void sdkLogout() {
		if (accountListener == null) {
			XMLogger.e("没有设置XMAccountListener");
			return;
		}
		if (!isInited) {
			XMLogger.e("SDK尚未初始化");
			return;
		}
		boolean isLogin = XMCache.getInstance().isLogin();
		// With nobody logged in, the logout callback runs at once so the host still receives
		// onXMAccountLogout; otherwise the request goes through XMHttpManager.
		if(!isLogin){
			getInstance().onLogoutSuccess();
		}else{
			XMHttpManager.logout();
		}
	}
	public void sdkSwitchAccount() {
		if (accountListener == null) {
			XMLogger.e("没有设置XMAccountListener");
			return;
		}
		if (!isInited) {
			XMLogger.e("SDK尚未初始化");
			return;
		}
		boolean isLogin = XMCache.getInstance().isLogin();
		// Same split as sdkLogout: with no login, the host is told of a logout rather than a
		// switch.
		if(!isLogin){
			getInstance().onLogoutSuccess();
		}else{
			XMHttpManager.switchAccount();
		}
	}
	public void sdkExit() {
		hideFloatingPanel();
		if(XMQQManager.hasInstance()){
			XMQQManager.getInstance().onLogout();//先logout
		}
		XMActivityUtils.getInstance().exit();// 最后执行退出
	}

	public boolean sdkIsLogin() {
		return XMCache.getInstance().isLogin();
	}
	
	public String sdkGetUserID32(){
		return XMCache.getInstance().getUserInfo().getUserID32();
	}
	
	public long sdkGetUserID(){
		return XMCache.getInstance().getUserInfo().getUserID();
	}
	
	public void sdkShareImg(String transaction, String img) {
		Intent intent = new Intent(context, XMShareActivity.class);
		XMShareParam shareParam = new XMShareParam(); 
		shareParam.setImgPath(img);
		shareParam.setTransaction(transaction);
		// Type 2 marks an image-only share, while sdkShareIcon uses type 1 for an icon, title,
		// description and link. The transaction string is passed back unchanged to onShareSuccess
		// or onShareFail, so the host can match each result to its request.
		shareParam.setType(2);
		intent.putExtra("param", shareParam);
		context.startActivity(intent);
	}

	public void sdkShareIcon(String transaction,String icon,String title,String description,String url) {
		Intent intent = new Intent(context, XMShareActivity.class);
		XMShareParam shareParam = new XMShareParam(); 
		shareParam.setIconPath(icon);		
		shareParam.setTitle(title);
		shareParam.setDescription(description);
		shareParam.setUrl(url);		
		shareParam.setTransaction(transaction);
		shareParam.setType(1);
		intent.putExtra("param", shareParam);
		context.startActivity(intent);
	}
	
	public void onShareSuccess(String transaction) {
		if(shareListener!=null){
			shareListener.onXMShareSuccess(transaction);
		}	
		XMUIUtil.hideLoadingDialog();
		// Success closes the SDK screens through XMActivityUtils.exit, while a failure leaves them
		// open.
		XMActivityUtils.getInstance().exit();
	}
	
	public void onShareFail(String transaction) {
		if(shareListener!=null){
			shareListener.onXMShareFail(transaction);
		}			
		XMUIUtil.hideLoadingDialog();
	}

	public void onLoginSuccess() {
		// The flag is set first, so sdkIsLogin already returns true when the host listener is
		// called below.
		XMCache.getInstance().setLogin(true);
		XMActivityUtils.getInstance().finish(XMLoginActivity.class);
		XMActivityUtils.getInstance().finish(XMRegisterActivity.class);
		// The welcome toast runs 100 ms later on the handler, after the listener call and
		// showFloatingPanel below have run; it formats the ximi_welcome string with getUserID32.
		handler.postDelayed(new Runnable() {
			public void run() {
				String str = context.getString(XMUtil
						.getResIDString("ximi_welcome"));
				String userID32 = XMCache.getInstance().getUserInfo()
						.getUserID32();
				XMUIUtil.showToastWithDuration(String.format(str, userID32), 2000);
			}
		}, 100);
		accountListener.onXMAccountLoginSuccess();
		showFloatingPanel();
	}

	public void onLogoutSuccess() {
		XMCache.getInstance().setLogin(false);
		// When XMMainActivity.s_activity is set, its content is cleared before the host hears of
		// the logout.
		if (XMMainActivity.s_activity != null) {
			XMMainActivity.s_activity.clearContent();
		}
		if(XMQQManager.hasInstance()){
			XMQQManager.getInstance().onLogout();
		}
		hideFloatingPanel();
		accountListener.onXMAccountLogout();
	}
	public void onLogoutFail() {
	}
	public void onSwitchAccountSuccess() {
		// Marks the user logged out, closes the SDK screens, then calls sdkLogin, which sees the
		// cleared flag and opens automatic or manual login depending on the cached token. The host
		// gets no onXMAccountLogout here; its next account callback is the login success.
		XMCache.getInstance().setLogin(false);
		if (XMMainActivity.s_activity != null) {
			XMMainActivity.s_activity.clearContent();
		}
		XMActivityUtils.getInstance().exit();
		sdkLogin();
		hideFloatingPanel();
	}
	public void onSwitchAccountFail() {
	}
	public void onInitSuccess() {
		boolean hasUpdate = false;
		String curVersion = XMManager.getInstance().getPackageVersion();
		String newVersion = XMCache.getInstance().getPackageInfo()
				.getPackageVersion();
		int updateType = XMCache.getInstance().getPackageInfo().getUpdateType();
		// The update screen opens only when the server marks an update and compareVersion ranks
		// the current version below the server's. If updateType is no_update, a newer server
		// version is ignored and onXMInitSuccess fires at once; when the update screen opens,
		// onXMInitSuccess is not called here.
		if (updateType != XMPackageInfo.XMUpdateType.no_update && XMUtil.compareVersion(curVersion, newVersion) < 0) {
			hasUpdate = true;
			Intent intent = new Intent(context, XMUpdateActivity.class);
			context.startActivity(intent);
		}
		if(!hasUpdate){// 没有更新，就是最新版本
			initListener.onXMInitSuccess();
		}
	}

	public void onInitFail(XMError xmError) {
		initListener.onXMInitFail(xmError);
	}

	public void onAutoLoginSuccess() {
		XMActivityUtils.getInstance().finish(XMAutoLoginActivity.class);
	}

	public void onAutoLoginFail() {
		// A failed automatic login falls back to the same manual login screen that sdkLogin opens.
		XMActivityUtils.getInstance().finish(XMAutoLoginActivity.class);
		Intent intent = new Intent(context, XMLoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}

	public XMUserInfo getUserInfo() {
		return XMCache.getInstance().getUserInfo();
	}

	public int getProductID() {
		return productID;
	}

	public int getPackageID() {
		return packageID;
	}

	public String getProductKey() {
		return productKey;
	}

	public String getPackageVersion() {
		return packageVersion;
	}

	public void setPackageVersion(String packageVersion) {
		this.packageVersion = packageVersion;
	}

	public void showFloatingPanel() {
		// The panel is built once and added with addContentView over the host activity at full
		// size; later calls only make it visible and raise it above its sibling views.
		if (floatPanel == null) {
			floatPanel = new XMFloatPanel();
			floatPanel.init();
			Activity activity = (Activity)context;
			ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			if(containerLayout==null){
				containerLayout = new FrameLayout(activity);
			}
			containerLayout.setLayoutParams(framelayout_params);
			activity.addContentView(floatPanel.getView(),framelayout_params);
		}
		floatPanel.getView().setVisibility(View.VISIBLE);
		floatPanel.getView().bringToFront();
	}

	public void hideFloatingPanel() {
		if (floatPanel != null) {
			// Hiding keeps the view attached for reuse, whereas removeFloatingPanel detaches it
			// and clears the reference so the next show builds a new panel.
			floatPanel.getView().setVisibility(View.INVISIBLE);
		}
	}
	public void removeFloatingPanel() {
		if (floatPanel != null) {
			((ViewGroup)floatPanel.getView().getParent()).removeView(floatPanel.getView());
			floatPanel = null;
		}
	}
	public void reset() {
		if(XMQQManager.hasInstance()){
			XMQQManager.getInstance().onLogout();//先logout
		}
		XMCache.getInstance().reset();
		// After this, sdkLogin, sdkLogout and sdkSwitchAccount log and return until sdkInit runs
		// again. The context, IDs and floating panel are kept.
		isInited = false;
		accountListener = null;
		initListener = null;
		shareListener = null;
	}
	public String getShareUrl(){
		return XMCache.getInstance().getPackageInfo().getShareUrl();
	}
	public Integer getZoneID(){
		return XMCache.getInstance().getPackageInfo().getZoneID();
	}
	public String getChannelUrl(String channel){
		return XMCache.getInstance().getPackageInfo().getChannelUrl(channel);
	}
	public String getInformUrl(){
		return XMCache.getInstance().getPackageInfo().getInformUrl();
	}
	public String getPatchUrl(){
		return XMCache.getInstance().getPackageInfo().getPatchUrl();
	}
	public String getPatchVersion(){
		return XMCache.getInstance().getPackageInfo().getPatchVersion();
	}
	public String getPackageParam(String key){
		return XMCache.getInstance().getPackageInfo().getPackageParam(key);
	}
	public void checkUserState(Integer subZoneID){
		XMCache.getInstance().getUserState().check(subZoneID);
	}
	public void onUserCheat(Integer zoneID,Integer subZoneID,String cheatCode,String cheatCause){
		XMCache.getInstance().getUserState().onUserCheat(zoneID, subZoneID, cheatCode, cheatCause);
	}	
}
