/*
 * Share picker opened with an XMShareParam under the extra "param". Cancel closes it through
 * XMActivityUtils. Each platform button first checks that the needed app is installed, then sets
 * platform 1, 2 or 3 on the param and sends it to XMShare according to the param's type. QQ shares
 * show a loading dialog, which onActivityResult hides before passing the result to the Tencent SDK
 * with the share listener.
 */
package com.velrofen.ximi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velrofen.ximi.R;
import com.velrofen.ximi.core.XMBaseActivity;
import com.velrofen.ximi.share.XMShare;
import com.velrofen.ximi.share.XMShareParam;
import com.velrofen.ximi.third.qq.XMQQManager;
import com.velrofen.ximi.tools.XMActivityUtils;
import com.velrofen.ximi.tools.XMUIUtil;
import com.velrofen.ximi.tools.XMUtil;
import com.tencent.tauth.Tencent;

/**
 * 分享界面
 */

public class XMShareActivity extends XMBaseActivity {
    private ViewGroup layout_cancel;
    private Button btn_wechat;
    private Button btn_wechat_friend;
    private Button btn_qq;

    // 外部传入的分享参数
    private XMShareParam shareParam;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public int getLayoutId() {
        return XMUtil.getResIDLayout("ximi_layout_share");
    }

    @Override
    public void finish() {
        super.finish();

        // 为activity跳转设置动画
        overridePendingTransition(R.anim.ximi_anim_bottom_in, R.anim.ximi_anim_bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 为activity跳转设置动画
        overridePendingTransition(R.anim.ximi_anim_bottom_in, R.anim.ximi_anim_bottom_out);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        super.initViews();

        layout_cancel = $(R.id.ximi_cancel);
        btn_wechat = $(R.id.ximi_btn_wechat);
        btn_wechat_friend = $(R.id.ximi_btn_wechat_friend);
        btn_qq = $(R.id.ximi_btn_qq);

        // 获取传入的参数
        Intent intent = getIntent();
        // Whoever starts this screen must put a serializable XMShareParam under the key "param".
        shareParam = (XMShareParam) intent.getSerializableExtra("param");
    }

    @Override
    public void initListener() {
        super.initListener();

        setOnClick(layout_cancel);
        setOnClick(btn_wechat);
        setOnClick(btn_wechat_friend);
        setOnClick(btn_qq);
    }

    @Override
    public void processClick(View v) {
        super.processClick(v);

        int id = v.getId();

        if (id == R.id.ximi_cancel) {
            // 结束当前activity
            XMActivityUtils.getInstance().finish(getClass());
        } else {
            // 目标分享平台
            int platformType = 0;
            if (id == R.id.ximi_btn_wechat) {
                // 分享到微信
                if (XMUtil.isWechatInstalled()) {
                    platformType = 1;
                } else {
                    XMUIUtil.showToast("没有安装微信");
                    // Returning here means nothing is shared when the app is missing.
                    return;
                }
            } else if (id == R.id.ximi_btn_wechat_friend) {
                // 分享到微信朋友
                if (XMUtil.isWechatInstalled()) {
                    platformType = 2;
                } else {
                    XMUIUtil.showToast("没有安装微信");
                    return;
                }
            } else if (id == R.id.ximi_btn_qq) {
                // 分享到QQ
                if (XMUtil.isQQInstalled()) {
                    platformType = 3;

                    // 显示等待QQ回调的加载框
                    XMUIUtil.showLoadingDialog();

                } else {
                    XMUIUtil.showToast("没有安装QQ");
                    return;
                }
            }

            // The platform is stored on the param and also passed to XMShare separately below.
            shareParam.setPlatform(platformType);

            // 拿到分享的类型
            int type = shareParam.getType();
            // Type 1 sends icon, title, description and url; type 2 sends only the image path; any
            // other type sends nothing. For example, type 2 from the QQ button calls
            // shareImg(transaction, 3, imgPath).
            if (type == 1) {
                // 图标分享
                XMShare.shareIcon(shareParam.getTransaction(),
                        platformType,
                        shareParam.getIconPath(),
                        shareParam.getTitle(),
                        shareParam.getDescription(),
                        shareParam.getUrl());
            } else if (type == 2) {
                // 图片分享
                XMShare.shareImg(shareParam.getTransaction(),
                        platformType,
                        shareParam.getImgPath());
            }
        }
    }

    /**
     * Activity跳转回调函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes are handled; the dialog is hidden first, then the data goes
        // to the Tencent SDK with the share listener.
        if (requestCode == 10103 || requestCode == 10104) {

            // 关闭等待QQ回调的加载框
            XMUIUtil.hideLoadingDialog();

            Tencent.onActivityResultData(requestCode, resultCode, data, XMQQManager.getInstance().getShareListener());

            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
