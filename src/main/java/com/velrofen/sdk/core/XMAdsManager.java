/*
 * Loads the ads configuration from the ads.json asset, builds a platform adapter (median) for each
 * supported platform, and indexes the medians by platform and by ads group. init reads the file,
 * turns the install params into medians, attaches slot settings from the group params, and on
 * success hands the active group's medians to the rewarded-video selector before notifying the
 * listener. The singleton's maps, context and selector are shared state that XMAdsRewardedVideoAd
 * later reads through getInstance.
 */
package com.velrofen.sdk.core;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velrofen.sdk.adapter.XMAdsInitListener;
import com.velrofen.sdk.impl.toutiao.XMAdsMedian_Toutiao;
import com.velrofen.sdk.selector.XMAdsRewordedVideoMedianSelector;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class XMAdsManager {
    /**
     * Created lazily by getInstance with no locking; the constructor is public, so separate
     * instances can also be made.
     */
    private static XMAdsManager instance;
    private String appID;
    private String appKey;
    private Context context;
    /**
     * Platform ID to median; the value is null for platforms that have no adapter.
     */
    private Map<String, XMAdsMedian> medians = new HashMap<>();
    /**
     * Group ID to a map of platform ID to median; the medians here are the same objects as in
     * medians.
     */
    private Map<String, Map<String, XMAdsMedian>> groupVideoMedians = new HashMap<>();
    private boolean initSuccess;
    private XMAdsInitListener initListener = null;
    private boolean useDebug = false;
    /**
     * Active group read by getGroupMedians; nothing in this class changes it from home.
     */
    private String adsGroupID = XMAdsDefine.XMAdsGroupDefine.home;
    private XMAdsRewordedVideoMedianSelector rewardedVideoMedianSelector = new XMAdsRewordedVideoMedianSelector();

    public static XMAdsManager getInstance() {
        if (instance == null) {
            instance = new XMAdsManager();
        }
        return instance;
    }

    public XMAdsManager() {

    }

    public XMAdsRewordedVideoMedianSelector getRewordedVideoMedianSelector() {
        return rewardedVideoMedianSelector;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns null if ads.json listed no install param for the active group.
     */
    public Map<String, XMAdsMedian> getGroupMedians() {
        return groupVideoMedians.get(adsGroupID);
    }

    /**
     * Applies the gender to every configured median, covering all groups because medians holds
     * every platform.
     */
    public void setGender(String gender) {
        for (Map.Entry<String, XMAdsMedian> entry : medians.entrySet()) {
            XMAdsMedian videoMedian = entry.getValue();
            // Platforms without an adapter have a null median.
            if (videoMedian != null) {
                videoMedian.setGender(gender);
            }
        }
    }

    /**
     * Must run before any median is used; a non-null listener receives exactly one onSuccess or
     * onFail per call.
     */
    public void init(Context context, String appid, String appkey, XMAdsInitListener lisenter) {
        this.context = context;
        this.appID = appid;
        this.appKey = appkey;
        this.initListener = lisenter;
        this.useDebug = false;

        String jsonContent;
        String errorMsg = "fail to parse ads.json";
        // The do-while(false) lets each parse failure break out to the single result check below.
        do {
            try {
                InputStream is = context.getAssets().open("ads.json");
                int size = is.available();

                // Read the entire asset into a local byte buffer.
                byte[] buffer = new byte[size];
                is.read(buffer);
                jsonContent = new String(buffer);
                is.close();
            } catch (IOException e) {
                //Read ads.json error, please check json file.
                e.printStackTrace();
                // A read failure reports the exception text instead of errorMsg and returns
                // without touching the selector.
                this.initSuccess = false;
                if (this.initListener != null) {
                    this.initListener.onFail(e.toString());
                }
                return;
            }

            try {
                com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(jsonContent);
                if (jsonObj == null) {
                    break;
                }

                com.alibaba.fastjson.JSONObject groupParams = jsonObj.getJSONObject("gps");
                com.alibaba.fastjson.JSONObject installParams = jsonObj.getJSONObject("ips");
                // Both gps and ips are required; if either is missing, initSuccess is not set and
                // the call ends in onFail.
                if (groupParams == null || installParams == null) {
                    break;
                }

                //read install params
                for (String adsPlatformID : installParams.keySet()) {
                    com.alibaba.fastjson.JSONObject installParam = installParams.getJSONObject(adsPlatformID);
                    if (installParam == null) {
                        continue;
                    }
                    XMAdsMedian videoMedian = null;
                    Map<String, String> configs = new HashMap<>();
                    //get group id
                    String group = installParam.getString("g");

                    // Only the toutiao ID with a group gets a real median; any other platform is
                    // still recorded, with a null median.
                    if (group != null && adsPlatformID.equals(XMAdsDefine.XMAdsPlatformDefine.toutiao)) {
                        String p1 = installParam.getString("p1");
                        String p2 = installParam.getString("p2");
                        String p3 = installParam.getString("p3");
                        String gender = "-1";
                        if (p1 == null || p2 == null) {
                            // The exception is caught below and ends parsing, so one toutiao entry
                            // missing p1 or p2 fails the whole init.
                            throw new Exception(errorMsg);
                        }
                        if (p3 == null) {
                            p3 = "";
                        }
                        configs.put("app_id", p1);
                        configs.put("app_name", p2);
                        configs.put("keywords", p3);
                        // Gender starts as -1 here; setGender can change it later on every median.
                        configs.put("gender", gender);
                        videoMedian = new XMAdsMedian_Toutiao();
                        videoMedian.init(configs);
                    }
                    medians.put(adsPlatformID, videoMedian);
                    // If g is absent the group key is null, which HashMap accepts, so such
                    // platforms land in a null-keyed group.
                    if (groupVideoMedians.get(group) == null) {
                        groupVideoMedians.put(group, new HashMap<String, XMAdsMedian>());
                    }

                    Map<String, XMAdsMedian> mapGroup = groupVideoMedians.get(group);
                    mapGroup.put(adsPlatformID, videoMedian);
                }

                //read group params
                for (String groupID : groupParams.keySet()) {

                    com.alibaba.fastjson.JSONObject groupParam = groupParams.getJSONObject(groupID);
                    if (groupParam == null) {
                        continue;
                    }

                    com.alibaba.fastjson.JSONObject slotsParams = groupParam.getJSONObject("sps");
                    if (slotsParams == null) {
                        continue;
                    }

                    for (String slotID : slotsParams.keySet()) {
                        com.alibaba.fastjson.JSONObject slotIDObj = slotsParams.getJSONObject(slotID);
                        if (slotIDObj == null) {
                            continue;
                        }
                        for (String platformID : slotIDObj.keySet()) {
                            com.alibaba.fastjson.JSONObject slotPlatformObj = slotIDObj.getJSONObject(platformID);
                            if (slotPlatformObj == null) {
                                continue;
                            }
                            String platformSlotID = slotPlatformObj.getString("sid");
                            if (platformSlotID == null) {
                                continue;
                            }

                            // Slot settings are stored on the median by slot ID alone, so a slot
                            // ID that appears under two groups keeps whichever group's entry is
                            // processed last.
                            Map<String, String> sps = new HashMap<>();
                            sps.put("sid", platformSlotID);
                            XMAdsMedian videoMedian = medians.get(platformID);
                            // Platforms with no median, which means every platform other than
                            // toutiao, have their slot entries skipped.
                            if (videoMedian != null) {
                                Map<String, Map<String, String>> rewardedVideoConfigs = videoMedian.getRewardedVideoConfigs();
                                rewardedVideoConfigs.put(slotID, sps);
                            }
                        }
                    }
                }

                // Reached only when both loops finish without throwing.
                initSuccess = true;

            } catch (Exception ex) {
                break;
            }

        } while (false);


        if (!this.initSuccess) {
            //ads.json parse fail, please check json file.
            if (this.initListener != null) {
                this.initListener.onFail(errorMsg);
            }
        } else {
            //初始化成功后选择默认视频播放Mendian
            rewardedVideoMedianSelector.setup(getGroupMedians());
            if (this.initListener != null) {
                this.initListener.onSuccess();
            }
        }
    }

    /**
     * Always false after init, which resets it; nothing in this class sets it to true.
     */
    public boolean useDebug() {
        return useDebug;
    }
}
