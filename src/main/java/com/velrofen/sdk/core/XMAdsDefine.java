/*
 * Groups the constants used as IDs: ad platform keys matched against ads.json install-param keys,
 * rewarded-video load states, and ads group IDs.
 */
package com.velrofen.sdk.core;

public class XMAdsDefine {
    /**
     * Platform IDs are strings because they are compared with JSON object keys; XMAdsManager
     * builds a median only for the toutiao key.
     */
    public class XMAdsPlatformDefine {
        public static final String toutiao = "1";
        public static final String tencent = "2";
        public static final String baidu = "3";
        public static final String admob = "4";
        public static final String facebook = "5";
    }

    public class XMAdsVideoLoadedStatus {
        public static final int idle = 0;
        public static final int loading = 1;
        public static final int success = 2;
        public static final int fail = 3;
    }

    /**
     * XMAdsManager starts with home as its active group.
     */
    public class XMAdsGroupDefine {
        public static final String home = "1";
        public static final String oversea = "2";
    }

}
