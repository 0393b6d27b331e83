package app.media

import android.os.Binder
import java.lang.ref.WeakReference

/** Binder of an in-process service: a bound client reaches the service through [serviceRef]. */
class LocalBinder<T : Any>(service: T) : Binder() {
    @JvmField
    val serviceRef: WeakReference<T> = WeakReference(service)
}
