/*
 * Shows the initialization screen and requests product parameters through
 * XMHttpManager.getProductParam once the views are set up. Callers report back through
 * setInitSucces, setIsRunning and setText. setText shows the failure string, the detail and a
 * retry hint. A tap on the layout while not running calls restartInit. Back presses do nothing,
 * and there are no transition animations.
 */
package com.velrofen.ximi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrofen.ximi.R;
import com.velrofen.ximi.core.XMBaseActivity;
import com.velrofen.ximi.network.XMHttpManager;
import com.velrofen.ximi.tools.XMUtil;

public  class XMInitActivity extends XMBaseActivity {

	private TextView text_init;
	
	private ViewGroup ximi_init_layout;
	
	private boolean mInitSuccess=false;
	
	private boolean mIsRunning=false;
	
	public void setInitSucces(boolean flag){
		mInitSuccess=flag;
	}
	
	
	public void setIsRunning(boolean flag){
		mIsRunning=flag;
	}
	
	
	/**
	 * 获得activity的布局的资源ID
	 */
	@Override
	public int getLayoutId() {
		return XMUtil.getResIDLayout("ximi_layout_init");
	}
	public XMInitActivity() {
		super();
	}
	public void finish() {
		super.finish();
		overridePendingTransition(0,0);
	}
	
	
	/**
	 * 关闭后退键
	 */
	public void onBackPressed() {
	
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(0,0);
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 初始化监听器
	 */
	public void initListener() {
		super.initListener();
			setOnClick(ximi_init_layout);
	}
	
	/**
	 * 监听点击事件，未在初始化时点击布局则重新初始化
	 */
	@Override
	public void processClick(View v) {
		
				// A tap while a request is marked running is ignored. Retries therefore cannot
				// overlap, provided callers keep mIsRunning current.
				if(mIsRunning==false){
				int id=v.getId();
				if (id == R.id.ximi_init_layout) {
					restartInit();		
				}
			}
	}
	
	

public void restartInit(){
	text_init.setText("正在初始化...");
	XMHttpManager.getProductParam(this);
	
}
	/**
	 * 初始化视图
	 */
	@Override
	public void initViews() {
		super.initViews();
		text_init=$(R.id.ximi_init_text);
		ximi_init_layout=$(R.id.ximi_init_layout);
		
		XMHttpManager.getProductParam(this);
	}
	
	public void setText(String txt){
		String t=getString(XMUtil.getResIDString("ximi_init_fail"));
		t+=" "+txt+", 点击重试";
		text_init.setText(t);
	}


	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
		
	}

}
