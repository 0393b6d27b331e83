/*
 * Defers a call on Kl with the captured parser, owner and state: taskId 0 calls Kl.b and any other
 * value calls Kl.a.
 */
package app.ads.callbacks

import com.inmobi.media.Kl
import functions.Action
import kotlin.jvm.internal.r_2
import org.xmlpull.v1.XmlPullParser

class ParserTask(
    val parser: XmlPullParser,
    val owner: Kl,
    val state: r_2,
    val taskId: Int,
) : Action {
    override fun invoke(): Any? {
        when (taskId) {
            0 -> return Kl.b(parser, owner, state)
            else -> return Kl.a(parser, owner, state)
        }
    }
}
