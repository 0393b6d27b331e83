// Stand-in for the VK myTarget SDK (com.my.target): only the members the app calls; no ad ever fills.
package com.my.target.common;

import android.app.Activity;

/** The SDK's full-screen ad activity; with no fill it is never started. */
public class MyTargetActivity extends Activity {
    /** The engine the next started activity runs (set just before it starts). */
    public static screen.LifecycleListener e;
}
