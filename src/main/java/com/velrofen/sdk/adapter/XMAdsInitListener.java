/*
 * Callback for the outcome of ad setup: success, or failure with a message.
 */
package com.velrofen.sdk.adapter;

public interface XMAdsInitListener {
    void onSuccess();
    void onFail(String errorMsg);
}
