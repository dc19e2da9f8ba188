/*
 * A countdown that disables the verification-code button and shows the seconds left, then
 * re-enables it for resending when time runs out.
 */
package com.velrofen.ximi.tools;

import android.os.CountDownTimer;
import android.widget.Button;

public class XMPhoneCodeTimeCount extends CountDownTimer {
	private Button phoneCodeButton;

	public XMPhoneCodeTimeCount(long millisInFuture,long countDownInterval,Button phoneCodeButton) {
		super(millisInFuture, countDownInterval);
		this.phoneCodeButton = phoneCodeButton;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Whole seconds come from integer division, so 59500 ms shows 59; the button is set
		// unclickable again on every tick.
		phoneCodeButton.setText(millisUntilFinished / 1000 + "秒");
		phoneCodeButton.setClickable(false);
	}

	@Override
	public void onFinish() {
		phoneCodeButton.setText("重新发送");
		phoneCodeButton.setClickable(true);
	}
}
