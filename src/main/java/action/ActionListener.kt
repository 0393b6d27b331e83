package action

// Button answers of a prompt dialog.
interface ActionListener {
    fun onPositive()
    fun onNegative()
    fun onNeutral()
}
