/*
 * Holds the sdk.json name a delegate was registered under and declares the init step every
 * concrete delegate supplies; the name is set before init runs.
 */
package com.velrofen.sdk;

import com.alibaba.fastjson.JSONObject;

/**
 * Base of every delegate SdkFactory builds. SdkManager sets the sdk.json name, then calls init
 * with that entry's config.
 */
public abstract class SdkDelegate {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns true once setup has been started; real outcomes arrive through callbacks.
     */
    public abstract boolean init(JSONObject config);
}
