/*
 * Singleton facade over the SDK layer. init stores the activity context and container layout,
 * resolves the channel, and reads the sdk.json asset, a JSON array whose entries each have a name,
 * a comma-separated type list and optional params. Each entry whose name SdkFactory can build is
 * registered with the matching per-type manager singletons and then initialised with its whole
 * entry. The remaining methods forward calls to those managers, and delegates can reach the stored
 * context and layout through the getters.
 */
package com.velrofen.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrofen.sdk.account.AccountSdkInterface;
import com.velrofen.sdk.account.AccountSdkManager;
import com.velrofen.sdk.ads.AdsSdkInterface;
import com.velrofen.sdk.ads.AdsSdkManager;
import com.velrofen.sdk.bug.BugSdkInterface;
import com.velrofen.sdk.bug.BugSdkManager;
import com.velrofen.sdk.product.ProductSdkInterface;
import com.velrofen.sdk.product.ProductSdkManager;
import com.velrofen.sdk.share.ShareSdkInterface;
import com.velrofen.sdk.share.ShareSdkManager;
import com.velrofen.sdk.stat.StatSdkInterface;
import com.velrofen.sdk.stat.StatSdkManager;
import com.velrofen.sdk.util.Logger;
import com.velrofen.sdk.util.SharedPreferencesHelper;

import java.io.IOException;
import java.io.InputStream;

public class SdkManager {
	private static SdkManager instance = null;
	private FrameLayout containerLayout;
	private Context context;
	/**
	 * Holds the channel text from the channel asset or the preference cache. It stays null until
	 * init reaches that step.
	 */
	private String channel;

	public static SdkManager getInstance(){
		if(instance == null){
			instance = new SdkManager();
		}

		return instance;
	}
	
	public Context getContext(){
		return context;
	}

	public FrameLayout getLayout(){
		return containerLayout;
	}

