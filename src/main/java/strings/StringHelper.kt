package strings

/** Text helpers used by the feedback page. */
object StringHelper {
    /** The text without leading and trailing whitespace. */
    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()
}
