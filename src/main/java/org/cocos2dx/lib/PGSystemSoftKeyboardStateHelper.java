/*
 * Registers itself with the root view's layout observer in the constructor. On each layout pass it
 * compares the height hidden below the visible frame with a quarter of the root height. The open
 * flag means listeners hear only about a change of state, not about every layout pass.
 */
package org.cocos2dx.lib;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the layout of a view's window and tells the listeners when the soft keyboard opens or
 * closes: the keyboard counts as open while the visible frame leaves more than a quarter of the
 * root view's height uncovered at the bottom.
 */
public class PGSystemSoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

	public interface SoftKeyboardStateListener {
		void onSoftKeyboardOpened(int keyboardHeightInPx);

		void onSoftKeyboardClosed();
	}

	private final List<SoftKeyboardStateListener> listeners = new ArrayList<SoftKeyboardStateListener>();
	private final View activityRootView;
	private boolean isSoftKeyboardOpened;

	public PGSystemSoftKeyboardStateHelper(View activityRootView) {
		this.activityRootView = activityRootView;
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		activityRootView.getWindowVisibleDisplayFrame(r);
		int rootHeight = activityRootView.getRootView().getHeight();
		// Example: a root height of 1920 and a visible bottom of 1100 give 820, which is above
		// 480, so the keyboard counts as open.
		int keyboardHeight = rootHeight - r.bottom;
		// Each branch needs the flag to be in the opposite state, so repeated layouts with the
		// keyboard still open notify no one again.
		if (!isSoftKeyboardOpened && keyboardHeight > rootHeight / 4) {
			isSoftKeyboardOpened = true;
			// A copy, as a listener may remove itself while being told.
			for (SoftKeyboardStateListener listener : new ArrayList<SoftKeyboardStateListener>(listeners)) {
				listener.onSoftKeyboardOpened(keyboardHeight);
			}
		} else if (isSoftKeyboardOpened && keyboardHeight <= rootHeight / 4) {
			isSoftKeyboardOpened = false;
			// Copied for the same reason as in the open branch.
			for (SoftKeyboardStateListener listener : new ArrayList<SoftKeyboardStateListener>(listeners)) {
				listener.onSoftKeyboardClosed();
			}
		}
	}

	public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
		listeners.add(listener);
	}

	public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
		listeners.remove(listener);
	}
}
