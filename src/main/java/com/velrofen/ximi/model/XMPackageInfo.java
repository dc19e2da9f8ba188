/*
 * Wraps a package's configuration as a flat map of string entries copied from a JSON object, and
 * exposes typed getters for the known keys. The JSON constructor copies each top-level value as a
 * string. Every getter then goes through getString or getInt, which turn a missing key into "" or
 * 0. An instance built from null or empty JSON therefore answers every query with those defaults.
 */
package com.velrofen.ximi.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 包信息
public class XMPackageInfo 
{
	
	/**
	 * Names the three codes that getUpdateType can return from the update_type entry; other
	 * numbers are not mapped here.
	 */
	public class XMUpdateType
	{
		public static final int no_update = 0;          // 不更新
		public static final int force_update = 1;       // 强制更新
		public static final int normal_update = 2;      // 普通更新
	};

	// 参数列表
	private Map<String, String> params = new HashMap<String, String>();	
	
	// constructor
	public XMPackageInfo()
	{
		
	}
	
	// constructor
	public XMPackageInfo(JSONObject values)
	{
		if (values != null)
		{
			Iterator<String> keys = values.keys();	
			while (keys.hasNext()) 
			{
				String key = keys.next();
                try
                {
                	
                	// An entry whose value getString rejects is logged and skipped, so one bad
                	// entry does not stop the copy of the rest.
                	String value = values.getString(key);
                	params.put(key, value);
                }
                catch (JSONException e)
                {
					e.printStackTrace();
                }			
			}
		}
	}
	
	// 接口
	private String getString(String key)
	{
		String ret = params.get(key);
		if (ret == null) 
			ret = "";
		return ret;
	}
	
	// 接口
	private int getInt(String key)
	{
		String ret = params.get(key);
		if (ret == null) 
			return 0;
		// Throws NumberFormatException when the stored text is not a decimal int, for example
		// "12a" or "3000000000"; nothing here catches it.
		return Integer.parseInt(ret);
	}	
	
	// 更新类型
	public int getUpdateType()
	{
		return getInt("update_type");
	}
	
	// 包ID
	public int getPackageID()
	{
		return getInt("package_id");
	}
	
	// 包版本
	public String getPackageVersion()
	{
		return getString("package_version");
	}
	
	// 补丁版本
	public String getPatchVersion()
	{
		return getString("patch_version");
	}
	
	// 补丁路径
	public String getPatchPath()
	{
		return getString("patch_path");
	}
	
	// 审核状态
	public int getReviewState()
	{
		return getInt("review_state");
	}
	
	// 审核版本
	public String getReviewVersion()
	{
		return getString("review_version");
	}
	
	// 产品ID
	public int getProductID()
	{
		return getInt("product_id");
	}
	
	// 包链接
	public String getUpdatePath()
	{
		return getString("update_path");
	}
	// 资源版本
	public int getResVersion()
	{
		return getInt("res_version");
	}
	
	// 微信分配的公众号ID
	public String getWechatAppID()
	{
		return getString("wechat_app_id");
	}
	
	// QQ分配的公众号ID
	public String getQQAppID()
	{
		return getString("qq_app_id");
	}
	// 分享路径
	public String getShareUrl()
	{
		return getString("share_path");
	}

	// 渠道路径
	public String getChannelUrl(String channel)
	{
		// The key is built per channel: channel "abc" reads the entry "channel_path_abc".
		return getString("channel_path_" + channel);
	}
	
	public String getInformUrl()
	{
		return getString("inform_url");
	}

	// 补丁地址
	public String getPatchUrl()
	{
		// Reads the same patch_path entry as getPatchPath.
		return getString("patch_path");
	}
		
	// 获取包参数
	public String getPackageParam(String key)
	{
		return getString(key);
	}
	
	public int getZoneID()
	{
		return getInt("zone_id");
	}
}
