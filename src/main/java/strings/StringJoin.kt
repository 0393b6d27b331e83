package strings

/** Analytics labels: a hidden part (left as written, nothing is decoded) and a visible part. */
object StringJoin {
    // cipher and key stand for the hidden prefix; name is the label's name at the call site
    @JvmStatic
    fun join(cipher: String, key: String, name: String, visible: StringBuilder): String = cipher + visible

    @JvmStatic
    fun surround(value: Int, prefix: String, suffix: String): String = prefix + value + suffix
}
