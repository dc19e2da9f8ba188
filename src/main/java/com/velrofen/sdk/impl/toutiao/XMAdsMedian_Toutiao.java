/*
 * Connects the Toutiao ads SDK to the XMAds mediation layer for rewarded video. init builds the
 * SDK and keeps a TTAdNative loader. loadRewardedVideo looks up the slot's "sid", asks Toutiao for
 * an ad and turns each SDK callback into a call on the XMAds listener. showRewardedVideo plays the
 * loaded ad once. The methods share loadStatus, the current Toutiao ad, the requesting
 * XMAdsRewardedVideoAd and mCurAdsInfo, so init must run before any load, and a load must succeed
 * before a show.
 */
package com.velrofen.sdk.impl.toutiao;

import android.content.Context;
import android.graphics.Point;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.velrofen.sdk.core.XMAdsDefine;
import com.velrofen.sdk.core.XMAdsError;
import com.velrofen.sdk.core.XMAdsInfo;
import com.velrofen.sdk.core.XMAdsManager;
import com.velrofen.sdk.core.XMAdsMedian;
import com.velrofen.sdk.core.XMAdsRewardedVideoAd;
import com.velrofen.sdk.core.XMAdsUtil;
import com.velrofen.sdk.util.Logger;

import java.util.Map;

public class XMAdsMedian_Toutiao extends XMAdsMedian {
    @Override
    public String getAdsPlatformID() {
        // Every XMAdsInfo built in this class carries this same platform constant.
        return XMAdsDefine.XMAdsPlatformDefine.toutiao;
    }

    /**
     * Tags each log line so Toutiao messages can be told apart from other platforms in the shared
     * Logger.
     */
    public static void log(String str) {
        Logger.i("[toutiao]: "+str);
    }

    /**
     * Set only by init and used without a null check in loadRewardedVideo, so a load before init
     * would throw.
     */
    private TTAdNative mTTAdNative = null;
    @Override
    public void init(Map<String, String> configs) {

        // A key missing from configs gives null, and that null is passed to the TTAdConfig builder
        // unchanged.
        String appID = configs.get("app_id");
        String appName = configs.get("app_name");
        String keywords = configs.get("keywords");

        // The application context is used rather than the manager's context, so the SDK never
        // holds an Activity.
        Context context = XMAdsManager.getInstance().getContext().getApplicationContext();
        TTAdManager ttAdManager = TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(appID)
                        .appName(appName)
                        .keywords(keywords)
                        .gender(0)
                        .debug(false)
                        .useTextureView(true)
                        .supportMultiProcess(false)
                        .directDownloadNetworkType(4, 3, 5)
                        .build());
        mTTAdNative = ttAdManager.createAdNative(context);
        //申请部分权限
        ttAdManager.requestPermissionIfNecessary(context);

