// Stand-in for a Play Billing library internal that callback.CallbackHolder kind 11 holds as its
// target; only the type is named.
package com.google.android.gms.internal.play_billing;

public class zzai {
}
