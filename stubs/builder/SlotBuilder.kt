// Stand-in for media3's FlagSet.Builder (a library internal) that app.core2.ListenerHolder keeps per
// listener: the event flags collected while one event is dispatched.
package builder

import android.util.SparseBooleanArray

class SlotBuilder(capacity: Int) {
    private val flags = SparseBooleanArray(capacity)

    fun add(flag: Int): SlotBuilder {
        flags.put(flag, true)
        return this
    }
}
