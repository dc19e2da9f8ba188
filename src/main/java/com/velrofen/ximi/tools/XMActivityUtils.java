/*
 * Tracks the SDK's activities in one process-wide list in attach order, so the last entry is the
 * newest. finish and exit remove activities from the list before finishing them, so a later detach
 * for those activities finds nothing to remove.
 */
package com.velrofen.ximi.tools;

import android.app.Activity;

import com.velrofen.ximi.manager.XMManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's open activities in the order they were attached (XMBaseActivity attaches in
 * onCreate and detaches in onDestroy). Finishing through here also drops them from the list.
 */
public class XMActivityUtils {
	private static XMActivityUtils instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static XMActivityUtils getInstance() {
		if (instance == null) {
			instance = new XMActivityUtils();
		}
		return instance;
	}

	public void attach(Activity activity) {
		activities.add(activity);
	}

	public void detach(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes every attached activity of exactly this class.
	 */
	public void finish(Class<?> cls) {
		// Iterates over a copy because matching activities are removed from the list during the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// Compares the exact class, so a subclass of cls is not matched.
			if (activity.getClass() == cls) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}

	/**
	 * Finishes all attached activities but the one the SDK was initialised on (its own test screen
	 * XMMainActivity, which the login and logout callbacks still update).
	 */
	public void exit() {
		List<Activity> all = new ArrayList<Activity>(activities);
		// If the init context is not in the list, nothing is kept back and every attached activity
		// is finished.
		all.remove(XMManager.getInstance().getContext());
		activities.removeAll(all);
		for (Activity activity : all) {
			activity.finish();
		}
	}

	/**
	 * The latest attached activity, or null when none is open.
	 */
	public Activity getCurrentActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	/**
	 * The latest attached activity of exactly this class, or null.
	 */
	public Activity getActivity(Class<?> cls) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).getClass() == cls) {
				return activities.get(i);
			}
		}
		return null;
	}
}
