/*
 * Login screen that signs a user in with phone and password, phone and SMS code, or WeChat or QQ
 * authorization. After the base class builds the screen, initViews binds the views and
 * initListener registers the buttons, so every click ends up in processClick. The usePhoneCode
 * flag is changed only by switchToPhoneCode and switchToPhonePassword. It decides which input
 * panel is visible, which second field is checked and which XMHttpManager login call is made. QQ
 * authorization comes back through onActivityResult, which hands the data to the Tencent SDK with
 * the QQ login listener.
 */
package com.velrofen.ximi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrofen.ximi.R;
import com.velrofen.ximi.config.XMConfig;
import com.velrofen.ximi.core.XMBaseActivity;
import com.velrofen.ximi.network.XMHttpManager;
import com.velrofen.ximi.third.qq.XMQQManager;
import com.velrofen.ximi.third.wechat.XMWXEntryActivity;
import com.velrofen.ximi.tools.XMActivityUtils;
import com.velrofen.ximi.tools.XMChecker;
import com.velrofen.ximi.tools.XMPhoneCodeTimeCount;
import com.velrofen.ximi.tools.XMUIUtil;
import com.velrofen.ximi.tools.XMUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

public class XMLoginActivity extends XMBaseActivity {
    private Button btn_go_register;         // 快速注册按钮
    private Button btn_forget_password;     // 忘记密码按钮
    private Button btn_phone_code;          // 获取手机验证码按钮
    private Button btn_login;               // 登录按钮
    private Button btn_phone;               // 手机登录入口按钮
    private Button btn_wechat;              // 微信登录按钮
    private Button btn_qq;                  // QQ登录按钮
    private LinearLayout layout_phone_password; // 手机、密码 合并面板
    private LinearLayout layout_phone_code;     // 手机、手机验证码 合并面板
    private TextView text_passport;             // 手机号
    private TextView text_password;             // 密码
    private TextView text_phone_code;           // 手机验证码
    /**
     * Starts false, which is password mode; initViews hides the return button to match, and only
     * the two switch methods change the flag afterwards.
     */
    private boolean usePhoneCode = false;       // 标记当前采用的是哪个登录方式
    /**
     * Started only after a valid phone number has been sent to the backend for an SMS, so an
     * invalid number never starts the countdown.
     */
    private XMPhoneCodeTimeCount phoneCodeTimeCount;    // 定时器

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void finish() {
        super.finish();

        // 取消界面跳转的动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 取消界面跳转的动画
        overridePendingTransition(0, 0);

        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        // The layout is looked up by name through XMUtil, but the views are bound with R.id
        // constants, so that named layout must contain every id used in initViews.
        return XMUtil.getResIDLayout("ximi_layout_login");
    }

    @Override
    public void initViews() {
        super.initViews();

        btn_login = $(R.id.ximi_btn_login);
        btn_go_register = $(R.id.ximi_btn_go_register);
        btn_forget_password = $(R.id.ximi_btn_forget_password);
        btn_phone_code = $(R.id.ximi_btn_phone_code);
        btn_wechat = $(R.id.ximi_btn_wechat);
        btn_phone = $(R.id.ximi_btn_phone);
        btn_qq = $(R.id.ximi_btn_qq);

        layout_phone_password = $(R.id.ximi_layout_phone_password);
        layout_phone_code = $(R.id.ximi_layout_phone_code);

        text_passport = $(R.id.ximi_edit_passport);
        text_password = $(R.id.ximi_edit_password);
        text_phone_code = $(R.id.ximi_edit_phone_code);

        // 设置手机号按照手机号的格式格式化显示
        XMUIUtil.setPhoneTextView(text_passport, this);

        // 设置定时器
        phoneCodeTimeCount = new XMPhoneCodeTimeCount(60000, 1000, btn_phone_code);

        // 返回按钮隐藏
        setRetVisibility(View.INVISIBLE);

        // 扩充按钮的可触控范围
        XMUIUtil.expandTouch(btn_forget_password, 80);
        // The two text buttons get a margin of 80 and the three login-type buttons get 10, as
        // passed to XMUIUtil.expandTouch.
        XMUIUtil.expandTouch(btn_go_register, 80);
        XMUIUtil.expandTouch(btn_wechat, 10);
        XMUIUtil.expandTouch(btn_phone, 10);
        XMUIUtil.expandTouch(btn_qq, 10);
    }

    @Override
    public void initListener() {
        super.initListener();

        // Each of the seven buttons bound in initViews is registered here so that its clicks reach
        // processClick.
        setOnClick(btn_login);
        setOnClick(btn_go_register);
        setOnClick(btn_forget_password);
        setOnClick(btn_phone_code);
        setOnClick(btn_wechat);
        setOnClick(btn_phone);
        setOnClick(btn_qq);
    }

