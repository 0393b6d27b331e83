package app.equalizer

import ui.base.BaseActivity
import java.util.concurrent.CopyOnWriteArrayList

// Enabled flag and listener list, tagged with the kind and the object that created it.
class EventListenerHolder(var enabled: Boolean) {
    var callback: kotlin.jvm.internal.h_2? = null
    var kind: Int = 0
    var owner: Any? = null
    val listeners = CopyOnWriteArrayList<Any>()

    constructor(activity: BaseActivity, kind: Int) : this(true) {
        this.kind = kind
        owner = activity
    }

    constructor(host: androidx.fragment.app.M_2) : this(false) {
        kind = 1
        owner = host
    }
}
