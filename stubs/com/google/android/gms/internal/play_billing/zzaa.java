// Stand-in for Play Billing's internal precondition helper (com.android.billingclient:billing).
package com.google.android.gms.internal.play_billing;

public final class zzaa {
    private zzaa() {
    }

    /** Throws with {@code message} when {@code value} is null. */
    public static <T> T zzc(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
