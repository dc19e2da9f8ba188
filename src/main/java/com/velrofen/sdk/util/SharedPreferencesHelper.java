/*
 * Gives the SDK layer one shared preferences helper. It is built lazily on the first getInstance
 * from SdkManager's context and then kept for the rest of the process.
 */
package com.velrofen.sdk.util;

import android.content.Context;

import com.velrofen.sdk.SdkManager;
import com.velrofen.ximi.tools.XMSharedPrefrencesHelper;

/**
 * Preferences of the SDK layer in the file "sdk_cache", on SdkManager's context, so it must be
 * first used after SdkManager.init has set that context. Unlike its parent, put writes at once.
 */
public class SharedPreferencesHelper extends XMSharedPrefrencesHelper {
    private static final String SDK_CACHE = "sdk_cache";

    private static SharedPreferencesHelper instance;

    public static SharedPreferencesHelper getInstance() {
        if (instance == null) {
            // The context is captured only here, because getInstance never rebuilds the instance
            // while it is set.
            instance = new SharedPreferencesHelper(SdkManager.getInstance().getContext(), SDK_CACHE);
        }
        return instance;
    }

    public SharedPreferencesHelper(Context context, String fileName) {
        super(context, fileName);
    }

    /**
     * Stores and commits, so the value is there on the next start.
     */
    @Override
    public void put(String key, Object object) {
        super.put(key, object);
        // Each put ends with the parent's commit, so callers never need to commit on their own.
        commit();
    }
}
