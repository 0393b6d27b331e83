package app.volume.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.flow.FlowFactory
import app.flow.MutableEvents

class AppViewModel(app: Application) : AndroidViewModel(app) {
    val events: MutableEvents = FlowFactory.create(0, 6)
}
