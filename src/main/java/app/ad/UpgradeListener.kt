package app.ad

// Told what the user does with the update prompt (UpgradeDialog).
interface UpgradeListener {
    fun onShown()

    fun onClose()

    fun onUpgrade()
}
