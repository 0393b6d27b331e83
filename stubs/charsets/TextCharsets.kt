// Stand-in for a library charset constant (app.tasks.DispatchAdapter kind 19).
package charsets

import java.nio.charset.Charset

object TextCharsets {
    @JvmField
    val DEFAULT: Charset = Charsets.UTF_8
}
