/*
 * Static checks for form input: an 11-digit mobile number starting with 1 and a second digit from
 * 3 to 9, a non-empty password, and a 6-digit SMS code.
 */
package com.velrofen.ximi.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMChecker {
	/**
	 * 电话的验证
	 */
	private final static String regex_mobile = "^(1[3-9])\\d{9}$";
	private final static String regex_phone_code = "\\d{6}";
	
	/**
	 * 手机号码检查
	 * 
	 * @param phone 手机号码
	 */
	public static boolean checkPhone(String phone) {
		
		// The length is checked before the regex; a null phone throws NullPointerException here.
		if(phone.length()!=11){
			
			return false;
		}else{
			
			Pattern p = Pattern.compile(regex_mobile);
			Matcher m = p.matcher(phone);
			return m.matches();
		}
	}
	
	/**
	 * 密码检查
	 * 
	 * @param password
	 */
	public static boolean checkPassword(String password) {
		
		// Any non-empty string passes, and null or empty fails.
		if(null != password && password.length() != 0){
			
			return true;
		}else{
			
			return false;
		}
	}
	
	/**
	 * 手机验证码检查
	 */
	public static boolean checkPhoneCode(String code){
		
		// The length is tested first, then \d{6} confirms all six are digits, so 12a456 fails.
		if (code.length() != 6){
			
			return false;
		}else{
		
			Pattern p = Pattern.compile(regex_phone_code);
			Matcher m = p.matcher(code);
			return m.matches();
		}
	}
}
