// Stand-in for the image loader's model-loader internals (factory, multi-factory, resource
// loader) named by the loader-factory kind of app.callback.TypedCallback.
package modelloader

import android.content.res.Resources

interface ModelLoader {
    fun handles(model: Any): Boolean
}

interface MultiLoaderFactory {
    fun build(modelClass: Class<*>, dataClass: Class<*>): ModelLoader
}

interface LoaderFactory {
    fun build(factory: MultiLoaderFactory): ModelLoader
}

// Loads resource ids through the Uri loader it wraps.
class ResourceLoader(val resources: Resources, val uriLoader: ModelLoader) : ModelLoader {
    override fun handles(model: Any): Boolean = model is Int
}
