/*
 * Callback pair for one stat request: onSuccess gets the parsed JSON reply, onFail an error text.
 */
package com.velrofen.sdk;

import org.json.JSONObject;

public abstract class XMStatHttpListener {
    public abstract void onSuccess(JSONObject obj);
    public abstract void onFail(String errMsg);
}
