/*
 * Shows an about screen whose only changing content is the SDK version from XMConfig, written into
 * a text view during initViews. Opening and closing use the same slide-from-right animation pair.
 */
package com.velrofen.ximi.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velrofen.ximi.R;
import com.velrofen.ximi.config.XMConfig;
import com.velrofen.ximi.core.XMBaseActivity;
import com.velrofen.ximi.tools.XMUtil;

public class XMAccountAboutActivity extends XMBaseActivity {
    private TextView text_version;

    public void onPointerCaptureChanged(boolean hasCapture) {}

    public int getLayoutId() {
        return XMUtil.getResIDLayout("ximi_layout_account_about");
    }

    public void finish() {
        // The animation is set right after super.finish so the closing slide matches the one set
        // in onCreate.
        super.finish();
        overridePendingTransition(R.anim.ximi_anim_in_from_right, R.anim.ximi_anim_out_to_right);
    }

    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.ximi_anim_in_from_right, R.anim.ximi_anim_out_to_right);
        super.onCreate(savedInstanceState);
    }

    public void initViews() {
        super.initViews();
        text_version = this.$(R.id.ximi_text_version);
        text_version.setText(XMConfig.sdk_version);
    }
}
