// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk): its web-page activity and the
// internal click step that app.volume.ui.ClickHandler2 kind 4 names; no ad ever fills, so that
// kind never runs.
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class TTWebsiteActivity extends Activity {
    public static void a(TTWebsiteActivity activity, View view) {
        Log.d("PangleStub", "TTWebsiteActivity.a");
    }
}
