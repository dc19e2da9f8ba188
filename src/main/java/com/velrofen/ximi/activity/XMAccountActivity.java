/*
 * Shows the signed-in user's account page: ID, name, avatar and whether phone, WeChat and QQ are
 * bound, all read from the user record in XMCache. initViews fills every row through the public
 * update methods, and each one re-reads the cache, so any of them can be called again to refresh a
 * single row. processClick routes taps on the rows. An unbound phone opens the bind screen, an
 * unbound WeChat or QQ starts that platform's login, and the password row picks the change or set
 * screen. QQ login results come back through onActivityResult and are handed to the Tencent SDK.
 */
package com.velrofen.ximi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velrofen.ximi.R;
import com.velrofen.ximi.cache.XMCache;
import com.velrofen.ximi.core.XMBaseActivity;
import com.velrofen.ximi.manager.XMManager;
import com.velrofen.ximi.model.XMUserInfo;
import com.velrofen.ximi.third.qq.XMQQManager;
import com.velrofen.ximi.third.wechat.XMWXEntryActivity;
import com.velrofen.ximi.tools.XMActivityUtils;
import com.velrofen.ximi.tools.XMUIUtil;
import com.velrofen.ximi.tools.XMUtil;
import com.velrofen.ximi.ui.XMNetImageView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

public class XMAccountActivity extends XMBaseActivity {
    private ViewGroup layout_account_phone;
    private ViewGroup layout_account_wechat;
    private ViewGroup layout_account_qq;
    private ViewGroup layout_account_password;
    private ViewGroup layout_account_about;
    private Button btn_change_account;
    private XMNetImageView image_figure;
    private TextView text_phone;
    private TextView text_wechat;
    private TextView text_qq;
    private TextView text_passport;
    private TextView text_password;
    private TextView text_id;

    public void onPointerCaptureChanged(boolean hasCapture) {}

    public int getLayoutId() {
        return XMUtil.getResIDLayout("ximi_layout_account_main");
    }