        // initSuccess is an inherited flag, set once TTAdSdk.init and the permission request have
        // returned without throwing.
        this.initSuccess = true;
    }

    /**
     * Moves from idle to loading when a request is sent, then to success (cached) or fail.
     * showRewardedVideo puts it back to idle. Only success makes isRewardedVideoReady return true.
     */
    private int loadStatus = XMAdsDefine.XMAdsVideoLoadedStatus.idle;
    /**
     * Kept so showRewardedVideo can play the ad later. Cleared to null after each show.
     */
    private TTRewardVideoAd mCurTTRewardedVideoAds;
    /**
     * The XM ad object whose listener every SDK callback reports to. It is replaced on each load.
     */
    private XMAdsRewardedVideoAd mCurXMRewardedVideoAds;
    /**
     * Shared by every callback below, so callbacks report the slot of the most recent load.
     */
    private XMAdsInfo mCurAdsInfo;
    @Override
    public void loadRewardedVideo(final XMAdsRewardedVideoAd xmRewardedVideoAd) {
        // Only one request at a time. A second call while loading returns without any listener
        // callback, so the caller hears only from the first request.
        if(loadStatus == XMAdsDefine.XMAdsVideoLoadedStatus.loading) {
            log("showRewardedVideo: loading");
            return;
        }
        String xmSlotID = xmRewardedVideoAd.getSlotID();
        Map<String,String> slotConfig =  rewardedVideoConfigs.get(xmSlotID);
        // A missing slot config marks the load as failed and tells the listener. A missing "sid"
        // marks it failed without calling the listener.
        if(slotConfig == null) {
            loadStatus = XMAdsDefine.XMAdsVideoLoadedStatus.fail;
            log("showRewardedVideo: fail");
            xmRewardedVideoAd.getListener().onRewardedVideoAdLoadedFailed(new XMAdsInfo(XMAdsDefine.XMAdsPlatformDefine.toutiao, xmSlotID, null), new XMAdsError("", ""));
            return;
        }

        // "sid" is the Toutiao code ID for this XM slot. For example, a config {sid=945...} makes
        // setCodeId receive that value.
        String platformSlotID = slotConfig.get("sid");
        if(platformSlotID == null) {
            loadStatus = XMAdsDefine.XMAdsVideoLoadedStatus.fail;
            return;
        }

        this.mCurAdsInfo = new XMAdsInfo(XMAdsDefine.XMAdsPlatformDefine.toutiao,xmSlotID,platformSlotID);

        // The full screen size is given as the largest image size the ad may use.
        Point maxSize = XMAdsUtil.getScreenSize();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(platformSlotID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(maxSize.x, maxSize.y)
                .setUserID("")//user id
                .setOrientation(1)//设置横竖屏
                .build();

        // Stored before the request is sent, because the callbacks read this field instead of the
        // parameter.
        mCurXMRewardedVideoAds = xmRewardedVideoAd;
        loadStatus = XMAdsDefine.XMAdsVideoLoadedStatus.loading;
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The listener gets the SDK's int code as a string, for example code 40001 becomes
                // "40001".
                loadStatus = XMAdsDefine.XMAdsVideoLoadedStatus.fail;
                if(mCurXMRewardedVideoAds!=null) {
                    mCurXMRewardedVideoAds.getListener().onRewardedVideoAdLoadedFailed(mCurAdsInfo,new XMAdsError(""+code, message));
                }
                log("loadRewardVideoAd onError: code["+code+"] msg["+message);
            }

            @Override
            public void onRewardVideoCached() {
                // This is the only place that sets success. onRewardVideoAdLoad stores the ad but
                // leaves the status at loading.
                loadStatus = XMAdsDefine.XMAdsVideoLoadedStatus.success;
                if(mCurXMRewardedVideoAds!=null) {
                    mCurXMRewardedVideoAds.getListener().onRewardedVideoAdLoadedSuccess(mCurAdsInfo);
                }
                log("onRewardVideoCached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The download bar is turned off and both listeners are attached before the ad can
                // be shown.
                mCurTTRewardedVideoAds = ad;
                mCurTTRewardedVideoAds.setShowDownLoadBar(false);
                // Maps each play event to one listener call: show to PlayStart, bar click to
                // PlayClicked, close to Closed, complete to PlayEnd, verify to onReward, video
                // error to PlayFailed.
                mCurTTRewardedVideoAds.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if(mCurXMRewardedVideoAds!=null) {
                            mCurXMRewardedVideoAds.getListener().onRewardedVideoAdPlayStart(mCurAdsInfo);
                        }
                        log("onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        log("onAdVideoBarClick");
                        if(mCurXMRewardedVideoAds!=null) {
                            mCurXMRewardedVideoAds.getListener().onRewardedVideoAdPlayClicked(mCurAdsInfo);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        log("onAdClose");
                        if(mCurXMRewardedVideoAds!=null) {
                            mCurXMRewardedVideoAds.getListener().onRewardedVideoAdClosed(mCurAdsInfo);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        log("onVideoComplete");
                        if(mCurXMRewardedVideoAds!=null) {
                            mCurXMRewardedVideoAds.getListener().onRewardedVideoAdPlayEnd(mCurAdsInfo);
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        log("onRewardVerify");
                        if(mCurXMRewardedVideoAds!=null && rewardVerify) {
                            // The reward is forwarded only when verified, whatever rewardAmount
                            // and rewardName hold.
                            mCurXMRewardedVideoAds.getListener().onReward(mCurAdsInfo);
                        }
                    }

                    // A skip is only logged, and the XM listener gets no callback for it.
                    @Override
                    public void onSkippedVideo() {
                        log("onSkippedVideo");
                    }

                    @Override
                    public void onVideoError() {
                        log("onVideoError");
                        if(mCurXMRewardedVideoAds!=null) {
                            mCurXMRewardedVideoAds.getListener().onRewardedVideoAdPlayFailed(mCurAdsInfo,new XMAdsError("",""));
                        }
                    }
                });
                // Every download callback is left empty, so download progress never reaches the XM
                // listener.
                mCurTTRewardedVideoAds.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes,
                                                 long currBytes,
                                                 String fileName,
                                                 String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
        });
    }

    @Override
    public boolean isRewardedVideoReady(XMAdsRewardedVideoAd xmRewardedVideoAd) {
        // The argument is ignored, because readiness comes only from the shared status of the
        // single current load.
        return loadStatus == XMAdsDefine.XMAdsVideoLoadedStatus.success;
    }

    @Override
    public void showRewardedVideo(XMAdsRewardedVideoAd xmRewardedVideoAd) {
        // The ad is null before any load finishes and after each show.
        if(this.mCurTTRewardedVideoAds == null) {
            log("showRewardedVideo: this.mCurTTRewardedVideoAds == null");
            return;
        }
        // Only idle and failed are refused here. Status loading with an ad object (loaded, not yet
        // cached) still goes on to show.
        if(loadStatus == XMAdsDefine.XMAdsVideoLoadedStatus.idle) {
            log("showRewardedVideo: idle");
            return;
        }
        if(loadStatus == XMAdsDefine.XMAdsVideoLoadedStatus.fail) {
            log("showRewardedVideo: fail");
            return;
        }

        // Status is reset before showing and the ad is cleared after, so each loaded ad plays at
        // most once and the next show needs a new load.
        loadStatus = XMAdsDefine.XMAdsVideoLoadedStatus.idle;
        this.mCurTTRewardedVideoAds.showRewardVideoAd(xmRewardedVideoAd.getActivity());
        mCurTTRewardedVideoAds = null;
    }

    @Override
    public void setGender(String gender) {
        if(gender==null) {
            return;
        }
        // A null manager returns here without applying the gender.
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (ttAdManager == null) {
            return;
        }
        // Only the exact string "1" maps to 1. Any other non-null value, such as "0" or "", maps
        // to 2.
        if("1".equals(gender)) {
            ttAdManager.setGender(1);
        } else {
            ttAdManager.setGender(2);
        }
    }

}
