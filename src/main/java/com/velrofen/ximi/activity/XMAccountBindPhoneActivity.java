/*
 * Binds a phone number to the account in two steps. The code button checks the number, requests a
 * bind SMS and starts a 60-second countdown on itself. OK then checks the number again, checks the
 * entered code and calls XMHttpManager.bindPhone. Any failed check shows a resource string through
 * setErrorMsgByID and stops without sending a request.
 */
package com.velrofen.ximi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velrofen.ximi.R;
import com.velrofen.ximi.config.XMConfig;
import com.velrofen.ximi.core.XMBaseActivity;
import com.velrofen.ximi.network.XMHttpManager;
import com.velrofen.ximi.tools.XMChecker;
import com.velrofen.ximi.tools.XMPhoneCodeTimeCount;
import com.velrofen.ximi.tools.XMUIUtil;
import com.velrofen.ximi.tools.XMUtil;

public class XMAccountBindPhoneActivity extends XMBaseActivity {
    private EditText edit_phone;
    private EditText edit_phone_code;
    private Button btn_ok;
    private Button btn_phone_code;
    private XMPhoneCodeTimeCount phoneCodeTimeCount;

    public void onPointerCaptureChanged(boolean hasCapture) {}

    public int getLayoutId() {
        return XMUtil.getResIDLayout("ximi_layout_account_bind_phone");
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
        edit_phone = this.$(R.id.ximi_edit_phone);
        edit_phone_code = this.$(R.id.ximi_edit_phone_code);
        btn_ok = this.$(R.id.ximi_btn_ok);
        btn_phone_code = this.$(R.id.ximi_btn_phone_code);

        XMUIUtil.setPhoneTextView(edit_phone,this);
        // The countdown runs for 60000 ms in steps of 1000 ms, which is 60 steps, and is tied to
        // the code button.
        phoneCodeTimeCount=new XMPhoneCodeTimeCount(60000L, 1000L,btn_phone_code);
    }

    public void initListener() {
        super.initListener();
        setOnClick(btn_ok);
        setOnClick(btn_phone_code);
    }

    public void processClick(View v) {
        super.processClick(v);
        int id = v.getId();
        if (id == R.id.ximi_btn_phone_code) {
            String phone = edit_phone.getText().toString();
            boolean check = XMChecker.checkPhone(phone);
            if (!check) {
                setErrorMsgByID(XMUtil.getResIDString("ximi_phone_invalid"));
                return;
            }
            else {
                // SMS type for binding a phone
                XMHttpManager.sendSms(phone,XMConfig.SmsTemplateID.bind);
                // The countdown starts as soon as the SMS request is issued, without waiting for a
                // reply, and focus moves to the code field.
                phoneCodeTimeCount.start();
                edit_phone_code.requestFocus();
            }
        }
        else if(id==R.id.ximi_btn_ok){
            String phone = edit_phone.getText().toString();
            String phoneCode=edit_phone_code.getText().toString();

            // The number is checked again here because it may have been edited after the code was
            // sent.
            boolean check = XMChecker.checkPhone(phone);
            if (!check) {
                setErrorMsgByID(XMUtil.getResIDString("ximi_phone_invalid"));
                return;
            }
            check=XMChecker.checkPhoneCode(phoneCode);
            if(!check) {
                setErrorMsgByID(XMUtil.getResIDString("ximi_phone_code_invalid"));
                return;
            }
            XMHttpManager.bindPhone(phone,phoneCode);
        }
    }
}
