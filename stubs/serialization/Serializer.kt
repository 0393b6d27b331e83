// Stand-in for a library transform interface (app.tasks.DispatchAdapter apply).
package serialization

interface Serializer {
    fun apply(o: Any): Any
}
