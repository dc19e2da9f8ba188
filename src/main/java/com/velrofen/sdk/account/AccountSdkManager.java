/*
 * Holds a single account backend behind a lazily created singleton and routes calls to it. setup
 * installs the delegate. login, logout and switchAccount are queued on a shared Handler and return
 * true at once, while the getters and lifecycle calls run on the caller's thread. Every call
 * checks for a missing delegate and, if there is none, does nothing or returns an empty default.
 */
package com.velrofen.sdk.account;

import android.os.Handler;

public class AccountSdkManager {
    private static AccountSdkManager instance = null;
    private AccountSdkInterface delegate;
    /**
     * The Handler is created when the class loads and uses the Looper of the thread that first
     * touches AccountSdkManager; on a thread without a Looper, the no-argument Handler constructor
     * throws.
     */
    static private Handler handler = new Handler();

    public static AccountSdkManager getInstance() {
        if (instance == null) {
            instance = new AccountSdkManager();
        }
        return instance;
    }

    public AccountSdkInterface getDelegate() {
        return delegate;
    }

    /**
     * Replaces any earlier delegate; passing null turns later calls into no-ops.
     */
    public void setup(AccountSdkInterface delegate) {
        this.delegate = delegate;
    }

    public boolean login() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The delegate is read when the Runnable runs, not when login is called. A setup
                // made in between is therefore used, and a null delegate at run time makes the
                // posted task do nothing.
                AccountSdkInterface delegate = getDelegate();
                if (delegate != null) {
                    delegate.login();
                }
            }
        });
        // The true result only confirms that the request was queued; it is returned even when no
        // delegate is set.
        return true;
    }

    public boolean logout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AccountSdkInterface delegate = getDelegate();
                if (delegate != null) {
                    delegate.logout();
                }
            }
        });
        return true;
    }

    public boolean switchAccount() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AccountSdkInterface delegate = getDelegate();
                if (delegate != null) {
                    delegate.switchAccount();
                }
            }
        });
        return true;
    }

    public boolean isLogin() {
        // Without a delegate, this reports "not logged in" instead of failing.
        boolean bResult = false;
        AccountSdkInterface delegate = getDelegate();
        if (delegate != null) {
            bResult = delegate.isLogin();
        }
        return bResult;
    }

    public String getUserID32() {
        String userID32 = "";
        AccountSdkInterface delegate = getDelegate();
        if (delegate != null) {
            userID32 = delegate.getUserID32();
        }
        return userID32;
    }

    public long getUserID() {
        long userID = 0;
        AccountSdkInterface delegate = getDelegate();
        if (delegate != null) {
            userID = delegate.getUserID();
        }
        return userID;
    }

    public String getUserIDString() {
        String userIDString = "";
        AccountSdkInterface delegate = getDelegate();
        if (delegate != null) {
            // Renders the numeric id in decimal, so 4012 becomes "4012". Without a delegate the
            // result is "", whereas getUserID returns 0.
            userIDString = "" + delegate.getUserID();
        }
        return userIDString;
    }

    public String getUserAvatar() {
        String userAvatar = "";
        AccountSdkInterface delegate = getDelegate();
        if (delegate != null) {
            userAvatar = delegate.getUserAvatar();
        }
        return userAvatar;
    }

    public void reset() {
        AccountSdkInterface delegate = getDelegate();
        if (delegate != null) {
            delegate.reset();
        }
    }

    public void onResume() {
        AccountSdkInterface delegate = getDelegate();
        if (delegate != null) {
            delegate.onResume();
        }
    }

    public void onPause() {
        AccountSdkInterface delegate = getDelegate();
        if (delegate != null) {
            delegate.onPause();
        }
    }

    public void onDestroy() {
        AccountSdkInterface delegate = getDelegate();
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    public void checkUserState(Integer subZoneID) {
        AccountSdkInterface delegate = getDelegate();
        if (delegate != null) {
            delegate.checkUserState(subZoneID);
        }
    }

    public void onUserCheat(Integer zoneID, Integer subZoneID, String cheatCode, String cheatCause) {
        AccountSdkInterface delegate = getDelegate();
        if (delegate != null) {
            delegate.onUserCheat(zoneID, subZoneID, cheatCode, cheatCause);
        }
    }
}
