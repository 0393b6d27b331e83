package animation

// Start, end and cancel of a view animation (ActionModeTask)
interface AnimationListener {
    fun onAnimationStart()

    fun onAnimationEnd()

    fun onAnimationCancel()
}
