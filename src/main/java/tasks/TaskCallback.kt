package tasks

// A prompt that can be started and stopped (TypedCallback kind 12: rate prompt; otherwise the
// notification-permission prompt of NotificationStyleActivity).
interface TaskCallback {
    fun start()
    fun stop()
}
