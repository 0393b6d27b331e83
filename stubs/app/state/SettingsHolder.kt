// Stand-in for media3's analytics collector and its period queue tracker (app.task.TaskRunnable
// kind 22); media3 is not in this build.
package app.state

import app.collections.ItemList
import app.model.PeriodInfo
import app.task.MenuItemChildBean

interface PlayerState {
    fun currentState(): Any?
}

class QueueState {
    @JvmField var categories: ItemList? = null
    @JvmField var selectedCategory: MenuItemChildBean? = null
    @JvmField var selectedItem: MenuItemChildBean? = null
    @JvmField var current: MenuItemChildBean? = null
    @JvmField val period = PeriodInfo()
    @JvmField var lastState: Any? = null

    fun refresh(state: Any?) {
        lastState = state
    }
}

class QueueBinder(@JvmField val owner: PlayerState, @JvmField val tracker: QueueState)

class SettingsHolder(@JvmField val binder: QueueBinder)
