/*
 * Adapts a rewarded-video ad network to the shared ads interface. init reads the ad slot list and
 * app credentials from a JSON config, registers video slots by name, keeps the banner slot, and
 * starts the network's manager, which reports its outcome to AdsSdkManager. getRewardedVideoAd
 * creates ad objects lazily per slot name, caches them, and gives each a listener that turns
 * playback events into SdkCallback reports. showRewardedVideo and loadRewardedVideo store the
 * current slot name in fields the listener reads, so a report names the slot last requested. init
 * must run before the other methods, because the slot and ad maps are created there.
 */
package com.velrofen.sdk;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrofen.sdk.adapter.XMAdsInitListener;
import com.velrofen.sdk.adapter.XMAdsRewardedVideoListener;
import com.velrofen.sdk.ads.AdsSdkInterface;
import com.velrofen.sdk.ads.AdsSdkManager;
import com.velrofen.sdk.callback.SdkCallback;
import com.velrofen.sdk.core.XMAdsError;
import com.velrofen.sdk.core.XMAdsInfo;
import com.velrofen.sdk.core.XMAdsManager;
import com.velrofen.sdk.core.XMAdsRewardedVideoAd;
import com.velrofen.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class XMAdsSdkDelegate extends SdkDelegate implements AdsSdkInterface {
    /**
     * One entry of the config's ads array, read with fastjson getString, so an absent key leaves
     * its field null; preload is true only for the exact string "1", so "0", "true" or a missing
     * key all give false.
     */
    public class AdsSlot {
        public String name;
        public String id;
        public boolean preload;
        
        public String type;
        public AdsSlot(JSONObject adsObject) {
            this.name = adsObject.getString("name");
            this.id = adsObject.getString("id");
            this.preload = "1".equals(adsObject.getString("preload"));
            this.type = adsObject.getString("type");
        }
    }
    
    /**
     * Ad objects keyed by slot name, filled lazily by getRewardedVideoAd, so each slot gets one ad
     * object and one listener for the life of this map.
     */
    private Map<String, XMAdsRewardedVideoAd> rewardedVideoAds;
    /**
     * Video slots keyed by name; a later config entry with the same name replaces an earlier one.
     */
    private Map<String, AdsSlot> videoAdsSlots;
    /**
     * Holds the last banner entry met in the config, since each banner entry overwrites the one
     * before.
     */
    private AdsSlot bannerAdsSlot;
    
    /**
     * Written by showRewardedVideo and loadRewardedVideo and read by the listener when it reports,
     * so a report carries the names of the last request, not of the ad that raised the event.
     */
    private String mCurRewardedAdsName;
    private String mCurRewardedAdsSubName;
    private String mCurBannerAdsName;
    
    public void setCurRewardedAdsName(String name) {
        mCurRewardedAdsName = name;
    }
    
    public String getCurRewardedAdsName() {
        return mCurRewardedAdsName;
    }
    
    public void setCurRewardedAdsSubName(String name) {
        mCurRewardedAdsSubName = name;
    }
    
    public String getCurRewardedAdsSubName(String name) {
        return mCurRewardedAdsSubName;
    }

    public void setCurBannerAdsName(String name) {
        mCurBannerAdsName = name;
    }

    public String getCurBannerAdsName() {
        return mCurBannerAdsName;
    }
    
    public AdsSlot getAdsSlot(String slotName) {
        return videoAdsSlots.get(slotName);
    }
    
    public Map<String, AdsSlot> getAdsSlots () {
        return videoAdsSlots;
    }
    
    public AdsSlot getBannerAdsSlot () {
        return bannerAdsSlot;
    }
    
    /**
     * These flags pair the reward event and the close event of one playback, and mark a playback
     * whose failure was already reported. All are cleared when a video starts playing.
     */
    private boolean mCurRewardedAdsSuccess;
    private boolean mCurRewardedAdsClosed;
    private boolean mCurRewardedAdsFailed;

    @Override
    public boolean init(JSONObject config) {
        // Recreated on each init, so video slots from an earlier config do not survive.
        videoAdsSlots = new HashMap<String, AdsSlot>();
        
        // Starting with no pending reward or close lets the first playback's events pair from a
        // clean state.
        mCurRewardedAdsSuccess = false;
        mCurRewardedAdsClosed = false;
        // ads
        JSONArray ads = config.getJSONArray("ads");
        // Entries whose type is neither "video" nor "banner" are skipped.
        for(int j=0; j<ads.size(); j++) {
            JSONObject adsObject = ads.getJSONObject(j);
            
            AdsSlot slot = new AdsSlot(adsObject);
            if("video".equals(slot.type)) {
                videoAdsSlots.put(slot.name, slot);
            } else if("banner".equals(slot.type)) {
                bannerAdsSlot = slot;
            }
        }
        
        // Also recreated here, so ad objects built for the slot ids of an earlier config are not
        // reused.
        rewardedVideoAds =  new HashMap<String, XMAdsRewardedVideoAd>();
        
        JSONObject params = config.getJSONObject("params");
        String XMAdsAppID = params.getString("appid");
        String XMAdsAppKey = params.getString("appkey");
        
        Context ctx = (SdkManager.getInstance().getContext());
        // Initialization finishes asynchronously: the listener passes success or failure to
        // AdsSdkManager, while init itself returns true at once.
        XMAdsManager.getInstance()
        .init(ctx, XMAdsAppID, XMAdsAppKey,
                new XMAdsInitListener() {

            @Override
            public void onFail(String error) {

                Logger.d("xm ads init error: " + error);
                
                AdsSdkManager.getInstance().onInitFinish(false);
            }

            @Override
            public void onSuccess() {
                Logger.d("xm ads init success");
                AdsSdkManager.getInstance().onInitFinish(true);
            }
        });
        
        return true;
    }

    /**
     * Returns the cached ad for a slot name, or builds one from the slot's id, attaches the
     * listener and caches it; an unknown name returns null and caches nothing, so the ready, show
     * and load calls treat it as unavailable.
     */
    private XMAdsRewardedVideoAd getRewardedVideoAd(String name) {
        XMAdsRewardedVideoAd rewardedVideoAd = rewardedVideoAds.get(name);
        
        if(rewardedVideoAd == null) {
            AdsSlot slot = getAdsSlot(name);
            if(slot == null) {
                Logger.d("reward video ads id is null");
                return null;
            }
            
            Context ctx = SdkManager.getInstance().getContext();
            // The SDK context is cast to Activity here, so it must be an activity or the cast
            // throws.
            rewardedVideoAd = 
                    new XMAdsRewardedVideoAd((Activity)ctx, slot.id);
            // Each ad gets its own listener, but all of them read and write the delegate-wide
            // flags and current names, so events from any slot share one pairing state.
            XMAdsRewardedVideoListener listener = new XMAdsRewardedVideoListener() {
                @Override
                public void onRewardedVideoAdLoadedSuccess(XMAdsInfo xmAdsInfo) {
                    Logger.d("onRewardedVideoAdLoadedSuccess");
                }
                
                @Override
                public void onRewardedVideoAdLoadedFailed(XMAdsInfo xmAdsInfo, XMAdsError error) {
                    Logger.d("onRewardedVideoAdFailed: " + error.getCode());
                    // A failed load is reported as a finished, unrewarded video under the current
                    // slot names.
                    SdkCallback.onVideoAdsFinish(xmAdsInfo.getAdsPlatformID(),
                            mCurRewardedAdsName, mCurRewardedAdsSubName,
                            false, false);

                }

                // The reward is reported only once both the reward and the close events have arrived
                @Override
                public void onReward(XMAdsInfo xmAdsInfo) {                    
                    mCurRewardedAdsSuccess = true;
                    
                    // Only when the close event came first; otherwise the close handler sends the
                    // rewarded report.
                    if(mCurRewardedAdsClosed) {
                        SdkCallback.onVideoAdsFinish(xmAdsInfo.getAdsPlatformID(),
                                mCurRewardedAdsName, mCurRewardedAdsSubName,
                                true, true);
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(XMAdsInfo xmAdsInfo) {                    
                    // This mirrors onReward, so a reward that arrived first is reported here.
                    // Closed before the reward, the video ends unrewarded, unless a play failure
                    // has already reported that.
                    mCurRewardedAdsClosed = true;
                    
                    if(mCurRewardedAdsSuccess) {
                        SdkCallback.onVideoAdsFinish(xmAdsInfo.getAdsPlatformID(),
                                mCurRewardedAdsName, mCurRewardedAdsSubName,
                                true, true);
                    } else if(!mCurRewardedAdsFailed) {
                        SdkCallback.onVideoAdsFinish(xmAdsInfo.getAdsPlatformID(),
                                mCurRewardedAdsName, mCurRewardedAdsSubName,
                                false, false);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayClicked(XMAdsInfo xmAdsInfo) {

                    // Clicks are forwarded with the platform id alone, without slot names.
                    SdkCallback.onVideoClick(xmAdsInfo.getAdsPlatformID());
                }

                @Override
                public void onRewardedVideoAdPlayEnd(XMAdsInfo xmAdsInfo) {                    
                    Logger.d("onRewardedVideoAdPlayEnd");
                    
                    // Play end is reported on its own; the finish report still waits for the
                    // reward and close events.
                    SdkCallback.onVideoAdsEnd();
                }

                @Override
                public void onRewardedVideoAdPlayFailed(XMAdsInfo xmAdsInfo, XMAdsError xmAdsError) {
                    Logger.d("onRewardedVideoAdPlayFailed");
                    
                    // Reported at once, without waiting for the close event.
                    SdkCallback.onVideoAdsFinish(xmAdsInfo.getAdsPlatformID(),
                            mCurRewardedAdsName, mCurRewardedAdsSubName,
                            false, false);
                    
                    // Cleared so that a close event arriving after this failure does not report
                    // success, or the failure again.
                    mCurRewardedAdsSuccess = false;
                    mCurRewardedAdsFailed = true;
                }

                @Override
                public void onRewardedVideoAdPlayStart(XMAdsInfo xmAdsInfo) {

                    Logger.d("onRewardedVideoAdPlayStart");

                    // Clearing all three flags starts fresh pairing for each playback, and
                    // clearing the failed flag lets this playback's close event report again after
                    // an earlier failure.
                    mCurRewardedAdsSuccess = false;
                    mCurRewardedAdsClosed = false;                    
                    mCurRewardedAdsFailed = false;
                    SdkCallback.onVideoAdsStart(xmAdsInfo.getAdsPlatformID());
                }

            };
            
            rewardedVideoAd.setAdListener(listener);
   
            // Cached only after the listener is attached, so every later lookup returns an ad that
            // reports its events.
            rewardedVideoAds.put(name, rewardedVideoAd);
        } 
        
        return rewardedVideoAd;
    }

    @Override
    public void reset() {

    }

    @Override
    public boolean isRewardedVideoReady(String name) {
        // May create and cache the ad as a side effect; an unknown slot name gives false.
        XMAdsRewardedVideoAd rewardedVideoAd = getRewardedVideoAd(name);

        return rewardedVideoAd == null ? false : rewardedVideoAd.isAdReady();
    }

    @Override
    public boolean showRewardedVideo(String name, String subName) {
        XMAdsRewardedVideoAd rewardedVideoAd = null;
        
        // Stored before the lookup, so even a show that does not play updates the names used by
        // later reports.
        mCurRewardedAdsName = name;
        mCurRewardedAdsSubName = subName;
        
        boolean show = false;
        
        rewardedVideoAd = getRewardedVideoAd(name);
        if(rewardedVideoAd != null) { 
            // When not ready, a load is started and false returned, so the caller has to call show
            // again once the ad has loaded.
            if(rewardedVideoAd.isAdReady()) {
                rewardedVideoAd.show();
                
                show = true;
            } else {
                Logger.d("reward video ads not prepared");
                
                rewardedVideoAd.load();
            }   
        }

        return show;
    }

    @Override
    public boolean hideRewardedVideo(String name) {
        return true;
    }

    @Override
    public boolean loadRewardedVideo(String name) {
        XMAdsRewardedVideoAd rewardedVideoAd = null;
        
        // Only the name changes here; the sub-name from the last show stays in the reports.
        mCurRewardedAdsName = name;
        
        rewardedVideoAd = getRewardedVideoAd(name);
        
        if(rewardedVideoAd == null) {
            return false;
        }

        // Skips the load when an ad is already ready, so repeated calls do not reload it.
        if (!rewardedVideoAd.isAdReady()) {
            Logger.d("loadRewardedVideo is not ready, loading");
            rewardedVideoAd.load();
        } else {
            Logger.d("loadRewardedVideo is loaded");
        }
        
        // True means the slot exists, not that an ad has loaded.
        return true;
    }
    
    @Override
    public boolean preloadRewardedVideo() {
        // Every entry in videoAdsSlots already has type "video", so only the preload flag selects
        // slots; each load call also overwrites mCurRewardedAdsName, leaving the slot that HashMap
        // order visits last.
        for (Map.Entry<String, AdsSlot> entry : videoAdsSlots.entrySet()) {
            AdsSlot slot = entry.getValue();
            String type = slot.type;
            boolean preload = slot.preload;
            
            if("video".equals(type) && preload) {
                loadRewardedVideo(slot.name);
            }
        }
        
        return true;
    }

    @Override
    public boolean showBannerAds(String name) {
        return false;
    }

    @Override
    public boolean hideBannerAds(String name) {
        return false;
    }

    @Override
    public boolean showSplashAds(String name) {
        return false;
    }

    @Override
    public boolean hideSplashAds(String name) {
        return false;
    }

    @Override
    public boolean showInterstitialAds(String name) {
        return false;
    }

    @Override
    public boolean hideInterstitialAds(String name) {
        return false;
    }
    
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
    
    @Override
    public void setGender(String gender) {
        
       
    }
}
