/*
 * Resets a password by phone: the user enters a number, requests an SMS code, and then submits the
 * code with a new password. processClick checks the phone, then the code, then the password with
 * XMChecker, and shows the message for the first check that fails through setErrorMsgByID. It
 * calls XMHttpManager.changePasswordByPhone only when all three checks pass. Views are looked up
 * in initViews and used by initListener and processClick, so those two depend on initViews having
 * run first.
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

/**
 * 忘记密码界面
 * 
 * @see XMBaseActivity
 * 
 */
public class XMChangePasswordActivity extends XMBaseActivity {

	/**
	 * 用户输入的手机号码
	 */
	private EditText edit_phone;
	
	/**
	 * 用户输入的手机验证码
	 */
	private EditText edit_phone_code;
	
	/**
	 * 用户输入的新密码
	 */
	private EditText edit_password;
	
	/**
	 * 修改密码按钮
	 */
	private Button btn_change;
	
	/**
	 * 获取手机验证码
	 */
	private Button btn_phone_code;
	
	/**
	 * 获取验证码的倒计时
	 */
	private XMPhoneCodeTimeCount phoneCodeTimeCount;
	
	@Override
	public int getLayoutId() {
		return XMUtil.getResIDLayout("ximi_layout_forget_password");
	}
	public void onPointerCaptureChanged(boolean hasCapture) {

	}
	public XMChangePasswordActivity() {
		super();
	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.ximi_anim_in_from_right, R.anim.ximi_anim_out_to_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Entry here and exit in finish both use the same slide-in-from-right and
		// slide-out-to-right pair.
		overridePendingTransition(R.anim.ximi_anim_in_from_right, R.anim.ximi_anim_out_to_right);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化视图。
	 */
	public void initViews() {
		super.initViews();
		
		edit_phone = $(R.id.ximi_edit_phone);
		edit_phone_code = $(R.id.ximi_edit_phone_code);
		edit_password = $(R.id.ximi_edit_password);
		btn_change = $(R.id.ximi_btn_change);
		btn_phone_code = $(R.id.ximi_btn_phone_code);
		
		XMUIUtil.setPhoneTextView(edit_phone, this);

		// Counts down 60 000 ms in 1 000 ms ticks, which is 60 ticks, on the send-code button
		// itself.
		phoneCodeTimeCount = new XMPhoneCodeTimeCount(60 * 1000L, 1000L,
				btn_phone_code);

	}

	/**
	 * 初始化监听器
	 */
	public void initListener() {
		super.initListener();

		setOnClick(btn_change);
		setOnClick(btn_phone_code);
	}

	/**
	 * 监听按钮点击事件，对点击的控件进行相应的分发处理
	 */
	@Override
	public void processClick(View v) {
		super.processClick(v);
		
		int id = v.getId();
		if (id == R.id.ximi_btn_change) {
			String mobile = edit_phone.getText().toString();
			String phone_code = edit_phone_code.getText().toString();
			String password = edit_password.getText().toString();
			
			// The checks are nested in a fixed order. For example, with both a bad phone number
			// and a bad password, only the phone error is shown.
			boolean isValid = XMChecker.checkPhone(mobile);

			if (isValid == true) {
				if (XMChecker.checkPhoneCode(phone_code) == true) {
					if (XMChecker.checkPassword(password) == true) {
						XMHttpManager.changePasswordByPhone(mobile,phone_code,password);
						
					} else {
						setErrorMsgByID(XMUtil.getResIDString("ximi_password_invalid"));
					}
				} else {
					setErrorMsgByID(XMUtil.getResIDString("ximi_phone_code_invalid"));
				}
			} else {
				setErrorMsgByID(XMUtil.getResIDString("ximi_phone_invalid"));
			}

		} else if (id == R.id.ximi_btn_phone_code) {
			String mobile = edit_phone.getText().toString();
			boolean isValid = XMChecker.checkPhone(mobile);

			if (isValid == true) {
				// The countdown starts right after the SMS request call. Focus then moves to the
				// code field so the code can be typed next.
				XMHttpManager.sendSms(mobile, XMConfig.SmsTemplateID.forget_password);
				phoneCodeTimeCount.start();
				
				edit_phone_code.requestFocus();
			} else {
				setErrorMsgByID(XMUtil.getResIDString("ximi_phone_invalid"));
			}

		}

	}
}
