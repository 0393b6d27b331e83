// Stand-in for the media player's progressive-extractor factory (made from an extractors factory)
// that app.AppHelper.createMediaSource builds; the media player is not a dependency of this build.
package A0

import P0.ExtractorsFactory

class ExtractorFactoryAdapter(@JvmField val extractorsFactory: ExtractorsFactory, @JvmField val kind: Int)
