// Stand-in for the Google Mobile Ads SDK's ad overlay (an internal class under its shrunk name,
// named by app.click.ClickDispatcher kind 2): the host activity and its close reason.
package com.google.android.gms.ads.internal.overlay

import android.app.Activity

class zzm(@JvmField val a: Activity) {
    @JvmField var v: Int = 0
}
