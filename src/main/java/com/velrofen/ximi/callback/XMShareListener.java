package com.velrofen.ximi.callback;

/**
 * 分享监听器
 */
public interface XMShareListener {

	/**
	 * 分享成功
	 */
	void onXMShareSuccess(String transaction);

	/**
	 * 分享失败
	 */
	void onXMShareFail(String transaction);

}
