// Stand-in for the InMobi SDK (com.inmobi public API): only the members the app calls; no ad ever fills.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/** Init succeeds (nothing to start); the loads after it report no fill. */
public final class InMobiSdk {
    private static volatile boolean initialized;
    private static LogLevel logLevel = LogLevel.NONE;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        initialized = true;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(null));
        }
    }

    /** The SDK's internal init entry (same as init). */
    public static void a(Context context, SdkInitializationListener listener, String accountId, JSONObject consent) {
        init(context, accountId, consent, listener);
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static LogLevel getLogLevel() {
        return logLevel;
    }

    public enum LogLevel {
        NONE,
        ERROR,
        DEBUG
    }
}
