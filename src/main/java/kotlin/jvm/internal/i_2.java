package kotlin.jvm.internal;

import android.util.Log;

import logging.Logger2;

/**
 * The app's own small string and log helpers under a library-looking name (not Kotlin's): message
 * builders that finish a StringBuilder, debug and error logging of the ad code, a hash step.
 */
public final class i_2 {
    private static final String TAG = "AdLog";

    private i_2() {
    }

    /** Debug line of the ad code. */
    public static void q(String message) {
        Log.d(TAG, message);
    }

    /** Error of the ad code. */
    public static void v(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }

    /** Debug line: the prefix in sb followed by value; tag null logs under the default tag. */
    public static void t(StringBuilder sb, Object value, String tag) {
        Log.d(tag != null ? tag : TAG, sb.append(value).toString());
    }

    /** Error line: the prefix in sb followed by the error's message; tag null = default tag. */
    public static void w(Throwable error, StringBuilder sb, String tag) {
        Log.e(tag != null ? tag : TAG, sb.append(error.getMessage()).toString(), error);
    }

    /** Label: the prefix in sb followed by value. */
    public static String g(Object value, StringBuilder sb) {
        return sb.append(value).toString();
    }

    /** Logs sb + tag + message to the app log. */
    public static void u(StringBuilder sb, String tag, String message, Logger2 logger) {
        logger.log(sb.append(tag).append(message).toString());
    }

    /** sb + first + second. */
    public static String i(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }

    /** A builder holding first, value, then second (callers append the rest). */
    public static StringBuilder j(String first, String second, long value) {
        return new StringBuilder(first).append(value).append(second);
    }

    /** One hashCode step: (start + hash of value) * multiplier. */
    public static int a(int start, int multiplier, Object value) {
        return (start + (value != null ? value.hashCode() : 0)) * multiplier;
    }
}
