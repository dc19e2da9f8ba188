/*
 * An activity the WeChat SDK starts to deliver request and response callbacks, opening and closing
 * with no transition animation. One static IWXAPI, created and registered with the cached WeChat
 * app ID on first use, is shared by callers of getApi and by this activity. onResp closes the
 * loading dialog. For a successful auth it sends the code to the server to bind or log in; for a
 * share it reports success or failure to XMManager under the response's transaction id. Each path
 * through onReq and onResp finishes the activity.
 */
package com.velrofen.ximi.third.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velrofen.ximi.activity.XMShareActivity;
import com.velrofen.ximi.cache.XMCache;
import com.velrofen.ximi.manager.XMManager;
import com.velrofen.ximi.network.XMHttpManager;
import com.velrofen.ximi.tools.XMActivityUtils;
import com.velrofen.ximi.tools.XMUIUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class XMWXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * A shared client that initApi creates once and every later caller reuses.
	 */
	private static IWXAPI s_api;
	private BaseResp lastResp = null;
	public static IWXAPI getApi(){
		initApi();
		return s_api;
	}
	/**
	 * Creation and registerApp happen only while s_api is null; there is no locking.
	 */
	private static void initApi(){
		if (s_api == null){
			Context context = XMManager.getInstance().getContext();
			String appID = XMCache.getInstance().getPackageInfo().getWechatAppID();
			s_api = WXAPIFactory.createWXAPI(context, appID, false);
			s_api.registerApp(appID);
			
		}
	}
	@Override
	public void finish(){
		super.finish();
		// Zero animations, so closing shows no transition.
		overridePendingTransition(0, 0);
	}
    protected void onCreate(Bundle savedInstanceState) {
    	// Called before super.onCreate so the activity also opens with no animation.
    	overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        initApi();
        // Passes the launch intent to the SDK, which calls back onReq or onResp on this activity.
        s_api.handleIntent(getIntent(), this);
    }
	@Override
	public void onReq(BaseReq req) {
		finish();
	}
	@Override
	public void onResp(BaseResp resp) {
		XMUIUtil.hideLoadingDialog();
		if (resp != null){
			this.lastResp = resp;
		}
		// The branch type is read from lastResp, which holds the most recent non-null response.
		int type = this.lastResp.getType();
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
            // A successful payment response gets no handling here beyond finishing.
            if (type != ConstantsAPI.COMMAND_PAY_BY_WX){
            	if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            		String transaction = resp.transaction;
                	// This branch runs only for ERR_OK, so the share is reported as a success.
                	switch (resp.errCode){
	    			case BaseResp.ErrCode.ERR_SENT_FAILED:
	    				XMManager.getInstance().onShareFail(transaction);
	    				break;
	    			case BaseResp.ErrCode.ERR_USER_CANCEL:
	    				XMManager.getInstance().onShareFail(transaction);
	    				break;
	    			case BaseResp.ErrCode.ERR_OK:
	    				XMManager.getInstance().onShareSuccess(transaction);
	    				break;
	    			default:
	    				XMManager.getInstance().onShareFail(transaction);
	    				break;
	    			}
                	// Closes the share activity once the result has been reported.
                	XMActivityUtils.getInstance().finish(XMShareActivity.class);
            	}else if (type == ConstantsAPI.COMMAND_SENDAUTH){
            		// A logged-in user binds WeChat with the auth code, otherwise the code is used
            		// to log in.
            		String code = ((SendAuth.Resp) resp).code;
            		if (XMCache.getInstance().isLogin()){
        				//绑定
	        			XMHttpManager.bindWechat(code);
        			}else{
	        			XMHttpManager.loginByWechat(code);
        			}
            	}
            }
            finish();
			break;
		// Cancel, denial and other errors report a share failure only for send-message responses;
		// auth and pay responses just finish.
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
				String transaction = resp.transaction;
				XMManager.getInstance().onShareFail(transaction);
			}
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
				String transaction = resp.transaction;
				XMManager.getInstance().onShareFail(transaction);
			}
			finish();
			break;
		default:
			if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
				String transaction = resp.transaction;
				XMManager.getInstance().onShareFail(transaction);
			}
			finish();
			break;
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// A reused instance passes the new intent to the SDK and then closes.
		s_api.handleIntent(intent, this);
		finish();
	}

}
