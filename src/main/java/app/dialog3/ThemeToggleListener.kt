package app.dialog3

/** Choice of the two-option permission dialog (PermissionDialog kind 6); not called when it closes without a choice. */
interface ThemeToggleListener {
    fun onToggle(enabled: Boolean)
}
