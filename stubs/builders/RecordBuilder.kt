// Stand-in for the Firebase datatransport metrics builder (app.tasks.DispatchAdapter kind 8).
package builders

class RecordBuilder(@JvmField val capacity: Int, @JvmField val sealed: Boolean) {
    @JvmField var first: Any? = null
    @JvmField var entries: MutableList<Any?> = ArrayList()
    @JvmField var second: Any? = null
    @JvmField var label: String = ""
}
