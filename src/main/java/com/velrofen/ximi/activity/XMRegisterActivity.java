/*
 * Registration screen that collects a phone number, a password and an SMS code, and needs the
 * agreement box to be checked. The code button checks the phone, asks the backend for a
 * register-template SMS and starts a 60-second countdown. The register button checks the agreement
 * first, then the phone, the code and the password in that order, and calls regByPhone only when
 * every check passes. The screen slides in and out from the right when it opens and when it
 * finishes.
 */
package com.velrofen.ximi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velrofen.ximi.R;
import com.velrofen.ximi.config.XMConfig;
import com.velrofen.ximi.core.XMBaseActivity;
import com.velrofen.ximi.network.XMHttpManager;
import com.velrofen.ximi.tools.XMChecker;
import com.velrofen.ximi.tools.XMPhoneCodeTimeCount;
import com.velrofen.ximi.tools.XMUtil;

/**
 * 注册界面
 */

public class XMRegisterActivity extends XMBaseActivity {
    private Button btn_register;        // 注册按钮
    private Button btn_phone_code;      // 获取动态码按钮
    private Button btn_xy;              // 用户须知按钮
    private TextView text_passport;     // 电话输入框
    private TextView text_password;     // 密码输入框
    private TextView text_phone_code;   // 动态码输入框
    private CheckBox check_xy;          // 是否同意用户须知
    /**
     * Built in initViews with 60000 ms in total and a 1000 ms step on btn_phone_code, and started
     * only after a valid SMS request.
     */
    private XMPhoneCodeTimeCount phoneCodeTimeCount; // 按钮定时器

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void finish() {
        super.finish();

        // 进入和退出动画
        overridePendingTransition(R.anim.ximi_anim_in_from_right, R.anim.ximi_anim_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 初始化动画
        overridePendingTransition(R.anim.ximi_anim_in_from_right, R.anim.ximi_anim_out_to_right);

        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return XMUtil.getResIDLayout("ximi_layout_register");
    }

    @Override
    public void initViews() {
        super.initViews();

        btn_register = $(R.id.ximi_btn_register);
        btn_phone_code = $(R.id.ximi_btn_phone_code);
        btn_xy = $(R.id.ximi_btn_xy);

        check_xy = $(R.id.ximi_btn_agree_xy);

        text_passport = $(R.id.ximi_edit_passport);
        text_password = $(R.id.ximi_edit_password);
        text_phone_code = $(R.id.ximi_edit_phone_code);

        phoneCodeTimeCount = new XMPhoneCodeTimeCount(60000, 1000, btn_phone_code);
    }

    @Override
    public void initListener() {
        super.initListener();
        setOnClick(btn_phone_code);
        setOnClick(btn_register);
        setOnClick(btn_xy);
    }

    @Override
    public void processClick(View v) {
        // The base handling runs first for every click, before this screen checks its own ids.
        super.processClick(v);
        int id = v.getId();
        if (id == R.id.ximi_btn_phone_code) {
            // 获取手机动态码按钮事件
            String mobile = text_passport.getText().toString();
            boolean isValid = XMChecker.checkPhone(mobile);
            // The SMS request and timer run only for a valid phone. This screen passes the register
            // template where login passes the login one; keep each screen's own value.
            if (!isValid) {
                setErrorMsgByID(XMUtil.getResIDString("ximi_phone_invalid"));
            } else {
                // 请求后台发送动态码
                XMHttpManager.sendSms(mobile, XMConfig.SmsTemplateID.register);

                // 启动定时器
                phoneCodeTimeCount.start();

                // 定位焦点到输入框
                text_phone_code.requestFocus();
            }
        } else if (id == R.id.ximi_btn_register) {
            // 判断是否同意了用户须知
            if (!isAgree()) {
                setErrorMsgByID(XMUtil.getResIDString("ximi_not_agree_xy"));
            } else {
                String mobile = text_passport.getText().toString();
                String password = text_password.getText().toString();
                String phoneCode = text_phone_code.getText().toString();

                boolean isValid = XMChecker.checkPhone(mobile);
                // Checks run phone, then code, then password, and only the first failure is shown;
                // for example, a valid phone with an empty code and a bad password shows only
                // ximi_phone_code_invalid.
                if (!isValid) {
                    setErrorMsgByID(XMUtil.getResIDString("ximi_phone_invalid"));
                } else if (!XMChecker.checkPhoneCode(phoneCode)) {
                    setErrorMsgByID(XMUtil.getResIDString("ximi_phone_code_invalid"));
                } else if (!XMChecker.checkPassword(password)) {
                    setErrorMsgByID(XMUtil.getResIDString("ximi_password_invalid"));
                } else {
                    // 三项信息都OK，向后台发送注册请求
                    XMHttpManager.regByPhone(mobile, password, phoneCode);
                }
            }
        } else if (id == R.id.ximi_btn_xy) {
            // 进入用户须知界面
            jumpActivity(XMXYActivity.class);
        }
    }

    /**
     * 判断用户是否同意用户须知
     */
    private boolean isAgree() {
        // Reads the checkbox each time it is called instead of keeping a stored flag.
        return check_xy.isChecked();
    }
}
