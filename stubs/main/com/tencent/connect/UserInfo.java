// Stand-in for the QQ SDK's UserInfo: getUserInfo answers, posted on the main looper, with a
// profile made from the token's openid: {"nickname": "QQ_<openid>",
// "figureurl_qq": "http://www.sdk-vendor.example/qq/avatar/<openid>.png"}, or onError(-1, ...)
// when the token has no valid session. After noAvatarNext() the next profile has no figureurl_qq, as for a user who
// set no avatar. Written from this project's callers; not the vendor's code.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private static boolean sNoAvatarNext;
	private final QQToken mToken;

	public UserInfo(Context context, QQToken token) {
		mToken = token;
	}

	public static void noAvatarNext() {
		sNoAvatarNext = true;
	}

	public void getUserInfo(final IUiListener listener) {
		// The profile is built on the device from the openid, while the QQ SDK's UserInfo fetches
		// it from Tencent's servers over the network.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mToken == null || !mToken.isSessionValid()) {
					listener.onError(new UiError(-1, "session not valid"));
					return;
				}
				String openId = mToken.getOpenId();
				JSONObject info = new JSONObject();
				try {
					info.put("nickname", "QQ_" + openId);
					if (!sNoAvatarNext) {
						info.put("figureurl_qq", "http://www.sdk-vendor.example/qq/avatar/" + openId + ".png");
					}
					sNoAvatarNext = false;
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage()));
					return;
				}
				listener.onComplete(info);
			}
		});
	}
}
