package com.velrofen.sdk.share;

/**
 * Implemented by a sharing backend. ShareSdkManager calls the two share methods on the UI thread.
 */
public abstract interface ShareSdkInterface {

    public abstract void sdkShareImg(String event, String path);

    public abstract void sdkShareIcon(String event, String type, String title, String desc, String url);

    public abstract void reset();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

}
