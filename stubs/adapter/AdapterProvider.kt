// Stands in for Glide's ModelLoaderFactory (copied into WidgetViewBinder, never called).
package adapter

interface AdapterProvider {
    fun createAdapter(loaderContext: AdapterFactory): ContentAdapter
}
