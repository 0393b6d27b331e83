package app.runtime

// Whether the app may post notifications, refreshed at start, after consent and on the main screen
// (also read under the names RuntimeInfo.current and StartupState.enabled).
object RuntimeState {
    @JvmField
    @Volatile
    var current = false
}
