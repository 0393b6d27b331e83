package callback

/** Told whether the update check found an update the flow may start ([granted]). */
interface UpgradeListener {
    fun onResult(granted: Boolean)
}
