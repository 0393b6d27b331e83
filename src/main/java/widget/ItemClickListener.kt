package widget

// Told when the prompt it listens to goes away.
interface ItemClickListener {
    fun onDismiss()
}
