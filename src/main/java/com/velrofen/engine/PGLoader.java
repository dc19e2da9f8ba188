/*
 * Holds the app configuration as public static fields with built-in defaults. loadConfiguration
 * fills them once from the conf.xml asset, and static getters read them afterwards, as
 * MainActivity does when it starts the SDK layer. For each Conf element, the Name attribute is
 * matched case-insensitively against a fixed set of keys and the Value attribute is stored, parsed
 * to int for the numeric keys. Names that match no key are ignored. A later Conf element with the
 * same name overwrites an earlier one.
 */
package com.velrofen.engine;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PGLoader {
    public static String mAppTitle = "PGEngine";
    public static String mAdaptType = "";
    public static String mAppEntry = "";
    public static String mLoginUrl = "";

    public static int mUseHor = 1;
    public static int mUseUpdate = 1;
    public static int mUsePlist = 1;
    public static String mLang = "cn";
    public static String mAppVersion = "1.0.0";
    public static String mAppCode = "";
    public static String mAppID = "";

    /**
     * Both stay 0 unless conf.xml supplies width and height entries.
     */
    public static int mWidth = 0;
    public static int mHeight = 0;

    public static int mPkgID = 0;
    public static String mAppSecret = "";
    /**
     * Stays -1 until a recordzone entry is read.
     */
    public static int mRecordZone = -1;
    
    public static int getWidth(){
        return mWidth;
    }
    public static int getHeight(){
        return mHeight;
    }
    public static String getAppTitle(){
        return mAppTitle;
    }
    public static String getAdaptType(){
        return mAdaptType;
    }
    public static int getUseHor(){
        return mUseHor;
    }
    public static int getUseUpdate(){
        return mUseUpdate;
    }
    public static int getUsePlist(){
        return mUsePlist;
    }
    public static String getLang(){
        return mLang;
    }
    public static String getAppVersion(){
        return mAppVersion;
    }
    public static String getAppCode(){
        return mAppCode;
    }
    public static String getAppID(){
        return mAppID;
    }
    public static String getAppEntry(){
        return mAppEntry;
    }
    public static String getLoginUrl(){ return mLoginUrl; }
    public static int getPkgID(){ return mPkgID; }
    public static String getAppSecret(){ return mAppSecret; }
    public static int getRecordZone(){ return mRecordZone; }
    /**
     * Returns false only when activity is null or the parsed document has no Conf elements. Every
     * other path returns true, including an unreadable asset or a parse or number failure.
     */
    public static boolean loadConfiguration(Activity activity){
        PGLogger.LogD("start to load config");

        if(activity==null){
            return false;
        }
        
        String xml = "";

        try {  
            InputStream in = activity.getAssets().open("conf.xml");
            // The buffer is sized from available() and filled by one read, and the bytes are
            // decoded with the platform default charset.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);

            xml = new String(buffer);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

		try{
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder builder;
            builder = factory.newDocumentBuilder();

            // When the asset read failed, xml is still empty, so parse throws and the catch at the
            // end logs the failure.
            InputStream in = new ByteArrayInputStream(xml.getBytes());

            Document dom = builder.parse(in);

            // getElementsByTagName finds Conf elements at any depth and returns them in document
            // order.
            NodeList nodes = dom.getElementsByTagName("Conf");

            int length = nodes.getLength(); 
            
            if(length <= 0){
                return false;
            }
            
            for (int i = 0; i < length; i++) {
                
                // getAttribute returns an empty string for a missing attribute, so an element
                // without Name matches no key.
                Element element = (Element)nodes.item(i);

                String name = element.getAttribute("Name");
                String value = element.getAttribute("Value");

                if(name.equalsIgnoreCase("apptitle")){
                    mAppTitle = value;
                    PGLogger.LogD("xml mAppTitle: " + value);
                }else if(name.equalsIgnoreCase("adapttype")){
                    mAdaptType = value;
                    PGLogger.LogD("xml mAdaptType: " + value);
                }else if(name.equalsIgnoreCase("usehor")){
                    // Integer.parseInt throws NumberFormatException on text such as "yes". The
                    // outer catch then ends the loop, so entries after it are not applied, while
                    // fields set earlier keep their new values.
                    mUseHor = Integer.parseInt(value);
                    PGLogger.LogD("xml mUseHor: " + value);
                }else if(name.equalsIgnoreCase("useupdate")){
                    mUseUpdate = Integer.parseInt(value);
                    PGLogger.LogD("xml mUseUpdate: " + value);
                }else if(name.equalsIgnoreCase("useplist")){
                     mUsePlist = Integer.parseInt(value);
                    PGLogger.LogD("xml mUsePlist: " + value);
                }else if(name.equalsIgnoreCase("lang")){
                    mLang = value;
                    PGLogger.LogD("xml mLocale: " + value);
                }else if(name.equalsIgnoreCase("appversion")){
                    mAppVersion = value;
                    PGLogger.LogD("xml mAppVersion: " + value);
                }else if(name.equalsIgnoreCase("appcode")){
                    mAppCode = value;
                    PGLogger.LogD("xml mAppCode: " + value);
                }else if(name.equalsIgnoreCase("appid")){
                    mAppID = value;
                    PGLogger.LogD("xml mAppID: " + value);
                }else if(name.equalsIgnoreCase("appentry_native")){
                    mAppEntry = value;
                    PGLogger.LogD("xml mAppEntry: " + value);
                }else if(name.equalsIgnoreCase("loginurl")){
                    mLoginUrl = value;
                    PGLogger.LogD("xml mLoginUrl: " + value);
                }else if(name.equalsIgnoreCase("width")){
                    mWidth = Integer.parseInt(value);
                    PGLogger.LogD("xml mWidth: " + value);
                }else if(name.equalsIgnoreCase("height")){
                    mHeight = Integer.parseInt(value);
                    PGLogger.LogD("xml mHeight: " + value);
                }else if(name.equalsIgnoreCase("pkgid")){
                    mPkgID = Integer.parseInt(value);
                    PGLogger.LogD("xml mPkgID: " + value);
                }else if(name.equalsIgnoreCase("appsecret")){
                    mAppSecret = value;
                    // Only a placeholder is logged here, never the secret itself.
                    PGLogger.LogD("xml mAppSecret: ***");
                }else if(name.equalsIgnoreCase("recordzone")){
                    mRecordZone = Integer.parseInt(value);
                    PGLogger.LogD("xml mRecordZone: " + value);
                }
            }
        }catch(Exception e){
            // An exception stops the loop but does not change the return value. Fields keep their
            // defaults or whatever was assigned before the failure.
            PGLogger.LogE("fail to parse conf.xml");
            e.printStackTrace();
        }

        PGLogger.LogD("succecss to load config");
        
        return true;
    }
}
