/*
 * A key whose equality and hash depend only on kind, key and label. Two keys that differ only in
 * values or threshold are equal.
 */
package app.settings2

class CacheKey(
    @JvmField val values: ArrayList<Any?>,
    @JvmField val kind: Char,
    @JvmField val threshold: Double,
    @JvmField val label: String,
    @JvmField val key: String,
) {
    override fun hashCode(): Int {
        return combineHash(kind, key, label)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheKey) return false
        return kind == other.kind && key == other.key && label == other.label
    }

    companion object {
        @JvmStatic
        fun combineHash(kind: Char, key: String, label: String): Int {
            // With kind 'a' (code 97) and key "b" (hash 98), this gives (3007 + 98) * 31 = 96255,
            // and then label's hash is added.
            var hash = (kind.code * 31 + key.hashCode()) * 31
            hash += label.hashCode()
            return hash
        }
    }
}
