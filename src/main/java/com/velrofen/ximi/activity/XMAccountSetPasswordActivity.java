/*
 * Sets a first password for an account that has none; the account page opens this screen only when
 * a phone is bound. OK requires both fields to be non-empty and equal, then runs
 * XMChecker.checkPassword before calling XMHttpManager.setPassword. Each failed check shows its
 * resource message and stops.
 */
package com.velrofen.ximi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velrofen.ximi.R;
import com.velrofen.ximi.cache.XMCache;
import com.velrofen.ximi.core.XMBaseActivity;
import com.velrofen.ximi.model.XMUserInfo;
import com.velrofen.ximi.network.XMHttpManager;
import com.velrofen.ximi.tools.XMChecker;
import com.velrofen.ximi.tools.XMUIUtil;
import com.velrofen.ximi.tools.XMUtil;

public class XMAccountSetPasswordActivity extends XMBaseActivity {
    private EditText edit_new_password;
    private EditText edit_new_password_repeat;
    private Button btn_ok;

    public void onPointerCaptureChanged(boolean hasCapture) {}

    public int getLayoutId() {
        return XMUtil.getResIDLayout("ximi_layout_account_set_password");
    }

    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.ximi_anim_in_from_right, R.anim.ximi_anim_out_to_right);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The entry animation is set before super.onCreate and matches the slide pair that finish
        // uses on exit, as on the other sub-screens.
        overridePendingTransition(R.anim.ximi_anim_in_from_right, R.anim.ximi_anim_out_to_right);
        super.onCreate(savedInstanceState);
    }

    public void initViews() {
        super.initViews();
        edit_new_password = this.$(R.id.ximi_edit_new_password);
        edit_new_password_repeat = this.$(R.id.ximi_edit_new_password_repeat);
        btn_ok = this.$(R.id.ximi_btn_ok);
    }

    public void initListener() {
        super.initListener();
        setOnClick(btn_ok);
    }

    public void processClick(View v) {
        super.processClick(v);
        int id = v.getId();
        if (id == R.id.ximi_btn_forget_password) {
            XMUserInfo user=XMCache.getInstance().getUserInfo();
            if(user.hasPassword()){
                XMUIUtil.showToast("找回密码需要先绑定手机号");
                return;
            }
            jumpActivity(XMAccountForgetPasswordActivity.class);
        }
        else if(id==R.id.ximi_btn_ok){
            String newPassword=edit_new_password.getText().toString();
            String newPasswordRepeat=edit_new_password_repeat.getText().toString();
            // Example: new pass1 and repeat pass2 are both non-empty, so the mismatch message
            // shows and checkPassword is never reached.
            if(newPassword.equals("")||newPasswordRepeat.equals("")){
                setErrorMsgByID(XMUtil.getResIDString("ximi_password_cant_empty"));
                return;
            }
            else if(!newPassword.equals(newPasswordRepeat)){
                setErrorMsgByID(XMUtil.getResIDString("ximi_password_not_same"));
                return;
            }
            else{
                // The format check runs last, and only after the two entries agree.
                boolean check=XMChecker.checkPassword(newPassword);
                if(!check){
                    setErrorMsgByID(XMUtil.getResIDString("ximi_password_invalid"));
                    return;
                }
                XMHttpManager.setPassword(newPassword);
            }
        }
    }
}
