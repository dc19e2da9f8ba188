// Stand-in for the QQ SDK's IUiListener: the answer of a QQ request (login, share, user info).
// Written from this project's callers; not the vendor's code.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
