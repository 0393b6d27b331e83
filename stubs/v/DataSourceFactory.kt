// Stand-in for the media player's default data source factory (local and HTTP sources) that
// app.AppHelper.createMediaSource builds; the media player is not a dependency of this build.
package v

import Y4.HttpFactory
import android.content.Context

class DataSourceFactory(context: Context, @JvmField val httpFactory: HttpFactory) {
    @JvmField
    val context: Context = context.applicationContext ?: context
}
