/*
 * Overrides an activity's display metrics so that one dp equals the shorter screen side divided by
 * 360. Text is scaled by the same factor times the app's font scale.
 */
package com.velrofen.ximi.core;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Scales an SDK screen to a design width of 360 dp, so its layouts look the same on any screen.
 */
public class XMDisplayMetrics {
	private static final float DESIGN_WIDTH_DP = 360f;

	/**
	 * Must run before setContentView. The shorter screen side is taken as the width, so portrait
	 * and landscape get the same scale; text keeps the user's font scale from the application.
	 */
	public static void setCustomDensity(Activity activity, Application application) {
		DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
		// Example: a 1080x1920 screen gives 1080 / 360 = 3.0 in either orientation.
		float targetDensity = Math.min(appMetrics.widthPixels, appMetrics.heightPixels) / DESIGN_WIDTH_DP;
		float targetScaledDensity = targetDensity * (appMetrics.scaledDensity / appMetrics.density);
		DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
		activityMetrics.density = targetDensity;
		activityMetrics.scaledDensity = targetScaledDensity;
		// DENSITY_DEFAULT is 160, so a density of 3.0 gives a densityDpi of 480.
		activityMetrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
	}
}
