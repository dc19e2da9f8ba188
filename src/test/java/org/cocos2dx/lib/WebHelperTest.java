/*
 * Tests the web view that PGWebHelpler places over the engine's frame. Each invoke call is queued
 * and handled only when the main looper runs, so every check follows host.step(). The tests cover
 * placement by margins and the loading overlay tied to page progress. They also cover visibility,
 * background, scale rules, back navigation and removal. The last test covers
 * invokeCanGoBackMessage asked both from the UI thread and from another thread.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.velrofen.AppTestBase;

import java.lang.ref.WeakReference;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Config(shadows = WebHelperTest.ScaleShadow.class)
public class WebHelperTest extends AppTestBase {
	private static final String PAGE = "http://www.sdk-vendor.example/m/sdk-yinsi.html";
	private FrameLayout frame;

	/** Keeps the initial scale the app gives the web view (the host's web view drops it). */
	@Implements(WebView.class)
	public static class ScaleShadow extends ShadowWebView {
		/**
		 * The field is static so tests can read it without a shadow instance; it holds the latest
		 * scale set on any web view.
		 */
		static int scale;

		@Implementation
		protected void setInitialScale(int percent) {
			scale = percent;
		}
	}

	@Test
	public void webViewShowsThePageWithTheOverlayUntilLoadedAndGoes() throws Exception {
		frame = startApp().getFrameLayout();
		PGWebHelpler.invokeCreateWebViewMessage(true);
		PGWebHelpler.invokeSetSizeMessage(600, 400);
		PGWebHelpler.invokeSetPositionMessage(20, 30);
		PGWebHelpler.invokeJumpToUrlMessage(PAGE);
		host.step();
		WebView web = find(frame, WebView.class);
		assertEquals("20,30 600x400", place(web.getLayoutParams()));
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		assertEquals(WebSettings.LOAD_DEFAULT, web.getSettings().getCacheMode());
		View overlay = overlay();
		// The overlay covers exactly the web view's rectangle.
		assertEquals("20,30 600x400", place(overlay.getLayoutParams()));

		shadowOf(web).getWebChromeClient().onProgressChanged(web, 70);
		host.step();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		host.step();
		// Progress below 100 keeps the overlay; reaching 100 hides it.
		assertEquals(View.GONE, overlay.getVisibility());

		PGWebHelpler.invokeSetVisibleMessage(false);
		PGWebHelpler.invokeSetBackgroundMessage(true);
		host.step();
		assertEquals(View.INVISIBLE, web.getVisibility());
		// A true background gives opaque white; false gives a transparent 0.
		assertEquals(0xFFFFFFFF, shadowOf(web).getBackgroundColor());
		PGWebHelpler.invokeSetVisibleMessage(true);
		PGWebHelpler.invokeSetBackgroundMessage(false);
		host.step();
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(0, shadowOf(web).getBackgroundColor());

		PGWebHelpler.invokeRemoveWebViewMessage();
		host.step();
		assertNull(find(frame, WebView.class));
		assertNull(find(frame, ProgressBar.class));
	}

	@Test
	public void scaleOnlyRisesButFollowsTheHtmlWidthAndBackWalksTheHistory() throws Exception {
		frame = startApp().getFrameLayout();
		PGWebHelpler.invokeCreateWebViewMessage(false);
		PGWebHelpler.invokeSetSizeHtmlWidthMessage(720, 400, 360);
		host.step();
		WebView web = find(frame, WebView.class);
		// With no position set, the web view sits at 0,0.
		assertEquals("0,0 720x400", place(web.getLayoutParams()));
		// The scale follows the HTML width: 720 px shown for 360 px of page gives 720 / 360 × 100
		// = 200.
		assertEquals(200, ScaleShadow.scale);
		PGWebHelpler.invokeSetScaleMessage(150);
		host.step();
		// 150 is below the current 200, so it is ignored.
		assertEquals(200, ScaleShadow.scale);
		PGWebHelpler.invokeSetScaleMessage(260.7f);
		PGWebHelpler.invokeSetSizeHtmlWidthMessage(500, 300, 0);
		host.step();
		// 260.7 is truncated to 260. An HTML width of 0 derives no scale, so the explicit scale
		// stays.
		assertEquals(260, ScaleShadow.scale);
		assertEquals("0,0 500x300", place(web.getLayoutParams()));
		PGWebHelpler.invokeSetSizeHtmlWidthMessage(300, 300, 600);
		host.step();
		// A scale from the HTML width is taken even when it falls: 300 / 600 × 100 = 50.
		assertEquals(50, ScaleShadow.scale);

		PGWebHelpler.invokeJumpToUrlMessage(PAGE);
		host.step();
		shadowOf(web).pushEntryToHistory(PAGE);
		assertFalse(canGoBack());
		shadowOf(web).pushEntryToHistory(PAGE + "#terms");
		// With one history entry there is nothing to go back to; a second entry makes going back
		// possible.
		assertTrue(canGoBack());
		PGWebHelpler.invokeGoBackMessage();
		host.step();
		assertEquals(PAGE, web.getUrl());
		// Going back switches the cache mode from LOAD_DEFAULT to LOAD_CACHE_ELSE_NETWORK.
		assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
		assertFalse(canGoBack());
	}

	@Test
	public void webViewOutlivesACollectionBeforeItsFirstSize() throws Exception {
		frame = startApp().getFrameLayout();
		PGWebHelpler.invokeCreateWebViewMessage(true);
		host.step();
		// a collection runs while the web view is off screen, waiting for its size
		WeakReference<Object> sentinel = new WeakReference<>(new Object());
		// The weak reference to an otherwise unreachable object clears only once a collection has
		// run. The loop therefore stops after a collection, or after 50 tries.
		for (int i = 0; i < 50 && sentinel.get() != null; i++) {
			System.gc();
		}
		PGWebHelpler.invokeSetScaleMessage(120);
		PGWebHelpler.invokeSetBackgroundMessage(true);
		PGWebHelpler.invokeSetSizeMessage(600, 400);
		host.step();
		WebView web = find(frame, WebView.class);
		// Settings sent after the collection still reach the web view that is then placed.
		assertEquals(120, ScaleShadow.scale);
		assertEquals(0xFFFFFFFF, shadowOf(web).getBackgroundColor());
	}

	@Test
	public void aRemovedWebViewTakesNoMoreCalls() throws Exception {
		frame = startApp().getFrameLayout();
		PGWebHelpler.invokeCreateWebViewMessage(true);
		PGWebHelpler.invokeSetSizeMessage(600, 400);
		host.step();
		// removed while a page starts loading: the overlay's start comes after the removal
		PGWebHelpler.invokeJumpToUrlMessage(PAGE);
		PGWebHelpler.invokeRemoveWebViewMessage();
		// The jump and the removal are handled in the same step. Every call after that must leave
		// the frame empty and canGoBack false.
		host.step();
		PGWebHelpler.invokeSetVisibleMessage(true);
		PGWebHelpler.invokeJumpToUrlMessage(PAGE);
		PGWebHelpler.invokeSetScaleMessage(120);
		PGWebHelpler.invokeSetBackgroundMessage(true);
		PGWebHelpler.invokeGoBackMessage();
		host.step();
		assertNull(find(frame, WebView.class));
		assertNull(find(frame, ProgressBar.class));
		assertFalse(canGoBack());
	}

	@Test
	public void canGoBackAskedOnTheUiThreadAnswers() throws Exception {
		startApp();
		PGWebHelpler.invokeCreateWebViewMessage(true);
		host.step();
		// the UI thread is the handler's own: a wait for a task queued to it would never end
		Thread ui = Thread.currentThread();
		Thread watchdog = new Thread(() -> {
			try {
				Thread.sleep(3000);
				// Interrupting the test thread after 3 s breaks a wait that would otherwise never
				// end.
				ui.interrupt();
			} catch (InterruptedException e) {
				// answered in time
			}
		});
		watchdog.start();
		boolean back = PGWebHelpler.invokeCanGoBackMessage();
		watchdog.interrupt();
		// Stopping and joining the watchdog keeps it from interrupting the test thread once the
		// answer is in.
		watchdog.join();
		assertFalse(back);
	}

	/** Asked from another thread, as the engine asks from its own; the UI thread answers. */
	private boolean canGoBack() throws Exception {
		FutureTask<Boolean> answer = new FutureTask<>(PGWebHelpler::invokeCanGoBackMessage);
		new Thread(answer).start();
		// await is used instead of a blocking get() because the answer comes from the main looper,
		// which runs on the test thread.
		await(answer::isDone);
		return answer.get();
	}

	/** The loading overlay: the frame's child that holds the progress bar, shown. */
	private View overlay() {
		View overlay = find(frame, ProgressBar.class);
		while (overlay.getParent() != frame) {
			// Climbs from the progress bar to the frame's direct child, which is the overlay
			// itself.
			overlay = (View) overlay.getParent();
		}
		assertEquals(View.VISIBLE, overlay.getVisibility());
		return overlay;
	}

	private static String place(ViewGroup.LayoutParams params) {
		// The web view and overlay are placed by margins, so x and y come from leftMargin and
		// topMargin.
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) params;
		return p.leftMargin + "," + p.topMargin + " " + p.width + "x" + p.height;
	}

	private static <T extends View> T find(ViewGroup group, Class<T> cls) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			// A group that is itself of the wanted class is returned without searching inside it.
			T found = v instanceof ViewGroup && !cls.isInstance(v) ? find((ViewGroup) v, cls) : null;
			if (cls.isInstance(v) || found != null) {
				return found != null ? found : cls.cast(v);
			}
		}
		return null;
	}
}
