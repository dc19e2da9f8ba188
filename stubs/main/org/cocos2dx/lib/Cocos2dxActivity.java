// Stand-in for the game engine's Cocos2dxActivity: an Activity whose content is one FrameLayout
// (the views of MainActivity's helpers go in it). There is no GL view, so the "GL thread" is the
// UI thread. Written from this project's callers; not the engine's code.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;

    /** There are no virtual buttons to show or hide here. */
    public void setEnableVirtualButton(boolean value) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the engine's, this onCreate loads no native libraries and builds only the layout.
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public FrameLayout getFrameLayout() {
        return mFrameLayout;
    }

    /** Looked up by reflection (getDeclaredMethod); runs the task on the UI thread. */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
