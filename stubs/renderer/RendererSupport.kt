// Stand-in for the media player's renderer capability flags (format support packed with
// adaptive, tunneling and hardware bits).
package renderer

object RendererSupport {
    @JvmStatic
    fun create(formatSupport: Int, adaptiveSupport: Int, tunnelingSupport: Int, hardwareSupport: Int): Int =
        formatSupport or adaptiveSupport or tunnelingSupport or hardwareSupport
}
