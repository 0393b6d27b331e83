package cf

import android.content.Context
import android.support.v4.media.session.p_2

/** Wraps a context in the app's chosen language (p_2.P). */
object LocaleContextWrapper {
    @JvmStatic
    fun wrap(context: Context): Context = p_2.P(context)
}
