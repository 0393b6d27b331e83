/*
 * Holds an array whose single entry refers to its own properties member.
 */
package app.session2

import kotlin.reflect.KProperty

object ClassRefs {

    val properties: Array<KProperty<*>> = arrayOf(ClassRefs::properties)
}
