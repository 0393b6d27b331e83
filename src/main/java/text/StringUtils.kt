package text

// The app's small string helpers (split, trim, prefix, limit check).
object StringUtils {
    // Throws unless limit is zero (no limit) or positive.
    @JvmStatic
    fun requireNonNegativeLimit(limit: Int) {
        require(limit >= 0) { "Limit must be non-negative, but was $limit" }
    }

    // text without leading and trailing whitespace.
    @JvmStatic
    fun trim(text: String): CharSequence = text.trim()

    // text split at any of delimiters, at most limit parts (0 = no limit); defaultsMask marks the
    // arguments the caller left at their defaults (the values passed are those defaults).
    @JvmStatic
    fun split(text: CharSequence, delimiters: Array<String>, limit: Int, defaultsMask: Int): List<String> {
        requireNonNegativeLimit(limit)
        return text.split(*delimiters, ignoreCase = false, limit = if (defaultsMask and 4 != 0) 0 else limit)
    }

    // The first length characters of text.
    @JvmStatic
    fun prefix(length: Int, text: String): String = text.substring(0, length)
}
