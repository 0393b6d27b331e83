package app.datastore

import java.util.Collections

// Applies the block to a mutable, unfrozen copy and returns that copy.
suspend fun Preferences.copyPreferences(block: suspend Preferences.() -> Unit): Preferences {
    return Preferences(LinkedHashMap(Collections.unmodifiableMap(map)), false).also { block(it) }
}
