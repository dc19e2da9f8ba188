/*
 * Singleton front for a pluggable BugSdkInterface backend; setup installs it, and both forwarding
 * calls do nothing until a backend is set.
 */
package com.velrofen.sdk.bug;

public class BugSdkManager {
    private static BugSdkManager instance = null;
    private BugSdkInterface delegate = null;

    public static BugSdkManager getInstance() {
        if( instance == null ) {
            instance = new BugSdkManager();
        }
        return instance;
    }

    public void setup(BugSdkInterface newDelegate)
    {
        delegate = newDelegate;
    }

    public BugSdkInterface getDelegate() {
        return delegate;
    }

    /**
     * Passes the four report fields through unchanged; with no delegate the report is dropped.
     */
    public void reportError(String fileName, String lineStr, String message, String stackTrace)
    {
        if( delegate != null )
        {
            delegate.reportError(fileName, lineStr, message, stackTrace);
        }
    }

    public void setAccountID(String accountID)
    {
        if( delegate != null )
        {
            delegate.setAccountID(accountID);
        }
    }
}