    /**
     * 统一处理button点击事件
     */
    @Override
    public void processClick(View v) {
        int id = v.getId();
        // The ximi_btn_ret and ximi_btn_close branches at the end handle ids that initListener
        // does not register.
        if (id == R.id.ximi_btn_login) {
            // 判断当前是采用那个模式登录的
            if (usePhoneCode) {
                // 如果采用手机动态码登录

                // 获取电话号码、动态码
                String mobile = text_passport.getText().toString();
                String phoneCode = text_phone_code.getText().toString();

                // 首先进行电话号码的验证
                boolean isValid = XMChecker.checkPhone(mobile);
                // Checks run in order, phone first and then the second field, and only the first
                // failure is shown; for example, a bad phone with an empty code shows only
                // ximi_phone_invalid, and no request is sent.
                if (!isValid) {
                    setErrorMsgByID(XMUtil.getResIDString("ximi_phone_invalid"));
                } else if (!XMChecker.checkPhoneCode(phoneCode)) {
                    setErrorMsgByID(XMUtil.getResIDString("ximi_phone_code_invalid"));
                } else {
                    // The request is handed to XMHttpManager, and this screen does nothing more
                    // with it.
                    XMHttpManager.loginByPhoneCode(mobile, phoneCode);
                }
            } else {
                // 如果采用手机密码登录

                // 获取电话号码、登录密码
                String mobile = text_passport.getText().toString();
                String password = text_password.getText().toString();

                // 首先进行电话号码验证
                boolean isValid = XMChecker.checkPhone(mobile);
                // Same order as the code branch: only once the phone passes is the password
                // checked, and only when both pass is a request sent.
                if (!isValid) {
                    setErrorMsgByID(XMUtil.getResIDString("ximi_phone_invalid"));
                } else if (!XMChecker.checkPassword(password)) {
                    setErrorMsgByID(XMUtil.getResIDString("ximi_password_invalid"));
                } else {
                    XMHttpManager.loginByPhonePassword(mobile, password);
                }
            }
        } else if (id == R.id.ximi_btn_go_register) {
            // 进入手机注册界面
            jumpActivity(XMRegisterActivity.class);
        } else if (id == R.id.ximi_btn_forget_password) {
            // 进入忘记密码界面
            jumpActivity(XMChangePasswordActivity.class);
        } else if (id == R.id.ximi_btn_phone_code) {
            // 点击获取验证码触发的事件

            // 获取电话号码
            String mobile = text_passport.getText().toString();

            // 查看电话号码是否合法，如果不合法的话就不需要继续向后台发送请求
            boolean isValid = XMChecker.checkPhone(mobile);
            // With an invalid number, no SMS is requested and the countdown does not start.
            if (!isValid) {
                setErrorMsgByID(XMUtil.getResIDString("ximi_phone_invalid"));
            } else {
                // 请求后台发送验证码短信
                XMHttpManager.sendSms(mobile, XMConfig.SmsTemplateID.login);

                // 启动定时器
                phoneCodeTimeCount.start();

                // 定位焦点到输入框
                text_phone_code.requestFocus();
            }
        } else if (id == R.id.ximi_btn_wechat) {
            // 判断用户是否安装了微信
            if (!XMUtil.isWechatInstalled()) {
                XMUIUtil.showToast("没有安装微信");
            } else {
                // 显示等待微信授权的加载框
                XMUIUtil.showLoadingDialog();

                // 使用微信登录
                IWXAPI api = XMWXEntryActivity.getApi();
                SendAuth.Req req = new SendAuth.Req();
                // scope asks WeChat for the user-info grant, and state is a fixed string that
                // WeChat returns with its response.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo";
                api.sendReq(req);
            }
        } else if (id == R.id.ximi_btn_phone) {
            // 切换手机动态码登录界面
            switchToPhoneCode();
        } else if (id == R.id.ximi_btn_qq) {
            // 判断用户是否安装了QQ
            if (!XMUtil.isQQInstalled()) {
                XMUIUtil.showToast("没有安装QQ");
            } else {
                // 显示等待QQ授权的加载框
                XMUIUtil.showLoadingDialog();

                // 使用QQ登录
                XMQQManager.getInstance().login();
            }
        } else if (id == R.id.ximi_btn_ret) {
            // 切换到密码登录界面
            switchToPhonePassword();
        } else if (id == R.id.ximi_btn_close) {
            // 直接关闭界面
            XMActivityUtils.getInstance().exit();
        }
    }

    /**
     * 切换到手机动态码登录界面
     */
    private void switchToPhoneCode() {
        // 标记当前使用的是哪个登录模式
        usePhoneCode = true;

        // 界面切换
        layout_phone_password.setVisibility(View.GONE);
        // GONE takes the password panel out of the layout, so only the code panel is shown.
        layout_phone_code.setVisibility(View.VISIBLE);

        // 让返回按钮可见
        setRetVisibility(View.VISIBLE);
    }

    /**
     * 切换到手机密码登录界面
     */
    private void switchToPhonePassword() {
        // 标记当前使用的是哪个登录方式
        usePhoneCode = false;

        // 更新界面
        layout_phone_password.setVisibility(View.VISIBLE);
        // Reverses switchToPhoneCode: the password panel is shown and the code panel is taken out
        // of the layout.
        layout_phone_code.setVisibility(View.GONE);

        // 返回按钮设定为不可见
        setRetVisibility(View.INVISIBLE);
    }

    /**
     * Activity跳转回调函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ授权回调函数
        if (requestCode == 11101) {
            // On RESULT_OK the data goes to the Tencent SDK with the QQ login listener; any other
            // result just hides the loading dialog that the QQ button opened.
            if (resultCode == Activity.RESULT_OK) {
                Tencent.onActivityResultData(requestCode, resultCode, data, XMQQManager.getInstance().getLoginListener());
            } else {
                XMUIUtil.hideLoadingDialog();
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
