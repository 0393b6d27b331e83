// Stand-in for a lifecycle internal under its shrunk name (kind 3 of
// app.volume.ui.DeferredSupplier builds its default value); the app never posts that kind.
package androidx.lifecycle

class e0_2

object S_2 {
    @JvmStatic
    fun f(owner: e0_2): Any = owner
}
