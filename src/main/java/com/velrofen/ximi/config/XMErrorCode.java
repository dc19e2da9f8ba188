/*
 * Each error is a two-element array holding a code string followed by its message. For example,
 * NOT_INIT holds "1" and the SDK-not-initialized message.
 */
package com.velrofen.ximi.config;

public class XMErrorCode {
    public final static Object[] UNKNOWN_ERROR = {"-1", "服务器内部未知错误"};
    public final static Object[] NOT_INIT = {"1", "SDK没有初始化"};
    public final static Object[] KEY_INVALID = {"2", "APPKEY错误"};
    public final static Object[] SERVER_CONFIG_ERROR = {"3", "服务器配置错误"};
    public final static Object[] NET_ERROR = {"4", "网络错误"};
}
