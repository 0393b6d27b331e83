// Stand-in for the consent SDK's result listener (the splash consent flow; callback.EventHandler).
package consent

interface ConsentListener {
    fun onAccepted()
    fun onRejected()
    fun onClosed()
}
