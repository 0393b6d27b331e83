/*
 * Value key built from an optional name and two flags; two keys are equal when all three fields
 * match, and hashCode mixes the same three fields.
 */
package app.audio

import android.text.TextUtils

class ListenerKey(val name: String?, val primary: Boolean, val secondary: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other?.javaClass != ListenerKey::class.java) return false

            other as ListenerKey

            // TextUtils.equals counts two null names as equal, so nameless keys with the same
            // flags match.
            if (!TextUtils.equals(name, other.name)) return false
            if (primary != other.primary) return false
            if (secondary != other.secondary) return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = kotlin.jvm.internal.i_2.a(31, 31, name)
        result += primary.hashCode()
        result = 31 * result + secondary.hashCode()
        return result
    }
}
