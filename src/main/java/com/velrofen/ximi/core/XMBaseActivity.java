/*
 * Abstract base for full-screen SDK activities. onCreate applies the custom density, drops the
 * title bar and inflates the subclass layout from getLayoutId. It then runs initViews and
 * initListener and registers the activity with XMActivityUtils, and onDestroy undoes that
 * registration. Views are fetched through $, which caches lookups per activity, and the shared
 * return and close buttons reach processClick through onClick. The class also owns a loading
 * dialog and a message line that the shared handler hides after a delay.
 */
package com.velrofen.ximi.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ximi.R;
import com.velrofen.ximi.manager.XMManager;
import com.velrofen.ximi.tools.XMActivityUtils;
import com.velrofen.ximi.tools.XMUIUtil;
import com.velrofen.ximi.tools.XMUtil;

public abstract class XMBaseActivity extends Activity implements View.OnClickListener {
	public abstract int getLayoutId();
	protected Handler         handler = new Handler();
	private ProgressDialog    dialog;
	private SparseArray<View> mViews;
	protected View btn_ret, layout_ret;
	protected Button btn_close;
	protected TextView text_msg;
	/**
	 * Each of the four standard views is optional, so a layout without one gets null and every
	 * later use checks for it. The message line starts INVISIBLE, so it keeps its space in the
	 * layout.
	 */
	public void initViews() {
		btn_ret = $(R.id.ximi_btn_ret);
		btn_close = $(R.id.ximi_btn_close);
		text_msg = $(R.id.ximi_text_msg);
		layout_ret = $(R.id.ximi_layout_ret);
		if(text_msg!=null){
			text_msg.setVisibility(View.INVISIBLE);
		}
		if (btn_close != null) {
			XMUIUtil.expandTouch(btn_close, 50);
		}
	}
	public void setRetVisibility(int visibility){
		if (btn_ret != null) {
			btn_ret.setVisibility(visibility);
		}
		if (layout_ret != null) {
			layout_ret.setVisibility(visibility);
		}
	}
	public void initListener() {
		if (btn_ret != null) {
			setOnClick(btn_ret);
		}
		if (btn_close != null) {
			setOnClick(btn_close);
		}
	}
	/**
	 * The return button finishes the tracked activities of this exact class, and the close button
	 * closes through XMActivityUtils.exit. A subclass that overrides this keeps both buttons
	 * working only by calling super.
	 */
	public void processClick(View v) {
		int id = v.getId();
		if (id == R.id.ximi_btn_ret) {
			XMActivityUtils.getInstance().finish(this.getClass());
		} else if (id == R.id.ximi_btn_close) {
			XMActivityUtils.getInstance().exit();
		}
	}
	@Override
	public void onClick(View v) {
		processClick(v);
	}
	// 始终使用默认配置，忽略系统字体缩放等设置
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		// This runs on every call, so any configuration set on these Resources since the last call
		// is replaced again.
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XMDisplayMetrics.setCustomDensity(this, getApplication());
		// The view cache must exist before setContentView and initViews, because $ reads it;
		// calling $ before onCreate fails with a NullPointerException.
		mViews = new SparseArray<View>();
		setFinishOnTouchOutside(false);
		// requestWindowFeature has to come before setContentView, because the framework throws
		// once the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable());
		setContentView(getLayoutId());
		initViews();
		initListener();
		XMActivityUtils.getInstance().attach(this);
	}
	@SuppressWarnings("unchecked")
	public <E extends View> E $(int viewId) {
		// A miss stores null, so an id missing from the layout is searched again on each call. The
		// cast is unchecked, so asking for the wrong view type fails with a ClassCastException
		// where the caller uses the result.
		E view = (E) mViews.get(viewId);
		if (view == null) {
			view = (E) findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	public <E extends View> void setOnClick(E view) {
		view.setOnClickListener(this);
	}
	protected int statusBarColor() {
		return getColorPrimary();
	}
	protected boolean translucentStatusBar() {
		return false;
	}
	@SuppressLint("NewApi")
	protected void initSystemBarTint() {
		Window window = getWindow();
		if (translucentStatusBar()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(statusBarColor());
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			}
		}
	}
	public int getColorPrimary() {
		TypedValue typedValue = new TypedValue();
		getTheme().resolveAttribute(XMUtil.getResIDColor("colorPrimary"), typedValue, true);
		return typedValue.data;
	}
	public int getDarkColorPrimary() {
		TypedValue typedValue = new TypedValue();
		getTheme().resolveAttribute(XMUtil.getResIDColor("colorPrimaryDark"), typedValue, true);
		return typedValue.data;
	}
	public static void showToast(String msg) {
		Toast.makeText(XMManager.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
	}
	public void showLoading(){
		// A new dialog is built only when none is showing, so repeated calls during loading keep a
		// single spinner. The old reference is replaced only after its dialog has closed.
		if (dialog == null || !dialog.isShowing()) {
			dialog = new ProgressDialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("请求网络中...");
			dialog.show();
		}
	}
	public void dismissLoading(){
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		XMActivityUtils.getInstance().detach(this);
		dismissLoading();
		XMUIUtil.hideLoadingDialog();
	}
	public static void jumpActivity(Class<?> mClass){
		Context context = XMManager.getInstance().getContext();
		Intent intent = new Intent(context,mClass);
		context.startActivity(intent);
	}
	public void setErrorMsgByID(int id) {
		String content = getString(id);
		setErrorMsg(content);
	}
	public boolean setErrorMsg(String msg) {
		boolean result = false;
		if (text_msg != null) {
			text_msg.setVisibility(View.VISIBLE);
			text_msg.setText(msg);
			// This clears every pending callback on the handler, not just earlier hide tasks, so
			// each new message stays for the full 2000 ms. For example, a message at 0 ms followed
			// by one at 1500 ms stays visible until 3500 ms.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new Runnable() {
				public void run() {
					text_msg.setVisibility(View.INVISIBLE);
				}
			}, 2000);
			result = true;
		}
		return result;
	}
}
