// Stands in for Glide's QMediaStoreUriLoader (built by WidgetViewBinder's dead copy of its factory).
package app.widget

import adapter.ContentAdapter
import android.content.Context

class WidgetAdapter(
    val context: Context,
    val fileAdapter: ContentAdapter,
    val uriAdapter: ContentAdapter,
    val dataClass: Class<*>
) : ContentAdapter
