package app.ad

// Something shown over a screen that can be taken down again (the update prompt sheet).
interface AdSlot {
    fun show()

    fun dismiss()
}
