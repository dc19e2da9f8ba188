/*
 * Creates SDK delegate objects by reflection from a short name, using a fixed table that maps
 * names to fully qualified class names. The singleton fills that table on the first getInstance
 * call. create looks up the class name, loads the class, calls its public no-argument constructor
 * and casts the result to SdkDelegate.
 */
package com.velrofen.sdk;

import com.velrofen.sdk.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class SdkFactory {
    private static SdkFactory instance = null;
    private Map<String, String> classReg;

    public static SdkFactory getInstance(){
        if(instance == null){
            // init runs right after construction and before the instance is returned, so a caller
            // of getInstance always sees a filled table.
            instance = new SdkFactory();
            instance.init();
        }

        return instance;
    }

    /**
     * Calling init again swaps in a new map with the same six entries.
     */
    public void init(){
        classReg = new HashMap<String, String>();

        classReg.put("ximi_china", "com.velrofen.sdk.XimiChinaSdkDelegate");
        classReg.put("trackingio", "com.velrofen.sdk.TrackingioSdkDelegate");
        classReg.put("trackingum", "com.velrofen.sdk.TrackingumSdkDelegate");

        classReg.put("ximi_ads", "com.velrofen.sdk.XMAdsSdkDelegate");
        classReg.put("ximi_stat", "com.velrofen.sdk.XMStatSdkDelegate");
        classReg.put("ximi_bug", "com.velrofen.sdk.XMBugSdkDelegate");
    }

    /**
     * HashMap lookup is case-sensitive: "trackingio" resolves, while "TrackingIO" returns null.
     */
    public String getClassName(String name){
        return classReg.get(name);
    }

    /**
     * Returns null for a name that is not registered, or when the class cannot be loaded, has no
     * public no-argument constructor, or its constructor throws. Each of these failures is only
     * printed, so callers must check for null.
     */
    public Object create(String name){
        String className = getClassName(name);

        Logger.d("Create sdk: " + name);
        if(className == null) {
            return null;
        }

		SdkDelegate delegate = null;
		try{
			Class<?> delegateClass = Class.forName(className);
			Constructor<?> ctor = delegateClass.getConstructor();
			// The loaded class must extend SdkDelegate. A ClassCastException is not among the
			// caught exceptions below, so it reaches the caller.
			delegate = (SdkDelegate)ctor.newInstance();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
	    } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

		return delegate;
    }
}
