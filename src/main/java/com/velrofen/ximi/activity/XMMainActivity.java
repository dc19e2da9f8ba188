/*
 * Test screen that starts the SDK with fixed debug values and offers buttons for login, logout,
 * account, customer service, floating panel and image sharing. initViews first stores this
 * instance in the static s_activity, then binds the views and calls XMSdk.sdkInit with init,
 * account and share listeners. Only the login-success callback changes the screen, by showing the
 * cached user id; the other callbacks log or do nothing. onDestroy clears the static only if it
 * still points to this instance.
 */
package com.velrofen.ximi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrofen.ximi.R;
import com.velrofen.ximi.api.XMSdk;
import com.velrofen.ximi.cache.XMCache;
import com.velrofen.ximi.callback.XMAccountListener;
import com.velrofen.ximi.callback.XMInitListener;
import com.velrofen.ximi.callback.XMShareListener;
import com.velrofen.ximi.core.XMBaseActivity;
import com.velrofen.ximi.core.XMError;
import com.velrofen.ximi.manager.XMManager;
import com.velrofen.ximi.tools.XMLogger;

/**
 * 游戏功能测试Activity
 */

public class XMMainActivity extends XMBaseActivity {
    private Button btn_login;
    private Button btn_logout;
    private TextView text_info;
    private Button btn_account;
    private Button btn_kf;
    private Button btn_float;
    private Button btn_share;

    // 缓存自己
    public static XMMainActivity s_activity;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance that is destroyed late from clearing a newer
        // instance that has already stored itself.
        if (s_activity == this) {
            s_activity = null;
        }
    }

    @Override
    public int getLayoutId() {
        // Uses the R.layout constant directly, where the other screens look their layout up by
        // name.
        return R.layout.ximi_layout_main;
    }

    @Override
    public void initViews() {
        // Assigned first, before any view or SDK setup. The static keeps the last created instance
        // until that instance is destroyed.
        s_activity = this;

        btn_login = $(R.id.ximi_btn_login);
        btn_logout = $(R.id.ximi_btn_logout);
        text_info = $(R.id.ximi_user_info);
        btn_account = $(R.id.ximi_btn_account);
        btn_kf = $(R.id.ximi_btn_kf);
        btn_float = $(R.id.ximi_btn_float_panel);
        btn_share = $(R.id.ximi_btn_share);

        /**
         * 初始化SDK
         * appID: 应用编号
         * appKey: 应用密钥
         * packageID: 包编号
         * packageVersion: 包版本
         * serverID: 服务器编号
         * isDebug: 是否使用Debug模式
         * 以及初始化、账号、分享三个回调
         */
        int appID = 30;
        String appKey = "1111";
        int packageID = 1;
        String packageVersion = "0.0.0";
        String serverID = "0";
        boolean isDebug = true;

        XMSdk.sdkInit(this, appID, appKey, packageID, packageVersion, serverID, isDebug, new XMInitListener() {
            /**
             * 初始化成功了
             */
            @Override
            public void onXMInitSuccess() {
                XMLogger.d("XimiChinaSdk onXMInitSuccess");
            }

            /**
             * 初始化失败了
             */
            @Override
            public void onXMInitFail(XMError xmError) {
                XMLogger.d("XimiChinaSdk onXMInitFail: " + xmError.getMsg());
            }
        }, new XMAccountListener() {
            /**
             * 登录成功
             */
            @Override
            public void onXMAccountLoginSuccess() {
                XMLogger.d("XimiChinaSdk onXMAccountLoginSuccess");
                // Reads the user info from XMCache, so the cache must already hold it when this
                // callback runs.
                updateUserID();
            }

            /**
             * 登录失败
             */
            @Override
            public void onXMAccountLoginFail(XMError xmError) {
                XMLogger.d("XimiChinaSdk onXMAccountLoginFail");
            }

            /**
             * 登出回调
             */
            @Override
            public void onXMAccountLogout() {
                // Logout only logs; the uid text keeps its last value unless clearContent is
                // called.
                XMLogger.d("XimiChinaSdk onXMAccountLogout");
            }

            @Override
            public void onXMAccountCold(String coldTime, String coldCause) {

            }
        }, new XMShareListener() {
            /**
             * 分享成功回调
             */
            @Override
            public void onXMShareSuccess(String transaction) {
                XMLogger.d("XimiChinaSdk onXMShareSuccess: " + transaction);
            }

            /**
             * 分享失败回调
             */
            @Override
            public void onXMShareFail(String transaction) {
                XMLogger.d("XimiChinaSdk onXMShareFail: " + transaction);
            }
        });
    }

    @Override
    public void initListener() {
        setOnClick(btn_login);
        setOnClick(btn_logout);
        setOnClick(btn_account);
        setOnClick(btn_kf);
        setOnClick(btn_float);
        setOnClick(btn_share);
    }

    /**
     * text_info is bound in initViews, so this must not run before initViews has.
     */
    public void updateUserID() {
        // 更新显示当前的账号
        text_info.setText("uid: " + XMCache.getInstance().getUserInfo().getUserID32());
    }

    /**
     * Public, and not called anywhere in this class.
     */
    public void clearContent() {
        // 更新内容
        text_info.setText("当前未登录");
    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        if (id == R.id.ximi_btn_login) {
            // 打开对话框
            XMSdk.sdkLogin();
        } else if (id == R.id.ximi_btn_logout) {
            XMSdk.sdkLogout();
        } else if (id == R.id.ximi_btn_account) {
            Intent intent = new Intent(this, XMAccountActivity.class);
            startActivity(intent);
        } else if (id == R.id.ximi_btn_kf) {
            Intent intent = new Intent(this, XMKfActivity.class);
            startActivity(intent);
        } else if (id == R.id.ximi_btn_float_panel) {
            XMManager.getInstance().showFloatingPanel();
        } else if (id == R.id.ximi_btn_share) {
            // Passes a fixed transaction name and an asset image path to the manager's image
            // share.
            XMManager.getInstance().sdkShareImg("my_test_share", "/assets/share_img.jpg");
        }
    }
}
