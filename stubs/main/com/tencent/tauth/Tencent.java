// Stand-in for the QQ SDK's Tencent client. Nothing is shown: login and the shares start the
// "QQ app" (an Intent for package com.tencent.mobileqq, action ACTION_LOGIN / ACTION_SHARE_QQ /
// ACTION_SHARE_QZONE, extras "appid" and "scope" or the share params) with startActivityForResult,
// request codes 11101 (login), 10103 (share to QQ), 10104 (share to Qzone). The QQ app's answer is
// the result delivered to that activity's onActivityResult, which hands it to onActivityResultData:
//   RESULT_CANCELED                      -> listener.onCancel()
//   no data, or an extra "error_code"   -> listener.onError(UiError(error_code, extra "error_msg"))
//   otherwise                           -> listener.onComplete(JSONObject of all the data's extras)
// A test answers a login with e.g. shadowOf(activity).receiveResult(startedIntent, RESULT_OK,
// new Intent().putExtra("openid", "o1").putExtra("access_token", "t1").putExtra("expires_in", "7776000")).
// Written from this project's callers; not the vendor's code.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	public static final String ACTION_LOGIN = QQ_PACKAGE + ".action.LOGIN";
	public static final String ACTION_SHARE_QQ = QQ_PACKAGE + ".action.SHARE_QQ";
	public static final String ACTION_SHARE_QZONE = QQ_PACKAGE + ".action.SHARE_QZONE";
	public static final int REQUEST_LOGIN = 11101;
	public static final int REQUEST_SHARE_QQ = 10103;
	public static final int REQUEST_SHARE_QZONE = 10104;

	private final QQToken mToken;

	private Tencent(String appId) {
		mToken = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * The listener is dropped here, while the QQ SDK registers it for the request's answer; in
	 * this stub only the listener given to onActivityResultData hears back.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		activity.startActivityForResult(qqIntent(ACTION_LOGIN).putExtra("scope", scope), REQUEST_LOGIN);
	}

	public void logout(Context context) {
		mToken.setAccessToken(null, null);
		mToken.setOpenId(null);
	}

	public boolean isSessionValid() {
		return mToken.isSessionValid();
	}

	public String getAccessToken() {
		return mToken.getAccessToken();
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		mToken.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		mToken.setOpenId(openId);
	}

	public QQToken getQQToken() {
		return mToken;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		activity.startActivityForResult(qqIntent(ACTION_SHARE_QQ).putExtras(params), REQUEST_SHARE_QQ);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		activity.startActivityForResult(qqIntent(ACTION_SHARE_QZONE).putExtras(params), REQUEST_SHARE_QZONE);
	}

	/** Hands the QQ app's answer (see the top of this file) to the listener. */
	public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		// requestCode is ignored and nothing is returned, while the QQ SDK's version returns a
		// boolean and matches the answer to the request it belongs to.
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
			return;
		}
		Bundle extras = data == null ? null : data.getExtras();
		if (extras == null || extras.containsKey("error_code")) {
			int code = extras == null ? -1 : Integer.parseInt(String.valueOf(extras.get("error_code")));
			listener.onError(new UiError(code, extras == null ? "no answer" : extras.getString("error_msg")));
			return;
		}
		JSONObject response = new JSONObject();
		try {
			for (String key : extras.keySet()) {
				response.put(key, extras.get(key));
			}
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage()));
			return;
		}
		listener.onComplete(response);
	}

	private Intent qqIntent(String action) {
		return new Intent(action).setPackage(QQ_PACKAGE).putExtra("appid", mToken.getAppId());
	}
}
