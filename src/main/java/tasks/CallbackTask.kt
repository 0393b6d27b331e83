package tasks

import listeners.UiCallback

// Runs a UiCallback where it is posted (kind 5: AppUtils.initRef on the UI thread).
class CallbackTask(val callback: UiCallback, val kind: Int) : Runnable {
    override fun run() {
        callback.onUi()
    }
}
