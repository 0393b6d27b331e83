// Stand-in for the component-registration internals (component spec, builder, dependency,
// instance factory) that AppUtils.libraryVersionComponent* (members nothing calls) name.
package components

class ComponentDependency private constructor(val type: Class<*>, val required: Boolean) {
    companion object {
        @JvmStatic
        fun required(type: Class<*>): ComponentDependency = ComponentDependency(type, true)
    }
}

class InstanceFactory(val instance: Any?)

class ComponentSpec private constructor(
    val type: Class<*>,
    val kind: Int,
    val factory: Any?,
    val dependencies: List<ComponentDependency>
) {
    class Builder internal constructor(private val componentType: Class<*>) {
        var type = 0
        var factory: Any? = null
        private val dependencies = ArrayList<ComponentDependency>()

        fun add(dependency: ComponentDependency) {
            dependencies.add(dependency)
        }

        fun build(): ComponentSpec {
            checkNotNull(factory) { "Missing required property: factory." }
            return ComponentSpec(componentType, type, factory, dependencies.toList())
        }
    }

    companion object {
        @JvmStatic
        fun builder(type: Class<*>): Builder = Builder(type)
    }
}
