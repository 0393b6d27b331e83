// Stand-in for AppCompat's ToolbarActionBar (library internal): the action bar a Toolbar serves,
// whose window callback (callbackWrapper.windowCallback) gets the menu item a Toolbar selected.
// Named by callback.EventHandler's copied menu kind; nothing in this build makes one.
package callback

import android.view.Window

class ToolbarHost(window: Window) {
    @JvmField
    val callbackWrapper = CallbackWrapper(window.callback)

    class CallbackWrapper(@JvmField val windowCallback: Window.Callback)
}
