/*
 * Holds a Boolean event flow that replays nothing to new collectors and can buffer up to six
 * values emitted while collectors are slow.
 */
package app.volume.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

class AppViewModel(app: Application) : AndroidViewModel(app) {
    val events: MutableSharedFlow<Boolean> = MutableSharedFlow(0, 6)
}
