// Stand-in for datastore-preferences' file producer (kind 4 of app.volume.ui.DeferredSupplier);
// datastore is not in this build.
package app.prefsfile

import java.io.File

class PreferencesFileProducer(private val produce: () -> File) : () -> Any? {
    override fun invoke(): Any? = produce()
}
