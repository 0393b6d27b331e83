/*
 * Acts as a zero-argument supplier whose result depends on mode. It can bind the music service,
 * guard a list producer against SSL peer failures, register a DataStore file, check a preferences
 * file extension, or wrap a store handle. The one-argument constructor selects mode 1 and stores
 * the given function as the target. Modes 2 and 4 throw IllegalStateException through check when
 * their rule is broken.
 */
package app.volume.ui

import android.content.Intent
import androidx.lifecycle.S_2
import androidx.lifecycle.e0_2
import app.datastore.FileStore
import app.datastore.StoreHandle
import app.prefsfile.PreferencesFileProducer
import app.store.StoreWrapper
import java.io.File
import javax.net.ssl.SSLPeerUnverifiedException
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.media.MusicService

class DeferredSupplier(val target: Any, val mode: Int) : () -> Any? {

    constructor(action: () -> Any?) : this(action, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (mode) {
        0 -> {
            val activity = (target as MainActivity)
            // The service is bound only when it is not already bound and only while the activity
            // is alive; flag 1 is Context.BIND_AUTO_CREATE.
            if (!activity.serviceBound && !activity.isFinishing && !activity.isDestroyed) {
                activity.mBound = activity.bindService(Intent(activity, MusicService::class.java), activity.musicServiceConnection, 1)
            }
            Unit
        }

        1 -> {
            // An unverified SSL peer yields an empty list instead of an exception, but any other
            // exception still propagates.
            try {
                (target as () -> Any?).invoke() as List<*>
            } catch (e: SSLPeerUnverifiedException) {
                emptyList<Any?>()
            }
        }
        2 -> {
            val pathValue = (target as FileStore).produceFile.invoke() as File
            val absolutePath = pathValue.absolutePath
            // The lock makes the contains check and the add one atomic step, so two stores opening
            // the same absolute path at the same moment cannot both pass.
            synchronized(FileStore.ACTIVE_FILES_LOCK) {
                val activeFiles = FileStore.activeFiles
                check(!activeFiles.contains(absolutePath)) {
                    ("There are multiple DataStores active for the same file: $pathValue. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).")
                }
                // The path stays registered after this returns, so any later store that resolves
                // to the same file fails the check.
                activeFiles.add(absolutePath)
            }
            pathValue
        }

        3 -> {
            S_2.f(target as e0_2)
        }

        4 -> {
            val file = (target as PreferencesFileProducer).invoke() as File
            val name = file.name
            // For example, "user.preferences_pb" passes; "user.pb" fails, and so does a name with
            // no dot, because it yields an empty extension.
            check(name.substringAfterLast('.', missingDelimiterValue = "") == "preferences_pb") {
                ("File extension for file: $file does not match required extension for Preferences file: preferences_pb")
            }
            file
        }
        else -> {
            StoreWrapper(target as StoreHandle)
        }
    }

}
