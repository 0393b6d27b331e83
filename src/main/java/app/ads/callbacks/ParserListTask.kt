/*
 * Captures arguments now and calls one of two Kl.a overloads later, when invoke runs. The
 * constructor used sets taskId, and invoke casts first and second back to what that constructor
 * took. Id 0 passes two r_2 values with the list, and id 1 passes a v_2 and a second ArrayList.
 */
package app.ads.callbacks

import com.inmobi.media.Kl
import functions.Action
import java.io.Serializable
import kotlin.jvm.internal.r_2
import kotlin.jvm.internal.v_2
import org.xmlpull.v1.XmlPullParser

class ParserListTask : Action {
    val taskId: Int
    val parser: XmlPullParser
    val owner: Kl
    val list: ArrayList<*>
    val first: Serializable
    val second: Serializable

    constructor(parser: XmlPullParser, owner: Kl, first: r_2, second: r_2, list: ArrayList<*>) {
        this.taskId = 0
        this.parser = parser
        this.owner = owner
        this.first = first
        this.second = second
        this.list = list
    }

    constructor(parser: XmlPullParser, owner: Kl, list: ArrayList<*>, first: v_2, second: ArrayList<*>) {
        this.taskId = 1
        this.parser = parser
        this.owner = owner
        this.list = list
        this.first = first
        this.second = second
    }

    override fun invoke(): Any? {
        when (taskId) {
            0 -> return Kl.a(parser, owner, first as r_2, second as r_2, list)
            else -> return Kl.a(parser, owner, list, first as v_2, second as ArrayList<*>)
        }
    }
}
