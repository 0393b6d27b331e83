// Stand-in for a Pangle SDK internal under its shrunk name (a click step, app.volume.ui.ClickHandler2
// kind 5); no ad ever fills, so that kind never runs.
package com.bytedance.sdk.openadsdk.common;

import android.util.Log;
import android.view.View;

public final class mq {
    public static void a(mq target, View view) {
        Log.d("PangleStub", "mq.a");
    }
}
