package app.overlay2

/** Owner of a FloatingButtonView's gestures (the button hands them to FloatingBallManager). */
interface FloatingListener