    public void finish() {
        super.finish();
        // finish and onCreate both pass 0, 0, so this page opens and closes with no animation,
        // unlike the sub-screens, which slide in from the right.
        overridePendingTransition(0, 0);
    }

    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
    }

    public void initViews() {
        super.initViews();
        layout_account_phone = this.$(R.id.ximi_layout_account_phone);
        layout_account_wechat = this.$(R.id.ximi_layout_account_wechat);
        layout_account_qq = this.$(R.id.ximi_layout_account_qq);
        layout_account_password = this.$(R.id.ximi_layout_account_password);
        layout_account_about = this.$(R.id.ximi_layout_account_about);
        image_figure = this.$(R.id.ximi_figure);
        text_phone = this.$(R.id.ximi_text_phone);
        text_wechat = this.$(R.id.ximi_text_wechat);
        text_qq = this.$(R.id.ximi_text_qq);
        text_passport = this.$(R.id.ximi_text_passport);
        text_password = this.$(R.id.ximi_text_password);
        text_id= this.$(R.id.ximi_text_id);
        btn_change_account = this.$(R.id.ximi_btn_change_account);

        XMUserInfo user = XMCache.getInstance().getUserInfo();
        // The ID label fills the placeholder in the localized ximi_id pattern with the value from
        // getUserID32.
        String id=getString(XMUtil.getResIDString("ximi_id"));
        id=String.format(id,user.getUserID32());
        text_id.setText(id);

        // Each update method reads the cached user on its own and writes to different views, so
        // the order of these calls does not matter.
        updateWechat();
        updateName();
        updateAvatar();
        updateMobile();
        updatePassword();
        updateQQ();
    }

    public void updatePassword(){
        XMUserInfo user = XMCache.getInstance().getUserInfo();
        // Shows the set string when no password exists and the change string otherwise, matching
        // the branch processClick takes for the password row.
        if (!user.hasPassword()) {
            text_password.setText(getString(XMUtil.getResIDString("ximi_set")));
        } else {
            text_password.setText(getString(XMUtil.getResIDString("ximi_change")));
        }
    }

    public void updateMobile(){
        XMUserInfo user = XMCache.getInstance().getUserInfo();
        // An unbound row shows the not-bound text in the blue button color, and a bound row shows
        // the stored value in gray. updateWechat and updateQQ follow the same pattern.
        if (!user.hasMobile()) {
            text_phone.setText(getString(XMUtil.getResIDString("ximi_not_bind")));
            text_phone.setTextColor(getResources().getColor(XMUtil.getResIDColor("colorBlueBtn")));
        } else {
            text_phone.setText(user.getMobile());
            text_phone.setTextColor(getResources().getColor(XMUtil.getResIDColor("colorGray3")));
        }
    }

    public void updateWechat(){
        XMUserInfo user = XMCache.getInstance().getUserInfo();
        if (!user.hasWechat()) {
            text_wechat.setText(getString(XMUtil.getResIDString("ximi_not_bind")));
            text_wechat.setTextColor(getResources().getColor(XMUtil.getResIDColor("colorBlueBtn")));
        } else {
            text_wechat.setText(user.getWechat());
            text_wechat.setTextColor(getResources().getColor(XMUtil.getResIDColor("colorGray3")));
        }
    }

    public void updateQQ(){
        XMUserInfo user = XMCache.getInstance().getUserInfo();
        if (!user.hasQQ()) {
            text_qq.setText(getString(XMUtil.getResIDString("ximi_not_bind")));
            text_qq.setTextColor(getResources().getColor(XMUtil.getResIDColor("colorBlueBtn")));
        } else {
            text_qq.setText(user.getQQ());
            text_qq.setTextColor(getResources().getColor(XMUtil.getResIDColor("colorGray3")));
        }
    }

    public void updateName(){
        XMUserInfo user = XMCache.getInstance().getUserInfo();
        // Falls back to the passport value when the user has no name.
        if(user.hasName()) {
            text_passport.setText(user.getName());
        }
        else{
            text_passport.setText(user.getPassport());
        }
    }

    public void updateAvatar() {
        XMUserInfo user = XMCache.getInstance().getUserInfo();
        // Without an avatar, the image view keeps its current image.
        if(user.hasAvatar()) {
            image_figure.setImageURL(user.getAvatar());
        }
    }

    public void initListener() {
        super.initListener();
        setOnClick(layout_account_phone);
        setOnClick(layout_account_wechat);
        setOnClick(layout_account_qq);
        setOnClick(layout_account_password);
        setOnClick(layout_account_about);
        setOnClick(btn_change_account);
    }

    public void processClick(View v) {
        super.processClick(v);
        int id = v.getId();
        if (id == R.id.ximi_layout_account_phone) {
            XMUserInfo user = XMCache.getInstance().getUserInfo();
            // Taps on an already bound phone are ignored.
            if(!user.hasMobile()) {
                jumpActivity(XMAccountBindPhoneActivity.class);
            }
        } else if (id == R.id.ximi_layout_account_wechat) {
            XMUserInfo user = XMCache.getInstance().getUserInfo();
            if(!user.hasWechat()) {
                // A WeChat login is only attempted when no WeChat is linked and the app is
                // installed; otherwise a message is shown. The SendAuth request asks for the
                // snsapi_userinfo scope through the API held by XMWXEntryActivity, and nothing in
                // this class reads the reply.
                if (!XMUtil.isWechatInstalled()) {
                    XMUIUtil.showMsg("您尚未安装微信");
                } else {
                    IWXAPI api = XMWXEntryActivity.getApi();
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo";
                    api.sendReq(req);
                }
            }
        } else if (id == R.id.ximi_layout_account_qq){
            XMUserInfo user = XMCache.getInstance().getUserInfo();
            if(!user.hasQQ()) {
                // The QQ login is started through XMQQManager, and its activity result is handled
                // in onActivityResult below.
                if (!XMUtil.isQQInstalled()) {
                    XMUIUtil.showMsg("您尚未安装QQ");
                } else{
                    XMQQManager.getInstance().login();
                }
            }
        }
        else if(id == R.id.ximi_layout_account_password){
            XMUserInfo user = XMCache.getInstance().getUserInfo();
            // An existing password leads to the change screen. Setting a first password requires a
            // bound phone; without one, a message is shown instead.
            if(user.hasPassword()) {
                jumpActivity(XMAccountChangePasswordActivity.class);
            }
            else{
                if (!user.hasMobile()) {
                    XMUIUtil.showMsg("需要先绑定手机号");
                } else {
                    jumpActivity(XMAccountSetPasswordActivity.class);
                }
            }
        }
        else if(id == R.id.ximi_layout_account_about){
            jumpActivity(XMAccountAboutActivity.class);
        } else if (id == R.id.ximi_btn_change_account) {
            // Switching account first calls exit on XMActivityUtils and then asks XMManager to log
            // the SDK out.
            XMActivityUtils.getInstance().exit();
            XMManager.getInstance().sdkLogout();
        }
    }

    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Only the QQ request code is handled; for any other request code, the switch matches
        // nothing and super.onActivityResult is not called.
        switch (requestCode) {
            // QQ login request
            case 11101:
                // A successful result goes to the Tencent SDK together with the manager's login
                // listener; any other result code only hides the loading dialog.
                if (responseCode == Activity.RESULT_OK) {
                    Tencent.onActivityResultData(requestCode, responseCode, intent, XMQQManager.getInstance().getLoginListener());
                }
                else{
                    XMUIUtil.hideLoadingDialog();
                }
                super.onActivityResult(requestCode, responseCode, intent);
                break;
        }
    }
}
