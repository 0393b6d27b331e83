// Stand-in for the dependency-injection provider interface the data-transport internals use.
package app.inject

interface InstanceProvider {
    fun get(): Any?
}
