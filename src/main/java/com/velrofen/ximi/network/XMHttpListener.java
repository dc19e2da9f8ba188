package com.velrofen.ximi.network;

import org.json.JSONObject;

// 网络回调
public abstract class XMHttpListener 
{	
	// 成功调用
	public abstract void onSuccess(JSONObject result);
	// 错误信息
	public abstract void onFail(String message);
}
