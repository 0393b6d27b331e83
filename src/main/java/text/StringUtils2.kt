package text

// The app's string match and replace helpers (also named strings.StringUtils2, textutil.StringUtils2).
object StringUtils2 {
    @JvmStatic
    fun startsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean =
        text.startsWith(prefix, ignoreCase)

    // text with every oldValue replaced by newValue.
    @JvmStatic
    fun replace(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)
}
