// Stand-in for the work scheduler's preference row (key, long value).
package workmodel

class PreferenceEntry(val key: String, val value: Long?) {
    constructor(key: String, value: Int) : this(key, value.toLong())
}
