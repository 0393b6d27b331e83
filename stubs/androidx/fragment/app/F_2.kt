// Stands in for fragment's FragmentManager menu provider (library internal, shrunk name): its
// manager (a), whose s() re-prepares the options menu. Named by callback.CallbackHolder's dead copy
// of Toolbar's menu-mode callback; nothing in this build makes one.
package androidx.fragment.app

class F_2(@JvmField val a: Host) {
    class Host(private val onPrepare: Runnable) {
        fun s() {
            onPrepare.run()
        }
    }
}
