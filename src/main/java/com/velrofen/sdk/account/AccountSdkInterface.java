/*
 * Declares what an account backend must supply to AccountSdkManager: account actions,
 * user-identity getters, lifecycle hooks, and user-state and cheat reports.
 */
package com.velrofen.sdk.account;

public interface AccountSdkInterface {
    boolean isLogin();
    boolean login();
    boolean switchAccount();
    boolean logout();
    String getUserID32();
    long getUserID();
    String getUserAvatar();

    void reset();
    void onResume();
    void onPause();
    void onDestroy();

    void checkUserState(final Integer subZoneID);
    void onUserCheat(Integer zoneID, Integer subZoneID, String cheatCode, String cheatCause);
}
