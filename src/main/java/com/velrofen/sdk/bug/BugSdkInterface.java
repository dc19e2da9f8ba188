package com.velrofen.sdk.bug;

/**
 * Crash-reporting delegate. BugSdkManager drops calls while none is set.
 */
public interface BugSdkInterface
{
    void setAccountID(String accountID);
    void reportError(String logString, String errorString, String stackTrace, String extraInfo);
}
