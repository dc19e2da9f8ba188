/*
 * Sends the SDK's HTTP GET requests for initialization, login, registration, account binding,
 * passwords, logout and role state, and applies the JSON replies to shared singletons. Each public
 * request builds a parameter map keyed by an "m" action and hands it to get, which moves to the UI
 * thread of XMManager's activity, checks connectivity and sends through one shared
 * AsyncHttpClient. Replies come back through XMHttpListener callbacks that read "code", "msg" and
 * "obj" with getRetCode, getRetMsg and getRetObject. The callbacks then update XMCache user,
 * package and state data, notify XMManager and refresh any open account screens. Wechat login, QQ
 * and wechat binding and role state read the cached package info, so they rely on getProductParam
 * having stored it first.
 */
package com.velrofen.ximi.network;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.velrofen.ximi.activity.XMAccountActivity;
import com.velrofen.ximi.activity.XMAccountBindPhoneActivity;
import com.velrofen.ximi.activity.XMAccountChangePasswordActivity;
import com.velrofen.ximi.activity.XMAccountForgetPasswordActivity;
import com.velrofen.ximi.activity.XMAccountSetPasswordActivity;
import com.velrofen.ximi.activity.XMChangePasswordActivity;
import com.velrofen.ximi.activity.XMInitActivity;
import com.velrofen.ximi.cache.XMCache;
import com.velrofen.ximi.config.XMErrorCode;
import com.velrofen.ximi.core.XMBaseActivity;
import com.velrofen.ximi.core.XMError;
import com.velrofen.ximi.manager.XMManager;
import com.velrofen.ximi.model.XMUserInfo;
import com.velrofen.ximi.model.XMUserState;
import com.velrofen.ximi.tools.XMActivityUtils;
import com.velrofen.ximi.tools.XMBase64;
import com.velrofen.ximi.tools.XMLogger;
import com.velrofen.ximi.tools.XMUIUtil;
import com.velrofen.ximi.tools.XMUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class is used without instances and all requests share the one
 * client below.
 */
