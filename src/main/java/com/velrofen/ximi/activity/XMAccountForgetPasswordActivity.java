/*
 * Resets the password with an SMS code sent to the mobile number stored on the cached user, so the
 * user never types the number. initViews shows that number in the formatted ximi_send_sms_to_phone
 * text and prepares a 60-second countdown on the code button. The code button requests a
 * forget_password SMS and starts the countdown. OK checks the code, then the password format, and
 * calls changePasswordByPhone with the cached number.
 */
package com.velrofen.ximi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrofen.ximi.R;
import com.velrofen.ximi.config.XMConfig;
import com.velrofen.ximi.cache.XMCache;
import com.velrofen.ximi.core.XMBaseActivity;
import com.velrofen.ximi.model.XMUserInfo;
import com.velrofen.ximi.network.XMHttpManager;
import com.velrofen.ximi.tools.XMChecker;
import com.velrofen.ximi.tools.XMPhoneCodeTimeCount;
import com.velrofen.ximi.tools.XMUtil;

public class XMAccountForgetPasswordActivity extends XMBaseActivity {
    private TextView text_phone;
    private EditText edit_phone_code;
    private EditText edit_password;
    private Button btn_change;
    private Button btn_phone_code;
    private XMPhoneCodeTimeCount phoneCodeTimeCount;

    public void onPointerCaptureChanged(boolean hasCapture) {}

    public int getLayoutId() {
        return XMUtil.getResIDLayout("ximi_layout_account_forget_password");
    }

    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.ximi_anim_in_from_right, R.anim.ximi_anim_out_to_right);
    }

    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.ximi_anim_in_from_right, R.anim.ximi_anim_out_to_right);
        super.onCreate(savedInstanceState);
    }

    public void initViews() {
        super.initViews();
        text_phone = this.$(R.id.ximi_text_phone);
        edit_phone_code = this.$(R.id.ximi_edit_phone_code);
        edit_password = this.$(R.id.ximi_edit_password);
        btn_change = this.$(R.id.ximi_btn_ok);
        btn_phone_code = this.$(R.id.ximi_btn_phone_code);
        phoneCodeTimeCount=new XMPhoneCodeTimeCount(60000L, 1000L,btn_phone_code);

        XMUserInfo user = XMCache.getInstance().getUserInfo();
        String s=getString(XMUtil.getResIDString("ximi_send_sms_to_phone"));
        // The change-password screen opens this one only after confirming that a mobile number
        // exists; this method does not check it itself.
        s=String.format(s,user.getMobile());
        text_phone.setText(s);
    }

    public void initListener() {
        super.initListener();
        setOnClick(btn_change);
        setOnClick(btn_phone_code);
    }

    public void processClick(View v) {
        super.processClick(v);
        int id = v.getId();
        if (id == R.id.ximi_btn_ok) {
            XMUserInfo user = XMCache.getInstance().getUserInfo();
            String phone=user.getMobile();
            String phoneCode=edit_phone_code.getText().toString();
            String password=edit_password.getText().toString();

           // The code is checked before the password, so a bad code is reported even when the
           // password is also invalid.
           boolean check= XMChecker.checkPhoneCode(phoneCode);
            if(!check) {
                setErrorMsgByID(XMUtil.getResIDString("ximi_phone_code_invalid"));
                return;
            }
            check= XMChecker.checkPassword(password);
            if(!check) {
                setErrorMsgByID(XMUtil.getResIDString("ximi_password_invalid"));
                return;
            }
            XMHttpManager.changePasswordByPhone(phone,phoneCode,password);
        }
        else if(id==R.id.ximi_btn_phone_code){
            // Unlike on the bind screen, the number is not checked here; the request goes straight
            // to the cached mobile.
            XMUserInfo user = XMCache.getInstance().getUserInfo();
            // SMS type for password recovery
            XMHttpManager.sendSms(user.getMobile(), XMConfig.SmsTemplateID.forget_password);
            phoneCodeTimeCount.start();
            edit_phone_code.requestFocus();
        }
    }
}
