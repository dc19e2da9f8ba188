/*
 * Changes the password of an account that already has one. OK reads the old, new and repeated
 * passwords and checks them in a fixed order, showing only the first failure: any field empty, new
 * equal to old, new not matching repeat, then XMChecker.checkPassword on the new value.
 * XMHttpManager.changePassword is called only when all of these pass. The forget button opens the
 * recovery screen, but only when the cached user has a mobile number.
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

public class XMAccountChangePasswordActivity extends XMBaseActivity {
    private EditText edit_old_password;
    private EditText edit_new_password;
    private EditText edit_new_password_repeat;
    private Button btn_forget_password;
    private Button btn_ok;

    public void onPointerCaptureChanged(boolean hasCapture) {}

    public int getLayoutId() {
        return XMUtil.getResIDLayout("ximi_layout_account_change_password");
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
        edit_old_password = this.$(R.id.ximi_edit_old_password);
        edit_new_password = this.$(R.id.ximi_edit_new_password);
        edit_new_password_repeat = this.$(R.id.ximi_edit_new_password_repeat);
        btn_forget_password=this.$(R.id.ximi_btn_forget_password);
        btn_ok = this.$(R.id.ximi_btn_ok);
    }

    public void initListener() {
        super.initListener();
        setOnClick(btn_forget_password);
        setOnClick(btn_ok);
    }

    public void processClick(View v) {
        super.processClick(v);
        int id = v.getId();
        if (id == R.id.ximi_btn_forget_password) {
            XMUserInfo userInfo=XMCache.getInstance().getUserInfo();
            String phone=userInfo.getMobile();
            // Recovery sends its code to the stored mobile, so a null or empty number stops here
            // with a toast.
            if(phone==null||"".equals(phone)){
                XMUIUtil.showToast("修改密码需要先绑定手机号");
                return;
            }
            jumpActivity(XMAccountForgetPasswordActivity.class);
        }
        else if(id==R.id.ximi_btn_ok){
            String oldPassword=edit_old_password.getText().toString();
            String newPassword=edit_new_password.getText().toString();
            String newPasswordRepeat=edit_new_password_repeat.getText().toString();
            // Example: old abc123, new abc123 and repeat abc123 pass the empty check but stop at
            // the same-as-old check, before the format check runs.
            if(oldPassword.equals("")||newPassword.equals("")||newPasswordRepeat.equals("")){
                setErrorMsgByID(XMUtil.getResIDString("ximi_password_cant_empty"));
                return;
            }
            else if(newPassword.equals(oldPassword)){
                setErrorMsgByID(XMUtil.getResIDString("ximi_new_password_cant_same_as_old_password"));
                return;
            }
            else if(!newPassword.equals(newPasswordRepeat)){
                setErrorMsgByID(XMUtil.getResIDString("ximi_password_not_same"));
                return;
            }
            else{
                boolean check=XMChecker.checkPassword(newPassword);
                if(!check){
                    setErrorMsgByID(XMUtil.getResIDString("ximi_password_invalid"));
                    return;
                }
                XMHttpManager.changePassword(oldPassword,newPassword);
            }
        }
    }
}
