/*
 * Shows and updates one modal alert dialog for native callers by packing each request into a
 * Message and posting it to a shared Handler. The Handler then runs createSystemDialog, the
 * setters or removeSystemDialog on its own thread. The Handler, the current dialog and a weak
 * reference to the Activity context are static fields shared by every instance. The constructor
 * must run before any invoke method, because sSystemHandler is null until then. A create message
 * must also be handled before any set message, because the setters dereference sSystemDialog.
 * Button clicks go back to native code as index 0 or 1.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import java.lang.ref.WeakReference;

public class PGSystemDialogHelpler {

	/**
	 * These values go in Message.what and pick the branch in handleMessage.
	 */
	public final static int MSG_CREATE_SYSTEM_DIALOG = 0;
	public final static int MSG_SET_TITLE = 1;
	public final static int MSG_SET_CONTENT = 2;
	public final static int MSG_REMOVE_SYSTEM_DIALOG = 3;
	public final static int MSG_SET_TITLE_POSITIVE = 4;
	public final static int MSG_SET_TITLE_NEGATIVE = 5;

	private static final String PARAM_TITLE = "title";
	private static final String PARAM_TITLE_POSITIVE = "button_title_positive";
	private static final String PARAM_TITLE_NEGATIVE = "button_title_negtive";
	private static final String PARAM_CONTENT = "content";

	/**
	 * This is replaced on each constructor call, so the most recent instance's thread handles all
	 * later messages.
	 */
	private static Handler sSystemHandler = null;
	private static AlertDialog sSystemDialog = null;
	/**
	 * The context is held weakly so the dialog helper does not keep the Activity alive.
	 * createSystemDialog casts get() to Activity.
	 */
	private static WeakReference<Context> sContext = null;

	public PGSystemDialogHelpler(Context context) {
		sContext = new WeakReference<Context>(context);
		initHandler();
	}
	private static native void nativeButtonClick(int buttonIndex);
	private static void initHandler(){
		// The no-argument Handler binds to the Looper of the thread running the constructor, so
		// that thread must have one.
		sSystemHandler = new Handler() {
			public void handleMessage(Message msg) {

				synchronized(this)
				{

	  				switch (msg.what) {

					case MSG_CREATE_SYSTEM_DIALOG:
						// All four strings come from the Bundle keys that
						// invokeCreateSystemDialogMessage filled.
						createSystemDialog(msg.getData().getString(PARAM_TITLE),msg.getData().getString(PARAM_CONTENT), msg.getData().getString(PARAM_TITLE_POSITIVE),msg.getData().getString(PARAM_TITLE_NEGATIVE));
						break;
					case MSG_REMOVE_SYSTEM_DIALOG:
						removeSystemDialog();
						break;
					case MSG_SET_TITLE:
						setTitle(msg.getData().getString(PARAM_TITLE));
						break;
					case MSG_SET_CONTENT:
						setContent(msg.getData().getString(PARAM_CONTENT));
						break;
					case MSG_SET_TITLE_POSITIVE:
						setTitlePositive(msg.getData().getString(PARAM_TITLE_POSITIVE));
						break;
					case MSG_SET_TITLE_NEGATIVE:
						setTitleNegtive(msg.getData().getString(PARAM_TITLE_NEGATIVE));
						break;
					default:
						break;
					}
				}
			}
		};
	};

	//创建提示框
	public static void  invokeCreateSystemDialogMessage(String title , String content, String buttonTitlePositive, String buttonTitleNegtive){
		// The Bundle keys here must match the constants read back in handleMessage, or the handler
		// gets null strings.
		Message msg = new Message();
		msg.what = MSG_CREATE_SYSTEM_DIALOG;
		Bundle bundle=new Bundle();
		bundle.putString(PARAM_TITLE, title);
		bundle.putString(PARAM_CONTENT, content);
		bundle.putString(PARAM_TITLE_POSITIVE, buttonTitlePositive);
		bundle.putString(PARAM_TITLE_NEGATIVE, buttonTitleNegtive);
		msg.setData(bundle);
		sSystemHandler.sendMessage(msg);
	};
	private static void createSystemDialog(String title,String content, String positive,String negtive) {
		// The context must still be alive and must be an Activity for the cast and builder to
		// work.
		AlertDialog.Builder  builder = new AlertDialog.Builder((Activity)(sContext.get()),AlertDialog.THEME_HOLO_LIGHT);
		// When not cancelable, back and outside taps do not close the dialog. Only a button or
		// removeSystemDialog does.
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setMessage(content);
		// positive must be non-null. An empty positive title means the dialog gets no buttons at
		// all, even if negtive is set. For example, "" and "Cancel" give a dialog with no buttons.
		if(!positive.equalsIgnoreCase("")){
			builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Index 0 reports the positive button and 1 the negative to native code.
					nativeButtonClick(0);
				}
			});

			if(!negtive.equalsIgnoreCase("")){
				builder.setNegativeButton(negtive, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						nativeButtonClick(1);
					}
				});
			}
		}

		// show() returns the dialog, which is kept for later setters. A second create overwrites
		// this reference without dismissing the earlier dialog.
		sSystemDialog = builder.show();
	}

	//设置标题
	public static void setTitle(String title){
		// The setters are public and can also be called directly, which skips the Handler thread.
		// Each one needs a dialog to have been created.
		sSystemDialog.setTitle(title);
	}
	
	public static void  invokeSetTitleMessage (String title){
		Message msg = new Message();
		msg.what = MSG_SET_TITLE;
		Bundle bundle = new Bundle();
		bundle.putString(PARAM_TITLE, title);
		msg.setData(bundle);
		sSystemHandler.sendMessage(msg);
	};

	//设置内容
	public static void setContent(String content){
		sSystemDialog.setMessage(content);
	};
	
	public static void  invokeSetContentMessage (String content){
		Message msg = new Message();
		msg.what = MSG_SET_CONTENT;
		Bundle bundle = new Bundle();
		bundle.putString(PARAM_CONTENT, content);
		msg.setData(bundle);
		sSystemHandler.sendMessage(msg);
	};


	//设置确认按钮
	public static void  setTitlePositive(String title){
		// getButton returns null when the dialog has no positive button, for example when the
		// title was empty. In that case the text change is skipped.
		Button positiveButton = sSystemDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if (positiveButton != null) {
			positiveButton.setText(title);
		}
	};
	public static void  invokeSetPositiveMessage (String title){
		Message msg = new Message();
		msg.what = MSG_SET_TITLE_POSITIVE;
		Bundle bundle = new Bundle();
		bundle.putString(PARAM_TITLE_POSITIVE, title);
		msg.setData(bundle);
		sSystemHandler.sendMessage(msg);
	};

	//设置取消按钮
	public static void  setTitleNegtive(String title){
		Button negativeButton = sSystemDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (negativeButton != null) {
			negativeButton.setText(title);
		}
	};
	public static void  invokeSetNegtiveMessage (String title){
		Message msg = new Message();
		msg.what = MSG_SET_TITLE_NEGATIVE;
		Bundle bundle = new Bundle();
		bundle.putString(PARAM_TITLE_NEGATIVE, title);
		msg.setData(bundle);
		sSystemHandler.sendMessage(msg);
	};

	public static void invokeRemoveSystemDialogMessage(){
		// obtainMessage takes a pooled Message. No Bundle is needed because removal carries no
		// data.
		sSystemHandler.obtainMessage(MSG_REMOVE_SYSTEM_DIALOG).sendToTarget();
	};
	private static void removeSystemDialog(){
		if (sSystemDialog != null) {
			if(null != sSystemDialog) {
				// dismiss leaves sSystemDialog set, so later setters act on the dismissed dialog
				// until a new create replaces it.
				sSystemDialog.dismiss();
			}
		}

	};

}
