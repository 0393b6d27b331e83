// Stand-in for the image loader's hex digit table (cache-key hashing) read by app.library.CallbackHolder kind 13.
package app.text

object HexDigits {
    @JvmField
    val chars = "0123456789abcdef".toCharArray()
}
