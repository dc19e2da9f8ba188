/*
 * Lifecycle hooks (resume, pause, destroy) for a cash backend.
 */
package com.velrofen.sdk.cash;

public interface CashSdkInterface {
    void onResume();
    void onPause();
    void onDestroy();
}
