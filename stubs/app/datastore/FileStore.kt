// Stand-in for datastore-core internals (the file-backed store, its handle) that the datastore
// kinds of app.volume.ui.DeferredSupplier (2, 5) name; datastore is not in this build.
package app.datastore

class FileStore(@JvmField val produceFile: () -> Any?) {
    companion object {
        @JvmField
        val ACTIVE_FILES_LOCK = Any()

        @JvmField
        val activeFiles = LinkedHashSet<String>()
    }
}

class StoreHandle
