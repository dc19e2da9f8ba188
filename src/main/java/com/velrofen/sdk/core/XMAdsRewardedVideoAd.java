/*
 * Rewarded-video ad for one slot, bound to an Activity and an optional listener. Its load,
 * readiness and show calls are all handed to whichever median the shared selector in XMAdsManager
 * currently holds, so they depend on XMAdsManager.init having set that selector up. Only load asks
 * the selector to choose a median; isAdReady and show use the current choice, which another ad's
 * load may have changed in between.
 */
package com.velrofen.sdk.core;

import android.app.Activity;

import com.velrofen.sdk.adapter.XMAdsRewardedVideoListener;
import com.velrofen.sdk.callback.SdkCallback;

import java.util.HashMap;
import java.util.Map;

public class XMAdsRewardedVideoAd {
    /**
     * Platform ID of the median last used by load, isAdReady or show; it stays null until one of
     * them finds a median.
     */
    private String mCurAdsPlatformID;

    public String getCurAdsPlatformID() {
        return mCurAdsPlatformID;
    }
    private Activity mActivity;
    private String mSlotID;
    private XMAdsRewardedVideoListener mListener;

    /**
     * Free-form per-ad strings keyed by ad type; a repeated key overwrites the earlier value.
     */
    private Map<String, String> mUserDatas = null;

    public XMAdsRewardedVideoAd(Activity activity, String slotID)
    {
        mActivity = activity;
        mSlotID = slotID;
        mListener = null;
        mUserDatas = new HashMap<>();
    }

    public void setAdListener(XMAdsRewardedVideoListener listener)
    {
        mListener = listener;
    }

    public void setUserData(String adsType, String data)
    {
        mUserDatas.put(adsType, data);
    }

    public String getUserData(String adsType)
    {
        return mUserDatas.get(adsType);
    }

    public String getSlotID()
    {
        return mSlotID;
    }

    public Activity getActivity()
    {
        return mActivity;
    }

    public XMAdsRewardedVideoListener getListener()
    {
        return mListener;
    }

    public void load()
    {
        //激励视频广告平台选择
        XMAdsManager.getInstance().getRewordedVideoMedianSelector().selectVideoMedian();
        // Loading is skipped silently when the selector has no median.
        XMAdsMedian median = XMAdsManager.getInstance().getRewordedVideoMedianSelector().getCurrentVideoMedian();
        if( median != null )
        {
            mCurAdsPlatformID = median.getAdsPlatformID();
            median.loadRewardedVideo(this);
        }
    }

    public boolean isAdReady()
    {
        boolean ready = false;
        XMAdsMedian median = XMAdsManager.getInstance().getRewordedVideoMedianSelector().getCurrentVideoMedian();
        if( median != null)
        {
            mCurAdsPlatformID = median.getAdsPlatformID();
            ready = median.isRewardedVideoReady(this);
        }
        return ready;
    }

    public void show()
    {
        XMAdsMedian median = XMAdsManager.getInstance().getRewordedVideoMedianSelector().getCurrentVideoMedian();
        if( median != null )
        {
            mCurAdsPlatformID = median.getAdsPlatformID();
            // A statistics request event is sent before the median shows the ad.
            SdkCallback.onVideoRequest(mCurAdsPlatformID);
            median.showRewardedVideo(this);
        }
    }
}
