/*
 * Tests the alert dialog the engine drives. PGSystemDialogHelpler's invoke calls create, update or
 * remove it once the main looper runs, and each button click reaches the engine as
 * nativeButtonClick.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.velrofen.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.engine.NativeEngine;

public class SystemDialogTest extends AppTestBase {
	@Test
	public void dialogShowsWhatItIsToldAndReportsEachButton() {
		startApp();
		// Cleared so that calls() below lists only the button clicks.
		NativeEngine.clear();
		PGSystemDialogHelpler.invokeCreateSystemDialogMessage("Harbour", "Leave the bay now?", "Sail", "Wait");
		host.step();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Harbour|Leave the bay now?|Sail|Wait", text(dialog));

		PGSystemDialogHelpler.invokeSetTitleMessage("Storm");
		PGSystemDialogHelpler.invokeSetContentMessage("Stay ashore?");
		PGSystemDialogHelpler.invokeSetPositiveMessage("Yes");
		PGSystemDialogHelpler.invokeSetNegtiveMessage("No");
		host.step();
		// The setters change the dialog already on screen rather than building a new one.
		assertEquals("Storm|Stay ashore?|Yes|No", text(dialog));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.step();
		assertFalse(dialog.isShowing());
		// The negative button reports 1 and dismisses the dialog; the positive one reports 0, as
		// the next lines show.
		assertEquals("[nativeButtonClick(1)]", NativeEngine.calls().toString());

		PGSystemDialogHelpler.invokeCreateSystemDialogMessage("Harbour", "Sail at dawn.", "Sail", "Wait");
		host.step();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.step();
		assertEquals("[nativeButtonClick(1), nativeButtonClick(0)]", NativeEngine.calls().toString());
	}

	@Test
	public void emptyButtonTitlesLeaveButtonsOutAndRemoveDismisses() {
		startApp();
		PGSystemDialogHelpler.invokeCreateSystemDialogMessage("Notice", "Ferry cancelled.", "", "Wait");
		host.step();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With an empty positive title neither button shows, while an empty negative title,
		// further down, still leaves the positive one.
		assertEquals("Notice|Ferry cancelled.||", text(dialog));
		assertTrue(dialog.isShowing());
		PGSystemDialogHelpler.invokeRemoveSystemDialogMessage();
		host.step();
		assertFalse(dialog.isShowing());

		PGSystemDialogHelpler.invokeCreateSystemDialogMessage("Notice", "Ferry late.", "Fine", "");
		host.step();
		assertEquals("Notice|Ferry late.|Fine|", text(ShadowAlertDialog.getLatestAlertDialog()));
	}

	/** Title|message|positive|negative, a button that is not shown as "". */
	private static String text(AlertDialog dialog) {
		return shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage() + "|" + button(dialog, AlertDialog.BUTTON_POSITIVE)
				+ "|" + button(dialog, AlertDialog.BUTTON_NEGATIVE);
	}

	private static CharSequence button(AlertDialog dialog, int which) {
		// An unused button still exists as a hidden view, so its visibility decides whether its
		// text counts.
		return dialog.getButton(which).getVisibility() == View.VISIBLE ? dialog.getButton(which).getText() : "";
	}
}
