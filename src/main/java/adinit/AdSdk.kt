package adinit

import android.content.Context
import com.google.android.gms.ads.MobileAds

/** Starts the ads SDK once per process ([loader].k). */
object AdSdk {
    @JvmField
    val loader = this

    @Volatile
    private var started = false

    fun k(context: Context) {
        if (started) return
        started = true
        MobileAds.initialize(context.applicationContext) { }
    }
}
