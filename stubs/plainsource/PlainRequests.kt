// Stand-in for the ad mediation library's request parser of one more network (named by
// app.handler2.ActionDispatcher's rewarded chain). That network's SDK and adapters are not in this
// build, so it adds no request.
package plainsource

object PlainRequests {
    @JvmStatic
    fun addRequests(list: MutableList<*>, order: String, position: Any?) {
        // no adapter of this network in the build: the list stays as it is
    }
}
