/*
 * Shows the help page in a WebView with scripts and DOM storage enabled, and reloads it when the
 * refresh button is tapped. The layout is looked up by name through XMUtil, so XMUtil.init must
 * have run first.
 */
package com.velrofen.ximi.activity;

import android.view.View;
import android.webkit.WebView;

import com.velrofen.ximi.R;
import com.velrofen.ximi.core.XMBaseActivity;
import com.velrofen.ximi.tools.XMUtil;

/**
 * Customer-service page: a fixed web page in a WebView, with a button that reloads it.
 */
public class XMKfActivity extends XMBaseActivity {
	private WebView webview;
	private View btn_refresh;
	private String url = "http://www.sdk-vendor.example/m/sdk-kf.html";

	@Override
	public int getLayoutId() {
		return XMUtil.getResIDLayout("ximi_layout_kf");
	}

	@Override
	public void initViews() {
		super.initViews();
		webview = $(R.id.ximi_webview_kf);
		btn_refresh = $(R.id.ximi_btn_refresh);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		// Loaded once, when the views are created; after that the page only changes through
		// reload.
		webview.loadUrl(url);
	}

	@Override
	public void initListener() {
		super.initListener();
		setOnClick(btn_refresh);
	}

	@Override
	public void processClick(View v) {
		super.processClick(v);
		if (v.getId() == R.id.ximi_btn_refresh) {
			webview.reload();
		}
	}

	/**
	 * Opens the page (the floating panel passes true).
	 */
	public static void show(boolean show) {
		if (show) {
			// show(false) does nothing; nothing in this class closes the page.
			jumpActivity(XMKfActivity.class);
		}
	}
}
