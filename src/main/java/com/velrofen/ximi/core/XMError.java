/*
 * Holds an error code and message, taken from the first two entries of a definition array.
 */
package com.velrofen.ximi.core;

public class XMError {
	private String errorCode;
	private String errorMsg = "empty";
	public XMError(Object[] errorDefine) {
		errorCode = (String)errorDefine[0];
		errorMsg = (String)errorDefine[1];
	}	
	public String getCode(){
		return errorCode;
	}
	public String getMsg(){
		return errorMsg;
	}
}
