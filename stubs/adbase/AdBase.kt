// Stand-in for the app's ad layer (not in this build): an ad slot with its listeners.
package adbase

import adcallback.AdLoadCallback

open class AdBase {
    protected val listeners = ArrayList<AdLoadCallback>()

    fun addListener(listener: AdLoadCallback) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeListener(listener: AdLoadCallback) {
        listeners.remove(listener)
    }
}
