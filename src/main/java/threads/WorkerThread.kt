package threads

/** Runs one task off the main thread (the music page binds its listener service this way). */
class WorkerThread(@JvmField val task: () -> Any?) : Thread() {
    override fun run() {
        task()
    }
}
