/*
 * Static UI helpers: one reusable modal loading dialog, toasts, a phone-number check when a field
 * loses focus, and a larger touch area for a view. The dialog is kept in a static field;
 * showLoadingDialog shows it, and hideLoadingDialog dismisses and clears it. The login and share
 * callbacks call hideLoadingDialog on their exit paths.
 */
package com.velrofen.ximi.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ximi.core.XMBaseActivity;
import com.velrofen.ximi.manager.XMManager;

public class XMUIUtil {
	/**
	 * Null when no dialog exists; the dialog is tied to whatever context was current when it was
	 * built.
	 */
	private static Dialog dialogLoading;

	public static Dialog showLoadingDialog() {
		// Prefers the current activity and falls back to XMManager's context when there is none.
		final Context context = XMActivityUtils.getInstance().getCurrentActivity() != null ? XMActivityUtils.getInstance().getCurrentActivity() : XMManager.getInstance().getContext();
		// An existing dialog is shown again rather than building a second one.
		if (XMUIUtil.dialogLoading != null){
			XMUIUtil.dialogLoading.show();
			return XMUIUtil.dialogLoading;
		}
		XMUIUtil.dialogLoading = new Dialog(context, XMUtil.getResIDStyle("ximi_loading_dialog"));
		// Not cancelable, so only hideLoadingDialog closes it.
		XMUIUtil.dialogLoading.setCancelable(false);
		XMUIUtil.dialogLoading.setContentView(XMUtil.getResIDLayout("ximi_layout_loading"));
		XMUIUtil.dialogLoading.show();
		return XMUIUtil.dialogLoading;
	}
	
	/**
	 * 隐藏加载框
	 */
	public static void hideLoadingDialog(){
		
		if (dialogLoading != null){
			dialogLoading.dismiss();
			// Cleared so the next show builds a new dialog on the context current at that time.
			dialogLoading = null;
		}
	}
	
	/**
	 * 显示信息
	 * 
	 * @param msg 
	 * 			要显示的信息
	 */
	public static void showMsg(String msg){
		
		XMBaseActivity.showToast(msg);
	}
	
	/**
	 * 设置输入电话的文本框。
	 * 输入电话后，输入框失去焦点时，验证电话的合法性，并且给出提示
	 * 
	 * @param textView
	 */
	public static void setPhoneTextView(TextView textView, final XMBaseActivity baseActivity){
		
		textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				TextView textView = (TextView)v;
				// The check runs only on focus loss; an invalid number sets the activity's error
				// message, and a valid one does not clear it.
				if (hasFocus){
				}else{
					String mobile = textView.getText().toString();
					boolean isMobile = XMChecker.checkPhone(mobile);
					if (!isMobile){
						baseActivity.setErrorMsgByID(XMUtil.getResIDString("ximi_phone_invalid"));
					}
				}
			}
			
		});
	}

	public static void showToast(String text) {
		
		Toast.makeText(XMManager.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showToastWithDuration(String text, int duraiton) {
		
		Toast.makeText(XMManager.getInstance().getContext(), text, duraiton).show();
	}
	
	/**
	 * 扩充点击范围
	 * @param node
	 * @param expand
	 */
	public static void expandTouch(final View node, final int expand) {
		// The parent must be a View, or the cast throws.
		final View nodeParent = (View)node.getParent();
		// Posted so the hit rect is read after layout; for example, expand 10 turns a rect of
		// 0,0,100,50 into -10,-10,110,60. Setting the delegate on the parent replaces any earlier
		// one.
		nodeParent.post(new Runnable() {
			@Override
			public void run() {
				Rect delegateArea = new Rect();
				node.getHitRect(delegateArea);
				delegateArea.left -= expand;
				delegateArea.top -= expand;
				delegateArea.right += expand;
				delegateArea.bottom += expand;
				TouchDelegate expandedArea = new TouchDelegate(delegateArea, node); 
				if (View.class.isInstance(nodeParent)){
					nodeParent.setTouchDelegate(expandedArea);
				}
			}
		});
	}
}
