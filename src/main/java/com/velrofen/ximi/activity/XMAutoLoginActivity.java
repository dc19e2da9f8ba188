/*
 * Shows a waiting screen that logs in with the token held in XMCache. initViews sets the
 * auto-login message and passes the cached token to XMHttpManager.loginByToken. setText later
 * replaces that message with the failure string followed by the given detail. Back presses do
 * nothing, and the screen opens and closes with no transition animation.
 */
package com.velrofen.ximi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrofen.ximi.R;
import com.velrofen.ximi.cache.XMCache;
import com.velrofen.ximi.core.XMBaseActivity;
import com.velrofen.ximi.network.XMHttpManager;
import com.velrofen.ximi.tools.XMUtil;

public  class XMAutoLoginActivity extends XMBaseActivity {

	private TextView text_init;
	/**
	 * 获得activity的布局的资源ID
	 */
	@Override
	public int getLayoutId() {
		return XMUtil.getResIDLayout("ximi_layout_init");
	}
	public XMAutoLoginActivity() {
		super();
	}
	public void finish() {
		super.finish();
		overridePendingTransition(0,0);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0,0);
	}
	@Override
	public void processClick(View v) {
	}
	
	/**
	 * 关闭后退键
	 */
	public void onBackPressed() {
	
	}
	

	/**
	 * 初始化视图
	 */
	@Override
	public void initViews() {
		super.initViews();
		text_init=$(R.id.ximi_init_text);
		text_init.setText(getString(XMUtil.getResIDString("ximi_auto_login")));
		String token=XMCache.getInstance().getUserToken();
		// The login starts as soon as the views exist. setText writes to text_init, so it depends
		// on initViews having run first.
		XMHttpManager.loginByToken(token);
	}
	
	public void setText(String txt){
		String t=getString(XMUtil.getResIDString("ximi_init_fail"));
		t+=txt;
		text_init.setText(t);
	}




	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
		
	}

	

}
