/*
 * Callbacks a host product supplies to ProductSdkManager: IDs, secrets, lifecycle hooks, URLs,
 * patch data and package parameters.
 */
package com.velrofen.sdk.product;

public interface ProductSdkInterface {
    int getProductID();
    String getProductSecret();
    String getUserSecret();
    void reset();
    void onResume();
    void onPause();
    void onDestroy();
    String getShareUrl();
    Integer getZoneID();
    String getChannelUrl(String identifier);
    String getInformUrl();
    String getPatchUrl();
    String getPatchVersion();
    String getPackageParam(String key);
}
