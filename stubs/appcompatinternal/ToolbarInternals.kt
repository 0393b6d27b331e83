// Stand-in for AppCompat internals: the private fields of Toolbar and ActionMenuView (shrunk names)
// that the copied library kinds of callback.CallbackHolder and callback.EventHandler read. No
// public API exposes them, so nothing in this build makes these objects.
package appcompatinternal

import androidx.appcompat.view.menu.MenuBuilder
import java.util.concurrent.CopyOnWriteArrayList

// Toolbar: its menu view (a), menu host helper (G), item click listener (I), menu callback (O)
class ToolbarInternals(
    @JvmField val a: MenuViewInternals,
    @JvmField val G: MenuHostInternals,
) {
    @JvmField
    var I: Any? = null
    @JvmField
    var O: MenuBuilder.Callback? = null
}

// ActionMenuView: its presenter (t), menu callback (v), item click listener (A)
class MenuViewInternals {
    @JvmField
    var t: PresenterInternals? = null
    @JvmField
    var v: MenuBuilder.Callback? = null
    @JvmField
    var A: Any? = null
}

// ActionMenuPresenter
class PresenterInternals {
    @JvmField
    var overflowShowing = false

    fun isOverflowShowing(): Boolean = overflowShowing
}

// MenuHostHelper: its menu providers (b); a() = a provider handled the selected item
class MenuHostInternals {
    @JvmField
    val b = CopyOnWriteArrayList<Any>()
    @JvmField
    var handled = false

    fun a(): Boolean = handled
}
