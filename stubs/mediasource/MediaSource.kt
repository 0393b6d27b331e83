// Stand-in for the media player's media-period internals (sequenceable loaders, their callback,
// track group arrays) named by the HLS kinds of app.callback.TypedCallback.
package mediasource

import media.TrackGroup

interface SequenceableLoader

interface LoaderCallback {
    fun onContinueLoadingRequested(loader: SequenceableLoader)
}

class TrackGroups(private val groups: Array<TrackGroup?>) {
    val length: Int
        get() = groups.size

    fun get(index: Int): TrackGroup? = groups[index]
}
