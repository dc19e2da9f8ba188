/*
 * Lazily created singleton that forwards share requests and lifecycle calls to a single
 * ShareSdkInterface; each setup call replaces the earlier delegate. Share requests are posted to
 * the UI thread of the Activity taken from SdkManager's context. reset and the lifecycle hooks run
 * on the caller's thread. Every call does nothing while no delegate is set.
 */
package com.velrofen.sdk.share;

import android.app.Activity;

import com.velrofen.sdk.SdkManager;

public class ShareSdkManager {

    private static ShareSdkManager instance = null;

    public static ShareSdkManager getInstance() {
        if(instance == null) { instance = new ShareSdkManager(); }
        return instance;
    }

    private ShareSdkInterface delegate;
    public ShareSdkInterface getDelegate() {
        return this.delegate;
    }

    public void setup(ShareSdkInterface delegate) {
        this.delegate = delegate;
    }

    public Activity getActivity() {
        // SdkManager's context must be an Activity, or this cast throws ClassCastException before
        // anything is posted.
        return (Activity) SdkManager.getInstance().getContext();
    }

    public void shareImg(final String transactionID, final String imagePath) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // The delegate is read when the Runnable runs, not when the request is made. A
                // setup call in between therefore decides which delegate receives the share.
                ShareSdkInterface delegate = getDelegate();
                if(delegate != null) {
                    delegate.sdkShareImg(transactionID, imagePath);
                }
            }
        });
    }

    public void shareIcon(final String transactionID, final String iconPath, final String title, final String desc, final String url) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                ShareSdkInterface delegate = getDelegate();
                if(delegate != null) {
                    delegate.sdkShareIcon(transactionID, iconPath, title, desc, url);
                }
            }
        });
    }

    public void reset() {
        ShareSdkInterface delegate = getDelegate();
        if(delegate != null) {
            delegate.reset();
        }
    }

    public void onResume() {
        ShareSdkInterface delegate = getDelegate();
        if(delegate != null) {
            delegate.onResume();
        }
    }


    public void onPause() {
        ShareSdkInterface delegate = getDelegate();
        if(delegate != null) {
            delegate.onPause();
        }
    }

    public void onDestroy() {
        ShareSdkInterface delegate = getDelegate();
        if(delegate != null) {
            delegate.onDestroy();
        }
    }
}
