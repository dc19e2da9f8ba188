/*
 * Full-screen web page that loads the address held in the url field, sliding in from the right and
 * back out to the right. initViews finds the WebView, applies its settings through initWebView,
 * then starts the load. The settings turn JavaScript and DOM storage on and zoom, scroll bars, and
 * file and content access off. The background is transparent and a hardware layer is used on newer
 * API levels.
 */
package com.velrofen.ximi.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velrofen.ximi.R;
import com.velrofen.ximi.core.XMBaseActivity;
import com.velrofen.ximi.tools.XMUtil;

public class XMXYActivity extends XMBaseActivity {
	private WebView webview;
	private String url = "http://www.sdk-vendor.example/m/sdk-yinsi.html" ;
	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}
	
	@Override
	public int getLayoutId() {
		return XMUtil.getResIDLayout("ximi_layout_xy");
	}
	
	@Override
	public void finish() {
		super.finish();
	    // Uses the same animation pair as onCreate, so the page leaves the way it came in.
	    overridePendingTransition(R.anim.ximi_anim_in_from_right, R.anim.ximi_anim_out_to_right);
	}
	
	
	@Override
	public void initViews() {
		super.initViews();
		webview = $(R.id.ximi_webview_xy);
		// 初始化页面视图
		initWebView();
		webview.loadUrl(url);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This is called before super.onCreate, unlike XMUpdateActivity, which calls it
		// afterwards.
		overridePendingTransition(R.anim.  ximi_anim_in_from_right, R.anim.ximi_anim_out_to_right);
		super.onCreate(savedInstanceState);
	}
	
	private void initWebView() {
		WebSettings webSettings = webview.getSettings();
	    webview.setHorizontalScrollbarOverlay(false);
		webview.setScrollBarStyle(
				WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.setVerticalScrollBarEnabled(false);
		webview.setHorizontalScrollBarEnabled(false); // 滚动条
		// JavaScript and DOM storage are on, while lines below keep file and content URL access
		// off.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);// 禁止缩放
		webSettings.setDomStorageEnabled(true);
	    webSettings.setBlockNetworkImage(false);
	    webSettings.setBlockNetworkLoads(false);
	    webSettings.setAllowFileAccess(false);
	    webSettings.setBuiltInZoomControls(false); // 隐藏缩放按钮
	    webSettings.setLoadsImagesAutomatically(true);
	     
	    webSettings.setAllowContentAccess(false);
	    // With a wide viewport, the page's own viewport meta tag decides the layout width instead
	    // of the screen width.
	    webSettings.setUseWideViewPort(true); // 支持html viewport属性
	     
	    // use single column layout. Webkit is nice enough to reformat pages to fit width
	    webSettings.setLayoutAlgorithm(
	            WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// 设置背景色透明
		webview.setBackgroundColor(Color.TRANSPARENT);
		
		// On API 19 and above the view renders on a hardware layer, and below that it falls back
		// to a software layer.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
		 webview.setLayerType(View.LAYER_TYPE_HARDWARE,null);
		}else{
			webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
}