	/**
	 * Rounds to the nearest integer by adding 0.5 before truncating: at density 2.0, 75 px gives
	 * 37.5 + 0.5, which becomes 38. Needs init to have set context first.
	 */
	public int px2dip(float pxValue){
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * At density 1.5, 10 dp gives 15.0 + 0.5, which truncates to 15 px.
	 */
	public int dip2px(float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public String getChannel(){
		return channel;
	}

	/**
	 * Parses the raw channel text, so it throws NumberFormatException when that text is not a
	 * plain decimal integer. Surrounding whitespace or a null channel before init both trigger
	 * this.
	 */
	public int getChannelInt(){
		return Integer.parseInt(channel);
	}
	
	/**
	 * Returns false when the channel or sdk.json asset cannot be read, and true otherwise, even if
	 * no delegate was created. The app values passed in reach only the params of the four entry
	 * names checked below.
	 */
	public boolean init(Context activity, FrameLayout layout, String appID, String pkgID, String pkgVersion, String appKey, String useHor){
		containerLayout = layout;
        context = activity;
        
        String sdkJson = "";

        // The asset is read only while the preference holds the default "-1". After the first
        // successful read the text is cached, so later launches use the stored value even if the
        // asset changes.
        String strChannelCached = (String) SharedPreferencesHelper.getInstance().getSharedPreference("channel", "-1");
        if("-1".equals(strChannelCached)){
            String strChannel = "-1";

            try {
                InputStream in = activity.getAssets().open("channel");
                int length = in.available();
                byte[] buffer = new byte[length];

                in.read(buffer);
                strChannel = new String(buffer);

                in.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Returning here leaves context and layout set, but channel stays null and no
                // delegate is registered.
                return false;
            }

            channel = strChannel;
            // If the channel asset contains exactly "-1", it is stored but reads back as the
            // default, so it is read again on each launch.
            SharedPreferencesHelper.getInstance().put("channel", strChannel);
        }else{
            channel = strChannelCached;
        }

		Logger.d("channel is " + channel);

        try {
            InputStream in = activity.getAssets().open("sdk.json");
            byte[] buffer = new byte[in.available()];

            in.read(buffer);
            sdkJson = new String(buffer);

            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        
		JSONArray jsonAry = JSON.parseArray(sdkJson);

		// Entries are handled in array order, so a delegate listed earlier is registered and
		// initialised before any later one.
		for(int i=0;i<jsonAry.size();++i){
			JSONObject config = jsonAry.getJSONObject(i);

			// Each entry needs a type string, because a missing type makes types null and the
			// split below throws.
			String types = config.getString("type");
			String name = config.getString("name");


			// A name SdkFactory does not know yields null, and the entry is skipped without error.
			SdkDelegate delegate = (SdkDelegate) SdkFactory.getInstance().create(name);

			if(delegate != null){
				delegate.setName(name);
                
				// Splitting does not trim, so "ads, stat" yields "ads" and " stat", and the second
				// part matches no branch. Each matching type casts the delegate to that manager's
				// interface, which throws ClassCastException if the delegate does not implement
				// it.
				String[] type = types.split(",");
				for(int j=0;j<type.length;j++){
					String one = type[j];
                    
					if("ads".equals(one)){
						AdsSdkManager.getInstance().setup((AdsSdkInterface)delegate);
					}else if("account".equals(one)){
						AccountSdkManager.getInstance().setup((AccountSdkInterface)delegate);
					}else if("share".equals(one)){
                        ShareSdkManager.getInstance().setup((ShareSdkInterface)delegate);
                    }else if("product".equals(one)){
                        ProductSdkManager.getInstance().setup((ProductSdkInterface)delegate);
                    }else if("stat".equals(one)){
                        StatSdkManager.getInstance().setup((StatSdkInterface)delegate);
                    }else if("bug".equals(one)){
                        BugSdkManager.getInstance().setup((BugSdkInterface)delegate);
                    }
				}


                String sdkName = delegate.getName();
                // For these four names only, the init arguments are written into the entry's
                // params before delegate.init. They override same-named keys from sdk.json. An
                // entry without a params object gets none of them.
                if(sdkName.equals("ximi_china") || sdkName.equals("ximi_ads") || sdkName.equals("ximi_stat") || sdkName.equals("ximi_bug")){
                    JSONObject params = config.getJSONObject("params");
                    if(params != null){
                        // Joining with an empty string turns a null argument into the text "null"
                        // instead of storing a null.
                        params.put("appid", "" + appID);
                        params.put("appkey", "" + appKey);
                        params.put("channel", "" + channel);
                        params.put("pkgid", "" + pkgID);
                        params.put("pkgversion", "" + pkgVersion);
                        params.put("usehor", "" + useHor);
                    }
                }
				
				// The delegate receives its whole entry, including name and type. Its boolean
				// result is ignored.
				delegate.init(config);				
			}
		}

        return true;
    }
    
    //ads
    public boolean showRewardedVideo(String adsName, String rewardName){
        return AdsSdkManager.getInstance().showRewardedVideo(adsName, rewardName);
    }
    public boolean showBannerAds(String tag){
        return AdsSdkManager.getInstance().showBannerAds(tag);
    }
    public boolean hideBannerAds(String tag){
        return AdsSdkManager.getInstance().hideBannerAds(tag);
    }

    //account
    public boolean login(){
        return AccountSdkManager.getInstance().login();
    }
    public boolean logout(){
        return AccountSdkManager.getInstance().logout();
    }
    public boolean switchAccount(){
        return AccountSdkManager.getInstance().switchAccount();
    }
	public boolean isLogin(){
		return AccountSdkManager.getInstance().isLogin();
	}

    //share
    public void shareImg(String transactionID, String imagePath){
        ShareSdkManager.getInstance().shareImg(transactionID, imagePath);
    }
    public void shareIcon(String transactionID, String iconPath, String title, String description, String url){
        ShareSdkManager.getInstance().shareIcon(transactionID, iconPath, title, description, url);
    }


	public String getUserSecret(){
		return ProductSdkManager.getInstance().getUserSecret();
	}

	public String getUserID32(){
		return AccountSdkManager.getInstance().getUserID32();
	}
	public long getUserID(){
		return AccountSdkManager.getInstance().getUserID();
	}
    public String getUserAvatar(){
        return AccountSdkManager.getInstance().getUserAvatar();
    }

    public int getProductID() {
        return ProductSdkManager.getInstance().getProductID();
    }

    public String getProductSecret(){
		return ProductSdkManager.getInstance().getProductSecret();
    }

    public String getInformUrl(){
        return ProductSdkManager.getInstance().getInformUrl();
    }

    public String getPatchUrl(){
        return ProductSdkManager.getInstance().getPatchUrl();
    }

    public String getPatchVersion(){
        return ProductSdkManager.getInstance().getPatchVersion();
    }

    public String getPackageParam(String key){
        return ProductSdkManager.getInstance().getPackageParam(key);
    }

    /**
     * This method and the three lifecycle methods below reach the account, ads, product, share and
     * stat managers in that order. BugSdkManager is not called from any of them.
     */
    public void reset(){
        AccountSdkManager.getInstance().reset();
        AdsSdkManager.getInstance().reset();
        ProductSdkManager.getInstance().reset();
        ShareSdkManager.getInstance().reset();
        StatSdkManager.getInstance().reset();
    }

    public void onResume(){
        AccountSdkManager.getInstance().onResume();
        AdsSdkManager.getInstance().onResume();
        ProductSdkManager.getInstance().onResume();
        ShareSdkManager.getInstance().onResume();
        StatSdkManager.getInstance().onResume();
    }

    public void onPause(){
        AccountSdkManager.getInstance().onPause();
        AdsSdkManager.getInstance().onPause();
        ProductSdkManager.getInstance().onPause();
        ShareSdkManager.getInstance().onPause();
        StatSdkManager.getInstance().onPause();
    }

    public void onDestroy(){
        AccountSdkManager.getInstance().onDestroy();
        AdsSdkManager.getInstance().onDestroy();
        ProductSdkManager.getInstance().onDestroy();
        ShareSdkManager.getInstance().onDestroy();
        StatSdkManager.getInstance().onDestroy();
    }

    public String getShareUrl(){
        return ProductSdkManager.getInstance().getShareUrl();
    }
    public Integer getZoneID(){
        return ProductSdkManager.getInstance().getZoneID();
    }
    public String getChannelUrl(String url){
        return ProductSdkManager.getInstance().getChannelUrl(url);
    }

    //stat
    public void onOpen(){
        StatSdkManager.getInstance().onOpen();
    }
    public void onVideoShow(String adsPlatformID, String accountID){
        StatSdkManager.getInstance().onVideoShow(adsPlatformID, accountID);
    }
    public void onVideoClick(String adsPlatformID, String accountID){
        StatSdkManager.getInstance().onVideoClick(adsPlatformID, accountID);
    }
    public void onVideoRequest(String adsPlatformID, String accountID){
        StatSdkManager.getInstance().onVideoRequest(adsPlatformID, accountID);
    }
    public void checkUserState(Integer subZoneID){
        AccountSdkManager.getInstance().checkUserState(subZoneID);
    }    
    public void subZoneLogin(Integer subZoneID){
        // The zone comes from the product manager and the user ID from the account manager, passed
        // as decimal text.
        StatSdkManager.getInstance().onSubZoneLogin(getZoneID(), subZoneID, "" + getUserID());
    }
    public void reportCheat(Integer subZoneID, String cheatCode, String cheatCause){
        // A cheat report goes both to the stat manager, which also receives the user ID, and to
        // the account manager.
        StatSdkManager.getInstance().onReportCheat(getZoneID(), subZoneID, "" + getUserID(), cheatCode, cheatCause);
        AccountSdkManager.getInstance().onUserCheat(getZoneID(), subZoneID, cheatCode, cheatCause);
    }

    //bug
    public void reportError(String fileName, String lineStr, String message, String stackTrace){
        BugSdkManager.getInstance().reportError(fileName, lineStr, message, stackTrace);
    }
    //information
    public void reportFunnel(String funnelCode, String funnelItemCode, int funnelTotal){
        // Funnel and buy-item reports add the current user ID as text, while ads and general
        // events below carry no user ID.
        StatSdkManager.getInstance().onStatFunnel("" + getUserID(), funnelCode, funnelItemCode, funnelTotal);
    }
    public void reportBuyItem(String itemID, String itemName, int coinType, int buyCount, int coinConsume){
        StatSdkManager.getInstance().onStatBuyItem("" + getUserID(), itemID, itemName, coinType, buyCount, coinConsume);
    }
    public void reportAdsEvent(String adsName, int actionType){
        StatSdkManager.getInstance().onStatAdsEvent(adsName, actionType);
    }
    public void reportEvent(String eventCode, int coin){
        StatSdkManager.getInstance().onStatEvent(eventCode, coin);
    }
}
