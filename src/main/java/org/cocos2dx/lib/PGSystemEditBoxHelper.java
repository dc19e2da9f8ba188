/*
 * Shows a native Android edit box over the game view and reports its text and keyboard events back
 * to native code. The static methods called from native code post their work to a Handler, which
 * adds, moves, resizes or removes the shared PGSystemEditBox in the parent FrameLayout while
 * holding sycObject. The listener callbacks go the other way: they hand results to native code on
 * the GL thread by calling Cocos2dxActivity.runOnGLThread through reflection. All state is static
 * and set by the constructor, so the constructor must run before any static method, because those
 * methods dereference sSystemEditBox and sParent.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PGSystemEditBoxHelper implements PGSystemEditBox.EditBoxListener {

    private static WeakReference<Context> sContext;
    private static WeakReference<FrameLayout> sParent;
    private static WeakReference<Activity> sActivity;

    /**
     * A Handler built with no argument binds to the Looper of the thread that initializes this
     * class, so every posted view change runs on that thread.
     */
    private static Handler handler = new Handler();
    private static Object sycObject = new Object();
    /**
     * Set only after the box is attached and cleared in dissmiss; checkEditBoxExist uses it to
     * refuse a second show.
     */
    private static boolean isExist = false;
    private static PGSystemEditBox sSystemEditBox;

    public PGSystemEditBoxHelper(Context context, FrameLayout parent) {
        sContext = new WeakReference<Context>(context);
        sParent = new WeakReference<FrameLayout>(parent);
        sSystemEditBox = new PGSystemEditBox(context);
        // The cast requires the context to be an Activity; otherwise the constructor throws
        // ClassCastException.
        sActivity = new WeakReference<Activity>((Activity) context);
        sSystemEditBox.setListener(this);

        // With pan mode the window shifts to keep the focused field visible when the keyboard
        // opens, instead of being resized.
        sActivity.get().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private static native void nativeSetEditBoxResult(byte[] text, int len);

    private static native void nativeNotifyEditBoxChanged(byte[] text, int len);

    private static native void nativeNotifyKeyboardMoved(int softkeyboardHeight, float animateTime);

    private static native void nativeDismissEditBox();

    /**
     * The text is encoded on the calling thread, and only the bytes plus the caller's len reach
     * native code. len is passed through unchanged and is not recomputed from the byte count.
     */
    private void setEditBoxResult(final String textStr, final int len) {
        try {
            final byte[] bytesUTF8 = textStr.getBytes("UTF8");
            Method m = getRunOnGLThreadMethod();
            if (m != null) {
                // runOnGLThread is an instance method, so the receiver passed to invoke must be an
                // instance of Cocos2dxActivity.
                m.invoke(sActivity.get(), new Runnable() {
                    @Override
                    public void run() {
                        nativeSetEditBoxResult(bytesUTF8, len);
                    }
                });
            }
        } catch (UnsupportedEncodingException e) {
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static void setEditBoxText(final String text) {
        // The outer check on the caller's thread skips posting when no box is shown. The inner
        // containsEditBox check repeats it on the handler thread, because the box may have been
        // removed before the runnable runs.
        if (checkEditBoxExist()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (containsEditBox()) {
                        synchronized (sycObject) {
                            sSystemEditBox.setEditBoxText(text);
                        }
                    }
                }
            });
        }
    }

    public static void closeEditTextBox() {
        if (checkEditBoxExist()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (containsEditBox()) {
                        synchronized (sycObject) {
                            sSystemEditBox.closeEditTextBox();
                        }
                    }
                }
            });
        }
    }

    public static void setEditTextSize(final int width, final int height) {
        if (checkEditBoxExist()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (containsEditBox()) {
                        synchronized (sycObject) {
                            sSystemEditBox.setEditBoxSize(width, height);
                        }
                    }
                }
            });
        }
    }

    public static void setEditTextPosition(final int x, final int y) {
        if (checkEditBoxExist()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (containsEditBox()) {
                        synchronized (sycObject) {
                            sSystemEditBox.setEditBoxPosition(x, y);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns 0 without doing anything while a box is flagged or the keyboard is still open.
     * Otherwise it posts the creation and returns 1 at once, before the view is actually attached.
     */
    public static int showEditTextBox(final byte[] btitle, final byte[] bcontent, final int inputMode, final int inputFlag,
                                      final int returnType, final int maxLength, final int x, final int y,
                                      final int width, final int height, final int isMultiline, final int isAuto,
                                      final int fontSizePx, final int hintFontSizePx, final int fontColor,
                                      final int hintFontColor, final int isReadOnly) {
        if (checkEditBoxExist()) {
            return 0;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checking again on the handler thread stops two queued shows from adding the same
                // view twice.
                if (!containsEditBox()) {
                    synchronized (sycObject) {

                        String title;
                        String content;

                        if (btitle == null || btitle.length == 0){
                            title = "";
                        }else{
                            // new String(byte[]) decodes with the platform default charset, which
                            // is UTF-8 on Android.
                            title = new String(btitle);
                        }

                        if (bcontent == null || bcontent.length == 0){
                            content = "";
                        }else{
                            content = new String(bcontent);
                        }

                        // The box is configured before it is added to the parent, and
                        // setSystemEditBox runs only after it is attached. isExist is set last, so
                        // the flag is true only once the view is in place.
                        sSystemEditBox.showEditBox(title, content, inputMode, inputFlag, returnType, maxLength, x, y, width, height, isMultiline, isAuto, fontSizePx, hintFontSizePx, fontColor, hintFontColor, isReadOnly);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        sParent.get().addView(sSystemEditBox, layoutParams);
                        sSystemEditBox.setSystemEditBox();
                        isExist = true;
                    }
                }
            }
        });

        return 1;
    }

    @Override
    public void dismissEditBox(final String textStr, final int len) {
        // The result is delivered and the view removed 200 ms after the callback. A null text is
        // sent as an empty string.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setEditBoxResult(((textStr == null) ? "" : textStr), len);
                dissmiss();
            }
        }, 200);
    }

    @Override
    public void editBoxReturnText(final String textStr, final int len) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setEditBoxResult(((textStr == null) ? "" : textStr), len);
                dissmiss();
            }
        }, 200);
    }

    /**
     * Returns 0 when the window is fullscreen. Otherwise it looks up the platform-internal
     * status_bar_height dimension by reflection and converts it to pixels. Any failure in that
     * lookup is printed and also yields 0.
     */
    public static int getStatusBarHeight() {
        int flag = sActivity.get().getWindow().getAttributes().flags;

        if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            return 0;
        }
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int statusBarHeightID = (Integer) field.get(o);
            result = sActivity.get().getResources().getDimensionPixelSize(statusBarHeightID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通知软键盘弹起的高度
     *
     * @param softkeyboardHeight 高度
     */
    @Override
    public void notifySoftkeyboardHeight(final int softkeyboardHeight) {
        try {
            Method m = getRunOnGLThreadMethod();
            if (m != null) {
                m.invoke(sActivity.get(), new Runnable() {
                    @Override
                    public void run() {
                        // The animation time is always sent as 0, so native code gets only the new
                        // height.
                        nativeNotifyKeyboardMoved(softkeyboardHeight, 0.0f);
                    }
                });
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if the box is not attached. removeEditBox runs before the view is detached, and
     * clearing isExist lets the next showEditTextBox proceed.
     */
    private void dissmiss() {
        if (containsEditBox()) {
            synchronized (sycObject) {
                sSystemEditBox.removeEditBox();
                sParent.get().removeView(sSystemEditBox);
                isExist = false;
            }
        }
    }

    private static boolean checkEditBoxExist() {
        // Reports a box as present while the keyboard is still open even after isExist is cleared,
        // so a new box cannot be shown until the keyboard closes.
        return isExist || sSystemEditBox.isSoftkeyboardOpened();
    }

    private static boolean containsEditBox() {
        // indexOfChild returns -1 when the box is not a direct child of the parent.
        return sParent.get().indexOfChild(sSystemEditBox) >= 0;
    }

    /**
     * Forwards each text change to native code the same way as setEditBoxResult: encode to UTF-8
     * here, then deliver on the GL thread.
     */
    @Override
    public void notifyEditBoxChanged(final String textStr, final int len) {
        try {
            final byte[] bytesUTF8 = textStr.getBytes("UTF8");
            Method m = getRunOnGLThreadMethod();
            if (m != null) {
                m.invoke(sActivity.get(), new Runnable() {
                    @Override
                    public void run() {
                        nativeNotifyEditBoxChanged(bytesUTF8, len);
                    }
                });
            }
        } catch (UnsupportedEncodingException e) {
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void dismissEditBoxNotify() {
        try {
            Method m = getRunOnGLThreadMethod();
            if (m != null) {
                m.invoke(sActivity.get(), new Runnable() {
                    @Override
                    public void run() {
                        nativeDismissEditBox();
                    }
                });
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the method up again on every call. getDeclaredMethod finds only methods declared
     * directly in Cocos2dxActivity. On failure it returns null, and callers then skip the native
     * call without any further error.
     */
    private Method getRunOnGLThreadMethod() {
        try {
            String ClassName = "org.cocos2dx.lib.Cocos2dxActivity";
            Class<?> clazz = Class.forName(ClassName);
            String methodName = "runOnGLThread";
            return clazz.getDeclaredMethod(methodName, java.lang.Runnable.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }
}
