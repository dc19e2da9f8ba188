/*
 * Receiver for one rewarded video's lifecycle: load result, playback start, end, failure, click,
 * close and reward grant. Each event carries the XMAdsInfo of the ad involved, and failures also
 * carry an XMAdsError.
 */
package com.velrofen.sdk.adapter;

import com.velrofen.sdk.core.XMAdsError;
import com.velrofen.sdk.core.XMAdsInfo;

public interface XMAdsRewardedVideoListener
{
    void onRewardedVideoAdLoadedSuccess(XMAdsInfo adsInfo);
    void onRewardedVideoAdLoadedFailed(XMAdsInfo adsInfo, XMAdsError error);
    void onRewardedVideoAdPlayStart(XMAdsInfo adsInfo);
    void onRewardedVideoAdPlayEnd(XMAdsInfo adsInfo);
    void onRewardedVideoAdPlayFailed(XMAdsInfo adsInfo, XMAdsError error);
    void onRewardedVideoAdPlayClicked(XMAdsInfo adsInfo);
    void onRewardedVideoAdClosed(XMAdsInfo adsInfo);
    void onReward(XMAdsInfo adsInfo);
}
