// Stand-in for a library's empty marker object (app.tasks.SwitchTask kind 11).
package common

class Empty private constructor() {
    companion object {
        @JvmField
        val INSTANCE = Empty()
    }
}
