package app.datastore

// Runs the transform and freezes the returned preferences against further changes.
suspend fun Preferences.freezePreferences(block: suspend Preferences.() -> Preferences): Preferences {
    return block(this).also { it.frozen.set(true) }
}
