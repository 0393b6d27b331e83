/*
 * Keeps an isPlaying flag and a volume level as mutable state flows, starting at false and 0.
 */
package app.volume.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class VolumeViewModel(app : Application) : AndroidViewModel(app) {

    val isPlaying = MutableStateFlow(false)
    val volume = MutableStateFlow(0f)
}
