package app.handler

/** How far the hole joystick (MyRockerView) is pushed out: 0 at rest up to MyRockerView.MAX_LEVEL. */
interface OnTypeSelectedListener {
    fun onDistanceLevel(level: Int)
}
