/*
 * Hosts one WebView over an Android FrameLayout and drives it through messages handled on the
 * thread that built the helper. The static invoke methods pack their arguments into a Bundle under
 * the PARAM keys and send it to sWebViewHandler. handleMessage then dispatches on msg.what to
 * private methods that share the static web view, wrapper layout, scale and progress overlay. The
 * constructor must run first, since it creates the handler. A create message must come before the
 * others, because every action returns early while sWebView is null, and the first size message
 * attaches the wrapper to the frame layout. Loading a URL shows the progress overlay, and reaching
 * 100 percent progress hides it again.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

public class PGWebHelpler{
	/**
	 * Message codes for handleMessage; codes 9 and 10 are also sent from inside this class, by
	 * jumpToUrl and by the chrome client.
	 */
	public static final int MSG_CREATE_WEB_VIEW = 0;
	public static final int MSG_SET_SIZE = 1;
	public static final int MSG_SET_POSITION = 2;
	public static final int MSG_JUMP_TO_URL = 3;
	public static final int MSG_SET_VISIBLE = 4;
	public static final int MSG_REMOVE_WEB_VIEW = 5;
	public static final int MSG_SET_BACKGROUND = 6;
	public static final int MSG_SET_SCALE = 7;
	public static final int MSG_SET_SIZE_HTML_WIDTH = 8;
	
	public static final int MSG_LOAD_START= 9;
	public static final int MSG_LOAD_COMPLETE= 10;
	public static final int MSG_GO_BACK= 11;

	// Held strongly: until the first size message nothing else holds the web view and its layout.
	private static AtomicReference<WebView> sWebView = null;
	/**
	 * A Handler bound to the Looper of the thread that ran the constructor; every message-driven
	 * view change runs on that thread.
	 */
	private static Handler sWebViewHandler = null;
	private static AtomicReference<LinearLayout> sLinearLayout = null;
	private static WeakReference<Activity> sActivity = null;
	private static WeakReference<FrameLayout> sFrameLayout = null;
	/**
	 * Percent value passed to setInitialScale; it is 0 until createWebView sets 100, and setScale
	 * never lowers it.
	 */
	private static float sScale = 0;
	/**
	 * Three-state answer for invokeCanGoBackMessage: -1 means pending, 0 means no and 1 means yes.
	 */
	private static int sCanGoBack = -1;
	/**
	 * Loading overlay, built once in the constructor and then added to or hidden in the frame
	 * layout as loads start and finish.
	 */
	private static RelativeLayout progress;

	public static boolean isBulltinMode = true;

	public static native void nativeForceCheckTransaction();
	public static native void nativeStartCheckTransaction(String transaction);
	
	public static native void nativeWebExit();
	
	/**
	 * Bundle keys written by the invoke methods and read back by handleMessage under the same
	 * names, so both sides must change together.
	 */
	private static final String PARAM_WIDTH = "width";
	private static final String PARAM_HEIGHT = "height";
	private static final String PARAM_POS_X = "posx";
	private static final String PARAM_POS_Y = "posy";
	private static final String PARAM_URL = "url";
	private static final String PARAM_VISIBLE = "visible";
	private static final String PARAM_USE_BACKGROUND = "usebackground";
	private static final String PARAM_SCALE = "scale";
	private static final String PARAM_USE_BULLTINMODE = "bulltinmode";
	private static final String PARAM_HTML_WIDTH = "htmlwidth";
	private static final String PARMA_SUPPORT_ZOOM = "zoom";

	public PGWebHelpler(Activity activity,FrameLayout frameLayout)
	{
		// Weak references, though the web view (until it is removed) and the progress overlay, both
		// built with the activity, still keep it alive.
		sActivity = new WeakReference<Activity>(activity);
		sFrameLayout = new WeakReference<FrameLayout> (frameLayout);

		initProgress(activity,"正在加载中...");
		// The no-argument Handler constructor binds to the calling thread's Looper, so the helper
		// must be built on a thread that has one, normally the UI thread.
		this.initHandler();
	}

	public WebView getWebView()
	{
		return sWebView == null ? null : sWebView.get();
	}


	private static void initHandler()
	{
		sWebViewHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {

				synchronized(this)
				{
					// A key missing from the Bundle reads as 0, false or null, which is what the
					// target method then receives.
					switch (msg.what) {
					case MSG_SET_SCALE:
						PGWebHelpler.setScale(msg.getData().getFloat(PARAM_SCALE));
						break;
					case MSG_CREATE_WEB_VIEW:
						System.out.println("create");
						PGWebHelpler.createWebView(msg.getData().getBoolean(PARAM_USE_BULLTINMODE));
						break;
					case MSG_SET_SIZE:
						PGWebHelpler.setSize(msg.getData().getFloat(PARAM_WIDTH), msg.getData().getFloat(PARAM_HEIGHT));
						break;
					case MSG_SET_SIZE_HTML_WIDTH:
						PGWebHelpler.setSizeHtmlWidth(msg.getData().getFloat(PARAM_WIDTH), msg.getData().getFloat(PARAM_HEIGHT),msg.getData().getFloat(PARAM_HTML_WIDTH));
						break;
					case MSG_SET_POSITION:
						PGWebHelpler.setPosition(msg.getData().getFloat(PARAM_POS_X), msg.getData().getFloat(PARAM_POS_Y));
						break;
					case MSG_JUMP_TO_URL:
						PGWebHelpler.jumpToUrl(msg.getData().getString(PARAM_URL));
						System.out.println("url");
						break;
					case MSG_SET_VISIBLE:
						PGWebHelpler.setVisible(msg.getData().getBoolean(PARAM_VISIBLE));
						break;
					case MSG_REMOVE_WEB_VIEW:
						PGWebHelpler.removeWebView();
						break;
					case MSG_SET_BACKGROUND:
						PGWebHelpler.setUseBackground(msg.getData().getBoolean(PARAM_USE_BACKGROUND));
						break;
					case MSG_LOAD_START:
						PGWebHelpler.showProgress();
						break;
					case MSG_LOAD_COMPLETE:
						PGWebHelpler.dismissProgress();
						break;
					case MSG_GO_BACK:
						PGWebHelpler.goBack();
						break;
					default:
						break;
					}
				}
			};
		};
	}

	/**
	 * Keeps the larger of the old and new scale, then truncates it to an int percent: with sScale
	 * 100, 80 leaves 100, while 150.7 gives 150.
	 */
	public static void setScale(float fScale) {
		if(sWebView == null)
		{
			return;
		}
		sScale =  (fScale < sScale ? sScale : fScale);
		sWebView.get().setInitialScale((int)sScale);
	}

	public static void goBack() {
		if(sWebView == null)
		{
			return;
		}
		// This cache mode lets history navigation use cached pages before going to the network.
		sWebView.get().getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		sWebView.get().goBack();
	}
	/**
	 * Runs on the caller's thread rather than through the handler, and like goBack it switches to
	 * cache-first loading before moving through history.
	 */
	public static void goForward() {
		if(sWebView == null)
		{
			return;
		}
		sWebView.get().getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		sWebView.get().goForward();
	}

	/**
	 * White gives pages an opaque backdrop; transparent lets the game view behind the layout show
	 * through.
	 */
	public static void setUseBackground(boolean useBackground) {
		if(sWebView == null)
		{
			return;
		}

		if(useBackground)
		{
			sWebView.get().setBackgroundColor(Color.WHITE);
		}
		else {
			sWebView.get().setBackgroundColor(Color.TRANSPARENT);
		}

	}

	/**
	 * Only queues the request; the view exists once the handler thread has processed it.
	 */
	public static void invokeCreateWebViewMessage(boolean isBulltinMode) {
		Message msg = new Message();
		msg.what = MSG_CREATE_WEB_VIEW;
		Bundle bundle = new Bundle();
		bundle.putBoolean(PARAM_USE_BULLTINMODE, isBulltinMode);
		msg.setData(bundle);
		sWebViewHandler.sendMessage(msg);
	}

	// Asks the handler thread whether the web view can go back and blocks until it answers. On the
	// handler's own thread it answers directly, as a task queued to itself could not run meanwhile.
	public static boolean invokeCanGoBackMessage() {
		if(Looper.myLooper() == sWebViewHandler.getLooper()) {
			return sWebView != null && sWebView.get().canGoBack();
		}
		// Reset before posting, so that an answer left over from an earlier call is not returned.
		sCanGoBack = -1;
		final Object lock = new Object();
		// The task writes the answer while holding the same lock the caller waits on, then wakes
		// it.
		sWebViewHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {					
					sCanGoBack = (sWebView != null && sWebView.get().canGoBack() ? 1:0);
					lock.notify();
				}
			}
		});

		synchronized (lock) {
			try {
				// The check is made under the lock, so if the task has already answered, the
				// caller skips wait and no notify is lost.
				if(sCanGoBack == -1) {
					lock.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// 1 maps to true and 0 to false; if the wait is interrupted before any answer, the value
		// is still -1 and the method returns true.
		return sCanGoBack != 0;
	}

	public static void invokeGoBackMessage()
	{
		Message msg = new Message();
		msg.what = MSG_GO_BACK;
		sWebViewHandler.sendMessage(msg);
	}

	public static void invokeSetSizeMessage(float fWidth, float fHeight) {
		Message msg = new Message();
		msg.what = MSG_SET_SIZE;
		Bundle bundle = new Bundle();
		bundle.putFloat(PARAM_WIDTH, fWidth);
		bundle.putFloat(PARAM_HEIGHT, fHeight);
		msg.setData(bundle);
		sWebViewHandler.sendMessage(msg);
	}

	public static void invokeSetSizeHtmlWidthMessage(float fWidth, float fHeight,float htmlWidth) {
		Message msg = new Message();
		msg.what = MSG_SET_SIZE_HTML_WIDTH;
		Bundle bundle = new Bundle();
		bundle.putFloat(PARAM_WIDTH, fWidth);
		bundle.putFloat(PARAM_HEIGHT, fHeight);
		bundle.putFloat(PARAM_HTML_WIDTH, htmlWidth);
		msg.setData(bundle);
		sWebViewHandler.sendMessage(msg);
	}

	public static void invokeSetPositionMessage(float fPosX, float fPosY) {
		Message msg = new Message();
		msg.what = MSG_SET_POSITION;
		Bundle bundle = new Bundle();
		bundle.putFloat(PARAM_POS_X, fPosX);
		bundle.putFloat(PARAM_POS_Y, fPosY);
		msg.setData(bundle);
		sWebViewHandler.sendMessage(msg);
	}

	public static void invokeJumpToUrlMessage(String strUrl) {
		Message msg = new Message();
		msg.what = MSG_JUMP_TO_URL;
		Bundle bundle = new Bundle();
		bundle.putString(PARAM_URL, strUrl);
		msg.setData(bundle);
		sWebViewHandler.sendMessage(msg);
	}

	public static void invokeSetVisibleMessage(boolean bVisible) {
		Message msg = new Message();
		msg.what = MSG_SET_VISIBLE;
		Bundle bundle = new Bundle();
		bundle.putBoolean(PARAM_VISIBLE, bVisible);
		msg.setData(bundle);
		sWebViewHandler.sendMessage(msg);
	}

	public static void invokeSetScaleMessage(float fScale) {
		Message msg = new Message();
		msg.what = MSG_SET_SCALE;
		Bundle bundle = new Bundle();
		bundle.putFloat(PARAM_SCALE, fScale);
		msg.setData(bundle);
		sWebViewHandler.sendMessage(msg);
	}

	/**
	 * Takes a Message from the pool; no Bundle is needed because removal has no parameters.
	 */
	public static void invokeRemoveWebViewMessage() {
		sWebViewHandler.obtainMessage(MSG_REMOVE_WEB_VIEW).sendToTarget();
	}

	public static void invokeSetBackgroundMessage(boolean useBackground) {
		Message msg = new Message();
		msg.what = MSG_SET_BACKGROUND;
		Bundle bundle = new Bundle();
		bundle.putBoolean(PARAM_USE_BACKGROUND, useBackground);
		msg.setData(bundle);
		sWebViewHandler.sendMessage(msg);
	}

	private static void createWebView(boolean _isBulltinMode) {

		isBulltinMode = _isBulltinMode;

		// Key presses are swallowed by the web view itself
		sWebView = new AtomicReference<WebView>(new WebView(sActivity.get()){
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event)
			{
				return true;
			};
		});

		System.out.println("公告板模式");
		// Starts at 100 percent, so later setScale calls keep at least that, unless
		// setSizeHtmlWidth assigns sScale directly.
		sScale = 100;


		WebSettings webSettings = sWebView.get().getSettings();

		sWebView.get().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		sWebView.get().setVerticalScrollBarEnabled(false);
		sWebView.get().setHorizontalScrollBarEnabled(false);
		sWebView.get().setHorizontalScrollbarOverlay(false);

		//不使用缓存:
		webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);				 


		// 通过js代码读取
		webSettings.setJavaScriptEnabled(true);

		// 设置是否支持Zoom
		webSettings.setSupportZoom(false);
		// 设置排布模式
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


		sWebView.get().setBackgroundColor(Color.TRANSPARENT);
		// KitKat and later draw the view in a hardware layer; older versions use a software layer.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			sWebView.get().setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		else{
			sWebView.get().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}



		// A key listener runs before the view's own onKeyDown. Back with history goes back and
		// consumes the event; any other key clears focus and returns false.
		sWebView.get().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && sWebView.get().canGoBack()) {
					PGWebHelpler.goBack();
					return true;
				}
				sWebView.get().clearFocus();
				
				return false;
			}
		});

		// Downloads are not handled in the view; the URL is handed to an external app through
		// openBrowser.
		sWebView.get().setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				openBrowser(url);
			}
		});
		
		// Every link navigation is loaded in this same view instead of leaving the app.
		sWebView.get().setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			};
		});
		
		sWebView.get().setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress can reach 100 more than once; dismissProgress copes because it only
				// hides an overlay that is present and visible.
				if (newProgress == 100) {
					sWebViewHandler.sendEmptyMessage(MSG_LOAD_COMPLETE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		
		// The wrapper is not attached anywhere until setSizeOriginal runs. addView gives the web
		// view LinearLayout params, which is why later code can cast them.
		sLinearLayout = new AtomicReference<LinearLayout>(new LinearLayout(sActivity.get()));
		sLinearLayout.get().setOrientation(LinearLayout.VERTICAL);
		sLinearLayout.get().addView(sWebView.get());

		resetWebViewSize();
	}

	public static void resetWebViewSize()
	{
		if(sWebView == null)
		{
			return;
		}
	}

	/**
	 * Opens the URL through an ACTION_VIEW chooser; it does nothing while no web view exists.
	 */
	public final static void openBrowser(String url) { 
		if(sWebView == null)
		{
			return;
		}
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		sActivity.get().startActivity(Intent.createChooser(intent, "打开页面"));
	}

	private static void setSize(float fWidth, float fHeight) {
		if(sWebView == null)
		{
			return;
		}
		PGWebHelpler.setSizeOriginal(fWidth, fHeight);
		// Passing the current sScale back leaves it unchanged, since setScale keeps the maximum;
		// the call simply reapplies it after resizing.
		PGWebHelpler.setScale(sScale);
		resetWebViewSize();
	}

	private static void setSizeHtmlWidth(float fWidth, float fHeight,float htmlWidth) {
		if(sWebView == null)
		{
			return;
		}

		// A zero HTML width falls back to the plain size path, which also avoids dividing by zero
		// below.
		if(htmlWidth == 0)
		{
			PGWebHelpler.setSize(fWidth, fHeight);
		}
		else
		{
			PGWebHelpler.setSizeOriginal(fWidth, fHeight);
			// Sets the scale so the page width fills the view: a 720-wide view showing 360-wide
			// HTML gives 200, and 320 over 640 gives 50, bypassing the keep-the-maximum rule.
			sScale = (fWidth / htmlWidth) * 100;
			PGWebHelpler.setScale(sScale);
		}
	}

	private static void setSizeOriginal(float fWidth, float fHeight) {
		if(sWebView == null)
		{
			return;
		}

		// Attaches the wrapper only when it has no parent, so repeated size messages do not add it
		// twice.
		if (sFrameLayout != null && sLinearLayout.get().getParent() == null)
			sFrameLayout.get().addView(sLinearLayout.get());

		LinearLayout.LayoutParams webViewParams = (LinearLayout.LayoutParams)sWebView.get().getLayoutParams();
		if (webViewParams != null) {
			// Float sizes are truncated, so 300.9 becomes 300 pixels.
			webViewParams.width = (int)fWidth;
			webViewParams.height = (int)fHeight;
			sWebView.get().setLayoutParams(webViewParams);
		}
		
		resetWebViewSize();
	}

	private static void setPosition(float fPosX, float fPosY) {
		if(sWebView == null)
		{
			return;
		}
		LinearLayout.LayoutParams webViewParams = (LinearLayout.LayoutParams)sWebView.get().getLayoutParams();
		if (webViewParams != null) {
			// Position is applied as margins inside the wrapper, not as translation.
			webViewParams.leftMargin = (int)fPosX;
			webViewParams.topMargin = (int)fPosY;
			sWebView.get().setLayoutParams(webViewParams);
		}
	}

	private static void jumpToUrl(String strUrl) {

		if(sWebView == null)
		{
			return;
		}		
		// Restores normal caching, replacing the no-cache mode set at creation or the cache-first
		// mode set by history navigation.
		sWebView.get().getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		sWebView.get().loadUrl(strUrl);
		// Queued rather than called directly, so the overlay appears after this handler message
		// finishes.
		sWebViewHandler.sendEmptyMessage(MSG_LOAD_START);
	}

	private static void setVisible(boolean bVisible) {
		if(sWebView == null)
		{
			return;
		}
		if (bVisible) {
			sWebView.get().setVisibility(View.VISIBLE);

			// The toolbar, when one exists, is shown and hidden together with the web view.
			if(s_toolbarLayout != null)
			{
				s_toolbarLayout.setVisibility(View.VISIBLE);
			}
		} else {
			sWebView.get().setVisibility(View.INVISIBLE);

			if(s_toolbarLayout != null)
			{
				s_toolbarLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	private static void removeWebView() {
		if(sWebView == null)
		{
			return;
		}
		// The order matters: the web view leaves the wrapper, the wrapper leaves the frame, then
		// the overlay and toolbar go. Nulling sWebView then turns every later action into a no-op
		// until the next create.
		if (sFrameLayout != null && sLinearLayout != null) {
			sLinearLayout.get().removeView(sWebView.get());
			sFrameLayout.get().removeView(sLinearLayout.get());

			if(sFrameLayout.get().indexOfChild(progress) >= 0)
			{
				sFrameLayout.get().removeView(progress);
			}

			if(sFrameLayout.get().indexOfChild(s_toolbarLayout) >= 0)
			{
				sFrameLayout.get().removeView(s_toolbarLayout);
				s_toolbarLayout = null;
			}
			sWebView = null;
			sLinearLayout = null;
		}
	} 

	/**
	 * Rounds to the nearest pixel: 10 dp at density 2.0 gives 20.5, which truncates to 20.
	 */
	public static int dip2px(Context context, float dpValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		return (int) (dpValue * scale + 0.5f);  
	}  

	/**
	 * 25 px at density 1.5 gives 16.67 plus 0.5, which truncates to 17 dp.
	 */
	public static int px2dip(Context context, float pxValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		return (int) (pxValue / scale + 0.5f);  
	}  

	/**
	 * Resolves a drawable by name in the activity's package; getIdentifier returns 0 when none
	 * matches.
	 */
	public static int getDrawableID(String name)
	{		 
		return  sActivity.get().getResources().getIdentifier(name,"drawable", sActivity.get().getPackageName());
	}

	/**
	 * Builds a centred spinner plus text label inside a RelativeLayout that will later be laid
	 * over the web view.
	 */
	private static void initProgress(Context context,String message)
	{ 			 
		progress = new RelativeLayout(context);

		LinearLayout group = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// An ARGB colour: black with a small alpha, so only a faint tint.
		group.setBackgroundColor(0x10000000);
		group.setLayoutParams(params);
		group.setPadding(10,10,20,10);
		group.setOrientation(LinearLayout.HORIZONTAL);

		ProgressBar bar = new ProgressBar(context);
		TextView msgText = new TextView(context);
		msgText.setTextColor(Color.WHITE);
		msgText.setText(message);
		msgText.setGravity(Gravity.CENTER_VERTICAL);

		group.addView(bar,params);

		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.leftMargin = 10;
		group.addView(msgText,params);

		RelativeLayout.LayoutParams reParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		reParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		progress.addView(group,reParams);
		// Returning false leaves touches unconsumed, so the overlay does not block input to the
		// views beneath it.
		progress.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	private static void showProgress()
	{ 			 
		if(sWebView == null)
		{
			return;
		}

		// Added once, with the web view's size and margins copied in, so it covers the web view
		// area; later size or position messages do not move it.
		if(sFrameLayout.get().indexOfChild(progress) < 0)
		{
			LinearLayout.LayoutParams webViewParams = (LinearLayout.LayoutParams)sWebView.get().getLayoutParams();

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.width = webViewParams.width;
			params.height = webViewParams.height;
			params.leftMargin = webViewParams.leftMargin;
			params.topMargin = webViewParams.topMargin;

			sFrameLayout.get().addView(progress,params);  
		}

		if(progress.getVisibility() != View.VISIBLE)
		{
			progress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides with GONE instead of removing, so the next showProgress only needs to make it visible
	 * again.
	 */
	private static void dismissProgress()
	{
		if(sFrameLayout.get().indexOfChild(progress) >= 0)
		{
			if(progress.getVisibility() == View.VISIBLE)
			{
				progress.setVisibility(View.GONE);  
			}
		}
	}

	/**
	 * Read by setVisible and removeWebView, and both skip it while it is null.
	 */
	private static LinearLayout s_toolbarLayout = null;

}
