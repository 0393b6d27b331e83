/*
 * Emits true into BoosterViewModel.events from viewModelScope and returns the Job.
 */
package app.volume.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun BoosterViewModel.emitTrue() = viewModelScope.launch {
    events.emit(true)
}
