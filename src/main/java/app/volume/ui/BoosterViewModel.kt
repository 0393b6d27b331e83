/*
 * Holds a shared-flow of Boolean events that buffers up to six emissions beyond its subscribers.
 */
package app.volume.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

class BoosterViewModel(app: Application) :
    AndroidViewModel(app) {
    val events: MutableSharedFlow<Boolean> = MutableSharedFlow(
        extraBufferCapacity = 6
    )
}
