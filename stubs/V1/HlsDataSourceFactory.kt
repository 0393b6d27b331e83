// Stand-in for the media player's HLS data source factory that app.AppHelper.createMediaSource
// builds; the media player is not a dependency of this build.
package V1

import v.DataSourceFactory

class HlsDataSourceFactory(@JvmField val dataSourceFactory: DataSourceFactory, @JvmField val kind: Int)
