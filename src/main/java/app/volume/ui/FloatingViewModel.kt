package app.volume.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

/** The floating ball's app-wide state, shared by the ball and the settings page. */
class FloatingViewModel(app: Application) : AndroidViewModel(app) {

    /** Ticks when the user dragged the ball onto the close target (its setting is off by then). */
    val ballClosed: MutableSharedFlow<Unit> = MutableSharedFlow(extraBufferCapacity = 1)

    suspend fun onFloatingBallClosed() {
        ballClosed.emit(Unit)
    }
}
