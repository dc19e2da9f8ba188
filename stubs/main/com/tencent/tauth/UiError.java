// Stand-in for the QQ SDK's UiError: the code and message of a failed QQ request.
// Written from this project's callers; not the vendor's code.
package com.tencent.tauth;

/**
 * Only the code and message are kept; the QQ SDK's UiError also carries an errorDetail string.
 */
public class UiError {
	public int errorCode;
	public String errorMessage;

	public UiError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
