/*
 * Abstract base for one ad platform adapter. XMAdsManager calls init with the platform settings
 * and fills rewardedVideoConfigs in place through its getter; subclasses then load, check and show
 * rewarded videos for an XMAdsRewardedVideoAd.
 */
package com.velrofen.sdk.core;

import java.util.HashMap;
import java.util.Map;

public abstract class XMAdsMedian {
    protected boolean initSuccess = false;
    /**
     * Slot ID to that slot's settings, which hold only sid, the platform's slot ID; the getter
     * returns this live map.
     */
    protected Map<String, Map<String, String>> rewardedVideoConfigs;

    public XMAdsMedian()
    {
        initSuccess = false;
        rewardedVideoConfigs = new HashMap<>();
    }

    public boolean isInitSuccess() { return initSuccess; }

    public Map<String, Map<String, String>> getRewardedVideoConfigs() { return rewardedVideoConfigs; }
    public abstract String getAdsPlatformID();
    public abstract void init(Map<String, String> configs);
    public abstract void setGender(String gender);

    //激励视频
    public abstract void loadRewardedVideo(XMAdsRewardedVideoAd rewardedVideoAd);
    public abstract boolean isRewardedVideoReady(XMAdsRewardedVideoAd rewardedVideoAd);
    public abstract void showRewardedVideo(XMAdsRewardedVideoAd rewardedVideoAd);
}
