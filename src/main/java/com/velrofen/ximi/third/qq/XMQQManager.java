/*
 * Wraps the QQ SDK for login and sharing through one singleton that is created lazily. getInstance
 * builds the Tencent client from the cached QQ app ID. login passes mLoginListener to the SDK,
 * whose onComplete stores the token and openid and then fetches the user's profile, which is sent
 * to the server to either bind a logged-in account or log in. Each share call saves the caller's
 * transaction id in mCurShareTransaction before calling the SDK, so mShareListener can report the
 * outcome to XMManager under that id. onLogout clears the singleton, so the next getInstance
 * builds a fresh client.
 */
package com.velrofen.ximi.third.qq;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrofen.ximi.cache.XMCache;
import com.velrofen.ximi.manager.XMManager;
import com.velrofen.ximi.network.XMHttpManager;
import com.velrofen.ximi.tools.XMActivityUtils;
import com.velrofen.ximi.tools.XMUIUtil;
import com.velrofen.ximi.tools.XMUtil;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class XMQQManager {
	/**
	 * Null until the first getInstance call, and null again after onLogout.
	 */
	private static XMQQManager sInstance;
	public Tencent mTencent;
	private UserInfo mInfo;
	private XMQQLoginListener mLoginListener = new XMQQLoginListener();
	private XMQQShareListener mShareListener = new XMQQShareListener();
	/**
	 * Transaction id of the share in progress. Each share call overwrites it and the share
	 * listener reads it, so only one share's id is tracked at a time.
	 */
	private String mCurShareTransaction;
	
	/**
	 * Creates the instance on the first call and runs init straight away, which needs a current
	 * activity from XMActivityUtils.
	 */
	public static XMQQManager getInstance() {
		if (sInstance == null) {
			sInstance = new XMQQManager();
			sInstance.init();
		}
		return sInstance;
	}
	public XMQQLoginListener getLoginListener(){
		return mLoginListener;
	}
	public XMQQShareListener getShareListener(){
		return mShareListener;
	}
	public String getCurShareTransaction(){
		return mCurShareTransaction;
	}
	public void init() {
		// The app ID comes from cached package info, and the client is created with the
		// application context rather than the activity.
		String appID = XMCache.getInstance().getPackageInfo().getQQAppID();
		mTencent = Tencent.createInstance( appID,
				XMActivityUtils.getInstance().getCurrentActivity().getApplicationContext());
	}

	public static boolean hasInstance() {
		return sInstance != null;
	}

	/**
	 * Logs out of the SDK, then drops both the client and the singleton; an old reference to this
	 * object is left with a null mTencent.
	 */
	public void onLogout() {
		// 退出qq
		mTencent.logout(XMManager.getInstance().getActivity().getApplicationContext());
		mTencent = null;
		sInstance = null;
	}

	
	public class XMQQLoginListener implements IUiListener
	{
		@Override
		public void onCancel()
		{
			XMUIUtil.hideLoadingDialog();
		}
		@Override
		public void onComplete(Object obj)
		{
			// A null or empty JSON result carries no login data, so the dialog is closed and
			// nothing is stored.
			if (obj == null)
			{
				XMUIUtil.hideLoadingDialog();
				return;
			}
			JSONObject response = (JSONObject) obj;
			if (null != response) {
				if (response.length() == 0) {
					XMUIUtil.hideLoadingDialog();
					return;
				}
			}
			// The token and openid must be set first, because updateUserInfo checks the session
			// and builds its request from the client's QQ token.
			initOpenidAndToken(response);
			updateUserInfo();
		}
		@Override
		public void onError(UiError error)
		{
			XMUIUtil.hideLoadingDialog();
		}
	}

	/**
	 * Reports results under the id saved by the last share call; a cancel is passed to
	 * onShareSuccess, the same as a completion.
	 */
	public class XMQQShareListener implements IUiListener {
		@Override
		public void onCancel() {
			XMUIUtil.hideLoadingDialog();
			XMManager.getInstance().onShareSuccess(XMQQManager.getInstance()
					.getCurShareTransaction());
		}

		@Override
		public void onComplete(Object obj) {
			// A null or empty result only hides the dialog and reports neither success nor
			// failure.
			if (obj == null) {
				XMUIUtil.hideLoadingDialog();

				return;
			}
			JSONObject response = (JSONObject) obj;
			if (null != response) {
				if (response.length() == 0) {
					XMUIUtil.hideLoadingDialog();
					return;
				}
			}
			XMManager.getInstance().onShareSuccess(XMQQManager.getInstance()
					.getCurShareTransaction());
		}

		@Override
		public void onError(UiError error) {
			XMUIUtil.hideLoadingDialog();
			XMManager.getInstance().onShareFail(XMQQManager.getInstance().getCurShareTransaction());
		}

	}

	// 更新qq用户信息
	private void updateUserInfo() {

		// Without a valid session no profile request is made and the dialog is closed.
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {
					XMUIUtil.hideLoadingDialog();
				}

				@Override
				public void onComplete(final Object response) {
					if (response == null) {
						XMUIUtil.hideLoadingDialog();
						return;
					}
					JSONObject jsonResponse = (JSONObject) response;
					if (jsonResponse != null && jsonResponse.length() == 0) {
						XMUIUtil.hideLoadingDialog();
						return;
					}
					try {
						// getString throws JSONException if either field is missing; the catch
						// then closes the dialog and no server call is made.
						String imageUrl = jsonResponse.getString("figureurl_qq");// 头像
						String nickname = jsonResponse.getString("nickname");// 昵称
						// A logged-in user binds the QQ account, otherwise a QQ login is made; the
						// two calls take nickname and image URL in opposite order.
						if (XMCache.getInstance().isLogin()) {
							XMHttpManager.bindQQ(mTencent.getAccessToken(),
									nickname, imageUrl);
						} else {
							XMHttpManager.loginByQQ(mTencent.getAccessToken(),
									imageUrl, nickname);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						XMUIUtil.hideLoadingDialog();
					}
				}

				@Override
				public void onCancel() {
					XMUIUtil.hideLoadingDialog();
				}
			};
			// The request uses the current activity and the token set by initOpenidAndToken; its
			// result arrives in the listener above.
			mInfo = new UserInfo(XMActivityUtils.getInstance()
					.getCurrentActivity(), mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		} else {
			XMUIUtil.hideLoadingDialog();
		}
	}

	/**
	 * Applies the token only when access_token, expires_in and openid are all non-empty; if any is
	 * empty or missing, or any exception occurs, the dialog is closed instead.
	 */
	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}else{
				XMUIUtil.hideLoadingDialog();
			}
		} catch (Exception e) {
			XMUIUtil.hideLoadingDialog();
		}
	}

	public void login() {
		// Rebuilds the client when there is no valid session, then starts login with the "all"
		// scope.
		if (!mTencent.isSessionValid()) {
			init();
		}
		mTencent.login(XMActivityUtils.getInstance()
				.getCurrentActivity(), "all",mLoginListener);
	}
	
	public void shareImg(String shareTransaction, String imgPath) {
		// Copies the image to img.pic in the external cache directory and shares that local copy.
		mCurShareTransaction = shareTransaction;
		Bundle params = new Bundle();
		params.putInt("req_type", 5);
		String pathName = "/img.pic";
		Context context = XMManager.getInstance().getContext();
		String path = context.getExternalCacheDir().getPath() + pathName;
		try {
			// An IOException is only printed, and the share still goes ahead with the copy path.
			XMUtil.copy(context, imgPath, path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		params.putString("imageLocalUrl",
				path);
		mTencent.shareToQQ(XMActivityUtils.getInstance().getCurrentActivity(),
				params, mShareListener);
	}

	// 分享
	public void shareIcon(String shareTransaction, String iconPath,
			String caption, String description, String linkUrl) {
		// Shares a link with a title, summary and target URL to Qzone.
		mCurShareTransaction = shareTransaction;
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putInt("cflag", 1);

		params.putString("title", caption);
		params.putString("summary", description);
		params.putString("targetUrl", linkUrl);

		String pathName = "/icon.pic";
		Context context = XMManager.getInstance().getContext();
		String path = context.getExternalCacheDir().getPath() + pathName;
		try {
			XMUtil.copy(context, iconPath, path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		ArrayList<String> imageUrls = new ArrayList<String>();
		// The icon copied to icon.pic is the only entry in the imageUrl list.
		imageUrls.add(path);
		params.putStringArrayList(
				"imageUrl", imageUrls);

		mTencent.shareToQzone(XMActivityUtils.getInstance()
				.getCurrentActivity(), params, mShareListener);
	}
}
