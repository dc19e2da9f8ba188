/*
 * Contract for an error-reporting backend: set an account ID and submit one error report.
 */
package com.velrofen.sdk.bug;

public interface BugSdkInterface
{
    void setAccountID(String accountID);
    void reportError(String fileName, String lineStr, String message, String stackTrace);
}
