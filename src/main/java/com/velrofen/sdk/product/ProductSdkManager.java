/*
 * Gives one process-wide access point that forwards product queries and lifecycle calls to a
 * ProductSdkInterface delegate. setup installs the delegate. Until then, or after setup(null),
 * each getter returns a fixed fallback ("" for strings, 0 for the product ID, -1 for the zone ID)
 * and each void call does nothing.
 */
package com.velrofen.sdk.product;

public class ProductSdkManager {
    /**
     * Created on the first getInstance call. The null check and the assignment have no locking
     * around them.
     */
    private static ProductSdkManager instance = null;
    public static ProductSdkManager getInstance() {
        if(instance==null) {
            instance = new ProductSdkManager();
        }
        return instance;
    }

    /**
     * Stays null until setup is called. All forwarding methods check for null before use.
     */
    private ProductSdkInterface delegate;

    public ProductSdkInterface getDelegate() {
        return delegate;
    }
    /**
     * Replaces any earlier delegate, and passing null brings back the fallback values.
     */
    public void setup(ProductSdkInterface delegate) {
        this.delegate = delegate;
    }

    public String getUserSecret() {
        // The delegate is read once into a local, so the null check and the call use the same
        // object.
        ProductSdkInterface delegate = getDelegate();
        if(delegate!=null) {
            return delegate.getUserSecret();
        }
        return "";
    }

    public int getProductID() {
        ProductSdkInterface delegate = getDelegate();
        if(delegate!=null) {
            return delegate.getProductID();
        }
        // 0 stands for "no delegate". A real product could also return 0, and callers cannot tell
        // the two apart.
        return 0;
    }

    public String getProductSecret() {
        ProductSdkInterface delegate = getDelegate();
        if(delegate!=null) {
            return delegate.getProductSecret();
        }
        return "";
    }

    public void reset() {
        ProductSdkInterface delegate = getDelegate();
        if(delegate!=null) {
            delegate.reset();
        }
    }

    public void onResume() {
        ProductSdkInterface delegate = getDelegate();
        if(delegate!=null) {
            delegate.onResume();
        }
    }

    public void onPause() {
        ProductSdkInterface delegate = getDelegate();
        if(delegate!=null) {
            delegate.onPause();
        }
    }

    public void onDestroy() {
        ProductSdkInterface delegate = getDelegate();
        if(delegate!=null) {
            delegate.onDestroy();
        }
    }

    public String getShareUrl() {
        ProductSdkInterface delegate = getDelegate();
        if(delegate!=null) {
            return delegate.getShareUrl();
        }
        return "";
    }

    public Integer getZoneID() {
        ProductSdkInterface delegate = getDelegate();
        if(delegate!=null) {
            return delegate.getZoneID();
        }
        // The result is a boxed Integer, so a delegate may return null. Without a delegate the
        // value is -1.
        return -1;
    }

    public String getChannelUrl(String identifier) {
        ProductSdkInterface delegate = getDelegate();
        if(delegate!=null) {
            return delegate.getChannelUrl(identifier);
        }
        return "";
    }

    public String getInformUrl() {
        ProductSdkInterface delegate = getDelegate();
        if(delegate!=null) {
            return delegate.getInformUrl();
        }
        return "";
    }

    public String getPatchUrl() {
        ProductSdkInterface delegate = getDelegate();
        if(delegate!=null) {
            return delegate.getPatchUrl();
        }
        return "";
    }

    public String getPatchVersion() {
        ProductSdkInterface delegate = getDelegate();
        if(delegate!=null) {
            return delegate.getPatchVersion();
        }
        return "";
    }

    /**
     * The key is passed through unchanged. Without a delegate every key gives "".
     */
    public String getPackageParam(String key) {
        ProductSdkInterface delegate = getDelegate();
        if(delegate!=null) {
            return delegate.getPackageParam(key);
        }
        return "";
    }
}
