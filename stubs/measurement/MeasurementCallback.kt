// Stand-in for the ad SDK's full-screen ad engine callback (display, click, tracking) that
// callback.CallbackHolder implements.
package measurement

interface MeasurementCallback {
    fun startTracking()
    fun onDisplay()
    fun onClicked()
    fun onFailedToShow()
}