public class XMHttpManager {
	private static final String SDK_PRODUCT_SERVER = "https://product.api.gamesdk.example";
	private static final String SDK_ACCOUNT_SERVER = "https://account.api.gamesdk.example";
	private static final String SDK_SMS_SERVER = "https://sms.api.gamesdk.example";
	/**
	 * Shared by every request; get sets its timeout to 15000 ms before each call, so a timeout set
	 * anywhere else is overwritten by the next request.
	 */
	static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Common send path: each response is delivered to the listener exactly once, as onSuccess with
	 * parsed JSON or as onFail with a message, and errors are shown to the user before the
	 * listener runs.
	 */
	private static void get(final String httpName, final String url, final Map<String, Object> params, final XMHttpListener listener) {
		// A request is only sent while XMManager holds an activity; with none, nothing is sent and
		// the listener is never called.
		Activity activity = XMManager.getInstance().getActivity();
		if(activity!=null){
			// Switching to the UI thread means the response handler is created there, so its
			// callbacks can safely touch dialogs and views.
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// Offline requests fail at once with the message "no net work" and never reach
					// the client.
					if(!XMUtil.isNetworkAvailable()){
						XMLogger.d(httpName + " ret: no net work");
						if (listener != null) {
							listener.onFail("no net work");
						}
						return;
					}
					// sms requests are signed without the user secret
					boolean useUserSecret = true;
					if (httpName == "sendSms") {
						useUserSecret = false;
					}
					// makeHttpParams turns the map into query parameters, and useUserSecret is the
					// only switch this path passes to it.
					RequestParams rp = XMUtil.makeHttpParams(params, useUserSecret);
					client.setTimeout(15000);
					client.get(url, rp, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							// A non-zero code is displayed here, but the full response still
							// reaches listener.onSuccess, so each caller decides what else it
							// means; e.g. code "1001" with an empty msg shows "错误码：1001" and then
							// calls onSuccess.
							String code = getRetCode(response);
							if (!"0".equals(code)) {
								String msg = getRetMsg(response);
								showErrorMsg(code, msg);
							}
							listener.onSuccess(response);
						}
						// Used when the body parses as JSON but the status is an error: the error
						// JSON text becomes the message, and the exception message is used only
						// when there is no body.
						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable,
								JSONObject errorResponse) {
							showNetError();
							String msg = "";
							if (errorResponse != null) {
								msg = errorResponse.toString();
							} else if (throwable != null) {
								msg = throwable.getMessage();
							}
							XMLogger.d(httpName + " ret: " + msg);
							listener.onFail(msg);
						}
						// Used when the body is not JSON or is missing: the raw text is preferred
						// over the exception message.
						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							showNetError();
							String msg = "";
							if (responseString != null) {
								msg = responseString;
							} else if (throwable != null) {
								msg = throwable.getMessage();
							}
							XMLogger.d(httpName + " ret: " + msg);
							listener.onFail(msg);
						}
					});
				}});
		}
	}
	/**
	 * Returns the "code" field as a string; a null response or one without "code" gives "-1",
	 * which every caller treats as failure because only "0" means success.
	 */
	public static String getRetCode(final JSONObject jsonObject) {
		String code = "-1";
		try {
			if (jsonObject == null) {
				code = "-1";
			} else {
				code = jsonObject.getString("code");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
	/**
	 * Returns the "msg" field, or "" for a null response or a missing field; showErrorMsg depends
	 * on the "" case to fall back to showing the code.
	 */
	public static String getRetMsg(final JSONObject jsonObject) {
		String msg = "";
		if (jsonObject == null) {
			msg = "";
		} else {
			try {
				msg = jsonObject.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return msg;
	}
	/**
	 * Returns the "obj" payload, or null when it is absent or is not an object; most callbacks
	 * treat null as nothing to apply.
	 */
	public static JSONObject getRetObject(final JSONObject jsonObject) {
		JSONObject objJSONObject = null;
		try {
			objJSONObject = jsonObject.getJSONObject("obj");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objJSONObject;
	}
	/**
	 * Prefers the current SDK activity's own error area and falls back to XMUIUtil.showMsg only
	 * when no activity is current.
	 */
	public static void showNetError() {
		String errMsg = "网络错误";
		XMBaseActivity activity = (XMBaseActivity)XMActivityUtils.getInstance().getCurrentActivity();
		if(activity!=null){
			activity.setErrorMsg(errMsg);
		}
		else{
			XMUIUtil.showMsg(errMsg);
		}
	}
	/**
	 * Shows the server message, or a code-based text when the message is empty; e.g. code "10204"
	 * with msg "" displays "错误码：10204".
	 */
	public static void showErrorMsg(String code, String msg) {
		String err = msg;
		if ("".equals(msg)) {
			err = "错误码：" + code;
		}
		XMBaseActivity activity = (XMBaseActivity)XMActivityUtils.getInstance().getCurrentActivity();
		boolean show = false;
		if(activity!=null)
		{
			// setErrorMsg reports whether the activity displayed the text; false falls through to
			// the global message so the error is never lost.
			show = activity.setErrorMsg(err);
		}
		if(!show)
			XMUIUtil.showMsg(err);
	}
	/**
	 * Init step: fetches the package parameters for XMManager's package ID and reports the outcome
	 * both to the init screen and to XMManager.
	 */
	public static void getProductParam(final XMInitActivity initActivity) {
		// The running flag stays true until one of the two callbacks clears it, which happens on
		// every path.
		initActivity.setIsRunning(true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("m", "get_param");
		params.put("package_id", XMManager.getInstance().getPackageID());
		String url = SDK_PRODUCT_SERVER + "/product/param/param.do";
		get("getProductParam", url, params, new XMHttpListener() {
			@Override
			public void onSuccess(JSONObject ret) {
				initActivity.setIsRunning(false);
				String code = getRetCode(ret);
				if (! code.equals("0")) {
					initActivity.setInitSucces(false);
					initActivity.setText(code);
					// Only "10204" maps to KEY_INVALID; every other non-zero code, including "-1"
					// for a missing code, becomes SERVER_CONFIG_ERROR.
					if(code.equals("10204")){
						XMManager.getInstance().onInitFail(new XMError(XMErrorCode.KEY_INVALID));
					}
					else{
						XMManager.getInstance().onInitFail(new XMError(XMErrorCode.SERVER_CONFIG_ERROR));
					}
				} else {
					initActivity.setInitSucces(true);
					// Package info is cached before onInitSuccess and before
					// XMActivityUtils.exit(), so code reacting to init success can already read
					// the package and zone IDs.
					XMCache.getInstance().setPackageInfo(getRetObject(ret));
					XMActivityUtils.getInstance().exit();
					XMManager.getInstance().onInitSuccess();
				}
			}
			@Override
			public void onFail(String failMsg) {
				initActivity.setIsRunning(false);
				initActivity.setText("网络错误");
				initActivity.setInitSucces(false);
				XMManager.getInstance().onInitFail(new XMError(XMErrorCode.NET_ERROR));
			}
		});
	}

	/**
	 * Requests an SMS with the given template for a mobile number; it is signed without the user
	 * secret because get matches the "sendSms" name.
	 */
	public static void sendSms(final String mobile, final int templateID) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("m", "send_sms");
		params.put("mobile", mobile);
		// The area code is always "86"; callers cannot choose another.
		params.put("area_code", "86");
		params.put("template_id", templateID);
		String url = SDK_SMS_SERVER + "/sms/sms.do";
		get("sendSms", url, params, new XMHttpListener() {
			@Override
			public void onSuccess(JSONObject o) {
			}
			@Override
			public void onFail(String failMsg) {
			}
		});
	}
	/**
	 * Lenient read: a missing key yields "" instead of throwing; a value that exists but cannot be
	 * read as a string still throws.
	 */
	private static String getString(final String key, final JSONObject jsonObj) throws JSONException {
		String v = "";
		if (jsonObj.has(key)) {
			v = jsonObj.getString(key);
		}
		return v;
	}
	/**
	 * Lenient read: a missing key yields 0; a present value that is not numeric throws
	 * JSONException.
	 */
	private static long getLong(final String key, final JSONObject jsonObj) throws JSONException {
		long v = 0;
		if (jsonObj.has(key)) {
			v = jsonObj.getLong(key);
		}
		return v;
	}
	/**
	 * Same rule as getLong: 0 when the key is absent.
	 */
	private static int getInt(final String key, final JSONObject jsonObj) throws JSONException {
		int v = 0;
		if (jsonObj.has(key)) {
			v = jsonObj.getInt(key);
		}
		return v;
	}
	/**
	 * Shared by every login and registration path: copies the "obj" payload into the cached user
	 * info, saves the token and then announces the login.
	 */
	private static void doWithLoginRet(final JSONObject ret) {
		long userID = 0;
		String userID32 = "";
		String token = "";
		String mobile = "";
		String wechat = "";
		String avatar = "";
		String password = "";
		String name = "";
		String secret = "";
		String country = "";
		String province = "";
		String city = "";
		String qq = "";
		String sex = "";
		// All reads and decodes happen before any cache write, so a parse or decode failure leaves
		// the cached user untouched and onLoginSuccess is not called.
		try {
			userID = getLong("uid", ret);
			userID32 = getString("uid32", ret);
			token = getString("token", ret);
			mobile = getString("mobile", ret);
			wechat = getString("wechat", ret);
			avatar = getString("avatar", ret);
			password = getString("password", ret);
			name = getString("name", ret);
			secret = getString("secret", ret);
			// name, wechat and qq arrive encoded and are decoded with XMBase64 only when
			// non-empty; every other field is stored as received.
			if (name != null && !"".equals(name)) {
				name = new String(XMBase64.decode(name));
			}
			if (wechat != null && !"".equals(wechat)) {
				wechat = new String(XMBase64.decode(wechat));
			}
			country = getString("country", ret);
			city = getString("city", ret);
			province = getString("province", ret);
			sex = getString("sex", ret);
			qq = getString("qq", ret);
			if (qq != null && !"".equals(qq)) {
				qq = new String(XMBase64.decode(qq));
			}
			// Every field is overwritten, so a field missing from the reply clears the cached
			// value to "" or 0 instead of keeping the old one.
			XMCache.getInstance().getUserInfo().setUserID(userID);
			XMCache.getInstance().getUserInfo().setUserID32(userID32);
			XMCache.getInstance().getUserInfo().setMobile(mobile);
			XMCache.getInstance().getUserInfo().setWechat(wechat);
			XMCache.getInstance().getUserInfo().setAvatar(avatar);
			XMCache.getInstance().getUserInfo().setName(name);
			XMCache.getInstance().getUserInfo().setPassword(password);
			XMCache.getInstance().getUserInfo().setSecret(secret);
			XMCache.getInstance().getUserInfo().setSex(sex);
			XMCache.getInstance().getUserInfo().setCountry(country);
			XMCache.getInstance().getUserInfo().setProvince(province);
			XMCache.getInstance().getUserInfo().setCity(city);
			XMCache.getInstance().getUserInfo().setQQ(qq);
			// The token is saved and the user info is filled before onLoginSuccess, so listeners
			// of that event see a complete user.
			XMCache.getInstance().saveUserToken(token);
			XMManager.getInstance().onLoginSuccess();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Password login. Like the other interactive logins, it shows a loading dialog, hides it on
	 * both outcomes and hands a present "obj" to doWithLoginRet.
	 */
	public static void loginByPhonePassword(final String mobile, final String password) {
		XMUIUtil.showLoadingDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("m", "phone_password");
		params.put("mobile", mobile);
		params.put("password", password);
		String url = SDK_ACCOUNT_SERVER + "/login/login.do";
		get("loginByPhonePassword", url, params, new XMHttpListener() {
			@Override
			public void onSuccess(JSONObject ret) {
				XMUIUtil.hideLoadingDialog();
				JSONObject obj = getRetObject(ret);
				// A missing "obj" means no login happens; a non-zero code was already shown to the
				// user by get.
				if (obj != null) {
					doWithLoginRet(obj);
				}
			}
			@Override
			public void onFail(String failMsg) {
				XMUIUtil.hideLoadingDialog();
				showNetError();
			}
		});
	}
	/**
	 * Same flow as password login, but the phone verification code is sent instead of a password.
	 */
	public static void loginByPhoneCode(final String mobile, final String verifyCode) {
		XMUIUtil.showLoadingDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("m", "phone_code");
		params.put("mobile", mobile);
		params.put("verify_code", verifyCode);
		String url = SDK_ACCOUNT_SERVER + "/login/login.do";
		get("loginByPhoneCode", url, params, new XMHttpListener() {
			@Override
			public void onSuccess(JSONObject ret) {
				XMUIUtil.hideLoadingDialog();
				JSONObject obj = getRetObject(ret);
				if (obj != null) {
					doWithLoginRet(obj);
				}
			}
			@Override
			public void onFail(String failMsg) {
				XMUIUtil.hideLoadingDialog();
				showNetError();
			}
		});
	}
	/**
	 * QQ login sends the QQ auth code together with the avatar and name given by the caller.
	 */
	public static void loginByQQ(final String authCode, final String avatar, final String name) {
		XMUIUtil.showLoadingDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("m", "qq");
		params.put("auth_code", authCode);
		params.put("avatar", avatar);
		params.put("name", name);
		String url = SDK_ACCOUNT_SERVER + "/login/login.do";
		get("loginByQQ", url, params, new XMHttpListener() {
			@Override
			public void onSuccess(JSONObject ret) {
				XMUIUtil.hideLoadingDialog();
				JSONObject obj = getRetObject(ret);
				if (obj != null) {
					doWithLoginRet(obj);
				}
			}
			@Override
			public void onFail(String failMsg) {
				XMUIUtil.hideLoadingDialog();
				showNetError();
			}
		});
	}
	/**
	 * Wechat login; it reads the cached package ID, so getProductParam must have succeeded first.
	 */
	public static void loginByWechat(final String authCode) {
		XMUIUtil.showLoadingDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("m", "wechat");
		params.put("package_id", XMCache.getInstance().getPackageInfo().getPackageID());
		params.put("auth_code", authCode);
		String url = SDK_ACCOUNT_SERVER + "/login/login.do";
		get("loginByWechat", url, params, new XMHttpListener() {
			@Override
			public void onSuccess(JSONObject ret) {
				XMUIUtil.hideLoadingDialog();
				JSONObject obj = getRetObject(ret);
				if (obj != null) {
					doWithLoginRet(obj);
				}
			}
			@Override
			public void onFail(String failMsg) {
				XMUIUtil.hideLoadingDialog();
				showNetError();
			}
		});
	}
	/**
	 * Binds a QQ account to the logged-in uid, then replaces the cached name, qq and avatar with
	 * the server's values.
	 */
	public static void bindQQ(final String authCode, final String name, final String avatar) {
		XMUIUtil.showLoadingDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("m", "bind_qq");
		params.put("package_id", XMCache.getInstance().getPackageInfo().getPackageID());
		params.put("uid", XMCache.getInstance().getUserInfo().getUserID());
		params.put("auth_code", authCode);
		params.put("name", name);
		params.put("avatar", avatar);
		String url = SDK_ACCOUNT_SERVER + "/bind/bind.do";
		get("bindQQ", url, params, new XMHttpListener() {
			@Override
			public void onSuccess(JSONObject ret) {
				XMUIUtil.hideLoadingDialog();
				JSONObject obj = getRetObject(ret);
				if (obj != null) {
					try {
						// Unlike doWithLoginRet, these reads are strict: a missing key throws and
						// skips the cache update, the screen refresh and the toast.
						String name = obj.getString("name");
						String qq = obj.getString("qq");
						String avatar = obj.getString("avatar");
						if (name != null && !"".equals(name)) {
							name = new String(XMBase64.decode(name));
						}
						if (qq != null && !"".equals(qq)) {
							qq = new String(XMBase64.decode(qq));
						}
						XMUserInfo userInfo = XMCache.getInstance().getUserInfo();
						userInfo.setName(name);
						userInfo.setQQ(qq);
						userInfo.setAvatar(avatar);
						// The account screen is refreshed only if it is currently open; the cache
						// is updated either way.
						XMAccountActivity activity = (XMAccountActivity)XMActivityUtils.getInstance().getActivity(XMAccountActivity.class);
						if(activity!=null){
							activity.updateName();
							activity.updateQQ();
							activity.updateAvatar();
						}
						XMUIUtil.showToast("绑定成功");
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFail(String failMsg) {
				XMUIUtil.hideLoadingDialog();
				showNetError();
			}
		});
	}
	/**
	 * Binds a wechat account to the logged-in uid; same flow as bindQQ, with the wechat field in
	 * place of qq.
	 */
	public static void bindWechat(final String authCode) {
		XMUIUtil.showLoadingDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("m", "bind_wechat");
		params.put("package_id", XMCache.getInstance().getPackageInfo().getPackageID());
		params.put("uid", XMCache.getInstance().getUserInfo().getUserID());
		params.put("auth_code", authCode);
		String url = SDK_ACCOUNT_SERVER + "/bind/bind.do";
		get("bindWechat", url, params, new XMHttpListener() {
			@Override
			public void onSuccess(JSONObject ret) {
				XMUIUtil.hideLoadingDialog();
				JSONObject obj = getRetObject(ret);
				if (obj != null) {
					try {
						String name = obj.getString("name");
						String wechat = obj.getString("wechat");
						String avatar = obj.getString("avatar");
						if (name != null && !"".equals(name)) {
							name = new String(XMBase64.decode(name));
						}
						if (wechat != null && !"".equals(wechat)) {
							wechat = new String(XMBase64.decode(wechat));
						}
						XMUserInfo userInfo = XMCache.getInstance().getUserInfo();
						userInfo.setName(name);
						userInfo.setWechat(wechat);
						userInfo.setAvatar(avatar);
						XMAccountActivity activity = (XMAccountActivity)XMActivityUtils.getInstance().getActivity(XMAccountActivity.class);
						if(activity!=null){
							activity.updateName();
							activity.updateWechat();
							activity.updateAvatar();
						}
						XMUIUtil.showToast("绑定成功");
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFail(String failMsg) {
				XMUIUtil.hideLoadingDialog();
				showNetError();
			}
		});
	}
	/**
	 * Binds a mobile number to the logged-in uid and closes the bind-phone screen on success.
	 */
	public static void bindPhone(String mobile, String phoneCode) {
		XMUIUtil.showLoadingDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("m", "bind_phone");
		params.put("uid", XMCache.getInstance().getUserInfo().getUserID());
		params.put("mobile", mobile);
		// The SMS code travels under "auth_code", not "verify_code" as in the login and password
		// requests.
		params.put("auth_code", phoneCode);
		String url = SDK_ACCOUNT_SERVER + "/bind/bind.do";
		get("bindPhone", url, params, new XMHttpListener() {
			@Override
			public void onSuccess(JSONObject ret) {
				XMUIUtil.hideLoadingDialog();
				JSONObject obj = getRetObject(ret);
				if (obj != null) {
					try {
						String mobile = obj.getString("mobile");
						XMUserInfo userInfo = XMCache.getInstance().getUserInfo();
						userInfo.setMobile(mobile);
						XMAccountActivity activity = (XMAccountActivity)XMActivityUtils.getInstance().getActivity(XMAccountActivity.class);
						if(activity!=null){
							activity.updateMobile();
						}
						// The bind-phone screen is closed only after the cache and account screen
						// are updated, and only when "obj" has a "mobile" field.
						XMActivityUtils.getInstance().finish(XMAccountBindPhoneActivity.class);
						XMUIUtil.showToast("绑定成功");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFail(String failMsg) {
				XMUIUtil.hideLoadingDialog();
				showNetError();
			}
		});
	}
	/**
	 * Silent auto-login with a saved token: no loading dialog, and the outcome goes to the
	 * auto-login callbacks.
	 */
	public static void loginByToken(final String token) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("m", "token");
		params.put("token", token);
		String url = SDK_ACCOUNT_SERVER + "/login/login.do";
		get("loginByToken", url, params, new XMHttpListener() {
			@Override
			public void onSuccess(JSONObject ret) {
				String code = getRetCode(ret);
				// Any non-zero code, including "-1" for a missing code, reports onAutoLoginFail.
				if (! code.equals("0")) {
					XMManager.getInstance().onAutoLoginFail();
				} else {
					JSONObject obj = getRetObject(ret);
					if (obj != null) {
						// onAutoLoginSuccess fires before doWithLoginRet fills the cache, so it
						// runs before onLoginSuccess; a code of "0" without "obj" fires neither
						// callback.
						XMManager.getInstance().onAutoLoginSuccess();
						doWithLoginRet(obj);
					}
				}
			}
			@Override
			public void onFail(String failMsg) {
				showNetError();
				XMManager.getInstance().onAutoLoginFail();
			}
		});
	}
	/**
	 * Phone registration; a successful reply is treated as a login, and the user info comes from
	 * its "obj" payload.
	 */
	public static void regByPhone(String mobile, String password, String phoneCode) {
		XMUIUtil.showLoadingDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("m", "phone");
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("verify_code", phoneCode);
		String url = SDK_ACCOUNT_SERVER + "/register/reg.do";
		get("regByPhone", url, params, new XMHttpListener() {
			@Override
			public void onSuccess(JSONObject ret) {
				XMUIUtil.hideLoadingDialog();
				JSONObject obj = getRetObject(ret);
				if (obj != null) {
					doWithLoginRet(obj);
				}
			}
			@Override
			public void onFail(String failMsg) {
				XMUIUtil.hideLoadingDialog();
				showNetError();
			}
		});
	}
	/**
	 * Logs the current uid out; code "0" reports onLogoutSuccess, and any other code or a network
	 * failure reports onLogoutFail.
	 */
	public static void logout() {
		XMUIUtil.showLoadingDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("m", "logout");
		params.put("uid", XMCache.getInstance().getUserInfo().getUserID());
		String url = SDK_ACCOUNT_SERVER + "/login/login.do";
		get("logout", url, params, new XMHttpListener() {
			@Override
			public void onSuccess(JSONObject ret) {
				XMUIUtil.hideLoadingDialog();
				String code = getRetCode(ret);
				if (code.equals("0")) {
					XMManager.getInstance().onLogoutSuccess();
				}
				else{
					XMManager.getInstance().onLogoutFail();
				}
			}
			@Override
			public void onFail(String failMsg) {
				XMUIUtil.hideLoadingDialog();
				showNetError();
				XMManager.getInstance().onLogoutFail();
			}
		});
	}
	/**
	 * Sends the same logout request as logout(), under the same log name, but reports through the
	 * switch-account callbacks instead.
	 */
	public static void switchAccount() {
		XMUIUtil.showLoadingDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("m", "logout");
		params.put("uid", XMCache.getInstance().getUserInfo().getUserID());
		String url = SDK_ACCOUNT_SERVER + "/login/login.do";
		get("logout", url, params, new XMHttpListener() {
			@Override
			public void onSuccess(JSONObject ret) {
				XMUIUtil.hideLoadingDialog();
				if (getRetCode(ret).equals("0")) {
					XMManager.getInstance().onSwitchAccountSuccess();
				}
				else{
					XMManager.getInstance().onSwitchAccountFail();
				}
			}
			@Override
			public void onFail(String failMsg) {
				XMUIUtil.hideLoadingDialog();
				showNetError();
				XMManager.getInstance().onSwitchAccountFail();
			}
		});
	}
	/**
	 * Sets a password for the logged-in uid; the success UI steps only run when the reply has code
	 * "0" and an "obj".
	 */
	public static void setPassword(String password) {
		XMUIUtil.showLoadingDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("m", "set_password");
		params.put("password", password);
		params.put("uid", XMCache.getInstance().getUserInfo().getUserID());
		String url = SDK_ACCOUNT_SERVER + "/password/password.do";
		get("setPassword", url, params, new XMHttpListener() {
			@Override
			public void onSuccess(JSONObject ret) {
				XMUIUtil.hideLoadingDialog();
				String code = getRetCode(ret);
				if (code.equals("0")) {
					JSONObject obj = getRetObject(ret);
					if (obj != null) {
						try {
							String password = obj.getString("password");
							// The cached password is the value returned by the server, not the one
							// that was sent.
							XMManager.getInstance().getUserInfo().setPassword(password);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Context context = XMManager.getInstance().getContext();
						// A failed "password" read is only logged, and the toast, screen close and
						// refresh below still run.
						XMUIUtil.showToast(context.getString(XMUtil.getResIDString("ximi_change_password_success")));
						XMActivityUtils.getInstance().finish(XMAccountSetPasswordActivity.class);
						XMAccountActivity activity = (XMAccountActivity)XMActivityUtils.getInstance().getActivity(XMAccountActivity.class);
						if(activity!=null){
							activity.updatePassword();
						}
					}
				}
			}
			@Override
			public void onFail(String failMsg) {
				XMUIUtil.hideLoadingDialog();
				showNetError();
			}
		});
	}
	/**
	 * Changes the password with the old one; on code "0" it only shows a toast and closes the
	 * change screen, with no cache update.
	 */
	public static void changePassword(String oldPassword, String newPassword) {
		XMUIUtil.showLoadingDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("m", "change_password");
		params.put("old_password", oldPassword);
		params.put("new_password", newPassword);
		params.put("uid", XMCache.getInstance().getUserInfo().getUserID());
		String url = SDK_ACCOUNT_SERVER + "/password/password.do";
		get("changePassword", url, params, new XMHttpListener() {
			@Override
			public void onSuccess(JSONObject ret) {
				XMUIUtil.hideLoadingDialog();
				String code = getRetCode(ret);
				if (code.equals("0")) {
					Context context = XMManager.getInstance().getContext();
					XMUIUtil.showToast(context.getString(XMUtil.getResIDString("ximi_change_password_success")));
					XMActivityUtils.getInstance().finish(XMAccountChangePasswordActivity.class);
				}
			}
			@Override
			public void onFail(String failMsg) {
				XMUIUtil.hideLoadingDialog();
				showNetError();
			}
		});
	}
	/**
	 * Resets the password through an SMS code, using one of two actions depending on whether a
	 * user is logged in.
	 */
	public static void changePasswordByPhone(String mobile, String verifyCode, String newPassword) {
		XMUIUtil.showLoadingDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		params.put("verify_code", verifyCode);
		params.put("new_password", newPassword);
		// Only the logged-in variant sends the uid; the other identifies the account by mobile
		// number alone.
		boolean isLogin = XMCache.getInstance().isLogin();
		if (isLogin) {
			params.put("m", "change_password_by_phone_logined");
			params.put("uid", XMCache.getInstance().getUserInfo().getUserID());
		}
		else{
			params.put("m", "change_password_by_phone");
		}
		String url = SDK_ACCOUNT_SERVER + "/password/password.do";
		get("changePasswordByPhone", url, params, new XMHttpListener() {
			@Override
			public void onSuccess(JSONObject ret) {
				XMUIUtil.hideLoadingDialog();
				String code = getRetCode(ret);
				if (code.equals("0")) {
					Context context = XMManager.getInstance().getContext();
					XMUIUtil.showToast(context.getString(XMUtil.getResIDString("ximi_change_password_success")));
					// All three password screens are closed, because this call can be reached from
					// any of them.
					XMActivityUtils.getInstance().finish(XMChangePasswordActivity.class);
					XMActivityUtils.getInstance().finish(XMAccountChangePasswordActivity.class);
					XMActivityUtils.getInstance().finish(XMAccountForgetPasswordActivity.class);
					XMUIUtil.showToast("修改密码成功");
				}
			}
			@Override
			public void onFail(String failMsg) {
				XMUIUtil.hideLoadingDialog();
				showNetError();
			}
		});
	}
	/**
	 * Fetches the freeze and state flags for the logged-in user in the given sub zone and stores
	 * them in the cached user state.
	 */
	public static void getRoleState(Integer subZoneID) {
		boolean isLogin = XMCache.getInstance().isLogin();
		// With no logged-in user nothing is sent, and userState.onResult is not called.
		if (isLogin) {
			long uid = XMCache.getInstance().getUserInfo().getUserID();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("m", "get_role_state");
			params.put("uid", uid);
			params.put("zone_id", XMCache.getInstance().getPackageInfo().getZoneID());
			params.put("sub_zone_id", subZoneID);
			String url = SDK_ACCOUNT_SERVER + "/role/role.do";
			get("getRoleState", url, params, new XMHttpListener() {
				@Override
				public void onSuccess(JSONObject ret) {
					XMUserState userState = XMCache.getInstance().getUserState();
					String code = getRetCode(ret);
					JSONObject jsonObj = getRetObject(ret);
					if (jsonObj != null) {
						// State is only overwritten and persisted for code "0" with an "obj";
						// missing keys become "".
						if (code.equals("0")) {
							try {
								String sv_gc = getString("game_cold", jsonObj);
								String sv_cc = getString("chat_cold", jsonObj);
								String sv_gs = getString("game_state", jsonObj);
								String sv_cs = getString("chat_state", jsonObj);
								String sv_cc_cause = getString("chat_cold_cause", jsonObj);
								String sv_gc_cause = getString("game_cold_cause", jsonObj);
								userState.setGameCold(sv_gc);
								userState.setChatCold(sv_cc);
								userState.setGameState(sv_gs);
								userState.setChatState(sv_cs);
								userState.setGameColdCause(sv_gc_cause);
								userState.setChatColdCause(sv_cc_cause);
								userState.persist();
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// onResult runs after every response, including non-zero codes and failures,
					// so whoever waits on it is always released once a request was sent.
					userState.onResult();
				}
				@Override
				public void onFail(String failMsg) {
					XMUserState userState = XMCache.getInstance().getUserState();
					userState.onResult();
				}
			});
		}
	}
}
