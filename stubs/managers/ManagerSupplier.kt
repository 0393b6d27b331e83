// Stand-in for the services SDK's lazy supplier interface.
package managers

interface ManagerSupplier {
    fun zza(): Any
}
