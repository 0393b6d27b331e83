// Stand-in for InMobi SDK internals (com.inmobi.media classes under their shrunk names) that the
// InMobi kinds of app.task.TaskRunnable, app.tasks.*, app.handler2.ActionDispatcher name. Ads
// never fill, so these jobs are never posted; each entry point only records that it was called.
package com.inmobi.media

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import org.json.JSONObject

private const val TAG = "InMobiStub"

class Ao
class Bj {
    companion object {
        @JvmStatic fun a(target: Bj, image: com.inmobi.media.ads.network.inmobiJson.model.Image, view: android.view.View?) { Log.d(TAG, "Bj.a click") }
    }
}
class gi {
    companion object {
        @JvmStatic fun l(value: String) { Log.d(TAG, "gi.l $value") }
        @JvmStatic fun a(target: gi, flag: Boolean) { Log.d(TAG, "gi.a $flag") }
        @JvmStatic fun a(target: gi) { Log.d(TAG, "gi.a") }
        // Mappers of app.sequence.SwitchFunction kinds 14-17: nothing to map without the SDK
        @JvmStatic fun a(json: JSONObject): Any? = null
        @JvmStatic fun a(item: oi): Any? = null
        @JvmStatic fun b(item: oi): Any? = null
        @JvmStatic fun c(item: oi): Any? = null
    }
}
class na
class Hf
class lk

class Wg {
    companion object {
        @JvmStatic fun a(context: Context, enabled: Boolean) { Log.d(TAG, "Wg.a $enabled") }
    }
}

class A0_2 {
    companion object {
        @JvmStatic fun a(target: A0_2) { Log.d(TAG, "A0.a") }
        @JvmStatic fun b(target: A0_2) { Log.d(TAG, "A0.b") }
    }
}

class B1_2 {
    companion object {
        @JvmStatic fun a(handler: Any?, result: Any?) { Log.d(TAG, "B1.a") }
        @JvmStatic fun a(info: com.google.android.gms.appset.AppSetIdInfo): Any? = info.id
    }
}

class D1_2 {
    companion object {
        @JvmStatic fun a(context: Context, target: D1_2) { Log.d(TAG, "D1.a") }
    }
}

class Ik {
    companion object {
        @JvmStatic fun a(target: Ik, value: String) { Log.d(TAG, "Ik.a $value") }
        @JvmStatic fun a(owner: l1, target: Ik, status: InMobiAdRequestStatus) { Log.d(TAG, "Ik.a status") }
    }
}

class A3_2 {
    companion object {
        @JvmStatic fun a(target: A3_2, parent: ViewGroup, view: Ao) { Log.d(TAG, "A3.a") }
        @JvmStatic fun a(target: A3_2, view: android.view.View) { Log.d(TAG, "A3.a click") }
    }
}

class Tk {
    companion object {
        @JvmStatic fun b(listener: com.inmobi.unifiedId.InMobiUnifiedIdInterface, ids: JSONObject?, error: Error?) {
            listener.onFetchCompleted(ids, error)
        }
    }
}

class ho {
    companion object {
        @JvmStatic fun a(config: com.inmobi.media.core.config.models.AdConfig.WebAssetCacheConfig, cache: ho, context: Context) {
            Log.d(TAG, "ho.a")
        }
    }
}

class l1 {
    companion object {
        @JvmStatic fun a(target: l1, onDone: Function0<*>, onError: Function1<*, *>) { Log.d(TAG, "l1.a") }
    }
}

class la {
    companion object {
        @JvmStatic fun a(target: la, item: gi, context: Context) { Log.d(TAG, "la.a") }
        @JvmStatic fun a(target: la, item: na, activity: Activity) { Log.d(TAG, "la.a activity") }
        @JvmStatic fun a(target: la, event: c6_2) { Log.d(TAG, "la.a event") }
        @JvmStatic fun d(target: la) { Log.d(TAG, "la.d") }
        @JvmStatic fun a(item: gi, target: la, position: Int) { Log.d(TAG, "la.a $position") }
    }
}

class xa {
    companion object {
        @JvmStatic fun a(item: gi, target: xa, value: String) { Log.d(TAG, "xa.a $value") }
        @JvmStatic fun a(target: xa, info: Hf, item: gi) { Log.d(TAG, "xa.a info") }
        @JvmStatic fun a(target: xa, event: Pe) { Log.d(TAG, "xa.a event") }
    }
}

class yj {
    companion object {
        @JvmStatic fun a(target: Bj, view: ImageView, request: g7.d_2) { Log.d(TAG, "yj.a") }
    }
}

class Jc {
    companion object {
        @JvmStatic fun a(target: Jc, info: AdMetaInfo, ad: InMobiNative) { Log.d(TAG, "Jc.a meta") }
        @JvmStatic fun a(target: Jc, unit: de, info: AdMetaInfo, ad: InMobiNative) { Log.d(TAG, "Jc.a unit meta") }
        @JvmStatic fun a(target: Jc, info: lk, ad: InMobiNative) { Log.d(TAG, "Jc.a") }
        @JvmStatic fun a(target: Jc, status: InMobiAdRequestStatus, ad: InMobiNative) { Log.d(TAG, "Jc.a status") }
        @JvmStatic fun a(flag: Boolean, target: Jc, ad: InMobiNative) { Log.d(TAG, "Jc.a $flag") }
    }
}

// Named by app.ads.callbacks.ActionInvoker kinds 0-5.
class I2_2
class c6_2
class Ff
class Pe

class kk {
    companion object {
        @JvmStatic fun a(target: kk, event: I2_2) { Log.d(TAG, "kk.a") }
    }
}

class t5_2 {
    companion object {
        @JvmStatic fun a(target: t5_2, error: Throwable) { Log.d(TAG, "t5_2.a", error) }
    }
}

class t7_2 {
    companion object {
        @JvmStatic fun a(target: Ff, item: gi) { Log.d(TAG, "t7_2.a") }
        @JvmStatic fun a(item: gi): Any? = null
    }
}

class zc {
    companion object {
        @JvmStatic fun a(ids: IntArray, event: I2_2) { Log.d(TAG, "zc.a ${ids.size}") }
    }
}
