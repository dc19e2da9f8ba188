/*
 * Adapts the XMSdk platform SDK to the account, share and product interfaces. init parses the
 * config's params and calls XMSdk.sdkInit once with three listeners. Those listeners turn XMSdk's
 * init, login, logout, account-freeze and share results into SdkCallback calls. The action methods
 * start an XMSdk call and return true, and the getters return whatever XMSdk reports.
 */
package com.velrofen.sdk;

import com.alibaba.fastjson.JSONObject;
import com.velrofen.sdk.account.AccountSdkInterface;
import com.velrofen.sdk.callback.SdkCallback;
import com.velrofen.sdk.product.ProductSdkInterface;
import com.velrofen.sdk.share.ShareSdkInterface;
import com.velrofen.sdk.util.Logger;
import com.velrofen.ximi.api.XMSdk;
import com.velrofen.ximi.callback.XMAccountListener;
import com.velrofen.ximi.callback.XMInitListener;
import com.velrofen.ximi.callback.XMShareListener;
import com.velrofen.ximi.core.XMError;

public class XimiChinaSdkDelegate extends SdkDelegate implements AccountSdkInterface, ShareSdkInterface, ProductSdkInterface {

    public XimiChinaSdkDelegate() {

    }

    @Override
    public boolean init(JSONObject configs) {
        // The params object and its appid, pkgid and usehor entries must exist and hold decimal
        // integers. A missing params throws on the first getString, and Integer.parseInt throws
        // NumberFormatException for null or non-numeric text.
        JSONObject params = configs.getJSONObject("params");
        String appID = params.getString("appid");
        String appKey = params.getString("appkey");
        String pkgID = params.getString("pkgid");
        String pkgVersion = params.getString("pkgversion");
        String useHor = params.getString("usehor");
        String channel = params.getString("channel");
        int nAppID = Integer.parseInt(appID);
        int nPackageID = Integer.parseInt(pkgID);
        int nUseHor = Integer.parseInt(useHor);
        // angleMod is true only when usehor parses to 0; for example, usehor "0" gives true, while
        // "1" or "2" give false.
        boolean angleMod = (nUseHor == 0);

        XMSdk.sdkInit(SdkManager.getInstance().getContext(),
                nAppID,
                appKey,
                nPackageID,
                pkgVersion,
                channel,
                angleMod,
                new XMInitListener() {
                    @Override
                    public void onXMInitSuccess() {
                        Logger.d("XimiChinaSdk onXMInitSuccess");
                        // After success is reported, the app-open event is raised through
                        // SdkManager. It fires only on this success path and never on the failure
                        // path below.
                        SdkCallback.onInitFinish(true);
                        SdkManager.getInstance().onOpen();
                    }

                    @Override
                    public void onXMInitFail(XMError xmError) {
                        Logger.d("XimiChinaSdk onXMInitFail: " + xmError.getMsg());
                        SdkCallback.onInitFinish(false);
                    }
                },
                new XMAccountListener() {
                    @Override
                    public void onXMAccountLoginSuccess() {
                        Logger.d("XimiChinaSdk onXMAccountLoginSuccess");
                        // Login success and failure share onLoginFinish and differ only in the
                        // flag. Unlike init failure, the XMError here is neither logged nor passed
                        // on.
                        SdkCallback.onLoginFinish(true);
                    }

                    @Override
                    public void onXMAccountLoginFail(XMError xmError) {
                        Logger.d("XimiChinaSdk onXMAccountLoginFail");
                        SdkCallback.onLoginFinish(false);
                    }

                    @Override
                    public void onXMAccountLogout() {
                        Logger.d("XimiChinaSdk onXMAccountLogout");
                        SdkCallback.onLogoutFinish(true);
                    }

                    @Override
                    public void onXMAccountCold(String coldTime, String coldCause) {
                        Logger.d("XimiChinaSdk onXMAccountCold");
                        // An account freeze is forwarded, with the freeze time and cause
                        // unchanged, as an invalid-game-state notice rather than as a logout.
                        SdkCallback.onInvalidGameState(coldTime, coldCause);
                    }
                },
                new XMShareListener() {
                    @Override
                    public void onXMShareSuccess(String transactionID) {
                        // Both share outcomes pass XMSdk's transaction id through unchanged,
                        // together with a true or false flag.
                        SdkCallback.onShareFinish(transactionID, true);
                    }

                    @Override
                    public void onXMShareFail(String transactionID) {
                        SdkCallback.onShareFinish(transactionID, false);
                    }
                });

        // Returns true unconditionally. Whether initialization worked is reported through
        // onInitFinish from the init listener, not through this value.
        return true;
    }

    @Override
    public void reset() {
        XMSdk.sdkReset();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void sdkShareImg(String transactionID, String imagePath) {
        XMSdk.sdkShareImg(transactionID, imagePath);
    }

    @Override
    public void sdkShareIcon(String transactionID, String imagePath, String title, String description, String url) {
        XMSdk.sdkShareIcon(transactionID, imagePath, title, description, url);
    }

    @Override
    public boolean isLogin() {
        return XMSdk.sdkIsLogin();
    }

    @Override
    public boolean login() {
        // The true result means only that the request was passed to XMSdk; the login outcome is
        // reported through the account listener's onLoginFinish calls.
        XMSdk.sdkLogin();
        return true;
    }

    @Override
    public boolean switchAccount() {
        // As with login, the return value is fixed at true, and any outcome is reported through
        // the account listener.
        XMSdk.sdkSwitchAccount();
        return true;
    }

    @Override
    public boolean logout() {
        XMSdk.sdkLogout();
        return true;
    }

    @Override
    public String getUserSecret() {
        return XMSdk.sdkGetUserSecret();
    }

    @Override
    public int getProductID() {
        return XMSdk.sdkGetProductID();
    }

    @Override
    public String getProductSecret() {
        return XMSdk.sdkGetProductSecret();
    }

    @Override
    public String getUserID32() {
        return XMSdk.sdkGetUserID32();
    }

    @Override
    public long getUserID() {
        return XMSdk.sdkGetUserID();
    }

    @Override
    public String getUserAvatar() {
        return XMSdk.sdkGetUserAvatar();
    }

    @Override
    public String getShareUrl() {
        return XMSdk.sdkGetShareUrl();
    }

    @Override
    public Integer getZoneID() {
        return XMSdk.sdkGetZoneID();
    }

    @Override
    public String getChannelUrl(String channel) {
        return XMSdk.sdkGetChannelUrl(channel);
    }

    @Override
    public String getInformUrl() {
        return XMSdk.sdkGetInformUrl();
    }

    @Override
    public String getPatchUrl() {
        return XMSdk.sdkGetPatchUrl();
    }

    @Override
    public String getPatchVersion() {
        return XMSdk.sdkGetPatchVersion();
    }

    @Override
    public String getPackageParam(String key) {
        return XMSdk.sdkGetPackageParam(key);
    }

    @Override
    public void checkUserState(final Integer subZoneID) {
        XMSdk.sdkCheckUserState(subZoneID);
    }

    @Override
    public void onUserCheat(Integer zoneID, Integer subZoneID, String cheatCode, String cheatCause) {
        XMSdk.sdkOnUserCheat(zoneID, subZoneID, cheatCode, cheatCause);
    }
}
