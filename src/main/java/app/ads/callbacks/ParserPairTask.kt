/*
 * Captures a parser, a Kl and two r_2 values, then calls one of two Kl.a overloads when invoked.
 * Both constructors take the same argument types in a different order, and that order, recorded as
 * taskId, decides which overload receives them.
 */
package app.ads.callbacks

import com.inmobi.media.Kl
import functions.Action
import kotlin.jvm.internal.r_2
import org.xmlpull.v1.XmlPullParser

class ParserPairTask : Action {
    val taskId: Int
    val parser: XmlPullParser
    val owner: Kl
    val first: r_2
    val second: r_2

    constructor(parser: XmlPullParser, first: r_2, owner: Kl, second: r_2) {
        this.taskId = 0
        this.parser = parser
        this.first = first
        this.owner = owner
        this.second = second
    }

    constructor(parser: XmlPullParser, owner: Kl, first: r_2, second: r_2) {
        this.taskId = 1
        this.parser = parser
        this.owner = owner
        this.first = first
        this.second = second
    }

    override fun invoke(): Any? {
        when (taskId) {
            0 -> return Kl.a(parser, first, owner, second)
            else -> return Kl.a(parser, owner, first, second)
        }
    }
}
