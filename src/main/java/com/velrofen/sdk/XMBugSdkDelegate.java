/*
 * Sets up Bugly crash reporting from the config's params and forwards script errors and the
 * account id to it. init reads the app, channel, package version and package id values, builds a
 * UserStrategy with the channel, version and the context's package name, then starts reporting and
 * the post thread. reportError and setAccountID rely on init having run first.
 */
package com.velrofen.sdk;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.velrofen.sdk.bug.BugSdkInterface;
import com.tencent.bugly.crashreport.CrashReport;

public class XMBugSdkDelegate extends SdkDelegate implements BugSdkInterface {
    /**
     * Passed to postException as the thread the error is reported against; init starts it.
     */
    private Thread postThread = new Thread();
    
    private String appID;
    private String appChannel;
    private String pkgVersion;
    private String accountID;
    
    private String pkgID;

    @Override
    public boolean init(JSONObject config) {
        JSONObject params = config.getJSONObject("params");
        
        appID = params.getString("appid");
        appChannel = params.getString("channel");
        pkgVersion = params.getString("pkgversion");
        pkgID = params.getString("pkgid");
        
        String buglyID = params.getString("id");
        
        Context ctx = SdkManager.getInstance().getContext();
        String packageName = ctx.getPackageName();

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(ctx);
        
        strategy.setAppChannel(appChannel);
        strategy.setAppVersion(pkgVersion);
        strategy.setAppPackageName(packageName);
        // Report delay of 5000 ms.
        strategy.setAppReportDelay(5000L);
        
        CrashReport.initCrashReport(ctx, buglyID, false, strategy);
        
        postThread.start(); 
        
        return true;
    }

    @Override
    public void reportError(String errorFileName, String errorLineNo, String errorMessage, String stackTrace) {
        // The title joins package id, line number and file, e.g. pkgid "a", line "12", file
        // "main.js" gives "[pkgid:a][no:12] main.js".
        CrashReport.postException(postThread, CrashReport.CrashHandleCallback.CRASHTYPE_COCOS2DX_JS,
                    "[pkgid:" + pkgID + "]" + "[no:" + errorLineNo + "] " + errorFileName, errorMessage, stackTrace, null);        
    }

    @Override
    public void setAccountID(String id) {
        accountID = id;
        
        // Sent to Bugly at once; the field keeps the last id set.
        CrashReport.setUserId(accountID);
    }

}
