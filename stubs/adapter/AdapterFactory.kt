// Stands in for Glide's MultiModelLoaderFactory (used by WidgetViewBinder's dead copy of a loader factory).
package adapter

interface AdapterFactory {
    fun create(modelClass: Class<*>, dataClass: Class<*>): ContentAdapter
}
