/*
 * Tests the system edit box that PGSystemEditBoxHelper shows over the engine's frame. It checks
 * how the requested look is applied and how typing and engine-side changes reach
 * nativeNotifyEditBoxChanged. It also checks that a send action, a close request or a closed
 * keyboard ends the box with nativeSetEditBoxResult and removes it. The frame field is set at the
 * start of each test because the lookup helpers search it.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.velrofen.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDisplay;

import standin.engine.NativeEngine;

public class EditBoxTest extends AppTestBase {
	private FrameLayout frame;

	@Test
	public void autoBoxShowsAsGivenReportsTypingAndReturnsTheText() {
		frame = startApp().getFrameLayout();
		assertEquals(1, show("Nickname", "Moss", 2, 6, 1));
		EditText box = shown();
		// A second request while a box is open returns 0 and leaves the open box's hint and text
		// unchanged.
		assertEquals(0, show("Other", "", 2, 0, 1));
		assertEquals("Nickname", box.getHint().toString());
		assertEquals("Moss", box.getText().toString());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, box.getInputType());
		assertEquals(EditorInfo.IME_ACTION_SEND | EditorInfo.IME_FLAG_NO_EXTRACT_UI, box.getImeOptions());
		assertEquals(22f, box.getTextSize(), 0f);
		// Colours are passed without alpha and come back fully opaque.
		assertEquals(0xFF2A6B3C, box.getCurrentTextColor());
		assertEquals(0xFF9A9A9A, box.getCurrentHintTextColor());
		assertEquals("30,40 300x60", place(box));

		box.append("Fernlight");
		// maxLength is 6 here, so appending Fernlight to Moss keeps only two more letters: Moss
		// plus Fe.
		assertEquals("nativeNotifyEditBoxChanged(MossFe, 1)", NativeEngine.last("nativeNotifyEditBoxChanged").toString());
		PGSystemEditBoxHelper.setEditBoxText("Quill");
		PGSystemEditBoxHelper.setEditTextSize(200, 90);
		PGSystemEditBoxHelper.setEditTextPosition(15, 25);
		// The engine-side setters take effect only once the main looper runs, so the box is read
		// after step().
		host.step();
		assertEquals("Quill", box.getText().toString());
		assertEquals("nativeNotifyEditBoxChanged(Quill, 1)", NativeEngine.last("nativeNotifyEditBoxChanged").toString());
		assertEquals("15,25 200x90", place(box));

		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		await(() -> NativeEngine.saw("nativeSetEditBoxResult(Quill, 1)"));
		// Ending the box reports its last text and takes it out of the frame, so editText finds
		// nothing.
		assertNull(editText(frame));

		assertEquals(1, show("", "Reed", 1, 0, 1));
		shown();
		// closeEditTextBox ends the box with its current text, just as the send action did.
		PGSystemEditBoxHelper.closeEditTextBox();
		await(() -> NativeEngine.saw("nativeSetEditBoxResult(Reed, 1)"));
		assertNull(editText(frame));
	}

	@Test
	public void keyboardHeightReachesTheEngineAndAClosedKeyboardEndsTheBox() {
		frame = startApp().getFrameLayout();
		show("Motto", "Slow tide", 1, 0, 0);
		EditText box = shown();
		keyboard(box, 300);
		// The keyboard height is reported as the 300 px it covers.
		assertEquals("nativeNotifyKeyboardMoved(300, 0.0)", NativeEngine.last("nativeNotifyKeyboardMoved").toString());
		host.step();
		assertEquals(box, editText(frame));
		// A height of 0 counts as the keyboard closing, which ends the box with its text even
		// without a send action.
		keyboard(box, 0);
		await(() -> NativeEngine.saw("nativeSetEditBoxResult(Slow tide, 1)"));
		assertNull(editText(frame));
	}

	/** Single-line text, capitalised words, at 30,40 300x60, 22 px, text colour 2A6B3C, hint colour 9A9A9A. */
	private int show(String hint, String text, int returnType, int maxLength, int isAuto) {
		return PGSystemEditBoxHelper.showEditTextBox(hint.getBytes(), text.getBytes(), 6, 2, returnType, maxLength, 30, 40,
				300, 60, 0, isAuto, 22, 18, 0x2A6B3C, 0x9A9A9A, 0);
	}

	private EditText shown() {
		await(() -> editText(frame) != null && editText(frame).getVisibility() == View.VISIBLE);
		return editText(frame);
	}

	/** The soft keyboard covers px at the window's bottom (here the visible frame is the display), and the window lays out. */
	private static void keyboard(View view, int px) {
		// Shrinking the display by px leaves the visible frame that much shorter than the root
		// view. Dispatching the layout event runs the app's listener at once.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(view.getRootView().getHeight() - px);
		view.getViewTreeObserver().dispatchOnGlobalLayout();
	}

	private static String place(EditText box) {
		AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) box.getLayoutParams();
		return p.x + "," + p.y + " " + p.width + "x" + p.height;
	}

	private static EditText editText(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			// The search is depth-first, so a match inside a child group wins over later siblings;
			// null means no box is on screen.
			EditText found = v instanceof ViewGroup ? editText((ViewGroup) v) : null;
			if (v instanceof EditText || found != null) {
				return found != null ? found : (EditText) v;
			}
		}
		return null;
	}
}
