/*
 * Shows a prompt offering a newer package version, with the text filled from the cached package
 * info. The update button opens a browser at the download address for the current channel. Cancel
 * and close both finish this activity and report init success to the registered init listener. For
 * a forced update, close and cancel are hidden and the back key does nothing, so update is the
 * only action left. Enter and exit animations are turned off.
 */
package com.velrofen.ximi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrofen.ximi.R;
import com.velrofen.ximi.cache.XMCache;
import com.velrofen.ximi.callback.XMInitListener;
import com.velrofen.ximi.core.XMBaseActivity;
import com.velrofen.ximi.manager.XMManager;
import com.velrofen.ximi.model.XMPackageInfo;
import com.velrofen.ximi.tools.XMActivityUtils;
import com.velrofen.ximi.tools.XMUtil;

public class XMUpdateActivity extends XMBaseActivity {
	private Button btn_update;
	private Button btn_cancel;
	private TextView text_update_msg;

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}

	@Override
	public int getLayoutId() {
		return XMUtil.getResIDLayout("ximi_layout_update");
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0, 0 removes the exit animation, and onCreate does the same for entry, so the
		// dialog appears and vanishes without a transition.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		// 禁用系统返回键
	}

	@Override
	public void initViews() {
		super.initViews();
		btn_update = $(R.id.ximi_btn_update);
		btn_cancel = $(R.id.ximi_btn_cancel);
		text_update_msg = $(R.id.ximi_text_update_msg);

		// 强制更新
		int updateType = XMCache.getInstance().getPackageInfo().getUpdateType();
		if (updateType == XMPackageInfo.XMUpdateType.force_update) {
			// btn_close comes from the base activity. Hiding it together with cancel, while back
			// is already disabled, leaves no way to dismiss the dialog.
			this.btn_close.setVisibility(View.GONE);
			this.btn_cancel.setVisibility(View.GONE);
		}

		String text = this.getString(XMUtil.getResIDString("ximi_update_ask"));
		String newVersion = XMCache.getInstance().getPackageInfo().getPackageVersion();
		// The string resource is used as a format pattern, with the new package version as its
		// only argument.
		text = String.format(text, newVersion);

		this.text_update_msg.setText(text);
	}

	@Override
	public void initListener() {
		super.initListener();
		setOnClick(btn_update);
		setOnClick(btn_cancel);
	}

	@Override
	public void processClick(View v) {
		int id = v.getId();
		if (id == R.id.ximi_btn_update) {
			onGoUpdate();
		} else if (id == R.id.ximi_btn_cancel) {
			onCancelUpdate();
		} else if (id == R.id.ximi_btn_close) {
			// Close takes the same path as cancel.
			onCancelUpdate();
		}

	}

	/**
	 * 玩家取消更新
	 */
	public void onCancelUpdate() {
		// The screen closes first, and then init success is reported, so the game goes on as if
		// initialized after declining an optional update.
		XMActivityUtils.getInstance().finish(this.getClass());
		XMInitListener initListener = XMManager.getInstance().getInitListener();
		if (initListener != null) {
			initListener.onXMInitSuccess();
		}
	}

	/**
	 * 玩家点击了更新按钮
	 */
	public void onGoUpdate() {
		// The address depends on the channel name held by XMManager, so each channel can point to
		// its own download page.
		String url = XMCache.getInstance().getPackageInfo().getChannelUrl(XMManager.getInstance().getChannel());
		XMUtil.openBrowser(this, url);
	}
}
