/*
 * Holds typed preference values in insertion order, with a frozen flag that blocks put once it is
 * set. copyPreferences gives a block an unfrozen copy to edit, and freezePreferences sets the flag
 * on a block's result, so edits happen only between those two calls.
 */
package app.datastore

import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

class Preferences(map: LinkedHashMap<Key<*>, Any>, frozen: Boolean) {
    val map: LinkedHashMap<Key<*>, Any>
    /**
     * An AtomicBoolean, so freezePreferences can set it after construction.
     */
    val frozen: AtomicBoolean

    constructor(frozen: Boolean) : this(map = LinkedHashMap(), frozen = frozen)

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: Key<T>): T? = map[key] as T?

    fun <T> put(key: Key<T>, value: T) {
        check(!frozen.get()) { "Do mutate preferences once returned to DataStore." }
        // A null value removes the key instead of storing null.
        if (value == null) {
            check(!frozen.get()) { "Do mutate preferences once returned to DataStore." }
            map.remove(key)
        } else if (value is Set<*>) {
            map[key] = Collections.unmodifiableSet(value.toSet())
        } else {
            map[key] = value
        }
    }

    /**
     * Equality and hash use only the map, so a frozen instance and an unfrozen one with the same
     * entries are equal.
     */
    override fun equals(other: Any?): Boolean = other is Preferences && map == other.map
    override fun hashCode(): Int = map.hashCode()
    override fun toString(): String = map.entries.joinToString(",\n", "{\n", "\n}") {
        "  ${it.key.name} = ${it.value}"
    }

    init {
        this.map = map
        this.frozen = AtomicBoolean(frozen)
    }
}
