/*
 * Contract a share backend implements: two share requests tagged with a transaction ID, plus reset
 * and lifecycle callbacks that ShareSdkManager forwards.
 */
package com.velrofen.sdk.share;

public abstract interface ShareSdkInterface {

    public abstract void sdkShareImg(String transactionID, String imagePath);

    public abstract void sdkShareIcon(String transactionID, String iconPath, String title, String desc, String url);

    public abstract void reset();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

}
