// Stand-in for media3's track selection internals (parameters, selectable track) that
// app.tasks.DispatchAdapter createTrackInfos names.
package trackselection

import media.TrackSet

class SelectorParameters

class SelectableTrack(
    @JvmField val type: Int,
    @JvmField val trackSet: TrackSet,
    @JvmField val index: Int,
    @JvmField val parameters: SelectorParameters,
    @JvmField val trackIndex: Int
)
