// Stand-in for the image loader's model-loader registry internals that the loader-factory kind
// of app.library.CallbackHolder names (build(registry) -> URL loader).
package app.loader

interface Loader {
    fun handles(model: Any): Boolean
}

class LoaderRegistry

interface LoaderFactory {
    fun build(registry: LoaderRegistry): Loader
}
