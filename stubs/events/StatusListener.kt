// Stand-in for the billing client's feature-support callback.
package events

interface StatusListener {
    fun onFeatureResult(z: Boolean)
}
