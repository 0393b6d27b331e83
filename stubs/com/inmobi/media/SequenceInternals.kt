// Stand-in for InMobi SDK internals (com.inmobi.media classes under their shrunk names) that the
// InMobi kinds (5-19) of app.sequence.SwitchFunction name. Ads never fill, so these mappers are
// never run: each has nothing to map without the SDK and answers null.
package com.inmobi.media

import java.lang.ref.WeakReference

class Mh {
    companion object {
        @JvmStatic fun a(item: I2_2): Any? = null
    }
}

class Og {
    companion object {
        @JvmStatic fun a(value: String): Any? = null
        @JvmStatic fun b(value: String): Any? = null
    }
}

class Rf {
    companion object {
        @JvmStatic fun a(ref: WeakReference<*>): Any? = ref.get()
    }
}

class Ue {
    companion object {
        @JvmStatic fun a(entry: Map.Entry<*, *>): Any? = entry.value
    }
}

class Zg

class Yg {
    companion object {
        @JvmStatic fun a(item: Zg): Any? = null
    }
}

class bk {
    companion object {
        @JvmStatic fun a(item: I2_2): Any? = null
    }
}

class f6_2 {
    companion object {
        @JvmStatic fun a(value: Int): Any? = null
    }
}

class oi

class y3_2 {
    companion object {
        @JvmStatic fun a(item: I2_2): Any? = null
    }
}
