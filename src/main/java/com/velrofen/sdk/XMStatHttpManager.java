/*
 * Sends usage statistics to a fixed stat server as HTTP GET requests. Each public send method
 * builds a parameter map whose "m" key names the event, pairs it with a listener, and hands both
 * to the private get. get drops the request when the network is down or no activity is available,
 * then issues it on the UI thread through one shared AsyncHttpClient. XMStatUtil.makeHttpParams
 * turns the map into request params, with a flag that only sendCheat sets. getRetCode, getRetMsg
 * and getRetObject read the code, msg and obj fields of a reply, and only sendOpen acts on the
 * reply, recording success so the open event stops being sent.
 */
package com.velrofen.sdk;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.velrofen.sdk.util.Logger;

import org.apache.http.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XMStatHttpManager {
    private static final String SDK_STAT_SERVER = "http://stat.api.statserver.example";
    /**
     * One client shared by every request; get sets its timeout to 15000 ms before each call.
     */
    static AsyncHttpClient client = new AsyncHttpClient();
    
    private static void get(final String httpName, 
            final String url, final Map<String, Object> params, 
            final XMStatHttpListener listener, final boolean useUserSecret) {
        // The request is dropped without calling the listener and never retried here; sendOpen
        // therefore tries again on its next call.
        if(!XMStatUtil.isNetworkAvailable()) {
            return;
        }

        Context ctx = SdkManager.getInstance().getContext();
        // The context must be an Activity; a null context passes the cast and returns at the check
        // below.
        Activity activity = (Activity)ctx;
        
        if(activity == null) {
            return;
        }

        // Params are built and the request started on the UI thread, where the response handler is
        // also created.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RequestParams httpParams = XMStatUtil.makeHttpParams(params, useUserSecret);
                client.setTimeout(15000);
                client.get(url, httpParams, new JsonHttpResponseHandler() {

                    // The listener gets the reply as parsed; callers read it with getRetCode,
                    // getRetMsg and getRetObject.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        listener.onSuccess(response);
                    }

                    // Used when the error body parses as JSON; the listener gets the body text, or
                    // else the exception message, or an empty string when both are missing.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
                        
                        String ret = "";
                        if(errorResponse != null) {
                            ret = errorResponse.toString();
                        } else if(throwable != null) {
                            ret = throwable.getMessage();
                        }
                        
                        Logger.d(httpName + " ret: " + ret);
                        listener.onFail(ret);
                    }

                    // Used when the error body is not JSON; the raw text wins over the exception
                    // message, and an empty string is passed when both are missing.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        
                        String ret = "";
                        if(responseString != null) {
                            ret = responseString;
                        } else if(throwable != null) {
                            ret = throwable.getMessage();
                        }
                        
                        Logger.d(httpName + " ret: " + ret);
                        
                        listener.onFail(ret);
                    }
                });
                
            }
        });
    }
    
    /**
     * Returns "-1" for a null reply or a missing code field, so callers can test one value for
     * failure; with org.json a numeric code such as 0 comes back as "0".
     */
    public static String getRetCode(JSONObject ret) {
        String retCode = "-1";

        try {
            if(ret == null) {
                retCode = "-1";
            } else {
                retCode = ret.getString("code");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            
            retCode = "-1";
        }  
        
        return retCode;
    }
    
    /**
     * Empty string for a null reply or a reply without a msg field.
     */
    public static String getRetMsg(JSONObject ret) {
        String retMsg = "";

        if(ret == null) {
            retMsg = "";
        } else {
            try {
                retMsg = ret.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
       return retMsg;
    }
    
    /**
     * Returns null when the obj field is missing or not an object; the reply itself must be
     * non-null.
     */
    public static JSONObject getRetObject(JSONObject ret) {
        JSONObject retObj = null;

        try {
            retObj = ret.getJSONObject("obj");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
       return retObj;
    }
    
    /**
     * Sends the open event until one request succeeds; the mark stored by XMStatUtil then stops
     * later calls before any request is built.
     */
    public static void sendOpen() {
        boolean hasSent = XMStatUtil.isOpenSendSuccess();
        if(hasSent) {
            return;
        }

        String deviceID = XMStatUtil.getDeviceID();
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("m", "stat_open");
        params.put("device_id", deviceID);

        String url = SDK_STAT_SERVER + "/stat/stat.do";

        XMStatHttpListener listener = new XMStatHttpListener () {
            @Override
            public void onSuccess(JSONObject obj) {
                // Any JSON reply marks success, whatever its code field holds; a failure leaves it
                // unmarked so the next call sends again.
                XMStatUtil.markOpenSendSuccess();
            }

            @Override
            public void onFail(String errMsg) {
            }
        };

        get("stat_open", url, params, listener, false);
    }
    
    /**
     * Like the other send methods except sendOpen, the listener ignores both outcomes, so a lost
     * login event is not resent.
     */
    public static void sendLogin(String uid) {
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("m", "stat_login");
        params.put("uid", uid);
        
        String url = SDK_STAT_SERVER + "/stat/stat.do";

        XMStatHttpListener listener = new XMStatHttpListener () {
            @Override
            public void onSuccess(JSONObject obj) {
            }

            @Override
            public void onFail(String errMsg) {
                
            }
        };

        get("stat_login", url, params, listener, false);        

    }
    
    /**
     * Zone ids are passed as strings here, while sendCheat puts them into its map as Integer
     * values.
     */
    public static void sendZoneLogin(String uid, String zoneID, String subZoneID) {
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("m", "stat_zone_login");
        params.put("uid", uid);
        params.put("zone_id", zoneID);
        params.put("sub_zone_id", subZoneID);
        
        String url = SDK_STAT_SERVER + "/stat/stat.do";

        XMStatHttpListener listener = new XMStatHttpListener () {
        
            @Override
            public void onSuccess(JSONObject obj) {
            }

            @Override
            public void onFail(String errMsg) {
                
            }
        };

        get("stat_zone_login", url, params, listener, false);        

    }
    
    public static void sendRegister() {
      
    }

    /**
     * Records a video shown to a user on the given ad platform.
     */
    public static void sendVideoShow(String adPlatformID, String uid) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("m", "stat_video_show");
        params.put("ads_platform_id", adPlatformID);
        params.put("uid", uid);
        
        String url = SDK_STAT_SERVER + "/stat/stat.do";

        XMStatHttpListener listener = new XMStatHttpListener () {
            @Override
            public void onSuccess(JSONObject obj) {
            }

            @Override
            public void onFail(String errMsg) {
                
            }
        };

        get("stat_video_show", url, params, listener, false);        
    }
    
    /**
     * Records a video request for the given ad platform, without a user id.
     */
    public static void sendVideoRequest(String adPlatformID) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("m", "stat_video_request");
        params.put("ads_platform_id", adPlatformID);
        
        String url = SDK_STAT_SERVER + "/stat/stat.do";

        XMStatHttpListener listener = new XMStatHttpListener () {
            @Override
            public void onSuccess(JSONObject obj) {
            }

            @Override
            public void onFail(String errMsg) {
                
            }
        };

        get("stat_video_request", url, params, listener, false);        
    }
    
    public static void sendVideoClick(String adPlatformID) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("m", "stat_video_click");
        params.put("ads_platform_id", adPlatformID);
        
        String url = SDK_STAT_SERVER + "/stat/stat.do";

        XMStatHttpListener listener = new XMStatHttpListener () {
            @Override
            public void onSuccess(JSONObject obj) {
            }

            @Override
            public void onFail(String errMsg) {
            }
        };

        get("stat_video_click", url, params, listener, false);        
    }

    
    /**
     * The amount is put into the map as a boxed Integer; how makeHttpParams encodes a null value
     * decides what the server receives.
     */
    public static void sendCash(String uid, Integer rmb) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("m", "stat_cash");
        params.put("uid", uid);
        params.put("rmb", rmb);
        
        String url = SDK_STAT_SERVER + "/stat/stat.do";

        XMStatHttpListener listener = new XMStatHttpListener () {
            @Override
            public void onSuccess(JSONObject obj) {
            }

            @Override
            public void onFail(String errMsg) {
                
            }
        };

        get("stat_cash", url, params, listener, false);
    }
    
    /**
     * The only request made with useUserSecret set to true, which is passed on to makeHttpParams.
     */
    public static void sendCheat(String uid, Integer zoneID, Integer subZoneID,
            String cheatCode, String cheatCause) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("m", "stat_cheat");
        params.put("uid", uid);
        params.put("zone_id", zoneID);
        params.put("sub_zone_id", subZoneID);
        params.put("cheat_code", cheatCode);
        params.put("cheat_cause", cheatCause);
        
        String url = SDK_STAT_SERVER + "/stat/stat.do";

        XMStatHttpListener listener = new XMStatHttpListener () {
            @Override
            public void onSuccess(JSONObject obj) {
            }

            @Override
            public void onFail(String errMsg) {
            }
        };

        get("stat_cheat", url, params, listener, true);        
    }

    public static void sendFunnel(String productID, String channelID, String uid,
            String funnelCode, String funnelItemCode, int funnelCount) {
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("m", "stat_funnel");
        params.put("uid", uid);
        params.put("funnel_code", funnelCode);
        params.put("funnel_item_code", funnelItemCode);
        // funnelCount is autoboxed to Integer when stored in the map.
        params.put("funnel_count", funnelCount);
        
        String url = SDK_STAT_SERVER + "/stat/stat.do";

        XMStatHttpListener listener = new XMStatHttpListener () {
            @Override
            public void onSuccess(JSONObject obj) {
            }

            @Override
            public void onFail(String errMsg) {
                
            }
        };

        get("stat_funnel", url, params, listener, false);          
        
    }
    
    public static void sendBuyItem(String productID, String channelID, String uid,
			String itemID, String itemName, int coinType,
			int buyCount, int coinConsume) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("m", "stat_buy_item");
		params.put("uid", uid);
		params.put("item_id", itemID);
		params.put("item_name", itemName);
		params.put("coin_type", coinType);
		params.put("buy_count", buyCount);
		// All three numeric values are autoboxed into the map alongside the item id and name.
		params.put("coin_consume", coinConsume);

		String url = SDK_STAT_SERVER + "/stat/stat.do";

		XMStatHttpListener listener = new XMStatHttpListener() {
			@Override
			public void onSuccess(JSONObject obj) {
			}

			@Override
			public void onFail(String errMsg) {

			}
		};

		get("stat_buy_item", url, params, listener, false);
	}
    
    /**
     * Sends an ad event code with an action type; no user id is included.
     */
    public static void sendAdsEvent(String productID, String channelID,
            String eventCode, int actionType) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("m", "stat_ads_event");
        params.put("event_code", eventCode);
        params.put("action_type", actionType);
        
        String url = SDK_STAT_SERVER + "/stat/stat.do";

        XMStatHttpListener listener = new XMStatHttpListener () {
            @Override
            public void onSuccess(JSONObject obj) {
            }

            @Override
            public void onFail(String errMsg) {
                
            }
        };

        get("stat_ads_event", url, params, listener, false);          
    }
    
    /**
     * Generic event carrying one integer payload under event_data.
     */
    public static void sendEvent(String productID, String channelID,
            String eventCode, int eventData) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("m", "stat_event");
        params.put("event_code", eventCode);
        params.put("event_data", eventData);
        
        String url = SDK_STAT_SERVER + "/stat/stat.do";

        XMStatHttpListener listener = new XMStatHttpListener() {
			@Override
			public void onSuccess(JSONObject obj) {
			}

			@Override
			public void onFail(String errMsg) {

			}
		};

		get("stat_event", url, params, listener, false);        

    }
}
