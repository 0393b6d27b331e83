// Stand-in for media3's preload pipeline internals (task, session, manager with its loader
// registry, loader key) that app.tasks.SwitchTask kind 2 names.
package pipeline

class LoaderKey(@JvmField val index: Int)

class LoaderRegistry {
    @JvmField val loaders = ArrayList<Any?>()
}

class PipelineManager {
    @JvmField val registry = LoaderRegistry()
}

class PipelineSession(@JvmField val owner: Any?)

class PipelineTask(@JvmField val session: PipelineSession)
