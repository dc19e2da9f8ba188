/*
 * Welcome banner at the top of the screen that shows the cached user id. onCreate sets window
 * flags, before super.onCreate, so that outside touches and key events go to the windows behind
 * it. It also ignores the back key. The static show() method opens the banner, and the banner
 * slides in and out from the top.
 */
package com.velrofen.ximi.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrofen.ximi.R;
import com.velrofen.ximi.cache.XMCache;
import com.velrofen.ximi.core.XMBaseActivity;
import com.velrofen.ximi.tools.XMUtil;

/**
 * 顶部浮出提示界面
 */

public class XMTopAlertActivity extends XMBaseActivity {
    private ViewGroup ximi_top; // alert root
    private TextView text_welcome; // textView welcome

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public int getLayoutId() {
        // The layout is looked up by name through XMUtil at runtime.
        return XMUtil.getResIDLayout("ximi_layout_top_alert");
    }

    @Override
    public void finish() {
        super.finish();

        // 为activity跳转设置动画
        overridePendingTransition(R.anim.ximi_anim_top_in, R.anim.ximi_anim_top_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 窗口以外的触摸事件交给后面的窗口处理
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        // 窗口不获取焦点，按键事件交给后面的窗口处理
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // 为activity跳转设置动画
        overridePendingTransition(R.anim.ximi_anim_top_in, R.anim.ximi_anim_top_out);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // 拦截返回键事件
    }

    @Override
    public void initViews() {
        super.initViews();

        ximi_top = $(R.id.ximi_top);
        text_welcome = $(R.id.ximi_text_welcome);
        // The welcome string is used as a format pattern: its first format specifier receives the
        // uid, and with no specifier the text is shown unchanged.
        String text = getString(XMUtil.getResIDString("ximi_welcome"));
        // Requires user info in XMCache when the banner opens.
        String uid = XMCache.getInstance().getUserInfo().getUserID32();
        text = String.format(text, uid);
        text_welcome.setText(text);
    }

    /**
     * 用来显示的接口函数
     */
    public static void show() {
        // Static, so the banner can be opened without holding an instance of this screen.
        jumpActivity(XMTopAlertActivity.class);
    }
}
