/*
 * Read-only value object naming one ad: its platform, the app's own slot ID, and the platform-side
 * slot ID.
 */
package com.velrofen.sdk.core;

public class XMAdsInfo {

    private String adsPlatformID;
    private String adsSlotID;
    private String adsPlatformSlotID;

    public String getAdsPlatformID() {
        return adsPlatformID;
    }

    public String getAdsSlotID() {
        return adsSlotID;
    }

    public String getAdsPlatformSlotID() {
        return adsPlatformSlotID;
    }

    /**
     * The third argument is stored as adsPlatformSlotID.
     */
    public XMAdsInfo(String platformID, String slotID, String slotPlatformID) {
        adsPlatformID = platformID;
        adsSlotID = slotID;
        adsPlatformSlotID = slotPlatformID;
    }
}
