/*
 * Holds SDK constants: the version string, numeric login method codes 0 through 5, and SMS
 * template IDs for register, login, forgot password and bind.
 */
package com.velrofen.ximi.config;

public class XMConfig {
    public static final String sdk_version="v1.0.0";
	/**
	 * The nested classes only hold static constants, for example XMConfig.AuthType.phone.
	 */
	public class AuthType {		
		final static public int phone=0;
		final static public int wechat=1;
		final static public int qq=2;
		final static public int mail=3;
		final static public int facebook=4;
		final static public int account = 5;
	}
	
	public class SmsTemplateID {
		final static public int register = 384015;
		final static public int login = 384018;
		final static public int forget_password = 384020;
		final static public int bind = 384023;
		}
}
