// Stand-in for the media player's media sources (the base class and the progressive source) that
// app.AppHelper.createMediaSource builds; the media player is not a dependency of this build.
package I0

import A0.ExtractorFactoryAdapter
import B0.DrmDefaults
import Q5.LoadErrorPolicy
import app.data.PlayableItem
import v.DataSourceFactory

abstract class MediaSourceBase(@JvmField val mediaItem: PlayableItem)

class LoadableMediaSource(
    mediaItem: PlayableItem,
    @JvmField val dataSourceFactory: DataSourceFactory,
    @JvmField val extractorFactory: ExtractorFactoryAdapter,
    @JvmField val drmSessionManager: DrmDefaults,
    @JvmField val loadErrorPolicy: LoadErrorPolicy,
    @JvmField val continueLoadingCheckIntervalBytes: Int
) : MediaSourceBase(mediaItem)
