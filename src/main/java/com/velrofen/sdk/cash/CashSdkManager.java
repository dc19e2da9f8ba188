/*
 * Cash manager whose reset and lifecycle methods are all empty, so calling them has no effect.
 */
package com.velrofen.sdk.cash;

public class CashSdkManager {
    public void reset() {}
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}
}
